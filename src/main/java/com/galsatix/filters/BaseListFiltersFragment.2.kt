package com.galsatix.filters

import android.view.View
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.paging.LoadState
import androidx.recyclerview.widget.ConcatAdapter
import com.galsatix.manager.CloudEventManager
import com.galsatix.models.InstanceData
import com.galsatix.models.Item
import com.galsatix.models.SubscriptionSegment
import com.galsatix.models.Transaction
import com.galsatix.models.Trip
import com.galsatix.summaryview.Summary
import com.galsatix.summaryview.SummaryViewAdapter
import com.galsatix.summaryview.SummaryViewLoadStateAdapter
import com.galsatix.ui.activities.GalsatixActivity
import com.galsatix.ui.adapters.AlertCardsAdapter
import com.galsatix.ui.adapters.PermissionsAdapter
import com.galsatix.ui.adapters.PremiumUpgradeCardAdapter
import com.galsatix.ui.adapters.SyncCardAdapter
import com.galsatix.ui.fragments.BaseListFragment
import com.galsatix.usecase.IsTaxSeason
import com.galsatix.utils.TripHelper
import com.galsatix.utils.UIHelper
import com.galsatix.utils.paywall.PaywallPlacement
import com.galsatix.utils.paywall.navigateToPaywall
import java.util.Calendar
import kotlinx.coroutines.launch
import timber.log.Timber

abstract class BaseListFiltersFragment : BaseListFragment() {

    private var summaryAdapter: SummaryViewAdapter? = null

    private var permissionsAdapter: PermissionsAdapter? = null


    private var syncCardAdapter: SyncCardAdapter? = null

    private var premiumUpgradeCardAdapter: PremiumUpgradeCardAdapter? = null

    private var alertCardsHeaderAdapter: AlertCardsAdapter? = null

    private var alertCardsFooterAdapter: AlertCardsAdapter? = null


