/*
 * Shows a purchase screen that loads goods through PayVm, shows up to three goods slots and four
 * pay options, and submits the chosen pair. loadGoods asks the view model for goods. The goods
 * observer then runs onGoodsLoaded, which binds the slots and preselects a goods item and a pay
 * type. The pay button runs submitPay, which stores a GoodsPay in request. The pay observer passes
 * request and the response to doPayResponse, which starts Alipay, WeChat or a pay-code dialog.
 * goodsIndex, payType, goodsList and request are shared between these steps, so request has to be
 * assigned before any pay result arrives.
 */
package com.alvevel.usercommon.ui

import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import app.constant.AppConstants
import app.core.AppHelper
import app.util.KvStore
import app.util.UserStore
import app.util.setDarkTextTheme
import app.util.showToast
import com.alvevel.usercommon.R
import com.alvevel.usercommon.entity.GoodsPay
import com.alvevel.usercommon.entity.GoodsResp
import com.alvevel.usercommon.entity.PayResp
import com.alvevel.usercommon.ui.adapter.VipDescribeAdapter
import com.alvevel.usercommon.vm.PayVm
import com.payment.sdk.alipay.AliPayHelper
import com.payment.sdk.alipay.callback.AliPayCallback
import app.wxpay.PayHelper
import vip.entity.VipDescribeEntity
import com.misatia.scommon.base.BaseActivity
import com.misatia.scommon.utils.launchTask

class OfcPayActivity : BaseActivity<PayVm>(), View.OnClickListener {

    /**
     * Fixed image rows for the two horizontal lists; lazy, so each list is built on its first use
     * by getVipFunctionList or getVipFilterList.
     */
    private val mVipFunctionList by lazy {
        listOf(
            VipDescribeEntity(R.mipmap.ic_vip_function_1),
            VipDescribeEntity(R.mipmap.ic_vip_function_2),
            VipDescribeEntity(R.mipmap.ic_vip_function_3),
            VipDescribeEntity(R.mipmap.ic_vip_function_4)
        )
    }

    private val mVipFilterList by lazy {
        listOf(
            VipDescribeEntity(R.mipmap.ic_vip_filter_1),
            VipDescribeEntity(R.mipmap.ic_vip_filter_2),
            VipDescribeEntity(R.mipmap.ic_vip_filter_3)
        )
    }


    /**
     * Index into goodsList, not the on-screen slot number; selectGoods lowers it by one when the
     * middle slot is hidden.
     */
    var goodsIndex = 0
    private var goods: GoodsResp.Goods? = null
    /**
     * Starts empty and is replaced by goods?.goods on every load, so it can become null when the
     * response has no list.
     */
    var goodsList: List<GoodsResp.Good>? = mutableListOf()
    /**
     * Stays -1 until onGoodsLoaded preselects an option; 1 is ZFB, 2 is WX, 3 and 4 are the two
     * code options.
     */
    var payType = -1
    /**
     * Set only in submitPay; the pay observer reads it, so a pay result arriving before any submit
     * would hit an uninitialized lateinit.
     */
    lateinit var request: GoodsPay

    /**
     * Builds the request from the current selection; returns early without touching the button
     * when checkBindMobile fails.
     */
    private fun submitPay() {
        if (!UserStore.instance.checkBindMobile(this)) return
        // The button stays disabled until the pay observer re-enables it, which blocks a second
        // submit while one is pending.
        setPayButtonState(false)
        request = GoodsPay()
        // An empty or null list sends goods id 0; otherwise goodsIndex must be below the list
        // size, which selectGoods and onGoodsLoaded aim to keep.
        request.pay_goods = if ((goodsList?.size ?: 0) > 0) {
            goodsList!![goodsIndex].id
        } else {
            0
        }
        request.pay_type = payType
        viewModel.doPay(request)
    }

    lateinit var mVipFunctionAdapter: VipDescribeAdapter
    lateinit var mVipFilterAdapter: VipDescribeAdapter
    /**
     * Fills the two description rows from the fixed lazy lists; it does not depend on the loaded
     * goods.
     */
    override fun initData() {
        initFunctionAdapter()
        initFilterAdapter()
    }

