/*
 * Drives the password-recovery form. The send button needs a contact and an account; it then asks
 * NetHandler.SendMsg for a verification code and, only on success, starts a 60-second countdown
 * that locks the button. The submit button checks account, code and both password fields in that
 * order, stops at the first problem with a message, and then calls NetHandler.bindNewPWD. After a
 * successful reset, and also from the back button, backListener is invoked with a null view, so
 * the listener must not rely on its argument.
 */
package com.sdk.tysdk.handle;

import android.app.Activity;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.sdk.tysdk.bean.OnetError;
import com.sdk.tysdk.interfaces.NetCallBack;
import com.sdk.tysdk.interfaces.NewNetCallBack;
import com.sdk.tysdk.ui.TYAppService;
import com.sdk.tysdk.utils.AppUtils;
import com.sdk.tysdk.utils.Ry;

public class ForgetHandler {

    View mRoot;
    Activity mActivity;
    /**
     * 验证码倒计时
     */
    private CodeCountdownTimer timecount = new CodeCountdownTimer(60000, 1000);
    /**
     * Shared between the send listener and CodeCountdownTimer, which relabels and locks it while
     * counting.
     */
    private Button mSend;

    /**
     * Supplied by the caller to leave this form; when it is null, success and back both stay on
     * the form.
     */
    private View.OnClickListener backListener;

    public ForgetHandler(View root, Activity activity, View.OnClickListener backListener) {
        this.mRoot = root;
        this.mActivity = activity;
        this.backListener = backListener;
        init();
    }

    private void bind(String binding, String username, String password, String code) {
        NetHandler.bindNewPWD(binding, username, password, code, new NetCallBack() {
            @Override
            public <T> void onFail(T objs) {
                // The cast assumes NetHandler reports failures as an OnetError; its message is
                // appended to the failure toast.
                OnetError error = (OnetError) objs;
                String msg = error.getMsg();
                show("找回密码失败 " + msg);
            }

            @Override
            public <T> void onSuccess(T objs) {
                show("找回密码成功 ");
                if (backListener != null) {
                    // Called with a null view to close the form after a successful reset.
                    backListener.onClick(null);
                }
            }
        });
    }

    private void init() {

        mSend = mRoot.findViewById(Ry.id.tysdkn_dialog_forget_b1);

        mRoot.findViewById(Ry.id.tysdkn_dialog_forget_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (backListener != null) {
                    backListener.onClick(null);
                }
            }
        });

        final EditText inputAccount = mRoot.findViewById(Ry.id.tysdkn_dialog_forget_input1);
        final EditText inputPassword = mRoot.findViewById(Ry.id.tysdkn_dialog_forget_input2);
        // Hint text comes from TYAppService.password_tips, which the login form uses too.
        inputPassword.setHint(TYAppService.password_tips);
        final EditText inputPassword2 = mRoot.findViewById(Ry.id.tysdkn_dialog_forget_input3);
        final EditText inputCode = mRoot.findViewById(Ry.id.tysdkn_dialog_forget_input4);
        final EditText phone = mRoot.findViewById(Ry.id.tysdkn_dialog_phone_et);
        mRoot.findViewById(Ry.id.tysdkn_dialog_forget_b2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String account = inputAccount.getText().toString().trim();
                String password = inputPassword.getText().toString().trim();
                String password2 = inputPassword2.getText().toString().trim();
                String code = inputCode.getText().toString().trim();
                if (TextUtils.isEmpty(account)) {
                    show("请输入手机号码");
                    return;
                }
                if (TextUtils.isEmpty(code)) {
                    show("请输入验证码");
                    return;
                }
                if (TextUtils.isEmpty(password)) {
                    show("请输入新密码");
                    return;
                }
                if (TextUtils.isEmpty(password2)) {
                    show("请再次输入新密码");
                    return;
                }
                // Both fields are compared after trimming, so " abc" and "abc " count as equal.
                if (!TextUtils.equals(password2, password)) {
                    show("2次密码不一致");
                    return;
                }

                // The contact field becomes the binding argument of bindNewPWD, followed by the
                // account, the new password and the code.
                bind(phone.getText().toString(), account, password, code);
            }
        });

        mSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String binding = phone.getText().toString().trim();
                // The contact is checked before the account, so an empty contact gets its own
                // message even when the account is empty too.
                if (!TextUtils.isEmpty(binding)) {
                    String username = inputAccount.getText().toString().trim();
                    if (TextUtils.isEmpty(username)) {
                        show("请输入账号");
                        return;
                    }
                    send(binding, username);
                } else {
                    show("请输入手机号或邮箱");
                }
            }
        });
    }

    /**
     * Template id sent with every code request.
     */
    private static final String TMPL_ID = "SMS_25920210";

    private void send(String binding, String username) {
        NetHandler.SendMsg(username, TMPL_ID, binding, new NewNetCallBack<String>() {
            @Override
            public void onSuccess(String s) {

                // The countdown starts only after the server accepts the request, so a failed send
                // leaves the button usable.
                timecount.start();
                show("验证码发送成功");
            }

            @Override
            public void onFail(OnetError objs) {

                // Falls back to a fixed message when no error object is given.
                if (objs != null) {
                    show(objs.getMsg());
                } else {
                    show("验证码发送失败");
                }
            }
        });
    }

    void show(String msg) {
        AppUtils.show(mActivity, msg);
    }

    /**
     * 验证码倒计时
     */
    private class CodeCountdownTimer extends CountDownTimer {
        /**
         * Built once per handler with 60000 ms in total and a tick every 1000 ms.
         */
        CodeCountdownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Restores the button so a new code can be requested.
            mSend.setText("重新发送");
            mSend.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            mSend.setClickable(false);
            // Integer division floors the remaining time: 59500 ms shows "59秒", so the label
            // counts from 59 rather than 60.
            mSend.setText(millisUntilFinished / 1000 + "秒");
        }
    }
}
