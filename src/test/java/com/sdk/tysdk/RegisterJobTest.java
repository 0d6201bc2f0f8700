/*
 * Tests registration from the login form: by phone with an SMS code, by username, and one-key
 * registration with a password only. It also covers the two TYSDKManager switches that control how
 * a refused registration is reported. setUp grants storage, initialises the SDK and opens the
 * login form, keeping the game handle whose success and error fields receive the login callback.
 * After registering, a login follows on its own, and loggedInAs maps the resulting token back to a
 * backend username. Some tests also read backend request counts or force login answers to cover a
 * saved account and a refused login.
 */
package com.sdk.tysdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.sdk.tysdk.db.impl.UserLoginInfodao;
import com.sdk.tysdk.utils.Ry;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;
import testsupport.TyFlow;
import testsupport.Ui;

@RunWith(RobolectricTestRunner.class)
public class RegisterJobTest {
    private StandInServer server;
    private Activity activity;
    private TyFlow.Game game;

    @Before
    public void setUp() {
        server = Ui.backend();
        activity = TyFlow.fresh();
        // Granted before init, which runs with storage access.
        Ui.grantStorage();
        TyFlow.init(activity);
        // Opens the login form, from which every test starts.
        game = TyFlow.open(activity);
    }

    @After
    public void tearDown() {
        TyFlow.end();
        // Put back after every test because registerErrorSwitches changes these on the shared
        // TYSDKManager instance.
        TYSDKManager.getInstance().setCanLoginErrorCB(false);
        TYSDKManager.getInstance().setShowregistErrorMsg(true);
        server.stop();
    }

    private void openRegister() {
        Ui.click(Ry.id.tysdkn_login_zc);
        Ui.until("register dialog", () -> Ui.view(Ry.id.tysdkn_reg_dilog_commit) != null);
    }

    private String loggedInAs() {
        // Registering logs in on its own; the token in the success callback identifies which
        // account it was.
        Ui.until("login success", () -> game.success != null);
        return server.ty().userOfToken(game.success.user_token);
    }

    /** T8 by phone: the SMS code the stand-in sent, the agreement tick required, then logged in as the new account. */
    @Test
    public void registerByPhoneWithSmsCode() {
        openRegister();
        Ui.type(Ry.id.tysdkn_reg_dilog_input1, "13912345678");
        Ui.type(Ry.id.tysdkn_reg_dilog_input2, "phonepw1");
        Ui.click(Ry.id.tysdkn_reg_dilog_send_sms);
        Ui.until("sms sent", () -> "验证码发送成功".equals(Ui.toast()));
        Ui.type(Ry.id.tysdkn_reg_dilog_input3, server.ty().lastSmsCode("13912345678"));
        Ui.click(Ry.id.tysdkn_reg_dilog_commit);
        // Committing without the agreement tick is refused locally.
        assertEquals("请同意注册协议和隐私政策", Ui.toast());
        // This view acts as the agreement tick in the register dialog.
        Ui.click(Ry.id.tysdkn_pay_tyb_item_1);
        Ui.click(Ry.id.tysdkn_reg_dilog_commit);
        assertEquals("13912345678", loggedInAs());
    }

    /** T8 by username: a taken name is refused with the server's message; a free one registers and logs in. */
    @Test
    public void registerByUsernameRefusesTakenName() {
        server.ty().addAccount("takenname", "pw");
        openRegister();
        // Switches the dialog from phone to username registration.
        Ui.click(Ry.id.tysdkn_dialog_regist_account);
        Ui.click(Ry.id.tysdkn_pay_tyb_item_1);
        Ui.type(Ry.id.tysdkn_reg_dilog_input1, "takenname");
        Ui.type(Ry.id.tysdkn_reg_dilog_input2, "userpw1");
        Ui.click(Ry.id.tysdkn_reg_dilog_commit);
        Ui.until("refused", () -> "该用户名已被注册".equals(Ui.toast()));
        // After the refusal the dialog stays open and keeps the password, so only the name is
        // retyped.
        assertNotNull(Ui.view(Ry.id.tysdkn_reg_dilog_commit));
        Ui.type(Ry.id.tysdkn_reg_dilog_input1, "freshname");
        Ui.click(Ry.id.tysdkn_reg_dilog_commit);
        assertEquals("freshname", loggedInAs());
    }

