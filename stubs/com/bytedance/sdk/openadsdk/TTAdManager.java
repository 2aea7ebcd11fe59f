/* Stand-in for the Pangle/CSJ ad SDK's manager (not served): its ad loaders report no ad. */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManager {
    public TTAdNative createAdNative(Context context) {
        // The slot and timeout are ignored and onError fires at once, unlike the SDK, which loads
        // asynchronously and may call onTimeout.
        return (slot, listener, timeout) -> listener.onError(-1, "no ad");
    }
}
