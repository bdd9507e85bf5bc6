/*
 * Robolectric tests of moving around GalsatixActivity once a user is loaded. They cover the bottom
 * tabs and the add menu, navigation events posted on the application's main bus, a deep link
 * entering through SplashActivity, and the settings drawer with its environment switch. setUp
 * signs in and keeps the token so post() can seed data on the BackendServer before a test
 * launches. Each test then assigns activity, which nav(), current(), tab() and addMenuChoice() all
 * read, so those helpers work only after the launch. UI actions are followed by
 * AppHarness.settle() before their effect is asserted.
 */
package com.galsatix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import com.galsatix.events.navigation.ChecklistPressedEvent;
import com.galsatix.events.navigation.DataExportPressedEvent;
import com.galsatix.events.navigation.FavoritePlacesPressedEvent;
import com.galsatix.events.navigation.FavoriteTripsPressedEvent;
import com.galsatix.events.navigation.HelpPressedEvent;
import com.galsatix.events.navigation.HomePressedEvent;
import com.galsatix.events.navigation.ManagePremiumPressedEvent;
import com.galsatix.events.navigation.SettingsPressedEvent;
import com.galsatix.events.navigation.SharePressedEvent;
import com.galsatix.events.navigation.TeamSettingsPressedEvent;
import com.galsatix.events.navigation.TrackerSettingsPressedEvent;
import com.galsatix.events.navigation.TransactionsPressedEvent;
import com.galsatix.events.navigation.TripsPressedEvent;
import com.galsatix.events.navigation.VehiclesPressedEvent;
import com.galsatix.events.navigation.WorkHoursPressedEvent;
import com.galsatix.events.navigation.settings.BusinessLinesPressedEvent;
import com.galsatix.events.navigation.settings.ChangePasswordPressedEvent;
import com.galsatix.events.navigation.settings.EditProfilePressedEvent;
import com.galsatix.events.navigation.settings.PlaidPressedEvent;
import com.galsatix.events.navigation.settings.PreferencesPressedEvent;
import com.galsatix.manager.NetworkManager;
import com.galsatix.manager.UserPreferences;
import com.galsatix.ui.activities.GalsatixActivity;
import com.galsatix.ui.activities.SplashActivity;
import com.galsatix.ui.fragments.TransactionFragment;
import com.google.android.material.navigation.NavigationView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.LinkedHashMap;
import java.util.Map;

