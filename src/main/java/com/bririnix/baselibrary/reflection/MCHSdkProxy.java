/*
 * Adapts the game's generic SDK calls to the TYRSDK singleton and sends SDK results back through
 * the library's event singletons. init must come first: it stores the activity, forwards onCreate,
 * and once TYRSplashActivity.checkYSXY calls back it registers one listener. That listener turns
 * init, login, account-switch and payment codes into SdkInitResult objects, status maps and
 * SdkPayResult objects. Login, logout, exit, pay, role reporting and the real-name query run
 * through runOnMain, and pay and role reporting first copy game data into SDK beans with null
 * strings turned into empty ones. The other methods forward application and activity lifecycle
 * calls.
 */
package com.bririnix.baselibrary.reflection;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.text.TextUtils;

import com.bririnix.baselibrary.constant.LoginContants;
import com.bririnix.baselibrary.entity.GamePropsInfo;
import com.bririnix.baselibrary.entity.RolesInfo;
import com.bririnix.baselibrary.entity.SdkInitResult;
import com.bririnix.baselibrary.entity.SdkPayResult;
import com.bririnix.baselibrary.event.ISdkCallback;
import com.bririnix.baselibrary.http.entity.PayCreateEntity;
import com.bririnix.baselibrary.interfaceevent.InitEvent;
import com.bririnix.baselibrary.interfaceevent.PayCreateEvent;
import com.bririnix.baselibrary.interfaceevent.UserLoginEvent;
import com.bririnix.baselibrary.interfaceevent.UserLogoutEvent;
import com.bririnix.baselibrary.util.MyLog;
import com.tygrm.sdk.bean.TYRLoginBean;
import com.tygrm.sdk.bean.TYRPayBean;
import com.tygrm.sdk.bean.TYRPayGameParams;
import com.tygrm.sdk.bean.TYRUploadInfo;
import com.tygrm.sdk.bean.YsxyBean;
import com.tygrm.sdk.cb.IYSXY;
import com.tygrm.sdk.cb.TYRSDKListener;
import com.tygrm.sdk.constan.TYRCode;
import com.tygrm.sdk.constan.UserUploadType;
import com.tygrm.sdk.core.TYRSDK;
import com.tygrm.sdk.core.TYRSplashActivity;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.HashMap;
import java.util.Map;

public class MCHSdkProxy {

    private static final String TAG = "dyna_MCHSdkProxy";

