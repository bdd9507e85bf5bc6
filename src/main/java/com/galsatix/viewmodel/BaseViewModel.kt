/*
 * Base ViewModel giving subclasses a processing flag and a remote API error event.
 */
package com.galsatix.viewmodel

import androidx.lifecycle.ViewModel

import com.galsatix.models.RemoteAPIError

open class BaseViewModel : ViewModel() {

    val isProcessingUserRequest = SingleLiveEvent(false)
    val remoteAPIError = SingleLiveEvent<RemoteAPIError>()
}
