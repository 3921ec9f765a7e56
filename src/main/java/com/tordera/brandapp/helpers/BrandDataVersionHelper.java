/*
 * Lazily created singleton that decides when cached brand content must be wiped or refreshed. That
 * content is the "local.sqlite" database, every file in the app's files directory, and the
 * "dataVersion" preference. checkAppVersionBy4_0 wipes it when the version comparison against the
 * stored "App Version" value fails or throws, then records "4.0". checkCountryAndLanguage wipes it
 * when the device country or language differs from the last recorded pair.
 * checkDataVersionWillBeUpdate fetches the remote content version once into a field that
 * updateLocalDataVersion and getRemoteImageDownloadUrl read, so it must run first or those two
 * dereference null.
 */
package com.tordera.brandapp.helpers;

import android.content.Context;

import com.tordera.brandapp.data.api.DataApi;
import com.tordera.brandapp.data.api.DataConstants;
import com.tordera.brandapp.data.models.CurrentContentVersion;
import com.tordera.common.helpers.LocaleHelper;
import com.tordera.common.helpers.PreferenceUtility;
import com.tordera.common.helpers.Trace;

import java.io.File;

public class BrandDataVersionHelper {
    private static final String TAG = BrandDataVersionHelper.class.getSimpleName();
    /**
     * Created by the first getInstance call and held in a static field, so the cached content
     * version lives as long as the class stays loaded.
     */
    private static BrandDataVersionHelper instance = null;
    /**
     * Stays null until checkDataVersionWillBeUpdate runs; once set, this class never fetches it
     * again.
     */
    private CurrentContentVersion currentContentVersion = null;

    public static BrandDataVersionHelper getInstance() {
        if (instance == null) {
            instance = new BrandDataVersionHelper();
        }

        return instance;
    }

    public CurrentContentVersion getCurrentContentVersion() {
        return currentContentVersion;
    }

    public void checkAppVersionBy4_0(Context context) {
        // A false result, including one caused by an exception during the comparison, clears both
        // the stored data version and the content files.
        if (!isLocalVersionGreaterThenOrEqualsStoreVersion(context)) {
            clearLocalBrandData(context);
        }

        // Written after the check, so the next call compares against "4.0" whatever value was
        // stored before.
        PreferenceUtility.saveSettingValue(context, "App Version", "4.0");
    }

