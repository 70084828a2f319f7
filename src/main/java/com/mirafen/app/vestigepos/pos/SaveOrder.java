/*
 * Runs one order submission in three steps. onPreExecute shows a spinner that cannot be dismissed,
 * logs the analytics event and builds the endpoint into url. doInBackground posts seven form
 * fields and returns the parsed reply, or null if the post throws. onPostExecute first checks the
 * shared HTTP status code, then branches on the reply's status field. The url and progressDialog
 * fields are written in onPreExecute and read in the later steps, so the task has to be started
 * through execute, not by calling its steps directly.
 */
package com.mirafen.app.vestigepos.pos;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.mirafen.app.vestigepos.pos.views.SnackBarFactory;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Posts the order: the distributor form (PaymentActivity.getDistributorJsonForPHP), the order
 * lines and the tenders. When the server takes it, the thank-you message shows the new order
 * number, the order state is cleared and OK opens a new order. Otherwise the payment screen stays
 * with the not-placed message.
 */
public class SaveOrder extends AsyncTask<Void, Void, JSONObject> implements Constants {
    private final Activity activity;
    /**
     * Sent unchanged as the form_data field; the two arrays below are sent through toString as
     * order_items and tenders.
     */
    private final String distArray;
    private final JSONArray orderJsonArray, paysArray;
    private final RelativeLayout relativeLayout;
    /**
     * Text of the snackbar shown when the HTTP-level check in onPostExecute fails.
     */
    private final String stringSomethingWentWrong;
    /**
     * Both fields are set in onPreExecute and are null until then.
     */
    ProgressDialog progressDialog;
    String url;

    public SaveOrder(Activity context, String distArray, JSONArray orderJsonArray, JSONArray paysArray, RelativeLayout relativeLayout, String stringSomethingWentWrong) {
        this.activity = context;
        this.distArray = distArray;
        this.orderJsonArray = orderJsonArray;
        this.paysArray = paysArray;
        this.relativeLayout = relativeLayout;
        this.stringSomethingWentWrong = stringSomethingWentWrong;
    }

    @Override
    protected void onPreExecute() {
        progressDialog = new ProgressDialog(activity);
        // Because the spinner cannot be cancelled, the user cannot leave the screen or submit
        // again while the post runs.
        progressDialog.setCancelable(false);
        progressDialog.setMessage(activity.getString(R.string.please_wait_));
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.show();
        AnalyticsHelper.sendEvent(API_EVENT_SAVE_ORDER, activity);
        url = UtilityAndCommon.getBaseUrl() + activity.getString(R.string.save_order_php);
    }

    @Override
    protected JSONObject doInBackground(Void... params) {
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        // The user name and token are read from static fields when the background step runs, so a
        // login must already have set them; Validate.loggedIn sets both.
        nameValuePairs.add(new BasicNameValuePair("username", MainActivity.userName));
        nameValuePairs.add(new BasicNameValuePair("ut", StartActivity.userToken));
        nameValuePairs.add(new BasicNameValuePair("source", "mobile"));
        nameValuePairs.add(new BasicNameValuePair("id", "saveOrder"));
        nameValuePairs.add(new BasicNameValuePair("form_data", distArray));
        nameValuePairs.add(new BasicNameValuePair("order_items", orderJsonArray.toString()));
        nameValuePairs.add(new BasicNameValuePair("tenders", paysArray.toString()));
        try {
            // Any exception in the post, whether from the network or from parsing, becomes a null
            // result for onPostExecute.
            return UtilityAndCommon.postData(url, nameValuePairs);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected void onPostExecute(JSONObject jsonObject) {
        progressDialog.dismiss();
        // The status code is a shared static field, and null means no failure was recorded. A code
        // of 500 or above, or one listed in RESPONSE_STATUS_CODES, ends handling here before the
        // body is read.
        if (CommonConstants.HTTP_RESPONSE_STATUS_CODE != null && (CommonConstants.HTTP_RESPONSE_STATUS_CODE >= 500
                || CommonConstants.RESPONSE_STATUS_CODES.contains(CommonConstants.HTTP_RESPONSE_STATUS_CODE))) {
            // The code is cleared so the next task that reads the shared field does not report the
            // same failure again.
            CommonConstants.HTTP_RESPONSE_STATUS_CODE = null;
            SnackBarFactory.createSnackBar(activity, relativeLayout, stringSomethingWentWrong);
            return;
        }
        try {
            // Status 1 means placed and 8 means the session expired; any other value means
            // refused.
            int status = UtilityAndCommon.getStatusOfJsonObject(jsonObject);
            if (status == 1) {
                // The order number is read before the flush. If the first result has no
                // CustomerOrderNo, getString throws, the flush is skipped and the catch shows the
                // error, so the order state stays for another try.
                String orderNo = UtilityAndCommon.getResultsOfJsonObject(jsonObject).getJSONObject(0).getString("CustomerOrderNo");
                // The state is cleared as soon as the server confirms, before the dialog, so
                // nothing of this order carries into the next one.
                UtilityAndCommon.flushStaticVariableAfterSaveOrder();
                new AlertDialog.Builder(activity)
                        .setMessage(activity.getString(R.string.thank_you_for_placing_order) + "\n" + activity.getString(R.string.order_no_) + " " + orderNo)
                        .setCancelable(false)
                        .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(activity, OrderActivity.class);
                                // NEW_TASK together with CLEAR_TASK finishes every activity in the
                                // task and makes OrderActivity its root, so Back cannot return to
                                // the paid order.
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                activity.startActivity(intent);
                            }
                        }).show();
            } else if (status == 8) {
                // the session expired: log in again
                new AlertDialog.Builder(activity).setTitle(R.string.session_timeout)
                        .setMessage(UtilityAndCommon.getResultsOfJsonObject(jsonObject).optString(0))
                        .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Clears the whole preference file, including the user name,
                                // password and token that Validate stores, so nothing of the
                                // expired login remains.
                                SharedPreferences.Editor editor = MainActivity.sharedPreferences.edit();
                                editor.clear();
                                editor.apply();
                                Intent intent = new Intent(activity, MainActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                activity.startActivity(intent);
                            }
                        }).show();
            } else {
                // A null description adds nothing; otherwise it goes on a new line under the
                // not-placed message.
                String description = UtilityAndCommon.getJsonObjDescription(jsonObject);
                Toast.makeText(activity, activity.getString(R.string.order_not_placed_try_again)
                        + (description == null ? "" : "\n" + description), Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            // The whole stack trace is written into a string and appended to the toast text.
            StringWriter strWriter = new StringWriter();
            e.printStackTrace(new PrintWriter(strWriter, true));
            Toast.makeText(activity, activity.getString(R.string.error_occurred_while_placing_order) + strWriter, Toast.LENGTH_LONG).show();
        }
    }
}
