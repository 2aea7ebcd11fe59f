/* Stand-in for the Pangle/CSJ ad SDK's entry (com.bytedance.sdk.openadsdk, not served): a manager with no ads. */
package com.bytedance.sdk.openadsdk;

public class TTAdSdk {
    private static final TTAdManager MANAGER = new TTAdManager();

    public static TTAdManager getAdManager() {
        return MANAGER;
    }
}
