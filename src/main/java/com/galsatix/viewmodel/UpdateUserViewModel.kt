/*
 * Sends user field updates to the server and stores the returned user. It then publishes success,
 * the auto tracker option and work hours for the screen.
 */
package com.galsatix.viewmodel

import com.galsatix.manager.RemoteApi
import com.galsatix.models.InstanceData
import com.galsatix.models.User
import com.galsatix.models.WorkHours
import com.galsatix.utils.RemoteAPIErrorResponseProcessor
import io.reactivex.functions.Consumer

class UpdateUserViewModel : BaseViewModel() {

    val autoTrackerOption = SingleLiveEvent<String>()
    val workHoursUpdated = SingleLiveEvent<WorkHours>()

    val isSuccess = SingleLiveEvent<Boolean>(false)

    fun updateUser(map: HashMap<String, Any>) {

        // Ignores calls while a request is in flight; both callbacks clear the flag first, so a
        // new update can start.
        if (isProcessingUserRequest().value == true) {
            return
        }

        isProcessingUserRequest().value = true

        RemoteApi.getInstance().updateCurrentUser(map,  Consumer {
            isProcessingUserRequest().value = false
            if (!it.isSuccessful) {
                remoteAPIError.value = RemoteAPIErrorResponseProcessor.process(it)
                return@Consumer
            }

            var userResponse = it.body() as User?
            userResponse?.let { user ->
                isSuccess.value = true
                InstanceData.setUser(user)
                // autoTrackerOption is emitted only when non-null, while workHoursUpdated is
                // emitted even when the user has no work hours.
                user.autoTrackerOption?.apply { autoTrackerOption.value = this }
                workHoursUpdated.value = user.workHours
            }
        }, Consumer {
            isProcessingUserRequest().value = false
            remoteAPIError.value = RemoteAPIErrorResponseProcessor.process(it)
        })

    }

    /**
     * Statics
     */
    companion object {
        val TRACKER_STYLE = "TRACKER_STYLE"
        val TRACKER_STYLE_MANUAL = "MANUAL"
        val TRACKER_STYLE_AUTO = "AUTO"
    }
}
