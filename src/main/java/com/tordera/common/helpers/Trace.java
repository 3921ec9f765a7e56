/*
 * Forwards debug and info messages to the platform log at levels d and i, under the caller's tag.
 */
package com.tordera.common.helpers;

import android.util.Log;

/**
 * Thin logging wrapper over android.util.Log.
 */
public class Trace {

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }
}
