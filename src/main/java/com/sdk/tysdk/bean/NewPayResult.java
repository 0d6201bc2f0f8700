/*
 * Holds a status code, an order_no and a nested Payconfig whose single param string is read-only.
 * getPayconfig returns null when no config was assigned.
 */
package com.sdk.tysdk.bean;

public class NewPayResult {
    private int status;
    private String order_no;
    private Payconfig payconfig;

    public int getStatus() {
        return status;
    }

    public String getOrder_no() {
        return order_no;
    }

    public Payconfig getPayconfig() {
        return payconfig;
    }

    public static class Payconfig {
        private String param;

        public String getParam() {
            return param;
        }
    }
}
