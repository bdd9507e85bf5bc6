/*
 * Error shown to the user; code -1 means no HTTP status.
 */
package com.galsatix.network

data class NetworkUIError(val title: String, val message: String, val code: Int = -1)
