/*
 * Shows the premium plan picker: it binds its views, fetches plans from RemoteApi and lists the
 * plans for the chosen billing interval in a PlanAdapter, with a yearly/monthly tab pair to switch
 * between them. The fetched list is kept in billingPlans. Each fetch or tab change reruns
 * onSubscriptionTypeClicked, which rebuilds the shown list and keeps planSelected in step with the
 * adapter's selected index. planSelected decides whether the subscribe button shows and what it
 * says, and it is the plan handleUpdatePlan acts on when subscribe is tapped. Cobrand users get a
 * branded header, a different plan button label and a different back behavior.
 */
package com.galsatix.ui.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.text.HtmlCompat;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.galsatix.R;
import com.galsatix.manager.CloudEventManager;
import com.galsatix.manager.RemoteApi;
import com.galsatix.models.InstanceData;
import com.galsatix.models.Plan;
import com.galsatix.models.User;
import com.galsatix.ui.adapters.PlanAdapter;
import com.galsatix.ui.adapters.PlanComparisonAdapter;
import com.galsatix.ui.fragments.premium.BasePremiumFragment;
import com.galsatix.utils.PlanExtensionsKt;
import com.galsatix.utils.UIHelper;
import com.galsatix.utils.retrofit.RequestManager;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * Choose your plan UI init fragment
 */
public class PremiumChoosePlanFragment extends BasePremiumFragment {

    /**
     * Interval strings compared against Plan.getInterval(). The yearly one becomes the initial tab
     * whenever at least one yearly plan exists.
     */
    public final static String DEFAULT_SUBSCRIPTION_TYPE = "year";
    public final static String SECONDARY_SUBSCRIPTION_TYPE = "month";
    /**
     * Static, so one value is shared by every instance. When it is above zero, onCreateView shows
     * the claim views with the amount cut to whole dollars, so 12.75 becomes "$12".
     */
    public static float checklistDiscount;
    PlanAdapter adapter;
    @BindView(R.id.btnBox)
    CardView btnBox;
    @BindView(R.id.rvPlans)
    RecyclerView rvPlans;
    @BindView(R.id.plans)
    ViewGroup planContainer;
    @BindView(R.id.planSelectorContainer)
    View subscriptionTypeContainer;
    @BindView(R.id.tabMonthly)
    com.galsatix.ui.view.PremiumTabItem tabMonthly;
    @BindView(R.id.tabYearly)
    com.galsatix.ui.view.PremiumTabItem tabYearly;
    @BindView(R.id.choose_plan)
    View choosePlan;
    @BindView(R.id.choose_plan_title)
    View choosePlanTitle;
    @BindView(R.id.choose_plan_button)
    TextView choosePlanButton;
    @BindView(R.id.claim)
    View claim;
    @BindView(R.id.claim_tip)
    View claim_tip;
    @BindView(R.id.claim_text)
    TextView claim_text;
    @BindView(R.id.feature_comparision)
    RecyclerView featureComparision;

    @BindView(R.id.tos) TextView tos;
    @BindView(R.id.btnSubscribe)
    Button btnSubscribe;
    /**
     * The plan the subscribe button acts on. It is null until the adapter reports a row click or
     * onSubscriptionTypeClicked matches the adapter's selected index.
     */
    Plan planSelected = null;
    @BindView(R.id.cobrand_description) TextView cobrandDescription;
    @BindView(R.id.cobrand_logo) ImageView cobrandLogo;
    @BindView(R.id.cobrand_top_bar_container) View cobrandTopBarContainer;
    @BindView(R.id.top_bar_container) View topBarContainer;
    @BindView(R.id.closeImage) ImageView closeImage;

    /**
     * The full plan list from the last non-empty fetch. It is null until then, so tab clicks
     * before that do nothing.
     */
    @Nullable
    List<Plan> billingPlans = null;


