/*
 * Asks for one runtime permission and reports the answer to a listener set beforehand through
 * setPermissionControllerListener. onCreate requests the permission named in the intent and
 * signals that it is waiting. onRequestPermissionsResult maps the system's answer to granted,
 * rationale or denied, and then finishes.
 */
package io.emma.android.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import io.emma.android.interfaces.EMMAPermissionInterface;

/**
 * Asks for one runtime permission and reports the answer to the permission controller.
 */
public class PermissionsActivity extends Activity {

    private static final String EXTRA_PERMISSION = "permission";
    private static final int REQUEST_CODE = 1;
    /**
     * Static, so one listener is shared by every instance and kept until it is replaced.
     */
    private static EMMAPermissionInterface listener;

    private String permission;

    public static void setPermissionControllerListener(EMMAPermissionInterface permissionListener) {
        listener = permissionListener;
    }

    public static Intent createIntent(Context context, String permission) {
        return new Intent(context, PermissionsActivity.class).putExtra(EXTRA_PERMISSION, permission);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        permission = getIntent().getStringExtra(EXTRA_PERMISSION);
        // Skipped when the activity is recreated, such as after rotation, so the request is not
        // sent a second time.
        if (savedInstanceState == null) {
            requestPermissions(new String[]{permission}, REQUEST_CODE);
            if (listener != null) {
                listener.onPermissionWaitingForAction(permission);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (listener != null) {
            // An empty result array, as when the request is interrupted, counts as not granted.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // isFirstTime is always true from here.
                listener.onPermissionGranted(permission, true);
            } else if (shouldShowRequestPermissionRationale(permission)) {
                listener.onPermissionShouldShowRequestPermissionRationale(permission);
            } else {
                listener.onPermissionDenied(permission);
            }
        }
        // Finishes after every result, whether or not a listener is set.
        finish();
    }
}
