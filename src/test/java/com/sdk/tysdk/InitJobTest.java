/*
 * Tests TYSDKManager.initSDK and the privacy agreement under Robolectric, against a StandInServer.
 * Each test shapes the server's init answer with server.ty().set or rawAnswer. The init helper
 * builds the parameters from three ids, and the success callback sets done[0], so every test reads
 * done[0] to see whether init went on. The update tests check that the update dialog holds init
 * back until it is skipped. The privacy tests drive TYRSplashActivity.checkYSXY and read the agree
 * flag that its callback hands back. No test here logs in.
 */
package com.sdk.tysdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.sdk.tysdk.ui.TYAppService;
import com.sdk.tysdk.utils.Ry;
import com.tygrm.sdk.core.TYRSplashActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import standin.StandInServer;
import testsupport.TyFlow;
import testsupport.Ui;

@RunWith(RobolectricTestRunner.class)
public class InitJobTest {
    private StandInServer server;
    private Activity activity;
    /**
     * A single-element array, so the lambda in init can set it; it stays false until the success
     * callback runs.
     */
    private final boolean[] done = {false};

    @Before
    public void setUp() {
        server = Ui.backend();
        activity = TyFlow.fresh();
    }

    @After
    public void tearDown() {
        TyFlow.end();
        server.stop();
    }

    private void init(String appId, String clientId, String clientKey) {
        // The callback only records success; refusals are read from toasts and from isInit.
        TYSDKManager.getInstance().initSDK(activity, TyFlow.param(appId, clientId, clientKey), () -> done[0] = true);
    }

    /** T1: good ids reach the server's init and InitSDKListener.onSuccess. */
    @Test
    public void initWithGoodIds() {
        // Checked before init, so the later true comes from this call.
        assertFalse(TYSDKManager.getInstance().isInit());
        init("1001", "2001", "key");
        Ui.until("onSuccess", () -> done[0]);
        assertTrue(TYSDKManager.getInstance().isInit());
        // After a good init, the static fields of TYAppService hold the given app id and the
        // password tip.
        assertEquals("请输入6-16位密码", TYAppService.password_tips);
        assertEquals("1001", TYAppService.appid);
    }

    /** T1: each missing id gives its toast and no init. */
    @Test
    public void missingIdsGiveTheirToast() {
        // Cleared first, so the final assertNull proves that none of the refused calls stored an
        // id.
        TYAppService.appid = null;
        init("", "2001", "key");
        assertEquals("TY_APPID is null", Ui.toast());
        init("1001", null, "key");
        assertEquals("TY_CLIENTID is null", Ui.toast());
        init("1001", "2001", "");
        assertEquals("TY_CLIENTKEY is null", Ui.toast());
        Ui.pass(1000);
        // Taken together, the three refused calls must leave done, isInit and appid untouched.
        assertFalse(done[0]);
        assertFalse(TYSDKManager.getInstance().isInit());
        assertNull(TYAppService.appid);
    }

    /** T1: an update answer shows the update dialog; skip goes on when the update is not forced. */
    @Test
    public void updateNotForcedCanBeSkipped() {
        // needupdate is set without forceUpdate, so the update is optional.
        server.ty().set("needupdate", 1);
        server.ty().set("updateContent", "新版本修复了若干问题");
        server.ty().set("packageurl", server.tyBaseUrl() + "page/download");
        init("1001", "2001", "key");
        Ui.until("update dialog", () -> Ui.text("新版本修复了若干问题") != null);
        // While the dialog is up, init has not reported success; skipping reports it at once,
        // since done[0] is asserted straight after the click.
        assertFalse(done[0]);
        Ui.click(Ry.id.tysdkn_show_dialog_update_btn_pass);
        assertTrue(done[0]);
        assertNull(Ui.text("新版本修复了若干问题"));
    }

