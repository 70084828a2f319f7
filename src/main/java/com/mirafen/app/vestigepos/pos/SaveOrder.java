package com.mirafen.app.vestigepos.pos;

import android.app.Activity;
import android.os.AsyncTask;
import android.widget.RelativeLayout;

import org.json.JSONArray;
import org.json.JSONObject;

// TODO(issue): skeleton so the tree compiles; the order issue writes it.
public class SaveOrder extends AsyncTask<Void, Void, JSONObject> {
    public SaveOrder(Activity context, String distArray, JSONArray orderJsonArray, JSONArray paysArray, RelativeLayout relativeLayout, String stringSomethingWentWrong) {
    }

    @Override
    protected JSONObject doInBackground(Void... params) {
        return null;
    }
}
