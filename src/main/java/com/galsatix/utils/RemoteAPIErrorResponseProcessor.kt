/*
 * Turns failed Retrofit calls into RemoteAPIError values for display. An HTTP error response has
 * its error body decoded into APIError by the shared Retrofit converter, and a non-empty message
 * becomes a CUSTOM error; every other outcome falls back to defaultGenericError. A thrown failure
 * becomes a NETWORK error when the host cannot be resolved; any other failure is reported to
 * CloudEventManager and becomes the generic error.
 */
package com.galsatix.utils

import android.text.TextUtils
import com.galsatix.manager.CloudEventManager
import com.galsatix.models.APIError
import com.galsatix.models.RemoteAPIError
import com.galsatix.utils.retrofit.RequestManager
import java.io.IOException
import java.net.UnknownHostException
import retrofit2.Response

class RemoteAPIErrorResponseProcessor {
    companion object {
        fun process(response: Response<*>): RemoteAPIError {
            // A response without an error body skips decoding.
            val errorBody = response.errorBody() ?: return defaultGenericError()
            return try {
                // The converter comes from the shared Retrofit instance, with no annotations
                // passed; only an IOException from decoding is caught, so other exceptions reach
                // the caller.
                val converter = RequestManager.getRetrofit().responseBodyConverter<APIError>(
                    APIError::class.java,
                    arrayOfNulls(0)
                )
                val apiError = converter.convert(errorBody) as APIError?

                if (apiError == null) {
                    defaultGenericError()
                } else if (!TextUtils.isEmpty(apiError.message)) {
                    RemoteAPIError(RemoteAPIError.ErrorType.CUSTOM, "Galsatix", apiError.message)
                } else {
                    defaultGenericError()
                }
            } catch (e: IOException) {
                CloudEventManager.getInstance().trackCatch(e)
                defaultGenericError()
            }
        }

        fun process(response: Throwable): RemoteAPIError {
            // A failed host lookup is shown as a connection problem and is not sent to
            // CloudEventManager.
            if (response is UnknownHostException) {
                return RemoteAPIError(RemoteAPIError.ErrorType.NETWORK, "No internet connection", "Can't connect to the server. Please check your connection.")
            }
            CloudEventManager.getInstance().trackCatch(response)
            return defaultGenericError()
        }

        fun process(errorType: RemoteAPIError.ErrorType, title: String?, message: String?): RemoteAPIError {
            return RemoteAPIError(errorType, title, message)
        }

        fun defaultGenericError(): RemoteAPIError {
            return RemoteAPIError(
                RemoteAPIError.ErrorType.GENERIC, "Galsatix",
                "Oops something went wrong. Please check your network and try again in a bit, " +
                        "if this persists please email support@mileage-app.example\""
            )
        }
    }
}
