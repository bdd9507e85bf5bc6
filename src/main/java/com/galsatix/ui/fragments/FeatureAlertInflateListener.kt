/*
 * Fills in a feature-alert showcase overlay once its layout is inflated. It sets the title and the
 * action button's text from resource ids. Taps on the background or the close icon cancel the
 * trips fragment's fancyView, while the action button only hides the current showcase. Optional
 * analytics events are tracked at inflate time, and team members get an overlay with no close icon
 * and no tap-to-dismiss.
 */
package com.galsatix.ui.fragments

import android.view.View
import android.widget.Button
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.galsatix.R
import com.galsatix.manager.CloudEventManager
import com.galsatix.models.InstanceData
import me.toptas.fancyshowcase.listener.OnViewInflateListener

class FeatureAlertInflateListener(
    private val title: Int,
    private val tripsFragment: TripsFragment,
    private val eventOnClose: String?,
    private val eventOnAction: String?,
    private val button: Int
) : OnViewInflateListener {
    override fun onViewInflated(view: View) {
        val textView = view.findViewById<TextView?>(R.id.joyTitle)
        if (textView != null) {
            textView.setText(title)
        }
        view.findViewById<View?>(R.id.root)?.setOnClickListener {
            tripsFragment.fancyView?.cancel(true)
        }
        // The empty listener makes the dialog handle its own taps, so taps inside it do nothing
        // rather than dismiss the overlay.
        view.findViewById<View?>(R.id.dialog)?.setOnClickListener { }
        view.findViewById<View?>(R.id.closeImage)?.let {
            // The close event is tracked here, when the icon is set up, not when it is tapped.
            eventOnClose?.apply {
                CloudEventManager.getInstance().track(this)
            }
            it.visibility = View.VISIBLE
            it.setOnClickListener {
                tripsFragment.fancyView?.cancel(true)
            }
        }


        view.findViewById<Button?>(R.id.action_button)?.let {
            eventOnAction?.apply {
                CloudEventManager.getInstance().track(this)
            }
            it.setText(button)
            it.setOnClickListener {
                // This hides only the current showcase step instead of cancelling the whole
                // fancyView.
                tripsFragment.fancyView?.current?.hide()
            }
        }

        // This has to run after the listeners above, because it overwrites them: it hides the
        // close icon and replaces the root's cancel handler with a no-op.
        if (InstanceData.getUser()?.isTeamMember() == true) {
            view.findViewById<View?>(R.id.closeImage)?.let {
                it.visibility = View.GONE
            }
            view.findViewById<View?>(R.id.root)?.setOnClickListener {  }
        }

        val lottieView = view.findViewById<LottieAnimationView>(R.id.lottieAnimationView)
        lottieView?.setAnimation("summary_view_walkthrough1.json")
    }

}
