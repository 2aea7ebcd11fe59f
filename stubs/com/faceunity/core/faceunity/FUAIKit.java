/* Stand-in for the FaceUnity SDK's AI kit (com.faceunity:core, not served): loads nothing and finds no face, hand or body. */
package com.faceunity.core.faceunity;

import com.faceunity.core.enumeration.FUAITypeEnum;

public class FUAIKit {
    public int maxFaces = 1;

    /** Load an AI processor bundle. */
    public void a(String bundlePath, FUAITypeEnum type) {
    }

    /** Maximum faces to track. */
    public void a(int maxFaces) {
        this.maxFaces = maxFaces;
    }

    /** Hands found in the last frame. */
    public int d() {
        return 0;
    }

    /** Bodies found in the last frame. */
    public int e() {
        return 0;
    }

    /** Faces found in the last frame. */
    public int f() {
        return 0;
    }
}
