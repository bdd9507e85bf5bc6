/*
 * Runs a subscription checkout screen. It shows the price of a plan chosen elsewhere, read from
 * static fields on PremiumFragment and PremiumChoosePlanFragment, and takes card details that
 * arrive as a CardEnteredEvent, either through the main bus or through the static handoff on
 * GalsatixActivity. The shown total is worked out from basePrice minus a checklist credit, a
 * Stripe coupon on the user's group, a typed coupon checked remotely after a two-second pause, or
 * a special-offer discount; the accepted coupon id is kept in lastCoupon and the price in
 * newPrice. Pressing subscribe turns the card into a Stripe token and sends a subscription
 * request. A successful response is stored on the user, confirmed in a dialog, logged, and
 * followed by navigation back and a ManagePremiumPressedEvent.
 */
package com.galsatix.ui.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.appsflyer.AFInAppEventParameterName;
import com.appsflyer.AFInAppEventType;
import com.appsflyer.AppsFlyerLib;
import com.cooltechworks.creditcarddesign.CreditCardView;
import com.galsatix.GalsatixApplication;
import com.galsatix.R;
import com.galsatix.events.CardEnteredEvent;
import com.galsatix.events.navigation.ManagePremiumPressedEvent;
import com.galsatix.manager.CloudEventManager;
import com.galsatix.manager.RemoteApi;
import com.galsatix.manager.UserPreferences;
import com.galsatix.models.Coupon;
import com.galsatix.models.InstanceData;
import com.galsatix.models.Plan;
import com.galsatix.models.StripeCoupon;
import com.galsatix.models.Subscription;
import com.galsatix.models.User;
import com.galsatix.ui.activities.CreditCardActivity;
import com.galsatix.ui.activities.GalsatixActivity;
import com.galsatix.utils.TripHelper;
import com.galsatix.utils.UIHelper;
import com.google.android.material.textfield.TextInputLayout;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.squareup.otto.Subscribe;
import com.stripe.android.Stripe;
import com.stripe.android.TokenCallback;
import com.stripe.android.model.Card;
import com.stripe.android.model.Token;

