/*
 * Drives the premium flows end to end under Robolectric. Each test signs a user in through
 * AppHarness, walks the app's screens by clicking views found by id or by their exact text, and
 * then reads the outcome back from the harness's server. Card payments go through a card screen
 * the test fills in itself. CardsForTests decides which card numbers the card service accepts and
 * StoreForTests decides what the store sells, and tearDown resets both so that no test inherits
 * another's settings. subscribe is also used from ReportsTest, and priceAndDiscountRules checks
 * the plan price arithmetic directly, with no screen involved.
 */
package com.galsatix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.navigation.Navigation;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.StoreForTests;
import com.galsatix.events.navigation.ManagePremiumPressedEvent;
import com.galsatix.manager.UserPreferences;
import com.galsatix.models.InstanceData;
import com.galsatix.models.Metadata;
import com.galsatix.models.Plan;
import com.galsatix.ui.fragments.premium.PremiumChooseHorizontalFragment;
import com.galsatix.ui.fragments.premium.PremiumPlanDetailFragment;
import com.galsatix.ui.fragments.premium.PromoCodeDialogFragment;
import com.galsatix.ui.fragments.premium.paywall.PremiumPreviewFragment;
import com.galsatix.utils.PlanExtensionsKt;
import org.robolectric.RuntimeEnvironment;
import com.galsatix.events.navigation.PremiumPressedEvent;
import com.galsatix.premium.PremiumSuccessFragment;
import com.galsatix.ui.activities.CreditCardActivity;
import com.galsatix.ui.fragments.ManagePremiumFragment;
import com.galsatix.ui.fragments.premium.paywall.PremiumPaywallFragment;
import com.google.gson.JsonObject;
import com.stripe.android.CardsForTests;
import com.stripe.android.Stripe;
import com.stripe.android.TokenCallback;
import com.stripe.android.model.Card;
import com.stripe.android.model.Token;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

/** J35 and J36: the paywall, its plans and prices, subscribing by card, managing the plan. */
@RunWith(RobolectricTestRunner.class)
public class PremiumTest {
    /**
     * Owns the app and its test server; a new harness is made before each test and stopped after
     * it.
     */
    private AppHarness app;
    /**
     * Auth token of the signed-in user. call sends it, and the server lookups take it so that they
     * read this user's data.
     */
    private String token;

    @Before
    public void setUp() {
        app = new AppHarness();
        // A fresh device: no user cached from an earlier test.
        InstanceData.setUser(null);
        // signIn both signs in and returns the token; the manage-premium test types this same
        // password to confirm a cancellation.
        token = app.signIn("driver@example.com", "secret1");
    }

    @After
    public void tearDown() {
        // Both payment fakes are reset here as well as in subscribe, so an acceptance left by a
        // test that failed midway does not carry into the next test.
        StoreForTests.reset();
        CardsForTests.reset();
        app.stop();
    }

