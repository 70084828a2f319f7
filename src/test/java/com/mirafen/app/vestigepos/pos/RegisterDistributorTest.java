/*
 * Fills the distributor registration form opened from home, then checks what the stub server
 * stores, the OTP round trip for a mobile number, and the form's refusals. Helpers wrap the
 * recurring steps: opening the form after home's confirm dialog, choosing a country and validating
 * upline 10000001, filling the personal fields and date of birth, picking a photo, and typing OTP
 * digits. Spinner selection is switched to device-like behaviour before every test and cleared
 * after. Many steps wait for a server answer to show as text or a dialog before pressing OK on it.
 * Stored rows are read back through StubServer's tables.
 */
package com.mirafen.app.vestigepos.pos;

import static com.mirafen.app.vestigepos.pos.Pos.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.mirafen.app.vestigepos.pos.activities.VerificationOtpActivity;

import stubserver.StubServer;

/** Registering a distributor from home, and verifying the mobile number by OTP. */
@RunWith(PosTestRunner.class)
public class RegisterDistributorTest {

    /** Spinners select as on a device: the listener runs once, after layout (not also at once, as Robolectric's default). */
    @Before
    public void realSpinnerSelection() {
        // Robolectric reads this system property, so it is set per test here and cleared in the
        // @After method.
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
    }

    @After
    public void defaultSpinnerSelection() {
        // Cleared so tests in other classes keep Robolectric's default spinner selection.
        System.clearProperty("robolectric.useRealSpinnerSelection");
    }

    @Test
    public void registersIndianDistributorWithPhotoWhoCanThenLogIn() throws Exception {
        RegisterDistributorActivity form = openForm();
        // Country position 1 uses the typed pin-code lookup below. The returned id is the one at
        // downline position 1, which the next line chooses.
        String id = chooseCountryAndUpline(form, 1);
        choose(form, R.id.distIDsDwnLine, 1);
        fillPerson(form, "Meera", "9810012345");
        choose(form, R.id.spinner_gender, 2);
        type(form, R.id.edit_spouse_name, "Ravi Kumar");
        type(form, R.id.dist_reg_pin, "110001");
        form.findViewById(R.id.distReg_btn_validatePinCode).performClick();
        // Validating pin 110001 fills the state from the server's answer, and the wait ends once
        // the field reads Delhi.
        Pos.waitUntil("the pin code's place", () -> "Delhi".equals(text(form, R.id.dist_reg_state)));
        ((RadioButton) form.findViewById(R.id.radio_family_no)).setChecked(true);
        pickPhoto(form);

        save(form);
        Pos.waitUntil("the registration", () -> Pos.describe(form).contains("Distributor registered successfully"));
        // The success dialog carries the id that was offered at downline position 1.
        assertTrue(Pos.describe(form).contains("Distributor ID:  " + id));
        ok();
        // After OK the form moves on to StartActivity.
        Pos.started(StartActivity.class);

        StubServer server = StubServer.start();
        // find gives the server's stored row for this id, checked field by field.
        JSONObject stored = server.find("distributors", "DistributorId", id);
        assertEquals("Meera", stored.getString("DistributorFirstName"));
        assertEquals("10000001", stored.getString("UplineId"));
        assertEquals("Ravi Kumar", stored.getString("SpouseName"));
        // The picked photo is stored as a non-empty Image under the same id.
        assertTrue(server.find("distributor_photos", "DistributorId", id).getString("Image").length() > 0);
        // The new distributor logs in with the password the server stored and lands on
        // KYCRegister, which keeps the id in a static field.
        Activity next = Pos.login(id, stored.getString("Password"));
        assertTrue(next instanceof KYCRegister);
        assertEquals(id, KYCRegister.userIDKYC);
    }

