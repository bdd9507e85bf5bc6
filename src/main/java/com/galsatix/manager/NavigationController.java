/*
 * Turns Otto bus events from menus, drawers and screens into Navigation-component moves, plus a
 * few fragment-manager operations. Most @Subscribe handlers log, then call navigateTo, which calls
 * setFlowRootId on the registered activity and then asks the NavController to navigate. Handlers
 * that carry data put it in a Bundle, either as a flag or as a Gson JSON string. register must run
 * before events arrive, because the back and trips handlers use activity directly, and unregister
 * only detaches the activity it is given if that activity is the current one. The class also keeps
 * cached fragment references and a current fragment, which callers use to forward options-menu
 * selections.
 */
package com.galsatix.manager;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.navigation.NavController;

import com.galsatix.GalsatixApplication;
import com.galsatix.R;
import com.galsatix.events.InstitutionUserPressedEvent;
import com.galsatix.events.PlacePressedEvent;
import com.galsatix.events.TripMapEvent;
import com.galsatix.events.TripStartManuallyEvent;
import com.galsatix.events.navigation.BackPressedEvent;
import com.galsatix.events.navigation.ChecklistPressedEvent;
import com.galsatix.events.navigation.CheckoutPressedEvent;
import com.galsatix.events.navigation.DataExportPressedEvent;
import com.galsatix.events.navigation.FavoritePlaceAddPressedEvent;
import com.galsatix.events.navigation.FavoritePlacesPressedEvent;
import com.galsatix.events.navigation.FavoriteTripsPressedEvent;
import com.galsatix.events.navigation.HealthCenterPressed;
import com.galsatix.events.navigation.HelpPressedEvent;
import com.galsatix.events.navigation.HomePressedEvent;
import com.galsatix.events.navigation.ManagePremiumBillingPressedEvent;
import com.galsatix.events.navigation.ManagePremiumPressedEvent;
import com.galsatix.events.navigation.MerchantSearchPressedEvent;
import com.galsatix.events.navigation.SharePressedEvent;
import com.galsatix.events.navigation.TeamSettingsPressedEvent;
import com.galsatix.events.navigation.TrackerSettingsPressedEvent;
import com.galsatix.events.navigation.TransactionsPressedEvent;
import com.galsatix.events.navigation.TripsPressedEvent;
import com.galsatix.events.navigation.VehicleAddPressedEvent;
import com.galsatix.events.navigation.VehiclesPressedEvent;
import com.galsatix.events.navigation.WorkHoursPressedEvent;
import com.galsatix.events.navigation.settings.BusinessLinesPressedEvent;
import com.galsatix.events.navigation.settings.ChangePasswordPressedEvent;
import com.galsatix.events.navigation.settings.DrawerBusinessLinesPressedEvent;
import com.galsatix.events.navigation.settings.EditProfilePressedEvent;
import com.galsatix.events.navigation.settings.HelpCenterPressedEvent;
import com.galsatix.events.navigation.settings.PlaidPressedEvent;
import com.galsatix.events.navigation.settings.PreferencesPressedEvent;
import com.galsatix.events.navigation.settings.SettingsSharePressed;
import com.galsatix.models.Transaction;
import com.galsatix.models.Trip;
import com.galsatix.places.FavoritePlacesFragment;
import com.galsatix.ui.activities.GalsatixActivity;
import com.galsatix.ui.fragments.BusinessLinesFragment;
import com.galsatix.ui.fragments.ChangePasswordFragment;
import com.galsatix.ui.fragments.ChecklistFragment;
import com.galsatix.ui.fragments.DataExportFragment;
import com.galsatix.ui.fragments.EditProfileFragment;
import com.galsatix.ui.fragments.GalsatixFragment;
import com.galsatix.ui.fragments.FavoriteTripsFragment;
import com.galsatix.ui.fragments.HealthCenterFragment;
import com.galsatix.ui.fragments.HelpCenterFragment;
import com.galsatix.ui.fragments.HomeFragment;
import com.galsatix.ui.fragments.ManagePremiumFragment;
import com.galsatix.ui.fragments.PlaidFragment;
import com.galsatix.ui.fragments.PreferencesFragment;
import com.galsatix.ui.fragments.ShareFragment;
import com.galsatix.ui.fragments.TeamSettingsFragment;
import com.galsatix.ui.fragments.TrackerSettingsFragment;
import com.galsatix.ui.fragments.TransactionsFragment;
import com.galsatix.ui.fragments.TripsFragment;
import com.galsatix.ui.fragments.WorkHoursFragment;
import com.galsatix.utils.retrofit.RequestManager;
import com.galsatix.vehicle.VehiclesFragment;
import com.squareup.otto.Subscribe;

