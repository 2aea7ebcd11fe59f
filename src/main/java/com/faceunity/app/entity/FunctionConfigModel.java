/*
 * Holds per-module switches for the resolution option and photo picking, in a static map keyed by
 * module type.
 */
package com.faceunity.app.entity;

import java.util.HashMap;
import java.util.Map;

/**
 * 功能配置：各模块是否显示分辨率选项、是否显示选择照片.
 */
public class FunctionConfigModel {
    /**
     * 是否显示分辨率选项
     */
    public boolean showResolution;
    /**
     * 是否显示选择照片
     */
    public boolean showSelectPhoto;

    public FunctionConfigModel(boolean showResolution, boolean showSelectPhoto) {
        this.showResolution = showResolution;
        this.showSelectPhoto = showSelectPhoto;
    }

    /**
     * 按模块类型的配置（1：美颜相机）
     */
    public static final Map<Integer, FunctionConfigModel> BY_MODULE_TYPE = new HashMap<>();

    static {
        // Only module type 1 is registered, with both switches off; get for any other type returns
        // null.
        BY_MODULE_TYPE.put(1, new FunctionConfigModel(false, false));
    }
}
