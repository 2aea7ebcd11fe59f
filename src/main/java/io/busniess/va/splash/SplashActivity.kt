/*
 * Runs the launch flow: a fullscreen splash with a network check, then the privacy dialog, then a
 * wait for the virtual engine, then the floating-window prompt and login, ending in
 * BeautyHomeActivity. Agreeing in PrivacyDialog calls runSplashSequence, which ends in
 * startPermissionCheck. A stored privacy value of "0" skips straight to startPermissionCheck.
 * checkSplashPermissions picks either requestFloatPermission or requestLogin. Every path through
 * requestFloatPermission ends in requestLogin, either directly or through onResume using the
 * resumed flag. observeLogin opens home once tokenVm posts a login result.
 */
package io.busniess.va.splash

import android.Manifest
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.LinearLayout

import androidx.annotation.MainThread
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import app.core.AppHelper
import app.util.KvStore
import app.util.LogUtil
import com.app.common.util.NetworkUtil
import app.util.UserStore
import app.util.getTag
import app.util.showToast
import com.app.common.util.FloatSettings
import com.config.privacy.dialog.PrivacyDialog
import app.virtual.mvp.widget.UiUtils
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTSplashAd
import com.faceunity.ui.dialog.BaseDialogFragment
import com.fm.openinstall.OpenInstall
import com.fm.openinstall.listener.AppInstallAdapter
import com.fm.openinstall.model.AppData
import com.lody.virtual.client.core.VirtualCore
import com.alvevel.usercommon.entity.LoginResp
import com.alvevel.usercommon.vm.TokenVm
import com.floating.permission.compat.FloatingPermissionCompat
import io.busniess.va.R
import io.busniess.va.abs.ui.VActivity
import io.busniess.va.home.BeautyHomeActivity
import org.jdeferred.DoneCallback
import kotlin.system.exitProcess

class SplashActivity : VActivity() {

    var stopped = false
    // set while the floating-window permission page has been opened from the dialog
    var resumed = false
    /**
     * This is the minimum time spent in the engine step. If initVirtualCore takes 120 ms, the
     * Runnable sleeps 380 ms. If it takes 700 ms, it doesn't sleep.
     */
    private val splashDelayMs = 500L
    /**
     * Passed to loadSplashAd as the load timeout, in milliseconds.
     */
    private val adTimeoutMs = 3 * 1000

    /**
     * Scoped to this activity and created on first use in requestLogin or observeLogin.
     */
    private val tokenVm: TokenVm by lazy {
        ViewModelProvider(this)[TokenVm::class.java]
    }

    private val permissions = arrayOf(
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.READ_PHONE_STATE,
        Manifest.permission.CAMERA,
        Manifest.permission.RECORD_AUDIO
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        // The flags are set before super.onCreate and setContentView so the window is fullscreen
        // from its first layout.
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        // With no connection the flow stops after the toast. Nothing in this activity starts it
        // again.
        if(!NetworkUtil.isConnected(this@SplashActivity)) {
            showToast(this@SplashActivity, "请连接网络")
            return
        }
        showPrivacyDialog()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops any splash ad view still attached to the container.
        findViewById<LinearLayout?>(R.id.mSplashContainer)?.removeAllViews()
    }

    /**
     * The empty body swallows back presses, so the splash can't be left by pressing back.
     */
    override fun onBackPressed() {
        // prevent back on splash
    }

    override fun onResume() {
        super.onResume()
        // resumed is true only after onConfirm left to the permission page. It is cleared before
        // logging in so a later resume doesn't start another login. Login runs whether or not the
        // permission was granted.
        if (this.resumed) {
            this.resumed = false
            requestLogin()
        }
    }

    override fun onStop() {
        super.onStop()
        stopped = true
    }

    private fun showPrivacyDialog() {
        // Any stored value other than "0" shows the dialog. Refusing finishes the activity and
        // then ends the process.
        if ("0" != KvStore.getString("app.privacy")) {
            val privacyDlg = PrivacyDialog(this)
            privacyDlg.setCallback(object : PrivacyDialog.Callback {
                override fun onAgree() {
                    runSplashSequence()
                }

                override fun onRefuse() {
                    finish()
                    exitProcess(0)
                }
            })
            privacyDlg.show()
        } else {
            startPermissionCheck()
        }
    }

    fun runSplashSequence() {
        // The Runnable waits for the engine, then pads to splashDelayMs. The done callback
        // continues the flow only after that work completes.
        UiUtils.eventBus.`when`(Runnable {
            val start = System.currentTimeMillis()
            initVirtualCore()
            val elapsed = System.currentTimeMillis() - start
            val remaining = splashDelayMs - elapsed
            if (remaining > 0L) {
                UiUtils.sleepQuietly(remaining)
            }
        }).done(object : DoneCallback<Void?> {
            override fun onDone(v: Void?) {
                startPermissionCheck()
            }
        })
    }

    fun startPermissionCheck() {
        checkSplashPermissions()
    }

