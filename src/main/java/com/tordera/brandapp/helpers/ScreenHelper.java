/*
 * Window-level toggles for an Activity: keeping the screen on, hiding the soft keyboard, and
 * setting or clearing the fullscreen and force-not-fullscreen flags. The flag methods read the
 * window's LayoutParams, change one bit and write them back with setAttributes, which makes the
 * window apply the change.
 */
package com.tordera.brandapp.helpers;

import android.app.Activity;
import android.content.Context;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

public class ScreenHelper {
    private static final String TAG = ScreenHelper.class.getSimpleName();

    public static void acquireWakeLock(Activity activity) {
        // FLAG_KEEP_SCREEN_ON holds the screen on only while this window is visible and needs no
        // wake-lock permission; releaseWakeLock clears it.
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    public static void releaseWakeLock(Activity activity) {
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    public static void hideInputMethodManager(Activity activity) {
        // The keyboard is hidden through the focused view's window token, so with no focused view
        // the method does nothing.
        if (activity.getCurrentFocus() == null) return;
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if ( inputMethodManager == null ) return;
        // HIDE_NOT_ALWAYS leaves the keyboard up if it was shown with SHOW_FORCED.
        inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    public static void setFullScreen(Activity activity) {
        if (activity == null) return;
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        activity.getWindow().setAttributes(params);
    }

    public static void cancelFullScreen(Activity activity) {
        if (activity == null) return;
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        // Only the fullscreen bit is cleared; every other window flag keeps its value.
        params.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
        activity.getWindow().setAttributes(params);
    }

    public static boolean isFullScreen(Activity activity) {
        // A null activity is reported as fullscreen.
        if (activity == null) return true;
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        return (params.flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
    }

    public static void showStatusBar(Activity activity) {
        if (activity == null) return;
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        // FLAG_FORCE_NOT_FULLSCREEN overrides FLAG_FULLSCREEN, so the status bar shows even while
        // fullscreen is set.
        params.flags |= WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN;
        activity.getWindow().setAttributes(params);
    }

    public static void hideStatusBar(Activity activity) {
        if (activity == null) return;
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        // This only removes the override, so the status bar is hidden only if FLAG_FULLSCREEN is
        // also set.
        params.flags &= (~WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        activity.getWindow().setAttributes(params);
    }
}
