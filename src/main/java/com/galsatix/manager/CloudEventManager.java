/*
 * Collects the app's analytics behind one shared CloudEventManager and forwards events and user
 * profile data to Mixpanel, Braze, Firebase Analytics, Firebase Crashlytics, the Facebook
 * app-events logger, AppsFlyer and Fenteno. Most track overloads build a JSONObject and pass it to
 * track(String, JSONObject). That method adds the user's test experiments, copies the properties
 * into a Map and a Bundle, and sends them to Mixpanel, Braze and Firebase. trackAttributionEvent
 * then turns a few event names into standard attribution events. Profile data takes a second path:
 * identify switches each SDK to the user's token id and calls updateUserProperties, which takes
 * one tracking-health snapshot and pushes it, with the user's fields, to Braze, Mixpanel people
 * properties and Fenteno. The event, identify and logging paths first check
 * LogSessionHelper.isCrashlyticsEnabled() and stop when it is false; the single-property setters,
 * updateUserRating and createAlias do not check it.
 */
package com.galsatix.manager;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.appsflyer.AppsFlyerLib;
import com.appsflyer.AppsFlyerProperties;
import com.braze.Braze;
import com.braze.BrazeUser;
import com.galsatix.GalsatixApplication;
import com.galsatix.models.InstanceData;
import com.galsatix.models.Invite;
import com.galsatix.models.User;
import com.galsatix.ui.fragments.MileageSettingsFragment;
import com.galsatix.utils.BrazeHelper;
import com.galsatix.utils.DateExtensionsKt;
import com.galsatix.utils.GeneralHelper;
import com.galsatix.utils.StringExtensionsKt;
import com.galsatix.utils.TimeHelper;
import com.galsatix.utils.UserExtensionsKt;
import com.galsatix.utils.retrofit.RequestManager;
import com.galsatix.utils.timber.LogSessionHelper;
import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.mixpanel.android.mpmetrics.MixpanelAPI;

import io.fenteno.ext.Fenteno;

import java.lang.ref.WeakReference;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import kotlin.Pair;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * The class is final and its constructor is private, so instances come only from init or
 * getInstance. Most constants below are event names passed to track. The rest are property or
 * profile keys that the methods here and their callers send along with those events.
 */
public final class CloudEventManager {
  /**
   * One Mixpanel client serves every Mixpanel call in this class. The property setters call
   * identify on it before each people.set so that the write lands on the current user's profile.
   */
  private final MixpanelAPI mixpanel;
  /**
   * Braze client. getCurrentUser() may return null here, so updateDeltaUserProperties and
   * createAlias check it before use.
   */
  private final Braze braze;
  /**
   * Shared singleton. init replaces it on every call with a non-null context, and getInstance
   * creates it on demand when it is still null.
   */
  private static CloudEventManager instance = null;
  /**
   * The Context is held weakly, so each use first checks context.get(). Once the Context is
   * cleared, the Facebook and AppsFlyer attribution calls are skipped, updateAllUserProperties
   * returns without writing anything, and the motion-and-fitness flag in the tracking snapshot
   * keeps its default.
   */
  private final WeakReference<Context> context;
  /**
   * Event name that a caller stores before it calls trackClickedPremiumEvent. It starts empty, and
   * an empty or null value means nothing is tracked.
   */
  public String currentClickedPremiumEvent = "";

  public static final String HAMBURGER = "hamburger";
  public static final String AutoDetect = "auto detect";
  public static final String HasAddedCustom = "has added custom";
  public static final String HasSelectedFromList = "has selected from list";
  public static final String QuickAction = "Quick Action";

  public static final String PayPeriod = "Pay Period";
  public static final String TIME = "Time";
  public static final String FilterPurpose = "Filter Purpose";
  public static final String FilterCategory = "Filter Category";
  public static final String CurrentAppVersion = "Current App Version";
  /**
   * One of the eight names that trackAttributionEvent maps to attribution events (code 6, the
   * payment-info events).
   */
  public static final String SubscriptionCreated = "Subscription Created Client Notified";
  public static final String TrialStarted = "Trial Started";
  public static final String PremiumOptOut = "Premium Opt Out";
  public static final String PremiumOptOutBack = "Premium Opt Out Back";
  public static final String PremiumCancelClicked = "Premium Cancel Clicked";
  public static final String PremiumReactivateClicked = "Premium Reactivate Clicked";
  public static final String PremiumEditPaymentMethodClicked =
      "Premium Edit Payment Method Clicked";
  /**
   * TokenId and the dollar-prefixed keys below are profile keys written in
   * updateAllUserProperties. The keys that start with a dollar sign follow Mixpanel's reserved
   * naming, so they fill the built-in email, phone and name fields of the profile instead of
   * custom ones.
   */
  public static final String TokenId = "Token Id";
  public static final String LastName = "$last_name";
  public static final String FirstName = "$first_name";
  public static final String Email = "$email";
  public static final String Phone = "$phone";
  /**
   * Only one of these two keys is written per profile update; updateAllUserProperties picks it
   * from the user's persona list.
   */
  public static final String HasSentInviteAccountant = "Has Sent Invite Accountant";
  public static final String HasSentInviteManager = "Has Sent Invite Manager";
  public static final String HasReceivedInviteClient = "Has Received Invite Client";
  public static final String HasCreatedReport = "Has Created Report";
  /**
   * Both flags are set in updateAllUserProperties from whether the user has a client group or an
   * accountant group.
   */
  public static final String ClientUser = "Client User";
  /**
   * Written as text: the decimal string of user.trialRemaining().
   */
  public static final String TrialDaysRemaining = "Trial Days Remaining";
  /**
   * Both sign-up keys are written once in signedUp through updateUserProperty, so they are dropped
   * if InstanceData has no user at that point.
   */
  public static final String SignUpDate = "Sign Up Date";
  public static final String SignUpVersion = "Sign Up Version";
  public static final String ACTIVITY_FEED = "Activity Feed";
  public static final String AccountantUser = "Accountant User";

  public static final String PartnerCampaign = "Partner_Campaign";

  public static final String DeletedVehicle = "Deleted Vehicle";
  public static final String AddedVehicle = "Added Vehicle";

  public static final String AddedFavoritePlace = "Added Favorite Place";
  public static final String CreateNewUnitAccountFromPlaid =
      "Create New Unit Account From Plaid";
  public static final String CreateNewUnitAccountManually =
      "Create New Unit Account Manually";

  public static final String AddedFavoriteTrip = "Added Favorite Trip";
  public static final String StartedTripManually = "Started Trip Manually";
  public static final String StoppedTripManually = "Stopped Trip Manually";
  public static final String SwipedPersonal = "Swiped Personal";
  public static final String REPORT_DETAIL_BATCH_ADD_TAGS = "Report Detail Batch Add Tags";

  /**
   * Tracking this name also triggers the level-achieved attribution events (code 3) in
   * trackAttributionEvent.
   */
  public static final String SwipedWork = "Swiped Work";
  public static final String SwipedOther = "Swiped Other";
  public static final String SwipedDeleted = "Swiped Deleted";
  public static final String SwipedTransactionDeleted = "Swiped Transaction Deleted";
  public static final String TripIgnored = "Trip Ignored";
  public static final String ImportHistorySelectedJustFuture =
      "Import History Selected Just Future";
  public static final String ImportHistorySelectedLast30 = "Import History Selected Last 30";
  public static final String ImportHistorySelectedAllPast = "Import History Selected All Past";
  public static final String TripDeleted = "Trip Deleted";
  public static final String LoadUserSuccess = "Load User Success";
  /**
   * BeaconEnabled and AutoDetectionSwitch are profile keys written by updateAllUserProperties.
   * BeaconEnabled is written only when the user's flag is not null.
   */
  public static final String BadgeNotificationsEnabled = "Badge Notifications Enabled";
  public static final String PushNotificationsEnabled = "Push Notifications Enabled";
  public static final String AutoDetectionSwitch = "Auto Detection Switch";
  public static final String AutoDetectionSwitchEnabled = "Auto Detection Switch Enabled";
  public static final String BeaconEnabled = "Beacon Enabled";
  public static final String WorkHoursEnabled = "Work Hours Enabled";
  public static final String MonthlyReportEnabled = "Monthly Report Enabled";
  public static final String WeeklyReportEnabled = "Weekly Report Enabled";
  public static final String ViewSummary = "View Summary";
  public static final String RatePromptShownFromTrips = "Rate Prompt Shown From Trips";
  public static final String RatePromptShownFromTransactions =
      "Rate Prompt Shown From Transactions";
  public static final String RatePromptShownFromSettings = "Rate Prompt Shown From Settings";
  public static final String RatePromptShownFromHome = "Rate Prompt Shown From Home";
  public static final String Rating = "Rating";
  public static final String Rated = "Rated";
  public static final String CHECK_SIGN_UP_LOGIN = "Check Sign Up Login";
  public static final String CLICKED_SIGN_UP_BUTTON = "Clicked Sign Up Button";
  public static final String OnboardingLocationScreen = "Onboarding - Location Screen 1";
  public static final String LocationAlways = "AuthorizedAlways";
  public static final String LocationWhenInUse = "AuthorizedWhenInUse";
  public static final String LocationNotDetermined = "NotDetermined";
  public static final String LocationDenied = "Denied";
  public static final String LowPowerModeStatus = "low power mode";

  public static final String DataExportFromAccountant = "Data Export From Accountant";
  public static final String SharedViaEmailDataExport = "Shared via Email from Data Export";
  public static final String SharedViaTextMessageDataExport =
      "Shared via Text Message from Data Export";
  public static final String SharedViaTextMessage = "Shared via Text Message";
  public static final String SharedViaEmail = "Shared via Email";
  public static final String SharedViaFacebook = "Shared via Facebook";
  public static final String SharedViaFacebookDataExport =
      "Shared via Facebook from Data Export";
  public static final String InvitationSentFromDataExport =
      "Invitation Sent From Data Export";
  public static final String ClickedAccountantOffer = "Clicked Accountant Offer";
  public static final String ClickedHRBlockOffer = "Clicked HRBlock Offer";
  public static final String ClickedCobrandOffer = "Clicked Cobrand Offer";
  public static final String ClickedEnterpriseOffer = "Clicked Enterprise Offer";
  public static final String ClickedReportOffer = "Clicked Report Offer";
  public static final String ClickedRateOffer = "Clicked Rate Offer";
  public static final String ClickedPremiumOffer = "Clicked Premium Offer";
  public static final String ClickedGoToComplianceFromVehicle =
      "Clicked Go to Compliance From Vehicle";
  public static final String GPS = "GPS";
  /**
   * MOTION_AND_FITNESS and TRACKING_PROBLEM name profile properties whose values come from the
   * LocalTrackingSettingsState snapshot.
   */
  public static final String MOTION_AND_FITNESS = "Motion & fitness";
  public static final String TRACKING_PROBLEM = "Tracking Problem";
  public static final String COMMUTE_SETTINGS_CLICKED_SAVE = "Commute Settings Clicked Save";
  /**
   * Set in every full profile update, even when user.verificationStatus is null.
   */
  public static final String VerificationStatus = "Verification Status";
  public static final String ColumnTaxEntryPointClickedFile =
      "Column_Tax_Entry_Point_Clicked_File";
  public static final String REPORTS_LIST = "reports list";

