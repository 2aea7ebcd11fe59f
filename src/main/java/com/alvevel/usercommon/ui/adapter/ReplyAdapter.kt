/*
 * Binds a user question and its staff reply into one row, showing the reply block only when the
 * reply status allows it.
 */
package com.alvevel.usercommon.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.alvevel.usercommon.R
import com.alvevel.usercommon.entity.ReplyResp

class ReplyAdapter(data: MutableList<ReplyResp.Reply>?) :
    BaseQuickAdapter<ReplyResp.Reply, BaseViewHolder>(R.layout.item_reply, data) {

    override fun convert(holder: BaseViewHolder, item: ReplyResp.Reply) {
        holder.setText(R.id.tv_name, "ID:${item.uid}")
        holder.setText(R.id.tv_date, item.create_time + "")
        holder.setText(R.id.tv_question, item.user_content + "")
        // The reply block is hidden for any status other than 1. The reply fields below are still
        // set, so a recycled row is up to date when the block shows again.
        holder.setGone(R.id.ll_reply, item.status != 1)
        holder.setText(R.id.tv_reply_name, item.admin_id + "")
        holder.setText(R.id.tv_reply, item.reply_content)
    }
}