    override fun setupRecyclerView() {
        // With no user, the adapter is built as for a non-team member.
        summaryAdapter =
            SummaryViewAdapter(InstanceData.getUser()?.isTeamMember ?: false).apply {
                setOnItemClicked {
                    when (it.first) {
                        is Summary -> {
                            Timber.d("Summary clicked - ${it.first}")
                            navigateToPeriodDetail(it.first as Summary)
                        }

                        is Trip -> {
                            navigateToItemDetail(it.first as Trip)
                        }
                    }
                }
                setOnTripPurposeClicked { tripStringPair ->
                    onPurposeItemButtonClicked(tripStringPair.first, { tripPurpose ->
                        CloudEventManager.getInstance().track(
                            "Trip Card Button Classify",
                            "purpose",
                            tripPurpose
                        )
                        val purposeAndIncomeSource = TripHelper.getPurposeAndIncomeSource(tripPurpose)
                        val incomeSource: String = purposeAndIncomeSource.incomeSource
                        val purpose: String? = purposeAndIncomeSource.purpose

                        // With no resolved purpose the trip is left unclassified, though the
                        // tracking event has already been sent.
                        purpose?.let { tripValue ->
                            onTripSwiped(
                                tripStringPair.first, tripValue, incomeSource, tripStringPair.second
                            )
                        }
                    }) { view?.let { showHowToSwipeTooltip(it, true) } }
                }
                setOnItemSelected {
                    onItemSelected()
                }
                withLoadStateHeaderAndFooter(
                    header = SummaryViewLoadStateAdapter(this),
                    footer = SummaryViewLoadStateAdapter(this)
                )
            }

        // Each collector gets its own coroutine, so one suspending indefinitely cannot hold up the
        // other.
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.CREATED) {
                recyclerViewStateFirst(this)
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.CREATED) {
                recyclerViewStateSecond(this)
            }
        }

        summaryAdapter?.addLoadStateListener { loadState ->

            val isLoading = loadState.refresh is LoadState.Loading
            swipeRefreshLayout?.isRefreshing = isLoading
            headerProgressBar?.isVisible = isLoading
            // Cleared on any settled refresh, including an Error, so a failed load does not leave
            // refreshData pending.
            if (!isLoading) {
                model.refreshData = false
            }
            // A null isLoadingItems counts as not loading, so the empty state can show as soon as
            // the refresh settles.
            if (loadState.refresh is LoadState.NotLoading && tripListViewModel.isLoadingItems.value != true) {
                showEmptyStateIfNeeded()
            }
            // Comparing a LoadState check with a nullable Boolean means this also runs while
            // networkError is still null, so the empty state is re-added on every such callback,
            // not only when the error state flips.
            if ((loadState.refresh is LoadState.Error) != model.networkError.value) {
                addEmptyState(22)
            }
        }

        (InstanceData.getUser())?.let { user ->
            val tripsCount: Int = user.freeTripsRemaining ?: 0
            val segmentEnum: SubscriptionSegment? = user.subscription?.segmentEnum
            val taxSeason: IsTaxSeason = IsTaxSeason()
            // Evaluated once at setup, so the card's copy keeps this season until the list is
            // rebuilt.
            val updatePaywallSeasonCopy: Boolean = taxSeason.execute(calendar = Calendar.getInstance())
            val onCallToActionClicked = {
                navigateToPaywall(activity, PaywallPlacement.TRIPS, "From Trips Alert Card")
            }
            // The upsell card exists only when a user is present; otherwise that section is left
            // out.
            premiumUpgradeCardAdapter = PremiumUpgradeCardAdapter(context = context, tripsRemaining = tripsCount, isTaxSeason = updatePaywallSeasonCopy, segmentEnum = segmentEnum, onCallToActionClicked = onCallToActionClicked)
        }

        if (activity is GalsatixActivity) {
            // The permissions card is added only when hosted by an GalsatixActivity.
            permissionsAdapter = PermissionsAdapter(activity as GalsatixActivity)
        }

        // Adapter order is display order: header alerts, sync card, permissions, premium upsell,
        // footer alerts, then the summary list last.
        concatAdapter = ConcatAdapter(
            alertCardsHeaderAdapter, syncCardAdapter
        )

        permissionsAdapter?.let { concatAdapter?.addAdapter(it) }
        premiumUpgradeCardAdapter?.let { concatAdapter?.addAdapter(it) }

        alertCardsFooterAdapter?.let { concatAdapter?.addAdapter(it) }

        summaryAdapter?.let { summaryAdapter ->
            concatAdapter?.addAdapter(summaryAdapter)
            summaryAdapter.setOnItemUnmerged {
                unmergeTrip(it)
            }
            summaryAdapter.setOnVehicleUpdated {
                tripListViewModel.updateVehicle(it)
            }
            summaryAdapter.setOnFeedback {
                onDeleteOrFeedback(it.first, isDeleteForm = false, isFeedbackForm = true)
            }
        }
        // Called only after concatAdapter holds every section and the summary callbacks are set.
        super.setupRecyclerView()
        summaryAdapter?.setListener(object : SummaryViewAdapter.TripsAdapterListener {
            override fun onSelectTagAction(trip: Trip) {
                InstanceData.getUser()?.let { user ->
                    if (user.team?.tagsEnabled == false) {
                        showTagsDisabledDialog(context)
                    } else {
                        openTagDialog(arrayListOf<Item>(trip))
                    }
                }
            }

            override fun onPopulateFirstItem(view: View) {}
        })

        summaryAdapter?.setOnItemDeleted {
            it.first?.let { value ->
                if (value.isLocked == true) {
                    UIHelper.showItemLockedDialog(context, adapter.itemName)
                } else {
                    deleteItem(Pair(value, it.second))
                }
            }
        }

        summaryAdapter?.setOnItemNotesChanged {
            it.first?.let { item ->
                onUpdateNote(item, it.second)
            }
        }

        summaryAdapter?.setOnAddOrEditReportClicked {
            // Only Transaction and Trip carry a report; any other item type sends the event with
            // null report fields.
            val report = (it.first as? Transaction)?.report ?: (it.first as? Trip)?.report
            val itemType: String = requireContext().getString(adapter.itemName)
            CloudEventManager.getInstance().track(
                "Clicked Choose Report",
                "channel" to "${itemType} card",
                "report_id" to report?.tokenId,
                "report_identifier" to report?.id,
                "item_type" to itemType,
                "report_status" to report?.status,
                "report_name" to report?.name,
                "report_total" to report?.amount,
                "mileage_total" to report?.mileageTotal,
                "expense_total" to report?.expenseTotal,
                "date_range" to report?.dateRange
            )
            // The event above is tracked even for locked items; a null isLocked is treated as
            // unlocked.
            if (it.first.isLocked == true) {
                showItemLockedDialog(requireContext(), adapter.itemName, it.first)
            } else {
                showReportOverlay(it)
                onAddOrEditReportClicked(it, null)
            }
        }
    }

}
