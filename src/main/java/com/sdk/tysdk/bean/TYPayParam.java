/*
 * Serializable set of payment fields. getPayUrl builds a query string from them, encode turns null
 * into an empty value and URL-encodes everything else, and toString prints the raw, unencoded
 * values.
 */
package com.sdk.tysdk.bean;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 支付参数
 */
public class TYPayParam implements Serializable {
    public String roleid;
    public String serverid;
    public String productname;
    public String productdesc;
    public String attach;
    public String remark;
    public double money;

    /**
     * 网页支付时拼接在支付地址后面的参数
     */
    public String getPayUrl() {
        // For example, roleid "a b", serverid null and money 6.0 give
        // ?roleid=a+b&serverid=&...&money=6.0. money is appended unencoded in Double's string
        // form.
        return "?roleid=" + encode(roleid)
                + "&serverid=" + encode(serverid)
                + "&productname=" + encode(productname)
                + "&productdesc=" + encode(productdesc)
                + "&attach=" + encode(attach)
                + "&remark=" + encode(remark)
                + "&money=" + money;
    }

    private static String encode(String value) {
        if (value == null) {
            return "";
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is a charset every Java platform must support, so this fallback to the raw
            // value is not expected to run.
            return value;
        }
    }

    @Override
    public String toString() {
        return "TYPayParam{roleid='" + roleid + "', serverid='" + serverid + "', productname='" + productname
                + "', productdesc='" + productdesc + "', attach='" + attach + "', remark='" + remark + "', money=" + money + "}";
    }
}
