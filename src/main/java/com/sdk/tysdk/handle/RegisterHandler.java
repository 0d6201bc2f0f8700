/*
 * Runs a registration form that switches between phone sign-up and account sign-up. After each
 * change to the account field, text that is 11 characters long and accepted by
 * AccountValidatorUtil posts message 0 to the inner handler. That message reveals the SMS code row
 * and sets isPhoneRegister; any other text posts 1, which hides the row. The send control requests
 * an SMS code and, on success, starts a 60-second SendButtonTimer that locks the control. Commit
 * requires the agreement box, an account and a password, plus a code in phone mode. It then calls
 * NewPhoneRegiste or NewAccountRegiste with a RegisterResultCallBack, which shows a progress
 * dialog and reports to OnRegisterCallBack.
 */
package com.sdk.tysdk.handle;

import android.app.Activity;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.sdk.tysdk.bean.NewInitSdkBean;
import com.sdk.tysdk.bean.OnetError;
import com.sdk.tysdk.interfaces.NewNetCallBack;
import com.sdk.tysdk.ui.CommonDialog;
import com.sdk.tysdk.ui.TYAppService;
import com.sdk.tysdk.ui.anim.GifView;
import com.sdk.tysdk.utils.AccountValidatorUtil;
import com.sdk.tysdk.utils.AppUtils;
import com.sdk.tysdk.utils.Dialogs;
import com.sdk.tysdk.utils.Ry;

public class RegisterHandler {


