/*
 * Drives the TY client's own NetHandler calls against a StandInServer started for each test. The
 * calls cover a registration, a refused login and an accepted one, and then an order. The server
 * reports that order unpaid until the test marks it paid. Every call answers through an Answer,
 * which records the value or the error and is polled on the main looper until one of them arrives.
 */
package standin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.sdk.tysdk.TYSDKManager;
import com.sdk.tysdk.bean.CheckPayResult;
import com.sdk.tysdk.bean.NewPayResult;
import com.sdk.tysdk.bean.OnetError;
import com.sdk.tysdk.bean.TYParam;
import com.sdk.tysdk.bean.TYUserInfo;
import com.sdk.tysdk.handle.NetHandler;
import com.sdk.tysdk.interfaces.NewNetCallBack;
import com.sdk.tysdk.ui.TYAppService;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testsupport.Ui;

/** The stand-in TY back end as the client's own request path (NetHandler, HttpUtils, AES, TYHttp) reaches it. */
@RunWith(RobolectricTestRunner.class)
public class StandInServerTest {
    private StandInServer server;
    private Activity activity;

    /** Waits for one NewNetCallBack answer. */
    private static final class Answer<T> implements NewNetCallBack<T> {
        T value;
        OnetError error;
        boolean done;

        @Override
        public void onSuccess(T t) {
            value = t;
            done = true;
        }

        @Override
        public void onFail(OnetError e) {
            error = e;
            done = true;
        }

        Answer<T> await(String what) {
            // Ui.waitFor runs the main looper, so a callback posted there gets to run; it fails
            // after ten seconds.
            Ui.waitFor(what, () -> done);
            return this;
        }
    }

    @Before
    public void setUp() {
        server = Ui.backend();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The token is cleared before init, so the wrong-password check below can show that a
        // refused login sets none.
        TYAppService.token = null;
        final boolean[] inited = {false};
        TYParam param = new TYParam();
        param.TY_APPID = "1001";
        param.TY_CLIENTID = "2001";
        param.TY_CLIENTKEY = "key";
        TYSDKManager.getInstance().initSDK(activity, param, () -> inited[0] = true);
        // Each test starts only once init's callback has run.
        Ui.waitFor("init", () -> inited[0]);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void registerLoginAndAnOrderPaidOnlyWhenMarked() throws Exception {
        String name = "玩家p7";
        Answer<String> reg = new Answer<>();
        NetHandler.NewAccountRegiste(name, "secret1", reg);
        reg.await("register");
        assertNull(reg.error);
        // The mem_id the client receives must equal the one the server stored under that name.
        assertEquals(server.ty().memIdOf(name), new JSONObject(reg.value).getString("mem_id"));

        Answer<TYUserInfo> wrong = new Answer<>();
        NetHandler.dologin(activity, name, "secret2", wrong);
        wrong.await("wrong password");
        assertEquals("密码错误", wrong.error.getMsg());
        assertNull(TYAppService.token);

        Answer<TYUserInfo> login = new Answer<>();
        NetHandler.dologin(activity, name, "secret1", login);
        login.await("login");
        assertEquals(name, login.value.getUsername());
        assertNotNull(TYAppService.token);

        Answer<NewPayResult> order = new Answer<>();
        // A new order answers with status 0, and its pay config's param carries the order number.
        NetHandler.newpay(activity, "role1", 6.0, "6", "宝石", "60 宝石", "", "s1", "a1", "alipay",
                0, 0, null, 0, order);
        order.await("order");
        String no = order.value.getOrder_no();
        assertEquals(0, order.value.getStatus());
        assertTrue(order.value.getPayconfig().getParam().contains(no));

        Answer<CheckPayResult> unpaid = new Answer<>();
        NetHandler.queryorder(no, unpaid);
        assertEquals(0, unpaid.await("unpaid").value.getStatus());
        // The server's own record agrees with what queryorder returned.
        assertEquals(0, server.ty().orderStatus(no));

        // markPaid returns true for this known order; only after that does queryorder report
        // status 1.
        assertTrue(server.ty().markPaid(no));
        Answer<CheckPayResult> paid = new Answer<>();
        NetHandler.queryorder(no, paid);
        assertEquals(1, paid.await("paid").value.getStatus());
    }
}
