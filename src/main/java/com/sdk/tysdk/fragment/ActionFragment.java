/*
 * Shows the rebate entries and then the news entries from NetHandler.getActiveListUrl in one
 * ListView, and fetches them again on every onResume. The adapter holds the same dataList instance
 * that the callback clears and refills, so notifyDataSetChanged is enough to redraw the list.
 * Tapping an entry reaches onClick with a URL, which opens a WebViewFragment through onJump.
 */
package com.sdk.tysdk.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.sdk.tysdk.adapter.ActionAdapter;
import com.sdk.tysdk.bean.ActionListBean;
import com.sdk.tysdk.bean.OnetError;
import com.sdk.tysdk.handle.NetHandler;
import com.sdk.tysdk.interfaces.NewNetCallBack;
import com.sdk.tysdk.interfaces.OnFragJumpListener;
import com.sdk.tysdk.utils.Ry;

import java.util.ArrayList;
import java.util.List;

public class ActionFragment extends NewBaseF implements ActionAdapter.ItemOnClick {
    public static final String TAG = "ActionFragment";
    private ListView tysdkn_action_lv;
    private ActionAdapter actionAdapter;
    /**
     * The same list object is given to ActionAdapter, so it must be changed in place and never
     * reassigned.
     */
    private List<ActionListBean.ListBean> dataList;
    private LinearLayout tysdkn_ll_nothing;
    @Override
    void onScreenOrientationChange(boolean isLand) {

    }

    public static ActionFragment newInstance(OnFragJumpListener onFragJumpListener) {
        Bundle args = new Bundle();
        ActionFragment fragment = new ActionFragment(onFragJumpListener);
        fragment.setArguments(args);
        return fragment;
    }

    public ActionFragment(OnFragJumpListener onFragJumpListener) {
        super(onFragJumpListener);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(Ry.layout.tysdkn_action_fragment, null, false);
        initView(rootView);
        return rootView;
    }

    private void initView(View rootView) {
        tysdkn_action_lv = rootView.findViewById(Ry.id.tysdkn_action_lv);
        tysdkn_ll_nothing = rootView.findViewById(Ry.id.tysdkn_ll_nothing);
        dataList = new ArrayList<>();
        // Passes this fragment as the click callback that receives each entry's URL.
        actionAdapter = new ActionAdapter(getActivity(),dataList,this);
        tysdkn_action_lv.setAdapter(actionAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fetching on each resume keeps the list current, and clearing dataList in onSuccess stops
        // rows from being repeated.
        initData();
    }

    private void initData() {
        NetHandler.getActiveListUrl(new NewNetCallBack<ActionListBean>() {

            @Override
            public void onSuccess(ActionListBean data) {
                // The list is cleared before the null check, so a null reply leaves it empty.
                dataList.clear();
                if (data != null){
                    List<ActionListBean.ListBean> rebate_list = data.getRebate_list();
                    if (rebate_list != null && rebate_list.size()>0){
                        ActionListBean.ListBean listBean = rebate_list.get(0);
                        // Only the first row of each group gets a badgeType value: 1 for the rebate
                        // list, 2 for the news list.
                        listBean.badgeType = 1;
                        // Writes back the same object at index 0.
                        rebate_list.set(0,listBean);
                    }
                    List<ActionListBean.ListBean> news_list = data.getNews_list();
                    if (news_list != null && news_list.size()>0){
                        ActionListBean.ListBean listBean = news_list.get(0);
                        listBean.badgeType = 2;
                        news_list.set(0,listBean);
                    }

                    // Rebate rows come first, then news rows. Either group may be missing.
                    if (rebate_list!=null){
                        dataList.addAll(rebate_list);
                    }
                    if (news_list != null){
                        dataList.addAll(news_list);
                    }
                }else {
                    // Shown only when the whole reply is null. Two empty groups leave a blank list
                    // without this view.
                    tysdkn_ll_nothing.setVisibility(View.VISIBLE);
                }
                actionAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFail(OnetError oneterror) {

            }
        });
    }

    @Override
    public void onClick(String url) {
        onJump(WebViewFragment.newInstance(url, "\u6d3b\u52a8\u8be6\u60c5", onFragJumpListener), WebViewFragment.TAG,"");
    }
}
