/*
 * Shows how to add customer service on WeChat, using a QR code image and a WeChat number read from
 * KvStore. Tapping the number copies it to the clipboard and opens WeChat if a launch entry
 * exists. Long-pressing the QR code requests storage write permission. Once it is granted, the
 * image view is drawn into a PNG on external storage and the media scanner is asked to index it.
 */
package com.alvevel.usercommon.ui

import android.Manifest
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.os.Environment
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.config.task.ProceedTask
import app.constant.AppConstants
import app.core.AppHelper
import app.util.KvStore
import app.util.setDarkTextTheme
import app.util.showToast
import com.bumptech.glide.Glide
import com.alvevel.usercommon.R
import com.misatia.scommon.base.BaseActivity
import com.misatia.scommon.base.NoViewModel
import com.yanzhenjie.permission.Action
import com.yanzhenjie.permission.AndPermission
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

class ActivityServiceWx : BaseActivity<NoViewModel>() {
    override fun getLayoutId() = R.layout.activity_service_wx

    /**
     * Wraps a plain click listener as a text span, so LinkMovementMethod can deliver taps on the
     * spanned number; it draws in the paint's link color without an underline.
     */
    inner class ClickableLinkSpan(private val listener: View.OnClickListener) : ClickableSpan(), View.OnClickListener {

        override fun onClick(v: View) {
            listener.onClick(v)
        }

        override fun updateDrawState(ds: TextPaint) {
            ds.color = ds.linkColor
            ds.isUnderlineText = false
        }
    }

    override fun initEvent() {
    }

    override fun initView() {
        setDarkTextTheme(this, AppHelper.instance.getColor(R.color.white))
        findViewById<TextView>(R.id.tv_title).text = "添加方式"
        findViewById<View>(R.id.im_back).setOnClickListener { finish() }
        // The image source comes from the KvStore key user.wechat_qrcode, and Glide loads it
        // asynchronously into the view.
        Glide.with(this).load(KvStore.instance.getString("user.wechat_qrcode")).into(findViewById<ImageView>(R.id.im_wxQrcode))
        findViewById<ImageView>(R.id.im_wxQrcode)?.setOnLongClickListener {
            requestStoragePermission()
            // Returning false leaves the long click unconsumed.
            false
        }
        val builder = SpannableStringBuilder()
        builder.append("3、打开微信右上方“+” — “添加朋友”，选择最下方的“企业微信联系人”，输入号码")
        val wxNum = KvStore.instance.getString("user.wechat_num")
        // Both spans below cover the whole number, from 0 to wxNum.length, between the two fixed
        // text pieces.
        val spannableString = SpannableString(wxNum)
        // 点击微信号：复制到剪贴板并打开微信
        spannableString.setSpan(ClickableLinkSpan(View.OnClickListener {
            val clipboard = AppHelper.instance.context.getSystemService(Context.CLIPBOARD_SERVICE) as (ClipboardManager)
            // The number is read from KvStore again when tapped instead of reusing wxNum.
            val clipData = ClipData.newPlainText("Label", KvStore.instance.getString("user.wechat_num"))
            clipboard.setPrimaryClip(clipData)
            showToast(this, "微信号已复制到剪贴版")
            val pm = packageManager
            val launchIntent = pm.getLaunchIntentForPackage(AppConstants.wechatPackage)
            // Only the component of the WeChat launch intent is reused, set on a fresh
            // MAIN/LAUNCHER intent with FLAG_ACTIVITY_NEW_TASK.
            val launcherIntent = Intent(Intent.ACTION_MAIN)
            launcherIntent.addCategory(Intent.CATEGORY_LAUNCHER)
            launcherIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            // Without a WeChat launch entry nothing is started; the number is copied either way.
            launcherIntent.component = launchIntent?.component ?: return@OnClickListener
            startActivity(launcherIntent)
        }), 0, wxNum.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannableString.setSpan(ForegroundColorSpan(ContextCompat.getColor(this, R.color.text_main)), 0, wxNum.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        builder.append(spannableString)
        builder.append("，添加客服微信")
        findViewById<TextView>(R.id.tv_wxNum).text = builder
        // ClickableSpan taps work only with LinkMovementMethod set, and the transparent highlight
        // hides the pressed-state tint.
        findViewById<TextView>(R.id.tv_wxNum).movementMethod = LinkMovementMethod.getInstance()
        findViewById<TextView>(R.id.tv_wxNum).highlightColor = ContextCompat.getColor(this, R.color.transparent0)
    }

    private fun requestStoragePermission() {
        // ProceedTask handles the rationale. A grant calls saveQrCode, and a denial shows one of
        // two toasts depending on whether the user permanently refused the permission.
        AndPermission.with(this).runtime().permission(Manifest.permission.WRITE_EXTERNAL_STORAGE).rationale(ProceedTask()).onGranted(object : Action<List<String>> {
            override fun onAction(permissions: List<String>) {
                saveQrCode()
            }
        }).onDenied(object : Action<List<String>> {
            override fun onAction(permissions: List<String>) {
                if (AndPermission.hasAlwaysDeniedPermission(this@ActivityServiceWx, permissions)) {
                    showToast(this@ActivityServiceWx, "此功能需要申请存储权限，请手动打开应用程序权限！")
                } else {
                    showToast(this@ActivityServiceWx, "此功能需要申请存储权限")
                }
            }
        }).start()
    }

    // 将二维码控件绘制成图片保存到外部存储，并通知媒体库扫描
    fun saveQrCode() {
        val qrCode = findViewById<ImageView>(R.id.im_wxQrcode)
        val path = Environment.getExternalStorageDirectory().toString() + "/wx_tool.png"
        // The bitmap takes the view's current size, and RGB_565 has no alpha channel, so the PNG
        // is fully opaque.
        val bitmap = Bitmap.createBitmap(qrCode.width, qrCode.height, Bitmap.Config.RGB_565)
        val canvas = Canvas(bitmap)
        qrCode.draw(canvas)
        val file = File(path)
        // If a directory already has the target name, the method returns without saving and
        // without a toast.
        if (file.isDirectory) return
        var fos: FileOutputStream? = null
        try {
            fos = FileOutputStream(file)
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos)
            fos.flush()
        } catch (e: IOException) {
            e.printStackTrace()
            showToast(this, "图片保存失败")
            // Returning inside try still runs finally, so the bitmap is recycled and the stream
            // closed on failure too.
            return
        } finally {
            // The bitmap is no longer needed after compress, so its memory is released whether the
            // write succeeded or failed.
            bitmap.recycle()
            try {
                fos?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
        showToast(this, "图片保存成功")
        // Only a successful write reaches here, and the broadcast asks the media scanner to index
        // the new file at that path.
        this.sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(File(path))))
    }
}
