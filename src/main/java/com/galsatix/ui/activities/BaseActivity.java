/*
 * Base activity that turns incoming deep links into in-app navigation and keeps the navigation
 * drawer and team-invitation dialogs in step with the cached user. A link's URI is handed to the
 * Branch SDK, whose parameters are copied into static fields of SplashFragment and SignUpFragment,
 * used to log in or tag the user's group, and then mapped by a host string to a bus event, a
 * NavController destination or a paywall. A single progressDialog field is shared by every network
 * flow, and the two boolean guards stop repeat logins and repeat group updates. The
 * team-invitation chain runs remote calls in a fixed order: accept the invite, optionally
 * reclassify purposes, reload user and team, and only then fire the caller's callback.
 */
package com.galsatix.ui.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.navigation.fragment.NavHostFragment;

import com.galsatix.GalsatixApplication;
import com.galsatix.R;
import com.galsatix.events.ShowNewTripsEvent;
import com.galsatix.events.TripStartManuallyEvent;
import com.galsatix.events.navigation.ChecklistPressedEvent;
import com.galsatix.events.navigation.DataExportPressedEvent;
import com.galsatix.events.navigation.FavoritePlaceAddPressedEvent;
import com.galsatix.events.navigation.FavoritePlacesPressedEvent;
import com.galsatix.events.navigation.FavoriteTripsPressedEvent;
import com.galsatix.events.navigation.HomePressedEvent;
import com.galsatix.events.navigation.SettingsPressedEvent;
import com.galsatix.events.navigation.SharePressedEvent;
import com.galsatix.events.navigation.TeamSettingsPressedEvent;
import com.galsatix.events.navigation.TrackerSettingsPressedEvent;
import com.galsatix.events.navigation.TransactionsPressedEvent;
import com.galsatix.events.navigation.TripsPressedEvent;
import com.galsatix.events.navigation.VehiclesPressedEvent;
import com.galsatix.events.navigation.settings.AddBankPressedEvent;
import com.galsatix.events.navigation.settings.BusinessLinesPressedEvent;
import com.galsatix.events.navigation.settings.EditProfilePressedEvent;
import com.galsatix.events.navigation.settings.HelpCenterPressedEvent;
import com.galsatix.events.navigation.settings.PlaidPressedEvent;
import com.galsatix.manager.CloudEventManager;
import com.galsatix.manager.CloudLogger;
import com.galsatix.manager.RemoteApi;
import com.galsatix.manager.UserPreferences;
import com.galsatix.models.Cobrand;
import com.galsatix.models.InstanceData;
import com.galsatix.models.Invite;
import com.galsatix.models.Metadata;
import com.galsatix.models.Plan;
import com.galsatix.models.User;
import com.galsatix.ui.fragments.HelpCenterFragment;
import com.galsatix.ui.fragments.ManagePremiumFragment;
import com.galsatix.ui.fragments.RateUsDialog;
import com.galsatix.ui.fragments.ShareFragment;
import com.galsatix.ui.fragments.SignUpFragment;
import com.galsatix.ui.fragments.SplashFragment;
import com.galsatix.utils.UIHelper;
import com.galsatix.utils.UserExtensionsKt;
import com.galsatix.utils.paywall.PaywallPlacement;
import com.galsatix.utils.paywall.PaywallUtilsKt;
import com.galsatix.utils.paywall.FentenoManagerFragment;
import com.google.android.gms.tasks.Task;
import com.google.android.material.navigation.NavigationView;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;

import io.branch.referral.Branch;
import io.reactivex.Maybe;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import org.json.JSONObject;

import timber.log.Timber;

/**
 * Subclasses need a NavHostFragment at R.id.main_content for redirectWithData, and a fragment
 * container at R.id.container for the onboarding checkout path.
 */
public class BaseActivity extends AppCompatActivity  {

    /**
     * Set once a team-invitation dialog has been shown; nothing in this class clears it, so later
     * showAcceptTeamInviteDialog calls on the same instance return at once.
     */
    public Boolean isTeamInvitationShowed = false;
    /**
     * The one dialog used by showProgress, dismissProgress, hideProgressIfNeeded and
     * applySimpleLoginToken; null means no dialog is held.
     */
    protected ProgressDialog progressDialog;
    /**
     * True while a login by single-login token is in flight, so a second link arriving before the
     * response does not start another login.
     */
    boolean hasSimpleLoginTokenApplied = false;
    /**
     * Makes updateGroupsIfNeeded send the group update at most once per activity instance.
     */
    private boolean cobrandingMessageShown = false;

