/*
 * Shows VIP benefit images and sizes each one by the type given at construction. Type 1 gives
 * 140×184 dp. Type 2 gives 200×119 dp with 10 dp side margins. Other values keep the size from the
 * layout.
 */
package com.alvevel.usercommon.ui.adapter

import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.alvevel.usercommon.R
import app.core.AppHelper
import vip.entity.VipDescribeEntity

class VipDescribeAdapter(val type: Int = 1) :
    BaseQuickAdapter<VipDescribeEntity, BaseViewHolder>(R.layout.item_vip_describe, null) {

    override fun convert(holder: BaseViewHolder, item: VipDescribeEntity) {
        // The resource is set as the background rather than the image source, so it stretches to
        // whatever size is set below.
        holder.setBackgroundResource(R.id.iv, item.resourceId)
        val imageView = holder.itemView.findViewById<ImageView>(R.id.iv)
        if (imageView != null) {
            // The cast succeeds only when iv is the row's root view, whose parent is the
            // RecyclerView; otherwise it throws ClassCastException.
            val layoutParams = imageView.layoutParams as RecyclerView.LayoutParams
            when(type) {
                1 -> {
                    layoutParams.width = AppHelper.instance.dpToPx(140)
                    layoutParams.height = AppHelper.instance.dpToPx(184)
                    imageView.layoutParams = layoutParams
                }
                2 -> {
                    layoutParams.width = AppHelper.instance.dpToPx(200)
                    layoutParams.height = AppHelper.instance.dpToPx(119)
                    val margin = AppHelper.instance.dpToPx(10)
                    // Only the left and right margins are set, giving a 10 dp gap on each side
                    // between horizontal cards.
                    layoutParams.setMargins(margin, 0, margin, 0)
                    imageView.layoutParams = layoutParams
                }
            }
        }
    }
}
