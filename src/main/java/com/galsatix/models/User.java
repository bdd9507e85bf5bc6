/*
 * Holds one user's profile, settings, totals and list data as read from JSON by Gson, plus
 * client-only state such as recent-item LRU caches, list filter state and a cache bucket array.
 * When Gson honors @Expose, fields marked serialize = false are read from responses but left out
 * when the object is written back. Several methods derive answers from the shared group fields:
 * isTeamMember, getTeam and getUserTeamRole all read the same four team-role fields, and the
 * purpose and cache methods branch on isTeamMember. Mileage money comes from getDeduction, which
 * asks getMileageRate, which may hand off to getWorkMileageRate. update() merges a newer response
 * into this instance in place.
 */
package com.galsatix.models;

import android.os.Build;
import android.util.LruCache;

import com.galsatix.summaryview.Cache;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import timber.log.Timber;

/**
 * Field initializers run in the implicit no-arg constructor, which Gson uses when one exists, so
 * every instance starts with those defaults and with the device fields filled from the running
 * device.
 */
public class User implements Serializable {
    public static final String REJECTED = "rejected";
    public static final String UNSUBMITTED = "unsubmitted";
    /**
     * serialize = false: filled from responses but not written into request bodies, and replaced
     * by update() only when the incoming list is non-null.
     */
    @Expose(serialize = false)
    @SerializedName("favorite_trips")
    public List<FavoriteTrip> favoriteTrips;

    @Expose(serialize = false)
    @SerializedName("places")
    public List<Place> places;

    /**
     * The JSON key is "teams" but the elements are FeatureFlag objects; getFeatureFlag reads only
     * the first element.
     */
    @Expose
    @SerializedName("teams")
    public List<FeatureFlag> featureFlagArrayList;
    public Team team;

    public boolean hadAtleastOneTrip;

    @Expose(serialize = false)
    public List<Trip> trips;
    @Expose(serialize = false)
    public List<Transaction> transactions;


    @Expose
    @SerializedName("connected_to_google")
    public Boolean connectedToGoogle;

    @Expose
    @SerializedName("connected_to_apple")
    public Boolean connectedToApple;

    /**
     * update() does not touch this flag or hasDirectDeposit below, so both keep their first-loaded
     * or default values across merges.
     */
    @Expose
    @SerializedName("payment_is_waiting")
    public Boolean paymentIsWaiting = false;

    @Expose
    @SerializedName("has_direct_deposit")
    public Boolean hasDirectDeposit = true;

    /**
     * Read by isPremiumDiscountValid, which compares getExpiresAt() against the current time in
     * seconds.
     */
    @Expose
    @SerializedName("premium_discount")
    public PremiumDiscount premiumDiscount;

    public int tabPosition = -1;
    @Expose
    @SerializedName("last")
    public String last;

    @Expose
    @SerializedName("employee_number")
    public String employeeNumber;

    @Expose
    @SerializedName("name")
    public String name;

    @Expose
    @SerializedName("mobile")
    public String mobile;

    @Expose
    @SerializedName("work_hours")
    public WorkHours workHours;

    @Expose
    @SerializedName("average_tax_rate")
    public String averageTaxRate;

    @Expose
    @SerializedName("email")
    public String email;

    @Expose
    @SerializedName("password")
    public String password;

    @Expose
    @SerializedName("password_confirmation")
    public String passwordConfirmation;

    /**
     * update() copies this only when the incoming value is non-null, so a response without the
     * token keeps the current one.
     */
    @Expose
    @SerializedName("auth_token")
    public String authToken;

    @Expose
    @SerializedName("invite_code")
    public String inviteCode;

    @Expose
    @SerializedName("invited_accountant")
    public Invite invitedAccountant;

    @Expose
    @SerializedName("created_at")
    public String createdAt;

    @Expose
    @SerializedName("referral_code_name")
    public String referralCodeName;

    @Expose
    @SerializedName("vehicles_attributes")
    public Object vehiclesAttributes;

    @Expose
    @SerializedName("referral_code_attributes")
    public ReferralCodeAttributes referralCodeAttributes;

    @Expose
    @SerializedName("beacon_enabled")
    public Boolean beaconEnabled;

    @Expose
    @SerializedName("show_beacon")
    public Boolean showBeacon;

    @Expose
    @SerializedName("auto_detect_enabled")
    public Boolean autoDetectEnabled;

    @Expose(serialize = false)
    @SerializedName("vehicles")
    public List<Vehicle> vehicles;

    /**
     * Any non-null subscription makes isPremium true on its own; trialRemaining reads trial days
     * through it.
     */
    @Expose(serialize = false)
    @SerializedName("subscription")
    public Subscription subscription;

    @Expose
    @SerializedName("remote_logging_enabled")
    public Boolean remoteLoggingEnabled;

    /**
     * The field name differs from its JSON key "long_session_tracking_available"; the true default
     * means an object built without that key still reports true.
     */
    @Expose
    @SerializedName("long_session_tracking_available")
    public Boolean logSessionTrackingAvailable = true;

    /**
     * Counted by hasMoreThanOneBusinessPurposes and appended to the work purpose lists;
     * getAllPurposes adds it only for users who are not team members.
     */
    @Expose
    @SerializedName("income_sources")
    public List<String> incomeSources;

    /**
     * isReportEnabled looks for the exact string PERSONA_EMPLOYEE in this list.
     */
    @Expose
    @SerializedName("persona")
    public List<String> persona;

    @Expose
    @SerializedName("custom_expense_categories")
    public List<String> customExpenseCategories;

    @Expose
    @SerializedName("auto_classify")
    public String autoClassify;

    /**
     * A null value counts as false in the length getters, because they test Boolean.TRUE.equals,
     * so totals fall back to the mile fields.
     */
    @Expose
    @SerializedName("kms_enabled")
    public Boolean kmsEnabled;

    @Expose
    @SerializedName("custom_mileage_rate")
    public Float customMileageRate;

    @Expose
    @SerializedName("work_mileage_rate")
    public Float workMileageRate;

    /**
     * Received only. getWorkMileageRate returns it when the requested year is the current calendar
     * year.
     */
    @Expose(serialize = false)
    @SerializedName("unclassified_mileage_rate")
    public Float unclassifiedMileageRate;

