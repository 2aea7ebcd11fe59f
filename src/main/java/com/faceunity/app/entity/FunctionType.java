/*
 * Four row kinds; the ordinal follows declaration order, with Model at 0.
 */
package com.faceunity.app.entity;

/**
 * Kind of a home menu row.
 */
public enum FunctionType {
    Model,
    Title,
    Banner,
    ModelLottie
}
