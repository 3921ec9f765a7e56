/*
 * Robolectric tests of BrandData's startup and sync flow against a local ContentServer serving the
 * stub content folder or a temp copy. Each listener callback is recorded in events as a short
 * string of its reason and data, such as "confirm 3 2". The Response from onConfirm or onFail is
 * kept so a test can submit or cancel it. waitFor pumps the main looper until the wanted event
 * shows.
 */
package com.tordera.brandapp.controllers.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.tordera.brandapp.data.dao.AppRecordDAO;
import com.tordera.brandapp.helpers.BrandDataVersionHelper;
import com.tordera.common.helpers.PreferenceUtility;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import contentserver.ContentServer;

@RunWith(RobolectricTestRunner.class)
public class BrandDataTest {
    private static final Path CONTENT = Paths.get("stubs/server/content");

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final Context ctx = RuntimeEnvironment.getApplication();
    /**
     * Every callback appends here, and tests compare whole sequences, so an extra or out-of-order
     * event fails them.
     */
    private final List<String> events = new ArrayList<>();
    private Response response;
    private ContentServer server;

    @Before
    public void freshProcess() throws Exception {
        // Each test is a new start of the app: BrandDataVersionHelper's cached version goes too.
        Field instance = BrandDataVersionHelper.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // Setting the static field with a null target clears the cached instance, so the next use
        // builds a new one.
        instance.set(null, null);
    }

    @After
    public void stopServer() {
        if (server != null) server.stop();
    }

    @Test
    public void firstStartSeedsFromAssets() throws Exception {
        start();
        // The three series come from the app's seed data, and the series image is written into the
        // files dir.
        assertEquals(3, AppRecordDAO.getAllSerial(ctx).size());
        assertTrue(new File(ctx.getFilesDir(), "series_20001_v1.png").exists());
    }

    @Test
    public void countryOrLanguageChangeWipesAndReseeds() throws Exception {
        start();
        PreferenceUtility.saveSettingValue(ctx, "dataVersion", 2);
        start();
        assertEquals(2, PreferenceUtility.getSettingInteger(ctx, "dataVersion"));

        // Changing the locale qualifier to zh-rTW makes init alone delete the database, the images
        // and the stored version; checkLocalBrandData then seeds again.
        RuntimeEnvironment.setQualifiers("zh-rTW");
        BrandData.init(ctx, () -> events.add("ready"));
        assertFalse(ctx.getDatabasePath("local.sqlite").exists());
        assertFalse(new File(ctx.getFilesDir(), "series_20001_v1.png").exists());
        assertFalse(PreferenceUtility.checkSetting(ctx, "dataVersion"));
        BrandData.checkLocalBrandData(ctx);
        assertEquals(3, AppRecordDAO.getAllSerial(ctx).size());
    }

    @Test
    public void acceptedUpdateDownloadsAndReplacesLocalData() throws Exception {
        serve(CONTENT);
        start();
        // sync waits until onConfirm delivers reason 3 with data 2; submit then accepts through
        // the kept Response.
        sync("confirm 3 2");
        response.submit();
        waitFor("complete");
        // Only the last four events are compared. The progress listener keeps just one progress
        // entry, so 100 is the final percent.
        assertEquals(Arrays.asList("confirm 3 2", "progress 100", "data 7 2", "complete"),
                events.subList(events.size() - 4, events.size()));
        assertEquals(2, PreferenceUtility.getSettingInteger(ctx, "dataVersion"));
        assertEquals("Grand Red", AppRecordDAO.getProductDetailByProductID(ctx, 103).getPName());
        assertTrue(new File(ctx.getFilesDir(), "product_103_v2.png").exists());

        events.clear();
        // With the version already at 2, a second sync returns data and completes without a
        // confirm.
        sync("complete");
        assertEquals(Arrays.asList("data 7 2", "complete"), events);
    }

    @Test
    public void declinedUpdateKeepsLocalData() throws Exception {
        serve(CONTENT);
        start();
        sync("confirm 3 2");
        // Cancelling declines the update: reason 7 then carries 0 instead of 2, and product 103 is
        // never written.
        response.cancel();
        waitFor("complete");
        assertEquals(Arrays.asList("confirm 3 2", "data 7 0", "complete"), events);
        assertEquals(null, AppRecordDAO.getProductDetailByProductID(ctx, 103));
    }

