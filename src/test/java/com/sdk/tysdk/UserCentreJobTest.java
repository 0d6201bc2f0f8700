/*
 * Walks through the user centre that showSDKMainView opens in TYActivity. The centre has a left
 * menu built from the init answer, a Mine screen with user info, a coupon button, switches and a
 * grid of feature cells, and a More screen. Most tests call open(), which logs in, shows the
 * centre and waits for the user name. They then act through grid() for Mine cells or through
 * performItemClick on the menu, and check which fragment TyFlow.screen reports. A test can change
 * the backend's init answer with server.ty().set and then call TyFlow.init again. setUp registers
 * the account and runs init; tearDown ends the flow and stops the server.
 */
package com.sdk.tysdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.Manifest;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.sdk.tysdk.adapter.MianItemAdapter;
import com.sdk.tysdk.bean.NewPayResult;
import com.sdk.tysdk.bean.OnetError;
import com.sdk.tysdk.db.shareprefreneces.PreferencesUtils;
import com.sdk.tysdk.fragment.AccountTradeFra;
import com.sdk.tysdk.fragment.AddIDFragment;
import com.sdk.tysdk.fragment.CardFragment;
import com.sdk.tysdk.fragment.CurrentGameFragment;
import com.sdk.tysdk.fragment.MineFragment;
import com.sdk.tysdk.fragment.NewsFragment;
import com.sdk.tysdk.fragment.OtherFragment;
import com.sdk.tysdk.fragment.PasswordManageFragment;
import com.sdk.tysdk.fragment.WebViewFragment;
import com.sdk.tysdk.handle.NetHandler;
import com.sdk.tysdk.interfaces.NewNetCallBack;
import com.sdk.tysdk.ui.FloatWindowView;
import com.sdk.tysdk.ui.TYActivity;
import com.sdk.tysdk.ui.TYAppService;
import com.sdk.tysdk.utils.FloatWindowUtils;
import com.sdk.tysdk.utils.Ry;

import java.util.Arrays;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;
import testsupport.TyFlow;
import testsupport.Ui;

@RunWith(RobolectricTestRunner.class)
public class UserCentreJobTest {
    private static final String USER = "centre01", PASS = "pass1234";
    private StandInServer server;
    private Activity game;

    @Before
    public void setUp() {
        server = Ui.backend();
        game = TyFlow.fresh();
        server.ty().addAccount(USER, PASS);
        TyFlow.init(game);
    }

    @After
    public void tearDown() {
        TyFlow.end();
        server.stop();
    }

    @Test
    public void userCentre() {
        TYSDKManager.getInstance().showSDKMainView(game);
        // Before login the centre does not open; only a toast appears.
        assertEquals("未登录", Ui.toast());
        TyFlow.login(game, USER, PASS);
        // A paid month-card order is made first, so the Mine screen shows a card expiry line
        // rather than the offer that monthCardOffered checks.
        buyMonthCard();

        TYSDKManager.getInstance().showSDKMainView(game);
        Ui.pass(100);
        TYActivity centre = TyFlow.started(game);
        assertNotNull(centre);
        ListView menu = centre.findViewById(Ry.id.tysdkn_main_left_lisview);
        // Five rows, matching the five screens that sideMenu walks through.
        assertEquals(5, menu.getAdapter().getCount());
        assertTrue(TyFlow.screen(centre) instanceof MineFragment);
        Ui.until("user info", () -> Ui.text("centre01") != null);
        assertNotNull(Ui.text("玩家100..."));
        // 30 matches the amount of the card order made in buyMonthCard.
        assertEquals("30", ((TextView) Ui.view(Ry.id.tysdkn_tv_mine_my_yubi)).getText().toString());
        assertTrue(((TextView) Ui.view(Ry.id.tysdkn_rl_current_game)).getText().toString().startsWith("月卡有效期:"));

        // the daily coupon, once
        Ui.click("领取");
        Ui.until("claimed", () -> Ui.text("已领取") != null);
        // Leaving Mine for row 1 and coming back shows that the claimed state outlasts re-entering
        // the screen.
        menu.performItemClick(null, 1, 1);
        menu.performItemClick(null, 0, 0);
        Ui.pass(1000);
        assertEquals("已领取", ((TextView) Ui.view(Ry.id.tysdkn_rl_cunhao_case)).getText().toString());
        Ui.click("已领取");
        // A second tap is refused with a toast, so the coupon can be claimed only once per day.
        Ui.until("refused", () -> "今日已领取".equals(Ui.toast()));

        // switches
        Ui.click(Ry.id.tysdkn_self_open_yyy_cb);
        // Clicking the checkbox turns it off, and the preference is already written when the click
        // returns.
        assertFalse(PreferencesUtils.getIsOpenYYY(centre));
        Ui.click(Ry.id.tysdkn_water_mark_tv6);
        Ui.click("关闭");
        // Closing the float window clears FloatWindowUtils' manager.
        assertNull(FloatWindowUtils.mFloatWindowManager);

        // a grid cell opens its screen
        grid(centre, "小号管理");
        assertTrue(TyFlow.screen(centre) instanceof AddIDFragment);
    }

