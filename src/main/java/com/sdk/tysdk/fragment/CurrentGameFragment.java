package com.sdk.tysdk.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sdk.tysdk.interfaces.OnFragJumpListener;
import com.sdk.tysdk.ui.FragmentController;
import com.sdk.tysdk.utils.DimensionUtil;

import java.util.ArrayList;

/**
 * 当前游戏：礼包、优惠、活动三个分页，由 FragmentController 在本页的容器里切换。
 * 打开时显示参数 child 指定的分页（GiftCenterFra.TAG / RechargeDiscountFra.TAG / ActionFragment.TAG），默认礼包。
 */
public class CurrentGameFragment extends NewBaseF {

    public static final String TAG = "CurrentGameFragment";
    private static final String[] TITLES = {"礼包", "优惠", "活动"};
    private static final int SELECT_COLOR = Color.parseColor("#30B8FF");

    private ArrayList<Fragment> children;
    private FragmentController controller;
    private TextView[] tabs = new TextView[TITLES.length];
    private int containerId;

    public CurrentGameFragment(OnFragJumpListener onFragJumpListener) {
        super(onFragJumpListener);
    }

    public static CurrentGameFragment newInstance(OnFragJumpListener onFragJumpListener, String childTag) {
        Bundle args = new Bundle();
        args.putString("child", childTag);
        CurrentGameFragment fragment = new CurrentGameFragment(onFragJumpListener);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    void onScreenOrientationChange(boolean isLand) {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.setClickable(true);

        LinearLayout tabBar = new LinearLayout(getActivity());
        tabBar.setOrientation(LinearLayout.HORIZONTAL);
        root.addView(tabBar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                DimensionUtil.dip2px(getActivity(), 40)));
        for (int i = 0; i < TITLES.length; i++) {
            final int index = i;
            TextView tab = new TextView(getActivity());
            tab.setText(TITLES[i]);
            tab.setGravity(Gravity.CENTER);
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(index);
                }
            });
            tabBar.addView(tab, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
            tabs[i] = tab;
        }

        FrameLayout content = new FrameLayout(getActivity());
        containerId = View.generateViewId();
        content.setId(containerId);
        root.addView(content, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (controller != null) {
            return;
        }
        // 分页加在本页的容器里（此时本页视图已在界面上，容器可被找到）
        children = new ArrayList<>();
        children.add(GiftCenterFra.newInstance(onFragJumpListener));
        children.add(RechargeDiscountFra.newInstance(onFragJumpListener));
        children.add(ActionFragment.newInstance(onFragJumpListener));
        controller = new FragmentController(containerId, getActivity(), children);

        String child = getArguments() == null ? null : getArguments().getString("child");
        int index = 0;
        if (RechargeDiscountFra.TAG.equals(child)) {
            index = 1;
        } else if (ActionFragment.TAG.equals(child)) {
            index = 2;
        }
        select(index);
    }

    private void select(int index) {
        controller.showFragment(index);
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setTextColor(i == index ? Color.WHITE : SELECT_COLOR);
            tabs[i].setBackgroundColor(i == index ? SELECT_COLOR : Color.WHITE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 分页挂在 Activity 的 FragmentManager 上，随本页一起移除
        FragmentManager fm = getFragmentManager();
        if (children != null && fm != null) {
            FragmentTransaction ft = fm.beginTransaction();
            for (Fragment fragment : children) {
                ft.remove(fragment);
            }
            ft.commitAllowingStateLoss();
        }
        children = null;
    }
}