    /**
     * Returns false when reading or comparing the versions throws.
     */
    private boolean isLocalVersionGreaterThenOrEqualsStoreVersion(Context context) {
        try {
            String localVersionName = VersionHelper.getLocalVersion(context);
            String storeVersionName = PreferenceUtility.getSettingString(context, "App Version");
            return VersionHelper.isVersion1GreaterOrEqualsThenVersion2(localVersionName, storeVersionName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private void clearLocalBrandData(Context context) {
        // Removes the version marker together with the files, so the saved number no longer points
        // at content that has been deleted.
        clearBrandDataVersion(context);
        clearBrandData(context);
    }

    private void clearBrandDataVersion(Context context) {
        PreferenceUtility.removeSettingValue(context, "dataVersion");
    }

    private void clearBrandData(Context context) {
        deleteSQLiteFile(context);
        deleteAllBrandFile(context);
    }

    private void deleteSQLiteFile(Context context) {
        File localSQLiteFile = context.getDatabasePath("local.sqlite");
        // getDatabasePath only builds the path; delete returns false when no file exists, and that
        // result is only logged.
        boolean isDeleteSQLite = localSQLiteFile.delete();
        Trace.debug(TAG, "localSQLiteFile:" + localSQLiteFile.getAbsolutePath() + ", delete:" + isDeleteSQLite);
    }

    private void deleteAllBrandFile(Context context) {
        // Only direct children are deleted; File.delete returns false for a non-empty
        // subdirectory, and that is just logged.
        for (File file : context.getFilesDir().listFiles()) {
            boolean isDeleteFile = file.delete();
            Trace.debug(TAG, file.getAbsolutePath() + ", delete:" + isDeleteFile);
        }
    }

    public boolean checkDataVersionWillBeUpdate(Context context) {
        int localDataVersion = PreferenceUtility.getSettingInteger(context, "dataVersion");
        fetchCurrentContentVersion(context);
        Trace.info(TAG, "localDataVersion=" + localDataVersion + ", " + currentContentVersion);
        // Example: local 3 and remote 5 give true. After a failed fetch the version is -1, so any
        // stored value of -1 or more gives false and no update happens.
        return currentContentVersion.getVersion() > localDataVersion;
    }

    private void fetchCurrentContentVersion(Context context) {
        // A failed fetch also stores the -1 placeholder, so later calls in the same process do not
        // retry the request.
        if (currentContentVersion != null) return;
        try {
            currentContentVersion = DataApi.getCurrentContentVersion(context);
            if (currentContentVersion == null) {
                setEmptyCurrentContentVersion();
            }
        } catch (Exception e) {
            e.printStackTrace();
            setEmptyCurrentContentVersion();
        }
    }

    private void setEmptyCurrentContentVersion() {
        currentContentVersion = new CurrentContentVersion();
        // -1 sits below any real version, so the comparison in checkDataVersionWillBeUpdate
        // reports that no update is needed.
        currentContentVersion.setVersion(-1);
    }

    public void updateLocalDataVersion(Context context) {
        // Saving the remote number makes later checks return false until the server's version
        // grows; after a failed fetch this saves -1.
        PreferenceUtility.saveSettingValue(context, "dataVersion", currentContentVersion.getVersion());
    }

    public String getRemoteImageDownloadUrl() {
        String remoteImageDownloadUrl = (DataConstants.getRemoteHost() + currentContentVersion.getImage_url());
        Trace.info(TAG, "remoteImageDownloadUrl:" + remoteImageDownloadUrl);
        return remoteImageDownloadUrl;
    }

    public void checkCountryAndLanguage(Context context) {
        String currentCountryCode = LocaleHelper.getInstance(context).getCountry();
        String currentLanguageCode = LocaleHelper.getInstance(context).getCurrentLanguage();
        boolean haveCountryCode = PreferenceUtility.checkSetting(context, "last country code");
        boolean haveLanguageCode = PreferenceUtility.checkSetting(context, "last language code");
        Trace.debug(TAG, "checkCountryAndLanguage => haveCountryCode: " + haveCountryCode + ", haveLanguageCode: " + haveLanguageCode);
        // On first run, or if either key is missing, the content is cleared and both codes are
        // recorded, giving later calls a baseline.
        if (!haveCountryCode || !haveLanguageCode) {
            clearLocalBrandData(context);
            PreferenceUtility.saveSettingValue(context, "last country code", currentCountryCode);
            PreferenceUtility.saveSettingValue(context, "last language code", currentLanguageCode);
        } else {
            String lastCountryCode = PreferenceUtility.getSettingString(context, "last country code");
            String lastLanguageCode = PreferenceUtility.getSettingString(context, "last language code");
            Trace.debug(TAG, "checkCountryAndLanguage => lastCountryCode: " + lastCountryCode + ", currentCountryCode: " + currentCountryCode);
            Trace.debug(TAG, "checkCountryAndLanguage => lastLanguageCode: " + lastLanguageCode + ", currentLanguageCode: " + currentLanguageCode);
            // A change in either code wipes the content and records the new pair. For example, TW
            // to HK with the same language still clears.
            if (!currentCountryCode.equals(lastCountryCode) || !currentLanguageCode.equals(lastLanguageCode)) {
                clearLocalBrandData(context);
                PreferenceUtility.saveSettingValue(context, "last country code", currentCountryCode);
                PreferenceUtility.saveSettingValue(context, "last language code", currentLanguageCode);
            }
        }
    }
}
