/*
 * Exercises the card page (CardFragment) for an account holding a wallet balance of 50: buying
 * from the wallet at the first-buy price, ordering through a third-party channel once the first
 * buy is used, and buying under a comma-decimal locale. setUp creates and logs in the account and
 * credits the balance before any page opens. open starts the fragment and polls until a view
 * showing "30天" exists. Results are read back through PayFlow.account and the server's order
 * records.
 */
package com.sdk.tysdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.sdk.tysdk.bean.NewZJInfo;
import com.sdk.tysdk.fragment.CardFragment;
import com.sdk.tysdk.ui.TYActivity;
import com.sdk.tysdk.utils.Ry;

import java.util.ArrayList;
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

/** T22: the month card page and the card order (CardFragment). */
@RunWith(RobolectricTestRunner.class)
public class CardJobTest {
    private StandInServer server;
    private Activity game;
    private String memId;

    @Before
    public void setUp() {
        server = Ui.backend();
        game = TyFlow.fresh();
        // addAccount returns the member id, which addBalance needs to credit the wallet.
        memId = server.ty().addAccount("carder", "pass1234");
        TyFlow.init(game);
        TyFlow.login(game, "carder", "pass1234");
        server.ty().addBalance(memId, 50);
    }

    @After
    public void tearDown() {
        TyFlow.end();
        server.stop();
    }

    private TYActivity open() {
        TYActivity.newInstanceSwitchFrg(game, CardFragment.TAG, "");
        TYActivity page = TyFlow.started(game);
        ArrayList<View> cards = new ArrayList<>();
        Ui.waitFor("card page", () -> {
            // findViewsWithText appends on every poll; only emptiness is checked, so repeated
            // matches do no harm.
            page.getWindow().getDecorView().findViewsWithText(cards, "30天", View.FIND_VIEWS_WITH_TEXT);
            return !cards.isEmpty();
        });
        return page;
    }

    @Test
    public void buyTheMonthCardFromTheWalletAtTheFirstBuyPrice() {
        open();
        assertNotNull(Ui.text("首开8折"));
        assertNotNull(Ui.text("赠送30宇币"));
        assertNotNull(Ui.text("我的余额: 50.0"));
        Ui.click(Ry.id.tysdkn_pb_news);
        // The wallet payment is confirmed in the no-password dialog.
        Ui.click(Ry.id.tysdkn_dialog_no_secret_confirm_pay_tv);
        Ui.waitFor("card paid", () -> "支付成功".equals(Ui.toast()));
        NewZJInfo account = PayFlow.account();
        assertEquals("26", account.balance); // 30 at 8折
        // tyb_num must match the 30 coins the card grants.
        assertEquals("30", account.tyb_num);
    }

    @Test
    public void thirdPartyCardOrderOpensThePayIntentAndLaterBuysPayFullPrice() {
        open();
        Ui.click(Ry.id.tysdkn_pb_news);
        Ui.click(Ry.id.tysdkn_dialog_no_secret_confirm_pay_tv);
        Ui.waitFor("card paid", () -> "支付成功".equals(Ui.toast()));
        // The page is reopened after a first purchase, so the first-buy discount label has to be
        // gone.
        TYActivity page = open();
        ArrayList<View> firstBuy = new ArrayList<>();
        page.getWindow().getDecorView().findViewsWithText(firstBuy, "首开", View.FIND_VIEWS_WITH_TEXT);
        assertTrue(firstBuy.isEmpty());
        // Choosing a third-party channel row makes the buy button start an external pay intent
        // instead of charging the wallet.
        Ui.tapRow(Ry.id.tysdkn_cb_current_user, "支付宝");
        Ui.click(Ry.id.tysdkn_pb_news);
        Intent pay = PayFlow.payIntent(page);
        String orderNo = server.ty().lastOrderNo();
        // The intent's data ends with the number of the order the server created last, so the page
        // opened the order it had just placed.
        assertTrue(pay.getDataString().endsWith(orderNo));
        // Status 0 means the order is still unpaid: only the pay intent was opened.
        assertEquals(0, server.ty().orderStatus(orderNo));
    }

    @Test
    public void aCommaDecimalLocaleStillBuysTheCard() {
        Locale before = Locale.getDefault();
        // Germany's locale uses a comma as the decimal separator, so any amount formatted with the
        // default locale changes form while the purchase must still go through.
        Locale.setDefault(Locale.GERMANY);
        try {
            open();
            Ui.click(Ry.id.tysdkn_pb_news);
            Ui.click(Ry.id.tysdkn_dialog_no_secret_confirm_pay_tv);
            Ui.waitFor("card paid", () -> "支付成功".equals(Ui.toast()));
        } finally {
            // Restored in finally so later tests run with the original locale even if the wait
            // fails.
            Locale.setDefault(before);
        }
        // The balance matches the default-locale test: 30 at 8折 from 50 leaves 26.
        assertEquals("26", PayFlow.account().balance);
    }
}
