/*
 * Holds the trips page size in a Java-visible AddToReportRepositoryKt class.
 */
@file:JvmName("AddToReportRepositoryKt")

package com.galsatix.reports

const val REPORT_TRIPS_PAGE_SIZE = 10
