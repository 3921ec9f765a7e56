package others.brandapp.iit.com.brandappothers.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import others.brandapp.iit.com.brandappothers.R;
import others.brandapp.iit.com.brandappothers.tool.TypefaceTool;

/**
 * 直接继承BaseExpandableListAdapter，组装SimpleAdapter的属性，自己重写加入TypeFace相关功能，
 * 实现Filterable，自行实现可过滤可扩展功能
 */
public class FilterExpandableListAdapter extends BaseExpandableListAdapter implements Filterable{

    private Context mContext;
    private LayoutInflater mInflater;

    // Convenient group data collection
    private List<? extends Map<String, ?>> mGroupData;
    private int mGroupLayout;
    private String[] mGroupFrom;
    private int[] mGroupTo;
    private int collapsedLayoutBackgroundResource;
    private int expandedLayoutBackgroundResource;

    // Complex child data collection
    private List<? extends List<? extends Map<String, ?>>> mChildData;
    private int mChildLayout;
    private String[] mChildFrom;
    private int[] mChildTo;

    // Filter
    private ExpandableFilter mFilter;
    // Unfilter data collection
    private List<? extends Map<String, ?>> mUnfilteredGroupData;
    private List<? extends List<? extends Map<String, ?>>> mUnfilteredChildData;

    // TypeFace
    private int[] mGroupTextsId;
    private int[] mGroupTypefaceIndexes;
    private int[] mChildTextsId;
    private int[] mChildTypefaceIndexes;

    /**
     * Constructor
     * @param context
     *        The context where the View associated with this adapter is running
     * @param groupData
     *        A List of Maps. Each entry in the List corresponds to one row in the list. The
     *        Maps contain the data for each row, and should include all the entries specified in
     *        "from".
     * @param groupLayout
     *        Resource identifier of a view layout that defines the views for this list
     *        item(outer list item). The layout file should include at least those named views defined in "from"
     * @param groupFrom
     *        A list of column names that will be added to the Map associated with each
     *        item.
     * @param groupTo
     *        The views that should display column in the "from" parameter. These should all be
     *        TextViews. The first N views in this list are given the values of the first N columns
     *        in the from parameter.
     * @param collapsedLayoutBackgroundResource
     *        Background resource for the outer list collapsed item
     * @param expandedLayoutBackgroundResource
     *        Background resource for the outer list expanded item
     * @param childData
     *        A List of Lists of Maps. Each entry in the outer List corresponds to
     *        one outer row, each entry in the inner List corresponds to one child row (referred to as
     *        the sub-List). The Maps contain the data for each row, and should include all the entries
     *        specified in "from".
     * @param childLayout
     *        Resource identifier of a view layout that defines the views for this list
     *        item(inner list item). The layout file should include at least those named views defined in "from"
     * @param childFrom
     *        A list of column names that will be added to the Map associated with each
     *        item.
     * @param childTo
     *        The views that should display column in the "from" parameter. These should all be
     *        TextViews. The first N views in this list are given the values of the first N columns
     *        in the from parameter.
     */
    public FilterExpandableListAdapter(
            Context context,
            List<? extends Map<String, ?>> groupData,
            int groupLayout,
            String[] groupFrom,
            int[] groupTo,
            int collapsedLayoutBackgroundResource,
            int expandedLayoutBackgroundResource,
            List<? extends List<? extends Map<String, ?>>> childData,
            int childLayout,
            String[] childFrom,
            int[] childTo
            ){
        // The lists and arrays are stored as given, not copied, so later changes the caller makes
        // to them show up in the adapter.
        mContext = context;
        mInflater = LayoutInflater.from(context);

        this.mGroupData = groupData;
        this.mGroupLayout = groupLayout;
        this.mGroupFrom = groupFrom;
        this.mGroupTo = groupTo;
        this.collapsedLayoutBackgroundResource = collapsedLayoutBackgroundResource;
        this.expandedLayoutBackgroundResource = expandedLayoutBackgroundResource;

        this.mChildData = childData;
        this.mChildLayout = childLayout;
        this.mChildFrom = childFrom;
        this.mChildTo = childTo;
    }

