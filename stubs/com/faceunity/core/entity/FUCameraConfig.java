/* Stand-in for the FaceUnity SDK's camera configuration (com.faceunity:core, not served). */
package com.faceunity.core.entity;

public class FUCameraConfig {
}