import java.util.List;

import timber.log.Timber;

/**
 * Instances start detached: activity stays null until register is called, so handlers that
 * dereference it need registration first, while navigateTo just skips the setFlowRootId step when
 * it is null.
 */
public class NavigationController {
    private static final int SMALL_DELAY_MILLIS = 100;

    /**
     * Controller used by both navigateTo helpers and by the trips handlers; it is set once, in the
     * constructor.
     */
    private NavController navController;

    private final int[] MENU_IDS = {
            R.id.nav_trips,
            R.id.nav_transactions,
            R.id.nav_home,
            R.id.nav_favorite_places,
            R.id.nav_favorite_trips,
            R.id.nav_share,
            R.id.nav_help,
            R.id.nav_export,
            R.id.nav_vehicles,
            R.id.nav_work_hours,
            R.id.nav_tracker_settings,
            R.id.nav_credit_card,
            R.id.nav_business_lines,
            R.id.nav_checklist
    };


    private GalsatixActivity activity;
    private TripsFragment tripsFragment;
    private HomeFragment homeFragment;
    private TransactionsFragment transactionsFragment;

    private BusinessLinesFragment businessLinesFragment;
    private TeamSettingsFragment teamSettingsFragment;
    private FavoritePlacesFragment favoritePlacesFragment;
    private BusinessLinesFragment drawerBusinessLinesFragment;
    private ShareFragment shareFragment;
    private HelpCenterFragment helpCenterFragment;
    private FavoriteTripsFragment favoriteTripsFragment;
    private HealthCenterFragment healthCenterFragment;
    private ChangePasswordFragment changePasswordFragment;
    private PlaidFragment plaidFragment;
    private EditProfileFragment editProfileFragment;
    private PreferencesFragment preferencesFragment;
    private DataExportFragment dataExportFragment;
    private TrackerSettingsFragment trackerSettingsFragment;
    private ManagePremiumFragment managePremiumFragment;
    private VehiclesFragment vehiclesFragment;
    private WorkHoursFragment workHoursFragment;
    private boolean isItemSelectedToBeRemoved;
    private int lastSwipedPosition;
    private boolean shouldStartTrip = false;
    private boolean tripPressedLocked = false;
    private int previousBackStackCount = 0;
    private ChecklistFragment checklistFragment;

    private int currentContainerId = 0;
    private GalsatixFragment beforeAddPressedFragment;

    public NavigationController(NavController navController) {
        this.navController = navController;
    }

    /**
     * Drops the cached home, trips, transactions and share references. Afterwards getTripsFragment
     * builds a fresh TripsFragment, refreshHome does nothing until homeFragment is set again, and
     * isMainFragmentTrips returns false.
     */
    public void refresh() {
        Timber.d("refresh called");
        homeFragment = null;
        tripsFragment = null;
        transactionsFragment = null;
        shareFragment = null;
    }

    /**
     * Stores the activity before subscribing, so it is already set when handlers can run. Calling
     * again with another activity replaces the stored one. Bus errors are printed and reported
     * instead of thrown, and the activity stays stored even if subscribing failed.
     */
    public void register(GalsatixActivity activity) {
        Timber.d("register called");
        this.activity = activity;
        try {
            GalsatixApplication.getMainBus().register(this);
        } catch(Exception e){
            e.printStackTrace();
            CloudEventManager.getInstance().trackCatch(e);
        }
    }

