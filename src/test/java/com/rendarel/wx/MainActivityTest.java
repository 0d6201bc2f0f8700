/*
 * Exercises the example game end to end. Each test builds a GameFlow, whose fields game,
 * controller, sdk, server and uid it uses. It presses the game's buttons or calls the SDK, then
 * checks what arrives at the TY layer and at the Fx backend. Results come back to the game through
 * callbacks or through flow.status and flow.said, and Ui.until polls until they arrive. Signed
 * requests are checked by rebuilding the expected string from the recorded query and hashing it
 * with GameFlow.md5 and GameFlow.SECRET.
 */
package com.rendarel.wx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.EditText;

import com.sdk.tysdk.TYSDKManager;
import com.sdk.tysdk.bean.TYPayParam;
import com.sdk.tysdk.ui.TYActivity;
import com.sdk.tysdk.ui.TYAppService;
import com.sdk.tysdk.utils.Ry;
import com.torritor.fx.sdk.core.entity.FxAuthInfo;
import com.torritor.fx.sdk.core.entity.FxResult;
import com.torritor.fx.sdk.core.entity.FxUserBean;
import com.torritor.fx.sdk.core.entity.Report;
import com.torritor.fx.sdk.core.entity.RoleMessage;

import java.security.Permission;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import standin.FxBackend;
import testsupport.GameFlow;
import testsupport.PayFlow;
import testsupport.TyFlow;
import testsupport.Ui;

