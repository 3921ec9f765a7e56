/*
 * Shows the stores grouped by area in an expandable list that filters as the user types. onCreate
 * builds two lists that run in parallel: the area groups, and each area's store entries with name,
 * address and phone. onCreateView binds them through FilterExpandableListAdapter, with the key
 * arrays matched to view ids by index. Each text change reruns the filter on name and address and
 * then expands the groups that remain.
 */
package others.brandapp.iit.com.brandappothers.view.search;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.Filter;

import com.tordera.brandapp.data.dao.AppRecordDAO;
import com.tordera.brandapp.data.models.Store;
import com.tordera.common.helpers.Trace;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import others.brandapp.iit.com.brandappothers.R;
import others.brandapp.iit.com.brandappothers.tool.TypefaceTool;
import others.brandapp.iit.com.brandappothers.view.ParentFragment;
import others.brandapp.iit.com.brandappothers.widget.FilterExpandableListAdapter;

/**
 * The stores, grouped by area. The text in the search field filters the stores by name and
 * address; matching stores show under their opened areas.
 */
public class SearchStoreFragment extends ParentFragment {
    private static final String TAG = SearchStoreFragment.class.getSimpleName();

    /**
     * The keys must match the ones getStoreData puts into the maps. Each key's value fills the
     * view id at the same index.
     */
    private static final String[] GROUP_FROM = {"area"};
    private static final String[] CHILD_FROM = {"name", "address", "phone"};

    /**
     * childData.get(i) holds the stores of the area in groupData.get(i). Both are appended
     * together, so the indexes stay aligned.
     */
    private List<Map<String, String>> groupData = new ArrayList<>();
    private List<List<Map<String, String>>> childData = new ArrayList<>();
    private FilterExpandableListAdapter adapter;
    private ExpandableListView elv_store;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getStoreData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_search_store, container, false);
        elv_store = (ExpandableListView) rootView.findViewById(R.id.elv_store);
        EditText et_search = (EditText) rootView.findViewById(R.id.et_search);

        // The adapter paints the group rows itself, so no background resources are passed.
        adapter = new FilterExpandableListAdapter(getActivity(),
                groupData, R.layout.store_group_item, GROUP_FROM, new int[]{R.id.tv_area}, 0, 0,
                childData, R.layout.store_child_item, CHILD_FROM,
                new int[]{R.id.tv_store_name, R.id.tv_store_address, R.id.tv_store_phone});
        adapter.setGroupTypeface(new int[]{R.id.tv_area}, new int[]{TypefaceTool.CHINESE_TYPEFACE_INDEX_W7});
        adapter.addGroupTextColor(R.id.tv_area, R.color.colorStoreItem, R.color.colorStoreItem);
        // Only name and address are searched; phone numbers never match.
        adapter.getFilter().setFilterKey(new String[]{"name", "address"}, false);
        elv_store.setAdapter(adapter);

        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(final Editable s) {
                // Runs on every edit. The listener is called once the filter has published its
                // result.
                adapter.getFilter().filter(s.toString(), new Filter.FilterListener() {
                    @Override
                    public void onFilterComplete(int count) {
                        // Opens every area that still holds a match, so the found stores show
                        if (s.length() > 0) {
                            for (int i = 0; i < adapter.getGroupCount(); i++) {
                                elv_store.expandGroup(i);
                            }
                        }
                    }
                });
            }
        });
        return rootView;
    }

    private void getStoreData() {
        // Used only to find an area's list. Group order comes from groupData. For example, stores
        // A (north), B (south) and C (north) give groups [north, south] and children [[A, C],
        // [B]].
        Map<String, List<Map<String, String>>> areas = new HashMap<>();
        for (Store store : AppRecordDAO.getAllStores(getActivity())) {
            Trace.debug(TAG, store.toString());
            // HashMap accepts a null key, so stores without an area form a group of their own.
            List<Map<String, String>> children = areas.get(store.getSArea());
            if (children == null) {
                // Areas keep the order in which their first store comes
                children = new ArrayList<>();
                areas.put(store.getSArea(), children);
                Map<String, String> group = new HashMap<>();
                group.put("area", store.getSArea());
                groupData.add(group);
                childData.add(children);
            }
            Map<String, String> child = new HashMap<>();
            child.put("name", store.getSName());
            child.put("address", store.getSAddress());
            child.put("phone", store.getSPhone());
            children.add(child);
        }
    }
}
