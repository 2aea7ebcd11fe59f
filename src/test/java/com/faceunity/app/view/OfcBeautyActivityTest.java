/*
 * Drives the camera beauty screen under Robolectric. It covers photo capture and video recording
 * into MediaStore, mode switching by tap or slide, the beauty and filter panels that write
 * FURenderKit's face-beauty values, the apply-to-WeChat path, the exposure slider and the no-face
 * tip. The screen is opened either directly with a jump_type extra (start) or through the home
 * screen's button (startFromHome). Both keep the ActivityController in a field so tearDown can
 * pause, stop and destroy it. Time-based behaviour is driven by advancing the main looper instead
 * of waiting in real time.
 */
package com.faceunity.app.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.faceunity.app.R;
import com.faceunity.core.faceunity.FURenderKit;
import com.faceunity.ui.fragment.OfcBeautyFilterFragment;
import com.faceunity.ui.fragment.OfcBeautySkinFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import app.core.AppHelper;
import app.util.ClickThrottle;
import app.util.KvStore;
import io.busniess.va.beauty.WxBeautyFloatManager;
import io.busniess.va.home.BeautyHomeActivity;
import testing.Backend;
import testing.Host;

@RunWith(RobolectricTestRunner.class)
public class OfcBeautyActivityTest {
    /**
     * Set by start or startFromHome; stays null when a test never opens the screen, which tearDown
     * checks.
     */
    private ActivityController<OfcBeautyActivity> controller;

    private OfcBeautyActivity start(String jumpType) {
        // Permissions are granted before the activity is built, so its startup sees them already
        // held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OfcBeautyActivity.class).putExtra("jump_type", jumpType);
        controller = Robolectric.buildActivity(OfcBeautyActivity.class, intent).setup();
        // Idling runs the work posted during startup before the test touches any view.
        ShadowLooper.idleMainLooper();
        return controller.get();
    }

    /**
     * JUnit creates a new instance per test, so this captures the default Locale before the test
     * runs, and tearDown restores it after the filter test changes it.
     */
    private final Locale locale = Locale.getDefault();

    @After
    public void tearDown() {
        Locale.setDefault(locale);
        if (controller != null) controller.pause().stop().destroy();
    }

    private static void click(View view) {
        // Clears the throttle's recorded click time so each click is judged as if none came
        // before, then idles the looper so work posted by the click runs before the next
        // assertion.
        ClickThrottle.INSTANCE.setLastClickTime(0);
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    private static void touch(View view, int action) {
        // The event sits at 0,0 with zero times, so it only suits views that react to the action,
        // not the position.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 0, 0, 0));
    }

    /** Sets a seek bar as a user's drag does (fromUser = true). */
    private static void drag(View seekBar, int value) {
        Bundle args = new Bundle();
        args.putFloat(AccessibilityNodeInfo.ACTION_ARGUMENT_PROGRESS_VALUE, value);
        // The accessibility call returns false when the view doesn't handle set-progress; the
        // assertion turns that into an immediate failure instead of a later wrong value.
        assertTrue(seekBar.performAccessibilityAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_SET_PROGRESS.getId(), args));
    }

    private static Map<String, Object> beautyValues() {
        // The live values map of the face-beauty object; tests read keys such as cheek_v,
        // filter_name and filter_level from it.
        return FURenderKit.getInstance().getFaceBeauty().values;
    }

    /** The bytes of the only item in a gallery table. */
    private static byte[] galleryItem(Uri table) throws Exception {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        // Only _ID is queried; exactly one row is required, so each caller must have saved exactly
        // one item to that table.
        try (Cursor cursor = resolver.query(table, new String[]{MediaStore.MediaColumns._ID}, null, null, null)) {
            assertEquals(1, cursor.getCount());
            cursor.moveToFirst();
            // The item's content URI is the table URI with the row id appended.
            try (InputStream in = resolver.openInputStream(ContentUris.withAppendedId(table, cursor.getLong(0)))) {
                return in.readAllBytes();
            }
        }
    }

    private Fragment page(Class<? extends Fragment> type, String key, String value) {
        for (Fragment fragment : controller.get().getSupportFragmentManager().getFragments()) {
            // Pages of the same class are told apart by one string argument; the first match wins,
            // and no match fails with the missing value.
            if (type.isInstance(fragment) && value.equals(fragment.requireArguments().getString(key))) return fragment;
        }
        throw new AssertionError("no page " + value);
    }

    private static void clickItem(Fragment page, int position) {
        RecyclerView list = page.requireView().findViewById(R.id.rv);
        // The holder is null when that position isn't laid out, so the assertion gives a clear
        // failure before the click.
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull(holder);
        click(holder.itemView);
    }

