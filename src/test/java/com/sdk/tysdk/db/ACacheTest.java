/*
 * Checks that ACache entries stored with a lifetime in seconds read back until that time passes
 * and read as null afterwards, for both a string and a serialized list. It moves the shadow clock
 * instead of sleeping.
 */
package com.sdk.tysdk.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;

/** ACache reads the clock through System.currentTimeMillis; instrumenting its package lets the test move that clock. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.sdk.tysdk.db")
public class ACacheTest {

    @Test
    public void entriesLastTheirSecondsThenAreGone() {
        ACache cache = ACache.get(RuntimeEnvironment.getApplication());
        cache.put("token", "abc", 2);
        cache.put("list", new ArrayList<>(Arrays.asList("a", "b")), 2);

        // 1900 ms is inside the 2-second life. The next 200 ms brings the total to 2100 ms, past
        // it, so both reads must return null.
        ShadowSystemClock.advanceBy(Duration.ofMillis(1900));
        assertEquals("abc", cache.getAsString("token"));
        assertEquals(Arrays.asList("a", "b"), cache.getAsObject("list"));

        ShadowSystemClock.advanceBy(Duration.ofMillis(200));
        assertNull(cache.getAsString("token"));
        assertNull(cache.getAsObject("list"));
    }
}
