/*
 * Receives the exit code that XGApi.exitResult forwards to the game.
 */
package com.bririnix.baselibrary.event;

public interface ISdkExitListener {
    /**
     * errorCode 0: the player confirmed the exit.
     */
    void exitResult(int errorCode);
}
