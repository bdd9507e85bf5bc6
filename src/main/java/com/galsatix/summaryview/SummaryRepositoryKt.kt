/*
 * Holds the trip page size, used both as request size and full-page threshold.
 */
package com.galsatix.summaryview

const val TRIPS_SUMMARY_PAGE_SIZE = 8
