/*
 * Robolectric tests for the account centre's password, phone binding and pay-password screens,
 * each driven the way a player would use them. setUp creates the account "pwd01" on the backend
 * from Ui.backend, then makes a fresh game activity and initialises the SDK; most tests log in
 * first. Each test opens a screen by fragment tag or through the Mine grid, types into fields by
 * resource id, and polls toasts, views or backend counters with Ui.until. Results are read from
 * the backend's records and from the static fields of TYAppService. tearDown ends the flow before
 * stopping the server.
 */
package com.sdk.tysdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.sdk.tysdk.fragment.BindPhoneFragment;
import com.sdk.tysdk.fragment.ChangePasswordFragment;
import com.sdk.tysdk.ui.TYActivity;
import com.sdk.tysdk.ui.TYAppService;
import com.sdk.tysdk.utils.Ry;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;
import testsupport.TyFlow;
import testsupport.Ui;

@RunWith(RobolectricTestRunner.class)
public class PasswordJobTest {
    private StandInServer server;
    private Activity game;
    /**
     * Backend member id of "pwd01", kept so tests can set that account's pay password before
     * logging in.
     */
    private String memId;

    @Before
    public void setUp() {
        // The backend must exist before the account is added and before init, which talks to it.
        server = Ui.backend();
        memId = server.ty().addAccount("pwd01", "pass123");
        game = TyFlow.fresh();
        TyFlow.init(game);
    }

    @After
    public void tearDown() {
        TyFlow.end();
        server.stop();
    }

    /**
     * Uses the credentials seeded in setUp, so it only works after setUp has run.
     */
    private void login() {
        TyFlow.login(game, "pwd01", "pass123");
    }

    private void open(String tag) {
        // Empty extra argument; the tag alone picks the fragment the centre activity shows.
        TYActivity.newInstanceSwitchFrg(game, tag, "");
        TyFlow.started(game);
        // Gives the fragment time to inflate, so the following Ui.type and Ui.click calls find
        // their views.
        Ui.pass(500);
    }

    /** The Mine screen's grid item "密码管理", the way a player reaches password management. */
    private void openPasswordManagement() {
        TYActivity.newInstance(game);
        TyFlow.started(game);
        // The grid fills in after the activity starts, so the click waits until the "密码管理" label
        // exists.
        Ui.until("mine grid", () -> Ui.text("密码管理") != null);
        AdapterView<?> grid = Ui.view(Ry.id.tysdkn_rl_mine_gridview_id);
        // Clicks position 2 with a null view and id 0; the wait that follows confirms the page by
        // its pay-password row.
        grid.performItemClick(null, 2, 0);
        Ui.until("password management", () -> Ui.view(Ry.id.tysdkn_editer_pay_password) != null);
    }

    /**
     * Returns null rather than throwing when no title view is shown, so Ui.until lambdas can poll
     * it on any screen.
     */
    private static String pageTitle() {
        TextView title = Ui.view(Ry.id.tysdk_center_user_views_title);
        return title == null ? null : title.getText().toString();
    }

    @Test
    public void changedPasswordIsTheOneThatLogsIn() {
        login();
        open(ChangePasswordFragment.TAG);
        Ui.type(Ry.id.tysdkn_et_old_password, "pass123");
        Ui.type(Ry.id.tysdkn_et_new_password, "newpass9");
        Ui.type(Ry.id.tysdkn_et_confirm_password, "newpass9");
        Ui.click(Ry.id.tysdkn_btn_change_password);
        Ui.until("changed", () -> "修改成功！".equals(Ui.toast()));
        // A successful change clears the new-password field; the refused change in the next test
        // keeps it.
        assertEquals("", ((EditText) Ui.view(Ry.id.tysdkn_et_new_password)).getText().toString());

        TyFlow.Game refused = TyFlow.open(game);
        // Toast count taken before submitting, so any toast shown after it counts as an answer.
        int toasts = ShadowToast.shownToastCount();
        TyFlow.submit("pwd01", "pass123");
        Ui.until("login answer", () -> refused.success != null || refused.error != null || ShadowToast.shownToastCount() > toasts);
        // The refusal may come through the game's error callback or only as a toast; either must
        // read "密码错误".
        assertEquals("密码错误", refused.error != null ? refused.error.msg : Ui.toast());
        Ui.pass(5000); // a toast on the way to success is no refusal
        assertNull(refused.success);
        // The login must succeed with the new password.
        TyFlow.login(game, "pwd01", "newpass9");
    }

