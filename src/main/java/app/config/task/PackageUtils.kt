/*
 * Wraps PackageManager queries and intents that concern other installed apps. It covers launching
 * an app by package name, reading labels, icons and version fields, checking whether a package is
 * installed, filtering installed packages by the system flag, and opening an APK file for
 * installation. Methods take a Context, and the object keeps no state between calls. Lookups by
 * package name go through getPackageInfo and throw NameNotFoundException for unknown packages,
 * except in isPackageInstalled, which catches it.
 */
package app.config.task

import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import androidx.core.content.FileProvider
import app.util.showToast
import java.io.File

object PackageUtils {
    /**
     * 启用应用
     * */
    fun launchApp(packageName: String, context: Context) {
        // Any exception thrown while resolving or starting the launch intent is caught here and
        // shown as the same not-installed toast, so it never reaches the caller.
        try {
            val intent = context.packageManager.getLaunchIntentForPackage(packageName)
            context.startActivity(intent)
        } catch (e: Exception) {
            showToast(context, "该应用尚未安装")
        }
    }

    /**
     * 获取应用程序名称
     */
    fun getAppName(context: Context, pkg: PackageInfo): String {
        val packageManager: PackageManager = context.packageManager
        // The label comes from the PackageInfo the caller already holds, so no lookup by package
        // name happens here.
        return pkg.applicationInfo.loadLabel(packageManager).toString()
    }

    /**
     * 获取应用程序名称
     */
    fun getAppNameByPackage(context: Context, packageName: String): String {
        // Throws PackageManager.NameNotFoundException, uncaught here, when the package is not
        // installed; callers should check isPackageInstalled first or catch it.
        return context.packageManager.getPackageInfo(packageName, 0).applicationInfo.loadLabel(
            context.packageManager
        ).toString()
    }

    /**
     * 获取应用程序的 targetSdkVersion
     * @param context 上下文对象
     * @param packageName 应用的包名
     * @return targetSdkVersion
     */
    fun getTargetSdkVersion(context: Context, packageName: String): Int {
        val packageInfo = context.packageManager.getPackageInfo(packageName, 0)
        return packageInfo.applicationInfo.targetSdkVersion
    }

    /**
     * 获取应用程序的 versionCode
     * @param context 上下文对象
     * @param packageName 应用的包名
     * @return versionCode
     */
    fun getVersionCode(context: Context, packageName: String): Int {
        val packageInfo = context.packageManager.getPackageInfo(packageName, 0)
        return packageInfo.versionCode
    }

    /**
     * 获取应用程序的 versionName
     * @param context 上下文对象
     * @param packageName 应用的包名
     * @return versionName
     */
    fun getVersionName(context: Context, packageName: String): String {
        return context.packageManager.getPackageInfo(packageName, 0).versionName
    }

    /**
     * 获取应用程序的 minSdkVersion
     * @param context 上下文对象
     * @param packageName 应用的包名
     * @return minSdkVersion
     */
    fun getMinSdkVersion(context: Context, packageName: String): Int {
        val packageInfo = context.packageManager.getPackageInfo(packageName, 0)
        return packageInfo.applicationInfo.minSdkVersion
    }

    /**
     * 判定某一个应用程序是否存在
     */
    fun isPackageInstalled(
        context: Context, packageName: String?
    ): Boolean { // 创建返回变量
        // Stays null unless getPackageInfo succeeds, so the final null check is the whole answer.
        var packageInfo: PackageInfo? = null
        // 判断包名是否合法
        if (packageName == null || "" == packageName) {
            // Null or empty names return false without querying the PackageManager at all.
            return false
        }

        // 获取包数据
        try {
            // NameNotFoundException is swallowed so an unknown package leaves packageInfo null;
            // any other exception still propagates.
            packageInfo = context.packageManager
                .getPackageInfo(packageName, 0)
        } catch (e: PackageManager.NameNotFoundException) {
        }

        // 如果包数据不存在，说明无这个应用，否则有这个应用
        return packageInfo != null
    }

    /**
     * 获取手机中安装的应用包列表
     */
    fun listInstalledPackages(
        context: Context, includeSystem: Boolean = false
    ): List<PackageInfo> { // 检索所有应用
        // Flags 0 request basic PackageInfo for every package this app can see; on newer Android
        // that visibility depends on the package queries the app declares.
        val packages: List<PackageInfo> =
            context.packageManager.getInstalledPackages(0)
        val packageList: MutableList<PackageInfo> = ArrayList()
        for (pkg: PackageInfo in packages) {
            val isSystemApp: Boolean = (pkg.applicationInfo.flags and
                    ApplicationInfo.FLAG_SYSTEM) != 0
            // Keeps exactly one group, so no call returns both: with includeSystem false only apps
            // without FLAG_SYSTEM are kept, and with true only system apps. For example, an app
            // with flags 0x1 (FLAG_SYSTEM) is kept only when includeSystem is true.
            if (includeSystem && isSystemApp || !includeSystem && !isSystemApp) {
                packageList.add(pkg)
            }
        }
        return packageList
    }

    /**
     * 获取应用程序图标
     */
    fun getAppIcon(context: Context, pkg: PackageInfo): Drawable {
        val packageManager: PackageManager = context.packageManager
        return pkg.applicationInfo.loadIcon(packageManager)
    }

    fun installApk(
        context: Context, file: File, mimeType: String
    ) { // 检测文件是否存在，不存在直接返回
        // A missing file returns silently, with no toast or exception.
        if (!file.exists()) {
            return
        }

        // 实例化Intent
        val intent = Intent()

        // 设置Intent的Action属性
        intent.setAction(Intent.ACTION_VIEW)

        // FLAG_ACTIVITY_NEW_TASK 设置该标记位，把要启动的 Activity 放入一个新的 Task(任务) 中。
        // 注意：这里的 Task(任务) 不是一个进程或者线程，而是 Activity 在 Activity 栈中的一个容器。
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

        // FLAG_GRANT_READ_URI_PERMISSION 表示目标应用一定要被授予读取权限，让其拥有读取文件的权限。
        // FLAG_GRANT_WRITE_URI_PERMISSION 表示目标应用程序必须被授予写入权限，让其拥有写处理文件的权限。
        // 这里用位或运算符将两个标记位组合起来使用的。
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION or Intent.FLAG_GRANT_READ_URI_PERMISSION)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.setDataAndType(
                FileProvider.getUriForFile(
                    context, context.packageName + ".fileprovider", file
                ), mimeType
            )
        } else {
            intent.setDataAndType(Uri.fromFile(file), mimeType)
        }
        // The chooser lets the user pick which app handles the file; the mimeType decides which
        // apps are offered.
        context.startActivity(Intent.createChooser(intent, "Open with"))
    }
}
