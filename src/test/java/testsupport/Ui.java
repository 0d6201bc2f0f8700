/*
 * Waits and view lookups for Robolectric tests, whose main looper runs only when told to. backend
 * points the TY and FX base URLs at a new StandInServer. waitFor and settle run due tasks without
 * moving the clock, while until and pass move it 50 ms a round. All of them sleep between rounds
 * so answers from the back end's threads can arrive. Views are searched across every window root,
 * newest first, skipping anything not shown, and clicks idle the looper afterwards so their
 * handlers run before the test goes on.
 */
package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.TextView;

import com.sdk.tysdk.handle.ApiUrls;
import com.torritor.fx.sdk.core.FxSdkControllerImpl;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/**
 * Test helpers: the stand-in server, waiting on the main looper while the back end answers, and finding the views
 * of every window on screen (activities, dialogs, popups, the float ball).
 */
public final class Ui {

    private Ui() {
    }

    /** Starts the stand-in back ends on a free port and points both base URLs at it. */
    public static StandInServer backend() {
        // Port 0 lets the server pick a free port; both static base URLs are replaced, so every
        // later request of either SDK goes to it.
        StandInServer server = StandInServer.start(0);
        ApiUrls.BASE_URL = server.tyBaseUrl();
        FxSdkControllerImpl.FX_HOST = server.fxBaseUrl();
        return server;
    }

    /** Runs the main looper until the condition holds, its clock standing still; fails after ten seconds. */
    public static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // idleMainLooper runs only tasks that are already due, so delayed posts keep waiting
            // here; until is the wait to use when they matter.
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            // The sleep gives the server's threads time to answer; because the deadline is checked
            // after the condition, a condition that already holds never fails.
            sleep(20);
        }
    }

    /** Runs the main looper (and what the back end answers meanwhile) for a while, its clock standing still. */
    public static void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        // As a do-while loop, even settle(0) runs one round and then the final idle.
        do {
            ShadowLooper.idleMainLooper();
            sleep(20);
        } while (System.currentTimeMillis() < end);
        ShadowLooper.idleMainLooper();
    }

    /**
     * Runs the main looper until the condition holds, moving its clock on 50 ms a round so that delayed posts (the
     * logging-in dialog's pause, the notices after login, the ball's docking) come due; fails after 15 s. Each round
     * ends with a short sleep (as CentreFlow's and TyLogin's did), so that an answer to what the last round sent, such
     * as the game notice asked for with the login's success, is queued before what the test posts next.
     */
    public static void until(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        // The first round runs before the condition is checked, so until always moves the clock at
        // least 50 ms.
        pass(50);
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                // The latest toast goes into the message because refusals often show only as a
                // toast.
                throw new AssertionError("timed out waiting for " + what + " (last toast: " + toast() + ")");
            }
            pass(50);
        }
    }

    /** Moves the main looper's clock on by about this many milliseconds, 50 ms a round, while the back end answers. */
    public static void pass(long millis) {
        // Rounds of 50 ms round up: pass(30) runs one, pass(300) runs six and pass(0) runs none.
        for (long t = 0; t < millis; t += 50) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            sleep(10);
        }
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    public static List<View> windows() {
        List<View> roots = new ArrayList<>();
        // WindowManagerGlobal holds the root of every attached window, dialogs and popups
        // included; the list keeps its order, and first reads it from the end as newest.
        for (String name : WindowManagerGlobal.getInstance().getViewRootNames()) {
            roots.add(WindowManagerGlobal.getInstance().getRootView(name));
        }
        return roots;
    }

    /** The shown view, in any window (the newest first), whose text is exactly the given one; null if none. */
    public static TextView text(String text) {
        // contentEquals compares the characters of whatever CharSequence the view holds, so styled
        // text still matches when its characters are equal.
        return (TextView) first(v -> v instanceof TextView && text.contentEquals(((TextView) v).getText()));
    }

    /** The shown view with the given id, in any window (the newest first), where hidden screens may hold views of the same id; null if none. */
    @SuppressWarnings("unchecked")
    public static <T extends View> T view(int id) {
        return (T) first(v -> v.getId() == id);
    }

    private static View first(Predicate<View> match) {
        List<View> roots = windows();
        // Walking from the last root down lets a dialog's view win over a view with the same id or
        // text in the activity beneath it.
        for (int i = roots.size() - 1; i >= 0; i--) {
            View found = find(roots.get(i), match);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    public static void click(String text) {
        TextView view = text(text);
        if (view == null) {
            throw new AssertionError("no view shows " + text);
        }
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    public static void click(int id) {
        View view = view(id);
        if (view == null) {
            throw new AssertionError("no view with id " + id);
        }
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Types the text into the shown field with this id. */
    public static void type(int id, String text) {
        ((EditText) view(id)).setText(text);
    }

    /** Taps the row (the child of the list with id listId) that shows this text. */
    public static void tapRow(int listId, String text) {
        View row = text(text);
        // Climbs from the text's view to the ancestor whose parent is the list, so the text must
        // be shown inside that list.
        while (((View) row.getParent()).getId() != listId) {
            row = (View) row.getParent();
        }
        row.performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Grants the storage permissions (and makes the external storage Environment.isExternalStorageManager needs). */
    public static void grantStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.addExternalDir("sdcard");
    }

    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    private static View find(View view, Predicate<View> match) {
        // A hidden view hides its whole subtree, so the walk drops it before testing the view or
        // its children. The search is depth first, with children in index order.
        if (!view.isShown()) {
            return null;
        }
        if (match.test(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), match);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
