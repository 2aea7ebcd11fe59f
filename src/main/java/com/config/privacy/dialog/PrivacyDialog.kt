/*
 * Builds the agreement text with two clickable phrases that open H5Activity on their URLs, then
 * waits for agree or refuse. The dialog cannot be dismissed any other way.
 */
package com.config.privacy.dialog

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import app.constant.AppConstants
import app.util.KvStore
import com.alvevel.usercommon.ui.H5Activity
import io.busniess.va.R

/**
 * The privacy agreement: agreeing stores "app.privacy" = "0", so it is not asked again. Without a
 * callback, refusing only closes it.
 */
class PrivacyDialog(private val activity: Activity) : Dialog(activity) {

    interface Callback {
        fun onAgree()
        fun onRefuse()
    }

    private var callback: Callback? = null

    init {
        setContentView(R.layout.dialog_privacy)
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        val content = findViewById<TextView>(R.id.tv_privacy_content)
        val text = activity.getString(R.string.str_privacy_content)
        val spannable = SpannableString(text)
        link(spannable, text, activity.getString(R.string.str_user_deal), AppConstants.userDealUrl)
        link(spannable, text, activity.getString(R.string.str_privacy_policy), AppConstants.privacyPolicyUrl)
        content.text = spannable
        // LinkMovementMethod makes the TextView pass taps to the ClickableSpans; without it, the
        // phrases would not respond.
        content.movementMethod = LinkMovementMethod.getInstance()
        findViewById<View>(R.id.tv_agree).setOnClickListener {
            // The flag is stored before dismissing and calling back, so onAgree already finds it
            // set.
            KvStore.putString("app.privacy", "0")
            dismiss()
            callback?.onAgree()
        }
        findViewById<View>(R.id.tv_refuse).setOnClickListener {
            dismiss()
            callback?.onRefuse()
        }
    }

    private fun link(spannable: SpannableString, text: String, title: String, url: String) {
        // Only the first occurrence of the phrase becomes a link, and a phrase not found in the
        // text adds no link. For example, a 6-character phrase starting at index 10 is linked over
        // 10 to 16.
        val start = text.indexOf(title)
        if (start < 0) {
            return
        }
        spannable.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                // Each tap starts a new H5Activity carrying the url extra.
                activity.startActivity(Intent(activity, H5Activity::class.java).putExtra("url", url))
            }
        }, start, start + title.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }

    /**
     * Until a callback is set, taps only store the flag and dismiss.
     */
    fun setCallback(callback: Callback) {
        this.callback = callback
    }
}
