/*
 * Stand-in for com.intentfilter:android-permissions' PermissionManager (not served by the registry). Only what
 * CommonUtils.kt calls (checkLocationPermission, requestCallPermission), done with Android's own permission API.
 */
package com.intentfilter.androidpermissions;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageManager;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import com.intentfilter.androidpermissions.models.DeniedPermissions;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/** Checks runtime permissions and tells a listener whether they are all granted. */
public class PermissionManager {
    private static final int REQUEST_CODE = 0x7e57;

    /** Told the outcome of checkPermissions. */
    public interface PermissionRequestListener {
        void onPermissionGranted();

        void onPermissionDenied(DeniedPermissions deniedPermissions);
    }

    private final Context context;

    private PermissionManager(Context context) {
        this.context = context;
    }

    public static PermissionManager getInstance(Context context) {
        return new PermissionManager(context);
    }

    /**
     * Calls onPermissionGranted when every permission is granted. Otherwise calls onPermissionDenied with those not
     * granted and, when the context belongs to an Activity, asks the user for them (the answer counts from the next
     * check on).
     */
    public void checkPermissions(Collection<String> permissions, PermissionRequestListener listener) {
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        if (denied.isEmpty()) {
            listener.onPermissionGranted();
            return;
        }
        Activity activity = findActivity(context);
        if (activity != null) {
            ActivityCompat.requestPermissions(activity, denied.toArray(new String[0]), REQUEST_CODE);
        }
        listener.onPermissionDenied(new DeniedPermissions(denied));
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) return (Activity) context;
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
