/*
 * Adapts the platform's AbstractPlatformInterface plugin contract to the XGApi singleton. Each
 * platform call (init, login, pay, role reporting, logout, exit, float widget, activity lifecycle)
 * becomes an XGApi call wrapped in WXGameAppUtils.runInUiThread. Results come back through XGApi
 * listeners that are registered just before the matching call, and those listeners forward them to
 * the platform callbacks kept in fields. Calls must come in order: init has to succeed and set
 * isInit before login does anything, and login runs getSDkInfo first so device identifiers are
 * ready when the auth info is built. mActivity holds the latest activity passed in and serves
 * methods that receive none.
 */
package com.lanneza.third.fx.lianyun;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.torritor.fx.sdk.core.entity.FxAuthInfo;
import com.torritor.fx.sdk.core.entity.FxFeedBackBean;
import com.torritor.fx.sdk.core.entity.FxInitConfig;
import com.torritor.fx.sdk.core.entity.FxPayResult;
import com.torritor.fx.sdk.core.entity.FxResult;
import com.torritor.fx.sdk.core.entity.FxSdkInfo;
import com.torritor.fx.sdk.core.entity.FxUserBean;
import com.torritor.fx.sdk.core.entity.PlatformPayParams;
import com.torritor.fx.sdk.core.entity.Report;
import com.torritor.fx.sdk.core.entity.RoleMessage;
import com.torritor.fx.sdk.core.listener.CallbackStatusListener;
import com.torritor.fx.sdk.core.listener.FxSplashListener;
import com.torritor.fx.sdk.core.listener.InitCallback;
import com.torritor.fx.sdk.core.listener.LoginCallback;
import com.torritor.fx.sdk.core.listener.LogoutCallback;
import com.torritor.fx.sdk.core.listener.PayResultListener;
import com.torritor.fx.sdk.core.listener.RegisterCallback;
import com.torritor.fx.sdk.core.listener.SdkInfoCallback;
import com.torritor.fx.sdk.core.plugin.AbstractPlatformInterface;
import com.torritor.fx.sdk.core.utils.AppUtil;
import com.bririnix.baselibrary.XGApi;
import com.bririnix.baselibrary.entity.GamePropsInfo;
import com.bririnix.baselibrary.entity.RolesInfo;
import com.bririnix.baselibrary.entity.SdkInitResult;
import com.bririnix.baselibrary.entity.SdkLoginResult;
import com.bririnix.baselibrary.entity.SdkPayResult;
import com.bririnix.baselibrary.event.ISdkExitListener;
import com.bririnix.baselibrary.event.ISdkInitListener;
import com.bririnix.baselibrary.event.ISdkLoginListener;
import com.bririnix.baselibrary.event.ISdkLogoutListener;
import com.bririnix.baselibrary.event.ISdkPayListener;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.HashMap;
import java.util.Map;

public class ThirdGamePlugins extends AbstractPlatformInterface {
    /**
     * Placeholder sent to XGApi for any field whose value is null or renders as an empty string;
     * see defaultInfoValue.
     */
    private final static String GAME_PROPS_DEFAULT_VALUE = "暂无";
    private static final String TAG = "fx-third-联运";
    /**
     * Second-choice OAID for the login auth info, used only when fxSdkInfo has no OAID; it starts
     * as "" and no shown method assigns it.
     */
    private String sdkOaid = "";
    private String accountId;
    /**
     * Latest activity handed to init, login, pay, initUserInfo, onCreate or onActivityResult.
     * logout, onCloseFloatWidget, reportedData and getSDkInfo rely on it, so one of those setters
     * must have run first.
     */
    private Activity mActivity;
    /**
     * Created lazily by getSDkInfo and reused afterwards; login reads its IMEI and OAID.
     */
    private FxSdkInfo fxSdkInfo;
    // 是否初始化
    private boolean isInit = false;
    private InitCallback mInitCallback;
    private LoginCallback mLoginCallback;
    private LogoutCallback mLogoutCallback;
    private PayResultListener mWxPayCallback;

    /**
     * Joins userId and token into the single auth string built on login, e.g. userId "42" and
     * token "abc" give "42__ai6__abc".
     */
    private String linkChar = "__ai6__"; //userid和token之间的连接符
    private boolean isLogin = false;

