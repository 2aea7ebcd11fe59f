/* Stand-in for the FaceUnity SDK enum (com.faceunity:core, not served): the constants its callers use. */
package com.faceunity.core.enumeration;

public enum CameraFacingEnum { CAMERA_FRONT, CAMERA_BACK }