    @Expose
    @SerializedName("disallowance_amount")
    public Float disallowanceAmount;

    @Expose
    @SerializedName("commute_disallowance_editable")
    public Boolean commuteDisallowanceEditable = false;

    @Expose
    @SerializedName("commute_disallowance_enabled")
    public Boolean commuteDisallowanceEnabled = false;

    /**
     * The totals arrive as strings and are stored unparsed; totalTripsDeductions is the one
     * numeric total.
     */
    @Expose
    @SerializedName("total_revenue")
    public String totalRevenue;

    @Expose
    @SerializedName("total_expenses")
    public String totalExpenses;

    @Expose
    @SerializedName("total_trips_deductions")
    public Double totalTripsDeductions;

    @Expose
    @SerializedName("total_standard_method_expenses")
    public String totalStandardMethodExpenses;

    @Expose
    @SerializedName("total_standard_method_revenue")
    public String totalStandardMethodRevenue;

    @Expose
    @SerializedName("total_miles")
    public String totalMiles;

    @Expose
    @SerializedName("total_other_miles")
    public String totalOtherMiles;

    @Expose
    @SerializedName("total_uncategorized_miles")
    public String totalUncategorizedMiles;

    @Expose
    @SerializedName("total_business_miles")
    public String totalBusinessMiles;

    @Expose
    @SerializedName("total_personal_miles")
    public String totalPersonalMiles;

    @Expose
    @SerializedName("total_medical_miles")
    public String totalMedicalMiles;

    @Expose
    @SerializedName("total_charity_miles")
    public String totalCharityMiles;

    @Expose
    @SerializedName("total_kms")
    public String totalKms;

    @Expose
    @SerializedName("total_uncategorized_kms")
    public String totalUncategorizedKms;

    @Expose
    @SerializedName("total_business_kms")
    public String totalBusinessKms;

    @Expose
    @SerializedName("total_personal_kms")
    public String totalPersonalKms;

    @Expose
    @SerializedName("total_medical_kms")
    public String totalMedicalKms;

    @Expose
    @SerializedName("total_charity_kms")
    public String totalCharityKms;

    @Expose
    @SerializedName("total_uncategorized_trips_count")
    public Integer totalUncategorizedTripsCount;

    /**
     * Snake-case field name kept as is; update() copies it like the camel-case counters.
     */
    @Expose
    @SerializedName("total_uncategorized_transactions_count")
    public Integer total_uncategorized_transactions_count;

    @Expose
    @SerializedName("total_unread_report_events_count")
    public Integer totalUnreadReportEventsCount;

    @Expose
    @SerializedName("is_new_user")
    public Boolean isNewUser; // was this user just created or not

    @Expose
    @SerializedName("checklist")
    public Checklist checklist;

    /**
     * update() copies these three page flags without a null check, so a response that omits them
     * sets them to null.
     */
    @Expose
    @SerializedName("is_last_uncategorized_trips_page")
    public Boolean isLastUncategorizedTripsPage;

    @Expose
    @SerializedName("is_last_trips_page")
    public Boolean isLastTripsPage;

    @Expose
    @SerializedName("is_last_transactions_page")
    public Boolean isLastTransactionsPage;

    /**
     * Outer key is a year as String.valueOf(year), inner key a purpose name. getMileageRate looks
     * up the purpose string exactly as passed, while getWorkMileageRate uses the key "Work".
     */
    @Expose(serialize = false)
    @SerializedName("irs_mileage_rates")
    public Map<String, Map<String, Float>> irsMileageRates;

    @Expose
    @SerializedName("devices")
    public List<Device> devices;

    @Expose
    @SerializedName("free_trips_remaining")
    public Integer freeTripsRemaining;

    @Expose
    @SerializedName("grandfather_unlimited_trips")
    public Boolean grandfatherUnlimitedTrips;

    /**
     * Replaced by a new ArrayList in update() when non-null, so later changes to the incoming list
     * do not reach this one.
     */
    @Expose(serialize = false)
    @SerializedName("uncategorized_trips")
    public List<Trip> uncategorizedTrips;

    @Expose(serialize = false)
    @SerializedName("uncategorized_transactions")
    public List<Transaction> uncategorizedTransactions;

    @Expose
    @SerializedName("unique_uncategorized_trip_dates")
    public List<String> uniqueUncategorizedTripDates;

    @Expose
    @SerializedName("unique_trip_dates")
    public List<String> uniqueTripDates;

    @Expose
    @SerializedName("unique_transaction_dates")
    public List<String> uniqueTransactionDates;

    @Expose
    @SerializedName("submission_deadline")
    public String submitDeadlineDate;

    @Expose
    @SerializedName("verification_status")
    public String verificationStatus;

    @Expose(serialize = false)
    public List<Report> reports;

    @Expose(serialize = false)
    @SerializedName("received_invites")
    public List<Invite> receivedInvites;

    @Expose(serialize = false)
    @SerializedName("sent_invites")
    public List<Invite> sentInvites;

    @Expose
    @SerializedName("group_as_accountant")
    public Accountant groupAsAccountant;

    @Expose
    @SerializedName("group_as_client")
    public Accountant groupAsClient;

    @Expose(serialize = false)
    @SerializedName("institution_users")
    public List<InstitutionUser> institutionUsers;

    /**
     * Counts for isPartOfTeamGroups but not for isTeamMember, getTeam or getUserTeamRole.
     */
    @Expose
    @SerializedName("group_as_enterprise_member")
    public Cobrand groupAsEnterpriseMember;

    /**
     * Singular field name, plural key "groups_as_team_member". An empty list counts the same as
     * null in every role check, and its first element is getTeam's first choice.
     */
    @Expose
    @SerializedName("groups_as_team_member")
    public List<Cobrand> groupAsTeamMember;

    @Expose
    @SerializedName("groups_as_team_manager")
    public List<Cobrand> groupAsTeamManager;

    @Expose
    @SerializedName("groups_as_team_admin")
    public List<Cobrand> groupAsTeamAdmin;

