/*
 * Stand-in for the MSA OAID SDK's listener (can't be had).
 */
package com.bun.miitmdid.interfaces;

public interface IIdentifierListener {
    void OnSupport(boolean supported, IdSupplier supplier);
}
