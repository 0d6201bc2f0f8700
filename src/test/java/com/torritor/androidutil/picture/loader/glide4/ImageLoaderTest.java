/*
 * Runs SyIMG, the loader built on Glide, against images served by the backend from Ui.backend().
 * setUp creates a FragmentActivity and initializes SyIMG with its application, which the cache and
 * bitmap calls require. tearDown stops the server and tears Glide down so the next test starts
 * with a new Glide. Load listeners append true or false to heard. Because loads finish
 * asynchronously, tests wait on the size of heard and then check the results in order. view()
 * gives each ImageView a fixed 48 by 48 size, and offMain runs blocking calls away from the main
 * thread.
 */
package com.torritor.androidutil.picture.loader.glide4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.rendarel.wx.R;
import com.torritor.android.util.picture.loader.SyIMG;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;
import testsupport.Ui;

/** The image loader (SyIMG on Glide) against images the stand-in serves. */
@RunWith(RobolectricTestRunner.class)
public class ImageLoaderTest {
    private StandInServer server;
    private FragmentActivity activity;
    private String url;
    /**
     * Written by load listeners and read by the waiting loops, so access is synchronized.
     */
    private final List<Boolean> heard = Collections.synchronizedList(new ArrayList<>());

    @Before
    public void setUp() {
        server = Ui.backend();
        url = server.tyBaseUrl() + "static/pic.png";
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SyIMG.get().init(activity.getApplication());
    }

    @After
    public void tearDown() {
        server.stop();
        Glide.tearDown();
    }

