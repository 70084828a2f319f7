/*
 * Fetches applicable promotions for the current location and stores them in
 * StartActivity.promotionJson. onPreExecute builds the endpoint URL on the UI thread.
 * doInBackground posts the user name, token, a fixed source and request id, and a location id.
 * onPostExecute reads the reply: a flagged shared HTTP status code or a null reply shows a
 * snackbar with the constructor's message, status 1 stores the results, and status 8 shows a
 * session-timeout dialog whose OK button wipes saved preferences and restarts MainActivity in a
 * new task.
 */
package com.mirafen.app.vestigepos.pos;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.view.View;

import com.mirafen.app.vestigepos.pos.views.SnackBarFactory;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class GetPromotions extends AsyncTask<Void, Void, JSONObject> {
    /**
     * Field initializers run at construction, so this is the token StartActivity held when the
     * task was created, not when it runs.
     */
    String userToken = StartActivity.userToken;
    String distriButorId = OrderActivity.distributorId;
    JSONParser jsonParser = new JSONParser();
    JSONObject jObj;//for json_response
    InputStream inputStream;
    String json, url;
    View root;
    String message;
    Context cont;
    ProgressDialog progressDialog;
   static int status;

    public GetPromotions(Context context, View rootView, String msg) {
        this.cont = context;
        this.root = rootView;
        this.message = msg;
    }


    @Override
    protected void onPreExecute() {
        url = UtilityAndCommon.getBaseUrl()+cont.getString(R.string.applicablePromotion_php);
    }


    @Override
    protected JSONObject doInBackground(Void... params) {
        List<NameValuePair> nvp = new ArrayList<NameValuePair>();
        nvp.add(new BasicNameValuePair("username", MainActivity.userName));
        nvp.add(new BasicNameValuePair("ut", userToken));
        nvp.add(new BasicNameValuePair("source", "mobile"));
        nvp.add(new BasicNameValuePair("id", "getPromotionid"));
        // The location sent is OrderActivity.changedBOId while isBOChanged is set, otherwise
        // OrderActivity.boId.
        if(OrderActivity.isBOChanged){
        	nvp.add(new BasicNameValuePair(
                    "locationId", OrderActivity.changedBOId));
        }else{
            nvp.add(new BasicNameValuePair(
                    "locationId", OrderActivity.boId));
        }

        // A failed post is only printed; jObj then stays null, and onPostExecute shows the
        // snackbar.
        try {
            jObj = UtilityAndCommon.postData(url,nvp);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jObj;
    }

    @Override
    protected void onPostExecute(JSONObject jObj) {
        try {
            // Checked before the reply body: a status of 500 or above, or one listed in
            // RESPONSE_STATUS_CODES, shows the snackbar and is reset to null so the next task does
            // not react to the same stale code.
            if(CommonConstants.HTTP_RESPONSE_STATUS_CODE!=null&&
                (CommonConstants.HTTP_RESPONSE_STATUS_CODE>=500||
                    CommonConstants.RESPONSE_STATUS_CODES.contains(
                            CommonConstants.HTTP_RESPONSE_STATUS_CODE))){
                CommonConstants.HTTP_RESPONSE_STATUS_CODE = null;
                SnackBarFactory.createSnackBar(cont,root,message);
                return;
            }
            if (jObj == null) {
                SnackBarFactory.createSnackBar(cont,root,message);
                return;
            }
            // Status values other than 1 and 8 leave everything unchanged.
            int status = UtilityAndCommon.getStatusOfJsonObject(jObj);
            if (status == 1) {//success
                // A null results value keeps the previously stored promotions.
                if(UtilityAndCommon.getResultsOfJsonObject(jObj)!=null) {
                    StartActivity.promotionJson = UtilityAndCommon.getResultsOfJsonObject(jObj);
                }

            }
            else if(status == 8){//session timedout
                String message = "";
                try {

                    if(UtilityAndCommon.getResultsOfJsonObject(jObj)!=null) {
                        String msg = UtilityAndCommon.getResultsOfJsonObject(jObj).toString();
                        // Drops two characters from each end of the results text. For example,
                        // ["Session expired"] becomes Session expired. Text shorter than four
                        // characters gives an empty message.
                        message = msg.length() >= 4 ? msg.substring(2, msg.length() - 2) : "";
                    }
                    // Called even when the results were missing, in which case the dialog shows an
                    // empty message.
                    sessionTimeOut(cont, message);


                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        } catch (Exception error) {
        }
    }

    /**
     * On OK, clear() removes every preference key, not just the three named ones, and CLEAR_TASK
     * with NEW_TASK discards the current back stack so MainActivity becomes the only screen. Any
     * exception while building or showing the dialog is printed, and no dialog appears.
     */
    private void sessionTimeOut(final Context c , String message){

        AlertDialog.Builder sessionTimeOutAlert = null;
        try{
        sessionTimeOutAlert = new AlertDialog.Builder(c);
        sessionTimeOutAlert.setTitle(R.string.session_timeout);
        sessionTimeOutAlert.setMessage(message);
        sessionTimeOutAlert.setPositiveButton(R.string.ok,
                new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        SharedPreferences.Editor editor = MainActivity.sharedPreferences.edit();
                        editor.remove("username");
                        editor.remove("password");
                        editor.remove("ut");
                        editor.clear();
                        editor.apply();

                        Intent i = new Intent(c, MainActivity.class);
                        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
                                | Intent.FLAG_ACTIVITY_NEW_TASK);
                        c.startActivity(i);
                    }
                });
            AlertDialog sesAlert = sessionTimeOutAlert.create();
            sesAlert.show();
        }catch (Exception e){
            e.printStackTrace();
        }

    }
}