    @Test
    public void uaeDistributorWithOwnIdVerifiesMobileByOtpThenGoesToKycDownline() throws Exception {
        RegisterDistributorActivity form = openForm();
        chooseCountryAndUpline(form, 2);
        Spinner ids = (Spinner) form.findViewById(R.id.distIDsDwnLine);
        // The last downline position is chosen before the test types an id of its own below.
        choose(form, R.id.distIDsDwnLine, ids.getCount() - 1);
        type(form, R.id.dist_reg_distId, "10000002");
        form.findViewById(R.id.distReg_btn_validateDistId).performClick();
        // 10000002 is already registered on the server, so a refusal dialog appears and ok()
        // dismisses it.
        Pos.waitUntil("the taken id", () -> Pos.describe(form).contains("Distributor id already registered"));
        ok();
        type(form, R.id.dist_reg_distId, "19876543");
        form.findViewById(R.id.distReg_btn_validateDistId).performClick();
        // A free id disables the validate button, which ends the wait, and a toast confirms it.
        Pos.waitUntil("the free id", () -> !form.findViewById(R.id.distReg_btn_validateDistId).isEnabled());
        assertEquals("Distributor ID is available", ShadowToast.getTextOfLatestToast());
        fillPerson(form, "Layla", "501234567");
        choose(form, R.id.spinner_gender, 2);

        VerificationOtpActivity otp = openOtpScreen(form);
        // The country code is prepended, so the OTP is looked up under +971 followed by the nine
        // typed digits.
        String sent = sentOtp(otp, "+971501234567");
        enterOtp(otp, sent);
        Pos.waitUntil("the verification", () -> Pos.dialog() != null);
        Pos.dialog().findViewById(R.id.button_ok).performClick();
        // Result code 3000 and the OTP go back to the form; 3000 is also the request code checked
        // in openOtpScreen.
        assertEquals(3000, shadowOf(otp).getResultCode());
        assertEquals(sent, shadowOf(otp).getResultIntent().getStringExtra("OTP"));
        // Delivering the result marks the number verified: the verified label shows and the Verify
        // button is gone.
        Pos.returnResult(form, otp);
        assertEquals(View.VISIBLE, form.findViewById(R.id.text_verify).getVisibility());
        assertEquals(View.GONE, form.findViewById(R.id.btn_verify_mob).getVisibility());

        type(form, R.id.dist_reg_coFirstName, "Sami");
        form.findViewById(R.id.image_co_dob).performClick();
        // The co-applicant's date picker is accepted with the date it opens on.
        Pos.press(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
        type(form, R.id.dist_reg_coRelation, "Brother");
        // This country picks its place from a pin-code spinner instead of a typed pin. Position 1
        // fills the state with Dubai.
        choose(form, R.id.spinner_pin_code, 1);
        Pos.waitUntil("the emirate's place", () -> "Dubai".equals(text(form, R.id.dist_reg_state)));
        ((CheckBox) form.findViewById(R.id.checkbox)).setChecked(true);
        // Ticking the checkbox raises an alert, which is dismissed before saving.
        ok();
        save(form);
        Pos.waitUntil("the registration", () -> Pos.describe(form).contains("Distributor ID:  19876543"));
        ok();
        // This path ends on KYCDownlineActivity with the new id as an extra, rather than home.
        assertEquals("19876543", Pos.started(KYCDownlineActivity.class).getStringExtra("distributorId"));
        // The mobile is stored with its country code.
        assertEquals("+971501234567", StubServer.start().find("distributors", "DistributorId", "19876543").getString("Mobile"));
    }

    @Test
    public void uaeSaveWithoutItsEmirateListAsksForTheEmirate() throws Exception {
        // Rows with CountryId 4 are edited in place in the server's table to "-4", so this
        // country's pin-code list comes back empty. The same objects are kept for restoring.
        JSONArray pinCodes = StubServer.start().table("pincodes");
        List<JSONObject> uae = new ArrayList<JSONObject>();
        for (int i = 0; i < pinCodes.length(); i++) {
            if ("4".equals(pinCodes.getJSONObject(i).getString("CountryId"))) {
                uae.add(pinCodes.getJSONObject(i).put("CountryId", "-4"));
            }
        }
        try {
            RegisterDistributorActivity form = openForm();
            chooseCountryAndUpline(form, 2);
            choose(form, R.id.distIDsDwnLine, 1);
            fillPerson(form, "Layla", "501234567");
            choose(form, R.id.spinner_gender, 2);
            save(form);
            // With no emirate chosen, save stops with pin_code_err as a toast.
            assertEquals(form.getString(R.string.pin_code_err), ShadowToast.getTextOfLatestToast());
        } finally {
            // The finally block puts CountryId 4 back, so the table is as before even when an
            // assertion above fails.
            for (JSONObject row : uae) {
                row.put("CountryId", "4");
            }
        }
    }

    @Test
    public void resendAfterTimerSendsNewOtpAndTheOldOneIsRefused() throws Exception {
        RegisterDistributorActivity form = openForm();
        chooseCountryAndUpline(form, 2);
        choose(form, R.id.distIDsDwnLine, 1);
        // Only the mobile is typed here; with upline and id valid, that is enough for Verify to
        // show.
        type(form, R.id.dist_reg_mobile, "501112223");
        VerificationOtpActivity otp = openOtpScreen(form);
        String first = sentOtp(otp, "+971501112223");
        TextView resend = (TextView) otp.findViewById(R.id.text_resend_otp);
        assertEquals(View.GONE, resend.getVisibility());
        // Advancing the main looper 31 seconds runs the countdown past its end, which shows
        // Resend.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertEquals(View.VISIBLE, resend.getVisibility());
        resend.performClick();
        // The progress bar hides once the resend answer arrives.
        Pos.waitUntil("the new OTP", () -> otp.findViewById(R.id.progress_bar).getVisibility() == View.GONE);
        String second = sentOtp(otp, "+971501112223");
        // The server issues a different OTP for the same number.
        assertTrue(!first.equals(second));

        enterOtp(otp, first);
        // The old OTP is refused on the screen with a toast: no dialog appears and the screen
        // stays open.
        assertEquals("Please enter a valid OTP", ShadowToast.getTextOfLatestToast());
        assertNull(Pos.dialog());
        assertTrue(!otp.isFinishing());
        enterOtp(otp, second);
        Pos.waitUntil("the verification", () -> Pos.dialog() != null);
    }

    @Test
    public void emptyOrUncheckedRequiredFieldsAreRefusedOnTheScreen() throws Exception {
        RegisterDistributorActivity form = openForm();
        // An empty form stops at the upline, and its error label shows.
        save(form);
        assertEquals(View.VISIBLE, form.findViewById(R.id.uplineIdErrLabel).getVisibility());
        type(form, R.id.dist_reg_uplineNo, "19999999");
        form.findViewById(R.id.distReg_btn_validateUplineId).performClick();
        // Upline 19999999 is refused by the server with an invalid_upline_Id dialog.
        Pos.waitUntil("the refusal", () -> Pos.describe(form).contains(form.getString(R.string.invalid_upline_Id)));
        ok();
        save(form);
        // A refused upline leaves the label showing on the next save.
        assertEquals(View.VISIBLE, form.findViewById(R.id.uplineIdErrLabel).getVisibility());

        chooseCountryAndUpline(form, 1);
        choose(form, R.id.distIDsDwnLine, 1);
        choose(form, R.id.dist_reg_title, 1);
        save(form);
        // With a title but no first name, save stops at the first name. Once a name is typed, it
        // stops at the date of birth.
        assertEquals("First name is mandatory", text(form, R.id.firstNameErrLabel));
        type(form, R.id.dist_reg_firstname, "Kiran");
        save(form);
        assertEquals("Dob is mandatory", text(form, R.id.dobDistErrLabel));
        // These refusals stay on the form's labels, and no dialog appears.
        assertNull(Pos.dialog());
    }

    private static RegisterDistributorActivity openForm() {
        Pos.home("10000001", "asha@123").findViewById(R.id.regDistBtn).performClick();
        // Home asks for confirmation before the form opens.
        Pos.press(Pos.dialog(), DialogInterface.BUTTON_POSITIVE);
        RegisterDistributorActivity form = Pos.follow(RegisterDistributorActivity.class);
        // The country spinner has more than one entry only after the server's list arrives.
        Pos.waitUntil("the countries", () -> ((Spinner) form.findViewById(R.id.spinner_country)).getCount() > 1);
        return form;
    }

    /** Picks the country (its guidelines show), validates upline 10000001; returns the first offered id. */
    private static String chooseCountryAndUpline(RegisterDistributorActivity form, int country) {
        Spinner ids = (Spinner) form.findViewById(R.id.distIDsDwnLine);
        choose(form, R.id.spinner_country, country);
        // Choosing a country shows its guidelines in a dialog, which ok() dismisses.
        Pos.waitUntil("the guidelines", () -> Pos.describe(form).contains("Guideline"));
        ok();
        // Waits for more than two downline entries, so position 1 and the last position hold real
        // choices.
        Pos.waitUntil("the downline ids", () -> ids.getCount() > 2);
        type(form, R.id.dist_reg_uplineNo, "10000001");
        form.findViewById(R.id.distReg_btn_validateUplineId).performClick();
        // Validating shows the upline's name in a dialog.
        Pos.waitUntil("the upline", () -> Pos.describe(form).contains("Upline details: Asha Verma"));
        ok();
        // Returns the id at position 1, so callers that choose position 1 know which id to expect.
        return ids.getItemAtPosition(1).toString();
    }

    private static void fillPerson(RegisterDistributorActivity form, String name, String mobile) {
        choose(form, R.id.dist_reg_title, 2);
        type(form, R.id.dist_reg_firstname, name);
        type(form, R.id.dist_reg_lastname, "Rao");
        form.findViewById(R.id.dist_reg_dob).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The month argument is zero-based, so 4 shows as 05 in the field.
        picker.updateDate(1990, 4, 17);
        Pos.press(picker, DialogInterface.BUTTON_POSITIVE);
        assertEquals("17/05/1990", text(form, R.id.dist_reg_dob));
        type(form, R.id.dist_reg_mobile, mobile);
        type(form, R.id.dist_reg_address1, "House 5, Lane 2");
    }

    /** The user picks a PNG from the gallery (a gallery app is installed on the host). */
    private static void pickPhoto(RegisterDistributorActivity form) throws Exception {
        ResolveInfo gallery = new ResolveInfo();
        gallery.activityInfo = new ActivityInfo();
        gallery.activityInfo.packageName = "host.gallery";
        gallery.activityInfo.name = "host.gallery.Pick";
        // Registers a handler for ACTION_PICK on images, so the app finds a gallery activity to
        // start.
        shadowOf(form.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), gallery);
        File png = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // An 8 by 8 PNG written to the app's cache is the image that gets picked.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        form.findViewById(R.id.distributorImage).performClick();
        // Pos.answer hands the form a result whose data is the PNG's file Uri.
        Pos.answer(form, new Intent().setData(Uri.fromFile(png)));
    }

