/*
 * Static helpers for two loading indicators: a ProgressBar remembered by showProgressBar so
 * hideProgressBar can hide it later, and a ProgressDialog kept by start so stop can dismiss it.
 * Both references are shared static state, so only the most recent bar and dialog can be hidden or
 * stopped.
 */
package com.mirafen.app.vestigepos.pos.model;

import android.app.Activity;
import android.app.ProgressDialog;
import android.view.View;
import android.widget.ProgressBar;

public class ProgressDialogHelper {


    private static ProgressBar sProgressBar;
    private static ProgressDialog dialog;

    /**
     * Builds the dialog without showing it and keeps no reference, so the caller must call show()
     * and dismiss() on it directly.
     */
    public static ProgressDialog showProgressDialog(String msg, Activity activity) {
        ProgressDialog progressDialog;
        progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage(msg);
        progressDialog.setCanceledOnTouchOutside(false);
        return progressDialog;
    }

    public static void showProgressBar(ProgressBar mProgressBar) {
        sProgressBar = mProgressBar;
        sProgressBar.setVisibility(View.VISIBLE);
    }


    /**
     * hide progress bar
     */
    public static void hideProgressBar() {
        if (sProgressBar != null)
            sProgressBar.setVisibility(View.GONE);
    }

    /**
     * Replaces the stored dialog, so calling start twice before stop leaves the first dialog
     * showing and out of reach of stop; with cancelable false, only stop closes it.
     */
    public static void start(Activity activity, String message) {

        dialog = new ProgressDialog(activity);
        dialog.setMessage(message);
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialog.setCancelable(false);
        dialog.show();

    }


    /**
     * Does nothing if start was never called or the dialog is no longer showing.
     */
    public static void stop() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }

    }


}
