/*
 * Shows the signed-in user's premium plan, its renewal or cancellation date and payment method,
 * and lets the user cancel, reactivate or change the payment method. onCreate gets the
 * activity-scoped PremiumViewModel and records whether the user has a Google or Firebase session.
 * onCreateView wires the buttons and LiveData observers only when the user has a subscription,
 * then asks the view model for plans. Results come back through those observers, which fill the
 * layout via showPlans and loadSubscriptionData. Google Play subscriptions go to the Play Store
 * page instead of this screen's controls, and team members only get a dialog that sends them back.
 */
package com.galsatix.ui.fragments

import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import com.galsatix.R
import com.galsatix.databinding.FragmentManagePremiumBinding
import com.galsatix.manager.CloudEventManager
import com.galsatix.models.InstanceData
import com.galsatix.models.Plan
import com.galsatix.models.Subscription
import com.galsatix.models.User
import com.galsatix.ui.activities.CreditCardActivity
import com.galsatix.ui.fragments.premium.BasePremiumFragment
import com.galsatix.utils.UIHelper
import com.galsatix.utils.priceLabel
import com.galsatix.viewmodel.PremiumViewModel
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.firebase.auth.FirebaseAuth
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.Navigation

class ManagePremiumFragment : BasePremiumFragment() {

    companion object {

        @JvmField
        var ARG_OPEN_MANAGE_PLAN = "open_manage_plan"
    }

    private lateinit var model: PremiumViewModel
    private var currentUser: User? = null
    private var subscription: Subscription? = null
    /**
     * Stays null if the context was missing in onCreate; the cancel path then treats null as
     * false.
     */
    private var isSocialUser: Boolean? = null

