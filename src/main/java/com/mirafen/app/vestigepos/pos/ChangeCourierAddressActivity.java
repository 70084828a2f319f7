/*
 * Lets a signed-in user enter a new courier delivery address and submit it to the server, then
 * returns to the order screen with that address in place. When the device is online it loads
 * countries into a spinner. Choosing a country sets the required mobile length and the pin code
 * mode: country 4 picks its pin from a server-loaded spinner, and every other country types the
 * pin and validates it with a button. ValidatePinCode fills country, state and city from the
 * server and sets isPinCodeVerified, validatedPinCode and pincodeDetail, which submit checks
 * before building addressJSON and starting updateAddress. On success, updateAddress writes the
 * result into static fields of OrderActivity and StockPoint and restarts OrderActivity.
 */
package com.mirafen.app.vestigepos.pos;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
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

import com.mirafen.app.vestigepos.pos.courier.adapter.SpinnerCountyAdapter;
import com.mirafen.app.vestigepos.pos.courier.adapter.SpinnerPinCodeAdapter;
import com.mirafen.app.vestigepos.pos.model.CountryData;
import com.mirafen.app.vestigepos.pos.model.CountryRequest;
import com.mirafen.app.vestigepos.pos.model.DataManager;
import com.mirafen.app.vestigepos.pos.model.PinCodeData;
import com.mirafen.app.vestigepos.pos.model.PinCodeRequest;
import com.mirafen.app.vestigepos.pos.utils.ConnectionDetector;
import com.mirafen.app.vestigepos.pos.views.SnackBarFactory;

import java.io.InputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All screen state lives in instance fields shared by the UI listeners and the inner AsyncTask
 * classes. The tasks are non-static inner classes, so they read and write these fields directly,
 * and their onPreExecute and onPostExecute callbacks run on the main thread.
 */
public class ChangeCourierAddressActivity extends AppCompatActivity implements Constants {

    @BindView(R.id.text_country_label)
    TextView textCountryLabel;
    @BindView(R.id.spinner_country)
    Spinner spinnerCountry;
    @BindView(R.id.text_err_country)
    TextView textCountryErr;
    @BindView(R.id.relative_root)
    RelativeLayout relativeLayout;
    @BindView(R.id.spinner_pin_code)
    Spinner spinnerPinCode;
    /**
     * These plain view fields are assigned only in processData through findViewById. They stay
     * null when onCreate takes the offline branch, because processData is not called there.
     */
    EditText mobileTxt, emailTxt, address1Txt, address2Txt, countryTxt, stateTxt, cityTxt, pinTxt, zoneTxt;
    Button resetBtn, validatePinCodeBtn;
    Button submit;
    View cityLine;
    Spinner country;
    Spinner state;
    Spinner city;
    /**
     * Backing lists for the state and city spinners built by getStates and getCities. Each task
     * clears its list and adds a "please select" prompt at index 0 before any server names are
     * appended.
     */
    ArrayList<String> cities = new ArrayList<String>();
    ArrayList<String> states = new ArrayList<String>();
    ArrayList<String> countries = new ArrayList<String>();
    HashMap<String, Integer> countryMap = new HashMap<String, Integer>();
    /**
     * Name-to-id maps filled alongside the states and cities lists. A repeated name keeps the id
     * of its last occurrence. getCities uses statesMap to turn the selected state name back into
     * an id.
     */
    HashMap<String, Integer> statesMap = new HashMap<String, Integer>();
    HashMap<String, Integer> cityMap = new HashMap<String, Integer>();
    public static TextView textView3;
    /**
     * Set to true only in ValidatePinCode.onPostExecute after the server returns a non-empty row.
     * Every pin text change, every pin spinner selection and a switch to a non-4 country set it
     * back to false. Submit refuses to send the address unless it is true.
     */
    Boolean isPinCodeVerified = false;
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
    @BindView(R.id.zoneLabel)
    TextView zoneLabel;
    @BindView(R.id.zoneErrLabel)
    TextView zoneErrLabel;
    Activity mActivity;
    /**
     * Human-readable delivery address built in submit and handed to OrderActivity after a
     * successful update. It joins address lines, state, country and pin, and does not include the
     * city.
     */
    String delAddress;
    /**
     * Holds a "key=value&key=value" string that submit builds from the address map just before it
     * starts updateAddress.
     */
    public static String addressJSON;
    public static TextView stateErrlabel, cityErrlabel, city_label, state_label;
    /**
     * Id of the country chosen in spinnerCountry, where 0 means none has been chosen yet.
     * ValidatePinCode sends it as CountryID, and the value 4 switches the pin code into spinner
     * mode in setPinCodeValue and submit.
     */
    public int mCountryId = 0;
    /**
     * Exact mobile length required for the chosen country. 0 means no known limit, which turns off
     * both the input length filter and the length check at submit.
     */
    public int mMobileNumberLimit = 0;
    public int mOtpBasedRegistration = 0;
    ActionBar actionBar;
    /**
     * Pin chosen in spinnerPinCode. For country 4, submit sends this value instead of the disabled
     * pinTxt text.
     */
    private String mPinCodeId;
    /**
     * First row from the last successful pin validation. Submit reads StateId, StateName, CityId,
     * CountryId and CountryName from it to build the address map.
     */
    private JSONObject pincodeDetail;
    /**
     * Text of pinTxt at the moment validation succeeded. Submit compares it with the current text,
     * ignoring case, so that a pin edited after validation is not sent.
     */
    private String validatedPinCode;
    @BindString(R.string.no_internet_message)
    String stringNoInternet;
    @BindString(R.string.something_went_wrong)
    String stringSomethingWentWrong;

    /**
     * Sets up a white action bar with a custom title view whose logo closes the screen. Then it
     * either shows the offline state or starts loading countries and wires up the form.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_address);
        // Binding must happen before any use of the @BindView labels below, including in the
        // offline branch that hides them.
        ButterKnife.bind(this);
        actionBar = getSupportActionBar();
        actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#FFFFFF")));


        LayoutInflater inflator = LayoutInflater.from(this);
        // The custom bar view is inflated without a parent. setCustomView attaches it, and
        // setDisplayShowCustomEnabled makes it visible.
        View v = inflator.inflate(R.layout.customwhite_actionbar, null);

        TextView txtHeaderTitle = (TextView) v.findViewById(R.id.categoryMenuTitle);
        txtHeaderTitle.setText(R.string.new_address);
        //assign the view to the actionbar
        actionBar.setCustomView(v);
        actionBar.setDisplayShowCustomEnabled(true);
        ImageView logoImageView = (ImageView) v.findViewById(R.id.vestigeTitleLogo);
        logoImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChangeCourierAddressActivity.this.finish();
            }
        });


        // Offline, the screen shows only a snack bar and hides every label. processData is not
        // called, so the form fields and buttons get no listeners and no country list is
        // requested.
        if (!ConnectionDetector.isNetworkAvailable(ChangeCourierAddressActivity.this)) {
            SnackBarFactory.showNoInternetSnackBar(ChangeCourierAddressActivity.this, relativeLayout, stringNoInternet);
            mobileNoLabel.setVisibility(View.GONE);
            mobileNoErrLabel.setVisibility(View.GONE);
            emailLabel.setVisibility(View.GONE);
            emailErrLabel.setVisibility(View.GONE);
            add1Label.setVisibility(View.GONE);
            add1ErrLabel.setVisibility(View.GONE);
            add2Label.setVisibility(View.GONE);
            pinLabel.setVisibility(View.GONE);
            pinErrLabel.setVisibility(View.GONE);
            countryLabel.setVisibility(View.GONE);
            countryErrLabel.setVisibility(View.GONE);
            stateLabel.setVisibility(View.GONE);
            stateErrLabel.setVisibility(View.GONE);
            cityLabel.setVisibility(View.GONE);
            cityErrLabel.setVisibility(View.GONE);
            zoneLabel.setVisibility(View.GONE);
            zoneErrLabel.setVisibility(View.GONE);
        } else {
            // getCountryData starts before processData, yet its country selection handler writes
            // to mobileTxt, pinTxt and other fields that processData looks up. processData must
            // therefore have run before any country selection reaches that handler.
            getCountryData();
            processData(v);
        }
    }

    /**
     * Function to get country data
     */
    private void getCountryData() {
        // The request is named by an id string. It carries the user name and token that are held
        // in static fields of MainActivity and StartActivity.
        CountryRequest countryRequest = new CountryRequest();
        countryRequest.setId("getCountriesList_t");
        countryRequest.setSource("mobile");
        countryRequest.setUserName(MainActivity.userName);
        countryRequest.setUserToken(StartActivity.userToken);
        DataManager.getInstance().getCountry(countryRequest, new DataManager.DataManagerListener() {
            @Override
            public void onSuccess(Object object) {
                // The listener payload is cast to a country list without checking its type. A null
                // or empty list leaves spinnerCountry without an adapter. onError does nothing, so
                // a failed load also leaves the country spinner empty and the pin mode unset.
                ArrayList<CountryData> countryData = (ArrayList<CountryData>) object;
                if (countryData != null && countryData.size() > 0) {
                    populatesLogsData(countryData);
                }
            }

            @Override
            public void onError(Object object) {

            }
        });
    }

