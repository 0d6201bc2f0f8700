/*
 * Adapts Retrofit's Callback so subclasses only ever handle a non-null body, through the
 * two-argument onResponse overload, and every failure path goes to one onFailure.
 */
package com.torritor.fx.sdk.core.api;

import android.util.Log;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 只关心回包实体的回调。HTTP 出错、回包为空、或 onResponse(call, body) 抛出的异常都转到 onFailure。
 */
public abstract class EntityCallback<T> implements Callback<T> {
    private static final String TAG = "fx-core-EntityCallback";

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        T body = response.body();
        // A non-2xx status or a null body gives a plain Exception such as "HTTP 404".
        if (!response.isSuccessful() || body == null) {
            onFailure(call, new Exception("HTTP " + response.code()));
            return;
        }
        try {
            onResponse(call, body);
        } catch (Exception e) {
            onFailure(call, e);
        }
    }

    public abstract void onResponse(Call<T> call, T body) throws Exception;

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        // By default this only logs the request URL with the error.
        Log.e(TAG, "onFailure: " + call.request().url(), t);
    }
}
