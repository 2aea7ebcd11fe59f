/*
 * Stand-in for the FaceUnity SDK's photo grabber (com.faceunity:core, not served): no GL, so instead of reading the
 * texture back it hands the callback a plain bitmap of the frame's size.
 */
package com.faceunity.core.media.photo;

import android.graphics.Bitmap;
import android.graphics.Color;

public class PhotoRecordHelper {
    private final OnPhotoRecordingListener callback;

    public PhotoRecordHelper(OnPhotoRecordingListener callback) {
        this.callback = callback;
    }

    /** Grab the frame (texture, texture matrix, mvp matrix, width, height). */
    public void sendRecordingData(int texture, float[] textureMatrix, float[] mvpMatrix, int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.GRAY);
        callback.onRecordSuccess(bitmap);
    }
}
