/*
 * Checks that a single tap on the floating view toggles its content: the first tap hides it and
 * the second shows it again.
 */
package io.busniess.va.beauty;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyFloatViewTest {

    /**
     * Sends a DOWN and an UP at the same point and the same time with no move between them, so the
     * view sees a tap and not a drag.
     */
    private static void tap(MyFloatView view) {
        long now = SystemClock.uptimeMillis();
        view.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        view.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 10, 0));
    }

    @Test
    public void aTapCollapsesTheContentAndTheNextExpandsIt() {
        MyFloatView view = new MyFloatView(RuntimeEnvironment.getApplication());
        view.show();
        tap(view);
        assertEquals(View.INVISIBLE, view.content.getVisibility());
        tap(view);
        assertEquals(View.VISIBLE, view.content.getVisibility());
        // Takes the view off screen again after showing it.
        view.hide();
    }
}
