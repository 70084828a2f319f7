/*
 * Runs a form on which the logged-in distributor uploads identity documents for a downline
 * distributor, in stages unlocked by enabling widgets. The downline ID must be eight characters,
 * then KYCValidateDistID asks the server whether that distributor exists and whether documents are
 * already on file, and checkKYCExistOrNot unlocks document type, number and first image only when
 * an upload is still needed. Picking the first image fills dataImageOne and enables the second
 * image and Save. Save checks its inputs and starts SaveKYC, which posts one multipart request.
 * Failures are passed between tasks through the static CommonConstants.HTTP_RESPONSE_STATUS_CODE.
 */
package com.mirafen.app.vestigepos.pos;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.NetworkOnMainThreadException;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.mirafen.app.vestigepos.pos.utils.ConnectionDetector;
import com.mirafen.app.vestigepos.pos.utils.Util;
import com.mirafen.app.vestigepos.pos.views.SnackBarFactory;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.ConnectException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.http.ConnectionClosedException;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ByteArrayBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The nested tasks are inner classes, so their UI-thread callbacks read and reset this activity's
 * fields, such as dataImageOne, distId and saveFileData, directly. A task that outlives a new
 * instance still writes to the instance that started it.
 */
public class KYCDownlineActivity extends AppCompatActivity implements Constants {

    /**
     * Position 0 holds a placeholder with no id. Positions 1 to 6 hold localized names that
     * docTypeMap turns into the numeric DocType sent to the server.
     */
    @BindView(R.id.docTypeKyc)
    Spinner docTypeKyc;
    private final int PICK_IMAGE_CAMERA = 1, PICK_IMAGE_GALLERY = 2;
    /**
     * Request codes passed to startActivityForResult by the two image buttons. onActivityResult
     * switches on them to decide which preview and byte array to fill.
     */
    private static final int PICK_IMAGE_ID = 234;
    private static final int PICK_IMAGE_ID_2 = 235;
    private static final int REQUEST_CAMERA_RESULT = 1;
    private Bitmap bitmap, bitmap2;
    private String bitMapOne, bitMapTwo;
    private String imgPath;
    private InputStream inputStreamImg;
    /**
     * Static, so it is shared by every instance of this activity. Each image button sets it to 1
     * or 2 just before launching its picker.
     */
    private static Integer WhichImageFlag = 0;
    ArrayAdapter<String> adapter;
    private static String Image, Image1;
    /**
     * Shown by Save while dataImageOne is still null, and hidden once a first image has been
     * picked or the form is reset.
     */
    public static TextView imageOneErrorLbl;
    @BindView(R.id.kycImageOne)
    ImageView imageview;
    @BindView(R.id.kycImageTwo)
    ImageView imageview2;
    /**
     * JPEG bytes posted as UploadedImage and UploadedImage2, with null meaning nothing picked.
     * Save will not proceed while dataImageOne is null, but dataImageTwo may stay null and is then
     * sent as an empty text part.
     */
    private byte[] dataImageOne, dataImageTwo;
    private Button validateDistIdBtn,
            btnSelectImage, btnSelectImage2, saveFileData;
    @BindView(R.id.distId)
    EditText distId;
    @BindView(R.id.distributorNameKYC)
    EditText distName;
    /**
     * Static view references assigned in onCreate. Being static, they point at the views of the
     * most recently created instance.
     */
    public static EditText loggedDistId, loggedDistName;
    ActionBar actionBar;
    private File destination = null, fileOne, fileTwo;
    /**
     * Floating labels shown above fields once they hold text, plus the caption for the downline
     * name. docNumKYCLabel is hidden again after validation and after a save attempt.
     */
    public static TextView docTypeKYCLabel, docNumKYCLabel, downlinedistNameKYC, distIDText, kycUserID;
    private static DialogInterface dialogInterface;
    @BindView(R.id.docNumErrLabel)
    TextView docNumErrLabel;
    @BindView(R.id.KycPage)
    RelativeLayout relativeLayout;
    @BindView(R.id.documentNumberKyc)
    EditText documentNumberKyc;
    /**
     * Keyed by the localized display name, so the spinner's selected text is the lookup key for
     * the DocType id. docTypeNames holds the same names in spinner order, with the placeholder
     * first and no map entry for it.
     */
    Map<String, Integer> docTypeMap = new HashMap<>();
    List<String> docTypeNames = new ArrayList<>();
    private Button resetKyc;
    /**
     * userIDKYC is copied from the downline field when Save is pressed. SaveKYC and UploadAndSave
     * read it later as the Distributorid part.
     */
    public static String distributorId, userIDKYC;
    public static String userNameKYC;
    @BindString(R.string.something_went_wrong)
    String stringSomethingWentWrong;


