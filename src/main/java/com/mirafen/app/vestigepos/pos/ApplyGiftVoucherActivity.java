/*
 * Runs in two parts. onCreate lists the applied vouchers in a RecyclerView and wires the verify
 * button, and the ApplyVoucher task does the server work off the main thread. The task posts a
 * verification with the order total, and only on status 1 does it post a second request for the
 * voucher's items. onPostExecute then adds those items to CategoriesMenu.itemsList and both
 * StartActivity maps, and records the voucher. Removal from a row's close mark goes through
 * removeVoucher. The voucher list, both maps and ApplyPromotionActivity's flag are static, so they
 * outlive this screen.
 */
package com.mirafen.app.vestigepos.pos;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.mirafen.app.vestigepos.pos.utils.ConnectionDetector;
import com.mirafen.app.vestigepos.pos.views.SnackBarFactory;
import com.mirafen.app.vestigepos.pos.voucher.PaidAmount;
import com.mirafen.app.vestigepos.pos.voucher.VoucharData;
import com.mirafen.app.vestigepos.pos.voucher.VoucherAdapter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Gift vouchers for the order in the cart. A code is verified with the server against the order's
 * total; the items the voucher gives then join the order as type 2 items, counted in
 * StartActivity.giftVoucherQuantMap under "<code>@#<item id>" (and giftVoucherNameMap under
 * "<code>@#<item id>/<name>"), which ApplyPromotionActivity.getDatas turns into order lines. Applying
 * or removing a voucher makes ApplyPromotionActivity recompute the promotions when it resumes.
 */
public class ApplyGiftVoucherActivity extends AppCompatActivity implements VoucherAdapter.IOnDeleteClickListener {

