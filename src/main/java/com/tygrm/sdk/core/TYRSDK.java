/*
 * One process-wide instance holds the current activity, the listener from the latest TYRInit, and
 * the init and login state. TYRInit has to run first, because it sets the listener and activity
 * that login, pay and reportedRoleInfo read; the lifecycle methods keep the activity current
 * afterwards. Every answer goes out through a helper that takes the listener at report time and
 * posts to a main-thread handler. A round counter keeps init to one answer, a fresh listener
 * object per call does the same for pay, and the login flag does it for logout.
 */
package com.tygrm.sdk.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.sdk.tysdk.TYSDKManager;
import com.sdk.tysdk.bean.ErrorMsg;
import com.sdk.tysdk.bean.LoginSucParam;
import com.sdk.tysdk.bean.NewInitSdkBean;
import com.sdk.tysdk.bean.PaymentCallbackInfo;
import com.sdk.tysdk.bean.PaymentErrorMsg;
import com.sdk.tysdk.bean.RealNameInfo;
import com.sdk.tysdk.bean.TYParam;
import com.sdk.tysdk.bean.TYPayParam;
import com.sdk.tysdk.handle.NetHandler;
import com.sdk.tysdk.interfaces.InitSDKListener;
import com.sdk.tysdk.interfaces.NeedLogoutCallBack;
import com.sdk.tysdk.interfaces.OnLoginListener;
import com.sdk.tysdk.interfaces.OnPaymentListener;
import com.sdk.tysdk.interfaces.SwitchAccountCallBack;
import com.sdk.tysdk.interfaces.UserLoginOutFinishCallBack;
import com.sdk.tysdk.interfaces.YSXYCall;
import com.sdk.tysdk.ui.TYAppService;
import com.sdk.tysdk.utils.FloatWindowUtils;
import com.sdk.tysdk.utils.HeartbeatUtils;
import com.sdk.tysdk.utils.UserStatasUtils;
import com.tygrm.sdk.TYRL;
import com.tygrm.sdk.bean.TYRLoginBean;
import com.tygrm.sdk.bean.TYRPayBean;
import com.tygrm.sdk.bean.TYRPayGameParams;
import com.tygrm.sdk.bean.TYRUploadInfo;
import com.tygrm.sdk.cb.ITYRBackCallBack;
import com.tygrm.sdk.cb.TYRSDKListener;
import com.tygrm.sdk.constan.TYRCode;
import com.tygrm.sdk.u.TYRColor;

import java.util.HashMap;

/**
 * Bridge between the channel layer and the TY SDK. Calls go down to TYSDKManager, and the TY
 * callbacks come back up as TYRSDKListener codes (TYRCode). Where TYSDKManager returns with only
 * a toast and no callback, the bridge reports a failure code itself, so the layer above always
 * gets an answer. Every result is posted to the main thread.
 */
public class TYRSDK {

    /**
     * Exact message text that PayListener.paymentError compares to tell a cancel from a failure.
     */
    private static final String PAY_CANCEL_MSG = "取消支付";

    private static TYRSDK sInstance;

    /**
     * Bound to the main looper, so listener calls land on the UI thread whichever thread TY calls
     * back on.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Set by TYRInit, onCreate and onResume, and cleared by onDestroy only for the same activity.
     * login and pay use whatever it holds at call time, even null.
     */
    private Activity mActivity;
    private TYRSDKListener mListener;
    // Each TYRInit starts a new round. Only the first result of the current round is reported.
    private int mInitRound;
    private boolean mInitReported;
    // Set by a TY login success and cleared by the first logout report after it.
    private boolean mLogined;

    private TYRSDK() {
    }

    public static synchronized TYRSDK getInstance() {
        if (sInstance == null) {
            sInstance = new TYRSDK();
        }
        return sInstance;
    }

