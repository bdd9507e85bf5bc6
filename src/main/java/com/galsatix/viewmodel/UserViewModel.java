/*
 * Loads the signed-in user and runs account actions for the UI, calling RemoteApi and publishing
 * each outcome through LiveData and SingleLiveEvent holders that screens observe. load fetches the
 * current user, stores it in InstanceData and copies its settings into UserPreferences, then
 * either fetches the team through getTeam or marks loading finished at once; after a successful
 * load, saveBuildAndToken pushes device details and the FCM token when they differ from the
 * server's copy. The other public actions set isProcessingUserRequest to true, send one request
 * and clear the flag in each of their callbacks. startLoading has to run before load, because
 * isLoading returns the holder that startLoading creates and load writes into it.
 */
package com.galsatix.viewmodel;

import android.os.Build;
import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import com.galsatix.GalsatixApplication;
import com.galsatix.R;
import com.galsatix.events.TeamPurposesLoaded;
import com.galsatix.manager.CloudEventManager;
import com.galsatix.manager.CloudLogger;
import com.galsatix.manager.RemoteApi;
import com.galsatix.manager.UserPreferences;
import com.galsatix.models.Cobrand;
import com.galsatix.models.InstanceData;
import com.galsatix.models.RemoteAPIError;
import com.galsatix.models.Team;
import com.galsatix.models.User;
import com.galsatix.utils.RemoteAPIErrorResponseProcessor;
import com.galsatix.utils.retrofit.RequestManager;
import com.galsatix.utils.timber.LogSessionHelper;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;

import io.reactivex.Maybe;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import retrofit2.Response;

import timber.log.Timber;

public class UserViewModel extends BaseViewModel {

	public String email = null;

    /**
     * True once user and team loading has ended, whether it succeeded or failed; the 7-second
     * check in load reads it. Unlike the other holders it is not created lazily, and each
     * startLoading call replaces it, so observers of an earlier instance get no further values.
     */
    private MutableLiveData<Boolean> hideProgressBar;
    private MutableLiveData<Boolean> hideRenewLoginToBank;
	/**
	 * Holds the next step the server returns from sessions.
	 */
	private SingleLiveEvent<String> nextAction;
    private SingleLiveEvent<Boolean> showServerError;
    private MutableLiveData<Boolean> seenTutorial;
    private MutableLiveData<Boolean> retrieveBranchInfo;
    private MutableLiveData<Error> error;
    private MutableLiveData<String> autoTrackerOption;
    private MutableLiveData<String> manualTrackerOption;
    private SingleLiveEvent<Boolean> loginError;
    /**
     * This and userUpdated are public and created in the constructor with an initial false, so
     * callers can observe them without calling a getter first.
     */
    public SingleLiveEvent<Boolean> socialAccountRequestSuccess;
    public SingleLiveEvent<Boolean>userUpdated;

    private MutableLiveData<Integer> totalUncategorizedTripsCount;
    private MutableLiveData<Integer> totalUncategorizedTransactionsCount;

    /**
     * Only the two public events are created here; every other holder is created by its getter on
     * first use, except hideProgressBar, which only startLoading creates.
     */
    public UserViewModel() {
        socialAccountRequestSuccess = new SingleLiveEvent<>(false);
        userUpdated = new SingleLiveEvent<>(false);
    }

    /**
     * Each call returns a new, empty holder, so it should be called once, before load, by the
     * screen that observes the result.
     */
    public MutableLiveData<Boolean> startLoading() {
        Timber.d("isLoadedObserver startLoading");
        hideProgressBar = new MutableLiveData<>();
        return hideProgressBar;
    }

    /**
     * Returns null until startLoading has run.
     */
    public MutableLiveData<Boolean> isLoading() {
        Timber.d("isLoadedObserver isLoading "+hideProgressBar);
        return hideProgressBar;
    }

    /**
     * Set to true by load when the user already has uncategorized trips; load never sets it to
     * false.
     */
    public MutableLiveData<Boolean> hasSeenTutorial() {
        if (seenTutorial == null) {
            seenTutorial = new MutableLiveData<>();
        }
        return seenTutorial;
    }