  public static final String REPORT_CLICKED_FILTER = "Report Clicked Filter";
  public static final String TeamSettingsDeepLinkOpened = "Team Settings Deep Link Opened";
  public static final String TrackerSettingsDeepLinkOpened =
      "Tracker Settings Deep Link Opened";
  public static final String TrackerChecklistDeepLinkOpened =
      "Tracker Checklist Deep Link Opened";
  public static final String ProfileDeepLinkOpened = "Profile Deep Link Opened";
  public static final String REPORT_SETTINGS_CLICKED_FREQUENCY =
      "Report Settings Clicked Frequency";
  public static final String REPORT_SETTINGS_CLICKED_LEARN_MORE =
      "Report Settings Clicked Learn More";
  public static final String REPORTS_CLICKED_SETTINGS = "Reports Clicked Report Settings";
  public static final String ADD_TO_REPORT_CLICKED_ADD_ALL =
      "Add To Report Clicked Add All";
  public static final String ADD_TO_REPORT_CLICKED_ADD_ITEM =
      "Add To Report Clicked Add Item";
  public static final String ADD_TO_REPORT_CLICKED_FILTER =
      "Add To Report Clicked Filter";
  public static final String ADD_TO_REPORT_CLICKED_SELECT_ALL =
      "Add To Report Clicked Select All";
  public static final String ADD_TO_REPORT_CLICKED_CLEAR_FILTERS =
      "Add To Report Clicked Clear Filters";
  public static final String ContactSupportDeepLinkOpened =
      "Review Deeplink - Clicked Contact";
  public static final String ReviewDeepLinkOpened = "Review Deeplink - Clicked Review";
  public static final String ExportDataDeepLinkOpened = "Export Data Deep Link Opened";
  public static final String FavoriteTripsDeepLinkOpened =
      "Favorite Trips Deep Link Opened";
  public static final String EnterpriseDeepLinkOpened = "Enterprise Deep Link Opened";
  public static final String FavoriteTrips = "Favorite Trips";
  public static final String CheckoutDeepLinkOpened = "Checkout Deep Link Opened";
  public static final String ChoosePlanDeepLinkOpened = "Choose Plan Deep Link Opened";
  public static final String AddBankDeepLinkOpened = "Add Bank Deep Link Opened";
  public static final String AddTripDeepLinkOpened = "Add Trip Deep Link Opened";
  public static final String AddRevenueDeepLinkOpened = "Add Revenue Deep Link Opened";
  public static final String StartTrackerDeepLinkOpened =
      "Start Tracker Deep Link Opened";
  public static final String AddExpenseDeepLinkOpened = "Add Expense Deep Link Opened";
  public static final String AddVehicleDeepLinkOpened = "Add Vehicle Deep Link Opened";
  public static final String AddFavoriteTripDeepLinkOpened =
      "Add Favorite Trip Deep Link Opened";
  public static final String RatingsDeepLinkOpened = "Ratings Deep Link Opened";
  public static final String AddFavoritePlaceDeepLinkOpened =
      "Add Favorite Place Deep Link Opened";
  public static final String StartTrackerFromEmptyState =
      "Start Tracker From Empty State";
  public static final String TurnOnWorkHoursFromEmptyState =
      "Turn On Work Hours From Empty State";
  public static final String REPORT_TOTAL = "report_total";
  public static final String MILEAGE_TOTAL = "mileage_total";
  public static final String EXPENSE_TOTAL = "expense_total";
  public static final String REPORT_STATUS = "report_status";
  public static final String REPORT_SUBMISSION_STATUS = "report_submission_status";

  public static final String PremiumDeepLinkOpened = "Premium Deep Link Opened";
  public static final String ShareWallDeepLinkOpened = "Share Wall Deep Link Opened";
  public static final String OPENED_REPORTS = "Opened Reports";
  public static final String CLICKED_REPORT_TAB = "Clicked Report Segmented Control";
  public static final String ReportsClickedFromHome = "Reports Clicked From Home";

  public static final String HomeDeepLinkOpened = "Home Deep Link Opened";
  public static final String TransactionsDeepLinkOpened = "Transactions Deep Link Opened";
  public static final String TripsDeepLinkOpened = "Trips Deep Link Opened";
  public static final String FourthTabDeepLinkOpened = "Fourth Tab Deep Link Opened";
  public static final String AddedPromoCode = "Added Promo Code";

  public static final String StartFreeTrial = "Start Free Trial";

  public static final String FilterBankAccount = "Filter Bank Account";
  public static final String FilterBusinessLine = "Filter Business Line";
  public static final String FilterFavoritePlace = "Filter Favorite Place";
  public static final String QuickActionAddTrip = "Quick Action Add Trip";
  public static final String QuickActionStartTracker = "Quick Action Start Tracker";
  public static final String REPORT_DETAIL = "Report Detail";
  public static final String TRACKER_SETTINGS_CLICKED_AUTO_TRACK_STYLE =
      "Tracker_Settings_Clicked_Auto_Track_Style";
  public static final String TRACKER_SETTINGS_CLICKED_MANUAL_TRACK_STYLE =
      "Tracker_Settings_Clicked_Manual_Track_Style";
  public static final String TeachToSwipeTooltipWorkShown = "TeachToSwipe_Tooltip_Work_Shown";
  public static final String TeachToSwipeTooltipWorkNextClicked =
      "TeachToSwipe_Tooltip_Work_Next_Clicked";
  public static final String TeachToSwipeTooltipPersonalShown =
      "TeachToSwipe_Tooltip_Personal_Shown";
  public static final String TeachToSwipeTooltipPersonalNextClicked =
      "TeachToSwipe_Tooltip_Personal_Next_Clicked";
  public static final String TeachToSwipeTooltipOtherShown =
      "TeachToSwipe_Tooltip_Other_Shown";
  public static final String TeachToSwipeTooltipShown = "TeachToSwipe_Tooltip_Shown";
  public static final String TeachToSwipeTooltipDoneClicked =
      "TeachToSwipe_Tooltip_Done_Clicked";
  public static final String TeachToSwipeOverlayShown =
      "TeachToSwipe_Overlay_Shown";
  public static final String TeachToSwipeOverlayDismissed =
      "TeachToSwipe_Overlay_Dismissed";
  public static final String TeachToSwipeTooltipDismissed =
      "TeachToSwipe_Tooltip_Dismissed";

  public static final String ITEM_FILTER = "Item Filter";
  public static final String FilterDates = "Filter Dates";
  public static final String FilterInstitutionAccount = "Institution Account";
  public static final String CLICKED_FILTER = "Clicked Filter";

  public static final String ADD_TRIP_FROM_EMPTY_STATE = "Add Manual Trip from Empty State";
  public static final String START_ADDRESS = "START_ADDRESS";
  public static final String END_ADDRESS = "END_ADDRESS";

  public static final String EDIT_TRIP_FROM = "start_place";
  public static final String EDIT_TRIP_TO = "end_place";
  public static final String EDIT_TRIP_DATE = "date";
  public static final String EDIT_TRIP_START_TIME = "start_time";
  public static final String EDIT_TRIP_END_TIME = "end_time";
  public static final String EDIT_TRIP_MILES = "miles";
  public static final String EDIT_TRIP_IMAGE = "image";
  public static final String EDIT_TRIP_VEHICLE = "vehicle";
  public static final String EDIT_TRIP_NOTES = "notes";
  public static final String EDIT_TRIP_TAGS = "tags";
  public static final String EDIT_TRIP_PURPOSE = "purpose";
  public static final String EDIT_TRIP_REPORT = "report";

  public static final String TRIP_EDITED = "Trip Edited";
  public static final String TripUpdated = "Trip Updated";
  /**
   * Tracking this name also triggers the achievement-unlocked attribution events (code 5).
   */
  public static final String DATA_EXPORTED = "Data Exported";
  public static final String EXPENSES = "expenses";
  public static final String DATE_RANGE = "date_range";
  public static final String TRIP_EDITED_PROPERTIES = "edited_properties";

  public static final String CLICK_DONE_PREMIUM_CONFIRMATION =
          "Click done - premium confirmation";
  public static final String ClickedTripTeachingModal = "Clicked Trip Teaching Modal";
  public static final String DismissedTeachToSwipe = "Dismissed Teach to Swipe";
  public static final String ClickedTeachToSwipeLearnHow = "Clicked Teach to Swipe Learn How";
  public static final String ShowPrepScreen = "Show Prep Screen";
  public static final String ClickedNextPrepScreen = "Clicked Next Prep Screen";
  public static final String REPORT_MODAL_ADDED_MESSAGE =
      "Added Message to Report";
  public static final String REPORT_MODAL_ENTERED_RECIPIENT_EMAIL =
      "Report Modal Entered Recipient Email";
  public static final String HasExportedData = "Has Exported Data";
  public static final String ITEM_TYPE = "item_type";
  public static final String TRIPS = "trips";
  public static final String EXPENSE = "expense";
  public static final String TRANSACTIONS = "transactions";
  public static final String TRIP = "trip";
  public static final String TRANSACTION = "transaction";
  public static final String STATUS = "status";
  public static final String TEAM = "team";

  public static final String AppOpen = "App Open";
  public static final String ShowPhoneNumberScreen = "Show Phone Number Screen";
  public static final String XOutPhoneNumberScreen = "X out Phone Number Screen";
  public static final String OnboardingNotificationScreenShown = "Onboarding - Notification screen shown";
  public static final String OnboardingAddedPhoneNumber = "Onboarding - Added phone number";
  public static final String OnboardingComplete = "Onboarding Complete";
  public static final String OtherClickedOnSummaryView = "Other Clicked On Summary View";
  public static final String FilteredTransactions = "Filtered Transactions";
  public static final String FilterTypeExpense = "Filter Type - Expense";
  public static final String FilterTypeRevenue = "Filter Type - Revenue";
  public static final String ClickedTripsLeftTitle = "Clicked Trips Left Title";
  public static final String SMS = "SMS";

  public static final String ClickedPremiumFromTripsHeader = "Clicked Premium From Trips Header";

