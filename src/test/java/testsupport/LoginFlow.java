package testsupport;

import android.Manifest;
import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.sdk.tysdk.TYSDKManager;
import com.sdk.tysdk.bean.ErrorMsg;
import com.sdk.tysdk.bean.LoginSucParam;
import com.sdk.tysdk.bean.RealNameInfo;
import com.sdk.tysdk.bean.TYParam;
import com.sdk.tysdk.interfaces.OnLoginListener;
import com.sdk.tysdk.ui.TYAppService;
import com.sdk.tysdk.utils.Dialogs;
import com.sdk.tysdk.utils.FloatWindowUtils;
import com.sdk.tysdk.utils.Ry;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** Login-area test steps: a fresh SDK state, init, the game's login listener and the login dialog's own views. */
public final class LoginFlow {

    private LoginFlow() {
    }

    /** What the game's OnLoginListener was told. */
    public static final class Game implements OnLoginListener {
        public LoginSucParam success;
        public ErrorMsg error;

        @Override
        public void loginSuccess(LoginSucParam param, RealNameInfo realNameInfo) {
            success = param;
        }

        @Override
        public void loginError(ErrorMsg msg) {
            error = msg;
        }
    }

    /** Clears what earlier tests left in the SDK's static state and returns a fresh game activity. */
    public static Activity fresh(boolean storage) {
        Dialogs.cleanDialog();
        FloatWindowUtils.closeFloatWindow();
        TYAppService.token = null;
        TYAppService.tyuserinfo = null;
        TYAppService.sSDKInit = false;
        TYAppService.sIsInitSuccess = false;
        TYAppService.sNewInitSdkBean = null;
        if (storage) {
            Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                    Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            ShadowEnvironment.addExternalDir("sdcard"); // Environment.isExternalStorageManager needs one
        }
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** For @After: closes what a login left on screen (dialogs, the float ball and its shake sensor). */
    public static void done() {
        Dialogs.cleanDialog();
        FloatWindowUtils.closeFloatWindow();
        FloatWindowUtils.stop();
    }

    public static TYParam param(String appId, String clientId, String clientKey) {
        TYParam p = new TYParam();
        p.TY_APPID = appId;
        p.TY_CLIENTID = clientId;
        p.TY_CLIENTKEY = clientKey;
        return p;
    }

    public static void init(Activity activity) {
        boolean[] done = {false};
        TYSDKManager.getInstance().initSDK(activity, param("1001", "2001", "key"), () -> done[0] = true);
        until("init", () -> done[0]);
    }

    /** Like Ui.waitFor, but the main looper's clock moves on too, so delayed steps (2.5 s logining pause...) run. */
    public static void until(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what + " (last toast: " + Ui.toast() + ")");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Moves the clock on by the given time, letting the back end answer meanwhile. */
    public static void pass(long millis) {
        for (long t = 0; t < millis; t += 50) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Opens the login dialog through TYSDKManager.Login. */
    public static Game login(Activity activity) {
        Game game = new Game();
        TYSDKManager.getInstance().Login(activity, game, () -> { });
        until("login dialog", () -> Ui.view(Ry.id.tysdkn_login_commit) != null);
        return game;
    }

    /** After a login: the game notice that follows it is shown; close it. */
    public static void closeNotice() {
        until("game notice", () -> Ui.view(Ry.id.tysdkn_loging_gamenotice_close) != null);
        Ui.click(Ry.id.tysdkn_loging_gamenotice_close);
    }

    public static void type(int id, String text) {
        EditText field = Ui.view(id);
        field.setText(text);
    }

    public static String field(int id) {
        return ((EditText) Ui.view(id)).getText().toString();
    }

    /** Types account and password into the login dialog and presses 登录. */
    public static void submit(String account, String password) {
        type(Ry.id.tysdkn_login_username, account);
        type(Ry.id.tysdkn_login_pass, password);
        Ui.click(Ry.id.tysdkn_login_commit);
    }

    /** The row view (built by the list's own adapter) holding the given child id at this position. */
    public static View row(int listId, int position, int childId) {
        ListView list = Ui.view(listId);
        return list.getAdapter().getView(position, null, list).findViewById(childId);
    }
}
