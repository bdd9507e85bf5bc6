/*
 * Runs the sign-in landing screen: a random background, a terms and privacy line with tappable
 * anchors, and email, Google and Apple buttons that are each tracked through CloudEventManager.
 * Social sign-in tokens arrive in onCompleteSocialLogin, which sends them to UserViewModel along
 * with the AppsFlyer id and records a sign-up or a login before handing the response to
 * handleAuthenticationResponse. The ViewModel's processing flag and remoteAPIError drive the
 * progress indicator and the error dialog. onSuccess then sends new users who are not team members
 * to PersonaFragment and everyone else into GalsatixActivity.
 */
package com.galsatix.ui.fragments

import android.content.Intent
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.text.HtmlCompat
import androidx.lifecycle.ViewModelProvider
import com.galsatix.R
import com.galsatix.databinding.FragmentSplashBinding
import com.galsatix.manager.CloudEventManager
import com.galsatix.models.InstanceData
import com.galsatix.ui.activities.GalsatixActivity
import com.galsatix.user.WelcomeFragment
import com.galsatix.utils.UIHelper
import com.galsatix.viewmodel.UserViewModel
import kotlin.collections.arrayListOf

class SplashFragment : AuthenticationFragment() {

    /**
     * Cleared in onDestroyView so the fragment does not hold the view hierarchy after it is gone.
     */
    private var _binding: FragmentSplashBinding? = null
    private lateinit var viewModel: UserViewModel

    // This property is only valid between onCreateView and
    // onDestroyView.
    private val binding get() = _binding!!
    /**
     * One of these four drawables is chosen at random for the background.
     */
    private val bgImages = arrayListOf(
        R.drawable.bg_get_started,
        R.drawable.bg_get_started_1,
        R.drawable.bg_get_started_2,
        R.drawable.bg_get_started_3
    )

    companion object {
        const val ARG_ITEM_ID = "SplashFragment"
        @JvmField var companyName = ""
        @JvmField var companyLogoUrl = ""
    }


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        _binding = FragmentSplashBinding.inflate(inflater)
        // Scoped to this fragment, so it is not shared with the activity or with other fragments.
        viewModel = ViewModelProvider(this).get(UserViewModel::class.java)
        initUI()
        initObservers()
        return binding.root

    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    private fun initObservers() {
        // True shows the processing indicator and false dismisses it.
        viewModel.isProcessingUserRequest().observe(viewLifecycleOwner) {
            if (it) showProgressProcessing()
            else dismissProgress()
        }

        // Progress is dismissed before the dialog is shown. The dialog is skipped when the
        // fragment has no context, and its OK action does nothing beyond closing it.
        viewModel.remoteAPIError.observe(viewLifecycleOwner) {
            dismissProgress()
            context?.let { ctx ->
                alertDialog = UIHelper.showDialog(ctx, it.title, it.message, getString(R.string.ok)) { _, _ ->

                }
            }
        }

    }

    private fun initUI() {

        binding.splashBg.setImageResource(bgImages.random())

        // Concatenates the localized prefix, the linked terms label, the acknowledgement text and
        // the linked privacy label. Each anchor starts with a space so its label is separated from
        // the text before it.
        val html = getString(R.string.agree_terms_of_use) + "<a href=\"http://app-vendor.example/terms-of-service\"> " + getString(R.string.terms_of_use) +
                "</a>" + " " + getString(R.string.acknowledge_that_you_have_read) +
                "<a href=\"https://www.app-vendor.example/privacy\"> " + getString(R.string.privacy_policy) +
                "</a>"
        // Without LinkMovementMethod the anchor spans render but do not respond to taps.
        binding.tos.movementMethod = LinkMovementMethod.getInstance()

        binding.tos.text = HtmlCompat.fromHtml(html, HtmlCompat.FROM_HTML_MODE_LEGACY)

        binding.splashBg.setImageResource(bgImages.random())


        binding.btnEmail.setOnClickListener {
            // The email flow replaces this fragment with WelcomeFragment in the activity.
            UIHelper.replaceFragment(WelcomeFragment(), activity)
            CloudEventManager.getInstance().track("Splash Email Login")
        }

        binding.btnGoogle.setOnClickListener {

            CloudEventManager.getInstance().track("Splash Google Login")
            startGoogleSignIn()
        }

        binding.btnApple.setOnClickListener {
            CloudEventManager.getInstance().track("Splash Apple Login")
            startAppleSignIn()
        }

    }

    override fun onCompleteSocialLogin(idToken: String?, authToken: String?, provider: String) {
        // The first lambda handles responses; the trailing lambda handles failures and shows an
        // authentication-failed toast.
        viewModel.socialLogin(idToken, authToken, provider, CloudEventManager.getInstance().getAppsFlyerId(requireContext()), {
            // Processing continues only when the base class onResponse returns false.
            if (!super.onResponse(it)) {
                val user = it.body()
                // A null body or a user who is not new counts as a login, not a sign-up.
                if (user?.isNewUser == true) {
                    CloudEventManager.getInstance().signedUp()
                } else
                    CloudEventManager.getInstance().loggedIn()
                handleAuthenticationResponse(it)
            }
        }) {
            Toast.makeText(activity, R.string.authentication_failed, Toast.LENGTH_LONG).show()
        }

    }

    override fun onSuccess() {
        try {
            // A null user makes isTeamMember() == false fail, so that case takes the
            // GalsatixActivity path.
            if (InstanceData.getUser()?.isNewUser == true && InstanceData.getUser()?.isTeamMember() == false)
                UIHelper.replaceFragment(PersonaFragment(), activity)
            else {
                val startIntent = Intent(activity, GalsatixActivity::class.java)
                startActivity(startIntent)
                requireActivity().finish()
            }
        } catch (e: Exception) {
            // An exception during navigation is reported and not rethrown, so the user stays on
            // this screen.
            CloudEventManager.getInstance().trackCatch(e)
        }
    }
}
