/*
 * A no-argument callback with a single run method.
 */
package com.bririnix.baselibrary.event;

public interface ISdkCallback {
    void run();
}
