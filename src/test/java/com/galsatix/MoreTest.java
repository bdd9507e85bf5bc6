/*
 * Robolectric tests that drive the app through AppHarness to check the tax center, direct deposit,
 * program compliance, help, the checklist and referral sharing. setUp signs in a user, and the
 * returned token is how each test reads what the harness server stored, via PremiumTest.call and
 * app.server.stored. Screens are reached either by navigating the main NavController or by posting
 * an event on the main bus. The helpers that click or navigate end with AppHarness.settle, so
 * queued UI and network work has finished before anything is asserted. Fiscal-year values go into
 * remote config and are zeroed in tearDown, because they outlast a single test.
 */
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
import com.columntax.columntaxfile.ColumnTaxFileActivity;
import com.galsatix.taxcenter.columntax.ColumnTaxLandingPageFragment;
import com.galsatix.ui.activities.ContactSupportActivity;
import com.galsatix.ui.fragments.premium.paywall.PremiumPreviewFragment;
import com.galsatix.ui.fragments.reimbursements.DirectDepositFragment;
import com.galsatix.ui.fragments.reimbursements.ManualAccountFragment;
import com.galsatix.usecase.IsTaxSeason;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import zendesk.support.request.RequestActivity;
import zendesk.support.request.RequestUiConfig;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.ViewGroup;

import java.util.Calendar;
import java.util.List;

import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

/** J37-J40: tax center, direct deposit and compliance, help and support, checklist, referrals. */
@RunWith(RobolectricTestRunner.class)
public class MoreTest {
    /**
     * Harness holding the app, its server and its lifecycle; each test gets a new one and stops it
     * in tearDown.
     */
    private AppHarness app;
    /**
     * Auth token from setUp's sign-in; it identifies this user's records when querying
     * app.server.stored or calling the API directly.
     */
    private String token;

    @Before
    public void setUp() {
        // The harness must exist before signing in, and the cached user is cleared before sign-in
        // so the session belongs only to this test's account.
        app = new AppHarness();
        // A fresh device: no user cached from an earlier test.
        com.galsatix.models.InstanceData.setUser(null);
        token = app.signIn("driver@example.com", "secret1");
    }

    @After
    public void tearDown() {
        // Zeroes all four fiscal-year values so a later test that never calls fiscalYear does not
        // inherit a season set here.
        fiscalYear(0, 0, 0, 0);
        app.stop();
    }

    /** Sets the fiscal year as remote config would (the stand-in keeps it for the whole run). */
    private static void fiscalYear(int startMonth, int startDay, int endMonth, int endDay) {
        // Written as remote config defaults, so the app reads these numbers through
        // FirebaseRemoteConfig just as it would read fetched values.
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(java.util.Map.of("fiscal_year_start_month", startMonth,
                "fiscal_year_start_day", startDay, "fiscal_year_end_month", endMonth, "fiscal_year_end_day", endDay));
    }

    /**
     * Launches the main activity and navigates its main_content host to the given destination with
     * an empty argument bundle.
     */
    private Activity open(int destination) {
        Activity activity = app.launch();
        Navigation.findNavController(activity, R.id.main_content).navigate(destination, new Bundle());
        AppHarness.settle();
        return activity;
    }

    /** Clicks the button inside a LoadingButton, which takes the screen's click listener. */
    static void press(Activity activity, int id) {
        // The id must name a ViewGroup; any other view type fails this cast.
        ViewGroup loading = activity.findViewById(id);
        // Searches the direct children and one level below them, and clicks every Button it finds,
        // so a LoadingButton whose Button is nested one level deeper still gets its click.
        for (int i = 0; i < loading.getChildCount(); i++) {
            View child = loading.getChildAt(i);
            if (child instanceof android.widget.Button) {
                child.performClick();
            } else if (child instanceof ViewGroup) {
                for (int j = 0; j < ((ViewGroup) child).getChildCount(); j++) {
                    if (((ViewGroup) child).getChildAt(j) instanceof android.widget.Button) {
                        ((ViewGroup) child).getChildAt(j).performClick();
                    }
                }
            }
        }
        // Settles once after all clicks so the listener's work has finished before the caller
        // asserts.
        AppHarness.settle();
    }

