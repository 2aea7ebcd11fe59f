/* Stand-in for the FaceUnity SDK enum (com.faceunity:core, not served): the constants its callers use. */
package com.faceunity.core.enumeration;

public enum FUInputBufferEnum { FU_FORMAT_NV21_BUFFER }
