/*
 * Drives the account screens under Robolectric against the stub server and checks three things:
 * the intents started, the dialogs shown and the stored login in the "LoginPrefs" preferences.
 * forgotPassword clears those preferences and starts from SplashActivity, so every route to the
 * forgot or change password screen begins logged out, and changePassword builds on that route.
 * fill, answer and tryLogin share one pattern: set the fields, click, then wait with Pos.waitUntil
 * for a dialog or a started activity, because the server answer arrives later. The password test
 * restores the old password in a finally block so that the other tests can still log in with it.
 */
package com.mirafen.app.vestigepos.pos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ComponentName;
import android.content.IntentFilter;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import stubserver.StubServer;

/** Forgot password, change password, log out and session timeout, home notices. */
@RunWith(PosTestRunner.class)
public class AccountTest {

    @Test
    public void forgotPasswordDialsHelplineAndLeadsToChangePasswordOrBackToLogin() {
        ForgotPassword forgot = forgotPassword();
        TextView link = (TextView) forgot.findViewById(R.id.phoneCallLink);
        assertEquals(forgot.getString(R.string.phoneCallLink), link.getText().toString());
        // Only an ACTION_UP touch is dispatched. The test then expects exactly one started intent:
        // a dial intent (not a call) carrying the number the link shows.
        link.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        Intent dial = Pos.nextStarted();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + forgot.getString(R.string.phoneCallLink), dial.getDataString());
        // The touch must not have started a second activity.
        assertNull(Pos.nextStarted());

        forgot.findViewById(R.id.changepassword).performClick();
        assertEquals(ChangePassword.class.getName(), Pos.nextStarted().getComponent().getClassName());
        // onKeyDown returns true, so Back is handled here and leads to the login screen rather
        // than just closing this one.
        assertTrue(forgot.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(MainActivity.class.getName(), Pos.nextStarted().getComponent().getClassName());
        // The logo in the custom action bar view is a second route back to login.
        forgot.getSupportActionBar().getCustomView().findViewById(R.id.vestigeTitleLogo).performClick();
        assertEquals(MainActivity.class.getName(), Pos.nextStarted().getComponent().getClassName());
    }

    @Test
    public void changedPasswordIsTheOnlyOneThatLogsIn() {
        try {
            ChangePassword change = changePassword();
            fill(change, "10000001", "asha@123", "asha@2468", "asha@2468");
            assertTrue(answer(change).contains("Your password has been changed"));
            // The success dialog's negative button must lead to the login screen, which the next
            // line picks up.
            Pos.press(Pos.dialog(), DialogInterface.BUTTON_NEGATIVE);
            MainActivity login = Pos.follow(MainActivity.class);
            assertTrue(tryLogin(login, "10000001", "asha@123").contains("Invalid user name or password"));
            // A null from tryLogin means no refusal dialog appeared and an activity was started;
            // the next line checks that it is StartActivity.
            assertNull(tryLogin(login, "10000001", "asha@2468"));
            assertTrue(Pos.follow() instanceof StartActivity);
        } finally {
            // This runs even when an assertion above failed and changes asha@2468 back to
            // asha@123. If the change never happened, the server answers "Old password is
            // incorrect." instead, which answer still accepts because it only waits for some
            // dialog.
            ChangePassword restore = changePassword();
            fill(restore, "10000001", "asha@2468", "asha@123", "asha@123");
            answer(restore);
        }
    }

    @Test
    public void changePasswordRefusesEmptyOrMismatchedFieldsAndShowsWrongOldPassword() {
        ChangePassword change = changePassword();
        fill(change, "10000001", "", "asha@2468", "asha@2468");
        // An empty old password is refused on the screen itself and shown as the error of its
        // TextInputLayout.
        assertEquals(change.getString(R.string.old_password_cant_be_empty), error(change, R.id.input_layout_oldpassword));
        fill(change, "10000001", "asha@123", "asha@2468", "asha@2469");
        assertEquals(change.getString(R.string.it_should_match_same_as_new_password), error(change, R.id.input_layout_renewpassword));
        // Neither of the two local refusals opens a dialog.
        assertNull(Pos.dialog());

        fill(change, "10000001", "wrong@123", "asha@2468", "asha@2468");
        assertTrue(answer(change).contains("Old password is incorrect."));
        // The refused change left the old password working.
        assertTrue(Pos.login("10000001", "asha@123") instanceof StartActivity);
    }

    @Test
    public void logoutClearsStoredLoginAndNextStartShowsLoginScreen() {
        Activity home = Pos.home("10000001", "asha@123");
        // After login the preferences hold "ut"; after logout they must be empty, not just missing
        // that key.
        assertTrue(prefs().contains("ut"));
        home.findViewById(R.id.logout).performClick();
        Pos.press(Pos.dialog(), DialogInterface.BUTTON_NEGATIVE);
        Pos.follow(MainActivity.class);
        assertTrue(home.isFinishing());
        assertTrue(prefs().getAll().isEmpty());

        // A fresh splash start with empty preferences must go to login, not home.
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertTrue(Pos.follow() instanceof MainActivity);
    }

