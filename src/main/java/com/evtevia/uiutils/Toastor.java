/*
 * Shows a short or a long toast with the context given at construction; each call builds and shows
 * a new Toast.
 */
package com.evtevia.uiutils;

import android.content.Context;
import android.widget.Toast;

public class Toastor {

    private Context context;

    public Toastor(Context context) {
        this.context = context;
    }

    public void showToast(String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public void showLongToast(String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }
}