    /**
     * Maps each option view to a goods slot (0 to 2), a pay type (1 to 4) or the pay action; the
     * ids are bound in bindClickListeners.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.llGoods1_p -> selectGoods(0)
            R.id.llGoods2_p -> selectGoods(1)
            R.id.llGoods3_p -> selectGoods(2)
            R.id.llZFB_p -> selectPayType(1)
            R.id.llWX_p -> selectPayType(2)
            R.id.llCode1_p -> selectPayType(3)
            R.id.llCode2_p -> selectPayType(4)
            R.id.btn_pay -> submitPay()
        }
    }

    /**
     * Binds the back icon and option clicks, then starts the first goods request.
     */
    override fun initView() {
        setDarkTextTheme(this, AppHelper.instance.getColor(R.color.service_top))
        findViewById<ImageView>(R.id.iv_back)?.setOnClickListener {
            onBackPressed()
        }
        bindClickListeners()
        loadGoods()
    }

    /**
     * Uses adapter mode 2 for filters, while the function adapter uses the default; if the
     * RecyclerView is missing, the adapter is still created but never receives a list.
     */
    private fun initFilterAdapter() {
        mVipFilterAdapter = VipDescribeAdapter(2)
        findViewById<RecyclerView?>(R.id.rv_filter)?.let {
            it.layoutManager = LinearLayoutManager(this@OfcPayActivity, LinearLayoutManager.HORIZONTAL, false)
            it.adapter = mVipFilterAdapter
            it.setHasFixedSize(true)
            mVipFilterAdapter.setList(getVipFilterList())
        }
    }

    private fun initFunctionAdapter() {
        mVipFunctionAdapter = VipDescribeAdapter()
        findViewById<RecyclerView?>(R.id.rv_vip_function)?.let {
            it.layoutManager = LinearLayoutManager(this@OfcPayActivity, LinearLayoutManager.HORIZONTAL, false)
            it.adapter = mVipFunctionAdapter
            it.setHasFixedSize(true)
            mVipFunctionAdapter.setList(getVipFunctionList())
        }
    }

    /**
     * Called after an Alipay error so that a fresh goods response reruns onGoodsLoaded and resets
     * the selection.
     */
    private fun reloadGoods() {
        loadGoods()
    }

    /**
     * Success path for both wallets: sends the bdLogin and bdBaidu broadcasts before closing,
     * while finishWithLoginTrack sends only bdLogin.
     */
    private fun finishWithTracking() {
        AppHelper.instance.sendBroadcastAction(AppConstants.bdLogin)
        AppHelper.instance.sendBroadcastAction(AppConstants.bdBaidu)
        finish()
    }

    override fun getLayoutId(): Int = R.layout.activity_ofc_pay

    override fun initEvent() {
        // Each goods emission replaces goods and rebinds the whole screen.
        viewModel.goods.observe(this) {
            goods = it
            onGoodsLoaded()
        }
        // Re-enables the button before handling the result, so a failed or cancelled payment can
        // be retried.
        viewModel.pay.observe(this) {
            setPayButtonState(true)
            doPayResponse(request, it)
        }
    }

    private fun loadGoods() {
        viewModel.fetchGoodsInfo()
    }

    private fun getVipFilterList(): List<VipDescribeEntity> {
        return mVipFilterList
    }

    private fun getVipFunctionList(): List<VipDescribeEntity> {
        return mVipFunctionList
    }

    private fun bindClickListeners() {
        setClickListeners(
            findViewById(R.id.llGoods1_p),
            findViewById(R.id.llGoods2_p),
            findViewById(R.id.llGoods3_p),
            findViewById(R.id.llZFB_p),
            findViewById(R.id.llWX_p),
            findViewById(R.id.llCode1_p),
            findViewById(R.id.llCode2_p),
            findViewById(R.id.btn_pay),
        )
    }

