package com.tordera.brandapp.helpers;

import android.content.Context;
import android.content.pm.PackageManager;

public class VersionHelper {

    /**
     * The installed versionName, e.g. "4.4.4".
     */
    public static String getLocalVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // The running app's own package is always installed.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Compares dotted numbers part by part; a missing part counts as 0, so "4.0" equals "4" and
     * "4.10" is above "4.9". Throws on null or non-numeric parts.
     */
    public static boolean isVersion1GreaterOrEqualsThenVersion2(String version1, String version2) {
        String[] parts1 = version1.split("\\.");
        String[] parts2 = version2.split("\\.");
        for (int i = 0; i < Math.max(parts1.length, parts2.length); i++) {
            int part1 = i < parts1.length ? Integer.parseInt(parts1[i]) : 0;
            int part2 = i < parts2.length ? Integer.parseInt(parts2[i]) : 0;
            if (part1 != part2) {
                return part1 > part2;
            }
        }
        return true;
    }
}
