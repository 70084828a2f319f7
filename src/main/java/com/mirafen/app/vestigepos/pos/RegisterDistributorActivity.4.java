package com.mirafen.app.vestigepos.pos;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.Html;
import android.text.InputFilter;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import butterknife.BindView;

import de.hdodenhof.circleimageview.CircleImageView;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import org.json.JSONObject;

public class RegisterDistributorActivity extends AppCompatActivity implements Constants {

    EditText firstName, lastName;
    CircleImageView distImageview;
    @BindView(R.id.titleTxt)
    TextView titleTxt;

    @BindView(R.id.titleCoTxt)
    TextView titleCoTxt;
    @BindView(R.id.radio_Group)
    RadioGroup radio_Group;

    @BindView(R.id.dist_reg_uplineNo)
    EditText uplineNoTxt;

    @BindView(R.id.dist_reg_dob)
    EditText dobTxt;

    @BindView(R.id.dist_reg_codob)
    EditText coDobTxt;

    EditText mobileTxt, emailTxt, address1Txt, address2Txt, countryTxt, stateTxt, cityTxt, pinTxt;

    @BindView(R.id.edit_spouse_name)
    EditText editSpouseName;

    private EditText coFirstNameTxt, coLastNameTxt, coRelationshipTxt, coAddressTxt;
    private EditText nomineeAddressTwoTxt;
    @BindView(R.id.checkbox)
    CheckBox checkboxTerms;

    @BindView(R.id.distIDsDwnLine)
    Spinner distIDsDwnLine;
    Spinner coDistTitleSpinner, distTitleSpiner;

    Button validateDistIdBtn, validateUplineNoBtn, validatePinCodeBtn;
    @BindView(R.id.text_spouse_label)
    TextView textSpouseLabel;
    @BindView(R.id.text_err_spouse)
    TextView textSpouseErr;
    @BindView(R.id.distNameLbl)
    TextView distNameLbl;
    @BindView(R.id.firstNameErrLabel)
    TextView firstNameErrLabel;
    @BindView(R.id.lastNameOneLabel)
    TextView lastNameOneLabel;
    @BindView(R.id.lastNameErrLabel)
    TextView lastNameErrLabel;
    @BindView(R.id.dobDistErrLabel)
    TextView dobDistErrLabel;
    @BindView(R.id.mobileNoLabel)
    TextView mobileNoLabel;
    @BindView(R.id.mobileNoErrLabel)
    TextView mobileNoErrLabel;
    @BindView(R.id.emailLabel)
    TextView emailLabel;
    @BindView(R.id.emailErrLabel)
    TextView emailErrLabel;
    @BindView(R.id.add1Label)
    TextView add1Label;
    @BindView(R.id.add1ErrLabel)
    TextView add1ErrLabel;
    @BindView(R.id.add2Label)
    TextView add2Label;
    @BindView(R.id.pinLabel)
    TextView pinLabel;
    @BindView(R.id.pinErrLabel)
    TextView pinErrLabel;
    @BindView(R.id.countryLabel)
    TextView countryLabel;
    @BindView(R.id.countryErrLabel)
    TextView countryErrLabel;

    @BindView(R.id.stateLabel)
    TextView stateLabel;
    @BindView(R.id.stateErrLabel)
    TextView stateErrLabel;
    @BindView(R.id.cityLabel)
    TextView cityLabel;
    @BindView(R.id.cityErrLabel)
    TextView cityErrLabel;
    @BindView(R.id.coDistNameLbl)
    TextView coDistNameLbl;
    @BindView(R.id.coLastNameLabel)
    TextView coLastNameLabel;
    @BindView(R.id.codobDistErrLabel)
    TextView codobDistErrLabel;
    @BindView(R.id.cofirstNameErrLabel)
    TextView cofirstNameErrLabel;

    @BindView(R.id.coLastNameErrLabel)
    TextView coLastNameErrLabel;
    @BindView(R.id.coRelationLabel)
    TextView coRelationLabel;
    @BindView(R.id.coRelationErrLabel)
    TextView coRelationErrLabel;
    @BindView(R.id.coAddressLabel)
    TextView coAddressLabel;

    @BindView(R.id.coAddressErrLabel)
    TextView coAddressErrLabel;
    EditText distIdTxt;
    @BindView(R.id.uplineIDLabel)
    TextView uplineIDLabel;
    @BindView(R.id.uplineIdErrLabel)
    TextView uplineIdErrLabel;

    @BindView(R.id.distIdsErrLabel)
    TextView distIdsErrLabel;
    @BindView(R.id.distIdOneLabel)
    TextView distIdOneLabel;

