/*
 * Asks the server to disconnect one provider from the user's account. It reports the outcome
 * through a one-shot boolean event and the shared processing flag.
 */
package com.galsatix.viewmodel

import com.galsatix.manager.RemoteApi
import com.galsatix.models.RemoteAPIError
import io.reactivex.functions.Consumer

class SettingsViewModel : BaseViewModel() {

    /**
     * Emits true only for a successful response; an unsuccessful response or a thrown error both
     * emit false.
     */
    var disconnectFromAppsSuccess = SingleLiveEvent<Boolean>()


    /**
     * Disconnect an app account from the user's account via API request
     */
    fun disconnectFromApps(provider:String) {

        isProcessingUserRequest().value = true

        // Both callbacks post the result before clearing the processing flag.
        RemoteApi.getInstance().disconnectApps(provider, Consumer {
            if (it.isSuccessful) {
                disconnectFromAppsSuccess.value = true
            } else {
                disconnectFromAppsSuccess.value = false
            }
            isProcessingUserRequest().value = false
        }, Consumer {
            remoteAPIError.value = RemoteAPIError(
                RemoteAPIError.ErrorType.GENERIC,
                "Trip Tracker", "Oops something went wrong. Please check your network and try again in a bit, if this persists please email support@triptracker.example\"")
            disconnectFromAppsSuccess.value = false
            isProcessingUserRequest().value = false
        })
    }
}
