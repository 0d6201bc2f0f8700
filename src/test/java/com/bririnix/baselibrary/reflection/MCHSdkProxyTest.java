/*
 * Checks that MCHSdkProxy reports failures and account switches through its event singletons, even
 * where the TY SDK itself only shows toasts. Both tests stop the backend right after getting it,
 * so TY requests fail. Listeners on InitEvent, PayCreateEvent and UserLoginEvent collect what
 * reaches them, and Ui.until waits for the expected count. The second test reads TYRSDK's private
 * mListener by reflection to fire a switch-account callback directly.
 */
package com.bririnix.baselibrary.reflection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.bririnix.baselibrary.entity.GamePropsInfo;
import com.bririnix.baselibrary.interfaceevent.InitEvent;
import com.bririnix.baselibrary.interfaceevent.PayCreateEvent;
import com.bririnix.baselibrary.interfaceevent.UserLoginEvent;
import com.tygrm.sdk.bean.TYRLoginBean;
import com.tygrm.sdk.cb.TYRSDKListener;
import com.tygrm.sdk.core.TYRSDK;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import testsupport.GameFlow;
import testsupport.Ui;

/** The bridge's failures: the layer above hears of them through the events even where the TY SDK only toasts. */
@RunWith(RobolectricTestRunner.class)
public class MCHSdkProxyTest {

    @Test
    public void initAndPayFailuresReachTheEvents() {
        GameFlow.reset();
        // With the backend stopped at once, the init request fails, and that failure gives the
        // first code.
        Ui.backend().stop();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<Integer> codes = new ArrayList<>();
        InitEvent.getInstance().setListener(r -> codes.add(r.getErrorCode()));
        PayCreateEvent.getInstance().setListener(r -> codes.add(r.getErrorCode()));
        MCHSdkProxy proxy = new MCHSdkProxy();

        proxy.init(activity);
        Ui.until("init failure", () -> codes.size() == 1);

        // a zero price: TY pay refuses it with a toast only
        GamePropsInfo props = new GamePropsInfo();
        props.setPropsName("gems");
        props.setPropsDesc("gems");
        props.setRoleId("r1");
        props.setServerId("5");
        props.setGameOrderId("g1");
        // The second argument is null. The pay refusal still reaches PayCreateEvent, so both
        // collected codes are 1.
        proxy.pay(activity, null, props);
        Ui.until("pay failure", () -> codes.size() == 2);
        assertEquals(List.of(1, 1), codes);
        // showedToast searches every toast shown so far, not just the last one, so the check holds
        // whatever order the toasts arrive in.
        assertTrue(ShadowToast.showedToast("money is 0")); // the failed init's own toasts may come after it
    }

    @Test
    public void aSwitchToAnotherAccountIsReportedAsItsLogin() throws ReflectiveOperationException {
        GameFlow.reset();
        Ui.backend().stop();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> heard = new ArrayList<>();
        InitEvent.getInstance().setListener(r -> heard.add("init"));
        UserLoginEvent.getInstance().setListener(r -> heard.add(r.getErrorCode() + " " + r.getUserId() + " " + r.getToken()));
        new MCHSdkProxy().init(activity);
        // Waiting for the init event makes sure the proxy's init has run and handed TYRSDK its
        // listener before reflection reads it.
        Ui.until("init", () -> heard.size() == 1);

        // the listener the proxy gave the bridge hears a switch to another account
        Field listener = TYRSDK.class.getDeclaredField("mListener");
        // mListener is private, so access must be opened before it can be read from the TYRSDK
        // singleton.
        listener.setAccessible(true);
        ((TYRSDKListener) listener.get(TYRSDK.getInstance())).onSwitchAccount(new TYRLoginBean("u2", "t2"));
        // The switch is reported as a successful login: code 0 with the new user id and token, not
        // as an event of its own.
        assertEquals(List.of("init", "0 u2 t2"), heard);
    }
}