  public static final String RESET_MOTION_LIVE_ACTIVITY = "Reset Motion Live Activity";
  public static final String TRIP_IGNORED_LIVE_ACTIVITY = "Trip Ignored Live Activity";
  public static final String LIVE_ACTIVITY_INVALIDATING_STOP_TIMER = "Stop Trip Timer Invalidated - Live Activity";
  public static final String LIVE_ACTIVITY_NOT_DRIVING = "Live Activity Start - I'm not driving";
    public static final String LIVE_ACTIVITY_DONE_DRIVING = "Live Activity Finish - Done driving";
  public static final String LIVE_ACTIVITY_STILL_DRIVING = "Live Activity Finish - Still driving";
    public static final String InvalidatingTimerByAverageSpeed = "Invalidating timer by average speed";
  public static final String DEVICE_OFF_WHILE_ON_TRIP = "Device Turned Off On Active Trip";
    public static final String TrackingImpairedBecauseOfLocationPermission = "Trip tracking impaired because of location permission";
    public static final String FinishTripBecauseAlarmCannotBeSet = "Stop Trip immediately because timer cannot be set";
    public static final String FallbackTimerBecauseAlarmCannotBeSet = "Falling back to window timer because alarm cannot be set";
    public static final String LocationPointInvalid = "Location point invalid";
    public static final String LocationPointInvalidDetails = "Location point invalid Details";
    public static final String NewTripNotificationDismissed = "New Trip Notification Dismissed";
    public static final String NewTripNotificationTapped = "New Trip Notification Tapped";
    public static final String StartListening = "Start Listening";
    public static final String StopListening = "Stop Listening";
    public static final String StartDetected = "Start Detected";
    public static final String StopDetected = "Stop Detected";
    public static final String NoMovement = "No Movement";
    public static final String PickedAlternativeRoute = "Picked Alternative Route";
    public static final String TriggerLowPowerModeSMS = "trigger low power mode SMS";
    public static final String StartMethod = "Start Method";
    public static final String StopMethod = "Stop Method";

  public static final String TRIP_UNMERGED = "Trip Unmerged";

  public static final String FinalPersonaBoth = "Final Persona Both";
  public static final String FinalPersonaSelfEmployed = "Final Persona Self Employed";
  public static final String FinalPersonaEmployee = "Final Persona Employee";

  public static final String START_LISTENING_LIVE_ACTIVITY = "Start Listening Live Activity";
  public static final String STOP_LISTENING_LIVE_ACTIVITY = "Stop Listening Live Activity";
  public static final String LIVE_ACTIVITY_STATUS = "Live Activity Status";
  public static final String LOCATION_PERMISSION = "Location Permission";
  public static final String TRIP_IS_GHOST_TRIP = "TRIP_IS_GHOST_TRIP";
  public static final String CLICKED_ALLOW_LOCATION = "Clicked Allow - Location";
  public static final String CLICKED_NEXT_ON_AUTOMATIC_TRIP_DETECTION = "Clicked Next - Automatic trip detection";
  public static final String CLICKED_ALLOW_PHYSICAL_ACTIVITY =
      "Clicked Allow - Physical Activity";
  public static final String FilteredTransactionsDeleted = "Filtered Transactions Deleted";
  public static final String SwipedTransactionPersonalAll = "Swiped Transaction Personal All";
  public static final String SwipedTransactionWorkAll = "Swiped Transaction Work All";
  public static final String SwipedTransactionOtherAll = "Swiped Transaction Other All";
  public static final String AddedTagsToTransaction = "Added Tags To Transaction";

  public static final String FREE_TRIPS_REMAINING = "Free Trips Remaining";
  public static final String ClickedViewAllPlansFromPremium = "Clicked View All Plans From Premium";
  /**
   * The four count keys from here on are set from the sizes of the user's devices, institution
   * users, places and vehicles lists, and only for lists that are not null.
   */
  public static final String BluetoothDeviceCount = "Bluetooth Device Count";
  public static final String InstitutionUserCount = "Institution User Count";
  public static final String FavoritePlaces = "Favorite Places";
  public static final String Vehicles = "Vehicles";
  public static final String ClickedViewAllPlans = "Clicked View all plans";
  /**
   * Same text as StartFreeTrial. The attribution switch compares string contents, so tracking
   * either constant leads to the code-7 attribution events.
   */
  public static final String START_FREE_TRIAL = "Start Free Trial";
  public static final String CLICKED_UPSELL_NO_PLANS_ERROR = "UpsellErrorSelect1Plan";
  public static final String LOAD_UPSELL_SCREEN = "Loaded offer screen";
  public static final String SwipedTransactionWork = "Swiped Transaction Work";
  public static final String SwipedTransactionPersonal = "Swiped Transaction Personal";
  public static final String SwipedTransactionOther = "Swiped Transaction Other";

  /**
   * ANDROID is written as the Operating System profile value in updateAllUserProperties.
   */
  public static final String ANDROID_OS = "Android OS";
  public static final String ANDROID = "Android";
  public static final String MoveDetected = "Move Detected";
  public static final String SELECT_ONE = "Select One";
  public static final String LocationPermissionsShown = "Location Permissions Shown";
  public static final String LocationServices = "Location Services";
  /**
   * Holds the snapshot's GPS flag, which getTrackingSettingsState stores as the negation of the
   * GPS-problem check, so true means GPS is fine.
   */
  public static final String GPS_ENABLED = "GPS Enabled";


  public static final String MANUAL = "manual";
  public static final String AUTOMATIC = "automatic";
  /**
   * SIGN_UP and SIGN_IN are the first two cases of the attribution switch. signedUp and loggedIn
   * track them.
   */
  public static final String SIGN_UP = "Sign Up";
  public static final String SIGN_IN = "Sign In";

  public static final String SPLASH_EMAIL_LOGIN = "Splash Email Login";
  public static final String SPLASH_GOOGLE_LOGIN = "Splash Google Login";
  public static final String SPLASH_APPLE_LOGIN = "Splash Apple Login";

  public static final String STYLE = "style";
  /**
   * Used as the program_type profile value when the user has no program.
   */
  public static final String NONE = "none";

  public static final String FilteredTrips = "Filtered Trips";
  public static final String FilteredTripsDeleted = "Filtered Trips Deleted";

  public static final String TRIPS_CLICKED_FILTER = "Trips Clicked Filter";

  public static final String WORK_HOURS_CLICKED_SAVE = "Work_Hours_Clicked_Save";
  public static final String WORK_HOURS_ON = "Work_Hours_On";

  public static final String REPORT_NAME = "report_name";
  public static final String CLOSED_REPORT_MODAL = "Closed Report Modal";
  public static final String UNSAVED_CHANGES_MODAL = "Unsaved Changes Modal";
  public static final String SUBMIT_REPORT_MODAL = "Confirm Report Modal";
  public static final String SHOW_PREMIUM = "Show Premium";
  public static final String LOG_URL = "LOG_URL";

  public static final String PREMIUM_SUCCESS_SCREEN = "Premium Success";
  public static final String PREMIUM_SUCCESS_SCREEN_CLICKED_BUTTON = "Premium Success Clicked Button";
  public static final String PREMIUM_SUCCESS_SCREEN_CLICKED_CLOSE = "Premium Success Clicked Close";
  public static final String PREMIUM_SUCCESS_SCREEN_ANIMATION_END = "Premium Success Animation End";

  public static final String PLAID_LINK_EVENT = "PLAID_LINK_EVENT";
  public static final String PLAID_LINK_SUCCESS = "PLAID_LINK_EVENT";
  public static final String PLAID_LINK_EXIT = "PLAID_LINK_EXIT";

  public static final String WELCOME_TIPS_SCREEN_DONE = "WELCOME_TIPS_SCREEN_DONE";
  public static final String WELCOME_TIPS_SCREEN_EXPLORE_LATER = "WELCOME_TIPS_SCREEN_EXPLORE_LATER";

  public static final String LOAD_WELCOME_TIPS_SCREEN = "Loaded welcome tips";

  public static final String USER_PROGRAM_TYPE = "program_type";
  public static final String PRODUCT_IDENTIFIER = "product identifier";
  public static final String ERROR_MESSAGE = "ERROR_MESSAGE";
  public static final String ERROR_CODE = "ERROR_CODE";
  public static final String TRANSACTION_ID = "TRANSACTION_ID";
  public static final String SESSION_ID = "SESSION_TOKEN";

  public static final String MANUAL_TRACK_STYLE_CLICKED_SAVE = "Manual_Track_Style_Clicked_Save";
  public static final String AUTO_TRACK_STYLE_CLICKED_SAVE = "Auto_Track_Style_Clicked_Save";

  public static final String FirstWorkSwipeSwipeCTAClicked = "First_Work_Swipe_SwipeCTA_Clicked";
  public static final String FirstWorkSwipeReportCTAClicked = "First_Work_Swipe_ReportCTA_Clicked";
  public static final String FirstPersonalSwipeSwipeCTAClicked = "First_Personal_Swipe_SwipeCTA_Clicked";

  public static final String AppSentToBackground = "App Sent to Background";
  public static final String HasCreatedManualTrip = "Has Created Manual Trip";
  public static final String HasCreatedExpense = "Has Created Expense";
  public static final String HasCreatedRevenue = "Has Created Revenue";
  public static final String ExpenseCreated = "Expense Created";
  public static final String RevenueCreated = "Revenue Created";
  public static final String ChecklistKeepEarningCredits = "Checklist Keep Earning Credits";
  public static final String AutoClassifyChanged = "Auto Classify Changed";
  public static final String AutoClassifyAs = "Auto Classify As";
  public static final String BusinessLinesDeepLinkOpened = "Business Lines Deep Link Opened";
  public static final String HasSwipedTrip = "Has Swiped Trip";

  public static final String YTDClickedOnSummaryView = "YTD Clicked On Summary View";
  public static final String WorkClickedOnSummaryView = "Work Clicked On Summary View";

  public static final String TAX_CHECKLIST_CLICKED_CLASSIFY_MILES =
          "Tax_Checklist_Clicked_Classify_Miles";
  public static final String TAX_CHECKLIST_CLICKED_CLASSIFY_TRANSACTIONS =
          "Tax_Checklist_Clicked_Classify_Transactions";
  public static final String TAX_CHECKLIST_CLICKED_LINK_BANK =
          "Tax_Checklist_Clicked_Link_Bank";
  public static final String TAX_CHECKLIST_CLICKED_TAX_ACADEMY =
          "Tax_Checklist_Clicked_Tax_Academy";

  public static final String TAX_CHECKLIST_CLICKED_CLAIM_CTA =
          "Tax_Checklist_Clicked_Claim_CTA";
  public static final String TAX_CENTER_CHANGED_YEAR =
          "Tax_Center_Changed_Year_To_";
  public static final String TAX_CENTER_CLICKED_WORK_MILES_TOOLTIP =
          "Tax_Center_Clicked_Work_Miles_Tooltip";
  public static final String TAX_CENTER_CLICKED_MILEAGE_DEDUCTION_TOOLTIP =
          "Tax_Center_Clicked_Mileage_Deduction_Tooltip";
  public static final String TAX_CENTER_CLICKED_EXPORT =
          "Tax_Center_Clicked_Export";
  public static final String TAX_CENTER_CLICKED_CLASSIFY =
          "Tax_Center_Clicked_Classify";

