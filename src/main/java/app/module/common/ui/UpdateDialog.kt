/*
 * Builds an update offer from dialog_update. Confirm goes to the listener, and cancel stops and
 * deletes the download through UpdateManager. Once the download starts, the caller swaps the
 * buttons for a progress bar and feeds it percentages. The force flag decides whether the dialog
 * can be left at all.
 */
package app.module.common.ui

import android.app.Dialog
import android.content.Context
import android.view.View
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import com.alvevel.usercommon.R
import com.alvevel.usercommon.manager.UpdateManager

/**
 * The update offer: title and content, then the download's progress once it starts. A forced
 * update can't be cancelled.
 */
class UpdateDialog(context: Context, private val force: Boolean) : Dialog(context) {

    interface Listener {
        fun onConfirm()
    }

    private var listener: Listener? = null

    init {
        setContentView(R.layout.dialog_update)
        // A forced dialog ignores the back key, and an outside touch never closes it, so hiding
        // the cancel button below leaves no way out.
        setCancelable(!force)
        setCanceledOnTouchOutside(false)
        val cancel = findViewById<Button>(R.id.btn_cancel)
        cancel.visibility = if (force) View.GONE else View.VISIBLE
        cancel.setOnClickListener {
            UpdateManager.getInstance().cancelAndDelete()
            dismiss()
        }
        // Confirm does not dismiss the dialog; whatever follows is up to the listener.
        findViewById<Button>(R.id.btn_confirm).setOnClickListener {
            listener?.onConfirm()
        }
    }

    /** Swaps the buttons for the progress once the download really starts. */
    fun showProgress() {
        findViewById<View>(R.id.ll_buttons).visibility = View.GONE
        findViewById<View>(R.id.ll_progress).visibility = View.VISIBLE
    }

    fun setListener(listener: Listener) {
        this.listener = listener
    }

    fun setTitleAndContent(title: String?, content: String?) {
        findViewById<TextView>(R.id.tv_title).text = title
        findViewById<TextView>(R.id.tv_content).text = content
    }

    fun setProgress(progress: Int) {
        findViewById<ProgressBar>(R.id.progress).progress = progress
        // The bar and the label take the same value, so 42 sets the bar's progress to 42 and the
        // label reads "42%".
        findViewById<TextView>(R.id.tv_progress).text = "$progress%"
    }
}
