/*
 * Steps for the TY SDK tests. reset clears the SDK's static login, init, dialog and float-ball
 * state, and init and login drive initSDK and the login dialog through its own views. started
 * builds each TYActivity the SDK asked to start and keeps its controller in SCREENS, so close and
 * end can take it through pause, stop and destroy. Locator helpers find the centre's shown
 * fragment, the float ball's window and a web page's JS bridge. A test calls reset or fresh first
 * and end in @After, because the SDK's statics outlive a test in the same JVM.
 */
package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;

import com.sdk.tysdk.TYSDKManager;
import com.sdk.tysdk.bean.ErrorMsg;
import com.sdk.tysdk.bean.LoginSucParam;
import com.sdk.tysdk.bean.RealNameInfo;
import com.sdk.tysdk.bean.TYParam;
import com.sdk.tysdk.interfaces.NeedLogoutCallBack;
import com.sdk.tysdk.interfaces.OnLoginListener;
import com.sdk.tysdk.ui.FloatWindowView;
import com.sdk.tysdk.ui.TYActivity;
import com.sdk.tysdk.ui.TYAppService;
import com.sdk.tysdk.ui.TYWebViewJS;
import com.sdk.tysdk.utils.Dialogs;
import com.sdk.tysdk.utils.FloatWindowUtils;
import com.sdk.tysdk.utils.Ry;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/**
 * The TY SDK tests' steps: a fresh SDK state and game activity, TY init, the login through the login dialog's own
 * views, the TYActivity screens the SDK starts, and the teardown.
 */
public final class TyFlow {
    /**
     * Maps each screen that started built to its controller, in build order, so end can close them
     * all; reset forgets them without closing them.
     */
    private static final Map<TYActivity, ActivityController<TYActivity>> SCREENS = new LinkedHashMap<>();

    private TyFlow() {
    }

    /** What the game's listeners were told: the login result and the forced logouts (NeedLogoutCallBack). */
    public static final class Game implements OnLoginListener, NeedLogoutCallBack {
        /**
         * These stay null until the SDK calls back; loggedOut counts every NeedLogoutCallBack
         * call.
         */
        public LoginSucParam success;
        public ErrorMsg error;
        public int loggedOut;

        @Override
        public void loginSuccess(LoginSucParam param, RealNameInfo realNameInfo) {
            success = param;
        }

        @Override
        public void loginError(ErrorMsg msg) {
            error = msg;
        }

        @Override
        public void onLoginOut() {
            loggedOut++;
        }
    }