    public MutableLiveData<String> getAutoTrackerOption() {
        if (autoTrackerOption == null){
            autoTrackerOption = new MutableLiveData<>();
        }
        return autoTrackerOption;
    }

    public MutableLiveData<String> getManualTrackerOption() {
        if (manualTrackerOption == null){
            manualTrackerOption = new MutableLiveData<>();
        }
        return manualTrackerOption;
    }

    public MutableLiveData<String> getNextAction() {
        if (nextAction == null){
            nextAction = new SingleLiveEvent<String>();
        }
        return nextAction;
    }

    public MutableLiveData<Boolean> getShowServerError() {
        if (showServerError == null){
            showServerError = new SingleLiveEvent<>();
        }
        return showServerError;
    }

    public MutableLiveData<Boolean> getHideRenewLoginToBank() {
        if (hideRenewLoginToBank == null){
            hideRenewLoginToBank = new MutableLiveData<>();
        }
        return hideRenewLoginToBank;
    }

    public SingleLiveEvent<Boolean> getLoginError() {
        if (loginError == null){
            loginError = new SingleLiveEvent<>();
        }
        return loginError;
    }

    public MutableLiveData<Boolean> getRetrieveBranchInfo() {
        if (retrieveBranchInfo == null) {
            retrieveBranchInfo = new MutableLiveData<>();
        }
        return retrieveBranchInfo;
    }

    /**
     * The holder is a SingleLiveEvent even though it is typed as MutableLiveData, matching
     * nextAction and loginError.
     */
    public MutableLiveData<Error> showError() {
        if (error == null){
            error = new SingleLiveEvent<>();
        }
        return error;
    }

    public MutableLiveData<Integer> totalUncategorizedTripsCount() {
        if (totalUncategorizedTripsCount == null) {
            totalUncategorizedTripsCount = new MutableLiveData<>();
        }
        return totalUncategorizedTripsCount;
    }

    public MutableLiveData<Integer> totalUncategorizedTransactionsCount() {
        if (totalUncategorizedTransactionsCount == null) {
            totalUncategorizedTransactionsCount = new MutableLiveData<>();
        }
        return totalUncategorizedTransactionsCount;
    }