    /**
     * Function to populate the country spinner
     *
     * @param countryData
     */
    private void populatesLogsData(final ArrayList<CountryData> countryData) {
        // The adapter and the selection listener share the same countryData list, so a position
        // reported by the spinner indexes the matching CountryData entry.
        SpinnerCountyAdapter spinnerCountyAdapter = new SpinnerCountyAdapter(this, countryData);
        spinnerCountry.setAdapter(spinnerCountyAdapter);
        spinnerCountry.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            // A Spinner also reports its initial selection once the adapter is set, so the first
            // country is applied without any user action.
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                mCountryId = countryData.get(position).getCountryId();
                // A null limit becomes 0, meaning no length rule applies to the mobile number for
                // this country.
                mMobileNumberLimit = countryData.get(position).getMobileNumberLimit() != null ? countryData.get(position).getMobileNumberLimit() : 0;
                // setPinCodeValue runs before mobileTxt is cleared. Clearing the field fires the
                // mobile watcher, which reapplies the length filter using the new
                // mMobileNumberLimit. Any number typed for the previous country is discarded.
                setPinCodeValue(mCountryId);
                mobileTxt.setText("");
            }

            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Function to set PinCode Value
     *
     * @param countryId
     */
    private void setPinCodeValue(int countryId) {
        // Country 4 picks its pin code from a spinner instead of typing it
        if (countryId == 4) {
            // Requests the pin list for this country. The reply fills spinnerPinCode through
            // populatesPinCode, and the spinner replaces the typed pin and the validate button.
            getPinCodeData(countryId);
            pinLabel.setVisibility(View.VISIBLE);
            validatePinCodeBtn.setVisibility(View.GONE);
            spinnerPinCode.setVisibility(View.VISIBLE);
            // Clearing pinTxt fires its watcher, which sets isPinCodeVerified to false. A pin
            // verified under another country therefore cannot carry over, even though this branch
            // does not reset the flag itself.
            pinTxt.setText("");
            pinTxt.setHint("");
            // The pin field is disabled in this mode. Country, state and city are filled by
            // ValidatePinCode only when a spinner entry is chosen.
            pinTxt.setEnabled(false);
            stateTxt.setText("");
            cityTxt.setText("");
        } else {
            // Any other country types the pin and validates it with the button. State, city and
            // the verified flag are cleared until that succeeds.
            pinTxt.setEnabled(true);
            pinTxt.setHint(R.string.pin);
            spinnerPinCode.setVisibility(View.GONE);
            stateTxt.setText("");
            cityTxt.setText("");
            isPinCodeVerified = false;
            validatePinCodeBtn.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Function of get pin code data
     *
     * @param countryId
     */
    private void getPinCodeData(int countryId) {
        // The request id and country id select which pin list the server returns. The user name
        // and token come from the same static fields as the country request.
        PinCodeRequest pinCodeRequest = new PinCodeRequest();
        pinCodeRequest.setId("getPincodeByCountryID_UAE_t");
        pinCodeRequest.setUserName(MainActivity.userName);
        pinCodeRequest.setSource("mobile");
        pinCodeRequest.setUserToken(StartActivity.userToken);
        pinCodeRequest.setCountryId(countryId);
        DataManager.getInstance().getPinCodeDetails(pinCodeRequest, new DataManager.DataManagerListener() {
            @Override
            public void onSuccess(Object object) {
                // A null or empty reply, or a call to onError, leaves spinnerPinCode without a new
                // adapter. No pin can then be chosen, so for country 4 submit stops at the
                // isPinCodeVerified check.
                ArrayList<PinCodeData> pinCodeData = (ArrayList<PinCodeData>) object;
                if (pinCodeData != null && pinCodeData.size() > 0) {
                    populatesPinCode(pinCodeData);
                }
            }

            @Override
            public void onError(Object object) {

            }
        });
    }

    /**
     * Function to populate the pin code spinner
     *
     * @param pinCodeData
     */
    private void populatesPinCode(final ArrayList<PinCodeData> pinCodeData) {
        // Selecting any entry clears the verified flag and validates that pin against the server
        // at once. This includes the initial selection the Spinner reports when the adapter is
        // set.
        SpinnerPinCodeAdapter spinnerPinCodeAdapter = new SpinnerPinCodeAdapter(this, pinCodeData);
        spinnerPinCode.setAdapter(spinnerPinCodeAdapter);
        spinnerPinCode.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                mPinCodeId = pinCodeData.get(position).getPinCode();
                isPinCodeVerified = false;
                // THREAD_POOL_EXECUTOR is the static pool declared on AsyncTask, so reaching it
                // through another activity's subclass still names the same shared pool. The task
                // may therefore run in parallel with other tasks instead of queueing behind them.
                new ValidatePinCode(ChangeCourierAddressActivity.this, mPinCodeId).executeOnExecutor(RegisterDistributorActivity.ValidatePinCode.THREAD_POOL_EXECUTOR);
            }

            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    private void processData(View v) {


        // Looks up the form views, installs the floating-label focus handling and the text
        // watchers, locks the fields the server fills, and wires the validate, reset and submit
        // buttons.
        validatePinCodeBtn = (Button) findViewById(R.id.distReg_btn_validatePinCode);
        submit = (Button) findViewById(R.id.submit);
        resetBtn = (Button) findViewById(R.id.distReg_btn_reset);
        mobileTxt = (EditText) findViewById(R.id.dist_reg_mobile);
        // Floating-label handling, repeated for each field below. Focus shows the field's label
        // and blanks the hint. Losing focus with empty text hides the label and restores the hint;
        // otherwise the label stays visible.
        mobileTxt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFoucs) {
                if (hasFoucs) {
                    mobileNoLabel.setVisibility(View.VISIBLE);
                    mobileTxt.setHint("");
                } else {
                    if (mobileTxt.getText().toString().equalsIgnoreCase("")) {
                        mobileNoLabel.setVisibility(View.GONE);
                        mobileTxt.setHint(R.string.mobile);
                    } else {
                        mobileNoLabel.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        // The colour filter tints the field's background underline. The same tint is applied to
        // every text field in this method.
        mobileTxt.getBackground().setColorFilter(Color.parseColor("#ff30905f"), PorterDuff.Mode.SRC_IN);
        emailTxt = (EditText) findViewById(R.id.dist_reg_email);
        emailTxt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFoucs) {
                if (hasFoucs) {
                    emailLabel.setVisibility(View.VISIBLE);
                    emailTxt.setHint("");
                } else {
                    if (emailTxt.getText().toString().equalsIgnoreCase("")) {
                        emailLabel.setVisibility(View.GONE);
                        emailTxt.setHint(R.string.email);
                    } else {
                        emailLabel.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        emailTxt.getBackground().setColorFilter(Color.parseColor("#ff30905f"), PorterDuff.Mode.SRC_IN);
        address1Txt = (EditText) findViewById(R.id.dist_reg_address1);
        address1Txt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFoucs) {
                if (hasFoucs) {
                    add1Label.setVisibility(View.VISIBLE);
                    address1Txt.setHint("");
                } else {
                    if (address1Txt.getText().toString().equalsIgnoreCase("")) {
                        add1Label.setVisibility(View.GONE);
                        address1Txt.setHint(R.string.address1);
                    } else {
                        add1Label.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        address1Txt.getBackground().setColorFilter(Color.parseColor("#ff30905f"), PorterDuff.Mode.SRC_IN);
        address2Txt = (EditText) findViewById(R.id.dist_reg_address2);
        address2Txt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFoucs) {
                if (hasFoucs) {
                    add2Label.setVisibility(View.VISIBLE);
                    address2Txt.setHint("");
                } else {
                    if (address2Txt.getText().toString().equalsIgnoreCase("")) {
                        add2Label.setVisibility(View.GONE);
                        address2Txt.setHint(R.string.address2);
                    } else {
                        add2Label.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        address2Txt.getBackground().setColorFilter(Color.parseColor("#ff30905f"), PorterDuff.Mode.SRC_IN);
        countryTxt = (EditText) findViewById(R.id.dist_reg_country);
        // Unlike the other fields, gaining focus here does not show countryLabel; it only clears
        // the hint. countryTxt is disabled further down, so its text comes from ValidatePinCode.
        countryTxt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFoucs) {
                if (hasFoucs) {
                    countryTxt.setHint("");
                } else {
                    if (countryTxt.getText().toString().equalsIgnoreCase("")) {
                        countryLabel.setVisibility(View.GONE);
                        countryTxt.setHint(R.string.country);
                    } else {
                        countryLabel.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        countryTxt.getBackground().setColorFilter(Color.parseColor("#ff30905f"), PorterDuff.Mode.SRC_IN);
        stateTxt = (EditText) findViewById(R.id.dist_reg_state);
        stateTxt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFoucs) {
                if (hasFoucs) {
                    stateLabel.setVisibility(View.VISIBLE);
                    stateTxt.setHint("");
                } else {
                    if (stateTxt.getText().toString().equalsIgnoreCase("")) {
                        stateLabel.setVisibility(View.GONE);
                        stateTxt.setHint(R.string.state);
                    } else {
                        stateLabel.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        stateTxt.getBackground().setColorFilter(Color.parseColor("#ff30905f"), PorterDuff.Mode.SRC_IN);
        cityTxt = (EditText) findViewById(R.id.dist_reg_city);
        cityTxt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFoucs) {
                if (hasFoucs) {
                    cityLabel.setVisibility(View.VISIBLE);
                    cityTxt.setHint("");
                } else {
                    if (cityTxt.getText().toString().equalsIgnoreCase("")) {
                        cityLabel.setVisibility(View.GONE);
                        cityTxt.setHint(R.string.city);
                    } else {
                        cityLabel.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        cityTxt.getBackground().setColorFilter(Color.parseColor("#ff30905f"), PorterDuff.Mode.SRC_IN);
        pinTxt = (EditText) findViewById(R.id.dist_reg_pin);
        pinTxt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFoucs) {
                if (hasFoucs) {
                    pinLabel.setVisibility(View.VISIBLE);
                    pinTxt.setHint("");
                } else {
                    if (pinTxt.getText().toString().equalsIgnoreCase("")) {
                        pinLabel.setVisibility(View.GONE);
                        pinTxt.setHint(R.string.pin);
                    } else {
                        pinLabel.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        pinTxt.getBackground().setColorFilter(Color.parseColor("#ff30905f"), PorterDuff.Mode.SRC_IN);


        // ****Setting following view's visibility to false initially ******
        // ****to make them visible on text enter in their corresponding edittext ***
        mobileNoLabel = (TextView) findViewById(R.id.mobileNoLabel);
        // ButterKnife has already bound these labels, and the lookups return the same views.
        // Hiding them here sets the starting state before any text is entered.
        mobileNoLabel.setVisibility(View.GONE);

        mobileNoErrLabel = (TextView) findViewById(R.id.mobileNoErrLabel);
        mobileNoErrLabel.setVisibility(View.GONE);
        // Once the text is non-empty, the watcher shows the label even if the field never had
        // focus, for example when code sets the text.
        mobileTxt.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {
                if (mobileTxt.getText().toString().equalsIgnoreCase("")) {
                    mobileNoLabel.isShown();
                } else {
                    if (mobileNoLabel.isShown()) {

                    } else {
                        mobileNoLabel.setVisibility(View.VISIBLE);
                    }
                }

            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                // Reapplied on every change rather than once, because mMobileNumberLimit changes
                // whenever another country is selected. A limit of 0 (none known yet) caps nothing.
                mobileTxt.setFilters(mMobileNumberLimit > 0 ? new InputFilter[]{new InputFilter.LengthFilter(mMobileNumberLimit)} : new InputFilter[0]);
                // Any edit hides the mobile error that submit may have shown.
                mobileNoErrLabel.setVisibility(View.GONE);

            }
        });

        emailLabel = (TextView) findViewById(R.id.emailLabel);
        emailLabel.setVisibility(View.GONE);
        emailErrLabel = (TextView) findViewById(R.id.emailErrLabel);
        emailErrLabel.setVisibility(View.GONE);
        emailTxt.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {
                if (emailTxt.getText().toString().equalsIgnoreCase("")) {
                    emailLabel.isShown();
                } else {
                    if (emailLabel.isShown()) {

                    } else {
                        emailLabel.setVisibility(View.VISIBLE);
                    }
                }

            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                // An email error from submit disappears as soon as the user edits the field.
                if (emailErrLabel.isShown()) {
                    emailErrLabel.setVisibility(View.GONE);
                }

            }
        });


        add2Label = (TextView) findViewById(R.id.add2Label);
        add2Label.setVisibility(View.GONE);

        address2Txt.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {
                if (address2Txt.getText().toString().equalsIgnoreCase("")) {
                    add2Label.isShown();
                } else {
                    if (add2Label.isShown()) {

                    } else {
                        add2Label.setVisibility(View.VISIBLE);
                    }
                }

            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {


            }
        });

        add1Label = (TextView) findViewById(R.id.add1Label);
        add1Label.setVisibility(View.GONE);
        add1ErrLabel = (TextView) findViewById(R.id.add1ErrLabel);
        add1ErrLabel.setVisibility(View.GONE);

        address1Txt.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {
                if (address1Txt.getText().toString().equalsIgnoreCase("")) {
                    add1Label.isShown();
                } else {
                    if (add1Label.isShown()) {

                    } else {
                        add1Label.setVisibility(View.VISIBLE);
                    }
                }

            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {

                // The address 1 error is cleared only when the text is non-empty. Deleting all the
                // text keeps a shown error visible.
                if (!address1Txt.getText().toString().equalsIgnoreCase("")) {
                    if (add1ErrLabel.isShown()) {
                        add1ErrLabel.setVisibility(View.GONE);
                    }
                }
            }
        });

        pinLabel = (TextView) findViewById(R.id.pinLabel);
        pinLabel.setVisibility(View.GONE);
        pinErrLabel = (TextView) findViewById(R.id.pinErrLabel);
        pinErrLabel.setVisibility(View.GONE);

        pinTxt.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {
                if (pinTxt.getText().toString().equalsIgnoreCase("")) {
                    pinLabel.isShown();
                } else {
                    if (pinLabel.isShown()) {

                    } else {
                        pinLabel.setVisibility(View.VISIBLE);
                    }
                }

            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                // Every change to the pin invalidates an earlier verification, including setText
                // calls made by this class. The user must validate again before submit accepts the
                // pin.
                isPinCodeVerified = false;
                // A pin code must not start with 0; the leading 0 is dropped
                if ((pinTxt.getText().toString().length() > 0) && (Character.toString(pinTxt.getText().toString().charAt(0)).equals("0"))) {
                    pinErrLabel.setText(R.string.pin_should_not_start_with_0);
                    pinErrLabel.setVisibility(View.VISIBLE);
                    // setText re-enters this watcher, so leading zeros are removed one per pass.
                    // For example, pasting "007" gives "07", and the nested call then gives "7".
                    String data = s.toString();
                    if (data.startsWith("0")) {
                        if (data.length() > 0) {
                            pinTxt.setText(data.substring(1));
                        } else {
                            pinTxt.setText("");
                        }
                    }

                } else {
                    if (pinErrLabel.isShown()) {
                        pinErrLabel.setVisibility(View.GONE);
                    }
                }


            }
        });
        countryLabel = (TextView) findViewById(R.id.countryLabel);
        countryLabel.setVisibility(View.GONE);
        countryErrLabel = (TextView) findViewById(R.id.countryErrLabel);
        countryErrLabel.setVisibility(View.GONE);

        countryTxt.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {
                if (countryTxt.getText().toString().equalsIgnoreCase("")) {
                    countryLabel.isShown();
                } else {
                    countryLabel.isShown();
                }

            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {

            }
        });

        stateLabel = (TextView) findViewById(R.id.stateLabel);
        stateLabel.setVisibility(View.GONE);
        stateErrLabel = (TextView) findViewById(R.id.stateErrLabel);
        stateErrLabel.setVisibility(View.GONE);

        stateTxt.addTextChangedListener(new TextWatcher() {


            public void afterTextChanged(Editable s) {
                if (stateTxt.getText().toString().equalsIgnoreCase("")) {
                    stateLabel.isShown();
                } else {
                    if (stateLabel.isShown()) {

                    } else {
                        stateLabel.setVisibility(View.VISIBLE);
                    }
                }

            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {

            }
        });

        cityLabel = (TextView) findViewById(R.id.cityLabel);
        cityLabel.setVisibility(View.GONE);
        cityErrLabel = (TextView) findViewById(R.id.cityErrLabel);
        cityErrLabel.setVisibility(View.GONE);

        cityTxt.addTextChangedListener(new TextWatcher() {


            public void afterTextChanged(Editable s) {
                if (cityTxt.getText().toString().equalsIgnoreCase("")) {
                    cityLabel.isShown();
                } else {
                    if (cityLabel.isShown()) {

                    } else {
                        cityLabel.setVisibility(View.VISIBLE);
                    }
                }

            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {

            }
        });
        // Country, state and city come only from server data in ValidatePinCode, so the user
        // cannot edit or tap them.
        countryTxt.setEnabled(false);
        countryTxt.setClickable(false);
        stateTxt.setEnabled(false);
        stateTxt.setClickable(false);
        cityTxt.setEnabled(false);
        cityTxt.setClickable(false);

        // Returning true on ACTION_UP consumes that event, so the button's own touch handling does
        // not fire a second click. Every other action returns false, so press feedback still runs.
        validatePinCodeBtn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Perform the click once the finger is lifted from the button
                if (MotionEvent.ACTION_UP == event.getAction()) {
                    Button btn = (Button) findViewById(R.id.distReg_btn_validatePinCode);
                    btn.performClick();
                    return true;
                }
                return false;
            }
        });

        validatePinCodeBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                // A null or blank pin shows the error and returns focus to the field without
                // contacting the server.
                if (pinTxt.getText() == null || "".equalsIgnoreCase(pinTxt.getText().toString().trim())) {
                    pinErrLabel.setText(R.string.provide_valid_pin);
                    pinErrLabel.setVisibility(View.VISIBLE);
                    pinTxt.requestFocus();
                } else {
                    // Length is checked on the untrimmed text, but the trimmed text is sent. For
                    // example, "12" and "1234567" are rejected, while "560001" passes.
                    if (pinTxt.getText().toString().length() < 3 || pinTxt.getText().toString().length() > 6) {
                        pinErrLabel.setText(R.string.provide_valid_pin);
                        pinErrLabel.setVisibility(View.VISIBLE);
                        pinTxt.requestFocus();
                    } else {
                        pinErrLabel.setVisibility(View.GONE);
                        String pin = pinTxt.getText().toString().trim();
                        // On success the task fills country, state and city, stores pincodeDetail
                        // and validatedPinCode, and sets isPinCodeVerified.
                        new ValidatePinCode(ChangeCourierAddressActivity.this, pin).executeOnExecutor(ValidatePinCode.THREAD_POOL_EXECUTOR);
                    }
                }
                // Focus is cleared and the keyboard hidden whether or not validation started.
                pinTxt.clearFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(
                        getWindow().getDecorView().getWindowToken(), 0);

            }
        });

        // Same touch handling as the validate button: the click is performed on ACTION_UP and that
        // event is consumed.
        resetBtn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Perform the click once the finger is lifted from the button
                if (MotionEvent.ACTION_UP == event.getAction()) {
                    Button btn = (Button) findViewById(R.id.distReg_btn_reset);
                    btn.performClick();
                    return true;
                }
                return false;
            }
        });

        resetBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                // resetForm clears the fields and labels, then the keyboard is hidden.
                resetForm();
                InputMethodManager imm = (InputMethodManager) getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(
                        getWindow().getDecorView().getWindowToken(), 0);

            }
        });


