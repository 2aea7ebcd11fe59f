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
    public boolean a;
    /**
     * 是否显示选择照片
     */
    public boolean c;

    public FunctionConfigModel(boolean a, boolean c) {
        this.a = a;
        this.c = c;
    }

    /**
     * 按模块类型的配置（1：美颜相机）
     */
    public static final Map<Integer, FunctionConfigModel> e = new HashMap<>();

    static {
        e.put(1, new FunctionConfigModel(false, false));
    }
}
