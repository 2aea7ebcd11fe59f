/* Stand-in for the FaceUnity SDK's beautification bundle path (com.faceunity:core, not served). */
package g.g.c.d.a;

public class c {
    public static String a() {
        return "graphics/face_beautification.bundle";
    }
}