    /**
     * Set only by init; SdkInit passes it to TYRInit, so init must run before any
     * re-initialisation triggered from onSwitchAccount.
     */
    private Activity mActivity;
    private SdkInitResult initResult;
    private RolesInfo roleInfo;
    /**
     * Login status codes sent to UserLoginEvent: 1 for a usable login, 0 for everything else.
     */
    int STATUS_SUCCESS = 1;
    int STATUS_FAIL = 0;
    /**
     * Registers the listener that receives SDK results. It runs again after an SDK-side logout,
     * registering a fresh listener with the same mActivity.
     */
    private void SdkInit() {
        TYRSDK.getInstance().TYRInit(mActivity, new TYRSDKListener() {
            @Override
            public void onInitChange(int code, String msg) {
                //sdk初始化状态
                SdkInitResult initResult = new SdkInitResult();
                String message="初始化成功";
                // Any code other than INIT_SUCCESS is a failure with errorCode 1. The SDK message
                // is appended when it is non-null; with a null msg the message is the bare failure
                // text.
                if (code != TYRCode.INIT_SUCCESS) {
                    MyLog.e(TAG, "初始化失败, code=" + code + ", msg=" + msg);
                    initResult.setErrorCode(1);
                    message = "初始化失败" + (msg == null ? "" : msg);
                } else {
                    MyLog.d(TAG, message);
                    initResult.setErrorCode(0);
                }
                initResult.setErrorMesage(message);
                InitEvent.getInstance().returnInitResult(initResult);
            }

            @Override
            public void onLoginChange(int code, TYRLoginBean loginBean) {
                //sdk登录状态
                Map<String, String> map = new HashMap<>();
                // Starts as failure, so both a non-success code and a success with missing data
                // report status 0 with an empty map.
                int status = STATUS_FAIL;
                if (code != TYRCode.LOGIN_SUCCESS) {
                    MyLog.e(TAG, "登录失败或未知结果, code=" + code);
                    status = STATUS_FAIL;
                } else {
                    MyLog.i(TAG, "登录成功, sid=" + loginBean.getsID());
                    String sid = loginBean.getsID();
                    String token = loginBean.getToken();
                    // Both sid and token must be non-empty. Only then is the map filled with
                    // channel_uid and token and the channel user id stored in LoginContants.
                    if (sid != null && !sid.isEmpty() && token != null && !token.isEmpty()) {
                        status = STATUS_SUCCESS;
                        map.put("channel_uid", sid);
                        map.put("token", token);
                        LoginContants.getInstance().setChannelUserId(sid);
                    } else {
                        MyLog.e(TAG, "登录成功回调数据异常, sid 或 token 为空");
                    }
                }
                // Reached on every path through this callback, so the game gets an answer whether
                // login succeeded or not.
                UserLoginEvent.getInstance().startLogin(status, map);
            }

            @Override
            public void onSwitchAccount(TYRLoginBean loginBean) {
                //切换账号回调
                if (loginBean != null) {
                    MyLog.d(TAG, "直接登录游戏,无需调用sdk的登录");
                    onLoginChange(TYRCode.LOGIN_SUCCESS, loginBean);
                } else {
                    // A null bean is treated as a logout: the game gets logout result 0 and
                    // SdkInit runs again.
                    MyLog.d(TAG, "sdk调用了注销");
                    UserLogoutEvent.getInstance().returnLogoutResult(0);
                    SdkInit();
                }
            }

            @Override
            public void onLogout() {

            }

            @Override
            public void onPayResult(int code, TYRPayBean payBean) {
                //支付后回调结果
                SdkPayResult payResult = new SdkPayResult();
                String message="支付成功";
                // Only PAY_SUCCESS gives errorCode 0 and keeps the default success text. Fail,
                // cancel and unknown codes all give 1, and only the fail case adds the SDK's own
                // message after a colon.
                switch (code){
                    case TYRCode.PAY_SUCCESS:
                        payResult.setErrorCode(0);
                        break;
                    case TYRCode.PAY_FAIL:
                        payResult.setErrorCode(1);
                        message = "支付失败" + ":" + payBean.getMsg();
                        break;
                    case TYRCode.PAY_CANCEL:
                        payResult.setErrorCode(1);
                        message = "支付取消";
                        break;
                    default:
                        message = "未知错误";
                        payResult.setErrorCode(1);
                        break;
                }
                payResult.setErrorMesage(message);
                PayCreateEvent.getInstance().payCallBack(payResult);
            }
        });
    }
    /**
     * Entry point that must precede every call that uses mActivity. SdkInit runs from the
     * checkYSXY callback whatever the agree flag is, so initialisation waits for that callback but
     * not for its answer.
     */
    public void init(Activity activity){
        MyLog.i(TAG, "init");
        mActivity = activity;
        TYRSDK.getInstance().onCreate(mActivity);
        TYRSplashActivity.checkYSXY(mActivity, new IYSXY() {
            @Override
            public void onCall(boolean agree, YsxyBean bean) {
                SdkInit();
            }
        });
    }

    /**
     * The SDK call is posted through runOnMain, and the result arrives later through
     * onLoginChange.
     */
    public void login(final Activity activity){
        MyLog.e(TAG, "login");
        runOnMain(activity, new ISdkCallback() {
            @Override
            public void run() {
                TYRSDK.getInstance().login();
            }
        });
    }

    /**
     * The listener reports a logout result only from onSwitchAccount with a null bean.
     */
    public void logout(final Activity activity) {
        MyLog.i(TAG, "logout");
        runOnMain(activity, new ISdkCallback() {
            @Override
            public void run() {
                TYRSDK.getInstance().setSubSDKLogout();
            }
        });
    }

    public void exit(final Activity activity){
        MyLog.i(TAG, "exit");
        // ExitHandler asks the SDK's back-key handler which exit path to take; ExitBackCallback
        // then finishes the activity.
        runOnMain(activity, new ExitHandler(this, activity));
    }

