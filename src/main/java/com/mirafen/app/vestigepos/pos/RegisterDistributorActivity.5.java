package com.mirafen.app.vestigepos.pos;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindString;
import butterknife.BindView;
import com.mirafen.app.vestigepos.pos.views.SnackBarFactory;

import de.hdodenhof.circleimageview.CircleImageView;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registration screen where the pin code and mobile number are verified and a photo is picked
 * before registering a distributor.
 */
public class RegisterDistributorActivity extends AppCompatActivity implements Constants {

    EditText pinTxt;
    EditText countryTxt;
    EditText stateTxt;
    EditText cityTxt;
    @BindView(R.id.btn_verify_mob)
    Button buttonVerifyMob;
    @BindString(R.string.invalid_pin_code)
    String stringInvalidPinErr;
    ArrayList<String> distributorIDSList = new ArrayList<String>();
    @BindView(R.id.distIDsDwnLine)
    Spinner distIDsDwnLine;

    @BindString(R.string.choose_your_own)
    String stringChooseYourOwn;
    public int mCountryId;
    @BindView(R.id.progress_bar)
    ProgressBar progressBar;
    @BindView(R.id.text_verify)
    TextView textVerified;
    @BindView(R.id.countryLabel)
    TextView countryLabel;

    private String validatedPinCode;
    private String mDistOTP;
    private byte[] dataImageOne;

    @BindView(R.id.relative_root)
    RelativeLayout relativeLayout;
    @BindString(R.string.something_went_wrong)
    String stringSomethingWentWrong;
    CircleImageView distImageview;
    public static String COUNTRY_ID;
    private Boolean isPinCodeVerified;
    private Boolean isMobileVerified;
    private String mDubaiPinCode;
    private JSONObject pincodeDetail;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back always returns to StartActivity in a fresh task and clears this one. NEW_TASK
            // is required because the start goes through the application context.
            Intent localIntent = new Intent(this, StartActivity.class);
            localIntent.setFlags(
                    Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            getApplicationContext().startActivity(localIntent);
            return true;
        }
        return false;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            // The keyboard is hidden for every result, including cancelled ones, before
            // dispatching on the request code.
            InputMethodManager inputManager = (InputMethodManager) getSystemService(
                    Context.INPUT_METHOD_SERVICE);

