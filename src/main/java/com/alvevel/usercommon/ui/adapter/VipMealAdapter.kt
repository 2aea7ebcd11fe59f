/*
 * Lists VIP plans and keeps a single-choice selection in each entity's isSelected flag. A row
 * click calls selectItem, which clears the one other selected entity, marks the clicked one and
 * refreshes both rows with a payload. The payload overload of convert then rebinds only the
 * selection views through bindSelection, so the other text stays as it is. The listener is told
 * only when the selection actually changes to a new row.
 */
package com.alvevel.usercommon.ui.adapter

import android.graphics.Paint
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.alvevel.usercommon.R
import app.util.LogUtil
import vip.entity.VipMealEntity

class VipMealAdapter : BaseQuickAdapter<VipMealEntity, BaseViewHolder>(R.layout.item_pay_type, null) {

    private val TAG = VipMealAdapter::class.java.simpleName
    private var selectedPosition = -1 // 最近一次被取消选中的位置
    // 监听器，用于回调选中的 VipMealEntity
    var listener: OnItemSelectedListener? = null

    interface OnItemSelectedListener {
        fun onItemSelected(item: VipMealEntity)
    }

    init {
        // Every row tap goes through selectItem, so this is the only built-in path that changes
        // the selection.
        setOnItemClickListener { _, _, position ->
            selectItem(position)
        }
    }

    override fun convert(holder: BaseViewHolder, item: VipMealEntity) {
        holder.setText(R.id.tv_duration, item.duration)
            .setText(R.id.tv_price, item.price)
            .setText(R.id.tv_market_price, "原价:￥${item.marketPrice}")
            .setText(R.id.tv_describe, item.describe)

        val hotSaleIv = holder.itemView.findViewById<ImageView>(R.id.iv_hot_sale)
        if (hotSaleIv != null) {
            // The string comparison is exact, so a price such as "98.00" does not show the badge.
            hotSaleIv.visibility = if (item.price == "98") View.VISIBLE else View.GONE
        }

        val marketPriceTv = holder.itemView.findViewById<TextView>(R.id.tv_market_price)
        if (marketPriceTv != null) {
            // The flag is ORed in, so rebinding a recycled view does not toggle the strike-through
            // off.
            marketPriceTv.paintFlags = marketPriceTv.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        }
        bindSelection(holder, item)
    }

    override fun convert(holder: BaseViewHolder, item: VipMealEntity, payloads: List<Any>) {
        LogUtil.debug(TAG, "convert payloads = $payloads; item = $item")
        // Only the selection views are refreshed here; text and badge keep their earlier binding.
        // Any payload other than UPDATE_SELECTED_PAYLOAD changes nothing.
        if (payloads.isNotEmpty()) {
            // 局部刷新选中状态
            payloads.forEach { payload ->
                when (payload.toString()) {
                    UPDATE_SELECTED_PAYLOAD -> {
                        bindSelection(holder, item)
                    }
                }
            }
        }
    }

    // ========= 选中逻辑 =========
    fun selectItem(position: Int) {
        // 1. 取消之前选中的
        for ((index, item) in data.withIndex()) {
            // The loop stops after the first other selected entity, which keeps at most one entity
            // selected. For example, with row 2 selected and row 4 tapped, row 2 is cleared,
            // selectedPosition becomes 2, and rows 2 and 4 are refreshed.
            if (item.isSelected && index != position) {
                item.isSelected = false
                selectedPosition = index
                notifyItemChanged(selectedPosition, UPDATE_SELECTED_PAYLOAD)
                // 修改后立即跳出循环
                break
            }
        }

        // 2. 选中当前
        if (position in 0 until itemCount) {
            val currentItem = getItem(position)
            currentItem ?: return
            // Tapping the row that is already selected leaves the loop with nothing to clear and
            // returns here, so the listener is not called again.
            if (currentItem.isSelected) {
                return // 已经选中，不再处理
            }
            currentItem.isSelected = true
            notifyItemChanged(position, UPDATE_SELECTED_PAYLOAD)
            // 回调选中变化
            listener?.onItemSelected(currentItem)
        }
    }

    /**
     * A selected row shows view_selected_bg and drops the content background; an unselected row
     * hides that view and uses shape_goods_unselect.
     */
    private fun bindSelection(holder: BaseViewHolder, item: VipMealEntity) {
        // --- 选中背景（选中时显示）
        holder.itemView.findViewById<View>(R.id.view_selected_bg)?.apply {
            visibility = if (item.isSelected) View.VISIBLE else View.GONE
        }
        // --- 内容背景
        holder.itemView.findViewById<ConstraintLayout>(R.id.cl_content)?.apply {
            background = if (item.isSelected){
                null
            } else {
                this@VipMealAdapter.context.getDrawable(R.drawable.shape_goods_unselect)
            }
        }
    }

    companion object {
        /**
         * The same key is used by notifyItemChanged in selectItem and matched by the payload
         * overload of convert, so both must keep the same value.
         */
        const val UPDATE_SELECTED_PAYLOAD = "payload_update_selected"
    }
}
