/*
 * Stand-in for the VirtualApp engine's core (com.lody.virtual, not served): no virtual space; an app counts as
 * installed in it when it is installed on the device, and the engine is always up.
 */
package com.lody.virtual.client.core;

import android.content.Context;
import android.content.pm.PackageManager;

import io.busniess.va.App;

public class VirtualCore {
    private static final VirtualCore INSTANCE = new VirtualCore();

    public static VirtualCore get() {
        return INSTANCE;
    }

    /** The same instance under the second name its callers use. */
    public static VirtualCore J() {
        return INSTANCE;
    }

    /** Whether the engine is started. */
    public boolean q() {
        return true;
    }

    /** Waits for the engine to start: nothing to wait for. */
    public void F() {
    }

    public Context getContext() {
        return App.getApp();
    }

    /** Whether the package is installed in the virtual space: here, on the device. */
    public boolean d(String packageName) {
        try {
            getContext().getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Whether the package runs in the engine's 64-bit extension process: never here. */
    public boolean g(String packageName) {
        return false;
    }

    /** Whether the engine's extension package is installed. */
    public boolean t() {
        return true;
    }
}
