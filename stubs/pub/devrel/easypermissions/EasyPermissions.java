// Replacement for EasyPermissions (its support-library release is not served here): see README.
package pub.devrel.easypermissions;

import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Asks Android for permissions from a fragment and reports the answer to its PermissionCallbacks.
 */
public final class EasyPermissions {

    public interface PermissionCallbacks {
        void onPermissionsGranted(int requestCode, List<String> perms);

        void onPermissionsDenied(int requestCode, List<String> perms);
    }

    private EasyPermissions() {
    }

    /**
     * Calls back at once when every permission is held; otherwise asks Android, first explaining
     * why when Android says a rationale should be shown.
     */
    public static void requestPermissions(final PermissionRequest request) {
        final Fragment fragment = request.fragment;
        List<String> missing = new ArrayList<>();
        boolean showRationale = false;
        for (String perm : request.perms) {
            if (ContextCompat.checkSelfPermission(fragment.getContext(), perm) != PackageManager.PERMISSION_GRANTED) {
                missing.add(perm);
                showRationale |= fragment.shouldShowRequestPermissionRationale(perm);
            }
        }
        // When every permission is held, this stub calls onPermissionsGranted directly, while the
        // library routes this through onRequestPermissionsResult and so also runs
        // @AfterPermissionGranted methods.
        if (missing.isEmpty()) {
            if (fragment instanceof PermissionCallbacks) {
                ((PermissionCallbacks) fragment).onPermissionsGranted(request.requestCode, Arrays.asList(request.perms));
            }
        } else if (showRationale && request.rationale != 0) {
            new AlertDialog.Builder(fragment.getContext())
                    .setMessage(request.rationale)
                    .setPositiveButton(request.positiveButtonText, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            fragment.requestPermissions(request.perms, request.requestCode);
                        }
                    })
                    .setNegativeButton(request.negativeButtonText, null)
                    .show();
        } else {
            fragment.requestPermissions(request.perms, request.requestCode);
        }
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults, Object... receivers) {
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            (grantResults[i] == PackageManager.PERMISSION_GRANTED ? granted : denied).add(permissions[i]);
        }
        // The library also runs @AfterPermissionGranted methods when none were denied, but this
        // stub does not.
        for (Object receiver : receivers) {
            if (receiver instanceof PermissionCallbacks) {
                if (!granted.isEmpty()) {
                    ((PermissionCallbacks) receiver).onPermissionsGranted(requestCode, granted);
                }
                if (!denied.isEmpty()) {
                    ((PermissionCallbacks) receiver).onPermissionsDenied(requestCode, denied);
                }
            }
        }
    }

    /** A denied permission for which Android no longer shows a rationale was denied for good. */
    public static boolean somePermissionPermanentlyDenied(Fragment fragment, List<String> perms) {
        for (String perm : perms) {
            if (!fragment.shouldShowRequestPermissionRationale(perm)) {
                return true;
            }
        }
        return false;
    }
}
