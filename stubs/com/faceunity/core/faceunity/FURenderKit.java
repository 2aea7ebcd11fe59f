/*
 * Stand-in for the FaceUnity render kit (com.faceunity:core, not served): no GL. It holds the current beauty
 * parameters and renders a frame by handing its NV21 image back unchanged.
 */
package com.faceunity.core.faceunity;

import core.render.RenderInputData;
import core.render.RenderOutputData;

public class FURenderKit {
    /** Kotlin callers reach the instance as FURenderKit.q.a(). */
    public static final Holder q = new Holder();
    private static final FURenderKit instance = new FURenderKit();

    private final FUAIKit aiKit = new FUAIKit();
    private g.g.b.l.e.a faceBeauty;

    /** Java callers reach the instance as FURenderKit.q(). */
    public static FURenderKit q() {
        return instance;
    }

    public static class Holder {
        public FURenderKit a() {
            return instance;
        }
    }

    public FUAIKit h() {
        return aiKit;
    }

    public g.g.b.l.e.a i() {
        return faceBeauty;
    }

    public void a(g.g.b.l.e.a faceBeauty) {
        this.faceBeauty = faceBeauty;
    }

    public RenderOutputData a(RenderInputData input) {
        RenderInputData.ImageBuffer buffer = input.getImageBuffer();
        byte[] image = buffer == null ? null : buffer.getBuffer().clone();
        return new RenderOutputData(new RenderOutputData.Image(input.getWidth(), input.getHeight(), image), null);
    }

    /** Release. */
    public void o() {
        faceBeauty = null;
    }
}
