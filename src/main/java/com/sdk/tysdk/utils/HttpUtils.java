/*
 * Sends SDK requests by merging device, game and channel fields into the caller's map, serializing
 * it with Gson, AES-encrypting the JSON into one "data" field, and posting it through TYHttp
 * together with channel fields sent in clear. Each network callback is re-posted through a Handler
 * bound to the thread that started the request, so listeners run on that thread's looper. The two
 * request variants differ in extra fields and in how a login-expired result is handled. It also
 * checks connectivity and loads images from a memory cache, then a local cache, then the network.
 */
package com.sdk.tysdk.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.sdk.tysdk.TYSDKManager;
import com.sdk.tysdk.bean.OnetBean;
import com.sdk.tysdk.bean.OnetError;
import com.sdk.tysdk.interfaces.OnGetBitmapCallBack;
import com.sdk.tysdk.interfaces.onNetListener;
import com.sdk.tysdk.net.TYHttp;
import com.sdk.tysdk.ui.TYAppService;
import com.sdk.tysdk.utils.wxaes.AES;
import com.sdk.tysdk.utils.wxaes.AesException;
import com.tygrm.sdk.core.TYRSDK;

import java.util.HashMap;
import java.util.Map;

/**
 * 即 HttpUtils 的工具类
 */

public final class HttpUtils {
    /**
     * Tag for the LG error logs written by this class.
     */
    private static final String TAG = "HttpUtils";
    private static int REQUESTCAMERA = 4545;
    private static int REQUESTWRITE = 4546;


    /**
     * 添加公共参数 渠道，设别id ....
     */
    private static Map<String, Object> addPara(Map<String, Object> params, String channel, String channel2) {
        // Mutates and returns the same map: is_new_sdk, android_id and sdkver are always written
        // and overwrite caller values, while agent_id, agentgame, imei, game_id, client_id and
        // clientKey are set only when the key is absent.
        params.put("is_new_sdk", 1);
        String channel_post;
        // Concatenation turns agentid into a string, so the channel and channel2 fallbacks below
        // run only when it renders as an empty string; a null agentid becomes "null" and is used
        // as is.
        String channelB = "" + TYAppService.agentid;
        if (TextUtils.isEmpty(channelB)) {
            if (!TextUtils.isEmpty(channel)) {
                Log.w("TYYSDK",  " 000000 agent1 : " + channel);
                channelB = channel;
            } else {
                LG.e_("请求--->添加参数 agent1为空" + channelB);
                if (!TextUtils.isEmpty(channel2)) {
                    Log.w("TYYSDK",  " 111111111 agent1 : " + channel2);
                    channelB = channel2;
                } else {
                    LG.e_("请求--->添加参数 agent2为空" + channelB);
                    Log.w("TYYSDK",  " 22222222 agent1 : " + channelB);
                }
            }
        }
        channel_post = channelB;
        // A non-empty ChannelUtil.agentId overrides whatever was picked above; for example,
        // agentid "" with channel "7" and agentId "9" gives agent_id "9".
        if (! TextUtils.isEmpty(ChannelUtil.agentId)){
            channel_post = ChannelUtil.agentId ;
        }
        LG.e_("请求--->添加参数" + channel_post);
        if (!params.containsKey("agent_id"))
            params.put("agent_id", channel_post);
        if (!params.containsKey("agentgame"))
            params.put("agentgame", channel_post);
        // 设备 imei
        if (!params.containsKey("imei")) {
            // Without device info, imei is sent as the literal string "null" rather than left out.
            if (TYAppService.dm != null)
                params.put("imei", "" + TYAppService.dm.imeil);
            else params.put("imei", "null");
        }
        // 游戏id
        if (!params.containsKey("game_id"))
            params.put("game_id", "" + TYAppService.appid);
        if (!params.containsKey("client_id"))
            params.put("client_id", "" + TYAppService.clientId);
        if (!params.containsKey("clientKey"))
            params.put("clientKey", "" + TYAppService.clientKey);
        if (TYAppService.dm != null)
            params.put("android_id", "" + TYAppService.dm.android_id);
        else
            params.put("android_id", "null");
        // Hard-coded SDK version; the client string built by both request methods repeats it, so
        // the two must be kept in step.
        params.put("sdkver", "v5.2.7");
        return params;
    }


