/*
 * Downloads an APK from a URL into the task download directory, reports start, progress and stop
 * to an optional PlayerCallback, and can open the system installer on the finished file. download
 * builds and enqueues a task whose listener may install either when progress reaches 100% or when
 * the task ends completed. hasDownloadCallBack makes sure only one of those paths fires. The
 * latest task is kept so cancelAndDelete can cancel it and remove its file. Set the callback
 * before calling download so it receives the start event.
 */
package com.alvevel.usercommon.manager

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import androidx.core.content.FileProvider
import app.util.LogUtil
import app.util.SystemUtil
import player.callback.PlayerCallback
import app.user.core.config.TaskConfig
import com.liulishuo.okdownload.core.cause.EndCause
import com.liulishuo.okdownload.core.cause.ResumeFailedCause
import com.liulishuo.okdownload.DownloadTask
import com.liulishuo.okdownload.core.listener.DownloadListener1
import com.liulishuo.okdownload.core.listener.assist.Listener1Assist.Listener1Model
import java.io.File
import kotlin.LazyThreadSafetyMode

/**
 * 版本更新管理
 */
class UpdateManager {

    /**
     * There is one shared instance, so this callback serves every download, and replacing it
     * mid-download redirects later events.
     */
    private var callback : PlayerCallback? = null
    fun getPlayerCallback(): PlayerCallback? {
        return callback
    }

    fun setCallback(callback: PlayerCallback?) {
        this.callback = callback
    }

    /**
     * Only the most recent task is kept. A second download call overwrites it.
     */
    private var downloadTask: DownloadTask? = null
    /**
     * Set at 100% progress so taskEnd skips a second stop and install. It is reset at the start of
     * each download.
     */
    private var hasDownloadCallBack = false

    /**
     * Returns silently when the URL or the derived file name is empty.
     */
    fun download(context: Context, apkUrl: String, installAfter: Boolean = true) {
        if (TextUtils.isEmpty(apkUrl)) return
        val apkName = getApkName(apkUrl)
        if (TextUtils.isEmpty(apkName)) return

        hasDownloadCallBack = false
        // Saves under the name taken from the URL, and installApk rebuilds the path from that same
        // name.
        val builder = DownloadTask.Builder(apkUrl, File(TaskConfig.getDownloadDir(context.applicationContext)))
        // Progress callbacks are throttled to at most one every 500 ms.
        downloadTask = builder.setFilename(apkName)
            .setMinIntervalMillisCallbackProcess(500)
            .build()

        downloadTask?.enqueue(object : DownloadListener1() {
            override fun taskStart(task: DownloadTask, model: Listener1Model) {
                LogUtil.debug(TAG, "taskStart")
                callback?.onStart()
            }

            override fun connected(task: DownloadTask, blockIndex: Int, currentOffset: Long, totalLength: Long) {
                LogUtil.debug(TAG, "connected")
            }

            override fun progress(task: DownloadTask, currentOffset: Long, totalLength: Long) {
                // Truncation means 9,990 of 10,000 bytes gives 99.9 and percent 99, so only a full
                // download reaches 100.
                val progress = currentOffset.toFloat() * 100 / totalLength.toFloat()
                val percent = progress.toInt()
                LogUtil.debug(TAG, "currentOffset = $currentOffset; totalLength = $totalLength; progress = $progress >>> $percent")
                callback?.onProgress(currentOffset, totalLength)
                if (percent == 100) {
                    hasDownloadCallBack = true
                    callback?.onStop()
                    if (installAfter) { installApk(context, apkName!!) }
                }
            }

            override fun retry(task: DownloadTask, cause: ResumeFailedCause) {
                LogUtil.debug(TAG, "retry")
            }

            override fun taskEnd(task: DownloadTask, cause: EndCause, e: Exception?, model: Listener1Model) {
                LogUtil.debug(TAG, "taskEnd >>> mHasDownloadCallBack = $hasDownloadCallBack")
                // Progress already handled completion, so stop and install happen only once.
                if (hasDownloadCallBack) return
                callback?.onStop()
                // Stop is reported for any end cause, but installing requires COMPLETED.
                if (installAfter && cause == EndCause.COMPLETED) { installApk(context, apkName!!) }
            }

        })

    }

    fun getApkName(apkUrl: String) : String? {
        if (TextUtils.isEmpty(apkUrl)) return null
        var apkName = apkUrl
        val slashIndex = apkUrl.lastIndexOf("/")
        if (slashIndex != -1) {
            apkName = apkUrl.substring(slashIndex + 1, apkUrl.length).substringBefore('?')
        }
        return apkName
    }

    /**
     * Does nothing until a download has created a task.
     */
    fun cancelAndDelete() {
        if (downloadTask != null) {
            downloadTask?.cancel()
            val file = downloadTask?.file
            if (file != null && file.exists()) {
                file.delete()
            }
        }
    }

    private fun installApk(context: Context, apkName: String) {

        LogUtil.debug(TAG, "taskEnd >>> apkName = $apkName")
        val file = File(TaskConfig.getDownloadDir(context.applicationContext), apkName)
        // Returns without launching anything when the file is absent.
        if (!file.exists()) { return }

        val intent = Intent(Intent.ACTION_VIEW)

        // From Android N, a FileProvider content URI with authority appId + ".fileprovider" and a
        // read grant is used. Older versions take a plain file URI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            intent.setDataAndType(
                FileProvider.getUriForFile(context.applicationContext, SystemUtil.appId() + ".fileprovider", file),
                MIME_TYPE_APK
            )
        } else {
            intent.setDataAndType(Uri.fromFile(file), MIME_TYPE_APK)
        }

        // Needed because the activity is started from the application context rather than an
        // activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.applicationContext.startActivity(intent)
    }

    companion object {
        const val TAG = "UpdateManager"
        const val MIME_TYPE_APK = "application/vnd.android.package-archive"
        /**
         * Created on the first getInstance call. Synchronized so that concurrent first calls share
         * one instance.
         */
        private val instanceLazy: Lazy<UpdateManager> = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            UpdateManager()
        }

        fun getInstance(): UpdateManager {
            return instanceLazy.value
        }
    }

}