    @Override
    public void initApplication(Application application) {
        Log.w(TAG, "initApplication: ");
    }

    @Override
    public void showSplashView(Activity activity, FxSplashListener splashListener) {
        Log.w(TAG, "showSplashView: ");
    }

    @Override
    public void init(Activity activity, FxInitConfig configInfo, InitCallback callback) {
        Log.w(TAG, "init: ");
        // The callback is stored in a field because it is invoked later, from the XGApi init
        // listener and not from this method.
        this.mInitCallback = callback;
        this.mActivity = activity;
        //初始化
        WXGameAppUtils.runInUiThread(() -> {
            // The listener is registered before XGApi init is called so that the init result
            // reaches this handler.
            XGApi.getInstance().setSdkInitListener(new ISdkInitListener() {
                @Override
                public void initResult(SdkInitResult result) {
                    Log.w(TAG, "初始化消息回调");

                    // A null result is ignored, and mInitCallback is not notified.
                    if (result == null) {
                        return;
                    }
                    // An error code of 0 means success. It sets both the shared FxUserBean flag
                    // and the local isInit guard before telling the platform init is finished.
                    if (result.getErrorCode() == 0) {

                        Log.w(TAG, "初始化成功");
                        FxUserBean.getInstance().setIsInit(true);
                        isInit = true;
                        mInitCallback.initFinish();
                    } else {
                        // On failure only a log line is written; initFinish is never called and
                        // isInit stays false, so later login calls return early.
                        Log.w(TAG, "初始化失败");
                    }


                }
            });
            XGApi.getInstance().init(activity, true);
        });
    }

    @Override
    public void setLoginCallback(LoginCallback callback) {
        Log.w(TAG, "setLoginCallback: ");
        mLoginCallback = callback;
    }

    @Override
    public void login(Activity activity) {
        Log.w(TAG, "login ");
        this.mActivity = activity;
        //登录
        if (!isInit) {
            Log.e(TAG, "login: 初始化还未成功");
            return;
        }
        // Runs synchronously to fill fxSdkInfo (IMEI) before the login listener below reads it;
        // the passed callback is empty because only that side effect is needed.
        getSDkInfo((resultCode, jsonString, info) -> {

        });
        Log.w(TAG, "login: start");

        WXGameAppUtils.runInUiThread(() -> {
            // The login listener is set before XGApi login so that its result is delivered here.
            XGApi.getInstance().setSdkLoginListener(new ISdkLoginListener() {
                @Override
                public void loginResult(SdkLoginResult result) {
                    if (result == null) {
                        return;
                    }
                    if (result.getErrorCode() == 0) {
                        String userId = result.getUserId();
                        String token = result.getToken();
                        Boolean isUserCertification = result.isUserCertification();//判断玩家是否已经实名认证
                        String birthday = result.getUserBirthday();//玩家生日

                        Log.w(TAG, "登录成功：" + "userId:" + userId);
                        // Only logs the certification state and birthday; neither value is passed
                        // on to the platform.
                        if (isUserCertification) {
                            Log.w(TAG, "该用户已经实名认证，生日为：" + birthday);
                        }

                        // The first argument carries userId and token joined by linkChar, and both
                        // remaining arguments are the userId.
                        FxAuthInfo fxAuthInfo = new FxAuthInfo(userId + linkChar + token, userId, userId);
                        // The following values come from manifest meta-data through
                        // AppUtil.getMetaData, with "" as the default when a key is absent;
                        // extInfo and gameId both read the same key.
                        fxAuthInfo.setAppKey(AppUtil.getMetaData(mActivity, "YW_APPKEY", ""));
                        fxAuthInfo.setExtInfo(AppUtil.getMetaData(mActivity, "WX_FX_GAME_ID", ""));

                        fxAuthInfo.setChannel(AppUtil.getMetaData(mActivity, "WX_FX_CHANNEL_ID", ""));
                        fxAuthInfo.setGameId(AppUtil.getMetaData(mActivity, "WX_FX_GAME_ID", ""));
                        fxAuthInfo.setGameSecret(AppUtil.getMetaData(mActivity, "WX_FX_GAME_SECRET", ""));

                        fxAuthInfo.setImei(TextUtils.isEmpty(fxSdkInfo.getImei()) ? "" : fxSdkInfo.getImei());
                        // OAID priority: fxSdkInfo's value if non-empty, else sdkOaid if
                        // non-empty, else "".
                        fxAuthInfo.setOaid(TextUtils.isEmpty(fxSdkInfo.getOaid()) ? (TextUtils.isEmpty(sdkOaid) ? "" : sdkOaid) : fxSdkInfo.getOaid());

                        // The null check lets login run even when setLoginCallback was never
                        // called; the result is then dropped.
                        if (mLoginCallback != null) {
                            mLoginCallback.loginResult(FxResult.SUCCESS, fxAuthInfo, "登录成功", false);
                        }

                    } else {
                        // Any non-zero error code is reported to the platform as a generic failure
                        // with no auth info.
                        Log.d("kxd", "onLoginFailed, errorCode = " + result.getErrorCode());
                        if (mLoginCallback != null) {
                            mLoginCallback.loginResult(FxResult.FAILURE, null, "登录失败", false);
                        }
                    }
                }
            });
            XGApi.getInstance().login(activity);
        });


    }

