/*
 * Singleton entry point of the game SDK, with most of its state in static fields that the run, UI
 * and utility classes read: the current activity, game callbacks and flags. initSDK has to run
 * first; it checks the TYParam credentials, copies them into TYAppService, resets the cache,
 * stores device info and starts network initialisation, whose result reaches mInitLis. mInitLis
 * either marks init successful and calls the game's InitSDKListener, or shows an update dialog.
 * Login, Pay, LogOut, setInfo and showSDKMainView check their input and then post a run object to
 * the main looper. preExit and exit log the user out, and exit also ends the process.
 */
package com.sdk.tysdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.sdk.tysdk.bean.RealNameInfo;
import com.sdk.tysdk.bean.TYParam;
import com.sdk.tysdk.bean.TYPayParam;
import com.sdk.tysdk.bean.TYUserInfo;
import com.sdk.tysdk.db.ACache;
import com.sdk.tysdk.handle.NetHandler;
import com.sdk.tysdk.interfaces.ITYApi;
import com.sdk.tysdk.interfaces.InitSDKListener;
import com.sdk.tysdk.interfaces.InitSDKNetListener;
import com.sdk.tysdk.interfaces.NeedLogoutCallBack;
import com.sdk.tysdk.interfaces.OnLoginListener;
import com.sdk.tysdk.interfaces.OnPaymentListener;
import com.sdk.tysdk.interfaces.OnUpdateListener;
import com.sdk.tysdk.interfaces.SwitchAccountCallBack;
import com.sdk.tysdk.interfaces.SwitchUserCallBack;
import com.sdk.tysdk.interfaces.UserLoginOutFinishCallBack;
import com.sdk.tysdk.run.GamePayRun;
import com.sdk.tysdk.run.InfoRun;
import com.sdk.tysdk.run.LoginRun;
import com.sdk.tysdk.run.LogoutRun;
import com.sdk.tysdk.run.OpenUIRun;
import com.sdk.tysdk.ui.TYAppService;
import com.sdk.tysdk.utils.AppUtils;
import com.sdk.tysdk.utils.CrashHandler;
import com.sdk.tysdk.utils.DeviceMsg;
import com.sdk.tysdk.utils.Dialogs;
import com.sdk.tysdk.utils.FloatWindowUtils;
import com.sdk.tysdk.utils.HttpUtils;
import com.sdk.tysdk.utils.LG;
import com.sdk.tysdk.utils.Ry;
import com.sdk.tysdk.utils.SdkInfoUtil;
import com.sdk.tysdk.utils.UserStatasUtils;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Most methods that take an activity store it in sActivity when it is non-null, so later toasts,
 * dialogs and delayed callbacks use the activity from the latest call.
 */
public final class TYSDKManager implements ITYApi {
    /**
     * initSDK checks whether an asset file with this name exists and copies the result into
     * canLoginerrorcb; setCanLoginErrorCB can override it after that.
     */
    private static final String CANLOGINERRORCALLBACK = "canloginerrorcallback";//有此文件时 登录失败回调
    private static final String TAG = TYSDKManager.class.getSimpleName();
    /**
     * Set to true once initSDK has passed its parameter checks and started network init, before
     * any server answer arrives; server success is tracked separately in
     * TYAppService.sIsInitSuccess. Login and showFloatView test this flag.
     */
    private static boolean init = false;
    /**
     * Read only inside initSDK, so setCrashCatch has an effect only when it is called before
     * initSDK.
     */
    private static boolean isCrashCatch = true;//开启崩溃捕捉
    public static boolean isRealName = false;
    public static int hasidcard;
    public static int idcardcanskip;
    public static int real_type;
    /**
     * Only initSDK sets this, and only to true; it turns on debug toasts and decides whether an
     * update request blocks init.
     */
    private static boolean isdebug = false;
    public static boolean isShowLogingErrorMsg = true;
    private static boolean canLoginerrorcb = false;
    public static boolean isShowregistErrorMsg = true;
    public static String updateContent;
    /**
     * Set by initSDK after validation passes; mInitLis calls it when init succeeds or when an
     * optional update is skipped.
     */
    private InitSDKListener mInitSDKListener;//接口
    private static TYSDKManager sTYSDKManager = null;
    public static OnPaymentListener sOnPaymentListener;
    public static SwitchUserCallBack sSwitchUserCallBack;
    public static SwitchAccountCallBack accountCallBack;
    public static Activity sActivity;
    public static Context sProviderContext;
    public static NeedLogoutCallBack mNeedLogoutCallBack;
    public static UserLoginOutFinishCallBack finishCallBack;
    private static int REQUESTCAMERA = 4545;
    /**
     * Package-private because PermissionClickListener passes it as the request code, so a
     * permission result handler must compare against this value.
     */
    static int REQUESTWRITE = 4546;
    /**
     * Set by PermissionCheckRunnable before it shows the permission tip, so the tip appears at
     * most once while the flag stays true.
     */
    public static boolean firstrequestPermissions = false;

