/*
 * Checks that the back-home screen starts the camera screen in a new task and finishes itself at
 * once.
 */
package io.busniess.va.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.faceunity.app.view.OfcBeautyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BackHomeActivityTest {

    @Test
    public void startsTheCameraScreenAndCloses() {
        BackHomeActivity activity = Robolectric.setupActivity(BackHomeActivity.class);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(OfcBeautyActivity.class.getName(), started.getComponent().getClassName());
        // Tests the NEW_TASK bit alone, so other flags on the intent do not matter.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertTrue(activity.isFinishing());
    }
}
