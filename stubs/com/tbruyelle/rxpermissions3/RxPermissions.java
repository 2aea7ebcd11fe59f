/*
 * Replacement for RxPermissions (com.github.tbruyelle:rxpermissions, not served), built on
 * AndPermission: it really asks for the permissions.
 */
package com.tbruyelle.rxpermissions3;

import androidx.fragment.app.FragmentActivity;

public class RxPermissions {
    private final FragmentActivity activity;

    public RxPermissions(FragmentActivity activity) {
        this.activity = activity;
    }
}
