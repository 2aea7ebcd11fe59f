package io.busniess.va.home

import app.util.LogUtil
import com.faceunity.app.base.BaseFaceUnityActivity
import com.faceunity.app.data.OfcFaceBeautyDataFactory
import com.faceunity.ui.control.OfcFaceBeautyDebugControlView
import com.faceunity.ui.data.OfcFaceBeautySource
import io.busniess.va.R
import lib.face.ui.listener.SwitchBeautyEnableListener

/**
 * 美颜调试：美颜相机页面，底部为调试面板（美肤、美型、滤镜及各自的重置）.
 */
class BeautyDebugActivity : BaseFaceUnityActivity() {
    lateinit var mFaceBeautyDataFactory: OfcFaceBeautyDataFactory

    override fun getModuleType(): Int {
        return 1
    }

    override fun getBottomLayoutRes(): Int {
        return R.layout.activity_beauty_debug_bottom
    }

    override fun initData() {
        LogUtil.debug(tag, "initData")
        super.initData()
        // Saved beauty values are read once per process, as BeautyModel does.
        if (!OfcFaceBeautySource.mIsInitBeautyData) {
            OfcFaceBeautySource.mIsInitBeautyData = true
            OfcFaceBeautySource.init()
        }
        mFaceBeautyDataFactory = OfcFaceBeautyDataFactory()
    }

    override fun initView() {
        super.initView()
        beautyBottomView?.mSwitchBeautyEnableListener = beautyEnableListener
        // The stub's inflated view is the debug panel (it takes the stub's id).
        (bottomView as? OfcFaceBeautyDebugControlView)?.bindFragments(this, mFaceBeautyDataFactory.getBeautyParamListener(), beautyEnableListener)
    }

    /**
     * 美颜效果开关回调（对比按钮）.
     */
    private val beautyEnableListener = object : SwitchBeautyEnableListener {
        override fun onSwitchBeautyEnable(enable: Boolean) {
            cameraRenderer?.setFURenderSwitch(enable)
        }
    }

    override fun configureFURenderKit() {
        super.configureFURenderKit()
        mFaceBeautyDataFactory.configureFURenderKit()
    }
}
