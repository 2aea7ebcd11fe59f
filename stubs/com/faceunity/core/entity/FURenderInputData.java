/* Stand-in for the FaceUnity SDK's render input frame (com.faceunity:core, not served). */
package com.faceunity.core.entity;

import com.faceunity.core.enumeration.CameraFacingEnum;
import com.faceunity.core.enumeration.FUInputBufferEnum;
import com.faceunity.core.enumeration.FUInputTextureEnum;
import com.faceunity.core.enumeration.FUTransformMatrixEnum;

public class FURenderInputData {
    private final int width;
    private final int height;
    private FUImageBuffer imageBuffer;
    private FUTexture texture;
    private FURenderConfig renderConfig;

    public FURenderInputData(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public FUImageBuffer getImageBuffer() {
        return imageBuffer;
    }

    public void setImageBuffer(FUImageBuffer imageBuffer) {
        this.imageBuffer = imageBuffer;
    }

    public void setTexture(FUTexture texture) {
        this.texture = texture;
    }

    public void setRenderConfig(FURenderConfig renderConfig) {
        this.renderConfig = renderConfig;
    }

    public static class FUImageBuffer {
        private final FUInputBufferEnum format;
        private final byte[] buffer;

        public FUImageBuffer(FUInputBufferEnum format, byte[] buffer) {
            this.format = format;
            this.buffer = buffer;
        }

        public byte[] getBuffer() {
            return buffer;
        }
    }

    public static class FUTexture {
        private final FUInputTextureEnum type;
        private final int textureId;

        public FUTexture(FUInputTextureEnum type, int textureId) {
            this.type = type;
            this.textureId = textureId;
        }
    }

    public static class FURenderConfig {
        private boolean needBufferReturn;
        private CameraFacingEnum cameraFacing;
        private int deviceOrientation;
        private int inputOrientation;
        private FUTransformMatrixEnum inputTextureMatrix;
        private FUTransformMatrixEnum inputBufferMatrix;

        public void setNeedBufferReturn(boolean needBufferReturn) {
            this.needBufferReturn = needBufferReturn;
        }

        public void setCameraFacing(CameraFacingEnum cameraFacing) {
            this.cameraFacing = cameraFacing;
        }

        public void setDeviceOrientation(int deviceOrientation) {
            this.deviceOrientation = deviceOrientation;
        }

        public void setInputOrientation(int inputOrientation) {
            this.inputOrientation = inputOrientation;
        }

        public void setInputTextureMatrix(FUTransformMatrixEnum matrix) {
            this.inputTextureMatrix = matrix;
        }

        public void setInputBufferMatrix(FUTransformMatrixEnum matrix) {
            this.inputBufferMatrix = matrix;
        }
    }
}
