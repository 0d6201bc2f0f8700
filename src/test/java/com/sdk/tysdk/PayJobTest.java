/*
 * Tests the game's payment path: TYSDKManager.Pay takes a TYPayParam built by PayFlow.order and
 * opens the order page, which shows the price, the coin balance and the pay methods. Tapping a
 * method row and then the pay button creates an order on the backend. Depending on the method and
 * the backend settings, this opens a pay intent, shows a coin confirm or pay-password dialog, or
 * reports success at once. The shared PayFlow field receives the game callback, and tests read its
 * success and error fields. Backend settings such as rate, coupon_setting and pay_direct change
 * the prices and answers checked here.
 */
package com.sdk.tysdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.sdk.tysdk.bean.NewZJInfo;
import com.sdk.tysdk.bean.TYPayParam;
import com.sdk.tysdk.ui.TYActivity;
import com.sdk.tysdk.ui.TYAppService;
import com.sdk.tysdk.utils.AppUtils;
import com.sdk.tysdk.utils.Ry;

import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;
import testsupport.PayFlow;
import testsupport.TyFlow;
import testsupport.Ui;

/** T19: the game's order through TYSDKManager.Pay and the native order page. */
@RunWith(RobolectricTestRunner.class)
public class PayJobTest {
    private StandInServer server;
    private Activity game;
    private String memId;
    /**
     * Receives the pay callback; told() turns true once success or error is set.
     */
    private PayFlow flow = new PayFlow();

    @Before
    public void setUp() {
        server = Ui.backend();
        game = TyFlow.fresh();
        memId = server.ty().addAccount("payer1", "pass1234");
        TyFlow.init(game);
        // A static flag, so it is set false before every test rather than left as another test set
        // it.
        TYAppService.isNoSecret = false;
    }

    @After
    public void tearDown() {
        TyFlow.end();
        server.stop();
    }

    /**
     * Waits for the page's root layout; the returned page is used for isFinishing checks and for
     * reading its pay intent.
     */
    private TYActivity open(double money) {
        TYActivity page = PayFlow.openOrderPage(game, PayFlow.order(money), flow);
        Ui.waitFor("order page", () -> Ui.view(Ry.id.tysdkn_rl_pay_page) != null);
        return page;
    }

    /**
     * Assumes the view exists and is a TextView; a missing view throws instead of returning null.
     */
    private static String text(int id) {
        return ((TextView) Ui.view(id)).getText().toString();
    }

    @Test
    public void thirdPartyPayOpensThePayIntentAndTheOrderCheckTellsTheGame() {
        TyFlow.login(game, "payer1", "pass1234");
        server.ty().addCoins(memId, 50);
        TYActivity page = open(30);
        assertEquals("￥30.00", text(Ry.id.tysdkn_game_pay_price));
        // Balance of 50 coins, read as a number so that either form matches.
        assertEquals(50, Double.parseDouble(text(Ry.id.tysdkn_game_pay_yb_count_land).replace("个", "")), 0); // two answers write it, as "50" or "50.0"
        assertNotNull(Ui.text("宇币支付"));
        assertNotNull(Ui.text("微信支付"));
        Ui.tapRow(Ry.id.tysdkn_rg_pay_list_layout, "支付宝");
        // With the rate applied, 30 × 0.9 = 27.00, while the points stay at the order amount of 30
        // rather than the discounted price.
        assertEquals("立即支付 ¥27.00(送 30 积分)", text(Ry.id.tysdkn_game_pay_no_land_topay)); // rate 0.9 from the stand-in
        Ui.click(Ry.id.tysdkn_game_pay_no_land_topay);
        Ui.waitFor("order", () -> Ui.view(Ry.id.tysdkn_tv_go_app) != null);
        Intent pay = PayFlow.payIntent(page);
        // The pay intent's data ends with the order number the backend issued last, so the intent
        // belongs to this order.
        assertTrue(pay.getDataString().endsWith("order_no=" + server.ty().lastOrderNo()));
        Ui.click(Ry.id.tysdkn_tv_go_app);
        // Going to the app triggers the order check; the unpaid order is reported as an error and
        // the page finishes.
        Ui.waitFor("order check", flow::told);
        assertEquals("订单未支付", flow.error.msg);
        assertTrue(page.isFinishing());
    }

    @Test
    public void eachMissingPayParameterGivesItsToastAndNoPayScreen() {
        TyFlow.login(game, "payer1", "pass1234");
        String[] toasts = {"rolei is null", "serverid is null", "productname is null", "productdesc is null", "attach is null", "money is 0"};
        for (int i = 0; i < toasts.length; i++) {
            TYPayParam p = PayFlow.order(30);
            p.roleid = i == 0 ? "" : p.roleid;
            p.serverid = i == 1 ? null : p.serverid;
            p.productname = i == 2 ? "" : p.productname;
            p.productdesc = i == 3 ? null : p.productdesc;
            p.attach = i == 4 ? "" : p.attach;
            p.money = i == 5 ? 0 : p.money;
            TYSDKManager.getInstance().Pay(game, p, flow);
            Ui.settle(30);
            assertEquals(toasts[i], Ui.toast());
            // No screen may open for a rejected order.
            assertNull(shadowOf(game).getNextStartedActivity());
        }
        // The null callback is checked with an otherwise complete order.
        TYSDKManager.getInstance().Pay(game, PayFlow.order(30), null);
        Ui.settle(30);
        assertEquals("callback is null", Ui.toast());
        assertNull(shadowOf(game).getNextStartedActivity());
        assertTrue(!flow.told());
    }

