/* Stand-in for the FaceUnity SDK's renderer listener (com.faceunity:core, not served). */
package com.faceunity.core.listener;

import com.faceunity.core.entity.FURenderFrameData;
import com.faceunity.core.entity.FURenderInputData;
import com.faceunity.core.entity.FURenderOutputData;

public interface OnGlRendererListener {
    void onSurfaceChanged(int width, int height);

    void onSurfaceCreated();

    /** A camera frame arrived. */
    void onRenderBefore(FURenderInputData inputData);

    void onDrawFrameAfter();

    void onRenderAfter(FURenderOutputData outputData, FURenderFrameData frameData);

    void onSurfaceDestroy();
}
