/*
 * Shows the user's earlier feedback replies or an entry form, and sends new feedback through FdVm.
 * initView binds a ReplyAdapter and asks the view model for data with qAData. Each replyList
 * result goes to showReplies, which picks the list or the form. A result on feedbackLiveData,
 * which follows a doTouSu submission, empties the local list and asks for data again, so the
 * screen redraws from the fresh result. The replies field, the form's visibility and the tv_submit
 * label work together to decide what a tap on tv_submit does.
 */
package com.alvevel.usercommon.ui

import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.core.AppHelper
import app.util.setDarkTextTheme
import com.alvevel.usercommon.R
import com.alvevel.usercommon.entity.ReplyResp
import com.alvevel.usercommon.ui.adapter.ReplyAdapter
import com.alvevel.usercommon.vm.FdVm
import com.misatia.scommon.base.BaseActivity

class FeedbackActivity: BaseActivity<FdVm>(), View.OnClickListener {
    /**
     * The size of this list, and whether the form is shown, decide what tv_submit does when clicked.
     */
    var replies:MutableList<ReplyResp.Reply>? = arrayListOf()
    var adapter: ReplyAdapter? =null
    override fun initView() {
        setDarkTextTheme(this,AppHelper.getColor(R.color.white))

        findViewById<TextView>(R.id.tv_title)?.text = "投诉建议"
        findViewById<RecyclerView>(R.id.recyclerView)?.layoutManager = LinearLayoutManager(this)
        // The adapter starts on the initial empty list. Later results replace its data through
        // setNewInstance in showReplies.
        adapter = ReplyAdapter(replies)
        findViewById<RecyclerView>(R.id.recyclerView)?.adapter = adapter
        loadFeedback()

        setClickListeners(findViewById<ImageView>(R.id.im_back), findViewById<TextView>(R.id.tv_submit))
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_feedback
    }

    override fun initEvent() {
        viewModel.replyList.observe(this, Observer { list ->
            showReplies(list)
        })

        viewModel.feedbackLiveData.observe(this, Observer {
            // The list is emptied before the new request, so nothing from before the submission
            // stays in it while the reload is pending.
            replies?.clear()
            viewModel.qAData()
        })
    }

    private fun setClickListeners(vararg views: View) {
        for (view in views) {
            view.setOnClickListener(this)
        }
    }

    private fun submitFeedback() {
        // Sends whatever is in the entry field, with no check for empty text.
        viewModel.doTouSu(findViewById<EditText>(R.id.et_content)?.text.toString())
    }

    private fun loadFeedback() {
        viewModel.qAData()
    }

    private fun showReplies(list: MutableList<ReplyResp.Reply>?) {
        // A null list counts as size 0, so both null and empty results show the entry form with a
        // "提交" button.
        if(list?.size?:0  > 0){
            findViewById<LinearLayout>(R.id.ll_feedback)?.visibility = View.GONE
            findViewById<RecyclerView>(R.id.recyclerView)?.visibility = View.VISIBLE

            // Keeping the received list lets onClick check its size to decide between opening the
            // form and submitting.
            replies = list
            adapter?.setNewInstance(list)
            // Only the first reply's status matters. If it is 1, the button shows so a new entry
            // can be opened; any other value hides it.
            findViewById<TextView>(R.id.tv_submit)?.visibility = if(list!![0].status ==1) View.VISIBLE else View.GONE
            findViewById<TextView>(R.id.tv_submit)?.text="反馈与意见"
        }else{
            findViewById<LinearLayout>(R.id.ll_feedback)?.visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_submit)?.text="提交"
            findViewById<TextView>(R.id.tv_submit)?.visibility = View.VISIBLE

            findViewById<RecyclerView>(R.id.recyclerView)?.visibility = View.GONE
        }
    }

    override fun onClick(view: View) {
        when(view.id){
            R.id.im_back ->{
                finish()
            }
            R.id.tv_submit ->{
                // With replies present and the list shown, the button opens the entry form instead
                // of submitting. With none, or once the form is shown, it sends the typed text.
                if(replies!=null && replies!!.size > 0 && findViewById<LinearLayout>(R.id.ll_feedback)?.visibility != View.VISIBLE){
                    findViewById<RecyclerView>(R.id.recyclerView)?.visibility = View.GONE
                    findViewById<LinearLayout>(R.id.ll_feedback)?.visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tv_submit)?.text="提交"
                }else{
                    submitFeedback()
                }

            }
        }
    }
}
