/*
 * Shows a help screen whose content comes entirely from activity_help. It applies setDarkTextTheme
 * with white, sets a fixed title, and closes when the back image is tapped.
 */
package com.alvevel.usercommon.ui

import android.widget.ImageView
import android.widget.TextView
import app.core.AppHelper
import app.util.setDarkTextTheme
import com.alvevel.usercommon.R
import com.misatia.scommon.base.BaseActivity
import com.misatia.scommon.base.NoViewModel

class HelpActivity: BaseActivity<NoViewModel>(){
    override fun initView() {

        setDarkTextTheme(this,AppHelper.getColor(R.color.white))

        findViewById<TextView>(R.id.tv_title)?.text="常见问题"

        findViewById<ImageView>(R.id.im_back)?.setOnClickListener {
            finish()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_help
    }

    override fun initEvent() {

    }
}
