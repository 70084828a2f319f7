package com.mirafen.app.vestigepos.pos;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.OnClick;

import com.mirafen.app.vestigepos.pos.activities.VerificationOtpActivity;
import com.mirafen.app.vestigepos.pos.courier.adapter.SpinnerCountyAdapter;
import com.mirafen.app.vestigepos.pos.courier.adapter.SpinnerPinCodeAdapter;
import com.mirafen.app.vestigepos.pos.model.CountryData;
import com.mirafen.app.vestigepos.pos.model.CountryRequest;
import com.mirafen.app.vestigepos.pos.model.DataManager;
import com.mirafen.app.vestigepos.pos.model.PinCodeData;
import com.mirafen.app.vestigepos.pos.model.PinCodeRequest;
import com.mirafen.app.vestigepos.pos.model.SendOTPRequest;
import com.mirafen.app.vestigepos.pos.utils.ConnectionDetector;
import com.mirafen.app.vestigepos.pos.utils.Util;
import com.mirafen.app.vestigepos.pos.views.SnackBarFactory;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * Collects new distributor details. The chosen country drives the mobile prefix, pin-code input
 * mode, gender options, nominee and family-member sections, and the terms checkbox.
 */
public class RegisterDistributorActivity extends AppCompatActivity implements Constants {

    @BindView(R.id.dist_reg_dob)
    EditText dobTxt;
    @BindView(R.id.dist_reg_codob)
    EditText coDobTxt;
    @BindView(R.id.dobDistErrLabel)
    TextView dobDistErrLabel;
    @BindView(R.id.codobDistErrLabel)
    TextView codobDistErrLabel;
    @BindView(R.id.dist_reg_uplineNo)
    EditText uplineNoTxt;
    @BindView(R.id.distIdsErrLabel)
    TextView distIdsErrLabel;
    @BindView(R.id.distIdOneErrLabel)
    TextView distIdOneErrLabel;
    @BindView(R.id.uplineIdErrLabel)
    TextView uplineIdErrLabel;
    @BindView(R.id.relative_root)
    RelativeLayout relativeLayout;
    @BindView(R.id.nominee_details)
    RelativeLayout nominee_details;
    @BindView(R.id.relative_checkbox)
    RelativeLayout relativeLayoutTerms;
    @BindView(R.id.relative_spouse)
    RelativeLayout relativeSpouse;
    @BindString(R.string.no_internet_message)
    String stringNoInternet;
    @BindString(R.string.mobile_number_err)
    String stringMobileNoErr;
    @BindString(R.string.select_dist_gender)
    String stringDistGenderErr;
    @BindString(R.string.select_country)
    String stringSelectCountry;
    @BindString(R.string.male)
    String stringMale;
    @BindString(R.string.female)
    String stringFemale;
    @BindString(R.string.otherss)
    String stringOthers;
    @BindView(R.id.distIDsDwnLine)
    Spinner distIDsDwnLine;
    @BindView(R.id.spinner_country)
    Spinner spinnerCountry;
    @BindView(R.id.spinner_pin_code)
    Spinner spinnerPinCode;
    @BindView(R.id.spinner_gender)
    Spinner spinnerGender;
    Button validateUplineNoBtn;
    EditText distIdTxt;
    EditText mobileTxt;
    String mMobileNumber = "";
    Button validatePinCodeBtn;
    EditText pinTxt;
    EditText stateTxt;
    EditText cityTxt;
    @BindView(R.id.text_prefix_mobile)
    TextView textMobilePrefix;
    @BindView(R.id.radio_buttonrelative)
    RelativeLayout relative_RadioButton;
    public int mCountryId, showFamilyMember;
    private Boolean isUplineValidated;
    private String mTermsAndConditions;
    private String nomineeRequired = "";
    private String mISDCode;
    private int mMobileNumberLimit;
    private int mOtpBasedRegistration;
    private EditText coFirstNameTxt;
    private EditText coRelationshipTxt;
    @BindString(R.string.select_amirat)
    String stringAmirate;
    private String mPinCodeId;