    private var _binding: FragmentManagePremiumBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws a
     * NullPointerException.
     */
    private val binding get() = _binding!!

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Scoped to the activity rather than the fragment, so its state outlives this view and is
        // shared with any fragment that asks the same activity for it.
        model = ViewModelProviders.of(requireActivity()).get(PremiumViewModel::class.java)
        currentUser = InstanceData.getUser()
        context?.let {
            val account = GoogleSignIn.getLastSignedInAccount(it)
            val fbAccount = FirebaseAuth.getInstance().currentUser
            // A session from either provider counts, and this decides whether the cancel dialog's
            // text is sent as a passphrase instead of a password.
            isSocialUser = account != null || fbAccount != null
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        _binding = FragmentManagePremiumBinding.inflate(layoutInflater)
        setHasOptionsMenu(true)
        val companyName = UIHelper.getTeamCompanyName()
        val user = InstanceData.getUser()
        // Team members return early with the content hidden and no listeners or observers;
        // pressing OK on the dialog navigates back.
        if (user?.isTeamMember == true) {
            binding.container.visibility = View.GONE
            UIHelper.showDialog(
                requireContext(), R.string.galsatix_business,
                getString(R.string.team_subscription, companyName), R.string.ok
            ) {
                activity?.onBackPressed()
            }
            return binding.root
        }

        binding.viewAllPlans.setOnClickListener {
            galsatixActivity?.setFlowRootId()
            Navigation.findNavController(it).navigate(R.id.nav_choose_premium)
        }

        // Without a user, only the view-all-plans button has a handler.
        if (currentUser == null) {
            return binding.root
        }

        // Buttons and observers are set up only when a subscription exists, so without one the
        // cancel, reactivate and edit buttons do nothing.
        currentUser?.subscription?.let { sub ->
            subscription = sub
            binding.cancelSubscription.setOnClickListener {
                CloudEventManager.getInstance().track("Premium Cancel Clicked")
                // A Google Play subscription cannot be cancelled here, so the Play Store page
                // opens and the dialog is skipped.
                if (openGooglePlaySubscription(currentUser)) {
                    return@setOnClickListener
                }
                UIHelper.showCancelSubscriptionDialog(activity, isSocialUser) {
                    it?.also { dialog ->
                        cancelSubscription(dialog, isSocialUser ?: false)
                    }
                }
            }
            binding.reactivate.setOnClickListener {
                CloudEventManager.getInstance().track("Premium Reactivate Clicked")
                showProgress(R.string.activating)
                model.reactivate()
            }
            binding.edit.setOnClickListener {
                CloudEventManager.getInstance().track("Premium Edit Payment Method Clicked")
                if (openGooglePlaySubscription(currentUser)) {
                    return@setOnClickListener
                }
                startActivityForResult(Intent(activity, CreditCardActivity::class.java), 223)
            }

            // Observers are tied to viewLifecycleOwner, so they are dropped in onDestroyView and
            // added again for each new view.
            model.plans.observe(viewLifecycleOwner, Observer { this.showPlans(it) })
            model.isProcessingUserRequest.observe(viewLifecycleOwner, Observer {
                if (it) showProgress(R.string.loading) else dismissProgress()
            })
            // A new subscription replaces the one cached on the InstanceData user, so later reads
            // of that user see it. If it is set to cancel at period end, a confirmation shows the
            // end date, or generic text when the date is null or empty.
            model.newSubscription.observe(viewLifecycleOwner, Observer {
                val instUser = InstanceData.getUser()
                instUser?.subscription = it
                loadSubscriptionData(it)
                if (it.customer?.cancelAtPeriodEnd == true) {
                    alertDialog = UIHelper.showDialog(activity, getString(R.string.subscription_cancel_title),
                        if (!it.customer?.currentPeriodEnd.isNullOrEmpty()) getString(R.string.subscription_cancel_confirmation_description,
                            it.customer?.currentPeriodEnd ?: ""
                        )
                        else getString(R.string.subscription_cancel_description_generic),
                        R.string.ok) { _, _ -> }
                }
            })
            model.fetchPlans()
            return binding.root
        }

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (arguments().getBoolean(ARG_OPEN_MANAGE_PLAN, false)) {
            galsatixActivity?.setFlowRootId()
            Navigation.findNavController(binding.root).navigate(R.id.nav_choose_premium)
            // Clearing the arguments stops the redirect from running again when the user comes
            // back to this fragment.
            arguments().clear()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    // ------ Private methods ------

    private fun cancelSubscription(dialog: Dialog, isSocialUser: Boolean) {
        // The same text field is sent as exactly one of password or passphrase. A social user
        // typing "abc" gives password null and passphrase "abc". Null or blank input returns
        // without a request.
        dialog.cancel()
        val passwordInput = dialog.findViewById<View>(R.id.edit) as EditText
        val password = if (isSocialUser) null else passwordInput.text.toString()
        val passphrase = if (isSocialUser) passwordInput.text.toString() else null
        if ((password == null || password.isBlank()) && (passphrase == null || passphrase.isBlank())) return
        showProgress(R.string.cancelling)
        model.cancel(password, passphrase)
    }

    private fun openGooglePlaySubscription(user: User?): Boolean {
        // The Play Store URL carries the product identifier as sku and a fixed package name. After
        // launching it, the app moves to the trip list so this screen is not left open. Returning
        // true tells the caller to stop.
        if (user?.subscription?.isGooglePlaySubscription() == true) {
            val i = Intent(
                Intent.ACTION_VIEW, Uri.parse(
                    "https://play.google.com/store/account/subscriptions?sku="
                            + user.subscription?.productIdentifier
                            + "&package=com.galsatix"
                )
            )
            startActivity(i)
            // go back to the trip list
            Navigation.findNavController(requireView()).navigate(R.id.nav_trips)
            return true
        }

        return false
    }

    private fun showPlans(plans: ArrayList<Plan>) {
        // The title falls back from the subscription name to the segment's display name, then to
        // "Premium".
        binding.currentPlanDescription.text = subscription?.name ?: subscription?.segmentEnum?.displayName ?: "Premium"
        // If no plan's id matches the product identifier, the method stops here, leaving the price
        // line and subscription details unchanged.
        val currentPlan = plans.firstOrNull { it.id == subscription?.productIdentifier } ?: return
        binding.currentPlanDescription2.text = "${currentPlan.priceLabel}, " + getString(R.string.billed_periodically, currentPlan.interval)
        loadSubscriptionData(currentUser?.subscription)
    }

    private fun loadSubscriptionData(subscription: Subscription?) {
        // Nothing changes if the subscription or its customer is null.
        subscription?.customer?.let { customer ->
            binding.currentPlanDescription3.visibility = View.VISIBLE
            // The cancel and reactivate buttons switch together, so one is shown and the other
            // hidden.
            if (customer.cancelAtPeriodEnd == true) {
                binding.cancelSubscription.visibility = View.GONE
                binding.reactivate.visibility = View.VISIBLE
                binding.currentPlanDescription3.text = getString(R.string.will_cancel_on) + " " + customer.currentPeriodEnd
            } else {
                binding.currentPlanDescription3.text = getString(R.string.renewal_date) + " " + customer.currentPeriodEnd
                binding.reactivate.visibility = View.GONE
                binding.cancelSubscription.visibility = View.VISIBLE
            }

            customer.source?.let { source ->
                val paymentMethodLabel = StringBuilder()
                // A null expiry year marks the source as a bank account; any other value marks it
                // as a credit card.
                paymentMethodLabel.append(if (source.expYear == null) getText(R.string.bank_account) else getText(R.string.credit_card))
                if (paymentMethodLabel.isNotEmpty()) paymentMethodLabel.append(": ")
                // The last four digits are masked with asterisks, so last4 "4242" gives the type
                // label, ": ", then "****4242".
                source.last4?.let { if (it.isNotEmpty()) paymentMethodLabel.append("****${customer.source?.last4}") }
                binding.label.text = paymentMethodLabel.toString()
            }

            // The payment section is hidden when last4 is null or empty, and nothing in this
            // method shows it again.
            val sourceIsNotEmpty = customer.source?.last4?.let { it.isNotEmpty() } ?: false
            if (!sourceIsNotEmpty) {
                binding.paymentMethodTitle.visibility = View.GONE
                binding.paymentMethodContainer.visibility = View.GONE
            }
        }
    }

    override fun showSuccessModal() {
        view?.also {
            // With inclusive false, the stack pops back to the trip list and keeps it before the
            // base class shows its success modal.
            Navigation.findNavController(it).popBackStack(R.id.nav_trips, false)
        }
        super.showSuccessModal()
    }

    override fun onResume() {
        super.onResume()
        // Setting the title in onResume restores it each time the user comes back from another
        // screen.
        changeTitle(R.string.manage_subscription_title)
    }

    /**
     * Help is the only one of these menu items left visible on this screen.
     */
    override fun onPrepareOptionsMenu(menu: Menu) {
        menu.findItem(R.id.action_share).isVisible = false
        menu.findItem(R.id.action_save).isVisible = false
        menu.findItem(R.id.action_delete).isVisible = false
        menu.findItem(R.id.action_help).isVisible = true
        menu.findItem(R.id.action_merge).isVisible = false
        menu.findItem(R.id.action_unmerge).isVisible = false
        menu.findItem(R.id.action_select).isVisible = false
        menu.findItem(R.id.action_classify_as).isVisible = false
        menu.findItem(R.id.action_select_all).isVisible = false
        menu.findItem(R.id.action_filter).isVisible = false
        menu.findItem(R.id.action_sort_alphabetically).isVisible = false
        menu.findItem(R.id.action_sort_most_recent).isVisible = false
    }
}