    /**
     * A single object rather than a list: whenever it is non-null, isTeamMember is true and
     * getUserTeamRole reports "root admin".
     */
    @Expose
    @SerializedName("group_as_team_root_admin")
    public Cobrand groupAsTeamRootAdmin;

    @Expose
    @SerializedName("weekly_report_enabled")
    public Boolean weeklyReportEnabled;

    @Expose
    @SerializedName("monthly_report_enabled")
    public Boolean monthlyReportEnabled;

    // AutoTracker Option Constants
    public static final String AUTO_TRACKER_OPTION = "auto_tracker_option";
    public static final String MANUAL_TRACKER_OPTION = "manual_tracker_option";

    /**
     * The two String constants above equal the JSON keys of this field and manualTrackerOption.
     */
    @Expose
    @SerializedName("auto_tracker_option")
    public String autoTrackerOption;

    @Expose
    @SerializedName("manual_tracker_option")
    public String manualTrackerOption;

    // UTM parameters
    @Expose
    @SerializedName("utm_campaign")
    public String utm_campaign;

    @Expose
    @SerializedName("utm_content")
    public String utm_content;

    @Expose
    @SerializedName("utm_medium")
    public String utm_medium;

    @Expose
    @SerializedName("utm_source")
    public String utm_source;

    @Expose
    @SerializedName("utm_term")
    public String utm_term;

    // Branch parameters
    @Expose
    @SerializedName("branch_channel")
    public String branch_channel;

    @Expose
    @SerializedName("branch_marketing_title")
    public String branch_marketing_title;

    @Expose
    @SerializedName("branch_campaign")
    public String branch_campaign;

    @Expose
    @SerializedName("appsflyer_id")
    public String appsFlyerId;

    @Expose
    @SerializedName("android_ad_id")
    public String androidAdId;

    @Expose
    @SerializedName("single_login_token")
    public String singleLoginToken;

    @Expose
    @SerializedName("show_premium_prompt_onboarding")
    public Boolean show_premium_prompt_onboarding;

    @Expose
    @SerializedName("token_id")
    public String tokenId;

    /**
     * Values are whatever Gson builds for a declared Object: JSON numbers become Double, objects
     * become maps and arrays become lists.
     */
    @Expose
    @SerializedName("referring_params")
    public Map<String, Object> referringParams;


    @Expose
    @SerializedName("auto_tracker_options")
    public List<AutoTrackerOption> autoTrackerOptions;

    @Expose
    @SerializedName("manual_tracker_options")
    public List<AutoTrackerOption> manualTrackerOptions;

    /**
     * Listed in getAllPurposes and getPersonalPurposes. getMileageRate returns 0 for a name found
     * here unless a team purpose of the same name matched first.
     */
    @Expose
    @SerializedName("custom_purposes")
    public List<String> customPurposes;


    @Expose
    @SerializedName("banners")
    public List<AlertCardBanner> banners;

    @Expose
    @SerializedName("auto_create_report_enabled")
    public Boolean autoCreateReportEnabled;

    @Expose
    @SerializedName("draft_report_frequency")
    public String draftReportFrequency;

    @Expose
    @SerializedName("can_change_report_frequency")
    public Boolean canChangeReportFrequency;

    @Expose
    @SerializedName("report_frequency_options")
    public List<ReportFrequencyOption> reportFrequencyOptions;

    @Expose
    @SerializedName("program")
    public Program program;

    @Expose
    @SerializedName("next_program")
    public Program nextProgram;

    /**
     * Filled from the JSON key "flags".
     */
    @Expose
    @SerializedName("flags")
    public MiscellaneousFields miscellaneousFields;

    @Expose
    @SerializedName("filtered_totals")
    public FilteredTotals filteredTotals;

    /**
     * Client-side only. initializeCache sizes it and resetCache nulls it; update() never touches
     * it.
     */
    public Cache.Bucket[] cache;

    public static final String FEATURE_WORK_HOURS = "work_hours";

    @Expose
    @SerializedName("reject_reasons")
    public RejectReasons rejectReasons;

    /**
     * Filled from the JSON key "end_date".
     */
    @Expose
    @SerializedName("end_date")
    public String terminationDate;

    @Expose
    @SerializedName("sms_enabled")
    public Boolean smsEnabled = true;

    @Expose
    @SerializedName("push_notifications_enabled")
    public Boolean pushNotificationsEnabled = true;

    @Expose
    @SerializedName("upsell")
    public Upsell upsell;

    @Expose
    @SerializedName("test_experiments")
    public ArrayList<TestExperiment> testExperiments;

    @Expose
    @SerializedName("mvr_completed")
    public Boolean mvrCompleted = false;

    @Expose
    @SerializedName("pay_periods")
    public PayPeriods payPeriods;

    @Expose
    @SerializedName("team_has_everpay_enabled")
    public Boolean teamHasEverpayEnabled = false;

    /**
     * Filled from the JSON key "reports_require_period".
     */
    @Expose
    @SerializedName("reports_require_period")
    public Boolean payPeriodRequired = false;

    @Expose
    @SerializedName("group_as_cobrand_member")
    public Cobrand groupAsCobrandMember;

    @Expose
    @SerializedName("taxes_module_enabled")
    public Boolean taxesModuleEnabled = false;

    @Expose
    @SerializedName("fenteno_enabled")
    public Boolean fentenoEnabled = false;

    @Expose
    @SerializedName("paywalled_features")
    public PaywallFeatures paywalledFeatures;

    /**
     * This field and osVersion take the running device's values at construction rather than
     * anything from the server, so every instance, including ones Gson builds, carries this
     * device's model and SDK level.
     */
    @Expose
    @SerializedName("android_device_model")
    public String deviceModel = Build.MODEL;

    @Expose
    @SerializedName("android_device_version")
    public String osVersion = String.valueOf(Build.VERSION.SDK_INT);

    /**
     * A literal set in code, not read from the installed package.
     */
    @Expose
    @SerializedName("android_app_version")
    public String appVersion = "4.9.8";

    @Expose
    @SerializedName("taxes_cta")
    public TaxesCta taxesCta;

    @Expose
    @SerializedName("device_token_android")
    public String deviceToken;

