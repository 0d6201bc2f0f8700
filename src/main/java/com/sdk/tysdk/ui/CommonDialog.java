/*
 * A dialog built through a nested Builder, which fills a DialogParams holder with defaults and
 * setter overrides. create() constructs the dialog and apply() turns those params into the content
 * view, cancelability and window settings. Helpers find child views by id, and djs() runs a
 * once-per-second countdown on a text view that dismisses the dialog at zero.
 */
package com.sdk.tysdk.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.TextView;

import com.sdk.tysdk.utils.Ry;

public class CommonDialog extends Dialog {
	Handler mPermissioTipDJS;
	private View mDialogView;
	private static int xPosition, yPosition;
	public CommonDialog(Context context) {
		this(context, 0);
	}

	public CommonDialog(Context context, int theme) {
		super(context, theme);
	}

	/**
	 * 设置相关参数
	 */
	private void apply(Builder.DialogParams p) {
		// Exactly one of mView or mViewLayoutResId must be set. The setView overloads clear the
		// other, and a layout id of 0 with no view means nothing was chosen.
		if(p.mView == null && p.mViewLayoutResId == 0)
			throw new NullPointerException("请设置布局!!! 请检查是否有拷贝布局文件到项目中");
		
		if(p.mView == null)
			mDialogView = View.inflate(p.context, p.mViewLayoutResId, null);
		else
			mDialogView = p.mView;

		// 设置是否显示标题
		if (p.mNoTitle)
			requestWindowFeature(Window.FEATURE_NO_TITLE);

		// 设置Dialog显示的view
		if (!p.mNoTitle)
			setContentView(mDialogView);

		// 设置是否点击外部区域Dialog能否消失
		setCancelable(p.mCancelable);

		// 设置Dialog属性
		Window window = getWindow();
		window.setLayout(p.mWidth, p.mHeight);
		window.setGravity(p.mGravity);
		// An animation value of 0 means none was chosen, so the theme's window animations stay in
		// effect.
		if (p.mAnimation != 0) {
			window.setWindowAnimations(p.mAnimation); // 添加动画
		}
		if(p.mNoTitle)
			setContentView(mDialogView);
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
	}

	/**
	 * 设置事件
	 */
	public void onEvent() {
	}

	@Override
	public void onDetachedFromWindow() {

		super.onDetachedFromWindow();
	}

	@SuppressWarnings("hiding") // 不检查传入的参数导致编译器出现的waring
	public static class Builder {

		public static class DialogParams {

			public Context context;
			public int themeResId;
			public View mView;
			public int mViewLayoutResId;
			public int mWidth;
			public int mHeight;
			public int mAnimation;
			// 对齐方式
			public int mGravity;
			// true：点击外部区域Dialog消失
			public boolean mCancelable;
			// 是否显示标题
			public boolean mNoTitle;

			/**
			 * 构造时设置默认属性
			 */
			public DialogParams(Context context, int themeResId) {
				mWidth = LayoutParams.WRAP_CONTENT;
				mHeight = LayoutParams.WRAP_CONTENT;
				mAnimation = 0;
				mGravity = Gravity.CENTER;
				mCancelable = true;
				mNoTitle = false;
				this.context = context;
				this.themeResId = themeResId;
			}
		}

		private DialogParams P;

		public Builder(Context context) {
			this(context, Ry.style.tysdkn_dialog1);
		}

		public Builder(Context context, int themeResId) {
			P = new DialogParams(context, themeResId);
		}


		public Builder setView(View layout) {
			P.mView = layout;
			P.mViewLayoutResId = 0;
			return this;
		}

		public Builder setView(int layoutResId) {
			P.mView = null;
			P.mViewLayoutResId = layoutResId;
			return this;
		}

		public Builder setLayoutParams(int x,int y){
			xPosition=x;
			yPosition=y;
			return this;
		}


		public Builder setHeight(int height) {
			P.mHeight = height;
			return this;
		}

		public Builder setNoTitle(boolean noTitle) {
			P.mNoTitle = noTitle;
			return this;
		}

		public Builder setWidth(int width) {
			P.mWidth = width;
			return this;
		}

		public Builder showAnimation(int animation) {
			P.mAnimation = animation;
			return this;
		}

		public Builder setGravity(int gravity) {
			P.mGravity = gravity;
			return this;
		}

		public Builder setCancelable(boolean cancelable) {
			P.mCancelable = cancelable;
			return this;
		}

		/**
		 * 创建Dialog，并设置属性
		 */
		@SuppressLint("InlinedApi")
		@SuppressWarnings("deprecation")
		public CommonDialog create() {
			CommonDialog dialog = new CommonDialog(P.context, P.themeResId);
			dialog.apply(P); // 应用参数

			return dialog;
		}
	}

	/**
	 * The cast is unchecked, so the caller's target type decides T: a wrong type fails with
	 * ClassCastException at the assignment, and an unknown id yields null.
	 */
	public <T extends View> T getView(int id) {
		return (T) findViewById(id);
	}

	public void setOnClickListener(int viewId, View.OnClickListener listener) {
		View view = getView(viewId);
		view.setOnClickListener(listener);
	}

	public void setText(int viewId, String text) {
		TextView view = getView(viewId);
		view.setText(text);
	}

	/**
	 * djs() counts this instance field down from 10 and does not reset it.
	 */
	int djsCount = 10;

	/**
	 * The no-argument Handler binds to the calling thread's Looper, so djs() needs a Looper thread
	 * such as the UI thread.
	 */
	public void djs(final TextView textView) {
		if (textView == null) {
			return;
		}
		// Worked trace: the first message shows (10) at once, then one tick per second counts down
		// to (0). On that tick the queue is cleared and the dialog dismissed, the count drops to
		// -1, and one more tick is queued; it finds the dialog hidden and clears the queue.
		mPermissioTipDJS = new Handler() {
			public void handleMessage(Message msg) {
				if (CommonDialog.this.isShowing()) {
					textView.setText("拒绝" + "(" + djsCount + ")");
					if (djsCount == 0) {
						mPermissioTipDJS.removeCallbacksAndMessages(null);
						CommonDialog.this.dismiss();
					}
					djsCount--;
					sendEmptyMessageDelayed(0, 1000);
				} else {
					mPermissioTipDJS.removeCallbacksAndMessages(null);
				}
			}

		};
		mPermissioTipDJS.sendEmptyMessage(0);
	}
}
