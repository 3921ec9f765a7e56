package others.brandapp.iit.com.brandappothers.widget;

import android.content.Context;
import android.graphics.Typeface;

import com.tordera.common.helpers.Trace;

import java.lang.reflect.Field;

/**
 * Replaces one of Typeface's static defaults (such as MONOSPACE, the app theme's typeface) with a
 * font file from assets.
 */
public class FontsOverride {
    private static final String TAG = FontsOverride.class.getSimpleName();

    public static void setDefaultFont(Context context, String staticTypefaceFieldName, String fontAssetName) {
        Typeface regular = Typeface.createFromAsset(context.getAssets(), fontAssetName);
        try {
            Field field = Typeface.class.getDeclaredField(staticTypefaceFieldName);
            field.setAccessible(true);
            field.set(null, regular);
        } catch (ReflectiveOperationException e) {
            Trace.info(TAG, "setDefaultFont => " + e);
        }
    }
}
