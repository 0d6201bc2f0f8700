/*
 * Drives the sub-account screen end to end under Robolectric. Each test starts from a logged-in
 * account whose sub-account list holds one entry, opens AddIDFragment inside TYActivity, and waits
 * for that first row before acting. Tests tap the add button, fill the name dialog through
 * nameDialog, and tap list rows through tapRow. They then check toasts, the row count and the
 * login state shared in TYAppService. setUp must run init before login and login before opening
 * the screen. tearDown ends the flow and stops the server so static state does not carry into the
 * next test.
 */
package com.sdk.tysdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListView;

import com.sdk.tysdk.bean.LoginSucParam;
import com.sdk.tysdk.fragment.AddIDFragment;
import com.sdk.tysdk.ui.TYActivity;
import com.sdk.tysdk.ui.TYAppService;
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
public class SubAccountJobTest {
    private StandInServer server;
    private Activity game;
    private LoginSucParam first;
    private TYActivity centre;

    @Before
    public void setUp() {
        server = Ui.backend();
        server.ty().addAccount("subs01", "pass123");
        game = TyFlow.fresh();
        TyFlow.init(game);
        first = TyFlow.login(game, "subs01", "pass123").success;
        TYActivity.newInstanceSwitchFrg(game, AddIDFragment.TAG, "");
        centre = TyFlow.started(game);
        // The first row's text appears only once the list has been filled, so tests that tap rows
        // by position wait here first.
        Ui.until("sub-account list", () -> Ui.text("小号1") != null);
    }

    @After
    public void tearDown() {
        TyFlow.end();
        server.stop();
    }

    private static void nameDialog(String name) {
        ((EditText) Ui.view(Ry.id.tysdkn_dialog_add_id_new_name)).setText(name);
        Ui.click(Ry.id.tysdkn_dialog_id_sure);
    }

    /**
     * Clicks by adapter position through the ListView's item listener rather than a touch;
     * getChildAt(position) is a visible child, so it matches the position only while the list is
     * unscrolled.
     */
    private static void tapRow(int position) {
        ListView list = Ui.view(Ry.id.tysdkn_add_id_rl);
        list.performItemClick(list.getChildAt(position), position, 0);
    }

    @Test
    public void addOneAndMakeItDefaultThenLoginContinuesAsIt() {
        Ui.click(Ry.id.tysdkn_add_id_add);
        nameDialog("二号");
        Ui.until("new row", () -> Ui.text("二号") != null);
        assertEquals("创建成功", Ui.toast());
        // Index 1 is the sub-account just created, after the original at index 0; its id is what
        // the next login is expected to return.
        String added = TYAppService.tyuserinfo.getLoginbean().getSubaccount().get(1).getMem_id();

        tapRow(2); // the add row, beside its text
        // With two sub-accounts, position 2 is the add row; tapping it must not open the
        // make-default confirmation.
        assertNull(Ui.view(Ry.id.tysdkn_dialog_confirm));
        tapRow(1);
        Ui.click(Ry.id.tysdkn_dialog_confirm);
        // Confirming finishes the centre and clears the token, so the login below is a fresh one
        // rather than a reuse of the old session.
        Ui.until("switched out", () -> centre.isFinishing() && TYAppService.token == null);

        LoginSucParam again = TyFlow.login(game, "subs01", "pass123").success;
        assertEquals(added, again.mem_id);
        // Guards against a pass where the login simply returned the first account again.
        assertTrue(!added.equals(first.mem_id));
    }

    @Test
    public void withOneSubAccountATapAsksNothing() {
        tapRow(0);
        assertNull(Ui.view(Ry.id.tysdkn_dialog_confirm));
    }

    @Test
    public void anEmptyNameIsRefusedBeforeAnyRequest() {
        Ui.click(Ry.id.tysdkn_add_id_add);
        // A name of only spaces counts as empty, so the toast comes before any request and the
        // list stays at one entry.
        nameDialog("  ");
        assertEquals("输入正确的名称", Ui.toast());
        Ui.until("still one", () -> TYAppService.tyuserinfo.getLoginbean().getSubaccount().size() == 1);
    }

    @Test
    public void withNoSubAccountsTheAddedOneShows() {
        // The centre is closed before the list is emptied, so no adapter is showing it; the screen
        // is then opened again on the empty list.
        TyFlow.close(centre);
        TYAppService.tyuserinfo.getLoginbean().getSubaccount().clear(); // as a login answer with an empty list leaves it
        TYActivity.newInstanceSwitchFrg(game, AddIDFragment.TAG, "");
        TyFlow.started(game);
        Ui.click(Ry.id.tysdkn_add_id_add);
        nameDialog("二号");
        Ui.until("new row", () -> Ui.text("二号") != null);
        // Two rows means the new sub-account plus the add row, so a list that started empty still
        // shows what was added.
        assertEquals(2, ((ListView) Ui.view(Ry.id.tysdkn_add_id_rl)).getAdapter().getCount());
    }
}
