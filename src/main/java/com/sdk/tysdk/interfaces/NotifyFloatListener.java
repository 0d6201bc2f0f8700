/*
 * Single no-argument notification named notifyFloat, with no data passed.
 */
package com.sdk.tysdk.interfaces;

public interface NotifyFloatListener {
    void notifyFloat();
}
