/*
 * Shows the screen that appears when splash loading fails, with a message and a retry button that
 * navigates back to the load destination. Its ViewModel is scoped to the host activity, so the
 * load destination's outcome reaches this screen through didSucceed and remoteAPIError. A success
 * starts GalsatixActivity and finishes the host, and an error returns the screen to its initial
 * state. Views are bound with ButterKnife in onCreateView and released in onDestroyView.
 */
package com.galsatix.ui.fragments

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.Navigation
import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick
import butterknife.Unbinder
import com.galsatix.R
import com.galsatix.ui.activities.GalsatixActivity
import com.galsatix.viewmodel.SplashErrorViewModel

class SplashErrorFragment: GalsatixFragment() {

    @BindView(R.id.messageTextView) lateinit var messageTextView: TextView
    @BindView(R.id.retryButton) lateinit var retryButton: Button
    @BindView(R.id.retryProgressBar) lateinit var retryProgressBar: ProgressBar

    /**
     * Kept so onDestroyView can release the bindings; it stays null until onCreateView has run.
     */
    private var unbinder: Unbinder? = null
    private lateinit var viewModel: SplashErrorViewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val splashErrorView = inflater.inflate(R.layout.fragment_splash_error, container, false)
        unbinder = ButterKnife.bind(this, splashErrorView)

        return splashErrorView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupViewModel()
        setupViewInitialState()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        unbinder?.unbind()
    }

    private fun setupViewModel() {
        // Scoping to the activity shares this instance with other fragments of the same host.
        // activity!! throws if the fragment is detached.
        viewModel = ViewModelProviders.of(activity!!).get(SplashErrorViewModel::class.java)
        // Only a true value launches the main activity; false is ignored.
        viewModel.didSucceed.observe(viewLifecycleOwner, Observer {
            if(it) {
                startGalsatixActivity()
            }
        })
        // Any error value, whatever its content, resets the button, spinner and message.
        viewModel.remoteAPIError.observe(viewLifecycleOwner, Observer {
            setupViewInitialState()
        })
    }

    private fun setupViewLoadingState() {
        retryButton.visibility = View.INVISIBLE
        retryProgressBar.visibility = View.VISIBLE
        messageTextView.setText(R.string.splash_retrying_to_connect)
    }

    private fun setupViewInitialState() {
        retryButton.visibility = View.VISIBLE
        retryProgressBar.visibility = View.INVISIBLE
        messageTextView.setText(R.string.splash_something_wrong_happened)

        // When the caller supplies ERROR, its int is used as a string resource id and replaces the
        // default message.
        if(arguments().containsKey(ERROR)) {
            messageTextView.setText(arguments().getInt(ERROR))
        }
    }

    private fun startGalsatixActivity() {
        val startIntent = Intent(activity!!, GalsatixActivity::class.java)
        startIntent.putExtra("LoggedIn", true)
        startActivity(startIntent)
        // Finishing the host keeps Back from returning to the splash flow.
        activity!!.finish()
    }

    @OnClick(R.id.retryButton)
    fun onRetryButtonClick() {
        setupViewLoadingState()
        // The loading state stays on screen until an observer switches to success or resets it on
        // error.
        Navigation.findNavController(retryButton).navigate(R.id.nav_load)
    }

    companion object {
        /**
         * Argument key whose value is a string resource id for the message.
         */
        const val ERROR = "ERROR"
    }
}