    @Test
    public void loadsIntoImageViewsFromEveryStart() {
        Fragment fragment = new Fragment();
        // commitNow attaches the fragment immediately, before with(fragment) uses it.
        activity.getSupportFragmentManager().beginTransaction().add(fragment, "f").commitNow();
        // One target for each start: the Activity, the FragmentActivity, the Fragment, the view
        // itself and the Context.
        ImageView[] views = {view(), view(), view(), view(), view()};
        SyIMG img = SyIMG.get();
        img.with((Activity) activity).load(url).placeholder(R.drawable.tysdkn_agreemnt2).error(R.drawable.tysdkn_agreemnt3)
                .centerCrop().listener(heard::add).into(views[0]);
        // An in-memory bitmap, so this load needs no network.
        img.with(activity).load(Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888)).fitCenter().listener(heard::add).into(views[1]);
        img.with(fragment).load(R.drawable.tysdkn_agreemnt2).centerInside().listener(heard::add).into(views[2]);
        img.with(views[3]).load(url).defaultRes(R.drawable.tysdkn_agreemnt3).listener(heard::add).into(views[3]);
        img.with((Context) activity).load(url).listener(heard::add).into(views[4]);
        Ui.until("five loads", () -> heard.size() == 5);
        // Every load must report true and leave a drawable, including the bitmap and resource
        // loads.
        assertEquals(Collections.nCopies(5, true), heard);
        for (ImageView view : views) {
            assertNotNull(view.getDrawable());
        }
    }

    @Test
    public void aGifUrlLoadsAsAGifAndAFailureIsHeard() {
        ImageView gif = view(), missing = view();
        SyIMG.get().with(activity).load(server.tyBaseUrl() + "static/anim.gif").listener(heard::add).into(gif);
        Ui.until("the gif", () -> heard.size() == 1);
        assertTrue(heard.get(0));
        // The .gif URL must decode as a GifDrawable, not a still bitmap.
        assertTrue(gif.getDrawable() instanceof GifDrawable);

        SyIMG.get().with(activity).load(server.tyBaseUrl() + "nothing.png").error(R.drawable.tysdkn_agreemnt3)
                .listener(heard::add).into(missing);
        Ui.until("the failure", () -> heard.size() == 2);
        assertFalse(heard.get(1));
        // The missing path reports false, yet the error drawable means the view is not left empty.
        assertNotNull(missing.getDrawable());

        // the name decides: a PNG behind a URL ending in ".gif" is refused by the GIF decoder
        SyIMG.get().with(activity).load(url + "?as=.gif").listener(heard::add).into(view());
        Ui.until("the PNG as GIF", () -> heard.size() == 3);
        assertFalse(heard.get(2));
    }

    @Test
    public void cacheAndBitmapWorkAfterInitOnly() throws Exception {
        // A GlideMake that was never initialized; each of the three calls must throw a
        // RuntimeException with the init message.
        GlideMake fresh = new GlideMake();
        String message = "还未初始化，在Application中调用 SyIMG.get().init(application);";
        for (Callable<?> call : List.<Callable<?>>of(() -> fresh.getBitmap(url), () -> {
            fresh.downloadCache(url);
            return null;
        }, () -> {
            fresh.downloadCache(url, 10, 10);
            return null;
        })) {
            try {
                call.call();
                fail("no init, no load");
            } catch (RuntimeException e) {
                assertEquals(message, e.getMessage());
            }
        }

        // The served pic.png decodes at 48 by 48. This is a blocking call, so it runs through
        // offMain.
        Bitmap bitmap = offMain(() -> SyIMG.get().getBitmap(url));
        assertEquals(48, bitmap.getWidth());
        assertEquals(48, bitmap.getHeight());

        // cached, the picture still shows once the server is gone
        String cached = server.tyBaseUrl() + "static/cached.png";
        SyIMG.get().downloadCache(cached);
        // This is Glide's disk cache directory, and entries end in ".0". The test waits until one
        // is written before stopping the server, so the next load can only succeed from disk.
        File dir = new File(activity.getCacheDir(), "image_manager_disk_cache");
        Ui.until("the cache", () -> dir.list((d, name) -> name.endsWith(".0")) != null
                && dir.list((d, name) -> name.endsWith(".0")).length > 0);
        server.stop();
        SyIMG.get().with(activity).load(cached).listener(heard::add).into(view());
        Ui.until("the cached load", () -> heard.size() == 1);
        assertTrue(heard.get(0));
    }

    @Test
    public void optionsFromTheFactoriesAreApplied() throws Exception {
        GlideOptions crop = GlideOptions.centerCropTransform();
        // The override of 24 by 12, scaled by 0.5, gives a 12 by 6 bitmap; the crop is applied
        // too.
        Bitmap bitmap = offMain(() -> Glide.with(activity.getApplication()).asBitmap().load(url).apply(crop)
                .apply(GlideOptions.overrideOf(24, 12)).apply(GlideOptions.sizeMultiplierOf(0.5f)).submit().get());
        assertEquals(12, bitmap.getWidth());
        assertEquals(6, bitmap.getHeight());
        // override on the shared instance returns a changed copy. The factory returns the same
        // object on every call, and that object still reports -1.
        assertEquals(5, crop.override(5).getOverrideWidth());
        assertSame(crop, GlideOptions.centerCropTransform());
        assertEquals("the shared instance is left as it was", -1, crop.getOverrideWidth());
    }

    private ImageView view() {
        ImageView view = new ImageView(activity);
        // The fixed 48 by 48 layout gives Glide a target size to load at.
        activity.addContentView(view, new ViewGroup.LayoutParams(48, 48));
        return view;
    }

    /** Runs a blocking load on another thread (Glide refuses the main one) while the main looper runs. */
    private static <T> T offMain(Callable<T> call) throws Exception {
        // A single slot holds either the result or the exception, which is rethrown on the
        // caller's thread.
        Object[] out = new Object[1];
        Thread thread = new Thread(() -> {
            try {
                out[0] = call.call();
            } catch (Exception e) {
                out[0] = e;
            }
        });
        thread.start();
        // Polling through Ui.until instead of join keeps the main thread free while the worker
        // finishes.
        Ui.until("the load", () -> !thread.isAlive());
        if (out[0] instanceof Exception) {
            throw (Exception) out[0];
        }
        @SuppressWarnings("unchecked") T result = (T) out[0];
        return result;
    }
}
