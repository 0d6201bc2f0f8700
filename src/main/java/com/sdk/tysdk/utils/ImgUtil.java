/*
 * Turns the Uri returned by an image picker into a file path, by reading MediaStore's DATA column
 * for content Uris and taking the path directly for file Uris. Media documents, download
 * documents, plain content Uris and file Uris each have their own branch. Any other kind of Uri
 * gives null.
 */
package com.sdk.tysdk.utils;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

/**
 * 相册选图后取图片的文件路径
 */
public final class ImgUtil {

    private ImgUtil() {
    }

    /**
     * 从相册返回的 Intent 取图片路径（支持 document、content、file 三种 Uri），取不到返回 null
     */
    public static String handleImageOnKitKat1(Activity activity, Intent data) {
        // data must not be null, because it is used without a check.
        Uri uri = data.getData();
        if (uri == null) {
            return null;
        }
        if (DocumentsContract.isDocumentUri(activity, uri)) {
            String docId = DocumentsContract.getDocumentId(uri);
            if ("com.android.providers.media.documents".equals(uri.getAuthority())) {
                // Media document ids have the form "type:id", so "image:42" is looked up by _ID 42
                // among external images.
                String id = docId.split(":")[1];
                return getImagePath(activity, MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        MediaStore.Images.Media._ID + "=?", new String[]{id});
            } else if ("com.android.providers.downloads.documents".equals(uri.getAuthority())) {
                // A download document id is parsed as a number and appended to the public
                // downloads Uri.
                Uri contentUri = ContentUris.withAppendedId(
                        Uri.parse("content://downloads/public_downloads"), Long.parseLong(docId));
                return getImagePath(activity, contentUri, null, null);
            }
            // Other document providers are not handled.
            return null;
        } else if ("content".equalsIgnoreCase(uri.getScheme())) {
            return getImagePath(activity, uri, null, null);
        } else if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        return null;
    }

    private static String getImagePath(Activity activity, Uri uri, String selection, String[] args) {
        String path = null;
        Cursor cursor = activity.getContentResolver().query(uri, null, selection, args, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                // The index is -1 when the provider has no DATA column, which leaves the path
                // null.
                int index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                if (index >= 0) {
                    path = cursor.getString(index);
                }
            }
            // Once the query returns a cursor, it is closed on every path.
            cursor.close();
        }
        return path;
    }
}
