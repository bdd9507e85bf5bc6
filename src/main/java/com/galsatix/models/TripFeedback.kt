package com.galsatix.models

class TripFeedback(val title: Int, val event: String, vararg eventProperties: Pair<String, Any>?) {
    /**
     * Any null pairs passed in are dropped, so the array holds only non-null pairs.
     */
    val eventProperties: Array<out Pair<String, Any?>> = eventProperties.filterNotNull().toTypedArray()
}