    //region Caches
    private LruCache<String, String> recentExpenseCategories = new LruCache<>(3);
    /**
     * LruCache's default sizeOf counts each entry as 1, so these capacities are entry counts: 3
     * categories, 10 tags and 10 searches. Putting one more entry evicts the least recently used.
     */
    private LruCache<String, Tag> recentTags = new LruCache<>(10);
    private LruCache<String, Place> recentSearches = new LruCache<>(10);

    /**
     * Returns the live cache, so entries put by callers change this user's cache directly.
     */
    public LruCache<String, String> getRecentExpenseCategories() {
        return this.recentExpenseCategories;
    }

    /**
     * Replaces the whole cache; update() never changes these caches, so they survive merges.
     */
    public void setRecentExpenseCategories(LruCache<String, String> recentExpenseCategories) {
        this.recentExpenseCategories = recentExpenseCategories;
    }

    public LruCache<String, Place> getRecentSearches() {
        return recentSearches;
    }

    public void setRecentSearches(LruCache<String, Place> recentSearches) {
        this.recentSearches = recentSearches;
    }

    public LruCache<String, Tag> getRecentTags() {
        return recentTags;
    }

    public void setRecentTags(LruCache<String, Tag> recentTags) {
        this.recentTags = recentTags;
    }
    //endregion

    private String filterDateCurrentValue;
    private String filterPurposeCurrentValue;
    private FilterParams filterParams;

    private String transactionsFilterDateCurrentValue;
    private String transactionsFilterPurposeCurrentValue;

    private FilterParams transactionsFilterParams;

    /**
     * isReportEnabled matches PERSONA_EMPLOYEE case-sensitively against the persona list.
     */
    public static final String PERSONA_EMPLOYEE = "Employee";
    public static final String PERSONA_SELF_EMPLOYED = "Self-Employed";

    //region cache_handlers
    public boolean resetCache() {
        // Dropping the array discards every bucket; initializeCache must run again before the
        // buckets are used. Always returns true.
        cache = null;
        return true;
    }

    /**
     * A team member gets 8 buckets and anyone else 4; slots start as null. The size is fixed when
     * this runs, so the group fields should be loaded first, and a later change of role has no
     * effect until this is called again.
     */
    public boolean initializeCache() {
        if (this.isTeamMember()) {
            cache = new Cache.Bucket[8];
        } else {
            cache = new Cache.Bucket[4];
        }
        return true;
    }
    //endregion


    public boolean isCobrandUser() {
        // Looks only at the cobrand group, independent of the team-role fields.
        return groupAsCobrandMember != null;
    }


    /**
     * Treats getExpiresAt() as epoch seconds, since it is compared with milliseconds divided by
     * 1000. Example: an expiry 60 seconds from now gives timeLeft 60, so the result is true. An
     * expiry equal to now gives 0, so false. A null discount or expiry is false.
     */
    public boolean isPremiumDiscountValid() {
        boolean isPremiumDiscountValid = false;
        if (premiumDiscount != null && premiumDiscount.getExpiresAt() != null) {
            long currentTime = Calendar.getInstance().getTimeInMillis() / 1000L;
            long timeLeft = premiumDiscount.getExpiresAt() - currentTime;
            if (timeLeft > 0)
                isPremiumDiscountValid = true;
        }

        return isPremiumDiscountValid;
    }


    /**
     * Adds the income source count to the team purpose count without removing duplicates, and
     * returns early once income sources alone exceed one. Example: 1 income source and 1 team
     * purpose gives 2, so true. 1 income source and no team gives 1, so false.
     */
    public boolean hasMoreThanOneBusinessPurposes() {
        int count = 0;

        if (incomeSources != null && incomeSources.size() > 0) {
            count += incomeSources.size();
            if (count > 1) return true;
        }

        if (team != null && team.getPurposes() != null && team.getPurposes().size() > 0)
            count += team.getPurposes().size();

        return count > 1;
    }


    /**
     * True for an enterprise group or a non-empty member list; admin, manager and root admin roles
     * are not counted here.
     */
    public boolean isPartOfTeamGroups() {
        if (groupAsEnterpriseMember != null) return true;
        return groupAsTeamMember != null && groupAsTeamMember.size() > 0;
    }

    /**
     * The null check guards the unboxing, so an absent flag means false.
     */
    public boolean isGrandfather() {
        return grandfatherUnlimitedTrips != null && grandfatherUnlimitedTrips;
    }

    /**
     * Any non-null subscription is enough. Without one, trialRemaining reads through the
     * subscription and returns 0, so the method then returns false.
     */
    public boolean isPremium() {
        return subscription != null || trialRemaining() > 0;
    }


    /**
     * Checks the same four role fields in the same order as getUserTeamRole, so it is true exactly
     * when that method returns a non-empty role. Empty lists count as absent.
     */
    public boolean isTeamMember() {
        if (groupAsTeamRootAdmin != null) return true;
        if (groupAsTeamAdmin != null && !groupAsTeamAdmin.isEmpty()) return true;
        if (groupAsTeamManager != null && !groupAsTeamManager.isEmpty()) return true;
        return groupAsTeamMember != null && !groupAsTeamMember.isEmpty();
    }


    /**
     * Team members always get reports; others need the Employee persona.
     */
    public boolean isReportEnabled() {
        if (isTeamMember())
            return true;
        return persona != null && persona.contains(PERSONA_EMPLOYEE);
    }


    /**
     * Matches team purpose names exactly. The purpose argument is the receiver of equals, so it
     * must be non-null whenever the team has purposes.
     */
    public boolean isTeamPurpose(String purpose) {
        if (team != null && team.getPurposes() != null) {
            for (Purpose teamPurpose : team.getPurposes()) {
                if (purpose.equals(teamPurpose.getName()))
                    return true;
            }
        }
        return false;
    }

    /**
     * Order is team purpose names, then income sources, then WORK for users who are not team
     * members; duplicates are kept. Example: no team and income sources [A] gives [A, WORK].
     */
    public List<String> getWorkPurposes() {
        List<String> purposes = new ArrayList<>();

        if (team != null && team.getPurposes() != null) {
            for (Purpose purpose : team.getPurposes())
                purposes.add(purpose.getName());
        }

        if (incomeSources != null) purposes.addAll(incomeSources);

        if (!isTeamMember()) purposes.add(PURPOSE_WORK);

        return purposes;
    }

