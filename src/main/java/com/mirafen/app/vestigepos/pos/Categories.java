/*
 * Loads the category list off the UI thread and fills shared category collections, then opens
 * CategoriesMenu or reports the error. onPreExecute builds the URL and shows a spinner that cannot
 * be cancelled. doInBackground stores the raw response in StartActivity.categoryJson. On status 1
 * it records each result's Id and Code in the list, the sets and a code-to-id map, then copies
 * that map into CategoriesMenu.categoryMap. onPostExecute chooses a path from the last HTTP status
 * code and the response status. The context is cast to Activity for analytics.
 */
package com.mirafen.app.vestigepos.pos;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mirafen.app.vestigepos.pos.views.SnackBarFactory;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.TreeSet;

import org.json.JSONArray;
import org.json.JSONObject;

public class Categories extends AsyncTask<Void, Void, JSONObject> implements ListAdapter.customButtonListener,Constants{
    JSONParser jsonParser;
    JSONObject jsonObject;
    JSONArray results;
    ProgressDialog progressDialog;
    String url;
    /**
     * Static and never cleared here, so each successful run appends again; running twice lists
     * every category twice.
     */
    public static List<CategoryDTO> categoryLists = new ArrayList<>();
    public TreeSet<String> categories = new TreeSet<>();
    /**
     * Keyed by Code; if two results share a Code, the Id seen last is kept.
     */
    public HashMap<String, String> categoriesNameMap = new HashMap<>();
    /**
     * A static sorted set, so repeat runs add no duplicate codes, unlike categoryLists.
     */
    public static TreeSet<String> categoriesName = new TreeSet<>();
    ListAdapter adapter;
    RecyclerView catView;
    GridLayoutManager gridLayoutManager;
    Context context;
    TextView textViewError;
    ViewGroup root;
    ViewGroup child;
    String message;

    public Categories( Context context, TextView textViewError, ViewGroup root, ViewGroup child,String message) {

        this.context = context;
        this.textViewError = textViewError;
        this.root = root;
        this.child = child;
        this.message = message;
    }


    /**
     * Leaves context and the views null, so the task cannot show its dialogs with this
     * constructor.
     */
    public Categories() {
    }

    @Override
    protected void onPreExecute() {
        try {
            jsonParser = new JSONParser();
            AnalyticsHelper.sendEvent("api_getCategories",(Activity)context);
            url = UtilityAndCommon.getBaseUrl()+context.getString(R.string.get_categories_php);
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage(context.getString(R.string.loading_categories_));
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            // The user cannot dismiss the spinner; only onPostExecute closes it.
            progressDialog.setCancelable(false);
            progressDialog.show();

        }catch (Exception e){
            StringWriter strWriter = new StringWriter();
            e.printStackTrace(new PrintWriter(strWriter, true));
        }
    }


    @Override
    protected JSONObject doInBackground(Void... params) {
        try {
            int reqType = JSONParser.GET_CATEGORIES;
            int reqId = 0;
            // The response is stored even when its status is not 1, so readers of
            // StartActivity.categoryJson also see failed responses.
            StartActivity.categoryJson = jsonObject = jsonParser.getJSONFromUrl(url, reqType, reqId);
            if(UtilityAndCommon.getStatusOfJsonObject(jsonObject) == 1) {
                results = UtilityAndCommon.getResultsOfJsonObject(jsonObject);
                if (results.length() > 0) {
                    for (int i = 0; i < results.length(); i++) {
                        JSONObject catObj = results.getJSONObject(i);
                        // getString throws if a result lacks Id or Code. The catch then ends the
                        // loop, keeping earlier entries and skipping the copy into
                        // CategoriesMenu.categoryMap.
                        String itmCategory = catObj.getString("Id");
                        String itemCatName = catObj.getString("Code");
                        CategoryDTO cat = new CategoryDTO();
                        cat.setCatId(itmCategory);
                        cat.setCatName(itemCatName);
                        categoryLists.add(cat);
                        categories.add(itmCategory);
                        categoriesName.add(itemCatName);
                        categoriesNameMap.put(itemCatName, itmCategory);
                    }
                }
                CategoriesMenu.categoryMap.putAll(categoriesNameMap);
            }
            Log.i("Categories->>>>", "cc" + jsonObject);

        } catch (Exception e) {
            e.printStackTrace();
            StringWriter strWriter = new StringWriter();
            e.printStackTrace(new PrintWriter(strWriter, true));
        }
        // Returned even after an exception, so onPostExecute judges the same object that was
        // fetched.
        return jsonObject;
    }

