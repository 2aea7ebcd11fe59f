/*
 * Reads package, channel, network and device values on demand; getQueryParams joins several of
 * them into one query string.
 */
package app.util

import android.annotation.SuppressLint
import android.content.Context
import android.provider.Settings
import app.config.task.PackageUtils
import app.core.AppHelper
import java.net.Inet4Address
import java.net.NetworkInterface

/**
 * Device and app facts sent with every request and appended to the H5 page URLs.
 */
object SystemUtil {

    /** Install channel stored by the start screens, "" when none. */
    fun getChannel(): String? = KvStore.getString("channel")

    fun getPkgName(): String = AppHelper.context.packageName

    fun getPkg(): String? = getPkgName()

    /** Must equal the applicationId: the FileProvider authority is built from it. */
    fun appId(): String = getPkgName()

    fun getAppName(context: Context): String = PackageUtils.getAppNameByPackage(context, context.packageName)

    /** First non-loopback IPv4 address, null when there is none. */
    fun getIp(): String? = try {
        // getNetworkInterfaces can return null when no interface exists. That becomes an empty
        // list, and so a null result.
        NetworkInterface.getNetworkInterfaces()?.toList().orEmpty()
            .flatMap { it.inetAddresses.toList() }
            .firstOrNull { !it.isLoopbackAddress && it is Inet4Address }?.hostAddress
    } catch (e: Exception) {
        // Any failure while listing interfaces, such as a SocketException, also yields null.
        null
    }

    /** The IMEI is not readable by apps from Android 10 on. */
    fun getImei(): String? = null

    @SuppressLint("HardwareIds")
    fun getAndroidId(context: Context): String =
        Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID) ?: ""

    /** Android hides the MAC address from apps and reports this fixed value. */
    fun getMacAddress(): String = "02:00:00:00:00:00"

    /**
     * http.agent holds the platform's default user agent; the result is "" when the property is
     * unset.
     */
    fun getUserAgent(): String = System.getProperty("http.agent") ?: ""

    /**
     * For example, package a.b, channel c1, version 1.0 and device d give
     * "pkg=a.b&channel=c1&version=1.0&device_code=d".
     */
    fun getQueryParams(): String =
        "pkg=${getPkgName()}&channel=${getChannel()}&version=${AppHelper.getVersionName()}&device_code=${UserStore.getDeviceId()}"
}
