/*
 * Holds the path constants used by the Retrofit interface annotations; interface fields are
 * implicitly public static final compile-time constants, which is what lets them appear inside
 * annotation values. Each starts with "/", which Retrofit resolves against the host root of its
 * base URL.
 */
package com.galsatix.utils.retrofit;

public interface Urls {

    String LOGIN = "/v6/login";
    String SIGN_UP = "/v6/users";
    String SUBSCRIPTIONS = "/v6/subscriptions";
    String RETRIEVE_CURRENT_USER = "/v6/users/me";
    String RETRIEVE_CURRENT_USER_TOTALS  = "/v6/users/me/totals";
    String PASSWORD_RESETS = "/v6/password_resets";
    String SESSIONS = "/v6/sessions";
    String OAUTH_SESSION = "/v6/oauth_sessions";
    String DEVICES = "/v6/devices";
    String FAVORITE_TRIPS = "/v6/favorite_trips";
    String TRIPS = "/v6/trips";
    String TRIP_BATCHES = "/v6/trip_batches/me";
    String TRIPS_BATCHES_UPDATE = "/v6/trip_batches/update";
    String TRANSACTIONS_BATCHES_UPDATE = "/v6/transaction_batches/update";
    String TRANSACTIONS = "/v6/transactions";
    String PLACES = "/v6/places";
    String MERGE_TRIPS = "/v6/merge_trips";
    String INVITES = "/v6/invites";
    /**
     * Built from SUBSCRIPTIONS, it remains a compile-time constant and resolves to
     * "/v6/subscriptions/me/plans".
     */
    String PLANS = SUBSCRIPTIONS + "/me/plans";
    String GET_SUMMARY_CHART = "/v6/trips/summary_chart";
    String TRANSACTIONS_BATCHES = "/v6/transaction_batches/me";
    String REPORTS = "/v6/reports";
    String TEST_EXPERIMENT = "/v6/users_test_experiments";
    String INSTITUTION_ACCOUNTS = "/v6/institution_accounts";
    String INSTITUTION_USERS = "/v6/institution_users";
    String TEAMS = "/v6/teams";
    String DATA_EXPORT = "/v6/users/{token_id}/export-data";
}
