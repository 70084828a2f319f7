package com.mirafen.app.vestigepos.pos;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/**
 * Drives the app as a user would: follows the screens it opens, waits for its server calls, and
 * reads what a screen shows.
 */
public final class Pos {

    private Pos() {
    }

    /** Runs the main looper until the condition holds (server calls run on real threads). */
    public static void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Runs what the main looper has due now. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the clock run a moment, so that lists lay out their rows and spinners report a choice. */
    public static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Taps a moment later, as a user would: several buttons drop taps within a second of the last. */
    public static void tap(View view) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        view.performClick();
    }

    /** Presses a button of a dialog (its listener runs on the main looper). */
    public static void press(Dialog dialog, int button) {
        ((AlertDialog) dialog).getButton(button).performClick();
        idle();
    }

    public static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    public static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The next screen the app asked for, or null. */
    public static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Waits for the app to ask for the given screen (skipping any others it asked for); not opened. */
    public static Intent started(Class<? extends Activity> screen) {
        final Intent[] next = new Intent[1];
        waitUntil(screen.getSimpleName(), () -> (next[0] = nextStarted()) != null && next[0].getComponent() != null
                && screen.getName().equals(next[0].getComponent().getClassName()));
        return next[0];
    }

    /** Waits for the app to open one of its screens (skipping other apps' intents), and opens it. */
    public static Activity follow() {
        final Intent[] next = new Intent[1];
        waitUntil("the next screen", () -> (next[0] = nextStarted()) != null && next[0].getComponent() != null);
        return open(next[0]);
    }

    /** Waits for the app to open the given screen (skipping any others it asked for), and opens it. */
    public static <T extends Activity> T follow(Class<T> screen) {
        return screen.cast(open(started(screen)));
    }

    @SuppressWarnings("unchecked")
    public static Activity open(Intent intent) {
        try {
            Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
            idle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The app's own screen has finished: its result goes back to the screen that asked for it. */
    public static void returnResult(Activity caller, Activity picker) {
        if (!picker.isFinishing()) {
            throw new AssertionError(picker.getClass().getSimpleName() + " has not finished");
        }
        shadowOf(caller).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        idle();
    }

    /** Another app (gallery, camera, ...) answers the screen's last request with OK and this data. */
    public static void answer(Activity screen, Intent data) {
        ShadowActivity shadow = shadowOf(screen);
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK, data);
        idle();
    }

    /** Starts the app at its launcher with no stored login and signs in on the login screen; returns that screen. */
    public static MainActivity signIn(String user, String password) {
        RuntimeEnvironment.getApplication().getSharedPreferences("LoginPrefs", 0).edit().clear().commit();
        Robolectric.buildActivity(SplashActivity.class).setup();
        MainActivity login = follow(MainActivity.class);
        ((EditText) login.findViewById(R.id.username)).setText(user);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        login.findViewById(R.id.loginButton).performClick();
        return login;
    }

    /** Starts the app at its launcher and logs in on the login screen; returns the screen after it. */
    public static Activity login(String user, String password) {
        signIn(user, password);
        return follow();
    }

    /** Home after login, its new-app notice closed with its one button (the store link it opens dropped). */
    public static StartActivity home(String user, String password) {
        StartActivity home = (StartActivity) login(user, password);
        press(dialog(), AlertDialog.BUTTON_NEGATIVE);
        while (nextStarted() != null) {
            // the store link
        }
        return home;
    }

    /** The statics the order screens keep between orders, as a new app process has them. */
    public static void freshProcess() {
        UtilityAndCommon.flushStaticVariableAfterSaveOrder();
        StartActivity.itemJson = null;
        StartActivity.promotionApplicabilityJson = null;
        MainActivity.itmImageMap.clear();
        ItemsMenu.searchTextForItem = null;
        ApplyPromotionActivity.applicablePromotions = null;
        ApplyPromotionActivity.promotionView = null;
        ApplyGiftVoucherActivity.usedGiftVouchers.clear();
        OrderActivity.LogNo = null;
        OrderActivity.changedAddressNew = null;
        OrderActivity.changedBOId = null;
        OrderActivity.isBOChanged = false;
        OrderActivity.isAddressChanged = false;
        OrderActivity.dismissStockPtActvty = false;
        OrderActivity.mAlterNativeNumber = "";
    }

    /** Home, then Order: the order screen once it shows the distributor's name. */
    public static OrderActivity order(String user, String password) {
        home(user, password).findViewById(R.id.order).performClick();
        OrderActivity order = follow(OrderActivity.class);
        waitUntil("the distributor's name", () -> !text(order, R.id.distrName).isEmpty());
        return order;
    }

    /** An Indian distributor's order screen set to self pickup at the DL01 branch. */
    public static OrderActivity selfPickup(String user, String password) {
        OrderActivity order = order(user, password);
        // as the user sees it: the courier address the screen loads first, then self pickup
        waitUntil("the courier address", () -> !text(order, R.id.address).isEmpty());
        order.findViewById(R.id.self).performClick();
        waitUntil("the branch address", () -> text(order, R.id.address).contains("Janpath"));
        return order;
    }

    /** Self pickup, then the order screen's Order button: the categories. */
    public static CategoriesMenu categories(String user, String password) {
        tap(selfPickup(user, password).findViewById(R.id.order));
        return follow(CategoriesMenu.class);
    }

    /** The items of the category with that name. */
    public static ItemsMenu items(CategoriesMenu menu, String category) {
        RecyclerView buttons = menu.findViewById(R.id.categoryMenu);
        for (int i = 0; i < buttons.getChildCount(); i++) {
            TextView button = buttons.getChildAt(i).findViewById(R.id.item_button);
            if (category.contentEquals(button.getText())) {
                button.performClick();
                ItemsMenu items = follow(ItemsMenu.class);
                settle();
                return items;
            }
        }
        throw new AssertionError("no category " + category);
    }

    /** The items list's row of an item (laid out on the screen). */
    public static View item(String name) {
        for (int i = 0; i < ItemsMenu.itemsView.getChildCount(); i++) {
            View row = ItemsMenu.itemsView.getChildAt(i);
            if (row.findViewById(R.id.desc) != null && name.equals(text(row, R.id.desc))) {
                return row;
            }
        }
        throw new AssertionError(name + " is not listed");
    }

    /** The cart with that many of a Health Care item, added with its plus button. */
    public static OrderItemActivity cart(String user, String password, String item, int quantity) {
        ItemsMenu items = items(categories(user, password), "Health Care");
        for (int i = 0; i < quantity; i++) {
            item(item).findViewById(R.id.plus).performClick();
            settle();
        }
        shadowOf(items).clickMenuItem(R.id.action_cart);
        return follow(OrderItemActivity.class);
    }

    /** The dialog on top (a progress dialog aside), or null. */
    public static Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() && !(dialog instanceof ProgressDialog) ? dialog : null;
    }

    /** Everything the screen shows: texts, fields, buttons and the dialog on top. */
    public static String describe(Activity activity) {
        StringBuilder out = new StringBuilder("== " + activity.getClass().getSimpleName() + "\n");
        describe(activity.getWindow().getDecorView(), out);
        Dialog dialog = dialog();
        if (dialog != null) {
            out.append("-- dialog\n");
            describe(dialog.getWindow().getDecorView(), out);
        }
        return out.toString();
    }

    private static void describe(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof EditText) {
            EditText field = (EditText) view;
            out.append("[field] ").append(field.getText().length() > 0 ? field.getText() : "(" + field.getHint() + ")").append('\n');
        } else if (view instanceof Button) {
            out.append("[button] ").append(((Button) view).getText()).append('\n');
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                describe(group.getChildAt(i), out);
            }
        }
    }
}