  public static final String TeamRole = "Team Role";
  public static final String ViewedTeamInfo = "Viewed Team Info";
  public static final String WelcometoTeamModalShown = "Welcome to Team Modal Shown";
  public static final String WelcometoTeamModalClickedCTA =
          "Welcome to Team Modal Clicked CTA ";
  public static final String WelcometoTeamCustomPurposeModalShown =
          "Welcome to Team Custom Purpose Modal Shown";
  public static final String WelcometoTeamCustomPurposeModalClickedContinue =
          "Welcome to Team Custom Purpose Modal Clicked Continue";
  public static final String WelcometoTeamCustomPurposeModalClickedArchive =
          "Welcome to Team Custom Purpose Modal Clicked Archive";
  public static final String ToggledWorkHours = "Toggled Work Hours";
  public static final String ColumnTaxLandingPageClickedFile =
          "Column_Tax_Landing_Page_Clicked_File";
  public static final String ColumnTaxStatusClickedOpenTaxes =
          "Column_Tax_Status_Clicked_Open_Taxes";
  public static final String ColumnTaxWaitlistAdded =
          "Column_Tax_Waitlist_Added";
  public static final String ColumnTaxWaitlistAlreadyAdded =
          "Column_Tax_Waitlist_Already_Added";
  public static final String SelectedUpdateLoginInstitution =
          "Selected Update Login Institution";
  public static final String SelectedUnlinkInstitution =
          "Selected Unlink Institution";
  public static final String SelectedRefreshInstitution =
          "Selected Refresh Institution";
  public static final String AddNewInstitutionUser =
          "Add New Institution User";
  public static final String SelectedExistingInstitutionUser =
          "Selected Existing Institution User";
  /**
   * Tracking this name also triggers the tutorial-completion attribution events (code 4).
   */
  public static final String LoginToInstitutionUserComplete =
          "Login To Institution User Complete";
  public static final String TrackerStart = "Start tracking";
  public static final String TrackerStop = "Stop tracking";
  static public final String ChecklistStep1Clicked = "Checklist Step 1 - Clicked";
  static public final String ChecklistStep2Clicked = "Checklist Step 2 - Clicked";
  static public final String ChecklistStep3Clicked = "Checklist Step 3 - Clicked";
  static public final String ChecklistStep4Clicked = "Checklist Step 4 - Clicked";
  static public final String ChecklistStep5Clicked = "Checklist Step 5 - Clicked";

  static public final String ChecklistStep1Completed = "Checklist Step 1 - Completed";
  static public final String ChecklistStep2Completed = "Checklist Step 2 - Completed";
  static public final String ChecklistStep3Completed = "Checklist Step 3 - Completed";
  static public final String ChecklistStep4Completed = "Checklist Step 4 - Completed";
  static public final String ChecklistStep5Completed = "Checklist Step 5 - Completed";
  static public final String ChecklistClaimClicked = "Checklist Claim Clicked";
  static public final String DirectDepositScreen = "Direct Deposit Screen";
  static public final String ClickedDirectDeposit = "Clicked Direct Deposit";
  public static final String VisitedDataExports = "Visited Data Exports";
  public static final String ClickedFAQ = "Clicked FAQ";
  public static final String ClickedSummaryCard = "Clicked Summary Card";

  public static final String ClickedPremiumFromTrips = "Clicked Premium From Trips";
  public static final String ClickedPremiumFromTripsEmptyState =
          "Clicked Premium From Trips Empty State";
  public static final String ClickedPremiumFromHelpCenter = "Clicked Premium From Help Center";
  public static final String ClickedPremiumFromSettings = "Clicked Premium From Settings";
  public static final String ClickedPremiumFromHome = "Clicked Premium From Home";
  public static final String ClickedCopyLink = "Clicked Copy Link";
  public static final String ClickedShareOffer =
          "Clicked Share Offer";
  public static final String ClickedRateInAppStore =
          "Clicked Rate In App Store";
  public static final String ClickedRateLater =
          "Clicked Rate Later";
  public static final String ClickedCopyLinkDataExport = "Clicked Copy Link from Data Export";
  public static final String ClickedOnboardingPremiumYearly = "Clicked Onboarding Premium Yearly";
  public static final String ClickedOnboardingPremiumMonthly = "Clicked Onboarding Premium Monthly";

  public static final String SWIPED_PERSONAL_ADD_TO_REPORT =
          "Swiped Personal Add to Report";
  public static final String SWIPED_WORK_ADD_TO_REPORT =
          "Swiped Work to Add to Report";
  public static final String SWIPED_OTHER_ADD_TO_REPORT =
          "Swiped Other Add to Report";

  public static final String ClickedGiveFeedbackFromTripsOnRefresh = "Clicked Give Feedback From Trips On Refresh";
  public static final String ClickedClosePaywall = "Clicked X paywall";
  public static final String TransactionCardButtonClassify = "Transaction Card Button Classify";
  public static final String TransactionsBatchClassify = "TransactionsBatch Classify";
  public static final String TransactionsBatchDeleted = "Transactions Batch Deleted";
  public static final String DELETE_REPORT = "Delete Report";
  public static final String CHOOSE_REPORT_LIST = "Choose Report List";
  public static final String CLICKED_CHOOSE_REPORT = "Clicked Choose Report";
  public static final String ADD_TO_REPORT = "Add to Report";

  public static final String SELECTED_REPORT = "Selected Report";
  public static final String SELECTED_INCOME = "Selected Income";
  public static final String SELECTED_PERSONA = "Selected Persona";
  public static final String TagEditorClickedCancel = "Tag Editor Clicked Cancel";
  public static final String TagEditorClickedDone = "Tag Editor Clicked Done";
  public static final String DELETED_REPORT = "Report Deleted";
  public static final String CLICKED_REPORT_SUBMIT = "Report Clicked Submit Button";
  public static final String CLICKED_REPORT_UNSUBMIT = "Report Clicked Unsubmit Button";
  public static final String CLICKED_REPORT_SAVE = "Report Clicked Save Button";
  public static final String CLICKED_REPORT_EVENT = "Report Event Clicked";
  public static final String CLICKED_REPORT_ACTIVITY = "Report Activity Clicked";
  public static final String CLICKED_REPORT_ADD = "Report Clicked Add Button";
  public static final String CLICKED_REPORT_SHOW_OLDER_ACTIVITY = "Report Clicked show Older Activity";
  public static final String CLICKED_REPORT_SHARE = "Report Clicked Share Button";
  public static final String CLICKED_REPORT_GO_TO_TRIPS = "Report Clicked Go to Trips";
  public static final String CLICKED_REPORT_GO_TO_EXPENSES = "Report Clicked Go to Expenses";
  public static final String CLICKED_REPORT_ADD_COMMENT = "Report Sent Comment";
  public static final String CLICKED_REPORT_SUBMIT_ON_MODAL = "Report Modal Clicked Submit Button";
  public static final String SHARE_REPORT_MODAL = "Share Report Modal";
  public static final String CLICKED_REPORT_SEND_EMAIL_ON_MODAL = "Report Modal Clicked Email Report Button";
  public static final String CLICKED_REPORT_COPY_LINK_ON_MODAL = "Report Modal Clicked Copy Link Button";
  public static final String CLICKED_INTO_REPORT = "Clicked Into Report";
  public static final String CLICKED_CREATE_REPORT = "Clicked Create Report";
  public static final String CLICKED_CONTINUE_EDITING = "Clicked Continue Editing";
  public static final String ADDED_REPORT_NAME = "Added Report Name";
  public static final String REMOVED_ITEM_FROM_REPORT = "Removed Item From Report";
  public static final String CLOSED_LOCKED_ITEM_MODAL = "Clicked Got it on Item not editable modal";
  public static final String REPORT_ID = "report_id";
  public static final String REPORT_PAY_PERIOD = "pay_period";
  public static final String REPORT_IDENTIFIER = "report_identifier";
  public static final String ADD_TO_REPORT_MODAL = "Add to Report Modal";
  public static final String VisitedTransactionsEmptyState =
          "Visited Transactions Empty State";
  public static final String CLICKED_CLAIM_YOUR_DISCOUNT = "Clicked Claim Your Discount";
  /**
   * The last attribution trigger (code 8), which sends the checkout-initiated events.
   */
  public static final String CLICK_TAPPED_TO_ADD_CARD = "Click tapped to add card";
  public static final String TransactionDetailClickedAddOrEditTag = "Transaction Detail Clicked Add Or Edit Tag";
  public static final String SUCCESSFULLY_UPLOADED_LOGS =
          "Successfully uploaded system logs";
  public static final String FAILED_TO_UPLOAD_LOGS =
          "Failed to upload system logs";
  public static final String REMOTE_NOTIFICATION_START_TRACKING = "REMOTE_NOTIFICATION_START_TRACKING";
  public static final String REMOTE_NOTIFICATION_STOP_TRACKING = "REMOTE_NOTIFICATION_STOP_TRACKING";
  public static final String REMOTE_NOTIFICATION_CLASSIFY_ALL = "REMOTE_NOTIFICATION_CLASSIFY_ALL";
  static public final String ClickedAccountantTab = "Clicked Accountant Tab";
  static public final String ClickedHomePageUpgradeCard = "Clicked Home Page Upgrade Card";
  static public final String ClickedAddCompanyManagerTab = "Clicked Add Company Manager Tab";
  static public final String ClickedClaimDiscount = "Clicked Claim Discount";
  static public final String TrialEndsAt = "Trial Ends At";
  /**
   * Same text as FREE_TRIPS_REMAINING, so the two constants are interchangeable wherever a string
   * comparison is made.
   */
  static public final String FreeTripsRemaining = "Free Trips Remaining";
  static public final String CO_BRAND = "Co-brand";

  public static final String MESSAGE = "message";
  /**
   * These keys are used by the profile code. IncomeSources and Persona hold JSON arrays,
   * UNCATEGORIZED_TRIPS holds a decimal string, BRAZE_EXTERNAL_ID stores the token id in identify,
   * and TEST_EXPERIMENTS is the event property that putTestExperimentsInObject adds.
   */
  public static final String IncomeSources = "income_sources";
  public static final String UNCATEGORIZED_TRIPS = "uncategorized_trips";
  public static final String BRAZE_EXTERNAL_ID = "$braze_external_id";
  public static final String TEST_EXPERIMENTS = "test_experiments";
  public static final String CHANNEL = "channel";
  public static final String METHOD = "method";
  public static final String PLAN_NAME = "plan name";
  public static final String PLAN_TYPE = "plan type";
  public static final String PLAN = "plan";
  public static final String Method = "Method";
  public static final String Persona = "Persona";
  public static final String PAGE = "PAGE";

  public static final String CLICKED_UPSELL_CTA = "Clicked Upsell CTA";
  public static final String FILING_STATUS = "Filing status";
  public static final String ClickedTaxesExpButton = "Clicked Taxes Exp Button";
  public static final String TAX_YEAR = "Tax year";
  public static final String ClickedSettings = "Clicked Settings";
  public static final String ClickedTaxCenter = "Clicked Tax Center";

  public static final String AppLaunched = "App Launched";
  public static final String CouldNotEnterApp = "Could Not Enter App";