    /**
     * Throws ClassCastException if the id is not a TextView.
     */
    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The tax year the tax center opens on: until June it is the year before. */
    static int taxYear() {
        // Calendar.MONTH is zero-based, so the test is "January through May": on May 31, 2026 this
        // returns 2025, and on June 1, 2026 it returns 2026.
        Calendar now = Calendar.getInstance();
        return now.get(Calendar.MONTH) < Calendar.JUNE ? now.get(Calendar.YEAR) - 1 : now.get(Calendar.YEAR);
    }

    @Test
    public void taxCenterShowsTheYearsWorkMilesAndDeduction() {
        // Both trips are dated in the tax year the screen opens on, so they fall inside the totals
        // it shows.
        assertEquals(201, PremiumTest.call(app, token, "POST", "/v6/trips",
                "{\"trip\":{\"miles\":100,\"purpose\":\"Work\",\"date\":\"" + taxYear() + "-03-02\"}}"));
        // This trip has no purpose, so it should stay out of the work miles; only the 100 work
        // miles are expected below.
        assertEquals(201, PremiumTest.call(app, token, "POST", "/v6/trips",
                "{\"trip\":{\"miles\":20,\"date\":\"" + taxYear() + "-03-03\"}}"));
        Activity activity = open(R.id.nav_tax_center);
        assertEquals(String.valueOf(taxYear()), text(activity, R.id.title_mid));
        // Work miles and their deduction at the work rate.
        assertEquals(activity.getString(R.string.miles_string_value, "100.0"), text(activity, R.id.mileage_value));
        // 100 work miles giving $67.00 means a rate of 67 cents a mile; the 20-mile trip adds
        // nothing.
        assertEquals("$67.00", text(activity, R.id.deduction_value));
    }

    @Test
    public void fileTaxesOnTheProfessionalPlanOpensTheFilingPage() {
        PremiumTest.subscribe(app, token, "professional_yearly");
        // A fiscal year from January 1 to December 31 covers every run date, so the filing banner
        // shows whenever the test runs.
        fiscalYear(1, 1, 12, 31);
        Activity activity = open(R.id.nav_tax_center);
        // In the fiscal year the banner offers filing.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_fill_taxes).getVisibility());
        activity.findViewById(R.id.btn_fill_taxes).performClick();
        AppHarness.settle();
        assertTrue(PremiumTest.shown(activity) instanceof ColumnTaxLandingPageFragment);

        // The landing button asks the server for a filing URL, which creates the return record
        // checked next.
        press(activity, R.id.btn_tax_landing);

        List<JsonObject> returns = app.server.stored(token, "tax_returns");
        assertEquals(1, returns.size());
        // The filing activity must be started with the server's file URL built from the new
        // return's token_id.
        assertEquals(app.server.baseUrl() + "taxes/file/" + returns.get(0).get("token_id").getAsString(),
                ColumnTaxFileActivity.getLastStartedUrl());
    }

