/* Stand-in for the FaceUnity SDK's matrix constants (com.faceunity:core, not served). */
package g.g.b.p;

public class f_2 {
    /** 4x4 identity matrix. */
    public static final float[] b = {1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1};
}
