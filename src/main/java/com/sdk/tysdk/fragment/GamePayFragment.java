/*
 * Runs the in-game recharge page. It loads the pay ways, coupons, balance and rate for the order
 * amount, lets the user pick a pay way and a coupon, works out the amount due, and starts either a
 * balance payment or a server-side payment. onCreateView reads mParam from the arguments, and
 * initView then starts getPaytype_coupon, whose success fills tyGameRateData, coupon_setting,
 * listDataBean and the pay-way rows before setData computes price. Several methods share state:
 * isPTB and payWay come from initPay, dataBean, discountValue and couponApplied from showCoupon
 * and clearCoup, and price from setData, so toPay depends on setData having run first. Event-bus
 * handlers feed in coupon choices, cancels and balance changes, and outcomes leave through
 * AppUtils.onPayReqSuc or onPayReqFail.
 */
package com.sdk.tysdk.fragment;

import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sdk.tysdk.TYEvent.Subscribe;
import com.sdk.tysdk.TYEvent.TYEvent;
import com.sdk.tysdk.TYEvent.ThreadMode;
import com.sdk.tysdk.adapter.PayListAdapter;
import com.sdk.tysdk.bean.CheckPayResult;
import com.sdk.tysdk.bean.ErrorMsg;
import com.sdk.tysdk.bean.MyCouponListBean;
import com.sdk.tysdk.bean.NewInitSdkBean;
import com.sdk.tysdk.bean.NewPayResult;
import com.sdk.tysdk.bean.OnetError;
import com.sdk.tysdk.bean.PayType;
import com.sdk.tysdk.bean.TYGameRateData;
import com.sdk.tysdk.bean.TYPayParam;
import com.sdk.tysdk.event.ClickBlankEvent;
import com.sdk.tysdk.event.ForgetPassEvent;
import com.sdk.tysdk.event.MyCouponEvent;
import com.sdk.tysdk.event.NoSelectEvent;
import com.sdk.tysdk.event.YBNumberEvent;
import com.sdk.tysdk.handle.NetHandler;
import com.sdk.tysdk.interfaces.NetCallBack;
import com.sdk.tysdk.interfaces.NewNetCallBack;
import com.sdk.tysdk.interfaces.NoSecretPayCallBack;
import com.sdk.tysdk.interfaces.OnFragJumpListener;
import com.sdk.tysdk.interfaces.PayPassCallBack;
import com.sdk.tysdk.interfaces.RealNameListener;
import com.sdk.tysdk.interfaces.RealNameTipListener;
import com.sdk.tysdk.ui.TYAppService;
import com.sdk.tysdk.utils.AppUtils;
import com.sdk.tysdk.utils.Dialogs;
import com.sdk.tysdk.utils.HttpUtils;
import com.sdk.tysdk.utils.LG;
import com.sdk.tysdk.utils.PayResult;
import com.sdk.tysdk.utils.Ry;
import com.tygrm.sdk.TYRUtils;
import com.tygrm.sdk.constan.TYRCode;
import com.tygrm.sdk.core.TRCore;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

/**
 * 游戏充值页面
 */
public class GamePayFragment extends NewBaseF implements PayListAdapter.IPayType {

    /**
     * Also used as the back-stack tag, and passed to ChooseDiscountFragment as the name of the
     * page that opened it.
     */
    public static final String TAG = "GamePayFragment";

    /**
     * Any pay-way key containing this substring counts as balance payment: initPay sets isPTB from
     * it, and showPayMethodList hides discount labels and the change-coupon row for it.
     */
    public static final String GAMEPAY = "gamepay";

    /**
     * Order parameters read from the "param" argument in onCreateView; every later use reads
     * fields such as money and roleid from it without a null check.
     */
    private TYPayParam mParam;

    private RelativeLayout tysdkn_rl_pay_page;

    private ImageView tysdkn_game_pay_refresh_iv;

    private TextView mYb_count; // 玩币个数

    private TextView mNeedPay; // 需要支付的金额

    private TextView mNo_land_topay;

    private RelativeLayout tysdkn_tv_game_pay_change_discount;

    private ImageView tysdkn_recharge_icon_discount;

    private TextView tysdkn_recharge_tv_cotent;

    private TextView tysdkn_recharge_tv_discount;

    private TextView tysdkn_tv_cz_history;

    private TextView tysdkn_game_pay_jf;

    private ImageView tysdkn_game_pay_jf_dialog;

    private ImageView tysdkn_game_pay_vip_dialog;

    private CheckBox tysdkn_cb_choose_coupon;

    private TextView tysdkn_tv_use_coupon;

    private boolean nowPAY = false;

    /**
     * coupon_setting 整数类型，0：余额和优惠券互斥使用，1:余额和优惠券不互斥，优惠券减钱之后再按折扣计算，2:余额跟折扣存在就按折扣
     */
    private int coupon_setting = 0;

    /**
     * Built when the pay types arrive; this fragment is registered as its IPayType listener, so
     * taps inside it reach payType().
     */
    private PayListAdapter adapter;

    private GridView tysdkn_pay_gridview;

    /**
     * 返回优惠券后就是true，取消优惠券后就是false
     */
    private boolean couponApplied;

    /**
     * True only while the coupon checkbox is checked and isCondition passed; the balance-payment
     * branches of setData read it.
     */
    private boolean checkFlag = false;

    private TextView mPrice;

    private TextView mCurrentZK;

    private RelativeLayout tysdkn_layout_game_pay_zk;

    private View mNo_land_view;

    /**
     * Stays null until getPaytype_coupon succeeds; showCoupon, clearCoup and the coupon checkbox
     * listener read it without a null check, so they rely on that load having finished.
     */
    private TYGameRateData tyGameRateData;

    /**
     * Index of the selected pay way in the server's payway list; 0 picks the first entry on load,
     * initPay turns it into payWay and isPTB, and showPayMethodList marks that row.
     */
    private int position = 0;

    /**
     * Currency amount taken off the order; showCoupon sets it from the coupon value only for a
     * non-type-4 coupon that meets its condition, and clearCoup resets it to 0.
     */
    private double discountValue = 0;

    /**
     * Coupon list passed to the last doChargeAuto call; checkCouponTYB_Pay iterates it and the
     * change-coupon row copies it for the chooser.
     */
    private List<MyCouponListBean.DataBean> listDataBean;

    /**
     * Currently chosen coupon, set from MyCouponEvent; clearCoup leaves it in place, so
     * re-checking the checkbox can apply it again.
     */
    private MyCouponListBean.DataBean dataBean;

    /**
     * US symbols keep '.' as the separator on every device locale, so the output parses back with
     * Double.valueOf; the "#" integer part drops a lone zero (0.5 formats as ".50"), which is why
     * callers prefix "0".
     */
    private DecimalFormat df = new DecimalFormat("#.00", DecimalFormatSymbols.getInstance(Locale.US));

    private LinearLayout tysdkn_ll_game_pay_jf;

    /**
     * Spins the refresh icon while the balance is fetched; handler message 1000, sent two seconds
     * after a successful balance reply, cancels it.
     */
    private ObjectAnimator objectAnimator;

