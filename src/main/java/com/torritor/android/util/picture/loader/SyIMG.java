/*
 * Declares the image-loading API as a fluent chain. with picks the lifecycle owner, Load picks the
 * source, and Config sets placeholders, scale mode and a listener, with into or preload ending the
 * chain. get resolves the single implementation through Auto, and init must run once with the
 * Application before the other calls.
 */
package com.torritor.android.util.picture.loader;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;

import com.torritor.auto.service.Auto;

import java.util.concurrent.ExecutionException;

/**
 * 图片加载。实例用 {@link #get()} 取，先在 Application 中调用 SyIMG.get().init(application)。
 */
public interface SyIMG {

    /**
     * 唯一实例（带 @SingleInstance 的实现，经 {@link Auto} 创建）
     */
    static SyIMG get() {
        return Auto.get(SyIMG.class);
    }

    void init(Application application);

    Load with(Activity activity);

    Load with(FragmentActivity activity);

    Load with(Fragment fragment);

    Load with(View view);

    Load with(Context context);

    void downloadCache(String url);

    void downloadCache(String url, int widthPixels, int heightPixels);

    /**
     * Declared with the Future-style exceptions, so the call waits for the result and can be
     * interrupted or report the load failure.
     */
    Bitmap getBitmap(String url) throws ExecutionException, InterruptedException;

    interface Load {
        Config load(String url);

        Config load(Bitmap bitmap);

        Config load(int res);

        void cache(String url);
    }

    interface Config {
        Config defaultRes(Drawable res);

        Config defaultRes(int res);

        Config placeholder(Drawable res);

        Config placeholder(int res);

        Config error(Drawable res);

        Config error(int res);

        Config fitCenter();

        Config centerCrop();

        Config centerInside();

        Config listener(Listener listener);

        void into(ImageView imageView);

        void preload();
    }

    interface Listener {
        /**
         * success tells whether the load ended with an image.
         */
        void loadFinish(boolean success);
    }
}
