/*
 * Holds one server order number and exposes it only through a getter.
 */
package com.bririnix.baselibrary.http.entity;

/**
 * An order created on the server before paying. When present, its order number is the one sent
 * to the SDK.
 */
public class PayCreateEntity {

    private String orderNo;

    public String getOrderNo() {
        return orderNo;
    }
}
