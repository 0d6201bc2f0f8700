/*
 * Decodes Base64 text with the platform decoder's DEFAULT flag, and malformed input makes it throw
 * IllegalArgumentException.
 */
package com.sdk.tysdk.utils.des;

/**
 * Base64 解码（忽略换行等空白）
 */
public final class Base64 {

    private Base64() {
    }

    public static byte[] decode(String str) {
        return android.util.Base64.decode(str, android.util.Base64.DEFAULT);
    }
}
