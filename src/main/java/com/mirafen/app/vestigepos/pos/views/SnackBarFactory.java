package com.mirafen.app.vestigepos.pos.views;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.google.android.material.snackbar.Snackbar;
import com.mirafen.app.vestigepos.pos.R;

/**
 * Shows short messages as Material snackbars. Calls may come from background threads (several
 * AsyncTask.doInBackground methods use it), so the snackbar is always posted to the main thread.
 */
public class SnackBarFactory {

    private static final String TAG = SnackBarFactory.class.getSimpleName();

    /**
     * Shows the message on root, or on the activity's content view when root is null. With no
     * view to attach to, nothing is shown.
     */
    public static void createSnackBar(Context context, View root, String message) {
        show(context, root, message);
    }

    /**
     * Like createSnackBar; an empty message falls back to R.string.no_internet_message.
     */
    public static void showNoInternetSnackBar(Context context, View root, String message) {
        String text = message;
        if (TextUtils.isEmpty(text) && context != null) {
            text = context.getString(R.string.no_internet_message);
        }
        show(context, root, text);
    }

    private static void show(final Context context, final View root, final String message) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                View view = root;
                if (view == null && context instanceof Activity) {
                    view = ((Activity) context).findViewById(android.R.id.content);
                }
                if (view == null) {
                    return;
                }
                try {
                    Snackbar.make(view, message == null ? "" : message, Snackbar.LENGTH_LONG).show();
                } catch (IllegalArgumentException e) {
                    // The view is detached (no parent to hold the snackbar) or the theme is not
                    // an AppCompat one; the message is only logged then.
                    Log.w(TAG, "Snackbar not shown: " + message, e);
                }
            }
        });
    }
}
