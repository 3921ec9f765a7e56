/*
 * Asks the user to pick a dish from a grid, then shows the drinks paired with it. The constructor
 * builds suggestMap from string resources before onCreate, because setGridView hands that map to
 * the AppInfoAdapter. onCreate then wires the grid, the three action buttons and the cancel and
 * back buttons. Grid taps store the chosen dish in pickFood and redraw the grid so the radio
 * backgrounds follow it. OK swaps the question layout for a result layout filled from the map.
 * Back press and outside touches cannot cancel the dialog.
 */
package others.brandapp.iit.com.brandappothers.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tordera.common.helpers.PreferenceUtility;

import java.util.LinkedHashMap;
import java.util.Map;

import others.brandapp.iit.com.brandappothers.R;

public class SuggestionsDialog extends Dialog {
    private final Activity activity;
    private String TAG = "Robin";
    private Button no_more_quest_btn, skip_btn, ok_btn;
    private Resources rs;
    private ImageView share_back_btn;
    private RelativeLayout suggest_quest_layout;
    private LinearLayout suggest_result_layout;
    private GridView grid;
    /**
     * Maps each dish name to its pairing text. Insertion order fixes the order of grid cells,
     * since the adapter indexes the key set by position.
     */
    private Map suggestMap;
    /**
     * Label of the last tapped cell; the empty string means nothing is picked, and OK then does
     * nothing.
     */
    private String pickFood = "";

