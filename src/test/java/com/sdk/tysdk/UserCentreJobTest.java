package com.sdk.tysdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.sdk.tysdk.bean.NewPayResult;
import com.sdk.tysdk.bean.OnetError;
import com.sdk.tysdk.db.shareprefreneces.PreferencesUtils;
import com.sdk.tysdk.fragment.AddIDFragment;
import com.sdk.tysdk.fragment.MineFragment;
import com.sdk.tysdk.handle.NetHandler;
import com.sdk.tysdk.interfaces.NewNetCallBack;
import com.sdk.tysdk.ui.TYActivity;
import com.sdk.tysdk.utils.FloatWindowUtils;
import com.sdk.tysdk.utils.Ry;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.CentreFlow;
import testsupport.Ui;

@RunWith(RobolectricTestRunner.class)
public class UserCentreJobTest {
    private CentreFlow flow;

    @Before
    public void setUp() {
        flow = new CentreFlow();
    }

    @After
    public void tearDown() {
        flow.stop();
    }

    @Test
    public void userCentre() {
        TYSDKManager.getInstance().showSDKMainView(flow.game);
        assertEquals("未登录", Ui.toast());
        flow.login();
        buyMonthCard();

        TYSDKManager.getInstance().showSDKMainView(flow.game);
        CentreFlow.settle(100);
        TYActivity centre = flow.started(flow.game);
        assertNotNull(centre);
        ListView menu = centre.findViewById(Ry.id.tysdkn_main_left_lisview);
        assertEquals(5, menu.getAdapter().getCount());
        assertTrue(FloatBallJobTest.shown(centre) instanceof MineFragment);
        CentreFlow.waitFor("user info", () -> Ui.text("centre01") != null);
        assertNotNull(Ui.text("玩家100..."));
        assertEquals("30", ((TextView) Ui.view(Ry.id.tysdkn_tv_mine_my_yubi)).getText().toString());
        assertTrue(((TextView) Ui.view(Ry.id.tysdkn_rl_current_game)).getText().toString().startsWith("月卡有效期:"));

        // the daily coupon, once
        Ui.click("领取");
        CentreFlow.waitFor("claimed", () -> Ui.text("已领取") != null);
        menu.performItemClick(null, 1, 1);
        menu.performItemClick(null, 0, 0);
        CentreFlow.settle(1000);
        assertEquals("已领取", ((TextView) Ui.view(Ry.id.tysdkn_rl_cunhao_case)).getText().toString());

        // switches
        Ui.click(Ry.id.tysdkn_self_open_yyy_cb);
        assertFalse(PreferencesUtils.getIsOpenYYY(centre));
        Ui.click(Ry.id.tysdkn_water_mark_tv6);
        Ui.click("关闭");
        assertNull(FloatWindowUtils.mFloatWindowManager);

        // a grid cell opens its screen
        grid(centre, "小号管理");
        assertTrue(FloatBallJobTest.shown(centre) instanceof AddIDFragment);
    }

    /** Taps the Mine grid cell with this title. */
    static void grid(TYActivity centre, String title) {
        GridView grid = Ui.view(Ry.id.tysdkn_rl_mine_gridview_id);
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (((TextView) grid.getChildAt(i).findViewById(Ry.id.tysdkn_text_feature_name_id)).getText().toString().equals(title)) {
                grid.performItemClick(grid.getChildAt(i), i, i);
                CentreFlow.settle(300);
                return;
            }
        }
        throw new AssertionError("no cell " + title);
    }

    private void buyMonthCard() {
        final boolean[] made = {false};
        NetHandler.createVipCardOrder(1, "alipay", 30, "", new NewNetCallBack<NewPayResult>() {
            @Override
            public void onSuccess(NewPayResult data) {
                made[0] = true;
            }

            @Override
            public void onFail(OnetError error) {
                throw new AssertionError(error.getMsg());
            }
        });
        CentreFlow.waitFor("card order", () -> made[0]);
        assertTrue(flow.server.ty().markPaid(flow.server.ty().lastOrderNo()));
    }
}
