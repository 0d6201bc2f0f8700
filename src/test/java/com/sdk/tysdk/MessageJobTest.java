/*
 * Tests the message screens of the user centre under Robolectric, after init and a login of one
 * account on the StandInServer. openMessages opens the centre, picks menu position 3 and returns
 * once the 欢迎来到样例平台 row shows. row finds a message by its title and climbs to the tysdkn_rl_news
 * view that takes clicks. Tests check which fragment the centre shows, open details and delete
 * through the long-press dialog. They also reopen or recreate the centre to check that reads and
 * deletions stay.
 */
package com.sdk.tysdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import com.sdk.tysdk.fragment.NewsFragment;
import com.sdk.tysdk.fragment.NewsInfoFragment;
import com.sdk.tysdk.ui.TYActivity;
import com.sdk.tysdk.utils.Ry;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.StandInServer;
import testsupport.TyFlow;
import testsupport.Ui;

@RunWith(RobolectricTestRunner.class)
public class MessageJobTest {
    private static final String USER = "centre01", PASS = "pass1234";
    private StandInServer server;
    private Activity game;

    @Before
    public void setUp() {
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
    public void messages() {
        TYActivity centre = openMessages();
        assertTrue(TyFlow.screen(centre) instanceof NewsFragment);
        // An unread message shows its red mark as VISIBLE.
        assertEquals(View.VISIBLE, row("新服开启").findViewById(Ry.id.tysdkn_iv_news_red).getVisibility());

        // read one: its detail, and it stays read
        row("新服开启").performClick();
        Ui.pass(300);
        assertTrue(TyFlow.screen(centre) instanceof NewsInfoFragment);
        // The detail shows the type label in brackets and the message body.
        assertEquals("[ 活动 ]", Ui.text("[ 活动 ]").getText().toString());
        assertNotNull(Ui.text("新服今日10点开启，登录即送好礼。"));
        Ui.click(Ry.id.tysdkn_news_info_back);

        // delete one: it stays gone
        row("账号安全提醒").performLongClick();
        // The long press opens an alert, and its positive button confirms the deletion.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Ui.until("deleted", () -> row("账号安全提醒") == null);

        // Closing and reopening the centre loads the list anew: the deleted message stays gone,
        // and the read mark is now INVISIBLE rather than GONE.
        centre.finish();
        openMessages();
        assertNull(row("账号安全提醒"));
        assertEquals(View.INVISIBLE, row("新服开启").findViewById(Ry.id.tysdkn_iv_news_red).getVisibility());
    }

    /** Details opened one after another show each its own message; the back key returns to the list. */
    @Test
    public void detailsInTurn() {
        TYActivity centre = openMessages();
        row("欢迎来到样例平台").performClick();
        Ui.pass(300);
        assertNotNull(Ui.text("感谢注册，祝您游戏愉快。"));
        // the back key leaves the detail for the list, and the centre stays open
        centre.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Follows the down event above, so the centre receives a full back press.
        centre.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        Ui.pass(300);
        assertFalse(centre.isFinishing());
        assertTrue(TyFlow.screen(centre) instanceof NewsFragment);
        row("新服开启").performClick();
        Ui.pass(300);
        assertNotNull(Ui.text("新服今日10点开启，登录即送好礼。"));
        // The first detail's body is gone, so each detail shows only its own message.
        assertNull(Ui.text("感谢注册，祝您游戏愉快。"));
    }

    private TYActivity openMessages() {
        TYSDKManager.getInstance().showSDKMainView(game);
        Ui.pass(100);
        TYActivity centre = TyFlow.started(game);
        ListView menu = centre.findViewById(Ry.id.tysdkn_main_left_lisview);
        // Position 3 is passed as both position and id.
        menu.performItemClick(null, 3, 3);
        Ui.until("messages", () -> row("欢迎来到样例平台") != null);
        return centre;
    }

    /** The message row (its clickable part) with this title, or null. */
    static View row(String title) {
        View v = Ui.text(title);
        // Matches the view's own id, unlike the gift rows, so the result is the row layout itself;
        // a title that is not shown gives null.
        while (v != null && v.getId() != Ry.id.tysdkn_rl_news) {
            v = (View) v.getParent();
        }
        return v;
    }

    @Test
    public void deletingTheLastMessageEmptiesTheList() {
        openMessages();
        // Each deletion is confirmed and its row gone before the next starts; after the third, the
        // tysdkn_ll_nothing layout must show.
        for (String title : new String[] {"欢迎来到样例平台", "新服开启", "账号安全提醒"}) {
            row(title).performLongClick();
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            Ui.until("deleted " + title, () -> row(title) == null);
        }
        assertNotNull(Ui.view(Ry.id.tysdkn_ll_nothing));
    }

    /** A centre the system recreates builds its screens again, the open message among them, instead of crashing. */
    @Test
    public void detailOutlivesARecreatedCentre() {
        TYActivity centre = openMessages();
        row("新服开启").performClick();
        Ui.pass(300);
        // The activity is rebuilt with the detail open, and the detail's body must still show.
        centre.recreate();
        Ui.pass(300);
        assertNotNull(Ui.text("新服今日10点开启，登录即送好礼。"));
    }

    /** A message list answer without its list shows the empty screen. */
    @Test
    public void listAnswerWithoutItsList() {
        // data holds no list, yet the screen must still be NewsFragment with the empty layout.
        server.ty().rawAnswer("getNewsList", "{\"code\":200,\"msg\":\"成功\",\"data\":{}}");
        TYSDKManager.getInstance().showSDKMainView(game);
        Ui.pass(100);
        TYActivity centre = TyFlow.started(game);
        ListView menu = centre.findViewById(Ry.id.tysdkn_main_left_lisview);
        menu.performItemClick(null, 3, 3);
        Ui.until("empty list", () -> Ui.view(Ry.id.tysdkn_ll_nothing) != null);
        assertTrue(TyFlow.screen(centre) instanceof NewsFragment);
    }
}
