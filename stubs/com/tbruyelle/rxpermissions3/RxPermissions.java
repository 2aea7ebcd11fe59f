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

    private Permission result(String name, List<String> denied) {
        if (!denied.contains(name)) {
            return new Permission(name, true, false);
        }
        boolean rationale = !AndPermission.hasAlwaysDeniedPermission(activity, Collections.singletonList(name));
        return new Permission(name, false, rationale);
    }
}
