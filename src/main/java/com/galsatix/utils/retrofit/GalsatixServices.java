/*
 * Declares the app's REST API as a Retrofit interface: Retrofit turns each abstract method into an
 * HTTP call whose verb and path come from its annotation, with paths built from the Urls constants
 * plus "/{...}" segments filled by @Path arguments. Every method returns an RxJava Observable
 * wrapping a Retrofit Response, so the request runs on subscription and a non-2xx status arrives
 * as a Response rather than an error, leaving callers to check the status code. Query arguments
 * passed as null are left out of the URL, which lets the long filter overloads send only the
 * filters a caller sets.
 */
package com.galsatix.utils.retrofit;

import com.galsatix.models.CouponResponse;
import com.galsatix.models.CreatePublicTokenResponse;
import com.galsatix.models.Device;
import com.galsatix.models.FavoriteTrip;
import com.galsatix.models.ImportingStatus;
import com.galsatix.models.InstitutionAccount;
import com.galsatix.models.InstitutionUser;
import com.galsatix.models.Invite;
import com.galsatix.models.Multiple;
import com.galsatix.models.MultipleTransactions;
import com.galsatix.models.NextAction;
import com.galsatix.models.PayPeriodOption;
import com.galsatix.models.Place;
import com.galsatix.models.Plan;
import com.galsatix.models.Program;
import com.galsatix.models.Report;
import com.galsatix.models.ReportActivity;
import com.galsatix.models.ReportActivityResponse;
import com.galsatix.models.ReportRemoveItemResponse;
import com.galsatix.models.SetupIntentResponse;
import com.galsatix.models.Subscription;
import com.galsatix.models.SubscriptionResponse;
import com.galsatix.models.SyncResponse;
import com.galsatix.models.TaxReturnResponse;
import com.galsatix.models.Team;
import com.galsatix.models.Transaction;
import com.galsatix.models.TransactionInfo;
import com.galsatix.models.Trip;
import com.galsatix.models.TripBatchesParams;
import com.galsatix.models.UnitCounterPartyRequest;
import com.galsatix.models.UnitCounterparty;
import com.galsatix.models.UploadLogsResponse;
import com.galsatix.models.User;
import com.galsatix.summaryview.SummaryChartResponse;
import com.google.gson.JsonObject;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Overloads are allowed because Retrofit parses each Method separately; overloads sharing a path
 * differ only in which query parameters or which body type they send.
 */
public interface GalsatixServices {

    /**
     * Posts a caller-built map as the body; the same path with DELETE is used by disconnectApps.
     */
    @POST(Urls.OAUTH_SESSION)
    Observable<Response<User>> oauthSession(@Body Map<String, String> data);

    @POST(Urls.LOGIN)
    Observable<Response<User>> loginUser(@Body User user);

    @POST(Urls.SUBSCRIPTIONS)
    Observable<Response<Subscription>> createSubscription(@Body Map<String, Object> data);

    @POST(Urls.PASSWORD_RESETS)
    Observable<Response<User>> passwordReset(@Body HashMap<String, Object> data);

    @GET(Urls.RETRIEVE_CURRENT_USER)
    Observable<Response<User>> retrieveCurrentUser();

    /**
     * Dates travel as separate day, month and year strings, so a range from the 1st to the 31st of
     * month 3 becomes start_day=1, start_month=3, end_day=31, end_month=3 plus the year fields;
     * any null argument is dropped from the query.
     */
    @GET(Urls.RETRIEVE_CURRENT_USER_TOTALS)
    Observable<Response<User>> retrieveCurrentUserTotals(@Query("uncategorized") Boolean uncategorized,
                                                         @Query("start_day") String startDay,
                                                         @Query("start_month") String startMonth,
                                                         @Query("start_year") String startYear,
                                                         @Query("end_day") String endDay,
                                                         @Query("end_month") String endMonth,
                                                         @Query("end_year") String endYear,
                                                         @Query("purpose") String purpose,
                                                         @Query("income_source") String incomeSource,
                                                         @Query("place_token_id") String placeTokenId);
    /**
     * Same endpoint without the uncategorized and place filters; calling the other overload with
     * those two set to null builds the same URL.
     */
    @GET(Urls.RETRIEVE_CURRENT_USER_TOTALS)
    Observable<Response<User>> retrieveCurrentUserTotals(@Query("start_day") String startDay,
                                                         @Query("start_month") String startMonth,
                                                         @Query("start_year") String startYear,
                                                         @Query("end_day") String endDay,
                                                         @Query("end_month") String endMonth,
                                                         @Query("end_year") String endYear,
                                                         @Query("purpose") String purpose,
                                                         @Query("income_source") String incomeSource);

