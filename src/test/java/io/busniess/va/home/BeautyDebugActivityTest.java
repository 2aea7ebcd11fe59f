/*
 * Opens the debug beauty screen with camera and audio already granted, then finds its first
 * fragment, the skin tab. It picks an item, sets the shared seek bar and checks the value the
 * renderer receives. It then checks that the tab's reset restores the default.
 */
package io.busniess.va.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Bundle;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.faceunity.core.faceunity.FURenderKit;
import com.faceunity.ui.fragment.OfcBeautySkinFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import io.busniess.va.R;

@RunWith(RobolectricTestRunner.class)
public class BeautyDebugActivityTest {

    @Test
    public void skinResetRestoresTheDefaults() {
        // Grants the permissions before setup, so the activity finds them already held when it
        // starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        ActivityController<BeautyDebugActivity> controller = Robolectric.buildActivity(BeautyDebugActivity.class).setup();
        // Lets the fragment transactions and views posted during setup finish before the fragment
        // list is read.
        ShadowLooper.idleMainLooper();
        BeautyDebugActivity activity = controller.get();
        View panel = activity.findViewById(R.id.stub_bottom);
        // The first fragment is taken to be the skin tab, and the next line confirms this through
        // its type argument.
        Fragment skin = activity.getSupportFragmentManager().getFragments().get(0);
        assertEquals("美肤", skin.requireArguments().getString(OfcBeautySkinFragment.ARG_BEAUTY_TYPE));
        RecyclerView items = skin.requireView().findViewById(R.id.rv);
        // Selects the second item, so the seek bar then drives that item's parameter, color_level.
        items.findViewHolderForAdapterPosition(1).itemView.performClick();
        Bundle args = new Bundle();
        // A progress of 50 lands at 1.0 for this item, while reset restores 1.2, so the two checks
        // can tell the reset apart from the drag.
        args.putFloat(AccessibilityNodeInfo.ACTION_ARGUMENT_PROGRESS_VALUE, 50);
        panel.findViewById(R.id.beauty_seek_bar).performAccessibilityAction(
                AccessibilityNodeInfo.AccessibilityAction.ACTION_SET_PROGRESS.getId(), args);
        assertEquals(1.0, FURenderKit.getInstance().getFaceBeauty().values.get("color_level"));

        skin.requireView().findViewById(R.id.cl_beauty_reset).performClick();
        assertEquals(1.2, FURenderKit.getInstance().getFaceBeauty().values.get("color_level"));
        // Takes the activity through the rest of its lifecycle so it ends inside the test.
        controller.pause().stop().destroy();
    }
}
