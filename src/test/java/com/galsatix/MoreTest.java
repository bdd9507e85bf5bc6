package com.galsatix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.navigation.Navigation;

import com.galsatix.events.navigation.ChecklistPressedEvent;
import com.galsatix.events.navigation.HelpPressedEvent;
import com.galsatix.events.navigation.SharePressedEvent;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLog;

/** J37-J40: tax center, direct deposit and compliance, help and support, checklist, referrals. */
@RunWith(RobolectricTestRunner.class)
public class MoreTest {
    private AppHarness app;
    private String token;

    @Before
    public void setUp() {
        app = new AppHarness();
        ShadowLog.stream = System.out;
        token = app.signIn("driver@example.com", "secret1");
    }

    @After
    public void tearDown() {
        app.stop();
    }

    private Activity open(int destination) {
        Activity activity = app.launch();
        Navigation.findNavController(activity, R.id.main_content).navigate(destination, new Bundle());
        AppHarness.settle();
        return activity;
    }

    @Test
    public void explore() {
        for (int id : new int[]{R.id.nav_tax_center, R.id.nav_column_tax_landing, R.id.nav_direct_deposit, R.id.nav_manual_account,
                R.id.nav_program_compliance, R.id.nav_help, R.id.nav_checklist, R.id.nav_share}) {
            try {
                Activity a = open(id);
                System.out.println("=== " + a.getResources().getResourceEntryName(id) + " -> " + PremiumTest.shown(a) + " " + AppHarness.texts(a));
            } catch (Throwable t) {
                System.out.println("=== FAIL " + id);
                t.printStackTrace(System.out);
            }
        }
    }
}
