/*
 * Shows a screen of checkboxes that mirror the app's permission states: floating window,
 * notifications, background start, camera and storage. onClick routes each tap either to a runtime
 * request or to a system settings page. onResume calls refreshPermissionStates, which reads each
 * state again, so grants made in settings pages appear when the user returns. Camera and storage
 * requests go through rxPermissions, and each subscriber sets its box from the combined result. A
 * CheckBox flips its own checked state before onClick runs, so the code either forces a box back
 * to checked or leaves the correction to the next onResume.
 */
package io.busniess.va.splash

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView

import androidx.core.app.NotificationManagerCompat

import app.core.AppHelper
import com.app.common.util.FloatSettings
import app.util.LogUtil
import app.util.PermissionChecker
import app.util.getTag
import app.util.setDarkTextTheme
import app.util.showToast
import io.virtual.app.settings.BgStartChecker
import com.misatia.scommon.base.BaseActivity
import com.misatia.scommon.base.NoViewModel
import com.floating.permission.compat.FloatingPermissionCompat
import com.tbruyelle.rxpermissions3.Permission
import io.busniess.va.R
import io.reactivex.rxjava3.functions.Consumer

class PermissionSetActivity : BaseActivity<NoViewModel>(), View.OnClickListener {

    /**
     * A null view matches no branch. Branches that don't set isChecked leave the box in its tapped
     * state until refreshPermissionStates runs in onResume.
     */
    override fun onClick(view: View?) {
        when(view?.id) {
            R.id.im_back -> {
                finish()
            }
            R.id.float_cb -> {
                // If the library's request throws, FloatSettings opens its own settings page. The
                // box is then corrected on return.
                val floatingPermission = FloatingPermissionCompat.get()
                if (floatingPermission.needsRequest()) {
                    try {
                        FloatingPermissionCompat.get().request(this@PermissionSetActivity)
                    } catch (e: Exception) {
                        FloatSettings.openSettings(this@PermissionSetActivity)
                    }
                } else {
                    // Already granted: the tap leaves the box checked.
                    (view as CheckBox).isChecked = true
                }
            }
            // Background start and battery both open the app-details page, and notifications opens
            // the notification page. None of them sets the box here.
            R.id.notic_cb, R.id.bgStart_cb, R.id.battery_cb -> {
                if (view?.id == R.id.bgStart_cb) {
                    openAppSettings()
                } else if (view?.id == R.id.notic_cb) {
                    openNotificationSettings()
                } else if (view?.id == R.id.battery_cb) {
                    openAppSettings()
                }
            }
            R.id.camera_cb -> {
                // Tapping a checked box has already unchecked it, so it is forced back to checked
                // and a toast is shown instead of a request.
                if (PermissionChecker.hasCameraPermission()) {
                    findViewById<CheckBox?>(R.id.camera_cb)?.isChecked = true
                    showToast(this, "已经获得该权限")
                } else {
                    requestCameraPermission()
                }
            }
            R.id.storage_cb -> {
                // Same pattern as camera: an existing grant re-checks the box instead of asking
                // again.
                if (PermissionChecker.hasStoragePermission()) {
                    findViewById<CheckBox?>(R.id.storage_cb)?.isChecked = true
                    showToast(this, "已经获得该权限")
                } else {
                    requestStoragePermission()
                }
            }
        }
    }

