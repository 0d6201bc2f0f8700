/*
 * Provides an abstract channel controller: it receives calls from a dynamic proxy through invoke,
 * forwards most of them to the PlatformInterface from ThirdPlatform.instance(), and adds its own
 * logic for login state, ordering and user-info setup. State is shared through the FxUserBean
 * singleton and through defaultApi. The user id, init, enter-game, query-pay-env and new-version
 * flags are written by initUserInfo, oauthAfter, login/logout and reportedData, and are read by
 * pay and isLogin. defaultApi starts on the old host and is replaced once the version query inside
 * initUserInfo(Activity, String) answers. For payment, initUserInfo must finish before pay will
 * place an order. The order then goes to the old or new ordering endpoint, and its response is
 * merged into PlatformPayParams before the platform's own pay runs. Subclasses supply the
 * parameter keys and hosts.
 */
package com.torritor.fx.sdk.core;

import android.app.Activity;
import android.app.Application;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.OnLifecycleEvent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.torritor.auto.service.Auto;
import com.torritor.fx.sdk.core.api.AccessVersionResp;
import com.torritor.fx.sdk.core.api.Api;
import com.torritor.fx.sdk.core.api.ApiManager;
import com.torritor.fx.sdk.core.api.EntityCallback;
import com.torritor.fx.sdk.core.api.PayResponse;
import com.torritor.fx.sdk.core.api.RequestCallback;
import com.torritor.fx.sdk.core.api.Resp;
import com.torritor.fx.sdk.core.entity.FxAuthInfo;
import com.torritor.fx.sdk.core.entity.FxFeedBackBean;
import com.torritor.fx.sdk.core.entity.FxInitConfig;
import com.torritor.fx.sdk.core.entity.FxPayResult;
import com.torritor.fx.sdk.core.entity.FxResult;
import com.torritor.fx.sdk.core.entity.FxUserBean;
import com.torritor.fx.sdk.core.entity.HostConfig;
import com.torritor.fx.sdk.core.entity.IngotsParams;
import com.torritor.fx.sdk.core.entity.PayParams;
import com.torritor.fx.sdk.core.entity.PlatformPayParams;
import com.torritor.fx.sdk.core.entity.Report;
import com.torritor.fx.sdk.core.entity.RequestParams;
import com.torritor.fx.sdk.core.entity.RoleMessage;
import com.torritor.fx.sdk.core.listener.ActivityLifecycle;
import com.torritor.fx.sdk.core.listener.CallbackListener;
import com.torritor.fx.sdk.core.listener.CallbackStatusListener;
import com.torritor.fx.sdk.core.listener.CancellationAccountCallback;
import com.torritor.fx.sdk.core.listener.DebugConfig;
import com.torritor.fx.sdk.core.listener.FxSplashListener;
import com.torritor.fx.sdk.core.listener.InitCallback;
import com.torritor.fx.sdk.core.listener.LoginCallback;
import com.torritor.fx.sdk.core.listener.LogoutCallback;
import com.torritor.fx.sdk.core.listener.OnInnerAdPlayFinishListener;
import com.torritor.fx.sdk.core.listener.PayResultListener;
import com.torritor.fx.sdk.core.listener.RegisterCallback;
import com.torritor.fx.sdk.core.listener.RequestOAIDCallback;
import com.torritor.fx.sdk.core.listener.SdkInfoCallback;
import com.torritor.fx.sdk.core.listener.SwitchAccountListener;
import com.torritor.fx.sdk.core.plugin.PayOrderExtendParamsProvider;
import com.torritor.fx.sdk.core.plugin.PlatformInterface;
import com.torritor.fx.sdk.core.plugin.ShowTipCallback;
import com.torritor.fx.sdk.core.plugin.ThirdPlatform;
import com.torritor.fx.sdk.core.utils.AppUtil;
import com.torritor.fx.sdk.core.utils.HostUtil;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

/**
 * 发行SDK封装
 * 对接外部渠道SDK功能，通过该类提供的动态代理能力，{@link Auto} 不依赖具体实现的渠道，便于扩展
 */
public abstract class AbstractFxSdkController implements FxSdkController, InvocationHandler {
    /**
     * Log tag shared by every log line in this controller, including the nested lifecycle
     * observer's callers.
     */
    public static final String TAG = "fx-core-AbsFxController";
    /**
     * 防重复点击 阈值(毫秒)
     */
    private static final long TIME_INTERVAL = 1000;
    /**
     * 最后一次点击支付的时间
     */
    private long mLastClickTime = 0L;

    /**
     * The controller passes itself as the ActivityLifecycle target, so events from a registered
     * FragmentActivity reach the onCreate/onStart/... methods below, which forward them to the
     * platform.
     */
    private final FxLifecycleObservable fxLifecycleObservable = new FxLifecycleObservable(this);
    /**
     * Starts as an empty reference, so get() returns null rather than failing before init runs.
     * Being weak, it does not keep the activity from being collected. The login callback reads it
     * to get a Context.
     */
    private WeakReference<Activity> activityWeakReference = new WeakReference<>(null);

