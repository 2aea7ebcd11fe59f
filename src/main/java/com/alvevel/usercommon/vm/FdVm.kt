/*
 * Holds feedback-screen state: each request method serializes an entity to a JSON body, sends it
 * through the shared launch helper, and publishes the result to a LiveData the UI observes. The
 * two requests are independent and can be made in any order.
 */
package com.alvevel.usercommon.vm

import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.alvevel.usercommon.entity.FeedbackResp
import com.alvevel.usercommon.entity.ReplyResp
import com.alvevel.usercommon.net.launchWithFilter
import com.misatia.scommon.base.BaseViewModel
import okhttp3.MediaType
import okhttp3.RequestBody
import user.api.ApiClient

/**
 *  类描述：FdVm   问答意见反馈ViewModel
 */
class FdVm : BaseViewModel() {
    val replyList =  MutableLiveData<MutableList<ReplyResp.Reply>>()
    val feedbackLiveData = MutableLiveData<FeedbackResp.Feedback>()

    /**
     * 工单提交
     */
    fun doTouSu(strContent: String) {
        val feedback = FeedbackResp.Feedback()
        // Only content is set here; Gson leaves null fields out of the JSON by default.
        feedback.content = strContent
        val gson = Gson()
        val json = gson.toJson(feedback)
        val requestBody = RequestBody.create(MediaType.parse("application/json"), json)
        launchWithFilter({ ApiClient.api.addWorkerOrder(requestBody)  }, {
            feedbackLiveData.value = it
        }, showLoading = true)
    }

    /**
     * 获取问答列表
     */
    fun qAData(){
        val reply = ReplyResp.Reply()
        val gson = Gson()
        val json = gson.toJson(reply)
        val requestBody = RequestBody.create(MediaType.parse("application/json"), json)

        launchWithFilter({ ApiClient.api.getWorkerList(requestBody) }, {
            // Replaces the previous list with a mutable copy rather than appending to it.
            replyList.value = it.toMutableList()
        }, showLoading = false)
    }

}