    /** Each Mine grid cell opens its screen; each page's own back returns to Mine. */
    @Test
    public void gridCellsOpenTheirScreens() {
        TYActivity centre = open();
        // Each row holds the cell title, the fragment class the cell must open, and for web pages
        // the ending of the loaded address, or null when there is none.
        Object[][] cells = {{"我的消息", NewsFragment.class, null}, {"小号管理", AddIDFragment.class, null},
                {"密码管理", PasswordManageFragment.class, null}, {"绑定手机", WebViewFragment.class, "page/bindphone"},
                {"实名认证", WebViewFragment.class, "page/realname"}, {"礼包中心", WebViewFragment.class, "page/gifts"},
                {"客服中心", WebViewFragment.class, "page/service"}};
        for (Object[] cell : cells) {
            grid(centre, (String) cell[0]);
            Object screen = TyFlow.screen(centre);
            assertTrue(cell[0] + " opens " + cell[1], ((Class<?>) cell[1]).isInstance(screen));
            if (cell[2] != null) {
                assertTrue(cell[0] + " loads " + url(centre), url(centre).endsWith((String) cell[2]));
            }
            // Back from each page must land on Mine again, or the next grid lookup would not find
            // the grid.
            centre.OnBack();
            Ui.pass(300);
            assertTrue(TyFlow.screen(centre) instanceof MineFragment);
        }
        // a page left open under another menu row is not shown for the next cell
        grid(centre, "实名认证");
        ListView menu = centre.findViewById(Ry.id.tysdkn_main_left_lisview);
        // Row 3 is opened with the real-name page still up under Mine; returning to row 0 must not
        // bring that page back in place of the next cell's page.
        menu.performItemClick(null, 3, 3);
        menu.performItemClick(null, 0, 0);
        Ui.pass(300);
        grid(centre, "客服中心");
        // The service cell must show its own page, not the real-name page left from before.
        assertTrue(url(centre), url(centre).endsWith("page/service"));
        centre.OnBack();
        Ui.pass(300);

        grid(centre, "切换账号");
        // The switch-account cell asks for confirmation instead of opening a screen.
        assertNotNull(Ui.text("是否切换账号"));
    }

    private static String url(TYActivity centre) {
        // Reads the address from the web view inside the fragment now shown, so it always refers
        // to the page on screen.
        return ((WebView) TyFlow.screen(centre).getView().findViewById(Ry.id.tysdk_userinfo_progressweb)).getUrl();
    }

    /** The side menu comes from the init answer and each row opens its screen; the blank area closes the centre. */
    @Test
    public void sideMenu() {
        TYActivity centre = open();
        ListView menu = centre.findViewById(Ry.id.tysdkn_main_left_lisview);
        Class<?>[] screens = {MineFragment.class, CurrentGameFragment.class, AccountTradeFra.class, NewsFragment.class, OtherFragment.class};
        // Walks the rows from last to first so each click moves away from the screen shown before,
        // ending back on Mine at row 0.
        for (int i = screens.length - 1; i >= 0; i--) {
            menu.performItemClick(null, i, i);
            Ui.pass(300);
            assertTrue(screens[i].isInstance(TyFlow.screen(centre)));
        }
        Ui.click(Ry.id.tysdkn_ty_top_head);
        assertTrue(centre.isFinishing());
        // After the centre closes, the float window view must be visible again over the game.
        assertEquals(View.VISIBLE, FloatWindowView.getInstance(game).getVisibility());
    }

