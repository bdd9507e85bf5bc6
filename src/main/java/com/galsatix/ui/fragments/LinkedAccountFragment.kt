/*
 * Shows whether the user's Google and Apple accounts are linked and lets them link or unlink each
 * one. initUI reads the current user from InstanceData and sets each row's labels and click action
 * from the connectedToGoogle and connectedToApple flags. It runs when the view is created and
 * again after user info is reloaded. Linking starts a sign-in flow from AuthenticationFragment,
 * whose result comes back through onCompleteSocialLogin. Unlinking asks for confirmation first and
 * then goes through the shared UserViewModel. Observers show progress while a request is
 * processing, and after a social-account result they either refresh the rows or show an error
 * dialog.
 */
package com.galsatix.ui.fragments

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.lifecycle.ViewModelProvider
import com.galsatix.R
import com.galsatix.databinding.FragmentLinkedAccountBinding
import com.galsatix.manager.CloudEventManager
import com.galsatix.manager.CloudLogger
import com.galsatix.models.InstanceData
import com.galsatix.models.User
import com.galsatix.utils.UIHelper
import com.galsatix.viewmodel.UserViewModel

class LinkedAccountFragment : AuthenticationFragment() {
    private var _binding: FragmentLinkedAccountBinding? = null
    /**
     * Non-null accessor, valid only while the view exists.
     */
    private val binding get() = _binding!!
    private lateinit var viewModel: UserViewModel
    /**
     * Holds the user as it was at the last initUI call. The click listeners capture that user, so
     * after a link change initUI has to run again before they see the new flags.
     */
    private var currentUser : User? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater,container,savedInstanceState)
        _binding = FragmentLinkedAccountBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setHasOptionsMenu(true)
        initUI()
        // Assigned after initUI. This is fine only because initUI uses viewModel inside click
        // listeners, which cannot fire before this line. The instance is scoped to the activity,
        // so it outlives this fragment's view.
        viewModel = ViewModelProvider(requireActivity()).get(UserViewModel::class.java)
        initObservers()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    private fun initObservers() {
        // A true value shows the progress indicator and a false value dismisses it.
        viewModel.isProcessingUserRequest.observe(viewLifecycleOwner) {
            if (it)
                showProgressProcessing()
            else
                dismissProgress()
        }
        viewModel.socialAccountRequestSuccess.observe(viewLifecycleOwner) {
            // On success, user info is reloaded through the view model first, and initUI runs only
            // after that, so the rows reflect the new link state.
            if (it) {
                viewModel.retrieveUserInfo {
                    initUI()
                }
            } else {
                // When the fragment has no context, no dialog is shown. The dialog is stored in
                // the inherited alertDialog field.
                context?.let {context ->
                    alertDialog= UIHelper.showDialog(context, getString(R.string.ws_error_send),getString(R.string.something_wrong), getString(R.string.ok)) {
                            _, _-> }
                }
            }
        }
    }

    private fun initUI() {
        currentUser = InstanceData.getUser()
        // With no user, the rows keep their layout defaults and get no click handlers.
        currentUser?.let {user ->
            binding.appleAccountView.updateUI(
                if(user.connectedToApple) getString(R.string.is_linked, "Apple") else getString(R.string.is_not_linked, "Apple"),
                null,
                if(user.connectedToApple) getString(R.string.unlink) else getString(R.string.link)
            )
            binding.googleAccountView.updateUI(
                if(user.connectedToGoogle) getString(R.string.is_linked, "Google") else getString(R.string.is_not_linked, "Google"),
                null,
                if(user.connectedToGoogle) getString(R.string.unlink) else getString(R.string.link)
            )
            binding.googleAccountView.setOnClickListener {
                // If the account is connected, the user confirms and the account is unlinked. If
                // it is not connected, sign-in starts and its result arrives in
                // onCompleteSocialLogin.
                if (user.connectedToGoogle){
                    showConfirmDialog("Google") {
                        viewModel.unlinkSocialAccount("Google")
                    }
                }else{
                    startGoogleSignIn()
                }
            }
            binding.appleAccountView.setOnClickListener {
                if (user.connectedToApple){
                    showConfirmDialog("Apple") {
                        viewModel.unlinkSocialAccount("Apple")
                        // After the unlink request, an external web page is also opened through
                        // ACTION_VIEW.
                        requireActivity().startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://support.apple.com/en-us/HT210426")))
                    }
                }else{
                    startAppleSignIn()
                }
            }
        }
    }

    /**
     * Passes onSuccess to UIHelper.showConfirmBottomDialog, and fills the description with the
     * provider name ("Google" or "Apple").
     */
    private fun showConfirmDialog(provider : String, onSuccess : () -> Unit){
        UIHelper.showConfirmBottomDialog(
            context,
            getString(R.string.unlink_account),
            getString(R.string.unlink_description, provider),
            getString(R.string.unlink),
            onSuccess
        ).show()
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
        // Hides every shared toolbar action after the base class has prepared the menu.
        menu.findItem(R.id.action_share).apply { isVisible = false }
        menu.findItem(R.id.action_save).apply { isVisible = false }
        menu.findItem(R.id.action_delete).apply { isVisible = false }
        menu.findItem(R.id.action_help).apply { isVisible = false }
        menu.findItem(R.id.action_merge).apply { isVisible = false }
        menu.findItem(R.id.action_unmerge).apply { isVisible = false }
        menu.findItem(R.id.action_select).apply { isVisible = false }
        menu.findItem(R.id.action_classify_as).apply { isVisible = false }
        menu.findItem(R.id.action_select_all).apply { isVisible = false }
        menu.findItem(R.id.action_filter).apply { isVisible = false }
        menu.findItem(R.id.action_sort_alphabetically).apply { isVisible = false }
        menu.findItem(R.id.action_sort_most_recent).apply { isVisible = false }
    }

    /**
     * Forwards the tokens, the provider and the id from CloudEventManager.getAppsFlyerId to
     * viewModel.socialLogin.
     */
    override fun onCompleteSocialLogin(
        idToken: String?,
        refreshToken: String?,
        provider: String
    ) {
        viewModel.socialLogin(idToken, refreshToken, provider , CloudEventManager.getInstance().getAppsFlyerId(requireContext()) ,
            { _ -> if (_binding != null) UIHelper.showAutoDismissibleSuccess(context, R.string.success, getString(R.string.you_can_login_with, provider) , false, 5)
                viewModel.retrieveUserInfo {
                    if (_binding != null) initUI()
                }
            }, { error ->
                Toast.makeText(activity, R.string.authentication_failed, Toast.LENGTH_LONG).show()
                // On failure, the user sees a toast and the error text is sent through
                // CloudLogger.
                CloudLogger.getInstance().log("socialLogin EP failed: $error")})
    }

}