    /**
     * Names only, in team order; an empty list when there is no team or the team has no purposes.
     */
    public List<String> getTeamPurposes() {
        List<String> purposes = new ArrayList<>();

        if (team != null && team.getPurposes() != null) {
            for (Purpose purpose : team.getPurposes())
                purposes.add(purpose.getName());
        }
        return purposes;
    }

    /**
     * Never returns null. When the list is null or empty it returns a new default FeatureFlag on
     * every call, so changes made to that object are not kept.
     */
    public FeatureFlag getFeatureFlag() {
        if (featureFlagArrayList != null && !featureFlagArrayList.isEmpty())
            return featureFlagArrayList.get(0);

        return new FeatureFlag();
    }


    /**
     * For a user who is not a team member the order is team names, income sources, WORK, custom
     * purposes, PERSONAL, CHARITY, MEDICAL, MOVING, COMMUTE. A team member gets only team names,
     * custom purposes and PERSONAL. Example: no team, income sources [A], custom [C] gives [A,
     * WORK, C, PERSONAL, CHARITY, MEDICAL, MOVING, COMMUTE].
     */
    public List<String> getAllPurposes() {
        List<String> purposes = new ArrayList<>();

        if (team != null && team.getPurposes() != null) {
            for (Purpose purpose : team.getPurposes())
                purposes.add(purpose.getName());
        }

        if (!isTeamMember() && incomeSources != null)
            purposes.addAll(incomeSources);

        if (!isTeamMember())
            purposes.add(PURPOSE_WORK);

        if (customPurposes != null)
            purposes.addAll(customPurposes);


        purposes.add(PURPOSE_PERSONAL);

        if (isTeamMember()) {
            return purposes;
        }

        purposes.add(PURPOSE_CHARITY);
        purposes.add(PURPOSE_MEDICAL);
        purposes.add(PURPOSE_MOVING);
        purposes.add(PURPOSE_COMMUTE);
        return purposes;
    }


    /**
     * PERSONAL itself is not included. Users who are not team members get the four fixed personal
     * purposes followed by custom ones; team members get only custom ones.
     */
    public List<String> getPersonalPurposes() {
        List<String> purposes = new ArrayList<>();
        if (!isTeamMember()) {
            purposes.add(PURPOSE_CHARITY);
            purposes.add(PURPOSE_MEDICAL);
            purposes.add(PURPOSE_MOVING);
            purposes.add(PURPOSE_COMMUTE);
        }
        if (customPurposes != null)
            purposes.addAll(customPurposes);

        return purposes;
    }

    /**
     * Resolution order: null gives 0; then the first team purpose with the same exact name
     * supplies its mileage_rate or else default_mileage_rate; then any casing of "work" goes to
     * getWorkMileageRate; then a custom purpose gives 0; then the per-year table. A team purpose
     * whose rates are both null does not stop the loop, so a later team purpose with the same name
     * can still supply a rate.
     */
    public float getMileageRate(String purpose, int year) {
        if (purpose == null) {
            return 0;
        }

        if (team != null && team.getPurposes() != null) {
            for (Purpose teamPurpose : team.getPurposes()) {
                if (teamPurpose == null || !purpose.equals(teamPurpose.getName()))
                    continue;
                if (teamPurpose.getMileage_rate() != null)
                    return teamPurpose.getMileage_rate();
                if (teamPurpose.getDefault_mileage_rate() != null)
                    return teamPurpose.getDefault_mileage_rate();
            }
        }

        // Business mileage rate
        if (PURPOSE_WORK.equals(purpose.toUpperCase())) {
            return getWorkMileageRate(year);
        }

        if (customPurposes != null) {
            for (String customPurpose : customPurposes) {
                if (customPurpose == null || !purpose.equals(customPurpose))
                    continue;

                return 0;
            }
        }

        // Example: with year y and irsMileageRates holding {"y": {"MEDICAL": 0.2}}, purpose
        // "MEDICAL" returns 0.2, and "Medical" returns 0 because no inner key matches exactly.
        Map<String, Float> irsMileageRate = irsMileageRates == null ? null : irsMileageRates.get(String.valueOf(year));
        if (irsMileageRate == null) return 0;

        Float purposeMileageRate = irsMileageRate.get(purpose);
        if (purposeMileageRate == null) return 0;
        return purposeMileageRate;
    }

    // Current-year server rate first, then the IRS table for that year, then a fixed fallback
    public float getWorkMileageRate(int year) {
        Calendar calendar = Calendar.getInstance();
        int thisYear = calendar.get(Calendar.YEAR);

        // Applies only when the year asked for equals the device's current calendar year; a trip
        // from an earlier year skips this and goes to the table.
        if (thisYear == year && unclassifiedMileageRate != null)
            return unclassifiedMileageRate;

        Map<String, Float> irsMileageRate = irsMileageRates == null ? null : irsMileageRates.get(String.valueOf(year));
        if (irsMileageRate != null) {
            // The table is read with the key "Work", not PURPOSE_WORK.
            Float purposeMileageRate = irsMileageRate.get("Work");
            if (purposeMileageRate != null) return purposeMileageRate;
        }

        // Used when neither the server rate nor the table has a value, so this method never
        // returns 0 for missing data, unlike the later branches of getMileageRate.
        return 0.655F;
    }

    /**
     * The year comes from the trip's own calendar date, so the rate is the one for when the trip
     * happened. Example: getMiles() of 10 with a rate of 0.5 gives 5.0. A null trip, a null
     * purpose or zero miles returns 0 without any rate lookup.
     */
    public float getDeduction(Trip trip, String purpose) {
        if (trip == null || purpose == null || trip.getMiles() == 0)
            return 0;
        int year = trip.getCalendarDate().get(Calendar.YEAR);

        return trip.getMiles() * getMileageRate(purpose, year);
    }