    /**
     * clearGoodsState resets the selection to slot 0 first; each later bind whose goods has
     * is_default "1" calls selectGoods again, so the last default goods in slot order wins.
     */
    private fun onGoodsLoaded() {
        clearGoodsState()
        goodsList = goods?.goods
        goodsList?.takeIf { it.isNotEmpty() }?.let { list ->
            bindFirstGoods(list[0])
        }
        // The three-goods branch makes the middle slot visible before binding, so a default third
        // goods keeps goodsIndex 2. Other sizes, including 0, null or more than three, match no
        // branch and leave slot visibility as it was.
        when (goodsList?.size) {
            3 -> {
                val secondGoods = goodsList!![1]
                val thirdGoods = goodsList!![2]
                findViewById<LinearLayout>(R.id.llGoods2_p).visibility = View.VISIBLE
                bindSecondGoods(secondGoods)
                bindThirdGoods(thirdGoods)
            }

            // With two goods, the second one is bound into the third slot and the middle slot is
            // hidden first, so selectGoods(2) maps back to list index 1.
            2 -> {
                findViewById<LinearLayout>(R.id.llGoods2_p).visibility = View.GONE
                bindThirdGoods(goodsList!![1])
            }

            1 -> {
                findViewById<LinearLayout>(R.id.llGoods2_p).visibility = View.GONE
                findViewById<LinearLayout>(R.id.llGoods3_p).visibility = View.GONE
            }
        }
        // Runs after binding so the label uses the goodsIndex that any default badge picked.
        refreshPayButtonText()
        // WX is shown up front so that the four-or-more case below keeps it visible; the id 10
        // check can hide it again.
        findViewById<LinearLayout>(R.id.llWX_p).visibility = View.VISIBLE
        val availablePayTypes = goods?.pay_type
        // Four or more entries select ZFB and return before any id check, so every option row
        // keeps its current visibility.
        if ((availablePayTypes?.size ?: 0) >= 4) {
            selectPayType(1)
            return
        }
        // pay type ids 9 to 12 toggle the ZFB, WX, Code1 and Code2 options
        if (availablePayTypes?.singleOrNull { it?.id == "9" } != null) {
            selectPayType(1)
            findViewById<LinearLayout>(R.id.llZFB_p).visibility = View.VISIBLE
        } else {
            findViewById<LinearLayout>(R.id.llZFB_p).visibility = View.GONE
            // Without id 9, WeChat is preselected; a hidden option below hands on to the next one.
            selectPayType(2)
        }
        // Trace for the ids [12]: no 9 gives payType 2, no 10 moves it to 3, no 11 moves it to 4,
        // and 12 keeps Code2 visible. For [10, 11] the selection stays at 2.
        if (availablePayTypes?.singleOrNull { it?.id == "10" } != null) {
            findViewById<LinearLayout>(R.id.llWX_p).visibility = View.VISIBLE
        } else {
            findViewById<LinearLayout>(R.id.llWX_p).visibility = View.GONE
            if (payType == 2) selectPayType(3)
        }
        if (availablePayTypes?.singleOrNull { it?.id == "11" } != null) {
            findViewById<LinearLayout>(R.id.llCode1_p).visibility = View.VISIBLE
        } else {
            findViewById<LinearLayout>(R.id.llCode1_p).visibility = View.GONE
            if (payType == 3) selectPayType(4)
        }
        if (availablePayTypes?.singleOrNull { it?.id == "12" } != null) {
            findViewById<LinearLayout>(R.id.llCode2_p).visibility = View.VISIBLE
        } else {
            findViewById<LinearLayout>(R.id.llCode2_p).visibility = View.GONE
        }
    }

    private fun clearGoodsState() {
        selectGoods(0)
    }

    /**
     * Returns without changing the label when goodsIndex is out of range, for example on the first
     * reset, before goodsList is filled.
     */
    private fun refreshPayButtonText() {
        val currentGoods = goodsList?.takeIf { it.size > goodsIndex }?.get(goodsIndex) ?: return
        findViewById<Button>(R.id.btn_pay)?.text = "立即购买（￥${currentGoods.price})"
    }

    /**
     * Only sets the field and the four radio icons; it does not check whether the chosen row is
     * visible.
     */
    private fun selectPayType(mode: Int) {
        payType = mode
        findViewById<ImageView>(R.id.ivZFB_p)?.setImageResource(if (mode == 1) R.mipmap.ic_pay_selected else R.mipmap.ic_pay_not_selected)
        findViewById<ImageView>(R.id.ivWX_p)?.setImageResource(if (mode == 2) R.mipmap.ic_pay_selected else R.mipmap.ic_pay_not_selected)
        findViewById<ImageView>(R.id.ivCode1_p)?.setImageResource(if (mode == 3) R.mipmap.ic_pay_selected else R.mipmap.ic_pay_not_selected)
        findViewById<ImageView>(R.id.ivCode2_p)?.setImageResource(if (mode == 4) R.mipmap.ic_pay_selected else R.mipmap.ic_pay_not_selected)
    }

