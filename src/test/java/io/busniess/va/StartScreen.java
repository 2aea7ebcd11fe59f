/*
 * Runs the first-start path a user sees and records where it ends, instead of asserting on it. A
 * launcher intent opens the splash, and the privacy dialog is accepted. The optional
 * floating-window prompt is declined, and the intent the splash then starts is used to build the
 * home activity. The home window is drawn into a bitmap and written as a PNG. Its visible text is
 * then walked and printed.
 */
package io.busniess.va;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import io.busniess.va.home.BeautyHomeActivity;
import io.busniess.va.splash.SplashActivity;
import testing.Backend;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command (not part of the test run): starts the launcher activity with the real
 * App inside Robolectric and the backend replacement, agrees to the privacy dialog, goes on through
 * the chain to the home screen, saves target/screens/start.png and prints the visible text.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartScreen {

    @Test
    public void start() throws Exception {
        // The backend must be running before the splash is built, because starting it sets the
        // host properties the app's callers read.
        Backend.start();
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
        // first start: agree to the privacy dialog, let the floating-window prompt go on to login
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_agree).performClick();
        // The floating-window prompt does not always appear, so this waits for whichever comes
        // first: a started activity or the prompt fragment.
        Backend.await(() -> shadowOf(splash).peekNextStartedActivity() != null
                || splash.getSupportFragmentManager().findFragmentByTag("FloatPermissionDialog") != null);
        Fragment prompt = splash.getSupportFragmentManager().findFragmentByTag("FloatPermissionDialog");
        if (prompt != null) {
            prompt.requireView().findViewById(R.id.tv_cancel).performClick();
        }
        // Declining the prompt lets the chain go on. Either way, the next started intent is
        // awaited here before it is consumed below.
        Backend.await(() -> shadowOf(splash).peekNextStartedActivity() != null);
        // getNextStartedActivity removes the intent from the splash's queue, and that intent is
        // what builds the home activity.
        Activity activity = Robolectric.buildActivity(BeautyHomeActivity.class,
                shadowOf(splash).getNextStartedActivity()).setup().get();
        // Drains posted work so layout and any queued updates have run before the window is drawn.
        shadowOf(Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size, which follows the screen set by the
        // class's qualifiers. At xhdpi, 360×640 dp is 720×1280 px.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File out = new File("target/screens/start.png");
        // Creates target/screens under the working directory when it is missing, so the stream can
        // open the file.
        out.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            // PNG is lossless, so the quality argument of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("Screen " + activity.getClass().getName() + " saved to " + out);
        printText(root);
    }

    /**
     * Walks the view tree depth-first in child order and prints each non-empty TextView. A view
     * that is INVISIBLE or GONE is skipped together with its whole subtree.
     */
    private static void printText(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printText(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
