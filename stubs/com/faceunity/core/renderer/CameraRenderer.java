/*
 * Stand-in for the FaceUnity camera renderer (com.faceunity:core, not served): no GL and no camera. While resumed it
 * delivers plain frames (a grey NV21 image, about 30 a second on the main thread) to the listener, in the order the
 * SDK does, so the photo and record paths run.
 */
package com.faceunity.core.renderer;

import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;

import com.faceunity.core.camera.FUCamera;
import com.faceunity.core.entity.FUCameraConfig;
import com.faceunity.core.entity.FURenderFrameData;
import com.faceunity.core.entity.FURenderInputData;
import com.faceunity.core.entity.FURenderOutputData;
import com.faceunity.core.enumeration.FUInputBufferEnum;
import com.faceunity.core.listener.OnGlRendererListener;
import com.faceunity.core.utils.GlUtil;

import java.util.Arrays;

public class CameraRenderer {
    private static final long FRAME_INTERVAL_MS = 33;

    private final GLSurfaceView surfaceView;
    private final OnGlRendererListener listener;
    private final FUCamera camera = new FUCamera();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean surfaceCreated = false;
    private boolean running = false;
    /** Whether the beauty effect is rendered. */
    public boolean renderBeauty = true;

    /**
     * The config is ignored, so the camera always starts front-facing at 1280x720, whereas the
     * SDK's renderer opens its camera as the config asks.
     */
    public CameraRenderer(GLSurfaceView surfaceView, FUCameraConfig config, OnGlRendererListener listener) {
        this.surfaceView = surfaceView;
        this.listener = listener;
    }

    private final Runnable frameTask = new Runnable() {
        @Override
        public void run() {
            if (!running) {
                return;
            }
            int width = camera.getCameraWidth();
            int height = camera.getCameraHeight();
            byte[] nv21 = new byte[width * height * 3 / 2];
            Arrays.fill(nv21, (byte) 0x80);
            FURenderInputData input = new FURenderInputData(width, height);
            input.setImageBuffer(new FURenderInputData.FUImageBuffer(FUInputBufferEnum.FU_FORMAT_NV21_BUFFER, nv21));
            listener.onRenderBefore(input);
            listener.onDrawFrameAfter();
            FURenderOutputData output = new FURenderOutputData(null, new FURenderOutputData.FUTexture(1, width, height));
            listener.onRenderAfter(output, new FURenderFrameData(GlUtil.IDENTITY_MATRIX));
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
            listener.onSurfaceCreated();
            listener.onSurfaceChanged(surfaceView.getWidth(), surfaceView.getHeight());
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
            listener.onSurfaceDestroy();
        }
    }

    public FUCamera getFUCamera() {
        return camera;
    }

    /** Beauty rendering on or off. */
    public void setFURenderSwitch(boolean enable) {
        // Only the flag is stored. Frames come out the same whether it is on or off, whereas the
        // SDK's switch turns the beauty rendering itself on or off.
        renderBeauty = enable;
    }
}
