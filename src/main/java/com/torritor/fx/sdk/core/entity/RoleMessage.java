/*
 * Mutable bean describing a game role: its identity, progress and server. It is passed with a
 * Report to reportedData and to cancellationAccount. Every field, even level, money, vipLevel and
 * roleCreateTime, is a String and stays null until set, so a plugin must parse any number itself.
 */
package com.torritor.fx.sdk.core.entity;

/**
 * 游戏角色信息
 */
public class RoleMessage {
    private String roleId;
    private String roleName;
    /**
     * Stored as text, not an int. A plugin that needs a number must handle null and non-numeric
     * values.
     */
    private String level;
    /**
     * A String here, unlike PayParams.money, which is an int amount in fen.
     */
    private String money;
    private String vipLevel;
    private String serverId;
    private String serverName;
    /**
     * guild, professionName and professionId pass through as given, with no check on format or
     * presence.
     */
    private String guild;
    private String professionName;
    private String professionId;
    /**
     * Stored as the given text; no time format is enforced here.
     */
    private String roleCreateTime;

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

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getVipLevel() {
        return vipLevel;
    }

    public void setVipLevel(String vipLevel) {
        this.vipLevel = vipLevel;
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

    public String getGuild() {
        return guild;
    }

    public void setGuild(String guild) {
        this.guild = guild;
    }

    public String getProfessionName() {
        return professionName;
    }

    public void setProfessionName(String professionName) {
        this.professionName = professionName;
    }

    public String getProfessionId() {
        return professionId;
    }

    public void setProfessionId(String professionId) {
        this.professionId = professionId;
    }

    public String getRoleCreateTime() {
        return roleCreateTime;
    }

    public void setRoleCreateTime(String roleCreateTime) {
        this.roleCreateTime = roleCreateTime;
    }
}
