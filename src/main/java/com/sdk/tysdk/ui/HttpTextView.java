/*
 * TextView that turns web addresses found in plain text into clickable spans with their own text
 * size. setUrlText scans with a regex and attaches a click span and a size span to each match. It
 * then enables link movement so taps reach the spans. Clicks go to the listener set by
 * setUrlClickListener, which is read at click time.
 */
package com.sdk.tysdk.ui;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 文字中的网址显示为可点击的链接，点击回调 UrlClickListener。
 */
public class HttpTextView extends TextView {

    private static final Pattern URL_PATTERN = Pattern.compile("(https?://|www\\.)[\\w\\-.~:/?#\\[\\]@!$&'()*+,;=%]+");

    private UrlClickListener mUrlClickListener;

    public HttpTextView(Context context) {
        super(context);
    }

    public HttpTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param linkTextSize 链接文字大小（px）
     */
    public void setUrlText(String text, int linkTextSize) {
        SpannableString ss = new SpannableString(text);
        Matcher m = URL_PATTERN.matcher(text);
        while (m.find()) {
            String found = m.group();
            final String url = found.startsWith("www.") ? "http://" + found : found;
            ss.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    // The listener is read on each click, so setting it after setUrlText still
                    // works; with none set, taps do nothing.
                    if (mUrlClickListener != null) {
                        mUrlClickListener.urlClick(url);
                    }
                }
            }, m.start(), m.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The size span covers the same range, so links can differ in size from the
            // surrounding text.
            ss.setSpan(new AbsoluteSizeSpan(linkTextSize), m.start(), m.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        setText(ss);
        // Without LinkMovementMethod the ClickableSpan would never receive touch events.
        setMovementMethod(LinkMovementMethod.getInstance());
    }

    public void setUrlClickListener(UrlClickListener listener) {
        mUrlClickListener = listener;
    }

    public interface UrlClickListener {
        void urlClick(String url);
    }
}
