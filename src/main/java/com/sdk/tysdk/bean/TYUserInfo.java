/*
 * Serializable user record that combines profile strings, int flags and counters, a long
 * vipCardExpireTime, and two nested objects, loginbean and currentRolInfo. Most fields are
 * read-only, but nickname, avatar, real, identity, name, loginbean and currentRolInfo have setters
 * so callers can update them after loading. Serializing this object also writes loginbean and
 * currentRolInfo, so both of those classes must stay Serializable or the write throws
 * NotSerializableException.
 */
package com.sdk.tysdk.bean;

import java.io.Serializable;

public class TYUserInfo implements Serializable {
    private String uid;
    private String mem_id;
    private String username;
    private String nickname;
    private String avatar;
    private String phone;
    private String email;
    private int memberlevel;
    private int couponRedDot;
    /**
     * vipCardExpireTime is a long, so it can hold values beyond int range; this class does not fix
     * its unit.
     */
    private long vipCardExpireTime;
    private int couponStatus;
    private int message;
    private int real;
    private String identity;
    private String name;
    /**
     * Like the other int fields, heartbeat_interval reads 0 when never assigned, so a 0 cannot be
     * told apart from a missing value.
     */
    private int heartbeat_interval;
    private int gamecirclemessage;
    private int tastmessage;
    private int idcardcanskip;
    private int pay_pwd_free;
    private int hassetpaypassword;
    /**
     * loginbean is public and also has a getter and setter, so it can be replaced either directly
     * or through setLoginbean.
     */
    public Loginbean loginbean;
    private CurrentRolInfo currentRolInfo;

    public String getUid() {
        return uid;
    }

    public String getMem_id() {
        return mem_id;
    }

    public String getUsername() {
        return username;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getPhone() {
        return phone;
    }

    public String getEmail() {
        return email;
    }

    public int getMemberlevel() {
        return memberlevel;
    }

    public int getCouponRedDot() {
        return couponRedDot;
    }

    public long getVipCardExpireTime() {
        return vipCardExpireTime;
    }

    public int getCouponStatus() {
        return couponStatus;
    }

    public int getMessage() {
        return message;
    }

    public int getReal() {
        return real;
    }

    public void setReal(int real) {
        this.real = real;
    }

    public String getIdentity() {
        return identity;
    }

    public void setIdentity(String identity) {
        this.identity = identity;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getHeartbeat_interval() {
        return heartbeat_interval;
    }

    public int getGamecirclemessage() {
        return gamecirclemessage;
    }

    public int getTastmessage() {
        return tastmessage;
    }

    public int getIdcardcanskip() {
        return idcardcanskip;
    }

    public int getPay_pwd_free() {
        return pay_pwd_free;
    }

    public int getHassetpaypassword() {
        return hassetpaypassword;
    }

    public Loginbean getLoginbean() {
        return loginbean;
    }

    public void setLoginbean(Loginbean loginbean) {
        this.loginbean = loginbean;
    }

    public CurrentRolInfo getCurrentRolInfo() {
        return currentRolInfo;
    }

    public void setCurrentRolInfo(CurrentRolInfo currentRolInfo) {
        this.currentRolInfo = currentRolInfo;
    }
}