    @GET(Urls.PLANS)
    Observable<Response<ArrayList<Plan>>> getPlans();

    /**
     * The provider value goes in the query string because this DELETE carries no body.
     */
    @DELETE(Urls.OAUTH_SESSION)
    Observable<Response<User>> disconnectApps(@Query("provider") String queryToExecute);

    /**
     * Only the keys placed in the map are sent.
     */
    @PUT(Urls.RETRIEVE_CURRENT_USER)
    Observable<Response<User>> updateCurrentUser(@Body HashMap<String, Object> user);

    @POST(Urls.FAVORITE_TRIPS)
    Observable<Response<FavoriteTrip>> uploadFavoriteTrip(@Body FavoriteTrip trip);

    @GET(Urls.FAVORITE_TRIPS + "/{token_id}")
    Observable<Response<FavoriteTrip>> getFavoriteTrip(@Path("token_id") String id);

    @PUT(Urls.FAVORITE_TRIPS + "/{token_id}")
    Observable<Response<FavoriteTrip>> updateFavoriteTrip(@Path("token_id") String id, @Body FavoriteTrip trip);
    @GET(Urls.FAVORITE_TRIPS)
    Observable<Response<ArrayList<FavoriteTrip>>> getFavoriteTrips();

    @DELETE(Urls.FAVORITE_TRIPS + "/{token_id}")
    Observable<Response<FavoriteTrip>> deleteFavoriteTrip(@Path("token_id") String token_id);

    /**
     * Sends a Trip model through the Retrofit converter.
     */
    @POST(Urls.TRIPS)
    Observable<Response<Trip>> uploadTrip(@Body Trip trip);

    /**
     * Posts to the same path as uploadTrip, but with a ready-made JsonObject, so the caller
     * controls exactly which keys are present.
     */
    @POST(Urls.TRIPS)
    Observable<Response<Trip>> uploadTripWithoutPhoto(@Body JsonObject object);

    @PUT(Urls.TRIPS + "/{token_id}")
    Observable<Response<Trip>> updateTrip(@Path("token_id") String token_id, @Body Trip trip);

    /**
     * JsonObject overload of updateTrip, letting the caller send only the keys it puts in the
     * tree.
     */
    @PUT(Urls.TRIPS + "/{token_id}")
    Observable<Response<Trip>> updateTrip(@Path("token_id") String token_id, @Body JsonObject trip);

    /**
     * starting_after carries a token cursor and is omitted when null; the boxed Booleans are
     * likewise omitted when null rather than sent as false.
     */
    @GET(Urls.TRIPS)
    Observable<Response<ArrayList<Trip>>> getTrips(@Query("uncategorized") Boolean uncategorized,
                                                   @Query("starting_after") String token,
                                                   @Query("is_locked") Boolean is_locked);
    /**
     * Full filter form; start and end places are separate keys, and each null argument is left out
     * so the server sees only the filters that were set.
     */
    @GET(Urls.TRIPS)
    Observable<Response<ArrayList<Trip>>> getTrips(@Query("uncategorized") Boolean uncategorized,
                                                   @Query("starting_after") String token,
                                                   @Query("start_day") String start_day,
                                                   @Query("start_month") String start_month,
                                                   @Query("start_year") String start_year,
                                                   @Query("end_day") String end_day,
                                                   @Query("end_month") String end_month,
                                                   @Query("end_year") String end_year,
                                                   @Query("purpose") String purpose,
                                                   @Query("income_source") String income_source,
                                                   @Query("start_place_token_id") String start_place_token_id,
                                                   @Query("end_place_token_id") String end_place_token_id,
                                                   @Query("is_locked") Boolean is_locked);

