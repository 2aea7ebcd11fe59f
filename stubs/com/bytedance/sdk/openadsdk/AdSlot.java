/* Stand-in for the Pangle/CSJ ad SDK's ad request (not served): the slot id and the accepted image size. */
package com.bytedance.sdk.openadsdk;

public class AdSlot {
    /**
     * Public fields here; the SDK's AdSlot exposes these only through getters such as getCodeId().
     */
    public final String codeId;
    public final int width;
    public final int height;

    private AdSlot(String codeId, int width, int height) {
        this.codeId = codeId;
        this.width = width;
        this.height = height;
    }

    public static class Builder {
        private String codeId;
        private int width;
        private int height;

        public Builder setCodeId(String codeId) {
            this.codeId = codeId;
            return this;
        }

        public Builder setImageAcceptedSize(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public AdSlot build() {
            return new AdSlot(codeId, width, height);
        }
    }
}
