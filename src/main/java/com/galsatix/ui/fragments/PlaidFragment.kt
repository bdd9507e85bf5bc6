/*
 * Lists the user's linked bank institutions and runs the Plaid Link flow that adds a bank or
 * renews one. reinitialize rebuilds the list and the renew card from InstanceData's current user,
 * and runs on view creation, on resume, and when the PlaidViewModel reports loaded items or a
 * renewed login. Adding a bank follows one path: fab tap or bus event, then the paywall check,
 * then createLinkToken, then the linkTokenCreated observer opens Link, and the result goes to the
 * view model's handler in onActivityResult. The view model's create and update callbacks then open
 * a history-range dialog, and dismissing that dialog calls createInstitutionUser. The fragment is
 * on the main bus from onCreateView until onDestroyView.
 */
package com.galsatix.ui.fragments

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button

import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.galsatix.GalsatixApplication
import com.galsatix.R
import com.galsatix.databinding.FragmentPlaidBinding
import com.galsatix.events.navigation.TransactionsPressedEvent
import com.galsatix.events.navigation.settings.AddBankPressedEvent
import com.galsatix.manager.CloudEventManager
import com.galsatix.models.InstanceData
import com.galsatix.models.InstitutionUser
import com.galsatix.ui.adapters.AccountsDialogAdapter
import com.galsatix.ui.adapters.InstitutionUsersAdapter
import com.galsatix.utils.UIHelper
import com.galsatix.utils.paywall.PaywallPlacement
import com.galsatix.utils.paywall.navigateToPaywall
import com.galsatix.viewmodel.PlaidViewModel
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.plaid.link.Plaid
import com.plaid.link.configuration.LinkTokenConfiguration
import com.plaid.link.result.LinkSuccess
import com.squareup.otto.Subscribe

import org.json.JSONObject

import timber.log.Timber

class PlaidFragment : GalsatixFragment() {

    /**
     * Set in onCreateView and cleared in onDestroyView, so binding throws IllegalStateException
     * from checkNotNull if it is read outside that window.
     */
    private var _binding: FragmentPlaidBinding? = null
    private val binding
        get() = checkNotNull(_binding)

    var adapter: InstitutionUsersAdapter? = null
    var viewModel: PlaidViewModel? = null

    /**
     * Import range sent to createInstitutionUser, one of "all", "last30" or "none". It keeps the
     * last choice across dialogs and is read again by showAccountsDialog.
     */
    private var lastHistory: String = "all"

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentPlaidBinding.inflate(layoutInflater)
        // Registration here is paired with the unregister in onDestroyView, so bus events reach
        // this fragment only while its view exists.
        GalsatixApplication.getMainBus().register(this)

        binding.recyclerView.setHasFixedSize(true)
        binding.recyclerView.layoutManager = LinearLayoutManager(context)
        setHasOptionsMenu(true)
        // Starts empty, and reinitialize fills it in place from the user's institution users.
        adapter = InstitutionUsersAdapter(ArrayList())
        binding.recyclerView.adapter = adapter
        FirebaseCrashlytics.getInstance().log("InstitutionUsers reinitialize called from onCreateView")
        reinitialize()
        binding.emptyStateButton.setOnClickListener {
            onFabButtonClicked(it)
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Scoped to the activity, so the view model and its LiveData are shared with other
        // fragments of that activity and outlive this fragment's view.
        viewModel = ViewModelProviders.of(requireActivity()).get(PlaidViewModel::class.java)
        binding.fab.setOnClickListener {
            onFabButtonClicked(_binding?.fab)
        }
        initObservers()
    }

    private fun initObservers() {
        viewModel?.remoteAPIError?.observe(viewLifecycleOwner) { error ->
            dismissProgress()
            context?.let {
                alertDialog = UIHelper.showDialog(
                    it,
                    error.title,
                    error.message,
                    it.getString(R.string.ok)
                ) { _, _ -> }
            }
        }
        // After loading, this refreshes the list and opens the accounts dialog for the institution
        // user at index 0, and does nothing if the list is empty or null.
        viewModel?.didLoadItems?.observe(viewLifecycleOwner) {
            if (it) {
                dismissProgress()
                FirebaseCrashlytics.getInstance().log("InstitutionUsers reinitialize called from didLoadItems")
                reinitialize()

                val user = InstanceData.getUser()
                if ((user?.institutionUsers?.size ?: 0) > 0) {
                    val institutionUser = user?.institutionUsers?.get(0)
                    if (institutionUser != null) {
                        showAccountsDialog(institutionUser)
                    }
                }
            }
        }
        viewModel?.linkTokenCreated?.observe(viewLifecycleOwner) {
            // An empty token is ignored, so Link is opened only for a non-empty token.
            if (it.isNotEmpty()) {
                onLinkTokenSuccess(it)
            }
        }
        viewModel?.updateRenewBankLogin?.observe(viewLifecycleOwner) {
            if (it) {
                FirebaseCrashlytics.getInstance()
                    .log("InstitutionUsers reinitialize called from updateRenewBankLogin")
                reinitialize()
            }
        }
        // Both create and update results lead to the same history-range dialog, which ends in
        // createInstitutionUser.
        viewModel?.onCreateInstitutionUser?.observe(viewLifecycleOwner) {
            showTransactionHistoryDialog(it)
        }
        viewModel?.onUpdateInstitutionUser?.observe(viewLifecycleOwner) {
            showTransactionHistoryDialog(it)
        }
        viewModel?.onErrorSessionExpired?.observe(viewLifecycleOwner) {
            alertDialog = UIHelper.showDialog(
                requireContext(),
                R.string.error_title,
                R.string.invalid_link_token_error_message,
                R.string.got_it
            )
        }
        // Drives the processing indicator in both directions from one LiveData.
        viewModel?.isProcessingUserRequest()?.observe(viewLifecycleOwner) {
            if (it) showProgressProcessing()
            else dismissProgress()
        }
    }

