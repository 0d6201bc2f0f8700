/*
 * Lets the user drag the wrapped list down to refresh or up to load more, sliding header and
 * footer tips in with it. dispatchTouchEvent turns finger movement into mOffset only while state
 * is INIT and the list is at the matching edge. A release past mTipHeight enters REFRESHING or
 * LOADING, holds the offset at the tip height and calls the listener. The caller must then call
 * refreshFinish or loadmoreFinish, which shows the result and returns to INIT after 500 ms. The
 * touch code, the animator and applyOffset all read and write mOffset.
 */
package com.sdk.tysdk.ui.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * 下拉刷新、上拉加载。内容是布局里的 PullableListView，头部与底部提示由本控件自己添加。
 * 刷新/加载结束时调用 refreshFinish / loadmoreFinish（SUCCEED 或 FAIL）。
 */
public class PullToRefreshLayout extends FrameLayout {

    /**
     * Result codes for the finish methods; any value other than SUCCEED shows the failure text.
     */
    public static final int SUCCEED = 0;
    public static final int FAIL = 1;

    /**
     * Pulling only starts in INIT, and each finish method acts only in its matching state.
     */
    private static final int INIT = 0;
    private static final int REFRESHING = 1;
    private static final int LOADING = 2;
    /** 手指移动距离与拉动距离之比 */
    private static final float RATIO = 2f;

    private int state = INIT;
    private OnRefreshListener mListener;
    /**
     * The first PullableListView child found after inflation; if there is none it stays null and
     * dragging does nothing.
     */
    private PullableListView mContent;
    private TextView mHead;
    private TextView mFoot;
    /**
     * Each tip's height in pixels (50 dp), which is also the pull distance needed to trigger a
     * refresh or load.
     */
    private int mTipHeight;
    /** 下拉为正，上拉为负 */
    private float mOffset;
    /**
     * The y of the previous event, so each MOVE applies only the change since the last one.
     */
    private float mLastY;
    /**
     * Set from the first MOVE that changes the offset until UP or CANCEL; while it is set, events
     * are consumed and the list never sees them.
     */
    private boolean mPulling;
    private ValueAnimator mAnimator;

    public PullToRefreshLayout(Context context) {
        super(context);
        init(context);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // Computed before createTip, which reads it as the tip height.
        mTipHeight = (int) (50 * context.getResources().getDisplayMetrics().density);
        mHead = createTip(context, Gravity.TOP);
        mFoot = createTip(context, Gravity.BOTTOM);
    }