    @GET(Urls.TRIPS + "/{token_id}")
    Observable<Response<Trip>> getTrip(@Path("token_id") String token_id);

    @DELETE(Urls.TRIPS + "/{token_id}")
    Observable<Response<Trip>> deleteTrip(@Path("token_id") String token_id);

    /**
     * These three methods build identical PUT requests to one path with the same body type; what
     * each one changes depends only on which fields of TripBatchesParams the caller fills.
     */
    @PUT(Urls.TRIPS_BATCHES_UPDATE)
    Observable<Response<List<Trip>>> updateByTokenIds(@Body TripBatchesParams params);
    @PUT(Urls.TRIPS_BATCHES_UPDATE)
    Observable<Response<List<Trip>>> updateWithFilter(@Body TripBatchesParams params);
    @PUT(Urls.TRIPS_BATCHES_UPDATE)
    Observable<Response<List<Trip>>> updateAllUncategorized(@Body TripBatchesParams params);
    /**
     * Same batch-update pattern applied to transactions, with its own path.
     */
    @PUT(Urls.TRANSACTIONS_BATCHES_UPDATE)
    Observable<Response<List<Transaction>>> updateTransactionsWithFilter(@Body TripBatchesParams params);

    /**
     * Response<Void> has no body to parse, so success is read from the status code alone; the
     * DELETE form of this path is destroyTripBatch.
     */
    @PUT(Urls.TRIP_BATCHES)
    Observable<Response<Void>> updateTripBatch(@Body Multiple multiple);

    @GET(Urls.TRANSACTIONS + "/{token_id}")
    Observable<Response<Transaction>> getTransaction(@Path("token_id") String token_id);

    /**
     * Short listing form; the overload below adds date, purpose, account and category filters.
     */
    @GET(Urls.TRANSACTIONS)
    Observable<Response<ArrayList<Transaction>>> getTransactions(@Query("uncategorized") Boolean uncategorized,
                                                                 @Query("starting_after") String token_id,
                                                                 @Query("is_locked") Boolean is_locked);
    /**
     * institution_account and institution_account_token_id are distinct query keys, and each is
     * sent only when non-null.
     */
    @GET(Urls.TRANSACTIONS)
    Observable<Response<ArrayList<Transaction>>> getTransactions(@Query("uncategorized") Boolean uncategorized,
                                                                 @Query("starting_after") String token,
                                                                 @Query("start_day") String start_day,
                                                                 @Query("start_month") String start_month,
                                                                 @Query("start_year") String start_year,
                                                                 @Query("end_day") String end_day,
                                                                 @Query("end_month") String end_month,
                                                                 @Query("end_year") String end_year,
                                                                 @Query("purpose") String purpose,
                                                                 @Query("income_source") String income_source,
                                                                 @Query("institution_account") String institution_account,
                                                                 @Query("transaction_type") String transaction_type,
                                                                 @Query("institution_account_token_id") String institution_account_token_id,
                                                                 @Query("category") String category,
                                                                 @Query("is_locked") Boolean is_locked);
    @DELETE(Urls.TRANSACTIONS + "/{token_id}")
    Observable<Response<Transaction>> deleteTransaction(@Path("token_id") String token_id);

    /**
     * Map overload, serialized by the Retrofit converter; the JsonObject overload below sends a
     * caller-built tree.
     */
    @POST(Urls.TRANSACTIONS)
    Observable<Response<Transaction>> uploadTransactionWithoutPhoto(@Body Map<String, Object> transactionInfo);
    @POST(Urls.TRANSACTIONS)
    Observable<Response<Transaction>> uploadTransactionWithoutPhoto(@Body JsonObject transactionInfo);