  public static final String TaxCenterDeepLinkOpened = "Tax Center Deep Link Opened";
  public static final String REPORT_CLICKED_SELECT_MULTIPLE = "Report Clicked Select Multiple";
  public static final String TRIP_ID = "trip id";
  public static final String SummaryDetailAddManualTrip = "Summary Detail Add Manual Trip";
  public static final String TRIP_TRACKING_STOPPED_AS_SPACE_LOW = "Tracking Stopped Because of Low Space";
  public static final String LOW_SPACE = "Low Device Free Space";

  public static final String CLICKED_TRIP = "Clicked On a Trip";
  public static final String CLICKED_EXPENSE = "Clicked On a Expense";

  public static final String BatchClassify = "Batch Classify";
  public static final String BatchMerged = "Batch Merged";
  public static final String BatchDeleted = "Batch Deleted";
  public static final String BatchTagsAdded = "Batch Tags Added";
  public static final String ClassifyAll = "Classify All";
  public static final String FilterAndClassifyTripsCompleted = "Filter And Classify Trips Completed";
  public static final String FilterAndClassifyTransactionsCompleted = "Filter And Classify Transactions Completed";

  static public final String TRIP_TOO_SHORT = "TRIP_TOO_SHORT";
  static public final String TOTAL_UNCLASSIFIED_TRIPS = "Total Unclassified Trips";

  static public final String ClickedDeleteTripFromEditTrip = "Clicked Delete Trip From Edit Trip";
  static public final String ClickedGiveFeedbackFromEditTrip = "Clicked Give Feedback From Edit Trip";
  static public final String ClickedSendTripFeedback = "Clicked Send Trip Feedback";
  static public final String ClickedAddTripFromMissedTripFeedbackForm = "Clicked Add Trip From Missed Trip Feedback Form";

  static public final String ClickedPremiumOfferMOJ = "Clicked Premium Offer - MOJ";
  static public final String AddedTagsToTrip = "Added Tags To Trip";

  public static final String APPROVER_EMAIL = "approver_email";
  public static final String AccountantDeepLinkOpened = "Accountant Deep Link Opened";
  public static final String AccountantInvitationAccepted = "Accountant Invitation Accepted";
  public static final String AccountantInvitationSent = "Accountant Invitation Sent";
  public static final String AccountantUnlinked = "Accountant Unlinked";
  public static final String AddCardClickedBlankCard = "Add_Card_Clicked_Blank_Card";
  public static final String AppRestartAfterForceClose = "App is restarting after force close";
  public static final String BANNER_CLICKED_CTA = "Banner_Alert_Card_Clicked_CTA";
  public static final String BANNER_CLICKED_DISMISS = "Banner_Alert_Card_Clicked_Dismiss";
  /**
   * BATTERY_PROBLEM, LOCATION_ACCURACY and PERMISSION_PROBLEM are filled from the tracking
   * snapshot. LOCATION_ACCURACY holds the negated accuracy-problem flag, so true means accuracy is
   * fine.
   */
  public static final String BATTERY_PROBLEM = "Battery Problem";
  public static final String CLICKED_NO_THANKS = "Clicked Upsell No Thanks";
  public static final String CLICKED_REPORT = "Clicked Reports";
  public static final String CLICKED_SELECT_MULTIPLE = "Clicked Select Multiple";
  public static final String CTA_TYPE = "cta_type";
  public static final String Campaign = "Campaign";
  public static final String ChecklistDeepLinkOpened = "Checklist Deep Link Opened";
  public static final String ClickedAddNewAddedVehicle = "Clicked Add New Vehicle";
  public static final String ClickedAdvancedOptionsDataExports = "Clicked Advanced Options Data Exports";
  public static final String ClickedDeleteTripFromUnclassifiedTab = "Clicked Delete Trip From Unclassified Tab";
  public static final String ClickedEditUnitAccount = "Clicked Edit Unit Account";
  public static final String ClickedEmptyStateCTA = "Clicked Empty State CTA";
  public static final String ClickedFreeVsPremium = "Clicked Free vs Premium FAQ";
  public static final String ClickedGiveFeedbackFromUnclassifiedTab = "Clicked Give Feedback From Trips Screen";
  public static final String ClickedHealthInsurance = "Clicked Health Insurance";
  public static final String ClickedHomeClassifyNow = "Clicked Home Classify Now";
  public static final String CobrandDeepLinkOpened = "Cobrand Deep Link Opened";
  public static final String DISTANCE = "distance";
  public static final String EARLY_STOP_GAS_STATION = "EARLY_STOP_GAS_STATION";
  public static final String EARLY_STOP_OTHER = "EARLY_STOP_OTHER";
  public static final String EARLY_STOP_ROAD_STOP = "EARLY_STOP_ROAD_STOP";
  public static final String EARLY_STOP_TRAFFIC = "EARLY_STOP_TRAFFIC";
  public static final String ERROR = "error";
  public static final String ExpenseUpdated = "Expense Updated";
  public static final String FEEDBACK = "FEEDBACK";
  public static final String FEEDBACK_DETAILS = "FEEDBACK_DETAILS";
  public static final String FEEDBACK_DUPLICATE_TRIP = "FEEDBACK_DUPLICATE_TRIP";
  public static final String FEEDBACK_FROM_DELETE = "FEEDBACK_FROM_DELETE";
  public static final String FEEDBACK_MISSING_TRIP = "FEEDBACK_MISSING_TRIP";
  public static final String FEEDBACK_MISSING_TRIP_COUNT = "FEEDBACK_MISSING_TRIP_COUNT";
  public static final String FEEDBACK_MISSING_TRIP_COUNTER = "FEEDBACK_MISSING_TRIP_COUNTER";
  public static final String FEEDBACK_OTHER = "FEEDBACK_OTHER";
  public static final String FEEDBACK_PHANTOM_TRIP = "FEEDBACK_PHANTOM_TRIP";
  public static final String FEEDBACK_PHANTOM_TRIP_BIKING = "FEEDBACK_PHANTOM_TRIP_BIKING";
  public static final String FEEDBACK_PHANTOM_TRIP_NOT_MOVING = "FEEDBACK_PHANTOM_TRIP_NOT_MOVING";
  public static final String FEEDBACK_PHANTOM_TRIP_PASSENGER = "FEEDBACK_PHANTOM_TRIP_PASSENGER";
  public static final String FEEDBACK_PHANTOM_TRIP_WALKING = "FEEDBACK_PHANTOM_TRIP_WALKING";
  public static final String FEEDBACK_TRIP_ENDED_EARLY = "FEEDBACK_TRIP_ENDED_EARLY";
  public static final String FEEDBACK_TRIP_STARTED_LATE = "FEEDBACK_TRIP_STARTED_LATE";
  public static final String FEEDBACK_WRONG_LOCATIONS = "FEEDBACK_WRONG_LOCATIONS";
  public static final String FROM = "from";
  public static final String FROM_CITY = "From City";
  public static final String FROM_COUNTRY = "From Country";
  public static final String FROM_SCREEN = "From Screen";
  public static final String FROM_STATE = "From State";
  public static final String FirstAppOpen = "Galsatix First App Open";
  public static final String FirstExpensePersonalSwipeMOJShow = "First_Expense_Personal_Swipe_MOJ_Shown";
  public static final String FirstExpenseWorkSwipeMOJShow = "First_Expense_Work_Swipe_MOJ_Shown";
  public static final String FirstTripPersonalSwipeMOJShow = "First_Trip_Personal_Swipe_MOJ_Shown";
  public static final String FirstTripWorkSwipeMOJShow = "First_Trip_Work_Swipe_MOJ_Shown";
  public static final String GPS_TURNED_OFF = "GPS Turned Off";
  public static final String HRLead = "hr_lead";
  public static final String HRScreen1DeepLinkOpened = "HR Screen 1 Deep Link Opened";
  public static final String HRScreen2DeepLinkOpened = "HR Screen 2 Deep Link Opened";
  public static final String HomeClickedUnlimitedTripsCTA = "Home_Clicked_Unlimited_Trips_CTA";
  public static final String LINK_TOKEN = "LINK_TOKEN";
  public static final String LOCATION_ACCURACY = "Location Accuracy";
  public static final String LoadWebDashboard = "Load Web Dashboard";
  public static final String META_DATA = "META_DATA";
  /**
   * MediaSource and Campaign take values from the application's conversion data. Their source keys
   * are matched case-insensitively in updateAllUserProperties.
   */
  public static final String MediaSource = "Media Source";
  public static final String Motion = "Motion";
  public static final String NotificationReminderStopTrip = "Notification Selected Stop Trip";
  public static final String NotificationSelectedBusinessLine = "Notification Selected Business Line";
  public static final String NotificationSelectedCommute = "Notification Selected Commute";
  public static final String NotificationSelectedPersonal = "Notification Selected Personal";
  public static final String NotificationSelectedWork = "Notification Selected Work";
  public static final String OnboardingClickedPremiumCTA = "Onboarding_Clicked_Premium_CTA";
  public static final String OnboardingMotionScreen = "Onboarding - Motion & Fitness";
  public static final String OnboardingNotificationRequested = "Onboarding - Notification";
  public static final String OperatingSystem = "Operating System";
  public static final String PERMISSION_PROBLEM = "Permission Problem";
  public static final String POWER_SAVER_MODE_TURNED_ON = "Power Saver Mode Turned On";
  public static final String PURPOSE = "purpose";
  public static final String Premium = "Premium";
  public static final String REBOOT = "Reboot";
  public static final String REPORT_SETTINGS_CLICKED_SAVE = "Report Settings Clicked Save";
  public static final String Referrer = "referrer";
  public static final String RevenueUpdated = "Revenue Updated";
  public static final String SETTINGS_CLICKED_WORK_HOURS = "Settings_Clicked_Work_Hours";
  public static final String SIGN_OUT = "Sign Out";
  public static final String SyncedTransactionsTapped = "Synced Transactions Tapped";
  public static final String TITLE = "title";
  public static final String TO = "to";
  public static final String TRANSACTION_DETAIL = "Transaction Detail";
  /**
   * Same text as the free_trips_remaining attribute sent to Fenteno. In Mixpanel it holds a
   * decimal string, while Fenteno receives an int.
   */
  public static final String TRIPS_REMAINING = "free_trips_remaining";
  public static final String TRIP_DETAIL = "Trip Detail";
  public static final String TYPE = "type";
  public static final String TaxCenterClickedFromHome = "Tax Center Clicked From Home";
  public static final String TimerEndCoordinates = "Timer End Coordinates";
  public static final String TransactionDeleted = "Transaction Deleted";
  public static final String TransactionDetailClickedTag = "Transaction Detail Clicked Tag";
  public static final String TripCardButtonClassify = "Trip Card Button Classify";
  public static final String TripCreated = "Trip Created";
  public static final String TripDetailClickedAddOrEditTag = "Trip Detail Clicked Add Or Edit Tag";
  public static final String TripDetailClickedTag = "Trip Detail Clicked Tag";
  public static final String TripIgnoredByWorkHoursNotification = "Trip Ignored By Work Hours Notification";
  public static final String TripUpgradePremiumAlertCardClickedCTA = "Trip_Upgrade_Premium_Alert_Card_Clicked_CTA";

