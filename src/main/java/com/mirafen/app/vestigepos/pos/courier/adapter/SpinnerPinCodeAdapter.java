package com.mirafen.app.vestigepos.pos.courier.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.ArrayAdapter;

import com.mirafen.app.vestigepos.pos.model.PinCodeData;

import java.util.ArrayList;

/**
 * Spinner rows showing each pin code's label (the pin code when the label is empty), in list order.
 */
public class SpinnerPinCodeAdapter extends ArrayAdapter<String> {

    public SpinnerPinCodeAdapter(Activity activity, ArrayList<PinCodeData> list) {
        super(activity, android.R.layout.simple_spinner_item);
        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        for (PinCodeData row : list) {
            add(TextUtils.isEmpty(row.getPincodeLabel()) ? row.getPinCode() : row.getPincodeLabel());
        }
    }
}