    @BindView(R.id.distIdOneErrLabel)
    TextView distIdOneErrLabel;


    @BindView(R.id.text_verify)
    TextView textVerified;

    @BindView(R.id.titleErrLabel)
    TextView titleErrLabel;
    @BindView(R.id.coTitleErrLabel)
    TextView coTitleErrLabel;
    private Boolean isDistIdValidated, isUplineValidated, isPinCodeVerified;
    public int mCountryId;
    public static String COUNTRY_ID;

    private JSONObject pincodeDetail;

    private byte[] dataImageOne;

    private RadioButton radioButton;

    /**
     * This method creates an alert dialog to display instructions.
     *
     * @param strings instruction text with list markers
     * @param title   title for the dialog
     */
    public void showInstructions(String strings, String title) {

        try {

            // The custom list markers are turned into HTML tags before Html.fromHtml renders the
            // message.
            strings = strings.replace("listulStart", "<ul>");
            strings = strings.replace("listbodyStart", "<li>");
            strings = strings.replace("listbodyend", "</li>");
            strings = strings.replace("listulend", "</ul>");


            AlertDialog.Builder builder = new AlertDialog.Builder(RegisterDistributorActivity.this, AlertDialog.THEME_HOLO_LIGHT);
            builder.setTitle(title);
            builder.setMessage(Html.fromHtml(strings));
            builder.setCancelable(true);
            builder.setInverseBackgroundForced(true);
            // The OK button has an empty handler, so pressing it only closes the dialog.
            builder.setNeutralButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int whichButton) {
                }
            });

            AlertDialog alertDialog = builder.create();
            alertDialog.show();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Method to validate the entry of  Co-Distributor
     * Name, Last Name and Dob
     */
    public Boolean validateCoDistributorDtl() {
        Boolean flag = true;
        try {
            // The double loop checks every ordered pair of fields. If any one of the three has
            // text, every empty one fails the check. Both all-empty and all-filled pass. Focus
            // ends on the last empty field reached, and an exception returns whatever flag held at
            // that moment.
            EditText[] fields = {coFirstNameTxt, coLastNameTxt, coDobTxt};

            for (int i = 0; i < fields.length; i++) {
                for (int j = 0; j < fields.length; j++) {
                    if (i != j) {
                        EditText currentField = fields[i];
                        EditText TCField = fields[j];

                        String valueOne = currentField.getText().toString().trim();
                        String valueTwo = TCField.getText().toString().trim();

                        if (!"".equalsIgnoreCase(valueOne) && "".equalsIgnoreCase(valueTwo)) {
                            TCField.requestFocus();
                            flag = false;
                        }
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }

    /**
     * Method to calculate the age for "Date Of Birth".
     * <p>
     * Calculates age as the duration between the current date and the supplied date,
     * and checks it against the 18 year minimum age limit.
     *
     * @param dob Date Of Birth
     * @return True - for 18 years of age or above.
     */

    public Boolean validateDob(String dob) {
        Boolean isDistributor = false;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
            // A text that does not parse throws, and the result stays false. A future date gives a
            // negative span, which also yields false.
            Date dobDate = sdf.parse(dob);
            long timeMilliSeconds = new Date().getTime() - dobDate.getTime();

            // 31535999993 ms is 7 ms short of a 365-day year, so s counts whole 365-day years.
            // Leap days are not counted. 18 such years are 6570 days, which is about four or five
            // days fewer than eighteen calendar years.
            long s = (timeMilliSeconds / 31535999993L);

            if (s != 0 && s >= 18)
                isDistributor = true;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return isDistributor;
    }

    /**
     * Method to reset all field to empty.
     */
    public void resetRegistrationForm() {

        try {
            // Hide the keyboard
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);

            distIdTxt.setText("");
            // Only the later LengthFilter stays in effect, which leaves the upline box capped at 8
            // characters.
            uplineNoTxt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
            uplineNoTxt.setText("");
            uplineNoTxt.setHint(getString(R.string.upline_id));
            uplineNoTxt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(8)});
            distTitleSpiner.setSelection(0);
            coDistTitleSpinner.setSelection(0);
            distImageview.setImageResource(R.drawable.distributor_dummy);
            dataImageOne = null;

            firstName.setText("");
            firstName.setHint(R.string.firstName);
            lastName.setText("");
            lastName.setHint(R.string.lastName);
            dobTxt.setText("");
            dobTxt.setHint(R.string.dob);
            mobileTxt.setText("");
            mobileTxt.setHint(R.string.mobile);
            emailTxt.setText("");
            emailTxt.setHint(R.string.please_fill_email_id);
            address1Txt.setText("");
            address1Txt.setHint(R.string.address1);
            address2Txt.setText("");
            address2Txt.setHint(R.string.address2);
            countryTxt.setText("");
            countryTxt.setHint(R.string.country);
            stateTxt.setText("");
            stateTxt.setHint(R.string.state);

            editSpouseName.setText("");
            editSpouseName.setHint(R.string.enter_spouse_name);
            pinTxt.setText("");
            pinTxt.setHint(R.string.pin);
            cityTxt.setText("");
            cityTxt.setHint(R.string.city);


            coFirstNameTxt.setText("");
            coFirstNameTxt.setHint(R.string.firstNames);
            coLastNameTxt.setText("");
            coLastNameTxt.setHint(R.string.last_name);
            coDobTxt.setText("");

            if (textVerified.getVisibility() == View.VISIBLE) {
                textVerified.setVisibility(View.GONE);
            }

            if (checkboxTerms.isChecked())
                checkboxTerms.setChecked(false);

            coRelationshipTxt.setText("");
            coRelationshipTxt.setHint(R.string.relationship);
            coAddressTxt.setText("");
            coAddressTxt.setHint(R.string.nominee_address);
            nomineeAddressTwoTxt.setText("");
            nomineeAddressTwoTxt.setHint(R.string.address2);

            // COUNTRY_ID is static, so clearing it affects every instance of this activity.
            COUNTRY_ID = "";

            // The validated and verified flags are cleared together with re-enabling their fields
            // and buttons. Each flag and its controls must change together so the form cannot show
            // a locked field with a cleared flag.
            isDistIdValidated = false;
            distIdTxt.setEnabled(true);
            distIdTxt.setClickable(true);
            validateDistIdBtn.setEnabled(true);
            validateDistIdBtn.setClickable(true);
            isUplineValidated = false;
            uplineNoTxt.setEnabled(true);
            uplineNoTxt.setClickable(true);
            validateUplineNoBtn.setEnabled(true);
            validateUplineNoBtn.setClickable(true);

            isPinCodeVerified = false;
            pinTxt.setEnabled(true);
            pinTxt.setClickable(true);
            validatePinCodeBtn.setEnabled(true);
            validatePinCodeBtn.setClickable(true);

            coDobTxt.setFocusable(true);
            coDobTxt.setFocusableInTouchMode(true);
            dobTxt.setFocusable(true);
            dobTxt.setFocusableInTouchMode(true);

            distIdTxt.setVisibility(View.GONE);
            validateDistIdBtn.setVisibility(View.GONE);
            uplineIDLabel.setVisibility(View.GONE);
            uplineIdErrLabel.setVisibility(View.GONE);
            distIdsErrLabel.setVisibility(View.GONE);
            distIdOneLabel.setVisibility(View.GONE);
            distIdOneErrLabel.setVisibility(View.GONE);
            distNameLbl.setVisibility(View.GONE);
            firstNameErrLabel.setVisibility(View.GONE);
            lastNameOneLabel.setVisibility(View.GONE);
            lastNameErrLabel.setVisibility(View.GONE);
            dobDistErrLabel.setVisibility(View.GONE);
            mobileNoLabel.setVisibility(View.GONE);
            mobileNoErrLabel.setVisibility(View.GONE);
            emailLabel.setVisibility(View.GONE);
            emailErrLabel.setVisibility(View.GONE);
            add1Label.setVisibility(View.GONE);
            add1ErrLabel.setVisibility(View.GONE);
            pinLabel.setVisibility(View.GONE);
            pinErrLabel.setVisibility(View.GONE);
            countryLabel.setVisibility(View.GONE);
            countryErrLabel.setVisibility(View.GONE);
            stateLabel.setVisibility(View.GONE);
            stateErrLabel.setVisibility(View.GONE);
            cityLabel.setVisibility(View.GONE);
            cityErrLabel.setVisibility(View.GONE);
            coDistNameLbl.setVisibility(View.GONE);
            coLastNameLabel.setVisibility(View.GONE);
            codobDistErrLabel.setVisibility(View.GONE);
            add2Label.setVisibility(View.GONE);
            cofirstNameErrLabel.setVisibility(View.GONE);
            coLastNameErrLabel.setVisibility(View.GONE);
            coRelationLabel.setVisibility(View.GONE);
            coRelationErrLabel.setVisibility(View.GONE);
            coAddressLabel.setVisibility(View.GONE);
            coAddressErrLabel.setVisibility(View.GONE);
            // Clearing the adapter empties the downline list. With distIdTxt hidden just above, no
            // distributor number is available until new data is loaded.
            distIDsDwnLine.setAdapter(null);
            textSpouseLabel.setVisibility(View.GONE);
            textSpouseErr.setVisibility(View.GONE);
            titleTxt.setVisibility(View.GONE);
            titleErrLabel.setVisibility(View.GONE);
            coTitleErrLabel.setVisibility(View.GONE);
            titleCoTxt.setVisibility(View.GONE);

            // Country 4 has no pin entry, so the box is emptied and disabled after the general
            // reset has re-enabled it.
            if (mCountryId == 4) {
                pinTxt.setText("");
                pinTxt.setHint("");
                pinTxt.setEnabled(false);
            }
            uplineNoTxt.requestFocus();
            // This runs last, after every field and flag has been reset.
            getCountryData();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_settings) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    //region Session Time Out Alert Button
    private void sessionTimeOut(final Context context, String msg) {
        try {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
            alertDialogBuilder.setTitle(R.string.session_timeout);
            alertDialogBuilder.setMessage(msg);
            alertDialogBuilder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    SharedPreferences.Editor sharedEditor = MainActivity.sharedPreferences.edit();
                    sharedEditor.remove("username");
                    sharedEditor.remove("password");
                    sharedEditor.remove("ut");
                    // clear() removes every stored preference, including the login keys, once
                    // apply() writes the change.
                    sharedEditor.clear();
                    sharedEditor.apply();

                    Intent intent = new Intent(context, MainActivity.class);
                    // Together these flags drop the existing task, so Back cannot return to
                    // screens from the timed-out session.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    context.startActivity(intent);
                }
            });

            AlertDialog alertDialog = alertDialogBuilder.create();
            alertDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    //endregion

    //region Get Form Data To Register Distributor
    public String getFormDataForRegisterDistributor() {
        Map<String, String> mapRequestData = new HashMap<String, String>();
        try {

            if (distIdTxt.isShown()) {
                mapRequestData.put("distributor_no", distIdTxt.getText().toString());
            } else {
                // When the ID text box is hidden, the number comes from the downline spinner.
                // After resetRegistrationForm the box is hidden and the spinner has no adapter, so
                // this returns null until one of them is filled again.
                mapRequestData.put("distributor_no", distIDsDwnLine.getSelectedItem().toString());
            }
            mapRequestData.put("serial_no", "");
            mapRequestData.put("pv_month", "4-2016");
            mapRequestData.put("upline_no", uplineNoTxt.getText().toString());
            mapRequestData.put("firstname", UtilityAndCommon.urlStringEncoder(uplineFirstName));
            mapRequestData.put("lastname", uplineLastName);
            int titleId = distTitleSpiner.getSelectedItemPosition();
            // Spinner position 6 is sent as "7". All other positions are sent unchanged as the
            // title code.
            if (titleId == 6) {
                mapRequestData.put("title", "7");
            } else {
                mapRequestData.put("title", "" + titleId);
            }
            coDistTitleSpinner.getSelectedItemPosition();

            mapRequestData.put("distributor_firstname", UtilityAndCommon.urlStringEncoder(firstName.getText().toString()));
            mapRequestData.put("distributor_lastname", UtilityAndCommon.urlStringEncoder(lastName.getText().toString()));
            mapRequestData.put("distributor_dob", UtilityAndCommon.urlStringEncoder(dobTxt.getText().toString()));
            mapRequestData.put("nominee_title", "");
            mapRequestData.put("nominee_firstname", UtilityAndCommon.urlStringEncoder(coFirstNameTxt.getText().toString()));
            mapRequestData.put("nominee_lastname", UtilityAndCommon.urlStringEncoder(coLastNameTxt.getText().toString()));
            // The date placeholder text counts as no nominee date and is sent as an empty value.
            if (coDobTxt.getText().toString().equalsIgnoreCase("DD/MM/YYYY"))
                mapRequestData.put("nominee_dob", UtilityAndCommon.urlStringEncoder(""));
            else
                mapRequestData.put("nominee_dob", UtilityAndCommon.urlStringEncoder(coDobTxt.getText().toString()));
            mapRequestData.put("nominee_relationship", UtilityAndCommon.urlStringEncoder(coRelationshipTxt.getText().toString()));

            // Address values are pre-escaped for the flattening at the return. "&" becomes "%26"
            // so it cannot split parameters, "," becomes "*" and whitespace becomes "^". For
            // example, "12 Main, Rd" is held as "12^Main*^Rd" and comes out again as "12 Main,
            // Rd".
            mapRequestData.put("nominee_address1", coAddressTxt.getText().toString().replace("&", "%26").replace(",", "*").replaceAll("\\s", "^"));
            mapRequestData.put("nominee_address2", nomineeAddressTwoTxt.getText().toString().replace("&", "%26").replace(",", "*").replaceAll("\\s", "^"));

            String address1 = address1Txt.getText().toString();
            String address2 = address2Txt.getText().toString();

            // "&" is escaped here before the comma and whitespace substitution below, for the same
            // reason as the nominee addresses.
            address1 = address1.replace("&", "%26");
            address2 = address2.replace("&", "%26");

            mapRequestData.put("address1", address1.replace(",", "*").replaceAll("\\s", "^"));
            mapRequestData.put("address2", address2.replace(",", "*").replaceAll("\\s", "^"));
            mapRequestData.put("mobile", mISDCode.trim() + mobileTxt.getText().toString());
            mapRequestData.put("email", UtilityAndCommon.urlStringEncoder(emailTxt.getText().toString()));
            mapRequestData.put("country", String.valueOf(mCountryId));
            int position = spinnerGender.getSelectedItemPosition();
            // Gender codes are the spinner position plus one, so the first entry sends "1".
            mapRequestData.put("dist_gender", String.valueOf(position + 1));
            mapRequestData.put("spouse_name", editSpouseName.getText().toString().trim());
            // pincodeDetail must already hold StateId, CityId, ZoneId, SubZoneId and AreaId.
            // Otherwise getString throws and the whole method returns null.
            mapRequestData.put("state", pincodeDetail.getString("StateId"));
            mapRequestData.put("city", pincodeDetail.getString("CityId"));

            mapRequestData.put("Zone", pincodeDetail.getString("ZoneId"));
            mapRequestData.put("SubZone", pincodeDetail.getString("SubZoneId"));
            mapRequestData.put("Area", pincodeDetail.getString("AreaId"));

            String pincode;
            // For country 4 the pin comes from mDubaiPinCode and not from the pin box. The reset
            // leaves that box blank and disabled for this country.
            if (mCountryId == 4) {
                pincode = mDubaiPinCode;
            } else {
                pincode = pinTxt.getText().toString().trim();
            }

            mapRequestData.put("pin", pincode);
            mapRequestData.put("Dist_OTP", mDistOTP);
            mapRequestData.put("IFSCCode", "");
            mapRequestData.put("AccountNumber", "");
            mapRequestData.put("panUploadedDocument", "");
            mapRequestData.put("addressUploadedDocument", "");
            mapRequestData.put("cancelledChequeUploadedDocument", "");

            // If the distributor is eligible for the Vestige Family flag, he/she must select whether they are a Vestige Family member.
            int vestigeFamilyFlag = -1;
            // Only when isFamilyMemberRequired is 1 must a radio choice be made. Without one, an
            // alert is shown and null is returned. In every other case -1 is sent.
            if (isFamilyMemberRequired == 1) {
                // get selected radio button from radioGroup
                int selectedId = radio_Group.getCheckedRadioButtonId();
                if (selectedId == -1) {
                    UtilityAndCommon.showAlert(RegisterDistributorActivity.this, "Please select if you are a Vestige family member or not.");
                    return null;
                }

                // find the radiobutton by returned id
                radioButton = (RadioButton) findViewById(selectedId);
                // The match is exact, so "YES" sends 1 and "NO" sends 0. Any other button text
                // leaves -1.
                if (radioButton.getText().equals("YES")) {
                    vestigeFamilyFlag = 1;
                } else if (radioButton.getText().equals("NO")){
                    vestigeFamilyFlag = 0;
                }
            }
            mapRequestData.put("IsVestigeFamilyMember", String.valueOf(vestigeFamilyFlag));

            Log.d("FOrrrm", mapRequestData.toString());
        } catch (Exception e) {
            // Any failure here returns null. This includes a null spinner selection, pincodeDetail
            // being unset or missing a key, and a null field. Callers must treat null as "do not
            // submit".
            return null;
        }
        // The map is flattened by string edits on its toString() form. "{a=1, b=x}" becomes "a=1&
        // b=x", whitespace is then dropped to give "a=1&b=x", and the braces are removed. Only
        // after that are "*" turned back into "," and "^" into " ". The steps must stay in this
        // order. Only values whose commas were turned into "*" and whitespace into "^" beforehand
        // keep those characters. Any other comma becomes a separator and any other whitespace is
        // lost. HashMap gives no fixed key order.
        return mapRequestData.toString().replace(",", "&").replaceAll("\\s", "").replace("{", "").replace("}", "").replace("*", ",").replace("^", " ");

    }
    //endregion

}
