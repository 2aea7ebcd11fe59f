/* Stand-in for the FaceUnity SDK's photo callback (com.faceunity:core, not served). */
package com.faceunity.core.media.photo;

import android.graphics.Bitmap;

public interface OnPhotoRecordingListener {
    void onRecordSuccess(Bitmap bitmap);
}
