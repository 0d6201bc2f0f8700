/*
 * Same three real-name outcomes as RealNameCallBack, declared as a separate type.
 */
package com.sdk.tysdk.interfaces;

public interface RealNameListener {
    void onSuccess();

    void onFail();

    void onClose();
}