    /**
     * Called because setHasOptionsMenu(true) is set in onCreateView, and it hides every listed
     * action while this screen is shown.
     */
    override fun onPrepareOptionsMenu(menu: Menu) {
        menu.findItem(R.id.action_share).isVisible = false
        menu.findItem(R.id.action_save).isVisible = false
        menu.findItem(R.id.action_delete).isVisible = false
        menu.findItem(R.id.action_help).isVisible = false
        menu.findItem(R.id.action_merge).isVisible = false
        menu.findItem(R.id.action_unmerge).isVisible = false
        menu.findItem(R.id.action_select).isVisible = false
        menu.findItem(R.id.action_classify_as).isVisible = false
        menu.findItem(R.id.action_select_all).isVisible = false
        menu.findItem(R.id.action_filter).isVisible = false
        menu.findItem(R.id.action_sort_alphabetically).isVisible = false
        menu.findItem(R.id.action_sort_most_recent).isVisible = false
    }

    /**
     * Clears the adapter's items first, then shows the empty state and returns early when the user
     * or its institution list is null or empty.
     */
    override fun reinitialize() {
        binding.renewBankAccountCard.renewBankAccount.visibility = View.GONE
        val list = adapter?.getItems()
        list?.clear()

        val user = InstanceData.getUser()

        if (user?.institutionUsers == null || user.institutionUsers.isNullOrEmpty()) {
            binding.emptyState.visibility = View.VISIBLE
            return
        }
        FirebaseCrashlytics.getInstance().log("InstitutionUsers reinitialize adapter")

        user.institutionUsers.forEach {
            adapter?.add(it)
        }

        adapter?.notifyDataSetChanged()
        // Only the first institution with an expired login gets the renew card
        for (institutionUser in user.institutionUsers) {
            // A non-null loginExpiration selects the institution shown on the renew card, and the
            // break below stops at the first match.
            if (institutionUser?.loginExpiration != null) {
                binding.renewBankAccountCard.renewBankAccount.visibility = View.VISIBLE
                binding.renewBankAccountCard.renewBankAccountDescription.text = getString(
                    R.string.renew_bank_login_description,
                    institutionUser.institution_name
                )

                binding.renewBankAccountCard.renewBankAccountHide.setOnClickListener {
                    binding.renewBankAccountCard.renewBankAccount.visibility = View.GONE
                }

                binding.renewBankAccountCard.renewButton.setOnClickListener {
                    // If showProgress returns true, the click does nothing.
                    if (showProgress(R.string.loading)) return@setOnClickListener
                    CloudEventManager.getInstance()
                        .track("Selected Update Login Institution")
                    // Passes this institution's token_id, whereas the add flow in
                    // onFabButtonClicked passes null.
                    viewModel?.createLinkToken(institutionUser.token_id)
                }
                break
            }
        }

        // Set again from the adapter count after filling, so a non-empty list hides the empty
        // state.
        binding.emptyState.visibility =
            if ((adapter?.getItemCount() ?: 0) > 0) View.GONE else View.VISIBLE
    }

    //<- - - - - - - - - - - - - - setup - - - - - - - - - - - - - - - - - ->
    override fun onResume() {
        super.onResume()
        // Rebuilds on every resume so the list reflects any change to InstanceData made while
        // another screen was shown.
        changeTitle(R.string.bank_and_cards)
        FirebaseCrashlytics.getInstance().log("InstitutionUsers reinitialize called from onResume")
        reinitialize()
        adapter?.notifyDataSetChanged()
    }

    override fun onDestroyView() {
        // Unregisters before the binding is cleared, so a bus event cannot reach
        // onFabButtonClicked once the view is gone.
        GalsatixApplication.getMainBus().unregister(this)
        super.onDestroyView()
        _binding = null
    }

