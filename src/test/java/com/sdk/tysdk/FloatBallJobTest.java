/*
 * Tests the floating ball shown over the game after login: docking after a drag, fading when idle,
 * shake to hide and show, the popup with quick icons, and the user-centre switches that turn off
 * the ball or shaking. setUp registers an accelerometer with the shadow SensorManager so the shake
 * listener has a sensor, and shake feeds it two samples. fromPopup and tapIcon open a quick icon
 * and return the started TYActivity, and visible checks which fragment shows.
 */
package com.sdk.tysdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.sdk.tysdk.fragment.ActionFragment;
import com.sdk.tysdk.fragment.AddIDFragment;
import com.sdk.tysdk.fragment.CurrentGameFragment;
import com.sdk.tysdk.fragment.GiftCenterFra;
import com.sdk.tysdk.fragment.MineFragment;
import com.sdk.tysdk.fragment.PayTyFragment;
import com.sdk.tysdk.fragment.RechargeDiscountFra;
import com.sdk.tysdk.fragment.WebViewFragment;
import com.sdk.tysdk.ui.FloatWindowView;
import com.sdk.tysdk.ui.TYActivity;
import com.sdk.tysdk.utils.FloatWindowUtils;
import com.sdk.tysdk.utils.Ry;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import standin.StandInServer;
import testsupport.TyFlow;
import testsupport.Ui;

@RunWith(RobolectricTestRunner.class)
public class FloatBallJobTest {
    private static final String USER = "centre01", PASS = "pass1234";
    private StandInServer server;
    private Activity game;
    private String memId;
    /**
     * Kept to send accelerometer events and to count registered listeners.
     */
    private SensorManager sensors;

    @Before
    public void setUp() {
        server = Ui.backend();
        game = TyFlow.fresh();
        memId = server.ty().addAccount(USER, PASS);
        TyFlow.init(game);
        sensors = (SensorManager) game.getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
    }

    @After
    public void tearDown() {
        TyFlow.end();
        server.stop();
    }

    @Test
    public void floatBall() {
        TYSDKManager.getInstance().showFloatView(game);
        // Asked for before login, no ball appears.
        assertNull("no ball before login", TyFlow.ball());

        TyFlow.login(game, USER, PASS);
        Ui.until("the ball", () -> TyFlow.ball() != null);
        Ui.until("the tip label", () -> Ui.text("有券可领") != null);

        // drag it to the right half: it docks at the right edge, then fades
        drag(TyFlow.ball(), 300, 200);
        assertFalse(FloatWindowUtils.isLeftDirection());
        assertTrue(((WindowManager.LayoutParams) TyFlow.ball().getLayoutParams()).x >= 320);
        Ui.pass(6500);
        // After 6.5 s idle the docked ball is at alpha 0.7.
        assertEquals(0.7f, TyFlow.ball().getAlpha(), 0.001f);

        // shake: hidden; shake again: shown
        shake();
        // The first shake hides the ball's view; the second shows it again.
        assertEquals(View.GONE, FloatWindowView.getInstance(game).getVisibility());
        shake();
        assertNotNull(TyFlow.ball());

        // tap: the popup with nickname, coins and the quick icons
        TyFlow.ball().performClick();
        Ui.until("the quick icons", () -> Ui.text("礼包中心") != null);
        // The nickname is the member id after the fixed prefix, and the coin count starts at 0.
        assertNotNull(Ui.text("玩家" + memId));
        assertNotNull(Ui.text("宇币: 0"));
        tapIcon("礼包中心");
        TYActivity centre = TyFlow.started(game);
        assertNotNull(centre);
        // The gift-centre icon opens the centre on CurrentGameFragment.
        assertTrue(TyFlow.screen(centre) instanceof CurrentGameFragment);

        TYSDKManager.getInstance().removeFloatView(game);
        assertNull(TyFlow.ball());
    }

    /** Each quick icon type opens its screen; the popup header opens the user centre. */
    @Test
    public void quickIconsOpenTheirScreens() {
        TyFlow.login(game, USER, PASS);
        Ui.until("the ball", () -> TyFlow.ball() != null);
        // Each pair is an icon title and the fragment class that must be visible after tapping it.
        Object[][] icons = {{"小号管理", AddIDFragment.class}, {"礼包中心", GiftCenterFra.class}, {"充值宇币", PayTyFragment.class},
                {"优惠券", RechargeDiscountFra.class}, {"活动", ActionFragment.class}, {"客服", WebViewFragment.class}};
        for (Object[] icon : icons) {
            TYActivity centre = fromPopup((String) icon[0]);
            assertTrue(icon[0] + " opens " + icon[1], visible(centre, (Class<?>) icon[1]));
            // Each centre is closed before the next icon, so the next started activity is the new
            // one.
            TyFlow.close(centre);
        }
        TyFlow.ball().performClick();
        Ui.until("the popup", () -> Ui.text("积分说明") != null);
        tapIcon("积分说明");
        // The points-help icon opens a dialog in place, not a centre, and is closed with its close
        // icon.
        assertNotNull("the integral tips page", Ui.view(Ry.id.tysdkn_dialog_wb));
        Ui.click(Ry.id.tysdkn_close_iv);

        // A null title taps the popup header, which opens MineFragment.
        TYActivity centre = fromPopup(null);
        assertTrue(TyFlow.screen(centre) instanceof MineFragment);
    }

