/*
 * Typed network callback: onSuccess gets a T, onFail an OnetError; InfoRun uses it with String.
 */
package com.sdk.tysdk.interfaces;

import com.sdk.tysdk.bean.OnetError;

public interface NewNetCallBack<T> {
    void onSuccess(T t);

    void onFail(OnetError error);
}
