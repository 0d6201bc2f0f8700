/*
 * Read-only rate settings: scene, rate, integral_rate, coupon_setting, a coupon list of shared
 * MyCouponListBean.DataBean entries, remain, a payway list, platform_discount_type and
 * bonus_points. Only payway has a setter, so callers can replace the pay-way list while every
 * other value stays as loaded.
 */
package com.sdk.tysdk.bean;

import java.util.List;

public class TYGameRateData {
    private int scene;
    /**
     * rate and bonus_points are floats while integral_rate and remain are doubles.
     */
    private float rate;
    private double integral_rate;
    private int coupon_setting;
    private List<MyCouponListBean.DataBean> coupon;
    private double remain;
    private List<PayType> payway;
    private int platform_discount_type;
    private float bonus_points;

    public int getScene() {
        return scene;
    }

    public float getRate() {
        return rate;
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

    public double getRemain() {
        return remain;
    }

    public List<PayType> getPayway() {
        return payway;
    }

    public void setPayway(List<PayType> payway) {
        this.payway = payway;
    }

    public int getPlatform_discount_type() {
        return platform_discount_type;
    }

    public float getBonus_points() {
        return bonus_points;
    }
}
