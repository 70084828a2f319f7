package com.mirafen.app.vestigepos.pos.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.mirafen.app.vestigepos.pos.Constants;
import com.mirafen.app.vestigepos.pos.R;
import com.mirafen.app.vestigepos.pos.model.CourierRequest;
import com.mirafen.app.vestigepos.pos.model.CourierResultData;
import com.mirafen.app.vestigepos.pos.model.StatusData;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Shared helpers: the app's small dialogs (info, confirm, courier address, order filter, image),
 * date pickers and the dates sent to the courier API, the document chooser, and the image files
 * prepared for uploads.
 */
public class Util {

    /**
     * Courier user id, set from the courier login data and sent as CreatedBy; cleared on logout.
     */
    public static String mUserId = "";

    /**
     * Dates sent to and received from the courier API (DateFrom, DateTo, NextDate).
     */
    private static final String API_DATE_FORMAT = "yyyy-MM-dd";

    /**
     * Dates of birth on the registration form, as RegisterDistributorActivity.validateDob parses
     * them.
     */
    private static final String DOB_DATE_FORMAT = "dd/MM/yyyy";

    private static final int MIN_DISTRIBUTOR_AGE = 18;

    private static final long MAX_UPLOAD_BYTES = 1024 * 1024;

    private static final int MAX_IMAGE_SIDE = 1024;

    private static final int JPEG_QUALITY = 80;

    public interface IDialogConfirmCallback {
        void onConfirmClicked(Dialog dialog);
    }

    public interface IDialogConfirmCancelCallback {
        void onConfirmClicked(Dialog dialog, String alternativeNo);

        void onSkipClicked(Dialog dialog);
    }

    public interface IDialogOnClick {
        void onConfirm(CourierRequest request, Dialog dialog);
    }

    /**
     * True when the device language is not one the app supports: neither English nor Arabic.
     */
    public static boolean getSystemLocale() {
        String language = Locale.getDefault().getLanguage();
        return !"en".equals(language) && !"ar".equals(language);
    }

