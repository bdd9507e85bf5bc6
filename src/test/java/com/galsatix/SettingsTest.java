/*
 * Robolectric tests that drive the profile, settings, vehicle and favorite-place screens through
 * real clicks and typing, then check the result in the fake server that AppHarness runs. Each test
 * starts from setUp, which clears leftover static state, starts a new harness and signs in one
 * user; the token it keeps lets user() and app.server.stored read what the screens saved. Static
 * helpers shared with HomeTest open destinations, click by visible text and call the API directly
 * for setup. AppHarness.settle() follows each action so that queued work and server replies finish
 * before the next assertion.
 */
package com.galsatix;

import static com.galsatix.HomeTest.api;
import static com.galsatix.HomeTest.click;
import static com.galsatix.HomeTest.current;
import static com.galsatix.HomeTest.destination;
import static com.galsatix.HomeTest.joinProgram;
import static com.galsatix.HomeTest.navigate;
import static com.galsatix.HomeTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.galsatix.manager.UserPreferences;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.util.ReflectionHelpers;

import java.util.Calendar;
import java.util.List;

/** J32-J34: profile and settings, vehicles, favorite places. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * Created fresh in every setUp and stopped in tearDown, so no server or activity state carries
     * over between tests.
     */
    private AppHarness app;
    /**
     * Session token of the signed-in test user; server reads and direct API calls use it to reach
     * that same account.
     */
    private String token;

    /**
     * The resets must run before the harness is built and signs in, or the new session could pick
     * up preferences, a cached user or a paged-list client from an earlier test.
     */
    @Before
    public void setUp() {
        // Singletons outlive each test's application: start from fresh preferences, no cached
        // user and (for the paged lists) no client bound to an earlier test's server.
        ReflectionHelpers.setStaticField(com.galsatix.manager.UserPreferences.class, "self", null);
        com.galsatix.models.InstanceData.setUser(null);
        // The static field is set on the nested class whose name ends in "$Companion", which
        // companion() resolves by name.
        ReflectionHelpers.setStaticField(companion("com.galsatix.paging.ServiceLocator"), "instance", null);
        app = new AppHarness();
        // Every assertion on stored data depends on this account, and the password tests sign in
        // again with these same credentials.
        token = app.signIn("settings@example.com", "secret1");
    }

    @After
    public void tearDown() {
        // Stops the harness so the next test's setUp can start a new server.
        app.stop();
    }

    /**
     * A missing nested class becomes an IllegalStateException, which fails setUp at once rather
     * than letting a later lookup fail in a less clear way.
     */
    private static Class<?> companion(String type) {
        try {
            return Class.forName(type + "$Companion");
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Reads the account as the server holds it now, so each call sees the latest saves rather than
     * the app's copy.
     */
    private JsonObject user() {
        return app.server.user(token);
    }

    /**
     * Sets the text directly rather than simulating keystrokes; listeners that watch text changes
     * still fire.
     */
    private static void type(Activity activity, int id, String value) {
        ((EditText) activity.findViewById(id)).setText(value);
    }

    private static void save(Activity activity) {
        // Saving goes through the toolbar menu item, so this only works on screens that have
        // R.id.action_save in their menu.
        Shadows.shadowOf(activity).clickMenuItem(R.id.action_save);
        AppHarness.settle();
    }

    /**
     * Launches a new activity and navigates, so a second call gives a fresh screen that reloads
     * its data.
     */
    private Activity open(int destination) {
        Activity activity = app.launch();
        navigate(activity, destination);
        return activity;
    }

    // ---- J32 profile and settings ---------------------------------------------------------------

    @Test
    public void editProfileSavesNameEmailRateAndUnits() {
        // Worked example: a rate of 1.00 per mile becomes 0.62 when the units switch to kilometres
        // (1 / 1.609344 ≈ 0.6214, shown with two decimals). The saved value is that rounded figure
        // converted back, 0.62 × 1.609344 ≈ 0.9978, not the 1.00 that was typed.
        Activity activity = open(R.id.nav_profile);
        assertEquals("Version 4.9.8", text(activity, R.id.version));
        type(activity, R.id.source_name, "Ann");
        type(activity, R.id.et_last_name, "Lee");
        type(activity, R.id.et_email, "ann.lee@example.com");
        type(activity, R.id.et_mileage_rate, "1.00");
        activity.findViewById(R.id.kms_enabled).performClick();
        assertEquals("0.62", text(activity, R.id.et_mileage_rate));

        save(activity);

        JsonObject user = user();
        assertEquals("Ann", user.get("name").getAsString());
        assertEquals("Lee", user.get("last").getAsString());
        assertEquals("ann.lee@example.com", user.get("email").getAsString());
        assertTrue(user.get("kms_enabled").getAsBoolean());
        assertEquals(0.62 * 1.609344, user.get("custom_mileage_rate").getAsDouble(), 0.001);
        // After a successful save the screen navigates away, which the invalid-email test uses as
        // the contrast.
        assertTrue(destination(activity) != R.id.nav_profile);
    }

    @Test
    public void editProfileSavesAMobileNumberTypedWithoutTheCountryCode() {
        // Ten digits typed without a country code are stored in the formatted form the assertion
        // shows.
        Activity activity = open(R.id.nav_profile);
        type(activity, R.id.et_mobile, "2015550123");

        save(activity);

        assertEquals("(201) 555-0123", user().get("mobile").getAsString());
    }

    @Test
    public void anInvalidEmailIsRefusedBeforeSaving() {
        // A name is typed too, so the absent "name" key proves that nothing at all was sent, not
        // just that the email was dropped.
        Activity activity = open(R.id.nav_profile);
        type(activity, R.id.source_name, "Ann");
        type(activity, R.id.et_email, "not-an-email");

        save(activity);

        assertEquals(activity.getString(R.string.error_invalid_email),
                ((TextInputLayout) activity.findViewById(R.id.ti_email)).getError().toString());
        assertFalse(user().has("name"));
        assertEquals(R.id.nav_profile, destination(activity));
    }

    /**
     * All three fields are filled before the save, so each call checks the whole form at once.
     */
    private void changePassword(Activity activity, String current, String next, String confirm) {
        type(activity, R.id.et_current_password, current);
        type(activity, R.id.et_new_password, next);
        type(activity, R.id.et_confirm_new_password, confirm);
        save(activity);
    }

    /**
     * An AssertionError from the api call counts as a refused sign-in; any other exception still
     * fails the test.
     */
    private boolean signsInWith(String password) {
        try {
            api(app, null, "POST", "v6/login", "{\"user\":{\"email\":\"settings@example.com\",\"password\":\"" + password + "\"}}");
            return true;
        } catch (AssertionError refused) {
            return false;
        }
    }

    @Test
    public void changePasswordChangesItInTheServer() {
        Activity activity = open(R.id.nav_profile);
        activity.findViewById(R.id.change_password_preferences).performClick();
        AppHarness.settle();
        // The profile screen's entry leads to the change-password destination; the test then
        // checks that a successful change returns to the profile.
        assertEquals(R.id.nav_change_password, destination(activity));

        changePassword(activity, "secret1", "better2", "better2");

        // Both checks are needed: the new password must work and the old one must stop working.
        assertTrue(signsInWith("better2"));
        assertFalse(signsInWith("secret1"));
        assertEquals(R.id.nav_profile, destination(activity));
    }

    @Test
    public void aShortPasswordTheScreenAcceptsIsTakenByTheServer() {
        // Opens the destination directly, skipping the profile step that the test above already
        // covers.
        Activity activity = open(R.id.nav_change_password);
        // Five characters pass the screen's own check (four or more, no spaces).
        changePassword(activity, "secret1", "abcde", "abcde");

        // The server takes the five-character password too, so the change goes through.
        assertTrue(signsInWith("abcde"));
        assertFalse(signsInWith("secret1"));
    }

    @Test
    public void aMismatchOrAWrongCurrentPasswordIsRefused() {
        Activity activity = open(R.id.nav_change_password);
        // A mismatch is caught on the screen, so the error sits on the confirm field and no
        // request changes the password.
        changePassword(activity, "secret1", "better2", "better3");
        assertEquals(activity.getString(R.string.password_does_not_match),
                ((TextInputLayout) activity.findViewById(R.id.til_confirm_new_password)).getError().toString());

        // The wrong current password gets past the screen's checks; the server refuses it, and its
        // message appears in a window rather than on a field.
        changePassword(activity, "wrong1", "better2", "better2");
        assertTrue(HomeTest.windowTexts().contains("Current password is incorrect"));

        // After both refusals the old password still works and the screen stays open for another
        // try.
        assertTrue(signsInWith("secret1"));
        assertEquals(R.id.nav_change_password, destination(activity));
    }

    @Test
    public void homeRemindersDecideWhichRemindersTheHomeShows() {
        // The program membership is marked unsubmitted and then marked as needing verification, so
        // that the home screen shows the compliance reminder before the switch is turned off.
        joinProgram(app, token, ",\"verification_status\":\"unsubmitted\"");
        api(app, token, "PUT", "v6/users/me",
                "{\"user\":{\"program\":{\"token_id\":\"program_standard\",\"name\":\"Standard mileage\",\"verification_needed\":true}}}");
        Activity activity = app.launch();
        assertTrue(HomeTest.windowTexts().contains(activity.getString(R.string.submit_compliance)));

        navigate(activity, R.id.nav_profile);
        activity.findViewById(R.id.home_reminders_preferences).performClick();
        AppHarness.settle();
        activity.findViewById(R.id.compliance_switch).performClick();
        // The switch is stored in local preferences, not on the server, so the check reads
        // UserPreferences directly.
        assertFalse(UserPreferences.getInstance(activity).showReminderForCompliance());
        navigate(activity, R.id.nav_home);

        // Going back home shows that the preference now hides the reminder.
        assertFalse(HomeTest.windowTexts().contains(activity.getString(R.string.submit_compliance)));
    }

    @Test
    public void preferencesSaveEachSwitchInTheServer() {
        Activity activity = open(R.id.nav_profile);
        activity.findViewById(R.id.communication_preferences).performClick();
        AppHarness.settle();
        assertEquals(R.id.nav_preferences, destination(activity));

        // Each switch is followed by settle(), so its request finishes before the next switch is
        // clicked.
        activity.findViewById(R.id.sms_enabled).performClick();
        AppHarness.settle();
        activity.findViewById(R.id.weekly_email_report_enabled).performClick();
        AppHarness.settle();

        assertFalse(user().get("sms_enabled").getAsBoolean());
        assertFalse(user().get("weekly_report_enabled").getAsBoolean());
        // No switch was touched for the monthly report, so that key stays absent on the server.
        assertFalse(user().has("monthly_report_enabled"));
    }

    @Test
    public void aPreferenceThatCannotBeSavedSwitchesBack() {
        Activity activity = open(R.id.nav_preferences);
        android.widget.CompoundButton sms = activity.findViewById(R.id.sms_enabled);
        assertTrue(sms.isChecked());
        // With the server stopped, the save fails; the switch must end up back in its checked
        // state and an alert dialog must be showing.
        app.server.stop();

        sms.performClick();
        AppHarness.settle();

        assertTrue(sms.isChecked());
        assertTrue(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void businessLinesAddAndRemoveIncomeSources() {
        Activity activity = open(R.id.nav_business_lines);
        activity.findViewById(R.id.add_income_source_fab).performClick();
        AppHarness.settle();
        // The add-source form is a dialog, so its fields are found through the latest dialog
        // rather than the activity.
        android.app.Dialog add = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((EditText) add.findViewById(R.id.source_name)).setText("Catering");
        add.findViewById(R.id.source_add_button).performClick();
        AppHarness.settle();
        assertEquals("[\"Catering\"]", user().get("income_sources").toString());

        // Tapping an existing source by its label removes it, which the empty array on the server
        // confirms.
        click("Catering");
        assertEquals("[]", user().get("income_sources").toString());
    }

    @Test
    public void anIncomeSourceWithSpecialCharactersIsRefused() {
        Activity activity = open(R.id.nav_business_lines);
        activity.findViewById(R.id.add_income_source_fab).performClick();
        AppHarness.settle();
        android.app.Dialog add = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        EditText name = add.findViewById(R.id.source_name);
        // A hyphen is enough to trip the special-character check; the error sits on the field and
        // nothing is stored.
        name.setText("A-B");
        add.findViewById(R.id.source_add_button).performClick();
        AppHarness.settle();

        assertEquals(activity.getString(R.string.error_special_characters_are_not_allowed), name.getError().toString());
        assertEquals("[]", user().get("income_sources").toString());
    }

    @Test
    public void workStatusSavesThePersona() {
        Activity activity = open(R.id.nav_work_status);
        // The same container toggles: the first tap adds "Employee" to the persona list and the
        // second tap removes it.
        activity.findViewById(R.id.container_w2).performClick();
        AppHarness.settle();
        assertEquals("[\"Employee\"]", user().get("persona").toString());

        activity.findViewById(R.id.container_w2).performClick();
        AppHarness.settle();
        assertEquals("[]", user().get("persona").toString());
    }

    @Test
    public void yourTeamShowsTeamProgramAndRateInTheUsersUnit() {
        // Joins a program before opening the screen so that the team, program and rate rows have
        // data to show.
        joinProgram(app, token, ",\"name\":\"Ann\"");
        Activity activity = open(R.id.nav_your_team);

        List<String> texts = AppHarness.texts(activity);
        assertTrue(texts.toString(), texts.contains("Demo Fleet"));
        assertTrue(texts.toString(), texts.contains("Standard mileage"));
        // Worked example: with kilometres on, the same rate becomes 0.67 / 1.609344 ≈ 0.416, shown
        // as 0.42 per km; the screen is opened again so that it reloads the changed units.
        assertTrue(texts.toString(), texts.contains("$0.67/mi"));

        api(app, token, "PUT", "v6/users/me", "{\"user\":{\"kms_enabled\":true}}");
        texts = AppHarness.texts(open(R.id.nav_your_team));
        assertTrue(texts.toString(), texts.contains("$0.42/km"));
    }

    @Test
    public void teamSettingsListsTheTeamsAndOpensOne() {
        joinProgram(app, token, "");
        Activity activity = open(R.id.nav_team_settings);

        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // One program joined gives exactly one team row; tapping it opens the your-team
        // destination.
        assertEquals(1, list.getAdapter().getItemCount());
        click("Demo Fleet");
        assertEquals(R.id.nav_your_team, destination(activity));
    }

    // ---- J33 vehicles ---------------------------------------------------------------------------

    @Test
    public void aVehicleIsAddedEditedAndRemoved() {
        Activity activity = open(R.id.nav_vehicles);
        // A new account has no vehicles, so the empty state shows before the add button is used.
        assertTrue(activity.findViewById(R.id.empty_state).isShown());
        activity.findViewById(R.id.fab).performClick();
        AppHarness.settle();
        assertEquals(R.id.nav_vehicle, destination(activity));
        type(activity, R.id.make, "Toyota");
        type(activity, R.id.data_1, "12000");
        activity.findViewById(R.id.icon_chooser).performClick();
        AppHarness.settle();
        android.app.Dialog icons = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // Choosing the second spot and confirming gives the icon name "Truck", as the saved
        // vehicle shows.
        icons.findViewById(R.id.spot2).performClick();
        icons.findViewById(R.id.button).performClick();
        AppHarness.settle();
        save(activity);

        JsonObject vehicle = user().getAsJsonArray("vehicles").get(0).getAsJsonObject();
        assertEquals("Toyota", vehicle.get("make").getAsString());
        assertEquals("Truck", vehicle.get("icon_name").getAsString());
        // Odometer readings are keyed by year, and the reading typed in data_1 is stored under the
        // current calendar year.
        String year = String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
        assertEquals("12000", vehicle.getAsJsonObject("odometer_readings").get(year).getAsString());
        assertEquals(R.id.nav_vehicles, destination(activity));

        click("Toyota");
        assertEquals("12000", text(activity, R.id.data_1));
        type(activity, R.id.nickname, "Work truck");
        save(activity);
        // Editing updates the existing vehicle rather than adding one, so the count stays at one
        // after the nickname change.
        assertEquals(1, user().getAsJsonArray("vehicles").size());
        assertEquals("Work truck", user().getAsJsonArray("vehicles").get(0).getAsJsonObject().get("nickname").getAsString());

        click("Work truck");
        // Deleting needs the menu action and then a yes in the confirmation; only after both does
        // the list on the server become empty.
        Shadows.shadowOf(activity).clickMenuItem(R.id.action_delete);
        AppHarness.settle();
        click(activity.getString(R.string.yes));
        assertEquals(0, user().getAsJsonArray("vehicles").size());
    }

    @Test
    public void aVehicleWithoutAMakeIsNotSaved() {
        // Opened straight on the vehicle form; a model alone does not satisfy the required make
        // field.
        Activity activity = open(R.id.nav_vehicle);
        type(activity, R.id.model, "Corolla");
        save(activity);

        assertEquals(activity.getString(R.string.field_should_not_be_empty),
                ((EditText) activity.findViewById(R.id.make)).getError().toString());
        assertEquals(0, user().getAsJsonArray("vehicles").size());
    }

    // ---- J34 favorite places --------------------------------------------------------------------

    private void place(String name, String street) {
        // Creates the place through the API with fixed coordinates, so a test can start with
        // stored places without using the add screen.
        api(app, token, "POST", "v6/places", "{\"place\":{\"name\":\"" + name + "\",\"street\":\"" + street
                + "\",\"latitude\":40.75,\"longitude\":-73.98}}");
    }

    @Test
    public void favoritePlacesListTheUsersPlacesAndFilterThem() {
        place("Office", "1 Main Street");
        place("Depot", "9 Dock Road");
        Activity activity = open(R.id.nav_favorite_places);

        List<String> texts = HomeTest.windowTexts();
        assertTrue(texts.toString(), texts.contains("Office"));
        assertTrue(texts.toString(), texts.contains("Depot"));

        // Lowercase "dep" still keeps "Depot", so the filter matches at least regardless of the
        // first letter's case.
        type(activity, R.id.filter, "dep");
        // Without waiting, the list would be checked before the delayed search has run.
        waitForFilter();
        texts = HomeTest.windowTexts();
        assertFalse(texts.toString(), texts.contains("Office"));
        assertTrue(texts.toString(), texts.contains("Depot"));
    }

    /** The filter waits for a pause in typing before it searches. */
    private static void waitForFilter() {
        // One second of idle time on the main looper is enough to get past the pause in typing
        // before the search runs.
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        AppHarness.settle();
    }

    @Test
    public void aTeamMemberSeesTeamAndPersonalPlacesAndCannotEditATeamPlace() {
        place("Office", "1 Main Street");
        // The personal place is created first; joining a program then brings in a team place,
        // shown with its team name in brackets.
        joinProgram(app, token, "");
        Activity activity = open(R.id.nav_favorite_places);
        List<String> texts = HomeTest.windowTexts();
        assertTrue(texts.toString(), texts.contains("Office"));
        assertTrue(texts.toString(), texts.contains("Fleet Yard (Demo Fleet)"));

        // The personal tab hides team places, and the Team tab hides personal ones.
        click(activity.getString(R.string.str_personal));
        texts = HomeTest.windowTexts();
        assertTrue(texts.toString(), texts.contains("Office"));
        assertFalse(texts.toString(), texts.contains("Fleet Yard (Demo Fleet)"));

        click("Team");
        texts = HomeTest.windowTexts();
        assertFalse(texts.toString(), texts.contains("Office"));
        // A team place does not open for editing; a message shows and the list stays on screen.
        click("Fleet Yard (Demo Fleet)");
        assertTrue(HomeTest.windowTexts().contains(activity.getString(R.string.error_cannot_open_teams_place)));
        assertEquals(R.id.nav_favorite_places, destination(activity));
    }

    @Test
    public void aPlaceFoundBySearchIsAddedAsAFavorite() {
        Activity activity = open(R.id.nav_favorite_places);
        activity.findViewById(R.id.fab).performClick();
        AppHarness.settle();
        assertEquals(R.id.nav_favorite_place_add, destination(activity));
        // Search has to be turned on before the filter field is used to look up a place.
        activity.findViewById(R.id.search_button).performClick();
        AppHarness.settle();
        type(activity, R.id.filter, "Space Needle");
        waitForFilter();
        click("Space Needle");
        // Choosing a result stays on the add screen so that a name can be given before saving.
        assertEquals(R.id.nav_favorite_place_add, destination(activity));
        type(activity, R.id.favorite_place_name_edit, "Client tower");

        save(activity);

        List<JsonObject> places = app.server.stored(token, "places");
        assertEquals(1, places.size());
        assertEquals("Client tower", places.get(0).get("name").getAsString());
        // The stored coordinates come from the chosen search result, compared within 0.01.
        assertEquals(47.62, places.get(0).get("latitude").getAsDouble(), 0.01);
    }

    /**
     * The trip screen names an address picked for a trip as a favorite place: it offers to keep a
     * searched place, asks its name (AddFavoritePlaceBottomSheet) and stores it with POST /v6/places.
     */
    @Test
    public void anAddressPickedForATripIsNamedAsAFavoritePlace() {
        Activity activity = open(R.id.nav_trip);
        activity.findViewById(R.id.from_location).performClick();
        AppHarness.settle();
        android.app.Dialog search = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((EditText) search.findViewById(R.id.filter)).setText("Space Needle");
        waitForFilter();
        click("Space Needle");
        // Each pick is followed by a yes to keeping it and a name in a second dialog; the from and
        // to ends are handled the same way.
        click(activity.getString(R.string.yes_add_place));
        android.app.Dialog name = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((EditText) name.findViewById(R.id.editTextView)).setText("Client tower");
        name.findViewById(R.id.btn_primary).performClick();
        AppHarness.settle();

        activity.findViewById(R.id.to_location).performClick();
        AppHarness.settle();
        search = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((EditText) search.findViewById(R.id.filter)).setText("Pike Place");
        waitForFilter();
        click("Pike Place Market");
        click(activity.getString(R.string.yes_add_place));
        name = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((EditText) name.findViewById(R.id.editTextView)).setText("Market stall");
        name.findViewById(R.id.btn_primary).performClick();
        AppHarness.settle();

        List<JsonObject> places = app.server.stored(token, "places");
        // Places are stored in the order they were named, so the first entry is the from end.
        assertEquals(2, places.size());
        assertEquals("Client tower", places.get(0).get("name").getAsString());
        assertEquals(47.62, places.get(0).get("latitude").getAsDouble(), 0.01);
        // Each end is now its own place, shown by its name.
        String from = ((com.galsatix.ui.view.EvTextView) activity.findViewById(R.id.from_location)).getText();
        // Each end's label starts with the given name followed by a comma and the rest of the
        // address.
        assertTrue(from, from.startsWith("Client tower, "));
        String to = ((com.galsatix.ui.view.EvTextView) activity.findViewById(R.id.to_location)).getText();
        assertTrue(to, to.startsWith("Market stall, "));
    }

    @Test
    public void aFavoritePlaceIsRenamedAndDeleted() {
        place("Office", "1 Main Street");
        Activity activity = open(R.id.nav_favorite_places);
        // Tapping a place opens the edit destination, where the name field is changed and saved.
        click("Office");
        assertEquals(R.id.nav_favorite_place_edit, destination(activity));
        type(activity, R.id.name, "Head office");
        save(activity);
        // Renaming keeps a single stored place, whose name the server now reports as the new one.
        assertEquals("Head office", app.server.stored(token, "places").get(0).get("name").getAsString());

        click("Head office");
        Shadows.shadowOf(activity).clickMenuItem(R.id.action_delete);
        AppHarness.settle();
        // Deleting needs the menu action and the yes confirmation, after which no places remain
        // stored.
        click(activity.getString(R.string.yes));
        assertEquals(0, app.server.stored(token, "places").size());
    }
}
