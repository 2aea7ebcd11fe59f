/*
 * Shows the about screen with its title and fixed version text. The back icon closes it, and each
 * of the two protocol rows opens H5Activity with its matching web address in the "url" extra.
 */
package com.alvevel.usercommon.ui

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.core.AppHelper
import app.constant.AppConstants
import app.util.setDarkTextTheme
import com.alvevel.usercommon.R
import com.misatia.scommon.base.BaseActivity
import com.misatia.scommon.base.NoViewModel

class AboutActivity : BaseActivity<NoViewModel>(), View.OnClickListener {
    /**
     * Sends the clicks of every given view to this activity's onClick.
     */
    private fun setClickListeners(vararg views: View) {
        for (view in views) {
            view.setOnClickListener(this)
        }
    }

    override fun initView() {
        setDarkTextTheme(this, AppHelper.instance.getColor(R.color.white))
        // The safe call skips the text when the layout lacks this view.
        findViewById<TextView>(R.id.tv_title)?.text = "关于我们"
        findViewById<TextView>(R.id.tv_version)?.text = "v0.0.5"
        val imBack = findViewById<ImageView>(R.id.im_back)
        val llUserProtocol = findViewById<LinearLayout>(R.id.ll_user_protocol)
        val llPrivacyProtocol = findViewById<LinearLayout>(R.id.ll_privacy_protocol)
        setClickListeners(imBack, llUserProtocol, llPrivacyProtocol)
    }

    override fun initEvent() {
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_about
    }

    override fun onClick(view: View) {
        val bundle = Bundle()
        when (view.id) {
            R.id.im_back -> {
                finish()
                // Returning here keeps the back tap from reaching the H5Activity launch below.
                return
            }
            R.id.ll_user_protocol -> bundle.putString("url", AppConstants.userDealUrl)
            R.id.ll_privacy_protocol -> bundle.putString("url", AppConstants.privacyPolicyUrl)
        }
        // Only the two protocol rows reach this point, each with its own url in the bundle.
        val intent = Intent(this, H5Activity::class.java)
        intent.putExtras(bundle)
        startActivity(intent)
    }
}
