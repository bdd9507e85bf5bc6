/*
 * Holds the app's single in-memory User in static state and keeps its trip and transaction lists,
 * mileage and deduction totals, and summary cache buckets in step as items are added, removed,
 * merged or updated. Lists are kept newest date first: BinarySearch finds an insertion index under
 * that ordering, and AddTrip or AddTransaction places the item there only if it passes the user's
 * current filters. setUser must install a user first; until then most methods return false, -1 or
 * nothing. List edits lock the sUser object, cache walks lock the cache, and getUser and setUser
 * lock the class.
 */
package com.galsatix.models;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.galsatix.GalsatixApplication;
import com.galsatix.manager.CloudEventManager;
import com.galsatix.summaryview.Cache;
import com.galsatix.utils.TripHelper;
import com.galsatix.viewmodel.TransactionsListViewModel;
import com.galsatix.viewmodel.TripListViewModel;
import com.google.gson.Gson;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import timber.log.Timber;

public class InstanceData {
    /**
     * Name of the private preferences file; PREF_USER is the key under which the user is stored as
     * Gson JSON.
     */
    private static final String PREF = "com.galsatix.models.InstanceData";
    private static final String PREF_USER = "com.galsatix.models.USER";

    private static User sUser;
    private static FilterParams filterParams;

    /**
     * Holds 100 until setBatteryLevel reports a reading.
     */
    private static float batteryLevel = 100;

    /**
     * Grouped with one decimal place, used both to parse and to re-format the mileage strings,
     * e.g. 1234.56f formats as "1,234.6".
     */
    private static DecimalFormat totalMilesDecimalFormat = new DecimalFormat("##,###,##0.0");
    
    private static Transaction lastSelectedTransaction;

    private InstanceData() {
    }

    /**
     * sUser is replaced only when the key exists, so the empty-string default is never parsed
     * here.
     */
    private static void restoreUserFromSettings() {
        SharedPreferences preferences = getSharedPreferences();
        //noinspection ConstantConditions
        if (preferences.contains(PREF_USER)) {
            sUser = new Gson().fromJson(preferences.getString(PREF_USER, ""), User.class);
        }
    }

    public static synchronized User getUser() {
        return sUser;
    }

    public static synchronized void setUser(final User user) {
        
        Timber.d("setUser called");
        // A null on either side replaces the reference outright, creating a cache when the new
        // user has none; otherwise the existing object is kept and updated in place from user, so
        // references to sUser held elsewhere see the new values.
        if (sUser == null || user == null) {
            Timber.d("user == null " + sUser + " " + user);
            sUser = user;
            if(user != null && sUser.cache == null){
                sUser.initializeCache();
            }
        } else {
            // The cache is rebuilt when team membership flips, before update merges the new
            // fields.
            if(user.isTeamMember() != sUser.isTeamMember()){
                sUser.initializeCache();
            }
            sUser.update(user);
        }
        // Runs on every call and reports the resulting user to CloudEventManager unless it is
        // null.
        updateCredentials();
    }

    private static void updateCredentials() {
        if(sUser != null) {
            CloudEventManager.getInstance().identify(sUser);
        }
    }

    private static SharedPreferences getSharedPreferences() {
        return GalsatixApplication.getInstance().getSharedPreferences(PREF, Context.MODE_PRIVATE);
    }

    public synchronized static float getBatteryLevel() {
        return batteryLevel;
    }

    public synchronized static void setBatteryLevel(float batteryLevel) {
        InstanceData.batteryLevel = batteryLevel;
    }

    /**
     * Trips go from both trips and uncategorizedTrips, which can be the same list after
     * setDefaultFilterValues; totals and cache buckets are left as they are.
     */
    public static boolean RemoveDeletedTrips(List<Trip> oDeletedTrips) {
        if( sUser == null)
            return false;
        
        synchronized (sUser) {
            if(sUser.trips != null){
                sUser.trips.removeAll(oDeletedTrips);
            }
            if(sUser.uncategorizedTrips != null){
                sUser.uncategorizedTrips.removeAll(oDeletedTrips);
            }
        }
        return true;
    }

