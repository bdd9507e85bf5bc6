/*
 * Robolectric tests drive the app's trip screens against a local server that the harness starts,
 * and check both what the screens show and what the server stored. Each test seeds trips, places,
 * reports or a user through the server's JSON API using the signed-in token. It then launches the
 * main activity, acts on rows, menus, sheets and dialogs, and settles the main looper after each
 * step. The private methods locate the current navigation screen, its paging rows by trip token,
 * and shown views by their text. setUp clears the static state an earlier test in the same process
 * left, then builds a harness, rebinds the paged lists' locator and signs in; tearDown stops the
 * harness.
 */
package com.galsatix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.ConcatAdapter;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.galsatix.events.TripMapEvent;
import com.galsatix.manager.UserPreferences;
import com.galsatix.models.InstanceData;
import com.galsatix.models.Item;
import com.galsatix.models.Trip;
import com.galsatix.paging.DefaultServiceLocator;
import com.galsatix.paging.ServiceLocator;
import com.galsatix.summaryview.Summary;
import com.galsatix.summaryview.SummaryDetailFragment;
import com.galsatix.summaryview.SummaryDetailOperationViewModel;
import com.galsatix.summaryview.SummaryViewAdapter;
import com.galsatix.utils.SessionManager;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.squareup.otto.Bus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** J15-J20: the trips list and summaries, swiping, batches, editing a trip, its map, favorite trips. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp") // a tall screen, so every trip card of a test is laid out
public class TripsTest {
    /**
     * Both dates are fixed once, when the class loads, as ISO yyyy-MM-dd strings ten days apart.
     * Trips seeded with TODAY and EARLIER therefore fall on two different days, which the day tab
     * shows as two summaries.
     */
    private static final String TODAY = LocalDate.now().toString();
    private static final String EARLIER = LocalDate.now().minusDays(10).toString();

    /**
     * app is rebuilt for every test and stopped after it. token is the credential signIn returns;
     * call() sends it in the Authorization header, and stored() and the server lookups are keyed
     * by it.
     */
    private AppHarness app;
    private String token;

    @Before
    public void setUp() throws Exception {
        // Runs before the harness exists, so the app a test starts never sees the cached user, the
        // preferences singleton or the bus subscribers left by the test before it.
        forgetEarlierTests();
        app = new AppHarness();
        // The paged lists' client is kept for the process; this one reads the new server's address.
        ServiceLocator.Companion.swap(new DefaultServiceLocator(RuntimeEnvironment.getApplication()));
        // Signing in comes after the locator swap, and every seeding call in a test depends on the
        // token it returns.
        token = app.signIn("driver@example.com", "secret1");
    }

    @After
    public void tearDown() {
        app.stop();
    }

    // ---- helpers ------------------------------------------------------------------------------

    /**
     * The tests of a class share one process: the cached user, the preferences singleton and the
     * app-wide bus (with the screens of earlier tests registered) would carry over.
     */
    private static void forgetEarlierTests() throws Exception {
        InstanceData.setUser(null);
        // UserPreferences keeps its instance in a private static field named self, and this sets
        // it to null through reflection. The field names here are looked up by string, so renaming
        // them in those classes makes setUp throw NoSuchFieldException.
        Field self = UserPreferences.class.getDeclaredField("self");
        self.setAccessible(true);
        self.set(null, null);
        // The swipe tutorial flag is static, so it is reset to false; each test then starts as if
        // the tutorial had not been shown.
        Field shown = SessionManager.class.getDeclaredField("swipeTutorialShown");
        shown.setAccessible(true);
        shown.set(null, false);
        // Otto's Bus keeps its subscribers and producers in these two private maps. Clearing both
        // on the app-wide bus drops the handlers of screens from earlier tests without needing
        // references to them. An event posted later, such as TripMapEvent, then reaches only the
        // current test's screens.
        for (String name : new String[] {"handlersByType", "producersByType"}) {
            Field handlers = Bus.class.getDeclaredField(name);
            handlers.setAccessible(true);
            ((Map<?, ?>) handlers.get(GalsatixApplication.getMainBus())).clear();
        }
    }

    /** Stores a trip in the server as the tracker's upload does (POST /v6/trips); returns its token. */
    private String trip(String date, String from, String to, double miles, String purpose) {
        // The trip always runs from 08:00 to 08:30 UTC on the given date. Gson's addProperty
        // stores a null purpose as JSON null, so passing null seeds an unclassified trip, while
        // "Work" seeds a classified one.
        JsonObject t = new JsonObject();
        t.addProperty("date", date);
        t.addProperty("started_at", date + "T08:00:00Z");
        t.addProperty("ended_at", date + "T08:30:00Z");
        t.addProperty("from", from);
        t.addProperty("to", to);
        t.addProperty("miles", miles);
        t.addProperty("auto_detected", true);
        t.addProperty("purpose", purpose);
        JsonObject body = new JsonObject();
        body.add("trip", t);
        // The body is wrapped as {"trip": {...}}. The returned token_id is how the tests later
        // find the trip's row and its stored copy.
        return call("POST", "v6/trips", body).getAsJsonObject().get("token_id").getAsString();
    }

