/*
 * Covers switching account from the user centre and the exit routes: the exit dialog, preExit,
 * exit, and the web ExitEvent. setUp installs a SecurityManager whose checkExit records the status
 * and throws, so a System.exit inside the SDK aborts the step instead of the JVM. exitOf resets
 * the status to -1, runs a step and returns what was recorded; tearDown removes the manager first.
 * Each route is checked by the server dropping the session token read from TYAppService.token
 * before the step, plus local state such as isLogin.
 */
package com.sdk.tysdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;

import com.sdk.tysdk.event.ExitEvent;
import com.sdk.tysdk.TYEvent.TYEvent;
import com.sdk.tysdk.ui.TYActivity;
import com.sdk.tysdk.ui.TYAppService;
import com.sdk.tysdk.utils.FloatWindowUtils;
import com.sdk.tysdk.utils.Ry;
import com.tygrm.sdk.bean.TYRLoginBean;
import com.tygrm.sdk.bean.TYRPayBean;
import com.tygrm.sdk.cb.TYRSDKListener;
import com.tygrm.sdk.constan.TYRCode;
import com.tygrm.sdk.core.TRCore;
import com.tygrm.sdk.core.TYRSDK;

import java.security.Permission;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import standin.StandInServer;
import testsupport.TyFlow;
import testsupport.Ui;

/** T15 switch account from the user centre, T16 the exit dialog, preExit and exit. */
@RunWith(RobolectricTestRunner.class)
public class ExitJobTest {
    private StandInServer server;
    private Activity activity;

    /** The status the process was to end with (System.exit is stopped), -1 for none. */
    private static volatile int exitStatus;

    @Before
    public void setUp() {
        server = Ui.backend();
        activity = TyFlow.fresh();
        server.ty().addAccount("alice", "pw123456");
        TyFlow.init(activity);
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                // Runtime.exit asks checkExit before halting; recording and throwing here keeps
                // the process alive and unwinds the caller.
                exitStatus = status;
                throw new SecurityException("exit " + status);
            }

