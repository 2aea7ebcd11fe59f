/*
 * Camera screen whose beauty and filter panels route changes through an OfcFaceBeautyDataFactory.
 * initData reads saved beauty values once per process and builds the factory. initView gives both
 * panels the factory's listener and the shared enable and pack-up handlers. configureFURenderKit
 * lets the factory install its FaceBeauty in the kit. mFaceBeautyDataFactory is lateinit and is
 * set only in initData, so initView and configureFURenderKit throw
 * UninitializedPropertyAccessException if they run before it.
 */
package com.faceunity.app.view

import android.view.View

import com.faceunity.app.R
import com.faceunity.app.base.BaseFaceUnityActivity
import com.faceunity.app.data.OfcFaceBeautyDataFactory
import com.faceunity.core.enumeration.FUAIProcessorEnum
import com.faceunity.ui.control.OfcBeautyBottomView
import com.faceunity.ui.data.OfcFaceBeautySource
import com.faceunity.ui.dialog.NoTrackFaceDialogFragment

import app.api.ApiServices
import app.util.LogUtil
import lib.face.ui.listener.PackUpClickListener
import lib.face.ui.listener.SwitchBeautyEnableListener

class OfcBeautyActivity : BaseFaceUnityActivity() {
    lateinit var mFaceBeautyDataFactory: OfcFaceBeautyDataFactory
    private val noTrackFaceTag = "NoTrackFaceDialog"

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
        beautyBottomView?.mSwitchBeautyEnableListener = beautyEnableListener
        // Both panels receive the same listener object, so changes from either one land on the
        // factory's single faceBeauty.
        beautyView?.setupPager(this@OfcBeautyActivity, mFaceBeautyDataFactory.getBeautyParamListener(), beautyEnableListener)
        filterView?.setupPager(this@OfcBeautyActivity, mFaceBeautyDataFactory.getBeautyParamListener(), beautyEnableListener)
        beautyView?.mPackUpClickListener = packUpListener
        filterView?.mPackUpClickListener = packUpListener
        personalCenterButton?.setOnClickListener { ApiServices.loginPayApi.openUserCentre(this@OfcBeautyActivity, "") }
    }

    override fun initEvent() {
        super.initEvent()
        // The home screen opens this screen in photo or video mode; the bottom bar's listeners are wired by now.
        beautyBottomView?.setCurrentType(intent.getStringExtra("jump_type") ?: OfcBeautyBottomView.jumpTypePhoto)
    }

    override fun initData() {
        LogUtil.debug(tag, "initData")
        super.initData()
        // Saved beauty values are read once per process, as BeautyModel does.
        if (!OfcFaceBeautySource.mIsInitBeautyData) {
            OfcFaceBeautySource.mIsInitBeautyData = true
            OfcFaceBeautySource.init()
        }
        // Constructing the factory calls getDefaultFaceBeauty at once, so that call always follows
        // the one-time init above.
        mFaceBeautyDataFactory = OfcFaceBeautyDataFactory()
    }

    /**
     * 美颜效果开启回调.
     */
    private val beautyEnableListener = object : SwitchBeautyEnableListener {
        override fun onSwitchBeautyEnable(enable: Boolean) {
            // If there is no renderer yet, the switch is dropped rather than kept for later.
            cameraRenderer?.setFURenderSwitch(enable)
        }
    }

    /**
     * A panel packed up: its values are kept; released from the panel's record button, recording starts.
     */
    private val packUpListener = object : PackUpClickListener {
        override fun onPackUp(firstTaken: Boolean) {
            // The map is saved on every pack-up, before any recording starts.
            OfcFaceBeautySource.saveBeautyMap()
            if (firstTaken) {
                startRecord()
            }
        }
    }

    /**
     * The renderer found no face: the tip shows once until it is dismissed.
     */
    override fun onAiCountChanged(processorEnum: FUAIProcessorEnum, aiResultCount: Int) {
        // isStateSaved keeps show() from committing after the state is saved, which
        // FragmentManager rejects with an exception. The tag lookup stops repeated zero counts
        // from stacking dialogs while one is still attached.
        if (aiResultCount == 0 && !supportFragmentManager.isStateSaved
            && supportFragmentManager.findFragmentByTag(noTrackFaceTag) == null) {
            NoTrackFaceDialogFragment(this, R.string.fu_no_track_face).show(supportFragmentManager, noTrackFaceTag)
        }
    }

    override fun onFilterClick() {
        filterView?.visibility = View.VISIBLE
    }

    override fun onBeautyClick() {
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
        super.configureFURenderKit()
        // The base setup runs first, then the factory applies its beauty object, its face limit
        // and the loaded parameters.
        mFaceBeautyDataFactory.configureFURenderKit()
    }
}
