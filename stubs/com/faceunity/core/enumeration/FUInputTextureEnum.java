/* Stand-in for the FaceUnity SDK enum (com.faceunity:core, not served): the constants its callers use. */
package com.faceunity.core.enumeration;

public enum FUInputTextureEnum { FU_ADM_FLAG_EXTERNAL_OES_TEXTURE }
