/*
 * Fetches a list of orders from the server in a fragment, shows them in a ListView, and lets the
 * user tick unpaid orders that share a log number to build a payment total, or cancel an order.
 * onCreateView starts the Orders task when the "type" argument is 1. The task fetches JSON off the
 * main thread, then on the UI thread turns it into Order objects and installs a new OrderAdapter,
 * which publishes its list through the static ORDERS. Selection state lives in public static
 * fields (lognos, ordernos, checked, log, count, scrollPos), and each tick or untick rewrites
 * TraceOrderActivity.Total and its payment button. A session-timeout status shows a dialog that
 * wipes saved preferences and restarts MainActivity.
 */
package com.mirafen.app.vestigepos.pos;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindString;
import butterknife.ButterKnife;

import com.mirafen.app.vestigepos.pos.views.SnackBarFactory;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every field below marked static is shared by all instances of this fragment, so a second
 * TodayTab overwrites the first one's type, adapter and selection state.
 */
public class TodayTab extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    public ListView orderView;
    ProgressDialog progressDialog;
    ArrayList<Order> orders = new ArrayList<Order>();
    @BindString(R.string.something_went_wrong)
    String stringSomethingWentWrong;
    @BindString(R.string.no_internet_message)
    String stringNoInternet;
    /**
     * List the adapter's getView and listeners read from. Each new OrderAdapter assigns it, and
     * each box change replaces it with a new list holding the same Order objects, so changes made
     * through it reach the adapter's rows.
     */
    public static ArrayList<Order> ORDERS;
    /**
     * Sorted sets of the log numbers and order numbers currently ticked for payment. They are
     * cleared on every load whose status is "1".
     */
    public static TreeSet<String> lognos = new TreeSet<String>();
    public static TreeSet<String> ordernos = new TreeSet<String>();
    /**
     * Maps each ticked order number to its unpaid amount, with "n" counted as 0.
     */
    public static HashMap<String, Float> checked = new HashMap<>();
    /**
     * changeTab chooses which empty-list toast appears: 1 for today, 2 for the week, 3 for the
     * month. type is read back from the fragment arguments in onCreateView.
     */
    public static int count = 0, type, changeTab;
    public static int changeView = 0, scrollPos = -1;
    public static String payAbleOrderList, log;
    public static OrderAdapter orderAdapter;
    /**
     * Must be called before the fragment's view is created. onCreateView reads "type" from
     * getArguments(), which is null if no arguments were set, and then throws. Returns this so the
     * call can be chained.
     */
    public TodayTab setType(int i) {
        Bundle args = new Bundle();
        args.putInt("type", i);
        this.setArguments(args);
        return this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.trace_today, container, false);
        ButterKnife.bind(this, view);
        orderView = (ListView) view.findViewById(R.id.orderView);
        TextView orderViewText = (TextView) view.findViewById(R.id.orderViewText);
        type = this.getArguments().getInt("type");
        if (type == 1) {
            changeTab = 1;
            // THREAD_POOL_EXECUTOR lets this fetch run in parallel with other AsyncTasks instead
            // of queuing behind them on the default serial executor.
            new Orders(getActivity()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The static adapter is dropped only if this fragment's list still shows it, so an adapter
        // installed by another TodayTab instance is left alone.
        if (orderView != null && orderView.getAdapter() == orderAdapter) {
            orderAdapter = null;
        }
    }

    /**
     * Loads the orders for changeTab. Construct and execute it on the UI thread: onPreExecute and
     * onPostExecute touch views and the shared progressDialog.
     */
    public class Orders extends AsyncTask<Void, Void, JSONObject> {
        Context context;
        JSONObject jsonObject;
        String url, excp = "";

        public Orders(Context context) {
            this.context = context;
            // Replaces the fragment-wide dialog, so the most recently created task owns the one
            // that later gets dismissed.
            progressDialog = new ProgressDialog(context);
            this.url = UtilityAndCommon.getBaseUrl() + context.getString(R.string.get_orders_php);
        }

        @Override
        protected void onPreExecute() {
            // Any exception while showing the spinner is swallowed, so the fetch still runs
            // without it.
            try {
                progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                progressDialog.setMessage(getString(R.string.wait_loading_order));
                progressDialog.setCancelable(false);
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.show();
            } catch (Exception e) { }
        }
        @Override
        protected JSONObject doInBackground(Void... params) {
            try {
                JSONParser jParser = new JSONParser();
                // jsonObject stays null if the parser throws. onPostExecute then fails while
                // reading it and takes its catch path.
                jsonObject = jParser.getJSONFromUrl(url, JSONParser.GET_ORDERS, changeTab);
            } catch (Exception e) {
                // The stack trace is kept in excp so onPostExecute does not replace it with its
                // own later trace.
                StringWriter writer = new StringWriter();
                e.printStackTrace(new PrintWriter(writer, true));
                excp = writer.toString();
                if (progressDialog != null && !progressDialog.equals("")) {
                    progressDialog.dismiss();
                }
                return jsonObject;
            }
            Log.i("LookUpData Resp: ", " " + jsonObject);
            return jsonObject;
        }

        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            // If the fragment was detached while loading, getActivity() is null and getString
            // would throw, so the result is dropped.
            if (!isAdded()) {
                return;
            }
            boolean display = false;
            // a failing snack bar still shows the error toasts but leaves the list unchanged
            boolean displayOnError = true;
            try {
                try {
                    if (progressDialog != null && progressDialog.isShowing())
                        progressDialog.dismiss();
                } catch (Exception e) {
                    Log.e("Exception in Dialog", e.getMessage(), e);
                }
                // The status code is static state set outside this task. A code of 500 or above,
                // or one in RESPONSE_STATUS_CODES, shows a snack bar and keeps the current list.
                // It is reset to null so the next load is judged only on its own response.
                if (CommonConstants.HTTP_RESPONSE_STATUS_CODE != null
                        && (CommonConstants.HTTP_RESPONSE_STATUS_CODE >= HttpURLConnection.HTTP_INTERNAL_ERROR || CommonConstants.RESPONSE_STATUS_CODES.contains(CommonConstants.HTTP_RESPONSE_STATUS_CODE))) {
                    CommonConstants.HTTP_RESPONSE_STATUS_CODE = null;
                    displayOnError = false;
                    SnackBarFactory.createSnackBar(getActivity(), getActivity().findViewById(android.R.id.content), stringSomethingWentWrong);
                } else {
                    // True only for status "1" with a non-empty results array. Every other path
                    // has already installed an empty adapter or shown the timeout dialog.
                    display = displayContent(jsonObject);
                }
            } catch (Exception e) {
                // Any parsing failure ends up here, for example a missing key, a non-numeric
                // amount in Float.valueOf, or a null jsonObject. Rows parsed before the failure
                // are thrown away, and the selection sets have already been cleared by
                // displayContent.
                orders = new ArrayList<Order>();
                // A trace captured in doInBackground takes priority over this one.
                if (excp == null || excp.equals("")) {
                    StringWriter writer = new StringWriter();
                    e.printStackTrace(new PrintWriter(writer, true));
                    excp = writer.toString();
                }
                if (changeTab == 1) {
                    if (getActivity() != null)
                        Toast.makeText(getActivity(), R.string.no_orders_for_today, Toast.LENGTH_SHORT).show();
                } else if (changeTab == 2) {
                    if (getActivity() != null)
                        Toast.makeText(getActivity(), R.string.no_orders_in_this_week, Toast.LENGTH_SHORT).show();
                } else if (changeTab == 3) {
                    if (getActivity() != null)
                        Toast.makeText(getActivity(), R.string.no_orders_this_month, Toast.LENGTH_SHORT).show();
                }
                if (displayOnError) {
                    orderAdapter = new OrderAdapter(getActivity(), orders);
                    orderView.setAdapter(orderAdapter);
                }
                return;
            }
            // The adapter is built only after every row has parsed, so a failure partway leaves
            // the old rows on screen until the catch path installs an empty list.
            if (display) {
                orderAdapter = new OrderAdapter(getActivity(), orders);
                orderView.setAdapter(orderAdapter);
            }
        }

        // Returns false when the empty list has already been shown here.
        private boolean displayContent(JSONObject jsonObject) throws JSONException {
            // The status is compared as text: "1" is success, "8" is session timeout, and any
            // other value is treated as an empty result.
            String status = String.valueOf(UtilityAndCommon.getStatusOfJsonObject(jsonObject));
            if (status.equals("1")) {
                // Selections are cleared before the new rows arrive, so no ticked order number
                // from the previous list survives the reload.
                lognos.clear();
                ordernos.clear();
                checked.clear();
                orders = new ArrayList<Order>();
                JSONArray results = UtilityAndCommon.getResultsOfJsonObject(jsonObject);
                if (results != null && results.length() > 0) {
                    for (int i = 0; i < results.length(); i++) {
                        JSONObject c = results.getJSONObject(i);
                        String locationCode = "";
                        String mobile = "";
                        // If either key is present, both are read. A row carrying only one of them
                        // throws a JSONException and the whole load falls into onPostExecute's
                        // catch.
                        if(c.has("LocationCode") || c.has("MobileNo")) {
                             locationCode = c.getString("LocationCode");
                             mobile = c.getString("MobileNo");
                        }
                        // Amount, BV, PV and the unpaid amount go through Float.valueOf and back
                        // to text, so "120" becomes "120.0". An empty or non-numeric value throws
                        // and fails the whole load.
                        Order order = new Order(
                                c.getString("CustomerOrderNo"),
                                c.getString("StatusName"),
                                String.valueOf(Float.valueOf(c.getString("PaymentAmount"))),
                                c.getString("DistributorName"),
                                c.getString("Date"),
                                c.getString("LogValue"),
                                c.getString("Status"),
                                String.valueOf(Float.valueOf(c.getString("TotalBV"))),
                                String.valueOf(Float.valueOf(c.getString("TotalPV"))),
                                c.getString("PaidOrder"),
                                String.valueOf(Float.valueOf(c.getString("amountYetToBePaid"))),
                                "",
                                c.getString("CreatedBy"),
                                c.getString("BOId"),
                                c.getString("DistributorId"),
                                c.getString("DoketNo"),
                                c.getString("CourierCompanyName"),
                                 locationCode,
                                 mobile
                        );

                        orders.add(order);
                    }
                } else {
                    String description = UtilityAndCommon.getJsonObjDescription(jsonObject);
                    orders = new ArrayList<>();
                    // The server's description is matched against fixed messages. Both outcomes
                    // show the same per-tab toast.
                    if (description.equals("Successfully executed but empty result.") || description.equals("Successfully executed") || description.equals("No Result Found")) {
                        if (changeTab == 1) {
                            Toast.makeText(getActivity(), R.string.no_orders_for_today, Toast.LENGTH_SHORT).show();
                        } else if (changeTab == 2) {
                            Toast.makeText(getActivity(), R.string.no_orders_in_this_week, Toast.LENGTH_SHORT).show();
                        } else if (changeTab == 3) {
                            Toast.makeText(getActivity(), R.string.no_orders_this_month, Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        if (changeTab == 1) {
                            Toast.makeText(getActivity(), R.string.no_orders_for_today, Toast.LENGTH_SHORT).show();
                        } else if (changeTab == 2) {
                            Toast.makeText(getActivity(), R.string.no_orders_in_this_week, Toast.LENGTH_SHORT).show();
                        } else if (changeTab == 3) {
                            Toast.makeText(getActivity(), R.string.no_orders_this_month, Toast.LENGTH_SHORT).show();
                        }
                    }
                    // The empty list is shown here, and returning false stops onPostExecute from
                    // installing a second adapter.
                    orderAdapter = new OrderAdapter(getActivity(), orders);
                    orderView.setAdapter(orderAdapter);
                    progressDialog.dismiss();
                    return false;
                }
            } else {
                //Session Timeout
                if (status.equals("8")) {
                    // The results array's text becomes the dialog message. A failure building the
                    // dialog is only printed, and the list is not changed.
                    try {
                        String message = "";
                        if(null != UtilityAndCommon.getResultsOfJsonObject(jsonObject)){
                            message = UtilityAndCommon.getResultsOfJsonObject(jsonObject).toString();
                            // The text of the results array loses its first two and last two
                            // characters, so ["abc"] gives abc. An empty array "[]" gives an
                            // empty message.
                            message = message.length() >= 4 ? message.substring(2, message.length() - 2) : "";
                        }
                        // Uses the context the task was built with, so the dialog belongs to that
                        // activity.
                        sessionTimeOut(context, message);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // Any status other than "1" or "8" empties the list.
                    String description = UtilityAndCommon.getJsonObjDescription(jsonObject);
                    orders = new ArrayList<Order>();
                    if (description.equals("Successfully executed but empty result.") || description.equals("Successfully executed") ||
                            description.equals("No Result Found")) {
                        if (changeTab == 1) {
                            if (getActivity() != null)
                                Toast.makeText(getActivity(), R.string.no_orders_for_today, Toast.LENGTH_SHORT).show();
                        } else if (changeTab == 2) {
                            if (getActivity() != null)
                                Toast.makeText(getActivity(), R.string.no_orders_in_this_week, Toast.LENGTH_SHORT).show();
                        } else if (changeTab == 3) {
                            if (getActivity() != null)
                                Toast.makeText(getActivity(), R.string.no_orders_this_month, Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        if (changeTab == 1) {
                            if (getActivity() != null)
                                Toast.makeText(getActivity(), R.string.no_orders_for_today, Toast.LENGTH_SHORT).show();
                        } else if (changeTab == 2) {
                            if (getActivity() != null)
                                Toast.makeText(getActivity(), R.string.no_orders_in_this_week, Toast.LENGTH_SHORT).show();
                        } else if (changeTab == 3) {
                            if (getActivity() != null)
                                Toast.makeText(getActivity(), R.string.no_orders_this_month, Toast.LENGTH_SHORT).show();
                        }
                    }
                    orderAdapter = new OrderAdapter(getActivity(), orders);
                    orderView.setAdapter(orderAdapter);
                    progressDialog.dismiss();
                    return false;
                }
            }
            // Reached only with a filled orders list, or after the timeout dialog. In the timeout
            // case orders still holds the previous rows, and the caller reinstalls them in a new
            // adapter.
            return true;
        }
    }


    @Override
    public void onRefresh() {
        try {
            // Each refresh starts an independent task. A failure while starting it shows a long
            // toast instead of propagating.
            new Orders(getActivity()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            // This refreshes the old adapter at once; the reloaded list gets a new adapter when
            // the task finishes. Before the first load, orderAdapter is null and nothing is
            // refreshed here.
            if (orderAdapter != null)
                orderAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            if (getActivity() != null) {
                Toast.makeText(getActivity(), getString(R.string.error_changing_tab), Toast.LENGTH_LONG).show();
            }
        }
    }


    /**
     * Rows are built from the static ORDERS, not from the adapter's own list reference. Each
     * getView inflates a fresh row, so the checkbox loops below can call getView for off-screen
     * positions and get a new, detached row.
     */
    public class OrderAdapter extends ArrayAdapter {
        Context context;
        int flag = 10;

        public OrderAdapter(Context context, int resource) {
            super(context, resource);
        }

        public OrderAdapter(Context contxt, ArrayList<Order> orders) {
            super(contxt, R.layout.today_item, orders);
            // Publishing the list statically means the newest adapter decides what every row and
            // listener reads.
            ORDERS = orders;
            this.context = contxt;
        }
        /**
         * Builds a form-style string from a HashMap. toString gives "{a=1, b=2}"; replacing commas
         * with "&", dropping whitespace and stripping braces gives "a=1&b=2". Key order follows
         * the HashMap, not insertion, and any value containing a comma, space or brace is altered
         * as well.
         */
        public String getDistributorJsonForPHP(Order order) {
            Map<Object, Object> distributorJson = new HashMap<>();
            try {
                Integer totalQty = 0;
                // A non-numeric quantity throws before any key is put. The exception is printed
                // and the empty map's "{}" comes out as "". A later failure returns only the keys
                // already put.
                for(String qty :ApplyPromotionActivity.orderItmQtys) {
                    totalQty = totalQty + Integer.parseInt(qty);
                }
                Integer payAmt = 0;
                if(OrderActivity.distributorJson.getJSONObject(0).getString("FirstOrderTaken") != null){
                    payAmt = 0;
                }

                distributorJson.put("barcode_value", "");
                distributorJson.put("item_quantity", "0");
                distributorJson.put("changeAmount", "0");
                distributorJson.put("OtherChargeType", "1");
                distributorJson.put("payment_amount", order.getAmount().toString());
                distributorJson.put("delivery_mode", "1");
                distributorJson.put("DeliverToPincode", "");
                distributorJson.put("DeliverToCityId", "");
                distributorJson.put("DeliverToStateId", "");
                distributorJson.put("DeliverToCountryId", "");
                distributorJson.put("DeliverToTelephone", "");
                distributorJson.put("DeliverToMobile", "");
                distributorJson.put("PUCOrderMode", "0");
                distributorJson.put("stock_location_code", order.getLocationId());
                distributorJson.put("DeliverFromStateId", "");
                distributorJson.put("DeliverFromCountryId", "");
                distributorJson.put("DeliverFromTelephone", "");
                distributorJson.put("DeliverFromMobile", "");
                distributorJson.put("stock_id", "");
                distributorJson.put("pc_id", OrderActivity.boId);
                distributorJson.put("bo_id", "");
                distributorJson.put("location_id", "");
                distributorJson.put("total_pv", "0.0");
                distributorJson.put("TotalQty", "0");
                distributorJson.put("total_bv", "0.0");
                distributorJson.put("order_amount", order.Amount);
                // The order's own amount, distributor id and log number identify the order. Most
                // of the other keys are fixed defaults.
                distributorJson.put("DistributorId", order.distributorId);
                Boolean isWantsToSelectBO = OrderActivity.isAddressChanged;   //if changed it's true always other wise false
                if (isWantsToSelectBO) {
                    distributorJson.put("OrderDispatchMode", "1");
                } else {
                    distributorJson.put("OrderDispatchMode", "1");
                }
                if (OrderActivity.isAddressChanged) {
                    distributorJson.put("AddressId", "");
                } else {
                    distributorJson.put("AddressId", "");
                }
                distributorJson.put("OrderType", "");
                distributorJson.put("CourierCharges", "0");

                if (OrderActivity.isBOChanged) {
                    distributorJson.put("changedBoId", "");
                } else {
                    distributorJson.put("changedBoId", "");
                }
                distributorJson.put("POSRemarks", "");
                // The order's log number is sent as log_or_team_order.
                distributorJson.put("log_or_team_order", order.LogNo);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return distributorJson.toString().replace(",", "&").replaceAll("\\s", "").replace("{", "").replace("}", "");
        }


        public View getView(final int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(R.layout.today_item, null);
            final String orderNo = ORDERS.get(position).OrderNo;
            final TextView viewOrderDetails = (TextView) view.findViewById(R.id.viewOrderDetails);
            // The position is stored as a tag so the click handler reads the row's current
            // position when tapped.
            viewOrderDetails.setTag(position);
            viewOrderDetails.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens OrderNumberInfo with the order number of the tapped row, read from
                    // ORDERS at click time.
                    String orderNo = ORDERS.get((int) v.getTag()).OrderNo;
                    Intent i = new Intent(parent.getContext(), OrderNumberInfo.class);
                    i.putExtra("orderNumberInfo", orderNo);
                    startActivity(i);
                }
            });
            ((TextView) view.findViewById(R.id.orderNo)).setText("Order No : " + ORDERS.get(position).OrderNo);
            // The trimmed status is what gets shown.
            String s = ORDERS.get(position).Status.trim();
            return getOtherViews(view, position, s, ORDERS.get(position).Status);
        }

        /**
         * Fills the row's labels. Amounts are shown with two decimals, so "1250.0" becomes
         * "1250.00". A non-numeric amount throws here.
         */
        private View getOtherViews(View view, int position, String status, String statusdark) {
            ((TextView) view.findViewById(R.id.status)).setText("Status      : " + status);
            ((TextView) view.findViewById(R.id.amount)).setText("Amount   : " + getString(R.string.Rs) + " " + String.format("%.02f", Float.parseFloat(ORDERS.get(position).Amount)));

            // Null, "" and "n" all mean nothing left to pay and show 0.00. The checkbox listener
            // also counts "n" as 0 when summing.
            if (ORDERS.get(position).amountYetToBePaid != null && !ORDERS.get(position).amountYetToBePaid.equals("") && !ORDERS.get(position).amountYetToBePaid.equals("n")) {
                ((TextView) view.findViewById(R.id.paymentAmountToBePaid)).setText("Pay Amt  : " + getString(R.string.Rs) + " " +
                        String.format("%.02f", Float.parseFloat(ORDERS.get(position).amountYetToBePaid)));
            } else {
                ((TextView) view.findViewById(R.id.paymentAmountToBePaid)).setText("Pay Amt  : " + getString(R.string.Rs) + " 0.00");
            }
            ((TextView) view.findViewById(R.id.name)).setText("Name       : " + ORDERS.get(position).Name);
            ((TextView) view.findViewById(R.id.date)).setText("Date          : " + ORDERS.get(position).Date);
            ((TextView) view.findViewById(R.id.logNo)).setText("Log No     : " + ORDERS.get(position).LogNo);

            ((TextView) view.findViewById(R.id.locationCode)).setText("Catering Branch     : " + ORDERS.get(position).locationCode);
            ((TextView) view.findViewById(R.id.mobile)).setText("Contact No.     : " + ORDERS.get(position).mobile);


            // The courier and docket labels are made visible only when at least one of them is
            // non-empty. Otherwise they keep the layout's default visibility.
            if ((ORDERS.get(position).DoketNo != null ||  ORDERS.get(position).CourierCompanyName != null ) && (! ORDERS.get(position).DoketNo.equals("") || ! ORDERS.get(position).CourierCompanyName.equals(""))) {
                ((TextView) view.findViewById(R.id.CourierName)).setText("Courier Name :" +  ORDERS.get(position).CourierCompanyName);
                ((TextView) view.findViewById(R.id.DocketNo)).setText("Docket No :" + ORDERS.get(position).DoketNo);

                ((TextView) view.findViewById(R.id.CourierName)).setVisibility(View.VISIBLE);
                (( TextView) view.findViewById(R.id.DocketNo)).setVisibility(View.VISIBLE);
            }

            // Normalises paidOrder in place: "0" or "Unpaid" become "Unpaid" with coloured text,
            // and anything else becomes "Paid". Because the value is written back, a redrawn row
            // sees "Unpaid" and still takes this branch.
            if (ORDERS.get(position).paidOrder.equals("0") || ORDERS.get(position).paidOrder.equals("Unpaid")) {
                ORDERS.get(position).paidOrder = "Unpaid";
                ((TextView) view.findViewById(R.id.pay)).setTextColor(Color.parseColor("#94ff1303"));
            } else {
                ORDERS.get(position).paidOrder = "Paid";
            }
            ((TextView) view.findViewById(R.id.pay)).setText("" + ORDERS.get(position).paidOrder);

            ((TextView) view.findViewById(R.id.PV)).setText("PV:  " + ORDERS.get(position).pv);
            final CheckBox box = ((CheckBox) view.findViewById(R.id.paid));

            final Button cancelOrdrBtn = (Button) view.findViewById(R.id.cancelOrdrBtn);
            // Only an unpaid order whose PayStatus is "3" gets an active box and a cancel button.
            // Every other order is marked checked "false", which keeps its box hidden below.
            if (ORDERS.get(position).paidOrder.equals("Unpaid") && "3".equalsIgnoreCase(ORDERS.get(position).PayStatus)) {
                box.setEnabled(true);
                box.setChecked(false);
                cancelOrdrBtn.setVisibility(View.VISIBLE);
            } else {
                ORDERS.get(position).setChecked("false");
                box.setEnabled(false);
                box.setClickable(false);
                box.setVisibility(View.GONE);
                cancelOrdrBtn.setVisibility(View.GONE);
            }

            if (checked == null)
                checked = new HashMap<>();
            // The order's stored checked value decides the box: "" shows it unticked, "true" shows
            // it ticked, "false" hides it. This overrides the visibility set just above.
            if (ORDERS.get(position).checked.equals("")) {
                box.setVisibility(View.VISIBLE);
                box.setChecked(false);
            }
            if (ORDERS.get(position).checked.equals("true")) {
                box.setVisibility(View.VISIBLE);
                box.setChecked(true);
            } else if (ORDERS.get(position).checked.equals("false")) {
                box.setVisibility(View.GONE);
                box.setChecked(false);
            }
            cancelOrdrBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    // A ticked order is not cancelled. The user only gets a notice.
                    if (ORDERS.get(position).checked.equals("true")) {
                        final AlertDialog.Builder builder = new AlertDialog.Builder(context, AlertDialog.THEME_HOLO_LIGHT);
                        builder.setMessage(R.string.checking_this_order_to_cancel);
                        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        }).setCancelable(true);
                        final AlertDialog dialog = builder.create();
                        dialog.show();
                    } else {
                        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        builder.setMessage(R.string.are_you_sure_you_want_to_cancel_order);
                        builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                            public void onClick(final DialogInterface dialog, int which) {
                                // Uses the position captured when the row was built. The cancel
                                // request carries the order and its form string.
                                new CancelOrder(context, ORDERS.get(position), getDistributorJsonForPHP(ORDERS.get(position))).executeOnExecutor(CancelOrder.THREAD_POOL_EXECUTOR);
                            }
                        });
                        builder.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                            public void onClick(final DialogInterface dialog, int which) {
                            }
                        });
                        final AlertDialog dialog = builder.create();
                        dialog.show();
                    }
                }
            });

            // The listener is attached after the box state is restored above, so restoring a row
            // does not re-run the selection logic.
            box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                    // Ticking any box selects every order whose log number matches the tapped
                    // order's and whose PayStatus is "3", so a whole log group is paid together.
                    if (b) {
                        if (ORDERS.size() > position) {
                            log = ORDERS.get(position).LogNo;
                        }
                        scrollPos = position;
                        // An order already in checked has its group selected, so the totals are
                        // not recomputed.
                        if (!checked.containsKey(ORDERS.get(position).OrderNo)) {
                            int totalItemsCount = orderView.getCount();
                            int firstVisibleItemNum = orderView.getFirstVisiblePosition();
                            // Rows inside the visible window use their on-screen child. Other rows
                            // get a detached view from getView, so their state survives only
                            // through Order.checked.
                            int lastVisibleItemNum = firstVisibleItemNum + orderView.getChildCount() - 1;
                            // The total is rebuilt from zero over the group. For unpaid amounts
                            // "100.0", "n" and "50.5" it ends at 150.5.
                            TraceOrderActivity.Total = Float.parseFloat("0");
                            for (int i = 0; i < totalItemsCount; i++) {
                                int n = i + 0;
                                View childView = null;
                                if (i >= firstVisibleItemNum && i <= lastVisibleItemNum) {

                                    childView = orderView.getChildAt(i - firstVisibleItemNum);
                                } else {
                                    childView = orderView.getAdapter().getView(i, null, orderView);
                                }
                                CheckBox boxes = (CheckBox) childView.findViewById(R.id.paid);
                                if (ORDERS.get(n).LogNo.equals(log) && ORDERS.get(n).PayStatus.equals("3"))
                                {
                                    lognos.add(ORDERS.get(n).LogNo);
                                    ordernos.add(ORDERS.get(n).OrderNo);

                                    TraceOrderActivity.Total = TraceOrderActivity.Total + Float.parseFloat(ORDERS.get(n).amountYetToBePaid.equals("n") ? "0" : ORDERS.get(n).amountYetToBePaid);


                                    // The button text is rewritten for each matching row, so it
                                    // ends showing the full group sum.
                                    TraceOrderActivity.paymentButton.setText(getString(R.string.pay_) + " " + getString(R.string.Rs) + TraceOrderActivity.Total);
                                    checked.put(ORDERS.get(n).OrderNo, Float.parseFloat(ORDERS.get(n).amountYetToBePaid.equals("n") ? "0" : ORDERS.get(n).amountYetToBePaid));

                                    ArrayList<Order> list = new ArrayList<Order>();
                                    ArrayList<Order> listCopy = new ArrayList<Order>();
                                    list.addAll(ORDERS);
                                    // Marks the matching order checked "true" so later redraws
                                    // show its box ticked.
                                    for (Order item : ORDERS) {

                                        if (item.getOrderNo().equals(ORDERS.get(n).OrderNo)) {
                                            item.setChecked("true");
                                        }
                                        listCopy.add(item);
                                    }
                                    ORDERS = new ArrayList<Order>();
                                    ORDERS.addAll(listCopy);
                                    // Ticking another visible box fires its listener. Its order
                                    // number is already in checked, so that nested call only
                                    // updates log, scrollPos and flag.
                                    boxes.setChecked(true);
                                    count++;
                                } else {
                                    // Rows outside the group are marked "false" and their boxes
                                    // hidden, so only one log group can be selected at a time.
                                    ArrayList<Order> list = new ArrayList<Order>();
                                    ArrayList<Order> listCopy = new ArrayList<Order>();
                                    list.addAll(ORDERS);
                                    for (Order item : ORDERS) {
                                        if (item.getOrderNo().equals(ORDERS.get(n).OrderNo)) {
                                            item.setChecked("false");
                                        }
                                        listCopy.add(item);
                                    }
                                    ORDERS = new ArrayList<Order>();
                                    ORDERS.addAll(listCopy);

                                    boxes.setVisibility(View.GONE);
                                }
                            }
                            // count grows on every tick and is reset to 0 by the untick path.
                            count++;
                            orderAdapter.setNotifyOnChange(true);
                        }
                        flag = 1;
                    } else {
                        // Unticking runs the same scan over all rows and deselects the tapped
                        // order's whole log group.
                        int totalItemsCount = orderView.getCount();
                        int firstVisibleItemNum = orderView.getFirstVisiblePosition();
                        int lastVisibleItemNum = firstVisibleItemNum + orderView.getChildCount() - 1;
                        for (int i = 0; i < totalItemsCount; i++) {
                            int n = i + 0;
                            View childView = null;
                            if (i >= firstVisibleItemNum && i <= lastVisibleItemNum) {
                                childView = orderView.getChildAt(i - firstVisibleItemNum);
                            } else {
                                childView = orderView.getAdapter().getView(i, null, orderView);
                            }
                            CheckBox boxes = (CheckBox) childView.findViewById(R.id.paid);
                            if (ORDERS.get(n).LogNo.equals(log) && ORDERS.get(n).PayStatus.equals("3"))
                            {

                                // Each group order is removed from the sets. Once no order numbers
                                // remain, lognos is emptied too.
                                ordernos.remove(ORDERS.get(n).OrderNo);
                                lognos.remove(ORDERS.get(n).LogNo);
                                if (ordernos.size() == 0)
                                    lognos.clear();

                                // The amount is subtracted only while the total is positive, and
                                // the result is clamped at zero. From 150.5, removing 100 gives
                                // 50.5, then removing 50.5 gives 0.
                                if (TraceOrderActivity.Total > 0) {
                                    TraceOrderActivity.Total = TraceOrderActivity.Total - Float.parseFloat(ORDERS.get(n).amountYetToBePaid.equals("n") ? "0" : ORDERS.get(n).amountYetToBePaid);

                                }
                                if (TraceOrderActivity.Total < 0)
                                    TraceOrderActivity.Total = Float.parseFloat("0");

                                TraceOrderActivity.paymentButton.setText(getString(R.string.pay_) + getString(R.string.Rs) + TraceOrderActivity.Total);

                                checked.remove(ORDERS.get(n).OrderNo);
                                count++;
                                ArrayList<Order> list = new ArrayList<Order>();
                                ArrayList<Order> listCopy = new ArrayList<Order>();
                                list.addAll(ORDERS);
                                Iterator<Order> iterator = ORDERS.iterator();
                                Boolean justIn = false;
                                while (iterator.hasNext()) {
                                    Order item = iterator.next();
                                    // Group orders are reset to "" so their boxes reappear
                                    // unticked on the next redraw.
                                    if (item.getOrderNo().equals(ORDERS.get(n).OrderNo)) {
                                        if (ORDERS.get(n).PayStatus.equals("3")) {
                                            item.setChecked("");
                                            justIn = true;
                                        }
                                    }
                                    listCopy.add(item);
                                }
                                ORDERS = new ArrayList<Order>();
                                ORDERS.addAll(listCopy);
                                boxes.setChecked(false);
                                if (justIn) {
                                    boxes.setVisibility(View.VISIBLE);
                                }
                            } else {
                                // Rows outside the group that have PayStatus "3" are also reset to
                                // "" and shown, which re-enables every payable row after the
                                // untick.
                                ArrayList<Order> list = new ArrayList<Order>();
                                ArrayList<Order> listCopy = new ArrayList<Order>();
                                list.addAll(ORDERS);
                                Iterator<Order> iterator = ORDERS.iterator();
                                Boolean justIn = false;
                                while (iterator.hasNext()) {
                                    Order item = iterator.next();
                                    if (item.getOrderNo().equals(ORDERS.get(n).OrderNo)) {
                                        if (ORDERS.get(n).PayStatus.equals("3")) {
                                            item.setChecked("");
                                            justIn = true;
                                        }
                                    }
                                    listCopy.add(item);
                                }
                                ORDERS = new ArrayList<Order>();
                                ORDERS.addAll(listCopy);
                                if (justIn) {
                                    boxes.setVisibility(View.VISIBLE);
                                }
                                changeView = 1;
                            }
                        }
                        // count restarts at zero once the group is cleared.
                        orderAdapter.setNotifyOnChange(true);
                        count = 0;
                    }
                }
            });
            return view;
        }
    }


    /**
     * Shows the server's timeout message. Only the OK button logs out. The dialog is left
     * cancelable, so dismissing it another way leaves the saved login in place.
     */
    private void sessionTimeOut(final Context context, String message) {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle(R.string.session_timeout);
            builder.setMessage(message);
            builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    SharedPreferences.Editor editor = MainActivity.sharedPreferences.edit();
                    editor.remove("username");
                    editor.remove("password");
                    editor.remove("ut");
                    // SharedPreferences applies clear() before the other edits, so every stored
                    // key is removed, not just the three named above.
                    editor.clear();
                    editor.apply();
                    // after logging out go back to MainActivity in a fresh task
                    Intent intent = new Intent(context, MainActivity.class);
                    // NEW_TASK with CLEAR_TASK finishes the current task's activities first, so
                    // Back cannot return to this screen.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    context.startActivity(intent);
                }
            });
            AlertDialog alertDialog = builder.create();
            alertDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
