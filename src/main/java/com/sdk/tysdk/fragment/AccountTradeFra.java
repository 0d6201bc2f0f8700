/*
 * Shows a paged list of trade rows and keeps it in step with the selected tab and with pull
 * gestures. Tab taps enter through select, which resets the rows and calls onRefresh; pull-down
 * and pull-up enter through onRefresh and onLoadMore. All three paths reach initData, whose
 * callback either replaces or appends rows in the shared list read by the inner adapter. The
 * fields page, currentMode, isRefresh and isRequesting carry state from a request to its callback,
 * and isRequesting turns away new requests until the callback clears it. Taps on rows and on the
 * open-app button send a JSON StartAppJson to AppUtils.newOpenApp.
 */
package com.sdk.tysdk.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sdk.tysdk.bean.OnetError;
import com.sdk.tysdk.bean.StartAppJson;
import com.sdk.tysdk.bean.TradeShouyeBean;
import com.sdk.tysdk.handle.NetHandler;
import com.sdk.tysdk.interfaces.NewNetCallBack;
import com.sdk.tysdk.interfaces.OnFragJumpListener;
import com.sdk.tysdk.ui.TYAppService;
import com.sdk.tysdk.ui.view.PullToRefreshLayout;
import com.sdk.tysdk.ui.view.PullableListView;
import com.sdk.tysdk.utils.AppUtils;
import com.sdk.tysdk.utils.HttpUtils;
import com.sdk.tysdk.utils.JsonUtil;
import com.sdk.tysdk.utils.Ry;

import java.util.ArrayList;
import java.util.List;

/**
 * Trade listing screen with three sort tabs (new, low, high). Pages of `length` rows come from
 * NetHandler.getRoleTrade and are shown in a pull-to-refresh list.
 */
public class AccountTradeFra extends NewBaseF implements PullToRefreshLayout.OnRefreshListener{

    public static final String TAG = "AccountTradeFra";
    private PullableListView tysdkn_list_account_trade;
    private PullToRefreshLayout pullToRefreshLayout;

     /**
      * Zero-based page index of the last page asked for. loadMore raises it before the request, a
      * failed load-more lowers it again, and refreshData and select set it back to 0.
      */
     int page = 0;
    private TextView tysdkn_tv_type_new;
    private TextView tysdkn_tv_type_low;
    private TextView tysdkn_tv_type_high;
    private TextView tysdkn_tv_open_app;
    private LinearLayout mNotdata;
    private ProgressBar tysdkn_progressbar;
    /**
     * Current sort value sent to the server. initView sets it to an empty string first, so the
     * first select(NEW) is not stopped by the same-tab check.
     */
    private String mType;
    public final static String NEW = "new";
    public final static String LOW = "low";
    public final static String HIGH = "high";
    /**
     * Page size, sent to the server as a string.
     */
    private int length = 20;
    private TradeListAdapter accountListAdapter;
    /**
     * Rows shown by the adapter. A refresh replaces the whole list and a load-more appends to it.
     */
    List<TradeShouyeBean.Roledeallist> list = new ArrayList<>();
    /**
     * Read by the success callback to choose between appending and replacing rows.
     */
    private LoadMode currentMode;
    /**
     * Set to true when an empty page comes back while rows are already shown, and set to false
     * when a load-more adds rows.
     */
    private boolean isNomore;
    /**
     * Set only by refreshData. The callback uses it to choose refreshFinish or loadmoreFinish, so
     * a load-more, which leaves it false, always ends in loadmoreFinish.
     */
    private boolean isRefresh = false;
    private boolean isLoadMore = false;
    /**
     * True from the time a request is sent until onSuccess or onFail runs. While it is true,
     * onRefresh, onLoadMore and select do nothing.
     */
    private boolean isRequesting;

    @Override
    void onScreenOrientationChange(boolean isLand) {

    }


    enum LoadMode{
        LoadMore,
        refresh;
    }
    public static AccountTradeFra newInstance(OnFragJumpListener onFragJumpListener) {
        Bundle args = new Bundle();
        AccountTradeFra fragment = new AccountTradeFra(onFragJumpListener);
        fragment.setArguments(args);
        return fragment;
    }

    public AccountTradeFra(OnFragJumpListener onFragJumpListener) {
        super(onFragJumpListener);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent. The container is not used.
        View rootView = inflater.inflate(Ry.layout.tysdkn_account_trade_fra, null, false);
        initView(rootView);
        return rootView;
    }

