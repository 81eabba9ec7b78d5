/*
 * Tints the status bar on API 21 and up. The system-bar-backgrounds flag is added first because
 * setStatusBarColor takes effect only with it; older versions are left unchanged.
 */
package com.evtevia.utils;

import android.app.Activity;
import android.os.Build;
import android.view.WindowManager;

public class StatusBarCompat {

    /**
     * Tints the status bar with color (5.0 and up).
     */
    public static void compat(Activity activity, int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            activity.getWindow().setStatusBarColor(color);
        }
    }
}
