/*
 * Checks and requests the external storage read and write permissions from an Activity or a
 * Fragment. Requests use STORAGE_PERMISSION_REQUEST, so the result callback can recognise the
 * answer. Below API 16 the permission check reports storage as granted and the request methods ask
 * for nothing. The rationale flags decide only canRequestStoragePermission's result; elsewhere
 * they are just logged.
 */
package com.tordera.brandapp.helpers;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.tordera.common.helpers.Trace;

public class PermissionHelper {
    private static final String TAG = PermissionHelper.class.getSimpleName();

    /**
     * Passed to requestPermissions and handed back unchanged to onRequestPermissionsResult, where
     * the caller matches on it.
     */
    public static final int STORAGE_PERMISSION_REQUEST = 1;

    public static boolean isHasOpenStoragePermission(Context context) {
        // JELLY_BEAN is API 16, the level that added READ_EXTERNAL_STORAGE.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) return true;

        // Checks the permission-group name, and the result is only logged; the return value
        // depends on the two individual permissions alone.
        int STORAGE = ActivityCompat.checkSelfPermission(context, "android.permission-group.STORAGE");
        int WRITE_EXTERNAL_STORAGE = ActivityCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int READ_EXTERNAL_STORAGE = ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE);
        Trace.debug(TAG, "isHasOpenStoragePermission => STORAGE:" + STORAGE);
        Trace.debug(TAG, "isHasOpenStoragePermission => WRITE_EXTERNAL_STORAGE:" + WRITE_EXTERNAL_STORAGE);
        Trace.debug(TAG, "isHasOpenStoragePermission => READ_EXTERNAL_STORAGE:" + READ_EXTERNAL_STORAGE);
        // True only when both permissions are granted.
        return WRITE_EXTERNAL_STORAGE == PackageManager.PERMISSION_GRANTED && READ_EXTERNAL_STORAGE == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Requests both permissions when they are not both held, on first use too; the rationale flags
     * are only logged. Returns whether a request was made.
     */
    public static boolean checkAndRequestStoragePermission(Activity activity) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) return false;

        boolean isWriteExternalStorage = ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        boolean isReadExternalStorage = ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.READ_EXTERNAL_STORAGE);
        Trace.debug(TAG, "checkAndRequestStoragePermission => WRITE_EXTERNAL_STORAGE:" + isWriteExternalStorage);
        Trace.debug(TAG, "checkAndRequestStoragePermission => READ_EXTERNAL_STORAGE:" + isReadExternalStorage);
        if (!isHasOpenStoragePermission(activity)) {
            // The answer arrives asynchronously in the activity's onRequestPermissionsResult, so
            // the true result means only that a request was sent.
            ActivityCompat.requestPermissions(
                    activity,
                    new String[] {
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    },
                    STORAGE_PERMISSION_REQUEST
            );
            return true;
        }

        return false;
    }

    public static boolean checkAndRequestStoragePermission(Fragment fragment) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) return false;

        boolean isWriteExternalStorage = fragment.shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        boolean isReadExternalStorage = fragment.shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE);
        Trace.debug(TAG, "checkAndRequestStoragePermission => WRITE_EXTERNAL_STORAGE:" + isWriteExternalStorage);
        Trace.debug(TAG, "checkAndRequestStoragePermission => READ_EXTERNAL_STORAGE:" + isReadExternalStorage);
        // Permission state is read through the host activity, but the request goes through the
        // fragment, so the fragment's onRequestPermissionsResult receives the answer.
        if (!isHasOpenStoragePermission(fragment.getActivity())) {
            fragment.requestPermissions(new String[] {
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
            }, STORAGE_PERMISSION_REQUEST
            );
            return true;
        }

        return false;
    }

    /**
     * Whether both rationale flags are set, which follows a denial without "don't ask again";
     * makes no request and returns false below API 16.
     */
    public static boolean canRequestStoragePermission(Fragment fragment) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) return false;

        boolean isWriteExternalStorage = fragment.shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        boolean isReadExternalStorage = fragment.shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE);
        Trace.debug(TAG, "canRequestStoragePermission => WRITE_EXTERNAL_STORAGE:" + isWriteExternalStorage);
        Trace.debug(TAG, "canRequestStoragePermission => READ_EXTERNAL_STORAGE:" + isReadExternalStorage);
        // Before any request both flags are false, so this also returns false on first use.
        return isWriteExternalStorage && isReadExternalStorage;
    }
}