    /**
     * Any exception is reported as false, so the notification box shows unchecked when the state
     * can't be read.
     */
    private fun areNotificationsEnabled(): Boolean {
        return try {
            NotificationManagerCompat.from(this).areNotificationsEnabled()
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    /**
     * The "package" URI with packageName selects this app's details page in system settings.
     */
    private fun openAppSettings() {
        Intent().apply {
            action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
            data = Uri.fromParts("package", packageName, null)
            startActivity(this)
        }
    }

    /**
     * Package and uid go under the platform extra and under plain string keys. Any exception from
     * building or starting the intent falls back to openAppSettings.
     */
    fun openNotificationSettings() {
        try {
            Intent().apply {
                action = Settings.ACTION_APP_NOTIFICATION_SETTINGS
                putExtra(Settings.EXTRA_APP_PACKAGE, packageName)
                putExtra("android.media.tv.extra.CHANNEL_ID", applicationInfo.uid)
                putExtra("app_package", packageName)
                putExtra("app_uid", applicationInfo.uid)
                startActivity(this)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            openAppSettings() // 兜底方案
        }
    }

    override fun initView() {
        setDarkTextTheme(this@PermissionSetActivity, AppHelper.getColor(R.color.color_ded1fb))
        // battery_cb is looked up as a TextView. It gets a click listener but is never touched by
        // refreshPermissionStates.
        setOnClickListeners(
            this, findViewById<ImageView>(R.id.im_back),
            findViewById<CheckBox>(R.id.float_cb),
            findViewById<CheckBox>(R.id.notic_cb),
            findViewById<TextView>(R.id.battery_cb),
            findViewById<CheckBox>(R.id.bgStart_cb),
            findViewById<CheckBox>(R.id.camera_cb),
            findViewById<CheckBox>(R.id.storage_cb)
        )
    }

    override fun initEvent() {
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_permission_set
    }

    override fun onResume() {
        super.onResume()
        // Runs on every return to the screen, including after the settings pages opened from
        // onClick.
        refreshPermissionStates()
    }

    private fun refreshPermissionStates() {
        val floatingPermission = FloatingPermissionCompat.get()
        findViewById<CheckBox>(R.id.float_cb).isChecked = floatingPermission.hasPermission(this)
        findViewById<CheckBox>(R.id.notic_cb).isChecked = areNotificationsEnabled()
        // Comparing with == true turns any result other than true into unchecked.
        findViewById<CheckBox?>(R.id.bgStart_cb)?.isChecked = BgStartChecker.check(this@PermissionSetActivity) == true
        findViewById<CheckBox?>(R.id.camera_cb)?.isChecked = PermissionChecker.hasCameraPermission()
        findViewById<CheckBox?>(R.id.storage_cb)?.isChecked = PermissionChecker.hasStoragePermission()
    }

    // 请求相机权限
    private fun requestCameraPermission() {
        val permission = arrayOf(Manifest.permission.CAMERA)
        // Below M, runtime permissions are granted at install, so there is nothing to request. An
        // existing grant also returns early.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || PermissionChecker.hasCameraPermission()) {
            return
        }
        // requestEachCombined emits one Permission for all the requested names. It is granted only
        // if every name is granted.
        rxPermissions.requestEachCombined(*permission).subscribe(object:Consumer<Permission>{
            override fun accept(result: Permission?) {
                if(result == null) return
                LogUtil.debug(getTag(), "requestEachCombined: $result")
                if (result.granted) {
                    findViewById<CheckBox?>(R.id.camera_cb)?.isChecked = true
                    LogUtil.debug(getTag(), "授权成功")
                } else {
                    findViewById<CheckBox?>(R.id.camera_cb)?.isChecked = false
                    // After a denial, a false rationale flag means the user chose not to be asked
                    // again. In that case only the app's settings page can grant it, which is why
                    // the toast text differs.
                    if (result.shouldShowRequestPermissionRationale) {
                        LogUtil.debug(getTag(), "取消授权")
                        showToast(this@PermissionSetActivity, "此功能需要申请相关权限")
                    } else {
                        LogUtil.debug(getTag(), "取消授权且勾选了不再提示")
                        showToast(this@PermissionSetActivity, "此功能需要申请相关权限，请手动打开应用程序权限！")
                    }
                }
            }
        })
    }

    // 请求存储权限
    private fun requestStoragePermission() {
        // Both storage permissions are requested together, so the box is checked only when both
        // are granted.
        val permission = arrayOf(
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
        )
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || PermissionChecker.hasStoragePermission()) {
            return
        }
        rxPermissions.requestEachCombined(*permission).subscribe(object:Consumer<Permission>{
            override fun accept(result: Permission?) {
                if(result == null) return
                LogUtil.debug(getTag(), "requestEachCombined: $result")
                if (result.granted) {
                    findViewById<CheckBox?>(R.id.storage_cb)?.isChecked = true
                    LogUtil.debug(getTag(), "授权成功")
                } else {
                    findViewById<CheckBox?>(R.id.storage_cb)?.isChecked = false
                    if (result.shouldShowRequestPermissionRationale) {
                        LogUtil.debug(getTag(), "取消授权")
                        showToast(this@PermissionSetActivity, "此功能需要申请相关权限")
                    } else {
                        LogUtil.debug(getTag(), "取消授权且勾选了不再提示")
                        showToast(this@PermissionSetActivity, "此功能需要申请相关权限，请手动打开应用程序权限！")
                    }
                }
            }
        })
    }

}
