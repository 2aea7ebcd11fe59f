/*
 * Hosts a two-page view pager switched by a radio group, and reacts to app broadcasts that reload
 * user data, post an event or jump to the second tab. On first launch it reads the OAID, stores it
 * and posts event "1" through the view model. It observes update info from the view model and
 * shows a reusable update dialog. Confirming the dialog requests storage permission, then starts a
 * download whose progress callback drives the dialog. Both the receiver and the fragment list are
 * set up in initView, and the receiver is released in onDestroy.
 */
package com.alvevel.usercommon.ui

import android.Manifest
import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.StrictMode
import android.text.TextUtils
import android.widget.RadioGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import app.constant.AppConstants
import app.core.AppHelper
import app.util.KvStore
import app.util.LogUtil
import app.util.setWhiteTextTheme
import app.util.showToast
import player.callback.PlayerCallback
import app.module.common.ui.PermissionHelper
import app.module.common.ui.UpdateDialog
import com.yanzhenjie.permission.AndPermission
import com.bun.miitmdid.core.MdidSdkHelper
import com.bun.miitmdid.interfaces.IIdentifierListener
import com.bun.miitmdid.interfaces.IdSupplier
import com.alvevel.usercommon.R
import com.alvevel.usercommon.entity.UpdateEntity
import com.alvevel.usercommon.manager.UpdateManager
import com.alvevel.usercommon.view.MyViewPagerAdapter
import com.alvevel.usercommon.vm.MainVm
import com.misatia.scommon.base.BaseActivity
import com.misatia.scommon.utils.catching
import kotlinx.android.synthetic.main.activity_main.*

class MainActivity : BaseActivity<MainVm>(), RadioGroup.OnCheckedChangeListener, PermissionHelper.Callback {

    /** 广播接收者  */
    private var loginReceiver: BroadcastReceiver? = null
    private val homeFragment by lazy {
        MineFragment()
    }
    private val mineFragment by lazy {
        MineFragment()
    }
    // Page order matters: index 0 and 1 here are the positions onCheckedChanged selects for
    // rb_home and rb_mine.
    private val fragmentList by lazy {
        arrayListOf<Fragment>()
    }
    private val pagerAdapter by lazy {
        MyViewPagerAdapter(supportFragmentManager, fragmentList)
    }
    private var updateDialog: UpdateDialog? = null

    override fun getLayoutId(): Int {
        // Installs a VM policy with no detections enabled, each time the layout id is requested.
        val policy = StrictMode.VmPolicy.Builder()
            .build()

        StrictMode.setVmPolicy(policy)
        return R.layout.activity_main
    }


    // Time of the last back press that showed the exit hint; 0 means none yet.
    private var lastBackPressTime: Long = 0

    /**
     * 依次添加两个fragment
     */
    private fun addFragments() {
        fragmentList.add(homeFragment)
        fragmentList.add(mineFragment)
    }
    private fun loadUserInfo() {
        viewModel.fetchUserData()

    }
    private fun initOaid() {
        //OAID
        MdidSdkHelper.InitSdk(applicationContext, true, object: IIdentifierListener {
            // Stores the OAID only when a supplier is given, but posts event "1" in either case;
            // catching keeps an exception from the post out of the SDK callback.
            override fun OnSupport(supported: Boolean, supplier: IdSupplier?) {
                supplier?.let {
                    KvStore.instance.putString("OAID", it.oaid)
                }
                catching {
                    fetchWithParam("1")
                }
            }


        })
    }
    @SuppressLint("NewApi")
    private fun saveFirstOaid() {
        //第一次OAID
        if (TextUtils.isEmpty(KvStore.instance.getString("first_oaid"))) {
            // The marker is written before the SDK call, so later launches skip OAID setup while
            // the stored value remains, even if the callback never fires.
            KvStore.instance.putString("first_oaid", "first_oaid")
            initOaid()
        }
    }

    override fun initEvent() {
        viewModel.postResult.observe(this, {
        })

        viewModel.user.observe(this, {
        })

        // A dialog is shown only for a non-null entity whose update flag is non-zero and whose url
        // is non-empty; update 0 means nothing to show.
        viewModel.updateInfo.observe(this) {
            LogUtil.debug(tag, "updateEntity = $it")
            if (it != null) {
                if (it.update != 0 && !TextUtils.isEmpty(it.url)) {
                    showUpdateDialog(it)
                }
            }
        }
    }

    override fun initData() {
        super.initData()
        // Runs after the base setup, then requests update info, whose result arrives through the
        // updateInfo observer.
        saveFirstOaid()
        viewModel.fetchUpdateInfo()
    }

