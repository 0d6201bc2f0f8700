/*
 * Checks how the TYEvent bus picks handlers and on which thread each ThreadMode runs them.
 * register finds @Subscribe methods, and delivery matches on the event's type. Listener records
 * each call as a tag plus main or other, so the tests compare lists of strings.
 * postFromOtherThread posts from a fresh thread and joins it, so POSTING handlers have already run
 * when it returns. MAIN handlers stay queued until ShadowLooper idles the main looper. tearDown
 * unregisters the shared listener because TYEvent.getDefault() is one bus for every test.
 */
package com.sdk.tysdk.TYEvent;

import static org.junit.Assert.assertEquals;

import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class TYEventTest {

    public static class Ping {
    }

    public static class LoudPing extends Ping {
    }

    /** Records "method@thread", the thread being "main" or "other". */
    public static class Listener {
        /**
         * Synchronized because handlers add from the posting thread while the test thread reads;
         * entries keep the order in which calls arrive.
         */
        final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

        private void record(String what) {
            calls.add(what + "@" + (Looper.myLooper() == Looper.getMainLooper() ? "main" : "other"));
        }

        @Subscribe
        public void whatever(Ping p) {
            record("posting");
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onUi(Ping p) {
            record("main");
        }

        @Subscribe
        public void text(String s) {
            record("text:" + s);
        }

        public void notSubscribed(Ping p) {
            record("plain");
        }
    }

    private final Listener listener = new Listener();

    @After
    public void tearDown() {
        TYEvent.getDefault().unregister(listener);
    }

    private static void postFromOtherThread(Object event) throws InterruptedException {
        Thread t = new Thread(() -> TYEvent.getDefault().post(event));
        t.start();
        t.join();
    }

    /** On the main thread both modes run at once; handlers are picked by @Subscribe and the event's type, not by name. */
    @Test
    public void deliversByAnnotationAndTypeAtOnceOnMainThread() {
        TYEvent.getDefault().register(listener);
        // Registering twice is deliberate: the expected list has each handler once, so a repeated
        // register must not add duplicates.
        TYEvent.getDefault().register(listener);

        // A LoudPing reaches both Ping handlers, so delivery covers subtypes of a handler's
        // parameter type.
        TYEvent.getDefault().post(new LoudPing());
        TYEvent.getDefault().post("hi");

        List<String> calls = new ArrayList<>(listener.calls);
        // Sorted because the test does not fix the order in which the two Ping handlers run.
        Collections.sort(calls);
        assertEquals(List.of("main@main", "posting@main", "text:hi@main"), calls);
    }

    /** Off the main thread, POSTING runs on the posting thread and MAIN waits for the main looper. */
    @Test
    public void mainHandlersOfABackgroundPostRunOnTheMainLooper() throws InterruptedException {
        TYEvent.getDefault().register(listener);

        postFromOtherThread(new Ping());
        assertEquals(List.of("posting@other"), listener.calls);
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("posting@other", "main@main"), listener.calls);

        // unregistered before the main looper gets to it: dropped
        listener.calls.clear();
        postFromOtherThread(new Ping());
        TYEvent.getDefault().unregister(listener);
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("posting@other"), listener.calls);
    }

    /** An object without handlers, a double unregister and an event nobody handles do nothing. */
    @Test
    public void harmlessRegistrationsAndUnhandledEvents() {
        Object noHandlers = new Object();
        TYEvent.getDefault().register(noHandlers);
        TYEvent.getDefault().register(listener);
        // 42 boxes to Integer, which no handler takes, so nothing is recorded even with the
        // listener registered.
        TYEvent.getDefault().post(42);
        TYEvent.getDefault().unregister(noHandlers);
        TYEvent.getDefault().unregister(noHandlers);

        TYEvent.getDefault().unregister(listener);
        TYEvent.getDefault().unregister(listener);
        // After the double unregister, even a Ping that Listener handles reaches nobody; idling
        // the looper shows that no MAIN call was queued either.
        TYEvent.getDefault().post(new Ping());
        ShadowLooper.idleMainLooper();
        assertEquals(List.of(), listener.calls);
    }
}
