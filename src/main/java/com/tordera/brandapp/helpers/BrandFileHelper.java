/*
 * Installs bundled brand content from the APK assets and downloads replacements.
 * copyAssetsFileToInternal copies a chosen .sqlite asset over the app's "local.sqlite" database
 * and unpacks a chosen .zip asset into the files directory. Each asset is picked by brand, area
 * and language names from BrandLocaleHelper, with progressively looser fallbacks. downloadSQLite
 * and downloadImage fetch through FileHelper. downloadSQLite builds its URL from the content
 * version cached in BrandDataVersionHelper, so a version check must have run before it.
 */
package com.tordera.brandapp.helpers;

import android.content.Context;
import android.content.res.AssetManager;

import com.tordera.brandapp.data.api.DataConstants;
import com.tordera.brandapp.data.dao.AppRecordDAO;
import com.tordera.common.helpers.Trace;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class BrandFileHelper {
    public static final String TAG = BrandFileHelper.class.getSimpleName();

    private static final int IO_BUFFER_SIZE = 4 * 1024;

    public static void copyAssetsFileToInternal(Context context) throws Exception {
        AssetManager am = context.getAssets();
        InputStream is = getAssetsSQLiteInputStream(am, context);
        // Opening and closing the database first makes Android create the databases directory and
        // the file, so the stream below has a path to write over.
        context.openOrCreateDatabase("local.sqlite", Context.MODE_PRIVATE, null).close();
        File file = context.getDatabasePath("local.sqlite");
        OutputStream outputStream = new FileOutputStream(file);
        byte[] buffer = new byte[IO_BUFFER_SIZE];
        int len = 0;
        // read returns -1 at end of stream, which ends the copy.
        while ((len = is.read(buffer)) > 0) {
            outputStream.write(buffer, 0, len);
        }
        outputStream.flush();
        outputStream.close();
        is.close();
        is = getAssetsImageZipInputStream(am, context);
        ZipInputStream zis = new ZipInputStream(is);
        ZipEntry ze = null;
        while ((ze = zis.getNextEntry()) != null) {
            // A directory entry creates nothing; the returned files directory is discarded, so
            // every entry is written flat.
            if (ze.isDirectory()) {
                context.getFilesDir();
            } else {
                // The entry name is used as a file name in the files directory; getFileStreamPath
                // rejects names containing a path separator, so the archive must hold only
                // top-level files.
                file = context.getFileStreamPath(ze.getName());
                outputStream = new FileOutputStream(file);
                len = 0;
                while ((len = zis.read(buffer)) > 0) {
                    outputStream.write(buffer, 0, len);
                }
                // The entry is closed before the next getNextEntry call, which positions the
                // stream at the following entry.
                zis.closeEntry();
                outputStream.flush();
                outputStream.close();
            }
        }
        zis.close();
        is.close();
    }

    private static InputStream getAssetsSQLiteInputStream(AssetManager am, Context context) throws Exception {
        String countryCode = BrandLocaleHelper.getCountryCodeByDefaultContent(context);
        String languageCode = BrandLocaleHelper.getLanguageCodeByDefaultContent(context);
        // Example: brand B, area Taiwan and language zh-TW give "B_Taiwan_zh-TW.sqlite".
        String assetsSQLiteName = String.format("%s_%s_%s.sqlite", DataConstants.getBrandName(), countryCode, languageCode);
        Trace.debug(TAG, "assetsSQLiteName:" + assetsSQLiteName);
        try {
            return am.open(assetsSQLiteName);
        } catch (Exception e) {
            e.printStackTrace();
            // Fallbacks run from specific to generic: same brand and area with any language, then
            // same brand, then any .sqlite. The first pattern with a match wins, and the escaped
            // underscore matches a literal underscore.
            String[] sqliteNamePatterns = new String[] {
                    String.format("%s\\_%s\\_.*\\.sqlite", DataConstants.getBrandName(), countryCode),
                    String.format("%s\\_.*\\.sqlite", DataConstants.getBrandName()),
                    ".*\\.sqlite",
            };

            for (String likeSQLite : sqliteNamePatterns) {
                String sqliteName = findFileFromAsset(am, likeSQLite);
                Trace.debug(TAG, String.format(Locale.getDefault(), "%s, %s", likeSQLite, sqliteName));
                if (sqliteName != null) {
                    return am.open(sqliteName);
                }
            }

            // Reached only when no pattern matches any asset at the root.
            throw new Exception("Not have any .sqlite");
        }
    }

    private static String findFileFromAsset(AssetManager am, String like) throws Exception {
        // Only the assets root is listed, and matches() requires the whole name to fit the
        // pattern, not a substring.
        String[] names = am.list("");
        Pattern pattern = Pattern.compile(like);
        for (String name : names) {
            if (pattern.matcher(name).matches()) {
                return name;
            }
        }

        return null;
    }

    private static InputStream getAssetsImageZipInputStream(AssetManager am, Context context) throws Exception {
        String countryCode = BrandLocaleHelper.getCountryCodeByDefaultContent(context);
        String languageCode = BrandLocaleHelper.getLanguageCodeByDefaultContent(context);
        String assetsImageZipName = String.format("%s_%s_%s.zip", DataConstants.getBrandName(), countryCode, languageCode);
        Trace.debug(TAG, "assetsImageZipName:" + assetsImageZipName);
        try {
            return am.open(assetsImageZipName);
        } catch (Exception e) {
            e.printStackTrace();
            // Same three-level fallback as the SQLite lookup, applied to .zip names.
            String[] zipNamePatterns = new String[] {
                    String.format("%s\\_%s\\_.*\\.zip", DataConstants.getBrandName(), countryCode),
                    String.format("%s\\_.*\\.zip", DataConstants.getBrandName()),
                    ".*\\.zip",
            };

            for (String likeZip : zipNamePatterns) {
                String zipName = findFileFromAsset(am, likeZip);
                Trace.debug(TAG, String.format(Locale.getDefault(), "%s, %s", likeZip, zipName));
                if (zipName != null) {
                    return am.open(zipName);
                }
            }

            throw new Exception("Not have any .zip");
        }
    }

    public static void downloadSQLite(Context context) throws Exception {
        String sqliteServerDownloadUrl = (
                DataConstants.getRemoteHost() +
                        BrandDataVersionHelper.getInstance().getCurrentContentVersion().getSqlite_url()
        );
        // Creates an empty "server.sqlite" database file before the download starts.
        context.openOrCreateDatabase("server.sqlite", Context.MODE_PRIVATE, null).close();
        FileHelper.downloadFile(sqliteServerDownloadUrl, AppRecordDAO.getServerSQLiteFile(context));
    }

    public static void downloadImage(Context context, String id, String remoteImageDownloadUrl) throws Exception {
        // The id becomes the file name in the files directory, replacing any file that already has
        // that name.
        FileHelper.downloadFile(remoteImageDownloadUrl, context.getFileStreamPath(id));
    }
}
