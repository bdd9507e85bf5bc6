package com.galsatix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.galsatix.ui.fragments.SignUpFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;

/** J6 and J7: the email screen routes by what the server knows; a wrong password is refused. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    private AppHarness app;

    @Before
    public void setUp() {
        app = new AppHarness();
    }

    @After
    public void tearDown() {
        app.stop();
    }

    /** Splash → email → WelcomeFragment, which asks /v6/sessions; returns the fragment shown next. */
    private Fragment enterEmail(FragmentActivity activity, String email) {
        activity.findViewById(R.id.btnEmail).performClick();
        AppHarness.settle();
        ((EditText) activity.findViewById(R.id.edit_text_email)).setText(email);
        activity.findViewById(R.id.sign_up_or_log_in).performClick();
        AppHarness.settle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    private void signIn(FragmentActivity activity, String password) {
        ((EditText) activity.findViewById(R.id.et_password)).setText(password);
        activity.findViewById(R.id.bt_sign_in).performClick();
        AppHarness.settle();
    }

    @Test
    public void aNewEmailGoesToSignUp() {
        FragmentActivity activity = (FragmentActivity) app.launch();
        assertTrue(enterEmail(activity, "new.driver@example.com") instanceof SignUpFragment);
    }

    @Test
    public void aWrongPasswordShowsTheServersErrorAndStaysSignedOut() {
        app.server.createUser("ann@example.com", "secret123");
        FragmentActivity activity = (FragmentActivity) app.launch();
        enterEmail(activity, "ann@example.com");

        signIn(activity, "wrong-password");

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        TextView message = dialog.findViewById(android.R.id.message);
        assertEquals("Invalid email or password.", message.getText().toString());
        assertNull(Shadows.shadowOf(activity).getNextStartedActivity());
    }
}
