/*
 * Launches the app on a Robolectric device while signed out, then checks that the splash activity
 * and its splash fragment come up and that the launch writes false to the first-open flag. A new
 * harness is made before each test and stopped after it.
 */
package com.galsatix;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;
import org.robolectric.RuntimeEnvironment;

import com.galsatix.manager.GalsatixAppPreferences;
import com.galsatix.ui.activities.SplashActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J1: the launcher, signed out. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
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
    public void signedOutShowsTheSplashAndTracksTheFirstOpenOnce() {
        GalsatixAppPreferences prefs = GalsatixAppPreferences.Companion.getInstance(RuntimeEnvironment.getApplication());
        String key = GalsatixAppPreferences.Companion.getFIRST_APP_OPEN();
        // Read with a default of true, so a missing key also passes as not yet opened.
        assertTrue(prefs.getBoolean(key, true));

        Activity activity = app.launch();

        assertTrue(activity instanceof SplashActivity);
        assertNotNull(((FragmentActivity) activity).getSupportFragmentManager().findFragmentByTag("SplashFragment"));
        // The same read with the same default now gives false, so the launch itself stored false
        // under the key.
        assertFalse(prefs.getBoolean(key, true));
    }
}
