/*
 * Clips drawing to the largest circle centred in the view and then lets ImageView draw inside it,
 * so the picture shows as a round avatar.
 */
package com.sdk.tysdk.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形头像。
 */
public class ImageViewPlus extends ImageView {

    /**
     * Reused on every draw and reset first, so circles from earlier sizes never pile up.
     */
    private final Path mPath = new Path();

    public ImageViewPlus(Context context) {
        super(context);
    }

    public ImageViewPlus(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        mPath.reset();
        // For a 100x80 view the circle is centred at (50, 40) with radius 40, so the shorter side
        // sets the diameter.
        mPath.addCircle(w / 2f, h / 2f, Math.min(w, h) / 2f, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(mPath);
        super.onDraw(canvas);
        canvas.restore();
    }
}