    /** T1: a forced update hides skip and never goes on; update opens the package URL. */
    @Test
    public void forcedUpdateOnlyOpensThePackage() {
        String url = server.tyBaseUrl() + "page/download";
        server.ty().set("needupdate", 1);
        server.ty().set("forceUpdate", 1);
        server.ty().set("updateContent", "必须更新");
        server.ty().set("packageurl", url);
        init("1001", "2001", "key");
        Ui.until("update dialog", () -> Ui.text("必须更新") != null);
        // With forceUpdate set, the skip button is absent from the dialog.
        assertNull(Ui.view(Ry.id.tysdkn_show_dialog_update_btn_pass));
        Ui.click(Ry.id.tysdkn_show_dialog_update_btn);
        // The update button starts an ACTION_VIEW intent carrying the package URL; Robolectric
        // records it on the activity instead of launching it.
        Intent open = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals(url, open.getDataString());
        Ui.pass(1000);
        assertFalse(done[0]);
    }

    /** T2: the bridge's privacy check: refusing closes the game and goes no further; accepting (after the countdown) goes on and is remembered. */
    @Test
    public void privacyAgreementBeforeInit() {
        // A boxed Boolean, so null means the callback never ran; refusing must leave it null.
        Boolean[] answer = {null};
        TYRSplashActivity.checkYSXY(activity, (agree, bean) -> answer[0] = agree);
        Ui.until("agreement", () -> Ui.text("用户协议与隐私政策") != null);
        // tysdkn_logout_logout refuses; the game activity must then be finishing.
        Ui.click(Ry.id.tysdkn_logout_logout);
        Ui.pass(1000);
        assertTrue(activity.isFinishing());
        assertNull(answer[0]);

        // A fresh activity, since the first one is finishing.
        activity = TyFlow.fresh();
        TYRSplashActivity.checkYSXY(activity, (agree, bean) -> answer[0] = agree);
        Ui.until("agreement", () -> Ui.text("用户协议与隐私政策") != null);
        TextView ok = Ui.view(Ry.id.tysdkn_logout_consider_tv);
        // The accept button tysdkn_logout_consider_tv starts disabled and is enabled only when the
        // countdown runs out.
        assertFalse(ok.isEnabled());
        Ui.until("countdown", ok::isEnabled);
        Ui.click(Ry.id.tysdkn_logout_consider_tv);
        assertEquals(Boolean.TRUE, answer[0]);
        assertFalse(activity.isFinishing());

        answer[0] = null;
        // After an acceptance, the callback answers true at once, with no dialog to wait for, so
        // the consent is remembered.
        TYRSplashActivity.checkYSXY(activity, (agree, bean) -> answer[0] = agree);
        assertEquals(Boolean.TRUE, answer[0]);
    }

    /** T1: an init answer that does not parse shows the init error and leaves init off. */
    @Test
    public void initAnswerThatDoesNotParseFails() {
        // The SdkInit endpoint answers with non-JSON text, so parsing the answer fails.
        server.ty().rawAnswer("SdkInit", "<html>502 Bad Gateway</html>");
        init("1001", "2001", "key");
        Ui.until("init error", () -> "SDK初始化解析出错".equals(Ui.toast()));
        assertFalse(done[0]);
        assertFalse(TYSDKManager.getInstance().isInit());
    }

    /** T2: refused and shown again at once, the new countdown still runs out and accepting goes on. */
    @Test
    public void privacyAgreementRefusedThenShownAgainAtOnce() {
        Boolean[] answer = {null};
        TYRSplashActivity.checkYSXY(activity, (agree, bean) -> answer[0] = agree);
        Ui.until("agreement", () -> Ui.text("用户协议与隐私政策") != null);
        // No pause between refusing and showing the dialog again, unlike
        // privacyAgreementBeforeInit.
        Ui.click(Ry.id.tysdkn_logout_logout);
        activity = TyFlow.fresh();
        TYRSplashActivity.checkYSXY(activity, (agree, bean) -> answer[0] = agree);
        Ui.until("agreement", () -> Ui.text("用户协议与隐私政策") != null);
        TextView ok = Ui.view(Ry.id.tysdkn_logout_consider_tv);
        // The new dialog's countdown must still end and enable accepting.
        Ui.until("countdown", ok::isEnabled);
        Ui.click(Ry.id.tysdkn_logout_consider_tv);
        assertEquals(Boolean.TRUE, answer[0]);
    }
}
