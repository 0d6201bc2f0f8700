/*
 * Bundles pay values: a type code, balance, remain, integral_rate and coupon_setting, plus lists
 * of coupons, PayType choices and DiscountList tiers. The coupons reuse MyCouponListBean.DataBean,
 * so any change to that class changes the shape of this bean too.
 */
package com.sdk.tysdk.bean;

import java.util.List;

public class GamePayDiscount {
    private int type;
    /**
     * balance is a float while remain and integral_rate are doubles, so arithmetic that mixes them
     * widens balance to double.
     */
    private float balance;
    private double remain;
    private double integral_rate;
    private int coupon_setting;
    private List<MyCouponListBean.DataBean> coupon;
    private List<PayType> payWayList;
    private List<DiscountList> discountList;

    public int getType() {
        return type;
    }

    public float getBalance() {
        return balance;
    }

    public double getRemain() {
        return remain;
    }

    public double getIntegral_rate() {
        return integral_rate;
    }

    public int getCoupon_setting() {
        return coupon_setting;
    }

    public List<MyCouponListBean.DataBean> getCoupon() {
        return coupon;
    }

    public List<PayType> getPayWayList() {
        return payWayList;
    }

    public List<DiscountList> getDiscountList() {
        return discountList;
    }

    /**
     * DiscountList has setters only for amount and present, so callers may rewrite those two on a
     * tier while remain and discount stay as loaded.
     */
    public static class DiscountList {
        private double amount;
        private int remain;
        private int discount;
        private int present;

        public double getAmount() {
            return amount;
        }

        public void setAmount(double amount) {
            this.amount = amount;
        }

        public int getRemain() {
            return remain;
        }

        public int getDiscount() {
            return discount;
        }

        public int getPresent() {
            return present;
        }

        public void setPresent(int present) {
            this.present = present;
        }
    }
}
