/*
 * Runs the example game once under Robolectric against a StandInServer and dumps what it shows.
 * The TY and Fx base URLs are pointed at the server before MainActivity is built, so start-up
 * requests go there. The main looper is then idled for about three seconds. Finally each window's
 * root is printed as its visible texts and drawn into a bitmap saved as target/screen-N.png.
 */
package com.rendarel.wx;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import com.sdk.tysdk.handle.ApiUrls;
import com.torritor.fx.sdk.core.FxSdkControllerImpl;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import standin.StandInServer;

/**
 * The start (not a test: surefire runs it only when named, see README): starts the stand-in server, opens the
 * example game under Robolectric, prints the texts of every window it shows and saves a screenshot of each
 * to target/screen-N.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        StandInServer server = StandInServer.start(0);
        ApiUrls.BASE_URL = server.tyBaseUrl();
        FxSdkControllerImpl.FX_HOST = server.fxBaseUrl();
        System.out.println("stand-in server: " + server.tyBaseUrl() + " and " + server.fxBaseUrl());
        Robolectric.buildActivity(MainActivity.class).setup();
        // Thirty rounds of idling, each followed by a 100 ms sleep, give background replies about
        // three seconds of wall time to be posted and handled.
        for (int i = 0; i < 30; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(100);
        }
        int n = 0;
        // Every root view that the window manager holds is visited, so dialogs and popups show up
        // as windows of their own.
        for (String name : WindowManagerGlobal.getInstance().getViewRootNames()) {
            View root = WindowManagerGlobal.getInstance().getRootView(name);
            System.out.println("window " + name);
            printTexts(root);
            // Width and height are kept at 1 or more because createBitmap rejects a size of zero,
            // which a window that has not been laid out would have.
            Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File out = new File("target/screen-" + (n++) + ".png");
            try (FileOutputStream stream = new FileOutputStream(out)) {
                // PNG is lossless, so the quality value of 100 has no effect.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            }
            System.out.println("screenshot: " + out.getAbsolutePath());
        }
        server.stop();
    }

    private static void printTexts(View view) {
        // Prints only TextViews that are shown and not empty, which includes subclasses such as
        // Button and EditText, and then recurses into every child of a ViewGroup.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            System.out.println("  text: " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
