/*
 * Resolves the download folder and creates it when it is missing.
 */
package app.user.core.config

import android.content.Context
import android.os.Environment
import java.io.File

object TaskConfig {
    /**
     * The folder that downloads (the update apk) go to; the FileProvider paths cover it.
     */
    fun getDownloadDir(context: Context): String {
        // getExternalFilesDir returns null when shared storage is unavailable, and downloads then
        // go to a download folder under the internal files directory.
        val dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) ?: File(context.filesDir, "download")
        dir.mkdirs()
        return dir.absolutePath
    }
}
