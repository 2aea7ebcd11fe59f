/* Stand-in for the FaceUnity SDK's per-frame data (com.faceunity:core, not served): the texture matrix. */
package g.g.b.g;

public class h_2 {
    private final float[] textureMatrix;

    public h_2(float[] textureMatrix) {
        this.textureMatrix = textureMatrix;
    }

    public float[] d() {
        return textureMatrix;
    }
}
