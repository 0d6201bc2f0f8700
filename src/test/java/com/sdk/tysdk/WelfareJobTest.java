/*
 * Opens the SDK activity page directly on ActionFragment inside CurrentGameFragment for a
 * logged-in account, then checks the welfare list the backend serves. The list must have two rows,
 * tapping a row must open its detail page, and a row view the adapter reuses for another item must
 * show only that item's badge.
 */
package com.sdk.tysdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.sdk.tysdk.fragment.ActionFragment;
import com.sdk.tysdk.fragment.CurrentGameFragment;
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
public class WelfareJobTest {
    private StandInServer server;
    private Activity game;

    @Before
    public void setUp() {
        server = Ui.backend();
        server.ty().addAccount("welfare01", "pass123");
        game = TyFlow.fresh();
        TyFlow.init(game);
        TyFlow.login(game, "welfare01", "pass123");
    }

    @After
    public void tearDown() {
        TyFlow.end();
        server.stop();
    }

    @Test
    public void welfareListOpensTheActivityPage() {
        TYActivity.newInstanceSwitchFrg(game, CurrentGameFragment.TAG, ActionFragment.TAG);
        TyFlow.started(game);
        Ui.until("welfare rows", () -> Ui.text("充值返利") != null && Ui.text("新服开启") != null);
        ListView list = Ui.view(Ry.id.tysdkn_action_lv);
        assertEquals(2, list.getAdapter().getCount());
        ((View) Ui.text("充值返利").getParent().getParent()).performClick();
        Ui.until("detail page", () -> Ui.text("活动详情") != null);
    }

    @Test
    public void aRecycledRowShowsOnlyItsOwnBadge() {
        TYActivity.newInstanceSwitchFrg(game, CurrentGameFragment.TAG, ActionFragment.TAG);
        TyFlow.started(game);
        Ui.until("welfare rows", () -> Ui.text("新服开启") != null);
        ListView list = Ui.view(Ry.id.tysdkn_action_lv);
        // Passing null as the convertView forces a new row for item 0, whose save-price badge is
        // visible.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals(View.VISIBLE, row.findViewById(Ry.id.tysdkn_save_price_id).getVisibility());
        // The adapter must reuse the row it is given for item 1, hide the badge item 0 showed, and
        // show the sale alert instead, so a recycled row keeps nothing from its previous item.
        assertSame(row, list.getAdapter().getView(1, row, list));
        assertEquals(View.GONE, row.findViewById(Ry.id.tysdkn_save_price_id).getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(Ry.id.tysdkn_yubi_charge_sale_alert).getVisibility());
    }
}
