/*
 * Loads the channel plugin lazily by reflection from one fixed class name and keeps that single
 * instance for every later call. A load or cast failure becomes an unchecked exception.
 */
package com.torritor.fx.sdk.core.plugin;

/**
 * 按类名加载渠道插件，发行核心不依赖具体渠道
 */
public final class ThirdPlatform {
    private static final String PLUGIN_CLASS = "com.lanneza.third.fx.lianyun.ThirdGamePlugins";
    private static PlatformInterface platform;

    private ThirdPlatform() {
    }

    public static synchronized PlatformInterface instance() {
        if (platform == null) {
            try {
                platform = (PlatformInterface) Class.forName(PLUGIN_CLASS).newInstance();
            } catch (Exception e) {
                throw new RuntimeException("渠道插件加载失败: " + PLUGIN_CLASS, e);
            }
        }
        return platform;
    }
}
