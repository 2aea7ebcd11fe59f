/*
 * Fixes the start-up order for this module's screens: the layout is set first, then initData,
 * initView and initEvent run in turn, so all three can find views.
 */
package com.faceunity.app.base;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

/**
 * 美颜模块的基类 Activity：先设置布局，再依次 initData、initView、initEvent.
 */
public abstract class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        initData();
        initView();
        initEvent();
    }

    public abstract int getLayoutId();

    public void initData() {
    }

    public abstract void initView();

    public abstract void initEvent();
}
