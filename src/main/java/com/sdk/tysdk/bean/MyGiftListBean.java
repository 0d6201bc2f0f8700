/*
 * Wraps a datalist of gift entries. Each DatalistBean resembles GiftListBean's entry but carries
 * end_time and a code string in place of remain, hasgetgift, start_time and app_only. The two
 * classes are separate types, so a change to one does not affect the other.
 */
package com.sdk.tysdk.bean;

import java.util.List;

public class MyGiftListBean {
    private List<DatalistBean> datalist;

    public List<DatalistBean> getDatalist() {
        return datalist;
    }

    public static class DatalistBean {
        private int gift_id;
        private String title;
        private String content;
        private String end_time;
        private int is_recharge_gift;
        private String code;
        /**
         * showLable starts false and is the only mutable field of the entry.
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

        public String getEnd_time() {
            return end_time;
        }

        public int getIs_recharge_gift() {
            return is_recharge_gift;
        }

        public String getCode() {
            return code;
        }

        public boolean isShowLable() {
            return showLable;
        }

        public void setShowLable(boolean showLable) {
            this.showLable = showLable;
        }
    }
}
