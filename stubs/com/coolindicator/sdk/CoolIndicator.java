/*
 * Replacement for CoolIndicator (com.github.Justson:CoolIndicator, not served), under the names its
 * caller uses: a page-load progress line; b() starts it towards 90 %, a() completes and hides it.
 */
package com.coolindicator.sdk;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;

public class CoolIndicator extends ProgressBar {
    private ObjectAnimator animator;

    public CoolIndicator(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
    }

    /** start */
    public void b() {
        setVisibility(View.VISIBLE);
        setProgress(0);
        animate(getMax() * 9 / 10, 3000);
    }

    /** complete */
    public void a() {
        animate(getMax(), 200);
        setVisibility(View.GONE);
    }

    private void animate(int to, long millis) {
        if (animator != null) {
            animator.cancel();
        }
        animator = ObjectAnimator.ofInt(this, "progress", getProgress(), to).setDuration(millis);
        animator.start();
    }
}
