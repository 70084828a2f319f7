/*
 * Cancels one order through a form post and updates the shared today list when the server accepts
 * it. onPreExecute shows a cancelable spinner, sends an analytics event and builds the URL.
 * doInBackground posts the user name, token, order number, creator and form data. onPostExecute
 * closes the spinner and, on status 1, marks the matching entries in TodayTab.ORDERS as cancelled
 * and refreshes the adapter; otherwise it toasts the server's description. The Context must be an
 * Activity.
 */
package com.mirafen.app.vestigepos.pos;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.Toast;

import java.io.InputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class CancelOrder extends AsyncTask<Void, Void, JSONObject> implements Constants {
    JSONObject jObj;
    ProgressDialog progressDialog;
    Context cont;
    /**
     * Read once when the task is constructed, so a later change to StartActivity.userToken does
     * not reach this request.
     */
    String userToken = StartActivity.userToken;
    private Activity activity;
    private Order order;
    private String formData;
    String url;
    static int status;
    private Bundle bundle;
    InputStream inputStream;
    String json;


    public CancelOrder(Context cont, Order order, String formData) {

        this.cont = cont;
        this.order = order;
        this.formData = formData;
        this.bundle = new Bundle();
        // Throws ClassCastException here when the context is not an Activity.
        this.activity = (Activity) this.cont;
    }

    @Override
    protected void onPreExecute() {
        progressDialog = new ProgressDialog(cont);
        progressDialog.setCancelable(true);
        progressDialog.setMessage(cont.getString(R.string.cancelling_order_));
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.show();
        AnalyticsHelper.sendEvent("api_cancelOrder", (Activity) cont);
        // AsyncTask runs onPreExecute before doInBackground, so url is set by the time the post
        // reads it.
        url = UtilityAndCommon.getBaseUrl() + cont.getString(R.string.cancel_order_php);

    }

    @Override
    protected JSONObject doInBackground(Void... params) {
        /* Set the parameters */
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        nameValuePairs.add(new BasicNameValuePair("username", MainActivity.userName));
        nameValuePairs.add(new BasicNameValuePair("ut", userToken));
        nameValuePairs.add(new BasicNameValuePair("source", "mobile"));
        nameValuePairs.add(new BasicNameValuePair("id", "pos_cancel_order"));
        nameValuePairs.add(new BasicNameValuePair("orderNumber", order.getOrderNo()));
        nameValuePairs.add(new BasicNameValuePair("createdBy", order.createdBy));
        nameValuePairs.add(new BasicNameValuePair("form_data", formData));
        try {
            // If the post throws, jObj keeps its previous value, null for a new task, and that
            // value goes to onPostExecute.
            jObj = UtilityAndCommon.postData(url, nameValuePairs);
        } catch (Exception e) {
            final StringWriter strWriter = new StringWriter();
            e.printStackTrace(new PrintWriter(strWriter, true));
            // This runs on a worker thread, and toasts have to be shown on the UI thread, so the
            // stack trace message is posted there.
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    Toast.makeText(cont, cont.getString(R.string.error_in_cancelling_order) + strWriter.toString(), Toast.LENGTH_LONG).show();
                }
            });

        }
        return jObj;
    }

    @Override
    protected void onPostExecute(JSONObject jsonObject) {
        progressDialog.dismiss();
        try {

            // Any status other than 1 takes the failure branch; if a helper throws, the catch
            // below toasts the trace instead.
            boolean isRequestSuccess = UtilityAndCommon.getStatusOfJsonObject(jsonObject) == 1;
            if (isRequestSuccess) {
                Toast.makeText(cont, R.string.order_cancelled_successfully, Toast.LENGTH_LONG).show();
                if (TodayTab.ORDERS.size() > 0) {
                    for (int i = 0; i < TodayTab.ORDERS.size(); i++) {
                        // Every index whose order number matches, ignoring case, gets the same
                        // order object. For example, with A, B and a in the list, cancelling A
                        // updates slots 0 and 2.
                        if (TodayTab.ORDERS.get(i).getOrderNo().equalsIgnoreCase(order.getOrderNo())) {
                            order.setStatus(cont.getString(R.string.cancelled));
                            order.setPayStatus("2");
                            order.setAmountYetToBePaid("0.0");
                            order.setChecked("false");
                            TodayTab.ORDERS.set(i, order);
                        }

                    }
                }
                // Runs even when the list is empty; if the adapter is null, the catch toast is
                // shown instead.
                TodayTab.orderAdapter.notifyDataSetChanged();
            } else {

                String description = UtilityAndCommon.getJsonObjDescription(jsonObject);
                Toast.makeText(cont, description, Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            StringWriter strWriter = new StringWriter();
            e.printStackTrace(new PrintWriter(strWriter, true));
            String exceptionMessage = strWriter.toString();
            Toast.makeText(cont, cont.getString(R.string.error_occurred_while_cancelling_order) + exceptionMessage, Toast.LENGTH_LONG).show();

        }
    }


}
