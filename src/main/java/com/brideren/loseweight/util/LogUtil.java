/*
 * Writes error messages to the platform log under one fixed tag.
 */
package com.brideren.loseweight.util;

import android.util.Log;

public class LogUtil {
    private static final String TAG = "loseweight";

    public static void logError(String msg) {
        Log.e(TAG, msg);
    }
}
