/*
 * Mutable holder the game fills before TYRSDK.pay. Pay reads roleid, serverId, the product name
 * and description, amount, cporder_sn and attach, and copies them into the TY pay parameters.
 */
package com.tygrm.sdk.bean;

/**
 * 游戏传入的支付参数, amount 单位为元
 */
public class TYRPayGameParams {

    /**
     * Must be non-empty, or the pay is refused with "roleid is null".
     */
    private String roleid;
    /**
     * Passed unchanged as the TY money. An amount of exactly 0 is refused with "money is 0".
     */
    private double amount;
    /**
     * The product name and the description must both be non-empty for the pay to go ahead.
     */
    private String product_name;
    private String buyNum;
    private String coinNum;
    private String product_id;
    private String product_des;
    private String roleLevel;
    private String rolename;
    /**
     * Must also be non-empty. It becomes the TY server id of the order.
     */
    private String serverId;
    private String serverName;
    private String vip;
    /**
     * Travels in the TY remark field, not in the TY attach field.
     */
    private String attach;
    /**
     * The game's order number becomes the TY attach, so an empty value refuses the pay with
     * "attach is null".
     */
    private String cporder_sn;

    public String getRoleid() {
        return roleid;
    }

    public void setRoleid(String roleid) {
        this.roleid = roleid;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public String getProduct_name() {
        return product_name;
    }

    public void setProduct_name(String product_name) {
        this.product_name = product_name;
    }

    public void setBuyNum(String buyNum) {
        this.buyNum = buyNum;
    }

    public void setCoinNum(String coinNum) {
        this.coinNum = coinNum;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public String getProduct_des() {
        return product_des;
    }

    public void setProduct_des(String product_des) {
        this.product_des = product_des;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setRolename(String rolename) {
        this.rolename = rolename;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    public String getAttach() {
        return attach;
    }

    public void setAttach(String attach) {
        this.attach = attach;
    }

    public String getCporder_sn() {
        return cporder_sn;
    }

    public void setCporder_sn(String cporder_sn) {
        this.cporder_sn = cporder_sn;
    }
}
