/*
 * Wraps one Toastor made from the context; both toast methods show short toasts, and getToastor
 * gives callers its long form.
 */
package com.evtevia.uiutils;

import android.content.Context;

/**
 * Toasts of one screen.
 */
public class UiHelp {

    private Toastor toastor;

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
}
