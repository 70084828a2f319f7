/*
 * Lets a distributor change their password. The activity builds a white custom action bar and
 * tints the inputs. On the button click it checks connectivity, validates the four fields in
 * order, then hands the values to the inner SaveChangePassword task. The task shows a spinner,
 * probes the API URL with isConnectedToServer, posts the form fields, reads the body and keeps the
 * HTTP status in its status field. onPostExecute then uses that status and the parsed JSON on the
 * main thread to pick a toast or a modal dialog whose OK button restarts at MainActivity.
 */
package com.mirafen.app.vestigepos.pos;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.NetworkOnMainThreadException;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.mirafen.app.vestigepos.pos.utils.ConnectionDetector;
import com.mirafen.app.vestigepos.pos.views.SnackBarFactory;
import com.google.android.material.textfield.TextInputLayout;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.ConnectionClosedException;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class ChangePassword extends AppCompatActivity implements Constants {
    @BindView(R.id.distid)
    EditText distid;
    @BindView(R.id.oldpassword)
    EditText oldpwd;
    @BindView(R.id.newpassword)
    EditText newpwd;
    @BindView(R.id.renewpassword)
    EditText renewpassword;
    @BindView(R.id.input_layout_distid)
    TextInputLayout textInputLayoutdistId;
    @BindView(R.id.input_layout_oldpassword)
    TextInputLayout textInputLayoutOldpassword;
    @BindView(R.id.input_layout_newpassword)
    TextInputLayout textInputLayoutNewpassword;
    @BindView(R.id.input_layout_renewpassword)
    TextInputLayout textInputLayoutRenewpassword;
    @BindView(R.id.changepwdbtn)
    Button changepwdBtn;
    /**
     * Static copies of the last submitted form values, written just before the save task starts;
     * the task itself works from its own constructor copies.
     */
    public static String distributorid;
    public static String oldpassword;
    public static String newpassword;
    @BindView(R.id.linear_root)
    LinearLayout linearLayout;
    ActionBar actionBar;
    @BindString(R.string.no_internet_message)
    String stringNoInternet;
    @BindString(R.string.something_went_wrong)
    String stringSomethingWentWrong;

    /**
     * Opens a connection to url and reports whether the server answered. Any thrown exception
     * means false, except FileNotFoundException, which still means the host was reached, so true
     * is returned. It does network I/O, so it must run off the main thread; on the main thread
     * Android throws NetworkOnMainThreadException and the result is false.
     */
    public static boolean isConnectedToServer(String url) {
        try {
            URL myUrl = new URL(url);
            URLConnection connection = myUrl.openConnection();
            connection.connect();
            // Only HTTP connections have disconnect(); other URLConnection kinds are left as they
            // are.
            if (connection instanceof HttpURLConnection) {
                ((HttpURLConnection) connection).disconnect();
            }
            return true;
        } catch (ConnectException e) {
            e.printStackTrace();
            Log.i("ConnectException->> ", "REsp: " + e);
            return false;
        } catch (ConnectionClosedException e) {
            e.printStackTrace();
            Log.i("ConnectionClosed->> ", "REsp: " + e);
            return false;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            Log.i("FileNotFound->> ", "REsp: " + e);
            return true;
        } catch (SocketException e) {
            e.printStackTrace();
            Log.i("SocketException->> ", "REsp: " + e);
            return false;
        } catch (SocketTimeoutException e) {
            e.printStackTrace();
            Log.i("SocketTimeout->> ", "REsp: " + e);
            return false;
        } catch (NetworkOnMainThreadException e) {
            e.printStackTrace();
            Log.i("NetworkOnMain->> ", "REsp: " + e);
            return false;
        } catch (IOException e) {
            e.printStackTrace();
            Log.i("IOException->> ", "REsp: " + e);
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            Log.i("Exception ->> ", "REsp: " + e);
            return false;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_changepassword);

        // Fills every @BindView and @BindString field through the generated
        // ChangePassword_ViewBinding; linearLayout and stringNoInternet are used just below, so
        // this must come first.
        ButterKnife.bind(this);
        // With no network at start a message is shown, and setup still runs so the button works
        // once the network returns.
        if (!ConnectionDetector.isNetworkAvailable(this)) {
            SnackBarFactory.createSnackBar(this, linearLayout, stringNoInternet);
        }

        ButterKnife.bind(this);
        actionBar = getSupportActionBar();
        // getSupportActionBar() returns null when the theme has no action bar, so this line needs
        // the activity theme to provide one.
        actionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(android.R.color.white)));

        LayoutInflater mInflater = LayoutInflater.from(this);
        View mCustomView = mInflater.inflate(R.layout.customwhite_actionbar, null);
        TextView toolbarTitletextfield = (TextView) mCustomView.findViewById(R.id.categoryMenuTitle);
        toolbarTitletextfield.setText(getString(R.string.change_password));
        actionBar.setCustomView(mCustomView);
        actionBar.setDisplayShowCustomEnabled(true);
        final ImageView vestigeTitleLogo = (ImageView) mCustomView.findViewById(R.id.vestigeTitleLogo);
        vestigeTitleLogo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the logo opens ForgotPassword. Because the start goes through the
                // application context, FLAG_ACTIVITY_NEW_TASK is needed; CLEAR_TASK also removes
                // this screen and everything under it from the back stack.
                Intent intent = new Intent(ChangePassword.this, ForgotPassword.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                getApplicationContext().startActivity(intent);
            }
        });


        // Tints each input's underline background with the primary color.
        distid.getBackground().setColorFilter(getResources().getColor(R.color.ColorPrimary), PorterDuff.Mode.SRC_IN);
        newpwd.getBackground().setColorFilter(getResources().getColor(R.color.ColorPrimary), PorterDuff.Mode.SRC_IN);
        renewpassword.getBackground().setColorFilter(getResources().getColor(R.color.ColorPrimary), PorterDuff.Mode.SRC_IN);
        oldpwd.getBackground().setColorFilter(getResources().getColor(R.color.ColorPrimary), PorterDuff.Mode.SRC_IN);

        changepwdBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AnalyticsHelper.sendEvent("changePass_changePass_btn", ChangePassword.this);
                // Checks the device link at click time rather than relying on the check in
                // onCreate. Without a connection, a dialog offers the system Settings screen and
                // nothing is sent.
                if (!isNetworkAvailable()) {
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ChangePassword.this);

                    alertDialogBuilder.setMessage("Looks like there is no Internet Connection Available");
                    alertDialogBuilder.setNeutralButton("Open Settings", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface arg0, int arg1) {
                            Intent intent = new Intent(Settings.ACTION_SETTINGS);
                            startActivity(intent);
                        }
                    });


                    AlertDialog alert11 = alertDialogBuilder.create();
                    alert11.show(); //show dialog
                } else {

                    // Each field is checked in turn. The first failure sets an error on its
                    // TextInputLayout and returns, so later fields keep their old error state
                    // until the earlier ones pass.
                    if (TextUtils.isEmpty(distid.getText().toString()) && distid.getText().toString().length() != 8) {
                        textInputLayoutdistId.setError(getString(R.string.dist_id_cant_be_empty));
                        return;
                    } else {
                        textInputLayoutdistId.setErrorEnabled(false);
                    }

                    if (TextUtils.isEmpty(oldpwd.getText().toString())) {
                        textInputLayoutOldpassword.setError(getString(R.string.old_password_cant_be_empty));
                        return;
                    } else {
                        textInputLayoutOldpassword.setErrorEnabled(false);
                    }
                    if (TextUtils.isEmpty(newpwd.getText().toString())) {
                        textInputLayoutNewpassword.setError(getString(R.string.new_password_cant_be_empty));
                        return;
                    } else if (newpwd.getText().toString().length() < 8) {
                        textInputLayoutNewpassword.setError(getString(R.string.new_password_should_be_8_digit));
                        return;
                    } else {
                        textInputLayoutNewpassword.setErrorEnabled(false);
                    }
                    // The confirmation must equal the new password exactly, case included, so an
                    // empty confirmation fails against any non-empty new password.
                    if ((renewpassword.getText().toString().equals(newpwd.getText().toString())) == false) {
                        textInputLayoutRenewpassword.setError(getString(R.string.it_should_match_same_as_new_password));
                        return;
                    } else {
                        textInputLayoutRenewpassword.setErrorEnabled(false);
                    }

                    distributorid = distid.getText().toString();
                    oldpassword = oldpwd.getText().toString();
                    newpassword = newpwd.getText().toString();

                    // THREAD_POOL_EXECUTOR runs the task on AsyncTask's parallel pool instead of
                    // the default serial executor, so it does not queue behind other tasks. Each
                    // click that passes validation starts a new task.
                    new SaveChangePassword(distributorid, oldpassword, newpassword, ChangePassword.this).executeOnExecutor(SaveChangePassword.THREAD_POOL_EXECUTOR);
                }
            }
        });




    }

    /**
     * True only when an active network exists and reports connected; a null active network, as in
     * airplane mode, gives false.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Posts the change request in the background and reports the result on the main thread. status
     * stays null until a response arrives, and onPostExecute treats null as a generic failure.
     */
    public class SaveChangePassword extends AsyncTask<Void, Void, JSONObject> {

        String resultMessage;
        InputStream inputStream = null;
        JSONObject jObj = null;
        String json = null;
        public String distributorID;
        /**
         * HTTP status as mapped by doInBackground: 200 or 302 as received, 404 for other codes
         * below 500 not in CommonConstants.RESPONSE_STATUS_CODES, otherwise the real code; null if
         * no response.
         */
        Integer status;
        public String oldpwd1;
        public String newpwd1;
        Context cont;

        ProgressDialog progressDialog;

        public SaveChangePassword(String distributorID, String oldpwd, String newpwd,
                                  Context cont) {
            this.distributorID = distributorID;
            this.oldpwd1 = oldpwd;
            this.newpwd1 = newpwd;
            this.cont = cont;
        }

        @Override
        protected void onPreExecute() {
            // Failures while showing the spinner are swallowed so the request still runs;
            // onPostExecute checks progressDialog for null before dismissing.
            try {
                super.onPreExecute();
                progressDialog = new ProgressDialog(ChangePassword.this);
                progressDialog.setMessage(getString(R.string.saving_password_please_wait));
                progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                progressDialog.show();
            } catch (Exception ex) {

            }
        }

        @Override
        protected void onPostExecute(JSONObject JsonObject) {
            try {
                try {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                } catch (Exception e) {
                    Log.e("Exception in Dialog", e.getMessage(), e);
                }

                if (status == null) {
                    Toast.makeText(cont, stringSomethingWentWrong, Toast.LENGTH_SHORT).show();
                    return;
                }

                if ((status == 302)
                        || (status == 200)) {
                    // A JSON status of 1 means success, and the message shown is the status string
                    // of the first entry in the results array. Either dialog is non-cancelable, so
                    // only OK dismisses it, and OK restarts at MainActivity with a cleared task.
                    if (UtilityAndCommon.getStatusOfJsonObject(JsonObject) == 1) {
                        resultMessage = UtilityAndCommon.getResultsOfJsonObject(JsonObject).getJSONObject(0).getString("status");


                        if (resultMessage != null) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(cont);
                            builder.setMessage(resultMessage);
                            builder.setCancelable(false);
                            builder.setNegativeButton(
                                    getString(R.string.ok),
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            Intent intent = new Intent(SaveChangePassword.this.cont, MainActivity.class);
                                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                            getApplicationContext().startActivity(intent);
                                        }
                                    });
                            AlertDialog alert = builder.create();
                            alert.setCancelable(false);
                            alert.setCanceledOnTouchOutside(false);
                            alert.show();
                        } else {
                            AlertDialog.Builder builder = new AlertDialog.Builder(cont);
                            builder.setMessage(getString(R.string.empty_response_from_backend_api));
                            builder.setCancelable(false);
                            builder.setNegativeButton(
                                    getString(R.string.ok),
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            Intent intent = new Intent(SaveChangePassword.this.cont, MainActivity.class);
                                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                            getApplicationContext().startActivity(intent);
                                        }
                                    });
                            AlertDialog alert = builder.create();
                            alert.setCancelable(false);
                            alert.setCanceledOnTouchOutside(false);
                            alert.show();

                        }

                    } else {
                        Toast.makeText(cont, getString(R.string.error_in_backend_server),
                                Toast.LENGTH_SHORT).show();
                    }
                    // oldpwd and newpwd here are the activity's EditText fields, not the task's
                    // oldpwd1 and newpwd1 strings.
                    oldpwd.clearFocus();
                    newpwd.clearFocus();

                } else {
                    // Mirrors the mapping in doInBackground, choosing between a response-info
                    // message and a backend-error message.
                    if ((status < 500)
                            && !(CommonConstants.RESPONSE_STATUS_CODES.contains(status))) {
                        Toast.makeText(cont, getString(R.string.error_in_response_info),
                                Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(cont, getString(R.string.error_from_backend_server),
                                Toast.LENGTH_SHORT).show();
                    }
                }
            } catch (Throwable e1) {
                // Any Throwable from the branches above is only printed; the spinner was dismissed
                // first, so the screen stays usable.
                e1.printStackTrace();
            }

            return;
        }

        @Override
        protected JSONObject doInBackground(Void... params) {

            Log.i("Info:-------", "save part now===============");
            try {
                jObj = null;
                json = null;
                // The API URL is probed first; when it is unreachable nothing is posted and status
                // stays null.
                if (isConnectedToServer("https://pos.shop.example/MobilePOSAPI/")) {
                    HttpClient httpClient = new DefaultHttpClient();
                    HttpPost httppost = new HttpPost("https://pos.shop.example/MobilePOSAPI/");

                    // Create url encoded entity to sent in post data
                    List<NameValuePair> nameValuePairs = new ArrayList<  NameValuePair>();
                    // All fields are sent form-encoded in UTF-8, adding the user name from
                    // MainActivity and the token from StartActivity to the entered id and
                    // passwords.
                    nameValuePairs.add(new BasicNameValuePair("id", "ChangeDistributorPass_t"));
                    nameValuePairs.add(new BasicNameValuePair("distributorId", distributorID));
                    nameValuePairs.add(new BasicNameValuePair("oldPassword", oldpwd1));
                    nameValuePairs.add(new BasicNameValuePair("newPassword", newpwd1));
                    nameValuePairs.add(new BasicNameValuePair("username", MainActivity.userName));
                    nameValuePairs.add(new BasicNameValuePair("ut", StartActivity.userToken));
                    nameValuePairs.add(new BasicNameValuePair("source", "mobile"));
                    httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));
                    try {
                        HttpResponse httpResponse = httpClient.execute(httppost);
                        Integer statusCode = httpResponse.getStatusLine().getStatusCode();
                        // Only 200 and 302 responses open the body stream; for other codes just
                        // status is set.
                        if ((httpResponse.getStatusLine().getStatusCode() == 302)
                                || (httpResponse.getStatusLine().getStatusCode() == 200)) {
                            status = httpResponse.getStatusLine().getStatusCode();
                            HttpEntity httpEntity = httpResponse.getEntity();
                            inputStream = httpEntity.getContent();
                        } else if ((httpResponse.getStatusLine().getStatusCode() < 500)
                                && !(CommonConstants.RESPONSE_STATUS_CODES.contains(statusCode))) {
                            status = 404;
                        } else {
                            status = httpResponse.getStatusLine().getStatusCode();
                        }

                        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
                        StringBuffer stringBuffer = new StringBuffer();
                        String line = null;
                        // Each line is rejoined with a trailing newline, so a one-line body
                        // "{...}" becomes "{...}\n".
                        while ((line = reader.readLine()) != null) {
                            stringBuffer.append(line + "\n");
                        }

                        inputStream.close();
                        json = stringBuffer.toString();
                        if (json.equals("")) {
                            Log.i(getClass().getSimpleName(), json + "NOTHING HERE");
                        }

                        if ((status == 200)
                                || (status == 302)) {
                            // Keeps only the text from the first '{' to the last '}' inclusive, so
                            // surrounding text is dropped: "ok {"a":1}\n" parses as {"a":1}.
                            // Without any brace, indexOf gives -1 and substring throws, which
                            // lands in the catch below and leaves jObj null.
                            jObj = new JSONObject(json.substring(json.indexOf("{"), json.lastIndexOf("}") + 1));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.e("Buffer Error", "Error converting result " + e.toString());
                    } finally {
                        if (inputStream != null) {
                            try {
                                inputStream.close();
                            } catch (IOException ignored) {
                            }
                        }
                        httpClient.getConnectionManager().shutdown();
                    }
                    Log.d("Info:-------", "hangonnnnnnnnnnnnnn \n" + json);
                } else {
                    // Clears the shared status code; status here stays null, so onPostExecute
                    // shows the generic error toast.
                    CommonConstants.HTTP_RESPONSE_STATUS_CODE = null;
                    SnackBarFactory.createSnackBar(ChangePassword.this, linearLayout, stringSomethingWentWrong);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Null on any failure; onPostExecute relies on status rather than this value to choose
            // its branch.
            return jObj;
        }

    }

}
