/*
 * Replacement for CoolIndicator (com.github.Justson:CoolIndicator, not served): a page-load progress
 * line; start() runs it towards 90 %, complete() completes and hides it.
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

    public void start() {
        setVisibility(View.VISIBLE);
        setProgress(0);
        animate(getMax() * 9 / 10, 3000);
    }

    public void complete() {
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
