/* Stand-in for the FaceUnity SDK's renderer listener (com.faceunity:core, not served). */
package g.g.b.j;

import core.render.RenderInputData;
import core.render.RenderOutputData;
import g.g.b.g.h_2;

public interface b {
    /** Surface size changed. */
    void a(int width, int height);

    /** Surface created. */
    void c();

    /** A camera frame arrived. */
    void a(RenderInputData inputData);

    /** The frame was drawn. */
    void b();

    /** The frame was rendered. */
    void a(RenderOutputData outputData, h_2 frameData);

    /** Surface destroyed. */
    void a();
}
