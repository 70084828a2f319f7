package com.mirafen.app.vestigepos.pos;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindString;
import butterknife.BindView;
import com.mirafen.app.vestigepos.pos.views.SnackBarFactory;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class RegisterDistributorActivity extends AppCompatActivity implements Constants{

	EditText distIdTxt,emailTxt;

	@BindView(R.id.emailLabel)
	TextView emailLabel;

	@BindView(R.id.emailErrLabel)
	TextView emailErrLabel;

	@BindView(R.id.relative_root)
	RelativeLayout relativeLayout;

	@BindView(R.id.progress_bar)
	ProgressBar progressBar;

	@BindString(R.string.dist_already_avail)
	String stringDistAlearyErr;

	@BindString(R.string.something_went_wrong)
	String stringSomethingWentWrong;

	Button validateDistIdBtn;
	
	
	//set to true once the distributor id has been validated
	private Boolean isDistIdValidated;
	
	/**
	 * Posts a checkDistributor request for the entered id and, on success, locks the id field once
	 * the server reports it unregistered.
	 */
	public class ValidateDistributorId extends AsyncTask<Void , Void , JSONObject> implements Constants{
		
		Context cont;
		String downlineDistID;
		JSONObject jObj;
		String json;
		String url;

		ProgressDialog progressBar;

		int status;
		
		String userToken;
		InputStream inputStream;

		public ValidateDistributorId(Context cont, String downlineDistID) {
			super();
			this.cont = cont;
			this.downlineDistID = downlineDistID;
			// The token is read once here, so a task keeps the value that was current when it was
			// created.
			this.userToken = StartActivity.userToken;
		}

		@Override
		protected void onPreExecute() {
			try {
				progressBar = new ProgressDialog(RegisterDistributorActivity.this );
				// Not cancelable, so the user cannot edit or resubmit while the check is running.
				progressBar.setCancelable(false);
				progressBar.setMessage(getString(R.string.validating_distributor_id));

				progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				progressBar.show();

				AnalyticsHelper.sendEvent("api_validateDistributor", RegisterDistributorActivity.this);
				
				url = UtilityAndCommon.getBaseUrl()+cont.getString(R.string.validateDistributor_php);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		protected JSONObject doInBackground(Void... params) {
			List<NameValuePair> param = new ArrayList<NameValuePair>();

			param.add(new BasicNameValuePair("username", MainActivity.userName));
			param.add(new BasicNameValuePair("ut", userToken));
			param.add(new BasicNameValuePair("source", "mobile"));
			param.add(new BasicNameValuePair("id", "checkDistributor"));
			param.add(new BasicNameValuePair("distributorId", downlineDistID));
			
			try {
				// If the post throws, jObj keeps its earlier value (null on a fresh task) and that
				// is what onPostExecute receives.
				jObj = UtilityAndCommon.postData(url, param);
			} catch (Exception e) {
				StringWriter writer = new StringWriter();
		        PrintWriter printWriter = new PrintWriter(writer, true);
		        e.printStackTrace(printWriter);
			}
			Log.i("checkDistributor ->> ", "" + jObj);
			return jObj;
		}

		@Override
		protected void onPostExecute(JSONObject jObj) {
			try{
				// The dialog may be null if onPreExecute failed before creating it.
				if (progressBar != null && progressBar.isShowing()) {
					progressBar.dismiss();
				}
			}catch (Exception e) {
				Log.e("Exception in Dialog", e.getMessage(), e);
			}
			
			// The status code is shared static state; it is cleared here so a later request does
			// not see this failure. On such codes the body is never parsed.
			if(CommonConstants.HTTP_RESPONSE_STATUS_CODE!=null&&(CommonConstants.HTTP_RESPONSE_STATUS_CODE>=500||CommonConstants.RESPONSE_STATUS_CODES.contains(CommonConstants.HTTP_RESPONSE_STATUS_CODE))){
				CommonConstants.HTTP_RESPONSE_STATUS_CODE=null;
				SnackBarFactory.createSnackBar(cont,(relativeLayout),stringSomethingWentWrong);
			}else {
				try {
					status = UtilityAndCommon.getStatusOfJsonObject(jObj);

					if (status == 1) {
						JSONArray res = UtilityAndCommon.getResultsOfJsonObject(jObj);
						
						// A non-empty result means the id already exists; null or empty means it
						// is free.
						if (res != null &&res.length()>0){
							//already registered
							UtilityAndCommon.showAlert(cont,getString(R.string.distributor_id_already_registered));
							distIdTxt.requestFocus();
						}else{ //validated
							isDistIdValidated = true;
							distIdTxt.setEnabled(false);
							distIdTxt.setClickable(false);
							validateDistIdBtn.setEnabled(false);
							validateDistIdBtn.setClickable(false);

							// Throws on an empty id; the outer catch then handles it, with the
							// fields already disabled.
							String substring = distIdTxt.getText().toString().substring(0, 1);
							
							//ids starting with 5 use the alternate email label and hide the email error label
							if(substring.equals("5")){
								emailLabel.setText(R.string.email_id_);
								emailTxt.setHint(R.string.email_id_);
								emailErrLabel.setVisibility(View.GONE);
							}else{
								emailLabel.setText(R.string.email);
								emailTxt.setHint(R.string.email);
								Toast.makeText(cont, stringDistAlearyErr, Toast.LENGTH_SHORT).show();
							}
						}
					}else if(status==8){
						try{
			    	      	  if(UtilityAndCommon.getResultsOfJsonObject(jObj) != null ) {
								  JSONArray res = UtilityAndCommon.getResultsOfJsonObject(jObj);
								  String result = res.toString();
								  // Strips the leading `["` and trailing `"]` of a one-string
								  // array, e.g. `["Expired"]` becomes `Expired`. Shorter output
								  // throws and is caught below.
								  result = result.substring(2, result.length() - 2);
								  sessionTimeOut(cont,result);
			    	      	  }else{
									sessionTimeOut(cont,"");
								}
			           }catch (Exception e1) {
			        	   e1.printStackTrace();
			           }
					}
					else{
						String msgDescription = UtilityAndCommon
								.getJsonObjDescription(jObj);
						if (msgDescription == null
								|| msgDescription.trim().equalsIgnoreCase("")) {
							// Blank or missing descriptions fall back to a generic retry message.
							msgDescription = getString(R.string.please_try_again_later);
						}
						AlertDialog.Builder alert = new AlertDialog.Builder(
								cont);
						alert.setMessage(msgDescription);
						alert.setNeutralButton(
								R.string.ok,
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int id) {
									}
								});
						alert.create().show();
					
					}
					
				} catch (Exception e) {
					StringWriter writer = new StringWriter();
			        PrintWriter printWriter = new PrintWriter(writer, true);
			        e.printStackTrace(printWriter);
			        Toast.makeText(cont,"2131820764\n"+writer.toString(), Toast.LENGTH_LONG).show();
				}
			}
		}
	}
	
}
