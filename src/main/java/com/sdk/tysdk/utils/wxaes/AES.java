/*
 * Encrypts and decrypts strings with a fixed built-in key, and builds a new Cipher on every call
 * so no cipher state is shared between threads. Text is encoded as UTF-8 before encryption, and
 * the ciphertext travels as Base64 without line breaks. Any failure, such as bad Base64, bad
 * padding or null text, is rethrown as AesException with the cause kept.
 */
package com.sdk.tysdk.utils.wxaes;

import android.util.Base64;

import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 请求参数加解密：AES/CBC/PKCS5Padding，密钥与 IV 相同，密文为标准 Base64（不换行）
 */
public final class AES {
    private static final Charset UTF_8 = Charset.forName("UTF-8");
    private static final byte[] KEY = "tysdk5.2.7aeskey".getBytes(UTF_8);
    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";

    private AES() {
    }

    public static String encrypt(String text) throws AesException {
        try {
            byte[] out = cipher(Cipher.ENCRYPT_MODE).doFinal(text.getBytes(UTF_8));
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (Exception e) {
            throw new AesException("加密失败", e);
        }
    }

    public static String decrypt(String text) throws AesException {
        try {
            byte[] out = cipher(Cipher.DECRYPT_MODE).doFinal(Base64.decode(text, Base64.NO_WRAP));
            return new String(out, UTF_8);
        } catch (Exception e) {
            throw new AesException("解密失败", e);
        }
    }

    private static Cipher cipher(int mode) throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(mode, new SecretKeySpec(KEY, "AES"), new IvParameterSpec(KEY));
        return cipher;
    }
}