    private fun fetchWithParam(eventName:String) {
        viewModel.postBd(this, eventName)
    }

    override fun initView() {
        setWhiteTextTheme(this, AppHelper.instance.getColor(R.color.main_top))
        // Fragments must be in the list before the adapter is attached; a limit of 2 keeps both
        // pages alive when switching.
        addFragments()
        vp_main?.adapter = pagerAdapter
        vp_main?.offscreenPageLimit = 2
        PermissionHelper.callbacks.register(this, this)
        rg_control?.setOnCheckedChangeListener(this)
        registerReceiver()
    }
    private fun registerReceiver() {
        loginReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                // Branches are tested in order, so an action containing several of these constants
                // takes the first match.
                if (intent.action!!.contains(AppConstants.bdLogin)) {
                    loadUserInfo()
                } else if (intent.action!!.contains(AppConstants.bdBaidu)) {
                    fetchWithParam("2")
                } else if (intent.action!!.contains(AppConstants.bdMine)){
                   selectMineTab()
                }
            }
        }
        val filter = IntentFilter()
        filter.addAction("action_broadcast_bd_mine")
        filter.addAction("action_broadcast_bd_login")
        filter.addAction("action_broadcast_bd_baidu")
        // The receiver is kept in a field so onDestroy can unregister it.
        registerReceiver(loginReceiver, filter)
    }

    fun selectMineTab() {
        rb_mine?.performClick()
    }



    override fun onBackPressed() {
        // Example: a press at time 10000 shows the hint; a second press at 11500 is 1500 ms later,
        // not over 2000, so the app finishes and exits the process.
        if (System.currentTimeMillis() - lastBackPressTime > 2000) {
            Toast.makeText(applicationContext, "再按一次退出程序", Toast.LENGTH_SHORT).show()
            lastBackPressTime = System.currentTimeMillis()
        } else {
            this.finish()
            System.exit(0)
        }
    }

    override fun onCheckedChanged(radioGroup: RadioGroup, checkedId: Int) {
        vp_main?.setCurrentItem(
            when (checkedId) {
                R.id.rb_home -> 0
                // Any other id falls back to page 0; false switches pages without the scroll
                // animation.
                R.id.rb_mine -> 1
                else -> 0
            },
            false
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        // Guards against unregistering when initView never ran registerReceiver.
        if (null != loginReceiver) {
            unregisterReceiver(loginReceiver)
        }
    }

    override fun onEmpty() {

    }

    private fun showUpdateDialog(entity: UpdateEntity) {
        // The dialog is built once, so the flag from the first entity, update equal to 2, stays
        // fixed for later shows.
        if (updateDialog == null) {
            updateDialog =
                UpdateDialog(this, entity.update == 2)
        }
        updateDialog?.let { dialog ->
            if (!dialog.isShowing) {
                // The listener is replaced on each show, so it captures the current entity's url.
                dialog.setListener(object : UpdateDialog.Listener {
                    override fun onConfirm() {
                        AndPermission.with(this@MainActivity)
                            .runtime()
                            .permission(
                                Manifest.permission.WRITE_EXTERNAL_STORAGE
                            )
                            .onGranted {
                                // The download starts before the progress callback is set, then
                                // the dialog switches to its progress view.
                                UpdateManager.getInstance().download(this@MainActivity, entity.url)
                                dialog.showProgress()
                                UpdateManager.getInstance()
                                    .setCallback(object : PlayerCallback {
                                        override fun onStop() {
                                            updateDialog?.dismiss()
                                        }

                                        override fun onProgress(
                                            current: Long,
                                            total: Long
                                        ) {
                                            // Ignores progress once the dialog has been closed.
                                            if (!dialog.isShowing){
                                                return
                                            }
                                            // Float division, e.g. current 512 and total 2048 give
                                            // 51200 / 2048 = 25; a total of 0 does not throw.
                                            val percent = ((current * 100f) / total).toInt()
                                            dialog.setProgress(percent)
                                        }
                                    })
                            }.onDenied {
                                // 用户拒绝授权
                                if (AndPermission.hasAlwaysDeniedPermission(
                                        this@MainActivity,
                                        it
                                    )
                                ) {
                                    // A permanent denial gets a message telling the user to enable
                                    // storage in settings; otherwise a shorter notice.
                                    this@MainActivity.showToast(
                                        "此功能需要申请存储权限，请手动打开应用程序权限！"
                                    )
                                } else {
                                    this@MainActivity.showToast("此功能需要申请存储权限")
                                }

                            }.start()
                    }
                })

                dialog.setTitleAndContent(entity.title, entity.content)
                dialog.show()
            }

        }

    }
}
