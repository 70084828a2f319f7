/*
 * Robolectric tests for three screens, run against a stub server: the KYC screen for a downline,
 * the KYC screen that follows a login, and the DAF upload screen. Each test clicks real views and
 * answers picker intents with files it generates. It then waits for a toast or for on-screen text
 * before asserting. Before each test, gallery and camera apps are registered with the shadow
 * package manager so the image choosers can resolve. The helpers reset the recorded toast before
 * every check, so each wait sees only the answer to that check. Some tests save first and then
 * check the same ID again, which relies on the server keeping what the save stored.
 */
package com.mirafen.app.vestigepos.pos;

import static com.mirafen.app.vestigepos.pos.Pos.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.Spinner;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** KYC for a downline, KYC after login, and the DAF upload. */
@RunWith(PosTestRunner.class)
public class KycDafTest {

    /**
     * Runs before every test so both the pick and the capture intents resolve to an app; otherwise
     * the chooser that ImagePicker and Util.selectDocs build would have nothing to offer.
     */
    @Before
    public void galleryAndCamera() {
        // The host's gallery and camera apps, which ImagePicker offers in its chooser.
        for (Intent intent : new Intent[] {new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI),
                new Intent(MediaStore.ACTION_IMAGE_CAPTURE)}) {
            ResolveInfo app = new ResolveInfo();
            app.activityInfo = new ActivityInfo();
            // Strips every non-word character from the action to build a package name, so the two
            // apps never share one; for example "android.intent.action.PICK" becomes
            // "host.androidintentactionPICK".
            app.activityInfo.packageName = "host." + intent.getAction().replaceAll("\\W", "");
            app.activityInfo.name = "Picker";
            // Registers the fake app against this exact intent, so a query by the app for that
            // intent returns it.
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(intent, app);
        }
    }

    @Test
    public void kycForDownlineIsSavedAndSecondCheckSaysUploaded() throws Exception {
        KYCDownlineActivity kyc = openKycDownline();
        // ID 10000021 has no KYC on the server yet, so the check toasts the upload prompt and
        // fills in the name.
        validate(kyc, "10000021");
        assertEquals("Please upload your kyc", ShadowToast.getTextOfLatestToast());
        assertEquals("Sunita Rao", text(kyc, R.id.distributorNameKYC).trim());

        ((Spinner) kyc.findViewById(R.id.docTypeKyc)).setSelection(2);
        ((EditText) kyc.findViewById(R.id.documentNumberKyc)).setText("VOT1234567");
        // The click starts the picker, and Pos.answer then returns the intent with the generated
        // file's URI as the picked image.
        kyc.findViewById(R.id.btnSelectImage).performClick();
        Pos.answer(kyc, new Intent().setData(Uri.fromFile(png("voter-front.png", 40, 30))));
        // A second image for the back of the document, which is why the saved message below counts
        // 2 images.
        kyc.findViewById(R.id.btnSelectImage2).performClick();
        Pos.answer(kyc, new Intent().setData(Uri.fromFile(png("voter-back.png", 40, 30))));
        kyc.findViewById(R.id.saveFileData).performClick();
        // The save runs in the background, so the test polls the screen text instead of asserting
        // at once.
        Pos.waitUntil("the saved message", () -> Pos.describe(kyc).contains("KYC document VOT1234567 saved for Sunita Rao (10000021) with 2 images"));

        // Checking the same ID after the save now gets the already-uploaded toast, because the
        // server kept the record.
        validate(kyc, "10000021");
        assertEquals("Kyc already uploaded", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void kycForDownlineSavedAfterTheSessionExpiredAsksToLogInAgain() throws Exception {
        KYCDownlineActivity kyc = openKycDownline();
        validate(kyc, "10000021");
        ((Spinner) kyc.findViewById(R.id.docTypeKyc)).setSelection(2);
        ((EditText) kyc.findViewById(R.id.documentNumberKyc)).setText("VOT1234567");
        kyc.findViewById(R.id.btnSelectImage).performClick();
        Pos.answer(kyc, new Intent().setData(Uri.fromFile(png("voter-front.png", 40, 30))));
        // Dropping all server sessions after the ID check but before the save makes the save
        // request carry a session the server no longer knows.
        StubServer.start().forgetSessions();
        kyc.findViewById(R.id.saveFileData).performClick();
        // The expired-session notice is expected on screen rather than a saved message.
        Pos.waitUntil("the session notice", () -> Pos.describe(kyc).contains("Your session has expired. Please login again."));
    }

    @Test
    public void kycDownlineRefusesBadIdsAndMissingFields() {
        KYCDownlineActivity kyc = openKycDownline();
        ((EditText) kyc.findViewById(R.id.distId)).setText("1000002");
        // A 7-digit ID is refused with the error label, and the test reads that label immediately
        // without waiting.
        kyc.findViewById(R.id.btnDistIDValidate).performClick();
        assertEquals("Downline must be of 8 digit", text(kyc, R.id.downlineDistErrLbl));

        // 10000099 is unknown to the server: the toast reports it, and the document fields stay
        // disabled so nothing can be entered.
        validate(kyc, "10000099");
        assertEquals(kyc.getString(R.string.downline_distributor_id_not_found), ShadowToast.getTextOfLatestToast());
        assertFalse(kyc.findViewById(R.id.docTypeKyc).isEnabled());
        assertFalse(kyc.findViewById(R.id.btnSelectImage).isEnabled());

        // 10000002 is a known downline, so the fields unlock. The save presses that follow walk
        // the errors in order: document type, then document number, then image.
        validate(kyc, "10000002");
        assertEquals("Ravi Kumar", text(kyc, R.id.distributorNameKYC).trim());
        kyc.findViewById(R.id.saveFileData).performClick();
        // With no document type chosen, the save stops at the type error.
        assertEquals("Select the document type", text(kyc, R.id.docTypeError));
        ((Spinner) kyc.findViewById(R.id.docTypeKyc)).setSelection(1);
        kyc.findViewById(R.id.saveFileData).performClick();
        // A type is chosen but the number is still empty, so the number error label is shown.
        assertTrue(kyc.findViewById(R.id.docNumErrLabel).isShown());
        ((EditText) kyc.findViewById(R.id.documentNumberKyc)).setText("1234 5678 9012");
        kyc.findViewById(R.id.saveFileData).performClick();
        // Type and number are filled but no image is picked, so the first image's error label
        // appears.
        assertTrue(kyc.findViewById(R.id.imageOneErrorLbl).isShown());
        // None of the refused saves opened a dialog.
        assertEquals(null, Pos.dialog());
    }

    @Test
    public void kycAfterLoginIsSavedSoTheNextLoginGoesHome() throws Exception {
        // 10000022 still has KYC pending, so the login lands on KYCRegister instead of home.
        KYCRegister kyc = (KYCRegister) Pos.login("10000022", "kiran@123");
        assertEquals("Kiran Shah", text(kyc, R.id.distributorNameKYC));
        // Skipping KYC goes on to the home screen.
        kyc.findViewById(R.id.skipKyc).performClick();
        assertTrue(Pos.follow() instanceof StartActivity);

        // Skipping stored nothing, so the next login shows the KYC screen again.
        KYCRegister again = (KYCRegister) Pos.login("10000022", "kiran@123");
        ((Spinner) again.findViewById(R.id.docTypeKyc)).setSelection(5);
        ((EditText) again.findViewById(R.id.documentNumberKyc)).setText(" P4455667 ");
        again.findViewById(R.id.btnSelectImage).performClick();
        Pos.answer(again, new Intent().setData(Uri.fromFile(png("passport.png", 60, 40))));
        again.findViewById(R.id.saveFileData).performClick();
        // The number was typed with spaces around it but appears trimmed here, and a single pick
        // is reported as 1 image.
        Pos.waitUntil("the saved message", () -> Pos.describe(again).contains("KYC document P4455667 saved for Kiran Shah (10000022) with 1 image"));
        // The negative button of the saved dialog leads on to home.
        Pos.press(Pos.dialog(), DialogInterface.BUTTON_NEGATIVE);
        assertTrue(Pos.follow() instanceof StartActivity);
        // Now that KYC is saved, a fresh login goes straight home.
        assertTrue(Pos.login("10000022", "kiran@123") instanceof StartActivity);
    }

    @Test
    public void dafForDownlineStoresFormAndSignature() throws Exception {
        // Asha (10000001) uploads on behalf of a downline, which the radio_other option selects.
        DafUploadActivity daf = openDaf("10000001", "asha@123");
        daf.findViewById(R.id.radio_other).performClick();
        // 10000023 has no DAF yet, so the check toasts the upload prompt and fills the downline's
        // name.
        checkDaf(daf, "10000023");
        assertEquals("Your DAF is not uploaded yet. Please upload it.", ShadowToast.getTextOfLatestToast());
        assertEquals("Layla Nasser", text(daf, R.id.edit_down_line_dist_name));

        File sign = png("signature.png", 80, 30);
        // The form is written into the same temporary folder as the signature, as a small PDF
        // file.
        File form = new File(sign.getParentFile(), "daf-form.pdf");
        Files.write(form.toPath(), "%PDF-1.4\n1 0 obj << /Type /Catalog >> endobj\ntrailer << /Root 1 0 R >>\n%%EOF\n".getBytes("UTF-8"));
        // Chooser entry 1 supplies the signature image and entry 2 supplies the PDF form, each by
        // file URI.
        choose(daf, R.id.relative_signature_upload, 1, new Intent().setData(Uri.fromFile(sign)));
        choose(daf, R.id.relative_upload_image, 2, new Intent().setData(Uri.fromFile(form)));
        upload(daf);
        // The reported sizes equal the files' own lengths, so both files reached the server at
        // full size.
        assertEquals("DAF uploaded for Layla Nasser (10000023): form of " + form.length() + " bytes, signature of "
                + sign.length() + " bytes", ShadowToast.getTextOfLatestToast());

        DafUploadActivity again = openDaf("10000001", "asha@123");
        again.findViewById(R.id.radio_other).performClick();
        checkDaf(again, "10000023");
        // Opening the screen again and checking the same downline shows that the server kept the
        // upload.
        assertEquals("DAF already uploaded for Layla Nasser", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void dafForSelfTakesCameraSignatureAndCompressesLargeForm() throws Exception {
        // Yusuf uploads for himself, so the file-name field is filled with his own ID without any
        // check.
        DafUploadActivity daf = openDaf("10000024", "yusuf@123");
        assertEquals("10000024", text(daf, R.id.edit_file_name));
        // A 700x700 image of random pixels barely compresses, so the PNG comes out larger than 1
        // MiB; the assert guards that precondition.
        File form = png("daf-scan.png", 700, 700);
        assertTrue(form.length() > 1024 * 1024);
        choose(daf, R.id.relative_upload_image, 1, new Intent().setData(Uri.fromFile(form)));
        Intent photo = new Intent();
        // Entry 0 is answered the way a camera answers a capture, with a 64x32 Bitmap in the
        // "data" extra and no URI.
        photo.putExtra("data", android.graphics.Bitmap.createBitmap(64, 32, android.graphics.Bitmap.Config.ARGB_8888));
        choose(daf, R.id.relative_signature_upload, 0, photo);
        upload(daf);
        String done = ShadowToast.getTextOfLatestToast();
        // Byte counts depend on compression, so only the shape of the message is matched here.
        assertTrue(done, done.matches("DAF uploaded for Yusuf Karim \\(10000024\\): form of \\d+ bytes, signature of \\d+ bytes"));
        // Pulls the form's byte count out of the toast, for example "form of 523411 bytes" gives
        // 523411.
        long sent = Long.parseLong(done.replaceAll(".*form of (\\d+).*", "$1"));
        // A form under 1 MiB from a source over 1 MiB shows that the large form was compressed
        // before it was sent.
        assertTrue(done, sent > 0 && sent < 1024 * 1024);
    }

    @Test
    public void dafForUnknownIdIsRefused() {
        DafUploadActivity daf = openDaf("10000001", "asha@123");
        daf.findViewById(R.id.radio_other).performClick();
        // The check of an unknown downline ID is refused.
        checkDaf(daf, "10000099");
        assertEquals(daf.getString(R.string.downline_distributor_id_not_found), ShadowToast.getTextOfLatestToast());
        // The refused ID is cleared from the field.
        assertEquals("", text(daf, R.id.edit_distributor_id));
    }

    /**
     * Logs in, taps the DAF entry on home, and requires the next started screen to be
     * DafUploadActivity.
     */
    private static DafUploadActivity openDaf(String user, String password) {
        Activity home = Pos.login(user, password);
        home.findViewById(R.id.text_daf).performClick();
        return Pos.follow(DafUploadActivity.class);
    }

    private static void checkDaf(DafUploadActivity daf, String id) {
        // Clears the toast record so the wait below ends only on the answer to this ID. No button
        // is pressed, because entering the text alone starts the check.
        ShadowToast.reset();
        ((EditText) daf.findViewById(R.id.edit_distributor_id)).setText(id);
        Pos.waitUntil("the DAF check of " + id, () -> ShadowToast.getTextOfLatestToast() != null);
    }

    /** Util.selectDocs' chooser: picks the entry, then the picker app answers. */
    private static void choose(DafUploadActivity daf, int button, int entry, Intent result) {
        // The button opens a chooser dialog; clicking an item by position stands for the user's
        // choice, and the result intent is then returned as the picker's answer.
        daf.findViewById(button).performClick();
        shadowOf((android.app.AlertDialog) Pos.dialog()).clickOnItem(entry);
        Pos.answer(daf, result);
    }

    private static void upload(DafUploadActivity daf) {
        // Clears earlier toasts so the wait ends on the upload's own result.
        ShadowToast.reset();
        daf.findViewById(R.id.button_upload).performClick();
        Pos.waitUntil("the upload", () -> ShadowToast.getTextOfLatestToast() != null);
        // A finished upload also closes the screen.
        assertTrue(daf.isFinishing());
    }

    private static KYCDownlineActivity openKycDownline() {
        // Asha's home screen gives access to KYC for a downline.
        Activity home = Pos.login("10000001", "asha@123");
        home.findViewById(R.id.text_kyc_downline).performClick();
        return Pos.follow(KYCDownlineActivity.class);
    }

    private static void validate(KYCDownlineActivity kyc, String id) {
        // Reset first for the same reason as in checkDaf; here a button press starts the check.
        ShadowToast.reset();
        ((EditText) kyc.findViewById(R.id.distId)).setText(id);
        kyc.findViewById(R.id.btnDistIDValidate).performClick();
        Pos.waitUntil("the check of " + id, () -> ShadowToast.getTextOfLatestToast() != null);
    }

    private static File png(String name, int width, int height) throws Exception {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        // Seeding with the width makes each size repeat the same pixels from run to run, so file
        // sizes stay stable.
        java.util.Random noise = new java.util.Random(width);
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                // Random full-range colours leave the PNG little to compress, so its size grows
                // with the pixel count.
                image.setRGB(x, y, noise.nextInt());
            }
        }
        // A new temporary folder for every call, so repeated names such as voter-front.png never
        // overwrite each other.
        File file = new File(Files.createTempDirectory("picked").toFile(), name);
        ImageIO.write(image, "png", file);
        return file;
    }
}