        // The checks below run in a fixed order and stop at the first failure, which gets its own
        // error label and focus. The order is: address 1 present, address 1 not all symbols,
        // mobile present, mobile length, email, pin present, pin unchanged since validation, and
        // pin verified.
        submit.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {

                boolean containsSpecialChar = false;


                String address1 = address1Txt.getText().toString().trim();
                String mobileNo = "";
                if (!TextUtils.isEmpty(mobileTxt.getText().toString().trim()))
                    mobileNo = mobileTxt.getText().toString().trim();
                char firstChar = 'n';
                if (!TextUtils.isEmpty(mobileNo))
                    firstChar = mobileNo.charAt(0);
                // matches requires the whole string to fit the pattern, so only an address made
                // entirely of non-alphanumeric characters is rejected. For example, "##-" fails
                // and "#12" passes.
                if (address1.matches("[^A-Za-z0-9]+")) {
                    containsSpecialChar = true;
                }

                //Check Address Field
                if (address1Txt.getText() == null || address1Txt.getText().toString().trim().isEmpty() ||
                        "".equals(address1Txt.getText().toString())) {
                    //Show error msg on top
                    add1ErrLabel.setText(R.string.address_1_manadatory);
                    add1ErrLabel.setVisibility(View.VISIBLE);

                    //Reset address field
                    address1Txt.setText("");
                    // The rejected address 1 text is cleared before focus returns to the field.
                    address1Txt.requestFocus();
                } else {
                    if (containsSpecialChar) {
                        //Show error msg on top
                        add1ErrLabel.setText(R.string.adress_1_is_not_valid);
                        add1ErrLabel.setVisibility(View.VISIBLE);

                        //Reset address field
                        address1Txt.setText("");
                        address1Txt.requestFocus();
                    } else {
                        //Check mobile number is entered
                        if (TextUtils.isEmpty(mobileTxt.getText().toString().trim())) {
                            //Show error msg below the field
                            mobileNoErrLabel.setText(R.string.please_enter_mobile_number);
                            mobileNoErrLabel.setVisibility(View.VISIBLE);
                            mobileTxt.requestFocus();
                            mobileNoErrLabel.requestFocus();
                        } else if ((mCountryId != 0) && mMobileNumberLimit > 0 && mobileTxt.getText().toString().length() != mMobileNumberLimit) {
                            mobileNoErrLabel.setVisibility(View.VISIBLE);
                            mobileNoErrLabel.setText(String.format("%s %d %s", getString(R.string.please_enter_valid), mMobileNumberLimit, getString(R.string.please_enter_valid_mobile)));
                            mobileTxt.requestFocus();
                            mobileNoErrLabel.requestFocus();
                        } else {
                            // An empty email is allowed. A non-empty email must match Android's
                            // Patterns.EMAIL_ADDRESS.
                            if (emailTxt.getText().toString().length() == 0 || Patterns.EMAIL_ADDRESS.matcher(emailTxt.getText().toString()).matches()) {
                                // For country 4 the pin field is disabled and empty, so a typed
                                // pin is not required; the pin comes from mPinCodeId instead.
                                if (mCountryId == 4 || !(pinTxt.getText() == null || "".equalsIgnoreCase(pinTxt.getText().toString()))) {

                                    // The typed pin must equal the last pin the server confirmed.
                                    // A null validatedPinCode means nothing was ever validated;
                                    // that passes here but then fails the isPinCodeVerified check.
                                    // Country 4 skips this comparison because its pin comes from
                                    // the spinner, which validates on every selection.
                                    if ((mCountryId == 4) || (validatedPinCode == null) || validatedPinCode.equalsIgnoreCase(pinTxt.getText().toString())) {

                                        if (isPinCodeVerified) {
                                            // If pincodeDetail lacks a key, the exception stops
                                            // the reads at that point and the remaining values
                                            // keep their defaults. For example, a missing CityId
                                            // leaves cityID and countryID at 0 and countryName
                                            // empty, and the request is still sent.
                                            int stateID = 0, cityID = 0, countryID = 0;
                                            String countryName = "", localStateName = "";
                                            try {
                                                stateID = Integer.parseInt(pincodeDetail.getString("StateId"));
                                                localStateName = pincodeDetail.getString("StateName");
                                                cityID = Integer.parseInt(pincodeDetail.getString("CityId"));
                                                countryID = Integer.parseInt(pincodeDetail.getString("CountryId"));
                                                countryName = pincodeDetail.getString("CountryName");
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                            String add1 = address1Txt.getText().toString().trim();
                                            String add2 = address2Txt.getText().toString().trim();
                                            // Country 4 sends the spinner pin. Every other country
                                            // sends the trimmed typed pin, which matched
                                            // validatedPinCode above.
                                            String pin = (mCountryId == 4) ? mPinCodeId : pinTxt.getText().toString().trim();
                                            String mobile1 = mobileTxt.getText().toString().trim();
                                            String email1 = emailTxt.getText().toString().trim();
                                            // With add1 "12 Main", an empty add2, state "S",
                                            // country "C" and pin "560001", the result is "12 Main
                                            // S C  560001". The double spaces come from the empty
                                            // add2 and the two-space separator before the pin.
                                            delAddress = add1 + " " + add2 + " " + localStateName + " " + countryName + "  " + pin;
                                            //Encoding address1 and address2 to UTF-8 format
                                            try {
                                                // Encoding happens after delAddress is built, so the
                                                // displayed text keeps the raw characters and only
                                                // the request values are encoded. URLEncoder turns
                                                // spaces into "+" and commas into "%2C".
                                                add1 = URLEncoder.encode(add1, "UTF-8");
                                                add2 = URLEncoder.encode(add2, "UTF-8");
                                            } catch (UnsupportedEncodingException e) {
                                                e.printStackTrace();
                                            }
                                            // Fixed keys for the update request. Country, state
                                            // and city ids come from pincodeDetail, not from the
                                            // form fields, and unused address, phone and fax slots
                                            // are sent as empty strings.
                                            Map<String, String> jsonAddressMap = new HashMap<String, String>();
                                            try {
                                                jsonAddressMap.put("GetAddressCourierTo", "Other");
                                                jsonAddressMap.put("GetAddressAddress1", add1);
                                                jsonAddressMap.put("GetAddressAddress2", add2);
                                                jsonAddressMap.put("GetAddressAddress3", "");
                                                jsonAddressMap.put("GetAddressAddress4", "");
                                                jsonAddressMap.put("GetAddressCountry", Integer.toString(countryID));
                                                jsonAddressMap.put("GetAddressState", Integer.toString(stateID));
                                                jsonAddressMap.put("GetAddressCity", Integer.toString(cityID));
                                                jsonAddressMap.put("GetAddressPinCode", pin);
                                                jsonAddressMap.put("GetAddressPhone1", "");
                                                jsonAddressMap.put("getAddressPhone2", "");
                                                jsonAddressMap.put("GetAddressMobile1", mobile1);
                                                jsonAddressMap.put("GetAddressMobile2", "");
                                                jsonAddressMap.put("GetAddressEmail1", URLEncoder.encode(email1, "UTF-8"));
                                                jsonAddressMap.put("GetAddressEmail2", "");
                                                jsonAddressMap.put("GetAddressFax1", "");
                                                jsonAddressMap.put("getAddressFax2", "");
                                                jsonAddressMap.put("GetAdderssWebsite", "");
                                                // Turn the map into a "key=value&key=value" string
                                                addressJSON = jsonAddressMap.toString().replaceAll(",", "&").replaceAll("\\s", "");
                                                addressJSON = addressJSON.replace("{", "");
                                                addressJSON = addressJSON.replace("}", "");
                                            } catch (UnsupportedEncodingException e) {
                                                e.printStackTrace();
                                            }
                                            // Starts the update only after addressJSON and
                                            // delAddress are set. updateAddress reads delAddress
                                            // when the request succeeds.
                                            new updateAddress(ChangeCourierAddressActivity.this).executeOnExecutor(updateAddress.THREAD_POOL_EXECUTOR);

                                        } else {
                                            // Reached when no validation has succeeded, or a later
                                            // edit or selection has reset the flag.
                                            pinErrLabel.setText(R.string.provide_valid_pin);
                                            pinErrLabel.setVisibility(View.VISIBLE);
                                            pinTxt.requestFocus();
                                            isPinCodeVerified = false;
                                        }
                                    } else {
                                        // The pin now in the field differs from the last one the
                                        // server confirmed, so the user must validate again.
                                        pinErrLabel.setText(R.string.provide_valid_pin);
                                        pinErrLabel.setVisibility(View.VISIBLE);
                                        pinTxt.requestFocus();
                                        isPinCodeVerified = false;
                                    }
                                } else {
                                    //Show error msg below the field
                                    pinErrLabel.setText(R.string.provide_valid_pin);
                                    // A non-4 country reached this point with an empty pin field.
                                    pinErrLabel.setVisibility(View.VISIBLE);
                                    pinTxt.requestFocus();
                                }

                            } else {
                                //Show error msg below the field
                                emailErrLabel.setText(R.string.invalid_email);
                                // Focus moves to the error label rather than the email field.
                                emailErrLabel.setVisibility(View.VISIBLE);
                                emailErrLabel.requestFocus();
                            }
                        }
                    }


                }
            }
        });
    }


    /**
     * Clears every text field and restores its hint, and hides every label. Setting pinTxt to
     * empty also fires its watcher. The country spinner, mCountryId, validatedPinCode and
     * pincodeDetail are left unchanged.
     */
    public void resetForm() {

        try {
            mobileTxt.setText("");
            mobileTxt.setHint(R.string.mobile);
            emailTxt.setText("");
            emailTxt.setHint(R.string.email);
            address1Txt.setText("");
            address1Txt.setHint(R.string.address1);
            address2Txt.setText("");
            address2Txt.setHint(R.string.address2);
            countryTxt.setText("");
            countryTxt.setHint(R.string.country);
            stateTxt.setText("");
            stateTxt.setHint(R.string.state);
            cityTxt.setText("");
            cityTxt.setHint(R.string.city);
            pinTxt.setText("");
            pinTxt.setHint(R.string.pin_code);
            isPinCodeVerified = false;
            pinTxt.setEnabled(true);
            pinTxt.setClickable(true);
            pinTxt.setEnabled(true);
            pinTxt.setClickable(true);
            mobileNoLabel.setVisibility(View.GONE);
            mobileNoErrLabel.setVisibility(View.GONE);
            emailLabel.setVisibility(View.GONE);
            emailErrLabel.setVisibility(View.GONE);
            add1Label.setVisibility(View.GONE);
            add2Label.setVisibility(View.GONE);
            add1ErrLabel.setVisibility(View.GONE);
            pinLabel.setVisibility(View.GONE);
            pinErrLabel.setVisibility(View.GONE);
            countryLabel.setVisibility(View.GONE);
            countryErrLabel.setVisibility(View.GONE);
            stateLabel.setVisibility(View.GONE);
            stateErrLabel.setVisibility(View.GONE);
            cityLabel.setVisibility(View.GONE);
            cityErrLabel.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }


    /**
     * Back closes the screen without passing the key on. Every other key returns false, meaning it
     * is not handled here.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //on pressing the back key the activity is closed
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }

        return false;
    }


    /**
     * Posts the pin and the current mCountryId to the pin validation endpoint. On success it fills
     * the region fields and records the verification. The progress dialog cannot be cancelled, so
     * the user waits for the reply.
     */
    public class ValidatePinCode extends AsyncTask<Void, Void, JSONObject> implements Constants {


        InputStream inputStream = null;
        JSONObject jObj = null;
        String json;
        String pinCode;
        String url;

        // Progress Dialog
        ProgressDialog progressDialog;


        Bundle bundle;
        Context cont;
        /**
         * The token is copied when the task object is created, so a later change to
         * StartActivity.userToken does not reach a task already built.
         */
        String userToken = StartActivity.userToken;
        int status;

        public ValidatePinCode(Context cont, String pinCode) {
            this.pinCode = pinCode;
            this.cont = cont;
            bundle = new Bundle();
        }

        // Progress Dialog to block user interaction while data is being processed

        protected void onPreExecute() {
            progressDialog = new ProgressDialog(cont);
            progressDialog.setCancelable(false);
            progressDialog.setMessage(getString(R.string.validating_pincode));
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.show();
            AnalyticsHelper.sendEvent("api_validatePin",
                    (Activity) cont);
            // The URL is built on the main thread from the shared base URL and a string resource,
            // before doInBackground runs.
            url = UtilityAndCommon.getBaseUrl() + cont.getString(R.string.validate_global_pin_code);

        }

        protected JSONObject doInBackground(Void... arg0) {
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("username", MainActivity.userName));
            params.add(new BasicNameValuePair("ut", userToken));
            params.add(new BasicNameValuePair("source", "mobile"));
            params.add(new BasicNameValuePair("id", "PinCodeByCountry_t"));
            // mCountryId is read on the background thread at send time, not when the task was
            // created.
            params.add(new BasicNameValuePair("CountryID", String.valueOf(mCountryId)));
            params.add(new BasicNameValuePair("Pincode", pinCode));

            try {
                // Any failure leaves jObj null, and onPostExecute then runs its status checks on
                // that null.
                jObj = UtilityAndCommon.postData(url, params);
            } catch (Exception e) {
                e.printStackTrace();
                Log.e(" Error", "Error  " + e.toString());
            }
            return jObj;

        }

        protected void onPostExecute(JSONObject jObj) {

            try {
                // Dismissal is wrapped because dismissing a dialog whose window is gone can throw.
                // Such failures are only logged.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            } catch (IllegalArgumentException exception) {
                Log.e("Exception in Dialog", exception.getMessage(), exception);
            } catch (Exception exception) {
                Log.e("Exception in Dialog", exception.getMessage(), exception);
            }

            // The HTTP status is a shared static set outside this class. A code of 500 or more, or
            // one in RESPONSE_STATUS_CODES, shows a generic snack bar. The code is reset to null
            // so that the next task does not react to it again.
            if (CommonConstants.HTTP_RESPONSE_STATUS_CODE != null && (CommonConstants.HTTP_RESPONSE_STATUS_CODE >= 500 || CommonConstants.RESPONSE_STATUS_CODES.contains(CommonConstants.HTTP_RESPONSE_STATUS_CODE))) {
                CommonConstants.HTTP_RESPONSE_STATUS_CODE = null;
                SnackBarFactory.createSnackBar(ChangeCourierAddressActivity.this, relativeLayout, stringSomethingWentWrong);
            } else {
                try {
                    // Status 1 means success and 8 means an expired session. Any other status
                    // shows a fixed invalid-pin dialog and returns focus to the pin.
                    if (1 == UtilityAndCommon.getStatusOfJsonObject(jObj)) {

                        JSONArray pinCodeData;

                        pinCodeData = UtilityAndCommon.getResultsOfJsonObject(jObj);
                        // A success with no rows means the pin is unknown. Clearing pinTxt also
                        // resets isPinCodeVerified through its watcher.
                        if (pinCodeData == null || pinCodeData.length() <= 0) {
                            UtilityAndCommon.showAlert(cont, getString(R.string.pin_code_entered_not_verified));
                            pinTxt.setText("");
                            pinTxt.requestFocus();
                            cityTxt.setText("");
                            stateTxt.setText("");
                            countryTxt.setText("");

                        } else {


                            // Only the first returned row is used. org.json's get throws for a
                            // missing key, so a missing name falls into the outer catch before
                            // isPinCodeVerified is set, and the pin stays unverified.
                            pincodeDetail = pinCodeData.getJSONObject(0);
                            if (pincodeDetail.get("CountryName") != null)
                                countryTxt.setText(pincodeDetail.getString("CountryName"));

                            if (pincodeDetail.get("StateName") != null)
                                stateTxt.setText(pincodeDetail.getString("StateName"));

                            if (pincodeDetail.get("CityName") != null)
                                cityTxt.setText(pincodeDetail.getString("CityName"));

                            // Set after the field writes above. Those writes touch only country,
                            // state and city, so the pin watcher does not undo the flag.
                            isPinCodeVerified = true;

                            // For country 4 pinTxt is empty, so this stores an empty string.
                            // Submit skips the comparison for that country.
                            validatedPinCode = pinTxt.getText().toString();
                        }


                    } else if (8 == UtilityAndCommon.getStatusOfJsonObject(jObj)) {
                        String msg = "";
                        try {
                            if (UtilityAndCommon.getResultsOfJsonObject(jObj) != null) {
                                msg = UtilityAndCommon.getResultsOfJsonObject(jObj).toString();
                                // The results array prints as ["text"], so the first two and last
                                // two characters are cut. For example, ["abc"] has length 7 and
                                // substring(2, 5) gives "abc". Anything shorter than 4 characters
                                // yields an empty message.
                                msg = msg.length() >= 4 ? msg.substring(2, msg.length() - 2) : "";
                            }
                            sessionTimeOut(cont, msg);
                        } catch (Exception e2) {
                            e2.printStackTrace();
                        }
                    } else {
                        String msg = UtilityAndCommon.getJsonObjDescription(jObj);
                        if (msg == null || msg.trim().equalsIgnoreCase("")) {
                            msg = getString(R.string.please_try_again_later);
                        }
                        AlertDialog.Builder alertDialog = new AlertDialog.Builder(cont);

                        alertDialog.setMessage("Invalid pin code.");
                        alertDialog.setNeutralButton(R.string.ok, new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int which) {


                            }
                        });
                        AlertDialog dlg = alertDialog.create();
                        dlg.show();
                        pinTxt.requestFocus();
                    }
                } catch (Exception e) {
                    // The toast shows the full stack trace after the error text.
                    StringWriter sw = new StringWriter();
                    e.printStackTrace(new PrintWriter(sw, true));
                    Toast.makeText(cont, getString(R.string.error_occurred_validating_distributor) + sw.toString(), Toast.LENGTH_LONG).show();
                }


            }

        }
    }   //end ValidatePinCode class


    /**
     * Shows a session-timeout dialog with the server's message. Only its positive button logs the
     * user out; dismissing the dialog any other way leaves the stored session data in place.
     */
    private void sessionTimeOut(Context cont, String message) {
        try {

            AlertDialog.Builder alertdialog = new AlertDialog.Builder(cont);
            alertdialog.setTitle(R.string.session_timeout);

            alertdialog.setMessage(message);
            alertdialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    SharedPreferences.Editor is = MainActivity.sharedPreferences.edit();
                    is.remove("username");
                    is.remove("password");
                    is.remove("ut");
                    // clear() empties every preference in this editor, not just the three keys
                    // removed above. apply writes the change asynchronously.
                    is.clear();
                    is.apply();
                    Intent ij = new Intent(cont, MainActivity.class);
                    // NEW_TASK with CLEAR_TASK starts MainActivity as the root of a fresh task,
                    // removing this screen and every other activity in the old task.
                    ij.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    cont.startActivity(ij);
                }
            });
            AlertDialog alertdialog1 = alertdialog.create();
            alertdialog1.show();

        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * Fetches the state list, passing the fixed argument 1, and rebuilds the state spinner with a
     * prompt at index 0. It also adds each state's id to statesMap under its name.
     */
    public class getStates extends AsyncTask<Void, Void, JSONObject> implements Constants {


        Context cont;

        // Progress Dialog
        ProgressDialog progressDialog;
        int position;


        public getStates(Context cont) {

            this.cont = cont;
        }

        // Progress Dialog to block user interaction while data is being processed

        protected void onPreExecute() {
            // The list is cleared and the prompt is added on the main thread before the request
            // starts. This keeps the prompt at index 0 ahead of any server names.
            states.clear();
            progressDialog = new ProgressDialog(ChangeCourierAddressActivity.this);
            progressDialog.setMessage(getString(R.string.getting_state));
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.show();

            states.add(getString(R.string.please_select_a_state));

        }

        protected JSONObject doInBackground(Void... arg0) {

            JSONObject jObj = null;

            try {

                AnalyticsHelper.sendEvent("api_getStateMap",
                        (Activity) cont);

                String url = UtilityAndCommon.getBaseUrl() + getString(R.string.getStateMap_php);

                JSONParser jsonParser = new JSONParser();
                jObj = jsonParser.getJSONFromUrl(url, JSONParser.GET_STATES, 1);

            } catch (Exception e) {
                e.printStackTrace();
                StringWriter sw = new StringWriter();
                e.printStackTrace(new PrintWriter(sw, true));
                final String message = getString(R.string.error_getting_state_info) + sw.toString();
                // doInBackground runs off the main thread, so the toast is posted through
                // runOnUiThread.
                runOnUiThread(() -> Toast.makeText(ChangeCourierAddressActivity.this, message, Toast.LENGTH_LONG).show());
            }
            return jObj;

        }


        protected void onPostExecute(JSONObject jObj) {


            JSONArray stateName = new JSONArray();
            try {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            } catch (IllegalArgumentException exception) {
                Log.e("Exception in Dialog", exception.getMessage(), exception);
            } catch (Exception exception) {
                Log.e("Exception in Dialog", exception.getMessage(), exception);
            }
            try {
                if (CommonConstants.HTTP_RESPONSE_STATUS_CODE != null && (CommonConstants.HTTP_RESPONSE_STATUS_CODE >= 500 || CommonConstants.RESPONSE_STATUS_CODES.contains(CommonConstants.HTTP_RESPONSE_STATUS_CODE))) {
                    CommonConstants.HTTP_RESPONSE_STATUS_CODE = null;
                    SnackBarFactory.createSnackBar(ChangeCourierAddressActivity.this, relativeLayout, stringSomethingWentWrong);
                } else {

                    if (1 == UtilityAndCommon.getStatusOfJsonObject(jObj)) {


                        stateName = UtilityAndCommon.getResultsOfJsonObject(jObj);

                        // A malformed row is reported with a toast and skipped, and the rows after
                        // it are still added.
                        for (int i = 0; i < stateName.length(); i++) {
                            try {
                                states.add(stateName.getJSONObject(i).getString("StateName"));
                                statesMap.put(stateName.getJSONObject(i).getString("StateName"), stateName.getJSONObject(i).getInt("StateId"));
                            } catch (JSONException e2) {

                                StringWriter sw = new StringWriter();
                                e2.printStackTrace(new PrintWriter(sw, true));
                                Toast.makeText(
                                        ChangeCourierAddressActivity.this,
                                        getString(R.string.error_getting_state_info) + sw.toString(),
                                        Toast.LENGTH_LONG).show();

                            }

                        }
                        // The adapter wraps the states list itself, with the prompt first and the
                        // server names after it.
                        ArrayAdapter<String> adapter = new ArrayAdapter<String>(
                                ChangeCourierAddressActivity.this, android.R.layout.simple_spinner_item, states);
                        //assigning data adapter with dropdown menu style
                        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        state.setAdapter(adapter);

                    } else {
                        // A non-success status shows the server's description after a generic
                        // server-error text.
                        Toast.makeText(cont, getString(R.string.server_error) + UtilityAndCommon.getJsonObjDescription(jObj), Toast.LENGTH_SHORT).show();

                    }
                }
            } catch (Exception e1) {
                StringWriter sw = new StringWriter();
                e1.printStackTrace(new PrintWriter(sw, true));
                Toast.makeText(
                        ChangeCourierAddressActivity.this,
                        getString(R.string.error_getting_state_info) + sw.toString(),
                        Toast.LENGTH_LONG).show();
            }

        }
    }    //End GetStates

    /**
     * Fetches the cities for the state currently selected in the state spinner and rebuilds the
     * city spinner with a prompt at index 0. It also adds each city's id to cityMap under its
     * name.
     */
    public class getCities extends AsyncTask<Void, Void, JSONObject> implements Constants {


        Context cont;

        // Progress Dialog
        ProgressDialog progressDialog;

        int stateValTemp, position;


        Bundle bundle;

        public getCities(Context cont) {

            this.cont = cont;
            bundle = new Bundle();
        }

        // Progress Dialog to block user interaction while data is being processed

        protected void onPreExecute() {
            // A real state must be selected before the task starts. The prompt has no entry in
            // statesMap, and unboxing its null id into the int throws here on the main thread.
            stateValTemp = statesMap.get(state.getSelectedItem().toString());
            cities.clear();
            progressDialog = new ProgressDialog(ChangeCourierAddressActivity.this);
            progressDialog.setMessage(getString(R.string.getting_cities_));
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.show();
            cities.add(getString(R.string.please_select_a_city));
        }


        protected JSONObject doInBackground(Void... arg0) {

            JSONObject jObj = null;
            try {

                // The state id was captured on the main thread in onPreExecute, and the background
                // request uses that copy.
                int stateValTS = stateValTemp;

                AnalyticsHelper.sendEvent("api_getCitiesInState",
                        (Activity) cont);

                String url = UtilityAndCommon.getBaseUrl() + getString(R.string.getCityMap_php);

                JSONParser jsonParser = new JSONParser();
                jObj = jsonParser.getJSONFromUrl(url, JSONParser.GET_CITIES, stateValTS);

            } catch (Exception e) {
                StringWriter sw = new StringWriter();
                e.printStackTrace(new PrintWriter(sw, true));
                final String message = getString(R.string.error_getting_cities_info) + sw.toString();
                runOnUiThread(() -> Toast.makeText(ChangeCourierAddressActivity.this, message, Toast.LENGTH_LONG).show());
            }
            return jObj;

        }

        protected void onPostExecute(JSONObject jObj) {


            JSONArray cityName = new JSONArray();
            try {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            } catch (IllegalArgumentException exception) {
                Log.e("Exception in Dialog", exception.getMessage(), exception);
            } catch (Exception exception) {
                Log.e("Exception in Dialog", exception.getMessage(), exception);
            }
            try {
                if (CommonConstants.HTTP_RESPONSE_STATUS_CODE != null && (CommonConstants.HTTP_RESPONSE_STATUS_CODE >= 500 || CommonConstants.RESPONSE_STATUS_CODES.contains(CommonConstants.HTTP_RESPONSE_STATUS_CODE))) {
                    CommonConstants.HTTP_RESPONSE_STATUS_CODE = null;
                    SnackBarFactory.createSnackBar(ChangeCourierAddressActivity.this, relativeLayout, stringSomethingWentWrong);
                } else {
                    if (1 == UtilityAndCommon.getStatusOfJsonObject(jObj)) {


                        cityName = UtilityAndCommon.getResultsOfJsonObject(jObj);

                        // As with states, a malformed row is reported with a toast and skipped,
                        // and later rows are still added.
                        for (int i = 0; i < cityName.length(); i++) {
                            try {
                                cities.add(cityName.getJSONObject(i).getString("CityName"));
                                cityMap.put(cityName.getJSONObject(i).getString("CityName"), cityName.getJSONObject(i).getInt("CityId"));

                            } catch (JSONException e2) {

                                StringWriter sw = new StringWriter();
                                e2.printStackTrace(new PrintWriter(sw, true));
                                Toast.makeText(
                                        ChangeCourierAddressActivity.this,
                                        getString(R.string.error_getting_cities_info) + sw.toString(),
                                        Toast.LENGTH_LONG).show();

                            }

                        }

                        // The adapter wraps the cities list itself, with the prompt first.
                        ArrayAdapter<String> adapter = new ArrayAdapter<String>(
                                ChangeCourierAddressActivity.this, android.R.layout.simple_spinner_item, cities);
                        //assigning data adapter with dropdown menu style
                        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        city.setAdapter(adapter);

                    } else {
                        Toast.makeText(cont, getString(R.string.server_error) + UtilityAndCommon.getJsonObjDescription(jObj), Toast.LENGTH_SHORT).show();

                    }
                }


            } catch (Exception e) {
                e.printStackTrace();
                StringWriter sw = new StringWriter();
                e.printStackTrace(new PrintWriter(sw, true));
                Toast.makeText(
                        ChangeCourierAddressActivity.this,
                        getString(R.string.error_getting_cities_info) + sw.toString(),
                        Toast.LENGTH_LONG).show();
            }

        }


    }    //End getCities

    /**
     * Sends the address prepared by submit and, on success, stores the returned stock point,
     * branch and address ids in static fields of OrderActivity and StockPoint. It then restarts
     * OrderActivity with the new address text.
     */
    public class updateAddress extends AsyncTask<Void, Void, JSONObject> {
        Context cont;
        ProgressDialog progressDialog;    // Progress Dialog

        public updateAddress(Context cont) {
            this.cont = cont;
        }

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(ChangeCourierAddressActivity.this);
            progressDialog.setMessage(getString(R.string.updating_your_address));
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setCancelable(false);
            progressDialog.show();
            // The flag is cleared before the request and set again only on success, so after a
            // failed update OrderActivity sees false.
            OrderActivity.isAddressChanged = false;
        }

        @Override
        protected JSONObject doInBackground(Void... arg0) {
            JSONObject jObj = null;
            try {
                String url = UtilityAndCommon.getBaseUrl() + getString(R.string.update_address_php);
                JSONParser jsonParser = new JSONParser();
                jObj = jsonParser.getJSONFromUrl(url, JSONParser.UPDATE_ADDRESS, 0);
            } catch (Exception e) {
                // Any exception leaves jObj null. The result is logged either way.
                e.printStackTrace();
            }
            Log.i("jsonDeliveryAddsData->>", "jj" + jObj);
            return jObj;
        }

        @Override
        protected void onPostExecute(JSONObject results) {
            try {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            } catch (IllegalArgumentException exception) {
                Log.e("Exception in Dialog", exception.getMessage(), exception);
            } catch (Exception exception) {
                Log.e("Exception in Dialog", exception.getMessage(), exception);
            }
            try {
                if (CommonConstants.HTTP_RESPONSE_STATUS_CODE != null && (CommonConstants.HTTP_RESPONSE_STATUS_CODE >= 500 || CommonConstants.RESPONSE_STATUS_CODES.contains(CommonConstants.HTTP_RESPONSE_STATUS_CODE))) {
                    CommonConstants.HTTP_RESPONSE_STATUS_CODE = null;
                    SnackBarFactory.createSnackBar(ChangeCourierAddressActivity.this, relativeLayout, stringSomethingWentWrong);
                } else {
                    // Success reads only the first element of the results array.
                    if (1 == UtilityAndCommon.getStatusOfJsonObject(results)) {
                        JSONArray stockPointsData = UtilityAndCommon.getResultsOfJsonObject(results);
                        String stockPointData;
                        // StockPoint.stockPoints is a TreeSet, so location codes stay sorted and a
                        // code already present is not added again. stockMap maps each code to
                        // "LogNo" and "LogAddress" joined by a newline.
                        StockPoint.stockPoints.add(stockPointsData.getJSONObject(0).getString("LocationCode"));
                        stockPointData = stockPointsData.getJSONObject(0).getString("LogNo") + "\n" + stockPointsData.getJSONObject(0).getString("LogAddress");
                        StockPoint.stockMap.put(stockPointsData.getJSONObject(0).getString("LocationCode"), stockPointData);
                        TreeSet<String> s = StockPoint.stockPoints;
                        ArrayList<String> stopinpts = new ArrayList<String>(s);
                        ArrayAdapter<String> stockPointAdapter = new ArrayAdapter<String>(ChangeCourierAddressActivity.this, android.R.layout.simple_spinner_item, stopinpts);
                        stockPointAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        stockPointAdapter.notifyDataSetChanged();
                        // A missing LogNo, LocationCode, BOId or AddressId throws JSONException,
                        // which is caught below. Statics assigned before the failing read keep
                        // their new values, and the restart of OrderActivity does not happen.
                        OrderActivity.LogNo = stockPointsData.getJSONObject(0).getString("LogNo");
                        OrderActivity.LocationCode = stockPointsData.getJSONObject(0).getString("LocationCode");
                        // A missing BranchMobNo clears the stored branch number, while a missing
                        // mobileNumber or alternateMobileNumber keeps the earlier values.
                        if (stockPointsData.getJSONObject(0).has("BranchMobNo")) {
                            OrderActivity.LocationMobileNo = stockPointsData.getJSONObject(0).getString("BranchMobNo");
                        } else {
                            OrderActivity.LocationMobileNo = "";
                        }
                        if (stockPointsData.getJSONObject(0).has("mobileNumber")) {
                            OrderActivity.mMobileNumber = stockPointsData.getJSONObject(0).getString("mobileNumber");
                        }
                        if (stockPointsData.getJSONObject(0).has("alternateMobileNumber")) {
                            OrderActivity.mAlterNativeNumber = stockPointsData.getJSONObject(0).getString("alternateMobileNumber");
                        }
                        OrderActivity.isBOChanged = true;
                        OrderActivity.changedBOId = stockPointsData.getJSONObject(0).getString("BOId");
                        // OrderActivity.address is a static view that this screen writes to
                        // directly.
                        OrderActivity.address.setText(delAddress);
                        OrderActivity.isAddressChanged = true;
                        OrderActivity.isCourierCheck = true;
                        OrderActivity.addressId = stockPointsData.getJSONObject(0).getString("AddressId");
                        OrderActivity.dismissStockPtActvty = true;
                        // Assigns the itemJson reference to mainLocItemJson, so both static fields
                        // refer to the same value.
                        StartActivity.mainLocItemJson = StartActivity.itemJson;
                        OrderActivity.changedAddressNew = delAddress;
                        // Restarts OrderActivity in a new task and clears the back stack,
                        // including this screen. The statics set above carry the new address to
                        // it.
                        startActivity(new Intent(getApplicationContext(), OrderActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                    } else if (8 == UtilityAndCommon.getStatusOfJsonObject(results)) {
                        String msg = "";
                        try {
                            if (UtilityAndCommon.getResultsOfJsonObject(results) != null) {
                                msg = UtilityAndCommon.getResultsOfJsonObject(results).toString();
                                // Same cut as in ValidatePinCode: the ["text"] wrapper is removed,
                                // and results shorter than 4 characters give an empty message.
                                msg = msg.length() >= 4 ? msg.substring(2, msg.length() - 2) : "";
                            }
                            sessionTimeOut(cont, msg);
                        } catch (Exception e2) {
                            e2.printStackTrace();
                        }
                    } else {
                        // Any other status shows only a generic server-error toast, and the user
                        // stays on this screen.
                        Toast.makeText(ChangeCourierAddressActivity.this, R.string.server_error, Toast.LENGTH_SHORT).show();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }   // ****** End of updateAddress ******
}                 // *******    End of main activity ********