    public void pay(final Activity activity, final PayCreateEntity payEntity, final GamePropsInfo propsInfo) {
        MyLog.e(TAG,String.valueOf(propsInfo));
        runOnMain(activity, new ISdkCallback() {
            @Override
            public void run() {
                try {
                    // A null propsInfo is only logged; nothing is sent to the SDK or to
                    // PayCreateEvent.
                    if (propsInfo == null) {
                        MyLog.e(TAG, "支付参数 propsInfo 为空，无法发起支付");
                        return;
                    }
                    TYRPayGameParams params = new TYRPayGameParams();
                    params.setRoleid(safeStr(propsInfo.getRoleId()));
                    // The price is an integer in hundredths and becomes a two-decimal amount
                    // through calcAmount.
                    params.setAmount(calcAmount(propsInfo.getPropsPrice()));
                    params.setProduct_name(safeStr(propsInfo.getPropsName()));
                    params.setBuyNum(String.valueOf(propsInfo.getPropsNumber()));
                    params.setCoinNum(String.valueOf(propsInfo.getCount()));
                    params.setProduct_id(safeStr(propsInfo.getPropsId()));
                    params.setProduct_des(safeStr(propsInfo.getPropsDesc()));
                    params.setRoleLevel(String.valueOf(propsInfo.getRoleLevel()));
                    params.setRolename(safeStr(propsInfo.getRoleName()));
                    params.setServerId(safeStr(propsInfo.getServerId()));
                    params.setServerName(safeStr(propsInfo.getServerName()));
                    params.setVip(String.valueOf(propsInfo.getRoleVipLevel()));
                    params.setAttach("无");

                    // The SDK is never called with an empty order number; the request is dropped
                    // with a log instead.
                    String orderSn = resolveOrderSn();
                    if (TextUtils.isEmpty(orderSn)) {
                        MyLog.e(TAG, "支付订单号为空，无法发起支付");
                        return;
                    }
                    params.setCporder_sn(orderSn);
                    TYRSDK.getInstance().pay(params);
                } catch (Exception e) {
                    MyLog.e(TAG, "发起支付异常: " + e.getMessage());
                }
            }

            // Prefer the created order's number; otherwise join game order id and extend with the separator
            private String resolveOrderSn() {
                // When an order entity exists, its number wins even if it is empty, and an empty
                // number then stops the payment.
                if (payEntity != null) {
                    return safeStr(payEntity.getOrderNo());
                }
                String gameOrderId = propsInfo.getGameOrderId();
                String extend = propsInfo.getExtend();
                // Example: gameOrderId "A1" and extend "u9" give "A1_xgsdk_u9". If either one is
                // empty, only gameOrderId is used, or "" when it is null.
                if (!TextUtils.isEmpty(gameOrderId) && !TextUtils.isEmpty(extend)) {
                    return gameOrderId + ORDER_SN_SEPARATOR + extend;
                }
                return safeStr(gameOrderId);
            }
        });
    }

    public void queryRealname(final Activity activity){
        MyLog.i(TAG, "queryRealname");
        runOnMain(activity, new ISdkCallback() {
            @Override
            public void run() {

            }
        });
    }

    public void submitRoleInfo(final Activity activity, final RolesInfo rolesInfo){
        MyLog.i(TAG, "submitRoleInfo");
        runOnMain(activity, new ISdkCallback() {
            @Override
            public void run() {
                // A null rolesInfo is only logged; nothing is reported to the SDK.
                if (rolesInfo == null) {
                    MyLog.e(TAG, "角色上报 rolesInfo 为空");
                    return;
                }
                try {
                    TYRUploadInfo uploadInfo = new TYRUploadInfo();
                    uploadInfo.setRoleid(safeStr(rolesInfo.getRoleId()));
                    uploadInfo.setRolename(safeStr(rolesInfo.getRoleName()));
                    uploadInfo.setRolelevel(safeStr(rolesInfo.getLeval()));
                    uploadInfo.setZoneid(safeStr(rolesInfo.getZoneId()));
                    uploadInfo.setZonename(safeStr(rolesInfo.getZoneName()));
                    uploadInfo.setBalance(safeStr(rolesInfo.getBalance()));
                    uploadInfo.setVip(safeStr(rolesInfo.getVipLevel()));
                    String guildName = rolesInfo.getGuildName();
                    // A null or empty guild name falls back to a fixed placeholder rather than an
                    // empty string.
                    uploadInfo.setPartyname(TextUtils.isEmpty(guildName) ? "无帮派" : guildName);
                    uploadInfo.setAttach("");
                    String typeStr = rolesInfo.getSubmitType();
                    // submitType is a numeric string: "1" create role, "2" join server, "3"
                    // upgrade, "4" exit. A null value or any other string, such as "5", reports
                    // OTHER.
                    UserUploadType typeEnum = UserUploadType.OTHER;
                    if (typeStr != null) {
                        switch (typeStr) {
                            case "1":
                                typeEnum = UserUploadType.CREATE_ROLE;
                                break;
                            case "2":
                                typeEnum = UserUploadType.JOIN_SERVER;
                                break;
                            case "3":
                                typeEnum = UserUploadType.UPGRADE;
                                break;
                            case "4":
                                typeEnum = UserUploadType.EXIT;
                                break;
                            default:
                                typeEnum = UserUploadType.OTHER;
                                break;
                        }
                    }
                    uploadInfo.setType(typeEnum);
                    TYRSDK.getInstance().reportedRoleInfo(uploadInfo);
                } catch (Exception e) {
                    MyLog.e(TAG, "角色上报异常: " + e.getMessage());
                }
            }
        });
    }

