/*
 * Lists the user's favorite products and lets them be opened or removed. onCreate reads the
 * "loves" setting, a JSON array of product ids as strings, and turns each id into a Product.
 * onCreateView hands that list to a RecyclerViewAdapter. The onDeleteMode flag decides what the
 * edit button, a back press and a row tap do. A tap outside delete mode opens TargetDetailActivity
 * with the tapped image as the shared element. Other screens hide and show that image through the
 * static handler3 and the messages 123 and 321.
 */
package others.brandapp.iit.com.brandappothers.view.favorite;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;

import androidx.core.util.Pair;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tordera.brandapp.data.dao.AppRecordDAO;
import com.tordera.brandapp.data.models.Product;
import com.tordera.common.helpers.PreferenceUtility;
import com.tordera.common.helpers.Trace;

import java.util.ArrayList;
import java.util.List;

import others.brandapp.iit.com.brandappothers.R;
import others.brandapp.iit.com.brandappothers.tool.Constants;
import others.brandapp.iit.com.brandappothers.tool.TypefaceTool;
import others.brandapp.iit.com.brandappothers.view.ParentFragment;
import others.brandapp.iit.com.brandappothers.view.product.ProdActivity;
import others.brandapp.iit.com.brandappothers.view.product.RecyclerViewAdapter;
import others.brandapp.iit.com.brandappothers.view.product.TargetDetailActivity;
import others.brandapp.iit.com.brandappothers.view.product.UICompat.ActivityCompatICS;
import others.brandapp.iit.com.brandappothers.view.product.UICompat.ActivityOptionsCompatICS;
import others.brandapp.iit.com.brandappothers.view.product.Utils;

/**
 * Favorites: the products whose ids TargetDetailActivity stored in the "loves" setting. The edit
 * button turns on delete mode; pressed again it removes the checked products from "loves".
 */
public class FavoriteListFragment extends ParentFragment implements RecyclerViewAdapter.OnItemClickListener {
    private static final String TAG = FavoriteListFragment.class.getSimpleName();

    /**
     * Filled once in onCreate and given to the adapter in onCreateView. deleteCheckedItems removes
     * from it and builds the saved ids from whatever remains.
     */
    private List<Product> products = new ArrayList<>();
    private RecyclerViewAdapter adapter;
    private Button btn_edit;
    /**
     * Chosen in setDeleteMode only. It decides whether the edit button deletes, whether back
     * leaves the mode and whether a tap checks a row or opens it.
     */
    private boolean onDeleteMode = false;
    /**
     * Built once and reused for every tap. Each tap sets all four extras again, so nothing carries
     * over from an earlier product.
     */
    private Intent intent;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This runs before onCreateView, so the list is already filled when the adapter is built
        // on it.
        getLoveProducts();
        // Like SeriesListFrag: the static handler belongs to the latest created fragment.
        handler3 = new MyHandler3();
        intent = new Intent(getActivity(), TargetDetailActivity.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_favorite, container, false);
        RecyclerView rv_favorite = (RecyclerView) rootView.findViewById(R.id.rv_favorite);
        btn_edit = (Button) rootView.findViewById(R.id.btn_edit);
        TypefaceTool.setTypefaceOfTextView(btn_edit, TypefaceTool.CHINESE_TYPEFACE_INDEX_W7);

        // A span count of 1 shows the grid as a single column.
        rv_favorite.setLayoutManager(new GridLayoutManager(getActivity(), 1));
        adapter = new RecyclerViewAdapter(getActivity(), products);
        adapter.setOnItemClickListener(this);
        rv_favorite.setAdapter(adapter);

