package com.faceunity.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 按住录制按钮：按下开始录制，松开停止；录制中显示进度.
 */
public class VideoRecordBtn extends View {
    /**
     * 外圈走满一圈的录制时长（毫秒）
     */
    public static final long MAX_RECORD_MS = 10_000L;

    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcRect = new RectF();
    private VideoRecordListener mVideoRecordListener;
    private long mSecond = 0L;
    private boolean mRecording = false;

    public interface VideoRecordListener {
        void startRecord();

        void stopRecord();
    }

    public VideoRecordBtn(Context context) {
        this(context, null);
    }

    public VideoRecordBtn(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(4 * density);
        ringPaint.setColor(Color.WHITE);
        centerPaint.setColor(Color.parseColor("#F44336"));
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(4 * density);
        progressPaint.setColor(Color.parseColor("#FFC107"));
    }

    public void setVideoRecordListener(VideoRecordListener listener) {
        this.mVideoRecordListener = listener;
    }

    public void setRecordMillis(long millis) {
        this.mSecond = millis;
        invalidate();
    }

    public void setRecording(boolean recording) {
        this.mRecording = recording;
        invalidate();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (mVideoRecordListener != null) {
                    mVideoRecordListener.startRecord();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mVideoRecordListener != null) {
                    mVideoRecordListener.stopRecord();
                }
                return true;
            default:
                return true;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float outer = Math.min(getWidth(), getHeight()) / 2f - ringPaint.getStrokeWidth();
        if (outer <= 0) {
            return;
        }
        canvas.drawCircle(cx, cy, outer, ringPaint);
        // 录制中中心缩小为方块，未录制为圆
        if (mRecording) {
            float half = outer * 0.35f;
            canvas.drawRect(cx - half, cy - half, cx + half, cy + half, centerPaint);
        } else {
            canvas.drawCircle(cx, cy, outer * 0.8f, centerPaint);
        }
        if (mSecond > 0) {
            arcRect.set(cx - outer, cy - outer, cx + outer, cy + outer);
            canvas.drawArc(arcRect, -90, 360f * Math.min(mSecond, MAX_RECORD_MS) / MAX_RECORD_MS, false, progressPaint);
        }
    }
}