    @Test
    public void serverDownIsReason1() throws Exception {
        serve(CONTENT);
        // Stopped before start, so the configured port refuses connections, which is reported as
        // error reason 1 with null data.
        server.stop();
        start();
        sync("error 1 null");
        assertEquals(Arrays.asList("error 1 null"), events);
    }

    @Test
    public void serverNeedingNewerAppIsReason2() throws Exception {
        Path folder = tmp.getRoot().toPath();
        // The stub version file is rewritten from "4.0" to "9.0", and the error's data carries
        // that "9.0".
        Files.writeString(folder.resolve("version.json"),
                Files.readString(CONTENT.resolve("version.json")).replace("\"4.0\"", "\"9.0\""));
        serve(folder);
        start();
        sync("error 2 9.0");
        assertEquals(Arrays.asList("error 2 9.0"), events);
    }

    @Test
    public void failedDownloadsAskToRetryOrGoOn() throws Exception {
        // The server has the version but neither server.sqlite nor images at first.
        Path folder = tmp.getRoot().toPath();
        Files.copy(CONTENT.resolve("version.json"), folder.resolve("version.json"));
        serve(folder);
        start();
        sync("confirm 3 2");
        response.submit();
        // Reason 4 with null data follows the missing server.sqlite; the same Response lets the
        // test retry once the file is added.
        waitFor("fail 4 null");

        Files.copy(CONTENT.resolve("server.sqlite"), folder.resolve("server.sqlite"));
        response.submit();
        // With the database present, the retry gets further and fails on a missing image, whose
        // file name comes back as data.
        waitFor("fail 6 download_1_v2.png");
        // A missing image leaves no empty file behind.
        assertFalse(new File(ctx.getFilesDir(), "download_1_v2.png").exists());

        // Giving up after failures ends like declining: "data 7 0", "complete", and product 103
        // still absent.
        response.cancel();
        waitFor("complete");
        assertEquals(Arrays.asList("confirm 3 2", "fail 4 null", "fail 6 download_1_v2.png", "data 7 0", "complete"), events);
        assertEquals(null, AppRecordDAO.getProductDetailByProductID(ctx, 103));
    }

    private void start() throws Exception {
        BrandData.init(ctx, () -> events.add("ready"));
        // init must report ready before checkLocalBrandData runs; removing the event keeps it out
        // of later sequence checks.
        assertEquals("ready", events.remove(events.size() - 1));
        BrandData.checkLocalBrandData(ctx);
    }

    private void serve(Path folder) throws Exception {
        server = new ContentServer(0, folder);
        server.start();
        // Points the app's remote host at this server; port 0 lets the server choose a free port,
        // read back with getPort.
        System.setProperty("brandapp.remote.host", "http://127.0.0.1:" + server.getPort());
    }

    private void sync(String until) throws Exception {
        BrandData.synchronize(ctx, new ExecuteStateListener() {
            @Override
            public void onProgressUpdate(Progress p) {
                // Only the last percent is kept.
                events.removeIf(e -> e.startsWith("progress"));
                events.add("progress " + p.getPercent());
            }

            @Override
            public void onConfirm(Result result, Response r) {
                response = r;
                events.add("confirm " + result.getReason() + " " + result.getData());
            }

            @Override
            public void onFail(Result result, Response r) {
                response = r;
                events.add("fail " + result.getReason() + " " + result.getData());
            }

            @Override
            public void onError(Result result) {
                events.add("error " + result.getReason() + " " + result.getData());
            }

            @Override
            public void onReturnData(Result result) {
                events.add("data " + result.getReason() + " " + result.getData());
            }

            @Override
            public void onComplete() {
                events.add("complete");
            }
        });
        waitFor(until);
    }

    private void waitFor(String event) throws Exception {
        // Up to 500 rounds of 20 ms, about 10 seconds, idling the main looper each time so posted
        // callbacks run.
        for (int i = 0; i < 500 && !events.contains(event); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(event + " in " + events, events.contains(event));
        // Lets anything wrongly sent after it show up too.
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
