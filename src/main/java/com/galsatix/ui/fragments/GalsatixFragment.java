/*
 * Base fragment holding the screen plumbing shared by the app's fragments. It keeps one progress
 * dialog and one alert dialog in fields, and turns Retrofit responses and RxJava errors into those
 * dialogs. It also adjusts the action bar and toolbar, and wires view-model LiveData through init.
 * It drives the onboarding permission flow: location results go through onLocationPermissionChange
 * to a paywall or to showNotificationORSMSDialog, which picks the SMS, notification-permission or
 * welcome screen. The permission launchers are registered in onCreate, so
 * requestLocationPermissions works only after that. Static helpers sign the user out and show the
 * purpose picker.
 */
package com.galsatix.ui.fragments;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.text.HtmlCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Observer;
import androidx.navigation.NavController;
import androidx.navigation.NavOptions;
import androidx.navigation.Navigation;

import com.appsflyer.AppsFlyerLib;
import com.galsatix.R;
import com.galsatix.manager.CloudEventManager;
import com.galsatix.manager.CloudLogger;
import com.galsatix.manager.FentenoControllerManager;
import com.galsatix.manager.RemoteApi;
import com.galsatix.manager.UserPreferences;
import com.galsatix.models.APIError;
import com.galsatix.models.Cobrand;
import com.galsatix.models.InstanceData;
import com.galsatix.models.Place;
import com.galsatix.models.User;
import com.galsatix.premium.PremiumSuccessFragment;
import com.galsatix.reports.ItemsFilterOption;
import com.galsatix.reports.OnItemSelectedListener;
import com.galsatix.reports.OptionsSelectorDialog;
import com.galsatix.tracker.CurrentTripState;
import com.galsatix.tracker.MovementObserver;
import com.galsatix.tracker.TripTrackingService;
import com.galsatix.ui.activities.BaseActivity;
import com.galsatix.ui.activities.GalsatixActivity;
import com.galsatix.ui.activities.SplashActivity;
import com.galsatix.utils.GeneralHelper;
import com.galsatix.utils.ServiceHelper;
import com.galsatix.utils.UIHelper;
import com.galsatix.utils.UserExtensionsKt;
import com.galsatix.utils.paywall.PaywallPlacement;
import com.galsatix.utils.paywall.PaywallUtilsKt;
import com.galsatix.utils.retrofit.RequestManager;
import com.galsatix.utils.timber.LogSessionHelper;
import com.galsatix.viewmodel.UserViewModel;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.firebase.auth.FirebaseAuth;

import io.fenteno.ext.Fenteno;
import io.reactivex.Maybe;
import io.reactivex.functions.Consumer;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import kotlin.jvm.functions.Function2;

import me.leolin.shortcutbadger.ShortcutBadger;

import retrofit2.Response;

import timber.log.Timber;

/**
 * Implementing Consumer<Throwable> lets a fragment be passed straight in as an error callback, as
 * onSuccessSubscribe does by handing `this` to RemoteApi.
 */
public class GalsatixFragment extends Fragment implements Consumer<Throwable> {

  /**
   * Delay before showAutoDismissibleConfirmation closes the success dialog.
   */
  public static final int SUCCESS_CONFIRMATION_PERIOD_IN_SECONDS = 1;
  /**
   * One progress dialog per fragment: showProgress reuses it while it is showing, and
   * dismissProgress nulls it so the next call builds a fresh one.
   */
  private AlertDialog progressDialog;

  /**
   * Current alert, so each new alert can close the previous one before replacing it. It is set by
   * accept, the init observers and showAutoDismissibleConfirmation.
   */
  public Dialog alertDialog;
  /**
   * While true, showTeamInvite returns without showing the team invite dialog.
   */
  public boolean isShowingBankIntegration = false;

  /**
   * Passed as "from_screen" to the premium success screen. The value "From onboarding", for a
   * cobrand user, makes showSuccessModal replace the fragment directly instead of navigating.
   */
  public String fromScreen;

  /**
   * Returns true only when a dialog is already showing; then nothing new is built and its message
   * is not changed. Otherwise it builds a non-cancelable dialog with the given string resource and
   * returns false. It also returns false when building or showing throws; that exception is logged
   * and reported to CloudEventManager.
   */
  public boolean showProgress(int message) {
    Timber.d("isLoadedObserver showProgress " + progressDialog);
    try {
      if (progressDialog != null && progressDialog.isShowing()) {
        return true;
      }
      Timber.d("isLoadedObserver showProgress test3 " + this);
      progressDialog = new ProgressDialog(getActivity());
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

  public boolean showProgressSaving() {
    return showProgress(R.string.saving);
  }

  public boolean showProgressProcessing() {
    return showProgress(R.string.processing);
  }

   /**
    * Acts only when the dialog is showing and still has a window; otherwise the field is left as
    * it is. isProgressShowing stays correct either way, since it checks isShowing.
    */
   public void dismissProgress() {
    Timber.d("isLoadedObserver dismissProgress " + progressDialog);
    if (progressDialog != null && progressDialog.isShowing() &&
            progressDialog.getWindow() != null) {
      progressDialog.dismiss();
      progressDialog = null;
    }
  }

  protected boolean isProgressShowing() {
    return progressDialog != null && progressDialog.isShowing();
  }


  /**
   * Creates and attaches an empty Bundle on first use, so callers can write into the returned
   * arguments without a null check.
   */
  public Bundle arguments() {
    Bundle arguments = getArguments();
    if (arguments == null) {
      arguments = new Bundle();
      setArguments(arguments);
    }
    return arguments;
  }
  /**
   * Android 13 and later get the POST_NOTIFICATIONS runtime prompt, with request code 10. Earlier
   * versions have no runtime prompt for notifications, so the user is sent to the app settings
   * screen instead.
   */
  public void requestNotificationPermissions () {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
      requestPermissions(new String[]{Manifest.permission.POST_NOTIFICATIONS}, 10);
    } else {
      getGalsatixActivity().goToAppSettings();
    }
  }

  /**
   * The two launchers are chained: a grant from locationPermissionRequest triggers
   * requestBackgroundLocationPermission.
   */
  private ActivityResultLauncher<String> requestBackgroundLocationPermission;
  private ActivityResultLauncher<String[]> locationPermissionRequest;

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);


