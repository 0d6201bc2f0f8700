/*
 * Process-wide singleton holding three flags and the last newMsgData string, so every caller of
 * getInstance reads and changes the same values. getInstance is synchronized so that two threads
 * cannot create two instances, while the getters and setters have no locking.
 */
package com.sdk.tysdk.bean;

/**
 * 新消息提示状态
 */
public class NewMsgNotice {
    private static NewMsgNotice sNewMsgNotice;

    private boolean systemMsg;
    private boolean giftMsg;
    private boolean couponMsg;
    // 新消息接口返回的原始数据
    private String newMsgData;

    /**
     * The private constructor forces all access through getInstance.
     */
    private NewMsgNotice() {
    }

    public static synchronized NewMsgNotice getInstance() {
        // The first call builds the instance, and every later call returns that same object.
        if (sNewMsgNotice == null) {
            sNewMsgNotice = new NewMsgNotice();
        }
        return sNewMsgNotice;
    }

    public boolean isSystemMsg() {
        return systemMsg;
    }

    public void setSystemMsg(boolean systemMsg) {
        this.systemMsg = systemMsg;
    }

    public boolean isGiftMsg() {
        return giftMsg;
    }

    public void setGiftMsg(boolean giftMsg) {
        this.giftMsg = giftMsg;
    }

    public boolean isCouponMsg() {
        return couponMsg;
    }

    public void setCouponMsg(boolean couponMsg) {
        this.couponMsg = couponMsg;
    }

    public void setNewMsgData(String newMsgData) {
        this.newMsgData = newMsgData;
    }
}
