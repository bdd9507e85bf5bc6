/*
 * Decides whether a given moment lies strictly between the configured fiscal-year start and a
 * fixed end of April 16. Both bounds are clones of the given calendar, so they keep its year and
 * time zone and only month, day and time change. The start is midnight of the start day and the
 * end is 23:59:59.000 on April 16.
 */
package com.galsatix.usecase

import com.galsatix.repository.RemoteConfigDataRepository
import com.galsatix.repository.RemoteConfigRepository
import java.util.Calendar

class IsTaxSeason @JvmOverloads constructor(private val repository: RemoteConfigRepository = RemoteConfigDataRepository()) {
    fun execute(todayCalendar: Calendar): Boolean {
        val fiscalYearStartMonth: Int = repository.fiscalYearStartMonth
        val fiscalYearStartDay: Int = repository.fiscalYearStartDay

        val fiscalStartCalendar: Calendar = todayCalendar.clone() as Calendar
        // Config months are 1-based and Calendar.MONTH is 0-based; start month 1, day 1 gives
        // January 1, 00:00.
        fiscalStartCalendar[Calendar.MONTH] = fiscalYearStartMonth - 1
        fiscalStartCalendar[Calendar.DAY_OF_MONTH] = fiscalYearStartDay
        fiscalStartCalendar[Calendar.HOUR_OF_DAY] = 0
        fiscalStartCalendar.clear(Calendar.MINUTE)
        fiscalStartCalendar.clear(Calendar.SECOND)
        fiscalStartCalendar.clear(Calendar.MILLISECOND)

        val fiscalEndCalendar: Calendar = todayCalendar.clone() as Calendar
        // The end is fixed here and ignores any configured end date.
        fiscalEndCalendar[Calendar.MONTH] = Calendar.APRIL
        fiscalEndCalendar[Calendar.DAY_OF_MONTH] = 16
        fiscalEndCalendar[Calendar.HOUR_OF_DAY] = 23
        fiscalEndCalendar[Calendar.MINUTE] = 59
        fiscalEndCalendar[Calendar.SECOND] = 59
        fiscalEndCalendar.clear(Calendar.MILLISECOND)

        val currentDate = todayCalendar.time
        val startDate = fiscalStartCalendar.time
        val endDate = fiscalEndCalendar.time

        // Both checks are strict: with a January 1 start, exactly midnight January 1 is false,
        // February 10 at noon is true and 23:59:59.500 on April 16 is false.
        return currentDate.after(startDate) && currentDate.before(endDate)
    }
}