    /**
     * 初始化. The listener replaces the previous one. When TY init has already succeeded (the
     * re-init after a logout), success is reported at once.
     */
    public void TYRInit(Activity activity, TYRSDKListener listener) {
        // The listener is replaced before any check, so even an early failure below goes to the
        // new listener.
        mListener = listener;
        // A null activity keeps the one held from earlier, so a re-init can pass null once an
        // activity is known.
        if (activity != null) {
            mActivity = activity;
        }
        // Starting a new round drops late answers from the previous one. If round 1's initSDK
        // success arrives after a second TYRInit has set mInitRound to 2, initResult ignores it.
        final int round = ++mInitRound;
        mInitReported = false;
        if (mActivity == null) {
            initResult(round, TYRCode.INIT_FAIL, "activity is null");
            return;
        }
        // Answers at once, without registering listeners or contacting TY again.
        if (TYAppService.sIsInitSuccess) {
            initResult(round, TYRCode.INIT_SUCCESS, "初始化成功");
            return;
        }
        // A TY account switch goes through the same logout path as a game logout, so the layer
        // above hears onSwitchAccount(null) while a login is active.
        TYSDKManager.getInstance().setSwitchAccountListener(new SwitchAccountCallBack() {
            @Override
            public void switchAccount() {
                setSubSDKLogout();
            }
        });
        // The ids come from the manifest. Any id that is not found stays null and is caught by the
        // check below.
        TYParam param = readParam(mActivity);
        TYSDKManager.getInstance().initSDK(mActivity, param, new InitSDKListener() {
            @Override
            public void onSuccess() {
                initResult(round, TYRCode.INIT_SUCCESS, "初始化成功");
            }
        });
        // initSDK only toasts a missing id.
        String missing = TextUtils.isEmpty(param.TY_APPID) ? "TY_APPID is null"
                : TextUtils.isEmpty(param.TY_CLIENTID) ? "TY_CLIENTID is null"
                : TextUtils.isEmpty(param.TY_CLIENTKEY) ? "TY_CLIENTKEY is null" : null;
        // The first missing id is named, in the order appid, client id, client key. If all three
        // are missing, the answer is "TY_APPID is null".
        if (missing != null) {
            initResult(round, TYRCode.INIT_FAIL, missing);
            return;
        }
        // initSDK calls back on success only. The same init request is sent once more here, and
        // its failures (no network, server error, empty answer, an update that cannot be
        // skipped) are reported as init failures.
        NetHandler.sdkInit_justYSXY(mActivity, new YSXYCall() {
            @Override
            public void onError(int code, String msg) {
                initResult(round, TYRCode.INIT_FAIL, msg);
            }

            @Override
            public void onConfig(NewInitSdkBean bean) {
                // A config with no failure reports nothing here. The success answer comes only
                // from initSDK's onSuccess, and whichever answer reaches initResult first for this
                // round wins.
                if (bean == null) {
                    initResult(round, TYRCode.INIT_FAIL, "SDK初始化解析出错");
                } else if (bean.needUpdata() && (bean.forceUpdate != 0 || bean.packageurl == null)) {
                    // Fails only when an update is needed and it is either forced or has no
                    // package url to offer.
                    initResult(round, TYRCode.INIT_FAIL, "请更新游戏");
                }
            }
        });
    }

    /**
     * 登录. TYSDKManager.Login stores the logout callback only when it really opens the login
     * dialog; otherwise (not initialised, no device info, no activity) it just toasts, and a
     * login failure is reported here.
     */
    public void login() {
        final Activity activity = mActivity;
        // A fresh callback object per call lets the check after Login tell, by identity, whether
        // TY stored this call's callback.
        NeedLogoutCallBack logoutCallBack = new NeedLogoutCallBack() {
            @Override
            public void onLoginOut() {
                setSubSDKLogout();
            }
        };
        TYSDKManager.getInstance().Login(activity, new OnLoginListener() {
            @Override
            public void loginSuccess(LoginSucParam param, RealNameInfo realNameInfo) {
                mLogined = true;
                TRCore.tianyuyou_uid = param.mem_id;
                TRCore.tianyuyou_token = param.user_token;
                // The game id comes from TY's app id rather than from the login answer.
                TRCore.tianyuyou_game_id = TYAppService.appid;
                loginResult(TYRCode.LOGIN_SUCCESS, new TYRLoginBean(param.mem_id, param.user_token));
            }

            @Override
            public void loginError(ErrorMsg errorMsg) {
                loginResult(TYRCode.LOGIN_FAIL, null);
            }
        }, logoutCallBack);
        // Compared by reference: if TY's stored callback is any other object, including null, this
        // login never started.
        if (TYSDKManager.mNeedLogoutCallBack != logoutCallBack) {
            TYRL.e("login: TY login not started");
            loginResult(TYRCode.LOGIN_FAIL, null);
        }
    }

