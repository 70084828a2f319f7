/*
 * Shows the log entries of a single order passed in as the "order_data" extra. If the network is
 * up, onCreate reads the extra and shows its log number. It then requests the details using the
 * order's distributor id, log number and invoice date, with the user's name and token. The answer
 * fills a RecyclerView through LogDetailsAdapter, or shows the no-record text. The adapter reports
 * entry taps to onContainerClick, which opens .jpg or .png links in an image dialog.
 */
package com.mirafen.app.vestigepos.pos.courier;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.mirafen.app.vestigepos.pos.Constants;
import com.mirafen.app.vestigepos.pos.MainActivity;
import com.mirafen.app.vestigepos.pos.R;
import com.mirafen.app.vestigepos.pos.StartActivity;
import com.mirafen.app.vestigepos.pos.courier.adapter.LogDetailsAdapter;
import com.mirafen.app.vestigepos.pos.model.CourierData;
import com.mirafen.app.vestigepos.pos.model.DataManager;
import com.mirafen.app.vestigepos.pos.model.LogDetailsRequest;
import com.mirafen.app.vestigepos.pos.model.LogsDetailData;
import com.mirafen.app.vestigepos.pos.model.ProgressDialogHelper;
import com.mirafen.app.vestigepos.pos.utils.ConnectionDetector;
import com.mirafen.app.vestigepos.pos.utils.Util;

import java.util.ArrayList;

public class LogsDetailsActivity extends Activity implements Constants, LogDetailsAdapter.IClickListener {

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    @BindView(R.id.text_no_record)
    TextView textNoRecord;

    @BindView(R.id.categoryMenuTitle)
    TextView textLogDetailsTitle;

    @BindView(R.id.text_log_no)
    TextView textLogNo;

    @BindView(R.id.relative_log_no)
    RelativeLayout relativeLayoutLogNo;

    @BindString(R.string.logs_details)
    String mLogsDetailsTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logs_details);
        ButterKnife.bind(this);
        textLogDetailsTitle.setText(mLogsDetailsTitle);
        // Offline, the extra is never read, so neither the log number nor the list appears.
        if (!ConnectionDetector.isNetworkAvailable(this)) {
            ConnectionDetector.createSnackBar(this);
            return;
        }
        getIntentData();
    }

    private void getIntentData() {
        // Without the extra, or with a null value, nothing is shown or fetched and the layout
        // stays as inflated.
        if (getIntent().hasExtra("order_data")) {
            CourierData courierData = (CourierData) getIntent().getSerializableExtra("order_data");
            if (courierData != null) {
                relativeLayoutLogNo.setVisibility(View.VISIBLE);
                // A null or empty log number is shown as an empty string.
                textLogNo.setText(!TextUtils.isEmpty(courierData.getLogNo()) ? courierData.getLogNo() : "");
                getLogDetails(courierData);
            }
        }
    }

    private void getLogDetails(CourierData courierData) {
        // Checked again here because getLogDetails makes the network call.
        if (!ConnectionDetector.isNetworkAvailable(this)) {
            ConnectionDetector.createSnackBar(this);
            return;
        }
        LogDetailsRequest logDetailsRequest = new LogDetailsRequest();
        logDetailsRequest.setId("OnlineDLCPDeliveryDetail_t");
        logDetailsRequest.setDistributorId(courierData.getDistributorId());
        logDetailsRequest.setLogNo(courierData.getLogNo());
        logDetailsRequest.setInvoiceDate(courierData.getInvoiceDate());
        logDetailsRequest.setUserToken(StartActivity.userToken);
        logDetailsRequest.setSource("mobile");
        logDetailsRequest.setUserName(MainActivity.userName);
        // A progress dialog covers the call, and both callbacks stop it.
        ProgressDialogHelper.start(this, "Getting Logs Details...");
        DataManager.getInstance().fetchLogsDetails(logDetailsRequest, new DataManager.DataManagerListener() {
            @Override
            public void onSuccess(Object response) {
                ProgressDialogHelper.stop();
                ArrayList<LogsDetailData> data = (ArrayList<LogsDetailData>) response;

                // A null or empty response is treated as no entries.
                if (data != null && data.size() > 0) {
                    showVisibility(true);
                    populatesLogsData(data);
                } else {
                    // No data found.
                    showVisibility(false);
                }
            }

            // An error closes the dialog and shows the no-record state.
            @Override
            public void onError(Object error) {
                ProgressDialogHelper.stop();
                showVisibility(false);
            }
        });
    }

    /**
     * true shows the list and hides the no-record text, and false does the reverse.
     */
    void showVisibility(boolean flag) {
        textNoRecord.setVisibility(flag ? View.GONE : View.VISIBLE);
        recyclerView.setVisibility(flag ? View.VISIBLE : View.GONE);
    }

    private void populatesLogsData(ArrayList<LogsDetailData> list) {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        // This activity is also the adapter's listener, so entry taps arrive in onContainerClick.
        LogDetailsAdapter logDetailsAdapter = new LogDetailsAdapter(this, list, this);
        recyclerView.setAdapter(logDetailsAdapter);
    }

    @Override
    public void onContainerClick(String url) {
        if (!ConnectionDetector.isNetworkAvailable(this)) {
            ConnectionDetector.createSnackBar(this);
            return;
        }
        // url must not be null. Blank links are skipped, and the extension test uses the untrimmed
        // url and is case-sensitive, so "a.JPG" or "a.png " opens nothing.
        if (!TextUtils.isEmpty(url.trim()) && !url.trim().equals(" ")) {
            if (url.endsWith(".jpg") || url.endsWith(".png")) {
                Util.showImageDialog(this, url);
            }
        }
    }
}
