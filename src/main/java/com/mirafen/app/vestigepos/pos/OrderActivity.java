/*
 * Collects a distributor ID, looks the distributor up on the server, lets the user choose self
 * pickup or courier delivery, fetches the order address and log number for that mode, and then
 * starts loading items for the order. onCreate calls refreshAfterNetwork, which wires the
 * listeners and runs DistributorName for the logged-in ID; a successful result enables the
 * controls and may choose a mode, and a mode change under country code "1" runs OrderAddress,
 * which stores LogNo, LocationCode and phone numbers in static fields. The order button goes
 * through an optional alternative-phone dialog and checkAlternativeNumber to placeOrder, which
 * starts GetPromotionApplicabilityItems and GetItemJson. Many public static fields carry state
 * between instances, flag set to 10 marks a chosen mode, and AddressCodePoint tells the lookup
 * result whether to choose a mode by itself. StartActivity.COUNTRY_CODE "1" switches between two
 * different selection flows.
 */
package com.mirafen.app.vestigepos.pos;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.mirafen.app.vestigepos.pos.model.AddAlternativePhoneRequest;
import com.mirafen.app.vestigepos.pos.model.AlternativePhoneResultData;
import com.mirafen.app.vestigepos.pos.model.DataManager;
import com.mirafen.app.vestigepos.pos.model.ProgressDialogHelper;
import com.mirafen.app.vestigepos.pos.utils.ConnectionDetector;
import com.mirafen.app.vestigepos.pos.utils.Util;
import com.mirafen.app.vestigepos.pos.views.SnackBarFactory;
import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Most state lives in public static fields, so it outlives one instance of this screen; several of
 * them, such as changedAddressNew, changedBOId, boId and dismissStockPtActvty, are only read or
 * reset in this class.
 */
public class OrderActivity extends AppCompatActivity implements Constants {
    /**
     * Set to 10 once a delivery mode has been chosen, by the radio listener or by the automatic
     * choice after a lookup; the order and change-address buttons refuse to continue with any
     * other value. Nothing in this class sets it back below 10, so it stays 10 across later
     * instances.
     */
    public static int flag=0;
    /**
     * Held statically, so it refers to the address view of the most recently created instance.
     */
    public static TextView address;
    public static TextView addressLbl;
    public static String addressId;
    /**
     * Log number from the last OrderAddress result; sent with the alternative-phone request and
     * cleared to an empty string by the back key.
     */
    public static String LogNo;
    public static Boolean isBOChanged=false;
    public static Boolean isAddressChanged=false;
    public static String LocationCode;
    /**
     * Branch mobile number from the last OrderAddress result, or an empty string when the response
     * has no BranchMobNo key.
     */
    public static String LocationMobileNo;
    /**
     * When true and changedAddressNew is non-empty, the automatic mode choice under country code
     * "1" only checks courier, so no new address is fetched if courier was already checked; either
     * branch resets it to false.
     */
    public static Boolean dismissStockPtActvty=false;
    /**
     * Outside country code "1", picks which button the automatic mode choice checks when
     * changedAddressNew is non-empty: courier when true, self otherwise.
     */
    public static Boolean isCourierCheck=true;
    /**
     * Written into the address view by the automatic mode choice; when a country code other than
     * "1" is set, onCreate also takes it as the courier address.
     */
    public static String changedAddressNew;
    /**
     * When non-null, placeOrder loads items for this ID instead of boId.
     */
    public static String changedBOId;
    public static JSONObject changedAddressJSON=null;
    /**
     * Raw LogAddress string of the last OrderAddress result, stored even when it is blank or the
     * text "null".
     */
    public static String addressText;
    /**
     * Results array of the last distributor lookup with status 1.
     */
    public static JSONArray distributorJson=null;
    public static EditText distId;
    public static EditText distrName;
    private RadioGroup radioGroup;
    /**
     * 1 for self pickup, 2 for courier; passed to OrderAddress as its order mode and used by the
     * change-address button under country code "1".
     */
    public static int mode;
    public static String distributorId;
    /**
     * Cleared when a lookup hits a server error status, set again on a status-1 lookup and in
     * onResume; the automatic mode choice needs it true.
     */
    public static Boolean AddressFlag=true;
    /**
     * Set to 1 by onResume and before the lookup of the stored login ID, and to 2 before a lookup
     * started from the keyboard; only 1 makes the lookup result choose a mode, and that choice
     * sets it to null so it happens once.
     */
    public static Integer AddressCodePoint=null;
    Button order;
    Button changeAdd;
    /**
     * Item-loading ID used by placeOrder when changedBOId is null.
     */
    public static String boId;
    ActionBar actionBar;
    public static String name;
    public static TextView nameView;
    RadioButton self;
    RadioButton courier;
    /**
     * Filled by ButterKnife.bind in onCreate; these strings and views are null before that call.
     */
    @BindString(R.string.no_internet_message)
    String stringNoInternet;
    @BindString(R.string.something_went_wrong)
    String stringSomethingWentWrong;

