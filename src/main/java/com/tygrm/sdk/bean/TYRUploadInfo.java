/*
 * Mutable role record the game fills for TYRSDK.reportedRoleInfo. That method copies eight of its
 * string fields into the TY role map, under lowercase keys that match the field names. Every value
 * is kept as a string, including level, balance and vip.
 */
package com.tygrm.sdk.bean;

import com.tygrm.sdk.constan.UserUploadType;

/**
 * 角色上报信息
 */
public class TYRUploadInfo {

    private String roleid;
    private String rolename;
    private String rolelevel;
    /**
     * The zone id is used twice: it becomes the TY server id before the role map is sent, and it
     * is also sent in the map as zoneid.
     */
    private String zoneid;
    private String zonename;
    private String balance;
    private String vip;
    private String partyname;
    private String attach;
    private UserUploadType type;

    public String getRoleid() {
        return roleid;
    }

    public void setRoleid(String roleid) {
        this.roleid = roleid;
    }

    public String getRolename() {
        return rolename;
    }

    public void setRolename(String rolename) {
        this.rolename = rolename;
    }

    public String getRolelevel() {
        return rolelevel;
    }

    public void setRolelevel(String rolelevel) {
        this.rolelevel = rolelevel;
    }

    public String getZoneid() {
        return zoneid;
    }

    public void setZoneid(String zoneid) {
        this.zoneid = zoneid;
    }

    public String getZonename() {
        return zonename;
    }

    public void setZonename(String zonename) {
        this.zonename = zonename;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getVip() {
        return vip;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    public String getPartyname() {
        return partyname;
    }

    public void setPartyname(String partyname) {
        this.partyname = partyname;
    }

    public void setAttach(String attach) {
        this.attach = attach;
    }

    public void setType(UserUploadType type) {
        this.type = type;
    }
}
