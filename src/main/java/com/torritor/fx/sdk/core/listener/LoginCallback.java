/*
 * Gets the login outcome as an FxResult with an FxAuthInfo, a message and a flag.
 */
package com.torritor.fx.sdk.core.listener;

import com.torritor.fx.sdk.core.entity.FxAuthInfo;
import com.torritor.fx.sdk.core.entity.FxResult;

/**
 * 登录结果；失败时 info 为 null
 */
public interface LoginCallback {
    void loginResult(FxResult result, FxAuthInfo info, String msg, boolean user);
}