    @Test
    public void changePasswordChecksItsFieldsThenTheServerWord() {
        login();
        open(ChangePasswordFragment.TAG);
        // With every field empty, the empty check answers first and synchronously, before any
        // request.
        Ui.click(Ry.id.tysdkn_btn_change_password);
        assertEquals("输入不能为空！", Ui.toast());
        Ui.type(Ry.id.tysdkn_et_old_password, "wrong1");
        Ui.type(Ry.id.tysdkn_et_new_password, "newpass9");
        Ui.type(Ry.id.tysdkn_et_confirm_password, "newpass8");
        Ui.click(Ry.id.tysdkn_btn_change_password);
        // The mismatch is caught locally, even though the old password is also wrong, so the local
        // checks run before the server is asked.
        assertEquals("密码两次输入不一致，请重新输入！", Ui.toast());
        Ui.type(Ry.id.tysdkn_et_confirm_password, "newpass9");
        Ui.click(Ry.id.tysdkn_btn_change_password);
        // Only with matching new fields does a request go out, and the backend refuses the wrong
        // old password.
        Ui.until("refused", () -> "原密码错误".equals(Ui.toast()));
        assertEquals("newpass9", ((EditText) Ui.view(Ry.id.tysdkn_et_new_password)).getText().toString());
    }

    @Test
    public void boundPhoneWithItsSmsCodeLogsIn() {
        login();
        open(BindPhoneFragment.TAG);
        Ui.type(Ry.id.tysdkn_et_phone_number, "13812345678");
        // A valid 11-digit number starts the send.
        Ui.click(Ry.id.tysdkn_btn_get_code);
        Ui.until("code sent", () -> "发送中,请耐心等待！".equals(Ui.toast()));
        TextView getCode = Ui.view(Ry.id.tysdkn_btn_get_code);
        // After sending, the button shows a countdown ending in "秒" and stays unclickable until it
        // runs out.
        assertTrue(getCode.getText().toString(), getCode.getText().toString().endsWith("秒"));
        assertFalse(getCode.isClickable());
        // The code is read from the backend's record of the last SMS sent to that number.
        Ui.type(Ry.id.tysdkn_et_code, server.ty().lastSmsCode("13812345678"));
        Ui.click(Ry.id.tysdkn_btn_bind_phone);
        Ui.until("bound", () -> "绑定成功".equals(Ui.toast()));

        // After binding, the phone number works as a login name with the account's existing
        // password.
        TyFlow.login(game, "13812345678", "pass123");
    }

    @Test
    public void bindPhoneChecksTheNumberAndTheCode() {
        login();
        open(BindPhoneFragment.TAG);
        Ui.type(Ry.id.tysdkn_et_phone_number, "1381234567");
        Ui.click(Ry.id.tysdkn_btn_get_code);
        // A 10-digit number is refused locally; the toast is read at once, with no wait.
        assertEquals("逗我呢，请输入正确的手机号！", Ui.toast());
        Ui.type(Ry.id.tysdkn_et_phone_number, "13812345678");
        Ui.click(Ry.id.tysdkn_btn_bind_phone);
        // An empty code is refused before any request is sent.
        assertEquals("验证码不能为空", Ui.toast());
        Ui.type(Ry.id.tysdkn_et_code, "000000");
        Ui.click(Ry.id.tysdkn_btn_bind_phone);
        // A well-formed code the backend never issued is refused by the server, so this needs a
        // wait.
        Ui.until("refused", () -> "验证码错误".equals(Ui.toast()));
    }

