/*
 * Shows the applied vouchers in a RecyclerView, one item_vouchers row per entry. Each row reads as
 * the upper-cased code, the voucher_applied text and the voucher amount. The adapter holds the
 * caller's list itself, not a copy, so edits to that list appear only after the caller notifies
 * the adapter. Tapping a row's close image passes that row's position to IOnDeleteClickListener.
 */
package com.mirafen.app.vestigepos.pos.voucher;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mirafen.app.vestigepos.pos.R;

import java.util.ArrayList;

public class VoucherAdapter extends RecyclerView.Adapter<VoucherAdapter.VoucherHolder> {

    private Activity mActivity;

    private LayoutInflater mLayoutInflater;

    /**
     * Same list object the caller passed in, and it also backs getItemCount.
     */
    private ArrayList<VoucharData> mVoucherList;

    private IOnDeleteClickListener iOnDeleteClickListener;

    public VoucherAdapter(Activity activity, ArrayList<VoucharData> list, IOnDeleteClickListener onDeleteClickListener) {
        mActivity = activity;
        mLayoutInflater = LayoutInflater.from(mActivity);
        mVoucherList = list;
        iOnDeleteClickListener = onDeleteClickListener;
    }

    @NonNull
    @Override
    public VoucherHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing false leaves attaching the row to the RecyclerView.
        View view = mLayoutInflater.inflate(R.layout.item_vouchers, parent, false);
        return new VoucherHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull VoucherHolder holder, int position) {
        holder.setData(position);
    }

    @Override
    public int getItemCount() {
        return mVoucherList.size();
    }

    class VoucherHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.text_voucher_code)
        TextView voucherCode;

        @BindView(R.id.image_close)
        ImageView imageClose;

        @BindView(R.id.relative_voucher)
        RelativeLayout relativeVoucher;

        @BindString(R.string.voucher_applied)
        String voucherApplied;

        VoucherHolder(@NonNull View itemView) {
            super(itemView);
            // Fills the annotated fields through VoucherAdapter$VoucherHolder_ViewBinding, which
            // also hooks the close-image tap.
            ButterKnife.bind(this, itemView);
        }

        void setData(int position) {
            // For code "abc12" with a voucher amount of 50f, the row shows "ABC12
            // <voucher_applied> 50.0".
            if (mVoucherList.size() > 0) {
                voucherCode.setText(String.format("%s %s %s", mVoucherList.get(position).getVoucharCode().toUpperCase(), voucherApplied, String.valueOf(mVoucherList.get(position).getPaidAmount().getVoucherAmount())));
            }
        }

        @OnClick(R.id.image_close)
        void imageCloseTapped() {
            // The position can be RecyclerView.NO_POSITION (-1) while the row is being removed or
            // before the next layout pass.
            iOnDeleteClickListener.onClickListener(getAdapterPosition());
        }


    }

    public interface IOnDeleteClickListener {
        void onClickListener(int position);
    }

}