    public SuggestionsDialog(Activity activity) {
        super(activity, R.style.ShareDialog);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.activity = activity;
        this.rs = activity.getResources();
        this.initSuggestionData();
        this.setCancelable(false);
        this.setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.suggestions_dialog_layout);
        this.setGridView();
        this.setButtonView();
        this.setShareCancelButton();
    }

    private void setGridView() {
        suggest_quest_layout = findViewById(R.id.suggest_quest_layout);
        suggest_result_layout = findViewById(R.id.suggest_result_layout);
        share_back_btn = findViewById(R.id.share_back_btn);
        // SRC_ATOP tints only the icon's opaque pixels white.
        Drawable back_icon = rs.getDrawable(R.drawable.all_menu_back_icon);
        back_icon.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
        ((ImageView) findViewById(R.id.share_back_btn)).setImageDrawable(back_icon);
        grid = findViewById(R.id.gridView);
        grid.setOnItemClickListener(this.buildGridViewItemClickListener());
        grid.setAdapter(new AppInfoAdapter(this.getContext(), suggestMap));
    }

    private void setButtonView() {
        no_more_quest_btn = findViewById(R.id.no_more_quest_btn);
        skip_btn = findViewById(R.id.skip_btn);
        ok_btn = findViewById(R.id.ok_btn);
        no_more_quest_btn.setOnClickListener(new clickListener());
        skip_btn.setOnClickListener(new clickListener());
        ok_btn.setOnClickListener(new clickListener());
        // Each background is cast to GradientDrawable, so the layout must give these buttons shape
        // backgrounds or the cast throws a ClassCastException.
        ok_btn.setTextColor(rs.getColor(R.color.colorFont));
        ((GradientDrawable) no_more_quest_btn.getBackground()).setColor(rs.getColor(R.color.colorFontLite));
        ((GradientDrawable) skip_btn.getBackground()).setColor(rs.getColor(R.color.colorFont));
        ((GradientDrawable) ok_btn.getBackground()).setColor(rs.getColor(R.color.colorSuggestOkBtn));
    }

    private AdapterView.OnItemClickListener buildGridViewItemClickListener() {
        return new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ok_btn.setEnabled(true);
                // AppInfoAdapter.getView stored this label view as a tag, so its text is the map
                // key for the tapped position.
                TextView app_name = (TextView) view.getTag(R.id.share_dialog_item_app_name);
                pickFood = app_name.getText().toString();

                AppInfoAdapter gridViewAdapter = (AppInfoAdapter) grid.getAdapter();
                // The refresh makes getView run again, which moves the selected background to the
                // new pickFood.
                gridViewAdapter.setFresh();
            }
        };
    }

    private void setShareCancelButton() {
        this.findViewById(R.id.share_cancel_btn).setOnClickListener(this.buildShareCancelButtonClickListener());
        this.findViewById(R.id.share_back_btn).setOnClickListener(this.buildShareCancelButtonClickListener());
    }

    /**
     * One listener serves both close and back, switching on the clicked id.
     */
    private View.OnClickListener buildShareCancelButtonClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.share_cancel_btn:
                        dismiss();
                        break;
                    // Back only shows the question again; pickFood stays set, so OK can show the
                    // same result without a new tap.
                    case R.id.share_back_btn:
                        suggest_quest_layout.setVisibility(View.VISIBLE);
                        suggest_result_layout.setVisibility(View.GONE);
                        break;
                }
            }
        };
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    private class clickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.no_more_quest_btn:
                    // Stores "no" under the "openQuestion" setting before closing, whereas skip
                    // closes without storing anything.
                    PreferenceUtility.saveSettingValue(activity, "openQuestion", "no");
                    dismiss();
                    break;
                case R.id.skip_btn:
                    dismiss();
                    break;
                case R.id.ok_btn:
                    if (!pickFood.equals("")) {
                        suggest_quest_layout.setVisibility(View.GONE);
                        suggest_result_layout.setVisibility(View.VISIBLE);
                        // The grid labels are the map keys, so a picked label finds its value. For
                        // the Barbecue cell the text is "(" + the Barbecue string + ")", the
                        // matches string, two line breaks, "(" + Brandy + or + RedWine + ")", two
                        // more line breaks and the flavor string.
                        String pairFood = String.valueOf(suggestMap.get(pickFood));
                        ((TextView) findViewById(R.id.tv_result)).setText("(" + pickFood + ")" + rs.getString(R.string.matches) + "\n\n(" + pairFood + ")\n\n" + rs.getString(R.string.flavor));
                    }
                    break;
            }
        }
    }

    /**
     * Keys are resolved string resources, so two resources with the same text would collapse into
     * one entry and leave one grid cell fewer.
     */
    private void initSuggestionData() {
        String RedWine = rs.getString(R.string.Red_Wine);
        String WhiteWine = rs.getString(R.string.White_Wine);
        String Brandy = rs.getString(R.string.Brandy);
        String RoseWine = rs.getString(R.string.Rose_Wine);
        String SweetWhiteWine = rs.getString(R.string.Sweet_White_Wine);
        String or = rs.getString(R.string.or);

        suggestMap = new LinkedHashMap();
        suggestMap.put(rs.getString(R.string.Steak), RedWine);
        suggestMap.put(rs.getString(R.string.Barbecue), Brandy + or + RedWine);
        suggestMap.put(rs.getString(R.string.Dessert), WhiteWine + or + SweetWhiteWine);
        suggestMap.put(rs.getString(R.string.Fried_rice_noodles), SweetWhiteWine);
        suggestMap.put(rs.getString(R.string.Duck_Goose_Chicken), RedWine);
        suggestMap.put(rs.getString(R.string.Salad_Fruits), WhiteWine);
        suggestMap.put(rs.getString(R.string.Seafood), RoseWine + or + WhiteWine);
        suggestMap.put(rs.getString(R.string.Cheese), WhiteWine + or + SweetWhiteWine);
    }

    /**
     * Draws one cell per map key, showing the key as its label and a radio-style icon whose
     * background reflects the outer dialog's pickFood.
     */
    private class AppInfoAdapter extends BaseAdapter {
        private final Map suggestMap;
        private final LayoutInflater inflater;

        public AppInfoAdapter(Context context, Map mLabels) {
            this.suggestMap = mLabels;
            this.inflater = LayoutInflater.from(context);
        }

        public void setFresh() {
            this.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return this.suggestMap.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            // A new cell caches its label and icon views as tags keyed by their ids, so recycled
            // cells skip the lookups.
            if (view == null) {
                view = inflater.inflate(R.layout.suggestion_dialog_item_layout, parent, false);
                view.setTag(R.id.share_dialog_item_app_name, view.findViewById(R.id.share_dialog_item_app_name));
                view.setTag(R.id.iv, view.findViewById(R.id.iv));
            }
            if (this.getCount() <= 0) return view;
            view.setId(position);
            ((TextView) view.getTag(R.id.share_dialog_item_app_name)).setText(suggestMap.keySet().toArray()[position] + "");

            ImageView icon = (ImageView) view.getTag(R.id.iv);
            // The unselected background is set first on every bind, because a recycled cell may
            // still carry the selected one.
            icon.setBackgroundResource(R.drawable.radiobutton_unselect_bk);
            // Compares this position's key with pickFood; if pickFood equals the third key, only
            // the cell at position 2 is marked.
            if (pickFood.equals(suggestMap.keySet().toArray()[position])) {
                icon.setBackgroundResource(R.drawable.radiobutton_select_bk);
            }
            return view;
        }
    }
}
