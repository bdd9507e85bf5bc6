/*
 * Drives the app's account and onboarding flows under Robolectric through AppHarness, then checks
 * both the screens and what the backend replacement stored for the user's token. Each test gets
 * its own harness and server, and tearDown makes the next test start like a new install. Most
 * tests launch from the splash, walk the email screen with enterEmail and signIn, and settle the
 * main looper between steps. Others sign in through the harness first and navigate the main
 * screen's nav graph directly. The server's replies may land after a quiet spell, so waits on
 * conditions go through settleUntil.
 */
package com.galsatix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import com.google.firebase.auth.FirebaseAuth;
import android.webkit.WebView;
import com.galsatix.user.SSOLoginFragment;
import com.google.android.material.textfield.TextInputLayout;
import android.app.ProgressDialog;
import android.content.pm.PackageManager;
import java.util.Arrays;
import java.util.function.BooleanSupplier;
import com.galsatix.user.WelcomeFragment;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import android.view.View;
import androidx.fragment.app.DialogFragment;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.RecyclerView;
import com.galsatix.ui.activities.SplashActivity;
import com.galsatix.ui.fragments.PersonaFragment;
import com.google.gson.JsonObject;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import com.galsatix.models.InstanceData;
import static org.junit.Assert.assertFalse;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.galsatix.manager.UserPreferences;
import com.galsatix.ui.activities.GalsatixActivity;
import com.galsatix.ui.fragments.SignUpFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowAlertDialog;

