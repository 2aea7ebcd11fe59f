/*
 * Stand-in for the MSA OAID SDK's id supplier (can't be had).
 */
package com.bun.miitmdid.interfaces;

public interface IdSupplier {
    /**
     * Only getOAID is declared here; the SDK's supplier also has isSupported, getVAID and getAAID.
     */
    String getOAID();
}
