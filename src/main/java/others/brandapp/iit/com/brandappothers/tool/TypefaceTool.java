package others.brandapp.iit.com.brandappothers.tool;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import others.brandapp.iit.com.brandappothers.R;

/**
 * The app's typefaces, loaded once from the font files in assets and picked by index.
 */
public class TypefaceTool {
    public static final int ENGLISH_TYPEFACE_INDEX_BOLD = 0;
    public static final int CHINESE_TYPEFACE_INDEX_W3 = 1;
    public static final int CHINESE_TYPEFACE_INDEX_W7 = 2;

    private static Typeface[] typefaces;

    public static void initTypeface(Context context) {
        int[] fileNameIds = {
                R.string.english_typeface_filename_b,
                R.string.chinese_typeface_filename_w3,
                R.string.chinese_typeface_filename_w7,
        };
        Typeface[] loaded = new Typeface[fileNameIds.length];
        for (int i = 0; i < fileNameIds.length; i++) {
            loaded[i] = Typeface.createFromAsset(context.getAssets(), context.getString(fileNameIds[i]));
        }
        typefaces = loaded;
    }

    /**
     * A screen restored without LoadingActivity loads the typefaces here first.
     */
    public static void setTypefaceOfTextView(TextView textView, int index) {
        if (typefaces == null) {
            initTypeface(textView.getContext());
        }
        textView.setTypeface(typefaces[index]);
    }

    /**
     * ids[i] gets indexes[i]. Null arrays (no typefaces set) change nothing.
     */
    public static void setTypefacesOfTextViews(View root, int[] ids, int[] indexes) {
        if (ids == null || indexes == null) return;
        for (int i = 0; i < ids.length && i < indexes.length; i++) {
            View view = root.findViewById(ids[i]);
            if (view instanceof TextView) {
                setTypefaceOfTextView((TextView) view, indexes[i]);
            }
        }
    }
}
