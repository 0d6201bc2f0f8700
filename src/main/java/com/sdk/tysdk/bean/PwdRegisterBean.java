/*
 * Wraps a single mem_id string that this class reads but never sets.
 */
package com.sdk.tysdk.bean;

public class PwdRegisterBean {
    private String mem_id;

    public String getMem_id() {
        return mem_id;
    }
}
