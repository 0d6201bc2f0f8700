/*
 * Called by a plugin each time its channel finishes init successfully.
 */
package com.torritor.fx.sdk.core.listener;

/**
 * 初始化成功回调（渠道每次初始化成功都会回调，登出后渠道重新初始化时会再次回调）
 */
public interface InitCallback {
    void initFinish();
}
