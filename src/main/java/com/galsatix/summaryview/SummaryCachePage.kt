/*
 * Identifies a cached page by its index and a summary flag.
 */
package com.galsatix.summaryview

data class SummaryCachePage(val index: Int, val isSummary: Boolean)
