/*
 * Robolectric tests of the store search section. Each test runs on a fresh activity that
 * Sections.start builds after the bundled brand data is copied in and the locale is set to zh-rHK.
 * One test follows the first store page's start button into SearchStoreFragment, then checks that
 * the drawer later returns straight to the search. The other two type into the search field and
 * use waitUntil to drain the main looper until the filtered groups are published.
 */
package others.brandapp.iit.com.brandappothers.view.search;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import com.tordera.brandapp.controllers.data.BrandData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;
import java.util.function.BooleanSupplier;

import others.brandapp.iit.com.brandappothers.R;
import others.brandapp.iit.com.brandappothers.view.Sections;
import others.brandapp.iit.com.brandappothers.view.product.ProdActivity;

@RunWith(RobolectricTestRunner.class)
public class SearchFragmentTest {
    private ProdActivity activity;

    @Before
    public void startInHongKong() throws Exception {
        // Only area 1 (HK, CN, MO) has the store search in its drawer
        BrandData.checkLocalBrandData(RuntimeEnvironment.getApplication());
        // Set before Sections.start, so the activity is created with the Hong Kong configuration.
        RuntimeEnvironment.setQualifiers("zh-rHK");
        activity = Sections.start();
    }

    @Test
    public void goingOnFromTheInfoOpensTheStoresNowAndLater() {
        // The click commits a fragment change that runs only when the main looper is idled, so the
        // container is checked after the idle.
        Sections.open(activity, R.id.drawer_store).getView().findViewById(R.id.btn_search_start).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.activity_context) instanceof SearchStoreFragment);

        // Leaving for the story section and coming back must land on the search again, not on the
        // first store page.
        Sections.open(activity, R.id.drawer_story);
        assertTrue(Sections.open(activity, R.id.drawer_store) instanceof SearchStoreFragment);
    }

    @Test
    public void typingFiltersTheStoresByAddress() throws Exception {
        activity.setLoginState(true);
        View view = Sections.open(activity, R.id.drawer_store).getView();
        ExpandableListView list = view.findViewById(R.id.elv_store);
        ExpandableListAdapter stores = list.getExpandableListAdapter();
        // Before any text is typed, the bundled data gives two store groups.
        assertEquals(2, stores.getGroupCount());
        EditText search = view.findViewById(R.id.et_search);

        search.setText("market");
        // The result arrives asynchronously, and an expanded first group is taken as the sign that
        // it was published.
        waitUntil(() -> list.isGroupExpanded(0));
        assertEquals(1, stores.getGroupCount());
        assertEquals(1, stores.getChildrenCount(0));
        // Children are maps, and "market" leaves one store, read by its "name" key.
        assertEquals("Wine Corner", ((Map<?, ?>) stores.getChild(0, 0)).get("name"));

        search.setText("zzz");
        waitUntil(() -> stores.getGroupCount() == 0);
    }

    @Test
    public void aStoreWithoutAnAddressDoesNotStopTheSearch() throws Exception {
        // Writes a store with only an area and a name into the app's local.sqlite, leaving every
        // other column at its default, before the section loads its stores.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(activity.getDatabasePath("local.sqlite").getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        db.execSQL("INSERT INTO Store (SArea, SName) VALUES (?, ?)", new Object[]{"Harbour", "Pier Cellar"});
        db.close();
        activity.setLoginState(true);
        View view = Sections.open(activity, R.id.drawer_store).getView();
        ExpandableListView list = view.findViewById(R.id.elv_store);
        ((EditText) view.findViewById(R.id.et_search)).setText("market");
        waitUntil(() -> list.isGroupExpanded(0));
        // The extra row neither breaks the filter nor matches "market", so one group remains.
        assertEquals(1, list.getExpandableListAdapter().getGroupCount());
    }

    // The adapter filters on a worker thread and publishes on the main one
    private static void waitUntil(BooleanSupplier done) throws InterruptedException {
        // Runs at most 200 rounds of 10 ms, about two seconds. Each round idles the main looper so
        // that a result posted from the worker runs. The final assert fails the test if the
        // condition never held.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }
}
