/*
 * Opens the private shared-preferences file "cons" once per instance and keeps it in preferences.
 */
package com.evtevia.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's shared preferences.
 */
public class SPUtil {

    private SharedPreferences preferences;

    public SPUtil(Context context) {
        preferences = context.getSharedPreferences("cons", Context.MODE_PRIVATE);
    }
}
