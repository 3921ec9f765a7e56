/*
 * Shows the introduction screen for the stock search. Its start button marks the user as logged in
 * through ProdActivity and replaces this fragment with SearchStoreFragment in the activity's
 * content container.
 */
package others.brandapp.iit.com.brandappothers.view.search;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import others.brandapp.iit.com.brandappothers.R;
import others.brandapp.iit.com.brandappothers.tool.TypefaceTool;
import others.brandapp.iit.com.brandappothers.view.ParentFragment;
import others.brandapp.iit.com.brandappothers.view.product.ProdActivity;

/**
 * Explains the stock search. Going on marks the user as logged in, so later visits from the
 * drawer open SearchStoreFragment straight away.
 */
public class SearchInfoFragment extends ParentFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_search_info, container, false);
        // The two arrays pair by index: the title and button get the W7 face and the body text
        // gets W3.
        TypefaceTool.setTypefacesOfTextViews(rootView,
                new int[]{R.id.tv_search_info_title, R.id.tv_search_info, R.id.btn_search_start},
                new int[]{TypefaceTool.CHINESE_TYPEFACE_INDEX_W7, TypefaceTool.CHINESE_TYPEFACE_INDEX_W3,
                        TypefaceTool.CHINESE_TYPEFACE_INDEX_W7});
        rootView.findViewById(R.id.btn_search_start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ProdActivity) getActivity()).setLoginState(true);
                // No back-stack entry is added, so this transaction can't be popped to bring the
                // introduction back.
                getActivity().getSupportFragmentManager().beginTransaction()
                        .replace(R.id.activity_context, new SearchStoreFragment(), "SearchStoreFragment")
                        .commit();
            }
        });
        return rootView;
    }
}