    // registerForActivityResult must be called before the fragment reaches the created state, so
    // the launchers are registered here rather than when a request is made.
    createActivityResultForLocationPermissions();
  }

  private void createActivityResultForLocationPermissions() {
    // Registered only on API 24 and later because the callback uses Map.getOrDefault, a Java 8
    // method. requestLocationPermissions checks the same level, so the launchers are never used
    // while still null.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
      locationPermissionRequest =
              registerForActivityResult(new ActivityResultContracts
                              .RequestMultiplePermissions(),
                      result -> {
                        // Background location is asked for in a second, separate prompt, and only
                        // after fine or coarse location is granted. If neither is granted, the
                        // chain stops here.
                        if (Boolean.TRUE.equals(result.getOrDefault(
                                Manifest.permission.ACCESS_FINE_LOCATION,false))) {
                          // Precise location access granted.
                          requestBackgroundLocationPermission.launch(Manifest.permission.ACCESS_BACKGROUND_LOCATION);
                        } else if (Boolean.TRUE.equals(result.getOrDefault(
                                Manifest.permission.ACCESS_COARSE_LOCATION,false))) {
                          // Only approximate location access granted.
                          requestBackgroundLocationPermission.launch(Manifest.permission.ACCESS_BACKGROUND_LOCATION);
                        }
                      }
              );
          // The result is only logged; the background grant is not stored or acted on here.
          requestBackgroundLocationPermission =
                  registerForActivityResult(new ActivityResultContracts.RequestPermission(), isGranted -> {
                    if (isGranted) {
                      Timber.d("onCreate: backgroundLocationPermissionGranted");

                    } else {
                      Timber.d("onCreate: backgroundLocationPermissionDenied");
                    }
                  });
    }
  }

  /**
   * Fine and coarse are requested together so the user may grant approximate location only. Below
   * API 24 the classic activity request is used with code 758, the location code handled in
   * onRequestPermissionsResult.
   */
  public void requestLocationPermissions() {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
      locationPermissionRequest.launch(new String[]{
              Manifest.permission.ACCESS_FINE_LOCATION,
              Manifest.permission.ACCESS_COARSE_LOCATION
      });
    } else {
      ActivityCompat.requestPermissions(getGalsatixActivity(), GeneralHelper.permissionsChecksForLocations(), 758);
    }
  }

  @Override
  public void onResume() {
    Timber.d("onResume called");
    super.onResume();

    FragmentActivity activity = getActivity();
    // A detached fragment skips the drawer icon and the paywall check.
    if (activity == null) return;

    if (activity instanceof GalsatixActivity) {
      ((GalsatixActivity) activity).showDrawerIcon();
    }

    User user = InstanceData.getUser();
    UserPreferences prefs = UserPreferences.getInstance(requireContext());
    // isFirstTrip returns a nullable Boolean, so it is checked for null before it is unboxed.
    // Premium users never see this paywall, and for them the flag is not cleared.
    if (user != null && prefs.isFirstTrip() != null && prefs.isFirstTrip() && !user.isPremium()) {
      //this check is so that we only show this paywall once.
      prefs.setFirstTrip(false);
      PaywallUtilsKt.navigateToPaywall(getActivity(), PaywallPlacement.GENERIC, "activation_experiment");
    }
  }

  /**
   * Proceeds only when three conditions hold: it is the first launch, the screen is an initial one
   * (home or trips), and the onboarding flag is set. That flag is cleared before the dialog flow
   * starts, so the flow begins at most once.
   */
  protected void showLocationDialogInFirstLaunch() {
    if (getContext() != null) {
      UserPreferences prefs = UserPreferences.getInstance(getContext());
      if (prefs.isFirstLaunch() && isInitialScreen() && prefs.showLocationDialogInOnboarding()) {
        prefs.setShowLocationDialogInOnboarding(false);
        // Checks if was the onboarding and user is first launch
        showAutoTripDetectionDialogIfNoPermissions();
      }
    }
  }



  /**
   * Both overloads cast the host to AppCompatActivity. A ClassCastException from any other host is
   * caught and logged, and the title stays unchanged.
   */
  protected void changeTitle(int title) {
    Timber.d("changeTitle called");
    try {
      FragmentActivity activity = getActivity();
      if (activity == null) return;
      ActionBar actionBar = ((AppCompatActivity)activity).getSupportActionBar();
      if (actionBar != null) {
        actionBar.setTitle(title);
      }
    } catch (Exception e){
      Timber.e(e.toString());
    }
  }

  protected void changeTitle(String title) {
    Timber.d("changeTitle called");
    try {
      FragmentActivity activity = getActivity();
      if (activity == null) return;
      ActionBar actionBar = ((AppCompatActivity)activity).getSupportActionBar();
      if (actionBar != null) {
        actionBar.setTitle(title);
      }
    } catch (Exception e){
      Timber.e(e.toString());
    }
  }

  /**
   * Undoes the toolbar state that the trips screen uses. On every other destination, the toolbar
   * click listener is removed and the purpose filter is hidden. Hosts that are not a
   * GalsatixActivity return before the NavController lookup.
   */
  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    GalsatixActivity activity = getGalsatixActivity();
    if (activity == null) return;

    NavController controller = Navigation.findNavController(view);

    if (controller == null || controller.getCurrentDestination() == null ||
        controller.getCurrentDestination().getId() == R.id.nav_trips) return;

    View toolbar = activity.findViewById(R.id.toolbar);
    if (toolbar == null) return;

    toolbar.setOnClickListener(null);
    View purposeContainer = toolbar.findViewById(R.id.purpose_filter_container);
    if (purposeContainer != null) {
      purposeContainer.setVisibility(View.GONE);
    }
  }

  /**
   * Home and trips count as initial screens; showLocationDialogInFirstLaunch relies on this.
   */
  protected boolean isInitialScreen() {
    return this instanceof HomeFragment || this instanceof TripsFragment;
  }

  /**
   * Showing replaces all display options with title-only, which clears flags such as a custom view
   * or logo. Only after that is the Up arrow enabled.
   */
  protected void hideOrShowActionBar(boolean isShow) {
    try {
      FragmentActivity activity = getActivity();
      if (activity == null) return;
      ActionBar actionBar = ((AppCompatActivity)activity).getSupportActionBar();
      if (actionBar == null) return;
      if (isShow) {
        actionBar.show();
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_TITLE);
        actionBar.setDisplayHomeAsUpEnabled(true);
      } else {
        actionBar.hide();
      }
    } catch (Exception e){
      Timber.e(e.toString());
    }
  }

  /**
   * Without a context it returns before touching any dialog. Otherwise both dialogs are closed
   * first, so only the error dialog remains. An UnknownHostException, meaning the host name could
   * not be resolved, gets the no-connection dialog and is not reported. Every other error shows
   * the generic dialog and is sent to CloudEventManager.
   */
  @Override
  public void accept(Throwable throwable) {
    Context context = getContext();
    if (context == null) return;
    dismissProgress();
    dismissAlertDialog();
    if (throwable instanceof UnknownHostException) {
      alertDialog = UIHelper.showDialog(context, R.string.dialog_no_connection_title, R.string.no_connection_error_message);
    } else {
      alertDialog = UIHelper.showGenericErrorDialog(context);
      CloudEventManager.getInstance().trackCatch(throwable);
    }
  }

  public boolean handleResponse(Response<?> response) {
    return handleResponse(response, null);
  }

  /**
   * Returns true when the response failed, in which case onResponse has already shown an error
   * dialog. On success it shows a confirmation with the optional message and returns false, so
   * callers continue only on false.
   */
  public boolean handleResponse(Response<?> response, String message) {
    if (onResponse(response)) return true;
    UIHelper.showSuccessConfirmation(getContext(), message);
    return false;
  }

  // this shows a confirmation that dismisses itself after a short delay
  public boolean handleResponseAndAutoDismissConfirmation(Response<?> response) {
    Timber.d("handleResponseAndAutoDismissConfirmation");
    if (onResponse(response)) return true;
    return showAutoDismissibleConfirmation();
  }

  /**
   * Maybe.empty().delay completes on RxJava's computation scheduler, not the main thread. The
   * dismissal is therefore posted to the main looper before it touches the dialog. Always returns
   * false, like a successful handleResponse.
   */
  public boolean showAutoDismissibleConfirmation() {
    dismissAlertDialog();
    alertDialog = UIHelper.showSuccess(getContext());
    Maybe.empty()
            .delay(SUCCESS_CONFIRMATION_PERIOD_IN_SECONDS, TimeUnit.SECONDS)
            .doOnComplete(() -> {
              Timber.d("handleResponseAndAutoDismissConfirmation dismiss");
              new Handler(Looper.getMainLooper()).post(this::dismissAlertDialog);
            }).subscribe();
    return false;
  }

  /**
   * The window check keeps dismiss from running on a dialog whose window is already gone. In that
   * case the field keeps its reference.
   */
  protected void dismissAlertDialog() {
    if (alertDialog != null && alertDialog.isShowing() &&
            alertDialog.getWindow() != null) {
      alertDialog.dismiss();
      alertDialog = null;
    }
  }

  // Added to avoid window leaked exception, as we know that when isFinishing() is true
  // we cannot use the dialog
  private void dismissAlertDialogWhenFinishing() {
    if (alertDialog == null) return;
    Activity activity = getActivity();
    if (activity == null) return;
    if (activity.isFinishing()) {
      Timber.d("dismissAlertDialogWhenFinishing");
      alertDialog.dismiss();
      alertDialog = null;
    }
  }

  /**
   * Shared failure path, and it always closes the progress dialog first. A successful response
   * returns false with no UI. An error body is decoded into APIError, and a non-empty message is
   * shown in a titled dialog. An empty message, or an IOException while decoding, falls through to
   * the generic dialog at the end. A missing error body shows the generic dialog at once. Every
   * unsuccessful response therefore returns true.
   */
  public boolean onResponse(Response<?> response) {
    dismissProgress();
    if (response.isSuccessful()) {
      return false;
    } else {
      if (response.errorBody() != null) {
        try {
          // The converter comes from the shared Retrofit instance, so error bodies are decoded
          // with the same converters as successful ones.
          APIError apiError = RequestManager.getRetrofit().<APIError>responseBodyConverter(APIError.class, new Annotation[0]).
                  convert(response.errorBody());
          if (TextUtils.isEmpty(apiError.getMessage())) {
            //pass through to generic dialog
          } else {
            UIHelper.showDialog(getContext(), R.string.error_title, apiError.getMessage(), R.string.ok);
            return true;
          }
        } catch (IOException e) {
          CloudEventManager.getInstance().trackCatch(e);
        }
      } else {
        UIHelper.showGenericErrorDialog(getContext());
        return true;
      }
    }
    UIHelper.showGenericErrorDialog(getContext());
    return true;
  }

  /**
   * Shows nothing when the title string is empty. The body resource is parsed as HTML in legacy
   * mode (flag 0), so markup inside the string is rendered.
   */
  protected void showPage(@StringRes int page, int text) {
    String title = getString(page);
    if (!TextUtils.isEmpty(title)) {
      new androidx.appcompat.app.AlertDialog.Builder(getContext())
              .setTitle(title)
              .setMessage(HtmlCompat.fromHtml(getString(text), 0))
              .setPositiveButton("Wohoo!", null)
              .show();
    }
  }

  /**
   * The drawer item opens account settings. The help item shows the FAQ page unless the user has a
   * valid premium discount. Both items return true and consume the click even when nothing
   * happens, such as when there is no view; other items go to the superclass.
   */
  @Override
  public boolean onOptionsItemSelected(@NonNull MenuItem item) {
    int id = item.getItemId();
    if (id == R.id.action_drawer) {
      if (getView() == null) return true;
      Navigation.findNavController(getView()).navigate(R.id.nav_account_settings);
      return true;
    } else if (id == R.id.action_help) {
      User user = InstanceData.getUser();
      if (user == null || !user.isPremiumDiscountValid()) {
        showPage(R.string.subscription_help_title, R.string.help_faq_body);
        CloudEventManager.getInstance().track("Clicked FAQ");
      }
      return true;

    }
    return super.onOptionsItemSelected(item);
  }

  /**
   * Empty hook for subclasses to override.
   */
  public void reinitialize(){}

  /**
   * Subscribes four observers with the fragment itself as lifecycle owner, so they live until the
   * fragment is destroyed, not just its view. Each call adds another set of observers, so one call
   * per fragment instance is expected.
   */
  protected void init(UserViewModel userViewModel){

    // A true value from isLoading closes the progress dialog; false and null do nothing.
    Observer<Boolean> isLoadedObserver = isLoaded -> {
      if(isLoaded != null && isLoaded){
        dismissProgress();
      }
    };
    userViewModel.isLoading().observe(this, isLoadedObserver);

    Observer<Boolean> retrieveInfoObserver = retrieveInfo -> {
      if (retrieveInfo !=null && retrieveInfo){
        BaseActivity baseActivity = getBaseActivity();
        if (baseActivity == null) return;
        baseActivity.retriveBranchLinkInfo();
      }
    };
    userViewModel.getRetrieveBranchInfo().observe(this, retrieveInfoObserver);

    // A true value replaces the current alert with a maintenance dialog whose button opens email
    // feedback, then calls the onError hook. Detached fragments do nothing.
    Observer<Boolean> serverErrorObserver = serverError -> {
      if (serverError !=null && serverError){
        BaseActivity baseActivity = getBaseActivity();
        if (baseActivity == null) return;
        dismissAlertDialog();
        alertDialog = UIHelper.showDialog(baseActivity,
                "We're doing quick maintenance.",
                "We'll be back up soon! Please try again in a few minutes or contact support if this persists at support@company.example.",
                "Contact Support",
                (d, w) -> UIHelper.sendEmailFeedback(baseActivity));
        onError();
      }
    };
    userViewModel.getShowServerError().observe(this, serverErrorObserver);

    // Every emission closes the current alert first, so posting null clears an error dialog
    // without showing a new one.
    Observer<com.galsatix.viewmodel.Error> errorObserver = error -> {
      dismissAlertDialog();
      if (error == null) return;
      alertDialog = UIHelper.showDialog(getContext(), error.getTitle(), error.getMessage());
      onError();
    };
    userViewModel.showError().observe(this, errorObserver);
  }

  /**
   * Hides the activity's "+" button on screens that have no use for it. Does nothing outside
   * GalsatixActivity.
   */
  protected void hideFab() {
    GalsatixActivity activity = getGalsatixActivity();
    if (activity != null) activity.hideFab();
  }

  /**
   * Returns null both when the fragment is detached and when the host is some other activity type.
   */
  protected GalsatixActivity getGalsatixActivity() {
    FragmentActivity activity = getActivity();
    if (activity == null) return null;
    if (!(activity instanceof GalsatixActivity)) return null;
    return (GalsatixActivity)activity;
  }

  protected BaseActivity getBaseActivity() {
    FragmentActivity activity = getActivity();
    if (activity == null) return null;
    // Plain cast: a host that is not a BaseActivity throws ClassCastException here, unlike
    // getGalsatixActivity, which returns null.
    return (BaseActivity) activity;
  }

  /**
   * Called after the server-error and error observers in init show their dialog; empty by default.
   */
  protected void onError(){

  }

  public void setFlowRootId(){
    GalsatixActivity activity = getGalsatixActivity();
    if (activity == null) return;
    activity.setFlowRootId();
  }

  protected void setChecklistProgressAndUpdateUser(Boolean isTripSwiped, Boolean isReceiptAttached, Boolean isReportSent, Boolean isReferred) {
    GalsatixActivity activity = getGalsatixActivity();
    if (activity == null) return;
    activity.setChecklistProgressAndUpdateUser(isTripSwiped, isReceiptAttached, isReportSent, isReferred);
  }

  /**
   * Builds groups of places for a picker; the first item of each group is a header Place that
   * carries only a name. Team groups are inserted at index 0, so they appear before the user's own
   * group, and later teams before earlier ones. For example, favorites [A, B], addAnywhere true
   * and one admin team with [T] give [[teams header, T], [favorites header, anywhere, A, B]]. A
   * null user gives an empty list.
   */
  protected List<List<Place>> getPlacesListGroups(boolean addAnywhere) {
    List<List<Place>> list = new ArrayList<>();
    User user = InstanceData.getUser();
    if (user == null) return list;
    if (user.places != null) {
      list = new ArrayList<>();
      // Copies user.places so that inserting headers does not change the user's own list.
      list.add(new ArrayList<>(user.places));
      if (addAnywhere) {
        Place place = new Place();
        place.setName(getString(R.string.anywhere));
        // Inserted before the favorites header, which then goes in at index 0 as well. The header
        // therefore ends up first and "anywhere" second.
        list.get(0).add(0, place);
      }
      Place place = new Place();
      place.setName(getString(R.string.my_favorite_places_group_title));
      list.get(0).add(0, place);
    }
    addTeamsPlacesFromTeam(list, user.groupAsTeamAdmin);
    addTeamsPlacesFromTeam(list, user.groupAsTeamManager);
    addTeamsPlacesFromTeam(list, user.groupAsTeamMember);
    addTeamsPlaces(list, user.groupAsTeamRootAdmin);
    return list;
  }

  /**
   * A null team list adds nothing; each team yields its own group.
   */
  private void addTeamsPlacesFromTeam(List<List<Place>> list, List<Cobrand> teams) {
    if (teams == null) return;
    for (Cobrand team : teams) {
      addTeamsPlaces(list, team);
    }
  }

  private void addTeamsPlaces(List<List<Place>> list, Cobrand team) {
    if (team == null) return;
    // Teams without places add no group, so a header never appears without items under it.
    if (team.getPlaces() == null || team.getPlaces().isEmpty()) return;
    List<Place> newList = new ArrayList<>();
    Place place = new Place();
    place.setName(getString(R.string.teams_places_group_title));
    newList.add(place);
    newList.addAll(team.getPlaces());
    list.add(0, newList);
  }

  @Override
  public void onDestroyView() {
    // The progress dialog is closed unconditionally, while the alert is closed only when the
    // activity is finishing.
    dismissProgress();
    // This used to happen only when the fragment was being destroyed, so to avoid Leaks we do this call when this is being destroyed
    dismissAlertDialogWhenFinishing();
    super.onDestroyView();
  }

  protected void signOut() {
    // Signs out and restarts at the splash screen, keeping the process alive.
    signOut(getActivity(), false);
  }

  /**
   * Does nothing for a null activity. It first tracks the event and stops movement listening, then
   * clears the token and all shared preferences. Next it stops any running trip, passing
   * "StopButton" if the trip was started manually and "SignOut" otherwise. It then resets
   * in-memory trip state, static fields, the badge, log tokens and the cached user, and signs out
   * of Firebase. Google sign-out runs last and asynchronously. With isClearData false the app
   * restarts at SplashActivity; with true the task is removed and the process exits.
   */
  public static void signOut(Activity activity, boolean isClearData) {
    if (activity == null) return;
    CloudEventManager.getInstance().track("Sign Out");
    MovementObserver.getInstance().stopListening(activity);
    UserPreferences.getInstance(activity).saveAuthToken("");
    UserPreferences.getInstance(activity).deleteAllSharedPreferences();
    if (ServiceHelper.isTripTrackingServiceRunning(TripTrackingService.class)) {
      ServiceHelper.stopTrip(activity,
              CurrentTripState.getInstance().isStartedManually() ? "StopButton" : "SignOut",
              null);
    }
    CurrentTripState.getInstance().resetCurrentTripState();
    GalsatixActivity.lastCardEnteredEvent = null;
    SignUpFragment.referringParams = null;
    Timber.d("setting badge for 0");
    ShortcutBadger.applyCount(activity, 0);
    Timber.d("setting badge for 0");
    LogSessionHelper.clearUserToken();
    CloudLogger.getInstance().reset();
    InstanceData.setUser(null);
    FirebaseAuth.getInstance().signOut();
    GoogleSignInClient mGoogleSignInClient = GoogleSignIn.getClient(activity, GoogleSignInOptions.DEFAULT_SIGN_IN);
    // Leaving the screen waits for the Google sign-out to complete. The Fenteno lines below run
    // before this callback.
    mGoogleSignInClient.signOut().addOnCompleteListener(activity, task -> {
      if (!isClearData) {
        Intent intent = new Intent(activity, SplashActivity.class);
        // NEW_TASK with CLEAR_TASK removes every existing activity in the task, so Back cannot
        // return to screens from the signed-in session.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        activity.finish();
      } else {
        activity.finishAndRemoveTask();
        // Exiting the process also drops every in-memory singleton, not only those reset above.
        System.exit(0);
      }
    });
    Fenteno.userLogout();
    // Cleanup of Fenteno local variables in repository
    FentenoControllerManager.INSTANCE.setPresentations(new HashMap<>());
  }

  /**
   * A null view is ignored. Flag 0 hides the keyboard unconditionally, and any failure is reported
   * to CloudEventManager rather than thrown.
   */
  protected void closeKeyboard(View view) {
    if (view == null) return;
    try {
      Activity activity = getActivity();
      if (activity != null) {
        InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(
                Context.INPUT_METHOD_SERVICE);
        if (inputManager != null) {
          inputManager.hideSoftInputFromWindow(view.getWindowToken(),
                  0);
        }
      }
    } catch (Exception e) {
      CloudEventManager.getInstance().trackCatch(e);
    }
  }

  /**
   * Returns the dialog so the caller can keep or dismiss it. Its positive button opens the
   * exact-alarm settings through showTimerPermissionPrompt.
   */
  public AlertDialog showTimerPermissionDialog(@NonNull Context context) {
    CloudLogger.getInstance().forceLog("showTimerPermissionDialog");
    return UIHelper.showDialog(context,
            R.string.timer_and_alarm_permission,
            R.string.timer_and_alarm_permission_description,
            R.string.fix_it,
            new DialogInterface.OnClickListener() {
              @Override
              public void onClick(DialogInterface dialogInterface, int i) {
                showTimerPermissionPrompt(context);
              }
            });
  }

  /**
   * The "package:" URI points ACTION_REQUEST_SCHEDULE_EXACT_ALARM, available from Android 12, at
   * this app's own entry in the settings.
   */
  public void showTimerPermissionPrompt(@NonNull Context context) {
    if (context == null) return;
    Intent intent = new Intent(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM);
    intent.setData(Uri.parse("package:" + context.getPackageName()));
    context.startActivity(intent);
  }

  /**
   * Without automatic-detection permissions, the location permission screen opens. With them, a
   * first-launch user who is not a cobrand user and lacks unlimited mileage tracking is sent to
   * the onboarding paywall. Everyone else, including a null user, goes to showTeamInvite.
   */
  public void showAutoTripDetectionDialogIfNoPermissions() {
    if (!GeneralHelper.isAutomaticDetectionPermissionsGranted(requireContext())) {
      showAutoTripDetectionDialog();
    } else {
        UserPreferences userPreferences = UserPreferences.getInstance(getContext());
        User user = InstanceData.getUser();

        // First launch for a non-cobrand user without unlimited mileage tracking
        if (userPreferences.isFirstLaunch() && user != null && !user.isCobrandUser() && !user.paywalledFeatures.isUnlimitedMileageTrackingEnabled()) {
          PaywallUtilsKt.navigateToPaywall(getActivity(), PaywallPlacement.ONBOARDING, "From onboarding");
        } else {
          showTeamInvite();
        }
    }
  }

  /**
   * Returns early while isShowingBankIntegration is set. The two callbacks passed to the dialog do
   * nothing beyond returning null.
   */
  private void showTeamInvite() {
    if (isShowingBankIntegration) {
      return;
    }
    GalsatixActivity galsatixActivity = getGalsatixActivity();
    galsatixActivity.showAcceptTeamInviteDialog(
            () -> null,
            () -> null
    );
  }

  /**
   * Shows the welcome tips once, tracked by the HAS_SEEN_WELCOME_DIALOG preference. The current
   * destination is popped before navigating, so Back from the tips skips the screen that led here.
   * Returns false on every path.
   */
  public boolean showWelcomeScreen() {
    final UserPreferences preferences = UserPreferences.getInstance(requireContext());
    final boolean hasSeen = preferences.getBoolean("HAS_SEEN_WELCOME_DIALOG", false);
    if (hasSeen) return false;
    if (getView() == null) return false;
    View view = getView();
    if (view != null) {
      Navigation.findNavController(view).popBackStack();
      preferences.setBoolean("HAS_SEEN_WELCOME_DIALOG", true);
      Navigation.findNavController(getView()).navigate(R.id.nav_welcome_tips, null, getDefaultNavOptions());
    }
    return false;
  }

  /**
   * Does nothing without a view; otherwise opens the location permission screen.
   */
  public void showAutoTripDetectionDialog() {
    if (getView() == null) return;
    Navigation.findNavController(getView()).navigate(R.id.nav_location_permission);
  }

  /**
   * Delegates directly to requestLocationPermissions.
   */
  public void requestAutoTrackingPermissions() {
    requestLocationPermissions();
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);

    // 758: location, 759: physical activity, 760: automatic detection
    if (requestCode != 758
            && requestCode != 759
            && requestCode != 760) {
      return;
    }
    // Codes other than the three listed returned above, so only these cases are handled.
    switch (requestCode) {
      case 758:
        // Called before the grant is checked, so the onboarding flow moves on whether or not
        // location was allowed. A denial additionally shows a bottom sheet that offers the app
        // settings.
        onLocationPermissionChange();
        if (GeneralHelper.isLocationPermissionGranted(requireContext())) {
          MovementObserver.getInstance().startListening(requireContext());
        } else {
          final GalsatixActivity galsatixActivity = getGalsatixActivity();
          galsatixActivity.showLocationPermissionBottomSheetDialog(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              GalsatixActivity galsatixActivity = getGalsatixActivity();
              if (galsatixActivity != null) {
                galsatixActivity.goToAppSettings();
              }
            }
          });
        }
        break;
      case 759:
        // Here the flow moves on only when physical-activity permission is granted; otherwise an
        // explanatory bottom sheet is shown.
        if (GeneralHelper.isPhysicalActivityPermissionGranted(requireContext())) {
          onLocationPermissionChange();
          MovementObserver.getInstance().startListening(requireContext());
        } else {
          getGalsatixActivity().showPhysicalActivityPermissionBottomSheetDialog();
        }
        break;
      case 760:
        // The flow moves on regardless of the result, and no prompt follows a denial.
        onLocationPermissionChange();
        if (GeneralHelper.isAutomaticDetectionPermissionsGranted(requireContext())) {
          MovementObserver.getInstance().startListening(requireContext());
        }
        break;
    }
  }

  /**
   * Records the permission state first, then routes the user. The paywall is shown only to a
   * signed-in user who is not a team member, did not arrive through a cobrand deep link and lacks
   * unlimited tracking. Everyone else, including a null user, continues to
   * showNotificationORSMSDialog.
   */
  public void onLocationPermissionChange() {
    Timber.d("onLocationPermissionChange called");
    saveMPEventForLocationChanged();
    User user = InstanceData.getUser();
    if (user == null || UserPreferences.getInstance(getActivity()).isCobrandFromDeepLink() || user.isTeamMember() || user.paywalledFeatures.isUnlimitedMileageTrackingEnabled()) {
      showNotificationORSMSDialog(user, getContext());
      return;
    }
    PaywallUtilsKt.navigateToPaywall(getActivity(), PaywallPlacement.ONBOARDING, "From onboarding");
  }

  public void saveMPEventForLocationChanged() {
    // Sends the current location permission state as the user property "Location Services".
    CloudEventManager.getInstance().updateUserProperty("Location Services", GeneralHelper.getLocationPermissionState(getContext()));
  }

  public void showNotificationPermissionDialog() {

    if (getView() == null) return;
    // The current screen is popped first, so the new screen replaces it and Back skips it;
    // showSMSDialog follows the same pattern.
    Navigation.findNavController(getView()).popBackStack();
    Navigation.findNavController(getView()).navigate(R.id.nav_notification_permission, null, getDefaultNavOptions());
  }

  public void showSMSDialog() {
    if (getView() == null) return;
    Navigation.findNavController(getView()).popBackStack();
    Navigation.findNavController(getView()).navigate(R.id.nav_sms_request, null, getDefaultNavOptions());
  }

  /**
   * Checks run in this order. First, a signed-in non-team-member with no mobile number gets the
   * SMS screen. Next, on Android 10 or later, a notification permission known to be denied leads
   * to the notification screen. Otherwise the welcome screen is shown. A null permission result
   * counts as not denied. For example, a team member with no mobile number on Android 13 with
   * notifications denied skips the SMS check and gets the notification screen.
   */
  public void showNotificationORSMSDialog(User user, Context context) {
    if (context == null) return;
    if (user != null && !user.isTeamMember() && (user.mobile == null || user.mobile.isEmpty())) {
      showSMSDialog();
    } else {
      Boolean isGranted = GeneralHelper.isNotificationPermissionGranted(context);
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q &&  isGranted != null && !isGranted) {
        showNotificationPermissionDialog();
      } else {
        showWelcomeScreen();
      }
    }
  }

  /**
   * Does nothing for a null user. With no free trips left, it calls setChecked(false, false) and
   * shows the no-trips dialog. With permissions missing, it starts the permission request and
   * leaves the toggle untouched. Otherwise it calls setChecked(true, true).
   */
  public void userWantsToTurnOnAutoDetection(User user, Function2<Boolean, Boolean, Boolean> setChecked) {
    if (user != null) {
      if (!UserExtensionsKt.hasFreeTripsRemaining(user)) {
        setChecked.invoke(false, false);
        UIHelper.showNoTripsLeftDialog(requireActivity());
      } else if (!GeneralHelper.isAutomaticDetectionPermissionsGranted(getContext())) {
        requestAutoTrackingPermissions();
      } else {
        setChecked.invoke(true, true);
      }
    }
  }

  /**
   * Free users, meaning neither team member, premium nor cobrand, have the current screen popped
   * and see the onboarding paywall. Everyone else goes on to showNotificationORSMSDialog. Without
   * a view, nothing happens.
   */
  public void navigateToPremiumOrNotifications() {
    User user = InstanceData.getUser();
    View view = getView();
    if (view == null) return;
    if (!user.isTeamMember() && !user.isPremium() && !user.isCobrandUser()) {
      Navigation.findNavController(view).popBackStack();
      PaywallUtilsKt.navigateToPaywall(getActivity(), PaywallPlacement.ONBOARDING, "From onboarding");
      return;
    }
    showNotificationORSMSDialog(user, getContext());
  }

  /**
   * Forward navigation slides in from the right; popping reverses the direction.
   */
  public static NavOptions getDefaultNavOptions() {
    return new NavOptions.Builder()
        .setEnterAnim(R.anim.slide_in_right)
        .setExitAnim(R.anim.slide_out_left)
        .setPopEnterAnim(R.anim.slide_in_left)
        .setPopExitAnim(R.anim.slide_out_right)
        .build();
  }

  /**
   * Marks automatic trips as allowed and logs an AppsFlyer purchase from SubscriptionManager's
   * static price and product, with the currency fixed to USD. Any exception there is printed and
   * does not stop the rest. The user is then refetched so that premium status reflects the new
   * subscription. A failed request goes to accept through `this`.
   */
  protected void onSuccessSubscribe() {

    try {

      UserPreferences.getInstance(requireContext()).setCanRecordAutomaticTrips(true);
      Map<String, Object> eventValue = new HashMap<>();
      eventValue.put("af_revenue", SubscriptionManager.basePrice);
      eventValue.put("af_content_type", "subs");
      eventValue.put("af_content_id", SubscriptionManager.productIdentifier);
      eventValue.put("af_currency", "USD");

      AppsFlyerLib.getInstance().logEvent(requireContext(), "af_purchase", eventValue);

    } catch (Exception e) {
      e.printStackTrace();
    }

    RemoteApi.getInstance().retrieveCurrentUser(
            response -> {
              Timber.d("MK = response " + response);
              try {
                // An unsuccessful response keeps the previously cached user. The drawer update,
                // paywall removal and success modal still follow.
                if (response.isSuccessful()) InstanceData.setUser(response.body());
                Timber.d("MK = getGalsatixActivity() != null " + getGalsatixActivity());
                if (getGalsatixActivity() != null)
                  getGalsatixActivity().updatePremiumStatusInNavigationDrawer();

                if (getBaseActivity() != null)
                  PaywallUtilsKt.removeFentenoView(getBaseActivity());

                showSuccessModal();

              } catch (Exception e) {
                e.printStackTrace();
                if (getGalsatixActivity() != null)
                  getGalsatixActivity().updatePremiumStatusInNavigationDrawer();

                if (getBaseActivity() != null)
                  PaywallUtilsKt.removeFentenoView(getBaseActivity());

                showSuccessModal();
              }
            },
            this
    );
  }

  protected void showSuccessModal() {
    String productIdentifier = null;

    // HR Block subscriptions get their own confirmation
    if (InstanceData.getUser() != null && InstanceData.getUser().subscription != null){
      productIdentifier = InstanceData.getUser().subscription.getProductIdentifier();
    }

    Timber.d("MK = productIdentifier " + productIdentifier);

    // TextUtils.isEmpty also covers null, so startsWith never runs on a missing identifier.
    if (!TextUtils.isEmpty(productIdentifier) && productIdentifier.startsWith("hrb")) {
      UIHelper.showHRBlockUpsellConfirmation(requireContext());
    } else {
      View view = getView();
      Timber.d("MK = view " + view);
      Timber.d("MK = fromScreen " + fromScreen);
      if (view != null) {
        GalsatixFragment fragmentSuccess;
        Bundle bundle = new Bundle();
        bundle.putString("from_screen", fromScreen);

        // Cobrand users who arrived from onboarding get PremiumSuccessFragment through a direct
        // fragment replace; every other user navigates to the premium success destination.
        if (InstanceData.getUser().isCobrandUser() && "From onboarding".equals(fromScreen)) {
          fragmentSuccess = new PremiumSuccessFragment();
          fragmentSuccess.setArguments(bundle);
          UIHelper.replaceFragment(fragmentSuccess, getActivity());
        } else {
          Navigation.findNavController(view).navigate(R.id.nav_premium_success, bundle);
        }
      }
    }
  }

  /**
   * Builds one option per purpose label for the current user, each with its icon. The option equal
   * to selectedPurpose is marked, and the picker is shown. This requires a user in InstanceData.
   */
  public static void showPurposeSelectorDialog(
          @NonNull Context context,
          @NonNull FragmentManager fragmentManager,
          @Nullable String selectedPurpose,
          @NonNull OnItemSelectedListener<ItemsFilterOption> listener) {

    ArrayList<ItemsFilterOption> options = new ArrayList<>();
    List<String> customPurposes = InstanceData.getUser().customPurposes;
    for (String purpose : UIHelper.getAllPurposesLabels(context, InstanceData.getUser())) {
      // The match is exact and case-sensitive; a null selectedPurpose marks no option.
      boolean isSelected = purpose.equals(selectedPurpose);
      int icon = UIHelper.getPurposeIcon(context, purpose, customPurposes);
      options.add(new ItemsFilterOption(purpose, isSelected, null, icon));
    }

    OptionsSelectorDialog selector = OptionsSelectorDialog.Companion.newInstance(
            options,
            context.getString(R.string.select_purpose),
            null,
            false,
            true,
            listener,
            null,
            null
    );
    // The tag "PurposeSelectorTrip" identifies this dialog within the given FragmentManager.
    selector.show(fragmentManager, "PurposeSelectorTrip");
  }
}
