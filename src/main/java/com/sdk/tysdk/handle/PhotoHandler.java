/*
 * Lets the user choose an image from the camera or the gallery through a dialog, then handles the
 * activity results. In single mode, the chosen image goes through the system crop intent into a
 * randomly named JPEG under DCIM/Camera. The cropped file is then Base64-uploaded, its URL is set
 * as the avatar via nickNameAvatar, and only then passed to OnUploadCallBack. In multi mode, the
 * picked or captured path goes straight to OnUploadCallBack, with no crop or upload. outputFileUri
 * and headImgPath carry state from the dialog click to the first result and then to the crop
 * result.
 */
package com.sdk.tysdk.handle;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Toast;

import com.sdk.tysdk.bean.IMG;
import com.sdk.tysdk.bean.OnetError;
import com.sdk.tysdk.interfaces.NetCallBack;
import com.sdk.tysdk.interfaces.OnUploadCallBack;
import com.sdk.tysdk.ui.TYActivity;
import com.sdk.tysdk.utils.AppUtils;
import com.sdk.tysdk.utils.Dialogs;
import com.sdk.tysdk.utils.ImgUtil;
import com.sdk.tysdk.utils.PermissionUtil;

import java.io.File;

public class PhotoHandler {
	private TYActivity mActivity;
	/**
	 * These request codes must match the ones passed to cameraPhoto, doPickPhotoFromGallery and
	 * startActivityForResult, or onActivityResult cannot route the result.
	 */
	private static final int PHOTO_PICKED = 257;
	private static final int CAMERA_TAKE = 258;
	private static final int PHOTO_CROP = 259;

	private Uri outputFileUri;
	private OnUploadCallBack mOnUploadCallBack;
	private boolean isMulti;
	public PhotoHandler(TYActivity activity, OnUploadCallBack onUploadCallBack) {
		this(activity, false, onUploadCallBack);
	}

	public PhotoHandler(TYActivity activity, boolean isMulti, OnUploadCallBack onUploadCallBack) {
		mActivity = activity;
		mOnUploadCallBack = onUploadCallBack;
		this.isMulti = isMulti;
	}

	/**
	 * Two requests are chained: the Base64 image is uploaded first, then the returned URL goes to
	 * nickNameAvatar with an empty second argument. onSucc fires only after both succeed, and a
	 * failure at either step shows a toast with the server message.
	 */
	private void uploadIMG(final Activity context, final File file) {
		Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
		String baseImg = AppUtils.Bitmap2StrByBase64(bitmap);
		NetCallBack callBack = new NetCallBack() {
			@Override
			public <T> void onSuccess(T t) {
				IMG img = (IMG) t;
				final String fileurl = img.fileurl;
				NetCallBack netCallBack = new NetCallBack() {
					@Override
					public <T> void onSuccess(T t) {
						Toast.makeText(context, "头像上传成功", Toast.LENGTH_SHORT).show();
						if(mOnUploadCallBack != null){
							mOnUploadCallBack.onSucc(fileurl);
						}
					}
					@Override
					public <T> void onFail(T t) {
						OnetError error = (OnetError) t;
						Toast.makeText(context, "头像上传失败"+error.getMsg(), Toast.LENGTH_SHORT).show();
					}
				};
				NetHandler.nickNameAvatar(fileurl, "", netCallBack);
			}
			@Override
			public <T> void onFail(T t) {
				OnetError error = (OnetError) t;
				Toast.makeText(context, "上传失败"+error.getMsg(), Toast.LENGTH_SHORT).show();
			}
		};
		NetHandler.upload(baseImg, callBack);
	}
	/**
	 * Returns true for non-OK results and unknown request codes, and false whenever the result was
	 * handled here, including early exits on a null Intent or Uri.
	 */
	public boolean onActivityResult(int requestCode, int resultCode, Intent data) {

		// Built up front but used only by the branches that break out of the switch; every other
		// branch returns first.
		final Intent intent = new Intent("com.android.camera.action.CROP");
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
				case PHOTO_PICKED:
					if (data == null) {
						return false;
					}
					Uri uri = data.getData();
					if (uri == null) {
						return false;
					}
					// In single mode this path is overwritten with the crop output path before the
					// crop starts.
					headImgPath = uri.getPath();
					if(isMulti){
						String path = ImgUtil.handleImageOnKitKat1(mActivity, data);
						if(mOnUploadCallBack != null){
							// Before KitKat the path is computed but onSucc is never called.
							if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
								mOnUploadCallBack.onSucc(path);
							}
						}
						return false;
					}else{
						intent.setDataAndType(uri, "image/*");
						break;
					}
				case CAMERA_TAKE:
					if(isMulti){
						// outputFileUri was set when the camera was launched from the dialog, so
						// the capture must have started from this same instance.
						String imgsrc = outputFileUri.getPath();
						if(mOnUploadCallBack != null){
							mOnUploadCallBack.onSucc(imgsrc);
						}
						return false;
					}else{
						intent.setDataAndType(outputFileUri, "image/*");
						break;
					}
				// headImgPath now holds the crop output path set below when the crop was launched,
				// not the picked Uri's path.
				case PHOTO_CROP:
					File file = new File(headImgPath);
					if (file.exists()) {
						uploadIMG(mActivity, file);
					} else {
						Toast.makeText(mActivity, "获取图片失败", Toast.LENGTH_SHORT).show();
					}
					return false;
				default:
					return true;
			}
		}else{
			return true;			
		}

		intent.putExtra("crop", true);

		// outputX,outputY 是裁剪图片宽高
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// The crop is square (1:1 aspect); camera shots are cut to 300×300 and gallery picks to
		// 400×400.
		intent.putExtra("outputX", requestCode == CAMERA_TAKE ? 300 : 400);
		intent.putExtra("outputY", requestCode == CAMERA_TAKE ? 300 : 400);

		// An 8-character random name under external storage DCIM/Camera becomes the crop output,
		// and PHOTO_CROP later reads it back from headImgPath.
		headImgPath = Environment.getExternalStorageDirectory()+"/DCIM/Camera/"+ AppUtils.getRandomString(8)+".jpg";
		File file = new File(headImgPath);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());//真实格式

		mActivity.startActivityForResult(intent, PHOTO_CROP);

		return false;
	}
	private String headImgPath = "";
	public String title;
	/**
	 * Uses the default avatar title.
	 */
	public void selectPhoto() {
		title = "选择头像";
		showChooseItem("选择头像");
	}
	public void selectPhoto(String title) {
		this.title = title;
		showChooseItem(title);
	}

	public void showChooseItem(String title){
		Dialogs.showChoosePhoto(mActivity,title, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The camera starts only with camera permission; otherwise a toast appears and the
				// permission is requested through TYActivity, so the user must tap again.
				if (PermissionUtil.canCAMERA(mActivity)) {
					outputFileUri = AppUtils.cameraPhoto(mActivity, CAMERA_TAKE);
				} else {
					Toast.makeText(mActivity, "请打开相机权限", Toast.LENGTH_SHORT).show();
					if (mActivity != null) {
						mActivity.requestPermissions_CAMERA();
					}
				}
			}
		}, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The gallery needs read/write permission; the denied path mirrors the camera
				// branch.
				if (PermissionUtil.canREAD_WRITE(mActivity)) {
					AppUtils.doPickPhotoFromGallery(mActivity, PHOTO_PICKED);
				} else {
					Toast.makeText(mActivity, "请打开SD卡读写权限", Toast.LENGTH_SHORT).show();
					if (mActivity != null) {
						mActivity.requestPermissions_WRITE();
					}
				}
			}
		});

		
	
	}
	
	
	
	
}
