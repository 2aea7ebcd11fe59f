/* Stand-in for the FaceUnity SDK enum (com.faceunity:core, not served): the constants its callers use. */
package com.faceunity.core.enumeration;

public enum FUAIProcessorEnum { FACE_PROCESSOR, HAND_GESTURE_PROCESSOR, HUMAN_PROCESSOR }
