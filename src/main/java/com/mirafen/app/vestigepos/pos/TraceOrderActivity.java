/*
 * Shows the user's orders in three tabs (Today, Week, Month) inside a ViewPager and runs a
 * two-step payment for one selected log number. The toolbar pay button starts payMultipleLogs only
 * when TodayTab.lognos holds exactly one entry. That task fetches per-log amounts and courier
 * charges, then asks for courier consent, reports missing stock, or goes straight to payOrders.
 * payOrders stores the card amount and tracking ids in MainActivity's static fields and opens a
 * popup for choosing a payment screen. Both tasks read and reset the static
 * CommonConstants.HTTP_RESPONSE_STATUS_CODE, and a status of 8 from either one leads to
 * sessionTimeOut.
 */
package com.mirafen.app.vestigepos.pos;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.mirafen.app.vestigepos.pos.utils.ConnectionDetector;
import com.mirafen.app.vestigepos.pos.views.SnackBarFactory;

import java.io.PrintWriter;
import java.io.StringWriter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implementing Constants gives the class and its inner tasks unqualified access to the shared
 * constants; the annotated fields below are only filled once ButterKnife.bind runs in onCreate.
 */
public class TraceOrderActivity extends AppCompatActivity implements Constants {

    /**
     * Root layout that every snackbar in this class is anchored to, for both the offline notice
     * and the server-error notice.
     */
    @BindView(R.id.relative_root)
    RelativeLayout relativeLayout;

    /**
     * Resolved by ButterKnife at bind time; shown when onCreate finds no network.
     */
    @BindString(R.string.no_internet_message)
    String stringNoInternet;

    /**
     * Resolved by ButterKnife at bind time; shown by both tasks when the recorded HTTP status
     * counts as an error.
     */
    @BindString(R.string.something_went_wrong)
    String stringSomethingWentWrong;



    SlidingTabLayout tabs  ;
    Toolbar toolbar;
    ViewPagerAdapter viewPagerAdapter;
    /**
     * Static, so the pager of the most recently created instance can be reached without holding a
     * reference to the activity.
     */
    public static ViewPager viewPager;
    /**
     * Running amount shown on the pay button; onPageSelected resets it to 0 each time the tab
     * changes.
     */
    public static float Total;
    /**
     * Static and assigned only on the online path of onCreate; onPageSelected writes its label on
     * every tab change.
     */
    public static Button paymentButton;
    /**
     * Set to this activity in onCreate, online path only.
     */
    public static Context staticContext;
    ImageView logoView;
    /**
     * Set by payMultipleLogs when the server reports stock problems; it selects the inventory
     * dialog after parsing.
     */
    Boolean isInventoryFull = false;
    /**
     * Set while parsing payMultipleLogs results; it takes priority over isInventoryFull when
     * choosing which dialog to show.
     */
    private Boolean isAdditionalCourierWillApply = false;

