/*
 * Codes are plain ints passed straight to the listener: init uses 1 and 0, login uses 2 and 3, and
 * pay uses 4 to 6, so no two results share a code. The two mutable statics are shared process-wide
 * with no locking.
 */
package com.tygrm.sdk.constan;

/**
 * Codes reported through TYRSDKListener, and the pay state the TY pay screens share.
 * MCHSdkProxy treats only 1 (init), 2 (login), 4, 5 and 6 (pay) as known results.
 */
public class TYRCode {

    //初始化
    public static final int INIT_SUCCESS = 1;
    public static final int INIT_FAIL = 0;
    //登录
    public static final int LOGIN_SUCCESS = 2;
    public static final int LOGIN_FAIL = 3;
    //支付
    public static final int PAY_SUCCESS = 4;
    public static final int PAY_FAIL = 5;
    public static final int PAY_CANCEL = 6;

    /**
     * 当前订单金额, 用来比较优惠券的使用条件
     */
    public static float money;
    /**
     * 下单接口返回的场景, 1 时可以使用类型 1 的优惠券
     */
    public static int scene;
}
