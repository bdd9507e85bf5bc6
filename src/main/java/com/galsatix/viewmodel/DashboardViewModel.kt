/*
 * Sends Play purchases to the server as new or changed subscriptions, and refreshes the cached
 * user. When there is a previous subscription the request goes to updateSubscription, otherwise to
 * createSubscription. After the server accepts a purchase it is acknowledged with Play, and
 * onSuccess then stores the returned subscription on the user held by InstanceData and fires
 * userUpdated. Server and network failures go to remoteAPIError, and isLoading is raised before
 * each request. Shared static state is read from SubscriptionManager and
 * PremiumChoosePlanFragment, and SubscriptionManager.productIdentifier is set to null before each
 * request is sent.
 */
package com.galsatix.viewmodel

import android.text.TextUtils
import androidx.lifecycle.viewModelScope
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import com.galsatix.GalsatixApplication
import com.galsatix.events.ProgramComplianceUpdateEvent
import com.galsatix.manager.CloudEventManager
import com.galsatix.manager.CloudLogger
import com.galsatix.manager.RemoteApi
import com.galsatix.models.InstanceData
import com.galsatix.models.Subscription
import com.galsatix.ui.fragments.PremiumChoosePlanFragment
import com.galsatix.ui.fragments.SubscriptionManager
import com.galsatix.utils.RemoteAPIErrorResponseProcessor
import com.galsatix.utils.isFromPlayStore
import io.fenteno.ext.Fenteno
import io.reactivex.functions.Consumer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import retrofit2.Response
import timber.log.Timber

class DashboardViewModel : BaseViewModel() {
    /**
     * Set to false in init and not changed anywhere else in this class.
     */
    var updateUser = SingleLiveEvent<Boolean>()
    /**
     * Fires true after the cached user is refreshed or given a new subscription.
     */
    var userUpdated = SingleLiveEvent<Boolean>()
    /**
     * Raised at the start of each request and cleared in its response or error callback.
     */
    var isLoading = SingleLiveEvent<Boolean>(false)

    init {
        updateUser.value = false
    }

    fun setLoadingTrue() {
        isLoading.value = true
    }

    /**
     * Loads the current user, stores it in InstanceData, and then tells listeners on the bus and
     * through userUpdated.
     */
    fun updateUserInfo() {
        isLoading.value = true
        RemoteApi.getInstance().retrieveCurrentUser(
            Consumer { response ->
                if (response.isSuccessful) {
                    val user = response.body()
                    InstanceData.setUser(user)
                    // Posted after setUser, so subscribers read the new user.
                    GalsatixApplication.getMainBus()
                        .post(ProgramComplianceUpdateEvent())
                    userUpdated.setValue(true)
                }
                isLoading.value = false
            },
            Consumer { isLoading.value = false })
    }

    // Only builds the request parameters; no request is sent from here.
    fun updateSubscription(purchase: Purchase, billingClient: BillingClient, oldSubscription: Subscription) {
        Timber.d("PlayBilling updateSubscription purchase=$purchase")
        isLoading.value = true
        val jsonParams = HashMap<String, Any>()
        val subscriptionParams = HashMap<String, Any>()
        // True only when the discount is strictly positive. For example, 0.0 gives false and 0.25
        // gives true.
        subscriptionParams["apply_checklist_credits"] = PremiumChoosePlanFragment.checklistDiscount > 0.toFloat()
        // Only the first product id is sent, and an empty product list would throw
        // IndexOutOfBoundsException.
        subscriptionParams["product_identifier"] = purchase.products[0]
        subscriptionParams["purchase_token"] = purchase.purchaseToken
        subscriptionParams["token_id"] = purchase.purchaseToken
        // TextUtils.isEmpty treats null as empty, so the !! below only runs on a non-null code.
        if (!TextUtils.isEmpty(SubscriptionManager.CobrandPremiumCouponCode)) subscriptionParams["coupon"] =
            SubscriptionManager.CobrandPremiumCouponCode!!
        // Applies only to product ids that begin with "play", for example "play_monthly".
        if (purchase.products[0].startsWith("play")) subscriptionParams["type"] =
            "GoogleSubscription"
        jsonParams["subscription"] = subscriptionParams
        // Sits at the top level of the request, next to the "subscription" map rather than inside
        // it.
        if (oldSubscription.isFromPlayStore()) jsonParams["platform"] =
            "google_play_store"
        SubscriptionManager.productIdentifier = null
    }

