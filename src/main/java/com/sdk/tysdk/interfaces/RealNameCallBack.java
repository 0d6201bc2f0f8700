/*
 * Three-way real-name result, onSuccess, onFail or onClose, none of which carries data.
 */
package com.sdk.tysdk.interfaces;

public interface RealNameCallBack {
    void onSuccess();

    void onFail();

    void onClose();
}
