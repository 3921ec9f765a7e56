/*
 * Reads the brand content tables (stories, series, products, product videos, videos, downloads and
 * stores) from a SQLite file with raw SELECTs and maps each row to a model object. Every reader
 * goes through query, which opens the file read-only, walks the cursor with a per-query RowMapper
 * and closes the database before returning. All readers but one use local.sqlite.
 * getServerImageNames reads the downloaded server.sqlite, whose image list must be taken before
 * that file is renamed over local.sqlite.
 */
package com.tordera.brandapp.data.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.tordera.brandapp.data.models.Download;
import com.tordera.brandapp.data.models.Product;
import com.tordera.brandapp.data.models.ProductSeriesGroup;
import com.tordera.brandapp.data.models.ProductVideo;
import com.tordera.brandapp.data.models.Store;
import com.tordera.brandapp.data.models.Story;
import com.tordera.brandapp.data.models.Video;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Read-only queries on the brand content in the database path's local.sqlite. Each call opens
 * and closes the database, so the file can be replaced between calls.
 */
public class AppRecordDAO {
    private static final String TAG = AppRecordDAO.class.getSimpleName();

    /**
     * Plain file names; getDatabasePath turns each one into a path under the app's database
     * directory.
     */
    private static final String LOCAL_SQLITE = "local.sqlite";
    private static final String SERVER_SQLITE = "server.sqlite";

    /**
     * Builds one object from the cursor's current row by column position, so the column order in
     * each SELECT must match the indexes its mapper reads.
     */
    private interface RowMapper<T> {
        T map(Cursor cursor);
    }

    /**
     * Where a downloaded server.sqlite waits before it replaces local.sqlite.
     */
    public static File getServerSQLiteFile(Context context) {
        return context.getDatabasePath(SERVER_SQLITE);
    }

    public static List<Story> getAllStories(Context context) {
        return query(context.getDatabasePath(LOCAL_SQLITE),
                "SELECT STitle, SContent, SImageName FROM Story ORDER BY SID", null,
                c -> new Story(c.getString(0), c.getString(1), c.getString(2)));
    }

    public static List<ProductSeriesGroup> getAllSerial(Context context) {
        return query(context.getDatabasePath(LOCAL_SQLITE),
                "SELECT GID, GName, GImageName FROM ProductSeriesGroup ORDER BY GID", null,
                AppRecordDAO::toProductSeriesGroup);
    }

    /**
     * Null when no series has this id.
     */
    public static ProductSeriesGroup getSerialDetailBySerialID(Context context, int gid) {
        // The id is bound through a ? placeholder as a string instead of being pasted into the SQL
        // text.
        List<ProductSeriesGroup> groups = query(context.getDatabasePath(LOCAL_SQLITE),
                "SELECT GID, GName, GImageName FROM ProductSeriesGroup WHERE GID = ?",
                new String[] {String.valueOf(gid)}, AppRecordDAO::toProductSeriesGroup);
        // Only the first row is kept if the query returns more than one.
        return groups.isEmpty() ? null : groups.get(0);
    }

    public static List<Product> getProductBySerialID(Context context, int gid) {
        return query(context.getDatabasePath(LOCAL_SQLITE),
                "SELECT PID, GID, PName, PSubName, PDesc, PImgName, MiniProgramId FROM Product WHERE GID = ? ORDER BY PID",
                new String[] {String.valueOf(gid)}, AppRecordDAO::toProduct);
    }

    /**
     * Null when no product has this id.
     */
    public static Product getProductDetailByProductID(Context context, int pid) {
        List<Product> products = query(context.getDatabasePath(LOCAL_SQLITE),
                "SELECT PID, GID, PName, PSubName, PDesc, PImgName, MiniProgramId FROM Product WHERE PID = ?",
                new String[] {String.valueOf(pid)}, AppRecordDAO::toProduct);
        // Returns null for an unknown id instead of an empty list, so callers must check for it.
        return products.isEmpty() ? null : products.get(0);
    }

