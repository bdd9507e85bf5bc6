package com.galsatix.repository

/**
 * Fiscal year start and end, each given as a separate month and day number.
 */
interface RemoteConfigRepository {

    fun getFiscalYearStartMonth(): Int

    fun getFiscalYearStartDay(): Int

    fun getFiscalYearEndMonth(): Int

    fun getFiscalYearEndDay(): Int
}
