/*
 * Checks that the real application, started by Robolectric before any test code, has set up its
 * shared helpers. App.getApp() and AppHelper both hold that same instance, and the screen size is
 * already known.
 */
package io.busniess.va;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.core.AppHelper;
import app.util.KvStore;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    @Test
    public void appStartsTheHelpersFirst() {
        App app = (App) RuntimeEnvironment.getApplication();
        assertSame(app, App.getApp());
        assertSame(app, AppHelper.INSTANCE.getContext());
        // Both dimensions must be positive, so the helper has read a real display size and not
        // left its fields at zero.
        assertTrue(AppHelper.INSTANCE.getScreenWidth() > 0);
        assertTrue(AppHelper.INSTANCE.getScreenHeight() > 0);
        // MMKV was started by AppHelper.init, so the key-value store works at once.
        KvStore.INSTANCE.putString("k", "v");
        assertEquals("v", KvStore.INSTANCE.getString("k"));
    }
}