    /**
     * Changing group data and child data, notify UI data changed
     * @param groupData
     * @param childData
     */
    public void changeListData(List<? extends Map<String, ?>> groupData,
                               List<? extends List<? extends Map<String, ?>>> childData ){
        mGroupData = groupData;
        mChildData = childData;

        // Reset unfiltered data
        if( mFilter != null ){
            // Only once the filter exists: the next filter run then starts from the new lists
            // instead of the old snapshot. Before the filter is created, performFiltering takes
            // its own snapshot on its first run.
            mUnfilteredGroupData = mGroupData;
            mUnfilteredChildData = mChildData;
        }

        notifyDataSetChanged();
        System.gc();
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return mChildData.get(groupPosition).get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are plain positions. This matches hasStableIds() returning false, because filtering
        // moves rows to other positions.
        return childPosition;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return mChildData.get(groupPosition).size();
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
                             View convertView, ViewGroup parent) {

        View v;
        if (convertView == null) {
            v = mInflater.inflate(mChildLayout, null);
        } else {
            v = convertView;
        }

        // Draw the dotted line view with a software layer
        View vDotted = v.findViewById(R.id.dotted);
        // The child layout must contain a view with id dotted. Without it, findViewById returns
        // null and this call throws.
        vDotted.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        List<? extends Map<String, ?>> data = mChildData.get(groupPosition);
        // An empty child list returns the view unbound, so a recycled view keeps whatever the
        // previous row put in it.
        if (data.size() <= 0)
            return v; // Not set anything if child data count <= 0

        // getChildrenCount reports this list's size, so childPosition is normally in range already
        // and the modulo leaves it alone. An out-of-range 5 with 3 entries would map to 2.
        int dataPosition = childPosition % data.size();
        // This replaces the layout root's own id with the row position.
        v.setId(childPosition);
        Map<String, ?> dataMap = data.get(dataPosition);

        // Set parameters for child item
        for (int i = 0; i < mChildFrom.length & i < mChildTo.length; i++) {
            String key = mChildFrom[i];
            View view = v.findViewById(mChildTo[i]);
            if (view == null)
                continue;
            if (view instanceof TextView) {
                TextView textView = (TextView) view;
                // The values "1" and "2" are visibility flags, not text. Any other value is shown
                // as text. Visibility is only ever set by those two values, so a recycled view
                // keeps its earlier visibility otherwise.
                if (dataMap.get(key) != null) {
                    // Show the view if the value is "1"
                    if (dataMap.get(key).toString().equals("1")) {
                        textView.setVisibility(View.VISIBLE);
                    }
                    // Hide the view if the value is "2"
                    else if (dataMap.get(key).toString().equals("2")) {
                        textView.setVisibility(View.GONE);
                    } else {
                        textView.setText(dataMap.get(key).toString());
                    }
                }
            } else if (view instanceof ImageView) {
            }
        }
        // Both arrays stay null until setChildTypeface is called, as for the group rows.
        TypefaceTool.setTypefacesOfTextViews(v, mChildTextsId, mChildTypefaceIndexes);
        return v;
    }