    @Test
    public void withoutTheProfessionalPlanFilingOpensThePaywallAndTheServerRefusesTheUrl() {
        // No plan was subscribed here, so the filing button leads to the paywall instead of the
        // landing page.
        Activity activity = open(R.id.nav_tax_center);
        activity.findViewById(R.id.btn_fill_taxes).performClick();
        AppHarness.settle();
        assertTrue(String.valueOf(PremiumTest.shown(activity)), PremiumTest.shown(activity) instanceof PremiumPreviewFragment);

        // A premium plan that is not professional: navigating straight to the landing page skips
        // the app's gate, so the refusal checked below comes from the server.
        PremiumTest.subscribe(app, token, "premium_monthly");
        Navigation.findNavController(activity, R.id.main_content).navigate(R.id.nav_column_tax_landing);
        AppHarness.settle();
        press(activity, R.id.btn_tax_landing);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        assertEquals("Tax filing is part of the Professional plan",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // The refused request must not leave a return behind.
        assertTrue(app.server.stored(token, "tax_returns").isEmpty());
    }

    @Test
    public void aReturnBeingFiledShowsItsStatusForItsYear() {
        PremiumTest.subscribe(app, token, "professional_yearly");
        // The filing page was opened once: the server started last year's return.
        assertEquals(200, PremiumTest.call(app, token, "GET", "/v6/taxes/filing_url", null));
        // Always the calendar year minus one, which from June on differs from the year the tax
        // center opens on, so the test picks the year from the selector.
        String year = String.valueOf(Calendar.getInstance().get(Calendar.YEAR) - 1);
        Activity activity = open(R.id.nav_tax_center);

        // Tapping the title opens the year picker; HomeTest.click then chooses the year by its
        // text.
        activity.findViewById(R.id.title_mid).performClick();
        AppHarness.settle();
        HomeTest.click(year);

        assertEquals(View.VISIBLE, activity.findViewById(R.id.columnTaxStatus).getVisibility());
        // The status card names the selected year and offers to continue, matching a return
        // started but not finished.
        assertEquals(activity.getString(R.string.tax_in_progress_title, year), text(activity, R.id.tax_status_title));
        assertEquals(activity.getString(R.string.continue_filing),
                ((com.galsatix.ui.view.LoadingButton) activity.findViewById(R.id.tax_status_btn)).getText().toString());
    }

    @Test
    public void taxSeasonRunsFromTheFiscalYearStartToAprilSixteenth() {
        IsTaxSeason season = new IsTaxSeason();
        Calendar day = Calendar.getInstance();
        // February 10 falls after the fiscal-year start, so it is in season.
        day.set(2026, Calendar.FEBRUARY, 10, 12, 0, 0);
        assertTrue(season.execute(day));
        // The last hour of April 16 still counts, while the next morning does not; October 1
        // checks a date far outside the season.
        day.set(2026, Calendar.APRIL, 16, 23, 0, 0);
        assertTrue(season.execute(day));
        day.set(2026, Calendar.APRIL, 17, 9, 0, 0);
        assertFalse(season.execute(day));
        day.set(2026, Calendar.OCTOBER, 1, 9, 0, 0);
        assertFalse(season.execute(day));
    }

    /**
     * Fills every field of the manual account form by text, then presses Save and settles; callers
     * pass empty or mismatched values to trigger validation.
     */
    private void fillManualAccount(Activity activity, String type, String number, String confirm, String routing, String name) {
        ((TextView) activity.findViewById(R.id.et_account_type)).setText(type);
        ((TextView) activity.findViewById(R.id.et_account_number)).setText(number);
        ((TextView) activity.findViewById(R.id.et_confirm_account_number)).setText(confirm);
        ((TextView) activity.findViewById(R.id.et_routing_number)).setText(routing);
        ((TextView) activity.findViewById(R.id.et_nickname)).setText(name);
        activity.findViewById(R.id.buttonSave).performClick();
        AppHarness.settle();
    }

    @Test
    public void directDepositByHandSavesTheAccountAndShowsIt() {
        Activity activity = open(R.id.nav_direct_deposit);
        activity.findViewById(R.id.manual_entry_button).performClick();
        AppHarness.settle();
        assertTrue(PremiumTest.shown(activity) instanceof ManualAccountFragment);

        fillManualAccount(activity, "Checking", "123456789", "123456789", "011000015", "Payroll");
        // Save opens a confirmation dialog first; nothing is sent until "yes, it's correct" is
        // clicked.
        Dialog confirm = ShadowDialog.getLatestDialog();
        PremiumTest.find(confirm.getWindow().getDecorView(), activity.getString(R.string.yes_its_correct)).performClick();
        AppHarness.settle();

        List<JsonObject> accounts = app.server.stored(token, "unit_counterparties");
        assertEquals(1, accounts.size());
        assertEquals("011000015", accounts.get(0).get("routing_number").getAsString());
        assertTrue(PremiumTest.shown(activity) instanceof DirectDepositFragment);
        // The list masks the account number to its last four digits: 123456789 shows as ****6789.
        assertTrue(AppHarness.texts(activity).contains("****6789"));
    }

    @Test
    public void directDepositByBankLinkSavesTheLinkedAccount() {
        Activity activity = open(R.id.nav_direct_deposit);
        // A single click runs the whole bank-link flow through the harness, which stores both a
        // link token and the linked account.
        activity.findViewById(R.id.plaid_button).performClick();
        AppHarness.settle();
        List<JsonObject> accounts = app.server.stored(token, "unit_counterparties");
        assertEquals(1, accounts.size());
        String linkToken = app.server.stored(token, "link_tokens").get(0).get("link_token").getAsString();
        // The harness derives the linked account id from the link token by prefixing "account-",
        // which ties the saved account to this link session.
        assertEquals("account-" + linkToken, accounts.get(0).get("plaid_account_id").getAsString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.bankActiveAccount).getVisibility());
    }