    /**
     * 支付. The game's order number travels in attach (the TY pass-through field) and the game's
     * attach in remark. TYSDKManager.Pay stores the listener only when every check passes;
     * otherwise a pay failure with the reason is reported here.
     */
    public void pay(TYRPayGameParams params) {
        final Activity activity = mActivity;
        TYPayParam payParam = new TYPayParam();
        payParam.roleid = params.getRoleid();
        payParam.serverid = params.getServerId();
        payParam.productname = params.getProduct_name();
        payParam.productdesc = params.getProduct_des();
        payParam.money = params.getAmount();
        payParam.attach = params.getCporder_sn();
        payParam.remark = params.getAttach();
        // A new listener per pay keeps one answer per order, and its identity shows below whether
        // TY accepted it.
        PayListener payListener = new PayListener();
        TYSDKManager.getInstance().Pay(activity, payParam, payListener);
        if (TYSDKManager.sOnPaymentListener != payListener) {
            // The refusal goes through the same listener, so its done flag makes it ignore any
            // later TY callback.
            payListener.report(TYRCode.PAY_FAIL, payRefused(activity, payParam));
        }
    }

    /**
     * The reason TYSDKManager.Pay refused, checked in the same order as Pay does.
     */
    private static String payRefused(Activity activity, TYPayParam payParam) {
        // Each check mirrors one of Pay's checks, and the first failing one names the reason. For
        // example, an empty roleid together with an empty serverid gives "roleid is null".
        if (activity == null) {
            return "activity is null";
        }
        if (TextUtils.isEmpty(payParam.roleid)) {
            return "roleid is null";
        }
        if (TextUtils.isEmpty(payParam.serverid)) {
            return "serverid is null";
        }
        if (TextUtils.isEmpty(payParam.productname)) {
            return "productname is null";
        }
        if (TextUtils.isEmpty(payParam.productdesc)) {
            return "productdesc is null";
        }
        if (TextUtils.isEmpty(payParam.attach)) {
            return "attach is null";
        }
        // Only an exact 0 is named here; any other amount passes this check.
        if (payParam.money == 0) {
            return "money is 0";
        }
        // The network check is the only one left.
        return "请检查网络";
    }

    /**
     * One result per pay. The TY listener stays registered after this pay, and TY top-ups report
     * through it too; those later results are not passed on.
     */
    private class PayListener implements OnPaymentListener {

        /**
         * Set by the first report, so a refusal, success, failure or cancel gets through exactly
         * once.
         */
        private boolean done;

        @Override
        public void paymentSuccess(PaymentCallbackInfo info) {
            report(TYRCode.PAY_SUCCESS, info.msg);
        }

        @Override
        public void paymentError(PaymentErrorMsg error) {
            // TY reports a cancel only as a failure with the text "取消支付".
            report(PAY_CANCEL_MSG.equals(error.msg) ? TYRCode.PAY_CANCEL : TYRCode.PAY_FAIL, error.msg);
        }

