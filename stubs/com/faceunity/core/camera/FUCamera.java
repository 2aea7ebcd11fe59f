/* Stand-in for the FaceUnity SDK's camera (com.faceunity:core, not served): no device, it keeps facing, preview size and exposure. */
package com.faceunity.core.camera;

public class FUCamera {
    public boolean front = true;
    public int previewWidth = 1280;
    public int previewHeight = 720;
    public float exposure = 0.5f;

    public void switchCamera() {
        front = !front;
    }

    public void changeResolution(int width, int height) {
        previewWidth = width;
        previewHeight = height;
    }

    /** Exposure, 0..1. */
    public void setExposureCompensation(float exposure) {
        this.exposure = exposure;
    }

    public int getCameraWidth() {
        return previewWidth;
    }

    public int getCameraHeight() {
        return previewHeight;
    }
}
