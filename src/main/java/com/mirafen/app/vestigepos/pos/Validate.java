/*
 * Runs one login in three steps. onPreExecute shows a spinner and logs the analytics event,
 * doInBackground posts the four doLogin fields and returns the parsed reply or null, and
 * onPostExecute passes it to loggedIn or refused. loggedIn writes the token, user name and
 * distributor details into static fields of other screens and stores the credentials in
 * LOGIN_PREFS, then starts the next screen and finishes this one. refused depends on the caller:
 * only the exact string "SplashActivity" gets a toast and a move to MainActivity; any other caller
 * gets an alert and stays.
 */
package com.mirafen.app.vestigepos.pos;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.mirafen.app.vestigepos.pos.courier.CourierLogsDetailActivity;
import com.mirafen.app.vestigepos.pos.model.CourierResultData;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Logs the user in: from the login screen, or in the background with the login the app stored.
 * A distributor then reaches home (or the KYC update while the KYC is pending), a courier user the
 * courier's order list.
 */
public class Validate extends AsyncTask<Void, Void, JSONObject> implements Constants {

    private final Activity activity;
    /**
     * caller is compared with "SplashActivity" exactly; any other value, null included, counts as
     * the login screen.
     */
    private final String username, password, caller;
    private ProgressDialog progressDialog;

    public Validate(Activity context, String username, String password, String caller) {
        this.activity = context;
        this.username = username;
        this.password = password;
        this.caller = caller;
    }

    @Override
    protected void onPreExecute() {
        progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage(activity.getString(R.string.please_wait_));
        progressDialog.setCancelable(false);
        progressDialog.show();
        AnalyticsHelper.sendEvent(API_EVENT_DO_LOGIN, activity);
    }

    @Override
    protected JSONObject doInBackground(Void... params) {
        try {
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            nameValuePairs.add(new BasicNameValuePair("id", "doLogin"));
            nameValuePairs.add(new BasicNameValuePair("username", username));
            nameValuePairs.add(new BasicNameValuePair("password", password));
            nameValuePairs.add(new BasicNameValuePair("source", "mobile"));
            return UtilityAndCommon.postData(UtilityAndCommon.getBaseUrl() + activity.getString(R.string.doLogin_php), nameValuePairs);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPostExecute(JSONObject result) {
        try {
            // A failure to dismiss is only logged, so the reply is still handled.
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (Exception e) {
            Log.e("Validate", "dismiss", e);
        }
        try {
            // Same shared HTTP status check as the other tasks; the code is cleared so the next
            // reader does not see it again.
            if (CommonConstants.HTTP_RESPONSE_STATUS_CODE != null && (CommonConstants.HTTP_RESPONSE_STATUS_CODE >= 500
                    || CommonConstants.RESPONSE_STATUS_CODES.contains(CommonConstants.HTTP_RESPONSE_STATUS_CODE))) {
                CommonConstants.HTTP_RESPONSE_STATUS_CODE = null;
                refused(activity.getString(R.string.something_went_wrong));
            } else if (1 == UtilityAndCommon.getStatusOfJsonObject(result)) {
                loggedIn(UtilityAndCommon.getResultsOfJsonObject(result));
            } else {
                String description = UtilityAndCommon.getJsonObjDescription(result);
                // Without a description from the server, the generic no-response text is shown.
                refused(description != null ? description : activity.getString(R.string.no_response_found));
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception here, for example a row without "ut" or DistributorId making getString
            // throw, ends in the generic refusal.
            refused(activity.getString(R.string.something_went_wrong));
        }
    }

    private void loggedIn(JSONArray rows) throws Exception {
        // The first row carries the token and the user type for both kinds of user.
        JSONObject user = rows.getJSONObject(0);
        StartActivity.userToken = user.getString("ut");
        MainActivity.userName = username;
        MainActivity.sharedPreferences = activity.getSharedPreferences(LOGIN_PREFS, Context.MODE_PRIVATE);
        // The session-timeout handlers clear this same file through
        // MainActivity.sharedPreferences.
        MainActivity.sharedPreferences.edit().putString("username", username).putString("password", password)
                .putString("ut", StartActivity.userToken).apply();

        Intent intent;
        // Compared case-insensitively; optString gives an empty string when UserType is missing,
        // which takes the distributor path.
        if ("DLCP".equalsIgnoreCase(user.optString("UserType"))) {
            ArrayList<CourierResultData> locations = new ArrayList<CourierResultData>();
            // Every row, the first one included, becomes one CourierResultData for the courier
            // screen.
            for (int i = 0; i < rows.length(); i++) {
                locations.add(new Gson().fromJson(rows.getJSONObject(i).toString(), CourierResultData.class));
            }
            intent = new Intent(activity, CourierLogsDetailActivity.class);
            intent.putExtra(LOGIN_DATA, locations);
        } else {
            String distributorId = user.getString("DistributorId");
            String distributorName = user.getString("DistributorName");
            MainActivity.distributorLoginId = distributorId;
            StartActivity.LOGGED_DISTRIBUTOR_ID = distributorId;
            StartActivity.DISTRIBUTOR_ID = distributorId;
            StartActivity.LOGGED_DISTRIBUTOR_NAME = distributorName;
            StartActivity.DISTRIBUTOR_NAME = distributorName;
            StartActivity.COUNTRY_CODE = user.getString("CountryCode");
            StartActivity.LOCATION_ID = user.getString("LocationId");
            OrderActivity.boId = user.getString("BOId");
            // Only the exact value "1" counts as done; a missing kyc or any other value opens
            // KYCRegister.
            if ("1".equals(user.optString("kyc"))) {
                intent = new Intent(activity, StartActivity.class);
            } else {
                KYCRegister.userIDKYC = distributorId;
                KYCRegister.userNameKYC = distributorName;
                intent = new Intent(activity, KYCRegister.class);
            }
        }
        activity.startActivity(intent);
        // Finishing the activity keeps Back from returning to it after the next screen opens.
        activity.finish();
    }

    /**
     * The login screen shows why the login was refused; a background login falls back to it.
     */
    private void refused(String message) {
        if ("SplashActivity".equals(caller)) {
            Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
            activity.startActivity(new Intent(activity, MainActivity.class));
            activity.finish();
        } else {
            // The activity stays open, so the user can correct the login and try again.
            UtilityAndCommon.showAlert(activity, message);
        }
    }
}
