/*
 * Wraps the app's remote calls in one pattern. Each public method takes request data plus a
 * success and a failure callback, builds an Rx stream from RequestManager, subscribes on the io
 * scheduler and delivers results on the Android main thread. Most calls use getDefault; the report
 * calls, trip upload and update calls and counterparty creation use getService with false. Every
 * success goes through OnResponseListener, which hands the Response to the caller and logs replies
 * whose status is not 2xx; every failure goes through OnErrorListener, which hands the error on
 * and logs it unless the host could not be resolved. The methods return nothing and drop the
 * subscription handle, so a request started here cannot be cancelled from this class.
 */
package com.galsatix.manager;

import com.galsatix.GalsatixApplication;
import com.galsatix.models.CouponResponse;
import com.galsatix.models.CreatePublicTokenResponse;
import com.galsatix.models.Device;
import com.galsatix.models.FavoriteTrip;
import com.galsatix.models.FilterParams;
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
import com.galsatix.utils.retrofit.RequestManager;
import com.google.gson.JsonObject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;

import retrofit2.Response;

import timber.log.Timber;

/**
 * One shared instance is reached through getInstance, and the private constructor stops other code
 * from making more. Apart from the upload flag, the class keeps no state between requests, so its
 * request methods can be called in any order and from any thread; each call builds its own stream.
 */
public class RemoteApi {

    /**
     * Stays null until the first getInstance call builds it, and is never reset afterwards.
     */
    private static RemoteApi instance;
    /**
     * Declared volatile so a value set on one thread is seen by reads on other threads. Only the
     * two accessors at the end of the class touch it. A caller that reads false and then sets true
     * does two separate steps, so two threads can both see false before either sets it.
     */
    private volatile boolean isUploadingTrips = false;

    /**
     * Checks for null before taking the lock, so once the instance exists later calls return it
     * without synchronizing.
     */
    public static RemoteApi getInstance() {
        if (instance == null) {
            synchronized (RemoteApi.class) {
                // Checks again inside the lock because two threads can both pass the outer check
                // while the field is still null; only the first to enter creates the instance.
                if (instance == null) {
                    instance = new RemoteApi();
                }
            }
        }
        return instance;
    }

    /**
     * Empty because every request method fetches the application context and the service when it
     * runs, so there is nothing to set up here.
     */
    private RemoteApi() {

    }

