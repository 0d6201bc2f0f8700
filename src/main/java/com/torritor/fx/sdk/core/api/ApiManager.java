/*
 * Sends the publishing version query and passes the parsed Resp to a RequestCallback.
 * compensateRequest builds a fresh Api on the host held by FxGlobalUtil, fixes os to "android" and
 * enqueues the call. Through Api.create, both outcomes arrive on the main thread.
 */
package com.torritor.fx.sdk.core.api;

import android.content.Context;

import com.torritor.fx.sdk.core.FxGlobalUtil;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 发行版本查询，发往 initApplication 设置的 host（FxGlobalUtil）；结果交给 RequestCallback（主线程）。
 */
public class ApiManager {
    private final RequestCallback<AccessVersionResp> callback;

    private ApiManager(RequestCallback<AccessVersionResp> callback) {
        this.callback = callback;
    }

    public static ApiManager getInstance(Context context, RequestCallback<AccessVersionResp> callback) {
        // Returns a new instance on every call and keeps no shared copy.
        return new ApiManager(callback);
    }

    public void compensateRequest(String gameId, String ip, String timestamp, String sign) {
        Api.create(FxGlobalUtil.instance().getHost().getHost())
                .compensate(gameId, ip, "android", timestamp, sign)
                .enqueue(new Callback<Resp<AccessVersionResp>>() {
                    @Override
                    public void onResponse(Call<Resp<AccessVersionResp>> call, Response<Resp<AccessVersionResp>> response) {
                        Resp<AccessVersionResp> body = response.body();
                        // A non-2xx status or an empty body both become an IOException that
                        // carries the status code, for example "HTTP 500". A Resp whose ret is not
                        // success still goes to onResponse, so the caller must check ret.
                        if (!response.isSuccessful() || body == null) {
                            callback.onFailure(call, new IOException("HTTP " + response.code()));
                            return;
                        }
                        callback.onResponse(call, body);
                    }

                    @Override
                    public void onFailure(Call<Resp<AccessVersionResp>> call, Throwable t) {
                        callback.onFailure(call, t);
                    }
                });
    }
}
