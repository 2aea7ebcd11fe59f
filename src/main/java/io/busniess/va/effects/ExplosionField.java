/*
 * View that draws explosion particles over other views. explodeWith shakes the target for 150 ms,
 * then shrinks and fades it after a 100 ms delay. It also snapshots the target into a bitmap and
 * starts a particle animator over the target's bounds, mapped into this view's coordinates. Each
 * animator stays in the particles list until it ends, and onDraw draws every listed one. attachTo
 * adds a full-size instance to the activity's content root, and attachToGroup adds one to a given
 * group.
 */
package io.busniess.va.effects;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import io.busniess.va.App;

import app.virtual.mvp.widget.UiUtils;
import app.virtual.common.effects.ExplosionAnimator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

/**
 * 特效爆炸效果
 */
public class ExplosionField extends View {

    /**
     * One canvas shared by all instances for snapshots; captureBitmap synchronizes on it so only
     * one thread draws into it at a time.
     */
    public static final Canvas scratchCanvas = new Canvas();
    public List<ExplosionAnimator> particles = new ArrayList<>();
    /**
     * Horizontal and vertical padding added on each side of the exploded rect, 32 dp by default.
     */
    public int[] insets = new int[2];

    public ExplosionField(Context context) {
        super(context);
        initInsets();
    }

    public ExplosionField(Context context, AttributeSet attrs) {
        super(context, attrs);
        initInsets();
    }

    public ExplosionField(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initInsets();
    }

    public static ExplosionField attachTo(Activity activity) {
        ViewGroup rootView = activity.findViewById(android.R.id.content);
        ExplosionField explosionField = new ExplosionField(activity);
        rootView.addView(explosionField, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return explosionField;
    }

    public static ExplosionField attachToGroup(ViewGroup group, Activity activity) {
        ExplosionField explosionField = new ExplosionField(activity);
        group.addView(explosionField, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return explosionField;
    }

    public void setInsets(int insetsX, int insetsY) {
        insets[0] = insetsX;
        insets[1] = insetsY;
    }

    private void initInsets() {
        int insetDefault = UiUtils.dipToPx(App.getApp(), 32);
        Arrays.fill(insets, insetDefault);
    }

    /**
     * The end listener removes the animator from the list, so finished particles are no longer
     * drawn. startDelay and duration are in milliseconds.
     */
    public void addParticle(Bitmap bitmap, Rect rect, long startDelay, long duration) {
        ExplosionAnimator particle = new ExplosionAnimator(this, bitmap, rect);
        particle.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                particles.remove(animation);
            }
        });
        particle.setStartDelay(startDelay);
        particle.setDuration(duration);
        particles.add(particle);
        particle.start();
    }

    public void explode(View animatedView) {
        explodeWith(animatedView, null);
    }

    public void explodeWith(final View view, final EndListener listener) {
        Rect rect = new Rect();
        view.getGlobalVisibleRect(rect);
        int[] location = new int[2];
        getLocationOnScreen(location);
        // Subtracts this view's on-screen position so the rect is relative to this field.
        rect.offset(-location[0], -location[1]);
        // Negative insets grow the rect: with 64 px per side, a 100 x 100 rect becomes 228 x 228.
        rect.inset(-insets[0], -insets[1]);
        ValueAnimator anim = ValueAnimator.ofFloat(0, 1).setDuration(150);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            private Random random = new Random();

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Random shake of up to plus or minus 2.5% of the view's size, picked again on
                // each frame.
                view.setTranslationX((this.random.nextFloat() - 0.5f) * view.getWidth() * 0.05f);
                view.setTranslationY((this.random.nextFloat() - 0.5f) * view.getHeight() * 0.05f);
            }
        });
        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Fires when the 150 ms shake ends, not when the particles finish.
                if (listener != null) {
                    listener.onExplosionEnd(view);
                }
            }
        });
        anim.start();
        // Shrinking and fading start at 100 ms, overlap the last 50 ms of the shake, and end at
        // 250 ms.
        view.animate().setDuration(150).setStartDelay(100).scaleX(0f).scaleY(0f).alpha(0f).start();

        // The particle delay matches the shrink delay, so the burst begins as the view starts to
        // vanish.
        addParticle(captureBitmap(view), rect, 100, ExplosionAnimator.DEFAULT_DURATION);
    }

    public void clearParticles() {
        // Empties the list and redraws, so onDraw paints no particles.
        particles.clear();
        invalidate();
    }

    public interface EndListener {
        void onExplosionEnd(View view);
    }

    public static Bitmap captureBitmap(View view) {
        // An ImageView holding a BitmapDrawable returns that drawable's bitmap without drawing
        // anything.
        if (view instanceof ImageView) {
            Drawable drawable = ((ImageView) view).getDrawable();
            if (drawable != null && (drawable instanceof BitmapDrawable)) {
                return ((BitmapDrawable) drawable).getBitmap();
            }
        }
        view.clearFocus();
        // 生成bitmap
        Bitmap bitmap = createBitmapWithRetry(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888, 1);
        // The bitmap matches the view's current width and height. It is null only when both
        // allocation attempts failed, and it is returned as is.
        if (bitmap != null){
            synchronized (scratchCanvas) {
                scratchCanvas.setBitmap(bitmap);
                // 在bitmap 上绘制view
                view.draw(scratchCanvas);
                // Detaches the bitmap so the shared canvas holds no reference to it once the lock
                // is released.
                scratchCanvas.setBitmap(null);
            }
        }
        return bitmap;
    }

    /**
     * Each OutOfMemoryError runs System.gc and calls again with the count lowered by one, so
     * retryCount 1 means at most two attempts before null is returned.
     */
    public static Bitmap createBitmapWithRetry(int width, int height, Bitmap.Config config, int retryCount) {
        try {
            return Bitmap.createBitmap(width, height, config);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            if (retryCount > 0) {
                System.gc();
                return createBitmapWithRetry(width, height, config, retryCount - 1);
            }
            return null;
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Draws in list order, so later particles paint over earlier ones.
        for (ExplosionAnimator particle : particles) {
            particle.draw(canvas);
        }
    }
}
