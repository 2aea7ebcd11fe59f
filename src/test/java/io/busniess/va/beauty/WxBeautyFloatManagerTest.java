/*
 * Tests the floating beauty panel and its switch label, which belongs to a separate floating
 * manager. Each test opens the panel by clicking the label, then works it through real clicks and
 * seek-bar actions. It then checks the values in the FaceUnity renderer, or the values a fresh
 * BeautyModel reads back from storage. The panel is removed after every test.
 */
package io.busniess.va.beauty;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.os.Bundle;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.faceunity.core.faceunity.FURenderKit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import app.beauty.BeautyModel;
import app.util.ClickThrottle;
import io.busniess.va.R;
import testing.Host;

@RunWith(RobolectricTestRunner.class)
public class WxBeautyFloatManagerTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final WxBeautyFloatManager manager = WxBeautyFloatManager.Companion.get(app);

    @After
    public void tearDown() {
        // Removes the panel after every test, so the next test starts from a fresh show().
        manager.remove();
    }

    private static void click(View view) {
        // Clears the throttle's last click time, so clicks that follow each other in a test are
        // not dropped as too quick.
        ClickThrottle.INSTANCE.setLastClickTime(0);
        view.performClick();
        // Runs the work the click posted to the main looper, so the assertions see its result.
        ShadowLooper.idleMainLooper();
    }

    /** Sets a seek bar as a user's drag does (fromUser = true). */
    private static void drag(View seekBar, int value) {
        // ACTION_SET_PROGRESS passes through the seek bar's own change handling as a user change,
        // so the panel reacts as it would to a finger.
        Bundle args = new Bundle();
        args.putFloat(AccessibilityNodeInfo.ACTION_ARGUMENT_PROGRESS_VALUE, value);
        seekBar.performAccessibilityAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_SET_PROGRESS.getId(), args);
    }

    private TextView label() {
        // The label is found in the switch manager's view, not in the beauty panel.
        return WxSwitchFloatManager.Companion.get(app).getView().findViewById(R.id.tv_menu_switch);
    }

    /** Shows the panel with the switch label and picks the second shape item. */
    private View openedOnAShapeItem() {
        manager.show();
        click(label());
        View panel = manager.getView();
        click(panel.findViewById(R.id.rb_shape));
        RecyclerView shapes = panel.findViewById(R.id.shape_view).findViewById(R.id.rv);
        // Position 1 is the second shape item. Its holder exists only because the earlier clicks
        // idled the looper and the list has been laid out.
        click(shapes.findViewHolderForAdapterPosition(1).itemView);
        return panel;
    }

    @Test
    public void switchLabelShowsAndHidesThePanel() {
        manager.show();
        ShadowLooper.idleMainLooper();
        // show() attaches the panel collapsed: it stays GONE until the label is clicked.
        assertEquals(View.GONE, manager.getView().getVisibility());
        assertEquals("显示菜单", label().getText().toString());

        click(label());
        assertEquals(View.VISIBLE, manager.getView().getVisibility());
        assertEquals("隐藏菜单", label().getText().toString());

        click(label());
        assertEquals(View.GONE, manager.getView().getVisibility());
        assertEquals("显示菜单", label().getText().toString());

        click(label());
        // The pack-up button collapses the panel and resets the label, just as a second label
        // click does.
        click(manager.getView().findViewById(R.id.iv_pack_up));
        assertEquals(View.GONE, manager.getView().getVisibility());
        assertEquals("显示菜单", label().getText().toString());
    }

    @Test
    public void panelChoiceReachesTheRendererAndIsReadBackByBeautyModel() {
        // The engine's camera hook holds a BeautyModel while WeChat's camera runs.
        BeautyModel hook = new BeautyModel(app, true);
        View panel = openedOnAShapeItem();
        // A progress of 30 reaches the renderer as 0.3 (30 / 100). Reset brings it back to 0.5,
        // and 80 gives 0.8.
        drag(panel.findViewById(R.id.beauty_seek_bar), 30);
        assertEquals(0.3, FURenderKit.getInstance().getFaceBeauty().values.get("cheek_v"));
        click(panel.findViewById(R.id.tv_reset));
        assertEquals(0.5, FURenderKit.getInstance().getFaceBeauty().values.get("cheek_v"));
        drag(panel.findViewById(R.id.beauty_seek_bar), 80);
        assertEquals(0.8, FURenderKit.getInstance().getFaceBeauty().values.get("cheek_v"));

        // Packing the panel up is what stores the value, so the check after release() finds 0.8.
        click(panel.findViewById(R.id.iv_pack_up));
        // The hook is released before a new BeautyModel reads the stored values.
        hook.release();
        // A new process: the values come from what the panel saved.
        assertEquals(0.8, Host.savedBeautyValue("cheek_v"));
    }

    @Test
    public void valuesHiddenWithTheSwitchLabelAreReadByANewBeautyModel() {
        View panel = openedOnAShapeItem();
        drag(panel.findViewById(R.id.beauty_seek_bar), 70);

        // Hiding the panel through the label stores the value too, so 70 is read back as 0.7.
        click(label());
        assertEquals(0.7, Host.savedBeautyValue("cheek_v"));
    }
}