    private fun checkSplashPermissions() {
        // A valid level goes through the floating-window prompt first. Otherwise login starts at
        // once.
        if (UserStore.isLevelValid(this@SplashActivity)) {
            requestFloatPermission()
        } else {
            requestLogin()
        }
    }

    private fun initVirtualCore() {
        // waitForEngine is called only when the engine isn't launched yet.
        if (!VirtualCore.get().isEngineLaunched()) {
            VirtualCore.get().waitForEngine()
        }
    }

    private fun fetchInstallData() {
        OpenInstall.getInstall(object : AppInstallAdapter() {
            // Stores the install channel under "channel" before starting login.
            override fun onInstall(appData: AppData) {
                KvStore.putString("channel", appData.getChannel())
                LogUtil.info("OpenInstall", "getInstall : installData==== $appData")
                this@SplashActivity.requestLogin()
            }
        })
    }

    private fun requestLogin() {
        try {
            // The observer is attached before doLogin so the result is not missed. Any exception
            // is swallowed, leaving the splash on screen.
            this@SplashActivity.observeLogin()
            tokenVm.doLogin("", "")
        } catch (ignored: Exception) {

        }
    }

    private fun requestFloatPermission() {
        try {
            // A missing permission shows FloatConfirmDialog. A granted one goes straight to login.
            // Any exception is logged and also falls back to login.
            if (!FloatingPermissionCompat.get().hasPermission(this)) {
                val confirmDialog = FloatConfirmDialog.newInstance(
                    getString(R.string.str_float_content),
                    getString(R.string.str_float_open),
                    getString(R.string.str_float_open_not),
                    object : BaseDialogFragment.OnClickListener {
                        override fun onConfirm() {
                            // Set before leaving so onResume, on return from the permission page,
                            // continues with login.
                            this@SplashActivity.resumed = true
                            try {
                                FloatingPermissionCompat.get().request(this@SplashActivity)
                            } catch (e: Exception) {
                                FloatSettings.openSettings(this@SplashActivity)
                            }
                        }

                        override fun onCancel() {
                            // Declining continues with login immediately.
                            this@SplashActivity.resumed = false
                            requestLogin()
                        }
                    })
                confirmDialog.show(supportFragmentManager, "FloatPermissionDialog")
            } else {
                requestLogin()
            }
        } catch (e: Exception) {
            LogUtil.info(getTag(),"floatPermission===e:" + e.message)
            requestLogin()
        }
    }

    private fun observeLogin() {
        // Every change, including null, opens home without inspecting the value. Delivery is tied
        // to this activity's lifecycle.
        this@SplashActivity.tokenVm.loginResult.observe(this@SplashActivity, object : Observer<LoginResp.Login?> {
            override fun onChanged(t: LoginResp.Login?) {
                openHome()
            }
        })
    }

    private fun loadSplashAd() {
        // The ad is sized to the whole screen. Errors, timeouts, skip and time-over all end in
        // openHome.
        TTAdSdk.getAdManager().createAdNative(this@SplashActivity).loadSplashAd(
            AdSlot.Builder().setCodeId("887553345").setImageAcceptedSize(AppHelper.screenWidth, AppHelper.screenHeight).build(),
            object : TTAdNative.SplashAdListener {
                @MainThread
                override fun onError(code: Int, message: String) {
                    openHome()
                }

                @MainThread
                override fun onSplashAdLoad(ad: TTSplashAd) {
                    val splashView: View?  = ad.getSplashView()
                    // Without a view, without a container, or while finishing, the activity goes
                    // home. The interaction listener is still attached afterwards.
                    if(splashView == null ||
                        findViewById<LinearLayout?>(R.id.mSplashContainer) == null ||
                        isFinishing()) {
                        openHome()
                    } else {
                        findViewById<LinearLayout?>(R.id.mSplashContainer)?.removeAllViews()
                        findViewById<LinearLayout?>(R.id.mSplashContainer)?.addView(splashView)
                    }

                    ad.setSplashInteractionListener(object : TTSplashAd.AdInteractionListener {
                        override fun onAdClicked(view: View, type: Int) {
                            LogUtil.debug(getTag(),"onAdClick")
                        }

                        override fun onAdShow(view: View, type: Int) {
                            LogUtil.debug(getTag(),"onAdShow")
                        }

                        override fun onAdSkip() {
                            LogUtil.debug(getTag(),"onAdSkip")
                            openHome()
                        }

                        override fun onAdTimeOver() {
                            LogUtil.debug(getTag(),"onAdTimeOver")
                            openHome()
                        }
                    })
                }

                @MainThread
                override fun onTimeout() {
                    openHome()
                }

            }, adTimeoutMs)
    }

    private fun openHome() {
        val intent = Intent(this@SplashActivity, BeautyHomeActivity::class.java)
        // REORDER_TO_FRONT brings an existing BeautyHomeActivity forward instead of creating
        // another. The splash finishes, and overridePendingTransition(0, 0) suppresses its exit
        // animation.
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(intent)
        finish()
        overridePendingTransition(0, 0)
    }
}
