/*
 * Supplies the platform id, game id and game secret, each looked up through a Context.
 */
package com.torritor.fx.sdk.core;

import android.content.Context;

/**
 * 发行参数：渠道 id、游戏 id、游戏密钥
 */
public interface FxParamsKey {
    String getPlatformId(Context context);

    String getGameId(Context context);

    String getGameSecret(Context context);
}