    @Test
    public void expiredSessionOnOrderLookupReturnsToLoginWithStoredLoginCleared() throws Exception {
        Activity home = Pos.home("10000001", "asha@123");
        // The stub server drops its sessions, so the order screen's next call is made with a stale
        // session.
        StubServer.start().forgetSessions();
        home.findViewById(R.id.order).performClick();
        OrderActivity order = Pos.follow(OrderActivity.class);
        // The lookup answers later, so the test waits for the session dialog instead of checking
        // at once.
        Pos.waitUntil("the session dialog", () -> Pos.describe(order).contains(order.getString(R.string.session_timeout)));
        assertTrue(Pos.describe(order).contains("Your session has expired. Please login again."));
        Pos.press(Pos.dialog(), DialogInterface.BUTTON_POSITIVE);
        Pos.follow(MainActivity.class);
        assertTrue(prefs().getAll().isEmpty());
    }

    @Test
    public void newAppNoticeDownloadOpensStoreListing() {
        // With checkActivities(true), Robolectric throws when no installed activity resolves an
        // intent. The installFor call that follows therefore decides which link the app can
        // actually open.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        installFor("market");
        Pos.login("10000001", "asha@123");
        AlertDialog notice = (AlertDialog) Pos.dialog();
        // The notice hides its positive button and, as the next two lines check, Back does not
        // close it; only the negative (download) button does.
        assertEquals(View.GONE, notice.getButton(DialogInterface.BUTTON_POSITIVE).getVisibility());
        notice.onBackPressed();
        assertTrue(notice.isShowing());
        Pos.press(notice, DialogInterface.BUTTON_NEGATIVE);
        assertFalse(notice.isShowing());
        // A market: handler is installed, so the store link itself is the one opened.
        Uri store = Pos.nextStarted().getData();
        assertEquals("market", store.getScheme());
        assertEquals("details", store.getHost());
    }

    @Test
    public void addDistributorDownloadFallsBackToWebListingWithoutStoreApp() {
        Activity home = Pos.home("10000001", "asha@123");
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        installFor("https");
        // Only an https: handler exists here, so the market: link cannot start and the web listing
        // must be opened instead, exactly once.
        home.findViewById(R.id.regDistBtn).performClick();
        Pos.press(Pos.dialog(), DialogInterface.BUTTON_NEGATIVE);
        Uri web = Pos.nextStarted().getData();
        assertEquals("https", web.getScheme());
        assertEquals("play.google.com", web.getHost());
        assertNull(Pos.nextStarted());
    }

    private static ForgotPassword forgotPassword() {
        // commit writes synchronously, so the cleared preferences are in place before
        // SplashActivity reads them.
        prefs().edit().clear().commit();
        Robolectric.buildActivity(SplashActivity.class).setup();
        Pos.follow(MainActivity.class).findViewById(R.id.forgotPassword).performClick();
        return Pos.follow(ForgotPassword.class);
    }

    private static ChangePassword changePassword() {
        forgotPassword().findViewById(R.id.changepassword).performClick();
        return Pos.follow(ChangePassword.class);
    }

    /**
     * All four fields are set on every call, then the button is pressed; a field left as "" tests
     * the empty-field check.
     */
    private static void fill(Activity change, String id, String old, String fresh, String again) {
        ((EditText) change.findViewById(R.id.distid)).setText(id);
        ((EditText) change.findViewById(R.id.oldpassword)).setText(old);
        ((EditText) change.findViewById(R.id.newpassword)).setText(fresh);
        ((EditText) change.findViewById(R.id.renewpassword)).setText(again);
        change.findViewById(R.id.changepwdbtn).performClick();
    }

    private static String error(Activity screen, int layout) {
        // getError is null when the layout shows no error, and this returns null in that case.
        CharSequence error = ((TextInputLayout) screen.findViewById(layout)).getError();
        return error == null ? null : error.toString();
    }

    /** Logs in on the login screen; returns the refusal shown, or null when the app went on. */
    private static String tryLogin(MainActivity login, String user, String password) {
        ((EditText) login.findViewById(R.id.username)).setText(user);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        login.findViewById(R.id.loginButton).performClick();
        // Waits for either outcome: a refusal dialog or a started activity.
        // peekNextStartedActivity does not consume the intent, so the caller can still follow it
        // afterwards.
        Pos.waitUntil("the login answer", () -> Pos.dialog() != null
                || shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        if (Pos.dialog() == null) {
            return null;
        }
        // The screen is described while the dialog still shows. The dialog is then dismissed so
        // the next attempt starts without it.
        String text = Pos.describe(login);
        Pos.dialog().dismiss();
        return text;
    }

    /** Waits for a screen's answer in a dialog; returns what the screen then shows. */
    private static String answer(Activity screen) {
        Pos.waitUntil("the answer", () -> Pos.dialog() != null);
        return Pos.describe(screen);
    }

    /** An app on the host that views links of a scheme (a store app for market:, a browser for https:). */
    private static void installFor(String scheme) {
        // An arbitrary component is registered with the package manager. It gets a VIEW filter
        // with the DEFAULT category, which an implicit startActivity needs before it resolves.
        ComponentName viewer = new ComponentName("host.viewer", "host.viewer.View");
        ShadowPackageManager apps = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        apps.addActivityIfNotPresent(viewer);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme(scheme);
        apps.addIntentFilterForActivity(viewer, filter);
    }

    private static android.content.SharedPreferences prefs() {
        // Mode 0 is MODE_PRIVATE; this is the file the app stores its login in.
        return RuntimeEnvironment.getApplication().getSharedPreferences("LoginPrefs", 0);
    }
}
