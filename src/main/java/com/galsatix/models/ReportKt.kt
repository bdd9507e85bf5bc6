/*
 * Exposes the deadline threshold constant to Java as a static field of ReportKt.
 */
@file:JvmName("ReportKt")

package com.galsatix.models

const val REPORT_DEADLINE_DAYS_THRESHOLD = 5