    /** Clears what earlier tests in this JVM left in the SDK's static state (login, init, dialogs, float ball). */
    public static void reset() {
        SCREENS.clear();
        Dialogs.cleanDialog();
        FloatWindowUtils.closeFloatWindow();
        TYAppService.token = null;
        TYAppService.tyuserinfo = null;
        TYAppService.usertyb = null;
        TYAppService.hasnewnotice = false;
        TYAppService.sSDKInit = false;
        TYAppService.sIsInitSuccess = false;
        TYAppService.sNewInitSdkBean = null;
        // The float ball's helpers keep their manager, shake sensor and shake flags in statics as
        // well.
        FloatWindowUtils.mFloatWindowManager = null;
        FloatWindowUtils.sensorHelper = null;
        FloatWindowUtils.hiddenByShake = false;
        FloatWindowUtils.reopenOnShake = false;
        try {
            // windowView is a private static of FloatWindowView, so it is cleared through
            // reflection; set(null, null) means no instance and a null value.
            Field view = FloatWindowView.class.getDeclaredField("windowView");
            view.setAccessible(true);
            view.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** reset(), then a fresh game activity. */
    public static Activity fresh() {
        reset();
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    public static TYParam param(String appId, String clientId, String clientKey) {
        TYParam p = new TYParam();
        p.TY_APPID = appId;
        p.TY_CLIENTID = clientId;
        p.TY_CLIENTKEY = clientKey;
        return p;
    }

    /** TYSDKManager.initSDK with the example game's ids; waits for onSuccess. Keeps the once-a-process storage tip away. */
    public static void init(Activity activity) {
        boolean[] done = {false};
        // Setting firstrequestPermissions to true before initSDK is what keeps the storage tip
        // from showing.
        TYSDKManager.firstrequestPermissions = true;
        TYSDKManager.getInstance().initSDK(activity, param("1001", "2001", "key"), () -> done[0] = true);
        Ui.until("init", () -> done[0]);
    }

    /** Opens the login (TYSDKManager.Login) and waits for its dialog; returns what the game will be told. */
    public static Game open(Activity activity) {
        Game game = new Game();
        TYSDKManager.getInstance().Login(activity, game, game);
        // The dialog counts as open once its commit button is shown in some window.
        Ui.until("login dialog", () -> Ui.view(Ry.id.tysdkn_login_commit) != null);
        return game;
    }

    /** Fills the login dialog on screen and taps 登录. */
    public static void submit(String name, String pwd) {
        // submit waits for the username field itself, so it also works after GameFlow's Login tap,
        // where open was never called.
        Ui.until("login dialog", () -> Ui.view(Ry.id.tysdkn_login_username) != null);
        Ui.type(Ry.id.tysdkn_login_username, name);
        Ui.type(Ry.id.tysdkn_login_pass, pwd);
        Ui.click(Ry.id.tysdkn_login_commit);
    }

    /** Logs in through TYSDKManager.Login and the login dialog (after init); waits for the game's loginSuccess. */
    public static Game login(Activity activity, String name, String pwd) {
        Game game = open(activity);
        submit(name, pwd);
        // A loginError fails the wait at once with the SDK's message, instead of waiting out the
        // 15 s limit.
        Ui.until("login of " + name, () -> {
            if (game.error != null) {
                throw new AssertionError("login of " + name + " failed: " + game.error.msg);
            }
            return game.success != null;
        });
        return game;
    }

    /** Builds the TYActivity (user-centre screen, pay page) the last startActivity of this activity asked for. */
    public static TYActivity started(Activity from) {
        // getNextStartedActivity takes the intent off the queue, so each start is built only once;
        // if something other than a TYActivity was started next, this fails.
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !TYActivity.class.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("no TYActivity started: " + intent);
        }
        // setup takes the screen through create, start and resume with the SDK's own intent;
        // pass(300) then lets its first requests and delayed posts run.
        ActivityController<TYActivity> screen = Robolectric.buildActivity(TYActivity.class, intent).setup();
        SCREENS.put(screen.get(), screen);
        Ui.pass(300);
        return screen.get();
    }

    /** Finishes a screen started() built and takes it down (its screens leave the event bus). */
    public static void close(TYActivity screen) {
        screen.finish();
        // remove returns the controller that started stored, so only screens built by started can
        // be closed here.
        SCREENS.remove(screen).pause().stop().destroy();
        Ui.pass(50);
    }

    /** For @After: closes the screens started() built, the SDK's dialogs, the float ball and its shake sensor. */
    public static void end() {
        // A copy is walked because close removes entries from SCREENS.
        for (TYActivity screen : new ArrayList<>(SCREENS.keySet())) {
            close(screen);
        }
        Dialogs.cleanDialog();
        FloatWindowUtils.closeFloatWindow();
        FloatWindowUtils.stop();
        ShadowLooper.idleMainLooper();
    }

    /** The screen (fragment) the centre shows in its frame, or null. */
    public static Fragment screen(TYActivity centre) {
        for (Fragment f : centre.getSupportFragmentManager().getFragments()) {
            // Fragments the manager holds but does not show, or that sit in another container, are
            // passed over; the first match in the manager's order is returned.
            if (f.isVisible() && f.getId() == Ry.id.tysdkn_frame_contain) {
                return f;
            }
        }
        return null;
    }

    /** The float ball's window when it is shown, or null. */
    public static View ball() {
        for (View root : Ui.windows()) {
            // The ball is a window root of its own, so it is looked for among all windows and
            // returned only while shown.
            if (root instanceof FloatWindowView && root.isShown()) {
                return root;
            }
        }
        return null;
    }

    /** The JS bridge ("Tyysdkapp") of the web page on screen, the object the page calls. */
    public static TYWebViewJS bridge() {
        WebView page = Ui.view(Ry.id.tysdk_userinfo_progressweb);
        // The bridge is read from Robolectric's record of the interface registered under that name
        // and cast to the SDK's class.
        return (TYWebViewJS) shadowOf(page).getJavascriptInterface("Tyysdkapp");
    }
}