    /**
     * Reads the launch intent's URI and, if there is one, asks the Branch SDK for the link's
     * parameters. It returns early with no Branch instance or no URI. All routing happens later
     * inside the session callback.
     */
    public void retriveBranchLinkInfo(){
        Branch branch = Branch.getAutoInstance(this.getApplicationContext());
        if(branch == null){
            return;
        }

        Timber.d("retriveBranchLinkInfo branch is not null");

        final Intent activityIntent = getIntent();

        Timber.d("retriveBranchLinkInfo activityIntent is %s", activityIntent);

        // A null intent is treated the same as an intent with no data.
        final Uri data = activityIntent != null ? activityIntent.getData() : null;
        Timber.d("retriveBranchLinkInfo data is %s",data);

        if(data == null){
            return;
        }

        // The URI is cleared from the stored intent before the session starts, so calling this
        // method again for the same intent stops at the data check. The local data value is still
        // passed to initSession below.
        activityIntent.setData((Uri) null);
        this.setIntent(activityIntent);

        // Branch runs the callback once it has resolved the link; error is non-null when
        // resolution failed, and then only a log line is written.
        branch.initSession((referringParams, error) -> {
            if (error == null) {
                try {
                    Timber.d("retriveBranchLinkInfo error is null");

                    CloudEventManager.getInstance().track("App Launched");

                    if(referringParams != null) {
                        if (referringParams.has("group_company_name"))
                            SplashFragment.companyName = referringParams.getString("group_company_name");

                        if (referringParams.has("group_image_url"))
                            SplashFragment.companyLogoUrl = referringParams.getString("group_image_url");

                        // A new map replaces any earlier one on each resolved link, so parameters
                        // from a previous link do not carry over. Every key is copied, including
                        // the company fields read just above.
                        SignUpFragment.referringParams = new HashMap<>();

                        Iterator<String> iter = referringParams.keys();
                        while (iter.hasNext()) {
                            String key = iter.next();

                            SignUpFragment.referringParams.put(key, referringParams.get(key));
                        }

                        User user = InstanceData.getUser();

                        //if user is not logged in, use slt to carry user in flow from links
                        //otherwise do the cobrand update
                        if(user == null && referringParams.has("slt")){
                            // Not logged in but the link carries a single-login token: the token
                            // signs the user in through applySimpleLoginToken and this activity
                            // stays in place.
                            String token = referringParams.getString("slt");
                            applySimpleLoginToken(token);
                        } else if(user == null ){
                            //redirected from branch link
                            GalsatixActivity.redirectedFromBranch = true;

                            // These three flags clear the whole back stack, making SplashActivity
                            // the only activity; this one then finishes.
                            Intent intent = new Intent(this, SplashActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP); //clear whole backstack
                            startActivity(intent);
                            finish();
                        } else {
                            // A logged-in user gets the cobrand built from the link parameters,
                            // which is stored back into InstanceData before the group update is
                            // sent.
                            user.groupAsCobrandMember = Cobrand.Companion.createFromJSONObject(referringParams);
                            InstanceData.setUser(user);

                            updateGroupsIfNeeded();
                        }

                        // This can run right after the call in the branch above; the
                        // cobrandingMessageShown flag makes the second call do nothing.
                        if(!TextUtils.isEmpty(SplashFragment.companyName)){
                            updateGroupsIfNeeded();
                        }

                        if (referringParams.has("host")) {
                            String where = referringParams.getString("host");
                            Timber.d("onResume : nav_load host=" + where);
                            redirect(where, referringParams);
                        } else if(data.getHost() != null && Objects.equals(data.getScheme(), "galsatix")){
                            redirectWithData(data.getHost(), referringParams, data);
                        } else if (referringParams.has("+non_branch_link")){
                            redirectWithData(referringParams.getString("+non_branch_link").replace("galsatix://",""), referringParams, data);
                        }

                    }
                }
                catch(Exception ex){
                    // Any exception in parsing or routing, such as a JSONException from getString,
                    // is logged and reported but never rethrown, so a bad link does not crash the
                    // activity.
                    Timber.e("retriveBranchLinkInfo error =" + ex.getMessage(), ex);
                    CloudEventManager.getInstance().trackCatch(ex);

                }

            } else {
                Timber.d("retriveBranchLinkInfo error =" + error);

            }
        }, data, this);
    }

    /**
     * Logs in with a single-login token and the stored referring parameters. On success it caches
     * the user and saves the auth token and the automatic-tracking switch.
     */
    private void applySimpleLoginToken(String token) {
        if(hasSimpleLoginTokenApplied){
            return;
        }

        // Set before the request and reset in both callbacks, so it only blocks calls made while a
        // login is in flight.
        hasSimpleLoginTokenApplied = true;
        User params = new User();
        params.singleLoginToken = token;
        params.referringParams = SignUpFragment.referringParams;

        // This dialog goes into the shared field; any dialog already held there is replaced
        // without being dismissed.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.signing_in));
        progressDialog.show();

        // The progress dialog is dismissed and released before the response is checked, so it
        // closes on success and on an unsuccessful HTTP status alike.
        RemoteApi.getInstance().loginUser(params, userResponse -> {
            if(progressDialog != null && progressDialog.isShowing())
                progressDialog.dismiss();
            progressDialog = null;

            // An unsuccessful status leaves the cached user and saved preferences unchanged.
            if (userResponse.isSuccessful()) {
                User user = userResponse.body();

                InstanceData.setUser(user);

                UserPreferences userPreferences = UserPreferences.getInstance(this);
                userPreferences.saveAuthToken(user.authToken);
                userPreferences.saveAutomaticTrackingSwitchState(user.autoDetectEnabled);

            }
            hasSimpleLoginTokenApplied = false;
        }, e -> {
            hasSimpleLoginTokenApplied = false;
        });
    }

