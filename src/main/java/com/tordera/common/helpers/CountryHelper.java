package com.tordera.common.helpers;

import android.content.Context;

/**
 * The country the device is set to, as used to pick the video site ("CN" picks Youku).
 */
public class CountryHelper {

    public static String getCurrentCountryCodeByDevice(Context context) {
        return LocaleHelper.getInstance(context).getCountry();
    }
}