    // <- - - - - - - - - - - - - - Events - - - - - - - - - - - - - - - ->

    @Subscribe
    fun onAddBankPressedEvent(e: AddBankPressedEvent?) {
        // A bus request to add a bank acts the same as tapping the fab.
        onFabButtonClicked(_binding?.fab)
    }

    fun onFabButtonClicked(view: View?) {
        // The view is unclickable only while this handler runs, since all work below returns
        // before clickability is restored.
        view?.isClickable = false
        // A missing user or missing paywalled features counts as no access, so the paywall is
        // shown.
        val hasFullPlaidAccess =
            InstanceData.getUser()?.paywalledFeatures?.isExpensesCardSyncEnabled()
                ?: false
        if (!hasFullPlaidAccess) {
            navigateToPaywall(
                activity,
                PaywallPlacement.EXPENSES,
                "plaid_fab"
            )
        } else {
            showProgress(R.string.loading)
            // The listener is installed before the token is requested, so events from the Link
            // session that follows are tracked.
            setOptionalEventListener()
            viewModel?.createLinkToken(null)
        }
        view?.isClickable = true
    }

    private fun setOptionalEventListener() {
        // Each Link event is tracked with the current link token, the event metadata and its
        // session id.
        Plaid.setLinkEventListener { linkEvent ->
            Timber.i("Event=$linkEvent")
            val json = JSONObject()
            json.put("LINK_TOKEN", viewModel?.linkToken)
            json.put("META_DATA", linkEvent.metadata)
            json.put("SESSION_TOKEN", linkEvent.metadata.linkSessionId)
            CloudEventManager.getInstance().track("PLAID_LINK_EVENT", json)
        }
    }

    private fun onLinkTokenSuccess(linkToken: String) {
        val configuration =
            LinkTokenConfiguration.Builder().token(linkToken).build()
        // Opening from the fragment sends the Link result back to onActivityResult below.
        Plaid
            .create(GalsatixApplication.getInstance(), configuration)
            .open(this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A null view model counts as handled, so only a handler that returns false logs.
        val isHandled =
            viewModel?.plaidResultHandler?.onActivityResult(requestCode, resultCode, data)
                ?: true
        if (!isHandled) Timber.i("Not handled")
    }

    /**
     * The dialog cannot be dismissed by back or an outside touch. Each button stores its range in
     * lastHistory and cancels, and cancelling fires the dismiss listener, which sends that range
     * with the public token and institution id.
     */
    private fun showTransactionHistoryDialog(linkSuccess: LinkSuccess) {

        // If the fragment is no longer attached to an activity, no dialog is shown and no
        // institution user is created.
        val activity = activity ?: return
        val dialog = Dialog(activity)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_transaction_history)

        dialog.setOnDismissListener {
            showProgressProcessing()
            viewModel?.createInstitutionUser(
                linkSuccess.publicToken,
                linkSuccess.metadata.institution?.id,
                lastHistory,
            )
        }
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        dialog.findViewById<Button>(R.id.b12).setOnClickListener {
            lastHistory = "all"
            CloudEventManager.getInstance().track("Import History Selected All Past")
            dialog.cancel()
        }
        dialog.findViewById<Button>(R.id.b30).setOnClickListener {
            lastHistory = "last30"
            CloudEventManager.getInstance().track("Import History Selected Last 30")
            dialog.cancel()
        }
        dialog.findViewById<Button>(R.id.bfuture).setOnClickListener {
            lastHistory = "none"
            CloudEventManager.getInstance().track("Import History Selected Just Future")
            dialog.cancel()
        }
        dialog.show()
    }

    /**
     * On dismissal, this posts TransactionsPressedEvent with true unless the chosen range was
     * "none". For example, "last30" posts true and "none" posts false.
     */
    private fun showAccountsDialog(institutionUser: InstitutionUser) {

        val dialog = Dialog(requireContext())
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_accounts_to_sync)
        dialog.setOnDismissListener {
            GalsatixApplication.getMainBus()
                .post(TransactionsPressedEvent(lastHistory != "none"))
            CloudEventManager.getInstance().track("Add New Institution User")
        }
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)

        val recyclerView = dialog.findViewById<RecyclerView>(R.id.recycler_view_dialog)
        recyclerView.setHasFixedSize(true)
        recyclerView.layoutManager = LinearLayoutManager(context)

        val adapter = AccountsDialogAdapter()
        adapter.institutionUser = institutionUser

        recyclerView.adapter = adapter

        // The add button is the only way to close this non-cancelable dialog, and closing it
        // triggers the dismiss listener above.
        dialog.findViewById<Button>(R.id.source_add_button)
            .setOnClickListener { dialog.cancel() }

        dialog.show()
    }

    companion object {
        const val INVALID_LINK_TOKEN = "INVALID_LINK_TOKEN"
    }
}
