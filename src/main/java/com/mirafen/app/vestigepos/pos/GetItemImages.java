/*
 * Fills MainActivity.itmImageMap with a bitmap for each item in StartActivity.itemJson, keyed by
 * the item Id. Each image is read from a PNG cached in app-private storage as Id.png, or else
 * downloaded from the imageUrl resource base plus the item's path and then cached. The work runs
 * entirely in doInBackground with no progress dialog and nothing done on completion, and when
 * itemJson is null nothing is loaded.
 */
package com.mirafen.app.vestigepos.pos;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetItemImages extends AsyncTask<Void, Void, JSONObject>{
	
	InputStream inputStream;
	String json,url;
	JSONObject jObj;
 	Context cont;
	ProgressDialog progressDialog;

	String userToken=StartActivity.userToken;
	String distriButorId=OrderActivity.distributorId;
	JSONParser jsonParser=new JSONParser();
	
	static int status=0;

	public GetItemImages(Context context) {
		this.cont=context;
	}

	@Override
	 protected void onPreExecute() {   		
		url=cont.getString(R.string.imageUrl);
   }

	@Override
   protected JSONObject doInBackground(Void... params) {
   	try{

		if (StartActivity.itemJson != null) {

			JSONArray jrJSONObject= UtilityAndCommon.getResultsOfJsonObject(StartActivity.itemJson);

			for (int i = 0; i <jrJSONObject.length(); i++) {

					String itemId = "";
					String imageUrl = "";
					try {

						JSONObject c = jrJSONObject.getJSONObject(i);
						itemId = c.getString("Id");
						imageUrl = c.getString("ItemImageUrl");

						if (null != imageUrl && !imageUrl.equals("")) {

							// Spaces in the path become %20 so the joined string works as a URL;
							// other characters are left as they are.
							imageUrl = imageUrl.replace(" ", "%20");

						}

						try {

							// use the cached file when present, otherwise download and cache the image
							if (getImageBitmap(cont, itemId, "png") == null) {

								if (imageUrl != null && !"".equals(imageUrl)) {

									String imgUrl = url + imageUrl;

									InputStream in = new URL(imgUrl).openStream();

									if (in != null) {

										// decodeStream returns null for data it cannot decode;
										// that null is still put in the map, and saveImage then
										// fails inside its own try and removes the file.
										Bitmap bitmapData = BitmapFactory.decodeStream(in);
										MainActivity.itmImageMap.put(itemId, bitmapData);
										saveImage(cont, bitmapData, itemId, "png");
										in.close();

									}

								}

							} else {
								// On a cache hit the file is decoded a second time rather than
								// reusing the result of the check above.
								MainActivity.itmImageMap.put(itemId, getImageBitmap(cont, itemId, "png"));


							}
						} catch (Exception io) {
							// an image that fails to load is skipped
						}

					}
					catch (Exception e1) {
						// an item that cannot be read is skipped
					}
			}

		}

	}catch (Exception e){
		e.printStackTrace();
	}
   	return StartActivity.itemJson;
   }
	
	/**
	 * Writes the bitmap as name.extension in app-private storage, replacing any earlier file; the
	 * quality argument has no effect on PNG output. On any failure the stream is closed and the
	 * file deleted, so a partial file is never later taken for a cached image.
	 */
	public void  saveImage(Context context,Bitmap b,String imageName,String extension)
	{
		String fileOutput = imageName+"."+extension;
		FileOutputStream out = null;
		try {
			out= context.openFileOutput(fileOutput, Context.MODE_PRIVATE);
			b.compress(Bitmap.CompressFormat.PNG, 90, out);
			out.close();
		}catch(Exception e){
			e.printStackTrace();
			if (out != null) {
				try {
					out.close();
				} catch (Exception ignored) {
				}
			}
			context.deleteFile(fileOutput);
		}
	}//end of saveImage
	
	/**
	 * Returns null when the file is missing or its bytes do not decode, which doInBackground
	 * treats as a cache miss and answers with a fresh download.
	 */
	public Bitmap getImageBitmap(Context context,String imageName,String extension){

		String fileInput = imageName+"."+extension;
		FileInputStream in = null;
		Bitmap bitmap = null;

		try {

			in = context.openFileInput(fileInput);
			bitmap = BitmapFactory.decodeStream(in);

			in.close();
			return bitmap;
		}catch (FileNotFoundException e) {
			e.printStackTrace();
		}catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}//end of getImageBitmap
	
   @Override
   protected void onPostExecute(JSONObject result){
   }
 	
}
