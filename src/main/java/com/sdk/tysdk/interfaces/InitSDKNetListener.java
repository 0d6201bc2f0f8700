/*
 * Receives an integer status from the network init step, one call per change.
 */
package com.sdk.tysdk.interfaces;

public interface InitSDKNetListener {
    // 1 初始化成功, 2 需要更新
    void onStatusChanged(int flag);
}
