/*
 * Exercises the coin top-up screen, PayTyFragment, against the backend returned by Ui.backend().
 * Each test seeds the account's wallet balance, pay password or a claimed coupon, logs in, and
 * opens the screen through open(). It then taps package and payment rows and reads the pay button
 * text, which holds the way and the price. A third-party payment is completed by marking the
 * server's last order paid and tapping the return button, after which the screen checks the order
 * and finishes. PayFlow.account() reads the account afterwards to check coins, balance and coupon
 * counts. setUp sets TYAppService.isNoSecret to false so no earlier value carries over.
 */
package com.sdk.tysdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.sdk.tysdk.fragment.PayTyFragment;
import com.sdk.tysdk.ui.TYActivity;
import com.sdk.tysdk.ui.TYAppService;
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

/** T21: the platform-coin top-up screen (PayTyFragment). */
@RunWith(RobolectricTestRunner.class)
public class TopUpJobTest {
    private StandInServer server;
    private Activity game;
    private String memId;
    private TYActivity page;

    @Before
    public void setUp() {
        server = Ui.backend();
        game = TyFlow.fresh();
        memId = server.ty().addAccount("topper", "pass1234");
        TyFlow.init(game);
        TYAppService.isNoSecret = false;
    }

    @After
    public void tearDown() {
        TyFlow.end();
        server.stop();
    }

    /** Opens the top-up screen the way the float menu does. */
    private void open() {
        TYActivity.newInstanceSwitchFrg(game, PayTyFragment.TAG, "");
        page = TyFlow.started(game);
        // Tests read texts from the screen only after its content view exists.
        Ui.waitFor("top-up screen", () -> Ui.view(Ry.id.tysdkn_ll_visible) != null);
    }

    private static String text(int id) {
        return ((TextView) Ui.view(id)).getText().toString();
    }

    @Test
    public void topUpThroughAThirdPartyWayCreditsCoinsOncePaid() {
        TyFlow.login(game, "topper", "pass1234");
        // The balance is added after login and the screen still shows it, so the figure is read
        // when the screen opens, not at login.
        server.ty().addBalance(memId, 12.5);
        open();
        assertEquals("12.5元", text(Ry.id.tysdkn_pay_right_wdye_tv));
        assertEquals("宇币余额:0.0", text(Ry.id.tysdkn_tv_balance_id));
        assertNotNull(Ui.text("9.5折")); // the 328 package's discount from the stand-in
        Ui.tapRow(Ry.id.tysdkn_ll_yubi_package_list_id, "328");
        Ui.tapRow(Ry.id.tysdkn_ll_gift_info, "支付宝");
        // 328 at 9.5折, which is 95%, gives 328 × 0.95 = 311.60, shown with two decimals.
        assertEquals("支付宝311.60元", text(Ry.id.tysdkn_pay_tyb_right_pay));
        Ui.click(Ry.id.tysdkn_pay_tyb_right_pay);
        Ui.waitFor("order", () -> Ui.view(Ry.id.tysdkn_tv_go_app) != null);
        String orderNo = server.ty().lastOrderNo();
        // The intent handed to the payment app ends with the order number the server recorded,
        // which ties the launch to this order.
        assertTrue(PayFlow.payIntent(page).getDataString().endsWith(orderNo));
        // The order is paid on the server before the return tap, so the screen's order check finds
        // it paid.
        assertTrue(server.ty().markPaid(orderNo));
        Ui.click(Ry.id.tysdkn_tv_go_app);
        // Either signal ends the wait; the assertion after it requires that the screen actually
        // finished.
        Ui.waitFor("order check", () -> "支付成功".equals(Ui.toast()) || page.isFinishing());
        assertTrue(page.isFinishing());
        assertEquals(1, server.ty().orderStatus(orderNo));
        // Coins credited equal the package size, not the discounted money paid.
        assertEquals("328", PayFlow.account().tyb_num);
    }

    @Test
    public void walletTopUpAsksThePayPasswordAndTurnsOnPasswordFree() {
        server.ty().setPayPassword(memId, "246810");
        server.ty().addBalance(memId, 100);
        TyFlow.login(game, "topper", "pass1234");
        open();
        assertEquals("余额支付6.00元", text(Ry.id.tysdkn_pay_tyb_right_pay)); // the first package and way are chosen
        Ui.click(Ry.id.tysdkn_pay_tyb_right_pay);
        assertNotNull("pay password asked", Ui.view(Ry.id.tysdkn_passwordEdt));
        ((EditText) Ui.view(Ry.id.tysdkn_passwordEdt)).setText("246810");
        // Ticking the password-free option during this payment is what turns pay_pwd_free on
        // afterwards.
        Ui.click(Ry.id.tysdkn_self_auto_pay_rl);
        Ui.click(Ry.id.tysdkn_dialog_pay_goto);
        Ui.waitFor("paid", () -> page.isFinishing());
        assertEquals("支付成功", Ui.toast());
        assertEquals(1, PayFlow.account().pay_pwd_free);
        // 100 minus the 6.00 paid leaves 94 in the wallet, and the 6 package credits 6 coins.
        assertEquals("94", PayFlow.account().balance);
        assertEquals("6", PayFlow.account().tyb_num);
    }

