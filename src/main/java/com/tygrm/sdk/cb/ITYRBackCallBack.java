package com.tygrm.sdk.cb;

/**
 * 退出回调
 */
public interface ITYRBackCallBack {

    /**
     * 游戏自己弹退出框
     */
    void onGameExcit();

    /**
     * 渠道已确认退出, 直接退出
     */
    void onChannelExcit();
}
