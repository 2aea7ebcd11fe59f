/*
 * Displays the web page named by the intent's "url" extra, showing the page title in the header
 * and load progress on a CoolIndicator. pageClient tracks state across WebView callbacks.
 * onPageStarted records currentUrl, hides the error panel and clears isError. onReceivedError sets
 * isError for a failed main page, and onPageFinished reads it to choose whether the WebView is
 * shown. The reload button retries the page, and the back key steps through web history before
 * leaving the screen.
 */
package com.alvevel.usercommon.ui

import android.graphics.Bitmap
import android.net.http.SslError
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.coolindicator.sdk.CoolIndicator
import app.core.AppHelper
import app.util.setDarkTextTheme
import com.alvevel.usercommon.R
import com.alvevel.usercommon.view.ScrollWebView
import com.misatia.scommon.base.BaseActivity
import com.misatia.scommon.base.NoViewModel

class H5Activity : BaseActivity<NoViewModel>(), View.OnClickListener {
    var url: String? = null
    /**
     * Holds the URL of the most recent page start. shouldOverrideUrlLoading compares new requests
     * against it.
     */
    private var currentUrl: String? = null
    /**
     * This flag is set only by a main-frame error and cleared at each page start. It lets
     * onPageFinished, which runs even after a failure, keep the WebView hidden.
     */
    var isError = false

    var pageClient = object : WebViewClient() {

        override fun onPageFinished(view: WebView, url: String) {
            super.onPageFinished(view, url)

            if (isError) {
                findViewById<ScrollWebView>(R.id.webview)?.visibility = View.INVISIBLE
            } else {
                findViewById<ScrollWebView>(R.id.webview)?.visibility = View.VISIBLE
            }

            // Stops the progress indicator for both successful and failed loads.
            findViewById<CoolIndicator>(R.id.indicator).complete()
        }

        override fun onPageStarted(view: WebView, url: String, bitmap: Bitmap?) {
            super.onPageStarted(view, url, bitmap)
            Log.w("==", "start.url=$url")

            currentUrl = url
            findViewById<CoolIndicator>(R.id.indicator)?.start()


            // Hiding the error panel here means a reload after a failure clears it as soon as the
            // new load begins.
            findViewById<LinearLayout>(R.id.layout_error)?.visibility = View.INVISIBLE
            isError = false
        }

        override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
            super.onReceivedError(view, request, error)
            // A failed image or script leaves the page shown; only a failed page shows the error
            // panel.
            if (!request.isForMainFrame) return
            isError = true
            findViewById<ScrollWebView>(R.id.webview)?.visibility = View.INVISIBLE
            findViewById<LinearLayout>(R.id.layout_error)?.visibility = View.VISIBLE
        }

        override fun onReceivedHttpError(view: WebView, request: WebResourceRequest, errorResponse: WebResourceResponse) {
            super.onReceivedHttpError(view, request, errorResponse)
        }

        // Pages with an invalid certificate are not loaded
        override fun onReceivedSslError(view: WebView, handler: SslErrorHandler, error: SslError) {
            // Cancelling the handler stops the load, so such pages never display.
            handler.cancel()
        }

        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            // && binds tighter than ||. The URL is loaded here in this same WebView when it equals
            // currentUrl, for example currentUrl "a" and url "a". It is also loaded here when it
            // contains either token script name, whatever currentUrl is.
            if (currentUrl != null && currentUrl == url || url.contains("token_zl.php") || url.contains("token_ucenter.php")) {
                Log.d("html", "url===$url")
                view.loadUrl(url)
                return true
            }
            // Any other URL gets the default WebViewClient handling.
            return super.shouldOverrideUrlLoading(view, url)
        }

    }
    override fun initView() {
        setDarkTextTheme(this, AppHelper.getColor(R.color.white))

        findViewById<TextView>(R.id.tv_title)?.text = "Loading..."
        findViewById<CoolIndicator>(R.id.indicator)?.setMax(100)
        val bundle = intent.extras
        // The default URL applies only when an extras bundle exists but has no "url" entry. With
        // no extras at all, url stays null.
        url = bundle?.getString("url", "http://www.baidu.com")

        val settings = findViewById<ScrollWebView>(R.id.webview)?.settings

        settings?.setJavaScriptEnabled(true)

        // Lets page scripts open new windows without a user gesture.
        settings?.setJavaScriptCanOpenWindowsAutomatically(true)
        findViewById<ScrollWebView>(R.id.webview)?.loadUrl(url!!)

        findViewById<ScrollWebView>(R.id.webview)?.setWebViewClient(pageClient)

        findViewById<ScrollWebView>(R.id.webview)?.setWebChromeClient(object : WebChromeClient() {
            // The page's own title replaces the "Loading..." placeholder once it arrives.
            override fun onReceivedTitle(view: WebView, title: String) {
                super.onReceivedTitle(view, title)
                findViewById<TextView>(R.id.tv_title)?.text = title
            }
        })
        setClickListeners(findViewById<ImageView>(R.id.im_back), findViewById<Button>(R.id.button_reload))
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.im_back ->
                finish()

            R.id.button_reload ->
                findViewById<ScrollWebView>(R.id.webview)?.reload()
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Back first goes to the previous page in the WebView. Only when there is no history does
        // the default handling run and close the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK && findViewById<ScrollWebView>(R.id.webview)!!.canGoBack()) {
            findViewById<ScrollWebView>(R.id.webview)?.goBack()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_h5
    }

    private fun setClickListeners(vararg views: View) {
        for (view in views) {
            view.setOnClickListener(this)
        }
    }

    override fun initEvent() {
    }
}
