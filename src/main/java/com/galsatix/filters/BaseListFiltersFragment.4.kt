package com.galsatix.filters

import android.animation.Animator
import android.animation.ValueAnimator
import android.view.View
import com.galsatix.R
import com.galsatix.manager.UserPreferences
import com.galsatix.models.Trip
import com.galsatix.trip.TripFeedbackDialogFragment
import com.galsatix.ui.fragments.BaseListFragment
import com.galsatix.utils.TripHelper
import com.galsatix.utils.UIHelper
import timber.log.Timber

abstract class BaseListFiltersFragment : BaseListFragment() {

    var animator: ValueAnimator? = null

    private fun setupViewModelObservers() {
        Timber.d("TripsFragment.setupViewModelObservers")
        tripListViewModel.refreshItem.observe(viewLifecycleOwner, {
            refreshTrip(it.first, it.second)
            updateUnclassifiedCount()
        })
        tripListViewModel.didLoadItems.observe(viewLifecycleOwner, {
            stopSwipeRefreshLayout()
            // The list scrolls to the top and refreshes only when a load succeeds.
            if (it) {
                recyclerView?.scrollToPosition(0)
                refreshData(filterParams)
                headerProgressBar?.visibility = View.GONE
            }
        })
        tripListViewModel.isLoadingItems.observe(viewLifecycleOwner, {
            if (it) headerProgressBar?.visibility = View.VISIBLE else headerProgressBar?.visibility = View.GONE
        })
        tripListViewModel.isProcessingUserRequest.observe(viewLifecycleOwner, {
            if (it) showProgressProcessing() else dismissProgress()
        })
        tripListViewModel.remoteAPIError.observe(viewLifecycleOwner, {
            dismissProgress()
            stopSwipeRefreshLayout()
            context?.let { context ->
                alertDialog = UIHelper.showDialog(
                    context,
                    it.title,
                    it.message,
                    getString(R.string.ok)
                ) { _, _ -> }
            }
        })
        tripListViewModel.totalTripsDeductions.observe(viewLifecycleOwner, {
            setTripDeduction(it)
        })
        tripListViewModel.isAutoDetectEnabled.observe(viewLifecycleOwner, { autoDetect ->
            if (autoDetect != null) {
                // Only a true value is saved; false or null leaves the preference unchanged.
                if (autoDetect) UserPreferences.getInstance(requireContext())?.saveAutomaticTrackingSwitchState(true)
            }
        })
        tripListViewModel.isLoadingUserTotals.observe(viewLifecycleOwner, { })
        tripListViewModel.isLockedItemsNotOperated.observe(viewLifecycleOwner, {
            val itemName = getString(getItemName())?.toLowerCase()
            // Codes 1, 2 and 3 mean delete, classify and update were refused for locked items; any
            // other value shows nothing.
            when (it) {
                1 -> {
                    UIHelper.showDialog(requireContext(),
                        getString(R.string.items_not_deleted, itemName),
                        getString(R.string.locked_items_not_deleted, itemName))
                }
                2 -> {
                    UIHelper.showDialog(requireContext(),
                        getString(R.string.items_not_classified, itemName),
                    getString(R.string.locked_items_not_classified, itemName))
                }
                3 -> {
                    UIHelper.showDialog(requireContext(),
                        getString(R.string.items_not_updated, itemName),
                    getString(R.string.locked_items_not_updated, itemName))
                }
            }
        })
        tripListViewModel.isShowProgress.observe(viewLifecycleOwner, {
            if (it) showProgressProcessing() else dismissProgress()
        })
        tripListViewModel.didLoadUserTotals.observe(viewLifecycleOwner, {
            if (it) {
                tripListViewModel.getTotalTripDeductions()
                headerProgressBar?.visibility = View.GONE
                updateWorkMiles()
                updateUnclassifiedCount()
            }
        })
        tripListViewModel.removeItemFailed.observe(viewLifecycleOwner, { addOrIgnoreTripFromList(it) })
        tripListViewModel.updateItemFailed.observe(viewLifecycleOwner, { addOrIgnoreTripFromList(it) })
        tripListViewModel.updateItemSucceeded.observe(viewLifecycleOwner, { updateItemLocally(it) })
        // When a batch operation ends, selection mode is closed and the list is reloaded from the
        // server.
        tripListViewModel.isPerformingBatchOperation.observe(viewLifecycleOwner, {
            if (it) showProgressProcessing() else {
                dismissProgress()
                showOrHideSelectionOptions(false)
                showAutoDismissibleConfirmation()
                loadItemsFromServer()
            }
        })
        tripListViewModel.itemSelected.observe(viewLifecycleOwner, { onItemSelected() })
        tripListViewModel.reportsFetched.observe(viewLifecycleOwner, {
            if (it != null) {
                showAddOrEditReportOptions(it.first, it.second)
            }
        })
        // Setting this after the observers are registered makes the totals observer run at once.
        // That loads deductions, work miles and the unclassified count.
        tripListViewModel.didLoadUserTotals.value = true
        tripListViewModel.currentUnclassifiedCount.observe(viewLifecycleOwner, { updateUnclassifiedCount() })
    }

