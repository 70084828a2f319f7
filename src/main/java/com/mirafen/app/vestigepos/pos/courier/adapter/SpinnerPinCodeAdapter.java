package com.mirafen.app.vestigepos.pos.courier.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mirafen.app.vestigepos.pos.model.PinCodeData;

import java.util.ArrayList;

/**
 * Spinner rows showing each pin code's label (the pin code when the label is empty), in list order.
 */
public class SpinnerPinCodeAdapter extends BaseAdapter {

    private LayoutInflater mLayoutInflater;
    private ArrayList<PinCodeData> mPinCodeList;

    public SpinnerPinCodeAdapter(Activity activity, ArrayList<PinCodeData> list) {
        mPinCodeList = list;
        mLayoutInflater = LayoutInflater.from(activity);
    }

    @Override
    public int getCount() {
        return mPinCodeList.size();
    }

    @Override
    public PinCodeData getItem(int position) {
        return mPinCodeList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return bindRow(android.R.layout.simple_spinner_item, position, convertView, parent);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return bindRow(android.R.layout.simple_spinner_dropdown_item, position, convertView, parent);
    }

    private View bindRow(int layout, int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : mLayoutInflater.inflate(layout, parent, false);
        TextView textView = (TextView) view.findViewById(android.R.id.text1);
        PinCodeData data = mPinCodeList.get(position);
        textView.setText(TextUtils.isEmpty(data.getPincodeLabel()) ? data.getPinCode() : data.getPincodeLabel());
        return view;
    }
}
