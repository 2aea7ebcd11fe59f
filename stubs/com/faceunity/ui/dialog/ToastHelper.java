/* Replacement for the FaceUnity demo's toast helper (not served): a short toast, posted to the main thread. */
package com.faceunity.ui.dialog;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class ToastHelper {
    public static void showNormalToast(Context context, int resId) {
        showNormalToast(context, context.getString(resId));
    }

    public static void showNormalToast(Context context, String message) {
        new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(context, message, Toast.LENGTH_SHORT).show());
    }

    public static void showWhiteTextToast(Context context, int resId) {
        showNormalToast(context, resId);
    }
}
