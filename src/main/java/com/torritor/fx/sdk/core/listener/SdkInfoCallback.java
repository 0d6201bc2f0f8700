/*
 * Gets a result code, a JSON string and the parsed FxSdkInfo.
 */
package com.torritor.fx.sdk.core.listener;

import com.torritor.fx.sdk.core.entity.FxSdkInfo;

public interface SdkInfoCallback {
    void onResult(int resultCode, String jsonString, FxSdkInfo info);
}
