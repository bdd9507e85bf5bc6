/*
 * Robolectric tests of where the main screen lands after start-up, each driving the app through a
 * fresh AppHarness and its local BackendServer. A test prepares the account, stores its auth token
 * in UserPreferences, launches the app, then reads the current destination of the navigation graph
 * hosted in main_content. A plain user lands on trips and a user whose team has programs lands on
 * home. With the server down the error screen shows, and retry reaches trips once a server answers
 * again.
 */
package com.galsatix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import androidx.navigation.Navigation;

import com.galsatix.manager.UserPreferences;
import com.galsatix.ui.activities.GalsatixActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;

import stubserver.BackendServer;

/** J2: signed in, the main screen loads the user and lands on its first screen. */
@RunWith(RobolectricTestRunner.class)
public class LoadTest {
    private AppHarness app;

    @Before
    public void setUp() {
        // A new harness per test keeps accounts and stored tokens from carrying over between
        // tests.
        app = new AppHarness();
    }

    @After
    public void tearDown() {
        app.stop();
    }

    private static int current(Activity activity) {
        // Id of the destination the NavController in main_content shows now; every test here
        // checks where it landed by comparing this with an R.id value.
        return Navigation.findNavController(activity, R.id.main_content).getCurrentDestination().getId();
    }

    @Test
    public void aUserWithoutAProgramLandsOnTrips() {
        app.signIn("driver@example.com", "secret1");

        Activity activity = app.launch();

        assertTrue(activity.getClass().getName(), activity instanceof GalsatixActivity);
        assertEquals(R.id.nav_trips, current(activity));
    }

    @Test
    public void aUserInATeamWithAProgramLandsOnHome() throws Exception {
        // signed up with the team the backend gives to program members
        String body = "{\"user\":{\"email\":\"fleet@example.com\",\"password\":\"secret1\",\"teams\":[{\"has_programs\":true}]}}";
        // The account is made by a direct POST instead of signIn so the request can carry a team
        // with has_programs set; the URL joins baseUrl() with a path that has no leading slash.
        HttpResponse<String> reply = HttpClient.newHttpClient().send(HttpRequest.newBuilder(URI.create(app.server.baseUrl() + "v6/users"))
                .header("Content-Type", "application/json").POST(HttpRequest.BodyPublishers.ofString(body)).build(),
                HttpResponse.BodyHandlers.ofString());
        String token = com.google.gson.JsonParser.parseString(reply.body()).getAsJsonObject().get("auth_token").getAsString();
        // Storing the token the server returned is what lets the launch below start signed in as
        // this account.
        UserPreferences.getInstance(RuntimeEnvironment.getApplication()).saveAuthToken(token);

        Activity activity = app.launch();

        assertEquals(R.id.nav_home, current(activity));
    }

    @Test
    public void aFailedLoadShowsTheErrorScreenAndRetryLoadsAgain() {
        app.signIn("driver@example.com", "secret1");
        // The port is read before stopping, so the second server can be started on the same port
        // and the app's requests reach it again.
        int port = URI.create(app.server.baseUrl()).getPort();
        app.server.stop();

        Activity activity = app.launch();

        assertEquals(R.id.nav_error, current(activity));
        assertEquals(activity.getString(R.string.generic_error_message),
                ((TextView) activity.findViewById(R.id.messageTextView)).getText().toString());

        // the backend is back (a new one, with the same account)
        BackendServer again = BackendServer.start(port);
        try {
            // The new server starts without the earlier account, so the user is created again and
            // the token it returns is stored before the retry reload.
            UserPreferences.getInstance(activity).saveAuthToken(again.createUser("driver@example.com", "secret1"));
            activity.findViewById(R.id.retryButton).performClick();
            AppHarness.settle();
            assertEquals(R.id.nav_trips, current(activity));
        } finally {
            // The harness was never given this second server, so it is stopped here, in finally,
            // even when an assertion fails.
            again.stop();
        }
    }
}
