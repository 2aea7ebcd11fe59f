/*
 * Replacement for RxPermissions (com.github.tbruyelle:rxpermissions, not served), built on AndPermission: it really
 * asks for the permissions.
 */
package com.tbruyelle.rxpermissions3;

import androidx.fragment.app.FragmentActivity;

import com.yanzhenjie.permission.AndPermission;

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
        // Nothing here checks for an empty permission list, unlike RxPermissions, which throws
        // IllegalArgumentException when none is passed.
        return Observable.create(emitter -> AndPermission.with(activity).runtime().permission(permissions)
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

    /** Asks for the permissions and emits true when all of them are granted. */
    public Observable<Boolean> request(String... permissions) {
        return requestEach(permissions).all(permission -> permission.granted).toObservable();
    }

    /**
     * Asks for the permissions and emits one result for all of them: granted when all are, rationale when a
     * denied one can still be asked.
     */
    public Observable<Permission> requestEachCombined(String... permissions) {
        return requestEach(permissions).toList().map(results -> {
            boolean granted = true;
            boolean rationale = false;
            for (Permission permission : results) {
                granted &= permission.granted;
                rationale |= !permission.granted && permission.shouldShowRequestPermissionRationale;
            }
            return new Permission(String.join(", ", permissions), granted, rationale);
        }).toObservable();
    }

    private Permission result(String name, List<String> denied) {
        if (!denied.contains(name)) {
            return new Permission(name, true, false);
        }
        boolean rationale = !AndPermission.hasAlwaysDeniedPermission(activity, Collections.singletonList(name));
        return new Permission(name, false, rationale);
    }
}
