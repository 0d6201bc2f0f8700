/*
 * View that plays a GIF from a raw resource with android.graphics.Movie. setMovieResource decodes
 * the stream and resets the start time. onMeasure sizes the view to the movie. onDraw picks the
 * frame from elapsed time, scales it to fit, centers it and schedules the next frame while the
 * view is visible.
 */
package com.sdk.tysdk.ui.anim;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.io.InputStream;

/**
 * 播放 raw 目录下的 GIF 资源（android.graphics.Movie）。
 */
public class GifView extends View {

    private Movie mMovie;
    private long mMovieStart;

    public GifView(Context context) {
        this(context, null);
    }

    public GifView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Movie 不支持硬件加速
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    public void setMovieResource(int rawResId) {
        InputStream is = getResources().openRawResource(rawResId);
        // A stream that is not a GIF gives a null Movie; measure then falls back to the default
        // and draw does nothing.
        mMovie = Movie.decodeStream(is);
        try {
            is.close();
        } catch (Exception e) {
        }
        // Zero means not started, so the next draw starts playback from the first frame.
        mMovieStart = 0;
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mMovie == null || mMovie.width() <= 0 || mMovie.height() <= 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        // resolveSize keeps the movie size unless the spec forces or limits it; for example, a 200
        // px wide GIF in an AT_MOST 150 spec measures 150.
        setMeasuredDimension(resolveSize(mMovie.width(), widthMeasureSpec),
                resolveSize(mMovie.height(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mMovie == null || mMovie.width() <= 0 || mMovie.height() <= 0) {
            return;
        }
        long now = SystemClock.uptimeMillis();
        if (mMovieStart == 0) {
            mMovieStart = now;
        }
        int duration = mMovie.duration();
        // A single-frame GIF can report duration 0; using 1000 instead avoids a division by zero
        // in the modulo below.
        if (duration <= 0) {
            duration = 1000;
        }
        // Example: 2500 ms after start with a 1000 ms movie, the frame time is 500.
        mMovie.setTime((int) ((now - mMovieStart) % duration));
        // 缩放到控件大小并居中
        float scale = Math.min((float) getWidth() / mMovie.width(), (float) getHeight() / mMovie.height());
        canvas.save();
        canvas.translate((getWidth() - mMovie.width() * scale) / 2f, (getHeight() - mMovie.height() * scale) / 2f);
        canvas.scale(scale, scale);
        mMovie.draw(canvas, 0, 0);
        canvas.restore();
        // A redraw is requested only while visible, so a hidden view stops animating until it is
        // invalidated again.
        if (getVisibility() == View.VISIBLE) {
            postInvalidateOnAnimation();
        }
    }
}
