/*
 * Sends subscription purchases to the remote backend and publishes the outcome to observers
 * through single-shot LiveData events. A request body comes either as a ready-made map or is built
 * here from a Play Billing purchase, and it goes to the update endpoint when an old subscription
 * exists or to the create endpoint otherwise. For billing purchases, a successful backend response
 * leads to acknowledging the purchase with the billing client before onSuccess runs. onSuccess
 * stores the resulting subscription on the current user and fires userUpdated. isLoading is raised
 * when each step starts and cleared in its callbacks.
 */
package com.galsatix.viewmodel

import android.text.TextUtils
import androidx.lifecycle.viewModelScope
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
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
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import retrofit2.Response
import timber.log.Timber

class PaywallViewModel : BaseViewModel() {

    var updateUser = SingleLiveEvent<Boolean>()
    /**
     * Only onSuccess sets this to true, after the current user's subscription has been replaced.
     */
    var userUpdated = SingleLiveEvent<Boolean>()
    /**
     * Set to true before each backend call and set back to false in every response and failure
     * callback. acknowledgePurchase raises it again until the billing result arrives.
     */
    var isLoading = SingleLiveEvent(false)

    init {
        updateUser.value = false
    }

    /**
     * Sends a caller-built map as is. An existing subscription routes the map to
     * updateSubscription with token_id removed first, and a null one routes it to
     * createSubscription.
     */
    fun createSubscription(subscription: MutableMap<String, Any>, oldSubscription: Subscription?) {
        isLoading.value = true
        SubscriptionManager.productIdentifier = null

        Timber.d("MK = create subscription")

        if (oldSubscription != null) {
            subscription.remove("token_id")
            RemoteApi.getInstance().updateSubscription(subscription, {
                isLoading.value = false
                onSuccess(it, null)

            }, {
                isLoading.value = false
                remoteAPIError.value = RemoteAPIErrorResponseProcessor.process(it!!)
            })
        } else {
            RemoteApi.getInstance().createSubscription(subscription, {
                isLoading.value = false
                Timber.d("MK = create isSuccessful = ${it.isSuccessful}")
                if (it.isSuccessful) {
                    onSuccess(it, null)
                } else {
                    remoteAPIError.value = RemoteAPIErrorResponseProcessor.process(it)
                }
            }, {
                isLoading.value = false
                remoteAPIError.value =  RemoteAPIErrorResponseProcessor.process(it)
            })
        }
    }


    /**
     * Nests the purchase fields under a "subscription" key. For example, the product
     * "play_monthly" with checklistDiscount 5 gives apply_checklist_credits = true and type =
     * "GoogleSubscription". A product not starting with "play" gets no type key.
     */
    fun createSubscription(purchase: com.android.billingclient.api.Purchase,
                           billingClient: BillingClient,
                            oldSubscription: Subscription?) {
        Timber.d("PlayBilling createSubscription purchase=$purchase ---> oldSubscription=${oldSubscription?.productIdentifier}")
        isLoading.value = true
        val data = HashMap<String, Any>()
        val subscription_data = HashMap<String, Any>()
        subscription_data["apply_checklist_credits"] = PremiumChoosePlanFragment.checklistDiscount > 0
        subscription_data["product_identifier"] = purchase.products[0]
        subscription_data["purchase_token"] = purchase.purchaseToken
        subscription_data["token_id"] = purchase.purchaseToken
        // The coupon key is added only when the cobrand code is non-null and non-empty.
        if (!TextUtils.isEmpty(SubscriptionManager.CobrandPremiumCouponCode)) {
            subscription_data["coupon"] = SubscriptionManager.CobrandPremiumCouponCode
        }
        if (purchase.products[0].startsWith("play")) {
            subscription_data["type"] = "GoogleSubscription"
        }
        data["subscription"] = subscription_data
        // The platform key sits at the top level, beside "subscription", and is added only when
        // the old subscription is non-null and the extension reports true.
        if (oldSubscription?.isFromPlayStore() == true) {
            data["platform"] = "google_play_store"
        }
        SubscriptionManager.productIdentifier = null
        Timber.d("PlayBilling createSubscription purchase token =${purchase.purchaseToken}")
        if (oldSubscription != null) {
            data.remove("token_id")
            RemoteApi.getInstance().updateSubscription(data, {
                isLoading.value = false
                if (it.isSuccessful) {
                    // The user is updated only after acknowledgement succeeds. Fenteno.synchronize
                    // runs right after the acknowledgement is started, without waiting for it to
                    // finish.
                    acknowledgePurchase(it, purchase, billingClient)
                    Fenteno.synchronize()
                } else {
                    remoteAPIError.value = RemoteAPIErrorResponseProcessor.process(it)
                }
            }, {
                isLoading.value = false
                remoteAPIError.value = RemoteAPIErrorResponseProcessor.process(it!!)
            })
        } else {
            RemoteApi.getInstance().createSubscription(data, {
                isLoading.value = false
                if (it.isSuccessful) {
                    acknowledgePurchase(it, purchase, billingClient)
                    Fenteno.synchronize()
                } else {
                    remoteAPIError.value = RemoteAPIErrorResponseProcessor.process(it)
                }
            }, {
                isLoading.value = false
                remoteAPIError.value = RemoteAPIErrorResponseProcessor.process(it)
            })
        }
    }