    /**
     * Ignores an activity other than the one last registered, so an older activity torn down late
     * cannot detach a newer one. Example: A registers, B registers, then A unregisters; activity
     * stays B and the subscription remains.
     */
    public void unregister(GalsatixActivity activity) {
        Timber.d("unregister called");
        if (this.activity != activity) {
            return;
        }
        this.activity = null;
        try {
            GalsatixApplication.getMainBus().unregister(this);
        } catch(Exception e){
            e.printStackTrace();
            CloudEventManager.getInstance().trackCatch(e);
        }
    }

    /**
     * Pops one entry synchronously with popBackStackImmediate, so the count is already lower when
     * this returns; with an empty back stack nothing happens. It goes through the activity's
     * fragment manager, not the NavController.
     */
    @Subscribe
    public void onBackPressed(BackPressedEvent event) {
        Timber.d("onBackPressed called");
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        if (fragmentManager.getBackStackEntryCount() > 0) {
            fragmentManager.popBackStackImmediate();
        }
    }

    /**
     * Calls reinitialize on each fragment in the activity's top-level fragment manager that is
     * both visible and a GalsatixFragment; fragments nested inside those are not visited.
     */
    private void reinitializeVisibleFragment() {
        Timber.d("reinitializeVisibleFragment called");
        List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
        for (Fragment fragment : fragments) {
            if (fragment != null && fragment.isVisible() && fragment instanceof GalsatixFragment) {
                GalsatixFragment galsatixFragment = (GalsatixFragment) fragment;
                galsatixFragment.reinitialize();
            }
        }
    }

    @Subscribe
    public void onHelpPressed(HelpPressedEvent event) {
        Timber.d("onHelpPressed called");
        navigateTo(R.id.nav_help);
    }

    /**
     * Records an analytics event before navigating, and ends on the same nav_help destination as
     * onHelpPressed and onHelpCenterPressed.
     */
    @Subscribe
    public void onHealthCenterPressed(HealthCenterPressed event) {
        Timber.d("onHealthCenterPressed called");
        CloudEventManager.getInstance().track("Clicked Health Insurance");
        navigateTo(R.id.nav_help);
    }

    /**
     * popBackStack only queues a pop, so getBackStackEntryCount does not drop while this loop
     * runs; the counter is what ends the loop, and the queued pops run later when the fragment
     * manager executes its pending operations.
     */
    private void goBackCompletely() {
        Timber.d("goBackCompletely called");

        try {
            int countReached = 0;
            FragmentManager fragmentManager = activity.getSupportFragmentManager();
            while (fragmentManager.getBackStackEntryCount() > 0) {
                fragmentManager.popBackStack();


                // this is to ensure we don't loop forever if the back stack never empties
                countReached += 1;
                // countReached reaches 11 on the eleventh pass, so at most eleven pops are queued
                // before the break.
                if (countReached > 10) {
                    break;
                }
            }
        } catch (Exception e){
            e.printStackTrace();
            CloudEventManager.getInstance().trackCatch(e);
        }
    }

    @Subscribe
    public void onSharePressed(SharePressedEvent event) {
        Timber.d("onSharePressed called");
        navigateTo(R.id.nav_share);
    }

    @Subscribe
    public void onHomePressed(HomePressedEvent event) {
        Timber.d("onHomePressed called");
        navigateTo(R.id.nav_home);
    }