  /**
   * Builds the Mixpanel and Braze clients at once from the given Context and keeps only a weak
   * reference to that Context for the later attribution and preference calls.
   */
  private CloudEventManager(Context context) {
    this.context = new WeakReference<>(context);
    this.mixpanel = MixpanelAPI
      .getInstance(context, "YOUR_MIXPANEL_TOKEN", true);
    this.braze = Braze.getInstance(context);
  }

  /**
   * Tracks the stored premium-click name with no extra properties. The field is not cleared
   * afterwards, so a second call tracks the same event again.
   */
  public void trackClickedPremiumEvent() {
    if (!TextUtils.isEmpty(this.currentClickedPremiumEvent)) {
      track(this.currentClickedPremiumEvent);
    }
  }

  // MARK: Identifiers
  public String getDistinctId() {
    // Returns null instead of throwing when the Mixpanel client fails. The failure is reported
    // through trackCatch.
    String id = null;
    try {
      id = mixpanel.getDistinctId();
    } catch (Exception ex) {
      trackCatch(ex);
    }
    return id;
  }

  /**
   * A null Context returns null without touching the AppsFlyer SDK. An SDK exception also ends in
   * null after it is reported.
   */
  public String getAppsFlyerId(Context context) {
    if(context == null)
      return null;
    String id = null;
    try {
      id = AppsFlyerLib.getInstance().getAppsFlyerUID(context);
    } catch (Exception ex) {
      trackCatch(ex);
    }
   return id;
  }




  // MARK: Initialization
  public static void init(Context context) {
    if (context == null) {
      return;
    }
    synchronized (CloudEventManager.class) {
      instance = new CloudEventManager(context);
    }
  }

  /**
   * Double-checked lazy creation. If init was never called, the application instance is used as
   * the Context, so callers can use the manager before explicit initialization.
   */
  public static CloudEventManager getInstance() {
    if (instance == null) {
      synchronized (CloudEventManager.class) {
        if (instance == null) {
          instance = new CloudEventManager(GalsatixApplication.getInstance());
        }
      }
    }
    return instance;
  }


  // MARK: Events
  public void track(String eventName, String key, String value) {
    try {
      JSONObject props = new JSONObject();
      props.put(key, value);
      track(eventName, props);
    } catch (JSONException e) {
      trackCatch(e);
    }
  }

  /**
   * If key2 equals key1, value2 overwrites value1 and the event carries one property.
   */
  public void track(String eventName, String key1, String value1,
                    String key2, String value2) {
    try {
      JSONObject props = new JSONObject();
      props.put(key1, value1);
      props.put(key2, value2);
      track(eventName, props);
    } catch (JSONException e) {
      trackCatch(e);
    }
  }

  /**
   * This path does not log the event itself to Firebase Analytics, unlike track(String,
   * JSONObject). Braze gets null properties, and Mixpanel gets only the test experiments.
   * Attribution still runs, so a SIGN_IN tracked here still sends the login attribution events.
   */
  public void track(String eventName) {
    if (!LogSessionHelper.isCrashlyticsEnabled()) {
      return;
    }
    JSONObject props = new JSONObject();
    props = putTestExperimentsInObject(props);
    mixpanel.track(eventName, props);
    BrazeHelper.trackEvent(braze, eventName, null);
     // pass empty params to satisfy method signature
    trackAttributionEvent(eventName, new HashMap<>(), new Bundle());
  }

  /**
   * Logs a user action by its event name alone; the same as track(eventName).
   */
  public void logUserEvent(String eventName) {
    track(eventName);
  }

  /**
   * Mutates and returns the same JSONObject. Without a current user the object is returned
   * unchanged. If building the array fails, the JSONException is reported and the object is
   * returned without the key.
   */
  private JSONObject putTestExperimentsInObject(JSONObject props) {
    User user = InstanceData.getUser();
    JSONArray testExperiments;
    if (user != null) {
      try {
        testExperiments = new JSONArray(UserExtensionsKt.getTestExperimentsAsEventProperty(user));
        props.put(TEST_EXPERIMENTS, testExperiments);
      } catch (JSONException e) {
        trackCatch(e);
      }
    }
    return props;
  }

  /**
   * Registers Mixpanel super properties, which Mixpanel attaches to every later Mixpanel event.
   * Braze, Firebase and the attribution SDKs do not receive them.
   */
  public void setGlobalEventProperties(Map<String, Object> properties) {
    if (!LogSessionHelper.isCrashlyticsEnabled()) {
      return;
    }
    mixpanel.registerSuperPropertiesMap(properties);
  }

  /**
   * props must not be null, because has() is called on it. Experiments already in props are kept,
   * and putTestExperimentsInObject adds them only when the key is absent.
   */
  public void track(String eventName, JSONObject props) {
    if (!LogSessionHelper.isCrashlyticsEnabled()) {
      return;
    }
    if (!props.has(TEST_EXPERIMENTS)) {
      props = putTestExperimentsInObject(props);
    }
    Iterator<String> jsonIter = props.keys();

    Map<String, String> params = new HashMap<>();
    Map<String, Object> objects = new HashMap<>();
    Bundle bundle = new Bundle();
    // Copies each property twice more: raw values into objects for AppsFlyer, and their toString
    // text into the Bundle for Firebase and Facebook. For example, {"miles": 12.5} becomes "12.5"
    // in the Bundle and stays 12.5 in the map.
    while (jsonIter.hasNext()){
      String key = jsonIter.next();
      // A key whose value cannot be read is reported and skipped in the copies only. Mixpanel and
      // Braze still receive the untouched props.
      try {
        params.put(key, props.get(key).toString());
        objects.put(key, props.get(key));
        bundle.putString(key, props.get(key).toString());
      } catch (JSONException e) {
        trackCatch(e);
      } catch (Exception e) {
        trackCatch(e);
      }

    }
    mixpanel.track(eventName, props);
    BrazeHelper.trackEvent(braze, eventName, props);
    FirebaseAnalytics firebaseAnalytics =
      FirebaseAnalytics.getInstance(GalsatixApplication.getInstance());
    firebaseAnalytics.logEvent(eventName, bundle);
    // Runs after the three primary sends, so an attribution failure cannot stop them; its
    // exceptions are caught inside.
    trackAttributionEvent(eventName, objects, bundle);
  }

  /**
   * Works in two steps: the event name selects a code from 1 to 8, and the code selects a Firebase
   * name, a Facebook name and an AppsFlyer name. Any other event name leaves code 0, so every name
   * stays null and nothing is sent. Example: SIGN_UP gives code 2, which sends Firebase "sign_up",
   * Facebook "fb_mobile_complete_registration" and AppsFlyer "af_complete_registration".
   */
  private void trackAttributionEvent(String eventName,
                                     Map<String, Object> params, Bundle bundle) {
    try {
      int j = 0;
      // A null eventName makes the string switch throw a NullPointerException. The outer catch
      // reports it, and no attribution event is sent.
      switch (eventName) {
        case SIGN_IN:
          j = 1;
          break;
        case SIGN_UP:
          j = 2;
          break;
        case SwipedWork:
          j = 3;
          break;
        case LoginToInstitutionUserComplete:
          j = 4;
          break;
        case DATA_EXPORTED:
          j = 5;
          break;
        case SubscriptionCreated:
          j = 6;
          break;
        case START_FREE_TRIAL:
          j = 7;
          break;
        case CLICK_TAPPED_TO_ADD_CARD:
          j = 8;
          break;
        default:
          break;
      }

      String fb = null, af = null, fa = null;
      switch (j) {
        // Login has no Facebook name, so for SIGN_IN only AppsFlyer and Firebase receive an event.
        case 1:
          fa = "login";
          fb = null;
          af = "af_login";
          break;
        case 2:
          fa = "sign_up";
          fb = "fb_mobile_complete_registration";
          af = "af_complete_registration";
          break;
        case 3:
          fa = "level_up";
          fb = "fb_mobile_level_achieved";
          af = "af_level_achieved";
          break;
        case 4:
          fa = "tutorial_complete";
          fb = "fb_mobile_tutorial_completion";
          af = "af_tutorial_completion";
          break;
        case 5:
          fa = "unlock_achievement";
          fb = "fb_mobile_achievement_unlocked";
          af = "af_achievement_unlocked";
          break;
        // Codes 6 and 7 both send the Firebase event "add_payment_info" and differ only in their
        // Facebook and AppsFlyer names.
        case 6:
          fa = "add_payment_info";
          fb = "fb_mobile_add_payment_info";
          af = "af_add_payment_info";
          break;
        case 7:
          fa = "add_payment_info";
          fb = "fb_mobile_add_to_wishlist";
          af = "af_add_to_wishlist";
          break;
        case 8:
          fa = "begin_checkout";
          fb = "fb_mobile_initiated_checkout";
          af = "af_initiated_checkout";
          break;
        default:
          break;
      }

      // Each case that sets a Facebook or AppsFlyer name also sets a Firebase name, so fa is not
      // null inside this block.
      if (fb != null || af != null){
        // A cleared Context skips Facebook and AppsFlyer. Firebase below still logs, because it
        // uses the application instance instead of the weak Context.
        if (fb != null && context.get() != null) {
          AppEventsLogger fbLogger = AppEventsLogger.newLogger(context.get());
          fbLogger.logEvent(fb, bundle);
        }
        if (af != null && context.get() != null) {
          AppsFlyerLib.getInstance().logEvent(context.get(), af, params);
        }
        FirebaseAnalytics firebaseAnalytics =
          FirebaseAnalytics.getInstance(GalsatixApplication.getInstance());
        firebaseAnalytics.logEvent(fa, bundle);
      }
    } catch (Exception e) {
      trackCatch(e);
    }
  }

  /**
   * user must not be null, because its tokenId is read at once. Mixpanel and Braze are switched to
   * the token id before the profile update, so the properties written next land on this user and
   * not on a previous one.
   */
  public void identify(User user) {
    if (!LogSessionHelper.isCrashlyticsEnabled()) {
      return;
    }
    mixpanel.identify(user.tokenId);
    braze.changeUser(user.tokenId);
    // Not gated separately; this sends to Braze, Mixpanel and Fenteno via updateUserProperties.
    updateUserProperties(user);

    // updateUserProperty reads the user from InstanceData, not from the parameter, so this write
    // is skipped when InstanceData holds no user or a user without a token id.
    updateUserProperty(BRAZE_EXTERNAL_ID, user.tokenId);

    FirebaseAnalytics.getInstance(GalsatixApplication.getInstance())
      .setUserId(user.tokenId);

    FirebaseCrashlytics.getInstance().setUserId(user.tokenId);
    AppsFlyerLib.getInstance().setCustomerUserId(user.tokenId);
  }

