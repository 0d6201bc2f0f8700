/*
 * Declares the publishing backend's form-POST endpoints as a Retrofit interface and builds a
 * client for them. create sets the base host, a Gson converter and a main-thread callback
 * executor, and callers then enqueue the Call it returns. compensate, payNew and oauthAfter send
 * timestamp and sign fields, while pay and roleUpload send neither. Replies are typed as
 * Resp<AccessVersionResp>, Resp<PayResponse>, a raw Resp<Map>, Resp<Object> and Resp<String>, so
 * only compensate and pay give named fields after parsing.
 */
package com.torritor.fx.sdk.core.api;

import android.os.Handler;
import android.os.Looper;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * 发行后台接口。表单字段名与签名串中的一致，路径为方法名（相对 host）。
 */
public interface Api {

    /**
     * host 为完整地址，以 / 结尾，如 http://127.0.0.1:18080/fx/ 。回调在主线程。
     */
    static Api create(String host) {
        // The handler is bound to the main looper. Passing handler::post as the callback executor
        // makes Retrofit post every enqueue callback, success or failure, to the UI thread, so a
        // callback that blocks will stall the UI.
        Handler handler = new Handler(Looper.getMainLooper());
        // A new Retrofit instance and proxy are built on every call and nothing is cached.
        // Retrofit rejects a baseUrl whose path has no trailing slash. Relative paths such as
        // "compensate" resolve against the base, so a base ending in fx/ gives fx/compensate. A
        // @Field value of null is left out of the form. The @FieldMap extend map and its entries
        // must not be null, or Retrofit throws while building the request.
        return new Retrofit.Builder()
                .baseUrl(host)
                .callbackExecutor(handler::post)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(Api.class);
    }

    /**
     * 发行版本查询（新旧版兼容）
     */
    @FormUrlEncoded
    @POST("compensate")
    Call<Resp<AccessVersionResp>> compensate(@Field("xx_game_id") String gameId, @Field("ip") String ip,
                                             @Field("os") String os, @Field("timestamp") String timestamp,
                                             @Field("sign") String sign);

    /**
     * 旧版下单
     */
    @FormUrlEncoded
    @POST("pay")
    Call<Resp<PayResponse>> pay(@Field("user_id") String fxUserId, @Field("channel_id") String platformId,
                                @Field("xx_game_id") String gameId, @Field("notify_url") String notifyUrl,
                                @Field("product_id") String productId, @Field("total_fee") String money,
                                @Field("app_role_id") String roleId, @Field("app_order_id") String cpTradeNo,
                                @Field("server_id") String serverId, @Field("server_name") String serverName,
                                @Field("app_role_name") String roleName, @Field("extension") String extension,
                                @FieldMap Map<String, String> extend);

    /**
     * 新版下单
     */
    @FormUrlEncoded
    @POST("payNew")
    Call<Resp<Map>> payNew(@Field("channel_id") String platformId, @Field("xx_game_id") String gameId,
                           @Field("user_id") String fxUserId, @Field("server_id") String serverId,
                           @Field("server_name") String serverName, @Field("app_order_id") String cpTradeNo,
                           @Field("app_role_id") String roleId, @Field("app_role_name") String roleName,
                           @Field("total_fee") String money, @Field("notify_url") String notifyUrl,
                           @Field("param") String param, @Field("product_id") String productId,
                           @Field("extension") String extension, @Field("ext_info") String extInfo,
                           @Field("timestamp") String timestamp, @Field("sign") String sign,
                           @FieldMap Map<String, String> extend);

    /**
     * 新版登录后上报
     */
    @FormUrlEncoded
    @POST("oauthAfter")
    Call<Resp<Object>> oauthAfter(@Field("channel_id") String platformId, @Field("xx_game_id") String gameId,
                                  @Field("unique_flag") String uniqueFlag, @Field("user_id") String fxUserId,
                                  @Field("ip") String ip, @Field("device_id") String deviceId,
                                  @Field("tp") String tp, @Field("ext_info") String extInfo,
                                  @Field("timestamp") String timestamp, @Field("sign") String sign);

    /**
     * 旧版角色设备上报
     */
    @FormUrlEncoded
    @POST("roleUpload")
    Call<Resp<String>> roleUpload(@Field("device_id") String deviceId, @Field("user_id") String uid,
                                  @Field("channel") String platformId, @Field("xx_game_id") String gameId,
                                  @Field("imei") String imei, @Field("oaid") String oaid,
                                  @Field("security_key") String securityKey);
}
