/*
 * Drives LoadingActivity through its start-up paths under Robolectric. serve starts a
 * ContentServer on a content folder and points the app at it through the brandapp.remote.host
 * system property. start builds the activity and then runs settle, so the sync's background thread
 * can post back to the main looper. Alerts are read and answered through ShadowAlertDialog, and
 * startedMainScreen checks the hand-over to ProdActivity. setUp clears BrandDataVersionHelper's
 * cached instance before each test, and stopServer stops any server afterwards.
 */
package others.brandapp.iit.com.brandappothers;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.tordera.brandapp.data.dao.AppRecordDAO;
import com.tordera.brandapp.helpers.BrandDataVersionHelper;
import com.tordera.brandapp.helpers.PushMessageHelper;
import com.tordera.common.helpers.PreferenceUtility;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;

import contentserver.ContentServer;
import others.brandapp.iit.com.brandappothers.view.HoloCircularProgressBar;
import others.brandapp.iit.com.brandappothers.view.product.ProdActivity;
import others.brandapp.iit.com.brandappothers.widget.SuggestionsDialog;

/**
 * From launch to the main screen, against the content server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class LoadingActivityTest {
    /**
     * Robolectric's application for this test, checked below to be MyApplication; the push and
     * question answers the tests save are stored against it.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Stays null in tests that never call serve, which is why stopServer checks it.
     */
    private ContentServer server;
    /**
     * Set by start so that startedMainScreen reads the activity launched last; the first test
     * builds its own local activity instead.
     */
    private LoadingActivity activity;

    /**
     * The field is reached by its name through reflection, so renaming it in
     * BrandDataVersionHelper breaks this only at run time.
     */
    @Before
    public void setUp() {
        // A new process: the content version is fetched afresh.
        ReflectionHelpers.setStaticField(BrandDataVersionHelper.class, "instance", null);
    }

    /**
     * Runs after every test, failed ones included, so each server's port is released.
     */
    @After
    public void stopServer() {
        if (server != null) server.stop();
    }

    /**
     * Port 0 lets the server pick a free port, and getPort reports it only after start, so the
     * host property has to be set last.
     */
    private void serve(Path folder) throws Exception {
        server = new ContentServer(0, folder);
        server.start();
        // A system property lasts for the whole JVM, so the unreachable-server test sets its own
        // host instead of relying on a clean value.
        System.setProperty("brandapp.remote.host", "http://127.0.0.1:" + server.getPort());
    }

    private LoadingActivity start() {
        // setup runs create, start, postCreate, resume and visible in one call; settle then gives
        // the sync time to finish.
        activity = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        settle();
        return activity;
    }

    /**
     * Runs the main looper while the sync's background thread works.
     */
    private static void settle() {
        // 40 rounds of 100 ms looper time and 25 ms real sleep come to about 4 s of simulated time
        // and 1 s of wall time, so results posted by a background thread are run by the next
        // idleFor.
        for (int step = 0; step < 40; step++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                // An interrupt fails the test instead of being swallowed.
                throw new AssertionError(e);
            }
        }
    }

    private static String latestAlertMessage() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    private static void answerLatestAlert(int which) {
        // which takes DialogInterface.BUTTON_POSITIVE and similar constants; settle follows
        // because an answer starts the next step of the start-up.
        ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
        settle();
    }

    private Intent startedMainScreen() {
        // Idling first runs any posted startActivity call; getNextStartedActivity consumes the
        // intent it returns, so a second call gives the following one or null.
        shadowOf(getMainLooper()).idle();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProdActivity.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void appStartsOnLoadingActivityWithItsRingAndTexts() {
        assertTrue(app instanceof MyApplication);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(LoadingActivity.class.getName(), launch.getComponent().getClassName());

        // Built from the launcher intent, so the activity receives the intent the launcher would
        // send.
        LoadingActivity activity = Robolectric.buildActivity(LoadingActivity.class, launch).setup().get();

        HoloCircularProgressBar ring = activity.findViewById(R.id.holo_circular_progress_bar);
        assertEquals(View.VISIBLE, ring.getVisibility());
        // The round bar is INVISIBLE rather than GONE, so it keeps its place in the layout while
        // the holo ring shows.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.round_progress_bar).getVisibility());
        TextView title = activity.findViewById(R.id.tv_dl1);
        assertEquals(activity.getString(R.string.loading), title.getText().toString());
        assertNotNull(title.getTypeface());
    }

    @Test
    public void firstStartAsksForPushOnceUpdatesTheContentAndOpensTheMainScreen() throws Exception {
        // The folder path is resolved against the working directory of the test run.
        serve(Paths.get("stubs/server/content"));
        start();
        // With no push decision saved, the push prompt comes first; BUTTON_POSITIVE records a yes,
        // which isHavePushMessage then reports.
        assertEquals("Allow us to send you push messages?", latestAlertMessage());
        answerLatestAlert(DialogInterface.BUTTON_POSITIVE);
        assertTrue(PushMessageHelper.isHavePushMessage(app));

        // The update prompt follows the push answer, and confirming it downloads the server's
        // content.
        assertEquals(app.getString(R.string.confirm_update_sqlite), latestAlertMessage());
        answerLatestAlert(DialogInterface.BUTTON_POSITIVE);
        // A reading of 100 % in tv_dl2 shows the download ran to its end.
        assertEquals("100 %", ((TextView) activity.findViewById(R.id.tv_dl2)).getText().toString());
        // Product 103 comes only with the server's content.
        assertNotNull(AppRecordDAO.getProductDetailByProductID(app, 103));
        // After the update a SuggestionsDialog opens; skipping it starts ProdActivity with the
        // server's data version, 2 here.
        Dialog suggestions = ShadowDialog.getLatestDialog();
        assertTrue(suggestions instanceof SuggestionsDialog);
        suggestions.findViewById(R.id.skip_btn).performClick();
        assertEquals("2", startedMainScreen().getStringExtra("data_version"));

        // The next start syncs at once: no prompt, nothing newer to ask for.
        AlertDialog lastAlert = ShadowAlertDialog.getLatestAlertDialog();
        start();
        // Compared by identity: because the push answer and the data version are already saved,
        // the second start shows no new alert.
        assertTrue(lastAlert == ShadowAlertDialog.getLatestAlertDialog());
        // The suggestions dialog still opens on the second start.
        assertTrue(ShadowDialog.getLatestDialog() instanceof SuggestionsDialog);
    }

    @Test
    public void unreachableServerAlertsThenFillsTheRingAndGoesOnWithLocalData() {
        // Nothing listens on loopback port 1, so the connection fails.
        System.setProperty("brandapp.remote.host", "http://127.0.0.1:1");
        // The push decision and the openQuestion answer are saved first, so neither a prompt nor
        // the question dialog comes before the failure alert.
        PushMessageHelper.savePushMessageDecision(app, false);
        PreferenceUtility.saveSettingValue(app, "openQuestion", "no");
        start();
        assertEquals(app.getString(R.string.can_not_download_data), latestAlertMessage());
        // While the alert is up, nothing has been started.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());

        answerLatestAlert(DialogInterface.BUTTON_POSITIVE);
        // Confirming fills the ring to 1; the delta is 0 because the value is exact.
        assertEquals(1f, ((HoloCircularProgressBar) activity.findViewById(R.id.holo_circular_progress_bar)).getProgress(), 0);
        // When no content was fetched, the main screen gets no data_version extra, and the next
        // check shows that no second screen was started.
        assertEquals(null, startedMainScreen().getStringExtra("data_version"));
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void newerAppOnTheServerSendsTheUserToTheStore() throws Exception {
        Path folder = Files.createTempDirectory("content");
        // Only the version file is served; its app_version of 9.0 is newer than the installed
        // app's, so the start offers the store instead of an update.
        Files.writeString(folder.resolve("version.json"), "{\"version\": 2, \"app_version\": \"9.0\"}");
        serve(folder);
        // A saved yes keeps the push prompt from coming before the update alert.
        PushMessageHelper.savePushMessageDecision(app, true);
        start();
        assertEquals(app.getString(R.string.app_will_be_update), latestAlertMessage());
        answerLatestAlert(DialogInterface.BUTTON_POSITIVE);
        // Confirming starts an ACTION_VIEW intent on the store page's market URI.
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.tordera.mdm", store.getDataString());
    }

    @Test
    public void withoutNetworkTheWinePairingQuestionFollowsTheAlert() {
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the app find no connection.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        start();
        assertEquals(app.getString(R.string.alert_no_network), latestAlertMessage());
        // The pairing dialog shows along with the no-network alert, and its OK button stays
        // disabled until a choice is made.
        SuggestionsDialog dialog = (SuggestionsDialog) ShadowDialog.getLatestDialog();

        View ok = dialog.findViewById(R.id.ok_btn);
        assertFalse(ok.isEnabled());
        GridView grid = dialog.findViewById(R.id.gridView);
        // A GridView creates its children only on layout, so it is measured and laid out at 600 by
        // 1000 before getChildAt(0) can return a row.
        grid.measure(0, 0);
        grid.layout(0, 0, 600, 1000);
        // Picking position 0 chooses the first entry, which the result below names as Steak.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        assertTrue(ok.isEnabled());
        ok.performClick();
        // The result text puts the choice and its pairing on separate lines, with blank lines
        // between them.
        assertEquals("(Steak) goes well with\n\n(red wine)\n\nEnjoy your meal!",
                ((TextView) dialog.findViewById(R.id.tv_result)).getText().toString());
        // share_back returns to the question layout.
        dialog.findViewById(R.id.share_back_btn).performClick();
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.suggest_quest_layout).getVisibility());

        // no_more_quest closes the dialog and saves openQuestion as no, the value the
        // unreachable-server test saves to skip the question.
        dialog.findViewById(R.id.no_more_quest_btn).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("no", PreferenceUtility.getSettingString(app, "openQuestion"));
        // The main screen starts once the dialog is closed.
        startedMainScreen();
    }
}
