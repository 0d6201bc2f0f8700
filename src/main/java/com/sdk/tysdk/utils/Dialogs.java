/*
 * Builds and shows the SDK's dialogs and popups: login, registration, real-name, agreement,
 * payment, update, notice, text-input and float-menu windows. Each one is created with
 * CommonDialog.Builder from a layout, size and gravity, and then its buttons are wired. Two static
 * lists, sDialogs and popupWindows, record some of the open windows, and cleanDialog dismisses
 * them together, so a method that calls cleanDialog first replaces whatever tracked window was
 * open. The public showlogin stores the login listener, and showlogining stores the last account
 * and password, so later steps (the web dialog's close, the saved-account dialog) can restart
 * login without being passed them. Form logic is left to handler classes such as LoginHandler,
 * RegisterHandler and RealNameHandler, which get the dialog's root view and a callback.
 */
package com.sdk.tysdk.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Html;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sdk.tysdk.TYFactory;
import com.sdk.tysdk.adapter.AccountListAdapter;
import com.sdk.tysdk.adapter.UpdateListAdapter;
import com.sdk.tysdk.bean.GameAdbean;
import com.sdk.tysdk.bean.MainItemBean;
import com.sdk.tysdk.bean.NewInitSdkBean;
import com.sdk.tysdk.bean.OnkeyUser;
import com.sdk.tysdk.bean.StartAppJson;
import com.sdk.tysdk.db.UserInfo;
import com.sdk.tysdk.db.shareprefreneces.PreferencesUtils;
import com.sdk.tysdk.fragment.CurrentGameFragment;
import com.sdk.tysdk.fragment.GiftCenterFra;
import com.sdk.tysdk.handle.FloatLayoutHandler;
import com.sdk.tysdk.handle.ForgetHandler;
import com.sdk.tysdk.handle.LoginHandler;
import com.sdk.tysdk.handle.LoginingHandler;
import com.sdk.tysdk.handle.NetHandler;
import com.sdk.tysdk.handle.RealNameHandler;
import com.sdk.tysdk.handle.RealNameSkipHandler;
import com.sdk.tysdk.handle.RegisterHandler;
import com.sdk.tysdk.handle.WebHandler;
import com.sdk.tysdk.interfaces.AgreementCallBack;
import com.sdk.tysdk.interfaces.NoSecretPayCallBack;
import com.sdk.tysdk.interfaces.OnLoginListener;
import com.sdk.tysdk.interfaces.OnSwitchTrumpetListener;
import com.sdk.tysdk.interfaces.OnUpdateListener;
import com.sdk.tysdk.interfaces.PayPassCallBack;
import com.sdk.tysdk.interfaces.RealNameCallBack;
import com.sdk.tysdk.interfaces.RealNameListener;
import com.sdk.tysdk.interfaces.RealNameTipListener;
import com.sdk.tysdk.ui.CommonDialog;
import com.sdk.tysdk.ui.FloatWindowView;
import com.sdk.tysdk.ui.HttpTextView;
import com.sdk.tysdk.ui.ProgressWebView;
import com.sdk.tysdk.ui.TYActivity;
import com.sdk.tysdk.ui.TYAppService;
import com.sdk.tysdk.ui.view.PasswordEditText;
import com.sdk.tysdk.ui.view.SlideShowView;
import com.tygrm.sdk.TYRUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 统一在这个类里生成弹框
 */
public class Dialogs {
    private static final String TAG = "Dialogs";
    static boolean flag = true;
    /**
     * Last account name given to showlogining. showWebview's close handler passes it back to
     * showlogining to reopen the logging-in dialog.
     */
    private static String accountName;
    /**
     * Last password given to showlogining, replayed together with accountName when the web dialog
     * closes.
     */
    private static String password;
    /**
     * Listener stored only by the public showlogin overload. The saved-account dialog and the
     * web-dialog close reuse it, so it always holds the listener registered last, or null if the
     * public showlogin has never run.
     */
    private static OnLoginListener onLoginListener;

    public static void setFlag(Boolean flag) {
        Dialogs.flag = flag;
    }


    /**
     * 过滤表情符号
     */
    static InputFilter inputFilter = new InputFilter() {
        // The three alternatives are the character ranges that the Javadoc calls emoji. A single
        // match anywhere in the inserted text is enough to reject it.
        Pattern pattern = Pattern.compile("[\uD83C\uDC00-\uD83C\uDFFF]|[\uD83D\uDC00-\uD83D\uDFFF]|[\u2600-\u27FF]", Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // The whole source is scanned, not only source[start, end), and text already in the
            // field (dest) is never checked.
            Matcher matcher = pattern.matcher(source);
            if (matcher.find()) {
                // An empty result drops the whole inserted chunk. Pasting normal text that
                // contains one matched character therefore inserts nothing at all.
                return "";
            }
            // Null tells the framework to keep the inserted text unchanged.
            return null;
        }
    };


    /**
     * 注册时密码是否明文显示
     */
    static boolean showpwd;

    /**
     * 是否勾选注册协议
     */
    static boolean checkXieYi = false;

    /**
     * 记录打开的弹框，以便统一关闭
     */
    private static ArrayList<Dialog> sDialogs = new ArrayList();
    /**
     * Holds popups opened by showFloatLayout. cleanDialog dismisses them along with the dialogs in
     * sDialogs.
     */
    private static ArrayList<PopupWindow> popupWindows = new ArrayList();

    /**
     * Dismisses every tracked dialog that is still showing and every tracked popup, then empties
     * both lists. Only windows that were added to sDialogs or popupWindows are affected, and many
     * methods below never add theirs, so those stay open.
     */
    public static void cleanDialog() {
        if (sDialogs != null) {
            for (Dialog sDialog : sDialogs) {
                if (sDialog != null && sDialog.isShowing()) {
                    // A dismiss that throws is logged and the loop moves on, so one failing dialog
                    // does not stop the rest from closing.
                    try {
                        sDialog.dismiss();
                    } catch (Exception e) {
                        Log.e(TAG, "cleanDialog: dismiss");
                    }
                }
            }
            // Clearing after the loop, not inside it, keeps the list unchanged while the for-each
            // is iterating over it.
            sDialogs.clear();
        }
        if (popupWindows != null) {
            for (PopupWindow popupWindow : popupWindows) {
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
            }
        }
        popupWindows.clear();
    }

    static void showPhoneRegiste(final Activity activity, final OnLoginListener listener) {
        // Tracked dialogs are closed before the null check, so a null activity still clears the
        // open windows and then shows nothing new.
        cleanDialog();
        if (activity == null) {
            Log.e(TAG, "showLogout: ac is null");
            return;
        }

        // Full height and not cancelable, so the back key cannot close it. Closing is left to the
        // code behind RegisterHandler and RegisterDialogCallBack.
        final CommonDialog commonDialog = new CommonDialog.Builder(activity)
                .setView(Ry.layout.tysdkn_phone_registe_dialog)
                .setWidth(FrameLayout.LayoutParams.WRAP_CONTENT)
                .setHeight(FrameLayout.LayoutParams.MATCH_PARENT)
                .setGravity(Gravity.CENTER_VERTICAL)
                .setNoTitle(true)
                .setCancelable(false)
                .create();
        // RegisterHandler drives the form inside the dialog root. The callback is built with the
        // activity, the dialog and the caller's listener, which links the form's result back to
        // the caller.
        new RegisterHandler(activity, commonDialog.findViewById(Ry.id.tysdkn_reg_dilog_root),
                new RegisterDialogCallBack(activity, commonDialog, listener));
        commonDialog.show();
        // Added after show so that the next call to cleanDialog closes it.
        sDialogs.add(commonDialog);

    }

