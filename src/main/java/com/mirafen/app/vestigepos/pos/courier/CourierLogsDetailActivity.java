/*
 * Shows a list of courier orders and lets the user filter them, message a customer, or open an
 * order's checkout or log details. If the network is up, onCreate asks for the call-phone
 * permission and fetches the status list. Both callbacks of that fetch then call loadOrders, so
 * orders never load before statuses are known. loadOrders builds an order request either from the
 * saved filter or from the login data in the intent. getCourierDetails sends it and fills the
 * RecyclerView through OrderAdapter, or shows the no-record text. The static list and filter
 * outlive a single instance, and logout clears the list.
 */
package com.mirafen.app.vestigepos.pos.courier;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mirafen.app.vestigepos.pos.AnalyticsHelper;
import com.mirafen.app.vestigepos.pos.Constants;
import com.mirafen.app.vestigepos.pos.MainActivity;
import com.mirafen.app.vestigepos.pos.R;
import com.mirafen.app.vestigepos.pos.StartActivity;
import com.mirafen.app.vestigepos.pos.courier.adapter.FilterSelectionData;
import com.mirafen.app.vestigepos.pos.courier.adapter.OrderAdapter;
import com.mirafen.app.vestigepos.pos.model.CourierData;
import com.mirafen.app.vestigepos.pos.model.CourierRequest;
import com.mirafen.app.vestigepos.pos.model.CourierResultData;
import com.mirafen.app.vestigepos.pos.model.DataManager;
import com.mirafen.app.vestigepos.pos.model.ProgressDialogHelper;
import com.mirafen.app.vestigepos.pos.model.SmsRequest;
import com.mirafen.app.vestigepos.pos.model.StatusData;
import com.mirafen.app.vestigepos.pos.model.StatusRequest;
import com.mirafen.app.vestigepos.pos.utils.AppPreference;
import com.mirafen.app.vestigepos.pos.utils.ConnectionDetector;
import com.mirafen.app.vestigepos.pos.utils.PermissionHelper;
import com.mirafen.app.vestigepos.pos.utils.Util;

import java.util.ArrayList;

public class CourierLogsDetailActivity extends Activity implements Constants, OrderAdapter.IClickListener {

    private String TAG = CourierLogsDetailActivity.class.getSimpleName();
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    @BindView(R.id.text_no_record)
    TextView textNoRecord;

    @BindView(R.id.categoryMenuTitle)
    TextView textTitle;

    @BindView(R.id.text_logout)
    TextView textLogout;

    @BindView(R.id.progress_bar)
    ProgressBar progressBar;
    private ArrayList<CourierData> mCourierData = new ArrayList<>();

    /**
     * Only phone calling is requested, by getPermission, on API 23 and above.
     */
    private final String[] permissions = new String[]{
            Manifest.permission.CALL_PHONE
    };

