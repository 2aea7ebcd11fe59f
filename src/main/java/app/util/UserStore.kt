/*
 * Keeps the user's profile and flags in KvStore as strings under "user." keys, and answers the
 * login, mobile-binding and level gates from them. saveUser writes a server user, and clearUser
 * blanks most of those keys. ensureLoggedIn(Activity) runs the binding check before the level
 * check. A failed gate opens a screen through ApiServices.loginPayApi and returns false.
 */
package app.util

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import app.api.ApiServices
import app.core.AppHelper
import com.misatia.scommon.entity.UserResp

object UserStore {

    /**
     * Returns the object itself, so callers can write UserStore.instance.
     */
    val instance get() = this


    /**
     * Blanks the profile fields. user.token, user.login, user.OpenBindMobile, user.update_num and
     * user.level_txt keep their values.
     */
    fun clearUser() {
        KvStore.instance.putString("user.mobile", "")
        KvStore.instance.putString("user.level", "")
        KvStore.instance.putString("user.maturity_time", "")
        KvStore.instance.putString("user.is_vip", "")
        KvStore.instance.putString("user.qq", "")
        KvStore.instance.putString("user.phone", "")
        KvStore.instance.putString("user.uid", "")
        KvStore.instance.putString("user.show_im", "")
        KvStore.instance.putString("user.show_wechat", "") //开启微信接口
        KvStore.instance.putString("user.worker_order", "")
        KvStore.instance.putString("user.wechat_num", "") //微信号
        KvStore.instance.putString("user.wechat_qrcode", "")
        KvStore.instance.putString("user.show_ticket", "") //加入小票开关
    }

    fun isNotFreeUse(): Boolean {
        // True for any free_use value except exactly "1", including an empty value.
        return "1" != KvStore.instance.getString("free_use");
    }

    fun saveLogin(data: String) {
        KvStore.instance.putString("user.login", data)
    }

    /**
     * Reads back as "0" when nothing or an empty string was saved, which isBindMobileRequired
     * treats as logged out.
     */
    val login: String
        get() {
            return if (TextUtils.isEmpty(KvStore.instance.getString("user.login"))) "0" else KvStore.instance.getString(
                "user.login"
            )
        }


    fun saveUser(data: UserResp.User) {
        KvStore.instance.putString("user.OpenBindMobile", data.OpenBindMobile)
        KvStore.instance.putString("user.update_num", data.update_num)
        KvStore.instance.putString("user.level_txt", data.level_txt) // vip名称
        KvStore.instance.putString("user.mobile", data.mobile)
        KvStore.instance.putString("user.level", data.level)
        KvStore.instance.putString("user.maturity_time", data.maturity_time)
        KvStore.instance.putString("user.is_vip", "" + data.is_vip)
        KvStore.instance.putString("user.qq", "" + data.qq)
        KvStore.instance.putString("user.phone", "" + data.phone)
        KvStore.instance.putString("user.uid", "" + data.uid)
        KvStore.instance.putString("user.show_im", "" + data.show_im)
        KvStore.instance.putString("user.show_wechat", "" + data.show_wechat) //开启微信接口
        KvStore.instance.putString("user.worker_order", "" + data.show_worker_order)
        // String concatenation turns null into the text "null", so a user with no wechat object
        // stores "null" under both wechat keys.
        KvStore.instance.putString("user.wechat_num", "" + data.wechat?.wechat_num) //微信号
        KvStore.instance.putString("user.wechat_qrcode", "" + data.wechat?.wechat_qrcode)
        KvStore.instance.putString("user.show_ticket", "" + data.show_ticket) //加入小票开关

        // A response without a token keeps the token stored earlier.
        if (!TextUtils.isEmpty(data.token)) {
            KvStore.instance.putString("user.token", data.token)
        }
    }

    fun saveSwitcher(data: String) {
        KvStore.instance.putString("user.switcher", data)
    }

    /**
     * 强制登陆设置关闭,或者已经登录的状态返回true,
     */
    fun ensureLoggedIn(activity: Activity?): Boolean {
        if (!checkBindMobile(activity)) {
            return false
        }

        // The cast selects the Context overload; without it, the call would resolve to this
        // Activity overload and recurse.
        return ensureLoggedIn(activity as Context?)
    }

    //0未登录 1登录
    fun isBindMobileRequired(): Boolean {
        // Example: OpenBindMobile "1" with no saved login gives login "0", so binding is required.
        // Any other OpenBindMobile value never requires it.
        return "1" == KvStore.instance.getString("user.OpenBindMobile") && "0" == login
    }

    fun checkBindMobile(activity: Activity?): Boolean {
        if (isBindMobileRequired()) {
            // The activity must be non-null whenever binding is required, or this throws.
            ApiServices.loginPayApi
                .openBindMobile(activity!!, "")
            return false
        } else {
            return true
        }
    }

    fun ensureLoggedIn(context: Context?): Boolean {
        if (!isLevelValid(context)) {
            // The context must be an Activity, or the cast throws.
            ApiServices.loginPayApi.openVipPay(context as Activity, "")
            return false
        }
        return true
    }

    fun isLevelValid(context: Context?): Boolean {
        val level = KvStore.instance.getString("user.level")
        if (TextUtils.isEmpty(level)) {
            return true
        }
        return true
    }

    fun getDeviceId(): String {
        var deviceId = "unknow"
        try {
            val deviceUuid = DeviceUuidFactory(AppHelper.requireContext()).deviceUuid.toString()
            // The id is the first four characters of the MD5 hex of the package name, then a dash,
            // then the UUID. Any exception keeps the "unknow" fallback.
            deviceId = Md5Util.md5Hex(SystemUtil.getPkgName()).substring(0, 4) + "-" + deviceUuid
        } catch (e: Exception) {
            LogUtil.info("======", "====GetUUId==e:" + e.message)
        }
        return deviceId
    }
}
