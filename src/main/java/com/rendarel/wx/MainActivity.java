/*
 * Builds a column of buttons, each calling one FxSdkController method. It then obtains the
 * controller through Auto.get and wires it up in order: application init, lifecycle registration,
 * logout and login callbacks, and finally init. Every result is written to one status TextView.
 * After a successful login, the callback passes the user info back as JSON through initUserInfo.
 * New intents, activity results and the back key are all forwarded to the controller.
 */
package com.rendarel.wx;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torritor.auto.service.Auto;
import com.torritor.fx.sdk.core.FxSdkController;
import com.torritor.fx.sdk.core.entity.FxAuthInfo;
import com.torritor.fx.sdk.core.entity.FxInitConfig;
import com.torritor.fx.sdk.core.entity.FxResult;
import com.torritor.fx.sdk.core.entity.PayParams;
import com.torritor.fx.sdk.core.entity.Report;
import com.torritor.fx.sdk.core.entity.RoleMessage;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The example game: the host's part only. It gets the publishing SDK's controller and calls it as a game would.
 */
public class MainActivity extends FragmentActivity {

    private FxSdkController sdk;
    private TextView status;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        status = new TextView(this);
        root.addView(status);
        // The lambdas read sdk only when a button is clicked, and that happens after onCreate has
        // assigned it below, so the buttons can be built first.
        addButton(root, "Login", () -> sdk.login(this));
        addButton(root, "Enter game", () -> sdk.reportedData(Report.ENTER_GAME, role()));
        // The pay result arrives through the callback passed here, not through a registered
        // listener.
        addButton(root, "Pay 6", () -> sdk.pay(this, payParams(), (result, msg) -> show("pay " + result + " " + msg)));
        addButton(root, "Show float", () -> sdk.showFloat(this));
        addButton(root, "Hide float", () -> sdk.dismissFloat());
        addButton(root, "Switch account", () -> sdk.switchingAccount(this));
        addButton(root, "Exit", () -> sdk.exitApp(this));
        setContentView(root);

        // The logout and login callbacks are set before init is called and before any button can
        // start a login.
        sdk = Auto.get(FxSdkController.class);
        sdk.initApplication(getApplication());
        sdk.registerLifecycle(this);
        sdk.setLogoutCallback(() -> show("logged out"));
        sdk.setLoginCallback((result, info, msg, user) -> {
            // When info is null the message is shown; otherwise the user's uid is shown.
            show("login " + result + (info == null ? " " + msg : " " + info.getUid()));
            if (result == FxResult.SUCCESS) {
                // initUserInfo runs only on FxResult.SUCCESS, because usersInfo reads info without
                // a null check.
                sdk.initUserInfo(this, usersInfo(info));
            }
        });
        sdk.init(this, new FxInitConfig(), () -> show("init finished"));
        show("Example game " + BuildConfig.VERSION_NAME);
    }

    private void addButton(LinearLayout root, String text, Runnable action) {
        Button button = new Button(this);
        button.setText(text);
        button.setOnClickListener(v -> action.run());
        root.addView(button);
    }

    private void show(String text) {
        status.setText(text);
    }

    /** The game's server would build this from the login; the example builds it itself. */
    private static String usersInfo(FxAuthInfo info) {
        try {
            // Example: uid 42 on channel wx gives fx_user_id "wx_42" and unique_flag 42.
            return new JSONObject().put("user_id", info.getUid()).put("user_name", info.getUserName())
                    .put("access_token", info.getToken()).put("fx_user_id", info.getChannel() + "_" + info.getUid())
                    .put("unique_flag", info.getUid()).toString();
        } catch (JSONException e) {
            // JSONException is checked, so it is rethrown unchecked to keep usersInfo callable
            // from the login lambda.
            throw new IllegalStateException(e);
        }
    }

    /**
     * The same fixed role values are used for every ENTER_GAME report.
     */
    private static RoleMessage role() {
        RoleMessage role = new RoleMessage();
        role.setRoleId("1001");
        role.setRoleName("Hero");
        role.setLevel("1");
        role.setServerId("1");
        role.setServerName("Server 1");
        role.setVipLevel("0");
        role.setMoney("0");
        return role;
    }

    private static PayParams payParams() {
        PayParams params = new PayParams();
        // The trade number is "cp" followed by the current milliseconds, so each click gets a new
        // one unless two clicks fall in the same millisecond.
        params.setCpTradeNo("cp" + System.currentTimeMillis());
        params.setProductID("1");
        params.setProductName("60 gems");
        params.setProductDesc("60 gems");
        params.setProductNumber("1");
        params.setMoney(600);
        params.setServerID("1");
        params.setServerName("Server 1");
        params.setRoleID("1001");
        params.setRoleName("Hero");
        params.setRoleLevel("1");
        return params;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        sdk.onNewIntent(this, intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        sdk.onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key goes to the controller's exit flow and returns true, so the system does not
        // finish the Activity on its own.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            sdk.exitApp(this);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
