/*
 * Checks that the permission screen's check boxes show which permissions are granted. A granted
 * box answers a click with a toast and stays checked. The other boxes open their system settings
 * pages, and the back button finishes the screen.
 */
package io.busniess.va.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.provider.Settings;
import android.widget.CheckBox;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import io.busniess.va.R;

@RunWith(RobolectricTestRunner.class)
public class PermissionSetActivityTest {

    /**
     * Clicks the view and returns the action of the intent that click started. If nothing was
     * started, getAction is called on null and the test fails.
     */
    private static String tapFor(PermissionSetActivity activity, int id) {
        activity.findViewById(id).performClick();
        return shadowOf(activity).getNextStartedActivity().getAction();
    }

    @Test
    public void theBoxesShowTheGrantsAndOpenTheirPages() {
        // Only the camera is granted, so its box is checked and the storage box is not.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        PermissionSetActivity activity = Robolectric.setupActivity(PermissionSetActivity.class);
        CheckBox camera = activity.findViewById(R.id.camera_cb);
        assertTrue(camera.isChecked());
        assertFalse(((CheckBox) activity.findViewById(R.id.storage_cb)).isChecked());

        // A click on an already granted box does not uncheck it; it only shows a toast.
        camera.performClick();
        assertEquals("已经获得该权限", ShadowToast.getTextOfLatestToast());
        assertTrue(camera.isChecked());

        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, tapFor(activity, R.id.float_cb));
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, tapFor(activity, R.id.notic_cb));
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, tapFor(activity, R.id.battery_cb));
        // The back image closes the screen.
        activity.findViewById(R.id.im_back).performClick();
        assertTrue(activity.isFinishing());
    }
}