    /**
     * 检测 网络是否连接
     *
     * @param context
     * @return 是否联网
     */
    public static boolean isNetWorkConneted(Context context) {
        // Returns the active network's isAvailable() when that network is connected or connecting.
        // A missing ConnectivityManager or no active network falls through to the toast below,
        // while an exception returns false with no toast.
        try {
            ConnectivityManager connectivity = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivity != null) {
                NetworkInfo userNetWorkInfo = connectivity.getActiveNetworkInfo();
                if (userNetWorkInfo != null && userNetWorkInfo.isConnectedOrConnecting()) {
                    return userNetWorkInfo.isAvailable();
                }
            }
        } catch (Exception e) {
            LG.e(TAG, "网络错误200");
            return false;
        }
        // The toast appears only on the no-connection path, so a caller that checks repeatedly
        // shows it each time.
        AppUtils.show(context, "网络错误");
        LG.e(TAG, "网络错误201");
        return false;
    }

    /**
     * Thin entry point; radius is passed only to the network bitmap loader, not used for cached
     * bitmaps.
     */
    public static void loadImage(ImageView imageView, String url, int radius) {
        onNetAcition(imageView, url, radius);
    }

    /**
     * Looks the URL up in the LRU memory cache first. On a miss it shows any locally cached bitmap
     * at once and still fetches from the network, so the view can be set twice. Only the network
     * result is added to the memory cache.
     */
    public static void onNetAcition(final ImageView imageView, final String url,
                                    final int radius) {
        Context context = null;
        if (imageView != null) {
            context = imageView.getContext();
        }

        Bitmap bmp = LruCacheUtils.getInstance().getBitmapFromMemCache(url);
        if (bmp != null) {
            if (imageView != null) {
                imageView.setImageBitmap(bmp);
            }
        } else {
            BitmapCache bitmapCache = new BitmapCache();
            bmp = bitmapCache.getBitmapFromLocal(url, context);
            if (bmp != null) {
                imageView.setImageBitmap(bmp);
            }

            // The bitmap is applied via imageView.post so the view is updated on its own thread,
            // whatever thread delivers the callback.
            AppUtils.getBitmap4UrlCon(url, new OnGetBitmapCallBack() {

                @Override
                public void getBitmap(final Bitmap bitmap) {
                    imageView.post(new Runnable() {
                        public void run() {
                            if (bitmap != null) {
                                if (imageView != null) {
                                    imageView.setImageBitmap(bitmap);
                                }
                                LruCacheUtils.getInstance().addBitmapToMemoryCache(
                                        url, bitmap);
                            }
                        }
                    });
                }
            }, context, radius);
        }
    }

    /**
     * Mutates the caller's params map by adding client, devicecode, targetSdkVersion and the
     * addPara fields before encryption. It must be called on a thread with a Looper, because new
     * Handler() binds to the current thread and every listener callback is posted back to it.
     */
    public static void onNetAcition(final String url,
                                    final Map<String, Object> params, final onNetListener listener) {
        // 获取渠道号
        String channel = "";
        String channel2 = "";
        // The channel is read from the META-INF/gamechannel entry only when an Activity is
        // registered; otherwise it stays empty. channel2 is never assigned here, so it is passed
        // to addPara and sent as "".
        Activity activity1 = TYSDKManager.sActivity;
        if (activity1 != null) {
            channel = ChannelUtil.getChannel(activity1,
                    "META-INF/gamechannel");
            Log.w("TYYSDK",  "if  channel : " + channel);
        } else if (activity1 != null) {
            channel = ChannelUtil.getChannel(activity1,
                    "META-INF/gamechannel");
            Log.w("TYYSDK",  "else if  channel : " + channel);
        }
        TYLog.e("请求开始" +
                "->channel:" + channel
                + "，channel2：" + channel2);
        // Builds a device summary; for example, MODEL "X", SDK_INT n and RELEASE "r" give "X,sys
        // vern,sys apir,sdk ver v5.2.7".
        params.put(
                "client",
                android.os.Build.MODEL + ",sys ver" + android.os.Build.VERSION.SDK_INT + ",sys api" + android.os.Build.VERSION.RELEASE + ",sdk ver v5.2.7");
        params.put("devicecode", "android");
        // 传入目标版本
        params.put("targetSdkVersion", TYAppService.targetSdkVersion + "");

        Log.w("TYYSDK",  "00000 if  channel : " + channel);
        /** 将 map 对象解析为 json 对象 **/
        Gson gson = new Gson();
        // addPara must run before toJson, because the JSON is a snapshot and later changes to the
        // map would not be sent.
        addPara(params, channel, channel2);
        String json = gson.toJson(params);
        // If AES.encrypt throws AesException, the catch only prints the stack trace and the
        // listener receives no callback at all.
        try {
            /** 参数加密处理 **/
            String data = AES.encrypt(json);
            final Handler handler = new Handler();
            // Only data and the three channel fields form the POST body; every other field travels
            // inside the encrypted JSON. The clear agentgame uses the raw agentid, while the
            // encrypted agent_id may come from a fallback or from ChannelUtil.agentId, so the two
            // can differ.
            Map<String, Object>  postParams = new HashMap<>();
            postParams.put("data",data);
            /** 加入渠道 agent_id **/
            postParams.put("agentgame", "" + TYAppService.agentid);
            // 可互推的第一个渠道号
            postParams.put("agentgame1", "" + channel);
            // 可互推的第二个渠道号
            postParams.put("agentgame2", "" + channel2);
            // Each override forwards exactly one listener method of the same kind, always through
            // handler rather than directly.
            TYHttp.Post(url, postParams, new onNetListener() {
                @Override
                public void getSuccess(final String success) {
                    handler.post(new Runnable() {
                        public void run() {
                            // Logs the raw server response before the listener sees it.
                            Log.e("TYYSDK", "返回 未加密---> " + success);
                            listener.getSuccess(success);
                        }
                    });
                }

                @Override
                public void getError(final OnetError error) {
                    // 接口调用报错
                    handler.post(new Runnable() {
                        public void run() {
                            listener.getError(error);
                        }
                    });
                }

                @Override
                public void afterParse(final OnetBean bean) {
                    handler.post(new Runnable() {
                        public void run() {
                            listener.afterParse(bean);
                        }
                    });
                }

                @Override
                public void interfaceOverdue(final OnetError error) {
                    // 接口过期停止运行
                    handler.post(new Runnable() {
                        public void run() {
                            listener.interfaceOverdue(error);
                        }
                    });
                }

                @Override
                public void needLoginOverdue(final OnetError error) {
                    // 登录过期需要重新登录
                    handler.post(new Runnable() {
                        public void run() {

                            // Local and sub-SDK logout happen only when a logout callback is
                            // registered, and before the listener is told; GoOut tells the game.
                            if (TYSDKManager.mNeedLogoutCallBack != null) {
                                Activity activity = TYSDKManager.sActivity;
                                if (activity != null)
                                    UserStatasUtils.logout(activity);
                                TYRSDK.getInstance().setSubSDKLogout();
                                TYSDKManager.GoOut();
                            }
                            listener.needLoginOverdue(error);
                        }
                    });

                }

                @Override
                public void needBindPhone(final OnetError error) {
                    // 需要绑定手机
                    handler.post(new Runnable() {
                        public void run() {
                            listener.needBindPhone(error);
                        }
                    });
                }

                @Override
                public void getNull() {
                    // 为空
                    handler.post(new Runnable() {
                        public void run() {
                            listener.getNull();
                        }
                    });
                }

                @Override
                public void parseError() {
                    // 解析错误
                    handler.post(new Runnable() {
                        public void run() {
                            listener.parseError();
                        }
                    });
                }

            });
        } catch (AesException e) {
            e.printStackTrace();
        }
    }

    /**
     * Variant for uploads: uploadFile is sent in clear as "uploadfile", outside the encrypted data.
     * Unlike the other variant it does not add targetSdkVersion, and needLoginOverdue is forwarded
     * without logging out.
     */
    public static void onNetAcition(final String url,
                                    final Map<String, Object> params, final String uploadFile, final onNetListener listener) {

        // Logs the URL before any fields are added.
        LG.e_("请求 url " + url + "\n\n");

        // Channel resolution works the same way as in the variant above: channel depends on a
        // registered Activity and channel2 stays "".
        String channel = "";
        String channel2 = "";
        Activity activity1 = TYSDKManager.sActivity;
        if (activity1 != null) {
            channel = ChannelUtil.getChannel(activity1,
                    "META-INF/gamechannel");
        } else if (activity1 != null) {
            channel = ChannelUtil.getChannel(activity1,
                    "META-INF/gamechannel");
        }
        LG.e_("请求 ---> channel " + channel);
        LG.e_("请求 ---> channel2 " + channel2);
        params.put(
                "client",
                android.os.Build.MODEL + ",sys ver" + android.os.Build.VERSION.SDK_INT + ",sys api" + android.os.Build.VERSION.RELEASE + ",sdk ver v5.2.7");
        params.put("devicecode", "android");
        // Here addPara follows client and devicecode with no targetSdkVersion, so the server
        // receives that field only if the caller already put it in params.
        addPara(params, channel, channel2);
        Gson gson = new Gson();
        String json = gson.toJson(params);
        // Logs the full plaintext JSON before encryption.
        LG.e_("请求 未加密---> " + json);
        Map<String, Object> postParams = new HashMap<>();
        try {
            /** 参数加密处理 **/
            String data = AES.encrypt(json);
            postParams.put("data", data);
            postParams.put("uploadfile", uploadFile);
             postParams.put("agentgame", "" + TYAppService.agentid);
            // 可互推的第一个渠道号
            postParams.put("agentgame1", "" + channel);
            // 可互推的第二个渠道号
            postParams.put("agentgame2", "" + channel2);
            // The Handler is created only after encryption succeeds, on the calling thread, which
            // must have a Looper.
            final Handler handler = new Handler();
            TYHttp.Post(url, postParams,
                    new onNetListener() {
                        @Override
                        public void getSuccess(final String success) {
                            handler.post(new Runnable() {
                                public void run() {
                                    listener.getSuccess(success);
                                }
                            });
                        }

                        @Override
                        public void parseError() {

                            handler.post(new Runnable() {
                                public void run() {
                                    listener.parseError();
                                }
                            });
                        }

                        @Override
                        public void getError(final OnetError error) {

                            handler.post(new Runnable() {
                                public void run() {
                                    listener.getError(error);
                                }
                            });
                        }

                        @Override
                        public void afterParse(final OnetBean bean) {

                            handler.post(new Runnable() {
                                public void run() {
                                    listener.afterParse(bean);
                                }
                            });
                        }

                        @Override
                        public void interfaceOverdue(final OnetError error) {
                            handler.post(new Runnable() {
                                public void run() {
                                    listener.interfaceOverdue(error);
                                }
                            });
                        }

                        @Override
                        public void needLoginOverdue(final OnetError error) {
                            handler.post(new Runnable() {
                                public void run() {
                                    listener.needLoginOverdue(error);
                                }
                            });
                        }

                        @Override
                        public void needBindPhone(final OnetError error) {
                            handler.post(new Runnable() {
                                public void run() {
                                    listener.needBindPhone(error);
                                }
                            });
                        }

                        @Override
                        public void getNull() {
                            handler.post(new Runnable() {
                                public void run() {
                                    listener.getNull();
                                }
                            });
                        }

                    });

        } catch (AesException e) {

            // As in the other variant, an AesException leaves the listener without any callback.
            e.printStackTrace();
        }
    }


}
