/*
 * Manages linking a bank account for direct deposit: it loads the existing counterparty, creates
 * one from typed bank details, or creates one through Plaid Link. The Plaid path runs in order:
 * createLinkToken publishes a token, the screen opens Link with it, and plaidResultHandler
 * receives the result and calls createAccountWithPlaid. Every request sets isProcessingUserRequest
 * to true first and back to false in both its response and failure callbacks. Results go out
 * through SingleLiveEvent fields. Load and link-token errors go to the inherited remoteAPIError,
 * and creation errors go to accountCreatedError.
 */
package com.galsatix.ui.fragments.reimbursements

import com.galsatix.manager.CloudEventManager
import com.galsatix.manager.RemoteApi
import com.galsatix.models.InstanceData
import com.galsatix.models.RemoteAPIError
import com.galsatix.models.UnitCounterPartyRequest
import com.galsatix.models.UnitCounterparty
import com.galsatix.utils.RemoteAPIErrorResponseProcessor
import com.galsatix.viewmodel.BaseViewModel
import com.galsatix.viewmodel.SingleLiveEvent
import com.google.gson.JsonObject
import com.plaid.link.result.LinkResultHandler
import timber.log.Timber

class DirectDepositViewModel : BaseViewModel() {

    /**
     * Both the load path and the two create paths set this, so observers also receive a newly
     * created account.
     */
    val account = SingleLiveEvent<UnitCounterparty>()
    val accountCreatedSuccessfully = SingleLiveEvent<Boolean>()
    /**
     * This is kept apart from remoteAPIError so the screen can handle a failed creation
     * differently from a failed load.
     */
    val accountCreatedError = SingleLiveEvent<RemoteAPIError>()

    val linkTokenCreated = SingleLiveEvent<String>()

    /**
     * The JVM name avoids a clash with the getAccount() getter generated for the account property,
     * so Java code calls this loadAccount.
     */
    @JvmName("loadAccount")
    fun getAccount() {
        isProcessingUserRequest.value = true
        RemoteApi.getInstance().getUnitCounterpartyAccount(
            { response ->
                if (response.isSuccessful) {
                    // A successful response with a null body publishes nothing and raises no
                    // error, but the busy flag is still cleared below.
                    response.body()?.let {
                        account.value = it
                    }
                } else {
                    remoteAPIError.value = RemoteAPIErrorResponseProcessor.process(response)
                }

                isProcessingUserRequest.value = false
            },
            {
                isProcessingUserRequest.value = false
                remoteAPIError.value = RemoteAPIErrorResponseProcessor.process(it)
            }
        )
    }

    fun createAccountManually(
        accountType: String,
        accountNumber: String,
        routingNumber: String,
        name: String
    ) {
        isProcessingUserRequest.value = true

        // Only the manual bank fields are filled here, and the Plaid fields keep their defaults.
        val request = UnitCounterPartyRequest(
            routingNumber = routingNumber,
            accountNumber = accountNumber,
            accountType = accountType,
            name = name
        )

        RemoteApi.getInstance().createUnitCounterpartyAccount(
            request,
            { response ->
                if (response.isSuccessful) {
                    // With a null body nothing is published or tracked, and the cached user flags
                    // stay unchanged.
                    response.body()?.let {
                        account.value = it
                        accountCreatedSuccessfully.value = true
                        CloudEventManager.getInstance().track("Create New Unit Account Manually")

                        // If no user is cached, these two assignments are skipped. Otherwise the
                        // cached user is marked as having direct deposit with no payment waiting.
                        InstanceData.getUser()?.hasDirectDeposit = true
                        InstanceData.getUser()?.paymentIsWaiting = false
                    }
                } else {
                    accountCreatedError.value = RemoteAPIErrorResponseProcessor.process(response)
                }

                isProcessingUserRequest.value = false
            },
            {
                isProcessingUserRequest.value = false
                accountCreatedError.value = RemoteAPIErrorResponseProcessor.process(it)
            }
        )
    }

    fun createLinkToken() {
        isProcessingUserRequest.value = true

        val request = JsonObject().apply {
            // This flag is sent in the request body so the server creates the token for the direct
            // deposit flow.
            addProperty("direct_deposit", true)
        }

        RemoteApi.getInstance().createLinkToken(
            request,
            { response ->
                if (!response.isSuccessful) {
                    isProcessingUserRequest.value = false
                    remoteAPIError.value = RemoteAPIErrorResponseProcessor.process(response)
                } else {
                    // A null linkToken in the body is still published, so observers must handle
                    // null.
                    linkTokenCreated.value = response.body()?.linkToken
                    isProcessingUserRequest.value = false
                }
            },
            {
                isProcessingUserRequest.value = false
                remoteAPIError.value = RemoteAPIErrorResponseProcessor.process(it)
            }
        )
    }

    /**
     * This is private and is reached only from plaidResultHandler's onSuccess. The Link public
     * token is sent as plaidProcessorToken.
     */
    private fun createAccountWithPlaid(
        plaidProcessorToken: String,
        accountId: String,
        accountType: String,
        name: String
    ) {
        isProcessingUserRequest.value = true

        val request = UnitCounterPartyRequest(
            plaidAccountId = accountId,
            plaidProcessorToken = plaidProcessorToken,
            accountType = accountType,
            name = name
        )

        RemoteApi.getInstance().createUnitCounterpartyAccount(
            request,
            { response ->
                if (response.isSuccessful) {
                    response.body()?.let {
                        account.value = it
                        accountCreatedSuccessfully.value = true
                        CloudEventManager.getInstance().track("Create New Unit Account From Plaid")

                        InstanceData.getUser()?.hasDirectDeposit = true
                        InstanceData.getUser()?.paymentIsWaiting = false
                    }
                } else {
                    accountCreatedError.value = RemoteAPIErrorResponseProcessor.process(response)
                }

                isProcessingUserRequest.value = false
            },
            {
                isProcessingUserRequest.value = false
                accountCreatedError.value = RemoteAPIErrorResponseProcessor.process(it)
            }
        )
    }


    /**
     * The lazy delegate creates one handler on first access and reuses it for every later Link
     * result.
     */
    val plaidResultHandler: LinkResultHandler by lazy {
        // onSuccess uses only the first account in the metadata. If the list is empty, first()
        // throws NoSuchElementException.
        LinkResultHandler(
            onSuccess = {
                Timber.d("Plaid success public token =" + it.publicToken)
                Timber.d("Plaid success metadata =" + it.metadata)
                val account = it.metadata.accounts.first()
                createAccountWithPlaid(it.publicToken, account.id, account.subtype.accountType.toString(), account.name.toString())
            },
            onExit = {
                if (it.error != null) {
                    Timber.i("Plaid exit flow ${it.error?.displayMessage}${it.error?.errorCode}")
                    // The user sees a generic error, while Plaid's own message and code are only
                    // logged.
                    remoteAPIError.value = RemoteAPIErrorResponseProcessor.defaultGenericError()
                } else {
                    // An exit without an error is only logged, so no event fires and the screen
                    // stays as it is.
                    Timber.i("Plaid user did not finish flow" + (it.metadata.status?.jsonValue ?: "unknown"))
                }
            }
        )
    }
}
