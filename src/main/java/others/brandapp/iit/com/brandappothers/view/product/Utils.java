package others.brandapp.iit.com.brandappothers.view.product;

import android.os.SystemClock;

public class Utils {
    private static final long MIN_CLICK_INTERVAL = 500;
    private static long lastClickTime = -MIN_CLICK_INTERVAL;

    /**
     * False for a tap that comes within 500 ms of the last one let through, so a double tap opens
     * a screen or a dialog once.
     */
    public static boolean mayClick() {
        long now = SystemClock.uptimeMillis();
        if (now - lastClickTime < MIN_CLICK_INTERVAL) {
            return false;
        }
        lastClickTime = now;
        return true;
    }
}