    /**
     * Dismisses the shared dialog if it is showing, and always drops the reference. Exceptions
     * from dismiss are printed and swallowed.
     */
    protected void hideProgressIfNeeded() {
        try {
            if (null != progressDialog && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // Cleared even when the dialog was not showing, unlike dismissProgress, which keeps
            // the reference in that case.
            progressDialog = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Routes without a URI; routes that read query parameters get a null uri this way.
     */
    protected void redirect(String where, JSONObject referringParams){
        redirectWithData(where, referringParams, null);
    }

    /**
     * Maps a route string to a navigation action. Most routes post a bus event for the host screen
     * to handle, some navigate the NavController directly, and several also send an analytics
     * event. A string matching no case does nothing, while a null string makes the switch throw a
     * NullPointerException.
     */
    protected void redirectWithData(String where, JSONObject referringParams, Uri data){
        Timber.d("redirect: where=" + where);
        // Looked up for every route, even routes that never use it; Navigation.findNavController
        // throws IllegalStateException when R.id.main_content has no NavController.
        NavController navController = Navigation.findNavController(this, R.id.main_content);
        switch (where) {
            case "trips":
                GalsatixApplication.getMainBus().post(new TripsPressedEvent());
                CloudEventManager.getInstance().track("Trips Deep Link Opened");
                break;
            case "help":
            case "faq":
                GalsatixApplication.getMainBus().post(new HelpCenterPressedEvent());
                break;
            case "dataexport":
                GalsatixApplication.getMainBus().post(new DataExportPressedEvent());
                CloudEventManager.getInstance().track("Export Data Deep Link Opened");
                break;
            case "settings":
            case "preferences":
                GalsatixApplication.getMainBus().post(new SettingsPressedEvent());
                break;
            case "cobrand":
            case "premium":
                // cobrand and premium share the paywall call; the last argument is the source
                // label, which differs per route, e.g. deeplink_premium here and deeplink_checkout
                // below.
                PaywallUtilsKt.navigateToPaywall(this, PaywallPlacement.GENERIC,"deeplink_premium");
                CloudEventManager.getInstance().track("Premium Deep Link Opened");
                break;
            case "checkout":
                PaywallUtilsKt.navigateToPaywall(this, PaywallPlacement.GENERIC,"deeplink_checkout");
                CloudEventManager.getInstance().track("Checkout Deep Link Opened");
                break;
            case "home":
                GalsatixApplication.getMainBus().post(new HomePressedEvent());
                CloudEventManager.getInstance().track("Home Deep Link Opened");
                break;
            case "vehicles":
                GalsatixApplication.getMainBus().post(new VehiclesPressedEvent());
                break;
            case "linked_banks":
                // Navigates straight to the destination, with no bus event and no analytics event.
                navController.navigate(R.id.nav_credit_card);
                break;
            case "transactions":
                GalsatixApplication.getMainBus().post(new TransactionsPressedEvent());
                CloudEventManager.getInstance().track("Transactions Deep Link Opened");
                break;
            case "team_settings":
                GalsatixApplication.getMainBus().post(new TeamSettingsPressedEvent());
                CloudEventManager.getInstance().track("Team Settings Deep Link Opened");
                break;
            case "app-store-review":
                CloudEventManager.getInstance().track("Review Deeplink - Clicked Review");

                // Asks Play for a review flow. If that request fails, a store page opens in a
                // browser or store app instead. The listener runs asynchronously, after this
                // method has returned.
                ReviewManager manager = ReviewManagerFactory.create(this);
                Task<ReviewInfo> task = manager.requestReviewFlow();
                task.addOnCompleteListener(task1 -> {
                    if (task1.isSuccessful()) {
                        // We got the ReviewInfo object
                        ReviewInfo reviewInfo = task1.getResult();
                        manager.launchReviewFlow(this, reviewInfo);
                    } else {
                        // In-app review is not available, open the store page instead
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.galsatix")));
                    }
                });
                break;
            case "rate":
                try {
                    RateUsDialog.show(this);
                    CloudEventManager.getInstance().track("Ratings Deep Link Opened");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case "manage_plan":
                // With a subscription, opens the manage screen with ARG_OPEN_MANAGE_PLAN set to
                // true; without one, or with no cached user, opens the paywall. The subscription
                // route below makes the same choice but passes no argument.
                if (InstanceData.getUser() != null && InstanceData.getUser().subscription != null) {
                    Bundle args = new Bundle();
                    args.putBoolean(ManagePremiumFragment.ARG_OPEN_MANAGE_PLAN, true);
                    navController.navigate(R.id.nav_manage_premium, args);
                } else {
                    navController.navigate(R.id.nav_premium_paywall);
                }
                break;
            case "tracker_settings":
                GalsatixApplication.getMainBus().post(new TrackerSettingsPressedEvent());
                CloudEventManager.getInstance().track("Tracker Settings Deep Link Opened");
                break;
            case "checklist":
                GalsatixApplication.getMainBus().post(new ChecklistPressedEvent());
                CloudEventManager.getInstance().track("Checklist Deep Link Opened");
                break;
            case "add_bank":
                GalsatixApplication.getMainBus().post(new PlaidPressedEvent());
                // Two events are posted in this order, the bank-list screen's event first and the
                // add-bank action second; add_favorite_place below follows the same pattern.
                GalsatixApplication.getMainBus().post(new AddBankPressedEvent());
                CloudEventManager.getInstance().track("Add Bank Deep Link Opened");
                break;
            case "add_favorite_place":
                GalsatixApplication.getMainBus().post(new FavoritePlacesPressedEvent());
                GalsatixApplication.getMainBus().post(new FavoritePlaceAddPressedEvent());
                CloudEventManager.getInstance().track("Add Favorite Place Deep Link Opened");
                break;
            case "plaid":
                GalsatixApplication.getMainBus().post(new PlaidPressedEvent());
                break;
            case "help_center":
                Bundle args = new Bundle();
                args.putBoolean(HelpCenterFragment.ARG_OPEN_HELP_CENTER, true);
                navController.navigate(R.id.nav_help, args);
                break;
            case "subscription":
                if (InstanceData.getUser() != null && InstanceData.getUser().subscription != null) {
                    navController.navigate(R.id.nav_manage_premium);
                } else {
                    navController.navigate(R.id.nav_premium_paywall);
                }
                break;
            case "checkout_fenteno":
            case "checkout_fenteno_onboarding":
                // Only checkout_fenteno_onboarding sets fromIntro to true, which makes
                // getCurrentFragment look in R.id.container instead of the navigation host.
                showStripeFlow(data, where.equals("checkout_fenteno_onboarding"));
                break;
            case "contact-support":
                CloudEventManager.getInstance().track("Review Deeplink - Clicked Contact");
                startActivity(new Intent(this, ContactSupportActivity.class));
                break;
            case "start_tracker":
                try {
                    // The empty Maybe only completes, so after the 1000 ms delay the completion
                    // handler runs on the main thread and posts the manual trip-start event. Any
                    // exception while building the chain is printed and ignored.
                    Maybe.empty().delay(1000, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread())
                            .doOnComplete(()-> GalsatixApplication.getMainBus().post(new TripStartManuallyEvent())).subscribe();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case "work_hours":
                navController.navigate(R.id.nav_work_hours);
                break;
            case "business_lines":
                GalsatixApplication.getMainBus().post(new BusinessLinesPressedEvent());
                CloudEventManager.getInstance().track("Business Lines Deep Link Opened");
                break;
            case "choose_plan":
                PaywallUtilsKt.navigateToPaywall(this, PaywallPlacement.GENERIC, "deeplink_choose_plan");
                CloudEventManager.getInstance().track("Choose Plan Deep Link Opened");
                break;
            case "sharewall":
                // reset to default open ShareFragment
                ShareFragment.isFromDataExport = false;
                // Cleared first so that ShareFragment opens in its default mode and not in the
                // data-export mode left over from an earlier visit.
                GalsatixApplication.getMainBus().post(new SharePressedEvent());
                CloudEventManager.getInstance().track("Share Wall Deep Link Opened");
                break;
            case "checklist_claim":
                // Same event type as the checklist route, but redirectToClaim is set so the
                // subscriber can open the claim part.
                ChecklistPressedEvent event = new ChecklistPressedEvent();
                event.redirectToClaim = true;
                GalsatixApplication.getMainBus().post(event);
                CloudEventManager.getInstance().track("Checklist Deep Link Opened");
                break;
            case "favoriteplaces":
                GalsatixApplication.getMainBus().post(new FavoritePlacesPressedEvent());
                break;
            case "favoritetrips":
                GalsatixApplication.getMainBus().post(new FavoriteTripsPressedEvent());
                CloudEventManager.getInstance().track("Favorite Trips Deep Link Opened");
                break;
            case "profile":
                GalsatixApplication.getMainBus().post(new EditProfilePressedEvent());
                break;
        }
    }

    /**
     * Builds a Plan from the URI's query parameters and hands it to the current fragment's
     * purchase flow. uri must be non-null here, because a query parameter is read before the
     * fragment type check.
     */
    private void showStripeFlow(Uri uri, Boolean fromIntro) {

        // Chosen before the parameters are read; if the fragment is not a FentenoManagerFragment
        // or plan_id is missing, no purchase starts and only a log line is sent.
        Fragment currentFragment = getCurrentFragment(fromIntro);
        String planId = uri.getQueryParameter("plan_id");
        if(currentFragment instanceof FentenoManagerFragment && planId!=null) {
            User user = InstanceData.getUser();
            Plan plan = new Plan();
            plan.setId(planId);
            if(uri.getQueryParameter("amount") != null){
                // Parsed with Double.valueOf, so amount=9.99 gives 9.99, while a non-numeric value
                // throws NumberFormatException out of this method.
                plan.setAmount(Double.valueOf(uri.getQueryParameter("amount")));
            }
            // Metadata is attached only when a coupon is present; promo_amount is stored as the
            // raw string, and without a coupon it is ignored. Example: coupon=SAVE&promo_amount=5
            // gives promo code SAVE and promo amount "5".
            if(uri.getQueryParameter("coupon") != null){
                String promoCode = uri.getQueryParameter("coupon");
                if(promoCode != null){
                    Metadata metadata = new Metadata();
                    metadata.setPromoCode(promoCode);

                    if(uri.getQueryParameter("promo_amount") != null){
                        metadata.setPromoAmount(uri.getQueryParameter("promo_amount"));
                    }

                    plan.setMetadata(metadata);
                }
            }
            ((FentenoManagerFragment)currentFragment).startPurchasingFlow(plan, user);

        } else {
            // Both failure cases are force-logged, naming the actual fragment class when there is
            // one, to help trace why the purchase did not start.
            if (currentFragment == null) {
                CloudLogger.getInstance().forceLog("CurrentFragment is null");
            } else {
                CloudLogger.getInstance().forceLog("CurrentFragment is not FentenoManagerFragment but instead: " + currentFragment.getClass().getSimpleName());
            }
        }

    }

    /**
     * Sets which premium, manage, paywall, team and tax-center items the drawer shows for the
     * cached user, and the premium item's title. It does nothing when the view has no
     * R.id.nav_view or no user is cached.
     */
    public void updatePremiumStatusInNavigationDrawer(){
        NavigationView navigationView = (NavigationView)findViewById(R.id.nav_view);
        if(navigationView != null) {
            Menu nav_Menu = navigationView.getMenu();
            MenuItem premiumItem = nav_Menu.findItem(R.id.premium);
            MenuItem manageItem = nav_Menu.findItem(R.id.nav_manage_premium);
            MenuItem navPremiumPaywall = nav_Menu.findItem(R.id.nav_premium_paywall);
            MenuItem teamMenuItem = nav_Menu.findItem(R.id.nav_your_team);
            MenuItem teamMenuTitle = nav_Menu.findItem(R.id.nav_your_team);

            User user = InstanceData.getUser();

            // The paywall item is hidden first; the non-team-member branches below may show it
            // again.
            if (user != null) {
                navPremiumPaywall.setVisible(false);


                //        group as client - there is a client relation, means there is a program
                if (UserExtensionsKt.hasAProgram(user)) {
                    // The team title joins the team's company name and the root team's, e.g.
                    // "Acme" and "Parent" give "Acme, Parent". With only a root name the result
                    // starts with ", ".
                    String teamTitle = "";
                    if (user.team != null && user.team.getCompany_name() != null) {
                        teamTitle = user.team.getCompany_name();
                    }

                    // Only a non-null root company name is appended; a missing team or root team
                    // leaves the title as it is.
                    if (user.team != null && user.team.getRootTeam() != null && user.team.getRootTeam().getCompany_name() != null)
                        teamTitle = teamTitle + ", " + user.team.getRootTeam().getCompany_name();

                    premiumItem.setVisible(false);
                    teamMenuItem.setVisible(true);
                    teamMenuTitle.setTitle(teamTitle);
                }

                //        Disable for team member
                if (user.isTeamMember()) {
                    // For a user who is not a team member, the else branch sets the premium item
                    // visible and the team item hidden, undoing the program block above, so the
                    // program setup lasts only for team members.
                    premiumItem.setVisible(false);
                } else {
                    premiumItem.setVisible(true);
                    teamMenuItem.setVisible(false);

                    //          Enable for normal user and changed title
                    if (user.subscription != null) {
                        // An empty plan name falls back to the product identifier: one containing
                        // premium-plus shows the professional title, anything else, including a
                        // null identifier, shows the starter title.
                        String name = user.subscription.getName();
                        if (TextUtils.isEmpty(name)) {
                            String product_id = user.subscription.getProductIdentifier();
                            if (product_id != null && product_id.contains("premium-plus"))
                                updatePremiumTitle(premiumItem, getString(R.string.current_plan_professional));
                            else
                                updatePremiumTitle(premiumItem, getString(R.string.current_plan_starter));
                        } else {
                            updatePremiumTitle(premiumItem, getString(R.string.current_plan) + ": " + name);
                        }

                        manageItem.setVisible(true);
                        navPremiumPaywall.setVisible(false);
                    } else if (user.trialRemaining() > 0) {
                        // A user with no subscription but trialRemaining() above zero is shown as
                        // on the free trial, with the paywall item visible and the manage item
                        // hidden.
                        updatePremiumTitle(premiumItem, getString(R.string.current_plan) + ": " + getString(R.string.free_trial));
                        navPremiumPaywall.setVisible(true);
                        manageItem.setVisible(false);
                    } else {
                        // The free-plan title is set first and then overwritten with the
                        // trips-left count, unless the user is grandfathered or the count is null.
                        updatePremiumTitle(premiumItem, getString(R.string.current_plan) + ": " + getString(R.string.free_plan));
                        manageItem.setVisible(false);
                        navPremiumPaywall.setVisible(true);
                        if (!user.isGrandfather() && user.freeTripsRemaining != null) {
                            updatePremiumTitle(premiumItem, getString(R.string.current_plan) + ": " + getString(R.string.trips_title_trips_left, "" + user.freeTripsRemaining));
                        }
                    }
                }
                // && binds tighter than ||, so the tax center is hidden for every team member, and
                // for other users only when a persona is set and lacks Self-Employed; a null
                // persona keeps it visible.
                if (user.isTeamMember() || user.persona != null && !user.persona.contains("Self-Employed")) {
                    MenuItem taxCenterItem = navigationView.getMenu().findItem(R.id.nav_tax_center);
                    if (taxCenterItem != null) {
                        taxCenterItem.setVisible(false);
                    }
                }
                // Hide environment switcher
                navigationView.getMenu().findItem(R.id.group_environment).setVisible(false);
            }

        }
    }

    /**
     * All premium titles pass through here and are upper-cased with the default locale.
     */
    private void updatePremiumTitle(MenuItem premiumItem, String title){
        premiumItem.setTitle(title.toUpperCase());
    }

    /**
     * Sends the group name from the gt parameter, with the gm member value or an empty string, to
     * the server. It runs only once per activity and only after a link has supplied gt. Both
     * outcomes are only logged.
     */
    protected void updateGroupsIfNeeded(){
        if(!cobrandingMessageShown && SignUpFragment.referringParams != null
                && SignUpFragment.referringParams.containsKey("gt")) {

            // Set before the request starts, so a failed request is not retried on later calls.
            cobrandingMessageShown = true;

            String groupMember = "";

            // Values are turned into text with toString, so a non-string parameter is sent in its
            // string form.
            if(SignUpFragment.referringParams.containsKey("gm"))
                groupMember = SignUpFragment.referringParams.get("gm").toString();

            String groupName = SignUpFragment.referringParams.get("gt").toString();

            Timber.d("Cobrand flow:" + groupName + " gm=" + groupMember);

            RemoteApi.getInstance().updateGroups(groupName, groupMember, groupResult -> {
                Timber.d("updateGroups result - " + groupResult);
            }, error -> {
                Timber.d("updateGroups error - " + error.getMessage());
            });
        }
    }

    /**
     * Dismisses and releases the shared dialog only when it is showing and still has a window; in
     * any other case the reference is kept.
     */
    public void dismissProgress() {
        Timber.d("isLoadedObserver dismissProgress " + progressDialog);

        if (null != progressDialog && progressDialog.isShowing() && progressDialog.getWindow() != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * Returns true when a dialog was already showing, in which case none is created and the
     * message is not changed. Otherwise it returns false, including when creating the dialog
     * threw.
     */
    public boolean showProgress(int message) {

        Timber.d("isLoadedObserver showProgress " + progressDialog);
        try {
            if (null != progressDialog && progressDialog.isShowing())
                return true;

            Timber.d("isLoadedObserver showProgress test3 " + this);

            // The dialog cannot be cancelled by back or by an outside touch, so it stays until
            // code dismisses it.
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage(getString(message));
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
        } catch (Exception e) {
            Timber.e(e.toString());
            CloudEventManager.getInstance().trackCatch(e);

        }
        Timber.d("isLoadedObserver showProgress done " + progressDialog);

        return false;
    }

    /**
     * Reloads the current user and, if they have a team, the team, and stores both in
     * InstanceData. It then invokes onTeamAccepted and hides the progress dialog.
     */
    private void retrieveUserAndTeam(Function0 onTeamAccepted){
        showProgress(R.string.loading);

        // The progress dialog shown above is hidden inside the success paths only.
        RemoteApi.getInstance().retrieveCurrentUser(userResponse -> {
            try {
                if (userResponse.isSuccessful()) {

                    User currentUser = userResponse.body();

                    // Stored before the body is checked for null, so a successful response with no
                    // body clears the cached user.
                    InstanceData.setUser(currentUser);

                    if(currentUser != null && currentUser.getTeam() != null){
                        // Team details are fetched with the team's token id; the team is stored
                        // only when the response succeeds with a body, but the callback runs
                        // either way.
                        RemoteApi.getInstance().showTeam(currentUser.getTeam().getTokenId(),
                                teamResponse -> {
                                    if(teamResponse.isSuccessful() && teamResponse.body() != null) {
                                        InstanceData.SetTeam(teamResponse.body());
                                    }

                                    // The caller's callback runs before the progress dialog is
                                    // hidden, so a dialog it opens appears while the progress
                                    // dialog is still up.
                                    onTeamAccepted.invoke();
                                    hideProgressIfNeeded();
                                }, e -> {

                                });
                    } else {
                        onTeamAccepted.invoke();
                        hideProgressIfNeeded();
                    }


                    // Runs as soon as the team request is sent, before its response, so the drawer
                    // reflects the new user but not yet the fetched team.
                    updatePremiumStatusInNavigationDrawer();
                }
            } catch (Exception e) {
                Timber.e("retrieveUserAndTeam fail ", e);

            }
        }, null);
    }

    /**
     * After a team invite is accepted, shows the success dialog directly when the user has no
     * custom sources. Otherwise it first offers to reclassify those purposes into the team's.
     */
    public void showArchiveOrSuccessTeamAcceptedDialog(Invite invite, Function0 onTeamAccepted){
        ArrayList<String> purposes = UserExtensionsKt.getCustomSources(InstanceData.getUser(), getApplicationContext());
        // The company name falls back to the group's email when it is empty; it is used in both
        // dialogs' text.
        String companyName = TextUtils.isEmpty(invite.getGroup().getCompanyName()) ? invite.getGroup().getEmail() : invite.getGroup().getCompanyName();

        if(purposes.size() == 0){

            UIHelper.showTeamDialogSuccess(this, companyName, onTeamAccepted);

        } else {
            String title = getString(R.string.replace_and_reclassify, companyName);
            String description = getString(R.string.trips_transactions_and_settings, companyName);
            String confirm = getString(R.string.str_continue);

            CloudEventManager.getInstance().track("Welcome to Team Custom Purpose Modal Shown");

            // The confirm lambda gets the selected purposes and returns Unit.INSTANCE because it
            // implements a Kotlin function type; the dismiss lambda does nothing.
            UIHelper.showAcceptTeamInvitationDialog(this,
                    R.drawable.reclassify_old_new,
                    title,
                    description,
                    confirm, purposes, companyName, false,
                    (purpose) -> {

                        CloudEventManager.getInstance().track("Welcome to Team Custom Purpose Modal Clicked Archive");

                        // The success dialog opens only after the reclassification and the
                        // following user and team reload complete.
                        reclassifyPurposesFromTeamInvitation(purpose, ()->{
                            UIHelper.showTeamDialogSuccess(this, companyName, onTeamAccepted);
                            return Unit.INSTANCE;
                        });
                        return Unit.INSTANCE;
                    },
                    (v)-> {

                    });
        }
    }

    /**
     * Accepts the invite on the server, then reloads user and team before invoking onTeamAccepted.
     * On failure it shows the generic error dialog.
     */
    private void acceptTeamInvitation(Invite invite, Function0 onTeamAccepted){
        showProgress(R.string.loading);

        RemoteApi.getInstance().inviteAccept(invite.getTokenId(), inviteResult -> {
            // A 301 response is handled the same as success.
            if (inviteResult.isSuccessful() || inviteResult.code() == 301) {
                // The progress dialog is still showing here, so the showProgress call inside
                // retrieveUserAndTeam returns early and keeps this same dialog.
                retrieveUserAndTeam(()-> {
                    onTeamAccepted.invoke();
                    hideProgressIfNeeded();

                    return Unit.INSTANCE;
                });
            } else {
                UIHelper.showSomethingWentWrongDialog(this);
                hideProgressIfNeeded();
            }
        }, error -> {
            UIHelper.showSomethingWentWrongDialog(this);
            hideProgressIfNeeded();
        });
    }

    /**
     * Sends the chosen purpose list under the purposes key. On success or a 301 it reloads user
     * and team, which then calls onTeamAccepted.
     */
    private void reclassifyPurposesFromTeamInvitation(List<String> purposes, Function0 onTeamAccepted){
        showProgress(R.string.loading);

        HashMap<String, Object> params = new HashMap<>();
        params.put("purposes", purposes);

        RemoteApi.getInstance().reclassifyPurposes(params, reclassifyResult -> {
            // Like acceptTeamInvitation, a 301 counts as success.
            if (reclassifyResult.isSuccessful()|| reclassifyResult.code() == 301) {
                retrieveUserAndTeam(onTeamAccepted);

                hideProgressIfNeeded();
            } else {
                UIHelper.showSomethingWentWrongDialog(this);
                hideProgressIfNeeded();
            }
        }, error -> {
            UIHelper.showSomethingWentWrongDialog(this);
            hideProgressIfNeeded();
        });
    }

    /**
     * Shows at most one team-invitation dialog: the first received invite of type InviteTeamMember
     * that has a group. With no such invite it may post ShowNewTripsEvent instead, and it does
     * nothing when no user is cached.
     */
    public void showAcceptTeamInviteDialog(Function0 onTeamAccepted, Function0 onClose){
        if(isTeamInvitationShowed){
            return;
        }

        User user = InstanceData.getUser();
        if (user == null) return;

        //        if invite type team
        if (user.receivedInvites != null) {
            // Invites are checked in list order, and the method returns after the first match, so
            // later team invites are not shown.
            for (Invite invite : user.receivedInvites) {
                if (!TextUtils.isEmpty(invite.getType()) && invite.getType().equals("InviteTeamMember") && invite.getGroup() != null) {
                    // Set before the dialog is displayed, so a second call made while it is open
                    // returns at the guard.
                    isTeamInvitationShowed = true;

                    CloudEventManager.getInstance().track("Welcome to Team Modal Shown");

                    UIHelper.showAcceptTeamInvitationDialog(
                            this,
                            R.drawable.ic_team_invite,
                            TextUtils.isEmpty(invite.getGroup().getCompanyName()) ? getString(R.string.team_invitation_title, invite.getGroup().getEmail()) : getString(R.string.team_invitation_title, invite.getGroup().getCompanyName()),
                            getString(R.string.team_invitation_message),
                            getString(R.string.team_invitation_accept_button_text),
                            null,
                            null, true,
                            (isChecked) -> {
                                CloudEventManager.getInstance().track("Welcome to Team Modal Clicked CTA ");

                                acceptTeamInvitation(invite, ()-> {
                                    showArchiveOrSuccessTeamAcceptedDialog(invite, onTeamAccepted);

                                    return Unit.INSTANCE;
                                });

                                return Unit.INSTANCE;
                            }, (v) -> {
                                // Closing the dialog only calls onClose; the invite is not
                                // accepted and the guard flag stays set.
                                onClose.invoke();
                            });
                    return;
                }
            }
        }

        // A pending client invite stops the method, so no new-trips event is posted.
        if (user.receivedInvites != null) {
            for (Invite invite : user.receivedInvites) {
                if (!TextUtils.isEmpty(invite.getType()) && invite.getType().equals("InviteClient")) {
                    return;
                }
            }
        }

        // A sent accountant invite also stops the method before the new-trips event.
        if (user.sentInvites != null) {
            for (Invite invite : user.sentInvites) {
                if (!TextUtils.isEmpty(invite.getType()) && invite.getType().equals("InviteAccountant")) {
                    return;
                }
            }
        }

        // The new-trips event is posted only when the user has neither a client group nor an
        // accountant group.
        if(user.groupAsClient == null && user.groupAsAccountant == null) {
            GalsatixApplication.getMainBus().post(new ShowNewTripsEvent());
        }
    }


    /**
     * Returns the fragment the current screen is showing, or null if it cannot be found. fromIntro
     * is unboxed, so passing null throws a NullPointerException.
     */
    protected Fragment getCurrentFragment(Boolean fromIntro) {
        // For intro screen, we use FragmentManager to get the current fragment
        if (fromIntro) {
            // On the intro screen the fragment is the one held directly by R.id.container.
            try {
                return getSupportFragmentManager().findFragmentById(R.id.container);
            } catch (Exception e) {
                Log.e("MainActivity", "Error getting current fragment: " + e.getMessage());
                return null;
            }
        }

        // For all other screens, we use NavHostFragment to get the current fragment
        try {
            // Null is returned when R.id.main_content holds no fragment or a fragment that is not
            // a NavHostFragment.
            Fragment hostFragment = getSupportFragmentManager().findFragmentById(R.id.main_content);
            if (hostFragment instanceof NavHostFragment) {
              List<Fragment> fragments = ((NavHostFragment) hostFragment).getChildFragmentManager().getFragments();
              // The first child of the navigation host's child manager is taken as the current
              // destination; an empty list gives null.
              if (!fragments.isEmpty()) {
                return fragments.get(0);
              }
            }
        } catch (Exception e) {
            Log.e("MainActivity", "Error getting current fragment: " + e.getMessage());
        }

        return null;
    }
}