/** The example game's jobs (O1-O9), each run from the game's own buttons or its calls to the controller. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private GameFlow flow;

    @Before
    public void setUp() {
        flow = new GameFlow();
    }

    @After
    public void tearDown() {
        flow.stop();
    }

    @Test
    public void initReachesTheTySdkAndTellsTheGame() {
        // init alone must mark both the TY manager and the Fx user singleton as initialised.
        flow.init();
        assertTrue(TYSDKManager.getInstance().isInit());
        assertTrue(FxUserBean.getInstance().isInit());
    }

    @Test
    public void loginGivesTheGameItsAuthInfo() {
        flow.init();
        List<Object> got = new ArrayList<>();
        // The callback fills got, so a non-empty list means the login result has arrived. The user
        // argument is not kept.
        flow.sdk.setLoginCallback((result, info, msg, user) -> {
            got.add(result);
            got.add(info);
            got.add(msg);
        });
        flow.server.ty().addAccount(GameFlow.USER, GameFlow.PASS);
        Ui.click("Login");
        TyFlow.submit(GameFlow.USER, GameFlow.PASS);
        Ui.until("login result", () -> !got.isEmpty());
        assertEquals(FxResult.SUCCESS, got.get(0));
        FxAuthInfo info = (FxAuthInfo) got.get(1);
        String uid = info.getUid();
        assertEquals(TYAppService.tyuserinfo.getCurrentRolInfo().getMem_id(), uid);
        // The token handed to the game is the TY member id and the TY token joined by the literal
        // __ai6__.
        assertEquals(uid + "__ai6__" + TYAppService.token, info.getToken());
        assertEquals("12", info.getChannel());
        assertEquals("登录成功", got.get(2));
    }

    @Test
    public void loginFailureReachesTheGameAsFailure() {
        flow.init();
        // This flag lets the TY SDK pass login errors up to the game. It lives on the singleton,
        // so it is switched back off once the result has arrived.
        TYSDKManager.getInstance().setCanLoginErrorCB(true);
        flow.server.ty().addAccount(GameFlow.USER, GameFlow.PASS);
        Ui.click("Login");
        Ui.until("login dialog", () -> Ui.view(Ry.id.tysdkn_login_commit) != null);
        // registering a name that is taken: the TY SDK reports it as a login error
        Ui.click(Ry.id.tysdkn_login_zc);
        Ui.until("register dialog", () -> Ui.view(Ry.id.tysdkn_reg_dilog_commit) != null);
        Ui.click(Ry.id.tysdkn_dialog_regist_account);
        ((EditText) Ui.view(Ry.id.tysdkn_reg_dilog_input1)).setText(GameFlow.USER);
        ((EditText) Ui.view(Ry.id.tysdkn_reg_dilog_input2)).setText("other123");
        Ui.click(Ry.id.tysdkn_pay_tyb_item_1);
        Ui.click(Ry.id.tysdkn_reg_dilog_commit);
        // The wait ends on any login result, success or failure, and the assertion then tells the
        // two apart.
        Ui.until("login result", () -> flow.status().startsWith("login "));
        TYSDKManager.getInstance().setCanLoginErrorCB(false);
        assertEquals("login FAILURE 登录失败", flow.status());
        assertFalse(flow.sdk.isLogin());
    }

    @Test
    public void initUserInfoQueriesThePublisherAndReportsTheLogin() {
        flow.login();
        // The Fx user id is 12, an underscore and the TY member id, with the same 12 that comes
        // back as the channel.
        assertEquals("12_" + flow.uid, FxUserBean.getInstance().getFxUserId());
        assertTrue(flow.sdk.isLogin());
        assertTrue(FxUserBean.getInstance().isFxNewVersion());
        assertTrue(FxUserBean.getInstance().isQueryPayEnv());
        // FxBackend.LAST keeps the last query per endpoint. The sign is rebuilt from the recorded
        // ip and timestamp with the keys in alphabetical order, followed by & and the secret, so
        // changing the field order or the joining breaks the match.
        Map<String, String> q = FxBackend.LAST.get("compensate");
        assertEquals(GameFlow.md5("ip=" + q.get("ip") + "&os=android&timestamp=" + q.get("timestamp") + "&xx_game_id=3001&"
                + GameFlow.SECRET), q.get("sign"));
        // oauthAfter may be recorded after login has finished, so the test polls for it.
        Ui.until("oauthAfter", () -> FxBackend.LAST.containsKey("oauthAfter"));
        Map<String, String> o = FxBackend.LAST.get("oauthAfter");
        assertEquals("12_" + flow.uid, o.get("user_id"));
        assertEquals(flow.uid, o.get("unique_flag"));
        // The signature covers the literal text device_id=null.
        assertEquals(GameFlow.md5("channel_id=12&device_id=null&ip=" + o.get("ip") + "&timestamp=" + o.get("timestamp")
                + "&unique_flag=" + flow.uid + "&user_id=12_" + flow.uid + "&xx_game_id=3001&" + GameFlow.SECRET), o.get("sign"));
        // Login alone uploads no role.
        assertFalse(FxBackend.LAST.containsKey("roleUpload"));
        // The Fx host in use is saved under new_host in the fx_host preferences.
        assertEquals(flow.server.fxBaseUrl(), flow.game.getSharedPreferences("fx_host", 0).getString("new_host", null));
    }

    @Test
    public void payGoesDownToTyPayAndTheResultComesBack() {
        flow.login();
        Ui.click("Enter game");
        Ui.click("Pay 6");
        TYActivity page = PayFlow.page(flow.game);
        Map<String, String> order = FxBackend.LAST.get("payNew");
        // Unlike the other signatures, the secret follows xx_game_id here with no & between them.
        assertEquals(GameFlow.md5("app_order_id=" + order.get("app_order_id") + "&app_role_id=1001&channel_id=12&product_id=1"
                + "&server_id=1&timestamp=" + order.get("timestamp") + "&total_fee=600&user_id=12_" + flow.uid + "&xx_game_id=3001"
                + GameFlow.SECRET), order.get("sign"));
        TYPayParam param = (TYPayParam) page.getIntent().getSerializableExtra("param");
        // The Pay 6 button gives a TY money of 6.0, while the signed total_fee is 600, one hundred
        // times that amount.
        assertEquals(6.0, param.money, 0);
        assertEquals(order.get("app_order_id") + "_xgsdk_暂无", param.attach);
        assertEquals("60 gems", param.productname);
        assertEquals("1001", param.roleid);
        assertEquals("1", param.serverid);
        Ui.tapRow(Ry.id.tysdkn_rg_pay_list_layout, "支付宝");
        Ui.click(Ry.id.tysdkn_game_pay_no_land_topay);
        // The test waits for both the TY order on the server and the return-to-app button. It then
        // marks the order paid before pressing the button, so the result check finds the order
        // paid.
        Ui.until("TY order", () -> flow.server.ty().lastOrderNo() != null && Ui.view(Ry.id.tysdkn_tv_go_app) != null);
        flow.server.ty().markPaid(flow.server.ty().lastOrderNo());
        Ui.click(Ry.id.tysdkn_tv_go_app);
        Ui.until("pay result", () -> flow.status().startsWith("pay "));
        assertEquals("pay SUCCESS 支付成功", flow.status());
    }

    @Test
    public void roleReportsReachTySetInfo() {
        flow.login();
        // A create-role report uploads the role at once but leaves the enter-game flag unset, and
        // only the Enter game button sets it.
        flow.sdk.reportedData(Report.CREATE_ROLE, role("0"));
        Ui.until("create role", () -> flow.server.ty().roleInfo(flow.uid) != null);
        assertFalse(FxUserBean.getInstance().isEnterGame());
        Ui.click("Enter game");
        assertTrue(FxUserBean.getInstance().isEnterGame());
        // After Enter game the stored level is 1, and the level-up report with 2 overwrites the
        // same record.
        Ui.until("enter game", () -> "1".equals(flow.server.ty().roleInfo(flow.uid).get("rolelevel")));
        flow.sdk.reportedData(Report.UPGRADE_LEVEL, role("2"));
        Ui.until("level up", () -> "2".equals(flow.server.ty().roleInfo(flow.uid).get("rolelevel")));
        Map<String, Object> role = flow.server.ty().roleInfo(flow.uid);
        assertEquals("1001", role.get("roleid"));
        assertEquals("Hero", role.get("rolename"));
        assertEquals("暂无", role.get("partyname"));
        // The RoleMessage's server id 7 becomes TYAppService.server_id.
        assertEquals("7", TYAppService.server_id);
    }

    @Test
    public void switchAccountLogsOutAndClearsTheFxUser() {
        flow.login();
        Ui.click("Switch account");
        // flow.said collects the game's messages, and logout has finished once it contains "logged
        // out".
        Ui.until("logout", () -> flow.said.contains("logged out"));
        assertNull(FxUserBean.getInstance().getFxUserId());
        assertFalse(flow.sdk.isLogin());
        assertNull(TYAppService.token);
    }

    @Test
    public void backKeyExitsThroughTheExitDialog() {
        flow.init();
        SecurityManager old = System.getSecurityManager();
        // This manager turns System.exit into a SecurityException that carries the status, so the
        // exit can be observed without ending the test JVM. Every other permission is allowed, and
        // the previous manager is restored in finally.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }

            @Override
            public void checkPermission(Permission perm) {
            }
        });
        try {
            flow.game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            Ui.until("exit dialog", () -> Ui.view(Ry.id.tysdkn_logout_logout) != null);
            // The back key alone opens the exit dialog and does not finish the game.
            assertFalse(flow.game.isFinishing());
            try {
                Ui.click(Ry.id.tysdkn_logout_logout);
                fail("the process was not ended");
            } catch (SecurityException expected) {
                assertEquals("exit 0", expected.getMessage());
            }
        } finally {
            System.setSecurityManager(old);
        }
        // finish has been called on the exit path even though System.exit was stopped by the
        // exception.
        assertTrue(flow.game.isFinishing());
    }

    @Test
    public void floatShowsAndHidesThroughTheStack() {
        flow.login();
        // The float ball shows up some time after login, so the test polls for it. Hiding is
        // checked at once, and showing again is polled for.
        Ui.until("the ball after login", () -> TyFlow.ball() != null);
        Ui.click("Hide float");
        assertNull(TyFlow.ball());
        Ui.click("Show float");
        Ui.until("the ball again", () -> TyFlow.ball() != null);
    }

    @Test
    public void lifecycleReachesTheBridge() {
        // The proxy logs each lifecycle call under the tag dyna_MCHSdkProxy. Keeping only messages
        // that start with "on", plus handleIntent, fixes the forwarding order, including the
        // onStart and onResume from building the flow.
        flow.controller.newIntent(new Intent("again"));
        shadowOf(flow.game).callOnActivityResult(7, 0, null);
        flow.controller.pause().stop().destroy();
        List<String> seen = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("dyna_MCHSdkProxy")) {
            if (item.msg.startsWith("on") || item.msg.equals("handleIntent")) {
                seen.add(item.msg);
            }
        }
        assertEquals(List.of("onStart", "onResume", "handleIntent", "onActivityResult", "onPause", "onStop", "onDestroy"), seen);
    }

    /**
     * Builds the role used in reports, and only the level varies between calls.
     */
    private static RoleMessage role(String level) {
        RoleMessage role = new RoleMessage();
        role.setRoleId("1001");
        role.setRoleName("Hero");
        role.setLevel(level);
        role.setServerId("7");
        role.setServerName("Server 7");
        return role;
    }
}