  /**
   * The Boolean overload. Like the two overloads below, it takes the user from InstanceData, does
   * nothing for a null value, user or token id, and re-identifies Mixpanel before each write.
   * Keeping three typed overloads preserves the value's type in Mixpanel and Braze.
   */
  public void updateUserProperty(String property, Boolean value) {
    User user = InstanceData.getUser();
    if (value == null || user == null || user.tokenId == null) {
      return;
    }
    mixpanel.identify(user.tokenId);
    mixpanel.getPeople().set(property, value);
    BrazeHelper.setCustomAttribute(
      this.braze.getCurrentUser(),
      property,
      value
    );
  }

  /**
   * The String overload. It follows the same rules as the Boolean one and is used by identify and
   * signedUp for ids, dates and the app version.
   */
  public void updateUserProperty(String property, String value) {
    User user = InstanceData.getUser();
    if (value == null || user == null || user.tokenId == null) {
      return;
    }
    mixpanel.identify(user.tokenId);
    mixpanel.getPeople().set(property, value);
    BrazeHelper.setCustomAttribute(
      this.braze.getCurrentUser(),
      property,
      value
    );
  }

  /**
   * The Integer overload. A null Integer is ignored, so it never clears a stored number.
   */
  public void updateUserProperty(String property, Integer value) {
    User user = InstanceData.getUser();
    if (value == null || user == null || user.tokenId == null) {
      return;
    }
    mixpanel.identify(user.tokenId);
    mixpanel.getPeople().set(property, value);
    BrazeHelper.setCustomAttribute(
      this.braze.getCurrentUser(),
      property,
      value
    );
  }

  /**
   * Sends the profile to Braze as attribute objects. It stops early for a null user, no current
   * Braze user, or a null result from BrazeUserAttributes.Companion.build(). The previous
   * attributes and the newly built ones both go to BrazeHelper.setUserAttributes, and the new set
   * is then saved as Gson JSON under the USER_ATTRIBUTES preference. localTrackingSettingsState
   * must not be null.
   */
  public void updateDeltaUserProperties(
    User user,
    LocalTrackingSettingsState localTrackingSettingsState
  ) {
    if (user == null) {
        return;
    }
    BrazeUser brazeUser = this.braze.getCurrentUser();
    if (brazeUser == null) {
      return;
    }
    BrazeUserAttributes storedAttributes = BrazeUserAttributes.Companion.build();
    if (storedAttributes == null) {
      return;
    }
    // Persona entries are joined with " and "; for example ["Employee", "Self-Employed"] becomes
    // "Employee and Self-Employed". Subscription and accountant status become the strings "true"
    // or "false". Trial days become decimal text, so 12 becomes "12".
    BrazeUserAttributes changedAttributes = new BrazeUserAttributes(
      user.name,
      user.last,
      user.email,
      user.mobile,
      user.tokenId,
      Boolean.toString(user.subscription != null),
      user.trialRemaining() == 0 ? "0" : String.valueOf(user.trialRemaining()),
      Boolean.toString(user.groupAsAccountant != null),
      user.incomeSources == null ? "" : user.incomeSources.toString(),
      user.persona == null ? "" : String.join(" and ", user.persona),
      user.freeTripsRemaining,
      user.totalUncategorizedTripsCount,
      "4.9.8",
      user.smsEnabled
    );
    // Tracking-health flags come from the shared snapshot, so Braze and Mixpanel see the same
    // values in one update. The power-saver flag is read fresh from the application context.
    changedAttributes.setHasGPSEnabled(localTrackingSettingsState.getHasGPSEnabled());
    changedAttributes.setHasPermissionProblem(localTrackingSettingsState.getHasPermissionProblem());
    changedAttributes.setHasMotionAndFitness(localTrackingSettingsState.getHasMotionAndFitness());
    changedAttributes.setHasBatteryProblem(localTrackingSettingsState.getHasBatteryProblem());
    changedAttributes.setHasTrackingProblem(localTrackingSettingsState.getHasTrackingProblem());
    changedAttributes.setHasGPSAccuracy(localTrackingSettingsState.getHasGPSAccuracy());
    changedAttributes.setPersona(user.persona != null ? String.join(" and ", user.persona) : "");
    changedAttributes.setLowPowerModeStatus(
      GeneralHelper.isPowerSaverModeOn(GalsatixApplication.getInstance())
    );
    changedAttributes.setAutoDetect(user.autoDetectEnabled);
    BrazeHelper.setUserAttributes(
      brazeUser,
      storedAttributes,
      changedAttributes
    );
    // Saved only after the Braze update, and only when none of the early returns above applied.
    UserPreferences.getInstance(
      GalsatixApplication.getInstance()
    ).saveValue(
      "USER_ATTRIBUTES",
      RequestManager.getGson().toJson(changedAttributes)
    );
  }

  /**
   * Writes the full Mixpanel people profile. It does nothing when the weak Context has been
   * cleared. Otherwise user and the snapshot must not be null. The profile is re-identified by
   * token id before the first set.
   */
  public void updateAllUserProperties(
    User user,
    LocalTrackingSettingsState localTrackingSettingsState
  ) {
    if (context.get() == null) {
      return;
    }
    MixpanelAPI.People people = mixpanel.getPeople();
    mixpanel.identify(user.tokenId);

    final String programType =
            user.program != null ? user.program.getProgramType() : NONE;

    people.set(Email, user.email);
    people.set(TokenId, user.tokenId);
    people.set(Phone, user.mobile);
    people.set(FirstName, user.name);
    people.set(LastName, user.last);
    people.set(AutoDetectionSwitch, user.autoDetectEnabled);
    people.set(USER_PROGRAM_TYPE, programType);
    people.set(OperatingSystem, ANDROID);

    if (user.beaconEnabled != null) {
      people.set(BeaconEnabled, user.beaconEnabled);
    }

    Map<String, Object> conversionData =
      GalsatixApplication.getInstance().getConversionData();
    // Only the media_source and campaign keys of the conversion data are copied, matched
    // case-insensitively, so "Media_Source" also sets the Media Source property.
    if (conversionData != null) {
      Set<String> cdKeys = conversionData.keySet();
      for (String key : cdKeys) {
        if (key.equalsIgnoreCase("media_source")) {
          people.set(MediaSource, conversionData.get(key));
        } else if (key.equalsIgnoreCase("campaign")) {
          people.set(Campaign, conversionData.get(key));
        }
      }
    }

    // A failure anywhere in this block is reported, and the rest of the block is skipped. The
    // trial, count, persona and invite properties after it are still written.
    try {
      people.set(GPS_ENABLED, localTrackingSettingsState.getHasGPSEnabled());
      people.set(PERMISSION_PROBLEM, localTrackingSettingsState.getHasPermissionProblem());
      people.set(MOTION_AND_FITNESS, localTrackingSettingsState.getHasMotionAndFitness());
      people.set(BATTERY_PROBLEM, localTrackingSettingsState.getHasBatteryProblem());
      people.set(TRACKING_PROBLEM, localTrackingSettingsState.getHasTrackingProblem());
      people.set(LOCATION_ACCURACY, localTrackingSettingsState.getHasGPSAccuracy());

      people.set("Wifi Problem", localTrackingSettingsState.getHasWifiProblem());

      // An empty or null email is not passed to AppsFlyer. Otherwise it is handed over with the
      // SHA-256 setting, so AppsFlyer receives it hashed.
      if (user.email != null && !user.email.isEmpty()) {
        AppsFlyerLib.getInstance().setUserEmails(
          AppsFlyerProperties.EmailsCryptType.SHA256,
          user.email
        );
      }

      // Step 1 is always recorded as done. Steps 2 to 5 come from flags stored in user
      // preferences.
      people.set("Checklist Step 1", true);
      people.set("Checklist Step 2", UserPreferences.getInstance(context.get()).hadTripSwiped());
      people.set("Checklist Step 3", UserPreferences.getInstance(context.get()).hadReceiptAttached());
      people.set("Checklist Step 4", UserPreferences.getInstance(context.get()).hadReportSent());
      people.set("Checklist Step 5", UserPreferences.getInstance(context.get()).hadReferedFriend());

      Boolean isBackgroundDataAccessRestricted =
        GeneralHelper.isBackgroundDataAccessRestricted(
          GalsatixApplication.getInstance()
        );
      // Each device check may return null for unknown, and a null result leaves the existing
      // profile value as it is.
      if (isBackgroundDataAccessRestricted != null) {
        people.set("Background Data Access Restricted", isBackgroundDataAccessRestricted);
      }

      Boolean isPowerSaverModeOn =
        GeneralHelper.isPowerSaverModeOn(
          GalsatixApplication.getInstance()
        );
      if (isPowerSaverModeOn != null) {
        people.set("Power Saver Mode", isPowerSaverModeOn);
      }

      Boolean isStorageSpaceRunningLow =
        GeneralHelper.isStorageSpaceRunningLow(
          GalsatixApplication.getInstance()
        );
      if (isStorageSpaceRunningLow != null) {
        people.set("Storage Space Low", isStorageSpaceRunningLow);
      }
    } catch (Exception e) {
      trackCatch(e);
    }

    Map<String, String> next_params = new HashMap<>();
    if (!TextUtils.isEmpty(user.utm_campaign)) {
      next_params.put("UTM Campaign", user.utm_campaign);
    }
    if (!TextUtils.isEmpty(user.utm_source)) {
      next_params.put("UTM Source", user.utm_source);
    }
    if (!TextUtils.isEmpty(user.utm_medium)) {
      next_params.put("UTM Medium", user.utm_medium);
    }
    if (!TextUtils.isEmpty(user.utm_content)) {
      next_params.put("UTM Content", user.utm_content);
    }
    if (!TextUtils.isEmpty(user.utm_term)) {
      next_params.put("UTM Term", user.utm_term);
    }
    if (!TextUtils.isEmpty(user.branch_channel)) {
      next_params.put("Branch Channel", user.branch_channel);
    }
    if (!TextUtils.isEmpty(user.branch_marketing_title)) {
      next_params.put("Branch Marketing Title", user.branch_marketing_title);
    }
    if (!TextUtils.isEmpty(user.branch_campaign)) {
      next_params.put("Branch Campaign", user.branch_campaign);
    }

    String trialRemaining =
      (user.trialRemaining() == 0) ? "0" : String.valueOf(user.trialRemaining());
    people.set(TrialDaysRemaining, trialRemaining);

    // Income sources are sent as a JSON array only when the list has entries. A null or empty list
    // writes nothing, so an older value stays on the profile.
    if (user.incomeSources != null && !user.incomeSources.isEmpty()) {
      JSONArray incomeSourcesJson = new JSONArray();
      for (String incomeSource : user.incomeSources) {
        incomeSourcesJson.put(incomeSource);
      }
      people.set(IncomeSources, incomeSourcesJson);
    }

    // A user without work hours settings counts as having them off.
    boolean workHoursEnabled =
      (user.workHours == null) ? false : user.workHours.getEnabled();
    people.set(WORK_HOURS_ON, workHoursEnabled);

    if (user.vehicles != null) {
        people.set(Vehicles, user.vehicles.size());
    }

    if (user.institutionUsers != null) {
        people.set(InstitutionUserCount, user.institutionUsers.size());
    }

    if (user.places != null) {
        people.set(FavoritePlaces, user.places.size());
    }

    if (user.devices != null) {
        people.set(BluetoothDeviceCount, user.devices.size());
    }

    if(user.persona != null && !user.persona.isEmpty()){
      JSONArray persona = new JSONArray();
      for (String p : user.persona) {
        persona.put(p);
      }
      people.set(Persona, persona);
    }
    if(user.totalUncategorizedTripsCount != null) {
      people.set(UNCATEGORIZED_TRIPS, String.valueOf(user.totalUncategorizedTripsCount));
    }
    if(user.freeTripsRemaining != null) {
      people.set(TRIPS_REMAINING, String.valueOf(user.freeTripsRemaining));
    }

    // These four flags start false and become true only on evidence. The invite loops stop at the
    // first invite whose type exactly matches "InviteClient" or "InviteAccountant".
    Boolean sentAccountantInvite = false, receivedClientInvite = false;
    Boolean isClientUser = false, isAccountantUser = false;
    if (user.receivedInvites != null){
      for (Invite invite : user.receivedInvites) {
        if (!TextUtils.isEmpty(invite.getType())
          && invite.getType()
          .equals("InviteClient")) {
          receivedClientInvite = true;
          break;
        }
      }
    }
    if (user.sentInvites != null){
      for (Invite invite : user.sentInvites) {
        if (!TextUtils.isEmpty(invite.getType())
          && invite.getType()
          .equals("InviteAccountant")) {
          sentAccountantInvite = true;
          break;
        }
      }
    }
    if (user.groupAsClient != null){
      isClientUser = true;
    }
    if (user.groupAsAccountant != null){
      isAccountantUser = true;
    }
    // True only when a persona list exists and lacks "Self-Employed". For example, ["Employee"]
    // stores the accountant-invite flag under HasSentInviteManager, while ["Self-Employed"] or a
    // null persona stores it under HasSentInviteAccountant.
    boolean isMileageandExpenses = user.persona == null || user.persona.contains("Self-Employed") ? false : true;
    people.set(isMileageandExpenses ? HasSentInviteManager : HasSentInviteAccountant, sentAccountantInvite);
    people.set(HasReceivedInviteClient, receivedClientInvite);
    people.set(ClientUser, isClientUser);
    people.set(AccountantUser, isAccountantUser);
    people.set(VerificationStatus, user.verificationStatus);
  }