    /**
     * Back does not pop this activity: it restarts StartActivity in a cleared task and returns
     * true to consume the key. Every other key returns false without calling the superclass
     * handler.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent(getApplicationContext(),StartActivity.class);
            // NEW_TASK is required because the start goes through the application context, and
            // CLEAR_TASK leaves StartActivity as the only activity in the task.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            getApplicationContext().startActivity(intent);
            return true;
        }
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trace_order);
        ButterKnife.bind(this);

        // With no network, only the snackbar appears and nothing below runs, so toolbar,
        // viewPager, paymentButton and tabs stay unset for this instance.
        if (!ConnectionDetector.isNetworkAvailable(this)) {
            SnackBarFactory.showNoInternetSnackBar(this, relativeLayout, stringNoInternet);
        } else {

            // The values 1, 2 and 3 match the Today, Week and Month branches of onPageSelected, so
            // this starts on the Today range.
            TodayTab.changeTab = 1; // default set day tab
            toolbar = (Toolbar) findViewById(R.id.tool_bar);
            logoView = (ImageView) toolbar.findViewById(R.id.vestigeTitleLogo);

            // The toolbar logo behaves like Back: it restarts StartActivity in a cleared task.
            logoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getApplicationContext(),StartActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    getApplicationContext().startActivity(intent);
                }
            });
            viewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager(), this);
            viewPager = (ViewPager) findViewById(R.id.pager);
            // A limit of 2 on each side means all three pages stay alive, so switching tabs does
            // not recreate fragments.
            viewPager.setOffscreenPageLimit(2);
            viewPager.setAdapter(viewPagerAdapter);

            staticContext = this;

            tabs = (SlidingTabLayout) findViewById(R.id.tabs);
            // Every tab uses the same indicator colour from resources and a white divider,
            // whatever its position.
            tabs.setCustomTabColorizer(new SlidingTabLayout.TabColorizer() {
                @Override
                public int getIndicatorColor(int position) {
                    return getResources().getColor(R.color.tabsScrollColor);
                }

                @Override
                public int getDividerColor(int position) {
                    return Color.WHITE;
                }

            });

            tabs.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }

                @Override
                public void onPageSelected(int position) {
                    // Branches match literal page titles. If the adapter returns any other title,
                    // no branch runs and changeTab keeps its previous value, but the selections
                    // below are still cleared and the page is still refreshed.
                    if (viewPagerAdapter.getPageTitle(position).equals("Today")) {
                        AnalyticsHelper.sendEvent("myOrders_today_btn", TraceOrderActivity.this);
                        // Total is assigned 0 inside the format call, so the label becomes the pay
                        // prefix, the currency string and "0.00".
                        paymentButton.setText(getString(R.string.pay_) + getString(R.string.Rs) + String.format("%.02f",Total= 0));
                        TodayTab.changeTab = 1;
                    }
                    else if (viewPagerAdapter.getPageTitle(position).equals("Week")) {
                        AnalyticsHelper.sendEvent("myOrders_week_btn", TraceOrderActivity.this);
                        paymentButton.setText(getString(R.string.pay_) + getString(R.string.Rs) + String.format("%.02f",Total= 0));
                        TodayTab.changeTab = 2;
                    }
                    else if (viewPagerAdapter.getPageTitle(position).equals("Month")) {
                        AnalyticsHelper.sendEvent("myOrders_month_btn", TraceOrderActivity.this);
                        paymentButton.setText(getString(R.string.pay_) + getString(R.string.Rs) + String.format("%.02f",Total= 0));
                        TodayTab.changeTab = 3;
                    }
                    // Clearing all three selection collections on every tab change stops a log
                    // picked under one range from being paid from another.
                    TodayTab.lognos.clear();
                    TodayTab.ordernos.clear();
                    TodayTab.checked.clear();
                    // Each page fragment must implement SwipeRefreshLayout.OnRefreshListener,
                    // otherwise this cast throws; calling onRefresh reloads the newly shown range.
                    SwipeRefreshLayout.OnRefreshListener listener = (SwipeRefreshLayout.OnRefreshListener) viewPagerAdapter.getItem(position);
                    listener.onRefresh();
                }
            });

            paymentButton = (Button) toolbar.findViewById(R.id.paymentButton);
            // Raises the button above its siblings in the toolbar so it is drawn on top and
            // receives touches.
            paymentButton.bringToFront();
            paymentButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // More than one log number only shows a toast, exactly one starts payment, and
                    // an empty set does nothing. first() shows the set is ordered.
                    if (TodayTab.lognos.size() > 1) {
                        Toast.makeText(TraceOrderActivity.this, getString(R.string.select_only_one_log_no), Toast.LENGTH_SHORT).show();
                    } else {
                        if (TodayTab.lognos.size() == 1) {
                            Toast.makeText(TraceOrderActivity.this, getString(R.string.select_only_one_log_no) + TodayTab.lognos.first(), Toast.LENGTH_SHORT).show();
                            // Running on THREAD_POOL_EXECUTOR keeps this task from queueing behind
                            // other AsyncTasks on the default serial executor.
                            new payMultipleLogs(TraceOrderActivity.this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        }
                    }

                }
            });

            // Connects tabs to the pager only after the colourizer and page listener are in place.
            tabs.setViewPager(viewPager);
        }
    }

    /**
     * First payment step: asks the server for the amounts owed on the selected log and decides
     * whether to prompt about courier charges, report missing stock, or start payOrders directly.
     */
    public class payMultipleLogs extends AsyncTask<Void, Void, JSONObject> implements Constants {
        Context context;
        ProgressDialog progressDialog;
        /**
         * Holds the stack trace text of the first failure; the JSON catch writes it only while it
         * is still empty.
         */
        String excp="";
        public payMultipleLogs(Context context){
            this.context=context;
        }
        @Override
        protected void onPreExecute() {
            // If the dialog cannot be created or shown, the error is swallowed and progressDialog
            // may stay null, which the null check in onPostExecute allows for.
            try {
                progressDialog=new ProgressDialog(context);
                progressDialog.setMessage(getString(R.string.wait_getting_payment_details));
                progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                progressDialog.setCancelable(false);
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.show();
            } catch (Exception e) {

            }
        }
        @Override
        protected JSONObject doInBackground(Void... arg0) {
            // Starts as an empty object, so a failed request still reaches onPostExecute with
            // something non-null to inspect.
            JSONObject jsonObject = new JSONObject();
            try {
                AnalyticsHelper.sendEvent("api_payLogNo", TraceOrderActivity.this);
                String url=UtilityAndCommon.getBaseUrl()+context.getString(R.string.pay_logs_php);
                jsonObject = new JSONParser().getJSONFromUrl(url, JSONParser.PAY_LOGS, 0);
                Log.i("payMultiplelogs",url+">>"+jsonObject);
            }  catch(Exception e) {
                // Turns the stack trace into a string so it can be kept in excp.
                StringWriter errors = new StringWriter();
                e.printStackTrace(new PrintWriter(errors, true));
                excp = errors.toString();
                if (progressDialog != null && !progressDialog.equals("")) {
                    progressDialog.dismiss();
                }
            }
            return jsonObject;
        }

        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            try {
                // The spinner is dismissed before any branch runs, so the later dismiss calls act
                // on a dialog that is already closed.
                if (progressDialog != null && progressDialog.isShowing()){
                    progressDialog.dismiss();
                }
                // Null means no error status was recorded. A status of 500 or above, or one listed
                // in RESPONSE_STATUS_CODES, shows a snackbar and resets the static code so the
                // next request does not see it again.
                if(CommonConstants.HTTP_RESPONSE_STATUS_CODE != null && (CommonConstants.HTTP_RESPONSE_STATUS_CODE >= 500 || CommonConstants.RESPONSE_STATUS_CODES.contains(CommonConstants.HTTP_RESPONSE_STATUS_CODE))){
                    CommonConstants.HTTP_RESPONSE_STATUS_CODE = null;
                    SnackBarFactory.createSnackBar(TraceOrderActivity.this, relativeLayout, stringSomethingWentWrong);
                } else {
                    // Clears the payable list and both flags before parsing, so values from an
                    // earlier press cannot choose this run's dialog.
                    TodayTab.payAbleOrderList = "";
                    isAdditionalCourierWillApply = false;
                    isInventoryFull = false;
                    AlertDialog.Builder alert = new AlertDialog.Builder(context);

                    StringBuilder itemIds = new StringBuilder();

                    float paidTotal = 0;
                    float paidCourier = 0;
                    String courierChargeMessage = "";
                    try {
                        // The status is compared as a string: "1" carries log rows, "9" carries
                        // stock rows, "8" triggers the session-timeout dialog, and anything else
                        // shows the server's description.
                        switch (String.valueOf(UtilityAndCommon.getStatusOfJsonObject(jsonObject))) {
                            case "1":
                                JSONArray jsonArrayCourierCharges = UtilityAndCommon.getResultsOfJsonObject(jsonObject);
                                if (jsonArrayCourierCharges != null && jsonArrayCourierCharges.length() > 0) {

                                    // Sums amounts across every returned log. For example, rows
                                    // with UnpaidAmountForlog "500.0" and "250.5" and
                                    // LogCourierCharges "40" and "0" give paidTotal 750.5 and
                                    // paidCourier 40.0.
                                    for (int i = 0; i < jsonArrayCourierCharges.length(); i++) {
                                        JSONObject jsonObjectChild = jsonArrayCourierCharges.getJSONObject(i);
                                        String paidLogNo = "";
                                        String amountWithTax = "";

                                        // A missing key makes getString throw a JSONException,
                                        // caught below, which stops the flow. A non-numeric value
                                        // throws NumberFormatException, which only the outer catch
                                        // logs.
                                        paidTotal += Float.parseFloat(jsonObjectChild.getString("UnpaidAmountForlog"));
                                        paidCourier += Float.parseFloat(jsonObjectChild.getString("LogCourierCharges"));
                                        paidLogNo = jsonObjectChild.getString("LogNo");
                                        amountWithTax = jsonObjectChild.getString("LogOrderAmount");

                                        Float.parseFloat(jsonObjectChild.getString("LogOrderAmount"));
                                        jsonObjectChild.getString("CourierChargesAppliedOrNot");
                                        // The message is replaced only when the key is present, so
                                        // a message from an earlier row carries over to later rows
                                        // that lack it.
                                        if(jsonObjectChild.has("CourierChargeMessage")) {
                                            courierChargeMessage = jsonObjectChild.getString("CourierChargeMessage");
                                        }
                                        jsonObjectChild.getString("OrderMode");

                                        jsonObjectChild.getString("MaxAmountForCourierToApply");



                                        // An empty LogOrderAmount counts as 0. For example, "800"
                                        // becomes 800.0 and is then compared against the courier
                                        // threshold.
                                        double freeshipamoutnt = (amountWithTax != null && !jsonObjectChild.getString("LogOrderAmount").isEmpty()) ? Double.parseDouble(jsonObjectChild.getString("LogOrderAmount")) : 0;
                                        // An empty threshold counts as 0.0, which makes the
                                        // comparison below false for any non-negative order
                                        // amount.
                                        double maxcourieramount = (jsonObjectChild.getString("MaxAmountForCourierToApply") != null && !jsonObjectChild.getString("MaxAmountForCourierToApply").isEmpty()) ? Double.parseDouble(jsonObjectChild.getString("MaxAmountForCourierToApply")) : 0.0;



                                        // Courier applies when a message is present, or when
                                        // CourierChargesAppliedOrNot is "0", OrderMode is "2" and
                                        // the order amount is below the threshold. For example,
                                        // 800 < 1000 sets the flag, while 1200 does not. The last
                                        // matching row's FavourableOrderToBePaid wins.
                                        if (!TextUtils.isEmpty(courierChargeMessage.trim())) {
                                            isAdditionalCourierWillApply = true;
                                            TodayTab.payAbleOrderList = jsonObjectChild.getString("FavourableOrderToBePaid");
                                        } else if (("0".equalsIgnoreCase(jsonObjectChild.getString("CourierChargesAppliedOrNot")) && "2".equalsIgnoreCase(jsonObjectChild.getString("OrderMode")))
                                                && freeshipamoutnt < maxcourieramount) {
                                            TodayTab.payAbleOrderList = jsonObjectChild.getString("FavourableOrderToBePaid");
                                            isAdditionalCourierWillApply = true;
                                        }
                                        // Rewritten on each row, so MainActivity.logNo ends up
                                        // holding the last row's LogNo.
                                        MainActivity.logNo = paidLogNo;
                                    }
                                } else {
                                    String description = UtilityAndCommon.getJsonObjDescription(jsonObject);
                                    // The two server success phrases mean there were no rows and
                                    // map to the localized no-result toast; any other description
                                    // is shown as it is.
                                    if (description.equals("Successfully executed but empty result.") || description.equals("Successfully executed")) {
                                        Toast.makeText(TraceOrderActivity.this, R.string.no_result_found, Toast.LENGTH_SHORT).show();
                                    } else {
                                        Toast.makeText(TraceOrderActivity.this, description, Toast.LENGTH_SHORT).show();
                                    }
                                    progressDialog.dismiss();
                                    // Returning here skips the confirmation dialogs and payOrders
                                    // entirely.
                                    return;
                                }
                                break;
                            case "9":
                                // Results are an array of arrays, with each inner element holding
                                // CustomerOrderNo and sku.
                                JSONArray stockArray = UtilityAndCommon.getResultsOfJsonObject(jsonObject);
                                if (stockArray != null && stockArray.length() > 0) {
                                    for (int i = 0; i < stockArray.length(); i++) {
                                        JSONArray jsonArray = stockArray.getJSONArray(i);
                                        String orderNo = "";
                                        try {
                                            for (int j = 0; j < jsonArray.length(); j++) {
                                                JSONObject object = jsonArray.getJSONObject(j);
                                                String orderHeader = "";
                                                // A header is written only when the order number
                                                // changes, and orderNo restarts for each inner
                                                // array. For example, (A,s1),(A,s2),(B,s3) gives
                                                // "Order No :A ItemId :  s1 , ", then " s2 , ", then
                                                // "Order No :B ItemId :  s3 , ".
                                                if (!orderNo.equals(object.getString("CustomerOrderNo"))) {
                                                    orderHeader = "Order No :" + object.getString("CustomerOrderNo") + " ItemId : ";
                                                    orderNo = object.getString("CustomerOrderNo");
                                                }
                                                itemIds.append(orderHeader + " " + object.getString("sku") + " , ");

                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                                // Set even when no stock rows came back, so status 9 always leads
                                // to the inventory dialog.
                                isInventoryFull = true;
                                progressDialog.dismiss();
                                break;

                            case "8":
                                try {
                                    String result = "";
                                    // A result text shorter than four characters, such as "[]",
                                    // gives an empty message.
                                    if (UtilityAndCommon.getResultsOfJsonObject(jsonObject) != null) {
                                        // strip the surrounding brackets and quotes of the result array
                                        result = UtilityAndCommon.getResultsOfJsonObject(jsonObject).toString();
                                        result = result.length() >= 4 ? result.substring(2, result.length() - 2) : "";
                                    }
                                    // The progress spinner was already dismissed at the top of
                                    // onPostExecute; the timeout dialog appears over this
                                    // activity.
                                    sessionTimeOut(context, result);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                break;
                            default:
                                String message = "";
                                message = UtilityAndCommon.getJsonObjDescription(jsonObject);
                                // Same mapping as the empty-results case, but compared without
                                // regard to case.
                                if (message.equalsIgnoreCase("Successfully executed but empty result.") || message.equalsIgnoreCase("Successfully executed")) {
                                    Toast.makeText(TraceOrderActivity.this, R.string.no_result_found, Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(TraceOrderActivity.this, message, Toast.LENGTH_SHORT).show();
                                }

                                progressDialog.dismiss();
                                return;
                        }
                    } catch (JSONException e) {
                        // Keeps a trace from doInBackground if one is already stored, otherwise
                        // records this parsing failure. Returning here prevents payOrders from
                        // starting.
                        if (excp == null || excp.equals("")) {
                            StringWriter errors = new StringWriter();
                            e.printStackTrace(new PrintWriter(errors, true));
                            excp = errors.toString();
                        }
                        progressDialog.dismiss();
                        return;
                    }
                    progressDialog.dismiss();
                    // Dialog priority: courier consent first, then the inventory notice, and
                    // otherwise payOrders starts without asking.
                    if (isAdditionalCourierWillApply) {
                        // Float concatenation prints values such as "750.5+ 40.0 = 790.5" for
                        // paidTotal 750.5 and paidCourier 40.0.
                        Float totAmount = paidTotal + paidCourier;
                        // Both messages share the same text; the server's courier message is
                        // appended after a blank line only when it is non-empty.
                        alert.setMessage(!TextUtils.isEmpty(courierChargeMessage.trim()) ? getString(R.string.courier_charges_will_apply)
                                + TodayTab.payAbleOrderList + ".\n"
                                +  getString(R.string.total_amount) + " " + getString(R.string.to_pay_are_as) + " "
                                + paidTotal + "+ " + paidCourier + " = " + totAmount
                                + getString(R.string.do_you_want_to_proceed) + "\n\n" + courierChargeMessage + "\n"
                                :
                                getString(R.string.courier_charges_will_apply)
                                        + TodayTab.payAbleOrderList + ".\n"
                                        +  getString(R.string.total_amount) + " " + getString(R.string.to_pay_are_as) + " "
                                        + paidTotal + "+ " + paidCourier + " = " + totAmount
                                        + getString(R.string.do_you_want_to_proceed));
                        // Yes starts the second step; No only closes the dialog, leaving the
                        // selection as it was.
                        alert.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                new payOrders(TraceOrderActivity.this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                            }
                        });
                        alert.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });
                        alert.create().show();
                    } else if (isInventoryFull) {
                        // itemIds is the order and sku text built in case "9", placed between the
                        // two localized sentences.
                        String message = getString(R.string.sorry_inventory_not_found_for) + " " + itemIds + getString(R.string.please_cancel_this_order_before_paying);
                        alert.setTitle(R.string.inventory_issue);
                        alert.setMessage(message);
                        alert.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // nothing
                            }
                        });
                        alert.create().show();
                    } else {
                        // With no courier charge and no stock problem, payment goes ahead with no
                        // prompt.
                        new payOrders(TraceOrderActivity.this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    }
                }
            } catch (Exception e) {
                // Catches everything else in this handler, including NumberFormatException from
                // the parsing above, and only logs it.
                Log.e("Exception in Dialog", e.getMessage(), e);
            }
        }
    }

    /**
     * Second payment step: gets the card amount and tracking ids from the server, then lets the
     * user pick a payment screen.
     */
    public class payOrders extends AsyncTask<Void, Void, JSONObject> {
        ProgressDialog progressDialog;
        Context context;
        String excp="";
        public payOrders(Context context){
            this.context=context;
        }
        @Override
        protected void onPreExecute() { MainActivity.OrderListTrackId=MainActivity.PrimId = MainActivity.TotalCardAmount="";
            progressDialog=new ProgressDialog(context);
            progressDialog.setMessage(getString(R.string.wait_redirecting_to_gateway));
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
        }
        @Override
        protected JSONObject doInBackground(Void... arg0) {
            // Starts as an empty object, so a failed request still reaches onPostExecute.
            JSONObject jsonObject = new JSONObject();
            try {
                AnalyticsHelper.sendEvent("api_payOrderList", TraceOrderActivity.this);
                String url=UtilityAndCommon.getBaseUrl()+context.getString(R.string.pay_orders_php);
                jsonObject = new JSONParser().getJSONFromUrl(url, JSONParser.PAY_ORDERS, 0);
                Log.i("payMultipleOrder",url+">>"+jsonObject);
            }catch(Exception e) {
                StringWriter errors = new StringWriter();
                e.printStackTrace(new PrintWriter(errors, true));
                excp=errors.toString();
                // The progress dialog is dismissed here on failure; onPostExecute checks isShowing
                // before dismissing it again.
                if( progressDialog != null && !progressDialog.equals("")){progressDialog.dismiss();}
            }
            return jsonObject;
        }

        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            // Dismissed in its own try block, so a failure here does not stop the response from
            // being handled.
            try {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            } catch (Exception e) {
                Log.e("Exception in Dialog", e.getMessage(), e);
            }

            try {
                if(CommonConstants.HTTP_RESPONSE_STATUS_CODE != null && (CommonConstants.HTTP_RESPONSE_STATUS_CODE >= 500 || CommonConstants.RESPONSE_STATUS_CODES.contains(CommonConstants.HTTP_RESPONSE_STATUS_CODE))){
                    CommonConstants.HTTP_RESPONSE_STATUS_CODE = null;
                    SnackBarFactory.createSnackBar(TraceOrderActivity.this, relativeLayout, stringSomethingWentWrong);
                } else {
                    // Unlike payMultipleLogs, this switch compares the status as an int.
                    switch (UtilityAndCommon.getStatusOfJsonObject(jsonObject)) {
                        case 1:
                            // Only the first result object is used.
                            JSONObject jsonObjectpayOrder = UtilityAndCommon.getResultsOfJsonObject(jsonObject).getJSONObject(0);
                            if (jsonObjectpayOrder != null && jsonObjectpayOrder.length() > 0) {
                                // The check covers both a null value and the literal text "null",
                                // which org.json's getString returns for a JSON null.
                                if (jsonObjectpayOrder.getString("TotalCardAmount") == null || jsonObjectpayOrder.getString("TotalCardAmount").equals("null")) {
                                    Toast.makeText(TraceOrderActivity.this, R.string.total_card_amount_is_null, Toast.LENGTH_SHORT).show();
                                    progressDialog.dismiss();
                                } else {
                                    // Stored in MainActivity's static fields; onPreExecute blanks
                                    // them again on the next run.
                                    MainActivity.OrderListTrackId = jsonObjectpayOrder.getString("OrderListTrackId");
                                    MainActivity.PrimId = jsonObjectpayOrder.getString("PrimId");
                                    MainActivity.TotalCardAmount = jsonObjectpayOrder.getString("TotalCardAmount");

                                    progressDialog.dismiss();

                                    // The popup can be closed with Back or outside touches, as
                                    // well as with its cancel button.
                                    final Dialog dialog = new Dialog(context, R.style.Dialog);
                                    dialog.setContentView(R.layout.activity_payment_popup);
                                    dialog.setTitle(R.string.payment_options);
                                    dialog.setCancelable(true);

                                    final RadioButton payTMRadio = (RadioButton) dialog.findViewById(R.id.payTM);
                                    final RadioButton axisBankRadio = (RadioButton) dialog.findViewById(R.id.axisBank);
                                    final RadioButton payUBizRadio = (RadioButton) dialog.findViewById(R.id.payuBiz);

                                    RadioGroup radioGroup = (RadioGroup) dialog.findViewById(R.id.radioGroup);
                                    Button payButton = (Button) dialog.findViewById(R.id.payButton);
                                    Button cancelButton = (Button) dialog.findViewById(R.id.cancelButton);
                                    // The first option is pre-selected, so Pay always has a
                                    // choice.
                                    payTMRadio.setChecked(true);

                                    cancelButton.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            AnalyticsHelper.sendEvent("myOrders_cancel_btn", TraceOrderActivity.this);
                                            if (dialog.isShowing()) {
                                                dialog.dismiss();
                                            }
                                        }
                                    });

                                    // Makes the three buttons match the group's checked id so
                                    // exactly one stays checked; any id other than the first two
                                    // selects the third button.
                                    if (radioGroup.getCheckedRadioButtonId() == R.id.payTM) {
                                        payTMRadio.setChecked(true);
                                        axisBankRadio.setChecked(false);
                                        payUBizRadio.setChecked(false);
                                    } else if (radioGroup.getCheckedRadioButtonId() == R.id.axisBank) {
                                        payTMRadio.setChecked(false);
                                        axisBankRadio.setChecked(true);
                                        payUBizRadio.setChecked(false);
                                    } else {
                                        payTMRadio.setChecked(false);
                                        axisBankRadio.setChecked(false);
                                        payUBizRadio.setChecked(true);
                                    }
                                    payButton.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // axisBank opens the bank's gateway page, the other
                                            // choices their own screens. The popup stays open
                                            // after Pay.
                                            if (payTMRadio.isChecked()) {
                                                startActivity(new Intent(context, PayTmMerchantActivity.class));
                                            } else if (axisBankRadio.isChecked()) {
                                                startActivity(new Intent(context, GatewayActivity.class));
                                            } else {
                                                startActivity(new Intent(context, PayUBizPaymentActivity.class));
                                            }
                                        }
                                    });
                                    dialog.show();
                                }
                            } else {
                                String JsonObjDescription = "";
                                JsonObjDescription = UtilityAndCommon.getJsonObjDescription(jsonObject);
                                // The two server success phrases become the localized no-result
                                // toast; any other description is shown as it is.
                                if (JsonObjDescription.equals("Successfully executed but empty result.") || JsonObjDescription.equals("Successfully executed")) {
                                    Toast.makeText(TraceOrderActivity.this, R.string.no_result_found, Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(TraceOrderActivity.this, JsonObjDescription, Toast.LENGTH_SHORT).show();
                                }
                                progressDialog.dismiss();
                            }
                            break;
                        case 8:
                            try {
                                String result = "";
                                // Same bracket stripping as in payMultipleLogs: "[\"msg\"]"
                                // becomes msg, and text shorter than four characters becomes
                                // empty.
                                if (UtilityAndCommon.getResultsOfJsonObject(jsonObject) != null) {
                                    // strip the surrounding brackets and quotes of the result array
                                    result = UtilityAndCommon.getResultsOfJsonObject(jsonObject).toString();
                                    result = result.length() >= 4 ? result.substring(2, result.length() - 2) : "";
                                }
                                sessionTimeOut(context, result);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        default:
                            String JsonObjDescription = "";
                            JsonObjDescription = UtilityAndCommon.getJsonObjDescription(jsonObject);
                            if (JsonObjDescription.equals("Successfully executed but empty result.") || JsonObjDescription.equals("Successfully executed")) {
                                Toast.makeText(TraceOrderActivity.this, R.string.no_result_found, Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(TraceOrderActivity.this, JsonObjDescription, Toast.LENGTH_SHORT).show();
                            }

                            progressDialog.dismiss();
                            break;
                    }
                } }catch (JSONException e) {
                // Keeps a trace from doInBackground if one exists, otherwise stores this parsing
                // failure; no popup is shown.
                if(excp == null || excp.equals("")){
                    StringWriter errors = new StringWriter();
                    e.printStackTrace(new PrintWriter(errors, true));
                    excp = errors.toString();
                }
                progressDialog.dismiss();
            }
        }
    }

    /**
     * Shows the server text under a session-timeout title. OK wipes the stored login and restarts
     * MainActivity in a cleared task, while Back dismisses the dialog and leaves the user where
     * they are.
     */
    private void sessionTimeOut(Context context, String str) {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle(R.string.session_timeout);
            builder.setMessage(str);
            builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Edits MainActivity's static preferences, so MainActivity.sharedPreferences
                    // must already be set when OK is pressed.
                    SharedPreferences.Editor editor = MainActivity.sharedPreferences.edit();
                    editor.remove("username");
                    editor.remove("password");
                    editor.remove("ut");
                    // clear() removes every key, including the three removed above, and apply()
                    // writes the change asynchronously.
                    editor.clear();
                    editor.apply();
                    Intent intent = new Intent(context, MainActivity.class);
                    // CLEAR_TASK drops this activity and everything below it, so login starts
                    // fresh; NEW_TASK allows starting from a non-activity context.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    context.startActivity(intent);
                }
            });

            AlertDialog alertDialog = builder.create();
            alertDialog.show();
        }catch(Exception e){
            e.printStackTrace();
        }
    }
}
