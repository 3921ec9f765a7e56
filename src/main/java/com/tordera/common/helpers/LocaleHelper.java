package com.tordera.common.helpers;

import android.content.Context;

import java.util.Locale;

/**
 * Reads the country and language of the locale in the context's current configuration, so a
 * change of the device language shows on the next call.
 */
public class LocaleHelper {
    private final Context context;

    private LocaleHelper(Context context) {
        this.context = context;
    }

    public static LocaleHelper getInstance(Context context) {
        return new LocaleHelper(context);
    }

    // Configuration.locale is the first locale of the list and exists on every API level.
    private Locale getLocale() {
        return context.getResources().getConfiguration().locale;
    }

    /**
     * Upper-case region code, e.g. "HK", "TW", "MY".
     */
    public String getCountry() {
        return getLocale().getCountry();
    }

    /**
     * Lower-case language code, e.g. "zh", "en".
     */
    public String getCurrentLanguage() {
        return getLocale().getLanguage();
    }
}