    @Override
    public void initUserInfo(Activity activity, String channel, String userId, String token) {
        Log.w(TAG, "initUserInfo: " + userId);
        this.mActivity = activity;
        isLogin = true;
        this.accountId = userId;
    }

    @Override
    public void pay(Activity activity, PlatformPayParams params, PayResultListener callback) {
        Log.w(TAG, "pay: " + AppUtil.toJson(params));
        // With a null activity or null params it returns after logging, and the callback is never
        // invoked.
        if (activity == null || params == null) {
            Log.d(TAG, "pay>>>>activity or payMap is null");
            return;
        }
        this.mActivity = activity;
        // Stored in a field so that the pay listener, which fires later, can reach it; each new
        // pay call replaces the previous callback.
        this.mWxPayCallback = callback;
        WXGameAppUtils.runInUiThread(() -> {
            XGApi.getInstance().setSdkPayListener(new ISdkPayListener() {
                @Override
                public void payResult(SdkPayResult result) {
                    if (result == null) {
                        return;
                    }
                    // An error code of 0 maps to FxPayResult.SUCCESS and any other code to
                    // FAILURE; a null result is ignored without notifying the caller.
                    if (result.getErrorCode() == 0) {
                        Log.d(TAG, "pay success , msg = " + result.getErrorCode());
                        if (mWxPayCallback != null) {
                            mWxPayCallback.finish(FxPayResult.SUCCESS, "支付成功");
                        }
                    } else {
                        Log.d("kxd", "failed, errorcode = " + result.getErrorCode());
                        if (mWxPayCallback != null) {
                            mWxPayCallback.finish(FxPayResult.FAILURE, "支付失败");
                        }
                    }
                }
            });
            // Built inside the UI-thread block, so the params are read when the block runs, not
            // when pay is called.
            GamePropsInfo propsInfo = new GamePropsInfo();
            //商品ID
            propsInfo.setPropsId(defaultGamePropsValue(params.getProductId()));
            //商品名称
            propsInfo.setPropsName(defaultGamePropsValue(params.getProduct()));
            //取相应商品描述
            propsInfo.setPropsDesc(defaultGamePropsValue(params.getProduct()));
            //商品总额
            propsInfo.setPropsPrice(params.getTotalFee());
            //购买数量
            propsInfo.setPropsNumber(Integer.parseInt(params.getProductNumber()));
            //获取游戏角色id
            propsInfo.setRoleId(defaultGamePropsValue(params.getAppRoleId()));
            //游戏角色姓名
            propsInfo.setRoleName(defaultGamePropsValue(params.getAppRoleName()));
            //游戏角色等级
            propsInfo.setRoleLevel(defaultGamePropsValue(params.getAppRoleLevel()));
            //游戏角色Vip等级
            propsInfo.setRoleVipLevel(defaultGamePropsValue(params.getAppRoleVipLevel()));
            //当前登录的区Id
            propsInfo.setServerId(defaultGamePropsValue(params.getServerId()));
            //当前登录的区名
            propsInfo.setServerName(defaultGamePropsValue(params.getServerName()));
            //用户角色所属帮派名称
            propsInfo.setPartyName(defaultGamePropsValue(null));
            //角色余额
            propsInfo.setRoleBalance(defaultGamePropsValue(null));
            //支付回调地址
            propsInfo.setPayCallbackUrl(defaultGamePropsValue("https://callback.example/pay/callback"));
            //游戏订单号
            propsInfo.setGameOrderId(defaultGamePropsValue(params.getCpTradeNo()));
            //扩展字段透传参数
            propsInfo.setExtend(defaultGamePropsValue(params.getTp()));
            //购买数量
            propsInfo.setCount(Integer.parseInt(params.getProductNumber()));
            XGApi.getInstance().pay(activity, propsInfo);
        });
    }

