/*
 * Caps a scroll view's height at a size read from layout attributes; content shorter than the cap
 * keeps its own height, while longer content scrolls. The cap is read once at construction and
 * applied on every measure pass.
 */
package com.alvevel.usercommon.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ScrollView
import app.util.LogUtil
import com.alvevel.usercommon.R
import kotlin.jvm.JvmOverloads

class MaxHeightScrollView @JvmOverloads
constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ScrollView(context, attrs, defStyleAttr) {
    private var mMaxHeight: Int = 0

    init {
        val typedArray = this.context?.obtainStyledAttributes(attrs, R.styleable.MaxHeightScrollView)
        typedArray?.run {
            // A missing attribute yields 0, which onMeasure treats as no cap.
            mMaxHeight = getDimensionPixelOffset(R.styleable.MaxHeightScrollView_maxHeight, 0)
            recycle()
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var heightMeasureSpec = heightMeasureSpec
        LogUtil.debug(TAG, "mMaxHeight = $mMaxHeight")
        if (mMaxHeight > 0) {
            // Replaces the parent's spec outright: a 300px cap under a parent offering EXACTLY
            // 500px measures against at most 300px.
            heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(mMaxHeight, View.MeasureSpec.AT_MOST)
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
    }

    companion object {
        const val TAG = "MaxHeightScrollView"
    }
}
