/*
 * Shows the log entries for a courier item in a RecyclerView, one row per LogsDetailData, and
 * reports row taps with that entry's customer sign URL. The adapter holds the caller's list by
 * reference and inflates item_logs_detail for each row. Each ViewHolder reads its row from that
 * shared list by position in setData. setData builds the date line from the last update date, the
 * status and the next date, and shows or hides the remark and comment blocks. A row tap goes
 * through containerClick to the IClickListener passed to the constructor.
 */
package com.mirafen.app.vestigepos.pos.courier.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mirafen.app.vestigepos.pos.Constants;
import com.mirafen.app.vestigepos.pos.R;
import com.mirafen.app.vestigepos.pos.model.LogsDetailData;

import java.util.ArrayList;

public class LogDetailsAdapter extends RecyclerView.Adapter<LogDetailsAdapter.ViewHolder> implements Constants {

    private LayoutInflater mLayoutInflater;
    /**
     * Held by reference, not copied. getItemCount and every bind read it directly, so the caller
     * must notify the adapter after changing it.
     */
    private ArrayList<LogsDetailData> mLogsDetailDataList;
    private Activity mActivity;
    private IClickListener iClickListener;

    public LogDetailsAdapter(Activity activity, ArrayList<LogsDetailData> logsDetailDataArrayList, IClickListener itemClickListener) {
        mLogsDetailDataList = logsDetailDataArrayList;
        mActivity = activity;
        iClickListener = itemClickListener;
        mLayoutInflater = LayoutInflater.from(activity);
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = mLayoutInflater.inflate(R.layout.item_logs_detail, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.setData(position);
    }

    @Override
    public int getItemCount() {
        return mLogsDetailDataList.size();
    }

    public interface IClickListener {
        void onContainerClick(String customerSignUrl);
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.text_next_date)
        TextView textNextDate;
        @BindView(R.id.text_status)
        TextView textStatus;
        @BindView(R.id.text_remarks)
        TextView textRemarks;
        @BindView(R.id.text_remark_label)
        TextView textRemarkLabel;
        @BindView(R.id.text_comment_label)
        TextView textCommentLabel;
        @BindView(R.id.text_comment)
        TextView textComment;
        @BindString(R.string.next_dt)
        String stringNextDate;
        @BindView(R.id.container)
        RelativeLayout relativeContainer;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Reads entry position from the adapter list, and an empty list skips all updates.
         * Example: last update L, status In Transit, next date N and label S give "L (S N)".
         * Status Delivered or Undeliverable gives just "L", and so does an empty next date.
         */
        public void setData(int position) {
            if (mLogsDetailDataList.size() > 0) {
                // An empty or blank last update date leaves textNextDate unchanged.
                if (TextUtils.isEmpty(mLogsDetailDataList.get(position).getLastUpdateDate().trim()) || mLogsDetailDataList.get(position).getLastUpdateDate().trim().equals(" ")) {

                } else {
                    if (mLogsDetailDataList.get(position).getStatus().equals("Delivered") || mLogsDetailDataList.get(position).getStatus().equals("Undeliverable")) {
                        textNextDate.setText(mLogsDetailDataList.get(position).getLastUpdateDate());
                    } else {
                        if (TextUtils.isEmpty(mLogsDetailDataList.get(position).getNextDate().trim()) || mLogsDetailDataList.get(position).getNextDate().trim().equals(" ")) {
                            textNextDate.setText(mLogsDetailDataList.get(position).getLastUpdateDate());
                        } else {
                            // stringNextDate comes from R.string.next_dt and is loaded once, when
                            // the holder is bound to its views.
                            textNextDate.setText(String.format("%s (%s %s)", mLogsDetailDataList.get(position).getLastUpdateDate(), stringNextDate, mLogsDetailDataList.get(position).getNextDate()));
                        }
                    }
                }

                // A blank status shows "-"; otherwise the untrimmed status text is shown.
                textStatus.setText(!TextUtils.isEmpty(mLogsDetailDataList.get(position).getStatus().trim()) ? mLogsDetailDataList.get(position).getStatus() : "-");

                // The remark and comment blocks are set to shown or hidden on every bind, so a
                // recycled row never keeps the visibility of the entry it showed before.
                if (TextUtils.isEmpty(mLogsDetailDataList.get(position).getRemarks().trim()) || mLogsDetailDataList.get(position).getRemarks().trim().equals(" "))
                    hideRemark();
                else {
                    textRemarkLabel.setVisibility(View.VISIBLE);
                    textRemarks.setVisibility(View.VISIBLE);
                    textRemarks.setText(mLogsDetailDataList.get(position).getRemarks());
                }

                if (TextUtils.isEmpty(mLogsDetailDataList.get(position).getComments().trim()) || mLogsDetailDataList.get(position).getComments().trim().equals(" "))
                    hideComment();
                else {
                    textCommentLabel.setVisibility(View.VISIBLE);
                    textComment.setVisibility(View.VISIBLE);
                    textComment.setText(mLogsDetailDataList.get(position).getComments());
                }
            }
        }

        private void hideRemark() {
            textRemarkLabel.setVisibility(View.GONE);
            textRemarks.setVisibility(View.GONE);
        }

        private void hideComment() {
            textCommentLabel.setVisibility(View.GONE);
            textComment.setVisibility(View.GONE);
        }

        @OnClick(R.id.container)
        public void containerClick() {
            // The position is read at tap time, not captured in setData, so inserts or removals
            // after binding still map to the right entry. NO_POSITION means the row is being
            // removed or its data awaits a layout, and the tap is dropped.
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION)
                return;
            iClickListener.onContainerClick(mLogsDetailDataList.get(position).getCustomerSignUrl());
        }
    }
}
