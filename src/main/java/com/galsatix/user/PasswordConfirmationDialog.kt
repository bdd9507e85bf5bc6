/*
 * Confirms account deletion in a bottom sheet, asking for the account password or, for users
 * signed in through Google or Firebase, for the word "confirm" as a passphrase. onCreate decides
 * which kind of user this is, updateUI shows the matching fields, and the delete click hands the
 * value to deleteAccount on the activity-scoped UserViewModel. Observers added in onViewCreated
 * show progress, show API errors and sign the user out once a deletion requested here ends with no
 * new error. viewModel is assigned only in onViewCreated, so the click handlers rely on it having
 * run.
 */
package com.galsatix.user

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.galsatix.R
import com.galsatix.databinding.PasswordConfirmationDialogBinding
import com.galsatix.models.RemoteAPIError
import com.galsatix.ui.activities.GalsatixActivity
import com.galsatix.ui.fragments.GalsatixFragment
import com.galsatix.utils.UIHelper
import com.galsatix.viewmodel.UserViewModel
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.firebase.auth.FirebaseAuth

class PasswordConfirmationDialog : BottomSheetDialogFragment() {

    private var _binding: PasswordConfirmationDialogBinding? = null

    // This property is only valid between onCreateView and
    // onDestroyView.
    private val binding get() = _binding!!

    private lateinit var viewModel: UserViewModel

    /**
     * Set in onCreate, before any view exists, so updateUI can read it.
     */
    private var isSocialUser: Boolean = false

    /**
     * Keeps the sign-out observer from reacting to loading changes that no request from this
     * dialog started.
     */
    private var deleteRequested: Boolean = false

    /**
     * Error value captured when the request is sent; the loading observer compares by identity, so
     * any newly posted error object blocks sign-out.
     */
    private var errorBeforeRequest: Any? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val account = context?.let { GoogleSignIn.getLastSignedInAccount(it) }
        val firebaseAccount = FirebaseAuth.getInstance().currentUser

        // Either a last Google sign-in or a current Firebase user counts as social; with no
        // context only the Firebase check applies.
        isSocialUser = account != null || firebaseAccount != null
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        _binding = PasswordConfirmationDialogBinding.inflate(layoutInflater)
        binding.close.setOnClickListener { dismiss() }
        binding.forgotPassword.setOnClickListener {
            // Navigation goes through the host activity; if it is not a GalsatixActivity the sheet
            // just closes.
            dismiss()
            (activity as? GalsatixActivity)?.navigateTo(R.id.nav_change_password)
        }

        updateUI()

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    private fun updateUI() {
        // Exactly one of the two field groups is visible at a time.
        binding.passwordFields.visibility = if (!isSocialUser) View.VISIBLE else View.GONE
        binding.passphraseFields.visibility = if (!isSocialUser) View.GONE else View.VISIBLE

        if (isSocialUser) {
            binding.title.text = getString(R.string.delete_account_forever)
            binding.description.text = getString(R.string.explain_how_to_delete)
        }

        binding.deleteAccount.setOnClickListener {
            // The branch is chosen at click time from the value set in onCreate.
            if (isSocialUser) {
                handleSocialUserDeleteAccount()
            } else {
                handleUserPasswordDeleteAccount()
            }
        }
    }

    private fun handleUserPasswordDeleteAccount() {
        val password: String? = binding.password.editText?.text?.toString()

        // An empty entry shows an error, while a null one (no EditText) passes here and is then
        // skipped by let.
        if (password?.isEmpty() == true) {
            UIHelper.showDialog(
                context,
                R.string.error_empty,
                R.string.delete_account_prompt_title
            )
            return
        }

        password?.let {
            // The snapshot and flag are set before the call so that a loading update raised during
            // the call is already matched.
            errorBeforeRequest = viewModel.remoteAPIError.value
            deleteRequested = true
            // The password goes in the first argument and the passphrase in the second, with null
            // for the other.
            viewModel.deleteAccount(it, null)
        }
    }

    private fun handleSocialUserDeleteAccount() {
        val passphrase: String? = binding.confirmPassphrase.editText?.text?.toString()

        // A null passphrase fails this check, so the let below always runs; "Confirm" and
        // "CONFIRM" pass.
        if (!"confirm".equals(passphrase, ignoreCase = true)) {
            UIHelper.showDialog(
                context, R.string.error_field_required,
                R.string.delete_account_prompt_title_social
            )
            return
        }

        passphrase?.let {
            errorBeforeRequest = viewModel.remoteAPIError.value
            deleteRequested = true
            viewModel.deleteAccount(null, it)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Scoped to the activity, so the same instance and its state are shared with other
        // fragments of that activity.
        viewModel = ViewModelProvider(requireActivity()).get(UserViewModel::class.java)

        // LiveData delivers its current value on observe, so sign-out waits for a deletion this
        // dialog requested to finish without a new error. Null does not sign out.
        viewModel.isLoading().observe(viewLifecycleOwner, Observer { isLoading ->
            if (isLoading == false && deleteRequested &&
                viewModel.remoteAPIError.value === errorBeforeRequest
            ) activity?.let { GalsatixFragment.signOut(it, false) }
        })

        viewModel.isProcessingUserRequest().observe(viewLifecycleOwner, Observer { isProcessing ->
            (activity as? GalsatixActivity)?.apply {
                if (isProcessing) {
                    // Progress is drawn by the activity, so it is not tied to this sheet's views.
                    showProgress(R.string.processing)
                } else {
                    dismissProgress()
                }
            }
        })

        // Only RemoteAPIError values open a dialog; null and other types are ignored, and an error
        // already held when observing starts is shown again.
        viewModel.remoteAPIError.observe(viewLifecycleOwner, { error ->
            if (error == null) return@observe

            when (error) {
                is RemoteAPIError -> UIHelper.showDialog(
                    context,
                    error.title,
                    error.message,
                    getString(R.string.ok)
                ) { _, _ -> }
            }
        })
    }
}
