/*
 * Wraps Android runtime-permission checks for one Activity. checkPermission reports whether every
 * listed permission is already granted. requestPermission asks the system only for the missing
 * ones, and the answer arrives in the activity's onRequestPermissionsResult under the given
 * request code. showClarificationDialog shows an alert that explains why the permissions are
 * needed.
 */
package com.mirafen.app.vestigepos.pos.utils;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class PermissionHelper {

    private Activity mActivity;

    public PermissionHelper(Activity activity) {
        mActivity = activity;
    }

    /**
     * Stops at the first permission that is not granted. Called with no arguments, it returns
     * true.
     */
    public boolean checkPermission(String... permissions) {
        for (String permission : permissions) {
            int result = ContextCompat.checkSelfPermission(mActivity, permission);
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public void requestPermission(int requestCode, String... permissions) {
        List<String> listPermissionsNeeded = new ArrayList<>();
        for (String permission : permissions) {
            int result2 = ContextCompat.checkSelfPermission(mActivity, permission);
            if (result2 != PackageManager.PERMISSION_GRANTED) {
                listPermissionsNeeded.add(permission);
            }
        }

        // When everything is already granted, no system prompt appears and no permission-result
        // callback follows for this request code.
        if (listPermissionsNeeded.size() > 0) {
            ActivityCompat.requestPermissions(mActivity,
                    listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]),
                    requestCode);
        }
    }

    /**
     * The alert and the toast are attached to the activity passed here, not to the one given to
     * the constructor.
     */
    public void showClarificationDialog(final Activity mActivity, IOnConfirmListener iOnConfirmListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        builder.setTitle("Permission Required");
        builder.setMessage("Please grant permission to use features of this app");
        builder.setPositiveButton("Grant", (dialog, which) -> {

        });
        // Cancel only shows a long toast, and the alert closes either way.
        builder.setNegativeButton("Cancel", (dialog, which) -> Toast.makeText(mActivity, "This permission required", Toast.LENGTH_LONG).show());
        builder.create().show();
    }

    public interface IOnConfirmListener {
        void onConfirm();
    }
}
