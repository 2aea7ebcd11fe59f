/*
 * Shows the launch screen: it sends a login request, then either shows a TTAdSdk splash ad or
 * opens the main screen, depending on the login response. The flow runs initView → requestLogin →
 * the loginResult observer from initEvent → loadSplashAd or goToMainActivity. Every ad outcome
 * (error, timeout, skip, countdown end, or a view that cannot be shown) also ends in
 * goToMainActivity. That method waits until minDisplayMillis have passed since startTime. Because
 * of this, the screen stays up for at least one second even when the response is fast.
 */
package com.alvevel.usercommon.ui

import android.content.Intent
import android.view.View
import android.view.WindowManager
import android.widget.LinearLayout
import androidx.annotation.MainThread
import androidx.lifecycle.Observer
import app.core.AppHelper
import app.api.ApiServices
import app.util.KvStore
import app.util.LogUtil
import app.util.setWhiteTextTheme
import app.util.showToast
import com.app.common.util.NetworkUtil
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTSplashAd
import com.fm.openinstall.OpenInstall
import com.fm.openinstall.listener.AppInstallAdapter
import com.fm.openinstall.model.AppData
import com.alvevel.usercommon.R
import com.alvevel.usercommon.entity.LoginResp
import com.alvevel.usercommon.vm.TokenVm
import com.misatia.scommon.base.BaseActivity
import com.misatia.scommon.utils.launchCoroutine

class WelcomeActivity : BaseActivity<TokenVm>() {

    companion object {
        private val TAG = WelcomeActivity::class.java.simpleName
    }

    /**
     * The minimum time, counted from startTime, before goToMainActivity opens the main screen.
     */
    private val minDisplayMillis = 1000L
    /**
     * Passed as the load timeout to loadSplashAd; when it runs out, onTimeout sends the user to
     * the main screen.
     */
    private val adTimeoutMillis = 3000
    /**
     * Set only in initView, just before the first login. If initView returns early it stays 0, so
     * the computed delay is negative and there is no wait.
     */
    var startTime = 0L
    var elapsedTime = 0L
    private var splashContainer: LinearLayout? = null
    /**
     * Set in onStop and never cleared, so each onResume after the first stop sends a new login
     * request.
     */
    var stopped = false

    override fun getLayoutId(): Int {
        return R.layout.activity_weclome
    }

    override fun initEvent() {
        viewModel.loginResult.observe(this, Observer<LoginResp.Login> {
            // The comparison is null-safe: only the exact string "2" loads an ad, and null or any
            // other value opens the main screen directly.
            if ("2" == it.CSJSwitchAdvertSwitch) {
                loadSplashAd()
            } else {
                goToMainActivity()
            }
        })
    }

    private fun loadSplashAd() {
        // The container is looked up here, so it stays null until an ad is requested; onDestroy's
        // safe call handles that case.
        splashContainer = findViewById(R.id.ll_container)
        val ttAdNative = TTAdSdk.getAdManager().createAdNative(this)
        val splashAdSlot = AdSlot.Builder()
            .setCodeId("YOUR_SPLASH_AD_CODE_ID")
            .setImageAcceptedSize(
                AppHelper.instance.screenWidth,
                AppHelper.instance.screenHeight
            )
            .build()

        ttAdNative.loadSplashAd(splashAdSlot, object : TTAdNative.SplashAdListener {
            @MainThread
            override fun onError(code: Int, message: String) {
                goToMainActivity()
            }

            @MainThread
            override fun onTimeout() {
                goToMainActivity()
            }

            @MainThread
            override fun onSplashAdLoad(ad: TTSplashAd) {
                val splashView = ad.splashView
                // The isFinishing check stops the ad view from being attached to an activity that
                // is already closing.
                if (splashView != null && splashContainer != null && !isFinishing) {
                    splashContainer?.removeAllViews()
                    splashContainer?.addView(splashView)
                } else {
                    goToMainActivity()
                }

                // The listener is attached even when the view was not shown and the else branch
                // has already started navigation.
                ad.setSplashInteractionListener(object : TTSplashAd.AdInteractionListener {
                    override fun onAdClicked(view: View, type: Int) {
                        LogUtil.debug(tag, "onAdClick")
                    }

                    override fun onAdShow(view: View, type: Int) {
                        LogUtil.debug(tag, "onAdShow")
                    }

                    // Skipping the ad and reaching the end of its countdown both lead to the main
                    // screen; clicks and impressions are only logged.
                    override fun onAdSkip() {
                        LogUtil.debug(tag, "onAdSkip")
                        goToMainActivity()
                    }

                    override fun onAdTimeOver() {
                        LogUtil.debug(tag, "onAdTimeOver")
                        goToMainActivity()
                    }
                })
            }
        }, adTimeoutMillis)
    }

    private fun fetchInstallData() {
        OpenInstall.getInstall(object : AppInstallAdapter() {
            override fun onInstall(
                appData: AppData
            ) {
                val channel = appData.channel
                KvStore.instance.putString("channel", channel)
                LogUtil.info("OpenInstall", "getInstall : installData==== $appData")
                requestLogin()
            }
        })
    }

    override fun initView() {
        // These flags let the window lay out under the system bars, behind the status bar tinted
        // below.
        window?.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN)
        window?.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)

        val colorStatus = AppHelper.instance.getColor(R.color.main_top)
        setWhiteTextTheme(this, colorStatus)

        // 判断Activity是否是Root，并且是否是通过点击启动图标打开启动的
        // If the task already has a root and this was started from the launcher icon, the app is
        // already running. This instance closes so the existing task comes to the front.
        if (!isTaskRoot && intent != null) {
            val action = intent.action
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && action != null && action == Intent.ACTION_MAIN) {
                finish()
                return
            }
        }
        // With no network, a toast is shown and no login is sent, so the screen stays as it is; a
        // later stop and resume retries through onResume.
        if (!NetworkUtil.isConnected(this)) {
            showToast(this, getString(R.string.str_no_net))
            return
        }
        startTime = System.currentTimeMillis()
        requestLogin()
    }

    override fun onDestroy() {
        super.onDestroy()
        splashContainer?.removeAllViews()
    }

    override fun onResume() {
        if (stopped) {
            requestLogin()
        }
        super.onResume()
    }

    override fun onStop() {
        super.onStop()
        stopped = true
    }

    private fun requestLogin() {
        viewModel.apply {
            // Both arguments are empty strings; the loginResult observer set in initEvent decides
            // where the screen goes next.
            doLogin("", "")
        }
    }

    private fun goToMainActivity() {
        // The main screen starts after the time still owed to the minimum display time. For
        // example, 1000 - 400 = 600 ms. Zero or a negative value skips the wait.
        elapsedTime = System.currentTimeMillis() - startTime
        val delay = minDisplayMillis - elapsedTime
        launchCoroutine {
            if (delay > 0) {
                kotlinx.coroutines.delay(delay)
            }
            // After the main screen starts, finish removes this screen so Back does not return to
            // it.
            ApiServices.activityBeautyApi.startMain(this@WelcomeActivity, "")
            finish()
        }
    }
}
