package com.sdk.tysdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.sdk.tysdk.bean.LoginSucParam;
import com.sdk.tysdk.fragment.ActionFragment;
import com.sdk.tysdk.fragment.CurrentGameFragment;
import com.sdk.tysdk.ui.TYActivity;
import com.sdk.tysdk.utils.Ry;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;
import testsupport.ScreenFlow;
import testsupport.Ui;

@RunWith(RobolectricTestRunner.class)
public class WelfareJobTest {
    private StandInServer server;
    private Activity game;

    @Before
    public void setUp() {
        server = Ui.backend();
        server.ty().seedPlayer("welfare01", "pass123");
        game = Robolectric.buildActivity(Activity.class).setup().get();
        assertTrue(ScreenFlow.login(game, "welfare01", "pass123") instanceof LoginSucParam);
    }

    @After
    public void tearDown() {
        ScreenFlow.close();
        server.stop();
    }

    @Test
    public void welfareListOpensTheActivityPage() {
        TYActivity.newInstanceSwitchFrg(game, CurrentGameFragment.TAG, ActionFragment.TAG);
        ScreenFlow.started(game);
        ScreenFlow.waitFor("welfare rows", () -> Ui.text("充值返利") != null && Ui.text("新服开启") != null);
        ListView list = Ui.view(Ry.id.tysdkn_action_lv);
        assertEquals(2, list.getAdapter().getCount());
        ((View) Ui.text("充值返利").getParent().getParent()).performClick();
        ScreenFlow.waitFor("detail page", () -> Ui.text("活动详情") != null);
    }
}