    /**
     * Backgrounds follow the raw slot index, while goodsIndex may shift. Example: with the middle
     * slot GONE, index 2 highlights the third slot and sets goodsIndex to 1.
     */
    private fun selectGoods(index: Int) {
        goodsIndex = index
        // with the second slot hidden, the third slot holds the second goods
        if (findViewById<LinearLayout>(R.id.llGoods2_p)?.visibility == View.GONE
            && index == 2) {
            goodsIndex -= 1
        }
        val unselected = R.drawable.shape_goods_unselect
        findViewById<LinearLayout?>(R.id.llGoods1_p)?.setBackgroundResource(if (index == 0) R.drawable.border_orange else unselected)
        findViewById<LinearLayout?>(R.id.llGoods2_p)?.setBackgroundResource(if (index == 1) R.drawable.border_orange else unselected)
        findViewById<LinearLayout?>(R.id.llGoods3_p)?.setBackgroundResource(if (index == 2) R.drawable.border_orange else unselected)
        refreshPayButtonText()
    }

    private fun setPayButtonState(enabled: Boolean) {
        findViewById<Button>(R.id.btn_pay)?.isEnabled = enabled
    }

    /**
     * Registers the activity itself as the listener so that all these views route through onClick.
     */
    private fun setClickListeners(vararg views: View) {
        views.forEach { it.setOnClickListener(this) }
    }

    /**
     * Fills the middle slot; the market price gets a prefix and a strike-through, and the badge
     * check passes slot index 1.
     */
    private fun bindSecondGoods(good: GoodsResp.Good) {
        findViewById<TextView>(R.id.name2_p).text = good.name
        findViewById<TextView>(R.id.desc2_p).text = good.describe
        findViewById<TextView>(R.id.price3_p).text = good.price
        findViewById<TextView>(R.id.price4_p).text = getString(R.string.befor_price)+good.market_price
        findViewById<TextView>(R.id.price4_p).paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
        bindHotBadge(findViewById(R.id.im_hot_2), 1, good)
    }

    /**
     * Fills the first slot the same way, with badge slot index 0.
     */
    private fun bindFirstGoods(good: GoodsResp.Good) {
        findViewById<TextView>(R.id.name1_p).text = good.name
        findViewById<TextView>(R.id.desc1_p).text = good.describe
        findViewById<TextView>(R.id.price1_p).text = good.price
        findViewById<TextView>(R.id.price2_p).text = getString(R.string.befor_price)+good.market_price
        findViewById<TextView>(R.id.price2_p).paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
        bindHotBadge(findViewById(R.id.im_hot_1), 0, good)
    }


    /**
     * Fills the third slot, which holds list item 1 when only two goods exist; its badge passes
     * slot index 2, and selectGoods remaps that.
     */
    private fun bindThirdGoods(good: GoodsResp.Good) {
        findViewById<TextView>(R.id.name3_p).text = good.name
        findViewById<TextView>(R.id.desc3_p).text = good.describe
        findViewById<TextView>(R.id.price5_p).text = good.price
        findViewById<TextView>(R.id.price6_p).text = getString(R.string.befor_price)+good.market_price
        findViewById<TextView>(R.id.price6_p).paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
        bindHotBadge(findViewById(R.id.im_hot_3), 2, good)
    }

