/*
 * Role snapshot that the game builds and passes to XGApi.submitRoleInfo, which forwards it
 * unchanged to MCHSDKReflection. Every field is a String stored as given, unset fields stay null,
 * and several fields have only setters in this class.
 */
package com.bririnix.baselibrary.entity;

/**
 * Role data reported to the SDK. submitType: 1 create role, 2 enter game, 3 level up, 4 exit.
 */
public class RolesInfo {

    private String roleId;
    private String roleName;
    /**
     * Role level, held under the name leval, which the accessors also use.
     */
    private String leval;
    /**
     * Balance as text; nothing checks that it is numeric.
     */
    private String balance;
    private String roleCombat;
    private String vipLevel;
    private String zoneId;
    private String zoneName;
    private String guildName;
    /**
     * The gender, party, profession and friend fields are stored exactly as the game gives them.
     */
    private String roleGender;
    private String partyId;
    private String partyRoleId;
    private String partyRoleName;
    private String profession;
    private String professionId;
    private String friendList;
    /**
     * Creation time is kept as text in whatever format the game sends; it is not parsed here.
     */
    private String roleCreateTime;
    /**
     * Stored as a String, so the codes from the class comment travel as "1" to "4". Nothing here
     * checks that the value is in that range, and null means it was never set.
     */
    private String submitType;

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

    public String getLeval() {
        return leval;
    }

    public void setLeval(String leval) {
        this.leval = leval;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public void setRoleCombat(String roleCombat) {
        this.roleCombat = roleCombat;
    }

    public String getVipLevel() {
        return vipLevel;
    }

    public void setVipLevel(String vipLevel) {
        this.vipLevel = vipLevel;
    }

    public String getZoneId() {
        return zoneId;
    }

    public void setZoneId(String zoneId) {
        this.zoneId = zoneId;
    }

    public String getZoneName() {
        return zoneName;
    }

    public void setZoneName(String zoneName) {
        this.zoneName = zoneName;
    }

    public String getGuildName() {
        return guildName;
    }

    public void setGuildName(String guildName) {
        this.guildName = guildName;
    }

    public void setRoleGender(String roleGender) {
        this.roleGender = roleGender;
    }

    public void setPartyId(String partyId) {
        this.partyId = partyId;
    }

    public void setPartyRoleId(String partyRoleId) {
        this.partyRoleId = partyRoleId;
    }

    public void setPartyRoleName(String partyRoleName) {
        this.partyRoleName = partyRoleName;
    }

    public void setProfession(String profession) {
        this.profession = profession;
    }

    public void setProfessionId(String professionId) {
        this.professionId = professionId;
    }

    public void setFriendList(String friendList) {
        this.friendList = friendList;
    }

    public void setRoleCreateTime(String roleCreateTime) {
        this.roleCreateTime = roleCreateTime;
    }

    public String getSubmitType() {
        return submitType;
    }

    public void setSubmitType(String submitType) {
        this.submitType = submitType;
    }
}
