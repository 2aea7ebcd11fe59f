package com.faceunity.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * 把触摸事件交给监听器的 ImageView（按下/松开状态）.
 */
public class TouchStateImageView extends AppCompatImageView {
    private TouchStateListener touchStateListener;

    public interface TouchStateListener {
        boolean onTouch(View v, MotionEvent event);
    }

    public TouchStateImageView(Context context) {
        this(context, null);
    }

    public TouchStateImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnTouchStateListener(TouchStateListener listener) {
        this.touchStateListener = listener;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (touchStateListener != null) {
            return touchStateListener.onTouch(this, event);
        }
        return super.onTouchEvent(event);
    }
}
