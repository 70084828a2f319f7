package com.mirafen.app.vestigepos.pos.courier.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mirafen.app.vestigepos.pos.model.StatusData;

import java.util.ArrayList;

/**
 * Spinner rows showing each delivery status's KeyValue1, in list order.
 */
public class SpinnerStatusAdapter extends BaseAdapter {

    private LayoutInflater mLayoutInflater;
    private ArrayList<StatusData> mStatusList;

    public SpinnerStatusAdapter(Activity activity, ArrayList<StatusData> list) {
        mStatusList = list;
        mLayoutInflater = LayoutInflater.from(activity);
    }

    @Override
    public int getCount() {
        return mStatusList.size();
    }

    @Override
    public StatusData getItem(int position) {
        return mStatusList.get(position);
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
        textView.setText(mStatusList.get(position).getKeyValue1());
        return view;
    }
}