    /**
     * Sends a map built by the caller. The call goes to update when an old subscription exists and
     * to create otherwise. On success onSuccess gets a null token, so googleSubscriptionToken is
     * set to null.
     */
    fun createSubscription(subscription: MutableMap<String, Any>, oldSubscription: Subscription?) {
        isLoading.value = true
        SubscriptionManager.productIdentifier = null
        Timber.d("MK = create subscription")
        if (oldSubscription != null) {
            // Removes token_id from the top level of the caller's map before the update call.
            subscription.remove("token_id")
            RemoteApi.getInstance().updateSubscription(subscription,
                Consumer { response ->
                    isLoading.value = false
                    if (response.isSuccessful) onSuccess(response, null) else remoteAPIError.setValue(
                        RemoteAPIErrorResponseProcessor.process(response)
                    )
                },
                Consumer { throwable: Throwable? ->
                    isLoading.value = false
                    remoteAPIError.setValue(RemoteAPIErrorResponseProcessor.process(throwable!!))
                })
        } else {
            RemoteApi.getInstance().createSubscription(subscription,
                Consumer { response ->
                    isLoading.value = false
                    Timber.d("MK = create isSuccessful = " + response.isSuccessful)
                    if (response.isSuccessful) onSuccess(response, null) else remoteAPIError.setValue(
                        RemoteAPIErrorResponseProcessor.process(response)
                    )
                },
                Consumer { throwable: Throwable ->
                    isLoading.value = false
                    remoteAPIError.setValue(RemoteAPIErrorResponseProcessor.process(throwable))
                })
        }
    }

    /**
     * Builds the request from a Play purchase and sends it. After a successful response it
     * acknowledges the purchase with Play and syncs Fenteno.
     */
    fun createSubscription(purchase: Purchase, billingClient: BillingClient, oldSubscription: Subscription?) {
        // Used only in the log line below.
        val oldProductIdentifier =
            if (oldSubscription != null) oldSubscription.productIdentifier else null
        Timber.d("PlayBilling createSubscription purchase=$purchase ---> oldSubscription=$oldProductIdentifier")
        isLoading.value = true
        val jsonParams = HashMap<String, Any>()
        val subscriptionParams = HashMap<String, Any>()
        subscriptionParams["apply_checklist_credits"] = PremiumChoosePlanFragment.checklistDiscount > 0.toFloat()
        subscriptionParams["product_identifier"] = purchase.products[0]
        subscriptionParams["purchase_token"] = purchase.purchaseToken
        subscriptionParams["token_id"] = purchase.purchaseToken
        if (!TextUtils.isEmpty(SubscriptionManager.CobrandPremiumCouponCode)) subscriptionParams["coupon"] =
            SubscriptionManager.CobrandPremiumCouponCode!!
        if (purchase.products[0].startsWith("play")) subscriptionParams["type"] =
            "GoogleSubscription"
        jsonParams["subscription"] = subscriptionParams
        // Set only when there is an old subscription and it came from the Play Store.
        if (oldSubscription != null && oldSubscription.isFromPlayStore()) jsonParams["platform"] =
            "google_play_store"
        SubscriptionManager.productIdentifier = null
        Timber.d("PlayBilling createSubscription purchase token =" + purchase.purchaseToken)
        if (oldSubscription != null) {
            jsonParams.remove("token_id")
            RemoteApi.getInstance().updateSubscription(jsonParams,
                Consumer { response ->
                    isLoading.value = false
                    if (response.isSuccessful) {
                        // The purchase is acknowledged only after the server accepts it. onSuccess
                        // runs later, from the acknowledgment callback.
                        acknowledgePurchase(response, purchase, billingClient)
                        // Runs right after the acknowledgment starts, without waiting for it to
                        // finish.
                        Fenteno.synchronize()
                    } else remoteAPIError.setValue(RemoteAPIErrorResponseProcessor.process(response))
                },
                Consumer { throwable: Throwable? ->
                    isLoading.value = false
                    remoteAPIError.setValue(RemoteAPIErrorResponseProcessor.process(throwable!!))
                })
        } else {
            RemoteApi.getInstance().createSubscription(jsonParams,
                Consumer { response ->
                    isLoading.value = false
                    if (response.isSuccessful) {
                        acknowledgePurchase(response, purchase, billingClient)
                        Fenteno.synchronize()
                    } else remoteAPIError.setValue(RemoteAPIErrorResponseProcessor.process(response))
                },
                Consumer { throwable: Throwable ->
                    isLoading.value = false
                    remoteAPIError.setValue(RemoteAPIErrorResponseProcessor.process(throwable))
                })
        }
    }