    // Animates the shown deduction total from its current value to the new one in ten steps
    open fun setTripDeduction(it: Float?) {
        Timber.d("totalTripsDeductions=" + it)
        // Cancelling the previous run fires its cancel listener, which writes that run's exact
        // target into the text. That must happen before the text is read below, so the new run
        // starts from the old target rather than a midway frame.
        animator?.cancel()
        // A null total leaves whatever the cancelled run last wrote.
        if (it == null) {
            return
        }
        val numberToGet = it.toFloat()
        // This throws if valueTextView is not set when a total arrives.
        val tv = valueTextView!!
        // The start value is parsed from the shown text by keeping digits only and dividing by
        // 100. For example, "$1,234.56" becomes 123456 and then 1234.56. Empty or unparsable text
        // starts from 0.
        val currentNumber =
            valueTextView?.text?.replace("[^0-9]".toRegex(), "")
                .also { text -> Timber.d(text) }
                ?.toFloatOrNull()
                ?.div(100) //Divide by 100 because the full amount includes cents
                ?: 0F
        val distanceToGo = numberToGet - currentNumber
        val frameCount = 10
        // With ten frames, going from 0 to 50.00 moves 5.00 per frame.
        val intermediateStepFloat = distanceToGo / frameCount
        // Totals under one cent hide both the value and its label.
        val isZeroDeduction = numberToGet < 0.01F
        animator = ValueAnimator.ofInt(0, frameCount).also {
            Timber.d("Animator:$it")
            it.duration = 500
            it.addUpdateListener { animation ->
                tv.text = TripHelper.format(
                    context?.getString(R.string.money_format_pattern_two_decimal_points),
                    currentNumber + intermediateStepFloat *
                        (animation.animatedValue as? Int ?: frameCount)
                )
                if (isZeroDeduction) {
                    tv.visibility = View.GONE
                    deductionLabel?.visibility= View.GONE
                } else {
                    tv.visibility = View.VISIBLE
                    deductionLabel?.visibility = View.VISIBLE
                }
            }

            it.addListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator?) {}

                override fun onAnimationEnd(animation: Animator?) {
                    val valueText = tv.text?.toString()
                    val actualValue =
                        valueText?.replace("[^0-9]".toRegex(), "")?.toFloatOrNull()
                            ?.div(100) // Divide by 100 because the full amount includes cents
                    // The frames add a float step each time, so the last frame can land slightly
                    // off the target. If the parsed text differs from numberToGet, the exact
                    // target is written instead.
                    if (actualValue != numberToGet) {
                        tv.text = TripHelper.format(
                            context?.getString(R.string.money_format_pattern_two_decimal_points),
                            numberToGet
                        )
                    }
                    it.cancel()
                }

                override fun onAnimationCancel(animation: Animator?) {
                    val valueText = tv.text?.toString()
                    val actualValue =
                        valueText?.replace("[^0-9]".toRegex(), "")?.toFloatOrNull()
                            ?.div(100) // Divide by 100 because the full amount includes cents
                    // Same as on end: a cancelled run still leaves the exact target shown.
                    if (actualValue != numberToGet) {
                        tv.text = TripHelper.format(
                            context?.getString(R.string.money_format_pattern_two_decimal_points),
                            numberToGet
                        )
                    }
                    it.cancel()
                }

                override fun onAnimationStart(animation: Animator?) {}

            })
            it.start()
        }
    }

    private fun addOrIgnoreTripFromList(pair: Pair<Trip, Int>) {
        val trip = pair.first
        val pos = pair.second
        // An item that no longer matches the active filters is left out of the list.
        if (!tripListViewModel.isMatchFilters(trip)) {
            return
        }
        // The item goes back at its old position. If that position is out of range, it is appended
        // instead.
        try {
            adapter.add(pos, trip)
        } catch (e: IndexOutOfBoundsException) {
            adapter.add(trip)
        }
        showEmptyStateIfNeeded()
    }

    override fun deleteItem(pair: Pair<Any?, Int?>) {
        // The first element of the pair must be a Trip, or the cast throws.
        onDeleteOrFeedback(pair.first as Trip, true, false)
    }

    private fun onDeleteOrFeedback(trip: Trip, isDeleteForm: Boolean, isFeedbackForm: Boolean) {
        val commuteDialogFragment = TripFeedbackDialogFragment.newInstance(trip, isFeedbackForm, isDeleteForm)
        activity?.supportFragmentManager?.let { commuteDialogFragment.show(it, "CommuteDialogFragment") }
    }
}
