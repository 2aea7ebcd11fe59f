/* Stand-in for the FaceUnity SDK's video recorder callback (com.faceunity:core, not served). */
package com.faceunity.core.media.video;

import java.io.File;

public interface OnVideoRecordingListener {
    /** Recorded time so far, in milliseconds. */
    void onProcess(Long durationMs);

    void onPrepared();

    /** Recording finished; the file, or null when nothing was recorded. */
    void onFinish(File videoFile);
}
