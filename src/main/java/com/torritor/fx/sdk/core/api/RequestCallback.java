/*
 * Unlike EntityCallback, this receives the whole Resp, so callers must check ret themselves.
 */
package com.torritor.fx.sdk.core.api;

import retrofit2.Call;

/**
 * 回包已解析的请求回调；HTTP 出错或回包为空时走 onFailure
 */
public interface RequestCallback<T> {
    void onResponse(Call<Resp<T>> call, Resp<T> response);

    void onFailure(Call<Resp<T>> call, Throwable t);
}