    /**
     * Two callbacks are passed to retrieveCurrentUser: the first receives the HTTP response,
     * including non-2xx ones, and the second receives transport failures. The whole response
     * handler runs inside a try block, so a null body or an unreadable error body ends in the
     * generic error path instead of escaping.
     */
    public void load() {
        Timber.d("load called");
        final CloudLogger cloudLogger = CloudLogger.getInstance();
        final CloudEventManager mixPanel = CloudEventManager.getInstance();
        final long startTime = System.currentTimeMillis();
        RemoteApi.getInstance().retrieveCurrentUser(response -> {

            try {
                Timber.d("retrieveCurrentUser response received");
                if (response.isSuccessful()) {
                    User user = response.body();

                    // A null or empty trip list leaves seenTutorial unchanged rather than setting
                    // it to false.
                    if ((user.uncategorizedTrips != null) && (user.uncategorizedTrips.size() > 0))
                        hasSeenTutorial().setValue(true);

                    // Null or empty tracker options are skipped, so observers keep any earlier
                    // value.
                    if (user.autoTrackerOption != null && !user.autoTrackerOption.isEmpty()){
                        getAutoTrackerOption().setValue(user.autoTrackerOption);
                        Timber.d("autoTrackerOption saved = " + user.autoTrackerOption);
                    }

                    if (user.manualTrackerOption != null && !user.manualTrackerOption.isEmpty()){
                        getManualTrackerOption().setValue(user.manualTrackerOption);
                        Timber.d("manualTrackerOption saved = " + user.manualTrackerOption);
                    }

                    // Default filter values are applied before the user is stored, and everything
                    // below reads the user back through InstanceData.getUser rather than using the
                    // response object.
                    User setUser = InstanceData.setDefaultFilterValues(user);

                    InstanceData.setUser(setUser);

                    User instanceDataUser = InstanceData.getUser();

                    // Preferences are written only when the user has a tokenId; without one, none
                    // of these settings are updated.
                    if ( instanceDataUser.tokenId != null ) {
                        UserPreferences userPreferences = UserPreferences.getInstance(GalsatixApplication.getInstance());
                        userPreferences.setUserToken(instanceDataUser.tokenId);
                        userPreferences.saveAutomaticTrackingSwitchState(instanceDataUser.autoDetectEnabled);
                        userPreferences.saveIsTeamMember(instanceDataUser.isTeamMember());
                        // Falls back to the unclassified rate when no work rate is set.
                        userPreferences.saveMileageRate((instanceDataUser.workMileageRate != null) ? instanceDataUser.workMileageRate : instanceDataUser.unclassifiedMileageRate);
                        userPreferences.saveKmsEnabled(instanceDataUser.kmsEnabled);
                        // A null remoteLoggingEnabled is saved as false.
                        userPreferences.saveUserSetting("REMOTE_LOGGING_ENABLED",
                                (instanceDataUser.remoteLoggingEnabled == null ? false : instanceDataUser.remoteLoggingEnabled)
                        );

                        // For example, 3 free trips remaining saves true, 0 saves false, and a
                        // null count also saves true.
                        if (instanceDataUser.freeTripsRemaining != null) {
                            userPreferences.setCanRecordAutomaticTrips( (instanceDataUser.freeTripsRemaining) > 0);
                        } else {
                            //Set defaults
                            userPreferences.setCanRecordAutomaticTrips(true);
                        }

                        if (instanceDataUser.miscellaneousFields != null) {
                            userPreferences.setGhostTripDetectionForAllTripsEnabled(instanceDataUser.miscellaneousFields.isGhostDetectionForAllTripsEnabled());
                        }
                        userPreferences.saveFentenoEnabled(instanceDataUser.fentenoEnabled);
                    }

                    // A negative count is clamped before it is published, so -2 becomes 0 on the
                    // user object as well. The transactions count is published only when the trips
                    // count is non-null, and it is not clamped.
                    if(instanceDataUser.totalUncategorizedTripsCount != null){
                        if(instanceDataUser.totalUncategorizedTripsCount < 0){
                            instanceDataUser.totalUncategorizedTripsCount = 0;
                        }
                        totalUncategorizedTripsCount().setValue(instanceDataUser.totalUncategorizedTripsCount);
                        totalUncategorizedTransactionsCount().setValue(instanceDataUser.total_uncategorized_transactions_count);
                    }

                    // Need to update the observers
                    GalsatixApplication.getMainBus().post(InstanceData.getUser());

                    // The logging session takes the user's token before CloudLogger is reset.
                    LogSessionHelper.setUserToken(instanceDataUser.tokenId);
                    CloudLogger.getInstance().reset();

                    // The first income source becomes the default, with the literal "Work" as the
                    // default purpose; getTeam later calls an overload of setDefaultWorkPurpose
                    // with the team.
                    if ((instanceDataUser.incomeSources != null) && !(instanceDataUser.incomeSources.isEmpty())) {
                        UserPreferences userPreferences = UserPreferences.getInstance(GalsatixApplication.getInstance());
                        userPreferences.setDefaultWorkPurpose("Work");
                        userPreferences.setDefaultIncomeSource(instanceDataUser.incomeSources.get(0));
                    }

                    // When the user has a team with a token, getTeam sets isLoading to true after
                    // its own request ends, so true means both the user and the team have been
                    // handled; otherwise loading is finished here.
                    Cobrand cobrand = InstanceData.getUser().getTeam();
                    if (cobrand != null && !TextUtils.isEmpty(cobrand.getTokenId())) {
                        getTeam(cobrand);
                    } else {
                        isLoading().setValue(true);
                    }
                    // The time is the elapsed milliseconds as text: a start at 1000 and a finish
                    // at 2500 sends "1500".
                    mixPanel.track("Load User Success", "time", String.valueOf(System.currentTimeMillis() - startTime));
                    // Device and token details are only synchronised after a successful load.
                    saveBuildAndToken(instanceDataUser);
                } else {
                    Timber.d("retrieveCurrentUser server error called");
                    // showServerError is raised before the error body is read;
                    // errorBody().string() can throw an IOException, which the outer catch
                    // handles.
                    getShowServerError().setValue(true);
                    String errorString = response.errorBody().string();
                    cloudLogger.log("retrive_user_response_error=error_body_unknown code="+response.code()+" errorString="+errorString );
                    // A 401 raises loginError; any other status shows the generic error. Only the
                    // length of the stored auth token is logged, and that lookup is wrapped so a
                    // failure there cannot skip loginError.
                    if (response.code()==401) {
                        try {
                            String authToken = UserPreferences.getInstance(null).getAuthToken();
                            mixPanel.trackLog("retrieveCurrentUser server error :auth token length="+ authToken.length());
                        } catch (Throwable error) {
                            mixPanel.trackCatch(error);
                        }
                        loginError.setValue(true);
                    } else {
                        showError().setValue(new Error(R.string.generic_error_title, R.string.generic_error_message));
                    }
                    mixPanel.trackLog("retrieveCurrentUser server error :"+errorString+" time taken in millis="+(System.currentTimeMillis() - startTime));
                    mixPanel.trackCatch(new Exception("ServerMaintenanceErrorWasShown"));
                    mixPanel.track("Could Not Enter App", "reason", "ServerError", "errorMessage", errorString);
                }
                // Runs after both successful and unsuccessful responses, but not when the try
                // block throws.
                getRetrieveBranchInfo().setValue(true);
            } catch (Exception e) {
                cloudLogger.log(e.getMessage());
                mixPanel.trackLog("retrieveCurrentUser time taken in millis="+(System.currentTimeMillis() - startTime));
                mixPanel.trackCatch(e);
                mixPanel.track("Could Not Enter App", "reason", "UnknownError");
                isLoading().setValue(true);
                showError().setValue(new Error(R.string.generic_error_title, R.string.generic_error_message));
            }
            Timber.d("isLoadedObserver done");

        }, throwable -> {
	        // Transport failures, such as no connection, end loading and show the no-connection
	        // title.
	        Timber.d("retrieveCurrentUser onError called");
            Timber.d("isLoadedObserver done error");

	        isLoading().setValue(true);
            mixPanel.trackLog("retrieveCurrentUser server error :"+throwable+" time taken in millis="+(System.currentTimeMillis() - startTime));
            mixPanel.trackCatch(new Exception("NoInternetErrorWasShown"));
            mixPanel.track("Could Not Enter App", "reason", "NoInternet", "error", throwable.getMessage());
            showError().setValue(new Error(R.string.no_connection_error_title, R.string.generic_error_message));
        });
        Timber.d("retrieveCurrentUser called");
            // An empty Maybe delayed by 7000 ms acts as a timer on the computation scheduler. When
            // it completes, TookTooLong is reported only if isLoading holds false. A null value,
            // meaning nothing was set yet, or true, meaning loading finished, reports nothing.
            Maybe.empty()
                    .delay(7000, TimeUnit.MILLISECONDS)
                    .doOnComplete(
                            () -> {
                                if ((isLoading().getValue() != null && !isLoading().getValue())){
                                    Timber.d("CouldNotEnterApp TookTooLong");
                                    mixPanel.track("Could Not Enter App", "reason", "TookTooLong", "error", "Took more than 7 seconds");
                                }
                            }
                    )
                    .subscribeOn(Schedulers.computation())
                    .subscribe();

    }

