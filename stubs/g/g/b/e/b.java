/* Stand-in for the FaceUnity SDK's camera (com.faceunity:core, not served): no device, it keeps facing, preview size and exposure. */
package g.g.b.e;

public class b {
    public boolean front = true;
    public int previewWidth = 1280;
    public int previewHeight = 720;
    public float exposure = 0.5f;

    /** Switch between front and back camera. */
    public void g() {
        front = !front;
    }

    /** Change the preview size. */
    public void a(int width, int height) {
        previewWidth = width;
        previewHeight = height;
    }

    /** Exposure, 0..1. */
    public void a(float exposure) {
        this.exposure = exposure;
    }

    public int d() {
        return previewWidth;
    }

    public int i() {
        return previewHeight;
    }
}
