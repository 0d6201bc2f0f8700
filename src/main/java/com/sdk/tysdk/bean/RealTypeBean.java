/*
 * id is a String, and both fields are read-only.
 */
package com.sdk.tysdk.bean;

public class RealTypeBean {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
