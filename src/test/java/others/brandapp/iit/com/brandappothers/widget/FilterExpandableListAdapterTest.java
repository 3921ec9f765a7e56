/*
 * Builds the adapter over two groups, one whose "area" maps to null, with empty child lists and
 * zero layout ids. The test then calls performFiltering and publishResults itself on the test
 * thread, so no waiting is needed. Only "Central" should survive the query "cent".
 */
package others.brandapp.iit.com.brandappothers.widget;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class FilterExpandableListAdapterTest {

    @Test
    public void aGroupKeyMappedToNullMatchesNothing() {
        List<Map<String, String>> groups = Arrays.asList(Collections.singletonMap("area", null),
                Collections.singletonMap("area", "Central"));
        List<List<Map<String, String>>> children = Arrays.asList(new ArrayList<>(), new ArrayList<>());
        FilterExpandableListAdapter adapter = new FilterExpandableListAdapter(RuntimeEnvironment.getApplication(),
                groups, 0, new String[0], new int[0], 0, 0, children, 0, new String[0], new int[0]);
        FilterExpandableListAdapter.ExpandableFilter filter = adapter.getFilter();
        filter.setFilterKey(new String[]{"area"}, true);
        // Both steps of the filter run synchronously here instead of on a worker thread.
        filter.publishResults("cent", filter.performFiltering("cent"));
        assertEquals(1, adapter.getGroupCount());
        // "cent" is expected to match "Central" despite the capital C, while the null group is
        // dropped.
        assertEquals("Central", ((Map<?, ?>) adapter.getGroup(0)).get("area"));
    }
}
