/*
 * Loads the first page of the user's received gifts for the current app and shows them in a list.
 * initView must run before initData, because the network callback fills the shared dataList, hides
 * the progress bar and notifies the adapter that initView creates. On a non-empty reply the list
 * is cleared, filled, sorted with recharge gifts first, and the first gift of each kind is then
 * marked to show a label; an empty reply or a failure shows the no-data layout instead.
 */
package com.sdk.tysdk.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.sdk.tysdk.adapter.ReceivedAdapter;
import com.sdk.tysdk.bean.MyGiftListBean;
import com.sdk.tysdk.bean.OnetError;
import com.sdk.tysdk.handle.NetHandler;
import com.sdk.tysdk.interfaces.NewNetCallBack;
import com.sdk.tysdk.interfaces.OnFragJumpListener;
import com.sdk.tysdk.ui.TYAppService;
import com.sdk.tysdk.utils.Ry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ReceivedFragment extends NewBaseF {

    private ReceivedAdapter adapter;
    private List<MyGiftListBean.DatalistBean> dataList;
    private ProgressBar tysdkn_new_gift_pb;//礼包列表加载进度
    private ListView tysdkn_new_gift_lv;//礼包列表视图
    private LinearLayout tysdkn_new_gift_nothing_ll;//礼包列表无数据布局

    public ReceivedFragment(OnFragJumpListener onFragJumpListener) {
        super(onFragJumpListener);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(Ry.layout.tysdkn_received_fragment, null, false);
        initView(view);
        initData();
        return view;
    }

    @Override
    void onScreenOrientationChange(boolean landscape) {

    }

    private void initData() {
        // Only page 1 is requested.
        NetHandler.getMyGiftList(1, TYAppService.token, TYAppService.appid, new NewNetCallBack<MyGiftListBean>() {
            @Override
            public void onSuccess(MyGiftListBean myGiftListBean) {
                // Clearing first means a repeated response replaces the list rather than adding to
                // it.
                dataList.clear();
                tysdkn_new_gift_pb.setVisibility(View.GONE);
                // A null bean or an empty data list leaves the list empty and shows the no-data
                // layout.
                if (myGiftListBean != null && myGiftListBean.getDatalist().size() > 0) {
                    dataList.addAll(myGiftListBean.getDatalist());
                    // Sorting must come before labelling, since labelling marks the first item of
                    // each kind in the list's current order.
                    myGiftSort();
                    labelFirstGifts();
                } else {
                    tysdkn_new_gift_nothing_ll.setVisibility(View.VISIBLE);
                }
                // Called on both branches so the adapter redraws after the clear.
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFail(OnetError error) {
                tysdkn_new_gift_pb.setVisibility(View.GONE);
                tysdkn_new_gift_nothing_ll.setVisibility(View.VISIBLE);
                show(error.getMsg());
            }
        });
    }

    private void initView(View view) {
        tysdkn_new_gift_pb = view.findViewById(Ry.id.tysdkn_new_gift_pb);
        tysdkn_new_gift_lv = view.findViewById(Ry.id.tysdkn_new_gift_lv);
        tysdkn_new_gift_pb.setVisibility(View.VISIBLE);
        tysdkn_new_gift_nothing_ll = view.findViewById(Ry.id.tysdkn_new_gift_nothing_ll);
        dataList = new ArrayList<>();
        // The adapter is given the same list object, so later changes to dataList appear after
        // notifyDataSetChanged.
        adapter = new ReceivedAdapter(getActivity(), dataList);
        tysdkn_new_gift_lv.setAdapter(adapter);
    }

    private void myGiftSort() {
        Collections.sort(dataList, new Comparator<MyGiftListBean.DatalistBean>() {
            @Override
            public int compare(MyGiftListBean.DatalistBean o1, MyGiftListBean.DatalistBean o2) {
                // Higher is_recharge_gift values sort first, for example [0,1,0,1] becomes
                // [1,1,0,0]; Collections.sort is stable, so server order holds within each group.
                return o2.getIs_recharge_gift() - o1.getIs_recharge_gift();
            }
        });
    }

    /**
     * 充值礼包与普通礼包各自的第一个显示标签
     */
    public void labelFirstGifts() {
        // rechargeLabelled tracks recharge gifts (value 1) and ordinaryLabelled tracks all others.
        // Example: values [1,1,0,0] put labels on index 0 and index 2. Labels are only ever set,
        // never cleared.
        boolean ordinaryLabelled = false;
        boolean rechargeLabelled = false;
        for (int i = 0; i < dataList.size(); i++) {
            if (dataList.get(i).getIs_recharge_gift() == 1) {
                if (!rechargeLabelled) {
                    dataList.get(i).setShowLable(true);
                    rechargeLabelled = true;
                }
            } else {
                if (!ordinaryLabelled) {
                    dataList.get(i).setShowLable(true);
                    ordinaryLabelled = true;
                }
            }
        }
    }
}
