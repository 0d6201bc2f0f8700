/*
 * Drives the web cashier end to end. setUp gives the backend a paygame page address on itself and
 * sets paycanweb to 1 before init, then creates a fresh game activity, inits it and logs in. Each
 * test opens the cashier with cashier(), calls the JS bridge or the WebView client as the page
 * would, and checks three things: the PayFlow callbacks the game receives, the script handed back
 * to the page (the shadow WebView's last loaded URL), and whether the page finishes. The flow
 * field is shared between these steps, so a test that opens a second cashier must replace it
 * first.
 */
package com.sdk.tysdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;

import com.alipay.sdk.app.PayTask;
import com.sdk.tysdk.handle.NetHandler;
import com.sdk.tysdk.interfaces.NetCallBack;
import com.sdk.tysdk.ui.TYActivity;
import com.sdk.tysdk.ui.TYWebViewJS;
import com.sdk.tysdk.utils.Ry;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import androidx.test.platform.app.InstrumentationRegistry;
import standin.StandInServer;
import testsupport.PayFlow;
import testsupport.TyFlow;
import testsupport.Ui;

/** T20: the web cashier (init selects web pay) and the JS bridge's pay calls, called as the page calls them. */
@RunWith(RobolectricTestRunner.class)
public class WebPayJobTest {
    /**
     * Order text the bridge must hand to PayTask unchanged; alipay() wraps it the way the page
     * does, so the PayTask.lastOrder assertion checks that the wrapping is undone.
     */
    private static final String ALIPAY_ORDER = "app_id=2021&biz_content={\"out_trade_no\":\"TY1\",\"total_amount\":\"30.00\"}&sign=abc";
    private StandInServer server;
    private Activity game;
    /**
     * Receives the game-side pay callbacks; it is passed into openOrderPage, so it must be the
     * intended instance before each cashier() call.
     */
    private PayFlow flow = new PayFlow();
    private TYActivity page;
    private WebView web;

    @Before
    public void setUp() {
        server = Ui.backend();
        // Set before TyFlow.init so the init answer carries the web cashier address and the
        // web-pay switch.
        server.ty().set("paygame", server.tyBaseUrl() + "page/paygame");
        server.ty().set("paycanweb", 1);
        game = TyFlow.fresh();
        server.ty().addAccount("webpayer", "pass1234");
        TyFlow.init(game);
        TyFlow.login(game, "webpayer", "pass1234");
    }

    @After
    public void tearDown() {
        TyFlow.end();
        // Puts PayTask back on a 6001 answer. The first half of the alipay test sets no answer and
        // expects a failure, so it passes whichever test ran before it.
        PayTask.answer = "resultStatus={6001};result={};memo={用户中途取消}";
        server.stop();
    }

    /**
     * Waits for the progress WebView because the page builds it after opening, and keeps page and
     * web for the later finish and script assertions.
     */
    private TYWebViewJS cashier(double money) {
        page = PayFlow.openOrderPage(game, PayFlow.order(money), flow);
        Ui.waitFor("cashier", () -> Ui.view(Ry.id.tysdk_userinfo_progressweb) != null);
        web = Ui.view(Ry.id.tysdk_userinfo_progressweb);
        return TyFlow.bridge();
    }

    private String lastScript() {
        // Lets queued loadUrl calls from the bridge run before the shadow is read; otherwise the
        // previous URL would be returned.
        Ui.settle(30);
        return ((ShadowWebView) shadowOf(web)).getLastLoadedUrl();
    }

    /** The script loadFunc runs: func('arg'), non-ASCII escaped as \\uXXXX. */
    private static String script(String func, String arg) {
        StringBuilder sb = new StringBuilder("javascript: " + func + "('");
        for (char c : arg.toCharArray()) {
            sb.append(c < 128 ? String.valueOf(c) : String.format("\\u%04x", (int) c));
        }
        return sb.append("')").toString();
    }

    private static String alipay(String amount) {
        // The page's form: the order with & escaped as &amp;, then Base64 encoded. The bridge must
        // both decode and unescape before PayTask.lastOrder equals ALIPAY_ORDER. param2 carries
        // the amount and param3 the product name.
        String order = Base64.getEncoder().encodeToString(ALIPAY_ORDER.replace("&", "&amp;").getBytes(StandardCharsets.UTF_8));
        return "{\"param1\":\"" + order + "\",\"param2\":\"" + amount + "\",\"param3\":\"钻石\"}";
    }