/** J3-J5: moving around the main screen, deep links, the settings drawer. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    private AppHarness app;
    /**
     * Null until a test launches the app; the helpers below dereference it.
     */
    private GalsatixActivity activity;

    private String token;

    @Before
    public void setUp() {
        app = new AppHarness();
        token = app.signIn("driver@example.com", "secret1");
    }

    /** Stores an object in the backend through its API, as another device of the user would. */
    private void post(String path, String json) throws Exception {
        // Joins baseUrl() with a path given without a leading slash, and sends the JSON with the
        // user's token in the Authorization header.
        HttpResponse<String> reply = HttpClient.newHttpClient().send(HttpRequest.newBuilder(URI.create(app.server.baseUrl() + path))
                .header("Content-Type", "application/json").header("Authorization", "Token token=" + token)
                .POST(HttpRequest.BodyPublishers.ofString(json)).build(), HttpResponse.BodyHandlers.ofString());
        // Any status but 201 fails the test, with the server's reply body as the message so the
        // refusal can be read.
        assertEquals(reply.body(), 201, reply.statusCode());
    }

    @After
    public void tearDown() {
        app.stop();
    }

    private NavController nav() {
        return Navigation.findNavController(activity, R.id.main_content);
    }

    private int current() {
        return nav().getCurrentDestination().getId();
    }

    private void tab(int id) {
        // The bottom navigation item is found by its menu id and clicked as a tap would be.
        activity.getBottomNavigationView().findViewById(id).performClick();
        AppHarness.settle();
    }

    private void addMenuChoice(int id) {
        activity.getFabAdd().performClick();
        AppHarness.settle();
        // The add menu dialog belongs to the fragment hosted in main_content, not to the activity,
        // so it is looked up by tag in that fragment's child manager.
        Fragment host = activity.getSupportFragmentManager().findFragmentById(R.id.main_content);
        DialogFragment menu = (DialogFragment) host.getChildFragmentManager().findFragmentByTag("MainAddMenuDialogFragment");
        // A choice whose title text reads the word null fails here, before it is clicked.
        assertFalse("null".contentEquals(((TextView) menu.requireDialog().findViewById(id).findViewById(R.id.title_text)).getText()));
        menu.requireDialog().findViewById(id).performClick();
        AppHarness.settle();
    }

    @Test
    public void eachTabAndEachAddChoiceOpensItsScreen() throws Exception {
        // Of the two seeded transactions only the second has a purpose, which makes the
        // unclassified count checked below 1.
        post("v6/transactions", "{\"transaction\":{\"amount\":12.5,\"merchant_name\":\"Fuel\"}}");
        post("v6/transactions", "{\"transaction\":{\"amount\":30,\"merchant_name\":\"Parking\",\"purpose\":\"Work\"}}");
        activity = (GalsatixActivity) app.launch();
        // the counter LoadingFragment sets: unclassified transactions
        assertEquals(1, activity.getBottomNavigationView().getBadge(R.id.nav_transactions).getNumber());

        tab(R.id.nav_home);
        assertEquals(R.id.nav_home, current());
        tab(R.id.nav_transactions);
        assertEquals(R.id.nav_transactions, current());
        tab(R.id.nav_reports);
        assertEquals(R.id.nav_reports, current());
        tab(R.id.nav_trips);
        assertEquals(R.id.nav_trips, current());

        // Each add choice is popped off again so the next one starts from the same tab screen with
        // its add button.
        addMenuChoice(R.id.add_new_trip);
        assertEquals(R.id.nav_trip, current());
        nav().popBackStack();
        AppHarness.settle();
        addMenuChoice(R.id.add_new_expense);
        assertEquals(R.id.nav_transaction, current());
        // TRANSACTION_TYPE carries true for an expense and false for a revenue, as the two choices
        // assert.
        assertTrue(nav().getCurrentBackStackEntry().getArguments().getBoolean(TransactionFragment.TRANSACTION_TYPE));
        nav().popBackStack();
        AppHarness.settle();
        addMenuChoice(R.id.add_new_revenue);
        assertEquals(R.id.nav_transaction, current());
        assertFalse(nav().getCurrentBackStackEntry().getArguments().getBoolean(TransactionFragment.TRANSACTION_TYPE));
        nav().popBackStack();
        AppHarness.settle();

        // Fine, coarse and background location are granted first so that the start-tracking choice
        // goes on to start the tracking service, whose class name is then checked.
        Shadows.shadowOf((Application) RuntimeEnvironment.getApplication())
                .grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_BACKGROUND_LOCATION);
        addMenuChoice(R.id.start_tracking_trip);
        Intent service = Shadows.shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals("com.galsatix.tracker.TripTrackingService", service.getComponent().getClassName());
    }

    @Test
    public void navigationEventsReachTheirDestinations() {
        activity = (GalsatixActivity) app.launch();
        // LinkedHashMap keeps insertion order, so events are posted in this order and each one
        // starts from the destination the previous one reached.
        Map<Object, Integer> routes = new LinkedHashMap<>();
        routes.put(new HomePressedEvent(), R.id.nav_home);
        routes.put(new TransactionsPressedEvent(), R.id.nav_transactions);
        routes.put(new TripsPressedEvent(), R.id.nav_trips);
        routes.put(new VehiclesPressedEvent(), R.id.nav_vehicles);
        routes.put(new WorkHoursPressedEvent(), R.id.nav_work_hours);
        routes.put(new FavoritePlacesPressedEvent(), R.id.nav_favorite_places);
        routes.put(new FavoriteTripsPressedEvent(), R.id.nav_favorite_trips);
        routes.put(new TrackerSettingsPressedEvent(), R.id.nav_tracker_settings);
        routes.put(new TeamSettingsPressedEvent(), R.id.nav_team_settings);
        routes.put(new BusinessLinesPressedEvent(), R.id.nav_business_lines);
        routes.put(new ChangePasswordPressedEvent(), R.id.nav_change_password);
        routes.put(new EditProfilePressedEvent(), R.id.nav_profile);
        routes.put(new PreferencesPressedEvent(), R.id.nav_preferences);
        routes.put(new PlaidPressedEvent(), R.id.nav_plaid);
        routes.put(new DataExportPressedEvent(), R.id.nav_export);
        routes.put(new SharePressedEvent(), R.id.nav_share);
        routes.put(new HelpPressedEvent(), R.id.nav_help);
        routes.put(new ChecklistPressedEvent(), R.id.nav_checklist);
        routes.put(new ManagePremiumPressedEvent(), R.id.nav_manage_premium);
        routes.put(new SettingsPressedEvent(), R.id.nav_account_settings);
        for (Map.Entry<Object, Integer> route : routes.entrySet()) {
            GalsatixApplication.getMainBus().post(route.getKey());
            AppHarness.settle();
            // Resource entry names are compared instead of raw ids so a failure shows readable
            // destination names, labelled with the event's class.
            assertEquals(route.getKey().getClass().getSimpleName(),
                    activity.getResources().getResourceEntryName(route.getValue()),
                    activity.getResources().getResourceEntryName(current()));
        }
    }

    @Test
    public void aDeepLinkOpensItsScreenOnceTheUserIsLoaded() {
        // The VIEW intent is aimed explicitly at SplashActivity, so the link passes through the
        // normal start-up before the main screen handles it.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("galsatix://vehicles"))
                .setClassName(RuntimeEnvironment.getApplication(), SplashActivity.class.getName());
        // start() launches the splash with the link, and follow() yields the activity it moves on
        // to, cast here to the main screen.
        activity = (GalsatixActivity) app.follow(app.start(link));
        AppHarness.settle();

        // The link's host, vehicles, selects the vehicles destination.
        assertEquals(R.id.nav_vehicles, current());
    }

    @Test
    public void settingsShowThePlanAndTheChosenEnvironmentHoldsAfterTheNextStart() {
        activity = (GalsatixActivity) app.launch();
        GalsatixApplication.getMainBus().post(new SettingsPressedEvent());
        AppHarness.settle();
        NavigationView drawer = activity.findViewById(R.id.nav_view);

        // The plan row's title is the current-plan label, a colon and the trips-left text filled
        // with 40, upper-cased as a whole.
        MenuItem plan = drawer.getMenu().findItem(R.id.premium);
        assertTrue(plan.isVisible());
        // a new user has the month's 40 free trips left
        assertEquals((activity.getString(R.string.current_plan) + ": " + activity.getString(R.string.trips_title_trips_left, "40")).toUpperCase(),
                plan.getTitle().toString());
        // The environment group stays hidden for this user, yet its stage1 item is still triggered
        // through the menu below.
        assertFalse(drawer.getMenu().findItem(R.id.group_environment).isVisible());

        // performIdentifierAction runs the item's action as a tap in the drawer would.
        drawer.getMenu().performIdentifierAction(R.id.nav_vehicles, 0);
        AppHarness.settle();
        assertEquals(R.id.nav_vehicles, current());
        // headings lead to their screens; compliance shows only for a program that needs it
        assertFalse(drawer.getMenu().findItem(R.id.nav_program_compliance).isVisible());
        drawer.getMenu().performIdentifierAction(R.id.nav_plaid, 0);
        AppHarness.settle();
        assertEquals(R.id.nav_plaid, current());

        // the switch signs out and ends the process; here the end is caught instead
        SecurityManager system = System.getSecurityManager();
        // The replacement manager turns System.exit into a SecurityException whose message is
        // "exit " plus the status. Its empty checkPermission lets every other check pass,
        // including restoring the old manager in finally.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }

            @Override
            public void checkPermission(java.security.Permission permission) {
            }
        });
        // Stays null if the switch never calls exit, which fails the assertion below.
        String ended = null;
        try {
            drawer.getMenu().performIdentifierAction(R.id.nav_stage1, 0);
            AppHarness.settle();
        } catch (SecurityException e) {
            ended = e.getMessage();
        } finally {
            System.setSecurityManager(system);
        }
        assertEquals("exit 0", ended);
        // The chosen environment is kept in NetworkManager's preferences under ENV_KEY, and
        // signing out leaves an empty auth token.
        assertEquals("stage1", activity.getSharedPreferences(NetworkManager.NETWORK_PREF, Context.MODE_PRIVATE)
                .getString(NetworkManager.ENV_KEY, null));
        assertEquals("", UserPreferences.getInstance(activity).getAuthToken());
        // Running the application's onCreate again plays the next start; NetworkManager must then
        // report STAGE1 from what was stored.
        RuntimeEnvironment.getApplication().onCreate();
        assertEquals(NetworkManager.Environment.STAGE1, NetworkManager.INSTANCE.getSelectedEnvironment());
    }
}
