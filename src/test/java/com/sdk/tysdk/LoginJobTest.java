/*
 * Tests the login side of TYSDKManager under Robolectric against a StandInServer that holds the
 * accounts and can change its answers mid-flow. It covers account and password login and its
 * errors, quick login, saved accounts, the several-accounts picker and the state calls. setUp
 * grants storage and runs init, so each test starts logged out. Tests open the login dialog with
 * TyFlow.open, submit the form, and read the success or error field of the returned Game.
 * closeNotice is needed after any login that a test follows with a logout or another login.
 * tearDown restores the two error switches on the shared singleton.
 */
package com.sdk.tysdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.sdk.tysdk.db.UserInfo;
import com.sdk.tysdk.db.impl.UserLoginInfodao;
import com.sdk.tysdk.db.shareprefreneces.PreferencesUtils;
import com.sdk.tysdk.ui.CommonDialog;
import com.sdk.tysdk.ui.TYAppService;
import com.sdk.tysdk.utils.Dialogs;
import com.sdk.tysdk.utils.Ry;
import com.sdk.tysdk.utils.UserStatasUtils;

import java.util.Arrays;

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
public class LoginJobTest {
    private StandInServer server;
    private Activity activity;
    /**
     * The singleton is shared by every test, so switches changed here are reset in tearDown.
     */
    private final TYSDKManager sdk = TYSDKManager.getInstance();

    @Before
    public void setUp() {
        server = Ui.backend();
        activity = TyFlow.fresh();
        // Granted by default; loginWithAccountAndPassword denies it again for its own case.
        Ui.grantStorage();
        TyFlow.init(activity);
    }

    @After
    public void tearDown() {
        TyFlow.end();
        // Restores the defaults that loginErrorSwitches changes: no error callback, and the
        // message shown.
        sdk.setCanLoginErrorCB(false);
        sdk.setLoginErrorMsgShow(true);
        server.stop();
    }

    private void loginAs(String account, String password) {
        TyFlow.login(activity, account, password);
        // Every login here is followed by the game notice, which is closed before returning.
        closeNotice();
    }

    /**
     * After a login: the game notice that follows it is shown; close it. Waits for the server to answer the public
     * notice and the message list asked for with it, so that a logout right after cannot turn them into an expired login.
     */
    private void closeNotice() {
        Ui.until("game notice", () -> Ui.view(Ry.id.tysdkn_loging_gamenotice_close) != null);
        Ui.click(Ry.id.tysdkn_loging_gamenotice_close);
        // The count of game notices served so far is the target that the public notice and message
        // list counts must reach.
        int notices = server.ty().served("getGameNoticeUrl");
        Ui.until("post-login requests", () -> server.ty().served("getPublicNoticeUrl") >= notices && server.ty().served("getNewsList") >= notices);
    }

    private static String field(int id) {
        // Throws if the id is absent or is not an EditText.
        return ((EditText) Ui.view(id)).getText().toString();
    }

    /** The row view (built by the list's own adapter) holding the given child id at this position. */
    private static View row(int listId, int position, int childId) {
        ListView list = Ui.view(listId);
        // Asks the adapter for a new row at this position, so a click on it runs the listener that
        // getView attached, even if no row is laid out.
        return list.getAdapter().getView(position, null, list).findViewById(childId);
    }

