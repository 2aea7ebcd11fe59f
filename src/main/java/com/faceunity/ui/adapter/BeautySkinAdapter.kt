/*
 * Shows BeautyBean rows with a selected, white or normal icon and tracks one selected position.
 * selectPosition, reached by a tap or by code, stores the row's type in OfcFaceBeautySource as
 * either the skin type or the shape type, then tells the listener.
 */
package com.faceunity.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.faceunity.ui.R
import com.faceunity.ui.data.OfcFaceBeautySource
import app.model.BeautyBean

/**
 * 美肤/美型条目列表. 选中条目时记下当前的美肤或美型类型，再回调监听器.
 */
class BeautySkinAdapter(private val isFromDebug: Boolean = false) : RecyclerView.Adapter<BeautySkinAdapter.ViewHolder>() {

    private val list = mutableListOf<BeautyBean>()
    private var selectedPosition = -1
    private var listener: OnBeautySkinSelectedListener? = null

    interface OnBeautySkinSelectedListener {
        fun onBeautySkinSelected(bigType: String, beautyType: String)
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val icon: ImageView = itemView.findViewById(R.id.iv_icon)
        val des: TextView = itemView.findViewById(R.id.tv_des)
    }

    fun setList(data: List<BeautyBean>) {
        list.clear()
        list.addAll(data)
        selectedPosition = -1
        notifyDataSetChanged()
    }

    fun setOnItemListener(listener: OnBeautySkinSelectedListener?) {
        this.listener = listener
    }

    fun selectPosition(position: Int) {
        // Out-of-range positions, including -1 and any position on an empty list, are ignored and
        // leave the state unchanged.
        if (position !in list.indices) return
        val old = selectedPosition
        selectedPosition = position
        if (old in list.indices) notifyItemChanged(old)
        notifyItemChanged(position)
        val item = list[position]
        // Rows whose typeName is exactly "美肤" set the skin type; every other typeName sets the
        // shape type.
        if (item.typeName == "美肤") {
            OfcFaceBeautySource.mCurrentBeautySkinType = item.type
        } else {
            OfcFaceBeautySource.mCurrentBeautyShapeType = item.type
        }
        // The listener gets typeName as bigType and type as beautyType, after the shared type has
        // been stored.
        listener?.onBeautySkinSelected(item.typeName, item.type)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.fui_item_beauty, parent, false))

    override fun getItemCount(): Int = list.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = list[position]
        val selected = position == selectedPosition
        // Selection wins over isFromDebug: a selected row shows selectedIconId even when
        // isFromDebug is set.
        holder.icon.setImageResource(
            when {
                selected -> item.selectedIconId
                isFromDebug -> item.normalWhiteIconId
                else -> item.normalIconId
            }
        )
        holder.des.text = item.des
        holder.itemView.isSelected = selected
        holder.itemView.setOnClickListener {
            val current = holder.bindingAdapterPosition
            // Taps go through selectPosition, so a tap and a call from code update the shared type
            // in the same way.
            if (current != RecyclerView.NO_POSITION) selectPosition(current)
        }
    }
}
