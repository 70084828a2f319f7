package com.mirafen.app.vestigepos.pos.courier.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mirafen.app.vestigepos.pos.model.RemarksData;

import java.util.ArrayList;

/**
 * Spinner rows showing each remark's KeyValue1, in list order.
 */
public class SpinnerRemarkAdapter extends BaseAdapter {

    private LayoutInflater mLayoutInflater;
    private ArrayList<RemarksData> mRemarkList;

    public SpinnerRemarkAdapter(Activity activity, ArrayList<RemarksData> list) {
        mRemarkList = list;
        mLayoutInflater = LayoutInflater.from(activity);
    }

    @Override
    public int getCount() {
        return mRemarkList.size();
    }

    @Override
    public RemarksData getItem(int position) {
        return mRemarkList.get(position);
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
        textView.setText(mRemarkList.get(position).getKeyValue1());
        return view;
    }
}
