/*
 * Floating overlay view that inflates a content layout into itself and is added straight to the
 * window manager. The constructor builds the window parameters before inflating, so show can then
 * place and add the view, and hide removes it. The added flag blocks a second add until the view
 * is detached from its window. Touch handling moves the window by each move's raw delta, and a
 * quick tap toggles the content's visibility.
 */
package io.busniess.va.beauty;

import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.lody.virtual.client.core.VirtualCore;

import app.util.LogUtil;

import io.busniess.va.R;

// 浮窗View
public class MyFloatView extends LinearLayout implements View.OnClickListener {
    public String TAG = "LineMYFloatView===";
    public WindowManager windowManager;
    public WindowManager.LayoutParams params;
    public LinearLayout content;
    /**
     * Set before addView and cleared when adding throws or when the view leaves its window, so
     * show adds the view at most once per attachment.
     */
    public boolean added = false;

    public MyFloatView(Context context) {
        this(context, (WindowManager) context.getSystemService(Context.WINDOW_SERVICE));
    }

    public MyFloatView(Context context, WindowManager windowManager) {
        super(context);
        this.windowManager = windowManager;
        this.initLayoutParams();
        this.inflateLayout();
        this.setupContext(context);
        this.onInit();
    }

    private void initLayoutParams() {
        this.params = new WindowManager.LayoutParams();
        // The overlay type is picked by API level: releases above N_MR1 (API 25) get the
        // application overlay type, and older ones get the phone type.
        this.params.type = Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1 ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE;
        this.params.format = PixelFormat.TRANSLUCENT;
        // Not focusable, so key input and focus stay with the window beneath.
        this.params.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        // Top-left gravity makes params.x and params.y offsets from the screen's top-left corner,
        // and the drag code depends on that.
        this.params.gravity = Gravity.LEFT | Gravity.TOP;
        this.params.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        this.params.alpha = 1.0F;
    }

    private void setupContext(Context context) {
    }

    private void onInit() {
    }

    private void inflateLayout() {

        // Inflates with the VirtualCore context, not the constructor's, and attaches the layout to
        // this view. content must be found here, before show or touch handling use it.
        LayoutInflater.from(VirtualCore.get().getContext()).inflate(R.layout.layout_float_my, this, true);
        content = findViewById(R.id.ll_my_float);
    }

    /**
     * Returns the display height in pixels, or -1 when no window manager is available.
     */
    public static int getWinY() {
        WindowManager manager = (WindowManager) VirtualCore.get().getContext().getSystemService(Context.WINDOW_SERVICE);
        if (manager == null) {
            return -1;
        } else {
            Point size = new Point();
            manager.getDefaultDisplay().getSize(size);
            return size.y;
        }
    }

    public void show() {
        if (this.added) {
            return;
        }
        // Adds the view only when it has no parent, that is, when it is not already in a window.
        if (this.getParent() == null) {
            onBeforeShow();
            content.setVisibility(VISIBLE);
            this.params.width = LayoutParams.WRAP_CONTENT;
            this.params.height = LayoutParams.WRAP_CONTENT;
            this.params.x = 0;
            // height is WRAP_CONTENT (-2), so y is about a quarter of the screen height: with 2000
            // px, (2000 + 2) / 4 = 500. A -1 from getWinY gives (-1 + 2) / 4 = 0.
            this.params.y = (getWinY() - this.params.height) / 4;
            try {
                // The flag is set before the call and rolled back in the catch if addView throws.
                added = true;
                this.windowManager.addView(this, this.params);
            } catch (Exception ee) {
                ee.printStackTrace();
                added = false;
            }
        }
    }

    public void hide() {
        this.onHide();
        // Removes the view only while it has a parent. added is cleared later by
        // onDetachedFromWindow, not here.
        if (this.getParent() != null) {
            try {
                this.windowManager.removeView(this);
            } catch (Exception ee) {
                ee.printStackTrace();
            }
        }
    }

    @Override
    public void onClick(View view) {
    }

    public void onBeforeShow() {
    }

    private void onExpand() {
    }

    private void onCollapse() {
    }

    private void onHide() {
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Resets the guard so a later show can add the view again.
        added = false;

    }

    /**
     * Last raw screen position seen, used to turn each move into a delta.
     */
    public int lastRawX, lastRawY;
    /**
     * Holds the press start time after ACTION_DOWN, then is overwritten with the press duration on
     * ACTION_UP.
     */
    public long downTime;

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downTime = System.currentTimeMillis();
                lastRawX = (int) event.getRawX();
                lastRawY = (int) event.getRawY();
                LogUtil.debug("onTouchEvent", "我被点击了：x = " + lastRawX + "，y = " + lastRawY);
                break;
            case MotionEvent.ACTION_UP:
                downTime = System.currentTimeMillis() - downTime;
                // a short press toggles the content instead of ending a drag
                if (downTime < 150) {
                    // Toggles between VISIBLE and INVISIBLE, so the content keeps its layout space
                    // and the view stays in the window.
                    if (content.getVisibility() == View.INVISIBLE) {
                        content.setVisibility(View.VISIBLE);
                        onExpand();
                    } else {
                        content.setVisibility(View.INVISIBLE);
                        onCollapse();
                    }
                    return false;
                }
                // After a press of 150 ms or longer, the current params are applied once more.
                windowManager.updateViewLayout(this, params);
                break;
            case MotionEvent.ACTION_MOVE:
                // Raw coordinates are screen based, so the delta moves the window directly: a move
                // from 100 to 130 adds 30 to params.x.
                params.x += (int) event.getRawX() - lastRawX;
                params.y += (int) event.getRawY() - lastRawY;
                // Stores the new point so the next move adds only its own delta.
                lastRawX = (int) event.getRawX();
                lastRawY = (int) event.getRawY();
                windowManager.updateViewLayout(this, params);
                break;
        }
        return false;
    }
}
