/*
 * Runs the shared purchase flow for the premium screens that extend this fragment, which supply
 * their own view. A chosen plan goes to collectPaymentInfo. It records the plan in
 * SubscriptionManager, then either starts a Google Play subscription purchase through the
 * BillingClient built in onCreate, or opens CreditCardActivity and, on a success result, asks
 * DashboardViewModel to create the subscription. Completed Play purchases reach
 * purchasesUpdatedListener and are passed to the same view model. When the view model reports an
 * updated user that has a subscription, onSuccessSubscribe logs the purchase, refreshes the cached
 * user and shows the success screen. userModel is set only in onViewCreated, so the purchase and
 * result paths that use it rely on the view having been created first.
 */
package com.galsatix.ui.fragments.premium

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.Menu
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.Navigation
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.appsflyer.AppsFlyerLib
import com.galsatix.GalsatixApplication
import com.galsatix.R
import com.galsatix.manager.CloudEventManager
import com.galsatix.manager.CloudLogger
import com.galsatix.manager.RemoteApi
import com.galsatix.manager.UserPreferences
import com.galsatix.models.InstanceData
import com.galsatix.models.Plan
import com.galsatix.models.Subscription
import com.galsatix.models.User
import com.galsatix.premium.PremiumSuccessFragment
import com.galsatix.ui.activities.CreditCardActivity
import com.galsatix.ui.fragments.GalsatixFragment
import com.galsatix.ui.fragments.PremiumChoosePlanFragment
import com.galsatix.ui.fragments.SubscriptionManager
import com.galsatix.utils.UIHelper
import com.galsatix.utils.isFromGooglePlay
import com.galsatix.utils.isFromPlayStore
import com.galsatix.viewmodel.DashboardViewModel
import com.google.common.collect.ImmutableList
import io.fenteno.ext.PLYPresentation
import io.fenteno.ext.Fenteno
import io.reactivex.functions.Consumer
import org.json.JSONException
import org.json.JSONObject
import retrofit2.Response
import timber.log.Timber

open class BasePremiumFragment : GalsatixFragment() {
    /**
     * Obtained with requireActivity() as owner, so the loading, error and user-update state
     * observed here belong to the hosting activity and are shared with its other fragments.
     */
    private lateinit var userModel: DashboardViewModel
    /**
     * Built in onCreate and set to null once a subscription is confirmed; every use goes through
     * ?., so after that, purchase flows and purchase handling on this instance do nothing.
     */
    private var billingClient: BillingClient? = null
    /**
     * Read from the "from_screen" argument. It is sent as the referrer in analytics and passed on
     * to the success screen, and the value "From onboarding" selects the co-brand success path.
     */
    var fromScreen: String? = null
    /**
     * Optional presentation from the arguments; reported as displayed in onCreate and as closed in
     * onDestroyView.
     */
    var fentenoPresentation: PLYPresentation? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // With no arguments, both fields stay null.
        arguments?.let {
            fromScreen = it.getString("from_screen", null)
            fentenoPresentation = it.getParcelable("fenteno_presentation")
        }

        // Play Billing delivers purchase results only through the listener attached here;
        // enablePendingPurchases lets pending purchases arrive, and handlePurchase tracks those
        // instead of processing them.
        billingClient =
            BillingClient.newBuilder(requireContext()).setListener(purchasesUpdatedListener)
                .enablePendingPurchases().build()

        fentenoPresentation?.let {
            Fenteno.clientPresentationDisplayed(it)
        }

        CloudEventManager.getInstance().track("Show Premium", "From Screen", fromScreen)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Needed so onPrepareOptionsMenu runs and can hide the toolbar actions.
        setHasOptionsMenu(true)

        // Paired with the unregister in onDestroyView, so the bus stops reaching this fragment
        // once its view is gone.
        GalsatixApplication.getMainBus().register(this)