    /**
     * Fixed for the controller's lifetime and resolved once in the constructor, so every forwarded
     * call goes to the same platform object.
     */
    private final PlatformInterface platformInterface;
    /**
     * Retrofit-backed API for the order, role-upload and oauth-after requests. setApiDefault
     * replaces it after the version query, so calls made before that go to the old host.
     */
    private Api defaultApi;
    /**
     * Assigned from getParams() with the Application context in initApplication.
     */
    private String platformId, gameId, gameSecret;

    /**
     * Runs the abstract getParams() and host() from the base constructor, before any subclass
     * field initialisers. Subclass implementations must therefore not depend on subclass instance
     * fields.
     */
    public AbstractFxSdkController() {
        platformInterface = ThirdPlatform.instance();
        platformInterface.setParamKey(getParams());
        FxGlobalUtil.instance().setParams(getParams());
        defaultApi = Api.create(host().getHost());
    }

    /**
     * An empty api falls back to the configured host for the chosen version. For example, a
     * version-2 answer with an empty new host list gives api "", fxNewVersion true, and defaultApi
     * is built on host().getNewHost().
     */
    private void setApiDefault(String api, boolean fxNewVersion) {
        if (TextUtils.isEmpty(api)) {
            HostConfig host = host();
            api = fxNewVersion ? host.getNewHost() : host.getHost();
        }
        defaultApi = Api.create(api);
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        return Auto.methodInvoke(this, method, args);
    }

    @Override
    public void initApplication(Application application) {
        // The Application is stored first so that later code reading it from FxGlobalUtil, such as
        // the login callback's fallback context, can find it.
        FxGlobalUtil.instance().setApplication(application);

        //设置域名
        HostConfig host = host();
        FxGlobalUtil.instance().setHost(host);

        //渠道提示回调
        if (platformInterface instanceof ShowTipCallback) {
            FxGlobalUtil.instance().setShowTipCallback((ShowTipCallback) platformInterface);
        }

        // Any Throwable from device init is only printed, so the parameter reads and the
        // platform's own initApplication still run.
        try {
            FxGlobalUtil.instance().getDevice2().init(application);
        } catch (Throwable e) {
            e.printStackTrace();
        }

        this.platformId = getParams().getPlatformId(application);
        this.gameId = getParams().getGameId(application);
        this.gameSecret = getParams().getGameSecret(application);

        platformInterface.initApplication(application);
    }

    @Override
    public void initApplicationAttach(Context base, Application application) {
        platformInterface.initApplicationAttach(base, application);
    }

    @Override
    public void showSplashView(Activity activity, FxSplashListener listener) {
        platformInterface.showSplashView(activity, listener);
    }

    @Override
    public void init(Activity activity, FxInitConfig config, InitCallback callback) {
        // The activity is stored before the platform init starts, so a login result that arrives
        // later can still read game parameters from it.
        activityWeakReference = new WeakReference<>(activity);
        platformInterface.init(activity, config, callback);
    }

    @Override
    public void setLogoutCallback(LogoutCallback callback) {
        // A logout that starts in the channel (switch account, expired login) clears the fx user too.
        platformInterface.setLogoutCallback(() -> {
            // The user id is cleared before the game's callback runs, so isLogin() already returns
            // false inside logout(). The callback itself is dereferenced only when the platform
            // fires a logout.
            FxUserBean.getInstance().setFxUserId(null);
            callback.logout();
        });
    }

    @Override
    public void setSwitchingAccountListener(SwitchAccountListener listener) {
        platformInterface.setSwitchingAccountListener(listener);
    }

    @Override
    public void setLoginCallback(LoginCallback callback) {
        // Wraps the game's callback. The context is the activity from init, or the Application if
        // that is gone. When both a context and info exist, the game id, secret and channel are
        // written into info, and the ext info is kept in FxUserBean for later oauth-after and
        // new-version order calls. Otherwise info is passed through unchanged.
        platformInterface.setLoginCallback((result, info, message, user) -> {
            Context context = activityWeakReference.get();
            if (context == null) {
                context = FxGlobalUtil.instance().getApplication();
            }
            if (context != null && info != null) {
                FxParamsKey params = FxGlobalUtil.instance().getParams();
                info.setGameId(params.getGameId(context));
                info.setGameSecret(params.getGameSecret(context));
                info.setChannel(params.getPlatformId(context));
                String extInfo = info.getExtInfo();
                FxUserBean.getInstance().setExtInfo(extInfo);
            }
            callback.loginResult(result, info, message, user);
        });
    }

    @Override
    public void setRegisterCallback(RegisterCallback registerCallback) {
        // Forwards the register result to the game's callback with no changes.
        platformInterface.setRegisterCallback(new RegisterCallback() {
            @Override
            public void loginResult(FxResult result, FxAuthInfo authInfo, String msg) {
                registerCallback.loginResult(result, authInfo, msg);
            }
        });
    }

