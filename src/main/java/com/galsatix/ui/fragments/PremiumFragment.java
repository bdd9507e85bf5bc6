/*
 * Shows the premium upsell screen, starts the purchase flow and the trial flow, and sends the user
 * onward through navigation events on the main Otto bus. onCreateView binds the views, picks the
 * button text and visibility, and registers on the bus. It may also open a team-subscription
 * dialog or launch PremiumActivity straight away. onActivityResult turns that activity's result
 * into product and price values held in static fields, then posts navigation events. The trial
 * button calls the remote API and updates the stored user. The bus registration made in
 * onCreateView is undone in onDestroyView.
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
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galsatix.GalsatixApplication;
import com.galsatix.R;
import com.galsatix.events.MessageEvent;
import com.galsatix.events.TrialStartedEvent;
import com.galsatix.events.navigation.HomePressedEvent;
import com.galsatix.events.navigation.PremiumChoosePlanPressedEvent;
import com.galsatix.events.navigation.PremiumPressedEvent;
import com.galsatix.events.navigation.PremiumSubscribePressedEvent;
import com.galsatix.manager.CloudEventManager;
import com.galsatix.manager.RemoteApi;
import com.galsatix.models.InstanceData;
import com.galsatix.models.Plan;
import com.galsatix.models.User;
import com.galsatix.ui.activities.PremiumActivity;
import com.galsatix.utils.UIHelper;
import com.squareup.otto.Subscribe;

import io.reactivex.Maybe;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.concurrent.TimeUnit;

public class PremiumFragment extends GalsatixFragment {
  /**
   * Matches the PremiumActivity launch in onCreateView to its result in onActivityResult.
   */
  public static final int PREMIUM_ACTIVITY_REQUEST_CODE = 1985;
  public static boolean isWelcomeMessageAppeared = false;
  public static Plan selectedPlan = null;
  /**
   * Static and shared; starts at 60 and is reset to 60, or to the user's discounted price, on each
   * successful result.
   */
  public static int basePrice = 60;
  @BindView(R.id.scroll_view_premium)
  View premium;
  @BindView(R.id.trial_button)
  Button trialButton;

  @BindView(R.id.choose_plan_button)
  Button choosePlanButton;

  /**
   * Static values set in onActivityResult, for readers elsewhere once the navigation events are
   * posted.
   */
  public static String productIdentifier;
  public static String discountedPremiumCouponCode;

  /**
   * Binding must precede any use of the annotated fields, because premium, trialButton and
   * choosePlanButton are null until ButterKnife.bind runs.
   */
  @androidx.annotation.Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

    View view = inflater.inflate(R.layout.fragment_premium, container, false);
    ButterKnife.bind(this, view);
    view.setClickable(true);
    view.setOnClickListener(v -> {
      // Ignore clicks to prevent click-through
    });

    User user = InstanceData.getUser();
    // Cobrand members see discount wording on the same button; its click handler is unchanged.
    if (user != null && user.groupAsCobrandMember != null) {
      choosePlanButton.setText(R.string.claim_your_discount);
    }

    // The screen always opens with the trial button hidden; only choose-plan is shown.
    trialButton.setVisibility(View.GONE);
    choosePlanButton.setVisibility(View.VISIBLE);
    reinitialize();
    setHasOptionsMenu(true);
    // Registration makes onMessage live. It stays active until onDestroyView unregisters, so every
    // onCreateView must be matched by an onDestroyView.
    GalsatixApplication.getMainBus().register(this);

    final String teamCompanyName = UIHelper.getTeamCompanyName();
    // A non-empty team company name means the user is covered by a team plan. The dialog's button
    // sends the activity back. The activity check matters because the fragment may be detached by
    // the time the dialog closes.
    if (!TextUtils.isEmpty(teamCompanyName)) {
      UIHelper.showDialog(getActivity(),
              R.string.galsatix_premium,
              getString(R.string.team_subscription, teamCompanyName),
              R.string.ok,
              dialog -> {
                final Activity activity = getActivity();
                if (activity != null) {
                  activity.onBackPressed();
                }
              });
    }

    // Opens PremiumActivity directly only if all of these hold: not premium, a valid discount, no
    // cobrand group, and no team group. A premium user, or one with a cobrand group, gets the
    // normal screen instead.
    if(user != null && !user.isPremium() && user.isPremiumDiscountValid() && user.groupAsCobrandMember == null && !user.isPartOfTeamGroups()) {
      Intent premiumPurchaseIntent = new Intent(getActivity(), PremiumActivity.class).addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
      startActivityForResult(premiumPurchaseIntent, PREMIUM_ACTIVITY_REQUEST_CODE);
      // Hides the screen while the purchase activity opens; it reappears after one second.
      hidePremiumScreenTemporary();
    } else {
      premium.setVisibility(View.VISIBLE);
    }

    return view;
  }

  /**
   * Maybe.empty() emits nothing and completes after the delay on RxJava's timer thread. observeOn
   * moves that completion to the main thread, where changing the view's visibility is allowed.
   */
  public void hidePremiumScreenTemporary(){
    premium.setVisibility(View.INVISIBLE);
    Maybe.empty()
        .delay(1000, TimeUnit.MILLISECONDS)
        .observeOn(AndroidSchedulers.mainThread())
        .doOnComplete(() -> {
        premium.setVisibility(View.VISIBLE);
        }).subscribe();
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Results carrying other request codes are ignored here after being passed to super.
    if (requestCode == PREMIUM_ACTIVITY_REQUEST_CODE) {
      if(resultCode == Activity.RESULT_OK) {
        premium.setVisibility(View.INVISIBLE);
        Maybe.empty()
            .delay(100, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .doOnComplete(() -> {
                // Defaults are restored before the discount override, so a previous discount's
                // product and price do not carry over. discountedPremiumCouponCode is not reset
                // here.
                productIdentifier = "stripe.yearly.premium.trial";
                basePrice = 60;
                User user = InstanceData.getUser();
                if(user != null && user.premiumDiscount != null) {
                  productIdentifier = user.premiumDiscount.getProductIdentifier();
                  discountedPremiumCouponCode = user.premiumDiscount.getCouponCode();
                  try {
                    // Only whole numbers parse. For example, "39" sets basePrice to 39, while
                    // "39.99" or a null price throws NumberFormatException and leaves it at 60.
                    basePrice = Integer.parseInt(user.premiumDiscount.getDiscountedPrice());
                  } catch (Exception e){
                    e.printStackTrace();
                  }
                }
                // Three navigation events go out in this order, after the product values are set,
                // so subscribers see the updated static fields.
                PremiumPressedEvent event = new PremiumPressedEvent();
                GalsatixApplication.getMainBus().post(event);
                PremiumChoosePlanPressedEvent premiumChoosePlanPressedEvent = new PremiumChoosePlanPressedEvent();
                GalsatixApplication.getMainBus().post(premiumChoosePlanPressedEvent);
                PremiumSubscribePressedEvent premiumSubscribePressedEvent = new PremiumSubscribePressedEvent();
                GalsatixApplication.getMainBus().post(premiumSubscribePressedEvent);
                // Shows the screen again after the events, undoing the INVISIBLE set before the
                // delay.
                premium.setVisibility(View.VISIBLE);
              }).subscribe();
      } else {
        // A result other than RESULT_OK sends the user home after the same 100 ms delay.
        Maybe.empty()
            .delay(100, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .doOnComplete(() -> {
              GalsatixApplication.getMainBus().post(new HomePressedEvent());
            }).subscribe();
      }
    }
  }
  @Override
  public void onDestroyView() {
    // Matches the register call in onCreateView; without it, the bus would keep delivering
    // MessageEvents to a fragment whose view is gone.
    GalsatixApplication.getMainBus().unregister(this);

    super.onDestroyView();
  }

  /**
   * Records two analytics calls before posting the navigation event that moves on to plan
   * selection.
   */
  @OnClick(R.id.choose_plan_button)
  public void onChoosePlanButtonClicked() {
    CloudEventManager.getInstance().track("Clicked Choose your plan");
    CloudEventManager.getInstance().trackClickedPremiumEvent();
    PremiumChoosePlanPressedEvent event = new PremiumChoosePlanPressedEvent();
    GalsatixApplication.getMainBus().post(event);
  }

  @OnClick(R.id.trial_button)
  public void onTrialButtonClicked() {
    // Progress is shown before the user check. The call needs a user with a non-empty tokenId,
    // otherwise the method returns without calling the API.
    showProgress(R.string.activating);
    User user = InstanceData.getUser();
    if (user == null || TextUtils.isEmpty(user.tokenId)) {
      return;
    }
    RemoteApi.getInstance().trial(user.tokenId, response -> {
      // If onResponse returns true, or the body is null, the callback stops without updating the
      // user or showing a dialog.
      if (onResponse(response)) return;
      if (response.body() == null) return;

      InstanceData.setUser(response.body());

      // A trialRemaining of 0 shows the fixed 7-day message. Any other value is formatted into the
      // x-days message; for example, 5 gives the 5-day text.
      UIHelper.showDialog(getActivity(), R.string.dialog_title,
          response.body().trialRemaining() == 0 ? getString(R.string.free_trial_activated_7days) :
              getString(R.string.free_trial_activated_xdays, response.body().trialRemaining()),
          R.string.got_it,
          (dialog, which) -> {
            // Runs only when the dialog button is pressed. It restores the choose-plan-only state.
            trialButton.setVisibility(View.GONE);
            choosePlanButton.setVisibility(View.VISIBLE);
          });

      // Posted straight away, not after the dialog closes.
      GalsatixApplication.getMainBus().post(new TrialStartedEvent());
      CloudEventManager.getInstance().track("Trial Started");
    }, this);
  }

  /**
   * Hides twelve toolbar actions on this screen. This runs because setHasOptionsMenu(true) is
   * called in onCreateView.
   */
  @Override
  public void onPrepareOptionsMenu(Menu menu) {
    menu.findItem(R.id.action_share).setVisible(false);
    menu.findItem(R.id.action_save).setVisible(false);
    menu.findItem(R.id.action_delete).setVisible(false);
    menu.findItem(R.id.action_help).setVisible(false);
    menu.findItem(R.id.action_merge).setVisible(false);
    menu.findItem(R.id.action_unmerge).setVisible(false);
    menu.findItem(R.id.action_select).setVisible(false);
    menu.findItem(R.id.action_classify_as).setVisible(false);
    menu.findItem(R.id.action_select_all).setVisible(false);
    menu.findItem(R.id.action_filter).setVisible(false);
    menu.findItem(R.id.action_sort_alphabetically).setVisible(false);
    menu.findItem(R.id.action_sort_most_recent).setVisible(false);
  }

  /**
   * Called from onCreateView; it hides the FAB and sets the screen title.
   */
  @Override
  public void reinitialize() {
    hideFab();
      changeTitle(R.string.premium);

  }

  @Override
  public void onResume() {
    super.onResume();
    // The title is set again on every resume, not only when the view is created.
    changeTitle(R.string.premium);
  }

  // Otto
  @Subscribe
  public void onMessage(MessageEvent event) {
    // Delivered by Otto only while this fragment is registered on the main bus, which runs from
    // onCreateView to onDestroyView.
    UIHelper.showDialog(getActivity(), R.string.dialog_title, event.message, event.button);
  }

}
