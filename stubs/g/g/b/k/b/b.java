/* Stand-in for the FaceUnity SDK's photo callback (com.faceunity:core, not served). */
package g.g.b.k.b;

import android.graphics.Bitmap;

public interface b {
    void a(Bitmap bitmap);
}
