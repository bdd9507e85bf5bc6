/*
 * Exercises reports, report activity, pay-period report creation and data export through the app's
 * screens under Robolectric. Each test signs a user in and seeds reports, expenses and trips by
 * calling the backend through MoneyTest.call. It then opens a screen by clicking or navigating,
 * acts on it, and checks the harness server's stored records or the current navigation
 * destination. findRow finds list rows by their text; it scrolls a RecyclerView one position at a
 * time because only attached rows can be searched. Most interactions are followed by
 * AppHarness.settle so that posted work and server replies finish before the next step reads the
 * screen or the server.
 */
package com.galsatix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.galsatix.events.navigation.DataExportPressedEvent;
import com.galsatix.ui.view.EvTextView;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.time.YearMonth;
import java.util.List;
import java.util.Locale;

/** J28-J31: reports, their items and activity, pay-period reports, data export. */
@RunWith(RobolectricTestRunner.class)
public class ReportsTest {
    /**
     * Owns the app and its test server; a new harness is made before each test and stopped after
     * it.
     */
    private AppHarness app;
    private String token;

    @Before
    public void setUp() {
        app = new AppHarness();
        // signIn's token authorises the seeding calls and selects this user's records on the
        // server.
        token = app.signIn("driver@example.com", "secret1");
    }

    @After
    public void tearDown() {
        app.stop();
    }

    /**
     * Creates a report over the backend and returns its token_id, which the expense, status and
     * lookup calls take to name the report.
     */
    private String report(String name) {
        return MoneyTest.call(app, token, "POST", "/v6/reports", "{\"report\":{\"name\":\"" + name + "\"}}")
                .get("token_id").getAsString();
    }

    private FragmentActivity openReports() {
        // Launches the main screen and taps the reports tab; callers seed their data first, so the
        // list loads it when it opens.
        FragmentActivity activity = MoneyTest.launch(app);
        activity.findViewById(R.id.nav_reports).performClick();
        AppHarness.settle();
        return activity;
    }

    @Test
    public void aDataExportIsSentToTheAddedRecipient() {
        FragmentActivity activity = MoneyTest.launch(app);
        GalsatixApplication.getMainBus().post(new DataExportPressedEvent());
        AppHarness.settle();

        // Adding an email appends a new row to email_container, so its last child is the row just
        // added.
        activity.findViewById(R.id.btn_add_email).performClick();
        AppHarness.settle();
        LinearLayout emails = activity.findViewById(R.id.email_container);
        EditText recipient = emails.getChildAt(emails.getChildCount() - 1).findViewById(R.id.et_email);
        recipient.setText("boss@example.com");
        activity.findViewById(R.id.btn_export).performClick();
        AppHarness.settle();

        List<JsonObject> exports = app.server.stored(token, "data_exports");
        assertEquals(1, exports.size());
        JsonObject params = exports.get(0).getAsJsonObject("params").getAsJsonObject("user");
        // Compared as JSON text, so the array must hold exactly this one recipient.
        assertEquals("[\"boss@example.com\"]", params.get("additional_recipients").toString());
    }

    @Test
    public void aDataExportIsSentToTheUsersAddress() {
        FragmentActivity activity = MoneyTest.launch(app);
        GalsatixApplication.getMainBus().post(new DataExportPressedEvent());
        AppHarness.settle();
        // With no recipient added, the export goes to the signed-in user's own address.
        activity.findViewById(R.id.btn_export).performClick();
        AppHarness.settle();

        JsonObject params = app.server.stored(token, "data_exports").get(0).getAsJsonObject("params").getAsJsonObject("user");
        assertEquals("driver@example.com", params.get("send_to").getAsString());
    }

