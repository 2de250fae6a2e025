// Replacement for EasyPermissions (its support-library release is not served here): see README.
package pub.devrel.easypermissions;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;

/** Sends the user to this app's settings page to grant what was denied for good. */
public final class AppSettingsDialog {
    private final Fragment fragment;

    private AppSettingsDialog(Fragment fragment) {
        this.fragment = fragment;
    }

    /**
     * The title and message are fixed English text here, and settings open with startActivity, so
     * no onActivityResult follows, whereas the library's dialog opens them for a result under its
     * default request code.
     */
    public void show() {
        new AlertDialog.Builder(fragment.getContext())
                .setTitle("Permissions required")
                .setMessage("This app needs the permissions you denied. Open the app settings to grant them.")
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        fragment.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", fragment.getContext().getPackageName(), null)));
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    public static final class Builder {
        private final Fragment fragment;

        public Builder(Fragment fragment) {
            this.fragment = fragment;
        }

        public AppSettingsDialog build() {
            return new AppSettingsDialog(fragment);
        }
    }
}
