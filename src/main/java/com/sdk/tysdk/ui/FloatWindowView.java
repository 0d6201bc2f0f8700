/*
 * Shows the floating ball icon, with one message label on its left and one on its right, in a
 * frame layout inflated from a resource layout. Callers switch between a left and a right style.
 * Each style moves the icon by a margin and puts the stored message text on the label for that
 * side. Callers also swap the icon image between a normal state and side arrows. Instances built
 * through getInstance share one static view.
 */
package com.sdk.tysdk.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sdk.tysdk.db.shareprefreneces.PreferencesUtils;
import com.sdk.tysdk.utils.FloatWindowUtils;
import com.sdk.tysdk.utils.Ry;

/**
 * 悬浮球布局
 */
public final class FloatWindowView extends FrameLayout {

	private ImageView mFloatIcon;
	private ImageView mYyyIcon;
	private Context mContext;
	private TextView tvFloatText;
	private TextView tvRightFloat;
	private String textContent;
	private boolean isShowLayout;
	/**
	 * One params object reused for every margin change on the icon.
	 */
	private RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
			ViewGroup.LayoutParams.WRAP_CONTENT,
			ViewGroup.LayoutParams.WRAP_CONTENT);

	private static FloatWindowView windowView;
	private final int tvRightBg;
	private final int tvLeftBg;
	private final int mLeftIconResId;
	private final int mRightIconResId;
	private final int mIconResId;
	private final int msgIconResId;
	private final int leftRedIcon;
	private final int rightRedIcon;

	private FloatWindowView(Context context) {
		this(context, null);
	}

	public FloatWindowView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public FloatWindowView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		mContext = context;
		int layoutId = Ry.layout.tysdkn_customview_float_window;
		int iconViewId = Ry.id.tysdkn_customview_float_window_icon;
		tvRightBg = Ry.drawable.tysdkn_tv_righte_bg;
		tvLeftBg = Ry.drawable.tysdkn_tv_left_bg;
		mLeftIconResId = Ry.drawable.tysdkn_pull_left_;
		mRightIconResId = Ry.drawable.tysdkn_pull_right_;
		mIconResId = Ry.drawable.tysdkn_floating_view_icon_norma;
		leftRedIcon = Ry.drawable.tysdkn_pull_left_red;
		rightRedIcon = Ry.drawable.tysdkn_pull_right_red;
		msgIconResId = Ry.drawable.tysdkn_floating_view_icon_norma_red;

		View inflate = LayoutInflater.from(context).inflate(layoutId, this);
		mFloatIcon = inflate.findViewById(iconViewId);
		mYyyIcon = inflate.findViewById(Ry.id.tysdkn_yyy_icon);
		tvFloatText = inflate
				.findViewById(Ry.id.tysdkn_float_tv_text);
		tvRightFloat = inflate
				.findViewById(Ry.id.tysdkn_float_right_tv_text);
	}


	/**
	 * Created on the first call with that call's context; later calls ignore their context and get
	 * the same view.
	 */
	public static FloatWindowView getInstance(Context context) {
		if (windowView == null) {
			windowView = new FloatWindowView(context);
		}
		return windowView;
	}

	private void showLeftOrRightSty(int visiblevalue, int showSecValue, int leftMargin) {
		// Concatenation turns a null setting into the text "null", so only the value "0" turns off
		// the styles and the message tip.
		if (("" + TYAppService.hover_button_text).equals("0")) {
			return;
		}
		
		// Margin is applied before the text check; the right style passes 180 pixels, the left
		// style 0.
		params.leftMargin = leftMargin;
		mFloatIcon.setLayoutParams(params);
		boolean isEmpty = TextUtils.isEmpty(textContent);
		// Left style (VISIBLE, GONE): with stored text the left label shows it on the left
		// background, otherwise it is hidden, and the right label is hidden either way. Right
		// style (GONE, VISIBLE) shows the text on the right label and always hides the left one.
		if (visiblevalue == View.VISIBLE) {
			if (!isEmpty) {
				tvFloatText.setText(textContent);
				tvFloatText.setBackgroundResource(tvLeftBg);
				tvFloatText.setVisibility(visiblevalue);
			} else {
				tvFloatText.setVisibility(View.GONE);
				params.leftMargin = 0;
			}
			tvRightFloat.setVisibility(showSecValue);
		} else {
			if (!isEmpty) {
				tvRightFloat.setText(textContent);
				tvRightFloat.setVisibility(showSecValue);
				tvRightFloat.setBackgroundResource(tvRightBg);
				tvFloatText.setVisibility(visiblevalue);
			} else {
				tvRightFloat.setVisibility(visiblevalue);
				params.leftMargin = 0;
			}
			tvFloatText.setVisibility(visiblevalue);
		}
	}

	public void hideNewMsgTip() {
		if (tvFloatText != null && tvRightFloat != null) {
			// With textContent cleared, later side switches show no label until showNewMsgTip
			// stores new text.
			textContent = "";
			tvFloatText.setVisibility(View.GONE);
			tvRightFloat.setVisibility(View.GONE);
			// The side comes from FloatWindowUtils, not from this view's own state.
			boolean leftDirection = FloatWindowUtils.isLeftDirection();
			if (leftDirection) {
				setLeftImageResource();
			} else {
				setRightImageResource();
			}
		}
	}

	public boolean isShowLayout() {
		return isShowLayout;
	}

	/**
	 * Normal icon at full opacity; each press calls this to undo the dim set by the hide timer.
	 */
	public void setImageResource() {
		if (mFloatIcon != null) {
			mFloatIcon.setImageResource(mIconResId);
			setAlpha(1F);
		}
	}

	public void setLeftImageResource() {
		if (mFloatIcon != null) {
			mFloatIcon.setImageResource(mLeftIconResId);
		}
	}

	public void setMargin(int leftMargin) {
		params.leftMargin = leftMargin;
		mFloatIcon.setLayoutParams(params);
	}

	public void setRightImageResource() {
		if (mFloatIcon != null) {
			mFloatIcon.setImageResource(mRightIconResId);
		}
	}

	public void setShowLayout(boolean isShowLayout) {
		this.isShowLayout = isShowLayout;
	}

	public void showLeftStyle() {
		showLeftOrRightSty(View.VISIBLE, View.GONE, 0);
	}

	public void showNewMsgTip(String text) {
		if (("" + TYAppService.hover_button_text).equals("0")) {
			return;
		}
		if (tvFloatText != null && tvRightFloat != null) {
			// Text goes on the left label only; a later showRightStyle moves it to the right
			// label.
			this.textContent = text;
			tvFloatText.setText(text);
			tvFloatText.setVisibility(View.VISIBLE);
			setImageResource();
		}
	}

	/**
	 * 隐藏浮球上的语音包功能icon
	 */
	public void showOrCloseYyyIcon() {
		// Both branches hide the icon, so it stays GONE whatever isFirst returns.
		boolean first = PreferencesUtils.isFirst(mContext);
		if (first) {
			mYyyIcon.setVisibility(View.GONE);
		} else {
			mYyyIcon.setVisibility(View.GONE);
		}
	}

	public void showRightStyle() {
		showLeftOrRightSty(View.GONE, View.VISIBLE, 180);
	}

}
