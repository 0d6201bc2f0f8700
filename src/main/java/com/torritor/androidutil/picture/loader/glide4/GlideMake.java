/*
 * Adapts the SyIMG image-loading interface onto Glide 4. Each with(...) overload wraps the Glide
 * RequestManager for an Activity, Fragment, View or Context in a GlideLoad. Its load methods build
 * a drawable or GIF request and return a Config, which gathers options by reassigning one builder
 * until into or preload starts the request. The Application saved by init backs downloadCache and
 * getBitmap, so init must run first or those methods throw a RuntimeException telling the caller
 * to call init.
 */
package com.torritor.androidutil.picture.loader.glide4;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.torritor.android.util.picture.loader.SyIMG;
import com.torritor.auto.service.SingleInstance;

import java.util.concurrent.ExecutionException;

@SingleInstance(
        name = "Picture",
        packageName = "com.torritor.android.util.picture.loader",
        implSimpleName = "SyIMG",
        implPackageName = "com.torritor.android.util.picture.loader"
)
public class GlideMake implements SyIMG {

    /**
     * Stays null until init runs; downloadCache and getBitmap check it before use.
     */
    private Application application;

    @Override
    public void init(Application application) {
        this.application =application;
    }

    @Override
    public Load with(Activity activity) {
        return new GlideLoad(Glide.with(activity));
    }

    @Override
    public Load with(FragmentActivity activity) {
        return new GlideLoad(Glide.with(activity));
    }

    @Override
    public Load with(Fragment fragment) {
        return new GlideLoad(Glide.with(fragment));
    }

    @Override
    public Load with(View view) {
        return new GlideLoad(Glide.with(view));
    }

    @Override
    public Load with(Context context) {
        return new GlideLoad(Glide.with(context));
    }


    @Override
    public void downloadCache(String url) {
        if(application==null){
            throw new RuntimeException("还未初始化，在Application中调用 SyIMG.get().init(application);");
        }
        // DiskCacheStrategy.ALL keeps both the fetched source and the decoded result on disk, and
        // preload with no size fetches at the original size without needing a view.
        Glide.with(application).load(url).diskCacheStrategy(DiskCacheStrategy.ALL).preload();
    }

    @Override
    public void downloadCache(String url, int widthPixels, int heightPixels) {
        if(application==null){
            throw new RuntimeException("还未初始化，在Application中调用 SyIMG.get().init(application);");
        }
        // This overload leaves Glide's default disk strategy instead of ALL and sizes the cached
        // resource to the given pixel dimensions.
        Glide.with(application).load(url).preload(widthPixels,heightPixels);
    }

    @Override
    public Bitmap getBitmap(String url) throws ExecutionException, InterruptedException {
        if(application==null){
            throw new RuntimeException("还未初始化，在Application中调用 SyIMG.get().init(application);");
        }
        // submit().get() blocks until the image arrives, so this must not run on the main thread.
        // DiskCacheStrategy.NONE skips the disk cache for this fetch, and load failures surface as
        // ExecutionException.
        return  Glide.with(application)
                .asBitmap()
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .load(url)
                .submit()
                .get();
    }

    /**
     * Holds a single RequestManager, so every request started through it follows the lifecycle of
     * the Activity, Fragment, View or Context it came from.
     */
    public static class GlideLoad implements Load {

        private final RequestManager requestManager;


        public GlideLoad(RequestManager requestManager) {

            this.requestManager = requestManager;
        }


        @Override
        public Config load(String url) {
            // URLs ending in .gif are loaded as animated GIFs
            if(url.endsWith(".gif")){
                return new GlideGifConfig(requestManager
                        .asGif().load(url));
            }
            return new GlideDrawableConfig(requestManager
                    .load(url));

        }

        @Override
        public Config load(Bitmap bitmap) {
            return new GlideDrawableConfig(requestManager
                    .load(bitmap));

        }

        @Override
        public Config load(int res) {
            return new GlideDrawableConfig(requestManager
                    .load(res));

        }

        @Override
        public void cache(String url) {
            // Uses the builder defaults, unlike Config.preload, which carries the
            // DiskCacheStrategy.ALL set in AbstractConfig.
            requestManager.load(url).preload();
        }
    }

    /**
     * Base for both Config types. Each option replaces load with the builder Glide returns and
     * then returns this, so calls chain. A later call of the same kind overrides an earlier one.
     */
    private abstract static class  AbstractConfig<T> implements Config{

        protected RequestBuilder<T> load;

        public AbstractConfig(RequestBuilder<T> requestBuilder) {
            // Every request built through GlideLoad.load starts with DiskCacheStrategy.ALL, so
            // both source and decoded data are cached.
            this.load= requestBuilder.diskCacheStrategy(DiskCacheStrategy.ALL);
        }

        @Override
        public Config defaultRes(Drawable res) {
            // One resource serves as the placeholder while loading and as the error image on
            // failure. A later placeholder or error call replaces just that half.
            load= load.placeholder(res).error(res);
            return this;
        }

        @Override
        public Config defaultRes(int res) {
            load= load.placeholder(res).error(res);
            return this;

        }

        @Override
        public Config placeholder(Drawable res) {
            load= load.placeholder(res);
            return this;
        }

        @Override
        public Config placeholder(int res) {
            load= load.placeholder(res);
            return this;
        }

        @Override
        public Config error(Drawable res) {
            load= load.error(res);
            return this;

        }

        @Override
        public Config error(int res) {
            load= load.error(res);
            return this;
        }

        @Override
        public Config fitCenter() {
            // The optional variants skip resource types that have no registered transformation
            // instead of failing the load.
            load= load.optionalFitCenter();
            return this;
        }

        @Override
        public Config centerCrop() {
            load= load.optionalCenterCrop();
            return this;
        }

        @Override
        public Config centerInside() {
            load= load.optionalCenterInside();
            return this;
        }

        @Override
        public void into(ImageView imageView) {
            // Starts the request. Options set on this Config afterwards only change the stored
            // builder, not the request already running.
            load.into(imageView);
        }

        @Override
        public void preload() {
            load.preload();
        }

    }

    private static class GlideDrawableConfig extends AbstractConfig<Drawable> {


        public GlideDrawableConfig(RequestBuilder<Drawable> requestBuilder) {
            super(requestBuilder);
        }

        @Override
        public Config listener(final Listener listener) {
            // Reports only success or failure to the listener. Returning false from both callbacks
            // lets Glide still put the image or error drawable on the target.
            load=load.listener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    listener.loadFinish(false);
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    listener.loadFinish(true);
                    return false;
                }
            });
            return this;
        }
    }

    /**
     * Same listener bridge as GlideDrawableConfig, typed for GifDrawable, which GlideLoad picks
     * for URLs ending in ".gif".
     */
    private static class GlideGifConfig extends AbstractConfig<GifDrawable> {


        public GlideGifConfig(RequestBuilder<GifDrawable> requestBuilder) {
            super(requestBuilder);
        }

        @Override
        public Config listener(final Listener listener) {
            load=load.listener(new RequestListener<GifDrawable>() {
                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target<GifDrawable> target, boolean isFirstResource) {
                    listener.loadFinish(false);
                    return false;
                }

                @Override
                public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                    listener.loadFinish(true);
                    return false;
                }
            });
            return this;
        }
    }

}
