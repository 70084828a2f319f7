/*
 * Lets a distributor upload a DAF file plus a signature image, either for their own ID or for a
 * downline distributor's ID. The radio group switches between the two modes. In downline mode,
 * typing an eight-character ID or tapping validate starts KYCValidateDistID, which posts a lookup,
 * then a DAF check, and fills in the downline name. Each picked file goes through onActivityResult
 * and uploadMedia, and isFirstImage decides whether it becomes the document part or the signature
 * part. The upload button needs both parts and a session token before it hands everything to
 * DataManager.uploadDaf. Server failure codes reach onPostExecute through the static
 * CommonConstants.HTTP_RESPONSE_STATUS_CODE.
 */
package com.mirafen.app.vestigepos.pos;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.NetworkOnMainThreadException;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mirafen.app.vestigepos.pos.model.DataManager;
import com.mirafen.app.vestigepos.pos.model.ProgressDialogHelper;
import com.mirafen.app.vestigepos.pos.utils.ConnectionDetector;
import com.mirafen.app.vestigepos.pos.utils.FileUtilsNew;
import com.mirafen.app.vestigepos.pos.utils.PermissionHelper;
import com.mirafen.app.vestigepos.pos.utils.Util;
import com.mirafen.app.vestigepos.pos.views.SnackBarFactory;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DafUploadActivity extends AppCompatActivity implements Constants {

    /**
     * Annotated views and strings are filled by ButterKnife.bind in onCreate, so none of them can
     * be used before that call.
     */
    @BindView(R.id.categoryMenuTitle)
    TextView textTitle;

    @BindString(R.string.daf)
    String mDAFTitle;

    @BindView(R.id.linear_validate_pin)
    LinearLayout linearValidatePin;
    @BindView(R.id.edit_distributor_name)
    EditText editDistributorName;
    @BindView(R.id.edit_down_line_dist_name)
    EditText editDownlineDistName;
    /**
     * Despite its id, this field shows the logged distributor ID; the downline ID field is a
     * separate view looked up by hand in onCreate.
     */
    @BindView(R.id.edit_file_name)
    EditText editDistributorId;
    @BindView(R.id.image_banner)
    ImageView imageBanner;
    @BindView(R.id.view_upload_image_title)
    LinearLayout linearLayoutUploadImage;
    @BindView(R.id.relative_container)
    RelativeLayout relativeLayout;

    @BindView(R.id.image_sign_banner)
    ImageView imageSignBanner;
    @BindView(R.id.view_upload_sign_image_title)
    LinearLayout linearLayoutUploadSign;

    @BindView(R.id.button_validate)
    Button buttonValidate;
    @BindView(R.id.relative_dist_name)
    RelativeLayout relativeDownline;

    @BindString(R.string.enter_downline_id)
    String stringDownlineId;

    @BindString(R.string.upload_signed_err_msg)
    String stringSignedErr;

    @BindString(R.string.upload_daf_err_msg)
    String stringUploadDafFileErr;

    @BindString(R.string.upload_daf_msg)
    String stringDafUpload;

    @BindString(R.string.upload_daf_err)
    String stringDafUploadErr;

    @BindString(R.string.something_went_wrong)
    String stringSomethingWentWrong;

    @BindView(R.id.radioGroup)
    RadioGroup radioGroup;

    /**
     * Set by uploadMedia for the most recent pick and then read by setBannerImage or setSignImage,
     * so those two must run after uploadMedia has filled mFile and mRequestFile.
     */
    private RequestBody mRequestFile;
    private File mFile;
    private Uri mSelectedImageUri;


    /**
     * Requested together under request code 300 by getPermission on API 23 and above.
     */
    private final String permissions[] = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA,
    };

    /**
     * Built in a field initializer with the activity as its argument, before onCreate runs.
     */
    private PermissionHelper permission = new PermissionHelper(this);

    /**
     * Not annotated, so it stays null until onCreate assigns it; the watcher and the task both
     * rely on that assignment.
     */
    EditText editDistributorDownlineId;
    /**
     * Overwritten on each successful pick and used as the source path when an image is resized and
     * compressed.
     */
    private String mSelectedFilePath = "";
    private String mSelectedSignPath = "";

    /**
     * These stay null until a pick succeeds for that slot; buttonUpload refuses to send while
     * either is null.
     */
    private MultipartBody.Part mFilePart = null;
    private MultipartBody.Part mSignPart = null;
    RadioButton typeRadioButton;

    /**
     * True when the checked radio label is anything other than the two self labels; it picks which
     * ID goes out as the distributor in uploadNewDaf.
     */
    private boolean isOther = false;

    private Bitmap mBitmap;

    /**
     * True routes the next picked file to the signature slot, false to the document slot; it is
     * set just before the picker opens.
     */
    private boolean isFirstImage = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daf_upload);
        ButterKnife.bind(this);
        textTitle.setText(mDAFTitle);

        // Must be assigned before the early offline return below is reached, so later click
        // handlers can still read it.
        editDistributorDownlineId = findViewById(R.id.edit_distributor_id);

        // When offline, onCreate stops here, so the ID fields are not prefilled and neither the
        // radio listener nor the text watcher is attached.
        if (!ConnectionDetector.isNetworkAvailable(this)) {
            ConnectionDetector.createSnackBar(this);
            return;
        }

        editDistributorId.setText(StartActivity.LOGGED_DISTRIBUTOR_ID);
        editDistributorName.setText(StartActivity.LOGGED_DISTRIBUTOR_NAME);

        // Starts with the downline views hidden, matching the default isOther value of false.
        showDistName(false);

        getPermission();

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The button's text is compared against the two literal self labels; any other
                // checked label, for example a downline option, sets isOther and shows the
                // downline views.
                RadioButton radioButton = group.findViewById(checkedId);
                if (radioButton != null) {
                    String typeText = radioButton.getText().toString().trim();
                    if (typeText.equalsIgnoreCase("Self") || typeText.equalsIgnoreCase("نفسه")) {
                        isOther = false;
                        showDistName(false);
                    } else {
                        isOther = true;
                        showDistName(true);
                    }
                }
            }
        });

        editDistributorDownlineId.addTextChangedListener(validDistWatcher);
    }


    /**
     * Starts a validation automatically once the downline ID reaches a fixed length, so the user
     * does not have to tap validate.
     */
    TextWatcher validDistWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Fires only when the text length is exactly 8: typing the eighth character triggers
            // it, but pasting nine characters does not. Deleting a character and retyping it
            // starts another task.
            if (s.toString().length() == 8) {
                if (!ConnectionDetector.isNetworkAvailable(DafUploadActivity.this)) {
                    ConnectionDetector.createSnackBar(DafUploadActivity.this);
                    return;
                }
                if (!TextUtils.isEmpty(s.toString())) {
                    new KYCValidateDistID(DafUploadActivity.this, editDistributorDownlineId.getText().toString().trim(), StartActivity.LOGGED_DISTRIBUTOR_ID).executeOnExecutor(KYCValidateDistID.THREAD_POOL_EXECUTOR);
                } else {
                    Toast.makeText(DafUploadActivity.this, stringDownlineId, Toast.LENGTH_SHORT).show();
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * On API levels below 23 nothing is requested here, since those permissions are granted at
     * install time.
     */
    private void getPermission() {
        if (Build.VERSION.SDK_INT >= 23) {
            boolean isLoggedOn = permission.checkPermission(permissions);
            if (!isLoggedOn) {
                requestPermissions(permissions, 300);
            }
        }
    }

    @OnClick(R.id.view_upload_image_title)
    void changeFileTapped() {
        // False routes the result of the picker to the document slot.
        isFirstImage = false;
        Util.selectDocs(this);
    }

    @OnClick(R.id.view_upload_sign_image_title)
    void uploadSignTapped() {
        // True routes the result of the picker to the signature slot.
        isFirstImage = true;
        Util.selectDocs(this);
    }

    /**
     * Same validation as the text watcher, but with no length rule: any non-empty, trimmed ID is
     * sent.
     */
    @OnClick(R.id.button_validate)
    void buttonValidateDownline() {
        if (!ConnectionDetector.isNetworkAvailable(this)) {
            ConnectionDetector.createSnackBar(this);
            return;
        }
        if (!TextUtils.isEmpty(editDistributorDownlineId.getText().toString().trim())) {
            new KYCValidateDistID(DafUploadActivity.this, editDistributorDownlineId.getText().toString().trim(), StartActivity.LOGGED_DISTRIBUTOR_ID).executeOnExecutor(KYCValidateDistID.THREAD_POOL_EXECUTOR);
        } else {
            Toast.makeText(DafUploadActivity.this, stringDownlineId, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The checks run in order: network, then a downline ID when in other mode, then the document
     * part, then the signature part, then the session token. Only the first failing check shows a
     * message. The downline ID only has to be non-empty here; it need not have passed validation.
     */
    @OnClick(R.id.button_upload)
    void buttonUpload() {
        if (!ConnectionDetector.isNetworkAvailable(DafUploadActivity.this)) {
            ConnectionDetector.createSnackBar(DafUploadActivity.this);
            return;
        }
        if (isOther) {
            if (TextUtils.isEmpty(editDistributorDownlineId.getText().toString().trim())) {
                Toast.makeText(DafUploadActivity.this, stringDownlineId, Toast.LENGTH_SHORT).show();
                return;
            }
        }

        if (mFilePart == null) {
            Toast.makeText(DafUploadActivity.this, stringUploadDafFileErr, Toast.LENGTH_SHORT).show();
        } else if (mSignPart == null) {
            Toast.makeText(DafUploadActivity.this, stringSignedErr, Toast.LENGTH_SHORT).show();
        } else {
            // An empty StartActivity.userToken stops the upload, because it is sent as the ut
            // field.
            if (TextUtils.isEmpty(StartActivity.userToken)) {
                Toast.makeText(DafUploadActivity.this, "Your login session is expired. Please login and try again.", Toast.LENGTH_SHORT).show();
            } else {
                uploadNewDaf();
            }
        }
    }


    /**
     * Sends the multipart upload, with a progress dialog shown until a callback or an exception
     * ends it.
     */
    private void uploadNewDaf() {
        try {
            if (!ConnectionDetector.isNetworkAvailable(this)) {
                ConnectionDetector.createSnackBar(this);
                return;
            }

            ProgressDialogHelper.start(this, stringDafUpload);

            // Every text field is wrapped as its own multipart/form-data body so that DataManager
            // can send it next to the two file parts.
            RequestBody action = RequestBody.create(MediaType.parse("multipart/form-data"), "UploadDaf_t");
            RequestBody distributorId = null;
            // In other mode the trimmed downline ID is sent as the distributor, for example the
            // eight-character value typed in that field; otherwise the logged distributor ID is
            // sent.
            if (isOther) {
                distributorId = RequestBody.create(MediaType.parse("multipart/form-data"), editDistributorDownlineId.getText().toString().trim());
            } else {
                distributorId = RequestBody.create(MediaType.parse("multipart/form-data"), StartActivity.LOGGED_DISTRIBUTOR_ID);
            }

            RequestBody source = RequestBody.create(MediaType.parse("multipart/form-data"), "mobile");
            RequestBody ut = RequestBody.create(MediaType.parse("multipart/form-data"), StartActivity.userToken);
            // The username is always the logged distributor ID, even when uploading for a
            // downline.
            RequestBody username = RequestBody.create(MediaType.parse("multipart/form-data"), StartActivity.LOGGED_DISTRIBUTOR_ID);

            DataManager.getInstance().uploadDaf(action, distributorId, mFilePart, mSignPart, source, ut, username, new DataManager.DataManagerListener() {
                // Any success closes the screen. A non-empty server message is shown as is; an
                // empty one falls back to the generic upload error text.
                @Override
                public void onSuccess(Object object) {
                    ProgressDialogHelper.stop();
                    String msg = (String) object;
                    if (!TextUtils.isEmpty(msg)) {
                        Toast.makeText(DafUploadActivity.this, msg, Toast.LENGTH_LONG).show();
                        finish();
                    } else {
                        Toast.makeText(DafUploadActivity.this, stringDafUploadErr, Toast.LENGTH_LONG).show();
                        finish();
                    }
                }

                // On failure the screen stays open with both parts still set, so the user can tap
                // upload again.
                @Override
                public void onError(Object object) {
                    ProgressDialogHelper.stop();
                    Toast.makeText(DafUploadActivity.this, stringDafUploadErr, Toast.LENGTH_LONG).show();
                }
            });
        } catch (Exception ex) {
            ProgressDialogHelper.stop();
            Toast.makeText(this, "Something went wrong", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result that arrives without an intent is ignored before resultCode is even checked.
        if (data == null) {
            return;
        }
        if (resultCode == RESULT_OK) {
            try {
                // Request 2002 takes the picked content URI directly. Request 2001 reads a Bitmap
                // from the "data" extra and turns it into a URI. Request 2003 treats the URI as a
                // document. Any exception in these branches is only logged.
                if (requestCode == 2002) {
                    mSelectedImageUri = data.getData();
                    uploadMedia("image", data.getData());
                } else if (requestCode == 2001) {
                    Bitmap bitmap = (Bitmap) data.getExtras().get("data");
                    mSelectedImageUri = Util.getImageUriFromBitmap(this, bitmap);
                    uploadMedia("image", Util.getImageUri(this, bitmap));
                } else if (requestCode == 2003) {
                    uploadMedia("document", data.getData());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Resolves the URI to a file path, builds the request body, decodes a preview bitmap when it
     * can, and then hands off to the slot chosen by isFirstImage.
     */
    private void uploadMedia(String type, Uri data) {
        // The local path lookup is tried first; only when it returns null is the remote-URI
        // fallback used.
        mSelectedFilePath = FileUtilsNew.getPath(this, data);
        if (mSelectedFilePath == null) {
            mSelectedFilePath = FileUtilsNew.getPathFromRemoteUri(this, data);
        }
        // When neither lookup yields a path, a toast is shown and the method returns, so both
        // parts keep their earlier values.
        if (mSelectedFilePath != null) {
            mFile = new File(mSelectedFilePath);
            if (type.equalsIgnoreCase("image")) {
                mRequestFile = RequestBody.create(MediaType.parse("image/*"), mFile);
            } else if (type.equalsIgnoreCase("document")) {
                mRequestFile = RequestBody.create(MediaType.parse("application/*"), mFile);
                if (!isFirstImage) {
                    mFilePart = MultipartBody.Part.createFormData("UploadedDoc", mFile.getName(), mRequestFile);
                }
            }
        } else {
            Toast.makeText(this, stringSomethingWentWrong, Toast.LENGTH_SHORT).show();
            return;
        }

        // An IOException while decoding is only logged and does not stop the method.
        try {
            mBitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), data);
        } catch (IOException e) {
            e.printStackTrace();
        }

        // This has to come after mFile and mRequestFile are set, because both slot setters read
        // them.
        if (isFirstImage) {
            setSignImage(mBitmap);
        } else {
            setBannerImage(mBitmap);
        }
    }

    /**
     * Shows the preview, or the generic document icon when there is no bitmap, and then decides
     * the final UploadedDoc part for this pick.
     */
    private void setBannerImage(Bitmap mBitmap) {
        imageBanner.setVisibility(View.VISIBLE);
        if (mBitmap != null) {
            linearLayoutUploadImage.setVisibility(View.GONE);
            imageBanner.setImageBitmap(mBitmap);
        } else {
            linearLayoutUploadImage.setVisibility(View.GONE);
            imageBanner.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_docs));
        }

        if (Util.getFileSize(mFile) || mBitmap == null) {
            mFilePart = MultipartBody.Part.createFormData("UploadedDoc", mFile.getName(), mRequestFile);
        } else {
            //compress and resize image before send
            String compressedImageFilePath = Util.resizeAndCompressImageBeforeSend(this, mSelectedFilePath);
            mFilePart = prepareDAFFilePart(compressedImageFilePath);
        }
    }

    /**
     * Mirrors setBannerImage for the signature slot, with the signature icon as the fallback image
     * and UploadedSignImage as the field name.
     */
    private void setSignImage(Bitmap mBitmap) {
        imageSignBanner.setVisibility(View.VISIBLE);
        if (mBitmap != null) {
            linearLayoutUploadSign.setVisibility(View.GONE);
            imageSignBanner.setImageBitmap(mBitmap);
        } else {
            linearLayoutUploadSign.setVisibility(View.GONE);
            imageSignBanner.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_sign));
        }

        // Uses the same size-or-no-bitmap rule as the document slot, so a non-image file is sent
        // as picked and a decodable image may be compressed first.
        if (Util.getFileSize(mFile) || mBitmap == null) {
            mSignPart = MultipartBody.Part.createFormData("UploadedSignImage", mFile.getName(), mRequestFile);
        } else {
            //compress and resize image before send
            String compressedImageFilePath = Util.resizeAndCompressImageBeforeSend(this, mSelectedFilePath);
            mSignPart = prepareSignFilePart(compressedImageFilePath);
        }
    }

    private MultipartBody.Part prepareSignFilePart(String path) {
        // Create a file instance from the file path
        File file = new File(path);
        RequestBody fileRequestBody = RequestBody.create(MediaType.parse("image/*"), file);
        return MultipartBody.Part.createFormData("UploadedSignImage", file.getName(), fileRequestBody);
    }

    /**
     * Builds the compressed document image part under the same UploadedDoc field name as the
     * direct path in setBannerImage.
     */
    private MultipartBody.Part prepareDAFFilePart(String path) {
        // Create a file instance from the file path
        File file = new File(path);
        RequestBody fileRequestBody = RequestBody.create(MediaType.parse("image/*"), file);
        return MultipartBody.Part.createFormData("UploadedDoc", file.getName(), fileRequestBody);
    }


    /**
     * The validate PIN row, the validate button and the downline name row are always shown or
     * hidden together.
     */
    public void showDistName(boolean isShow) {

        linearValidatePin.setVisibility(isShow ? View.VISIBLE : View.GONE);
        buttonValidate.setVisibility(isShow ? View.VISIBLE : View.GONE);
        relativeDownline.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }


    /**
     * An inner, non-static task, so it reads the activity's views, strings and window directly.
     * Each validation creates a new instance, so its fields start empty every time.
     */
    public class KYCValidateDistID extends AsyncTask<Void, Void, String> {
        String distributorid;
        Context cont;
        JSONObject jObj;
        String json;
        String yesOrNo;
        int status;
        /**
         * Captured when the task is built and used for the second request, while the first request
         * reads StartActivity.userToken again when it runs.
         */
        String userToken=StartActivity.userToken;
        String url, urlTwo=null;
        InputStream inputStream;
        String jsonKysString=null;
        String kycLoggedID;
        /**
         * jsonKycObjOne holds the parsed lookup response and jsonKycObj the parsed DAF check
         * response; only jsonKycObj is read in onPostExecute.
         */
        JSONObject jsonKycObj=null, jsonKycObjOne=null;
        ProgressDialog progressDialog;
        ProgressDialog progressBar;
        public KYCValidateDistID(Context cont,String distributorid,String kycLoggedID){
            this.cont=cont;
            this.distributorid=distributorid;
            this.kycLoggedID=kycLoggedID;
        }


        /**
         * Shows a non-cancelable spinner; any failure while building it is ignored, and
         * onPostExecute checks for null before dismissing.
         */
        @Override
        protected void onPreExecute() {
            try{
                progressDialog= new ProgressDialog(cont);
                progressDialog.setMessage(getString(R.string.validating_));
                progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                progressDialog.setCancelable(false);

                progressDialog.show();
            }catch(Exception e){}
        }

        @Override
        protected String doInBackground(Void...voids) {
            jsonKycObjOne = null;

            try{
                // When the server check fails, the shared code is cleared first, so onPostExecute
                // will not show its own server-error snackbar on top of this one.
                if( ! KYCDownlineActivity.isConnectedToServer("https://pos.example/POSClient")){
                    CommonConstants.HTTP_RESPONSE_STATUS_CODE=null;
                    SnackBarFactory.createSnackBar(DafUploadActivity.this,relativeLayout,stringSomethingWentWrong);
                    return "true";
                }
                // First request: look up the downline distributor
                InputStream is = null;
                DefaultHttpClient httpClient = new DefaultHttpClient();
                try {
                    HttpPost	httpPost = new HttpPost(Uri.parse("https://pos.example/POSClient").toString());

                    // The lookup posts form fields URL-encoded as UTF-8 and identifies the
                    // distributor by distributor_no.
                    List<NameValuePair> params = new ArrayList<NameValuePair>();

                    params.add(new BasicNameValuePair("id","distributor_information_t"));

                    params.add(new BasicNameValuePair("username",kycLoggedID));

                    params.add(new BasicNameValuePair("source","mobile"));

                    params.add(new BasicNameValuePair("distributor_no",distributorid));

                    params.add(new BasicNameValuePair("ut",StartActivity.userToken));

                    httpPost.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));

                    // Making HTTP Request
                    HttpResponse httpResponse=httpClient.execute(httpPost);
                    Integer statusCode = httpResponse.getStatusLine().getStatusCode();
                    // Only 200 and 302 keep the response stream. A code of 500 or above, or one
                    // listed in CommonConstants.RESPONSE_STATUS_CODES, is stored in the shared
                    // code and ends the task with null. Any other code is recorded as 404.
                    if((httpResponse.getStatusLine().getStatusCode()==302) || (httpResponse.getStatusLine().getStatusCode()==200)){
                        status =  httpResponse.getStatusLine().getStatusCode();
                        is= httpResponse.getEntity().getContent();
                    }
                    else if((httpResponse.getStatusLine().getStatusCode()>=500) || CommonConstants.RESPONSE_STATUS_CODES.contains(statusCode)){
                        status =   httpResponse.getStatusLine().getStatusCode();
                        CommonConstants.HTTP_RESPONSE_STATUS_CODE=statusCode;
                        httpClient.getConnectionManager().shutdown();
                        return null;
                    }
                    else{
                        // In this branch the stream stays null, so the read below fails, gets
                        // caught, and leaves the earlier text in place.
                        status = 404;
                    }
                }
                catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }catch (ClientProtocolException e) {
                    e.printStackTrace();
                }catch (SocketException e) {
                    // Socket, timeout, main-thread and IO failures all store 444 in the shared
                    // code; the two other exception types are only logged.
                    e.printStackTrace();
                    CommonConstants.HTTP_RESPONSE_STATUS_CODE=444;
                } catch (SocketTimeoutException ex) {
                    ex.printStackTrace();
                    CommonConstants.HTTP_RESPONSE_STATUS_CODE=444;
                }catch (NetworkOnMainThreadException e) {
                    e.printStackTrace();
                    CommonConstants.HTTP_RESPONSE_STATUS_CODE=444;
                }
                catch (IOException e) {
                    CommonConstants.HTTP_RESPONSE_STATUS_CODE=444;
                    e.printStackTrace();
                }
                catch (Exception e) {
                    e.printStackTrace();
                }

                // Lines are joined with a trailing newline each; the finally block closes the
                // stream and shuts down the client whether or not reading worked.
                try{
                    InputStreamReader isr = new InputStreamReader(is);
                    BufferedReader reader = new BufferedReader(isr);
                    StringBuffer sb = new StringBuffer();
                    String line=null;
                    while ((line = reader.readLine()) != null){
                        sb.append(line + "\n");
                    }
                    is.close();
                    jsonKysString = sb.toString();
                    if(jsonKysString.equals("")){
                        Log.i(getClass().getSimpleName(),json+"NOTHING HERE");
                    }
                }catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (is != null) {
                        try { is.close(); } catch (IOException e) { e.printStackTrace(); }
                    }
                    httpClient.getConnectionManager().shutdown();
                }

                try {
                    // Keeps only the text from the first "{" to the last "}". For example, with a
                    // body of xx{"a":1} plus a newline, indexOf gives 2 and lastIndexOf gives 8,
                    // so substring(2, 9) is {"a":1}.
                    if(status == 200 || status == 302){
                        int start_index = 0;
                        int last_index = 0;
                        start_index = jsonKysString.indexOf("{");
                        last_index = jsonKysString.lastIndexOf("}") + 1;
                        String str = jsonKysString.substring(start_index, last_index);
                        jsonKycObjOne = new JSONObject(str);
                    }

                    int statusOfJsonObject = UtilityAndCommon.getStatusOfJsonObject(jsonKycObjOne);
                    if(statusOfJsonObject == 1){
                        JSONArray resultsOfJsonObject = UtilityAndCommon.getResultsOfJsonObject(jsonKycObjOne);
                        // An empty lookup result becomes "false", which makes onPostExecute clear
                        // the ID and show the not-found message.
                        if( resultsOfJsonObject == null || resultsOfJsonObject.length() == 0 ){
                            return "false";
                        }

                        // Second request: check the distributor's DAF status
                        is = null;
                        DefaultHttpClient httpClientOne = new DefaultHttpClient();
                        try{
                            HttpPost httpPostOne = new HttpPost(Uri.parse("https://pos.example/KycCallBack").toString());

                            List<NameValuePair> paramsOne = new ArrayList<NameValuePair>();

                            paramsOne.add(new BasicNameValuePair("id","validateDaf_t"));

                            paramsOne.add(new BasicNameValuePair("Distributorid",distributorid));

                            // This request takes its username from MainActivity.userName and its
                            // token from the captured userToken, unlike the lookup, which used
                            // kycLoggedID.
                            paramsOne.add(new BasicNameValuePair("username",MainActivity.userName));

                            paramsOne.add(new BasicNameValuePair("ut",userToken));
                            paramsOne.add(new BasicNameValuePair("source","mobile"));

                            httpPostOne.setEntity(new UrlEncodedFormEntity(paramsOne, "UTF-8"));

                            // Making HTTP Request
                            HttpResponse httpResponseOne=httpClientOne.execute(httpPostOne);
                            // Uses the same status rules as the lookup, except that every
                            // exception here is collapsed to the shared code 444.
                            Integer statusCodeOne = httpResponseOne.getStatusLine().getStatusCode();
                            if((httpResponseOne.getStatusLine().getStatusCode()==302) || (httpResponseOne.getStatusLine().getStatusCode()==200)){
                                status =  httpResponseOne.getStatusLine().getStatusCode();
                                is= httpResponseOne.getEntity().getContent();
                            }
                            else if((httpResponseOne.getStatusLine().getStatusCode()>=500) || CommonConstants.RESPONSE_STATUS_CODES.contains(statusCodeOne)){
                                status =   httpResponseOne.getStatusLine().getStatusCode();
                                CommonConstants.HTTP_RESPONSE_STATUS_CODE=statusCodeOne;
                                httpClientOne.getConnectionManager().shutdown();
                                return null;
                            }
                            else{
                                status = 404;
                            }
                        }
                        catch (Exception e) {
                            e.printStackTrace();
                            CommonConstants.HTTP_RESPONSE_STATUS_CODE=444;
                        }

                        try{
                            jsonKysString="";
                            InputStreamReader isr1 = new InputStreamReader(is);
                            BufferedReader reader1 = new BufferedReader(isr1);
                            StringBuffer sb1 = new StringBuffer();
                            String line1=null;
                            while ((line1 = reader1.readLine()) != null){
                                sb1.append(line1 + "\n");
                            }
                            is.close();
                            jsonKysString = sb1.toString();
                            if(jsonKysString.equals("")){
                                Log.i(getClass().getSimpleName(),json+"NOTHING HERE");
                            }
                        }catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            if (is != null) {
                                try { is.close(); } catch (IOException e) { e.printStackTrace(); }
                            }
                            httpClientOne.getConnectionManager().shutdown();
                        }

                        // Uses the same brace trimming as the lookup; a status other than 200 or
                        // 302 leaves jsonKycObj null.
                        if(status == 200 || status == 302){
                            int start_index = 0;
                            int last_index = 0;
                            start_index = jsonKysString.indexOf("{");
                            last_index = jsonKysString.lastIndexOf("}") + 1;
                            String str = jsonKysString.substring(start_index, last_index);
                            jsonKycObj = new JSONObject(str);
                        }
                    }
                    else
                    {
                        // Any lookup status other than 1 makes onPostExecute skip straight to
                        // hiding the keyboard.
                        return null;
                    }
                return "true";
                } catch (JSONException e ) {
                    e.printStackTrace();
                    return null;
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            // Reached only when the outer try throws outside the inner handlers.
            return "true";
        }


        @Override
        protected void onPostExecute(String result) {
            try{
                if(progressDialog!=null && progressDialog.isShowing()){
                    progressDialog.dismiss();
                }
            }catch(Exception e){
                try{
                    e.printStackTrace();}catch(Exception e1){
                    e1.printStackTrace();
                    return;
                }
            }

            // Leaving this block early still hides the keyboard below
            validation: {
                try {
                    // A stored server code of 500 or above, or one in the listed set, is cleared
                    // here so that it cannot affect the next validation, and a snackbar is shown
                    // instead of the result.
                    if((CommonConstants.HTTP_RESPONSE_STATUS_CODE!=null) &&((CommonConstants.HTTP_RESPONSE_STATUS_CODE>=500) || CommonConstants.RESPONSE_STATUS_CODES.contains(CommonConstants.HTTP_RESPONSE_STATUS_CODE))){
                        CommonConstants.HTTP_RESPONSE_STATUS_CODE=null;
                        SnackBarFactory.createSnackBar(DafUploadActivity.this,relativeLayout, stringSomethingWentWrong);
                        break validation;
                    }

                    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                    InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                    inputMethodManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);

                    // A null result shows nothing further and only reaches the keyboard hiding
                    // after the block.
                    if (result==null) {
                        break validation;
                    }

                    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

                    // Here the only string other than "true" is "false" from doInBackground,
                    // meaning the lookup found no distributor.
                    if (!result.equalsIgnoreCase("true")) {

                        editDistributorDownlineId.setText("");
                        editDistributorDownlineId.setHint(getResources().getString(R.string.downline_id));
                        Toast.makeText(cont, R.string.downline_distributor_id_not_found, Toast.LENGTH_SHORT).show();
                        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                        inputMethodManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                        inputMethodManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                        break validation;

                    }
                }catch (Exception ex)
                {
                    // Returning here also skips the final keyboard hide below.
                    ex.printStackTrace();
                    return;
                }
                try
                {
                    // Reads the DAF check response; a status other than 1 shows nothing.
                    int statusOfJsonObject = UtilityAndCommon.getStatusOfJsonObject(jsonKycObj);
                    if(statusOfJsonObject == 1) {
                        // The lookup result was read as an array, but here the results are read as
                        // a single object.
                        JSONObject resultsOfJsonObjects = UtilityAndCommon.getResultsOfJsonObjects(jsonKycObj);
                        if (resultsOfJsonObjects == null || resultsOfJsonObjects.length() == 0) {
                            Toast.makeText(cont,R.string.invalid_distributor_id, Toast.LENGTH_SHORT).show();
                        }
                        else
                        {
                            // org.json's getString throws when a key is missing, so a response
                            // without msg or isDaf drops into the JSONException handler, and no
                            // name or message is shown.
                            String message = resultsOfJsonObjects.getString("msg");
                            String isDaf = resultsOfJsonObjects.getString("isDaf");
                            // A blank distributorName clears the typed ID and restores its hint; a
                            // non-blank one fills the downline name field.
                            if(resultsOfJsonObjects.has("distributorName"))
                            {

                                if(TextUtils.isEmpty(resultsOfJsonObjects.getString("distributorName").trim()))
                                {
                                    editDistributorDownlineId.setText("");
                                    editDistributorDownlineId.setHint(getResources().getString(R.string.downline_id));
                                }
                                else
                                {
                                    editDownlineDistName.setText(resultsOfJsonObjects.getString("distributorName"));
                                }
                            }
                            if(!TextUtils.isEmpty(message)) {
                                Toast.makeText(cont, message, Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                }

                catch (JSONException e)
                {
                    e.printStackTrace();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                // Hides the keyboard after a normal pass; a failure here returns and skips the
                // final hide.
                try
                {
                    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                    InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                    inputMethodManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                }
                catch(Exception ex){
                    ex.printStackTrace();
                    return;
                }
            }

            // Every path that leaves the labeled block, by break or by falling through, ends here
            // and hides the keyboard once more.
            try {
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

    }

}
