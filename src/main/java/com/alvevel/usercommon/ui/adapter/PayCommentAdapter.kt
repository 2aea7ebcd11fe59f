/*
 * Fills each comment row with a drawable resource for the avatar, plus a name and a description.
 */
package com.alvevel.usercommon.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.alvevel.usercommon.R
import com.alvevel.usercommon.entity.PayComment

class PayCommentAdapter(data: MutableList<PayComment>?) :
    BaseQuickAdapter<PayComment, BaseViewHolder>(R.layout.item_pay_comment, data) {

    override fun convert(holder: BaseViewHolder, item: PayComment) {
        // iconId is a drawable resource id, so the avatar image comes from local resources, not
        // from a URL.
        holder.setImageResource(R.id.im_head, item.iconId)
            .setText(R.id.tv_name, item.name)
            .setText(R.id.tv_desc, item.desc)
    }
}
