/*
 * ImageView that lets a picture be zoomed between 1x and 4x, panned when zoomed, and toggled by
 * double tap. Three matrices work together. The base matrix fits the drawable into the padded
 * view, the supplementary matrix holds the user's zoom and pan, and the draw matrix combines them
 * and goes to setImageMatrix. Every gesture edits the supplementary matrix and then calls
 * applyMatrix, which clamps the image to the view edges. A new drawable or a new view size resets
 * both matrices.
 */
package com.sdk.tysdk.ui.pv;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * 看大图用的可缩放 ImageView：双指缩放（1~4 倍）、放大后拖动、双击放大/还原，单击触发 OnClickListener。
 */
public class PhotoView extends ImageView {

    private static final float MAX_SCALE = 4f;
    /**
     * Double tap goes to 2x from 1x, and back to 1x from any zoom above 1x.
     */
    private static final float DOUBLE_TAP_SCALE = 2f;

    private final Matrix mBaseMatrix = new Matrix();
    private final Matrix mSuppMatrix = new Matrix();
    private final Matrix mDrawMatrix = new Matrix();
    private final RectF mRect = new RectF();
    /**
     * Scratch array reused by getScale to read matrix entries without allocating.
     */
    private final float[] mValues = new float[9];
    private ScaleGestureDetector mScaleDetector;
    private GestureDetector mGestureDetector;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setScaleType(ScaleType.MATRIX);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float scale = getScale();
                float factor = detector.getScaleFactor();
                // The factor is clamped so the result stays within 1 to 4; for example, at 3x a
                // pinch factor of 1.5 becomes 4/3 and lands exactly on 4x.
                if (scale * factor > MAX_SCALE) {
                    factor = MAX_SCALE / scale;
                } else if (scale * factor < 1f) {
                    factor = 1f / scale;
                }
                // Scaling around the pinch focus keeps that point under the fingers; applyMatrix
                // then pulls the edges back into place.
                mSuppMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                applyMatrix();
                return true;
            }
        });
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Dragging at 1x is ignored, but returning true still consumes the event.
                if (getScale() > 1f) {
                    // Scroll distances are old minus new positions, so they are negated to move
                    // the image with the finger.
                    mSuppMatrix.postTranslate(-distanceX, -distanceY);
                    applyMatrix();
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                float target = getScale() > 1f ? 1f : DOUBLE_TAP_SCALE;
                // Dividing by the current scale makes the result land exactly on the target; for
                // example, from 1.6x the factor 0.625 returns to 1x.
                float factor = target / getScale();
                mSuppMatrix.postScale(factor, factor, e.getX(), e.getY());
                applyMatrix();
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // Single taps are confirmed only after the double-tap timeout, then go through
                // performClick to any OnClickListener.
                performClick();
                return true;
            }
        });
    }

    /**
     * Ignores scale types set from outside, so the MATRIX type from the constructor's super call
     * stays in effect.
     */
    @Override
    public void setScaleType(ScaleType scaleType) {
        // 始终用矩阵绘制
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // 父类构造期间调用时矩阵还未创建
        if (mSuppMatrix != null) {
            // Each new image starts fitted at 1x with no pan.
            resetMatrix();
        }
    }

    @Override
    protected boolean setFrame(int l, int t, int r, int b) {
        // A changed frame, such as the first layout or a resize, refits the image and drops any
        // zoom.
        boolean changed = super.setFrame(l, t, r, b);
        if (changed) {
            resetMatrix();
        }
        return changed;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The scale detector sees every event, and the gesture detector only sees them while no
        // pinch is active, so a pinch does not also scroll.
        mScaleDetector.onTouchEvent(event);
        if (!mScaleDetector.isInProgress()) {
            mGestureDetector.onTouchEvent(event);
        }
        // 放大时不让 ViewPager 翻页
        if (getParent() != null) {
            // The 1.01 margin allows for float rounding, so an image at about 1x still lets the
            // parent handle swipes.
            getParent().requestDisallowInterceptTouchEvent(getScale() > 1.01f);
        }
        // Always true, so this view keeps receiving the whole touch sequence.
        return true;
    }

    private float getScale() {
        mSuppMatrix.getValues(mValues);
        // Reads only the X scale; the supplementary matrix is only ever scaled uniformly and
        // translated, so this entry equals the zoom.
        return mValues[Matrix.MSCALE_X];
    }

    /**
     * 图片按 FIT_CENTER 放入控件，并清除缩放
     */
    private void resetMatrix() {
        // Both matrices are reset even when nothing can be fitted, which leaves an identity base.
        mSuppMatrix.reset();
        mBaseMatrix.reset();
        Drawable d = getDrawable();
        int vw = getWidth() - getPaddingLeft() - getPaddingRight();
        int vh = getHeight() - getPaddingTop() - getPaddingBottom();
        // Drawables without an intrinsic size, such as plain colors, report -1 and are left
        // unfitted.
        if (d != null && vw > 0 && vh > 0 && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0) {
            // Example: a 1000x500 image in a 500x500 area scales by 0.5 to 500x250 and is centered
            // with a 125 px top offset.
            mBaseMatrix.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
                    new RectF(0, 0, vw, vh), Matrix.ScaleToFit.CENTER);
        }
        applyMatrix();
    }

    /**
     * 限制平移：图片比控件小的方向居中，大的方向不露出空白
     */
    private void applyMatrix() {
        // The draw matrix is rebuilt with the base fit applied first and the user's zoom and pan
        // after it.
        mDrawMatrix.set(mBaseMatrix);
        mDrawMatrix.postConcat(mSuppMatrix);
        Drawable d = getDrawable();
        if (d != null) {
            // Maps the drawable bounds to find where the image lands on screen before clamping.
            mRect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            mDrawMatrix.mapRect(mRect);
            int vw = getWidth() - getPaddingLeft() - getPaddingRight();
            int vh = getHeight() - getPaddingTop() - getPaddingBottom();
            float dx = fix(mRect.left, mRect.right, vw);
            float dy = fix(mRect.top, mRect.bottom, vh);
            // The correction is added to the supplementary matrix too, so the clamped position
            // carries into the next gesture.
            mSuppMatrix.postTranslate(dx, dy);
            mDrawMatrix.postTranslate(dx, dy);
        }
        setImageMatrix(mDrawMatrix);
    }

    /**
     * Returns the shift along one axis. A 100 px image from 0 in a 300 px view is smaller than the
     * view, so it gets 100 and is centered. An image from 20 to 420 gets -20, which closes the gap
     * at the start. An image from -50 to 350 already covers the view and gets 0.
     */
    private static float fix(float start, float end, int size) {
        float length = end - start;
        if (length <= size) {
            return (size - length) / 2 - start;
        }
        if (start > 0) {
            return -start;
        }
        if (end < size) {
            return size - end;
        }
        return 0;
    }
}
