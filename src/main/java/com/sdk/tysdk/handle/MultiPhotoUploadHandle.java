/*
 * Turns a list of image paths into Base64 strings on a background thread, then uploads them one at
 * a time on the main looper, collecting the returned file URLs in order. Each successful upload
 * sends a message whose what is the finished index. The handler appends the URL and starts the
 * next index, and after the last one calls OnLoad.onLoaded(urls, false). A failure stops the chain
 * and reports the URLs gathered so far with true.
 */
package com.sdk.tysdk.handle;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.sdk.tysdk.bean.IMG;
import com.sdk.tysdk.interfaces.NetCallBack;
import com.sdk.tysdk.interfaces.OnLoad;
import com.sdk.tysdk.utils.AppUtils;
import com.sdk.tysdk.utils.ImageFactory;
import com.sdk.tysdk.utils.LG;

import java.util.ArrayList;
import java.util.List;

public class MultiPhotoUploadHandle {
	private Activity mActivity;
	private OnLoad mOnLoad ;
	public MultiPhotoUploadHandle(Activity activity , OnLoad onload) {
		this.mActivity = activity;
		this.mOnLoad = onload;
	}
	/**
	 * base holds the Base64 payloads of the current batch; because uploads never overlap,
	 * uploadedUrls[i] belongs to base[i].
	 */
	private List<String> base = new ArrayList<String>();
	private List<String> uploadedUrls = new ArrayList<String>();
	// Uploads the images one after another; msg.what is the index just finished
	private Handler uploadHandler = new Handler(Looper.getMainLooper()){
		@Override
		public void handleMessage(Message msg) {
			int index = msg.what;
			final String url = (String) msg.obj;
			uploadedUrls.add(url);
			// Example with 3 images: indexes 0 and 1 each start the next upload; index 2 equals
			// size - 1, so onLoaded fires with all three URLs.
			if (index < base.size()-1) {
				multiUpload(index+1);
			}else{
				if (mOnLoad != null) {
					mOnLoad.onLoaded(uploadedUrls, false);
				}
			}
		}
	};
	private void multiUpload(final int index){
		NetHandler.upload(base.get(index), new NetCallBack() {
			
			@Override
			public <T> void onSuccess(T t) {
				IMG img = (IMG) t;
				String url = img.fileurl;
				LG.e("11111111111111", ""+url);
				Message msg = Message.obtain();
				msg.what = index;
				msg.obj = url;
				// Routing through the main-looper handler keeps list changes and the next upload
				// on the main thread, whatever thread the callback arrives on.
				uploadHandler.sendMessage(msg);
			}
			
			@Override
			public <T> void onFail(T t) {
				if (mOnLoad != null) {
					// uploadedUrls then holds only the URLs of the images before the failed one,
					// and no further uploads are started.
					mOnLoad.onLoaded(uploadedUrls, true);
				}
			}
		});
	}
	
	
	/**
	 * Resets both lists before starting at index 0, so each call begins a fresh batch.
	 */
	private void upload(List<String> imgs){
		base.clear();
		uploadedUrls.clear();
		base.addAll(imgs);
		multiUpload(0);
	}
	
	/**
	 * Decodes each path to a Bitmap and Base64-encodes it on the calling thread, keeping input
	 * order; upload_DZ calls it off the main thread because decoding can be slow.
	 */
	public List<String> handleImg2Base64(List<String> imgs){
		List<String> base = new ArrayList<String>();
		for (String img : imgs) {
			Bitmap bitmap = ImageFactory.path2bitmap(img);
			base.add(AppUtils.Bitmap2StrByBase64(bitmap));
		}
		return base;
	}
	
	/**
	 * Encoding runs on a new thread, and the result is posted back to the main looper, so base and
	 * uploadedUrls are only touched on the main thread.
	 */
	public void upload_DZ(final List<String> imgs){
		new Thread(new Runnable() {
			@Override
			public void run() {
				final List<String> imgsBase64 = handleImg2Base64(imgs);
				Handler handler = new Handler(Looper.getMainLooper());
				handler.post(new Runnable() {
					@Override
					public void run() {
						upload(imgsBase64);
					}
				});
			}
		}).start();
	}
	
	
}
