/*
 * Process-wide relay that XGApi fills with the game's init listener. returnInitResult passes each
 * result, null included, to whichever listener is set at that moment. A later setListener replaces
 * the earlier one, and with no listener set the result is dropped.
 */
package com.bririnix.baselibrary.interfaceevent;

import com.bririnix.baselibrary.entity.SdkInitResult;
import com.bririnix.baselibrary.event.ISdkInitListener;

/**
 * Carries the init result from the proxy to the listener XGApi registered.
 */
public class InitEvent {

    private static final InitEvent instance = new InitEvent();

    private ISdkInitListener listener;

    private InitEvent() {
    }

    public static InitEvent getInstance() {
        return instance;
    }

    public void setListener(ISdkInitListener listener) {
        this.listener = listener;
    }

    public void returnInitResult(SdkInitResult result) {
        if (listener != null) {
            listener.initResult(result);
        }
    }
}
