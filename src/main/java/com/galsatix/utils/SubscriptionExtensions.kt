/*
 * Store origin is true only for identifiers starting with "play", and null gives false.
 */
package com.galsatix.utils

import com.galsatix.models.Subscription

fun Subscription.isFromPlayStore() = productIdentifier?.startsWith("play") ?: false
