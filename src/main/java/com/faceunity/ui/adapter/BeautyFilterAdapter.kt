/*
 * Shows FilterBean rows and tracks one selected row by position, with -1 meaning none. A tap
 * updates the shared OfcFaceBeautySource filter type, redraws the old and new rows, and then
 * notifies the listener.
 */
package com.faceunity.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.model.FilterBean
import com.faceunity.ui.R
import com.faceunity.ui.data.OfcFaceBeautySource

/**
 * 滤镜列表. 点选滤镜时记下当前滤镜类型并高亮，再回调监听器.
 */
class BeautyFilterAdapter : RecyclerView.Adapter<BeautyFilterAdapter.ViewHolder>() {

    private val list = mutableListOf<FilterBean>()
    private var selectedPosition = -1
    private var listener: OnBeautyFilterSelectedListener? = null

    interface OnBeautyFilterSelectedListener {
        fun onBeautyFilterSelected(filterType: String, needOperate: Boolean)
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val icon: ImageView = itemView.findViewById(R.id.iv_icon)
        val des: TextView = itemView.findViewById(R.id.tv_des)
    }

    fun setList(data: List<FilterBean>) {
        list.clear()
        list.addAll(data)
        // New data drops the old selection, because its position no longer points at the same
        // item.
        selectedPosition = -1
        notifyDataSetChanged()
    }

    fun setOnItemListener(listener: OnBeautyFilterSelectedListener?) {
        this.listener = listener
    }

    fun clearSelected() {
        val old = selectedPosition
        selectedPosition = -1
        // Rebinding only the old row clears its highlight without redrawing the whole list.
        if (old in list.indices) notifyItemChanged(old)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.fui_item_filter, parent, false))

    override fun getItemCount(): Int = list.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = list[position]
        holder.icon.setImageResource(item.iconId)
        holder.des.text = item.des
        holder.itemView.isSelected = position == selectedPosition
        holder.itemView.setOnClickListener {
            // The position is read at tap time because the bound position can be stale after items
            // move; NO_POSITION means the row is being removed.
            val current = holder.bindingAdapterPosition
            if (current == RecyclerView.NO_POSITION) return@setOnClickListener
            val bean = list[current]
            OfcFaceBeautySource.mCurrentBeautyFilterType = bean.type
            val old = selectedPosition
            selectedPosition = current
            // For example, with row 2 selected, a tap on row 5 rebinds rows 2 and 5. A tap on the
            // already selected row rebinds that row and still calls the listener.
            if (old in list.indices) notifyItemChanged(old)
            notifyItemChanged(current)
            // needOperate is always true when sent from this adapter.
            listener?.onBeautyFilterSelected(bean.type, true)
        }
    }
}
