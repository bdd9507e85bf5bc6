/*
 * Decides whether a given moment lies inside the fiscal year, using start and end months and days
 * read from the remote config repository. Both bounds are built on fresh calendars, so they take
 * the device's current year and default time zone, not those of the argument. The start is
 * midnight of the start day, the end is 23:59:59 of the end day, and a moment equal to either
 * bound counts as inside.
 */
package com.galsatix.usecase

import com.galsatix.repository.RemoteConfigDataRepository
import com.galsatix.repository.RemoteConfigRepository
import java.util.Calendar

class IsFiscalYear @JvmOverloads constructor(private val repository: RemoteConfigRepository = RemoteConfigDataRepository()) {
    fun execute(todayCalendar: Calendar): Boolean {
        val fiscalYearStartMonth: Int = repository.fiscalYearStartMonth
        val fiscalYearStartDay: Int = repository.fiscalYearStartDay
        val fiscalYearEndMonth: Int = repository.fiscalYearEndMonth
        val fiscalYearEndDay: Int = repository.fiscalYearEndDay

        val fiscalStartCalendar = Calendar.getInstance()
        // Config months are 1-based and Calendar.MONTH is 0-based, so a configured 7 becomes
        // Calendar.JULY (6).
        fiscalStartCalendar[Calendar.MONTH] = fiscalYearStartMonth - 1
        fiscalStartCalendar[Calendar.DAY_OF_MONTH] = fiscalYearStartDay
        fiscalStartCalendar[Calendar.HOUR_OF_DAY] = 0
        // Cleared time fields resolve to zero, which puts the start at exactly 00:00:00.000.
        fiscalStartCalendar.clear(Calendar.MINUTE)
        fiscalStartCalendar.clear(Calendar.SECOND)
        fiscalStartCalendar.clear(Calendar.MILLISECOND)

        val fiscalEndCalendar = Calendar.getInstance()
        fiscalEndCalendar[Calendar.MONTH] = fiscalYearEndMonth - 1
        fiscalEndCalendar[Calendar.DAY_OF_MONTH] = fiscalYearEndDay
        // The end is the last second of its day so that the whole end day counts.
        fiscalEndCalendar[Calendar.HOUR_OF_DAY] = 23
        fiscalEndCalendar[Calendar.MINUTE] = 59
        fiscalEndCalendar[Calendar.SECOND] = 59
        fiscalEndCalendar.clear(Calendar.MILLISECOND)

        // Calendar comparison is by instant, so with a config of 1/1 to 12/31 every moment of the
        // current year returns true.
        return !(todayCalendar < fiscalStartCalendar || todayCalendar > fiscalEndCalendar)
    }
}