    /** T4: login dialog, logging-in dialog, user info and wallet; the game gets the stand-in's mem_id and token. */
    @Test
    public void loginWithAccountAndPassword() {
        // as a game without storage permission (the default): nothing saved, the permission tip may show too
        Shadows.shadowOf(activity.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The third argument is the phone number used in severalAccountsForOneLogin; here it is
        // empty.
        String memId = server.ty().addAccount("player1", "secret1", "");
        TyFlow.Game game = TyFlow.open(activity);
        TyFlow.submit("player1", "secret1");
        Ui.until("logining dialog", () -> Ui.view(Ry.id.tysdkn_dialog_logining_account) != null);
        assertEquals("player1", Ui.<TextView>view(Ry.id.tysdkn_dialog_logining_account).getText().toString());
        Ui.until("login success", () -> game.success != null);
        assertEquals(memId, game.success.mem_id);
        // The token handed to the game must map back to player1 on the server.
        assertEquals("player1", server.ty().userOfToken(game.success.user_token));
        assertEquals("player1", TYAppService.tyuserinfo.getUsername());
        // The nickname that the wallet step must set is 玩家 followed by the account's mem id on the
        // server.
        String nick = "玩家" + server.ty().memIdOf("player1");
        Ui.until("wallet", () -> nick.equals(TYAppService.nickname));
        assertNull(game.error);
    }

    /** T4 errors: empty account, empty password, wrong password (the server's message); no success. */
    @Test
    public void loginRefusesEmptyFieldsAndWrongPassword() {
        server.ty().addAccount("player2", "right2");
        TyFlow.Game game = TyFlow.open(activity);
        // The empty-field checks toast at once; only the wrong password needs the server, hence
        // the wait for its message.
        TyFlow.submit("", "right2");
        assertEquals("请输入账号", Ui.toast());
        TyFlow.submit("player2", "");
        assertEquals("请输入密码", Ui.toast());
        TyFlow.submit("player2", "wrong2");
        Ui.until("server message", () -> "密码错误".equals(Ui.toast()));
        // Well after the error, there is still no success and no logging-in dialog, and the login
        // form is back.
        Ui.pass(4000);
        assertNull(game.success);
        assertNull(Ui.view(Ry.id.tysdkn_dialog_logining_root));
        assertNotNull(Ui.view(Ry.id.tysdkn_login_commit));
        assertFalse(sdk.isLogin());
    }

    /** T3: version, init and login state, real-name info, server id, crash catching. */
    @Test
    public void stateCalls() throws Exception {
        assertEquals("v5.2.7", sdk.getSDKVer());
        assertTrue(sdk.isInit());
        assertFalse(sdk.isLogin());
        assertNull(sdk.getRealNameInfo());
        sdk.setServerID("s9");
        // An empty id does not overwrite the last one, so server_id stays s9.
        sdk.setServerID("");
        assertEquals("s9", TYAppService.server_id);
        server.ty().addAccount("player3", "secret3");
        loginAs("player3", "secret3");
        assertTrue(sdk.isLogin());
        // getRealNameInfo is null before login and set after it; preExit then logs out.
        assertNotNull(sdk.getRealNameInfo());
        sdk.preExit(activity);
        assertFalse(sdk.isLogin());

        // sInstance is cleared by reflection so the test can see whether init creates one; the old
        // default handler is put back in finally so later tests keep it.
        java.lang.reflect.Field handler = com.sdk.tysdk.utils.CrashHandler.class.getDeclaredField("sInstance");
        handler.setAccessible(true);
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        handler.set(null, null);
        try {
            sdk.setCrashCatch(false);
            TyFlow.init(activity);
            // With crash catching off, init leaves sInstance null; with it on, init installs a
            // CrashHandler as the default handler.
            assertNull(handler.get(null));
            sdk.setCrashCatch(true);
            TyFlow.init(activity);
            assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof com.sdk.tysdk.utils.CrashHandler);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
    }

    /** T3 switches: a failing login step after the pause tells the game only with the error callback on, toasts only with the message on. */
    @Test
    public void loginErrorSwitches() {
        server.ty().addAccount("player4", "secret4");
        // Error callback on and message off, so the failure must reach the game with no toast.
        sdk.setCanLoginErrorCB(true);
        sdk.setLoginErrorMsgShow(false);
        TyFlow.Game game = TyFlow.open(activity);
        TyFlow.submit("player4", "secret4");
        Ui.until("logining dialog", () -> Ui.view(Ry.id.tysdkn_dialog_logining_root) != null);
        // The password changes on the server while the logging-in dialog is up, so the step that
        // follows fails with 密码错误.
        server.ty().setPassword("player4", "changed4");
        Ui.until("game told", () -> game.error != null);
        assertEquals("密码错误", game.error.msg);
        assertNull(Ui.toast());
        Ui.until("login dialog again", () -> Ui.view(Ry.id.tysdkn_login_commit) != null);
        assertNull(game.success);
    }

    /** T5: quick login with the last saved account; tapping the logging-in dialog cancels it. */
    @Test
    public void quickLoginAndCancel() {
        String memId = server.ty().addAccount("player5", "secret5", "");
        loginAs("player5", "secret5");
        PreferencesUtils.saveisShowQuikLogin(activity, true); // the user centre's quick-login switch
        sdk.preExit(activity);
        // Quick login was switched on before preExit, so opening now logs in as the last saved
        // account with no submit.
        TyFlow.Game quick = TyFlow.open(activity);
        Ui.until("quick login", () -> quick.success != null);
        assertEquals(memId, quick.success.mem_id);
        // Needed before the next preExit so that the notice requests have finished.
        closeNotice();

        sdk.preExit(activity);
        TyFlow.Game cancelled = TyFlow.open(activity);
        Ui.until("logining dialog", () -> Ui.view(Ry.id.tysdkn_dialog_logining_root) != null);
        // Tapping the logging-in dialog cancels quick login: after 5000 ms there is no success,
        // the form is back and isLogin is false.
        Ui.click(Ry.id.tysdkn_dialog_logining_root);
        Ui.pass(5000);
        assertNull(cancelled.success);
        assertNull(Ui.view(Ry.id.tysdkn_dialog_logining_root));
        assertNotNull(Ui.view(Ry.id.tysdkn_login_commit));
        assertFalse(sdk.isLogin());
    }

    /** T6: the saved-account list fills the form on a tap; delete removes one. */
    @Test
    public void savedAccountsPickAndDelete() {
        UserLoginInfodao dao = UserLoginInfodao.getInstance(activity);
        // Saved in this order; the form opens filled with the last one, saved2.
        dao.saveUserLoginInfo("saved1", "pw1");
        dao.saveUserLoginInfo("saved2", "pw2");
        TyFlow.open(activity);
        Ui.until("last account", () -> "saved2".equals(field(Ry.id.tysdkn_login_username)));
        // tysdkn_login_username_s opens the saved-account list; row 0 is saved1, and picking it
        // fills both fields and closes the list.
        Ui.click(Ry.id.tysdkn_login_username_s);
        row(Ry.id.tysdkn_dialog_account_listview, 0, Ry.id.tysdkn_login_dialog_account_list_item_account).performClick();
        assertEquals("saved1", field(Ry.id.tysdkn_login_username));
        assertEquals("pw1", field(Ry.id.tysdkn_login_pass));
        assertNull(Ui.view(Ry.id.tysdkn_dialog_account_listview));

        Ui.click(Ry.id.tysdkn_login_username_s);
        // Deleting row 0 removes saved1 from the store, leaves one row and empties the username
        // field.
        row(Ry.id.tysdkn_dialog_account_listview, 0, Ry.id.tysdkn_login_dialog_account_list_item_delete).performClick();
        assertFalse(dao.findUserLoginInfoByName("saved1"));
        assertTrue(dao.findUserLoginInfoByName("saved2"));
        assertEquals(1, Ui.<ListView>view(Ry.id.tysdkn_dialog_account_listview).getAdapter().getCount());
        assertEquals("", field(Ry.id.tysdkn_login_username));
    }

    /** T7: one phone, several accounts: the picker, choose the second, log in as it. */
    @Test
    public void severalAccountsForOneLogin() {
        // Both accounts share one phone number and password, so submitting the number matches both
        // and brings up the picker instead of logging in.
        server.ty().addAccount("phone_a", "samepw", "13700000007");
        String second = server.ty().addAccount("phone_b", "samepw", "13700000007");
        TyFlow.Game game = TyFlow.open(activity);
        TyFlow.submit("13700000007", "samepw");
        Ui.until("picker", () -> Ui.view(Ry.id.tysdkn_login_account_username_tv) != null);
        TextView name = Ui.view(Ry.id.tysdkn_login_account_username_tv);
        // The picker starts on the first account; row 1 of its dropdown is phone_b.
        assertEquals("phone_a", name.getText().toString());
        Ui.click(Ry.id.tysdkn_input_account_root_ll);
        row(Ry.id.tysdkn_dialog_trumpet_listview, 1, Ry.id.tysdkn_login_dialog_account_list_item_account).performClick();
        assertEquals("phone_b", name.getText().toString());
        Ui.click(Ry.id.tysdkn_login_account_commit_tv);
        Ui.until("login success", () -> game.success != null);
        // The second account's mem_id and token come back, not the first's.
        assertEquals(second, game.success.mem_id);
        assertEquals("phone_b", server.ty().userOfToken(game.success.user_token));
    }

    /** A dialog built on a view object rather than a layout id. */
    @Test
    public void dialogBuiltOnAGivenView() {
        TextView content = new TextView(activity);
        // setView takes a View object; showing the dialog must show that exact view.
        new CommonDialog.Builder(activity).setView(content).create().show();
        assertTrue(content.isShown());
    }

    /** T4: user info with no identity (no ID card) still logs in when init asks for none. */
    @Test
    public void loginWithUserInfoWithoutIdentity() {
        String memId = server.ty().addAccount("player45", "secret45", "");
        String main = server.ty().memIdOf("player45");
        // The user-info answer is replaced by one with real 0 and identity null, built around the
        // account's own mem id.
        server.ty().rawAnswer("getUserInfoUrl", "{\"code\":200,\"msg\":\"成功\",\"data\":{\"uid\":\"" + main + "\",\"mem_id\":\"" + main
                + "\",\"username\":\"player45\",\"nickname\":\"玩家45\",\"real\":0,\"identity\":null}}");
        TyFlow.Game game = TyFlow.login(activity, "player45", "secret45");
        assertEquals(memId, game.success.mem_id);
        assertTrue(sdk.isLogin());
    }

    /** T4: a login answer without sub-accounts still sets the token and logs in as the account itself. */
    @Test
    public void loginAnswerWithoutSubAccounts() {
        server.ty().addAccount("player49", "secret49");
        String main = server.ty().memIdOf("player49");
        String token = TyFlow.login(activity, "player49", "secret49").success.user_token;
        closeNotice();
        UserStatasUtils.logout(activity); // the session stays live at the server
        // The second login gets an answer with an empty subaccount array, so mem_id and token must
        // come from its top-level fields.
        server.ty().rawAnswer("getAppLogin", "{\"code\":200,\"msg\":\"成功\",\"data\":{\"mem_id\":\"" + main + "\",\"token\":\"" + token + "\",\"subaccount\":[]}}");
        TyFlow.Game game = TyFlow.login(activity, "player49", "secret49");
        assertEquals(main, game.success.mem_id);
        // TYAppService.token must hold the token from that answer.
        assertEquals(token, TYAppService.token);
    }

    /** T7: an account picked in the picker logs in with its own password, not the first account's. */
    @Test
    public void pickedAccountLogsInWithItsOwnPassword() {
        server.ty().addAccount("pick_a", "pw_a", "");
        String second = server.ty().addAccount("pick_b", "pw_b", "");
        TyFlow.Game game = TyFlow.open(activity);
        // The picker's list is built directly, each account with its own password, instead of
        // through a phone login.
        UserInfo a = new UserInfo(), b = new UserInfo();
        a.username = "pick_a";
        a.password = "pw_a";
        b.username = "pick_b";
        b.password = "pw_b";
        Dialogs.showLoginAccount(activity, Arrays.asList(a, b));
        Ui.click(Ry.id.tysdkn_input_account_root_ll);
        // Row 1 is pick_b; getting its mem_id back shows that pw_b was sent, not the first
        // account's pw_a.
        row(Ry.id.tysdkn_dialog_trumpet_listview, 1, Ry.id.tysdkn_login_dialog_account_list_item_account).performClick();
        Ui.click(Ry.id.tysdkn_login_account_commit_tv);
        Ui.until("login success", () -> game.success != null);
        assertEquals(second, game.success.mem_id);
    }
}
