/*
 * Holds the four views of the loading screen. Each is found once by id in the given root and kept
 * in a final field, so callers can reach it without searching again.
 */
package others.brandapp.iit.com.brandappothers.databinding;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import others.brandapp.iit.com.brandappothers.R;
import others.brandapp.iit.com.brandappothers.view.HoloCircularProgressBar;

/**
 * Binding of activity_loading, as the data binding compiler generates it: one field per view id.
 */
public class ActivityLoadingBinding extends ViewDataBinding {
    public final TextView tvDl1;
    public final TextView tvDl2;
    public final ProgressBar roundProgressBar;
    public final HoloCircularProgressBar holoCircularProgressBar;

    private ActivityLoadingBinding(View root) {
        super(root);
        tvDl1 = root.findViewById(R.id.tv_dl1);
        tvDl2 = root.findViewById(R.id.tv_dl2);
        roundProgressBar = root.findViewById(R.id.round_progress_bar);
        holoCircularProgressBar = root.findViewById(R.id.holo_circular_progress_bar);
    }

    /**
     * This is the only way to build one. A field is null when the root lacks that id, because
     * findViewById returns null for an absent id.
     */
    public static ActivityLoadingBinding bind(View root) {
        return new ActivityLoadingBinding(root);
    }
}
