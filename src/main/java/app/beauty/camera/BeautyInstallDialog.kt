/*
 * Shows a prompt whose positive button closes it and then either starts the package through
 * AppLauncher, when VirtualCore reports it installed, or opens its download page in a browser. The
 * negative button only closes the prompt.
 */
package app.beauty.camera

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.appcompat.app.AlertDialog
import app.util.showToast
import com.lody.virtual.client.core.VirtualCore
import io.busniess.va.R
import lib.virt.app.client.launch.AppLauncher

/**
 * Offers to add WeChat to the beauty space. WeChat installed on the device is added and started;
 * otherwise its download page opens.
 */
object BeautyInstallDialog {
    private const val WECHAT = "com.tencent.mm"

    fun showDialog(activity: Activity) {
        AlertDialog.Builder(activity)
            .setMessage(R.string.str_install_wechat_content)
            .setPositiveButton(R.string.str_install_wechat_add) { dialog, _ ->
                dialog.dismiss()
                if (VirtualCore.get().isAppInstalled(WECHAT)) {
                    AppLauncher.get().startApp(0, WECHAT)
                } else {
                    try {
                        activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://weixin.qq.com/")))
                    } catch (e: Exception) {
                        // Opening the page throws when no installed activity can view it, and the
                        // user then gets the str_install_wechat_first toast instead of a crash.
                        showToast(activity, activity.getString(R.string.str_install_wechat_first))
                    }
                }
            }
            .setNegativeButton(R.string.str_float_open_not, null)
            .show()
    }
}
