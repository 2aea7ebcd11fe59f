package com.faceunity.ui.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment

/**
 * 对话框基类：子类给出内容 View 和窗口宽高，窗口背景透明.
 */
abstract class BaseDialogFragment : DialogFragment() {

    /**
     * 关闭回调
     */
    interface OnDialogDismissListener {
        fun onDismiss()
    }

    /**
     * 确认/取消回调
     */
    interface OnClickListener {
        fun onConfirm()
        fun onCancel()
    }

    open fun getDialogWidth(): Int = ViewGroup.LayoutParams.WRAP_CONTENT

    open fun getDialogHeight(): Int = ViewGroup.LayoutParams.WRAP_CONTENT

    abstract fun onCreateView(inflater: LayoutInflater, container: ViewGroup?): View

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        onCreateView(inflater, container)

    override fun onStart() {
        super.onStart()
        dialog?.window?.let {
            it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            it.setLayout(getDialogWidth(), getDialogHeight())
        }
    }
}
