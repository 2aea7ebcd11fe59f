/*
 * initView fills the title and account id and routes four views to onClick. Logout goes through
 * LoginVm. When logoutLiveData emits, the local account state is cleared, a login broadcast goes
 * out and the screen closes.
 */
package com.alvevel.usercommon.ui

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import app.constant.AppConstants
import app.core.AppHelper
import app.util.KvStore
import app.util.UserStore
import app.util.setDarkTextTheme
import com.alvevel.usercommon.R
import com.alvevel.usercommon.vm.LoginVm
import com.misatia.scommon.base.BaseActivity

/**
 * Account settings: the account id, my orders, help, and log out.
 */
class SettingActivity : BaseActivity<LoginVm>(), View.OnClickListener {

    override fun getLayoutId() = R.layout.activity_setting

    override fun initView() {
        setDarkTextTheme(this, AppHelper.getColor(R.color.white))
        findViewById<TextView>(R.id.tv_title).text = "设置"
        findViewById<TextView>(R.id.tv_account).text = "账号ID：" + KvStore.getString("user.uid")
        setOnClickListeners(this, findViewById(R.id.im_back), findViewById(R.id.ll_order),
            findViewById(R.id.ll_help), findViewById(R.id.tv_logout))
    }

    override fun initEvent() {
        // Runs for each value logoutLiveData emits while the screen is at least started; the value
        // itself is not read.
        viewModel.logoutLiveData.observe(this, Observer {
            UserStore.clearUser()
            UserStore.saveLogin("0")
            // Local state is cleared before the broadcast, so receivers of bdLogin already find
            // the user cleared and the token empty.
            KvStore.putString("user.token", "")
            AppHelper.sendBroadcastAction(AppConstants.bdLogin)
            finish()
        })
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.im_back -> finish()
            R.id.ll_order -> startActivity(Intent(this, OrderActivity::class.java))
            R.id.ll_help -> startActivity(Intent(this, HelpActivity::class.java))
            // Logout only starts here; the cleanup happens in the observer in initEvent.
            R.id.tv_logout -> viewModel.doLogout()
        }
    }
}