    @Test
    public void advancedOptionsChooseTheExportTypeAndFormat() {
        // The account is made paid before the export screen opens, so the advanced options run on
        // a paid account.
        PremiumTest.subscribe(app, token, "premium_monthly");
        FragmentActivity activity = MoneyTest.launch(app);
        GalsatixApplication.getMainBus().post(new DataExportPressedEvent());
        AppHarness.settle();

        activity.findViewById(R.id.settings_advance_reports).performClick();
        AppHarness.settle();
        Dialog options = ShadowDialog.getLatestDialog();
        ((Spinner) options.findViewById(R.id.export_type)).setSelection(1);
        ((Spinner) options.findViewById(R.id.format)).setSelection(1);
        // Settling lets the spinners' selection listeners run before the dialog's select button
        // reads them.
        AppHarness.settle();
        options.findViewById(R.id.select).performClick();
        AppHarness.settle();
        activity.findViewById(R.id.btn_export).performClick();
        AppHarness.settle();

        JsonObject params = app.server.stored(token, "data_exports").get(0).getAsJsonObject("params").getAsJsonObject("user");
        assertEquals("trips", params.get("entity").getAsString());
        assertEquals("csv", params.get("file_type").getAsString());
    }

    private void expenseIn(String reportToken, String merchant, double amount) {
        // The amount is signed and the tests pass negative values; -12.5 is listed in the report
        // as $12.50. report_token_id ties the transaction to the report.
        MoneyTest.call(app, token, "POST", "/v6/transactions", "{\"transaction\":{\"merchant\":\"" + merchant
                + "\",\"amount\":" + amount + ",\"purpose\":\"Work\",\"date\":\"2026-12-01\",\"report_token_id\":\"" + reportToken + "\"}}");
    }

    /** Clicks the first list row (in any RecyclerView of the screen) that shows text. */
    static void clickRow(View root, String text) {
        // Fails with the missing text instead of a NullPointerException; settling after the click
        // means the row's screen is open when the caller goes on.
        View row = findRow(root, text);
        if (row == null) {
            throw new AssertionError("no row " + text);
        }
        row.performClick();
        AppHarness.settle();
    }

    /** The row of a list (in any RecyclerView under view) that shows text, scrolled into view. */
    static View findRow(View view, String text) {
        if (view instanceof RecyclerView) {
            RecyclerView list = (RecyclerView) view;
            // Checks the attached rows first, then scrolls to each adapter position in turn until
            // a matching row is attached; for a match at position 25, this takes at most 26
            // scrolls.
            View row = shownRow(list, text);
            // the screen shows a few rows: scroll through the others
            for (int p = 0; row == null && list.getAdapter() != null && p < list.getAdapter().getItemCount(); p++) {
                list.scrollToPosition(p);
                AppHarness.settle();
                row = shownRow(list, text);
            }
            if (row != null) {
                return row;
            }
        }
        // If a list has no match, its children and every other group are searched depth-first in
        // child order, so the first match wins and nested lists are reached through the recursion.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findRow(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        // null means that no row under view shows the text.
        return null;
    }

    private static View shownRow(RecyclerView list, String text) {
        // Checks only the attached children, in layout order; MoneyTest.hasText decides whether a
        // row contains the text.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (MoneyTest.hasText(list.getChildAt(i), text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    private int destination(FragmentActivity activity) {
        // The navigation controller in main_content names the current screen by its destination
        // id, which tests compare with R.id.nav_* values.
        return Navigation.findNavController(activity, R.id.main_content).getCurrentDestination().getId();
    }

    @Test
    public void aReportOpensFromTheListWithItsExpenses() {
        String id = report("December trips");
        expenseIn(id, "Office Depot", -12.5);
        FragmentActivity activity = openReports();

        // Tapping the report row opens the report's own screen, whose texts include the expense
        // amount.
        clickRow(activity.getWindow().getDecorView(), "December trips");

        assertEquals(R.id.nav_report, destination(activity));
        List<String> texts = AppHarness.texts(activity);
        assertTrue(texts.toString(), texts.contains("$12.50"));
    }

    @Test
    public void theListsNewActionOpensANewReport() {
        report("First");
        FragmentActivity activity = openReports();

        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        // The new action is an action view, so its view is clicked directly rather than through
        // clickMenuItem.
        toolbar.getMenu().findItem(R.id.action_new).getActionView().performClick();
        AppHarness.settle();

        assertEquals(R.id.nav_report, destination(activity));
    }

