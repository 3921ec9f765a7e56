package com.tordera.brandapp.community;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import com.tordera.brandapp.community.helpers.FacebookHelper;
import com.tordera.brandapp.helpers.PermissionHelper;
import com.tordera.common.helpers.Trace;

import java.io.File;

/**
 * Sends a share item through a share option.
 */
public class Community {
    private static final String TAG = Community.class.getSimpleName();

    /**
     * Starts the option's intent with the item's text and, where the option takes one, its image.
     * Facebook without an access token starts the login instead, and an option that takes the
     * image stops after asking for the missing storage permission: in both cases the activity
     * shares again from its login callback or permission result.
     */
    public static void share(Activity activity, ShareItem item, ShareOption option) {
        if (option instanceof FacebookShareOption && !FacebookHelper.isLoggedIn()) {
            Trace.debug(TAG, "share => Facebook login first");
            FacebookHelper.login(activity);
            return;
        }
        Uri image = null;
        if (option.takesImage()) {
            if (!PermissionHelper.isHasOpenStoragePermission(activity)) {
                Trace.debug(TAG, "share => storage permission missing");
                PermissionHelper.checkAndRequestStoragePermission(activity);
                return;
            }
            image = publishImage(activity, item);
        }
        activity.startActivity(option.buildIntent(item.getText(activity), image));
        option.getListener().onShared(option, item);
    }

    /**
     * Copies the item's image into the device's picture store (this is what needs the storage
     * permission), so that the other app can read it. Null when the file can't be read.
     */
    private static Uri publishImage(Context context, ShareItem item) {
        File file = new File(context.getFilesDir(), item.getImageName());
        Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
        if (bitmap == null) {
            Trace.debug(TAG, "publishImage => can't read " + file);
            return null;
        }
        String uri = MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap,
                item.getImageName(), null);
        Trace.debug(TAG, "publishImage => " + uri);
        return uri == null ? null : Uri.parse(uri);
    }
}
