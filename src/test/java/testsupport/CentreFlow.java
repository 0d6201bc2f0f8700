package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.sdk.tysdk.TYSDKManager;
import com.sdk.tysdk.bean.ErrorMsg;
import com.sdk.tysdk.bean.LoginSucParam;
import com.sdk.tysdk.bean.RealNameInfo;
import com.sdk.tysdk.bean.TYParam;
import com.sdk.tysdk.interfaces.OnLoginListener;
import com.sdk.tysdk.ui.FloatWindowView;
import com.sdk.tysdk.ui.TYActivity;
import com.sdk.tysdk.ui.TYAppService;
import com.sdk.tysdk.utils.FloatWindowUtils;
import com.sdk.tysdk.utils.Ry;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import standin.StandInServer;

/**
 * The user-centre tests' start: the stand-in server, a game activity, TY init, and a login through the login dialog's
 * own views. Clears the float-ball state that earlier tests in the same JVM leave behind.
 */
public final class CentreFlow {
    public static final String USER = "centre01", PASS = "pass1234";

    public final StandInServer server;
    public final Activity game;
    public String memId;
    public LoginSucParam loggedIn;
    private final Map<TYActivity, ActivityController<TYActivity>> centres = new HashMap<>();

    public CentreFlow() {
        reset();
        server = Ui.backend();
        game = Robolectric.buildActivity(Activity.class).setup().get();
        final boolean[] inited = {false};
        TYParam param = new TYParam();
        param.TY_APPID = "1001";
        param.TY_CLIENTID = "2001";
        param.TY_CLIENTKEY = "key";
        TYSDKManager.getInstance().initSDK(game, param, () -> inited[0] = true);
        waitFor("init", () -> inited[0]);
    }

    /** Seeds the account (once) and logs in through the login dialog; waits for the game's loginSuccess. */
    public CentreFlow login() {
        if (memId == null) {
            memId = server.ty().seedPlayer(USER, PASS);
        }
        loggedIn = null;
        TYSDKManager.getInstance().Login(game, new OnLoginListener() {
            @Override
            public void loginSuccess(LoginSucParam param, RealNameInfo realNameInfo) {
                loggedIn = param;
            }

            @Override
            public void loginError(ErrorMsg msg) {
                throw new AssertionError("login failed: " + msg.msg);
            }
        }, () -> { });
        waitFor("login dialog", () -> Ui.view(Ry.id.tysdkn_login_commit) != null);
        ((EditText) Ui.view(Ry.id.tysdkn_login_username)).setText(USER);
        ((EditText) Ui.view(Ry.id.tysdkn_login_pass)).setText(PASS);
        Ui.click(Ry.id.tysdkn_login_commit);
        waitFor("login success", () -> loggedIn != null);
        return this;
    }

    /** Builds the TYActivity the last call started (from the game or an earlier centre screen); null if none. */
    public TYActivity started(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !TYActivity.class.getName().equals(intent.getComponent().getClassName())) {
            return null;
        }
        ActivityController<TYActivity> controller = Robolectric.buildActivity(TYActivity.class, intent).setup();
        centres.put(controller.get(), controller);
        settle(300);
        return controller.get();
    }

    /** Finishes the centre and takes its window away. */
    public void close(TYActivity centre) {
        centre.finish();
        centres.remove(centre).pause().stop().destroy();
        settle(50);
    }

    /**
     * Runs the main looper until the condition holds, moving the looper's clock on by 50 ms each round so that
     * delayed posts (the login dialogs' waits, the notices after login, the ball's docking) come due; ten seconds.
     */
    public static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            step();
        }
    }

    /** Moves the looper's clock on by about this many milliseconds while the back end answers meanwhile. */
    public static void settle(long millis) {
        for (long t = 0; t < millis; t += 50) {
            step();
        }
    }

    private static void step() {
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** Closes the centres still open (their screens leave the event bus), removes the ball, stops the server. */
    public void stop() {
        for (TYActivity centre : new ArrayList<>(centres.keySet())) {
            close(centre);
        }
        if (FloatWindowUtils.mFloatWindowManager != null) {
            TYSDKManager.getInstance().removeFloatView(game);
        }
        server.stop();
    }

    private static void reset() {
        TYAppService.token = null;
        TYAppService.tyuserinfo = null;
        TYAppService.usertyb = null;
        TYAppService.hasnewnotice = false;
        FloatWindowUtils.mFloatWindowManager = null;
        FloatWindowUtils.sensorHelper = null;
        FloatWindowUtils.flag = false;
        FloatWindowUtils.tag1 = false;
        try {
            Field view = FloatWindowView.class.getDeclaredField("windowView");
            view.setAccessible(true);
            view.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
