/*
 * Drives the premium screen by fetching subscription plans, checking promo codes, and cancelling
 * or reactivating the subscription through the RemoteApi singleton, then publishing results to
 * observers through SingleLiveEvent and LiveData fields. Each request is asynchronous with a
 * success callback and a failure callback. Those callbacks clear the busy flags and send failures
 * into remoteAPIError. The plans field is the shared state: fetchPlans or getPlan fills it, and
 * getYearlyPlan and getMonthlyPlan read it, so those two return null until a load has delivered.
 */
package com.galsatix.viewmodel

import androidx.lifecycle.MutableLiveData
import com.galsatix.manager.RemoteApi
import com.galsatix.models.Coupon
import com.galsatix.models.Plan
import com.galsatix.models.Subscription
import com.galsatix.utils.RemoteAPIErrorResponseProcessor
import com.galsatix.utils.getFreePlans
import com.galsatix.utils.isYearly

class PremiumViewModel : BaseViewModel() {
    var selectedPlan: Plan? = null

    val plans = SingleLiveEvent<ArrayList<Plan>>()

    val goToAllPlanScreen = SingleLiveEvent<Boolean>()
    val newSubscription = SingleLiveEvent<Subscription>()

    var premiumYearlySelected = true

    var coupon = SingleLiveEvent<Coupon>()
    /**
     * True while a promo-code check is in flight; a successful response with a body clears it, and
     * so does the failure callback.
     */
    var couponIsChecking = MutableLiveData<Boolean>()

    fun fetchPlans() {
        isProcessingUserRequest.value = true
        RemoteApi.getInstance().getPlans({ response ->
            isProcessingUserRequest.value = false
            response?.body()?.let {
                val plans = arrayListOf<Plan>()
                plans.addAll(it)

                val allPlans = arrayListOf<Plan>()
                // Free plans from getFreePlans come first, then the server plans in response
                // order; for example, one free plan plus server [monthly, yearly] gives [free,
                // monthly, yearly].
                allPlans.addAll(getFreePlans())

                for (plan in plans) {
                    allPlans.add(plan)
                }

                // An empty combined list sends the UI to the all-plans screen and reports the
                // response as an error instead of publishing an empty list.
                if (allPlans.isEmpty()) {
                    goToAllPlanScreen.value = true
                    remoteAPIError.value = RemoteAPIErrorResponseProcessor.process(response)
                } else {
                    this.plans.value = allPlans
                }
            }
        }, { error ->
            isProcessingUserRequest.value = false
            remoteAPIError.value = error?.let { RemoteAPIErrorResponseProcessor.process(it) }
        })
    }

    fun getPlan() {
        // Already loaded plans skip the request, and reassigning the same value re-emits it to
        // observers without a network call.
        if (!this.plans.value.isNullOrEmpty()) {
            isProcessingUserRequest.value = false
            plans.value = plans.value
            return
        }
        isProcessingUserRequest.value = true
        RemoteApi.getInstance().getPlans({ response ->
            response?.body()?.let {
                // Unlike fetchPlans, this path publishes only the server plans and prepends no
                // free plans.
                val plans = arrayListOf<Plan>()

                for (plan in it) {
                    plans.add(plan)
                }
                this.plans.value = plans
                isProcessingUserRequest.value = false
            }

        }, { error ->
            isProcessingUserRequest.value = false
            remoteAPIError.value = error?.let { RemoteAPIErrorResponseProcessor.process(it) }
        })
    }

    fun checkPromoCode(promoCode: String) {
        couponIsChecking.value = true
        RemoteApi.getInstance().coupon(promoCode, { response ->
            if (response.isSuccessful) {
                response?.body()?.let {
                    coupon.value = it.coupon
                    couponIsChecking.value = false
                }
            }
        }, { error ->
            couponIsChecking.value = false
        })
    }

    fun cancel(verifyPassword: String?, passphrase: String?) {
        RemoteApi.getInstance().cancelSubscription(verifyPassword, passphrase, { response ->
            isProcessingUserRequest.value = false
            if (response.isSuccessful) {
                // Only a body that carries a subscription emits newSubscription; a successful
                // response without one emits nothing.
                response.body()?.subscription?.let {
                    newSubscription.value = it
                }
            } else {
                remoteAPIError.value = RemoteAPIErrorResponseProcessor.process(response)
            }
        }, { error ->
            isProcessingUserRequest.value = false
            remoteAPIError.value = error?.let { RemoteAPIErrorResponseProcessor.process(it) }
        })
    }

    fun reactivate() {
        // Handles the response the same way as cancel, but the call takes no credentials.
        RemoteApi.getInstance().reactivateSubscription({ response ->
            isProcessingUserRequest.value = false
            if (response.isSuccessful) {
                response.body()?.subscription?.let {
                    newSubscription.value = it
                }
            } else {
                remoteAPIError.value = RemoteAPIErrorResponseProcessor.process(response)
            }
        }, { error ->
            isProcessingUserRequest.value = false
            remoteAPIError.value = error?.let { RemoteAPIErrorResponseProcessor.process(it) }
        })
    }

    fun getYearlyPlan(): Plan? {
        // The elvis return exits with null when no plan list is loaded; otherwise the first plan
        // whose isYearly() is true is returned.
        for (plan in plans.value ?: return null) {
            if (plan.isYearly()) {
                return plan
            }
        }
        return null
    }

    fun getMonthlyPlan(): Plan? {
        // Returns the first plan in list order for which isYearly() is false, so list order
        // decides the result when several qualify.
        for (plan in plans.value ?: return null) {
            if (!plan.isYearly()) {
                return plan
            }
        }
        return null
    }
}
