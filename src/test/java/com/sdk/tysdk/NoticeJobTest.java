/*
 * Tests what follows a login under Robolectric against a StandInServer: the game notice and the
 * public notice, the heartbeat that finds an expired session, and role info uploads. setUp
 * prepares the game-notice state, adds the account alice and runs init; each test then logs in
 * itself. banners records every view added to the game's content view, because the public notice
 * banners are added there and may be removed before a test could look for them. Server settings
 * made through server.ty().set before login shape what the notices and heartbeat do.
 */
package com.sdk.tysdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.sdk.tysdk.bean.LoginSucParam;
import com.sdk.tysdk.ui.TYAppService;
import com.sdk.tysdk.utils.AppUtils;
import com.sdk.tysdk.utils.Ry;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;
import testsupport.TyFlow;
import testsupport.Ui;

/** T13 notices after login, T14 heartbeat and login expiry, T18 role info upload. */
@RunWith(RobolectricTestRunner.class)
public class NoticeJobTest {
    private StandInServer server;
    private Activity activity;

    @Before
    public void setUp() {
        server = Ui.backend();
        activity = TyFlow.fresh();
        AppUtils.showGameNotice(activity); // the "not today" choice is kept process-wide
        server.ty().addAccount("alice", "pw123456");
        TyFlow.init(activity);
    }

    @After
    public void tearDown() {
        TyFlow.end();
        server.stop();
    }

    /** The public-notice banners put up on the game screen; they scroll away at once under Robolectric (first frame). */
    private List<String> banners() {
        // A later call replaces this listener, since a ViewGroup keeps only one hierarchy
        // listener.
        final List<String> banners = new ArrayList<>();
        ((ViewGroup) activity.findViewById(android.R.id.content)).setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {
                // Takes each added child to be a ViewGroup whose first child is a TextView; any
                // other view added here would throw.
                banners.add(((TextView) ((ViewGroup) child).getChildAt(0)).getText().toString());
            }

            @Override
            public void onChildViewRemoved(View parent, View child) {
            }
        });
        return banners;
    }

    @Test
    public void noticesAfterLogin() {
        server.ty().set("game_notice", "本周末双倍经验");
        server.ty().set("public_notice", "文明游戏，谨防诈骗");
        List<String> banners = banners();
        TyFlow.login(activity, "alice", "pw123456");
        // Needs all three: the game notice text, at least one banner, and the 有券可领 text.
        Ui.until("notices", () -> Ui.text("本周末双倍经验") != null && !banners.isEmpty() && Ui.text("有券可领") != null);
        assertNotNull(Ui.text("游戏公告"));
        // Exactly one banner, holding the public notice text.
        assertEquals("[文明游戏，谨防诈骗]", banners.toString());
    }

    @Test
    public void gameNoticeNotAgainTheSameDay() {
        List<String> banners = banners();
        TyFlow.login(activity, "alice", "pw123456");
        Ui.until("notices", () -> Ui.view(Ry.id.tysdkn_cb_self_today_remind) != null && !banners.isEmpty());
        ((CheckBox) Ui.view(Ry.id.tysdkn_cb_self_today_remind)).setChecked(true);
        // With the today box checked, closing with 我知道了 must keep the game notice from showing
        // again on a same-day login.
        Ui.click("我知道了");
        banners.clear();
        TyFlow.login(activity, "alice", "pw123456");
        // The second login's banners show that its notices arrived; only then is the game notice
        // title checked as absent.
        Ui.until("the notices of the second login", () -> !banners.isEmpty());
        Ui.pass(1000);
        assertNull(Ui.text("游戏公告"));
    }

    @Test
    public void heartbeatFindsLoginExpiredAndTellsTheGame() {
        // A 5-second heartbeat interval; the session must still be live after 2 seconds.
        server.ty().set("heartbeat_interval", 5);
        TyFlow.Game game = TyFlow.login(activity, "alice", "pw123456");
        Ui.pass(2000);
        assertTrue(TYSDKManager.getInstance().isLogin());
        // Nothing but the heartbeat talks to the back end from now on.
        server.ty().expireSessions();
        // The logout callback count shows that the game was told; user info is cleared and the
        // expiry toast is shown.
        Ui.until("the game told of the expiry", () -> game.loggedOut > 0);
        assertFalse(TYSDKManager.getInstance().isLogin());
        assertNull(TYAppService.tyuserinfo);
        assertEquals("登录过期,游戏将在2s后退出", Ui.toast());
    }

    @Test
    public void roleInfoUploadedFromJsonAndFromMap() throws Exception {
        // The mem_id from login is the key under which the server keeps role info.
        final LoginSucParam param = TyFlow.login(activity, "alice", "pw123456").success;
        JSONObject json = new JSONObject();
        json.put("roleid", "r1");
        json.put("rolename", "剑客");
        json.put("rolelevel", "12");
        json.put("zoneid", "3");
        // setInfo with a JSONObject; the level comes back as the string that was sent.
        TYSDKManager.getInstance().setInfo(activity, json);
        Ui.until("json role upload", () -> server.ty().roleInfo(param.mem_id) != null);
        Map<String, Object> role = server.ty().roleInfo(param.mem_id);
        assertEquals("剑客", role.get("rolename"));
        assertEquals("12", role.get("rolelevel"));

        HashMap<String, Object> map = new HashMap<>();
        map.put("roleid", "r2");
        map.put("rolename", "法师");
        map.put("zonename", "一区");
        TYSDKManager.getInstance().setInfo(activity, map);
        // The wait checks roleid r2, because the first upload already left a non-null record; the
        // map's other keys, such as zonename, must come through too.
        Ui.until("map role upload", () -> "r2".equals(server.ty().roleInfo(param.mem_id).get("roleid")));
        assertEquals("一区", server.ty().roleInfo(param.mem_id).get("zonename"));
    }
}
