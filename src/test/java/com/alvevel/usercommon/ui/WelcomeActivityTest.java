/*
 * Checks that the welcome screen always ends on BeautyHomeActivity and finishes, for two ad-switch
 * values set on the test backend. It also checks that the screen waits its full second before
 * leaving, even when the silent login answers sooner.
 */
package com.alvevel.usercommon.ui;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import backend.BackendServer;
import io.busniess.va.home.BeautyHomeActivity;
import testing.Backend;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

    @Test
    public void withOrWithoutTheAdSwitchTheGateReachesHome() {
        BackendServer server = Backend.start();
        // "2": the splash-ad stand-in reports no ad and the gate goes on; "0": straight on
        for (String adSwitch : new String[]{"2", "0"}) {
            // The switch is set on the server before each new activity is created, so that
            // activity's login reads it.
            server.setAdSwitch(adSwitch);
            WelcomeActivity activity = Robolectric.setupActivity(WelcomeActivity.class);
            Backend.await(() -> activity.getViewModel().getLoginResult().getValue() != null);
            // the gate stays its second even when the login answers sooner
            assertNull(shadowOf(activity).peekNextStartedActivity());
            // Advancing the main looper by one second releases the gate; the start can still
            // arrive asynchronously, hence the await that follows.
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            Backend.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
            assertTrue(shadowOf(activity).getNextStartedActivity().getComponent().getClassName()
                    .equals(BeautyHomeActivity.class.getName()));
            assertTrue(activity.isFinishing());
        }
    }
}
