/*
 * The only constructor takes both name and identity; both fields stay public and writable
 * afterwards.
 */
package com.sdk.tysdk.bean;

/**
 * 实名信息
 */
public class RealNameInfo {
    public String name;
    public String identity;

    public RealNameInfo(String name, String identity) {
        this.name = name;
        this.identity = identity;
    }
}