    /**
     * Checks the roles in a different order from isTeamMember: member list, admin list, manager
     * list, then root admin. A user holding both a member group and a root admin group gets the
     * first member group here. Returns null when no role is held.
     */
    public Cobrand getTeam() {
        if (groupAsTeamMember != null && !groupAsTeamMember.isEmpty())
            return groupAsTeamMember.get(0);
        if (groupAsTeamAdmin != null && !groupAsTeamAdmin.isEmpty())
            return groupAsTeamAdmin.get(0);
        if (groupAsTeamManager != null && !groupAsTeamManager.isEmpty())
            return groupAsTeamManager.get(0);
        return groupAsTeamRootAdmin;
    }


    /**
     * Merges a freshly fetched User into this one, field by field. A null in the incoming object
     * means "not sent" and keeps the current value, so this path cannot clear most fields. The
     * exceptions are autoDetectEnabled and the three isLast*Page flags, which are always copied
     * and can become null. Fields with non-null initializers (smsEnabled,
     * pushNotificationsEnabled, mvrCompleted, taxesModuleEnabled, fentenoEnabled, the two
     * commuteDisallowance flags, logSessionTrackingAvailable, deviceModel, osVersion, appVersion)
     * stay non-null in an incoming object built through the default constructor unless explicitly
     * set to null. So they overwrite the current values even when the response left them out.
     * Fields not handled here, such as trips, team, createdAt, paymentIsWaiting, the caches and
     * the filter state, keep their current values.
     */
    @SuppressWarnings("Duplicates")
    void update(User user) {
        // update everything except the cache

        if (user.totalUncategorizedTripsCount != null)
            totalUncategorizedTripsCount = user.totalUncategorizedTripsCount;
        if (user.freeTripsRemaining != null)
            freeTripsRemaining = user.freeTripsRemaining;
        if (user.grandfatherUnlimitedTrips != null)
            grandfatherUnlimitedTrips = user.grandfatherUnlimitedTrips;
        if (user.email != null)
            email = user.email;
        if (user.passwordConfirmation != null)
            passwordConfirmation = user.passwordConfirmation;
        if (user.password != null)
            password = user.password;
        if (user.tokenId != null)
            tokenId = user.tokenId;
        if (user.authToken != null)
            authToken = user.authToken;
        if (user.inviteCode != null)
            inviteCode = user.inviteCode;
        if (user.name != null)
            name = user.name;
        if (user.last != null)
            last = user.last;
        if (user.mobile != null)
            mobile = user.mobile;
        if (user.workHours != null)
            workHours = user.workHours;
        if (user.averageTaxRate != null)
            averageTaxRate = user.averageTaxRate;
        // A new list, but the Vehicle elements are shared with the incoming object.
        if (user.vehicles != null)
            vehicles = new ArrayList<>(user.vehicles);
        autoDetectEnabled = user.autoDetectEnabled; // can be false
        if (user.remoteLoggingEnabled != null)
            remoteLoggingEnabled = user.remoteLoggingEnabled;

        if (user.beaconEnabled != null)
            beaconEnabled = user.beaconEnabled;
        if (user.show_premium_prompt_onboarding != null)
            show_premium_prompt_onboarding = user.show_premium_prompt_onboarding;

        // incomeSources can be here, so we create a new array
        if (user.incomeSources != null)
            incomeSources = new ArrayList<>(user.incomeSources);

        // customExpenseCategories can be here, so we create a new array
        if (user.customExpenseCategories != null)
            customExpenseCategories = new ArrayList<>(user.customExpenseCategories);

        if (user.autoClassify != null)
            autoClassify = user.autoClassify;

        // Logs the value before and after the merge, so the log shows whether the incoming
        // response changed it.
        Timber.d("kmsEnabled=%s", kmsEnabled);
        if (user.kmsEnabled != null)
            kmsEnabled = user.kmsEnabled;
        Timber.d("kmsEnabled=%s", kmsEnabled);

        if (user.customMileageRate != null)
            customMileageRate = user.customMileageRate;
        if (user.workMileageRate != null)
            workMileageRate = user.workMileageRate;
        if (user.totalRevenue != null)
            totalRevenue = user.totalRevenue;
        if (user.totalExpenses != null)
            totalExpenses = user.totalExpenses;
        if (user.total_uncategorized_transactions_count != null)
            total_uncategorized_transactions_count = user.total_uncategorized_transactions_count;
        if (user.totalTripsDeductions != null) {
            Timber.d("totalTripsDeductions=" + user.totalTripsDeductions);
            totalTripsDeductions = user.totalTripsDeductions;
        }
        if (user.totalStandardMethodExpenses != null)
            totalStandardMethodExpenses = user.totalStandardMethodExpenses;

        if (user.totalStandardMethodRevenue != null)
            totalStandardMethodRevenue = user.totalStandardMethodRevenue;
        if (user.totalMiles != null)
            totalMiles = user.totalMiles;
        if (user.totalUncategorizedMiles != null)
            totalUncategorizedMiles = user.totalUncategorizedMiles;

        if (user.totalBusinessMiles != null)
            totalBusinessMiles = user.totalBusinessMiles;
        if (user.totalPersonalMiles != null)
            totalPersonalMiles = user.totalPersonalMiles;
        if (user.totalMedicalMiles != null)
            totalMedicalMiles = user.totalMedicalMiles;
        if (user.totalCharityMiles != null)
            totalCharityMiles = user.totalCharityMiles;

        if (user.totalKms != null)
            totalKms = user.totalKms;
        if (user.totalUncategorizedKms != null)
            totalUncategorizedKms = user.totalUncategorizedKms;
        if (user.totalBusinessKms != null)
            totalBusinessKms = user.totalBusinessKms;
        if (user.totalPersonalKms != null)
            totalPersonalKms = user.totalPersonalKms;
        if (user.totalMedicalKms != null)
            totalMedicalKms = user.totalMedicalKms;
        if (user.totalCharityKms != null)
            totalCharityKms = user.totalCharityKms;

        if (user.premiumDiscount != null)
            premiumDiscount = user.premiumDiscount;

        if (user.uniqueUncategorizedTripDates != null)
            uniqueUncategorizedTripDates = new ArrayList<>(user.uniqueUncategorizedTripDates);
        if (user.uniqueTripDates != null)
            uniqueTripDates = new ArrayList<>(user.uniqueTripDates);
        if (user.uniqueTransactionDates != null)
            uniqueTransactionDates = new ArrayList<>(user.uniqueTransactionDates);

        isLastUncategorizedTripsPage = user.isLastUncategorizedTripsPage;
        isLastTripsPage = user.isLastTripsPage;
        isLastTransactionsPage = user.isLastTransactionsPage;

        if (user.referralCodeName != null) this.referralCodeName = user.referralCodeName;
        // Rebuilt from the name alone, so only the name is carried over from the incoming
        // attributes.
        if (user.referralCodeAttributes != null)
            this.referralCodeAttributes = new ReferralCodeAttributes(user.referralCodeAttributes.getName());

        if (user.transactions != null)
            this.transactions = new ArrayList<>(user.transactions);
        if (user.uncategorizedTrips != null)
            this.uncategorizedTrips = new ArrayList<>(user.uncategorizedTrips);
        if (user.uncategorizedTransactions != null)
            this.uncategorizedTransactions = new ArrayList<>(user.uncategorizedTransactions);
        if (user.receivedInvites != null)
            this.receivedInvites = new ArrayList<>(user.receivedInvites);
        if (user.sentInvites != null)
            this.sentInvites = new ArrayList<>(user.sentInvites);
        if (user.institutionUsers != null)
            this.institutionUsers = new ArrayList<>(user.institutionUsers);
        if (user.groupAsAccountant != null)
            this.groupAsAccountant = user.groupAsAccountant;
        if (user.groupAsClient != null)
            this.groupAsClient = user.groupAsClient;
        // From here on most lists and objects are assigned by reference, so this user and the
        // incoming one share them. Only the lists above were copied into new ArrayLists.
        if (user.groupAsTeamMember != null)
            this.groupAsTeamMember = user.groupAsTeamMember;
        if (user.weeklyReportEnabled != null)
            this.weeklyReportEnabled = user.weeklyReportEnabled;
        if (user.monthlyReportEnabled != null)
            this.monthlyReportEnabled = user.monthlyReportEnabled;

        if (user.irsMileageRates != null)
            this.irsMileageRates = user.irsMileageRates;

        if (user.subscription != null)
            this.subscription = user.subscription;

        if (user.autoTrackerOption != null)
            this.autoTrackerOption = user.autoTrackerOption;

        if (user.banners != null)
            this.banners = user.banners;

        if (user.manualTrackerOption != null)
            this.manualTrackerOption = user.manualTrackerOption;
        if (user.draftReportFrequency != null)
            this.draftReportFrequency = user.draftReportFrequency;
        if (user.reportFrequencyOptions != null)
            this.reportFrequencyOptions = user.reportFrequencyOptions;
        if (user.autoCreateReportEnabled != null)
            this.autoCreateReportEnabled = user.autoCreateReportEnabled;
        if (user.canChangeReportFrequency != null)
            this.canChangeReportFrequency = user.canChangeReportFrequency;
        if (user.disallowanceAmount != null)
            this.disallowanceAmount = user.disallowanceAmount;
        if (user.verificationStatus != null)
            this.verificationStatus = user.verificationStatus;
        if (user.nextProgram != null)
            this.nextProgram = user.nextProgram;
        if (user.connectedToGoogle != null)
            this.connectedToGoogle = user.connectedToGoogle;
        if (user.connectedToApple != null)
            this.connectedToApple = user.connectedToApple;
        if (user.featureFlagArrayList != null)
            this.featureFlagArrayList = user.featureFlagArrayList;
        if (user.submitDeadlineDate != null)
            this.submitDeadlineDate = user.submitDeadlineDate;
        if (user.utm_campaign != null)
            this.utm_campaign = user.utm_campaign;
        if (user.utm_medium != null)
            this.utm_medium = user.utm_medium;
        if (user.utm_source != null)
            this.utm_source = user.utm_source;
        if (user.utm_content != null)
            this.utm_content = user.utm_content;
        if (user.utm_term != null)
            this.utm_term = user.utm_term;
        if (user.commuteDisallowanceEditable != null)
            this.commuteDisallowanceEditable = user.commuteDisallowanceEditable;
        if (user.commuteDisallowanceEnabled != null)
            this.commuteDisallowanceEnabled = user.commuteDisallowanceEnabled;
        if (user.branch_channel != null)
            this.branch_channel = user.branch_channel;
        if (user.branch_marketing_title != null)
            this.branch_marketing_title = user.branch_marketing_title;
        if (user.branch_campaign != null)
            this.branch_campaign = user.branch_campaign;
        if (user.singleLoginToken != null)
            this.singleLoginToken = user.singleLoginToken;
        if (user.deviceToken != null)
            this.deviceToken = user.deviceToken;
        if (user.showBeacon != null)
            this.showBeacon = user.showBeacon;
        if (user.program != null)
            this.program = user.program;
        if (user.logSessionTrackingAvailable != null)
            this.logSessionTrackingAvailable = user.logSessionTrackingAvailable;
        if (user.persona != null)
            this.persona = user.persona;
        if (user.autoTrackerOptions != null)
            this.autoTrackerOptions = user.autoTrackerOptions;
        if (user.manualTrackerOptions != null)
            this.manualTrackerOptions = user.manualTrackerOptions;
        if (user.customPurposes != null)
            this.customPurposes = user.customPurposes;
        if (user.devices != null) {
            this.devices = user.devices;
        }
        if (user.miscellaneousFields != null)
            this.miscellaneousFields = user.miscellaneousFields;
        if (user.totalOtherMiles != null)
            this.totalOtherMiles = user.totalOtherMiles;
        if (user.filteredTotals != null)
            this.filteredTotals = user.filteredTotals;
        if (user.vehiclesAttributes != null)
            vehiclesAttributes = user.vehiclesAttributes;
        if (user.deviceModel != null)
            deviceModel = user.deviceModel;
        if (user.reports != null)
            this.reports = user.reports;
        if (user.places != null)
            this.places = user.places;
        if (user.favoriteTrips != null)
            this.favoriteTrips = user.favoriteTrips;
        if (user.appsFlyerId != null)
            this.appsFlyerId = user.appsFlyerId;
        if (user.androidAdId != null)
            this.androidAdId = user.androidAdId;

        if (user.osVersion != null)
            this.osVersion = user.osVersion;

        if (user.appVersion != null)
            this.appVersion = user.appVersion;

        if (user.totalUnreadReportEventsCount != null)
            this.totalUnreadReportEventsCount = user.totalUnreadReportEventsCount;

        if (user.referringParams != null)
            this.referringParams = user.referringParams;
        if (user.groupAsCobrandMember != null)
            this.groupAsCobrandMember = user.groupAsCobrandMember;

        if (user.groupAsEnterpriseMember != null)
            this.groupAsEnterpriseMember = user.groupAsEnterpriseMember;
        if (user.checklist != null)
            checklist = user.checklist;
        // A role clears only when the response sends an empty list, since null keeps the old list.
        // The root admin group below can be replaced but never cleared here, so isTeamMember stays
        // true once it has been set.
        if (user.groupAsTeamAdmin != null)
            groupAsTeamAdmin = user.groupAsTeamAdmin;
        if (user.groupAsTeamManager != null)
            groupAsTeamManager = user.groupAsTeamManager;
        if (user.groupAsTeamRootAdmin != null)
            groupAsTeamRootAdmin = user.groupAsTeamRootAdmin;
        if (user.invitedAccountant != null)
            invitedAccountant = user.invitedAccountant;
        // Feeds getWorkMileageRate's current-year branch.
        if (user.unclassifiedMileageRate != null)
            unclassifiedMileageRate = user.unclassifiedMileageRate;
        if (user.taxesCta != null) {
            taxesCta = user.taxesCta;
        }
        if (user.testExperiments != null) {
            testExperiments = user.testExperiments;
        }
        if (user.isNewUser != null) {
            isNewUser = user.isNewUser;
        }
        if (user.employeeNumber != null)
            employeeNumber = user.employeeNumber;
        if (user.upsell != null)
            upsell = user.upsell;
        if (user.rejectReasons != null)
            rejectReasons = user.rejectReasons;
        if (user.terminationDate != null)
            terminationDate = user.terminationDate;

        if (user.smsEnabled != null)
            smsEnabled = user.smsEnabled;

        if (user.pushNotificationsEnabled != null)
            pushNotificationsEnabled = user.pushNotificationsEnabled;

        if (user.mvrCompleted != null)
            mvrCompleted = user.mvrCompleted;

        if (user.payPeriods != null)
            payPeriods = user.payPeriods;

        if (user.taxesModuleEnabled != null)
            taxesModuleEnabled = user.taxesModuleEnabled;

        if (user.paywalledFeatures != null)
            paywalledFeatures = user.paywalledFeatures;

        if (user.fentenoEnabled != null)
            fentenoEnabled = user.fentenoEnabled;
    }