    /**
     * Acknowledges the purchase with Play on the IO dispatcher and finishes on the main thread. If
     * the purchase is already acknowledged nothing more happens, so onSuccess is not called from
     * here.
     */
    fun acknowledgePurchase(
        result: Response<Subscription>,
        purchase: Purchase,
        billingClient: BillingClient
    ) {
        Timber.d("PlayBilling acknowledgePurchase")
        isLoading.value = true
        viewModelScope.launch(Dispatchers.IO) {
            if (!purchase.isAcknowledged) {
                val acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder()
                    .setPurchaseToken(purchase.purchaseToken)
                if (billingClient != null) {
                    billingClient.acknowledgePurchase(acknowledgePurchaseParams.build()) { billingResult ->
                        // Billing callback: switch back to the main thread before touching LiveData
                        viewModelScope.launch(Dispatchers.Main) {
                            isLoading.value = false
                            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                                // Passes the token so that onSuccess records it on the
                                // subscription.
                                onSuccess(result, purchase.purchaseToken)
                            } else {
                                CloudLogger.getInstance()
                                    .forceLog("PlayBilling" + billingResult.debugMessage)
                                // By this point the server has already accepted the subscription.
                                // Only the Play acknowledgment failed, and it is logged with
                                // Play's debug message.
                                remoteAPIError.setValue(RemoteAPIErrorResponseProcessor.defaultGenericError())
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Tracks analytics, stores the returned subscription on the cached user and fires userUpdated.
     * A non-empty discounted coupon code marks the purchase as a free trial start.
     */
    fun onSuccess(result: Response<Subscription>, purchaseToken: String?) {
        if (!TextUtils.isEmpty(SubscriptionManager.discountedPremiumCouponCode)) {
            CloudEventManager.getInstance().track("Start Free Trial")
            CloudEventManager.getInstance().updateUserProperty("Has Started Free Trial", true)
        } else {
            CloudEventManager.getInstance().track("Subscription Created Client Notified")
        }
        CloudEventManager.getInstance().track(
            "Trial Started",
            "productIdentifier",
            SubscriptionManager.productIdentifier
        )
        // An empty response body becomes a default Subscription.
        val subscription = result.body() ?: Subscription()
        // Falls back to the shared identifier, which the callers set to null before sending. It is
        // filled only if something sets it again in between.
        if (TextUtils.isEmpty(subscription.productIdentifier)) subscription.productIdentifier =
            SubscriptionManager.productIdentifier
        Timber.d("MK = onSuccess productIdentifier = " + subscription.productIdentifier)
        // Overwritten even when the token is null, as it is for the map-based createSubscription.
        subscription.googleSubscriptionToken = purchaseToken
        val user = InstanceData.getUser()
        // When no user is cached the subscription is not stored, but userUpdated still fires.
        user?.subscription = subscription
        userUpdated.setValue(true)
    }
}
