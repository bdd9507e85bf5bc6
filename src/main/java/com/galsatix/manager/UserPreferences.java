/*
 * Stores app settings, onboarding flags, counters, tokens and last-used filters in Android
 * SharedPreferences, behind one process-wide singleton. Each setter opens an editor, writes one or
 * a few keys and calls apply. Each getter reads with a fixed default, so an absent key yields that
 * default. There are two stores: a plain private file for most values, and an encrypted file used
 * by the secure-value, string-set and auth-token methods. Those methods fall back to the plain
 * file whenever the encrypted one could not be created. A few methods hold extra logic: launch
 * counters, a monthly reset of the automatic-trip allowance, and a one-time move of the auth token
 * from the plain store to the encrypted one.
 */
package com.galsatix.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.security.crypto.EncryptedSharedPreferences;
import androidx.security.crypto.MasterKeys;

import com.galsatix.R;
import com.galsatix.models.PlaceSort;
import com.galsatix.models.Purpose;
import com.galsatix.models.Team;
import com.galsatix.viewmodel.FilterDateType;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Wrapper class for {@link SharedPreferences}
 *
 */
public class UserPreferences {
    /**
     * Single shared instance, created lazily by getInstance or getSecureUserPreferencesInstance
     * and never replaced afterwards, so the context passed on the first call decides which files
     * are opened.
     */
    private static UserPreferences self;
    /**
     * Plain preferences file; most getters and setters in this class use only this store.
     */
    private final SharedPreferences preferences;
    /**
     * Encrypted store, left null below Android N or when creation throws; every method that
     * touches it checks for null and then either falls back to preferences or, in putStringSet,
     * skips the write.
     */
    private SharedPreferences securePreferences;

    /**
     * In-memory guard for setUserSwippedTrip, never persisted: it starts false for each new
     * instance and, once set, blocks further writes of that key for the rest of the process.
     */
    private boolean isTripSwiped;

    /**
     * Name of the plain file, opened in private mode so only this app's processes can read it.
     */
    private static final String PREFERENCES_NAME = "Galsatix";
    public static final String LAST_VERSION = "LAST_VERSION";
    private static final String TRIP_STARTED_STATE = "tripStartedState";
    public static final String SUBSCRIBED_TO_LOW_POWER_MODE = "SUBSCRIBED_TO_LOW_POWER_MODE";

    private static final String CURRENT_MONTH = "current_month";

    public static final String START_TRACKING_TIME = "START_TRACKING_TIME";
    public static final String STORAGE_SPACE_FULL_NOTIFICATION_TIME = "STORAGE_SPACE_FULL_NOTIFICATION_TIME";
    public static final String STORAGE_SPACE_FULL_NOTIFICATION_COUNT = "STORAGE_SPACE_FULL_NOTIFICATION_COUNT";

    public static final String AUTH_TOKEN = "AuthToken";
    private static final String AUTOMATIC_TRACKING_SWITCH_STATE = "SwitchState";
    private static final String AUTO_CLASSIFY_STATE = "AutoClassifyState";
    public static final String USER_TOKEN = "UserToken";
    public static final String NO_OF_LAUNCH = "NO_OF_LAUNCH";

    public static final String FIRST_TIME_CLASSIFY_TRIP_FOR_WORK = "FIRST_TIME_CLASSIFY_TRIP_FOR_WORK";
    public static final String FIRST_TIME_CLASSIFY_TRIP_FOR_PERSONAL = "FIRST_TIME_CLASSIFY_TRIP_FOR_PERSONAL";

    public static final String FIRST_TIME_CLASSIFY_EXPENSE_FOR_WORK = "FIRST_TIME_CLASSIFY_EXPENSE_FOR_WORK";
    public static final String FIRST_TIME_CLASSIFY_EXPENSE_FOR_PERSONAL = "FIRST_TIME_CLASSIFY_EXPENSE_FOR_PERSONAL";