            View v = this.getWindow().getDecorView();
            inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);

            // Activity.RESULT_CANCELED is 0, so a cancelled picker or OTP screen leaves all state
            // unchanged.
            if (resultCode != 0)
                switch (requestCode) {
                    // image picked for the distributor photo
                    case 234:

                        // A null bitmap throws when compressed and is caught below, so the
                        // previous image and dataImageOne stay in place.
                        Bitmap bitmap = ImagePicker.getImageFromResult(this, resultCode, data);

                        ByteArrayOutputStream bos = new ByteArrayOutputStream();
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                        distImageview.setImageBitmap(bitmap);

                        // Keeps the full-quality JPEG bytes of the picked photo for later use by
                        // the activity.
                        dataImageOne = bos.toByteArray();
                        break;
                    // mobile number verified by OTP
                    case 3000:
                        mDistOTP = data.getStringExtra("OTP");
                        // The verified label is shown before the OTP is checked, so it appears
                        // even for a blank OTP. Only a non-blank OTP marks the mobile verified and
                        // hides the verify button.
                        textVerified.setVisibility(View.VISIBLE);
                        if (!TextUtils.isEmpty(mDistOTP.trim())) {
                            isMobileVerified = true;
                            buttonVerifyMob.setVisibility(View.GONE);
                        }

                        break;
                    default:
                        super.onActivityResult(requestCode, resultCode, data);
                        break;
                }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showDatePickerDialog(View v) {
    }


    @Override
    @Deprecated
    protected Dialog onCreateDialog(int id) {
        return null;

    }

    /**
     * Looks up a pin code for mCountryId and, on success, fills country, state and city and marks
     * the pin verified.
     */
    public class ValidatePinCode extends AsyncTask<Void, Void, JSONObject> {

        InputStream inputStream;
        JSONObject jObj;
        String json;
        ProgressDialog progressDialog;
        Context cont;
        String url;
        /**
         * The token is read once, when the task is constructed.
         */
        String userToken = StartActivity.userToken;
        int status;
        String pinCode;

        public ValidatePinCode(Context cont, String pinCode) {
            this.pinCode = pinCode;
            this.cont = cont;
        }

        @Override
        protected void onPreExecute() {
            try {
                progressDialog = new ProgressDialog(cont);
                // The dialog blocks input until onPostExecute dismisses it.
                progressDialog.setCancelable(false);
                progressDialog.setMessage(getString(R.string.validating_pincode));
                progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                progressDialog.show();
                // The url is built here on the main thread and read later by doInBackground.
                url = UtilityAndCommon.getBaseUrl() + cont.getString(R.string.validate_global_pin_code);
            } catch (Exception e) {
            }

        }

        @Override
        protected JSONObject doInBackground(Void... arg0) {


            try {
                List<NameValuePair> params = new ArrayList<NameValuePair>();
                params.add(new BasicNameValuePair("username", MainActivity.userName));
                params.add(new BasicNameValuePair("ut", userToken));
                params.add(new BasicNameValuePair("source", "mobile"));
                params.add(new BasicNameValuePair("id", "PinCodeByCountry_t"));
                // Reads the activity's mCountryId when the background work runs, not when the task
                // was created.
                params.add(new BasicNameValuePair("CountryID", String.valueOf(mCountryId)));
                params.add(new BasicNameValuePair("Pincode", pinCode));


                jObj = UtilityAndCommon.postData(url, params);


            } catch (Exception e) {
                e.printStackTrace();
                Log.e(" Error", "Error  " + e.toString());
            }
            Log.i("Lookupcallback>> ", "" + jObj);
            return jObj;
        }

        @Override
        protected void onPostExecute(JSONObject result) {

            try {
                if (progressDialog != null && progressDialog.isShowing())
                    progressDialog.dismiss();
            } catch (Exception e) {
                Log.e("Exception in Dialog", e.getMessage(), e);
            }
            // The status code is a shared static. Clearing it here keeps a later request from
            // reacting to this one's error.
            if (CommonConstants.HTTP_RESPONSE_STATUS_CODE != null && (CommonConstants.HTTP_RESPONSE_STATUS_CODE >= 500 || CommonConstants.RESPONSE_STATUS_CODES.contains(CommonConstants.HTTP_RESPONSE_STATUS_CODE))) {
                CommonConstants.HTTP_RESPONSE_STATUS_CODE = null;
                SnackBarFactory.createSnackBar(cont, relativeLayout, stringSomethingWentWrong);

            } else {
                try {

                    // Status 1 fills the address fields, status 8 hands off to sessionTimeOut, and
                    // any other status clears the fields and shows the invalid-pin alert.
                    switch (UtilityAndCommon.getStatusOfJsonObject(result)) {

                        case 1:

                            JSONArray jArray = UtilityAndCommon.getResultsOfJsonObject(result);
                            if (jArray != null && jArray.length() > 0) {
                                pincodeDetail = jArray.getJSONObject(0);

                                COUNTRY_ID = pincodeDetail.getString("CountryId");
                                // JSONObject.get throws JSONException on a missing key rather than
                                // returning null, so a reply lacking any of these fields ends in
                                // the outer catch and its toast, with isPinCodeVerified left as it
                                // was.
                                if (pincodeDetail.get("CountryName") != null)
                                    countryLabel.setVisibility(View.GONE);
                                countryTxt.setText(pincodeDetail.getString("CountryName"));

                                if (pincodeDetail.get("StateName") != null)
                                    stateTxt.setText(pincodeDetail.getString("StateName"));

                                if (pincodeDetail.get("CityName") != null)
                                    cityTxt.setText(pincodeDetail.getString("CityName"));

                                if (pincodeDetail.get("PinCode") != null)
                                    mDubaiPinCode = pincodeDetail.get("PinCode").toString().trim();
                                isPinCodeVerified = true;
                                // Stores the pin field text as it reads when the reply arrives,
                                // not the pinCode sent with the request.
                                validatedPinCode = pinTxt.getText().toString();
                            } else {
                                UtilityAndCommon.showAlert(cont, getString(R.string.pin_code_entered_not_verified));
                                pinTxt.setText("");
                                pinTxt.requestFocus();
                                cityTxt.setText("");
                                stateTxt.setText("");
                                countryTxt.setText("");
                            }
                            break;
                        case 8:
                            try {
                                String s = "";
                                // An empty results array prints as "[]", for which the substring
                                // below throws; the catch then skips sessionTimeOut entirely.
                                if (UtilityAndCommon.getResultsOfJsonObject(result) != null) {
                                    s = UtilityAndCommon.getResultsOfJsonObject(result).toString();
                                    // strip the surrounding [" and "] of the results array
                                    s = s.substring(2, s.length() - 2);
                                }

                                sessionTimeOut(cont, s);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        default:
                            String errorMsg = UtilityAndCommon.getJsonObjDescription(result);
                            if (errorMsg == null || errorMsg.trim().equalsIgnoreCase(""))
                                errorMsg = getString(R.string.please_try_again_later);

                            cityTxt.setText("");
                            stateTxt.setText("");
                            countryTxt.setText("");
                            // Cleared so a pin from an earlier successful lookup is not kept after
                            // a failed one.
                            mDubaiPinCode = "";

                            AlertDialog.Builder alertDialog = new AlertDialog.Builder(cont);
                            alertDialog.setMessage(stringInvalidPinErr);

                            alertDialog.setNeutralButton(R.string.ok,
                                    new DialogInterface.OnClickListener() {

                                        public void onClick(DialogInterface dialog, int which) {

                                        }
                                    });

                            AlertDialog alert = alertDialog.create();
                            alert.show();
                            pinTxt.requestFocus();
                            break;

                    }
                } catch (Exception se) {
                    StringWriter errors = new StringWriter();
                    se.printStackTrace(new PrintWriter(errors, true));
                    Toast.makeText(cont, R.string.error_occurred_validating_distributor, Toast.LENGTH_LONG).show();
                }
            }
        }
    }


    /**
     * Fetches candidate downline distributor IDs for a country and rebuilds the spinner from them.
     */
    public class AddDownLineDistID extends AsyncTask<Void, Void, JSONObject> {
        ArrayList<String> distIdsTemp = new ArrayList<String>();

        ProgressDialog progressDialog;
        Context cont;
        /**
         * This mCountryId hides the activity field, so the lookup uses the value passed to the
         * constructor.
         */
        int position, mCountryId;

        public AddDownLineDistID(Context cont, int mCountryId) {
            this.cont = cont;
            this.mCountryId = mCountryId;
        }

        @Override
        protected void onPreExecute() {
            try {
                progressBar.setVisibility(View.VISIBLE);
            } catch (Exception e) {
            }
        }

        @Override
        protected JSONObject doInBackground(Void... arg0) {
            JSONObject jObjDistId = null;
            try {
                String url = "https://mpos.example/" + CommonConstants.DISTRIBUTOR_RANDOM_URL_ID;
                JSONParser jParser = new JSONParser();
                jObjDistId = jParser.getJSONFromUrl(url, 17, mCountryId);
            } catch (Exception e) {
                e.printStackTrace();
                StringWriter errors = new StringWriter();
                e.printStackTrace(new PrintWriter(errors, true));
                Toast.makeText(cont, getString(R.string.error_in_getting_distributor_id) +
                        errors.toString(), Toast.LENGTH_LONG).show();
            }


            if (CommonConstants.HTTP_RESPONSE_STATUS_CODE != null && (CommonConstants.HTTP_RESPONSE_STATUS_CODE >= 500 || CommonConstants.RESPONSE_STATUS_CODES.contains(CommonConstants.HTTP_RESPONSE_STATUS_CODE)))
                CommonConstants.HTTP_RESPONSE_STATUS_CODE = null;
            Log.i("GenerateRandID>> ", "" + jObjDistId);
            return jObjDistId;
        }

        @Override
        protected void onPostExecute(JSONObject jObjDistId) {

            // The prompt is always entry 0 and "choose your own" always the last entry, even when
            // the request fails, so the spinner holds at least two items. With 3 fetched IDs it
            // holds 5, and "choose your own" is index 4.
            distIdsTemp.add(getString(R.string.select_one_downline_id));

            try {
                JSONArray jArray = new JSONArray();
                if (CommonConstants.HTTP_RESPONSE_STATUS_CODE != null && (CommonConstants.HTTP_RESPONSE_STATUS_CODE >= 500 || CommonConstants.RESPONSE_STATUS_CODES.contains(CommonConstants.HTTP_RESPONSE_STATUS_CODE))) {
                    CommonConstants.HTTP_RESPONSE_STATUS_CODE = null;
                    SnackBarFactory.createSnackBar(cont, relativeLayout, stringSomethingWentWrong);

                } else
                    switch (UtilityAndCommon.getStatusOfJsonObject(jObjDistId)) {

                        case 1:

                            jArray = UtilityAndCommon.getResultsOfJsonObject(jObjDistId);
                            for (int i = 0; i < jArray.length(); i++) {
                                try {
                                    distIdsTemp.add(jArray.getJSONObject(i).getString("DistributorId"));
                                } catch (JSONException e) {
                                    StringWriter errors = new StringWriter();
                                    e.printStackTrace(new PrintWriter(errors, true));
                                    Toast.makeText(RegisterDistributorActivity.this, getString(R.string.error_occurred_extracting_from_results) + errors.toString(), Toast.LENGTH_SHORT).show();
                                }
                            }
                            break;
                        case 8:
                            try {
                                String s = "";
                                if (UtilityAndCommon.getResultsOfJsonObject(jObjDistId) != null) {
                                    s = UtilityAndCommon.getResultsOfJsonObject(jObjDistId).toString();
                                    // strip the surrounding [" and "] of the results array
                                    s = s.substring(2, s.length() - 2);
                                }

                                sessionTimeOut(cont, s);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        default:
                            Log.e("RegisterDistributorActivity", getString(R.string.lookupNAlert) + " " + UtilityAndCommon.getJsonObjDescription(jObjDistId));
                            break;
                    }
            } catch (Exception se) {
                StringWriter errors = new StringWriter();
                se.printStackTrace(new PrintWriter(errors, true));
                Toast.makeText(cont, getString(R.string.error_converting_json_response) +
                        errors.toString(), Toast.LENGTH_SHORT).show();
            }
            try {

                if (progressBar != null && progressBar.isShown())
                    progressBar.setVisibility(View.GONE);


            } catch (Exception e) {
                Log.e("Exception in Dialog", e.getMessage(), e);
            }

            try {
                distIdsTemp.add(stringChooseYourOwn);
                // The field now refers to the same list the adapter shows, not a copy.
                distributorIDSList = distIdsTemp;
                ArrayAdapter<String> adapterSpUserType = new ArrayAdapter<String>(RegisterDistributorActivity.this, android.R.layout.simple_spinner_item, distIdsTemp);
                adapterSpUserType.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                distIDsDwnLine.setAdapter(adapterSpUserType);

                if (progressBar != null && progressBar.isShown())
                    progressBar.setVisibility(View.GONE);
            } catch (Exception e) {
                Log.e("Exception in Dialog", e.getMessage(), e);
            }
        }
    }

}
