/*
 * Registered through setRegisterCallback. Its method is loginResult, without LoginCallback's
 * boolean.
 */
package com.torritor.fx.sdk.core.listener;

import com.torritor.fx.sdk.core.entity.FxAuthInfo;
import com.torritor.fx.sdk.core.entity.FxResult;

public interface RegisterCallback {
    void loginResult(FxResult result, FxAuthInfo authInfo, String msg);
}
