/*
 * Wraps a data list of DataBean coupons. GamePayDiscount and TYGameRateData reuse DataBean for
 * their own coupon lists, so its fields form a shared shape, and id is the only one with a setter.
 */
package com.sdk.tysdk.bean;

import java.util.List;

public class MyCouponListBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int id;
        private int type;
        private int not_get;
        /**
         * condition is text while value is a double, so value works in arithmetic directly but
         * condition must be interpreted by whoever reads it.
         */
        private String condition;
        private double value;
        private String title;
        private String content;
        private String end_time;
        private int user_discount;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getType() {
            return type;
        }

        public int getNot_get() {
            return not_get;
        }

        public String getCondition() {
            return condition;
        }

        public double getValue() {
            return value;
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

        public int getUser_discount() {
            return user_discount;
        }
    }
}
