/*
 * Runs the Plaid Link flow that adds a new bank connection or renews an expired one.
 * createLinkToken stores the institution token id and asks for a link token, which it publishes so
 * Link can be opened. The lazily built result handler reads that stored id: with no id it hands
 * the LinkSuccess to observers, and with an id it calls unexpirePlaidLogin. createInstitutionUser
 * posts the public token and then reloads the current user through retrieveUserInfo. Request
 * failures clear isProcessingUserRequest and publish a processed error on remoteAPIError, and Link
 * results and exits are tracked with CloudEventManager.
 */
package com.galsatix.viewmodel

import com.galsatix.manager.CloudEventManager
import com.galsatix.manager.CloudLogger
import com.galsatix.manager.RemoteApi
import com.galsatix.models.InstanceData
import com.galsatix.models.InstitutionUser
import com.galsatix.utils.RemoteAPIErrorResponseProcessor
import com.google.gson.JsonObject
import com.plaid.link.result.LinkResultHandler
import com.plaid.link.result.LinkSuccess
import io.reactivex.functions.Consumer
import org.json.JSONObject
import timber.log.Timber

class PlaidViewModel : BaseViewModel() {
    /**
     * Null selects the new-connection branch in the success handler, and a non-null id selects
     * renewal; it is cleared only after a successful unexpire.
     */
    var institutionTokenId: String? = null
    /**
     * Taken from the create-link-token response and attached to every tracked Link event.
     */
    var linkToken: String? = null
    val didLoadItems = SingleLiveEvent(false)
    val linkTokenCreated = SingleLiveEvent<String>()
    val onCreateInstitutionUser = SingleLiveEvent<LinkSuccess>()
    val onUpdateInstitutionUser = SingleLiveEvent<LinkSuccess>()
    val updateRenewBankLogin = SingleLiveEvent(false)
    val onErrorSessionExpired = SingleLiveEvent(false)
    /**
     * Built once on first use; its lambdas read institutionTokenId and linkToken at the time Link
     * returns, not when the handler is created.
     */
    val plaidResultHandler by lazy {
        LinkResultHandler(
                onSuccess = {
                    val eventData = JSONObject()
                    eventData.put("LINK_TOKEN", linkToken)
                    eventData.put("SESSION_TOKEN", it.metadata.linkSessionId)
                    eventData.put("META_DATA", it.metadata)
                    CloudEventManager.getInstance().track("PLAID_LINK_EVENT", eventData)
                    Timber.d("Plaid success public token received")
                    Timber.d("Plaid success metadata =${it.metadata}")
                    if (institutionTokenId == null) {
                        // With no stored id the result counts as a new connection, so the whole
                        // LinkSuccess, carrying the public token, goes to observers.
                        onCreateInstitutionUser.value = it
                    }
                    else {
                        // The !! rests on the null check above, since a mutable property cannot be
                        // smart-cast.
                        unexpirePlaidLogin(institutionTokenId!!)
                    }
                },
                onExit = {
                    if (it.error != null) {
                        Timber.i("Plaid exit flow ${it.error?.displayMessage}${it.error?.errorCode}")
                        val eventData = JSONObject()
                        eventData.put("LINK_TOKEN", linkToken)
                        eventData.put("ERROR_CODE", it.error?.errorCode)
                        eventData.put("ERROR_MESSAGE", it.error?.errorMessage)
                        eventData.put("META_DATA", it.metadata)
                        CloudEventManager.getInstance().track("PLAID_LINK_EXIT", eventData)
                        isProcessingUserRequest.value = false
                        // An invalid link token means the Link session has expired
                        if (it.error?.errorCode?.toString()?.contains("INVALID_LINK_TOKEN") == true) {
                            onErrorSessionExpired.value = true
                        }
                        else {
                            // Any other Link error gets the generic error, because there is no
                            // HTTP response here to process.
                            remoteAPIError.value = RemoteAPIErrorResponseProcessor.defaultGenericError()
                        }
                    } else {
                        // A null error means the user left Link without finishing; it is tracked
                        // under the same event name as success, and the exit status is only
                        // logged.
                        val eventData = JSONObject()
                        eventData.put("LINK_TOKEN", linkToken)
                        eventData.put("META_DATA", it.metadata)
                        CloudEventManager.getInstance().track("PLAID_LINK_EVENT", eventData)
                        Timber.i("Plaid user did not finish flow${it.metadata.status?.jsonValue}")
                    }
                }
        )
    }

