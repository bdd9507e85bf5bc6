/*
 * Saves a phone number on the current user. It writes the number into the user from InstanceData
 * and sends that user under the "user" key to updateCurrentUser. On success it tracks an
 * onboarding event, stores the returned user and fires onSuccess. isProcessingUserRequest stays
 * true until either callback clears it.
 */
package com.galsatix.viewmodel

import com.galsatix.manager.CloudEventManager
import com.galsatix.manager.RemoteApi
import com.galsatix.models.InstanceData
import com.galsatix.models.User
import com.galsatix.utils.RemoteAPIErrorResponseProcessor
import io.reactivex.functions.Consumer

class SMSViewModel : BaseViewModel() {
    val onSuccess = SingleLiveEvent<Boolean>()

    fun saveSMSNumber(number: String) {

        isProcessingUserRequest.value = true
        val user = InstanceData.getUser()
        user?.mobile = number
        val params = HashMap<String, Any>()
        // With no current user the map stays empty, but the request is still sent.
        if (user != null) {
            params["user"] = user
        }

        RemoteApi.getInstance().updateCurrentUser(params, Consumer { response ->
            if (!response.isSuccessful) {
                isProcessingUserRequest.value = false
                remoteAPIError.value = RemoteAPIErrorResponseProcessor.process(response)
                return@Consumer
            }
            CloudEventManager.getInstance().track("Onboarding - Added phone number")
            // The response body, cast to User?, replaces the stored user.
            InstanceData.setUser(response.body() as User?)
            isProcessingUserRequest.value = false
            // onSuccess fires only after a successful response; failures surface through
            // remoteAPIError instead.
            onSuccess.value = true
        }, Consumer { errorResponse: Throwable ->
            isProcessingUserRequest.value = false
            remoteAPIError.value = RemoteAPIErrorResponseProcessor.process(errorResponse)
        })
    }
}
