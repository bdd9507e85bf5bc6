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

import com.galsatix.events.navigation.ManagePremiumPressedEvent;
import com.galsatix.events.navigation.PremiumPressedEvent;
import com.galsatix.premium.PremiumSuccessFragment;
import com.galsatix.ui.activities.CreditCardActivity;
import com.galsatix.ui.fragments.ManagePremiumFragment;
import com.galsatix.ui.fragments.premium.paywall.PremiumPaywallFragment;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

/** J35 and J36: the paywall, its plans and prices, subscribing by card, managing the plan. */
@RunWith(RobolectricTestRunner.class)
public class PremiumTest {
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

    /** The screen the navigation host shows. */
    static Fragment shown(Activity activity) {
        Fragment host = ((FragmentActivity) activity).getSupportFragmentManager().findFragmentById(R.id.main_content);
        return host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The visible view under root that shows text (or hint) exactly. */
    static View find(View root, String text) {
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
        return null;
    }

    static void fill(Activity activity, String hint, String value) {
        ((EditText) find(activity.getWindow().getDecorView(), hint)).setText(value);
    }

    static void click(Activity activity, String text) {
        find(activity.getWindow().getDecorView(), text).performClick();
    }

    /** Premium from the app's start: the preview, then the paywall with its plans loaded. */
    private Activity openPaywall() {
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
        Intent request = shadow.peekNextStartedActivityForResult().intent;
        assertEquals(CreditCardActivity.class.getName(), request.getComponent().getClassName());
        shadow.getNextStartedActivityForResult();
        CreditCardActivity card = Robolectric.buildActivity(CreditCardActivity.class, request).setup().get();
        AppHarness.settle();
        fill(card, "Name on card", "Dana Driver");
        fill(card, "Card number", number);
        fill(card, "MM/YY", "12/40");
        fill(card, "CVV", "123");
        click(card, card.getString(R.string.str_continue));
        AppHarness.settle();
        ShadowActivity cardShadow = Shadows.shadowOf(card);
        shadow.receiveResult(request, cardShadow.getResultCode(), cardShadow.getResultIntent());
        AppHarness.settle();
    }

    @Test
    public void premiumOpensThePaywallAndACardSubscriptionEndsOnSuccess() {
        Activity activity = openPaywall();
        assertTrue(shown(activity) instanceof PremiumPaywallFragment);
        System.out.println("PAYWALL " + AppHarness.texts(activity));

        activity.findViewById(R.id.btn_subscribe).performClick();
        AppHarness.settle();
        payByCard(activity, "4242424242424242");

        System.out.println("AFTER " + shown(activity) + " " + AppHarness.texts(activity));
        assertTrue(shown(activity) instanceof PremiumSuccessFragment);
        JsonObject sub = app.server.user(token).getAsJsonObject("subscription");
        assertEquals("professional_yearly", sub.get("product_identifier").getAsString());
        assertEquals("4242", sub.getAsJsonObject("customer").getAsJsonObject("source").get("last4").getAsString());
    }
}