    @Test
    public void submittingAReportSendsItForApproval() {
        String id = report("December trips");
        expenseIn(id, "Office Depot", -12.5);
        FragmentActivity activity = openReports();
        clickRow(activity.getWindow().getDecorView(), "December trips");

        // Submitting asks for the approver's email in a dialog, and the server then records it as
        // the next approver.
        activity.findViewById(R.id.submit_report).performClick();
        AppHarness.settle();
        Dialog confirm = ShadowDialog.getLatestDialog();
        ((EditText) confirm.findViewById(R.id.email)).setText("boss@example.com");
        confirm.findViewById(R.id.submit).performClick();
        AppHarness.settle();

        JsonObject stored = MoneyTest.call(app, token, "GET", "/v6/reports/" + id, null);
        assertEquals("Needs approval", stored.get("status_formatted").getAsString());
        assertEquals("boss@example.com", stored.get("next_approver").getAsString());
    }

    @Test
    public void aDraftReportIsDeletedBySwipe() {
        report("December trips");
        FragmentActivity activity = openReports();

        // A left swipe on the report row asks for confirmation, and the positive button deletes
        // the report on the server.
        MoneyTest.swipe(activity.findViewById(R.id.items_list), "December trips", ItemTouchHelper.LEFT);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHarness.settle();

        assertTrue(app.server.stored(token, "reports").isEmpty());
    }

