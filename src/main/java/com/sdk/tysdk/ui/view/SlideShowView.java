/*
 * Rebuilds its item list on every attach from the init bean held in TYAppService.sNewInitSdkBean,
 * so that bean must be set before the view is attached for anything to show. While attached, the
 * view cycles the images through mNext and removes that callback on detach. A tap opens the
 * current item's httpurl and title through TYActivity.newInstance.
 */
package com.sdk.tysdk.ui.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.sdk.tysdk.bean.NewInitSdkBean;
import com.sdk.tysdk.ui.TYActivity;
import com.sdk.tysdk.ui.TYAppService;
import com.sdk.tysdk.utils.HttpUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 退出弹窗顶部的轮播图：依次显示初始化配置 backconfig 里带图片的项，每 3 秒换一张，
 * 点击在用户中心打开该项的网址（需先设置 mActivity）。
 */
public class SlideShowView extends FrameLayout {

    private static final long INTERVAL = 3000;

    /**
     * Public and set by the caller; while it is null, taps are ignored.
     */
    public Activity mActivity;

    private final ImageView mImageView;
    /**
     * Holds only entries with a non-empty imgurl, so mIndex always points at something
     * displayable.
     */
    private final List<NewInitSdkBean.IndexconfigBean> mItems = new ArrayList<>();
    private int mIndex;

    /**
     * Reposts itself only while there are two or more items; with a single item the first image
     * stays and the loop stops.
     */
    private final Runnable mNext = new Runnable() {
        @Override
        public void run() {
            if (mItems.size() > 1) {
                // Wraps around, so with 3 items the index runs 0, 1, 2, 0.
                mIndex = (mIndex + 1) % mItems.size();
                showCurrent();
                postDelayed(this, INTERVAL);
            }
        }
    };

    public SlideShowView(Context context) {
        this(context, null);
    }

    public SlideShowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mImageView = new ImageView(context);
        mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(mImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mImageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mActivity == null || mItems.isEmpty()) {
                    return;
                }
                NewInitSdkBean.IndexconfigBean item = mItems.get(mIndex);
                TYActivity.newInstance(mActivity, item.httpurl, item.title);
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Cleared first, so re-attaching does not duplicate entries and picks up the latest
        // config.
        mItems.clear();
        NewInitSdkBean initBean = TYAppService.sNewInitSdkBean;
        if (initBean != null && initBean.backconfig != null) {
            for (NewInitSdkBean.IndexconfigBean item : initBean.backconfig) {
                if (item != null && !TextUtils.isEmpty(item.imgurl)) {
                    mItems.add(item);
                }
            }
        }
        // Each attach starts again from the first image.
        mIndex = 0;
        if (!mItems.isEmpty()) {
            showCurrent();
            postDelayed(mNext, INTERVAL);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Drops the pending advance, so it never runs after detach.
        removeCallbacks(mNext);
        super.onDetachedFromWindow();
    }

    private void showCurrent() {
        // Loads the current item's image into the single ImageView through HttpUtils.onNetAcition.
        HttpUtils.onNetAcition(mImageView, mItems.get(mIndex).imgurl, 1);
    }
}