    /**
     * Gets the FCM registration token and, if the stored app version, device model, SDK level or
     * device token differ from this device, sends the current values through updateCurrentUser. It
     * is called from load on success with the freshly stored user.
     */
    private void saveBuildAndToken(User user) {

        FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(new OnCompleteListener<String>() {
                    @Override
                    public void onComplete(Task<String> task) {
                        // token stays null when the fetch fails, and the comparison and update
                        // below still run.
                        String token = null;
                        if (task.isSuccessful()) {
                            token = task.getResult();
                        }
                        else {
                            Timber.i("Fetching FCM registration token failed" + task.getException());
                        }

                        Timber.d("FCM token="+token);

                        HashMap<String, Object> fields = new HashMap<>();

                        // Any mismatch or null triggers an update. For example, a failed token
                        // fetch with a stored deviceToken makes equals(null) false, so the update
                        // is sent, but without a token field.
                        if ( (user != null)
                                && ((user.appVersion == null)
                                || !user.appVersion.equals("4.9.8")
                                || (user.deviceModel == null)
                                || !user.deviceModel.equals(android.os.Build.MODEL)
                                || (user.osVersion == null)
                                || !user.osVersion.equals(String.valueOf(android.os.Build.VERSION.SDK_INT))
                                || ((user.deviceToken == null)
                                    || !user.deviceToken.equals(token) ))
                        ) {

                            fields.put("android_device_model", android.os.Build.MODEL);
                            fields.put("android_app_version", "4.9.8");
                            fields.put("android_device_version", String.valueOf(android.os.Build.VERSION.SDK_INT));

                            // When no token was obtained, the request carries no
                            // device_token_android key.
                            if (token != null) {
                                fields.put("device_token_android", token);
                            }

                            // The returned user is stored as it is, without the
                            // setDefaultFilterValues step that load applies. Failures are ignored.
                            RemoteApi.getInstance().updateCurrentUser(fields, response -> {

                                if (response.isSuccessful()) {
                                    User user = response.body();
                                    // Save the updated user
                                    InstanceData.setUser(user);
                                }

                            }, throwable -> {
                            });
                        }
                    }
                });
    }

