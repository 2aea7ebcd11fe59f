/*
 * Reports whether the camera, audio-recording or external-storage-write permission is currently
 * granted, and logs each result under the class name. Each check defaults to AppHelper.context, so
 * callers may omit the context; it only reads the grant state and never prompts the user.
 */
package app.util

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import app.core.AppHelper

object PermissionChecker {
    private val tag = PermissionChecker::class.java.simpleName
    fun hasCameraPermission(context: Context = AppHelper.context): Boolean {
        // checkSelfPermission returns only PERMISSION_GRANTED or PERMISSION_DENIED, so any result
        // other than granted gives false.
        val isGranted = ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) ==
                PackageManager.PERMISSION_GRANTED
        LogUtil.debug(tag, "hasCameraPermission = ${isGranted}")
        return isGranted
    }

    fun hasRecordPermission(context: Context = AppHelper.context): Boolean {
        val isGranted = ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) ==
                PackageManager.PERMISSION_GRANTED
        LogUtil.debug(tag, "hasRecordPermission = ${isGranted}")
        return isGranted
    }

    fun hasStoragePermission(context: Context = AppHelper.context): Boolean {
        val isGranted = ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) ==
                PackageManager.PERMISSION_GRANTED
        LogUtil.debug(tag, "hasStoragePermission = ${isGranted}")
        return isGranted
    }
}