    @BindView(R.id.pinLabel)
    TextView pinLabel;
    @BindView(R.id.view_pin_code)
    View viewPinCode;

    @BindString(R.string.guideline)
    String stringGuideline;
    int isFamilyMemberRequired;

    /**
     * Tapping any of the three date-of-birth controls hides a shown error before opening the
     * picker.
     */
    @OnClick({R.id.image_dob_indicator_mark, R.id.relative_dob_container, R.id.dob_button})
    void imageDobTapped() {
        if (dobDistErrLabel.isShown()) {
            dobDistErrLabel.setVisibility(View.GONE);
        }
        Util.showDatePicker(RegisterDistributorActivity.this, dobTxt, true);
    }

    @OnClick({R.id.image_nominee_dob_indicator_mark, R.id.relative_nominee_dob_container, R.id.others_nominee_dob_button})
    void imageNomineeDobTapped() {
        if (codobDistErrLabel.isShown()) {
            codobDistErrLabel.setVisibility(View.GONE);
        }
        Util.hideSoftKeyboard(this);
        Util.showDatePicker(RegisterDistributorActivity.this, coDobTxt, false);
    }

    @OnClick(R.id.btn_verify_mobile)
    void verifyMobNumber() {
        String distributorIds = distIdTxt.isShown() ? distIdTxt.getText().toString() : distIDsDwnLine.getSelectedItem().toString();
        SendOTPRequest request = new SendOTPRequest();
        request.setId("SendOTPMobileValidation_t");
        request.setCountryCode(mCountryId);
        request.setDistributorId(distributorIds);
        request.setDistributorMobileNumber(mISDCode.trim() + mobileTxt.getText().toString());
        request.setUserName(MainActivity.userName);
        request.setUserToken(StartActivity.userToken);
        request.setSource("mobile");
        // The OTP screen opens only when mMobileNumber holds non-blank text, not when the mobile
        // field does; otherwise the error toast is shown. mISDCode must already be set by a
        // country selection, because trim() on a null value throws.
        if (!TextUtils.isEmpty(mMobileNumber.trim())) {
            Intent intent = new Intent(RegisterDistributorActivity.this, VerificationOtpActivity.class);
            intent.putExtra("OTP_REQUEST", request);
            intent.putExtra("MOBILE_NUMBER", mISDCode.trim() + mobileTxt.getText().toString());
            intent.putExtra("COUNTRY_CODE", mCountryId);
            // Both OTP paths use request code 3000, so the result handler cannot tell which one
            // started the screen.
            startActivityForResult(intent, 3000);
        } else {
            Toast.makeText(this, stringMobileNoErr, Toast.LENGTH_SHORT).show();
        }
    }

    private void verifyMobileNumber() {
        String distributorIds = distIdTxt.isShown() ? distIdTxt.getText().toString() : distIDsDwnLine.getSelectedItem().toString();
        SendOTPRequest request = new SendOTPRequest();
        request.setId("SendOTPMobileValidation_t");
        request.setCountryCode(mCountryId);
        request.setDistributorId(distributorIds);
        request.setDistributorMobileNumber(mISDCode.trim() + mobileTxt.getText().toString());
        request.setUserName(MainActivity.userName);
        request.setUserToken(StartActivity.userToken);
        request.setSource("mobile");
        DataManager.getInstance().getOTPForMobile(request, new DataManager.DataManagerListener() {
            @Override
            public void onSuccess(Object object) {
                // The distributor id is read again when the response arrives, so it reflects the
                // fields at that moment rather than when the request was sent.
                String distributorIds = distIdTxt.isShown() ? distIdTxt.getText().toString() : distIDsDwnLine.getSelectedItem().toString();
                ArrayList sendOtpData = (ArrayList) object;
                // A null or empty response, like onError, leaves the user on this screen with no
                // message.
                if (sendOtpData != null && sendOtpData.size() > 0) {
                    Intent intent = new Intent(RegisterDistributorActivity.this, VerificationOtpActivity.class);
                    // Only the first element of the response is passed on, and it must be
                    // Serializable or this cast throws.
                    intent.putExtra("OTP_DATA", (Serializable) sendOtpData.get(0));
                    intent.putExtra("MOBILE_NUMBER", mISDCode.trim() + mobileTxt.getText().toString());
                    intent.putExtra("COUNTRY_CODE", mCountryId);
                    intent.putExtra("DISTRIBUTOR_ID", distributorIds);
                    startActivityForResult(intent, 3000);
                }
            }

            @Override
            public void onError(Object object) {

            }
        });
    }