    @PUT(Urls.TRANSACTIONS + "/{token_id}")
    Observable<Response<Transaction>> updateTransaction(@Path("token_id") String token_id, @Body JsonObject transactionInfo);

    /**
     * Same PUT as updateTransaction but with a typed TransactionInfo body.
     */
    @PUT(Urls.TRANSACTIONS + "/{token_id}")
    Observable<Response<Transaction>> updateTransactionInfo(@Path("token_id") String token_id, @Body TransactionInfo transactionInfo);

    @HTTP(method = "DELETE", path = Urls.TRANSACTIONS_BATCHES, hasBody = true)
    Observable<Response<Void>> destroyTransactionsBatch(@Body MultipleTransactions multipleTransactions);

    @GET(Urls.DEVICES + "/{token_id}")
    Observable<Response<Device>> getDevice(@Path("token_id") String id);

    @PUT(Urls.DEVICES + "/{token_id}")
    Observable<Response<Device>> updateDevice(@Path("token_id") String token_id, @Body Device device);

    @DELETE(Urls.DEVICES + "/{token_id}")
    Observable<Response<Device>> deleteDevice(@Path(value = "token_id") String id);

    @POST(Urls.DEVICES)
    Observable<Response<Device>> createDevice(@Body Device device);

    @GET(Urls.DEVICES)
    Observable<Response<ArrayList<Device>>> getDevicesList();

    @POST(Urls.PLACES)
    Observable<Response<Place>> uploadPlace(@Body Place place);

    @PUT(Urls.PLACES + "/{token_id}")
    Observable<Response<Place>> updatePlace(@Path("token_id") String token_id, @Body Place place);

    @DELETE(Urls.PLACES + "/{token_id}")
    Observable<Response<Place>> deletePlace(@Path(value = "token_id") String token_id);

    @POST(Urls.SIGN_UP)
    Observable<Response<User>> signUpUser(@Body Map<String, Object> signUpParams);

    /**
     * The card token travels in the query string of a bodyless POST, and the path is a literal, so
     * changing the Urls constants does not affect it.
     */
    @POST("/v6/subscriptions/update_customer")
    Observable<Response<Void>> updateCard(@Query("stripe_card_token") String token);

    /**
     * Trip ids go in a map body and one merged Trip comes back, while a DELETE on the same path
     * with a token returns a list of trips.
     */
    @POST(Urls.MERGE_TRIPS)
    Observable<Response<Trip>> mergeTrips(@Body Map<String, Object> ids);

    @DELETE(Urls.MERGE_TRIPS + "/{token_id}")
    Observable<Response<List<Trip>>> unmergeTrips(@Path("token_id") String token_id);

    @GET(Urls.REPORTS + "/{token_id}")
    Observable<Response<Report>> getReport(@Path("token_id") String id);

    /**
     * Two-filter form; a later overload adds status and a limit.
     */
    @GET(Urls.REPORTS)
    Observable<Response<ArrayList<Report>>> getReports(@Query("starting_after") String token,
                                                       @Query("is_locked") Boolean is_locked);

    @DELETE(Urls.REPORTS + "/{token_id}")
    Observable<Response<Void>> deleteReport(@Path("token_id") String id);

    /**
     * Pages of events are requested with paginationCursor as starting_after; null leaves the
     * cursor out.
     */
    @GET(Urls.REPORTS + "/{token_id}/report_events")
    Observable<Response<ReportActivityResponse>> getReportEvents(@Path("token_id") String id,
                                                                 @Query("starting_after") String paginationCursor);

    @GET(Urls.REPORTS + "/{token_id}/transactions")
    Observable<Response<List<Transaction>>> getReportTransactions(@Path("token_id") String id,
                                                                  @Query("starting_after") String startingAfter);

    @GET(Urls.REPORTS + "/{token_id}/trips")
    Observable<Response<List<Trip>>> getReportTrips(@Path("token_id") String id,
                                                    @Query("starting_after") String startingAfter);