    @Override
    public void reportedData(Report key, RoleMessage roleMessage) {
        Log.v(TAG, "reportedData: " + key + ": " + AppUtil.toJson(roleMessage));
        // The RolesInfo is built on the calling thread; only the submit call itself goes through
        // runInUiThread.
        RolesInfo roleInfo = new RolesInfo();
        roleInfo.setRoleId(defaultInfoValue(roleMessage.getRoleId())); //角色ID
        roleInfo.setRoleName(defaultInfoValue(roleMessage.getRoleName())); //角色名称
        roleInfo.setLeval(defaultInfoValue(roleMessage.getLevel()));  //角色等级
        roleInfo.setBalance(defaultInfoValue(roleMessage.getMoney())); //当前角色货币余额
        roleInfo.setRoleCombat(defaultInfoValue(null)); //角色战斗力
        roleInfo.setVipLevel(defaultInfoValue(roleMessage.getVipLevel())); //当前角色VIP等级
        roleInfo.setZoneId(defaultInfoValue(roleMessage.getServerId())); //当前游戏区ID
        roleInfo.setZoneName(defaultInfoValue(roleMessage.getServerName()));//当前游戏区名称
        roleInfo.setGuildName(defaultInfoValue(roleMessage.getGuild()));//角色所属帮会名称
        roleInfo.setRoleGender(defaultInfoValue(null));//角色性别
        roleInfo.setPartyId(defaultInfoValue(roleMessage.getGuild()));//帮会Id
        roleInfo.setPartyRoleId(defaultInfoValue(null));//帮会角色Id
        roleInfo.setPartyRoleName(defaultInfoValue(null));//帮会角色名称
        roleInfo.setProfession(defaultInfoValue(roleMessage.getProfessionName())); //角色职业
        roleInfo.setProfessionId(defaultInfoValue(roleMessage.getProfessionId())); //角色职业Id
        roleInfo.setFriendList(defaultInfoValue(null));//朋友帮会列表
        roleInfo.setRoleCreateTime(defaultInfoValue(roleMessage.getRoleCreateTime()));//角色创建时间
        // Submit type 1 is used for role creation, 2 for entering the game and 3 for level up. Any
        // other Report key builds the RolesInfo but submits nothing.
        switch (key) {
            case CREATE_ROLE:
                roleInfo.setSubmitType(defaultInfoValue(1));
                // Uses mActivity rather than a parameter, so an activity must already have been
                // stored by init, login or a lifecycle callback.
                WXGameAppUtils.runInUiThread(() -> XGApi.getInstance().submitRoleInfo(mActivity, roleInfo));
                break;
            case UPGRADE_LEVEL:
                roleInfo.setSubmitType(defaultInfoValue(3));
                WXGameAppUtils.runInUiThread(() -> XGApi.getInstance().submitRoleInfo(mActivity, roleInfo));
                break;
            case ENTER_GAME:
                roleInfo.setSubmitType(defaultInfoValue(2));
                WXGameAppUtils.runInUiThread(() -> XGApi.getInstance().submitRoleInfo(mActivity, roleInfo));
                break;
        }
    }

    @Override
    public void reportGameBehaviorEvent(Map<String, Object> map) {

    }

