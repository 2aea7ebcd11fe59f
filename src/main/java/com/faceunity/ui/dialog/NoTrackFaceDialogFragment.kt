/*
 * Shows a fixed-size dialog with a tip message and a done button; tapping done dismisses the
 * dialog and then calls the optional dismiss listener. The message comes either as a string or as
 * a string resource resolved through the given context.
 */
package com.faceunity.ui.dialog

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.faceunity.ui.R

class NoTrackFaceDialogFragment(private val mContext: Context, private val message: String) : BaseDialogFragment() {
    /**
     * The resource id is resolved to text here, at construction, through the passed context.
     */
    constructor(mContext: Context, messageRes: Int) : this(mContext, mContext.resources.getString(messageRes))

    private var dismissListener: BaseDialogFragment.OnDialogDismissListener? = null

    override fun getDialogWidth(): Int {
        return resources.getDimensionPixelSize(R.dimen.x490)
    }

    override fun getDialogHeight(): Int {
        return resources.getDimensionPixelSize(R.dimen.x450)
    }

    fun setDismissListener(listener: BaseDialogFragment.OnDialogDismissListener?) {
        this.dismissListener = listener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?): View {
        val view = inflater.inflate(R.layout.dialog_not_track_face, container, false)
        val textView: TextView = view.findViewById(R.id.tv_tip_message)
        // A blank message leaves whatever text the layout already defines.
        if (message.isNotBlank()) {
            textView.text = message
        }
        view.findViewById<View>(R.id.btn_done).setOnClickListener {
            dismiss()
            // The listener field is read at click time, so a listener set after the view is
            // created is still called.
            dismissListener?.onDismiss()
        }
        setCancelable(false)
        return view
    }
}
