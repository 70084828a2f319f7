package com.mirafen.app.vestigepos.pos;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindString;
import butterknife.BindView;
import com.mirafen.app.vestigepos.pos.views.SnackBarFactory;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ByteArrayBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers a new distributor after its upline number has been checked, uploading an optional
 * photo first.
 */
public class RegisterDistributorActivity extends AppCompatActivity implements Constants {
    private byte[] dataImageOne;
    @BindView(R.id.relative_root)
    RelativeLayout relativeLayout;
    @BindString(R.string.something_went_wrong)
    String stringSomethingWentWrong;
    String uplineFirstName;
    @BindView(R.id.uplineIdErrLabel)
    TextView uplineIdErrLabel;
    String uplineLastName;
    @BindView(R.id.dist_reg_uplineNo)
    EditText uplineNoTxt;
    private int mOtpBasedRegistration;
    private Boolean isUplineValidated;

    /**
     * Uploads the optional distributor image, then posts the registration form, and shows the
     * outcome on the UI thread.
     */
    public class RegisterDistributor extends AsyncTask<Void, Void, JSONObject> implements Constants {
        /**
         * The token is read once when the task is created; a later change to
         * StartActivity.userToken does not reach this request.
         */
        String userToken = StartActivity.userToken;
        InputStream inputStream, inputStreamImg;
        String json;
        Bundle bundle;
        JSONObject jObj, jObj1Img;
        ProgressDialog progressDialog;
        String url;
        Context cont;
        int status;
        String password;
        String distImageUploadFlag = "";
        String distFinalID;
        String dist_image_url;

        public RegisterDistributor(Context cont, String finalIDForDistributor) {
            this.cont = cont;
            // The first eight characters of a UUID are hex digits before the first hyphen, so
            // seven of them always give a seven-character hex password, e.g. 3f2a9c1e-… becomes
            // 3F2A9C1.
            this.password = UUID.randomUUID().toString().toUpperCase().substring(0, 7);
            this.distFinalID = finalIDForDistributor;
            bundle = new Bundle();
        }

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(cont);
            progressDialog.setCancelable(false);
            progressDialog.setMessage(getString(R.string.saving_records_please_wait));
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.show();

            AnalyticsHelper.sendEvent("api_registerNewDist", RegisterDistributorActivity.this);

            url = UtilityAndCommon.getBaseUrl() + cont.getString(R.string.registerDistributor_php);
        }