            // Left empty so every other permission check passes, including the
            // setSecurityManager(null) in tearDown.
            @Override
            public void checkPermission(Permission perm) {
            }
        });
    }

    @After
    public void tearDown() {
        System.setSecurityManager(null);
        TyFlow.end();
        server.stop();
    }

    /** Runs the step and returns the status it tried to end the process with, or -1. */
    private static int exitOf(Runnable step) {
        exitStatus = -1;
        try {
            step.run();
        } catch (SecurityException e) {
            // System.exit stopped
        }
        return exitStatus;
    }

    private boolean wentHome() {
        // Takes the next started intent; a home-category intent means the SDK sent the user to the
        // home screen.
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next != null && next.hasCategory(Intent.CATEGORY_HOME);
    }

    @Test
    public void switchAccountFromTheUserCentre() {
        // told[0] keeps the login code, told[1] the switch report; an array lets the anonymous
        // listener write them.
        final Object[] told = new Object[2];
        TYRSDK.getInstance().TYRInit(activity, new TYRSDKListener() {
            @Override
            public void onInitChange(int code, String msg) {
            }

            @Override
            public void onLoginChange(int code, TYRLoginBean bean) {
                told[0] = code;
            }

            @Override
            public void onSwitchAccount(TYRLoginBean bean) {
                told[1] = "switched " + bean;
            }

            @Override
            public void onLogout() {
            }

            @Override
            public void onPayResult(int code, TYRPayBean bean) {
            }
        });
        TYRSDK.getInstance().login();
        TyFlow.submit("alice", "pw123456");
        Ui.until("bridge login", () -> Integer.valueOf(TYRCode.LOGIN_SUCCESS).equals(told[0]));
        // Saved before the switch so the server can later be asked whether this session ended.
        String token = TYAppService.token;
        assertTrue(FloatWindowUtils.mFloatWindowManager != null);

        TYSDKManager.getInstance().showSDKMainView(activity);
        Ui.until("user centre asked for", () -> shadowOf(activity).peekNextStartedActivity() != null);
        // showSDKMainView only asks for TYActivity; the test builds it from the recorded intent
        // and runs it up to resumed.
        ActivityController<TYActivity> centre = Robolectric.buildActivity(TYActivity.class, shadowOf(activity).getNextStartedActivity()).setup();
        Ui.until("switch item", () -> Ui.text("切换账号") != null);
        GridView grid = Ui.view(Ry.id.tysdkn_rl_mine_gridview_id);
        // Position and id 3 is the grid item the test expects to be the switch entry, waited for
        // by its text above.
        grid.performItemClick(null, 3, 3);
        Ui.until("confirm", () -> Ui.text("是否切换账号") != null);
        Ui.text("确认").performClick();
        // The switch finishes the user centre; it is taken down as the system does, task by task, for Robolectric
        // would go on laying out the finished screen (whose grid needs the user info the switch cleared).
        while (!centre.get().isFinishing()) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        // Once finishing, the centre is taken through pause, stop and destroy by hand.
        centre.pause().stop().destroy();
        Ui.until("logout at the server", () -> !server.ty().hasSession(token));
        Ui.until("game told", () -> told[1] != null);
        // The game is told of the switch with a null bean, so the text reads "switched null".
        assertEquals("switched null", told[1]);
        // The switch also removes the float window and clears the bridge's uid.
        assertNull(FloatWindowUtils.mFloatWindowManager);
        assertFalse(TYSDKManager.getInstance().isLogin());
        assertNull(TRCore.tianyuyou_uid);
    }

    @Test
    public void exitDialogQuitLogsOutTellsTheGameAndEnds() {
        TyFlow.login(activity, "alice", "pw123456");
        String token = TYAppService.token;
        final boolean[] gameTold = {false};
        TYSDKManager.getInstance().LogOut(activity, () -> {
            gameTold[0] = true;
            return activity;
        });
        Ui.until("exit dialog", () -> Ui.view(Ry.id.tysdkn_logout_logout) != null);
        // The quit button must try to end the process with status 0.
        assertEquals(0, exitOf(() -> Ui.click(Ry.id.tysdkn_logout_logout)));
        assertTrue(gameTold[0]);
        assertTrue(activity.isFinishing());
        // The quit also finishes the game activity and starts the home screen.
        assertTrue(wentHome());
        assertFalse(TYSDKManager.getInstance().isLogin());
        Ui.until("logout at the server", () -> !server.ty().hasSession(token));
    }

    @Test
    public void exitDialogStaysForConsiderAndPreExitExitAndWebExitLogOut() {
        TyFlow.login(activity, "alice", "pw123456");
        TYSDKManager.getInstance().LogOut(activity, () -> activity);
        Ui.until("exit dialog", () -> Ui.view(Ry.id.tysdkn_logout_consider_tv) != null);
        // The consider button only closes the dialog; the session stays.
        Ui.click(Ry.id.tysdkn_logout_consider_tv);
        assertTrue(TYSDKManager.getInstance().isLogin());

        String token = TYAppService.token;
        // preExit logs out at the server without ending the process, so it needs no exitOf.
        TYSDKManager.getInstance().preExit(activity);
        Ui.until("preExit logout at the server", () -> !server.ty().hasSession(token));
        assertFalse(TYSDKManager.getInstance().isLogin());

        // Each route needs a new login, since the one before ended the session; each token is
        // saved afresh.
        TyFlow.login(activity, "alice", "pw123456");
        String token2 = TYAppService.token;
        assertEquals(0, exitOf(() -> TYSDKManager.getInstance().exit(activity)));
        assertTrue(wentHome());
        Ui.until("exit logout at the server", () -> !server.ty().hasSession(token2));

        TyFlow.login(activity, "alice", "pw123456");
        String token3 = TYAppService.token;
        TYSDKManager.getInstance().showSDKMainView(activity);
        Ui.until("user centre asked for", () -> shadowOf(activity).peekNextStartedActivity() != null);
        // The user centre is started, so the ExitEvent is posted while it is open, as from its web
        // page.
        TyFlow.started(activity);
        assertEquals(0, exitOf(() -> TYEvent.getDefault().post(new ExitEvent())));
        Ui.until("web exit logout at the server", () -> !server.ty().hasSession(token3));
    }
}