    /**
     * Acknowledges the Play purchase only when it is not yet acknowledged, and only an OK billing
     * result goes on to onSuccess with the purchase token. Any other result is logged with its
     * debug message, and onSuccess is not called.
     */
    fun acknowledgePurchase(result: Response<Subscription>, purchase: com.android.billingclient.api.Purchase, billingClient: BillingClient) {
        Timber.d("PlayBilling acknowledgePurchase")
        isLoading.value = true
        viewModelScope.launch(Dispatchers.IO) {
            if (purchase.isAcknowledged == false) {
                val acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder()
                    .setPurchaseToken(purchase.purchaseToken)
                billingClient?.acknowledgePurchase(acknowledgePurchaseParams.build()) { billingResult ->
                    viewModelScope.launch(Dispatchers.Main) {
                        isLoading.value = false
                        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                            onSuccess(result, purchase.purchaseToken)
                        } else {
                            CloudLogger.getInstance().forceLog("PlayBilling ${billingResult.debugMessage}")
                        }
                    }
                }
            }
        }
    }

    // Stores the created subscription on the current user and notifies observers
    fun onSuccess(result: Response<Subscription>, purchaseToken: String?) {
        // An empty discounted coupon code counts as a plain subscription. Otherwise the free-trial
        // event and user property are recorded. "Trial Started" is tracked in both cases.
        if (TextUtils.isEmpty(SubscriptionManager.discountedPremiumCouponCode)) {
            CloudEventManager.getInstance().track("Subscription Created Client Notified")
        } else {
            CloudEventManager.getInstance().track("Start Free Trial")
            CloudEventManager.getInstance().updateUserProperty("Has Started Free Trial", true)
        }
        CloudEventManager.getInstance().track("Trial Started", "productIdentifier", SubscriptionManager.productIdentifier)
        // A missing response body yields a blank Subscription. Its empty productIdentifier is then
        // filled from SubscriptionManager.
        val subscription = result.body() ?: Subscription()

        if (TextUtils.isEmpty(subscription.productIdentifier)) {
            subscription.productIdentifier = SubscriptionManager.productIdentifier
        }
        Timber.d("MK = onSuccess productIdentifier = ${subscription.productIdentifier}")
        // This is always overwritten, so the map-based path, which passes null, clears any token
        // the body carried.
        subscription.googleSubscriptionToken = purchaseToken
        // When there is no current user, the safe call skips the assignment, but userUpdated still
        // fires.
        InstanceData.getUser()?.subscription = subscription
        userUpdated.value = true
    }

}
