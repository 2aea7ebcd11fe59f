/*
 * Replacement for RxPermissions (com.github.tbruyelle:rxpermissions, not served), built on AndPermission: it really
 * asks for the permissions.
 */
package com.tbruyelle.rxpermissions3;

import android.content.pm.PackageManager;

import androidx.fragment.app.FragmentActivity;

import com.yanzhenjie.permission.AndPermission;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import io.reactivex.rxjava3.core.Observable;

public class RxPermissions {
    private final FragmentActivity activity;

    public RxPermissions(FragmentActivity activity) {
        this.activity = activity;
    }

    /** Asks for the permissions and emits one result per permission, in the order given. */
    public Observable<Permission> requestEach(String... permissions) {
        // A permission the manifest does not request on this system (e.g. storage with maxSdkVersion 28 on a
        // newer one) is not needed here: it is answered granted, since AndPermission refuses to ask for it.
        List<String> requested = requestedPermissions();
        List<String> needed = new ArrayList<>();
        for (String name : permissions) {
            if (requested.contains(name)) {
                needed.add(name);
            }
        }
        if (needed.isEmpty()) {
            return Observable.fromArray(permissions).map(name -> new Permission(name, true, false));
        }
        return Observable.create(emitter -> AndPermission.with(activity).runtime().permission(needed.toArray(new String[0]))
                .onGranted(granted -> {
                    for (String name : permissions) {
                        emitter.onNext(new Permission(name, true, false));
                    }
                    emitter.onComplete();
                })
                .onDenied(denied -> {
                    for (String name : permissions) {
                        emitter.onNext(result(name, denied));
                    }
                    emitter.onComplete();
                })
                .start());
    }

    private List<String> requestedPermissions() {
        try {
            String[] requested = activity.getPackageManager()
                    .getPackageInfo(activity.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
            return requested == null ? Collections.emptyList() : Arrays.asList(requested);
        } catch (PackageManager.NameNotFoundException e) {
            return Collections.emptyList();
        }
    }

    private Permission result(String name, List<String> denied) {
        if (!denied.contains(name)) {
            return new Permission(name, true, false);
        }
        boolean rationale = !AndPermission.hasAlwaysDeniedPermission(activity, Collections.singletonList(name));
        return new Permission(name, false, rationale);
    }
}