    /**
     * Static, so it survives between instances of this screen. getIntentData fills it from the
     * intent, the filter dialog reads it, and logout clears it.
     */
    public static ArrayList<CourierResultData> mCourierList = new ArrayList<>();
    /**
     * Static filter state. onCreate replaces it with a new instance, filterTapped copies a
     * confirmed dialog request into it, and loadOrders reads it.
     */
    public static FilterSelectionData mFilterSelection = null;
    public static int mDefaultStatus = 1;
    @BindString(R.string.order_details)
    String mOrderDetailsTitle;
    private PermissionHelper permission = new PermissionHelper(this);
    /**
     * Filled once by getStatus and handed to both the filter dialog and every OrderAdapter. It
     * stays empty if the status call fails.
     */
    private ArrayList<StatusData> mStatusList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_courier_logs_detail);
        ButterKnife.bind(this);

        textTitle.setText(mOrderDetailsTitle);
        textLogout.setVisibility(View.VISIBLE);
        // A fresh selection on every create, so loadOrders takes the intent path only while all
        // four of its fields are empty.
        mFilterSelection = new FilterSelectionData();
        // Offline, the screen stops here: no permission prompt, no status fetch and so no order
        // fetch.
        if (!ConnectionDetector.isNetworkAvailable(this)) {
            ConnectionDetector.createSnackBar(this);
            return;
        }
        getPermission();
        // Orders are not loaded here; getStatus calls loadOrders from its callbacks once
        // mStatusList is ready for the adapter.
        getStatus();
    }

    /**
     * Loads the orders once the status list that their rows are drawn with has come back.
     */
    private void loadOrders() {
        if (mFilterSelection != null) {
            // One non-empty field is enough to use the saved filter; for example, a status set
            // with empty dates still sends a filtered request. The location id must then parse as
            // an integer.
            if (TextUtils.isEmpty(mFilterSelection.getLocationId())
                    && TextUtils.isEmpty(mFilterSelection.getStatus())
                    && TextUtils.isEmpty(mFilterSelection.getDateFrom())
                    && TextUtils.isEmpty(mFilterSelection.getDateTo())) {
                getIntentData();
            } else {
                CourierRequest request = new CourierRequest();
                request.setId("MPOSDLCPOnlineOrders");
                request.setLocationId(Integer.parseInt(mFilterSelection.getLocationId()));
                request.setDateFrom(mFilterSelection.getDateFrom());
                request.setDateTo(mFilterSelection.getDateTo());
                request.setStatus(mFilterSelection.getStatus());
                request.setDistributorId(String.valueOf(0));
                request.setLogNo(String.valueOf(0));
                getCourierDetails(request);
            }
        } else {
            // A null filter also falls back to the intent data.
            getIntentData();
        }
    }

    private void showProgress() {
        progressBar.setVisibility(View.VISIBLE);
    }

    private void hideProgress() {
        if (progressBar.getVisibility() == View.VISIBLE) {
            progressBar.setVisibility(View.GONE);
        }
    }

    private void getStatus() {
        // Because loadOrders is reached only from the callbacks below, returning here also means
        // no orders are requested.
        if (!ConnectionDetector.isNetworkAvailable(this)) {
            ConnectionDetector.createSnackBar(this);
            return;
        }
        StatusRequest statusRequest = new StatusRequest();
        statusRequest.setId("MPOSDLCPFetchRemarks_t");
        statusRequest.setRemark2("-1");
        statusRequest.setRemark1("-1");
        statusRequest.setParameterCode("ONLINEDELIVERYSTATUS");
        statusRequest.setSource("mobile");
        statusRequest.setUserName(MainActivity.userName);
        statusRequest.setUserToken(StartActivity.userToken);
        showProgress();
        DataManager.getInstance().getStatusData(statusRequest, new DataManager.DataManagerListener() {
            @Override
            public void onSuccess(Object response) {
                hideProgress();
                ArrayList<StatusData> data = (ArrayList<StatusData>) response;
                // Statuses are appended, not replaced; a null or empty response leaves the list as
                // it was.
                if (data != null) {
                    if (data.size() > 0) {
                        mStatusList.addAll(data);
                    }
                }
                // Reached on success and on error alike, so a failed status call still loads
                // orders, with an empty status list.
                loadOrders();
            }

            @Override
            public void onError(Object error) {
                hideProgress();
                loadOrders();
            }
        });

    }

    @OnClick(R.id.fab)
    public void filterTapped() {
        if (!ConnectionDetector.isNetworkAvailable(this)) {
            ConnectionDetector.createSnackBar(this);
        }
        // The dialog is given the login result list and the fetched statuses to build its choices
        // from.
        Util.showOrderFilterDialog(this, mCourierList, mStatusList, new Util.IDialogOnClick() {
            @Override
            public void onConfirm(CourierRequest request, Dialog dialog) {
                dialog.cancel();
                if (request != null) {
                    // The location id is stored as text, for example 12 becomes "12", and
                    // loadOrders parses it back.
                    mFilterSelection.setLocationId(String.valueOf(request.getLocationId()));
                    mFilterSelection.setDateFrom(request.getDateFrom());
                    mFilterSelection.setDateTo(request.getDateTo());
                    mFilterSelection.setStatus(request.getStatus());
                }
                getCourierDetails(request);
            }
        });
    }

    @OnClick(R.id.text_logout)
    public void logoutTapped() {
        AnalyticsHelper.sendEvent("home_logout_btn", this);

        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setMessage(R.string.are_you_sure_you_want_to_logout);
        // The positive button, labelled cancel, only closes the dialog; the negative one, labelled
        // yes, performs the logout.
        dialog.setPositiveButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
        dialog.setNegativeButton(R.string.yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Removes three keys, then clears the whole LoginPrefs file; apply writes to disk
                // asynchronously.
                SharedPreferences pref = getSharedPreferences("LoginPrefs", 0);
                SharedPreferences.Editor editor = pref.edit();
                editor.remove("username");
                editor.remove("password");
                editor.remove("ut");
                editor.clear();
                editor.apply();
                // Resets the shared static state that other screens read: the stored status, the
                // courier list and Util.mUserId.
                AppPreference.setStatus("");
                mCourierList.clear();

                Util.mUserId = "";
                Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                // CLEAR_TASK with NEW_TASK starts MainActivity in a fresh task, so back cannot
                // return here. NEW_TASK is also required because the start goes through the
                // application context.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
                        | Intent.FLAG_ACTIVITY_NEW_TASK);
                getApplicationContext().startActivity(intent);
            }
        });
        AlertDialog alert = dialog.create();
        alert.show();
    }

    private void getPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!permission.checkPermission(permissions)) {
                // 2003 is the request code; on older versions permissions are granted at install,
                // so nothing is asked.
                requestPermissions(permissions, 2003);
            }
        }
    }

    private void getCourierDetails(CourierRequest request) {
        if (!ConnectionDetector.isNetworkAvailable(this)) {
            ConnectionDetector.createSnackBar(this);
        }
        // A progress dialog covers the order call, and both callbacks stop it.
        ProgressDialogHelper.start(this, "Loading order...");
        DataManager.getInstance().getOrderData(request, new DataManager.DataManagerListener() {
            @Override
            public void onSuccess(Object response) {
                ProgressDialogHelper.stop();
                ArrayList<CourierData> data = (ArrayList<CourierData>) response;

                // A null or empty list is treated as no orders and shows the no-record text.
                if (data != null && data.size() > 0) {
                    showVisibility(true);
                    populateData(data, mStatusList);
                } else {
                    // Show no data.
                    showVisibility(false);
                }
            }

            @Override
            public void onError(Object error) {
                ProgressDialogHelper.stop();
                // A failed call shows a toast in addition to the no-record view.
                Toast.makeText(CourierLogsDetailActivity.this, "No Order Available", Toast.LENGTH_SHORT).show();
                showVisibility(false);
            }
        });
    }

    /**
     * true shows the list and hides the no-record text, and false does the reverse, so exactly one
     * of the two is visible.
     */
    void showVisibility(boolean flag) {
        textNoRecord.setVisibility(flag ? View.GONE : View.VISIBLE);
        recyclerView.setVisibility(flag ? View.VISIBLE : View.GONE);
    }

    private void populateData(ArrayList<CourierData> list, ArrayList<StatusData> statusList) {

        // Each successful load builds a new layout manager and adapter, replacing the previous
        // ones.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        // This activity is both the adapter's context and its listener; the listener callbacks are
        // onSmsClick, onCheckoutClick and onContainerClick below.
        OrderAdapter orderAdapter = new OrderAdapter(this, list, statusList, this);
        recyclerView.setAdapter(orderAdapter);
    }

    private void getIntentData() {
        try {
            if (getIntent().hasExtra("login_data")) {
                // The static list is replaced only when the extra is present; otherwise the list
                // left by an earlier instance is reused.
                mCourierList = (ArrayList<CourierResultData>) getIntent().getSerializableExtra("login_data");
            }
            // With an empty list no request is sent. Otherwise the first entry sets both the
            // location and Util.mUserId; for example, a location id of "5" requests location 5
            // from Util.getCalculatedDate(-7) to Util.getCurrentDate() with status 0.
            if (mCourierList.size() > 0) {
                CourierRequest request = new CourierRequest();
                request.setId("MPOSDLCPOnlineOrders");
                request.setLocationId(Integer.parseInt(mCourierList.get(0).getLocationId()));
                request.setDateFrom(Util.getCalculatedDate(-7));
                request.setDateTo(Util.getCurrentDate());
                request.setStatus(String.valueOf(0));
                request.setLogNo(String.valueOf(0));
                request.setDistributorId(String.valueOf(0));
                Util.mUserId = mCourierList.get(0).getUserId();
                AppPreference.create(this);
                AppPreference.setStatus(String.valueOf(0));
                getCourierDetails(request);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSmsClick(CourierData data) {
        // The SMS request carries the order's delivery mobile number, its log number and its
        // distributor id, plus the logged-in user's name and token.
        String phone = data.getDeliverToMobile();
        String logNo = data.getLogNo();
        String divisionId = data.getDistributorId();
        SmsRequest smsRequest = new SmsRequest();
        smsRequest.setId("SendSMSDLCP_t");
        smsRequest.setMobileNumber(phone);
        smsRequest.setLogNumber(logNo);
        smsRequest.setDistributorId(divisionId);
        smsRequest.setUserName(MainActivity.userName);
        smsRequest.setUserToken(StartActivity.userToken);
        smsRequest.setSource("mobile");
        ProgressDialogHelper.start(this, "Sending sms...");
        DataManager.getInstance().sendSms(smsRequest, new DataManager.DataManagerListener() {
            @Override
            public void onSuccess(Object response) {
                ProgressDialogHelper.stop();
                // Any non-empty response text counts as sent, and an empty one shows the retry
                // message; response must not be null for toString.
                if (!TextUtils.isEmpty(response.toString())) {
                    showToast("Sms sent");
                } else {
                    showToast("Unable to send sms. Please try again.");
                }
            }

            @Override
            public void onError(Object error) {
                ProgressDialogHelper.stop();
                showToast("Unable to send sms. Please try again.");
            }
        });

    }

    @Override
    public void onCheckoutClick(CourierData data) {
        Intent intent = new Intent(this, CheckoutActivity.class);
        // The whole order is passed under "order_data", the same key LogsDetailsActivity reads.
        intent.putExtra("order_data", data);
        startActivity(intent);
    }

    @Override
    public void onContainerClick(CourierData data) {
        if (!ConnectionDetector.isNetworkAvailable(this)) {
            ConnectionDetector.createSnackBar(this);
        }
        Intent intent = new Intent(this, LogsDetailsActivity.class);
        // LogsDetailsActivity reads this extra with getSerializableExtra.
        intent.putExtra("order_data", data);
        startActivity(intent);
    }

    void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Back asks whether to exit the app instead of just finishing this screen.
     */
    @Override
    public void onBackPressed() {
        showExitAlert();
    }

    public void showExitAlert() {
        androidx.appcompat.app.AlertDialog.Builder alertDialog = new androidx.appcompat.app.AlertDialog.Builder(this);
        alertDialog.setMessage(getString(R.string.exit_msg));
        alertDialog.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Moves the task to the back, then ends the process with killProcess and
                // System.exit, so later lifecycle callbacks such as onDestroy cannot be relied on.
                moveTaskToBack(true);
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(1);
            }
        });
        alertDialog.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        alertDialog.show();
    }
}
