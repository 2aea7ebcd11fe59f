/*
 * Opens a chooser for image content on first creation and closes itself when any result comes
 * back. startActivity passes the module type as an extra.
 */
package com.faceunity.app.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

/**
 * 选择照片：打开系统图片选择器，选完即关闭.
 */
public class SelectDataActivity extends AppCompatActivity {
    public static final String EXTRA_MODULE_TYPE = "module_type";
    private static final int REQUEST_SELECT = 1;

    public static void startActivity(Context context, int moduleType) {
        Intent intent = new Intent(context, SelectDataActivity.class);
        intent.putExtra(EXTRA_MODULE_TYPE, moduleType);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After the activity is recreated, for example on rotation, the picker is already open, so
        // it is not launched a second time.
        if (savedInstanceState == null) {
            Intent picker = new Intent(Intent.ACTION_GET_CONTENT);
            picker.setType("image/*");
            startActivityForResult(Intent.createChooser(picker, null), REQUEST_SELECT);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Closes on every result, including a cancelled pick; the returned data is not read.
        finish();
    }
}
