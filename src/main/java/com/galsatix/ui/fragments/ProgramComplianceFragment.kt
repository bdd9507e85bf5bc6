/*
 * Shows the compliance page of the dashboard in a web view and lets the page upload files through
 * a system chooser. The overridden setupWebView hides the progress bar once a page becomes
 * visible, turns on scripts, storage and file access, and routes file chooser requests to
 * UploadSupport while keeping the callback in mUploadMessage. When the chooser or camera returns,
 * onActivityResult hands the picked URIs, the taken photo or null to uploadSupport.mUMA. When the
 * upload permission is granted, onRequestPermissionsResult opens the chooser again with the saved
 * callback. The binding is only valid between onCreateView and onDestroyView.
 */
package com.galsatix.ui.fragments

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import com.galsatix.R
import com.galsatix.databinding.FragmentProgramComplianceBinding
import com.galsatix.manager.NetworkManager
import com.galsatix.utils.UploadSupport
import timber.log.Timber

class ProgramComplianceFragment : BaseDashboardFragment() {

    private var _binding: FragmentProgramComplianceBinding? = null

    private val binding get() = _binding!!

    private lateinit var uploadSupport: UploadSupport

    /**
     * Kept so the chooser can be shown again with the same callback once the permission prompt
     * returns.
     */
    private var mUploadMessage: ValueCallback<Array<Uri>>? = null

    private val COMPLIANCE_URL = NetworkManager.dashboardUrl + "/compliance?inAppView=true"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Created in onCreate so it exists before any web view callback can reach it.
        uploadSupport = UploadSupport(galsatixActivity, this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        Timber.d("onCreateView called")
        _binding = FragmentProgramComplianceBinding.inflate(layoutInflater)

        val myWebView = binding.webView
        val progressBar = binding.progressBar
        initialize(myWebView, progressBar, COMPLIANCE_URL)

        super.onCreateView(inflater, container, savedInstanceState)

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun setupWebView() {
        binding.webView.webViewClient = object : WebViewClient() {
            override fun onPageCommitVisible(view: WebView, url: String) {
                // A page can commit after onDestroyView has cleared the binding, and reading
                // binding then would throw.
                if (_binding != null) {
                    binding.progressBar.visibility = View.GONE
                }
            }
        }
        binding.webView.webChromeClient = object : WebChromeClient() {
            override fun onShowFileChooser(
                webView: WebView,
                filePathCallback: ValueCallback<Array<Uri>>,
                fileChooserParams: FileChooserParams
            ): Boolean {
                // Drop any callback left over from an earlier chooser
                uploadSupport.mUMA = null
                mUploadMessage = filePathCallback
                // The returned value tells the web view whether the request was taken over; if it
                // was, the callback must later get either URIs or null.
                return uploadSupport.showFileChooser(filePathCallback)
            }
        }

        // Configure related browser settings
        binding.webView.settings.javaScriptEnabled = true
        binding.webView.settings.domStorageEnabled = true
        binding.webView.settings.allowFileAccess = true
        binding.webView.settings.allowContentAccess = true
        // Configure webview to adjust to screen size
        binding.webView.settings.loadWithOverviewMode = true
        binding.webView.settings.useWideViewPort = true
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        changeTitle(R.string.program_compliance)
    }

    // Hands the picked files or the taken picture to the pending file chooser callback
    @Suppress("deprecation")
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)

        if (requestCode == UploadSupport.FCR) {
            // Results are ignored when no chooser callback is waiting.
            if (uploadSupport.mUMA != null) {
                var results: Array<Uri>?
                results = WebChromeClient.FileChooserParams.parseResult(
                    resultCode,
                    intent
                )
                // parseResult gives null when the result carries no picked data, which is why the
                // photo fallback below exists.
                if (results != null) {
                    uploadSupport.mUMA.onReceiveValue(results)
                } else {
                    // Falls back to the photo URI prepared by UploadSupport, but only on
                    // RESULT_OK; a cancelled capture instead sends null, so the page sees an empty
                    // choice and can ask again.
                    if (uploadSupport.currentPhotoUri != null && Activity.RESULT_OK == resultCode) {
                        results = arrayOf(uploadSupport.currentPhotoUri)
                        uploadSupport.mUMA.onReceiveValue(results)
                    } else {
                        uploadSupport.mUMA.onReceiveValue(null)
                    }
                }
            }
        }
    }

    @Deprecated("This is deprecated we need to change ASAP")
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        // Only the first grant result is checked, and only for the upload request code.
        if (requestCode == UploadSupport.uploadCode && grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            uploadSupport.mUMA = null
            // Reopens the chooser with the callback saved in onShowFileChooser, so the page still
            // gets its answer after the permission prompt.
            uploadSupport.showFileChooser(mUploadMessage)
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }
}