    public static final String WORK_PURPOSE = "WORK_PURPOSE";
    public static final String MANUAL_TRACKER_OPTION = "MANUAL_TRACKER_OPTION";
    public static final String AUTO_TRACKER_OPTION = "AUTO_TRACKER_OPTION";
    public static final String TRACKER_OPTIONS = "TRACKER_OPTIONS";
    private static final String PREMIUM_PROMO_DONE_APPEARED = "PremiumPromoDoneAppeared";
    public static final String LAST_IGNORED_TRIP_NOTIFICATION_TIME = "LAST_IGNORED_TRIP_NOTIFICATION_TIME";
    public static final String SOFT_DELETE_OUTSIDE_WORK_HOURS = "SOFT_DELETE_OUTSIDE_WORK_HOURS";
    public static final String SHOW_SWIPE_TUTORIAL = "SHOW_SWIPE_TUTORIAL";
    public static final String TRACKED_FIRST_TRIP = "TRACKED_FIRST_TRIP";
    public static final String TRACKED_FIRST_SWIPE = "TRACKED_FIRST_SWIPE";
    public static final String TRACKED_TRIP_SWIPE_TUTORIAL_COUNT = "TRACKED_TRIP_SWIPE_TUTORIAL_COUNT";
    public static final String TRACKED_TRIP_SWIPE_TUTORIAL_COMPLETED = "TRACKED_TRIP_SWIPE_TUTORIAL_COMPLETED";
    public static final String HAS_SEEN_WELCOME_DIALOG = "HAS_SEEN_WELCOME_DIALOG";
    public static final String LAST_TRIP_COMPROMISED_NOTIFICATION_TIME = "LAST_TRIP_COMPROMISED_NOTIFICATION_TIME";
    public static final int MAX_SHOW_SWIPE_TUTORIAL = 3;
    private static final String LAST_KNOWN_LATITUDE = "LastKnownLatitude";
    private static final String LAST_KNOWN_LONGITUDE = "LastKnownLongitude";
    private static final String LAST_GEOFENCE_LATITUDE = "LastGeofenceLatitude";
    private static final String LAST_GEOFENCE_LONGITUDE = "LastGeofenceLongitude";
    public static final String USER_ATTRIBUTES = "USER_ATTRIBUTES";
    public static final String USER_MILEAGE_RATE = "USER_MILEAGE_RATE";
    public static final String USER_KMS_ENABLED = "USER_KMS_ENABLED";
    public static final String USER_FENTENO_ENABLED = "USER_FENTENO_ENABLED";
    public static final String SHOW_SAVE_LOCATION = "SHOW_SAVE_LOCATION";
    public static final String RECENT_TAGS = "RECENT_TAGS";
    public static final String RECENT_SEARCHES = "RECENT_SEARCHES";
    public static final String RECENT_EXPENSE_CATEGORIES = "RECENT_EXPENSE_CATEGORIES";

    private String HOME_LAST_DATE_FILTER_SELECTED = "HOME_LAST_DATE_FILTER";
    private String HOME_LAST_PURPOSE_SELECTED = "HOME_LAST_PURPOSE";
    private String HOME_LAST_INCOME_SOURCE_SELECTED = "HOME_LAST_INCOME_SOURCE";
    private String HOME_TEAM_MILEAGE_TRIP_CATEGORY = "HOME_TEAM_MILEAGE_TRIP_CATEGORY";

    private static final String MILEAGE = "Mileage";

    private static final String LAST_PLACES_SORT_BY = "LAST_PLACES_SORT_BY";
    public static final String REMOTE_LOGGING_ENABLED = "REMOTE_LOGGING_ENABLED";

    public static final String REMINDER_FOR_GPS_SHOWN= "REMINDER_FOR_GPS_SHOWN";
    private static final String REMINDER_FOR_COMPLIANCE_SHOWN = "REMINDER_FOR_COMPLIANCE_SHOWN";
    private static final String REMINDER_FOR_MVR_SHOWN = "REMINDER_FOR_MVR_SHOWN";
    private static final String REMINDER_FOR_REPORT_SHOWN = "REMINDER_FOR_REPORT_SHOWN";
    private static final String REMINDER_FOR_DEADLINE_SHOWN = "REMINDER_FOR_DEADLINE_SHOWN";
    private static final String REMINDER_FOR_REPORTS_MARK_AS_DONE = "REMINDER_FOR_REPORTS_MARK_AS_DONE";
    private static final String REMINDER_FOR_DEADLINE_MARK_AS_DONE = "REMINDER_FOR_DEADLINE_MARK_AS_DONE";

    private static final String AUTO_TRACKING_MODAL_SHOWN = "AUTO_TRACKING_MODAL_SHOWN";

    private static final String REFER_FRIEND = "ReferFriend";
    private static final String RECEIPT_ATTACHED = "ReceiptAttached";
    private static final String TRIP_SWIPED = "TripSwiped";
    private static final String REPORT_SENT = "ReportSent";
    private static final String FIRST_FAVORITE_TRIP = "FirstFavoriteTrip";
    private static final String FIRST_TRIP = "FirstTrip";
    private static final String FIRST_MERGE = "FirstMerge";
    private static final String FEEDBACK_LOOP_ALL_DONE_APPEARED = "FeedbackLoopAllDoneAppeared";

    private static final String HAS_CLOSED_TRIPS_REMAINING_CARD = "has_closed_trips_remaining_card";
    private static final String CAN_RECORD_AUTOMATIC_TRIPS = "can_record_automatic_trips";
    private static final String SHAREWALL_ALL_DONE_APPEARED = "SharewallAllDoneAppeared";

    private static final String NO_OF_LAUNCH_TILL_3 = "NO_OF_LAUNCH_TILL_3";
    private static final String HAS_USER_SWIPED_TRIP = "hasUserSwipedTrip";
    private static final String HAS_USER_SEEN_SWIPING_VIDEO = "hasUserSeenSwippingGif";
    private static final String REDIRECTED_TO_PLAYSTORE = "RedirectedToPlayStore";
    private static final String TRIPS_CONTROL_MOVED_MESSAGE_APPEARED = "TripsControlMoved";
    private static final String TRIP_CONTROLS_OPENED = "TripControlsOpened";
    public static final String ENABLE_GHOST_TRIP_DETECTION_FOR_ALL_TRIPS = "ENABLE_GHOST_TRIP_DETECTION_FOR_ALL_TRIPS";
    public static final String LOCATION_DIALOG_IN_ONBOARDING = "LOCATION_DIALOG_IN_ONBOARDING";
    public static final String PREMIUM_SCREEN_IN_ONBOARDING = "PREMIUM_SCREEN_IN_ONBOARDING";
    public static final String TRIPS_LIST_TAB_POSITION = "TRIPS_LIST_TAB_POSITION";