    private TYSDKManager() {
    }

    /**
     * Synchronized lazy creation; the error-level log is written only on the call that creates the
     * instance.
     */
    public final static synchronized TYSDKManager getInstance() {
        if (sTYSDKManager == null) {
            Log.e(TAG, "TYSDKManager is null");
            sTYSDKManager = new TYSDKManager();
        }
        return sTYSDKManager;
    }

    @Override
    public String getSDKVer() {
        return "v5.2.7";
    }

    @Override
    public final void initSDK(Activity activity, TYParam tyConfig, InitSDKListener listener) {
        Log.e(TAG, "initSDK  undebug");
        // The two-argument form is the same as calling the debug overload with isDebug set to
        // false.
        this.initSDK(activity, tyConfig, false, listener);
    }

    /*
     *初始化SDK
     */
    @Override
    public final void initSDK(final Activity activity, final TYParam tyConfig, boolean isDebug, final InitSDKListener listener) {
        // Only logs a warning: initialisation goes on even when it is not on the main thread.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            Log.e(TAG, "initSDK: 不是在主线程");
        }
        Log.e(TAG, "initSDK  debug is " + isDebug);
        // A null activity only produces a log line, so the listener is never stored or called.
        if (activity != null) {
            sActivity = activity;
            TYAppService.targetSdkVersion = AppUtils.targetSdkVersion_get(sActivity);
            Ry.init(activity);

            boolean isOutPutLog = AppUtils.isOutPutLog();
            if (isDebug) {
                isdebug = true;
                LG.isdebug = true;
            }
            // 默认开启崩溃捕捉
            if (isCrashCatch || isOutPutLog) {
                // The crash handler is installed before the config checks, so it is active even
                // when init is rejected below.
                CrashHandler.toWork(activity);
            }
            // These assignments run after the isDebug branch, so both LG flags equal isOutPutLog
            // whatever isDebug was; only the class's own isdebug keeps the isDebug value.
            LG.isdebug = isOutPutLog;
            LG.pugLog = isOutPutLog;

            // Each failed check shows a toast and returns before the listener is stored and before
            // init is set, so the game gets no callback and Login keeps refusing.
            if (tyConfig == null) {
                Log.e(TAG, "initSDK: TYParam is null");
                AppUtils.show(activity, "TYParam is null");
                return;
            }
            canLoginerrorcb = AppUtils.fileIsOnAssets(activity, CANLOGINERRORCALLBACK);
            Log.e(TAG, "initSDK: canLoginerrorcb " + canLoginerrorcb);
            final String ty_appid = tyConfig.TY_APPID;
            final String ty_clientid = tyConfig.TY_CLIENTID;
            final String ty_clientkey = tyConfig.TY_CLIENTKEY;

            // The client key is never logged in full: it appears as "***", or as an empty string
            // when missing.
            LG.e("tysdk_typaram", "ty_appid : " + ty_appid + ",ty_clientid : " + ty_clientid + ",ty_clientkey : " + (TextUtils.isEmpty(ty_clientkey) ? "" : "***"));

            if (TextUtils.isEmpty(ty_appid)) {
                Log.e(TAG, "initSDK: TY_APPID is null");
                AppUtils.show(activity, "TY_APPID is null");
                return;
            }
            if (TextUtils.isEmpty(ty_clientid)) {
                Log.e(TAG, "initSDK: TY_CLIENTID is null");
                AppUtils.show(activity, "TY_CLIENTID is null");
                return;
            }
            if (TextUtils.isEmpty(ty_clientkey)) {
                Log.e(TAG, "initSDK: TY_CLIENTKEY is null");
                AppUtils.show(activity, "TY_CLIENTKEY is null");
                return;
            }
            // The credentials reach TYAppService only after all three values are known to be
            // non-empty.
            TYAppService.appid = tyConfig.TY_APPID;
            TYAppService.clientId = tyConfig.TY_CLIENTID;
            TYAppService.clientKey = tyConfig.TY_CLIENTKEY;

            mInitSDKListener = listener;

            // Each init empties the cache, and the fresh DeviceMsg is then cached for 86400
            // seconds, which is one day.
            ACache.get(sActivity).clear();
            TYAppService.startService(sActivity);

            // Login later checks TYAppService.dm; if it is null, Login starts
            // NetHandler.InitAllData instead of logging in.
            TYAppService.dm = new DeviceMsg(sActivity);
            ACache.get(sActivity).put("dm", TYAppService.dm, 86400);

            // 初期化
            SdkInfoUtil.configAndSavaeData(sActivity);
            // The network result comes back later through mInitLis, but init is set on the next
            // line without waiting for it.
            NetHandler.sdkInit(sActivity, isDebug, mInitLis);
            init = true;
            TYAppService.ShowFloatLayout = true;

        } else {
            Log.e(TAG, "initSDK: activity is null");
        }
    }

    /**
     * Handles the network init status: 2 means an update is needed and 1 means success. The switch
     * has no default, so any other value leaves the game's listener uncalled.
     */
    private final InitSDKNetListener mInitLis = new InitSDKNetListener() {
        @Override
        public void onStatusChanged(int flag) {
            switch (flag) {
                // 需要更新
                case 2:
                    Log.e(TAG, "init updata");
                    // 测试模式
                    if (isdebug) {
                        AppUtils.show(sActivity, "请更新游戏");
                    }
                    // In debug mode sIsInitSuccess keeps its current value, so an update request
                    // does not by itself make Login fail.
                    if (!isdebug) {
                        TYAppService.sIsInitSuccess = false;
                    }
                    // Without update data or a package URL the method returns without showing a
                    // dialog or calling the listener.
                    if (TYAppService.sNewInitSdkBean == null || TYAppService.sNewInitSdkBean.packageurl == null) {
                        return;
                    }
                    // The URL is read now, and update() uses this copy even if sNewInitSdkBean
                    // changes later.
                    final String packageUrl = TYAppService.sNewInitSdkBean.packageurl;
                    if (sActivity == null) {
                        return;
                    }
                    Dialogs.showUpdata(sActivity, TYAppService.sNewInitSdkBean.forceUpdate, TYAppService.sNewInitSdkBean.updateContent, new OnUpdateListener() {
                        @Override
                        public void skip() {
                            // With forceUpdate set to anything other than 0, skip does nothing, so
                            // init stays unsuccessful and Login keeps re-running sdkInit.
                            if (TYAppService.sNewInitSdkBean.forceUpdate == 0) {//非强制更新配置下才能跳过更新
                                if (mInitSDKListener != null) {
                                    TYAppService.sIsInitSuccess = true;
                                    mInitSDKListener.onSuccess();
                                }
                            }
                        }

                        @Override
                        public void update() {
                            // Only outside debug mode is the package URL opened in a web view; in
                            // debug mode the button only shows a toast.
                            if (!isdebug) {
                                if (!TextUtils.isEmpty(packageUrl)) {
                                    AppUtils.openWebView(sActivity, packageUrl);
                                } else {
                                    AppUtils.show(sActivity, "地址为空");
                                }
                            } else {
                                AppUtils.show(sActivity, "DEBUG模式");
                            }
                        }
                    });
                    break;
                // 初始化成功
                case 1:
                    Log.e(TAG, "init Success");
                    // This is set before the game listener runs, so the game may call Login from
                    // inside onSuccess.
                    TYAppService.sIsInitSuccess = true;
                    if (isdebug) {
                        AppUtils.show(sActivity, "初始化成功");
                    }
                    if (mInitSDKListener != null) {
                        mInitSDKListener.onSuccess();
                    }
                    break;
            }
        }
    };

    /**
     * Used when the login has expired: it shows a toast, then after 2000 ms on the main thread
     * logs out locally and calls the NeedLogoutCallBack stored by the last accepted Login.
     */
    public static void GoOut() {
        AppUtils.show(sActivity, "登录过期,游戏将在2s后退出");
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (sActivity != null) {
                    UserStatasUtils.logout(sActivity);
                }
                if (mNeedLogoutCallBack != null) {
                    mNeedLogoutCallBack.onLoginOut();
                }
            }
        }, 2000);
    }

    @Override
    public boolean isInit() {
        // Reports TYAppService.sSDKInit, not this class's init flag.
        return TYAppService.sSDKInit;
    }

    @Override
    public boolean isDebug() {
        return false;
    }

    @Override
    public final void Login(Activity activity, OnLoginListener lis, NeedLogoutCallBack noti) {
        // Checks run in this order: local init flag, activity, login callback, logout callback,
        // device info, server init; the first failure ends the call.
        if (!init) {
            AppUtils.show(activity, "SDK未初始化成功请检查网络!");
            return;
        }
        if (activity != null) {
            sActivity = activity;
            // Config data is refreshed before the callback checks, so even a rejected call
            // refreshes it.
            SdkInfoUtil.configAndSavaeData(sActivity);
            if (lis == null) {
                AppUtils.show(activity, "未设置登录回调");
                return;
            }
            if (noti == null) {
                AppUtils.show(activity, "未设置强制退出回调");
                return;
            }
            // Missing device info starts reloading and then returns, so the game has to call Login
            // again.
            if (TYAppService.dm == null) {
                if (isdebug) {
                    AppUtils.show(activity, "设备信息为空");
                }
                NetHandler.InitAllData(activity);
                return;
            }
            // If server init has not succeeded, sdkInit runs again with the same listener and no
            // login is attempted; the game should retry after onSuccess.
            if (!TYAppService.sIsInitSuccess) {
                if (isdebug) {
                    AppUtils.show(activity, "SDK初始化失败..");
                }
                NetHandler.sdkInit(activity, isdebug, mInitLis);
                AppUtils.show(activity, "未初始化");
            } else {
                // With no network the call only shows a toast; the login is still posted.
                if (!HttpUtils.isNetWorkConneted(sActivity)) {
                    AppUtils.show(activity, "请检查网络");
                }
                // The forced-logout callback is replaced only on this accepted path, and GoOut
                // uses it later.
                mNeedLogoutCallBack = noti;
                new Handler(Looper.getMainLooper()).post(new LoginRun(activity, lis));
                // Posted 5 ms after LoginRun, so the permission check runs after LoginRun on the
                // main looper.
                new Handler(Looper.getMainLooper()).postDelayed(new PermissionCheckRunnable(activity), 5);
            }
        } else {
            Log.e(TAG, "Login: activity is null");
        }
    }

    @Override
    public final void showFloatView(Activity activity) {
        Log.e("TAG", "showFloatView");
        if (activity != null) {
            sActivity = activity;
            // Each call reloads all data, but the float window opens only when a token is present,
            // that is, when a user is logged in.
            if (init) {
                NetHandler.InitAllData(sActivity);
                if (TextUtils.isEmpty(TYAppService.token)) {
                    return;
                }
                FloatWindowUtils.openFloatWindow(sActivity);
            }
        } else {
            Log.e(TAG, "showFloatView: activity is null");
        }
    }

    /**
     * Does nothing when callBack is null. Otherwise the server and local logout in preExit run
     * first, then on the UI thread the game's LoginOut returns an activity to finish, and exit
     * ends the process.
     */
    private void finish(final Activity activity, final UserLoginOutFinishCallBack callBack) {
        if (callBack != null) {
            preExit(activity);
            if (activity != null) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Activity invokeAct = callBack.LoginOut();
                        if (invokeAct != null) {
                            Log.e(TAG, "invoke finish callback");
                            invokeAct.finish();
                        } else {
                            Log.e(TAG, "invoke finish callback act is null");
                        }
                        // exit runs even when the game returns null; exit then starts the home
                        // screen from sActivity if that is set.
                        exit(invokeAct);
                    }
                });
            } else {
                Log.e(TAG, "LogOut: callBack is not null 2, sActivity is null");
                // In this branch the game's LoginOut is never called; the process exits only when
                // sActivity is set.
                if (sActivity != null)
                    exit(sActivity);
            }
        }
    }

    @Override
    public final void LogOut(final Activity activity, final UserLoginOutFinishCallBack callBack) {
        if (activity != null) {
            sActivity = activity;
            Ry.init(activity);
            // A null callBack leaves the earlier finishCallBack in place instead of clearing it.
            if (callBack != null)
                finishCallBack = callBack;
            final View.OnClickListener clickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TYSDKManager.getInstance().finish(activity, callBack);
                }
            };
            // LogoutRun gets the click listener, so finish, and with it the process exit, runs
            // only when that listener fires.
            new Handler(Looper.getMainLooper()).post(new LogoutRun(activity, clickListener));
        } else {
            Log.e(TAG, "LogOut: sActivity is null");
        }
    }

    @Override
    public void switchUser(Activity activity, SwitchUserCallBack callBack) {
        if (activity != null) {
            sActivity = activity;
            // A null callBack is stored as given and clears any earlier switch-user callback.
            sSwitchUserCallBack = callBack;
        } else {
            Log.e(TAG, "switchUser: activity is null");
        }
    }

    @Override
    public void preExit(Activity activity) {
        NetHandler.Logout(null);
        if (activity != null) {
            UserStatasUtils.logout(activity);
        } else {
            Log.e(TAG, "LogOut: callBack is not null 1, sActivity is null");
        }
        AppUtils.recycle();
    }

    @Override
    public void exit(Activity activity) { //正常退出，游戏未退出的主动退出
        NetHandler.Logout(null);
        if (activity != null) {
            UserStatasUtils.logout(activity);
        } else {
            Log.e(TAG, "exit:  Activity is null");
        }
        AppUtils.recycle();
        // The home intent moves the app to the background before System.exit(0) ends the process;
        // with both activities null no intent is sent, but the process still exits.
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (activity != null)
            activity.startActivity(intent);
        else if (sActivity != null)
            sActivity.startActivity(intent);
        System.exit(0);
    }

    @Override
    public boolean isLogin() {
        // Login state comes only from the token: null or "" means logged out.
        return !TextUtils.isEmpty(TYAppService.token);
    }

    @Override
    public final void Pay(Activity activity, TYPayParam tyPayParam, OnPaymentListener listener) {
        // Checks run in order: activity, network, parameters, amount, callback; the first failure
        // returns and GamePayRun is not posted.
        if (activity != null) {
            sActivity = activity;
            if (!HttpUtils.isNetWorkConneted(sActivity)) {
                AppUtils.show(activity, "请检查网络");
                Log.e(TAG, "Pay: net is no link");
                return;
            }
            // Unlike the other checks, a null TYPayParam only writes a log line and shows no
            // toast.
            if (tyPayParam == null) {
                Log.e(TAG, "Pay: TYPayParam is null");
                return;
            }
            if (TextUtils.isEmpty(tyPayParam.roleid)) {
                AppUtils.show(activity, "rolei is null");
                Log.e(TAG, "Pay: rolei is null");
                return;
            }
            if (TextUtils.isEmpty(tyPayParam.serverid)) {
                AppUtils.show(activity, "serverid is null");
                Log.e(TAG, "Pay: serverid is null");
                return;
            }
            if (TextUtils.isEmpty(tyPayParam.productname)) {
                AppUtils.show(activity, "productname is null");
                Log.e(TAG, "Pay: productname is null");
                return;
            }
            if (TextUtils.isEmpty(tyPayParam.productdesc)) {
                AppUtils.show(activity, "productdesc is null");
                Log.e(TAG, "Pay: productdesc is null");
                return;
            }
            if (TextUtils.isEmpty(tyPayParam.attach)) {
                AppUtils.show(activity, "attach is null");
                Log.e(TAG, "Pay: attach is null");
                return;
            }
            // An empty remark is logged but does not stop the payment.
            if (TextUtils.isEmpty(tyPayParam.remark)) {
                Log.e(TAG, "Pay: remark is null");
            }
            if (tyPayParam.money == 0) {
                AppUtils.show(activity, "money is 0");
                Log.e(TAG, "Pay: money is null");
                return;
            }
            if (listener == null) {
                AppUtils.show(activity, "callback is null");
                Log.e(TAG, "Pay: callback is null");
                return;
            }
            // Stored in a static field for the posted payment flow to report back to; each Pay
            // call replaces the previous listener.
            sOnPaymentListener = listener;
            new Handler(Looper.getMainLooper()).post(new GamePayRun(activity, tyPayParam));
        } else {
            Log.e(TAG, "Pay: activity is null");
        }
    }

    @Override
    public final void setCanLoginErrorCB(boolean canLoginerrorcb) {
        // initSDK sets this field again from the asset file, so this override lasts only if it is
        // called after initSDK.
        this.canLoginerrorcb = canLoginerrorcb;
    }

    @Override
    public final boolean getCanLoginErrorCB() {
        return this.canLoginerrorcb;
    }

    @Override
    public void setCrashCatch(boolean isCrashCatch) {
        this.isCrashCatch = isCrashCatch;
    }

    @Override
    public final void setServerID(String server_id) {
        // A null or empty id is ignored and the previous server_id is kept.
        if (!TextUtils.isEmpty(server_id)) {
            TYAppService.server_id = server_id;
        }
    }

    @Override
    public final void removeFloatView(Activity activity) {
        Log.e("TAG", "removeFloatView");
        if (activity != null) {
            sActivity = activity;
            // Closes the float window and then stops it; showFloatView opens it again only while a
            // token exists.
            FloatWindowUtils.closeFloatWindow();
            FloatWindowUtils.stop();
        } else {
            Log.e(TAG, "removeFloatView: activity is null");
        }
    }

    // 显示SDK主界面
    @Override
    public void showSDKMainView(Activity activity) {
        // Needs both cached user info and a token; either one missing shows "未登录" and opens no UI.
        if (TYAppService.tyuserinfo == null) {
            AppUtils.show(activity, "未登录");
            return;
        }
        if (activity != null) {
            sActivity = activity;
            if (TYAppService.token != null) {
                new Handler(Looper.getMainLooper()).post(new OpenUIRun(activity));
            } else {
                AppUtils.show(activity, "未登录");
            }
        } else {
            Log.e(TAG, "showSDKMainView: activity is null");
        }
    }

    @Override
    public void setLoginErrorMsgShow(boolean isShow) {
        this.isShowLogingErrorMsg = isShow;
    }

    @Override
    public void setShowregistErrorMsg(boolean isShowregistErrorMsg) {
        this.isShowregistErrorMsg = isShowregistErrorMsg;
    }

    @Override
    public void setSwitchAccountListener(SwitchAccountCallBack callBack) {
        accountCallBack = callBack;
    }

    @Override
    public void setInfo(Activity activity, JSONObject json) {
        Log.e(TAG, "tysdkma_setInfo: " + json.toString());
        // setInfo does not change sActivity; InfoRun receives the activity as given.
        new Handler(Looper.getMainLooper()).post(new InfoRun(activity, json));
    }

    @Override
    public void setInfo(Activity activity, HashMap<String, Object> map) {
        Log.e(TAG, "tysdkma_setInfo:_m " + map.toString());
        new Handler(Looper.getMainLooper()).post(new InfoRun(activity, map));
    }

    @Override
    public final RealNameInfo getRealNameInfo() {
        TYUserInfo userinfo = TYAppService.tyuserinfo;
        // Returns null when no user info is cached. Otherwise a null or empty name or identity
        // becomes "", so a user with name "A" and no identity gives RealNameInfo("A", "").
        if (userinfo == null) {
            return null;
        }
        String username = userinfo.getName();
        String useridentity = userinfo.getIdentity();
        username = TextUtils.isEmpty(username) ? "" : username;
        useridentity = TextUtils.isEmpty(useridentity) ? "" : useridentity;
        return new RealNameInfo(username, useridentity);
    }
}