    public static boolean AddNewTransaction(Transaction oNewTransaction) {
        if( sUser == null)
            return false;
        
        // binarySearch returns -(insertion point) - 1 when the item is absent, so -(pos + 1)
        // recovers the index, e.g. pos -3 gives 2. With no list, pos -1 gives 0, which
        // AddTransaction turns into an append to the new list.
        int pos = sUser.transactions == null ? -1 : BinarySearch(oNewTransaction);
        if(pos >= 0){
            AddTransaction(oNewTransaction, pos);
        }
        else{
            AddTransaction(oNewTransaction, -(pos + 1));
        }
        return true;
    }
    
    public static boolean AddNewTrip(Trip oNewTrip) {
        if( sUser == null)
            return false;
        
        // Same decoding as AddNewTransaction; a match (pos >= 0) inserts at the index of the
        // equally ranked trip.
        int pos = BinarySearch(oNewTrip);
        if(pos >= 0){
            AddTrip(oNewTrip, pos);
        }
        else{
            AddTrip(oNewTrip, -(pos + 1));
        }
        return true;
    }

    public static int UpdateTrip(Trip oOldTrip, Trip oUpdatedTrip) {
        if( sUser == null)
            return -1;
        
        // The position is looked up while oOldTrip is still listed; RemoveTrip then takes the old
        // trip's miles and deduction off the totals before AddTrip adds the updated trip's. The
        // value returned is the index handed to AddTrip.
        int pos = BinarySearch(oUpdatedTrip);
        RemoveTrip(oOldTrip);
        if(pos >= 0){
            AddTrip(oUpdatedTrip, pos);
            return pos;
        }
        else{
            AddTrip(oUpdatedTrip, -(pos + 1));
            return -(pos + 1);
        }
    }

    /**
     * Each transaction is appended in list order through the filter check, with no sorted
     * placement; a null list returns false.
     */
    public static boolean AddTransactions(List<Transaction> lNewTransactions) {
        if( sUser == null || lNewTransactions == null)
            return false;
        
        for(Transaction t: lNewTransactions) {
            AddTransaction(t);
        }
        return true;
    }
    public static boolean AddTransaction(Transaction oNewTransaction) {
        return AddTransaction(oNewTransaction, -1);
    }

    /**
     * Adds the transaction only if it matches the current transaction filters; otherwise it still
     * returns true. -1, or a position at or past the size after the removal below, appends. Any
     * other position goes to List.add(index, e).
     */
    public static boolean AddTransaction(Transaction oNewTransaction, int lPosition) {
        if( sUser == null)
            return false;

        // Read before taking the lock; its select_all flag marks each newly added transaction as
        // selected.
        FilterParams toTest = sUser.getTransactionsFilterParams();
        
        synchronized (sUser) {
            if(TransactionsListViewModel.Companion.matchesFilters(oNewTransaction, sUser.getTransactionsFilterPurposeCurrentValue(), sUser.getTransactionsFilterParams())) {
                if (sUser.transactions == null) {
                    sUser.transactions = new ArrayList<Transaction>();
                } else {
                    // List.remove uses equals, so an equal transaction already present is dropped
                    // first and the add leaves no duplicate.
                    sUser.transactions.remove(oNewTransaction);
                }
                if ((lPosition == -1) || (lPosition >= sUser.transactions.size())) {
                    sUser.transactions.add(oNewTransaction);
                } else {
                    sUser.transactions.add(lPosition, oNewTransaction);
                }
                
                if(toTest != null && toTest.getSelect_all() != null && toTest.getSelect_all())
                {
                    oNewTransaction.setSelected(true);
                }
            }
        }
        return true;
    }

    public static boolean RemoveTrip(Trip oTrip) {
        if(oTrip == null || sUser == null)
            return false;
        synchronized (sUser) {
            if (sUser.trips != null) {
                sUser.trips.remove(oTrip);
            }
            // The totals are adjusted whether or not the trip was found in the list.
            updateDeduction(oTrip, true);
        }
        // Each non-null bucket is asked to drop the trip, under the cache's own lock rather than
        // the user lock.
        synchronized (sUser.cache){
            for(Cache.Bucket bucket: sUser.cache){
                if(bucket != null) {
                    bucket.removeTrip(oTrip);
                }
            }
        }

        return true;
    }

    /**
     * Only trip buckets in the summary cache are reset; sUser.trips and the totals stay as they
     * are.
     */
    public static boolean clearTrips() {
        if(sUser == null)
            return false;

        synchronized (sUser.cache){
            for(Cache.Bucket bucket: sUser.cache){
                if(bucket instanceof Cache.TripBucket) {
                    bucket.reset();
                }
            }
        }
        return true;
    }