        // Returns no view, so a subclass has to supply its own layout for onViewCreated and the
        // navigation in showSuccessModal to have a view.
        return null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must run before observeValues and before any purchase result arrives, since userModel is
        // lateinit.
        userModel = ViewModelProviders.of(requireActivity()).get<DashboardViewModel>(DashboardViewModel::class.java)
        observeValues()
    }

    private fun observeValues() {
        userModel.isLoading().observe(viewLifecycleOwner, Observer { progressVisible ->
            if (progressVisible!!) {
                showProgressProcessing()
            } else {
                dismissProgress()
            }
        })

        // Each API error from the view model is shown in a dialog with a single OK button that
        // only closes it; the dialog is kept in alertDialog.
        userModel.remoteAPIError.observe(
            viewLifecycleOwner,
            Observer {
                context?.let { ctx ->
                    this.alertDialog = UIHelper.showDialog(
                        ctx, it.title, it.message,
                        getString(R.string.ok),
                        DialogInterface.OnClickListener { dialogInterface, i -> }
                    )
                }
            })

        // Success handling starts only when the update succeeded and the cached user already has a
        // subscription; billingClient is dropped first so no further Play flow can run from this
        // instance.
        userModel.userUpdated.observe(viewLifecycleOwner) { updated ->
            if (updated == true) {
                val user = InstanceData.getUser()
                if (user != null && user.subscription != null) {
                    billingClient = null
                    onSuccessSubscribe()
                }
            }
        }

        // Receives the plan and optional promo code chosen in PromoCodeDialogFragment and goes
        // straight on to payment; a missing plan, or a value that is not a Plan, ends here with
        // nothing done.
        activity?.supportFragmentManager?.setFragmentResultListener("promo_dialog_request", this) { requestKey, bundle ->
            val plan = bundle.getSerializable("selected_plan") as? Plan
            val selectedPromo = bundle.getString("selected_promo")
            val user = InstanceData.getUser()
            plan?.let { collectPaymentInfo(user, it, selectedPromo) }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()

        fentenoPresentation?.let {
            Fenteno.clientPresentationClosed(it)
        }

        GalsatixApplication.getMainBus().unregister(this)
    }

    /**
     * Hides each listed shared toolbar action while a premium screen is shown; findItem returns
     * null for actions missing from the menu, and the ?. skips them.
     */
    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
        val actionShare = menu.findItem(R.id.action_share)
        actionShare?.isVisible = false
        val actionSave = menu.findItem(R.id.action_save)
        actionSave?.isVisible = false
        val actionDelete = menu.findItem(R.id.action_delete)
        actionDelete?.isVisible = false
        val actionHelp = menu.findItem(R.id.action_help)
        actionHelp?.isVisible = false
        val actionMerge = menu.findItem(R.id.action_merge)
        actionMerge?.isVisible = false
        val actionUnmerge = menu.findItem(R.id.action_unmerge)
        actionUnmerge?.isVisible = false
        val actionSelect = menu.findItem(R.id.action_select)
        actionSelect?.isVisible = false
        val actionClassifyAs = menu.findItem(R.id.action_classify_as)
        actionClassifyAs?.isVisible = false
        val actionSelectAll = menu.findItem(R.id.action_select_all)
        actionSelectAll?.isVisible = false
        val actionFilter = menu.findItem(R.id.action_filter)
        actionFilter?.isVisible = false
        val actionSortAlphabetically = menu.findItem(R.id.action_sort_alphabetically)
        actionSortAlphabetically?.isVisible = false
        val actionSortMostRecent = menu.findItem(R.id.action_sort_most_recent)
        actionSortMostRecent?.isVisible = false
    }

    /**
     * Only shows the dialog; its result comes back through the "promo_dialog_request" listener in
     * observeValues, which then calls collectPaymentInfo with the current user.
     */
    fun openPromoCodeDialog(user: User?, plan: Plan?) {
        val dialogFragment = PromoCodeDialogFragment.newInstance(plan)
        activity?.supportFragmentManager?.let {
            dialogFragment.show(it, "PromoCodeDialogFragment")
        }
    }

    /**
     * Stores the plan in SubscriptionManager first because later steps read it from there, not
     * from parameters: onActivityResult needs productIdentifier and the coupon, and
     * onSuccessSubscribe needs basePrice.
     */
    open fun collectPaymentInfo(user: User?, selectedPlan: Plan?, promoCode: String? = null) {
        SubscriptionManager.productIdentifier = selectedPlan?.id
        // The amount is divided by 100, so an amount of 1200 gives a base price of 12; with no
        // plan or no amount it falls back to 8.0.
        SubscriptionManager.basePrice = selectedPlan?.amount?.let { it / 100 } ?: 8.0
        SubscriptionManager.selectedPlan = selectedPlan
        // A null promo code leaves any coupon already stored in SubscriptionManager in place.
        promoCode?.let { SubscriptionManager.CobrandPremiumCouponCode = it }

        // Only plans whose isFromGooglePlay() is true go through Play Billing; every other case, a
        // null plan included, opens the card form.
        if (selectedPlan != null && selectedPlan.isFromGooglePlay()) {
            // A user with no token id, or no user, is passed as an empty id.
            val userId = user?.tokenId ?: ""
            startPurchaseFlow(userId, selectedPlan.id!!, user?.subscription)
        } else {
            val intent = Intent(requireContext(), CreditCardActivity::class.java)
            // Its result is handled under request code 222 in onActivityResult.
            startActivityForResult(intent, 222)
        }
    }

    /**
     * Sends the "Start Free Trial" analytics event for the chosen plan.
     */
    fun saveStartFreeTrialMPProperty(selectedPlan: Plan?, user: User?) {
        var plan: String? = selectedPlan?.nickname
        // The plan name falls back to the metadata title when the nickname is null or empty; for
        // example, nickname "" with metadata title "Pro" gives "Pro".
        if (TextUtils.isEmpty(plan) && selectedPlan?.metadata != null) {
            plan = selectedPlan.metadata!!.title
        }

        val data = JSONObject()
        try {
            data.put("plan name", plan)
            data.put("plan type", selectedPlan?.interval)
            data.put("plan", selectedPlan?.id)
            data.put("referrer", fromScreen)
            data.put("product identifier", selectedPlan?.id)
            // The key is added only for co-brand users, so other users send no "Co-brand" field at
            // all rather than false.
            if (user?.isCobrandUser() == true) {
                data.put("Co-brand", true)
            }
        } catch (e: JSONException) {
            // A JSONException is recorded, and the event is still sent with whatever keys were
            // added before it.
            CloudEventManager.getInstance().trackCatch(e)
        }
        CloudEventManager.getInstance().track("Start Free Trial", data)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The card payment counts as successful only when the result is OK and the returned status
        // extra equals STATE; any other outcome creates no subscription.
        if (requestCode == 222 && resultCode == Activity.RESULT_OK &&
            data?.getStringExtra(STATUS) == STATE
        ) {
            // Without the product id stored by collectPaymentInfo there is nothing to subscribe
            // to, so this case is only logged.
            if (SubscriptionManager.productIdentifier == null) {
                CloudLogger.getInstance().forceLog("PremiumFragment.productIdentifier was null")
            } else {
                // Builds a body of the form {"subscription": {"apply_checklist_credits",
                // "product_identifier", "coupon"}}, where coupon is added only when a code is
                // stored; a checklist discount of 0.0 gives apply_checklist_credits false.
                val subscription = HashMap<String, Any>()
                val params = HashMap<String, Any?>()
                params["apply_checklist_credits"] = PremiumChoosePlanFragment.checklistDiscount > 0.0f
                params["product_identifier"] = SubscriptionManager.productIdentifier
                if (!TextUtils.isEmpty(SubscriptionManager.CobrandPremiumCouponCode)) {
                    params["coupon"] = SubscriptionManager.CobrandPremiumCouponCode
                }
                subscription["subscription"] = params
                // The user's current subscription is passed along with the new request.
                userModel.createSubscription(subscription, InstanceData.getUser()?.subscription)
            }
        }
        // A successful 223 result only records an analytics event.
        if (requestCode == 223 && resultCode == Activity.RESULT_OK &&
            data?.getStringExtra(STATUS) == STATE
        ) {
            CloudEventManager.getInstance()
                .track("Payment method changed successfully")
        }
    }

    /**
     * Called from the userUpdated observer once the user has a subscription.
     */
    override fun onSuccessSubscribe() {
        try {
            // If preference saving or attribution logging throws, the error is printed and
            // skipped, so the user refresh and success screen still happen.
            UserPreferences.getInstance(requireContext()).setCanRecordAutomaticTrips(true)

            val eventValues = HashMap<String, Any?>()
            // Revenue is the basePrice stored by collectPaymentInfo and is always reported in USD.
            eventValues["af_revenue"] = SubscriptionManager.basePrice
            eventValues["af_content_type"] = "subs"
            eventValues["af_content_id"] = SubscriptionManager.productIdentifier
            eventValues["af_currency"] = "USD"
            AppsFlyerLib.getInstance().logEvent(requireContext(), "af_purchase", eventValues)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Refreshes the cached user so showSuccessModal reads the new subscription. An
        // unsuccessful response keeps the old cached user, and every outcome, including a thrown
        // error, still updates the drawer and shows the success screen.
        RemoteApi.getInstance().retrieveCurrentUser(Consumer { response: Response<User?> ->
            if (response.isSuccessful) {
                InstanceData.setUser(response.body())
            }
            galsatixActivity?.updatePremiumStatusInNavigationDrawer()
            showSuccessModal()
        }, Consumer { throwable: Throwable? ->
            galsatixActivity?.updatePremiumStatusInNavigationDrawer()
            showSuccessModal()
        })
    }

    /**
     * Chooses the success screen from the product id of the cached user's subscription.
     */
    override fun showSuccessModal() {
        val user = InstanceData.getUser()
        val selectedProductId: String? = user?.subscription?.productIdentifier
        // Product ids starting with "hrb" get the upsell confirmation instead of the success
        // screen.
        if (selectedProductId?.startsWith("hrb") == true) {
            UIHelper.showHRBlockUpsellConfirmation(requireContext())
        } else {
            val view = view
            // With no view, for example after onDestroyView, this branch shows nothing.
            if (view != null) {
                val user = InstanceData.getUser()
                // Co-brand users arriving from onboarding get PremiumSuccessFragment swapped in
                // directly; all others navigate to nav_premium_success, and both pass fromScreen
                // on.
                if (user?.isCobrandUser() == true && fromScreen == "From onboarding") {
                    val successFragment = PremiumSuccessFragment()
                    val bundle = Bundle()
                    bundle.putString("from_screen", fromScreen)
                    successFragment.arguments = bundle
                    UIHelper.replaceFragment(successFragment, activity)
                } else {
                    Navigation.findNavController(view)
                        .navigate(
                            R.id.nav_premium_success,
                            bundleOf("from_screen" to fromScreen)
                        )
                }
            }
        }
    }

    /**
     * Receives every result of a Play purchase flow launched from startPurchaseFlow. Only OK leads
     * to handling; each other code is tracked as "Play Billing Failure" with its reason.
     */
    private val purchasesUpdatedListener = PurchasesUpdatedListener { billingResult, purchases ->
        when (billingResult.responseCode) {
            BillingResponseCode.OK -> {
                purchases?.let {
                    // More than one purchase is tracked as a failure, but each purchase is still
                    // handled.
                    if (it.size > 1) {
                        CloudEventManager.getInstance()
                            .track("Play Billing Failure", "error", "PlayBilling more than one purchases")
                    }
                    for (purchase in it) {
                        handlePurchase(purchase)
                    }
                } ?: let {
                    // OK with a null purchase list is tracked, and nothing is handled.
                    CloudEventManager.getInstance()
                        .track("Play Billing Failure", "error", "PlayBilling purchases are null")
                }
            }

            BillingResponseCode.USER_CANCELED -> {
                // The user cancelled the purchase flow.
                CloudEventManager.getInstance()
                    .track("Play Billing Failure", "error", "USER_CANCELED", "responseCode", billingResult.responseCode.toString())
            }

            BillingResponseCode.ITEM_ALREADY_OWNED -> {
                CloudEventManager.getInstance()
                    .track("Play Billing Failure", "error", "ITEM_ALREADY_OWNED", "responseCode", billingResult.responseCode.toString())
            }

            BillingResponseCode.BILLING_UNAVAILABLE -> {
                CloudEventManager.getInstance()
                    .track("Play Billing Failure", "error", "BILLING_UNAVAILABLE", "responseCode", billingResult.responseCode.toString())
            }

            BillingResponseCode.ERROR -> {
                CloudEventManager.getInstance()
                    .track("Play Billing Failure", "error", "PlayBilling error", "responseCode", billingResult.responseCode.toString())
            }

            else -> {
                // Any other error code.
                CloudEventManager.getInstance()
                    .track("Play Billing Failure", "responseCode", billingResult.responseCode.toString())
                // Only codes not matched above show the generic error dialog, and only while the
                // fragment is attached to a context.
                context?.apply {
                    UIHelper.showGenericErrorDialog(this)
                }
            }
        }
    }

    /**
     * Only PURCHASED purchases go to the view model, together with the billing client; any other
     * state is tracked with the purchase contents and is not processed.
     */
    private fun handlePurchase(purchase: Purchase) {
        if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {
            Timber.d("PlayBilling purchase=$purchase")
            // If billingClient was cleared by a confirmed subscription, the purchase is dropped
            // here.
            billingClient?.let {
                userModel.createSubscription(purchase, it, InstanceData.getUser()?.subscription)
            }
        } else {
            // Purchase not completed (e.g. still pending); report its state.
            CloudEventManager.getInstance()
                .track(
                    "Play Billing Failure",
                    "state", purchase.purchaseState.toString(),
                    "purchase", purchase.toString()
                )
        }
    }

    /**
     * Connects to Play Billing on each call, then queries the subscription's details and launches
     * the purchase for userId. The steps run in callbacks, and each failure point either tracks an
     * event, shows an error dialog or returns without showing anything.
     */
    protected fun startPurchaseFlow(userId: String, productID: String, currentSubscription: Subscription?) {
        billingClient?.let {
            it.startConnection(object : BillingClientStateListener {
                override fun onBillingSetupFinished(billingResult: BillingResult) {
                    // A failed setup and a later disconnect are both tracked as "Play Billing
                    // Connect Failure", and no retry is made.
                    if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                        Timber.d("onBillingSetupFinished = $productID")

                        billingClient?.isFeatureSupported("fff")
                        // Queries only the single product id passed in, as a subscription.
                        val productList = ImmutableList.of(
                            QueryProductDetailsParams.Product.newBuilder()
                                .setProductId(productID)
                                .setProductType(BillingClient.ProductType.SUBS)
                                .build()
                        )
                        val queryProductDetailsParams =
                            QueryProductDetailsParams.newBuilder()
                                .setProductList(productList)
                                .build()

                        billingClient?.queryProductDetailsAsync(queryProductDetailsParams) { billingResult, productDetailsList ->
                            Timber.d("productDetailsList = ${productDetailsList.size}")
                            // If no matching product comes back, the generic error dialog is
                            // shown.
                            if (productDetailsList.isEmpty()) {
                                alertDialog = UIHelper.showGenericErrorDialog(requireContext())
                            } else {
                                // Uses the first offer of the first product; a product with no
                                // subscription offers ends the flow with nothing shown.
                                val offerToken = productDetailsList.firstOrNull()
                                    ?.subscriptionOfferDetails?.firstOrNull()?.offerToken
                                    ?: return@queryProductDetailsAsync

                                val productDetailsParamsList = listOf(
                                    BillingFlowParams.ProductDetailsParams.newBuilder()
                                        .setProductDetails(productDetailsList[0])
                                        .setOfferToken(offerToken)
                                        .build()
                                )

                                val params = BillingFlowParams.newBuilder()
                                    .setProductDetailsParamsList(productDetailsParamsList)
                                    .setObfuscatedAccountId(userId)

                                // When the current subscription came from the Play Store and has a
                                // non-empty token, the new purchase replaces that purchase, with
                                // WITH_TIME_PRORATION as the replacement mode.
                                if (currentSubscription != null && currentSubscription.isFromPlayStore()) {
                                    (currentSubscription.googleSubscriptionToken)?.let {
                                        if (it.isNotEmpty()) {
                                            params.setSubscriptionUpdateParams(
                                                BillingFlowParams.SubscriptionUpdateParams
                                                    .newBuilder()
                                                    .setOldPurchaseToken(it)
                                                    .setSubscriptionReplacementMode(BillingFlowParams.SubscriptionUpdateParams.ReplacementMode.WITH_TIME_PRORATION)
                                                    .build()
                                            )
                                        }
                                    }
                                }

                                // Launch the billing flow
                                activity?.runOnUiThread {
                                    // Launched on the UI thread; its result arrives in
                                    // purchasesUpdatedListener.
                                    billingClient?.launchBillingFlow(activity!!, params.build())
                                }
                            }
                        }
                    } else {
                        CloudEventManager.getInstance().track("Play Billing Connect Failure")
                    }
                }

                override fun onBillingServiceDisconnected() {
                    CloudEventManager.getInstance().track("Play Billing Connect Failure")
                }
            })
        }
    }

    companion object {
        /**
         * Status value that the result from CreditCardActivity must carry for onActivityResult to
         * treat it as a success.
         */
        const val STATE = "success"
        /**
         * Intent extra key under which onActivityResult reads that status.
         */
        const val STATUS = "android.intent.extra.status"
    }
}