    /** With upline and id valid, a full-length mobile number shows Verify, which opens the OTP screen. */
    private static VerificationOtpActivity openOtpScreen(RegisterDistributorActivity form) {
        assertEquals(View.VISIBLE, form.findViewById(R.id.btn_verify_mob).getVisibility());
        form.findViewById(R.id.btn_verify_mob).performClick();
        ShadowActivity.IntentForResult request = shadowOf(form).getNextStartedActivityForResult();
        // Verify starts the OTP screen for a result, with request code 3000.
        assertEquals(3000, request.requestCode);
        return (VerificationOtpActivity) Pos.open(request.intent);
    }

    /** Waits for the OTP screen's timer (it starts once the OTP is sent); the OTP the stand-in keeps. */
    private static String sentOtp(VerificationOtpActivity otp, String mobile) throws Exception {
        // The timer text starts with "Resend OTP in 00:00:" once counting, which is taken as the
        // OTP having been sent.
        Pos.waitUntil("the OTP", () -> text(otp, R.id.text_otp_timer).startsWith("Resend OTP in 00:00:"));
        // Reads the OTP the server keeps for this mobile, in the country-code form.
        return StubServer.start().find("otps", "DistributorMobileNo", mobile).getString("DistOTP");
    }

    private static void enterOtp(VerificationOtpActivity otp, String digits) {
        int[] boxes = {R.id.edittext_otp_1, R.id.edittext_otp_2, R.id.edittext_otp_3, R.id.edittext_otp_4, R.id.edittext_otp_5, R.id.edittext_otp_6};
        // Puts one digit in each of the six boxes, so digits needs at least six characters.
        for (int i = 0; i < 6; i++) {
            type(otp, boxes[i], digits.substring(i, i + 1));
        }
        Pos.idle(); // the last box's click debounce
        otp.findViewById(R.id.button_otp_submit).performClick();
    }

    private static void save(RegisterDistributorActivity form) {
        Pos.tap(form.findViewById(R.id.distReg_btn_save));
    }

    private static void choose(Activity screen, int spinner, int position) {
        ((Spinner) screen.findViewById(spinner)).setSelection(position);
        // Idles so the selection listener runs after layout, under the real spinner selection set
        // before each test.
        Pos.idle();
    }

    private static void type(Activity screen, int field, String text) {
        ((EditText) screen.findViewById(field)).setText(text);
    }

    /** Presses OK on the alert on top. */
    private static void ok() {
        // OK on these alerts is the neutral button.
        Pos.press(Pos.dialog(), DialogInterface.BUTTON_NEUTRAL);
    }
}
