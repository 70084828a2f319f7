/*
 * Lists the logged-in distributor's courier logs and keeps static indexes of them. onCreate sets
 * up the list and the new-address button, then starts GetStockLog only when a network is
 * available; otherwise it shows the no-internet snackbar and the list stays empty. GetStockLog
 * fetches on a pool thread through JSONParser. On status 1 it parses the results with Gson, fills
 * stockPoints and stockMap, and hands LogAdapter parallel per-field lists together with the parsed
 * objects. The static, package-visible helpers sessionTimeOut and httpFailed hold the status-8 and
 * HTTP-failure handling.
 */
package com.mirafen.app.vestigepos.pos;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeSet;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.mirafen.app.vestigepos.pos.model.StockPointData;
import com.mirafen.app.vestigepos.pos.utils.ConnectionDetector;
import com.mirafen.app.vestigepos.pos.views.SnackBarFactory;

import org.json.JSONObject;

/**
 * Courier stock points: the distributor's open courier log at each stock point (and at each new
 * address), one row each (LogAdapter). Picking a row takes its log, branch and address for the
 * order; "New address" opens ChangeCourierAddressActivity.
 */
public class StockPoint extends AppCompatActivity {
    /** Location codes, and location code to "LogNo\nLogAddress", of the logs listed or made. */
    public static TreeSet<String> stockPoints = new TreeSet<String>();
    /**
     * Keyed by location code, so a later log with the same code replaces the earlier value, while
     * the TreeSet above keeps each code once in sorted order. This code only adds to both fields
     * and never clears them, so entries stay for as long as the class is loaded.
     */
    public static Map<String, String> stockMap = new HashMap<String, String>();
    /**
     * Also used as the anchor for the snackbars.
     */
    RecyclerView logView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stock_point);
        logView = (RecyclerView) findViewById(R.id.logView);
        logView.setLayoutManager(new LinearLayoutManager(this));
        findViewById(R.id.newAddress).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsHelper.sendEvent("newAddress_home_btn", StockPoint.this);
                startActivity(new Intent(StockPoint.this, ChangeCourierAddressActivity.class));
            }
        });
        // Without a network the task is never started and the list stays empty.
        if (!ConnectionDetector.isNetworkAvailable(this)) {
            SnackBarFactory.showNoInternetSnackBar(this, logView, getString(R.string.no_internet_message));
        } else {
            // THREAD_POOL_EXECUTOR lets the task run alongside other AsyncTasks instead of waiting
            // in the serial queue.
            new GetStockLog().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /**
     * Status 8: shows the server's message; OK logs out and restarts the login screen, as the
     * other screens do.
     */
    static void sessionTimeOut(final Activity activity, JSONObject result) {
        // The message is the results array as text. For ["Session expired"], the cut below drops
        // the bracket and quote at each end and leaves Session expired. Text shorter than four
        // characters gives an empty message, and so does a null value, which String.valueOf turns
        // into "null".
        String msg = String.valueOf(UtilityAndCommon.getResultsOfJsonObject(result));
        new AlertDialog.Builder(activity).setTitle(R.string.session_timeout).setMessage(msg.length() >= 4 ? msg.substring(2, msg.length() - 2) : "")
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Clears the whole login preference file, the same one Validate fills.
                        MainActivity.sharedPreferences.edit().clear().apply();
                        activity.startActivity(new Intent(activity, MainActivity.class)
                                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                    }
                }).create().show();
    }

    /** True when the last call failed on the HTTP level; then it shows the snackbar and clears the code. */
    static boolean httpFailed(Activity activity, View root) {
        // Read once, so the check and the clear act on the same value.
        Integer code = CommonConstants.HTTP_RESPONSE_STATUS_CODE;
        // Null means no failure was recorded; otherwise a code of 500 or above, or one listed in
        // RESPONSE_STATUS_CODES, counts as failed.
        if (code != null && (code >= 500 || CommonConstants.RESPONSE_STATUS_CODES.contains(code))) {
            CommonConstants.HTTP_RESPONSE_STATUS_CODE = null;
            SnackBarFactory.createSnackBar(activity, root, activity.getString(R.string.something_went_wrong));
            return true;
        }
        return false;
    }

    /** The distributor's courier logs (generateLogForPUCLogin on get_allstock_log). */
    class GetStockLog extends AsyncTask<Void, Void, JSONObject> {
        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(StockPoint.this);
            progressDialog.setMessage(getString(R.string.loading_address));
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected JSONObject doInBackground(Void... arg0) {
            String url = UtilityAndCommon.getBaseUrl() + getString(R.string.get_allstock_log_php);
            return new JSONParser(StockPoint.this).getJSONFromUrl(url, JSONParser.GET_STOCK_LOG, 2);
        }

        @Override
        protected void onPostExecute(JSONObject result) {
            progressDialog.dismiss();
            // After an HTTP failure the body is not parsed.
            if (httpFailed(StockPoint.this, logView)) {
                return;
            }
            int status = UtilityAndCommon.getStatusOfJsonObject(result);
            if (status == 1) {
                // Gson maps each element of the results array to a StockPointData; the result is
                // copied into an ArrayList for the adapter.
                ArrayList<StockPointData> logs = new ArrayList<StockPointData>(Arrays.asList(new Gson().fromJson(
                        UtilityAndCommon.getResultsOfJsonObject(result).toString(), StockPointData[].class)));
                // Seven parallel lists, one entry per log at the same index and in the server's
                // order.
                ArrayList<String> logArr = new ArrayList<String>(), logAddressArr = new ArrayList<String>(), logBoid = new ArrayList<String>(),
                        logLoccode = new ArrayList<String>(), logLocMobile = new ArrayList<String>(),
                        logMobileNumber = new ArrayList<String>(), logAlternativeMobile = new ArrayList<String>();
                for (StockPointData log : logs) {
                    stockPoints.add(log.getLocationCode());
                    stockMap.put(log.getLocationCode(), log.getLogNumber() + "\n" + log.getLogAddress());
                    logArr.add(log.getLogNumber());
                    logAddressArr.add(log.getLogAddress());
                    logBoid.add(log.getBoid());
                    logLoccode.add(log.getLocationCode());
                    logLocMobile.add(log.getBranchMobNo());
                    logMobileNumber.add(log.getMobileNumber());
                    logAlternativeMobile.add(log.getAlternativeMobileNumber());
                }
                logView.setAdapter(new LogAdapter(StockPoint.this, logArr, logAddressArr, logBoid, logLoccode, logLocMobile,
                        logMobileNumber, logAlternativeMobile, logs));
            } else if (status == 8) {
                sessionTimeOut(StockPoint.this, result);
            } else {
                // Any other status shows the server's description in a short toast.
                Toast.makeText(StockPoint.this, UtilityAndCommon.getJsonObjDescription(result), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
