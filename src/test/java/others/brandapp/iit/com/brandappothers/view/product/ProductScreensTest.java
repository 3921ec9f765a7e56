/*
 * Covers ProdActivity and the screens it leads to, on the bundled content that seedContent
 * installs before each test. Static state in Constants and Utils outlives a test within one JVM,
 * so seedContent resets the activity list, the sort flags and the last click time first. Screens
 * are built through Robolectric controllers. Where one screen starts another, the test reads the
 * started intent and builds the next screen itself, calling the lifecycle steps in Android's
 * order. settle advances the main looper in ten slices with short real sleeps, so background
 * loading can post its results.
 */
package others.brandapp.iit.com.brandappothers.view.product;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.tordera.brandapp.controllers.data.BrandData;
import com.tordera.common.helpers.PreferenceUtility;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import others.brandapp.iit.com.brandappothers.LoadingActivity;
import others.brandapp.iit.com.brandappothers.R;
import others.brandapp.iit.com.brandappothers.tool.Constants;
import others.brandapp.iit.com.brandappothers.view.privacy.PrivacyFragment;
import others.brandapp.iit.com.brandappothers.view.video.NeutralWebActivity;
import others.brandapp.iit.com.brandappothers.view.video.VideoPlayerActivity;

/**
 * The main screen, the series grid, a series' products and a product's detail, on the bundled
 * content: Red Wine (20001: Estate Red with two videos, Reserve Red), White Wine (30001), Brandy
 * (50001).
 */
