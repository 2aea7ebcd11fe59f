/*
 * Tests the home screen's buttons and back handling, the WeChat start paths and the payment event
 * reporting. Each test first starts the shared backend, marks privacy as accepted and grants
 * storage and phone access. Taps go through the click throttle, and each tap returns the intent
 * the tap started, or null. Event checks count the server's stored events by type against a
 * baseline taken before the test.
 */
package io.busniess.va.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.alvevel.usercommon.ui.CourseActivity;
import com.alvevel.usercommon.ui.LoginActivity;
import com.alvevel.usercommon.ui.MainActivity;
import com.alvevel.usercommon.ui.OfcPayActivity;
import com.faceunity.app.view.OfcBeautyActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import app.util.ClickThrottle;
import app.util.KvStore;
import backend.BackendServer;
import io.busniess.va.R;
import io.busniess.va.beauty.WxBeautyFloatManager;
import io.busniess.va.splash.PermissionSetActivity;
import testing.Backend;
import testing.Host;

@RunWith(RobolectricTestRunner.class)
public class BeautyHomeActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Backend.start() hands back the same server for the whole sandbox, so its event list also
     * holds events from earlier tests.
     */
    private BackendServer server;

    @Before
    public void setUp() {
        server = Backend.start();
        // "0" is the value the splash stores once privacy is accepted, so the home screen runs as
        // if the user had already agreed.
        KvStore.INSTANCE.putString("app.privacy", "0");
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
    }

    private static Intent tap(Activity activity, int id) {
        ClickThrottle.INSTANCE.setLastClickTime(0);
        activity.findViewById(id).performClick();
        // Returns and removes the next started intent, or null when the tap started nothing, for
        // example when it showed a dialog or a toast.
        return shadowOf(activity).getNextStartedActivity();
    }

    private static String screen(Intent intent) {
        return intent.getComponent().getClassName();
    }

    @Test
    public void eachButtonReachesItsScreen() {
        // The share button copies this stored URL, which is checked on the clipboard further down.
        KvStore.INSTANCE.putString("user.shareUrl", "http://127.0.0.1/share.html");
        BeautyHomeActivity home = Robolectric.setupActivity(BeautyHomeActivity.class);

        Intent photo = tap(home, R.id.iv_photo_beauty);
        assertEquals(OfcBeautyActivity.class.getName(), screen(photo));
        assertEquals("jump_type_photo", photo.getStringExtra("jump_type"));
        // Photo and video open the same camera screen, told apart only by the jump_type extra.
        assertEquals("jump_type_video", tap(home, R.id.iv_video_beauty).getStringExtra("jump_type"));
        assertEquals(CourseActivity.class.getName(), screen(tap(home, R.id.tv_tutorials)));
        assertEquals(PermissionSetActivity.class.getName(), screen(tap(home, R.id.tv_permission)));
        assertEquals(OfcPayActivity.class.getName(), screen(tap(home, R.id.tv_vip)));
        assertEquals(BeautyDebugActivity.class.getName(), screen(tap(home, R.id.tv_debugging)));
        // Both buttons lead to the debug screen.
        assertEquals(BeautyDebugActivity.class.getName(), screen(tap(home, R.id.iv_open_wx_beauty)));
        assertEquals(MainActivity.class.getName(), screen(tap(home, R.id.tv_my)));

        // Share starts no screen: it copies the URL and shows a toast.
        assertNull(tap(home, R.id.tv_share));
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("http://127.0.0.1/share.html", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("分享链接复制成功", ShadowToast.getTextOfLatestToast());

        // a volume key is left to the system
        assertFalse(home.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        // The first back press only warns, and the second one, made right after it, finishes the
        // activity.
        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(home.isFinishing());
    }

    @Test
    public void weChatOnTheDeviceIsStartedWithTheFloatingPanel() {
        // With WeChat installed, the tap starts WeChat's launcher activity and attaches the
        // floating panel.
        ComponentName launcher = Host.installWeChat();
        BeautyHomeActivity home = Robolectric.setupActivity(BeautyHomeActivity.class);

        Intent started = tap(home, R.id.iv_wx_beauty);
        assertEquals("微信启动中...", ShadowToast.getTextOfLatestToast());
        assertEquals(launcher, started.getComponent());
        WxBeautyFloatManager panel = WxBeautyFloatManager.Companion.get(app);
        assertNotNull(panel.getView().getParent());
        // Detaches the panel again.
        panel.remove();
    }

    @Test
    public void weChatAsksForBindingThenForNotificationsFirst() {
        BeautyHomeActivity home = Robolectric.setupActivity(BeautyHomeActivity.class);
        // With binding switched on, the tap goes to login before anything else.
        KvStore.INSTANCE.putString("user.OpenBindMobile", "1");
        assertEquals(LoginActivity.class.getName(), screen(tap(home, R.id.iv_wx_beauty)));

        KvStore.INSTANCE.putString("user.OpenBindMobile", "0");
        // With binding off and notifications disabled, the tap starts nothing and shows the
        // notification prompt instead.
        shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
        assertNull(tap(home, R.id.iv_wx_beauty));
        // Lets the dialog fragment commit before it is looked up by tag.
        ShadowLooper.idleMainLooper();
        Fragment prompt = home.getSupportFragmentManager().findFragmentByTag("FloatPermissionDialog");
        prompt.requireView().findViewById(R.id.tv_confirm).performClick();
        assertEquals("android.settings.APP_NOTIFICATION_SETTINGS", shadowOf(home).getNextStartedActivity().getAction());
    }

    @Test
    public void withoutWeChatTheInstallDialogShows() {
        BeautyHomeActivity home = Robolectric.setupActivity(BeautyHomeActivity.class);
        // With WeChat not installed, the mask tap starts nothing. The install dialog shows only
        // after the permission check comes back, so it is awaited.
        assertNull(tap(home, R.id.view_mask));
        // the storage permission is checked on AndPermission's worker first
        Backend.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(home.getString(R.string.str_install_wechat_content),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void theFirstPaymentPostsEventTwoOnce() {
        // the server lives for the whole class: count against what it held before
        int ones = count("1");
        int twos = count("2");
        Robolectric.setupActivity(BeautyHomeActivity.class);
        // the OAID lookup (unsupported here) posts "1" once per install
        Backend.await(() -> count("1") == ones + 1);
        app.sendBroadcast(new Intent("action_broadcast_bd_baidu").setPackage(app.getPackageName()));
        Backend.await(() -> count("2") == twos + 1);
        app.sendBroadcast(new Intent("action_broadcast_bd_baidu").setPackage(app.getPackageName()));
        // With a condition that already holds, await only drains the main looper once, which lets
        // the second broadcast be handled before the count.
        Backend.await(() -> true);
        // The second payment broadcast adds no further "2" event.
        assertEquals(twos + 1, count("2"));
    }

    /**
     * Counts the server's recorded events whose "type" entry equals the given string. Events
     * without that entry are not counted.
     */
    private int count(String type) {
        int n = 0;
        for (Map<String, Object> event : server.events()) {
            if (type.equals(event.get("type"))) {
                n++;
            }
        }
        return n;
    }
}
