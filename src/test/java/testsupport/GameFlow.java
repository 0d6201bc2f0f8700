/*
 * Builds each outer-layer test's world: it clears the SDK's process-wide state, starts the
 * StandInServer and the example game, and records every text the game's status line shows. init
 * and login then act as a player would. Their waits watch that record, the status line and
 * FxUserBean. Tests construct a GameFlow first and call stop in a finally block or @After.
 */
package testsupport;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rendarel.wx.MainActivity;
import com.torritor.auto.service.Auto;
import com.torritor.fx.sdk.core.AbstractFxSdkController;
import com.torritor.fx.sdk.core.FxSdkController;
import com.torritor.fx.sdk.core.entity.FxUserBean;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import standin.FxBackend;
import standin.StandInServer;

/**
 * The outer-layer tests' start: the stand-in server and the example game (MainActivity), with the SDK state that
 * earlier tests in the same JVM leave behind cleared; then the game's own steps (privacy agreement, init, login
 * through the TY login dialog) as a player does them.
 */
public final class GameFlow {
    /**
     * login adds this account to the TY back end before it taps Login.
     */
    public static final String USER = "gamer01", PASS = "pass1234";
    /** The game's secret at the publisher (manifest WX_FX_GAME_SECRET). */
    public static final String SECRET = "examplegamesecret";

    /**
     * Field initialisers run before the constructor body, so the server is up and both base URLs
     * point at it before reset runs and the game starts.
     */
    public final StandInServer server = Ui.backend();
    public final ActivityController<MainActivity> controller;
    public final MainActivity game;
    public final FxSdkController sdk = Auto.get(FxSdkController.class);
    /** Every text the game's status line has shown, in order. */
    public final List<String> said = new ArrayList<>();
    /** The TY sub-account the game logs in as (the userId of FxAuthInfo). */
    public String uid;

    /** Clears what earlier tests in this JVM left in the SDK's static state; grants storage (no permission tip). */
    public static void reset() {
        TyFlow.reset();
        FxUserBean.getInstance().setIsInit(false);
        FxUserBean.getInstance().setFxUserId(null);
        FxUserBean.getInstance().setFxNewVersion(false).setQueryPayEnv(false).setInitUserInfo(false);
        FxUserBean.getInstance().setEnterGame(false);
        FxBackend.version = 2;
        FxBackend.LAST.clear();
        Ui.grantStorage();
        try { // the controller is one for the process: an earlier test's pay must not debounce this test's first one
            Field last = AbstractFxSdkController.class.getDeclaredField("mLastClickTime");
            last.setAccessible(true);
            // Auto.get returns a proxy whose invocation handler is the controller object holding
            // mLastClickTime; a value of 0 makes the last pay look long past.
            last.setLong(Proxy.getInvocationHandler(Auto.get(FxSdkController.class)), 0L);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    public GameFlow() {
        // reset has to come before setup, because setup runs the game's whole start against
        // whatever state is left.
        reset();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        game = controller.get();
        // The watcher catches every change, including texts that a later change overwrites before
        // a test reads status().
        statusView().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                said.add(s.toString());
            }
        });
    }

    /** Accepts the privacy agreement once its 5 s countdown is over; waits for the game's "init finished". */
    public GameFlow init() {
        agree();
        Ui.until("init", () -> said.contains("init finished"));
        return this;
    }

    /** Accepts the privacy agreement dialog once its 5 s countdown is over. */
    public static void agree() {
        Ui.until("agreement", () -> Ui.text("不同意") != null);
        // The main looper's clock stands still unless moved, so it is moved 6 s, past the 5 s
        // countdown, before the tap.
        ShadowLooper.shadowMainLooper().idleFor(Duration.ofSeconds(6));
        Ui.click("同意协议");
    }

    /** Init, then the game's Login button and the TY login dialog; waits until initUserInfo has answered. */
    public GameFlow login() {
        init();
        server.ty().addAccount(USER, PASS);
        Ui.click("Login");
        TyFlow.submit(USER, PASS);
        Ui.until("login", () -> status().startsWith("login SUCCESS "));
        // A status of login SUCCESS 12_1 gives uid 12_1.
        uid = status().substring("login SUCCESS ".length());
        // The login result alone is not enough, because pay's gates depend on initUserInfo's
        // answer, which comes after it.
        Ui.until("user info", () -> FxUserBean.getInstance().isInitUserInfo() && FxUserBean.getInstance().getFxUserId() != null);
        return this;
    }

    /** The game's status line. */
    public String status() {
        return statusView().getText().toString();
    }

    private TextView statusView() {
        // This relies on the game's layout: the status line is the first child of the content
        // root's first child.
        ViewGroup root = (ViewGroup) ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0);
        return (TextView) root.getChildAt(0);
    }

    /** For @After: the TY teardown, then the stand-in server stops. */
    public void stop() {
        TyFlow.end();
        server.stop();
    }

    /** Lower-case hex md5, to check the signs the publisher receives. */
    public static String md5(String text) {
        try {
            // Signum 1 keeps the digest positive, and %032x pads with leading zeros, so a digest
            // that starts with a zero byte still gives 32 hex digits.
            return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))));
        } catch (NoSuchAlgorithmException e) {
            throw new AssertionError(e);
        }
    }
}