    @Test
    public void shortWalletIsRefusedAndTypedAmountsAreCapped() {
        TyFlow.login(game, "topper", "pass1234");
        server.ty().addBalance(memId, 5);
        open();
        Ui.click(Ry.id.tysdkn_pay_tyb_right_pay);
        assertEquals("余额不足", Ui.toast()); // a balance below the price is not enough
        ((EditText) Ui.view(Ry.id.tysdkn_pay_tyb_item_6_et)).setText("60000");
        // The typed 60000 is above the cap, so the warning appears and the amount is cut back to
        // the cap.
        assertEquals("最大金额不得超过5万", Ui.toast());
        assertEquals("余额支付47500.00元", text(Ry.id.tysdkn_pay_tyb_right_pay)); // 50000 at the top tier's 9.5折
    }

    @Test
    public void aClaimedCoinCouponIsPickedForItsPackageAndLowersThePrice() {
        TyFlow.login(game, "topper", "pass1234");
        PayFlow.claimCoupon(2); // 宇币满30减3
        open();
        Ui.tapRow(Ry.id.tysdkn_ll_gift_info, "支付宝");
        assertEquals("支付宝6.00元", text(Ry.id.tysdkn_pay_tyb_right_pay)); // below the coupon's condition
        Ui.tapRow(Ry.id.tysdkn_ll_yubi_package_list_id, "30");
        // Choosing the 30 package selects the claimed coupon by itself, because the coupon's
        // condition of 30 is now met.
        assertEquals("宇币满30减3", text(Ry.id.tysdkn_recharge_ybi_tv_cotent));
        // 30 minus the coupon's 3 gives 27.00.
        assertEquals("支付宝27.00元", text(Ry.id.tysdkn_pay_tyb_right_pay));
        Ui.click(Ry.id.tysdkn_pay_tyb_right_pay);
        Ui.waitFor("order", () -> Ui.view(Ry.id.tysdkn_tv_go_app) != null);
        server.ty().markPaid(server.ty().lastOrderNo());
        Ui.click(Ry.id.tysdkn_tv_go_app);
        Ui.waitFor("paid", () -> page.isFinishing());
        assertEquals("30", PayFlow.account().tyb_num);
        // This order used the only coupon, so none remain.
        assertEquals("0", PayFlow.account().coupon_num);
    }

    @Test
    public void aCouponWhoseConditionIsNotMetLeavesATypedAmountAlone() {
        TyFlow.login(game, "topper", "pass1234");
        PayFlow.claimCoupon(2); // 宇币满30减3
        open();
        Ui.type(Ry.id.tysdkn_pay_tyb_item_6_et, "20");
        // A coupon with condition 30 is handed in while the typed amount is 20, so the price must
        // stay at 20.00.
        PayFlow.pick("{\"id\":2,\"type\":5,\"condition\":\"30\",\"value\":3,\"title\":\"宇币满30减3\"}");
        assertEquals("余额支付20.00元", text(Ry.id.tysdkn_pay_tyb_right_pay));
    }

    @Test
    public void couponSettingZeroWithACouponAboveTheAmountPaysNothing() {
        // With the server's coupon_setting at 0, a coupon worth more than the price brings it to
        // zero rather than below; that case is shown as 0.0, not with two decimals.
        server.ty().set("coupon_setting", 0);
        TyFlow.login(game, "topper", "pass1234");
        open();
        Ui.type(Ry.id.tysdkn_pay_tyb_item_6_et, "5");
        // Condition 0 and value 10, against a typed amount of 5.
        PayFlow.pick("{\"id\":9,\"type\":5,\"condition\":\"0\",\"value\":10,\"title\":\"无门槛10元\"}");
        assertEquals("余额支付0.0元", text(Ry.id.tysdkn_pay_tyb_right_pay));
    }

    @Test
    public void aCouponFromAnEarlierAttemptIsNotSentWithTheNextPackage() {
        TyFlow.login(game, "topper", "pass1234");
        PayFlow.claimCoupon(2); // 宇币满30减3
        open();
        Ui.tapRow(Ry.id.tysdkn_ll_yubi_package_list_id, "30");
        // The wallet is empty, so this attempt, with the coupon applied to the 30 package, is
        // refused.
        Ui.click(Ry.id.tysdkn_pay_tyb_right_pay);
        assertEquals("余额不足", Ui.toast());
        // Switching to the 6 package, which is below the coupon's condition, must drop the coupon
        // picked for 30.
        Ui.tapRow(Ry.id.tysdkn_ll_yubi_package_list_id, "6");
        Ui.tapRow(Ry.id.tysdkn_ll_gift_info, "支付宝");
        assertEquals("支付宝6.00元", text(Ry.id.tysdkn_pay_tyb_right_pay));
        Ui.click(Ry.id.tysdkn_pay_tyb_right_pay);
        Ui.waitFor("order", () -> Ui.view(Ry.id.tysdkn_tv_go_app) != null);
        server.ty().markPaid(server.ty().lastOrderNo());
        Ui.click(Ry.id.tysdkn_tv_go_app);
        Ui.waitFor("paid", () -> page.isFinishing());
        assertEquals("6", PayFlow.account().tyb_num);
        // The coupon count is still 1 after the order, so the coupon was not sent with the 6
        // package.
        assertEquals("1", PayFlow.account().coupon_num);
    }
}