    @Test
    public void alipayFromTheWebCashierTellsTheGameAndThePage() {
        TYWebViewJS js = cashier(30);
        // The first load is the paygame page, with the order's role and server ids in its query.
        assertTrue(lastScript().startsWith(server.tyBaseUrl() + "page/paygame?roleid=r1&serverid=s1"));
        // PayTask still holds the 6001 answer, so the game gets the failure message, the page gets
        // it through payBack, and the page finishes.
        js.changeActivity("alipay_pay", alipay("30"), "payBack");
        Ui.waitFor("alipay answer", flow::told);
        assertEquals(ALIPAY_ORDER, PayTask.lastOrder);
        assertEquals("支付失败", flow.error.msg);
        assertEquals(script("payBack", "支付失败"), lastScript());
        assertTrue(page.isFinishing());

        // A new PayFlow is needed because the old one has already been told and is tied to the
        // finished page. With a 9000 answer, success carries the money of 30.
        flow = new PayFlow();
        PayTask.answer = "resultStatus={9000};result={\"trade_no\":\"2021\"};memo={}";
        js = cashier(30);
        js.changeActivity("alipay_pay", alipay("30"), "payBack");
        Ui.waitFor("alipay answer", flow::told);
        assertEquals("支付成功", flow.success.msg);
        assertEquals(30, flow.success.money, 0);
        assertEquals(script("payBack", "支付成功"), lastScript());
    }

    @Test
    public void passwordAndScreenCallsReachTheirResultAndClosingTellsTheGame() {
        TYWebViewJS js = cashier(18);
        // param1 is the amount shown in the password dialog; the typed password is passed back to
        // the page's onPass callback.
        js.changeActivity("inputpaypassword", "{\"param1\":\"18.00\"}", "onPass");
        ((EditText) Ui.view(Ry.id.tysdkn_passwordEdt)).setText("123456");
        Ui.click(Ry.id.tysdkn_dialog_pay_goto);
        assertEquals(script("onPass", "123456"), lastScript());

        // An empty callback name is used for calls that only open native screens, so the test
        // checks only that each screen's view appears.
        js.changeActivity("paytyb", "{}", "");
        Ui.waitFor("top-up screen", () -> Ui.view(Ry.id.tysdkn_pay_tyb_right_pay) != null);
        js.changeActivity("jumpui", "{\"param1\":\"CardFragment\",\"param2\":\"\"}", "");
        Ui.waitFor("card screen", () -> Ui.view(Ry.id.tysdkn_pb_news) != null);

        // Closing from the page counts as a cancel: the game gets an error and the page finishes.
        js.changeActivity("closewebview", "{}", "");
        Ui.settle(30);
        assertNotNull(flow.error);
        assertEquals("取消支付", flow.error.msg);
        assertTrue(page.isFinishing());
    }

    @Test
    public void payAppLinksFromTheCashierOpenThePayApps() {
        cashier(6);
        WebViewClient client = ((ShadowWebView) shadowOf(web)).getWebViewClient();
        // Returning true means the WebView does not load the app link itself; the page starts an
        // intent whose data is the same URI.
        assertTrue(client.shouldOverrideUrlLoading(web, "weixin://wap/pay?prepayid=wx1"));
        assertEquals("weixin://wap/pay?prepayid=wx1", PayFlow.payIntent(page).getDataString());
        assertTrue(client.shouldOverrideUrlLoading(web, "alipays://platformapi/startApp?appId=20000067"));
        assertEquals("alipays://platformapi/startApp?appId=20000067", PayFlow.payIntent(page).getDataString());
    }

    @Test
    public void backKeyOnTheCashierTellsTheGame() {
        cashier(9);
        page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        Ui.settle(30);
        assertNotNull(flow.error);
        assertEquals("取消支付", flow.error.msg);
        assertTrue(page.isFinishing());
    }

    @Test
    public void weixinPayCanBeOpenedAgainAfterComingBack() {
        cashier(6);
        WebViewClient client = ((ShadowWebView) shadowOf(web)).getWebViewClient();
        client.shouldOverrideUrlLoading(web, "weixin://wap/pay?prepayid=wx1");
        assertEquals("weixin://wap/pay?prepayid=wx1", PayFlow.payIntent(page).getDataString());
        // Pause and resume simulate leaving for the pay app and coming back. The second link must
        // still start a new intent rather than be ignored because of the first.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(page); // WeChat in front, then cancelled
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(page);
        Ui.settle(30);
        client.shouldOverrideUrlLoading(web, "weixin://wap/pay?prepayid=wx2");
        assertEquals("weixin://wap/pay?prepayid=wx2", PayFlow.payIntent(page).getDataString());
    }

    /** T20: the WeChat order answer (no integer payamount) goes on to the order handling without a crash. */
    @Test
    public void weChatOrderAnswerIsHandled() {
        // A one-element array lets the anonymous callback store what it receives.
        Object[] told = {null};
        NetHandler.WFTpay(game, "r1", 6, "6", 0, "钻石", "钻石x60", "", "s1", "", "weixin", 1, new NetCallBack() {
            @Override
            public <T> void onSuccess(T t) {
                told[0] = t;
            }

            @Override
            public <T> void onFail(T t) {
                told[0] = t;
            }
        }, false);
        Ui.waitFor("order", () -> server.ty().lastOrderNo() != null);
        // Waits for the order to reach the server, then settles long enough for a late callback.
        // The test also fails if an exception is thrown on the way.
        Ui.settle(500);
        assertNull(told[0]); // the answer has no payamount, so the order handling ends there
    }
}
