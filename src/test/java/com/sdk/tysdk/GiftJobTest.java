/*
 * Exercises the gift centre of the SDK's user centre under Robolectric. Each test starts from a
 * game activity where init has run and a new account has logged in on the StandInServer. It then
 * opens the centre through showSDKMainView and picks the second menu entry. Gift rows are found by
 * their title text: row climbs from the title to the item that holds the gift button, and button
 * reads that button. The assertions use the button's label to tell a claimable gift from a claimed
 * one. tearDown ends the flow and stops the server after every test.
 */
package com.sdk.tysdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.sdk.tysdk.fragment.ReceivedFragment;
import com.sdk.tysdk.ui.TYActivity;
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
public class GiftJobTest {
    /**
     * Added on the server and logged in before every test; noGiftsYet relies on it having claimed
     * nothing yet.
     */
    private static final String USER = "centre01", PASS = "pass1234";
    private StandInServer server;
    private Activity game;

    @Before
    public void setUp() {
        // The account must exist on the server before the login call, and init runs before login.
        server = Ui.backend();
        game = TyFlow.fresh();
        server.ty().addAccount(USER, PASS);
        TyFlow.init(game);
        TyFlow.login(game, USER, PASS);
    }

    @After
    public void tearDown() {
        TyFlow.end();
        server.stop();
    }

    @Test
    public void giftCentre() {
        // openGifts already required the 新手礼包 row, so only the other two titles are checked here.
        TYActivity centre = openGifts();
        assertNotNull(row("每日礼包"));
        assertNotNull(row("充值礼包"));

        // claim one: its code shows, it leaves the list and appears under my gifts
        button(row("新手礼包")).performClick();
        Ui.until("the code", () -> Ui.view(Ry.id.tysdkn_dialog_code) != null);
        String code = ((TextView) Ui.view(Ry.id.tysdkn_dialog_code)).getText().toString();
        // The code itself is the assertion message, so a failure shows what came back; codes must
        // start with TY1.
        assertTrue(code, code.startsWith("TY1"));
        Ui.click(Ry.id.tysdkn_dialog_close_code);
        // Once the code dialog is closed, the claimed gift must drop out of the claim list.
        Ui.until("reload", () -> row("新手礼包") == null);
        Ui.click("我的礼包");
        Ui.until("my gifts", () -> row("新手礼包") != null);
        // Under 我的礼包 the claimed gift's button reads 使用 instead of the claim label 领取.
        assertEquals("使用", button(row("新手礼包")).getText().toString());

        // received gifts
        centre.OnJump(null, "ReceivedFragment", "");
        // The centre is switched by fragment name, and the check needs both the ReceivedFragment
        // screen and the claimed row.
        Ui.until("received", () -> TyFlow.screen(centre) instanceof ReceivedFragment && row("新手礼包") != null);
        button(row("新手礼包")).performClick();
        Ui.pass(100);
        // The received gift must show the same code as the claim did, not a new one.
        assertEquals(code, ((TextView) Ui.view(Ry.id.tysdkn_dialog_code)).getText().toString());
    }

    /** A recharge gift is refused before any payment: the server's message, no code, still claimable. */
    @Test
    public void rechargeGiftNeedsPayment() {
        openGifts();
        button(row("充值礼包")).performClick();
        Ui.until("the answer", () -> "充值后才可领取该礼包".equals(Ui.toast()));
        // No code dialog, and the label is still 领取, so the refusal leaves the gift claimable.
        assertNull(Ui.view(Ry.id.tysdkn_dialog_code));
        assertEquals("领取", button(row("充值礼包")).getText().toString());
    }

    /** No gifts claimed yet: my gifts and received gifts both say so. */
    @Test
    public void noGiftsYet() {
        TYActivity centre = openGifts();
        Ui.click("我的礼包");
        Ui.until("my gifts", () -> Ui.text("暂无礼包") != null);
        assertNull(row("新手礼包"));
        centre.OnJump(null, "ReceivedFragment", "");
        Ui.until("received", () -> Ui.view(Ry.id.tysdkn_new_gift_nothing_ll) != null);
        // The received screen shows its empty layout with no progress bar left.
        assertNull(Ui.view(Ry.id.tysdkn_new_gift_pb));
    }

    private TYActivity openGifts() {
        TYSDKManager.getInstance().showSDKMainView(game);
        Ui.pass(100);
        // The TYActivity started from the game; menu position 1 is passed as both position and id.
        TYActivity centre = TyFlow.started(game);
        ((ListView) centre.findViewById(Ry.id.tysdkn_main_left_lisview)).performItemClick(null, 1, 1);
        // Every test here relies on the 新手礼包 row being listed before it goes on.
        Ui.until("gifts", () -> row("新手礼包") != null);
        return centre;
    }

    /** The shown gift row with this title, or null. */
    static View row(String title) {
        View v = Ui.text(title);
        // Stops at the first ancestor that contains tysdkn_bt_gift_center, so the result holds
        // both title and button; an absent title gives null at once.
        while (v != null && v.findViewById(Ry.id.tysdkn_bt_gift_center) == null) {
            v = (View) v.getParent();
        }
        return v;
    }

    static TextView button(View row) {
        // Expects a non-null row; the null that row returns for a missing title throws here.
        return row.findViewById(Ry.id.tysdkn_bt_gift_center);
    }
}