    /**
     * Only trips dated this year that carry a purpose change the totals; others return true at
     * once.
     */
    private static boolean updateDeduction(Trip oNewTrip, boolean isRemove){
        if(!TripListViewModel.Companion.isInThisYear(oNewTrip))
            return true;

        if(TextUtils.isEmpty(oNewTrip.getPurpose()))
            return true;

        if(sUser.totalMiles != null && !sUser.totalMiles.isEmpty()) {
            // E.g. totalMiles "1,234.5" parsed with the shared format plus a 10.0-mile trip gives
            // 1244.5, stored back as "1,244.5"; a null or empty total is left alone.
            float milesFloat = TripHelper.Companion.parse(totalMilesDecimalFormat, sUser.totalMiles);
            if (isRemove)
                milesFloat -= oNewTrip.getMiles();
            else
                milesFloat += oNewTrip.getMiles();
            sUser.totalMiles = totalMilesDecimalFormat.format(milesFloat);
        }

        Timber.d("totalBusinessMiles=" + sUser.totalBusinessMiles + " " + oNewTrip.getMiles());
        if(oNewTrip.getPurpose() != null && !oNewTrip.getPurpose().isEmpty() && sUser.totalBusinessMiles != null && !sUser.totalBusinessMiles.isEmpty()){
            float milesFloat = TripHelper.Companion.parse(totalMilesDecimalFormat, sUser.totalBusinessMiles);
            // Business miles move only for work purposes, but the string is rewritten in the
            // shared format either way.
            if(isWorkPurpose(oNewTrip.getPurpose())) {
                if (isRemove)
                    milesFloat -= oNewTrip.getMiles();
                else
                    milesFloat += oNewTrip.getMiles();
            }
            sUser.totalBusinessMiles = totalMilesDecimalFormat.format(milesFloat);
        }
        Timber.d("totalBusinessMiles=" + sUser.totalBusinessMiles + " " + oNewTrip.getMiles());

        // totalTripsDeductions stays at zero or below: adding a trip subtracts its absolute
        // deduction, removing adds it back, and anything positive is clamped to 0. E.g. -50.0
        // after removing a trip with deduction 20 becomes -30.0; removing one with 80 would give
        // 30.0, clamped to 0.0.
        if( sUser.totalTripsDeductions == null)
            sUser.totalTripsDeductions = 0.0;
        Timber.d("totalTripsDeductions=" + sUser.totalTripsDeductions + " " + oNewTrip.getDeduction());
        if(isRemove)
            sUser.totalTripsDeductions += Math.abs(oNewTrip.getDeduction());
        else
            sUser.totalTripsDeductions -= Math.abs(oNewTrip.getDeduction());
        if(sUser.totalTripsDeductions > 0)
            sUser.totalTripsDeductions = 0.0;
        Timber.d("totalTripsDeductions=" + sUser.totalTripsDeductions + " " + oNewTrip.getDeduction());
        return true;
    }

    /**
     * Instance form that hands the trip's purpose to the static check.
     */
    public boolean isWorkPurpose(Trip trip){
        return isWorkPurpose(trip.getPurpose());
    }
    
    public static boolean isWorkPurpose(String purpose){
        // The five built-in non-work purposes match ignoring case, while customPurposes is checked
        // with an exact, case-sensitive contains. With no user, any other non-empty purpose, e.g.
        // "Delivery", counts as work.
        if(purpose == null || purpose.isEmpty() ||
                purpose.equalsIgnoreCase("PERSONAL")||
                purpose.equalsIgnoreCase("CHARITY")||
                purpose.equalsIgnoreCase("COMMUTE")||
                purpose.equalsIgnoreCase("MEDICAL")||
                purpose.equalsIgnoreCase("MOVING")){
            return false;
        }
        if(sUser == null)
            return true;
        if(sUser != null && sUser.customPurposes != null && sUser.customPurposes.contains(purpose))
            return false;
        
        return true;
    }

    public static boolean AddTrip(Trip oNewTrip) {
        return AddTrip(oNewTrip, -1);
    }