    /** The screen the navigation host shows. */
    static Fragment shown(Activity activity) {
        // The fragment in main_content is the navigation host, and the current destination is its
        // child manager's primary navigation fragment; this throws if main_content holds no
        // fragment.
        Fragment host = ((FragmentActivity) activity).getSupportFragmentManager().findFragmentById(R.id.main_content);
        return host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The visible view under root that shows text (or hint) exactly. */
    static View find(View root, String text) {
        // Searches depth-first in child order, so the first match wins when several views show the
        // same text; String.valueOf turns a null text or hint into "null" instead of throwing.
        if (root instanceof TextView && (text.equals(String.valueOf(((TextView) root).getText()))
                || text.equals(String.valueOf(((TextView) root).getHint())))) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View hit = find(((ViewGroup) root).getChildAt(i), text);
                if (hit != null) {
                    return hit;
                }
            }
        }
        // When nothing matches, null is returned, and fill and click then fail with a
        // NullPointerException.
        return null;
    }

    /**
     * The field is found by its hint or its current text, so it must still show one of them
     * exactly when this runs.
     */
    static void fill(Activity activity, String hint, String value) {
        ((EditText) find(activity.getWindow().getDecorView(), hint)).setText(value);
    }

    static void click(Activity activity, String text) {
        find(activity.getWindow().getDecorView(), text).performClick();
    }

    /** Calls the backend as the signed-in user, as test set-up (e.g. paying by code); returns the status. */
    static int call(AppHarness app, String token, String method, String path, String json) {
        try {
            // substring(1) drops the first character of path, so callers pass paths that start
            // with a slash: "/v6/subscriptions" is joined as baseUrl() + "v6/subscriptions".
            java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(app.server.baseUrl() + path.substring(1)).openConnection();
            c.setRequestMethod(method);
            c.setRequestProperty("Authorization", "Token token=\"" + token + "\"");
            c.setRequestProperty("Content-Type", "application/json");
            // With a null body no output stream is opened, so the request goes out with no body.
            if (json != null) {
                c.setDoOutput(true);
                c.getOutputStream().write(json.getBytes(java.nio.charset.StandardCharsets.UTF_8));
            }
            // HttpURLConnection reports error statuses through getResponseCode rather than
            // throwing, so callers assert on the number; only connection failures reach the catch
            // below.
            int status = c.getResponseCode();
            c.disconnect();
            return status;
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Pays for a plan by code among the tests: the card service is made to accept the test's card
     * (CardsForTests) and the token it issues pays. The only way a test account becomes paid.
     */
    static void subscribe(AppHarness app, String token, String plan) {
        CardsForTests.accept("4242424242424242");
        // A one-element array lets the callback, which may only capture effectively final locals,
        // hand the issued token id back.
        String[] card = new String[1];
        new Stripe(RuntimeEnvironment.getApplication(), "test").createToken(new Card("4242424242424242", 12, 2040, "123"),
                new TokenCallback() {
                    public void onSuccess(Token issued) {
                        card[0] = issued.getId();
                    }

                    public void onError(Exception error) {
                        throw new IllegalStateException(error);
                    }
                });
        // The token arrives through the callback, so settling first ensures it has run; otherwise
        // card[0] would still be null and the request would carry the text "null".
        AppHarness.settle();
        // Reset right after the token is issued, so a card form that a test opens later is
        // declined unless that test accepts a card itself.
        CardsForTests.reset();
        // 201 means the server created the subscription; any other status fails the calling test
        // during its set-up rather than in its own checks.
        assertEquals(201, call(app, token, "POST", "/v6/subscriptions",
                "{\"subscription\":{\"product_identifier\":\"" + plan + "\",\"stripe_card_token\":\"" + card[0] + "\"}}"));
    }

    /** Premium from the app's start: the preview, then the paywall with its plans loaded. */
    private Activity openPaywall() {
        // The premium event opens the preview screen, and its btn_next leads on to the paywall;
        // settling after each step lets navigation and plan loading finish before the next click.
        Activity activity = app.launch();
        GalsatixApplication.getMainBus().post(new PremiumPressedEvent());
        AppHarness.settle();
        activity.findViewById(R.id.btn_next).performClick();
        AppHarness.settle();
        return activity;
    }

    /** Answers the card screen the app opened with a valid card, then hands its result back. */
    private void payByCard(Activity activity, String number) {
        ShadowActivity shadow = Shadows.shadowOf(activity);
        // Peek first to check that the app opened the card screen, then take the request off the
        // queue so that a later payByCard in the same test sees the next request instead.
        Intent request = shadow.peekNextStartedActivityForResult().intent;
        assertEquals(CreditCardActivity.class.getName(), request.getComponent().getClassName());
        shadow.getNextStartedActivityForResult();
        // Robolectric does not run activities that the code starts, so the card screen is built
        // here from the very intent the app sent.
        CreditCardActivity card = Robolectric.buildActivity(CreditCardActivity.class, request).setup().get();
        AppHarness.settle();
        fill(card, "Name on card", "Dana Driver");
        fill(card, "Card number", number);
        fill(card, "MM/YY", "12/40");
        fill(card, "CVV", "123");
        click(card, card.getString(R.string.str_continue));
        AppHarness.settle();
        ShadowActivity cardShadow = Shadows.shadowOf(card);
        // The card screen's result is not delivered automatically either; passing its code and
        // data back to the opener is what lets the app go on to subscribe.
        shadow.receiveResult(request, cardShadow.getResultCode(), cardShadow.getResultIntent());
        AppHarness.settle();
    }

    @Test
    public void premiumOpensThePaywallAndACardSubscriptionEndsOnSuccess() {
        // Acceptance must be set before the card form submits; without it the service declines the
        // card, as the declining test below shows.
        CardsForTests.accept("4242424242424242");
        Activity activity = openPaywall();
        assertTrue(shown(activity) instanceof PremiumPaywallFragment);
        assertEquals(activity.getString(R.string.paywall_never_miss_a_mile).isEmpty(), false);
        java.util.List<String> texts = AppHarness.texts(activity);
        // Yearly first; professional before starter; per-month prices and the yearly saving.
        assertTrue(texts.toString(), texts.containsAll(java.util.List.of("12 mo • $119.99", "$9.99 / MO", "12 mo • $59.99", "$4.99 / MO", "Save (17%)")));

        // Subscribes to whichever plan the paywall preselects; the asserts below show it is
        // professional_yearly.
        activity.findViewById(R.id.btn_subscribe).performClick();
        AppHarness.settle();
        payByCard(activity, "4242424242424242");
        assertTrue(shown(activity) instanceof PremiumSuccessFragment);
        // Read from the server's stored user, so the check covers what reached the backend and not
        // only what the screen shows.
        JsonObject sub = app.server.user(token).getAsJsonObject("subscription");
        assertEquals("professional_yearly", sub.get("product_identifier").getAsString());
        assertEquals("4242", sub.getAsJsonObject("customer").getAsJsonObject("source").get("last4").getAsString());
    }

    /** The paywall's monthly tab with the Play Store plan ($6.99) chosen, then subscribe. */
    private void subscribeToThePlayPlan(Activity activity) {
        // The monthly tab swaps the plan list, and settling lets the new rows bind before the list
        // is scrolled.
        activity.findViewById(R.id.tabMonthly).performClick();
        AppHarness.settle();
        androidx.recyclerview.widget.RecyclerView plans = activity.findViewById(R.id.rvPlans);
        // Scrolls to the last position so the rows near the end, where the $6.99 price is searched
        // for, are laid out; find only sees views that are attached.
        plans.scrollToPosition(plans.getAdapter().getItemCount() - 1);
        AppHarness.settle();
        View row = find(plans, "$6.99");
        // find returns the price's TextView, and climbing to the direct child of the RecyclerView
        // gives the whole row, whose click selects the plan.
        while (!(row.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) {
            row = (View) row.getParent();
        }
        row.performClick();
        activity.findViewById(R.id.btn_subscribe).performClick();
        AppHarness.settle();
    }

    @Test
    public void storeBillingAnswersUnpaidAndTheAppShowsItsError() {
        Activity activity = openPaywall();
        // No StoreForTests.sell call here, so the store has no product for the chosen plan.
        subscribeToThePlayPlan(activity);
        // The store sells nothing to this app: no product to buy, so the app shows its error.
        android.app.AlertDialog dialog = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.generic_error_message),
                Shadows.shadowOf(dialog).getMessage().toString());
        // The server holds no subscription afterwards, so a failed store purchase leaves the
        // account unpaid.
        assertNull(app.server.user(token).get("subscription"));
    }

    @Test
    public void theCardServiceDeclinesAValidCardAndTheCardFormShowsItsError() {
        Activity activity = openPaywall();
        // No card is accepted in this test, so the card service declines the number the form
        // sends, and the app stays on the paywall.
        activity.findViewById(R.id.btn_subscribe).performClick();
        AppHarness.settle();
        payByCard(activity, "4242424242424242");
        // No card is charged outside the tests: the card form shows the service's answer.
        assertEquals("Your card was declined.", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertTrue(shown(activity) instanceof PremiumPaywallFragment);
        assertNull(app.server.user(token).get("subscription"));
    }

    @Test
    public void aStorePurchasePaidByTheTestIsSentToTheServerAcknowledgedAndEndsOnSuccess() {
        // The product the app buys is registered with the fake store before the flow starts.
        StoreForTests.sell("play_premium_monthly", BillingClient.ProductType.SUBS);
        Activity activity = openPaywall();
        subscribeToThePlayPlan(activity);
        // Success follows only an acknowledgement the store took after the server's acceptance.
        assertTrue(String.valueOf(shown(activity)), shown(activity) instanceof PremiumSuccessFragment);
        JsonObject sub = app.server.user(token).getAsJsonObject("subscription");
        assertEquals("play_premium_monthly", sub.get("product_identifier").getAsString());
        // The type google and a non-empty store token show that the purchase came through the
        // store path and not through the card path.
        assertEquals("google", sub.get("type").getAsString());
        assertTrue(!sub.get("google_subscription_token").getAsString().isEmpty());
    }

    @Test
    public void managePremiumShowsThePlanCancelsReactivatesAndChangesTheCard() {
        // The account is made paid by code because the manage screen needs an existing
        // subscription; the screen shows premium_yearly as $59.99 a year.
        subscribe(app, token, "premium_yearly");
        Activity activity = app.launch();
        GalsatixApplication.getMainBus().post(new ManagePremiumPressedEvent());
        AppHarness.settle();
        assertTrue(shown(activity) instanceof ManagePremiumFragment);
        assertEquals("$59.99/year, " + activity.getString(R.string.billed_periodically, "year"), text(activity, R.id.currentPlanDescription2));
        // The last four digits come from the card that subscribe charged.
        assertEquals(activity.getString(R.string.credit_card) + ": ****4242", text(activity, R.id.label));

        // Cancelling asks for the account password in a dialog; setUp signed in with secret1.
        activity.findViewById(R.id.cancel_subscription).performClick();
        AppHarness.settle();
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edit)).setText("secret1");
        dialog.findViewById(R.id.next).performClick();
        AppHarness.settle();
        JsonObject customer = app.server.user(token).getAsJsonObject("subscription").getAsJsonObject("customer");
        // A cancel sets cancel_at_period_end instead of removing the subscription, and the screen
        // then offers reactivation.
        assertTrue(customer.get("cancel_at_period_end").getAsBoolean());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.reactivate).getVisibility());
        assertTrue(text(activity, R.id.currentPlanDescription3).startsWith(activity.getString(R.string.will_cancel_on)));

        activity.findViewById(R.id.reactivate).performClick();
        AppHarness.settle();
        customer = app.server.user(token).getAsJsonObject("subscription").getAsJsonObject("customer");
        // Reactivating clears the flag again, and the cancel button comes back.
        assertTrue(!customer.get("cancel_at_period_end").getAsBoolean());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.cancel_subscription).getVisibility());

        activity.findViewById(R.id.edit).performClick();
        AppHarness.settle();
        // The second card is accepted before the card form opens, so the replacement goes through
        // and the stored last four digits change to 4444.
        CardsForTests.accept("5555555555554444");
        payByCard(activity, "5555555555554444");
        customer = app.server.user(token).getAsJsonObject("subscription").getAsJsonObject("customer");
        assertEquals("4444", customer.getAsJsonObject("source").get("last4").getAsString());
    }

    @Test
    public void onThePaywallSdkPathTheDeactivatedSdkHandsOverToTheAppsPaywall() {
        // With this preference on, premium goes by the SDK path; the test expects the preview and
        // then the app's own paywall, with no subscription made, and then turns the preference off
        // again.
        UserPreferences.getInstance(RuntimeEnvironment.getApplication()).saveFentenoEnabled(true);
        Activity activity = app.launch();
        GalsatixApplication.getMainBus().post(new PremiumPressedEvent());
        AppHarness.settle();
        assertTrue(String.valueOf(shown(activity)), shown(activity) instanceof PremiumPreviewFragment);
        activity.findViewById(R.id.btn_next).performClick();
        AppHarness.settle();
        assertTrue(shown(activity) instanceof PremiumPaywallFragment);
        assertNull(app.server.user(token).get("subscription"));
        UserPreferences.getInstance(RuntimeEnvironment.getApplication()).saveFentenoEnabled(false);
    }

    @Test
    public void allPlansAndAPlansDetailSubscribeToTheChosenPlan() {
        CardsForTests.accept("4242424242424242");
        Activity activity = app.launch();
        // Navigates straight to the all-plans screen, skipping the preview.
        Navigation.findNavController(activity, R.id.main_content).navigate(R.id.nav_choose_premium);
        AppHarness.settle();
        assertTrue(shown(activity) instanceof PremiumChooseHorizontalFragment);
        // The price text's parent holds the button that opens the detail screen for that plan.
        View price = find(activity.findViewById(R.id.rvPlans), "$59.99/year");
        ((View) price.getParent()).findViewById(R.id.btnSecondary).performClick();
        AppHarness.settle();
        assertTrue(shown(activity) instanceof PremiumPlanDetailFragment);

        // The detail screen's primary button subscribes to that plan by card; the final assert
        // shows it is premium_yearly.
        activity.findViewById(R.id.btnPrimary).performClick();
        AppHarness.settle();
        payByCard(activity, "4242424242424242");

        assertTrue(shown(activity) instanceof PremiumSuccessFragment);
        assertEquals("premium_yearly", app.server.user(token).getAsJsonObject("subscription").get("product_identifier").getAsString());
    }

    @Test
    public void aCobrandsPromoCodeShowsTheDiscountedPriceAndGoesWithTheSubscription() {
        // Makes the user a cobrand member whose coupon the server knows, so the paywall offers
        // that coupon in the promo sheet.
        assertEquals(200, call(app, token, "PUT", "/v6/users/me",
                "{\"user\":{\"group_as_cobrand_member\":{\"company_name\":\"Rideshare Co\",\"stripe_coupon\":{\"id\":\"WELCOME20\"}}}}"));
        CardsForTests.accept("4242424242424242");
        Activity activity = openPaywall();
        activity.findViewById(R.id.btn_subscribe).performClick();
        AppHarness.settle();

        // The promo sheet opens when subscribe is pressed and is found by its fragment tag.
        PromoCodeDialogFragment promo = (PromoCodeDialogFragment) ((FragmentActivity) activity).getSupportFragmentManager()
                .findFragmentByTag("PromoCodeDialogFragment");
        View sheet = promo.requireView();
        // 20% off the professional yearly plan's $119.99.
        assertEquals("$95.99", ((TextView) sheet.findViewById(R.id.txt_price_discount)).getText().toString());
        assertEquals("WELCOME20", ((TextView) sheet.findViewById(R.id.txt_promo_code)).getText().toString());
        sheet.findViewById(R.id.btn_apply_code).performClick();
        AppHarness.settle();
        payByCard(activity, "4242424242424242");

        JsonObject sub = app.server.user(token).getAsJsonObject("subscription");
        // The coupon sits on the server's stored customer, so applying the code carried it into
        // the subscription request.
        assertEquals("WELCOME20", sub.getAsJsonObject("customer").getAsJsonObject("coupon").get("id").getAsString());
    }

    @Test
    public void aCobrandMemberWhoseCouponTheServerDoesNotKnowSeesThePlansTrial() {
        // This coupon id is unknown to the server, so instead of a discount the subscribe button
        // offers the plan's 7-day trial.
        assertEquals(200, call(app, token, "PUT", "/v6/users/me",
                "{\"user\":{\"group_as_cobrand_member\":{\"company_name\":\"Rideshare Co\",\"stripe_coupon\":{\"id\":\"UNKNOWN50\"}}}}"));
        Activity activity = openPaywall();

        assertEquals(activity.getString(R.string.start_free_trial_wildcard, "7", "days"), text(activity, R.id.btn_subscribe));
    }

    @Test
    public void priceAndDiscountRules() {
        Plan yearly = new Plan();
        yearly.setInterval("year");
        // Amounts are in cents: 5988 is $59.88 a year.
        yearly.setAmount(5988.0);
        yearly.setMetadata(new Metadata());
        // A flat "$10" promo takes 1000 cents; a percentage is taken from the cents amount.
        yearly.getMetadata().setPromoAmount("$10");
        // 5988 − 1000 = 4988.
        assertEquals(4988.0, PlanExtensionsKt.getPriceAfterTheDiscount(yearly), 0.001);
        yearly.getMetadata().setPromoAmount("25%");
        // 25% of 5988 is 1497, which leaves 4491.
        assertEquals(4491.0, PlanExtensionsKt.getPriceAfterTheDiscount(yearly), 0.001);
        // Neither "%" nor "$": no discount.
        yearly.getMetadata().setPromoAmount("10");
        assertEquals(5988.0, PlanExtensionsKt.getPriceAfterTheDiscount(yearly), 0.001);
        // Yearly plans show the discounted price per month, cut (not rounded) to cents.
        yearly.getMetadata().setPromoAmount("$10");
        // 4988 / 12 ≈ 415.67 cents, which is cut to $4.15; the sub text shows the year's 4988
        // cents as $49.88.
        assertEquals("$4.15 / MO", PlanExtensionsKt.getPriceOrPricePerMonth(yearly));
        assertEquals("12 mo • $49.88", PlanExtensionsKt.getSubText(yearly));
        // Whole dollars are rounded before dividing by twelve.
        assertEquals(5.0, PlanExtensionsKt.getPriceFormatted(yearly, true, false, true), 0.001);
        // Saving against twelve monthly payments; without a monthly plan a fixed 37.
        assertEquals(50, PlanExtensionsKt.getSavedPricedInPercentage(yearly, 999.0));
        assertEquals(37, PlanExtensionsKt.getSavedPricedInPercentage(yearly, null));
        // The label shows the amount before the discount, $59.88, even though a $10 promo is set.
        assertEquals("$59.88/year", PlanExtensionsKt.getPriceLabel(yearly));

        Plan monthly = new Plan();
        monthly.setInterval("month");
        monthly.setAmount(999.0);
        // A monthly plan shows its own price with no per-month suffix and no sub text.
        assertEquals("$9.99", PlanExtensionsKt.getPriceOrPricePerMonth(monthly));
        assertNull(PlanExtensionsKt.getSubText(monthly));
        monthly.setId("play_premium_monthly");
        // Only the id is set on this plan, so the id alone decides that it comes from Google Play.
        assertTrue(PlanExtensionsKt.isFromGooglePlay(monthly));
    }
}
