package com.tordera.brandapp.community;

import android.content.Context;
import android.content.pm.PackageManager;

import java.util.Iterator;
import java.util.List;

/**
 * Which share options the device can use.
 */
public class CommunityHelper {

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** The mail option; it is kept by checkShareOptionList where some app handles mailto:. */
    public static ShareOption getMailShareOption(Context context, String name, int iconRes,
                                                 ShareOption.ShareOptionListener listener) {
        return new MailShareOption(name, iconRes, listener);
    }

    /** Drops the options whose app is missing on this device. */
    public static void checkShareOptionList(Context context, List<ShareOption> options) {
        Iterator<ShareOption> iterator = options.iterator();
        while (iterator.hasNext()) {
            if (!iterator.next().isAvailable(context)) {
                iterator.remove();
            }
        }
    }
}
