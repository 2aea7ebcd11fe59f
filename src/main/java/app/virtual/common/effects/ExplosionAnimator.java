/*
 * Samples particle colours from the bitmap in the constructor and gives each particle a random
 * start near the bound's centre, a size and a velocity. draw paints every particle at the current
 * animated fraction and invalidates the container, so the container is redrawn each frame while
 * the animator runs. Once the animator is no longer started, draw returns false and stops
 * invalidating.
 */
package app.virtual.common.effects;

import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;
import android.view.animation.AccelerateInterpolator;

import java.util.Random;

/**
 * Breaks a bitmap into a grid of coloured particles that fly out of their rectangle and fade as the
 * animation runs from 0 to 1.
 */
public class ExplosionAnimator extends ValueAnimator {

    public static final long DEFAULT_DURATION = 1024;
    private static final int GRID = 15;

    private final Paint paint = new Paint();
    private final Particle[] particles;
    private final View container;

    public ExplosionAnimator(View container, Bitmap bitmap, Rect bound) {
        this.container = container;
        setFloatValues(0f, 1f);
        // AccelerateInterpolator with factor 0.6 starts slowly and speeds up, on a gentler curve
        // than the default factor of 1.
        setInterpolator(new AccelerateInterpolator(0.6f));
        setDuration(DEFAULT_DURATION);
        // Seeding with the clock gives each explosion a different scatter.
        Random random = new Random(System.currentTimeMillis());
        particles = new Particle[GRID * GRID];
        int width = bitmap == null ? 0 : bitmap.getWidth();
        int height = bitmap == null ? 0 : bitmap.getHeight();
        for (int row = 0; row < GRID; row++) {
            for (int column = 0; column < GRID; column++) {
                // Samples at (k+1)/17 of the width and height for k from 0 to 14, so edge pixels
                // are skipped and every index stays below the size. For example, a width of 170
                // samples x at 10, 20 and so on up to 150. A null or empty bitmap makes every
                // particle grey.
                int color = width == 0 || height == 0 ? 0xFF888888
                        : bitmap.getPixel((column + 1) * width / (GRID + 2), (row + 1) * height / (GRID + 2));
                particles[row * GRID + column] = new Particle(color, bound, random);
            }
        }
    }

    /** Draws the particles at the current fraction; returns whether the animation is still running. */
    public boolean draw(Canvas canvas) {
        if (!isStarted()) {
            return false;
        }
        // setFloatValues makes the animated value a Float running from 0 to 1.
        float fraction = (Float) getAnimatedValue();
        for (Particle particle : particles) {
            // Alpha falls linearly with the fraction; at fraction 1 it is 0 and the particle is
            // skipped.
            float alpha = 1f - fraction;
            if (alpha <= 0f) {
                continue;
            }
            paint.setColor(particle.color);
            // Scales the colour's own alpha; for example, an opaque colour at fraction 0.25 gets
            // 255 * 0.75, which truncates to 191.
            paint.setAlpha((int) (colorAlpha(particle.color) * alpha));
            // Each particle moves along its velocity in proportion to the fraction and shrinks to
            // half its radius at the end.
            canvas.drawCircle(particle.x + particle.velocityX * fraction,
                    particle.y + particle.velocityY * fraction, particle.radius * (1f - fraction / 2f), paint);
        }
        container.invalidate();
        return true;
    }

    private static int colorAlpha(int color) {
        // The unsigned shift leaves only the top byte; for example, 0xFF888888 gives 255.
        return color >>> 24;
    }

    @Override
    public void start() {
        super.start();
        // Forces a first redraw so that draw runs and, from then on, keeps invalidating.
        container.invalidate();
    }

    private static class Particle {
        final int color;
        final float x;
        final float y;
        final float radius;
        final float velocityX;
        final float velocityY;

        Particle(int color, Rect bound, Random random) {
            this.color = color;
            // Starts within a quarter of the bound's size from its centre; for example, a 200-wide
            // bound puts x within 50 of centerX.
            this.x = bound.centerX() + (random.nextFloat() - 0.5f) * bound.width() / 2f;
            this.y = bound.centerY() + (random.nextFloat() - 0.5f) * bound.height() / 2f;
            // The radius ranges from 2 to 8 px. The velocity reaches up to 0.75 of the bound's
            // size in either direction, and that is the distance covered by fraction 1.
            this.radius = 2f + random.nextFloat() * 6f;
            this.velocityX = (random.nextFloat() - 0.5f) * bound.width() * 1.5f;
            this.velocityY = (random.nextFloat() - 0.5f) * bound.height() * 1.5f;
        }
    }
}
