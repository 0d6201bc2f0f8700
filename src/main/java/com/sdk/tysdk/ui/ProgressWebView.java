/*
 * Draws a centred animated GIF loading indicator over a WebView's content and hands page events to
 * ReWebChomeClient. Titles and file-chooser requests from that client go to callbacks set from
 * outside. Titles go through setOnTitleGet. File requests go through setWebViewOpenFile, which
 * also receives the stored upload callbacks.
 */
package com.sdk.tysdk.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.sdk.tysdk.interfaces.OnWebOpenFileCB;
import com.sdk.tysdk.ui.anim.GifView;
import com.sdk.tysdk.utils.DimensionUtil;
import com.sdk.tysdk.utils.Ry;
import com.sdk.tysdk.utils.web.ReWebChomeClient;

/**
 * 自定义可使得WebView显示进度条的视图组件。
 * 
 */
public final class ProgressWebView extends WebView implements
		ReWebChomeClient.OpenFileChooserCallBack {

	private static final int REQUEST_CODE_PICK_IMAGE = 0;
	/**
	 * 调用照相机的requestCode
	 */
	private static final int REQUEST_CODE_IMAGE_CAPTURE = 2;

	/**
	 * 所在上下文
	 */
	private Context context;
	/**
	 * WebView选择文件的回调对象
	 */
	public ValueCallback<Uri> mUploadMsg = null;
	/**
	 * WebView选择文件的回调对象(对于Android 5及以上)
	 */
	public ValueCallback<Uri[]> mUploadMsg5Plus = null;
	/**
	 * WebView选择文件时,用于打开文件/图片时显示的窗口
	 */
	public Intent mSourceIntent;
	/**
	 * 用于打开文件选择器时所在的父容器
	 */
	private Activity activity;

	/**
	 * 
	 * @param context
	 * @param attrs
	 */
	public ProgressWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		// The indicator is 40 dp square, converted to pixels for its layout params.
		int width = DimensionUtil.dip2px(context, 40);
		RelativeLayout view = new RelativeLayout(context);
		view.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		// 创建GifView取代mProgressBar
		GifView gifView = new GifView(context);
		gifView.setMovieResource(Ry.raw.tysdkn_processbar);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, width);
		gifView.setLayoutParams(params);
		// The rule is added after setLayoutParams but on the same params object, which addView
		// then receives, so the indicator is still centred.
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		view.addView(gifView, params);
		addView(view);
		// The indicator container goes to the chrome client. The wrapper reads mOnTitleGet at each
		// title, so setOnTitleGet may be called after construction, and titles that arrive before
		// it are dropped.
		setWebChromeClient(new ReWebChomeClient(this, null, view,
				new ReWebChomeClient.OnTitleGet() {

					@Override
					public void get(String title) {
						if (mOnTitleGet != null) {
							mOnTitleGet.get(title);
						}
					}
				}));
		// Pinch zoom and the built-in zoom controls are turned on for every page.
		getSettings().setSupportZoom(true);
		getSettings().setBuiltInZoomControls(true);
	};

	/**
	 * 给WebView提供外部接口，供外部使用
	 * 
	 * @param call
	 */
	public void setWebViewOpenFile(OnWebOpenFileCB call) {
		this.mOnWebOpenFileCB = call;
	}

	/**
	 * 获取网页标题的回调
	 */
	ReWebChomeClient.OnTitleGet mOnTitleGet;

	public void setOnTitleGet(ReWebChomeClient.OnTitleGet title) {
		this.mOnTitleGet = title;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
	}

	@Override
	public void openFileChooserCallBack(ValueCallback<Uri> uploadMsgs,
			String acceptType) {
		// The Uri callback stays in the public field so the receiver can answer it. Both callbacks
		// are forwarded, and the one this path did not set may be null or left over from an
		// earlier request.
		this.mUploadMsg = uploadMsgs;

		if (mOnWebOpenFileCB != null) {
			mOnWebOpenFileCB.onOpen(mUploadMsg, mUploadMsg5Plus, 0, acceptType);
		}
	}

	/**
	 * 设置WebView所在的父容器，回调中需要显示文件选择窗口。
	 * 
	 * @param context
	 */
	public void setContext(Activity context) {
		this.activity = context;
	}

	@Override
	public void showFileChooserCallBack(ValueCallback<Uri[]> filePathCallback) {
		// Array-form callback; forwarded with an empty accept type, since this path receives none.
		this.mUploadMsg5Plus = filePathCallback;

		if (mOnWebOpenFileCB != null) {
			mOnWebOpenFileCB.onOpen(mUploadMsg, mUploadMsg5Plus, 0, "");
		}
	}

	/**
	 * 给WebView提供外部接口，供外部使用
	 */
	OnWebOpenFileCB mOnWebOpenFileCB;
}