    /** T3 switches on a refused registration: no toast when turned off, the game's loginError when the callback is on. */
    @Test
    public void registerErrorSwitches() {
        server.ty().addAccount("takenname", "pw");
        // With the toast turned off and the error callback on, the refusal reaches only the game.
        TYSDKManager.getInstance().setShowregistErrorMsg(false);
        TYSDKManager.getInstance().setCanLoginErrorCB(true);
        openRegister();
        Ui.click(Ry.id.tysdkn_dialog_regist_account);
        Ui.click(Ry.id.tysdkn_pay_tyb_item_1);
        Ui.type(Ry.id.tysdkn_reg_dilog_input1, "takenname");
        Ui.type(Ry.id.tysdkn_reg_dilog_input2, "userpw1");
        Ui.click(Ry.id.tysdkn_reg_dilog_commit);
        Ui.until("game told", () -> game.error != null);
        assertEquals("该用户名已被注册", game.error.msg);
        assertNull(Ui.toast());
    }

    /** T9: one-key registration with a password only (agreement tick and password required), then login as "tyyx" + mem_id. */
    @Test
    public void oneKeyRegistrationThenLogin() {
        Ui.click(Ry.id.tysdkn_login_back_right);
        Ui.type(Ry.id.tysdkn_et_pwd, "onekey1");
        Ui.click(Ry.id.tysdkn_pwd_register_commit);
        // The tick check comes before the password check: with a password typed, the missing tick
        // is reported first.
        assertEquals("请同意注册协议和隐私政策", Ui.toast());
        Ui.click(Ry.id.tysdkn_pay_tyb_item_1);
        Ui.type(Ry.id.tysdkn_et_pwd, "");
        Ui.click(Ry.id.tysdkn_pwd_register_commit);
        assertEquals("密码不能为空！", Ui.toast());
        Ui.type(Ry.id.tysdkn_et_pwd, "onekey1");
        Ui.click(Ry.id.tysdkn_pwd_register_commit);
        String user = loggedInAs();
        assertTrue(user, user.startsWith("tyyx"));
        // The part after the four-letter prefix "tyyx" is the new account's member id.
        assertEquals(user.substring(4), server.ty().memIdOf(user));
    }

    /**
     * Leaves the result to the caller, which checks either the login or its refusal.
     */
    private void registerFreshName() {
        openRegister();
        Ui.click(Ry.id.tysdkn_dialog_regist_account);
        Ui.click(Ry.id.tysdkn_pay_tyb_item_1);
        Ui.type(Ry.id.tysdkn_reg_dilog_input1, "freshname");
        Ui.type(Ry.id.tysdkn_reg_dilog_input2, "userpw1");
        Ui.click(Ry.id.tysdkn_reg_dilog_commit);
    }

    /** T8 with a saved account and quick login: the new account logs in, once. */
    @Test
    public void registeredAccountLogsInOnceBesideASavedAccount() {
        server.ty().addAccount("saveduser", "savedpw");
        // A saved account in the local store, which quick login could use alongside the new one.
        UserLoginInfodao.getInstance(activity).saveUserLoginInfo("saveduser", "savedpw");
        registerFreshName();
        assertEquals("freshname", loggedInAs());
        // Waits long enough that a second login would show up in the count.
        Ui.pass(3000);
        assertEquals(2, server.ty().served("getAppLogin")); // the account check and the login
    }

    /** T8: when the login after registering is refused, the account the user then types is the one that logs in. */
    @Test
    public void typedAccountLogsInAfterTheRegisteredLoginIsRefused() {
        server.ty().addAccount("otheruser", "otherpw");
        // Every login request is answered with code 500 until the raw answer is cleared.
        server.ty().rawAnswer("getAppLogin", "{\"code\":500,\"msg\":\"服务器繁忙\",\"data\":null}");
        registerFreshName();
        Ui.until("login form", () -> Ui.view(Ry.id.tysdkn_login_commit) != null);
        // Lets the refusal play out before the normal answers are restored.
        Ui.pass(1500);
        // Passing null clears the forced answer, so the typed login gets a normal answer.
        server.ty().rawAnswer("getAppLogin", null);
        TyFlow.submit("otheruser", "otherpw");
        assertEquals("otheruser", loggedInAs());
    }
}
