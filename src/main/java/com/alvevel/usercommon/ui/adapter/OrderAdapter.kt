/*
 * Shows order rows with the number, time, price and status text. It also registers button1 as a
 * child click target, so a child-click listener can react to it.
 */
package com.alvevel.usercommon.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.alvevel.usercommon.R
import com.alvevel.usercommon.entity.OrderResp

class OrderAdapter(layoutId : Int = R.layout.item_order)  : BaseQuickAdapter<OrderResp.Order, BaseViewHolder>(layoutId,null) {

    init {
        // Taps on button1 reach the adapter's child-click listener instead of the row's click
        // listener.
        addChildClickViewIds(R.id.button1)
    }

    override fun convert(holder : BaseViewHolder,order: OrderResp.Order) {
      // A null field shows as the text "null" inside these templates.
      holder.setText(R.id.order_name,"订单号:${order.order_sn}")
          .setText(R.id.order_time,"下单时间:${order.create_time}")
          .setText(R.id.order_price,"￥:${order.money}")
      // Status "0" shows button2, and "1" and "2" hide it. Any other value leaves button2 as the
      // recycled view last had it.
      when(order.status){
          "0"->{holder.setVisible(R.id.button2,true)}
          "1"->{holder.setGone(R.id.button2,true)}
          "2"->{holder.setGone(R.id.button2,true)}
      }
          holder.setText(R.id.pay_status,order.status_txt)

    }
}
