/*
 * Drives a recharge screen whose data comes from one request. getPayDiscount loads a
 * GamePayDiscount, and its success callback fills the balance labels, the package tiles, the
 * pay-method rows and the coupon count. The user either taps a tile (package mode, isEditInput
 * false) or types an amount (typed mode), and a coupon can be set or cleared through the
 * MyCouponEvent and NoSelectEvent subscribers. setText turns the shared fields pay_price,
 * discountPrice, remainMoney, requestRate and discountValue into real_pay_price and the pay button
 * text. toPay sends that price to the wallet through payWithBalance when the pay-way key contains
 * "ptb", and otherwise to newpay, whose client-side result comes back through aliHandler. Almost
 * every method dereferences mGamePayDiscount, so none of them may run before that first response
 * is stored.
 */
package com.sdk.tysdk.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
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
import com.sdk.tysdk.bean.GamePayDiscount;
import com.sdk.tysdk.bean.MyCouponListBean;
import com.sdk.tysdk.bean.NewInitSdkBean;
import com.sdk.tysdk.bean.NewPayResult;
import com.sdk.tysdk.bean.OnetError;
import com.sdk.tysdk.bean.PayType;
import com.sdk.tysdk.bean.TYGameRateData;
import com.sdk.tysdk.event.FinishSDkEvent;
import com.sdk.tysdk.event.ForgetPassEvent;
import com.sdk.tysdk.event.MyCouponEvent;
import com.sdk.tysdk.event.NoSelectEvent;
import com.sdk.tysdk.event.UpdateMineEvent;
import com.sdk.tysdk.handle.NetHandler;
import com.sdk.tysdk.interfaces.NewNetCallBack;
import com.sdk.tysdk.interfaces.NoSecretPayCallBack;
import com.sdk.tysdk.interfaces.OnFragJumpListener;
import com.sdk.tysdk.interfaces.PayPassCallBack;
import com.sdk.tysdk.interfaces.RealNameListener;
import com.sdk.tysdk.interfaces.RealNameTipListener;
import com.sdk.tysdk.ui.TYAppService;
import com.sdk.tysdk.utils.AppUtils;
import com.sdk.tysdk.utils.DateUtils;
import com.sdk.tysdk.utils.Dialogs;
import com.sdk.tysdk.utils.DimensionUtil;
import com.sdk.tysdk.utils.HttpUtils;
import com.sdk.tysdk.utils.PayResult;
import com.sdk.tysdk.utils.Ry;
import com.tygrm.sdk.constan.TYRCode;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Implements PayListAdapter.IPayType so payType can receive a pay-method choice; the rows built by
 * showPayMethodList call switchPayMethod instead, and both paths update payway, isPTB and the
 * button text.
 */
public class PayTyFragment extends NewBaseF implements PayListAdapter.IPayType {
    /**
     * Substring tested against pay-way keys; a key containing it sends toPay down the wallet
     * branch instead of newpay.
     */
    public static final String PTB = "ptb";
    View currentView;
    private TYGameRateData tyGameRateData;
    private Button mPay_right_tv;
    private TextView tysdkn_yubi_charge_sale_alert;
    private TextView mYue_right;
    LinearLayout tysdkn_ll_gift_info;
    private EditText mInput_et;
    /**
     * Set once a coupon is applied to the display; while it is true, notifyMoney and
     * doChargeChoose return early so they do not overwrite the coupon title with a coupon count.
     */
    private boolean isSelectDiscount = false;
    /**
     * Final price computed by setText, and the amount that newpay and the wallet branch of toPay
     * send.
     */
    private double real_pay_price;
    /**
     * Name of the chosen pay method, prefixed to the pay button text; set by initPay and
     * switchPayMethod.
     */
    private String pay_type = "";
    /**
     * Price string before the coupon. It stays empty until clearStatus or the input watcher fills
     * it, and setText does nothing while it is empty.
     */
    private String pay_price = "";
    private LinearLayout tysdkn_ll_wx;
    private ImageView tysdkn_recharge_wx_img;
    private TextView tysdkn_recharge_tv_ybi_discount;
    private ImageView tysdkn_recharge_ybi_icon_discount;
    private RelativeLayout tysdkn_tv_change_discount;
    private TextView tysdkn_tv_cz_history;
    private ProgressBar tysdkn_progressbar;
    private TextView tysdkn_tv_balance_id;
    private LinearLayout tysdkn_ll_visible;
    private HorizontalScrollView tysdkn_pay_scrollview;
    private TextView tysdkn_pay_discount;
    private LinearLayout tysdkn_ll_yubi_package_list_id;
    private LinearLayout tysdkn_layout_alert_id;
    private TextView tysdkn_recharge_ybi_tv_cotent;
    private TextView tysdkn_tv_selected_discount;
    private CheckBox tysdkn_cb_choose_yb_coupon;
    /**
     * Set by selData and cleared by the NoSelectEvent handler; setYubiPackageViewBackground reads
     * it to decide whether a tile stays highlighted in typed mode.
     */
    private boolean isSelectDiscountValue = false;


    public PayTyFragment(OnFragJumpListener onFragJumpListener) {
        super(onFragJumpListener);
    }

    public static final String TAG = "PayTyFragment";
    /**
     * Index of the selected package tile, and also the key into positionToCoupons.
     */
    private int mPosition;
    /**
     * Amount that isCondition, notifyMoney and doChargeChoose compare against coupon conditions,
     * and the base that getJF uses. It is kept as a string and parsed on each use, so it must stay
     * numeric.
     */
    String discountPrice = "0";
    /**
     * Coupon value subtracted from the price; it is 0 whenever no coupon is applied or the
     * coupon's condition is not met.
     */
    private double discountValue = 0;
    /**
     * Coupon id sent with a payment; 0 means none, and toPay sets it again just before paying.
     */
    private int coupon_id = 0;
    /**
     * Key of the selected pay method, sent to tybnewpay and tested for "weixin" in newpay.
     */
    private String payway = "";
    private AlertDialog dialog;

    /**
     * Remembers the coupon chosen for each package index, so tapping back to a tile restores it.
     * For discount type 0, the NoSelectEvent handler stores an entry with id 0 to mark an explicit
     * "no coupon", which stops showCoupon from picking one again.
     */
    Map<Integer, MyCouponListBean.DataBean> positionToCoupons = new HashMap<>();


    /**
     * Completion of the password-free update that follows a wallet payment. Success closes the
     * screen and posts UpdateMineEvent; failure does nothing, which leaves the screen open after
     * the payment went through.
     */
    private NewNetCallBack callBack = new NewNetCallBack<String>() {
        @Override
        public void onSuccess(String s) {
            onBack();
            TYEvent.getDefault().post(new UpdateMineEvent());
        }

        @Override
        public void onFail(OnetError error) {
        }
    };


    /**
     * Receives the client payment result from NetHandler.tybnewpay. It is built with the
     * no-argument Handler constructor, so it runs on the looper of the thread that constructs the
     * fragment.
     */
    private Handler aliHandler = new Handler() {
        public void handleMessage(Message msg) {
            // Message alipay_code carries the raw result string. Any other message is treated as
            // cancelled or interrupted.
            if (msg.what == AppUtils.alipay_code) {
                PayResult payResult = new PayResult((String) msg.obj);

                @SuppressWarnings("unused")
                String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                String resultStatus = payResult.getResultStatus();
                // 判断resultStatus 为9000则代表支付成功
                if (TextUtils.equals(resultStatus, "9000")) {
                    show("支付成功");
                    TYEvent.getDefault().post(new UpdateMineEvent());
                } else {
                    // 判断resultStatus 为非“9000”则代表可能支付失败
                    // “8000”代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
                    if (TextUtils.equals(resultStatus, "8000")) {
                        show("支付结果确认中");
                    } else {
                        // 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
                        show("支付失败");
                    }
                }
            } else {
                show("支付取消或者支付过程中遇到了问题,中断了支付");
            }
            getActivity();

        }
    };

