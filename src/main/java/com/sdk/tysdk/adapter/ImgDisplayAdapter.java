/*
 * Pages through a list of image urls, building one PhotoView for each page the pager asks for,
 * starting its load through HttpUtils and adding it to the container. destroyItem removes that
 * same view. Each page view is also its key object, which is why isViewFromObject compares by
 * identity. Page taps go to the listener set through setOnClickListener.
 */
package com.sdk.tysdk.adapter;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.sdk.tysdk.ui.pv.PhotoView;
import com.sdk.tysdk.utils.HttpUtils;

import java.util.List;

public class ImgDisplayAdapter extends PagerAdapter {

    List<String> list;
    Activity mActivity;
    /**
     * Read at tap time, so a listener set after pages already exist still receives their taps.
     */
    View.OnClickListener mOnClickListener;
    public ImgDisplayAdapter(List<String> list,Activity activity){
        this.list=list;
        mActivity=activity;
    }
    /**
     * The object is the PhotoView returned by instantiateItem, so the cast holds.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        //删除
        container.removeView((View) object);

    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        //增添的图片的显示
        PhotoView imageView=new PhotoView(mActivity);
        //设置图片
        HttpUtils.onNetAcition(imageView,list.get(position), 2);
        // The view must be added before it is returned; the pager only displays views that are
        // children of the container.
        container.addView(imageView);
        //点击事件
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnClickListener!=null)
                    mOnClickListener.onClick(v);
            }
        });
        //返回显示
        return imageView;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view==object;
    }



    //图片点击事件

    public void setOnClickListener(View.OnClickListener onClickListener){
        this.mOnClickListener=onClickListener;
    }
}
