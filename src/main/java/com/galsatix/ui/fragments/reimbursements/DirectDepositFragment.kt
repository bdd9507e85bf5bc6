/*
 * Shows the user's direct-deposit bank account and lets them link one through Plaid Link or a
 * manual-entry screen. The fragment shares an activity-scoped DirectDepositViewModel and observes
 * its LiveData for the account, the progress state, creation success or error, and new Plaid link
 * tokens. It asks the view model to load the account once the view exists. A link token opens
 * Plaid Link, and the result comes back through onActivityResult to the view model's
 * plaidResultHandler. AddBankAccountModal is a bottom sheet that only forwards its two button taps
 * to callbacks the fragment supplies.
 */
package com.galsatix.ui.fragments.reimbursements

import android.app.Application
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.Navigation
import com.galsatix.GalsatixApplication
import com.galsatix.R
import com.galsatix.databinding.DialogAddBankAccountBinding
import com.galsatix.databinding.FragmentDirectDepositBinding
import com.galsatix.manager.CloudEventManager
import com.galsatix.models.UnitCounterparty
import com.galsatix.ui.fragments.GalsatixFragment
import com.galsatix.utils.UIHelper
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.plaid.link.Plaid
import com.plaid.link.configuration.LinkTokenConfiguration
import timber.log.Timber

class DirectDepositFragment : GalsatixFragment() {

    private lateinit var viewModel: DirectDepositViewModel
    private var _binding: FragmentDirectDepositBinding? = null
    /**
     * Non-null accessor for the view binding, valid only between onCreateView and onDestroyView;
     * outside that window the !! throws.
     */
    private val binding get() = _binding!!

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        CloudEventManager.getInstance().track("Direct Deposit Screen")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        _binding = FragmentDirectDepositBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Scoped to the activity, so the same view model and its latest LiveData values outlive
        // this fragment's view; observers registered again on a new view receive those latest
        // values at once.
        viewModel = ViewModelProvider(requireActivity()).get(DirectDepositViewModel::class.java)
        setHasOptionsMenu(true)
        setupObservers()
        setupButtons()
        viewModel.getAccount()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    private fun setupObservers() {
        // Every account update refills the fields and switches between the add-account panel and
        // the active-account panel.
        viewModel.account.observe(viewLifecycleOwner, {
            Timber.d("Account: $it")
            setupUI(it)
        })

        viewModel.isProcessingUserRequest.observe(viewLifecycleOwner, {
            if (it) {
                showProgressProcessing()
            } else {
                dismissProgress()
            }
        })

        // After a successful creation the account is fetched again, so the account observer
        // redraws the screen with the new data.
        viewModel.accountCreatedSuccessfully.observe(viewLifecycleOwner, {
            if (it) {
                viewModel.getAccount()
                Toast.makeText(context, getString(R.string.account_created_successfully), Toast.LENGTH_SHORT).show()
            }
        })

        viewModel.linkTokenCreated.observe(viewLifecycleOwner, {
            Timber.d("Plaid linkTokenCreated")
            val linkTokenConfiguration = LinkTokenConfiguration.Builder()
                .token(it)
                .build()
            // Plaid Link is created with the application context and opened from this fragment, so
            // its result is delivered to this fragment's onActivityResult.
            Plaid.create(GalsatixApplication.getInstance() as Application, linkTokenConfiguration).open(this)
        })

        viewModel.accountCreatedError.observe(viewLifecycleOwner, { errorDetails ->
            context?.let {
                // The button callback is empty; the returned dialog is kept in alertDialog.
                alertDialog = UIHelper.showDialog(it, errorDetails.title, errorDetails.message, getString(R.string.ok)) { dialog, which ->
                }
            }
        })
    }

    /**
     * Fills the bank fields from the given account, then chooses which panel to show from the view
     * model's current account value rather than the parameter.
     */
    private fun setupUI(account: UnitCounterparty) {
        binding.addUnitAccount.box.visibility = View.GONE
        binding.nickname.setFieldValue(account.name)
        binding.accountNumber.setFieldValue(account.accountNumber)
        binding.routingNumber.setFieldValue(account.routingNumber)
        binding.accountType.setFieldValue(account.accountType)

        // When called from the account observer, the value is non-null, so the add-account panel
        // is hidden and the active account is shown.
        binding.addUnitAccount.root.visibility = if (viewModel.account.value == null) View.VISIBLE else View.GONE
        binding.bankActiveAccount.visibility = if (viewModel.account.value == null) View.GONE else View.VISIBLE
    }

