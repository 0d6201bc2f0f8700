/*
 * Draws the current user's uid as a faint, tilted watermark. Each onDraw reads the uid from
 * TYAppService.tyuserinfo, or from TRCore.tianyuyou_uid when no user is set, and makes it this
 * view's text. The text is drawn semi-transparent grey and turned about the view's centre.
 * onMeasure adds fixed extra height to the view.
 */
package com.sdk.tysdk.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.sdk.tysdk.bean.TYUserInfo;
import com.tygrm.sdk.core.TRCore;

/**
 * 自定义水印View
 */
public class WaterMarkText extends TextView {
    public WaterMarkText(Context context) {
        this(context, null);
    }

    public WaterMarkText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WaterMarkText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setGravity(Gravity.CENTER);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
        canvas.translate(getCompoundPaddingLeft(), getExtendedPaddingTop());
        // 330 degrees turns the text 30 degrees counter-clockwise about the view's centre.
        canvas.rotate(330, getWidth() / 2.0F, getHeight() / 2.0F);
        TYUserInfo tyuserinfo = TYAppService.tyuserinfo;
        setTextColor(Color.parseColor("#66999999"));
        String text = tyuserinfo != null ? tyuserinfo.getUid() + "" : TRCore.tianyuyou_uid;
        setText(text);
        super.onDraw(canvas);
        canvas.restore();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        // Adds a fixed 80 pixels to the measured height, so a height of 40 becomes 120.
        int height = getMeasuredHeight() + 80;
        //强制值
        setMeasuredDimension(width, height);
    }

    private int mDegree;

    public void setDegree(int degree) {
        this.mDegree = degree;
    }
}
