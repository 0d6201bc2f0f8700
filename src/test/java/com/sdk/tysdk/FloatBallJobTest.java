package com.sdk.tysdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.sdk.tysdk.fragment.CurrentGameFragment;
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

import testsupport.CentreFlow;
import testsupport.Ui;

@RunWith(RobolectricTestRunner.class)
public class FloatBallJobTest {
    private CentreFlow flow;
    private SensorManager sensors;

    @Before
    public void setUp() {
        flow = new CentreFlow();
        sensors = (SensorManager) flow.game.getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
    }

    @After
    public void tearDown() {
        flow.stop();
    }

    @Test
    public void floatBall() {
        TYSDKManager.getInstance().showFloatView(flow.game);
        assertNull("no ball before login", ball());

        flow.login();
        CentreFlow.waitFor("the ball", () -> ball() != null);
        CentreFlow.waitFor("the tip label", () -> Ui.text("有券可领") != null);

        // drag it to the right half: it docks at the right edge, then fades
        drag(ball(), 300, 200);
        assertFalse(FloatWindowUtils.isLeftDirection());
        assertTrue(((WindowManager.LayoutParams) ball().getLayoutParams()).x >= 320);
        CentreFlow.settle(6500);
        assertEquals(0.7f, ball().getAlpha(), 0.001f);

        // shake: hidden; shake again: shown
        shake();
        assertEquals(View.GONE, FloatWindowView.getInstance(flow.game).getVisibility());
        shake();
        assertNotNull(ball());

        // tap: the popup with nickname, coins and the quick icons
        ball().performClick();
        CentreFlow.waitFor("the quick icons", () -> Ui.text("礼包中心") != null);
        assertNotNull(Ui.text("玩家" + flow.memId));
        assertNotNull(Ui.text("宇币: 0"));
        tapIcon("礼包中心");
        TYActivity centre = flow.started(flow.game);
        assertNotNull(centre);
        assertTrue(shown(centre) instanceof CurrentGameFragment);

        TYSDKManager.getInstance().removeFloatView(flow.game);
        assertNull(ball());
    }

    static Object shown(TYActivity centre) {
        for (android.support.v4.app.Fragment f : centre.getSupportFragmentManager().getFragments()) {
            if (f.isVisible() && f.getId() == Ry.id.tysdkn_frame_contain) {
                return f;
            }
        }
        return null;
    }

    /** Taps a quick icon of the popup (its row, which holds the listener). */
    static void tapIcon(String title) {
        View v = Ui.text(title);
        while (v.getId() != Ry.id.tysdkn_float_item_rl) {
            v = (View) v.getParent();
        }
        v.performClick();
        CentreFlow.settle(100);
    }

    private View ball() {
        for (View root : Ui.windows()) {
            if (root instanceof FloatWindowView && root.isShown()) {
                return root;
            }
        }
        return null;
    }

    private void drag(View v, float x, float y) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 120, 0));
        CentreFlow.settle(150);
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_MOVE, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Two accelerometer samples far apart, after the helper's one-second pause between shakes. */
    private void shake() {
        Sensor acc = sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        pause(1100);
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(acc, new float[] {0, 0, 9.8f}).build());
        pause(80);
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(acc, new float[] {30, 30, 9.8f}).build());
        CentreFlow.settle(50);
    }

    private static void pause(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        SystemClock.sleep(ms);
    }
}
