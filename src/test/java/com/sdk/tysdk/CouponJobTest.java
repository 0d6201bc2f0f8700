/*
 * Tests the coupon centre and the coupon chooser of the order page for a freshly logged-in
 * account. claim opens the centre, taps the obtain button on the row of a title, waits for the
 * success toast and the reloaded list. Orders are then opened with PayFlow.openOrderPage, and the
 * pay button's text is read after each choice to check price and points. flow collects the result
 * the SDK reports for the order, so told and success show whether and how it ended.
 */
package com.sdk.tysdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.sdk.tysdk.fragment.CurrentGameFragment;
import com.sdk.tysdk.fragment.RechargeDiscountFra;
import com.sdk.tysdk.ui.TYActivity;
import com.sdk.tysdk.utils.Ry;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;
import testsupport.PayFlow;
import testsupport.TyFlow;
import testsupport.Ui;

/** T23: the coupon centre (list, claim) and the coupon chooser of the order page; the chosen coupon changes the price. */
@RunWith(RobolectricTestRunner.class)
public class CouponJobTest {
    private StandInServer server;
    private Activity game;
    /**
     * One PayFlow per test; it is handed to openOrderPage and records the pay callback.
     */
    private PayFlow flow = new PayFlow();

    @Before
    public void setUp() {
        server = Ui.backend();
        game = TyFlow.fresh();
        server.ty().addAccount("couponer", "pass1234");
        TyFlow.init(game);
        TyFlow.login(game, "couponer", "pass1234");
    }

    @After
    public void tearDown() {
        TyFlow.end();
        server.stop();
    }

    private static String text(int id) {
        return ((TextView) Ui.view(id)).getText().toString();
    }

    /** Opens the coupon centre the way the float menu opens it, and waits for this coupon's row. */
    private TYActivity centre(String title) {
        TYActivity.newInstanceSwitchFrg(game, CurrentGameFragment.TAG, RechargeDiscountFra.TAG);
        TYActivity centre = TyFlow.started(game);
        Ui.until("coupon list", () -> Ui.text(title) != null);
        return centre;
    }

    /** The obtain button of the centre's row that shows this coupon. */
    private static TextView obtain(String title) {
        View row = Ui.text(title);
        // Walks up from the title's text view to the first ancestor that holds an obtain button,
        // that is the row; the title must sit inside such a row.
        while (row.findViewById(Ry.id.tysdkn_tv_obtain) == null) {
            row = (View) row.getParent();
        }
        return row.findViewById(Ry.id.tysdkn_tv_obtain);
    }

    /** Claims a coupon in the coupon centre. */
    private TYActivity claim(String title) {
        TYActivity centre = centre(title);
        obtain(title).performClick();
        Ui.waitFor("claimed", () -> "领取成功".equals(Ui.toast()));
        // The claim reloads the list; waiting for it keeps later lookups off the old rows.
        Ui.until("list reloaded", () -> Ui.view(Ry.id.tysdkn_lv_discount) != null);
        return centre;
    }

    /** Taps, in the coupon chooser, the part (id) of the row that shows this text. */
    private static void choose(String text, int id) {
        Ui.until("chooser", () -> Ui.text(text) != null);
        View row = Ui.text(text);
        // Climbs to the ancestor with the given id, the clickable part of the chooser row.
        while (row.getId() != id) {
            row = (View) row.getParent();
        }
        row.performClick();
        // Lets the chooser close and the order page recompute its price.
        Ui.settle(30);
    }

