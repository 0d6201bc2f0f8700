package com.sdk.tysdk.bean;

public class WFTData {
    private String payamount;
    private String token_id;
    private String order_no;
    private String pay_info;

    public void setPayamount(String payamount) {
        this.payamount = payamount;
    }

    public void setToken_id(String token_id) {
        this.token_id = token_id;
    }

    public void setOrder_no(String order_no) {
        this.order_no = order_no;
    }

    public void setPay_info(String pay_info) {
        this.pay_info = pay_info;
    }
}
