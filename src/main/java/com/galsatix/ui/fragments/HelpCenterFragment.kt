package com.galsatix.ui.fragments

import android.annotation.SuppressLint
import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import com.galsatix.databinding.FragmentHelpCenterBinding
import com.galsatix.manager.CloudEventManager
import com.galsatix.models.InstanceData

/**
 * The help screen (nav_help): four ways to get help. "Help center" opens the support articles
 * in the page's web view, "Email us" starts an e-mail to support, "Chat with us" shows the
 * embedded support chat, and "Call us" opens the dialer. The deep link help_center opens the
 * articles at once (ARG_OPEN_HELP_CENTER).
 */
open class HelpCenterFragment : GalsatixFragment() {

    private var _binding: FragmentHelpCenterBinding? = null

    /** Valid between onCreateView and onDestroyView. */
    protected val binding get() = _binding!!

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentHelpCenterBinding.inflate(inflater, container, false)
        setupWebView()
        binding.helpCenter.setOnClickListener { onHelpCenter() }
        binding.emailUs.setOnClickListener { onEmailUs() }
        binding.chatWithUs.setOnClickListener { onChatWithUs() }
        binding.callUs.setOnClickListener { onCallUs() }
        binding.webView.visibility = View.GONE
        binding.adaChatFrame.visibility = View.GONE
        binding.progressBar.visibility = View.GONE
        if (arguments().getBoolean(ARG_OPEN_HELP_CENTER, false)) onHelpCenter()
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        changeTitle("Help")
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun setupWebView() {
        binding.webView.settings.javaScriptEnabled = true
        binding.webView.webViewClient = object : WebViewClient() {
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                _binding?.progressBar?.visibility = View.VISIBLE
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                _binding?.progressBar?.visibility = View.GONE
            }
        }
    }

    fun onHelpCenter() {
        CloudEventManager.getInstance().track("Help Center Opened")
        binding.adaChatFrame.visibility = View.GONE
        binding.webView.visibility = View.VISIBLE
        binding.webView.loadUrl(HELP_CENTER_URL)
    }

    fun onEmailUs() {
        CloudEventManager.getInstance().track("Help Email Us")
        val intent = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:$SUPPORT_EMAIL")).apply {
            putExtra(Intent.EXTRA_SUBJECT, "Android: Help")
            InstanceData.getUser()?.email?.let { putExtra(Intent.EXTRA_TEXT, "\n\nAccount: $it") }
        }
        startIfPossible(intent)
    }

    fun onChatWithUs() {
        CloudEventManager.getInstance().track("Help Chat With Us")
        binding.webView.visibility = View.GONE
        binding.adaChatFrame.visibility = View.VISIBLE
    }

    fun onCallUs() {
        CloudEventManager.getInstance().track("Help Call Us")
        startIfPossible(Intent(Intent.ACTION_DIAL, Uri.parse("tel:$SUPPORT_PHONE")))
    }

    /** A device with no mail or phone app just stays on this screen. */
    private fun startIfPossible(intent: Intent) {
        try {
            startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            // Nothing can handle it.
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    companion object {
        /** Boolean argument: open the help-center articles as soon as the screen shows. */
        const val ARG_OPEN_HELP_CENTER = "ARG_OPEN_HELP_CENTER"
        private const val HELP_CENTER_URL = "https://help.mileage-app.example/hc/en-us"
        private const val SUPPORT_EMAIL = "support@mileage-app.example"
        private const val SUPPORT_PHONE = "+18005550100"
    }
}
