/*
 * Holds process-wide user state in one eagerly created instance. The private constructor means all
 * reads and writes go through the INSTANCE returned by getInstance. It records whether init, user
 * info setup and game entry have happened, the publishing user id, the pay-environment and
 * new-version flags, and ext info.
 */
package com.torritor.fx.sdk.core.entity;

/**
 * 进程内的发行用户状态
 */
public class FxUserBean {
    private static final FxUserBean INSTANCE = new FxUserBean();

    /**
     * Every boolean starts false, and fxUserId and extInfo start null, until a setter runs.
     */
    private boolean isInit;
    private String fxUserId;
    private boolean initUserInfo;
    private boolean enterGame;
    private boolean queryPayEnv;
    private boolean fxNewVersion;
    private String extInfo;

    private FxUserBean() {
    }

    public static FxUserBean getInstance() {
        return INSTANCE;
    }

    public boolean isInit() {
        return isInit;
    }

    public void setIsInit(boolean isInit) {
        this.isInit = isInit;
    }

    public String getFxUserId() {
        return fxUserId;
    }

    public void setFxUserId(String fxUserId) {
        this.fxUserId = fxUserId;
    }

    public boolean isInitUserInfo() {
        return initUserInfo;
    }

    public void setInitUserInfo(boolean initUserInfo) {
        this.initUserInfo = initUserInfo;
    }

    public boolean isEnterGame() {
        return enterGame;
    }

    public void setEnterGame(boolean enterGame) {
        this.enterGame = enterGame;
    }

    public boolean isQueryPayEnv() {
        return queryPayEnv;
    }

    /**
     * Returns this so it can be chained with setFxNewVersion, unlike the void setters.
     */
    public FxUserBean setQueryPayEnv(boolean queryPayEnv) {
        this.queryPayEnv = queryPayEnv;
        return this;
    }

    public boolean isFxNewVersion() {
        return fxNewVersion;
    }

    public FxUserBean setFxNewVersion(boolean fxNewVersion) {
        this.fxNewVersion = fxNewVersion;
        return this;
    }

    public String getExtInfo() {
        return extInfo;
    }

    public void setExtInfo(String extInfo) {
        this.extInfo = extInfo;
    }
}