    @Override
    public void exitApp(Activity activity) {
        Log.w(TAG, "exitApp: ");
        WXGameAppUtils.runInUiThread(() -> {
            // Registered before XGApi exit so that the exit outcome is handled here.
            XGApi.getInstance().setSdkExitListener(new ISdkExitListener() {
                @Override
                public void exitResult(int errorCode) {
                    // Only error code 0 ends the app. The activity is finished first and then the
                    // process is killed; for any other code the game keeps running.
                    if (errorCode == 0) {

                        Log.w(TAG, "玩家执行了退出程序操作");
                        activity.finish();
                        android.os.Process.killProcess(android.os.Process.myPid());
                        System.exit(0);

                    }
                }
            });
            XGApi.getInstance().exit(activity);
        });
    }

    @Override
    public void setLogoutCallback(LogoutCallback callback) {
        super.setLogoutCallback(callback);
        Log.w(TAG, "setLogoutCallback: ");

        this.mLogoutCallback = callback;

        //注册登出回调
        WXGameAppUtils.runInUiThread(() -> XGApi.getInstance().setSdkLogoutListener(new ISdkLogoutListener() {
            @Override
            public void logoutResult(int errorCode) {
                // Error code 0 triggers the platform logout callback; any other code is only
                // logged.
                if (errorCode == 0) {
                    Log.d(TAG, "Demo logout success , msg = " + errorCode);
                    if (mLogoutCallback != null) {
                        mLogoutCallback.logout();//登出成功
                    }
                } else {
                    Log.d(TAG, "Demo logout failed , msg = " + errorCode);
                }
            }
        }));
    }

    @Override
    public void logout(boolean showLoginPage) {
        Log.w(TAG, "logout: ");
        WXGameAppUtils.runInUiThread(() -> XGApi.getInstance().logout(mActivity));
    }

    @Override
    public void switchingAccount(Activity activity) {
        super.switchingAccount(activity);
        Log.w(TAG, "switchingAccount: ");
    }

    @Override
    public void onShowFloatWidget(Activity activity) {
        // Showing the float uses the given activity, while closing it uses the stored mActivity.
        WXGameAppUtils.runInUiThread(() -> XGApi.getInstance().showFloat(activity));
    }

    @Override
    public void onCloseFloatWidget() {
        WXGameAppUtils.runInUiThread(() -> XGApi.getInstance().dismissFloat(mActivity));
    }

    @Override
    public void onCreate(Activity activity, Bundle bundle) {
        Log.w(TAG, "onCreate: ");
        this.mActivity = activity;
    }

    /**
     * Each lifecycle override from here on calls super first where shown and then forwards the
     * same event to XGApi on the UI-thread wrapper, keeping the library's view of the activity in
     * step with the host.
     */
    @Override
    public void onStart(Activity activity) {
        super.onStart(activity);
        Log.w(TAG, "onStart: ");
        WXGameAppUtils.runInUiThread(() -> XGApi.getInstance().onStart(activity));
    }

    @Override
    public void onResume(Activity activity) {
        super.onResume(activity);
        Log.w(TAG, "onResume: ");
        WXGameAppUtils.runInUiThread(() -> XGApi.getInstance().onResume(activity));
    }

    @Override
    public void onPause(Activity activity) {
        super.onPause(activity);
        Log.w(TAG, "onPause: ");
        WXGameAppUtils.runInUiThread(() -> XGApi.getInstance().onPause(activity));
    }

    @Override
    public void onStop(Activity activity) {
        super.onStop(activity);
        WXGameAppUtils.runInUiThread(() -> XGApi.getInstance().onStop(activity));
    }

    @Override
    public void onRestart(Activity activity) {
        super.onRestart(activity);
        Log.w(TAG, "onRestart: ");
        WXGameAppUtils.runInUiThread(() -> XGApi.getInstance().onRestart(activity));
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
        Log.w(TAG, "onNewIntent: ");
        super.onNewIntent(activity, intent);
        WXGameAppUtils.runInUiThread(() -> XGApi.getInstance().handleIntent(activity, intent));
    }

    @Override
    public void onConfigurationChanged(Activity activity, Configuration configuration) {
        Log.w(TAG, "onConfigurationChanged: ");
        super.onConfigurationChanged(activity, configuration);
        WXGameAppUtils.runInUiThread(() -> XGApi.getInstance().onConfigurationChanged(activity, configuration));
    }