    private fun setupButtons() {
        binding.addUnitAccount.manualEntryButton.setOnClickListener {
            Navigation.findNavController(it).navigate(R.id.nav_manual_account)
        }

        binding.addUnitAccount.plaidButton.setOnClickListener {
            Timber.d("Plaid")
            viewModel.createLinkToken()
        }

        binding.btnEditBankAccount.setOnClickListener {
            // The manually callback takes no argument, so its it is the tapped edit button.
            // Navigation therefore uses that button's NavController, not one from the sheet.
            val addBankAccountModal = AddBankAccountModal(
                plaidAction = {
                    Timber.d("Plaid")
                    viewModel.createLinkToken()
                },
                manually = {
                    Navigation.findNavController(it).navigate(R.id.nav_manual_account)
                }
            )
            CloudEventManager.getInstance().track("Clicked Edit Unit Account")
            // The sheet is shown only while the fragment is attached to an activity, using that
            // activity's fragment manager.
            activity?.let { addBankAccountModal.show(it.supportFragmentManager, "AddBankAccountModal") }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // plaidResultHandler returns false for results it does not handle, and those are only
        // logged.
        if (!viewModel.plaidResultHandler.onActivityResult(requestCode, resultCode, data)) {
            Timber.i("Not handled")
        }
    }

    /**
     * Hides every listed shared toolbar action on this screen; each id must exist in the inflated
     * menu, since findItem returns null otherwise.
     */
    override fun onPrepareOptionsMenu(menu: Menu) {
        menu.findItem(R.id.action_share).isVisible = false
        menu.findItem(R.id.action_save).isVisible = false
        menu.findItem(R.id.action_delete).isVisible = false
        menu.findItem(R.id.action_merge).isVisible = false
        menu.findItem(R.id.action_unmerge).isVisible = false
        menu.findItem(R.id.action_help).isVisible = false
        menu.findItem(R.id.action_select).isVisible = false
        menu.findItem(R.id.action_classify_as).isVisible = false
        menu.findItem(R.id.action_select_all).isVisible = false
        menu.findItem(R.id.action_filter).isVisible = false
        menu.findItem(R.id.action_sort_alphabetically).isVisible = false
        menu.findItem(R.id.action_sort_most_recent).isVisible = false
    }

    /**
     * Both callbacks default to no-ops, and Kotlin then also generates a no-argument constructor.
     * An instance recreated by the fragment manager through that constructor therefore has
     * callbacks that do nothing.
     */
    class AddBankAccountModal(
        var plaidAction: () -> Unit = {},
        var manually: () -> Unit = {}
    ) : BottomSheetDialogFragment() {

        private var _binding: DialogAddBankAccountBinding? = null
        private val binding get() = _binding!!

        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
            _binding = DialogAddBankAccountBinding.inflate(inflater, container, false)
            return binding.root
        }

        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
            super.onViewCreated(view, savedInstanceState)
            // The shared add-account layout is reused with wording for editing an account that is
            // already connected.
            binding.addUnitAccount.title.text = getString(R.string.your_bank_account_is_connected)
            binding.addUnitAccount.description.text = getString(R.string.edit_connected_account_description)
            binding.addUnitAccount.plaidButton.text = getString(R.string.connect_with_plaid)
            binding.addUnitAccount.manualEntryButton.text = getString(R.string.add_account_manually)

            // Each button runs its callback first, then closes the sheet.
            binding.addUnitAccount.manualEntryButton.setOnClickListener {
                manually()
                dismiss()
            }

            binding.addUnitAccount.plaidButton.setOnClickListener {
                plaidAction()
                dismiss()
            }
        }

        override fun onDestroyView() {
            super.onDestroyView()
            _binding = null
        }
    }
}
