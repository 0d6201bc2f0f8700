/*
 * Checked exception for encryption and decryption failures, carrying the original cause.
 */
package com.sdk.tysdk.utils.wxaes;

/**
 * 加解密出错
 */
public class AesException extends Exception {

    public AesException(String message, Throwable cause) {
        super(message, cause);
    }
}