    public static boolean AddTrip(Trip oNewTrip, int lPosition) {
        if( sUser == null)
            return false;

        FilterParams toTest = sUser.getFilterParams();
        String filterPurpose = sUser.getFilterPurposeCurrentValue();
        // A null current purpose reaches the filter as "Unclassified".
        if(filterPurpose == null)
            filterPurpose = "Unclassified";
        synchronized (sUser) {
            // Trips that fail the filters stay out of the list, yet updateDeduction below still
            // counts them and every cache bucket still receives them.
            if(TripListViewModel.Companion.matchesFilters(oNewTrip, filterPurpose, sUser.getFilterParams())) {
                if (sUser.trips == null) {
                    sUser.trips = new ArrayList<Trip>();
                } else {
                    // As in AddTransaction, an equal trip already listed is removed first, so
                    // re-adding moves it rather than duplicating it.
                    sUser.trips.remove(oNewTrip);
                }
                if ((lPosition == -1) || (lPosition >= sUser.trips.size())) {
                    sUser.trips.add(oNewTrip);
                } else {
                    sUser.trips.add(lPosition, oNewTrip);
                }

                if (toTest != null && toTest.getSelect_all() != null && toTest.getSelect_all()) {
                    oNewTrip.setSelected(true);
                }
            }
            updateDeduction(oNewTrip, false);
        }
        // Buckets are updated outside the sUser lock, under the cache's own lock.
        if(sUser.cache != null) {
            synchronized (sUser.cache) {
                for (Cache.Bucket bucket : sUser.cache) {
                    if(bucket != null) {
                        bucket.addTrip(oNewTrip);
                    }
                }
            }
        }
        return true;
    }

    /**
     * Each source trip is removed (leaving the totals and buckets), the merged trip is appended,
     * then the whole list is re-sorted into date order.
     */
    public static boolean UpdateMergeTrips(List<Trip> oMergeTripsList, Trip oMergedTrip) {
        if(oMergeTripsList != null) {
            for (Trip t : oMergeTripsList) {
                RemoveTrip(t);
            }
        }
        AddTrip(oMergedTrip);
        SortByDateAndTime();
        return true;
    }

    /**
     * The merged trip leaves, each part is appended, then the list is re-sorted; SortByDateAndTime
     * needs sUser and its trips list to be non-null.
     */
    public static boolean UpdateUnmergedTrips(List<Trip> oUnMergedTripsList, Trip oTripToUnmerge) {
        RemoveTrip(oTripToUnmerge);
        if(oUnMergedTripsList != null) {
            for (Trip t : oUnMergedTripsList) {
                AddTrip(t);
            }
        }
        SortByDateAndTime();
        return true;
    }

    /**
     * Trips equal to any new one are removed, then all new trips are appended in the given order,
     * with no filter check, sorting, total update or cache update.
     */
    public static boolean AddTrips(ArrayList<Trip> lNewTrips) {
        if( sUser == null)
            return false;

        FilterParams toTest = sUser.getFilterParams();

        synchronized (sUser) {
            if (sUser.trips == null) {
                sUser.trips = new ArrayList<Trip>();
            } else {
                sUser.trips.removeAll(lNewTrips);
            }
            if (toTest != null && toTest.getSelect_all() != null && toTest.getSelect_all()) {
                for (Trip t : lNewTrips) {
                    t.setSelected(true);
                }
            }
            sUser.trips.addAll(lNewTrips);
        }
        return true;
    }

    public static boolean unexpirePlaidLogin(String tokenId) {
        if( sUser == null || tokenId == null)
            return false;
        synchronized (sUser) {
            // Only the first institution user whose token id matches has its expiry cleared;
            // institutionUsers must be non-null here.
            for (InstitutionUser iUser : sUser.institutionUsers) {
                if (iUser.getToken_id().equals(tokenId)) {
                    iUser.setLoginExpiration(null);
                    break;
                }
            }
        }
        return true;
    }

    /**
     * These four setters store filter state on the current user under its lock and do nothing
     * without a user; AddTrip and AddTransaction read that state on their next call.
     */
    public static void setFilterPurposeButtonCurrentValue(String filterPurposeButtonCurrentValue) {
        if( sUser == null)
            return;

        synchronized (sUser) {
            sUser.setFilterPurposeCurrentValue(filterPurposeButtonCurrentValue);
        }
    }