    private EditText inputCode;
    private TextView mSend;
    private String account;
    private SendButtonTimer timecount;
    /**
     * Set only by the inner handler from the account text; at commit it decides between phone and
     * account registration and whether a code is required.
     */
    private boolean isPhoneRegister;
    private View sms_root;
    private boolean isPhone = true;
    /**
     * Bound to the thread that constructs this object. Message 0 shows the code row and enters
     * phone mode; message 1 hides the row and leaves it. Any other code changes nothing.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    Log.e(TAG, "手机号注册");
                    sms_root.setVisibility(View.VISIBLE);
                    isPhoneRegister = true;

                    break;

                case 1:
                    sms_root.setVisibility(View.GONE);
                    isPhoneRegister = false;
                    break;
            }
            super.handleMessage(msg);
        }

    };
    private Activity mActivity;
    private View mRoot;
    private OnRegisterCallBack mOnRegisterCallBack;

    public RegisterHandler(Activity activity, View root, OnRegisterCallBack callBack) {
        this.mActivity = activity;
        this.mRoot = root;
        this.mOnRegisterCallBack = callBack;
        // 60 000 ms in total with a tick every 1 000 ms; one instance is created here and started
        // again after each successful send.
        timecount = new SendButtonTimer(60000, 1000);
        init();
    }

    /**
     * On success the countdown starts and a toast confirms the send. On failure a toast shows the
     * server message, or a generic text when no error object arrives, and the send control stays
     * usable.
     */
    private void SendMSG(String phone) {
        NetHandler.registerSendMsg(phone, "SMS_10985435", new NewNetCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                timecount.start();
                show("验证码发送成功");
            }

            @Override
            public void onFail(OnetError onetError) {
                if (onetError != null) {
                    show(onetError.getMsg());
                } else {
                    show("验证码发送失败");
                }
            }
        });
    }

    /**
     * Both registration paths use RegisterResultCallBack, which keeps the submitted account and
     * password so they can be handed to onRegisteSucc.
     */
    private void accountRegister(String number, String pw) {
        NetHandler.NewAccountRegiste(number, pw, new RegisterResultCallBack(number, pw));
    }

    private void phoneRegister(String number, String password, String codes) {

        NetHandler.NewPhoneRegiste(number, password, codes, new RegisterResultCallBack(number, password));
    }


    private void show(String str) {
        AppUtils.show(mActivity, str);
    }


    /**
     * Agreement checkbox state. It starts unchecked, so commit is refused until the box has been
     * tapped once.
     */
    boolean checkXieYi = false;

    private void init() {
        final EditText inputAccount = mRoot.findViewById(Ry.id.tysdkn_reg_dilog_input1);


        final EditText inputPassword = mRoot.findViewById(Ry.id.tysdkn_reg_dilog_input2);

        final ImageView checkBox = mRoot.findViewById(Ry.id.tysdkn_pay_tyb_item_1);

        // Each tap flips the state and swaps the background between the selected and normal
        // drawables.
        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkXieYi = !checkXieYi;
                checkBox.setBackgroundDrawable(checkXieYi ? mActivity.getResources().getDrawable(Ry.drawable.tysdkn_recharge_cb_select) : mActivity.getResources().getDrawable(Ry.drawable.tysdkn_recharge_cb_norma));
            }
        });

        inputPassword.setHint(TYAppService.password_tips);
        inputCode = mRoot.findViewById(Ry.id.tysdkn_reg_dilog_input3);

        final TextView titleView = mRoot.findViewById(Ry.id.tysdkn_regist_title);
        final View accountView = mRoot.findViewById(Ry.id.tysdkn_dialog_regist_account);
        sms_root = mRoot.findViewById(Ry.id.tysdkn_dialog_regist_sms_root);
        tysdkn_regist_pass_show = mRoot.findViewById(Ry.id.tysdkn_regist_pass_show);

        inputAccount.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            // Runs after every edit. For example, typing a 10th digit posts 1 and the row stays
            // hidden; an 11th digit that isMobile accepts posts 0 and the row appears; deleting
            // one digit posts 1 again.
            @Override
            public void afterTextChanged(Editable s) {
                account = s.toString().trim();
                Message msg = null;
                if (account.length() == 11 && AccountValidatorUtil.isMobile(account)) {
                    msg = Message.obtain();
                    msg.what = 0;
                } else {
                    msg = Message.obtain();
                    msg.what = 1;
                }
                handler.sendMessage(msg);
            }
        });
        tysdkn_regist_pass_show.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // showpwd starts false, so the first tap shows the password and selects the
                // toggle; each later tap reverses both.
                if (showpwd) {//当前显示密码，切换为隐藏
                    inputPassword.setInputType(InputType.TYPE_CLASS_TEXT
                            | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    tysdkn_regist_pass_show.setSelected(false);
                    showpwd = false;
                } else {//当前隐藏密码，切换为显示
                    inputPassword.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    tysdkn_regist_pass_show.setSelected(true);
                    showpwd = true;
                }
            }
        });
        // Opens the registration agreement only when the init data is loaded and reginfo is
        // non-empty; otherwise the tap does nothing.
        mRoot.findViewById(Ry.id.tysdkn_dialog_regist_reginfo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TYAppService.sNewInitSdkBean != null) {
                    if (!TextUtils.isEmpty(TYAppService.sNewInitSdkBean.reginfo)) {
                        Dialogs.showAgreementDialog4(mActivity, TYAppService.sNewInitSdkBean.reginfo);
                    }
                }
            }
        });
        mRoot.findViewById(Ry.id.tysdk_back_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the configured agreement popup's title and content; with no popup
                // configured the tap does nothing.
                NewInitSdkBean.AgreementPopup popup = TYAppService.getAgreement_popup();
                if (popup != null) {
                    Dialogs.showAgreementDialog3(mActivity, popup.getTitle(), popup.getContent());
                }
            }
        });

        // Switches to plain account registration: it hides this switch and the code row, changes
        // the title and the account hint, allows plain text input and clears both fields. Clearing
        // the account text fires the watcher, which posts 1 and so also clears isPhoneRegister. A
        // valid 11-digit mobile typed later still brings the code row back.
        accountView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPhone = false;
                accountView.setVisibility(View.INVISIBLE);
                sms_root.setVisibility(View.GONE);
                titleView.setText("用户注册");

                inputAccount.setHint("请输入用户名");
                inputAccount.setInputType(InputType.TYPE_CLASS_TEXT);
                inputAccount.setText("");
                inputPassword.setText("");

            }
        });
        mSend = mRoot.findViewById(Ry.id.tysdkn_reg_dilog_send_sms);
        mSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only emptiness is checked before the SMS request; the number's format is not
                // checked here.
                String account = inputAccount.getText().toString().trim();
                if (TextUtils.isEmpty(account)) {
                    show("请输入手机号码");
                    return;
                }
                SendMSG(account);
            }
        });

        mRoot.findViewById(Ry.id.tysdkn_reg_dilog_commit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Checks run in a fixed order: agreement, account, password, then the code in
                // phone mode. The first failure toasts and stops the commit.
                String account = inputAccount.getText().toString().trim();
                String password = inputPassword.getText().toString().trim();
                if (!checkXieYi) {
                    show("请同意注册协议和隐私政策");
                    return;
                }
                String codes = inputCode.getText().toString().trim();
                if (TextUtils.isEmpty(account)) {
                    show("请输入用户名/手机号");
                    return;
                }
                if (TextUtils.isEmpty(password)) {
                    show("请输入密码");
                    return;
                }
                if (isPhoneRegister && TextUtils.isEmpty(codes)) {
                    show("请输入验证码");
                    return;
                }
                // isPhoneRegister reflects the account text as of the last message the handler
                // processed.
                if (isPhoneRegister) {
                    phoneRegister(account, password, codes);
                } else {
                    accountRegister(account, password);
                }
            }
        });

        mRoot.findViewById(Ry.id.tysdkn_reg_dilog_retrun).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mOnRegisterCallBack != null) {
                    mOnRegisterCallBack.onBack();
                }
            }
        });
    }

    private boolean showpwd;
    private View tysdkn_regist_pass_show;

    /**
     * onRegisteSucc receives the same account and password that were submitted; onBack is sent
     * only from the return control.
     */
    public interface OnRegisterCallBack {
        void onBack();

        void onRegisteSucc(String num, String pass);

        void onRegisteFail(OnetError onetError);

    }


    /**
     * Building one shows a non-cancelable progress dialog at once, so it must only be constructed
     * when a request is really sent. Both outcomes dismiss the dialog before notifying the
     * listener.
     */
    private class RegisterResultCallBack implements NewNetCallBack<String> {
        final CommonDialog progressDialog;
        String account;
        String password;

        public RegisterResultCallBack(String account, String password) {
            progressDialog = new CommonDialog.Builder(mActivity)
                    .setView(Ry.layout.tysdkn_dialog_progress).setWidth(ViewGroup.LayoutParams.WRAP_CONTENT).setHeight(ViewGroup.LayoutParams.MATCH_PARENT).setGravity(Gravity.CENTER_VERTICAL).setNoTitle(true).setCancelable(false).create();
            GifView gifview = progressDialog
                    .findViewById(Ry.id.tysdkn_dialog_register_progress_gif);
            gifview.setMovieResource(Ry.raw.tysdkn_processbar);
            this.account = account;
            this.password = password;
            progressDialog.show();
        }

        @Override
        public void onSuccess(String s) {
            progressDialog.dismiss();
            if (mOnRegisterCallBack != null) {
                mOnRegisterCallBack.onRegisteSucc(account, password);
            }
        }

        @Override
        public void onFail(OnetError onetError) {
            progressDialog.dismiss();
            if (mOnRegisterCallBack != null) {
                mOnRegisterCallBack.onRegisteFail(onetError);
            }
        }

    }

    private static final String TAG = "RegisterHandler";

    /**
     * While running, each tick disables the send control and shows the whole seconds left; for
     * example, 45 300 ms left shows "45秒". When it finishes, the control shows the resend text and
     * becomes clickable again.
     */
    class SendButtonTimer extends CountDownTimer {

        public SendButtonTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            mSend.setText("重新发送");
            mSend.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            mSend.setClickable(false);
            mSend.setText((millisUntilFinished / 1000) + "秒");
        }
    }

}
