/* Stand-in for the FaceUnity SDK's render output (com.faceunity:core, not served). */
package com.faceunity.core.entity;

public class FURenderOutputData {
    private final FUImageBuffer image;
    private final FUTexture texture;

    public FURenderOutputData(FUImageBuffer image, FUTexture texture) {
        this.image = image;
        this.texture = texture;
    }

    public FUImageBuffer getImage() {
        return image;
    }

    public FUTexture getTexture() {
        return texture;
    }

    public String getSummary() {
        return "image=" + (image == null ? "none" : image.getWidth() + "x" + image.getHeight())
                + " texture=" + (texture == null ? "none" : texture.getTexId());
    }

    public static class FUImageBuffer {
        private final int width;
        private final int height;
        private final byte[] buffer;

        public FUImageBuffer(int width, int height, byte[] buffer) {
            this.width = width;
            this.height = height;
            this.buffer = buffer;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }

        public byte[] getBuffer() {
            return buffer;
        }
    }

    public static class FUTexture {
        private final int texId;
        private final int width;
        private final int height;

        public FUTexture(int texId, int width, int height) {
            this.texId = texId;
            this.width = width;
            this.height = height;
        }

        public int getTexId() {
            return texId;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }
    }
}