        btn_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first press only enters delete mode. The second press deletes the checked
                // rows first and then switches the button and toolbar back to edit.
                if (onDeleteMode) {
                    deleteCheckedItems();
                    setDeleteMode(false);
                } else {
                    setDeleteMode(true);
                }
            }
        });
        return rootView;
    }

    /**
     * ProdActivity forwards back presses here while favorites are shown: the first one leaves
     * delete mode, otherwise the activity goes back as usual (nothing is on the back stack).
     */
    public void pressBack() {
        if (onDeleteMode) {
            setDeleteMode(false);
        } else {
            getActivity().finish();
        }
    }

    /**
     * Keeps the flag, the adapter, the button label and the toolbar in step. The host must be
     * ProdActivity or the cast fails.
     */
    private void setDeleteMode(boolean on) {
        onDeleteMode = on;
        adapter.setOnDeleteMode(on);
        btn_edit.setText(on ? R.string.favorite_delete : R.string.favorite_edit);
        ProdActivity prodActivity = (ProdActivity) getActivity();
        if (on) {
            // The toolbar's back icon leaves delete mode without deleting
            prodActivity.setToolbar(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pressBack();
                }
            });
        } else {
            prodActivity.setMenuToolbar();
        }
    }

    /**
     * The saved ids are rebuilt from the products that remain rather than edited. For example, if
     * "loves" holds ["3","7","9"], product 7 is no longer in the database and the user checks 3,
     * the saved value becomes ["9"].
     */
    private void deleteCheckedItems() {
        for (Product product : adapter.getDeleteItems()) {
            Trace.debug(TAG, "remove love " + product.getPID());
            products.remove(product);
        }
        List<String> loves = new ArrayList<>();
        for (Product product : products) {
            loves.add(String.valueOf(product.getPID()));
        }
        // Same format that getLoveProducts parses: a JSON array of id strings.
        PreferenceUtility.saveSettingValue(getActivity(), "loves", new Gson().toJson(loves));
    }

    private void getLoveProducts() {
        // The default "[]" parses to an empty list, so a user with no favorites gets an empty
        // grid.
        String favorite_list = PreferenceUtility.getSettingString(getActivity(), "loves", "[]");
        List<String> loves = new Gson().fromJson(favorite_list, new TypeToken<ArrayList<String>>() {
        }.getType());
        for (String pid : loves) {
            // Each stored id must be a decimal integer, otherwise Integer.valueOf throws
            // NumberFormatException.
            Product product = AppRecordDAO.getProductDetailByProductID(getActivity(), Integer.valueOf(pid));
            Trace.debug(TAG, String.valueOf(product));
            // A content update may have removed a loved product; the next delete drops its id too.
            if (product != null) {
                products.add(product);
            }
        }
    }

    @Override
    public void onItemClick(View view, Product product) {
        if (onDeleteMode) {
            // In delete mode a tap checks or unchecks the row
            ((CheckBox) view.findViewById(R.id.cb_delete)).toggle();
            return;
        }
        // A tap within 500 ms of the last accepted one does nothing.
        if (Utils.mayClick()) {
            // TransitionCompat2 loads this image into the detail screen's target view when that
            // screen enters.
            Constants.ImageSrc = product.getPImgName();
            // Stored as an int extra.
            intent.putExtra("pid", (int) product.getPID());
            intent.putExtra("gname", AppRecordDAO.getSerialDetailBySerialID(getActivity(), product.getGID()).getGName());
            intent.putExtra("min_id", product.getMiniProgramId());
            // Tells the detail screen that this product is already a favorite.
            intent.putExtra("islove", true);
            // Kept so that messages 123 and 321 can hide and show this image.
            originalImageView = view.findViewById(R.id.image);
            // ActivityOptionsCompatICS stores where the image stands on screen, keyed by
            // target_imageView2. The detail screen grows that view from this place.
            screenTransitAnimByPair(Pair.create(originalImageView, R.id.target_imageView2));
        }
    }

    /**
     * Opens the detail screen with the tapped image as the shared element, as SeriesListFrag does.
     */
    public void screenTransitAnimByPair(Pair<View, Integer>... pairs) {
        // Stays true until message 321 restores the source image.
        isSceneAnim = true;
        ActivityOptionsCompatICS optionsCompatICS = ActivityOptionsCompatICS.makeSceneTransitionAnimation(
                getActivity(), pairs);
        ActivityCompatICS.startActivity(getActivity(), intent, optionsCompatICS.toBundle());
    }

    public static void hideOriginalImage() {
        handler3.sendEmptyMessage(123);
    }

    public static void showOriginalImage() {
        handler3.sendEmptyMessage(321);
    }

    /**
     * Stays null until the first tap, so the handler ignores messages before then.
     */
    private View originalImageView;
    public static MyHandler3 handler3;
    public static boolean isSceneAnim = false;

    /**
     * Hides the tapped image while the detail screen opens (123) and shows it again when it
     * closes (321).
     */
    class MyHandler3 extends Handler {

        @Override
        public void handleMessage(Message msg) {
            // Only 321 resets isSceneAnim, and only once an image has been tapped.
            if (msg.what == 123) {
                if (originalImageView != null)
                    originalImageView.setVisibility(View.INVISIBLE);
            } else if (msg.what == 321) {
                if (originalImageView != null) {
                    originalImageView.setVisibility(View.VISIBLE);
                    isSceneAnim = false;
                }
            }
        }
    }
}