    @Test
    public void payPasswordRowOpensTheSetPageAndThePageTurnsTheSwitchRowOn() {
        login();
        openPasswordManagement();
        // With no pay password on the account, the row offers to set one and the password-free
        // switch row is absent.
        assertEquals("设置支付密码", ((TextView) Ui.view(Ry.id.tysdkn_setting_pay_pwd)).getText().toString());
        assertEquals(null, Ui.view(Ry.id.tysdkn_select_pay_rl));
        Ui.click(Ry.id.tysdkn_editer_pay_password);
        Ui.until("set page", () -> "设置支付密码".equals(pageTitle()));
        // the page reports the new pay password through the bridge, then the player comes back
        TyFlow.bridge().changeActivity("toast", "{\"param1\":\"支付密码修改成功\"}", "");
        // The bridge "toast" action sets hassetpaypassword synchronously, before any navigation.
        assertEquals(1, TYAppService.hassetpaypassword);
        Ui.view(Ry.id.tysdk_back_ll).performClick();
        // The set page was pushed on top of the bind-phone page, so two backs are needed to return
        // to password management.
        Ui.until("bind page under it", () -> "绑定手机".equals(pageTitle()));
        Ui.view(Ry.id.tysdk_back_ll).performClick();
        // Back on password management, the now-set pay password makes the switch row appear.
        Ui.until("switch row shown", () -> Ui.view(Ry.id.tysdkn_select_pay_rl) != null);
    }

    @Test
    public void passwordFreeSwitchTakesThePayPasswordToTurnOn() {
        // Set before login so that the account info loaded at login already has a pay password.
        server.ty().setPayPassword(memId, "654321");
        login();
        openPasswordManagement();
        assertEquals("修改支付密码", ((TextView) Ui.view(Ry.id.tysdkn_setting_pay_pwd)).getText().toString());
        Ui.click(Ry.id.tysdkn_select_pay_rl);
        Ui.type(Ry.id.tysdkn_dialog_pay_pass, "111111");
        Ui.click(Ry.id.tysdkn_dialog_open_density_free_tv);
        Ui.until("refused", () -> "支付密码错误".equals(Ui.toast()));
        // A wrong pay password leaves the switch off.
        assertEquals(0, TYAppService.pay_pwd_free);

        Ui.click(Ry.id.tysdkn_select_pay_rl);
        Ui.type(Ry.id.tysdkn_dialog_pay_pass, "654321");
        Ui.click(Ry.id.tysdkn_dialog_open_density_free_tv);
        Ui.until("on", () -> "免密支付已开启".equals(Ui.toast()));
        assertEquals(1, TYAppService.pay_pwd_free);

        // Turning the switch off asks for no password; a tap alone sends the request.
        Ui.click(Ry.id.tysdkn_select_pay_rl);
        Ui.until("off", () -> "免密支付已关闭".equals(Ui.toast()));
        assertEquals(0, TYAppService.pay_pwd_free);
    }

    @Test
    public void passwordFreeSwitchTappedTwiceToTurnOffStaysOff() {
        server.ty().setPayPassword(memId, "654321");
        login();
        openPasswordManagement();
        Ui.click(Ry.id.tysdkn_select_pay_rl);
        Ui.type(Ry.id.tysdkn_dialog_pay_pass, "654321");
        Ui.click(Ry.id.tysdkn_dialog_open_density_free_tv);
        Ui.until("on", () -> "免密支付已开启".equals(Ui.toast()));

        // Request count before the taps, so the wait can tell when both answers have arrived.
        int served = server.ty().served("getPayPasswordFree");
        // Two taps with no wait between them both go to the server.
        Ui.view(Ry.id.tysdkn_select_pay_rl).performClick();
        Ui.view(Ry.id.tysdkn_select_pay_rl).performClick();
        Ui.until("both answered", () -> server.ty().served("getPayPasswordFree") == served + 2);
        // Extra settle time, so the second answer's handling is done before the flag is read.
        Ui.pass(500);
        // Two taps starting from on must end off, whatever order the answers are handled in.
        assertEquals(0, TYAppService.pay_pwd_free);
    }
}
