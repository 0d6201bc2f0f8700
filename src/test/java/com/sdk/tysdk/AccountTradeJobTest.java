/*
 * Drives the account-trade list screen in a logged-in SDK session against a local server. It
 * checks sorting by price, paging with pull gestures, tab taps while a request is out, and opening
 * a trade in the platform app. setUp seeds one account, logs in, opens the trade fragment in a
 * TYActivity and waits for four rows, so every test starts from a loaded first page. Tests read
 * the list only through rows and firstTitle, and swipe with drag.
 */
package com.sdk.tysdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.sdk.tysdk.fragment.AccountTradeFra;
import com.sdk.tysdk.handle.ApiUrls;
import com.sdk.tysdk.ui.TYActivity;
import com.sdk.tysdk.utils.Ry;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import standin.StandInServer;
import testsupport.TyFlow;
import testsupport.Ui;

@RunWith(RobolectricTestRunner.class)
public class AccountTradeJobTest {
    private StandInServer server;
    /**
     * The activity hosting the trade fragment; its shadow records the intents it starts, and it is
     * searched for the list view directly.
     */
    private TYActivity centre;

    @Before
    public void setUp() {
        server = Ui.backend();
        server.ty().addAccount("trader01", "pass123");
        Activity game = TyFlow.fresh();
        TyFlow.init(game);
        TyFlow.login(game, "trader01", "pass123");
        TYActivity.newInstanceSwitchFrg(game, AccountTradeFra.TAG, "");
        centre = TyFlow.started(game);
        // Four is the number of trades the server returns for this account; every test below
        // counts from that.
        Ui.until("trade rows", () -> rows() == 4);
    }

    @After
    public void tearDown() {
        TyFlow.end();
        server.stop();
    }

    private static int rows() {
        ListView list = Ui.view(Ry.id.tysdkn_list_account_trade);
        // Returns -1 while the list is not yet in the layout, so a polling Ui.until keeps waiting
        // instead of failing on null.
        return list == null ? -1 : list.getAdapter().getCount();
    }

    private static String firstTitle() {
        ListView list = Ui.view(Ry.id.tysdkn_list_account_trade);
        // Builds row 0 from the adapter rather than reading a child view, so the title is right
        // even before layout has drawn any rows.
        View row = list.getAdapter().getView(0, null, list);
        return ((TextView) row.findViewById(Ry.id.tysdkn_tv_trade_title)).getText().toString();
    }

    @Test
    public void sortedListOpensTheTradeInTheApp() {
        assertEquals("30级牧师", firstTitle()); // newest first: T1004
        Ui.click(Ry.id.tysdkn_tv_type_high);
        // The high-price tab reorders the same four rows, so the dearest trade's title must come
        // first.
        Ui.until("dearest first", () -> rows() == 4 && firstTitle().equals("80级刺客 满级坐骑"));
        assertEquals("\uffe5520", ((TextView) Ui.text("80级刺客 满级坐骑").getRootView()
                .findViewById(Ry.id.tysdkn_tv_price)).getText().toString());

        // Registering a package with this name and version makes the trade detail find the
        // platform app installed, so its go-to action opens the app by URI instead of a download
        // page.
        PackageInfo app = new PackageInfo();
        app.packageName = "com.tianyuyou.shop";
        app.versionCode = 2031;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(app);
        Ui.view(Ry.id.tysdkn_rl_trade).performClick();
        Ui.click("前往");
        // getNextStartedActivity takes the intent the tap started off the shadow's queue.
        Intent open = shadowOf(centre).getNextStartedActivity();
        String uri = open.getData().toString();
        assertTrue(uri, uri.startsWith("webtotyy://tyyapp:8888/sdk?json="));
        // T1003 must be the trade of the tapped first row after sorting, carried in the URI's json
        // part.
        assertTrue(uri, uri.contains("TradeGameIdDetailAct") && uri.contains("T1003"));
    }

    @Test
    public void pullingUpPastTheLastPageSaysSoAndKeepsTheRows() {
        // A pull up asks for the next page; the first page already held all four rows, so the
        // answer is empty.
        drag(-400);
        Ui.until("no more toast", () -> "没有更多数据".equals(Ui.toast()));
        assertEquals(4, rows());
    }

    @Test
    public void aTabTappedWhileLoadingIsRefused() {
        drag(400); // refresh: the request is in flight until the looper runs again
        // The low-price tab is tapped before the looper runs, so the refresh is still in flight
        // and the tap must be turned away with a toast.
        Ui.view(Ry.id.tysdkn_tv_type_low).performClick();
        assertEquals("亲不要点太快了。", Ui.toast());
        Ui.until("refreshed", () -> rows() == 4);
        // Newest-first order after the refresh shows the refused tab changed nothing.
        assertEquals("30级牧师", firstTitle());
    }

    /** A finger drag down (dy > 0) or up over the pull-to-refresh list. */
    private static void drag(int dy) {
        View layout = Ui.view(Ry.id.tysdkn_refresh_view);
        long t = SystemClock.uptimeMillis();
        // The gesture starts at the centre of the refresh layout so every event falls inside it.
        float x = layout.getWidth() / 2f, y = layout.getHeight() / 2f;
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            // Ten moves, 10 ms apart, each dy/10 further; for dy = 400 the finger goes y+40, y+80
            // … y+400, a steady pull rather than a jump.
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y + dy * i / 10f, 0));
        }
        // The release comes at the full distance, 120 ms after the press, which ends the pull.
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, y + dy, 0));
    }

    @Test
    public void aTabTappedWhileItsAnswerIsOutDropsTheOldRows() {
        // Port 1 on the loopback address accepts no connection, so the tab's request fails.
        ApiUrls.BASE_URL = "http://127.0.0.1:1/ty/"; // no answer with rows comes
        Ui.click(Ry.id.tysdkn_tv_type_low);
        Ui.until("failed", () -> "网络错误".equals(Ui.toast()));
        // No child views means the tab cleared the old rows as soon as it was tapped, before its
        // failed answer.
        assertEquals(0, ((ListView) centre.findViewById(Ry.id.tysdkn_list_account_trade)).getChildCount());
    }

    @Test
    public void aFailedLoadMoreIsAskedForAgain() throws Exception {
        Field length = AccountTradeFra.class.getDeclaredField("length");
        length.setAccessible(true);
        // The private page size on the fragment is set by reflection, so four trades now span two
        // pages and the refresh loads only two.
        length.set(TyFlow.screen(centre), 2); // pages of two rows
        drag(400);
        Ui.until("first page", () -> rows() == 2);
        Ui.pass(1000);
        String url = ApiUrls.BASE_URL;
        // Only the load-more request goes to the unreachable address; the original base URL is
        // saved first.
        ApiUrls.BASE_URL = "http://127.0.0.1:1/ty/";
        drag(-400);
        Ui.until("failed", () -> "网络错误".equals(Ui.toast()));
        // Restored before the retry, so the next pull reaches the server again.
        ApiUrls.BASE_URL = url;
        Ui.pass(1000);
        drag(-400);
        // Four rows after the retry show the failed page was asked for again rather than skipped.
        Ui.until("second page", () -> rows() == 4);
    }
}
