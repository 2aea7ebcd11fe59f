/*
 * Binds each Section to a help row, putting its icon field in the title view and its desc in the
 * content view.
 */
package com.alvevel.usercommon.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.alvevel.usercommon.R
import com.alvevel.usercommon.entity.Section

class HelpAdapter(data: MutableList<Section>?) :
    BaseQuickAdapter<Section, BaseViewHolder>(R.layout.item_help, data) {

    override fun convert(holder: BaseViewHolder, item: Section) {
        holder.setText(R.id.tv_title, item.icon)
            .setText(R.id.tv_content, item.desc)
    }
}
