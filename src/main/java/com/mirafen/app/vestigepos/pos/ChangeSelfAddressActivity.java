/*
 * Drives three requests through the one Load task, each started from the previous one's result:
 * states for the country in onCreate, branches whenever a state is chosen, and the self log once a
 * branch row is tapped. onPostExecute routes a status 1 result by request type to showStates,
 * showBranches or takeLog. The chosen state travels in the static StateName and the chosen branch
 * in OrderActivity.boId. The finished log is written into OrderActivity's static fields before the
 * screen closes.
 */
package com.mirafen.app.vestigepos.pos;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Self pickup: the states of the distributor's country, then the branches of the chosen state.
 * Picking a branch makes the self log there (generateSelfLog), takes it for the order and returns
 * its address under result 2001 as "self_address".
 */
public class ChangeSelfAddressActivity extends AppCompatActivity {
    /** The chosen state's name; sent as "stateId" of loadBranches. */
    public static String StateName;
    Spinner state;
    LinearLayout selfAddressLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_self_adress);
        state = (Spinner) findViewById(R.id.state);
        selfAddressLayout = (LinearLayout) findViewById(R.id.selfAddressLayout);
        // COUNTRY_CODE must be numeric: it is parsed to an int for the request, and a non-numeric
        // value throws here.
        new Load(JSONParser.GET_STATES, R.string.get_states_php, Integer.parseInt(StartActivity.COUNTRY_CODE)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /** Each choice of state (the first one too) lists its branches. */
    void showStates(final JSONArray states) throws JSONException {
        // Kept final so the listener can map a spinner position back to its state name.
        final ArrayList<String> names = new ArrayList<String>();
        for (int i = 0; i < states.length(); i++) {
            names.add(states.getJSONObject(i).getString("StateName"));
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, names);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        state.setAdapter(adapter);
        state.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Set before the task starts, because the branch request reads it rather than
                // taking the state as its argument.
                StateName = names.get(position);
                new Load(JSONParser.GET_BRANCHES, R.string.get_branches_php, 0).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    void showBranches(JSONArray branches) throws JSONException {
        // Clears the previous state's rows so that switching states does not stack branch lists.
        selfAddressLayout.removeAllViews();
        for (int i = 0; i < branches.length(); i++) {
            final JSONObject branch = branches.getJSONObject(i);
            // Inflated without attaching, so the layout params come from the parent; the row is
            // added explicitly below.
            RadioButton row = (RadioButton) LayoutInflater.from(this).inflate(R.layout.self_item, selfAddressLayout, false);
            row.setText(branch.getString("LocationCode") + "\n" + branch.getString("LogAddress"));
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // If the row has no boid, boId keeps its earlier value and the log request
                    // still goes out.
                    try {
                        OrderActivity.boId = branch.getString("boid");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    AnalyticsHelper.sendEvent("generateSelfLog", ChangeSelfAddressActivity.this);
                    new Load(JSONParser.ORDER_MODE, R.string.gen_self_log_php, 1).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
            });
            selfAddressLayout.addView(row);
        }
    }

    /** The self log at the picked branch is the order's log from now on. */
    void takeLog(JSONObject log) throws JSONException {
        // Only BranchMobNo is optional, and it becomes an empty string when absent. A missing
        // LogNo, LocationCode or LogAddress throws, the catch in onPostExecute only prints it, and
        // the screen stays open.
        OrderActivity.LogNo = log.getString("LogNo");
        OrderActivity.LocationCode = log.getString("LocationCode");
        OrderActivity.LocationMobileNo = log.optString("BranchMobNo");
        OrderActivity.address.setText(log.getString("LogAddress"));
        OrderActivity.isAddressChanged = false;
        OrderActivity.isCourierCheck = false;
        // Result 2001 with the address lets the calling screen show it; finish returns there.
        setResult(2001, new Intent().putExtra("self_address", log.getString("LogAddress")));
        finish();
    }

    /** One JSONParser request (states, branches or the self log) and what its rows are for. */
    class Load extends AsyncTask<Void, Void, JSONObject> {
        /**
         * request picks the JSONParser mode and how the result is routed, path is the string
         * resource of the endpoint, and arg goes to getJSONFromUrl unchanged.
         */
        int request, path, arg;
        ProgressDialog progressDialog;

        Load(int request, int path, int arg) {
            this.request = request;
            this.path = path;
            this.arg = arg;
        }

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(ChangeSelfAddressActivity.this);
            progressDialog.setMessage(getString(request == JSONParser.ORDER_MODE ? R.string.generating_log : R.string.loading_address));
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected JSONObject doInBackground(Void... arg0) {
            return new JSONParser(ChangeSelfAddressActivity.this).getJSONFromUrl(UtilityAndCommon.getBaseUrl() + getString(path), request, arg);
        }

        @Override
        protected void onPostExecute(JSONObject result) {
            progressDialog.dismiss();
            // When httpFailed returns true, nothing else runs.
            if (StockPoint.httpFailed(ChangeSelfAddressActivity.this, selfAddressLayout)) {
                return;
            }
            int status = UtilityAndCommon.getStatusOfJsonObject(result);
            try {
                if (status == 1 && request == JSONParser.GET_STATES) {
                    showStates(UtilityAndCommon.getResultsOfJsonObject(result));
                } else if (status == 1 && request == JSONParser.GET_BRANCHES) {
                    showBranches(UtilityAndCommon.getResultsOfJsonObject(result));
                } else if (status == 1) {
                    takeLog(UtilityAndCommon.getResultsOfJsonObject(result).getJSONObject(0));
                } else if (status == 8) {
                    StockPoint.sessionTimeOut(ChangeSelfAddressActivity.this, result);
                } else {
                    Toast.makeText(ChangeSelfAddressActivity.this, UtilityAndCommon.getJsonObjDescription(result), Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
