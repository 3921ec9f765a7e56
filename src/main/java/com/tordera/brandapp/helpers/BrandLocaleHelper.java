/*
 * Maps the device locale, read through LocaleHelper, onto the brand's numeric language and area
 * ids and onto the names used for bundled content. HK, CN and MO group into the CHM area, MY into
 * Malaysia, TW into Taiwan, and every other country into Else. Language is English unless the
 * current language is "zh"; then TW gets zh-TW and any other country zh-HK. BrandFileHelper joins
 * the two getXByDefaultContent names into asset file names.
 */
package com.tordera.brandapp.helpers;

import android.content.Context;

import androidx.collection.ArrayMap;
import androidx.collection.SparseArrayCompat;

import com.tordera.common.helpers.LocaleHelper;

import java.util.Map;

public class BrandLocaleHelper {
    private static final String TAG = BrandLocaleHelper.class.getSimpleName();
    private static final String CHM_AREA = "CHM";
    private static final String ELSE_AREA = "Else";
    private static final String MALAYSIA_AREA = "Malaysia";
    private static final String TAIWAN_AREA = "Taiwan";
    public static final String CN = "CN";
    public static final String HK = "HK";
    public static final String MO = "MO";
    public static final String MY = "MY";
    public static final String TW = "TW";
    public static final String TH = "TH";
    /**
     * These ids are the keys of the SparseArrayCompat and map lookups below.
     */
    private static final int EN_ID = 0;
    private static final int ZH_HK_ID = 1;
    private static final int ZH_TW_ID = 2;
    private static final int TH_TH_ID = 3;
    public static final String EN = "en";
    public static final String ZH_HK = "zh-HK";
    public static final String ZH_TW = "zh-TW";
    public static final String ZH = "zh";
    public static final String TH_TH = "th-TH";
    public static final int ELSE_AREA_ID = 0;
    public static final int CHM_AREA_ID = 1;
    public static final int MALAYSIA_AREA_ID = 2;
    public static final int TAIWAN_AREA_ID = 3;

    /**
     * Chosen from the country alone, whatever the device language. For example, CN gives zh-HK
     * even on an English device, and US gives en.
     */
    public static String getLanguage(Context context) {
        Map<String, String> countryLanguageMap = new ArrayMap<>();
        countryLanguageMap.put(HK, ZH_HK);
        countryLanguageMap.put(CN, ZH_HK);
        countryLanguageMap.put(MO, ZH_HK);
        countryLanguageMap.put(TW, ZH_TW);

        String country = LocaleHelper.getInstance(context).getCountry();
        return countryLanguageMap.containsKey(country) ? countryLanguageMap.get(country) : EN;
    }

    public static int getLanguageCodeId(Context context) {
        String language = LocaleHelper.getInstance(context).getCurrentLanguage();
        // Any language other than "zh", including a null one, maps to EN_ID.
        if (!ZH.equals(language)) return EN_ID;
        String country = LocaleHelper.getInstance(context).getCountry();
        return TW.equals(country) ? ZH_TW_ID : ZH_HK_ID;
    }

    public static Map<String, Integer> getLanguageCodeIdMap() {
        // The keys mix two country codes with the language code "en", so a country lookup finds no
        // entry for CN or MO.
        Map<String, Integer> map = new ArrayMap<>();
        map.put(HK, ZH_HK_ID);
        map.put(TW, ZH_TW_ID);
        map.put(EN, EN_ID);
        return map;
    }

    public static int getAreaId(Context context) {
        Map<String, Integer> countryAreaIdMap = getAreaIdMap();
        String country = LocaleHelper.getInstance(context).getCountry();
        // Example: MY gives MALAYSIA_AREA_ID (2), and JP gives ELSE_AREA_ID (0).
        return countryAreaIdMap.containsKey(country) ? countryAreaIdMap.get(country) : ELSE_AREA_ID;
    }

    public static Map<String, Integer> getAreaIdMap() {
        Map<String, Integer> countryAreaIdMap = new ArrayMap<>();
        countryAreaIdMap.put(HK, CHM_AREA_ID);
        countryAreaIdMap.put(CN, CHM_AREA_ID);
        countryAreaIdMap.put(MO, CHM_AREA_ID);
        countryAreaIdMap.put(MY, MALAYSIA_AREA_ID);
        countryAreaIdMap.put(TW, TAIWAN_AREA_ID);
        return countryAreaIdMap;
    }

    public static String getLanguageCodeByDefaultContent(Context context) {
        SparseArrayCompat<String> languageCodeDefaultContent = new SparseArrayCompat<>();
        languageCodeDefaultContent.put(EN_ID, EN);
        languageCodeDefaultContent.put(ZH_HK_ID, ZH_HK);
        languageCodeDefaultContent.put(ZH_TW_ID, ZH_TW);
        // Example: language "zh" in MO gives ZH_HK_ID and then "zh-HK". An id with no entry would
        // return "Else".
        return languageCodeDefaultContent.get(getLanguageCodeId(context), ELSE_AREA);
    }

    public static String getCountryCodeByDefaultContent(Context context) {
        SparseArrayCompat<String> countryCodeDefaultContent = new SparseArrayCompat<>();
        countryCodeDefaultContent.put(ELSE_AREA_ID, ELSE_AREA);
        countryCodeDefaultContent.put(CHM_AREA_ID, CHM_AREA);
        countryCodeDefaultContent.put(MALAYSIA_AREA_ID, MALAYSIA_AREA);
        countryCodeDefaultContent.put(TAIWAN_AREA_ID, TAIWAN_AREA);
        // Example: CN gives CHM_AREA_ID and then "CHM", and an unlisted country gives "Else".
        return countryCodeDefaultContent.get(getAreaId(context), ELSE_AREA);
    }
}
