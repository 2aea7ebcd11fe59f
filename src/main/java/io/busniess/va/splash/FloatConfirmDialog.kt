package io.busniess.va.splash

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.faceunity.ui.dialog.BaseDialogFragment
import io.busniess.va.R

/**
 * A prompt with a confirm and a cancel button. It can't be dismissed otherwise, so one of the two
 * always answers.
 */
class FloatConfirmDialog : BaseDialogFragment() {

    companion object {
        fun newInstance(content: String, confirm: String, cancel: String, listener: BaseDialogFragment.OnClickListener): FloatConfirmDialog {
            val dialog = FloatConfirmDialog()
            dialog.content = content
            dialog.confirm = confirm
            dialog.cancel = cancel
            dialog.listener = listener
            dialog.isCancelable = false
            return dialog
        }
    }

    private var content = ""
    private var confirm = ""
    private var cancel = ""
    private var listener: BaseDialogFragment.OnClickListener? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?): View {
        val view = inflater.inflate(R.layout.dialog_float_confirm, container, false)
        view.findViewById<TextView>(R.id.tv_content).text = content
        view.findViewById<TextView>(R.id.tv_confirm).apply {
            text = confirm
            setOnClickListener {
                dismiss()
                listener?.onConfirm()
            }
        }
        view.findViewById<TextView>(R.id.tv_cancel).apply {
            text = cancel
            setOnClickListener {
                dismiss()
                listener?.onCancel()
            }
        }
        return view
    }

    override fun getDialogWidth(): Int = resources.displayMetrics.widthPixels * 4 / 5
}
