/* Stand-in for the FaceUnity SDK's bundle paths (com.faceunity:core, not served); also g.g.a.b in the minified callers. */
package config.bundle;

public class BundlePaths {
    /** The face-processor AI bundle. */
    public static final String faceProcessor = "model/ai_face_processor.bundle";
}
