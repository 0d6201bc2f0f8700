/*
 * Mutable bean the game fills in before paying. It holds the order number, product details,
 * amount, rate, notify URL, extension, and server and role fields. Only money and rate are ints;
 * the rest, including the product number and levels, are strings that stay null until set.
 */
package com.torritor.fx.sdk.core.entity;

/**
 * 游戏下单参数，金额单位：分
 */
public class PayParams {
    /**
     * The game's own order number. Api sends it as app_order_id in both pay and payNew.
     */
    private String cpTradeNo;
    /**
     * Api sends this as product_id.
     */
    private String productID;
    private String productName;
    private String productDesc;
    private String productNumber;
    /**
     * Example: 648 yuan is stored as 64800. Api's total_fee is a String, so this int must be
     * turned into text before an order is placed.
     */
    private int money;
    /**
     * Stays 0 if never set.
     */
    private int rate;
    /**
     * Api sends this as notify_url.
     */
    private String notifyUrl;
    /**
     * Api sends this as the extension form field in both order calls.
     */
    private String extension;
    /**
     * serverID, serverName, roleID and roleName match Api's server_id, server_name, app_role_id
     * and app_role_name fields.
     */
    private String serverID;
    private String serverName;
    private String roleID;
    private String roleName;
    /**
     * Api's order calls have no field for the level or the VIP level. They match appRoleLevel and
     * appRoleVipLevel in PlatformPayParams.
     */
    private String roleLevel;
    private String roleVipLevel;

    public String getCpTradeNo() {
        return cpTradeNo;
    }

    public void setCpTradeNo(String cpTradeNo) {
        this.cpTradeNo = cpTradeNo;
    }

    public String getProductID() {
        return productID;
    }

    public void setProductID(String productID) {
        this.productID = productID;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public String getProductNumber() {
        return productNumber;
    }

    public void setProductNumber(String productNumber) {
        this.productNumber = productNumber;
    }

    public int getMoney() {
        return money;
    }

    public void setMoney(int money) {
        this.money = money;
    }

    public int getRate() {
        return rate;
    }

    public void setRate(int rate) {
        this.rate = rate;
    }

    public String getNotifyUrl() {
        return notifyUrl;
    }

    public void setNotifyUrl(String notifyUrl) {
        this.notifyUrl = notifyUrl;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public String getServerID() {
        return serverID;
    }

    public void setServerID(String serverID) {
        this.serverID = serverID;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getRoleID() {
        return roleID;
    }

    public void setRoleID(String roleID) {
        this.roleID = roleID;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getRoleVipLevel() {
        return roleVipLevel;
    }

    public void setRoleVipLevel(String roleVipLevel) {
        this.roleVipLevel = roleVipLevel;
    }
}
