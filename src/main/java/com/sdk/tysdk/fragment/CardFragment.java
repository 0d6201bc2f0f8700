/*
 * Sells membership cards. It loads the offer list, which includes cards, payment methods and the
 * user's balance, and builds one selectable row per card and one per payment method. Two indices,
 * select_show and select_pay, record the selected rows, and the buy button reads them together
 * with mBuyCardBean. The buy button works out the price, applying the first-purchase discount when
 * it applies. It then either pays from the platform balance, possibly through a password or
 * confirmation dialog, or places an order whose reply may open a web page. placeOrder handles
 * every outcome, including error codes that open the real-name or recharge-limit dialogs.
 */
package com.sdk.tysdk.fragment;

import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sdk.tysdk.TYEvent.TYEvent;
import com.sdk.tysdk.bean.BuyCardBean;
import com.sdk.tysdk.bean.NewPayResult;
import com.sdk.tysdk.bean.NewsListBean;
import com.sdk.tysdk.bean.OnetError;
import com.sdk.tysdk.bean.PayType;
import com.sdk.tysdk.event.FinishSDkEvent;
import com.sdk.tysdk.event.ForgetPassEvent;
import com.sdk.tysdk.handle.NetHandler;
import com.sdk.tysdk.interfaces.NewNetCallBack;
import com.sdk.tysdk.interfaces.NoSecretPayCallBack;
import com.sdk.tysdk.interfaces.OnFragJumpListener;
import com.sdk.tysdk.interfaces.PayPassCallBack;
import com.sdk.tysdk.interfaces.RealNameListener;
import com.sdk.tysdk.interfaces.RealNameTipListener;
import com.sdk.tysdk.ui.TYActivity;
import com.sdk.tysdk.ui.TYAppService;
import com.sdk.tysdk.utils.AppUtils;
import com.sdk.tysdk.utils.Dialogs;
import com.sdk.tysdk.utils.HttpUtils;
import com.sdk.tysdk.utils.Ry;
import com.tygrm.sdk.u.TYRColor;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CardFragment extends NewBaseF {
    public static final String TAG = CardFragment.class.getSimpleName();
    private List<NewsListBean.DatalistBean> datalistBeans = new ArrayList<>();
    /**
     * Containers and views filled after the offer request returns: showlist takes the card rows,
     * paylist takes the payment rows, progress is hidden once the request finishes, and price
     * shows the balance.
     */
    LinearLayout showlist;
    LinearLayout paylist;
    View progress;
    TextView price;
    /**
     * True when the screen is in landscape; read by fitRowToLandscape.
     */
    boolean land=false;

    public CardFragment(OnFragJumpListener onFragJumpListener) {
        super(onFragJumpListener);
    }

    @Override
    void onScreenOrientationChange(boolean isLand) {

    }

    private long timeMax = 0;


    private void initData() {
        // Without a network connection no request is sent and no rows are built.
        if (!HttpUtils.isNetWorkConneted(getActivity())) {
            AppUtils.show(getActivity(), "请检查网络");
            return;
        }
        NetHandler.getPayPageIndex(new NewNetCallBack<BuyCardBean>() {
            @Override
            public void onSuccess(BuyCardBean response) {
                // The progress view is hidden on both success and failure.
                progress.setVisibility(View.GONE);
                // An answer that arrives after the screen was closed builds no rows.
                if (response != null && getActivity() != null) {
                    setListData(response);
                }
            }

            @Override
            public void onFail(OnetError error) {
                AppUtils.show(getActivity(), "" + error.getMsg());
                progress.setVisibility(View.GONE);

            }
        });
    }

    /**
     * land must be set before initData, because fitRowToLandscape reads it while the card rows
     * are built.
     */
    private void initView(View view) {
        land = AppUtils.isLand(getContext());
        Log.e(TAG, "intView: "+land );
        showlist = view.findViewById(Ry.id.tysdkn_ll_gift_info);
        paylist = view.findViewById(Ry.id.tysdkn_cb_current_user);
        progress = view.findViewById(Ry.id.tysdkn_tv_item_news_title);
        price = view.findViewById(Ry.id.price);
        view.findViewById(Ry.id.tysdk_back_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBack();
            }
        });
        tysdkn_pb_news = view.findViewById(Ry.id.tysdkn_pb_news);
        initData();
    }

    public static CardFragment newInstance(OnFragJumpListener onFragJumpListener) {
        Bundle args = new Bundle();
        CardFragment fragment = new CardFragment(onFragJumpListener);
        fragment.setArguments(args);
        return fragment;
    }


    View tysdkn_pb_news;
    /**
     * The last offer response. The buy click reads its cards, payment methods and first-purchase
     * flag at click time.
     */
    BuyCardBean mBuyCardBean;

    /**
     * Builds the payment and card rows from the response and wires the buy button. The first row
     * of each list is drawn as selected, which matches the default index 0 in select_show and
     * select_pay.
     */
    private void setListData(BuyCardBean response) {
        if (response == null) return;
        mBuyCardBean = response;
        // Captured once when the rows are built; the balance check at click time compares against
        // this value.
        final double balance = mBuyCardBean.getBalance();
        tysdkn_pb_news.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean firestBuyInner = mBuyCardBean.isFirestBuy();
                List<BuyCardBean.Card> clickCards = mBuyCardBean.getCardList();
                List<PayType> clickPayWays = mBuyCardBean.getPayWayList();
                // If either list is missing, the click does nothing.
                if (clickCards == null || clickPayWays == null) return;
                final BuyCardBean.Card selectedCard = clickCards.get(select_show);
                final String payKey = clickPayWays.get(select_pay).getKey();
                double multiple = 1;
                // first is treated as a number of tenths. For example, first = 8 gives multiple
                // 0.8, so a card with amount 30 costs 24.0. The row builder turns a first of 0
                // into 10, giving 1.0, which is full price.
                if (firestBuyInner) {
                    multiple = selectedCard.getFirst() * 0.1;
                }
                double multi = selectedCard.getAmount() * (multiple);
                // Locale.US keeps '.' as the decimal separator so Double.parseDouble can read the
                // result.
                DecimalFormat df = new DecimalFormat("#.00", DecimalFormatSymbols.getInstance(Locale.US));
                String format = df.format(multi);
                // "#.00" leaves out the leading zero for values below 1. For example, 0.5 formats
                // as ".50", and the "0" prefix makes "0.50", which parses as 0.5; 24 becomes
                // "024.00", which parses as 24.0.
                final double amount = Double.parseDouble("0" + format);
                //非平台币支付
                if (!payKey.contains("ptb")) {
                    placeOrder(selectedCard.getId(), payKey, amount, "");

                } else { //平台币支付

                    // The balance must cover the amount; only a smaller balance is reported as
                    // insufficient.
                    if (balance < amount) { //余额不足
                        show("余额不足");
                    } else { //余额足
                        // Three cases. A password dialog appears when a pay password is set and
                        // password-free payment is not on. A zero amount is ordered straight away.
                        // Every other case gets a confirmation dialog without a password.
                        if (TYAppService.hassetpaypassword != 0 && TYAppService.pay_pwd_free != 1) {
                            Dialogs.showTYPayPassDialog(getActivity(), amount + "", true, new PayPassCallBack() {
                                @Override
                                public void close() {
                                }

                                @Override
                                public void pay(String password) {
                                    //输入支付密码支付
                                    placeOrder(selectedCard.getId(), payKey, amount, password);

                                }

                                @Override
                                public void forget() {
                                    // 忘记密码
                                    TYEvent.getDefault().post(new ForgetPassEvent());
                                }

                            });
                        } else if (amount == 0) {//0元 不输密码
                            placeOrder(selectedCard.getId(), payKey, amount, "");
                        } else {//免密状态或未设置支付密码
                            Dialogs.showTYPayNoSecretDialog(getActivity(), amount + "", new NoSecretPayCallBack() {
                                @Override
                                public void confirmPay() {
                                    // The loading dialog shown here is closed by
                                    // Dialogs.cleanDialog in placeOrder's success callback.
                                    Dialogs.showLoadingDialog(getActivity());
                                    placeOrder(selectedCard.getId(), payKey, amount, "");
                                }

                                @Override
                                public void goPassManager() {
                                    // Opens password management so the user can set or change the
                                    // pay password instead of paying now.
                                    onJump(PasswordManageFragment.newInstance(onFragJumpListener), "密码管理", "");
                                }
                            });
                        }
                    }
                }
            }
        });
        // Shows the balance from this response; the buy click uses the value captured above.
        price.setText("我的余额: " + response.getBalance());
        boolean firestBuy = response.isFirestBuy();
        // Both lists are reset so that index i in payViews and showViews matches the i-th payment
        // method and card, which changePayList and changeShowList rely on.
        showViews.clear();
        payViews.clear();
        List<PayType> payWayList = response.getPayWayList();
        if (payWayList != null) {
            for (int i = 0; i < payWayList.size(); i++) {
                PayType payType = payWayList.get(i);
                View inflate = View.inflate(getContext(), Ry.layout.tysdkn_card_payitem, null);
                ImageView tysdkn_game_pay_icon = inflate.findViewById(Ry.id.tysdkn_game_pay_icon);
                TextView tysdkn_game_pay_name = inflate.findViewById(Ry.id.tysdkn_game_pay_name);
                final View select = inflate.findViewById(Ry.id.tysdkn_game_pay_select);
                // Copied into a final local so each row's listener passes its own position.
                final int index = i;
                inflate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.e(TAG, "v" + index);
                        changePayList(index);
                    }
                });
                if (i == 0) {
                    select.setVisibility(View.VISIBLE);
                } else {
                    select.setVisibility(View.INVISIBLE);
                }
                // Loads the icon for the payment method from its image field into the row.
                HttpUtils.loadImage(tysdkn_game_pay_icon, payType.getImage(), 1);
                tysdkn_game_pay_name.setText(payType.getName());
                payViews.add(inflate);
                paylist.addView(inflate, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            }
        }
        List<BuyCardBean.Card> cardList = response.getCardList();
        if (cardList != null) {
            for (int i = 0; i < cardList.size(); i++) {
                BuyCardBean.Card card = cardList.get(i);
                View inflate = View.inflate(getContext(), Ry.layout.tysdkn_card_item, null);

                TextView name = inflate.findViewById(Ry.id.name);
                TextView rawprice = inflate.findViewById(Ry.id.rawprice);
                TextView price = inflate.findViewById(Ry.id.price);
                // Takes the row's own price view, which shadows the price field. It must run
                // before that view's text and layout are used.
                fitRowToLandscape(inflate, price);
                TextView discont = inflate.findViewById(Ry.id.discont);
                final View root_a = inflate.findViewById(Ry.id.root_a);
                final View select = inflate.findViewById(Ry.id.select);
                TextView rebateText = inflate.findViewById(Ry.id.tv2);
                TextView presentLabel = inflate.findViewById(Ry.id.tv3);
                TextView presentDaysText = inflate.findViewById(Ry.id.tv4);
                TextView memberLabel = inflate.findViewById(Ry.id.tv5);
                // The present labels start hidden and are shown only for cards whose present value
                // is above 0.
                presentLabel.setVisibility(View.GONE);
                presentDaysText.setVisibility(View.GONE);
                memberLabel.setVisibility(View.GONE);
                TextView give = inflate.findViewById(Ry.id.give);
                rawprice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //设置 为删除线
                if (i == 0) {
                    root_a.setBackgroundResource(Ry.drawable.bg3);
                    select.setVisibility(View.VISIBLE);
                } else {
                    root_a.setBackgroundResource(Ry.drawable.bg4);
                    select.setVisibility(View.GONE);
                }
                name.setText(card.getDays() + "天");
                rawprice.setText(card.getValue() + "");
                price.setText(card.getAmount() + "");
                // A first of 0 becomes 10, meaning no discount. This both hides the discount label
                // below and gives a multiplier of 1.0 at purchase.
                if (card.getFirst() == 0) {
                    card.setFirst(10);
                }
                // The discount label appears only on a first purchase with a real discount. It is
                // INVISIBLE rather than GONE when first is 10, so it still takes up space.
                if (firestBuy) {
                    discont.setVisibility(View.VISIBLE);
                    if (card.getFirst() == 10) {
                        discont.setVisibility(View.INVISIBLE);
                    }
                } else {
                    discont.setVisibility(View.GONE);
                }
                // The text is set even when the label is hidden, so a first of 8 reads "首开8折".
                discont.setText("首开" + card.getFirst() + "折");
                if (card.getPresent() > 0) {
                    presentLabel.setVisibility(View.VISIBLE);
                    presentDaysText.setVisibility(View.VISIBLE);
                    memberLabel.setVisibility(View.VISIBLE);
                    presentDaysText.setText(card.getPresent() + "天");
                }
                rebateText.setText(card.getIncome() + "%");
                // The bonus line appears only when the card grants more than 0 tyb.
                if (card.getTyb() > 0) {
                    give.setText("赠送" + card.getTyb() + "宇币");
                    give.setVisibility(View.VISIBLE);
                } else {
                    give.setVisibility(View.GONE);
                }
                final int index = i;
                inflate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        changeShowList(index);
                    }
                });
                showViews.add(inflate);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // 19 and 7 are converted by dip2px into pixel margins: 19 on the left and right, 7
                // on top.
                int leftMargin = TYRColor.dip2px(mContext, 19);
                int topMargin = TYRColor.dip2px(mContext, 7);
                layoutParams.setMargins(leftMargin, topMargin, leftMargin, 0);
                showlist.addView(inflate, layoutParams);
            }
        }
    }


    /**
     * Landscape-only layout tweak for a card row: it drops vertical centering of the price and its
     * ¥ sign and sets fixed pixel margins. removeRule exists from API 17 on, hence the SDK_INT > 16
     * check.
     */
    private void fitRowToLandscape(View inflate, TextView price) {
        if (land) {
            if (Build.VERSION.SDK_INT > 16) {
                TextView yuanSign = inflate.findViewById(Ry.id.tv6);
                RelativeLayout.LayoutParams priceParams = (RelativeLayout.LayoutParams) price.getLayoutParams();
                priceParams.rightMargin=20;
                priceParams.topMargin=10;
                priceParams.removeRule(RelativeLayout.CENTER_VERTICAL);
                price.setLayoutParams(priceParams);
                RelativeLayout.LayoutParams signParams = (RelativeLayout.LayoutParams) yuanSign.getLayoutParams();
                signParams.topMargin=10;
                signParams.removeRule(RelativeLayout.CENTER_VERTICAL);
                yuanSign.setLayoutParams(signParams);
            }
        }
    }

    /**
     * Selected card and payment positions. They start at 0 to match the first rows that
     * setListData marks as selected.
     */
    int select_show = 0;
    int select_pay = 0;
    List<View> showViews = new ArrayList<>();
    List<View> payViews = new ArrayList<>();

    /**
     * Hides the selection mark on every payment row, then shows it on the chosen one, so exactly
     * one row is marked.
     */
    void changePayList(int select_pay) {
        this.select_pay = select_pay;
        for (View view : payViews) {
            View select = view.findViewById(Ry.id.tysdkn_game_pay_select);
            select.setVisibility(View.INVISIBLE);
        }

        View view = payViews.get(select_pay);
        View select = view.findViewById(Ry.id.tysdkn_game_pay_select);
        select.setVisibility(View.VISIBLE);
    }

    /**
     * Resets every card row to the unselected look (bg4, mark gone), then gives the chosen row bg3
     * and a visible mark.
     */
    void changeShowList(int select_show) {
        this.select_show = select_show;
        for (int i = 0; i < showViews.size(); i++) {
            View view = showViews.get(i);
            View root_a = view.findViewById(Ry.id.root_a);
            View select = view.findViewById(Ry.id.select);
            root_a.setBackgroundResource(Ry.drawable.bg4);
            select.setVisibility(View.GONE);
        }
        View view = showViews.get(select_show);
        View root_a = view.findViewById(Ry.id.root_a);
        View select = view.findViewById(Ry.id.select);
        root_a.setBackgroundResource(Ry.drawable.bg3);
        select.setVisibility(View.VISIBLE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = inflater.inflate(Ry.layout.tysdkn_fragment_card, null);
        initView(inflate);
        ((TYActivity) getActivity()).clearRedMsg(2);
        return inflate;
    }

    /**
     * Sends the card order and handles its reply. pay_pwd is empty unless the password dialog
     * supplied one.
     */
    void placeOrder(int id, final String payKey, final double amount, String pay_pwd) {
        if (!HttpUtils.isNetWorkConneted(getActivity())) {
            AppUtils.show(getActivity(), "请检查网络");
            return;
        }
        // WeChat payment keys stop here with a message when WeChat is not available on the device.
        if (payKey.contains("weixin")) {
            if (!AppUtils.isWeixinAvailible(getActivity())) {
                AppUtils.show(getActivity(), "微信没有安装");
                return;
            }
        }
        NetHandler.createVipCardOrder(id, payKey, amount, pay_pwd, new NewNetCallBack<NewPayResult>() {
            @Override
            public void onSuccess(NewPayResult response) {
                // Closes any loading or payment dialog before showing the outcome.
                Dialogs.cleanDialog();
                if (response != null) {
                    NewPayResult.Payconfig config = response.getPayconfig();
                    // A platform-currency payment completes on the server, so only the status
                    // matters here.
                    if (payKey.contains("ptb")) {
                        if (response.getStatus() == 1) {
                            show("支付成功");
                        } else {
                            show("支付失败");
                        }
                    } else {
                        // With no pay config there is nothing to open. A status of 1 counts as
                        // paid and posts FinishSDkEvent; any other status returns silently.
                        if (config == null) {
                            if (response.getStatus() == 1) {
                                show("支付成功");
                                TYEvent.getDefault().post(new FinishSDkEvent());
                            }
                            return;
                        }
                        //根据 param 开启web 网页
                        String param = config.getParam();

                        // The config's param is passed to AppUtils.openWebView to open the payment
                        // page.
                        if (!TextUtils.isEmpty(param)) {
                            AppUtils.openWebView(getActivity(), param);
                        } else {
                            show("param is null");
                        }
                    }

                } else {
                    show("解析出错1");
                }

            }

            @Override
            public void onFail(OnetError error) {
                // A null error is handed to AppUtils.onPayReqFail with the amount, and no message
                // is shown here.
                if (error == null) {
                    AppUtils.onPayReqFail(getActivity(), null, amount);

                    return;
                }
                int code = error.getCode();
                String msg = error.getMsg();
                Log.e("TYYSDK", "  11 pay code : " + code+"  "+msg);
                // Code 30001 opens the real-name prompt and 30000 opens the recharge-limit dialog.
                // Any other code shows the server message and closes open dialogs.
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

    private void showRealNameTip() {
        // Every choice, in this dialog or in the real-name dialog it can open, ends with
        // Dialogs.cleanDialog.
        Dialogs.showRealNameTip(getActivity(), new RealNameTipListener() {
            @Override
            public void onPerfect() {
                Dialogs.showRealName(getActivity(), TYAppService.token, true, new RealNameListener() {
                    @Override
                    public void onClose() {
                        Dialogs.cleanDialog();
                    }

                    @Override
                    public void onSuccess() {
                        Dialogs.cleanDialog();
                    }

                    @Override
                    public void onFail() {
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

}
