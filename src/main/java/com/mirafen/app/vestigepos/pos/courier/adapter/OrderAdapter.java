/*
 * Lists courier orders in a RecyclerView, one item_order_details row per CourierData, and turns
 * row actions into callbacks or a phone call. setData fills each row from the shared order list:
 * log number, invoice date with count and failure suffixes, next date, address and call icon. It
 * also sets a status text, colour and border, chosen from the numeric delivery status and the
 * mStatusList labels. The status is parsed into the adapter-level mStatus during setData and read
 * again later in the same call, so those steps must stay in that order. Taps on SMS, checkout and
 * the row go to IClickListener, and the call icon dials the row's mobile number directly.
 */
package com.mirafen.app.vestigepos.pos.courier.adapter;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mirafen.app.vestigepos.pos.Constants;
import com.mirafen.app.vestigepos.pos.R;
import com.mirafen.app.vestigepos.pos.model.CourierData;
import com.mirafen.app.vestigepos.pos.model.StatusData;
import com.mirafen.app.vestigepos.pos.utils.ConnectionDetector;

import java.util.ArrayList;

public class OrderAdapter extends RecyclerView.Adapter<OrderAdapter.ViewHolder> implements Constants {

    private ArrayList<CourierData> mCourierItemList;
    /**
     * Status labels are looked up by fixed index: 1 for status 0, 2 for status 1 and 3 for any
     * other value. The list therefore needs at least four entries once such a status appears.
     */
    private ArrayList<StatusData> mStatusList;
    private LayoutInflater mLayoutInflater;
    private Activity mActivity;
    private IClickListener iClickListener;
    /**
     * Scratch value for the failure suffix; it is set and then read only within the same branch of
     * setData.
     */
    private String mDeliveryFail;
    /**
     * Shared by all rows, so it holds only the value for the row bound most recently.
     */
    private int mStatus;

