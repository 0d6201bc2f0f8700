/*
 * Carries a channel login result. token, uid and userName are fixed at construction, while
 * channel, game, device and extra fields are filled in later through setters.
 */
package com.torritor.fx.sdk.core.entity;

/**
 * 渠道登录结果，游戏拿去换发行用户信息（initUserInfo）
 */
public class FxAuthInfo {
    /**
     * These three final fields line up with the accessToken, uid and userName parameters of
     * PlatformInterface.initUserInfo.
     */
    private final String token;
    private final String uid;
    private final String userName;
    /**
     * appKey, gameId, gameSecret, imei and oaid have setters but no getters in this class.
     */
    private String appKey;
    private String extInfo;
    private String channel;
    private String gameId;
    private String gameSecret;
    private String imei;
    private String oaid;

    /**
     * Arguments are stored as given, and null is not rejected.
     */
    public FxAuthInfo(String token, String uid, String userName) {
        this.token = token;
        this.uid = uid;
        this.userName = userName;
    }

    public String getToken() {
        return token;
    }

    public String getUid() {
        return uid;
    }

    public String getUserName() {
        return userName;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getExtInfo() {
        return extInfo;
    }

    public void setExtInfo(String extInfo) {
        this.extInfo = extInfo;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public void setGameSecret(String gameSecret) {
        this.gameSecret = gameSecret;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setOaid(String oaid) {
        this.oaid = oaid;
    }
}
