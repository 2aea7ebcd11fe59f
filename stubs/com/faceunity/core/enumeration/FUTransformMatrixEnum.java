/* Stand-in for the FaceUnity SDK enum (com.faceunity:core, not served): the constants its callers use. */
package com.faceunity.core.enumeration;

public enum FUTransformMatrixEnum { CCROT0_FLIPVERTICAL }
