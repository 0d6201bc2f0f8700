/*
 * Fully mutable holder for one icon entry: url, featureName, a new_main_item int, an alertMessage,
 * a rightIconShow flag and rightIconUrl. rightIconUrl is stored as an int, not a String, so
 * callers must pass a numeric value to it.
 */
package com.sdk.tysdk.bean;

/**
 * "我的"页面功能图标
 */
public class MineIconInfo {
    private String url;
    private String featureName;
    private int new_main_item;
    private String alertMessage;
    /**
     * rightIconShow defaults to false, so the flag stays off unless a caller sets it.
     */
    private boolean rightIconShow;
    private int rightIconUrl;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getFeatureName() {
        return featureName;
    }

    public void setFeatureName(String featureName) {
        this.featureName = featureName;
    }

    public int getNew_main_item() {
        return new_main_item;
    }

    public void setNew_main_item(int new_main_item) {
        this.new_main_item = new_main_item;
    }

    public String getAlertMessage() {
        return alertMessage;
    }

    public void setAlertMessage(String alertMessage) {
        this.alertMessage = alertMessage;
    }

    public boolean isRightIconShow() {
        return rightIconShow;
    }

    public void setRightIconShow(boolean rightIconShow) {
        this.rightIconShow = rightIconShow;
    }

    public int getRightIconUrl() {
        return rightIconUrl;
    }

    public void setRightIconUrl(int rightIconUrl) {
        this.rightIconUrl = rightIconUrl;
    }
}
