/*
 * Lets a courier record a delivery outcome. It loads status options from the server, and each
 * status choice loads its remark options; the chosen key codes are held in mStatus and mRemarks. A
 * status choice also shows or hides the next-date row, signature link, comment box and submit
 * button. A signature comes back from CaptureSignatureActivity as image bytes, which are saved to
 * the shared image store so a file path can be kept. On submit, checks that depend on the status
 * run first. submitData then sends the order fields, the selections and the optional signature
 * file, and on success moves to CourierLogsDetailActivity.
 */
package com.mirafen.app.vestigepos.pos.courier;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mirafen.app.vestigepos.pos.Constants;
import com.mirafen.app.vestigepos.pos.MainActivity;
import com.mirafen.app.vestigepos.pos.R;
import com.mirafen.app.vestigepos.pos.StartActivity;
import com.mirafen.app.vestigepos.pos.courier.adapter.SpinnerRemarkAdapter;
import com.mirafen.app.vestigepos.pos.courier.adapter.SpinnerStatusAdapter;
import com.mirafen.app.vestigepos.pos.model.CourierData;
import com.mirafen.app.vestigepos.pos.model.DataManager;
import com.mirafen.app.vestigepos.pos.model.DeliveryRequest;
import com.mirafen.app.vestigepos.pos.model.ProgressDialogHelper;
import com.mirafen.app.vestigepos.pos.model.RemarksData;
import com.mirafen.app.vestigepos.pos.model.StatusData;
import com.mirafen.app.vestigepos.pos.model.StatusRequest;
import com.mirafen.app.vestigepos.pos.utils.ConnectionDetector;
import com.mirafen.app.vestigepos.pos.utils.FileUtilsNew;
import com.mirafen.app.vestigepos.pos.utils.PermissionHelper;
import com.mirafen.app.vestigepos.pos.utils.Util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class CheckoutActivity extends AppCompatActivity implements Constants {

    @BindView(R.id.categoryMenuTitle)
    TextView textTitle;
    @BindView(R.id.spinner_status)
    Spinner spinnerStatus;
    @BindView(R.id.spinner_remark)
    Spinner spinnerRemark;
    @BindView(R.id.image_end_date)
    ImageView imageNextDate;
    @BindView(R.id.image_sign)
    ImageView imageSign;
    @BindView(R.id.text_next_date)
    TextView textNextDate;
    @BindView(R.id.text_add_signature)
    TextView textSign;
    @BindView(R.id.edit_comments)
    EditText editComment;
    @BindView(R.id.relative_next_date)
    RelativeLayout relativeDate;
    @BindView(R.id.relative_comment)
    RelativeLayout relativeComment;
    @BindView(R.id.button_submit)
    Button buttonSubmit;

    /**
     * Order passed in under the "order_data" extra and read by the status listener and submitData;
     * it is only assigned when onCreate found the network available.
     */
    private CourierData mCourierData;

    /**
     * One-element array so the anonymous spinner listeners can write the chosen status key code
     * into a final field; the element stays null until a status row is selected, which
     * submitTapped treats as no status chosen.
     */
    private final Integer[] mStatus = new Integer[1];
    /**
     * Chosen remark key code; if no remark list ever arrives it stays null, and String.valueOf
     * then sends the text "null" in submitData.
     */
    private final Integer[] mRemarks = new Integer[1];

    /**
     * Storage read and write permissions asked for in getPermission before the signature screen
     * opens.
     */
    private final String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private PermissionHelper permission;

    /**
     * File path of the saved signature image; an empty string means no signature, which blocks
     * submit for status 1 and leaves the image part out of the request.
     */
    private String mSelectedFilePath = "";
    private Uri mSelectedImageUri;

    /**
     * Signature form part, rebuilt on every submit and set to null when there is no signature
     * path.
     */
    private MultipartBody.Part mImagePart;

    /**
     * When the network is down only a snackbar shows: mCourierData stays unset, no status request
     * is made and both spinners stay empty.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_checkout);
        ButterKnife.bind(this);
        permission = new PermissionHelper(CheckoutActivity.this);
        textTitle.setText(getString(R.string.checkout));

        if (!ConnectionDetector.isNetworkAvailable(CheckoutActivity.this)) {
            ConnectionDetector.createSnackBar(CheckoutActivity.this);
        } else {
            getIntentData();
            getStatus();
        }
    }

    /**
     * Next Date
     */
    @OnClick(R.id.image_end_date)
    void nextDateTapped() {
        // Opens Util's date picker, which writes the chosen date into textNextDate; submitTapped
        // later compares that text with the stored next date.
        Util.datePickerHidePreviousDate(CheckoutActivity.this, textNextDate);
    }

    /**
     * Signature
     */
    @OnClick(R.id.text_add_signature)
    void signatureTapped() {
        // Asks for storage permission if it is not yet granted, then opens the signature screen
        // with request code 100.
        getPermission();
        startActivityForResult(new Intent(CheckoutActivity.this, CaptureSignatureActivity.class), 100);
    }

    /**
     * The branch checks resultCode against 100, so the signature screen must finish with that
     * result code, and the image bytes must be in the "byte_array" extra.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 100) {
            try {
                // Decodes the returned bytes into a bitmap; a missing extra throws here and lands
                // in the catch, which shows the retry toast.
                Bitmap bitmap = BitmapFactory.decodeByteArray(data.getByteArrayExtra("byte_array"), 0, data.getByteArrayExtra("byte_array").length);
                // Saves the bitmap to the media store, then resolves the returned content Uri to a
                // file path, which prepareFilePart later reads for the upload.
                mSelectedImageUri = getImageUri(CheckoutActivity.this, bitmap);
                mSelectedFilePath = FileUtilsNew.getPath(CheckoutActivity.this, mSelectedImageUri);

                // The preview is shown only when decoding produced a bitmap.
                if (bitmap != null) {
                    imageSign.setVisibility(View.VISIBLE);
                    imageSign.setImageBitmap(bitmap);
                } else {
                    imageSign.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(CheckoutActivity.this, "Could not save signature. Please try again.", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Submit
     */
    @OnClick(R.id.button_submit)
    void submitTapped() {
        if (!ConnectionDetector.isNetworkAvailable(CheckoutActivity.this)) {
            ConnectionDetector.createSnackBar(CheckoutActivity.this);
        } else {
            // Checks depend on the status key code: null means nothing chosen, 0 needs a next date
            // other than the stored one, 1 needs a signature, -1 is refused, and any other code
            // submits at once.
            if (mStatus[0] == null) {
                Toast.makeText(CheckoutActivity.this, "Please select status", Toast.LENGTH_SHORT).show();
            } else if (mStatus[0] == 0) {
                if (!TextUtils.isEmpty(mCourierData.getNextDate())) {
                    // A case-insensitive text comparison: if the picker still shows the stored
                    // next date that the status listener prefilled, submit is refused; any other
                    // text passes.
                    if (textNextDate.getText().toString().trim().equalsIgnoreCase(mCourierData.getNextDate())) {
                        Toast.makeText(CheckoutActivity.this, "Selected Next Date should be greater than prev. next date.", Toast.LENGTH_LONG).show();
                    } else {
                        submitData();
                    }
                } else {
                    submitData();
                }
            } else if (mStatus[0] == 1) {
                if (TextUtils.isEmpty(mSelectedFilePath)) {
                    Toast.makeText(CheckoutActivity.this, "Please add signature.", Toast.LENGTH_SHORT).show();
                } else {
                    submitData();
                }
            } else if (mStatus[0] == -1) {
                // For -1 the submit button is also hidden by the status listener, so this message
                // appears only if a click still reaches here.
                Toast.makeText(CheckoutActivity.this, "Please select other status", Toast.LENGTH_SHORT).show();
            } else {
                submitData();
            }
        }
    }

    /**
     * Sends each value twice, once inside the DeliveryRequest object and once as a separate
     * multipart text part, plus the optional signature part. The progress dialog opened here is
     * closed by either callback.
     */
    private void submitData() {
        ProgressDialogHelper.start(CheckoutActivity.this, "Loading...");

        DeliveryRequest deliveryRequest = new DeliveryRequest();
        deliveryRequest.setId("UpdateMPOSDLCPOnlineOrdersDelivery_t");
        deliveryRequest.setLogNo(mCourierData.getLogNo());
        deliveryRequest.setDistributorId(mCourierData.getDistributorId());
        deliveryRequest.setDeliverToMobile(mCourierData.getDeliverToMobile());
        deliveryRequest.setInvoiceDate(mCourierData.getInvoiceDate());
        // Sent even when the date row is hidden, so it carries whatever textNextDate last held, or
        // an empty string.
        deliveryRequest.setNextDate(!TextUtils.isEmpty(textNextDate.getText().toString().trim()) ? textNextDate.getText().toString().trim() : "");
        deliveryRequest.setStatus(String.valueOf(mStatus[0]));
        deliveryRequest.setRemarks(String.valueOf(mRemarks[0]));
        deliveryRequest.setCreatedBy(!TextUtils.isEmpty(Util.mUserId) ? Util.mUserId : "");
        // Left empty here; the image itself travels as the CustomerSignature form part.
        deliveryRequest.setSignatureUrl("");
        deliveryRequest.setUserComment(editComment.getText().toString().trim());
        deliveryRequest.setUserName(MainActivity.userName);
        deliveryRequest.setUserToken(StartActivity.userToken);
        deliveryRequest.setSource("mobile");

        // Each text value becomes its own RequestBody, all with the same multipart/form-data media
        // type.
        RequestBody reqId = RequestBody.create(okhttp3.MediaType.parse("multipart/form-data"), "UpdateMPOSDLCPOnlineOrdersDelivery");
        RequestBody logNo = RequestBody.create(okhttp3.MediaType.parse("multipart/form-data"), mCourierData.getLogNo());
        RequestBody distributorId = RequestBody.create(okhttp3.MediaType.parse("multipart/form-data"), mCourierData.getDistributorId());
        RequestBody deliverMobile = RequestBody.create(okhttp3.MediaType.parse("multipart/form-data"), mCourierData.getDeliverToMobile());
        RequestBody invoiceDate = RequestBody.create(okhttp3.MediaType.parse("multipart/form-data"), mCourierData.getInvoiceDate());
        RequestBody nextDate = RequestBody.create(okhttp3.MediaType.parse("multipart/form-data"),
                !TextUtils.isEmpty(textNextDate.getText().toString().trim()) ? textNextDate.getText().toString().trim() : "");
        RequestBody status = RequestBody.create(okhttp3.MediaType.parse("multipart/form-data"), String.valueOf(mStatus[0]));
        RequestBody remarks = RequestBody.create(okhttp3.MediaType.parse("multipart/form-data"), String.valueOf(mRemarks[0]));
        RequestBody createdBy = RequestBody.create(okhttp3.MediaType.parse("multipart/form-data"), !TextUtils.isEmpty(Util.mUserId) ? Util.mUserId : "");
        RequestBody userCom = RequestBody.create(okhttp3.MediaType.parse("multipart/form-data"), editComment.getText().toString().trim());

        // Reassigned on every submit so a part built in an earlier attempt is never reused.
        if (!TextUtils.isEmpty(mSelectedFilePath)) {
            mImagePart = prepareFilePart(mSelectedFilePath);
        } else {
            mImagePart = null;
        }

        DataManager.getInstance().deliverOrder(deliveryRequest, reqId, logNo, distributorId, deliverMobile, invoiceDate,
                nextDate, status, remarks, createdBy, userCom, mImagePart, new DataManager.DataManagerListener() {
                    @Override
                    public void onSuccess(Object data) {
                        ProgressDialogHelper.stop();
                        // The success payload is cast to String; a null message only skips the
                        // toast, and navigation still happens.
                        String successMsg = (String) data;
                        if (successMsg != null) {
                            Toast.makeText(CheckoutActivity.this, successMsg, Toast.LENGTH_SHORT).show();
                        }
                        // Opens the log detail screen and finishes this one, so back does not
                        // return to the submitted form.
                        startActivity(new Intent(CheckoutActivity.this, CourierLogsDetailActivity.class));
                        finish();
                    }

                    @Override
                    public void onError(Object error) {
                        ProgressDialogHelper.stop();
                        // On error the form and its selections stay as they are, so the user can
                        // submit again.
                        Toast.makeText(CheckoutActivity.this, "Please try again.", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Prepare Part
     *
     * @param filePath - String
     * @return - MultipartBody.Part
     */
    private MultipartBody.Part prepareFilePart(String filePath) {
        File sign = new File(filePath);
        RequestBody requestFile =
                RequestBody.create(okhttp3.MediaType.parse("image/*"), sign);
        return MultipartBody.Part.createFormData("CustomerSignature", sign.getName(), requestFile);
    }

    /**
     * Get Status
     */
    private void getStatus() {
        // Requests the status list with both remark filters set to -1. Only a non-empty reply
        // fills the spinner, so an empty one leaves it blank with no message.
        if (!ConnectionDetector.isNetworkAvailable(CheckoutActivity.this)) {
            ConnectionDetector.createSnackBar(CheckoutActivity.this);
        } else {
            StatusRequest statusRequest = new StatusRequest();
            statusRequest.setId("MPOSDLCPFetchRemarks_t");
            statusRequest.setRemark2("-1");
            statusRequest.setRemark1("-1");
            statusRequest.setParameterCode("ONLINEDELIVERYSTATUS");
            statusRequest.setSource("mobile");
            statusRequest.setUserName(MainActivity.userName);
            statusRequest.setUserToken(StartActivity.userToken);

            ProgressDialogHelper.start(CheckoutActivity.this, "Getting Status...");
            DataManager.getInstance().getStatusData(statusRequest, new DataManager.DataManagerListener() {
                @Override
                public void onSuccess(Object data) {
                    ProgressDialogHelper.stop();
                    ArrayList<StatusData> mStatusList = (ArrayList<StatusData>) data;
                    if (mStatusList != null && mStatusList.size() > 0) {
                        populatesStatusData(mStatusList);
                    }
                }

                @Override
                public void onError(Object error) {
                    ProgressDialogHelper.stop();
                    Toast.makeText(CheckoutActivity.this, "Could not load status. Please try again.", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * Get Remarks
     *
     * @param status - Integer
     */
    private void getRemarks(Integer status) {
        // Builds the same request as getStatus, but with the chosen status code in remark2 and the
        // remarks parameter code, so the remark list follows the status. A failure only closes the
        // dialog.
        if (!ConnectionDetector.isNetworkAvailable(CheckoutActivity.this)) {
            ConnectionDetector.createSnackBar(CheckoutActivity.this);
        } else {
            StatusRequest statusRequest = new StatusRequest();
            statusRequest.setId("MPOSDLCPFetchRemarks_t");
            statusRequest.setRemark2(String.valueOf(status));
            statusRequest.setRemark1("-1");
            statusRequest.setParameterCode("ONLINEDELIVERYREMARKS");
            statusRequest.setSource("mobile");
            statusRequest.setUserName(MainActivity.userName);
            statusRequest.setUserToken(StartActivity.userToken);

            ProgressDialogHelper.start(CheckoutActivity.this, "Getting Remarks...");
            DataManager.getInstance().fetchRemarks(statusRequest, new DataManager.DataManagerListener() {
                @Override
                public void onSuccess(Object data) {
                    ProgressDialogHelper.stop();
                    ArrayList<RemarksData> mRemarkList = (ArrayList<RemarksData>) data;
                    // An empty reply leaves the previous remark adapter and the mRemarks value in
                    // place.
                    if (mRemarkList != null && mRemarkList.size() > 0) {
                        populatesRemarkData(mRemarkList);
                    }
                }

                @Override
                public void onError(Object error) {
                    ProgressDialogHelper.stop();
                }
            });
        }
    }

    /**
     * Populate data in Status spinner
     *
     * @param statusData - ArrayList<StatusData>
     */
    private void populatesStatusData(final ArrayList<StatusData> statusData) {
        // Setting the adapter normally makes the spinner select its first row, which runs the
        // listener below once without any user input.
        SpinnerStatusAdapter adapter = new SpinnerStatusAdapter(CheckoutActivity.this, statusData);
        spinnerStatus.setAdapter(adapter);

        spinnerStatus.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // A key code that is not numeric makes Integer.parseInt throw a
                // NumberFormatException here.
                mStatus[0] = Integer.parseInt(statusData.get(position).getKeyCode1());
                // Remarks are fetched again on every selection, including the -1 row.
                getRemarks(mStatus[0]);
                if (statusData.get(position).getKeyCode1().equals("-1")) {
                    buttonSubmit.setVisibility(View.GONE);
                } else {
                    buttonSubmit.setVisibility(View.VISIBLE);
                }
                if (statusData.get(position).getKeyCode1().equals("0")) {
                    relativeDate.setVisibility(View.VISIBLE);
                    // Prefills the stored next date when one exists, otherwise today's date from
                    // Util; submitTapped refuses the stored date if it is left unchanged.
                    if (!TextUtils.isEmpty(mCourierData.getNextDate())) {
                        textNextDate.setText(mCourierData.getNextDate());
                    } else {
                        textNextDate.setText(Util.getCurrentDate());
                    }
                } else {
                    relativeDate.setVisibility(View.GONE);
                }
                if (statusData.get(position).getKeyCode1().equals("1")) {
                    textSign.setVisibility(View.VISIBLE);
                    relativeComment.setVisibility(View.VISIBLE);
                } else {
                    // Hides the preview only when an image was set; mSelectedFilePath keeps any
                    // captured path, so submitData still attaches it.
                    if (imageSign.getDrawable() != null) {
                        imageSign.setVisibility(View.GONE);
                    }
                    relativeComment.setVisibility(View.GONE);
                    textSign.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * Populate data in Remarks spinner
     *
     * @param remarksData - ArrayList<RemarksData>
     */
    private void populatesRemarkData(final ArrayList<RemarksData> remarksData) {
        SpinnerRemarkAdapter adapter = new SpinnerRemarkAdapter(CheckoutActivity.this, remarksData);
        spinnerRemark.setAdapter(adapter);

        spinnerRemark.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Stores the remark key code sent by submitData; a key code that is not numeric
                // throws here.
                mRemarks[0] = Integer.parseInt(remarksData.get(position).getKeyCode1());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Get Intent data for Courier Data
     */
    private void getIntentData() {
        // mCourierData stays null when the extra is absent.
        if (getIntent().hasExtra("order_data")) {
            mCourierData = (CourierData) getIntent().getSerializableExtra("order_data");
        }
    }

    /**
     * Get Permissions
     */
    private void getPermission() {
        // Runtime permission requests exist only from Android 6.0 (API 23), so older versions skip
        // this check entirely.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!permission.checkPermission(permissions)) {
                requestPermissions(permissions, 2003);
            }
        }
    }

    /**
     * Get image Uri
     *
     * @param context - Context
     * @param inImage - Bitmap
     */
    public Uri getImageUri(Context context, Bitmap inImage) {
        // Inserts the bitmap into the shared image store under the title "Title" and parses the
        // returned string as a Uri. insertImage returns null on failure, and Uri.parse then
        // throws, which the catch in onActivityResult turns into a toast.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        inImage.compress(Bitmap.CompressFormat.JPEG, 50, bytes);
        String path = MediaStore.Images.Media.insertImage(context.getContentResolver(), inImage, "Title", null);
        return Uri.parse(path);
    }

    /**
     * Keeps the default back behaviour: the activity closes without submitting.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
