/*
 * Untyped network callback; each method is generic, so the implementer picks the result type at
 * every call.
 */
package com.sdk.tysdk.interfaces;

public interface NetCallBack {
    <T> void onSuccess(T t);

    <T> void onFail(T t);
}
