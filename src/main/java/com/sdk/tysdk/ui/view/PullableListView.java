/*
 * Tells PullToRefreshLayout whether the list is at its top or bottom edge, so a pull may start
 * there; an empty list allows both directions.
 */
package com.sdk.tysdk.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * PullToRefreshLayout 里的列表：到顶时可下拉刷新，到底时可上拉加载。
 */
public class PullableListView extends ListView {

    public PullableListView(Context context) {
        super(context);
    }

    public PullableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean canPullDown() {
        if (getCount() == 0) {
            return true;
        }
        // At the top only when item 0 is shown and its top is not scrolled above the top padding.
        return getFirstVisiblePosition() == 0 && getChildCount() > 0
                && getChildAt(0).getTop() >= getPaddingTop();
    }

    public boolean canPullUp() {
        if (getCount() == 0) {
            return true;
        }
        int last = getLastVisiblePosition();
        // The last adapter item must be visible, and its bottom must fit inside the bottom
        // padding.
        if (last != getCount() - 1) {
            return false;
        }
        int childCount = getChildCount();
        return childCount > 0 && getChildAt(childCount - 1).getBottom() <= getHeight() - getPaddingBottom();
    }
}