    /** The ball turned off in the user centre comes back with a shake, and after the next login. */
    @Test
    public void ballTurnedOffComesBack() {
        TyFlow.login(game, USER, PASS);
        Ui.until("the ball", () -> TyFlow.ball() != null);
        TYActivity centre = fromPopup(null);
        Ui.click(Ry.id.tysdkn_water_mark_tv6);
        // This item and its confirm turn the ball off; closing the centre leaves no ball.
        Ui.click("关闭");
        TyFlow.close(centre);
        assertNull(TyFlow.ball());
        shake();
        assertNotNull("a shake brings it back", TyFlow.ball());
        // Exactly one listener: turning the ball off and back on must not register a second one.
        assertEquals("one shake listener", 1, shadowOf(sensors).getListeners().size());

        centre = fromPopup(null);
        Ui.click(Ry.id.tysdkn_water_mark_tv6);
        Ui.click("关闭");
        TyFlow.close(centre);
        // Turned off again, the ball still returns after the next login.
        TyFlow.login(game, USER, PASS);
        Ui.until("the ball after the next login", () -> TyFlow.ball() != null);
    }

    /** With the user centre's shake switch off, shaking leaves the ball alone. */
    @Test
    public void shakeSwitchOff() {
        TyFlow.login(game, USER, PASS);
        Ui.until("the ball", () -> TyFlow.ball() != null);
        TYActivity centre = fromPopup(null);
        // This checkbox turns shaking off, so the shake below must leave the ball shown.
        Ui.click(Ry.id.tysdkn_self_open_yyy_cb);
        TyFlow.close(centre);
        shake();
        assertNotNull(TyFlow.ball());
    }

    /** Taps the ball and then the quick icon with this title (or the popup's header); the centre it starts. */
    private TYActivity fromPopup(String title) {
        TyFlow.ball().performClick();
        // Waits for both the header layout and an icon title, so the popup is fully filled before
        // a tap.
        Ui.until("the popup", () -> Ui.view(Ry.id.tysdkn_float_layout_rl) != null && Ui.text("小号管理") != null);
        if (title == null) {
            Ui.click(Ry.id.tysdkn_float_layout_rl);
            // Lets the header's click work run before the started activity is looked for.
            Ui.pass(100);
        } else {
            tapIcon(title);
        }
        TYActivity centre = TyFlow.started(game);
        assertNotNull(centre);
        return centre;
    }

    static boolean visible(TYActivity centre, Class<?> screen) {
        for (android.support.v4.app.Fragment f : centre.getSupportFragmentManager().getFragments()) {
            // isVisible skips fragments that are added but hidden, so only the shown screen
            // matches.
            if (f.isVisible() && screen.isInstance(f)) {
                return true;
            }
        }
        return false;
    }

    /** Taps a quick icon of the popup (its row, which holds the listener). */
    static void tapIcon(String title) {
        View v = Ui.text(title);
        // Climbs from the title to the row with the item id, since the row holds the click
        // listener.
        while (v.getId() != Ry.id.tysdkn_float_item_rl) {
            v = (View) v.getParent();
        }
        v.performClick();
        Ui.pass(100);
    }

    private void drag(View v, float x, float y) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 120, 0));
        // 150 ms pass between press and move, matching the events' times.
        Ui.pass(150);
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_MOVE, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Two accelerometer samples far apart, after the helper's one-second pause between shakes. */
    private void shake() {
        Sensor acc = sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        // 1100 ms is more than the one-second gap the shake helper needs between shakes.
        pause(1100);
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(acc, new float[] {0, 0, 9.8f}).build());
        pause(80);
        // The second sample, 80 ms later, jumps from 0 to 300 on x and y, a large change between
        // two readings.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(acc, new float[] {300, 300, 9.8f}).build());
        Ui.pass(50);
    }

    private static void pause(long ms) {
        try {
            // Thread.sleep moves wall time; SystemClock.sleep below moves the time SystemClock
            // reports under Robolectric, so both clocks advance by ms.
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        SystemClock.sleep(ms);
    }
}
