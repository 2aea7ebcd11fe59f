/*
 * Stand-in for the FaceUnity camera renderer (com.faceunity:core, not served): no GL and no camera. While resumed it
 * delivers plain frames (a grey NV21 image, about 30 a second on the main thread) to the listener, in the order the
 * SDK does, so the photo and record paths run.
 */
package com.faceunity.core.renderer;

import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;

import com.faceunity.core.enumeration.FUInputBufferEnum;

import java.util.Arrays;

import core.render.RenderInputData;
import core.render.RenderOutputData;
import g.g.b.g.h_2;
import g.g.b.p.f_2;

public class CameraRenderer {
    private static final long FRAME_INTERVAL_MS = 33;

    private final GLSurfaceView surfaceView;
    private final g.g.b.j.b listener;
    private final g.g.b.e.b camera = new g.g.b.e.b();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean surfaceCreated = false;
    private boolean running = false;
    /** Whether the beauty effect is rendered. */
    public boolean renderBeauty = true;

    public CameraRenderer(GLSurfaceView surfaceView, g.g.b.g.b config, g.g.b.j.b listener) {
        this.surfaceView = surfaceView;
        this.listener = listener;
    }

    private final Runnable frameTask = new Runnable() {
        @Override
        public void run() {
            if (!running) {
                return;
            }
            int width = camera.d();
            int height = camera.i();
            byte[] nv21 = new byte[width * height * 3 / 2];
            Arrays.fill(nv21, (byte) 0x80);
            RenderInputData input = new RenderInputData(width, height);
            input.setImageBuffer(new RenderInputData.ImageBuffer(FUInputBufferEnum.FU_FORMAT_NV21_BUFFER, nv21));
            listener.a(input);
            listener.b();
            RenderOutputData output = new RenderOutputData(null, new RenderOutputData.Texture(1, width, height));
            listener.a(output, new h_2(f_2.b));
            handler.postDelayed(this, FRAME_INTERVAL_MS);
        }
    };

    public void onResume() {
        if (running) {
            return;
        }
        running = true;
        if (!surfaceCreated) {
            surfaceCreated = true;
            listener.c();
            listener.a(surfaceView.getWidth(), surfaceView.getHeight());
        }
        handler.post(frameTask);
    }

    public void onPause() {
        running = false;
        handler.removeCallbacks(frameTask);
    }

    public void onDestroy() {
        onPause();
        if (surfaceCreated) {
            surfaceCreated = false;
            listener.a();
        }
    }

    /** The camera. */
    public g.g.b.e.b N() {
        return camera;
    }

    /** Beauty rendering on or off. */
    public void a(boolean enable) {
        renderBeauty = enable;
    }
}
