/* Stand-in for the FaceUnity SDK's AI kit (com.faceunity:core, not served): loads nothing and finds no face, hand or body. */
package com.faceunity.core.faceunity;

import com.faceunity.core.enumeration.FUAITypeEnum;

public class FUAIKit {
    public int maxFaces = 1;

    public void loadAIProcessor(String bundlePath, FUAITypeEnum type) {
    }

    public void setMaxFaces(int maxFaces) {
        this.maxFaces = maxFaces;
    }

    /** Hands found in the last frame. */
    public int handProcessorGetNumResults() {
        return 0;
    }

    /** Bodies found in the last frame. */
    public int humanProcessorGetNumResults() {
        return 0;
    }

    /** Faces found in the last frame. */
    public int isTracking() {
        return 0;
    }
}
