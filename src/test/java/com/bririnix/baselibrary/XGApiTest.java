/*
 * Drives the XGApi singleton through one whole session in a Robolectric activity: init, agreement,
 * login, role report, a cancelled payment and logout. Every listener appends to one list, so the
 * list's size shows how far the flow has got and its contents fix the order of the results.
 * Ui.until waits for each step. The StandInServer from Ui.backend answers the TY requests. setUp
 * resets GameFlow and tearDown ends the TY flow and stops the server.
 */
package com.bririnix.baselibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;

import com.bririnix.baselibrary.entity.GamePropsInfo;
import com.bririnix.baselibrary.entity.RolesInfo;
import com.sdk.tysdk.ui.TYAppService;
import com.sdk.tysdk.utils.Ry;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;
import testsupport.GameFlow;
import testsupport.PayFlow;
import testsupport.TyFlow;
import testsupport.Ui;

/**
 * The base library as a channel plug-in uses it: XGApi calls from an activity go down (reflection, MCHSdkProxy,
 * TYRSDK) to the TY SDK and the stand-in, and each result comes back up through its event to the listener.
 */
@RunWith(RobolectricTestRunner.class)
public class XGApiTest {
    private StandInServer server;

    @Before
    public void setUp() {
        GameFlow.reset();
        server = Ui.backend();
    }

    @After
    public void tearDown() {
        TyFlow.end();
        server.stop();
    }

    @Test
    public void eachCallReachesTyAndItsListenerHearsTheResult() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        XGApi api = XGApi.getInstance();
        List<String> heard = new ArrayList<>();
        api.setSdkInitListener(r -> heard.add("init " + r.getErrorCode()));
        api.setSdkLoginListener(r -> heard.add("login " + r.getErrorCode() + " " + r.getUserId() + " " + r.getToken()));
        api.setSdkPayListener(r -> heard.add("pay " + r.getErrorCode()));
        api.setSdkLogoutListener(code -> heard.add("logout " + code));

        api.init(activity, true);
        // This accepts the agreement dialog that checkYSXY shows on a first run, and only then
        // does the test wait for the single init entry.
        GameFlow.agree();
        Ui.until("init", () -> heard.size() == 1);
        // The account has to exist on the server before TyFlow.submit logs in with it.
        server.ty().addAccount(GameFlow.USER, GameFlow.PASS);
        api.login(activity);
        TyFlow.submit(GameFlow.USER, GameFlow.PASS);
        Ui.until("login", () -> heard.size() == 2);
        // The uid and token expected in the login entry are read back from TYAppService, so the
        // assertion checks that the listener got the same values the TY SDK keeps.
        String uid = TYAppService.tyuserinfo.getCurrentRolInfo().getMem_id();
        assertEquals(List.of("init 0", "login 0 " + uid + " " + TYAppService.token), heard);

        RolesInfo role = new RolesInfo();
        role.setRoleId("r1");
        role.setRoleName("Mage");
        role.setLeval("3");
        role.setZoneId("5");
        role.setSubmitType("1");
        api.submitRoleInfo(activity, role);
        // The role upload is asynchronous, so the test polls the server until it holds a record
        // for this uid.
        Ui.until("role upload", () -> server.ty().roleInfo(uid) != null);
        Map<String, Object> uploaded = server.ty().roleInfo(uid);
        assertEquals("3", uploaded.get("rolelevel"));
        // No party name was set on the role, so the uploaded value is the default that the call
        // chain supplies.
        assertEquals("无帮派", uploaded.get("partyname"));
        // The zone id set on the role ends up as TYAppService.server_id.
        assertEquals("5", TYAppService.server_id);

        GamePropsInfo props = new GamePropsInfo();
        props.setPropsName("gems");
        props.setPropsDesc("gems");
        props.setPropsPrice(300);
        props.setRoleId("r1");
        props.setServerId("5");
        props.setGameOrderId("g1");
        api.pay(activity, props);
        PayFlow.page(activity);
        // Cancelling on the pay page reaches the listener as code 1, not 0.
        Ui.click(Ry.id.tysdkn_game_pay_cancel_tv);
        Ui.until("pay", () -> heard.size() == 3);
        assertEquals("pay 1", heard.get(2));

        api.logout(activity);
        // One logout produces two entries, the logout code and then a fresh init, so the test
        // waits for five entries in all.
        Ui.until("logout, then init again", () -> heard.size() == 5);
        assertEquals(List.of("logout 0", "init 0"), heard.subList(3, 5));
        assertNull(TYAppService.token);
    }
}
