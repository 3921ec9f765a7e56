package com.tordera.brandapp.helpers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.telephony.TelephonyManager;

import others.brandapp.iit.com.brandappothers.BuildConfig;

public class Utility {

    /**
     * Opens this app's page in the store app. Throws ActivityNotFoundException when no store is
     * installed.
     */
    public static void gotoMarket(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + BuildConfig.APPLICATION_ID));
        activity.startActivity(intent);
    }

    /**
     * True when the device has a ready SIM, so a text message can be sent.
     */
    public static boolean isPhoneReady(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return tm != null && tm.getSimState() == TelephonyManager.SIM_STATE_READY;
    }
}