    @Test
    public void aManualAccountIsRefusedWhileAFieldIsEmptyOrWrong() {
        Activity activity = open(R.id.nav_manual_account);
        // Each attempt breaks one field and presses Save, and each error is read from that field's
        // TextInputLayout.
        fillManualAccount(activity, "Checking", "", "", "011000015", "Payroll");
        assertEquals(activity.getString(R.string.cant_be_blank, activity.getString(R.string.account_number)),
                String.valueOf(((TextInputLayout) activity.findViewById(R.id.til_account_number)).getError()));
        fillManualAccount(activity, "Checking", "123456789", "123456780", "011000015", "Payroll");
        assertEquals(activity.getString(R.string.confirm_account_number_error_match),
                String.valueOf(((TextInputLayout) activity.findViewById(R.id.til_confirm_account_number)).getError()));
        fillManualAccount(activity, "Checking", "123456789", "123456789", "0110", "Payroll");
        assertEquals(activity.getString(R.string.routing_number_error),
                String.valueOf(((TextInputLayout) activity.findViewById(R.id.til_routing_number)).getError()));
        // None of the three refused attempts may create an account on the server.
        assertTrue(app.server.stored(token, "unit_counterparties").isEmpty());
    }

    @Test
    public void programComplianceLoadsTheCompliancePage() {
        Activity activity = open(R.id.nav_program_compliance);
        WebView web = activity.findViewById(R.id.web_view);
        // The in-app flag on the query string asks the page for its in-app view.
        assertTrue(Shadows.shadowOf(web).getLastLoadedUrl().endsWith("/compliance?inAppView=true"));
    }

    @Test
    public void backOnTheCompliancePageGoesBackInThePageAfterReturningToIt() {
        FragmentActivity activity = (FragmentActivity) open(R.id.nav_program_compliance);
        // Leaving for the profile and popping back makes the compliance screen restore its view
        // before back is pressed.
        Navigation.findNavController(activity, R.id.main_content).navigate(R.id.nav_profile, new Bundle());
        AppHarness.settle();
        Navigation.findNavController(activity, R.id.main_content).popBackStack();
        AppHarness.settle();
        WebView web = activity.findViewById(R.id.web_view);
        // With web history available, back should go back within the page and not leave the
        // destination.
        Shadows.shadowOf(web).setCanGoBack(true);

        activity.getOnBackPressedDispatcher().onBackPressed();
        AppHarness.settle();

        // Exactly one goBack call, and the compliance destination is still current.
        assertEquals(1, Shadows.shadowOf(web).getGoBackInvocations());
        assertEquals(R.id.nav_program_compliance,
                Navigation.findNavController(activity, R.id.main_content).getCurrentDestination().getId());
    }