import io.reactivex.Maybe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class PremiumSubscribeFragment extends GalsatixFragment {

    @BindView(R.id.scroll_view_subscribe)
    View subscribe;

    @BindView(R.id.coupon)
    EditText coupon;

    @BindView(R.id.credit_card)
    CreditCardView creditCardView;

    @BindView(R.id.coupon_input)
    TextInputLayout couponInput;

    @BindView(R.id.add_card_text)
    TextView addCardText;

    @BindView(R.id.coupon_text)
    TextView couponText;

    @BindView(R.id.credits_text)
    TextView credits_text;

    @BindView(R.id.credits_value)
    TextView credits_value;

    @BindView(R.id.coupon_value)
    TextView couponValue;

    @BindView(R.id.discount_area)
    View discountArea;

    @BindView(R.id.discount_text)
    TextView discountText;

    @BindView(R.id.discount_value)
    TextView discountValue;

    @BindView(R.id.total)
    TextView total;

    @BindView(R.id.subscribe_button)
    Button subscribeButton;

    @BindView(R.id.plan_name)
    TextView planName;

    /**
     * The last card received by the bus handler. When null, a tap on subscribe opens card entry
     * instead of paying; it is cleared after a successful subscription.
     */
    CardEnteredEvent cardEnteredEvent;

    /**
     * The coupon id sent with the subscription. It is empty while a typed code is being checked or
     * was rejected, so a request sent in that window carries no coupon.
     */
    String lastCoupon;

    /**
     * Handle for the pending debounced coupon check, so that each keystroke can cancel the
     * previous one.
     */
    Disposable lastDisposable = null;

    /**
     * Discounted price from the last accepted coupon. -1 is the sentinel for no coupon applied
     * yet, and the purchase event then reports basePrice instead.
     */
    float newPrice = -1;

    @OnClick(R.id.subscribe_button)
    public void subscribePressed() {
        // With a card already entered, it is validated and paid for. Without one, the card-entry
        // screen opens instead.
        if (cardEnteredEvent != null) {
            // The Stripe Card is built from the raw event fields, so validateCard checks number,
            // expiry and CVV together before any network call.
            final Card card = new Card(cardEnteredEvent.cardNumber, cardEnteredEvent.expMonth, cardEnteredEvent.expYear, cardEnteredEvent.cvv);

            if (!card.validateCard()) {
                // do not continue if the form is not valid
                UIHelper.showDialog(getActivity(), R.string.dialog_title, R.string.invalid_card, R.string.ok, (dialog, which) -> {

                });
            } else {
                CloudEventManager.getInstance().track("Click done - name on card");
                // This calls the private Card overload, which tokenizes the card and creates the
                // subscription. It is not the bus handler of the same name.
                onCardEntered(card);
            }
        } else {
            CloudEventManager.getInstance().track("Click tapped to add card");
            // Request code 222 is the same one used by the card view and the add-card text, so
            // every entry point opens the same card screen.
            startActivityForResult(new Intent(getActivity(), CreditCardActivity.class), 222);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle bundle) {
        View fragment = inflater.inflate(R.layout.fragment_premium_subscribe, viewGroup, false);
        ButterKnife.bind(this, fragment);

        // Starts disabled until a card or a coupon decision enables it.
        subscribeButton.setEnabled(false);

        // RxTextView emits the field's current text when subscribed, so onCouponTextChanged runs
        // once straight away as well as on every edit.
        RxTextView.textChanges(coupon).subscribe(charSequence -> onCouponTextChanged(charSequence.toString()));

        reinitialize();

        creditCardView.setClickable(true);
        creditCardView.setOnClickListener(onClickListener -> {
            startActivityForResult(new Intent(getActivity(), CreditCardActivity.class), 222);
        });

        addCardText.setClickable(true);
        addCardText.setOnClickListener(onClickListener -> {
            startActivityForResult(new Intent(getActivity(), CreditCardActivity.class), 222);
        });

        setHasOptionsMenu(true);

        // Registration here is paired with unregister in onDestroyView, and it lets onCardEntered
        // receive CardEnteredEvent posts while the view exists.
        GalsatixApplication.getMainBus().register(this);

        subscribe.setVisibility(View.VISIBLE);

        showKeyboard();

        // Default total is the plain base price, which the checklist credit or a special offer may
        // overwrite below.
        total.setText(TripHelper.format(getString(R.string.money_format_pattern_two_decimal_points), PremiumFragment.basePrice));

        if (PremiumChoosePlanFragment.checklistDiscount > 0) {
            credits_text.setVisibility(View.VISIBLE);
            credits_value.setVisibility(View.VISIBLE);

            credits_value.setText("- " + TripHelper.format(getString(R.string.money_format_pattern_two_decimal_points), PremiumChoosePlanFragment.checklistDiscount));

            // The credit is truncated to an integer before subtracting. For example, basePrice 10
            // with credit 12.7 gives 10 - 12 = -2, which the next check clamps to 0.
            int expectedTotal = (PremiumFragment.basePrice - (int) PremiumChoosePlanFragment.checklistDiscount);

            if (expectedTotal < 0) {
                expectedTotal = 0;
            }

            total.setText(TripHelper.format(getString(R.string.money_format_pattern_two_decimal_points), expectedTotal));
        }

        // A base price of exactly 60 is labelled as the annual plan; any other price is labelled
        // as the monthly plan.
        planName.setText(PremiumFragment.basePrice == 60 ? R.string.annual_plan : R.string.monthly_premium_plan);

        // A card entered before this view existed is replayed here, and the static is cleared so
        // it is applied only once.
        if (GalsatixActivity.lastCardEnteredEvent != null) {
            onCardEntered(GalsatixActivity.lastCardEnteredEvent);
            GalsatixActivity.lastCardEnteredEvent = null;
        }

        Plan selectedPlan = PremiumFragment.selectedPlan;

        // Only a plan with a positive trial length changes the button to trial wording. A null
        // plan or null trial days leaves the default text.
        if (selectedPlan != null && selectedPlan.getTrial_period_days() != null && selectedPlan.getTrial_period_days() > 0) {
            subscribeButton.setText(UIHelper.getTrialText(getContext(), selectedPlan.getTrial_period_days()));
        }

        // Runs before the special-offer block, so a special offer can still override the title,
        // button text and total set by a group coupon.
        showCouponIfNeeded();

        if (!TextUtils.isEmpty(PremiumFragment.discountedPremiumCouponCode)) {
            subscribeButton.setText(R.string.start_subscription);

            // The special-offer code becomes the coupon sent with the subscription, even though no
            // remote coupon check runs for it.
            lastCoupon = PremiumFragment.discountedPremiumCouponCode;

            planName.setText(R.string.special_offer);

            User user = InstanceData.getUser();

            // The breakdown is shown only when the user's discount is valid and both prices are
            // present; otherwise only the title and button text change.
            if (user != null && user.isPremiumDiscountValid() && user.premiumDiscount.getOriginalPrice() != null && user.premiumDiscount.getDiscountedPrice() != null) {
                couponText.setVisibility(View.VISIBLE);
                couponValue.setVisibility(View.VISIBLE);
                couponValue.setText("$" + user.premiumDiscount.getOriginalPrice());
                // The grey diagonal-line background marks the original price as struck through
                // next to the discounted total.
                couponValue.setBackgroundResource(R.drawable.diagonal_line_grey);
                couponText.setText(R.string.premium_caps);
                total.setText(TripHelper.format(getString(R.string.money_formatting_pattern_whole), user.premiumDiscount.getDiscountedPrice()));

                try {
                    // For example, original "20" and discounted "12" give a discount of 8, which
                    // is shown with two decimals. If either price fails to parse, the catch leaves
                    // the discount area hidden.
                    float discount = TripHelper.Companion.parseFloat(user.premiumDiscount.getOriginalPrice()) - TripHelper.Companion.parseFloat(user.premiumDiscount.getDiscountedPrice());

                    discountValue.setText(TripHelper.format(getString(R.string.money_format_pattern_two_decimal_points_above_zero), discount));
                    discountArea.setVisibility(View.VISIBLE);
                } catch (Exception ex) {

                }
            }
        }

        return fragment;
    }

    private void showCouponIfNeeded() {
        User user = InstanceData.getUser();

        if (user != null) {
            // A Stripe coupon on the user's group replaces manual entry. The coupon field is
            // hidden and that coupon is applied without a remote check.
            if (user.groupAsClient != null && user.groupAsClient.getStripeCoupon() != null) {
                couponInput.setVisibility(View.GONE);

                applyCoupon(user.groupAsClient.getStripeCoupon());
            }
        }
    }

    @Override
    public void reinitialize() {
        hideFab();
        changeTitle(R.string.subscribe);
    }

    /**
     * Applies a coupon already in hand, with the same rules as the remote check in
     * onCouponTextChanged. Amount-off wins over percent-off when both are set, and neither leaves
     * an error on the field with the button state unchanged.
     */
    private void applyCoupon(StripeCoupon coupon) {
        if (coupon != null && coupon.getAmountOff() != null) {
            lastCoupon = coupon.getId();
            // amount off is in cents
            couponValue.setText(String.format(Locale.US, "-$%.2f", Math.abs((float) coupon.getAmountOff() / 100)));
            // For example, amountOff 1500 cents is 15.00 off, so basePrice 60 gives newPrice
            // 45.00. A discount above the base price is clamped to 0.
            newPrice = PremiumFragment.basePrice - Math.abs((float) coupon.getAmountOff() / 100);

            if (newPrice < 0) {
                newPrice = 0;
            }

            total.setText(String.format(Locale.US, "$%.2f", newPrice));
            hideKeyboard();
            couponInput.setHint(getString(R.string.valid_coupon));
            couponText.setVisibility(View.VISIBLE);
            couponValue.setVisibility(View.VISIBLE);

            subscribeButton.setEnabled(true);
        }

        else if (coupon != null && coupon.getPercentOff() != null) {
            lastCoupon = coupon.getId();

            // The percentage is taken of the integer base price. For example, 25 percent of 10 is
            // 2.50, so the total becomes 7.50.
            float discount = (PremiumFragment.basePrice * coupon.getPercentOff()) / 100f;

            newPrice = PremiumFragment.basePrice - Math.abs(discount);

            couponValue.setText(String.format(Locale.US, "-$%.2f", Math.abs(discount)));

            if (newPrice < 0) {
                newPrice = 0;
            }

            total.setText(String.format(Locale.US, "$%.2f", newPrice));
            hideKeyboard();
            couponInput.setHint(getString(R.string.valid_coupon));
            couponText.setVisibility(View.VISIBLE);
            couponValue.setVisibility(View.VISIBLE);

            // A valid coupon enables subscribing even before a card is entered; subscribePressed
            // then opens card entry instead.
            subscribeButton.setEnabled(true);
        } else {
            hideKeyboard();
            //error
            this.coupon.setError(getString(R.string.invalid_coupon));
        }
    }

    /**
     * Called on every text change. It resets the displayed discount and total to the undiscounted
     * state, then schedules a remote check of the code after a two-second pause.
     */
    private void onCouponTextChanged(String couponCode) {
        // Cancelling the pending timer means only the last text typed before a pause is checked.
        // Typing "AB" then "ABC" quickly checks only "ABC".
        if (lastDisposable != null && !lastDisposable.isDisposed()) {
            lastDisposable.dispose();
        }

        couponValue.setText(TripHelper.format(getString(R.string.money_formatting_pattern_whole), 0.0f));
        total.setText(TripHelper.format(getString(R.string.money_format_pattern_two_decimal_points), PremiumFragment.basePrice));

        // While a non-empty code is pending, subscribing is blocked. An empty field means no
        // coupon, so subscribing is allowed.
        if (!TextUtils.isEmpty(couponCode)) {
            couponInput.setHint(getString(R.string.checking_coupon));
            subscribeButton.setEnabled(false);
        } else {
            couponInput.setHint(getString(R.string.coupon_optional));
            subscribeButton.setEnabled(true);
        }

        // The previous coupon is forgotten at once. The empty Maybe below only supplies a delayed
        // completion, which doOnComplete handles on the main thread once 2000 ms pass without
        // another keystroke.
        lastCoupon = "";

        // check the coupon only once typing has paused
        lastDisposable = Maybe.empty()
                .delay(2000, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnComplete(() -> {
                    // The timer can fire after the fragment is detached. Returning here avoids
                    // touching views or resources with no context.
                    if (getContext() == null) {
                        return;
                    }

                    dismissProgress();

                    if (!TextUtils.isEmpty(couponCode)) {
                        // Both callbacks check getContext again, because the response can arrive
                        // after the fragment has gone.
                        RemoteApi.getInstance().coupon(couponCode, response -> {
                            if (getContext() == null) {
                                return;
                            }

                            couponInput.setHint(getString(R.string.coupon_optional));

                            if (response.isSuccessful()) {
                                // Same discount rules as applyCoupon, except that the typed code
                                // itself, not a coupon id from the response, is stored as
                                // lastCoupon.
                                Coupon coupon = response.body().getCoupon();

                                if (coupon != null && coupon.getAmountOff() != null) {
                                    lastCoupon = couponCode;
                                    // amount off is in cents
                                    couponValue.setText(String.format(Locale.US, "-$%.2f", Math.abs((float) coupon.getAmountOff() / 100)));
                                    newPrice = PremiumFragment.basePrice - Math.abs((float) coupon.getAmountOff() / 100);

                                    if (newPrice < 0) {
                                        newPrice = 0;
                                    }

                                    total.setText(String.format(Locale.US, "$%.2f", newPrice));
                                    hideKeyboard();
                                    couponInput.setHint(getString(R.string.valid_coupon));
                                    couponText.setVisibility(View.VISIBLE);
                                    couponValue.setVisibility(View.VISIBLE);

                                    subscribeButton.setEnabled(true);
                                } else if (coupon != null && coupon.getPercentOff() != null) {
                                    lastCoupon = couponCode;

                                    float discount = (PremiumFragment.basePrice * coupon.getPercentOff()) / 100f;

                                    newPrice = PremiumFragment.basePrice - Math.abs(discount);

                                    couponValue.setText(String.format(Locale.US, "-$%.2f", Math.abs(discount)));

                                    if (newPrice < 0) {
                                        newPrice = 0;
                                    }

                                    total.setText(String.format(Locale.US, "$%.2f", newPrice));
                                    hideKeyboard();
                                    couponInput.setHint(getString(R.string.valid_coupon));
                                    couponText.setVisibility(View.VISIBLE);
                                    couponValue.setVisibility(View.VISIBLE);

                                    subscribeButton.setEnabled(true);
                                } else {
                                    hideKeyboard();
                                    //error
                                    this.coupon.setError(getString(R.string.invalid_coupon));
                                }
                            } else {
                                // An HTTP error or a network failure both just mark the field
                                // invalid, leaving the button disabled until the text changes.
                                hideKeyboard();
                                //error
                                coupon.setError(getString(R.string.invalid_coupon));
                            }
                        }, throwable -> {
                            if (getContext() == null) {
                                return;
                            }

                            couponInput.setHint(getString(R.string.coupon_optional));

                            hideKeyboard();
                            //error
                            coupon.setError(getString(R.string.invalid_coupon));
                        });
                    } else {
                            // The field was cleared during the delay, so the no-coupon state is
                            // restored.
                            couponInput.setHint(getString(R.string.coupon_optional));

                            subscribeButton.setEnabled(true);
                    }
                }).subscribe();
    }

    /**
     * Bus handler for card data coming back from card entry; it is also called directly from
     * onCreateView for a card stored before the view existed.
     */
    @Subscribe
    public void onCardEntered(CardEnteredEvent cardEnteredEvent) {
        this.cardEnteredEvent = cardEnteredEvent;

        creditCardView.setCardNumber(cardEnteredEvent.cardNumber);
        creditCardView.setCardExpiry(cardEnteredEvent.expiry);
        creditCardView.setCVV(cardEnteredEvent.cvv);
        creditCardView.setCardHolderName(cardEnteredEvent.cardHolderName);

        // A card alone enables subscribing, even if a typed coupon is still being checked.
        subscribeButton.setEnabled(true);

        User current = InstanceData.getUser();

        // A valid premium discount keeps the coupon field hidden and skips the group coupon, so
        // the special-offer price is not replaced.
        boolean isPremiumDiscountValid = current != null && current.isPremiumDiscountValid();

        if (!isPremiumDiscountValid) {
            couponInput.setVisibility(View.VISIBLE);
        }

        addCardText.setVisibility(View.INVISIBLE);

        if (!isPremiumDiscountValid) {
            showCouponIfNeeded();
        }

        // Cleared here too, so a card delivered by the bus is not replayed by the next
        // onCreateView.
        GalsatixActivity.lastCardEnteredEvent = null;
    }

    @Override
    public void onDestroyView() {
        // Unregistering before the view is destroyed stops bus events from reaching bound views
        // that no longer exist.
        GalsatixApplication.getMainBus().unregister(this);
        super.onDestroyView();
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Only the help action stays visible on this screen; every other toolbar action listed is
        // hidden.
        menu.findItem(R.id.action_share).setVisible(false);
        menu.findItem(R.id.action_save).setVisible(false);
        menu.findItem(R.id.action_delete).setVisible(false);
        menu.findItem(R.id.action_help).setVisible(true);
        menu.findItem(R.id.action_merge).setVisible(false);
        menu.findItem(R.id.action_unmerge).setVisible(false);
        menu.findItem(R.id.action_select).setVisible(false);
        menu.findItem(R.id.action_classify_as).setVisible(false);
        menu.findItem(R.id.action_select_all).setVisible(false);
        menu.findItem(R.id.action_filter).setVisible(false);
        menu.findItem(R.id.action_sort_alphabetically).setVisible(false);
        menu.findItem(R.id.action_sort_most_recent).setVisible(false);
    }

    private void showKeyboard() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.showSoftInput(coupon, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * getActivity can be null when this runs from a late callback. The resulting exception is
     * caught, printed and reported, rather than crashing.
     */
    private void hideKeyboard() {
        InputMethodManager imm = null;

        try {
            imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(coupon.getWindowToken(), 0);
        } catch (Exception ex) {
            ex.printStackTrace();
            CloudEventManager.getInstance().trackCatch(ex);
        }
    }

    /**
     * Creates a Stripe token from the card off the UI flow. Only on token success is the
     * subscription request sent, with progress shown until one of the callbacks dismisses it.
     */
    private void onCardEntered(com.stripe.android.model.Card card) {
        showProgressProcessing();

        Stripe stripe = new Stripe(getActivity(), "YOUR_STRIPE_PUBLISHABLE_KEY");
        stripe.createToken(
                card,
                new TokenCallback() {
                    public void onSuccess(Token token) {
                        // The request is built only when a product identifier has been chosen.
                        if (!TextUtils.isEmpty(PremiumFragment.productIdentifier)) {
                            Map<String, Object> subscriptionCreation = new HashMap<>();

                            Map<String, Object> params = new HashMap<>();

                            params.put("stripe_card_token", token.getId());
                            // Credits are requested whenever a positive checklist discount was
                            // shown. The server receives a flag, not an amount.
                            params.put("apply_checklist_credits", PremiumChoosePlanFragment.checklistDiscount > 0);
                            params.put("product_identifier", PremiumFragment.productIdentifier);

                            if (!TextUtils.isEmpty(lastCoupon)) {
                                params.put("coupon", lastCoupon);
                            }

                            // The body is nested as {"subscription": {stripe_card_token,
                            // apply_checklist_credits, product_identifier, coupon?}}.
                            subscriptionCreation.put("subscription", params);

                            RemoteApi.getInstance().createSubscription(subscriptionCreation, response -> {
                                dismissProgress();

                                if (response.isSuccessful()) {
                                    // A special-offer purchase is tracked as a free trial start
                                    // and sets a user property; any other purchase gets the
                                    // generic created event.
                                    if (!TextUtils.isEmpty(PremiumFragment.discountedPremiumCouponCode)) {
                                        CloudEventManager.getInstance().track("Start Free Trial");
                                        CloudEventManager.getInstance().updateUserProperty("Has Started Free Trial", true);
                                    } else {
                                        CloudEventManager.getInstance().track("Subscription Created Client Notified");
                                    }
                                    // Clearing the card means a later tap on subscribe opens card
                                    // entry again instead of paying twice with the same details.
                                    cardEnteredEvent = null;

                                    CloudEventManager.getInstance().track("Trial Started", "productIdentifier", PremiumFragment.productIdentifier);

                                    Subscription subscription;

                                    // An empty body still yields a Subscription, so the user
                                    // always gets a non-null subscription object here.
                                    if (response.body() != null) {
                                        subscription = response.body();
                                    } else {
                                        subscription = new Subscription();
                                    }

                                    String productId = subscription.getProductIdentifier();

                                    // If the server returned no product identifier, the one that
                                    // was requested is used. It is non-empty because of the guard
                                    // at the top of onSuccess.
                                    if (TextUtils.isEmpty(productId)) {
                                        subscription.setProductIdentifier(PremiumFragment.productIdentifier);
                                        productId = subscription.getProductIdentifier();
                                    }

                                    // Storing it on the shared user lets other screens read the
                                    // new subscription state.
                                    InstanceData.getUser().subscription = subscription;

                                    // if it's a HRB subscription
                                    if (!TextUtils.isEmpty(productId) && productId.startsWith("hrb")) {
                                        UIHelper.showHRBlockUpsellConfirmation(getContext());
                                    } else {
                                        // if it's premium

                                        String subscriptionName = subscription.getName();

                                        // A missing name falls back on the product identifier: any
                                        // identifier containing "premium-plus" is named premium
                                        // plus, and any other is named premium.
                                        if (TextUtils.isEmpty(subscriptionName)) {
                                            if (subscription.getProductIdentifier().contains("premium-plus")) {
                                                subscriptionName = getString(R.string.premium_plus);
                                            } else {
                                                subscriptionName = getString(R.string.premium);
                                            }
                                        }

                                        String additionalText = "";

                                        // Only a premium-plus name gets the extra VIP support line
                                        // in the confirmation text.
                                        if (subscriptionName.equalsIgnoreCase(getString(R.string.premium_plus))) {
                                            additionalText = getString(R.string.vip_support);
                                        }

                                        // The dialog is shown before the navigation below, and
                                        // only its dismissal is tracked.
                                        UIHelper.showDialog(getActivity(), R.string.dialog_title, getString(R.string.trial_started_message, subscriptionName, additionalText), R.string.got_it,
                                            (dialog, which) -> CloudEventManager.getInstance().track("Click done - premium confirmation"));
                                    }

                                    try {
                                        if (getActivity() != null) {
                                            UserPreferences.getInstance(getActivity()).setCanRecordAutomaticTrips(true);

                                            Map<String, Object> map = new HashMap<>();
                                            // Revenue is the coupon price when one was applied;
                                            // otherwise, with newPrice still at -1, it is the base
                                            // price. It is sent in USD as a subscription purchase.
                                            map.put(AFInAppEventParameterName.REVENUE, newPrice == -1 ? (float) PremiumFragment.basePrice : newPrice);
                                            map.put(AFInAppEventParameterName.CONTENT_TYPE, "subs");
                                            map.put(AFInAppEventParameterName.CONTENT_ID, PremiumFragment.productIdentifier);
                                            map.put(AFInAppEventParameterName.CURRENCY, "USD");

                                            AppsFlyerLib.getInstance().logEvent(getActivity(), AFInAppEventType.PURCHASE, map);

                                            ((GalsatixActivity) getActivity()).hideChecklistCard();

                                            // Steps back three times through the host activity.
                                            // This runs only while attached, and any exception is
                                            // caught and printed.
                                            getActivity().onBackPressed();
                                            getActivity().onBackPressed();
                                            getActivity().onBackPressed();
                                        }
                                    } catch (Exception ignored) {
                                        ignored.printStackTrace();
                                    }

                                    // Posted after the navigation, whether or not the activity was
                                    // still attached.
                                    GalsatixApplication.getMainBus().post(new ManagePremiumPressedEvent());
                                } else {
                                    // if response was not successful

                                    UIHelper.showDialog(getActivity(), R.string.dialog_title, R.string.generic_error_message, R.string.ok, (dialog, which) -> {

                                    });
                                }
                            }, throwable -> {
                                // if api call was failed
                                dismissProgress();

                                // Network failures show a generic error. The card is kept, so the
                                // user can retry directly.
                                UIHelper.showDialog(getActivity(), R.string.dialog_title, R.string.generic_error_message, R.string.ok, (dialog, which) -> {

                                });
                            });
                        }
                    }

                    public void onError(Exception error) {
                        dismissProgress();

                        // Tokenization failures show Stripe's own localized message rather than
                        // the generic error.
                        UIHelper.showDialog(getActivity(), R.string.dialog_title, error.getLocalizedMessage(), R.string.ok, (dialog, which) -> {

                        });
                    }
                }
        );
    }
}
