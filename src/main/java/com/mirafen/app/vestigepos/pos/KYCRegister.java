/*
 * Collects a KYC document for the distributor held in the static userIDKYC and userNameKYC fields:
 * a document type from a spinner, a document number and one or two photos. The form is validated
 * and then sent as a multipart POST. onCreate wires every listener. onActivityResult turns each
 * picked photo into the JPEG byte arrays dataImageOne and dataImageTwo, which the network tasks
 * read straight from the activity when they run. The save button calls upoloadAndSave, which runs
 * SaveKYC; its onPostExecute shows the server's message, a session-timeout dialog, a snackbar or
 * an error toast. Connection failures travel through the shared static
 * CommonConstants.HTTP_RESPONSE_STATUS_CODE, which each task's onPostExecute reads and resets.
 * onSaveInstanceState and onRestoreInstanceState carry the whole form, both images included,
 * across recreation.
 */
package com.mirafen.app.vestigepos.pos;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.NetworkOnMainThreadException;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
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
import java.net.HttpURLConnection;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.apache.http.ConnectionClosedException;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ByteArrayBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONObject;

public class KYCRegister extends AppCompatActivity implements Constants {
    /**
     * Request codes passed to startActivityForResult by the two select buttons; onActivityResult
     * switches on them to decide whether the returned photo fills slot one or slot two.
     */
    private static final int PICK_IMAGE_ID = 234;
    private static final int PICK_IMAGE_ID_2 = 235;
    private static DialogInterface di = null;
    /**
     * Set to 1 or 2 by the matching select button just before its chooser is launched.
     */
    private static int WhichImageFlag;
    /**
     * Static, so the value outlives any single instance of the activity. It is shown in kycUserID,
     * sent as the Distributorid part by both upload tasks, and overwritten from saved state in
     * onRestoreInstanceState.
     */
    public static String userIDKYC = "11000076";
    public static String userNameKYC = "Sample Distributor";
    /**
     * Static view references shared across instances; onDestroy nulls them only when they still
     * belong to the instance being destroyed.
     */
    public static TextView kycUserID = null, imageOneErrorLbl = null, distributorNameKYC = null,
            docTypeKYCLabel = null, docNumKYCLabel = null, docNumErrLabel = null;
    private static String Image, Image1;
    private final int PICK_IMAGE_CAMERA = 1, PICK_IMAGE_GALLERY = 2;
    ArrayAdapter<String> adapter;
    ActionBar actionBar;
    Spinner docTypeKyc;
    EditText documentNumberKyc;
    /**
     * Maps each displayed document name to the numeric id sent as DocType. It is keyed by the
     * localized string, so the save handler looks up the spinner's selected text. The prompt row
     * has no entry.
     */
    Map<String, Integer> docTypeMap = new HashMap<>();
    /**
     * Rows of the spinner in display order; index 0 is always the "select document type" prompt,
     * which the save validation treats as no selection.
     */
    ArrayList<String> docTypeNames = new ArrayList<>();
    @BindView(R.id.KycPage)
    RelativeLayout relativeLayout;
    @BindString(R.string.something_went_wrong)
    String stringSomethingWentWrong;
    private Button btnSelectImage, btnSelectImage2;
    private ImageView imageview, imageview2;
    private InputStream inputStreamImg;
    private Bitmap bitmap, bitmap2;
    private File destination = null;
    private String imgPath = null;
    /**
     * JPEG bytes of the picked photos; null means not picked yet. Save refuses to proceed while
     * dataImageOne is null, and dataImageTwo is optional: when it is null, an empty text part is
     * sent in its place.
     */
    private byte[] dataImageOne, dataImageTwo;
    private Button saveFileData, skipKyc, resetKyc;
    private static final int REQUEST_CAMERA_RESULT = 1;

    /**
     * Opens a URLConnection to url and returns true when connect() completes. A
     * FileNotFoundException also returns true, because the code treats it as the server having
     * answered. Every other exception, including NetworkOnMainThreadException when called from the
     * UI thread, is logged and yields false.
     */
    public static boolean isConnectedToServer(String url) {
        try {
            URL myUrl = new URL(url);
            URLConnection connection = myUrl.openConnection();
            connection.connect();
            // Only HttpURLConnection has disconnect(), so other connection types are left as they
            // are after the check.
            if (connection instanceof HttpURLConnection) {
                ((HttpURLConnection) connection).disconnect();
            }
            return true;
        } catch (ConnectException e) {
            e.printStackTrace();
            Log.i("ConnectException->> ", "REsp: " + e);
        } catch (ConnectionClosedException e) {
            e.printStackTrace();
            Log.i("ConnectionClosed->> ", "REsp: " + e);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            Log.i("FileNotFound->> ", "REsp: " + e);
            return true;
        } catch (SocketException e) {
            e.printStackTrace();
            Log.i("SocketException->> ", "REsp: " + e);
        } catch (SocketTimeoutException e) {
            e.printStackTrace();
            Log.i("SocketTimeout->> ", "REsp: " + e);
        } catch (NetworkOnMainThreadException e) {
            e.printStackTrace();
            Log.i("NetworkOnMain->> ", "REsp: " + e);
        } catch (IOException e) {
            e.printStackTrace();
            Log.i("IOException->> ", "REsp: " + e);
        } catch (Exception e) {
            e.printStackTrace();
            Log.i("Exception ->> ", "REsp: " + e);
        }
        return false;
    }

