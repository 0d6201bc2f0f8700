package testsupport;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.sdk.tysdk.TYSDKManager;
import com.sdk.tysdk.bean.ErrorMsg;
import com.sdk.tysdk.bean.LoginSucParam;
import com.sdk.tysdk.bean.NewZJInfo;
import com.sdk.tysdk.bean.OnetError;
import com.sdk.tysdk.bean.PaymentCallbackInfo;
import com.sdk.tysdk.bean.PaymentErrorMsg;
import com.sdk.tysdk.bean.RealNameInfo;
import com.sdk.tysdk.bean.TYParam;
import com.sdk.tysdk.bean.TYPayParam;
import com.sdk.tysdk.handle.NetHandler;
import com.sdk.tysdk.interfaces.NewNetCallBack;
import com.sdk.tysdk.interfaces.OnLoginListener;
import com.sdk.tysdk.interfaces.OnPaymentListener;
import com.sdk.tysdk.ui.TYActivity;
import com.sdk.tysdk.utils.Ry;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import standin.StandInServer;

/** Pay tests: a logged-in user (initSDK + Login through the login dialog), a game order, and what the game is told. */
public final class PayFlow implements OnPaymentListener {
    public PaymentCallbackInfo success;
    public PaymentErrorMsg error;

    /** Seeds the account at the stand-in unless there, inits the SDK and logs in through the login dialog; returns the mem_id. */
    public static String login(Activity activity, StandInServer server, String user) {
        if (server.ty().memIdOf(user) == null) {
            server.ty().seedPlayer(user, "pass1234");
        }
        final boolean[] inited = {false};
        TYParam param = new TYParam();
        param.TY_APPID = "1001";
        param.TY_CLIENTID = "2001";
        param.TY_CLIENTKEY = "key";
        TYSDKManager.getInstance().initSDK(activity, param, () -> inited[0] = true);
        Ui.waitFor("init", () -> inited[0]);
        final String[] got = {null};
        TYSDKManager.getInstance().Login(activity, new OnLoginListener() {
            @Override
            public void loginSuccess(LoginSucParam p, RealNameInfo info) {
                got[0] = p.mem_id;
            }

            @Override
            public void loginError(ErrorMsg msg) {
                got[0] = "error " + msg.msg;
            }
        }, () -> { });
        Ui.waitFor("login dialog", () -> Ui.view(Ry.id.tysdkn_login_commit) != null);
        ((EditText) Ui.view(Ry.id.tysdkn_login_username)).setText(user);
        ((EditText) Ui.view(Ry.id.tysdkn_login_pass)).setText("pass1234");
        Ui.click(Ry.id.tysdkn_login_commit);
        waitFor("login", () -> got[0] != null);
        return got[0];
    }

    /** Like Ui.waitFor, but the main looper's clock moves on too, so delayed posts (the logging-in dialog) run. */
    public static void waitFor(String what, BooleanSupplier condition) {
        Ui.waitFor(what, () -> {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            return condition.getAsBoolean();
        });
    }

    /** Calls TYSDKManager.Pay and starts the order page from the intent it started (Robolectric records it). */
    public static TYActivity openOrderPage(Activity game, TYPayParam param, PayFlow flow) {
        TYSDKManager.getInstance().Pay(game, param, flow);
        ShadowLooper.idleMainLooper();
        Intent intent = Shadows.shadowOf(game).getNextStartedActivity();
        if (intent == null || !TYActivity.class.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("no order page started: " + intent);
        }
        return Robolectric.buildActivity(TYActivity.class, intent).setup().get();
    }

    /** Waits for the next VIEW intent (the pay page handed to the browser or pay app) the activity starts, skipping others. */
    public static Intent payIntent(Activity activity) {
        final Intent[] found = {null};
        Ui.waitFor("pay intent", () -> {
            for (Intent i; found[0] == null && (i = Shadows.shadowOf(activity).getNextStartedActivity()) != null; ) {
                found[0] = Intent.ACTION_VIEW.equals(i.getAction()) ? i : null;
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** Taps the row (the child of the list with id listId) that shows this text. */
    public static void tapRow(int listId, String text) {
        View row = Ui.text(text);
        while (((View) row.getParent()).getId() != listId) {
            row = (View) row.getParent();
        }
        row.performClick();
        ShadowLooper.idleMainLooper();
    }

    /** The account as the SDK's own getpayaccount call reads it now. */
    public static NewZJInfo account() {
        final NewZJInfo[] info = {null};
        NetHandler.getpayaccount(new NewNetCallBack<NewZJInfo>() {
            @Override
            public void onSuccess(NewZJInfo data) {
                info[0] = data;
            }

            @Override
            public void onFail(OnetError error) {
                throw new AssertionError("getpayaccount: " + error);
            }
        });
        Ui.waitFor("account", () -> info[0] != null);
        return info[0];
    }

    /** A complete game order of the given amount. */
    public static TYPayParam order(double money) {
        TYPayParam p = new TYPayParam();
        p.roleid = "r1";
        p.serverid = "s1";
        p.productname = "钻石";
        p.productdesc = "60钻石";
        p.attach = "cp-order-1";
        p.remark = "";
        p.money = money;
        return p;
    }

    public boolean told() {
        return success != null || error != null;
    }

    @Override
    public void paymentSuccess(PaymentCallbackInfo info) {
        success = info;
    }

    @Override
    public void paymentError(PaymentErrorMsg msg) {
        error = msg;
    }
}
