/*
 * Shows a gift centre with two tabs: gifts that can be claimed for the current game, and gifts the
 * user already holds. Each tab click restyles both tabs and starts a NetHandler request, and the
 * callback fills the list behind that tab's adapter. The gift list is filtered, then sorted so
 * recharge gifts come first, then labelled so the first row of each group shows a heading, and
 * only then is giftAdapter notified. Claiming a gift stores a preference flag keyed by gift id and
 * small_mem_id, and giftAdapter reads that flag to show the row as claimed. The two adapters share
 * the data lists and the label-margin flags held as fields.
 */
package com.sdk.tysdk.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sdk.tysdk.bean.GiftListBean;
import com.sdk.tysdk.bean.MyGiftListBean;
import com.sdk.tysdk.bean.OnetError;
import com.sdk.tysdk.db.shareprefreneces.PreferencesUtils;
import com.sdk.tysdk.handle.NetHandler;
import com.sdk.tysdk.interfaces.NewNetCallBack;
import com.sdk.tysdk.interfaces.OnFragJumpListener;
import com.sdk.tysdk.ui.TYAppService;
import com.sdk.tysdk.utils.DateUtil;
import com.sdk.tysdk.utils.Dialogs;
import com.sdk.tysdk.utils.JsonUtil;
import com.sdk.tysdk.utils.Ry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class GiftCenterFra extends NewBaseF {

    public static final String TAG = GiftCenterFra.class.getSimpleName();

    public GiftCenterFra(OnFragJumpListener onJumpListener) {
        super(onJumpListener);
    }

    private RelativeLayout rl_current_game, rl_cunhao_case;
    private ListView lv_current_game, lv_cunhao_case;
    private TextView tv_current_game, tv_cunhao_case;
    private ProgressBar tysdkn_progressbar;
    private LinearLayout tysdkn_ll_nothing;
    private ArrayList<GiftListBean.DatalistBean> data;
    private ArrayList<GiftListBean.DatalistBean> ordinaryGiftDatas = new ArrayList<>();
    /**
     * Replaced by the response's own list on each successful load, not refilled in place.
     * myGiftAdapter reads this field on every call, so it sees the new reference.
     */
    private List<MyGiftListBean.DatalistBean> myGiftDatas = new ArrayList<>();
    private int beforeFirstOrdinary;
    private int myBeforeFirstOrdinary;
    private boolean isShow;
    private boolean isGiftData;
    /**
     * Set to true when a labelled recharge row is bound, and never set back to false in this
     * class. Once true, the ordinary-gift label gets a 30px top margin to space it from the
     * recharge group.
     */
    private boolean giftAdapterIsRechargeGift;
    private boolean myGiftAdapterIsRechargeGift;
    /**
     * Backing list of giftAdapter. It is cleared and refilled in place so the adapter keeps
     * pointing at the same list across reloads.
     */
    ArrayList<GiftListBean.DatalistBean> giftDatas = new ArrayList<>();
    ArrayList<GiftListBean.DatalistBean> sortGiftDatas = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null root, so layout_* attributes on the XML root are not resolved
        // against the container.
        View view = inflater.inflate(Ry.layout.tysdkn_fragment_gift_center, null, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        rl_current_game = view.findViewById(Ry.id.tysdkn_rl_current_game);
        rl_cunhao_case = view.findViewById(Ry.id.tysdkn_rl_cunhao_case);
        tv_current_game = view.findViewById(Ry.id.tysdkn_tv_current_game);
        tv_cunhao_case = view.findViewById(Ry.id.tysdkn_tv_cunhao_case);
        lv_current_game = view.findViewById(Ry.id.tysdkn_lv_current_game);
        lv_cunhao_case = view.findViewById(Ry.id.tysdkn_lv_cunhao_case);
        tysdkn_ll_nothing = view.findViewById(Ry.id.tysdkn_ll_nothing);
        tysdkn_progressbar = view.findViewById(Ry.id.tysdkn_progressbar);

        // The empty-state view stays hidden until a request finishes and finds nothing.
        tysdkn_ll_nothing.setVisibility(View.GONE);
        tv_current_game.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_current_game.setBackgroundResource(Ry.drawable.tysdkn_bg_left_blue2);
                tv_cunhao_case.setBackgroundResource(Ry.drawable.tysdkn_bg_right_black2);
                tv_cunhao_case.setTextColor(Color.parseColor("#30B8FF"));
                tv_current_game.setTextColor(Color.parseColor("#ffffff"));

                // The current-game panel becomes visible again only when this request returns at
                // least one gift; the my-gifts panel is hidden at once.
                getGiftListData();
                rl_cunhao_case.setVisibility(View.GONE);
            }
        });
        tv_cunhao_case.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_cunhao_case.setBackgroundResource(Ry.drawable.tysdkn_bg_left_blue1);
                tv_current_game.setBackgroundResource(Ry.drawable.tysdkn_bg_right_black1);
                tv_cunhao_case.setTextColor(Color.parseColor("#ffffff"));
                tv_current_game.setTextColor(Color.parseColor("#30B8FF"));
                // Panel switching happens in the success callback, so if this request fails the
                // current-game panel stays on screen with the empty-state view shown.
                getMyGiftListData();
            }
        });
        // Both adapters are field initializers, so they already exist when initView runs from
        // onCreateView.
        lv_current_game.setAdapter(giftAdapter);
        lv_cunhao_case.setAdapter(myGiftAdapter);
        initData();

    }

    private void initData() {
        getGiftListData();
    }


    /**
     * 获取礼包列表
     */
    private void getGiftListData() {
        // The spinner shows for the whole request and the empty state is cleared, so a stale
        // message from the last load is not visible meanwhile.
        tysdkn_ll_nothing.setVisibility(View.GONE);
        tysdkn_progressbar.setVisibility(View.VISIBLE);
        NetHandler.getGiftList(TYAppService.appid, TYAppService.token, new NewNetCallBack<GiftListBean>() {
            @Override
            public void onSuccess(GiftListBean giftList) {
                tysdkn_progressbar.setVisibility(View.GONE);
                // The lists are cleared, not replaced, because giftAdapter holds the giftDatas
                // reference.
                giftDatas.clear();
                ordinaryGiftDatas.clear();
                sortGiftDatas.clear();
                for (GiftListBean.DatalistBean datalistBean : giftList.getDatalist()) {
                    // Keeps an item only when DateUtil.isExpired returns true for its start time
                    // and hasgetgift is the empty string, so gifts the server marks as taken are
                    // not listed.
                    if (DateUtil.isExpired(datalistBean.getStart_time())) {
                        if (datalistBean.getHasgetgift().equals("")){
                            giftDatas.add(datalistBean);
                        }
                    }
                }
                // For example, recharge flags [0,1,0,1] sort to [1,1,0,0]. Labels then go on
                // positions 0 and 2, and beforeFirstOrdinary becomes 1.
                if (giftDatas.size() > 0) {
                    rl_current_game.setVisibility(View.VISIBLE);
                    tysdkn_ll_nothing.setVisibility(View.GONE);
                    giftSort();
                    labelFirstGifts();
                } else {
                    // With nothing to show, only the empty state is made visible. rl_current_game
                    // keeps whatever visibility it had.
                    tysdkn_ll_nothing.setVisibility(View.VISIBLE);
                }
                // Called in both branches, so a reload that comes back empty also removes the old
                // rows.
                giftAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFail(OnetError error) {
                // On failure giftDatas is left as it was, so rows from the last successful load
                // stay in the list.
                show(error.getMsg());
                tysdkn_progressbar.setVisibility(View.GONE);
                tysdkn_ll_nothing.setVisibility(View.VISIBLE);
            }
        });
    }


    /**
     * 获取我的礼包列表
     */

    private void getMyGiftListData() {
        tysdkn_ll_nothing.setVisibility(View.GONE);
        tysdkn_progressbar.setVisibility(View.VISIBLE);
        NetHandler.getMyGiftList(1, TYAppService.token, TYAppService.appid, new NewNetCallBack<MyGiftListBean>() {
            @Override
            public void onSuccess(MyGiftListBean myGiftList) {
                tysdkn_progressbar.setVisibility(View.GONE);
                // The panels are swapped before the data is checked, so the my-gifts panel shows
                // even when the list is empty.
                rl_current_game.setVisibility(View.GONE);
                tysdkn_ll_nothing.setVisibility(View.GONE);
                rl_cunhao_case.setVisibility(View.VISIBLE);
                myGiftDatas.clear();
                ordinaryGiftDatas.clear();
                // The response is null-checked before its list is read. A null or empty result
                // shows the empty state over the my-gifts panel.
                if (myGiftList != null && myGiftList.getDatalist().size() > 0) {
                    myGiftDatas = myGiftList.getDatalist();
                    // Collections.sort is stable, so the first item of each group stays first
                    // after sorting. For example, flags [0,1,1] get labels on indexes 0 and 1,
                    // then sort to [1,1,0] with the labels at positions 0 and 2.
                    labelFirstMyGifts();
                    myGiftSort();
                } else {
                    tysdkn_ll_nothing.setVisibility(View.VISIBLE);
                }
                myGiftAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFail(OnetError error) {
                tysdkn_progressbar.setVisibility(View.GONE);
                tysdkn_ll_nothing.setVisibility(View.VISIBLE);
                show(error.getMsg());
            }
        });
    }

    /**
     * Caches the row views for giftAdapter so the findViewById lookups run once per inflated row.
     * myGiftAdapter does not use it and looks its views up on every bind.
     */
    public class ViewHolder {
       TextView tysdkn_gift_number_tv, tysdkn_tv_gift_name, tysdkn_tv_gift_desc, tysdkn_recharge_gift_tv;
       Button tysdkn_bt_gift_center;
       LinearLayout tysdkn_ll_gift_info;
       RelativeLayout tysdkn_layout_item_gift_rv;
    }
    /**
     * 领取礼包
     *
     * @param datalistBean 要领取的礼包
     */
    private void getGift(final GiftListBean.DatalistBean datalistBean) {
        // Requests the gift by its id with the current token; the result is handled in the
        // callbacks below.
        NetHandler.getGift(datalistBean.getGift_id(), TYAppService.token, new NewNetCallBack<String>() {
            @Override
            public void onSuccess(String json) {
                // The gift code is read from the "code" field of the JSON reply and shown in a
                // dialog. Pressing the dialog's button reloads the gift list.
                String code = JsonUtil.getFieldValue(json, "code");
                Dialogs.showDialog_code(getActivity(), "领取成功", "礼包码：", "复制礼包码", code, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getGiftListData();
                    }
                });
                // Key format is gift id, "&", small_mem_id; for example, gift 57 and member 9 give
                // "57&9". getView checks the same key, so the row shows as claimed before the list
                // is reloaded.
                PreferencesUtils.putBoolean(getActivity(), true, datalistBean.getGift_id() + "&" + TYAppService.small_mem_id);
                // Relabelling the same list only sets true on the same first items again.
                // Refreshing turns the claimed row's button into "已领取" at once.
                labelFirstGifts();
                giftAdapter.notifyDataSetChanged();
            }


            @Override
            public void onFail(OnetError error) {
                show(error.getMsg());
            }
        });
    }

    /**
     * Binds giftDatas rows. isEnabled returning false means ListView item clicks are not
     * delivered, so all interaction goes through the button and info-area listeners set in
     * getView.
     */
    BaseAdapter giftAdapter = new BaseAdapter() {
        @Override
        public boolean isEnabled(int position) {
            return false;
        }
        @Override
        public int getCount() {
            return giftDatas.size();
        }

        @Override
        public Object getItem(int position) {
            return giftDatas.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            // A fresh row is inflated and its views cached in a ViewHolder tag. Recycled rows
            // reuse the holder, so any view property not set below keeps its value from the row's
            // last bind.
            if (convertView == null) {
                convertView = View.inflate(getActivity(), Ry.layout.tysdkn_item_get_gift, null);
                holder = new ViewHolder();
                holder.tysdkn_gift_number_tv = convertView.findViewById(Ry.id.tysdkn_gift_number_tv);
                holder.tysdkn_bt_gift_center = convertView.findViewById(Ry.id.tysdkn_bt_gift_center);
                holder.tysdkn_tv_gift_name = convertView.findViewById(Ry.id.tysdkn_tv_gift_name);
                holder.tysdkn_tv_gift_desc = convertView.findViewById(Ry.id.tysdkn_tv_gift_desc);
                holder.tysdkn_ll_gift_info = convertView.findViewById(Ry.id.tysdkn_ll_gift_info);
                holder.tysdkn_layout_item_gift_rv = convertView.findViewById(Ry.id.tysdkn_layout_item_gift_rv);
                holder.tysdkn_recharge_gift_tv = convertView.findViewById(Ry.id.tysdkn_recharge_gift_tv);
                convertView.setTag(holder);

            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final GiftListBean.DatalistBean datalistBean = giftDatas.get(position);
            // New params are built for every bind. Margins here are raw pixels, 20px on each side.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.leftMargin = 20;
            layoutParams.rightMargin = 20;
            holder.tysdkn_tv_gift_name.setText(datalistBean.getTitle());
            holder.tysdkn_tv_gift_desc.setText(datalistBean.getContent());
            holder.tysdkn_gift_number_tv.setText("剩余数量: " + datalistBean.getRemain());
            // The label is sized as 70x24 dp converted to pixels with +0.5f rounding; for example,
            // density 2.75 gives 193x66.
            float scale = getActivity().getResources().getDisplayMetrics().density;

            // There are four cases, recharge or ordinary, each labelled or not. Unlabelled rows
            // get a 20px top margin, and the labelled ordinary row keeps 0 on the row itself.
            if (datalistBean.getIs_recharge_gift() == 1) {
                if (datalistBean.isShowLable()) {
                    layoutParams.topMargin = 20;
                    giftAdapterIsRechargeGift = true;
                    holder.tysdkn_recharge_gift_tv.setVisibility(View.VISIBLE);
                    holder.tysdkn_recharge_gift_tv.setText("充值礼包");
                    holder.tysdkn_recharge_gift_tv.setBackgroundResource(Ry.drawable.tysdkn_gift_orange_bg);
                    LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams((int) (70 * scale + 0.5f), ((int) (24 * scale + 0.5f)));
                    labelParams.topMargin = 0;
                    holder.tysdkn_recharge_gift_tv.setLayoutParams(labelParams);

                } else {
                    holder.tysdkn_recharge_gift_tv.setVisibility(View.GONE);
                    layoutParams.topMargin=20;
                }
            } else {
                if (datalistBean.isShowLable()) {
                    holder.tysdkn_recharge_gift_tv.setVisibility(View.VISIBLE);
                    holder.tysdkn_recharge_gift_tv.setText("普通礼包");
                    holder.tysdkn_recharge_gift_tv.setBackgroundResource(Ry.drawable.tysdkn_gift_ordinary_bg);
                    // If no labelled recharge row has been bound yet, the label keeps whatever
                    // layout params it already had.
                    if (giftAdapterIsRechargeGift) {
                        LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams((int) (70 * scale + 0.5f), ((int) (24 * scale + 0.5f)));
                        labelParams.topMargin = 30;
                        holder.tysdkn_recharge_gift_tv.setLayoutParams(labelParams);
                    }

                } else {
                    holder.tysdkn_recharge_gift_tv.setVisibility(View.GONE);
                    layoutParams.topMargin=20;
                }

            }
            holder.tysdkn_layout_item_gift_rv.setLayoutParams(layoutParams);
            // The row counts as claimed if the server's hasgetgift is non-empty or the local
            // preference flag from getGift is set. Its button is disabled, so the old click
            // listener cannot fire.
            if ((datalistBean.getHasgetgift() != null && !TextUtils.isEmpty(datalistBean.getHasgetgift())) || PreferencesUtils.getBoolean(getActivity(), datalistBean.getGift_id() + "&" + TYAppService.small_mem_id)) {
                holder.tysdkn_bt_gift_center.setText("已领取");
                holder.tysdkn_bt_gift_center.setEnabled(false);
            } else {
                // With none left, the button opens a web page in WebViewFragment through onJump
                // instead of claiming.
                if (datalistBean.getRemain() <= 0) {
                    holder.tysdkn_bt_gift_center.setText("淘号");
                    holder.tysdkn_bt_gift_center.setEnabled(true);
                    holder.tysdkn_bt_gift_center.setBackgroundResource(Ry.drawable.tysdkn_button_yuanjiao_selector);
                    holder.tysdkn_bt_gift_center.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //淘号要跳转的url
                            String url = "http://sdk3.giftportal.example/service/run.html";
                            onJump(WebViewFragment.newInstance(url, datalistBean.getTitle(), onFragJumpListener), WebViewFragment.TAG, "");
                        }
                    });
                } else {
                    holder.tysdkn_bt_gift_center.setEnabled(true);
                    holder.tysdkn_bt_gift_center.setText("领取");
                    // Tapping the button claims the gift through getGift, which refreshes this
                    // adapter on success.
                    holder.tysdkn_bt_gift_center.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            getGift(datalistBean);
                        }
                    });
                }
            }
            holder.tysdkn_ll_gift_info.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The details page is opened with the gift id appended as the gift_id query
                    // value.
                    String url = "http://sdk3.giftportal.example/gift/details.html?gift_id=" + datalistBean.getGift_id();
                    onJump(WebViewFragment.newInstance(url, datalistBean.getTitle(), onFragJumpListener), WebViewFragment.TAG, "");
                }
            });
            return convertView;
        }
    };


    /**
     * Binds myGiftDatas rows without a view holder, so each bind looks up every view again from
     * convertView.
     */
    BaseAdapter myGiftAdapter = new BaseAdapter() {
        @Override
        public boolean isEnabled(int position) {
            return false;
        }
        @Override
        public int getCount() {
            return myGiftDatas.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = View.inflate(getActivity(), Ry.layout.tysdkn_item_get_gift, null);
            }
            final MyGiftListBean.DatalistBean datalistBean = myGiftDatas.get(position);

            TextView tysdkn_tv_gift_name = convertView.findViewById(Ry.id.tysdkn_tv_gift_name);
            TextView tysdkn_tv_gift_desc = convertView.findViewById(Ry.id.tysdkn_tv_gift_desc);
            LinearLayout tysdkn_ll_gift_info = convertView.findViewById(Ry.id.tysdkn_ll_gift_info);
            TextView tysdkn_recharge_gift_tv = convertView.findViewById(Ry.id.tysdkn_recharge_gift_tv);
            TextView tysdkn_gift_number_tv = convertView.findViewById(Ry.id.tysdkn_gift_number_tv);
            RelativeLayout tysdkn_layout_item_gift_rv = convertView.findViewById(Ry.id.tysdkn_layout_item_gift_rv);
            // Shows the gift's end time where giftAdapter shows the remaining count.
            tysdkn_gift_number_tv.setText("有效期: " +datalistBean.getEnd_time());
            // Hidden by default on every bind so a recycled row does not keep a label; labelled
            // rows show it again below.
            tysdkn_recharge_gift_tv.setVisibility(View.GONE);
            tysdkn_tv_gift_name.setText(datalistBean.getTitle());
            tysdkn_tv_gift_desc.setText(datalistBean.getContent());
            Button tysdkn_bt_gift_center = convertView.findViewById(Ry.id.tysdkn_bt_gift_center);
            tysdkn_bt_gift_center.setText("使用");
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.leftMargin = 20;
            layoutParams.rightMargin = 20;
            float scale = getContext().getResources().getDisplayMetrics().density;
            // Same four cases as giftAdapter, but the recharge label and unlabelled recharge rows
            // also get a 20px bottom margin.
            if (datalistBean.getIs_recharge_gift() == 1) {
                if (datalistBean.isShowLable()) {
                    tysdkn_recharge_gift_tv.setVisibility(View.VISIBLE);
                    tysdkn_recharge_gift_tv.setText("充值礼包");
                    tysdkn_recharge_gift_tv.setBackgroundResource(Ry.drawable.tysdkn_gift_orange_bg);
                    // Like giftAdapterIsRechargeGift, this is only ever set to true, and it
                    // controls the ordinary label's 30px top margin.
                    myGiftAdapterIsRechargeGift = true;
                    LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams((int) (70 * scale + 0.5f), ((int) (24 * scale + 0.5f)));
                    labelParams.topMargin = 20;
                    labelParams.bottomMargin=20;
                    tysdkn_recharge_gift_tv.setLayoutParams(labelParams);
                } else {
                    tysdkn_recharge_gift_tv.setVisibility(View.GONE);
                    layoutParams.topMargin=20;
                    layoutParams.bottomMargin=20;
                }

            } else {
                if (datalistBean.isShowLable()) {
                    tysdkn_recharge_gift_tv.setVisibility(View.VISIBLE);
                    tysdkn_recharge_gift_tv.setText("普通礼包");
                    tysdkn_recharge_gift_tv.setBackgroundResource(Ry.drawable.tysdkn_gift_ordinary_bg);
                    if (myGiftAdapterIsRechargeGift) {
                        LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams((int) (70 * scale + 0.5f), ((int) (24 * scale + 0.5f)));
                        labelParams.topMargin = 30;
                        tysdkn_recharge_gift_tv.setLayoutParams(labelParams);
                    }
                } else {
                    tysdkn_recharge_gift_tv.setVisibility(View.GONE);
                    layoutParams.topMargin=20;
                }

            }
            tysdkn_layout_item_gift_rv.setLayoutParams(layoutParams);
            tysdkn_bt_gift_center.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The code already stored on the item is shown; no request is made. The
                    // dialog's button reloads my gifts.
                    final String code = datalistBean.getCode();
                    Dialogs.showDialog_code(getActivity(), "礼包码", "", "复制礼包码", code, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            getMyGiftListData();

                        }
                    });

                }
            });

            tysdkn_ll_gift_info.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String url = "http://sdk3.giftportal.example/gift/details.html?gift_id=" + datalistBean.getGift_id();
                    onJump(WebViewFragment.newInstance(url, datalistBean.getTitle(), onFragJumpListener), WebViewFragment.TAG, "");
                }
            });

            return convertView;
        }
    };

    /**
     * 礼包分类排序
     */
    private void giftSort() {
        // Sorts by is_recharge_gift in descending order: lhs 0 and rhs 1 gives 1, so recharge
        // gifts (1) come before ordinary ones (0). The stable sort keeps the server's order within
        // each group.
        Collections.sort(giftDatas, new Comparator<GiftListBean.DatalistBean>() {
            @Override
            public int compare(GiftListBean.DatalistBean lhs, GiftListBean.DatalistBean rhs) {
                return rhs.getIs_recharge_gift() -lhs.getIs_recharge_gift();
            }
        });

    }

    /**
     * 我的礼包分类排序
     */
    private void myGiftSort() {
        // Same descending comparator as giftSort, applied to myGiftDatas.
        Collections.sort(myGiftDatas, new Comparator<MyGiftListBean.DatalistBean>() {
            @Override
            public int compare(MyGiftListBean.DatalistBean lhs, MyGiftListBean.DatalistBean rhs) {
                return rhs.getIs_recharge_gift() - lhs.getIs_recharge_gift();
            }
        });
    }


    /**
     * The jump listener goes to the constructor, and the fragment gets an empty Bundle as its
     * arguments.
     */
    public static GiftCenterFra newInstance(OnFragJumpListener onJumpListener) {

        Bundle args = new Bundle();
        GiftCenterFra fragment = new GiftCenterFra(onJumpListener);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Stores the caller's list reference as given; the loaders above fill giftDatas instead.
     */
    public void setData(ArrayList<GiftListBean.DatalistBean> data) {
        this.data = data;
    }

    /**
     * No action is taken on orientation change; the layout stays as built.
     */
    @Override
    void onScreenOrientationChange(boolean isLand) {

    }


    /**
     * Marks the first recharge gift and the first other gift in giftDatas so that only those two
     * rows show a group label. Labels are only ever set to true here, never cleared.
     * beforeFirstOrdinary keeps the index just before the first non-recharge item. For example, if
     * that item is at index 3, beforeFirstOrdinary is 2; if the list starts with one, it is -1.
     */
    public void labelFirstGifts() {
        boolean rechargeLabelled = false;
        boolean ordinaryLabelled = false;
        for (int i = 0; i < giftDatas.size(); i++) {
            if (giftDatas.get(i).getIs_recharge_gift() == 1) {
                if (!rechargeLabelled) {
                    giftDatas.get(i).setShowLable(true);
                    rechargeLabelled = true;
                }
            } else {
                if (!ordinaryLabelled) {
                    // If the list holds no ordinary gift, this line never runs and
                    // beforeFirstOrdinary keeps its value from an earlier pass.
                    beforeFirstOrdinary = i - 1;
                    giftDatas.get(i).setShowLable(true);
                    ordinaryLabelled = true;
                }
            }
        }
    }

    /**
     * Same labelling pass as labelFirstGifts, but over myGiftDatas, storing the index into
     * myBeforeFirstOrdinary. It reads the list in its current order, so the labelled rows depend on
     * whether myGiftSort has already run.
     */
    public void labelFirstMyGifts() {
        boolean rechargeLabelled = false;
        boolean ordinaryLabelled = false;
        for (int i = 0; i < myGiftDatas.size(); i++) {
            if (myGiftDatas.get(i).getIs_recharge_gift() == 1) {
                if (!rechargeLabelled) {
                    myGiftDatas.get(i).setShowLable(true);
                    rechargeLabelled = true;
                }
            } else {
                if (!ordinaryLabelled) {
                    // As in labelFirstGifts, a list with no ordinary gift leaves
                    // myBeforeFirstOrdinary unchanged from earlier.
                    myBeforeFirstOrdinary = i - 1;
                    myGiftDatas.get(i).setShowLable(true);
                    ordinaryLabelled = true;
                }
            }
        }
    }

    /**
     * Only stores the flag in isGiftData; the loading paths above do not read it.
     */
    public void setGiftData(boolean giftData) {
        isGiftData = giftData;
    }

}
