/*
 * Reads four fiscal-year boundaries from Firebase Remote Config on every property access. Each
 * value is fetched as a double and truncated to an Int.
 */
package com.galsatix.repository

import com.google.firebase.remoteconfig.FirebaseRemoteConfig

class RemoteConfigDataRepository(
    private val remoteConfig: FirebaseRemoteConfig = FirebaseRemoteConfig.getInstance()
): RemoteConfigRepository {


    /**
     * Each getter reads the config again, so a newly activated value shows up without rebuilding
     * the repository. A stored 4.9 yields 4, and a key with no value yields 0.
     */
    override val fiscalYearStartMonth get() =
        remoteConfig.getDouble(FISCAL_YEAR_START_MONTH).toInt()


    override val fiscalYearStartDay get() =
        remoteConfig.getDouble(FISCAL_YEAR_START_DAY).toInt()


    override val fiscalYearEndMonth: Int get() =
        remoteConfig.getDouble(FISCAL_YEAR_END_MONTH).toInt()

    override val fiscalYearEndDay: Int get() =
        remoteConfig.getDouble(FISCAL_YEAR_END_DAY).toInt()


    companion object {
        const val FISCAL_YEAR_START_MONTH = "fiscal_year_start_month"
        const val FISCAL_YEAR_START_DAY = "fiscal_year_start_day"
        const val FISCAL_YEAR_END_MONTH = "fiscal_year_end_month"
        const val FISCAL_YEAR_END_DAY = "fiscal_year_end_day"
    }
}