    /** The vouchers applied to the order in the cart; emptied when the cart is left. */
    public static ArrayList<VoucharData> usedGiftVouchers = new ArrayList<VoucharData>();
    TextView textErrorMessage;
    RelativeLayout relativeLayout, relativeGiftVoucherForm;
    String stringNoInternet, stringSomethingWentWrong;
    EditText voucherCodeField;
    VoucherAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_applygiftvoucher);
        ButterKnife.bind(this);
        // Without a network the screen only shows the no-internet message: the early return leaves
        // voucherCodeField and adapter unset and the verify button without a listener.
        if (!ConnectionDetector.isNetworkAvailable(this)) {
            UtilityAndCommon.noInternetMessage(textErrorMessage, relativeLayout, relativeGiftVoucherForm, this, stringNoInternet);
            return;
        }
        voucherCodeField = findViewById(R.id.edit_voucher_code);
        RecyclerView vouchers = findViewById(R.id.recycler_vouchers);
        vouchers.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is given the static list itself, so rows are refreshed by changing
        // usedGiftVouchers and then calling notifyDataSetChanged; this activity is also its delete
        // listener.
        adapter = new VoucherAdapter(this, usedGiftVouchers, this);
        vouchers.setAdapter(adapter);
        findViewById(R.id.btn_verify_voucher).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsHelper.sendEvent(Constants.Event_VERIFY_VOUCHER, ApplyGiftVoucherActivity.this);
                // Trimmed, so a code of only spaces counts as empty and never reaches the server.
                String code = voucherCodeField.getText().toString().trim();
                if (code.isEmpty()) {
                    voucherCodeField.setError(getString(R.string.provide_voucher_number));
                } else {
                    // A new task starts on each click; its non-cancellable progress dialog covers
                    // the screen until the task ends.
                    new ApplyVoucher(code).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
            }
        });
    }

    /** The close mark of a listed voucher: the voucher and its items leave the order. */
    @Override
    public void onClickListener(int position) {
        if (position >= 0) {
            // Removal is by code, so every listed voucher with that code goes, not just the row
            // tapped.
            removeVoucher(usedGiftVouchers.get(position).getVoucharCode());
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Removes the code from the list and every key that starts with the code plus "@#" from both
     * maps. For code GV1, keys GV1@#101 and GV1@#101/Soap go, while GV12@#101 stays because the
     * separator is part of the prefix.
     */
    private static void removeVoucher(String code) {
        for (Iterator<VoucharData> it = usedGiftVouchers.iterator(); it.hasNext(); ) {
            if (it.next().getVoucharCode().equals(code)) {
                it.remove();
            }
        }
        for (String key : StartActivity.giftVoucherQuantMap.keySet()) {
            if (key.startsWith(code + "@#")) {
                StartActivity.giftVoucherQuantMap.remove(key);
            }
        }
        for (String key : StartActivity.giftVoucherNameMap.keySet()) {
            if (key.startsWith(code + "@#")) {
                StartActivity.giftVoucherNameMap.remove(key);
            }
        }
        // Set even when nothing matched, so promotions are recomputed on the next resume either
        // way.
        ApplyPromotionActivity.isAmountChangeinGift = true;
    }

    /** Verifies a code against the order's total, then gets the items the voucher gives. */
    class ApplyVoucher extends AsyncTask<Void, Void, JSONObject> {
        String code;
        /**
         * The first result row of the verification; it is set in the background only when the
         * status is 1, and read in onPostExecute.
         */
        JSONObject voucher;
        ProgressDialog progressDialog;

        ApplyVoucher(String code) {
            this.code = code;
        }

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(ApplyGiftVoucherActivity.this);
            progressDialog.setCancelable(false);
            progressDialog.setMessage(getString(R.string.verifying_gift_voucher));
            progressDialog.show();
        }

        @Override
        protected JSONObject doInBackground(Void... args) {
            try {
                AnalyticsHelper.sendEvent(Constants.API_EVENT_GIFT_VOUCHER, ApplyGiftVoucherActivity.this);
                List<NameValuePair> params = params("verifyGiftVoucher");
                // Only the verification request carries the order total, as the string form of
                // StartActivity.total.
                params.add(new BasicNameValuePair("orderAmount", String.valueOf(StartActivity.total)));
                JSONObject verified = UtilityAndCommon.postData(UtilityAndCommon.getBaseUrl() + getString(R.string.giftVouchersurl_php), params);
                // Any status but 1 ends here and returns the verification response itself, so
                // onPostExecute shows the server's reason instead of fetching items.
                if (UtilityAndCommon.getStatusOfJsonObject(verified) != 1) {
                    return verified;
                }
                voucher = UtilityAndCommon.getResultsOfJsonObject(verified).getJSONObject(0);
                AnalyticsHelper.sendEvent(Constants.API_EVENT_GIFT_VOUCHER_ITEMS, ApplyGiftVoucherActivity.this);
                // The items request gets a fresh parameter list with id giftVoucherItems and the
                // same code; its response is the task's result.
                return UtilityAndCommon.postData(UtilityAndCommon.getBaseUrl() + getString(R.string.giftVoucherItems_php), params("giftVoucherItems"));
            } catch (Exception e) {
                e.printStackTrace();
                // Any network or JSON exception yields null, for which onPostExecute puts
                // stringSomethingWentWrong in the alert when the status check fails.
                return null;
            }
        }

        /**
         * Builds a new list on each call, so parameters added for one request never carry over to
         * the other.
         */
        private List<NameValuePair> params(String id) {
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("username", MainActivity.userName));
            params.add(new BasicNameValuePair("ut", StartActivity.userToken));
            params.add(new BasicNameValuePair("source", "mobile"));
            params.add(new BasicNameValuePair("id", id));
            params.add(new BasicNameValuePair("voucherCode", code));
            return params;
        }

        @Override
        protected void onPostExecute(JSONObject result) {
            progressDialog.dismiss();
            try {
                // The shared failure code is checked first; it is reset to null once shown so the
                // next screen does not report the same failure again.
                if (CommonConstants.HTTP_RESPONSE_STATUS_CODE != null && (CommonConstants.HTTP_RESPONSE_STATUS_CODE >= 500 || CommonConstants.RESPONSE_STATUS_CODES.contains(CommonConstants.HTTP_RESPONSE_STATUS_CODE))) {
                    CommonConstants.HTTP_RESPONSE_STATUS_CODE = null;
                    SnackBarFactory.createSnackBar(ApplyGiftVoucherActivity.this, relativeLayout, stringSomethingWentWrong);
                    return;
                }
                if (UtilityAndCommon.getStatusOfJsonObject(result) != 1) {
                    // an unknown, used or too big code: the server says why
                    UtilityAndCommon.showAlert(ApplyGiftVoucherActivity.this, result == null ? stringSomethingWentWrong : UtilityAndCommon.getJsonObjDescription(result));
                    return;
                }
                // The code from the server's row, not the typed text, builds the map keys and the
                // list entry.
                String voucherCode = voucher.getString("VoucherCode");
                // Clearing any earlier application of the same code first means that verifying a
                // code twice replaces its counts and list entry instead of doubling them.
                removeVoucher(voucherCode);
                JSONArray items = UtilityAndCommon.getResultsOfJsonObject(result);
                for (int i = 0; i < items.length(); i++) {
                    JSONObject row = items.getJSONObject(i);
                    String itemId = row.getString("ItemId");
                    // A Qty, Price or TaxCategoryId that does not parse throws into the catch
                    // below, which shows the snack bar.
                    int qty = Integer.parseInt(row.getString("Qty"));
                    // Each row becomes a type 2 Item with the row's price, tax category, name and
                    // id, the category found by its name, the cached image for the id, and the
                    // voucher's code, serial number and minimum order amount.
                    CategoriesMenu.itemsList.add(new Item(0, 0, Float.parseFloat(row.getString("Price")), Integer.parseInt(row.getString("TaxCategoryId")),
                            row.getString("DisplayName"), CategoriesMenu.categoryMap.get(row.getString("CategoryName")), itemId, MainActivity.itmImageMap.get(itemId),
                            2, qty, 0, false, "", voucherCode, "", "", 0, 0, voucher.getString("VoucherSrNo"),
                            Float.parseFloat(voucher.getString("MinOrderAmount")), "", "", ""));
                    // put overwrites, so an item id that appears twice in the response keeps the
                    // later row's quantity.
                    StartActivity.giftVoucherQuantMap.put(voucherCode + "@#" + itemId, qty);
                    StartActivity.giftVoucherNameMap.put(voucherCode + "@#" + itemId + "/" + row.getString("DisplayName"), qty);
                }
                PaidAmount amount = new PaidAmount();
                amount.setVoucherAmount(Float.parseFloat(voucher.getString("Amount")));
                VoucharData applied = new VoucharData();
                applied.setVoucharCode(voucherCode);
                applied.setPaidAmount(amount);
                usedGiftVouchers.add(applied);
                adapter.notifyDataSetChanged();
                // Cleared only after success, so a rejected code stays in the field for
                // correcting.
                voucherCodeField.setText("");
            } catch (Exception e) {
                e.printStackTrace();
                SnackBarFactory.createSnackBar(ApplyGiftVoucherActivity.this, relativeLayout, stringSomethingWentWrong);
            }
        }
    }
}