    /**
     * The checks run in a fixed order: upline empty, upline not validated, visible distributor id
     * empty, then downline spinner still on its prompt row. The first failure shows its label,
     * clears the mobile number and returns false. isUplineValidated must be set before this runs,
     * since unboxing a null Boolean throws.
     */
    private boolean isMobileReadyForValidation() {
        if (uplineNoTxt.getText() == null || "".equalsIgnoreCase(uplineNoTxt.getText().toString())) {
            validateUplineNoBtn.requestFocus();
            uplineIdErrLabel.setVisibility(View.VISIBLE);
            uplineNoTxt.requestFocus();
            mobileTxt.setText("");
            return false;
        } else {
            if (!isUplineValidated) {
                validateUplineNoBtn.requestFocus();
                uplineIdErrLabel.setVisibility(View.VISIBLE);
                uplineNoTxt.requestFocus();
                mobileTxt.setText("");
                return false;
            } else if (distIdTxt.isShown() && (distIdTxt.getText() == null || "".equalsIgnoreCase(distIdTxt.getText().toString()))) {
                validateUplineNoBtn.requestFocus();
                distIdOneErrLabel.setVisibility(View.VISIBLE);
                distIdTxt.requestFocus();
                mobileTxt.setText("");
                return false;
            } else if (distIDsDwnLine.getSelectedItemPosition() == 0) {
                validateUplineNoBtn.requestFocus();
                distIdsErrLabel.setVisibility(View.VISIBLE);
                distIDsDwnLine.requestFocus();
                mobileTxt.setText("");
                return false;
            } else {
                return true;
            }
        }
    }

    /**
     * Nominee details are all-or-nothing. If any of name, relationship or date is given, name and
     * relationship must be non-blank and the date must not be the "DD/MM/YYYY" placeholder. With
     * none given, the form is valid.
     */
    private boolean isNomineeValid() {
        if (!TextUtils.isEmpty(coFirstNameTxt.getText().toString().trim())
                || !TextUtils.isEmpty(coRelationshipTxt.getText().toString().trim())
                || (!TextUtils.isEmpty(coDobTxt.getText().toString().trim())
                && !coDobTxt.getText().toString().trim().equals("DD/MM/YYYY"))) {
            return !TextUtils.isEmpty(coFirstNameTxt.getText().toString().trim())
                    && !TextUtils.isEmpty(coRelationshipTxt.getText().toString().trim())
                    && !coDobTxt.getText().toString().trim().equals("DD/MM/YYYY");
        }
        return true;
    }