    /**
     * loginDialog is the dialog that the back row shows again. The caller must pass a non-null
     * dialog that can still be shown.
     */
    static void showPwdRegisterDialog(final Activity activity, final OnLoginListener listener, final CommonDialog loginDialog) {
        // Each opening starts with the agreement unticked, so the commit check below fails until
        // the user taps the box at least once.
        checkXieYi = false;
        final CommonDialog dialog = new CommonDialog.Builder(activity)
                .setView(Ry.layout.tysdkn_pwd_register_dialog)
                .setWidth(DimensionUtil.dip2px(activity, 330))
                .setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setGravity(Gravity.CENTER)
                .setCancelable(false)
                .create();
        // Shown before its views are wired. It joins sDialogs only at the end of setup.
        dialog.show();
        final ImageView checkView = dialog.findViewById(Ry.id.tysdkn_pay_tyb_item_1);
        checkView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is flipped first and the drawable is chosen from the new value, so the
                // box image always matches checkXieYi.
                checkXieYi = !checkXieYi;
                if (checkXieYi) {
                    checkView.setBackgroundDrawable(activity.getResources().getDrawable(Ry.drawable.tysdkn_recharge_cb_select));
                } else {
                    checkView.setBackgroundDrawable(activity.getResources().getDrawable(Ry.drawable.tysdkn_recharge_cb_norma));
                }
            }
        });
        final EditText pwdET = dialog.findViewById(Ry.id.tysdkn_et_pwd);
        // The hint comes from TYAppService.password_tips, which lets the password rules shown here
        // follow the service data.
        pwdET.setHint(TYAppService.password_tips);
        final ImageView showView = dialog.findViewById(Ry.id.tysdkn_regist_pass_show);
        final TextView commitView = dialog.findViewById(Ry.id.tysdkn_pwd_register_commit);
        final LinearLayout backLl = dialog.findViewById(Ry.id.ll_back_login);
        dialog.findViewById(Ry.id.tysdkn_dialog_regist_reginfo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the registration terms only when init data exists and has a non-empty
                // reginfo. showAgreementDialog4 loads that value as a URL. Otherwise the tap does
                // nothing.
                if (TYAppService.sNewInitSdkBean != null && !TextUtils.isEmpty(TYAppService.sNewInitSdkBean.reginfo)) {
                    showAgreementDialog4(activity, TYAppService.sNewInitSdkBean.reginfo);
                }
            }
        });
        dialog.findViewById(Ry.id.tysdk_back_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the agreement title and content from the init data in the read-only
                // agreement dialog. With no agreement popup configured, the tap is ignored.
                NewInitSdkBean.AgreementPopup agreementPopup = TYAppService.getAgreement_popup();
                if (agreementPopup != null) {
                    showAgreementDialog3(activity,agreementPopup.getTitle(),agreementPopup.getContent());
                }

            }
        });
        showView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When showpwd is true the text is visible, so the tap hides it again; when false
                // it is revealed. The flag flips only after the input type and icon change.
                if (showpwd) {
                    pwdET.setInputType(InputType.TYPE_CLASS_TEXT
                            | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    showView.setSelected(false);
                } else {
                    pwdET.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    showView.setSelected(true);
                }
                showpwd = !showpwd;
            }
        });

        backLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses dismiss rather than cleanDialog, so loginDialog, which the caller still
                // holds, can be shown again at once.
                dialog.dismiss();
                loginDialog.show();
            }
        });
        commitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without the agreement ticked, a toast appears and no request is made.
                if (!checkXieYi) {
                    AppUtils.show(activity, "请同意注册协议和隐私政策");
                    return;
                }
                // Hides the soft keyboard from the tapped view's window before the request starts.
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (v != null)
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                // The password is trimmed, so input made only of spaces reaches checkPwd as an
                // empty string and is rejected there.
                checkPwd(pwdET.getText().toString().trim(), activity, listener, dialog);
            }
        });
        // Tracked so that cleanDialog closes it when the next flow starts.
        sDialogs.add(dialog);

    }

    /**
     * An empty password shows a toast and sends nothing. Otherwise the password goes to
     * NetHandler.pwdRegiste, and QuickLoginSuccessCallBack receives the activity, this dialog, the
     * same password and the listener to carry the result on.
     */
    private static void checkPwd(String password, Activity activity, OnLoginListener listener, CommonDialog dialog) {
        if (password.isEmpty()) {
            AppUtils.show(activity, "密码不能为空！");
            return;
        }
        NetHandler.pwdRegiste(password, new QuickLoginSuccessCallBack(activity, dialog, password, listener));
    }


    /**
     * Builds a StartAppJson naming the recharge screen and passes it as a JSON string to
     * AppUtils.newOpenApp.
     */
    private static void jumpAppPay(Activity activity) {

        // All three conditions must hold: the service is reported running, and both game_name and
        // appid are set.
        if (TYAppService.isServiceRunning(activity) && TYAppService.game_name != null && TYAppService.appid != null) {
            StartAppJson startAppJson = new StartAppJson();
            startAppJson.setActivity("ChongzhiTybActivity");
            startAppJson.setValue1(TYAppService.game_name);
            startAppJson.setValue2(TYAppService.appid);
            // The numeric fields rate and usertyb are turned into strings with + "" so that every
            // value in the JSON is text.
            startAppJson.setValue3(TYAppService.rate + "");
            startAppJson.setValue4(TYAppService.usertyb + "");
            // tyuserinfo is read without a null check, so this branch expects a logged-in user.
            startAppJson.setUid(TYAppService.tyuserinfo.getUid()+"");
            AppUtils.newOpenApp(activity,JsonUtil.parseBeanToJson(startAppJson));
        } else {
            StartAppJson startAppJson = new StartAppJson();
            startAppJson.setActivity("GetGameListActivity");

        }
    }

    /**
     * 支付弹框，点击文字跳转App支付
     *
     * @param type 1 为支付宝 2 为wechat
     */
    public static void toAppPayDialog(Activity activity, int type,String money) {

        // The amount comes first, then the link text. Both spans start at money.length(), so only
        // the link text is styled. For example, money "6元" gives spans from 2 to the end of s.
        String s = money+"点我打开示例平台App";
        SpannableString spannableString = new SpannableString(s);
        UnderlineSpan underlineSpan = new UnderlineSpan();
        spannableString.setSpan(underlineSpan, money.length(), s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan fcs = null;
        // Types 1 and 2 get different link colours. Any other type leaves the text underlined
        // only, and the switch below then shows no dialog.
        if (type == 1) {
            fcs = new ForegroundColorSpan(Color.parseColor("#F4340E"));
            spannableString.setSpan(fcs, money.length(), s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else if (type == 2) {
            fcs = new ForegroundColorSpan(Color.parseColor("#30B8FF"));
            spannableString.setSpan(fcs, money.length(), s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


        }
        // The two cases differ only in their layout. In both, a tap on the text calls jumpAppPay
        // and the close icon only dismisses. These dialogs are not added to sDialogs, so
        // cleanDialog leaves them open.
        switch (type) {
            case 1:
                final CommonDialog commonDialog = new CommonDialog.Builder(activity)
                        .setView(Ry.layout.tysdkn_dialog_alipay_to_app)
                        .setWidth(FrameLayout.LayoutParams.WRAP_CONTENT)
                        .setHeight(FrameLayout.LayoutParams.WRAP_CONTENT)
                        .setGravity(Gravity.CENTER)
                        .create();
                commonDialog.show();
                TextView textView = commonDialog.getView(Ry.id.tysdkn_tv_content);
                textView.setText(spannableString);
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        jumpAppPay(activity);

                    }
                });
                commonDialog.getView(Ry.id.tysdkn_iv_close).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        commonDialog.dismiss();
                    }
                });

                break;
            case 2:
                final CommonDialog dialogWechat = new CommonDialog.Builder(activity)
                        .setView(Ry.layout.tysdkn_dialog_wechat_to_app)
                        .setWidth(FrameLayout.LayoutParams.WRAP_CONTENT)
                        .setHeight(FrameLayout.LayoutParams.WRAP_CONTENT)
                        .setGravity(Gravity.CENTER)
                        .create();
                dialogWechat.show();
                TextView textViewWeChat = dialogWechat.getView(Ry.id.tysdkn_tv_content);
                textViewWeChat.setText(spannableString);
                textViewWeChat.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                       jumpAppPay(activity);
                    }
                });
                dialogWechat.getView(Ry.id.tysdkn_iv_close).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialogWechat.dismiss();
                    }
                });

                break;
        }

    }

    public static void showAddidLyaout(Context context, String title, String content, String hint, int type, String btnText, View.OnClickListener listener) {
        // The width is 85% of the screen's short side: the height in landscape, the width in
        // portrait. For example, a 1080 px wide portrait screen gives (int) 918.0 = 918 px.
        boolean isLand = AppUtils.isLand(context);
        int shortSide = isLand ? DimensionUtil.getHeight(context) : DimensionUtil.getWidth(context);
        int width = (int) (shortSide * 0.85);
        final CommonDialog commonDialog = new CommonDialog.Builder(context, Ry.style.tysdkn_dialog2)
                .setView(Ry.layout.tysdkn_id_dialog)
                .setWidth(width)
                .setHeight(FrameLayout.LayoutParams.WRAP_CONTENT)
                .setGravity(Gravity.CENTER)
                .create();
        final EditText nameEt = commonDialog.getView(Ry.id.tysdkn_dialog_add_id_new_name);
        // Type 1 accepts digits, type 2 sets the word-capitalisation flag and type 3 accepts plain
        // text. Any other value keeps the input type from the layout.
        switch (type) {
            case 1:
                nameEt.setInputType(InputType.TYPE_CLASS_NUMBER);

                break;
            case 2:
                nameEt.setInputType(InputType.TYPE_TEXT_FLAG_CAP_WORDS);

                break;
            case 3:
                nameEt.setInputType(InputType.TYPE_CLASS_TEXT);
                break;
        }
        // setFilters replaces the field's filters with the emoji filter followed by a 12-character
        // length limit.
        nameEt.setFilters(new InputFilter[]{inputFilter, new InputFilter.LengthFilter(12)});
        // Concatenating with "" turns a null content into the text "null" instead of throwing.
        nameEt.setText(content + "");
        nameEt.setHint(hint + "");
        nameEt.setFocusable(true);
        // Puts the cursor after the prefilled text. TextUtils.isEmpty already covers both null and
        // length 0.
        if (!TextUtils.isEmpty(content) && content.length() > 0) {
            nameEt.setSelection(content.length());
        }
        nameEt.setFocusableInTouchMode(true);
        TextView dialog_id_cancle = commonDialog.getView(Ry.id.tysdkn_dialog_id_cancle); //取消
        TextView dialog_id_sure = commonDialog.getView(Ry.id.tysdkn_dialog_id_sure);
        TextView titleTv = commonDialog.getView(Ry.id.tysdkn_dialog_add_id_title);
        dialog_id_sure.setText(btnText + "");
        titleTv.setText(title);
        dialog_id_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                commonDialog.dismiss();
            }
        });
        dialog_id_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog closes before the listener runs. The trimmed text travels as the tag
                // of a new, unattached View, so the listener has to read view.getTag() rather than
                // treat the view as a real widget.
                commonDialog.dismiss();
                String textStr = nameEt.getText().toString().trim();
                if (listener != null) {
                    View v = new View(context);
                    v.setTag(textStr);
                    listener.onClick(v);
                }
            }
        });
        commonDialog.show();
        // Focus and the soft keyboard are requested 200 ms after show, on the main looper, once
        // the dialog window has been shown.
        Handler setFocusHandle = new Handler(Looper.getMainLooper());
        setFocusHandle.postDelayed(new Runnable() {
            @Override
            public void run() {
                nameEt.requestFocus();
                InputMethodManager imm = (InputMethodManager) nameEt.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(nameEt, 0);
            }
        }, 200);
    }

    public static void showWarnLyaout(Context context, String title, String content, String btnText, View.OnClickListener listener) {
        boolean isLand = AppUtils.isLand(context);
        // The width comes from the same rule as showAddidLyaout: 85% of the screen's short side.
        int shortSide = isLand ? DimensionUtil.getHeight(context) : DimensionUtil.getWidth(context);
        int width = (int) (shortSide * 0.85);
        final CommonDialog commonDialog = new CommonDialog.Builder(context)
                .setView(Ry.layout.tysdkn_change_id_dialog)
                .setWidth(width)
                .setHeight(FrameLayout.LayoutParams.WRAP_CONTENT)
                .setGravity(Gravity.CENTER)
                .create();
        TextView titleTv = commonDialog.getView(Ry.id.tysdkn_dialog_warn_title);
        TextView contentTv = commonDialog.getView(Ry.id.tysdkn_dialog_warn_content);
        TextView dialog_id_cancle = commonDialog.getView(Ry.id.tysdkn_dialog_warn_cancle); //取消
        TextView dialog_id_sure = commonDialog.getView(Ry.id.tysdkn_dialog_warn_sure);
        titleTv.setText(title);
        contentTv.setText(content);
        dialog_id_sure.setText(btnText + "");
        dialog_id_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                commonDialog.dismiss();
            }
        });
        dialog_id_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Confirm closes the dialog and then calls the listener with a new empty View.
                // Unlike the input dialogs, no tag is set.
                commonDialog.dismiss();
                if (listener != null) {
                    View v = new View(context);
                    listener.onClick(v);
                }

            }
        });
        commonDialog.show();
    }

    /**
     * 协议弹框，同意按钮倒计时结束后才可点击
     */
    public static void showAgreementDialog2(final Activity activity, String title, String content, AgreementCallBack callBack) {
        // Returns silently for a null activity.
        if (activity == null) return;
        // In landscape the width is 400 dp; in portrait the dialog fills the screen width.
        int width = AppUtils.isLand(activity) ? DimensionUtil.dip2px(activity, 400) : ViewGroup.LayoutParams.MATCH_PARENT;
        final CommonDialog dialog = new CommonDialog.Builder(activity, Ry.style.tysdkn_dialog2)
                .setView(Ry.layout.tysdkn_ver_agreement_dialog2)
                .setWidth(width)
                .setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setGravity(Gravity.CENTER)
                .setCancelable(false)
                .create();
        TextView titleTv = dialog.getView(Ry.id.tysdkn_dialog_message_title);
        titleTv.setText(title + "");
        WebView webView = dialog.getView(Ry.id.tysdkn_dialog_message_content);
        // The content is treated as an HTML body and wrapped by getHtmlData, so images shrink to
        // fit the page width.
        webView.loadDataWithBaseURL("", getHtmlData(content), "text/html", "utf-8", null);
        dialog.getView(Ry.id.tysdkn_logout_logout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // Reject closes the dialog and then calls callBack.no(). callBack is used without
                // a null check, so callers must pass one.
                callBack.no();
            }
        });
        // The accept button starts grey and disabled. Only the countdown handler below enables it,
        // so callBack.ok() cannot run before the countdown ends.
        TextView okTextView = dialog.getView(Ry.id.tysdkn_logout_consider_tv);
        okTextView.setBackgroundDrawable(activity.getResources().getDrawable(Ry.drawable.tysdkn_agreemnt3));
        okTextView.setTextColor(Color.parseColor("#757575"));
        okTextView.setEnabled(false);
        okTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                dialog.dismiss();
                callBack.ok();


            }
        });
        dialog.show();
        // The shared counter and flag are reset on every call, so opening a second agreement
        // dialog restarts the count for the newest one.
        agreeCountdown = 5;
        agreeCountingDown = true;
        // agreeCountdown, agreeCountingDown and agreeCountdownHandler are static, so they only ever
        // hold the state of the most recently opened countdown.
        agreeCountdownHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Each tick checks the dialog first. Once it is dismissed, the loop stops instead
                // of updating views that are no longer on screen.
                if (dialog.isShowing()) {
                    // At zero the loop ends: no new message is queued, and the button gets its
                    // final label, white text and enabled state.
                    if (agreeCountdown == 0) {
                        agreeCountingDown = false;
                        agreeCountdownHandler.removeCallbacksAndMessages(null);
                        okTextView.setText("同意协议");
                        okTextView.setBackgroundDrawable(activity.getResources().getDrawable(Ry.drawable.tysdkn_agreemnt2));
                        okTextView.setTextColor(Color.parseColor("#ffffff"));
                        okTextView.setEnabled(true);
                    } else {
                        // Shows the current value, lowers the counter and queues the next tick one
                        // second later. The return skips the field cleanup below while counting
                        // continues.
                        okTextView.setText("同意协议" + "(" + agreeCountdown + "s)");
                        agreeCountdown--;
                        sendEmptyMessageDelayed(0, 1000);
                        return;
                    }
                } else {
                    removeCallbacksAndMessages(null);
                }
                // The shared field is cleared only if it still points to this handler, so a newer
                // dialog's handler is not dropped.
                if (agreeCountdownHandler == this) {
                    agreeCountdownHandler = null;
                }
            }
        };
        // The first message is handled at once and shows "(5s)". One message per second then shows
        // 4, 3, 2 and 1. The message at about 5 s finds agreeCountdown at 0 and enables the button.
        // If the dialog has been dismissed by then, the next message only clears the queue.
        agreeCountdownHandler.sendEmptyMessage(0);


    }

    static Handler agreeCountdownHandler;
    /**
     * Seconds left in the countdown. showAgreementDialog2 sets it back to 5 each time it opens.
     */
    static int agreeCountdown = 5;
    static boolean agreeCountingDown = false;

    /**
     * Read-only variant of showAgreementDialog2: same layout and HTML wrapping, but cancelable, no
     * callback and no countdown. Only the OK button is left to close it.
     */
    public static void showAgreementDialog3(final Activity activity, String title, String content) {
        if (activity == null) return;
        int width = AppUtils.isLand(activity) ? DimensionUtil.dip2px(activity, 400) : ViewGroup.LayoutParams.MATCH_PARENT;
        final CommonDialog dialog = new CommonDialog.Builder(activity, Ry.style.tysdkn_dialog2)
                .setView(Ry.layout.tysdkn_ver_agreement_dialog2)
                .setWidth(width)
                .setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setGravity(Gravity.CENTER)
                .create();
        TextView titleTv = dialog.getView(Ry.id.tysdkn_dialog_message_title);
        titleTv.setText(title + "");
        WebView webView = dialog.getView(Ry.id.tysdkn_dialog_message_content);
        webView.loadDataWithBaseURL("", getHtmlData(content), "text/html", "utf-8", null);
        // The reject button is hidden, so OK is the single visible action.
        dialog.getView(Ry.id.tysdkn_logout_logout).setVisibility(View.GONE);
        dialog.getView(Ry.id.tysdkn_logout_logout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();


            }
        });
        TextView okTextView = dialog.getView(Ry.id.tysdkn_logout_consider_tv);
       okTextView.setText("OK");
        // OK starts with the enabled look and needs no countdown.
        okTextView.setBackgroundDrawable(activity.getResources().getDrawable(Ry.drawable.tysdkn_agreemnt2));
        okTextView.setTextColor(Color.parseColor("#ffffff"));
        okTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Like showAgreementDialog3, except that url is loaded directly into the WebView instead of
     * wrapping HTML, and the title is left empty.
     */
    public static void showAgreementDialog4(Activity activity, String url) {
        if (activity == null) return;
        int width = AppUtils.isLand(activity) ? DimensionUtil.dip2px(activity, 400) : ViewGroup.LayoutParams.MATCH_PARENT;
        final CommonDialog dialog = new CommonDialog.Builder(activity, Ry.style.tysdkn_dialog2)
                .setView(Ry.layout.tysdkn_ver_agreement_dialog2)
                .setWidth(width)
                .setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setGravity(Gravity.CENTER)
                .create();
        TextView titleTv = dialog.getView(Ry.id.tysdkn_dialog_message_title);
        titleTv.setText( "");
        WebView webView = dialog.getView(Ry.id.tysdkn_dialog_message_content);
        webView.loadUrl(url);
        dialog.getView(Ry.id.tysdkn_logout_logout).setVisibility(View.GONE);
        dialog.getView(Ry.id.tysdkn_logout_logout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();


            }
        });
        TextView okTextView = dialog.getView(Ry.id.tysdkn_logout_consider_tv);
        okTextView.setText("OK");
        okTextView.setBackgroundDrawable(activity.getResources().getDrawable(Ry.drawable.tysdkn_agreemnt2));
        okTextView.setTextColor(Color.parseColor("#ffffff"));
        okTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Uses the first agreement layout. Both buttons only close the dialog and report nothing to
     * the caller.
     */
    public static void showAgreementDialog(final Activity activity, String title, String content) {
        if (activity == null) return;
        int width = AppUtils.isLand(activity) ? DimensionUtil.dip2px(activity, 400) : ViewGroup.LayoutParams.MATCH_PARENT;
        final CommonDialog dialog = new CommonDialog.Builder(activity, Ry.style.tysdkn_dialog2)
                .setView(Ry.layout.tysdkn_ver_agreement_dialog)
                .setWidth(width)
                .setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setGravity(Gravity.CENTER)
                .create();
        TextView titleTv = dialog.getView(Ry.id.tysdkn_dialog_message_title);
        titleTv.setText(title + "");
        WebView webView = dialog.getView(Ry.id.tysdkn_dialog_message_content);
        webView.loadDataWithBaseURL("", getHtmlData(content), "text/html", "utf-8", null);

        dialog.getView(Ry.id.tysdkn_logout_logout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.getView(Ry.id.tysdkn_logout_consider_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }


    /**
     * Wraps a body fragment in a page whose viewport equals the device width with zoom off, and
     * whose style caps images at the page width while keeping their proportions. The fragment is
     * inserted unchanged: "<p>Hi</p>" gives the head string, then "<p>Hi</p>", then
     * "</body></html>".
     */
    public static String getHtmlData(String bodyHTML) {
        String head = "<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\"> <style>img{max-width: 100%; width:auto; height:auto!important;}</style></head><body>";
        String end = "</body></html>";
        return head + bodyHTML + end;
    }

    /**
     * 退出弹窗
     */

    public static void showLogout(final Activity activity, final View.OnClickListener listener) {
        if (activity == null) {
            Log.e(TAG, "showLogout: ac is null");
            return;
        }

        // Fixed 280 dp width, with the height left to its content.
        int width = DimensionUtil.dip2px(activity, 280);
        int height = DimensionUtil.dip2px(activity, 180);
        final CommonDialog dialog = new CommonDialog.Builder(activity)
                .setView(Ry.layout.tysdkn_logout_dialog)
                .setWidth(width)
                .setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setGravity(Gravity.CENTER)
                .create();
        ((SlideShowView) dialog.getView(Ry.id.tysdk_logout_banner)).mActivity = activity;
        // The close and consider buttons only dismiss. The gift, community, logout and icon
        // buttons dismiss first and then act.
        dialog.getView(Ry.id.tysdkn_logout_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.getView(Ry.id.tysdkn_logout_consider_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.getView(Ry.id.tysdkn_logout_gife).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // At least one backconfig entry is required before the gift page opens. Otherwise
                // the tap only closes the dialog.
                NewInitSdkBean sNewInitSdkBean = TYAppService.sNewInitSdkBean;
                if (sNewInitSdkBean == null || sNewInitSdkBean.backconfig == null || sNewInitSdkBean.backconfig.size() < 1)
                    return;
                List<MainItemBean> mainItems = TYAppService.sNewInitSdkBean.mainitem;
                // With no main items a toast asks the user to log in again or check the network,
                // and no page opens.
                if (mainItems != null) {
                    int currentGamePos = 0;
                    // currentGamePos ends as the last index whose content is "当前游戏". With no match it
                    // stays 0.
                    for (int i = 0; i < mainItems.size(); i++) {
                        if (mainItems.get(i).getContent().equals("当前游戏")) {
                            currentGamePos = i;
                        }
                    }
                    // Opens TYActivity on the gift-centre fragment, starting at the current-game
                    // tab index found above.
                    TYActivity.newInstance(activity, GiftCenterFra.TAG, CurrentGameFragment.TAG, "", currentGamePos);
                } else {
                    AppUtils.show(activity, "尝试重新登录或检查网络！");
                }

            }
        });
        dialog.getView(Ry.id.tysdkn_logout_commni).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                NewInitSdkBean sNewInitSdkBean = TYAppService.sNewInitSdkBean;
                // At least two entries are required, because the second one (index 1) holds the
                // URL and title opened here. One entry is not enough.
                if (sNewInitSdkBean == null || sNewInitSdkBean.backconfig == null || sNewInitSdkBean.backconfig.size() < 2)
                    return;
                List<NewInitSdkBean.IndexconfigBean> backconfig = sNewInitSdkBean.backconfig;
                NewInitSdkBean.IndexconfigBean indexconfigBean = backconfig.get(1);
                TYActivity.newInstance(activity, indexconfigBean.httpurl, indexconfigBean.title);
            }
        });
        dialog.getView(Ry.id.tysdkn_logout_logout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // The listener receives null as its view, so it must not use the argument.
                if (listener != null) {
                    listener.onClick(null);
                }
            }
        });
        dialog.getView(Ry.id.tysdkn_logout_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Does nothing, and leaves the dialog open, unless AppUtils.isOutPutLog() returns
                // true. Even then it needs a logged-in user before the SDK main view opens.
                if (!AppUtils.isOutPutLog()) return;
                dialog.dismiss();
                if (TYAppService.tyuserinfo == null) return;
                TYFactory.getTYApi().showSDKMainView(activity);
            }
        });
        // Not added to sDialogs, so a later cleanDialog leaves this dialog open.
        dialog.show();
    }

    /**
     * 游戏公告弹框
     */
    public static void showGameNoticeDg(final Activity activity) {
        // sNewInitSdkBean is read without a null check, so init data must already be loaded. Only
        // the first popup entry is ever shown.
        List<GameAdbean> popup = TYAppService.sNewInitSdkBean.popup;
        if (popup == null || popup.size() == 0) return;
        final GameAdbean gameAdbean = TYAppService.sNewInitSdkBean.popup.get(0);
        String adTitle = gameAdbean.getAdtitle();
        String adContent = gameAdbean.getAdcontent();
        // Shows nothing when both title and content are empty; either one is enough to continue.
        if (TextUtils.isEmpty(adTitle) && TextUtils.isEmpty(adContent)) return;
        if (activity == null) return;
        // Clears tracked dialogs even though this notice is not itself tracked afterwards.
        cleanDialog();
        int width = AppUtils.isLand(activity) ? DimensionUtil.dip2px(activity, 400) : ViewGroup.LayoutParams.MATCH_PARENT;
        final CommonDialog dialog = new CommonDialog.Builder(activity)
                .setView(Ry.layout.tysdkn_login_dialog_game_notice)
                .setWidth(width)
                .setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setGravity(Gravity.CENTER)
                .setCancelable(false)
                .create();
        dialog.getView(Ry.id.tysdkn_loging_gamenotice_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        TextView titleTv = dialog.getView(Ry.id.tysdkn_loging_gamenotice_title);
        titleTv.setText(gameAdbean.getAdtitle() + "");
        HttpTextView contentTv = dialog.getView(Ry.id.tysdkn_loging_gamenotice_content);
        // The second argument is the view's text size times 1.3, cut to an int: 40 px gives 52.
        contentTv.setUrlText(gameAdbean.getAdcontent() + "", (int) (contentTv.getTextSize() * 1.3));
        contentTv.setUrlClickListener(new HttpTextView.UrlClickListener() {
            @Override
            public void urlClick(String url) {
                // Any URL tapped in the notice is handed to the system as an ACTION_VIEW intent.
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                activity.startActivity(intent);
            }
        });
        final CheckBox remindCb = dialog.getView(Ry.id.tysdkn_cb_self_today_remind);
        remindCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Log.w("TYYSDK", "isCheck : " + isChecked);
                // Ticking calls AppUtils.noShowGameNotice and sets the no-remind icon. Unticking
                // calls showGameNotice and restores the remind icon, so the stored choice follows
                // the box every time it changes.
                if (isChecked) {
                    AppUtils.noShowGameNotice(activity);
                    remindCb.setBackgroundResource(Ry.drawable.tysdkn_no_remind_icon);
                } else {
                    AppUtils.showGameNotice(activity);
                    remindCb.setBackgroundResource(Ry.drawable.tysdkn_remind_icon);
                }
            }
        });
        dialog.getView(Ry.id.tysdkn_logout_consider_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }


    /**
     * 消息...的弹框
     */
    public static void showMessageDialog(Activity activity, String title, String content, String buttonText) {
        // Returns silently for a null activity. Title, content and button text use + "", so null
        // values show as "null".
        if (activity == null) return;
        final CommonDialog dialog = new CommonDialog.Builder(activity, Ry.style.tysdkn_dialog2)
                .setView(Ry.layout.tysdkn_show_dialog_messge)
                .setWidth(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setGravity(Gravity.CENTER)
                .create();
        TextView titleTv = dialog.getView(Ry.id.tysdkn_dialog_message_title);
        titleTv.setText(title + "");
        TextView contentTv = dialog.getView(Ry.id.tysdkn_dialog_message_content);
        contentTv.setText(content + "");
        TextView knowTv = dialog.getView(Ry.id.tysdkn_dialog_message_konw);
        knowTv.setText(buttonText + "");
        knowTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.getView(Ry.id.tysdkn_dialog_message_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * copy
     */
    public static void showDialog_code(Activity activity) {
        // Shows the code layout with only its close button wired and none of its texts filled in.
        if (activity == null) return;
        final CommonDialog dialog = new CommonDialog.Builder(activity, Ry.style.tysdkn_dialog2)
                .setView(Ry.layout.tysdkn_show_dialog_dialog_code)
                .setWidth(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setGravity(Gravity.CENTER)
                .create();
        dialog.getView(Ry.id.tysdkn_dialog_close_code).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();

    }


    /**
     * Gravity is CENTER_HORIZONTAL here, unlike the other overload.
     */
    public static void showDialog_code(final Activity activity, String title, String content, String text, final String code, final View.OnClickListener listener) {
        if (activity == null) return;
        final CommonDialog dialog = new CommonDialog.Builder(activity, Ry.style.tysdkn_dialog2)
                .setView(Ry.layout.tysdkn_show_dialog_dialog_code)
                .setWidth(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setGravity(Gravity.CENTER_HORIZONTAL)
                .create();
        dialog.getView(Ry.id.tysdkn_dialog_close_code).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Close works only when a listener is given. With null, tapping close neither
                // dismisses the dialog nor calls anything.
                if (listener != null) {
                    dialog.dismiss();
                    listener.onClick(null);
                }

            }
        });
        TextView titleTv = dialog.getView(Ry.id.tysdkn_dialog_tv1);
        titleTv.setText(title + "");
        TextView contentTV = dialog.getView(Ry.id.tysdkn_dialog_tv2);
        contentTV.setText(content + "");
        TextView tv = dialog.getView(Ry.id.tysdkn_dialog_code);
        tv.setText(code + "");
        TextView textView = dialog.getView(Ry.id.tysdkn_dialog_copy);
        textView.setText(text + "");
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Copy closes the dialog, then passes the code string itself, not the button text,
                // to AppUtils.showCopy.
                dialog.dismiss();
                AppUtils.showCopy(activity, code);
            }
        });
        dialog.show();

    }


    /**
     * 只用于确定的dialog
     */
    public static void showDialog(Activity activity, boolean isSucc, String title, String content, String buttonText) {//buttonText 按钮字样
        // Returns silently for a null activity. Both the close icon and the button only dismiss.
        if (activity == null) return;
        final CommonDialog dialog = new CommonDialog.Builder(activity)
                .setView(Ry.layout.tysdkn_show_dialog_dialog)
                .setWidth(LinearLayout.LayoutParams.WRAP_CONTENT)
                .setHeight(LinearLayout.LayoutParams.WRAP_CONTENT)
                .setGravity(Gravity.CENTER)
                .create();
        dialog.getView(Ry.id.tysdkn_only_dialog_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        TextView titleTv = dialog.getView(Ry.id.tysdkn_only_dialog_tv1);
        titleTv.setText(title + "");
        TextView contentTV = dialog.getView(Ry.id.tysdkn_only_dialog_tv2);
        contentTV.setText(content + "");
        TextView tv = dialog.getView(Ry.id.tysdkn_only_dialog_tv3);
        tv.setText(buttonText + "");//按钮内容
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        ImageView imageView = dialog.getView(Ry.id.tysdkn_only_dialog_icon);
        // isSucc picks the success or the failure icon.
        imageView.setBackgroundDrawable(activity.getResources().getDrawable(isSucc ? Ry.drawable.tysdkn_succ : Ry.drawable.tysdkn_fail));
        dialog.show();
    }

    /**
     * 展示升级信息dialog
     */
    public static void showUpdata(final Activity activity, int type, String updataInfoStrs, final OnUpdateListener listener) {
        if (activity == null) return;
        // The single info string is wrapped in a one-item list because UpdateListAdapter takes a
        // list.
        ArrayList<String> updataInfoStrList = new ArrayList<>();
        updataInfoStrList.add(updataInfoStrs);
        final CommonDialog dialog = new CommonDialog.Builder(activity)
                .setView(Ry.layout.tysdkn_show_dialog_updata)
                .setWidth(LinearLayout.LayoutParams.WRAP_CONTENT)
                .setHeight(LinearLayout.LayoutParams.WRAP_CONTENT)
                .setCancelable(false)
                .setGravity(Gravity.CENTER)
                .create();
        ListView listView = dialog.getView(Ry.id.tysdkn_update_listview);
        UpdateListAdapter updateListAdapter = new UpdateListAdapter(activity, updataInfoStrList);
        listView.setAdapter(updateListAdapter);
        dialog.getView(Ry.id.tysdkn_show_dialog_update_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Update dismisses first and then calls listener.update().
                dialog.dismiss();
                if (listener != null) {
                    listener.update();
                }
            }
        });
        // Type 1 hides the skip row, leaving update as the only way out of this non-cancelable
        // dialog. Any other type shows the row.
        if (type == 1) {
            dialog.getView(Ry.id.tysdkn_show_dialog_update_pass).setVisibility(View.GONE);
        } else {
            dialog.getView(Ry.id.tysdkn_show_dialog_update_pass).setVisibility(View.VISIBLE);
        }
        dialog.getView(Ry.id.tysdkn_show_dialog_update_btn_pass).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Skip calls listener.skip() before dismissing, the reverse order of update.
                if (listener != null) {
                    listener.skip();
                }
                dialog.dismiss();
            }
        });
        dialog.show();

    }

   

    /**
     * 实名认证列表
     */
    public static CommonDialog showRealNameTypeList(Activity activity, BaseAdapter adapter) {
        // Returns the dialog after showing it. Item taps are left entirely to the adapter, so
        // closing after a pick is done by the caller through the returned dialog.
        CommonDialog commonDialog = new CommonDialog.Builder(activity)
                .setView(Ry.layout.tysdkn_real_name_dialog_id_list)
                .setWidth(DimensionUtil.dip2px(activity, 330))
                .setHeight(DimensionUtil.dip2px(activity, 335))
                .setGravity(Gravity.CENTER)
                .create();
      ListView listView = commonDialog.getView(Ry.id.tysdkn_real_name_listview);
        listView.setCacheColorHint(Color.TRANSPARENT);
        listView.setPadding(DimensionUtil.dip2px(activity,5),0, DimensionUtil.dip2px(activity,5),0);
        listView.setAdapter(adapter);
        listView.setCacheColorHint(Color.TRANSPARENT);
        commonDialog.show();
        return commonDialog;
    }

    /**
     * 帐号本地储存列表
     */
    public static CommonDialog showAccountList(Activity activity, BaseAdapter adapter) {
        // Same pattern as showRealNameTypeList, plus a return row that only dismisses. The caller
        // gets the dialog back to close it after a pick.
        CommonDialog commonDialog = new CommonDialog.Builder(activity)
                .setView(Ry.layout.tysdkn_login_dialog_account_list)
                .setWidth(DimensionUtil.dip2px(activity, 330))
                .setHeight(DimensionUtil.dip2px(activity, 300))
                .setGravity(Gravity.CENTER)
                .create();
        RelativeLayout closeRl = commonDialog.getView(Ry.id.tysdkn_return_rl);
        ListView listView = commonDialog.getView(Ry.id.tysdkn_dialog_account_listview);
        listView.setCacheColorHint(Color.TRANSPARENT);
        listView.setPadding(DimensionUtil.dip2px(activity,5),0, DimensionUtil.dip2px(activity,5),0);
        listView.setAdapter(adapter);
        listView.setCacheColorHint(Color.TRANSPARENT);
        closeRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                commonDialog.dismiss();
            }
        });
        commonDialog.show();
        return commonDialog;
    }

    /**
     * 设置昵称
     */
    public static void setNameDialog(final Activity activity, final String name, final View.OnClickListener listener) {
        // Uses a plain AlertDialog with an EditText built in code. Confirm passes the trimmed name
        // as the tag of a new View. Cancel has no handler, so the dialog simply closes.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        final EditText nameEdit = new EditText(activity);
        nameEdit.setText(name + "");
        builder.setTitle("设置昵称")
                .setView(nameEdit)
                .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        String nameStr = nameEdit.getText().toString().trim();
                        if (listener != null) {
                            View mv = new View(activity);
                            mv.setTag(nameStr);
                            listener.onClick(mv);
                        }
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    /**
     * 展示输入框dialog
     */
    public static void showInputLyaout(Context context, String content, String hint, int type, String btnText, View.OnClickListener listener) {
        // Full width, 300 dp high and pinned to the top. The type codes match showAddidLyaout, but
        // no input filters are set here.
        final CommonDialog commonDialog = new CommonDialog.Builder(context)
                .setView(Ry.layout.tysdkn_dialog_inputtext)
                .setWidth(FrameLayout.LayoutParams.MATCH_PARENT)
                .setHeight(DimensionUtil.dip2px(context, 300))
                .setGravity(Gravity.TOP)
                .create();
        final EditText inputEt = commonDialog.getView(Ry.id.tysdkn_dialog_input_et);
        switch (type) {
            case 1:
                inputEt.setInputType(InputType.TYPE_CLASS_NUMBER);

                break;
            case 2:
                inputEt.setInputType(InputType.TYPE_TEXT_FLAG_CAP_WORDS);

                break;
            case 3:
                inputEt.setInputType(InputType.TYPE_CLASS_TEXT);
                break;
        }
        inputEt.setText(content + "");
        inputEt.setHint(hint + "");
        inputEt.setFocusable(true);
        if (!TextUtils.isEmpty(content) && content.length() > 0) {
            inputEt.setSelection(content.length());
        }
        inputEt.setFocusableInTouchMode(true);
        View cancelView = commonDialog.getView(Ry.id.tysdkn_dialog_inputtext_nvi);
        TextView confirmTv = commonDialog.getView(Ry.id.tysdkn_dialog_inputtext_pos);
        confirmTv.setText(btnText + "");
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                commonDialog.dismiss();
            }
        });
        confirmTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog closes first. The trimmed text then goes to the listener as the tag
                // of a new View.
                commonDialog.dismiss();
                String textStr = inputEt.getText().toString().trim();
                if (listener != null) {
                    View v = new View(context);
                    v.setTag(textStr);
                    listener.onClick(v);
                }
            }
        });
        commonDialog.show();

        // As in showAddidLyaout, focus and the keyboard are requested 200 ms after show, on the
        // main looper.
        Handler setFocusHandle = new Handler(Looper.getMainLooper());
        setFocusHandle.postDelayed(new Runnable() {
            @Override
            public void run() {
                inputEt.requestFocus();
                InputMethodManager imm = (InputMethodManager) inputEt.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(inputEt, 0);
            }
        }, 200);
    }

    
    public static void showRealName(Activity activity, String name, RealNameListener listener) {
        // A null listener returns before anything else, even before cleanDialog, so the open
        // dialogs stay as they are.
        if (listener == null) return;
        cleanDialog();
        if (activity == null) {
            Log.e(TAG, "showLogout: ac is null");
            return;
        }
        final CommonDialog commonDialog = new CommonDialog.Builder(activity)
                .setView(Ry.layout.tysdkn_real_name_dialog)
                .setWidth(DimensionUtil.dip2px(activity, 330))
                .setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setGravity(Gravity.CENTER)
                .setCancelable(false)
                .create();
        // RealNameHandler runs the form. Close and success report to the listener and then
        // dismiss. Failure only reports, so the dialog stays open for another try.
        new RealNameHandler(activity, name, commonDialog.getView(Ry.id.tysdkn_dialog_real_name_root), new RealNameCallBack() {
            @Override
            public void onClose() {
                listener.onClose();
                commonDialog.dismiss();
            }

            @Override
            public void onFail() {
                listener.onFail();
            }

            @Override
            public void onSuccess() {
                listener.onSuccess();
                commonDialog.dismiss();
            }
        });
        commonDialog.show();
        sDialogs.add(commonDialog);

    }

    /**
     * Same flow as the other overload, except that RealNameSkipHandler also receives enforce.
     */
    public static void showRealName(Activity activity, String name, boolean enforce, RealNameListener listener) {
        if (listener == null) return;
        cleanDialog();
        if (activity == null) {
            Log.e(TAG, "showLogout: ac is null");
            return;
        }
        final CommonDialog commonDialog = new CommonDialog.Builder(activity)
                .setView(Ry.layout.tysdkn_real_name_dialog)
                .setWidth(DimensionUtil.dip2px(activity, 330))
                .setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setGravity(Gravity.CENTER)
                .setCancelable(false)
                .create();
        // Callback order matches the other overload: close and success dismiss after reporting,
        // failure keeps the dialog.
        new RealNameSkipHandler(activity, name, enforce, commonDialog.getView(Ry.id.tysdkn_dialog_real_name_root), new RealNameCallBack() {
            @Override
            public void onClose() {
                listener.onClose();
                commonDialog.dismiss();
            }

            @Override
            public void onFail() {
                listener.onFail();
            }

            @Override
            public void onSuccess() {
                listener.onSuccess();
                commonDialog.dismiss();
            }
        });
        commonDialog.show();
        sDialogs.add(commonDialog);

    }


    /**
     * A null listener returns before cleanDialog. The tip itself is not added to sDialogs.
     */
    public static void showRealNameTip(final Activity activity, final RealNameTipListener listener) {
        if (listener == null) return;
        cleanDialog();
        final CommonDialog commonDialog = new CommonDialog.Builder(activity)
                .setView(Ry.layout.tysdkn_real_name_tip_dialog)
                .setWidth(DimensionUtil.dip2px(activity, 250))
                .setHeight(DimensionUtil.dip2px(activity, 230))
                .setGravity(Gravity.CENTER)
                .setCancelable(false)
                .create();
        TextView contentTv = commonDialog.getView(Ry.id.tysdkn_real_name_content_tv);
        TextView iSeeTv = commonDialog.getView(Ry.id.tysdkn_real_name_i_see_tv);
        TextView perfectTv = commonDialog.getView(Ry.id.tysdkn_real_name_prefect_tv);
        // Html.fromHtml turns the font tag into a coloured span around the middle clause.
        contentTv.setText(Html.fromHtml("按照政府部门关于实名注册的需求，<font color='#F4340E'> 在您未绑定有效身份信息之前 </font>充值服务收到限制，敬请谅解。"));
        iSeeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both buttons call the listener before dismissing, so the listener runs while the
                // tip is still on screen.
                listener.onISee();
                commonDialog.dismiss();
            }
        });
        perfectTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onPerfect();
                commonDialog.dismiss();
            }
        });
        commonDialog.show();

    }

    public static void showRechargeLimitTip(Activity activity) {
        // Clears the tracked dialogs, but this tip is never added to sDialogs.
        cleanDialog();
        final CommonDialog commonDialog = new CommonDialog.Builder(activity)
                .setView(Ry.layout.tysdkn_recharge_limit_tip_dialog)
                .setWidth(DimensionUtil.dip2px(activity, 250))
                .setHeight(DimensionUtil.dip2px(activity, 230))
                .setGravity(Gravity.CENTER)
                .setCancelable(false)
                .create();

        commonDialog.getView(Ry.id.tysdkn_recharge_limit_i_see_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // cleanDialog closes the other tracked windows, and the explicit dismiss closes
                // this untracked tip.
                cleanDialog();
                commonDialog.dismiss();
            }
        });

        commonDialog.show();

    }


    /**
     * Camera and album call their listener with a null view after closing. Cancel only closes.
     * Null listeners are skipped.
     */
    public static void showChoosePhoto(Activity activity, String title, final View.OnClickListener cameraListener, final View.OnClickListener albumListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle(title + "")
                .setMessage("选择获取头像方式")
                .setPositiveButton("相机", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        if (cameraListener != null) {
                            cameraListener.onClick(null);
                        }
                    }
                })
                .setNeutralButton("相册", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        if (albumListener != null) albumListener.onClick(null);


                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                });

        builder.show();


    }

    public static void showStatus(final Context context, String title, final String positive, final String negative, final View.OnClickListener listener) {

        // Empty or null labels fall back to the defaults, and the tag passed to the listener
        // equals the label shown. One listener can therefore tell the buttons apart by tag:
        // positive null gives the tag "确认".
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(title + "")
                .setPositiveButton(TextUtils.isEmpty(positive) ? "确认" : positive, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        if (listener != null) {
                            View view = new View(context);
                            view.setTag(TextUtils.isEmpty(positive) ? "确认" : positive);
                            listener.onClick(view);
                        }
                    }
                })
                .setNegativeButton(TextUtils.isEmpty(negative) ? "取消" : negative, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        if (listener != null) {
                            View view = new View(context);
                            view.setTag(TextUtils.isEmpty(negative) ? "取消" : negative);
                            listener.onClick(view);
                        }
                    }
                });
        builder.show();


    }

    public static void showFloastViewTip(Activity activity, final View.OnClickListener listener) {
        // Reuses the permission layout and relabels its message and buttons for closing the float
        // button.
        final CommonDialog commonDialog = new CommonDialog.Builder(activity)
                .setView(Ry.layout.tysdkn_permission_tips)
                .setWidth(DimensionUtil.dip2px(activity, 250))
                .setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setGravity(Gravity.CENTER)
                .create();
        ((TextView) commonDialog.getView(Ry.id.tysdkn_logout_iv)).setText("关闭悬浮按钮后，可摇晃手机或重新登录开启悬浮按钮");
        TextView real_name_i_see_tv = commonDialog.getView(Ry.id.tysdkn_real_name_i_see_tv);
        TextView permission_Ok_tv = commonDialog.getView(Ry.id.tysdkn_permission_Ok_tv);
        permission_Ok_tv.setText("关闭");
        real_name_i_see_tv.setText("取消");
        // The close button calls the listener with null before dismissing. The cancel button only
        // dismisses.
        permission_Ok_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) listener.onClick(null);
                commonDialog.dismiss();
            }
        });
        real_name_i_see_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                commonDialog.dismiss();
            }
        });
        commonDialog.show();

    }

    /**
     * Not cancelable, so only the two buttons close it. The OK button calls the listener with null
     * before dismissing.
     */
    public static void showPermissionTip(Activity activity, final View.OnClickListener listener) {
        final CommonDialog commonDialog = new CommonDialog.Builder(activity)
                .setView(Ry.layout.tysdkn_permission_tips)
                .setWidth(DimensionUtil.dip2px(activity, 250))
                .setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setGravity(Gravity.CENTER)
                .setCancelable(false)
                .create();
        commonDialog.getView(Ry.id.tysdkn_permission_Ok_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) listener.onClick(null);
                commonDialog.dismiss();
            }
        });
        commonDialog.getView(Ry.id.tysdkn_real_name_i_see_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                commonDialog.dismiss();
            }
        });
        commonDialog.show();
        TextView iSeeTv = commonDialog.getView(Ry.id.tysdkn_real_name_i_see_tv);
        commonDialog.djs(iSeeTv);

    }

    /**
     * 浮窗弹框
     */
    public static void showFloatLayout(final Activity activity) {

        // Closes tracked windows first, then marks the float view as showing its menu. The popup's
        // dismiss listener undoes that mark and notifies the float manager's listener when one is
        // set.
        cleanDialog();
        final boolean land = TYRUtils.appisLand(activity);
        FloatWindowView.getInstance(activity).setShowLayout(true);
        final View popupView = LayoutInflater.from(activity).inflate(Ry.layout.tysdkn_float_layout, null);
        final PopupWindow popupWindow = new PopupWindow(popupView, DimensionUtil.dip2px(activity, 230), ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setOutsideTouchable(true);
        // The slide-in animation matches the side the float button sits on.
        popupWindow.setAnimationStyle(FloatWindowUtils.isLeftDirection() ? Ry.style.tysdkn_showPopupLeftAnimation : Ry.style.tysdkn_showPopupRightAnimation);
        popupWindow.setContentView(popupView);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                FloatWindowView.getInstance(activity).setShowLayout(false);
                if (FloatWindowUtils.mFloatWindowManager != null && FloatWindowUtils.mFloatWindowManager.floatListener != null) {
                    FloatWindowUtils.mFloatWindowManager.floatListener.notifyFloat();
                }
            }
        });
        // The popup is shown from a pre-draw callback on the float view rather than right away, so
        // the float view's screen position is read at drawing time. The listener removes itself
        // after the first show.
        FloatWindowView.getInstance(activity).getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

            @Override
            public boolean onPreDraw() {
                if (FloatWindowView.getInstance(activity).getViewTreeObserver().isAlive()) {
                    int[] floatLocation = new int[2];
                    int[] popupLocation = new int[2];
                    FloatWindowView.getInstance(activity).getLocationOnScreen(floatLocation);
                    popupView.getLocationOnScreen(popupLocation);

                    // Measuring with UNSPECIFIED specs gives the popup's natural size before it is
                    // on screen.
                    int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                    int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                    popupView.measure(widthSpec, heightSpec);
                    int width = popupView.getMeasuredWidth();
                    int height = popupView.getMeasuredHeight();
                    // On the left side, x is a quarter of the popup width. On the right side, x
                    // puts the popup to the left of the float button. Portrait raises y by height
                    // / 2.7, landscape by 25 px. Example, portrait right, float at (1000, 800),
                    // popup 600 by 540: x = 1000 - 600 - 10 = 390, y = 800 - 200 = 600.
                    if (FloatWindowUtils.isLeftDirection()) {
                        if (!land) {
                            popupWindow.showAtLocation(popupView, Gravity.NO_GRAVITY, width / 4, floatLocation[1] - (int) (height / 2.7));
                        } else {
                            popupWindow.showAtLocation(popupView, Gravity.NO_GRAVITY, width / 4, floatLocation[1] - 25);
                        }
                    } else {
                        if (!land) {
                            popupWindow.showAtLocation(popupView, Gravity.NO_GRAVITY, floatLocation[0] - width - 10, floatLocation[1] - (int) (height / 2.7));
                        } else {
                            // Landscape on the right leaves a gap of a fifth of the popup width:
                            // float x 1000 and width 600 give (int) 280.0 = 280.
                            popupWindow.showAtLocation(popupView, Gravity.NO_GRAVITY, (int)(floatLocation[0] - width*1.2), floatLocation[1] - 25);
                        }

                    }
                    FloatWindowView.getInstance(activity).getViewTreeObserver().removeOnPreDrawListener(this);
                }
                // Returning true lets the current draw go ahead.
                return true;
            }
        });
        // FloatLayoutHandler wires the menu items inside the popup view.
        new FloatLayoutHandler(popupView, activity);
        // Tracked so that the next cleanDialog dismisses the popup, which in turn fires the
        // dismiss listener above.
        popupWindows.add(popupWindow);
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }


    /**
     * 忘记密码弹框
     */
    public static void forgetPwd(final Activity activity) {
        // Returns silently for a null activity. The main-looper handler is used only to delay the
        // dismiss.
        Handler handler = new Handler(Looper.getMainLooper());
        if (activity == null) {
            Log.e(TAG, "showLogout: ac is null");
            return;
        }

        final CommonDialog commonDialog = new CommonDialog.Builder(activity)
                .setView(Ry.layout.tysdkn_dialog_forget)
                .setWidth(DimensionUtil.dip2px(activity, 330))
                .setHeight(FrameLayout.LayoutParams.WRAP_CONTENT)
                .setGravity(Gravity.CENTER)
                .setCancelable(false)
                .setNoTitle(true)
                .create();

        ForgetHandler forgetHandler = new ForgetHandler(commonDialog.getView(Ry.id.tysdkn_dialog_forget_root),activity, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // When ForgetHandler reports completion, the dialog closes 100 ms later on the
                // main thread rather than at once.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        commonDialog.dismiss();
                    }
                }, 100);


            }
        });
        commonDialog.show();
        // Tracked, so cleanDialog also closes it.
        sDialogs.add(commonDialog);
    }

    public static void showWebview(final Activity activity, String title, String url, String token) {
        if (activity == null) {
            Log.e(TAG, "showWebview: ac is null");
            return;
        }
        // Switches off the quick-login preference before the page opens.
        PreferencesUtils.saveisShowQuikLogin(activity, false);
        final CommonDialog commonDialog = new CommonDialog.Builder(activity, Ry.style.tysdkn_dialog2)
                .setView(Ry.layout.tysdkn_dialog_wb)
                .setWidth(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setGravity(Gravity.CENTER)
                .create();
        ProgressWebView wv = commonDialog.getView(Ry.id.tysdkn_dialog_wb);
        ImageView imageView = commonDialog.getView(Ry.id.tysdkn_close_iv);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                commonDialog.dismiss();
            }
        });
        TextView titleTV = new TextView(activity);
        // WebHandler loads url with token into the progress WebView. Its close callback dismisses
        // this dialog.
        new WebHandler(activity, wv, url, titleTV, token, new WebHandler.OnWBClose() {
            @Override
            public void onClose() {
                commonDialog.dismiss();
                // Closing the page reopens the logging-in dialog with the account and password
                // last stored by showlogining and the listener last stored by the public
                // showlogin.
                Dialogs.showlogining(activity, accountName, password, onLoginListener);

            }
        });
        commonDialog.show();
        sDialogs.add(commonDialog);

    }

    public static void showlogin(Activity activity, final OnLoginListener listener) {
        // Only this overload stores the listener for reuse. The package-level overload with name
        // and password does not.
        onLoginListener=listener;
        Dialogs.showlogin(activity, listener, "", "");
    }

    /**
     * 登录弹框
     */
    static void showlogin(Activity activity, final OnLoginListener listener, String name, String pwd) {
        LG.e("showlogin", name);
        // cleanDialog runs before the null check, so open tracked dialogs close even when activity
        // is null.
        cleanDialog();
        Handler handler = new Handler(Looper.getMainLooper());
        if (activity == null) {
            Log.e(TAG, "showLogout: ac is null");
            return;
        }


        final CommonDialog loginDialog = new CommonDialog.Builder(activity)
                .setView(Ry.layout.tysdkn_login_dialog)
                .setWidth(DimensionUtil.dip2px(activity, 330))
                .setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setGravity(Gravity.CENTER)
                .setCancelable(false)
                .create();

        // LoginHandler prefills the form with name and pwd. LoginDialogCallBack gets the
        // main-looper handler, the dialog, the activity and the listener to act on the form's
        // result.
        new LoginHandler(loginDialog.getView(Ry.id.tysdkn_login_root), activity, name, pwd,
                new LoginDialogCallBack(handler, loginDialog, activity, listener));
        loginDialog.show();
        sDialogs.add(loginDialog);

    }

    /**
     * Shows a generated account and password. The record button saves an image of the login root
     * to the gallery, and the enter button starts login with the values shown.
     */
    private static void showloginAuto(OnkeyUser onkeyUser, final Activity activity, final OnLoginListener listener) {


        final CommonDialog loginDialog = new CommonDialog.Builder(activity)
                .setView(Ry.layout.tysdkn_login_dialog_auto)
                .setWidth(DimensionUtil.dip2px(activity, 350))
                .setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setGravity(Gravity.CENTER)
                .setCancelable(false)
                .create();
        loginDialog.show();
        loginDialog.findViewById(Ry.id.tysdkn_tv_auto_recode).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    AppUtils.saveImageToGallery(activity, loginDialog.getView(Ry.id.tysdkn_login_root));
                } catch (Exception e) {
                    Toast.makeText(activity, "截屏保存失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
        TextView accountTv = loginDialog.findViewById(Ry.id.tysdkn_tv_auto_account);
        TextView pwdTv = loginDialog.findViewById(Ry.id.tysdkn_tv_auto_password);
        accountTv.setText(onkeyUser.getUsername());
        pwdTv.setText(onkeyUser.getPassword());
        loginDialog.findViewById(Ry.id.tysdkn_tv_auto_enter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Reads the credentials back from the text views, so login uses exactly what is
                // displayed.
                Dialogs.showlogining(activity, accountTv.getText().toString(), pwdTv.getText().toString(), listener);
            }
        });

        sDialogs.add(loginDialog);


    }

    /**
     * 登录中弹框
     */
    static void showlogining(Activity activity, String name, String pwd, OnLoginListener listener) {
        // The credentials are stored before anything else, even when activity is null, so
        // showWebview's close can replay them later.
        accountName=name;
        password=pwd;
        cleanDialog();
        if (activity == null) {
            Log.e(TAG, "showLogout: ac is null");
            return;
        }

        final CommonDialog loginingDialog = new CommonDialog.Builder(activity)
                .setView(Ry.layout.tysdkn_logining_dialog)
                .setWidth(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setGravity(Gravity.TOP)
                .setCancelable(false)
                .create();
        // LoginingHandler gets three callbacks: cancel, the wrapped result listener and the
        // need-auth callback. Each is built with the activity, this dialog and the listener.
        LoginingHandler loginingHandler = new LoginingHandler(loginingDialog.getView(Ry.id.tysdkn_dialog_logining_root), activity, name, pwd,
                new QuickLoginCancelListener(activity,
                        loginingDialog, listener), new LoginListenerWrapper(listener,
                activity, loginingDialog), new NeedAuthCallBack(activity, loginingDialog, listener));
        loginingDialog.show();
        // The dismiss listener clears every callback and message on the handler's mHandler, so no
        // queued login step runs after the dialog is gone.
        final Handler loginHandler = loginingHandler.mHandler;
        loginingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (loginHandler != null) {
                    loginHandler.removeCallbacksAndMessages(null);
                }
            }
        });
        sDialogs.add(loginingDialog);
    }

    /**
     * Shows an animated progress box. No reference is kept in sDialogs or returned.
     */
    public static void showCheckPayProgress(Context context) {
        final CommonDialog progressDialog = new CommonDialog.Builder(context, Ry.style.tysdkn_dialog2)
                .setView(Ry.layout.tysdkn_dialog_checkpay_progress)
                .setWidth(DimensionUtil.dip2px(context, 250))
                .setHeight(DimensionUtil.dip2px(context, 130))
                .setGravity(Gravity.CENTER)
                .showAnimation(Ry.style.tysdkn_dialogWindowAnim)
                .create();
        progressDialog.show();

    }

    /**
     * Both buttons pass the clicked view, so the listener can tell them apart by id. The listener
     * is used without a null check, so callers must pass one.
     */
    public static void showCheckPayResult(Context context, final View.OnClickListener listener) {
        final CommonDialog checkPayDialog = new CommonDialog.Builder(context, Ry.style.tysdkn_dialog2)
                .setView(Ry.layout.tysdkn_dialog_checkpay)
                .setWidth(DimensionUtil.dip2px(context, 250))
                .setHeight(DimensionUtil.dip2px(context, 130))
                .setGravity(Gravity.CENTER)
                .setCancelable(false)
                .showAnimation(Ry.style.tysdkn_dialogWindowAnim)
                .create();
        checkPayDialog.getView(Ry.id.tysdkn_tv_cancel)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onClick(v);
                        checkPayDialog.dismiss();
                    }
                });
        checkPayDialog.getView(Ry.id.tysdkn_tv_go_app)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onClick(v);
                        checkPayDialog.dismiss();
                    }
                });
        checkPayDialog.show();

    }

    /**
     * 开通免密支付弹框
     */
    public static void densityFreeDialog(final Context context, final PayPassCallBack callBack) {
        // Returns silently for a null context. Not cancelable, so only the open and close buttons
        // end it.
        if (context == null) {
            Log.e(TAG, "showTYPayPassDialog: ac is null");
            return;
        }
        final CommonDialog dialog = new CommonDialog.Builder(context, Ry.style.tysdkn_dialog2)
                .setView(Ry.layout.tysdkn_dialog_density_free)
                .setWidth(DimensionUtil.dip2px(context, 230))
                .setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setGravity(Gravity.CENTER)
                .setCancelable(false)
                .create();
        final EditText passEt = dialog.getView(Ry.id.tysdkn_dialog_pay_pass);
        dialog.getView(Ry.id.tysdkn_dialog_open_density_free_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String pass = passEt.getText().toString().trim();
                // An empty password shows a toast and keeps the dialog open. Otherwise
                // callBack.pay runs before the dismiss.
                if (TextUtils.isEmpty(pass)) {
                    Toast.makeText(context, "密码不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (callBack != null) {
                    callBack.pay(pass);
                }
                dialog.dismiss();
            }
        });
        dialog.getView(Ry.id.tysdkn_dialog_pay_close_rl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * 免密支付确认弹框
     */
    public static void showTYPayNoSecretDialog(Context context, String money, final NoSecretPayCallBack callBack) {
        // Returns early when callBack is null, so the click handlers below can call it without
        // checks.
        if (context == null || callBack == null) {
            Log.e(TAG, "showTYPayPassDialog: ac is null");
            return;
        }
        final CommonDialog dialog = new CommonDialog.Builder(context, Ry.style.tysdkn_dialog2)
                .setView(Ry.layout.tysdkn_dialog_typay_no_secret)
                .setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                .setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setGravity(Gravity.CENTER)
                .create();
        dialog.getView(Ry.id.tysdkn_go_pass_manager_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both actions call the callback first and then dismiss. The close button only
                // dismisses.
                callBack.goPassManager();
                dialog.dismiss();
            }
        });
        dialog.getView(Ry.id.tysdkn_dialog_no_secret_confirm_pay_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callBack.confirmPay();
                dialog.dismiss();
            }
        });
        TextView moneyTv = dialog.getView(Ry.id.tysdkn_dialog_pay_no_secret_money_tv);
        moneyTv.setText(money);
        dialog.getView(Ry.id.tysdkn_dialog_pay__no_secret_close_rl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * 支付密码弹框
     *
     * @param isTyb true 显示币种单位，false 显示金额符号
     */
    public static void showTYPayPassDialog(final Context context, String money, boolean isTyb, final PayPassCallBack callBack) {
        if (context == null) {
            Log.e(TAG, "showTYPayPassDialog: ac is null");
            return;
        }
        final CommonDialog dialog = new CommonDialog.Builder(context, Ry.style.tysdkn_dialog2)
                .setView(Ry.layout.tysdkn_dialog_typay_pass)
                .setWidth(DimensionUtil.dip2px(context, 230))
                .setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setGravity(Gravity.CENTER)
                .create();
        EditText passEt = dialog.getView(Ry.id.tysdkn_dialog_pay_pass);
        final PasswordEditText passwordEdt = dialog.getView(Ry.id.tysdkn_passwordEdt);
        final CheckBox autoPayCb = dialog.getView(Ry.id.tysdkn_cb_self_auto_pay_cb);
        RelativeLayout autoPayRl = dialog.getView(Ry.id.tysdkn_self_auto_pay_rl);
        // The box starts unticked, but TYAppService.isNoSecret is not reset here, so the first tap
        // flips whatever value the flag already held.
        autoPayCb.setChecked(false);
        autoPayRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TYAppService.isNoSecret = !TYAppService.isNoSecret;
                autoPayCb.setChecked(TYAppService.isNoSecret);
                Log.w("TYYSDK", "TYAppService.isNoSecret 2222 : " + TYAppService.isNoSecret);
            }
        });
        dialog.getView(Ry.id.tysdkn_dialog_pay_goto).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The password is read from the PasswordEditText. An empty value shows a toast and
                // keeps the dialog open.
                String pass = passwordEdt.getText().toString().trim();
                if (TextUtils.isEmpty(pass)) {
                    Toast.makeText(context, "密码不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (callBack != null) {
                    callBack.pay(pass);
                }
                dialog.dismiss();
            }
        });
        dialog.getView(Ry.id.tysdkn_dialog_pay_nopass).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (callBack != null) {
                    // The forgot-password action reports to the callback and then closes.
                    callBack.forget();
                }
                dialog.dismiss();
            }
        });
        TextView moneyTv = dialog.getView(Ry.id.tysdkn_dialog_pay_money);
        moneyTv.setText(money);
        dialog.getView(Ry.id.tysdkn_dialog_pay_close_rl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Close dismisses first and then calls callBack.close(), the reverse of pay and
                // forget.
                dialog.dismiss();
                if (callBack != null) {
                    callBack.close();
                }
            }
        });
        TextView yubiTv = dialog.getView(Ry.id.tysdkn_dialog_yubi_tv);
        TextView symbolTv = dialog.getView(Ry.id.tysdkn_dialog_symbol_tv);
        // For isTyb the amount is dark with the unit label shown; otherwise it is red with the
        // currency symbol shown.
        if (isTyb) {
            moneyTv.setTextColor(Color.parseColor("#111111"));
            yubiTv.setVisibility(View.VISIBLE);
            symbolTv.setVisibility(View.GONE);
        } else {
            symbolTv.setVisibility(View.VISIBLE);
            yubiTv.setVisibility(View.GONE);
            moneyTv.setTextColor(Color.parseColor("#FF4747"));
        }
        dialog.show();
    }

    /**
     * 公共加载框
     */
    public static CommonDialog showLoadingDialog(Activity activity) {
        // Closes tracked dialogs and tracks the new one, so the next cleanDialog hides this
        // loading box too.
        cleanDialog();
        CommonDialog commonDialog = new CommonDialog.Builder(activity)
                .setView(Ry.layout.tysdkn_dialog_loading_dialog)
                .setCancelable(false)
                .setWidth(DimensionUtil.dip2px(activity, 150))
                .setHeight(DimensionUtil.dip2px(activity, 120))
                .setGravity(Gravity.CENTER)
                .create();
        // A failing show is only logged. The dialog is still tracked and returned.
        try {
            commonDialog.show();
        } catch (Exception e) {
            Log.e(TAG, "showLoadingDialog: show");
        }
        sDialogs.add(commonDialog);
        return commonDialog;
    }

    public static void showLoginAccount(final Activity activity, final List<UserInfo> users) {
        // Needs at least one saved user; the first one is preselected.
        if (users == null || users.size() <= 0) {
            return;
        }
        cleanDialog();
        final CommonDialog loginDialog = new CommonDialog.Builder(activity)
                .setView(Ry.layout.tysdkn_login_account_dialog)
                .setWidth(DimensionUtil.dip2px(activity, 330))
                .setHeight(DimensionUtil.dip2px(activity, 230))
                .setGravity(Gravity.CENTER)
                .create();
        final RelativeLayout closeRl = loginDialog.getView(Ry.id.tysdkn_login_account_return_rl);
        final TextView showTv = loginDialog.getView(Ry.id.tysdkn_login_account_commit_tv);
        LinearLayout changeLl = loginDialog.getView(Ry.id.tysdkn_input_account_root_ll);
        final TextView accountNameTv = loginDialog.getView(Ry.id.tysdkn_login_account_username_tv);
        // A one-element array lets the listeners below replace the picked user, because locals
        // used inside anonymous classes must stay effectively final.
        final UserInfo[] picked = {users.get(0)};
        showTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loginDialog.dismiss();
                // Login uses the name shown with the stored password of the picked user. The result
                // goes to the listener stored by the public showlogin.
                showlogining(activity, accountNameTv.getText().toString(), picked[0].password, onLoginListener);
            }
        });
        // The shown name starts as the first user's, matching picked[0].
        accountNameTv.setText(users.get(0).username);

        closeRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loginDialog.dismiss();
                // Close switches off quick login and opens the normal login with the listener
                // stored by the public showlogin.
                PreferencesUtils.saveisShowQuikLogin(activity, false);
                Dialogs.showlogin(activity, onLoginListener);

            }
        });
        changeLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the list with an AccountListAdapter built over the same users. Delete does
                // nothing here, and a pick closes the list.
                AccountListAdapter adapter = new AccountListAdapter(users, activity, false);
                final CommonDialog commonDialog = showTrumpetList(activity, adapter);
                adapter.setOnclick(new AccountListAdapter.Onclick() {
                    @Override
                    public void onDelete(UserInfo user) {

                    }

                    @Override
                    public void onClick(UserInfo user) {

                        commonDialog.dismiss();
                        // Picking an account changes the name shown and the password sent.
                        picked[0] = user;
                        accountNameTv.setText(user.username);

                    }
                });
            }
        });

        loginDialog.show();

    }


    /**
     * Same pattern as showAccountList with the detection layout. The return row only dismisses,
     * and the shown dialog is returned.
     */
    public static CommonDialog showDetectionList(Activity activity, BaseAdapter adapter) {
        CommonDialog commonDialog = new CommonDialog.Builder(activity)
                .setView(Ry.layout.tysdkn_login_dialog_detection_list)
                .setWidth(DimensionUtil.dip2px(activity, 330))
                .setHeight(DimensionUtil.dip2px(activity, 300))
                .setGravity(Gravity.CENTER)
                .create();
        RelativeLayout closeRl = commonDialog.getView(Ry.id.tysdkn_return_rl);
        ListView listView = commonDialog.getView(Ry.id.tysdkn_dialog_detection_listview);
        listView.setPadding(DimensionUtil.dip2px(activity,5),0, DimensionUtil.dip2px(activity,5),0);

        listView.setAdapter(adapter);
        listView.setCacheColorHint(Color.TRANSPARENT);
        closeRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                commonDialog.dismiss();
            }
        });
        commonDialog.show();
        return commonDialog;
    }

    /**
     * Same pattern with the trumpet layout. showLoginAccount uses it for account picking and
     * dismisses it after a pick.
     */
    public static CommonDialog showTrumpetList(Activity activity, BaseAdapter adapter) {
        CommonDialog commonDialog = new CommonDialog.Builder(activity)
                .setView(Ry.layout.tysdkn_login_dialog_trumpet_list)
                .setWidth(DimensionUtil.dip2px(activity, 330))
                .setHeight(DimensionUtil.dip2px(activity, 300))
                .setGravity(Gravity.CENTER)
                .create();
        RelativeLayout closeRl = commonDialog.getView(Ry.id.tysdkn_trumpet_return_rl);
        ListView listView = commonDialog.getView(Ry.id.tysdkn_dialog_trumpet_listview);
        listView.setCacheColorHint(Color.TRANSPARENT);
        listView.setPadding(DimensionUtil.dip2px(activity,5),0, DimensionUtil.dip2px(activity,5),0);
        listView.setAdapter(adapter);
        listView.setCacheColorHint(Color.TRANSPARENT);
        closeRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                commonDialog.dismiss();
            }
        });
        commonDialog.show();
        return commonDialog;
    }

    /**
     * The width is 85% of the screen's short side. Both buttons call the listener, when one is
     * given, before dismissing.
     */
    public static void showTrumpetDialog(Context context, OnSwitchTrumpetListener listener) {
        boolean isLand = AppUtils.isLand(context);
        int shortSide = isLand ? DimensionUtil.getHeight(context) : DimensionUtil.getWidth(context);
        int width = (int) (shortSide * 0.85);
        final CommonDialog commonDialog = new CommonDialog.Builder(context)
                .setView(Ry.layout.tysdkn_switch_trumpet_dialog)
                .setWidth(width)
                .setHeight(FrameLayout.LayoutParams.WRAP_CONTENT)
                .setGravity(Gravity.CENTER)
                .create();

        commonDialog.getView(Ry.id.tysdkn_dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.cancel();
                }
                commonDialog.dismiss();
            }
        });
        commonDialog.getView(Ry.id.tysdkn_dialog_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.confirm();
                }
                commonDialog.dismiss();

            }
        });
        commonDialog.show();

    }

    public static void showGoAPPDialog(final Context context, final Intent intent) {

        final CommonDialog commonDialog = new CommonDialog.Builder(context, Ry.style.tysdkn_dialog2)
                .setView(Ry.layout.tysdkn_dialog_go_app)
                .setWidth(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setGravity(Gravity.CENTER)
                .showAnimation(Ry.style.tysdkn_dialogWindowAnim)
                .create();
        commonDialog.getView(Ry.id.tysdkn_tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commonDialog.dismiss();
            }
        });
        commonDialog.getView(Ry.id.tysdkn_tv_go_app).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The intent starts only when AppUtils.getTyAppVerCode reports at least 2031. For
                // example, 2030 shows a toast instead. The dialog closes either way.
                if (AppUtils.getTyAppVerCode(context) < 2031) {
                    AppUtils.show(context, "您的示例平台app未升级至最新版或功能暂未开放");
                } else {
                    context.startActivity(intent);
                }
                commonDialog.dismiss();
            }
        });
        commonDialog.show();
    }


}