    /**
     * Both placeholders must be non-null, otherwise the call fails before any request is sent.
     */
    @DELETE(Urls.REPORTS + "/{token_id}/transactions/{transaction_id}")
    Observable<Response<ReportRemoveItemResponse>> deleteReportTransaction(@Path("token_id") String id,
                                                                          @Path("transaction_id") String transactionId);
    @DELETE(Urls.REPORTS + "/{token_id}/trips/{trip_id}")
    Observable<Response<ReportRemoveItemResponse>> deleteReportTrip(@Path("token_id") String id,
                                                                   @Path("trip_id") String tripId);
    @PUT(Urls.REPORTS + "/{token_id}")
    Observable<Response<Report>> updateReport(@Path("token_id") String id, @Body Report report);

    @POST(Urls.REPORTS + "/{token_id}/comments")
    Observable<Response<ReportActivity>> postReportComment(@Path("token_id") String id, @Body JsonObject comment);

    @GET(Urls.INVITES + "/{token_id}/accept")
    Observable<Response<Void>> inviteAccept(@Path("token_id") String token);

    @GET(Urls.SESSIONS)
    Observable<Response<NextAction>> sessions(@Query("email") String email);

    /**
     * Updates the subscription addressed by the fixed "/current" segment rather than by a token.
     */
    @PUT(Urls.SUBSCRIPTIONS + "/current")
    Observable<Response<Subscription>> updateSubscription(@Body Map<String, Object> data);

    @POST(Urls.INSTITUTION_USERS)
    Observable<Response<InstitutionUser>> createInstitutionUser(@Body InstitutionUser data);

    @DELETE(Urls.INSTITUTION_USERS + "/{token_id}")
    Observable<Response<InstitutionUser>> deleteInstitutionUser(@Path("token_id") String id);

    /**
     * Cancel posts a body, whereas reactivateSubscription and createSetupIntent post with no body
     * at all.
     */
    @POST(Urls.SUBSCRIPTIONS + "/cancel_subscription")
    Observable<Response<SubscriptionResponse>> cancelSubscription(@Body Map<String, Object> data);

    @POST(Urls.SUBSCRIPTIONS + "/reactivate_subscription")
    Observable<Response<SubscriptionResponse>> reactivateSubscription();

    @POST(Urls.SUBSCRIPTIONS + "/create_setup_intent")
    Observable<Response<SetupIntentResponse>> createSetupIntent();

    @PUT(Urls.INSTITUTION_ACCOUNTS + "/{token_id}")
    Observable<Response<InstitutionAccount>> updateInstitutionAccount(@Path(value = "token_id") String token_id, @Body InstitutionAccount account);

    @DELETE(Urls.TEST_EXPERIMENT + "/{token_id}")
    Observable<Response<User>> removeTestExperiment(@Path("token_id") String token);

    /**
     * Same PUT to the current-user path as updateCurrentUser, but the body is a map of maps, so
     * values sit one level under their outer key.
     */
    @PUT(Urls.RETRIEVE_CURRENT_USER)
    Observable<Response<User>> changeUsersPassword(@Body HashMap<String, HashMap<String, Object>> data);

    @HTTP(method = "DELETE", path = Urls.SIGN_UP + "/{token_id}", hasBody = true)
    Observable<Response<User>> deleteAccount(@Path("token_id") String token, @Body Map<String, Object> body);

    /**
     * Unlike the totals and list calls, dates here are single start_date and end_date strings;
     * pay_period_id is dropped when null.
     */
    @GET(Urls.GET_SUMMARY_CHART)
    Observable<Response<SummaryChartResponse>> getSummaryChart(@Query("start_date") String startDate,
                                                               @Query("end_date") String endDate,
                                                               @Query("pay_period_id") String payId);

    /**
     * Both values go in the query string of a bodyless POST on a literal path.
     */
    @POST("/v6/users/groups")
    Observable<Response<Void>> updateGroups(@Query("gt") String gt,
                                     @Query("gm") String gm);

    @POST(Urls.DATA_EXPORT)
    Observable<Response<Void>> dataExport(@Path("token_id") String token, @Body HashMap<String, Object> params);