    @Test
    public void orderCheckReportsSuccessOnceTheOrderIsPaid() {
        TyFlow.login(game, "payer1", "pass1234");
        open(6);
        Ui.tapRow(Ry.id.tysdkn_rg_pay_list_layout, "微信支付");
        Ui.click(Ry.id.tysdkn_game_pay_no_land_topay);
        Ui.waitFor("order", () -> Ui.view(Ry.id.tysdkn_tv_cancel) != null);
        // The backend marks the order paid between its creation and the cancel tap.
        assertTrue(server.ty().markPaid(server.ty().lastOrderNo()));
        // Cancelling the pending order runs the order check, which now finds it paid and reports
        // success with money 6.
        Ui.click(Ry.id.tysdkn_tv_cancel);
        Ui.waitFor("order check", flow::told);
        assertEquals("支付成功", flow.success.msg);
        assertEquals(6, flow.success.money, 0);
    }

    @Test
    public void orderPaidAtOnceTellsTheGame() {
        TyFlow.login(game, "payer1", "pass1234");
        // With pay_direct set to 1, success arrives without any further tap after the pay button.
        server.ty().set("pay_direct", 1);
        TYActivity page = open(8);
        Ui.tapRow(Ry.id.tysdkn_rg_pay_list_layout, "支付宝");
        Ui.click(Ry.id.tysdkn_game_pay_no_land_topay);
        Ui.waitFor("paid", flow::told);
        assertEquals("支付成功", flow.success.msg);
        assertTrue(page.isFinishing());
    }

    @Test
    public void coinPayIsRefusedWithTheServersMessageWhenShortAndPaidWhenFilled() {
        TyFlow.login(game, "payer1", "pass1234");
        server.ty().addCoins(memId, 30);
        open(30);
        // Coin pay takes no rate: 30 coins pay the full ¥30.00.
        assertEquals("立即支付 ¥30.00(送 30 积分)", text(Ry.id.tysdkn_game_pay_no_land_topay));
        server.ty().addCoins(memId, -30); // spent elsewhere after the page loaded
        Ui.click(Ry.id.tysdkn_game_pay_no_land_topay);
        Ui.click(Ry.id.tysdkn_dialog_no_secret_confirm_pay_tv);
        // The backend's refusal is shown after the prefix "创建订单失败", and the game is not told.
        Ui.waitFor("refusal", () -> "创建订单失败宇币不足".equals(Ui.toast()));
        assertTrue(!flow.told());
        server.ty().addCoins(memId, 30);
        // The same page retries after the refill, without being reopened.
        Ui.click(Ry.id.tysdkn_game_pay_no_land_topay);
        Ui.click(Ry.id.tysdkn_dialog_no_secret_confirm_pay_tv);
        Ui.waitFor("paid", flow::told);
        assertEquals("支付成功", flow.success.msg);
    }

    @Test
    public void coinPayUsesTheBalanceTheRefreshShows() {
        TyFlow.login(game, "payer1", "pass1234");
        open(6);
        Ui.tapRow(Ry.id.tysdkn_rg_pay_list_layout, "宇币支付");
        Ui.click(Ry.id.tysdkn_game_pay_no_land_topay);
        // A balance of 0 is refused locally, with no confirm dialog or request.
        Ui.settle(30);
        assertEquals("宇币不足", Ui.toast());
        server.ty().addCoins(memId, 20);
        // This tap refreshes the balance from the backend; the shown count must reach 20 before
        // paying.
        Ui.click(Ry.id.tysdkn_tv_select_pay);
        Ui.waitFor("refreshed balance", () -> text(Ry.id.tysdkn_game_pay_yb_count_land).startsWith("20"));
        Ui.click(Ry.id.tysdkn_game_pay_no_land_topay);
        Ui.click(Ry.id.tysdkn_dialog_no_secret_confirm_pay_tv);
        Ui.waitFor("paid", flow::told);
        assertEquals("支付成功", flow.success.msg);
    }