    /**
     * On Android, Application.attachBaseContext runs before Application.onCreate, so this
     * forwarding comes before initApplication's onAppCreate.
     */
    public void attachBaseContext(Application application, Context context) {
        MyLog.i(TAG, "attachBaseContext");
        TYRSDK.getInstance().onAppAttachBaseContext(application, context);
    }

    public void initApplication(Application application) {
        MyLog.i(TAG, "mCHApplication");
        TYRSDK.getInstance().onAppCreate(application);
    }

    /**
     * Both float-view calls run on the caller's thread, not through runOnMain.
     */
    public void showFloat(Activity activity) {
        MyLog.i(TAG, "showFloat");
        TYRSDK.getInstance().showFloatView(activity);
    }

    public void dismissFloat(Activity activity) {
        MyLog.i(TAG, "dismissFloat");
        TYRSDK.getInstance().removeFloatView(activity);
    }

    /**
     * The SDK takes the intent first and the activity second, the reverse of this method's
     * parameters.
     */
    public void handleIntent(Activity activity, Intent intent) {
        MyLog.i(TAG, "handleIntent");
        TYRSDK.getInstance().onNewIntent(intent, activity);
    }

    /**
     * The arguments are reordered so the activity comes last in the SDK call.
     */
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        MyLog.i(TAG, "onActivityResult");
        TYRSDK.getInstance().onActivityResult(requestCode,resultCode,data,activity);
    }

    /**
     * Only logs; back presses are not forwarded, and exiting goes through exit instead.
     */
    public void onBackPressed(Activity activity) {
        MyLog.i(TAG, "onBackPressed");
    }

    /**
     * The two overloads split activity and application configuration changes, and each maps to its
     * own SDK method with the arguments reordered.
     */
    public void onConfigurationChanged(Activity activity, Configuration newConfig) {
        MyLog.i(TAG, "onConfigurationChanged-activity");
        TYRSDK.getInstance().onConfigurationChanged(newConfig,activity);
    }

    public void onConfigurationChanged(Application application, Configuration newConfig) {
        MyLog.i(TAG, "mChOnConfigurationChanged");
        TYRSDK.getInstance().onAppConfigurationChanged(application,newConfig);
    }

    public void onDestroy(Activity activity) {
        MyLog.i(TAG, "onDestroy");
        TYRSDK.getInstance().onDestroy(activity);
    }

    public void onPause(Activity activity) {
        MyLog.i(TAG, "onPause");
        TYRSDK.getInstance().onPause(activity);
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        MyLog.i(TAG, "onRequestPermissionsResult");
        TYRSDK.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults, activity);
    }

    public void onRestart(Activity activity) {
        MyLog.i(TAG, "onRestart");
        TYRSDK.getInstance().onRestart(activity);
    }

    public void onResume(Activity activity) {
        MyLog.i(TAG, "onResume");
        TYRSDK.getInstance().onResume(activity);
    }

    public void onStart(Activity activity) {
        MyLog.i(TAG, "onStart");
        TYRSDK.getInstance().onStart(activity);
    }

    public void onStop(Activity activity) {
        MyLog.i(TAG, "onStop");
        TYRSDK.getInstance().onStop(activity);
    }

    /**
     * Forwards application termination, the counterpart of initApplication.
     */
    public void onTerminate(Application application) {
        MyLog.i(TAG, "mChOnTerminate");
        TYRSDK.getInstance().onTerminate(application);
    }

    /**
     * With an activity, the callback goes through runOnUiThread, which runs it at once on the UI
     * thread and otherwise posts it to run later. With null it runs synchronously on the calling
     * thread.
     */
    private void runOnMain(Activity activity, ISdkCallback callback) {
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    callback.run();
                }
            });
        } else {
            callback.run();
        }
    }
    /**
     * Turns null into "", so the SDK bean fields set through it never receive null.
     */
    private static String safeStr(String value) {
        return value == null ? "" : value;
    }
    /**
     * Divides by 100 at scale 2, rounding half up: 650 gives 6.5 and 1999 gives 19.99. Zero or a
     * negative amount is logged and gives 0.0.
     */
    private double calcAmount(int rawAmount) {
        if (rawAmount <= 0) {
            MyLog.e(TAG, "支付金额非法: " + rawAmount);
            return 0.0D;
        }
        return BigDecimal.valueOf(rawAmount)
                .divide(BigDecimal.valueOf(100L), 2, RoundingMode.HALF_UP)
                .doubleValue();
    }
    /**
     * Separator that resolveOrderSn puts between gameOrderId and extend. It is an instance field,
     * read by the pay callback through the enclosing instance.
     */
    String ORDER_SN_SEPARATOR = "_xgsdk_";
}
