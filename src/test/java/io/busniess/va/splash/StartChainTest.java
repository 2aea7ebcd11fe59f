/*
 * Walks the splash chain from launch to the home screen against the local backend. The checks
 * cover the first start with its privacy dialog, floating-window prompt and silent login, and
 * confirming the prompt and returning from the settings page. They also cover a later start that
 * skips the dialog, and a start with no network, which stops at a toast.
 */
package io.busniess.va.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.config.privacy.dialog.PrivacyDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import app.util.KvStore;
import io.busniess.va.R;
import io.busniess.va.home.BeautyHomeActivity;
import testing.Backend;

@RunWith(RobolectricTestRunner.class)
public class StartChainTest {
    private final KvStore kv = KvStore.INSTANCE;

    @Before
    public void setUp() {
        Backend.start();
    }

    /**
     * Launches the splash with the same MAIN / LAUNCHER intent the device launcher would send.
     */
    private static SplashActivity launch() {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        return Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
    }

    private static boolean startedHome(SplashActivity splash) {
        // Peeks without removing, so the intent stays queued for a later getNextStartedActivity.
        Intent next = shadowOf(splash).peekNextStartedActivity();
        return next != null && BeautyHomeActivity.class.getName().equals(next.getComponent().getClassName());
    }

    @Test
    public void firstStartGoesThroughPrivacyFloatPromptAndLoginToHome() {
        // Overlays not allowed is what makes the floating-window prompt appear after privacy is
        // accepted.
        ShadowSettings.setCanDrawOverlays(false);
        SplashActivity splash = launch();
        Dialog privacy = ShadowDialog.getLatestDialog();
        assertTrue(privacy instanceof PrivacyDialog);
        privacy.findViewById(R.id.tv_agree).performClick();
        // Agreeing stores "0" under app.privacy, the value later tests put in directly to skip the
        // dialog.
        assertEquals("0", kv.getString("app.privacy"));

        // the splash is held ~500 ms on jdeferred, then the floating-window prompt shows
        Backend.await(() -> splash.getSupportFragmentManager().findFragmentByTag("FloatPermissionDialog") != null);
        Fragment prompt = splash.getSupportFragmentManager().findFragmentByTag("FloatPermissionDialog");
        TextView later = prompt.requireView().findViewById(R.id.tv_cancel);
        assertEquals(splash.getString(R.string.str_float_open_not), later.getText().toString());
        later.performClick();

        // the silent login stores the session and opens home
        Backend.await(() -> startedHome(splash));
        // A non-empty token and a share URL on the local server show that login used the backend.
        assertFalse(kv.getString("user.token").isEmpty());
        assertTrue(kv.getString("user.shareUrl").startsWith("http://127.0.0.1"));
        assertTrue(splash.isFinishing());

        BeautyHomeActivity home = Robolectric.buildActivity(BeautyHomeActivity.class,
                shadowOf(splash).getNextStartedActivity()).setup().get();
        assertEquals(home.getString(R.string.app_name),
                ((TextView) home.findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void confirmingTheFloatPromptOpensTheSystemPageAndLoginFollowsOnReturn() {
        ShadowSettings.setCanDrawOverlays(false);
        kv.putString("app.privacy", "0");
        // Privacy is already accepted and overlays are not allowed, so the prompt is present as
        // soon as setup returns, with no waiting.
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        SplashActivity splash = controller.get();
        Fragment prompt = splash.getSupportFragmentManager().findFragmentByTag("FloatPermissionDialog");
        prompt.requireView().findViewById(R.id.tv_confirm).performClick();
        Intent page = shadowOf(splash).getNextStartedActivity();
        assertEquals(android.provider.Settings.ACTION_MANAGE_OVERLAY_PERMISSION, page.getAction());

        // Pausing and resuming stands in for coming back from the settings page, and login
        // follows.
        controller.pause().resume();
        Backend.await(() -> startedHome(splash));
    }

    @Test
    public void secondStartSkipsThePrivacyDialog() {
        // With overlays allowed and privacy accepted, neither the dialog nor the prompt shows, and
        // the splash goes straight on to home.
        ShadowSettings.setCanDrawOverlays(true);
        kv.putString("app.privacy", "0");
        SplashActivity splash = launch();
        assertNull(ShadowDialog.getLatestDialog());
        Backend.await(() -> startedHome(splash));
    }

    @Test
    public void withoutNetworkTheSplashStaysWithAToast() {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the splash shows a toast and starts nothing, not even the
        // privacy dialog.
        shadowOf(manager).setActiveNetworkInfo(null);
        SplashActivity splash = launch();
        assertEquals("请连接网络", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }
}
