/*
 * Robolectric tests of the money screens: the transactions list with swipes, deletion, batch
 * classifying, tagging and filters; the expense form with category, merchant search and receipt
 * upload; and bank linking, unlinking and login renewal. Data is seeded on the BackendServer
 * through call() as the user signed in by setUp. The app is opened with launch() afterwards so the
 * screens load that data. The UI is driven through views, dialogs and sheets, and results are
 * checked by reading the server back with call() or app.server.stored(). Several helpers are
 * static and take the harness or views as arguments, and rows are located by text with
 * ReportsTest.findRow and clickRow.
 */
package com.galsatix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.galsatix.events.navigation.settings.PlaidPressedEvent;
import com.galsatix.models.InstanceData;
import com.galsatix.models.PaywallFeature;
import com.galsatix.models.PaywallFeatures;
import com.galsatix.models.Transaction;
import com.galsatix.ui.fragments.TransactionFragment;
import com.galsatix.ui.fragments.TransactionsFragment;
import com.galsatix.ui.view.EvTextView;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** J25-J27: transactions, expenses and revenue, banks. */
@RunWith(RobolectricTestRunner.class)
public class MoneyTest {
    private AppHarness app;
    private String token;

    @Before
    public void setUp() {
        app = new AppHarness();
        // The token is kept so seeding and read-back calls act as the same user the app signs in
        // as.
        token = app.signIn("driver@example.com", "secret1");
    }

    @After
    public void tearDown() {
        app.stop();
    }

    /** Sends one call to the backend replacement as the signed-in user, to seed data. */
    static JsonObject call(AppHarness app, String token, String method, String path, String json) {
        try {
            // Paths are given with a leading slash and substring(1) drops it before joining with
            // baseUrl(), so "/v6/transactions" becomes "v6/transactions".
            HttpURLConnection c = (HttpURLConnection) new URL(app.server.baseUrl() + path.substring(1)).openConnection();
            c.setRequestMethod(method);
            // The token is sent in quotes inside the Token header value.
            c.setRequestProperty("Authorization", "Token token=\"" + token + "\"");
            c.setRequestProperty("Content-Type", "application/json");
            // A body is written only when json is given; GET read-backs pass null and send none.
            if (json != null) {
                c.setDoOutput(true);
                try (OutputStream out = c.getOutputStream()) {
                    out.write(json.getBytes(StandardCharsets.UTF_8));
                }
            }
            // Below status 400 the normal stream is read. Otherwise getInputStream would throw, so
            // the error stream is read instead and its JSON is returned like a success body.
            String body = new String((c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()).readAllBytes(),
                    StandardCharsets.UTF_8);
            // A reply that is not a JSON object, such as an empty body, comes back as an empty
            // JsonObject, so a caller reading a member from it gets null.
            return body.startsWith("{") ? JsonParser.parseString(body).getAsJsonObject() : new JsonObject();
        } catch (Exception e) {
            // Any failure is rethrown unchecked so tests using this helper need not declare it.
            throw new IllegalStateException(e);
        }
    }

    private String expense(String merchant, double amount) {
        // Returns the token_id of the created transaction. The amount's sign is the caller's, and
        // a double is written as, for example, 20.0 or -4.5.
        return call(app, token, "POST", "/v6/transactions", "{\"transaction\":{\"merchant\":\"" + merchant
                + "\",\"amount\":" + amount + ",\"date\":\"2026-12-01\"}}").get("token_id").getAsString();
    }

    /**
     * Launches signed in. The plan's features are what the server sends; until it sends them
     * (another area's part of the server), the user has none, as an unpaid user.
     */
    static FragmentActivity launch(AppHarness app) {
        FragmentActivity activity = (FragmentActivity) app.launch();
        // Only a missing feature set is filled, so features the server did send are kept; this has
        // to follow app.launch(), which loads the user.
        if (InstanceData.getUser().paywalledFeatures == null) {
            InstanceData.getUser().paywalledFeatures = new PaywallFeatures();
        }
        return activity;
    }

    private FragmentActivity openTab(int navId) {
        FragmentActivity activity = launch(app);
        // The bottom navigation item is clicked only after launch, so data seeded before this call
        // is what the tab loads.
        activity.findViewById(navId).performClick();
        AppHarness.settle();
        return activity;
    }

