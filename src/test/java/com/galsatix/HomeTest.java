/*
 * Robolectric tests for the home dashboard, driven end to end against the harness's fake backend.
 * Each test first seeds server state through api (trips, team and program membership, user
 * fields), then launches the activity, moves the UI with press, tap and click, and reads back view
 * texts, the current navigation destination and server or preference state. The view helpers look
 * at every window root through WindowManagerGlobal, so dialogs, sheets and popups can be read and
 * tapped like the activity. Each helper that acts ends with AppHarness.settle(), so the assertion
 * after it sees the result.
 */
package com.galsatix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.navigation.Navigation;

import com.galsatix.ui.fragments.HomeFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

/** J14: the home dashboard, its period and team-miles choices, cards, reminders and the auto-detect switch. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    /**
     * Rebuilt for each test in setUp; tearDown stops it.
     */
    private AppHarness app;
    /**
     * Token of the user signed in by setUp, which api sends so that seeded trips and user changes
     * belong to that user.
     */
    private String token;

    @Before
    public void setUp() {
        // Singletons outlive each test's application: start from fresh preferences, no cached
        // user and (for the paged lists) no client bound to an earlier test's server.
        ReflectionHelpers.setStaticField(com.galsatix.manager.UserPreferences.class, "self", null);
        com.galsatix.models.InstanceData.setUser(null);
        app = new AppHarness();
        token = app.signIn("home@example.com", "secret1");
    }

    @After
    public void tearDown() {
        app.stop();
    }

    /** Calls the backend replacement as the signed-in user, to seed what other screens would have stored. */
    static String api(AppHarness app, String token, String method, String path, String json) {
        // Any status of 400 or more becomes an AssertionError carrying the path, status and body,
        // so a rejected seed fails the test at once. IOException is wrapped unchecked so the
        // helper can be called without a throws clause.
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(app.server.baseUrl() + path).openConnection();
            c.setRequestMethod(method);
            if (token != null) {
                // A null token sends the request with no Authorization header.
                c.setRequestProperty("Authorization", "Token token=\"" + token + "\"");
            }
            c.setRequestProperty("Content-Type", "application/json");
            if (json != null) {
                c.setDoOutput(true);
                try (OutputStream out = c.getOutputStream()) {
                    out.write(json.getBytes(StandardCharsets.UTF_8));
                }
            }
            // Below 400 the body comes from getInputStream, otherwise from getErrorStream. That
            // stream can be null, which the next line turns into an empty body.
            try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
                String body = in == null ? "" : new String(in.readAllBytes(), StandardCharsets.UTF_8);
                if (c.getResponseCode() >= 400) {
                    throw new AssertionError(path + " -> " + c.getResponseCode() + " " + body);
                }
                return body;
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Builds the JSON by concatenation, so a purpose containing a quote would break the body.
     * LocalDate prints as yyyy-MM-dd, and a double prints with a decimal point, e.g. 10 becomes
     * 10.0.
     */
    private void trip(LocalDate date, double miles, String purpose) {
        // A null purpose leaves the key out entirely; the dashboard test expects such a trip to
        // count as unclassified miles (3 in that test).
        api(app, token, "POST", "v6/trips", "{\"trip\":{\"date\":\"" + date + "\",\"miles\":" + miles
                + (purpose == null ? "" : ",\"purpose\":\"" + purpose + "\"") + "}}");
    }

    /** Puts the user in the seeded team with its program, as a team admin would. */
    static void joinProgram(AppHarness app, String token, String extraUserJson) {
        // The team and program come back as JSON objects and are pasted verbatim into the user
        // update below.
        String team = api(app, token, "GET", "v6/teams/team_demo", null);
        String program = api(app, token, "GET", "v6/teams/team_demo/programs/program_standard", null);
        // extraUserJson is spliced in just before the user object closes, so it must be empty or
        // begin with a comma, e.g. ",\"verification_status\":\"unsubmitted\"".
        api(app, token, "PUT", "v6/users/me", "{\"user\":{\"team\":" + team + ",\"program\":" + program
                + ",\"teams\":[{\"has_programs\":true}],\"groups_as_team_member\":[" + team + "]"
                + extraUserJson + "}}");
    }

    static Fragment current(Activity activity) {
        // The fragment at main_content hosts navigation, and its child manager's primary
        // navigation fragment is the screen now shown. A caller such as openHome casts the result
        // to the screen it expects.
        return ((FragmentActivity) activity).getSupportFragmentManager().findFragmentById(R.id.main_content)
                .getChildFragmentManager().getPrimaryNavigationFragment();
    }

    static String text(Activity activity, int id) {
        // The view must be a TextView, or the cast throws ClassCastException.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static int destination(Activity activity) {
        // Destination ids are compared with R.id.nav_* values in the tests.
        return Navigation.findNavController(activity, R.id.main_content).getCurrentDestination().getId();
    }

    static void navigate(Activity activity, int id) {
        Navigation.findNavController(activity, R.id.main_content).navigate(id);
        AppHarness.settle();
    }

    /** The root views of every window on screen (activity, dialogs, sheets, popups), newest last. */
    @SuppressWarnings("unchecked")
    static List<View> windows() {
        try {
            Class<?> global = Class.forName("android.view.WindowManagerGlobal");
            Object instance = ReflectionHelpers.callStaticMethod(global, "getInstance");
            // Copied into a new list so a window that opens or closes while a caller walks the
            // roots does not change the list being walked.
            return new ArrayList<>((List<View>) ReflectionHelpers.getField(instance, "mViews"));
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The texts every window on screen shows (activity, dialogs, sheets). */
    static List<String> windowTexts() {
        List<String> out = new ArrayList<>();
        for (View root : windows()) {
            collect(root, out);
        }
        return out;
    }

    private static void collect(View view, List<String> out) {
        // A hidden view skips its whole subtree, so texts of gone or invisible children are never
        // collected.
        if (!view.isShown()) {
            return;
        }
        // Texts are trimmed, and blank ones are dropped, so a contains check must use the trimmed
        // form.
        if (view instanceof TextView && ((TextView) view).getText().toString().trim().length() > 0) {
            out.add(((TextView) view).getText().toString().trim());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** Clicks the shown view with exactly this text in the newest window holding it, as a finger would. */
    static void click(String text) {
        List<View> roots = windows();
        // Walks from the newest window down, so a dialog above the activity wins when both show
        // the same text.
        for (int i = roots.size() - 1; i >= 0; i--) {
            View hit = find(roots.get(i), text);
            if (hit != null) {
                View v = hit;
                // Climbs to the nearest clickable ancestor, because labels inside buttons or rows
                // are often not clickable themselves. It stops at a direct child of an
                // AdapterView, because list rows react through item clicks rather than
                // performClick.
                while (v.getParent() instanceof View && !(v.getParent() instanceof AdapterView) && !v.isClickable()) {
                    v = (View) v.getParent();
                }
                if (v.getParent() instanceof AdapterView) {
                    AdapterView<?> list = (AdapterView<?>) v.getParent();
                    // performItemClick needs the row's adapter position and id so the list's
                    // OnItemClickListener gets the same arguments a real tap would give.
                    int pos = list.getPositionForView(v);
                    list.performItemClick(v, pos, list.getItemIdAtPosition(pos));
                } else {
                    v.performClick();
                }
                AppHarness.settle();
                return;
            }
        }
        // Reached only when no shown, non-EditText view in any window has exactly this text.
        throw new AssertionError("No view shows \"" + text + "\"");
    }

    private static View find(View view, String text) {
        if (!view.isShown()) {
            return null;
        }
        // EditText is skipped so that text typed into a field cannot be mistaken for a label.
        // Unlike collect, the comparison is exact and untrimmed.
        if (view instanceof TextView && !(view instanceof android.widget.EditText)
                && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // Depth-first, so the first match in child order is returned.
                View hit = find(((ViewGroup) view).getChildAt(i), text);
                if (hit != null) {
                    return hit;
                }
            }
        }
        return null;
    }

    static void press(View view) {
        // Not pressed, unlike tap; used for ordinary buttons and choosers.
        view.performClick();
        AppHarness.settle();
    }

    /** A tap on a switch, which the screens tell from code changes by isPressed. */
    static void tap(View view) {
        // The pressed state must be set before performClick and cleared after, so the listener
        // sees isPressed true during the click and the switch is left unpressed afterwards.
        view.setPressed(true);
        view.performClick();
        view.setPressed(false);
        AppHarness.settle();
    }

    private HomeFragment openHome(Activity activity) {
        // Navigates only when launch did not already land on home, which it does, for example, for
        // a user in a program.
        if (destination(activity) != R.id.nav_home) {
            navigate(activity, R.id.nav_home);
        }
        // Throws ClassCastException if the shown screen is not HomeFragment.
        return (HomeFragment) current(activity);
    }

    /**
     * The totals card starts filtered to Work, so only the 10 work miles show. After choosing All
     * and This year, the totals are 10, 5 and 3, and the pie centre shows 10+5+3=18. Switching to
     * Last year keeps All and shows the single 20-mile trip from a year ago; there is no personal
     * trip then, so personal reads 0mi.
     */
    @Test
    public void theDashboardShowsTheServersTotalsByPurposeAndFollowsThePeriod() {
        LocalDate today = LocalDate.now();
        trip(today, 10, "Work");
        trip(today, 5, "Personal");
        trip(today, 3, null);
        trip(today.minusYears(1), 20, "Work");
        Activity activity = app.launch();
        HomeFragment home = openHome(activity);

        // The purpose chosen for the transactions card (Work at first) filters the totals too.
        assertEquals("10mi", text(activity, R.id.tv_work_miles));
        assertEquals("0mi", text(activity, R.id.tv_personal_miles));

        press(activity.findViewById(R.id.transactions_type));
        click("All");
        press(activity.findViewById(R.id.milage_date_chooser));
        click(activity.getString(R.string.this_year));
        assertEquals("10mi", text(activity, R.id.tv_work_miles));
        assertEquals("5mi", text(activity, R.id.tv_personal_miles));
        assertEquals("3mi", text(activity, R.id.tv_unclassified_miles));
        assertEquals("18", home.getBinding().pieChart.getCenterText().toString());

        press(activity.findViewById(R.id.milage_date_chooser));
        click(activity.getString(R.string.last_year));

        assertEquals("20mi", text(activity, R.id.tv_work_miles));
        assertEquals("0mi", text(activity, R.id.tv_personal_miles));
        assertEquals(activity.getString(R.string.last_year), text(activity, R.id.milage_date));
    }

    /**
     * Medical and Charity are neither Work nor Personal, so both land in the other slice: 4+2=6,
     * which is also the pie centre since there are no other trips.
     */
    @Test
    public void purposesBeyondWorkAndPersonalFillTheOtherSliceAndTheTotal() {
        trip(LocalDate.now(), 4, "Medical");
        trip(LocalDate.now(), 2, "Charity");
        Activity activity = app.launch();
        HomeFragment home = openHome(activity);
        press(activity.findViewById(R.id.transactions_type));
        click("All");
        press(activity.findViewById(R.id.milage_date_chooser));
        click(activity.getString(R.string.this_year));

        assertEquals("6mi", text(activity, R.id.tv_other_miles));
        assertEquals("6", home.getBinding().pieChart.getCenterText().toString());
    }

    /**
     * The row keeps the full grouped figure, 2,742mi, while the pie centre shows 2K. Because 2742
     * becomes 2K rather than 3K, the hundreds are dropped, not rounded.
     */
    @Test
    public void aTotalOfThousandsShowsInThousandsOfTheUsersOwnUnit() {
        trip(LocalDate.now(), 2742, "Work");
        Activity activity = app.launch();
        HomeFragment home = openHome(activity);
        press(activity.findViewById(R.id.milage_date_chooser));
        click(activity.getString(R.string.this_year));

        assertEquals("2,742mi", text(activity, R.id.tv_work_miles));
        assertEquals("2K", home.getBinding().pieChart.getCenterText().toString());
    }

    /**
     * Joining a program makes launch land on home with the team-miles card. It starts on this
     * year's Work miles, 10. Choosing Last year gives 20 work miles, valued at $13.40. Then
     * choosing unclassified in that same period gives 7 miles, valued at $4.69. Both values match
     * 0.67 per mile, and the classify button appears once unclassified miles are shown.
     */
    @Test
    public void teamMilesFollowTheCategoryAndPeriodChosenInTheSheets() {
        LocalDate lastYear = LocalDate.now().minusYears(1);
        trip(LocalDate.now(), 10, "Work");
        trip(lastYear, 20, "Work");
        trip(lastYear, 7, null);
        joinProgram(app, token, "");
        Activity activity = app.launch();
        assertEquals(R.id.nav_home, destination(activity));
        assertEquals("10", text(activity, R.id.tv_miles));

        // The date and category sheets apply their choice only on Done, so each is opened, given a
        // choice, then confirmed.
        activity.findViewById(R.id.btn_date_selector).performClick();
        AppHarness.settle();
        click(activity.getString(R.string.last_year));
        click(activity.getString(R.string.done));
        assertEquals("20", text(activity, R.id.tv_miles));
        assertEquals("$13.40", text(activity, R.id.tv_mileage_value));

        activity.findViewById(R.id.btn_milage_selector).performClick();
        AppHarness.settle();
        click(activity.getString(R.string.unclassified_mileage));
        click(activity.getString(R.string.done));
        assertEquals("7", text(activity, R.id.tv_miles));
        assertEquals("$4.69", text(activity, R.id.tv_mileage_value));
        assertTrue(activity.findViewById(R.id.btn_classify_mileage).isShown());
    }

    @Test
    public void aComplianceReminderShowsForAProgramNeedingVerificationAndOpensCompliance() {
        // First joins the team with verification_status unsubmitted. The second PUT then sends a
        // program object with verification_needed set, which the reminder card needs to appear.
        joinProgram(app, token, ",\"verification_status\":\"unsubmitted\"");
        api(app, token, "PUT", "v6/users/me",
                "{\"user\":{\"program\":{\"token_id\":\"program_standard\",\"name\":\"Standard mileage\",\"verification_needed\":true}}}");
        Activity activity = app.launch();
        assertEquals(R.id.nav_home, destination(activity));

        assertTrue(activity.findViewById(R.id.reminder_table_card).isShown());
        click(activity.getString(R.string.submit_compliance));
        assertEquals(R.id.nav_program_compliance, destination(activity));
    }

    @Test
    public void theExportCardOpensTheExportAndTheUpgradeCardThePaywall() {
        Activity activity = app.launch();
        HomeFragment home = openHome(activity);

        // The export card is clicked through its root view, since that view carries the listener.
        home.getBinding().dataExportAndRateCards.dataExport.getRoot().performClick();
        AppHarness.settle();
        assertEquals(R.id.nav_export, destination(activity));

        // Reopens home after leaving it, so the next binding belongs to the home screen now shown
        // rather than the one left for export.
        home = openHome(activity);
        // The upgrade card must have content inflated into it before it is clicked.
        assertTrue(home.getBinding().premiumUpgradeCard.getChildCount() > 0);
        home.getBinding().premiumUpgradeCard.performClick();
        AppHarness.settle();
        assertEquals(R.id.nav_premium_preview, destination(activity));
    }

    @Test
    public void fiveStarsLeadToTheStoreAndFewerToFeedback() {
        Activity activity = app.launch();
        HomeFragment home = openHome(activity);

        home.getBinding().dataExportAndRateCards.rateApp.getRoot().performClick();
        AppHarness.settle();
        // The rating dialog is a separate window, so its stars are found through ShadowDialog
        // rather than the activity.
        android.app.Dialog rate = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        rate.findViewById(R.id.star5).performClick();
        AppHarness.settle();
        click(activity.getString(R.string.rate_button_text));
        android.content.Intent store = org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity();
        // Five stars lead to a market URI for this package, and the app records that the user was
        // sent to the store.
        assertEquals("market://details?id=com.galsatix", store.getDataString());
        assertTrue(com.galsatix.manager.UserPreferences.getInstance(activity).isRedirectedToPlayStore());

        // Shown again directly rather than from the card, then three stars and the feedback button
        // lead to the help screen.
        com.galsatix.ui.fragments.RateUsDialog.show(activity);
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.star3).performClick();
        AppHarness.settle();
        click(activity.getString(R.string.ask_feedback_ok));
        assertEquals(R.id.nav_help, destination(activity));
    }

    @Test
    public void theAutoDetectSwitchTurnsDetectionOffAndOnInTheServer() {
        // All location and activity-recognition permissions are granted up front so turning the
        // switch on does not stop at a permission request.
        org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION,
                android.Manifest.permission.ACCESS_BACKGROUND_LOCATION, android.Manifest.permission.ACTIVITY_RECOGNITION);
        // Saved before launch so the switch starts checked from the stored preference.
        com.galsatix.manager.UserPreferences.getInstance(RuntimeEnvironment.getApplication()).saveAutomaticTrackingSwitchState(true);
        Activity activity = app.launch();
        openHome(activity);
        View toggle = activity.findViewById(R.id.auto_toggle_switch);
        assertTrue(((android.widget.CompoundButton) toggle).isChecked());

        // Each tap is expected to update the server's auto_detect_enabled, the stored preference
        // and, when turning off, the label, all together.
        tap(toggle);
        assertFalse(app.server.user(token).get("auto_detect_enabled").getAsBoolean());
        assertFalse(com.galsatix.manager.UserPreferences.getInstance(activity).getAutomaticTrackingSwitchState());
        assertEquals(activity.getString(R.string.str_off), text(activity, R.id.auto_toggle_switch_label));

        tap(toggle);
        assertTrue(app.server.user(token).get("auto_detect_enabled").getAsBoolean());
        assertTrue(com.galsatix.manager.UserPreferences.getInstance(activity).getAutomaticTrackingSwitchState());
    }

    @Test
    public void withNoFreeTripsLeftTheSwitchStaysOffAndOffersTheUpgrade() {
        org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION,
                android.Manifest.permission.ACCESS_BACKGROUND_LOCATION, android.Manifest.permission.ACTIVITY_RECOGNITION);
        com.galsatix.manager.UserPreferences.getInstance(RuntimeEnvironment.getApplication()).saveAutomaticTrackingSwitchState(false);
        // Forty one-mile trips, which this test relies on to use up the free allowance its name
        // refers to.
        for (int i = 0; i < 40; i++) {
            trip(LocalDate.now(), 1, "Work");
        }
        // Detection is also off in the server, matching the stored preference, so the switch
        // starts unchecked.
        api(app, token, "PUT", "v6/users/me", "{\"user\":{\"auto_detect_enabled\":false}}");
        Activity activity = app.launch();
        openHome(activity);
        android.widget.CompoundButton toggle = activity.findViewById(R.id.auto_toggle_switch);
        assertFalse(toggle.isChecked());

        tap(toggle);

        // After the refused tap the switch is disabled, still reads off, and the server still has
        // detection off.
        assertFalse(toggle.isEnabled());
        assertEquals(activity.getString(R.string.str_off), text(activity, R.id.auto_toggle_switch_label));
        assertFalse(app.server.user(token).get("auto_detect_enabled").getAsBoolean());
        // The upgrade offer shows in a window other than the activity's own views, so all windows'
        // texts are searched, and click then reaches it in the newest window.
        assertTrue(windowTexts().contains(activity.getString(R.string.no_trips_left_upgrade)));
        click(activity.getString(R.string.start_premium_trial));
        assertEquals(R.id.nav_premium_preview, destination(activity));
    }
}
