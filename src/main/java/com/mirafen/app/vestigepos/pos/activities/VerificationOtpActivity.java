/*
 * Lets the user confirm a mobile number with a six-character one-time code. On creation it reads
 * the send request, number and country code from the intent and at once asks DataManager to send
 * the code. The returned SendOTPData, which may also arrive through the intent, is held in
 * mSendOTPData and replaced on each successful send or resend. Six one-character fields, linked by
 * OtpTextWatcher and a shared InputFilter, move focus forward as characters are typed and back on
 * deletion. Submit joins the fields, compares them with the stored code and only then asks
 * DataManager to verify, returning a confirmed code to the caller.
 */
package com.mirafen.app.vestigepos.pos.activities;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mirafen.app.vestigepos.pos.MainActivity;
import com.mirafen.app.vestigepos.pos.R;
import com.mirafen.app.vestigepos.pos.StartActivity;
import com.mirafen.app.vestigepos.pos.model.DataManager;
import com.mirafen.app.vestigepos.pos.model.SendOTPData;
import com.mirafen.app.vestigepos.pos.model.SendOTPRequest;
import com.mirafen.app.vestigepos.pos.model.VerifyOTPData;
import com.mirafen.app.vestigepos.pos.model.VerifyOTPRequest;
import com.mirafen.app.vestigepos.pos.utils.ConnectionDetector;
import com.mirafen.app.vestigepos.pos.utils.Util;
import com.mirafen.app.vestigepos.pos.views.SnackBarFactory;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class VerificationOtpActivity extends AppCompatActivity {

    @BindView(R.id.button_otp_submit)
    Button buttonotpSubmit;
    @BindView(R.id.edittext_otp_1)
    EditText editText1;
    @BindView(R.id.edittext_otp_2)
    EditText editText2;
    @BindView(R.id.edittext_otp_3)
    EditText editText3;
    @BindView(R.id.edittext_otp_4)
    EditText editText4;
    @BindView(R.id.edittext_otp_5)
    EditText editText5;
    @BindView(R.id.edittext_otp_6)
    EditText editText6;
    @BindView(R.id.relative_layout_root)
    RelativeLayout relativeLayout;

    @BindView(R.id.text_otp)
    TextView textOtp;
    @BindView(R.id.text_resend_otp)
    TextView textResendOtp;
    @BindView(R.id.text_otp_timer)
    TextView textOtpTimer;
    @BindView(R.id.progress_bar)
    ProgressBar progressBar;

    @BindString(R.string.enter_mobile_no_err)
    String stringMobileNoErr;
    @BindString(R.string.enter_all_field)
    String stringEnterAllField;
    @BindString(R.string.resend_otp_timer)
    String stringTimer;
    @BindString(R.string.no_internet_message)
    String stringNoInternet;
    @BindString(R.string.enter_valid_otp)
    String stringValidOTP;


    /**
     * Kept from the intent: its distributor id seeds mDistributorId, and the same object is sent
     * again by verifyMobileNumber.
     */
    private SendOTPRequest mSendOTPRequest;
    private String mMobileNumber = "";
    private String mDistributorId = "";
    private Integer mCountryCode = 0;
    /**
     * Latest send response, whose getDistOTP value buttonVerify compares the typed code against.
     * It is null until a send succeeds, unless the intent carried OTP_DATA.
     */
    private SendOTPData mSendOTPData;

    /**
     * Only the most recently started timer is referenced, so cancelTimer stops that one alone.
     */
    CountDownTimer cTimer = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verification_otp);
        ButterKnife.bind(this);

        if (!ConnectionDetector.isNetworkAvailable(this)) {
            SnackBarFactory.showNoInternetSnackBar(this, relativeLayout, stringNoInternet);
        }
        getIntentData();
        setWatchers();
        // Filters are set after the watchers; each field then accepts at most one character, which
        // the watcher's length-1 checks rely on.
        setInputFilters();

    }

    private void getIntentData() {

        // All three extras must be present, or nothing is read and no code is requested. OTP_DATA
        // is optional and leaves mSendOTPData null when absent.
        if (getIntent().hasExtra("OTP_REQUEST") &&
                getIntent().hasExtra("MOBILE_NUMBER") &&
                getIntent().hasExtra("COUNTRY_CODE")) {
            mSendOTPRequest = (SendOTPRequest) getIntent().getSerializableExtra("OTP_REQUEST");
            mMobileNumber = getIntent().getStringExtra("MOBILE_NUMBER");
            mCountryCode = getIntent().getIntExtra("COUNTRY_CODE", 0);
            mSendOTPData = (SendOTPData) getIntent().getSerializableExtra("OTP_DATA");
            mDistributorId = mSendOTPRequest.getDistributorId();
            // Sends the code using the caller's own request object rather than a rebuilt one.
            verifyMobileNumber(mSendOTPRequest);
        }
    }

    @Override
    public void onBackPressed() {
        // Finishing without setResult gives the caller the default cancelled result.
        finish();
    }

    @OnClick(R.id.text_resend_otp)
    void buttonResend() {

        if (!ConnectionDetector.isNetworkAvailable(this)) {
            SnackBarFactory.showNoInternetSnackBar(this, relativeLayout,
                    stringNoInternet);

        }
        // The timer starts before the server answers, so the resend link stays hidden for the full
        // countdown even if this request fails.
        progressBar.setVisibility(View.VISIBLE);
        textResendOtp.setVisibility(View.GONE);
        textOtpTimer.setVisibility(View.VISIBLE);
        startTimer();

        // Unlike the first send, the resend builds a fresh request. It uses the stored number,
        // country code and distributor id, plus the user name and token held in static fields of
        // MainActivity and StartActivity.
        SendOTPRequest sendOTPRequest = new SendOTPRequest();
        sendOTPRequest.setId("SendOTPMobileValidation_t");
        sendOTPRequest.setCountryCode(mCountryCode);
        sendOTPRequest.setDistributorId(mDistributorId);
        sendOTPRequest.setDistributorMobileNumber(mMobileNumber);
        sendOTPRequest.setUserName(MainActivity.userName);
        sendOTPRequest.setUserToken(StartActivity.userToken);
        sendOTPRequest.setSource("mobile");

        DataManager.getInstance().getOTPForMobile(sendOTPRequest, new DataManager.DataManagerListener() {
            @Override
            public void onSuccess(Object response) {
                progressBar.setVisibility(View.GONE);
                ArrayList<SendOTPData> sendOTPData = (ArrayList<SendOTPData>) response;
                if (sendOTPData != null && sendOTPData.size() > 0) {
                    // Only the first entry is kept; an empty or null list leaves the previously
                    // stored code in place.
                    mSendOTPData = sendOTPData.get(0);
                }

            }

            @Override
            public void onError(Object error) {
                progressBar.setVisibility(View.GONE);
            }

        });


    }

    @OnClick(R.id.button_otp_submit)
    void buttonVerify() {
        if (!ConnectionDetector.isNetworkAvailable(this)) {
            SnackBarFactory.showNoInternetSnackBar(this, relativeLayout,
                    stringNoInternet);

        }
        if (validateOtp()) {
            String otp1 = editText1.getText().toString();
            String otp2 = editText2.getText().toString();
            String otp3 = editText3.getText().toString();
            String otp4 = editText4.getText().toString();
            String otp5 = editText5.getText().toString();
            String otp6 = editText6.getText().toString();

            // Fields are joined in screen order; for example, 4, 0, 7, 1, 9 and 2 give "407192".
            String otp = otp1 + otp2 + otp3 + otp4 + otp5 + otp6;

            if (mSendOTPData != null) {
                // The typed code must match the one from the last send, ignoring case, before any
                // verify call is made. A mismatch and a missing stored code show the same
                // invalid-code toast.
                if (otp.equalsIgnoreCase(mSendOTPData.getDistOTP())) {
                    progressBar.setVisibility(View.VISIBLE);

                    VerifyOTPRequest verifyOTPRequest = new VerifyOTPRequest();
                    verifyOTPRequest.setId("VerifyOTPAcceptance_t");
                    // The joined text is sent as an int: "407192" becomes 407192, and a leading
                    // zero as in "012345" is sent as 12345.
                    verifyOTPRequest.setDistOTP(Integer.parseInt(otp));
                    verifyOTPRequest.setDistributorId(mDistributorId);
                    verifyOTPRequest.setDistributorMobileNumber(mMobileNumber);
                    DataManager.getInstance().verifyOTPForMobile(verifyOTPRequest,
                            new DataManager.DataManagerListener() {
                                @Override
                                public void onSuccess(Object response) {
                                    progressBar.setVisibility(View.GONE);
                                    ArrayList<VerifyOTPData> verifyOTPData = (ArrayList<VerifyOTPData>) response;
                                    // Only a non-empty list whose first entry has status 1 counts
                                    // as verified. Any other success response just hides the
                                    // spinner and shows nothing.
                                    if (verifyOTPData.size() > 0 && verifyOTPData.get(0).getStatus() == 1) {
                                        Util.showCustomConfirmDialog(VerificationOtpActivity.this,
                                                "Mobile number verified successfully", "confirm", new Util.IDialogConfirmCallback() {
                                                    @Override
                                                    public void onConfirmClicked(Dialog dialog) {
                                                        dialog.dismiss();
                                                        Intent intent = new Intent();
                                                        intent.putExtra("OTP", verifyOTPData.get(0).getOTP());
                                                        // Result code 3000 carries the server's OTP value
                                                        // back to the activity that started this one for a
                                                        // result.
                                                        setResult(3000, intent);
                                                        finish();
                                                    }
                                                });

                                    }
                                }

                                @Override
                                public void onError(Object error) {
                                    progressBar.setVisibility(View.GONE);
                                    Toast.makeText(VerificationOtpActivity.this,
                                            "Verification failed, please try again", Toast.LENGTH_SHORT).show();
                                }

                            });


                } else {
                    Toast.makeText(this, stringValidOTP, Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(this, stringValidOTP, Toast.LENGTH_SHORT).show();
            }
        }
    }

    private boolean validateOtp(){
        // Returns false with a toast if any of the six fields is empty; the characters themselves
        // are not checked.
        if (TextUtils.isEmpty(editText1.getText().toString()) || TextUtils.isEmpty(editText2.getText().toString()) || TextUtils.isEmpty(editText3.getText().toString()) || TextUtils.isEmpty(editText4.getText().toString()) || TextUtils.isEmpty(editText5.getText().toString()) || TextUtils.isEmpty(editText6.getText().toString())) {
            Toast.makeText(this, stringEnterAllField, Toast.LENGTH_SHORT).show();
            return false;
        } else return true;

    }

    private void setWatchers() {
        // Each watcher keeps its own field, so afterTextChanged can tell which box changed.
        editText1.addTextChangedListener(new VerificationOtpActivity.OtpTextWatcher(editText1));
        editText2.addTextChangedListener(new VerificationOtpActivity.OtpTextWatcher(editText2));
        editText3.addTextChangedListener(new VerificationOtpActivity.OtpTextWatcher(editText3));
        editText4.addTextChangedListener(new VerificationOtpActivity.OtpTextWatcher(editText4));
        editText5.addTextChangedListener(new VerificationOtpActivity.OtpTextWatcher(editText5));
        editText6.addTextChangedListener(new VerificationOtpActivity.OtpTextWatcher(editText6));
    }

    private void setInputFilters() {
        // The shared filter runs first and may move focus on deletion; LengthFilter(1) then caps
        // every field at one character.
        editText1.setFilters(new InputFilter[]{filter, new InputFilter.LengthFilter(1)});
        editText2.setFilters(new InputFilter[]{filter, new InputFilter.LengthFilter(1)});
        editText3.setFilters(new InputFilter[]{filter, new InputFilter.LengthFilter(1)});
        editText4.setFilters(new InputFilter[]{filter, new InputFilter.LengthFilter(1)});
        editText5.setFilters(new InputFilter[]{filter, new InputFilter.LengthFilter(1)});
        editText6.setFilters(new InputFilter[]{filter, new InputFilter.LengthFilter(1)});
    }

    /**
     * Moves focus along the six fields after each edit. One character advances to the next field,
     * and the sixth hands focus to the submit button. A field that has been emptied steps back to
     * the previous one, except the first, which has nowhere to go.
     */
    public class OtpTextWatcher implements TextWatcher {

        private View view;

        public OtpTextWatcher(View view) {
            this.view = view;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            String text = s.toString();
            switch (view.getId()) {

                case R.id.edittext_otp_1:
                    if (text.length() == 1)
                        editText2.requestFocus();
                    break;

                case R.id.edittext_otp_2:
                    if (text.length() == 1)
                        editText3.requestFocus();
                    else if (text.length() == 0)
                        editText1.requestFocus();
                    break;

                case R.id.edittext_otp_3:
                    if (text.length() == 1)
                        editText4.requestFocus();
                    else if (text.length() == 0)
                        editText2.requestFocus();
                    break;

                case R.id.edittext_otp_4:
                    if (text.length() == 1)
                        editText5.requestFocus();
                    else if (text.length() == 0)
                        editText3.requestFocus();
                    break;

                case R.id.edittext_otp_5:
                    if (text.length() == 1)
                        editText6.requestFocus();
                    else if (text.length() == 0)
                        editText4.requestFocus();
                    break;

                case R.id.edittext_otp_6:
                    if (text.length() == 1)
                        buttonotpSubmit.requestFocus();
                    else if (text.length() == 0)
                        editText5.requestFocus();
                    break;
            }

        }
    }

    // the filter for the OTP
    InputFilter filter = new InputFilter() {
        // Always returns source unchanged, so its only effect is moving focus. When the change
        // inserts nothing (end 0) and the focused field, from the second onward, is already empty,
        // focus moves to the previous field. This lets repeated deletes walk back across empty
        // boxes.
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

            if (source.length() < 2 && (end == 0 || start > end)) {
                // Focus in the first field matches this empty statement, which stops the later
                // branches from running and leaves focus where it is.
                if (editText1.hasFocus()) ;
                else if (editText2.hasFocus()) {
                    if (editText2.length() == 0)
                        editText1.requestFocus();
                } else if (editText3.hasFocus()) {
                    if (editText3.length() == 0)
                        editText2.requestFocus();
                } else if (editText4.hasFocus()) {
                    if (editText4.length() == 0)
                        editText3.requestFocus();
                } else if (editText5.hasFocus()) {
                    if (editText5.length() == 0)
                        editText4.requestFocus();
                } else if (editText6.hasFocus()) {
                    if (editText6.length() == 0)
                        editText5.requestFocus();
                }
            }
            // Returning source keeps the edit as typed; the length cap comes from the LengthFilter
            // that follows in each field's array.
            return source;
        }
    };


    void startTimer() {

        // Runs for 30 000 ms with a tick every 1 000 ms, so the label counts down from about 30
        // seconds.
        cTimer = new CountDownTimer(30000, 1000) {
            public void onTick(long millisUntilFinished) {
                // Splits the remaining time into hours, minutes and leftover seconds. For example,
                // 25 000 ms gives 0 h, 0 - 0 = 0 min and 25 - 0 = 25 s, shown as "00:00:25".
                String timer = String.format("%02d:%02d:%02d", TimeUnit.MILLISECONDS.toHours(millisUntilFinished),
                        TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) -
                                TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millisUntilFinished)),
                        TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) -
                                TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)));

                // The formatted time is appended directly after the resend_otp_timer string, with
                // no separator added here.
                textOtpTimer.setText(String.format("%s%s", stringTimer, timer));
            }

            public void onFinish() {
                // When the countdown ends, the timer label is swapped for the resend link, so the
                // user can ask for a new code.
                textOtpTimer.setVisibility(View.GONE);
                textResendOtp.setVisibility(View.VISIBLE);
            }
        };
        cTimer.start();
    }

    //cancel timer
    void cancelTimer() {
        if (cTimer != null)
            cTimer.cancel();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so its tick and finish callbacks no longer touch this activity's
        // views after it is destroyed.
        cancelTimer();
    }

    private void verifyMobileNumber(SendOTPRequest sendOTPRequest) {

        if (!ConnectionDetector.isNetworkAvailable(this)) {
            SnackBarFactory.showNoInternetSnackBar(this, relativeLayout,
                    stringNoInternet);

        }
        progressBar.setVisibility(View.VISIBLE);
        DataManager.getInstance().getOTPForMobile(sendOTPRequest, new DataManager.DataManagerListener() {
            @Override
            public void onSuccess(Object response) {
                progressBar.setVisibility(View.GONE);
                ArrayList<SendOTPData> sendOTPData = (ArrayList<SendOTPData>) response;
                if (sendOTPData != null && sendOTPData.size() > 0) {
                    mSendOTPData = sendOTPData.get(0);
                    // The timer starts only once a code was actually returned; an empty or null
                    // list starts no timer and keeps the earlier stored code.
                    startTimer();

                }

            }

            @Override
            public void onError(Object error) {
                progressBar.setVisibility(View.GONE);
                // On failure the resend link is shown at once, so the user can retry without
                // waiting for a countdown.
                textOtpTimer.setVisibility(View.GONE);
                textResendOtp.setVisibility(View.VISIBLE);
                Toast.makeText(VerificationOtpActivity.this,
                        "Could not send the code, please resend", Toast.LENGTH_SHORT).show();
            }

        });


    }

}
