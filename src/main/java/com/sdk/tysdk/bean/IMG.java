/*
 * Holds one public fileurl string, null until a caller assigns it.
 */
package com.sdk.tysdk.bean;

public class IMG {
    public String fileurl;
}
