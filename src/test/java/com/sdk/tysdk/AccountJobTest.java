/*
 * Covers TY account jobs through the TY dialogs themselves: agreement pages from registration,
 * password reset by SMS code and its refusals, the real-name form at login and at pay, the
 * storage-permission tip and the float ball's return. Each test gets a fresh activity from TyFlow
 * and a backend from Ui.backend. It seeds the server through server.ty() with accounts and flags,
 * clicks and types by Ry ids, and waits with Ui.until on views or toasts.
 */
package com.sdk.tysdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.webkit.WebView;
import android.widget.TextView;

import com.sdk.tysdk.ui.FloatWindowView;
import com.sdk.tysdk.ui.TYAppService;
import com.sdk.tysdk.utils.AppUtils;
import com.sdk.tysdk.utils.FloatWindowUtils;
import com.sdk.tysdk.utils.Ry;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

import standin.StandInServer;
import testsupport.PayFlow;
import testsupport.TyFlow;
import testsupport.Ui;

/** T10 agreements, T11 forgotten password, T12 real name, T17 storage tip, and the float ball back on the next login. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobTest {
    /**
     * A well-formed identity number that the real-name form accepts.
     */
    private static final String ID = "110101199003077777";
    private StandInServer server;
    private Activity activity;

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

    @Test
    public void agreementsOpenFromRegistration() {
        TyFlow.init(activity);
        TyFlow.open(activity);
        Ui.until("login dialog", () -> Ui.view(Ry.id.tysdkn_login_zc) != null);
        Ui.click(Ry.id.tysdkn_login_zc);
        Ui.until("register dialog", () -> Ui.view(Ry.id.tysdkn_dialog_regist_reginfo) != null);

        Ui.click(Ry.id.tysdkn_dialog_regist_reginfo);
        WebView page = Ui.view(Ry.id.tysdkn_dialog_message_content);
        // The registration link loads the agreement page from the server's page/reginfo path into
        // a WebView.
        assertEquals(server.tyBaseUrl() + "page/reginfo", shadowOf(page).getLastLoadedUrl());
        Ui.click("OK");
        assertNull(Ui.view(Ry.id.tysdkn_dialog_message_content));

        // Going back from registration shows the combined agreement popup, whose text is loaded as
        // data rather than from a URL.
        Ui.click(Ry.id.tysdk_back_ll);
        assertNotNull(Ui.text("用户协议与隐私政策"));
        WebView popup = Ui.view(Ry.id.tysdkn_dialog_message_content);
        assertTrue(shadowOf(popup).getLastLoadDataWithBaseURL().data.contains("请阅读并同意《用户协议》与《隐私政策》"));
    }

    @Test
    public void forgottenPasswordReplacedBySmsCode() {
        String phone = "13800000001";
        server.ty().addAccount(phone, "oldpw123");
        TyFlow.init(activity);
        TyFlow.Game game = TyFlow.open(activity);
        Ui.until("login dialog", () -> Ui.view(Ry.id.tysdkn_login_wj) != null);
        Ui.click(Ry.id.tysdkn_login_wj);
        Ui.type(Ry.id.tysdkn_dialog_forget_input1, phone);
        // Here the account name and the bound phone are the same number, and a mismatch is refused
        // in the next test.
        Ui.type(Ry.id.tysdkn_dialog_phone_et, phone);
        Ui.click(Ry.id.tysdkn_dialog_forget_b1);
        Ui.until("SMS code", () -> "验证码发送成功".equals(Ui.toast()));
        Ui.type(Ry.id.tysdkn_dialog_forget_input2, "newpw456");
        Ui.type(Ry.id.tysdkn_dialog_forget_input3, "newpw456");
        // The code is read from what the server recorded for this phone, so it matches the one
        // that was sent.
        Ui.type(Ry.id.tysdkn_dialog_forget_input4, server.ty().lastSmsCode(phone));
        Ui.click(Ry.id.tysdkn_dialog_forget_b2);
        Ui.until("forget dialog closed", () -> Ui.view(Ry.id.tysdkn_dialog_forget_b2) == null);
        // The success toast ends with a space, and the comparison includes it.
        assertEquals("找回密码成功 ", Ui.toast());

        // After the reset the old password is refused and the new one logs in.
        TyFlow.submit(phone, "oldpw123");
        Ui.until("old password refused", () -> "密码错误".equals(Ui.toast()));
        TyFlow.submit(phone, "newpw456");
        Ui.until("login with the new password", () -> game.success != null);
    }

    @Test
    public void forgottenPasswordRefusals() {
        String phone = "13800000002";
        server.ty().addAccount(phone, "oldpw123");
        TyFlow.init(activity);
        TyFlow.open(activity);
        Ui.until("login dialog", () -> Ui.view(Ry.id.tysdkn_login_wj) != null);
        Ui.click(Ry.id.tysdkn_login_wj);
        Ui.type(Ry.id.tysdkn_dialog_forget_input1, phone);
        Ui.type(Ry.id.tysdkn_dialog_phone_et, "13900000000");
        Ui.click(Ry.id.tysdkn_dialog_forget_b1);
        // With the wrong bound phone the request is refused. The test then corrects the phone but
        // submits a code that was never sent.
        Ui.until("wrong binding refused", () -> "账号与绑定的手机或邮箱不符".equals(Ui.toast()));
        Ui.type(Ry.id.tysdkn_dialog_phone_et, phone);
        Ui.type(Ry.id.tysdkn_dialog_forget_input2, "newpw456");
        Ui.type(Ry.id.tysdkn_dialog_forget_input3, "newpw457");
        Ui.type(Ry.id.tysdkn_dialog_forget_input4, "123456");
        Ui.click(Ry.id.tysdkn_dialog_forget_b2);
        // The two new passwords differ, and the resulting toast is asserted at once, with no wait.
        assertEquals("2次密码不一致", Ui.toast());
        Ui.type(Ry.id.tysdkn_dialog_forget_input3, "newpw456");
        Ui.click(Ry.id.tysdkn_dialog_forget_b2);
        Ui.until("wrong code refused", () -> "找回密码失败 验证码错误".equals(Ui.toast()));
        // After a wrong code the dialog stays open.
        assertNotNull(Ui.view(Ry.id.tysdkn_dialog_forget_b2));
    }

    @Test
    public void realNameAskedAtLoginAndSaved() {
        String memId = server.ty().addAccount("carol", "pw123456");
        // With hasidcard 1 the real-name form appears at login. With idcardcanskip 0 it has no
        // cancel button, so it cannot be skipped.
        server.ty().set("hasidcard", 1);
        server.ty().set("idcardcanskip", 0);
        TyFlow.init(activity);
        TyFlow.Game game = TyFlow.open(activity);
        TyFlow.submit("carol", "pw123456");
        Ui.until("real-name dialog", () -> Ui.view(Ry.id.tysdkn_real_name_username_et) != null);
        assertNull(Ui.view(Ry.id.tysdkn_cancel_auth_tv));
        Ui.type(Ry.id.tysdkn_real_name_username_et, "张三");
        Ui.type(Ry.id.tysdkn_real_name_number_et, ID);
        Ui.click(Ry.id.tysdkn_real_name_commit_tv);
        Ui.until("login after the report", () -> game.success != null);
        // The server stores the name and the number joined by a slash.
        assertEquals("张三/" + ID, server.ty().realName(memId));
    }

    @Test
    public void realNameRefusedThenSkippedWhenTheServerAllows() {
        String memId = server.ty().addAccount("dave", "pw123456");
        server.ty().set("hasidcard", 1);
        server.ty().set("idcardcanskip", 1);
        TyFlow.init(activity);
        TyFlow.Game game = TyFlow.open(activity);
        TyFlow.submit("dave", "pw123456");
        Ui.until("real-name dialog", () -> Ui.view(Ry.id.tysdkn_real_name_username_et) != null);
        Ui.type(Ry.id.tysdkn_real_name_username_et, "李四");
        Ui.type(Ry.id.tysdkn_real_name_number_et, "12345");
        Ui.click(Ry.id.tysdkn_real_name_commit_tv);
        // The short number is refused for its format and the form stays open. With idcardcanskip
        // 1, cancelling then completes login and saves nothing.
        Ui.until("bad ID refused", () -> "身份证号码格式不正确".equals(Ui.toast()));
        assertNotNull(Ui.view(Ry.id.tysdkn_real_name_commit_tv));
        Ui.click(Ry.id.tysdkn_cancel_auth_tv);
        Ui.until("login after skipping", () -> game.success != null);
        assertNull(server.ty().realName(memId));
    }

    @Test
    public void payAsksForRealNameOnCode30001() {
        String memId = server.ty().addAccount("erin", "pw123456");
        // With pay_realname set, placing the order answers 30001, which brings up the real-name
        // tip.
        server.ty().set("pay_realname", 1);
        TyFlow.init(activity);
        TyFlow.login(activity, "erin", "pw123456");
        PayFlow pay = new PayFlow();
        TYSDKManager.getInstance().Pay(activity, PayFlow.order(6), pay);
        PayFlow.page(activity);
        Ui.tapRow(Ry.id.tysdkn_rg_pay_list_layout, "支付宝");
        Ui.click(Ry.id.tysdkn_game_pay_no_land_topay);
        Ui.until("real-name tip", () -> Ui.view(Ry.id.tysdkn_real_name_prefect_tv) != null);
        Ui.click(Ry.id.tysdkn_real_name_prefect_tv);
        // When the form is opened from pay, it has a cancel button.
        assertNotNull(Ui.view(Ry.id.tysdkn_cancel_auth_tv));
        Ui.type(Ry.id.tysdkn_real_name_username_et, "王五");
        Ui.type(Ry.id.tysdkn_real_name_number_et, ID);
        Ui.click(Ry.id.tysdkn_real_name_commit_tv);
        Ui.until("report saved", () -> server.ty().realName(memId) != null);
        Ui.until("form closed", () -> Ui.view(Ry.id.tysdkn_real_name_commit_tv) == null);
        // Saving the real name closes the form but reports no pay result to the game.
        assertFalse(pay.told());
    }

    @Test
    public void storageTipAtLoginAsksForStorage() {
        TyFlow.init(activity);
        // The flag is static and is set to false after init, so the next open shows the storage
        // tip.
        TYSDKManager.firstrequestPermissions = false;
        ShadowEnvironment.addExternalDir("sdcard");
        TyFlow.open(activity);
        Ui.until("storage tip", () -> Ui.view(Ry.id.tysdkn_permission_Ok_tv) != null);
        // The refuse button counts down from 10.
        assertEquals("拒绝(10)", ((TextView) Ui.view(Ry.id.tysdkn_real_name_i_see_tv)).getText().toString());
        Ui.click(Ry.id.tysdkn_permission_Ok_tv);
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        // Accepting requests WRITE_EXTERNAL_STORAGE with request code 4546 and closes the tip.
        assertEquals(4546, asked.requestCode);
        assertTrue(Arrays.asList(asked.requestedPermissions).contains(Manifest.permission.WRITE_EXTERNAL_STORAGE));
        assertNull(Ui.view(Ry.id.tysdkn_permission_Ok_tv));
    }

    @Test
    public void storageTipCountsDownOnceAndNotWhenGranted() {
        TyFlow.init(activity);
        TYSDKManager.firstrequestPermissions = false;
        TyFlow.open(activity);
        Ui.until("storage tip", () -> Ui.view(Ry.id.tysdkn_permission_Ok_tv) != null);
        // Eleven seconds outlast the 10-second countdown, which closes the tip. A second open then
        // shows none, and with the permission granted none shows even after the flag is reset.
        Ui.pass(11000);
        assertNull(Ui.view(Ry.id.tysdkn_permission_Ok_tv));
        TyFlow.open(activity);
        Ui.pass(500);
        assertNull(Ui.view(Ry.id.tysdkn_permission_Ok_tv));

        TYSDKManager.firstrequestPermissions = false;
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        TyFlow.open(activity);
        Ui.pass(500);
        assertNull(Ui.view(Ry.id.tysdkn_permission_Ok_tv));
    }

    @Test
    public void floatBallBackOnTheNextLogin() {
        server.ty().addAccount("frank", "pw123456");
        TyFlow.init(activity);
        TyFlow.login(activity, "frank", "pw123456");
        assertTrue(FloatWindowView.getInstance(activity).isShown());
        // What the user centre's float switch does on "关闭" (the tip says a new login brings the ball back).
        TYAppService.ShowFloatLayout = false;
        // templeShakeList applies the cleared flag and hides the ball, and the next login shows it
        // again.
        FloatWindowUtils.templeShakeList();
        assertFalse(FloatWindowView.getInstance(activity).isShown());
        TyFlow.login(activity, "frank", "pw123456");
        assertTrue(FloatWindowView.getInstance(activity).isShown());
    }

    @Test
    public void appTargetingKitKatIsNotTakenForAndroid6() {
        // veris6 goes by the app's targetSdkVersion, and with it set to 19 the answer is false.
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName()).applicationInfo.targetSdkVersion = 19;
        assertFalse(AppUtils.veris6(activity));
    }
}