    /**
     * Shows the message with one OK button, which dismisses it.
     */
    public static void showConfirmDialog(Context context, String message) {
        if (!canShowDialog(context)) {
            return;
        }
        final Dialog dialog = newDialog(context, R.layout.dialog_confirm);
        ((TextView) dialog.findViewById(R.id.text_title)).setText(message);
        Button buttonOk = (Button) dialog.findViewById(R.id.button_ok);
        buttonOk.setText(R.string.ok);
        buttonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Shows the message with one button labelled buttonText. The dialog can't be cancelled; the
     * button hands it to the callback, which must dismiss it.
     */
    public static void showCustomConfirmDialog(Context context, String message, String buttonText,
                                               final IDialogConfirmCallback callback) {
        if (!canShowDialog(context)) {
            return;
        }
        final Dialog dialog = newDialog(context, R.layout.dialog_confirm);
        dialog.setCancelable(false);
        ((TextView) dialog.findViewById(R.id.text_title)).setText(message);
        Button buttonOk = (Button) dialog.findViewById(R.id.button_ok);
        buttonOk.setText(buttonText);
        buttonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onConfirmClicked(dialog);
                } else {
                    dialog.dismiss();
                }
            }
        });
        dialog.show();
    }

    /**
     * Asks to confirm the courier address. It shows the address, the mobile number and a field
     * for an alternate number; a known alternate number is shown in it and can't be edited.
     * Confirm passes the field's trimmed text, skip passes only the dialog; the callback
     * dismisses it.
     */
    public static void showAddressDialog(Context context, String mobile, String alternateMobile,
                                         String address, final IDialogConfirmCancelCallback callback) {
        if (!canShowDialog(context)) {
            return;
        }
        final Dialog dialog = newDialog(context, R.layout.dialog_confirm_address);
        dialog.setCancelable(false);

        ((TextView) dialog.findViewById(R.id.text_courier_address)).setText(address);

        TextView textPhone = (TextView) dialog.findViewById(R.id.text_phone_no);
        if (TextUtils.isEmpty(mobile)) {
            textPhone.setVisibility(View.GONE);
        } else {
            textPhone.setText(context.getString(R.string.mobile) + ": " + mobile);
        }

        final EditText editAlternate = (EditText) dialog.findViewById(R.id.edit_phone_number);
        if (alternateMobile != null && !TextUtils.isEmpty(alternateMobile.trim())) {
            editAlternate.setText(alternateMobile.trim());
            editAlternate.setEnabled(false);
        }

        dialog.findViewById(R.id.button_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onConfirmClicked(dialog, editAlternate.getText().toString().trim());
            }
        });
        dialog.findViewById(R.id.button_skip).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onSkipClicked(dialog);
            }
        });
        dialog.show();
    }

    /**
     * Order filter: location, status and a date range (from a week ago to today at first). Apply
     * builds an MPOSDLCPOnlineOrders request and hands it to the callback, which dismisses the
     * dialog. Without a location nothing is applied. With no statuses loaded the status is "0".
     */
    public static void showOrderFilterDialog(final Context context, ArrayList<CourierResultData> locations,
                                             ArrayList<StatusData> statuses, final IDialogOnClick callback) {
        if (!canShowDialog(context)) {
            return;
        }
        final Dialog dialog = newDialog(context, R.layout.dialog_filter_order);

        final List<String> locationIds = new ArrayList<>();
        if (locations != null) {
            for (CourierResultData location : locations) {
                if (location != null && !TextUtils.isEmpty(location.getLocationId())) {
                    locationIds.add(location.getLocationId());
                }
            }
        }
        final Spinner spinnerLocation = (Spinner) dialog.findViewById(R.id.spinner_location);
        spinnerLocation.setAdapter(newSpinnerAdapter(context, locationIds));

        final List<String> statusCodes = new ArrayList<>();
        List<String> statusNames = new ArrayList<>();
        if (statuses != null) {
            for (StatusData status : statuses) {
                if (status != null) {
                    statusCodes.add(status.getKeyCode1());
                    statusNames.add(status.getKeyValue1() != null ? status.getKeyValue1() : String.valueOf(status.getKeyCode1()));
                }
            }
        }
        final Spinner spinnerStatus = (Spinner) dialog.findViewById(R.id.spinner_status);
        spinnerStatus.setAdapter(newSpinnerAdapter(context, statusNames));

        final TextView textFrom = (TextView) dialog.findViewById(R.id.start_date);
        final TextView textTo = (TextView) dialog.findViewById(R.id.end_date);
        textFrom.setText(getCalculatedDate(-7));
        textTo.setText(getCurrentDate());
        textFrom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The start can't be later than the chosen end.
                showApiDatePicker(context, textFrom, null, parseApiDate(textTo.getText().toString()));
            }
        });
        textTo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showApiDatePicker(context, textTo, parseApiDate(textFrom.getText().toString()), null);
            }
        });

        dialog.findViewById(R.id.button_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.button_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int locationPosition = spinnerLocation.getSelectedItemPosition();
                Integer locationId = null;
                if (locationPosition >= 0 && locationPosition < locationIds.size()) {
                    try {
                        locationId = Integer.parseInt(locationIds.get(locationPosition).trim());
                    } catch (NumberFormatException e) {
                        locationId = null;
                    }
                }
                if (locationId == null) {
                    Toast.makeText(context, R.string.select_location, Toast.LENGTH_SHORT).show();
                    return;
                }
                int statusPosition = spinnerStatus.getSelectedItemPosition();
                String status = statusPosition >= 0 && statusPosition < statusCodes.size()
                        ? statusCodes.get(statusPosition) : "0";

                CourierRequest request = new CourierRequest();
                request.setId("MPOSDLCPOnlineOrders");
                request.setLocationId(locationId);
                request.setDateFrom(textFrom.getText().toString());
                request.setDateTo(textTo.getText().toString());
                request.setStatus(status);
                request.setDistributorId("0");
                request.setLogNo("0");
                callback.onConfirm(request, dialog);
            }
        });
        dialog.show();
    }

    /**
     * Shows the image at url, loaded by Picasso; an empty url shows nothing.
     */
    public static void showImageDialog(Context context, String url) {
        if (!canShowDialog(context) || TextUtils.isEmpty(url)) {
            return;
        }
        final Dialog dialog = newDialog(context, R.layout.item_image_popup);
        ImageView imageView = (ImageView) dialog.findViewById(R.id.imageView);
        Picasso.with(context).load(url).into(imageView);
        dialog.findViewById(R.id.img_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Date-of-birth picker writing dd/MM/yyyy into target. For a distributor the latest date is
     * today 18 years ago; for a nominee it is today. It opens on the date already in target when
     * that is valid, else on the latest date.
     */
    public static void showDatePicker(final Context context, final EditText target, final boolean isDistributor) {
        if (!canShowDialog(context) || target == null) {
            return;
        }
        final SimpleDateFormat format = newFormat(DOB_DATE_FORMAT);
        final Calendar latest = endOfDay(Calendar.getInstance());
        if (isDistributor) {
            latest.add(Calendar.YEAR, -MIN_DISTRIBUTOR_AGE);
        }
        Calendar initial = Calendar.getInstance();
        initial.setTime(latest.getTime());
        Date current = parse(format, target.getText().toString());
        if (current != null && !current.after(latest.getTime())) {
            initial.setTime(current);
        }
        DatePickerDialog datePickerDialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                Calendar chosen = Calendar.getInstance();
                chosen.clear();
                chosen.set(year, month, dayOfMonth);
                if (chosen.after(latest)) {
                    if (isDistributor) {
                        Toast.makeText(context, R.string.dist_age_err, Toast.LENGTH_SHORT).show();
                    }
                    return;
                }
                target.setText(format.format(chosen.getTime()));
            }
        }, initial.get(Calendar.YEAR), initial.get(Calendar.MONTH), initial.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.getDatePicker().setMaxDate(latest.getTimeInMillis());
        datePickerDialog.show();
    }

    /**
     * Date picker without past days, writing the chosen date into target in the API format.
     */
    public static void datePickerHidePreviousDate(Context context, TextView target) {
        if (!canShowDialog(context) || target == null) {
            return;
        }
        showApiDatePicker(context, target, new Date(), null);
    }

    /**
     * Today in the API date format, yyyy-MM-dd.
     */
    public static String getCurrentDate() {
        return getCalculatedDate(0);
    }

    /**
     * Today plus days (negative for past days) in the API date format, yyyy-MM-dd.
     */
    public static String getCalculatedDate(int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_YEAR, days);
        return newFormat(API_DATE_FORMAT).format(calendar.getTime());
    }

    public static void hideSoftKeyboard(Activity activity) {
        if (activity == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        View focus = activity.getCurrentFocus();
        View view = focus != null ? focus : activity.getWindow().getDecorView();
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Lets the user take a photo, pick a gallery image or pick any document (R.array
     * .array_select_docs, whose last entry cancels). The result comes back to the activity's
     * onActivityResult with Constants.PICK_IMAGE_CAMERA (bitmap in extra "data"),
     * PICK_IMAGE_GALLERY or FILE_SELECT_CODE (Uri in the data).
     */
    public static void selectDocs(final Activity activity) {
        if (!canShowDialog(activity)) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(R.string.select_doc);
        builder.setItems(activity.getResources().getStringArray(R.array.array_select_docs),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        Intent intent;
                        int requestCode;
                        if (which == 0) {
                            intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            requestCode = Constants.PICK_IMAGE_CAMERA;
                        } else if (which == 1) {
                            intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                            requestCode = Constants.PICK_IMAGE_GALLERY;
                        } else if (which == 2) {
                            intent = new Intent(Intent.ACTION_GET_CONTENT);
                            intent.setType("*/*");
                            intent.addCategory(Intent.CATEGORY_OPENABLE);
                            requestCode = Constants.FILE_SELECT_CODE;
                        } else {
                            return;
                        }
                        try {
                            activity.startActivityForResult(intent, requestCode);
                        } catch (ActivityNotFoundException e) {
                            Toast.makeText(activity, R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
        builder.show();
    }

    /**
     * Writes the bitmap as a JPEG file in the cache dir and returns its file Uri; null when the
     * bitmap is null or the file can't be written.
     */
    public static Uri getImageUriFromBitmap(Context context, Bitmap bitmap) {
        if (context == null || bitmap == null) {
            return null;
        }
        try {
            File file = File.createTempFile("image_", ".jpg", context.getCacheDir());
            if (!writeJpeg(bitmap, file, 100)) {
                file.delete();
                return null;
            }
            return Uri.fromFile(file);
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Same as getImageUriFromBitmap.
     */
    public static Uri getImageUri(Context context, Bitmap bitmap) {
        return getImageUriFromBitmap(context, bitmap);
    }

    /**
     * True when the file exists and is at most 1 MB, small enough to upload as it is.
     */
    public static boolean getFileSize(File file) {
        return file != null && file.exists() && file.length() <= MAX_UPLOAD_BYTES;
    }

    /**
     * A local file path for the Uri: its own path for a file: Uri or a MediaStore entry, else the
     * path of a copy in the cache dir; null when it can't be read.
     */
    public static String getImagePath(Context context, Uri uri) {
        String path = FileUtilsNew.getPath(context, uri);
        if (path == null) {
            path = FileUtilsNew.getPathFromRemoteUri(context, uri);
        }
        return path;
    }

    /**
     * Scales the image down (by powers of two) until its longest side is at most 1024 px, saves
     * it as a JPEG of quality 80 in the cache dir and returns that file's path. When the file is
     * not a decodable image or the copy can't be written, the given path is returned unchanged.
     */
    public static String resizeAndCompressImageBeforeSend(Context context, String filePath) {
        if (context == null || TextUtils.isEmpty(filePath)) {
            return filePath;
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, bounds);
        int longestSide = Math.max(bounds.outWidth, bounds.outHeight);
        if (longestSide <= 0) {
            return filePath;
        }
        int sampleSize = 1;
        while (longestSide / sampleSize > MAX_IMAGE_SIDE) {
            sampleSize *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(filePath, options);
        if (bitmap == null) {
            return filePath;
        }
        try {
            File file = File.createTempFile("compressed_", ".jpg", context.getCacheDir());
            if (!writeJpeg(bitmap, file, JPEG_QUALITY)) {
                file.delete();
                return filePath;
            }
            return file.getAbsolutePath();
        } catch (IOException e) {
            return filePath;
        } finally {
            bitmap.recycle();
        }
    }

    private static boolean canShowDialog(Context context) {
        return context != null && !(context instanceof Activity && ((Activity) context).isFinishing());
    }

    private static Dialog newDialog(Context context, int layout) {
        Dialog dialog = new Dialog(context, R.style.Dialog);
        // The style's windowNoTitle is AppCompat's attribute, which a plain Dialog ignores.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layout);
        return dialog;
    }

    private static ArrayAdapter<String> newSpinnerAdapter(Context context, List<String> items) {
        ArrayAdapter<String> adapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_item, items);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        return adapter;
    }

    /**
     * Picker writing the API date format into target; minDate and maxDate (either may be null)
     * bound the choice by day. It opens on target's date when that is in range.
     */
    private static void showApiDatePicker(Context context, final TextView target, Date minDate, Date maxDate) {
        final SimpleDateFormat format = newFormat(API_DATE_FORMAT);
        Calendar min = null;
        if (minDate != null) {
            min = Calendar.getInstance();
            min.setTime(minDate);
            startOfDay(min);
        }
        Calendar max = null;
        if (maxDate != null) {
            max = Calendar.getInstance();
            max.setTime(maxDate);
            endOfDay(max);
        }
        Calendar initial = Calendar.getInstance();
        Date current = parse(format, target.getText().toString());
        if (current != null) {
            initial.setTime(current);
        }
        if (min != null && initial.before(min)) {
            initial.setTime(min.getTime());
        }
        if (max != null && initial.after(max)) {
            initial.setTime(max.getTime());
        }
        DatePickerDialog datePickerDialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                Calendar chosen = Calendar.getInstance();
                chosen.clear();
                chosen.set(year, month, dayOfMonth);
                target.setText(format.format(chosen.getTime()));
            }
        }, initial.get(Calendar.YEAR), initial.get(Calendar.MONTH), initial.get(Calendar.DAY_OF_MONTH));
        if (min != null) {
            datePickerDialog.getDatePicker().setMinDate(min.getTimeInMillis());
        }
        if (max != null) {
            datePickerDialog.getDatePicker().setMaxDate(max.getTimeInMillis());
        }
        datePickerDialog.show();
    }

    private static Date parseApiDate(String text) {
        return parse(newFormat(API_DATE_FORMAT), text);
    }

    private static Date parse(SimpleDateFormat format, String text) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        try {
            return format.parse(text.trim());
        } catch (ParseException e) {
            return null;
        }
    }

    private static SimpleDateFormat newFormat(String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.ENGLISH);
        format.setLenient(false);
        return format;
    }

    private static Calendar startOfDay(Calendar calendar) {
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }

    private static Calendar endOfDay(Calendar calendar) {
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        calendar.set(Calendar.MILLISECOND, 999);
        return calendar;
    }

    private static boolean writeJpeg(Bitmap bitmap, File file, int quality) {
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            boolean written = bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
            out.flush();
            return written;
        } catch (IOException e) {
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                    // Nothing to do.
                }
            }
        }
    }
}