    @BindView(R.id.relative_root)
    RelativeLayout relativeLayout;
    @BindView(R.id.relativeLayoutForm)
    RelativeLayout relativeLayoutForm;
    @BindView(R.id.text_error_message)
    TextView textErrorMessage;

    /**
     * Addresses returned by the self-address and stock-point screens through onActivityResult;
     * outside country code "1" a radio button stays checked only while its address is non-empty.
     */
    public String mSelfAddress="";
    public String mCourierAddress="";

    /**
     * Registered and alternative phone numbers from the last OrderAddress result, kept when a
     * response lacks those keys; an empty alternative number makes the order dialog's typed number
     * get saved before ordering.
     */
    public static String mMobileNumber="";
    public static String mAlterNativeNumber="";

    /**
     * Sets up the action bar with a custom title view, binds the form views and starts the lookup
     * flow only when a network is available. Without a network it shows a snackbar and
     * refreshAfterNetwork is not called, so none of the form listeners are attached in this
     * instance.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order);
        // Must follow setContentView, since the bound views such as relativeLayout come from that
        // layout and are used just below for the no-network snackbar.
        ButterKnife.bind(this);
        actionBar = getSupportActionBar();
        actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#FFFFFF")));
        actionBar.setTitle("Order");
        actionBar.setLogo(R.drawable.logo2);
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayShowTitleEnabled(false);

        // When a country code is set and is not "1", a previously changed address counts as the
        // courier address, so the radio listener keeps courier checked for it.
        if(!TextUtils.isEmpty(StartActivity.COUNTRY_CODE)&&!StartActivity.COUNTRY_CODE.equals("1")){
            mCourierAddress = OrderActivity.changedAddressNew;
        }

        radioGroup = (RadioGroup)findViewById(R.id.radioGroup);

        LayoutInflater mInflater = LayoutInflater.from(this);


        View mCustomView = mInflater.inflate(R.layout.customwhite_actionbar, null);
        TextView titleTxtView = (TextView)mCustomView.findViewById(R.id.categoryMenuTitle);
        titleTxtView.setText(R.string.order);

        actionBar.setCustomView(mCustomView);
        actionBar.setDisplayShowCustomEnabled(true);

        ImageView vestigePicture= (ImageView) mCustomView.findViewById(R.id.vestigeTitleLogo);

        // Tapping the logo restarts StartActivity in a new task and clears this one, without
        // resetting this screen's static fields.
        vestigePicture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(OrderActivity.this, StartActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                getApplicationContext().startActivity(intent);
            }
        });


        changeAdd  = (Button)findViewById(R.id.change);
        order = (Button)findViewById(R.id.order);
        address = (TextView)findViewById(R.id.address);

        distId = (EditText)findViewById(R.id.distId);

        distrName = (EditText)findViewById(R.id.distrName);

        distId.getBackground().setColorFilter(Color.parseColor("#ff30905f"), PorterDuff.Mode.SRC_IN);
        distrName.getBackground().setColorFilter(Color.parseColor("#ff30905f"), PorterDuff.Mode.SRC_IN);


        self = (RadioButton)findViewById(R.id.self);
        courier  = (RadioButton)findViewById(R.id.courier);
        nameView = (TextView)findViewById(R.id.nameView);

        if (!ConnectionDetector.isNetworkAvailable(OrderActivity.this)) {
            SnackBarFactory.showNoInternetSnackBar(OrderActivity.this, relativeLayout, stringNoInternet);
        } else {
            refreshAfterNetwork();
        }
    }
    /**
     * Re-arms the automatic mode choice, so the next DistributorName result with status 1 chooses
     * a mode again.
     */
    @Override
    public void onResume()
    {
        super.onResume();
        AddressFlag=true;
        AddressCodePoint=1;

    }

    /**
     * Dismisses only a showing dialog. For an activity-backed dialog it also requires the activity
     * to be neither finishing nor destroyed, since dismissing a window whose activity is gone can
     * throw; any other context is dismissed directly. The cast expects the dialog's context to be
     * a ContextWrapper.
     */
    public void dismissProgressDialog(ProgressDialog progressDialog)
    {

        if(progressDialog!=null)
        {
            if(   progressDialog.isShowing() )
            {
                Context context =  ((ContextWrapper)progressDialog.getContext()).getBaseContext();
                if(context instanceof Activity)
                {
                    if(!((Activity)context).isFinishing() && !((Activity)context).isDestroyed())
                    {
                        dismissWithExceptionHandling(progressDialog);

                    }
                }
                else
                {
                    dismissWithExceptionHandling(progressDialog);
                }
            }
        }
    }

    /**
     * Any exception from dismiss is swallowed, so callers get no signal that the dialog may still
     * be attached.
     */
    public void dismissWithExceptionHandling(ProgressDialog progressDialog)
    {
        try
        {
            progressDialog.dismiss();
        }
        catch (Exception e) {
        }
    }

