package com.galsatix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.navigation.Navigation;

import com.galsatix.ui.activities.GalsatixActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J2: signed in, the main screen loads the user and lands on its first screen. */
@RunWith(RobolectricTestRunner.class)
public class LoadTest {
    private AppHarness app;

    @Before
    public void setUp() {
        app = new AppHarness();
    }

    @After
    public void tearDown() {
        app.stop();
    }

    @Test
    public void aUserWithoutAProgramLandsOnTrips() {
        app.signIn("driver@example.com", "secret1");

        Activity activity = app.launch();

        assertTrue(activity.getClass().getName(), activity instanceof GalsatixActivity);
        assertEquals(R.id.nav_trips,
                Navigation.findNavController(activity, R.id.main_content).getCurrentDestination().getId());
    }
}