    private TextView createTip(Context context, int gravity) {
        TextView tv = new TextView(context);
        tv.setGravity(Gravity.CENTER);
        tv.setTextColor(Color.GRAY);
        tv.setVisibility(View.INVISIBLE);
        // The header sits at the top of the frame and the footer at the bottom; applyOffset then
        // moves each a full tip height out of sight.
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, mTipHeight, gravity);
        tv.setLayoutParams(lp);
        return tv;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof PullableListView) {
                mContent = (PullableListView) getChildAt(i);
                break;
            }
        }
        // Added after the inflated children, so the tips draw above the list.
        addView(mHead);
        addView(mFoot);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mListener = listener;
    }

    /**
     * 刷新结束，result 为 SUCCEED 或 FAIL
     */
    public void refreshFinish(int result) {
        // Ignored unless a refresh is in progress, so a late or repeated call cannot disturb an
        // idle state or a load.
        if (state != REFRESHING) {
            return;
        }
        mHead.setText(result == SUCCEED ? "刷新成功" : "刷新失败");
        finishLater();
    }

    /**
     * 加载结束，result 为 SUCCEED 或 FAIL
     */
    public void loadmoreFinish(int result) {
        if (state != LOADING) {
            return;
        }
        mFoot.setText(result == SUCCEED ? "加载成功" : "加载失败");
        finishLater();
    }

    /**
     * Waits 500 ms so the result text stays readable, then allows pulling again and slides back to
     * rest.
     */
    private void finishLater() {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                state = INIT;
                animateTo(0);
            }
        }, 500);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getY();
                mPulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Finger movement is halved, so a 100 px drag moves the list 50 px.
                float dy = (ev.getY() - mLastY) / RATIO;
                // Updated even when no pull happens, so a pull that starts partway through a
                // gesture does not jump by the earlier movement.
                mLastY = ev.getY();
                // While a refresh or load is running, moves go straight to the list.
                if (state != INIT || mContent == null) {
                    break;
                }
                // A pull already under way keeps its direction and is clamped at 0: mOffset 20
                // with dy -30 gives max(0, -10) = 0, never a pull-up. A new pull starts only when
                // the list reports it is at that edge.
                if (mOffset > 0 || (mOffset == 0 && dy > 0 && mContent.canPullDown())) {
                    mOffset = Math.max(0, mOffset + dy);
                } else if (mOffset < 0 || (mOffset == 0 && dy < 0 && mContent.canPullUp())) {
                    mOffset = Math.min(0, mOffset + dy);
                } else {
                    break;
                }
                if (!mPulling) {
                    // 开始拉动：取消列表已收到的按下，不再当作点击或滚动
                    mPulling = true;
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(cancel);
                    cancel.recycle();
                }
                // A running return animation would overwrite mOffset on its next frame, so it is
                // stopped as soon as the finger takes over.
                if (mAnimator != null) {
                    mAnimator.cancel();
                }
                applyOffset(mOffset);
                // Returns without calling super, so the list never receives moves during a pull.
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A tap or normal scroll never set mPulling, so it falls through to the list.
                if (!mPulling) {
                    break;
                }
                mPulling = false;
                // With a 150 px tip, a 160 px pull starts a refresh and a 140 px pull springs back
                // to 0.
                if (state == INIT && mOffset >= mTipHeight) {
                    state = REFRESHING;
                    mHead.setText("正在刷新...");
                    // Keeps the list pulled open by exactly one tip height until the caller
                    // finishes.
                    animateTo(mTipHeight);
                    if (mListener != null) {
                        mListener.onRefresh(this);
                    }
                } else if (state == INIT && mOffset <= -mTipHeight) {
                    state = LOADING;
                    mFoot.setText("正在加载...");
                    animateTo(-mTipHeight);
                    if (mListener != null) {
                        mListener.onLoadMore(this);
                    }
                } else if (state == INIT) {
                    animateTo(0);
                }
                return true;
        }
        // Other actions, such as a second finger, are swallowed while a pull is in progress.
        if (mPulling) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Animates mOffset from its current value to target over 200 ms, cancelling any earlier
     * animation so two never compete for mOffset.
     */
    private void animateTo(float target) {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        mAnimator = ValueAnimator.ofFloat(mOffset, target);
        mAnimator.setDuration(200);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mOffset = (Float) animation.getAnimatedValue();
                applyOffset(mOffset);
            }
        });
        mAnimator.start();
    }

    private void applyOffset(float offset) {
        if (mContent != null) {
            mContent.setTranslationY(offset);
        }
        // The tips follow the drag only while the finger is down; during animations they keep the
        // refreshing, loading or result text set elsewhere.
        if (mPulling) {
            mHead.setText(offset >= mTipHeight ? "释放立即刷新" : "下拉刷新");
            mFoot.setText(-offset >= mTipHeight ? "释放立即加载" : "上拉加载更多");
        }
        mHead.setVisibility(offset > 0 ? View.VISIBLE : View.INVISIBLE);
        // The header starts at -mTipHeight: at offset 0 it sits just above the view and is hidden,
        // and at mTipHeight it is fully shown above the moved list.
        mHead.setTranslationY(offset - mTipHeight);
        mFoot.setVisibility(offset < 0 ? View.VISIBLE : View.INVISIBLE);
        // The footer mirrors the header from below.
        mFoot.setTranslationY(mTipHeight + offset);
    }

    /**
     * Called once for each pull that triggers; every call needs a matching refreshFinish or
     * loadmoreFinish to leave REFRESHING or LOADING.
     */
    public interface OnRefreshListener {
        void onRefresh(PullToRefreshLayout pullToRefreshLayout);

        void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
    }
}
