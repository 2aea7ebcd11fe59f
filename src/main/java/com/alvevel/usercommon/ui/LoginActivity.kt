/*
 * Login screen that takes a mobile number and an SMS code. It asks the view model for a code and,
 * when the view model reports back, starts a 30‑second resend countdown and enables the login
 * button. Login checks both fields and the agreement checkbox, then calls bindMobile. When the
 * login result arrives, it stores a login flag and closes the screen. All views are fetched
 * through a lazily built id cache, and the countdown is cancelled in onDestroy.
 */
package com.alvevel.usercommon.ui

import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.text.TextUtils
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import app.constant.AppConstants
import app.core.AppHelper
import app.util.SystemUtil
import app.util.UserStore
import app.util.setDarkTextTheme
import app.util.showToast
import com.alvevel.usercommon.R
import com.alvevel.usercommon.entity.LoginResp
import com.alvevel.usercommon.vm.LoginVm
import com.misatia.scommon.base.BaseActivity

class LoginActivity : BaseActivity<LoginVm>(), View.OnClickListener {
    /**
     * Creates the cache on first use. A cached view is returned directly; otherwise findViewById
     * runs and its result is stored. A null result is stored too, but it reads as a miss, so it is
     * looked up again on the next call.
     */
    override fun findCachedView(viewId: Int): View? {
        val cache = viewCache ?: HashMap<Int, View?>().also {
            viewCache = it
        }
        var result = cache[viewId]
        if(result == null){
            result = findViewById(viewId)
            cache[viewId] = result
        }
        return result
    }

    override fun clearViewCache() {
        viewCache?.clear()
    }

    /**
     * Cancels any running countdown first, so repeated code requests never leave two timers
     * writing to the same label.
     */
    private fun startTimer() {
        timer?.cancel()
        // Counts 30000 ms in 1000 ms steps. onTick shows whole seconds by integer division, so
        // 29999 ms left shows 29.
        timer = CodeCountDownTimer(30000L, 1000)
        timer?.start()
    }

    var timer : CodeCountDownTimer? = null
    inner class CodeCountDownTimer(millisInFuture: Long, countDownInterval: Long) : CountDownTimer(millisInFuture,countDownInterval) {
        /**
         * Restores the normal colour and makes the label clickable again, so a new code can be
         * requested.
         */
        override fun onFinish() {
            (findCachedView(R.id.tv_code) as TextView?)?.let {
                it.setTextColor(it.resources.getColor(R.color.main_text))
                it.text = "重新获取"
                it.isClickable = true
            }
        }

        override fun onTick(millisUntilFinished: Long) {
            (findCachedView(R.id.tv_code) as TextView?)?.let {
                // Keeps the label unclickable while counting, so requestCode cannot run in the
                // middle of a countdown.
                it.isClickable = false
                it.setTextColor(it.resources.getColor(R.color.color_bb))
                it.text = (millisUntilFinished / 1000L).toString()
            }
        }
    }

    private fun cancelTimer(){
        timer?.cancel()
    }
    private fun requestCode() {
        val mobile = (findCachedView(R.id.et_mobile) as EditText?)?.text.toString().trim { it <= ' ' }
        if(TextUtils.isEmpty(mobile)){
            showToast("请输入手机号")
            return
        }
        // Moves focus to the code field, so the user can type the code as soon as it arrives.
        findCachedView(R.id.et_code)?.requestFocus()
        viewModel.getSMS(mobile)
    }

    /**
     * Checks the mobile number, then the code, then the agreement checkbox. The first failing
     * check shows its toast and returns, so bindMobile runs only when all three pass.
     */
    private fun login() {
        val mobile = (findCachedView(R.id.et_mobile) as EditText?)?.text.toString().trim { it <= ' ' }
        val code = (findCachedView(R.id.et_code) as EditText?)?.text.toString().trim { it <= ' ' }
        if(TextUtils.isEmpty(mobile)){
            showToast("请输入手机号")
            return
        } else if(TextUtils.isEmpty(code)){
            showToast("请输入验证码")
            return
        } else if(!(findCachedView(R.id.cb) as CheckBox).isChecked){
            showToast("请同意用户隐私协议")
            return
        }
        viewModel.bindMobile(mobile, code)
    }
    private var viewCache: HashMap<Int, View?>? = null

    override fun initData() {
        super.initData()
        // Registers this activity as the listener for the five clickable views; onClick dispatches
        // on the view id.
        setClickListeners(
                findCachedView(R.id.im_back) as ImageView,
                findCachedView(R.id.tv_code) as TextView,
                findCachedView(R.id.tv_login) as TextView,
                findCachedView(R.id.tv_protocal) as TextView,
                findCachedView(R.id.tv_user) as TextView
        )
        (findCachedView(R.id.tv_temp) as TextView?)?.text = "欢迎登录" + SystemUtil.getAppName(this)

    }

    override fun initView() {

        setDarkTextTheme(this, AppHelper.instance.getColor(R.color.white))
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_login
    }

    override fun initEvent() {
        // The countdown and the enabled login button start only when the SMS request reports back,
        // not when the button is tapped.
        viewModel.smsLiveData.observe(this, Observer<LoginResp.Login> {
            startTimer()
            findCachedView(R.id.tv_login)?.isEnabled = true
        })
        viewModel.loginLiveData.observe(this, Observer<LoginResp.Login> {
            // Saves the login flag before finishing, so it is stored by the time this screen
            // closes.
            UserStore.instance.saveLogin("1")
            finish()
        })


    }

    override fun onClick(view: View) {
        when(view.id){
            R.id.im_back->{
                finish()
            }
            R.id.tv_code->{
                requestCode()
            }
            R.id.tv_login->{
                login()
            }
            R.id.tv_login->{
                login()
            }
            R.id.tv_protocal->{
                openH5(AppConstants.privacyPolicyUrl)
            }
            R.id.tv_user->{
                openH5(AppConstants.userDealUrl)
            }
        }

    }

    private fun setClickListeners(vararg views: View) {
        for (view in views) {
            view.setOnClickListener(this)
        }
    }

    private fun openH5(url: String) {
        // H5Activity receives the page address under the "url" key of the extras bundle.
        val data = Bundle()
        data.putString("url", url)
        val intent = Intent(this, H5Activity::class.java)
        intent.putExtras(data)
        startActivity(intent)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the countdown, so its callbacks no longer update the label after the activity is
        // destroyed.
        cancelTimer()
    }
}
