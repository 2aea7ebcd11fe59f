/*
 * Tells a tap from a long press with a delayed task. The task fires after the system long-press
 * timeout and starts recording. The release then stops recording, or takes a photo if the task
 * never fired. setSecond and setDrawWidth store a value and redraw. onDraw paints a ring, a filled
 * ball and, while second is above 0, a progress arc.
 */
package com.faceunity.ui.button;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * 圆形拍摄按钮：点按拍照，长按开始录制，长按后松开停止录制；录制时外圈显示进度.
 */
public class RecordBtn extends View {
    /**
     * 外圈走满一圈的录制时长（毫秒）
     */
    public static final long MAX_RECORD_MS = 10_000L;

    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint ballPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcRect = new RectF();
    private OnRecordListener onRecordListener;
    /**
     * Recording progress in milliseconds, set from outside through setSecond.
     */
    private long second = 0L;
    private int drawWidth = 0;
    /**
     * True only between the long-press task firing and the release or cancel that ends the
     * recording.
     */
    private boolean longPressed = false;

    public interface OnRecordListener {
        void takePhoto();

        void startRecord();

        void stopRecord();
    }

    private final Runnable longPressTask = () -> {
        longPressed = true;
        if (onRecordListener != null) {
            onRecordListener.startRecord();
        }
    };

    public RecordBtn(Context context) {
        this(context, null);
    }

    public RecordBtn(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(4 * density);
        ringPaint.setColor(Color.WHITE);
        ballPaint.setColor(Color.parseColor("#E8507A"));
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(4 * density);
        progressPaint.setColor(Color.parseColor("#FFC107"));
    }

    public void setOnRecordListener(OnRecordListener listener) {
        this.onRecordListener = listener;
    }

    /**
     * 录制进度（毫秒），0 清空进度
     */
    public void setSecond(long second) {
        this.second = second;
        invalidate();
    }

    /**
     * 内部圆球直径（px）
     */
    public void setDrawWidth(int drawWidth) {
        this.drawWidth = drawWidth;
        invalidate();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                longPressed = false;
                // The task runs on the UI thread after the system long-press timeout; a release
                // before then removes it, and the touch counts as a tap.
                postDelayed(longPressTask, ViewConfiguration.getLongPressTimeout());
                // Returning true claims the gesture, so the view keeps getting the move, up and
                // cancel events.
                return true;
            case MotionEvent.ACTION_UP:
                removeCallbacks(longPressTask);
                if (longPressed) {
                    longPressed = false;
                    if (onRecordListener != null) {
                        onRecordListener.stopRecord();
                    }
                } else {
                    // performClick runs any click listener and sends the accessibility click event
                    // before takePhoto.
                    performClick();
                    if (onRecordListener != null) {
                        onRecordListener.takePhoto();
                    }
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                removeCallbacks(longPressTask);
                // A cancelled gesture stops a running recording but never takes a photo.
                if (longPressed) {
                    longPressed = false;
                    if (onRecordListener != null) {
                        onRecordListener.stopRecord();
                    }
                }
                return true;
            default:
                return true;
        }
    }

    @Override
    public boolean performClick() {
        // Overriding performClick alongside onTouchEvent is what the ClickableViewAccessibility
        // check looks for.
        return super.performClick();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // Subtracting the stroke width keeps the ring inside the view. For example, a 100 by 120
        // view at density 2 has an 8 px stroke and a radius of 50 - 8 = 42. A view too small for
        // the stroke draws nothing.
        float outer = Math.min(getWidth(), getHeight()) / 2f - ringPaint.getStrokeWidth();
        if (outer <= 0) {
            return;
        }
        canvas.drawCircle(cx, cy, outer, ringPaint);
        // When no drawWidth is set, the ball is 80 percent of the ring radius; it is never larger
        // than the ring.
        float ball = drawWidth > 0 ? drawWidth / 2f : outer * 0.8f;
        canvas.drawCircle(cx, cy, Math.min(ball, outer), ballPaint);
        if (second > 0) {
            arcRect.set(cx - outer, cy - outer, cx + outer, cy + outer);
            // The arc starts at the top and fills clockwise; for example, 2500 ms sweeps 90
            // degrees. From 10000 ms on, the circle stays full.
            float sweep = 360f * Math.min(second, MAX_RECORD_MS) / MAX_RECORD_MS;
            canvas.drawArc(arcRect, -90, sweep, false, progressPaint);
        }
    }
}
