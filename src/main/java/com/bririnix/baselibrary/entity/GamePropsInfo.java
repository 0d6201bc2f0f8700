/*
 * Plain data holder that the game fills and passes to XGApi.pay, which hands it to
 * MCHSDKReflection.pay unchanged. Setters store values as given with no checks, so unset strings
 * stay null and unset numbers stay 0.
 */
package com.bririnix.baselibrary.entity;

/**
 * What the game buys: the props, the role that pays and the game's own order. Prices are in fen.
 */
public class GamePropsInfo {

    private String propsId;
    private String propsName;
    private String propsDesc;
    /**
     * An int price in fen, for example 600 for 6 yuan; nothing here rejects zero or negative
     * values.
     */
    private int propsPrice;
    /**
     * propsNumber and count are separate fields; neither is checked against the other or derived
     * from it.
     */
    private int propsNumber;
    private int count;
    private String roleId;
    private String roleName;
    /**
     * Role and server values are strings, so numeric levels and ids travel as text, for example
     * "1".
     */
    private String roleLevel;
    private String roleVipLevel;
    private String serverId;
    private String serverName;
    private String partyName;
    /**
     * Balance is kept as text, unlike the int price above.
     */
    private String roleBalance;
    private String payCallbackUrl;
    /**
     * The game's own order id; it stays null unless the game sets it, because nothing here
     * generates one.
     */
    private String gameOrderId;
    /**
     * Free text carried with the order and stored exactly as given.
     */
    private String extend;

    public String getPropsId() {
        return propsId;
    }

    public void setPropsId(String propsId) {
        this.propsId = propsId;
    }

    public String getPropsName() {
        return propsName;
    }

    public void setPropsName(String propsName) {
        this.propsName = propsName;
    }

    public String getPropsDesc() {
        return propsDesc;
    }

    public void setPropsDesc(String propsDesc) {
        this.propsDesc = propsDesc;
    }

    public int getPropsPrice() {
        return propsPrice;
    }

    public void setPropsPrice(int propsPrice) {
        this.propsPrice = propsPrice;
    }

    public int getPropsNumber() {
        return propsNumber;
    }

    public void setPropsNumber(int propsNumber) {
        this.propsNumber = propsNumber;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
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

    public void setPartyName(String partyName) {
        this.partyName = partyName;
    }

    public void setRoleBalance(String roleBalance) {
        this.roleBalance = roleBalance;
    }

    public void setPayCallbackUrl(String payCallbackUrl) {
        this.payCallbackUrl = payCallbackUrl;
    }

    public String getGameOrderId() {
        return gameOrderId;
    }

    public void setGameOrderId(String gameOrderId) {
        this.gameOrderId = gameOrderId;
    }

    public String getExtend() {
        return extend;
    }

    public void setExtend(String extend) {
        this.extend = extend;
    }
}