    public static void setFilterParams(FilterParams filterParams) {
        if( sUser == null)
            return;

        synchronized (sUser) {
            sUser.setFilterParams(filterParams);
        }
    }
    public static void setTransactionsFilterPurposeButtonCurrentValue(String filterPurposeButtonCurrentValue) {
        if( sUser == null)
            return;

        synchronized (sUser) {
            sUser.setTransactionsFilterPurposeCurrentValue(filterPurposeButtonCurrentValue);
        }
    }

    public static void setTransactionsFilterParams(FilterParams filterParams) {
        if( sUser == null)
            return;

        synchronized (sUser) {
            sUser.setTransactionsFilterParams(filterParams);
        }
    }

    public static int indexOf(Trip newTrip) {
        // Trips match by token id, and null entries still count toward the index. Returns 0, not
        // -1, when there is no user or list, and -1 when nothing matches.
        int i = -1;
        if(sUser == null || sUser.trips == null)
            return 0;
        
        for(Trip t: sUser.trips){
            i += 1;
            if(t == null)
                continue;
            if(t.getTokenId().equals(newTrip.getTokenId()))
                return i;
        }
        return -1;
    }

    public static int BinarySearch(Trip oDropTrip) {
        // No list yet: the trip goes first, where AddTrip starts the list.
        return sUser.trips == null ? -1 : BinarySearch(sUser.trips, oDropTrip);
    }
    
    public static int BinarySearch(List<Trip> sortedList, Trip oDropTrip) {
        // Newer dates rank first, and same-day trips compare by end time, replaced by start time
        // when both trips have one, with CompareHours given b before a. A missing or unparsable
        // date on either side compares as equal.
        int lPos = Collections.binarySearch(sortedList, oDropTrip, (Trip a, Trip b) -> {
            if(TextUtils.isEmpty(a.getDate()) || TextUtils.isEmpty(b.getDate())) {
                return 0;
            }
            if(a.getDate().equals(b.getDate())){
                int nTrip = TripHelper.Companion.CompareHours(b.getEndedAt(), a.getEndedAt());
                if(a.getStartedAt() != null && b.getStartedAt() != null)
                    nTrip = TripHelper.Companion.CompareHours(b.getStartedAt(), a.getStartedAt());
                if(nTrip != 0)
                    return nTrip;
                // Two same-day trips with equal end times and no start times return 1.
                if(a.getStartedAt() == null && b.getStartedAt() == null) {
                    return 1;
                }
                return TripHelper.Companion.CompareHours(b.getStartedAt(), a.getStartedAt());
            }
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
            try {
                Date tripA = dateFormat.parse(a.getDate());
                Date tripB = dateFormat.parse(b.getDate());
                // a dated earlier than b returns 1, placing a after b in the list.
                return tripA.before(tripB) ? 1 : -1;
            } catch (ParseException e) {
                CloudEventManager.getInstance().trackCatch(e);
            }
            return 0;
        });
        return lPos;
    }

    public static int BinarySearch(Transaction oDropTrip) {
        // Compares dates only, newest first, over sUser.transactions, which must be non-null;
        // AddNewTransaction checks that before calling.
        int lPos = Collections.binarySearch(sUser.transactions, oDropTrip, (Transaction a, Transaction b) -> {
            if(TextUtils.isEmpty(a.getDate()) || TextUtils.isEmpty(b.getDate())) {
                return 0;
            }
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                try {
                    Date tripA = dateFormat.parse(a.getDate());
                    Date tripB = dateFormat.parse(b.getDate());
                    return tripA.before(tripB) ? 1 : -1;
                } catch (ParseException e) {
                    CloudEventManager.getInstance().trackCatch(e);
                }
            return 0;
        });
        return lPos;
    }

    public static void SortByDateAndTime() {
        Timber.d("SortByDateAndTime called");
        // Sorts in place with the same date order; within a day, start time only breaks ties on
        // end time, while BinarySearch lets start time decide when both trips have one.
        Collections.sort(sUser.trips, (Trip a, Trip b) -> {
                if(TextUtils.isEmpty(a.getDate()) || TextUtils.isEmpty(b.getDate())) {
                    Timber.d("a " + a.getTokenId() + " == b " + b.getTokenId());
                    return 0;
                }
                if(a.getDate().equals(b.getDate())){
                    int nTrip = TripHelper.Companion.CompareHours(b.getEndedAt(), a.getEndedAt());
                    if(nTrip != 0)
                        return nTrip;
                    return TripHelper.Companion.CompareHours(b.getStartedAt(), a.getStartedAt());
                }
            
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                try {
                    Date tripA = dateFormat.parse(a.getDate());
                    Date tripB = dateFormat.parse(b.getDate());
                    int n = tripA.before(tripB) ? 1 : -1;
                    Timber.d("a " + a.getDate() + " b= " + b.getDate() + "  " + n);
                    return n;
                } catch (ParseException e) {
                    CloudEventManager.getInstance().trackCatch(e);
                }
                return 0;
            });
    }