    private void getCountryData() {
        CountryRequest request = new CountryRequest();
        request.setId("getCountriesList_t");
        request.setSource("mobile");
        request.setUserName(MainActivity.userName);
        request.setUserToken(StartActivity.userToken);
        DataManager.getInstance().getCountry(request, new DataManager.DataManagerListener() {
            @Override
            public void onSuccess(Object object) {
                // A prompt entry with id -1 is put at index 0 so the spinner opens on it; id -1
                // also skips the downline fetch when it is selected.
                CountryData countryData = new CountryData();
                countryData.setCountryName(stringSelectCountry);
                countryData.setCountryId(-1);
                ArrayList<CountryData> dataArrayList = (ArrayList<CountryData>) object;
                if (dataArrayList != null && dataArrayList.size() > 0) {
                    // If the network is gone by the time the list arrives, the list is dropped and
                    // the country spinner is never filled.
                    if (!ConnectionDetector.isNetworkAvailable(RegisterDistributorActivity.this)) {
                        SnackBarFactory.showNoInternetSnackBar(RegisterDistributorActivity.this, relativeLayout, stringNoInternet);
                    } else {
                        dataArrayList.add(0, countryData);
                        populatesLogsData(dataArrayList);
                    }
                }
            }

            @Override
            public void onError(Object object) {

            }
        });
    }

    private void setGenderData(int id) {
        ArrayList<String> gender = new ArrayList<>();
        gender.add(stringDistGenderErr);
        gender.add(stringMale);
        gender.add(stringFemale);
        // "Others" and the spouse section appear only for country id 1. The remove in the else
        // branch changes nothing, because the list is built fresh each call.
        if (id == 1) {
            gender.add(stringOthers);
            relativeSpouse.setVisibility(View.VISIBLE);
        }
        else {
            relativeSpouse.setVisibility(View.GONE);
            gender.remove(stringOthers);
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, gender);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerGender.setAdapter(adapter);
    }

    private void getPinCodeData(int id) {
        PinCodeRequest request = new PinCodeRequest();
        request.setId("getPincodeByCountryID_UAE_t");
        request.setUserName(MainActivity.userName);
        request.setSource("mobile");
        request.setUserToken(StartActivity.userToken);
        request.setCountryId(id);
        DataManager.getInstance().getPinCodeDetails(request, new DataManager.DataManagerListener() {
            @Override
            public void onSuccess(Object object) {
                // The prompt row uses pin code "-1", which the selection listener treats as "no
                // pin code" and answers by clearing state and city.
                PinCodeData data = new PinCodeData();
                data.setPincodeLabel(stringAmirate);
                data.setPinCode("-1");
                ArrayList<PinCodeData> dataArrayList = (ArrayList<PinCodeData>) object;
                if (dataArrayList != null && dataArrayList.size() > 0) {
                    dataArrayList.add(0, data);
                    populatesPinCode(dataArrayList);
                }
            }

            @Override
            public void onError(Object object) {

            }
        });
    }