    /**
     * Fetches the team by the cobrand token, stores it in InstanceData and applies its defaults to
     * UserPreferences. It always ends by setting isLoading to true, so load's progress indicator
     * closes after the team step.
     */
    private void getTeam(Cobrand cobrand) {
        Timber.d("getTeam called");
        RemoteApi.getInstance().showTeam(cobrand.getTokenId(), response -> {
            Timber.d("getTeam call returned");
            if (response.isSuccessful()) {
                Timber.d("getTeam call succeeded");
                Team userCobrand = response.body();
                // A successful response with a null body stores nothing, but loading is still
                // marked finished below.
                if (userCobrand!=null) {
                    InstanceData.SetTeam(userCobrand);
                    UserPreferences userPreferences = UserPreferences.getInstance(GalsatixApplication.getInstance());
                    userPreferences.setDefaultWorkPurpose(userCobrand);
                    // The team's custom tracker settings are saved as JSON, using the shared Gson,
                    // under TRACKER_OPTIONS.
                    userPreferences.saveValue("TRACKER_OPTIONS",RequestManager.getGson().toJson(userCobrand.getCustomTrackerSettings()));

                    if (InstanceData.getUser() != null) {
                        CloudEventManager mixPanel = CloudEventManager.getInstance();
                        mixPanel.updateUserProperty("Team Role", InstanceData.getUser().getUserTeamRole());
                    }
                    // Posted after preferences are updated, so subscribers read the team's default
                    // purpose.
                    GalsatixApplication.getMainBus().post(new TeamPurposesLoaded());
                }
            }
            // Reached for both successful and unsuccessful responses.
            isLoading().setValue(true);
            Timber.d("getTeam call finished");

        }, throwable -> {
            isLoading().setValue(true);	        showError().setValue(new Error(R.string.no_connection_error_title, R.string.generic_error_message));
            Timber.d("getTeam error done");

        });
    }

    /**
     * Posts the email to the sessions endpoint and publishes nextAction when the body carries one.
     * An unsuccessful response only clears the processing flag. The parameter shadows the email
     * field, which this method does not update.
     */
    public void sessions(String email) {
        Timber.d("sessions called");
        isProcessingUserRequest().setValue(true);
        RemoteApi.getInstance().sessions(email, response -> {
	        Timber.d("getTeam call returned");
            if (response.isSuccessful()) {
		        Timber.d("getTeam call succeeded");
	            if (response.body().nextAction != null) {
		            getNextAction().setValue(response.body().nextAction);
	            }


            }
            isProcessingUserRequest().setValue(false);
	        Timber.d("getTeam call finished");

        }, throwable -> {
	        isProcessingUserRequest().setValue(false);
	        showError().setValue(new Error(R.string.no_connection_error_title, R.string.generic_error_message));
	        Timber.d("getTeam error done");

        });
    }


