package com.sdk.tysdk.TYEvent;

/**
 * 事件处理方法运行的线程
 */
public enum ThreadMode {
    /**
     * 在发送事件的线程中直接调用
     */
    POSTING,
    /**
     * 在主线程中调用：已在主线程时立即调用，否则投递到主线程 Looper
     */
    MAIN
}
