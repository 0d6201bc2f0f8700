/*
 * Adapter that shows each selected photo, held as a local file path in a raw List, as an 80 dp
 * high center-cropped thumbnail row. getView reuses an ImageView when given one and decodes the
 * file at reduced size on every bind.
 */
package com.sdk.tysdk.ui;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.sdk.tysdk.utils.DimensionUtil;

import java.util.List;

/**
 * 多图上传选择框里的已选图片（本地路径）缩略图。
 */
public class SeletePhotAdapter extends BaseAdapter {

    private List photos;
    private Activity mActivity;

    public SeletePhotAdapter(List photos, Activity activity) {
        this.photos = photos;
        this.mActivity = activity;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, but getItem and getView still need a non-null list.
        return photos == null ? 0 : photos.size();
    }

    @Override
    public Object getItem(int position) {
        return photos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView;
        // Any recycled view that is an ImageView is reused as is; other views are replaced by a
        // new one with the fixed layout.
        if (convertView instanceof ImageView) {
            imageView = (ImageView) convertView;
        } else {
            imageView = new ImageView(mActivity);
            int size = DimensionUtil.dip2px(mActivity, 80);
            imageView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, size));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // inSampleSize 4 keeps every fourth pixel in each direction, so a 4000x3000 photo loads as
        // 1000x750, about a sixteenth of the memory.
        options.inSampleSize = 4;
        // String.valueOf accepts any element type; an unreadable path makes decodeFile return
        // null, which leaves the view empty.
        imageView.setImageBitmap(BitmapFactory.decodeFile(String.valueOf(photos.get(position)), options));
        return imageView;
    }
}
