/*
 * Maps a networking throwable to a NetworkUIError with a localized title and message, chosen by
 * exception type: HTTP error, unresolved host, or anything else. Only the HTTP case reads the
 * server's error body and keeps the status code.
 */
package com.galsatix.network

import com.galsatix.R
import com.galsatix.di.StringProvider
import com.galsatix.models.APIError
import java.net.UnknownHostException
import javax.inject.Inject
import retrofit2.HttpException
import retrofit2.Retrofit

class NetworkErrorHandlerImpl @Inject constructor(
        private val retrofit: Retrofit,
        private val stringProvider: StringProvider
) : NetworkErrorHandler {

    override fun handleNetworkingException(throwable: Throwable): NetworkUIError {
           return when (throwable) {
               is HttpException -> {
                   val code = throwable.code()
                   // Try to parse the server's error body; fall back to the generic message
                   val message = throwable.response()?.errorBody()?.let {
                       // The converter comes from the injected Retrofit's converter factories, so
                       // error bodies are parsed the same way that instance parses responses; the
                       // empty array passes no annotations.
                       val converter = retrofit.responseBodyConverter<APIError>(APIError::class.java, arrayOf())
                       try {
                           converter.convert(it)
                       } catch (e: Exception) {
                           // A body that is not valid APIError input yields null, so the generic
                           // message is used and the exception does not escape.
                           null
                       }
                   }
                   // For example, a 422 whose body parses to message "Invalid date" gives (generic
                   // title, "Invalid date", 422). An unparsable body or a null message still keeps
                   // 422 but uses the generic message.
                   NetworkUIError(stringProvider.getString(R.string.generic_error_title),  message?.message ?: stringProvider.getString(R.string.generic_error_message), code)
               }
               is UnknownHostException -> {
                   // A failed host lookup is shown as no connection, and code stays at its default
                   // of -1.
                   NetworkUIError(stringProvider.getString(R.string.no_connection_error_title),  stringProvider.getString(R.string.no_connection_error_message))
               }
              else -> {
                   NetworkUIError(stringProvider.getString(R.string.generic_error_title), stringProvider.getString(R.string.generic_error_message))
              }
           }
    }
}