    /**
     * isProcessingUserRequest is cleared only on failure and is left unchanged on success, while
     * didLoadItems fires only after the user is stored.
     */
    fun retrieveUserInfo() {
        RemoteApi.getInstance()
                .retrieveCurrentUser(Consumer {
                    if(!it.isSuccessful){
                        isProcessingUserRequest.value = false
                        remoteAPIError.value = RemoteAPIErrorResponseProcessor.process(it)
                    } else {
                        InstanceData.setUser(it.body())
                        didLoadItems.value = true
                    }
                }, Consumer {
                    isProcessingUserRequest.value = false
                    remoteAPIError.value = RemoteAPIErrorResponseProcessor.process(it)
                })
    }

    /**
     * A null tokenId also resets institutionTokenId, so the next Link success takes the create
     * path instead of renewal.
     */
    fun createLinkToken(tokenId:String?){
        institutionTokenId = tokenId
        val reqBody = JsonObject()
        reqBody.addProperty("institution_user_token_id", tokenId)
        RemoteApi.getInstance()
                .createLinkToken(reqBody, Consumer {
                    if (!it.isSuccessful) {
                        isProcessingUserRequest.value = false
                        remoteAPIError.value = RemoteAPIErrorResponseProcessor.process(it)
                    } else {
                        // If the body lacks a token, linkToken becomes null and observers receive
                        // null.
                        linkToken = it.body()?.linkToken
                        linkTokenCreated.value = linkToken
                        isProcessingUserRequest.value = false
                    }
                }, Consumer {
                    isProcessingUserRequest.value = false
                    remoteAPIError.value = RemoteAPIErrorResponseProcessor.process(it)
                })
    }

    /**
     * A successful create chains into retrieveUserInfo, so the processing flag stays set until
     * that reload fails or signals didLoadItems.
     */
    fun createInstitutionUser(publicToken: String, institutionId: String?, lastHistory: String) {
        val institutionUser = InstitutionUser()
        institutionUser.public_token = publicToken
        institutionUser.institution_id = institutionId
        institutionUser.import_history = lastHistory
        RemoteApi.getInstance()
                .createInstitutionUser(institutionUser, Consumer {
                    if (!it.isSuccessful) {
                        remoteAPIError.value = RemoteAPIErrorResponseProcessor.process(it)
                        isProcessingUserRequest.value = false
                    } else {
                        retrieveUserInfo()
                    }
                }, Consumer {
                    isProcessingUserRequest.value = false
                    remoteAPIError.value = RemoteAPIErrorResponseProcessor.process(it)
                })
    }

    /**
     * On success it updates the local InstanceData copy, signals updateRenewBankLogin and clears
     * institutionTokenId so later Link successes go to the create path.
     */
    fun unexpirePlaidLogin(institutionUserTokenId: String) {
        RemoteApi.getInstance().unexpirePlaidLogin(institutionUserTokenId, Consumer {
            if (!it.isSuccessful) {
                // Only HTTP failures are force-logged with the token id; transport errors in the
                // second consumer go straight to remoteAPIError.
                CloudLogger.getInstance().forceLogError("CODE_RED:unexpirePlaidLoginFailed institutionUserTokenId=${institutionUserTokenId}", null)
                isProcessingUserRequest.value = false
                remoteAPIError.value = RemoteAPIErrorResponseProcessor.process(it)
            } else {
                InstanceData.unexpirePlaidLogin(institutionUserTokenId)
                isProcessingUserRequest.value = false
                updateRenewBankLogin.value = true
                institutionTokenId = null
            }
        }, Consumer {
            isProcessingUserRequest.value = false
            remoteAPIError.value = RemoteAPIErrorResponseProcessor.process(it)
        })
    }

}
