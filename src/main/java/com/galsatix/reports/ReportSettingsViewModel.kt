/*
 * Saves report settings by sending a partial user update through RemoteApi.updateCurrentUser. On
 * success, the stored user in InstanceData is replaced and isSuccess is raised.
 * isProcessingUserRequest is set true before a request and false on every completion path. Error
 * responses and transport failures are passed through RemoteAPIErrorResponseProcessor into
 * remoteAPIError; neither it nor isProcessingUserRequest is declared here.
 */
package com.galsatix.reports

import com.galsatix.manager.RemoteApi
import com.galsatix.models.InstanceData
import com.galsatix.utils.RemoteAPIErrorResponseProcessor
import com.galsatix.viewmodel.BaseViewModel
import com.galsatix.viewmodel.SingleLiveEvent

class ReportSettingsViewModel : BaseViewModel() {
    /**
     * Starts false; observers act only on true.
     */
    private val isSuccess = SingleLiveEvent<Boolean>(false)

    fun isSuccess() = isSuccess

    /**
     * frequency is the option title shown on screen; it is matched back to its code. Example: a
     * title whose option has code C sends draft_report_frequency C and auto_create_report_enabled
     * status. No stored user, no title match or a null code sends nothing.
     */
    fun saveReportFrequency(frequency: String, status: Boolean) {
        isProcessingUserRequest().value = true
        InstanceData.getUser()?.reportFrequencyOptions?.let { options ->

            options.firstOrNull { option ->
                option.title == frequency
            }?.let { option ->
                option.code?.let { frequencyCode ->
                    val parameters: HashMap<String, Any> = hashMapOf()
                    parameters["draft_report_frequency"] = frequencyCode
                    parameters["auto_create_report_enabled"] = status


                    RemoteApi.getInstance().updateCurrentUser(parameters,
                        {
                            if (it.isSuccessful) {
                                InstanceData.setUser(it.body())
                                isSuccess.value = true
                            } else {
                                remoteAPIError.value =
                                    RemoteAPIErrorResponseProcessor.process(it)
                            }
                            isProcessingUserRequest().value = false
                        },
                        {
                            remoteAPIError.value = RemoteAPIErrorResponseProcessor.process(it)
                            isProcessingUserRequest().value = false
                        }
                    )
                    // Returning skips the reset below, because the request callbacks clear the
                    // processing flag themselves.
                    return
                }
            }
        }
        // No request was sent, so processing is already over
        isProcessingUserRequest().value = false
    }

    fun saveDailyCommute(distanceInMiles: Float) {
        isProcessingUserRequest().value = true

        val parameters: HashMap<String, Any> = hashMapOf()
        // The distance is sent as a float under the disallowance_amount key, with the same success
        // and error handling as saveReportFrequency.
        parameters["disallowance_amount"] = distanceInMiles

        RemoteApi.getInstance().updateCurrentUser(parameters,
            {
                if (it.isSuccessful) {
                    InstanceData.setUser(it.body())
                    isSuccess.value = true
                } else {
                    remoteAPIError.value =
                        RemoteAPIErrorResponseProcessor.process(it)
                }
                isProcessingUserRequest().value = false
            },
            {
                remoteAPIError.value = RemoteAPIErrorResponseProcessor.process(it)
                isProcessingUserRequest().value = false
            }
        )
    }
}