@RunWith(RobolectricTestRunner.class)
public class ProductScreensTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void seedContent() throws Exception {
        // Copies the bundled content into the local database that the screens read.
        BrandData.checkLocalBrandData(app);
        // mActs is cleared so the last test can check that it empties on its own.
        Constants.mActs.clear();
        Constants.isSortBack = false;
        Constants.isSortBackForOpen = false;
        Constants.isGo_video = true;
        // Robolectric's clock starts anew in each test, so a tap of the last test may lie ahead.
        ReflectionHelpers.setStaticField(Utils.class, "lastClickTime", Long.MIN_VALUE / 2);
    }

    private ActivityController<ProdActivity> openMain() {
        // The data_version extra marks a start that came through LoadingActivity; without it
        // ProdActivity hands back to loading, as a test below shows.
        Intent intent = new Intent(app, ProdActivity.class).putExtra("data_version", "1");
        ActivityController<ProdActivity> controller = Robolectric.buildActivity(ProdActivity.class, intent).setup();
        settle(100);
        return controller;
    }

    /**
     * Runs the main looper for that time, in steps that let background tasks post back.
     */
    private static void settle(long millis) {
        // Integer division sets the slice: settle(100) runs ten 10 ms slices, settle(1000) ten 100
        // ms slices, each followed by 20 ms of real sleep, about 200 ms of wall time in all.
        for (int step = 0; step < 10; step++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(millis / 10));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // A final idle runs whatever is due at the end time.
        shadowOf(getMainLooper()).idle();
    }

    private static Intent nextStarted(Activity activity) {
        // The intent is consumed, so each call returns the next started one.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void mainScreenShowsVersionMenuAndSwapsSections() {
        ProdActivity activity = openMain().get();
        NavigationView nav = activity.findViewById(R.id.navigation_view);
        // The drawer header's version text and the missing store item are checked under the
        // default locale.
        assertEquals("4.4.4(1)", ((TextView) nav.getHeaderView(0).findViewById(R.id.tv_ver)).getText().toString());
        assertNull(nav.getMenu().findItem(R.id.drawer_store));
        TextView title = activity.findViewById(R.id.tv_bartitle);
        assertEquals("Products", title.getText().toString());
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.activity_context) instanceof SeriesListFrag);

        MenuItem story = nav.getMenu().findItem(R.id.drawer_story);
        // Picking the story item checks it and retitles the bar once the looper has run the
        // fragment swap.
        nav.getMenu().performIdentifierAction(R.id.drawer_story, 0);
        settle(100);
        assertTrue(story.isChecked());
        assertEquals("Stories", title.getText().toString());

        // The privacy link sits outside the menu and swaps in PrivacyFragment.
        activity.findViewById(R.id.tv_privacy).performClick();
        settle(100);
        assertEquals("Privacy policy", title.getText().toString());
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.activity_context) instanceof PrivacyFragment);
    }

    @Test
    public void storeSearchIsInTheMenuOnlyForHongKongChinaAndMacau() {
        // The qualifiers are set before the activity is built, so the menu is inflated for Hong
        // Kong.
        RuntimeEnvironment.setQualifiers("zh-rHK");
        NavigationView nav = openMain().get().findViewById(R.id.navigation_view);
        assertNotNull(nav.getMenu().findItem(R.id.drawer_store));
    }

    @Test
    public void mainScreenOpensWithoutAnySeries() {
        // Every row of ProductSeriesGroup is deleted from the seeded database, and the screen must
        // still open on the series fragment.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("local.sqlite").getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        db.delete("ProductSeriesGroup", null, null);
        db.close();
        ProdActivity activity = openMain().get();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.activity_context) instanceof SeriesListFrag);
    }

    @Test
    public void mainScreenWithoutExtrasHandsOverToLoading() {
        // Started with no extras, the activity starts LoadingActivity and finishes itself.
        ProdActivity activity = Robolectric.buildActivity(ProdActivity.class).setup().get();
        assertEquals(LoadingActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void sortChoiceFiltersTheSeriesByCategory() {
        ProdActivity activity = openMain().get();
        RecyclerView grid = activity.findViewById(R.id.gridView);
        // The bundled content has three series.
        assertEquals(3, grid.getAdapter().getItemCount());

        activity.findViewById(R.id.tv_sort).performClick();
        // Choosing eb_btn in the sort dialog stores it in Constants.SORT_ID, narrows the grid to
        // one series and closes the dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.eb_btn).performClick();
        assertEquals(R.id.eb_btn, Constants.SORT_ID);
        assertEquals(1, grid.getAdapter().getItemCount());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void seriesOpensItsProductsAndAProductItsDetail() {
        ActivityController<ProdActivity> mainScreen = openMain();
        ProdActivity main = mainScreen.get();
        RecyclerView grid = main.findViewById(R.id.gridView);
        // RecyclerView binds holders only after measure and layout, so a 1080 by 1920 layout is
        // forced before position 0 is looked up.
        grid.measure(0, 0);
        grid.layout(0, 0, 1080, 1920);
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent toTarget = nextStarted(main);
        assertEquals(TargetActivity.class.getName(), toTarget.getComponent().getClassName());
        // 20001 is the Red Wine series named in the class comment.
        assertEquals(20001, toTarget.getIntExtra("gid", 0));
        assertTrue(SeriesListFrag.isSceneAnim);

        // As Android opens it: the leave hint and pause, the new screen, then the old one stops.
        mainScreen.userLeaving().pause();
        // The target screen is built between the main screen's pause and its stop.
        ActivityController<TargetActivity> target = Robolectric.buildActivity(TargetActivity.class, toTarget).setup();
        mainScreen.stop();
        // Neither screen finishes on the hand-over.
        assertFalse(target.get().isFinishing());
        assertFalse(main.isFinishing());
        // settle(1000) gives the products ten 100 ms slices to load.
        settle(1000);
        RecyclerView products = target.get().findViewById(R.id.rv_product);
        // Red Wine has two products, Estate Red and Reserve Red.
        assertEquals(2, products.getAdapter().getItemCount());
        products.measure(0, 0);
        products.layout(0, 0, 1080, 1920);
        products.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent toDetail = nextStarted(target.get());
        assertEquals(TargetDetailActivity.class.getName(), toDetail.getComponent().getClassName());
        // The first product row is 101, carrying its series name and min_id.
        assertEquals(101, toDetail.getIntExtra("pid", 0));
        assertEquals("Red Wine", toDetail.getStringExtra("gname"));
        assertEquals("mp101", toDetail.getStringExtra("min_id"));

        // A sort chosen in the detail closes the products as soon as they show again.
        Constants.isSortBack = true;
        // Pause followed by resume shows the products again; with isSortBack set, they finish and
        // clear the flag.
        target.pause().resume();
        settle(1000);
        assertTrue(target.get().isFinishing());
        assertFalse(Constants.isSortBack);
    }

    private TargetDetailActivity openDetail(int pid) {
        // gname supplies the bar title, and settle(600) lets the detail load.
        Intent intent = new Intent(app, TargetDetailActivity.class).putExtra("pid", pid).putExtra("gname", "Red Wine");
        TargetDetailActivity activity = Robolectric.buildActivity(TargetDetailActivity.class, intent).setup().get();
        settle(600);
        return activity;
    }

    @Test
    public void detailShowsTheProductAndKeepsAFavoriteOnce() {
        TargetDetailActivity activity = openDetail(101);
        // The title shows the name and the vintage on separate lines.
        assertEquals("Estate Red\n2018", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("Red Wine", ((TextView) activity.findViewById(R.id.tv_bartitle)).getText().toString());
        ListView videos = activity.findViewById(R.id.lv_video);
        assertEquals(2, videos.getAdapter().getCount());
        View row = videos.getAdapter().getView(0, null, videos);
        assertEquals("The vineyard", ((TextView) row.findViewById(R.id.video_title_textView)).getText().toString());
        // The duration is shown as minutes and seconds.
        assertEquals("02:10", ((TextView) row.findViewById(R.id.video_time_textView)).getText().toString());

        // The first love tap shows a dialog; after it settles, a second tap must leave 101 saved
        // only once.
        activity.findViewById(R.id.btn_love).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        settle(600);
        activity.findViewById(R.id.btn_love).performClick();
        assertEquals("[\"101\"]", PreferenceUtility.getSettingString(activity, "loves"));

        // Back finishes the detail once the looper has run.
        activity.onBackPressed();
        settle(1000);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void loveBeforeTheProductHasLoadedKeepsNothing() {
        // Without a settle after setup the product has not loaded, so the love tap saves no loves
        // setting at all.
        Intent intent = new Intent(app, TargetDetailActivity.class).putExtra("pid", 101);
        TargetDetailActivity activity = Robolectric.buildActivity(TargetDetailActivity.class, intent).setup().get();
        activity.findViewById(R.id.btn_love).performClick();
        assertFalse(PreferenceUtility.checkSetting(activity, "loves"));
    }

    @Test
    public void videoRowPlaysYouTubeOrYoukuInChinaOrOpensEjoinPagesOnTheWeb() {
        TargetDetailActivity activity = openDetail(101);
        ListView videos = activity.findViewById(R.id.lv_video);
        // A click on row 0 with a null view opens the player with VideoType 1 and that row's
        // default URL.
        videos.performItemClick(null, 0, 0);
        Intent play = nextStarted(activity);
        assertEquals(VideoPlayerActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(1, play.getIntExtra("VideoType", -1));
        assertEquals("https://video.example/youtube/vineyard", play.getStringExtra("videoUrl"));

        // Time passes between the taps, so the second tap is not taken for a repeat of the first.
        settle(600);
        // Row 1 opens a web page in NeutralWebActivity.
        videos.performItemClick(null, 1, 1);
        assertEquals(NeutralWebActivity.class.getName(), nextStarted(activity).getComponent().getClassName());

        // Under the zh-rCN configuration, the same row 0 plays with VideoType 0 and a different
        // URL.
        RuntimeEnvironment.setQualifiers("zh-rCN");
        settle(600);
        videos.performItemClick(null, 0, 0);
        play = nextStarted(activity);
        assertEquals(0, play.getIntExtra("VideoType", -1));
        assertEquals("https://video.example/youku/vineyard", play.getStringExtra("videoUrl"));
    }

    @Test
    public void leavingTheAppFinishesTheScreensButGoingToAVideoDoesNot() {
        ActivityController<ProdActivity> main = openMain();
        // setIsVideo marks the next leave as going to a video, so that leave does not finish the
        // screen.
        main.get().setIsVideo();
        main.userLeaving().pause().stop();
        assertFalse(main.get().isFinishing());

        // A second leave without the mark finishes the screen; destroy then removes it from mActs,
        // which is left empty.
        main.restart().resume();
        main.userLeaving().pause().stop();
        assertTrue(main.get().isFinishing());
        main.destroy();
        assertTrue(Constants.mActs.isEmpty());
    }
}
