/*
 * Caches what a summary screen shows as buckets, each holding filter parameters, a list of items
 * and a chart of running totals. TripBucket keeps its trip list ordered and moves the chart's
 * deduction and work-mile totals up or down as trips are added or removed. SummaryViewBucket keeps
 * no running totals: it drops its items and chart whenever a trip falls inside its filter dates.
 * updateTrip removes the old trip before adding the new one, so the totals first lose the old
 * trip's values and then gain the new ones.
 */
package com.galsatix.summaryview

import com.galsatix.models.FilterParams
import com.galsatix.models.InstanceData
import com.galsatix.models.Item
import com.galsatix.models.Trip
import com.galsatix.viewmodel.TripListViewModel
import kotlin.math.abs

class Cache {
    abstract class Bucket<T : Item> {
        companion object {
            const val DATE_FORMAT = "yyyy-MM-dd"
        }

        var filterParams: FilterParams? = null
        open var items: MutableList<T>? = null
        var chart: SummaryChartResponse? = null

        open fun updateTrip(oldTrip: Trip, newTrip: Trip) {
            removeTrip(oldTrip)
            addTrip(newTrip)
        }

        /**
         * Creates an empty chart if none exists, then moves deductions by the absolute delta, so
         * the sign of delta is ignored and deduct alone sets the direction. The total is floored
         * at 0: 3 minus 5 gives -2, which becomes 0. It always returns true.
         */
        open fun updateDeduction(delta: Float, deduct: Boolean): Boolean {
            if (chart == null) {
                chart = SummaryChartResponse()
            }

            chart?.let { chartBlock ->
                chartBlock.deductions
                if (deduct) {
                    chartBlock.deductions -= abs(delta)
                } else {
                    chartBlock.deductions += abs(delta)
                }

                if (chartBlock.deductions < 0) {
                    chartBlock.deductions = 0f
                }
            }
            return true
        }

        /**
         * Returns false only for a null purpose or a zero delta. Otherwise it returns true even
         * when the chart is null or the purpose is not work, and in those cases nothing changes.
         * Unlike updateDeduction, it neither creates a chart nor floors the total at 0.
         */
        open fun updateWorkMiles(deltaInMiles: Float, purpose: String?, deduct: Boolean): Boolean {
            if (purpose == null) {
                return false
            }

            if (deltaInMiles == 0f) {
                return false
            }

            chart?.let { chartBlock ->
                if (InstanceData.isWorkPurpose(purpose)) {
                    if (deduct) {
                        chartBlock.workMiles -= deltaInMiles
                    } else {
                        chartBlock.workMiles += deltaInMiles
                    }
                }
            }

            return true
        }

        /**
         * filterParams is kept, so later adds are still filtered the same way.
         */
        open fun reset(): Boolean {
            items = null
            chart = null

            return true
        }

        abstract fun addTrip(trip: Trip): Boolean
        abstract fun removeTrip(trip: Trip?): Boolean
    }

    class TripBucket(override var items: MutableList<Trip>? = null) : Bucket<Trip>() {

        /**
         * A trip that matches the filters is listed and counted. A work trip outside the filters
         * is only counted. Any other trip is ignored, yet the method still returns true.
         */
        override fun addTrip(trip: Trip): Boolean {
            if (TripListViewModel.matchesFilters(trip, filterParams)) {
                if (items == null) {
                    items = ArrayList()
                }

                items?.let { tripList ->
                    if (removeTrip(trip)) {
                        // A negative search result is read as minus the insertion point minus one,
                        // so -3 becomes index 2.
                        val insertIndex = InstanceData.BinarySearch(tripList, trip).let { if (it >= 0) it else -(it + 1) }
                        // List.add accepts an index equal to size, which appends. An index outside
                        // 0..size skips the insert, but the totals below are still added.
                        if (insertIndex in 0..tripList.size) {
                            tripList.add(insertIndex, trip)
                        }
                    } else {
                        tripList.add(0, trip)
                    }

                    updateDeduction(trip.deduction, false)
                    updateWorkMiles(trip.miles, trip.purpose, false)

                    // When the filters select everything, each newly added trip is marked selected
                    // as well.
                    filterParams?.let { filterParams ->
                        if (filterParams.select_all != null && filterParams.select_all == true) {
                            trip.isSelected = true
                        }
                    }
                }
            } else if (InstanceData.isWorkPurpose(trip.purpose)) {
                updateDeduction(trip.deduction, false)
                updateWorkMiles(trip.miles, trip.purpose, false)
            }

            return true
        }

        override fun removeTrip(trip: Trip?): Boolean {
            // Totals change when the trip was in the list, or when it is a work trip outside the
            // filters, which addTrip counts without listing. A listed trip's deduction is reversed
            // only if it has a purpose or an income source.
            if (trip != null && items?.remove(trip) == true) {
                if (trip.purpose != null || trip.incomeSource != null) {
                    updateDeduction(trip.deduction, true)
                }

                updateWorkMiles(trip.miles, trip.purpose, true)

                return true
            } else if (trip != null && !TripListViewModel.matchesFilters(trip, filterParams) && InstanceData.isWorkPurpose(trip.purpose)) {
                updateDeduction(trip.deduction, true)
                updateWorkMiles(trip.miles, trip.purpose, true)
            }

            return false
        }
    }

    /**
     * Handles trips by invalidating the cache rather than adjusting totals.
     */
    class SummaryViewBucket(override var items: MutableList<Summary>?) : Bucket<Summary>() {

        override fun addTrip(trip: Trip): Boolean {
            return invalidateCacheIfTripImpactsDataInCache(trip)
        }

        override fun removeTrip(trip: Trip?): Boolean {
            return invalidateCacheIfTripImpactsDataInCache(trip)
        }

        private fun invalidateCacheIfTripImpactsDataInCache(trip: Trip?): Boolean {
            trip?.let {
                // A bucket with no filter parameters treats every trip as a match, so any trip
                // resets it. A null trip returns false and leaves the cache as is.
                val match = filterParams?.let { params -> TripListViewModel.isTripWithinFilterDates(params, trip) } ?: true

                return if (match) {
                    reset()
                    true
                } else {
                    false
                }
            }
            return false
        }
    }
}
