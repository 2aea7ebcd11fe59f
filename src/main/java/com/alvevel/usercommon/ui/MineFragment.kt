/*
 * Shows the user's score, batch and section on a profile screen, and sends taps to the settings,
 * payment, service, feedback and about screens. Each resume blanks the fields and asks the view
 * model for the switch state. When that state arrives it is kept in switchFlag and user data is
 * fetched, and the result or error then redraws the screen. A receiver on the host activity,
 * registered in initView and released in onDestroy, fetches again when the login action is
 * broadcast.
 */
package com.alvevel.usercommon.ui

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.view.View
import androidx.lifecycle.Observer
import app.core.AppHelper
import app.util.KvStore
import app.util.UserStore
import com.alvevel.usercommon.R
import com.alvevel.usercommon.vm.UserVm
import com.misatia.scommon.base.BaseFragment
import com.misatia.scommon.entity.UserResp
import kotlinx.android.synthetic.main.fragment_mine.*

class MineFragment : BaseFragment<UserVm>(), View.OnClickListener {
    private var receiver: BroadcastReceiver? = null
    // Starts as "0", so until the switch state arrives showUserInfo shows the stored ID with name
    // and avatar disabled.
    private var switchFlag = "0"

    override fun getLayoutId() = R.layout.fragment_mine

    override fun initData() {
    }

    override fun initView() {
        setOnClickListeners(this, im_pay, im_head, tv_login_name, ll_yx, ll_kf, ll_fk, ll_gy)
        registerReceiver()
    }

    override fun initEvent() {
        vm.user.observe(viewLifecycleOwner, Observer { user ->
            showUserInfo(user)
        })
        // On any error the stored user is cleared and placeholders are shown, so no stale details
        // stay on screen.
        vm.errorMessage.observe(viewLifecycleOwner, Observer {
            UserStore.clearUser()
            showUserInfo(null)
        })
        // User data is fetched only after switchFlag is updated, so showUserInfo uses the new
        // flag.
        vm.switchState.observe(viewLifecycleOwner, Observer {
            switchFlag = it
            vm.fetchUserData()
        })
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.tv_login_name, R.id.im_head -> {
                // Settings and payment open only when UserStore.checkBindMobile passes for the
                // host activity.
                if (UserStore.checkBindMobile(activity)) {
                    val host = requireActivity()
                    host.startActivity(Intent(host, SettingActivity::class.java))
                }
            }
            R.id.im_pay -> {
                if (UserStore.checkBindMobile(activity)) {
                    val host = requireActivity()
                    host.startActivity(Intent(host, OfcPayActivity::class.java))
                }
            }
            R.id.ll_yx -> {
                // this entry has no action
            }
            R.id.ll_kf -> {
                val host = requireActivity()
                host.startActivity(Intent(host, ActivityServiceWx::class.java))
            }
            R.id.ll_fk -> {
                val host = requireActivity()
                host.startActivity(Intent(host, FeedbackActivity::class.java))
            }
            R.id.ll_gy -> {
                val host = requireActivity()
                host.startActivity(Intent(host, AboutActivity::class.java))
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        receiver?.also {
            activity?.unregisterReceiver(it)
        }
    }

    override fun onResume() {
        super.onResume()
        reloadUser()
    }

    private fun showUserInfo(user: UserResp.User?) {
        // Returns when the layout's views can't be found, for example when the receiver fires
        // while no view exists.
        if (tv_login_name == null) {
            return
        }
        if (user != null) {
            tv_mine_score?.text = user.score
            tv_mine_pc?.text = user.batch
            tv_mine_section?.text = user.section
        } else {
            tv_mine_score?.text = "--"
            tv_mine_pc?.text = "--"
            tv_mine_section?.text = "--"
        }
        updateLoginStatus()
        val login = UserStore.login
        // With switchFlag "1" and login "0", the login text shows and both controls are enabled.
        // With switchFlag "1" and login "1", the ID shows and both are enabled. With switchFlag
        // "0", the ID shows and both are disabled.
        if ("1" == switchFlag && "1" != login) {
            tv_login_name?.text = getString(R.string.login_text)
            tv_login_status?.visibility = View.GONE
            tv_login_name.isEnabled = true
            im_head.isEnabled = true
        } else {
            tv_login_name?.text = "ID：" + KvStore.getString("user.uid")
            tv_login_status?.visibility = View.VISIBLE
            tv_login_name.isEnabled = "1" == switchFlag
            im_head.isEnabled = "1" == switchFlag
        }
    }

    private fun updateLoginStatus() {
        tv_login_status?.text = AppHelper.emptyToDash(KvStore.getString("user.level_txt"))
    }

    private fun reloadUser() {
        // Placeholders are drawn before the switch request, so old values aren't shown while it
        // loads.
        showUserInfo(null)
        vm.fetchSwitch()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    //注册登陆订阅
    private fun registerReceiver() {
        // A recreated view registers anew, so the receiver of the earlier view is released first.
        receiver?.also { activity?.unregisterReceiver(it) }
        receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                vm.fetchUserData()
            }
        }
        val filter = IntentFilter()
        // Only this custom action triggers a refresh of the user data.
        filter.addAction("action_broadcast_bd_login")
        activity?.registerReceiver(receiver, filter)
    }
}
