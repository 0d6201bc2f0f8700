/*
 * Mutable bean handed to PlatformInterface.pay. It holds the game's order, server, role and
 * product fields plus values that match the publishing order reply, such as notify URL, tp, ext
 * info, nonce and sign.
 */
package com.torritor.fx.sdk.core.entity;

/**
 * 交给渠道的支付参数：游戏参数为底，发行下单回包非空的字段覆盖
 */
public class PlatformPayParams {
    private String cpTradeNo;
    /**
     * Names follow Api's server_ and app_role_ form fields rather than PayParams' serverID and
     * roleID.
     */
    private String serverId;
    private String serverName;
    private String appRoleId;
    private String appRoleLevel;
    private String appRoleVipLevel;
    private String appRoleName;
    /**
     * An int amount like PayParams.money, stored as given.
     */
    private int totalFee;
    /**
     * exchangeRate, body, notifyUrl, extInfo, contentObj, nonceStr and sign have setters but no
     * getters in this class.
     */
    private int exchangeRate;
    private String body;
    private String productId;
    private String product;
    private String productNumber;
    private String notifyUrl;
    /**
     * tp, nonceStr and sign match order_info.tp, nonce_str and sign in PayResponse.
     */
    private String tp;
    private String extInfo;
    /**
     * Typed Object, so it can hold a value such as payNew's raw Map content.
     */
    private Object contentObj;
    private String nonceStr;
    private String sign;

    public String getCpTradeNo() {
        return cpTradeNo;
    }

    public void setCpTradeNo(String cpTradeNo) {
        this.cpTradeNo = cpTradeNo;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getAppRoleId() {
        return appRoleId;
    }

    public void setAppRoleId(String appRoleId) {
        this.appRoleId = appRoleId;
    }

    public String getAppRoleLevel() {
        return appRoleLevel;
    }

    public void setAppRoleLevel(String appRoleLevel) {
        this.appRoleLevel = appRoleLevel;
    }

    public String getAppRoleVipLevel() {
        return appRoleVipLevel;
    }

    public void setAppRoleVipLevel(String appRoleVipLevel) {
        this.appRoleVipLevel = appRoleVipLevel;
    }

    public String getAppRoleName() {
        return appRoleName;
    }

    public void setAppRoleName(String appRoleName) {
        this.appRoleName = appRoleName;
    }

    public int getTotalFee() {
        return totalFee;
    }

    public void setTotalFee(int totalFee) {
        this.totalFee = totalFee;
    }

    public void setExchangeRate(int exchangeRate) {
        this.exchangeRate = exchangeRate;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProduct() {
        return product;
    }

    public void setProduct(String product) {
        this.product = product;
    }

    public String getProductNumber() {
        return productNumber;
    }

    public void setProductNumber(String productNumber) {
        this.productNumber = productNumber;
    }

    public void setNotifyUrl(String notifyUrl) {
        this.notifyUrl = notifyUrl;
    }

    public String getTp() {
        return tp;
    }

    public void setTp(String tp) {
        this.tp = tp;
    }

    public void setExtInfo(String extInfo) {
        this.extInfo = extInfo;
    }

    public void setContentObj(Object contentObj) {
        this.contentObj = contentObj;
    }

    public void setNonceStr(String nonceStr) {
        this.nonceStr = nonceStr;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