        @Override
        protected JSONObject doInBackground(Void... params) {

            try {
                if (dataImageOne != null) {
                    dist_image_url = CommonConstants.DISTRIBUTOR_IMAGE_ADDRESS + CommonConstants.DISTRIBUTOR_IMAGE_URL_ID;

                    HttpClient httpclient = new DefaultHttpClient();
                    HttpPost httppost = new HttpPost(dist_image_url);
                    MultipartEntity multipartEntity = new MultipartEntity();
                    multipartEntity.addPart("id", new StringBody("UploadImage"));
                    multipartEntity.addPart("Distributorid", new StringBody(distFinalID));
                    multipartEntity.addPart("UploadedImage", new ByteArrayBody(dataImageOne, "image/jpeg", "UploadedImage.jpg"));
                    httppost.setEntity(multipartEntity);
                    HttpResponse response = httpclient.execute(httppost);
                    HttpEntity entityImage = response.getEntity();
                    Integer statusCode = response.getStatusLine().getStatusCode();
                    // Both 302 and 200 count as a successful upload, and the body stream is taken
                    // only for these codes.
                    if (response.getStatusLine().getStatusCode() == HttpURLConnection.HTTP_MOVED_TEMP
                            || response.getStatusLine().getStatusCode() == HttpURLConnection.HTTP_OK) {
                        inputStreamImg = entityImage.getContent();
                    }
                    BufferedReader reader = new BufferedReader(new InputStreamReader(inputStreamImg));
                    StringBuffer sb = new StringBuffer();
                    String line = null;
                    while ((line = reader.readLine()) != null) {
                        sb.append(line + "\n");
                    }

                    inputStreamImg.close();

                    String responseText = sb.toString();
                    if (responseText.equals("")) {
                        Log.i(getClass().getSimpleName(), responseText + "NOTHING HERE");

                    }

                    if (statusCode == HttpURLConnection.HTTP_OK || statusCode == HttpURLConnection.HTTP_MOVED_TEMP) {
                        // Keeps only the span from the first '{' to the last '}', so a body such
                        // as ok{"Status":1}\n parses as {"Status":1}; a body with no '{' makes
                        // substring throw into the outer catch.
                        jObj1Img = new JSONObject(responseText.substring(responseText.indexOf("{"), responseText.lastIndexOf("}") + 1));
                    }

                    Log.i("uploadimage ->> ", "" + jObj1Img);

                    Log.d("Info:-------", "Upaload \n" + responseText);

                    // The flag becomes "yes" only when the server status is 1 and "no" only on
                    // other HTTP codes; a 200 or 302 with another status, or any exception, leaves
                    // it empty, and no warning is shown.
                    if (statusCode == HttpURLConnection.HTTP_MOVED_TEMP || statusCode == HttpURLConnection.HTTP_OK) {
                        if (UtilityAndCommon.getStatusOfJsonObject(jObj1Img) == 1) {
                            distImageUploadFlag = "yes";
                            Log.d("Image upload response 1", "Image upload response 1");
                        }
                    } else {
                        distImageUploadFlag = "no";
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("Buffer Error",
                        "Error converting result " + e.toString());
            }

            // Registration is posted whether or not the image upload succeeded, and always after
            // it has finished, because both run in sequence on this background thread.
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            nameValuePairs.add(new BasicNameValuePair("username", MainActivity.userName));
            nameValuePairs.add(new BasicNameValuePair("ut", userToken));
            nameValuePairs.add(new BasicNameValuePair("source", "Mobile"));
            nameValuePairs.add(new BasicNameValuePair("id", "10"));
            nameValuePairs.add(new BasicNameValuePair("moduleCode", "POS03"));
            nameValuePairs.add(new BasicNameValuePair("functionName", "Save"));
            nameValuePairs.add(new BasicNameValuePair("form_data", getFormDataForRegisterDistributor()));
            nameValuePairs.add(new BasicNameValuePair("forSkinCareItem", "0"));
            nameValuePairs.add(new BasicNameValuePair("bankId", "-1"));
            nameValuePairs.add(new BasicNameValuePair("distributorPassword", password));
            try {
                jObj = UtilityAndCommon.postData(url, nameValuePairs);
            } catch (Exception e) {
                Log.e("RegisterDistr ->>", e.getMessage());
            }
            Log.i("RegisterDistr ->> ", "" + jObj);
            return jObj;
        }

        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            try {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            } catch (Exception e) {
                Log.e("Exception in Dialog",e.getMessage(), e);
            }

            // The status code is a shared static, so it is cleared after being reported; otherwise
            // the next request's result would be hidden behind this stale code. Codes of 500 or
            // more, or listed ones, skip all response parsing.
            if (CommonConstants.HTTP_RESPONSE_STATUS_CODE != null && ((CommonConstants.HTTP_RESPONSE_STATUS_CODE >= 500)
                    || CommonConstants.RESPONSE_STATUS_CODES.contains(CommonConstants.HTTP_RESPONSE_STATUS_CODE))) {
                CommonConstants.HTTP_RESPONSE_STATUS_CODE = null;

                SnackBarFactory.createSnackBar(cont, relativeLayout, stringSomethingWentWrong);

            } else {
                try {
                    if (dataImageOne != null) {
                        // Warns only when the upload was explicitly marked "no"; an empty flag
                        // shows nothing.
                        if (!TextUtils.isEmpty(distImageUploadFlag) && distImageUploadFlag.equalsIgnoreCase("no")) {
                            Toast.makeText(cont, R.string.distributor_image_not_uploaded, Toast.LENGTH_LONG).show();
                        }
                    }

                    int statusOfJsonObject = UtilityAndCommon.getStatusOfJsonObject(jsonObject);
                    if (statusOfJsonObject == 1) {
                        JSONArray jsonArray = UtilityAndCommon.getResultsOfJsonObject(jsonObject);
                        if (jsonArray != null && jsonArray.length() > 0) {
                            JSONObject object = jsonArray.getJSONObject(0);
                            // Declared final so the OK click listener can pass it to the KYC
                            // screen.
                            final String mDistributorId = object.getString("DistributorId");


                            String distributorString = "";
                            // OTP modes 2 and 3 continue to the KYC screen with the new
                            // distributor id; every other mode returns to StartActivity.
                            if (mOtpBasedRegistration == 2 || mOtpBasedRegistration == 3) {
                                distributorString = getString(R.string.distributor_registered_successfully)+ "\n" + getString(R.string.distributor_id_) + "  " + object.getString("DistributorId")
                                        + ".\n" + getString(R.string.register_distributor_message);
                            }else {
                                distributorString = getString(R.string.distributor_registered_successfully) + "\n" + getString(R.string.distributor_id_) + "  "+object.getString("DistributorId")
                                        + ".\n" + getString(R.string.register_distributor_message);

                            }

                            AlertDialog.Builder builder = new AlertDialog.Builder(RegisterDistributorActivity.this);
                            builder.setMessage(distributorString);
                            // The dialog cannot be cancelled, so the OK button is the only way
                            // out, and it is also the only path that navigates away and finishes
                            // this activity.
                            builder.setCancelable(false);
                            builder.setNeutralButton(R.string.ok, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if (mOtpBasedRegistration == 2 || mOtpBasedRegistration == 3) {
                                        Intent intent = new Intent(RegisterDistributorActivity.this,KYCDownlineActivity.class);
                                        intent.putExtra("distributorId",mDistributorId);
                                        startActivity(intent);
                                        finish();

                                    } else {

                                        Intent distributorRegIntent = new Intent(RegisterDistributorActivity.this,StartActivity.class);
                                        startActivity(distributorRegIntent);
                                        finish();
                                    }

                                }
                            });
                            AlertDialog alertDialog = builder.create();
                            alertDialog.setCancelable(false);
                            alertDialog.setCanceledOnTouchOutside(false);
                            alertDialog.show();
                        } else {
                            // A status-1 reply with no result rows is treated as a failed
                            // registration, and the form is reset.
                            UtilityAndCommon.showAlert(cont, getString(R.string.distributor_not_registered_try_again_later));

                            resetRegistrationForm();
                        }

                    } else if (statusOfJsonObject == 8) {
                        String sessionTimeOutMessage = "";

                        try {
                            if (UtilityAndCommon.getResultsOfJsonObject(jsonObject) != null) {
                                sessionTimeOutMessage = UtilityAndCommon.getResultsOfJsonObject(jsonObject).toString();
                                // Strips the first two and last two characters of the results
                                // array's JSON text, so ["Session expired"] becomes Session
                                // expired; text shorter than four characters throws and is caught
                                // below, skipping sessionTimeOut.
                                sessionTimeOutMessage = sessionTimeOutMessage.substring(2, sessionTimeOutMessage.length() - 2);
                            }
                            sessionTimeOut(cont, sessionTimeOutMessage);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        String description = UtilityAndCommon.getJsonObjDescription(jsonObject);
                        // A null or blank server description falls back to a generic retry
                        // message.
                        if (description == null || (description.trim().equalsIgnoreCase(""))) {
                            description = getString(R.string.please_try_again_later);
                        }

                        AlertDialog.Builder builder = new AlertDialog.Builder(RegisterDistributorActivity.this);
                        builder.setMessage(description);
                        builder.setNeutralButton(R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {}
                        });
                        builder.create().show();
                    }
                } catch (Exception e) {
                    // Any failure while reading the reply or building dialogs is caught here, so a
                    // malformed response ends in a toast instead of a crash.
                    StringWriter stringWriter = new StringWriter();
                    e.printStackTrace(new PrintWriter(stringWriter, true));
                    Toast.makeText(cont,getString(R.string.something_went_wrong)+" \n"+stringWriter.toString(), Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    /**
     * Looks up the entered upline number and stores the upline's name when the lookup finds a
     * match.
     */
    public class ValidateUplineNo extends AsyncTask<Void, Void, JSONObject> {
        ProgressDialog progressDialog;
        String uplineID;
        Context cont;

        public ValidateUplineNo(Context cont, String uplineID) {
            this.cont = cont;
            this.uplineID = uplineID;
        }

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(RegisterDistributorActivity.this);
            progressDialog.setMessage(getString(R.string.validating_upline_id));
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected JSONObject doInBackground(Void... params) {
            AnalyticsHelper.sendEvent("api_validateUplineNo", RegisterDistributorActivity.this);

            String url = UtilityAndCommon.getBaseUrl()+ getString(R.string.dist_info_php);
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            nameValuePairs.add(new BasicNameValuePair("id", "distributor_information_t"));
            // Token and username are only sent when non-empty, so the request never carries blank
            // values for them.
            if (!TextUtils.isEmpty(StartActivity.userToken)){
                nameValuePairs.add(new BasicNameValuePair("ut", StartActivity.userToken));
            }
            if (!TextUtils.isEmpty(MainActivity.userName)){
                nameValuePairs.add(new BasicNameValuePair("username", MainActivity.userName));
            }
            nameValuePairs.add(new BasicNameValuePair("source", "mobile"));
            nameValuePairs.add(new BasicNameValuePair("distributor_no", uplineID));

            // The request holds the user token, so only the upline number is logged
            Log.e("request_object", "distributor_no=" + uplineID);

            JSONObject jsonObject = null;
            try {
                jsonObject = UtilityAndCommon.postData(url, nameValuePairs);
            } catch (Exception e) {
                e.printStackTrace();
            }
            Log.i("distribuinformation>> ", "" + jsonObject);
            return jsonObject;
        }

        @Override
        protected void onPostExecute(JSONObject jsonObject) {

            try {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            } catch (Exception e) {
                Log.e("Exception in Dialog",e.getMessage(), e);
            }
            if (CommonConstants.HTTP_RESPONSE_STATUS_CODE != null && ((CommonConstants.HTTP_RESPONSE_STATUS_CODE >= 500)
                    || CommonConstants.RESPONSE_STATUS_CODES.contains(CommonConstants.HTTP_RESPONSE_STATUS_CODE))) {
                CommonConstants.HTTP_RESPONSE_STATUS_CODE = null;

                SnackBarFactory.createSnackBar(cont, relativeLayout, stringSomethingWentWrong);

            } else {
                try {
                    int statusOfJsonObject = UtilityAndCommon.getStatusOfJsonObject(jsonObject);
                    if (1 == statusOfJsonObject) {
                        // The shared distributor JSON is replaced even when the results are null
                        // or empty, before the emptiness check below.
                        OrderActivity.distributorJson=UtilityAndCommon.getResultsOfJsonObject(jsonObject);

                        if (UtilityAndCommon.getResultsOfJsonObject(jsonObject) != null &&
                                UtilityAndCommon.getResultsOfJsonObject(jsonObject).length() > 0) {
                            uplineFirstName = UtilityAndCommon.getResultsOfJsonObject(jsonObject).getJSONObject(0).getString("DistributorFirstName");
                            uplineLastName = UtilityAndCommon.getResultsOfJsonObject(jsonObject).getJSONObject(0).getString("DistributorLastName");
                            // The upline counts as validated only after a status-1 reply with at
                            // least one result row.
                            isUplineValidated = true;
                            uplineIdErrLabel.setVisibility(View.GONE);
                            UtilityAndCommon.showAlert(RegisterDistributorActivity.this, getString(R.string.upline_details) + uplineFirstName + " " + uplineLastName);
                        } else {
                            uplineIdErrLabel.setVisibility(View.GONE);
                            uplineIdErrLabel.setVisibility(View.GONE);
                            UtilityAndCommon.showAlert(RegisterDistributorActivity.this, getString(R.string.invalid_upline_Id));
                        }
                    } else {
                        String description = UtilityAndCommon.getJsonObjDescription(jsonObject);
                        if (description == null || (description.trim().equalsIgnoreCase(""))) {
                            description = getString(R.string.please_try_again_later);
                        }

                        AlertDialog.Builder builder = new AlertDialog.Builder(cont);
                        builder.setMessage(description);
                        builder.setNeutralButton(R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {}
                        });
                        builder.create().show();

                        // Focus returns to the upline field so the number can be corrected and
                        // validated again.
                        uplineNoTxt.requestFocus();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