    @POST(Urls.INSTITUTION_USERS + "/{token_id}/unexpire_plaid_login")
    Observable<Response<InstitutionUser>> unexpirePlaidLogin(@Path(value = "token_id") String id);

    @GET(Urls.TEAMS + "/{token_id}")
    Observable<Response<Team>> showTeam(@Path(value = "token_id") String token);

    @GET(Urls.TEAMS + "/{team_id}/programs/{program_id}")
    Observable<Response<Program>> showProgram(@Path(value = "team_id") String token, @Path(value = "program_id") String programToken);

    @POST("/v6/accountant_groups/remove_client")
    Observable<Response<Void>> unlink();

    /**
     * Two invite overloads: this PUT sends only the token in the path, and the POST below sends an
     * Invite body.
     */
    @PUT(Urls.INVITES + "/{token_id}")
    Observable<Response<Invite>> invite(@Path(value = "token_id") String token);

    @POST(Urls.INVITES)
    Observable<Response<Invite>> invite(@Body Invite invite);

    @GET(Urls.INSTITUTION_USERS + "/sync")
    Observable<Response<SyncResponse>> refreshBankTxns();

    @GET(Urls.INSTITUTION_USERS + "/importing_status")
    Observable<Response<ImportingStatus>> importTxtStatus();

    @HTTP(method = "DELETE", path = Urls.TRIP_BATCHES, hasBody = true)
    Observable<Response<Void>> destroyTripBatch(@Body Multiple multiple);

    @POST("/v6/invites/reclassify_purposes")
    Observable<Response<Void>> reclassifyPurposes(@Body Map<String, Object> reclassificationParams);

    @POST("/v6/subscriptions/check_coupon")
    Observable<Response<CouponResponse>> coupon(@Body Map<String, Object> coupon);

    @GET("/v6/taxes/tax_returns")
    Observable<Response<TaxReturnResponse>> getTaxStatus();

    @Multipart
    @POST("/v6/system_logs")
    Observable<Response<UploadLogsResponse>> uploadLogs(@Part MultipartBody.Part imageFileBody);

    @POST("/v6/users/{token_id}/activate_premium_trial")
    Observable<Response<User>> trial(@Path("token_id") String token);

    @POST(Urls.REPORTS + "/{token_id}/share")
    Observable<Response<Report>> sendReport(@Path("token_id") String token, @Body JsonObject user);

    @GET(Urls.REPORTS + "/{token_id}/share_link")
    Observable<Response<Report>> generateLink(@Path("token_id") String token);

    @PUT(Urls.REPORTS + "/{token_id}/status")
    Observable<Response<Report>> submitReport(@Path("token_id") String token, @Body JsonObject info);

    @POST(Urls.REPORTS)
    Observable<Response<Report>> createReport(@Body Report report);

    @GET("/v6/report_pay_periods")
    Observable<Response<List<PayPeriodOption>>> getPayPeriods();

    /**
     * limit is a primitive int, so it is always sent, even as 0, while the other arguments are
     * dropped when null.
     */
    @GET(Urls.REPORTS)
    Observable<Response<ArrayList<Report>>> getReports(
            @Query("starting_after") String token,
            @Query("is_locked") Boolean isLocked,
            @Query("status") String status,
            @Query("limit") int limit
    );

    /**
     * Literal paths like this one bypass Urls, so a version change there does not reach them.
     */
    @POST("/v6/unit_counterparties")
    Observable<Response<UnitCounterparty>> createUnitAccount(@Body UnitCounterPartyRequest req);

    @GET("/v6/unit_counterparties/active")
    Observable<Response<UnitCounterparty>> getUnitAccount();

    @POST(Urls.INSTITUTION_USERS + "/create_link_token")
    Observable<Response<CreatePublicTokenResponse>> createLinkToken(@Body JsonObject params);

    /**
     * The institution user token fills the path; the POST has no body.
     */
    @POST(Urls.INSTITUTION_USERS + "/{token_id}/public_token")
    Observable<Response<CreatePublicTokenResponse>> createPublicToken(@Path("token_id") String id);
}
