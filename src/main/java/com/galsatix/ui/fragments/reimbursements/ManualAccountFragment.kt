/*
 * Collects a bank account's type, number, confirmed number, routing number and nickname, checks
 * them, asks the user to confirm in a bottom dialog, and then hands the values to a
 * DirectDepositViewModel shared with the host activity. Observers registered in onViewCreated
 * react to that view model: a processing flag shows or hides progress, an error opens a dialog
 * with its title and message, and a true success flag pops this screen off the navigation back
 * stack. The view binding exists only between onCreateView and onDestroyView, so every listener
 * and observer that reads it must run inside that window.
 */
package com.galsatix.ui.fragments.reimbursements

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.Navigation
import com.galsatix.R
import com.galsatix.databinding.FragmentAccountManualBinding
import com.galsatix.ui.fragments.GalsatixFragment
import com.galsatix.utils.UIHelper

class ManualAccountFragment : GalsatixFragment() {

    /**
     * Obtained from the activity's ViewModelProvider, so its state is shared with other fragments
     * of the same activity and outlives this fragment's view.
     */
    private lateinit var viewModel: DirectDepositViewModel

    private var _binding: FragmentAccountManualBinding? = null

    // This property is only valid between onCreateView and onDestroyView.
    private val binding get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentAccountManualBinding.inflate(inflater, container, false)

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setHasOptionsMenu(true)

        viewModel = ViewModelProvider(requireActivity())[DirectDepositViewModel::class.java]

        setupObservers()
        setupUI()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding releases the view hierarchy, and any later read through binding
        // throws because of the non-null assertion.
        _binding = null
    }

    private fun setupUI() {
        // The chosen label text itself, not an index, is what createAccount later sends as the
        // account type.
        val accountTypes = listOf("Checking", "Savings")

        context?.let {
            val adapter = ArrayAdapter(it, R.layout.simple_list_item, accountTypes)
            binding.etAccountType.setAdapter(adapter)
        }


        binding.buttonSave.setOnClickListener {
            if (checkIsFormIsValid()) {
                // The dialog opens only for a fully valid form; its first callback creates the
                // account and its second does nothing beyond closing.
                UIHelper.showConfirmBottomDialogWithMultipleButtons(
                    requireContext(),
                    getString(R.string.confirm_add_bank_account),
                    getString(R.string.confirm_add_bank_account_message),
                    getString(R.string.yes_its_correct),
                    getString(R.string.no_go_return_edit_info),
                    {
                        createAccount()
                    },
                    {
                        // Dismiss
                    }
                ).show()
            }
        }

        // Hiding the warning card lasts for this view's lifetime, since nothing in this fragment
        // makes it visible again.
        binding.iconClose.setOnClickListener {
            binding.cardWarning.visibility = View.GONE
        }
    }

    private fun createAccount() {
        // Fields are read as raw text at confirmation time, without trimming, in the order type,
        // account number, routing number, nickname.
        viewModel.createAccountManually(
            binding.etAccountType.text.toString(),
            binding.etAccountNumber.text.toString(),
            binding.etRoutingNumber.text.toString(),
            binding.etNickname.text.toString()
        )
    }

    private fun setupObservers() {
        // Only a true value navigates back; false leaves the form open so the user can retry.
        viewModel.accountCreatedSuccessfully.observe(viewLifecycleOwner) {
            if (it) {
                Navigation.findNavController(binding.root).popBackStack()
            }
        }

        viewModel.isProcessingUserRequest.observe(viewLifecycleOwner) { isProcessing ->
            if (isProcessing) {
                showProgressProcessing()
            } else {
                dismissProgress()
            }
        }

        // Each emitted error opens a new dialog stored in alertDialog, whose OK button only closes
        // it; nothing shows when the fragment has no context.
        viewModel.accountCreatedError.observe(viewLifecycleOwner) {
            context?.let { it1 ->
                alertDialog = UIHelper.showDialog(
                    it1, it.title, it.message,
                    getString(R.string.ok)
                ) { _, _ -> }
            }
        }
    }

    /**
     * Fields are checked from top to bottom and the method returns at the first failure, so at
     * most one field shows an error per attempt.
     */
    private fun checkIsFormIsValid(): Boolean {
        // Clearing first removes messages left over from a previous attempt before new ones are
        // set.
        cleanErrorFields()

        // A null text or text of only spaces passes this check, since only an empty string makes
        // the comparison true.
        if(binding.etAccountType.text?.isEmpty() == true) {
            binding.tilAccountType.error = getString(R.string.cant_be_blank, getString(R.string.account_type))
            return false
        }

        if (binding.etAccountNumber.text?.isEmpty() == true) {
            binding.tilAccountNumber.error = getString(R.string.cant_be_blank, getString(R.string.account_number))
            return false
        }

        val accountNumber = binding.etAccountNumber.text.toString()
        val accountNumberConfirmed = binding.etConfirmAccountNumber.text.toString()

        if(binding.etConfirmAccountNumber.text?.isEmpty() == true) {
            binding.tilConfirmAccountNumber.error = getString(R.string.cant_be_blank, getString(R.string.confirm_account_number))
            return false
        } else if (accountNumber != accountNumberConfirmed) {
            binding.tilConfirmAccountNumber.error = getString(R.string.confirm_account_number_error_match)
            return false
        }

        if (binding.etRoutingNumber.text?.isEmpty() == true) {
            binding.tilRoutingNumber.error = getString(R.string.cant_be_blank, getString(R.string.routing_number))
            return false
        } else if (binding.etRoutingNumber.text?.length != 9) {
            binding.tilRoutingNumber.error = getString(R.string.routing_number_error)
            return false
        }

        if (binding.etNickname.text?.isEmpty() == true) {
            binding.tilNickname.error = getString(R.string.cant_be_blank, getString(R.string.account_nickname))
            return false
        }

        return true
    }

    private fun cleanErrorFields() {
        binding.tilAccountType.error = null
        binding.tilAccountNumber.error = null
        binding.tilConfirmAccountNumber.error = null
        binding.tilRoutingNumber.error = null
        binding.tilNickname.error = null
    }

    /**
     * Hides twelve shared toolbar actions while this form is shown; the earlier
     * setHasOptionsMenu(true) is what lets this callback run.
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
}