    /**
     * Passed to NetHandler.newpay; each result message that reaches it is reported for
     * mParam.money through AppUtils.
     */
    private Handler aliHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Status "9000" counts as success and "8000" as awaiting confirmation. Any other
                // status is a failure, and any message other than alipay_code is reported as an
                // interrupted payment.
                case AppUtils.alipay_code:
                    PayResult payResult = new PayResult((String) msg.obj);
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        AppUtils.onPayReqSuc(getActivity(), "支付成功", mParam.money);
                    } else if (TextUtils.equals(resultStatus, "8000")) {
                        AppUtils.onPayReqFail(getActivity(), "支付结果确认中", mParam.money);
                    } else {
                        AppUtils.onPayReqFail(getActivity(), "支付失败", mParam.money);
                        show("支付失败");
                    }
                    break;
                default:
                    AppUtils.onPayReqFail(getActivity(), "支付取消或者支付过程供遇到的问题,中断了支付", mParam.money);
                    break;
            }
        }
    };

    /**
     * Key of the selected pay way, written by initPay, payType and the load callback; newPay
     * checks it for "weixin" and sends it to the server.
     */
    String payWay = "";

    /**
     * Root view of the page; checkPayResult hides its grandparent while the payment-result dialog
     * is showing.
     */
    View currentView;

    public GamePayFragment(OnFragJumpListener onFragJumpListener) {
        super(onFragJumpListener);
    }

    /**
     * The param goes into the arguments bundle under "param", the key onCreateView reads back; the
     * listener goes to the constructor.
     */
    public static GamePayFragment newInstance(TYPayParam param, OnFragJumpListener onFragJumpListener) {
        Bundle args = new Bundle();
        args.putSerializable("param", param);
        GamePayFragment fragment = new GamePayFragment(onFragJumpListener);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // getSerializable gives null when the argument is absent; the check below only guards the
        // log, and the next line reads mParam.money directly, so the param argument is required.
        mParam = (TYPayParam) getArguments().getSerializable("param");
        if (mParam != null) {
            LG.e("tysdk_pay_param", mParam.toString());
        }
        // TYRCode.money is a shared static holding the order amount as a float; doChargeAuto and
        // getTYBUseCouponCount compare coupon conditions against it.
        TYRCode.money = Float.parseFloat(mParam.money + "");

        int view_id = Ry.layout.tysdkn_game_recharge_content;
        currentView = inflater.inflate(view_id, null, false);
        tysdkn_game_pay_refresh_iv = currentView.findViewById(Ry.id.tysdkn_game_pay_refresh_iv);
        RelativeLayout tysdkn_tv_currentYB = currentView.findViewById(Ry.id.tysdkn_tv_select_pay);
        // Rotates to 1080 degrees (three turns) in 2000 ms and repeats up to 200 times, so it
        // keeps spinning until message 1000 cancels it.
        objectAnimator = ObjectAnimator.ofFloat(tysdkn_game_pay_refresh_iv, "rotation", 1080);
        objectAnimator.setDuration(2000);
        objectAnimator.setRepeatCount(200);
        // Tapping the balance row restarts the spin and fetches the balance again.
        tysdkn_tv_currentYB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                objectAnimator.start();
                queryBalance();
            }
        });
        initView(currentView);
        // Applies a coupon that was already chosen before this view was created.
        if (dataBean != null) {
            showCoupon(dataBean);
        }
        // A clickable root consumes touches, so taps on empty parts of the page do not reach the
        // views beneath it.
        currentView.setClickable(true);
        return currentView;
    }

    /**
     * Number of coupons doChargeAuto counted as usable; the change-coupon row only opens the
     * chooser while it is above 0, and message 1 shows it as the count.
     */
    private int max = 0;

    /**
     * Runs on the main looper, so messages sent from setData, clearCoup or doChargeAuto are
     * handled after those methods return, in the order they were sent.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Log.e(TAG, "handleMessag111e: " + msg.what + " " + tyb_max + "   " + max);
            switch (msg.what) {
                case 1000:
                    // Message 1000 stops the refresh animation.
                    objectAnimator.cancel();
                    break;
                case 419:
                    Log.e("TAG", max + "______419");
                    // Message 419 comes from doChargeAuto when the server returned no coupons: it
                    // shows a count of 0, switches to the unused icon and disables the
                    // change-coupon row.
                    tysdkn_recharge_tv_cotent.setText(Html.fromHtml("有<font color='#F4340E'> 0 </font>张优惠券可用"));
                    tysdkn_recharge_icon_discount.setBackgroundResource(Ry.drawable.tysdkn_recharge_icon_discount_unuse);
                    tysdkn_tv_game_pay_change_discount.setClickable(false);
                    break;
                case 2:
                    Log.e("TAG", max + "______2");
                    // Message 2 disables the row and switches the icon but keeps the text;
                    // clearCoup sends it after message 1 when max is 0, so the row ends up
                    // disabled while showing the 0 count that message 1 wrote.
                    tysdkn_recharge_icon_discount.setBackgroundResource(Ry.drawable.tysdkn_recharge_icon_discount_unuse);
                    tysdkn_tv_game_pay_change_discount.setClickable(false);
                    break;
                case 1:
                    Log.e("TAG", max + "______1");
                    // Message 1 shows max as the count and enables the row, used for non-balance
                    // payment.
                    tysdkn_recharge_tv_cotent.setText(Html.fromHtml("有<font color='#F4340E'> " + max + " </font>张优惠券可用"));
                    tysdkn_recharge_icon_discount.setBackgroundResource(Ry.drawable.tysdkn_recharge_icon_discount);
                    tysdkn_tv_game_pay_change_discount.setClickable(true);
                    break;
                case 233:
                    Log.e("TAG", max + "______1");
                    // Message 233 shows tyb_max instead, which setData sends for balance payment
                    // under coupon settings 1 and 2.
                    tysdkn_recharge_tv_cotent.setText(Html.fromHtml("有<font color='#F4340E'> " + tyb_max + " </font>张优惠券可用"));
                    tysdkn_recharge_icon_discount.setBackgroundResource(Ry.drawable.tysdkn_recharge_icon_discount);
                    tysdkn_tv_game_pay_change_discount.setClickable(true);
                    break;
            }
        }
    };

    /**
     * Fetches the balance; on success "remain" becomes yubiCount, which payYXB checks against
     * price, and the spin stops two seconds later. On failure no message is sent, so the animation
     * runs until its repeat count ends.
     */
    private void queryBalance() {
        NetHandler.getusergamemoney(new NewNetCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    String remain = json.getString("remain");
                    // A non-numeric remain throws here and is caught, so both yubiCount and the
                    // shown text keep their previous values.
                    yubiCount = Double.parseDouble(remain);
                    mYb_count.setText(remain + "个");
                    handler.sendEmptyMessageDelayed(1000, 2000);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(OnetError error) {

            }
        });
    }

    /**
     * Binds every view and listener and then starts the pay-type request; the page stays hidden
     * behind the progress bar until that reply arrives.
     */
    private void initView(View currentView) {
        tysdkn_pay_gridview = currentView.findViewById(Ry.id.tysdkn_pay_gridview);
        tysdkn_cb_choose_coupon = currentView.findViewById(Ry.id.tysdkn_cb_choose_coupon);
        tysdkn_tv_use_coupon = currentView.findViewById(Ry.id.tysdkn_tv_use_coupon);
        tysdkn_recharge_icon_discount = currentView.findViewById(Ry.id.tysdkn_recharge_icon_discount);
        tysdkn_recharge_tv_cotent = currentView.findViewById(Ry.id.tysdkn_recharge_tv_cotent);
        tysdkn_recharge_tv_discount = currentView.findViewById(Ry.id.tysdkn_recharge_tv_discount);
        tysdkn_tv_cz_history = currentView.findViewById(Ry.id.tysdkn_tv_cz_history);
        tysdkn_ll_game_pay_jf = currentView.findViewById(Ry.id.tysdkn_ll_game_pay_jf);
        tysdkn_rg_pay_list_layout = currentView.findViewById(Ry.id.tysdkn_rg_pay_list_layout);
        TextView tysdkn_game_name_tv = currentView.findViewById(Ry.id.tysdkn_game_name_tv);
        tysdkn_game_name_tv.setText(TYRUtils.getGameName(getActivity()));
        // Opens the recharge history in a WebViewFragment.
        tysdkn_tv_cz_history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = "http://sdk3.gamesdk.example/gameorder/run.html";
                onJump(WebViewFragment.newInstance(url, "充值记录", onFragJumpListener), WebViewFragment.TAG, "");
            }
        });
        // Calling setChecked(false) inside this listener fires it again with checked false, which
        // clears checkFlag and runs setData a second time; with no chosen coupon the box cannot be
        // checked at all.
        tysdkn_cb_choose_coupon.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                if (dataBean == null) {
                    tysdkn_tv_use_coupon.setText("暂未选择优惠券");
                    tysdkn_cb_choose_coupon.setChecked(false);
                    return;
                }
                if (checked) {
                    if (isCondition()) {
                        checkFlag = true;
                        tysdkn_tv_use_coupon.setText("使用" + dataBean.getTitle());
                    } else {
                        tysdkn_cb_choose_coupon.setChecked(false);
                        tysdkn_tv_use_coupon.setText(Html.fromHtml("<font color=#F4340E>不满足使用条件</font>"));
                        checkFlag = false;
                    }

                    // Shown points for a type-4 coupon are money × bonus_points × coupon value, so
                    // 100 × 1 × 2 gives 200; this runs even when the condition check above failed.
                    if (dataBean.getType() == 4) {
                        int points = (int) (mParam.money * tyGameRateData.getBonus_points() * dataBean.getValue());
                        tysdkn_game_pay_jf.setText("可获得积分:" + points + "个");
                    }
                } else {
                    checkFlag = false;
                }
                setData();
            }
        });

        tysdkn_game_pay_jf_dialog = currentView.findViewById(Ry.id.tysdkn_game_pay_jf_dialog);
        tysdkn_game_pay_jf_dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the points explanation from the init data; nothing happens when the init
                // data or its text is missing.
                NewInitSdkBean initBean = TYAppService.sNewInitSdkBean;
                if (initBean == null) {
                    return;
                }
                String jifenjieshao = initBean.jifenjieshao;
                Log.w("TYYSDK", "jifenjieshao : " + jifenjieshao);
                if (TextUtils.isEmpty(jifenjieshao)) {
                    return;
                }
                Dialogs.showMessageDialog(getActivity(), "积分说明", jifenjieshao, "我知道了");
            }
        });

        tysdkn_game_pay_vip_dialog = currentView.findViewById(Ry.id.tysdkn_game_pay_vip_dialog);
        tysdkn_game_pay_vip_dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NewInitSdkBean initBean = TYAppService.sNewInitSdkBean;
                if (initBean == null) {
                    return;
                }
                String vipjieshao = initBean.vipjieshao;
                if (TextUtils.isEmpty(vipjieshao)) {
                    return;
                }
                Dialogs.showMessageDialog(getActivity(), "VIP说明", vipjieshao, "我知道了");
            }
        });

        tysdkn_rl_pay_page = currentView.findViewById(Ry.id.tysdkn_rl_pay_page);

        tysdkn_pb = currentView.findViewById(Ry.id.tysdkn_progressbar);
        mNo_land_topay = currentView.findViewById(Ry.id.tysdkn_game_pay_no_land_topay);

        mYb_count = currentView.findViewById(Ry.id.tysdkn_game_pay_yb_count_land);
        tysdkn_game_pay_jf = currentView.findViewById(Ry.id.tysdkn_game_pay_jf);

        /**
         * 更改优惠券
         */
        tysdkn_tv_game_pay_change_discount = currentView.findViewById(Ry.id.tysdkn_tv_game_pay_change_discount);
        // Opens the coupon chooser only when max is above 0; for balance payment it passes the
        // filtered list from checkCouponTYB_Pay, otherwise the full listDataBean, copied into a
        // new list.
        tysdkn_tv_game_pay_change_discount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TYRCode.money = Float.parseFloat(mParam.money + "");
                if (max > 0) {
                    List<MyCouponListBean.DataBean> list = new ArrayList<>();
                    list.addAll(isPTB ? checkCouponTYB_Pay() : listDataBean);
                    onJump(ChooseDiscountFragment.newInstance(TAG, onFragJumpListener, dataBean, list), ChooseDiscountFragment.TAG, "");
                }
            }
        });
        // Shows the cached balance straight away; the server reply replaces it later.
        BigDecimal bigDecimal = TYAppService.usertyb;
        if (bigDecimal != null) {
            String str = bigDecimal.toString() + "个";
            mYb_count.setText(str);
        }

        // 向左返回
        currentView.findViewById(Ry.id.tysdkn_game_pay_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.onPayReqFail(getActivity(), "取消支付", mParam.money);
            }
        });
        // 取消支付
        currentView.findViewById(Ry.id.tysdkn_game_pay_cancel_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.onPayReqFail(getActivity(), "取消支付", mParam.money);
                if (AppUtils.isLand(getActivity())) {
                    getActivity().overridePendingTransition(Ry.anim.tysdkn_slide_out_to_left,
                            Ry.anim.tysdkn_slide_out_to_right);
                } else {
                    getActivity().overridePendingTransition(Ry.anim.tysdkn_slide_in_from_bottom_to_top,
                            Ry.anim.tysdkn_slide_out_to_bottom);
                }
            }
        });


        mNo_land_view = currentView.findViewById(Ry.id.tysdkn_game_pay_bottom);

        mPrice = currentView.findViewById(Ry.id.tysdkn_game_pay_price);
        mCurrentZK = currentView.findViewById(Ry.id.tysdkn_game_pay_zk);
        tysdkn_layout_game_pay_zk = currentView.findViewById(Ry.id.tysdkn_layout_game_pay_zk);
        mNeedPay = currentView.findViewById(Ry.id.tysdkn_game_pay_pay);

        mNo_land_topay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toPay();
            }
        });

        AppUtils.setTextViewBackground(mNo_land_topay);

        // Hides the page behind the progress bar until the pay types and coupons arrive.
        tysdkn_pb.setVisibility(View.VISIBLE);
        tysdkn_rl_pay_page.setVisibility(View.GONE);

        NetHandler.getPaytype_coupon(mParam.money + "", new NewNetCallBack<TYGameRateData>() {
            @Override
            public void onSuccess(TYGameRateData rateData) {
                // integral_rate is stored first so that the getJF call right after it, and every
                // later one, computes points from the server rate.
                integral_rate = rateData.getIntegral_rate();
                getJF();
                tysdkn_pb.setVisibility(View.GONE);
                tysdkn_rl_pay_page.setVisibility(View.VISIBLE);
                if (rateData != null) {
                    // coupon_setting must be stored before doChargeAuto, because doChargeAuto
                    // starts with setData, which branches on it.
                    coupon_setting = rateData.getCoupon_setting();
                    doChargeAuto(rateData.getCoupon());
                    // Runs for its side effect of filling tyb_max, which message 233 shows.
                    checkCouponTYB_Pay();
                    yubiCount = rateData.getRemain();
                    mYb_count.setText(yubiCount + "个");
                    tyGameRateData = rateData;
                    // With tyGameRateData now set, building the rows runs initPay for position, so
                    // the setData that follows prices the order with the real pay way.
                    showPayMethodList(rateData.getPayway());
                    setData();
                    adapter = new PayListAdapter(getActivity(), rateData.getPayway());
                    // Takes the first key as the default way, which requires at least one pay way
                    // in the reply.
                    payWay = rateData.getPayway().get(0).getKey();
                    platform_discount_type = rateData.getPlatform_discount_type();
                    adapter.setOnclickListener(GamePayFragment.this);
                    tysdkn_pay_gridview.setAdapter(adapter);
                }

                if (tyGameRateData == null) {
                    return;
                }
                // A bonus_points of 0 hides the points row; otherwise the points are (int)(money ×
                // bonus_points), so 50 × 1.5 gives 75.
                if (tyGameRateData.getBonus_points() == 0.0f) {
                    tysdkn_ll_game_pay_jf.setVisibility(View.GONE);
                } else {
                    tysdkn_ll_game_pay_jf.setVisibility(View.VISIBLE);
                    int points = (int) (mParam.money * tyGameRateData.getBonus_points());
                    tysdkn_game_pay_jf.setText("可获得积分:" + points + "个");
                }
            }

            @Override
            public void onFail(OnetError error) {
                // On failure only the progress bar goes away; the page stays hidden and the server
                // message, or "onFail null", is shown.
                tysdkn_pb.setVisibility(View.GONE);
                if (error != null) {
                    String msg = error.getMsg();
                    show(msg);
                } else {
                    show("onFail null");
                }
            }
        });

    }

    /**
     * Checks whether the order money reaches the coupon's condition. Balance payment compares the
     * two as plain doubles; the other paths compare them as BigDecimal from
     * AppUtils.double2BigDecimal and accept ≥. Money 30 against condition "30" passes, and 29.99
     * fails.
     */
    private boolean isCondition() {
        if (dataBean == null) {
            return false;
        }
        // Double.valueOf throws NumberFormatException for a condition that is not numeric.
        if (isPTB && mParam.money >= Double.valueOf(dataBean.getCondition())) {
            return true;
        }
        if (!isPTB) {
            if (TYAppService.rate > 0 && TYAppService.rate < 1) {
                return AppUtils.double2BigDecimal(Double.valueOf(mParam.money)).compareTo(AppUtils.double2BigDecimal(Double.valueOf(dataBean.getCondition()))) == 1 || AppUtils.double2BigDecimal(Double.valueOf(mParam.money)).compareTo(AppUtils.double2BigDecimal(Double.valueOf(dataBean.getCondition()))) == 0;
            }
        }
        Log.d(TAG, "-----" + AppUtils.double2BigDecimal(mParam.money).compareTo(AppUtils.double2BigDecimal(Double.valueOf(dataBean.getCondition()))));
        return AppUtils.double2BigDecimal(mParam.money).compareTo(AppUtils.double2BigDecimal(Double.valueOf(dataBean.getCondition()))) == 1 || AppUtils.double2BigDecimal(mParam.money).compareTo(AppUtils.double2BigDecimal(Double.valueOf(dataBean.getCondition()))) == 0;
    }

    /**
     * Adapter callback path: for the name 宇币 it shows price as the amount due.
     */
    private void setPayText(String show_name) {
        if (show_name.equals("宇币")) {
            String s = "<font color='#E6454A' size='14sp'>" + price + "元</font>";
            mNeedPay.setText(Html.fromHtml(s));
        } else {
            double RMB = 0;
            // price must already hold a numeric string, so setData has to have run before this.
            RMB = Double.valueOf(df.format(Float.parseFloat(price) - discountValue));
            String html = "";
            if (RMB >= 1) {
                html = "<font color='#E6454A' size='14sp'>" + RMB + "元</font>";
            } else {
                html = "<font color='#E6454A' size='14sp'>0" + RMB + "元</font>";
            }
        }
    }

    private double yubiCount; // 宇币的个数

    private ProgressBar tysdkn_pb;

    private LinearLayout tysdkn_rg_pay_list_layout;


    @Override
    void onScreenOrientationChange(boolean landscape) {
        // The bottom bar is hidden in landscape and shown in portrait.
        mNo_land_view.setVisibility(landscape ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MyCouponEvent myCouponEvent) {
        // A null coupon is ignored, so an event without a coupon leaves the current choice
        // untouched.
        if (myCouponEvent.dataBean == null) {
            return;
        }
        dataBean = myCouponEvent.dataBean;
        showCoupon(myCouponEvent.dataBean);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ClickBlankEvent clickBlankEvent) {
        // Tapping outside the page counts as cancelling the payment.
        AppUtils.onPayReqFail(getActivity(), "取消支付", mParam.money);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(YBNumberEvent yb) {
        // Copies the shared balance into yubiCount, so the next payYXB check uses it.
        yubiCount = TYAppService.usertyb.doubleValue();
        mYb_count.setText(TYAppService.usertyb.toString() + "个");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(NoSelectEvent noSelectEvent) {
        // Sent when the chooser returns with nothing selected; the coupon is cleared and the price
        // recomputed.
        clearCoup();
    }

    /**
     * Applies a chosen coupon. A type-4 coupon that meets its condition is checked but takes
     * nothing off the price; any other type that meets it sets discountValue, so 10 off with
     * condition 50 on money 100 gives 10. A coupon that fails its condition is unchecked and
     * leaves discountValue at 0.
     */
    private void showCoupon(MyCouponListBean.DataBean coupon) {
        if (coupon == null) {
            couponApplied = false;
        } else {
            couponApplied = true;
        }
        double value = 0;
        if (coupon.getType() == 4 && isCondition()) {
            // Checking the box fires its listener, which runs setData before discountValue is
            // assigned below; the setData at the end of this method recomputes with the new value.
            tysdkn_cb_choose_coupon.setChecked(true);
            tysdkn_tv_use_coupon.setText("使用" + coupon.getTitle());
        } else {
            if (coupon != null && isCondition() && coupon.getType() != 4) {
                tysdkn_cb_choose_coupon.setChecked(true);
                tysdkn_tv_use_coupon.setText("使用" + coupon.getTitle());
                value = coupon.getValue();
            } else {
                tysdkn_cb_choose_coupon.setChecked(false);
                String text = "<font color=#F4340E>不满足使用条件</font>";
                tysdkn_tv_use_coupon.setText(Html.fromHtml(text));
                couponApplied = false;
            }
        }

        discountValue = value;
        tysdkn_recharge_tv_cotent.setText(coupon.getTitle());
        // Type-4 coupons show no amount; any other type shows "-￥" followed by its value.
        tysdkn_recharge_tv_discount.setText(coupon.getType() == 4 ? "" : "-￥" + coupon.getValue());
        Log.d(TAG, "onEvent(MyCouponEvent myCouponEvent)");

        if (tyGameRateData.getBonus_points() > 0) {
            double v = 0;
            if (coupon.getType() == 4) {
                Log.d(TAG, "mParam.money==" + mParam.money + "\ntyGameRateData.getBonus_points()==" + tyGameRateData.getBonus_points() + "\n" + "dataBean.getValue()==\n" + coupon.getValue());
                // Type-4 points are money × bonus_points plus money × coupon value, so 100 × 1 +
                // 100 × 0.5 gives 150; other types keep money × bonus_points.
                v = mParam.money * tyGameRateData.getBonus_points() + mParam.money * coupon.getValue();
            } else {
                v = mParam.money * tyGameRateData.getBonus_points();
            }
            int points = (int) v;
            tysdkn_game_pay_jf.setText("可获得积分:" + points + "个");
        }

        setData();
    }

    /**
     * Hides the page container two levels up and shows a dialog whose button shows progress and
     * then queries the order.
     */
    void checkPayResult(String order_no, double money) {
        if (currentView != null && currentView.getParent() != null && currentView.getParent().getParent() != null) {
            ((View) currentView.getParent().getParent()).setVisibility(View.INVISIBLE);
        }
        Dialogs.showCheckPayResult(getActivity(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Dialogs.showCheckPayProgress(getActivity());
                checkPay_Result(order_no, money);
            }
        });
    }

    /**
     * Starts a server-side payment, sending both the original money and the discounted price along
     * with coupon_id, platform_discount_type and the zsjf points; a missing activity is only
     * logged.
     */
    private void newPay() {
        FragmentActivity act = getActivity();
        if (act == null) {
            Log.e(TAG, "goalipay act is null");
        }
        // A way whose key contains "weixin" is refused when the app check reports it unavailable.
        if ((payWay.contains("weixin")) && !AppUtils.isWeixinAvailible(getActivity())) {
            AppUtils.show(getActivity(), "微信没有安装");
            return;
        }
        Dialogs.showLoadingDialog(getActivity());
        Log.d(TAG, "price==" + price + "discountValue==" + discountValue);
        Log.d(TAG, "coupon_id == : " + coupon_id);
        NetHandler.newpay(act, mParam.roleid, mParam.money, price, mParam.productname, mParam.productdesc, mParam.remark, mParam.serverid,
                mParam.attach, payWay, coupon_id, platform_discount_type, aliHandler, zsjf, new NewNetCallBack<NewPayResult>() {
                    @Override
                    public void onSuccess(NewPayResult result) {
                        if (result != null) {
                            NewPayResult.Payconfig payconfig = result.getPayconfig();
                            // A reply without payconfig reports success only for status 1; any
                            // other status just closes the dialog, and no result is reported.
                            if (payconfig == null) {
                                if (result.getStatus() == 1) {// 支付成功
                                    AppUtils.onPayReqSuc(getActivity(), "支付成功", mParam.money);
                                }
                                Dialogs.cleanDialog();
                                return;
                            }
                            String weburl = payconfig.getParam();
                            // A non-empty param is opened in a web view, and the result dialog
                            // then lets the user query the order.
                            if (!TextUtils.isEmpty(weburl)) {
                                AppUtils.openWebView(getActivity(), weburl);
                                checkPayResult(result.getOrder_no(), mParam.money);
                                return;
                            }
                            show("param is null");
                        } else {
                            show("解析出错1");
                        }

                        Dialogs.cleanDialog();
                    }

                    @Override
                    public void onFail(OnetError error) {
                        // 支付失败
                        if (error == null) {
                            AppUtils.onPayReqFail(getActivity(), null, mParam.money);
                            return;
                        }
                        int code = error.getCode();
                        String msg = error.getMsg();
                        Log.e("TYYSDK", "  11 pay code : " + code + "  " + msg);
                        // Code 30001 shows the real-name prompt and 30000 the recharge-limit tip;
                        // any other code shows the message and closes the loading dialog.
                        if (code == 30001) { // 实名信息不完善
                            showRealNameTip();
                        } else if (code == 30000) {
                            Dialogs.showRechargeLimitTip(getActivity());
                        } else {
                            show(msg);
                            Dialogs.cleanDialog();
                        }
                    }
                });

    }

    /**
     * Every outcome of the real-name prompt only closes the dialogs; the payment is not retried.
     */
    private void showRealNameTip() {
        Dialogs.showRealNameTip(getActivity(), new RealNameTipListener() {

            @Override
            public void onPerfect() {
                Dialogs.showRealName(getActivity(), TYAppService.token, true, new RealNameListener() {

                    @Override
                    public void onSuccess() {
                        Dialogs.cleanDialog();
                    }

                    @Override
                    public void onFail() {
                        Dialogs.cleanDialog();
                    }

                    @Override
                    public void onClose() {
                        Dialogs.cleanDialog();
                    }
                });
            }

            @Override
            public void onISee() {
                Dialogs.cleanDialog();
            }

        });
    }

    /**
     * Balance payment: a balance below price stops with "宇币不足", so 50 against 60 fails. With no
     * pay password set, or with password-free mode on, a zero price pays at once and any other
     * price asks for confirmation; otherwise a password dialog collects the password.
     */
    private void payYXB() {
        if (getActivity() == null) {
            return;
        }
        if (yubiCount < Double.parseDouble(price)) {
            show("宇币不足");
            return;
        }

        if (TYAppService.hassetpaypassword == 0) {
            if (Double.parseDouble(price) == 0) {
                yuePay("");
            } else {
                Dialogs.showTYPayNoSecretDialog(getActivity(), price, new NoSecretPayCallBack() {
                    @Override
                    public void confirmPay() {
                        Dialogs.showLoadingDialog(getActivity());
                        yuePay("");
                    }

                    @Override
                    public void goPassManager() {
                        onJump(PasswordManageFragment.newInstance(onFragJumpListener), "密码管理", "");
                    }
                });
            }
        } else {
            if (TYAppService.pay_pwd_free == 0) {
                Dialogs.showTYPayPassDialog(getActivity(), price, true, new PayPassCallBack() {
                    @Override
                    public void pay(String pass) {
                        Dialogs.cleanDialog();
                        yuePay(pass);
                    }

                    @Override
                    public void close() {
                        Dialogs.cleanDialog();
                    }

                    @Override
                    public void forget() {
                        // Forgotten password is handed off as a ForgetPassEvent on the event bus.
                        TYEvent.getDefault().post(new ForgetPassEvent());
                    }
                });
            } else { // 免密
                if (Double.parseDouble(price) == 0) {
                    yuePay("");
                } else {
                    Dialogs.showTYPayNoSecretDialog(getActivity(), price, new NoSecretPayCallBack() {
                        @Override
                        public void confirmPay() {
                            Dialogs.showLoadingDialog(getActivity());
                            yuePay("");
                        }

                        @Override
                        public void goPassManager() {
                            onJump(PasswordManageFragment.newInstance(onFragJumpListener), "密码管理", "");
                        }
                    });
                }
            }
        }
    }

    /**
     * Sends the balance payment; pass is empty for the no-password paths. On success it calls
     * getPayPasswordFree when isNoSecret is set and refreshes the account before reporting
     * success.
     */
    private void yuePay(String pass) {
        NetHandler.TYBPay(getActivity(), mParam.roleid, mParam.money, price, mParam.productname, mParam.productdesc,
                mParam.remark, mParam.serverid, mParam.attach, pass, coupon_id, platform_discount_type, zsjf, new NetCallBack() {
                    @Override
                    public <T> void onSuccess(T data) {
                        Dialogs.cleanDialog();
                        if (TYAppService.isNoSecret) {
                            NetHandler.getPayPasswordFree("1", pass, null);
                        }
                        NetHandler.getpayaccount(null);
                        AppUtils.onPayReqSuc(getActivity(), "支付成功", mParam.money);
                    }

                    @Override
                    public <T> void onFail(T data) {
                        Dialogs.cleanDialog();
                        // The cast requires the failure data to be an ErrorMsg.
                        ErrorMsg msg = (ErrorMsg) data;
                        if (msg.code == 30000) {
                            Dialogs.showRechargeLimitTip(getActivity());
                        } else if (msg.code == 30001) { // 实名信息不完善
                            showRealNameTip();
                        } else {
                            // Only the generic failure path refreshes the account before showing
                            // the message.
                            NetHandler.getpayaccount(null);
                            show(msg.msg);
                        }
                    }
                });
    }

    String getJF() {
        String jf = "";
        try {
            // Points base: money rounded HALF_DOWN to 2 places, minus the coupon value, and not
            // below 0.
            double shiji = Math.max(Double.parseDouble(new BigDecimal(mParam.money).setScale(2, BigDecimal.ROUND_HALF_DOWN).toString()) - discountValue, 0);
            // Points are integral_rate × base, rounded HALF_UP to one place and then truncated by
            // intValue: rate 0.1 on money 100 with a 10 coupon gives 9.0, so 9. A result of 0
            // gives an empty label, and any exception leaves zsjf at its previous value.
            zsjf = new BigDecimal(integral_rate * shiji).setScale(1, BigDecimal.ROUND_HALF_UP).intValue();
            Log.e(TAG, "getJF123 " + zsjf);
            if (zsjf == 0) {
                return "";
            }
            jf = "(送 " + zsjf + " 积分)";
        } catch (Exception e) {

        }
        return jf;
    }

    /**
     * Points per currency unit from the pay-type reply; it stays 0 until then, which makes getJF
     * return an empty label.
     */
    double integral_rate;

    /**
     * Points sent with both payment requests; getJF rewrites it whenever it succeeds, and setData
     * calls getJF after it sets price.
     */
    int zsjf;

    /**
     * Amount due as a decimal string, written only by setData; it is null until the first setData,
     * and the payment methods and doChargeAuto parse it.
     */
    private String price;

    /**
     * Recomputes the whole page from money, pay way, coupon_setting, the coupon and
     * TYAppService.rate, writes price, updates the pay button and posts the coupon-count message.
     */
    void setData() {
        if (tyGameRateData != null) {
            // Rebuilding the rows runs initPay again, so isPTB below matches position.
            showPayMethodList(tyGameRateData.getPayway());
        }
        Log.d(TAG, "setData()" + mParam.money);
        // The original amount is shown with two decimals, so 99.5 shows as ￥99.50.
        BigDecimal bMoney = new BigDecimal(mParam.money).setScale(2, BigDecimal.ROUND_HALF_UP);
        mPrice.setText("￥" + bMoney.toString());
        if (!isPTB) {
            if (TYAppService.rate > 0) {
                // The rate is shown in tenths: 0.85 becomes 8.5折.
                double v = new BigDecimal(TYAppService.rate * 10).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                if (TYAppService.rate * 10 < 10) {
                    mCurrentZK.setText(v + "折");
                    tysdkn_layout_game_pay_zk.setVisibility(View.GONE);
                }
            }
            if (tyGameRateData != null && tyGameRateData.getBonus_points() > 0) {
                tysdkn_game_pay_jf.setVisibility(View.VISIBLE);
                tysdkn_game_pay_jf_dialog.setVisibility(View.VISIBLE);
            }
        } else if (isPTB) {
            tysdkn_game_pay_jf.setVisibility(View.GONE);
            tysdkn_layout_game_pay_zk.setVisibility(View.GONE);
            tysdkn_game_pay_jf_dialog.setVisibility(View.GONE);
        }

        float mn = Float.valueOf(mParam.money + "");
        Log.w("TYYSDK", "mn : " + mn + "          payType : " + isPTB);
        Log.w("TYYSDK", "coupon_setting : " + coupon_setting + "      discountValue ： " + discountValue);
        /**
         * coupon_setting 整数类型，0：余额和优惠券互斥使用，1:余额和优惠券不互斥，优惠券减钱之后再按折扣计算，2:余额跟折扣存在就按折扣
         */
        if (!isPTB) {
            // Setting 0, non-GAMEPAY way: a chosen coupon (couponApplied) is subtracted and the
            // rate is not applied; with no coupon the rate is applied instead. For example, money
            // 100 with a 10 coupon gives 90.00, and money 100 at rate 0.85 gives 85.00. When rate
            // is 0 or below, price is money minus the coupon and mNeedPay keeps its earlier value.
            if (coupon_setting == 0) {
                // When the coupon is larger than the money, price becomes "0" and the method
                // returns early, skipping the row visibility, the count message and the final
                // getJF.
                if (mn < discountValue) {
                    price = "0";
                    mNo_land_topay.setText("立即支付 ¥" + price + getJF());
                    return;
                }
                // The "0" prefix restores the zero that df drops, so 0.5 becomes "0.50" before
                // parsing.
                Double RMB = Double.valueOf("0" + df.format(mn - discountValue));
                String rMB = "";
                if (couponApplied) {
                    // 用了优惠券
                    rMB = RMB + "";
                } else {
                    // 没用优惠券
                    rMB = RMB * TYAppService.rate + "";
                }
                // 按折扣计算
                if (TYAppService.rate > 0) {
                    BigDecimal bigDecimal = new BigDecimal(rMB).setScale(2,
                            BigDecimal.ROUND_HALF_UP);

                    if (Double.valueOf(bigDecimal.toString()) <= 0) {
                        bigDecimal = new BigDecimal(0)
                                .setScale(2, BigDecimal.ROUND_HALF_UP);
                    }
                    String html = "";
                    html = "<font color='#E6454A' size='14sp'>"
                            + bigDecimal.toString() + "元</font>";
                    mNeedPay.setText(Html.fromHtml(html));
                    price = bigDecimal.toString();
                    Log.d(TAG, "setData()-->price" + price);
                } else {
                    price = RMB + "";
                }
            }
            else {
                // Settings other than 0: a coupon with user_discount 1 and a nonzero value is
                // subtracted without the rate, with a floor of 0; with no value, money × rate is
                // used, so 100 × 0.9 gives 90.00.
                if (dataBean != null && dataBean.getUser_discount() == 1) {
                    if (discountValue != 0) {
                        Double RMB = Double.valueOf("0"
                                + df.format(Math.max(mn - discountValue, 0)));
                        String rMB = RMB + "";
                        price = rMB;
                    } else {
                        Double RMB = new Double(df.format(mn));
                        String rMB = RMB * TYAppService.rate + "";
                        BigDecimal bigDecimal = new BigDecimal(rMB).setScale(2,
                                BigDecimal.ROUND_HALF_UP);
                        if (Double.parseDouble(bigDecimal.toString()) > 0) {
                            price = bigDecimal.toString();
                        } else {
                            price = "0";
                        }
                    }

                } else {
                    // Otherwise the coupon is subtracted first and the rate applied after: (100 −
                    // 10) × 0.9 gives 81.00; with a rate of 0 or below, the result is simply money
                    // minus the coupon.
                    Double RMB = Double.valueOf("0"
                            + df.format(Math.max(Double.valueOf(df.format(mn))
                            - discountValue, 0)));
                    String rMB = "";
                    if (TYAppService.rate > 0) {
                        rMB = RMB * TYAppService.rate + "";
                        BigDecimal bigDecimal = new BigDecimal(rMB).setScale(2,
                                BigDecimal.ROUND_HALF_UP);
                        if (Double.valueOf(bigDecimal.toString()) > 0) {
                            price = bigDecimal.toString();
                        } else {
                            price = "0";
                        }
                    } else {
                        rMB = RMB + "";
                        price = rMB;
                    }
                }
            }
        }
        // 游宝
        else {
            // Balance payment under setting 0: price is money at two decimals, the coupon is not
            // subtracted, and the floor is 0.00, so 12.5 gives 12.50.
            if (coupon_setting == 0) {
                tysdkn_layout_game_pay_zk.setVisibility(View.GONE);
                Double RMB = Double.valueOf("0" + df.format(mn));
                Log.w("TYYSDK", "money : " + RMB);
                String rMB = RMB + "";
                BigDecimal bigDecimal = new BigDecimal(rMB).setScale(2,
                        BigDecimal.ROUND_HALF_UP);
                if (isCondition()) {
                    if (checkFlag) {
                        bigDecimal = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP);
                        Log.w("TYYSDK", "setScale  if11111 : " + bigDecimal.toString());
                    }
                }
                if (Double.valueOf(bigDecimal.toString()) <= 0) {
                    bigDecimal = new BigDecimal(0).setScale(2, BigDecimal.ROUND_HALF_UP);
                    Log.w("TYYSDK", "setScale  if222222 : " + bigDecimal.toString());
                }
                String html = "<font color='#E6454A' size='14sp'>"
                        + bigDecimal.toString() + "元</font>";
                mNeedPay.setText(Html.fromHtml(html));

                price = bigDecimal.toString();
            } else if (coupon_setting == 1) {
                Log.w("TYYSDK", "money 222: " + discountValue);
                // Setting 1 subtracts the coupon and ignores the rate: 100 − 10 gives 90.00, and a
                // coupon larger than the money gives 0.00.
                Double RMB = Double.valueOf("0" + df.format(Math.max(mn - discountValue, 0)));
                Log.w("TYYSDK", "money 3333: " + RMB);
                BigDecimal bigDecimal = new BigDecimal(RMB).setScale(2,
                        BigDecimal.ROUND_HALF_UP);
                if (Double.valueOf(bigDecimal.toString()) <= 0) {
                    bigDecimal = new BigDecimal(0).setScale(2,
                            BigDecimal.ROUND_HALF_UP);
                }
                String html = "<font color='#E6454A' size='14sp'>"
                        + bigDecimal.toString() + "元</font>";
                mNeedPay.setText(Html.fromHtml(html));

                price = bigDecimal.toString();
            } else {
                // Every other setting prices balance payment the same way as setting 0.
                tysdkn_layout_game_pay_zk.setVisibility(View.GONE);
                Double RMB = Double.valueOf("0" + df.format(mn));
                Log.w("TYYSDK", "money : " + RMB);
                String rMB = RMB + "";
                BigDecimal bigDecimal = new BigDecimal(rMB).setScale(2,
                        BigDecimal.ROUND_HALF_UP);
                if (isCondition()) {
                    if (checkFlag) {
                        bigDecimal = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP);
                        Log.w("TYYSDK", "setScale  if11111 : " + bigDecimal.toString());
                    }
                }
                if (Double.valueOf(bigDecimal.toString()) <= 0) {
                    bigDecimal = new BigDecimal(0).setScale(2, BigDecimal.ROUND_HALF_UP);
                    Log.w("TYYSDK", "setScale  if222222 : " + bigDecimal.toString());
                }
                String html = "<font color='#E6454A' size='14sp'>"
                        + bigDecimal.toString() + "元</font>";
                mNeedPay.setText(Html.fromHtml(html));

                price = bigDecimal.toString();
            }
        }
        // For balance payment the change-coupon row shows only under setting 1; for other ways it
        // always shows. This overrides whatever the row rebuild set.
        if (isPTB) {
            if (coupon_setting == 1) {
                tysdkn_tv_game_pay_change_discount.setVisibility(View.VISIBLE);
            } else {
                tysdkn_tv_game_pay_change_discount.setVisibility(View.GONE);
            }
        } else {
            tysdkn_tv_game_pay_change_discount.setVisibility(View.VISIBLE);
        }

        mNo_land_topay.setText("立即支付 ¥" + price + getJF());

        // Balance payment under settings 1 or 2 posts 233 so the count comes from tyb_max; every
        // other case posts 1, which shows max.
        int what = 1;
        if (isPTB && (coupon_setting == 1 || coupon_setting == 2)) {
            what = 233;
            handler.sendEmptyMessage(what);
        } else {
            handler.sendEmptyMessage(what);
        }

        getJF();
    }

    /**
     * Value from the pay-type reply, sent along with both the server-side and the balance payment
     * requests.
     */
    private int platform_discount_type;

    /**
     * Written only by initPay, from whether payWay contains GAMEPAY.
     */
    boolean isPTB = false; // 是不是使用游币支付

    /**
     * Count from getTYBUseCouponCount, filled by checkCouponTYB_Pay and shown by message 233.
     */
    int tyb_max = 0;

    /**
     * Rebuilds one row per pay way from scratch. initPay runs before the empty check, so position
     * must be a valid index of list.
     */
    public void showPayMethodList(List<PayType> list) {
        tysdkn_rg_pay_list_layout.removeAllViews();
        initPay(list, position);
        final List<View> views = new ArrayList<>();
        if (list == null || list.size() <= 0) {
            return;
        }
        for (int i = 0; i < list.size(); i++) {
            final PayType payType = list.get(i);
            String key = payType.getKey();

            final View pay_view = View.inflate(getContext(),
                    Ry.layout.tysdkn_game_pay_item, null);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // Each row gets a 50-pixel top margin.
            params.setMargins(0, 50, 0, 0);
            ImageView tysdkn_game_pay_icon = (ImageView) pay_view
                    .findViewById(Ry.id.tysdkn_game_pay_icon);
            TextView tysdkn_game_pay_name = (TextView) pay_view
                    .findViewById(Ry.id.tysdkn_game_pay_name);
            TextView tysdkn_game_pay_discount_tv = (TextView) pay_view
                    .findViewById(Ry.id.tysdkn_game_pay_discount);
            ImageView tysdkn_game_pay_select_iv = pay_view.findViewById(Ry.id.tysdkn_game_pay_select);
            HttpUtils.loadImage(tysdkn_game_pay_icon, payType.getImage(), 1);
            tysdkn_game_pay_name.setText(payType.getName());

            // The row index is kept in the tag so the click listener can tell which row was
            // tapped.
            pay_view.setTag(i);
            views.add(pay_view);
            tysdkn_rg_pay_list_layout.addView(pay_view, params);

            // 显示折扣
            if (TYAppService.rate <= 0 || key.contains(GAMEPAY) || TYAppService.rate == 1) {
                tysdkn_game_pay_discount_tv.setVisibility(View.GONE);
            } else {
                tysdkn_game_pay_discount_tv.setVisibility(View.VISIBLE);
                BigDecimal bigDecimal = new BigDecimal(TYAppService.rate * 10).setScale(1, BigDecimal.ROUND_HALF_UP);
                tysdkn_game_pay_discount_tv.setText(bigDecimal.toString() + "折");
            }

            // 标记当前选中的支付方式
            if (position == i) {
                // Only the selected row gets the select drawable; the others are freshly inflated
                // and keep their layout default.
                tysdkn_game_pay_select_iv.setBackgroundResource(Ry.drawable.tysdk_pay_method_select);
            }

            // Set once per row, so the last row decides the state here; setData sets it again
            // after the rebuild.
            if (key.contains(GAMEPAY)) {
                tysdkn_tv_game_pay_change_discount.setVisibility(View.GONE);
            } else {
                tysdkn_tv_game_pay_change_discount.setVisibility(View.VISIBLE);
            }

            // Under setting 0 an applied coupon turns the rate off in setData, so the rate labels
            // are hidden.
            if (coupon_setting == 0 && couponApplied) {
                Log.d("paylist", coupon_setting + "coupon_setting   flag : " + couponApplied);
                tysdkn_game_pay_discount_tv.setVisibility(View.GONE);
            } else if (key.contains(GAMEPAY)) { // 游宝支付时 不显示优惠
                tysdkn_game_pay_discount_tv.setVisibility(View.GONE);
            }

            pay_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // clearCoup runs setData, which rebuilds every row; the drawing done in this
                    // loop then applies to the old rows, and the setData at the end redraws from
                    // position, which is what carries the new choice.
                    clearCoup();
                    for (int j = 0; j < list.size(); j++) {
                        View groupChild = views.get(j);
                        TextView discountTv = (TextView) groupChild
                                .findViewById(Ry.id.tysdkn_game_pay_discount);

                        if (j == (Integer) pay_view.getTag()) {
                            position = j;
                            ImageView selectIv = (ImageView) groupChild
                                    .findViewById(Ry.id.tysdkn_game_pay_select);
                            selectIv.setBackgroundResource(Ry.drawable.tysdk_pay_method_select);

                            // 当用户点击条目之后 刷新按钮的显示内容
                            initPay(list, j);
                            if (couponApplied) {
                                discountTv.setVisibility(View.GONE);
                                tysdkn_tv_game_pay_change_discount.setVisibility(View.VISIBLE);
                                if (!key.contains(GAMEPAY)) {
                                    tysdkn_tv_game_pay_change_discount.setVisibility(View.VISIBLE);
                                } else {
                                    tysdkn_tv_game_pay_change_discount.setVisibility(View.GONE);
                                }
                            } else {
                                if (TYAppService.rate <= 0 || key.contains(GAMEPAY)) {
                                    discountTv.setVisibility(View.GONE);
                                    tysdkn_tv_game_pay_change_discount.setVisibility(View.GONE);
                                } else {
                                    tysdkn_tv_game_pay_change_discount.setVisibility(View.VISIBLE);
                                    discountTv.setVisibility(View.VISIBLE);
                                    discountTv.setText((TYAppService.rate * 10) + "折");
                                }
                            }
                            // The discount label stays visible only under coupon setting 1.
                            if (coupon_setting == 0 || coupon_setting != 1) {
                                discountTv.setVisibility(View.GONE);
                            } else {
                                discountTv.setVisibility(View.VISIBLE);
                            }

                            setData();
                        } else {
                            ImageView selectIv = (ImageView) groupChild
                                    .findViewById(Ry.id.tysdkn_game_pay_select);
                            selectIv.setBackgroundResource(Ry.drawable.tysdkn_game_pay_unselect_background);

                        }
                    }
                }
            });
        }
    }

    /**
     * Derives payWay and isPTB from the row at the given index, which must be in range.
     */
    public void initPay(List<PayType> list, int position) {
        payWay = list.get(position).getKey();
        isPTB = payWay.contains(GAMEPAY);
    }

    /**
     * Drops the applied coupon but keeps dataBean. It posts message 1 and then, when max is 0,
     * message 2, so the row ends up disabled. Points fall back to money × bonus_points, which
     * needs tyGameRateData loaded. Unchecking fires the checkbox listener, so setData may run
     * twice.
     */
    void clearCoup() {
        couponApplied = false;
        discountValue = 0;
        tysdkn_cb_choose_coupon.setChecked(false);
        tysdkn_tv_use_coupon.setText("暂未选择优惠券");

        tysdkn_recharge_tv_discount.setText("");
        handler.sendEmptyMessage(1);
        if (max == 0) {

            handler.sendEmptyMessage(2);
        }
        if (tyGameRateData.getBonus_points() > 0) {
            int points = (int) (mParam.money * tyGameRateData.getBonus_points());
            tysdkn_game_pay_jf.setText("可获得积分:" + points + "个");
        }
        Log.d(TAG, "onEvent(NoSelectEvent noSelectEvent)");
        setData();
    }

    /**
     * A coupon id is sent only while the box is checked; balance payment under settings 0 or 2
     * sends 0, matching setData, which leaves the coupon out of the balance price under those
     * settings.
     */
    private void toPay() {
        if (dataBean != null && tysdkn_cb_choose_coupon.isChecked()) {
            coupon_id = dataBean.getId();
        } else {
            coupon_id = 0;
        }
        if (isPTB) {
            if (coupon_setting == 2 || coupon_setting == 0) {
                coupon_id = 0;
            }
            payYXB();
        } else {
            newPay();
        }
    }

    /**
     * Queries the order: status 1 reports success with the server message and any other status
     * reports failure; a null result gives "支付失败-2", and a request failure gives "支付失败-3" plus the
     * error message.
     */
    public void checkPay_Result(String order_no, double money) {
        NetHandler.queryorder(order_no, new NewNetCallBack<CheckPayResult>() {
            @Override
            public void onSuccess(CheckPayResult checkPayResult) {
                if (checkPayResult != null) {
                    if (checkPayResult.getStatus() == 1) {
                        AppUtils.onPayReqSuc(getActivity(), checkPayResult.getMsg(), money);
                    } else {
                        AppUtils.onPayReqFail(getActivity(), checkPayResult.getMsg(), money);
                    }
                } else {
                    AppUtils.onPayReqFail(getActivity(), "支付失败-2", money);
                }
            }

            @Override
            public void onFail(OnetError error) {
                AppUtils.onPayReqFail(getActivity(), "支付失败-3 " + error.getMsg(), money);
            }
        });

    }

    /**
     * Id of the coupon sent with a payment, with 0 meaning none; toPay sets it before each
     * payment.
     */
    int coupon_id;

    private void doChargeChoose() {
        // Uses TYAppService.token when it is non-empty, otherwise TRCore.tianyuyou_token, and
        // passes the returned list to doChargeAuto.
        NetHandler.getMyCouponList(!TextUtils.isEmpty(TYAppService.token) ? TYAppService.token : TRCore.tianyuyou_token, TYAppService.appid, 1, new NewNetCallBack<MyCouponListBean>() {
            @Override
            public void onSuccess(MyCouponListBean object) {
                doChargeAuto(object.getData());
            }

            @Override
            public void onFail(OnetError o) {
                Log.e("TAG", o.toString());
            }
        });

    }

    /**
     * Runs setData first so price is set, stores the list and adds each qualifying coupon to max;
     * an empty or null list posts 419. It then re-applies dataBean, or posts message 1, which is
     * handled after 419 and rewrites the count text from max.
     */
    private void doChargeAuto(List<MyCouponListBean.DataBean> data) {
        setData();
        listDataBean = data;
        if (data != null && data.size() > 0) {
            List<MyCouponListBean.DataBean> list = new ArrayList<>();
            String totalPrice = price;
            Log.d(TAG, price + "==price");
            Float money = Float.parseFloat(totalPrice);
            Log.d(TAG, money + "==newPrice");
            for (MyCouponListBean.DataBean couponDataBean : data) {
                // && binds tighter than ||, so a coupon whose condition is at most TYRCode.money
                // counts when it is type 6, type 4, or type 1 with TYRCode.scene equal to 1;
                // condition "50" on money 100 with type 6 counts.
                if (Float.parseFloat(couponDataBean.getCondition()) <= TYRCode.money && (couponDataBean.getType() == 6 || couponDataBean.getType() == 1 && TYRCode.scene == 1|| couponDataBean.getType() == 4)) {
                    Log.d("ChooseDiscountFragment", "couponDataBean.getId : " + couponDataBean.getId());
                    list.add(couponDataBean);
                    max++;
                }
            }
            Log.d(TAG, money + "==max : " + max);
            if (max == 0) {
                handler.sendEmptyMessage(2);
            }

        } else {
            handler.sendEmptyMessage(419);
        }

        if (dataBean != null) {
            showCoupon(dataBean);
        } else {
            handler.sendEmptyMessage(1);
        }
    }

    /**
     * Adapter callback: it changes payWay but not isPTB or position, so the next setData, through
     * initPay, derives both from position again.
     */
    @Override
    public void payType(String show_name, int moneytype, String key) {
        this.payWay = key;
        setPayText(show_name);
    }


    /**
     * Under settings 1 or 2 it drops coupons whose user_discount is 1 and keeps every other one;
     * under other settings it keeps the whole list. listDataBean must be non-null, and the
     * resulting count is stored in tyb_max.
     */
    List<MyCouponListBean.DataBean> checkCouponTYB_Pay() {
        List<MyCouponListBean.DataBean> payList = new ArrayList<>();
        for (MyCouponListBean
                .DataBean dataBean : listDataBean) {
            // 宇币支付不使用折扣优惠券
            if (!(coupon_setting == 1 || coupon_setting == 2) || dataBean.getUser_discount() != 1) {
                payList.add(dataBean);
            }
        }
        tyb_max = getTYBUseCouponCount(payList);
        return payList;
    }

    /**
     * Counts coupons with not_get 0, condition at most TYRCode.money, and a type other than 1
     * through 5; type 6 with condition "20" on money 30 counts, type 4 does not, and a null list
     * gives 0.
     */
    int getTYBUseCouponCount(List<MyCouponListBean.DataBean> list) {
        if (list == null) {
            return 0;
        }
        int count = 0;
        for (MyCouponListBean.DataBean dataBean : list) {
            if (dataBean.getNot_get() == 0 && dataBean.getType() != 5 && dataBean.getType() != 2 && dataBean.getType() != 3) {
                if (Float.parseFloat(dataBean.getCondition()) <= TYRCode.money) {
                    if (dataBean.getType() == 1) {
                        if (TYRCode.scene == 1) {

                        }
                    } else if (dataBean.getType() == 4) {

                    } else {
                        count++;
                    }
                }
            }
        }
        return count;
    }
}