    @Test
    public void helpOffersArticlesChatEmailAndCall() {
        Activity activity = app.launch();
        // Posting HelpPressedEvent on the main bus opens the help screen the way the menu does.
        GalsatixApplication.getMainBus().post(new HelpPressedEvent());
        AppHarness.settle();
        activity.findViewById(R.id.help_center).performClick();
        WebView web = activity.findViewById(R.id.web_view);
        assertEquals(View.VISIBLE, web.getVisibility());
        assertNotNull(Shadows.shadowOf(web).getLastLoadedUrl());
        activity.findViewById(R.id.chat_with_us).performClick();
        // Chat swaps the visible panel: the chat frame shows and the web view is hidden.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ada_chat_frame).getVisibility());
        assertEquals(View.GONE, web.getVisibility());
        activity.findViewById(R.id.email_us).performClick();
        // getNextStartedActivity removes each intent as it is read, so the email intent and then
        // the dial intent are checked in order.
        Intent mail = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        // The email body carries the signed-in user's address.
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("driver@example.com"));
        activity.findViewById(R.id.call_us).performClick();
        assertEquals(Intent.ACTION_DIAL, Shadows.shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void checklistShowsTheStepsProgressAndCountdownAndLeadsToSupport() {
        Activity activity = app.launch();
        GalsatixApplication.getMainBus().post(new ChecklistPressedEvent());
        AppHarness.settle();
        // The checklist starts with one of its five steps done, and claiming stays disabled until
        // all are finished.
        assertEquals("1 of 5 completed", text(activity, R.id.progress_text));
        // The countdown shows six days and 23 hours, so it started within the last hour.
        assertTrue(text(activity, R.id.expires_timer), text(activity, R.id.expires_timer).startsWith("6d 23h"));
        assertFalse(activity.findViewById(R.id.claim_button).isEnabled());

        activity.findViewById(R.id.contact_support).performClick();
        Intent started = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(ContactSupportActivity.class.getName(), started.getComponent().getClassName());
        // The started intent is replayed into a real ContactSupportActivity so its buttons can be
        // exercised.
        ActivityController<ContactSupportActivity> controller =
                Robolectric.buildActivity(ContactSupportActivity.class, started).setup();
        Activity support = controller.get();
        support.findViewById(R.id.layout_reports).performClick();
        // Lets ButterKnife's click debouncer enable clicks again, as the next frame would.
        AppHarness.settle();
        RequestUiConfig request = RequestActivity.getLastShownConfig();
        TextView title = (TextView) ((ViewGroup) support.findViewById(R.id.layout_reports)).getChildAt(0);
        // The support request subject is the tapped row's title prefixed with "Android: ", and six
        // custom fields are attached.
        assertEquals("Android: " + title.getText(), request.getRequestSubject());
        assertEquals(6, request.getCustomFields().size());
        // Runs the support activity through its remaining lifecycle so it does not outlive the
        // test.
        controller.pause().stop().destroy();
    }

    @Test
    public void anEmailInviteSharesTheReferralLink() {
        Activity activity = app.launch();
        GalsatixApplication.getMainBus().post(new SharePressedEvent());
        AppHarness.settle();

        activity.findViewById(R.id.button_email).performClick();
        AppHarness.settle();

        Intent chooser = org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity();
        // The chooser wraps the actual send intent in EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        String text = send.getStringExtra(Intent.EXTRA_TEXT);
        // The sharing message is followed directly by the https referral link.
        assertTrue(text, text.startsWith(activity.getString(R.string.sharing_text_message) + "https://"));
        // The link is tagged with the email channel and the refer-friends source.
        assertTrue(text, text.contains("~channel=email&") && text.contains("utm_source=refer-friends"));
    }

    @Test
    public void theFacebookShareHandsTheReferralLinkToFacebook() {
        Activity activity = app.launch();
        GalsatixApplication.getMainBus().post(new SharePressedEvent());
        AppHarness.settle();

        activity.findViewById(R.id.button_share).performClick();
        AppHarness.settle();

        Intent facebook = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals("com.facebook.FacebookActivity", facebook.getComponent().getClassName());
        // The link passed to Facebook carries the facebook channel, so referrals can be told apart
        // by where they were shared.
        assertTrue(String.valueOf(facebook.getExtras()), String.valueOf(facebook.getExtras()).contains("~channel=facebook"));
    }
}
