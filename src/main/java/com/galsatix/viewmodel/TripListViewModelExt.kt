/*
 * Maps a user and filter settings to summary-cache slots, each with a flag that appears to mark
 * summary pages. Team members get slots derived from the filter's period index; other users get a
 * fixed slot per grouping.
 */
package com.galsatix.viewmodel

import com.galsatix.models.FilterParams
import com.galsatix.models.User
import com.galsatix.summaryview.SummaryCachePage

fun getCacheUpdatePages(user: User, filterParams: FilterParams): List<SummaryCachePage> {

    var list : MutableList<SummaryCachePage> = ArrayList()

    if (user.isTeamMember) {
        list.add(SummaryCachePage(filterParams.periodIndex, true))
        // For a team member with periodIndex 1, this returns slot 1 as summary and slot 5 as
        // non-summary.
        list.add(SummaryCachePage(filterParams.periodIndex + 4, false))
        return list
    }

    // Cache pages update for team members are different
    when (filterParams.groupBy) {
        "day" -> list.add(SummaryCachePage(1, true))
        "week" -> list.add(SummaryCachePage(2, true))
        "month" -> list.add(SummaryCachePage(3, true))
        else -> list.add(SummaryCachePage(0, false))
    }
    return list
}

fun getCachePositionAndIsSummary(user: User, filterParams: FilterParams): SummaryCachePage {

    if (user.isTeamMember) {
        // Only the custom grouping uses the summary slot at periodIndex itself. Any other grouping
        // uses periodIndex + 4, so 2 becomes 6.
        return if (filterParams.groupBy == "custom") {
            SummaryCachePage(filterParams.periodIndex, true)
        } else {
            SummaryCachePage(filterParams.periodIndex + 4, false)
        }
    }

    // Cache pages update for team members are different
    when (filterParams.groupBy) {
        "day" -> return SummaryCachePage(1, true)
        "week" -> return SummaryCachePage(2, true)
        "month" -> return SummaryCachePage(3, true)
        "custom" -> return SummaryCachePage(0, false)
    }

    // Any grouping not matched above falls back to slot 0 non-summary, the same as custom.
    return SummaryCachePage(0, false)
}