    public static List<ProductVideo> getProductVideoByProductID(Context context, int pid) {
        return query(context.getDatabasePath(LOCAL_SQLITE),
                "SELECT PvTitle, PvContent, PvTime, PvYoutubeUrl, PvYoukuUrl, PvImageName FROM ProductVideo WHERE PID = ? ORDER BY PvID",
                new String[] {String.valueOf(pid)},
                c -> new ProductVideo(c.getString(0), c.getString(1), c.getString(2), c.getString(3), c.getString(4), c.getString(5)));
    }

    public static List<Video> getAllVideos(Context context) {
        return query(context.getDatabasePath(LOCAL_SQLITE),
                "SELECT VTitle, VContent, VYoutubeUrl, VYoukuUrl, VImageName FROM Video ORDER BY VID", null,
                c -> new Video(c.getString(0), c.getString(1), c.getString(2), c.getString(3), c.getString(4)));
    }

    public static List<Download> getAllDownloads(Context context) {
        return query(context.getDatabasePath(LOCAL_SQLITE),
                "SELECT DTitle, DImageName FROM Download ORDER BY DID", null,
                c -> new Download(c.getString(0), c.getString(1)));
    }

    /**
     * Ordered by area, so the stores of one area come together.
     */
    public static List<Store> getAllStores(Context context) {
        return query(context.getDatabasePath(LOCAL_SQLITE),
                "SELECT SArea, SName, SAddress, SPhone FROM Store ORDER BY SArea, SID", null,
                c -> new Store(c.getString(0), c.getString(1), c.getString(2), c.getString(3)));
    }

    /**
     * Every image name that server.sqlite refers to, each once: the files to download before it
     * replaces local.sqlite.
     */
    public static List<String> getServerImageNames(Context context) {
        // UNION, unlike UNION ALL, drops duplicates, so an image named by several rows is listed
        // once. NULL names from any column also collapse to a single null entry. This query needs
        // a finished server.sqlite download, because it opens that file rather than local.sqlite.
        return query(getServerSQLiteFile(context),
                "SELECT GImageName FROM ProductSeriesGroup UNION SELECT PImgName FROM Product"
                        + " UNION SELECT PvImageName FROM ProductVideo UNION SELECT SImageName FROM Story"
                        + " UNION SELECT VImageName FROM Video UNION SELECT DImageName FROM Download",
                null, c -> c.getString(0));
    }

    /**
     * Shared by both series queries, whose SELECTs list GID, GName and GImageName in that order.
     */
    private static ProductSeriesGroup toProductSeriesGroup(Cursor c) {
        return new ProductSeriesGroup(c.getInt(0), c.getString(1), c.getString(2));
    }

    /**
     * Expects PID, GID, PName, PSubName, PDesc, PImgName and MiniProgramId, the column order of
     * both product queries.
     */
    private static Product toProduct(Cursor c) {
        return new Product(c.getInt(0), c.getInt(1), c.getString(2), c.getString(3), c.getString(4), c.getString(5), c.getString(6));
    }

    /**
     * Returns an empty list when no row matches. selectionArgs may be null when the SQL has no
     * placeholders.
     */
    private static <T> List<T> query(File database, String sql, String[] selectionArgs, RowMapper<T> mapper) {
        List<T> rows = new ArrayList<>();
        // OPEN_READONLY without CREATE_IF_NECESSARY throws when the file is missing instead of
        // creating an empty database.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(database.getPath(), null, SQLiteDatabase.OPEN_READONLY);
        // try-with-resources closes the cursor first, and then the finally block closes the
        // database.
        try (Cursor cursor = db.rawQuery(sql, selectionArgs)) {
            while (cursor.moveToNext()) {
                rows.add(mapper.map(cursor));
            }
        } finally {
            // Closing in finally releases the database even when rawQuery or a mapper throws, and
            // the exception still reaches the caller.
            db.close();
        }
        return rows;
    }
}