    public static User setDefaultFilterValues(User user) {
        if(user == null)
            return user;
        
        //should be set before uncategorized trips are added to trips
        user.hadAtleastOneTrip = user.trips != null && !user.trips.isEmpty();
        
        // A non-empty uncategorized list is assigned by reference, so trips and uncategorizedTrips
        // then name the same list; a null or empty one leaves the original list.
        if (user.uncategorizedTrips != null && !user.uncategorizedTrips.isEmpty()) {
            user.trips = user.uncategorizedTrips;
        }

        if (user.uncategorizedTransactions != null && !user.uncategorizedTransactions.isEmpty()) {
            user.transactions = user.uncategorizedTransactions;
        }
        return user;
    }

    private static double getTotalUncategorizedTripsMiles(User user) {
        if(user == null)
            return 0;
        double totalMiles = 0;
        // E.g. "12.5" gives 12.5; text that is not a number is reported and gives 0, as does a
        // null user.
        try{
            totalMiles = Double.parseDouble(user.totalUncategorizedMiles);
        }
        catch (NumberFormatException | ArithmeticException ex)
        {
            CloudEventManager.getInstance().trackCatch(ex);
        }
        
        return totalMiles;
    }

    public static boolean SetTeam(Team res) {
        if(sUser == null)
            return false;
        // The swap happens under the user lock; false only when no user is set.
        synchronized (sUser) {
            sUser.team = res;
        }
        return true;
    }

    public static boolean SetProgram(Program res) {
        if(sUser == null)
            return false;
        synchronized (sUser) {
            sUser.program = res;
        }
        return true;
    }

    public static void UpdateTransaction(Transaction oldT, Transaction newT) {

        // The old transaction's index becomes the new one's position, so a replacement keeps its
        // place: oldT at 3 is removed and newT goes to 3. If oldT is missing, indexOf gives -1 and
        // newT is appended; with no user or list, 0 is used.
        int i = 0;
        
        if(sUser != null && sUser.transactions != null){
            i = sUser.transactions.indexOf(oldT);
        }
        
        RemoveTransaction(oldT);
        
        AddTransaction(newT, i);
    }

    public static boolean RemoveTransaction(Transaction t) {
        if( sUser == null)
            return false;
        // True whenever a transactions list exists, even if t was not in it.
        synchronized (sUser) {
            if(sUser.transactions != null) {
                sUser.transactions.remove(t);
                return true;
            }
        }
        return false;
    }

    public static boolean isTeamsPlace(Place place) {
        if(place == null)
            return false;

        User user = getUser();
        if(user == null)
            return false;
        
        // The four group lists are checked in turn; the first holding a place with the same token
        // id gives true.
        if(contains(user.groupAsTeamRootAdmin, place))
            return true;
        if(contains(user.groupAsTeamAdmin, place))
            return true;
        if(contains(user.groupAsTeamManager, place))
            return true;
        if(contains(user.groupAsTeamMember, place))
            return true;

        return false;
    }

    private static boolean contains(List<Cobrand> team, Place place) {
        if(team == null)
            return false;
        for(Cobrand t: team)
        {
            if(contains(t, place))
                return true;
        }
        return false;
    }
    
    private static boolean contains(Cobrand team, Place place) {
        if(team == null)
            return false;
        // Places match by token id only, so a place without one never matches.
        if(place == null || place.getTokenId() == null)
            return false;
        List<Place> places = team.getPlaces();
        if(places == null)
            return false;
        for(Place p: places)
        {
            if(place.getTokenId().equals(p.getTokenId()))
                return true;
        }
        return false;
    }
    
    public static String getTeamName() {
        // sUser is read once into a local so the null check and the lookup see the same user.
        User user = sUser;
        if(user == null)
            return null;
        
        Cobrand team = user.getTeam();
        
        if(team == null)
            return null;

        return team.getCompanyName();
    }
}
