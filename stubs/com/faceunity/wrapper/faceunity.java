/* Stand-in for the FaceUnity native wrapper (com.faceunity:core, not served): no native code, the output stays as allocated. */
package com.faceunity.wrapper;

public class faceunity {
    public static void fuReadPixelsRGBA2NV21(int texture, int width, int height, int flag, byte[] out) {
    }
}
