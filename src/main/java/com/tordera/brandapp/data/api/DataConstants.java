package com.tordera.brandapp.data.api;

import android.content.Context;

import com.tordera.common.helpers.Trace;

/**
 * Process-wide constants of the brand's content: the brand name and the content server's address.
 */
public class DataConstants {
    private static final String TAG = DataConstants.class.getSimpleName();

    private static String brandName;

    /**
     * Called once from the Application. The brand names the bundled assets
     * (<brand>_<area>_<language>.sqlite / .zip).
     */
    public static void initConstants(Context context, boolean debug, String brand) {
        brandName = brand;
        Trace.debug(TAG, "initConstants => brand:" + brand + ", debug:" + debug + ", remoteHost:" + getRemoteHost());
    }

    public static String getBrandName() {
        return brandName;
    }

    /**
     * Base URL of the content server without a trailing slash. Runs and tests point it at the
     * stand-in server with the system property "brandapp.remote.host".
     */
    public static String getRemoteHost() {
        return System.getProperty("brandapp.remote.host", "https://brand.example");
    }
}