    @Override
    public int getGroupCount() {
        return mGroupData.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mGroupData.get(groupPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
                             ViewGroup parent) {

        View v;
        if (convertView == null) {
            v = mInflater.inflate(mGroupLayout, null);
        } else {
            v = convertView;
        }

        if (mGroupData.size() <= 0)
            return v; // Not set anything if group data count <= 0

        // The group layout must contain an ImageView with id iv_expand.
        setBackgroundOfLayout(v, isExpanded);

        // Use modulo to repetition use data source provided
        int dataPosition = groupPosition % mGroupData.size();
        v.setId(groupPosition);

        Map<String, ?> dataMap = mGroupData.get(dataPosition);

        // Set parameters for group item
        for (int i = 0; i < mGroupFrom.length & i < mGroupTo.length; i++) {
            String key = mGroupFrom[i];
            View view = v.findViewById(mGroupTo[i]);
            if (view == null)
                continue;
            if (view instanceof TextView) {
                TextView textView = (TextView) view;
                if (dataMap.get(key) != null) {
                    textView.setText(dataMap.get(key).toString());
                }
            } else if (view instanceof ImageView) {
            }
        }

        // Both arrays stay null until setGroupTypeface is called, and that is what TypefaceTool
        // receives then.
        TypefaceTool.setTypefacesOfTextViews(v, mGroupTextsId, mGroupTypefaceIndexes);
        setTextColorOfTextViews(v, isExpanded);
        return v;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }

    /**
     * New a FilterExpandableListAdapter.ExpandableFilter object if necessary
     */
    @Override
    public ExpandableFilter getFilter() {
        // A single filter is created on first use. Its existence is what makes changeListData
        // refresh the unfiltered snapshot.
        if(mFilter == null){
            mFilter = new ExpandableFilter();
        }
        return mFilter;
    }

    /**
     * Carries the group and child lists together, so they stay index-aligned when passed from the
     * filtering thread to publishResults.
     */
    private class FilterResultsValues{
        private List<? extends Map<String, ?>> groupData;
        private List<? extends List<? extends Map<String, ?>>> childData;

        public FilterResultsValues(List<? extends Map<String, ?>> groupData,
                                   List<? extends List<? extends Map<String, ?>>> childData){
            this.groupData = groupData;
            this.childData = childData;
        }

        public List<? extends Map<String, ?>> getGroupData() {
            return groupData;
        }

        public List<? extends List<? extends Map<String, ?>>> getChildData() {
            return childData;
        }
    }

    /**
     * Expandable Filter
     */
    public class ExpandableFilter extends Filter{
        private String[] mFilterKey;
        // false: Filter child data
        // true: Filter group data
        private boolean mIsFilterGroup;

        public ExpandableFilter(){
            // With no keys, every constraint falls into the unfiltered branch and returns the full
            // data.
            this.mFilterKey = new String[]{};
            this.mIsFilterGroup = true;
        }

        /**
         * Set parameters for filter
         * @param filterKey
         *                  The filter keys, searching value with keys to compare constraint.
         * @param isFilterGroup
         *                  Label if filter group content or child content.<br>
         *                  true:filter group content<br>
         *                  false:filter child content<br>
         */
        public void setFilterKey(String[] filterKey, boolean isFilterGroup){
            // Takes effect on the next filter() call. It does not re-run the current one.
            this.mFilterKey = filterKey;
            this.mIsFilterGroup = isFilterGroup;
        }

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // The snapshot is taken once, on the first run, as a copy of the outer list. Later
            // runs always filter from this full data, never from the previous result.
            if (mUnfilteredGroupData == null) {
                mUnfilteredGroupData = new ArrayList<Map<String, ?>>(mGroupData);
            }
            if ( mUnfilteredChildData == null) {
                mUnfilteredChildData = new ArrayList<List<? extends Map<String, ?>>>(mChildData);
            }

            FilterResults results = new FilterResults();

            // A null or empty constraint, or no filter keys, restores the unfiltered data.
            if (constraint == null || constraint.length() == 0 || this.mFilterKey.length <= 0) {
                // constraint is empty, set to unfilter data
                FilterResultsValues filteredValues = new FilterResultsValues(mUnfilteredGroupData, mUnfilteredChildData);
                results.values = filteredValues;
                // The count is the total number of child rows, not groups. Groups with no children
                // add 0.
                int count = 0;
                for(int i = 0; i < mUnfilteredChildData.size(); i++){
                    count += mUnfilteredChildData.get(i).size();
                }
                results.count = count;
            } else {
                // Matching is a case-insensitive substring test on the trimmed constraint, using
                // the default locale. For example, " AB " matches "Cab".
                String filterString = constraint.toString().trim().toLowerCase();
                ArrayList<Map<String, ?>> filteredGroupData = new ArrayList<Map<String, ?>>();
                ArrayList<List<? extends Map<String, ?>> > filteredChildData
                        = new ArrayList<List<? extends Map<String, ?>> >();
                if( !mIsFilterGroup ){
                    // Filter child data
                    for( int i = 0; i < mUnfilteredChildData.size(); i++ ){
                        List<? extends Map<String, ?>> childGroupData = mUnfilteredChildData.get(i);
                        List<Map<String, ?>> filteredChildGroupData = new ArrayList<Map<String, ?>>();
                        // In child mode, a group is kept only if at least one child matches, and
                        // only the matching children are kept under it.
                        boolean isFilteredResultImportant = false;
                        for( int j = 0; j < childGroupData.size(); j++ ){
                            Map<String, ?> dataSet = childGroupData.get(j);
                            // Search filter key in specified parameter.
                            boolean isFilterKeyMatched = false;
                            for(int k = 0; k < mFilterKey.length; k++){
                                // A filter key that is missing or mapped to null matches nothing.
                                if( dataSet.get(mFilterKey[k]) != null
                                        && dataSet.get(mFilterKey[k]).toString().toLowerCase().indexOf(filterString) != -1){
                                    isFilterKeyMatched = true;
                                    break;
                                }
                            }
                            if( isFilterKeyMatched ){
                                filteredChildGroupData.add(dataSet);
                                isFilteredResultImportant = true;
                            }
                        }
                        // If at least one child of the list matches constraint, then add
                        // wrapper group data and child list data
                        if( isFilteredResultImportant ){
                            // Group i and child list i must describe the same row, and the group
                            // list must be at least as long as the child list.
                            filteredGroupData.add(mUnfilteredGroupData.get(i));
                            filteredChildData.add(filteredChildGroupData);
                        }
                    }
                } else {
                    // In group mode, a matching group keeps its whole child list, unfiltered.
                    for( int i = 0; i < mUnfilteredGroupData.size(); i++ ){
                        Map<String, ?> dataSet = mUnfilteredGroupData.get(i);
                        // Search filter key in specified parameter.
                        boolean isFilterKeyMatched = false;
                        for(int j = 0; j < mFilterKey.length; j++){
                            if( dataSet.get(mFilterKey[j]) != null
                                    && dataSet.get(mFilterKey[j]).toString().toLowerCase().indexOf(filterString) != -1){
                                isFilterKeyMatched = true;
                                break;
                            }
                        }
                        if( isFilterKeyMatched ){
                            filteredGroupData.add(dataSet);
                            filteredChildData.add(mUnfilteredChildData.get(i));
                        }
                    }
                }

                FilterResultsValues filteredValues = new FilterResultsValues(filteredGroupData, filteredChildData);
                results.values = filteredValues;
                int count = 0;
                for(int i = 0; i < filteredChildData.size(); i++)
                    count += filteredChildData.get(i).size();

                results.count = count;
            }
            return results;
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // This runs on the UI thread and swaps in the result. The unfiltered snapshot is kept
            // for the next run.
            FilterResultsValues filteredValues = (FilterResultsValues)results.values;
            mGroupData = filteredValues.getGroupData();
            mChildData = filteredValues.getChildData();

            // Because the count is child rows, a result of only childless groups is reported
            // through notifyDataSetInvalidated.
            if (results.count > 0) {
                notifyDataSetChanged();
            } else {
                notifyDataSetInvalidated();
            }
        }
    }