    /**
     * Binds every view, wires the listeners and sets the rate badge, then calls getPayDiscount
     * last. The price and coupon methods reached from these listeners rely on that response having
     * arrived and been stored in mGamePayDiscount.
     */
    private void init(View view) {
        view.findViewById(Ry.id.tysdk_back_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBack();
            }
        });
        mPay_right_tv = view.findViewById(Ry.id.tysdkn_pay_tyb_right_pay);
        tysdkn_yubi_charge_sale_alert = view.findViewById(Ry.id.tysdkn_yubi_charge_sale_alert);
        mYue_right = view.findViewById(Ry.id.tysdkn_pay_right_wdye_tv);
        tysdkn_ll_gift_info = view.findViewById(Ry.id.tysdkn_ll_gift_info);
        mInput_et = view.findViewById(Ry.id.tysdkn_pay_tyb_item_6_et);
        tysdkn_recharge_wx_img = view.findViewById(Ry.id.tysdkn_recharge_wx_img);
        tysdkn_recharge_tv_ybi_discount = view.findViewById(Ry.id.tysdkn_recharge_tv_ybi_discount);
        tysdkn_recharge_ybi_tv_cotent = view.findViewById(Ry.id.tysdkn_recharge_ybi_tv_cotent);
        tysdkn_recharge_ybi_icon_discount = view.findViewById(Ry.id.tysdkn_recharge_ybi_icon_discount);
        tysdkn_ll_wx = view.findViewById(Ry.id.tysdkn_ll_wx);
        tysdkn_tv_change_discount = view.findViewById(Ry.id.tysdkn_tv_change_discount);
        tysdkn_tv_cz_history = view.findViewById(Ry.id.tysdkn_tv_cz_history);
        tysdkn_progressbar = view.findViewById(Ry.id.tysdkn_progressbar);
        tysdkn_ll_visible = view.findViewById(Ry.id.tysdkn_ll_visible);
        tysdkn_pay_scrollview = view.findViewById(Ry.id.tysdkn_pay_scrollview);
        tysdkn_pay_discount = view.findViewById(Ry.id.tysdkn_pay_discount);
        tysdkn_ll_yubi_package_list_id = view.findViewById(Ry.id.tysdkn_ll_yubi_package_list_id);
        // Kept unclickable until notifyMoney finds at least one usable coupon.
        tysdkn_tv_change_discount.setClickable(false);
        //余额
        tysdkn_tv_balance_id = view.findViewById(Ry.id.tysdkn_tv_balance_id);
        tysdkn_layout_alert_id = view.findViewById(Ry.id.tysdkn_layout_alert_id);
        tysdkn_layout_alert_id.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NewInitSdkBean sdkBean = TYAppService.sNewInitSdkBean;
                // Opens the currency-use tips page named in the init response, passing the session
                // token.
                Dialogs.showWebview(getActivity(), "", sdkBean.tips_currency_use, TYAppService.token);
            }
        });
        tysdkn_tv_cz_history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onJump(WebViewFragment.newInstance("http://sdk3.payrecord.example/payrecord/run.html", "充值记录", onFragJumpListener), WebViewFragment.TAG, "");
            }
        });
        tysdkn_tv_change_discount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Publishes the current amount in TYRCode.money before opening
                // ChooseDiscountFragment. Nothing opens while max is 0, that is, while the last
                // scan found no usable coupon.
                TYRCode.money = Float.parseFloat(String.valueOf(discountPrice));
                if (max == 0) return;
                onJump(ChooseDiscountFragment.newInstance(TAG, onFragJumpListener, dataBean, mGamePayDiscount.getCoupon()), ChooseDiscountFragment.TAG, "");
            }
        });

        // Shows the cursor on the first touch; returning false lets the EditText still handle the
        // touch itself.
        mInput_et.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    mInput_et.setCursorVisible(true);
                }
                return false;
            }
        });
        mInput_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String yubi = s.toString();
                // Empty input drops back to package mode: the tiles are rebuilt and clearStatus
                // restores the prices of the tile at mPosition.
                if (TextUtils.isEmpty(yubi)) {
                    isEditInput = false;
                    setYubiPackageView(getContext(), false);
                    clearStatus(mPosition);
                } else {
                    // Amounts over 50000 are capped. setText with "50000" runs this watcher again
                    // on the new text, and the outer call then finishes with yubi set to "50000"
                    // as well, so both passes store the same values.
                    int money = Integer.valueOf(yubi);

                    if (money > 50000) {
                        mInput_et.setText("50000");
                        inputMoney = "50000";
                        show("最大金额不得超过5万");
                        yubi = "50000";
                    }
                    isEditInput = true;
                    // Typing discards any coupon, so the price is recomputed from the typed amount
                    // alone. discountPrice becomes the amount that coupon conditions are checked
                    // against, and remainMoney becomes the base that setText prices from. Example:
                    // typing "120" sets pay_price, discountPrice and inputMoney to "120" and
                    // remainMoney to 120; computeFinalPrice may then rewrite pay_price for the
                    // discount type.
                    dataBean = null;
                    isSelectDiscount = false;
                    discountValue = 0;
                    tysdkn_recharge_tv_ybi_discount.setVisibility(View.GONE);
                    setYubiPackageView(getContext(), false);
                    inputMoney = yubi;
                    pay_price = yubi;
                    discountPrice =  yubi;
                    computeFinalPrice(pay_price);
                    remainMoney = Integer.parseInt(yubi);
                }
                // setText recomputes the price, and notifyMoney recounts the usable coupons for
                // the new amount.
                setText();
                notifyMoney();
                // After the non-empty branch dataBean is null. A coupon can only be present here
                // after the empty-input branch, where setText picks one again through
                // getCouponBean.
                if (isCondition()) {
                    tysdkn_cb_choose_yb_coupon.setChecked(true);
                } else {
                    if (dataBean != null) {
                        tysdkn_cb_choose_yb_coupon.setChecked(false);
                        tysdkn_tv_selected_discount.setText(Html.fromHtml("<font color=#F4340E size=10sp size=10sp>不满足使用条件</font>"));
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                notifyMoney();
            }
        });
        // Placeholder count shown until the discount data arrives.
        tysdkn_recharge_ybi_tv_cotent.setText(Html.fromHtml("有<font color='#F4340E'> 0 </font>张优惠券可用"));
        tysdkn_tv_selected_discount = view.findViewById(Ry.id.tysdkn_tv_selected_discount);
        tysdkn_cb_choose_yb_coupon = view.findViewById(Ry.id.tysdkn_cb_choose_yb_coupon);
        // Clicking the box with no coupon selected puts it back unchecked and stops there.
        // Checking a coupon whose condition is not met is reverted and flagged. With a coupon
        // selected, setText runs selData again, which sets the final checked state, and then
        // recomputes the price.
        tysdkn_cb_choose_yb_coupon.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (dataBean == null) {
                    tysdkn_tv_selected_discount.setText("暂未选择优惠券");
                    tysdkn_cb_choose_yb_coupon.setChecked(false);
                    return;
                } else {
                    if (isChecked) {
                        if (!isCondition()) {
                            tysdkn_cb_choose_yb_coupon.setChecked(false);
                            tysdkn_tv_selected_discount.setText(Html.fromHtml("<font color=#F4340E size=10sp>不满足使用条件</font>"));
                        } else {
                            tysdkn_tv_selected_discount.setText("使用" + dataBean.getTitle());
                        }
                    }
                }
                setText();
            }
        });
        mPay_right_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toPay();
            }
        });
        // The rate badge shows only for 0 < rate < 1, expressed in tenths: a rate of 0.85 gives
        // 8.5, rounded half-up to two places and shown as "8.5折". Rates of 1 or more, or of 0 or
        // less, hide it.
        float rate = TYAppService.rate;
        if (rate > 0 && rate * 10 < 10) {
            BigDecimal bigDecimal = new BigDecimal(rate * 10);

            double y = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
            String dis = String.valueOf(y) + "折";
            tysdkn_pay_discount.setText(Html.fromHtml(dis));
            tysdkn_pay_discount.setVisibility(View.VISIBLE);
        } else {
            tysdkn_pay_discount.setVisibility(View.GONE);
        }
        // Starts the asynchronous load that fills the rest of the screen.
        getPayDiscount();
    }

    private boolean isCondition() {
        if (dataBean == null) {
            return false;
        }
        // True when discountPrice is greater than or equal to the coupon's condition, with both
        // compared as BigDecimal values. Returns false when no coupon is set. Both strings are
        // parsed, so a non-numeric value throws.
        return AppUtils.double2BigDecimal(Double.parseDouble(discountPrice)).compareTo(AppUtils.double2BigDecimal(Double.valueOf(dataBean.getCondition()))) == 1
                || AppUtils.double2BigDecimal(Double.parseDouble(discountPrice)).compareTo(AppUtils.double2BigDecimal(Double.valueOf(dataBean.getCondition()))) == 0;
    }


    public static PayTyFragment newInstance(OnFragJumpListener onFragJumpListener) {
        // The arguments Bundle is empty; the jump listener is passed through the constructor
        // instead.
        Bundle args = new Bundle();
        PayTyFragment fragment = new PayTyFragment(onFragJumpListener);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Points per unit of price, taken from the server and used by getJF.
     */
    double integral_rate;

    /**
     * Coupon currently applied, or null. In package mode setText replaces it on every call through
     * getCouponBean.
     */
    private MyCouponListBean.DataBean dataBean;

    /**
     * Server configuration holding the discount type, package list, coupons, pay ways and
     * balances. It is null until getPayDiscount succeeds.
     */
    GamePayDiscount mGamePayDiscount;

    private void doChargeChoose() {
        // Counts into max the coupons that are received (not_get 0), of type 5, and whose
        // condition is at most discountPrice. Example: conditions 50, 100 and 200 checked against
        // discountPrice "120" give max 2.
        List<MyCouponListBean.DataBean> arrayList = mGamePayDiscount.getCoupon();
        if (arrayList != null && arrayList.size() > 0) {
            max = 0;
            List<MyCouponListBean.DataBean> coupon = new ArrayList<>();
            for (MyCouponListBean.DataBean mCoupon : arrayList) {
                if (mCoupon.getNot_get() == 0 && Float.parseFloat(mCoupon.getCondition()) <= Float.parseFloat(discountPrice) && mCoupon.getType() == 5) {
                    coupon.add(mCoupon);
                    max++;
                }
            }
            // With a coupon applied, its label is kept; otherwise the selected-coupon label is
            // reset. With no coupons in the config at all, the count shows 0 and the chooser stays
            // disabled.
            if (isSelectDiscount) return;
            tysdkn_tv_selected_discount.setText("没有可用优惠券");
        } else {
            tysdkn_recharge_ybi_tv_cotent.setText(Html.fromHtml("有<font color='#F4340E'> 0 </font>张优惠券可用"));
            tysdkn_recharge_ybi_icon_discount.setBackgroundResource(Ry.drawable.tysdkn_recharge_icon_discount_unuse);
            tysdkn_tv_change_discount.setClickable(false);
        }
    }

    /**
     * 加载支付方式列表
     */
    private void getPayWay() {
        tysdkn_progressbar.setVisibility(View.VISIBLE);
        tyGameRateData = new TYGameRateData();
        tyGameRateData.setPayway(mGamePayDiscount.getPayWayList());
        // If the server sends no pay-way list, "z_pay_ali_pay" is the default key. Otherwise the
        // first entry's key is preselected, matching the first row that showPayMethodList marks.
        payway = tyGameRateData.getPayway() != null ? tyGameRateData.getPayway().get(0).getKey() : "z_pay_ali_pay";
        // isPTB must follow payway here, because toPay branches on it even if the user never
        // touches a pay-method row.
        isPTB = payway.contains(PTB);
        PayListAdapter adapter = new PayListAdapter(getActivity(), tyGameRateData.getPayway());
        adapter.setOnclickListener(this);
        // Builds the pay-method rows, sets pay_type from the first entry and recomputes the button
        // text.
        showPayMethodList(mGamePayDiscount.getPayWayList());
        tysdkn_progressbar.setVisibility(View.GONE);
        tysdkn_ll_visible.setVisibility(View.VISIBLE);
    }


    /**
     * True while the amount comes from the text field, and also after a NoSelectEvent. It is false
     * after a tile tap or an emptied field. setText picks a coupon automatically only while it is
     * false.
     */
    private boolean isEditInput;

    private void notifyMoney() {
        // Uses the same filter as doChargeChoose, recounting max against the current
        // discountPrice. The icon and click are enabled first. Unless a coupon is applied, they
        // are then set from the count: 0 disables the chooser and greys the icon, and any other
        // count is shown. With no coupons in the config nothing changes.
        List<MyCouponListBean.DataBean> arrayList = mGamePayDiscount.getCoupon();
        if (arrayList != null && arrayList.size() > 0) {
            List<MyCouponListBean.DataBean> coupon = new ArrayList<>();
            max = 0;
            for (MyCouponListBean.DataBean mCoupon : arrayList) {
                if (mCoupon.getNot_get() == 0 && Float.parseFloat(mCoupon.getCondition()) <= Float.parseFloat(discountPrice) && mCoupon.getType() == 5) {
                    coupon.add(mCoupon);
                    max++;
                }
            }
            Log.w(TAG,"max : "+max);
            tysdkn_recharge_ybi_icon_discount.setBackgroundResource(Ry.drawable.tysdkn_recharge_icon_discount);
            tysdkn_tv_change_discount.setClickable(true);
            if (isSelectDiscount) return;
            if (max == 0) {
                tysdkn_recharge_ybi_tv_cotent.setText(Html.fromHtml("有<font color='#F4340E'> 0 </font>张优惠券可用"));
                tysdkn_recharge_ybi_icon_discount.setBackgroundResource(Ry.drawable.tysdkn_recharge_icon_discount_unuse);
                tysdkn_tv_change_discount.setClickable(false);
            } else {
                tysdkn_recharge_ybi_icon_discount.setBackgroundResource(Ry.drawable.tysdkn_recharge_icon_discount);
                tysdkn_tv_change_discount.setClickable(true);

                tysdkn_recharge_ybi_tv_cotent.setText(Html.fromHtml("有<font color='#F4340E'> " + max + " </font>张优惠券可用"));
            }
        }
    }

    /**
     * Whether the applied coupon meets its condition; the first price estimate in setText
     * subtracts discountValue only while it is true.
     */
    private boolean isSatisfyingCond = false;

    /**
     * this.dataBean must be non-null because its title is read below. discountValue is taken only
     * when the condition holds; otherwise it is 0 and isSatisfyingCond stays false.
     */
    private void selData(MyCouponListBean.DataBean dataBean) {
        if (this.dataBean == null || !isCondition()) {
            tysdkn_cb_choose_yb_coupon.setChecked(false);
            tysdkn_tv_selected_discount.setText(Html.fromHtml("<font color=#F4340E size=10sp>不满足使用条件</font>"));
            isSatisfyingCond = false;
            discountValue = 0;
        } else {
            tysdkn_cb_choose_yb_coupon.setChecked(true);
            tysdkn_tv_selected_discount.setText("使用" + this.dataBean.getTitle());
            // Every caller passes the same object as this.dataBean, so the parameter and the field
            // give the same value.
            discountValue = dataBean.getValue();
            isSatisfyingCond = true;
        }
        tysdkn_recharge_ybi_tv_cotent.setText(this.dataBean.getTitle());
        // Marks the coupon as applied even when its condition fails, so notifyMoney stops
        // replacing the title. The label shows the coupon's face value, while discountValue above
        // holds what the price actually uses.
        isSelectDiscount = true;
        tysdkn_recharge_tv_ybi_discount.setText("-￥" + this.dataBean.getValue());
        tysdkn_recharge_tv_ybi_discount.setVisibility(View.VISIBLE);
        isSelectDiscountValue = true;

    }

    private MyCouponListBean.DataBean showCoupon(MyCouponListBean.DataBean dataBean) {
        List<MyCouponListBean.DataBean> arrayList = mGamePayDiscount.getCoupon();
        // Serves discount types 0 and 1 through getCouponBean. It first resets pay_price to the
        // selected package's remain, then counts type-5 coupons whose condition is at most that
        // amount; unlike notifyMoney, it does not check not_get.
        if (arrayList == null || arrayList.size() == 0) return null;
        max = 0;
        List<MyCouponListBean.DataBean> coupon = new ArrayList<>();

        pay_price = remainMoney + "";
        Log.w(TAG,"priorityUpCoupon priorityUpCoupon pay_price : "+pay_price);
        for (MyCouponListBean.DataBean mCoupon : arrayList) {
            if (Float.parseFloat(mCoupon.getCondition()) <= Double.parseDouble(pay_price) && mCoupon.getType() == 5) {
                coupon.add(mCoupon);
                max++;
            }
        }

        Log.w(TAG,"priorityUpCoupon priorityUpCoupon mPosition : "+mPosition +"   max : "+max);
        // When usable coupons exist, a coupon remembered for this tile wins; otherwise
        // filterCoupon picks one. Example: remainMoney 100 with coupons whose conditions are 50
        // and 100 gives max 2, and with nothing remembered filterCoupon returns the one with
        // condition 100.
        if (max > 0) {
            dataBean = positionToCoupons.get(mPosition);
            Log.w(TAG,"priorityUpCoupon priorityUpCoupon priorityUpCoupon : "+dataBean);
            if (dataBean == null) {
                dataBean = filterCoupon(coupon);
                Log.w(TAG,"priorityUpCoupon priorityUpCoupon : "+dataBean);
                if (dataBean == null) {
                    return null;
                }
            } else {
                //id为0表示未选择优惠券
                if (dataBean.getId() == 0) {
                    // The placeholder clears the discount and returns null, so setText prices the
                    // tile without a coupon.
                    isSelectDiscount = false;
                    discountValue = 0;
                    tysdkn_recharge_tv_ybi_discount.setText("-￥0");
                    tysdkn_recharge_tv_ybi_discount.setVisibility(View.GONE);
                    notifyMoney();
                    return null;
                }
            }

        } else {
            // With no usable coupon the discount is cleared and the parameter is returned, which
            // both callers pass as null.
            tysdkn_recharge_tv_ybi_discount.setText("-￥0");
            tysdkn_recharge_tv_ybi_discount.setVisibility(View.GONE);
            discountValue = 0;
        }
        return dataBean;
    }


    private void showRealNameTip() {
        // Clears open dialogs first. Choosing to complete opens the real-name form with the
        // session token, and each of its outcomes clears the dialogs again; dismissing the tip
        // does nothing more.
        Dialogs.cleanDialog();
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
            }
        });

    }

    private void showBalance() {
        // Shows the wallet balance in yuan and the coin remain, both from the same response.
        float balance = mGamePayDiscount.getBalance();
        mYue_right.setText(balance + "元");
        tysdkn_tv_balance_id.setText("宇币余额:"+mGamePayDiscount.getRemain());
    }

    /**
     * Multiplier sent with each payment and applied in setText. A package discount of 85 gives
     * 0.85, and 1.0 means full price.
     */
    double requestRate = 1.0;
    /**
     * Points to grant, computed by getJF and sent with each payment.
     */
    int giftIntegral;

    private void payWithBalance(double realPricePay, final String password, final AlertDialog dialog) {
        // The password is masked in the log; only whether one was given is shown.
        Log.e("TYYSDK", realPricePay + "-------" + (TextUtils.isEmpty(password) ? "" : "******") + "________" + coupon_id);
        NetHandler.pay(mGamePayDiscount.getType(), realPricePay, password, coupon_id, requestRate,giftIntegral, new NewNetCallBack<String>() {

            @Override
            public void onSuccess(String s) {
                //购币成功
                show("支付成功");
                if (dialog != null)
                    dialog.dismiss();
                Log.w("TYYSDK", "TYAppService.isNoSecret : " + TYAppService.isNoSecret);
                // After a successful wallet payment the password-free setting is sent. When
                // TYAppService.isNoSecret is set, it is switched on using the password just
                // entered, and pay_pwd_free becomes 1 so the next toPay skips the password dialog;
                // otherwise it is switched off. callBack then closes the screen.
                if (TYAppService.isNoSecret) {
                    TYAppService.pay_pwd_free = 1;
                    NetHandler.getPayPasswordFree("1", password, callBack);


                } else {
                    NetHandler.getPayPasswordFree("0", "", callBack);
                }
            }

            @Override
            public void onFail(OnetError error) {
                Dialogs.cleanDialog();
                show("支付失败 : " + error.getMsg());
                if (dialog != null)
                    dialog.dismiss();
                // A failed payment resets coupon_id, which toPay sets again before the next
                // attempt, and posts UpdateMineEvent.
                coupon_id = 0;
                TYEvent.getDefault().post(new UpdateMineEvent());
            }
        });
    }


    void checkPayResult(final String orderno, final double amount) {
        // While the check dialog is shown, hides the view two levels above currentView when that
        // view exists.
        if (currentView != null && currentView.getParent() != null && currentView.getParent().getParent() != null) {
            View parent = (View) currentView.getParent().getParent();
            parent.setVisibility(View.INVISIBLE);
        }
        // The dialog's button shows a progress dialog and then queries the order.
        Dialogs.showCheckPayResult(getActivity(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Dialogs.showCheckPayProgress(getActivity());
                checkPay_Result(orderno, amount);
            }
        });
    }

    public void checkPay_Result(final String orderNo, final double amount) {
        // Status 1 reports success with the server's message. Any other status, a null result
        // ("-2") or a request failure ("-3") reports failure, and the suffixes tell those paths
        // apart.
        NetHandler.queryorder(orderNo, new NewNetCallBack<CheckPayResult>() {
            @Override
            public void onSuccess(CheckPayResult checkPayResult) {
                if (checkPayResult != null) {
                    if (checkPayResult.getStatus() == 1) {
                        AppUtils.onPayReqSuc(getActivity(), checkPayResult.getMsg(), amount);
                    } else {
                        AppUtils.onPayReqFail(getActivity(), checkPayResult.getMsg(), amount);
                    }
                } else {
                    AppUtils.onPayReqFail(getActivity(), "支付失败-2", amount);
                }
            }

            @Override
            public void onFail(OnetError error) {
                AppUtils.onPayReqFail(getActivity(), "支付失败-3 " + error.getMsg(), amount);
            }
        });
    }

    /**
     * Refreshes the price text, the balance labels and the coupon count together; called once the
     * discount data is stored.
     */
    void choosePayType() {
        setText();
        showBalance();
        notifyMoney();
    }

    /**
     * Usable-coupon count from the last scan; the chooser opens only while it is above 0.
     */
    private int max = 0;
    /**
     * Server flag choosing between the two price formulas in setText. Non-zero subtracts the
     * coupon and then applies requestRate; zero applies either the coupon or the rate.
     */
    private int coupon_setting = 0;
    /**
     * Coin remain of the selected tile, or the typed amount; setText prices from it.
     */
    private int remainMoney = 0;
    void clearStatus(final int position) {

        // Reads the package at position, so the list must hold that index.
        GamePayDiscount.DiscountList yubiItem = mGamePayDiscount.getDiscountList().get(position);
        //是否选择优惠券 0 不选择 1 选择
        int isSelectCoupon = dataBean == null ? 0 : 1;
        if (!isEditInput) {


            switch (mGamePayDiscount.getType()) {


                case 0:
                    //直接满减
                    //校验是否选择了优惠券
                    if (isSelectCoupon == 0) {
                        // Without a coupon, pay_price is the package price, discountPrice is its
                        // coin remain and requestRate is its discount in hundredths. Example:
                        // amount 85.0, remain 100 and discount 85 give pay_price "85.0",
                        // discountPrice "100" and requestRate 0.85.
                        double price = yubiItem.getAmount();
                        int money = yubiItem.getRemain();

                        pay_price = price + "";
                        discountPrice = money + "";
                        requestRate = new BigDecimal(yubiItem.getDiscount()).divide(new BigDecimal(100)).doubleValue();

                        Log.d(TAG, "clearStatus==1== !isSelectCoupon" + requestRate);
                    } else {
                        // With a coupon, the remain serves as both the price and the amount
                        // checked against conditions.
                        int remain = yubiItem.getRemain();
                        pay_price = remain + "";
                        discountPrice = remain + "";
                    }

                    break;

                case 1:
                    //直接打折
                    if (isSelectCoupon == 0) {
                        double price = yubiItem.getAmount();
                        int money = yubiItem.getRemain();

                        pay_price = price + "";
                        discountPrice = money + "";
                        requestRate = new BigDecimal(yubiItem.getDiscount()).divide(new BigDecimal(100)).doubleValue();

                        Log.d(TAG, "clearStatus==1== !isSelectCoupon" + requestRate);
                    } else {
                        int remain = yubiItem.getRemain();
                        pay_price = remain + "";
                        discountPrice = remain + "";
                    }
                    break;
                // Type 2 prices from the package amount in both branches, so coupon conditions are
                // checked against the amount rather than the remain.
                case 2:
                    //  返宇币
                    if (isSelectCoupon != 0) {
                        double price = yubiItem.getAmount();
                        pay_price = price + "";
                        discountPrice = pay_price;
                    } else {
                        double price = yubiItem.getAmount();
                        pay_price = price + "";
                        discountPrice = price + "";
                        requestRate = new BigDecimal(yubiItem.getDiscount()).divide(new BigDecimal(100)).doubleValue();

                        Log.d(TAG, "clearStatus==2== !isSelectCoupon" + requestRate);
                    }
                    break;

                // Type 3 uses the amount as the price without a coupon, and the remain with one.
                case 3:
                    //  赠送积分
                    if (isSelectCoupon == 0) {
                        double price = yubiItem.getAmount();
                        pay_price = price + "";
                        discountPrice = pay_price;
                        requestRate = new BigDecimal(yubiItem.getDiscount()).divide(new BigDecimal(100)).doubleValue();

                        Log.d(TAG, "clearStatus==3== !isSelectCoupon" + requestRate);
                    } else {
                        // 可用金额
                        int remain = yubiItem.getRemain();
                        pay_price = remain + "";
                        discountPrice = pay_price;
                    }
                    break;
            }

            // Refreshes the gift label for the chosen package, which may set requestRate again.
            showPriceDiscountInfo(yubiItem, real_pay_price);
        } else {
            // Typed amounts keep the prices that the input watcher computed.
            Log.d(TAG, "通过编辑框输入的 ，则不需要更改实际的支付金额。");
        }
        // Recounts the usable coupons against the new discountPrice.
        notifyMoney();
    }

    public void computeFinalPrice(String number) {
        // Prices a typed amount according to the discount type; type 0 leaves pay_price at the
        // typed amount.
        switch (mGamePayDiscount.getType()) {

            case 0:

                break;
            // Type 1 without a coupon scales the typed amount by the tier rate. Example: tiers
            // with remain 100 at 95 and remain 500 at 90, and a typed "300", give discount 95,
            // requestRate 0.95 and pay_price "285.0".
            case 1:
                //直接打折
                if (dataBean == null) {
                    //1. 计算出折扣
                    int discount = this.directDiscountMode(number);
                    requestRate = new BigDecimal(discount).divide(new BigDecimal(100)).doubleValue();

                    //2. 去掉购币数量，只计算支付
                    this.pay_price = Integer.parseInt(number) * requestRate + "";

                    Log.d(TAG, "computeFinalPrice==1== dataBean== null" + requestRate);
                } else {
                    // With a coupon, the typed amount becomes the price and requestRate is left as
                    // it is.
                    pay_price = number;
                    Log.d(TAG, "computeFinalPrice==1==" + requestRate);
                }

                break;
            case 2:
                //  返宇币
                int discount = this.returnYubiMode(number);
                GamePayDiscount.DiscountList yubiItem = new GamePayDiscount.DiscountList();
                yubiItem.setPresent(discount);
                yubiItem.setAmount(Double.parseDouble(pay_price));
                showPriceDiscountInfo(yubiItem, real_pay_price);
                Log.d(TAG, "computeFinalPrice==2==" + requestRate);
                break;

            case 3:
                //  赠送积分
                discount = this.sentPresentMode(number);
                yubiItem = new GamePayDiscount.DiscountList();
                yubiItem.setPresent(discount);
                yubiItem.setAmount(Double.parseDouble(pay_price));
                showPriceDiscountInfo(yubiItem, real_pay_price);
                Log.d(TAG, "computeFinalPrice==3==" + requestRate);

                break;
        }

    }

    private int payDiscountType = 0;

    public MyCouponListBean.DataBean getCouponBean() {

        // clearStatus runs first so the prices match mPosition before a coupon is chosen.
        clearStatus(mPosition);

        payDiscountType = mGamePayDiscount.getType();

        switch (mGamePayDiscount.getType()) {

            case 0:
                //直接满减
                return showCoupon(null);
            case 1:
                return showCoupon(null);
            case 2:
            case 3:
                // Types 2 and 3 use only a coupon remembered for this tile and never pick one
                // automatically; without one, the discount display is cleared.
                MyCouponListBean.DataBean tempBean = positionToCoupons.get(mPosition);
                if (tempBean != null) {
                    Log.d(TAG, "priorityUpCoupon" + tempBean.getTitle() + "----" + tempBean.getCondition());
                } else {
                    isSelectDiscount = false;
                    discountValue = 0;
                    tysdkn_recharge_tv_ybi_discount.setText("-￥0");
                    tysdkn_recharge_tv_ybi_discount.setVisibility(View.GONE);
                }

                return tempBean;
            default:
                break;
        }
        return null;
    }

    void getJF() {

        try {
            // Points equal integral_rate times the price, where the price is discountPrice minus
            // the coupon value when the coupon applies; the result is rounded to one decimal and
            // then truncated by intValue. Example: integral_rate 0.5 and discountPrice "101" give
            // 50.5, so 50 points. At 0 points the label becomes invisible but keeps its space. An
            // exception leaves giftIntegral and the label as they were.
            double price = Double.parseDouble(discountPrice);
            if (dataBean != null && isCondition()) {
                price = price - Double.valueOf(dataBean.getValue());
            }
            BigDecimal jifen = new BigDecimal(integral_rate * price);
            giftIntegral = jifen.setScale(1, BigDecimal.ROUND_HALF_UP).intValue();
            if (giftIntegral > 0) {
                tysdkn_yubi_charge_sale_alert.setVisibility(View.VISIBLE);
            } else {
                tysdkn_yubi_charge_sale_alert.setVisibility(View.INVISIBLE);
            }
            tysdkn_yubi_charge_sale_alert.setText("赠送 "+giftIntegral+" 积分");
        } catch (Exception e) {
        }
    }

    public void getPayDiscount() {
        NetHandler.getPayDiscount(new NewNetCallBack<GamePayDiscount>() {
            @Override
            public void onSuccess(GamePayDiscount gamePayDiscount) {
                // The order matters. The config is stored first because every later call reads it.
                // clearStatus(0) fills pay_price before choosePayType, whose setText would
                // otherwise return at once. getPayWay sets pay_type and recomputes the text before
                // the tiles are drawn with tile 0 highlighted.
                integral_rate = gamePayDiscount.getIntegral_rate();
                mGamePayDiscount = gamePayDiscount;
                coupon_setting = gamePayDiscount.getCoupon_setting();

                // The package list must hold at least one entry; tile 0 is the initial selection.
                GamePayDiscount.DiscountList yubiItem = mGamePayDiscount.getDiscountList().get(0);
                remainMoney = yubiItem.getRemain();


                showBalance();
                clearStatus(0);
                choosePayType();
                getPayWay();

                doChargeChoose();

                setYubiPackageView(getContext(), true);

            }

            @Override
            public void onFail(OnetError error) {
                // A failed load is only logged, and the screen stays without prices or tiles.
                Log.d(TAG, error.getMsg());

            }
        });
    }



    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MyCouponEvent event) {
        // Applies the coupon carried by the event. In package mode it is remembered for the
        // current tile; in typed mode the typed amount is re-priced first. selData then applies
        // the coupon, and the tiles and price are redrawn.
        dataBean = event.dataBean;
        if (!isEditInput) {
            positionToCoupons.put(mPosition, dataBean);
        } else {
            if (!TextUtils.isEmpty(inputMoney)) {
                computeFinalPrice(inputMoney);
            }
        }
        selData(dataBean);
        setYubiPackageView(getContext(), false);
        setText();

    }

    /**
     * Last typed amount, re-priced whenever the coupon changes in typed mode.
     */
    private String inputMoney;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(NoSelectEvent event) {
        isSelectDiscount = false;
        // For type 0, an id-0 placeholder is remembered so later tile pricing skips automatic
        // picking, and requestRate returns to 1. Other types simply forget the tile's coupon.
        switch (mGamePayDiscount.getType()) {

            case 0:
                MyCouponListBean.DataBean dataBean = new MyCouponListBean.DataBean();
                dataBean.setId(0);
                positionToCoupons.put(mPosition, dataBean);
                requestRate = 1;
                break;
            case 1:
            case 2:
            case 3:
                positionToCoupons.remove(mPosition);
                break;
            default:
                break;
        }

        isSelectDiscountValue = false;
        discountValue = 0;
        this.dataBean = null;
        coupon_id = 0;
        // A typed amount is re-priced without the coupon.
        if (isEditInput) {
            if (!TextUtils.isEmpty(inputMoney)) {
                computeFinalPrice(inputMoney);
            }
        }

        tysdkn_cb_choose_yb_coupon.setChecked(false);
        tysdkn_tv_selected_discount.setText("暂未选择优惠券");
        if (max == 0) {
            tysdkn_recharge_ybi_tv_cotent.setText(Html.fromHtml("有<font color='#F4340E'> 0 </font>张优惠券可用"));
            tysdkn_recharge_ybi_icon_discount.setBackgroundResource(Ry.drawable.tysdkn_recharge_icon_discount_unuse);
            tysdkn_tv_change_discount.setClickable(false);
        } else {
            tysdkn_recharge_ybi_icon_discount.setBackgroundResource(Ry.drawable.tysdkn_recharge_icon_discount);
            tysdkn_tv_change_discount.setClickable(true);
            tysdkn_recharge_ybi_tv_cotent.setText(Html.fromHtml("有<font color='#F4340E'> " + max + " </font>张优惠券可用"));
        }
        tysdkn_recharge_tv_ybi_discount.setText("");
        // Switches to typed mode so the following setText does not pick a coupon again; the next
        // tile tap switches back to package mode.
        isEditInput = true;
        setYubiPackageView(getContext(), false);

        setText();
    }

    @Override
    public void payType(String type, int position, String payWay) {
        // The flag follows the third argument, while payway takes the first.
        isPTB = payWay.contains(PTB);
        payway = type;
        setText();
    }

    @Override
    void onScreenOrientationChange(boolean isLandscape) {

    }


    /**
     * 币值折扣计算
     */
    public int returnYubiMode(String number) {
        // Finds the discount tier for type 2 by walking the packages in list order by amount. An
        // amount below the first package gives 100. An amount between package i and i+1 gives
        // package i's discount, or package i+1's on an exact match. An amount above the last
        // package gives the last discount. Example: amounts 100 and 500 with discounts 90 and 80
        // map 50 to 100, 300 to 90, 500 to 80 and 600 to 80.
        int discount = 0;

        int money = Integer.parseInt(number);
        List<GamePayDiscount.DiscountList> yubiDiscountDatas = mGamePayDiscount.getDiscountList();
        for (int i = 0; i < yubiDiscountDatas.size(); i++) {
            GamePayDiscount.DiscountList yubiItem = yubiDiscountDatas.get(i);
            double price = yubiItem.getAmount();
            if (i >= 0 && i < yubiDiscountDatas.size() - 1) {
                GamePayDiscount.DiscountList yubiItemTemp = yubiDiscountDatas.get(i + 1);
                double priceTemp = yubiItemTemp.getAmount();
                if (money < price) {
                    discount = 100;
                    break;
                }

                if (money >= price && money <= priceTemp) {
                    if (money == priceTemp) {
                        discount = yubiItemTemp.getDiscount();
                    } else {
                        discount = yubiItem.getDiscount();
                    }
                    break;
                }
            } else if (i == yubiDiscountDatas.size() - 1) {
                if (money > price) {
                    discount = yubiDiscountDatas.get(i).getDiscount();
                }
            }
        }

        Log.d(TAG, "---TAG ---返宇币折扣为：" + discount);
        return discount;
    }

    /**
     * 币值折扣计算
     */
    public int sentPresentMode(String number) {
        // Same tier walk as returnYubiMode, used for discount type 3.
        int discount = 0;

        int money = Integer.parseInt(number);
        List<GamePayDiscount.DiscountList> yubiDiscountDatas = mGamePayDiscount.getDiscountList();
        for (int i = 0; i < yubiDiscountDatas.size(); i++) {
            GamePayDiscount.DiscountList yubiItem = yubiDiscountDatas.get(i);
            double price = yubiItem.getAmount();
            if (i >= 0 && i < yubiDiscountDatas.size() - 1) {
                GamePayDiscount.DiscountList yubiItemTemp = yubiDiscountDatas.get(i + 1);
                double priceTemp = yubiItemTemp.getAmount();
                if (money < price) {
                    discount = 100;
                    break;
                }

                if (money >= price && money <= priceTemp) {
                    if (money == priceTemp) {
                        discount = yubiItemTemp.getDiscount();
                    } else {
                        discount = yubiItem.getDiscount();
                    }
                    break;
                }

            } else if (i == yubiDiscountDatas.size() - 1) {
                if (money > price) {
                    discount = yubiDiscountDatas.get(i).getDiscount();
                }
            }
        }
        Log.d(TAG, "---TAG ---赠送积分折扣为：" + discount);
        return discount;
    }

    /**
     * 币值折扣计算
     */
    public int directDiscountMode(String number) {
        // Works like returnYubiMode but keys on each package's remain. It starts at 100, so an
        // amount below the first remain, or not above a single package's remain, stays at full
        // price. Example: remains 100 and 500 with discounts 95 and 90 map 80 to 100, 300 to 95
        // and 500 to 90.
        int discount = 100;

        int money = Integer.parseInt(number);
        List<GamePayDiscount.DiscountList> yubiDiscountDatas = mGamePayDiscount.getDiscountList();
        for (int i = 0; i < yubiDiscountDatas.size(); i++) {
            GamePayDiscount.DiscountList yubiItem = yubiDiscountDatas.get(i);
            // 可用余额
            int remain = yubiItem.getRemain();
            if (i >= 0 && i < yubiDiscountDatas.size() - 1) {
                GamePayDiscount.DiscountList yubiItemTemp = yubiDiscountDatas.get(i + 1);
                // 可用余额
                int remainTemp = yubiItemTemp.getRemain();
                if (money < remain) {
                    break;
                }

                if (money >= remain && money <= remainTemp) {
                    if (money == remainTemp) {
                        discount = yubiItemTemp.getDiscount();
                    } else {
                        discount = yubiItem.getDiscount();
                    }
                    break;
                }

            } else if (i == yubiDiscountDatas.size() - 1) {
                if (money > remain) {
                    discount = yubiDiscountDatas.get(i).getDiscount();
                }
            }
        }
        Log.d(TAG, "---TAG ---折扣为：" + discount);
        return discount;
    }


    public MyCouponListBean.DataBean filterCoupon(List<MyCouponListBean.DataBean> dataBeans) {

        MyCouponListBean.DataBean picked = null;

        // Picks the coupon to apply automatically; returns null for an empty or null list.
        if (dataBeans == null || dataBeans.size() <= 0) {
            return null;
        }
        // Sorts the caller's list by condition, highest first. The difference is cast to int, so
        // conditions less than 1 apart compare as equal.
        Collections.sort(dataBeans, new Comparator<MyCouponListBean.DataBean>() {
            @Override
            public int compare(MyCouponListBean.DataBean o1, MyCouponListBean.DataBean o2) {
                // 按使用条件降序排列
                return (int) (Double.parseDouble(o2.getCondition()) - Double.parseDouble(o1.getCondition()));
            }
        });

        // Picks the coupon with the highest condition. When the top two conditions are equal as
        // integers, the list is re-sorted by end time, latest first. Each of those comparisons
        // also refills coupons with the higher-value coupon of its pair first, so the pick comes
        // from the last pair compared. A condition that is not an integer string throws into the
        // catch and leaves picked null.
        if (dataBeans.size() > 1) {
            try {
                MyCouponListBean.DataBean couponBean = dataBeans.get(0);
                MyCouponListBean.DataBean couponBean1 = dataBeans.get(1);
                String condition = couponBean.getCondition();
                String condition1 = couponBean1.getCondition();
                int couponBeanCondition = Integer.parseInt(condition);
                int couponBeanCondition1 = Integer.parseInt(condition1);
                List<MyCouponListBean.DataBean> coupons = new ArrayList<>();
                coupons.add(couponBean);
                coupons.add(couponBean1);
                if (couponBeanCondition == couponBeanCondition1) {
                    Collections.sort(dataBeans, new Comparator<MyCouponListBean.DataBean>() {
                        @Override
                        public int compare(MyCouponListBean.DataBean o1, MyCouponListBean.DataBean o2) {
                            if ((o1.getEnd_time() == null || "".equals(o1.getEnd_time()))
                                    || (o2.getEnd_time() == null || "".equals(o2.getEnd_time()))) {
                                return 0;
                            }
                            int a = (int) o1.getValue();
                            int b = (int) o2.getValue();
                            Log.w(TAG,"o11 : "+a+"     o22 :  "+b);
                            coupons.clear();
                            if (a > b) {
                                coupons.add(o1);
                                coupons.add(o2);
                            } else {
                                coupons.add(o2);
                                coupons.add(o1);
                            }

                            Date date1 = DateUtils.parse(o1.getEnd_time());
                            Date date2 = DateUtils.parse(o2.getEnd_time());
                            return date2.compareTo(date1);
                        }
                    });
                }
                picked = coupons.get(0);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            // A single usable coupon is picked as it is.
            picked = dataBeans.get(0);
            Log.d(TAG, "max 0001111111100: " + max);
        }
        return picked;
    }

    /**
     * True when payway routes to the wallet; toPay branches on it.
     */
    boolean isPTB = false;

    public void initPay(List<PayType> payTypeLists) {
        // Uses the first entry's name; switchPayMethod then overwrites it with the tapped entry's
        // name.
        pay_type = payTypeLists.get(0).getName();
    }

    void newpay() {
        //过滤微信
        if (payway.contains("weixin")) {
            // A "weixin" pay way is refused before any request when this check reports the client
            // missing.
            boolean has = AppUtils.isWeixinAvailible(getActivity());
            if (!has) {
                AppUtils.show(getActivity(), "微信没有安装");
                return;
            }
        }

        // Sends the discount type, real_pay_price, coupon_id, payway, requestRate and
        // giftIntegral; aliHandler receives any client-side result.
        NetHandler.tybnewpay(getActivity(), mGamePayDiscount.getType(), real_pay_price, coupon_id, payway, aliHandler, requestRate,giftIntegral, new NewNetCallBack<NewPayResult>() {
            @Override
            public void onSuccess(NewPayResult newPayResult) {
                //支付宝/微信支付
                if (newPayResult == null) {
                    show("解析出错1");
                    Dialogs.cleanDialog();
                    return;
                }
                NewPayResult.Payconfig data = newPayResult.getPayconfig();
                // Without a payconfig, status 1 reports success and posts FinishSDkEvent; other
                // statuses show nothing.
                if (data == null) {
                    if (newPayResult.getStatus() == 1) {
                        show("支付成功");
                        TYEvent.getDefault().post(new FinishSDkEvent());
                    }


                } else {
                    // With a payconfig, its param is opened in a web view and the result-check
                    // dialog is shown for the order.
                    String param = data.getParam();
                    if (!TextUtils.isEmpty(param)) {
                        AppUtils.openWebView(getActivity(), param);
                        checkPayResult(newPayResult.getOrder_no(), real_pay_price);
                    } else {
                        show("param is null");
                        Dialogs.cleanDialog();
                    }
                }

            }

            @Override
            public void onFail(OnetError error) {

                if (error == null) {
                    AppUtils.onPayReqFail(getActivity(), null, real_pay_price);
                    return;
                }
                int code = error.getCode();
                String msg = error.getMsg();
                Log.e("TYYSDK", "  11 pay code : " + code + "  " + msg);
                // Codes 30001 and 30000 each get their own tip, real-name and recharge limit
                // respectively; other errors show the server message.
                if (code == 30001) {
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

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent. The clickable root consumes touches so they do not fall through
        // to views beneath the fragment.
        View rootView = inflater.inflate(Ry.layout.tysdkn_pay_ty_f, null, false);
        init(rootView);
        rootView.setClickable(true);
        getArguments();

        return rootView;
    }

    /**
     * 计算实际支付金额，并显示在支付按钮上
     */
    void setText() {
        // Returns while pay_price is empty, that is, before clearStatus or the input watcher has
        // set it.
        if (TextUtils.isEmpty(pay_price)) {
            return;
        }
        // In package mode the coupon is picked again on every call. getCouponBean also runs
        // clearStatus, which resets pay_price for mPosition.
        if (!isEditInput) {
            this.dataBean = getCouponBean();
        }
        MyCouponListBean.DataBean dataBean = this.dataBean;
        if (dataBean != null) {
            selData(dataBean);
        }
        // First estimate from pay_price. The branches below recompute it from remainMoney and
        // replace it wherever they produce a positive price.
        real_pay_price = isSatisfyingCond ? Double.parseDouble(pay_price) - discountValue : Double.parseDouble(pay_price);
        // The coupon counts only when its condition holds and the box is checked; in that case the
        // price is clamped at 0.
        if (isCondition() && tysdkn_cb_choose_yb_coupon.isChecked()) {
            tysdkn_recharge_tv_ybi_discount.setVisibility(View.VISIBLE);
            tysdkn_recharge_ybi_tv_cotent.setText(this.dataBean.getTitle());
            if (real_pay_price <= 0) {
                real_pay_price = 0;
            }
            isSelectDiscount = true;
        } else {
            isSelectDiscount = false;
            tysdkn_recharge_tv_ybi_discount.setVisibility(View.INVISIBLE);
        }
        real_pay_price = new BigDecimal(real_pay_price).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
        if (this.dataBean != null && isSelectDiscountValue) {
            Float.parseFloat(this.dataBean.getCondition());
        }
        Log.d(TAG, "coupon_setting : " + coupon_setting);
        Log.d(TAG, "payDiscountType : " + payDiscountType);
        String payText = "";
        if (coupon_setting != 0) {
            // 先减去优惠券金额，再按折扣计算
            DecimalFormat format = new DecimalFormat("#.00", DecimalFormatSymbols.getInstance(Locale.US));
            float money = remainMoney;
            Log.d(TAG, "remainMoney : " + remainMoney);
            Log.d(TAG, "requestRate : " + requestRate);
            Log.d(TAG, "discountValue : " + discountValue);
            Log.d(TAG, "mn : " + money);
            // Subtracts the coupon first, then applies the rate. Example: remainMoney 100,
            // discountValue 10 and requestRate 0.9 give 90.00 × 0.9 = 81.00, shown as pay_type +
            // "81.00元". A rate of 0 or less charges remainMoney in full.
            if (money >= discountValue) {
                Double remain = Double.valueOf("0" + format.format(money - discountValue));
                if (!(requestRate > 0)) {
                    payText = pay_type + "" + money + "元";
                    real_pay_price = money;
                } else {
                    BigDecimal price = new BigDecimal(String.valueOf(remain * requestRate)).setScale(2, BigDecimal.ROUND_HALF_UP);
                    if (!(Double.valueOf(price.toString()) > 0)) {
                        real_pay_price = 0;
                        payText = pay_type + "支付0元";
                    } else {
                        payText = pay_type + "" + price.toString() + "元";
                        real_pay_price = Double.valueOf(price.toString());
                    }
                }
            } else if (!(requestRate > 0)) {
                payText = pay_type + "" + money + "元";
                real_pay_price = money;
            } else {
                // When the coupon exceeds remainMoney it is ignored and only the rate applies. A
                // non-positive price leaves payText empty and real_pay_price at the estimate
                // above.
                Double remain = Double.valueOf("0" + format.format(money));
                BigDecimal price = new BigDecimal(String.valueOf(remain * requestRate)).setScale(2, BigDecimal.ROUND_HALF_UP);
                if (Double.valueOf(price.toString()) > 0) {
                    payText = pay_type + "" + price.toString() + "元";
                    real_pay_price = Double.valueOf(price.toString());
                }
            }
        } else {
            // 有优惠券时只减去优惠券金额，否则按折扣计算
            DecimalFormat format = new DecimalFormat("#.00", DecimalFormatSymbols.getInstance(Locale.US));
            float money = remainMoney;
            // Applies either the coupon or the rate, not both. With a coupon the price is
            // remainMoney minus its value, floored at 0; without one it is remainMoney ×
            // requestRate. Example: 100 with no coupon and rate 0.9 gives 90.00. A zero result
            // keeps the estimate above.
            if (requestRate > 0) {
                if (discountValue > 0) {
                    Double remain = Double.valueOf("0" + format.format(Math.max(money - discountValue, 0)));
                    BigDecimal price = new BigDecimal(String.valueOf(remain)).setScale(2, BigDecimal.ROUND_HALF_UP);
                    if (Double.valueOf(price.toString()) > 0) {
                        payText = pay_type + "" + price.toString() + "元";
                        real_pay_price = Double.valueOf(price.toString());
                    }
                } else {
                    Double remain = Double.valueOf("0" + format.format(money));
                    BigDecimal price = new BigDecimal(String.valueOf(remain * requestRate)).setScale(2, BigDecimal.ROUND_HALF_UP);
                    if (Double.valueOf(price.toString()) > 0) {
                        payText = pay_type + "" + price.toString() + "元";
                        real_pay_price = Double.valueOf(price.toString());
                    }
                }
            } else {
                payText = pay_type + money + "元";
                real_pay_price = money;
            }
            Log.d(TAG, "real_pay_price : " + real_pay_price);
            // The text built in these branches is replaced by real_pay_price printed as a double,
            // so 90.00 shows as "90.0元".
            payText = pay_type + "" + real_pay_price + "元";
        }
        mPay_right_tv.setText(payText);
        // getJF then refreshes the points label for the same coupon state and price.
        getJF();
    }

    public void setYubiPackageView(final Context context, boolean isFirst) {

        // Rebuilds every tile from scratch on each call, one per package. Each tile is tagged with
        // its index for the click handler.
        final List<View> packageViews = new ArrayList<>();
        tysdkn_ll_yubi_package_list_id.removeAllViews();
        for (int i = 0; i < mGamePayDiscount.getDiscountList().size(); i++) {
            View view = LayoutInflater.from(context).inflate(Ry.layout.tysdkn_yubi_package, null);
            TextView yubiRemain = view.findViewById(Ry.id.tysdkn_yubi_remain_id);
            TextView priceAmount = view.findViewById(Ry.id.tysdkn_price_amount_id);
            TextView priceDiscount = view.findViewById(Ry.id.tysdkn_price_discount_or_present_id);
            TextView savePrice = view.findViewById(Ry.id.tysdkn_save_price_id);
            GamePayDiscount.DiscountList data = mGamePayDiscount.getDiscountList().get(i);
            boolean isSelectCoupon = dataBean == null ? false : true;
            // switchCouponMode fills the texts by discount type. savePrice is hidden and the
            // discount badge set again afterwards, so for those two views the settings made here
            // win.
            switchCouponMode(data, yubiRemain, priceAmount, priceDiscount, savePrice, isSelectCoupon, i);

            savePrice.setVisibility(View.GONE);
            Log.d(TAG, "payDiscountType 1111: " + payDiscountType);
            Log.d(TAG, "payDiscountType 2222: " + isSelectCoupon);
            // The badge shows the discount in tenths, so 85 gives "8.5折". A discount of 100,
            // meaning 10 or more tenths, hides the badge.
            BigDecimal discount = new BigDecimal(data.getDiscount()).divide(new BigDecimal(10));
            if (discount.doubleValue() >= 10) {
                priceDiscount.setVisibility(View.GONE);
            } else {
                priceDiscount.setText(discount.doubleValue() + "折");
                priceDiscount.setVisibility(View.VISIBLE);
            }
            view.setTag(i);
            packageViews.add(view);
            tysdkn_ll_yubi_package_list_id.addView(view);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.d(TAG, "payDiscountType 0000 : " + payDiscountType);
                    // A tap selects the tile: remainMoney, requestRate and mPosition follow it,
                    // the tiles are restyled and package mode resumes. If the field held text,
                    // clearing it runs the watcher's empty branch, which rebuilds the tiles again.
                    // pay_price is then set from remainMoney and setText prices it.
                    int position = (int) v.getTag();
                    remainMoney = mGamePayDiscount.getDiscountList().get(position).getRemain();
                    requestRate = new BigDecimal(mGamePayDiscount.getDiscountList().get(position).getDiscount()).divide(new BigDecimal(100)).doubleValue();
                    mPosition = position;
                    setYubiPackageViewBackground(v, context, packageViews, v.getTag());
                    isEditInput = false;
                    clearStatus(position);
                    mInput_et.setText("");
                    pay_price = remainMoney +"";
                    setText();
                }

            });
        }
        // Needs at least one package. Styling uses tile 0 as the view, with index 0 as the
        // selected index on the first call and mPosition afterwards.
        View startView = packageViews.get(0);
        Integer position = isFirst ? (int) startView.getTag() : mPosition;

        setYubiPackageViewBackground(startView, context, packageViews, position);

    }

    /**
     * 根据条件切换币值显示方式
     */
    public void switchCouponMode(GamePayDiscount.DiscountList data, TextView yubiRemain, TextView priceAmount,
                                 TextView priceDiscount, TextView savePrice, boolean isSelectCoupon, int position) {
        // Sets the tile texts for the discount type; the caller overrides savePrice and the badge
        // afterwards.
        switch (mGamePayDiscount.getType()) {

            case 0:
                yubiRemain.setText(data.getRemain() + "");
                priceAmount.setText(data.getAmount() + "");
                priceDiscount.setVisibility(View.GONE);
                break;
            case 1:
                // Type 1 shows the remain as both the count and the price, with a struck-through
                // savePrice. It returns early, so the shared hide at the end is skipped.
                if (!isSelectCoupon) {
                    yubiRemain.setText(data.getRemain() + "");
                    priceAmount.setText(data.getRemain() + "");
                    BigDecimal discount = new BigDecimal(data.getDiscount()).divide(new BigDecimal(10));
                    priceDiscount.setText(discount.doubleValue() + "折");

                    double mMoney = data.getRemain();
                    savePrice.setText(("\u00A5" + new BigDecimal(mMoney).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue()));
                    savePrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                    priceDiscount.setVisibility(View.VISIBLE);
                    savePrice.setVisibility(View.VISIBLE);

                } else {
                    yubiRemain.setText(data.getRemain() + "");
                    priceAmount.setText(data.getRemain() + "");
                    BigDecimal discount = new BigDecimal(data.getDiscount()).divide(new BigDecimal(10));

                    // With a coupon, savePrice holds remain minus amount; for example, 100 and
                    // 85.0 give ¥15.0.
                    double mMoney = data.getRemain() - data.getAmount();
                    savePrice.setText(("\u00A5" + new BigDecimal(mMoney).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue()));
                    savePrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                    priceDiscount.setVisibility(View.VISIBLE);
                    savePrice.setVisibility(View.VISIBLE);

                    if (data.getDiscount() >= 10) {
                        priceDiscount.setVisibility(View.GONE);
                    } else {
                        priceDiscount.setVisibility(View.VISIBLE);
                    priceDiscount.setText(discount.doubleValue() + "折");
                    }
                }
                return;
            case 2:
                if (!isSelectCoupon) {
                    yubiRemain.setText(data.getRemain() + "");
                    priceAmount.setText(data.getAmount() + "");
                    priceDiscount.setText("赠" + data.getPresent() + "宇币");
                    savePrice.setVisibility(View.GONE);
                    tysdkn_yubi_charge_sale_alert.setVisibility(View.VISIBLE);
                } else {
                    // For types 2 and 3 with a coupon, only the selected tile hides its gift
                    // badge; type 2 also shows its amount as the count there.
                    if (position == mPosition) {
                        yubiRemain.setText(data.getAmount() + "");
                        priceAmount.setText(data.getAmount() + "");
                        priceDiscount.setVisibility(View.GONE);
                    } else {
                        yubiRemain.setText(data.getRemain() + "");
                        priceAmount.setText(data.getAmount() + "");
                        priceDiscount.setText("赠" + data.getPresent() + "宇币");
                    }

                }
                break;
            case 3:
                if (!isSelectCoupon) {
                    yubiRemain.setText(data.getRemain() + "");
                    priceAmount.setText(data.getAmount() + "");
                    priceDiscount.setText("赠" + data.getPresent() + "积分");
                    savePrice.setVisibility(View.GONE);
                    tysdkn_yubi_charge_sale_alert.setVisibility(View.VISIBLE);
                } else {
                    if (position == mPosition) {
                        yubiRemain.setText(data.getRemain() + "");
                        priceAmount.setText(data.getAmount() + "");
                        priceDiscount.setVisibility(View.GONE);
                    } else {
                        yubiRemain.setText(data.getRemain() + "");
                        priceAmount.setText(data.getAmount() + "");
                        priceDiscount.setText("赠" + data.getPresent() + "积分");
                    }
                }
                break;
            default:
                return;
        }
        // Types 0, 2 and 3 end with savePrice hidden.
        savePrice.setVisibility(View.GONE);

    }

    /**
     * 根据折扣类型显示赠送信息
     */
    public void showPriceDiscountInfo(GamePayDiscount.DiscountList yubiItem, double realPay) {
        // Updates tysdkn_yubi_charge_sale_alert and, for types 2 and 3 without a coupon,
        // requestRate. Types 0 and 1, and types 2 and 3 with a coupon, end with the label hidden.
        boolean isSelectCoupon = dataBean != null;
        switch (mGamePayDiscount.getType()) {
            case 0:
                break;
            case 1: {
                double mMoney = yubiItem.getRemain() - yubiItem.getAmount();
                new BigDecimal(mMoney).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                tysdkn_yubi_charge_sale_alert.setVisibility(View.GONE);
                Log.d(TAG, "showPriceDiscountInfo requestRate " + requestRate);
                return;
            }
            case 2:
                Log.d(TAG, "2 == showPriceDiscountInfo isSelectCoupon-- " + isSelectCoupon);
                if (!isSelectCoupon) {
                    if (!isEditInput) {
                        // In package mode the gift is remain minus amount; for example, remain 110
                        // and amount 100.0 show "系统赠送10宇币，实际到账110宇币".
                        double mMoney = yubiItem.getRemain() - yubiItem.getAmount();
                        BigDecimal present = new BigDecimal(mMoney);
                        tysdkn_yubi_charge_sale_alert.setText("系统赠送" + present + "宇币，实际到账" + yubiItem.getRemain() + "宇币");
                        requestRate = new BigDecimal(yubiItem.getDiscount()).divide(new BigDecimal(100)).doubleValue();
                        Log.d(TAG, "2 == showPriceDiscountInfo !isEditInput  requestRate " + requestRate);
                    } else {
                        // 按输入金额反推赠送宇币
                        BigDecimal rate = new BigDecimal(yubiItem.getPresent()).divide(new BigDecimal(100));
                        // present holds the tier discount from computeFinalPrice, read as a rate,
                        // and the gift is amount ÷ rate − amount. Example: typing 300 at discount
                        // 90 gives rate 0.9 and 333.33 − 300 = 33.33, shown as 33 coins with a
                        // total of 333.
                        BigDecimal present = new BigDecimal(yubiItem.getAmount()).divide(rate, 2, RoundingMode.HALF_UP)
                                .subtract(new BigDecimal(yubiItem.getAmount()));
                        BigDecimal total = new BigDecimal(present.intValue()).add(new BigDecimal(yubiItem.getAmount()));
                        requestRate = rate.doubleValue();
                        Log.d(TAG, "2 == showPriceDiscountInfo requestRate " + requestRate);
                        tysdkn_yubi_charge_sale_alert.setText("系统赠送" + present.intValue() + "宇币，实际到账" + total.intValue() + "宇币");
                    }
                    tysdkn_yubi_charge_sale_alert.setVisibility(View.VISIBLE);
                    return;
                }
                break;
            case 3:
                if (!isSelectCoupon) {
                    if (!isEditInput) {
                        // Package mode shows the package's own present points, with requestRate
                        // taken from its discount.
                        tysdkn_yubi_charge_sale_alert.setText("系统赠送" + yubiItem.getPresent() + "积分");
                        requestRate = new BigDecimal(yubiItem.getDiscount()).divide(new BigDecimal(100)).doubleValue();
                        Log.d(TAG, "3 == showPriceDiscountInfo !isEditInput  requestRate " + requestRate);
                    } else {
                        // 按输入金额反推赠送积分
                        BigDecimal rate = new BigDecimal(yubiItem.getPresent()).divide(new BigDecimal(100));
                        // Same formula as type 2, scaled by 100: 300 at discount 90 gives 33.33 ×
                        // 100 = 3333 points.
                        BigDecimal present = new BigDecimal(yubiItem.getAmount()).divide(rate, 2, RoundingMode.HALF_UP)
                                .subtract(new BigDecimal(yubiItem.getAmount())).multiply(new BigDecimal(100));
                        requestRate = rate.doubleValue();
                        Log.d(TAG, "3 == showPriceDiscountInfo requestRate " + requestRate);
                        tysdkn_yubi_charge_sale_alert.setText("系统赠送" + present.intValue() + "积分");
                    }
                    tysdkn_yubi_charge_sale_alert.setVisibility(View.VISIBLE);
                    return;
                }
                break;
            default:
                return;
        }
        tysdkn_yubi_charge_sale_alert.setVisibility(View.GONE);
    }

    /**
     * 显示支付方式列表，默认选中第一项
     */
    public void showPayMethodList(final List<PayType> payTypes) {
        final List<View> selectViews = new ArrayList<>();
        // With a null or empty list no rows are built and pay_type stays as it was; setText runs
        // either way.
        if (payTypes != null && payTypes.size() > 0) {
            initPay(payTypes);
            for (int i = 0; i < payTypes.size(); i++) {
                PayType type = payTypes.get(i);
                View view = View.inflate(getContext(), Ry.layout.tysdkn_item_6, null);
                ImageView payIcon = view.findViewById(Ry.id.tysdkn_game_pay_icon);
                TextView payName = view.findViewById(Ry.id.tysdkn_game_pay_name);
                View paySelect = view.findViewById(Ry.id.tysdkn_game_pay_select);
                selectViews.add(paySelect);
                final int position = i;
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.d(TAG, "v" + v.getId());
                        switchPayMethod(position, selectViews, payTypes);
                    }
                });
                // Marks the first row, matching the default payway chosen in getPayWay.
                if (i == 0) {
                    paySelect.setVisibility(View.VISIBLE);
                } else {
                    paySelect.setVisibility(View.INVISIBLE);
                }
                HttpUtils.loadImage(payIcon, type.getImage(), 1);
                payName.setText(type.getName());
                // Rows are appended to tysdkn_ll_gift_info without clearing it first.
                tysdkn_ll_gift_info.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            }
        }
        setText();
    }

    /**
     * 切换选中的支付方式
     */
    public void switchPayMethod(int position, List<View> selectViews, List<PayType> payTypes) {
        // initPay runs first, but pay_type is overwritten below with the tapped entry's name.
        initPay(payTypes);
        // Only the tapped row keeps its marker.
        for (int i = 0; i < selectViews.size(); i++) {
            selectViews.get(i).setVisibility(View.INVISIBLE);
        }
        selectViews.get(position).setVisibility(View.VISIBLE);
        payway = payTypes.get(position).getKey();
        pay_type = payTypes.get(position).getName();
        if (payTypes.get(position).getKey().contains(PTB)) {
            isPTB = true;
        } else {
            isPTB = false;
        }
        setText();
    }

    /**
     * 根据当前状态选择币值包的显示样式
     */
    public void setYubiPackageViewBackground(View view, Context context, List<View> packageViews, Object position) {
        Log.d(TAG, "mGamePayDiscount.getType() : " + mGamePayDiscount.getType());
        // Decides whether the selected tile is highlighted. Type 0 highlights only in package
        // mode. Other types without a coupon highlight unless in typed mode with selData's flag
        // set; with a coupon they highlight unless in typed mode with coupon_setting non-zero.
        // Otherwise every tile is shown plain.
        if (mGamePayDiscount.getType() != 0
                ? (dataBean == null ? (!isEditInput || !isSelectDiscountValue) : (!isEditInput || coupon_setting == 0))
                : !isEditInput) {
            highlightPackage(view, context, packageViews, position);
        } else{
            unhighlightPackages(view, context, packageViews, position);
        }
    }


    /**
     * 样式A：高亮显示选中的币值包
     */
    public void highlightPackage(View view, Context context, List<View> packageViews, Object position) {
        ViewGroup viewGroup;
        View firstView;
        RelativeLayout.LayoutParams params;
        Integer currPosition;
        for (int i = 0; i < packageViews.size(); i++) {
            try {
                // position arrives as an Object and is parsed from its string form. A value that
                // is not an int stops the styling after the stack trace is printed.
                currPosition = Integer.parseInt(position + "");
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }


            // Tiles other than the selected one get the plain background at 78×95 dp, with their
            // scroll reset.
            if (i != currPosition) {
                viewGroup = (ViewGroup) packageViews.get(i);
                firstView = viewGroup.getChildAt(0);
                firstView.setBackgroundResource(Ry.drawable.tysdkn_bg_yubi_package);


                params = new RelativeLayout.LayoutParams(DimensionUtil.dip2px(context, 78), DimensionUtil.dip2px(context, 95));
                params.setMargins(DimensionUtil.dip2px(context, 5), DimensionUtil.dip2px(context, 5), DimensionUtil.dip2px(context, 5), DimensionUtil.dip2px(context, 5));
                firstView.scrollTo(0, 0);
                firstView.setLayoutParams(params);

            } else {
                // The selected tile gets the highlight background, a white count, a red price and
                // a 105 dp height, and is shifted 20 px down.
                view = packageViews.get(i);
                viewGroup = (ViewGroup) view;
                firstView = viewGroup.getChildAt(0);
                firstView.setBackgroundResource(Ry.drawable.tysdkn_yubi_package_background);
                TextView tysdkn_yubi_remain_id = view.findViewById(Ry.id.tysdkn_yubi_remain_id);
                TextView tysdkn_yubi_remain_lab_id = view.findViewById(Ry.id.tysdkn_yubi_remain_lab_id);
                tysdkn_yubi_remain_id.setTextColor(Color.WHITE);
                tysdkn_yubi_remain_lab_id.setTextColor(Color.WHITE);

                TextView tysdkn_price_amount_lab_id = view.findViewById(Ry.id.tysdkn_price_amount_lab_id);
                TextView tysdkn_price_amount_id = view.findViewById(Ry.id.tysdkn_price_amount_id);
                tysdkn_price_amount_lab_id.setTextColor(Color.RED);
                tysdkn_price_amount_id.setTextColor(Color.RED);

                params = new RelativeLayout.LayoutParams(DimensionUtil.dip2px(context, 78), DimensionUtil.dip2px(context, 105));
                params.setMargins(DimensionUtil.dip2px(context, 5), DimensionUtil.dip2px(context, 5), DimensionUtil.dip2px(context, 5), DimensionUtil.dip2px(context, 5));
                firstView.setLayoutParams(params);


                firstView.setTop(firstView.getTop() + 20);

            }
        }
    }

    /**
     * 样式B：所有币值包恢复为普通背景
     */
    public void unhighlightPackages(View view, Context context, List<View> packageViews, Object position) {
        // The passed tile is styled first, but the loop below resets every tile, including that
        // one, to the plain background at 78×95 dp, so all tiles end up plain.
        ViewGroup viewGroup = (ViewGroup) view;
        View firstView = viewGroup.getChildAt(0);
        firstView.setBackgroundResource(Ry.drawable.tysdkn_yubi_package_background);

        RelativeLayout.LayoutParams params;
        params = new RelativeLayout.LayoutParams(DimensionUtil.dip2px(context, 78), DimensionUtil.dip2px(context, 105));
        params.setMargins(DimensionUtil.dip2px(context, 5), DimensionUtil.dip2px(context, 5), DimensionUtil.dip2px(context, 5), DimensionUtil.dip2px(context, 5));
        firstView.setLayoutParams(params);


        firstView.setTop(firstView.getTop() + 20);


        Integer currPosition;
        for (int i = 0; i < packageViews.size(); i++) {
            try {
                // position is parsed here only to stop on a value that is not an integer.
                currPosition = Integer.parseInt(position + "");
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
            viewGroup = (ViewGroup) packageViews.get(i);
            firstView = viewGroup.getChildAt(0);
            firstView.setBackgroundResource(Ry.drawable.tysdkn_bg_yubi_package);

            params = new RelativeLayout.LayoutParams(DimensionUtil.dip2px(context, 78), DimensionUtil.dip2px(context, 95));
            params.setMargins(DimensionUtil.dip2px(context, 5), DimensionUtil.dip2px(context, 5), DimensionUtil.dip2px(context, 5), DimensionUtil.dip2px(context, 5));
            firstView.scrollTo(0, 0);
            firstView.setLayoutParams(params);
        }
    }

    public AlertDialog showDialog() {
        // Any previous dialog is dismissed, so the field holds only one "paying" dialog.
        if (dialog != null) {
            dialog.dismiss();
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("支付中...");
        dialog = builder.show();
        return dialog;

    }


    /**
     * coupon_id is taken from the coupon selected now, so each payment sends the coupon its price
     * was computed with.
     */
    void toPay() {
        coupon_id = (dataBean == null || !isCondition()) ? 0 : dataBean.getId();
        if (TextUtils.isEmpty(real_pay_price + ""))
            return;
        // Non-wallet pay ways go to newpay.
        if (!isPTB) {
            newpay();
        } else {
            //钱包支付
            GamePayDiscount data = mGamePayDiscount;
            // The wallet must cover the price: only a smaller balance is refused.
            if (data != null && data.getBalance() < real_pay_price) {
                show("余额不足");
                return;
            }


            // Asks for a password when one has been set and password-free paying is off. Its pay
            // callback shows a progress dialog, which payWithBalance dismisses when the request
            // returns.
            if (TYAppService.hassetpaypassword != 0 && TYAppService.pay_pwd_free != 1) {

                Dialogs.showTYPayPassDialog(getActivity(), real_pay_price + "", true, new PayPassCallBack() {
                    @Override
                    public void pay(String password) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        builder.setTitle("支付中...");
                        AlertDialog dialog = builder.show();
                        payWithBalance(real_pay_price, password, dialog);
                    }

                    @Override
                    public void close() {
                    }

                    @Override
                    public void forget() {
                        // A forgotten password is handed on as a ForgetPassEvent.
                        TYEvent.getDefault().post(new ForgetPassEvent());
                    }
                });
            } else {
                final double realPricePay = real_pay_price;
                // A zero price is paid at once without confirmation. Otherwise the password-free
                // dialog confirms first, and confirmPay reads real_pay_price at the moment it is
                // tapped.
                if (realPricePay == 0) {
                    payWithBalance(realPricePay, "", null);
                } else {
                    Dialogs.showTYPayNoSecretDialog(getActivity(), "" + real_pay_price, new NoSecretPayCallBack() {
                        @Override
                        public void confirmPay() {
                            payWithBalance(real_pay_price, "", null);
                        }

                        @Override
                        public void goPassManager() {
                            // Opens password management instead of paying.
                            onJump(PasswordManageFragment.newInstance(onFragJumpListener), "密码管理", "");
                        }
                    });

                }
            }
        }

    }

}