    /**
     * Shows a session-timeout dialog with the server message. OK clears every key in
     * MainActivity.sharedPreferences, since clear removes more than the three named keys, and
     * restarts MainActivity in a fresh task; exceptions while building or showing the dialog are
     * only printed.
     */
    private void sessionTimeOut(final Context ctx, String msg) {

        try {

            AlertDialog.Builder builder = new AlertDialog.Builder(ctx);

            AlertDialog alertDialog = builder.setTitle(R.string.session_timeout).setMessage(msg).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    SharedPreferences.Editor edit = MainActivity.sharedPreferences.edit();
                    edit.remove("username");
                    edit.remove("password");
                    edit.remove("ut");
                    edit.clear();
                    edit.apply();

                    Intent intent = new Intent(ctx, MainActivity.class);

                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    ctx.startActivity(intent);
                }
            }).create();
            alertDialog.show();
        } catch (Exception e) {
            e.printStackTrace();

        }
    }
    /**
     * The back key ends the order flow: the distributor ID, log number and StartActivity item and
     * category caches are cleared and StartActivity replaces this task. Other keys return false
     * without calling the superclass, so they get no handling here.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            distributorId = "";
            LogNo = "";
            StartActivity.itemJson = null;
            StartActivity.categoryJson = null;

            Intent intent = new Intent(OrderActivity.this,StartActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            getApplicationContext().startActivity(intent);

            return true;
        }
        return false;
    }
    /**
     * Wires the ID field, the mode radio group and the two buttons, then looks up the stored login
     * ID. The order matters: the first text watcher is attached before the ID is filled in, so
     * filling it disables the controls, and only a DistributorName result with status 1 enables
     * them again. Any exception is printed and leaves the remaining listeners unattached.
     */
    private void refreshAfterNetwork()
    {
        try {
            // Radio buttons start disabled until a lookup succeeds.
            int RadioCount = radioGroup.getChildCount();
            for (int i = 0; i < RadioCount; i++) {
                radioGroup.getChildAt(i).setEnabled(false);
            }
            // Every edit to the ID invalidates the last lookup: the error is cleared and the mode,
            // change-address and order controls are disabled until a new lookup succeeds.
            distId.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    TextInputLayout distError = (TextInputLayout) findViewById(R.id.distIDNumError);
                    distError.setError(null);
                    // RadioGroup.setEnabled does not reach the child buttons, so each child is
                    // disabled in the loop below.
                    radioGroup.setEnabled(false);
                    changeAdd.setEnabled(false);
                    order.setEnabled(false);
                    int RadioCount = radioGroup.getChildCount();
                    for (int i = 0; i < RadioCount; i++) {
                        radioGroup.getChildAt(i).setEnabled(false);
                    }

                }

                @Override
                public void afterTextChanged(Editable s) {

                }

            });

            // Any editor action hides the keyboard and moves the cursor to the end; only Done or
            // Enter validates and starts a lookup. Returning true consumes every action, including
            // ones other than Done.
            distId.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    OrderActivity.this.getWindow().setSoftInputMode(
                            WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                    InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(OrderActivity.this.getWindow().getDecorView().getWindowToken(), 0);
                    int position = distId.getText().length();

                    distId.setSelection(position, position);
                    if (actionId == EditorInfo.IME_ACTION_DONE||(event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {

                        if (distId.getText().toString().equals("")) {
                            TextInputLayout distError = (TextInputLayout) findViewById(R.id.distIDNumError);

                            distError.setError(getString(R.string.distributor_id_required));
                            distId.setError(null);

                        }
                        else if (distId.getText().toString().length() < 8) {
                            TextInputLayout distError = (TextInputLayout) findViewById(R.id.distIDNumError);

                            distError.setError(getString(R.string.distributor_id_cant_be_empty));
                            distId.setError(null);

                        } else {
                            distributorId = distId.getText().toString();
                            // 2 means this lookup will not choose a mode on its own.
                            AddressCodePoint=2;
                            OrderActivity.DistributorName distributorName = new OrderActivity.DistributorName(OrderActivity.this, distId, radioGroup);
                            distributorName.executeOnExecutor(DistributorName.THREAD_POOL_EXECUTOR);

                            // With country code "1" courier is checked at once; if it was not
                            // already checked, the radio listener fires and starts OrderAddress
                            // for mode 2 while the lookup is still running.
                            if(StartActivity.COUNTRY_CODE.equals("1"))
                            {
                                courier.setChecked(true);
                            }

                        }
                    }

                    return true;
                }

            });
            //store dist id
            distId.setText(MainActivity.distributorLoginId);
            distributorId = distId.getText().toString();
            // 1 lets this first lookup choose courier mode when it succeeds.
            AddressCodePoint=1;

            DistributorName distributorName = new DistributorName(OrderActivity.this, distId, radioGroup);
            distributorName.executeOnExecutor(DistributorName.THREAD_POOL_EXECUTOR);

            // The radio listener is not attached yet, so this check fires nothing; the lookup
            // result later sees courier already checked and starts OrderAddress itself.
            if(StartActivity.COUNTRY_CODE.equals("1"))
            {
                courier.setChecked(true);
            }

            distId.addTextChangedListener(new TextWatcher() {

                public void onTextChanged(CharSequence s, int start,
                                          int before, int count) {
                }

                public void beforeTextChanged(CharSequence s, int start,
                                              int count, int after) {
                }

                public void afterTextChanged(Editable s) {

                }

            });
            // The ID is validated again on every change, and an invalid ID unchecks both buttons.
            // Under country code "1" a valid change sets the mode and fetches the address for it;
            // otherwise it keeps a button checked only when that mode already has an address and
            // installs a click handler that opens the address screen.
            radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, final int checkedId) {
                    if (distId.getText().toString().equals("")) {
                        TextInputLayout distError = (TextInputLayout) findViewById(R.id.distIDNumError);

                        distError.setError(getString(R.string.distributor_id_required));
                        distId.setError(null);
                        self.setChecked(false);
                        courier.setChecked(false);
                    }
                    else if (distId.getText().toString().length() < 8) {
                        TextInputLayout distError = (TextInputLayout) findViewById(R.id.distIDNumError);

                        distError.setError(getString(R.string.distributor_id_cant_be_empty));
                        distId.setError(null);
                        self.setChecked(false);
                        courier.setChecked(false);
                    } else {

                        distributorId = distId.getText().toString();

                        // In this branch the address comes from another screen rather than
                        // OrderAddress, so this listener fetches no log number.
                        if(!StartActivity.COUNTRY_CODE.equals("1"))
                        {
                            if (checkedId == R.id.self)
                            {
                                mode = 1;
                                if(!TextUtils.isEmpty(mSelfAddress)){
                                    self.setChecked(true);
                                }else{
                                    self.setChecked(false);
                                }
                                AnalyticsHelper.sendEvent("order_self_btn",OrderActivity.this);

                                // The handler clears the address and both buttons, then opens the
                                // self-address screen; onActivityResult takes its reply only when
                                // that screen finishes with result code 2001.
                                self.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        resetSelection();
                                        Intent intent = new Intent(OrderActivity.this,ChangeSelfAddressActivity.class);
                                        startActivityForResult(intent, 2001);
                                    }
                                });
                            } else {
                                mode = 2;
                                if(!TextUtils.isEmpty(mCourierAddress)){
                                    courier.setChecked(true);
                                }else{
                                    courier.setChecked(false);
                                }
                                AnalyticsHelper.sendEvent("order_courier_btn",OrderActivity.this);
                                // The stock-point screen must finish with result code 2002 for
                                // onActivityResult to take its courier address.
                                courier.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        resetSelection();
                                        Intent intent = new Intent(OrderActivity.this,StockPoint.class);
                                        startActivityForResult(intent, 2002);
                                    }
                                });
                            }
                            // Marks a mode as chosen even when the button was just unchecked for
                            // lack of an address.
                            flag=10;
                        }
                        else
                            {

                        if (checkedId == R.id.self)

                        {
                            mode = 1;
                            self.setChecked(true);
                            AnalyticsHelper.sendEvent("order_self_btn",OrderActivity.this);

                        } else {
                            mode = 2;
                            courier.setChecked(true);
                            AnalyticsHelper.sendEvent("order_courier_btn",OrderActivity.this);
                        }
                        flag=10;
                                // Every valid mode change under country code "1" starts a new
                                // address fetch, which replaces the address text and LogNo when it
                                // returns.
                                new OrderAddress(mode, OrderActivity.this).executeOnExecutor(OrderAddress.THREAD_POOL_EXECUTOR);

                    }


                    }
                }
            });

            // Checks the network and a non-empty address first. For courier orders a dialog shows
            // the phone numbers and address: when no alternative number is on file and the user
            // typed one, it is saved first and the order goes on only if saving succeeds;
            // otherwise the order is placed directly. Skip closes the dialog without ordering, and
            // self orders skip the dialog.
            order.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    if (!ConnectionDetector.isNetworkAvailable(OrderActivity.this)) {
                        SnackBarFactory.showNoInternetSnackBar(OrderActivity.this, relativeLayout, stringNoInternet);
                    } else {
                        if (TextUtils.isEmpty((address.getText().toString().trim()))) {
                            Toast.makeText(OrderActivity.this, "Address can not be empty", Toast.LENGTH_SHORT).show();
                        } else {
                            if (courier.isChecked()) {
                                    Util.showAddressDialog(OrderActivity.this,mMobileNumber,mAlterNativeNumber,address.getText().toString(), new Util.IDialogConfirmCancelCallback() {
                                @Override
                                public void onConfirmClicked(Dialog dialog,String mAlternativeNo) {

                                    if(TextUtils.isEmpty(mAlterNativeNumber.trim())) {

                                        if(!TextUtils.isEmpty(mAlternativeNo)){
                                            dialog.dismiss();
                                            AddAlternativePhoneRequest request = new AddAlternativePhoneRequest();
                                            request.setId("log_Alternate_Contact_No");
                                            // LogNo comes from the last OrderAddress result, so a
                                            // fetch must have finished for this request to carry a
                                            // log number.
                                            request.setLogNo(LogNo);
                                            request.setSource("mobile");
                                            request.setUserToken(StartActivity.userToken);
                                            request.setUserName(StartActivity.DISTRIBUTOR_ID);
                                            request.setAlternativeContactNo(mAlternativeNo);

                                            checkAlternativeNumber(request);
                                        }else{
                                            dialog.dismiss();
                                            placeOrder();
                                        }

                                    }else{
                                        dialog.dismiss();
                                        placeOrder();
                                    }
                                }

                                @Override
                                public void onSkipClicked(Dialog dialog) {
                                    dialog.dismiss();
                                }
                            });
                                }
                            else{
                                placeOrder();
                            }
                        }
                    }
                }
            });
            // Opens the address screen for the chosen mode without waiting for a result, unlike
            // the radio buttons' click handlers. Outside country code "1" it goes by which button
            // is checked; under "1" it goes by mode, and any value other than 1 or 2 opens
            // nothing.
            changeAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (!ConnectionDetector.isNetworkAvailable(OrderActivity.this)) {

                        SnackBarFactory.showNoInternetSnackBar(OrderActivity.this, relativeLayout, stringNoInternet);


                    } else {
                        AnalyticsHelper.sendEvent("order_changeAdd_btn",OrderActivity.this);
                        String temp = distId.getText().toString();
                        if (temp.equals("") || temp.equals(null)) {
                            TextInputLayout distError = (TextInputLayout) findViewById(R.id.distIDNumError);

                            distError.setError(getString(R.string.distributor_id_required));
                            distId.setError(null);
                        }
                        else if (flag != 10) {
                            Toast.makeText(OrderActivity.this, R.string.select_a_mode_first, Toast.LENGTH_SHORT).show();
                        } else {
                            if(!StartActivity.COUNTRY_CODE.equals("1"))
                            {
                                if (courier.isChecked()) {
                                    Intent intent = new Intent(OrderActivity.this, StockPoint.class);
                                    startActivity(intent);
                                }
                                else if(self.isChecked())
                                {
                                    Intent intent = new Intent(OrderActivity.this, ChangeSelfAddressActivity.class);
                                    startActivity(intent);
                                }
                                else
                                {
                                    Toast.makeText(OrderActivity.this, "Please select the address type", Toast.LENGTH_SHORT).show();
                                }
                            }else
                            {
                            if (mode == 1)
                            {
                                Intent intent = new Intent(OrderActivity.this, ChangeSelfAddressActivity.class);
                                startActivity(intent);
                            }
                            else if (mode == 2) {
                                Intent intent = new Intent(OrderActivity.this, StockPoint.class);
                                startActivity(intent);
                            }

                            }
                        }
                    }

                }
            });
            // Puts the cursor after the prefilled ID and keeps the keyboard hidden when the screen
            // opens.
            int position = distId.getText().length();
            distId.setSelection(position, position);
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The order goes ahead only when the first result has status code "1". Other statuses show the
     * server message and stop. onError hides the spinner and shows a generic error. The result is cast
     * without a check, so the listener must deliver an ArrayList.
     */
    private  void checkAlternativeNumber(AddAlternativePhoneRequest request){
        ProgressDialogHelper.start(OrderActivity.this, "Adding Phone Number...");
        DataManager.getInstance().addAlternativePhone(request, new DataManager.DataManagerListener() {
            @Override
            public void onSuccess(Object result) {
                ProgressDialogHelper.stop();
                final ArrayList<AlternativePhoneResultData> alternativePhone = (ArrayList<AlternativePhoneResultData>) result;
                if (alternativePhone != null && alternativePhone.size() > 0) {
                    if (alternativePhone.get(0).getStatusCode().equals("1")) {
                        Toast.makeText(OrderActivity.this, alternativePhone.get(0).getMsg(), Toast.LENGTH_SHORT).show();
                        // placeOrder still checks the ID and the chosen mode, so a successful save
                        // does not by itself start loading items.
                        placeOrder();
                    } else {
                            Toast.makeText(OrderActivity.this, alternativePhone.get(0).getMsg(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(OrderActivity.this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                }
            }
            @Override
            public void onError(Object errorMessage) {
                ProgressDialogHelper.stop();
                Toast.makeText(OrderActivity.this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Asks the server for the distributor's details on a pool thread and, back on the UI thread,
     * enables the form or reports why not. Status 1 with a non-empty results array is success,
     * status 8 is a session timeout, and any other status shows the server's description. The
     * request gets no ID from this task's fields; callers set distributorId before each execution.
     */
    public class DistributorName extends AsyncTask<Void, Void, JSONObject> {
        TextView distIdView;
        RadioGroup radioGroup;
        Context context;
        ProgressDialog progressDialog;

        public DistributorName(Context context, TextView distIdView, RadioGroup radioGroup) {
            this.distIdView = distIdView;
            this.radioGroup = radioGroup;
            this.context = context;
        }

        /**
         * The spinner cannot be cancelled by the user, and a failure to show it is ignored.
         */
        @Override
        protected void onPreExecute() {
            try {
                this.progressDialog = new ProgressDialog(OrderActivity.this);
                this.progressDialog.setMessage(OrderActivity.this.getString(R.string.loading_details));
                progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                progressDialog.setCancelable(false);
                progressDialog.show();
            } catch (Exception e) {
            }
        }

        @Override
        protected JSONObject doInBackground(Void... arg0) {

            JSONObject jObj = null;
            String url;

            try {
                url = UtilityAndCommon.getBaseUrl() +  getString(R.string.dist_info_php);

                JSONParser jParser = new JSONParser(OrderActivity.this);
                jObj = jParser.getJSONFromUrl(url,JSONParser.DIST_INFO,0);
                Log.i("DistributorInfo->>>>",  "jj" + jObj);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return jObj;
        }

        /**
         * The dialog is dismissed in its own try, so a dismissal failure cannot stop the result
         * handling.
         */
        @Override
        protected void onPostExecute(JSONObject result) {

            try {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            } catch (Exception e) {
                Log.e("Exception in Dialog", e.getMessage(), e);
            }

            try {


                // The HTTP status is a shared static; it is cleared once acted on so a later task
                // does not report the same error, and this lookup then enables nothing.
                if (CommonConstants.HTTP_RESPONSE_STATUS_CODE != null) {
                    if ((CommonConstants.HTTP_RESPONSE_STATUS_CODE >= 500) ||
                            CommonConstants.RESPONSE_STATUS_CODES.contains(CommonConstants.HTTP_RESPONSE_STATUS_CODE)) {
                        CommonConstants.HTTP_RESPONSE_STATUS_CODE = null;
                        AddressFlag=false;
                        SnackBarFactory.createSnackBar(OrderActivity.this, relativeLayout, stringSomethingWentWrong);

                        return;
                    }
                }

                // Status 8 is checked first, so it never reaches the status-1 or description
                // branches.
                if (8 != UtilityAndCommon.getStatusOfJsonObject(result)) {
                    if (1 == UtilityAndCommon.getStatusOfJsonObject(result)) {
                        AddressFlag=true;

                        distributorJson = UtilityAndCommon.getResultsOfJsonObject(result);

                        //Name
                        if (UtilityAndCommon.getResultsOfJsonObject(result) != null && UtilityAndCommon.getResultsOfJsonObject(result).length() > 0) {
                            // Any kyc value other than "1", compared case-insensitively, shows a
                            // notice and returns before the controls are enabled, so the order
                            // cannot go ahead for that ID. A missing kyc key throws JSONException,
                            // caught below, with the same outcome.
                            String kycStatus = UtilityAndCommon.getResultsOfJsonObject(result).getJSONObject(0).getString("kyc");
                            if (kycStatus != null && !kycStatus.equalsIgnoreCase("1")) {

                                AlertDialog.Builder builder = new AlertDialog.Builder(OrderActivity.this);
                                builder.setMessage("KYC is not uploaded for this ID.");
                                builder.setNeutralButton(R.string.ok, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                    }
                                });

                                AlertDialog alertDialog = builder.create();
                                alertDialog.show();
                                return;
                            }

                            String fName = UtilityAndCommon.getResultsOfJsonObject(result).getJSONObject(0).getString("DistributorFirstName");
                            String lName = UtilityAndCommon.getResultsOfJsonObject(result).getJSONObject(0).getString("DistributorLastName");

                            // DAF is optional; only "0" shows the dafMsg dialog, and the lookup
                            // still succeeds. When DAF is present, dafMsg must be present too, or
                            // the result is dropped as in the kyc case.
                            if (UtilityAndCommon.getResultsOfJsonObject(result).getJSONObject(0).has("DAF")) {

                                String daf = UtilityAndCommon.getResultsOfJsonObject(result).getJSONObject(0).getString("DAF");
                                String dafMsg= UtilityAndCommon.getResultsOfJsonObject(result).getJSONObject(0).getString("dafMsg");
                                if (daf.equals("0")) {
                                    Util.showConfirmDialog(OrderActivity.this, dafMsg);
                                }
                            }

                            name = fName + " " + lName;
                            distrName.setText(name);

                            radioGroup.setEnabled(true);
                            changeAdd.setEnabled(true);
                            order.setEnabled(true);
                            int RadioCount = radioGroup.getChildCount();

                            for (int i = 0; i < RadioCount; i++) {
                                radioGroup.getChildAt(i).setEnabled(true);
                            }

                            // The automatic choice runs once per arming: AddressCodePoint is
                            // nulled first, courier mode is assumed, and flag marks a mode as
                            // chosen even if no button ends up checked.
                            if(AddressFlag&&AddressCodePoint!=null&&AddressCodePoint==1)
                            {
                                AddressCodePoint=null;
                                mode = 2;

                                flag = 10;

                                // Both branches end by writing changedAddressNew into the address
                                // view and clearing dismissStockPtActvty; an OrderAddress started
                                // here returns later and replaces that text.
                                if(!dismissStockPtActvty)
                                {
                                    if(!StartActivity.COUNTRY_CODE.equals("1"))
                                    {
                                        if(!TextUtils.isEmpty(changedAddressNew)){
                                            if( isCourierCheck){
                                                courier.setChecked(true);
                                            }else {
                                                self.setChecked(true);
                                            }
                                        }
                                    }else
                                    {
                                        // Checking an already-checked button fires no change
                                        // event, so the fetch is started directly; otherwise
                                        // checking courier makes the radio listener start it.
                                        if(courier.isChecked()){

                                            new OrderAddress(mode,OrderActivity.this).executeOnExecutor(OrderAddress.THREAD_POOL_EXECUTOR);

                                        }else{
                                            courier.setChecked(true);
                                        }
                                    }
                                    address.setText(changedAddressNew);
                                    dismissStockPtActvty=false;
                                }else
                                {
                                    if(!StartActivity.COUNTRY_CODE.equals("1"))
                                    {
                                        if(!TextUtils.isEmpty(changedAddressNew)){
                                            if( isCourierCheck){
                                                courier.setChecked(true);
                                            }else {
                                                self.setChecked(true);
                                            }
                                        }
                                    }else
                                    {
                                        // With a changed address present, courier is only checked;
                                        // when it was already checked no fetch runs and the
                                        // changed address stays in the view.
                                        if(TextUtils.isEmpty(changedAddressNew)){
                                            if(courier.isChecked()){

                                                new OrderAddress(mode,OrderActivity.this).executeOnExecutor(OrderAddress.THREAD_POOL_EXECUTOR);

                                            }else{
                                                courier.setChecked(true);
                                            }

                                        }else{
                                            courier.setChecked(true);
                                        }

                                    }

                                    address.setText(changedAddressNew);
                                    dismissStockPtActvty=false;
                                }

                            }

                            if(AddressFlag&&AddressCodePoint!=null)
                            {
                                if(AddressCodePoint==2)
                                {

                                }
                            }
                        } else {
                            // Status 1 with an empty results array counts as an unknown ID: the
                            // name is cleared and the controls stay disabled.
                            distIdView.setEnabled(true);
                            distrName.setText("");

                            TextInputLayout distError = (TextInputLayout) findViewById(R.id.distIDNumError);
                            distError.setError(getString(R.string.invalid_distributor_id));
                            distId.setError(null);

                        }
                    }
                    else {
                        Toast.makeText(OrderActivity.this, UtilityAndCommon.getJsonObjDescription(result), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    try {

                        String msg = "";
                        if (UtilityAndCommon.getResultsOfJsonObject(result) != null) {
                            msg = UtilityAndCommon.getResultsOfJsonObject(result).toString();
                            int msgSize = msg.length();
                            int newMsgSize = msgSize - 2;
                            // The first two and last two characters of the array's JSON text are
                            // stripped. Example: ["Expired"] has 11 characters, and substring(2,
                            // 9) gives Expired. A text shorter than 4 characters gives an empty
                            // message.
                            msg = msgSize >= 4 ? msg.substring(2, newMsgSize) : "";
                        }
                        // context is the activity given to the constructor, so the dialog belongs
                        // to this screen.
                        sessionTimeOut(context, msg);
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {

                e.printStackTrace();
            }
        }
    }

    /**
     * Reads the reply by result code, not request code: 2001 carries self_address and 2002 carries
     * courier_address, and data must be non-null for those codes. Checking a radio here fires the
     * group listener, which outside country code "1" keeps the button checked because its address
     * is now set.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode==2001){
            mSelfAddress = data.getStringExtra("self_address");
            if(!TextUtils.isEmpty(mSelfAddress)){
                self.setChecked(true);
            }else{
                self.setChecked(false);
            }
        }else if(resultCode==2002){
            mCourierAddress = data.getStringExtra("courier_address");
            if(!TextUtils.isEmpty(mCourierAddress)){
                courier.setChecked(true);
            }else{
                courier.setChecked(false);
            }
        }
    }

    /**
     * Clears the shown address and both radios before an address screen opens, so if that screen
     * returns nothing, the order button finds an empty address and refuses.
     */
    private void resetSelection(){
        address.setText("");
        courier.setChecked(false);
        self.setChecked(false);

    }
    /**
     * Checks the ID and flag again, then clears Categories.categoryLists and starts two tasks at
     * once: promotion items through execute(), which uses AsyncTask's serial executor, and item
     * loading on the thread pool, so neither waits for the other.
     */
    private void placeOrder(){

        AnalyticsHelper.sendEvent("order_order_btn", OrderActivity.this);
        String temp = distId.getText().toString();
        if (temp.equals("") || temp.equals(null)) {
            TextInputLayout distError = (TextInputLayout) findViewById(R.id.distIDNumError);

            distError.setError(getString(R.string.distributor_id_required));
            distId.setError(null);
        }

        else if (flag != 10) {
            Toast.makeText(OrderActivity.this, R.string.select_a_mode_first, Toast.LENGTH_SHORT).show();
        } else {
            Categories.categoryLists.clear();

            GetPromotionApplicabilityItems mGetPromotionApplicabilityItems = new GetPromotionApplicabilityItems(OrderActivity.this);
            mGetPromotionApplicabilityItems.execute();

            // changedBOId wins over boId whenever it is non-null.
            if(changedBOId!= null)
            {
                GetItemJson itemJson = new GetItemJson(OrderActivity.this, changedBOId, textErrorMessage, relativeLayout, relativeLayoutForm, stringSomethingWentWrong);
                itemJson.executeOnExecutor(GetItemJson.THREAD_POOL_EXECUTOR);
            }
            else{

                GetItemJson itemJson = new GetItemJson(OrderActivity.this, boId, textErrorMessage, relativeLayout, relativeLayoutForm, stringSomethingWentWrong);
                itemJson.executeOnExecutor(GetItemJson.THREAD_POOL_EXECUTOR);}


        }
    }
    /**
     * Fetches the address and log number for one order mode. The result fills LogNo, LocationCode,
     * LocationMobileNo, the phone numbers and the address view; statics set from optional keys
     * keep their previous values when the key is absent.
     */
    public class OrderAddress extends AsyncTask<Void, Void, JSONObject> implements Constants {
        int orderMode;
        String add;
        ProgressDialog progressDialog;
        Context context;
        public OrderAddress(int orderMode,Context context) {
            this.orderMode = orderMode;
            this.context=context;
        }

        @Override
        protected void onPreExecute() {
            try {
                // Uses the context given to the constructor, which the callers in this class pass
                // as this activity.
                progressDialog=new ProgressDialog(context);
                progressDialog.setMessage(getString(R.string.loading_address));
                progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                progressDialog.setCancelable(false);
                progressDialog.show();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }

        @Override
        protected JSONObject doInBackground(Void... arg0) {

            JSONObject jObj = null;
            String url;
            try {
                // The analytics event is sent from the background thread, before the request.
                AnalyticsHelper.sendEvent("api_generateWebLogNo",OrderActivity.this);
                url = UtilityAndCommon.getBaseUrl() +  context.getString(R.string.order_mode_php);

                JSONParser jParser = new JSONParser(context);
                jObj = jParser.getJSONFromUrl(url,JSONParser.ORDER_MODE,orderMode);
                Log.i("Order generateWeblog->>",  "ooo" + jObj);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return jObj;
        }

        @Override
        protected void onPostExecute(JSONObject result) {
            try {
                if(progressDialog!=null&&progressDialog.isShowing()){
                    progressDialog.dismiss();
                }

                if (CommonConstants.HTTP_RESPONSE_STATUS_CODE != null) {
                    if ((CommonConstants.HTTP_RESPONSE_STATUS_CODE >= 500) ||
                            CommonConstants.RESPONSE_STATUS_CODES.contains(CommonConstants.HTTP_RESPONSE_STATUS_CODE)) {
                        CommonConstants.HTTP_RESPONSE_STATUS_CODE = null;
                        SnackBarFactory.createSnackBar(OrderActivity.this, relativeLayout, stringSomethingWentWrong);

                        return;
                    }
                }

                // This call's result is discarded; only the next call decides.
                UtilityAndCommon.getStatusOfJsonObject(result);
                if (1 == UtilityAndCommon.getStatusOfJsonObject(result)) {

                    // An empty results array throws here and lands in the catch below, leaving
                    // every static unchanged.
                    JSONObject data = UtilityAndCommon.getResultsOfJsonObject(result).getJSONObject(0);

                    // AddressList
                    add = data.getString("LogAddress");
                    LogNo = data.getString("LogNo");
                    LocationCode = data.getString("LocationCode");

                    if(data.has("mobileNumber")) {
                        mMobileNumber = data.getString("mobileNumber");
                    }
                    if(data.has("alternateMobileNumber")) {
                        mAlterNativeNumber = data.getString("alternateMobileNumber");
                    }
                    if(data.has("BranchMobNo"))
                    {
                        LocationMobileNo = data.getString("BranchMobNo");
                    }else
                    {
                        LocationMobileNo = "";
                    }

                    addressText = add;
                    // A blank address or the literal text "null" shows as empty, which the order
                    // button then rejects.
                    if (add != null && !add.trim().equalsIgnoreCase("null")&& !add.trim().equalsIgnoreCase("")) {
                        address.setText(add);
                    } else {
                        address.setText("");
                    }
                } else {
                    Toast.makeText(OrderActivity.this, UtilityAndCommon.getJsonObjDescription(result), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {

                // The catch repeats the server-error check, so a pending HTTP error is still
                // reported and cleared when parsing fails.
                if (CommonConstants.HTTP_RESPONSE_STATUS_CODE != null) {
                    if ((CommonConstants.HTTP_RESPONSE_STATUS_CODE >= 500) ||
                            CommonConstants.RESPONSE_STATUS_CODES.contains(CommonConstants.HTTP_RESPONSE_STATUS_CODE)) {
                        CommonConstants.HTTP_RESPONSE_STATUS_CODE = null;
                        SnackBarFactory.createSnackBar(OrderActivity.this, relativeLayout, stringSomethingWentWrong);

                    }
                }
                Log.e("Exception in Dialog", e.getMessage(), e);
            }
        }
    }
}
