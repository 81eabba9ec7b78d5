package com.evtevia.uiutils;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * Toasts and the progress dialog of one screen.
 */
public class UiHelp {

    private Toastor toastor;
    private ProgressDialog progressDialog;

    public UiHelp(Context context) {
        toastor = new Toastor(context);
    }

    public void toast(String msg) {
        toastor.showToast(msg);
    }

    public void toastNotNetwork() {
        toastor.showToast("网络不可用");
    }

    public Toastor getToastor() {
        return toastor;
    }

    public void cancelProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }
}
