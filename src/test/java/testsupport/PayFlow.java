/*
 * Drives TY pay from the test side. Static helpers start a pay and build the page it opened, and
 * find the VIEW intent handed on to a browser or pay app. Others read the account and claim or
 * pick coupons through the SDK's own calls, and build a standard order. An instance is the
 * OnPaymentListener given to Pay, and told says whether either callback came. Helpers that ask the
 * back end wait on the main looper for the answer and fail after Ui's time limit.
 */
package testsupport;

import android.app.Activity;
import android.content.Intent;

import com.sdk.tysdk.TYEvent.TYEvent;
import com.sdk.tysdk.TYSDKManager;
import com.sdk.tysdk.bean.MyCouponListBean;
import com.sdk.tysdk.bean.NewZJInfo;
import com.sdk.tysdk.bean.OnetError;
import com.sdk.tysdk.bean.PaymentCallbackInfo;
import com.sdk.tysdk.bean.PaymentErrorMsg;
import com.sdk.tysdk.bean.TYPayParam;
import com.sdk.tysdk.event.MyCouponEvent;
import com.sdk.tysdk.handle.NetHandler;
import com.sdk.tysdk.interfaces.NewNetCallBack;
import com.sdk.tysdk.interfaces.OnPaymentListener;
import com.sdk.tysdk.ui.TYActivity;
import com.sdk.tysdk.ui.TYAppService;
import com.sdk.tysdk.utils.JsonUtil;

import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

/** Pay tests: a game order, its pages, the account as the SDK reads it, and what the game is told. */
public final class PayFlow implements OnPaymentListener {
    /**
     * Only the last callback of each kind is kept; both stay null until the SDK answers.
     */
    public PaymentCallbackInfo success;
    public PaymentErrorMsg error;

    /** Calls TYSDKManager.Pay and builds the order page from the intent it started (Robolectric records it). */
    public static TYActivity openOrderPage(Activity game, TYPayParam param, PayFlow flow) {
        TYSDKManager.getInstance().Pay(game, param, flow);
        // Runs what Pay posted on the main looper before the started intent is read.
        ShadowLooper.idleMainLooper();
        return TyFlow.started(game);
    }

    /** Builds the TY pay page a pay from this activity has started; waits for its pay ways. */
    public static TYActivity page(Activity from) {
        // peekNextStartedActivity leaves the intent in place, so TyFlow.started can still take it.
        Ui.until("pay page started", () -> Shadows.shadowOf(from).peekNextStartedActivity() != null);
        TYActivity page = TyFlow.started(from);
        Ui.until("pay ways", () -> Ui.text("支付宝") != null);
        return page;
    }

    /** Waits for the next VIEW intent (the pay page handed to the browser or pay app) the activity starts, skipping others. */
    public static Intent payIntent(Activity activity) {
        final Intent[] found = {null};
        Ui.waitFor("pay intent", () -> {
            // getNextStartedActivity removes each intent it returns, so starts that are not VIEW
            // are dropped for good. The loop stops at the first VIEW intent, or when none is left,
            // to try again on the next round.
            for (Intent i; found[0] == null && (i = Shadows.shadowOf(activity).getNextStartedActivity()) != null; ) {
                found[0] = Intent.ACTION_VIEW.equals(i.getAction()) ? i : null;
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** The account as the SDK's own getpayaccount call reads it now. */
    public static NewZJInfo account() {
        final NewZJInfo[] info = {null};
        NetHandler.getpayaccount(new NewNetCallBack<NewZJInfo>() {
            @Override
            public void onSuccess(NewZJInfo data) {
                info[0] = data;
            }

            @Override
            public void onFail(OnetError error) {
                // A failed read throws from the callback rather than leaving info null.
                throw new AssertionError("getpayaccount: " + error);
            }
        });
        Ui.waitFor("account", () -> info[0] != null);
        return info[0];
    }

    /** Posts the coupon (its JSON) as the coupon chooser would post it, for the pay page on screen. */
    public static void pick(String coupon) {
        TYEvent.getDefault().post(new MyCouponEvent(JsonUtil.parseJsonToBean(coupon, MyCouponListBean.DataBean.class)));
        // settle(30) runs about two rounds with 20 ms sleeps and then one more idle, so the page
        // has handled the event before the test looks.
        Ui.settle(30);
    }

    /** Claims a coupon through the SDK's own NetHandler.getCoupon; returns the answer's data, or the refusal's message. */
    public static String claimCoupon(int couponId) {
        final String[] answer = {null};
        NetHandler.getCoupon(couponId, TYAppService.token, TYAppService.appid, new NewNetCallBack<String>() {
            @Override
            public void onSuccess(String data) {
                answer[0] = data;
            }

            @Override
            public void onFail(OnetError error) {
                // The refusal's message goes into the same slot as the data, so callers can tell
                // the two apart only by the text.
                answer[0] = error.getMsg();
            }
        });
        Ui.waitFor("coupon claim", () -> answer[0] != null);
        return answer[0];
    }

    /** A complete game order of the given amount. */
    public static TYPayParam order(double money) {
        TYPayParam p = new TYPayParam();
        p.roleid = "r1";
        p.serverid = "s1";
        p.productname = "钻石";
        p.productdesc = "60钻石";
        p.attach = "cp-order-1";
        p.remark = "";
        // Every field but money is fixed, so orders differ only in their amount.
        p.money = money;
        return p;
    }

    public boolean told() {
        return success != null || error != null;
    }

    @Override
    public void paymentSuccess(PaymentCallbackInfo info) {
        success = info;
    }

    @Override
    public void paymentError(PaymentErrorMsg msg) {
        error = msg;
    }
}
