package com.tordera.brandapp.controllers.data;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tordera.brandapp.data.dao.AppRecordDAO;
import com.tordera.brandapp.data.models.CurrentContentVersion;
import com.tordera.brandapp.helpers.BrandDataVersionHelper;
import com.tordera.brandapp.helpers.BrandFileHelper;
import com.tordera.brandapp.helpers.VersionHelper;
import com.tordera.common.Setting;
import com.tordera.common.helpers.PreferenceUtility;
import com.tordera.common.helpers.Trace;

import java.io.File;
import java.util.List;

/**
 * Brand content on the device: the settings check at start, the seeding from the assets and the
 * sync with the content server.
 */
public class BrandData {
    private static final String TAG = BrandData.class.getSimpleName();

    /**
     * Wipes the local content when the app's stored version or the device's country or language
     * asks for it, then reports that the settings are ready.
     */
    public static void init(Context context, Setting.SettingListener listener) {
        BrandDataVersionHelper versionHelper = BrandDataVersionHelper.getInstance();
        versionHelper.checkAppVersionBy4_0(context);
        versionHelper.checkCountryAndLanguage(context);
        listener.onSettingReady();
    }

    /**
     * Seeds local.sqlite and its images from the assets when there is no local.sqlite yet.
     */
    public static void checkLocalBrandData(Context context) throws Exception {
        if (!context.getDatabasePath("local.sqlite").exists()) {
            Trace.debug(TAG, "checkLocalBrandData => copy assets");
            BrandFileHelper.copyAssetsFileToInternal(context);
        }
    }

    /**
     * Compares the server's content version with the stored one and, when the user agrees,
     * downloads the new content. Works on a background thread; the listener hears on the main one.
     */
    public static void synchronize(Context context, ExecuteStateListener listener) {
        Sync sync = new Sync(context.getApplicationContext(), listener);
        sync.inBackground(sync::checkVersions);
    }

    private static class Sync {
        private final Context context;
        private final ExecuteStateListener listener;
        private final Handler mainHandler = new Handler(Looper.getMainLooper());
        private final BrandDataVersionHelper versionHelper = BrandDataVersionHelper.getInstance();

        Sync(Context context, ExecuteStateListener listener) {
            this.context = context;
            this.listener = listener;
        }

        void inBackground(Runnable step) {
            new Thread(step).start();
        }

        void onMain(Runnable runnable) {
            mainHandler.post(runnable);
        }

        /**
         * A failed fetch leaves version -1: reason 1. An app older than the server's app_version:
         * reason 2. Newer content: ask with reason 3. BrandDataVersionHelper fetches once per
         * process and has no reset, so a later sync in the same process reuses that answer.
         */
        void checkVersions() {
            boolean willUpdate = versionHelper.checkDataVersionWillBeUpdate(context);
            CurrentContentVersion version = versionHelper.getCurrentContentVersion();
            if (version.getVersion() == -1) {
                onMain(() -> listener.onError(new Result(1, null)));
            } else if (!VersionHelper.isVersion1GreaterOrEqualsThenVersion2(VersionHelper.getLocalVersion(context), version.getApp_version())) {
                onMain(() -> listener.onError(new Result(2, version.getApp_version())));
            } else if (willUpdate) {
                onMain(() -> listener.onConfirm(new Result(3, version.getVersion()), answer(this::downloadSQLite)));
            } else {
                completeWithLocalData();
            }
        }

        /**
         * OK runs the step (again) in the background; Cancel keeps the local data.
         */
        Response answer(Runnable step) {
            return new Response() {
                @Override
                public void submit() {
                    inBackground(step);
                }

                @Override
                public void cancel() {
                    completeWithLocalData();
                }
            };
        }

        void downloadSQLite() {
            try {
                BrandFileHelper.downloadSQLite(context);
            } catch (Exception e) {
                e.printStackTrace();
                onMain(() -> listener.onFail(new Result(4, null), answer(this::downloadSQLite)));
                return;
            }
            downloadImages(AppRecordDAO.getServerImageNames(context), 0);
        }

        /**
         * Downloads the images from index "from" on; a retry after a failure goes on from the
         * image that failed.
         */
        void downloadImages(List<String> names, int from) {
            String remoteImageDownloadUrl = versionHelper.getRemoteImageDownloadUrl();
            for (int i = from; i < names.size(); i++) {
                String name = names.get(i);
                try {
                    BrandFileHelper.downloadImage(context, name, remoteImageDownloadUrl + name);
                } catch (Exception e) {
                    e.printStackTrace();
                    int failed = i;
                    onMain(() -> listener.onFail(new Result(6, name), answer(() -> downloadImages(names, failed))));
                    return;
                }
                int percent = (i + 1) * 100 / names.size();
                onMain(() -> listener.onProgressUpdate(new Progress(percent)));
            }
            replaceLocalData();
        }

        void replaceLocalData() {
            File localSQLiteFile = context.getDatabasePath("local.sqlite");
            boolean isReplaced = AppRecordDAO.getServerSQLiteFile(context).renameTo(localSQLiteFile);
            Trace.debug(TAG, "replaceLocalData => " + localSQLiteFile.getAbsolutePath() + ", replaced:" + isReplaced);
            versionHelper.updateLocalDataVersion(context);
            int version = versionHelper.getCurrentContentVersion().getVersion();
            onMain(() -> {
                listener.onReturnData(new Result(7, version));
                listener.onComplete();
            });
        }

        /**
         * Reports the stored data version (0 for the bundled content) and completes.
         */
        void completeWithLocalData() {
            int localDataVersion = PreferenceUtility.getSettingInteger(context, "dataVersion");
            onMain(() -> {
                listener.onReturnData(new Result(7, localDataVersion));
                listener.onComplete();
            });
        }
    }
}