    @Test
    public void claimACouponInTheCentreAndPayTheOrderWithIt() {
        TYActivity centre = claim("满10减2");
        assertNotNull(Ui.text("首充折扣"));
        // The centre also shows a 9.0折 first-charge discount, which the order prices below apply.
        assertNotNull(Ui.text("9.0折"));
        TyFlow.close(centre);
        PayFlow.openOrderPage(game, PayFlow.order(60), flow);
        Ui.waitFor("order page", () -> Ui.view(Ry.id.tysdkn_rl_pay_page) != null);
        Ui.tapRow(Ry.id.tysdkn_rg_pay_list_layout, "支付宝");
        // 60 at 9折 is 54.00, and the points equal the 60 before the discount.
        assertEquals("立即支付 ¥54.00(送 60 积分)", text(Ry.id.tysdkn_game_pay_no_land_topay));
        Ui.click(Ry.id.tysdkn_tv_game_pay_change_discount);
        choose("满10减2", Ry.id.tysdkn_ll_choose_choose_coupon);
        assertEquals("使用满10减2", text(Ry.id.tysdkn_tv_use_coupon));
        // Points follow the amount after the coupon but before the discount: 58 for 60 - 2.
        assertEquals("立即支付 ¥52.20(送 58 积分)", text(Ry.id.tysdkn_game_pay_no_land_topay)); // (60 - 2) at 9折
        Ui.click(Ry.id.tysdkn_game_pay_no_land_topay);
        Ui.waitFor("order", () -> Ui.view(Ry.id.tysdkn_tv_go_app) != null);
        // The server marks the order paid, so the go-to-app tap that follows finds it paid and
        // reports success.
        server.ty().markPaid(server.ty().lastOrderNo());
        Ui.click(Ry.id.tysdkn_tv_go_app);
        Ui.waitFor("paid", flow::told);
        assertEquals("支付成功", flow.success.msg);
        assertEquals("0", PayFlow.account().coupon_num); // the coupon is used up
    }

    @Test
    public void appOnlyCouponIsLeftToThePlatformAppAndItsClaimIsRefused() {
        TYActivity centre = claim("满10减2");
        ListView list = Ui.view(Ry.id.tysdkn_lv_discount);
        // Scrolls to the last row so the list builds the app-only coupon's row, which is not laid
        // out until it comes into view.
        list.setSelection(list.getCount() - 1);
        Ui.until("app-only row", () -> Ui.text("满50减5") != null);
        TextView button = obtain("满50减5");
        // An app-only coupon shows a different button label instead of the claim action.
        assertEquals("平台领取", button.getText().toString());
        button.performClick();
        Ui.settle(30);
        assertEquals("检查到您并没有安装app,将跳转下载app", Ui.toast());
        // With no platform app installed, the tap toasts and starts an intent whose data ends with
        // the download page.
        assertTrue(shadowOf(centre).getNextStartedActivity().getDataString().endsWith("page/download"));
        // Claiming the same coupon directly through PayFlow is refused by the server with this
        // message.
        assertEquals("请在平台APP中领取", PayFlow.claimCoupon(4));
    }

    @Test
    public void backAndNoCouponInTheChooserKeepTheOrderAtItsPrice() {
        TyFlow.close(claim("满10减2"));
        TYActivity page = PayFlow.openOrderPage(game, PayFlow.order(60), flow);
        Ui.waitFor("order page", () -> Ui.view(Ry.id.tysdkn_rl_pay_page) != null);
        Ui.tapRow(Ry.id.tysdkn_rg_pay_list_layout, "支付宝");
        Ui.click(Ry.id.tysdkn_tv_game_pay_change_discount);
        Ui.until("chooser", () -> Ui.text("满10减2") != null);
        // A back key down and up while the chooser is open must close only the chooser.
        page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        Ui.settle(30);
        assertFalse(page.isFinishing());
        // The order page stays open and no pay result reaches the game.
        assertFalse(flow.told());
        assertEquals("立即支付 ¥54.00(送 60 积分)", text(Ry.id.tysdkn_game_pay_no_land_topay));
        Ui.click(Ry.id.tysdkn_tv_game_pay_change_discount);
        choose("满10减2", Ry.id.tysdkn_ll_choose_choose_coupon);
        assertEquals("立即支付 ¥52.20(送 58 积分)", text(Ry.id.tysdkn_game_pay_no_land_topay));
        Ui.click(Ry.id.tysdkn_tv_game_pay_change_discount);
        // Choosing no coupon returns the price to 54.00 and clears the coupon label.
        choose("不使用优惠券", Ry.id.tysdkn_ll_no_selection_discount);
        assertEquals("暂未选择优惠券", text(Ry.id.tysdkn_tv_use_coupon));
        assertEquals("立即支付 ¥54.00(送 60 积分)", text(Ry.id.tysdkn_game_pay_no_land_topay));
    }
}
