/*
 * Checks FxSdkController's pay entry and its old back-end mode against the StandInServer back
 * ends. The first test calls pay directly on the process-wide controller, with FxUserBean flags
 * set by hand. It shows that a pay within a second of the last one is dropped, and that otherwise
 * each unmet precondition refuses the pay with a toast. The second test logs in through GameFlow
 * with FxBackend.version at 1. It then checks the device upload's sign, the order the publisher
 * receives and the TYPayParam handed to TY's pay page, and finally leaves the TY order unpaid.
 */
package com.torritor.fx.sdk.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.sdk.tysdk.bean.TYPayParam;
import com.sdk.tysdk.ui.TYActivity;
import com.sdk.tysdk.utils.Ry;
import com.torritor.auto.service.Auto;
import com.torritor.fx.sdk.core.entity.FxUserBean;
import com.torritor.fx.sdk.core.entity.PayParams;
import com.torritor.fx.sdk.core.listener.PayResultListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.FxBackend;
import testsupport.GameFlow;
import testsupport.PayFlow;
import testsupport.Ui;

/** The publishing controller's rules: the pay debounce and gates, the old mode, the old order and its fill down to TY pay. */
@RunWith(RobolectricTestRunner.class)
public class ControllerRulesTest {

    @Test
    public void payIsDebouncedAndGated() throws InterruptedException {
        FxSdkController sdk = Auto.get(FxSdkController.class);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FxUserBean user = FxUserBean.getInstance();
        user.setInitUserInfo(false);
        user.setFxUserId(null);
        user.setQueryPayEnv(false);
        List<String> told = new ArrayList<>();
        PayResultListener listener = (result, msg) -> told.add(result + " " + msg);
        // This test does not run GameFlow.reset, so the controller may still hold the time of a
        // pay from an earlier test in this JVM; waiting just over the 1 s debounce keeps the first
        // call below from being dropped.
        Thread.sleep(1001);

        sdk.pay(activity, new PayParams(), listener);
        // With user info not initialised, the first gate answers with a toast and the listener is
        // not called.
        assertEquals("请先完成初始化用户信息再调用支付", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        sdk.pay(activity, new PayParams(), listener);
        // ShadowToast.reset cleared the count above, so zero here shows the call was dropped
        // before any gate ran; a gate would have toasted.
        assertEquals("a second pay within 1 s is dropped", 0, ShadowToast.shownToastCount());

        Thread.sleep(1001);
        // Each step waits past the debounce again and meets one more flag. enterGame is set too,
        // so the enter-game toast seen in the second test cannot become the latest one.
        user.setInitUserInfo(true);
        user.setEnterGame(true);
        sdk.pay(activity, new PayParams(), listener);
        assertEquals("未初始化用户信息", ShadowToast.getTextOfLatestToast());

        Thread.sleep(1001);
        user.setFxUserId("12_1");
        // With a user id set, only the pay-environment flag is still false, so the third gate
        // refuses.
        sdk.pay(activity, new PayParams(), listener);
        assertEquals("支付环境异常，请重启再试！", ShadowToast.getTextOfLatestToast());
        // None of the three refusals reaches the PayResultListener; they show only as toasts.
        assertTrue(told.isEmpty());
    }

    @Test
    public void oldModeUploadsTheDeviceAndOrdersThroughTheOldEndpoint() {
        GameFlow flow = new GameFlow();
        try {
            // Version 1 makes FxBackend answer as the old back end. The finally block puts back 2,
            // the value GameFlow.reset also sets, so later tests start in the new mode.
            FxBackend.version = 1;
            flow.login();
            assertFalse(FxUserBean.getInstance().isFxNewVersion());
            assertEquals(flow.uid, FxUserBean.getInstance().getFxUserId());
            Ui.until("roleUpload", () -> FxBackend.LAST.containsKey("roleUpload"));
            Map<String, String> up = FxBackend.LAST.get("roleUpload");
            // The sign is the md5 of the fields in alphabetical key order, joined with &, with the
            // game secret last. oaid goes in as the text null, and device_id is read back from the
            // request itself.
            assertEquals(GameFlow.md5("channel=12&device_id=" + up.get("device_id") + "&oaid=null&user_id=" + flow.uid
                    + "&xx_game_id=3001&xx_game_secret=" + GameFlow.SECRET), up.get("security_key"));
            // Old mode never calls oauthAfter.
            assertFalse(FxBackend.LAST.containsKey("oauthAfter"));

            // no enter-game report: only a toast, the order goes on
            List<String> told = new ArrayList<>();
            PayParams params = new PayParams();
            params.setCpTradeNo("cp77");
            params.setProductID("9");
            params.setProductName("gems");
            params.setProductDesc("a bag of gems");
            params.setProductNumber("2");
            params.setMoney(1250);
            params.setServerID("3");
            params.setRoleID("r5");
            params.setRoleLevel("40");
            params.setExtension("ext9");
            flow.sdk.pay(flow.game, params, (result, msg) -> told.add(result + " " + msg));
            // GameFlow.reset left enterGame false, so pay only toasts and the order still goes to
            // the pay endpoint.
            assertEquals("请先确认进入游戏事件是否正确上报", ShadowToast.getTextOfLatestToast());
            TYActivity page = PayFlow.page(flow.game);
            Map<String, String> order = FxBackend.LAST.get("pay");
            assertEquals(flow.uid, order.get("user_id"));
            // The publisher gets the amount exactly as given, 1250, while TY's page below gets
            // 1250 / 100 = 12.5.
            assertEquals("1250", order.get("total_fee"));
            assertEquals("ext9", order.get("extension"));
            assertEquals("40", order.get("app_role_level"));
            assertEquals("a bag of gems", order.get("body"));
            TYPayParam param = (TYPayParam) page.getIntent().getSerializableExtra("param");
            assertEquals(12.5, param.money, 0);
            // attach joins the CP trade number and the extension around _xgsdk_: cp77 + _xgsdk_ +
            // ext9.
            assertEquals("cp77_xgsdk_ext9", param.attach);
            assertEquals("gems", param.productname);
            assertEquals("r5", param.roleid);

            // the TY order stays unpaid: the game hears of a failure
            Ui.tapRow(Ry.id.tysdkn_rg_pay_list_layout, "支付宝");
            Ui.click(Ry.id.tysdkn_game_pay_no_land_topay);
            Ui.until("TY order", () -> Ui.view(Ry.id.tysdkn_tv_go_app) != null);
            Ui.click(Ry.id.tysdkn_tv_go_app);
            Ui.until("pay result", () -> !told.isEmpty());
            assertEquals(List.of("FAILURE 支付失败"), told);
        } finally {
            FxBackend.version = 2;
            flow.stop();
        }
    }
}