    /**
     * Inflates the layout, binds the ButterKnife fields, sets up the action bar, builds the
     * document-type spinner and attaches every listener. It ends with no photos, with both image
     * views hidden and with the second select button disabled.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kycregister);
        ButterKnife.bind(this);
        actionBar = getSupportActionBar();
        actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#FFFFFF")));
        actionBar.setTitle("KYC Update");
        actionBar.setLogo(R.drawable.logo2);
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayShowTitleEnabled(false);

        // When Util.getSystemLocale() returns true, a confirmation dialog with the language_msg
        // text is shown; setup goes on either way.
        if (Util.getSystemLocale()) {
            Util.showConfirmDialog(KYCRegister.this,getString(R.string.language_msg));
        }

        // The default title is switched off above, and this inflated view with its own title text
        // is installed as the custom action bar view instead.
        LayoutInflater mInflater = LayoutInflater.from(this);
        View cView = mInflater.inflate(R.layout.customwhite_actionbar, null);

        TextView categoryMenuTitle = (TextView) cView.findViewById(R.id.categoryMenuTitle);
        categoryMenuTitle.setText("KYC Update");

        actionBar.setCustomView(cView);
        actionBar.setDisplayShowCustomEnabled(true);

        // Both image slots start empty, so the save check on dataImageOne fails until a photo is
        // picked. onRestoreInstanceState, which runs after onCreate, can refill them.
        dataImageOne = null;
        dataImageTwo = null;

        kycUserID = (TextView) this.findViewById(R.id.distributorIDKYC);
        kycUserID.setText(userIDKYC);

        distributorNameKYC = (TextView) this.findViewById(R.id.distributorNameKYC);
        distributorNameKYC.setText(userNameKYC);

        imageview = (ImageView) findViewById(R.id.kycImageOne);
        imageview2 = (ImageView) findViewById(R.id.kycImageTwo);
        btnSelectImage = (Button) findViewById(R.id.btnSelectImage);
        btnSelectImage2 = (Button) findViewById(R.id.btnSelectImage2);
        imageOneErrorLbl = (TextView) findViewById(R.id.imageOneErrorLbl);
        imageOneErrorLbl.setVisibility(View.GONE);
        imageOneErrorLbl.setTextColor(Color.RED);

        // Hides the soft keyboard and launches the chooser from ImagePicker with PICK_IMAGE_ID, so
        // the returned photo lands in slot one.
        btnSelectImage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                WhichImageFlag = 1;
                KYCRegister.this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                String[] options = {"1"};
                Intent chooserIntent = ImagePicker.getPickImageIntent(KYCRegister.this, options[0]);
                startActivityForResult(chooserIntent, PICK_IMAGE_ID);
            }
        });

        // The second photo can only be picked after the first one: onActivityResult and
        // onRestoreInstanceState enable this button once dataImageOne is set, and reset disables
        // it again.
        btnSelectImage2.setEnabled(false);
        btnSelectImage2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                WhichImageFlag = 2;
                KYCRegister.this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                String[] options = {"2"};
                Intent chooserIntent = ImagePicker.getPickImageIntent(KYCRegister.this, options[0]);
                startActivityForResult(chooserIntent, PICK_IMAGE_ID_2);
            }
        });

        saveFileData = (Button) findViewById(R.id.saveFileData);

        docTypeKYCLabel = (TextView) findViewById(R.id.docTypeKYCLabel);
        docTypeKyc = (Spinner) findViewById(R.id.docTypeKyc);
        docTypeKyc.getBackground().setColorFilter(Color.parseColor("#ff30905f"), PorterDuff.Mode.SRC_IN);
        docTypeKyc.setFocusable(true);

        // Builds the spinner list: index 0 is the prompt, followed by six types mapped to ids 1 to
        // 6 in order. For example, picking the driving licence row gives id 3 through docTypeMap.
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
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, docTypeNames);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        docTypeKyc.setAdapter(adapter);

        // Before the spinner opens, hides the keyboard and takes focus off the document number.
        // Returning false lets the spinner still handle the touch and show its dropdown.
        docTypeKyc.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                event.getAction();
                KYCRegister.this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(KYCRegister.this.getWindow().getDecorView().getWindowToken(), 0);
                // documentNumberKyc is only assigned further down in onCreate; this listener runs
                // on a later touch event, by which time the field is set.
                documentNumberKyc.clearFocus();

                return false;
            }
        });

        docTypeKyc.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, final View view, final int pos, long id) {

                // Choosing any real type hides the docTypeError label that save shows for position
                // 0; reselecting the prompt leaves the label as it is.
                if (pos != 0) {
                    TextView docTypeError = (TextView) KYCRegister.this.findViewById(R.id.docTypeError);
                    docTypeError.setVisibility(View.GONE);
                }
                KYCRegister.this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                docTypeKyc.requestFocus();

                KYCRegister.this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

                InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                im.hideSoftInputFromWindow(KYCRegister.this.getWindow().getDecorView().getRootView().getWindowToken(), 0);

                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(KYCRegister.this.getWindow().getDecorView().getWindowToken(), 0);
                documentNumberKyc.clearFocus();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                KYCRegister.this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            }
        });

        // Hides the keyboard and clears focus from the number field both when the spinner gains
        // focus and when it loses it, and once more after either branch.
        docTypeKyc.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    im.hideSoftInputFromWindow(KYCRegister.this.getWindow().getDecorView().getRootView().getWindowToken(), 0);
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(KYCRegister.this.getWindow().getDecorView().getWindowToken(), 0);
                    documentNumberKyc.clearFocus();
                } else {
                    InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    im.hideSoftInputFromWindow(KYCRegister.this.getWindow().getDecorView().getRootView().getWindowToken(), 0);
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(KYCRegister.this.getWindow().getDecorView().getWindowToken(), 0);
                    documentNumberKyc.clearFocus();
                }
                InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                im.hideSoftInputFromWindow(KYCRegister.this.getWindow().getDecorView().getRootView().getWindowToken(), 0);
            }
        });

        // Assigned after the listeners above that reference it; those listeners only read it when
        // events arrive, after onCreate has returned.
        documentNumberKyc = (EditText) findViewById(R.id.documentNumberKyc);

        docNumKYCLabel = (TextView) findViewById(R.id.docNumKYCLabel);
        docNumKYCLabel.setVisibility(View.GONE);
        docNumErrLabel = (TextView) findViewById(R.id.docNumErrLabel);
        docNumErrLabel.setVisibility(View.GONE);
        // Acts as a floating label. On focus, docNumKYCLabel shows and the hint is cleared so the
        // two don't overlap. On blur, the label stays only if text was entered; otherwise it is
        // hidden and the hint comes back. Example: focus, then leave the field empty, and the hint
        // is restored.
        documentNumberKyc.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    InputMethodManager im = (InputMethodManager)
                            getSystemService(INPUT_METHOD_SERVICE);
                    im.hideSoftInputFromWindow(KYCRegister.this.getWindow().getDecorView().
                            getRootView().getWindowToken(), 0);
                    docNumKYCLabel.setVisibility(View.VISIBLE);
                    documentNumberKyc.setHint("");
                } else {
                    documentNumberKyc.setHint(R.string.document_number);
                    InputMethodManager im = (InputMethodManager)
                            getSystemService(INPUT_METHOD_SERVICE);
                    im.hideSoftInputFromWindow(KYCRegister.this.getWindow().getDecorView().
                            getRootView().getWindowToken(), 0);
                    documentNumberKyc.clearFocus();
                    if (!documentNumberKyc.getText().toString().equalsIgnoreCase("")) {
                        docNumKYCLabel.setVisibility(View.VISIBLE);
                    } else {
                        docNumKYCLabel.setVisibility(View.GONE);
                        documentNumberKyc.setHint(R.string.document_number);
                    }
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(KYCRegister.this.getWindow().getDecorView().getWindowToken(), 0);
                    documentNumberKyc.clearFocus();
                }
                InputMethodManager im = (InputMethodManager)
                        getSystemService(INPUT_METHOD_SERVICE);
                im.hideSoftInputFromWindow(KYCRegister.this.getWindow().getDecorView().
                        getRootView().getWindowToken(), 0);

            }
        });

        // Any edit hides docNumErrLabel, the error that save shows for an empty number, so the
        // error disappears as soon as the user starts typing.
        documentNumberKyc.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                if (docNumErrLabel.isShown()) {
                    docNumErrLabel.setVisibility(View.GONE);
                }
            }
        });

        resetKyc = (Button) findViewById(R.id.resetKyc);
        // Returns the form to its onCreate state. Error labels are hidden, the number is emptied,
        // the spinner goes back to the prompt, both photos and byte arrays are dropped, and the
        // second select button is disabled.
        resetKyc.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                AnalyticsHelper.sendEvent("kycUpdate_reset_btn",KYCRegister.this);
                docNumErrLabel.setVisibility(View.GONE);
                TextView docTypeError = (TextView) KYCRegister.this.findViewById(R.id.docTypeError);
                docTypeError.setVisibility(View.GONE);

                documentNumberKyc.setText("");
                docTypeKyc.setSelection(0);
                imageview.setImageBitmap(null);
                imageview2.setImageBitmap(null);
                dataImageOne = null;
                dataImageTwo = null;
                imageview.setVisibility(View.GONE);
                imageview2.setVisibility(View.GONE);
                imageOneErrorLbl.setVisibility(View.GONE);
                btnSelectImage2.setEnabled(false);

                KYCRegister.this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(KYCRegister.this.getWindow().getDecorView().getWindowToken(), 0);
                documentNumberKyc.clearFocus();
                docNumKYCLabel.setVisibility(View.GONE);

            }
        });

        skipKyc = (Button) findViewById(R.id.skipKyc);
        // Goes to StartActivity without sending anything; NEW_TASK with CLEAR_TASK empties the
        // current task, so back does not return to this form.
        skipKyc.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                AnalyticsHelper.sendEvent("kycUpdate_skip_btn",KYCRegister.this);
                Intent myIntent1 = new Intent(KYCRegister.this, StartActivity.class);
                myIntent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(myIntent1);
                KYCRegister.this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            }
        });

        // Checks run in a fixed order: document type, then number, then photo one. The first
        // failing check shows its error and stops the chain, and only a fully valid form reaches
        // upoloadAndSave. A missing second photo never blocks saving.
        saveFileData.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                AnalyticsHelper.sendEvent("kycUpdate_save_btn",KYCRegister.this);
                KYCRegister.this.getWindow().setSoftInputMode(WindowManager.LayoutParams.
                        SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                // Trims the number and writes it back into the field, so whitespace-only input
                // becomes empty and fails the empty check. For example, "  AB12 " is saved as
                // "AB12".
                documentNumberKyc.setText(documentNumberKyc.getText().toString().trim());
                String documentNumberKycStr = documentNumberKyc.getText().toString();
                int pos = docTypeKyc.getSelectedItemPosition();
                if (pos == 0) {
                    // If the number field already holds focus, focus is moved to kycUserID first,
                    // so that the following requestFocus is a real focus change and not a no-op.
                    if (documentNumberKyc.hasFocus()) {
                        kycUserID.requestFocus();
                        docTypeKyc.requestFocus();
                    } else {
                        docTypeKyc.requestFocus();
                    }
                    TextView docTypeError = (TextView) KYCRegister.this.findViewById(R.id.docTypeError);
                    docTypeError.setVisibility(View.VISIBLE);
                    docTypeError.setText(getString(R.string.select_the_document_type));
                } else if (documentNumberKycStr.equals("")) {

                    // Shows the empty-number error; setError(null) removes any built-in EditText
                    // error icon, leaving only this label as the indicator.
                    docNumErrLabel.setVisibility(View.VISIBLE);
                    documentNumberKyc.setError(null);
                    if (documentNumberKyc.hasFocus()) {
                        kycUserID.requestFocus();
                        documentNumberKyc.requestFocus();
                    } else {
                        documentNumberKyc.requestFocus();
                    }
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(KYCRegister.this.getWindow().getDecorView().getWindowToken(), 0);
                    documentNumberKyc.clearFocus();
                } else if (dataImageOne == null) {
                    docNumErrLabel.setVisibility(View.GONE);
                    if (btnSelectImage.hasFocus()) {
                        kycUserID.requestFocus();
                        btnSelectImage.requestFocus();
                    } else {
                        btnSelectImage.requestFocus();
                    }
                    imageOneErrorLbl.setVisibility(View.VISIBLE);
                } else  {
                    imageOneErrorLbl.setVisibility(View.GONE);
                    docNumErrLabel.setVisibility(View.GONE);
                    // The id comes from the displayed text through docTypeMap, not from the
                    // spinner position; for example, the passport row gives 5.
                    Integer docTypeIndex = docTypeMap.get(docTypeKyc.getSelectedItem().toString());
                    upoloadAndSave(docTypeIndex,documentNumberKycStr);
                }
                // Runs after whichever branch was taken, so the keyboard is always hidden and the
                // number field unfocused after a save attempt.
                KYCRegister.this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(KYCRegister.this.getWindow().getDecorView().getWindowToken(), 0);
                documentNumberKyc.clearFocus();
            }
        });

        // The image views stay hidden until a photo is picked or restored.
        imageview.setVisibility(View.GONE);
        imageview2.setVisibility(View.GONE);
        kycUserID.requestFocus();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }


    /**
     * Re-applies the hidden-keyboard mode each time the screen resumes. When ConnectionDetector
     * reports no network, it shows the something-went-wrong snackbar but leaves the form usable.
     */
    @Override
    public void onResume() {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        super.onResume();
        if (!ConnectionDetector.isNetworkAvailable(this)) {
            SnackBarFactory.createSnackBar(KYCRegister.this, relativeLayout, stringSomethingWentWrong);
        }
    }