    static Fragment current(FragmentActivity activity) {
        // The primary navigation fragment in the child manager of the main_content host is the
        // screen currently shown; callers cast it to the type they expect.
        return activity.getSupportFragmentManager().findFragmentById(R.id.main_content)
                .getChildFragmentManager().getPrimaryNavigationFragment();
    }

    private static List<String> merchants(FragmentActivity activity) {
        List<String> out = new ArrayList<>();
        // Items keep adapter order and null items are skipped, so tests can assert the order of
        // the listed merchants.
        for (Object item : ((TransactionsFragment) current(activity)).getAdapter().getItems()) {
            if (item != null) {
                out.add(((Transaction) item).getMerchant());
            }
        }
        return out;
    }

    /** Swipes the list row that shows text, as the list's ItemTouchHelper reports a finished swipe. */
    static void swipe(RecyclerView list, String text, int direction) {
        try {
            ItemTouchHelper helper = null;
            // The loop does not stop early, so if several ItemTouchHelpers are attached the last
            // one is used.
            for (int i = 0; i < list.getItemDecorationCount(); i++) {
                if (list.getItemDecorationAt(i) instanceof ItemTouchHelper) {
                    helper = (ItemTouchHelper) list.getItemDecorationAt(i);
                }
            }
            // The helper's private mCallback is read by reflection and its onSwiped is called
            // directly with the row's view holder, which is the report a finished swipe gesture
            // ends in, without simulating the drag.
            Field callback = ItemTouchHelper.class.getDeclaredField("mCallback");
            callback.setAccessible(true);
            View row = ReportsTest.findRow(list, text);
            if (row != null) {
                ((ItemTouchHelper.Callback) callback.get(helper)).onSwiped(list.getChildViewHolder(row), direction);
                AppHarness.settle();
                return;
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        // Reached only when no row in the list shows the text.
        throw new AssertionError("no row " + text);
    }

    @Test
    public void aTransactionSwipedLeftIsClassifiedPersonal() {
        expense("Coffee Shop", -4.5);
        // A revenue: the first swipe of an expense shows the moment-of-joy animation instead.
        String hardware = expense("Hardware Store", 20);
        FragmentActivity activity = openTab(R.id.nav_transactions);
        assertEquals(List.of("Hardware Store", "Coffee Shop"), merchants(activity));

        swipe(activity.findViewById(R.id.items_list), "Hardware Store", ItemTouchHelper.LEFT);

        JsonObject stored = call(app, token, "GET", "/v6/transactions/" + hardware, null);
        assertEquals("Personal", stored.get("purpose").getAsString());
    }

    @Test
    public void aTransactionIsDeletedAfterConfirmation() {
        String coffee = expense("Coffee Shop", -4.5);
        FragmentActivity activity = openTab(R.id.nav_transactions);
        ReportsTest.findRow(activity.findViewById(R.id.items_list), "Coffee Shop").findViewById(R.id.iv_delete).performClick();

        // This confirmation is a platform AlertDialog, so ShadowAlertDialog finds it; its positive
        // button confirms the delete.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHarness.settle();

        // Both the server and the list must be empty afterwards, so the delete has to reach the
        // backend and also refresh the screen.
        assertTrue(app.server.stored(token, "transactions").isEmpty());
        assertTrue(merchants(activity).isEmpty());
    }

    /** Clicks the row showing label in the open options sheet shown under tag. */
    static void pickOption(FragmentActivity activity, String tag, String label) {
        DialogFragment sheet = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
        // Only rows the RecyclerView currently holds as children are searched, so an option not
        // laid out is not found; the failure message gives the child count and every text seen.
        RecyclerView options = sheet.requireView().findViewById(R.id.options);
        for (int i = 0; i < options.getChildCount(); i++) {
            View row = options.getChildAt(i);
            if (hasText(row, label)) {
                row.performClick();
                AppHarness.settle();
                return;
            }
        }
        throw new AssertionError("no option " + label + " in " + options.getChildCount() + " " + texts(options));
    }

    static String texts(View view) {
        // Collects every TextView text in the subtree depth first, each followed by a semicolon; a
        // row holding Work and Personal gives "Work;Personal;".
        if (view instanceof TextView) {
            return ((TextView) view).getText() + ";";
        }
        StringBuilder out = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }

    static boolean hasText(View view, String text) {
        // Matches the whole text, ignoring case, anywhere in the subtree: "work" matches Work, but
        // "Wor" does not.
        if (view instanceof TextView && text.equalsIgnoreCase(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (hasText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private FragmentActivity newTransaction(boolean expense) {
        FragmentActivity activity = launch(app);
        Bundle args = new Bundle();
        args.putBoolean(TransactionFragment.TRANSACTION_TYPE, expense);
        // Navigates straight to the transaction form with the type flag, true for an expense,
        // without going through the add menu.
        Navigation.findNavController(activity, R.id.main_content).navigate(R.id.nav_transaction, args);
        AppHarness.settle();
        return activity;
    }

    @Test
    public void aNewExpenseIsSavedWithItsMerchantAndPurpose() {
        FragmentActivity activity = newTransaction(true);
        ((EditText) activity.findViewById(R.id.amount)).setText("12.50");
        ((EvTextView) activity.findViewById(R.id.merchant)).setText("Office Depot");
        // The purpose control opens the options sheet tagged PurposeSelectorTrip, where Work is
        // picked.
        activity.findViewById(R.id.business_line).performClick();
        AppHarness.settle();
        pickOption(activity, "PurposeSelectorTrip", "Work");

        activity.findViewById(R.id.save_button).performClick();
        AppHarness.settle();

        List<JsonObject> stored = app.server.stored(token, "transactions");
        assertEquals(1, stored.size());
        assertEquals("Office Depot", stored.get(0).get("merchant").getAsString());
        // The form was filled with 12.50, and the expense is expected on the server with the
        // negative amount -12.5.
        assertEquals(-12.5, stored.get(0).get("amount").getAsDouble(), 0.001);
        assertEquals("Work", stored.get(0).get("purpose").getAsString());
    }

    /** The bank screen, for a user whose plan includes card sync (set here by the test, as paid). */
    private FragmentActivity openBanks(boolean paid) {
        FragmentActivity activity = launch(app);
        // A paid user gets a feature set with only card sync enabled. An unpaid one keeps what
        // launch() left, which is an empty set when the server sent none.
        if (paid) {
            PaywallFeatures features = new PaywallFeatures();
            features.setExpensesCardSync(new PaywallFeature(true));
            InstanceData.getUser().paywalledFeatures = features;
        }
        // The bank screen is reached through the main bus event rather than a menu tap.
        GalsatixApplication.getMainBus().post(new PlaidPressedEvent());
        AppHarness.settle();
        return activity;
    }

    @Test
    public void linkingABankImportsTheChosenHistoryAndListsTheBank() {
        FragmentActivity activity = openBanks(true);

        // The add button opens a dialog whose b30 button leads the server to store the bank's
        // import_history as last30.
        activity.findViewById(R.id.fab).performClick();
        AppHarness.settle();
        ShadowDialog.getLatestDialog().findViewById(R.id.b30).performClick();
        AppHarness.settle();

        List<JsonObject> banks = app.server.stored(token, "institution_users");
        assertEquals(1, banks.size());
        assertEquals("last30", banks.get(0).get("import_history").getAsString());
        // The screen's texts are the failure message, and one of them must be exactly Bank.
        assertTrue(AppHarness.texts(activity).toString(), AppHarness.texts(activity).contains("Bank"));
    }

    @Test
    public void anEmptyAmountIsRefused() {
        FragmentActivity activity = newTransaction(true);
        ((EvTextView) activity.findViewById(R.id.merchant)).setText("Office Depot");

        activity.findViewById(R.id.save_button).performClick();
        AppHarness.settle();

        // With no amount, the amount field shows invalid_amount as its error and nothing reaches
        // the server.
        assertEquals(activity.getString(R.string.invalid_amount), ((EditText) activity.findViewById(R.id.amount)).getError().toString());
        assertTrue(app.server.stored(token, "transactions").isEmpty());
    }

    @Test
    public void aLinkedBankIsUnlinkedFromItsScreen() {
        // The bank is linked on the server before launch so the bank screen lists it; no paid
        // features are set for this test.
        call(app, token, "POST", "/v6/institution_users", "{\"institution_user\":{\"public_token\":\"public-1\",\"institution_name\":\"First Bank\"}}");
        FragmentActivity activity = openBanks(false);
        ReportsTest.clickRow(activity.getWindow().getDecorView(), "First Bank");
        // Clicking the bank row opens its own screen, nav_institution_user.
        assertEquals(R.id.nav_institution_user, Navigation.findNavController(activity, R.id.main_content).getCurrentDestination().getId());

        // Unlinking asks for confirmation in an AppCompat AlertDialog, which is taken from
        // ShadowDialog and cast because ShadowAlertDialog returns platform dialogs.
        activity.findViewById(R.id.unlink_text_view).performClick();
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHarness.settle();

        assertTrue(app.server.stored(token, "institution_users").isEmpty());
    }

    @Test
    public void anExpenseOpenedFromTheListIsEditedThenDeleted() {
        String coffee = expense("Coffee Shop", -4.5);
        FragmentActivity activity = openTab(R.id.nav_transactions);
        ReportsTest.clickRow(activity.findViewById(R.id.items_list), "Coffee Shop");
        assertEquals(R.id.nav_transaction, Navigation.findNavController(activity, R.id.main_content).getCurrentDestination().getId());

        EditText amount = activity.findViewById(R.id.amount);
        // The edited amount 6.75 is read back from the server as -6.75, together with purpose
        // Work.
        amount.setText("6.75");
        activity.findViewById(R.id.business_line).performClick();
        AppHarness.settle();
        pickOption(activity, "PurposeSelectorTrip", "Work");
        activity.findViewById(R.id.save_button).performClick();
        AppHarness.settle();
        JsonObject stored = call(app, token, "GET", "/v6/transactions/" + coffee, null);
        assertEquals(-6.75, stored.get("amount").getAsDouble(), 0.001);
        assertEquals("Work", stored.get("purpose").getAsString());

        // saved, the screen went back to the list: open the expense again to delete it
        ReportsTest.clickRow(activity.findViewById(R.id.items_list), "Coffee Shop");
        // Delete sits in the options menu of the reopened expense and is confirmed by the positive
        // button of an AppCompat dialog.
        Shadows.shadowOf(activity).clickMenuItem(R.id.action_delete);
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHarness.settle();

        assertTrue(app.server.stored(token, "transactions").isEmpty());
    }

    @Test
    public void anExpenseWithAStoredReceiptIsEditedAndSaved() {
        // The transaction is seeded with a receipt_url, so saving has to work for an expense that
        // already carries a receipt.
        String coffee = call(app, token, "POST", "/v6/transactions", "{\"transaction\":{\"merchant\":\"Coffee Shop\",\"amount\":-4.5,"
                + "\"date\":\"2026-12-01\",\"receipt_url\":\"https://files.example/receipt.png\"}}").get("token_id").getAsString();
        FragmentActivity activity = openTab(R.id.nav_transactions);
        ReportsTest.clickRow(activity.findViewById(R.id.items_list), "Coffee Shop");
        ((EditText) activity.findViewById(R.id.amount)).setText("6.75");
        activity.findViewById(R.id.business_line).performClick();
        AppHarness.settle();
        pickOption(activity, "PurposeSelectorTrip", "Work");
        activity.findViewById(R.id.save_button).performClick();
        AppHarness.settle();

        assertEquals(-6.75, call(app, token, "GET", "/v6/transactions/" + coffee, null).get("amount").getAsDouble(), 0.001);
    }

    /** Clicks the row showing label in a dialog's list (AlertDialog lists of the platform or AppCompat). */
    static void pickListItem(Dialog dialog, String label) {
        // Both AlertDialog kinds expose a ListView; any other Dialog fails the cast.
        ListView list = dialog instanceof androidx.appcompat.app.AlertDialog
                ? ((androidx.appcompat.app.AlertDialog) dialog).getListView() : ((android.app.AlertDialog) dialog).getListView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each row is built fresh from the adapter, with no recycled view, only to read its
            // texts. The click then goes through performItemClick with the row's position and id,
            // as a tap on the list would.
            View row = list.getAdapter().getView(i, null, list);
            if (hasText(row, label)) {
                list.performItemClick(row, i, list.getAdapter().getItemId(i));
                AppHarness.settle();
                return;
            }
        }
        throw new AssertionError("no item " + label);
    }

    @Test
    public void selectedTransactionsAreClassifiedInOneBatch() {
        String coffee = expense("Coffee Shop", -4.5);
        String hardware = expense("Hardware Store", -20);
        expense("Book Store", -8);
        FragmentActivity activity = openTab(R.id.nav_transactions);
        // Selection mode is switched on through the options menu before the two rows are clicked.
        Shadows.shadowOf(activity).clickMenuItem(R.id.action_select_items);
        AppHarness.settle();
        ReportsTest.clickRow(activity.findViewById(R.id.items_list), "Coffee Shop");
        ReportsTest.clickRow(activity.findViewById(R.id.items_list), "Hardware Store");

        activity.findViewById(R.id.batchOperationClassify).performClick();
        AppHarness.settle();
        // Work is picked from the platform AlertDialog's list, then the button of the dialog that
        // follows applies it to the selection.
        pickListItem(ShadowAlertDialog.getLatestAlertDialog(), "Work");
        ShadowDialog.getLatestDialog().findViewById(R.id.button).performClick();
        AppHarness.settle();

        for (String id : List.of(coffee, hardware)) {
            assertEquals("Work", call(app, token, "GET", "/v6/transactions/" + id, null).get("purpose").getAsString());
        }
        // At least one stored transaction, the unselected third one, must still lack a purpose.
        assertTrue(app.server.stored(token, "transactions").stream().anyMatch(t -> !t.has("purpose")));
    }

    @Test
    public void selectedTransactionsAreTagged() {
        String coffee = expense("Coffee Shop", -4.5);
        String hardware = expense("Hardware Store", -20);
        FragmentActivity activity = openTab(R.id.nav_transactions);
        Shadows.shadowOf(activity).clickMenuItem(R.id.action_select_items);
        AppHarness.settle();
        ReportsTest.clickRow(activity.findViewById(R.id.items_list), "Coffee Shop");

        activity.findViewById(R.id.batchOperationAddTags).performClick();
        AppHarness.settle();
        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((EditText) sheet.findViewById(R.id.filter)).setText("client-x");
        // Advances the main looper's clock by 700 ms so work the sheet posted with a delay after
        // typing runs before its rows are searched.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        AppHarness.settle();
        ReportsTest.clickRow(sheet, "client-x");
        sheet.findViewById(R.id.btn_save_as_favorite).performClick();
        AppHarness.settle();

        // Only the selected transaction gets the tag; the other may have no tags member or an
        // empty array.
        assertEquals("[\"client-x\"]", call(app, token, "GET", "/v6/transactions/" + coffee, null).get("tags").toString());
        JsonObject other = call(app, token, "GET", "/v6/transactions/" + hardware, null);
        assertTrue(other.toString(), !other.has("tags") || other.getAsJsonArray("tags").isEmpty());
    }

    /** Typed text lists the account's matching tags (GET /v6/tags); the one picked tags the selection. */
    @Test
    public void aTagOfTheAccountIsPickedForTheSelectedTransaction() {
        // Seeding a transaction that already carries client-x gives the account that tag, which
        // typing cli must then list in search_results.
        call(app, token, "POST", "/v6/transactions", "{\"transaction\":{\"merchant\":\"Coffee Shop\",\"amount\":-4.5,\"date\":\"2026-12-01\",\"tags\":[\"client-x\"]}}");
        String hardware = expense("Hardware Store", -20);
        FragmentActivity activity = openTab(R.id.nav_transactions);
        Shadows.shadowOf(activity).clickMenuItem(R.id.action_select_items);
        AppHarness.settle();
        ReportsTest.clickRow(activity.findViewById(R.id.items_list), "Hardware Store");

        activity.findViewById(R.id.batchOperationAddTags).performClick();
        AppHarness.settle();
        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((EditText) sheet.findViewById(R.id.filter)).setText("cli");
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        AppHarness.settle();
        ReportsTest.clickRow(sheet.findViewById(R.id.search_results), "client-x");
        sheet.findViewById(R.id.btn_save_as_favorite).performClick();
        AppHarness.settle();

        assertEquals("[\"client-x\"]", call(app, token, "GET", "/v6/transactions/" + hardware, null).get("tags").toString());
    }

    @Test
    public void transactionsAreFilteredByCategory() {
        // Only this seeded transaction has a category, so filtering by Gasoline must leave just
        // its row.
        call(app, token, "POST", "/v6/transactions", "{\"transaction\":{\"merchant\":\"Shell\",\"amount\":-40,\"category\":\"Gasoline\",\"date\":\"2026-12-01\"}}");
        expense("Coffee Shop", -4.5);
        FragmentActivity activity = openTab(R.id.nav_transactions);

        Shadows.shadowOf(activity).clickMenuItem(R.id.action_filter);
        AppHarness.settle();
        Dialog filter = ShadowDialog.getLatestDialog();
        // The category row opens a list dialog over the filter dialog, which is held in filter so
        // its apply button can still be clicked after the pick.
        filter.findViewById(R.id.category_container).performClick();
        AppHarness.settle();
        pickListItem(ShadowDialog.getLatestDialog(), "Gasoline");
        filter.findViewById(R.id.filter).performClick();
        AppHarness.settle();

        assertEquals(List.of("Shell"), merchants(activity));
    }

    @Test
    public void transactionsAreFilteredByBankAccount() {
        call(app, token, "POST", "/v6/institution_users", "{\"institution_user\":{\"public_token\":\"public-1\",\"institution_name\":\"First Bank\"}}");
        // The server created accounts for the linked bank; the first account's token_id ties the
        // seeded transaction to it.
        String account = app.server.stored(token, "institution_users").get(0).getAsJsonArray("institution_accounts")
                .get(0).getAsJsonObject().get("token_id").getAsString();
        call(app, token, "POST", "/v6/transactions", "{\"transaction\":{\"merchant\":\"Shell\",\"amount\":-40,\"date\":\"2026-12-01\","
                + "\"institution_account_token_id\":\"" + account + "\",\"institution_account_name\":\"First Bank checking\"}}");
        expense("Coffee Shop", -4.5);
        FragmentActivity activity = openTab(R.id.nav_transactions);

        Shadows.shadowOf(activity).clickMenuItem(R.id.action_filter);
        AppHarness.settle();
        Dialog filter = ShadowDialog.getLatestDialog();
        filter.findViewById(R.id.bank_container).performClick();
        AppHarness.settle();
        // The label must equal the dialog row's text apart from case.
        pickListItem(ShadowDialog.getLatestDialog(), "First Bank checking - 0000");
        filter.findViewById(R.id.filter).performClick();
        AppHarness.settle();

        assertEquals(List.of("Shell"), merchants(activity));
    }

    private static boolean expired(JsonObject bank) {
        // Expired means login_expiration is present and not JSON null, so
        // {"login_expiration":null} counts as not expired.
        return bank.has("login_expiration") && !bank.get("login_expiration").isJsonNull();
    }

    @Test
    public void anExpiredBankLoginIsRenewedFromTheTransactionsCard() {
        call(app, token, "POST", "/v6/institution_users", "{\"institution_user\":{\"public_token\":\"public-1\",\"institution_name\":\"First Bank\"}}");
        // expireBankLogin marks the seeded bank's login expired on the server, and the
        // transactions tab then shows it as a renew card.
        app.server.expireBankLogin(token, "First Bank");
        FragmentActivity activity = openTab(R.id.nav_transactions);
        // The upgrade text is formatted with the free trips the server reports for this user, so
        // the check follows the server's count.
        String upgrade = activity.getString(R.string.upgrade_to_premium, app.server.user(token).get("free_trips_remaining").getAsInt());
        List<String> texts = AppHarness.texts(activity);
        assertTrue(texts.toString(), texts.contains(activity.getString(R.string.renew_bank_login_description, "First Bank")));
        assertTrue(!texts.contains(upgrade));

        // The card's button renews the login; afterwards the server must show no expiration and
        // the renew text must be gone.
        activity.findViewById(R.id.alert_card_button_text).performClick();
        AppHarness.settle();

        assertTrue(!expired(app.server.stored(token, "institution_users").get(0)));
        texts = AppHarness.texts(activity);
        assertTrue(!texts.contains(activity.getString(R.string.renew_bank_login_description, "First Bank")));
        // without the renew card, the unpaid user's upgrade card shows
        assertTrue(texts.toString(), texts.contains(upgrade));
    }

    @Test
    public void anExpiredBankLoginIsRenewedFromItsScreen() {
        call(app, token, "POST", "/v6/institution_users", "{\"institution_user\":{\"public_token\":\"public-1\",\"institution_name\":\"First Bank\"}}");
        app.server.expireBankLogin(token, "First Bank");
        FragmentActivity activity = openBanks(false);
        ReportsTest.clickRow(activity.getWindow().getDecorView(), "First Bank");

        // Renewing from the bank's own screen must clear the expiration without adding a second
        // bank.
        activity.findViewById(R.id.update_text_view).performClick();
        AppHarness.settle();

        JsonObject bank = app.server.stored(token, "institution_users").get(0);
        assertTrue(!expired(bank));
        // the link session was made for this bank (update mode), and no second bank was linked
        assertEquals(bank.get("token_id").getAsString(), app.server.stored(token, "link_tokens").get(0).get("institution_user").getAsString());
        assertEquals(1, app.server.stored(token, "institution_users").size());
    }

    @Test
    public void anExpenseTakesTheCategoryPickedOnTheCategoryScreen() {
        FragmentActivity activity = newTransaction(true);
        activity.findViewById(R.id.category).performClick();
        AppHarness.settle();
        assertEquals(R.id.nav_category, Navigation.findNavController(activity, R.id.main_content).getCurrentDestination().getId());

        // Picking Gasoline on the category screen returns to the form with the category field
        // filled.
        ReportsTest.clickRow(activity.findViewById(R.id.recycler_view), "Gasoline");
        assertEquals("Gasoline", ((EvTextView) activity.findViewById(R.id.category)).getText());
        ((EditText) activity.findViewById(R.id.amount)).setText("40.00");
        ((EvTextView) activity.findViewById(R.id.merchant)).setText("Shell");
        activity.findViewById(R.id.business_line).performClick();
        AppHarness.settle();
        pickOption(activity, "PurposeSelectorTrip", "Work");
        activity.findViewById(R.id.save_button).performClick();
        AppHarness.settle();

        assertEquals("Gasoline", app.server.stored(token, "transactions").get(0).get("category").getAsString());
    }

    @Test
    public void anExpenseTakesTheMerchantFoundBySearch() {
        FragmentActivity activity = newTransaction(true);
        ((EditText) activity.findViewById(R.id.amount)).setText("9.00");
        activity.findViewById(R.id.merchant).performClick();
        AppHarness.settle();
        // Tapping the merchant field opens the place search, whose filter text is looked up after
        // the 700 ms clock advance below.
        assertEquals(R.id.nav_search_place, Navigation.findNavController(activity, R.id.main_content).getCurrentDestination().getId());

        ((EditText) activity.findViewById(R.id.filter)).setText("Fenway");
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        AppHarness.settle();
        // Clicking the found place returns to the form with it as merchant, and the server later
        // stores that name.
        ReportsTest.clickRow(activity.getWindow().getDecorView(), "Fenway Park");
        assertEquals("Fenway Park", ((EvTextView) activity.findViewById(R.id.merchant)).getText());
        activity.findViewById(R.id.business_line).performClick();
        AppHarness.settle();
        pickOption(activity, "PurposeSelectorTrip", "Work");
        activity.findViewById(R.id.save_button).performClick();
        AppHarness.settle();

        assertEquals("Fenway Park", app.server.stored(token, "transactions").get(0).get("merchant").getAsString());
    }

    @Test
    public void aReceiptPictureIsUploadedWithTheExpense() throws Exception {
        FragmentActivity activity = newTransaction(true);
        ((EditText) activity.findViewById(R.id.amount)).setText("12.00");
        ((EvTextView) activity.findViewById(R.id.merchant)).setText("Office Depot");
        // A 40 by 30 PNG is written to the cache directory and then returned as the picked
        // picture.
        java.io.File picture = new java.io.File(activity.getCacheDir(), "picked.png");
        try (OutputStream out = new java.io.FileOutputStream(picture)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        activity.findViewById(R.id.receipt).performClick();
        ShadowActivity shadow = Shadows.shadowOf(activity);
        // Tapping the receipt starts an activity for result. Answering that same intent with
        // RESULT_OK and the file's URI hands the picture back.
        Intent chooser = shadow.getNextStartedActivityForResult().intent;
        shadow.receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        AppHarness.settle();
        activity.findViewById(R.id.business_line).performClick();
        AppHarness.settle();
        pickOption(activity, "PurposeSelectorTrip", "Work");
        activity.findViewById(R.id.save_button).performClick();
        AppHarness.settle();

        JsonObject stored = app.server.stored(token, "transactions").get(0);
        // The server keeps an image URL under photo; the picture is downloaded from it and only
        // its bounds are decoded.
        String url = stored.getAsJsonObject("photo").get("image_url").getAsString();
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        try (java.io.InputStream in = c.getInputStream()) {
            BitmapFactory.decodeStream(in, null, bounds);
        }
        // Width 40 matches the bitmap written above, so the upload carried the picked picture;
        // 12.00 is expected to be stored as -12 for the expense.
        assertEquals(40, bounds.outWidth);
        assertEquals(-12, stored.get("amount").getAsDouble(), 0.001);
    }
}
