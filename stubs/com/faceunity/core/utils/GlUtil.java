/* Stand-in for the FaceUnity SDK's matrix constants (com.faceunity:core, not served). */
package com.faceunity.core.utils;

public class GlUtil {
    /** 4x4 identity matrix. */
    public static final float[] IDENTITY_MATRIX = {1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1};
}
