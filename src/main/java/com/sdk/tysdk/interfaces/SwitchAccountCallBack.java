/*
 * Notification registered through ITYApi.setSwitchAccountListener, with no arguments.
 */
package com.sdk.tysdk.interfaces;

public interface SwitchAccountCallBack {
    void switchAccount();
}