    /** Quick login needs storage permission: refused, the switch goes back; granted, it is saved. */
    @Test
    public void quickLoginSwitch() {
        TYActivity centre = open();
        CheckBox box = Ui.view(Ry.id.tysdkn_cb_self_auto_login);
        box.performClick();
        assertFalse(box.isChecked());
        assertNotNull(Ui.text("同意"));
        shadowOf(centre.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        box.performClick();
        assertTrue(box.isChecked());
        assertTrue(PreferencesUtils.getisShowQuikLogin(centre));
    }

    /** Without a month card the Mine screen offers one. */
    @Test
    public void monthCardOffered() {
        TYActivity centre = open();
        assertEquals("购买月卡每天领6元券", ((TextView) Ui.view(Ry.id.tysdkn_rl_current_game)).getText().toString());
        // The buy button opens CardFragment, which then loads its payment options.
        Ui.click("去购买");
        assertTrue(TyFlow.screen(centre) instanceof CardFragment);
        Ui.until("the card page", () -> Ui.text("支付宝") != null);
    }

    private TYActivity open() {
        TyFlow.login(game, USER, PASS);
        TYSDKManager.getInstance().showSDKMainView(game);
        Ui.pass(100);
        TYActivity centre = TyFlow.started(game);
        // The user name appears only after the user info answer arrives, so tests act on a filled
        // Mine screen.
        Ui.until("user info", () -> Ui.text("centre01") != null);
        return centre;
    }

    /** Taps the Mine grid cell with this title. */
    static void grid(TYActivity centre, String title) {
        GridView grid = Ui.view(Ry.id.tysdkn_rl_mine_gridview_id);
        // Searches laid-out children by their title text, so a cell must be visible to be found; a
        // title that is not found fails the test.
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (((TextView) grid.getChildAt(i).findViewById(Ry.id.tysdkn_text_feature_name_id)).getText().toString().equals(title)) {
                grid.performItemClick(grid.getChildAt(i), i, i);
                Ui.pass(300);
                return;
            }
        }
        throw new AssertionError("no cell " + title);
    }

    private void buyMonthCard() {
        // A one-element array lets the anonymous callback set a flag that the lambda in Ui.until
        // can read.
        final boolean[] made = {false};
        NetHandler.createVipCardOrder(1, "alipay", 30, "", new NewNetCallBack<NewPayResult>() {
            @Override
            public void onSuccess(NewPayResult data) {
                made[0] = true;
            }

            @Override
            public void onFail(OnetError error) {
                // A failed order fails the test with the server's message.
                throw new AssertionError(error.getMsg());
            }
        });
        Ui.until("card order", () -> made[0]);
        // The card order is paid on the server so that the centre then reflects the month card.
        assertTrue(server.ty().markPaid(server.ty().lastOrderNo()));
    }

    /** A cell of the More screen clears its own badge when tapped. */
    @Test
    public void moreCellClearsItsOwnBadge() {
        TYActivity centre = open();
        ListView menu = centre.findViewById(Ry.id.tysdkn_main_left_lisview);
        menu.performItemClick(null, 4, 4);
        Ui.pass(300);
        GridView grid = Ui.view(Ry.id.tysdkn_gv_other_menu);
        // Children 0 and 2 are compared: the tapped first cell's badge turns INVISIBLE, while the
        // untapped third cell's badge is GONE.
        View first = grid.getChildAt(0), last = grid.getChildAt(2);
        first.performClick();
        assertEquals(View.INVISIBLE, first.findViewById(Ry.id.tysdkn_img_other_news).getVisibility());
        assertEquals(View.GONE, last.findViewById(Ry.id.tysdkn_img_other_news).getVisibility());
    }

    /** An init answer with fewer than eight Mine items gives a cell for each, and each opens its screen. */
    @Test
    public void fewerMineItemsGiveFewerCells() {
        // The init answer is cut to a single item before init runs again, so the grid must build
        // exactly one cell and that cell must still open its screen.
        server.ty().set("new_main_item", Arrays.asList(Map.of("title", "小号管理", "action", "subAccount", "url", "", "img", "", "integral", 0)));
        TyFlow.init(game);
        TYActivity centre = open();
        assertEquals(1, ((GridView) Ui.view(Ry.id.tysdkn_rl_mine_gridview_id)).getChildCount());
        grid(centre, "小号管理");
        assertTrue(TyFlow.screen(centre) instanceof AddIDFragment);
    }

    /** The index grid counts no cell it has no config for: none in the init answer, or no init answer yet. */
    @Test
    public void indexGridWithoutConfigHasNoCells() {
        server.ty().set("indexconfig", null);
        TyFlow.init(game);
        MianItemAdapter cells = new MianItemAdapter(game.getLayoutInflater(), game);
        assertEquals(0, cells.getCount());
        // The same adapter is asked again after the stored init answer is cleared, and must count
        // zero without failing.
        TYAppService.sNewInitSdkBean = null;
        assertEquals(0, cells.getCount());
    }
}
