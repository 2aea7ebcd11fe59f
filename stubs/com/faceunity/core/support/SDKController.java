/* Stand-in for the FaceUnity SDK controller (com.faceunity:core, not served): no GL, so there is no EGL context to create or release. */
package com.faceunity.core.support;

public class SDKController {
    public static final SDKController INSTANCE = new SDKController();

    public void createEGLContext() {
    }

    public void releaseEGLContext() {
    }
}
