/*
 * Carries a list of CouponBean entries and a single DiscountBean, all read-only through getters.
 * DiscountBean holds two rates as doubles and a scene code, while CouponBean describes one coupon
 * with ids, int flags, a remain counter and text fields.
 */
package com.sdk.tysdk.bean;

import java.util.List;

public class DiscountInformationBean {
    private List<CouponBean> coupon;
    private DiscountBean discount;

    public List<CouponBean> getCoupon() {
        return coupon;
    }

    public DiscountBean getDiscount() {
        return discount;
    }

    public static class DiscountBean {
        private double first_mem_rate;
        private double mem_rate;
        private int scene;

        public double getFirst_mem_rate() {
            return first_mem_rate;
        }

        public double getMem_rate() {
            return mem_rate;
        }

        public int getScene() {
            return scene;
        }
    }

    public static class CouponBean {
        private int id;
        private int type;
        /**
         * value is a String here, unlike the double value in MyCouponListBean.DataBean, so any
         * numeric use needs parsing and a path for text that is not a number.
         */
        private String value;
        private int official_user_only;
        private String title;
        private String content;
        /**
         * end_time is kept as raw text, and no date parsing happens in this class.
         */
        private String end_time;
        private int not_get;
        private int remain;
        private int app_only;

        public int getId() {
            return id;
        }

        public int getType() {
            return type;
        }

        public String getValue() {
            return value;
        }

        public int getOfficial_user_only() {
            return official_user_only;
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

        public int getNot_get() {
            return not_get;
        }

        public int getRemain() {
            return remain;
        }

        public int getApp_only() {
            return app_only;
        }
    }
}
