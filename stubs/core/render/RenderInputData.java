/* Stand-in for the FaceUnity SDK's render input frame (com.faceunity:core, not served); also g.g.b.g.i_2 in the minified callers. */
package core.render;

import com.faceunity.core.enumeration.CameraFacingEnum;
import com.faceunity.core.enumeration.FUInputBufferEnum;
import com.faceunity.core.enumeration.FUInputTextureEnum;
import com.faceunity.core.enumeration.FUTransfromMatrixEnum;

public class RenderInputData {
    private final int width;
    private final int height;
    private ImageBuffer imageBuffer;
    private Texture texture;
    private RenderConfig renderConfig;

    public RenderInputData(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public ImageBuffer getImageBuffer() {
        return imageBuffer;
    }

    public void setImageBuffer(ImageBuffer imageBuffer) {
        this.imageBuffer = imageBuffer;
    }

    public void setTexture(Texture texture) {
        this.texture = texture;
    }

    public void setRenderConfig(RenderConfig renderConfig) {
        this.renderConfig = renderConfig;
    }

    public static class ImageBuffer {
        private final FUInputBufferEnum format;
        private final byte[] buffer;

        public ImageBuffer(FUInputBufferEnum format, byte[] buffer) {
            this.format = format;
            this.buffer = buffer;
        }

        public byte[] getBuffer() {
            return buffer;
        }
    }

    public static class Texture {
        private final FUInputTextureEnum type;
        private final int textureId;

        public Texture(FUInputTextureEnum type, int textureId) {
            this.type = type;
            this.textureId = textureId;
        }
    }

    public static class RenderConfig {
        private boolean bufferOutputEnabled;
        private CameraFacingEnum cameraFacing;
        private int deviceOrientation;
        private int cameraRotation;
        private FUTransfromMatrixEnum textureMatrix;
        private FUTransfromMatrixEnum bufferMatrix;

        public void setBufferOutputEnabled(boolean enabled) {
            this.bufferOutputEnabled = enabled;
        }

        public void setCameraFacing(CameraFacingEnum cameraFacing) {
            this.cameraFacing = cameraFacing;
        }

        public void setDeviceOrientation(int deviceOrientation) {
            this.deviceOrientation = deviceOrientation;
        }

        public void setCameraRotation(int cameraRotation) {
            this.cameraRotation = cameraRotation;
        }

        public void setTextureMatrix(FUTransfromMatrixEnum matrix) {
            this.textureMatrix = matrix;
        }

        public void setBufferMatrix(FUTransfromMatrixEnum matrix) {
            this.bufferMatrix = matrix;
        }
    }
}
