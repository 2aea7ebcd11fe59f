/*
 * Stand-in for the FaceUnity SDK's video recorder (com.faceunity:core, not served): no encoder. It counts the frames
 * it is given and, when stopped, writes a small file of what it was given (size, frames, duration) to the cache
 * folder and hands it to the callback; with no frame it hands null.
 */
package com.faceunity.core.media.video;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.os.SystemClock;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

public class VideoRecordHelper {
    private final Context context;
    private final OnVideoRecordingListener callback;
    private boolean recording = false;
    private long startMs;
    private int frames;
    private int width;
    private int height;

    public VideoRecordHelper(Context context, OnVideoRecordingListener callback) {
        this.context = context;
        this.callback = callback;
    }

    /** Start recording frames of the given size. */
    public void startRecording(GLSurfaceView surfaceView, int width, int height) {
        this.width = width;
        this.height = height;
        frames = 0;
        startMs = SystemClock.uptimeMillis();
        recording = true;
        callback.onPrepared();
    }

    /** One frame (texture, texture matrix, mvp matrix). */
    public void frameAvailableSoon(int texture, float[] textureMatrix, float[] mvpMatrix) {
        if (!recording) {
            return;
        }
        frames++;
        callback.onProcess(SystemClock.uptimeMillis() - startMs);
    }

    public void stopRecording() {
        if (!recording) {
            return;
        }
        recording = false;
        long duration = SystemClock.uptimeMillis() - startMs;
        File file = null;
        if (frames > 0) {
            // The file gets an .mp4 name but holds only the UTF-8 text lines below. It is not
            // encoded video like the SDK recorder's output.
            file = new File(context.getCacheDir(), "record_" + System.currentTimeMillis() + ".mp4");
            String content = "width=" + width + "\nheight=" + height + "\nframes=" + frames + "\nduration_ms=" + duration + "\n";
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(content.getBytes(StandardCharsets.UTF_8));
            } catch (IOException e) {
                file = null;
            }
        }
        callback.onFinish(file);
    }
}