    @Test
    public void coinPayAsksThePayPasswordAndCanTurnOnPasswordFree() {
        server.ty().setPayPassword(memId, "654321");
        server.ty().addCoins(memId, 50);
        TyFlow.login(game, "payer1", "pass1234");
        open(20);
        // With a pay password set, the pay button opens the password dialog instead of the plain
        // confirm dialog.
        Ui.click(Ry.id.tysdkn_game_pay_no_land_topay);
        ((EditText) Ui.view(Ry.id.tysdkn_passwordEdt)).setText("111111");
        Ui.click(Ry.id.tysdkn_dialog_pay_goto);
        Ui.waitFor("refusal", () -> "创建订单失败支付密码错误".equals(Ui.toast()));
        Ui.click(Ry.id.tysdkn_game_pay_no_land_topay);
        ((EditText) Ui.view(Ry.id.tysdkn_passwordEdt)).setText("654321");
        // Ticks the auto-pay row, which turns password-free pay on along with this payment.
        Ui.click(Ry.id.tysdkn_self_auto_pay_rl);
        Ui.click(Ry.id.tysdkn_dialog_pay_goto);
        Ui.waitFor("paid", flow::told);
        assertEquals("支付成功", flow.success.msg);
        Ui.settle(200);
        NewZJInfo info = PayFlow.account();
        assertEquals(1, info.pay_pwd_free);
        // Balance after paying: 50 − 20 = 30, stored as the string "30".
        assertEquals("30", info.tyb_num);
    }

    @Test
    public void cancelInEveryFormTellsTheGame() {
        TyFlow.login(game, "payer1", "pass1234");
        // Three cancel buttons, with 0 standing for the hardware back key.
        int[] ids = {Ry.id.tysdkn_game_pay_cancel_tv, Ry.id.tysdkn_game_pay_back, Ry.id.tysdkn_ty_top_head, 0};
        for (int id : ids) {
            flow = new PayFlow();
            TYActivity page = open(12);
            if (id != 0) {
                Ui.click(id);
            } else {
                // Back is sent as a down then up event, the same pair a real key press gives.
                page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            }
            Ui.settle(30);
            assertNotNull("cancel " + id, flow.error);
            assertEquals("取消支付", flow.error.msg);
            // Every cancel route reports code −1 with "取消支付" and finishes the page.
            assertEquals(-1, flow.error.code);
            assertTrue(page.isFinishing());
        }
    }

    @Test
    public void paidWithAnEmptyMessageStillReadsAsPaid() {
        TyFlow.login(game, "payer1", "pass1234");
        // An empty message from the pay request is replaced by "支付成功".
        AppUtils.onPayReqSuc(open(6), "", 6);
        assertEquals("支付成功", flow.success.msg);
    }

    @Test
    public void amountsRoundUnderACommaLocale() {
        Locale locale = Locale.getDefault();
        // German uses a comma as the decimal separator; formatting must still give 3.14 from
        // 3.14159, and the finally block restores the default locale.
        Locale.setDefault(Locale.GERMANY);
        try {
            assertEquals(3.14f, AppUtils.format(3.14159f), 0);
        } finally {
            Locale.setDefault(locale);
        }
    }

    @Test
    public void aCouponWhoseConditionIsNotMetLeavesThePriceAlone() {
        TyFlow.login(game, "payer1", "pass1234");
        open(6);
        Ui.tapRow(Ry.id.tysdkn_rg_pay_list_layout, "支付宝");
        // 6 × 0.9 = 5.40, with 6 points.
        assertEquals("立即支付 ¥5.40(送 6 积分)", text(Ry.id.tysdkn_game_pay_no_land_topay));
        // Its condition of 10 is above the order's 6, so the coupon is marked unusable and the
        // price does not change.
        PayFlow.pick("{\"id\":1,\"type\":1,\"condition\":\"10\",\"value\":2,\"title\":\"满10减2\"}");
        assertEquals("不满足使用条件", text(Ry.id.tysdkn_tv_use_coupon));
        assertEquals("立即支付 ¥5.40(送 6 积分)", text(Ry.id.tysdkn_game_pay_no_land_topay));
    }

    @Test
    public void aCouponWorthMoreThanTheOrderBringsThePriceToZero() {
        TyFlow.login(game, "payer1", "pass1234");
        open(6);
        Ui.tapRow(Ry.id.tysdkn_rg_pay_list_layout, "支付宝");
        // A coupon worth 10 on an order of 6 makes the price ¥0, and the points part is left out.
        PayFlow.pick("{\"id\":9,\"type\":6,\"condition\":\"0\",\"value\":10,\"title\":\"无门槛10元\"}");
        assertEquals("立即支付 ¥0", text(Ry.id.tysdkn_game_pay_no_land_topay)); // and no negative points
    }

    @Test
    public void couponSettingZeroWithoutARateChargesTheOrderAmount() {
        server.ty().set("coupon_setting", 0);
        server.ty().set("rate", 0);
        TyFlow.login(game, "payer1", "pass1234");
        PayFlow.claimCoupon(1);
        open(30);
        Ui.tapRow(Ry.id.tysdkn_rg_pay_list_layout, "支付宝");
        // Without a rate, the raw amount shows as "30.0", one decimal rather than the two seen in
        // "￥30.00", even with a coupon claimed.
        assertEquals("立即支付 ¥30.0(送 30 积分)", text(Ry.id.tysdkn_game_pay_no_land_topay));
    }
}
