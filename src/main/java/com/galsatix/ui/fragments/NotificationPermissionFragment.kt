/*
 * An onboarding step that requests the post-notifications permission. onCreate tracks the screen
 * and registers a launcher. Each button click launches the request without checking first. The
 * result tracks an event and stores the answer as a user property. If the view still exists, the
 * result then pops this screen off the back stack and calls showWelcomeScreen. The system back
 * button is swallowed while the fragment lives.
 */
package com.galsatix.ui.fragments

import android.Manifest
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.navigation.Navigation
import com.galsatix.databinding.FragmentNotificationPermissionBinding
import com.galsatix.manager.CloudEventManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class NotificationPermissionFragment : GalsatixFragment() {

    private var _binding: FragmentNotificationPermissionBinding? = null
    /**
     * Internal, so it can be read within the module; it throws while _binding is null.
     */
    internal val binding get() = _binding!!

    private var requestNotificationPermission: ActivityResultLauncher<String>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        CloudEventManager.getInstance().track("Onboarding - Notification screen shown")

        requestNotificationPermission =
            registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
				CloudEventManager.getInstance().track("Onboarding - Notification")
				CloudEventManager.getInstance().updateUserProperty("Push Notifications Enabled", granted)

				// The binding getter throws once the view is destroyed, so navigation is skipped
				// if there is no view.
				if (view != null) {
					GlobalScope.launch(Dispatchers.Main) {
						// The back stack is popped first, then showWelcomeScreen runs.
						Navigation.findNavController(binding.root).popBackStack()
						showWelcomeScreen()
					}
				}
            }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // attachToParent is false because the fragment manager attaches the returned root itself.
        _binding = FragmentNotificationPermissionBinding.inflate(inflater, container, false)
        hideOrShowActionBar(false)

        // Set navigation
        binding.button.setOnClickListener {
            requestNotificationPermission?.launch(Manifest.permission.POST_NOTIFICATIONS)
        }
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    /**
     * The back press is blocked the same way as on the motion permission screen, with the callback
     * tied to this fragment's lifecycle.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // This callback will only be called when this fragment is at least Started.
        val callback: OnBackPressedCallback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // Back navigation is blocked on this screen.
            }
        }
        requireActivity().onBackPressedDispatcher.addCallback(
            this,
            callback,
        )
    }
}