    /**
     * Returns 0 when any link in the subscription, customer and trial-days chain is null. A
     * negative count is returned as is, and isPremium treats it like 0.
     */
    public int trialRemaining() {
        if (subscription != null
            && subscription.getCustomer() != null
            && subscription.getCustomer().getTrialDaysRemaining() != null) {
            return subscription.getCustomer().getTrialDaysRemaining();
        }
        return 0;
    }

    /**
     * SOURCE retention: these marker annotations have no elements and are dropped at compile time.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface ComplianceStatus {
    }

    @Retention(RetentionPolicy.SOURCE)
    @interface Persona {
    }

    /**
     * Upper-case purpose names used in the purpose lists; getMileageRate upper-cases its input
     * only for the WORK comparison.
     */
    public static final String PURPOSE_WORK = "WORK";
    public static final String PURPOSE_PERSONAL = "PERSONAL";
    public static final String PURPOSE_CHARITY = "CHARITY";
    public static final String PURPOSE_MEDICAL = "MEDICAL";
    public static final String PURPOSE_MOVING = "MOVING";
    public static final String PURPOSE_COMMUTE = "COMMUTE";

    /**
     * Returns the server's string unchanged, choosing kms or miles by kmsEnabled, where null means
     * miles; either choice may be null before totals arrive.
     */
    public String getTotalTripUnitsOfLength() {
        return Boolean.TRUE.equals(kmsEnabled) ? totalKms : totalMiles;
    }

