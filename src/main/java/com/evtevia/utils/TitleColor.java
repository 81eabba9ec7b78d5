/*
 * Two reflective switches for dark status-bar content. Each returns true only when every
 * reflective step succeeds, and any exception, such as a missing class, field or method, makes it
 * return false before the window is changed.
 */
package com.evtevia.utils;

import android.app.Activity;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Field;

/**
 * Dark status-bar text on MIUI and Flyme, through the flags those systems add to the window;
 * dark 1 turns it on, 0 off. Elsewhere the flags are missing and false is returned.
 */
public class TitleColor {

    public static boolean setStatusBarDarkMode(Activity activity, int dark) {
        try {
            Window window = activity.getWindow();
            Class<?> params = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            // The flag is a static field, so the receiver passed to getInt is not used.
            int flag = params.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE").getInt(params);
            window.getClass().getMethod("setExtraFlags", int.class, int.class)
                    .invoke(window, dark == 1 ? flag : 0, flag);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean setStatusBarDarkIcon(Window window, int dark) {
        try {
            WindowManager.LayoutParams lp = window.getAttributes();
            Field darkFlag = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
            Field meizuFlags = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
            darkFlag.setAccessible(true);
            meizuFlags.setAccessible(true);
            // The bit is static, read with a null receiver; the current value comes from this
            // window's own attributes.
            int bit = darkFlag.getInt(null);
            int value = meizuFlags.getInt(lp);
            // OR sets the bit and AND NOT clears it, keeping the rest: value 0b0100 with bit
            // 0b0001 becomes 0b0101 on and 0b0100 off.
            meizuFlags.setInt(lp, dark == 1 ? value | bit : value & ~bit);
            // Written back so the window applies the changed attributes.
            window.setAttributes(lp);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