/** J6 and J7: the email screen routes by what the server knows; a wrong password is refused. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    /**
     * Replaced in every setUp; tests read app.server to check what the app sent.
     */
    private AppHarness app;

    @Before
    public void setUp() {
        // Each harness starts a new server on the port AppHarness keeps for the JVM, and clears
        // the in-memory user and the static link parameters.
        app = new AppHarness();
    }

    @After
    public void tearDown() {
        // The sign-in service keeps its user in the process, as it would on the device across starts.
        FirebaseAuth.getInstance().signOut();
        // Stopped before the preferences singleton is cleared; the next setUp starts another
        // server on the same port.
        app.stop();
        // The next test is a new install: its application starts with new preferences.
        ReflectionHelpers.setStaticField(UserPreferences.class, "self", null);
    }

    /** Splash → email → WelcomeFragment, which asks /v6/sessions; returns the fragment shown next. */
    private Fragment enterEmail(FragmentActivity activity, String email) {
        // The splash's email button opens the email form; the asserts that follow confirm it is up
        // before the address is typed.
        activity.findViewById(R.id.btnEmail).performClick();
        AppHarness.settle();
        assertEquals("Email", ((EditText) activity.findViewById(R.id.edit_text_email)).getHint().toString());
        assertTrue(AppHarness.texts(activity).contains("Continue"));
        ((EditText) activity.findViewById(R.id.edit_text_email)).setText(email);
        activity.findViewById(R.id.sign_up_or_log_in).performClick();
        // The /v6/sessions reply may arrive after one settle, so this waits until WelcomeFragment
        // is replaced. After 20 rounds it returns whatever fragment is shown, and the caller's
        // instanceof check fails.
        settleUntil(() -> !(activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof WelcomeFragment));
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    private void signIn(FragmentActivity activity, String password) {
        ((EditText) activity.findViewById(R.id.et_password)).setText(password);
        activity.findViewById(R.id.bt_sign_in).performClick();
        AppHarness.settle();
        // The wait ends when an activity was started, when the latest dialog is not a
        // ProgressDialog (an error dialog, or no dialog at all), or when the progress dialog is
        // hidden. With no dialog it ends at once, as happens when validation sends nothing.
        settleUntil(() -> Shadows.shadowOf(activity).peekNextStartedActivity() != null
                || !(ShadowDialog.getLatestDialog() instanceof ProgressDialog) || !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aNewEmailGoesToSignUp() {
        // launch follows every activity the splash starts; the cast gives access to the fragment
        // manager.
        FragmentActivity activity = (FragmentActivity) app.launch();
        assertTrue(enterEmail(activity, "new.driver@example.com") instanceof SignUpFragment);
    }

    @Test
    public void aSingleSignOnEmailSignsInThroughTheTeamsPage() {
        FragmentActivity activity = (FragmentActivity) app.launch();
        // For this address the email screen routes to the single sign-on fragment rather than to
        // sign-up or sign-in.
        assertTrue(enterEmail(activity, "kim@demo.example") instanceof SSOLoginFragment);

        // Robolectric's WebView loads nothing: fetch the page it was given and follow its link.
        WebView web = activity.findViewById(R.id.web_view);
        String page = get(Shadows.shadowOf(web).getLastLoadedUrl());
        // The +6 skips the six characters of href=", so for <a href="X">Continue the result is X.
        String next = page.substring(page.indexOf("href=\"") + 6, page.indexOf("\">Continue"));
        // Feeding the link to the app's WebViewClient plays the navigation that a real WebView
        // would make when Continue is tapped.
        Shadows.shadowOf(web).getWebViewClient().onPageStarted(web, next, null);
        AppHarness.settle();

        String token = UserPreferences.getInstance(activity).getAuthToken();
        // The token the app saved must belong to kim's account on the server, not just exist.
        assertEquals("kim@demo.example", app.server.user(token).get("email").getAsString());
        // getNextStartedActivity takes the intent off the shadow's queue, so it can be read only
        // once.
        assertEquals(GalsatixActivity.class.getName(),
                Shadows.shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aWrongPasswordShowsTheServersErrorAndStaysSignedOut() {
        // The account must exist so that the email screen leads to the password screen, not to
        // sign-up.
        app.server.createUser("ann@example.com", "secret123");
        FragmentActivity activity = (FragmentActivity) app.launch();
        enterEmail(activity, "ann@example.com");

        signIn(activity, "wrong-password");

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        TextView message = dialog.findViewById(android.R.id.message);
        // The server's error text is shown as it came, in the dialog's message view.
        assertEquals("Invalid email or password.", message.getText().toString());
        // Null means the main screen was never started.
        assertNull(Shadows.shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void signInStoresTheTokenAndOpensTheMainScreen() {
        String token = app.server.createUser("bob@example.com", "secret123");
        FragmentActivity activity = (FragmentActivity) app.launch();
        enterEmail(activity, "bob@example.com");

        signIn(activity, "secret123");

        Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(GalsatixActivity.class.getName(), next.getComponent().getClassName());
        // The saved token must equal the one createUser issued.
        assertEquals(token, UserPreferences.getInstance(activity).getAuthToken());
    }

    @Test
    public void signUpThenPersonaAndIncomeSourcesAreSaved() {
        FragmentActivity activity = (FragmentActivity) app.launch();
        enterEmail(activity, "carol@example.com");
        // Five characters, the shortest password the sign-up screen accepts.
        ((EditText) activity.findViewById(R.id.et_password)).setText("abcde");
        activity.findViewById(R.id.bt_sign_up).performClick();
        AppHarness.settle();

        // The persona card chosen here is the one the server is later expected to hold as
        // Self-Employed.
        activity.findViewById(R.id.container_1099).performClick();
        AppHarness.settle();
        activity.findViewById(R.id.next).performClick();
        AppHarness.settle();
        RecyclerView sources = activity.findViewById(R.id.rv_work);
        // Laying the list out by hand makes RecyclerView create its rows, so getChildAt(0) has a
        // row to click; 1000 by 3000 leaves room for them.
        sources.measure(0, 0);
        sources.layout(0, 0, 1000, 3000);
        View first = sources.getChildAt(0);
        // The name is read before the click, so the assertion follows whatever source the list
        // shows first.
        String source = ((TextView) first.findViewById(R.id.tv_ws_name)).getText().toString();
        first.performClick();
        activity.findViewById(R.id.bt_next).performClick();
        AppHarness.settle();

        String token = UserPreferences.getInstance(activity).getAuthToken();
        JsonObject user = app.server.user(token);
        assertEquals("carol@example.com", user.get("email").getAsString());
        assertEquals("[\"Self-Employed\"]", user.get("persona").toString());
        // Exactly one income source is saved, the one clicked.
        assertEquals("[\"" + source + "\"]", user.get("income_sources").toString());
        // the app's first launch goes on to the permission screens
        FragmentActivity main = (FragmentActivity) app.follow(activity);
        assertTrue(main instanceof GalsatixActivity);
        assertEquals(R.id.nav_location_permission, destination(main));
    }

    @Test
    public void aCampaignLinksParamsReachTheSignUp() {
        // A campaign link addressed to the splash, as the system would deliver it when the link is
        // opened.
        Intent link = new Intent(Intent.ACTION_VIEW,
                android.net.Uri.parse("https://com.galsatix.app.link/invite?group_company_name=Acme%20Fleet&invite_code=FRIEND1"))
                .setClassName(RuntimeEnvironment.getApplication(), SplashActivity.class.getName());
        FragmentActivity activity = (FragmentActivity) app.follow(app.start(link));
        // The space encoded as %20 arrives decoded in SplashFragment's static companyName.
        assertEquals("Acme Fleet", com.galsatix.ui.fragments.SplashFragment.companyName);

        enterEmail(activity, "erin@example.com");
        ((EditText) activity.findViewById(R.id.et_password)).setText("secret123");
        activity.findViewById(R.id.bt_sign_up).performClick();
        AppHarness.settle();

        JsonObject user = app.server.user(UserPreferences.getInstance(activity).getAuthToken());
        // The invite code from the link reaches the server with the sign-up.
        assertEquals("FRIEND1", user.get("invite_code").getAsString());
    }

    @Test
    public void forgotPasswordSendsTheResetForTheSignInEmail() {
        String token = app.server.createUser("dan@example.com", "secret123");
        FragmentActivity activity = (FragmentActivity) app.launch();
        enterEmail(activity, "dan@example.com");
        // The button starts another activity; Robolectric only records the intent, so the next
        // line starts it.
        activity.findViewById(R.id.forgot_password).performClick();

        Activity forgot = app.start(Shadows.shadowOf(activity).getNextStartedActivity());
        forgot.findViewById(R.id.bt_forgot_password).performClick();
        AppHarness.settle();

        // Exactly one reset was stored under dan's account.
        assertEquals(1, app.server.stored(token, "password_resets").size());
        assertEquals("dan@example.com", ((TextView) forgot.findViewById(R.id.tv_sent_email)).getText().toString());
        // Leaving the sent-email screen finishes its activity.
        forgot.findViewById(R.id.tv_nevermind_login).performClick();
        AppHarness.settle();
        assertTrue(forgot.isFinishing());
    }

    @Test
    public void appleSignInCreatesTheAccountAndLinkedAccountsUnlinksIt() {
        FragmentActivity activity = (FragmentActivity) app.launch();
        activity.findViewById(R.id.btnApple).performClick();
        AppHarness.settle();
        // An Apple sign-in from the splash creates a new account, so onboarding begins with
        // PersonaFragment.
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof PersonaFragment);
        String token = UserPreferences.getInstance(activity).getAuthToken();
        assertTrue(app.server.user(token).get("connected_to_apple").getAsBoolean());

        // Started directly rather than followed, since the splash flow is still in onboarding.
        FragmentActivity main = (FragmentActivity) app.start(new Intent(activity, GalsatixActivity.class));
        navigate(main, R.id.nav_linked_accounts);
        main.findViewById(R.id.appleAccountView).performClick();
        AppHarness.settle();
        // The confirm dialog's primary button performs the unlink.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnPrimary).performClick();
        AppHarness.settle();

        assertFalse(app.server.user(token).get("connected_to_apple").getAsBoolean());
        // The linked-accounts screen updates its row text once the server confirms.
        assertTrue(AppHarness.texts(main).contains(main.getString(R.string.is_not_linked, "Apple")));
    }

    @Test
    public void linkingAppleWhileSignedInLinksTheSameAccount() {
        // The harness stores the token before launch, so the launch opens the main screen signed
        // in.
        String token = app.signIn("lea@example.com", "secret123");
        FragmentActivity main = (FragmentActivity) app.launch();
        navigate(main, R.id.nav_linked_accounts);

        main.findViewById(R.id.appleAccountView).performClick();
        String linked = main.getString(R.string.is_linked, "Apple");
        // The link result may come after a quiet spell, so this waits for the row text to change.
        settleUntil(() -> AppHarness.texts(main).contains(linked));

        assertTrue(app.server.user(token).get("connected_to_apple").getAsBoolean());
        assertTrue(AppHarness.texts(main).contains(linked));
    }

    @Test
    public void googleSignInFromTheSplashCreatesTheAccountThroughTheServer() {
        FragmentActivity activity = (FragmentActivity) app.launch();
        activity.findViewById(R.id.btnGoogle).performClick();
        // The Google page's result is handed back with the account chosen.
        returnGoogleSignIn(activity, true);

        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof PersonaFragment);
        String token = UserPreferences.getInstance(activity).getAuthToken();
        assertTrue(app.server.user(token).get("connected_to_google").getAsBoolean());
    }

    @Test
    public void aCancelledGoogleSignInShowsTheFailureAndSignsNobodyIn() {
        FragmentActivity activity = (FragmentActivity) app.launch();
        activity.findViewById(R.id.btnGoogle).performClick();
        returnGoogleSignIn(activity, false);

        assertEquals(activity.getString(R.string.authentication_failed), ShadowToast.getTextOfLatestToast());
        // An empty string, not null, is the stored token when nobody is signed in.
        assertTrue(UserPreferences.getInstance(activity).getAuthToken().isEmpty());
    }

    @Test
    public void linkingGoogleWhileSignedInLinksTheSameAccount() {
        String token = app.signIn("max@example.com", "secret123");
        FragmentActivity main = (FragmentActivity) app.launch();
        navigate(main, R.id.nav_linked_accounts);

        main.findViewById(R.id.googleAccountView).performClick();
        returnGoogleSignIn(main, true);
        String linked = main.getString(R.string.is_linked, "Google");
        settleUntil(() -> AppHarness.texts(main).contains(linked));

        assertTrue(app.server.user(token).get("connected_to_google").getAsBoolean());
        assertTrue(AppHarness.texts(main).contains(linked));
    }

    @Test
    public void aLinkWithASimpleLoginTokenSignsInWhenTheStoredSessionIsRefused() {
        String token = app.server.createUser("noa@example.com", "secret123");
        // The server issues a single login token with each user.
        String slt = app.server.user(token).get("single_login_token").getAsString();
        // A stored token that createUser did not return, so the launch begins with a session the
        // server refuses.
        UserPreferences.getInstance(RuntimeEnvironment.getApplication()).saveAuthToken("auth_expired");
        Intent link = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("https://com.galsatix.app.link/login?slt=" + slt))
                .setClassName(RuntimeEnvironment.getApplication(), SplashActivity.class.getName());

        // The splash handles the link, then the flow is followed to its last activity.
        Activity last = app.follow(app.start(link));

        // The refused token is replaced by the account's real one.
        assertEquals(token, UserPreferences.getInstance(last).getAuthToken());
        assertEquals("noa@example.com", InstanceData.getUser().email);
    }

    @Test
    public void aTeamInvitationIsShownAtSignInAndAccepted() {
        String manager = app.server.createUser("boss@example.com", "secret123");
        // The manager's invite is created through the API; post asserts a 201 reply.
        post(manager, "v6/invites", "{\"invite\":{\"email\":\"eve@example.com\",\"type\":\"InviteTeamMember\"}}");
        String token = app.server.createUser("eve@example.com", "secret123");
        FragmentActivity activity = (FragmentActivity) app.launch();
        enterEmail(activity, "eve@example.com");
        signIn(activity, "secret123");

        // At sign-in the pending team invitation shows as a dialog; its primary button accepts it.
        Dialog invite = ShadowDialog.getLatestDialog();
        invite.findViewById(R.id.btnPrimary).performClick();
        AppHarness.settle();

        // Accepting makes eve a member of the manager's group, found as its first entry.
        assertEquals("boss@example.com", app.server.user(token).getAsJsonArray("groups_as_team_member")
                .get(0).getAsJsonObject().get("email").getAsString());
    }

    @Test
    public void invitationsThatAreNotTeamInvitesOpenTheMainScreenOnceAtSignIn() {
        String sender = app.server.createUser("ann@example.com", "secret123");
        post(sender, "v6/invites", "{\"invite\":{\"email\":\"ivy@example.com\",\"type\":\"InviteClient\"}}");
        // A second invitation of another type, so two non-team invites are pending.
        post(sender, "v6/invites", "{\"invite\":{\"email\":\"ivy@example.com\",\"type\":\"InviteAccountant\"}}");
        app.server.createUser("ivy@example.com", "secret123");
        FragmentActivity activity = (FragmentActivity) app.launch();
        enterEmail(activity, "ivy@example.com");
        signIn(activity, "secret123");

        // The main screen is started once.
        assertEquals(GalsatixActivity.class.getName(),
                Shadows.shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // A second read finds nothing: the two invitations did not start it again.
        assertNull(Shadows.shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void signOutClearsTheTokenAndReturnsToTheSplash() {
        app.signIn("fay@example.com", "secret123");
        FragmentActivity main = (FragmentActivity) app.launch();
        navigate(main, R.id.nav_profile);
        main.findViewById(R.id.sign_out_preferences).performClick();
        // Sign-out waits for confirmation in an AlertDialog; the positive button confirms.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppHarness.settle();

        // Sign-out stores the empty string as the token.
        assertEquals("", UserPreferences.getInstance(main).getAuthToken());
        assertEquals(SplashActivity.class.getName(),
                Shadows.shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void deleteAccountAfterThePasswordRemovesItFromTheServer() {
        String token = app.signIn("gus@example.com", "secret123");
        FragmentActivity main = (FragmentActivity) app.launch();
        navigate(main, R.id.nav_delete_account);
        main.findViewById(R.id.delete_account).performClick();
        AppHarness.settle();
        // The delete confirmation is a sheet shown under this tag, holding the password field.
        DialogFragment confirm = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("OptionsSelectorDialog");
        View sheet = confirm.requireView();
        ((EditText) sheet.findViewById(R.id.et_new_password)).setText("secret123");
        sheet.findViewById(R.id.delete_account).performClick();
        AppHarness.settle();

        // The server no longer knows the token's user.
        assertNull(app.server.user(token));
        assertEquals("", UserPreferences.getInstance(main).getAuthToken());
    }

    @Test
    public void onboardingSavesThePhoneNumberThenAsksForNotificationsThenShowsTheTips() {
        String token = app.signIn("hal@example.com", "secret123");
        FragmentActivity main = (FragmentActivity) app.launch();
        navigate(main, R.id.nav_sms_request);
        ((EditText) main.findViewById(R.id.numberEditText)).setText("+12015550123");
        main.findViewById(R.id.button).performClick();
        AppHarness.settle();

        // Typed with the country code, the number is saved in international form.
        assertEquals("+1 201-555-0123", app.server.user(token).get("mobile").getAsString());
        assertEquals(R.id.nav_notification_permission, destination(main));
        // The notification screen uses the same button id to ask for the permission.
        main.findViewById(R.id.button).performClick();
        answerPermissionRequest(main, true);

        assertEquals(R.id.nav_welcome_tips, destination(main));
    }

    @Test
    public void aPhoneNumberWithoutTheCountryCodeIsSavedFormatted() {
        String token = app.signIn("hal@example.com", "secret123");
        FragmentActivity main = (FragmentActivity) app.launch();
        navigate(main, R.id.nav_sms_request);
        ((EditText) main.findViewById(R.id.numberEditText)).setText("2015550123");
        main.findViewById(R.id.button).performClick();
        AppHarness.settle();

        // Without the country code, the number is saved in national form.
        assertEquals("(201) 555-0123", app.server.user(token).get("mobile").getAsString());
    }

    @Test
    public void anEmptyPasswordIsMarkedRequiredAndNothingIsSent() {
        app.server.createUser("ivy@example.com", "secret123");
        FragmentActivity activity = (FragmentActivity) app.launch();
        enterEmail(activity, "ivy@example.com");

        // No progress dialog is ever shown, so the wait in signIn ends at once.
        signIn(activity, "");

        TextInputLayout password = activity.findViewById(R.id.til_password);
        assertEquals(activity.getString(R.string.error_field_required), password.getError().toString());
        assertNull(Shadows.shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void aDeniedLocationPermissionMovesOnToTheMotionScreen() {
        app.signIn("jon@example.com", "secret123");
        FragmentActivity main = (FragmentActivity) app.launch();
        navigate(main, R.id.nav_location_permission);

        main.findViewById(R.id.button).performClick();
        // A denial still moves the onboarding on.
        answerPermissionRequest(main, false);

        assertEquals(R.id.nav_motion_permission, destination(main));
    }

    /** Hands the Google sign-in page's result back: the account chosen, or the page left without one. */
    private static void returnGoogleSignIn(Activity activity, boolean chosen) {
        // Taking the intent off the queue leaves it there for no later check.
        ShadowActivity.IntentForResult signIn = Shadows.shadowOf(activity).getNextStartedActivityForResult();
        // On success the request intent goes back as data; on cancel the data is null.
        Shadows.shadowOf(activity).receiveResult(signIn.intent,
                chosen ? Activity.RESULT_OK : Activity.RESULT_CANCELED, chosen ? signIn.intent : null);
        AppHarness.settle();
    }

    private static int destination(FragmentActivity activity) {
        // The main screen's nav host; its current destination tells which screen is shown.
        return Navigation.findNavController(activity, R.id.main_content).getCurrentDestination().getId();
    }

    /** Answers the permission request the app made last, as the system's dialog would. */
    private static void answerPermissionRequest(Activity activity, boolean grant) {
        ShadowActivity.PermissionsRequest request = Shadows.shadowOf(activity).getLastRequestedPermission();
        int[] results = new int[request.requestedPermissions.length];
        // One result per requested permission, all granted or all denied.
        Arrays.fill(results, grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        if (grant) {
            // Granting in the shadow as well keeps later permission checks in line with the
            // answer.
            Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        }
        // Delivered to the activity, which passes the result on to its fragments.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        AppHarness.settle();
    }

    /** Settles until the condition holds: the backend replacement may answer after a quiet spell. */
    private static void settleUntil(BooleanSupplier condition) {
        // The condition is checked before each settle, so a condition that already holds costs
        // nothing. At most 20 settles of about ten seconds each; on timeout it returns quietly and
        // leaves the failure to the caller's assertions.
        for (int i = 0; i < 20 && !condition.getAsBoolean(); i++) {
            AppHarness.settle();
        }
    }

    private static void navigate(FragmentActivity activity, int destination) {
        Navigation.findNavController(activity, R.id.main_content).navigate(destination);
        AppHarness.settle();
    }

    /** A call to the backend replacement as another signed-in device would make it. */
    private void post(String token, String path, String json) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(app.server.baseUrl() + path).openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Authorization", "Token token=" + token);
            c.setRequestProperty("Content-Type", "application/json");
            c.getOutputStream().write(json.getBytes(StandardCharsets.UTF_8));
            // Any status of 300 or more puts the error body in the failure message; only 201
            // passes.
            assertEquals(c.getResponseCode() >= 300 ? new String(c.getErrorStream().readAllBytes()) : "", 201, c.getResponseCode());
        } catch (IOException e) {
            // Wrapped so callers need no throws clause.
            throw new IllegalStateException(e);
        }
    }

    private static String get(String url) {
        try {
            // Reads the page as UTF-8 text.
            return new String(new URL(url).openStream().readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
