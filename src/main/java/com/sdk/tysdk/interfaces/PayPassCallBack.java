/*
 * Payment password dialog actions: pay with the entered password, forget it, or close.
 */
package com.sdk.tysdk.interfaces;

public interface PayPassCallBack {
    void pay(String password);

    void forget();

    void close();
}
