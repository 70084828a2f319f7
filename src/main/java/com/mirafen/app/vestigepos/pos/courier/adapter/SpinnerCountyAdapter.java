package com.mirafen.app.vestigepos.pos.courier.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mirafen.app.vestigepos.pos.model.CountryData;

import java.util.ArrayList;

/**
 * Spinner rows showing each country's name, in list order.
 */
public class SpinnerCountyAdapter extends BaseAdapter {

    private LayoutInflater mLayoutInflater;
    private ArrayList<CountryData> mCountryList;

    public SpinnerCountyAdapter(Activity activity, ArrayList<CountryData> list) {
        mCountryList = list;
        mLayoutInflater = LayoutInflater.from(activity);
    }

    @Override
    public int getCount() {
        return mCountryList.size();
    }

    @Override
    public CountryData getItem(int position) {
        return mCountryList.get(position);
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
        textView.setText(mCountryList.get(position).getCountryName());
        return view;
    }
}
