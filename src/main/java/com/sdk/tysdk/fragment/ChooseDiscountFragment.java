/*
 * Shows a selectable coupon list for one of two payment screens, chosen by the "tag" argument. The
 * caller passes the full coupon list and optionally the coupon already chosen. getCouponList
 * filters that list into buckets by coupon type and by whether each condition is within
 * TYRCode.money, sorts each bucket by value, and joins them into dataBeans. The adapter shows a
 * "no coupon" row ahead of the coupons, and checkList holds one checked flag per row. Tapping a
 * row checks it, posts NoSelectEvent or MyCouponEvent through TYEvent, and leaves the screen
 * through onBack.
 */
package com.sdk.tysdk.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sdk.tysdk.TYEvent.TYEvent;
import com.sdk.tysdk.bean.MyCouponListBean;
import com.sdk.tysdk.event.MyCouponEvent;
import com.sdk.tysdk.event.NoSelectEvent;
import com.sdk.tysdk.interfaces.OnFragJumpListener;
import com.sdk.tysdk.utils.Ry;
import com.tygrm.sdk.constan.TYRCode;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class ChooseDiscountFragment extends NewBaseF {

    public static final String TAG = "ChooseDiscountFragment";

    private String tag;//判断从支付界面过来，还是从游戏支付界面过来
    private static final int DEFAULT_TYPE = 1;

    private TextView tysdkn_tv_choose_coupon_title;


    private ListView listView;
    private ProgressBar tysdkn_pb_choose_coupon;
    private ImageView tysdkn_choose_discount_back;

    /**
     * Coupon chosen before this screen opened; switchDataBean checks the row whose coupon has the
     * same id.
     */
    MyCouponListBean.DataBean dataBean;
    /**
     * Input list from the caller; when it is null or empty, getCouponList only shows the
     * empty-state title.
     */
    List<MyCouponListBean.DataBean> myCouponListBeanDataBeans;
    /**
     * Final list shown by the adapter, where row n (n ≥ 1) shows dataBeans.get(n - 1). After
     * getCouponList it is the same object as one of the bucket lists.
     */
    List<MyCouponListBean.DataBean> dataBeans = new ArrayList<>();
    /**
     * Holds coupons whose condition exceeds TYRCode.money, plus first-charge (type 1) coupons when
     * TYRCode.scene is not 1. The adapter greys out any item found here.
     */
    List<MyCouponListBean.DataBean> unusableBeans = new ArrayList<>();
    /**
     * Holds the usable type 5 coupons on the PayTyFragment path. On the other path it is
     * reassigned to the first non-empty usable bucket.
     */
    List<MyCouponListBean.DataBean> usableBeans = new ArrayList<>();
    /**
     * Holds type 1 coupons that meet the amount while TYRCode.scene is 1.
     */
    List<MyCouponListBean.DataBean> firstUseBeans = new ArrayList<>();
    /**
     * Holds usable coupons of every type not caught by the other buckets, for example type 6.
     */
    List<MyCouponListBean.DataBean> dikouBeans = new ArrayList<>();
    /**
     * Holds usable type 4 coupons, which the adapter shows as a multiplier.
     */
    List<MyCouponListBean.DataBean> jifenBean = new ArrayList<>();
    /**
     * One Boolean per adapter row. Index 0 is the "no coupon" row, so the list must hold
     * dataBeans.size() + 1 entries before checkPosition runs.
     */
    private ArrayList<Boolean> checkList = new ArrayList<Boolean>();

    public ChooseDiscountFragment(OnFragJumpListener listener) {
        super(listener);
    }

    /**
     * Opens with no list or preselection, so getCouponList finds the input null and only shows the
     * empty-state title.
     */
    public static ChooseDiscountFragment newInstance(String tag, OnFragJumpListener listener) {
        Bundle args = new Bundle();
        args.putString("tag", tag);
        ChooseDiscountFragment fragment = new ChooseDiscountFragment(listener);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Preselects dataBean but sets no list, so the screen again shows only the empty-state title.
     */
    public static ChooseDiscountFragment newInstance(String tag, OnFragJumpListener listener, MyCouponListBean.DataBean dataBean) {
        Bundle args = new Bundle();
        args.putString("tag", tag);
        ChooseDiscountFragment fragment = new ChooseDiscountFragment(listener);
        fragment.setArguments(args);
        fragment.setDataBean(dataBean);
        return fragment;
    }

    /**
     * Only overload that supplies a coupon list. dataBean and the list are kept in fields, not in
     * the arguments Bundle.
     */
    public static ChooseDiscountFragment newInstance(String tag, OnFragJumpListener listener, MyCouponListBean.DataBean dataBean, List<MyCouponListBean.DataBean> dataBeanList) {
        Bundle args = new Bundle();
        args.putString("tag", tag);
        ChooseDiscountFragment fragment = new ChooseDiscountFragment(listener);
        fragment.setArguments(args);
        fragment.setDataBean(dataBean);
        fragment.setMyCouponListBeanDataBeans(dataBeanList);
        return fragment;
    }

    @Override
    void onScreenOrientationChange(boolean isHorizontal) {

    }

    public void setDataBean(MyCouponListBean.DataBean dataBean) {
        this.dataBean = dataBean;
    }

    public void setMyCouponListBeanDataBeans(List<MyCouponListBean.DataBean> myCouponListBeanDataBeans) {
        this.myCouponListBeanDataBeans = myCouponListBeanDataBeans;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(Ry.layout.tysdkn_fragment_choose_discount, null, false);
        initView(view);
        return view;
    }


    private void initView(View view) {
        // Without a tag, no views are looked up, no adapter is set and no coupons load, because
        // getCouponList compares tag against the two fragment tags.
        if (getArguments() == null || getArguments().getString("tag") == null) {
            return;
        }
        tag = getArguments().getString("tag");
        tysdkn_tv_choose_coupon_title = view.findViewById(Ry.id.tysdkn_tv_choose_coupon_title);

        listView = view.findViewById(Ry.id.tysdkn_lv_choose_discount);
        tysdkn_pb_choose_coupon = view.findViewById(Ry.id.tysdkn_progressbar);
        tysdkn_choose_discount_back = view.findViewById(Ry.id.tysdkn_choose_discount_back);
        tysdkn_choose_discount_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBack();
            }
        });
        // The adapter is attached before the data loads, so getCount returns 0 until notifyData
        // refreshes it.
        listView.setAdapter(baseAdapter);
        getCouponList();
    }


    //筛选并排序传入的优惠券集合
    private void getCouponList() {
        tysdkn_pb_choose_coupon.setVisibility(View.VISIBLE);
        // The list stays hidden while the buckets are built. It becomes visible whenever the input
        // list is non-empty, even if every coupon is filtered out.
        listView.setVisibility(View.GONE);
        tysdkn_pb_choose_coupon.setVisibility(View.GONE);
        if (myCouponListBeanDataBeans != null && myCouponListBeanDataBeans.size() > 0) {
            for (MyCouponListBean.DataBean dataBean : myCouponListBeanDataBeans) {
                // Only coupons with getNot_get() of 0 are considered; the rest appear in neither
                // the usable nor the unusable list.
                if (dataBean.getNot_get() == 0) {
                    // The PayTyFragment path keeps only type 5 coupons, split by whether the
                    // condition is at most the current amount. With TYRCode.money at 30, a
                    // condition of "30" is usable and "50" is unusable. The condition must parse
                    // as a float.
                    if (tag.equals(PayTyFragment.TAG)  && dataBean.getType()==5) {
                        if (Float.parseFloat(dataBean.getCondition()) <= TYRCode.money) {
                            usableBeans.add(dataBean);
                        } else {
                            unusableBeans.add(dataBean);
                        }
                    }else if (tag.equals(GamePayFragment.TAG) && dataBean.getType() != 5 &&  dataBean.getType() != 2 && dataBean.getType() != 3) {
                        if (Float.parseFloat(dataBean.getCondition()) <= TYRCode.money) {
                            // A first-charge coupon that meets the amount still goes to the
                            // unusable list unless TYRCode.scene is 1.
                            if (dataBean.getType() == 1) {
                                if (TYRCode.scene == 1) {
                                    firstUseBeans.add(dataBean);
                                } else {
                                    unusableBeans.add(dataBean);
                                }
                            } else if(dataBean.getType() == 4){
                                jifenBean.add(dataBean);
                            }else {
                                // Every remaining type, such as 6, goes to dikouBeans.
                                dikouBeans.add(dataBean);
                            }
                        } else {
                            unusableBeans.add(dataBean);
                        }
                    }
                }
            }

            // Usable coupons come first, then unusable ones, each group sorted by value
            // descending. With no usable coupons, dataBeans becomes the unusable list itself.
            if (tag.equals(PayTyFragment.TAG)) {
                if (unusableBeans != null && unusableBeans.size() > 0) {
                    unusableBeans = sortDataBean(unusableBeans);
                }

                if (usableBeans != null && usableBeans.size() > 0) {
                    usableBeans = sortDataBean(usableBeans);
                }

                if (usableBeans != null && usableBeans.size() > 0) {
                    if (unusableBeans != null && unusableBeans.size() > 0) {
                        usableBeans.addAll(unusableBeans);
                    }
                    dataBeans = usableBeans;
                } else {
                    dataBeans = unusableBeans;
                }

            } else {

                // Resulting order is type 1, then the other usable types, then type 4, then
                // unusable coupons, each group sorted by value descending. For example, type 1
                // coupons worth 5 and 10 plus a type 6 coupon worth 20 list as 10, 5, 20.
                // usableBeans may be the same list object as one of the buckets, so addAll also
                // grows that bucket.
                if (firstUseBeans != null && firstUseBeans.size() > 0) {
                    usableBeans = firstUseBeans;
                    usableBeans = sortDataBean(usableBeans);
                }

                if (dikouBeans != null && dikouBeans.size() > 0) {
                    if (usableBeans != null && usableBeans.size() > 0) {
                        dikouBeans = sortDataBean(dikouBeans);
                        usableBeans.addAll(dikouBeans);
                    } else {
                        usableBeans = dikouBeans;
                        usableBeans = sortDataBean(usableBeans);
                    }
                }

                if (jifenBean != null && jifenBean.size() > 0) {
                    if (usableBeans != null && usableBeans.size() > 0) {
                        jifenBean = sortDataBean(jifenBean);
                        usableBeans.addAll(jifenBean);
                    } else {
                        usableBeans = jifenBean;
                        usableBeans = sortDataBean(usableBeans);
                    }
                }

                if (unusableBeans != null && unusableBeans.size() > 0) {
                    unusableBeans = sortDataBean(unusableBeans);
                    // usableBeans may still be the empty field list here, so unusable coupons
                    // alone can make up dataBeans.
                    usableBeans.addAll(unusableBeans);
                }

                // Debug logging of the final order only; the list is not changed.
                Log.d(TAG,"--5555555----" + usableBeans.size());
                for (int i = 0; i < usableBeans.size(); i++){
                    Log.d(TAG, usableBeans.get(i).getId() +"--33333----"+ i);
                }
                dataBeans = usableBeans;
            }
            // notifyData must run before switchDataBean, because checkPosition uses set and needs
            // checkList already sized.
            if (dataBeans.size() > 0) {
                notifyData();
                switchDataBean();
            } else {
                // Every input coupon was filtered out, so no rows show, not even the no-coupon
                // row, because getCount returns 0.
                tysdkn_tv_choose_coupon_title.setText("没有可用优惠券");
            }

            listView.setVisibility(View.VISIBLE);
        } else {
            tysdkn_tv_choose_coupon_title.setText("没有可用优惠券");
        }

    }

    //优惠券列表适配器，第0项为"不使用优惠券"
    BaseAdapter baseAdapter = new BaseAdapter() {
        @Override
        public int getCount() {
            // The extra leading "no coupon" row exists only when there is at least one coupon, so
            // an empty list shows nothing.
            return dataBeans.size() > 0 ? dataBeans.size() + 1 : 0;
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public boolean isEnabled(int position) {
            // ListView item clicks are disabled on every row. Selection works only through the
            // click listeners that getView sets on each row's inner layouts.
            return false;
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                // Integer.MIN_VALUE marks the "no coupon" row; every coupon row is DEFAULT_TYPE.
                return Integer.MIN_VALUE;
            }
            return DEFAULT_TYPE;
        }


        @Override
        public View getView(final int position, View recycledView, android.view.ViewGroup parent) {

            // recycledView is not used. Every call inflates a fresh row, so no state from another
            // position carries over.
            View convertView = null;
            int type = getItemViewType(position);
            DiscountItemHolder holder = null;
            if (type != Integer.MIN_VALUE) {
                switch (type) {
                    case DEFAULT_TYPE:
                        holder = new DiscountItemHolder();
                        convertView = View.inflate(getActivity(), Ry.layout.tysdkn_item_choose_discount, null);
                        holder.background = convertView.findViewById(Ry.id.tysdkn_rl_choose_coupon_bg);//背景
                        holder.valueText = convertView.findViewById(Ry.id.tysdkn_tv_choose_coupon_value);//数值
                        holder.valueLeftText = convertView.findViewById(Ry.id.tysdkn_tv_choose_coupon_value_left);//数值之前的文字
                        holder.conditionText = convertView.findViewById(Ry.id.tysdkn_tv_choose_coupon_condition);
                        holder.titleText = convertView.findViewById(Ry.id.tysdkn_tv_choose_choose_coupon_name);
                        holder.descText = convertView.findViewById(Ry.id.tysdkn_tv_choose_choose_coupon_desc);//描述
                        holder.selectCheckBox = convertView.findViewById(Ry.id.tysdkn_cb_choose_choose_coupon);//check
                        holder.contentLayout = convertView.findViewById(Ry.id.tysdkn_ll_choose_choose_coupon);//content
                        holder.valueRightText = convertView.findViewById(Ry.id.tysdkn_tv_choose_coupon_value_right);
                        holder.timeText = convertView.findViewById(Ry.id.tysdkn_tv_choose_choose_coupon_time);
                        holder.expiryImage = convertView.findViewById(Ry.id.tysdkn_discount_img_bg);//即将过期
                        convertView.setTag(holder);
                        break;
                    default:
                        break;
                }
            } else {
                convertView = View.inflate(getActivity(), Ry.layout.tysdkn_item_no_selection_discount, null);
                final LinearLayout selectLayout = convertView.findViewById(Ry.id.tysdkn_ll_no_selection_discount);
                final CheckBox selectCheckBox = convertView.findViewById(Ry.id.tysdkn_cb_no_selection_discount);
                // checkList must already hold an entry for this row; notifyData fills it right
                // after dataBeans is built.
                selectCheckBox.setChecked(checkList.get(position));
                selectLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Checks row 0, posts NoSelectEvent, then returns through onBack.
                        checkPosition(position);
                        TYEvent.getDefault().post(new NoSelectEvent());
                        onBack();

                    }
                });
                return convertView;
            }

            switch (type) {
                case DEFAULT_TYPE:
                    // Coupon rows are offset by one because row 0 is the no-coupon row.
                    MyCouponListBean.DataBean item = dataBeans.get(position - 1);
                    holder.valueLeftText.setVisibility(View.GONE);
                    holder.valueRightText.setVisibility(View.GONE);
                    // Types 1, 2, 3, 5 and 6 show the value after the left label. Type 4 shows the
                    // value truncated to an int followed by the right-hand suffix, so 2.5 displays
                    // as 2. Any other type keeps both labels hidden and sets no value text.
                    switch (item.getType()) {
                        case 1:
                            holder.background.setBackgroundResource(Ry.drawable.tysdkn_yellow_discount_bg);
                            holder.conditionText.setText("游戏首充券");
                            holder.valueLeftText.setVisibility(View.VISIBLE);
                            holder.valueText.setText(item.getValue() + "");
                            break;

                        case 2:
                            holder.background.setBackgroundResource(Ry.drawable.tysdkn_blue_discount_bg);
                            holder.conditionText.setText("交易补贴券");
                            holder.valueLeftText.setVisibility(View.VISIBLE);
                            holder.valueText.setText(item.getValue() + "");
                            break;

                        case 3:
                            holder.background.setBackgroundResource(Ry.drawable.tysdkn_blue_discount_bg);
                            holder.conditionText.setText("交易补贴券");
                            holder.valueLeftText.setVisibility(View.VISIBLE);
                            holder.valueText.setText(item.getValue() + "");
                            break;

                        case 4:
                            holder.background.setBackgroundResource(Ry.drawable.tysdkn_green_discount_bg);
                            holder.conditionText.setText("充值积分券");
                            holder.valueRightText.setVisibility(View.VISIBLE);
                            holder.valueRightText.setText("倍");
                            holder.valueText.setText((int)item.getValue() + "");
                            break;

                        case 5:
                            holder.background.setBackgroundResource(Ry.drawable.tysdkn_blue_discount_bg);
                            holder.conditionText.setText("宇币抵扣券");
                            holder.valueLeftText.setVisibility(View.VISIBLE);
                            holder.valueText.setText(item.getValue() + "");
                            break;

                        case 6:
                            holder.background.setBackgroundResource(Ry.drawable.tysdkn_blue_discount_bg);
                            holder.conditionText.setText("充值抵扣券");
                            holder.valueLeftText.setVisibility(View.VISIBLE);
                            holder.valueText.setText(item.getValue() + "");
                            break;
                        default:
                            break;
                    }
                    holder.selectCheckBox.setChecked(checkList.get(position));
                    holder.titleText.setText(item.getTitle());
                    holder.descText.setText(item.getContent());

                    // end_time must match yyyy-MM-dd HH:mm:ss. If parsing fails, the time text and
                    // expiry image keep their inflated defaults.
                    DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    Date date = null;
                    try {
                        date = df.parse(item.getEnd_time());
                        DateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd");
                        holder.timeText.setText("有效期至: " + dayFormat.format(date));

                        long currentTime = System.currentTimeMillis();
                        long endtime = date.getTime();
                        long timeLeft = endtime - currentTime;
                        // Integer division truncates, so 2 days and 23 hours left gives day = 2
                        // and the expiry image shows. Three or more whole days hide it, and an
                        // expired coupon gives 0 or less and shows it.
                        long day = timeLeft / (1000 * 60 * 60 * 24);
                        if (day >= 3) {
                            holder.expiryImage.setVisibility(View.INVISIBLE);
                        } else {
                            holder.expiryImage.setVisibility(View.VISIBLE);
                        }
                    } catch (Exception e) {
                    }


                    //点击优惠券
                    if (Float.parseFloat(item.getCondition()) > TYRCode.money || unusableBeans.contains(item)) {//不可用
                        holder.background.setBackgroundResource(Ry.drawable.tysdkn_recharge_icon_discount_unuse);//不可用背景
                        holder.selectCheckBox.setVisibility(View.GONE);
                    } else {//可用
                        holder.contentLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Leaves this row as the only checked one, posts a MyCouponEvent
                                // carrying this row's coupon, then returns through onBack.
                                checkPosition(position);
                                TYEvent.getDefault().post(new MyCouponEvent(dataBeans.get(position - 1)));
                                onBack();
                            }
                        });
                    }

                    break;


                default:
                    break;
            }
            return convertView;

        }

        // Holds the child views of one coupon row, filled right after inflation.
        class DiscountItemHolder {
            RelativeLayout background;//背景
            TextView valueText;
            TextView valueLeftText;
            TextView conditionText;
            TextView titleText;
            TextView descText;
            CheckBox selectCheckBox;
            LinearLayout contentLayout;
            TextView valueRightText;
            TextView timeText;
            ImageView expiryImage;

        }
    };

    /**
     * Sorts the given list in place by getValue descending and returns the same object cast to
     * ArrayList, so the argument must be an ArrayList; every bucket field starts as one. Coupons
     * with equal values keep their input order, since Collections.sort is stable.
     */
    private ArrayList<MyCouponListBean.DataBean> sortDataBean(List<MyCouponListBean.DataBean> dataList) {
        Collections.sort(dataList, new Comparator<MyCouponListBean.DataBean>() {
            @Override
            public int compare(MyCouponListBean.DataBean discount1, MyCouponListBean.DataBean discount2) {
                //根据面值进行降序排序
                return Double.compare(discount2.getValue(), discount1.getValue());
            }
        });
        return (ArrayList<MyCouponListBean.DataBean>) dataList;
    }

    /**
     * Leaves at most one true flag, at position. Any position outside 0..dataBeans.size() leaves
     * every flag false.
     */
    private void checkPosition(int position){
        //根据选中位置进行check
        Log.w("checkPostion", "checkPostion : "+position);
        for (int i = 0; i < dataBeans.size() + 1; i++) {
            checkList.set(i, position == i ? true: false);
        }
        baseAdapter.notifyDataSetChanged();
    }


    /**
     * Appends one flag per row with row 0 checked. With 3 coupons, checkList becomes [true, false,
     * false, false].
     */
    private void notifyData() {//刷新数据，默认选中第0项
        for (int i = 0; i < dataBeans.size() + 1; i++) {
            checkList.add(i == 0 ? true : false);
        }
        baseAdapter.notifyDataSetChanged();
    }

    /**
     * Finds the preselected coupon by id and checks its row at i + 1, because row 0 is the
     * no-coupon row; a match at index 2 checks row 3. If no id matches, the notifyData defaults
     * stay and row 0 remains checked.
     */
    private void switchDataBean(){
        if(dataBean != null){
            Log.d(TAG, dataBean.getId() + "----");
            for (int i = 0; i < dataBeans.size(); i++) {
                MyCouponListBean.DataBean item = dataBeans.get(i);
                if (dataBean.getId() == item.getId()){
                    Log.d(TAG, dataBean.getId() + "--1111--  " + i);
                    checkPosition(i + 1);
                    break;
                }
            }
        }else{
            // With no preselected coupon, row 0 is checked, matching the notifyData default.
            checkPosition(0);
        }
    }




}
