/*
 * Shows the order summary, collects payments and submits the order. onCreate fills the summary
 * from static state in StartActivity, OrderActivity and ApplyPromotionActivity, then starts the
 * PaymentMethods task. That task fetches the payment modes, refills the shared static lists and
 * builds the recycler adapter on the UI thread. When place order is tapped, placeOrders checks
 * that the summed paidAmts cover StartActivity.total, then hands tender JSON, a form-encoded
 * distributor string and the promotion order JSON to a SaveOrder task. onPause records the total
 * so that onResume can zero the entered payments if the total has changed in the meantime.
 */
package com.mirafen.app.vestigepos.pos;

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
import android.text.Html;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.mirafen.app.vestigepos.pos.views.SnackBarFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PaymentActivity extends AppCompatActivity  implements Constants {

    /**
     * Holds the total as it was when the activity last paused; onResume compares it with
     * StartActivity.total to decide whether the payments already entered are stale.
     */
    public static Float prevOrderAmt;
    /**
     * Its values are summed by OrderAmount; being static, the map is shared by every instance of
     * the activity.
     */
    public static  ConcurrentHashMap<String,Float> costMap = new ConcurrentHashMap<String,Float>();
    Button placeOrder;
     TextView details;
    public static float amount;
    ActionBar actionBar;
    PaymentMethodListRecyclerAdapter paymentMethodListRecyclerAdapter;


    /**
     * Index i of payMethods (the server Description), paymentMode (the mode code) and paidAmts
     * (the amount entered) all describe the same payment mode; PaymentMethods clears and refills
     * the three together, and getPaymentJson reads them by that shared index.
     */
    public static ArrayList<String> payMethods = new ArrayList<String>();
    public static ArrayList<String> paymentMode = new ArrayList<String>();
    public static ArrayList<Float> paidAmts = new ArrayList<Float>();
    /**
     * Maps a key, which is sent as a tender field, to the amount used under it; getPaymentJson
     * reads it only for mode "5", and it is cleared on create, whenever the modes are reloaded and
     * when the total changes.
     */
    public static Map<String,Float> usedBonusCheque =new HashMap<String,Float>();
    public static ArrayList<String> payMethods2 = new ArrayList<String>();
    public static ConcurrentHashMap<String,Float> costMap2 = new ConcurrentHashMap<String,Float>();

    LinearLayoutManager mLayoutManager;
    RecyclerView recyclerView;


    TextView pendingTxt, pendingAmt, textView4, orderTotal, priceView, textView5, textView8, deliverTo, deliverFrom, items;

    public static String bonusCheckNo;

    /**
     * Filled through PaymentActivity_ViewBinding when ButterKnife.bind runs in onCreate; used as
     * the anchor for snackbars and passed on to SaveOrder.
     */
    @BindView(R.id.relative_root)
    RelativeLayout relativeLayout;
    @BindView(R.id.text_total_pv)
    TextView textTotalPv;
    @BindString(R.string.something_went_wrong)
    String stringSomethingWentWrong;
    @BindString(R.string.no_internet_message)
    String stringNoInternet;



    /**
     * Adds up a snapshot list of costMap's values, so changes made to the map during the loop do
     * not affect this pass; an empty map gives 0.
     */
    private static float OrderAmount() {
        float sum = 0;

        List<Float> list = new LinkedList<Float>(costMap.values());
        for (int i = 0; i < list.size(); i++) {
            sum += (float) list.get(i);
        }
        return  sum;
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            // Records the total at the moment of leaving, so that onResume can tell whether the
            // total changed while the user was away.
            prevOrderAmt = StartActivity.total;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the activity and is consumed; every other key returns false and is
        // reported as unhandled.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.finish();
            return true;
        }
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_payment);
            ButterKnife.bind(this);
            // Drops any cheques used on an earlier visit so they are not sent with this order.
            if (usedBonusCheque.size() > 0)
                usedBonusCheque.clear();
            actionBar = getSupportActionBar();

            actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#FFFFFF")));
            LayoutInflater mInflater = LayoutInflater.from(this);

            // Replaces the title with a custom view; tapping the logo in it finishes the activity,
            // just as back does.
            View mCustomView = mInflater.inflate(R.layout.customwhite_actionbar, null);
            TextView mTitleTextView = (TextView) mCustomView.findViewById(R.id.categoryMenuTitle);
            mTitleTextView.setText(R.string.place_order);

            actionBar.setCustomView(mCustomView);
            actionBar.setDisplayShowCustomEnabled(true);
            ImageView img = (ImageView) mCustomView.findViewById(R.id.vestigeTitleLogo);
            img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
            PaymentMethods pm;
            pendingAmt = (TextView) findViewById(R.id.pendgAmtTxt);
            // Before any payment is entered, the whole total is pending; it is shown to two
            // decimals, e.g. 1234.5 appears as 1234.50. The same TextView is handed to
            // PaymentMethods, which passes it on to the adapter.
            pendingAmt.setText("" + String.format("%.02f", StartActivity.total));
            pm = new PaymentMethods(this, pendingAmt);
            // Runs on the thread pool instead of the serial executor, so it is not queued behind
            // other AsyncTasks.
            pm.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);


            priceView = (TextView) findViewById(R.id.priceLabel);

            pendingTxt = (TextView) findViewById(R.id.pendingTxt);
            pendingTxt.setText(getString(R.string.remaining_amount) + " " + getString(R.string.Rs));


            textView4 = (TextView) findViewById(R.id.textView4);

            textView4.setText(getString(R.string.total_) + " " + getString(R.string.Rs));


            orderTotal = (TextView) findViewById(R.id.orderTotal);
            priceView.setText(String.format("%.02f", StartActivity.total) + " ");
            textView5 = (TextView) findViewById(R.id.textView5);
            textView8 = (TextView) findViewById(R.id.textView8);
            orderTotal.setText(getString(R.string.Rs) + " "+String.format("%.02f", StartActivity.total));

            deliverTo = (TextView) findViewById(R.id.deliverTo);

            deliverFrom = (TextView) findViewById(R.id.deliverFrom);

            items = (TextView) findViewById(R.id.items);


            // The count is the number of entries in orderItmCodes, not the sum of the quantities.
            items.setText(totalQuant() + " " + getString(R.string.items));

            // Keeps only the text after the first newline, e.g. "Name\nStreet 1" becomes "Street
            // 1"; with no newline, indexOf gives -1, so substring(0) keeps the whole text.
            String add = OrderActivity.address.getText().toString().substring(OrderActivity.address.getText().toString().indexOf("\n") + 1).trim();
            String s;

            s = getApplicationContext().getString(R.string.dist_id) + OrderActivity.distributorId + "\n" + OrderActivity.name + "\n" + add;
            deliverTo.setText(s);
            deliverTo.setTextColor(Color.parseColor("#ff30905f"));

            s = getApplicationContext().getString(R.string.order_filled)+ OrderActivity.LocationCode + "\n" +getApplicationContext().getString(R.string.mobileno)+ OrderActivity.LocationMobileNo;
            deliverFrom.setText(s);
            deliverFrom.setTextColor(Color.parseColor("#ff30905f"));

            placeOrder = (Button) findViewById(R.id.placeOrder);
            placeOrder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    placeOrders();

                }
            });

            details = (TextView) findViewById(R.id.details);
            details.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AnalyticsHelper.sendEvent("placeOrder_viewDetail_btn",PaymentActivity.this);
                    startActivity(new Intent(getApplicationContext(), DetailsActivity.class));
                }
            });
            // Keeps the keyboard hidden both through the window mode and by hiding it right away;
            // the same steps are repeated in placeOrders and onResume.
            this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(this.getWindow().getDecorView().getWindowToken(), 0);
            // The PV total is wrapped in an xx-small HTML tag and rendered through Html.fromHtml.
            textTotalPv.setText(Html.fromHtml(String.format("<xx-small>%s %s</xx-small>", getString(R.string.pv_), String.format("%.02f", StartActivity.totalPV))));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Submits only when isPaymentSuccessful passes; otherwise a toast asks for the full amount.
     * Tender JSON and the form-encoded distributor string are built here on the UI thread, and the
     * network work is left to SaveOrder on the thread pool.
     */
    private void placeOrders() {

        AnalyticsHelper.sendEvent("placeOrder_placeOrder_btn",PaymentActivity.this);
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(this.getWindow().getDecorView().getWindowToken(), 0);
        OrderAmount();
        if (isPaymentSuccessful()) {
            JSONArray paysArray = getPaymentJson();
            String distArray= getDistributorJsonForPHP();
            ApplyPromotionActivity.orderJsonArray.toString();
            SaveOrder saveOrder = new SaveOrder(PaymentActivity.this, distArray, ApplyPromotionActivity.orderJsonArray, paysArray, relativeLayout, stringSomethingWentWrong);
            saveOrder.executeOnExecutor(SaveOrder.THREAD_POOL_EXECUTOR);
        } else {
            Toast.makeText(PaymentActivity.this, R.string.payment_pending_pay_total_order, Toast.LENGTH_SHORT).show();

        }

    }

    /**
     * When the total differs from prevOrderAmt, every paid amount is set back to zero and the used
     * cheques are cleared, so payments must be entered again against the new total. The list keeps
     * its length, so its indexes still line up with payMethods and paymentMode.
     */
    @Override
    public void onResume() {
        super.onResume();
        try {

            this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(this.getWindow().getDecorView().getWindowToken(), 0);
            if (prevOrderAmt.compareTo(StartActivity.total) != 0) {
                PaymentActivity.usedBonusCheque.clear();
                for (int i = 0; i < paidAmts.size(); i++) {
                    paidAmts.set(i, Float.valueOf(0.00f));
                }
                paymentMethodListRecyclerAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds one tender object per payment mode that has a positive paid amount; a mode "5" row
     * instead gives one object per entry of usedBonusCheque, with that entry's amount and its key
     * passed as a tender field. A mode "5" row with no used cheques falls through to the same
     * paid-amount check as the other modes. If an exception occurs, the loop stops and the tenders
     * built so far are returned.
     */
    public JSONArray getPaymentJson() {


        JSONArray paysJsonArray = new JSONArray();
        int insertUPF = 1;
        try {
            for (int i = 0; i < paymentMode.size(); i++) {
                if ("5".equalsIgnoreCase(paymentMode.get(i)) && PaymentActivity.usedBonusCheque.keySet().size() > 0) {
                    Map<String, Float> paidAmt = PaymentActivity.usedBonusCheque;
                    if (paidAmt != null && paidAmt.keySet().size() > 0) {
                        for (String key : PaymentActivity.usedBonusCheque.keySet()) {
                            JSONObject payJson = UtilityAndCommon.getTenderJsonObject(paymentMode.get(i).toString(), String.valueOf(insertUPF), payMethods.get(i).toString(), PaymentActivity.usedBonusCheque.get(key).toString(), "", "0", "0", "0", "0", "", "", "", "", "", "", "", "1", "", key.toString(), paymentMode.get(i).toString());
                            paysJsonArray.put(payJson);
                            // The sequence number doubles after each tender, 1, 2, 4, 8, so the
                            // third tender gets 4.
                            insertUPF = insertUPF + insertUPF;
                        }
                    }
                } else if (paidAmts.get(i).compareTo(0f) > 0) {
                    {
                        JSONObject payJson = UtilityAndCommon.getTenderJsonObject(paymentMode.get(i).toString(), String.valueOf(insertUPF), payMethods.get(i).toString(), paidAmts.get(i).toString(), "", "", "", "", "", "", "", "", "", "", "", "", "1", "", "", paymentMode.get(i).toString());
                        paysJsonArray.put(payJson);
                        insertUPF = insertUPF + insertUPF;
                    }

                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return paysJsonArray;
    }

    /**
     * Builds the same fields as getDistributorJsonForPHP but returns them as a JSON string, with
     * log_or_team_order not encoded. Each entry of orderItmQtys is parsed as an int and summed,
     * e.g. "2" and "3" give 5. A non-numeric entry throws before anything has been put, so "{}" is
     * returned.
     */
    public String getDistributorJson() {

        JSONObject distributorJson = new JSONObject();
        try {


            String firstOrderTK = "0";
            String foTaken;
            int type;
            int totalQty = 0;

            String totalQty1;
            Iterator itr = ApplyPromotionActivity.orderItmQtys.iterator();
            while (itr.hasNext()) {
                totalQty = totalQty + Integer.parseInt((String) itr.next());
            }
            totalQty1 = String.valueOf(totalQty);
            firstOrderTK = OrderActivity.distributorJson.getJSONObject(0).getString("FirstOrderTaken");
            if (firstOrderTK == null)
                foTaken = "0";
            else
                foTaken = firstOrderTK;
            // OrderType is 2 when FirstOrderTaken is "1" and 1 for any other value.
            if ("1".equals(foTaken)) {
                type = 2;
            } else
                type = 1;

            distributorJson.put("barcode_value", "");
            distributorJson.put("item_quantity", totalQty1);
            distributorJson.put("changeAmount", "0");
            distributorJson.put("OtherChargeType", "1");
            distributorJson.put("payment_amount", Float.toString(StartActivity.total));

            distributorJson.put("delivery_mode", String.valueOf(OrderActivity.mode));


            distributorJson.put("DeliverToPincode", "");
            distributorJson.put("DeliverToCityId", "");
            distributorJson.put("DeliverToStateId", "");
            distributorJson.put("DeliverToCountryId", "");
            distributorJson.put("DeliverToTelephone", "");
            distributorJson.put("DeliverToMobile", "");
            distributorJson.put("PUCOrderMode", "0");
            // Both stock_location_code and pc_id use changedBOId when it is set and fall back to
            // boId otherwise.
            distributorJson.put("stock_location_code", OrderActivity.changedBOId != null ? OrderActivity.changedBOId : OrderActivity.boId);
            distributorJson.put("DeliverFromStateId", "");
            distributorJson.put("DeliverFromCountryId", "");
            distributorJson.put("DeliverFromTelephone", "");
            distributorJson.put("DeliverFromMobile", "");
            distributorJson.put("stock_id", "");
            distributorJson.put("pc_id",OrderActivity.changedBOId != null ? OrderActivity.changedBOId : OrderActivity.boId);
            distributorJson.put("bo_id", "");
            distributorJson.put("location_id", "");
            distributorJson.put("total_pv", Float.toString(StartActivity.totalPV));


            distributorJson.put("TotalQty", totalQty1);

            distributorJson.put("total_bv", Float.toString(StartActivity.totalBV));
            distributorJson.put("order_amount", Float.toString(StartActivity.total));
            distributorJson.put("DistributorId", OrderActivity.distributorId.toString());
            // When the address was changed, OrderDispatchMode is "3" and AddressId is sent, with
            // null replaced by an empty string; otherwise both are empty.
            distributorJson.put("OrderDispatchMode", OrderActivity.isAddressChanged.booleanValue() ? "3" : "");


            String addressId = OrderActivity.isAddressChanged ? OrderActivity.addressId : "";
            if (addressId == null)
                addressId = "";
            distributorJson.put("AddressId", addressId.toString());
            distributorJson.put("OrderType", String.valueOf(type));
            distributorJson.put("CourierCharges", "0");
            // When the branch was changed, the original boId goes here, while the new one is
            // already sent as stock_location_code.
            distributorJson.put("changedBoId", OrderActivity.isBOChanged.booleanValue() ? OrderActivity.boId : "");
            distributorJson.put("POSRemarks", "");
            distributorJson.put("log_or_team_order", OrderActivity.LogNo);


        } catch (Exception e) {
            e.printStackTrace();
        }


        return distributorJson.toString();


    }


    /**
     * Collects the same values as getDistributorJson in a HashMap and flattens them into a form
     * body, so the pairs come out in hash order, not insertion order. log_or_team_order is passed
     * through UtilityAndCommon.urlStringEncoder. If an exception occurs, whatever is in the map so
     * far is flattened.
     */
    public String getDistributorJsonForPHP() {

        Map<String,String> distributorJson = new HashMap<String, String>();
        try {

            String firstOrderTK = "0";
            String foTaken;
            int type;
            int totalQty = 0;

            String totalQty1;
            Iterator itr = ApplyPromotionActivity.orderItmQtys.iterator();
            while (itr.hasNext()) {
                totalQty = totalQty + Integer.parseInt((String) itr.next());
            }
            totalQty1 = String.valueOf(totalQty);
            firstOrderTK = OrderActivity.distributorJson.getJSONObject(0).getString("FirstOrderTaken");
            if (firstOrderTK == null)
                foTaken = "0";
            else
                foTaken = firstOrderTK;
            if ("1".equals(foTaken)) {
                type = 2;
            } else
                type = 1;
            distributorJson.put("barcode_value", "");
            distributorJson.put("item_quantity", totalQty1);
            distributorJson.put("changeAmount", "0");
            distributorJson.put("OtherChargeType", "1");
            distributorJson.put("payment_amount", Float.toString(StartActivity.total));

            distributorJson.put("delivery_mode", String.valueOf(OrderActivity.mode));


            distributorJson.put("DeliverToPincode", "");
            distributorJson.put("DeliverToCityId", "");
            distributorJson.put("DeliverToStateId", "");
            distributorJson.put("DeliverToCountryId", "");
            distributorJson.put("DeliverToTelephone", "");
            distributorJson.put("DeliverToMobile", "");
            distributorJson.put("PUCOrderMode", "0");
            distributorJson.put("stock_location_code", OrderActivity.changedBOId != null ? OrderActivity.changedBOId : OrderActivity.boId);
            distributorJson.put("DeliverFromStateId", "");
            distributorJson.put("DeliverFromCountryId", "");
            distributorJson.put("DeliverFromTelephone", "");
            distributorJson.put("DeliverFromMobile", "");
            distributorJson.put("stock_id", "");
            distributorJson.put("pc_id",OrderActivity.changedBOId != null ? OrderActivity.changedBOId : OrderActivity.boId);
            distributorJson.put("bo_id", "");
            distributorJson.put("location_id", "");
            distributorJson.put("total_pv", Float.toString(StartActivity.totalPV));


            distributorJson.put("TotalQty", totalQty1);

            distributorJson.put("total_bv", Float.toString(StartActivity.totalBV));
            distributorJson.put("order_amount", Float.toString(StartActivity.total));
            distributorJson.put("DistributorId", OrderActivity.distributorId.toString());
            distributorJson.put("OrderDispatchMode", OrderActivity.isAddressChanged.booleanValue() ? "3" : "");


            String addressId = OrderActivity.isAddressChanged ? OrderActivity.addressId : "";
            if (addressId == null)
                addressId = "";
            distributorJson.put("AddressId", addressId.toString());
            distributorJson.put("OrderType", String.valueOf(type));
            distributorJson.put("CourierCharges", "0");
            distributorJson.put("changedBoId", OrderActivity.isBOChanged.booleanValue() ? OrderActivity.boId : "");
            distributorJson.put("POSRemarks", "");
            distributorJson.put("log_or_team_order", UtilityAndCommon.urlStringEncoder(OrderActivity.LogNo));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Turns the map's "{k=v, k=v}" form into a "k=v&k=v" post body
        String ThirdCut=distributorJson.toString().replace(",","&").replaceAll("\\s","").replace("{","").replace("}","");
        return ThirdCut;
    }

    /**
     * Returns the number of entries in ApplyPromotionActivity.orderItmCodes.
     */
    public int totalQuant() {
        new LinkedList<>(StartActivity.quantMap.values());
        return ApplyPromotionActivity.orderItmCodes.size();
    }

    /**
     * Sums paidAmts and passes when the sum reaches or exceeds StartActivity.total; against a
     * total of 1000, 600 + 400 passes and 999.99 fails, and overpaying also passes. With an empty
     * list it passes only when the total is 0 or less.
     */
    public Boolean isPaymentSuccessful() {
        float paymentDone = 0.0f;
        for (int i = 0; i < paidAmts.size(); i++) {
            paymentDone = paymentDone + paidAmts.get(i);
        }
        if (Float.compare(paymentDone, StartActivity.total) >= 0) {
            return true;
        }
        return false;
    }


    /**
     * Loads the payment modes: onPreExecute shows a spinner, doInBackground fetches the modes and
     * fills the static lists plus a DTO list, and onPostExecute dismisses the spinner and builds
     * the adapter. The result is always null, so the data travel through fields. Status 1 is
     * success, 8 leads to the session-timeout dialog, and any other status shows the server's
     * description in a toast.
     */
    public class PaymentMethods extends AsyncTask<Void, Void, ArrayList<String>> {
        ListView pmtView;
        /**
         * Set only by a non-JSON exception; onPostExecute then shows a snackbar instead of
         * building the list.
         */
        boolean flagErrorPageResponse = false;
        ProgressDialog progressDialog;
        List<PaymentMethodDTO> paymentMethodDTOList = new ArrayList<>();
        Context context;
        TextView pendingAmtTV;

        public PaymentMethods(Context context, TextView pendingAmtTV) {
            this.context = context;
            this.pendingAmtTV = pendingAmtTV;
        }

        @Override
        protected void onPreExecute() {
            try {
                progressDialog = new ProgressDialog(context);
                progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                progressDialog.setMessage(getString(R.string.loading_payment_options));
                progressDialog.show();
            } catch (Exception e) {
            }
        }

        @Override
        protected ArrayList<String> doInBackground(Void... params) {
            try {
                String url;
                url = UtilityAndCommon.getBaseUrl() + context.getString(R.string.pay_methods_php);
                JSONParser jParser = new JSONParser();
                JSONObject paymentModesJson = jParser.getJSONFromUrl(url, JSONParser.PAY_METHODS, 0);
                JSONArray array;

                Log.i("PaymentMethods->>>>", "jj" + paymentModesJson);
                // Cleared once the response has arrived, so on a non-success status the lists stay
                // empty and no payment mode can be paid.
                payMethods.clear();
                paymentMode.clear();
                paidAmts.clear();
                usedBonusCheque.clear();
                array = UtilityAndCommon.getResultsOfJsonObject(paymentModesJson);
                int paymentModesStatus = UtilityAndCommon.getStatusOfJsonObject(paymentModesJson);
                if (1 == paymentModesStatus) {
                    {
                        for (int i = 0; i < array.length(); i++) {
                            // Payment mode "1" is left out when the delivery mode is 2
                            if (!(OrderActivity.mode == 2 && "1".equalsIgnoreCase(array.getJSONObject(i).getString("PaymentMode")))) {
                                // Each kept mode goes into the DTO list and into all three static
                                // lists with a paid amount of 0.
                                PaymentMethodDTO pmd = new PaymentMethodDTO();
                                pmd.setPayMethods((array.getJSONObject(i).getString("Description")));
                                pmd.setPaymentMode((array.getJSONObject(i).getString("PaymentMode")));
                                pmd.setPaidAmts(0f);
                                paymentMethodDTOList.add(pmd);
                                payMethods.add(array.getJSONObject(i).getString("Description"));
                                paymentMode.add(array.getJSONObject(i).getString("PaymentMode"));
                                paidAmts.add(0f);
                            }
                        }
                    }
                } else if (paymentModesStatus == 8) {
                    String sessionMessage = "";

                    try {
                        if (UtilityAndCommon.getResultsOfJsonObject(paymentModesJson) != null) {
                            sessionMessage = UtilityAndCommon.getResultsOfJsonObject(paymentModesJson).toString();
                            // Strips the array's brackets and quotes, so ["text"] becomes text.
                            // Shorter results give an empty message.
                            sessionMessage = sessionMessage.length() >= 4 ? sessionMessage.substring(2, sessionMessage.length() - 2) : "";
                        }

                        // the dialog is built on the main thread: this one has no looper
                        final String message = sessionMessage;
                        runOnUiThread(() -> sessionTimeOut(context, message));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {
                    // The toast is posted to the UI thread because this code runs on a background
                    // thread.
                    runOnUiThread(() -> Toast.makeText(PaymentActivity.this, UtilityAndCommon.getJsonObjDescription(paymentModesJson), Toast.LENGTH_LONG).show());

                }
            } catch (JSONException e) {
                // A JSONException leaves the flag false, so onPostExecute still builds the list
                // from whatever DTOs were added before it.
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
                flagErrorPageResponse = true;
            }
            return null;
        }

        @Override
        protected void onPostExecute(ArrayList<String> paymentList) {

            try {
                // Dismissal has its own try, so a failure here does not stop the results from
                // being shown.
                progressDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                if (flagErrorPageResponse) {
                    Log.e("Error Response Page", "To Error Page Redirected");
                    SnackBarFactory.createSnackBar(PaymentActivity.this, relativeLayout, stringSomethingWentWrong);

                } else {
                    recyclerView = (RecyclerView) findViewById(R.id.recyclerpaymentListView);
                    mLayoutManager = new LinearLayoutManager(context);
                    recyclerView.setLayoutManager(mLayoutManager);
                    // Sorting uses PaymentMethodDTO's natural order and affects only the DTO list;
                    // payMethods, paymentMode and paidAmts keep the server's order.
                    Collections.sort(paymentMethodDTOList);
                    // The adapter gets a copy of the sorted DTOs, the pending-amount view and the
                    // recycler view.
                    paymentMethodListRecyclerAdapter = new PaymentMethodListRecyclerAdapter(context, new ArrayList<PaymentMethodDTO>(paymentMethodDTOList), pendingAmtTV, recyclerView);
                    recyclerView.setAdapter(paymentMethodListRecyclerAdapter);

                }
            } catch (Exception e) {
                e.getMessage();
            }
        }
    }


    /**
     * Shows the server's message in a dialog. OK clears every entry in
     * MainActivity.sharedPreferences, applying the change asynchronously, then starts MainActivity
     * with CLEAR_TASK and NEW_TASK so the existing activities are dropped.
     */
    private void sessionTimeOut(Context context, String errDesc) {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle(R.string.session_timeout);
            builder.setMessage(errDesc);
            builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    SharedPreferences.Editor editor = MainActivity.sharedPreferences.edit();
                    editor.remove("username");
                    editor.remove("password");
                    editor.remove("ut");
                    editor.clear();
                    editor.apply();
                    Intent intent = new Intent(context, MainActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
                            | Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            });
            builder.create().show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
