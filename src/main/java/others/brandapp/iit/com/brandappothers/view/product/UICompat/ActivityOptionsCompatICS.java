package others.brandapp.iit.com.brandappothers.view.product.UICompat;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import androidx.core.util.Pair;

/**
 * Options of a shared-element transition: for each pair, where the source view stands on screen,
 * keyed by the id of the view that takes its place in the opened screen.
 */
public class ActivityOptionsCompatICS {
    public static final String KEY_OPTIONS = "transition_compat_options";

    private final Bundle bundle = new Bundle();

    @SafeVarargs
    public static ActivityOptionsCompatICS makeSceneTransitionAnimation(Activity activity, Pair<View, Integer>... sharedElements) {
        ActivityOptionsCompatICS options = new ActivityOptionsCompatICS();
        for (Pair<View, Integer> element : sharedElements) {
            int[] location = new int[2];
            element.first.getLocationOnScreen(location);
            options.bundle.putIntArray(String.valueOf(element.second), new int[] {
                    location[0], location[1], element.first.getWidth(), element.first.getHeight()});
        }
        return options;
    }

    public Bundle toBundle() {
        return bundle;
    }
}