    @Override
    public void onWindowFocusChanged(Activity activity, boolean hasFocus) {
        super.onWindowFocusChanged(activity, hasFocus);
        Log.w(TAG, "onWindowFocusChanged: ");
    }

    @Override
    public void onDestroy(Activity activity) {
        super.onDestroy(activity);
        Log.w(TAG, "onDestroy: ");
        WXGameAppUtils.runInUiThread(() -> XGApi.getInstance().onDestroy(activity));
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        Log.w(TAG, "onRequestPermissionsResult: ");
        WXGameAppUtils.runInUiThread(() -> XGApi.getInstance().onRequestPermissionsResult(activity, requestCode, permissions, grantResults));
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        super.onActivityResult(activity, requestCode, resultCode, data);
        Log.w(TAG, "onActivityResult: ");
        // Refreshes mActivity so that later calls without an activity parameter use the one that
        // received the result.
        this.mActivity = activity;
        WXGameAppUtils.runInUiThread(() -> XGApi.getInstance().onActivityResult(activity, requestCode, resultCode, data));
    }

    @Override
    public void onSaveInstanceState(Activity activity, Bundle bundle) {
        super.onSaveInstanceState(activity, bundle);
        Log.w(TAG, "onSaveInstanceState: ");
    }

    @Override
    public void getSDkInfo(SdkInfoCallback callback) {
        super.getSDkInfo(callback);
        Log.w(TAG, "getSDkInfo: ");
        if (fxSdkInfo == null) {
            fxSdkInfo = new FxSdkInfo();
        }
        //获取imei
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            // Requires mActivity to be set, because the permission check and the system-service
            // lookup both use it.
            if (ActivityCompat.checkSelfPermission(mActivity, android.Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                String deviceId;
                TelephonyManager tm = (TelephonyManager) mActivity.getSystemService(Context.TELEPHONY_SERVICE);
                deviceId = tm.getDeviceId();
                Log.w(TAG, "getSDkInfo Imei: " + deviceId);
                fxSdkInfo.setImei(deviceId);
            } else {
                fxSdkInfo.setImei("");
            }
        } else {
            fxSdkInfo.setImei("");
        }

    }

    @Override
    public void onBackPressed(Activity activity) {
        super.onBackPressed(activity);
        Log.w(TAG, "onBackPressed: ");
        WXGameAppUtils.runInUiThread(() -> XGApi.getInstance().onBackPressed(activity));
    }

    //将分转换为元
    private double fenToYuan(String priceFen) {
        double doubleValue = 0.0;
        try {
            BigDecimal fen = new BigDecimal(priceFen);
            BigDecimal hundred = new BigDecimal("100");
            BigDecimal yuan = fen.divide(hundred, 2, RoundingMode.HALF_UP);
            doubleValue = yuan.doubleValue();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return doubleValue;
    }

    /**
     * Narrower entry point for String values; it behaves exactly like defaultInfoValue.
     */
    static String defaultGamePropsValue(String value) {
        return defaultInfoValue(value);
    }

    //空值或空字符串时返回默认值
    static String defaultInfoValue(Object value) {
        // Null becomes the placeholder; any other object is rendered with String.valueOf. For
        // example, 3 gives "3", "" gives the placeholder, and " " stays " " because only an empty
        // result is replaced.
        if (value == null) {
            return GAME_PROPS_DEFAULT_VALUE;
        }
        String result = String.valueOf(value);
        if (result.isEmpty()) {
            return GAME_PROPS_DEFAULT_VALUE;
        }
        return result;
    }

    @Override
    public void submitFeedback(FxFeedBackBean feedBackData, CallbackStatusListener<String> callback) {
    }

    @Override
    public void setGameMenuShowCallback(String menuCode, CallbackStatusListener<HashMap<String, Object>> callback) {
    }

    @Override
    public void setRegisterCallback(RegisterCallback registerCallback) {

    }

    /**
     * Resolves the application label from its string resource id. Any exception, such as a missing
     * resource, is printed and null is returned.
     */
    public static String getAppName(Context context) {
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(
                    context.getPackageName(), 0);
            int labelRes = packageInfo.applicationInfo.labelRes;
            return context.getResources().getString(labelRes);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
