/*
 * Turns a list of country records into spinner text, copying each name once at construction.
 */
package com.mirafen.app.vestigepos.pos.courier.adapter;

import android.app.Activity;
import android.widget.ArrayAdapter;

import com.mirafen.app.vestigepos.pos.model.CountryData;

import java.util.ArrayList;

/**
 * Spinner rows showing each country's name, in list order.
 */
public class SpinnerCountyAdapter extends ArrayAdapter<String> {

    public SpinnerCountyAdapter(Activity activity, ArrayList<CountryData> list) {
        // No items are handed to super. They are added one by one below, so later changes to the
        // list do not reach the spinner.
        super(activity, android.R.layout.simple_spinner_item);
        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        for (CountryData row : list) {
            add(row.getCountryName());
        }
    }
}
