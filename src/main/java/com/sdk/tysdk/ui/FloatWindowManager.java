/*
 * Puts a floating ball view in its own window and runs its behaviour through touch events and
 * delayed messages on the main looper. Adding the view starts a countdown that snaps the ball to a
 * left or right style. A second countdown then dims it. A press cancels both, and after a short
 * delay the ball follows the finger. On release the ball is pinned to the left or right screen
 * edge, and if the finger moved, the countdown starts again. The layout params, the side flag and
 * the activation flag are shared by onTouch and handleMessage.
 */
package com.sdk.tysdk.ui;

import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.sdk.tysdk.interfaces.NotifyFloatListener;

/**
 * 悬浮球窗口
 */
public final class FloatWindowManager implements View.OnTouchListener,
		Handler.Callback {

	public NotifyFloatListener floatListener;
	/**
	 * Window position saved on ACTION_DOWN and compared on ACTION_UP to decide whether the gesture
	 * was a drag.
	 */
	private Point mOldPoint = new Point();
	private FloatWindowView mWindowView;
	private Context mContext;
	private final WindowManager mWindowManager;
	private final WindowManager.LayoutParams mLayoutParams;
	private final Handler mHandler;
	// 悬浮球自动贴边的时间
	private static final int MAX_ADSORB_EDGE_TIMEOUT = TYAppService.float_shake_time * 1000;
	// 悬浮球自动隐藏的时间
	private static final int MAX_SHOW_TIMEOUT = 3000;
	/**
	 * Least change in pixels of window x or y between press and release for the release to count
	 * as a drag and be consumed instead of a click.
	 */
	private static final int MAX_OFFSET = 5;
	// 按下后允许拖动悬浮球的延迟时间
	private static final int MAX_START_MOVE_TIMEOUT = 100;
	private static final int MSG_HIDE_FLOAT_WINDOW = 0;
	private static final int MSG_ADSORB_FLOAT_WINDOW = 1;
	private static final int MSG_START_MOVE_WINDOW = 2;
	private static final String TAG = "FloatWindowManager";
	/**
	 * Cleared when the ball snaps or dims, and set again after a drag or when isActivated() is
	 * read.
	 */
	private volatile boolean isActivated = true;
	private volatile boolean isAddedWindow = false;
	private volatile boolean isCanMove = false;
	/**
	 * 用于判断当前浮球是否在左侧
	 */
	private boolean isLeftOrRight = true;

	/**
	 * Zero-length array used only as the monitor guarding view add and remove together with
	 * isAddedWindow.
	 */
	private byte[] mLock = new byte[0];

	/**
	 * Raw screen coordinates of press and release; any difference at all, even below MAX_OFFSET,
	 * restarts the snap countdown.
	 */
	private float downX;
	private float downY;
	private float upX;
	private float upY;

	public FloatWindowManager(Context context, WindowManager windowManager) {
		mContext = context;
		mWindowManager = windowManager;
		mLayoutParams = new WindowManager.LayoutParams();
		// Bound to the main looper, so handleMessage runs on the main thread whatever thread
		// builds this manager.
		mHandler = new Handler(Looper.getMainLooper(), this);
		initWindowManagerValues();
	}

	/**
	 * 用于添加悬浮球
	 * 
	 * @param windowView
	 */
	public void addWindowView(FloatWindowView windowView) {
		addWindowView(windowView, MAX_ADSORB_EDGE_TIMEOUT);
	}

	/**
	 * 用于添加悬浮球,并设置悬浮球吸附的延迟时间
	 * 
	 * @param windowView
	 * @param window_wait_delay
	 */
	public void addWindowView(FloatWindowView windowView,
			long window_wait_delay) {
		synchronized (mLock) {
			mWindowView = windowView;
			mWindowView.setOnTouchListener(this);
			// handleMessage dereferences mWindowView, so this must run before any snap message is
			// delivered, including one from notifyFloat.
			mWindowManager.addView(mWindowView, mLayoutParams);
			isAddedWindow = true;
		}
		Message message = mHandler.obtainMessage(MSG_ADSORB_FLOAT_WINDOW);
		mHandler.sendMessageDelayed(message, window_wait_delay);
	}

	/**
	 * 用于清楚所有的延迟消息
	 */
	public void clearAllMessage() {
		// Cancels only the snap and dim timers; a pending start-move message stays queued.
		mHandler.removeMessages(MSG_ADSORB_FLOAT_WINDOW);
		mHandler.removeMessages(MSG_HIDE_FLOAT_WINDOW);
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case MSG_ADSORB_FLOAT_WINDOW: {
			isActivated = false;
			// Any x above zero counts as the right side, so after a release that set x to the
			// right edge the ball takes the right arrow and style, while x of 0 takes the left.
			if (mLayoutParams.x > 0) {
				mWindowView.setRightImageResource();
				FloatWindowView.getInstance(mContext).showRightStyle();
				isLeftOrRight = false;
			} else {
				FloatWindowView.getInstance(mContext).showLeftStyle();
				mWindowView.setLeftImageResource();
				isLeftOrRight = true;
			}
			// Drops copies queued by overlapping calls before arming the dim timer for 3000 ms.
			mHandler.removeMessages(MSG_ADSORB_FLOAT_WINDOW);
			mHandler.removeMessages(MSG_HIDE_FLOAT_WINDOW);
			Message message = mHandler.obtainMessage(MSG_HIDE_FLOAT_WINDOW);
			mHandler.sendMessageDelayed(message, MAX_SHOW_TIMEOUT);
		}
			break;
		case MSG_HIDE_FLOAT_WINDOW: {
			// Dims to 70% opacity; setImageResource on the next press restores full opacity.
			mWindowView.setAlpha(0.7F);
			isActivated = false;
		}
			break;

		case MSG_START_MOVE_WINDOW: {
			// Only now does ACTION_MOVE reposition the window, so a press must last 100 ms before
			// the ball follows the finger.
			isCanMove = true;
		}
			break;
		}
		return true;
	}

	/**
	 * Anchors the window top-left so x and y are offsets from that corner; the ball starts at the
	 * left edge a quarter of the way down, e.g. y = 480 on a 1920-pixel-high display.
	 * FLAG_NOT_FOCUSABLE leaves key input to the windows behind.
	 */
	void initWindowManagerValues() {
		DisplayMetrics dm = new DisplayMetrics();
		mWindowManager.getDefaultDisplay().getMetrics(dm);
		int screenHeight = dm.heightPixels;
		mLayoutParams.type = WindowManager.LayoutParams.LAST_APPLICATION_WINDOW;
		mLayoutParams.format = PixelFormat.TRANSLUCENT;
		mLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
				| WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
		mLayoutParams.gravity = Gravity.LEFT | Gravity.TOP;
		mLayoutParams.x = 0;
		mLayoutParams.y = screenHeight / 4;
		mLayoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
		mLayoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
	}

	/**
	 * Read-and-reset: returns the previous flag and sets it true, so a second call right after
	 * returns true.
	 */
	public final boolean isActivated() {
		boolean wasActivated = isActivated;
		this.isActivated = true;
		return wasActivated;
	}

	public boolean isAddedWindow() {
		return this.isAddedWindow;
	}

	public boolean isLeftOrRight() {
		return this.isLeftOrRight;
	}

	/**
	 * 调用悬浮球吸附方法
	 */
	public void notifyFloat() {
		// If a snap is already queued, the first one handled removes the other.
		Message message = mHandler.obtainMessage(MSG_ADSORB_FLOAT_WINDOW);
		mHandler.sendMessageDelayed(message, MAX_ADSORB_EDGE_TIMEOUT);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {

		case MotionEvent.ACTION_DOWN: {
			mHandler.removeMessages(MSG_ADSORB_FLOAT_WINDOW);
			mHandler.removeMessages(MSG_HIDE_FLOAT_WINDOW);
			mHandler.removeMessages(MSG_START_MOVE_WINDOW);
			mHandler.sendEmptyMessageDelayed(MSG_START_MOVE_WINDOW,
					MAX_START_MOVE_TIMEOUT);
			mOldPoint.x = mLayoutParams.x;
			mOldPoint.y = mLayoutParams.y;
			mWindowView.setImageResource();
			downX = event.getRawX();
			downY = event.getRawY();
		}
			break;

		case MotionEvent.ACTION_MOVE: {
			if (!isCanMove) {
				break;
			}
			// Centres the ball under the finger using half its measured size.
			int baseX = v.getMeasuredWidth() / 2;
			int baseY = v.getMeasuredHeight() / 2;
			mLayoutParams.x = (int) event.getRawX() - baseX;
			mLayoutParams.y = (int) event.getRawY() - baseY;
			mWindowManager.updateViewLayout(mWindowView, mLayoutParams);
			DisplayMetrics dm = new DisplayMetrics();
			mWindowManager.getDefaultDisplay().getMetrics(dm);
			int screenWidth = dm.widthPixels;
			// Side is judged from x plus a quarter of the view width; on a 1080-pixel screen with
			// a 100-pixel view, x = 515 gives 540 and counts as left, x = 516 as right.
			if (mLayoutParams.x + baseX / 2 <= (screenWidth / 2)) {
				FloatWindowView.getInstance(mContext).showLeftStyle();
				isLeftOrRight = true;
			} else {
				FloatWindowView.getInstance(mContext).showRightStyle();
				isLeftOrRight = false;
			}
			if (mWindowView != null) {// 每次移动浮球时都动态在底层执行一次开关判断
				mWindowView.showOrCloseYyyIcon();
			}
		}
			break;

		case MotionEvent.ACTION_UP: {
			upX = event.getRawX();
			upY = event.getRawY();
			float distanceX = Math.abs(upX - downX);
			float distanceY = Math.abs(upY - downY);
			if (distanceX != 0 || distanceY != 0) {
				// 用户移动悬浮球之后，启动新的吸附倒计时
				Message message = mHandler
						.obtainMessage(MSG_ADSORB_FLOAT_WINDOW);
				mHandler.sendMessageDelayed(message, MAX_ADSORB_EDGE_TIMEOUT);
			}
			mHandler.removeMessages(MSG_START_MOVE_WINDOW);
			isCanMove = false;
			DisplayMetrics dm = new DisplayMetrics();
			mWindowManager.getDefaultDisplay().getMetrics(dm);
			int screenWidth = dm.widthPixels;
			int baseX = v.getMeasuredWidth();
			// Here the view's centre decides the edge: with a 1080-pixel screen and a 100-pixel
			// view, x = 490 snaps to 0 and x = 491 to the right.
			if (mLayoutParams.x + baseX / 2 <= (screenWidth / 2)) {
				mLayoutParams.x = 0;
			} else {
				// The larger of the two screen dimensions is at least screenWidth, and
				// handleMessage reads any x above zero as the right side.
				mLayoutParams.x = Math.max(screenWidth, dm.heightPixels);
			}
			mWindowManager.updateViewLayout(mWindowView, mLayoutParams);
			int offsetX = Math.abs(mOldPoint.x - mLayoutParams.x);
			int offsetY = Math.abs(mOldPoint.y - mLayoutParams.y);
			// 位置已改变
			if (offsetX >= MAX_OFFSET || offsetY >= MAX_OFFSET) {
				isActivated = true;
			}
			// Returning true consumes the release so the click listener does not fire. The offset
			// is measured after snapping, so a press that ends back on the same edge and height
			// returns false and acts as a click.
			return offsetX >= MAX_OFFSET || offsetY >= MAX_OFFSET;
		}
		}

		return false;
	}
	
	/**
	 * 用于删除悬浮球
	 * 
	 * @param windowView
	 */
	public void removeWindowView(View windowView) {
		synchronized (mLock) {
			// Snap and dim messages already queued are not cancelled here; clearAllMessage cancels
			// them.
			mWindowManager.removeView(windowView);
			isAddedWindow = false;
		}
	}

	/**
	 * 设置悬浮球点击事件
	 * 
	 * @param listener
	 */
	public void setOnClickListener(View.OnClickListener listener,
			NotifyFloatListener suspendListener) {
		// Does nothing unless the view has been added and a listener is given, so call it after
		// addWindowView.
		if (mWindowView != null && suspendListener != null) {
			this.floatListener = suspendListener;
			mWindowView.setOnClickListener(listener);
			mWindowView.showOrCloseYyyIcon();
		}
	}
}