    /**
     * Set TypeFace value
     * @param groupTextsId
     *                      Group layout TextView IDs
     * @param groupTypefaceIndexes
     *                      Typeface indexes for the group TextViews
     */
    public void setGroupTypeface(int[] groupTextsId, int[] groupTypefaceIndexes){
        mGroupTextsId = groupTextsId;
        mGroupTypefaceIndexes = groupTypefaceIndexes;
    }

    /**
     * Set TypeFace value
     * @param childTextsId
     *                      Child layout TextView IDs
     * @param childTypefaceIndexes
     *                      Typeface indexes for the child TextViews
     */
    public void setChildTypeface(int[] childTextsId, int[] childTypefaceIndexes){
        mChildTextsId = childTextsId;
        mChildTypefaceIndexes = childTypefaceIndexes;
    }

    private void setLayoutExpandedState(View expandedLayoutView, boolean isExpanded){
        int[] states = expandedLayoutView.getBackground().getState();
        int[] newStates = Arrays.copyOf(states, states.length + 1);
        // Appends one entry: state_expanded, or its negated id when collapsed. A 2-entry state
        // becomes 3 entries. Earlier entries are never removed, so each call grows the array.
        newStates[states.length] = isExpanded?android.R.attr.state_expanded:-android.R.attr.state_expanded;
        expandedLayoutView.getBackground().setState(newStates);
    }

    private void setBackgroundOfLayout(View groupLayoutView, boolean isExpanded) {
        // The background is always white, whatever the expanded state.
        groupLayoutView.setBackgroundColor(Color.WHITE);
        ImageView ivExpanded = (ImageView) groupLayoutView.findViewById(R.id.iv_expand);
        ivExpanded.setBackgroundResource(isExpanded ? R.drawable.check_stock_icon_off : R.drawable.check_stock_icon_open);

    }

    /**
     * Keys are TextView ids found in the group layout. Values are {collapsedResId, expandedResId}.
     */
    private SparseArray<Integer[]> groupTextColors = new SparseArray<>();

    public void addGroupTextColor(int textViewId, int collapsedResId, int expandedResId){
        // Calling this again with the same id replaces the earlier pair.
        groupTextColors.put(textViewId, new Integer[]{collapsedResId, expandedResId});
    }
    private void setTextColorOfTextViews(View groupLayoutView, boolean isExpanded) {
        Resources resources = mContext.getResources();
        int count = groupTextColors.size();
        for (int i = 0; i < count; i++) {
            // Ids that are not found, or that are not TextViews, are skipped.
            View view = groupLayoutView.findViewById(groupTextColors.keyAt(i));
            if (!(view instanceof TextView))
                continue;

            Integer[] value = groupTextColors.valueAt(i);

            ((TextView) view).setTextColor(resources.getColor(value[isExpanded ? 1 : 0]));

        }
    }

}
