/* Stand-in for the FaceUnity SDK's render output (com.faceunity:core, not served); also g.g.b.g.j_2 in the minified callers. */
package core.render;

public class RenderOutputData {
    private final Image image;
    private final Texture texture;

    public RenderOutputData(Image image, Texture texture) {
        this.image = image;
        this.texture = texture;
    }

    public Image getImage() {
        return image;
    }

    public Texture getTexture() {
        return texture;
    }

    public String getSummary() {
        return "image=" + (image == null ? "none" : image.getWidth() + "x" + image.getHeight())
                + " texture=" + (texture == null ? "none" : texture.getTextureId());
    }

    public static class Image {
        private final int width;
        private final int height;
        private final byte[] buffer;

        public Image(int width, int height, byte[] buffer) {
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

    public static class Texture {
        private final int textureId;
        private final int width;
        private final int height;

        public Texture(int textureId, int width, int height) {
            this.textureId = textureId;
            this.width = width;
            this.height = height;
        }

        public int getTextureId() {
            return textureId;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }
    }
}
