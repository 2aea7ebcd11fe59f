/* Stand-in for the FaceUnity SDK's bundle paths (com.faceunity:core, not served). */
package config.bundle;

public class BundlePaths {
    /** The face-processor AI bundle. */
    public static final String faceProcessor = "model/ai_face_processor.bundle";
    /** The beautification bundle. */
    public static final String faceBeautification = "graphics/face_beautification.bundle";
}
