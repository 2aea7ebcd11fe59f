/*
 * Keeps one FaceBeauty, initially OfcFaceBeautySource's default, and is the path by which both
 * panel changes and startup settings reach it. The listener forwards each change with the current
 * faceBeauty, and configureFURenderKit hands that object to the render kit before loading
 * parameters into it.
 */
package com.faceunity.app.data

import com.faceunity.core.faceunity.FURenderKit
import com.faceunity.core.model.facebeauty.FaceBeauty
import com.faceunity.ui.data.OfcFaceBeautySource

import app.util.LogUtil
import lib.face.ui.listener.BeautyParamListener

/**
 * 美颜效果色调数据工厂.
 */
class OfcFaceBeautyDataFactory {
    private val tag: String = OfcFaceBeautyDataFactory::class.java.simpleName
    private val mFURenderKit by lazy { FURenderKit.getInstance() }
    private val mDefaultFaceBeauty by lazy { OfcFaceBeautySource.getDefaultFaceBeauty() }
    /**
     * The initializer reads mDefaultFaceBeauty, so that lazy value is resolved when the factory is
     * constructed, not on a later first use.
     */
    @JvmField
    var faceBeauty: FaceBeauty? = mDefaultFaceBeauty

    /**
     * One object serves every caller of getBeautyParamListener. It reads faceBeauty at each
     * callback, so reassigning the field redirects later changes, and a null value is passed to
     * the source as is.
     */
    private val sharedListener by lazy {
        object : BeautyParamListener {
            override fun onBeautyValueChanged(paramType: String, paramValue: Float) {
                LogUtil.debug(tag, "UpdateBeautyParams paramType = $paramType; paramValue = $paramValue")
                OfcFaceBeautySource.updateBeautyParams(faceBeauty, paramType, paramValue)
            }

            override fun onFilterChanged(paramType: String, paramValue: Float) {
                LogUtil.debug(tag, "onUpdateFilterParams paramType = $paramType; paramValue = $paramValue")
                OfcFaceBeautySource.updateFilterParams(faceBeauty, paramType, paramValue)
            }
        }
    }

    /**
     * 返回美颜效果监听器.
     */
    fun getBeautyParamListener(): BeautyParamListener {
        return sharedListener
    }

    /**
     * 加载当前美颜参数.
     */
    fun loadBeautyParams() {
        // When faceBeauty is null, nothing is loaded.
        faceBeauty?.let {
            OfcFaceBeautySource.loadBeautyParams(it)
        }
    }

    /**
     * 初始化设置
     */
    fun configureFURenderKit() {
        mFURenderKit.setFaceBeauty(faceBeauty)
        mFURenderKit.getFUAIController().setMaxFaces(4)
        loadBeautyParams()
    }
}