    private void initView(View view) {
        tysdkn_list_account_trade = view.findViewById(Ry.id.tysdkn_list_account_trade);
        mNotdata = view.findViewById(Ry.id.tysdkn_ll_nothing);
        tysdkn_progressbar = view.findViewById(Ry.id.tysdkn_progressbar);
        tysdkn_tv_type_new = view.findViewById(Ry.id.tysdkn_tv_type_new);
        tysdkn_tv_open_app = view.findViewById(Ry.id.tysdkn_tv_open_app);
        pullToRefreshLayout = view.findViewById(Ry.id.tysdkn_refresh_view);
        tysdkn_tv_type_new.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                select(NEW);
            }
        });
         tysdkn_tv_type_low = view.findViewById(Ry.id.tysdkn_tv_type_low);
        tysdkn_tv_type_low.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                select(LOW);
            }
        });
          tysdkn_tv_type_high = view.findViewById(Ry.id.tysdkn_tv_type_high);
        tysdkn_tv_type_high.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                select(HIGH);
            }
        });
        // Opens the companion app on TradeFabuACT. The numeric uid is turned into a string by
        // appending "".
        tysdkn_tv_open_app.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StartAppJson startAppJson = new StartAppJson();
                startAppJson.setActivity("TradeFabuACT");
                startAppJson.setUid(TYAppService.tyuserinfo.getUid()+"");
                String startJson = JsonUtil.parseBeanToJson(startAppJson);
                AppUtils.newOpenApp(getActivity(), startJson);
            }
        });
        accountListAdapter = new TradeListAdapter();
        tysdkn_list_account_trade.setAdapter(accountListAdapter);

        pullToRefreshLayout.setOnRefreshListener(this);
        // The empty type must be set before select, because select compares against mType and
        // calls equals on it.
        mType = "";
        select(NEW);

    }

    /**
     * Does nothing if a request is in flight (a message is shown) or if the tab is already
     * selected. Otherwise it greys all three tabs, turns the chosen one white, clears the old rows
     * at once so rows from another sort are not shown, and starts a refresh.
     */
    private void select(String newstype) {
        if (isRequesting){
            show("\u4eb2\u4e0d\u8981\u70b9\u592a\u5feb\u4e86\u3002");
            return;
        }
        if (mType.equals(newstype))
            return;
        mType = newstype;
        tysdkn_tv_type_new.setTextColor(Color.parseColor("#999999"));
        tysdkn_tv_type_low.setTextColor(Color.parseColor("#999999"));
        tysdkn_tv_type_high.setTextColor(Color.parseColor("#999999"));
        switch (newstype) {
            case NEW:
                tysdkn_tv_type_new.setTextColor(Color.WHITE);
                break;
            case LOW:
                tysdkn_tv_type_low.setTextColor(Color.WHITE);
                break;
            case HIGH:
                tysdkn_tv_type_high.setTextColor(Color.WHITE);
                break;
        }
        page = 0;
        if (list!=null){
            list.clear();
            accountListAdapter.notifyDataSetChanged();
        }
        currentMode = LoadMode.refresh;
        // The null argument is harmless, because onRefresh ignores its parameter and refreshData
        // uses the field pullToRefreshLayout.
        onRefresh(null);
    }
    /**
     * Binds the outer list directly. isEnabled returns false, so the ListView's own item clicks
     * are off and taps reach only the row's own click listener.
     */
    private class TradeListAdapter extends BaseAdapter {

        @Override
        public boolean isEnabled(int position) {
            return false;
        }

        @Override
        public int getCount() {
            return list == null ? 0 : list.size();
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
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Each call inflates a new row view. convertView is not used.
            View view = View.inflate(getActivity(), Ry.layout.tysdkn_account_trade_item, null);
            ItemHolder holder = new ItemHolder();
            holder.icon = view.findViewById(Ry.id.tysdkn_iv_trade_icon);
            holder.row = view.findViewById(Ry.id.tysdkn_rl_trade);
            holder.price = view.findViewById(Ry.id.tysdkn_tv_price);
            holder.desc = view.findViewById(Ry.id.tysdkn_tv_trade_desc);
            holder.title = view.findViewById(Ry.id.tysdkn_tv_trade_title);
            view.setTag(holder);
            final TradeShouyeBean.Roledeallist data = list.get(position);
            if (data != null) {
                // The URL goes into the tag and a placeholder drawable is shown.
                // HttpUtils.onNetAcition then loads the image from that URL into the view.
                holder.icon.setTag(data.getImage());
                holder.icon.setImageResource(Ry.drawable.tysdkn_refreshing);
                if (holder.icon.getTag().equals(data.getImage())) {
                    HttpUtils.onNetAcition(holder.icon, data.getImage(), 6);
                }
                holder.title.setText(data.getTitle());
                holder.desc.setText(data.getContent());
                // The buyer price is shown with a fixed prefix character.
                holder.price.setText("\uffe5"+data.getBuyer_price());
                holder.row.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        StartAppJson startAppJson = new StartAppJson();
                        startAppJson.setActivity("TradeGameIdDetailAct");
                        // Reads the order id from list at click time and passes it as value1 to
                        // TradeGameIdDetailAct.
                        startAppJson.setValue1(list.get(position).getOrder_id());
                        startAppJson.setUid(TYAppService.tyuserinfo.getUid()+"");
                        String startJson = JsonUtil.parseBeanToJson(startAppJson);
                        AppUtils.newOpenApp(getActivity(), startJson);

                    }
                });
            }
            return view;
        }

        class ItemHolder {
            public  ImageView icon;
            public TextView title;
            public TextView desc;
            public RelativeLayout row;
            public TextView price;

        }
    }
    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        if (isRequesting) return;
        refreshData();
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        if (isRequesting) return;
        loadMore();
    }

    /**
     * The page is raised before the request, so with page at 0 this asks for page 1. No progress
     * bar is shown for a load-more.
     */
    private void loadMore() {
        currentMode = LoadMode.LoadMore;
        isLoadMore = true;
        initData(++page, pullToRefreshLayout);
    }

    /**
     * Shows the progress bar and always asks for page 0.
     */
    private void refreshData() {
        tysdkn_progressbar.setVisibility(View.VISIBLE);
        currentMode = LoadMode.refresh;
        isRequesting = true;
        isRefresh = true;
        page = 0;
        initData(0, pullToRefreshLayout);
    }


    /**
     * The parameter page shadows the field. Inside the callback, page is the page that was asked
     * for, while the field is reached as AccountTradeFra.this.page.
     */
    private void initData(final int page, final PullToRefreshLayout pullToRefreshLayout) {
        isRequesting = true;
        // The empty view is hidden before each request and shown again only by the callback.
        mNotdata.setVisibility(View.GONE);
        // Sends the token, sort type, page size, page index and app id, all as strings, plus the
        // constant "1".
        NetHandler.getRoleTrade(TYAppService.token, mType, length+"", page + "", TYAppService.appid, "1", new NewNetCallBack<TradeShouyeBean>() {

            @Override
            public void onSuccess(TradeShouyeBean data) {
                tysdkn_progressbar.setVisibility(View.GONE);
                isRequesting = false;
                if (isRefresh){
                    isRefresh = false;
                    // Code 0 tells the layout the refresh worked. onFail passes 1.
                    pullToRefreshLayout.refreshFinish(0);
                }else {
                    isLoadMore = false;
                    pullToRefreshLayout.loadmoreFinish(0);
                }
                // The row list may be null, so it is checked before use.
                final List<TradeShouyeBean.Roledeallist> roleTrade = data.getRoledeallist();
                if (roleTrade != null && roleTrade.size() > 0) {
                    if (currentMode == LoadMode.LoadMore) {
                        list.addAll(roleTrade);
                        accountListAdapter.notifyDataSetChanged();
                        isNomore = false;
                    } else {
                        list.clear();
                        list.addAll(roleTrade);
                        accountListAdapter.notifyDataSetChanged();
                    }
                } else {
                    // Both halves of this condition reduce to list.size() == 0, so page does not
                    // matter. An empty reply with no rows shown brings up the empty view. With
                    // rows shown (for example an empty page 3 after 40 rows), the list stays as it
                    // is and a "no more" message appears.
                    if (page == 0 && list.size() == 0 || page != 0 && list.size() == 0) {
                        if (mNotdata != null)
                            mNotdata.setVisibility(View.VISIBLE);
                    } else {
                        show("\u6ca1\u6709\u66f4\u591a\u6570\u636e");
                        isNomore = true;
                    }

                }

            }

            @Override
            public void onFail(OnetError oneterror) {
                // The progress bar is hidden and the lock released even on failure, so the user
                // can try again.
                tysdkn_progressbar.setVisibility(View.GONE);
                isRequesting = false;
                if (isRefresh){
                    isRefresh = false;
                    pullToRefreshLayout.refreshFinish(1);
                }else {
                    isLoadMore = false;
                    pullToRefreshLayout.loadmoreFinish(1);
                    // The failed page is asked for again by the next load-more.
                    AccountTradeFra.this.page--;
                }
                // The server message is trimmed and shown, and the empty view is shown even if
                // rows are still listed.
                show(oneterror.getMsg().trim());
                mNotdata.setVisibility(View.VISIBLE);

            }
        });
    }
}