    public static final String USER_COLUMN_TAX_WAITLIST_SEEN = "USER_COLUMN_TAX_WAITLIST_SEEN";
    public static final String USER_IS_TEAM_MEMBER = "USER_IS_TEAM_MEMBER";

    /**
     * Name of the encrypted file; it is separate from PREFERENCES_NAME, so the same key can hold
     * different values in the two stores, as AUTH_TOKEN does until getAuthToken migrates it.
     */
    private static final String FILE_NAME = "secret_shared_prefs_file";
    private UserPreferences(Context context) {
        this.preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);

        // Below API 24 construction stops here with securePreferences still null, so every secure
        // method works on the plain file on those devices.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N)
            return;

        try {
            // Key names are encrypted deterministically with AES256-SIV so lookups by key still
            // work, while values use AES256-GCM; the master key is fetched or generated in the
            // Android Keystore by MasterKeys.getOrCreate.
            securePreferences = EncryptedSharedPreferences.create(
                    FILE_NAME,
                    MasterKeys.getOrCreate(MasterKeys.AES256_GCM_SPEC),
                    context,
                    EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                    EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
            );
        } catch (Exception e) {
            // Any failure here, such as a keystore error, is only logged; the instance then runs
            // in plain-only mode instead of failing construction.
            e.printStackTrace();
            this.securePreferences = null;
        }
    }

    /**
     * Lazily creates the singleton on the first call; later calls ignore their context argument.
     */
    public static UserPreferences getInstance(Context context) {
        if (self == null)
            self = new UserPreferences(context);

        return self;
    }

    /**
     * Same null check on the same field as getInstance, so both methods hand out one shared
     * object.
     */
    public static UserPreferences getSecureUserPreferencesInstance(Context context) {
        if (self == null)
            self = new UserPreferences(context);

        return self;
    }

    public void saveAutomaticTrackingSwitchState(Boolean turnOnStatus) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(AUTOMATIC_TRACKING_SWITCH_STATE, turnOnStatus);
        editor.apply();
    }

    public boolean getAutomaticTrackingSwitchState() {
        // Automatic tracking counts as on until a value has been saved.
        return preferences.getBoolean(AUTOMATIC_TRACKING_SWITCH_STATE, true);
    }

    /**
     * These generic accessors read only the plain file, so they cannot see values written through
     * saveSecureValue or putStringSet while the encrypted store exists.
     */
    public boolean getBoolean(@NonNull String key, boolean defaultValue){
        return preferences.getBoolean(key, defaultValue);
    }

    public long getLong(@NonNull String key, long defaultValue){
        return preferences.getLong(key, defaultValue);
    }

    /**
     * Returns true unconditionally: apply updates the in-memory map at once and writes to disk in
     * the background without reporting errors, so the result says nothing about the write.
     */
    public boolean setLong(@NonNull String key, long value){
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong(key, value);
        editor.apply();
        return true;
    }

    public int getInt(@NonNull String key, int defaultValue){
        return preferences.getInt(key, defaultValue);
    }

    /**
     * Returns true regardless of outcome, for the same reason as setLong.
     */
    public boolean setInt(@NonNull String key, int value){
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(key, value);
        editor.apply();
        return true;
    }

    /**
     * Reads the encrypted store when present, otherwise the plain file; a set written by
     * putStringSet is therefore found only while the encrypted store exists.
     */
    public Set<String> getStringSet(@NonNull String key, @NonNull Set<String> defaultValue) {
        if (securePreferences == null)
            return preferences.getStringSet(key, defaultValue);

        return securePreferences.getStringSet(key, defaultValue);
    }

    /**
     * Unlike getStringSet there is no fallback: with no encrypted store nothing is written and
     * false tells the caller the set was not saved.
     */
    public boolean putStringSet(@NonNull String key, @NonNull Set<String> values) {
        if (securePreferences == null)
            return false;

        SharedPreferences.Editor editor = securePreferences.edit();
        editor.putStringSet(key, values);
        editor.apply();
        return true;
    }

    public void setReportSent(Boolean state) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(REPORT_SENT, state);
        editor.apply();
    }

    public Boolean hadReportSent() {
        return preferences.getBoolean(REPORT_SENT, false);
    }

    public void setReferedFriend(Boolean state) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(REFER_FRIEND, state);
        editor.apply();
    }

    public Boolean hadReferedFriend() {
        return preferences.getBoolean(REFER_FRIEND, false);
    }

    public void setTripSwiped(Boolean state) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(TRIP_SWIPED, state);
        editor.apply();
    }

    public Boolean hadTripSwiped() {
        return preferences.getBoolean(TRIP_SWIPED, false);
    }

    public void setReceiptAttached(Boolean state) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(RECEIPT_ATTACHED, state);
        editor.apply();
    }

    public Boolean hadReceiptAttached() {
        return preferences.getBoolean(RECEIPT_ATTACHED, false);
    }

    public Boolean isTripsControlMovedMessageAppeared() {
        return preferences.getBoolean(TRIPS_CONTROL_MOVED_MESSAGE_APPEARED, false);
    }

    public void setTripsControlMovedMessageAppeared(boolean state) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(TRIPS_CONTROL_MOVED_MESSAGE_APPEARED, state);
        editor.apply();
    }

    /**
     * Reads the capped counter kept by addToNoOfLaunches, not the unbounded NO_OF_LAUNCH total.
     */
    public int getLaunchCount() {
        return preferences.getInt(NO_OF_LAUNCH_TILL_3, 0);
    }

    /**
     * True only after addToNoOfLaunches has run exactly once; before any call the stored count is
     * 0, so this returns false.
     */
    public Boolean isFirstLaunch() {
        return preferences.getInt(NO_OF_LAUNCH_TILL_3, 0) == 1;
    }

    public Boolean isSecondLaunch() {
        return preferences.getInt(NO_OF_LAUNCH_TILL_3, 0) == 2;
    }

    /**
     * Increments NO_OF_LAUNCH with no upper limit, e.g. a stored 41 becomes 42; this counter is
     * independent of the capped one.
     */
    public void sumNoOfLaunches() {
        int numberOfLaunches = preferences.getInt(NO_OF_LAUNCH, 0);

        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(NO_OF_LAUNCH, numberOfLaunches + 1);
        editor.apply();
    }

    public int getNoOfLaunches() {
        return preferences.getInt(NO_OF_LAUNCH, 0);
    }

    /**
     * The cap is checked before incrementing, so the count runs 0, 1, 2, 3, 4 and then stays at 4;
     * isFirstLaunch and isSecondLaunch therefore become false for good after the second and third
     * calls.
     */
    public void addToNoOfLaunches() {
        int numberOfLaunches = preferences.getInt(NO_OF_LAUNCH_TILL_3, 0);

        if (numberOfLaunches > 3)
            return;

        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(NO_OF_LAUNCH_TILL_3, numberOfLaunches + 1);
        editor.apply();
    }

    public Boolean isFirstFavoriteTrip() {
        // Defaults to true, so a fresh install counts as having no favorite trip until false is
        // stored.
        return preferences.getBoolean(FIRST_FAVORITE_TRIP, true);
    }

    public void setFirstFavoriteTrip(boolean isFirstFavorite) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(FIRST_FAVORITE_TRIP, isFirstFavorite);
        editor.apply();
    }

    /**
     * Three-state result: null when the key was never written, otherwise the stored flag, so
     * callers must null-check before unboxing.
     */
    public Boolean isFirstTrip() {
        if (preferences.contains(FIRST_TRIP)) {
            return preferences.getBoolean(FIRST_TRIP, false);
        } else {
            return null;
        }

    }

    public void setFirstTrip(boolean isFirst) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(FIRST_TRIP, isFirst);
        editor.apply();
    }

    public Boolean isFirstMerge() {
        // Defaults to true until setFirstMerge stores a value.
        return preferences.getBoolean(FIRST_MERGE, true);
    }

    public void setFirstMerge(boolean isFirstMerge) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(FIRST_MERGE, isFirstMerge);
        editor.apply();
    }

    /**
     * Stored as a float because setCurrentMileage narrows its double, so values past about seven
     * significant digits come back rounded; 0 when nothing is stored.
     */
    public float getCurrentMilage() {
        return preferences.getFloat(MILEAGE, 0);
    }

    public void setCurrentMileage(double currentMilage) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putFloat(MILEAGE, (float) currentMilage);
        editor.apply();
    }

    public Boolean isFeedbackLoopAllDoneAppered() {
        return preferences.getBoolean(FEEDBACK_LOOP_ALL_DONE_APPEARED, false);
    }

    public void setFeedbackLoopAllDoneAppered(boolean isAppered) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(FEEDBACK_LOOP_ALL_DONE_APPEARED, isAppered);
        editor.apply();
    }

    public Boolean isShareWallAllDoneAppered() {
        return preferences.getBoolean(SHAREWALL_ALL_DONE_APPEARED, false);
    }

    public void setShareWallAllDoneAppered(boolean isAppered) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(SHAREWALL_ALL_DONE_APPEARED, isAppered);
        editor.apply();
    }

    public Boolean isPremiumPromoDoneAppered() {
        return preferences.getBoolean(PREMIUM_PROMO_DONE_APPEARED, false);
    }

    public void setPremiumPromoDoneAppered(boolean isAppered) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(PREMIUM_PROMO_DONE_APPEARED, isAppered);
        editor.apply();
    }

    public Boolean hasUserSeenSwippingVideo() {
        return preferences.getBoolean(HAS_USER_SEEN_SWIPING_VIDEO, false);
    }

    public void setUserSeenSwippingVideo(boolean hasSeenVideo) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(HAS_USER_SEEN_SWIPING_VIDEO, hasSeenVideo);
        editor.apply();
    }

    public Boolean hasUserSwippedTrip() {
        return preferences.getBoolean(HAS_USER_SWIPED_TRIP, false);
    }

    /**
     * The first call stores its argument, even false, and then sets isTripSwiped; every later call
     * returns early, so a later true cannot overwrite an earlier false within the same process.
     */
    public void setUserSwippedTrip(boolean isSwiped) {
        if (isTripSwiped)
            return;

        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(HAS_USER_SWIPED_TRIP, isSwiped);
        editor.apply();
        isTripSwiped = true;
    }

    public Boolean isRedirectedToPlayStore() {
        return preferences.getBoolean(REDIRECTED_TO_PLAYSTORE, false);
    }

    public void setRedirectedToPlayStore(boolean isRedirected) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(REDIRECTED_TO_PLAYSTORE, isRedirected);
        editor.apply();
    }

    public Boolean hasClosedTripsRemainingCard() {
        return preferences.getBoolean(HAS_CLOSED_TRIPS_REMAINING_CARD, false);
    }

    public void setClosedFreeTripsRemainingCard(boolean hasClosedFreeTripsRemainingCard) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(HAS_CLOSED_TRIPS_REMAINING_CARD, hasClosedFreeTripsRemainingCard);
        editor.apply();
    }

    /**
     * Allowance that resets each calendar month. When the stored flag is false, this compares the
     * month saved by setCanRecordAutomaticTrips with the current Calendar.MONTH (0 to 11) and, if
     * they differ, stores true and returns true. Example: disabled in March stores 2; a call in
     * April sees 3 and re-enables recording.
     */
    public Boolean canRecordAutomaticTrips() {
        boolean canRecordAutomaticTrips = preferences.getBoolean(CAN_RECORD_AUTOMATIC_TRIPS, true);
        if (!canRecordAutomaticTrips) {
            // Defaults to 0, which is January, when no month has been stored.
            int currentMonth = preferences.getInt(CURRENT_MONTH, 0);
            int thisMonth = Calendar.getInstance().get(Calendar.MONTH);
            if (thisMonth != currentMonth) {
                setCanRecordAutomaticTrips(true);
                canRecordAutomaticTrips = true;
            }
        }
        return canRecordAutomaticTrips;
    }

    /**
     * The month is recorded only when disabling, giving canRecordAutomaticTrips a reference to
     * compare against; enabling leaves the old month, which is read only while the flag is false.
     * Both keys go out in one apply, so they change together.
     */
    public void setCanRecordAutomaticTrips(boolean canRecordAutomaticTrips) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(CAN_RECORD_AUTOMATIC_TRIPS, canRecordAutomaticTrips);
        if (!canRecordAutomaticTrips) {
            int month = Calendar.getInstance().get(Calendar.MONTH);
            editor.putInt(CURRENT_MONTH, month);
        }
        editor.apply();
    }

    public Boolean isTripsControlsOpened() {
        // Defaults to true, so the controls count as opened until false is stored.
        return preferences.getBoolean(TRIP_CONTROLS_OPENED, true);
    }

    public void setTripsControlsOpened(boolean isTripsControlOpened) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(TRIP_CONTROLS_OPENED, isTripsControlOpened);
        editor.apply();
    }

    /**
     * Goes through saveSecureValue, so the token lands in the encrypted store when available and
     * in the plain file otherwise.
     */
    public void saveAuthToken(String authToken) {
        saveSecureValue(AUTH_TOKEN, authToken);
    }

    /**
     * One-time migration: if the secure lookup is empty, the token is looked up in the plain file.
     * When found, it is copied into the secure store, the plain copy is deleted only if an
     * encrypted store exists, and the value is read back from the secure store. Without an
     * encrypted store both reads and writes hit the plain file, so the token is rewritten in place
     * and returned as is. An empty result means no token anywhere.
     */
    public String getAuthToken() {
        String  authToken = getSecureValue(AUTH_TOKEN);

        // getSecureValue uses an empty string as the default for a missing key, which is what this
        // emptiness check detects.
        if (authToken.isEmpty()) {
            authToken = getValue(AUTH_TOKEN);

            if (!authToken.isEmpty()) {
                saveAuthToken(authToken);
                // Deleting only after the secure write keeps a copy present at every step; remove
                // works on the plain file, so the freshly written secure copy is untouched.
                if (securePreferences != null)
                    remove(AUTH_TOKEN);
                return getSecureValue(AUTH_TOKEN);
            }
        }

        return authToken;
    }

    public void setDefaultIncomeSource(String incomeSource) {
        // Literal key shared with getDefaultIncomeSource; the two must change together.
        saveValue("income_source", incomeSource);
    }

    public void setDefaultWorkPurpose(String defaultWorkPurpose) {
        saveValue(WORK_PURPOSE, defaultWorkPurpose);
    }

    // Uses the team's first purpose as the default work purpose and clears the default income source
    public void setDefaultWorkPurpose(Team team) {
        if (team == null) return;

        List<Purpose> tags = team.getPurposes();

        // Nothing changes when the team has no purposes; the income source is cleared only when a
        // purpose was actually stored.
        if(tags != null && !tags.isEmpty()){
            setDefaultWorkPurpose(tags.get(0).getName());
            setDefaultIncomeSource("");
        }

    }

    /**
     * Falls back to the localized R.string.str_work text from the given context when no purpose
     * was stored.
     */
    public String getDefaultWorkPurpose(Context context) {
        return preferences.getString(WORK_PURPOSE, context.getString(R.string.str_work));
    }

    public String getDefaultIncomeSource() {
        return preferences.getString("income_source", "");
    }

    /**
     * Plain-file write only; unlike saveSecureValue it never touches the encrypted store.
     */
    public void saveValue(String key, String value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key, value);
        editor.apply();
    }

    /**
     * Picks exactly one editor, the encrypted store when it exists or else the plain file, so the
     * value is written to one store only.
     */
    public void saveSecureValue(@NonNull String key, String value) {

        SharedPreferences.Editor editor;

        if (securePreferences == null) {
            editor = preferences.edit();
        } else {
            editor = securePreferences.edit();
        }

        editor.putString(key, value);
        editor.apply();
    }

    public String getValue(String key) {
        return preferences.getString(key, "");
    }

    /**
     * Same store choice as saveSecureValue, returning an empty string when the key is absent.
     */
    public String getSecureValue(@NonNull String key) {
        if (securePreferences == null)
            return preferences.getString(key, "");

        return securePreferences.getString(key, "");
    }

    public void saveAutoClassifyState(String turnOnStatus) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(AUTO_CLASSIFY_STATE, turnOnStatus);
        editor.apply();
    }

    public String getAutoClassifyState() {
        return preferences.getString(AUTO_CLASSIFY_STATE, "");
    }

    /**
     * A never-saved state, the empty string, counts as off. The stored text is compared with the
     * localized R.string.str_off ignoring case, so it matches only while stored text and current
     * resources are in the same language.
     */
    public boolean autoClassifyStateIsOff(Context context) {
        return getAutoClassifyState().isEmpty() ||
                getAutoClassifyState().equalsIgnoreCase(context.getString(R.string.str_off));
    }

    public void deleteAllSharedPreferences() {
        // Clears both stores, each with its own asynchronous apply; the in-memory isTripSwiped
        // flag is not reset, so setUserSwippedTrip stays blocked until the process restarts.
        preferences.edit().clear().apply();
        if (securePreferences != null)
            securePreferences.edit().clear().apply();
    }

    // Save the last known latitude value
    public void setLastKnownLatitude(double latitude) {
        SharedPreferences.Editor editor = preferences.edit();
        // Narrowed to float with about seven significant digits, so a two-digit latitude such as
        // 37.4219983 keeps only about five decimal places.
        editor.putFloat(LAST_KNOWN_LATITUDE, (float)latitude);
        editor.apply();
    }

    // Return the last known latitude value
    public double lastKnownLatitude() {
        // 0.0 is returned when nothing was saved, which cannot be told apart from a real
        // coordinate of 0.
        return (double)preferences.getFloat(LAST_KNOWN_LATITUDE, 0);
    }

    // Save the last known longitude value
    public void setLastKnownLongitude(double longitude) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putFloat(LAST_KNOWN_LONGITUDE, (float)longitude);
        editor.apply();
    }

    // Return the last known longitude value
    public double lastKnownLongitude() {
        return (double)preferences.getFloat(LAST_KNOWN_LONGITUDE, 0);
    }

    // Save the last known geofence
    public void setLastGeofenceSaved(double latitude, double longitude) {
        // Both coordinates go out in one apply, so the in-memory map never holds one updated
        // without the other.
        SharedPreferences.Editor editor = preferences.edit();
        editor.putFloat(LAST_GEOFENCE_LATITUDE, (float)latitude);
        editor.putFloat(LAST_GEOFENCE_LONGITUDE, (float)longitude);
        editor.apply();
    }

    // Return the last saved geofence, or null if none is stored
    public Location getLastGeofenceSaved() {
        // The provider string is only a label; apart from latitude and longitude, the other
        // Location fields keep their defaults.
        Location location = new Location("LastGeofenceSaved");
        boolean hasLatitude = preferences.contains(LAST_GEOFENCE_LATITUDE);
        boolean hasLongitude = preferences.contains(LAST_GEOFENCE_LONGITUDE);

        // Both keys are required; if only one exists the method returns null rather than a
        // half-filled location.
        if (hasLatitude && hasLongitude) {
            location.setLatitude((double)preferences.getFloat(LAST_GEOFENCE_LATITUDE, 0));
            location.setLongitude((double)preferences.getFloat(LAST_GEOFENCE_LONGITUDE, 0));
            return location;
        }

        return null;
    }

    // Clear the last known geofence
    public void clearLastGeofenceSaved() {
        // Removing both keys together makes getLastGeofenceSaved return null afterwards.
        SharedPreferences.Editor editor = preferences.edit();
        editor.remove(LAST_GEOFENCE_LATITUDE);
        editor.remove(LAST_GEOFENCE_LONGITUDE);
        editor.apply();
    }

    public String getUserToken() {
        // Read from the plain file, unlike AUTH_TOKEN, which goes through the encrypted store.
        return preferences.getString(USER_TOKEN, "");
    }

    public void setUserToken(String token) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(UserPreferences.USER_TOKEN, token);
        editor.apply();
    }

    public boolean isGhostTripDetectionForAllTripsEnabled() {
        return preferences.getBoolean(ENABLE_GHOST_TRIP_DETECTION_FOR_ALL_TRIPS, true);
    }

    /**
     * Skips the write when the value already matches; since the read defaults to true, calling
     * with true on a fresh install leaves the key absent.
     */
    public void setGhostTripDetectionForAllTripsEnabled(boolean enabled) {
        boolean isEnabled = isGhostTripDetectionForAllTripsEnabled();
        if (isEnabled == enabled) return;
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(ENABLE_GHOST_TRIP_DETECTION_FOR_ALL_TRIPS, enabled);
        editor.apply();
    }

    public void saveUserSetting(String key, boolean value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    public boolean getUserSetting(String key, boolean def) {
        return preferences.getBoolean(key, def);
    }

    /**
     * Same write as saveUserSetting; both target only the plain file.
     */
    public void setBoolean(String key, boolean value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    /**
     * Removes from the plain file only; keys in the encrypted store are cleared only by
     * deleteAllSharedPreferences.
     */
    public void remove(String key) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.remove(key);
        editor.apply();
    }

    public void setAutoTrackingModalShown(boolean autoTrackingModalShown) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(AUTO_TRACKING_MODAL_SHOWN, autoTrackingModalShown);
        editor.apply();
    }

    public boolean isAutoTrackingModalShown() {
        // Defaults to true, so the modal counts as already shown until false is stored.
        return preferences.getBoolean(AUTO_TRACKING_MODAL_SHOWN, true);
    }

    public boolean showReminderForGPS() {
        // All reminder flags here default to true, meaning the reminder shows until it is turned
        // off.
        return preferences.getBoolean(REMINDER_FOR_GPS_SHOWN, true);
    }

    public void setShowReminderForGPS(boolean show) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(REMINDER_FOR_GPS_SHOWN, show);
        editor.apply();
    }

    public boolean showReminderForCompliance() {
        return preferences.getBoolean(REMINDER_FOR_COMPLIANCE_SHOWN, true);
    }

    public void setShowReminderForCompliance(boolean show) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(REMINDER_FOR_COMPLIANCE_SHOWN, show);
        editor.apply();
    }

    public boolean showReminderForMotorVehicleRecords() {
        return preferences.getBoolean(REMINDER_FOR_MVR_SHOWN, true);
    }

    public void setShowReminderForMotorVehicleRecords(boolean show) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(REMINDER_FOR_MVR_SHOWN, show);
        editor.apply();
    }

    public boolean showReminderForReport() {
        return preferences.getBoolean(REMINDER_FOR_REPORT_SHOWN, true);
    }

    public void setShowReminderForReport(boolean show) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(REMINDER_FOR_REPORT_SHOWN, show);
        editor.apply();
    }

    /**
     * Copies the stored set into a new ArrayList, so changes to the list never reach the stored
     * set; an absent key gives an empty list, and the order follows the set's iteration.
     */
    public ArrayList<String> getReminderReportsMarkAsDone() {
        Set<String> set = preferences.getStringSet(REMINDER_FOR_REPORTS_MARK_AS_DONE, null);
        if (set == null) {
            return new ArrayList<>();
        } else {
            return new ArrayList<>(set);
        }
    }

    /**
     * Read, add, write: duplicates collapse in the HashSet, so marking "a" twice stores {"a"}
     * once. A fresh set is written, leaving the instance returned by getStringSet unmodified, as
     * SharedPreferences requires.
     */
    public void saveReminderReportMarkAsDone(String reportID) {
        ArrayList<String> reports = getReminderReportsMarkAsDone();
        reports.add(reportID);

        Set<String> hashSet = new HashSet<>(reports);

        SharedPreferences.Editor editor = preferences.edit();
        editor.putStringSet(REMINDER_FOR_REPORTS_MARK_AS_DONE, hashSet);
        editor.apply();
    }

    public ArrayList<String> getReminderDeadlineMarkAsDone() {
        Set<String> set = preferences.getStringSet(REMINDER_FOR_DEADLINE_MARK_AS_DONE, null);
        if (set == null) {
            return new ArrayList<>();
        } else {
            return new ArrayList<>(set);
        }
    }

    /**
     * Same read-add-write scheme as saveReminderReportMarkAsDone, under the deadline key.
     */
    public void saveReminderDeadlineMarkAsDone(String reportID) {
        ArrayList<String> reports = getReminderDeadlineMarkAsDone();
        reports.add(reportID);

        Set<String> hashSet = new HashSet<>(reports);

        SharedPreferences.Editor editor = preferences.edit();
        editor.putStringSet(REMINDER_FOR_DEADLINE_MARK_AS_DONE, hashSet);
        editor.apply();
    }

    public boolean showReminderForDeadline() {
        return preferences.getBoolean(REMINDER_FOR_DEADLINE_SHOWN, true);
    }

    public void setShowReminderForDeadline(boolean show) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(REMINDER_FOR_DEADLINE_SHOWN, show);
        editor.apply();
    }

    public boolean showSaveLocationAfterSelectAddress() {
        return preferences.getBoolean(SHOW_SAVE_LOCATION, true);
    }

    public void setShowSaveLocationAfterSelectAddress(boolean value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(SHOW_SAVE_LOCATION, value);
        editor.apply();
    }

    public PlaceSort getLastPlacesSortBy() {
        // Defaults to DISTANCE when nothing is stored; a stored string that matches no PlaceSort
        // status falls through to CREATED_AT instead of throwing.
        String sortBy = preferences.getString(LAST_PLACES_SORT_BY, PlaceSort.DISTANCE.getStatus());
        for (PlaceSort sort : PlaceSort.values()) {
            if (sort.getStatus().equals(sortBy)) {
                return sort;
            }
        }
        return PlaceSort.CREATED_AT;
    }

    public void setLastPlacesSortBy(PlaceSort sortBy) {
        SharedPreferences.Editor editor = preferences.edit();
        // Stores the status string rather than the enum name, so getLastPlacesSortBy must match on
        // getStatus.
        editor.putString(LAST_PLACES_SORT_BY, sortBy.getStatus());
        editor.apply();
    }

    public boolean showLocationDialogInOnboarding() {
        return preferences.getBoolean(LOCATION_DIALOG_IN_ONBOARDING, true);
    }

    public void setShowLocationDialogInOnboarding(boolean value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(LOCATION_DIALOG_IN_ONBOARDING, value);
        editor.apply();
    }

    public boolean isCobrandFromDeepLink() {
        // Shares the PREMIUM_SCREEN_IN_ONBOARDING key with setIsFromCobrandDeepLink; false until
        // set.
        return preferences.getBoolean(PREMIUM_SCREEN_IN_ONBOARDING, false);
    }

    public void setIsFromCobrandDeepLink(boolean value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(PREMIUM_SCREEN_IN_ONBOARDING, value);
        editor.apply();
    }

    public boolean isSubscribeIntoSMSLowPowerMode() {
        return preferences.getBoolean(SUBSCRIBED_TO_LOW_POWER_MODE, false);
    }

    public void setSubscribeIntoSMSLowPowerMode(boolean value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(SUBSCRIBED_TO_LOW_POWER_MODE, value);
        editor.apply();
    }

    public void saveIsTeamMember(boolean isTeamMember) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(USER_IS_TEAM_MEMBER, isTeamMember);
        editor.apply();
    }

    public boolean isTeamMember() {
        return preferences.getBoolean(USER_IS_TEAM_MEMBER, false);
    }

    public void saveMileageRate(Float rate) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putFloat(UserPreferences.USER_MILEAGE_RATE, rate);
        editor.apply();
    }

    public float getMileageRate() {
        // Returns 0.655 when no rate has been saved; saveMileageRate takes a boxed Float, so
        // passing null fails when it is unboxed for putFloat.
        return preferences.getFloat(UserPreferences.USER_MILEAGE_RATE, 0.655f);
    }

    public void saveKmsEnabled(boolean enabled) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(UserPreferences.USER_KMS_ENABLED, enabled);
        editor.apply();
    }

    public boolean getKmsEnabled() {
        return preferences.getBoolean(UserPreferences.USER_KMS_ENABLED, false);
    }

    public void saveFentenoEnabled(boolean enabled) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(UserPreferences.USER_FENTENO_ENABLED, enabled);
        editor.apply();
    }

    public boolean getFentenoEnabled() {
        return preferences.getBoolean(UserPreferences.USER_FENTENO_ENABLED, false);
    }

    /**
     * Only ever writes true; the flag goes back to false only through remove or
     * deleteAllSharedPreferences.
     */
    public void setColumnTaxWaitlistSeen() {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(UserPreferences.USER_COLUMN_TAX_WAITLIST_SEEN, true);
        editor.apply();
    }

    public boolean getColumnTaxWaitlistSeen() {
        return preferences.getBoolean(UserPreferences.USER_COLUMN_TAX_WAITLIST_SEEN, false);
    }

    public void setHomeLastDateFilterSelected(FilterDateType filterDateType) {
        SharedPreferences.Editor editor = preferences.edit();
        // Stores the enum constant name, which getHomeLastDateFilterSelected turns back into a
        // constant with valueOf.
        editor.putString(HOME_LAST_DATE_FILTER_SELECTED, filterDateType.name());
        editor.apply();
    }

    public FilterDateType getHomeLastDateFilterSelected() {
        // Defaults to THIS_YEAR; valueOf throws IllegalArgumentException if the stored name is not
        // a current FilterDateType constant.
        String filterSelected = preferences.getString(HOME_LAST_DATE_FILTER_SELECTED, FilterDateType.THIS_YEAR.name());
        return FilterDateType.valueOf((filterSelected));
    }

    public void setHomeLastPurposeSelected(String purpose) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(HOME_LAST_PURPOSE_SELECTED, purpose);
        editor.apply();
    }

    public String getHomeLastPurposeSelected() {
        // Returns null, not an empty string, when nothing was saved, so callers must handle
        // absence.
        return preferences.getString(HOME_LAST_PURPOSE_SELECTED, null);
    }

    public void setHomeLastIncomeSourceSelected(String incomeSource) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(HOME_LAST_INCOME_SOURCE_SELECTED, incomeSource);
        editor.apply();
    }

    public String getHomeLastIncomeSourceSelected() {
        // Returns null when nothing was saved, like getHomeLastPurposeSelected.
        return preferences.getString(HOME_LAST_INCOME_SOURCE_SELECTED, null);
    }

    public void setHomeTeamMileageTripCategory(int tripCategory) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(HOME_TEAM_MILEAGE_TRIP_CATEGORY, tripCategory);
        editor.apply();
    }

    public int getHomeTeamMileageTripCategory() {
        // Returns 0 when no category has been saved.
        return preferences.getInt(HOME_TEAM_MILEAGE_TRIP_CATEGORY, 0);
    }

}
