/* Stand-in for the FaceUnity SDK's video recorder callback (com.faceunity:core, not served). */
package g.g.b.k.d;

import java.io.File;

public abstract class j_2 {
    /** Recorded time so far, in milliseconds. */
    public abstract void a(Long durationMs);

    public abstract void onPrepared();

    /** Recording finished; the file, or null when nothing was recorded. */
    public abstract void a(File videoFile);
}
