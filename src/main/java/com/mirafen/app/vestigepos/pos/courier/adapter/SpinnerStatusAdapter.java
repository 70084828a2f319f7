/*
 * Turns a list of status records into spinner text, copying each KeyValue1 once at construction.
 */
package com.mirafen.app.vestigepos.pos.courier.adapter;

import android.app.Activity;
import android.widget.ArrayAdapter;

import com.mirafen.app.vestigepos.pos.model.StatusData;

import java.util.ArrayList;

/**
 * Spinner rows showing each delivery status's KeyValue1, in list order.
 */
public class SpinnerStatusAdapter extends ArrayAdapter<String> {

    /**
     * Starts empty and copies the values below, so later changes to the list are not shown. A null
     * list throws in the loop.
     */
    public SpinnerStatusAdapter(Activity activity, ArrayList<StatusData> list) {
        super(activity, android.R.layout.simple_spinner_item);
        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        for (StatusData row : list) {
            add(row.getKeyValue1());
        }
    }
}
