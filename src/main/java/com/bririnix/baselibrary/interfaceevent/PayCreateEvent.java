/*
 * Process-wide relay that XGApi fills with the game's pay listener. payCallBack passes each
 * result, null included, to the listener currently set. A later setListener replaces the earlier
 * one, and a result is dropped when no listener is set.
 */
package com.bririnix.baselibrary.interfaceevent;

import com.bririnix.baselibrary.entity.SdkPayResult;
import com.bririnix.baselibrary.event.ISdkPayListener;

/**
 * Carries the pay result from the proxy to the listener XGApi registered.
 */
public class PayCreateEvent {

    private static final PayCreateEvent instance = new PayCreateEvent();

    private ISdkPayListener listener;

    private PayCreateEvent() {
    }

    public static PayCreateEvent getInstance() {
        return instance;
    }

    public void setListener(ISdkPayListener listener) {
        this.listener = listener;
    }

    public void payCallBack(SdkPayResult result) {
        if (listener != null) {
            listener.payResult(result);
        }
    }
}