    /**
     * Takes the first child of the activity's primary navigation fragment as the screen being
     * shown, and navigates to nav_trips only when that screen is not already a TripsFragment, so
     * pressing Trips on the trips screen does not stack a second copy. It calls the NavController
     * directly, so setFlowRootId is not called here.
     */
    @Subscribe
    public void onTripsPressed(TripsPressedEvent event) {
        Timber.d("onTripsPressed called");

        Fragment fragment = activity.getSupportFragmentManager().getPrimaryNavigationFragment();
        if ((fragment.getChildFragmentManager() != null && fragment.getChildFragmentManager().getFragments().get(0)!= null)) {
            fragment = fragment.getChildFragmentManager().getFragments().get(0);
            if (fragment != null && !(fragment instanceof TripsFragment)) navController.navigate(R.id.nav_trips);
        }
    }


    /**
     * Calls setFlowRootId on the registered activity before each navigation made through this
     * helper; with no activity registered that step is skipped, but navigation still happens.
     */
    private void navigateTo(int id) {
        if (activity != null) {
            activity.setFlowRootId();
        }
        navController.navigate(id);
    }


    /**
     * Same as the one-argument form, but passes args as the destination's arguments Bundle;
     * destinations read the values under the keys the handlers below put in.
     */
    private void navigateTo(int id, Bundle args) {
        if (activity != null) {
            activity.setFlowRootId();
        }
        navController.navigate(id, args);
    }

    @Subscribe
    public void onTransactionsPressed(TransactionsPressedEvent event) {
        Timber.d("onTransactionsPressed called");
        navigateTo(R.id.nav_transactions);
    }

    @Subscribe
    public void onWorkHoursPressed(WorkHoursPressedEvent event) {
        Timber.d("onWorkHoursPressed called");
        navigateTo(R.id.nav_work_hours);
    }

    @Subscribe
    public void onChecklistPressed(ChecklistPressedEvent event) {
        Timber.d("onChecklistPressed called");
        navigateTo(R.id.nav_checklist);
    }

    @Subscribe
    public void onVehiclesPressed(VehiclesPressedEvent event) {
        Timber.d("onVehiclesPressed called");
        navigateTo(R.id.nav_vehicles);
    }

    /**
     * The only handler that targets nav_premium_paywall; it passes CHECKOUT_AFTER_LOADED as true
     * in the arguments.
     */
    @Subscribe
    public void onCheckoutPressed(CheckoutPressedEvent event) {
        Timber.d("onCheckoutPressed called");
        Bundle bundle = new Bundle();
        bundle.putBoolean("CHECKOUT_AFTER_LOADED", true);
        navigateTo(R.id.nav_premium_paywall, bundle);
    }

    @Subscribe
    public void onFavoritePlacesPressed(FavoritePlacesPressedEvent event) {
        Timber.d("onFavoritePlacesPressed called");
        navigateTo(R.id.nav_favorite_places);
    }

    /**
     * Drawer and settings business-lines events both end on nav_business_lines.
     */
    @Subscribe
    public void onDrawerBusinessLinesPressed(DrawerBusinessLinesPressedEvent event) {
        Timber.d("onDrawerBusinessLinesPressed called");
        navigateTo(R.id.nav_business_lines);
    }

    @Subscribe
    public void onTeamSettingsPressed(TeamSettingsPressedEvent event) {
        Timber.d("onTeamSettingsPressed called");
        navigateTo(R.id.nav_team_settings);
    }

    @Subscribe
    public void onTrackerSettingsPressed(TrackerSettingsPressedEvent event) {
        Timber.d("onTrackerSettingsPressed called");
        navigateTo(R.id.nav_tracker_settings);
    }

    @Subscribe
    public void onFavoriteTripsPressed(FavoriteTripsPressedEvent event) {
        Timber.d("onFavoriteTripsPressed called");
        navigateTo(R.id.nav_favorite_trips);
    }

    @Subscribe
    public void onPasswordChangePressed(ChangePasswordPressedEvent event) {
        Timber.d("onPasswordChangePressed called");
        navigateTo(R.id.nav_change_password);
    }

    @Subscribe
    public void onPlaidPressed(PlaidPressedEvent event) {
        Timber.d("onPlaidPressed called");
        navigateTo(R.id.nav_plaid);
    }

