/* Stand-in for the FaceUnity SDK's per-frame data (com.faceunity:core, not served): the texture matrix. */
package com.faceunity.core.entity;

public class FURenderFrameData {
    private final float[] textureMatrix;

    public FURenderFrameData(float[] textureMatrix) {
        this.textureMatrix = textureMatrix;
    }

    public float[] getTexMatrix() {
        return textureMatrix;
    }
}
