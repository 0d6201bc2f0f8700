package com.sdk.tysdk.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sdk.tysdk.adapter.ImgDisplayAdapter;
import com.sdk.tysdk.bean.ImageBrowseParam;
import com.sdk.tysdk.interfaces.OnFragJumpListener;

import java.util.ArrayList;

/**
 * 看大图：左右滑动切换，双指缩放，单击关闭。
 */
public class ImgeBrowseFragment extends NewBaseF {

    public static final String TAG = "ImgeBrowseFragment";

    public ImgeBrowseFragment(OnFragJumpListener onFragJumpListener) {
        super(onFragJumpListener);
    }

    public static ImgeBrowseFragment newInstance(ImageBrowseParam param, OnFragJumpListener onFragJumpListener) {
        Bundle args = new Bundle();
        args.putStringArrayList("imags", param.imags);
        args.putInt("position", param.position);
        ImgeBrowseFragment fragment = new ImgeBrowseFragment(onFragJumpListener);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    void onScreenOrientationChange(boolean isLand) {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ArrayList<String> imags = getArguments().getStringArrayList("imags");
        if (imags == null) {
            imags = new ArrayList<>();
        }
        ViewPager pager = new ViewPager(getActivity());
        pager.setBackgroundColor(Color.BLACK);
        ImgDisplayAdapter adapter = new ImgDisplayAdapter(imags, getActivity());
        adapter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBack();
            }
        });
        pager.setAdapter(adapter);
        pager.setCurrentItem(getArguments().getInt("position", 0));
        return pager;
    }
}
