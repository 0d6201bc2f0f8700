package testsupport;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.rendarel.wx.MainActivity;
import com.sdk.tysdk.ui.TYActivity;
import com.sdk.tysdk.ui.TYAppService;
import com.sdk.tysdk.utils.Dialogs;
import com.sdk.tysdk.utils.FloatWindowUtils;
import com.sdk.tysdk.utils.Ry;
import com.torritor.auto.service.Auto;
import com.torritor.fx.sdk.core.FxSdkController;
import com.torritor.fx.sdk.core.entity.FxUserBean;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import standin.FxBackend;
import standin.StandInServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The outer-layer tests' start: the stand-in server and the example game (MainActivity), with the SDK state that
 * earlier tests in the same JVM leave behind cleared; then the game's own steps (privacy agreement, init, login
 * through the TY login dialog) as a player does them.
 */
public final class GameFlow {
    public static final String USER = "gamer01", PASS = "pass1234";
    /** The game's secret at the publisher (manifest WX_FX_GAME_SECRET). */
    public static final String SECRET = "examplegamesecret";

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
        Dialogs.cleanDialog();
        FloatWindowUtils.closeFloatWindow();
        TYAppService.token = null;
        TYAppService.tyuserinfo = null;
        TYAppService.sSDKInit = false;
        TYAppService.sIsInitSuccess = false;
        TYAppService.sNewInitSdkBean = null;
        FxUserBean.getInstance().setIsInit(false);
        FxUserBean.getInstance().setFxUserId(null);
        FxUserBean.getInstance().setFxNewVersion(false).setQueryPayEnv(false).setInitUserInfo(false);
        FxUserBean.getInstance().setEnterGame(false);
        FxBackend.version = 2;
        FxBackend.LAST.clear();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    public GameFlow() {
        reset();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        game = controller.get();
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
        until("init", () -> said.contains("init finished"));
        return this;
    }

    /** Accepts the privacy agreement dialog once its 5 s countdown is over. */
    public static void agree() {
        until("agreement", () -> Ui.text("不同意") != null);
        ShadowLooper.shadowMainLooper().idleFor(Duration.ofSeconds(6));
        Ui.click("同意协议");
    }

    /** Fills the TY login dialog with the seeded player and sends it. */
    public static void typeLogin() {
        until("login dialog", () -> Ui.view(Ry.id.tysdkn_login_commit) != null);
        ((EditText) Ui.view(Ry.id.tysdkn_login_username)).setText(USER);
        ((EditText) Ui.view(Ry.id.tysdkn_login_pass)).setText(PASS);
        Ui.click(Ry.id.tysdkn_login_commit);
    }

    /** Init, then the game's Login button and the TY login dialog; waits until initUserInfo has answered. */
    public GameFlow login() {
        init();
        server.ty().seedPlayer(USER, PASS);
        Ui.click("Login");
        typeLogin();
        until("login", () -> status().startsWith("login SUCCESS "));
        uid = status().substring("login SUCCESS ".length());
        until("user info", () -> FxUserBean.getInstance().isInitUserInfo() && FxUserBean.getInstance().getFxUserId() != null);
        return this;
    }

    /** Builds the TY pay page the game's pay has started; waits for its pay ways. */
    public TYActivity payPage() {
        return payPage(game);
    }

    /** Builds the TY pay page a pay from this activity has started; waits for its pay ways. */
    public static TYActivity payPage(Activity from) {
        until("pay page started", () -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        TYActivity page = Robolectric.buildActivity(TYActivity.class, intent).setup().get();
        until("pay ways", () -> Ui.text("支付宝") != null);
        return page;
    }

    /** The game's status line. */
    public String status() {
        return statusView().getText().toString();
    }

    private TextView statusView() {
        ViewGroup root = (ViewGroup) ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0);
        return (TextView) root.getChildAt(0);
    }

    public void stop() {
        cleanUp();
        server.stop();
    }

    /** Closes the SDK's dialogs and float ball while this test's looper still runs. */
    public static void cleanUp() {
        Dialogs.cleanDialog();
        FloatWindowUtils.closeFloatWindow();
    }

    /** Runs the main looper, moving its clock on, until the condition holds (while the back end answers). */
    public static void until(String what, BooleanSupplier condition) {
        Ui.waitFor(what, () -> {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            return condition.getAsBoolean();
        });
    }

    /** Lower-case hex md5, to check the signs the publisher receives. */
    public static String md5(String text) {
        try {
            return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))));
        } catch (NoSuchAlgorithmException e) {
            throw new AssertionError(e);
        }
    }

    /** Taps the row of a list that shows this text. */
    public static void tapRow(int listId, String text) {
        View row = Ui.text(text);
        while (((View) row.getParent()).getId() != listId) {
            row = (View) row.getParent();
        }
        row.performClick();
        ShadowLooper.idleMainLooper();
    }
}
