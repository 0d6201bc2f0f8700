/*
 * Turns a numeric password field into a row of six boxes, with one filled dot for each digit
 * typed. The constructor limits input to six digits and turns off the cursor and long-press, and
 * onDraw reads the current text length on every redraw. The field's own text is never drawn,
 * because super.onDraw is not called.
 */
package com.sdk.tysdk.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 6 位数字支付密码输入框：画 6 个格子，已输入的位显示圆点。
 */
public class PasswordEditText extends EditText {

    private static final int LENGTH = 6;
    private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mDotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();

    public PasswordEditText(Context context) {
        this(context, null);
    }

    public PasswordEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        // The length filter keeps the text at six characters at most, so count in onDraw never
        // exceeds the number of boxes.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(LENGTH)});
        setCursorVisible(false);
        setLongClickable(false);
        float density = getResources().getDisplayMetrics().density;
        mBorderPaint.setStyle(Paint.Style.STROKE);
        // One dp in pixels; onDraw also uses this width to inset the boxes.
        mBorderPaint.setStrokeWidth(density);
        mBorderPaint.setColor(Color.parseColor("#CCCCCC"));
        mDotPaint.setStyle(Paint.Style.FILL);
        mDotPaint.setColor(Color.parseColor("#333333"));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float stroke = mBorderPaint.getStrokeWidth();
        // Half the stroke is inset on each side so the edge lines are not clipped; for example, a
        // 301 px width with a 1 px stroke gives 50 px cells starting at 0.5.
        float cell = (getWidth() - stroke) / LENGTH;
        float height = getHeight() - stroke;
        int count = getText() == null ? 0 : getText().length();
        for (int i = 0; i < LENGTH; i++) {
            float left = stroke / 2 + i * cell;
            mRect.set(left, stroke / 2, left + cell, stroke / 2 + height);
            canvas.drawRect(mRect, mBorderPaint);
            if (i < count) {
                // The dot radius is an eighth of the smaller cell side, so a 50x40 cell gets a
                // radius of 5.
                canvas.drawCircle(mRect.centerX(), mRect.centerY(), Math.min(cell, height) / 8, mDotPaint);
            }
        }
    }
}
