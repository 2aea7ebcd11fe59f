package com.alvevel.usercommon.view

import android.content.Context
import android.util.AttributeSet
import android.webkit.WebView

/**
 * The web view of the H5 screen.
 */
class ScrollWebView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : WebView(context, attrs, defStyleAttr)
