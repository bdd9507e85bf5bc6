/*
 * An onboarding step that asks for the activity recognition permission and then moves on. onCreate
 * tracks the screen and registers the permission launcher. A button click goes straight to
 * navigateToPremiumOrNotifications if the permission is already granted; otherwise it launches the
 * request. The result callback records the answer as a user property and navigates the same way,
 * whether or not the permission was granted. The system back button is swallowed for as long as
 * the fragment lives.
 */
package com.galsatix.ui.fragments

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import com.galsatix.R
import com.galsatix.databinding.FragmentMotionPermissionBinding
import com.galsatix.manager.CloudEventManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class MotionPermissionFragment : GalsatixFragment() {

    private var _binding: FragmentMotionPermissionBinding? = null
    private val binding get() = _binding!!
    /**
     * Set in onCreate; null only before then.
     */
    private var requestActivityPermission: ActivityResultLauncher<String>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        CloudEventManager.getInstance().track("Onboarding - Motion & Fitness")
        // Registered in onCreate because registerForActivityResult must be called before the
        // fragment reaches STARTED.
        requestActivityPermission =
            registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
                CloudEventManager.getInstance().updateUserProperty("Motion & fitness", granted)
                // Navigation runs in GlobalScope on the main dispatcher, so this coroutine is not
                // tied to the fragment's lifecycle.
                GlobalScope.launch(Dispatchers.Main) {
                    navigateToPremiumOrNotifications()
                }
            }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        _binding = FragmentMotionPermissionBinding.inflate(layoutInflater)
        hideOrShowActionBar(false)

        // Set navigation
        binding.button.setOnClickListener {
            // When the fragment is detached, context is null and the click does nothing.
            context?.let { context ->
                if (PackageManager.PERMISSION_GRANTED == ContextCompat.checkSelfPermission(context, Manifest.permission.ACTIVITY_RECOGNITION)) {
                    navigateToPremiumOrNotifications()
                } else {
                    // The safe call skips the request if the launcher was never registered.
                    requestActivityPermission?.launch(Manifest.permission.ACTIVITY_RECOGNITION)
                }
            }
        }
        // Set steps
        binding.step1.txtInstructions.text = getString(R.string.allow)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    /**
     * The callback is registered with this fragment as its lifecycle owner, so the dispatcher
     * drops it once the fragment is destroyed.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // This callback will only be called when this fragment is at least Started.
        val callback: OnBackPressedCallback = object : OnBackPressedCallback(true) {
            // The callback is created enabled, so this empty body consumes each back press.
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
