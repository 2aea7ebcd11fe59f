/* Stand-in for the FaceUnity SDK's bundle handle (com.faceunity:core, not served): holds its path. */
package com.faceunity.core.entity;

public class FUBundleData {
    public final String path;

    public FUBundleData(String path) {
        this.path = path;
    }
}
