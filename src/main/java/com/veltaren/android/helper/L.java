/*
 * Sends debug and error logs to Android's Log under one tag. d formats its message with
 * String.format, so a literal percent sign must be written as %%.
 */
package com.veltaren.android.helper;

import android.util.Log;

/** Short log calls under one tag. */
public class L {
    private static final String TAG = "Veltaren";

    public static void d(String format, Object... args) {
        Log.d(TAG, String.format(format, args));
    }

    public static void e(Throwable t) {
        // A throwable that has no message is logged with the text "null".
        Log.e(TAG, String.valueOf(t.getMessage()), t);
    }

    public static void e(Throwable t, String message) {
        Log.e(TAG, message, t);
    }
}
