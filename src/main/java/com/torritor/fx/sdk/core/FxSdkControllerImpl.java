/*
 * Supplies the concrete settings AbstractFxSdkController asks for: parameters read from manifest
 * meta-data, the host config, and empty debug settings. Auto creates it through its SingleInstance
 * annotation, which names FxSdkController as the interface it serves.
 */
package com.torritor.fx.sdk.core;

import android.content.Context;

import com.torritor.auto.service.SingleInstance;
import com.torritor.fx.sdk.core.entity.HostConfig;
import com.torritor.fx.sdk.core.listener.DebugConfig;
import com.torritor.fx.sdk.core.utils.AppUtil;

import java.util.Collections;
import java.util.Map;

/**
 * 游戏使用的发行控制器，由 {@link com.torritor.auto.service.Auto} 创建并以 FxSdkController 代理交给游戏：
 * FxSdkController sdk = Auto.get(FxSdkController.class);
 * 参数取自 manifest 的 meta-data WX_FX_CHANNEL_ID / WX_FX_GAME_ID / WX_FX_GAME_SECRET（与渠道插件读的相同）。
 */
@SingleInstance(
        name = "FxSdk",
        packageName = "com.torritor.fx.sdk.core",
        implSimpleName = "FxSdkController",
        implPackageName = "com.torritor.fx.sdk.core"
)
public class FxSdkControllerImpl extends AbstractFxSdkController {
    /**
     * 发行后台地址（以 / 结尾）。为 null 时取 meta-data FX_HOST，再没有用 DEFAULT_HOST；测试可直接赋值。
     */
    public static String FX_HOST;
    /**
     * Used whenever neither the FX_HOST field nor the FX_HOST meta-data gives a value.
     */
    public static final String DEFAULT_HOST = "http://127.0.0.1:18080/fx/";

    // 构造期间（父类构造器）就会调用，所以不持有状态
    private static final FxParamsKey PARAMS = new FxParamsKey() {
        @Override
        public String getPlatformId(Context context) {
            return AppUtil.getMetaData(context, "WX_FX_CHANNEL_ID", "");
        }

        @Override
        public String getGameId(Context context) {
            return AppUtil.getMetaData(context, "WX_FX_GAME_ID", "");
        }

        @Override
        public String getGameSecret(Context context) {
            return AppUtil.getMetaData(context, "WX_FX_GAME_SECRET", "");
        }
    };

    @Override
    protected FxParamsKey getParams() {
        return PARAMS;
    }

    /**
     * 构造时还没有 Application，只能用 FX_HOST 或默认值；initApplication 之后读 meta-data
     */
    @Override
    protected HostConfig host() {
        // The host is chosen in order: the static FX_HOST, then meta-data once FxGlobalUtil holds
        // an Application, then DEFAULT_HOST. For example, with FX_HOST null and no Application
        // yet, both hosts are DEFAULT_HOST.
        String host = FX_HOST;
        if (host == null) {
            Context context = FxGlobalUtil.instance().getApplication();
            host = context == null ? DEFAULT_HOST : AppUtil.getMetaData(context, "FX_HOST", DEFAULT_HOST);
        }
        // The same address fills both HostConfig slots.
        return new HostConfig(host, host);
    }

    @Override
    protected Map<String, Map<String, String>> debugConfigMap() {
        // An empty immutable map, so there are no per-channel debug overrides.
        return Collections.emptyMap();
    }

    @Override
    protected DebugConfig debugConfig(Context context) {
        // null means no debug configuration is supplied.
        return null;
    }
}
