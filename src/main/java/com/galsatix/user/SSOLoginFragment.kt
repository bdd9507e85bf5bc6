/*
 * Signs a user in through single sign-on in a WebView, loading the server's SAML login page for
 * the email held by the activity-scoped UserViewModel. Each page start is checked: when a page
 * under the dashboard URL carries a jwt query parameter, the token is saved to UserPreferences,
 * WebView cookies are cleared and a new GalsatixActivity replaces the current one. WebView
 * callbacks may arrive after the view is destroyed, so they test the binding before touching it.
 */
package com.galsatix.user

import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.lifecycle.ViewModelProvider
import com.galsatix.R
import com.galsatix.databinding.FragmentProgramComplianceBinding
import com.galsatix.manager.CloudEventManager
import com.galsatix.manager.NetworkManager
import com.galsatix.manager.UserPreferences
import com.galsatix.ui.activities.GalsatixActivity
import com.galsatix.ui.fragments.GalsatixFragment
import com.galsatix.viewmodel.UserViewModel
import java.net.URLEncoder
import timber.log.Timber

class SSOLoginFragment : GalsatixFragment() {

    private var _binding: FragmentProgramComplianceBinding? = null
    /**
     * The URL-encoded email is appended to this prefix in onViewCreated.
     */
    private val webviewUrl = "${NetworkManager.baseUrl}/saml_login?email="

    // This property is only valid between onCreateView and
    // onDestroyView.
    private val binding get() = _binding!!

    private lateinit var model: UserViewModel

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        Timber.d("onCreateView called")
        _binding = FragmentProgramComplianceBinding.inflate(layoutInflater)
        // Obtained here, before onViewCreated reads the email from it.
        model = ViewModelProvider(requireActivity()).get(UserViewModel::class.java)
        setupWebView()

        setHasOptionsMenu(true)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    private fun setupWebView() {
        binding.webView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String) {
                // The query may carry the auth token, so it stays out of the log
                Timber.d("SSOLoginFragment finished ${url.substringBefore('?')}")
                // Safe calls because the page can finish after onDestroyView has cleared the
                // binding.
                _binding?.progressBar?.visibility = View.GONE
            }

            override fun onPageStarted(view: WebView, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                // Past onDestroyView, requireContext and requireActivity below could throw, so the
                // callback stops here.
                if (_binding == null) return
                // A dashboard page without a jwt parameter loads normally and nothing is saved.
                if (url?.contains(NetworkManager.dashboardUrl) == true) {
                    val uri = Uri.parse(url)
                    val jwt = uri.getQueryParameter("jwt")
                    jwt?.let {
                        try {
                            // If getInstance returns null the token is not saved, but the activity
                            // still restarts.
                            UserPreferences.getInstance(requireContext())?.saveAuthToken(it)

                            // Just start a whole new instance of the GalsatixActivity newly created and close my own.
                            val intent = Intent(activity, GalsatixActivity::class.java)
                            // Passing null skips the completion callback; flush writes the cleared
                            // cookie store so the next WebView login does not reuse them.
                            CookieManager.getInstance().apply {
                                removeAllCookies(null)
                                flush()
                            }
                            startActivity(intent)
                            // Finishing keeps Back from returning to this login page.
                            requireActivity().finish()
                        } catch (e: Exception) {
                            // Any failure is reported through CloudEventManager and the WebView
                            // stays on the current page.
                            CloudEventManager.getInstance().trackCatch(e)
                        }
                    }
                }
                Timber.d("SSOLoginFragment loading ${url?.substringBefore('?')}")
            }
        }

        binding.webView.settings.run {
            // The login page runs with JavaScript and DOM storage enabled.
            javaScriptEnabled = true
            domStorageEnabled = true
            allowFileAccess = true
            allowContentAccess = true
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        changeTitle(R.string.program_compliance)

        binding.webView.loadUrl("$webviewUrl${URLEncoder.encode(model.email, "UTF-8")}")
    }
}
