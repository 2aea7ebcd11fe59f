/* Stand-in for the FaceUnity SDK's bundle handle (com.faceunity:core, not served): holds its path. */
package g.g.b.g;

public class a {
    public final String path;

    public a(String path) {
        this.path = path;
    }
}
