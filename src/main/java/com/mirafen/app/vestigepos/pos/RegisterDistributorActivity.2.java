package com.mirafen.app.vestigepos.pos;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import butterknife.BindView;
import butterknife.ButterKnife;
import com.mirafen.app.vestigepos.pos.utils.ConnectionDetector;
import com.mirafen.app.vestigepos.pos.utils.Util;
import com.mirafen.app.vestigepos.pos.views.SnackBarFactory;

import de.hdodenhof.circleimageview.CircleImageView;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class RegisterDistributorActivity extends AppCompatActivity implements Constants {

    static SharedPreferences sharedpreferences;
    ActionBar actionBar;
    @BindView(R.id.add1ErrLabel)
    TextView add1ErrLabel;
    @BindView(R.id.add1Label)
    TextView add1Label;
    @BindView(R.id.add2Label)
    TextView add2Label;
    EditText address1Txt;
    EditText address2Txt;
    @BindView(R.id.btn_verify_mob)
    Button buttonVerifyMob;
    private Calendar calendar;
    @BindView(R.id.checkbox)
    CheckBox checkboxTerms;
    @BindView(R.id.cityErrLabel)
    TextView cityErrLabel;
    @BindView(R.id.cityLabel)
    TextView cityLabel;
    EditText cityTxt;
    @BindView(R.id.text_nominee_add_2)
    TextView coAddress2Label;
    @BindView(R.id.coAddressErrLabel)
    TextView coAddressErrLabel;
    @BindView(R.id.coAddressLabel)
    TextView coAddressLabel;
    private EditText coAddressTxt;
    @BindView(R.id.coDistNameLbl)
    TextView coDistNameLbl;
    Spinner coDistTitleSpinner;
    @BindView(R.id.dist_reg_codob)
    EditText coDobTxt;
    private EditText coFirstNameTxt;
    @BindView(R.id.coLastNameErrLabel)
    TextView coLastNameErrLabel;
    @BindView(R.id.coLastNameLabel)
    TextView coLastNameLabel;
    private EditText coLastNameTxt;
    @BindView(R.id.coRelationErrLabel)
    TextView coRelationErrLabel;
    @BindView(R.id.coRelationLabel)
    TextView coRelationLabel;
    private EditText coRelationshipTxt;
    @BindView(R.id.coTitleErrLabel)
    TextView coTitleErrLabel;
    @BindView(R.id.codobDistErrLabel)
    TextView codobDistErrLabel;
    @BindView(R.id.codobDistLabel)
    TextView codobDistLabel;
    @BindView(R.id.cofirstNameErrLabel)
    TextView cofirstNameErrLabel;
    @BindView(R.id.countryErrLabel)
    TextView countryErrLabel;
    @BindView(R.id.countryLabel)
    TextView countryLabel;
    EditText countryTxt;
    private byte[] dataImageOne;
    private int day;
    @BindView(R.id.distIDsDwnLine)
    Spinner distIDsDwnLine;
    @BindView(R.id.distIdOneErrLabel)
    TextView distIdOneErrLabel;
    @BindView(R.id.distIdOneLabel)
    TextView distIdOneLabel;
    EditText distIdTxt;
    @BindView(R.id.distIdsErrLabel)
    TextView distIdsErrLabel;
    @BindView(R.id.distIdsLabel)
    TextView distIdsLabel;
    CircleImageView distImageview;
    @BindView(R.id.distNameLbl)
    TextView distNameLbl;
    @BindView(R.id.distReg_label_distributor)
    TextView distReg_label_distributor;
    Spinner distTitleSpiner;
    @BindView(R.id.dobDistErrLabel)
    TextView dobDistErrLabel;
    @BindView(R.id.dobDistLabel)
    TextView dobDistLabel;
    @BindView(R.id.dist_reg_dob)
    EditText dobTxt;
    @BindView(R.id.edit_spouse_name)
    EditText editSpouseName;
    @BindView(R.id.emailErrLabel)
    TextView emailErrLabel;
    @BindView(R.id.emailLabel)
    TextView emailLabel;
    EditText emailTxt;
    EditText firstName;
    @BindView(R.id.firstNameErrLabel)
    TextView firstNameErrLabel;
    @BindView(R.id.imageOneErrorLbl)
    TextView imageOneErrorLbl;
    EditText lastName;
    @BindView(R.id.lastNameErrLabel)
    TextView lastNameErrLabel;
    @BindView(R.id.lastNameOneLabel)
    TextView lastNameOneLabel;
    private String mPinCodeId;
    @BindView(R.id.mobileNoErrLabel)
    TextView mobileNoErrLabel;
    @BindView(R.id.mobileNoLabel)
    TextView mobileNoLabel;
    @BindView(R.id.text_title_isd)
    TextView mobilePrefix;
    EditText mobileTxt;
    private int month;
    private EditText nomineeAddressTwoTxt;
    @BindView(R.id.pinErrLabel)
    TextView pinErrLabel;
    @BindView(R.id.pinLabel)
    TextView pinLabel;
    EditText pinTxt;
    @BindView(R.id.radio_Group)
    RadioGroup radio_Group;
    ImageView refreshDwnLineIds;
    @BindView(R.id.relative_root)
    RelativeLayout relativeLayout;
    @BindView(R.id.text_terms)
    TextView relativeTerms;
    Button resetRegDistFormBtn;
    Button saveDistDtlBtn;
    @BindView(R.id.spinner_gender)
    Spinner spinnerGender;
    @BindView(R.id.stateErrLabel)
    TextView stateErrLabel;
    private int year;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_register_distributor);

        ButterKnife.bind(this);
        try {
            actionBar = getSupportActionBar();
            ColorDrawable colorDrawable = new ColorDrawable(Color.parseColor("#FFFFFF"));
            actionBar.setBackgroundDrawable(colorDrawable);
            actionBar.setTitle(R.string.register_distributor);
            actionBar.setLogo(R.drawable.logo2);
            actionBar.setDisplayShowHomeEnabled(false);
            actionBar.setDisplayShowTitleEnabled(false);
            if(!ConnectionDetector.isNetworkAvailable(this)){
                SnackBarFactory.showNoInternetSnackBar(RegisterDistributorActivity.this, relativeLayout, stringNoInternet);
            }

            getCountryData();


            // When getSystemLocale returns true, a language notice is shown before the rest of
            // setup runs.
            if(Util.getSystemLocale())
            {
                Util.showConfirmDialog(this,
                        getString(R.string.language_msg));
            }

            LayoutInflater inflator = LayoutInflater.from(this);
            View v = inflator.inflate(R.layout.customwhite_actionbar, null);
            TextView title = (TextView) v.findViewById(R.id.categoryMenuTitle);
            title.setText(R.string.register_distributor);

            actionBar.setCustomView(v);
            actionBar.setDisplayShowCustomEnabled(true);


            checkboxTerms.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                    // The terms dialog opens only when checking the box and only when the text is
                    // non-blank. mTermsAndConditions must be non-null, because trim runs on it.
                    if (isChecked && !TextUtils.isEmpty(mTermsAndConditions.trim())) {

                        showInstructions(mTermsAndConditions, stringTermAndCondition);
                    }
                }
            });

            relativeTerms.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View view) {

                    if (!TextUtils.isEmpty(mTermsAndConditions.trim())) {
                        showInstructions(mTermsAndConditions, stringTermAndCondition);
                    }
                }
            });

            // Listeners, adapters and validation are attached only in the online branch below.
            // Offline, the labels are just hidden.
            if (!ConnectionDetector.isNetworkAvailable(this)) {
                SnackBarFactory.showNoInternetSnackBar(RegisterDistributorActivity.this, relativeLayout, stringNoInternet);

                uplineIDLabel.setVisibility(View.GONE);
                uplineIdErrLabel.setVisibility(View.GONE);
                textCountryLabel.setVisibility(View.GONE);
                textCountryErr.setVisibility(View.GONE);
                distIdsLabel.setVisibility(View.GONE);
                distIdsErrLabel.setVisibility(View.GONE);
                distIdOneLabel.setVisibility(View.GONE);
                distIdOneErrLabel.setVisibility(View.GONE);
                distNameLbl.setVisibility(View.GONE);
                firstNameErrLabel.setVisibility(View.GONE);
                lastNameErrLabel.setVisibility(View.GONE);
                lastNameOneLabel.setVisibility(View.GONE);
                dobDistErrLabel.setVisibility(View.GONE);
                mobileNoLabel.setVisibility(View.GONE);
                mobileNoErrLabel.setVisibility(View.GONE);
                emailLabel.setVisibility(View.GONE);
                emailErrLabel.setVisibility(View.GONE);
                add1Label.setVisibility(View.GONE);
                add1ErrLabel.setVisibility(View.GONE);
                pinLabel.setVisibility(View.GONE);
                pinErrLabel.setVisibility(View.GONE);
                cityLabel.setVisibility(View.GONE);
                cityErrLabel.setVisibility(View.GONE);
                stateLabel.setVisibility(View.GONE);
                stateErrLabel.setVisibility(View.GONE);
                countryLabel.setVisibility(View.GONE);
                countryErrLabel.setVisibility(View.GONE);
                zoneLabel.setVisibility(View.GONE);
                zoneErrLabel.setVisibility(View.GONE);
                coDistNameLbl.setVisibility(View.GONE);
                coLastNameLabel.setVisibility(View.GONE);
                codobDistLabel.setVisibility(View.GONE);
                codobDistErrLabel.setVisibility(View.GONE);
                add2Label.setVisibility(View.GONE);
                cofirstNameErrLabel.setVisibility(View.GONE);
                coLastNameErrLabel.setVisibility(View.GONE);
                coRelationLabel.setVisibility(View.GONE);
                coRelationErrLabel.setVisibility(View.GONE);
                coAddressLabel.setVisibility(View.GONE);
                coAddress2Label.setVisibility(View.GONE);
                coAddressErrLabel.setVisibility(View.GONE);
                imageOneErrorLbl.setVisibility(View.GONE);
                distReg_label_distributor.setVisibility(View.GONE);
                titleErrLabel.setVisibility(View.GONE);
                coTitleErrLabel.setVisibility(View.GONE);
                textSpouseLabel.setVisibility(View.GONE);
                textSpouseErr.setVisibility(View.GONE);
                textGenderErr.setVisibility(View.GONE);
                textGenderLabel.setVisibility(View.GONE);


            } else {

                ImageView vestigeLogoImageView = (ImageView) v.findViewById(R.id.vestigeTitleLogo);
                vestigeLogoImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(RegisterDistributorActivity.this, StartActivity.class);
                        // The activity is started from the application context, which requires
                        // NEW_TASK. CLEAR_TASK then drops the existing back stack, so
                        // StartActivity becomes the only screen in it.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        getApplicationContext().startActivity(intent);

                    }
                });
                dataImageOne = null;
                imageOneErrorLbl = (TextView) findViewById(R.id.imageOneErrorLbl);
                imageOneErrorLbl.setVisibility(View.GONE);
                distImageview = (CircleImageView) findViewById(R.id.distributorImage);
                distImageview.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AnalyticsHelper.sendEvent("newDist_selectImage_btn", RegisterDistributorActivity.this);
                        // The refresh state is set before leaving for the picker, so whatever
                        // reads it on return sees "true".
                        CommonConstants.ADD_DISTRIBUTOR_REFRESH_ID_STATE = "true";
                        InputMethodManager imm = (InputMethodManager) RegisterDistributorActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(RegisterDistributorActivity.this.getWindow().getDecorView().getWindowToken(), 0);

                        Intent chooseImageIntent = ImagePicker.getPickImageIntent(RegisterDistributorActivity.this, "1");
                        // 234 is the request code this pick result comes back with.
                        RegisterDistributorActivity.this.startActivityForResult(chooseImageIntent, 234);
                    }
                });



                distIdTxt = (EditText) findViewById(R.id.dist_reg_distId);
                // SRC_IN keeps the background's shape and alpha but replaces its colour with this
                // green. The same tint is applied to every field below.
                distIdTxt.getBackground().setColorFilter(Color.parseColor("#ff30905f"), PorterDuff.Mode.SRC_IN);

                distIdTxt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        // While focused or holding text, the floating label shows and the hint is
                        // blanked so the two do not overlap. The hint returns only when focus
                        // leaves an empty field. The other field listeners below follow the same
                        // rule.
                        if (hasFocus) {
                            distIdOneLabel.setVisibility(View.VISIBLE);
                            distIdTxt.setHint("");
                        } else {
                            if (!distIdTxt.getText().toString().equalsIgnoreCase("")) {
                                distIdOneLabel.setVisibility(View.VISIBLE);
                            } else {
                                distIdOneLabel.setVisibility(View.GONE);
                                distIdTxt.setHint(R.string.distributor_id_mandatory);
                            }
                        }

                    }
                });


                uplineNoTxt = (EditText) findViewById(R.id.dist_reg_uplineNo);
                uplineNoTxt.getBackground().setColorFilter(Color.parseColor("#ff30905f"), PorterDuff.Mode.SRC_IN);

                uplineNoTxt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (hasFocus) {
                            uplineIDLabel.setVisibility(View.VISIBLE);
                            uplineNoTxt.setHint("");
                        } else {
                            if (!uplineNoTxt.getText().toString().equalsIgnoreCase("")) {
                                uplineIDLabel.setVisibility(View.VISIBLE);
                            } else {
                                uplineIDLabel.setVisibility(View.GONE);
                                uplineNoTxt.setHint(R.string.upline_id);
                            }
                        }

                    }
                });

                firstName = (EditText) findViewById(R.id.dist_reg_firstname);
                firstName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (hasFocus) {
                            distNameLbl.setVisibility(View.VISIBLE);
                            firstName.setHint("");
                        } else {
                            if (!firstName.getText().toString().equalsIgnoreCase("")) {
                                distNameLbl.setVisibility(View.VISIBLE);
                            } else {
                                distNameLbl.setVisibility(View.GONE);
                                firstName.setHint(R.string.firstName);
                            }
                        }

                    }
                });
                firstName.getBackground().setColorFilter(Color.parseColor("#ff30905f"), PorterDuff.Mode.SRC_IN);

                lastName = (EditText) findViewById(R.id.dist_reg_lastname);
                lastName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (hasFocus) {
                            lastNameOneLabel.setVisibility(View.VISIBLE);
                            lastName.setHint("");
                        } else {
                            if (!lastName.getText().toString().equalsIgnoreCase("")) {
                                lastNameOneLabel.setVisibility(View.VISIBLE);
                            } else {
                                lastNameOneLabel.setVisibility(View.GONE);
                                lastName.setHint(R.string.lastName);
                            }
                        }

                    }
                });
                lastName.getBackground().setColorFilter(Color.parseColor("#ff30905f"), PorterDuff.Mode.SRC_IN);

                dobTxt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (hasFocus) {
                            dobDistLabel.setVisibility(View.VISIBLE);
                            dobTxt.setHint("");
                        } else {
                            // Text still containing the "DD/MM/YYYY" placeholder is treated as
                            // empty, so the hint comes back and the floating label hides.
                            if (dobTxt.getText().toString().contains("DD/MM/YYYY")) {
                                dobDistLabel.setVisibility(View.GONE);
                                dobTxt.setHint(R.string.dob);
                            } else if (!dobTxt.getText().toString().equalsIgnoreCase("")) {
                                dobDistLabel.setVisibility(View.VISIBLE);
                            } else {
                                dobDistLabel.setVisibility(View.GONE);
                                dobTxt.setHint(R.string.dob);
                            }
                        }

                    }
                });
                dobTxt.getBackground().setColorFilter(Color.parseColor("#ff30905f"), PorterDuff.Mode.SRC_IN);

                mobileTxt = (EditText) findViewById(R.id.dist_reg_mobile);
                mobileTxt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (hasFocus) {
                            mobileNoLabel.setVisibility(View.VISIBLE);
                            mobilePrefix.setVisibility(View.VISIBLE);
                            mobileTxt.setHint("");
                        } else {
                            if (!mobileTxt.getText().toString().equalsIgnoreCase("")) {
                                mobileNoLabel.setVisibility(View.VISIBLE);
                                mobilePrefix.setVisibility(View.VISIBLE);
                            } else {
                                mobileNoLabel.setVisibility(View.GONE);
                                mobilePrefix.setVisibility(View.GONE);
                                mobileTxt.setHint(R.string.mobile);
                            }
                        }

                    }
                });
                mobileTxt.getBackground().setColorFilter(Color.parseColor("#ff30905f"), PorterDuff.Mode.SRC_IN);

                emailTxt = (EditText) findViewById(R.id.dist_reg_email);
                emailTxt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {

                        if (hasFocus) {
                            emailLabel.setVisibility(View.VISIBLE);
                            emailTxt.setHint("");
                        } else {

                            if (!emailTxt.getText().toString().equalsIgnoreCase("")) {
                                emailLabel.setVisibility(View.VISIBLE);
                            } else {
                                if (distIDsDwnLine.getSelectedItem() == null) {
                                    emailTxt.setHint(R.string.email);
                                    return;

                                }

                                // A null selection returns early because the substring call below
                                // would throw on it. The item's text must also be non-empty.
                                String isPremDist = distIDsDwnLine.getSelectedItem().toString().substring(0, 1);
                                emailLabel.setVisibility(View.GONE);

                                if (isPremDist.equals("5")) {
                                    emailTxt.setHint(R.string.email);
                                } else {
                                    emailTxt.setHint(R.string.email);
                                }
                            }
                        }

                    }
                });
                emailTxt.getBackground().setColorFilter(Color.parseColor("#ff30905f"), PorterDuff.Mode.SRC_IN);

                textSpouseLabel.setVisibility(View.GONE);
                textSpouseErr.setVisibility(View.GONE);
                editSpouseName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (hasFocus) {
                            textSpouseLabel.setVisibility(View.VISIBLE);
                            editSpouseName.setHint("");
                        } else {
                            if (!editSpouseName.getText().toString().equalsIgnoreCase("")) {
                                textSpouseLabel.setVisibility(View.VISIBLE);
                            } else {
                                textSpouseLabel.setVisibility(View.GONE);
                                editSpouseName.setHint(R.string.enter_spouse_name);
                            }
                        }

                    }
                });
                editSpouseName.getBackground().setColorFilter(Color.parseColor("#ff30905f"), PorterDuff.Mode.SRC_IN);

                address1Txt = (EditText) findViewById(R.id.dist_reg_address1);
                address1Txt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (hasFocus) {
                            add1Label.setVisibility(View.VISIBLE);
                            address1Txt.setHint("");
                        } else {
                            if (!address1Txt.getText().toString().equalsIgnoreCase("")) {
                                add1Label.setVisibility(View.VISIBLE);
                            } else {
                                add1Label.setVisibility(View.GONE);
                                address1Txt.setHint(R.string.address1);
                            }

                        }

                    }
                });
                address1Txt.getBackground().setColorFilter(Color.parseColor("#ff30905f"), PorterDuff.Mode.SRC_IN);

                address2Txt = (EditText) findViewById(R.id.dist_reg_address2);
                address2Txt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (hasFocus) {
                            add2Label.setVisibility(View.VISIBLE);
                            address2Txt.setHint("");
                        } else {

                            if (!address2Txt.getText().toString().equalsIgnoreCase("")) {
                                add2Label.setVisibility(View.VISIBLE);
                            } else {
                                add2Label.setVisibility(View.GONE);
                                address2Txt.setHint(R.string.address2);
                            }
                        }

                    }
                });
                address2Txt.getBackground().setColorFilter(Color.parseColor("#ff30905f"), PorterDuff.Mode.SRC_IN);

                countryTxt = (EditText) findViewById(R.id.dist_reg_country);
                countryTxt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        // The country label stays hidden on every focus change, whatever the text.
                        if (hasFocus) {
                            countryLabel.setVisibility(View.GONE);
                            countryTxt.setHint("");
                        } else {

                            if (!countryTxt.getText().toString().equalsIgnoreCase("")) {
                                countryLabel.setVisibility(View.GONE);
                            } else {
                                countryLabel.setVisibility(View.GONE);
                                countryTxt.setHint(R.string.country);
                            }
                        }

                    }
                });
                countryTxt.getBackground().setColorFilter(Color.parseColor("#ff30905f"), PorterDuff.Mode.SRC_IN);

                stateTxt = (EditText) findViewById(R.id.dist_reg_state);
                stateTxt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (hasFocus) {
                            stateLabel.setVisibility(View.VISIBLE);
                            stateTxt.setHint("");
                        } else {

                            if (!stateTxt.getText().toString().equalsIgnoreCase("")) {
                                stateLabel.setVisibility(View.VISIBLE);
                            } else {
                                stateLabel.setVisibility(View.GONE);
                                stateTxt.setHint(R.string.state);
                            }
                        }

                    }
                });
                stateTxt.getBackground().setColorFilter(Color.parseColor("#ff30905f"), PorterDuff.Mode.SRC_IN);

                cityTxt = (EditText) findViewById(R.id.dist_reg_city);
                cityTxt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (hasFocus) {
                            cityLabel.setVisibility(View.VISIBLE);
                            cityTxt.setHint("");
                        } else {

                            if (!cityTxt.getText().toString().equalsIgnoreCase("")) {
                                cityLabel.setVisibility(View.VISIBLE);
                            } else {
                                cityLabel.setVisibility(View.GONE);
                                cityTxt.setHint(R.string.city);
                            }
                        }

                    }
                });
                cityTxt.getBackground().setColorFilter(Color.parseColor("#ff30905f"), PorterDuff.Mode.SRC_IN);

                pinTxt = (EditText) findViewById(R.id.dist_reg_pin);
                pinTxt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (hasFocus) {
                            pinLabel.setVisibility(View.VISIBLE);
                            pinTxt.setHint("");
                        } else {
                            if (!pinTxt.getText().toString().equalsIgnoreCase("")) {
                                pinLabel.setVisibility(View.VISIBLE);
                            } else {
                                pinLabel.setVisibility(View.GONE);
                                pinTxt.setHint(R.string.pin);
                            }
                        }

                    }
                });
                pinTxt.getBackground().setColorFilter(Color.parseColor("#ff30905f"), PorterDuff.Mode.SRC_IN);

                coFirstNameTxt = (EditText) findViewById(R.id.dist_reg_coFirstName);
                coFirstNameTxt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (hasFocus) {
                            coDistNameLbl.setVisibility(View.VISIBLE);
                            coFirstNameTxt.setHint("");
                        } else {

                            if (!coFirstNameTxt.getText().toString().equalsIgnoreCase("")) {
                                coDistNameLbl.setVisibility(View.VISIBLE);
                            } else {
                                coDistNameLbl.setVisibility(View.GONE);
                                coFirstNameTxt.setHint(R.string.name);
                            }

                        }

                    }
                });
                coFirstNameTxt.getBackground().setColorFilter(Color.parseColor("#ff30905f"), PorterDuff.Mode.SRC_IN);

                coLastNameTxt = (EditText) findViewById(R.id.dist_reg_coLastName);
                coLastNameTxt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (hasFocus) {
                            coLastNameLabel.setVisibility(View.VISIBLE);
                            coLastNameTxt.setHint("");
                        } else {
                            if (!coLastNameTxt.getText().toString().equalsIgnoreCase("")) {
                                coLastNameLabel.setVisibility(View.VISIBLE);
                            } else {
                                coLastNameLabel.setVisibility(View.GONE);
                                coLastNameTxt.setHint(R.string.lastName);
                            }
                        }

                    }
                });
                coLastNameTxt.getBackground().setColorFilter(Color.parseColor("#ff30905f"), PorterDuff.Mode.SRC_IN);

                coDobTxt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (hasFocus) {
                            codobDistLabel.setVisibility(View.VISIBLE);
                            coDobTxt.setHint("");
                        } else {
                            // Text still containing the "DD/MM/YYYY" placeholder is treated as
                            // empty, so the hint comes back and the floating label hides.
                            if (coDobTxt.getText().toString().contains("DD/MM/YYYY")) {
                                codobDistLabel.setVisibility(View.GONE);
                                coDobTxt.setHint(R.string.coDistDob);
                            } else if (!coDobTxt.getText().toString().equalsIgnoreCase("")) {
                                codobDistLabel.setVisibility(View.VISIBLE);
                            } else {
                                codobDistLabel.setVisibility(View.GONE);
                                coDobTxt.setHint(R.string.coDistDob);
                            }
                        }

                    }
                });
                coDobTxt.getBackground().setColorFilter(Color.parseColor("#ff30905f"), PorterDuff.Mode.SRC_IN);

                coRelationshipTxt = (EditText) findViewById(R.id.dist_reg_coRelation);
                coRelationshipTxt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (hasFocus) {
                            coRelationLabel.setVisibility(View.VISIBLE);
                            coRelationshipTxt.setHint("");
                        } else {

                            if (!coRelationshipTxt.getText().toString().equalsIgnoreCase("")) {
                                coRelationLabel.setVisibility(View.VISIBLE);
                            } else {
                                coRelationLabel.setVisibility(View.GONE);
                                coRelationshipTxt.setHint(R.string.relationship);
                            }

                        }

                    }
                });
                coRelationshipTxt.getBackground().setColorFilter(Color.parseColor("#ff30905f"), PorterDuff.Mode.SRC_IN);

                coAddressTxt = (EditText) findViewById(R.id.dist_reg_coAddress);
                coAddressTxt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (hasFocus) {
                            coAddressLabel.setVisibility(View.VISIBLE);
                            coAddressTxt.setHint("");
                        } else {

                            if (!coAddressTxt.getText().toString().equalsIgnoreCase("")) {
                                coAddressLabel.setVisibility(View.VISIBLE);
                                // When a nominee address is entered but the nominee's name, DOB
                                // and relationship are all empty, their error labels are hidden.
                                // This way an address alone does not leave those errors on screen.
                                if (TextUtils.isEmpty(coDobTxt.getText().toString().trim()) && TextUtils.isEmpty(coFirstNameTxt.getText().toString().trim()) && TextUtils.isEmpty(coRelationshipTxt.getText().toString().trim())) {
                                    if (cofirstNameErrLabel.isShown())
                                        cofirstNameErrLabel.setVisibility(View.GONE);
                                    if (codobDistErrLabel.isShown())
                                        codobDistErrLabel.setVisibility(View.GONE);
                                    if (coRelationErrLabel.isShown())
                                        coRelationErrLabel.setVisibility(View.GONE);
                                }
                            } else {
                                coAddressLabel.setVisibility(View.GONE);
                                coAddressTxt.setHint(R.string.nominee_address);
                            }

                        }

                    }
                });
                coAddressTxt.getBackground().setColorFilter(Color.parseColor("#ff30905f"), PorterDuff.Mode.SRC_IN);

                nomineeAddressTwoTxt = (EditText) findViewById(R.id.dist_nominee_address2);

                nomineeAddressTwoTxt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (hasFocus) {
                            coAddress2Label.setVisibility(View.VISIBLE);
                            nomineeAddressTwoTxt.setHint("");
                        } else {

                            if (!nomineeAddressTwoTxt.getText().toString().equalsIgnoreCase("")) {
                                coAddress2Label.setVisibility(View.VISIBLE);
                                // When a second nominee address line is entered but the nominee's
                                // name, DOB and relationship are all empty, their error labels are
                                // hidden.
                                if (TextUtils.isEmpty(coDobTxt.getText().toString().trim()) && TextUtils.isEmpty(coFirstNameTxt.getText().toString().trim()) && TextUtils.isEmpty(coRelationshipTxt.getText().toString().trim())) {
                                    if (cofirstNameErrLabel.isShown())
                                        cofirstNameErrLabel.setVisibility(View.GONE);
                                    if (codobDistErrLabel.isShown())
                                        codobDistErrLabel.setVisibility(View.GONE);
                                    if (coRelationErrLabel.isShown())
                                        coRelationErrLabel.setVisibility(View.GONE);
                                }
                            } else {
                                coAddress2Label.setVisibility(View.GONE);
                                nomineeAddressTwoTxt.setHint(R.string.address2);
                            }

                        }

                    }
                });
                nomineeAddressTwoTxt.getBackground().setColorFilter(Color.parseColor("#ff30905f"), PorterDuff.Mode.SRC_IN);

                validateDistIdBtn = (Button) findViewById(R.id.distReg_btn_validateDistId);
                validateUplineNoBtn = (Button) findViewById(R.id.distReg_btn_validateUplineId);
                saveDistDtlBtn = (Button) findViewById(R.id.distReg_btn_save);
                resetRegDistFormBtn = (Button) findViewById(R.id.distReg_btn_reset);
                validatePinCodeBtn = (Button) findViewById(R.id.distReg_btn_validatePinCode);
                distTitleSpiner = (Spinner) findViewById(R.id.dist_reg_title);

                titleCoTxt = (TextView) findViewById(R.id.titleCoTxt);
                titleCoTxt.setVisibility(View.GONE);

                titleTxt = (TextView) findViewById(R.id.titleTxt);
                titleTxt.setVisibility(View.GONE);

                titleErrLabel.setVisibility(View.GONE);
                distTitleSpiner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        // Position 0 is the prompt entry, so the floating title label shows only
                        // for a real title.
                        if (position != 0) {
                            titleTxt.setVisibility(View.VISIBLE);

                            if (titleErrLabel.isShown())
                                titleErrLabel.setVisibility(View.GONE);
                        }
                        if ((position) == 0) {
                            titleTxt.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });

                coTitleErrLabel.setVisibility(View.GONE);
                coDistTitleSpinner = (Spinner) findViewById(R.id.dist_reg_coDistTitle);
                coDistTitleSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        // Position 0 is the prompt entry, so the floating nominee title label
                        // shows only for a real title.
                        if (position != 0) {
                            titleCoTxt.setVisibility(View.VISIBLE);

                            if (coTitleErrLabel.isShown())
                                coTitleErrLabel.setVisibility(View.GONE);
                        }
                        if ((position) == 0) {
                            titleCoTxt.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });

                // Country, state and city cannot be typed by the user. Their text is set from code
                // only.
                countryTxt.setEnabled(false);
                countryTxt.setClickable(false);

                stateTxt.setEnabled(false);
                stateTxt.setClickable(false);

                cityTxt.setEnabled(false);
                cityTxt.setClickable(false);

                distIDsDwnLine .getBackground().setColorFilter(Color.parseColor("#ff30905f"), PorterDuff.Mode.SRC_IN);

                distTitleSpiner.getBackground().setColorFilter(Color.parseColor("#ff30905f"), PorterDuff.Mode.SRC_IN);

                distTitleSpiner.getBackground().setColorFilter(Color.parseColor("#ff30905f"), PorterDuff.Mode.SRC_IN);

                uplineIDLabel = (TextView) findViewById(R.id.uplineIDLabel);
                uplineIDLabel.setVisibility(View.GONE);

                uplineIdErrLabel = (TextView) findViewById(R.id.uplineIdErrLabel);
                uplineIdErrLabel.setVisibility(View.GONE);

                uplineNoTxt.addTextChangedListener(new TextWatcher() {

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                        // Any edit to the upline ID drops its validation, so the save and the PIN
                        // check will not proceed until it is validated again.
                        isUplineValidated = false;
                        if (uplineIdErrLabel.isShown())
                            uplineIdErrLabel.setVisibility(View.GONE);
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        if (uplineNoTxt.getText().toString().equalsIgnoreCase(""))
                        {
                            if (uplineIDLabel.isShown()) {
                            }
                        } else {
                            if (!uplineIDLabel.isShown())
                                uplineIDLabel.setVisibility(View.VISIBLE);
                        }
                    }
                });

                distIdsLabel = (TextView) findViewById(R.id.distIdsLabel);

                distIdsErrLabel = (TextView) findViewById(R.id.distIdsErrLabel);
                distIdsErrLabel.setVisibility(View.GONE);

                distIDsDwnLine .setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                        // Position 0 of the downline ID list is its placeholder.
                        if (position != 0) {

                            if (!distIdsLabel.isShown())
                                distIdsLabel.setVisibility(View.VISIBLE);

                            if (distIdsErrLabel.isShown())
                                distIdsErrLabel.setVisibility(View.GONE);

                            // The selected item is compared against two fixed labels, one of which
                            // is "Choose your own". Either one switches to a typed ID that must be
                            // checked on the server. Any other real choice is accepted as already
                            // valid, and the typed field is cleared and hidden.
                            if (distIDsDwnLine .getSelectedItem().toString().equalsIgnoreCase("\u0627\u062e\u062a\u064a\u0627\u0631 \u0627\u0644\u062e\u0627\u0635\u0629 \u0628\u0643") || distIDsDwnLine .getSelectedItem().toString().
                                    equalsIgnoreCase("Choose your own")) {

                                distIdTxt.setVisibility(View.VISIBLE);
                                validateDistIdBtn.setVisibility(View.VISIBLE);
                                isDistIdValidated = false;

                                //Enabling Distributor ID
                                distIdTxt.setEnabled(true);
                                distIdTxt.setClickable(true);

                                //Enabling ID Validation button
                                validateDistIdBtn.setEnabled(true);
                                validateDistIdBtn.setClickable(true);

                            } else {
                                distIdTxt.setText("");
                                distIdTxt.setVisibility(View.GONE);
                                validateDistIdBtn.setVisibility(View.GONE);
                                distIdOneLabel.setVisibility(View.GONE);
                                distIdOneErrLabel.setVisibility(View.GONE);
                                // An ID picked from the list needs no server check, so it is
                                // marked valid at once.
                                isDistIdValidated = true;
                            }


                        } else if ((position) == 0) {
                            // Position 0 is the placeholder, so nothing is valid and the typed ID
                            // field stays hidden.
                            isDistIdValidated = false;
                            distIdTxt.setText("");
                            distIdTxt.setVisibility(View.GONE);
                            validateDistIdBtn.setVisibility(View.GONE);
                            distIdOneLabel.setVisibility(View.GONE);
                            distIdOneErrLabel.setVisibility(View.GONE);

                        }
                        // hide keypad
                        InputMethodManager imm = (InputMethodManager) RegisterDistributorActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(RegisterDistributorActivity.this.getWindow().getDecorView().getWindowToken(), 0);

                        // This runs for every position, including 0. The selected item's text must
                        // be non-empty, or substring(0, 1) throws.
                        String isPremDist = distIDsDwnLine .getSelectedItem().toString().substring(0, 1);
                        // An ID starting with "5" makes email mandatory at save (see istFrtcar),
                        // so the label and hint change to say so.
                        if (isPremDist.equals("5")) {
                            emailLabel.setText(R.string.please_fill_email_id);

                            emailTxt.setHint(R.string.please_fill_email_id);
                            emailErrLabel.setVisibility(View.GONE);
                        } else {
                            emailLabel.setText(R.string.email);

                            emailTxt.setHint(R.string.email);
                            emailErrLabel.setVisibility(View.GONE);

                        }

                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });

                // The typed ID field and its validate button start hidden. They appear only when
                // the downline list offers to choose your own ID.
                distIdTxt.setVisibility(View.GONE);
                validateDistIdBtn.setVisibility(View.GONE);

                distIdOneLabel = (TextView) findViewById(R.id.distIdOneLabel);
                distIdOneLabel.setVisibility(View.GONE);

                distIdOneErrLabel = (TextView) findViewById(R.id.distIdOneErrLabel);
                distIdOneErrLabel.setVisibility(View.GONE);

                distIdTxt.addTextChangedListener(new TextWatcher() {

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                        // Any edit to the typed distributor ID drops its validation, so the save
                        // needs a new check.
                        isDistIdValidated = false;
                        if (distIdOneErrLabel.isShown())
                            distIdOneErrLabel.setVisibility(View.GONE);

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        if (distIdTxt.getText().toString().equalsIgnoreCase(""))
                        {
                            if (distIdOneLabel.isShown()) {
                            }
                        } else {
                            if (!distIdOneLabel.isShown())
                                distIdOneLabel.setVisibility(View.VISIBLE);
                        }
                    }
                });


                distNameLbl = (TextView) findViewById(R.id.distNameLbl);
                distNameLbl.setVisibility(View.GONE);

                firstNameErrLabel = (TextView) findViewById(R.id.firstNameErrLabel);
                firstNameErrLabel.setVisibility(View.GONE);

                firstName.addTextChangedListener(new TextWatcher() {

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                        if (!firstName.getText().toString().equalsIgnoreCase(""))
                            if (firstNameErrLabel.isShown())
                                firstNameErrLabel.setVisibility(View.GONE);

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        if (firstName.getText().toString().equalsIgnoreCase(""))
                        {
                            if (distNameLbl.isShown()) {
                            }
                        } else {
                            if (!distNameLbl.isShown())
                                distNameLbl.setVisibility(View.VISIBLE);
                        }
                    }
                });

                lastNameOneLabel = (TextView) findViewById(R.id.lastNameOneLabel);
                lastNameOneLabel.setVisibility(View.GONE);

                lastNameErrLabel = (TextView) findViewById(R.id.lastNameErrLabel);
                lastNameErrLabel.setVisibility(View.GONE);

                lastName.addTextChangedListener(new TextWatcher() {

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        if (lastNameErrLabel.isShown()) {
                            lastNameErrLabel.setVisibility(View.GONE);


                        }

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        if (lastName.getText().toString().equalsIgnoreCase(""))
                        {
                            if (lastNameOneLabel.isShown()) {
                            }
                        } else {
                            if (!lastNameOneLabel.isShown())
                                lastNameOneLabel.setVisibility(View.VISIBLE);
                        }
                    }
                });

                dobDistErrLabel = (TextView) findViewById(R.id.dobDistErrLabel);
                dobDistErrLabel.setVisibility(View.GONE);

                // Date mask watcher; created but not attached to the field
                new TextWatcher() {
                    private String current = "";
                    private String ddmmyyyy = "DDMMYYYY";
                    private Calendar cal = Calendar.getInstance();

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        if (dobDistErrLabel.isShown())
                            dobDistErrLabel.setVisibility(View.GONE);


                        // Comparing against the last formatted text stops recursion, because the
                        // setText below calls this watcher again with exactly current.
                        if (!s.toString().equals(current)) {
                            // Only digits and dots survive, so the slashes and placeholder letters
                            // added on the previous pass are removed before the text is
                            // reformatted.
                            String clean = s.toString().replaceAll("[^\\d.]", "");
                            String cleanC = current.replaceAll("[^\\d.]", "");

                            int cl = clean.length();
                            int sel = cl;
                            // Each full group of two digits adds one to the cursor position for
                            // the slash that follows it, and only the first two groups get a
                            // slash. For example, typing "0507" gives clean length 4 and sel = 4 +
                            // 2 = 6, which puts the cursor right after "05/07/".
                            for (int i = 2; i <= cl && i < 6; i += 2) {
                                sel++;
                            }
                            //Fix for pressing delete next to a forward slash
                            if (clean.equals(cleanC)) sel--;

                            if (clean.length() < 8) {
                                // Short input is padded with the matching tail of the placeholder,
                                // so the string is always 8 characters before it is split. For
                                // example, "0507" becomes "0507YYYY" and then "05/07/YYYY".
                                clean = clean + ddmmyyyy.substring(clean.length());
                            } else {
                                //This part makes sure that when we finish entering numbers
                                //the date is correct, fixing it otherwise
                                int day = Integer.parseInt(clean.substring(0, 2));
                                int mon = Integer.parseInt(clean.substring(2, 4));
                                int year = Integer.parseInt(clean.substring(4, 8));

                                // Month is capped at 12 and year is held between 1900 and 2100.
                                // Day is then capped at that month's length in that year, so day
                                // 31 in month 02 of a non-leap year becomes 28.
                                if (mon > 12) mon = 12;
                                cal.set(Calendar.MONTH, mon - 1);
                                if (year < 1900) {
                                    year = 1900;
                                } else if (year > 2100) {
                                    year = 2100;
                                }
                                cal.set(Calendar.YEAR, year);
                                // ^ first set year for the line below to work correctly with leap years

                                day = (day > cal.getActualMaximum(Calendar.DATE)) ? cal.getActualMaximum(Calendar.DATE) : day;
                                clean = String.format("%02d%02d%02d", day, mon, year);
                            }

                            clean = String.format("%s/%s/%s", clean.substring(0, 2), clean.substring(2, 4), clean.substring(4, 8));

                            // The cursor is kept within 0 and the text length, because
                            // setSelection throws on an index past the end.
                            sel = sel < 0 ? 0 : sel;
                            current = clean;
                            dobTxt.setText(current);
                            dobTxt.setSelection(sel < current.length() ? sel : current.length());
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        if (dobDistErrLabel.isShown())
                            dobDistErrLabel.setVisibility(View.GONE);

                        if (dobTxt.getText().toString().equalsIgnoreCase(""))
                        {
                            if (dobDistLabel.isShown()) {
                            }
                        } else {
                            if (!dobDistLabel.isShown())
                                dobDistLabel.setVisibility(View.VISIBLE);
                        }
                    }
                };

                mobileNoLabel = (TextView) findViewById(R.id.mobileNoLabel);
                mobileNoLabel.setVisibility(View.GONE);

                mobileNoErrLabel = (TextView) findViewById(R.id.mobileNoErrLabel);
                mobileNoErrLabel.setVisibility(View.GONE);

                mobileTxt.addTextChangedListener(new TextWatcher() {

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                        // Changing the number discards any OTP and verified state, so a number
                        // verified earlier cannot be swapped for another one.
                        mDistOTP = "";
                        textVerified.setVisibility(View.GONE);
                        isMobileVerified = false;
                        // The filter array is replaced on every change, which caps input at
                        // mMobileNumberLimit characters even if the limit changed after the field
                        // was created.
                        mobileTxt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(mMobileNumberLimit)});

                        mobileNoErrLabel.setVisibility(View.GONE);
                        // The verify button appears only once the number reaches exactly the
                        // length limit, and only in OTP modes 2 and 3. It also requires
                        // isMobileReadyForValidation to pass.
                        if (s.toString().length() == mMobileNumberLimit && (mOtpBasedRegistration == 2 || mOtpBasedRegistration == 3)) {
                            if (isMobileReadyForValidation()) {
                                // When offline this returns before showing the button, so the
                                // button keeps whatever visibility it had before.
                                if (!ConnectionDetector.isNetworkAvailable(RegisterDistributorActivity.this)) {
                                    SnackBarFactory.showNoInternetSnackBar(RegisterDistributorActivity.this, relativeLayout, stringNoInternet);
                                    return;
                                }
                                mMobileNumber = s.toString().trim();
                                buttonVerifyMob.setVisibility(View.VISIBLE);
                            }
                        } else {
                            buttonVerifyMob.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        if (mobileTxt.getText().toString().equalsIgnoreCase(""))
                        {
                            if (mobileNoLabel.isShown()) {
                            }
                        } else {
                            if (!mobileNoLabel.isShown())
                                mobileNoLabel.setVisibility(View.VISIBLE);
                        }
                    }
                });

                emailLabel = (TextView) findViewById(R.id.emailLabel);
                emailLabel.setVisibility(View.GONE);

                emailErrLabel = (TextView) findViewById(R.id.emailErrLabel);
                emailErrLabel.setVisibility(View.GONE);

                emailTxt.addTextChangedListener(new TextWatcher() {

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        if (emailErrLabel.isShown())
                            emailErrLabel.setVisibility(View.GONE);
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        if (emailTxt.getText().toString().equalsIgnoreCase(""))
                        {
                            if (emailLabel.isShown()) {
                            }
                        } else {
                            if (!emailLabel.isShown())
                                emailLabel.setVisibility(View.VISIBLE);
                        }
                    }
                });

                add2Label = (TextView) findViewById(R.id.add2Label);
                add2Label.setVisibility(View.GONE);

                address2Txt.addTextChangedListener(new TextWatcher() {

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        if (address2Txt.getText().toString().equalsIgnoreCase(""))
                        {
                            if (add2Label.isShown()) {
                            }
                        } else {
                            if (!add2Label.isShown())
                                add2Label.setVisibility(View.VISIBLE);
                        }
                    }
                });

                add1Label = (TextView) findViewById(R.id.add1Label);
                add1Label.setVisibility(View.GONE);

                add1ErrLabel = (TextView) findViewById(R.id.add1ErrLabel);
                add1ErrLabel.setVisibility(View.GONE);

                address1Txt.addTextChangedListener(new TextWatcher() {

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                        if (!address1Txt.getText().toString().equalsIgnoreCase(""))
                            if (add1ErrLabel.isShown())
                                add1ErrLabel.setVisibility(View.GONE);

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        if (address1Txt.getText().toString().equalsIgnoreCase(""))
                        {
                            if (add1Label.isShown()) {
                            }
                        } else {
                            if (!add1Label.isShown())
                                add1Label.setVisibility(View.VISIBLE);
                        }
                    }
                });

                pinLabel = (TextView) findViewById(R.id.pinLabel);
                pinLabel.setVisibility(View.GONE);

                pinErrLabel = (TextView) findViewById(R.id.pinErrLabel);
                pinErrLabel.setVisibility(View.GONE);

                pinTxt.addTextChangedListener(new TextWatcher() {

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                        // Any edit to the PIN invalidates a previous server check, so the save
                        // requires a new validation.
                        isPinCodeVerified = false;

                        if (pinTxt.getText().toString().length() > 0 && Character.toString(pinTxt.getText().toString().charAt(0)).equals("0")) {
                            pinErrLabel.setText(R.string.pin_should_not_start_with_0);
                            pinErrLabel.setVisibility(View.VISIBLE);
                            // setText below runs this watcher again, and each pass drops one
                            // leading zero. For example, "007" becomes "07" and then "7".
                            // isPinCodeVerified is cleared on every pass.
                            String s2 = s.toString();
                            if (s2.startsWith("0")) {
                                int length = s2.length();
                                if (length > 0) {
                                    pinTxt.setText(s2.substring(1));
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

                    @Override
                    public void afterTextChanged(Editable s) {
                        if (pinTxt.getText().toString().equalsIgnoreCase("")) {
                            if (pinLabel.isShown()) {
                            }
                        } else {
                            if (!pinLabel.isShown())
                                pinLabel.setVisibility(View.VISIBLE);
                        }
                    }
                });

                countryLabel = (TextView) findViewById(R.id.countryLabel);
                countryLabel.setVisibility(View.GONE);

                countryErrLabel = (TextView) findViewById(R.id.countryErrLabel);
                countryErrLabel.setVisibility(View.GONE);

                countryTxt.addTextChangedListener(new TextWatcher() {

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        if (countryTxt.getText().toString().equalsIgnoreCase(""))
                        {
                            if (countryLabel.isShown()) {
                            }
                        } else {
                            if (!countryLabel.isShown())
                                countryLabel.setVisibility(View.GONE);
                        }
                    }
                });

                stateLabel = (TextView) findViewById(R.id.stateLabel);
                stateLabel.setVisibility(View.GONE);

                stateErrLabel = (TextView) findViewById(R.id.stateErrLabel);
                stateErrLabel.setVisibility(View.GONE);

                stateTxt.addTextChangedListener(new TextWatcher() {

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        if (stateTxt.getText().toString().equalsIgnoreCase(""))
                        {
                            if (stateLabel.isShown()) {
                            }
                        } else {
                            if (!stateLabel.isShown())
                                stateLabel.setVisibility(View.VISIBLE);
                        }
                    }
                });

                cityLabel = (TextView) findViewById(R.id.cityLabel);
                cityLabel.setVisibility(View.GONE);

                cityErrLabel = (TextView) findViewById(R.id.cityErrLabel);
                cityErrLabel.setVisibility(View.GONE);

                cityTxt.addTextChangedListener(new TextWatcher() {

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        if (cityTxt.getText().toString().equalsIgnoreCase(""))
                        {
                            if (cityLabel.isShown()) {
                            }
                        } else {
                            if (!cityLabel.isShown())
                                cityLabel.setVisibility(View.VISIBLE);
                        }
                    }
                });

                coDistNameLbl = (TextView) findViewById(R.id.coDistNameLbl);
                coDistNameLbl.setVisibility(View.GONE);

                cofirstNameErrLabel = (TextView) findViewById(R.id.cofirstNameErrLabel);
                cofirstNameErrLabel.setVisibility(View.GONE);

                coFirstNameTxt.addTextChangedListener(new TextWatcher() {

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                        if (cofirstNameErrLabel.isShown())
                            cofirstNameErrLabel.setVisibility(View.GONE);

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        if (coFirstNameTxt.getText().toString().equalsIgnoreCase(""))
                        {
                            if (coDistNameLbl.isShown()) {
                            }
                        } else {
                            if (!coDistNameLbl.isShown())
                                coDistNameLbl.setVisibility(View.VISIBLE);
                        }
                    }
                });

                coLastNameLabel = (TextView) findViewById(R.id.coLastNameLabel);
                coLastNameLabel.setVisibility(View.GONE);

                coLastNameErrLabel.setVisibility(View.GONE);

                codobDistLabel = (TextView) findViewById(R.id.codobDistLabel);
                codobDistLabel.setVisibility(View.GONE);

                codobDistErrLabel = (TextView) findViewById(R.id.codobDistErrLabel);
                codobDistErrLabel.setVisibility(View.GONE);

                // Date mask watcher; created but not attached to the field
                new TextWatcher() {
                    private String current = "";
                    private Calendar cal = Calendar.getInstance();

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        if (codobDistErrLabel.isShown())
                            codobDistErrLabel.setVisibility(View.GONE);

                        // Comparing against the last formatted text stops recursion, because the
                        // setText below calls this watcher again with exactly current.
                        if (!s.toString().equals(current)) {
                            String clean = s.toString().replaceAll("[^\\d.]", "");
                            String cleanC = current.replaceAll("[^\\d.]", "");

                            int cl = clean.length();
                            int sel = cl;
                            // Each full group of two digits adds one to the cursor position for
                            // the slash that follows it, and only the first two groups get a
                            // slash. For example, "0507" gives sel = 6, just after "05/07/".
                            for (int i = 2; i <= cl && i < 6; i += 2) {
                                sel++;
                            }
                            //Fix for pressing delete next to a forward slash
                            if (clean.equals(cleanC)) sel--;

                            if (clean.length() < 8) {
                                // Short input is padded with the matching tail of the placeholder,
                                // so the string is always 8 characters before it is split. For
                                // example, "0507" becomes "0507YYYY" and then "05/07/YYYY".
                                clean = clean + "DDMMYYYY".substring(clean.length());
                            } else {
                                //This part makes sure that when we finish entering numbers
                                //the date is correct, fixing it otherwise
                                int day = Integer.parseInt(clean.substring(0, 2));
                                int mon = Integer.parseInt(clean.substring(2, 4));
                                int year = Integer.parseInt(clean.substring(4, 8));

                                // Month is capped at 12 and year is held between 1900 and 2100.
                                // Day is then capped at that month's length in that year, so day
                                // 31 in month 02 of a non-leap year becomes 28.
                                if (mon > 12) mon = 12;
                                cal.set(Calendar.MONTH, mon - 1);
                                if (year < 1900) {
                                    year = 1900;
                                } else if (year > 2100) {
                                    year = 2100;
                                }
                                cal.set(Calendar.YEAR, year);
                                // ^ first set year for the line below to work correctly with leap years

                                day = (day > cal.getActualMaximum(Calendar.DATE)) ? cal.getActualMaximum(Calendar.DATE) : day;
                                clean = String.format("%02d%02d%02d", day, mon, year);
                            }

                            clean = String.format("%s/%s/%s", clean.substring(0, 2), clean.substring(2, 4), clean.substring(4, 8));

                            // The cursor is kept within 0 and the text length, because
                            // setSelection throws on an index past the end.
                            sel = sel < 0 ? 0 : sel;
                            current = clean;
                            coDobTxt.setText(current);
                            coDobTxt.setSelection(sel < current.length() ? sel : current.length());
                        }


                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        if (codobDistErrLabel.isShown())
                            codobDistErrLabel.setVisibility(View.GONE);

                        if (coDobTxt.getText().toString().equalsIgnoreCase(""))
                        {
                            if (codobDistLabel.isShown()) {
                            }
                        } else {
                            if (!codobDistLabel.isShown())
                                codobDistLabel.setVisibility(View.VISIBLE);
                        }
                    }
                };

                coRelationLabel = (TextView) findViewById(R.id.coRelationLabel);
                coRelationLabel.setVisibility(View.GONE);

                coRelationErrLabel.setVisibility(View.GONE);

                coRelationshipTxt.addTextChangedListener(new TextWatcher() {

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                        if (coRelationErrLabel.isShown())
                            coRelationErrLabel.setVisibility(View.GONE);

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        if (coRelationshipTxt.getText().toString().equalsIgnoreCase(""))
                        {
                            if (coRelationshipTxt.isShown()) {
                            }
                        } else {
                            if (!coRelationLabel.isShown())
                                coRelationLabel.setVisibility(View.VISIBLE);
                        }
                    }
                });

                coAddressLabel = (TextView) findViewById(R.id.coAddressLabel);
                coAddressLabel.setVisibility(View.GONE);

                coAddressErrLabel.setVisibility(View.GONE);

                coAddressTxt.addTextChangedListener(new TextWatcher() {

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                        if (coAddressErrLabel.isShown())
                            coAddressErrLabel.setVisibility(View.GONE);
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        if (coAddressTxt.getText().toString().equalsIgnoreCase(""))
                        {
                            if (coAddressTxt.isShown()) {
                            }
                        } else {
                            if (!coAddressLabel.isShown())
                                coAddressLabel.setVisibility(View.VISIBLE);
                        }
                    }
                });

                coAddress2Label.setVisibility(View.GONE);
                refreshDwnLineIds = (ImageView) findViewById(R.id.refreshDwnLineIds);

                // This order is relied on by position in the save checks, with 0 as the prompt, 1
                // as mr, 2 as ms and 5 as mrs. Reordering it changes which title and gender pairs
                // are rejected.
                ArrayList<String> distTitleList = new ArrayList<String>();

                distTitleList.add(getString(R.string.title));
                distTitleList.add(getString(R.string.mr));
                distTitleList.add(getString(R.string.ms));
                distTitleList.add(getString(R.string.dr));
                distTitleList.add(getString(R.string.mss));
                distTitleList.add(getString(R.string.mrs));
                distTitleList.add(getString(R.string.other));


                ArrayAdapter<String> distTitleDataAdapter = new ArrayAdapter<String>(this,
                        android.R.layout.simple_spinner_item, distTitleList);

                // Drop down layout style - list view with radio button
                distTitleDataAdapter
                        .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                // attaching data adapter to spinner
                distTitleSpiner.setAdapter(distTitleDataAdapter);


                // Position 0 is the prompt the nominee title listener treats as "no title".
                ArrayList<String> coDistTitleList = new ArrayList<String>();

                coDistTitleList.add(getString(R.string.title));
                coDistTitleList.add(getString(R.string.mr));
                coDistTitleList.add(getString(R.string.ms));
                coDistTitleList.add(getString(R.string.dr));
                coDistTitleList.add(getString(R.string.mss));
                coDistTitleList.add(getString(R.string.mrs));
                coDistTitleList.add(getString(R.string.other));


                ArrayAdapter<String> coDistTitleDataAdapter = new ArrayAdapter<String>(this,
                        android.R.layout.simple_spinner_item, coDistTitleList);

                // Drop down layout style - list view with radio button
                coDistTitleDataAdapter
                        .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                // attaching data adapter to spinner
                coDistTitleSpinner.setAdapter(coDistTitleDataAdapter);


                calendar = Calendar.getInstance();
                year = calendar.get(Calendar.YEAR);
                month = calendar.get(Calendar.MONTH);

                day = calendar.get(Calendar.DAY_OF_MONTH);

                // This holds the current year minus 18, matching the minimum age that the DOB
                // check enforces.
                year = year - 18;

                validatePinCodeBtn.setOnTouchListener(new View.OnTouchListener() {

                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // The click fires on ACTION_UP, and the event is consumed so the default
                        // handling does not fire a second click. All other events return false and
                        // keep the default press behavior.
                        if (MotionEvent.ACTION_UP == event.getAction()) {
                            validatePinCodeBtn.performClick();
                            return true;
                        } else
                            return false;
                    }

                });

                validatePinCodeBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AnalyticsHelper.sendEvent("newDist_go_btn", RegisterDistributorActivity.this);

                        // The PIN is checked on the server only after the upline ID and the
                        // distributor ID are both validated. Otherwise the first unmet step gets
                        // the error.
                        if (isUplineValidated) {

                            if (isDistIdValidated) {

                                if (pinTxt.getText() != null && !"".equalsIgnoreCase(pinTxt.getText().
                                        toString().trim())) {
                                    // A PIN longer than 6 characters is refused before any request
                                    // is made.
                                    if (pinTxt.getText().toString().length() > 6) {
                                        pinErrLabel.setText(R.string.provide_6_digit_pin);
                                        validateUplineNoBtn.requestFocus();
                                        pinErrLabel.setVisibility(View.VISIBLE);
                                        pinTxt.requestFocus();
                                    } else {
                                        String pinCodeData = pinTxt.getText().toString().trim();
                                        ValidatePinCode vPinCode = new ValidatePinCode(RegisterDistributorActivity.this, pinCodeData);
                                        // This runs on AsyncTask's shared thread pool, so it does
                                        // not queue behind tasks on the serial executor.
                                        vPinCode.executeOnExecutor(ValidatePinCode.THREAD_POOL_EXECUTOR);
                                    }
                                } else {
                                    pinErrLabel.setText(R.string.provide_6_digit_pin);
                                    validateUplineNoBtn.requestFocus();
                                    pinErrLabel.setVisibility(View.VISIBLE);
                                    pinTxt.requestFocus();
                                }

                            } else if (distIDsDwnLine .getSelectedItem() == null) {

                                return;
                            } else if (distIDsDwnLine .getSelectedItem().toString().equalsIgnoreCase("\u0627\u062e\u062a\u064a\u0627\u0631 \u0627\u0644\u062e\u0627\u0635\u0629 \u0628\u0643")
                                    || distIDsDwnLine .getSelectedItem().toString().equalsIgnoreCase("Choose your own")) {

                                // Focus moves to the validate button first, so the following
                                // requestFocus on the field is a real focus change and the field's
                                // focus listener runs again.
                                validateUplineNoBtn.requestFocus();
                                distIdOneErrLabel.setVisibility(View.VISIBLE);
                                distIdTxt.requestFocus();

                            } else if (distIDsDwnLine .getSelectedItemPosition() == 0) {

                                validateUplineNoBtn.requestFocus();
                                distIdsErrLabel.setVisibility(View.VISIBLE);
                                distIDsDwnLine .requestFocus();

                            }

                        } else {
                            validateUplineNoBtn.requestFocus();
                            uplineIdErrLabel.setVisibility(View.VISIBLE);
                            uplineNoTxt.requestFocus();
                        }

                        pinTxt.clearFocus();
                        InputMethodManager imm = (InputMethodManager) RegisterDistributorActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(RegisterDistributorActivity.this.getWindow().getDecorView().getWindowToken(), 0);

                    }
                });

                validateDistIdBtn.setOnTouchListener(new View.OnTouchListener() {

                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if (MotionEvent.ACTION_UP == event.getAction()) {
                            validateDistIdBtn.performClick();
                            return true;
                        } else
                            return false;
                    }

                });


                validateDistIdBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AnalyticsHelper.sendEvent("newDist_checkDistId_btn", RegisterDistributorActivity.this);

                        if (distIdTxt.getText() != null
                                && !"".equalsIgnoreCase(distIdTxt.getText().toString())) {

                            // A typed distributor ID must be exactly 8 characters before it is
                            // sent to the server.
                            if (distIdTxt.getText().toString().length() != 8) {

                                validateUplineNoBtn.requestFocus();
                                distIdOneErrLabel.setVisibility(View.VISIBLE);
                                distIdTxt.requestFocus();

                            } else {
                                String divTitle = distIdTxt.getText().toString();
                                ValidateDistributorId vDist = new ValidateDistributorId(RegisterDistributorActivity.this, divTitle);
                                vDist.executeOnExecutor(ValidateDistributorId.THREAD_POOL_EXECUTOR);
                            }

                        } else {
                            validateUplineNoBtn.requestFocus();
                            distIdOneErrLabel.setVisibility(View.VISIBLE);
                            distIdTxt.requestFocus();

                        }

                        distIdTxt.clearFocus();
                        InputMethodManager imm = (InputMethodManager) RegisterDistributorActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(RegisterDistributorActivity.this.getWindow().getDecorView().getWindowToken(), 0);
                    }
                });

                validateUplineNoBtn.setOnTouchListener(new View.OnTouchListener() {

                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if (MotionEvent.ACTION_UP == event.getAction()) {
                            validateUplineNoBtn.performClick();
                            return true;
                        } else
                            return false;
                    }

                });

                validateUplineNoBtn.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        AnalyticsHelper.sendEvent("newDist_validate_btn", RegisterDistributorActivity.this);

                        if (uplineNoTxt.getText() != null
                                && !"".equalsIgnoreCase(uplineNoTxt.getText().toString())) {

                            // The upline ID must be exactly 8 characters before it is sent to the
                            // server.
                            if (uplineNoTxt.getText().toString().length() != 8) {

                                validateUplineNoBtn.requestFocus();
                                uplineIdErrLabel.setVisibility(View.VISIBLE);
                                uplineNoTxt.requestFocus();

                            } else {
                                String divNoTxtJSONObj = uplineNoTxt.getText().toString();
                                ValidateUplineNo vCoDist = new ValidateUplineNo(RegisterDistributorActivity.this, divNoTxtJSONObj);
                                vCoDist.executeOnExecutor(ValidateUplineNo.THREAD_POOL_EXECUTOR);
                            }

                        } else {
                            validateUplineNoBtn.requestFocus();
                            uplineIdErrLabel.setVisibility(View.VISIBLE);
                            uplineNoTxt.requestFocus();

                        }

                        uplineNoTxt.clearFocus();
                        InputMethodManager imm = (InputMethodManager) RegisterDistributorActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(RegisterDistributorActivity.this.getWindow().getDecorView().getWindowToken(), 0);

                    }
                });

                resetRegDistFormBtn.setOnTouchListener(new View.OnTouchListener() {

                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if (MotionEvent.ACTION_UP == event.getAction()) {
                            resetRegDistFormBtn.performClick();
                            return true;
                        } else
                            return false;
                    }

                });

                resetRegDistFormBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AnalyticsHelper.sendEvent("newDist_reset_btn", RegisterDistributorActivity.this);
                        resetRegistrationForm();
                        InputMethodManager imm = (InputMethodManager) RegisterDistributorActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(RegisterDistributorActivity.this.getWindow().getDecorView().getWindowToken(), 0);
                    }
                });

                saveDistDtlBtn.setOnTouchListener(new View.OnTouchListener() {

                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if (MotionEvent.ACTION_UP == event.getAction()) {
                            saveDistDtlBtn.performClick();
                            return true;
                        } else
                            return false;
                    }

                });

                distReg_label_distributor = (TextView) findViewById(R.id.distReg_label_distributor);

                saveDistDtlBtn.setOnClickListener(new OnSingleClickListener() {
                          @Override
                          public void onSingleClick(View v) {



                              Log.e("clicked","true");
                              Date date = new Date();
                              Locale locale = Locale.getDefault();
                              SimpleDateFormat sdf1 = new SimpleDateFormat("dd/MM/yyyy", locale);
                              sdf1.format(date);


                              if (!TextUtils.isEmpty(mobileTxt.getText().toString().trim())) {
                                  mobileTxt.getText().toString().charAt(0);
                              }
                              AnalyticsHelper.sendEvent("newDist_save_btn", RegisterDistributorActivity.this);
                              InputMethodManager imm = (InputMethodManager) RegisterDistributorActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                              imm.hideSoftInputFromWindow(RegisterDistributorActivity.this.getWindow().getDecorView().getWindowToken(), 0);

                              String checkFirstname = firstName.getText().toString().trim();
                              String checkCoFirstname = coFirstNameTxt.getText().toString().trim();
                              String checkAdd = address1Txt.getText().toString().trim();

                              // This matches only when the whole trimmed name is made of
                              // non-alphanumeric characters. "@@" is rejected while "A@" passes.
                              // An empty name does not match and is caught by the mandatory check
                              // below.
                              boolean wrongName = checkFirstname.matches("[^A-Za-z0-9]+");
                              checkCoFirstname.matches("[^A-Za-z0-9]+");
                              boolean wrongAdd = checkAdd.matches("[^A-Za-z0-9]+");


                              // A typed ID takes precedence over the dropdown item. If only the
                              // placeholder at position 0 is selected, this holds the placeholder
                              // text, but the position-0 check below rejects the save before it is
                              // used.
                              String distributor_id = "";
                              if (!TextUtils.isEmpty(distIdTxt.getText().toString())) {
                                  distributor_id = distIdTxt.getText().toString();
                              } else if (distIDsDwnLine.getSelectedItem() != null && !TextUtils.isEmpty(distIDsDwnLine.getSelectedItem().toString())) {
                                  distributor_id = distIDsDwnLine.getSelectedItem().toString();
                              }

                              // The first character of the chosen ID decides whether email is
                              // mandatory. An empty ID leaves this empty, so email stays optional.
                              String istFrtcar = "";
                              if (!TextUtils.isEmpty(distributor_id)) {
                                  char firstChar = distributor_id.charAt(0);
                                  istFrtcar = String.valueOf(firstChar);
                              }

                              // The checks run in a fixed order and stop at the first failure, so
                              // only one error is shown per tap. The upline ID must be present and
                              // validated before anything else is looked at.
                              if (uplineNoTxt.getText() != null
                                      && !"".equalsIgnoreCase(uplineNoTxt.getText().toString())) {
                                  if (!isUplineValidated) {

                                      validateUplineNoBtn.requestFocus();
                                      uplineIdErrLabel.setVisibility(View.VISIBLE);
                                      uplineNoTxt.requestFocus();

                                  } else if (distIdTxt.isShown() && (distIdTxt.getText() == null
                                          || "".equalsIgnoreCase(distIdTxt.getText().toString()))) {

                                      validateUplineNoBtn.requestFocus();
                                      distIdOneErrLabel.setVisibility(View.VISIBLE);
                                      distIdTxt.requestFocus();
                                  } else if (mCountryId == -1) {
                                      validateUplineNoBtn.requestFocus();
                                      Toast.makeText(RegisterDistributorActivity.this, stringSelectCountryErr, Toast.LENGTH_SHORT).show();
                                  } else if (distIDsDwnLine.getSelectedItemPosition() == 0) {

                                      validateUplineNoBtn.requestFocus();
                                      distIdsErrLabel.setVisibility(View.VISIBLE);
                                      distIDsDwnLine.requestFocus();
                                  } else if (!isDistIdValidated) {

                                      if (distIdTxt.isShown()) {
                                          validateUplineNoBtn.requestFocus();
                                          distIdOneErrLabel.setVisibility(View.VISIBLE);
                                          distIdTxt.requestFocus();
                                      } else {
                                          validateUplineNoBtn.requestFocus();
                                          distIdsErrLabel.setVisibility(View.VISIBLE);
                                          distIDsDwnLine.requestFocus();
                                      }
                                  } else if (distTitleSpiner.getSelectedItemPosition() == 0) {

                                      titleErrLabel.setVisibility(View.VISIBLE);
                                      titleTxt.setVisibility(View.VISIBLE);
                                      distTitleSpiner.requestFocus();
                                      titleTxt.requestFocus();
                                  } else if (wrongName) {

                                      firstNameErrLabel.setText(R.string.please_enter_valid_first_name);
                                      validateUplineNoBtn.requestFocus();
                                      firstNameErrLabel.setVisibility(View.VISIBLE);
                                      firstName.setText("");
                                      firstName.requestFocus();
                                  } else if (firstName.getText() == null || firstName.getText().toString().trim().isEmpty()
                                          || "".equals(firstName.getText().toString())) {

                                      firstNameErrLabel.setText(R.string.first_name_is_mandatory);
                                      validateUplineNoBtn.requestFocus();
                                      firstNameErrLabel.setVisibility(View.VISIBLE);
                                      firstName.setText("");
                                      firstName.requestFocus();
                                  }
                                  else if (dobTxt.getText() != null && !"".equalsIgnoreCase(dobTxt.getText().toString())) {
                                      // A non-empty DOB that fails validateDob gets both the
                                      // inline age message and an alert.
                                      if (!validateDob(dobTxt.getText().toString())) {

                                          validateUplineNoBtn.requestFocus();
                                          dobDistErrLabel.setVisibility(View.VISIBLE);
                                          dobDistErrLabel.setText(R.string.distributor_should_be_18_year_old);
                                          dobTxt.requestFocus();
                                          dobDistLabel.requestFocus();
                                          UtilityAndCommon.showAlert(RegisterDistributorActivity.this, stringMinAge);

                                      } else if (TextUtils.isEmpty(mobileTxt.getText().toString().trim())) {
                                          validateUplineNoBtn.requestFocus();
                                          mobileNoErrLabel.setText(R.string.please_enter_mobile_number);
                                          mobileNoErrLabel.setVisibility(View.VISIBLE);
                                          mobileTxt.requestFocus();
                                          mobileNoErrLabel.requestFocus();

                                      } else if (mCountryId != 0 && mobileTxt.getText().toString().length() != mMobileNumberLimit) {

                                          validateUplineNoBtn.requestFocus();

                                          mobileNoErrLabel.setVisibility(View.VISIBLE);
                                          // For example, with a limit of 10 this reads
                                          // "<please_enter_valid> 10 <please_enter_valid_mobile>".
                                          mobileNoErrLabel.setText(String.format("%s %d %s", getString(R.string.please_enter_valid), mMobileNumberLimit, getString(R.string.please_enter_valid_mobile)));
                                          mobileTxt.requestFocus();
                                          mobileNoErrLabel.requestFocus();

                                          } else if (istFrtcar.equals("5") && (emailTxt.getText().toString().contentEquals("") || !Patterns.EMAIL_ADDRESS.matcher(emailTxt.getText().toString()).matches())) {

                                          if (emailTxt.getText().toString().contentEquals("")) {

                                              validateUplineNoBtn.requestFocus();
                                              emailErrLabel.setText(R.string.email_cant_be_blank);
                                              emailErrLabel.setVisibility(View.VISIBLE);
                                              emailErrLabel.requestFocus();

                                          } else if (!Patterns.EMAIL_ADDRESS.matcher(emailTxt.getText().toString()).matches()) {
                                              if (emailTxt.getText().toString().contentEquals(" ")) {

                                                  validateUplineNoBtn.requestFocus();
                                                  emailErrLabel.setText(R.string.email_cant_have_spaces);
                                                  emailErrLabel.setVisibility(View.VISIBLE);
                                                  emailErrLabel.requestFocus();
                                              } else {

                                                  validateUplineNoBtn.requestFocus();
                                                  emailErrLabel.setText(R.string.invalid_email);
                                                  emailErrLabel.setVisibility(View.VISIBLE);
                                                  emailErrLabel.requestFocus();
                                              }
                                          }

                                      } else if (spinnerGender.getSelectedItemPosition() == 0) {

                                              spinnerGender.requestFocus();
                                              Toast.makeText(RegisterDistributorActivity.this, stringGenderErr, Toast.LENGTH_SHORT).show();

                                      } else if (wrongAdd) {

                                          add1ErrLabel.setText(R.string.address_1_not_valid);
                                          validateUplineNoBtn.requestFocus();
                                          add1ErrLabel.setVisibility(View.VISIBLE);
                                          address1Txt.setText("");
                                          address1Txt.requestFocus();
                                      } else if (distTitleSpiner.getSelectedItemPosition() == 1 && spinnerGender.getSelectedItemPosition() == 2 ||
                                              distTitleSpiner.getSelectedItemPosition() == 2 && spinnerGender.getSelectedItemPosition() == 1 ||
                                              distTitleSpiner.getSelectedItemPosition() == 5 && spinnerGender.getSelectedItemPosition() == 1) {

                                          Toast.makeText(RegisterDistributorActivity.this, stringGenderTitleErr, Toast.LENGTH_SHORT).show();

                                      } else if (address1Txt.getText() == null || address1Txt.getText().toString().trim().isEmpty() ||
                                              "".equals(address1Txt.getText().toString())) {

                                          add1ErrLabel.setText(R.string.address_1_is_mandatory);
                                          validateUplineNoBtn.requestFocus();
                                          add1ErrLabel.setVisibility(View.VISIBLE);
                                          address1Txt.setText("");
                                          address1Txt.requestFocus();
                                      } else if (mCountryId != 4 && (pinTxt.getText() == null || "".equalsIgnoreCase(pinTxt.getText().toString()))) {

                                          validateUplineNoBtn.requestFocus();
                                          pinErrLabel.setText(R.string.provide_6_digit_pin);
                                          pinErrLabel.setVisibility(View.VISIBLE);
                                          pinTxt.requestFocus();
                                      } else if (mCountryId != 4 && validatedPinCode != null &&
                                              !validatedPinCode.equalsIgnoreCase(pinTxt.getText().toString())) {
                                          isPinCodeVerified = false;
                                          validateUplineNoBtn.requestFocus();
                                          pinErrLabel.setText(R.string.provide_6_digit_pin);
                                          pinErrLabel.setVisibility(View.VISIBLE);
                                          pinTxt.requestFocus();
                                      } else if (mCountryId != 4 && !isPinCodeVerified) {

                                          validateUplineNoBtn.requestFocus();
                                          pinErrLabel.setText(R.string.provide_6_digit_pin);
                                          pinErrLabel.setVisibility(View.VISIBLE);
                                          pinTxt.requestFocus();
                                      } else if (mCountryId == 4 && mPinCodeId.equals("-1")) {

                                          address1Txt.requestFocus();
                                          Toast.makeText(RegisterDistributorActivity.this, stringPinCodeErr, Toast.LENGTH_SHORT).show();
                                          pinTxt.requestFocus();
                                      } else if (coFirstNameTxt.getText().toString().isEmpty() && nomineeRequired.equalsIgnoreCase("1")) {
                                          cofirstNameErrLabel.setVisibility(View.VISIBLE);
                                      } else if (isFamilyMemberRequired==1 && radio_Group.getCheckedRadioButtonId() == -1){
                                          UtilityAndCommon.showAlert(RegisterDistributorActivity.this, "Please select family involvement in Vestige field.");
                                        } else if (coDobTxt.getText().toString().isEmpty() && nomineeRequired.equalsIgnoreCase("1")) {
                                          codobDistErrLabel.setVisibility(View.VISIBLE);
                                      } else if (coRelationshipTxt.getText().toString().isEmpty() && nomineeRequired.equalsIgnoreCase("1")) {
                                          coRelationErrLabel.setVisibility(View.VISIBLE);
                                      } else {

                                          // For any country other than 1, an invalid nominee shows
                                          // every missing nominee error at once. A DOB still
                                          // holding the placeholder counts as missing.
                                          if (mCountryId != 1 && !isNomineeValid()) {

                                              if (TextUtils.isEmpty(coRelationshipTxt.getText().toString().trim()))
                                                  coRelationErrLabel.setVisibility(View.VISIBLE);

                                              if (TextUtils.isEmpty(coDobTxt.getText().toString().trim()) || coDobTxt.getText().toString().equals("DD/MM/YYYY"))
                                                  codobDistErrLabel.setVisibility(View.VISIBLE);

                                              if (TextUtils.isEmpty(coFirstNameTxt.getText().toString().trim()))
                                                  cofirstNameErrLabel.setVisibility(View.VISIBLE);

                                          } else if (isMobileVerified == false && (mOtpBasedRegistration == 2 || mOtpBasedRegistration == 3)
                                                  && TextUtils.isEmpty(mDistOTP.trim())) {
                                              Toast.makeText(RegisterDistributorActivity.this, stringMobVerifyErr, Toast.LENGTH_SHORT).show();

                                          } else if (checkboxTerms.isChecked() == false && (mOtpBasedRegistration == 2 || mOtpBasedRegistration == 3)) {
                                              Toast.makeText(RegisterDistributorActivity.this, stringTermsConditionErr, Toast.LENGTH_SHORT).show();
                                              return;
                                          }
                                         else {
                                              // The request goes out only after every check above
                                              // has passed, and it carries the ID resolved above.
                                              RegisterDistributor rDistrbutor = new RegisterDistributor(RegisterDistributorActivity.this, distributor_id);
                                              rDistrbutor.executeOnExecutor(RegisterDistributor.THREAD_POOL_EXECUTOR);
                                          }

                                      }
                                  } else {
                                      validateUplineNoBtn.requestFocus();
                                      dobDistErrLabel.setText(R.string.dob_is_mandatory);
                                      dobDistErrLabel.setVisibility(View.VISIBLE);
                                      dobTxt.requestFocus();
                                      dobDistLabel.requestFocus();
                                  }

                              } else {
                                  validateUplineNoBtn.requestFocus();
                                  uplineIdErrLabel.setVisibility(View.VISIBLE);
                                  uplineNoTxt.requestFocus();

                              }
                          }

                });

                // refreshFlag is reset to "false" each time the online form is set up. commit
                // writes it synchronously before apply is queued.
                sharedpreferences = getSharedPreferences("MyPrefsDistributor", Context.MODE_PRIVATE);
                SharedPreferences.Editor editorDist = sharedpreferences.edit();
                editorDist.putString("refreshFlag", "false");
                editorDist.commit();
                editorDist.apply();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

}
