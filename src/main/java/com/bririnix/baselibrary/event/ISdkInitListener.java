/*
 * Receives the SdkInitResult that InitEvent.returnInitResult passes to the game.
 */
package com.bririnix.baselibrary.event;

import com.bririnix.baselibrary.entity.SdkInitResult;

public interface ISdkInitListener {
    void initResult(SdkInitResult result);
}
