// Replacement for EasyPermissions (its support-library release is not served here): see README.
package pub.devrel.easypermissions;

import android.support.v4.app.Fragment;

/** A request for permissions from a fragment, with the texts of its rationale dialog. */
public final class PermissionRequest {
    final Fragment fragment;
    final int requestCode;
    final String[] perms;
    final int rationale, positiveButtonText, negativeButtonText;

    private PermissionRequest(Builder builder) {
        fragment = builder.fragment;
        requestCode = builder.requestCode;
        perms = builder.perms;
        rationale = builder.rationale;
        positiveButtonText = builder.positiveButtonText;
        negativeButtonText = builder.negativeButtonText;
    }

    public static final class Builder {
        private final Fragment fragment;
        private final int requestCode;
        private final String[] perms;
        /**
         * The rationale starts at 0, which skips the rationale dialog in this stub, whereas the
         * library fills in a default rationale text when none is set.
         */
        private int rationale, positiveButtonText = android.R.string.ok, negativeButtonText = android.R.string.cancel;

        public Builder(Fragment fragment, int requestCode, String... perms) {
            this.fragment = fragment;
            this.requestCode = requestCode;
            this.perms = perms;
        }

        public Builder setRationale(int rationale) {
            this.rationale = rationale;
            return this;
        }

        public Builder setPositiveButtonText(int positiveButtonText) {
            this.positiveButtonText = positiveButtonText;
            return this;
        }

        public Builder setNegativeButtonText(int negativeButtonText) {
            this.negativeButtonText = negativeButtonText;
            return this;
        }

        public PermissionRequest build() {
            return new PermissionRequest(this);
        }
    }
}