    @Override
    protected void onPostExecute(JSONObject jsonObject) {
        try {
            try {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            } catch (final Exception e) {
                Log.e("Exception in Dialog", e.getMessage(), e);
            }
            int status = UtilityAndCommon.getStatusOfJsonObject(jsonObject);
            // A code of 500 or above, or one listed in RESPONSE_STATUS_CODES, shows a snackbar
            // with the given message and stops. The shared code is reset to null so the next task
            // does not react to it again.
            if (CommonConstants.HTTP_RESPONSE_STATUS_CODE != null && (CommonConstants.HTTP_RESPONSE_STATUS_CODE >= 500 || CommonConstants.RESPONSE_STATUS_CODES.contains(CommonConstants.HTTP_RESPONSE_STATUS_CODE))) {
                CommonConstants.HTTP_RESPONSE_STATUS_CODE = null;
                SnackBarFactory.createSnackBar(context,root,message);
                return;
            }
            if (status == 1) {
                // Starts the image download only while the image map is still empty and the stored
                // item response had status 1, so images are fetched at most once per filled map.
                if (MainActivity.itmImageMap.keySet().size() <= 0 && 1 == UtilityAndCommon.getStatusOfJsonObject(StartActivity.itemJson)) {
                    GetItemImages o = new GetItemImages(context);
                    o.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
                Intent i = new Intent(context, CategoriesMenu.class);
                context.startActivity(i);
            }else if (status == 8) {
                String metaMsg = "";
                try {
                    if (UtilityAndCommon.getResultsOfJsonObject(jsonObject) != null) {

                        metaMsg = UtilityAndCommon.getResultsOfJsonObject(jsonObject).toString();
                        // Strips two characters from each end of the array text. For example,
                        // ["Expired"] becomes Expired. Text too short to strip gives an empty
                        // message, and the dialog still appears.
                        metaMsg = metaMsg.length() >= 4 ? metaMsg.substring(2, metaMsg.length() - 2) : "";
                    }
                    sessionTimeOut(context,metaMsg);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }else{
                // Any other status gets a short server-error toast.
                Toast.makeText(context, R.string.server_error,Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            StringWriter strWriter = new StringWriter();
            e.printStackTrace(new PrintWriter(strWriter, true));

        }
    }

    /**
     * The dialog's Ok button empties every stored preference, including the saved login and token.
     * It then starts MainActivity with NEW_TASK and CLEAR_TASK, so the whole back stack is dropped
     * and login starts fresh.
     */
    private void sessionTimeOut( final Context context, String metaMsg) {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle("Session Timeout");
            builder.setMessage(metaMsg);
            builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    SharedPreferences.Editor edit = MainActivity.sharedPreferences.edit();
                    edit.remove("username");
                    edit.remove("password");
                    edit.remove("ut");
                    edit.clear();
                    edit.apply();
                    Intent intent = new Intent(context, MainActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    context.startActivity(intent);
                }
            });
            AlertDialog alert = builder.create();
            alert.show();
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows a short toast made of the category label followed by the clicked category's name.
     */
    @Override
    public void onButtonClickListner(int i, String position, String categoryName) {
        try {
            String Title = context.getString(R.string.category_);
            Toast.makeText(context, Title + categoryName, Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            StringWriter strWriter = new StringWriter();
            e.printStackTrace(new PrintWriter(strWriter, true));
        }
    }

}