    public String getTotalUncategorizedTripUnitsOfLength() {
        return Boolean.TRUE.equals(kmsEnabled) ? totalUncategorizedKms : totalUncategorizedMiles;
    }

    /**
     * Plain accessors for the in-memory filter state; nothing here persists or validates it.
     */
    public String getFilterPurposeCurrentValue() {
        return filterPurposeCurrentValue;
    }

    public void setFilterPurposeCurrentValue(String filterPurposeCurrentValue) {
        this.filterPurposeCurrentValue = filterPurposeCurrentValue;
    }

    public FilterParams getTransactionsFilterParams() {
        return transactionsFilterParams;
    }

    public void setTransactionsFilterParams(FilterParams transactionsFilterParams) {
        this.transactionsFilterParams = transactionsFilterParams;
    }

    public String getTransactionsFilterPurposeCurrentValue() {
        return transactionsFilterPurposeCurrentValue;
    }

    public void setTransactionsFilterPurposeCurrentValue(String transactionsFilterPurposeCurrentValue) {
        this.transactionsFilterPurposeCurrentValue = transactionsFilterPurposeCurrentValue;
    }

    public FilterParams getFilterParams() {
        return filterParams;
    }

    public void setFilterParams(FilterParams filterParams) {
        this.filterParams = filterParams;
    }


    /**
     * Same order as isTeamMember: root admin, then admin, manager, member. The empty string means
     * no team role, and it is returned exactly when isTeamMember is false.
     */
    public String getUserTeamRole() {
        if (groupAsTeamRootAdmin != null) return "root admin";
        if (groupAsTeamAdmin != null && !groupAsTeamAdmin.isEmpty()) return "admin";
        if (groupAsTeamManager != null && !groupAsTeamManager.isEmpty()) return "manager";
        if (groupAsTeamMember != null && !groupAsTeamMember.isEmpty()) return "member";
        return "";
    }

}
