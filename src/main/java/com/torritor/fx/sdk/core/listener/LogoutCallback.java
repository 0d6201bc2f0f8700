/*
 * Registered through setLogoutCallback; the plugin invokes logout itself.
 */
package com.torritor.fx.sdk.core.listener;

/**
 * 登出（含切换账号）成功，游戏应回到登录
 */
public interface LogoutCallback {
    void logout();
}
