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

    public boolean isEngineLaunched() {
        return true;
    }

    /** Nothing to wait for. */
    public void waitForEngine() {
    }

    public Context getContext() {
        return App.getApp();
    }

    /** Installed in the virtual space: here, on the device. */
    public boolean isAppInstalled(String packageName) {
        try {
            getContext().getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Never in the engine's 64-bit extension process here. */
    public boolean isRunInExtProcess(String packageName) {
        return false;
    }

    public boolean isExtPackageInstalled() {
        return true;
    }
}