    @Subscribe
    public void onBusinessLinesPressed(BusinessLinesPressedEvent event) {
        Timber.d("onBusinessLinesPressed called");
        navigateTo(R.id.nav_business_lines);
    }

    @Subscribe
    public void onEditProfilePressed(EditProfilePressedEvent event) {
        Timber.d("onEditProfilePressed called");
        navigateTo(R.id.nav_profile);
    }

    @Subscribe
    public void onHelpCenterPressed(HelpCenterPressedEvent event) {
        Timber.d("onHelpCenterPressed called");
        navigateTo(R.id.nav_help);
    }

    @Subscribe
    public void onMerchantSearchPressed(MerchantSearchPressedEvent event) {
        Timber.d("onMerchantSearchPressed called");
        navigateTo(R.id.nav_merchant_search);
    }

    @Subscribe
    public void onPreferencesPressed(PreferencesPressedEvent event) {
        Timber.d("onPreferencesPressed called");
        navigateTo(R.id.nav_preferences);
    }


    /**
     * Reaches the same nav_share destination as onSharePressed.
     */
    @Subscribe
    public void onSettingsSharePressed(SettingsSharePressed event) {
        Timber.d("onSettingsSharePressed called");
        navigateTo(R.id.nav_share);
    }
    @Subscribe
    public void onManagePremiumPressed(ManagePremiumPressedEvent event) {
        Timber.d("onManagePremiumPressed called");
        navigateTo(R.id.nav_manage_premium);
    }

    @Subscribe
    public void onDataExportPressed(DataExportPressedEvent event) {
        Timber.d("onDataExportPressed called");
        navigateTo(R.id.nav_export);
    }


    // reset both purpose and income source
    private void resetClassify(Transaction lastSelectedTransaction, String lastSelectedTransactionPurpose, String lastSelectedTransactionIncomeSource) {
        lastSelectedTransaction.setPurpose(lastSelectedTransactionPurpose);
        lastSelectedTransaction.setIncomeSource(lastSelectedTransactionIncomeSource);

    }

    /**
     * The trip travels as a JSON String under TRIP, made with RequestManager's shared Gson, so the
     * map destination must parse it with matching field names.
     */
    @Subscribe
    public void onTripMapEvent(TripMapEvent event) {
        Timber.d("onTripMapEvent called");
        Bundle bundle = new Bundle();
        bundle.putString("TRIP", RequestManager.getGson().toJson(event.trip));
        navigateTo(R.id.nav_map, bundle);
    }

    /**
     * Billing events and onManagePremiumPressed both open nav_manage_premium.
     */
    @Subscribe
    public void onManagePremiumBillingPressed(ManagePremiumBillingPressedEvent event) {
        Timber.d("onManagePremiumBillingPressed called");
        navigateTo(R.id.nav_manage_premium);
    }

    /**
     * Sets shouldStartTrip, then calls setFlowRootId itself rather than using navigateTo, because
     * the navigation below is conditional. If the current destination is already nav_trips,
     * nothing is pushed and the SHOW_TRIPS_TAB argument is not delivered.
     */
    @Subscribe
    public void onTripStartManually(TripStartManuallyEvent event) {
        Timber.d("onTripStartManually called");
        shouldStartTrip = true;
        if (activity != null) {
            activity.setFlowRootId();
        }
        Bundle bundle = new Bundle();
        bundle.putBoolean("SHOW_TRIPS_TAB", true);
        if (navController.getCurrentDestination().getId() != R.id.nav_trips)
            navController.navigate(R.id.nav_trips, bundle);

        pressStartButtonWithDelay();
    }

    /**
     * Returns the NavController's current destination id, the same value onTripStartManually
     * compares with R.id.nav_trips.
     */
    public int getCurrentDestinationId(){
        Timber.d("onTripStartManually called getCurrentDestinationId");
        return navController.getCurrentDestination().getId();
    }

    private void pressStartButtonWithDelay() {
        Timber.d("pressStartButtonWithDelay called");

    }


