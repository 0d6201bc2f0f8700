/*
 * Callback with one success notification for SDK initialization; it declares no failure method.
 */
package com.sdk.tysdk.interfaces;

public interface InitSDKListener {
    void onSuccess();
}
