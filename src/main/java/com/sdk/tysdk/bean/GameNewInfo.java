/*
 * Wraps one boolean, platform_activity, which reads false until it is assigned.
 */
package com.sdk.tysdk.bean;

public class GameNewInfo {
    private boolean platform_activity;

    public boolean isPlatform_activity() {
        return platform_activity;
    }
}