    public OrderAdapter(Activity activity, ArrayList<CourierData> CourierDataArrayList, ArrayList<StatusData> statusDataArrayList, IClickListener itemClickListener) {
        mCourierItemList = CourierDataArrayList;
        mActivity = activity;
        iClickListener = itemClickListener;
        mStatusList = statusDataArrayList;
        mLayoutInflater = LayoutInflater.from(activity);
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = mLayoutInflater.inflate(R.layout.item_order_details, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.setData(position);
    }

    @Override
    public int getItemCount() {
        return mCourierItemList.size();
    }

    public interface IClickListener {
        void onCheckoutClick(CourierData CourierData);

        void onContainerClick(CourierData CourierData);

        void onSmsClick(CourierData CourierData);
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * Set in setData only when the row has a delivery status, and used only for that row's
         * status text.
         */
        String statusValue;
        @BindView(R.id.text_log_number)
        TextView textLogNumber;
        @BindView(R.id.text_next_date_label)
        TextView textNextDateLabel;
        @BindView(R.id.text_next_date)
        TextView textNextDate;
        @BindView(R.id.text_status)
        TextView textStatus;
        @BindView(R.id.text_address)
        TextView textAddress;
        @BindView(R.id.text_invoice_date)
        TextView textInvoiceDate;
        @BindView(R.id.image_call)
        ImageView imageCall;
        @BindView(R.id.button_sms)
        Button buttonSms;
        @BindView(R.id.button_checkout)
        Button buttonCheckout;
        @BindView(R.id.container)
        RelativeLayout relativeLayout;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Nothing is updated when the list is empty. Example: invoice date D, count 3 and failure
         * count 2 give "D (Cnt - 3)(Fail-2)", and with no failure count it is "D (Cnt - 3)". With
         * no count only D is shown, and an empty invoice date shows empty text in every case.
         */
        public void setData(int position) {
            if (mCourierItemList.size() > 0) {
                // Log number, address and invoice date fall back to an empty string, so a recycled
                // row never keeps the previous order's text in these fields.
                textLogNumber.setText(!TextUtils.isEmpty(mCourierItemList.get(position).getLogNo()) ? mCourierItemList.get(position).getLogNo() : "");

                if (TextUtils.isEmpty(mCourierItemList.get(position).getInvoiceCount()))

                    textInvoiceDate.setText(!TextUtils.isEmpty(mCourierItemList.get(position).getInvoiceDate()) ? mCourierItemList.get(position).getInvoiceDate() : "");

                else {
                    String count = mCourierItemList.get(position).getInvoiceCount();
                    String delFailureCount = mCourierItemList.get(position).getDeliveryFailureCount();
                    if (!TextUtils.isEmpty(delFailureCount))
                        mDeliveryFail = "(Fail-" + delFailureCount + ")";

                    if (!TextUtils.isEmpty(delFailureCount))
                        textInvoiceDate.setText(!TextUtils.isEmpty(mCourierItemList.get(position).getInvoiceDate()) ? mCourierItemList.get(position).getInvoiceDate() + " (Cnt - " + count + ")" + mDeliveryFail : "");
                    else
                        textInvoiceDate.setText(!TextUtils.isEmpty(mCourierItemList.get(position).getInvoiceDate()) ? mCourierItemList.get(position).getInvoiceDate() + " (Cnt - " + count + ")" : "");
                }

                // Reset first so a row with no delivery status is not treated as having the status
                // of the row bound before it.
                mStatus = 0;
                if (!TextUtils.isEmpty(mCourierItemList.get(position).getDeliveryStatus())) {
                    // A non-numeric status throws NumberFormatException and aborts the bind.
                    mStatus = Integer.parseInt(mCourierItemList.get(position).getDeliveryStatus());

                    // Only status 0 shows the SMS and checkout buttons. Both other branches hide
                    // them, so a recycled row is reset either way.
                    if (mStatus == 0) {
                        statusValue = mStatusList.get(1).getKeyValue1();
                        textStatus.setTextColor(Color.RED);
                        relativeLayout.setBackgroundDrawable(ContextCompat.getDrawable(mActivity, R.drawable.red_border));
                        buttonSms.setVisibility(View.VISIBLE);
                        buttonCheckout.setVisibility(View.VISIBLE);

                    } else {
                        if (mStatus == 1) {
                            statusValue = mStatusList.get(2).getKeyValue1();
                            textStatus.setTextColor(ContextCompat.getColor(mActivity, R.color.colorGreen));
                            relativeLayout.setBackgroundDrawable(ContextCompat.getDrawable(mActivity, R.drawable.green_border));
                            buttonSms.setVisibility(View.GONE);
                            buttonCheckout.setVisibility(View.GONE);
                        } else {
                            statusValue = mStatusList.get(3).getKeyValue1();
                            textStatus.setTextColor(ContextCompat.getColor(mActivity, R.color.colorPurple));
                            relativeLayout.setBackgroundDrawable(ContextCompat.getDrawable(mActivity, R.drawable.yellow_border));
                            buttonSms.setVisibility(View.GONE);
                            buttonCheckout.setVisibility(View.GONE);
                        }
                    }

                    // Example: label L with updated date U gives "L (Upd. Dt.U)".
                    if (!TextUtils.isEmpty(mCourierItemList.get(position).getUpdatedDate()))
                        textStatus.setText(String.format("%s (Upd. Dt.%s)", statusValue, mCourierItemList.get(position).getUpdatedDate()));
                    else
                        textStatus.setText(statusValue);
                } else {
                    // A recycled row drops the status and border of the order it showed before.
                    textStatus.setText("");
                    relativeLayout.setBackgroundDrawable(null);
                }

                // mStatus holds this row's parsed value, or 0 when its delivery status was
                // empty. Status 1 or 2 hides the next date; any other value shows it.
                if (mCourierItemList.get(position).getNextDate() != null && !TextUtils.isEmpty(mCourierItemList.get(position).getNextDate())) {
                    if (mStatus == 1 || mStatus == 2) {
                        textNextDateLabel.setVisibility(View.GONE);
                        textNextDate.setVisibility(View.GONE);
                    } else {
                        textNextDateLabel.setVisibility(View.VISIBLE);
                        textNextDate.setVisibility(View.VISIBLE);
                        textNextDate.setText(mCourierItemList.get(position).getNextDate());
                    }
                } else {
                    textNextDateLabel.setVisibility(View.GONE);
                    textNextDate.setVisibility(View.GONE);
                }

                textAddress.setText(!TextUtils.isEmpty(mCourierItemList.get(position).getAddress()) ? mCourierItemList.get(position).getAddress() : "");

                // The call icon is shown only when a mobile number is present, so callUser is
                // reachable only from rows with a number.
                if (TextUtils.isEmpty(mCourierItemList.get(position).getDeliverToMobile()))
                    imageCall.setVisibility(View.GONE);
                else
                    imageCall.setVisibility(View.VISIBLE);
            }
        }

        @OnClick(R.id.image_call)
        void callUser() {
            // Each handler reads the position at tap time and ignores taps on a row that has no
            // adapter position, such as one being removed.
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION)
                return;
            callToUser(mCourierItemList.get(position).getDeliverToMobile());
        }

        @OnClick(R.id.button_checkout)
        void callCheckout() {
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION)
                return;
            // When offline a snackbar is shown, and the click is still passed on to the listener.
            if (!ConnectionDetector.isNetworkAvailable(mActivity))
                ConnectionDetector.createSnackBar(mActivity);
            iClickListener.onCheckoutClick(mCourierItemList.get(position));
        }

        @OnClick(R.id.button_sms)
        void callSms() {
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION)
                return;
            if (!ConnectionDetector.isNetworkAvailable(mActivity))
                ConnectionDetector.createSnackBar(mActivity);
            iClickListener.onSmsClick(mCourierItemList.get(position));
        }

        @OnClick(R.id.container)
        public void logDetailTapped() {
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION)
                return;
            if (!ConnectionDetector.isNetworkAvailable(mActivity))
                ConnectionDetector.createSnackBar(mActivity);
            // The whole CourierData is passed on, so the listener receives the same object that is
            // held in the list.
            iClickListener.onContainerClick(mCourierItemList.get(position));
        }
    }

    /**
     * Places the call directly with ACTION_CALL, which needs CALL_PHONE. Without that permission
     * the method returns and nothing happens, since it does not request the permission. The number
     * is appended to a tel: URI as given.
     */
    private void callToUser(String number) {
        if (ActivityCompat.checkSelfPermission(mActivity, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_CALL);
        intent.setData(Uri.parse("tel:" + number));
        mActivity.startActivity(intent);
    }
}
