/*
 * Gson target for the content of the old pay reply. It holds order_info (product_id and tp) plus
 * notify_url, nonce_str, sign and ext_info. Any field the reply leaves out stays null.
 */
package com.torritor.fx.sdk.core.api;

import com.google.gson.annotations.SerializedName;

/**
 * 旧版发行下单回包
 */
public class PayResponse {
    @SerializedName("order_info")
    private OrderInfoDTO orderInfo;
    @SerializedName("notify_url")
    private String notifyUrl;
    @SerializedName("nonce_str")
    private String nonceStr;
    private String sign;
    @SerializedName("ext_info")
    private String extInfo;

    public OrderInfoDTO getOrderInfo() {
        return orderInfo;
    }

    public String getNotifyUrl() {
        return notifyUrl;
    }

    public String getNonceStr() {
        return nonceStr;
    }

    public String getSign() {
        return sign;
    }

    public String getExtInfo() {
        return extInfo;
    }

    /**
     * Nested order_info object. Its tp is kept exactly as the backend sends it.
     */
    public static class OrderInfoDTO {
        @SerializedName("product_id")
        private String productId;
        private String tp;

        public String getProductId() {
            return productId;
        }

        public String getTp() {
            return tp;
        }
    }
}
