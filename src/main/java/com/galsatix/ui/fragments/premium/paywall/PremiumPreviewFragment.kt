/*
 * Shows a preview screen before the premium paywall and sends the user on to that paywall. The
 * preview shows cobrand or generic content depending on the cached user. onCreate loads the user
 * and logs a view event, then onCreateView inflates the binding and fills the text. onViewCreated
 * wires the next button, so setupUI relies on currentUser already being set. Back presses are
 * consumed, so the next button is the only way forward.
 */
package com.galsatix.ui.fragments.premium.paywall

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.navigation.NavOptions
import androidx.navigation.Navigation
import com.bumptech.glide.Glide
import com.galsatix.R
import com.galsatix.databinding.FragmentPremiumPreviewBinding
import com.galsatix.manager.CloudEventManager
import com.galsatix.manager.UserPreferences
import com.galsatix.models.InstanceData
import com.galsatix.models.User
import com.galsatix.ui.fragments.GalsatixFragment
import com.galsatix.utils.UIHelper

internal class PremiumPreviewFragment : GalsatixFragment() {
  private var _binding: FragmentPremiumPreviewBinding? = null
  /**
   * Throws if read before onCreateView or after onDestroyView clears _binding.
   */
  private val binding get() = _binding!!
  private var currentUser: User? = null

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    currentUser = InstanceData.getUser()
    // The logged source is null when the fragment has no arguments or no from_screen key.
    CloudEventManager.getInstance().track(
      "Show Prep Screen",
      "From Screen" to arguments?.getString("from_screen", null)
    )
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View {
    _binding = FragmentPremiumPreviewBinding.inflate(layoutInflater)
    hideOrShowActionBar(false)
    setupUI()
    return binding.root
  }

  override fun onAttach(context: Context) {
    super.onAttach(context)
    // Enabled from creation, and tied to this fragment's lifecycle by addCallback(this, ...), so
    // it is removed when the fragment is destroyed.
    val callback: OnBackPressedCallback = object : OnBackPressedCallback(true) {
      override fun handleOnBackPressed() { // Back presses are swallowed on this screen
      }
    }

    requireActivity().onBackPressedDispatcher.addCallback(this, callback)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    setupActions()
  }

  override fun onDestroyView() {
    super.onDestroyView()
    // After this, any use of binding throws until the next onCreateView.
    _binding = null
  }

  private fun setupUI() {
    var photoImageUrl: String? = null
    val isCobrandMember = currentUser?.groupAsCobrandMember
    if (isCobrandMember != null) {
      photoImageUrl = isCobrandMember.photo?.imageUrl
    }
    // Cobrand content needs both a cobrand group and a photo URL; a cobrand member with no photo
    // gets the generic text and a hidden logo.
    if (isCobrandMember != null && photoImageUrl != null) {
      binding.previewCobrandLogo.visibility = View.VISIBLE
      Glide.with(this).load(photoImageUrl).into(binding.previewCobrandLogo)
      binding.previewTitle.text =
        getString(R.string.preferred_mileage_log, isCobrandMember.companyName)
      binding.previewDescription.text = getString(R.string.galsatix_subscriptions_help)
    } else {
      binding.previewCobrandLogo.visibility = View.GONE
      binding.previewTitle.text = getString(R.string.paywall_never_miss_a_mile)
      binding.previewDescription.text = getString(R.string.let_galsatix_do_the_work_for_you)
    }
  }

  private fun setupActions() {
    // The fragment swap runs only for deep-link cobrand users whose from_screen equals "From
    // onboarding"; every other case uses the nav graph route.
    binding.btnNext.setOnClickListener { view: View? ->
      if (UserPreferences.getInstance(activity).isCobrandFromDeepLink && arguments?.getString(
          "from_screen",
          null
        ) == "From onboarding"
      ) {
        // Open PremiumPaywallFragment directly to start the payment flow.
        val fragment = PremiumPaywallFragment()
        // Hands the same arguments bundle on, so the paywall sees the same from_screen value.
        fragment.arguments = arguments
        UIHelper.replaceFragment(
          fragment,
          activity
        )
      } else {
        CloudEventManager.getInstance().track("Clicked Next Prep Screen")
        // popUpTo nav_premium_preview with inclusive true removes this preview from the back
        // stack, so going back from the paywall does not return here.
        val navOptions = NavOptions.Builder()
          .setEnterAnim(R.anim.slide_in_right)
          .setExitAnim(R.anim.slide_out_left)
          .setPopEnterAnim(R.anim.slide_in_left)
          .setPopExitAnim(R.anim.slide_out_right)
          .setPopUpTo(R.id.nav_premium_preview, true, false)
          .build()

        Navigation.findNavController(binding.root)
          .navigate(R.id.nav_premium_paywall, arguments, navOptions)
      }
    }
  }
}
