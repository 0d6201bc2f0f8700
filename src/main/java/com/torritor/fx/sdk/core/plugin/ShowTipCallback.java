package com.torritor.fx.sdk.core.plugin;

/**
 * 渠道插件实现它时，initApplication 把插件登记为提示回调
 */
public interface ShowTipCallback {
}
