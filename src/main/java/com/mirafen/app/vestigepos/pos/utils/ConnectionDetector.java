package com.mirafen.app.vestigepos.pos.utils;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.mirafen.app.vestigepos.pos.R;
import com.mirafen.app.vestigepos.pos.views.SnackBarFactory;

/**
 * Network check used before every server call, and the "no internet" snackbar shown when it
 * fails.
 */
public class ConnectionDetector {

    /**
     * True when the active network is connected; false when there is none or the connectivity
     * service is missing.
     */
    @SuppressWarnings("deprecation")
    public static boolean isNetworkAvailable(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return false;
        }
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * Shows R.string.no_internet_message on the activity's content view. It is posted to the main
     * thread, so it may be called from any thread.
     */
    public static void createSnackBar(Activity activity) {
        if (activity == null) {
            return;
        }
        SnackBarFactory.showNoInternetSnackBar(activity, null,
                activity.getString(R.string.no_internet_message));
    }
}
