/*
 * Its map matches the @FieldMap extend parameter that both pay and payNew in Api accept. The flag
 * tells the provider which version is in use.
 */
package com.torritor.fx.sdk.core.plugin;

import android.app.Activity;

import com.torritor.fx.sdk.core.entity.PayParams;

import java.util.Map;

/**
 * 渠道插件实现它时，发行下单会带上它给出的扩展参数
 */
public interface PayOrderExtendParamsProvider {
    Map<String, String> getPayOrderExtendParams(Activity activity, PayParams params, boolean isNewVersion);
}
