/*
 * Runs the onboarding location step: a button requests foreground location, and a grant leads to a
 * request for background location before moving on. Both permission launchers are registered in
 * onCreate. Their callbacks record the user's choice with CloudEventManager and then either
 * request the next permission or navigate. A background-permission result only sets a flag, and
 * the move to the next screen happens in the following onResume. On Android Q and later the next
 * screen is motion permission; otherwise navigateToPremiumOrNotifications is used. Back presses
 * are swallowed throughout.
 */
package com.galsatix.ui.fragments

import android.Manifest
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityCompat
import androidx.navigation.Navigation
import com.galsatix.R
import com.galsatix.databinding.FragmentLocationPermissionBinding
import com.galsatix.manager.CloudEventManager
import com.galsatix.utils.GeneralHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import timber.log.Timber

class LocationPermissionFragment : GalsatixFragment() {

    /**
     * Non-null only between onCreateView and onDestroyView. The binding getter throws outside that
     * window, so navigateToNextScreen needs a live view.
     */
    private var _binding: FragmentLocationPermissionBinding? = null
    private val binding get() = _binding!!

    private var requestLocationPermission: ActivityResultLauncher<Array<String>>? = null
    private var requestBackgroundLocationPermission: ActivityResultLauncher<String>? = null
    /**
     * Set once a background-location result arrives; onResume then moves to the next screen.
     */
    private var weAlreadyGoToSettings = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        CloudEventManager.getInstance().track("Onboarding - Location Screen 1")

        // Registered in onCreate because the Activity Result API requires launchers to be
        // registered before the fragment is started.
        requestLocationPermission = registerForActivityResult(
            ActivityResultContracts.RequestMultiplePermissions(),
        ) {
            val fineLocationGranted = it[Manifest.permission.ACCESS_FINE_LOCATION] ?: false
            val coarseLocationGranted = it[Manifest.permission.ACCESS_COARSE_LOCATION] ?: false
            // Fine access is checked first, so granting both counts as allow, and coarse-only
            // counts as approximate. Either way background access is requested next. With neither
            // granted, the screen moves on directly.
            when {
                true == fineLocationGranted -> {
                    CloudEventManager.getInstance().track(
                        "Location Permissions Shown",
                        "from", "onboarding", "clicked", "allow"
                    )
                    requestBackgroundLocationPermissionIfNeeded()
                }

                true == coarseLocationGranted -> {
                    CloudEventManager.getInstance().track(
                        "Location Permissions Shown",
                        "from", "onboarding", "clicked", "approximate"
                    )
                    requestBackgroundLocationPermissionIfNeeded()
                    Timber.d("onCreate: coarseLocationGranted")
                }

                else -> {
                    CloudEventManager.getInstance().track(
                        "Location Permissions Shown",
                        "from", "onboarding", "clicked", "don't allow"
                    )
                    Timber.d("onCreate: no location access granted")
                    // Navigation is launched on the main dispatcher instead of running directly
                    // inside the result callback.
                    GlobalScope.launch(Dispatchers.Main) {
                        navigateToNextScreen()
                    }
                }
            }
            // Runs after every branch, whatever was granted.
            saveMPEventForLocationChanged()
        }

        requestBackgroundLocationPermission = registerForActivityResult(
            ActivityResultContracts.RequestPermission(),
        ) {
            // The result is not inspected: granted or denied, the flag is set and navigation waits
            // for onResume.
            saveMPEventForLocationChanged()
            weAlreadyGoToSettings = true
        }
    }

    private fun requestBackgroundLocationPermissionIfNeeded() {
        // Background location is a separate permission only from Android Q. Below it there is
        // nothing more to ask, so the screen moves on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            requestBackgroundLocationPermission?.launch(Manifest.permission.ACCESS_BACKGROUND_LOCATION)
        } else {
            GlobalScope.launch(Dispatchers.Main) {
                navigateToNextScreen()
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        // Inflated without a parent; the fragment system attaches the returned root.
        _binding = FragmentLocationPermissionBinding.inflate(layoutInflater)

        hideOrShowActionBar(false)

        binding.button.setOnClickListener {
            CloudEventManager.getInstance().track("Clicked Next - Automatic trip detection")
            // Below Android N the request goes through ActivityCompat with request code 758. Its
            // result is delivered to the activity, not to this fragment's launchers.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                requestLocationPermission?.launch(
                    arrayOf(
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                    )
                )
            } else {
                ActivityCompat.requestPermissions(
                    galsatixActivity!!,
                    GeneralHelper.permissionsChecksForLocations(),
                    758
                )
            }
        }

        // Fills the second step card with its number, a visible settings hint and the
        // allow-all-the-time instruction.
        binding.step2.apply {
            txtStepNumber.text = "2"
            txtSettings.visibility = View.VISIBLE

            txtInstructions.text = getString(R.string.allow_all_the_time)
        }

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onResume() {
        super.onResume()
        // Navigates only after a background-location result has been received.
        if (weAlreadyGoToSettings) {
            navigateToNextScreen()
        }
    }

    private fun navigateToNextScreen() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // Pops this screen before opening motion permission, so back from there does not
            // return here.
            Navigation.findNavController(binding.root).popBackStack()
            Navigation.findNavController(binding.root).navigate(
                R.id.nav_motion_permission, null, getDefaultNavOptions()
            )
        } else {
            navigateToPremiumOrNotifications()
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Registered with this fragment as the lifecycle owner, so the callback is removed
        // automatically when the fragment is destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(
            this,
            object : OnBackPressedCallback(true) {
                // back navigation is disabled on this screen
                override fun handleOnBackPressed() {
                }
            }
        )
    }

}