    /**
     * Reports whether a connection to the given URL can be opened. It returns true only when
     * connect() completes, or when it throws FileNotFoundException; every other caught exception
     * yields false. It performs network I/O, and every call in this class is made from a
     * doInBackground method.
     */
    public static boolean isConnectedToServer(String url1) {
        try {
            URL url = new URL(url1);
            url.openConnection().connect();
        } catch (ConnectionClosedException e) {
            e.printStackTrace();
            Log.i("ConnectionClosed->> ", "REsp: " + e);
            return false;
        } catch (ConnectException e) {
            e.printStackTrace();
            Log.i("ConnectException->> ", "REsp: " + e);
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
        // Reached only when connect() returned without throwing.
        return true;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Any exception during setup is printed and swallowed. The activity then stays open with
        // only the part of the form that was wired before the failure.
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_kycdownline);
            ButterKnife.bind(this);
            // Keeps the soft keyboard hidden. The same setSoftInputMode and
            // hideSoftInputFromWindow pair recurs after most focus and selection changes on this
            // screen.
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            if (Util.getSystemLocale()) {
                Util.showConfirmDialog(this, getString(R.string.language_msg));
            }

            // Assumes the theme supplies an action bar. The title set here is hidden by the calls
            // below and replaced by the custom view's own title.
            actionBar = getSupportActionBar();
            actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#FFFFFF")));
            actionBar.setTitle(R.string.kyc_downline);
            actionBar.setLogo(R.drawable.logo2);
            actionBar.setDisplayShowHomeEnabled(false);
            actionBar.setDisplayShowTitleEnabled(false);

            // A caller can prefill the downline field through the distributorId extra. An empty
            // extra leaves the field as it is, and the user still has to press Validate.
            if(getIntent().hasExtra("distributorId")){
                String distID = getIntent().getStringExtra("distributorId");
                if(!TextUtils.isEmpty(distID)){
                    distId.setText(distID);
                }
            }
            /*Set Custom Image Action Bar*/
            LayoutInflater inflator = LayoutInflater.from(this);
            // Inflated with a null parent and installed as the action bar's custom view, whose
            // title text is set to the same KYC string.
            View view = inflator.inflate(R.layout.customwhite_actionbar, null);
            TextView textView = (TextView) view.findViewById(R.id.categoryMenuTitle);
            textView.setText(R.string.kyc_downline);
            actionBar.setCustomView(view);
            actionBar.setDisplayShowCustomEnabled(true);

            /*Set to open the StartActivity when press Image Header*/
            view.findViewById(R.id.vestigeTitleLogo).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(KYCDownlineActivity.this, StartActivity.class);
                    // FLAG_ACTIVITY_NEW_TASK is required because the start goes through the
                    // application context rather than the activity. CLEAR_TASK removes this screen
                    // from the back stack.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    getApplicationContext().startActivity(intent);
                }
            });

            // With no network the method returns here, before any listener is attached or any
            // extra view is looked up. The buttons then do nothing, and the static view fields
            // keep whatever an earlier instance set.
            if (!ConnectionDetector.isNetworkAvailable(KYCDownlineActivity.this)) {
                SnackBarFactory.createSnackBar(this, relativeLayout, stringSomethingWentWrong);
                docNumErrLabel.setVisibility(View.GONE);
                imageview.setVisibility(View.GONE);
                imageview2.setVisibility(View.GONE);
                return;
            }


            {
                // A fresh form holds no image bytes, so Save cannot send images left over from a
                // previous instance.
                dataImageOne = null;
                dataImageTwo = null;

                // The logged-in distributor's id and name come from static fields of
                // StartActivity. They are shown read-only and are never sent from these views.
                loggedDistId = (EditText) findViewById(R.id.loggedDistId);
                loggedDistId.setText(StartActivity.LOGGED_DISTRIBUTOR_ID);
                loggedDistId.setFocusable(false);
                loggedDistId.setClickable(false);

                loggedDistName = (EditText) findViewById(R.id.loggedDistName);
                loggedDistName.setText(StartActivity.LOGGED_DISTRIBUTOR_NAME);
                loggedDistName.setFocusable(false);
                loggedDistName.setClickable(false);

                // The downline name field is read-only. Only checkKYCExistOrNot fills it, from the
                // server's DistributorName.
                distName = (EditText) findViewById(R.id.distributorNameKYC);
                distName.setFocusable(false);
                distName.setClickable(false);

                distIDText = (TextView) findViewById(R.id.distIDText);
                downlinedistNameKYC = (TextView) findViewById(R.id.downlinedistNameKYC);


                // Floating-label behaviour. On focus gain the hint is cleared and distIDText takes
                // its place; on focus loss the label stays only if there is text, otherwise the
                // hint returns.
                distId.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {

                        if (hasFocus) {
                            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                            // The keyboard is hidden even when the field gains focus, in line with
                            // the always-hidden input mode set for the window.
                            imm.hideSoftInputFromWindow(getWindow().getDecorView().getRootView().getWindowToken(), 0);

                            distIDText.setVisibility(View.VISIBLE);

                            distId.setHint("");

                        } else {
                            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                            InputMethodManager imm1 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm1.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);

                            // For example, after typing an ID and leaving the field, the label
                            // stays visible; after clearing it and leaving, the label hides and
                            // the downline_id hint is restored.
                            if (!distId.getText().toString().equalsIgnoreCase("")) {
                                distIDText.setVisibility(View.VISIBLE);

                            } else {

                                distIDText.setVisibility(View.GONE);

                                distId.setHint(R.string.downline_id);

                            }

                            distId.clearFocus();
                        }
                        // Runs after both branches, so the keyboard is hidden whichever way focus
                        // moved.
                        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                        InputMethodManager imm1 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm1.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);

                    }
                });


                // Any edit clears the downline error. INVISIBLE rather than GONE keeps the error
                // row's space, so the layout does not shift.
                distId.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                        TextView downlineError = (TextView) findViewById(R.id.downlineDistErrLbl);

                        downlineError.setVisibility(View.INVISIBLE);


                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });


                validateDistIdBtn = (Button) findViewById(R.id.btnDistIDValidate);

                // Action 1 is MotionEvent.ACTION_UP. On release the touch is turned into
                // performClick and consumed, so the click listener below runs once per tap.
                validateDistIdBtn.setOnTouchListener(new View.OnTouchListener() {
                    public boolean onTouch(View v, MotionEvent event) {
                        if (1 == event.getAction()) {

                            validateDistIdBtn.performClick();
                            return true;
                        } else return false;
                    }
                });


                // Validates the downline ID locally, then starts the server check. The trimmed
                // value is written back into the field so that later reads of distId see no
                // surrounding spaces.
                validateDistIdBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AnalyticsHelper.sendEvent("kycDownline_validate_btn", KYCDownlineActivity.this);
                        String distId2 = distId.getText().toString().trim();

                        distId.setText(distId2);


                        // Writing the text back moves the caret, so it is put at the end of the
                        // new text.
                        int position = distId.getText().length();
                        distId.setSelection(position, position);


                        // Three outcomes: empty gives the blank error, any length other than 8
                        // gives the eight-digit error, and otherwise KYCValidateDistID starts.
                        // Only the length is checked here.
                        if (distId2.equals("")) {


                            TextView downlineError = (TextView) findViewById(R.id.downlineDistErrLbl);
                            downlineError.setVisibility(View.VISIBLE);
                            downlineError.setText(getString(R.string.downline_id_cant_be_blank));
                            distId.setError(null);


                            // A view that already has focus gains nothing from requestFocus, so
                            // focus first passes to the button and then back, which fires distId's
                            // focus listener again.
                            if (distId.hasFocus()) {
                                validateDistIdBtn.requestFocus();
                                distId.requestFocus();
                            } else {
                                distId.requestFocus();
                            }

                        } else if (!(distId2.length() == 8)) {
                            TextView downlineError = (TextView) findViewById(R.id.downlineDistErrLbl);
                            downlineError.setVisibility(View.VISIBLE);
                            downlineError.setText(getString(R.string.downline_must_be_of_8_digit));
                            distId.setError(null);


                            if (distId.hasFocus()) {
                                validateDistIdBtn.requestFocus();
                                distId.requestFocus();
                            } else {
                                distId.requestFocus();
                            }


                        } else {

                            TextView downlineError = (TextView) findViewById(R.id.downlineDistErrLbl);
                            downlineError.setVisibility(View.INVISIBLE);

                            // The task runs with the form locked until its result arrives, so the
                            // document number label is hidden here.
                            docNumKYCLabel.setVisibility(View.GONE);
                            String distId = KYCDownlineActivity.this.distId.getText().toString();
                            String loggedInId = StartActivity.LOGGED_DISTRIBUTOR_ID;

                            // THREAD_POOL_EXECUTOR lets the task run alongside other AsyncTasks
                            // instead of queueing on the default serial executor. The ids are
                            // captured now, so later edits to the field do not affect this
                            // request.
                            new KYCValidateDistID(KYCDownlineActivity.this, distId, loggedInId).executeOnExecutor(KYCValidateDistID.THREAD_POOL_EXECUTOR);


                        }
                        InputMethodManager imm1 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm1.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);


                        documentNumberKyc.clearFocus();
                        distId.clearFocus();
                    }
                });


                btnSelectImage = (Button) findViewById(R.id.btnSelectImage);
                btnSelectImage2 = (Button) findViewById(R.id.btnSelectImage2);

                imageOneErrorLbl = (TextView) findViewById(R.id.imageOneErrorLbl);
                imageOneErrorLbl.setVisibility(View.GONE);
                imageOneErrorLbl.setTextColor(Color.RED);

                // Starts the first image pick. Its result comes back to onActivityResult under
                // PICK_IMAGE_ID, which stores the bytes and unlocks the rest of the form.
                btnSelectImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AnalyticsHelper.sendEvent("kycDownline_choseImage_btn", KYCDownlineActivity.this);
                        // Both the static flag and CommonConstants.WhichImage are set before the
                        // picker launches, so code that reads them sees which slot is being
                        // filled.
                        WhichImageFlag = 1;
                        CommonConstants.WhichImage = "1";
                        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                        InputMethodManager imm1 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm1.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                        distId.clearFocus();
                        documentNumberKyc.clearFocus();

                        Intent chooseImageIntent = ImagePicker.getPickImageIntent(KYCDownlineActivity.this, "1");
                        startActivityForResult(chooseImageIntent, PICK_IMAGE_ID);


                    }
                });

                // The second image stays disabled until a first image has been picked.
                // onActivityResult enables it, and reset and failed validation disable it again.
                btnSelectImage2.setEnabled(false);


                // Same steps as the first button, for the optional second image, returned under
                // PICK_IMAGE_ID_2. No analytics event is sent for this button.
                btnSelectImage2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        WhichImageFlag = 2;
                        CommonConstants.WhichImage = "2";
                        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                        InputMethodManager imm1 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm1.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                        distId.clearFocus();
                        documentNumberKyc.clearFocus();
                        Intent pickImageIntent = ImagePicker.getPickImageIntent(KYCDownlineActivity.this, "2");
                        startActivityForResult(pickImageIntent, PICK_IMAGE_ID_2);

                    }
                });

                saveFileData = (Button) findViewById(R.id.saveFileData);

                docTypeKYCLabel = (TextView) findViewById(R.id.docTypeKYCLabel);

                // Tints the spinner background with a green colour filter, using SRC_IN so only
                // the drawable's shape takes the colour.
                docTypeKyc.getBackground().setColorFilter(Color.parseColor("#ff30905f"), PorterDuff.Mode.SRC_IN);

                // Builds the fixed list in spinner order. The placeholder at index 0 has no map
                // entry, and each document name maps to ids 1 to 6 in the order added.
                docTypeNames.add(getString(R.string.select_document_type));
                docTypeNames.add(getString(R.string.aadhar_card));
                docTypeMap.put(getString(R.string.aadhar_card), 1);
                docTypeNames.add(getString(R.string.voter_id_card));
                docTypeMap.put(getString(R.string.voter_id_card), 2);
                docTypeNames.add(getString(R.string.driving_licence));
                docTypeMap.put(getString(R.string.driving_licence), 3);
                docTypeNames.add(getString(R.string.ration_card));
                docTypeMap.put(getString(R.string.ration_card), 4);
                docTypeNames.add(getString(R.string.passport));
                docTypeMap.put(getString(R.string.passport), 5);
                docTypeNames.add(getString(R.string.others));
                docTypeMap.put(getString(R.string.others), 6);


                // The adapter wraps docTypeNames directly. GetDocType later fills the same list
                // and installs a new adapter over it.
                adapter = new ArrayAdapter<String>(KYCDownlineActivity.this, android.R.layout.simple_spinner_item, docTypeNames);
                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                docTypeKyc.setAdapter(adapter);
                // On each touch the keyboard is hidden and the fields lose focus before the
                // spinner is opened with performClick. Returning false leaves the touch unconsumed
                // for the spinner's own handling.
                docTypeKyc.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                        InputMethodManager imm1 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm1.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                        distId.clearFocus();
                        documentNumberKyc.clearFocus();
                        docTypeKyc.performClick();
                        return false;
                    }
                });


                // Choosing any real document type hides the document type error, while the
                // placeholder at position 0 leaves it as it was. Keyboard and focus are reset on
                // every selection.
                docTypeKyc.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                        if (position != 0) {

                            TextView typeError = (TextView) findViewById(R.id.docTypeError);
                            typeError.setVisibility(View.GONE);

                        }
                        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                        InputMethodManager imm1 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm1.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                        distId.clearFocus();
                        documentNumberKyc.clearFocus();
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                        InputMethodManager imm1 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm1.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                        distId.clearFocus();
                        documentNumberKyc.clearFocus();
                    }
                });
                // The spinner taking or losing focus only resets keyboard and focus; no selection
                // logic runs here.
                docTypeKyc.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    public void onFocusChange(View v, boolean hasFocus) {
                        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                        InputMethodManager imm1 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm1.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                        distId.clearFocus();
                        documentNumberKyc.clearFocus();
                    }
                });


                // The floating label starts hidden, and so does the document number error, until a
                // save attempt finds the number blank.
                docNumKYCLabel = (TextView) findViewById(R.id.docNumKYCLabel);
                docNumKYCLabel.setVisibility(View.GONE);
                docNumErrLabel.setVisibility(View.GONE);

                // Same floating-label pattern as the downline field. When focus leaves with the
                // field empty, the label hides and the document_number hint returns.
                documentNumberKyc.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {

                        if (hasFocus) {
                            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(getWindow().getDecorView().getRootView().getWindowToken(), 0);

                            docNumKYCLabel.setVisibility(View.VISIBLE);

                            documentNumberKyc.setHint("");

                        } else {
                            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                            InputMethodManager imm1 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm1.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                            if (!documentNumberKyc.getText().toString().equalsIgnoreCase("")) {

                                docNumKYCLabel.setVisibility(View.VISIBLE);

                            } else {

                                docNumKYCLabel.setVisibility(View.GONE);

                                documentNumberKyc.setHint(R.string.document_number);

                            }

                            documentNumberKyc.clearFocus();
                            distId.clearFocus();

                        }
                        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                        InputMethodManager imm1 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm1.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                    }
                });

                // Typing a document number hides its error label, but only if the label is
                // currently on screen.
                documentNumberKyc.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                        if (docNumErrLabel.isShown()) {

                            docNumErrLabel.setVisibility(View.GONE);

                        }
                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {


                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });


                // Returns the form to its first stage. Only the downline field is editable,
                // everything entered after validation is cleared, and Save and both image buttons
                // are disabled.
                resetKyc = (Button) findViewById(R.id.resetKyc);
                resetKyc.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AnalyticsHelper.sendEvent("kycDownline_reset_btn", KYCDownlineActivity.this);
                        // Save is disabled first, so no later failure in this handler can leave it
                        // enabled over a cleared form.
                        saveFileData.setEnabled(false);

                        TextView downlineError = (TextView) findViewById(R.id.downlineDistErrLbl);
                        downlineError.setVisibility(View.INVISIBLE);

                        TextView typeError = (TextView) findViewById(R.id.docTypeError);
                        typeError.setVisibility(View.GONE);

                        docNumErrLabel.setVisibility(View.GONE);


                        // Clears the type, number, previews and byte arrays together, so Save
                        // cannot pair old images with a new downline.
                        documentNumberKyc.setText("");
                        docTypeKyc.setSelection(0);
                        imageview.setImageBitmap(null);
                        imageview2.setImageBitmap(null);
                        dataImageOne = null;
                        dataImageTwo = null;
                        distName.setText("");
                        fileOne = null;
                        fileTwo = null;
                        imageview.setVisibility(View.GONE);
                        imageview2.setVisibility(View.GONE);
                        downlinedistNameKYC.setVisibility(View.GONE);
                        distId.setText("");

                        // Unlike the focus listeners, which use string resources, these hints are
                        // literal text.
                        distId.setHint("Downline ID*");

                        distIDText.setVisibility(View.GONE);
                        documentNumberKyc.setText("");
                        documentNumberKyc.setHint("Document Number*");
                        imageOneErrorLbl.setVisibility(View.GONE);
                        btnSelectImage2.setEnabled(false);


                        distId.requestFocus();

                        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                        InputMethodManager imm1 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm1.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                        // Locks the second stage again. These controls reopen only when
                        // checkKYCExistOrNot reports that documents are still needed, or when an
                        // image is picked.
                        docTypeKyc.setEnabled(false);
                        docTypeKyc.setFocusable(false);
                        documentNumberKyc.setEnabled(false);
                        btnSelectImage.setEnabled(false);
                        distId.clearFocus();
                        documentNumberKyc.clearFocus();


                        // The downline field is made fully editable again, undoing the lock that a
                        // successful check or image pick applied.
                        distId.setFocusableInTouchMode(true);
                        distId.setFocusable(true);
                        distId.setClickable(true);
                        distId.setEnabled(true);

                        docNumKYCLabel.setVisibility(View.GONE);


                    }
                });


                // Checks the form in a fixed order and stops at the first problem: document type,
                // then document number, then first image. The second image is optional.
                saveFileData.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AnalyticsHelper.sendEvent("kycDownline_save_btn", KYCDownlineActivity.this);
                        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                        InputMethodManager imm1 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm1.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                        distId.clearFocus();
                        documentNumberKyc.clearFocus();
                        // The downline ID is copied to the static field before any check. After a
                        // successful check distId is non-focusable, so this is normally the ID
                        // that was validated.
                        userIDKYC = distId.getText().toString();
                        String documentNumber = documentNumberKyc.getText().toString().trim();

                        // The trimmed number is written back, so a number of only spaces counts as
                        // blank below.
                        documentNumberKyc.setText(documentNumber);


                        // Position 0 is the placeholder, so an unchosen type shows
                        // select_the_document_type. Focus moves to the spinner, bounced through
                        // the button when the number field holds it.
                        if (docTypeKyc.getSelectedItemPosition() == 0) {

                            if (documentNumberKyc.hasFocus()) {
                                validateDistIdBtn.requestFocus();
                                docTypeKyc.requestFocus();
                            } else {
                                docTypeKyc.requestFocus();
                            }


                            TextView typeError = (TextView) findViewById(R.id.docTypeError);
                            typeError.setVisibility(View.VISIBLE);
                            typeError.setText(getString(R.string.select_the_document_type));

                        } else if (documentNumber.equals("")) {


                            // A blank number shows the error label and clears any framework error
                            // icon left on the field.
                            docNumErrLabel.setVisibility(View.VISIBLE);
                            documentNumberKyc.setError(null);


                            if (documentNumberKyc.hasFocus()) {
                                validateDistIdBtn.requestFocus();
                                documentNumberKyc.requestFocus();
                            } else {
                                documentNumberKyc.requestFocus();
                            }

                        } else {
                            // With type and number valid, a missing first image shows
                            // imageOneErrorLbl and moves focus to the first image button.
                            if (dataImageOne == null) {

                                docNumErrLabel.setVisibility(View.GONE);


                                if (btnSelectImage.hasFocus()) {
                                    validateDistIdBtn.requestFocus();
                                    btnSelectImage.requestFocus();
                                } else {
                                    btnSelectImage.requestFocus();
                                }


                                imageOneErrorLbl.setVisibility(View.VISIBLE);

                            } else {

                                // All inputs are valid, so every error label and the floating
                                // number label are hidden before the upload starts.
                                imageOneErrorLbl.setVisibility(View.GONE);
                                docNumErrLabel.setVisibility(View.GONE);


                                TextView downlineError = (TextView) findViewById(R.id.downlineDistErrLbl);
                                downlineError.setVisibility(View.INVISIBLE);

                                TextView typeError = (TextView) findViewById(R.id.docTypeError);
                                typeError.setVisibility(View.GONE);

                                docNumErrLabel.setVisibility(View.GONE);

                                imageOneErrorLbl.setVisibility(View.GONE);
                                docNumKYCLabel.setVisibility(View.GONE);

                                // The selected display name is looked up in the map. For example,
                                // choosing the third list entry, driving_licence, gives docType 3.
                                Integer docType = docTypeMap.get(docTypeKyc.getSelectedItem().toString());
                                TextView downlineIDErrorLabel = (TextView) findViewById(R.id.downlineDistErrLbl);
                                downlineIDErrorLabel.setVisibility(View.INVISIBLE);
                                // The trimmed number and the type id go to the task; the
                                // distributor id and images are read from fields.
                                upoloadAndSave(docType, documentNumber);

                            }


                        }

                        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                        InputMethodManager imm2 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm2.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);

                        documentNumberKyc.clearFocus();
                    }
                });

                // Initial stage: no previews, and only the downline field and its Validate button
                // are active until the server check succeeds.
                imageview.setVisibility(View.GONE);
                imageview2.setVisibility(View.GONE);


                docTypeKyc.setEnabled(false);
                docTypeKyc.setFocusable(false);
                documentNumberKyc.setEnabled(false);
                btnSelectImage.setEnabled(false);
                // Focus starts in the downline field with the caret after any prefilled ID.
                distId.requestFocus();
                distId.setCursorVisible(true);
                int pos = distId.getText().length();

                distId.setSelection(pos, pos);


                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                InputMethodManager imm1 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm1.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);


            }

        }
        catch (Exception e){
            // Swallows any setup failure, including one from a missing action bar or view.
            e.printStackTrace();
        }
    }


    /**
     * Back returns to StartActivity in a fresh task instead of finishing this activity. Every
     * other key returns false without calling the superclass, so the activity's default key
     * handling does not run.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent(KYCDownlineActivity.this, StartActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            getApplicationContext().startActivity(intent);
            return true;
        }

        return false;
    }

    /**
     * The hidden-keyboard mode is set again before super, so it is in place whenever the screen
     * comes back.
     */
    @Override
    public void onResume() {

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        super.onResume();
    }

    @Override
    public void onStart() {

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        super.onStart();
    }


    /**
     * Fills one of the two image slots from the picker result. Any exception, such as a null
     * bitmap, is printed, and the form keeps the state it had before the failing step.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled picks are ignored, so previews, bytes and enabled states stay as they were.
        if (resultCode != Activity.RESULT_CANCELED) {
            try {
                switch (requestCode) {
                    case PICK_IMAGE_ID:

                        // ImagePicker turns the result intent into a Bitmap. The bytes uploaded
                        // are the full-size bitmap compressed as JPEG at quality 70, not the
                        // resized preview.
                        bitmap = ImagePicker.getImageFromResult(this, resultCode, data);
                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 70, baos);

                        Bitmap imageBitmap;

                        // Only images at least 1000 pixels in both dimensions are scaled down for
                        // display. For example 3000x2000 becomes 1000x666, while 3000x800 is shown
                        // unscaled.
                        if (bitmap.getHeight() >= 1000 && bitmap.getWidth() >= 1000) {
                            imageBitmap = getResizedBitmap(bitmap, 1000);
                        } else {
                            imageBitmap = bitmap;
                        }

                        imageview.setImageBitmap(imageBitmap);
                        dataImageOne = baos.toByteArray();
                        imageview.setVisibility(View.VISIBLE);
                        imageOneErrorLbl.setVisibility(View.GONE);
                        // A first image enables the second image button and reopens the second
                        // stage, even if the server check had not unlocked it.
                        btnSelectImage2.setEnabled(true);
                        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                        InputMethodManager imm1 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm1.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);

                        docTypeKyc.setEnabled(true);
                        docTypeKyc.setFocusable(true);
                        documentNumberKyc.setEnabled(true);
                        btnSelectImage.setEnabled(true);

                        distId.clearFocus();
                        documentNumberKyc.clearFocus();
                        // Once an image is held, the downline field is locked, so the images stay
                        // tied to the distributor they were picked for.
                        distId.setFocusable(false);
                        distId.setClickable(false);

                        saveFileData.setEnabled(true); // to enable save kyc button


                        break;

                    case PICK_IMAGE_ID_2:

                        // The second image is compressed at JPEG quality 100, whereas the first
                        // uses 70.
                        bitmap2 = ImagePicker.getImageFromResult(this, resultCode, data);

                        ByteArrayOutputStream baos2 = new ByteArrayOutputStream();
                        bitmap2.compress(Bitmap.CompressFormat.JPEG, 100, baos2);


                        Bitmap imageBitmap2;

                        if (bitmap2.getHeight() >= 1000 && bitmap2.getWidth() >= 1000) {
                            imageBitmap2 = getResizedBitmap(bitmap2, 1000);
                        } else {
                            imageBitmap2 = bitmap2;
                        }


                        imageview2.setImageBitmap(imageBitmap2);
                        dataImageTwo = baos2.toByteArray();
                        imageview2.setVisibility(View.VISIBLE);

                        btnSelectImage2.setEnabled(true);


                        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                        InputMethodManager imm2 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm2.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);

                        docTypeKyc.setEnabled(true);
                        docTypeKyc.setFocusable(true);
                        documentNumberKyc.setEnabled(true);
                        btnSelectImage.setEnabled(true);

                        distId.clearFocus();
                        documentNumberKyc.clearFocus();
                        distId.setFocusable(false);
                        distId.setClickable(false);

                        saveFileData.setEnabled(true);


                        break;
                    // Request codes not handled here go to the superclass.
                    default:
                        super.onActivityResult(requestCode, resultCode, data);
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Scales an image so its longer side equals maxImageSize, keeping the aspect ratio. Landscape
     * sets the width; portrait or square sets the height.
     */
    public Bitmap getResizedBitmap(Bitmap image, int maxImageSize) {
        int width = image.getWidth();
        int height = image.getHeight();

        // For example 2000x3000 gives a ratio of about 0.667, so the height becomes 1000 and the
        // width 666. 1500x1500 gives 1.0 and takes the else branch, giving 1000x1000.
        float ratio = (float) width / height;
        if (ratio > 1) {
            width = maxImageSize;
            height = (int) (width / ratio);
        } else {
            height = maxImageSize;
            width = (int) (height * ratio);
        }

        Bitmap bitmap = Bitmap.createScaledBitmap(image, width, height, true);
        return bitmap;
    }

    /**
     * Saves the bitmap into the device's image MediaStore under the title "Title" and returns the
     * Uri of the new entry. The JPEG bytes written to the local stream are not passed on.
     */
    public Uri getImageUri(Context inContext, Bitmap inImage) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        String path = MediaStore.Images.Media.insertImage(inContext.getContentResolver(), inImage, "Title", null);
        return Uri.parse(path);
    }

    /**
     * Reads the file path from the DATA column of the first row that the content resolver returns
     * for the Uri. It expects at least one row and that column to be present.
     */
    public String getRealPathFromURI(Uri uri) {
        Cursor cursor = getContentResolver().query(uri, null, null, null, null);
        cursor.moveToFirst();
        int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
        return cursor.getString(idx);
    }

    /**
     * Goes straight to SaveKYC on the thread pool. The distributor id and image bytes are read by
     * the task from fields when it runs.
     */
    void upoloadAndSave(Integer docType, String docNumber) {
        new SaveKYC(this, docType, docNumber).executeOnExecutor(SaveKYC.THREAD_POOL_EXECUTOR);
    }

    /**
     * Checks a downline ID with two POSTs: the first confirms the distributor exists, the second
     * fetches its document status for checkKYCExistOrNot. The string it returns chooses the path
     * in onPostExecute.
     */
    public class KYCValidateDistID extends AsyncTask<Void, Void, String> {
        ProgressDialog progressBar;
        int status;
        String yesOrNo;
        String url;
        InputStream inputStream;
        /**
         * The session token is read from StartActivity when the task object is created, not when
         * the request is sent.
         */
        String userToken = StartActivity.userToken;
        String distributorid;
        String kycLoggedID;
        String urlTwo = null;
        String jsonKysString = null;
        JSONObject jObj, jsonKycObj = null;
        JSONObject jsonKycObjOne = null;
        String json;
        Context cont;
        ProgressDialog progressDialog;

        public KYCValidateDistID(Context cont, String distID, String loggedInID) {
            this.cont = cont;
            distributorid = distID;
            kycLoggedID = loggedInID;
        }

        /**
         * Shows a non-cancellable spinner until onPostExecute. Any exception while building it is
         * swallowed, and then no dialog is shown.
         */
        @Override
        protected void onPreExecute() {
            try {
                progressDialog = new ProgressDialog(cont);
                progressDialog.setMessage(getString(R.string.validating_));
                progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                progressDialog.setCancelable(false);
                progressDialog.show();
            } catch (Exception e) {

            }
        }

        /**
         * Returns "false" when the first call reports no matching distributor, null on HTTP or
         * JSON errors, and "true" otherwise. On "true", jsonKycObj may still be null, and
         * checkKYCExistOrNot then resets the form.
         */
        @Override
        protected String doInBackground(Void... voids) {
            jsonKycObjOne = null;
            InputStream inputStream1 = null;

            try {

                // When the server cannot be reached, the shared status code is cleared and "true"
                // is returned with jsonKycObj still null. The snackbar is the only error shown,
                // and checkKYCExistOrNot then clears the form.
                if (!isConnectedToServer("https://pos.example/POSClient")) {

                    CommonConstants.HTTP_RESPONSE_STATUS_CODE = null;
                    SnackBarFactory.createSnackBar(KYCDownlineActivity.this, relativeLayout, stringSomethingWentWrong);
                    return "true";

                }


                try {

                    // First request: a form-encoded POST naming the distributor_information_t
                    // query, the logged-in user, the downline id, the token and the "mobile"
                    // source.
                    HttpClient httpclient = new DefaultHttpClient();
                    HttpPost httppost = new HttpPost(Uri.parse("https://pos.example/POSClient").toString());

                    List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                    nameValuePairs.add(new BasicNameValuePair("id", "distributor_information_t"));
                    nameValuePairs.add(new BasicNameValuePair("username", kycLoggedID));
                    nameValuePairs.add(new BasicNameValuePair("source", "mobile"));
                    nameValuePairs.add(new BasicNameValuePair("distributor_no", distributorid));
                    nameValuePairs.add(new BasicNameValuePair("ut", userToken));

                    httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));

                    // Making HTTP Request
                    HttpResponse response = httpclient.execute(httppost);

                    // 200 and 302 keep the body. A code under 500 that is not in
                    // RESPONSE_STATUS_CODES is recorded as 404 with no body. Anything else is
                    // stored and makes the task return null.
                    Integer responseStatusCodeObj = response.getStatusLine().getStatusCode();

                    // Checking response
                    if (response.getStatusLine().getStatusCode() == 302 || response.getStatusLine().getStatusCode() == 200) {
                        status = response.getStatusLine().getStatusCode();
                        HttpEntity entity = response.getEntity();
                        inputStream1 = entity.getContent();


                    } else if (response.getStatusLine().getStatusCode() < 500 && !CommonConstants.RESPONSE_STATUS_CODES.contains(responseStatusCodeObj)) {
                        status = 404;
                    } else {
                        status = response.getStatusLine().getStatusCode();
                        return null;
                    }

                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                } catch (SocketException e) {
                    e.printStackTrace();
                    // Socket failures set the shared status code to 444 for onPostExecute to read.
                    // Execution continues to the reading step, which then fails on a null stream.
                    CommonConstants.HTTP_RESPONSE_STATUS_CODE = 444;
                    Log.i("SocketTimeout->> ", "REsp: " + e);
                } catch (SocketTimeoutException e) {
                    e.printStackTrace();
                    CommonConstants.HTTP_RESPONSE_STATUS_CODE = 444;
                    Log.i("SocketTimeout->> ", "REsp: " + e);
                } catch (NetworkOnMainThreadException e) {
                    e.printStackTrace();
                    CommonConstants.HTTP_RESPONSE_STATUS_CODE = 444;
                    Log.i("NetworkOnMain->> ", "REsp: " + e);
                } catch (IOException e) {
                    CommonConstants.HTTP_RESPONSE_STATUS_CODE = 444;
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }


                // Reads the body line by line, adding a newline after each line. When there is no
                // stream, as on the 404 path or after a caught error, the null stream fails here
                // and the failure is only logged.
                try {
                    BufferedReader reader = null;

                    reader = new BufferedReader(new InputStreamReader(inputStream1));
                    StringBuilder sb = new StringBuilder();
                    String line = null;
                    while ((line = reader.readLine()) != null) {

                        sb.append(line + "\n");

                    }
                    inputStream1.close();

                    jsonKysString = sb.toString();
                    if (jsonKysString.equals("")) {
                        Log.i(getClass().getSimpleName(), json + "NOTHING HERE");
                    }
                } catch (Exception e) {
                    Log.e("Buffer Error", "Error converting result " + e.toString());
                    e.printStackTrace();
                }

            } catch (Exception e) {
                e.printStackTrace();
                return "true";
            }

            try {
                // The body is parsed only on 200 or 302. Otherwise jsonKycObjOne stays null and
                // goes to the status check below.
                if (status == 200 || status == 302) {

                    // Keeps the text from the first '{' to the last '}', dropping anything around
                    // the object. For example `xx{"a":1}\n` becomes `{"a":1}`. With no braces,
                    // substring throws and the task returns null.
                    jsonKysString = jsonKysString.substring(jsonKysString.indexOf("{"), jsonKysString.lastIndexOf("}") + 1);
                    jsonKycObjOne = new JSONObject(jsonKysString);

                }

                // Only a response whose status, as read by UtilityAndCommon, is 1 goes on to the
                // second call.
                if (UtilityAndCommon.getStatusOfJsonObject(jsonKycObjOne) != 1) {
                    return null;
                }

                JSONArray jsonAuto = UtilityAndCommon.getResultsOfJsonObject(jsonKycObjOne);
                // An empty results array means no such distributor. onPostExecute shows
                // downline_distributor_id_not_found and resets the form.
                if (jsonAuto == null || jsonAuto.length() == 0) {
                    return "false";
                }
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("JSON Parser", "Error parsing data " + e.toString());
                return null;
            }


            // For hitting new service
            inputStream1 = null;
            // Second request to a different endpoint, carrying only the validatedistributorid
            // query and the downline id. Any exception here sets 444 and returns null.
            try {
                HttpClient httpclient = new DefaultHttpClient();
                HttpPost httppost = new HttpPost(Uri.parse("https://pos.example/KycCallBack").toString());

                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                nameValuePairs.add(new BasicNameValuePair("id", "validatedistributorid"));
                nameValuePairs.add(new BasicNameValuePair("Distributorid", distributorid));

                httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));

                // Making HTTP Request
                HttpResponse response = httpclient.execute(httppost);

                Integer responseStatusCodeObj = response.getStatusLine().getStatusCode();

                // Checking response
                if (response.getStatusLine().getStatusCode() == 302 || response.getStatusLine().getStatusCode() == 200) {
                    status = response.getStatusLine().getStatusCode();
                    HttpEntity entity = response.getEntity();
                    inputStream1 = entity.getContent();


                } else if (response.getStatusLine().getStatusCode() < 500 && !CommonConstants.RESPONSE_STATUS_CODES.contains(responseStatusCodeObj)) {
                    status = 404;
                } else {
                    status = response.getStatusLine().getStatusCode();
                    return null;
                }

            } catch (Exception e) {
                e.printStackTrace();
                CommonConstants.HTTP_RESPONSE_STATUS_CODE = 444;
                return null;
            }


            try {
                BufferedReader reader = null;
                // Cleared before reading, so text from the first response cannot carry over if
                // this read fails.
                jsonKysString = "";

                reader = new BufferedReader(new InputStreamReader(inputStream1));
                StringBuilder sb = new StringBuilder();
                String line = null;
                while ((line = reader.readLine()) != null) {

                    sb.append(line + "\n");

                }
                inputStream1.close();

                jsonKysString = sb.toString();
                if (jsonKysString.equals("")) {
                    Log.i(getClass().getSimpleName(), json + "NOTHING HERE");
                }
            } catch (Exception e) {
                Log.e("Buffer Error", "Error converting result " + e.toString());
                e.printStackTrace();
            }

            try {


                // A non-200/302 status returns "true" with jsonKycObj still null, which sends
                // checkKYCExistOrNot to its reset branch.
                if (status == 200 || status == 302) {

                    jsonKysString = jsonKysString.substring(jsonKysString.indexOf("{"), jsonKysString.lastIndexOf("}") + 1);
                    jsonKycObj = new JSONObject(jsonKysString);

                } else {
                    return "true";
                }

            } catch (JSONException e) {
                e.printStackTrace();
                Log.e("JSON Parser", "Error parsing data " + e.toString());
                return null;
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("JSON Parser", "Error parsing data " + e.toString());
                return null;
            }

            return "true";
        }

        /**
         * Runs on the UI thread. It dismisses the dialog, then shows a snackbar if the shared code
         * signals a server error, or else acts on the result string.
         */
        @Override
        protected void onPostExecute(String result) {
            try {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            } catch (Exception exception) {
                Log.e("Exception in Dialog", exception.getMessage(), exception);
            }

            try {
                // Codes of 500 or more, or those listed in RESPONSE_STATUS_CODES, show the generic
                // snackbar. The code is cleared so a later task does not see it.
                if (CommonConstants.HTTP_RESPONSE_STATUS_CODE != null &&
                        (CommonConstants.HTTP_RESPONSE_STATUS_CODE >= 500 || CommonConstants.RESPONSE_STATUS_CODES.contains(CommonConstants.HTTP_RESPONSE_STATUS_CODE))
                        ) {
                    CommonConstants.HTTP_RESPONSE_STATUS_CODE = null;
                    SnackBarFactory.createSnackBar(KYCDownlineActivity.this, relativeLayout, stringSomethingWentWrong);
                } else {
                    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                    InputMethodManager imm1 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm1.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                    distId.clearFocus();
                    documentNumberKyc.clearFocus();


                    // A null result shows nothing beyond the keyboard and focus cleanup, and the
                    // form keeps its current stage.
                    if (result != null) {
                        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);


                        // "true" passes the second response to checkKYCExistOrNot. Any other
                        // non-null value, which can only be "false", is treated as not found.
                        if (result.equalsIgnoreCase("true")) {
                            checkKYCExistOrNot(jsonKycObj);
                            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                            InputMethodManager imm2 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm2.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                            distId.clearFocus();
                            documentNumberKyc.clearFocus();

                            loggedDistId.setFocusable(false);
                            loggedDistId.setClickable(false);



                        } else  {

                            // For an unknown distributor the whole form is cleared, the downline
                            // field unlocked, and the second-stage controls locked again.
                            Toast.makeText(cont, R.string.downline_distributor_id_not_found, Toast.LENGTH_SHORT).show();
                            loggedDistId.setFocusable(false);
                            loggedDistId.setClickable(false);

                            distId.setFocusableInTouchMode(true);
                            distId.setFocusable(true);
                            distId.setClickable(true);
                            distId.setEnabled(true);


                            saveFileData.setEnabled(false);
                            btnSelectImage2.setEnabled(false);

                            documentNumberKyc.setText("");
                            docTypeKyc.setSelection(0);
                            imageview.setImageBitmap(null);
                            imageview2.setImageBitmap(null);
                            dataImageOne = null;
                            dataImageTwo = null;
                            distName.setText("");
                            distId.setText("");

                            fileOne = null;
                            fileTwo = null;
                            docTypeKyc.setEnabled(false);
                            docTypeKyc.setFocusable(false);
                            documentNumberKyc.setEnabled(false);
                            btnSelectImage.setEnabled(false);

                            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                            InputMethodManager imm4 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm4.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                            distId.clearFocus();
                            documentNumberKyc.clearFocus();
                        }



                    }

                }
                // Runs on every non-throwing path, so the keyboard is hidden and the number label
                // is gone whatever the outcome.
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                InputMethodManager imm3 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm3.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                distId.clearFocus();
                documentNumberKyc.clearFocus();
                docNumKYCLabel.setVisibility(View.GONE);

            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        /**
         * Sets the form stage from the document status response and returns "yes", "no" or "none"
         * for the last case applied. A missing status, DocNo or DistributorName key throws
         * JSONException, which stops the loop and is only printed.
         */
        private String checkKYCExistOrNot(JSONObject status) {
            String distStatus, documentNumberByUser, distributorname;

            if (status != null) {
                try {

                    // Any status other than 1 changes nothing: no toast, and the form stays as it
                    // was.
                    if (UtilityAndCommon.getStatusOfJsonObject(status) == 1) {

                        JSONArray jsonArray = UtilityAndCommon.getResultsOfJsonObject(status);
                        if (jsonArray != null && jsonArray.length() != 0) {

                            // Each result row is applied in turn, so with several rows the last
                            // matching one decides the final widget state.
                            for (int i = 0; i < jsonArray.length(); i++) {

                                JSONObject jsonObj = jsonArray.getJSONObject(i);


                                distStatus = jsonObj.getString("status");
                                documentNumberByUser = jsonObj.getString("DocNo");
                                distributorname = jsonObj.getString("DistributorName");

                                if (distStatus != null) distStatus = distStatus.trim();
                                else distStatus = "";

                                if (documentNumberByUser != null) documentNumberByUser = documentNumberByUser.trim();
                                else documentNumberByUser = "";

                                // status "1" with a non-blank DocNo means documents already exist.
                                // For example status "1" and DocNo "X1" shows kyc_already_uploaded
                                // and clears the form back to the ID field.
                                if (distStatus.equalsIgnoreCase("1") && !documentNumberByUser.equalsIgnoreCase("") ) {

                                    Toast.makeText(cont, R.string.kyc_already_uploaded, Toast.LENGTH_SHORT).show();
                                    yesOrNo = "yes";

                                    saveFileData.setEnabled(false);


                                    documentNumberKyc.setText("");
                                    docTypeKyc.setSelection(0);
                                    imageview.setImageBitmap(null);
                                    imageview2.setImageBitmap(null);
                                    dataImageOne = null;
                                    dataImageTwo = null;
                                    distName.setText("");
                                    distId.setText("");

                                    fileOne = null;
                                    fileTwo = null;

                                    distId.setFocusableInTouchMode(true);
                                    distId.setFocusable(true);
                                    distId.setClickable(true);
                                    distId.setEnabled(true);

                                    docTypeKyc.setEnabled(false);
                                    docTypeKyc.setFocusable(false);
                                    documentNumberKyc.setEnabled(false);
                                    btnSelectImage.setEnabled(false);


                                } else if (distStatus.equalsIgnoreCase("2") || distStatus.equalsIgnoreCase("") || documentNumberByUser.equalsIgnoreCase("") ) {
                                    Toast.makeText(cont, R.string.please_upload_your_kyc, Toast.LENGTH_SHORT).show();
                                    yesOrNo = "no";

                                    docTypeKyc.setEnabled(true);
                                    docTypeKyc.setFocusable(true);
                                    documentNumberKyc.setEnabled(true);
                                    btnSelectImage.setEnabled(true);

                                    // The name is shown with a leading space and the caption is
                                    // revealed. distId is then locked so the form stays tied to
                                    // this distributor.
                                    distName.setText(" " + distributorname);
                                    downlinedistNameKYC.setVisibility(View.VISIBLE);


                                    saveFileData.setEnabled(true);

                                    distId.setFocusable(false);
                                    distId.setClickable(false);
                                }


                            }
                        } else {
                            Toast.makeText(cont, R.string.invalid_distributor_id, Toast.LENGTH_SHORT).show();
                            yesOrNo = "none";


                            docTypeKyc.setEnabled(false);
                            docTypeKyc.setFocusable(false);
                            documentNumberKyc.setEnabled(false);
                            btnSelectImage.setEnabled(false);
                            distName.setText("");
                            downlinedistNameKYC.setVisibility(View.GONE);
                            saveFileData.setEnabled(false);


                            documentNumberKyc.setText("");
                            docTypeKyc.setSelection(0);
                            imageview.setImageBitmap(null);
                            imageview2.setImageBitmap(null);

                            dataImageOne = null;
                            dataImageTwo = null;
                            distName.setText("");
                            downlinedistNameKYC.setVisibility(View.GONE);
                            distId.setText("");


                            fileOne = null;
                            fileTwo = null;

                            distId.setFocusableInTouchMode(true);
                            distId.setFocusable(true);
                            distId.setClickable(true);
                            distId.setEnabled(true);

                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                // A null object means the second call failed or was skipped. The form is reset
                // without a toast, apart from any snackbar shown earlier.
                yesOrNo = "none";

                distName.setText("");
                distId.setText("");
                saveFileData.setEnabled(false);

                documentNumberKyc.setText("");
                docTypeKyc.setSelection(0);
                imageview.setImageBitmap(null);
                imageview2.setImageBitmap(null);
                dataImageOne = null;
                dataImageTwo = null;

                fileOne = null;
                fileTwo = null;

                distId.setFocusableInTouchMode(true);
                distId.setFocusable(true);
                distId.setClickable(true);
                distId.setEnabled(true);
            }

            return yesOrNo;
        }
    }

    /**
     * Shows a session-timeout dialog. Pressing Ok wipes the stored credentials and restarts at
     * MainActivity in a new task, clearing the back stack.
     */
    private void sessionTimeOut(final Context context, String msg) {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle(R.string.session_timeout);
            builder.setMessage(msg);
            builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // After the three removals, clear() also empties the whole preferences file,
                    // so every stored key goes, not only these three.
                    SharedPreferences.Editor editor = MainActivity.sharedPreferences.edit();
                    editor.remove("username");
                    editor.remove("password");
                    editor.remove("ut");
                    editor.clear();
                    editor.apply();

                    Intent intent = new Intent(context, MainActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    context.startActivity(intent);
                }
            });

            AlertDialog alert = builder.create();
            alert.show();
        }catch (Exception e){
            e.printStackTrace();
        }

    }


    /**
     * Posts the complete submission, with the distributor id, document type and number, images,
     * timestamp and session fields, as one multipart request. It then shows the server's message
     * and resets the form.
     */
    public class SaveKYC extends AsyncTask<Void, Void, JSONObject> {

        Context cont;
        Integer docTypeId;
        JSONObject jObj;
        String json;
        String resultMessage;
        ProgressDialog progressDialog;
        Integer status;

        String docNumber;
        /**
         * Captured when the task object is created, like the token in KYCValidateDistID.
         */
        String userToken = StartActivity.userToken;

        SaveKYC(Context context, Integer docId, String docNu) {
            this.cont = context;
            this.docTypeId = docId;
            this.docNumber = docNu;
        }

        @Override
        protected void onPreExecute() {
            try {
                progressDialog = new ProgressDialog(KYCDownlineActivity.this);
                progressDialog.setMessage(getString(R.string.saving_));
                progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                progressDialog.setCancelable(false);
                progressDialog.show();
            } catch (Exception e) {

            }
        }

        @Override
        protected JSONObject doInBackground(Void... voids) {
            Log.i("Info:-------", "save part now===============");
            try {
                InputStream inputStream1 = null;
                // Cleared at the start, so a failed run cannot return a response left over from an
                // earlier run.
                jObj = null;
                json = null;

                // Reachability is checked against the same endpoint before building the request.
                // If it fails, the shared code is cleared and null is returned.
                if (isConnectedToServer("https://pos.example/KycCallBack")) {

                    HttpClient httpClient = new DefaultHttpClient();
                    HttpPost httpPost = new HttpPost("https://pos.example/KycCallBack");

                    // The part names are the server's form field names. The id part selects the
                    // SaveKYC_t operation.
                    MultipartEntity multipartEntity = new MultipartEntity();
                    multipartEntity.addPart("id", new StringBody("SaveKYC_t"));
                    multipartEntity.addPart("Distributorid", new StringBody(userIDKYC));
                    multipartEntity.addPart("DocType", new StringBody(String.valueOf(docTypeId)));
                    multipartEntity.addPart("DocNo", new StringBody(docNumber));
                    // dataImageOne must be non-null here. Save only starts this task after
                    // checking that it is.
                    multipartEntity.addPart("UploadedImage", new ByteArrayBody(dataImageOne, "image/jpeg", "UploadedImage.jpg"));

                    // When there is no second image, UploadedImage2 is still sent, as an empty
                    // text part, so the form always carries both fields.
                    if (dataImageTwo != null) {
                        multipartEntity.addPart("UploadedImage2", new ByteArrayBody(dataImageTwo, "image/jpeg", "UploadedImage2.jpg"));
                    } else {
                        multipartEntity.addPart("UploadedImage2", new StringBody(""));
                    }
                    // Locale.US keeps the digits and separators fixed whatever the device
                    // language. The pattern gives millisecond precision in the yyyy-MM-dd
                    // HH:mm:ss.SSS layout.
                    String date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
                    multipartEntity.addPart("validationDate", new StringBody(date));

                    // These three parts set ContentType.TEXT_PLAIN explicitly; the earlier text
                    // parts use StringBody's default.
                    multipartEntity.addPart("username", new StringBody(MainActivity.userName, ContentType.TEXT_PLAIN));
                    multipartEntity.addPart("ut", new StringBody(userToken, ContentType.TEXT_PLAIN));
                    multipartEntity.addPart("source", new StringBody("mobile", ContentType.TEXT_PLAIN));

                    httpPost.setEntity(multipartEntity);
                    HttpResponse httpResponse = httpClient.execute(httpPost);
                    Integer responseStatusCodeObj;
                    try {
                        StringBuffer buffer = null;
                        HttpEntity httpResponseEntity = httpResponse.getEntity();
                        // On statuses other than 200 or 302 no stream is taken, so the reader
                        // below fails on null. The catch logs it, and json and jObj stay null.
                        responseStatusCodeObj = httpResponse.getStatusLine().getStatusCode();
                        if (httpResponse.getStatusLine().getStatusCode() == 302 || httpResponse.getStatusLine().getStatusCode() == 200) {
                            status = httpResponse.getStatusLine().getStatusCode();
                            inputStream1 = httpResponseEntity.getContent();
                        } else if (httpResponse.getStatusLine().getStatusCode() < 500 && !CommonConstants.RESPONSE_STATUS_CODES.contains(responseStatusCodeObj)) {
                            status = 404;
                        } else {
                            status = httpResponse.getStatusLine().getStatusCode();
                        }

                        // convert inputstream to string
                        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream1));
                        buffer = new StringBuffer();
                        String line;
                        while ((line = reader.readLine()) != null) {
                            buffer.append(line + "\n");

                        }
                        inputStream1.close();

                        json = buffer.toString();
                        if (json.equals("")) {
                            Log.i(getClass().getSimpleName(), json + "NOTHING HERE");
                        }
                        if (status == 200 || status == 302) {
                            // The same brace trimming as in KYCValidateDistID is applied before
                            // parsing, but only for 200 or 302.
                            jObj = new JSONObject(json.substring(json.indexOf("{"), json.lastIndexOf("}") + 1));
                        }


                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.e("Buffer Error", "Error converting result " + e.toString());
                    }

                    Log.d("Info:-------", "hangonnnnnnnnnnnnnn \n" + json);
                } else {
                    CommonConstants.HTTP_RESPONSE_STATUS_CODE = null;
                    SnackBarFactory.createSnackBar(KYCDownlineActivity.this, relativeLayout, stringSomethingWentWrong);
                    return null;
                }


            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                return null;
            } catch (ClientProtocolException e) {
                e.printStackTrace();
                return null;
            } catch (ConnectionClosedException e) {
                CommonConstants.HTTP_RESPONSE_STATUS_CODE = 444;
                e.printStackTrace();
                Log.i("ConnectionClosed->> ", "REsp: " + e);
            } catch (ConnectException e) {
                CommonConstants.HTTP_RESPONSE_STATUS_CODE = 444;
                e.printStackTrace();
                Log.i("ConnectException->> ", "REsp: " + e);
            } catch (SocketException e) {
                e.printStackTrace();
                CommonConstants.HTTP_RESPONSE_STATUS_CODE = 444;
                Log.i("SocketTimeout->> ", "REsp: " + e);
            } catch (SocketTimeoutException e) {
                e.printStackTrace();
                CommonConstants.HTTP_RESPONSE_STATUS_CODE = 444;
                Log.i("SocketTimeout->> ", "REsp: " + e);
            } catch (NetworkOnMainThreadException e) {
                e.printStackTrace();
                CommonConstants.HTTP_RESPONSE_STATUS_CODE = 444;
                Log.i("NetworkOnMain->> ", "REsp: " + e);
            } catch (IOException e) {
                // Other I/O failures also set 444 but return null straight away.
                CommonConstants.HTTP_RESPONSE_STATUS_CODE = 444;
                e.printStackTrace();
                return null;
            } catch (Exception e) {
                e.printStackTrace();
            }


            return jObj;
        }

        @Override
        protected void onPostExecute(JSONObject jsonObject) {

            resultMessage = null;
            boolean handled = false;

            try {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

                // Parses the whole stored body without brace trimming. A null body, or text around
                // the object, makes this throw, and the fallback handling runs instead.
                JSONObject jsonObj = new JSONObject(json);
                final JSONArray jsonarray = jsonObj.getJSONArray("Result");
                final JSONObject jsonObj2 = jsonarray.getJSONObject(0);
                String statusMessage = jsonObj2.getString("status");

                UtilityAndCommon.showAlert(KYCDownlineActivity.this, statusMessage);
                // Clicking Reset also sends the reset analytics event and returns the form to its
                // first stage.
                resetKyc.performClick();
                handled = true;
            } catch (Exception e) {
                Log.e("Exception in Dialog", e.getMessage(), e);
            }

            // Dismissing again is harmless when the first attempt succeeded; it covers the case
            // where the try above threw before reaching dismiss.
            try {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            } catch (Exception exception) {
                Log.e("Exception in Dialog", exception.getMessage(), exception);
            }

            // The status handling below runs when the save response could not be shown above
            if (!handled) {
                try {
                    // Same shared-code check as the other tasks. A server error shows the snackbar
                    // and clears the code, so the switch does not run.
                    if (CommonConstants.HTTP_RESPONSE_STATUS_CODE != null &&
                            (CommonConstants.HTTP_RESPONSE_STATUS_CODE >= 500 || CommonConstants.RESPONSE_STATUS_CODES.contains(CommonConstants.HTTP_RESPONSE_STATUS_CODE))
                            ) {
                        CommonConstants.HTTP_RESPONSE_STATUS_CODE = null;
                        SnackBarFactory.createSnackBar(KYCDownlineActivity.this, relativeLayout, stringSomethingWentWrong);
                    } else {
                        // The response status, as read by UtilityAndCommon, picks the handling: 1
                        // shows the message, 8 ends the session, and anything else shows
                        // error_in_backend_server.
                        switch (UtilityAndCommon.getStatusOfJsonObject(jsonObject)) {
                            case 1:
                                // The first result row holds the message shown in the dialog
                                // below.
                                JSONObject jsonObj = UtilityAndCommon.getResultsOfJsonObject(jsonObject).getJSONObject(0);


                                InputMethodManager imm1 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                                imm1.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);


                                // Back to the first stage: the downline field is editable, and the
                                // type, number and first image controls are locked.
                                distId.setFocusableInTouchMode(true);
                                distId.setFocusable(true);
                                distId.setClickable(true);
                                distId.setEnabled(true);

                                docTypeKyc.setEnabled(false);
                                docTypeKyc.setFocusable(false);
                                documentNumberKyc.setEnabled(false);
                                btnSelectImage.setEnabled(false);

                                TextView downlineError = (TextView) findViewById(R.id.downlineDistErrLbl);
                                downlineError.setVisibility(View.INVISIBLE);

                                TextView typeError = (TextView) findViewById(R.id.docTypeError);
                                typeError.setVisibility(View.GONE);

                                docNumErrLabel.setVisibility(View.GONE);

                                imageOneErrorLbl.setVisibility(View.GONE);

                                docNumKYCLabel.setVisibility(View.GONE);
                                distId.clearFocus();
                                documentNumberKyc.clearFocus();
                                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);


                                if ((resultMessage = jsonObj.getString("status")) != null) {

                                    AlertDialog.Builder myAlertDialog = new AlertDialog.Builder(cont);
                                    myAlertDialog.setMessage(resultMessage);
                                    myAlertDialog.setCancelable(false);

                                    // Pressing OK clears the form data and previews, so the same
                                    // images cannot be sent twice by pressing Save again.
                                    myAlertDialog.setNegativeButton(R.string.ok, new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface arg0, int arg1) {



                                            distId.setText("");
                                            documentNumberKyc.setText("");
                                            docTypeKyc.setSelection(0);
                                            imageview.setImageBitmap(null);
                                            imageview2.setImageBitmap(null);
                                            dataImageOne = null;
                                            dataImageTwo = null;
                                            distName.setText("");
                                            fileOne = null;
                                            fileTwo = null;
                                            imageview.setVisibility(View.GONE);
                                            imageview2.setVisibility(View.GONE);
                                            btnSelectImage2.setEnabled(false);



                                        }
                                    });
                                    myAlertDialog.create().show();


                                } else {
                                    AlertDialog.Builder myAlertDialog = new AlertDialog.Builder(cont);
                                    myAlertDialog.setMessage(R.string.empty_response_from_backend_api);
                                    myAlertDialog.setCancelable(false);
                                    myAlertDialog.setNegativeButton(R.string.ok, new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface arg0, int arg1) {
                                            documentNumberKyc.setText("");
                                            docTypeKyc.setSelection(0);
                                            imageview.setImageBitmap(null);
                                            imageview2.setImageBitmap(null);
                                            dataImageOne = null;
                                            dataImageTwo = null;
                                            distId.setText("");
                                            distName.setText("");
                                            fileOne = null;
                                            fileTwo = null;
                                            btnSelectImage2.setEnabled(false);


                                        }
                                    });
                                    myAlertDialog.create().show();

                                }
                                InputMethodManager imm2 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                                imm2.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                                distId.clearFocus();
                                documentNumberKyc.clearFocus();
                                break;
                            // The message is taken from the results array's JSON text with two
                            // characters cut from each end. For example ["Session expired"]
                            // becomes Session expired. Text shorter than 4 characters gives an
                            // empty message.
                            case 8:
                                try {
                                    String toastMessage = "";

                                    if (UtilityAndCommon.getResultsOfJsonObject(jsonObject) != null) {
                                        toastMessage = UtilityAndCommon.getResultsOfJsonObject(jsonObject).toString();
                                        toastMessage = toastMessage.length() >= 4 ? toastMessage.substring(2, toastMessage.length() - 2) : "";
                                    }
                                    sessionTimeOut(cont, toastMessage);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                break;
                            default:
                                Toast.makeText(cont, R.string.error_in_backend_server, Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * Rebuilds the document type list and the name-to-id map, then installs a new spinner adapter
     * over them. The entries and ids are the same six that onCreate adds.
     */
    public class GetDocType extends AsyncTask<Void, Void, JSONObject> {

        ProgressDialog progressDialog;
        Context cont;
        int position;

        public GetDocType(Context context) {
            cont = context;

        }

        @Override
        protected void onPreExecute() {
            try {
                // Both collections are emptied first, so running the task again does not duplicate
                // entries.
                docTypeMap.clear();
                docTypeNames.clear();
                progressDialog = new ProgressDialog(KYCDownlineActivity.this);
                progressDialog.setMessage("Wait getting Document Type...");
                progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                // The dialog is shown and cancelled straight away, so it does not stay up while
                // the list is built.
                progressDialog.show();
                // This placeholder is literal text, while onCreate uses the select_document_type
                // resource. Index 0 still has no map entry either way.
                docTypeNames.add("Select a Document Type*");
                progressDialog.cancel();

            } catch (Exception e) {

            }
        }

        @Override
        protected JSONObject doInBackground(Void... voids) {

            // Fills the same six names and ids, 1 to 6, in the same order as onCreate, so
            // positions and DocType values match.
            docTypeNames.add(getString(R.string.aadhar_card));
            docTypeMap.put(getString(R.string.aadhar_card), 1);
            docTypeNames.add(getString(R.string.voter_id_card));
            docTypeMap.put(getString(R.string.voter_id_card), 2);
            docTypeNames.add(getString(R.string.driving_licence));
            docTypeMap.put(getString(R.string.driving_licence), 3);
            docTypeNames.add(getString(R.string.ration_card));
            docTypeMap.put(getString(R.string.ration_card), 4);
            docTypeNames.add(getString(R.string.passport));
            docTypeMap.put(getString(R.string.passport), 5);
            docTypeNames.add(getString(R.string.others));
            docTypeMap.put(getString(R.string.others), 6);

            return null;
        }

        /**
         * A new adapter is created over the rebuilt list and set on the spinner, which displays
         * the new contents.
         */
        @Override
        protected void onPostExecute(JSONObject jsonObject) {

            try {
                ArrayAdapter<String> adapter = new ArrayAdapter<String>(KYCDownlineActivity.this, android.R.layout.simple_spinner_item, docTypeNames);
                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                docTypeKyc.setAdapter(adapter);
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            } catch (Exception exception) {
                Log.e("Exception in Dialog", exception.getMessage(), exception);
            }
        }

    }

    /**
     * Uploads the images alone to a separate endpoint first. Only when that upload reports status
     * 1 does it start SaveKYC with the same document type and number.
     */
    class UploadAndSave extends AsyncTask<Void, Void, String> {
        ProgressDialog progressDialog;
        Context cont;
        Integer docTypeId;
        String docNumber, json;
        JSONObject jObj = null;
        int status = 0;
        JSONObject jObj1 = null;
        String json1 = null;
        int status1 = 0;

        UploadAndSave(Context context, Integer docId, String docNu) {
            this.cont = context;
            this.docTypeId = docId;
            this.docNumber = docNu;
        }

        @Override
        protected void onPreExecute() {

            // The dialog is made cancellable, shown, and then made non-cancellable, so the user
            // cannot dismiss it while the upload runs.
            try {
                progressDialog = new ProgressDialog(cont);
                progressDialog.setCancelable(true);
                progressDialog.setMessage("Uploading...");
                progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                progressDialog.show();
                progressDialog.setCancelable(false);
            } catch (Exception e) {

                e.printStackTrace();

            }
        }

        @Override
        protected String doInBackground(Void... voids) {
            try {

                if (isConnectedToServer("http://203.0.113.14:81/kycUpload/")) {
                    DefaultHttpClient httpClient = new DefaultHttpClient();
                    HttpPost httpPost = new HttpPost("http://203.0.113.14:81/kycUpload/");

                    // This request carries only the UploadImage operation, the distributor id and
                    // the images. The document type, number and session fields go later with
                    // SaveKYC.
                    MultipartEntity multipartEntity = new MultipartEntity();
                    multipartEntity.addPart("id", new StringBody("UploadImage"));
                    multipartEntity.addPart("Distributorid", new StringBody(userIDKYC));
                    multipartEntity.addPart("UploadedImage", new ByteArrayBody(dataImageOne, "image/jpeg", "UploadedImage.jpg"));
                    if (dataImageTwo != null) {
                        multipartEntity.addPart("UploadedImage2", new ByteArrayBody(dataImageTwo, "image/jpeg", "UploadedImage2.jpg"));
                    } else {
                        multipartEntity.addPart("UploadedImage2", new StringBody(""));
                    }

                    httpPost.setEntity(multipartEntity);
                    HttpResponse httpResponse = httpClient.execute(httpPost);
                    Integer responseStatusCodeObj;
                    InputStream inputStream1 = null;
                    try {
                        StringBuffer buffer = null;
                        HttpEntity httpResponseEntity = httpResponse.getEntity();
                        responseStatusCodeObj = httpResponse.getStatusLine().getStatusCode();
                        // Same classification as the other tasks. Without a stream, the reader
                        // below fails and the failure is logged, leaving jObj1 null.
                        if (httpResponse.getStatusLine().getStatusCode() == 302 || httpResponse.getStatusLine().getStatusCode() == 200) {
                            status1 = httpResponse.getStatusLine().getStatusCode();
                            inputStream1 = httpResponseEntity.getContent();
                        } else if (httpResponse.getStatusLine().getStatusCode() < 500 && !CommonConstants.RESPONSE_STATUS_CODES.contains(responseStatusCodeObj)) {
                            status1 = 404;
                        } else {
                            status1 = httpResponse.getStatusLine().getStatusCode();
                        }

                        // convert inputstream to string
                        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream1));
                        buffer = new StringBuffer();
                        String line;
                        while ((line = reader.readLine()) != null) {
                            buffer.append(line + "\n");

                        }
                        inputStream1.close();

                        json1 = buffer.toString();
                        if (json1.equals("")) {
                            Log.i(getClass().getSimpleName(), json1 + "NOTHING HERE");
                        }
                        if (status1 == 200 || status1 == 302) {
                            jObj1 = new JSONObject(json1.substring(json1.indexOf("{"), json1.lastIndexOf("}") + 1));
                        }


                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.e("Buffer Error", "Error converting result " + e.toString());
                    }

                    Log.d("Info:-------", "Upaload \n" + json1);
                    // A 200 or 302 response whose status is not 1 skips both returns here and
                    // reaches the final return of "no".
                    if (status1 == 302 || status1 == 200) {
                        if (UtilityAndCommon.getStatusOfJsonObject(jObj1) == 1) {
                            return "yes";
                        }
                    } else if (status1 >= 500 || CommonConstants.RESPONSE_STATUS_CODES.contains(status1)) {
                        return "no";
                    } else {
                        Toast.makeText(cont, R.string.server_error, Toast.LENGTH_SHORT).show();
                        return "no";
                    }

                } else {
                    // An unreachable server clears the shared code and returns "no", so
                    // onPostExecute shows upload_failed_try_again.
                    CommonConstants.HTTP_RESPONSE_STATUS_CODE = null;
                    SnackBarFactory.createSnackBar(KYCDownlineActivity.this, relativeLayout, stringSomethingWentWrong);
                    return "no";
                }


            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                return "no";
            } catch (ClientProtocolException e) {
                e.printStackTrace();
                return "no";
            } catch (ConnectionClosedException e) {
                CommonConstants.HTTP_RESPONSE_STATUS_CODE = 444;
                e.printStackTrace();
                Log.i("ConnectionClosed->> ", "REsp: " + e);
            } catch (ConnectException e) {
                CommonConstants.HTTP_RESPONSE_STATUS_CODE = 444;
                e.printStackTrace();
                Log.i("ConnectException->> ", "REsp: " + e);
            } catch (SocketException e) {
                e.printStackTrace();
                CommonConstants.HTTP_RESPONSE_STATUS_CODE = 444;
                Log.i("SocketTimeout->> ", "REsp: " + e);
            } catch (SocketTimeoutException e) {
                e.printStackTrace();
                CommonConstants.HTTP_RESPONSE_STATUS_CODE = 444;
                Log.i("SocketTimeout->> ", "REsp: " + e);
            } catch (NetworkOnMainThreadException e) {
                e.printStackTrace();
                CommonConstants.HTTP_RESPONSE_STATUS_CODE = 444;
                Log.i("NetworkOnMain->> ", "REsp: " + e);
            } catch (IOException e) {
                CommonConstants.HTTP_RESPONSE_STATUS_CODE = 444;
                e.printStackTrace();
                Log.i("IOException->> ", "REsp: " + e);
            } catch (Exception e) {
                e.printStackTrace();
            }


            return "no";
        }

        /**
         * The shared code is checked first. Otherwise "yes" chains into SaveKYC, and anything else
         * shows the upload failure toast.
         */
        @Override
        protected void onPostExecute(String jsonObject) {

            try {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            } catch (Exception exception) {
                Log.e("Exception in Dialog", exception.getMessage(), exception);
            }

            if (CommonConstants.HTTP_RESPONSE_STATUS_CODE != null &&
                    (CommonConstants.HTTP_RESPONSE_STATUS_CODE >= 500 || CommonConstants.RESPONSE_STATUS_CODES.contains(CommonConstants.HTTP_RESPONSE_STATUS_CODE))
                    ) {
                CommonConstants.HTTP_RESPONSE_STATUS_CODE = null;
                SnackBarFactory.createSnackBar(KYCDownlineActivity.this, relativeLayout, stringSomethingWentWrong);
            } else {
                // SaveKYC posts the image bytes again along with the document fields, reading them
                // from the same activity fields.
                if (jsonObject.equalsIgnoreCase("yes")) {
                    try {

                        new SaveKYC(cont, docTypeId, docNumber).executeOnExecutor(SaveKYC.THREAD_POOL_EXECUTOR);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(cont, R.string.upload_failed_try_again, Toast.LENGTH_SHORT).show();
                }
            }


        }
    }
}
