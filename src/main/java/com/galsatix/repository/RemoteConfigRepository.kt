/*
 * Exposes the fiscal year's start and end as month and day integers.
 */
package com.galsatix.repository

interface RemoteConfigRepository {

    val fiscalYearStartMonth: Int

    val fiscalYearStartDay: Int

    val fiscalYearEndMonth: Int

    val fiscalYearEndDay: Int
}