    @Override
    public void login(Activity activity) {
        // The init flag in FxUserBean gates login. When it is false, only a short toast asking to
        // finish initialisation is shown, and the platform login is not called.
        if (FxUserBean.getInstance().isInit()) {
            platformInterface.login(activity);
        } else {
            Toast.makeText(activity, "请先完成初始化再调用登录", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean isLogin() {
        // Login state comes only from the stored user id. It is set by the deprecated initUserInfo
        // or by oauthAfter, and cleared by logout and by the logout callback; a login result alone
        // does not set it.
        return FxUserBean.getInstance().getFxUserId() != null;
    }

    @Override
    public void switchingAccount(Activity activity) {
        platformInterface.switchingAccount(activity);
    }

    @Override
    public void showFloat(Activity activity) {
        platformInterface.onShowFloatWidget(activity);
    }

    /**
     * Checks run in order: debounce, user info initialised, enter-game reported (warning only),
     * user id present, pay environment queried. The order is then placed with the new or old
     * endpoint, chosen by the version flag from initUserInfo.
     */
    @Override
    public void pay(Activity activity, PayParams params, PayResultListener callback) {
        Log.d(TAG, "pay: ");
        long now = System.currentTimeMillis();
        // With a last accepted call at 5000 ms, a call at 6000 gives 1000 <= 1000 and is dropped
        // silently without invoking the callback. A call at 6001 is accepted.
        if ((now - mLastClickTime) <= TIME_INTERVAL) {
            return;
        }
        // The time is recorded before the remaining checks, so a call later stopped by a toast
        // still starts a new debounce window.
        mLastClickTime = now;
        if (FxUserBean.getInstance().isInitUserInfo()) {
            // A missing enter-game report only shows a toast; the order still goes ahead.
            if (!FxUserBean.getInstance().isEnterGame()) {
                Toast.makeText(activity, "请先确认进入游戏事件是否正确上报", Toast.LENGTH_SHORT).show();
            }
            String fxUserId = FxUserBean.getInstance().getFxUserId();
            if (fxUserId == null) {
                Toast.makeText(activity, "未初始化用户信息", Toast.LENGTH_SHORT).show();
            } else if (FxUserBean.getInstance().isQueryPayEnv()) {
                String gameId = getParams().getGameId(activity);
                String platformId = getParams().getPlatformId(activity);

                String extension = params.getExtension();

                Log.e(TAG, "pay1: " + gameId + "---" + platformId + "---" + extension
                        + "\n" + params);
                // Built for the old endpoint only; the new endpoint builds its own map with
                // isNewVersion true.
                HashMap<String, String> payOrderExtendParams = getPayOrderExtendParams(activity, params, false);
                if (FxUserBean.getInstance().isFxNewVersion()) {
                    fxCreateOrderNew(activity, fxUserId, params, callback);
                } else {//老版本发行结构下单
                    // The money is sent as its string form, and a null or empty extension is sent
                    // as an empty string.
                    defaultApi.pay(fxUserId, platformId, gameId, params.getNotifyUrl(), params.getProductID(),
                            params.getMoney() + "", params.getRoleID(), params.getCpTradeNo(), params.getServerID()
                            , params.getServerName(), params.getRoleName(), TextUtils.isEmpty(extension) ? "" : extension, payOrderExtendParams
                    ).enqueue(new EntityCallback<Resp<PayResponse>>() {

                        @Override
                        public void onResponse(Call<Resp<PayResponse>> call, Resp<PayResponse> resp) throws Exception {
                            // Any ret other than 1 is raised as an exception carrying the response
                            // JSON, so the platform pay is not reached.
                            if (resp.getRet() != 1) {
                                throw new Exception("发行支付异常：" + AppUtil.toJson(resp));
                            }
                            Log.w(TAG, "onResponse: " + AppUtil.toJson(resp));
                            PayResponse content = resp.getContent();

                            // Starts from the game's parameters. The raw payload is the content,
                            // or the whole response when content is null. Then non-empty server
                            // fields overwrite the matching values.
                            PlatformPayParams paramsDto = createBasePlatformPayParams(params);
                            if (content == null) {
                                paramsDto.setContentObj(resp);
                            } else {
                                paramsDto.setContentObj(content);
                            }
                            fillPayParamsByOldOrderResp(paramsDto, content);
                            platformInterface.pay(activity, paramsDto, callback);
                        }

                        @Override
                        public void onFailure(Call<Resp<PayResponse>> call, Throwable t) {
                            super.onFailure(call, t);
                            // Network or parse failures go to the game as FAILURE with the
                            // throwable's message, after the base callback's own handling.
                            callback.finish(FxPayResult.FAILURE, t.getMessage());
                        }
                    });
                }
            } else {
                Toast.makeText(activity, "支付环境异常，请重启再试！", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(activity, "请先完成初始化用户信息再调用支付", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Places an order on the new endpoint. A non-1 response ends with FAILURE and the server
     * message. Otherwise the response is merged into PlatformPayParams and the platform's pay is
     * started.
     */
    private void fxCreateOrderNew(Activity activity, String fxUserId, PayParams params, PayResultListener callback) {
        Log.w(TAG, "fxCreateOrderNew: ");
        String gameId = getParams().getGameId(activity);
        String gameSecret = getParams().getGameSecret(activity);
        String platformId = getParams().getPlatformId(activity);

        String extension = params.getExtension();
        extension = TextUtils.isEmpty(extension) ? "" : extension;

        // Seconds since the epoch; for example, 12345678 ms becomes 12345.
        long timestamp = System.currentTimeMillis() / 1000;
        // Keys are in alphabetical order and joined by '&'. The game secret is appended directly
        // after the xx_game_id value with no separator, and the md5 of the whole string,
        // lower-cased, is the sign.
        String signStr = "app_order_id=" + params.getCpTradeNo() +
                "&app_role_id=" + params.getRoleID() +
                "&channel_id=" + platformId +
                "&product_id=" + params.getProductID() +
                "&server_id=" + params.getServerID() +
                "&timestamp=" + timestamp +
                "&total_fee=" + params.getMoney() +
                "&user_id=" + fxUserId +
                "&xx_game_id=" + gameId +
                gameSecret;
        String sign = AppUtil.md5(signStr).toLowerCase();

        try {
            JSONObject jsonObject = new JSONObject();
            // The oaid is sent as the four-letter string "null", not as a JSON null, so the
            // parameter is always {"oaid":"null"}.
            jsonObject.put("oaid", "null");
            String param = jsonObject.toString();

            // Besides the order fields, this sends the ext info kept by the login callback and the
            // extension-free extend map built for the new endpoint.
            defaultApi.payNew(
                    platformId, gameId, fxUserId, params.getServerID(), params.getServerName(), params.getCpTradeNo(),
                    params.getRoleID(), params.getRoleName(), params.getMoney() + "", params.getNotifyUrl(), param,
                    params.getProductID(), extension, FxUserBean.getInstance().getExtInfo(),
                    timestamp + "", sign, getPayOrderExtendParams(activity, params, true)
            ).enqueue(new EntityCallback<Resp<Map>>() {

                @Override
                public void onResponse(Call<Resp<Map>> call, Resp<Map> resp) throws Exception {
                    // On a non-1 ret, the game gets FAILURE with the server's message and the
                    // platform pay is not started.
                    if (resp.getRet() != 1) {
                        callback.finish(FxPayResult.FAILURE, resp.getMsg());
                        return;
                    }

                    PlatformPayParams paramsDto = createBasePlatformPayParams(params);
                    Object content = resp.getContent();
                    if (content == null) {
                        paramsDto.setContentObj(resp);
                    } else {
                        paramsDto.setContentObj(content);
                    }
                    // The content's string form replaces the ext info when it is non-empty. For
                    // example, a map content {tp=x} becomes "{tp=x}", while a null content leaves
                    // the extension-based value.
                    setIfNotEmpty(paramsDto::setExtInfo, objectToString(content));

                    // Any exception while reading the content is only logged, and payment
                    // continues with the parameters built so far.
                    try {
                        Map orderResp = resp.getContent();
                        fillPayParamsByNewOrderResp(paramsDto, orderResp);
                    } catch (Exception e) {
                        Log.w(TAG, "新发行下单回包解析异常，使用基础支付参数兜底", e);
                    }

                    platformInterface.pay(activity, paramsDto, callback);
                }

                @Override
                public void onFailure(Call<Resp<Map>> call, Throwable t) {
                    super.onFailure(call, t);
                    callback.finish(FxPayResult.FAILURE, t.getMessage());
                }
            });
        } catch (JSONException e) {
        }
    }

    /**
     * Collects extra order fields. For the old endpoint only, platform id "12" adds role level and
     * product description. Then any entries from a PayOrderExtendParamsProvider platform are
     * merged on top.
     */
    private HashMap<String, String> getPayOrderExtendParams(Activity activity, PayParams params, boolean isNewVersion) {
        HashMap<String, String> extendParams = new HashMap<>();
        if (!isNewVersion && "12".equals(getParams().getPlatformId(activity))) {
            extendParams.put("app_role_level", params.getRoleLevel());
            extendParams.put("body", params.getProductDesc());
        }

        if (platformInterface instanceof PayOrderExtendParamsProvider) {
            Map<String, String> providerParams = ((PayOrderExtendParamsProvider) platformInterface)
                    .getPayOrderExtendParams(activity, params, isNewVersion);
            if (providerParams != null) {
                // Provider entries overwrite built-in keys, and entries with an empty key or a
                // null value are skipped. For example, {"body":"X","":"y","k":null} replaces body
                // with X and adds nothing else.
                for (Map.Entry<String, String> entry : providerParams.entrySet()) {
                    if (!TextUtils.isEmpty(entry.getKey()) && entry.getValue() != null) {
                        extendParams.put(entry.getKey(), entry.getValue());
                    }
                }
            }
        }

        return extendParams;
    }

    /**
     * Copies every field the game passed in PayParams. Both tp and extInfo start as the extension,
     * or "" when it is null or empty, and the order responses may later overwrite them.
     */
    private PlatformPayParams createBasePlatformPayParams(PayParams params) {
        PlatformPayParams paramsDto = new PlatformPayParams();
        paramsDto.setCpTradeNo(params.getCpTradeNo());
        paramsDto.setServerId(params.getServerID());
        paramsDto.setServerName(params.getServerName());
        paramsDto.setAppRoleId(params.getRoleID());
        paramsDto.setAppRoleLevel(params.getRoleLevel());
        paramsDto.setAppRoleVipLevel(params.getRoleVipLevel());
        paramsDto.setAppRoleName(params.getRoleName());
        paramsDto.setTotalFee(params.getMoney());
        paramsDto.setExchangeRate(params.getRate());
        paramsDto.setBody(params.getProductDesc());
        paramsDto.setProductId(params.getProductID());
        paramsDto.setProduct(params.getProductName());
        paramsDto.setProductNumber(params.getProductNumber());
        paramsDto.setNotifyUrl(params.getNotifyUrl());
        paramsDto.setTp(TextUtils.isEmpty(params.getExtension()) ? "" : params.getExtension());
        paramsDto.setExtInfo(TextUtils.isEmpty(params.getExtension()) ? "" : params.getExtension());

        return paramsDto;
    }

    private void fillPayParamsByOldOrderResp(PlatformPayParams paramsDto, PayResponse content) {
        // A null content keeps the base parameters unchanged.
        if (content == null) {
            return;
        }
        // A failure while reading any of these fields is logged, and the values already copied
        // stay in place.
        try {
            PayResponse.OrderInfoDTO orderInfo = content.getOrderInfo();
            if (orderInfo != null) {
                setIfNotEmpty(paramsDto::setProductId, orderInfo.getProductId());
                setIfNotEmpty(paramsDto::setTp, orderInfo.getTp());
            }
            setIfNotEmpty(paramsDto::setNotifyUrl, content.getNotifyUrl());
            setIfNotEmpty(paramsDto::setNonceStr, content.getNonceStr());
            setIfNotEmpty(paramsDto::setSign, content.getSign());
            setIfNotEmpty(paramsDto::setExtInfo, content.getExtInfo());
        } catch (Exception e) {
            Log.w(TAG, "老发行下单回包解析异常，使用基础支付参数兜底", e);
        }
    }

    private void fillPayParamsByNewOrderResp(PlatformPayParams paramsDto, Map orderResp) {
        // Reads four snake_case keys. A missing key gives "", which setIfNotEmpty ignores, so the
        // game's value stays. The server's app_order_id can replace the game's trade number.
        if (orderResp == null) {
            return;
        }
        setIfNotEmpty(paramsDto::setProductId, mapValueToString(orderResp, "product_id"));
        setIfNotEmpty(paramsDto::setNotifyUrl, mapValueToString(orderResp, "notify_url"));
        setIfNotEmpty(paramsDto::setTp, mapValueToString(orderResp, "tp"));
        setIfNotEmpty(paramsDto::setCpTradeNo, mapValueToString(orderResp, "app_order_id"));
    }

    private String mapValueToString(Map map, String key) {
        // A null map or a missing key gives "", and any other value gives its string form; for
        // example, Integer 6 becomes "6".
        return map == null ? "" : objectToString(map.get(key));
    }

    private String objectToString(Object value) {
        // Null maps to "" instead of "null", so callers can treat a missing value as empty.
        return value == null ? "" : String.valueOf(value);
    }

    private void setIfNotEmpty(StringParamSetter setter, String value) {
        // Null or empty values are skipped, so blank server fields never erase values already set.
        if (!TextUtils.isEmpty(value)) {
            setter.set(value);
        }
    }

    /**
     * Lets setter method references such as paramsDto::setTp be passed to setIfNotEmpty.
     */
    private interface StringParamSetter {
        void set(String value);
    }

    @Override
    @Deprecated
    public void initUserInfo(Activity activity, String accessToken, String platformUid, String platformUserName) {
        Log.i(TAG, "initUserInfo old userID:" + platformUid);
        FxUserBean.getInstance().setFxUserId(platformUid);

        //获取deviceId
        AppUtil.getDeviceId(activity, deviceId -> {
            Log.d(TAG, "deviceId: " + deviceId);

            String imei = "", oaid = "null";
            // Only a device id of exactly 15 digits is also sent as imei. For example,
            // "123456789012345" qualifies, while a 16-digit or alphanumeric id leaves imei empty.
            if (deviceId.matches("^\\d{15}$")) {
                imei = deviceId;
            }
            String gameId = getParams().getGameId(activity);
            String gameSecret = getParams().getGameSecret(activity);
            String platformId = getParams().getPlatformId(activity);

            // Fields are in alphabetical order, each followed by '&'. imei and user_id are left
            // out when empty, and oaid always appears as "null". The secret ends the string as
            // xx_game_secret.
            String sign = "channel=" + platformId + "&" +
                    "device_id=" + deviceId + "&";
            if (!TextUtils.isEmpty(imei)) {
                sign += "imei=" + imei + "&";
            }
            if (!TextUtils.isEmpty(oaid)) {
                sign += "oaid=" + oaid + "&";
            }
            if (!TextUtils.isEmpty(platformUid)) {
                sign += "user_id=" + platformUid + "&";
            }
            sign += "xx_game_id=" + gameId + "&";
            sign += "xx_game_secret=" + gameSecret;
            String securityKey = AppUtil.md5(sign);

            //上报角色设备信息
            defaultApi.roleUpload(deviceId, platformUid, platformId, gameId,
                    imei, oaid, securityKey).enqueue(new EntityCallback<Resp<String>>() {
                // The upload result is only logged; nothing later depends on it.
                @Override
                public void onResponse(Call<Resp<String>> call, Resp<String> resp) throws Exception {
                    Log.d(TAG, "onResponse: " + AppUtil.toJson(resp));
                }
            });
        });

        // The uid keeps what follows the first underscore. For example, "a_b_c" becomes "b_c",
        // while "abc" and null stay as they are.
        String handleUid = platformUid;
        if (platformUid == null) {
            handleUid = null;
        } else if (platformUid.contains("_")) {
            handleUid = platformUid.substring(platformUid.indexOf("_") + 1);
        }

        //是否是发行模式
        FxUserBean.getInstance().setFxNewVersion(false)
                .setQueryPayEnv(true)//老模式直接标识查询成功
                .setInitUserInfo(true);
        platformInterface.initUserInfo(activity, accessToken, handleUid, platformUserName);
    }

    @Override
    public void initUserInfo(Activity activity, String usersInfo) {
        Log.i(TAG, "initUserInfo new ");
        String gameId = getParams().getGameId(activity);
        String gameSecret = getParams().getGameSecret(activity);

        long timestamp = System.currentTimeMillis() / 1000;
        String ip = AppUtil.getLocalIpAddress();
        String os = "android";
        // Fields ip, os, timestamp and xx_game_id are joined by '&' in this order, with the secret
        // after a final '&'. The md5 of the whole string is lower-cased.
        String signStr = "ip=" + ip +
                "&os=" + os +
                "&timestamp=" + timestamp +
                "&xx_game_id=" + gameId +
                "&" + gameSecret;
        String sign = AppUtil.md5(signStr).toLowerCase();

        try {
            JSONObject jObject = new JSONObject(usersInfo);
            // optString returns "" for a missing key, so any absent field is an empty string,
            // never null.
            String platformUid = jObject.optString("user_id");
            String platformUserName = jObject.optString("user_name");
            String accessToken = jObject.optString("access_token");
            String fxUserId = jObject.optString("fx_user_id");
            String uniqueFlag = jObject.optString("unique_flag");

            Log.i(TAG, "uid:" + platformUid + " fxUserId:" + fxUserId + " uniqueFlag is empty:" + TextUtils.isEmpty(uniqueFlag));

            //发行模式兼容
            ApiManager instance = ApiManager.getInstance(activity, new RequestCallback<AccessVersionResp>() {
                @Override
                public void onResponse(Call<Resp<AccessVersionResp>> call, Resp<AccessVersionResp> response) {
                    // A non-1 ret returns before any flag is set, so pay keeps showing the
                    // user-info toast unless an earlier call set the flags.
                    if (response.getRet() != 1) {
                        return;
                    }
                    // Only version 2 selects the new mode; a missing content or any other version
                    // stays on the old one.
                    boolean fxNewVersion = response.getContent() != null && response.getContent().getVersion() == 2;

                    String host = "";
                    if (response != null && response.getContent() != null) {
                        AccessVersionResp body = response.getContent();
                        // Takes the first host of the list for the chosen mode. An empty or
                        // missing list leaves "", and setApiDefault then falls back to the
                        // configured host.
                        AccessVersionResp.HostList hostList = fxNewVersion ? body.getNewHostList() : body.getOldHostList();
                        if (hostList != null && hostList.getHostList() != null && !hostList.getHostList().isEmpty()) {
                            host = hostList.getHostList().get(0);
                        }

                        // The first new-mode host is stored through HostUtil whenever the new host
                        // list has one, whichever mode was chosen.
                        if (response.getContent().getNewHostList() != null) {
                            List<String> hostLists = response.getContent().getNewHostList().getHostList();
                            if (hostLists != null && !hostLists.isEmpty()) {
                                HostUtil.addNewHost(activity, hostLists.get(0));
                            }
                        }
                    }
                    // defaultApi is switched before the flags, so any order or oauth-after call
                    // made after this goes to the selected host.
                    setApiDefault(host, fxNewVersion);

                    FxUserBean.getInstance().setFxNewVersion(fxNewVersion)
                            .setQueryPayEnv(true)
                            .setInitUserInfo(true);

                    // The old mode reruns the deprecated overload on the UI thread with the parsed
                    // fields. That overload sets the flags again and uses user_id as the user id.
                    if (!fxNewVersion) {//旧版本
                        activity.runOnUiThread(() -> initUserInfo(activity, accessToken, platformUid, platformUserName));
                    } else {
                        // Missing fx_user_id or unique_flag only shows a toast; oauthAfter and the
                        // platform init still run with the empty values.
                        if (TextUtils.isEmpty(fxUserId) || TextUtils.isEmpty(uniqueFlag)) {
                            Toast.makeText(activity, "新版发行接口切换错误", Toast.LENGTH_SHORT).show();
                        }

                        try {
                            // oauthAfter stores the user id before it sends anything, so a JSON
                            // error thrown afterwards still leaves isLogin true.
                            oauthAfter(activity, uniqueFlag, fxUserId);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // The same underscore rule as the old path applies, here to fx_user_id
                        // instead of user_id.
                        String handleUid = fxUserId;
                        if (fxUserId == null) {
                            handleUid = null;
                        } else if (fxUserId.contains("_")) {
                            handleUid = fxUserId.substring(fxUserId.indexOf("_") + 1);
                        }

                        //查询成功进行下一步初始化
                        platformInterface.initUserInfo(activity, accessToken, handleUid, platformUserName);
                    }
                }

                @Override
                public void onFailure(Call<Resp<AccessVersionResp>> call, Throwable t) {
                    // A failed query only logs. The init flags stay unset, so pay refuses to
                    // order.
                    Log.e(TAG, "发行版本切换失败: 走旧版本逻辑 不执行initUserInfo 直接限制下单");
                }
            });
            instance.compensateRequest(gameId, ip, timestamp + "", sign);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    private void oauthAfter(Activity activity, String uniqueFlag, String fxUserId) throws JSONException {
        // The id is stored first, which makes isLogin() true even if the request below fails.
        FxUserBean.getInstance().setFxUserId(fxUserId);

        String gameId = getParams().getGameId(activity);
        String gameSecret = getParams().getGameSecret(activity);
        String platformId = getParams().getPlatformId(activity);

        // The device id is the literal string "null" in both the sign and the request.
        String deviceId = "null";
        long timestamp = System.currentTimeMillis() / 1000;
        String ip = AppUtil.getLocalIpAddress();
        // Keys are in alphabetical order and joined by '&', with "&" + secret at the end. The md5
        // of the whole string is lower-cased.
        String signStr = "channel_id=" + platformId +
                "&device_id=" + deviceId +
                "&ip=" + ip +
                "&timestamp=" + timestamp +
                "&unique_flag=" + uniqueFlag +
                "&user_id=" + fxUserId +
                "&xx_game_id=" + gameId +
                "&" + gameSecret;
        String sign = AppUtil.md5(signStr).toLowerCase();

        //tp: {\"oaid\":\"null\"}
        String extInfo = FxUserBean.getInstance().getExtInfo();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("oaid", "null");
        String tp = jsonObject.toString();
        // Sends the ext info kept by the login callback. The result is only logged either way.
        defaultApi.oauthAfter(platformId, gameId, uniqueFlag, fxUserId, ip, deviceId, tp, extInfo, timestamp + "", sign)
                .enqueue(new EntityCallback<Resp<Object>>() {
                    @Override
                    public void onResponse(Call<Resp<Object>> call, Resp<Object> resp) throws Exception {
                        Log.d(TAG, "onResponse: " + AppUtil.toJson(resp));
                    }

                    @Override
                    public void onFailure(Call<Resp<Object>> call, Throwable t) {
                        super.onFailure(call, t);
                        Log.e(TAG, "onFailure: " + t);
                    }
                });
    }

    @Override
    public void dismissFloat() {
        platformInterface.onCloseFloatWidget();
    }

    @Override
    public void reportedData(Report report, RoleMessage message) {
        Log.d(TAG, "reportedData: " + report);
        // ENTER_GAME sets the flag that pay checks. A missing flag only triggers a warning toast
        // there.
        if (report == Report.ENTER_GAME) {
            FxUserBean.getInstance().setEnterGame(true);
        }

        platformInterface.reportedData(report, message);
    }

    @Override
    public void reportGameBehaviorEvent(Map<String, Object> eventData) {
        platformInterface.reportGameBehaviorEvent(eventData);
    }

    @Override
    public void isVIP(CallbackListener<Boolean> callback) {
        platformInterface.isVIP(callback);
    }

    @Override
    public void showVIPCustomerWindow(Context context) {
        platformInterface.showVIPCustomerWindow(context);
    }

    @Override
    public void getDeviceId(Context context, RequestOAIDCallback callback) {
        platformInterface.getDeviceId(context, callback);
    }

    @Override
    public void logout(boolean showLoginPage) {
        // The user id is cleared before the platform logout, so isLogin() is false even if the
        // platform does not call back.
        FxUserBean.getInstance().setFxUserId(null);
        platformInterface.logout(showLoginPage);
    }


    @Override
    public void preloadStimulateAd(Activity activity, RequestParams params) {
        platformInterface.preloadStimulateAd(activity, params);
    }

    @Override
    public void showStimulateAd(Activity activity, RequestParams params, OnInnerAdPlayFinishListener finishListener) {
        platformInterface.showStimulateAd(activity, params, finishListener);
    }

    @Override
    public void exitApp(Activity activity) {
        platformInterface.exitApp(activity);
    }

    @Override
    public void ingotConsumption(IngotsParams params) {
        platformInterface.ingotConsumption(params);
    }

    @Override
    public void switchRole(Activity activity) {
        platformInterface.switchRole(activity);
    }

    @Override
    public void getSDkInfo(SdkInfoCallback callback) {
        platformInterface.getSDkInfo(callback);
    }

    @Override
    public void cancellationAccount(RoleMessage roleInfo, CancellationAccountCallback callback) {
        platformInterface.cancellationAccount(roleInfo, callback);
    }

    @Override
    public void setGameMenuShowCallback(String type, CallbackStatusListener<HashMap<String, Object>> gameMenuShowCallback) {
        platformInterface.setGameMenuShowCallback(type, gameMenuShowCallback);
    }

    @Override
    public void submitFeedback(FxFeedBackBean feedBackBean, CallbackStatusListener<String> feedbackListener) {
        platformInterface.submitFeedback(feedBackBean, feedbackListener);
    }


    @Override
    public void onPause(Activity activity) {
        platformInterface.onPause(activity);
    }

    @Override
    public void onResume(Activity activity) {
        platformInterface.onResume(activity);
    }

    @Override
    public void onDestroy(Activity activity) {
        platformInterface.onDestroy(activity);
    }

    @Override
    public void onStop(Activity activity) {
        platformInterface.onStop(activity);
    }

    @Override
    public void registerLifecycle(FragmentActivity fragmentActivity) {
        // Starts forwarding the lifecycle events of this activity to the controller's onX methods.
        fxLifecycleObservable.register(fragmentActivity);
    }

    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState) {
        platformInterface.onCreate(activity, savedInstanceState);
    }

    @Override
    public void onStart(Activity activity) {
        platformInterface.onStart(activity);
    }

    @Override
    public void onRestart(Activity activity) {
        platformInterface.onRestart(activity);
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
        platformInterface.onNewIntent(activity, intent);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        platformInterface.onActivityResult(activity, requestCode, resultCode, data);
    }

    @Override
    public void onSaveInstanceState(Activity activity, Bundle outState) {
        platformInterface.onSaveInstanceState(activity, outState);
    }

    @Override
    public void onConfigurationChanged(Activity activity, Configuration newConfig) {
        platformInterface.onConfigurationChanged(activity, newConfig);
    }

    @Override
    public void onBackPressed(Activity activity) {
        platformInterface.onBackPressed(activity);
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        platformInterface.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }

    @Override
    public void onWindowFocusChanged(Activity activity, boolean hasFocus) {
        platformInterface.onWindowFocusChanged(activity, hasFocus);
    }

    /**
     * Read in the constructor and throughout the order and sign code, so it must be usable before
     * subclass fields are set.
     */
    protected abstract FxParamsKey getParams();

    /**
     * Read in the constructor, in initApplication, and in setApiDefault when the version query
     * returns no host.
     */
    protected abstract HostConfig host();

    protected abstract Map<String, Map<String, String>> debugConfigMap();

    protected abstract DebugConfig debugConfig(Context context);

    /**
     * Converts Lifecycle events of the last registered FragmentActivity into ActivityLifecycle
     * calls. The activity is read from a weak reference, so a collected activity is passed as
     * null.
     */
    public static class FxLifecycleObservable implements LifecycleObserver {
        private WeakReference<FragmentActivity> activityWeakReference = new WeakReference<>(null);
        private final ActivityLifecycle lifecycle;

        public FxLifecycleObservable(ActivityLifecycle lifecycle) {
            this.lifecycle = lifecycle;
        }

        public void register(FragmentActivity fragmentActivity) {
            activityWeakReference = new WeakReference<>(fragmentActivity);
            Lifecycle ownerLifecycle = fragmentActivity.getLifecycle();
            // Removing before adding means a repeated register on the same activity keeps a single
            // observer, so each event is forwarded once.
            ownerLifecycle.removeObserver(this);
            ownerLifecycle.addObserver(this);
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
        public void onCreate() {
            // No saved-state Bundle reaches a lifecycle event, so onCreate always receives null
            // here.
            lifecycle.onCreate(activityWeakReference.get(), null);
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_START)
        public void onStart() {
            lifecycle.onStart(activityWeakReference.get());
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
        public void onResume() {
            lifecycle.onResume(activityWeakReference.get());
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
        public void onPause() {
            lifecycle.onPause(activityWeakReference.get());
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
        public void onStop() {
            lifecycle.onStop(activityWeakReference.get());
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        public void onDestroy() {
            lifecycle.onDestroy(activityWeakReference.get());
        }
    }

}
