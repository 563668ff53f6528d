/*
 * Stand-in for com.intentfilter:android-permissions' models.DeniedPermissions (not served by the registry).
 * CommonUtils.kt only receives it in PermissionRequestListener.onPermissionDenied; it holds the denied permission names.
 */
package com.intentfilter.androidpermissions.models;

import java.util.Collection;
import java.util.HashSet;

/** The permissions (names as in android.Manifest.permission) that were not granted. */
public class DeniedPermissions extends HashSet<String> {
    public DeniedPermissions(Collection<String> permissions) {
        super(permissions);
    }
}