    private JsonElement call(String method, String path, JsonObject body) {
        try {
            // The path is appended to baseUrl() as it is, so the paths this method gets carry no
            // leading slash.
            HttpURLConnection c = (HttpURLConnection) new URL(app.server.baseUrl() + path).openConnection();
            c.setRequestMethod(method);
            c.setRequestProperty("Authorization", "Token token=" + token);
            c.setRequestProperty("Content-Type", "application/json");
            // Output is enabled only when a body is given; the GET and DELETE calls here pass null
            // and send nothing.
            if (body != null) {
                c.setDoOutput(true);
                try (OutputStream out = c.getOutputStream()) {
                    out.write(body.toString().getBytes(StandardCharsets.UTF_8));
                }
            }
            // Responses with a code of 400 or more are read from the error stream. A refused
            // request therefore still yields its parsed JSON, instead of the IOException that
            // getInputStream raises for such codes.
            try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
                // Any JSON value is returned, and each caller picks getAsJsonObject or
                // getAsJsonArray according to the endpoint it called.
                return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            }
        } catch (IOException e) {
            // The IOException is wrapped in an unchecked exception, so the tests need not declare
            // it; any I/O failure ends the test with it.
            throw new IllegalStateException(e);
        }
    }

    /** The trips the server keeps (merged-away trips included), by token. */
    private JsonObject stored(String tokenId) {
        // This scans the server's own store rather than GET /v6/trips, so a trip merged into
        // another is still found. A token the store no longer holds yields null, which the delete
        // and unmerge tests assert.
        for (JsonObject t : app.server.stored(token, "trips")) {
            if (tokenId.equals(t.get("token_id").getAsString())) {
                return t;
            }
        }
        return null;
    }

    /** How many trips GET /v6/trips lists (merged-away trips are not listed). */
    private int listed() {
        // Counts the elements of the JSON array the list endpoint answers with. This is what
        // separates a hidden merged trip from a deleted one.
        return call("GET", "v6/trips", null).getAsJsonArray().size();
    }

    private static String str(JsonObject o, String key) {
        // A missing key and a JSON null both give Java null. For example, a trip seeded with
        // purpose null reads as null here, and one seeded with "Work" reads as "Work".
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }

    private static Fragment screen(FragmentActivity a) {
        // main_content hosts the navigation graph, and the primary navigation fragment of its
        // child manager is the destination shown now. Tests therefore ask for it again after every
        // navigation instead of keeping the old fragment.
        return a.getSupportFragmentManager().findFragmentById(R.id.main_content)
                .getChildFragmentManager().getPrimaryNavigationFragment();
    }

    private static int destination(FragmentActivity a) {
        // Returns the graph id of the current destination, which tests compare with ids such as
        // R.id.nav_trips or R.id.nav_map.
        return Navigation.findNavController(a, R.id.main_content).getCurrentDestination().getId();
    }

    private static RecyclerView list(Fragment f) {
        return f.requireView().findViewById(R.id.items_list);
    }

    /** The rows of a trips screen (trips or summary cards) as its paging adapter holds them. */
    private static List<Item> rows(Fragment f) {
        // The list's ConcatAdapter also joins the cards shown above the rows, and only the
        // SummaryViewAdapter holds trips or day summaries. Its snapshot() lists the items the
        // pager has loaded, copied here into a new list.
        for (RecyclerView.Adapter<?> a : ((ConcatAdapter) list(f).getAdapter()).getAdapters()) {
            if (a instanceof SummaryViewAdapter) {
                return new ArrayList<>(((SummaryViewAdapter) a).snapshot().getItems());
            }
        }
        // A list without a SummaryViewAdapter fails the test here instead of returning an empty
        // list.
        throw new AssertionError("no rows");
    }

    /** The laid-out view of the index-th trip or summary row (the cards above them not counted). */
    private static RecyclerView.ViewHolder holder(Fragment f, int index) {
        // Only the children laid out now are searched, which is why the class asks for a tall
        // screen. The binding adapter position counts within SummaryViewAdapter alone: with one
        // card above, the first trip sits at ConcatAdapter position 1 but binding position 0,
        // matching index 0 of rows().
        RecyclerView list = list(f);
        for (int i = 0; i < list.getChildCount(); i++) {
            RecyclerView.ViewHolder h = list.getChildViewHolder(list.getChildAt(i));
            if (h.getBindingAdapter() instanceof SummaryViewAdapter && h.getBindingAdapterPosition() == index) {
                return h;
            }
        }
        throw new AssertionError("row " + index + " is not laid out");
    }

    /** The laid-out row of the trip with this token. */
    private static RecyclerView.ViewHolder row(Fragment f, String tokenId) {
        // The snapshot index is the binding position, so a token maps directly to a holder. A row
        // scrolled off screen fails in holder(), not here.
        List<Item> items = rows(f);
        for (int i = 0; i < items.size(); i++) {
            if (tokenId.equals(items.get(i).getTokenId())) {
                return holder(f, i);
            }
        }
        throw new AssertionError("no row for " + tokenId);
    }

    /** Swipes a row as ItemTouchHelper does when the finger leaves it past the threshold. */
    private static void swipe(Fragment f, String tokenId, int direction) throws Exception {
        // ItemTouchHelper attaches itself to the list as an item decoration, which is how it is
        // found. Its callback sits in the private field mCallback and is read through reflection.
        RecyclerView list = list(f);
        for (int i = 0; i < list.getItemDecorationCount(); i++) {
            if (list.getItemDecorationAt(i) instanceof ItemTouchHelper) {
                // Calling onSwiped directly stands for a finished swipe past the threshold without
                // simulating the gesture. The settle that follows lets the resulting request and
                // list refresh complete before the test checks anything.
                Field callback = ItemTouchHelper.class.getDeclaredField("mCallback");
                callback.setAccessible(true);
                ((ItemTouchHelper.Callback) callback.get(list.getItemDecorationAt(i))).onSwiped(row(f, tokenId), direction);
                AppHarness.settle();
                return;
            }
        }
        throw new AssertionError("the list has no swipe helper");
    }

    /** Clicks the view showing this text, or its nearest clickable parent (a list row). */
    private static void clickText(View root, String text) {
        // Clicks climb from the matching text to its nearest clickable ancestor. For example, a
        // place name inside a result row ends up clicking the row's item view, which holds the
        // listener.
        View v = find(root, text);
        assertNotNull("no view shows " + text, v);
        while (!v.isClickable() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        v.performClick();
        AppHarness.settle();
    }

    private static View find(View v, String text) {
        // The search is depth-first, visits a parent before its children, and returns the first
        // match. EditText is skipped so that the filter field, which holds the very text typed in
        // search(), is not matched instead of the result. isShown() drops views that are hidden
        // themselves or under a hidden ancestor, and contentEquals also matches styled text.
        if (v instanceof TextView && !(v instanceof EditText) && text.contentEquals(((TextView) v).getText()) && v.isShown()) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The map a MapView hands its screen (the same one, asked for again). */
    private static GoogleMap map(MapView view) {
        // getMapAsync delivers the map through a callback, so a one-slot array carries it out of
        // the lambda. The settle lets a pending delivery run before the map is checked.
        GoogleMap[] map = new GoogleMap[1];
        view.getMapAsync(m -> map[0] = m);
        AppHarness.settle();
        assertNotNull("the map view has no map", map[0]);
        return map[0];
    }

    private static View dialogView() {
        // Returns the most recently shown dialog. Tests call this again after each step, because a
        // sheet opened by a click is a new dialog.
        Dialog d = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", d);
        return d.getWindow().getDecorView();
    }

    /** Types into the place search sheet and picks the place of that name. */
    private static void search(String name) {
        ((EditText) dialogView().findViewById(R.id.filter)).setText(name);
        // The search waits for typing to pause (DelayedTextWatcher).
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        // The settle after the idle lets the results of the delayed search bind before the click
        // looks for the name.
        AppHarness.settle();
        // Clicks the result row. The EditText that also holds the name is skipped by find().
        clickText(dialogView(), name);
    }

    /** Confirms the bottom-sheet confirmation the batch actions ask for. */
    private static String confirm() {
        View sheet = dialogView();
        // The title is read before the button is pressed, because the sheet closes on the click.
        // Returning it lets tests check texts such as "Merge 2 trips".
        String title = ((TextView) sheet.findViewById(R.id.title)).getText().toString();
        sheet.findViewById(R.id.button).performClick();
        AppHarness.settle();
        return title;
    }

    private FragmentActivity launch() {
        // The harness hands back a general activity; the tests need the fragment manager and
        // navigation of a FragmentActivity.
        return (FragmentActivity) app.launch();
    }

    // ---- J15 ----------------------------------------------------------------------------------

    /** J15: the list shows the stored trips; the day tab groups them; a day opens its unclassified trips. */
    @Test
    public void tripsListAndDaySummaryOpenThatDaysTrips() {
        // Two trips are seeded today and one ten days earlier. The trips tab shows three rows; the
        // day tab groups them into two summaries, today's first, holding two trips.
        String home = trip(TODAY, "Home", "Office", 12.5, null);
        String client = trip(TODAY, "Office", "Client", 4.0, "Work");
        trip(EARLIER, "Home", "Airport", 20.0, null);
        FragmentActivity activity = launch();
        Fragment trips = screen(activity);
        assertEquals(3, rows(trips).size());

        TabLayout tabs = activity.findViewById(R.id.tab);
        // Tab index 1 is the day tab; the settle lets its summaries replace the trip rows.
        tabs.getTabAt(1).select();
        AppHarness.settle();
        List<Item> days = rows(trips);
        assertEquals(2, days.size());
        Summary today = (Summary) days.get(0);
        assertEquals(2, today.getTripCount());

        // Row 0 is today's summary. Its detail lists only the home trip, because the client trip
        // was seeded already classified as Work.
        holder(trips, 0).itemView.performClick();
        AppHarness.settle();
        Fragment detail = screen(activity);
        assertTrue(detail instanceof SummaryDetailFragment);
        List<Item> dayTrips = rows(detail);
        assertEquals(1, dayTrips.size());
        assertEquals(home, dayTrips.get(0).getTokenId());
    }

    /** A card that showed a trip of a submitted report, reused for an open trip, lets its note be edited. */
    @Test
    @Config(qualifiers = "h400dp")
    public void aCardReusedFromALockedTripLeavesTheOpenTripsNoteEditable() {
        // The short screen in the config forces scrolling, so RecyclerView recycles holders
        // between the four report trips and the eight open ones. MoneyTest.call takes paths with a
        // leading slash, unlike call() here.
        String report = MoneyTest.call(app, token, "POST", "/v6/reports", "{\"report\":{\"name\":\"Done\"}}").get("token_id").getAsString();
        for (int i = 0; i < 4; i++) {
            String id = trip(TODAY, "Home", "Client " + i, 5.0, "Work");
            // Each of the four trips is attached to the report before it is submitted; these are
            // the rows expected to report isLocked TRUE.
            MoneyTest.call(app, token, "PUT", "/v6/trips/" + id, "{\"trip\":{\"report_token_id\":\"" + report + "\"}}");
        }
        MoneyTest.call(app, token, "PUT", "/v6/reports/" + report + "/status", "{\"report\":{\"action\":\"submit\"}}");
        for (int i = 0; i < 8; i++) {
            trip(EARLIER, "Office", "Site " + i, 3.0, null);
        }
        FragmentActivity activity = launch();
        Fragment trips = screen(activity);
        RecyclerView list = list(trips);
        int locked = 0;

        // getItemCount() here is the ConcatAdapter's, so the cards above the rows are scrolled
        // past as well. After each scroll, every laid-out trip row is checked.
        for (int p = 0; p < list.getAdapter().getItemCount(); p++) {
            list.scrollToPosition(p);
            AppHarness.settle();
            List<Item> items = rows(trips);
            for (int c = 0; c < list.getChildCount(); c++) {
                RecyclerView.ViewHolder h = list.getChildViewHolder(list.getChildAt(c));
                if (!(h.getBindingAdapter() instanceof SummaryViewAdapter)) {
                    continue;
                }
                // A null or FALSE lock counts as an open trip, whose note field must be enabled.
                if (items.get(h.getBindingAdapterPosition()).isLocked() == Boolean.TRUE) {
                    locked++;
                } else {
                    assertTrue(h.itemView.findViewById(R.id.et_note).isEnabled());
                }
            }
        }
        // This proves locked rows were really laid out during the scroll; without it, the
        // enabled-note checks could pass with no recycled locked card ever seen.
        assertTrue(locked > 0);
    }

    /** J15: classifying a day's unclassified trip on the trip screen adds its deduction to the day's total. */
    @Test
    public void classifyingADaysTripAddsItsDeductionToTheDay() {
        // Only the home trip is unclassified, so it is the one row of today's detail. Classifying
        // it must raise the day's deductions.
        String home = trip(TODAY, "Home", "Office", 12.5, null);
        trip(TODAY, "Office", "Client", 4.0, "Work");
        FragmentActivity activity = launch();
        ((TabLayout) activity.findViewById(R.id.tab)).getTabAt(1).select();
        AppHarness.settle();
        holder(screen(activity), 0).itemView.performClick();
        AppHarness.settle();
        // Taken from the activity's ViewModelStore; the test relies on the day screen sharing this
        // activity-scoped instance, and reads its deductions before and after.
        SummaryDetailOperationViewModel day = new ViewModelProvider(activity).get(SummaryDetailOperationViewModel.class);
        float before = day.getSummary().getDeductions();

        row(screen(activity), home).itemView.performClick();
        AppHarness.settle();
        View trip = screen(activity).requireView();
        // business_line opens the purpose chooser; picking Work and saving sends the
        // classification.
        trip.findViewById(R.id.business_line).performClick();
        AppHarness.settle();
        clickText(dialogView(), "Work");
        trip.findViewById(R.id.save_button).performClick();
        AppHarness.settle();

        // After saving, navigation must return to the day detail rather than the trips list.
        assertTrue(screen(activity) instanceof SummaryDetailFragment);
        float after = day.getSummary().getDeductions();
        assertTrue(before + " -> " + after, after > before);
    }

    // ---- J16 ----------------------------------------------------------------------------------

    /** J16: a right swipe classifies the trip as work in the server and shows the moment of joy once. */
    @Test
    public void swipingRightClassifiesAsWork() throws Exception {
        String home = trip(TODAY, "Home", "Office", 12.5, null);
        FragmentActivity activity = launch();

        // setUp reset the tutorial flag, so this right swipe is the first one in the process, the
        // case in which the moment-of-joy screen is expected.
        swipe(screen(activity), home, ItemTouchHelper.RIGHT);

        assertEquals("Work", str(stored(home), "purpose"));
        assertEquals(R.id.nav_moment_of_joy, destination(activity));
    }

    /** J16: a trip card's purpose button classifies it too; its pro tip opens the how-to-swipe tooltip. */
    @Test
    public void thePurposeButtonClassifiesAndItsProTipShowsTheTooltip() {
        String home = trip(TODAY, "Home", "Office", 12.5, null);
        FragmentActivity activity = launch();
        Fragment trips = screen(activity);

        // The first tap on the purpose button opens the sheet only to follow its pro tip. The
        // tooltip is found by its fragment tag.
        row(trips, home).itemView.findViewById(R.id.btn_purpose).performClick();
        AppHarness.settle();
        dialogView().findViewById(R.id.ll_pro_tip).performClick();
        AppHarness.settle();
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("TooltipFullscreenFragment"));

        // A second tap opens the sheet again. Picking Personal must reach the server with no save
        // step.
        row(trips, home).itemView.findViewById(R.id.btn_purpose).performClick();
        AppHarness.settle();
        clickText(dialogView(), "Personal");
        assertEquals("Personal", str(stored(home), "purpose"));
    }

    /** The purpose sheet, rebuilt with the screen (as on a rotation), has lost its trip and closes. */
    @Test
    public void thePurposeSheetClosesWhenTheScreenIsRebuilt() {
        String home = trip(TODAY, "Home", "Office", 12.5, null);
        FragmentActivity activity = launch();
        row(screen(activity), home).itemView.findViewById(R.id.btn_purpose).performClick();
        AppHarness.settle();

        // Under Robolectric, recreate() builds a new activity instance, and the old reference is
        // left destroyed.
        activity.recreate();
        AppHarness.settle();

        // The ActivityController is read from a private field of the shadow. Its get() returns the
        // rebuilt activity, whose fragment manager must no longer hold the purpose sheet.
        ActivityController<?> controller = ReflectionHelpers.getField(Shadows.shadowOf(activity), "controller");
        FragmentActivity rebuilt = (FragmentActivity) controller.get();
        assertNull(rebuilt.getSupportFragmentManager().findFragmentByTag("ChoosePurposeDialog"));
    }

    /** A classification the server refuses (the trip is gone) is undone on the card. */
    @Test
    public void aRefusedClassificationIsUndone() {
        String home = trip(TODAY, "Home", "Office", 12.5, null);
        FragmentActivity activity = launch();
        Fragment trips = screen(activity);
        // The trip is deleted on the server after the list has loaded. The card still shows it, so
        // the classification request made next is refused.
        call("DELETE", "v6/trips/" + home, null);

        row(trips, home).itemView.findViewById(R.id.btn_purpose).performClick();
        AppHarness.settle();
        clickText(dialogView(), "Work");

        // Only one trip was seeded, so row 0 is that card; its purpose must be back to null.
        assertEquals(null, ((Trip) rows(trips).get(0)).getPurpose());
    }

    /** The purpose filter lists only the trips of that purpose; its chip shows the choice. */
    @Test
    public void thePurposeFilterListsOnlyThoseTrips() {
        String home = trip(TODAY, "Home", "Office", 12.5, null);
        trip(TODAY, "Office", "Client", 4.0, "Work");
        FragmentActivity activity = launch();
        Fragment trips = screen(activity);
        assertEquals(2, rows(trips).size());

        RecyclerView filters = trips.requireView().findViewById(R.id.filter_list);
        // The chip labelled all_trips opens the purpose filter; choosing Unclassified must leave
        // only the home trip.
        clickText(filters, activity.getString(R.string.all_trips));
        clickText(dialogView(), "Unclassified");

        List<Item> shown = rows(trips);
        assertEquals(1, shown.size());
        assertEquals(home, shown.get(0).getTokenId());
        // Afterwards the chip row must show the chosen purpose as its label.
        assertNotNull(find(filters, "Unclassified"));
    }

    /** The places filter lists only the trips that start at the favorite place chosen in it. */
    @Test
    public void thePlacesFilterListsTheTripsFromThatPlace() {
        String office = place("Office", "1 Main St", 40.0, -75.0);
        trip(TODAY, "Home", "Office", 12.5, null);
        String fromOffice = trip(TODAY, "Office", "Client", 4.0, null);
        // The trip from the office gets the place's token as its start through a PUT. The home
        // trip only ends at Office, so it must not pass a start-place filter.
        call("PUT", "v6/trips/" + fromOffice,
                JsonParser.parseString("{\"trip\":{\"start_place_token\":\"" + office + "\"}}").getAsJsonObject());
        FragmentActivity activity = launch();
        Fragment trips = screen(activity);
        assertEquals(2, rows(trips).size());

        clickText(trips.requireView().findViewById(R.id.filter_list), activity.getString(R.string.favorite_places));
        // The filter dialog is kept in a variable because search() opens the place sheet on top of
        // it. After that, getLatestDialog() would return the sheet, not this dialog.
        Dialog filter = ShadowDialog.getLatestDialog();
        filter.findViewById(R.id.start_place).performClick();
        AppHarness.settle();
        search("Office");
        filter.findViewById(R.id.apply_button).performClick();
        AppHarness.settle();

        List<Item> shown = rows(trips);
        assertEquals(1, shown.size());
        assertEquals(fromOffice, shown.get(0).getTokenId());
    }

    /** A date range chosen by its label filters by the range it names: last year lists last year's trips. */
    @Test
    public void theDateFilterListsLastYearsTrips() {
        trip(TODAY, "Home", "Office", 12.5, null);
        // minusYears(1) always falls in the previous calendar year, while TODAY is in the current
        // one. Only this trip may pass the last-year filter.
        String old = trip(LocalDate.now().minusYears(1).toString(), "Home", "Airport", 20.0, null);
        FragmentActivity activity = launch();
        Fragment trips = screen(activity);
        assertEquals(2, rows(trips).size());

        clickText(trips.requireView().findViewById(R.id.filter_list), activity.getString(R.string.select_date_title));
        clickText(dialogView(), activity.getString(R.string.last_year));

        List<Item> shown = rows(trips);
        assertEquals(1, shown.size());
        assertEquals(old, shown.get(0).getTokenId());
    }

    // ---- J17 ----------------------------------------------------------------------------------

    /** J17: two selected trips merge into one (/v6/merge_trips); unmerging gives them back. */
    @Test
    public void selectedTripsMergeAndUnmerge() {
        String a = trip(TODAY, "Home", "Office", 12.5, null);
        String b = trip(TODAY, "Office", "Client", 4.0, null);
        FragmentActivity activity = launch();
        Fragment trips = screen(activity);

        // The menu item turns on selection mode. The row clicks that follow then select trips
        // instead of opening them.
        Shadows.shadowOf(activity).clickMenuItem(R.id.action_select_items);
        AppHarness.settle();
        row(trips, a).itemView.performClick();
        row(trips, b).itemView.performClick();
        activity.findViewById(R.id.batchOperationMerge).performClick();
        assertEquals("Merge 2 trips", confirm());

        List<Item> merged = rows(trips);
        assertEquals(1, merged.size());
        Trip parent = (Trip) merged.get(0);
        // The merged parent's miles are the sum of its two parts: 12.5 + 4.0 = 16.5.
        assertEquals(16.5f, parent.getMiles(), 0.001f);
        // The list endpoint shows one trip, since merged trips are hidden while stored() still
        // finds them.
        assertEquals(1, listed());

        row(trips, parent.getTokenId()).itemView.findViewById(R.id.unmerge).performClick();
        confirm();
        // Unmerging removes the parent from the server's store entirely, and both original trips
        // are listed again.
        assertEquals(null, stored(parent.getTokenId()));
        assertEquals(2, listed());
        assertEquals(2, rows(trips).size());
    }

    /** Merging needs two trips: with one selected nothing is sent and the user is told to choose. */
    @Test
    public void mergingOneTripIsRefused() {
        String a = trip(TODAY, "Home", "Office", 12.5, null);
        trip(TODAY, "Office", "Client", 4.0, null);
        FragmentActivity activity = launch();
        Fragment trips = screen(activity);

        Shadows.shadowOf(activity).clickMenuItem(R.id.action_select_items);
        AppHarness.settle();
        row(trips, a).itemView.performClick();
        activity.findViewById(R.id.batchOperationMerge).performClick();
        AppHarness.settle();

        // With one trip selected, the app shows the choose_at_least_one text instead of the merge
        // sheet. The count of 2 shows no merge reached the server.
        assertNotNull(find(dialogView(), activity.getString(R.string.choose_at_least_one)));
        assertEquals(2, listed());
    }

    /** The selection menu is offered on the trips tab only; selected trips are deleted in one batch. */
    @Test
    public void selectedTripsAreDeleted() {
        String a = trip(TODAY, "Home", "Office", 12.5, null);
        String b = trip(TODAY, "Office", "Client", 4.0, "Work");
        trip(EARLIER, "Home", "Airport", 20.0, null);
        FragmentActivity activity = launch();
        Fragment trips = screen(activity);
        // The options menu is rebuilt and settled, so the visibility check reads the toolbar menu
        // for the trips tab as it is now.
        activity.invalidateOptionsMenu();
        AppHarness.settle();
        Menu menu = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu();
        assertTrue(menu.findItem(R.id.action_select_items).isVisible());

        Shadows.shadowOf(activity).clickMenuItem(R.id.action_select_items);
        AppHarness.settle();
        row(trips, a).itemView.performClick();
        row(trips, b).itemView.performClick();
        activity.findViewById(R.id.batchOperationDelete).performClick();
        AppHarness.settle();
        confirm();

        // Of three trips, the two selected are deleted and the earlier one remains. stored(a)
        // being null shows a deletion, not the hiding a merge does.
        assertEquals(1, listed());
        assertEquals(null, stored(a));
    }

    /** Selected trips are tagged in one batch (TagDialogFragment, PUT /v6/trip_batches/update). */
    @Test
    public void selectedTripsAreTagged() {
        String a = trip(TODAY, "Home", "Office", 12.5, null);
        String b = trip(TODAY, "Office", "Client", 4.0, null);
        FragmentActivity activity = launch();
        Fragment trips = screen(activity);
        Shadows.shadowOf(activity).clickMenuItem(R.id.action_select_items);
        AppHarness.settle();
        row(trips, a).itemView.performClick();
        row(trips, b).itemView.performClick();

        activity.findViewById(R.id.batchOperationAddTags).performClick();
        AppHarness.settle();
        // The tag sheet uses the same search field as the place sheet, so search() types the tag
        // and picks it.
        search("client-x");
        dialogView().findViewById(R.id.btn_save_as_favorite).performClick();
        AppHarness.settle();

        for (String t : new String[] {a, b}) {
            // Both selected trips carry the tag. The comparison is with the compact JSON text of
            // the tags array.
            assertEquals("[\"client-x\"]", stored(t).get("tags").toString());
        }
    }

    /** J17: selected trips are classified in one batch with the purpose chosen in the chooser. */
    @Test
    public void selectedTripsAreClassifiedWithThePurposeChooser() {
        String a = trip(TODAY, "Home", "Office", 12.5, null);
        String b = trip(TODAY, "Office", "Client", 4.0, null);
        String c = trip(EARLIER, "Home", "Airport", 20.0, null);
        FragmentActivity activity = launch();
        Fragment trips = screen(activity);
        Shadows.shadowOf(activity).clickMenuItem(R.id.action_select_items);
        AppHarness.settle();
        row(trips, a).itemView.performClick();
        row(trips, b).itemView.performClick();

        activity.findViewById(R.id.batchOperationClassify).performClick();
        AppHarness.settle();
        clickText(dialogView(), "Work");
        // getQuantityString with 2 picks the plural form for two and formats 2 into it. This is
        // the confirmation title for the two selected trips.
        assertEquals(activity.getResources().getQuantityString(R.plurals.classify_x_trips_title, 2, 2), confirm());

        assertEquals("Work", str(stored(a), "purpose"));
        assertEquals("Work", str(stored(b), "purpose"));
        // The earlier trip was not selected and keeps a null purpose.
        assertEquals(null, str(stored(c), "purpose"));
    }

    /** Select-all under the unclassified filter classifies every trip the filter matches, by the filter. */
    @Test
    public void selectAllClassifiesEveryUnclassifiedTrip() {
        String a = trip(TODAY, "Home", "Office", 12.5, null);
        String b = trip(EARLIER, "Home", "Airport", 20.0, null);
        String work = trip(TODAY, "Office", "Client", 4.0, "Work");
        FragmentActivity activity = launch();
        Fragment trips = screen(activity);
        clickText(trips.requireView().findViewById(R.id.filter_list), activity.getString(R.string.all_trips));
        clickText(dialogView(), "Unclassified");

        // Select-all applies under the Unclassified filter set above. The two unclassified trips,
        // on different days, are classified together while the Work trip stays as it was.
        Shadows.shadowOf(activity).clickMenuItem(R.id.action_select_all);
        AppHarness.settle();
        activity.findViewById(R.id.batchOperationClassify).performClick();
        AppHarness.settle();
        clickText(dialogView(), "Personal");
        assertEquals(activity.getResources().getQuantityString(R.plurals.classify_x_trips_title, 2, 2), confirm());

        assertEquals("Personal", str(stored(a), "purpose"));
        assertEquals("Personal", str(stored(b), "purpose"));
        assertEquals("Work", str(stored(work), "purpose"));
    }

    // ---- J18 ----------------------------------------------------------------------------------

    /** Stores a favorite place (POST /v6/places); returns its token. */
    private String place(String name, String street, double lat, double lng) {
        // Every place gets the same city, and its address is the street followed by that city. The
        // latitude and longitude are what the route tests measure between.
        JsonObject p = new JsonObject();
        p.addProperty("name", name);
        p.addProperty("street", street);
        p.addProperty("city", "Springfield");
        p.addProperty("address", street + ", Springfield");
        p.addProperty("latitude", lat);
        p.addProperty("longitude", lng);
        JsonObject body = new JsonObject();
        body.add("place", p);
        return call("POST", "v6/places", body).getAsJsonObject().get("token_id").getAsString();
    }

    /** J18: a trip added by hand (purpose, places from the search sheet, miles) is saved with POST /v6/trips. */
    @Test
    public void aTripAddedByHandIsSaved() {
        String office = place("Office", "1 Main St", 40.0, -75.0);
        FragmentActivity activity = launch();
        // Navigating to nav_trip without arguments opens an empty trip form, not an existing trip.
        Navigation.findNavController(activity, R.id.main_content).navigate(R.id.nav_trip);
        AppHarness.settle();
        View trip = screen(activity).requireView();

        trip.findViewById(R.id.business_line).performClick();
        AppHarness.settle();
        clickText(dialogView(), "Work");
        trip.findViewById(R.id.from_location).performClick();
        AppHarness.settle();
        search("Office");
        ((EditText) trip.findViewById(R.id.miles)).setText("7.5");
        trip.findViewById(R.id.save_button).performClick();
        AppHarness.settle();

        List<JsonObject> saved = app.server.stored(token, "trips");
        // Nothing was seeded, so exactly one stored trip is the one saved here. Its date must
        // default to today.
        assertEquals(1, saved.size());
        assertEquals("Work", str(saved.get(0), "purpose"));
        assertEquals(7.5, saved.get(0).get("miles").getAsDouble(), 0.001);
        assertEquals(office, str(saved.get(0), "start_place_token"));
        assertEquals(TODAY, str(saved.get(0), "date"));
    }

    /** J18: a trip added by hand keeps a purpose beyond work and personal (Medical), not unclassified. */
    @Test
    public void aTripAddedByHandKeepsItsMedicalPurpose() {
        FragmentActivity activity = launch();
        Navigation.findNavController(activity, R.id.main_content).navigate(R.id.nav_trip);
        AppHarness.settle();
        View trip = screen(activity).requireView();

        trip.findViewById(R.id.business_line).performClick();
        AppHarness.settle();
        // Medical is offered by the same chooser, and it must be saved as chosen rather than
        // treated as unclassified.
        clickText(dialogView(), "Medical");
        ((EditText) trip.findViewById(R.id.miles)).setText("3");
        trip.findViewById(R.id.save_button).performClick();
        AppHarness.settle();

        assertEquals("Medical", str(app.server.stored(token, "trips").get(0), "purpose"));
    }

    /** J18: with both places picked the route is asked for, and its length becomes the saved miles. */
    @Test
    public void bothPlacesGiveTheRoutesDistance() {
        String office = place("Office", "1 Main St", 40.0, -75.0);
        String client = place("Client", "9 Elm St", 41.0, -95.0);
        FragmentActivity activity = launch();
        Navigation.findNavController(activity, R.id.main_content).navigate(R.id.nav_trip);
        AppHarness.settle();
        View trip = screen(activity).requireView();

        trip.findViewById(R.id.business_line).performClick();
        AppHarness.settle();
        clickText(dialogView(), "Work");
        trip.findViewById(R.id.from_location).performClick();
        AppHarness.settle();
        search("Office");
        trip.findViewById(R.id.to_location).performClick();
        AppHarness.settle();
        search("Client");
        // No miles are typed, so the field's value can only come from the route lookup. The test
        // checks the field's text and, within 0.01, the saved value.
        trip.findViewById(R.id.save_button).performClick();
        AppHarness.settle();

        List<JsonObject> saved = app.server.stored(token, "trips");
        assertEquals(1, saved.size());
        assertEquals(office, str(saved.get(0), "start_place_token"));
        assertEquals(client, str(saved.get(0), "end_place_token"));
        // one degree north and twenty west from latitude 40: about 1,050.75 miles in a straight
        // line, saved as the miles field shows them
        assertEquals("1050.75", ((EditText) trip.findViewById(R.id.miles)).getText().toString());
        assertEquals(1050.75, saved.get(0).get("miles").getAsDouble(), 0.01);
    }

    /** A place no route reaches: the miles field says so, and the miles typed instead are saved. */
    @Test
    public void anUnroutedTripKeepsTheTypedMiles() {
        place("Office", "1 Main St", 40.0, -75.0);
        place("Barn", "Old Farm Road", 0, 0);
        FragmentActivity activity = launch();
        Navigation.findNavController(activity, R.id.main_content).navigate(R.id.nav_trip);
        AppHarness.settle();
        View trip = screen(activity).requireView();

        trip.findViewById(R.id.business_line).performClick();
        AppHarness.settle();
        clickText(dialogView(), "Work");
        trip.findViewById(R.id.from_location).performClick();
        AppHarness.settle();
        search("Office");
        trip.findViewById(R.id.to_location).performClick();
        AppHarness.settle();
        search("Barn");
        EditText miles = trip.findViewById(R.id.miles);
        // The test expects no route to Barn. The miles field carries this error text, and the 3.2
        // typed afterwards is what gets saved.
        assertEquals("Cannot calculate route. Please enter manually", String.valueOf(miles.getError()));
        miles.setText("3.2");
        trip.findViewById(R.id.save_button).performClick();
        AppHarness.settle();

        assertEquals(3.2, app.server.stored(token, "trips").get(0).get("miles").getAsDouble(), 0.001);
    }

    /** J18: a trip opened from its card is deleted from its screen's menu, through the delete sheet. */
    @Test
    public void anOpenedTripIsDeletedFromItsMenu() {
        String home = trip(TODAY, "Home", "Office", 12.5, null);
        FragmentActivity activity = launch();
        row(screen(activity), home).itemView.performClick();
        AppHarness.settle();
        assertEquals(R.id.nav_trip, destination(activity));

        // action_delete opens a sheet, and only its delete_trip button removes the trip. The
        // screen then returns to the trips list.
        Shadows.shadowOf(activity).clickMenuItem(R.id.action_delete);
        AppHarness.settle();
        dialogView().findViewById(R.id.delete_trip).performClick();
        AppHarness.settle();

        assertEquals(null, stored(home));
        assertEquals(R.id.nav_trips, destination(activity));
    }

    /** J18: trip feedback "Wrong start or end address" records the start and end addresses typed. */
    @Test
    public void wrongAddressFeedbackRecordsBothTypedAddresses() {
        String home = trip(TODAY, "Home", "Office", 12.5, null);
        FragmentActivity activity = launch();
        row(screen(activity), home).itemView.performClick();
        AppHarness.settle();
        Shadows.shadowOf(activity).clickMenuItem(R.id.action_give_feedback);
        AppHarness.settle();

        clickText(dialogView(), activity.getString(R.string.dialog_feedback_wrong_start_end_addresses));
        ((TextInputLayout) dialogView().findViewById(R.id.start_address)).getEditText().setText("12 Oak Ave");
        ((TextInputLayout) dialogView().findViewById(R.id.end_address)).getEditText().setText("40 Pine Rd");
        dialogView().findViewById(R.id.send_feedback).performClick();
        AppHarness.settle();

        // the feedback log (CloudLogger.forceLog) carries its attributes
        String record = null;
        // Feedback is recorded under the log tag "prod". Later matches overwrite earlier ones, so
        // the last feedback record is the one checked.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("prod")) {
            if (item.msg.startsWith("FEEDBACK=FEEDBACK_WRONG_LOCATIONS")) {
                record = item.msg;
            }
        }
        assertNotNull("no feedback recorded", record);
        assertTrue(record, record.contains("START_ADDRESS=12 Oak Ave"));
        assertTrue(record, record.contains("END_ADDRESS=40 Pine Rd"));
        // Sending feedback must not delete or hide the trip.
        assertNotNull(stored(home));
    }

    /** J18: a vehicle, a report and a receipt photo put on an opened trip are saved with it. */
    @Test
    public void aVehicleReportAndReceiptAreSavedOnATrip() throws Exception {
        JsonObject user = JsonParser.parseString("{\"user\":{\"persona\":[\"Employee\"],"
                + "\"vehicles_attributes\":{\"0\":{\"make\":\"Toyota\",\"nickname\":\"Blue car\"}}}}").getAsJsonObject();
        // The PUT to the user gives it one vehicle. Its server-side id is read at the end to
        // compare with the trip's vehicle_id.
        call("PUT", "v6/users/me", user);
        JsonObject body = JsonParser.parseString("{\"report\":{\"name\":\"March\"}}").getAsJsonObject();
        String march = call("POST", "v6/reports", body).getAsJsonObject().get("token_id").getAsString();
        String home = trip(TODAY, "Home", "Office", 12.5, "Work");
        FragmentActivity activity = launch();
        row(screen(activity), home).itemView.performClick();
        AppHarness.settle();
        View trip = screen(activity).requireView();

        trip.findViewById(R.id.vehicle).performClick();
        AppHarness.settle();
        ListView vehicles = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // A null view, position 0 and id 0 trigger the dialog's item listener for the first
        // vehicle in the list.
        vehicles.performItemClick(null, 0, 0);
        AppHarness.settle();
        trip.findViewById(R.id.report_name).performClick();
        AppHarness.settle();
        clickText(dialogView(), "March");
        // The report sheet needs done after the choice before the pick applies to the trip.
        dialogView().findViewById(R.id.done).performClick();
        AppHarness.settle();
        trip.findViewById(R.id.receipt).performClick();
        AppHarness.settle();
        File picture = File.createTempFile("receipt", ".jpg");
        // Four bytes are written so the picked file is not empty.
        Files.write(picture.toPath(), new byte[] {1, 2, 3, 4});
        Intent chooser = Shadows.shadowOf(activity).getNextStartedActivityForResult().intent;
        // The intent the receipt button started for a result is answered with RESULT_OK and a file
        // Uri, as if a picker had returned the photo.
        Shadows.shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        AppHarness.settle();
        trip.findViewById(R.id.save_button).performClick();
        AppHarness.settle();

        // The trip is read back through GET, and the vehicle, the report and a photo url must all
        // be set on it.
        JsonObject saved = call("GET", "v6/trips/" + home, null).getAsJsonObject();
        int vehicleId = app.server.user(token).getAsJsonArray("vehicles").get(0).getAsJsonObject().get("id").getAsInt();
        assertEquals(vehicleId, saved.get("vehicle_id").getAsInt());
        assertEquals(march, str(saved, "report_token_id"));
        assertNotNull(saved.getAsJsonObject("photo").get("image_url"));
    }

    /** Leaving an opened trip asks first only when something was changed. */
    @Test
    public void leavingAChangedTripAsksFirst() {
        String home = trip(TODAY, "Home", "Office", 12.5, "Work");
        FragmentActivity activity = launch();
        row(screen(activity), home).itemView.performClick();
        AppHarness.settle();
        // Nothing has changed yet, so back leaves at once for the trips list.
        activity.getOnBackPressedDispatcher().onBackPressed();
        AppHarness.settle();
        assertEquals(R.id.nav_trips, destination(activity));

        row(screen(activity), home).itemView.performClick();
        AppHarness.settle();
        screen(activity).requireView().findViewById(R.id.business_line).performClick();
        AppHarness.settle();
        clickText(dialogView(), "Personal");
        // After the purpose change, back must stay on nav_trip and show the unsaved-changes
        // dialog.
        activity.getOnBackPressedDispatcher().onBackPressed();
        AppHarness.settle();

        assertEquals(R.id.nav_trip, destination(activity));
        assertNotNull(find(dialogView(), activity.getString(R.string.error_title_unsaved_changes)));
    }

    // ---- J19 ----------------------------------------------------------------------------------

    /** J19: the trip map event opens nav_map with that trip's route, drawn from its polyline. */
    @Test
    public void theTripMapShowsTheRoute() {
        String stored = trip(TODAY, "Home", "Office", 12.5, null);
        // (40, -75) -> (40.05, -75.02) -> (40.1, -75.1), encoded as the tracker does
        call("PUT", "v6/trips/" + stored,
                JsonParser.parseString("{\"trip\":{\"polyline\":\"_ocsF~lwhMowH~{BowH~rN\"}}").getAsJsonObject());
        FragmentActivity activity = launch();
        Trip shown = (Trip) rows(screen(activity)).get(0);

        // The event goes on the app-wide bus, which setUp cleared, so only this test's activity
        // handles it.
        GalsatixApplication.getMainBus().post(new TripMapEvent(shown));
        AppHarness.settle();

        assertEquals(R.id.nav_map, destination(activity));
        // The title joins the trip's from and to texts with an arrow.
        assertEquals("Home → Office", String.valueOf(((AppCompatActivity) activity).getSupportActionBar().getTitle()));
        GoogleMap map = map(screen(activity).requireView().findViewById(R.id.map));
        assertEquals(1, map.getPolylines().size());
        assertEquals(List.of(new LatLng(40.0, -75.0), new LatLng(40.05, -75.02), new LatLng(40.1, -75.1)),
                map.getPolylines().get(0).getPoints());
        List<Marker> ends = map.getMarkers();
        assertEquals(2, ends.size());
        // The two markers stand on the route's first and last points, titled with the trip's from
        // and to texts.
        assertEquals("Home", ends.get(0).getTitle());
        assertEquals(new LatLng(40.0, -75.0), ends.get(0).getPosition());
        assertEquals("Office", ends.get(1).getTitle());
        assertEquals(new LatLng(40.1, -75.1), ends.get(1).getPosition());
        // the camera fits the route once laid out
        assertEquals(40.05, map.getCameraPosition().target.latitude, 1e-9);
    }

    // ---- J20 ----------------------------------------------------------------------------------

    /** J20: a favorite trip added with two favorite places and a purpose is stored and listed. */
    @Test
    public void aFavoriteTripIsAddedAndListed() {
        String office = place("Office", "1 Main St", 40.0, -75.0);
        String client = place("Client", "9 Elm St", 40.1, -75.1);
        FragmentActivity activity = launch();
        Navigation.findNavController(activity, R.id.main_content).navigate(R.id.nav_favorite_trips);
        AppHarness.settle();
        screen(activity).requireView().findViewById(R.id.fab).performClick();
        AppHarness.settle();

        screen(activity).requireView().findViewById(R.id.from).performClick();
        AppHarness.settle();
        clickText(screen(activity).requireView(), "Office");
        screen(activity).requireView().findViewById(R.id.to).performClick();
        AppHarness.settle();
        clickText(screen(activity).requireView(), "Client");
        ((android.widget.Spinner) screen(activity).requireView().findViewById(R.id.purpose)).setSelection(1);
        // The spinner's second entry was selected just above. Which purpose that is depends on its
        // adapter, and this test does not assert it.
        AppHarness.settle();
        Shadows.shadowOf(activity).clickMenuItem(R.id.action_save);
        AppHarness.settle();

        List<JsonObject> saved = app.server.stored(token, "favorite_trips");
        assertEquals(1, saved.size());
        assertEquals(office, str(saved.get(0), "start_place_token"));
        assertEquals(client, str(saved.get(0), "end_place_token"));
        // Saving returns to the favorite trips list, where the new trip shows as "Office →
        // Client".
        assertEquals(R.id.nav_favorite_trips, destination(activity));
        assertTrue(AppHarness.texts(activity).contains("Office → Client"));
    }
}
