/*
 * Immutable error value that pairs a category with an optional title and message.
 */
package com.galsatix.models

data class RemoteAPIError(val errorType: ErrorType, val title: String?, val message: String?) {
    enum class ErrorType {
        GENERIC,
        CUSTOM,
        NETWORK
    }
}
