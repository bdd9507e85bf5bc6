/*
 * Collects an email address, checks it, and asks UserViewModel which flow comes next, then swaps
 * in the sign-in, sign-up or SSO login fragment. Validated input is stored in verifiedEmail and
 * passed to sessions(), and the view model answers through nextAction, isProcessingUserRequest and
 * remoteAPIError. The binding exists only between onCreateView and onDestroyView. viewModel is set
 * in onViewCreated, so signUpOrLogin needs both to have run.
 */
package com.galsatix.user

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.text.TextUtils
import android.util.Patterns
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.galsatix.R
import com.galsatix.databinding.FragmentWelcomeBinding
import com.galsatix.manager.CloudEventManager
import com.galsatix.ui.fragments.GalsatixFragment
import com.galsatix.ui.fragments.SignInFragment
import com.galsatix.ui.fragments.SignUpFragment
import com.galsatix.utils.UIHelper
import com.galsatix.viewmodel.UserViewModel

class WelcomeFragment : GalsatixFragment() {

    /**
     * Backing field for binding. It is null outside the view lifecycle, and reading binding then
     * throws.
     */
    private var _binding: FragmentWelcomeBinding? = null

    // This property is only valid between onCreateView and
    // onDestroyView.
    private val binding get() = _binding!!

    /**
     * Scoped to this fragment through ViewModelProvider(this). It is lateinit, so any use before
     * onViewCreated throws.
     */
    private lateinit var viewModel: UserViewModel
    /**
     * Kept in the companion, so the value is shared by every instance and stays after the fragment
     * is replaced.
     */
    companion object {
        // Last email that passed validation, handed over to the SSO login screen
        @JvmField
        var verifiedEmail : String? = null
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        _binding = FragmentWelcomeBinding.inflate(inflater)

        // Must come after _binding is set, because settingToolbar reads binding.
        settingToolbar()
        UIHelper.setupAlternativeStatusBar(activity)
        binding.signUpOrLogIn.setOnClickListener {
            signUpOrLogin()
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        //setup viewModel for users
        viewModel = ViewModelProvider(this).get(UserViewModel::class.java)
        // Observers use viewLifecycleOwner, so they stop when the view is destroyed and are added
        // again if the view is recreated.
        viewModel.isProcessingUserRequest.observe(viewLifecycleOwner, Observer<Boolean> { isLoading ->
            if(isLoading) {
                showProgressProcessing()
            }
            else{
                dismissProgress()
            }
        })
        viewModel.remoteAPIError.observe(viewLifecycleOwner, Observer { remoteAPIError -> // update UI
            dismissProgress()
            context?.let {
                alertDialog = UIHelper.showDialog(it,remoteAPIError.title,remoteAPIError.message,getString(R.string.ok),
                    DialogInterface.OnClickListener { dialog, which -> })
            }
        })

        // Only these three strings act. Any other value is ignored and the screen stays.
        viewModel.nextAction.observe(viewLifecycleOwner, Observer { nextAction ->
            when(nextAction){
                "sign_in" -> {
                    UIHelper.replaceFragment(SignInFragment(),this@WelcomeFragment.activity)
                }
                "sign_up" -> {
                    val fragment = SignUpFragment()
                    UIHelper.replaceFragment(fragment,this@WelcomeFragment.activity)
                }
                "saml_login" -> {
                    requireActivity().let{ activity ->
                        val viewModel = ViewModelProvider(activity).get(UserViewModel::class.java)
                        viewModel.email = WelcomeFragment.verifiedEmail
                        val fragment = SSOLoginFragment()
                        UIHelper.replaceFragment(fragment,this@WelcomeFragment.activity)
                    }
                }
            }
        })
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, so the field takes focus and the keyboard shows each time the
        // screen returns.
        binding.editTextEmail?.requestFocus()
        showKeyboard()
    }

    override fun onDestroy() {
        dismissProgress()
        hideKeyboard()
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    private fun settingToolbar(){
        binding.toolbar.title = ""
        (activity as? AppCompatActivity)?.let {
            (it).setSupportActionBar(binding.toolbar) }
        (activity as AppCompatActivity).supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowHomeEnabled(true)
        }
        binding.toolbar.setNavigationOnClickListener {
            goBack()
        }
    }



    private fun isEmailValid(email: String): Boolean {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches()
    }

    private fun goBack() {
        hideKeyboard()
        activity?.onBackPressed()
    }

    fun signUpOrLogin() {
        // Reset errors.
        binding.layoutEmail.error = null
        var emailStr = binding.editTextEmail.text.toString().trim()

        // Check for a valid email address.
        if (TextUtils.isEmpty(emailStr)) {
            binding.layoutEmail.error = getString(R.string.error_field_required)
            binding.editTextEmail.requestFocus()
            return
        } else if (!isEmailValid(emailStr)) {
            binding.layoutEmail.error = getString(R.string.error_invalid_email)
            binding.editTextEmail.requestFocus()
            return
        }
        // Stored only after both checks pass. sessions() answers later through the nextAction
        // observer.
        verifiedEmail = emailStr
        viewModel.sessions(emailStr)
        CloudEventManager.getInstance().track("Check Sign Up Login")
    }

    private fun showKeyboard() {
        try {
            // Pressing the keyboard's Next action runs the same validation, and returning true
            // consumes the event. Each onStart replaces the listener.
            binding.editTextEmail.setOnEditorActionListener { v, actionId, event ->
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    signUpOrLogin()
                    return@setOnEditorActionListener true
                }
                return@setOnEditorActionListener false
            }
            // A missing activity or binding throws here, and the catch logs and tracks it instead
            // of crashing.
            val imm = activity!!.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.showSoftInput(binding.editTextEmail, InputMethodManager.SHOW_IMPLICIT)
        }catch (e:Exception){
            e.printStackTrace()
            CloudEventManager.getInstance().trackCatch(e)
        }
    }

    private fun hideKeyboard() {
        try {
            val imm = activity!!.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(binding.editTextEmail?.windowToken, 0)
        }catch (e:Exception){
            e.printStackTrace()
            CloudEventManager.getInstance().trackCatch(e)
        }
    }
}
