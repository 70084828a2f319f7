/*
 * Robolectric tests of the app's start and login paths against the stub server's accounts. Without
 * a stored login, the splash leads to the login screen; a stored login goes home through
 * validation. Each kind of account ends somewhere different: a normal distributor goes home, one
 * with KYC pending goes to KYC, and a courier goes to courier orders. Navigation is read through
 * Pos helpers that follow or inspect started intents.
 */
package com.mirafen.app.vestigepos.pos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.mirafen.app.vestigepos.pos.courier.CourierLogsDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The start, the version check and the login. */
@RunWith(PosTestRunner.class)
public class LoginTest {

    @Test
    public void startWithoutStoredLoginShowsLoginScreen() {
        // Robolectric starts each test with empty preferences, so the splash finds no stored
        // login.
        Robolectric.buildActivity(SplashActivity.class).setup();
        Activity screen = Pos.follow();
        assertTrue(screen instanceof MainActivity);
        // Checks the API version constant the splash publishes in a static field.
        assertEquals("11.13", SplashActivity.ApiVersion);
    }

    @Test
    public void goodLoginReachesHomeWithDistributorNameAndId() {
        Activity home = Pos.login("10000001", "asha@123");
        assertTrue(home instanceof StartActivity);
        assertEquals("Asha Verma", ((TextView) home.findViewById(R.id.text_distributor_names)).getText().toString());
        assertEquals("10000001", ((TextView) home.findViewById(R.id.text_distributor_id)).getText().toString());
        // A successful login stores the username under LoginPrefs, which the stored-login path
        // reads back.
        assertEquals("10000001", RuntimeEnvironment.getApplication().getSharedPreferences("LoginPrefs", 0).getString("username", null));
    }

    @Test
    public void storedLoginReachesHomeThroughValidate() {
        Pos.login("10000001", "asha@123");
        // The preferences the first login wrote make this new splash go home.
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertTrue(Pos.follow() instanceof StartActivity);
    }

    @Test
    public void wrongPasswordIsRefusedOnLoginScreen() {
        MainActivity login = Pos.signIn("10000001", "wrong");
        // Waits until a dialog exists and the screen shows the refusal text.
        Pos.waitUntil("the refusal", () -> Pos.dialog() != null && Pos.describe(login).contains("Invalid user name or password"));
        // A refused login starts no further activity.
        assertNull(Pos.nextStarted());
    }

    @Test
    public void pendingKycLoginOpensKycUpdate() {
        Activity screen = Pos.login("10000002", "ravi@123");
        assertTrue(screen instanceof KYCRegister);
        // The KYC screen keeps the user ID in a static field.
        assertEquals("10000002", KYCRegister.userIDKYC);
    }

    @Test
    public void courierLoginOpensCourierOrders() {
        Pos.signIn("courier1", "courier@123");
        Intent next = Pos.started(CourierLogsDetailActivity.class);
        // The courier login passes its order data as a serialized list; this account has exactly
        // one entry.
        assertEquals(1, ((java.util.ArrayList<?>) next.getSerializableExtra(Constants.LOGIN_DATA)).size());
    }
}
