package com.faceunity.app.view

import android.view.View

import com.faceunity.app.R
import com.faceunity.app.base.BaseFaceUnityActivity
import com.faceunity.app.data.OfcFaceBeautyDataFactory

import app.api.ApiServices
import app.util.LogUtil
import com.beauty.ui.listener.BeautyEnableCallback

class OfcBeautyActivity : BaseFaceUnityActivity() {
    /**
     * Set in initData. initView and configureFURenderKit read it, so they must run after initData
     * or they throw UninitializedPropertyAccessException.
     */
    lateinit var mFaceBeautyDataFactory: OfcFaceBeautyDataFactory

    override fun getModuleType(): Int {
        return 1
    }

    override fun getBottomLayoutRes(): Int {
        return 0
    }

    override fun onPermissionGranted() {
    }

    override fun initView() {
        super.initView()
        LogUtil.debug(tag, "initView")
        faceUnityView?.setMSwitchBeautyEnableListener(beautyEnableListener)
        // The beauty and filter views get the same listener instance, so both write into the same
        // faceBeauty.
        beautyView?.bind(this@OfcBeautyActivity, mFaceBeautyDataFactory.getBeautyParamListener(), beautyEnableListener)
        filterView?.bind(this@OfcBeautyActivity, mFaceBeautyDataFactory.getBeautyParamListener(), beautyEnableListener)
        personalCenterButton?.setOnClickListener { ApiServices.loginPayApi.open(this@OfcBeautyActivity, "") }
    }

    override fun initData() {
        LogUtil.debug(tag, "initData")
        super.initData()
        mFaceBeautyDataFactory = OfcFaceBeautyDataFactory()
    }

    /**
     * 美颜效果开启回调.
     */
    private val beautyEnableListener = object : BeautyEnableCallback {
        // One callback serves the switch and both panels. If cameraRenderer is null, the toggle is
        // dropped.
        override fun onBeautyEnableChanged(enable: Boolean) {
            cameraRenderer?.a(enable)
        }
    }

    override fun showFaceFilterView() {
        filterView?.visibility = View.VISIBLE
    }

    override fun showFaceBeautyView() {
        beautyView?.visibility = View.VISIBLE
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        when (v?.id) {
            R.id.tv_apply_to_wx -> {

            }
        }
    }

    override fun configureFURenderKit() {
        LogUtil.debug(tag, "configureFURenderKit")
        // Base setup runs before the factory attaches its effect and reloads parameters.
        super.configureFURenderKit()
        mFaceBeautyDataFactory.configureFURenderKit()
    }
}
