/*
 * Contract for turning any networking throwable into a displayable error.
 */
package com.galsatix.network

interface NetworkErrorHandler {
    fun handleNetworkingException(throwable: Throwable): NetworkUIError
}
