/* Stand-in for the FaceUnity SDK controller (com.faceunity:core, not served): setup and release do nothing. */
package com.faceunity.core.support;

public class SDKController {
    public static final SDKController c_3 = new SDKController();

    /** Setup. */
    public void c() {
    }

    /** Release. */
    public void r() {
    }
}
