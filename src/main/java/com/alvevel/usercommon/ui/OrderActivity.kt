/*
 * Lists the user's orders and lets a tap on an item's child view copy that order's number to the
 * clipboard. initView sets up the list and requests the orders, and the observer from initEvent
 * feeds each result into the adapter. When the list is empty, the adapter shows an empty layout
 * whose button opens the payment screen and closes this one.
 */
package com.alvevel.usercommon.ui

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import app.core.AppHelper
import app.util.setDarkTextTheme
import app.util.showToast
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.alvevel.usercommon.R
import com.alvevel.usercommon.entity.OrderResp
import com.alvevel.usercommon.ui.adapter.OrderAdapter
import com.alvevel.usercommon.vm.OrderVm
import com.misatia.scommon.base.BaseActivity
import kotlinx.android.synthetic.main.activity_order.*

class OrderActivity : BaseActivity<OrderVm>(), View.OnClickListener, OnItemChildClickListener {
    val orderList: MutableList<OrderResp.Order> by lazy {
        arrayListOf<OrderResp.Order>()
    }
    // Inflated against the RecyclerView without attaching, so the adapter can own it as its empty
    // view.
    private val emptyView: View by lazy {
        layoutInflater.inflate(R.layout.layout_empty, recycle, false)
    }
    private val adapter: OrderAdapter by lazy {
        OrderAdapter()
    }

    override fun getLayoutId() = R.layout.activity_order

    override fun initView() {
        setDarkTextTheme(this, AppHelper.getColor(R.color.white))
        tv_title?.text = "我的订单"
        setClickListeners(im_back)
        initRecyclerView()
        vm.fetchOrderList()
    }

    override fun initEvent() {
        vm.getOrders().observe(this, Observer {
            adapter.setList(it)
        })
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.im_back -> finish()
        }
    }

    private fun initRecyclerView() {
        //适配器
        recycle?.also {
            it.layoutManager = LinearLayoutManager(this)
            it.adapter = adapter
        }
        // The activity itself handles child clicks and finds the order by position in
        // onItemChildClick.
        adapter.setOnItemChildClickListener(this)
        adapter.setEmptyView(emptyView)
        //定义空数据布局
        emptyView?.also { ev ->
            val tvDesc = ev.findViewById<TextView>(R.id.tv_desc)
            val btnBuy = ev.findViewById<Button>(R.id.btn_buy)
            tvDesc?.apply {
                text = "您还没有购买服务"
            }
            btnBuy?.apply {
                visibility = View.VISIBLE
                // Finishing here means going back from the payment screen doesn't return to the
                // empty order list.
                setOnClickListener {
                    startActivity(Intent(this@OrderActivity, OfcPayActivity::class.java))
                    finish()
                }
            }
        }
    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // Items come from the list set in initEvent, so the entry at position is cast to an order
        // and its order_sn becomes a plain-text clip.
        val order = adapter.data[position] as OrderResp.Order
        val clipboard: ClipboardManager = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
        val clipData = ClipData.newPlainText("Label", order.order_sn)
        // 将ClipData内容放到系统剪贴板里。
        clipboard.setPrimaryClip(clipData)
        showToast("订单号:${order.order_sn} 复制成功")
    }

    // Registers this activity as click listener for each view given; onClick only acts on im_back.
    private fun setClickListeners(vararg views: View) {
        for (view in views) {
            view.setOnClickListener(this)
        }
    }

}