    /**
     * Needs a loaded user, because the request uses the tokenId from InstanceData. Success sets
     * isLoading to false, and a failed response is turned into a RemoteAPIError by the shared
     * processor.
     */
    public  void deleteAccount(String password,String reason){

        Timber.d("deleteAccount called");
        isProcessingUserRequest().setValue(true);
        User user = InstanceData.getUser();
        RemoteApi.getInstance().deleteAccount(user.tokenId, password, reason, response -> {

            if(response.isSuccessful()){
                isLoading().setValue(false);
            }else{
                getRemoteAPIError().setValue(RemoteAPIErrorResponseProcessor.Companion.process(response));
            }
            isProcessingUserRequest().setValue(false);

        }, throwable -> {
            isProcessingUserRequest().setValue(false);
            showError().setValue(new Error(R.string.no_connection_error_title, R.string.generic_error_message));
        });

    }

    /**
     * Builds the OAuth request from whichever of the Google id token and the Apple authorization
     * code are non-null, and both can be sent. provider and platform are always included. success
     * or failure is invoked before the processing flag is cleared; on a transport error neither is
     * invoked and only showError fires.
     */
    public void socialLogin(String google, String apple, String provider, String afId, Function1<Response<User>,Unit> success, Function1<String,Unit> failure) {
        Timber.d("oauthLogin called");
        isProcessingUserRequest().setValue(true);

        Map<String, String> params = new HashMap<>();

        if (google != null)
            params.put("id_token", google);

        if (apple != null)
            params.put("authorization_code",apple);

        params.put("provider", provider);
        params.put("platform", "android");

        String mixpanelDistinctId = CloudEventManager.getInstance().getDistinctId();
        // The analytics and AppsFlyer ids are added only when non-empty.
        if (!TextUtils.isEmpty(mixpanelDistinctId)) {
            params.put("mixpanel_distinct_id", mixpanelDistinctId);
        }
        if (!TextUtils.isEmpty(afId)) {
            params.put("appsflyer_id", afId);

        }

        RemoteApi.getInstance().oauthSession(params, response -> {
            Timber.d("oauthLogin call returned");
            if (response.isSuccessful()) {
                success.invoke(response);
            } else {
                failure.invoke(response.message());
            }

            isProcessingUserRequest().setValue(false);
            Timber.d("oauthLogin call finished");

        }, throwable -> {
            isProcessingUserRequest().setValue(false);
            showError().setValue(new Error(R.string.no_connection_error_title, R.string.generic_error_message));
            Timber.d("oauthLogin error done");

        });


    }

    /**
     * Publishes whether disconnecting the provider succeeded. On success the processing flag is
     * cleared before the result; on a transport failure a generic RemoteAPIError and false are
     * published first.
     */
    public void unlinkSocialAccount( String provider) {
        isProcessingUserRequest().setValue(true);

        RemoteApi.getInstance().disconnectApps(
                provider,
                response -> {
                    isProcessingUserRequest().setValue(false);
                    socialAccountRequestSuccess.setValue(response.isSuccessful());
                },
                throwable -> {
                    getRemoteAPIError().setValue(new RemoteAPIError(RemoteAPIError.ErrorType.GENERIC,
                            "Mileapp",
                            "Oops something went wrong. Please check your network and try again in a bit, if this persists please email support@mileapp.example\""));
                    socialAccountRequestSuccess.setValue(false);
                    isProcessingUserRequest().setValue(false);

                }
        );
        }

/**
 * Reloads the current user and stores it in InstanceData as returned, with none of load's defaults
 * or preference writes. userUpdated fires before success runs. An exception from storing or from
 * success is caught and printed, and the processing flag is cleared on every path.
 */
public void retrieveUserInfo(Function0<Unit> success){
        isProcessingUserRequest().setValue(true);
    RemoteApi.getInstance().retrieveCurrentUser(response -> {
        try {
            if(response.isSuccessful()){
                InstanceData.setUser(response.body());
                userUpdated.setValue(true);
                success.invoke();
                isProcessingUserRequest().setValue(false);
            } else {
                isProcessingUserRequest().setValue(false);
            }
        } catch (Exception e){
            isProcessingUserRequest().setValue(false);
            e.printStackTrace();
        }

    }, throwable -> {
        isProcessingUserRequest().setValue(false);
    });
}

}
