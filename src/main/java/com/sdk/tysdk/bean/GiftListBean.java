/*
 * Wraps a datalist of DatalistBean gift entries. Each entry has read-only gift fields plus a
 * showLable flag that callers toggle through its setter.
 */
package com.sdk.tysdk.bean;

import java.util.List;

public class GiftListBean {
    private List<DatalistBean> datalist;

    public List<DatalistBean> getDatalist() {
        return datalist;
    }

    public static class DatalistBean {
        private int gift_id;
        private String title;
        private String content;
        private int remain;
        private int is_recharge_gift;
        /**
         * hasgetgift is a String, not a boolean, so callers compare its text rather than test a
         * flag.
         */
        private String hasgetgift;
        private String start_time;
        private int app_only;
        /**
         * showLable starts false and changes only through setShowLable; no other field of the
         * entry has a setter.
         */
        private boolean showLable;

        public int getGift_id() {
            return gift_id;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public int getRemain() {
            return remain;
        }

        public int getIs_recharge_gift() {
            return is_recharge_gift;
        }

        public String getHasgetgift() {
            return hasgetgift;
        }

        public String getStart_time() {
            return start_time;
        }

        public int getApp_only() {
            return app_only;
        }

        public boolean isShowLable() {
            return showLable;
        }

        public void setShowLable(boolean showLable) {
            this.showLable = showLable;
        }
    }
}