    /**
     * Sends the token and the user map unchanged through the default service. The reply is
     * Response<Void>, so the caller learns the outcome only from the status code and headers.
     */
    public void dataExport(String tokenId, HashMap<String, Object> userMap,
                           Consumer<? super Response<Void>> onNext,
                           Consumer<? super Throwable> onError) {
        // The context comes from the GalsatixApplication singleton on every call, so callers need
        // not pass or hold one. observeOn(mainThread) makes both callbacks run on the main thread.
        // subscribeOn(io) moves the network work off the caller's thread, whatever its place in
        // the chain. This chain shape is repeated in every method below.
        RequestManager.getDefault(GalsatixApplication.getInstance().getApplicationContext()).dataExport(tokenId, userMap)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new OnResponseListener(onNext), new OnErrorListener<>(onError));
    }

    /**
     * Posts a trip that the caller has already built as a JsonObject, through getService(false).
     * Because the body is raw JSON, the caller decides exactly which fields go out; nothing is
     * added or checked here. The service's reply is delivered as a Trip.
     */
    public void uploadTripWithoutPhoto(JsonObject trip,
                          Consumer<? super Response<Trip>> onNext,
                          Consumer<? super Throwable> onError) {
        RequestManager.getService(GalsatixApplication.getInstance().getApplicationContext(), false).uploadTripWithoutPhoto(trip)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new OnResponseListener(onNext), new OnErrorListener<>(onError));
    }

    /**
     * Sends the whole Report model for the given report token through getService(false). onNext
     * receives the Report that the service returns.
     */
    public void updateReport(String reportTokenId, Report report,
                          Consumer<? super Response<Report>> onNext,
                          Consumer<? super Throwable> onError) {
        RequestManager.getService(GalsatixApplication.getInstance().getApplicationContext(), false).updateReport(reportTokenId, report)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new OnResponseListener(onNext), new OnErrorListener<>(onError));
    }

    /**
     * Forwards the report token and a caller-built JsonObject unchanged through getService(false).
     * The body is not inspected, so a missing field surfaces only in the service's reply.
     */
    public void sendReport(String reportTokenId, JsonObject jsonObject,
                           Consumer<? super Response<Report>> onNext,
                           Consumer<? super Throwable> onError) {
        RequestManager.getService(GalsatixApplication.getInstance().getApplicationContext(), false).sendReport(reportTokenId, jsonObject)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new OnResponseListener(onNext), new OnErrorListener<>(onError));
    }

    /**
     * Needs only the report token; no body is built here. The reply is parsed as a Report.
     */
    public void generateLink(String reportTokenId,
                           Consumer<? super Response<Report>> onNext,
                           Consumer<? super Throwable> onError) {
        RequestManager.getService(GalsatixApplication.getInstance().getApplicationContext(), false).generateLink(reportTokenId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new OnResponseListener(onNext), new OnErrorListener<>(onError));
    }

    /**
     * Has the same shape as sendReport, a token plus a JsonObject passed as is, but calls the
     * service's separate submitReport method. Both reply with a Report.
     */
    public void submitReport(String reportTokenId, JsonObject jsonObject,
                             Consumer<? super Response<Report>> onNext,
                             Consumer<? super Throwable> onError) {
        RequestManager.getService(GalsatixApplication.getInstance().getApplicationContext(), false).submitReport(reportTokenId, jsonObject)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new OnResponseListener(onNext), new OnErrorListener<>(onError));
    }

    /**
     * Takes no token, because the Report model itself is the request body. onNext receives the
     * Report in the service's reply.
     */
    public void createReport(Report report,
                          Consumer<? super Response<Report>> onNext,
                          Consumer<? super Throwable> onError) {
        RequestManager.getService(GalsatixApplication.getInstance().getApplicationContext(), false).createReport(report)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new OnResponseListener(onNext), new OnErrorListener<>(onError));
    }

    /**
     * The reply type is Response<Void>, so success can be judged only from the status, for example
     * through response.isSuccessful().
     */
    public void deleteReport(String tokenId,
                               Consumer<? super Response<Void>> onNext,
                               Consumer<? super Throwable> onError) {
        RequestManager.getService(GalsatixApplication.getInstance().getApplicationContext(), false).deleteReport(tokenId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new OnResponseListener(onNext), new OnErrorListener<>(onError));
    }

    /**
     * Needs both the report token and the trip token, in that order. The reply is a
     * ReportRemoveItemResponse rather than the updated Report.
     */
    public void deleteReportTrip(String reportTokenId, String tripTokenId,
                             Consumer<? super Response<ReportRemoveItemResponse>> onNext,
                             Consumer<? super Throwable> onError) {
        RequestManager.getService(GalsatixApplication.getInstance().getApplicationContext(), false).deleteReportTrip(reportTokenId, tripTokenId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new OnResponseListener(onNext), new OnErrorListener<>(onError));
    }

    /**
     * Forwards nextToken unchanged, so the caller keeps track of which page it is on. Each reply
     * holds one list of trips for the report.
     */
    public void getReportTrips(String reportTokenId, String nextToken,
                                  Consumer<? super Response<List<Trip>>> onNext,
                                  Consumer<? super Throwable> onError) {
        RequestManager.getService(GalsatixApplication.getInstance().getApplicationContext(), false).getReportTrips(reportTokenId, nextToken)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new OnResponseListener(onNext), new OnErrorListener<>(onError));
    }

    /**
     * Mirrors deleteReportTrip for transactions: the report token first, then the transaction
     * token, with a ReportRemoveItemResponse in reply.
     */
    public void deleteReportTransaction(String reportTokenId, String transactionTokenId,
                                 Consumer<? super Response<ReportRemoveItemResponse>> onNext,
                                 Consumer<? super Throwable> onError) {
        RequestManager.getService(GalsatixApplication.getInstance().getApplicationContext(), false).deleteReportTransaction(reportTokenId, transactionTokenId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new OnResponseListener(onNext), new OnErrorListener<>(onError));
    }

    /**
     * Fetches one page of a report's transactions, forwarding nextToken just as getReportTrips
     * does.
     */
    public void getReportTransactions(String reportTokenId, String nextToken,
                                   Consumer<? super Response<List<Transaction>>> onNext,
                                   Consumer<? super Throwable> onError) {
        RequestManager.getService(GalsatixApplication.getInstance().getApplicationContext(), false).getReportTransactions(reportTokenId, nextToken)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new OnResponseListener(onNext), new OnErrorListener<>(onError));
    }

    /**
     * Unlike the trip and transaction pages, the events page arrives wrapped in a
     * ReportActivityResponse rather than as a bare list.
     */
    public void getReportEvents(String reportTokenId, String nextToken,
                                      Consumer<? super Response<ReportActivityResponse>> onNext,
                                      Consumer<? super Throwable> onError) {
        RequestManager.getService(GalsatixApplication.getInstance().getApplicationContext(), false).getReportEvents(reportTokenId, nextToken)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new OnResponseListener(onNext), new OnErrorListener<>(onError));
    }

    /**
     * Posts a caller-built JSON body for the report token and receives the single ReportActivity
     * that the service returns.
     */
    public void postReportComment(String reportTokenId, JsonObject jsonObject,
                                Consumer<? super Response<ReportActivity>> onNext,
                                Consumer<? super Throwable> onError) {
        RequestManager.getService(GalsatixApplication.getInstance().getApplicationContext(), false).postReportComment(reportTokenId, jsonObject)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new OnResponseListener(onNext), new OnErrorListener<>(onError));
    }

    /**
     * This JsonObject overload lets callers send only the fields they build into the JSON. The
     * Trip overload below passes the model object instead. Both go through getService(false) with
     * the same trip id.
     */
    public void updateTrip(String tripId, JsonObject trip,
                           Consumer<? super Response<Trip>> onNext,
                           Consumer<? super Throwable> onError) {
        RequestManager.getService(GalsatixApplication.getInstance().getApplicationContext(), false).updateTrip(tripId, trip)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new OnResponseListener(onNext), new OnErrorListener<>(onError));
    }

    /**
     * Logs the trip, its notes and its purpose through Timber before starting the same update as
     * the JsonObject overload.
     */
    public void updateTrip(String tripId, Trip trip,
                           Consumer<? super Response<Trip>> onNext,
                           Consumer<? super Throwable> onError) {
        Timber.d("trip=" + trip);
        // Calls a method on trip, so a null trip throws NullPointerException here, on the caller's
        // thread and before any request is made. The line above would only log "trip=null".
        Timber.d("trip.notes=" + trip.getNotes());
        Timber.d("trip.purpose=" + trip.getPurpose());
        RequestManager.getService(GalsatixApplication.getInstance().getApplicationContext(), false).updateTrip(tripId, trip)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new OnResponseListener(onNext), new OnErrorListener<>(onError));
    }

    /**
     * Sends the batch parameters through the default service and expects the updated trips back as
     * a list.
     */
    public void updateAllUncategorized(TripBatchesParams tripBatchesParams,
                           Consumer<? super Response<List<Trip>>> onNext,
                           Consumer<? super Throwable> onError) {
        RequestManager.getDefault(GalsatixApplication.getInstance().getApplicationContext()).updateAllUncategorized(tripBatchesParams)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new OnResponseListener(onNext), new OnErrorListener<>(onError));
    }

    /**
     * Uses the same TripBatchesParams body as updateAllUncategorized and also receives a list of
     * trips. Which trips are affected depends on what the caller put in the parameters.
     */
    public void updateByTokenIds(TripBatchesParams tripBatchesParams,
                                       Consumer<? super Response<List<Trip>>> onNext,
                                       Consumer<? super Throwable> onError) {
        RequestManager.getDefault(GalsatixApplication.getInstance().getApplicationContext()).updateByTokenIds(tripBatchesParams)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new OnResponseListener(onNext), new OnErrorListener<>(onError));
    }

    /**
     * Takes the same parameter type as the two batch calls above, but onNext is typed for a single
     * Trip, not a list, so its callback cannot be reused for those calls.
     */
    public void updateWithFilter(TripBatchesParams tripBatchesParams,
                                 Consumer<? super Response<Trip>> onNext,
                                 Consumer<? super Throwable> onError) {
        RequestManager.getDefault(GalsatixApplication.getInstance().getApplicationContext()).updateWithFilter(tripBatchesParams)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new OnResponseListener(onNext), new OnErrorListener<>(onError));
    }

    /**
     * Reuses TripBatchesParams for transactions. The reply is a list of Transaction, so the
     * callback type differs from updateWithFilter's.
     */
    public void updateTransactionsWithFilter(TripBatchesParams tripBatchesParams,
                                 Consumer<? super Response<List<Transaction>>> onNext,
                                 Consumer<? super Throwable> onError) {
        RequestManager.getDefault(GalsatixApplication.getInstance().getApplicationContext()).updateTransactionsWithFilter(tripBatchesParams)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new OnResponseListener(onNext), new OnErrorListener<>(onError));
    }

    /**
     * Sends the Trip model through getService(false). uploadTripWithoutPhoto takes a JsonObject
     * for the same kind of reply.
     */
    public void uploadTrip(Trip trip,
                           Consumer<? super Response<Trip>> onNext,
                           Consumer<? super Throwable> onError) {
        RequestManager.getService(GalsatixApplication.getInstance().getApplicationContext(), false).uploadTrip(trip)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new OnResponseListener(onNext), new OnErrorListener<>(onError));
    }

    /**
     * Deletes by trip id through the default service. The reply is typed as a Trip.
     */
    public void deleteTrip(String tripId,
                           Consumer<? super Response<Trip>> onNext,
                           Consumer<? super Throwable> onError) {
        // Runs before the request is subscribed, so the event is recorded even if the deletion
        // later fails or the device is offline.
        CloudEventManager.getInstance().track("Trip Deleted");
        RequestManager.getDefault(GalsatixApplication.getInstance().getApplicationContext()).deleteTrip(tripId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new OnResponseListener(onNext), new OnErrorListener<>(onError));
    }

    /**
     * Forwards nextToken and showLocked unchanged. showLocked is a boxed Boolean, so a caller may
     * pass null.
     */
    public void getReports(String nextToken, Boolean showLocked,
                              Consumer<? super Response<ArrayList<Report>>> onNext,
                              Consumer<? super Throwable> onError) {
        RequestManager.getDefault(GalsatixApplication.getInstance().getApplicationContext()).getReports(nextToken, showLocked)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new OnResponseListener(onNext), new OnErrorListener<>(onError));
    }

    /**
     * Calls the four-argument getReports overload on the service and adds status and limit to the
     * arguments of getReports above. limit is a primitive int and cannot be null, unlike
     * showLocked.
     */
    public void getReportsByStatus(String nextToken, Boolean showLocked, String status,
                                   int limit,
                           Consumer<? super Response<ArrayList<Report>>> onNext,
                           Consumer<? super Throwable> onError) {
        RequestManager.getDefault(GalsatixApplication.getInstance().getApplicationContext())
                .getReports(nextToken, showLocked, status, limit)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new OnResponseListener(onNext), new OnErrorListener<>(onError));
    }

    /**
     * Fetches one report by its token through the default service.
     */
    public void getReport(String tokenId,
                        Consumer<? super Response<Report>> onNext,
                        Consumer<? super Throwable> onError) {
        RequestManager.getDefault(GalsatixApplication.getInstance().getApplicationContext()).getReport(tokenId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new OnResponseListener(onNext), new OnErrorListener<>(onError));
    }

    /**
     * Picks the service overload by whether a filter is given. Both branches use the same
     * callbacks, so the caller sees no difference apart from the results.
     */
    public void getTrips(Boolean uncategorized, String nextToken, FilterParams filterParams, Boolean showLocked,
                        Consumer<? super Response<ArrayList<Trip>>> onNext,
                        Consumer<? super Throwable> onError) {
        // With no FilterParams, the three-argument service call is used, so none of the date,
        // purpose or place filter values are passed.
        if (filterParams == null) {
            RequestManager.getDefault(GalsatixApplication.getInstance().getApplicationContext()).getTrips(uncategorized, nextToken, showLocked)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(new OnResponseListener(onNext), new OnErrorListener<>(onError));
        } else {
            // Expands the filter into separate arguments in the order the service method takes
            // them: start day, month and year, end day, month and year, purpose, income source,
            // start place token, end place token, then showLocked. A new filter field has to be
            // added both here and in the service signature, at the same position.
            RequestManager.getDefault(GalsatixApplication.getInstance().getApplicationContext()).getTrips(uncategorized, nextToken, filterParams.getStartDay(),
                    filterParams.getStartMonth(), filterParams.getStartYear(),
                    filterParams.getEndDay(), filterParams.getEndMonth(), filterParams.getEndYear(),
                    filterParams.getPurpose(), filterParams.getIncomeSource(),
                    filterParams.getStartPlaceTokenId(), filterParams.getEndPlaceTokenId(), showLocked)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(new OnResponseListener(onNext), new OnErrorListener<>(onError));
        }
    }


    /**
     * Fetches a single trip by token through the default service, not getService(false).
     */
    public void getTrip(String tokenId,
                          Consumer<? super Response<Trip>> onNext,
                          Consumer<? super Throwable> onError) {
        RequestManager.getDefault(GalsatixApplication.getInstance().getApplicationContext()).getTrip(tokenId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new OnResponseListener(onNext), new OnErrorListener<>(onError));
    }

    /**
     * Fetches a single transaction by token. It has the same shape as getTrip, with a different
     * reply type.
     */
    public void getTransaction(String tokenId,
                        Consumer<? super Response<Transaction>> onNext,
                        Consumer<? super Throwable> onError) {
        RequestManager.getDefault(GalsatixApplication.getInstance().getApplicationContext()).getTransaction(tokenId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new OnResponseListener(onNext), new OnErrorListener<>(onError));
    }



    /**
     * Branches on the filter the same way getTrips does. Its last argument is named
     * showLockedTrips, but it is forwarded exactly like showLocked.
     */
    public void getTransactions(Boolean uncategorized, String nextToken, FilterParams filterParams, Boolean showLockedTrips,
                         Consumer<? super Response<ArrayList<Transaction>>> onNext,
                         Consumer<? super Throwable> onError) {
        // A null filter selects the short overload, which passes only uncategorized, nextToken and
        // showLockedTrips.
        if (filterParams == null) {
            RequestManager.getDefault(GalsatixApplication.getInstance().getApplicationContext()).getTransactions(uncategorized, nextToken, showLockedTrips)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(new OnResponseListener(onNext), new OnErrorListener<>(onError));
        } else {
            // Passes the same date, purpose and income-source fields as getTrips. In place of
            // place tokens it adds institution account name, transaction type, institution account
            // token id and category, followed by showLockedTrips. Java checks only the types
            // against the service method, so swapping two String arguments here would still
            // compile.
            RequestManager.getDefault(GalsatixApplication.getInstance().getApplicationContext()).getTransactions(uncategorized, nextToken, filterParams.getStartDay(),
                    filterParams.getStartMonth(), filterParams.getStartYear(),
                    filterParams.getEndDay(), filterParams.getEndMonth(), filterParams.getEndYear(),
                    filterParams.getPurpose(), filterParams.getIncomeSource(),
                    filterParams.getInstitution_account_name(), filterParams.getTransaction_type(),
                    filterParams.getInstitution_account_token_id(), filterParams.getCategory(), showLockedTrips)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(new OnResponseListener(onNext), new OnErrorListener<>(onError));
        }
    }


    /**
     * The JsonObject overload, for callers that already hold the transaction as JSON. The reply is
     * parsed as a Transaction.
     */
    public void uploadTransactionWithoutPhoto(JsonObject transaction,
                                       Consumer<? super Response<Transaction>> onNext,
                                       Consumer<? super Throwable> onError) {
        RequestManager.getDefault(GalsatixApplication.getInstance().getApplicationContext()).uploadTransactionWithoutPhoto(transaction)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new OnResponseListener(onNext), new OnErrorListener<>(onError));
    }

    /**
     * The Map overload of the same call. Java chooses between this and the JsonObject version by
     * the argument's static type, so a caller holding a Map reaches this one.
     */
    public void uploadTransactionWithoutPhoto(Map<String, Object> transaction,
                                       Consumer<? super Response<Transaction>> onNext,
                                       Consumer<? super Throwable> onError) {
        RequestManager.getDefault(GalsatixApplication.getInstance().getApplicationContext()).uploadTransactionWithoutPhoto(transaction)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new OnResponseListener(onNext), new OnErrorListener<>(onError));
    }

    /**
     * Sends the transaction token and a JSON body built by the caller. The body is forwarded as
     * is.
     */
    public void updateTransaction(String tokenId, JsonObject transaction,
                           Consumer<? super Response<Transaction>> onNext,
                           Consumer<? super Throwable> onError) {
        RequestManager.getDefault(GalsatixApplication.getInstance().getApplicationContext()).updateTransaction(tokenId, transaction)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new OnResponseListener(onNext), new OnErrorListener<>(onError));
    }

    /**
     * Uses a TransactionInfo model instead of JSON for the update. The reply is still the full
     * Transaction.
     */
    public void updateTransactionInfo(String tokenId, TransactionInfo transaction,
                                  Consumer<? super Response<Transaction>> onNext,
                                  Consumer<? super Throwable> onError) {
        RequestManager.getDefault(GalsatixApplication.getInstance().getApplicationContext()).updateTransactionInfo(tokenId, transaction)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new OnResponseListener(onNext), new OnErrorListener<>(onError));
    }

    /**
     * Deletes a transaction by token. The reply is typed as a Transaction.
     */
    public void deleteTransaction(String tokenId,
                           Consumer<? super Response<Transaction>> onNext,
                           Consumer<? super Throwable> onError) {
        // Like the deleteTrip event, this is recorded before the request starts, regardless of its
        // result.
        CloudEventManager.getInstance().track("Transaction Deleted");
        RequestManager.getDefault(GalsatixApplication.getInstance().getApplicationContext()).deleteTransaction(tokenId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new OnResponseListener(onNext), new OnErrorListener<>(onError));
    }

    /**
     * Sends a Place model and receives the service's Place in reply.
     */
    public void uploadPlace(Place place,
                            Consumer<? super Response<Place>> onNext,
                            Consumer<? super Throwable> onError) {
        RequestManager.getDefault(GalsatixApplication.getInstance().getApplicationContext()).uploadPlace(place)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new OnResponseListener(onNext), new OnErrorListener<>(onError));
    }

    /**
     * Needs the place id as well as the model. Both are forwarded unchanged.
     */
    public void updatePlace(String placeId, Place place,
                            Consumer<? super Response<Place>> onNext,
                            Consumer<? super Throwable> onError) {
        RequestManager.getDefault(GalsatixApplication.getInstance().getApplicationContext()).updatePlace(placeId, place)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new OnResponseListener(onNext), new OnErrorListener<>(onError));
    }

    /**
     * Deletes by id only. The reply is still typed as a Place.
     */
    public void deletePlace(String placeId,
                            Consumer<? super Response<Place>> onNext,
                            Consumer<? super Throwable> onError) {
        RequestManager.getDefault(GalsatixApplication.getInstance().getApplicationContext()).deletePlace(placeId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new OnResponseListener(onNext), new OnErrorListener<>(onError));
    }

    /**
     * This overload sends an Invite model. The one below with the same name takes an id string;
     * Java picks between them by argument type.
     */
    public void invite(Invite invite,
                        Consumer<? super Response<Invite>> onNext,
                        Consumer<? super Throwable> onError) {
        RequestManager.getDefault(GalsatixApplication.getInstance().getApplicationContext()).invite(invite)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new OnResponseListener(onNext), new OnErrorListener<>(onError));
    }

    /**
     * Takes only an invite id. Its reply is the same Invite type as the model-based overload
     * above.
     */
    public void invite(String inviteId,
                       Consumer<? super Response<Invite>> onNext,
                       Consumer<? super Throwable> onError) {
        RequestManager.getDefault(GalsatixApplication.getInstance().getApplicationContext()).invite(inviteId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new OnResponseListener(onNext), new OnErrorListener<>(onError));
    }

    /**
     * Sends the token string unchanged. The reply carries no body.
     */
    public void inviteAccept(String token,
                       Consumer<? super Response<Void>> onNext,
                       Consumer<? super Throwable> onError) {
        RequestManager.getDefault(GalsatixApplication.getInstance().getApplicationContext()).inviteAccept(token)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new OnResponseListener(onNext), new OnErrorListener<>(onError));
    }

    /**
     * The map is forwarded unchanged, so its keys and values must already match what the service
     * expects.
     */
    public void reclassifyPurposes(Map<String, Object> archiveIncomeSources,
                              Consumer<? super Response<Void>> onNext,
                              Consumer<? super Throwable> onError) {
        RequestManager.getDefault(GalsatixApplication.getInstance().getApplicationContext()).reclassifyPurposes(archiveIncomeSources)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new OnResponseListener(onNext), new OnErrorListener<>(onError));
    }

    /**
     * Takes no request data, only the two callbacks. The Void reply means only the status shows
     * the result.
     */
    public void unlink(Consumer<? super Response<Void>> onNext,
                       Consumer<? super Throwable> onError) {
        RequestManager.getDefault(GalsatixApplication.getInstance().getApplicationContext()).unlink()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new OnResponseListener(onNext), new OnErrorListener<>(onError));
    }

    /**
     * Passes type and name in that order. Both are plain strings, so swapping them would still
     * compile.
     */
    public void updateGroups(String type, String name,
                       Consumer<? super Response<Void>> onNext,
                       Consumer<? super Throwable> onError) {
        RequestManager.getDefault(GalsatixApplication.getInstance().getApplicationContext()).updateGroups(type, name)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new OnResponseListener(onNext), new OnErrorListener<>(onError));
    }

    /**
     * Forwards the caller's map unchanged and receives a User in reply.
     */
    public void passwordReset(HashMap<String, Object> userData,
                             Consumer<? super Response<User>> onNext,
                             Consumer<? super Throwable> onError) {
        RequestManager.getDefault(GalsatixApplication.getInstance().getApplicationContext()).passwordReset(userData)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new OnResponseListener(onNext), new OnErrorListener<>(onError));
    }

    /**
     * The body is a map of maps. Both levels are passed on exactly as the caller built them.
     */
    public void changeUsersPassword(HashMap<String, HashMap<String, Object>> password,
                              Consumer<? super Response<User>> onNext,
                              Consumer<? super Throwable> onError) {
        RequestManager.getDefault(GalsatixApplication.getInstance().getApplicationContext()).changeUsersPassword(password)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new OnResponseListener(onNext), new OnErrorListener<>(onError));
    }

    /**
     * onNext is declared with the raw Response type, so the caller's callback gets no typed body
     * for this reply.
     */
    public void removeTestExperiment(String id,
                                    Consumer<? super Response> onNext,
                                    Consumer<? super Throwable> onError) {
        RequestManager.getDefault(GalsatixApplication.getInstance().getApplicationContext()).removeTestExperiment(id)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new OnResponseListener(onNext), new OnErrorListener<>(onError));
    }

    /**
     * Sends the caller's map unchanged. The reply is parsed as the updated User.
     */
    public void updateCurrentUser(HashMap<String, Object> authTokenObj,
                                  Consumer<? super Response<User>> onNext,
                                  Consumer<? super Throwable> onError) {
        RequestManager.getDefault(GalsatixApplication.getInstance().getApplicationContext()).updateCurrentUser(authTokenObj)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new OnResponseListener(onNext), new OnErrorListener<>(onError));
    }

    /**
     * This overload takes uncategorized first and a place token last, ten filter values in all.
     * Dates are split into separate day, month and year strings, passed in the same order to the
     * service.
     */
    public void retrieveCurrentUserTotals(Boolean uncategorized, String startDay, String startMonth, String startYear,
                                          String endDay, String endMonth, String endYear, String purpose,
                                          String incomeSource, String placeTokenId,
                                          Consumer<? super Response<User>> onNext,
                                          Consumer<? super Throwable> onError) {
        RequestManager.getDefault(GalsatixApplication.getInstance().getApplicationContext()).retrieveCurrentUserTotals(uncategorized, startDay, startMonth, startYear,
                                                                                                                            endDay, endMonth, endYear, purpose, incomeSource, placeTokenId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new OnResponseListener(onNext), new OnErrorListener<>(onError));
    }

    /**
     * Unlike the totals calls, this one takes whole start and end date strings plus a pay period,
     * so its callers build dates differently.
     */
    public void getSummaryChart(String startDate, String endDate, String payPeriod,
                                          Consumer<? super Response<SummaryChartResponse>> onNext,
                                          Consumer<? super Throwable> onError) {
        RequestManager.getDefault(GalsatixApplication.getInstance().getApplicationContext()).getSummaryChart(
                startDate, endDate, payPeriod
                )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new OnResponseListener(onNext), new OnErrorListener<>(onError));
    }

    /**
     * An eight-value overload without uncategorized and placeTokenId. Java selects it by argument
     * count, and it calls the matching eight-argument service method.
     */
    public void retrieveCurrentUserTotals(String startDay, String startMonth, String startYear,
                                    String endDay, String endMonth, String endYear, String purpose,
                                          String incomeSource,
                                   Consumer<? super Response<User>> onNext,
                                    Consumer<? super Throwable> onError) {
        RequestManager.getDefault(GalsatixApplication.getInstance().getApplicationContext()).retrieveCurrentUserTotals(startDay, startMonth, startYear,
                                                                                                                    endDay, endMonth, endYear, purpose, incomeSource)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new OnResponseListener(onNext), new OnErrorListener<>(onError));
    }

    /**
     * Fetches the current user. There are no request arguments; the call relies only on what
     * RequestManager sets up for the service.
     */
    public void retrieveCurrentUser(
            Consumer<? super Response<User>> onNext,
                               Consumer<? super Throwable> onError) {
        RequestManager.getDefault(GalsatixApplication.getInstance().getApplicationContext()).retrieveCurrentUser()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new OnResponseListener(onNext), new OnErrorListener<>(onError));
    }

    /**
     * Sends the caller's map unchanged and expects the created User.
     */
    public void signUpUser(Map<String, Object> authTokenObj, Consumer<? super Response<User>> onNext,
                           Consumer<? super Throwable> onError) {
        RequestManager.getDefault(GalsatixApplication.getInstance().getApplicationContext()).signUpUser(authTokenObj)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new OnResponseListener(onNext), new OnErrorListener<>(onError));
    }

    /**
     * onNext is typed exactly Consumer<Response<User>>, with no wildcard, so a consumer of a
     * supertype cannot be passed here as it can for most methods.
     */
    public void loginUser(User user, Consumer<Response<User>> onNext,
                                      Consumer<? super Throwable> onError) {
        RequestManager.getDefault(GalsatixApplication.getInstance().getApplicationContext()).loginUser(user)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new OnResponseListener(onNext), new OnErrorListener<>(onError));
    }

    /**
     * Sends the email string and parses the reply as a NextAction.
     */
    public void sessions(String email, Consumer<? super Response<NextAction>> onNext,
                         Consumer<? super Throwable> onError) {
        RequestManager.getDefault(GalsatixApplication.getInstance().getApplicationContext()).sessions(email)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new OnResponseListener(onNext), new OnErrorListener<>(onError));
    }

    /**
     * Takes a Map of String to String, narrower than the Object-valued maps elsewhere. Like
     * loginUser, it requires an exactly typed User consumer.
     */
    public void oauthSession(Map<String, String> oauthSignUpObj, Consumer<Response<User>> onNext,
                                     Consumer<? super Throwable> onError) {
        RequestManager.getDefault(GalsatixApplication.getInstance().getApplicationContext()).oauthSession(oauthSignUpObj)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new OnResponseListener(onNext), new OnErrorListener<>(onError));
    }

    /**
     * Takes no request data. The reply is parsed as a SetupIntentResponse.
     */
    public void createSetupIntent(Consumer<? super Response<SetupIntentResponse>> onNext,
                             Consumer<? super Throwable> onError) {
        RequestManager.getDefault(GalsatixApplication.getInstance().getApplicationContext()).createSetupIntent()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new OnResponseListener(onNext), new OnErrorListener<>(onError));
    }

    /**
     * The subscription map is forwarded unchanged. The reply is a Subscription.
     */
    public void createSubscription(Map<String, Object> subscription, Consumer<? super Response<Subscription>> onNext,
                             Consumer<? super Throwable> onError) {
        RequestManager.getDefault(GalsatixApplication.getInstance().getApplicationContext()).createSubscription(subscription)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new OnResponseListener(onNext), new OnErrorListener<>(onError));
    }

    /**
     * Has the same shape as createSubscription but calls the service's update method.
     */
    public void updateSubscription(Map<String, Object> subscription, Consumer<? super Response<Subscription>> onNext,
                                    Consumer<? super Throwable> onError) {
        RequestManager.getDefault(GalsatixApplication.getInstance().getApplicationContext()).updateSubscription(subscription)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new OnResponseListener(onNext), new OnErrorListener<>(onError));
    }

    /**
     * Builds the verification body from the two optional credentials before making the request.
     */
    public void cancelSubscription(String password, String passPhrase, Consumer<? super Response<SubscriptionResponse>> onNext,
                                   Consumer<? super Throwable> onError) {
        // The capacity of 1 is only a starting size. When both values are present the map grows to
        // hold two entries.
        Map<String, Object> verifyMap = new HashMap<>(1);

        // Each credential is added only when it is non-null, so callers pass null for what they
        // lack. For example, ("pw", null) sends one entry keyed "verify_password". With both
        // values null, an empty map is sent.
        if (password != null) {
            verifyMap.put("verify_password", password);
        }

        if (passPhrase != null) {
            verifyMap.put("passphrase", passPhrase);
        }

        RequestManager.getDefault(GalsatixApplication.getInstance().getApplicationContext()).cancelSubscription(verifyMap)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new OnResponseListener(onNext), new OnErrorListener<>(onError));
    }

    /**
     * Builds the same kind of optional credential map as cancelSubscription and sends it with the
     * account token.
     */
    public void deleteAccount(String tokenId, String password, String passPhrase,
                              Consumer<? super Response<User>> onNext,
                                    Consumer<? super Throwable> onError) {
        Map<String, Object> verifyMap = new HashMap<>(1);

        // Here the password key is "password", not the "verify_password" that cancelSubscription
        // uses, so the two maps cannot be shared.
        if (password != null) {
            verifyMap.put("password", password);
        }

        if (passPhrase != null) {
            verifyMap.put("passphrase", passPhrase);
        }

        RequestManager.getDefault(GalsatixApplication.getInstance().getApplicationContext()).deleteAccount(tokenId, verifyMap)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new OnResponseListener(onNext), new OnErrorListener<>(onError));
    }

    /**
     * Sends a single provider string. The reply has no body.
     */
    public void disconnectApps(String provider,
                              Consumer<? super Response<Void>> onNext,
                              Consumer<? super Throwable> onError) {
        // The provider is lowercased before sending, so "ABC" and "abc" produce the same request.
        // A null provider throws NullPointerException on the caller's thread, before any request
        // is made.
        RequestManager.getDefault(GalsatixApplication.getInstance().getApplicationContext()).disconnectApps(provider.toLowerCase())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new OnResponseListener(onNext), new OnErrorListener<>(onError));
    }

    /**
     * Takes no request data. The reply uses the same SubscriptionResponse type as
     * cancelSubscription.
     */
    public void reactivateSubscription(Consumer<? super Response<SubscriptionResponse>> onNext,
                             Consumer<? super Throwable> onError) {
        RequestManager.getDefault(GalsatixApplication.getInstance().getApplicationContext()).reactivateSubscription()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new OnResponseListener(onNext), new OnErrorListener<>(onError));
    }

    /**
     * Sends the user id and receives a User.
     */
    public void trial(String userId, Consumer<? super Response<User>> onNext,
                             Consumer<? super Throwable> onError) {
        RequestManager.getDefault(GalsatixApplication.getInstance().getApplicationContext()).trial(userId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new OnResponseListener(onNext), new OnErrorListener<>(onError));
    }

    /**
     * Forwards the card token string unchanged. The reply has no body.
     */
    public void updateCard(String stripeCardToken,
                          Consumer<? super Response<Void>> onNext,
                          Consumer<? super Throwable> onError) {
        RequestManager.getDefault(GalsatixApplication.getInstance().getApplicationContext()).updateCard(stripeCardToken)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new OnResponseListener(onNext), new OnErrorListener<>(onError));
    }

    /**
     * Wraps one string into a map before sending it.
     */
    public void coupon(String coupon,
                           Consumer<? super Response<CouponResponse>> onNext,
                           Consumer<? super Throwable> onError) {
        Map<String, Object> couponMap = new HashMap<>();
        // Uses the key "coupon". A null coupon is stored as a null value, since HashMap permits
        // null values, rather than being left out the way the credentials are in
        // cancelSubscription.
        couponMap.put("coupon", coupon);
        RequestManager.getDefault(GalsatixApplication.getInstance().getApplicationContext()).coupon(couponMap)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new OnResponseListener(onNext), new OnErrorListener<>(onError));
    }

    /**
     * Forwards the caller's map of token ids. The reply is a single merged Trip.
     */
    public void mergeTrips(Map<String, Object> mergeTripsTokenIds, Consumer<? super Response<Trip>> onNext,
                     Consumer<? super Throwable> onError) {
        RequestManager.getDefault(GalsatixApplication.getInstance().getApplicationContext()).mergeTrips(mergeTripsTokenIds)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new OnResponseListener(onNext), new OnErrorListener<>(onError));
    }

    /**
     * Takes one token and receives a list of trips, the reverse of mergeTrips' many-to-one shape.
     */
    public void unmergeTrips(String tokenId, Consumer<? super Response<List<Trip>>> onNext,
                           Consumer<? super Throwable> onError) {
        RequestManager.getDefault(GalsatixApplication.getInstance().getApplicationContext()).unmergeTrips(tokenId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new OnResponseListener(onNext), new OnErrorListener<>(onError));
    }

    /**
     * Takes no request data. The reply is an ArrayList of FavoriteTrip.
     */
    public void getFavoriteTrips(Consumer<? super Response<ArrayList<FavoriteTrip>>> onNext,
                                 Consumer<? super Throwable> onError) {
        RequestManager.getDefault(GalsatixApplication.getInstance().getApplicationContext()).getFavoriteTrips()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new OnResponseListener(onNext), new OnErrorListener<>(onError));
    }

    /**
     * Takes no request data. The reply is an ArrayList of Plan.
     */
    public void getPlans(Consumer<? super Response<ArrayList<Plan>>> onNext,
                                 Consumer<? super Throwable> onError) {
        RequestManager.getDefault(GalsatixApplication.getInstance().getApplicationContext()).getPlans()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new OnResponseListener(onNext), new OnErrorListener<>(onError));
    }

    /**
     * Takes no request data. The reply is an ArrayList of Device.
     */
    public void getDevicesList(Consumer<? super Response<ArrayList<Device>>> onNext,
                         Consumer<? super Throwable> onError) {
        RequestManager.getDefault(GalsatixApplication.getInstance().getApplicationContext()).getDevicesList()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new OnResponseListener(onNext), new OnErrorListener<>(onError));
    }

    /**
     * Takes no request data. The reply is parsed as an ImportingStatus.
     */
    public void importTxtStatus(Consumer<? super Response<ImportingStatus>> onNext,
                                Consumer<? super Throwable> onError) {
        RequestManager.getDefault(GalsatixApplication.getInstance().getApplicationContext()).importTxtStatus()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new OnResponseListener(onNext), new OnErrorListener<>(onError));
    }

    /**
     * Takes no request data. The reply is parsed as a SyncResponse.
     */
    public void refreshBankTxns(Consumer<? super Response<SyncResponse>> onNext,
                                Consumer<? super Throwable> onError) {
        RequestManager.getDefault(GalsatixApplication.getInstance().getApplicationContext()).refreshBankTxns()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new OnResponseListener(onNext), new OnErrorListener<>(onError));
    }

    /**
     * Sends a FavoriteTrip model and receives the FavoriteTrip the service returns.
     */
    public void uploadFavoriteTrip(FavoriteTrip trip,
                           Consumer<? super Response<FavoriteTrip>> onNext,
                           Consumer<? super Throwable> onError) {
        RequestManager.getDefault(GalsatixApplication.getInstance().getApplicationContext()).uploadFavoriteTrip(trip)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new OnResponseListener(onNext), new OnErrorListener<>(onError));
    }

    /**
     * Sends an InstitutionUser model and receives the InstitutionUser the service returns.
     */
    public void createInstitutionUser(InstitutionUser institutionUser,
                                   Consumer<? super Response<InstitutionUser>> onNext,
                                   Consumer<? super Throwable> onError) {
        RequestManager.getDefault(GalsatixApplication.getInstance().getApplicationContext()).createInstitutionUser(institutionUser)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new OnResponseListener(onNext), new OnErrorListener<>(onError));
    }

    /**
     * Sends a Device model and receives the Device the service returns.
     */
    public void createDevice(Device device,
                                  Consumer<? super Response<Device>> onNext,
                                  Consumer<? super Throwable> onError) {
        RequestManager.getDefault(GalsatixApplication.getInstance().getApplicationContext()).createDevice(device)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new OnResponseListener(onNext), new OnErrorListener<>(onError));
    }

    /**
     * Needs the token and the model. Both are forwarded unchanged.
     */
    public void updateFavoriteTrip(String tokenId, FavoriteTrip trip,
                           Consumer<? super Response<FavoriteTrip>> onNext,
                           Consumer<? super Throwable> onError) {
        RequestManager.getDefault(GalsatixApplication.getInstance().getApplicationContext()).updateFavoriteTrip(tokenId, trip)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new OnResponseListener(onNext), new OnErrorListener<>(onError));
    }

    /**
     * Needs the account token and the InstitutionAccount model, which are forwarded together
     * unchanged.
     */
    public void updateInstitutionAccount(String tokenId, InstitutionAccount account,
                                   Consumer<? super Response<InstitutionAccount>> onNext,
                                   Consumer<? super Throwable> onError) {
        RequestManager.getDefault(GalsatixApplication.getInstance().getApplicationContext()).updateInstitutionAccount(tokenId, account)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new OnResponseListener(onNext), new OnErrorListener<>(onError));
    }

    /**
     * Sends a caller-built JsonObject. The reply is parsed as a CreatePublicTokenResponse.
     */
    public void createLinkToken(JsonObject requestBody,
                                Consumer<? super Response<CreatePublicTokenResponse>> onNext,
                                Consumer<? super Throwable> onError) {
        RequestManager.getDefault(GalsatixApplication.getInstance().getApplicationContext()).createLinkToken(requestBody)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new OnResponseListener(onNext), new OnErrorListener<>(onError));
    }

    /**
     * Deletes by token. The reply is typed as a FavoriteTrip.
     */
    public void deleteFavoriteTrip(String tokenId,
                           Consumer<? super Response<FavoriteTrip>> onNext,
                           Consumer<? super Throwable> onError) {
        RequestManager.getDefault(GalsatixApplication.getInstance().getApplicationContext()).deleteFavoriteTrip(tokenId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new OnResponseListener(onNext), new OnErrorListener<>(onError));
    }

    /**
     * Deletes by token. The reply is typed as an InstitutionUser.
     */
    public void deleteInstitutionUser(String tokenId,
                                       Consumer<? super Response<InstitutionUser>> onNext,
                                       Consumer<? super Throwable> onError) {
        RequestManager.getDefault(GalsatixApplication.getInstance().getApplicationContext()).deleteInstitutionUser(tokenId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new OnResponseListener(onNext), new OnErrorListener<>(onError));
    }

    /**
     * Sends only the token. The reply is parsed as an InstitutionUser.
     */
    public void unexpirePlaidLogin(String tokenId,
                     Consumer<? super Response<InstitutionUser>> onNext,
                     Consumer<? super Throwable> onError) {
        RequestManager.getDefault(GalsatixApplication.getInstance().getApplicationContext()).unexpirePlaidLogin(tokenId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new OnResponseListener(onNext), new OnErrorListener<>(onError));
    }

    /**
     * Sends the device token together with the Device model.
     */
    public void updateDevice(String tokenId, Device device,
                                   Consumer<? super Response<Device>> onNext,
                                   Consumer<? super Throwable> onError) {
        RequestManager.getDefault(GalsatixApplication.getInstance().getApplicationContext()).updateDevice(tokenId, device)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new OnResponseListener(onNext), new OnErrorListener<>(onError));
    }

    /**
     * Deletes by token. The reply is typed as a Device.
     */
    public void deleteDevice(String tokenId,
                             Consumer<? super Response<Device>> onNext,
                             Consumer<? super Throwable> onError) {
        RequestManager.getDefault(GalsatixApplication.getInstance().getApplicationContext()).deleteDevice(tokenId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new OnResponseListener(onNext), new OnErrorListener<>(onError));
    }

    /**
     * Fetches one favorite trip by token.
     */
    public void getFavoriteTrip(String tokenId,
                           Consumer<? super Response<FavoriteTrip>> onNext,
                           Consumer<? super Throwable> onError) {
        RequestManager.getDefault(GalsatixApplication.getInstance().getApplicationContext()).getFavoriteTrip(tokenId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new OnResponseListener(onNext), new OnErrorListener<>(onError));
    }

    /**
     * Fetches one device by token.
     */
    public void getDevice(String tokenId,
                                Consumer<? super Response<Device>> onNext,
                                Consumer<? super Throwable> onError) {
        RequestManager.getDefault(GalsatixApplication.getInstance().getApplicationContext()).getDevice(tokenId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new OnResponseListener(onNext), new OnErrorListener<>(onError));
    }

    /**
     * Fetches one team by token. The reply is parsed as a Team.
     */
    public void showTeam(String tokenId,
                          Consumer<? super Response<Team>> onNext,
                          Consumer<? super Throwable> onError) {
        RequestManager.getDefault(GalsatixApplication.getInstance().getApplicationContext()).showTeam(tokenId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new OnResponseListener(onNext), new OnErrorListener<>(onError));
    }

    /**
     * Takes the team id first and then the program id. Both are strings, so swapping them would
     * still compile.
     */
    public void showProgram(String teamId, String programId,
                         Consumer<? super Response<Program>> onNext,
                         Consumer<? super Throwable> onError) {
        RequestManager.getDefault(GalsatixApplication.getInstance().getApplicationContext()).showProgram(teamId, programId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new OnResponseListener(onNext), new OnErrorListener<>(onError));
    }

    /**
     * Sends a Multiple body. The reply has no body, so only the status shows the result.
     */
    public void destroyTripBatch(Multiple trip,
                           Consumer<? super Response<Void>> onNext,
                           Consumer<? super Throwable> onError) {
        RequestManager.getDefault(GalsatixApplication.getInstance().getApplicationContext()).destroyTripBatch(trip)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new OnResponseListener(onNext), new OnErrorListener<>(onError));
    }

    /**
     * onNext uses the raw Response type, as removeTestExperiment does, so the reply has no typed
     * body.
     */
    public void destroyTransactionsBatch(MultipleTransactions transactions,
                                 Consumer<? super Response> onNext,
                                 Consumer<? super Throwable> onError) {
        RequestManager.getDefault(GalsatixApplication.getInstance().getApplicationContext()).destroyTransactionsBatch(transactions)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new OnResponseListener(onNext), new OnErrorListener<>(onError));
    }

    /**
     * Uses the same Multiple type as destroyTripBatch but calls the service's update method.
     */
    public void updateTripBatch(Multiple trip,
                                 Consumer<? super Response<Void>> onNext,
                                 Consumer<? super Throwable> onError) {
        RequestManager.getDefault(GalsatixApplication.getInstance().getApplicationContext()).updateTripBatch(trip)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new OnResponseListener(onNext), new OnErrorListener<>(onError));
    }

    /**
     * Takes no request data. The reply is a list of PayPeriodOption.
     */
    public void getPayPeriods(Consumer<? super Response<List<PayPeriodOption>>> onNext,
                            Consumer<? super Throwable> onError) {
        RequestManager.getDefault(GalsatixApplication.getInstance().getApplicationContext()).getPayPeriods()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new OnResponseListener(onNext), new OnErrorListener<>(onError));
    }

    /**
     * Sends a multipart part that the caller has already built; nothing about the file is checked
     * here.
     */
    public void uploadLogs(MultipartBody.Part body,
                              Consumer<? super Response<UploadLogsResponse>> onNext,
                              Consumer<? super Throwable> onError) {
        RequestManager.getDefault(GalsatixApplication.getInstance().getApplicationContext()).uploadLogs(body)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new OnResponseListener(onNext), new OnErrorListener<>(onError));
    }

    /**
     * Calls the service method getUnitAccount, whose name differs from this wrapper's, through the
     * default service.
     */
    public void getUnitCounterpartyAccount(
                           Consumer<? super Response<UnitCounterparty>> onNext,
                           Consumer<? super Throwable> onError) {
        RequestManager.getDefault(GalsatixApplication.getInstance().getApplicationContext()).getUnitAccount()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new OnResponseListener(onNext), new OnErrorListener<>(onError));
    }


    /**
     * Unlike the read call above, this goes through getService(false) and sends a
     * UnitCounterPartyRequest.
     */
    public void createUnitCounterpartyAccount(UnitCounterPartyRequest unitCounterPartyRequest,
                                           Consumer<? super Response<UnitCounterparty>> onNext,
                                           Consumer<? super Throwable> onError) {
        RequestManager.getService(GalsatixApplication.getInstance().getApplicationContext(), false).createUnitAccount(unitCounterPartyRequest)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new OnResponseListener(onNext), new OnErrorListener<>(onError));
    }

    /**
     * Takes no request data. The reply is parsed as a TaxReturnResponse.
     */
    public void getTaxStatus(Consumer<? super Response<TaxReturnResponse>> onNext,
                             Consumer<? super Throwable> onError) {
        RequestManager.getDefault(GalsatixApplication.getInstance().getApplicationContext()).getTaxStatus()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new OnResponseListener(onNext), new OnErrorListener<>(onError));
    }




    /**
     * Every method builds this class with a raw new OnResponseListener(onNext). That is why
     * consumers of Response<Trip>, Response<List<Trip>> and the other reply types compile even
     * though the bound names Response<Void>. The generic types are therefore not checked at those
     * call sites.
     */
    private class OnResponseListener<T extends Response<Void>> implements Consumer<T> {

        /**
         * Holds the caller's callback until the first delivery. It is set to null afterwards, so a
         * second emission is ignored.
         */
        private Consumer<? super Response<Void>> onResponse;

        OnResponseListener(Consumer<? super Response<Void>> onResponse) {
            this.onResponse = onResponse;
        }

        @Override
        public void accept(T response) throws Exception {
            // A null field means a response was already delivered or no callback was given. In
            // both cases nothing runs, including the logging below.
            if (onResponse == null) return;
            // The caller's callback runs first. If it throws, the logging and clearing below are
            // skipped, and RxJava passes the exception to the error consumer of the same
            // subscription.
            onResponse.accept(response);
            // A reply with a status that is not 2xx still arrives here, not in OnErrorListener.
            // For example, a 404 Response reaches the caller's onNext and is logged here, so
            // callers must check isSuccessful themselves.
            if (response != null && !response.isSuccessful()) CloudLogger.getInstance().forceLogError("ServerSentError: " + response.toString(), null);
            // Clearing the field allows at most one delivery and lets go of the caller's consumer
            // once it has been used.
            onResponse = null;
        }
    }

    /**
     * Receives stream failures such as network errors. A reply with an error status does not come
     * here; it goes to OnResponseListener.
     */
    private class OnErrorListener<T extends Throwable> implements Consumer<T> {

        /**
         * Holds the caller's failure callback. It is cleared after a delivery that gets logged.
         */
        private Consumer<? super Throwable> onError;

        OnErrorListener(Consumer<? super Throwable> onError) {
            this.onError = onError;
        }

        @Override
        public void accept(Throwable throwable) throws Exception {
            // A null field means there is no callback or it was already used. Then nothing is
            // forwarded or logged.
            if (onError == null) return;
            // The caller sees the error before it is logged, so a slow logger does not delay the
            // callback.
            onError.accept(throwable);

            // An UnknownHostException, raised when the host name cannot be resolved, is passed to
            // the caller but not logged. This early return also skips the clearing at the end of
            // the method.
            if(throwable instanceof UnknownHostException) return;

            // Any other failure is logged with the throwable itself attached, so its stack trace
            // goes along with the message.
            CloudLogger.getInstance().forceLogError("HttpRequestFailed: " + throwable.toString(), throwable);

            // Dropping the reference stops any later failure from reaching the caller again.
            onError = null;
        }
    }


    /**
     * Returns the current value of the volatile flag. Nothing in this class reads it or acts on
     * it.
     */
    public boolean isUploadingTrips() {
        return isUploadingTrips;
    }

    /**
     * Sets the flag with no other effect. Callers that use it to guard trip uploads must set it
     * back to false themselves, including when an upload fails.
     */
    public void setUploadingTrips(boolean uploadingTrips) {
        isUploadingTrips = uploadingTrips;
    }
}
