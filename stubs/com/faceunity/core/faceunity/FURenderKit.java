/*
 * Stand-in for the FaceUnity render kit (com.faceunity:core, not served): no GL. It holds the current beauty
 * parameters and renders a frame by handing its NV21 image back unchanged.
 */
package com.faceunity.core.faceunity;

import com.faceunity.core.entity.FURenderInputData;
import com.faceunity.core.entity.FURenderOutputData;
import com.faceunity.core.model.facebeauty.FaceBeauty;

public class FURenderKit {
    private static final FURenderKit instance = new FURenderKit();

    private final FUAIKit aiKit = new FUAIKit();
    private FaceBeauty faceBeauty;

    public static FURenderKit getInstance() {
        return instance;
    }

    public FUAIKit getFUAIController() {
        return aiKit;
    }

    public FaceBeauty getFaceBeauty() {
        return faceBeauty;
    }

    public void setFaceBeauty(FaceBeauty faceBeauty) {
        this.faceBeauty = faceBeauty;
    }

    public FURenderOutputData renderWithInput(FURenderInputData input) {
        FURenderInputData.FUImageBuffer buffer = input.getImageBuffer();
        // The input's texture and render config are ignored here: the output never carries a
        // texture, and a frame without an image buffer gives an output image with null bytes.
        byte[] image = buffer == null ? null : buffer.getBuffer().clone();
        return new FURenderOutputData(new FURenderOutputData.FUImageBuffer(input.getWidth(), input.getHeight(), image), null);
    }

    public void release() {
        faceBeauty = null;
    }
}
