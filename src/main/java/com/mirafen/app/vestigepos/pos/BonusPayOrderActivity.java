/*
 * Lets the user apply a bonus voucher to the current order's payment. A voucher number is checked
 * by a background request (GetBonusInfo), whose reply is validated for expiry, owning distributor
 * and reuse flag before the name, expiry and use amount fields are shown and balanceAmount is set.
 * The OK handler then caps the entered amount to the voucher balance and to what is still unpaid
 * on StartActivity.total, and records it in PaymentActivity's static usedBonusCheque map and
 * paidAmts list before closing. State is shared only through static fields of other activities
 * (PaymentActivity, StartActivity, OrderActivity, MainActivity), so nothing is returned through an
 * Intent. The OK button becomes visible only after a successful verification, which is also the
 * only place that fills the name and sets balanceAmount. A status of 8 from the server opens a
 * session-timeout dialog that wipes saved preferences and restarts at MainActivity.
 */
package com.mirafen.app.vestigepos.pos;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.mirafen.app.vestigepos.pos.utils.ConnectionDetector;
import com.mirafen.app.vestigepos.pos.views.SnackBarFactory;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class BonusPayOrderActivity extends AppCompatActivity {

    public static float balance, used, amt;
    /**
     * Balance reported by the server for the last voucher that passed verification; written only
     * in the success branch of GetBonusInfo.onPostExecute and read by the OK handler as the upper
     * limit for the use amount. It is 0 before any verification and keeps its old value if a later
     * verification fails.
     */
    public float balanceAmount;
    /**
     * Form fields. Only the voucher number is editable from the start; name and expiry are filled
     * from the server reply and stay disabled, and the use amount is enabled only once a voucher
     * passes verification.
     */
    public EditText bonusCheqNoTV, bonuspayNameTV, bonuspayExpDateTV,
            bonuspayUseAmtTV;
    public Button verifybonusCheqBtn, bonuspayOKBtn, bonusPayCancelBtn;
    ActionBar actionBar;
    TextView nameLbl, voucherLbl, expDateLbl, useAmtLbl, voucherErrLbl,
            useAmtErrLbl;
    /**
     * Root and form layouts injected by ButterKnife.bind in onCreate; both go to the no-network
     * message together with textErrorMessage, and the root layout also hosts the error snackbar
     * shown by GetBonusInfo.
     */
    @BindView(R.id.relative_root)
    RelativeLayout relativeLayout;
    @BindView(R.id.relative_bonus_form)
    RelativeLayout relativeLayoutBonusPayorder;
    @BindString(R.string.no_internet_message)
    String stringNoInternet;
    @BindString(R.string.something_went_wrong)
    String stringSomethingWentWrong;
    @BindView(R.id.text_error_message)
    TextView textErrorMessage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bonuspayorder);
        ButterKnife.bind(this);
        // Without a network none of the setup below runs: no views are looked up and no listeners
        // are attached, so the screen shows only what UtilityAndCommon.noInternetMessage puts up.
        if (!ConnectionDetector.isNetworkAvailable(this)) {
            UtilityAndCommon.noInternetMessage(textErrorMessage, relativeLayout,
                    relativeLayoutBonusPayorder, this, stringNoInternet);
        } else {
            // Any exception during setup, including a missing action bar, lands in the catch at
            // the end of onCreate and leaves the form partly wired.
            try {

                actionBar = getSupportActionBar();
                actionBar.setBackgroundDrawable(new ColorDrawable(Color
                        .parseColor("#FFFFFF")));
                LayoutInflater mInflater = LayoutInflater.from(this);
                @SuppressLint("InflateParams") View mCustomView = mInflater
                        .inflate(R.layout.customwhite_actionbar, null);
                TextView mTitleTextView = mCustomView
                        .findViewById(R.id.categoryMenuTitle);
                mTitleTextView.setText(R.string.title_activity_activity_bonuspayorder);

                actionBar.setCustomView(mCustomView);
                actionBar.setDisplayShowCustomEnabled(true);
                final ImageView vestigeTitleLogo = mCustomView
                        .findViewById(R.id.vestigeTitleLogo);

                // Tapping the logo closes the screen like Cancel, leaving all shared payment state
                // untouched.
                vestigeTitleLogo.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        finish();
                    }
                });
                bonusCheqNoTV = (EditText) findViewById(R.id.txt_bonuspayCheqNo);
                bonusCheqNoTV.getBackground().setColorFilter(
                        Color.parseColor("#ff30905f"),
                        android.graphics.PorterDuff.Mode.SRC_IN);
                // The watchers below use label views that are looked up further down in onCreate,
                // so no text may be set on these fields before those lookups run. Typing in the
                // voucher field hides its error label, and any non-empty text reveals its caption;
                // captions are never hidden again by the watchers when the text is cleared.
                bonusCheqNoTV.addTextChangedListener(new TextWatcher() {

                    public void onTextChanged(CharSequence s, int start,
                                              int before, int count) {
                        if (voucherErrLbl.isShown())
                            voucherErrLbl.setVisibility(View.GONE);

                    }

                    public void beforeTextChanged(CharSequence s, int start,
                                                  int count, int after) {

                    }

                    public void afterTextChanged(Editable s) {
                        if (!bonusCheqNoTV.getText().toString()
                                .equalsIgnoreCase("")) {
                            if (!voucherLbl.isShown())
                                voucherLbl.setVisibility(View.VISIBLE);
                        }
                    }
                });
                bonuspayNameTV = (EditText) findViewById(R.id.txt_bonuspayName);
                bonuspayNameTV.getBackground().setColorFilter(
                        Color.parseColor("#ff30905f"),
                        android.graphics.PorterDuff.Mode.SRC_IN);
                // Besides typing, the setText calls in GetBonusInfo.onPostExecute fire this
                // watcher, which is how the name caption appears after a successful verification;
                // the expiry and amount watchers work the same way.
                bonuspayNameTV.addTextChangedListener(new TextWatcher() {

                    public void onTextChanged(CharSequence s, int start,
                                              int before, int count) {

                    }

                    public void beforeTextChanged(CharSequence s, int start,
                                                  int count, int after) {

                    }

                    public void afterTextChanged(Editable s) {
                        if (!bonuspayNameTV.getText().toString()
                                .equalsIgnoreCase("")) {
                            if (!nameLbl.isShown())
                                nameLbl.setVisibility(View.VISIBLE);
                        }
                    }
                });
                bonuspayExpDateTV = (EditText) findViewById(R.id.txt_bonuspayExpDate);
                bonuspayExpDateTV.getBackground().setColorFilter(
                        Color.parseColor("#ff30905f"),
                        android.graphics.PorterDuff.Mode.SRC_IN);
                bonuspayExpDateTV.addTextChangedListener(new TextWatcher() {

                    public void onTextChanged(CharSequence s, int start,
                                              int before, int count) {

                    }

                    public void beforeTextChanged(CharSequence s, int start,
                                                  int count, int after) {

                    }

                    public void afterTextChanged(Editable s) {
                        if (!bonuspayExpDateTV.getText().toString()
                                .equalsIgnoreCase("")) {
                            if (!expDateLbl.isShown())
                                expDateLbl.setVisibility(View.VISIBLE);
                        }
                    }
                });
                bonuspayUseAmtTV = (EditText) findViewById(R.id.txt_bonuspayAmt);
                bonuspayUseAmtTV.getBackground().setColorFilter(
                        Color.parseColor("#ff30905f"),
                        android.graphics.PorterDuff.Mode.SRC_IN);
                // Typing a new amount clears any amount error left by the OK handler.
                bonuspayUseAmtTV.addTextChangedListener(new TextWatcher() {

                    public void onTextChanged(CharSequence s, int start,
                                              int before, int count) {

                        if (useAmtErrLbl.isShown()) {
                            useAmtErrLbl.setVisibility(View.GONE);
                        }
                    }

                    public void beforeTextChanged(CharSequence s, int start,
                                                  int count, int after) {

                    }

                    public void afterTextChanged(Editable s) {
                        if (!bonuspayUseAmtTV.getText().toString()
                                .equalsIgnoreCase("")) {
                            if (!useAmtLbl.isShown())
                                useAmtLbl.setVisibility(View.VISIBLE);
                        }
                    }
                });
                verifybonusCheqBtn = (Button) findViewById(R.id.btn_verifybonuspayOrder);
                bonuspayOKBtn = (Button) findViewById(R.id.btn_bonuspayOrderOK);
                bonusPayCancelBtn = (Button) findViewById(R.id.btn_bonuspayOrderCancel);

                // Initial state: only the voucher field and the verify button are visible; the
                // other fields, captions and the OK and Cancel buttons appear after verification
                // succeeds.
                bonuspayNameTV.setEnabled(false);
                bonuspayExpDateTV.setEnabled(false);
                bonuspayUseAmtTV.setEnabled(false);
                bonuspayNameTV.setVisibility(View.GONE);
                bonuspayExpDateTV.setVisibility(View.GONE);
                bonuspayUseAmtTV.setVisibility(View.GONE);
                bonuspayOKBtn.setVisibility(View.GONE);
                bonusPayCancelBtn.setVisibility(View.GONE);
                voucherLbl = (TextView) findViewById(R.id.voucherLbl);
                voucherLbl.setVisibility(View.GONE);
                voucherErrLbl = (TextView) findViewById(R.id.voucherErrLbl);
                voucherErrLbl.setVisibility(View.GONE);
                nameLbl = (TextView) findViewById(R.id.nameLbl);
                nameLbl.setVisibility(View.GONE);
                expDateLbl = (TextView) findViewById(R.id.expDateLbl);
                expDateLbl.setVisibility(View.GONE);
                useAmtLbl = (TextView) findViewById(R.id.useAmtLbl);
                useAmtLbl.setVisibility(View.GONE);
                useAmtErrLbl = (TextView) findViewById(R.id.useAmtErrLbl);
                useAmtErrLbl.setVisibility(View.GONE);

                // Hides the keyboard, then checks the voucher number locally before any request is
                // made.
                verifybonusCheqBtn.setOnClickListener(new View.OnClickListener() {

                    public void onClick(View v) {
                        InputMethodManager in = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        in.hideSoftInputFromWindow(getWindow().getDecorView()
                                .getWindowToken(), 0);
                        String voucherNo = bonusCheqNoTV.getText().toString();

                        // An empty number only shows the error label; no request is sent.
                        if ("".equals(voucherNo)) {
                            bonusCheqNoTV
                                    .setHint(R.string.hinttxt_bonuspay_chequeno);
                            voucherErrLbl.setVisibility(View.VISIBLE);
                            voucherErrLbl
                                    .setText(R.string.provide_voucher_number);

                        } else {
                            // containsKey is case-sensitive, so a voucher is refused here only
                            // when typed exactly as the key the OK handler stored for it.
                            final Boolean b = PaymentActivity.usedBonusCheque
                                    .containsKey(voucherNo);
                            if (!b) {
                                // Stored in shared state before the task starts; the OK handler
                                // later uses this value, not the field text, as the key for the
                                // applied amount.
                                PaymentActivity.bonusCheckNo = voucherNo;
                                GetBonusInfo eData = new GetBonusInfo(
                                        BonusPayOrderActivity.this,
                                        bonusCheqNoTV, bonuspayNameTV,
                                        bonuspayExpDateTV, bonuspayUseAmtTV);
                                // executeOnExecutor with the thread pool runs the task without
                                // queuing behind other AsyncTasks on the default serial executor.
                                // Pressing verify again while a task runs starts a second one.
                                eData.executeOnExecutor(
                                        GetBonusInfo.THREAD_POOL_EXECUTOR,
                                        new Void[0]);
                            } else {
                                Toast.makeText(BonusPayOrderActivity.this,
                                        "You have already been applied this voucher.", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });
                bonuspayOKBtn.setOnClickListener(new View.OnClickListener() {

                    public void onClick(View v) {
                        InputMethodManager in = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        in.hideSoftInputFromWindow(getWindow().getDecorView()
                                .getWindowToken(), 0);

                        String name = bonuspayNameTV.getText().toString();
                        String useAmount = bonuspayUseAmtTV.getText()
                                .toString();

                        // A non-empty name shows a verification has succeeded, because the name
                        // field is filled only in that branch of onPostExecute; without it the
                        // voucher error is shown instead.
                        if (name != null && !"".equalsIgnoreCase(name)) {

                            if (useAmount != null
                                    && !"".equalsIgnoreCase(useAmount)) {

                                // Parsed once just to reject non-numeric text such as "12a" with
                                // the amount error; the value is parsed again below.
                                try {
                                    Float.parseFloat(useAmount);
                                } catch (NumberFormatException e) {
                                    useAmtErrLbl.setVisibility(View.VISIBLE);
                                    useAmtErrLbl.setText(R.string.enter_use_amount);
                                    return;
                                }

                                // Total already recorded across every payment mode, including any
                                // earlier voucher amounts already added to the mode "5" slots.
                                float paymentGiven = 0;
                                for (int l = 0; l < PaymentActivity.paidAmts
                                        .size(); l++) {
                                    paymentGiven = paymentGiven
                                            + PaymentActivity.paidAmts.get(l);
                                }
                                // Worked example: balance 500, entry 300, order total 1000,
                                // already paid 800. 300 is not above 500, so it passes; remain is
                                // 1000 - 800 = 200, so val is capped to 200 and that is what gets
                                // recorded. An entry above the balance is refused rather than
                                // capped.
                                if (Float.compare(Float.parseFloat(useAmount),
                                        balanceAmount) <= 0) {
                                    Float val = Float.parseFloat(useAmount);
                                    Float remain = StartActivity.total
                                            - paymentGiven;
                                    if (Float.compare(val, remain) > 0) {
                                        val = remain;
                                    }
                                    // Keyed by the voucher number that was sent for verification,
                                    // not by the current text of the voucher field.
                                    PaymentActivity.usedBonusCheque.put(
                                            String.valueOf(PaymentActivity.bonusCheckNo),
                                            val);
                                    // add the used amount to the bonus cheque payment mode
                                    for (int i = 0; i < PaymentActivity.paymentMode
                                            .size(); i++) {
                                        // Mode codes are compared as strings; each slot whose code
                                        // is "5" receives val, and when no such slot exists only
                                        // the map entry changes.
                                        if ("5".equalsIgnoreCase(PaymentActivity.paymentMode
                                                .get(i))) {
                                            PaymentActivity.paidAmts
                                                    .set(i,
                                                            PaymentActivity.paidAmts
                                                                    .get(i)
                                                                    + val);

                                        }
                                    }
                                    // Closing returns to the previous screen, which reads the
                                    // updated static fields; no result is set on an Intent.
                                    finish();
                                } else {
                                    // A refused amount resets the field to the full balance so the
                                    // user can accept or lower it.
                                    bonuspayUseAmtTV.setText(Float
                                            .toString(balanceAmount));
                                    Toast.makeText(
                                            BonusPayOrderActivity.this,
                                            getString(R.string.your_balance_amount_is)
                                                    + Float.toString(balanceAmount),
                                            Toast.LENGTH_SHORT).show();
                                }

                            } else {
                                useAmtErrLbl.setVisibility(View.VISIBLE);
                                useAmtErrLbl.setText(R.string.enter_use_amount);
                            }

                        } else {
                            // Reached when OK is pressed without a verified voucher name; the user
                            // is sent back to the voucher field.
                            bonusCheqNoTV
                                    .setHint(R.string.hinttxt_bonuspay_chequeno);
                            voucherErrLbl.setVisibility(View.VISIBLE);
                            voucherErrLbl
                                    .setText(R.string.provide_valid_voucher_number);
                        }
                    }
                });
                // Cancel closes without touching usedBonusCheque, paidAmts or bonusCheckNo.
                bonusPayCancelBtn.setOnClickListener(new View.OnClickListener() {

                    public void onClick(View v) {
                        InputMethodManager in = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        in.hideSoftInputFromWindow(getWindow().getDecorView()
                                .getWindowToken(), 0);

                        finish();

                    }
                });
            } catch (Exception e) {
                // The full stack trace text is appended to the message and shown in a long toast.
                StringWriter errors = new StringWriter();
                e.printStackTrace(new PrintWriter(errors, true));
                Toast.makeText(
                        this,
                        getString(R.string.enter_processing_bonus_cheque_detail)
                                + errors.toString(), Toast.LENGTH_LONG).show();

            }

        }
    }

    /**
     * Removes every applied voucher whose key differs, ignoring case, from currentVoucherNo, and
     * takes each removed amount back off every mode "5" slot in paidAmts. Example: with vouchers A
     * at 100 and B at 50 recorded and B as current, A is dropped and 100 is subtracted from the
     * bonus slot, leaving only B's 50 counted.
     */
    private void deleteVoucherAndAmount(String currentVoucherNo) {
        Set<Map.Entry<String, Float>> entrySet = PaymentActivity.usedBonusCheque.entrySet();
        for (Map.Entry<String, Float> entry : entrySet) {
            if (!entry.getKey().equalsIgnoreCase(currentVoucherNo)) {
                Float val = PaymentActivity.usedBonusCheque.get(entry.getKey());
                PaymentActivity.usedBonusCheque.remove(entry.getKey());
                for (int i = 0; i < PaymentActivity.paymentMode.size(); i++) {
                    if ("5".equalsIgnoreCase(PaymentActivity.paymentMode.get(i))) {
                        PaymentActivity.paidAmts.set(
                                i,
                                PaymentActivity.paidAmts.get(i)
                                        - val);
                    }
                }
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back simply closes the screen with payment state unchanged; every other key returns
        // false without passing through the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // action_settings is consumed with no action; any other item goes to the superclass.
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Shows a session-timeout dialog with the server message. Pressing Ok empties every saved
     * preference (clear wipes the whole file, so the earlier removes add nothing) and starts
     * MainActivity in a fresh task, discarding the back stack including this screen. An exception
     * while building the dialog is only printed.
     */
    private void sessionTimeOut(Context context, String message) {

        try {

            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle(R.string.session_timeout);
            builder.setMessage(message);

            builder.setPositiveButton("Ok",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            SharedPreferences.Editor editor = MainActivity.sharedPreferences.edit();
                            editor.remove("username");
                            editor.remove("password");
                            editor.remove("ut");
                            editor.clear();
                            editor.apply();
                            Intent i = new Intent(context, MainActivity.class);
                            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            context.startActivity(i);

                        }
                    });
            AlertDialog alert = builder.create();
            alert.show();
        } catch (Exception e) {

            e.printStackTrace();

        }
    }

    /**
     * Background lookup for the entered voucher. Its EditText fields shadow the activity's fields
     * of the same names but receive the same views from the verify handler, while labels, buttons
     * and balanceAmount are read and written on the enclosing activity. onPreExecute and
     * onPostExecute run on the UI thread and doInBackground on a worker thread.
     */
    public class GetBonusInfo extends AsyncTask<Void, Void, JSONObject>
            implements Constants {
        public EditText bonusCheqNoTV, bonuspayNameTV, bonuspayExpDateTV,
                bonuspayUseAmtTV;
        Context context;
        ProgressDialog progressDialog;

        public GetBonusInfo(Context context, EditText bonusCheqNoTV,
                            EditText bonuspayNameTV, EditText bonuspayExpDateTV,
                            EditText bonuspayUseAmtTV) {

            this.context = context;
            this.bonusCheqNoTV = bonusCheqNoTV;
            this.bonuspayNameTV = bonuspayNameTV;
            this.bonuspayExpDateTV = bonuspayExpDateTV;
            this.bonuspayUseAmtTV = bonuspayUseAmtTV;
        }

        @Override
        protected void onPreExecute() {

            // A spinner blocks the form while the request runs; onPostExecute dismisses it first.
            progressDialog = new ProgressDialog(BonusPayOrderActivity.this);
            progressDialog.setMessage(getString(R.string.validating_));
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.show();
        }

        @Override
        protected JSONObject doInBackground(Void... params) {
            // Stays null when the request throws, so onPostExecute then receives null.
            JSONObject jobj = null;
            try {
                //#Analytics
                AnalyticsHelper
                        .sendEvent("api_bonusChequeInfo", BonusPayOrderActivity.this);
                // The URL is the base URL followed by a path held in string resources; the call
                // passes only the URL, a request kind and 0, so the voucher number is not among
                // its arguments.
                String url = UtilityAndCommon.getBaseUrl()
                        + getString(R.string.bonus_cheque_info_php);
                jobj = new JSONParser().getJSONFromUrl(url,
                        JSONParser.BONUS_CHECK_INFO, 0);
                Log.i("BonusAPI->>>>", "jj" + jobj);

            } catch (Exception e) {
                e.printStackTrace();

            }
            return jobj;
        }

        @SuppressLint("SimpleDateFormat")
        @Override
        protected void onPostExecute(JSONObject jsonObj) {

            try {
                // Dismissal has its own catch so a failure here does not skip handling the
                // response.
                try {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                } catch (Exception e) {
                    Log.e("Exception in Dialog", e.getMessage(), e);
                }

                final int status = UtilityAndCommon
                        .getStatusOfJsonObject(jsonObj);
                // The HTTP status is checked before the JSON status: a 5xx code, or one listed in
                // RESPONSE_STATUS_CODES, shows the generic snackbar. The shared code is reset to
                // null so a later response is not judged by this one.
                if (CommonConstants.HTTP_RESPONSE_STATUS_CODE != null
                        && (CommonConstants.HTTP_RESPONSE_STATUS_CODE >= 500
                        || CommonConstants.RESPONSE_STATUS_CODES
                        .contains(CommonConstants.HTTP_RESPONSE_STATUS_CODE))) {
                    CommonConstants.HTTP_RESPONSE_STATUS_CODE = null;
                    SnackBarFactory.createSnackBar(
                            BonusPayOrderActivity.this, relativeLayout,
                            stringSomethingWentWrong);
                } else if (status == 1) {

                    // Only the first result object is read; any further results are ignored.
                    JSONArray arrJson = UtilityAndCommon
                            .getResultsOfJsonObject(jsonObj);
                    if (arrJson != null && arrJson.length() > 0) {
                        String amt = arrJson.getJSONObject(0)
                                .getString("Amount");
                        String balanceAmt = arrJson.getJSONObject(0).getString(
                                "BalanceAmount");
                        String usedAmt = arrJson.getJSONObject(0).getString(
                                "UsedAmount");
                        String distributorId = arrJson.getJSONObject(0)
                                .getString("DistributorId");
                        String canUseAgain = arrJson.getJSONObject(0)
                                .getString("CanBeUsedAgain");
                        String name = arrJson.getJSONObject(0).getString(
                                "Name");
                        final String expDate = arrJson.getJSONObject(0)
                                .getString("ExpiryDate");
                        // split ExpiryDate into its date and time parts
                        String[] parts = expDate.split(" ");
                        // ExpiryDate must contain a space, or parts[1] throws and the outer catch
                        // shows the error toast; only the text before the first space is parsed as
                        // yyyy-MM-dd.
                        String part1 = parts[0];
                        String part2 = parts[1];

                        SimpleDateFormat formatter = new SimpleDateFormat(
                                "yyyy-MM-dd");
                        Date date = formatter.parse(part1);

                        SimpleDateFormat formatter1 = new SimpleDateFormat(
                                "yyyyMMdd");
                        String todayDate = formatter1.format(Calendar
                                .getInstance().getTime());

                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
                                "yyyyMMdd");
                        String givenDate = simpleDateFormat.format(date);

                        // Both days become yyyyMMdd digit strings compared as numbers, which
                        // orders them correctly because year, month and day run from most to least
                        // significant. Time of day is dropped, so a voucher expiring today is
                        // still accepted and only an earlier day is refused.
                        if (Long.parseLong(givenDate.toString()) < Long
                                .parseLong(todayDate)) {
                            // Selects the voucher text from its end back to the start so the user
                            // can retype it.
                            bonusCheqNoTV.setSelection(bonusCheqNoTV.getText()
                                    .length(), 0);
                            voucherErrLbl.setVisibility(View.VISIBLE);
                            voucherErrLbl
                                    .setText(R.string.this_bonus_cheque_expired);
                            bonuspayNameTV.setVisibility(View.GONE);
                            bonuspayExpDateTV.setVisibility(View.GONE);
                            bonuspayUseAmtTV.setVisibility(View.GONE);
                            bonuspayOKBtn.setVisibility(View.GONE);
                            bonusPayCancelBtn.setVisibility(View.GONE);
                            nameLbl.setVisibility(View.GONE);
                            expDateLbl.setVisibility(View.GONE);
                            useAmtLbl.setVisibility(View.GONE);
                            useAmtErrLbl.setVisibility(View.GONE);

                        } else {

                            // The voucher must belong to the current order's distributor (compared
                            // ignoring case) and have CanBeUsedAgain equal to "1"; any other flag
                            // value gives the in-use error.
                            if (OrderActivity.distributorId
                                    .equalsIgnoreCase(distributorId)) {
                                if ("1".equalsIgnoreCase(canUseAgain)) {

                                    // Sets the limit the OK handler checks and prefills the use
                                    // amount with the full balance. These setText calls also fire
                                    // the watchers, which reveal the captions; the name and expiry
                                    // fields stay disabled.
                                    balanceAmount = Float.parseFloat(balanceAmt);
                                    bonuspayNameTV.setText(name);
                                    bonuspayExpDateTV.setText(expDate);
                                    bonuspayUseAmtTV.setEnabled(true);
                                    bonuspayUseAmtTV.setText(balanceAmt);
                                    bonuspayNameTV.setVisibility(View.VISIBLE);
                                    bonuspayExpDateTV
                                            .setVisibility(View.VISIBLE);
                                    bonuspayUseAmtTV.setVisibility(View.VISIBLE);
                                    bonuspayOKBtn.setVisibility(View.VISIBLE);
                                    bonusPayCancelBtn.setVisibility(View.VISIBLE);
                                } else {
                                    // The selection runs from one character before the end back to
                                    // the start, so for an 8-character number it covers the first
                                    // seven characters.
                                    bonusCheqNoTV.setSelection(bonusCheqNoTV
                                            .getText().length() - 1, 0);
                                    voucherErrLbl.setVisibility(View.VISIBLE);
                                    voucherErrLbl
                                            .setText(R.string.this_bonus_cheque_is_in_use);
                                    bonuspayNameTV.setVisibility(View.GONE);
                                    bonuspayExpDateTV.setVisibility(View.GONE);
                                    bonuspayUseAmtTV.setVisibility(View.GONE);
                                    bonuspayOKBtn.setVisibility(View.GONE);
                                    bonusPayCancelBtn.setVisibility(View.GONE);
                                    nameLbl.setVisibility(View.GONE);
                                    expDateLbl.setVisibility(View.GONE);
                                    useAmtLbl.setVisibility(View.GONE);
                                    useAmtErrLbl.setVisibility(View.GONE);
                                }
                            } else {
                                bonusCheqNoTV.setSelection(bonusCheqNoTV
                                        .getText().length() - 1, 0);
                                voucherErrLbl.setVisibility(View.VISIBLE);
                                voucherErrLbl
                                        .setText(R.string.invalid_bonus_cheque);
                                bonuspayNameTV.setVisibility(View.GONE);
                                bonuspayExpDateTV.setVisibility(View.GONE);
                                bonuspayUseAmtTV.setVisibility(View.GONE);
                                bonuspayOKBtn.setVisibility(View.GONE);
                                bonusPayCancelBtn.setVisibility(View.GONE);
                                nameLbl.setVisibility(View.GONE);
                                expDateLbl.setVisibility(View.GONE);
                                useAmtLbl.setVisibility(View.GONE);
                                useAmtErrLbl.setVisibility(View.GONE);
                            }

                        }

                    } else {
                        // Empty or missing results are reported both in the error label and in a
                        // toast.
                        voucherErrLbl.setVisibility(View.VISIBLE);
                        voucherErrLbl.setText(R.string.invalid_bonus_cheque);
                        bonuspayNameTV.setVisibility(View.GONE);
                        bonuspayExpDateTV.setVisibility(View.GONE);
                        bonuspayUseAmtTV.setVisibility(View.GONE);
                        bonuspayOKBtn.setVisibility(View.GONE);
                        bonusPayCancelBtn.setVisibility(View.GONE);
                        nameLbl.setVisibility(View.GONE);
                        expDateLbl.setVisibility(View.GONE);
                        useAmtLbl.setVisibility(View.GONE);
                        useAmtErrLbl.setVisibility(View.GONE);

                        Toast.makeText(context, R.string.invalid_bonus_cheque,
                                Toast.LENGTH_SHORT).show();
                    }

                } else if (status == 8) {

                    try {

                        // Stays empty when the reply has no results array.
                        String message = "";
                        if (UtilityAndCommon.getResultsOfJsonObject(jsonObj) != null) {

                            String strMessage = UtilityAndCommon
                                    .getResultsOfJsonObject(jsonObj).toString();
                            // Strips two characters from each end of the array text. For example,
                            // ["Expired"] becomes Expired. An array shorter than four characters
                            // gives an empty message.
                            message = strMessage.length() >= 4 ? strMessage.substring(2,
                                    strMessage.length() - 2) : "";

                        }
                        // context is the activity handed over by the verify handler, so the dialog
                        // attaches to this screen.
                        BonusPayOrderActivity.this.sessionTimeOut(context, message);

                    } catch (Exception e) {

                        e.printStackTrace();

                    }

                } else {
                    // Any other status shows the server description in a toast and leaves the form
                    // as it was, including fields shown by an earlier verification.
                    Toast.makeText(
                            context,
                            getString(R.string.server_error)
                                    + UtilityAndCommon
                                    .getJsonObjDescription(jsonObj),
                            Toast.LENGTH_SHORT).show();

                }

            } catch (Exception e) {
                // Missing keys, an unparseable date or balance and similar failures end here, with
                // the stack trace text appended to the message in a long toast.
                StringWriter errors = new StringWriter();
                e.printStackTrace(new PrintWriter(errors, true));
                Toast.makeText(
                        context,
                        getString(R.string.error_getting_bonus_cheque_info)
                                + errors.toString(), Toast.LENGTH_LONG).show();

            }

        }

    }

}
