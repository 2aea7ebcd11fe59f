/* Stand-in for the FaceUnity SDK's camera configuration (com.faceunity:core, not served). */
package g.g.b.g;

public class b {
    public b() {
    }
}