        void report(final int code, final String msg) {
            if (done) {
                return;
            }
            done = true;
            // The listener is taken when the result arrives, not when pay was called, so a TYRInit
            // in between sends the answer to the new listener.
            final TYRSDKListener listener = mListener;
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onPayResult(code, new TYRPayBean(msg));
                    }
                }
            });
        }
    }

    /**
     * 角色上报: the zone becomes the TY server id, and the role goes to TY setInfo with the keys
     * of the TY role upload.
     */
    public void reportedRoleInfo(TYRUploadInfo info) {
        TYSDKManager.getInstance().setServerID(info.getZoneid());
        // The keys are lowercase copies of the TYRUploadInfo field names. Null fields go into the
        // map as null values.
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("roleid", info.getRoleid());
        map.put("rolename", info.getRolename());
        map.put("rolelevel", info.getRolelevel());
        map.put("zoneid", info.getZoneid());
        map.put("zonename", info.getZonename());
        map.put("balance", info.getBalance());
        map.put("vip", info.getVip());
        map.put("partyname", info.getPartyname());
        TYSDKManager.getInstance().setInfo(mActivity, map);
    }

    /**
     * 注销. Reached from the game's logout, the TY login expiry, the TY forced logout and the TY
     * account switch. The TY session and float window are closed and the layer above hears
     * onSwitchAccount(null), once per login.
     */
    public void setSubSDKLogout() {
        // A second logout path that fires for the same login, for example an expiry followed by
        // the account switch, stops here and only logs.
        if (!mLogined) {
            TYRL.e("setSubSDKLogout: not logged in");
            return;
        }
        mLogined = false;
        // Uid and token are cleared, but tianyuyou_game_id stays until the next login overwrites
        // it.
        TRCore.tianyuyou_uid = null;
        TRCore.tianyuyou_token = null;
        // The heartbeat and float window are shut before the TY user logout, and all of this runs
        // on the calling thread. Only the listener call is posted.
        HeartbeatUtils.closeHeartbeat();
        FloatWindowUtils.closeFloatWindow();
        FloatWindowUtils.stop();
        // Falls back to TY's own activity when the bridge has none, for example after onDestroy
        // cleared mActivity. With neither, the TY user logout is skipped, but the report still
        // goes out.
        Activity activity = mActivity != null ? mActivity : TYSDKManager.sActivity;
        if (activity != null) {
            UserStatasUtils.logout(activity);
        }
        final TYRSDKListener listener = mListener;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onSwitchAccount(null);
                }
            }
        });
    }

    /**
     * 退出: the TY exit dialog. Its exit button hands over to the channel-side exit, and TY then
     * logs out and ends the process.
     */
    public void onKeyDown(final Activity activity, final ITYRBackCallBack callBack) {
        // Unlike the other results, onChannelExcit is not posted to the handler. It runs directly
        // inside TY's LoginOut callback, and the activity returned there is the one passed in
        // here.
        TYSDKManager.getInstance().LogOut(activity, new UserLoginOutFinishCallBack() {
            @Override
            public Activity LoginOut() {
                callBack.onChannelExcit();
                return activity;
            }
        });
    }

    // 悬浮窗
    public void showFloatView(Activity activity) {
        TYSDKManager.getInstance().showFloatView(activity);
    }

    public void removeFloatView(Activity activity) {
        TYSDKManager.getInstance().removeFloatView(activity);
    }

    /**
     * 滚动公告: a bar at the top of the activity; the text runs from right to left rollTimes
     * times (at least once), then the bar is removed.
     */
    public void setWindowMsg(final String msg, final Activity activity, final int rollTimes) {
        if (activity == null || TextUtils.isEmpty(msg)) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final ViewGroup content = activity.findViewById(android.R.id.content);
                // Skips a finishing activity, so no bar is added to a window that is going away.
                if (content == null || activity.isFinishing()) {
                    return;
                }
                // The bar spans the full width at the top of the content view. The text inside
                // gets its own measured width, so the whole line can slide past.
                final FrameLayout bar = new FrameLayout(activity);
                bar.setBackgroundColor(0x99000000);
                TextView textView = new TextView(activity);
                textView.setText(msg);
                textView.setSingleLine(true);
                textView.setTextColor(Color.WHITE);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                int pad = TYRColor.dip2px(activity, 6);
                textView.setPadding(pad, pad, pad, pad);
                // Text width plus padding on both sides: if measureText gives 300 and pad is 18,
                // textWidth is 336.
                int textWidth = (int) textView.getPaint().measureText(msg) + pad * 2;
                bar.addView(textView, new FrameLayout.LayoutParams(textWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
                content.addView(bar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));

                int screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
                // The text moves from x = screenWidth until its right end passes the left edge at
                // x = -textWidth, so it travels screenWidth + textWidth. For example, with 1080 +
                // 336 px and dip2px(activity, 100) at 300, the duration is 1416 * 1000 / 300 =
                // 4720 ms. The max(..., 1) guards against division by zero.
                TranslateAnimation animation = new TranslateAnimation(screenWidth, -textWidth, 0, 0);
                // 100 dp per second
                animation.setDuration((screenWidth + textWidth) * 1000L / Math.max(TYRColor.dip2px(activity, 100), 1));
                animation.setInterpolator(new LinearInterpolator());
                // rollTimes 3 gives 2 repeats, three passes in all. A rollTimes of 0 or less gives
                // 0 repeats, a single pass.
                animation.setRepeatCount(Math.max(rollTimes, 1) - 1);
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // Posted so the bar is removed after the end callback returns rather than
                        // during it.
                        bar.post(new Runnable() {
                            @Override
                            public void run() {
                                content.removeView(bar);
                            }
                        });
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
                // The animation runs on the text view, so only the text moves, and the bar stays
                // in place until it is removed.
                textView.startAnimation(animation);
            }
        });
    }

    // 生命周期: TYSDKManager has no lifecycle API. The bridge only keeps the current activity.

    public void onCreate(Activity activity) {
        mActivity = activity;
    }

    public void onResume(Activity activity) {
        if (activity != null) {
            mActivity = activity;
        }
    }

    public void onStart(Activity activity) {
    }

    public void onPause(Activity activity) {
    }

    public void onStop(Activity activity) {
    }

    public void onRestart(Activity activity) {
    }

    public void onDestroy(Activity activity) {
        // Clears only when the destroyed activity is the current one, so finishing an older
        // activity keeps the newer one.
        if (activity == mActivity) {
            mActivity = null;
        }
    }

    public void onNewIntent(Intent intent, Activity activity) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data, Activity activity) {
    }

    public void onConfigurationChanged(Configuration newConfig, Activity activity) {
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults, Activity activity) {
    }

    public void onAppAttachBaseContext(Application application, Context base) {
    }

    public void onAppCreate(Application application) {
    }

    public void onAppConfigurationChanged(Application application, Configuration newConfig) {
    }

    public void onTerminate(Application application) {
    }

    /**
     * The game's TY ids, from the application's manifest meta-data TY_APPID, TY_CLIENTID and
     * TY_CLIENTKEY. A missing key stays null.
     */
    static TYParam readParam(Context context) {
        // Returned even when the lookup fails, with all three ids null. TYRInit then reports
        // "TY_APPID is null".
        TYParam param = new TYParam();
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null) {
                param.TY_APPID = metaString(info, "TY_APPID");
                param.TY_CLIENTID = metaString(info, "TY_CLIENTID");
                param.TY_CLIENTKEY = metaString(info, "TY_CLIENTKEY");
            }
        } catch (PackageManager.NameNotFoundException e) {
            TYRL.e("readParam: " + e.getMessage());
        }
        return param;
    }

    // A number-like value is stored as a number in the bundle, so it is turned back into text.
    private static String metaString(ApplicationInfo info, String key) {
        // For example, a manifest value 12345 stored as an Integer comes back as "12345".
        Object value = info.metaData.get(key);
        return value == null ? null : String.valueOf(value);
    }

    private void initResult(int round, final int code, final String msg) {
        // Drops an answer from an older round, or a second answer from this round. Once init has
        // failed for a missing id, a late onSuccess from initSDK is ignored.
        if (round != mInitRound || mInitReported) {
            return;
        }
        mInitReported = true;
        final TYRSDKListener listener = mListener;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onInitChange(code, msg);
                }
            }
        });
    }

    private void loginResult(final int code, final TYRLoginBean bean) {
        // Login answers pass with no round filter and no once-only filter, so every call here
        // posts one onLoginChange.
        final TYRSDKListener listener = mListener;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onLoginChange(code, bean);
                }
            }
        });
    }
}