    /**
     * Applies the hidden-keyboard mode before super.onStart, ahead of the view becoming visible.
     */
    @Override
    public void onStart() {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        // The static views are released only when kycUserID was created by this instance, so
        // references that another instance has already set are not wiped. Clearing them keeps
        // static fields from holding on to a destroyed activity's views.
        if (kycUserID != null && kycUserID.getContext() == this) {
            kycUserID = null;
            imageOneErrorLbl = null;
            distributorNameKYC = null;
            docTypeKYCLabel = null;
            docNumKYCLabel = null;
            docNumErrLabel = null;
        }
        super.onDestroy();
    }

    /**
     * Turns a picked photo into JPEG bytes for the matching slot. Cancelled results are ignored,
     * so the previous photo, if any, stays. Codes other than the two picker codes go to super.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != RESULT_CANCELED) {
            try {
                switch (requestCode) {
                    case PICK_IMAGE_ID:
                        Bitmap bitmapOne = ImagePicker.getImageFromResult(KYCRegister.this, resultCode, data);
                        ByteArrayOutputStream bosOne = new ByteArrayOutputStream();
                        // The bitmap is compressed at quality 100 into the byte array that the
                        // uploads send. Any exception while getting or compressing it skips the
                        // slot assignment and shows a toast, so the slot keeps its old bytes.
                        bitmapOne.compress(Bitmap.CompressFormat.JPEG, 100, bosOne);
                        imageview.setImageBitmap(bitmapOne);
                        dataImageOne = bosOne.toByteArray();
                        imageview.setVisibility(View.VISIBLE);
                        imageOneErrorLbl.setVisibility(View.GONE);
                        // With photo one present, the second photo may now be picked.
                        btnSelectImage2.setEnabled(true);
                        KYCRegister.this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                        break;
                    case PICK_IMAGE_ID_2:
                        Bitmap bitmapTwo = ImagePicker.getImageFromResult(KYCRegister.this, resultCode, data);
                        ByteArrayOutputStream bosTwo = new ByteArrayOutputStream();
                        bitmapTwo.compress(Bitmap.CompressFormat.JPEG, 100, bosTwo);
                        imageview2.setImageBitmap(bitmapTwo);
                        dataImageTwo = bosTwo.toByteArray();
                        imageview2.setVisibility(View.VISIBLE);
                        // Keeps the second button enabled after photo two is replaced, so it can
                        // be picked again.
                        btnSelectImage2.setEnabled(true);
                        KYCRegister.this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                        break;
                    default:
                        super.onActivityResult(requestCode, resultCode, data);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                Toast.makeText(KYCRegister.this, stringSomethingWentWrong, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Compresses the bitmap into a local stream, inserts the bitmap into MediaStore images with
     * the title "Title", and returns the Uri parsed from the string that insertImage gives back.
     */
    public Uri getImageUri(Context inContext, Bitmap inImage) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        String path = MediaStore.Images.Media.insertImage(inContext.getContentResolver(), inImage, "Title", null);
        Uri uri = Uri.parse(path);
        return uri;
    }

    /**
     * Queries the content resolver for the uri and reads the MediaStore DATA column of the first
     * row; the finally block closes the cursor whether the read succeeds or throws.
     */
    public String getRealPathFromURI(Uri uri) {
        Cursor cursor = getContentResolver().query(uri, null, null, null, null);
        try {
            cursor.moveToFirst();
            int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
            return cursor.getString(idx);
        } finally {
            cursor.close();
        }
    }

    /**
     * Rebuilds the document-type lists. onPreExecute clears both collections, adds the prompt and
     * shows a non-cancelable progress dialog. doInBackground adds the same six types and ids as
     * onCreate, and onPostExecute installs a fresh adapter and dismisses the dialog. The
     * JSONObject result is always null.
     */
    public class GetDocType extends AsyncTask<Void, Void, JSONObject> {
        ProgressDialog progressDialog;
        int position;
        Context cont;

        public GetDocType(Context cont) {
            this.cont = cont;
        }

        @Override
        protected void onPreExecute() {
            // Clearing first means running the task again yields the same seven rows instead of
            // duplicates.
            docTypeMap.clear();
            docTypeNames.clear();
            progressDialog = new ProgressDialog(KYCRegister.this);
            progressDialog.setMessage(getString(R.string.wait_getting_document_type));
            progressDialog.setProgressStyle(progressDialog.STYLE_SPINNER);
            progressDialog.show();
            progressDialog.setCancelable(false);
            docTypeNames.add(getString(R.string.select_document_type));
        }

        @Override
        protected JSONObject doInBackground(Void... unused) {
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

        @Override
        protected void onPostExecute(JSONObject result) {
            try {
                ArrayAdapter adapter = new ArrayAdapter<>(KYCRegister.this,
                        android.R.layout.simple_spinner_item, docTypeNames);
                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                // The new adapter is local: the spinner uses it, but the adapter field that
                // onRestoreInstanceState queries still points at the one built in onCreate.
                docTypeKyc.setAdapter(adapter);
                if (null != progressDialog && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            } catch (Exception ex) {
                Log.e("Exception in Dialog", ex.getMessage(), ex);
            }
        }
    }

    /**
     * Runs SaveKYC on the shared thread pool, so it doesn't wait behind other AsyncTasks queued on
     * the default serial executor.
     */
    void upoloadAndSave(Integer docTypeId, String docNumber){
        SaveKYC saveKYC = new SaveKYC(KYCRegister.this,docTypeId,docNumber);
        saveKYC.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Two-step upload. It first posts the photos with the distributor id; when the server reports
     * success, onPostExecute starts SaveKYC with the same type and number. Any other outcome ends
     * with a toast and StartActivity. The String result is only ever "yes" or "no".
     */
    class UploadAndSave extends AsyncTask<Void, Void, String> {
        Context cont;
        Integer docTypeId;
        String docNumber;
        JSONObject jObj1 = null;
        String json1 = null;
        int status1 = 0;
        ProgressDialog progressDialog;

        UploadAndSave(Context cont, Integer docTypeId, String docNumber) {
            this.cont = cont;
            this.docTypeId = docTypeId;
            this.docNumber = docNumber;
        }

        @Override
        protected void onPreExecute() {
            try {
                progressDialog = new ProgressDialog(cont);
                progressDialog.setMessage(getString(R.string.uploading));
                progressDialog.setProgressStyle(progressDialog.STYLE_SPINNER);
                progressDialog.setCancelable(false);
                progressDialog.show();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        @Override
        protected String doInBackground(Void... unused) {
            try {
                InputStream is = null;
                HttpClient httpClient = new DefaultHttpClient();
                HttpPost httpPostTwo = new HttpPost("http://203.0.113.14:81/kycUpload/");
                MultipartEntity entity = new MultipartEntity();
                entity.addPart("id", new StringBody("UploadImage"));
                entity.addPart("Distributorid", new StringBody(userIDKYC));
                // The photo bytes are read from the activity when the task runs, not when the task
                // is created.
                entity.addPart("UploadedImage", new ByteArrayBody(dataImageOne, "image/jpeg", "UploadedImage.jpg"));
                // When there is no second photo, UploadedImage2 is still sent, as an empty text
                // part, so the part is always present.
                if(dataImageTwo!=null) {
                    entity.addPart("UploadedImage2", new ByteArrayBody(dataImageTwo, "image/jpeg", "UploadedImage2.jpg"));
                }else{
                    entity.addPart("UploadedImage2", new StringBody(""));
                }
                httpPostTwo.setEntity(entity);
                // Making HTTP Request
                HttpResponse response = httpClient.execute(httpPostTwo);
                try {
                    HttpEntity httpEntity = response.getEntity();
                    // The status is recorded before the body is read, so a failure while reading
                    // still leaves the real code for the check after this block.
                    status1 = response.getStatusLine().getStatusCode();
                    // Only a 200/302 response carries a body to parse
                    if (response.getStatusLine().getStatusCode() == HttpStatus.SC_MOVED_TEMPORARILY ||
                            response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                        status1 = response.getStatusLine().getStatusCode();
                        is = httpEntity.getContent();
                        // The body is read line by line and each line gets "\n" appended, so the
                        // text is rebuilt with Unix line endings.
                        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
                        StringBuffer sb_1 = new StringBuffer();
                        String line = null;
                        while ((line = reader.readLine()) != null) {
                            sb_1.append(line + "\n");
                        }
                        is.close();
                        json1 = sb_1.toString();
                        if (json1.equals("")) {
                            Log.i(this.getClass().getSimpleName(), json1 + "NOTHING HERE");
                        }
                        if (status1 == 200 || status1 == 302) {
                            // Only the span from the first "{" to the last "}" is parsed, which
                            // drops any text around the object. For example, 'ok {"a":1}\n' parses
                            // as {"a":1}. A body without braces throws inside this try and leaves
                            // jObj1 null.
                            jObj1 = new JSONObject(json1.substring(json1.indexOf("{"), json1.lastIndexOf("}") + 1));
                        }
                    } else if ((response.getStatusLine().getStatusCode() >= 500) || (CommonConstants.RESPONSE_STATUS_CODES.contains(response.getStatusLine().getStatusCode()))) {
                        status1 = response.getStatusLine().getStatusCode();
                    } else {
                        status1 = 404;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("Buffer Error", "Error converting result " + e.toString());
                }
                Log.d("Info:-------", "Upload \n" + json1);
                // Success needs both a 200 or 302 status and
                // UtilityAndCommon.getStatusOfJsonObject returning 1; every other path ends in
                // "no".
                if ((status1 == HttpStatus.SC_MOVED_TEMPORARILY) || status1 == 200) {
                    boolean statusOfJsonObject = (UtilityAndCommon.getStatusOfJsonObject(jObj1) == 1);
                    if (statusOfJsonObject) {
                        return "yes";
                    }
                } else if (status1 < 500) {
                    boolean serverError = (CommonConstants.RESPONSE_STATUS_CODES.contains(status1));
                    return "no";
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (ConnectException e) {
                // Connection-level failures set the shared HTTP_RESPONSE_STATUS_CODE to 444 and
                // fall through to "no"; onPostExecute inspects that shared value, not the returned
                // string, to decide whether to show the snackbar.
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
            } catch (Exception e) {
                e.printStackTrace();
            }
            return "no";
        }

        /**
         * Dismisses the progress dialog first, so it closes on every outcome.
         */
        @Override
        protected void onPostExecute(String result) {
            try {
                if (null != progressDialog && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            } catch (Exception ex) {
                Log.e("Exception in Dialog", ex.getMessage(), ex);
            }
            // A shared code of 500 or above, or one listed in RESPONSE_STATUS_CODES, is reset to
            // null so a later task doesn't react to it again, and only the snackbar is shown.
            // There is no navigation in this case.
            if (null != CommonConstants.HTTP_RESPONSE_STATUS_CODE && ((CommonConstants.HTTP_RESPONSE_STATUS_CODE >= 500) ||
                    CommonConstants.RESPONSE_STATUS_CODES.contains(CommonConstants.HTTP_RESPONSE_STATUS_CODE))) {
                CommonConstants.HTTP_RESPONSE_STATUS_CODE = null;
                SnackBarFactory.createSnackBar(KYCRegister.this, relativeLayout, stringSomethingWentWrong);
            } else {
                // On "yes", the save step is started with the type and number this task was given.
                if (result.equalsIgnoreCase("yes")) {
                    try {
                        SaveKYC saveKYC = new SaveKYC(cont, docTypeId, docNumber);
                        saveKYC.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // On failure, shows the toast and restarts StartActivity in a cleared task, so
                    // the entered form is discarded.
                    Toast.makeText(cont, R.string.upload_failed_try_again, Toast.LENGTH_SHORT).show();
                    Intent i = new Intent(cont, StartActivity.class);
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    cont.startActivity(i);
                }
            }
        }
    }

    /**
     * Shows the session-timeout dialog with the given text. Its OK button wipes the stored
     * preferences and launches MainActivity in a cleared task.
     */
    private void sessionTimeOut(final Context cont, String results) {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(cont);
            builder.setTitle(R.string.session_timeout);
            builder.setMessage(results);
            builder.setPositiveButton(R.string.ok,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            SharedPreferences.Editor editor = MainActivity.sharedPreferences.edit();
                            editor.remove("username");
                            editor.remove("password");
                            editor.remove("ut");
                            // clear() empties the whole preference file, so every stored key is
                            // removed, not only the three named above.
                            editor.clear();
                            editor.apply();
                            final Intent i = new Intent(cont, MainActivity.class);
                            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                                    Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            cont.startActivity(i);
                        }
                    });
            AlertDialog alert11 = builder.create();
            alert11.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Saves the distributor id and name, the selected type's text, the number and the photo bytes
     * that are present. image_2_flag ends up true when either photo exists and false only when
     * both are missing.
     */
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        savedInstanceState.putString("distributor_id", userIDKYC);
        savedInstanceState.putString("distributor_name", distributorNameKYC.getText().toString());
        // getSelectedItem always returns at least the prompt row here, because the adapter is
        // never empty after onCreate.
        if (docTypeKyc != null) {
            savedInstanceState.putString("doc_type", docTypeKyc.getSelectedItem().toString());
        }
        savedInstanceState.putString("doc_number", documentNumberKyc.getText().toString());
        if (dataImageOne != null) {
            savedInstanceState.putByteArray("image_1", dataImageOne);
            savedInstanceState.putBoolean("image_2_flag", true);
        } else {
            savedInstanceState.putBoolean("image_2_flag", false);
        }
        if (dataImageTwo != null) {
            savedInstanceState.putByteArray("image_2", dataImageTwo);
            savedInstanceState.putBoolean("image_2_flag", true);
        }
    }

    /**
     * Runs after onCreate has reset the form and refills it from the bundle. The second select
     * button ends enabled when either photo was saved.
     */
    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Unlike onCreate, the id text here is prefixed with the distributor_id_ string and a
        // space.
        kycUserID.setText(this.getString(R.string.distributor_id_) + " " + savedInstanceState.getString("distributor_id"));
        userIDKYC = savedInstanceState.getString("distributor_id");
        distributorNameKYC.setText(savedInstanceState.getString("distributor_name"));
        // The type is found by its saved text in the adapter field, so the match depends on the
        // same localized strings being present.
        int position = adapter.getPosition(savedInstanceState.getString("doc_type"));
        docTypeKyc.setSelection(position);
        documentNumberKyc.setText(savedInstanceState.getString("doc_number"));
        Bitmap bmp;
        // Photo bytes are decoded back into bitmaps for display, while the byte arrays themselves
        // become the data that save uploads.
        if (savedInstanceState.getByteArray("image_1") != null) {
            dataImageOne = savedInstanceState.getByteArray("image_1");
            bmp = BitmapFactory.decodeByteArray(dataImageOne, 0, dataImageOne.length);
            imageview.setImageBitmap(bmp);
            imageview.setVisibility(View.VISIBLE);
            btnSelectImage2.setEnabled(true);
        } else {
            btnSelectImage2.setEnabled(false);
        }
        if (savedInstanceState.getByteArray("image_2") != null) {
            dataImageTwo = savedInstanceState.getByteArray("image_2");
            bmp = BitmapFactory.decodeByteArray(dataImageTwo, 0, dataImageTwo.length);
            imageview2.setImageBitmap(bmp);
            imageview2.setVisibility(View.VISIBLE);
            btnSelectImage2.setEnabled(true);
        }
    }

    /**
     * Final save request. It posts the distributor id, type id, number, both photo parts, a
     * timestamp, the username, userToken and a "mobile" source, and then returns the parsed JSON
     * reply, or null when anything fails. onPostExecute turns that reply into a dialog, a toast or
     * the session-timeout flow.
     */
    public class SaveKYC extends AsyncTask<Void, Void, JSONObject> {
        Context cont;
        Integer docTypeId;
        String docNumber;
        /**
         * Captured from StartActivity.userToken when the task object is created, not when the
         * request is sent.
         */
        String userToken = StartActivity.userToken;
        JSONObject jObj = null;
        String json = null;
        ProgressDialog progressDialog;
        int status = 0;
        String resultMessage;

        SaveKYC(Context cont, Integer docTypeId, String docNumber) {
            this.cont = cont;
            this.docTypeId = docTypeId;
            this.docNumber = docNumber;
        }

        @Override
        protected void onPreExecute() {
            try {
                progressDialog = new ProgressDialog(KYCRegister.this);
                progressDialog.setMessage(getString(R.string.saving_));
                progressDialog.setProgressStyle(progressDialog.STYLE_SPINNER);
                progressDialog.setCancelable(false);
                progressDialog.show();
            } catch (Exception ex) {
            }
        }

        @Override
        protected JSONObject doInBackground(Void... unused) {
            Log.i("Info:-------", "save part now===============");
            InputStream is = null;
            HttpClient httpClient = new DefaultHttpClient();
            try {
                // Reset here so the return value reflects only this request.
                jObj = null;
                json = null;
                HttpPost httpPostTwo = new HttpPost("https://pos-backend.example/KycCallBack");
                MultipartEntity entity = new MultipartEntity();
                entity.addPart("id", new StringBody("SaveKYC_t"));
                entity.addPart("Distributorid", new StringBody(userIDKYC));
                entity.addPart("DocType", new StringBody(String.valueOf(docTypeId)));
                entity.addPart("DocNo", new StringBody(docNumber));
                // As in UploadAndSave, the photo bytes are read from the activity at run time.
                entity.addPart("UploadedImage", new ByteArrayBody(dataImageOne, "image/jpeg", "UploadedImage.jpg"));
                if(dataImageTwo!=null) {
                    entity.addPart("UploadedImage2", new ByteArrayBody(dataImageTwo, "image/jpeg", "UploadedImage2.jpg"));
                }else{
                    entity.addPart("UploadedImage2", new StringBody(""));
                }
                // Timestamp with millisecond precision; Locale.US keeps the digits and format the
                // same whatever the device language.
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS",Locale.US);
                String date = formatter.format(new Date());
                entity.addPart("validationDate", new StringBody(date));
                // These three parts are given an explicit text/plain content type; the other
                // string parts use the StringBody defaults.
                entity.addPart("username", new StringBody(MainActivity.userName, ContentType.TEXT_PLAIN));
                entity.addPart("ut", new StringBody(userToken, ContentType.TEXT_PLAIN));
                entity.addPart("source", new StringBody("mobile", ContentType.TEXT_PLAIN));
                httpPostTwo.setEntity(entity);
                // Making HTTP Request
                HttpResponse response = httpClient.execute(httpPostTwo);
                try {
                    HttpEntity httpEntity = response.getEntity();
                    status = response.getStatusLine().getStatusCode();
                    // Only a 200/302 response carries a body to parse
                    if (response.getStatusLine().getStatusCode() == HttpStatus.SC_MOVED_TEMPORARILY ||
                            response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                        status = response.getStatusLine().getStatusCode();
                        is = httpEntity.getContent();
                        BufferedReader reader = new BufferedReader(new InputStreamReader(is));

                        StringBuffer sb_1 = new StringBuffer();
                        String line = null;
                        while ((line = reader.readLine()) != null) {
                            sb_1.append(line + "\n");
                        }
                        is.close();
                        json = sb_1.toString();
                        if (json.equals("")) {
                            Log.i(this.getClass().getSimpleName(), json + "NOTHING HERE");
                        }
                        if (status == 200 || status == 302) {
                            // The same brace slicing as in UploadAndSave; a parse failure is
                            // caught just below and leaves jObj null.
                            jObj = new JSONObject(json.substring(json.indexOf("{"), json.lastIndexOf("}") + 1));
                        }
                    } else if ((response.getStatusLine().getStatusCode() >= 500) || (CommonConstants.RESPONSE_STATUS_CODES.contains(response.getStatusLine().getStatusCode()))) {
                        status = response.getStatusLine().getStatusCode();
                    } else {
                        // Any status that is neither success, nor 500 or above, nor listed is
                        // stored as 404.
                        status = 404;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("Buffer Error", "Error converting result " + e.toString());
                }
                Log.d("Info:-------", "hangonnnnnnnnnnnnnn \n" + json);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (ClientProtocolException e) {
                e.printStackTrace();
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
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                httpClient.getConnectionManager().shutdown();
            }
            // Null whenever the status wasn't 200 or 302, the body couldn't be parsed, or an
            // exception occurred.
            return jObj;
        }

        /**
         * Dismisses the dialog, then handles a shared connection error first. Otherwise it
         * branches on the JSON status: 1 shows the server message, 8 opens the session-timeout
         * dialog, and anything else shows an error toast and returns to StartActivity.
         */
        @Override
        protected void onPostExecute(JSONObject result) {
            resultMessage = null;

            try {
                if (null != progressDialog && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            } catch (Exception ex) {
                Log.e("Exception in Dialog", ex.getMessage(), ex);
            }
            try {
                // Same shared-code check as in UploadAndSave: the code is reset and only the
                // snackbar is shown.
                if (null != CommonConstants.HTTP_RESPONSE_STATUS_CODE && ((CommonConstants.HTTP_RESPONSE_STATUS_CODE >= 500) ||
                        CommonConstants.RESPONSE_STATUS_CODES.contains(CommonConstants.HTTP_RESPONSE_STATUS_CODE))) {
                    CommonConstants.HTTP_RESPONSE_STATUS_CODE = null;
                    SnackBarFactory.createSnackBar(KYCRegister.this, relativeLayout, stringSomethingWentWrong);
                } else {
                    int statusOfJsonObject = UtilityAndCommon.getStatusOfJsonObject(result);
                    if (statusOfJsonObject == 1) {
                        // The message is the "status" string of the first object in the results
                        // array; a missing array, object or key throws and is caught by the outer
                        // handler, so no dialog appears.
                        resultMessage = UtilityAndCommon.getResultsOfJsonObject(result).getJSONObject(0).getString("status");
                        if (resultMessage != null) {
                            // Both dialogs are non-cancelable, so only OK can close them, and OK
                            // moves on to StartActivity in a cleared task.
                            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(cont);
                            alertDialogBuilder.setMessage(resultMessage);
                            alertDialogBuilder.setCancelable(false);
                            alertDialogBuilder.setNegativeButton(R.string.ok, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int id) {
                                    cont.startActivity(new Intent(cont, StartActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                                }
                            });
                            AlertDialog alertDialogOne = alertDialogBuilder.create();
                            alertDialogOne.show();

                        } else {
                            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(cont);
                            alertDialogBuilder.setMessage("Empty Response from Backend API");
                            alertDialogBuilder.setCancelable(false);
                            alertDialogBuilder.setNegativeButton(R.string.ok, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int id) {
                                    cont.startActivity(new Intent(cont, StartActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                                }
                            });
                            AlertDialog alertDialogOne = alertDialogBuilder.create();
                            alertDialogOne.show();
                        }
                    } else if (statusOfJsonObject == 8) {
                        String results = "";
                        try {
                            if (UtilityAndCommon.getResultsOfJsonObject(result) != null) {
                                results = UtilityAndCommon.getResultsOfJsonObject(result).toString();
                                // Drops two characters from each end of the array's JSON text. For
                                // example, ["Session expired"] becomes Session expired. Text
                                // shorter than 4 characters becomes an empty message.
                                results = results.length() >= 4 ? results.substring(2, (results.length() - 2)) : "";
                            }
                            sessionTimeOut(cont, results);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        // Any other status, including a null result, which getStatusOfJsonObject
                        // is handed directly, ends with the backend-error toast and a return to
                        // StartActivity.
                        Toast.makeText(cont, R.string.error_in_backend_server, Toast.LENGTH_SHORT).show();
                        Intent i = new Intent(cont, StartActivity.class);
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        cont.startActivity(i);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }
}
