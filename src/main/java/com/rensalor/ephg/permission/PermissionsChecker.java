/*
 * Checks and requests the Android runtime permissions this app uses. A checker built from a
 * Context alone can only check; it also needs an Activity when checkGrant must show the system
 * request dialog. The answer comes back to that Activity with a request code, and
 * hasAllPermissionsGranted then tests the result array.
 */
package com.rensalor.ephg.permission;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

public class PermissionsChecker {
    /**
     * The four permissions the app asks for, kept in one array so callers can pass it straight to
     * lacksPermissions.
     */
    public static final String[] PERMISSIONS = { Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.ACCESS_COARSE_LOCATION
    };

    public static final int REQUEST_ACCESS_FINE_LOCATION = 13;
    public static final int REQUEST_CODE_WRITE_EXTERNAL_STORAGE = 11;
    public static final int REQUEST_CODE_CAMERA = 12;

    private final Context context;

    /**
     * Stays null with the one-argument constructor, so checkGrant needs the two-argument one.
     */
    private Activity mActivity = null;

    public PermissionsChecker(Context context) {
        this.context = context;
    }

    public PermissionsChecker(Context context, Activity activity) {
        this.context = context;
        mActivity = activity;
    }

    /**
     * Stops at the first missing permission; called with no arguments it returns false.
     */
    public boolean lacksPermissions(String... permissions) {
        for (String permission : permissions) {
            if (lacksPermission(permission)) {
                return true;
            }
        }
        return false;
    }

    private boolean lacksPermission(String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_DENIED;
    }

    /**
     * Does nothing when the permission is already granted. Otherwise it asks for that permission
     * alone, and the result arrives in the Activity's permission callback under
     * REQUEST_CODE_WRITE_EXTERNAL_STORAGE, whichever permission was named.
     */
    public void checkGrant(String permission) {
        if (ContextCompat.checkSelfPermission(context, permission)
                != PackageManager.PERMISSION_GRANTED) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(mActivity, permission)) {
                    ActivityCompat.requestPermissions(mActivity, new String[]{permission}, REQUEST_CODE_WRITE_EXTERNAL_STORAGE);
                } else {
                    ActivityCompat.requestPermissions(mActivity, new String[]{permission}, REQUEST_CODE_WRITE_EXTERNAL_STORAGE);
                }
        }
    }

    /**
     * Example: {PERMISSION_GRANTED, PERMISSION_DENIED}, that is {0, -1}, gives false, while an
     * empty array gives true.
     */
    public boolean hasAllPermissionsGranted(@NonNull int[] grantResults) {
        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }
}
