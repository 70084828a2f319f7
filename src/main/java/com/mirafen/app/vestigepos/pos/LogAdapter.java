/*
 * Lists stock points as radio rows in a RecyclerView and lets the user pick one for the current
 * order. Picking a row copies its log number, address, branch id, location code and phone numbers
 * into OrderActivity's static fields, then closes the hosting StockPoint activity, returning the
 * address with result code 2002 unless StartActivity.COUNTRY_CODE is "1". The checked list holds
 * the key of the row already picked; while it is non-empty a further pick only shows a Toast, and
 * a long press on a row unchecks it and removes its key.
 */
package com.mirafen.app.vestigepos.pos;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mirafen.app.vestigepos.pos.model.StockPointData;

import java.util.ArrayList;
import java.util.LinkedList;

/**
 * The row count comes only from stockPointList, and every shown value is read from its
 * StockPointData entries.
 */
public class LogAdapter extends  RecyclerView.Adapter<LogAdapter.MyViewHolder> implements Constants {

    Context context;
    ArrayList<StockPointData> stockPointList;
    ArrayList<String> logArr;
    ArrayList<String> logAddressArr;
    ArrayList<String> logBoid;
    ArrayList<String> logLoccode;
    ArrayList<String> logLocMobile;
    ArrayList<String> logMobileNumber;
    ArrayList<String> logAlternativeMobile;
    /**
     * Holds "logNumber\nlogAddress" keys of picked rows; the size check in the change listener
     * keeps it to at most one entry.
     */
    LinkedList<String> checked = new LinkedList<String>();

    public LogAdapter(Context context, ArrayList<String> logArr,ArrayList<String> logAddressArr,ArrayList<String> logBoid,ArrayList<String> logLoccode,
                      ArrayList<String> logLocMobile,ArrayList<String> logMobileNumber,ArrayList<String> logAlternativeMobile,
                      ArrayList<StockPointData> stockPointList) {

        this.logArr = logArr;
        this.context = context;
        this.logAddressArr = logAddressArr;
        this.logBoid = logBoid;
        this.logLoccode = logLoccode;
        this.logLocMobile = logLocMobile;
        this.logMobileNumber = logMobileNumber;
        this.logAlternativeMobile = logAlternativeMobile;
        this.stockPointList = stockPointList;
    }

    @Override
    public int getItemCount() {
        return stockPointList.size();
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.stock_item, parent, false);

        return new MyViewHolder(itemView);
    }


    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {

        // Detaches the old listener first, so the setChecked calls below on a recycled holder do
        // not fire the selection logic.
        holder.radioGroupStock.setOnCheckedChangeListener(null);
        // With no log number chosen yet, the radio keeps whatever checked state the recycled
        // holder had.
        if(OrderActivity.LogNo != null){
            if(OrderActivity.LogNo.equals(stockPointList.get(position).getLogNumber())){
                holder.logButton.setChecked(true);
            }else
                holder.logButton.setChecked(false);
        }
        // Label text uses the same "number\naddress" form as the keys stored in checked.
        holder.logButton.setText(stockPointList.get(position).getLogNumber() + "\n" +
                stockPointList.get(position).getLogAddress());
        holder.radioGroupStock.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The group holds this row's radio, so checkedId resolves to logButton.
                RadioButton radioButton = (RadioButton) holder.radioGroupStock.findViewById(checkedId);
                if (radioButton.isChecked()) {
                    radioButton.setChecked(true);
                    // Only the first pick is accepted; any later one while a key is stored shows
                    // the Toast instead.
                    if (checked.size() == 0) {
                        checked.add(stockPointList.get(position).getLogNumber() + "\n" +
                                stockPointList.get(position).getLogAddress());
                        OrderActivity.address.setText(stockPointList.get(position).getLogAddress());

                            OrderActivity.LogNo = stockPointList.get(position).getLogNumber();

                        // Marks the address as taken from the stock point rather than edited, and
                        // flags a courier check for OrderActivity.
                        OrderActivity.isAddressChanged = false;
                        OrderActivity.isCourierCheck = true;
                        OrderActivity.boId = stockPointList.get(position).getBoid();
                        OrderActivity.LocationCode = stockPointList.get(position).getLocationCode();
                        OrderActivity.LocationMobileNo = stockPointList.get(position).getBranchMobNo();
                        OrderActivity.mMobileNumber = stockPointList.get(position).getMobileNumber();
                        OrderActivity.mAlterNativeNumber = stockPointList.get(position).getAlternativeMobileNumber();

                        // Countries other than "1" also return the address to the caller under
                        // result code 2002; with "1" the activity just closes.
                        if (!StartActivity.COUNTRY_CODE.equals("1")) {
                            Intent intent = new Intent();
                            intent.putExtra("courier_address", stockPointList.get(position).getLogAddress());
                            ((StockPoint) context).setResult(2002, intent);
                            ((StockPoint) context).finish();
                        } else
                            ((StockPoint) context).finish();
                    } else {
                        Toast.makeText(context, "Select only one Log No.", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    radioButton.setChecked(false);
                    holder.logButton.setChecked(false);
                }
            }
        });


        holder.logButton.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                holder.logButton.setChecked(false);
                // Rebuilds the key in the same form as the add above, so String equality finds the
                // stored entry and a new pick is allowed.
                checked.remove(stockPointList.get(position).getLogNumber() + "\n" +stockPointList.get(position).getLogAddress());
                return true;
            }
        });

    }


    public class MyViewHolder extends RecyclerView.ViewHolder {
        RadioButton logButton;
        RadioGroup radioGroupStock;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            logButton = itemView.findViewById(R.id.logButton);
            radioGroupStock = itemView.findViewById(R.id.radioGroupStock);
        }
    }
}
