package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;

import com.sdk.tysdk.TYSDKManager;
import com.sdk.tysdk.bean.ErrorMsg;
import com.sdk.tysdk.bean.LoginSucParam;
import com.sdk.tysdk.bean.RealNameInfo;
import com.sdk.tysdk.bean.TYParam;
import com.sdk.tysdk.interfaces.OnLoginListener;
import com.sdk.tysdk.ui.TYActivity;
import com.sdk.tysdk.ui.TYAppService;
import com.sdk.tysdk.ui.TYWebViewJS;
import com.sdk.tysdk.utils.Ry;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * User-centre screens for tests: the main looper run with its clock moving (the SDK's dialogs work on delays), a
 * login through the SDK's own login dialog, and TYActivity built from the intent the code starts.
 */
public final class ScreenFlow {

    private static final List<ActivityController<TYActivity>> CENTRES = new ArrayList<>();

    private ScreenFlow() {
    }

    /** Runs the main looper, moving its clock on 100 ms a round, until the condition holds; fails after 15 s. */
    public static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Runs the main looper for half a second of its clock. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** The shown view with this id in any window, where hidden screens hold views of the same id; null if none. */
    @SuppressWarnings("unchecked")
    public static <T extends View> T shown(int id) {
        for (View root : Ui.windows()) {
            View found = shown(root, id);
            if (found != null) {
                return (T) found;
            }
        }
        return null;
    }

    private static View shown(View view, int id) {
        if (!view.isShown()) {
            return null;
        }
        if (view.getId() == id) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = shown(((ViewGroup) view).getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The JS bridge ("Tyysdkapp") of the web page on screen, the object the page calls. */
    public static TYWebViewJS bridge() {
        WebView page = shown(Ry.id.tysdk_userinfo_progressweb);
        return (TYWebViewJS) shadowOf(page).getJavascriptInterface("Tyysdkapp");
    }

    /**
     * Inits the SDK and logs in through the login dialog; returns the LoginSucParam, or the message of a refusal
     * (the game's loginError or the dialog's toast).
     */
    public static Object login(Activity game, String user, String password) {
        TYAppService.token = null;
        TYAppService.tyuserinfo = null;
        TYParam param = new TYParam();
        param.TY_APPID = "1001";
        param.TY_CLIENTID = "2001";
        param.TY_CLIENTKEY = "key";
        boolean[] inited = {false};
        TYSDKManager.getInstance().initSDK(game, param, () -> inited[0] = true);
        waitFor("init", () -> inited[0]);
        Object[] result = {null};
        TYSDKManager.getInstance().Login(game, new OnLoginListener() {
            @Override
            public void loginSuccess(LoginSucParam p, RealNameInfo info) {
                result[0] = p;
            }

            @Override
            public void loginError(ErrorMsg error) {
                result[0] = error.msg;
            }
        }, () -> { });
        waitFor("login dialog", () -> Ui.view(Ry.id.tysdkn_login_username) != null);
        ((EditText) Ui.view(Ry.id.tysdkn_login_username)).setText(user);
        ((EditText) Ui.view(Ry.id.tysdkn_login_pass)).setText(password);
        int toasts = ShadowToast.shownToastCount();
        Ui.click(Ry.id.tysdkn_login_commit);
        waitFor("login answer", () -> result[0] != null || ShadowToast.shownToastCount() > toasts);
        String toast = Ui.toast();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5)); // a toast on the way to success is no refusal
        return result[0] != null ? result[0] : toast;
    }

    /** Builds the TYActivity that the last startActivity of the game asked for; fails if none was asked for. */
    public static TYActivity started(Activity game) {
        Intent intent = shadowOf(game).getNextStartedActivity();
        if (intent == null || !TYActivity.class.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("no user centre started: " + intent);
        }
        ActivityController<TYActivity> centre = Robolectric.buildActivity(TYActivity.class, intent).setup();
        CENTRES.add(centre);
        return centre.get();
    }

    /** Destroys the centres built by started, which takes them and their screens off the TYEvent bus. */
    public static void close() {
        for (ActivityController<TYActivity> centre : CENTRES) {
            centre.pause().stop().destroy();
        }
        CENTRES.clear();
    }
}
