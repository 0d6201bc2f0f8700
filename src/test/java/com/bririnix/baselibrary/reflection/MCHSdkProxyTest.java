package com.bririnix.baselibrary.reflection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.bririnix.baselibrary.entity.GamePropsInfo;
import com.bririnix.baselibrary.interfaceevent.InitEvent;
import com.bririnix.baselibrary.interfaceevent.PayCreateEvent;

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
        proxy.pay(activity, null, props);
        Ui.until("pay failure", () -> codes.size() == 2);
        assertEquals(List.of(1, 1), codes);
        assertTrue(ShadowToast.showedToast("money is 0")); // the failed init's own toasts may come after it
    }
}
