/*
 * Tests the splash screen's timed hand-on to MainActivity, and that backing out during the wait
 * cancels it. The first test waits in real time for the configured ad wait plus three seconds at
 * most, idling the main looper between sleeps. The second makes the wait look expired, presses
 * back and tears the activity down, then checks that nothing starts.
 */
package com.security.antivrus.total.virus.cleaner.boost.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.bestgo.adsplugin.ads.AdManager;
import com.security.antivrus.total.virus.cleaner.boost.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

    @Test
    public void opensHomeScreenOnceTheAdWaitHasPassed() throws InterruptedException {
        long start = System.currentTimeMillis();
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // The wait length comes from the ad library's welcome-screen configuration, so the test
        // follows whatever value that holds.
        long maxWait = AdManager.getInstance(welcome).getConfig().welcomeConfig.maxWaitTime;

        // The splash measures its wait on the wall clock, so real time has to pass; the deadline
        // counts from after the build, which takes long on a busy machine.
        long deadline = System.currentTimeMillis() + maxWait + 3000;
        Intent next = null;
        while (next == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
            next = shadowOf(welcome).getNextStartedActivity();
        }

        // Measured from before the build, so the screen must not hand on before maxWait has
        // passed.
        assertTrue(System.currentTimeMillis() - start >= maxWait);
        // If nothing started before the deadline, next is null and this line throws
        // NullPointerException rather than an assertion error.
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(welcome.isFinishing());
    }

    @Test
    public void backDuringTheWaitOpensNothingLater() {
        ActivityController<WelcomeActivity> controller = Robolectric.buildActivity(WelcomeActivity.class).setup();
        WelcomeActivity welcome = controller.get();
        // The wait limit has passed by the time the first check would run.
        welcome.startTime = 0;
        welcome.onBackPressed();
        // The screen is paused, stopped and destroyed before the looper runs, so any pending check
        // meets a screen that is already gone.
        controller.pause().stop().destroy();

        // Two seconds of looper time run any check still posted, and none of them may start a
        // screen.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertNull(shadowOf(welcome).getNextStartedActivity());
    }
}
