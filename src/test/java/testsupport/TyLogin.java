package testsupport;

import android.app.Activity;
import android.widget.EditText;

import com.sdk.tysdk.TYSDKManager;
import com.sdk.tysdk.bean.ErrorMsg;
import com.sdk.tysdk.bean.LoginSucParam;
import com.sdk.tysdk.bean.RealNameInfo;
import com.sdk.tysdk.bean.TYParam;
import com.sdk.tysdk.interfaces.NeedLogoutCallBack;
import com.sdk.tysdk.interfaces.OnLoginListener;
import com.sdk.tysdk.utils.Ry;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowLooper;

/**
 * Login steps for the account, notice and exit tests: TY init, the login dialog filled and submitted, and waits that
 * move the main looper's clock on (the SDK's delayed steps, e.g. the 2.5 s logining dialog, need it).
 */
public final class TyLogin {

    private TyLogin() {
    }

    /** Runs the main looper, its clock moving 100 ms a step, until the condition holds; fails after ten seconds. */
    public static void until(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            step();
        }
    }

    /** Lets the given time pass on the main looper's clock (and the back end answer meanwhile). */
    public static void pass(long millis) {
        for (long t = 0; t < millis; t += 100) {
            step();
        }
    }

    private static void step() {
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** TYSDKManager.initSDK with the example game's ids; waits for onSuccess. Keeps the once-a-process storage tip away. */
    public static void init(Activity activity) {
        final boolean[] done = {false};
        TYParam param = new TYParam();
        param.TY_APPID = "1001";
        param.TY_CLIENTID = "2001";
        param.TY_CLIENTKEY = "examplegameclientkey";
        TYSDKManager.firstrequestPermissions = true;
        TYSDKManager.getInstance().initSDK(activity, param, () -> done[0] = true);
        until("init", () -> done[0]);
    }

    /** Takes the float ball off while its window is alive (the ball is one view for the whole process); for @After. */
    public static void end(Activity activity) {
        TYSDKManager.getInstance().removeFloatView(activity);
        ShadowLooper.idleMainLooper();
    }

    /** Fills the login dialog on screen and taps 登录. */
    public static void submit(String name, String pwd) {
        until("login dialog", () -> Ui.view(Ry.id.tysdkn_login_username) != null);
        ((EditText) Ui.view(Ry.id.tysdkn_login_username)).setText(name);
        ((EditText) Ui.view(Ry.id.tysdkn_login_pass)).setText(pwd);
        Ui.click(Ry.id.tysdkn_login_commit);
    }

    /** Opens the login (TYSDKManager.Login) with a listener that stores what the game gets: [0] success, [1] error. */
    public static Object[] start(Activity activity, NeedLogoutCallBack noti) {
        final Object[] got = new Object[2];
        TYSDKManager.getInstance().Login(activity, new OnLoginListener() {
            @Override
            public void loginSuccess(LoginSucParam param, RealNameInfo info) {
                got[0] = param;
            }

            @Override
            public void loginError(ErrorMsg msg) {
                got[1] = msg;
            }
        }, noti);
        return got;
    }

    /** Logs in through TYSDKManager.Login and the login dialog; returns what the game's listener got. */
    public static LoginSucParam login(Activity activity, String name, String pwd, NeedLogoutCallBack noti) {
        Object[] got = start(activity, noti);
        submit(name, pwd);
        until("login of " + name, () -> got[0] != null);
        return (LoginSucParam) got[0];
    }
}
