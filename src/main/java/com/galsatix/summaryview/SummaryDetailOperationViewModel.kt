/*
 * Keeps a trip summary's deduction and work-trip totals in step when a trip's purpose is edited.
 * handleTripUpdated chooses one of three handlers from the old and new purposes. Each handler
 * applies signed deduction changes and work-trip adds, removals or mileage updates to summary.
 * While summary is null, the totals are left unchanged.
 */
package com.galsatix.summaryview

import com.galsatix.models.InstanceData
import com.galsatix.models.Trip
import com.galsatix.viewmodel.TripListViewModel
import timber.log.Timber

class SummaryDetailOperationViewModel : TripListViewModel() {

    var summary: Summary? = null

    /**
     * With no user, nothing happens. Otherwise it stores the kilometre setting, stops for team
     * members, and logs the current deductions and work miles when they are present.
     */
    public override fun getTotalTripDeductions() {
        val user = InstanceData.getUser()
        user?.let { usr ->
            this.isUseKilometersEnabled = usr.kmsEnabled ?: false
            if (usr.isTeamMember()) {
                return
            }

            totalTripsDeductions?.value?.also {deductions->
                if (deductions != totalTripsDeductions?.value) {
                    totalTripsDeductions?.value = deductions
                }
                Timber.d("getTotalTripDeductions=$deductions")
            }

            currentWorkMiles?.value?.also { totalTripWorkMiles ->
                if (totalTripWorkMiles != currentWorkMiles?.value) {
                    currentWorkMiles?.value = totalTripWorkMiles
                }
                Timber.d("getTotalTripWorkMiles=$totalTripWorkMiles")
            }
        }
    }

    fun handleTripUpdated(originalTrip: Trip, updatedTrip: Trip) {
        // A trip left without a purpose changes no totals.
        if (updatedTrip.purpose == null) return // no update actions required

        // The work-to-personal branch needs an original purpose other than exactly "PERSONAL" and
        // a new purpose matching it in any case; other edits go to handlePurposeChange.
        if (originalTrip.purpose == null) {
            //  unclassified to classified trip
            handleUnclassifiedToClassified(originalTrip, updatedTrip)

        } else if (originalTrip.purpose != "PERSONAL"
            && updatedTrip.purpose.equals("PERSONAL", ignoreCase = true)
        ) {
            handleWorkToPersonal(originalTrip, updatedTrip)
        } else {
            handlePurposeChange(originalTrip, updatedTrip)
        }

    }

    fun handleUnclassifiedToClassified(
        lastTrip: Trip,
        updatedTrip: Trip
    ) {
        // Classifying a trip as personal leaves the totals unchanged; any other purpose adds the
        // new deduction and discounts the old unclassified one.
        if (!updatedTrip.purpose.equals(
                "PERSONAL",
                ignoreCase = true
            )
        ) {


            this.summary?.also {
                it.adjustDeductions(updatedTrip.deduction)
                it.discountUnclassifiedTrip(lastTrip.deduction)
            }


            if (InstanceData.isWorkPurpose(updatedTrip.purpose)) {
                this.summary?.also {
                    it.addWorkTrip(updatedTrip)
                }
            }
        }
    }

    fun handleWorkToPersonal(
        lastTrip: Trip,
        updatedTrip: Trip
    ) {
        this.summary?.also {
            it.adjustDeductions(-lastTrip.deduction)
            it.removeWorkTrip(lastTrip)
        }
    }


    fun handlePurposeChange(
        lastTrip: Trip,
        updatedTrip: Trip
    ) {
        // For example, an old deduction of 10 and a new one of 14 give 4; going from 14 to 10
        // gives -4.
        var difference = updatedTrip.deduction - lastTrip.deduction

        this.summary?.also {
            it.adjustDeductions(difference)
        }


        if (InstanceData.isWorkPurpose(updatedTrip.purpose)) {
            this.summary?.also {
                it.updateWorkTripMiles(updatedTrip, lastTrip)
            }

        } else {
            // A trip moving from a work purpose to a non-work one is removed from the work trips.
            if (InstanceData.isWorkPurpose(lastTrip.purpose)) {
                this.summary?.also {
                    it.removeWorkTrip(updatedTrip)
                }
            }
        }
    }
}
