/*
 * Holds the shared state that list screens built on ReportSelectionViewModel<T> observe. It
 * exposes one-shot events for load, load-more, batch and filter progress, and events that pair an
 * item with an Int when the item is refreshed or an update or removal fails. It also keeps mutable
 * selection, filter and paging flags, with the filter buttons starting at "This Year" and
 * "Unclassified".
 */
package com.galsatix.viewmodel

import com.galsatix.models.FilterParams
import com.galsatix.models.InstanceData
import com.galsatix.models.Item
import com.galsatix.models.User

import kotlin.Pair

abstract class BaseListViewModel<T : Item> : ReportSelectionViewModel<T>() {
    val didLoadItems = SingleLiveEvent(false)
    val refreshItem = SingleLiveEvent<Pair<T, Int>>()
    val didLoadMoreItems = SingleLiveEvent(false)
    val isLoadingItems = SingleLiveEvent(false)
    val isLoadingMoreItems = SingleLiveEvent(false)
    val removeItemFailed = SingleLiveEvent<Pair<T, Int>>()
    val updateItemFailed = SingleLiveEvent<Pair<T, Int>>()
    val updateItemSucceeded = SingleLiveEvent<Pair<T, Int>>()
    val itemSelected = SingleLiveEvent<Boolean>()
    var shouldLoadMoreItems: Boolean = true
    var isSelectionMode = false
    var isFilteringMode: Boolean = false
    var filterParams: FilterParams = FilterParams()
    var filterDateButtonCurrentValue: String = DEFAULT_DATE_FILTER
    var filterPurposeButtonCurrentValue: String = DEFAULT_PURPOSE_FILTER
    val isPerformingBatchOperation = SingleLiveEvent(false)
    val isPerformingFilterOperation = SingleLiveEvent(false)
    var unclassifiedSwipeCount: Int = 0
    var isCancel: Boolean = false
    var alertCardsRemoved = mutableSetOf<Int>()

    /**
     * Decides by the current user from InstanceData: team members defer to isTeamPurpose, other
     * users are matched against workPurposes, and with no user the result is false.
     */
    protected fun isReportClassification(newPurpose: String, newIncomeSource: String?): Boolean {
        val user: User? = InstanceData.getUser()
        if (user != null) {
            if (user.isTeamMember) {
                return user.isTeamPurpose(newPurpose)
            }
            return user.workPurposes.contains(newPurpose)
        }
        return false
    }

    companion object {
        const val PAGE_SIZE_IN_RESPONSE = 3
        const val MILES_FORMAT = "##,###,##0.0"
        const val WORK = "Work"
        const val ALL = "All"
        const val UNCLASSIFIED = "Unclassified"
        const val FILTER_DATE_THIS_YEAR = "This Year"
        const val DEFAULT_DATE_FILTER = FILTER_DATE_THIS_YEAR
        const val DEFAULT_PURPOSE_FILTER = UNCLASSIFIED

        /** Returns null when neither bound is given. */
        fun IsBetweenRange(start: String?, end: String?, target: Int): Boolean? =
            if (start == null && end == null) {
                null
            } else {
                // Both bounds are needed for true. For example, start "1", end "5" and target 3
                // gives true, while start "1" with no end gives false. A bound that is not an
                // integer string makes toInt throw NumberFormatException.
                start != null && start.toInt() <= target && end != null && end.toInt() >= target
            }
    }
}