    @Subscribe
    public void onFavoritePlaceEdit(PlacePressedEvent event) {
        Timber.d("onFavoritePlaceEdit called");
        Bundle bundle = new Bundle();
        // The place is sent to the add screen as Gson JSON under FAVORITE_PLACE;
        // onFavoritePlaceAdd opens the same destination with PRE_FILLED_ADDRESS instead.
        bundle.putString("FAVORITE_PLACE", RequestManager.getGson().toJson(event.place));
        navigateTo(R.id.nav_favorite_place_add, bundle);
    }

    @Subscribe
    public void onFavoritePlaceAdd(FavoritePlaceAddPressedEvent event) {
        Timber.d("onFavoritePlaceAdd called");
        Bundle bundle = new Bundle();
        bundle.putString("PRE_FILLED_ADDRESS", event.filter);
        navigateTo(R.id.nav_favorite_place_add, bundle);
    }

    @Subscribe
    public void onInstitutionUserPressed(InstitutionUserPressedEvent event) {
        Timber.d("onInstitutionUserPressed called");
        Bundle bundle = new Bundle();
        bundle.putString("INSTITUTION_USER", RequestManager.getGson().toJson(event.institutionUser));
        navigateTo(R.id.nav_institution_user, bundle);
    }


    @Subscribe
    public void onVehicleAddPressed(VehicleAddPressedEvent event) {
        Timber.d("onVehicleAddPressed called");
        navigateTo(R.id.nav_vehicle);
    }

    /**
     * Sets currentFragment and reinitializes it before the transaction. It then adds the fragment
     * without removing what is shown, tagged with its class name and with an unnamed back-stack
     * entry, so one back press pops it. commit is asynchronous. Exceptions such as committing
     * after the activity saved its state are reported, not thrown, and currentFragment still
     * points at the fragment.
     */
    private void commitFragment(final GalsatixFragment fragment) {
        Timber.d("commitFragment called");
        currentFragment = fragment;
        fragment.reinitialize();
        try {
            activity.getSupportFragmentManager().beginTransaction()
                .add(currentContainerId, currentFragment, currentFragment.getClass().getName())
                .addToBackStack(null)
                .commit();
        } catch(Exception e){
            e.printStackTrace();
            CloudEventManager.getInstance().trackCatch(e);
        }
    }

    /**
     * Creates the TripsFragment on first use and returns that same instance until refresh clears
     * it.
     */
    private TripsFragment getTripsFragment() {
        if (tripsFragment == null) {
            tripsFragment = new TripsFragment();
        }
        return tripsFragment;
    }

    /**
     * Forwards the item to currentFragment, which must first be set through setCurrentFragment or
     * commitFragment; the fragment's boolean result is discarded.
     */
    public void callCurrentOnOptionsItemSelected(MenuItem item) {
        currentFragment.onOptionsItemSelected(item);
    }

    public GalsatixFragment getCurrentFragment() {
        return currentFragment;
    }

    /**
     * Target of forwarded options-menu selections; assigned by setCurrentFragment and
     * commitFragment.
     */
    private GalsatixFragment currentFragment;
    private GalsatixFragment currentMainFragment;

    /**
     * Compares by reference with the cached tripsFragment, so another TripsFragment instance, or
     * any call after refresh cleared the cache, gives false.
     */
    public boolean isMainFragmentTrips() {
        // trips fragment shortcut
        return currentMainFragment != null && currentMainFragment == tripsFragment;
    }

    /**
     * Does nothing while no home fragment is cached, including right after refresh.
     */
    public void refreshHome() {
        if (homeFragment != null) {
            homeFragment.refreshView();
        }
    }

    public void setCurrentFragment(GalsatixFragment fragment) {
        currentFragment = fragment;
    }

    private void setLastSelectedTrip(Trip trip) {}

    private Transaction lastSelectedTransaction = null;
    private GalsatixFragment lastSelectFavoritePlaceFragment = null;

    private GalsatixFragment lastFavoriteTripFragment = null;

}