    @Test
    public void photoModeCaptureSavesToGallery() throws Exception {
        OfcBeautyActivity activity = start("jump_type_photo");
        click(activity.beautyBottomView.findViewById(R.id.iv_take_photo));
        // Capture gets 100 ms of looper time, then the test waits for the saved toast.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        Backend.await(() -> "照片已保存到相册".equals(ShadowToast.getTextOfLatestToast()));
        byte[] jpeg = galleryItem(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // The saved bytes must begin with FF D8, the JPEG start-of-image marker.
        assertEquals((byte) 0xFF, jpeg[0]);
        assertEquals((byte) 0xD8, jpeg[1]);
    }

    @Test
    public void videoModeRecordThenSaveDialogSaves() throws Exception {
        OfcBeautyActivity activity = start("jump_type_video");
        View recordButton = activity.beautyBottomView.findViewById(R.id.vr_btn);
        assertEquals(View.VISIBLE, recordButton.getVisibility());
        touch(recordButton, MotionEvent.ACTION_DOWN);
        // Holding the button for 1.5 s makes the timer read 00:01; the release then opens the save
        // dialog, whose positive button saves.
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        assertEquals("00:01", ((TextView) activity.beautyBottomView.findViewById(R.id.tv_record_time)).getText().toString());
        touch(recordButton, MotionEvent.ACTION_UP);
        ShadowLooper.idleMainLooper();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("视频已保存到相册", ShadowToast.getTextOfLatestToast());
        assertTrue(new String(galleryItem(MediaStore.Video.Media.EXTERNAL_CONTENT_URI)).contains("frames="));
    }

    @Test
    public void longPressOnRoundButtonRecordsAndShortRecordingIsTooShort() {
        OfcBeautyActivity activity = start("jump_type_video");
        touch(activity.recordButton, MotionEvent.ACTION_DOWN);
        // 600 ms of holding starts recording, but releasing that soon stops it with the too-short
        // toast.
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        assertTrue(activity.recording);
        touch(activity.recordButton, MotionEvent.ACTION_UP);
        ShadowLooper.idleMainLooper();
        assertFalse(activity.recording);
        assertEquals("录制时间太短", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void slidingVideoIntoTheCentreChoosesVideoMode() {
        OfcBeautyActivity activity = start("jump_type_photo");
        View bar = activity.beautyBottomView.findViewById(R.id.view_slide_selected);
        View video = bar.findViewById(R.id.rb_video);
        int[] at = new int[2];
        video.getLocationOnScreen(at);
        // a drag that ends with the video item exactly in the screen's centre
        int dx = at[0] + video.getMeasuredWidth() / 2 - AppHelper.INSTANCE.getScreenWidth() / 2;
        for (int[] step : new int[][]{{MotionEvent.ACTION_DOWN, 300}, {MotionEvent.ACTION_MOVE, 300 - dx}, {MotionEvent.ACTION_UP, 300 - dx}}) {
            bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, step[0], step[1], 10, 0));
        }
        // Half a second lets the bar settle and select the centred item.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertTrue(((CompoundButton) video).isChecked());
        assertEquals(View.VISIBLE, activity.beautyBottomView.findViewById(R.id.vr_btn).getVisibility());
    }

    @Test
    public void beautyPanelSetsShapeValueResetsAndCompares() {
        OfcBeautyActivity activity = start("jump_type_photo");
        click(activity.beautyBottomView.findViewById(R.id.tv_beauty));
        assertEquals(View.VISIBLE, activity.beautyView.getVisibility());
        click(activity.beautyView.findViewById(R.id.rb_shape));
        clickItem(page(OfcBeautySkinFragment.class, OfcBeautySkinFragment.ARG_BEAUTY_TYPE, "美型"), 1);
        // Item 1 of the 美型 page at progress 80 gives cheek_v 0.8, and reset brings it back to 0.5.
        drag(activity.beautyView.findViewById(R.id.beauty_seek_bar), 80);
        assertEquals(0.8, beautyValues().get("cheek_v"));

        click(activity.beautyView.findViewById(R.id.tv_reset));
        assertEquals(0.5, beautyValues().get("cheek_v"));

        View compare = activity.beautyView.findViewById(R.id.tsi_compare);
        // While the compare control is held down the renderer skips beauty; on release it resumes.
        touch(compare, MotionEvent.ACTION_DOWN);
        assertFalse(activity.cameraRenderer.renderBeauty);
        touch(compare, MotionEvent.ACTION_UP);
        assertTrue(activity.cameraRenderer.renderBeauty);
    }

    @Test
    public void filterPanelSetsFilterAndOriginClearsIt() {
        // a locale that writes a decimal comma
        Locale.setDefault(Locale.GERMANY);
        OfcBeautyActivity activity = start("jump_type_photo");
        click(activity.beautyBottomView.findViewById(R.id.tv_filter));
        clickItem(page(OfcBeautyFilterFragment.class, OfcBeautyFilterFragment.ARG_BIG_TYPE, "自然"), 0);
        // Item 0 of the 自然 page sets ziran1, and a drag of 60 must give 0.6 even with the German
        // default in force.
        assertEquals("ziran1", beautyValues().get("filter_name"));
        drag(activity.filterView.findViewById(R.id.beauty_seek_bar), 60);
        assertEquals(0.6, beautyValues().get("filter_level"));

        // The origin button sets the filter to origin with level 0.0.
        click(activity.filterView.findViewById(R.id.iv_origin));
        assertEquals("origin", beautyValues().get("filter_name"));
        assertEquals(0.0, beautyValues().get("filter_level"));
    }

    @Test
    public void weChatModeShowsApplyToWeChatAndPersonalCentreOpens() {
        OfcBeautyActivity activity = start("jump_type_photo");
        // The apply text stays hidden until WeChat video mode is chosen.
        assertEquals(View.GONE, activity.applyToWxText.getVisibility());
        click(activity.beautyBottomView.findViewById(R.id.rb_wx_video));
        assertEquals(View.VISIBLE, activity.applyToWxText.getVisibility());
        click(activity.personalCenterButton);
        assertEquals(com.alvevel.usercommon.ui.MainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** The camera screen as the home screen's photo-beauty button opens it. */
    private OfcBeautyActivity startFromHome() {
        // Unlike start, this route needs the backend, the privacy flag and more permissions for
        // the home screen. The camera screen is then built from the intent the home screen
        // recorded, so it gets whatever extras home put in.
        Backend.start();
        KvStore.INSTANCE.putString("app.privacy", "0");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.RECORD_AUDIO);
        BeautyHomeActivity home = Robolectric.setupActivity(BeautyHomeActivity.class);
        click(home.findViewById(io.busniess.va.R.id.iv_photo_beauty));
        controller = Robolectric.buildActivity(OfcBeautyActivity.class, shadowOf(home).getNextStartedActivity()).setup();
        ShadowLooper.idleMainLooper();
        return controller.get();
    }

    @Test
    public void applyToWeChatSavesTheBeautyAndStartsWeChatWithThePanel() {
        // The component is installed before the screen opens, so the later start can resolve to
        // it.
        ComponentName weChat = Host.installWeChat();
        OfcBeautyActivity activity = startFromHome();
        click(activity.beautyBottomView.findViewById(R.id.rb_wx_video));
        click(activity.beautyBottomView.findViewById(R.id.tv_beauty));
        click(activity.beautyView.findViewById(R.id.rb_shape));
        clickItem(page(OfcBeautySkinFragment.class, OfcBeautySkinFragment.ARG_BEAUTY_TYPE, "美型"), 1);
        // A drag of 70 on the same shape item is expected to reach the saved value as 0.7.
        drag(activity.beautyView.findViewById(R.id.beauty_seek_bar), 70);

        click(activity.applyToWxText);
        assertEquals(weChat, shadowOf(activity).getNextStartedActivity().getComponent());
        assertEquals("微信启动中...", ShadowToast.getTextOfLatestToast());
        WxBeautyFloatManager panel = WxBeautyFloatManager.Companion.get(RuntimeEnvironment.getApplication());
        assertNotNull(panel.getView().getParent());
        // The floating panel is attached once WeChat starts and is removed here so it doesn't stay
        // attached.
        panel.remove();
        // WeChat's camera hook, in another process, reads what was saved.
        assertEquals(0.7, Host.savedBeautyValue("cheek_v"));
    }

    @Test
    public void exposureSliderReachesTheCamera() {
        OfcBeautyActivity activity = startFromHome();
        drag(activity.findViewById(R.id.seek_photograph_light), 80);
        // Slider progress 80 reaches the camera as exposure 0.8f exactly.
        assertEquals(0.8f, activity.cameraRenderer.getFUCamera().exposure, 0f);
    }

    @Test
    public void noFaceTipShowsAndItsDoneButtonDismissesIt() {
        OfcBeautyActivity activity = start("jump_type_photo");
        // The tip dialog is shown at startup under the tag NoTrackFaceDialog, and its done button
        // removes it.
        DialogFragment tip = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("NoTrackFaceDialog");
        assertNotNull(tip);
        click(tip.requireView().findViewById(R.id.btn_done));
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("NoTrackFaceDialog"));
    }
}
