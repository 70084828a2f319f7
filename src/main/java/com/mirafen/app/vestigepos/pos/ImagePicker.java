/*
 * Static helpers for getting an image from a gallery or camera app and reading it back.
 * getPickImageIntent builds a chooser listing every app that can pick or capture an image, and
 * records in CommonConstants.WhichImage which image is being chosen. After the activity result,
 * getImageFromResult, getImageURIFromResult and isCameraImage decide whether the reply came from
 * the camera by checking for a missing data URI or one containing a temp file path. Private
 * helpers decode a URI with sub-sampling, read a rotation from EXIF tags or the media store
 * orientation column, and rotate a bitmap by that many degrees.
 */
package com.mirafen.app.vestigepos.pos;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ImagePicker {

	private static final String TEMP_IMAGE_NAME = "tempImage";
	private static final String TAG = "ImagePicker";
	private static final int DEFAULT_MIN_WIDTH_QUALITY = 400;
	/**
	 * Minimum width in pixels that getImageResized aims for; being public and static, a change
	 * affects every later resize.
	 */
	public static int minWidthQuality = DEFAULT_MIN_WIDTH_QUALITY;

	public static Intent getPickImageIntent(Context context, String choosen_image) {
		Intent chooserIntent = null;

		List<Intent> intentList = new ArrayList<>();

		Intent pickIntent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		Intent takePhotoIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		pickIntent.putExtra("return-data", true);
		// The output extra points at a new temp file path; getTempFile creates only the directory,
		// not the file.
		pickIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(getTempFile(context)));
		intentList = addIntentsToList(context, intentList, pickIntent);
		intentList = addIntentsToList(context, intentList, takePhotoIntent);

		// The last targeted intent becomes the chooser's main intent and the rest go in
		// EXTRA_INITIAL_INTENTS, so all of them appear. For [gallery, camera1, camera2], camera2
		// is the main intent. When no app matches, null is returned.
		if (intentList.size() > 0) {
			chooserIntent = Intent.createChooser(intentList.remove(intentList.size() - 1),
					context.getString(R.string.complete_action_using));
			chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentList.toArray(new Parcelable[]{}));
		}
		// Set even when the returned chooser is null.
		CommonConstants.WhichImage = choosen_image;
		return chooserIntent;
	}

	/**
	 * Adds one copy of the intent, pinned to its package, for each activity that resolves it, so a
	 * package with two matching activities adds two entries.
	 */
	private static List<Intent> addIntentsToList(Context context, List<Intent> list, Intent intent) {
		List<ResolveInfo> resInfo = context.getPackageManager().queryIntentActivities(intent, 0);
		for (ResolveInfo resolveInfo : resInfo) {
			String packageName = resolveInfo.activityInfo.packageName;
			Intent targetedIntent = new Intent(intent);
			targetedIntent.setPackage(packageName);
			list.add(targetedIntent);
			Log.d(TAG, "Intent: " + intent.getAction() + " package: " + packageName);
		}
		return list;
	}

	/**
	 * Returns null when the result is not RESULT_OK or when reading fails; a failure also shows a
	 * toast.
	 */
	public static Bitmap getImageFromResult(Context context, int resultCode, Intent imageReturnedIntent) throws IOException {

		Log.d(TAG, "getImageFromResult, resultCode: " + resultCode);
		File imageFile = getTempFile(context);
		Bitmap bm = null;
		if (resultCode == Activity.RESULT_OK) {

			try {
				// Treated as a camera result when the extras carry a "data" value, when there is
				// no data URI, or when the URI contains the temp file path.
				boolean isCamera = (imageReturnedIntent.getExtras() != null && imageReturnedIntent.getExtras().get("data") != null) || imageReturnedIntent == null || imageReturnedIntent.getData() == null || imageReturnedIntent.getData().toString().contains(imageFile.toString());

				//Code for camera images
				if (isCamera) {
					// Camera results return the bitmap carried in the "data" extra.
					return (Bitmap) imageReturnedIntent.getExtras().get("data");
				}

				//from gallery
				Uri selectedImage = imageReturnedIntent.getData();
				Log.d(TAG, "selectedImage: " + selectedImage);

				// Gallery results load the full image through the content resolver.
				bm = MediaStore.Images.Media.getBitmap(context.getContentResolver(), selectedImage);

			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(context,R.string.error_in_loading_image,Toast.LENGTH_SHORT).show();
				Log.d(TAG, "Exception in getImageFromResult"+e.getMessage());
			}

		}
		return bm;
	}

	/**
	 * Camera results give a file URI for the temp path and gallery results give the returned URI.
	 * Non-OK results give null, and failures give null after a toast.
	 */
	public static Uri getImageURIFromResult(Context context, int resultCode, Intent imageReturnedIntent) {

		Log.d(TAG, "getImageFromResult, resultCode: " + resultCode);
		File imageFile = getTempFile(context);
		Uri imageUri = null;
		if (resultCode == Activity.RESULT_OK) {

			try {
				boolean isCamera = (imageReturnedIntent == null || imageReturnedIntent.getData() == null || (imageReturnedIntent.getData().toString().contains(imageFile.toString())));

				if (isCamera) { // probably camera images
					imageUri = Uri.fromFile(imageFile);
				} else {
					imageUri = imageReturnedIntent.getData();
				}
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(context, R.string.error_in_loading_image, Toast.LENGTH_SHORT).show();
				Log.d(TAG, "Exception in getImageURIFromResult "+e.getMessage());
				return null;
			}

		}
		return imageUri;
	}

	public static boolean isCameraImage(Context context, int resultCode, Intent imageReturnedIntent) {

		Log.d(TAG, "getImageFromResult, resultCode: " + resultCode);
		File imageFile = getTempFile(context);
		if (resultCode == Activity.RESULT_OK) {

			// Uses the same test as getImageURIFromResult; a non-OK result is never reported as a
			// camera image.
			boolean isCamera = (imageReturnedIntent == null || imageReturnedIntent.getData() == null || (imageReturnedIntent.getData().toString().contains(imageFile.toString())));

			if (isCamera) { // probably camera images
				return true;
			} else {
				return false;
			}

		}
		return false;
	}

	/**
	 * Get a new, timestamped file in the temp storage directory for the image, independent if it exists or not
	 */
	private static File getTempFile(Context context) {


		// mkdirs creates the directory and any missing parents and changes nothing if it already
		// exists. Calls made in different milliseconds get different file names.
		File imageFile = new File(Environment.getExternalStorageDirectory() + File.separator + "MyDir" + File.separator);
		imageFile.mkdirs();
		// Create a name for the saved image
		String name = "img_" + System.currentTimeMillis() + ".jpg";
		return new File(imageFile, name);
	}

	/**
	 * Creates a scaled bitmap sampling one pixel every
	 * inSampleSize on both x and y axes
	 *
	 * @param context,   the context
	 * @param uri,       target image uri
	 * @param inSampleSize how much sub sampling to apply on the image.
	 *                   e.g. 1 => the image is unchanged
	 *                   3 => the image will be tiny (fast to process and take less memory)
	 *                   5 => ...
	 */
	private static Bitmap decodeBitmap(Context context, Uri uri, int inSampleSize) {
		Bitmap bm = null;
		AssetFileDescriptor fileDescriptor = null;
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = inSampleSize;
		try {
			fileDescriptor = context.getContentResolver().openAssetFileDescriptor(uri, "r");
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}

		bm = BitmapFactory.decodeFileDescriptor(fileDescriptor.getFileDescriptor(), null, options);

		Log.d(TAG, options.inSampleSize + " sample method bitmap ... " + bm.getWidth() + " " + bm.getHeight());
		return bm;
	}

	/**
	 * Decodes the image with decreasing sub sampling until it is at least minWidthQuality pixels wide.
	 */
	private static Bitmap getImageResized(Context context, Uri uri) {
		Bitmap bm = null;
		// If sample 5 gives 320 px and sample 3 gives 540 px, two decodes run and the 540-px
		// bitmap is returned. When even sample 1 stays narrower, that last bitmap is returned
		// anyway.
		int[] sampleSizes = new int[]{5, 3, 2, 1};
		int i = 0;
		do {
			bm = decodeBitmap(context, uri, sampleSizes[i]);
			Log.d(TAG, "resizer: new bitmap width = " + bm.getWidth());
			i++;
		} while (bm.getWidth() < minWidthQuality && i < sampleSizes.length);
		return bm;
	}

	private static int getRotation(Context context, Uri imageUri, boolean isCamera) {
		int rotation;
		if (isCamera) {
			rotation = getRotationFromCamera(context, imageUri);
		} else {
			rotation = getRotationFromGallery(context, imageUri);
		}
		Log.d(TAG, "Image rotation: " + rotation);
		return rotation;
	}

	private static int getRotationFromCamera(Context context, Uri imageFile) {
		int rotate = 0;
		try {

			context.getContentResolver().notifyChange(imageFile, null);
			ExifInterface exif = new ExifInterface(imageFile.getPath());
			// Only the three rotation values map to degrees; every other orientation, including
			// mirrored ones, and any error give 0.
			int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);

			switch (orientation) {
				case ExifInterface.ORIENTATION_ROTATE_270:
					rotate = 270;
					break;
				case ExifInterface.ORIENTATION_ROTATE_180:
					rotate = 180;
					break;
				case ExifInterface.ORIENTATION_ROTATE_90:
					rotate = 90;
					break;
			}

			return rotate;
		} catch (Exception e) {
			e.printStackTrace();
			return 0;
		}
	}

	/**
	 * Reads the orientation column from the first row of the query; no row or any exception leaves
	 * 0.
	 */
	public static int getRotationFromGallery(Context context, Uri imageUri) {
		int result = 0;
		String[] columns = {MediaStore.Images.Media.ORIENTATION};
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(imageUri, columns, null, null, null);
			if (cursor != null && cursor.moveToFirst()) {
				int orientationColumnIndex = cursor.getColumnIndex(columns[0]);
				result = cursor.getInt(orientationColumnIndex);
			}
		} catch (Exception e) {
			//Assume the image has no orientation/rotation
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return result;
	}

	/**
	 * A rotation of 0 returns the same bitmap. Otherwise a new filtered bitmap is built, with
	 * width and height swapped for 90 or 270.
	 */
	private static Bitmap rotate(Bitmap bm, int rotation) {
		if (rotation != 0) {
			Matrix matrix = new Matrix();
			matrix.postRotate(rotation);
			Bitmap bmOut = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), matrix, true);
			return bmOut;
		}
		return bm;
	}


}
