/*
 * Sends a map of preference fields to the current-user update endpoint, stores any user it returns
 * and reports the outcome through onSuccess or remoteAPIError.
 */
package com.galsatix.viewmodel

import com.galsatix.manager.RemoteApi
import com.galsatix.models.InstanceData
import com.galsatix.models.User
import com.galsatix.utils.RemoteAPIErrorResponseProcessor
import io.reactivex.functions.Consumer

class PreferencesViewModel : BaseViewModel() {

    val onSuccess = SingleLiveEvent(false)

    fun updatePreferences(map: HashMap<String, Any>){
        isProcessingUserRequest.value = true
        RemoteApi.getInstance()
                .updateCurrentUser(map, Consumer {
                    // A returned user replaces the shared one even when the response is not
                    // successful; onSuccess mirrors the HTTP status, and remoteAPIError is set
                    // only on transport errors.
                    var user: User? = it.body()
                    if (user != null) {
                        InstanceData.setUser(user)
                    }
                    isProcessingUserRequest.value = false
                    onSuccess.value = it.isSuccessful
                }, Consumer {
                    isProcessingUserRequest.value = false
                    remoteAPIError.value = RemoteAPIErrorResponseProcessor.process(it)
                })
    }
}