    private void populatesPinCode(ArrayList<PinCodeData> dataArrayList) {
        SpinnerPinCodeAdapter adapter = new SpinnerPinCodeAdapter(RegisterDistributorActivity.this, dataArrayList);
        spinnerPinCode.setAdapter(adapter);
        spinnerPinCode.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long arg3) {
                // The id is trimmed before the "-1" comparison, so padded server values still
                // match the prompt row.
                mPinCodeId = dataArrayList.get(position).getPinCode().trim();
                if (mPinCodeId.equals("-1")) {
                    stateTxt.setText("");
                    cityTxt.setText("");
                } else {
                    String pincode = mPinCodeId.trim();
                    new ValidatePinCode(RegisterDistributorActivity.this, pincode).executeOnExecutor(ValidatePinCode.THREAD_POOL_EXECUTOR);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });
    }

    private void populatesLogsData(ArrayList<CountryData> countryData) {
        SpinnerCountyAdapter adapter = new SpinnerCountyAdapter(RegisterDistributorActivity.this, countryData);
        spinnerCountry.setAdapter(adapter);
        spinnerCountry.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long arg3) {
                // Missing numeric or text fields default to 0 or "" so the later int comparisons
                // never unbox null. mISDCode is taken as-is and may be null.
                mCountryId = countryData.get(position).getCountryId();
                showFamilyMember = countryData.get(position).getShowVestigeFamilyMember() != null ? countryData.get(position).getShowVestigeFamilyMember() : 0;
                String instruction = countryData.get(position).getGuidelines();
                mISDCode = countryData.get(position).getiSDCode();
                mMobileNumberLimit = countryData.get(position).getMobileNumberLimit() != null ? countryData.get(position).getMobileNumberLimit() : 0;
                nomineeRequired = countryData.get(position).getIsNomineeRequired() != null ? countryData.get(position).getIsNomineeRequired() : "";
                mOtpBasedRegistration = countryData.get(position).getoTPBasedRegistration() != null ? countryData.get(position).getoTPBasedRegistration() : 0;
                mTermsAndConditions = countryData.get(position).getDafTermAndConditions() != null ? countryData.get(position).getDafTermAndConditions() : "";
                textMobilePrefix.setText(mISDCode);
                // Nominee details are hidden for country id 1 and shown for every other id,
                // including the -1 prompt.
                if (mCountryId == 1) {
                    nominee_details.setVisibility(View.GONE);
                } else {
                    nominee_details.setVisibility(View.VISIBLE);
                }
                // isFamilyMemberRequired ends up equal to showFamilyMember: 1 shows the
                // family-member radio group and anything else hides it.
                if ((countryData.get(position).getShowVestigeFamilyMember() != null ? countryData.get(position).getShowVestigeFamilyMember() : 0) == 1) {
                    relative_RadioButton.setVisibility(View.VISIBLE);
                    isFamilyMemberRequired = 1;

                } else {
                    relative_RadioButton.setVisibility(View.GONE);
                    isFamilyMemberRequired = 0;

                }
                // The terms checkbox is shown only for OTP registration modes 2 and 3.
                if (mOtpBasedRegistration == 2 || mOtpBasedRegistration == 3) {
                    relativeLayoutTerms.setVisibility(View.VISIBLE);
                } else {
                    relativeLayoutTerms.setVisibility(View.GONE);
                }
                showInstructions(instruction, stringGuideline);
                // Changing country resets the pin, state and city inputs, rebuilds the gender
                // list, and clears the mobile number, since the ISD prefix and length limit may
                // have changed.
                setPinCodeValue(mCountryId);
                setGenderData(mCountryId);
                mobileTxt.setText("");
                // The prompt row (-1) does not load downline distributor ids.
                if (mCountryId != -1) {
                    int countryId = countryData.get(position).getCountryId();
                    new AddDownLineDistID(RegisterDistributorActivity.this, countryId).executeOnExecutor(AddDownLineDistID.THREAD_POOL_EXECUTOR);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });
    }

    private void setPinCodeValue(int mCountryId) {
        // Country id 4 picks its pin code from a server-loaded spinner. All other countries type
        // it and use the validate button.
        if (mCountryId == 4) {
            // When offline for country 4, the pin controls are left as the previous country set
            // them.
            if (!ConnectionDetector.isNetworkAvailable(this)) {
                SnackBarFactory.showNoInternetSnackBar(RegisterDistributorActivity.this, relativeLayout, stringNoInternet);
            } else {
                getPinCodeData(mCountryId);
                pinLabel.setVisibility(View.VISIBLE);
                validatePinCodeBtn.setVisibility(View.GONE);
                spinnerPinCode.setVisibility(View.VISIBLE);
                // INVISIBLE keeps the field's space in the layout while the spinner is shown.
                pinTxt.setVisibility(View.INVISIBLE);
                viewPinCode.setVisibility(View.VISIBLE);
                pinTxt.setText("");
                pinTxt.setHint("");
                pinTxt.setEnabled(false);
                stateTxt.setText("");
                cityTxt.setText("");
            }
        } else {
            pinTxt.setVisibility(View.VISIBLE);
            viewPinCode.setVisibility(View.GONE);
            pinTxt.setEnabled(true);
            pinTxt.setHint(R.string.pin);
            spinnerPinCode.setVisibility(View.GONE);
            stateTxt.setText("");
            cityTxt.setText("");
            validatePinCodeBtn.setVisibility(View.VISIBLE);
        }
    }

}