    @OnClick(R.id.tos)
    public void onTosClicked() {
        // Returns when detached, because starting an activity from a fragment needs a host
        // activity.
        if(getActivity() == null) return;
        String url = "http://app.example/terms-of-service";
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(url));
        startActivity(i);
    }

    /**
     * Rebuilds the shown plans for the interval of the selected tab, with current plans first and
     * then one plan per name. For example, on the yearly tab with [Pro/year, Pro/year (current),
     * Basic/year, Pro/month], the first pass takes the current Pro and the second skips both Pro
     * entries by name and adds Basic, giving [Pro (current), Basic].
     */
    public void onSubscriptionTypeClicked() {
        boolean isYearly = tabYearly.getTabIsSelected();
        // Needs both the fetched list and a user, since updateSubscribeButton reads the user's
        // subscription.
        if (billingPlans == null)
            return;
        User user = InstanceData.getUser();
        if (user == null)
            return;
        String billingfrequency = isYearly ? DEFAULT_SUBSCRIPTION_TYPE : SECONDARY_SUBSCRIPTION_TYPE;
        List<Plan> finalPlans = new ArrayList<>();

        // First pass takes the current plans of this interval, so they lead the list and win the
        // name match in the second pass.
        for (Plan billing : billingPlans) {
            if (!billing.getInterval().equals(billingfrequency))
                continue;
            if (billing.getCurrent_plan() != null && billing.getCurrent_plan()) {
                finalPlans.add(billing);
            }
        }

        // Second pass adds a plan only when no entry with the same name and interval is already
        // listed, so the first plan of each name is kept.
        for (Plan billing : billingPlans) {
            if (!billing.getInterval().equals(billingfrequency))
                continue;
            Plan other = null;
            for (Plan plan : finalPlans) {
                Boolean nameMatch = PlanExtensionsKt.getName(plan).equals(PlanExtensionsKt.getName(billing));
                Boolean intervalMatch = plan.getInterval().equals(billing.getInterval());
                if (nameMatch && intervalMatch) {
                    other = plan;
                    break;
                }
            }
            if (other == null)
                finalPlans.add(billing);
        }

        // Sets planSelected to the entry at the adapter's selected index. If that index is past
        // the end of the new list, planSelected keeps its old value.
        for (int i = 0; i < finalPlans.size(); i++) {
            if (adapter.getPlanSelected() == i) {
                planSelected = (finalPlans.size() > i) ? finalPlans.get(i) : null;
                updateSubscribeButton(user);
            }
        }

        adapter.setPlans(finalPlans);
        adapter.notifyDataSetChanged();

        // A fresh layout manager and comparison adapter are attached on every call.
        LinearLayoutManager featureComparisionRVLayoutManager = new LinearLayoutManager(getContext());
        featureComparision.setLayoutManager(featureComparisionRVLayoutManager);

        PlanComparisonAdapter featuresAdapter = new PlanComparisonAdapter(false);

        featureComparision.setAdapter(featuresAdapter);

    }

    /**
     * Hides the button box for a free plan when the user has no subscription, or for the user's
     * current plan. Otherwise it shows the box, labelled as a free trial when trial days are set
     * and as a plain subscribe button otherwise. Expects planSelected to be set.
     */
    private void updateSubscribeButton(User user) {
        if ((PlanExtensionsKt.isFree(planSelected) && user.subscription == null) ||
                (planSelected.getCurrent_plan() != null && planSelected.getCurrent_plan())) {
            btnBox.setVisibility(View.GONE);
        } else {
            btnBox.setVisibility(View.VISIBLE);
            if (planSelected.getTrial_period_days() != null) {
                btnSubscribe.setText(getString(R.string.start_free_trial_wildcard, planSelected.getTrial_period_days().toString(), getString(R.string.days)));
            } else {
                btnSubscribe.setText(R.string.subscribe);
            }
        }
    }

    /**
     * Swaps the standard top bar for the cobrand one as soon as a company name exists, then tries
     * the logo. Each missing piece ends the method early, so a group without a photo still gets
     * its description.
     */
    private void addCobrandInformation(User user) {
        if (user == null) return;
        if (user.groupAsCobrandMember == null) return;
        String companyName = user.groupAsCobrandMember.getCompanyName();
        if (companyName == null) return;
        String description = user.groupAsCobrandMember.getDescription();

        topBarContainer.setVisibility(View.GONE);
        cobrandTopBarContainer.setVisibility(View.VISIBLE);
        cobrandDescription.setText(description);

        String logo;
        if (user.groupAsCobrandMember.getPhoto() == null) return;
        logo = user.groupAsCobrandMember.getPhoto().getImageUrl();
        if (logo == null) return;
        // When setCobrandIcon returns true, the remote logo URL is not loaded.
        if (UIHelper.setCobrandIcon(getContext(), companyName, cobrandLogo)) {
            return;
        }

        Glide.with(cobrandLogo).load(logo).into(cobrandLogo);
    }

    /**
     * Goes back once. Users who are not cobrand users are sent back a second time, while cobrand
     * users stop after the first.
     */
    @OnClick(R.id.no_thanks)
    public void onNoThanksClicked() {
        Activity activity = getActivity();
        if (activity == null) return;
        activity.onBackPressed();
        User user = InstanceData.getUser();
        if (user != null && user.isCobrandUser()) {
            return;
        }
        activity.onBackPressed();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Views must be bound before any of the code below touches them.
        View root = inflater.inflate(R.layout.fragment_premium_choose_plan, container, false);
        ButterKnife.bind(this, root);
        reinitialize();
        setHasOptionsMenu(true);
        choosePlan.setVisibility(View.VISIBLE);
        Timber.d("onCreateView called()");
        User user = InstanceData.getUser();
        if (user != null && user.groupAsCobrandMember != null) {
            choosePlanButton.setText(R.string.claim_your_discount);
        }
        // The adapter has to exist before the fetch callback reaches onSubscriptionTypeClicked.
        initPlansRV(user);
        addCobrandInformation(user);
        initFeatureComparisonRV();
        if (checklistDiscount > 0f) {
            claim_tip.setVisibility(View.VISIBLE);
            claim.setVisibility(View.VISIBLE);
            claim_text.setText("$" + ((int) checklistDiscount));
        }

        btnSubscribe.setOnClickListener(this::handleUpdatePlan);

        // The progress indicator is dismissed on both success and error. A null or empty body
        // leaves billingPlans unset.
        showProgress(R.string.loading);

        RemoteApi.getInstance().getPlans((resp) -> {
            dismissProgress();
            if (resp != null && resp.body() != null) {
                showAllPlans(new ArrayList<>(resp.body()));
            }
        }, (err) -> {
            dismissProgress();
        });

        // Each tab selects itself and clears the other before the rebuild, because
        // onSubscriptionTypeClicked reads tabYearly's selected state.
        tabYearly.setOnClickListener((view) -> {
            tabYearly.setSelected();
            tabMonthly.setUnselected();
            onSubscriptionTypeClicked();
        });
        tabMonthly.setOnClickListener((view) -> {
            tabMonthly.setSelected();
            tabYearly.setUnselected();
            onSubscriptionTypeClicked();
        });
        // Only the second part is underlined. Taps on the text are handled by onTosClicked.
        String termsOfUse = getString(R.string.agree_terms_of_use) + " " + "<u>" + getString(R.string.terms_of_use) + "</u>";
        tos.setMovementMethod(LinkMovementMethod.getInstance());
        tos.setText(HtmlCompat.fromHtml(termsOfUse, HtmlCompat.FROM_HTML_MODE_LEGACY));
        closeImage.setOnClickListener(v -> {
            if (getView() != null) {
                Navigation.findNavController(getView()).popBackStack();
            }
        });
        return root;
    }

    /**
     * Add plans
     */
    private void showAllPlans(List<Plan> plans) {
        // Copies the plans into billingPlans, selects the yearly tab if any yearly plan exists and
        // the monthly tab otherwise, then builds the list. The tab selector stays visible only
        // when both intervals are present. An empty list changes nothing.
        if (plans.size() == 0)
            return;

        billingPlans = new ArrayList<>();
        subscriptionTypeContainer.setVisibility(View.VISIBLE);
        choosePlanTitle.setVisibility(View.GONE);
        boolean hasYearly = false;
        boolean hasMonthly = false;
        for (Plan plan : plans) {
            billingPlans.add(plan);

            if (!hasYearly
                    && plan.getInterval().equals(DEFAULT_SUBSCRIPTION_TYPE)) {
                hasYearly = true;
            }
            if (!hasMonthly
                    && plan.getInterval().equals(SECONDARY_SUBSCRIPTION_TYPE)) {
                hasMonthly = true;
            }
        }

        if (!hasYearly) {
            tabMonthly.setSelected();
        } else {
            tabYearly.setSelected();
        }
        onSubscriptionTypeClicked();

        if (!hasYearly || !hasMonthly) {
            subscriptionTypeContainer.setVisibility(View.GONE);
        }
    }

    /**
     * A row click stores the clicked plan and its index from the pair. The index also becomes the
     * adapter's selected index, so later rebuilds pick the same position.
     */
    private void initPlansRV(User user) {

        LinearLayoutManager planlayoutManager = new LinearLayoutManager(getContext());
        rvPlans.setLayoutManager(planlayoutManager);

        adapter = new PlanAdapter(requireContext(), user, false);
        adapter.setOnItemSelected((pair) -> {
            planSelected = pair.getFirst();
            updateSubscribeButton(user);
            adapter.setPlanSelected(pair.getSecond());
            adapter.notifyDataSetChanged();
            return null;
        });

        rvPlans.setAdapter(adapter);

    }

    private void initFeatureComparisonRV() {
        LinearLayoutManager featurelayoutManager = new LinearLayoutManager(getContext());
        featureComparision.setLayoutManager(featurelayoutManager);
    }

    /**
     * Without an upsell on the user, the plan goes straight to payment, or to the promo code
     * dialog for a cobrand user whose plan metadata has a promo code. With an upsell, it opens the
     * upsell screen and passes the plan as JSON.
     */
    private void handleUpdatePlan(View view) {
        User user = InstanceData.getUser();
        if (user == null || planSelected == null) return;

        if (user.upsell == null) {
            saveStartFreeTrialMPProperty(planSelected, user);
            if (user.isCobrandUser() && planSelected.getMetadata() != null && planSelected.getMetadata().getPromoCode() != null) {
                openPromoCodeDialog(user, planSelected);
            } else {
                collectPaymentInfo(user, planSelected, null);
            }

        } else {
            Bundle args = new Bundle();
            args.putBoolean("UPSELL", false);
            args.putString("plan", RequestManager.getGson().toJson(planSelected));
            Navigation.findNavController(view).navigate(R.id.nav_upsell, args);
            CloudEventManager.getInstance().track("Loaded offer screen");
        }
    }

    /**
     * Pops back to the trips destination, keeping it on the stack, before the base modal is shown.
     */
    @Override
    public void showSuccessModal() {
        if(getView()!=null){
            Navigation.findNavController(getView()).popBackStack(R.id.nav_trips, false);
        }
        super.showSuccessModal();
    }

    /**
     * Runs because onCreateView enabled the options menu, and hides each listed toolbar action on
     * this screen.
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
     * Also called from onCreateView, and the same title is set again in onResume whenever the
     * screen returns.
     */
    @Override
    public void reinitialize() {
        changeTitle(R.string.choose_plan);
    }

    /**
     * A RecyclerView that logs the measure specs it receives and then measures as usual. The three
     * constructors match the standard View ones used for code and XML creation.
     */
    public static class FeatureComparisionRecyclerView extends RecyclerView {

        public FeatureComparisionRecyclerView(final Context context) {
            super(context);
        }

        public FeatureComparisionRecyclerView(final Context context, final AttributeSet attrs) {
            super(context, attrs);
        }

        public FeatureComparisionRecyclerView(final Context context, final AttributeSet attrs, final int defStyle) {
            super(context, attrs, defStyle);
        }


        @Override
        protected void onMeasure(int widthSpec, int heightSpec) {
            Timber.d("widthSpec=" + widthSpec + " heightSpec=" + heightSpec);
            super.onMeasure(widthSpec, heightSpec);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        changeTitle(R.string.choose_plan);
    }

}
