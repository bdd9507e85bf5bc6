/*
 * Fetches the current user again and stores it in InstanceData on success, then raises didSucceed.
 * Any failure is only published through remoteAPIError.
 */
package com.galsatix.viewmodel

import androidx.lifecycle.MutableLiveData
import com.galsatix.manager.RemoteApi
import com.galsatix.models.InstanceData
import com.galsatix.models.User
import com.galsatix.utils.RemoteAPIErrorResponseProcessor
import io.reactivex.functions.Consumer

class SplashErrorViewModel: BaseViewModel() {

    /**
     * Starts false and is only ever set to true, so after a failed retry callers must rely on
     * remoteAPIError.
     */
    val didSucceed = MutableLiveData<Boolean>(false)



    /**
     * Retrieve current user from server
     */
    fun retrieveCurrentUser() {
        RemoteApi.getInstance().retrieveCurrentUser(Consumer {
            if (!it.isSuccessful) {
                remoteAPIError.value = RemoteAPIErrorResponseProcessor.process(it)
                return@Consumer
            }

            InstanceData.setUser(it.body() as User?)
            didSucceed.value = true
        }, Consumer {
            remoteAPIError.value = RemoteAPIErrorResponseProcessor.process(it)
        })
    }
}
