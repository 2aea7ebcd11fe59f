/*
 * Tests MainActivity's personal centre against BackendServer: how it shows the logged-in user or a
 * login prompt, where its rows lead, the loading popup, and the update offer with its permission,
 * download and install steps. The update test also feeds UpdateManager a download that is cut
 * short through a separate local HttpServer. Results from the network and from background threads
 * are polled with Backend.await. The @After step resets the login switch and clears the update
 * offer so that each test starts with no update shown.
 */
package com.alvevel.usercommon.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import com.alvevel.usercommon.R;
import com.alvevel.usercommon.vm.UserVm;
import com.misatia.scommon.base.BaseViewModel;
import com.yanzhenjie.permission.bridge.BridgeActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Map;

import app.core.AppHelper;
import com.alvevel.usercommon.manager.UpdateManager;
import player.callback.PlayerCallback;
import app.user.core.config.TaskConfig;
import app.util.KvStore;
import app.util.UserStore;
import backend.BackendServer;
import testing.Backend;
import testing.Host;

@RunWith(RobolectricTestRunner.class)
public class PersonalCentreTest {
    private final BackendServer server = Backend.start();

    @After
    public void restore() {
        server.setLoginSwitch("1");
        server.setUpdate(0, "", "");
    }

    /**
     * Reads a TextView's current text by id, so awaits can poll it until the screen has refreshed.
     */
    private static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheUserTheServerHoldsOrTheLoginPrompt() {
        // Binding is switched off so that silentLogin completes, then back on. With the login
        // switch still "1", the screen shows the login prompt even though a user is stored.
        server.setOpenBindMobile("0");
        UserScreensTest.silentLogin();
        server.setOpenBindMobile("1");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        Backend.await(() -> text(activity, R.id.tv_login_name).equals("登录/注册"));

        // The screen rereads the server when it resumes, so pause and resume after switching to
        // "0" are enough to show the user's ID.
        server.setLoginSwitch("0");
        controller.pause().resume();
        Backend.await(() -> text(activity, R.id.tv_login_name).startsWith("ID：1"));
        // The label is built from the uid that the server's answer stored in KvStore.
        assertEquals("ID：" + KvStore.INSTANCE.getString("user.uid"), text(activity, R.id.tv_login_name));
        assertEquals("普通用户", text(activity, R.id.tv_login_status));

        // A bd_login broadcast reloads the user.
        KvStore.INSTANCE.putString("user.uid", "");
        AppHelper.INSTANCE.sendBroadcastAction("bd_login");
        Backend.await(() -> !KvStore.INSTANCE.getString("user.uid").isEmpty());

        // The rows open their screens.
        activity.findViewById(R.id.ll_kf).performClick();
        assertEquals(ActivityServiceWx.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.ll_fk).performClick();
        assertEquals(FeedbackActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.ll_gy).performClick();
        assertEquals(AboutActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The pay icon opens the VIP screen only while login is "1", so this is saved before the
        // click.
        UserStore.INSTANCE.saveLogin("1");
        activity.findViewById(R.id.im_pay).performClick();
        assertEquals(OfcPayActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // The OAID lookup of the first start posted event "1".
        assertTrue(server.events().stream().map(e -> e.get("type")).anyMatch("1"::equals));

        // Two loading states before a dismiss, on the screen's and on the fragments' model, leave
        // no loading popup.
        for (BaseViewModel model : new BaseViewModel[]{activity.getViewModel(), new ViewModelProvider(activity).get(UserVm.class)}) {
            model.showLoading("");
            model.showLoading("");
            model.hideLoading();
        }
        // One hideLoading call after two showLoading calls leaves no dialog showing on either
        // model.
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
    }

    @Test
    public void forcedUpdateDownloadsTheServersFileAndStartsTheInstaller() throws Exception {
        // The offer set here gives a dialog that cannot be cancelled, and the title comes from the
        // server.
        server.setUpdate(2, "新版本", "修复问题");
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        Backend.await(() -> ShadowDialog.getLatestDialog() instanceof app.module.common.ui.UpdateDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertFalse(shadowOf(dialog).isCancelable());
        assertEquals("新版本", ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());

        // Android starts the download library's provider with the app; Robolectric leaves that to the test.
        Robolectric.setupContentProvider(com.liulishuo.okdownload.OkDownloadProvider.class);
        Host.forgetFileProviderRoots();
        // Registers block counts for the download directory, so StatFs returns figures for that
        // path.
        ShadowStatFs.registerStats(TaskConfig.INSTANCE.getDownloadDir(activity), 1000, 1000, 1000);
        // A refusal of the storage permission keeps the offer.
        dialog.findViewById(R.id.btn_confirm).performClick();
        // Pressing confirm starts the permission library's BridgeActivity. The test builds that
        // activity from the started intent and answers the request with a denial.
        Backend.await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent ask = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        BridgeActivity bridge = Robolectric.buildActivity(BridgeActivity.class, ask).setup().get();
        bridge.onRequestPermissionsResult(1, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"},
                new int[]{PackageManager.PERMISSION_DENIED});
        Backend.await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("此功能需要申请存储权限"));
        // After the denial the confirm button is still shown, so the user can try again.
        assertTrue(dialog.findViewById(R.id.btn_confirm).isShown());
        // Clearing the started activities keeps the old intent from being mistaken for the
        // installer intent below.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE");
        dialog.findViewById(R.id.btn_confirm).performClick();
        // With the permission granted, the progress area appears, and the download ends by
        // starting a VIEW intent for the file.
        Backend.await(() -> dialog.findViewById(R.id.ll_progress).isShown());
        Backend.await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent installer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        Uri apk = installer.getData();
        // The APK is passed through the app's FileProvider. Its last path segment names the file
        // in the download directory, whose bytes must match the server's file exactly.
        assertEquals("com.alvevel.meiyan.fileprovider", apk.getAuthority());
        File file = new File(TaskConfig.INSTANCE.getDownloadDir(activity), apk.getLastPathSegment());
        assertArrayEquals(server.updateFileBytes(), Files.readAllBytes(file.toPath()));

        // A download cut short is not handed to the installer.
        HttpServer cut = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        cut.createContext("/cut.apk", ex -> {
            ex.sendResponseHeaders(200, 50_000);
            // closing the body at 1,000 bytes drops the connection
            ex.getResponseBody().write(new byte[1_000]);
            ex.getResponseBody().close();
        });
        cut.start();
        // A one-element array, because the anonymous callback can only change state it reaches
        // through a final reference.
        boolean[] stopped = {false};
        UpdateManager.Companion.getInstance().setCallback(new PlayerCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onProgress(long position, long duration) {
            }

            @Override
            public void onStop() {
                stopped[0] = true;
            }
        });
        UpdateManager.Companion.getInstance().download(RuntimeEnvironment.getApplication(),
                "http://127.0.0.1:" + cut.getAddress().getPort() + "/cut.apk", true);
        Backend.await(() -> stopped[0]);
        cut.stop(0);
        // Drains every intent started so far; none may point at the incomplete file.
        for (Intent started; (started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            assertNotEquals("cut.apk", started.getData().getLastPathSegment());
        }
    }

    @Test
    public void noOfferNoDialog() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // The wait ends once the update check has answered. With the offer cleared to none, no
        // dialog may follow.
        Backend.await(() -> activity.getViewModel().getUpdateInfo().getValue() != null);
        assertNull(ShadowDialog.getLatestDialog());
    }
}
