package others.brandapp.iit.com.brandappothers.view.product.UICompat;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Starts a screen that plays its own shared-element transition (TransitionCompat2), so the
 * system's animation is turned off.
 */
public class ActivityCompatICS {

    public static void startActivity(Activity activity, Intent intent, Bundle options) {
        intent.putExtra(ActivityOptionsCompatICS.KEY_OPTIONS, options);
        activity.startActivity(intent);
        activity.overridePendingTransition(0, 0);
    }
}
