/*
 * Read-only key, name and image strings for one entry of the payWayList and payway lists in this
 * package.
 */
package com.sdk.tysdk.bean;

public class PayType {
    private String key;
    private String name;
    private String image;

    public String getKey() {
        return key;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }
}
