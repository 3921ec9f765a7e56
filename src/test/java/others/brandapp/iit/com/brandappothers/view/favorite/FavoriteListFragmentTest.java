/*
 * Exercises the favorites section. The loves preference holds a JSON array of product ids as
 * strings; open saves it before the section starts, and loves reads it back. A tap on a row opens
 * that product's detail screen. The edit button toggles a delete mode, in which taps check rows
 * and the second edit tap deletes the checked ones. Back leaves delete mode first and finishes the
 * activity only on the next press.
 */
package others.brandapp.iit.com.brandappothers.view.favorite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.tordera.common.helpers.PreferenceUtility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import others.brandapp.iit.com.brandappothers.R;
import others.brandapp.iit.com.brandappothers.view.Sections;
import others.brandapp.iit.com.brandappothers.view.product.ProdActivity;
import others.brandapp.iit.com.brandappothers.view.product.TargetDetailActivity;

@RunWith(RobolectricTestRunner.class)
public class FavoriteListFragmentTest {
    private ProdActivity activity;
    private View view;
    private RecyclerView list;

    private void open(String loves) throws Exception {
        // Saved before Sections.start so the fragment reads it when it builds its list.
        PreferenceUtility.saveSettingValue(RuntimeEnvironment.getApplication(), "loves", loves);
        activity = Sections.start();
        view = Sections.open(activity, R.id.drawer_favorite).getView();
        list = view.findViewById(R.id.rv_favorite);
    }

    private String loves() {
        return PreferenceUtility.getSettingString(activity, "loves");
    }

    @Test
    public void tapOpensTheLovedProductAsFavorite() throws Exception {
        open("[\"202\",\"101\"]");
        // Rows follow the order of the saved array, so child 0 is product 202.
        assertEquals(2, list.getAdapter().getItemCount());
        list.getChildAt(0).performClick();

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(TargetDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(202, intent.getIntExtra("pid", 0));
        // gname and min_id come from the bundled content for product 202.
        assertEquals("White Wine", intent.getStringExtra("gname"));
        assertEquals("mp202", intent.getStringExtra("min_id"));
        assertTrue(intent.getBooleanExtra("islove", false));
        // isSceneAnim is a static flag, so its value stays in the JVM after this test.
        assertTrue(FavoriteListFragment.isSceneAnim);
    }

    @Test
    public void deleteRemovesOnlyTheCheckedProducts() throws Exception {
        open("[\"101\",\"102\",\"201\"]");
        // The first edit tap enters delete mode, the tap on row 1 checks product 102, and the
        // second edit tap deletes it.
        view.findViewById(R.id.btn_edit).performClick();
        list.getChildAt(1).performClick();
        view.findViewById(R.id.btn_edit).performClick();

        // The remaining ids keep their saved order.
        assertEquals("[\"101\",\"201\"]", loves());
        assertEquals(2, list.getAdapter().getItemCount());
    }

    @Test
    public void backLeavesDeleteModeFirstWithoutDeleting() throws Exception {
        open("[\"101\"]");
        view.findViewById(R.id.btn_edit).performClick();
        list.getChildAt(0).performClick();

        // The first back only leaves delete mode: the activity keeps running and the checked 101
        // stays saved.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        assertEquals("[\"101\"]", loves());
        // Out of delete mode a tap opens the product again
        list.getChildAt(0).performClick();
        assertNotNull(shadowOf(activity).getNextStartedActivity());

        // The second back, now outside delete mode, finishes the activity.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