    @Test
    public void aSubmittedReportIsNotDeletedBySwipe() {
        String id = report("December trips");
        expenseIn(id, "Office Depot", -12.5);
        // Submitted over the backend before the list opens, so the row loads as submitted.
        MoneyTest.call(app, token, "PUT", "/v6/reports/" + id + "/status", "{\"report\":{\"action\":\"submit\"}}");
        FragmentActivity activity = openReports();

        MoneyTest.swipe(activity.findViewById(R.id.items_list), "December trips", ItemTouchHelper.LEFT);

        // The swipe ends in a dialog titled with the cannot-delete string instead of a deletion,
        // and the server still holds the report.
        assertEquals(activity.getString(R.string.cannot_delete_report_title), Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        assertEquals(1, app.server.stored(token, "reports").size());
    }

    @Test
    public void theReportFrequencyIsSaved() {
        FragmentActivity activity = openReports();
        activity.findViewById(R.id.report_frequency).performClick();
        AppHarness.settle();

        // Automatic reports are turned on first, then the frequency selector is opened and Monthly
        // is picked.
        activity.findViewById(R.id.report_auto_generation_status).performClick();
        activity.findViewById(R.id.report_auto_generation_frequency_selector).performClick();
        AppHarness.settle();
        MoneyTest.pickOption(activity, "OptionsSelectorDialog", "Monthly");
        // clickMenuItem fires the toolbar's save item as a tap would.
        Shadows.shadowOf(activity).clickMenuItem(R.id.action_save);
        AppHarness.settle();

        JsonObject user = app.server.user(token);
        assertEquals("monthly", user.get("draft_report_frequency").getAsString());
        assertTrue(user.get("auto_create_report_enabled").getAsBoolean());
    }

    @Test
    public void turningAutomaticReportsOnAndGoingBackAsksFirst() {
        FragmentActivity activity = openReports();
        activity.findViewById(R.id.report_frequency).performClick();
        AppHarness.settle();

        activity.findViewById(R.id.report_auto_generation_status).performClick();
        // Going back with the toggle changed but not saved shows the unsaved-changes dialog
        // instead of leaving.
        activity.getOnBackPressedDispatcher().onBackPressed();
        AppHarness.settle();

        assertEquals(activity.getString(R.string.error_title_unsaved_changes),
                Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    @Test
    public void aNewAccountSavesAutomaticReportsOnItsStartingSchedule() {
        FragmentActivity activity = openReports();
        activity.findViewById(R.id.report_frequency).performClick();
        AppHarness.settle();

        activity.findViewById(R.id.report_auto_generation_status).performClick();
        // Saved without choosing a frequency; the server receives monthly, the new account's
        // starting schedule.
        Shadows.shadowOf(activity).clickMenuItem(R.id.action_save);
        AppHarness.settle();

        JsonObject user = app.server.user(token);
        assertEquals("monthly", user.get("draft_report_frequency").getAsString());
        assertTrue(user.get("auto_create_report_enabled").getAsBoolean());
    }

    @Test
    public void aMemberWhoseAdminSetsTheScheduleSeesItReadOnly() {
        // joinProgram takes extra JSON fields as text that begins with a comma, and other calls
        // pass an empty string. Here the program forbids changing the frequency and turns
        // automatic reports on.
        HomeTest.joinProgram(app, token, ",\"can_change_report_frequency\":false,\"auto_create_report_enabled\":true");
        FragmentActivity activity = openReports();
        activity.findViewById(R.id.report_frequency).performClick();
        AppHarness.settle();

        // The toggle is hidden, and a read-only indicator shows On in its place.
        assertEquals(View.GONE, activity.findViewById(R.id.report_auto_generation_status).getVisibility());
        assertTrue(activity.findViewById(R.id.report_auto_generation_status_indicator).isShown());
        assertEquals(activity.getString(R.string.str_on), HomeTest.text(activity, R.id.report_auto_generation_status_text));
    }

    @Test
    public void theCommuteDeductionIsSaved() {
        // The team's commute deduction is set on the server before the user joins, so the profile
        // offers the deduction field.
        app.server.setCommuteDeduction("team_demo", "daily", true);
        HomeTest.joinProgram(app, token, "");
        FragmentActivity activity = MoneyTest.launch(app);
        HomeTest.navigate(activity, R.id.nav_profile);
        activity.findViewById(R.id.commute_disallowances).performClick();
        AppHarness.settle();

        ((EditText) activity.findViewById(R.id.commute_disallowances_value)).setText("12.5");
        // Saving sends the typed 12.5 to the server as disallowance_amount.
        Shadows.shadowOf(activity).clickMenuItem(R.id.action_save);
        AppHarness.settle();

        assertEquals(12.5, app.server.user(token).get("disallowance_amount").getAsDouble(), 0.001);
    }

    @Test
    public void aReportShowsItsMilesNetOfTheCommuteDeduction() {
        app.server.setCommuteDeduction("team_demo", "daily", false);
        // The member's deduction is 12.5; the trip below is 20 miles, so the report shows 20 −
        // 12.5 = 7.5 mi net.
        HomeTest.joinProgram(app, token, ",\"disallowance_amount\":12.5");
        String id = report("December trips");
        MoneyTest.call(app, token, "POST", "/v6/trips", "{\"trip\":{\"miles\":20,\"purpose\":\"Work\",\"date\":\"2026-12-01\","
                + "\"report_token_id\":\"" + id + "\"}}");
        FragmentActivity activity = openReports();

        clickRow(activity.getWindow().getDecorView(), "December trips");

        assertEquals("7.5 mi", ((TextView) activity.findViewById(R.id.net_miles_value)).getText().toString());
    }

    private FragmentActivity openSchedule() {
        FragmentActivity activity = MoneyTest.launch(app);
        Navigation.findNavController(activity, R.id.main_content).navigate(R.id.nav_report_schedule);
        AppHarness.settle();
        return activity;
    }

    private static String thisPeriod() {
        // Gives the id in the form pp_<year>_<month>, with the month zero-padded to two digits, so
        // month 3 becomes 03; Locale.ROOT keeps the digits ASCII whatever the default locale is.
        YearMonth m = YearMonth.now();
        return String.format(Locale.ROOT, "pp_%d_%02d", m.getYear(), m.getMonthValue());
    }

    @Test
    public void aReportIsCreatedForThePayPeriod() {
        FragmentActivity activity = openSchedule();
        ((EditText) activity.findViewById(R.id.et_report_name)).setText("This month");

        // With no period chosen, the stored from_date is the first day of the current month, and
        // the app opens the new report.
        activity.findViewById(R.id.btn_create_report).performClick();
        AppHarness.settle();

        JsonObject stored = app.server.stored(token, "reports").get(0);
        assertEquals("This month", stored.get("name").getAsString());
        assertEquals(YearMonth.now().atDay(1).toString(), stored.get("from_date").getAsString());
        assertEquals(R.id.nav_report, destination(activity));
    }

    @Test
    public void aSecondReportForThePeriodOffersTheExistingOne() {
        // Seeds a report for the current period's id, so creating another for the same period
        // offers the existing one and stores nothing new.
        MoneyTest.call(app, token, "POST", "/v6/reports", "{\"report\":{\"name\":\"First\",\"pay_period_token_id\":\"" + thisPeriod() + "\"}}");
        FragmentActivity activity = openSchedule();
        ((EditText) activity.findViewById(R.id.et_report_name)).setText("Second");

        activity.findViewById(R.id.btn_create_report).performClick();
        AppHarness.settle();

        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("CreateOrEditReportFragment") != null);
        assertEquals(1, app.server.stored(token, "reports").size());
    }

    @Test
    public void aReportNeedsAName() {
        FragmentActivity activity = openSchedule();

        // With the name left empty, the name field shows its error and no report is stored.
        activity.findViewById(R.id.btn_create_report).performClick();
        AppHarness.settle();

        assertEquals(activity.getString(R.string.create_new_report_empty_name),
                ((TextInputLayout) activity.findViewById(R.id.til_report_name)).getError().toString());
        assertTrue(app.server.stored(token, "reports").isEmpty());
    }

    @Test
    public void aMalformedRecipientIsLeftOut() {
        FragmentActivity activity = MoneyTest.launch(app);
        GalsatixApplication.getMainBus().post(new DataExportPressedEvent());
        AppHarness.settle();
        activity.findViewById(R.id.btn_add_email).performClick();
        AppHarness.settle();
        LinearLayout emails = activity.findViewById(R.id.email_container);
        EditText recipient = emails.getChildAt(emails.getChildCount() - 1).findViewById(R.id.et_email);
        // An invalid address is marked on its own field, yet the export is still sent, without the
        // additional_recipients key.
        recipient.setText("not-an-email");

        activity.findViewById(R.id.btn_export).performClick();
        AppHarness.settle();

        assertEquals(activity.getString(R.string.error_invalid_email), recipient.getError().toString());
        JsonObject params = app.server.stored(token, "data_exports").get(0).getAsJsonObject("params").getAsJsonObject("user");
        assertTrue(params.toString(), !params.has("additional_recipients"));
    }

    @Test
    public void aCommentIsAddedToTheReportActivity() {
        String id = report("December trips");
        FragmentActivity activity = openReports();
        clickRow(activity.getWindow().getDecorView(), "December trips");
        // The report's activity screen takes the comment, and its events are read back over the
        // backend.
        activity.findViewById(R.id.report_activity).performClick();
        AppHarness.settle();
        assertEquals(R.id.nav_report_activity, destination(activity));

        ((EditText) activity.findViewById(R.id.comment_editor)).setText("Looks good");
        activity.findViewById(R.id.add_comment_button).performClick();
        AppHarness.settle();

        String events = MoneyTest.call(app, token, "GET", "/v6/reports/" + id + "/report_events", null).toString();
        assertTrue(events, events.contains("Looks good"));
    }

    @Test
    public void anUnsubmittedReportIsADraftAgain() {
        String id = report("December trips");
        expenseIn(id, "Office Depot", -12.5);
        MoneyTest.call(app, token, "PUT", "/v6/reports/" + id + "/status", "{\"report\":{\"action\":\"submit\"}}");
        FragmentActivity activity = openReports();
        clickRow(activity.getWindow().getDecorView(), "December trips");

        // Unsubmit is chosen from the menu and then confirmed; the report returns to Draft.
        Shadows.shadowOf(activity).clickMenuItem(R.id.action_unsubmit);
        AppHarness.settle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHarness.settle();

        JsonObject stored = MoneyTest.call(app, token, "GET", "/v6/reports/" + id, null);
        assertEquals("Draft", stored.get("status_formatted").getAsString());
        // the reopened report still lists its expense
        assertTrue(AppHarness.texts(activity).contains("Office Depot"));
    }

    @Test
    public void anUnclassifiedExpenseIsAddedToTheReportAsWork() {
        String id = report("December trips");
        // Created with no purpose and no report id, so the expense is unclassified and belongs to
        // no report.
        MoneyTest.call(app, token, "POST", "/v6/transactions", "{\"transaction\":{\"merchant\":\"Office Depot\",\"amount\":-12.5}}");
        FragmentActivity activity = openReports();
        clickRow(activity.getWindow().getDecorView(), "December trips");
        ((TabLayout) activity.findViewById(R.id.report_tab)).getTabAt(1).select();
        AppHarness.settle();

        // Tab 1 lists the report's expenses. add_to_report opens the picker, and adding asks for a
        // purpose, answered here with Work.
        activity.findViewById(R.id.add_to_report).performClick();
        AppHarness.settle();
        assertEquals(R.id.nav_add_to_report, destination(activity));
        activity.findViewById(R.id.add).performClick();
        AppHarness.settle();
        MoneyTest.pickOption(activity, "OptionsSelectorDialog", "Work");

        JsonObject stored = MoneyTest.call(app, token, "GET", "/v6/reports/" + id, null);
        assertEquals(1, stored.get("transactions_count").getAsInt());
        assertEquals("Work", stored.getAsJsonArray("transactions").get(0).getAsJsonObject().get("purpose").getAsString());
    }

    @Test
    public void aFixedAllowanceReportOpensOnItsOwnScreen() {
        // kind fixed makes a fixed-allowance report, which opens on its own destination with its
        // button container hidden.
        MoneyTest.call(app, token, "POST", "/v6/reports", "{\"report\":{\"name\":\"Car allowance\",\"kind\":\"fixed\"}}");
        FragmentActivity activity = openReports();

        clickRow(activity.getWindow().getDecorView(), "Car allowance");

        assertEquals(R.id.nav_report_fixed, destination(activity));
        assertEquals("Car allowance", ((TextView) activity.findViewById(R.id.name)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.button_container).getVisibility());
    }

    @Test
    public void aRejectedFixedAllowanceReportIsSubmittedAgain() {
        String id = MoneyTest.call(app, token, "POST", "/v6/reports", "{\"report\":{\"name\":\"Car allowance\",\"kind\":\"fixed\"}}")
                .get("token_id").getAsString();
        expenseIn(id, "Office Depot", -12.5);
        MoneyTest.call(app, token, "PUT", "/v6/reports/" + id + "/status", "{\"report\":{\"action\":\"submit\"}}");
        // Submitted and then rejected on the server, so the screen's submit button sends the
        // report for approval again.
        app.server.rejectReport(token, id, "Missing receipt", false);
        FragmentActivity activity = openReports();
        clickRow(activity.getWindow().getDecorView(), "Car allowance");

        activity.findViewById(R.id.btn_submit_report).performClick();
        AppHarness.settle();

        assertEquals("Needs approval", MoneyTest.call(app, token, "GET", "/v6/reports/" + id, null).get("status_formatted").getAsString());
    }

    @Test
    public void anAutomaticallyRejectedReportShowsTheRejectionBanner() {
        String id = report("December trips");
        expenseIn(id, "Office Depot", -12.5);
        MoneyTest.call(app, token, "PUT", "/v6/reports/" + id + "/status", "{\"report\":{\"action\":\"submit\"}}");
        // Rejected with the last argument true; the screen then shows the rejection banner
        // asserted below.
        app.server.rejectReport(token, id, "Submitted after the deadline", true);
        FragmentActivity activity = openReports();

        clickRow(activity.getWindow().getDecorView(), "December trips");

        assertEquals(activity.getString(R.string.your_report_has_been_rejected),
                ((TextView) activity.findViewById(R.id.tv_error_banner)).getText().toString());
    }

    @Test
    public void aReportIsSharedByEmailWithTheUser() {
        String id = report("December trips");
        expenseIn(id, "Office Depot", -12.5);
        FragmentActivity activity = openReports();
        clickRow(activity.getWindow().getDecorView(), "December trips");

        activity.findViewById(R.id.share_report).performClick();
        AppHarness.settle();
        // Sending from the share dialog without adding any address shares the report to the user's
        // own email.
        ShadowDialog.getLatestDialog().findViewById(R.id.send_report).performClick();
        AppHarness.settle();

        List<JsonObject> shares = app.server.stored(token, "report_shares");
        assertEquals(1, shares.size());
        assertEquals("[\"driver@example.com\"]", shares.get(0).get("emails").toString());
    }

    @Test
    public void anActivityEntryOpensTheExpenseItNames() {
        String id = report("December trips");
        expenseIn(id, "Office Depot", -12.5);
        FragmentActivity activity = openReports();
        clickRow(activity.getWindow().getDecorView(), "December trips");
        activity.findViewById(R.id.report_activity).performClick();
        AppHarness.settle();

        // The activity entry names the added expense, and tapping it opens that transaction's
        // screen.
        clickRow(activity.findViewById(R.id.items_list), "Transaction added to the report");

        assertEquals(R.id.nav_transaction, destination(activity));
        assertEquals("Office Depot", ((EvTextView) activity.findViewById(R.id.merchant)).getText());
    }

    @Test
    public void anExpenseSwipedOffTheReportLeavesIt() {
        String id = report("December trips");
        expenseIn(id, "Office Depot", -12.5);
        expenseIn(id, "Coffee Shop", -4.5);
        FragmentActivity activity = openReports();
        clickRow(activity.getWindow().getDecorView(), "December trips");
        ((TabLayout) activity.findViewById(R.id.report_tab)).getTabAt(1).select();
        AppHarness.settle();

        // A left swipe on an expense in the report's tab takes it off the report and keeps the
        // other expense; findRow then returns null for the removed row.
        MoneyTest.swipe(activity.findViewById(R.id.items_list), "Office Depot", ItemTouchHelper.LEFT);

        JsonObject stored = MoneyTest.call(app, token, "GET", "/v6/reports/" + id, null);
        assertEquals(1, stored.get("transactions_count").getAsInt());
        assertEquals(null, findRow(activity.findViewById(R.id.items_list), "Office Depot"));
        assertTrue(findRow(activity.findViewById(R.id.items_list), "Coffee Shop") != null);
    }

    @Test
    public void aReportLinkIsCopiedToShareIt() {
        String id = report("December trips");
        expenseIn(id, "Office Depot", -12.5);
        FragmentActivity activity = openReports();
        clickRow(activity.getWindow().getDecorView(), "December trips");

        activity.findViewById(R.id.share_report).performClick();
        AppHarness.settle();
        // The dialog has its own button with the id share_report, so it is looked up on the dialog
        // and not on the activity.
        ShadowDialog.getLatestDialog().findViewById(R.id.share_report).performClick();
        AppHarness.settle();

        // The clipboard must hold exactly the report's stored share link.
        String link = app.server.stored(token, "reports").get(0).get("share_link").getAsString();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(link, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void aReportIsCreatedForAnEarlierPayPeriod() {
        FragmentActivity activity = openSchedule();
        ((EditText) activity.findViewById(R.id.et_report_name)).setText("Last month");
        activity.findViewById(R.id.et_report_period).performClick();
        AppHarness.settle();
        View sheet = ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("SelectReportPeriodFragment")).requireView();
        ((RecyclerView) sheet.findViewById(R.id.list)).getChildAt(1).performClick();
        AppHarness.settle();
        sheet.findViewById(R.id.done).performClick();
        AppHarness.settle();

        activity.findViewById(R.id.btn_create_report).performClick();
        AppHarness.settle();

        JsonObject stored = app.server.stored(token, "reports").get(0);
        assertEquals(YearMonth.now().minusMonths(1).atDay(1).toString(), stored.get("from_date").getAsString());
    }

    @Test
    public void selectedExpensesOfAReportAreTagged() {
        String id = report("December trips");
        expenseIn(id, "Office Depot", -12.5);
        expenseIn(id, "Coffee Shop", -4.5);
        FragmentActivity activity = openReports();
        clickRow(activity.getWindow().getDecorView(), "December trips");
        ((TabLayout) activity.findViewById(R.id.report_tab)).getTabAt(1).select();
        AppHarness.settle();
        // In multi-select mode, tapping a row marks it instead of opening it.
        activity.findViewById(R.id.select_multiple).performClick();
        clickRow(activity.findViewById(R.id.items_list), "Office Depot");

        activity.findViewById(R.id.batchOperationAddTags).performClick();
        AppHarness.settle();
        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((EditText) sheet.findViewById(R.id.filter)).setText("client-x");
        // Moves the main looper's clock 700 ms ahead so that delayed work posted after typing the
        // filter text runs.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        AppHarness.settle();
        // The typed tag appears as a row to pick, and saving applies it to the selected expense
        // only.
        clickRow(sheet, "client-x");
        sheet.findViewById(R.id.btn_save_as_favorite).performClick();
        AppHarness.settle();

        // Transactions without a tags field count as "[]", so both expenses are compared the same
        // way.
        java.util.Map<String, String> tags = new java.util.HashMap<>();
        for (JsonObject t : app.server.stored(token, "transactions")) {
            tags.put(t.get("merchant").getAsString(), t.has("tags") ? t.get("tags").toString() : "[]");
        }
        assertEquals("[\"client-x\"]", tags.get("Office Depot"));
        assertEquals("[]", tags.get("Coffee Shop"));
    }

    private FragmentActivity openAddExpenses() {
        // Expects a report named December trips to be seeded already; opens that report's expense
        // tab and then the add screen.
        FragmentActivity activity = openReports();
        clickRow(activity.getWindow().getDecorView(), "December trips");
        ((TabLayout) activity.findViewById(R.id.report_tab)).getTabAt(1).select();
        AppHarness.settle();
        activity.findViewById(R.id.add_to_report).performClick();
        AppHarness.settle();
        return activity;
    }

    private List<String> reportMerchants(String id) {
        // Merchants come back in the order the server lists the report's transactions.
        List<String> out = new java.util.ArrayList<>();
        MoneyTest.call(app, token, "GET", "/v6/reports/" + id, null).getAsJsonArray("transactions")
                .forEach(t -> out.add(t.getAsJsonObject().get("merchant").getAsString()));
        return out;
    }

    @Test
    public void onlyExpensesOfTheFilteredCategoryAreAddedToTheReport() {
        String id = report("December trips");
        MoneyTest.call(app, token, "POST", "/v6/transactions", "{\"transaction\":{\"merchant\":\"Shell\",\"amount\":-40,\"category\":\"Gasoline\"}}");
        MoneyTest.call(app, token, "POST", "/v6/transactions", "{\"transaction\":{\"merchant\":\"Office Depot\",\"amount\":-12.5}}");
        FragmentActivity activity = openAddExpenses();

        // The category chip opens an options dialog; picking Gasoline filters the list, so add
        // takes only the matching expense.
        clickRow(activity.findViewById(R.id.filter_list), activity.getString(R.string.choose_category));
        MoneyTest.pickOption(activity, "OptionsSelectorDialog", "Gasoline");
        activity.findViewById(R.id.add).performClick();
        AppHarness.settle();
        MoneyTest.pickOption(activity, "OptionsSelectorDialog", "Work");

        assertEquals(List.of("Shell"), reportMerchants(id));
    }

    @Test
    public void withSelectAllClearedOnlyThePickedExpenseIsAdded() {
        String id = report("December trips");
        MoneyTest.call(app, token, "POST", "/v6/transactions", "{\"transaction\":{\"merchant\":\"Shell\",\"amount\":-40}}");
        MoneyTest.call(app, token, "POST", "/v6/transactions", "{\"transaction\":{\"merchant\":\"Office Depot\",\"amount\":-12.5}}");
        FragmentActivity activity = openAddExpenses();

        // All expenses start selected; clearing select-all disables add until a row is picked.
        activity.findViewById(R.id.select_deselect_all_check).performClick();
        AppHarness.settle();
        assertTrue(!activity.findViewById(R.id.add).isEnabled());
        // MoneyTest.current gives the fragment now shown, and its list holds the expense rows.
        clickRow(MoneyTest.current(activity).requireView().findViewById(R.id.list), "Office Depot");
        activity.findViewById(R.id.add).performClick();
        AppHarness.settle();
        MoneyTest.pickOption(activity, "OptionsSelectorDialog", "Work");

        assertEquals(List.of("Office Depot"), reportMerchants(id));
    }

    @Test
    public void aNewTripOpensRightAfterTheFiltersAreCleared() {
        report("December trips");
        MoneyTest.call(app, token, "POST", "/v6/transactions", "{\"transaction\":{\"merchant\":\"Shell\",\"amount\":-40,\"category\":\"Gasoline\"}}");
        FragmentActivity activity = openAddExpenses();
        clickRow(activity.findViewById(R.id.filter_list), activity.getString(R.string.choose_category));
        MoneyTest.pickOption(activity, "OptionsSelectorDialog", "Gasoline");

        // the clear chip, then New trip before the chips are rebuilt
        ((RecyclerView) activity.findViewById(R.id.filter_list)).getChildAt(0).performClick();
        // No settle runs between the chip click and New trip, so this tap lands before the chips
        // are rebuilt.
        activity.findViewById(R.id.add_item).performClick();
        AppHarness.settle();

        assertEquals(R.id.nav_trip, destination(activity));
    }
}
