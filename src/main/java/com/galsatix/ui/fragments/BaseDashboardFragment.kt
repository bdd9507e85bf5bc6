/*
 * Base for screens that show a web page in a WebView, with the stored auth token sent as a cookie.
 * initialize must supply the WebView, progress bar and URL before onCreateView, because
 * onCreateView configures that WebView and sets the cookie for urlToLoad; the page loads in
 * onViewCreated. Back presses go through the WebView history first, and destroying the view asks
 * the shared DashboardViewModel to refresh the user.
 */
package com.galsatix.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar

import androidx.activity.OnBackPressedCallback
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.Navigation

import com.galsatix.R
import com.galsatix.manager.UserPreferences
import com.galsatix.models.InstanceData
import com.galsatix.models.User
import com.galsatix.ui.activities.GalsatixActivity
import com.galsatix.viewmodel.DashboardViewModel

open class BaseDashboardFragment : GalsatixFragment() {
    lateinit var currentUserPreferences: UserPreferences
    lateinit var webView: WebView
    lateinit var urlToLoad: String
    lateinit var progressBar: ProgressBar
    lateinit var dashboardModel: DashboardViewModel
    var currentUser: User? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        currentUserPreferences = UserPreferences.getInstance(requireContext())
        // Takes the current user as it is when the fragment is created; later changes are not
        // picked up.
        currentUser = InstanceData.getUser()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Scoped to the activity, so the same DashboardViewModel instance is shared with the
        // activity's other fragments.
        dashboardModel = ViewModelProviders.of(requireActivity()).get(DashboardViewModel::class.java)
        setupWebView()
        setHasOptionsMenu(true)
        setAuthCookie()
        // Returns null, so the subclass supplies the actual view.
        return null
    }

    open fun setupWebView() {
        webView.webViewClient = object : WebViewClient() {
            // The progress bar is hidden once the page's content first becomes visible.
            override fun onPageCommitVisible(view: WebView?, url: String?) {
                progressBar.visibility = View.GONE
            }
        }
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        webView.settings.allowFileAccess = true
        webView.settings.allowContentAccess = true
        // Together with useWideViewPort, this makes the page zoom out to fit the screen width.
        webView.settings.loadWithOverviewMode = true
        webView.settings.useWideViewPort = true
    }

    private fun setAuthCookie() {
        // The cookie has the form auth_token=<stored token> and is set for urlToLoad.
        val auth = "auth_token=${currentUserPreferences.getAuthToken()}"
        val cookieManager = CookieManager.getInstance()
        cookieManager.setAcceptCookie(true)
        cookieManager.setCookie(urlToLoad, auth)
        // Third-party cookies are enabled only for this WebView.
        cookieManager.setAcceptThirdPartyCookies(webView, true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Added with each view, as onDestroyView removes it.
        (activity as? GalsatixActivity)?.addOnBackPressedCallback(this, backPressedCallback)
        webView.loadUrl(urlToLoad)
    }

    fun initialize(wv: WebView, progressBar: ProgressBar, url: String) {
        webView = wv
        this.progressBar = progressBar
        urlToLoad = url
    }

    override fun onDestroyView() {
        super.onDestroyView()
        (activity as? GalsatixActivity)?.removeOnBackPressedCallback(backPressedCallback)
        // Leaving the dashboard flags the user for an update and requests fresh user info through
        // the shared model.
        dashboardModel.updateUser.value = true
        dashboardModel.updateUserInfo()
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        // Each of these ids must exist in the menu, since isVisible is set on findItem's result
        // without a null check.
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
     * Enabled while the view exists. Back moves through the WebView history first and pops the navigation
     * stack only when there is none.
     */
    private val backPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            if (webView.canGoBack()) {
                webView.goBack()
            } else {
                // The NavController is located from the WebView, so the WebView must sit inside a
                // navigation host.
                Navigation.findNavController(webView).popBackStack()
            }
        }
    }
}
