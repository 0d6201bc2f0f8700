package com.sdk.tysdk.bean;

public class WFTBean {
    private String payamount;
    private String order_no;
    private WFTInfoData spayconfig;
    private WFTInfoData nowpayconfig;

    public String getPayamount() {
        return payamount;
    }

    public String getOrder_no() {
        return order_no;
    }

    public WFTInfoData getSpayconfig() {
        return spayconfig;
    }

    public WFTInfoData getNowpayconfig() {
        return nowpayconfig;
    }
}