    /**
     * Does nothing unless pay_type is 3 or 4; loads pay_url into the dialog image and hides the
     * spinner only once the image is ready.
     */
    private fun showPayCodeDialog(
        payRequest: GoodsPay,
        response: PayResp.VOPay,
    ) {
        if (payRequest.pay_type == 3 || payRequest.pay_type == 4) {
            val view = LayoutInflater.from(this).inflate(R.layout.image_view, null)
            val image = view.findViewById<ImageView>(R.id.image)
            val progress = view.findViewById<ProgressBar>(R.id.progress)
            Glide.with(this)
                .load(response.pay_url)
                .listener(object : RequestListener<Drawable> {
                    // Returning false lets Glide go on with its own failure handling on the
                    // target; the spinner stays visible.
                    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean {
                        return false
                    }

                    override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                        progress?.visibility = View.GONE
                        return false
                    }

                })
                .into(image)
            val builder = AlertDialog.Builder(this)
            builder.setTitle(getString(R.string.str_pay_code))
            builder.setView(view)
            // The negative button confirms payment: it dismisses the dialog and closes the screen
            // with only the bdLogin broadcast. The positive button only dismisses, which keeps the
            // screen open.
            builder.setNegativeButton(getString(R.string.str_pay_ed)) { dialog, _ ->
                dialog?.dismiss()
                finishWithLoginTrack()
            }
            builder.setPositiveButton(getString(R.string.str_pay_close)) { dialog, _ -> dialog?.dismiss() }
            val dialog = builder.create()
            dialog.show()
        }
    }

    /**
     * Only the exact string "1" counts as default; other goods use INVISIBLE rather than GONE, so
     * the badge keeps its layout space.
     */
    private fun bindHotBadge(view: ImageView?, index: Int, good: GoodsResp.Good) {
        if (good.is_default == "1") {
            view?.visibility = View.VISIBLE
            selectGoods(index)
        } else {
            view?.visibility = View.INVISIBLE
        }
    }

    /**
     * Dispatches on the pay type that was sent, not on the current payType field; values other
     * than 1 to 4 do nothing.
     */
    private fun doPayResponse(payRequest: GoodsPay, response: PayResp.VOPay) {
        when (payRequest.pay_type) {
            1 -> payWithAlipayString(response.paystring)
            2 -> {
                // The appid is saved under "wechat.appid" before the delayed call, so it is
                // already stored when the WeChat request starts.
                KvStore.instance.putString("wechat.appid", response.appid)
                launchTask(this) {
                    Thread.sleep(600)
                    payWithWechat(response)
                }
            }
            3, 4 -> {
                showPayCodeDialog(payRequest, response)
            }
        }
    }

    /**
     * Used by the pay-code dialog's confirm button.
     */
    private fun finishWithLoginTrack() {
        AppHelper.instance.sendBroadcastAction(AppConstants.bdLogin)
        finish()
    }

    /**
     * Maps the response onto the PayHelper arguments, with mch_id passed as the partner id; every
     * callback runs its UI work through launchTask.
     */
    private fun payWithWechat(response: PayResp.VOPay) {
        val appid = response.appid
        val partnerId = response.mch_id
        val prepayId = response.prepay_id
        val nonceStr = response.noncestr
        val timeStamp = response.timestamp
        val sign = response.sign
        PayHelper.getInstance(this)
            .payWithParams(appid, partnerId, prepayId, nonceStr, timeStamp, sign, object : PayHelper.PayCallback {
                // Shows a loading message for 2000 ms, then closes with both broadcasts.
                override fun onSuccess() {
                    launchTask(this@OfcPayActivity) {
                        showLoading(getString(R.string.str_pay_ing))
                        Thread.sleep(2000)
                        hideLoading()
                        finishWithTracking()
                    }
                }

                override fun onCancel() {
                    launchTask(this@OfcPayActivity) {
                        showToast(this@OfcPayActivity, getString(R.string.str_pay_cancle))
                    }
                }

                override fun onError(code: Int, message: String?) {
                    launchTask(this@OfcPayActivity) {
                        showToast(this@OfcPayActivity, getString(R.string.str_pay_err))
                    }
                }

            })
    }

    /**
     * Alipay callbacks call the UI directly, without launchTask; an error shows a toast and
     * refetches goods, which resets the slot and pay-type selection.
     */
    private fun payWithAlipayString(paystring: String) {
        AliPayHelper.getInstance(this).pay(paystring, object : AliPayCallback {
            override fun onPayCancel() {
                showToast(this@OfcPayActivity,getString(R.string.str_pay_cancle))
            }

            override fun onPaySuccess() {
                finishWithTracking()
            }

            override fun onPayError(code: Int, message: String) {
                showToast(this@OfcPayActivity, getString(R.string.str_pay_err))
                reloadGoods()
            }
        })
    }


}