  /**
   * Builds one snapshot of tracking health from the MileageSettingsFragment checks. GPS and
   * accuracy are stored as the negation of their problem checks, so true means healthy there. The
   * motion flag is set only while the weak Context is still available.
   */
  private LocalTrackingSettingsState getTrackingSettingsState() {
    LocalTrackingSettingsState state = new LocalTrackingSettingsState();
    state.setHasGPSEnabled(!MileageSettingsFragment.hasGpsProblem());
    state.setHasPermissionProblem(MileageSettingsFragment.hasPermissionProblem());
    if (context.get() != null) {
      state.setHasMotionAndFitness(GeneralHelper.isPhysicalActivityPermissionGranted(context.get()));
    }
    state.setHasBatteryProblem(MileageSettingsFragment.hasBatteryProblem());
    state.setHasTrackingProblem(MileageSettingsFragment.hasTrackingProblem());
    state.setHasGPSAccuracy(!MileageSettingsFragment.hasAccuracyProblem());
    state.setHasWifiProblem(MileageSettingsFragment.hasWifiProblem());
    return state;
  }

  /**
   * Stores the rating on the Mixpanel profile of the InstanceData user. It does nothing when there
   * is no such user.
   */
  public void updateUserRating(int rating) {
    User user = InstanceData.getUser();
    if (user == null) {
      return;
    }
    MixpanelAPI.People people = mixpanel.getPeople();
    mixpanel.identify(user.tokenId);
    people.set("rating", rating);
  }

  /**
   * Links the alias to the current Mixpanel distinct id, then adds the same alias to the current
   * Braze user. Braze has no current user while it is disabled (no API key configured).
   */
  public void createAlias(String alias) {
    // The alias is linked to the distinct id read at this moment, before the people identify call
    // switches the profile to the alias.
    mixpanel.alias(alias, mixpanel.getDistinctId());
    mixpanel.getPeople().identify(alias);
    BrazeUser brazeUser = this.braze.getCurrentUser();
    if (brazeUser == null) {
      return;
    }
    brazeUser.addAlias(
      alias,
      mixpanel.getDistinctId()
    );
  }

  /**
   * Tracking SIGN_UP also sends the registration attribution events through track. A separate
   * Firebase event named "SignUp" is logged with a fixed method and a success flag. The sign-up
   * date and app version are then stored as profile properties.
   */
  public void signedUp() {
    if (!LogSessionHelper.isCrashlyticsEnabled()) return;
    track(SIGN_UP, "Client Platform", "android");
    Bundle bundle = new Bundle();
    bundle.putString("method", "Digits");
    bundle.putBoolean("success", true);
    FirebaseAnalytics.getInstance(GalsatixApplication.getInstance()).logEvent("SignUp", bundle);
    updateUserProperty(SignUpDate,
      TimeHelper.longToTimeFormat(new Date().getTime())
    );
    updateUserProperty(SignUpVersion, GeneralHelper.getAppVersionName(
      GalsatixApplication.getInstance().getApplicationContext()));
  }

  /**
   * Tracking SIGN_IN also sends the login attribution events to AppsFlyer and Firebase. The extra
   * Firebase "Login" event carries the same fixed method and success values as signedUp.
   */
  public void loggedIn() {
    if (!LogSessionHelper.isCrashlyticsEnabled()) return;
    track(SIGN_IN);
    Bundle bundle = new Bundle();
    bundle.putString("method", "Digits");
    bundle.putBoolean("success", true);
    FirebaseAnalytics.getInstance(GalsatixApplication.getInstance()).logEvent("Login", bundle);
  }

  /**
   * The message always goes to Timber, even when the gate is off. A failure in Crashlytics logging
   * is only printed, so a logging call cannot throw to its caller.
   */
  public void trackLog(String msg){
    Timber.d(msg);
    if (!LogSessionHelper.isCrashlyticsEnabled()) return;
    try{
      FirebaseCrashlytics.getInstance().log(msg);
    } catch (Exception e){
      e.printStackTrace();
    }
  }


  /**
   * Sets the Crashlytics user id before recording, so the report is tied to the current user.
   * Failures inside are written only to Timber and not passed back into trackCatch, which keeps a
   * failing Crashlytics call from recursing.
   */
  public void trackCatch(Throwable throwable) {
    Timber.e(throwable.toString());
    if (!LogSessionHelper.isCrashlyticsEnabled()) return;
    try{
      logUser();
      FirebaseCrashlytics.getInstance().recordException(throwable);
    } catch (Exception e){
      Timber.e(e.toString());
    }
  }

  /**
   * Does nothing when there is no current user or the gate is off. The gate is checked again
   * because this helper could be called from elsewhere in the class.
   */
  private void logUser() {
    User user = InstanceData.getUser();
    if (user == null) {
      return;
    }
    if (!LogSessionHelper.isCrashlyticsEnabled()) return;
    FirebaseCrashlytics.getInstance().setUserId(user.tokenId);
  }

  /**
   * A null varargs array gives an event with only the test experiments. Later pairs overwrite
   * earlier ones with the same key. For example, track("Trip Edited", new Pair<>("miles", "3"))
   * sends {"miles": "3"}.
   */
  public void track(String eventName, Pair<String, Object>... params) {
    try {
      JSONObject props = new JSONObject();
      if (params != null) {
        for (Pair value:params) {

          props.put((String) value.getFirst(), value.getSecond());
        }
      }
      track(eventName, props);
    } catch (JSONException e) {
      trackCatch(e);
    }
  }

  /**
   * Same as the two-key overload with a third key. Duplicate keys keep the last value, and a null
   * value drops its key.
   */
  public void track(String eventName, String key1, String value1,
                    String key2, String value2,
                    String key3, String value3) {
    try {
      JSONObject props = new JSONObject();
      props.put(key1, value1);
      props.put(key2, value2);
      props.put(key3, value3);
      track(eventName, props);
    } catch (JSONException e) {
      trackCatch(e);
    }
  }

  /**
   * One settings snapshot is shared so that Braze and Mixpanel receive the same tracking-health
   * values. user must be non-null: the delta step tolerates null, but updateAllUserProperties and
   * the Fenteno step do not.
   */
  public void updateUserProperties(User user) {
    LocalTrackingSettingsState localTrackingSettingsState = getTrackingSettingsState();
    this.updateDeltaUserProperties(user, localTrackingSettingsState);
    this.updateAllUserProperties(
      user,
      localTrackingSettingsState
    );
    // Fenteno runs last and receives only user fields, not the tracking snapshot.
    this.updateFentenoProperties(user);
  }

  /**
   * user and its token id are used directly, so user must not be null. The login callback records
   * a non-fatal Crashlytics exception when Fenteno reports a transferred subscription. The
   * callback is a Kotlin function returning Unit, so the Java lambda returns null.
   */
  private void updateFentenoProperties(User user) {
    Fenteno.userLogin(user.tokenId, subscriptionTransferred -> {
      if (subscriptionTransferred) {
        FirebaseCrashlytics.getInstance().recordException(new Exception("Fenteno, subscription trasnfered for user: " + user.tokenId));
      }
      return null;
    });
    // A null free-trip count is sent as 0, so Fenteno always gets an int here.
    Fenteno.setUserAttribute("free_trips_remaining", Objects.requireNonNullElse(user.freeTripsRemaining, 0).intValue());
    // Users without a subscription, and subscriptions whose segment has no display name, are both
    // sent as "Basic".
    if (user.subscription != null) {
      Fenteno.setUserAttribute("segment", Objects.requireNonNullElse(user.subscription.getSegmentEnum().getDisplayName(), "Basic"));
    } else {
      Fenteno.setUserAttribute("segment", "Basic");
    }
    // If the creation time cannot be turned into a Calendar, no sign-up date is sent. Otherwise
    // the pattern gives an abbreviated month, the day without padding, and a four-digit year.
    Calendar createdAtCalendar = StringExtensionsKt.toCalendar(user.createdAt);
    if (createdAtCalendar != null) {
      Date createdAtDate = createdAtCalendar.getTime();
      Fenteno.setUserAttribute("sign_up_date", DateExtensionsKt.formatTo(createdAtDate, "MMM d, yyyy"));
    }
    // Cobrand attributes are set only for cobrand members, and a missing company name becomes
    // "unknown". For other users the attributes are left as they were, not reset.
    if (user.groupAsCobrandMember != null) {
      Fenteno.setUserAttribute("cobrand_member", true);
      Fenteno.setUserAttribute("cobrand_company", Objects.requireNonNullElse(user.groupAsCobrandMember.getCompanyName(), "unknown"));
    }
  }
}
