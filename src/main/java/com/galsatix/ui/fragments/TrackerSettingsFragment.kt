/*
 * Shows the tracker settings screen and holds the user's edits until Save is pressed: the
 * auto-detection switch, tracker style rows that open the style screen, an auto-classify picker,
 * and a link to the recording settings screen. Pending values live in the switch's checked state
 * and in autoClassifyOption. onOptionsItemSelected compares them with the cached user from
 * InstanceData. It writes only the changed ones to UserPreferences and analytics, starts or stops
 * MovementObserver, and sends them through RemoteApi.updateCurrentUser, storing the returned user
 * back in InstanceData. Binding-backed methods must only run between onCreateView and
 * onDestroyView.
 */
package com.galsatix.ui.fragments

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.Navigation
import com.galsatix.R
import com.galsatix.databinding.FragmentTrackerSettingsBinding
import com.galsatix.manager.CloudEventManager
import com.galsatix.manager.CloudLogger
import com.galsatix.manager.RemoteApi
import com.galsatix.manager.UserPreferences
import com.galsatix.models.InstanceData
import com.galsatix.models.Item
import com.galsatix.models.User
import com.galsatix.reports.ItemsFilterOption
import com.galsatix.reports.OnItemSelectedListener
import com.galsatix.reports.OptionsSelectorDialog
import com.galsatix.tracker.MovementObserver
import com.galsatix.utils.GeneralHelper
import com.galsatix.utils.UIHelper
import com.galsatix.utils.hasFreeTripsRemaining
import com.galsatix.utils.toLocaleOrThrow
import com.galsatix.viewmodel.UpdateUserViewModel
import com.galsatix.viewmodel.UserViewModel
import timber.log.Timber

/**
 * Overrides isStateChanged and reinitialize from UnSavedStateOnBackFragment, which is typed here
 * with Item.
 */
class TrackerSettingsFragment : UnSavedStateOnBackFragment<Item>() {

    /**
     * Obtained from the activity's ViewModelProvider, so the same instance is shared with other
     * fragments of that activity.
     */
    private var viewModel: UserViewModel? = null

    /**
     * Pending auto-classify value, compared with user.autoClassify on save; onCreateView sets it
     * before anything reads it, since reading an unset lateinit throws.
     */
    private lateinit var autoClassifyOption: String

    /**
     * Non-null only while the view exists; the binding getter throws if used before onCreateView
     * or after onDestroyView.
     */
    private var _binding: FragmentTrackerSettingsBinding? = null
    private val binding get() = _binding!!


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentTrackerSettingsBinding.inflate(layoutInflater)
        setHasOptionsMenu(true)
        val user = InstanceData.getUser()
        // All three conditions must hold: for example, permissions granted and the stored switch
        // state true, but a user with no free trips left, gives an unchecked switch; a null user
        // counts as having trips.
        binding.switchAutoRecord.isChecked =
            GeneralHelper.isAutomaticDetectionPermissionsGranted(context) &&
                    UserPreferences.getInstance(activity as Context).getAutomaticTrackingSwitchState() &&
                    (user?.hasFreeTripsRemaining() ?: true)

        // This is attached after the initial isChecked, so that first assignment does not run it.
        // Later assignments run it when the value turns to true.
        binding.switchAutoRecord.setOnCheckedChangeListener { autoDetectionSwitch, isChecked ->
            if (isChecked) {
                // The callback disables the switch when permissionsAccepted is false and hands
                // true back to userWantsToTurnOnAutoDetection; permissionsNeeded is not read here.
                userWantsToTurnOnAutoDetection(user) { permissionsAccepted, permissionsNeeded ->
                    binding.switchAutoRecord.isEnabled = permissionsAccepted
                    true
                }
                // Logged on every switch-on, and again on every onResume.
                saveMPEventForLocationChanged()
            }
        }

        // With no cached user, the style rows get no click listeners and keep their layout
        // visibility and text.
        user?.let { currentUser ->
            binding.autoRecordingStyleDescription.setOnClickListener { view ->
                CloudEventManager.getInstance().track("Tracker_Settings_Clicked_Auto_Track_Style")
                // All four auto-style views do the same thing: track the click and open
                // nav_tracker_style with TRACKER_STYLE set to the auto value.
                val bundle = Bundle()
                bundle.putString(UpdateUserViewModel.TRACKER_STYLE, UpdateUserViewModel.TRACKER_STYLE_AUTO)
                view?.let { Navigation.findNavController(it).navigate(R.id.nav_tracker_style, bundle) }
            }

            binding.autoRecordingStyleTitle.setOnClickListener { view ->
                CloudEventManager.getInstance().track("Tracker_Settings_Clicked_Auto_Track_Style")
                val bundle = Bundle()
                bundle.putString(UpdateUserViewModel.TRACKER_STYLE, UpdateUserViewModel.TRACKER_STYLE_AUTO)
                view?.let { Navigation.findNavController(it).navigate(R.id.nav_tracker_style, bundle) }
            }

            binding.autoRecordingStyleIcon.setOnClickListener { view ->
                CloudEventManager.getInstance().track("Tracker_Settings_Clicked_Auto_Track_Style")
                val bundle = Bundle()
                bundle.putString(UpdateUserViewModel.TRACKER_STYLE, UpdateUserViewModel.TRACKER_STYLE_AUTO)
                view?.let { Navigation.findNavController(it).navigate(R.id.nav_tracker_style, bundle) }
            }

            binding.autoRecordingStyleEndIcon.setOnClickListener { view ->
                CloudEventManager.getInstance().track("Tracker_Settings_Clicked_Auto_Track_Style")
                val bundle = Bundle()
                bundle.putString(UpdateUserViewModel.TRACKER_STYLE, UpdateUserViewModel.TRACKER_STYLE_AUTO)
                view?.let { Navigation.findNavController(it).navigate(R.id.nav_tracker_style, bundle) }
            }

            binding.manualRecordingStyleIcon.setOnClickListener { view ->
                CloudEventManager.getInstance().track("Tracker_Settings_Clicked_Manual_Track_Style")
                // The four manual-style views mirror the auto ones but pass the manual style
                // value.
                val bundle = Bundle()
                bundle.putString(UpdateUserViewModel.TRACKER_STYLE, UpdateUserViewModel.TRACKER_STYLE_MANUAL)
                view?.let { Navigation.findNavController(it).navigate(R.id.nav_tracker_style, bundle) }
            }

            binding.manualRecordingStyleEndIcon.setOnClickListener { view ->
                CloudEventManager.getInstance().track("Tracker_Settings_Clicked_Manual_Track_Style")
                val bundle = Bundle()
                bundle.putString(UpdateUserViewModel.TRACKER_STYLE, UpdateUserViewModel.TRACKER_STYLE_MANUAL)
                view?.let { Navigation.findNavController(it).navigate(R.id.nav_tracker_style, bundle) }
            }

            binding.manualRecordingStyleTitle.setOnClickListener { view ->
                CloudEventManager.getInstance().track("Tracker_Settings_Clicked_Manual_Track_Style")
                val bundle = Bundle()
                bundle.putString(UpdateUserViewModel.TRACKER_STYLE, UpdateUserViewModel.TRACKER_STYLE_MANUAL)
                view?.let { Navigation.findNavController(it).navigate(R.id.nav_tracker_style, bundle) }
            }

            binding.manualRecordingStyleDescription.setOnClickListener { view ->
                CloudEventManager.getInstance().track("Tracker_Settings_Clicked_Manual_Track_Style")
                val bundle = Bundle()
                bundle.putString(UpdateUserViewModel.TRACKER_STYLE, UpdateUserViewModel.TRACKER_STYLE_MANUAL)
                view?.let { Navigation.findNavController(it).navigate(R.id.nav_tracker_style, bundle) }
            }

            // Tracker style rows are only shown when the user has auto tracker options
            val enabled = !currentUser.autoTrackerOptions.isNullOrEmpty()

            // A null or empty autoTrackerOptions hides all ten style views, dividers included.
            binding.autoRecordingStyleIcon.isVisible = enabled
            binding.autoRecordingStyleTitle.isVisible = enabled
            binding.autoRecordingStyleEndIcon.isVisible = enabled
            binding.autoRecordingStyleDescription.isVisible = enabled
            binding.autoRecordingStyleDivider.isVisible = enabled

            binding.manualRecordingStyleIcon.isVisible = enabled
            binding.manualRecordingStyleTitle.isVisible = enabled
            binding.manualRecordingStyleEndIcon.isVisible = enabled
            binding.manualRecordingStyleDescription.isVisible = enabled
            binding.manualRecordingStyleDivider.isVisible = enabled


            // The label key is the option plus "_title", so option "x" looks up "x_title".
            binding.autoRecordingStyleDescription.text =
                "${currentUser.autoTrackerOption}_title".toLocaleOrThrow(requireContext())

            binding.manualRecordingStyleDescription.text =
                "${currentUser.manualTrackerOption}_title".toLocaleOrThrow(requireContext())
        }

        // The preference value read here is replaced straight away by setAutoClassify with the
        // user's server value, or by an empty string when no user is cached.
        checkAutoClassifyState()
        setAutoClassify(user?.autoClassify)

        // Off is always the first option; a null user leaves Off as the only one.
        val purposes: MutableList<String> = mutableListOf()
        purposes.add(getString(R.string.str_off))
        purposes.addAll(user?.let { UIHelper.getAllPurposesLabels(requireContext(), it) } ?: emptyList())

        val filterOptions: MutableList<ItemsFilterOption> = mutableListOf()
        for (s in purposes) {
            // An option is marked selected only when its label equals autoClassifyOption exactly,
            // so an empty value marks none.
            filterOptions.add(ItemsFilterOption(s, autoClassifyOption == s))
        }

        binding.autoClassifySpinner.setOnClickListener {
            // Each click builds a new dialog from a shallow ArrayList copy of filterOptions, which
            // was built once in onCreateView.
            val dialog: OptionsSelectorDialog? =
                OptionsSelectorDialog.newInstance(
                    ArrayList(filterOptions),
                    getString(R.string.home_tab_tv_auto_classify),
                    null,
                    true,
                    false,
                    object : OnItemSelectedListener<ItemsFilterOption> {
                        override fun onItemSelected(item: ItemsFilterOption) {
                            // Choosing only updates the pending value and the spinner text;
                            // nothing is saved until the Save menu item.
                            setAutoClassify(item.name)
                        }
                    })

            // Skipped when the fragment has no activity or newInstance returned null.
            activity?.let { theActivity ->
                if (dialog != null)
                    dialog.show(theActivity.supportFragmentManager, "OptionsSelectorDialog")
            }
        }

        // One listener shared by all five views of the recording settings row.
        var onRecordingSettingsClickListener = View.OnClickListener { view ->
            if (view != null)
                Navigation.findNavController(view).navigate(R.id.nav_mileage_tracker)
        }

        binding.recordingSettingsTitle.setOnClickListener(onRecordingSettingsClickListener)
        binding.recordingSettingsStatus.setOnClickListener(onRecordingSettingsClickListener)
        binding.recordingSettingsDescription.setOnClickListener(onRecordingSettingsClickListener)
        binding.recordingSettingsIcon.setOnClickListener(onRecordingSettingsClickListener)
        binding.recordingSettingsEndIcon.setOnClickListener(onRecordingSettingsClickListener)
        addBackListener()
        // Sets the screen title and the recording settings percentage text.
        reinitialize()

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel = ViewModelProvider(requireActivity()).get(UserViewModel::class.java)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding keeps the fragment from holding the destroyed view hierarchy.
        _binding = null
    }

    /**
     * Only the switch is compared, against permissions plus the stored switch state: for example,
     * permissions granted, stored state true and switch now off returns true. With no cached user
     * it returns false.
     */
    override fun isStateChanged(): Boolean {
        Timber.d("isStateChanged")
        InstanceData.getUser() ?: return false

        var dirty = false
        var enabled = binding.switchAutoRecord.isChecked()

        val switchValue: Boolean = (GeneralHelper.isAutomaticDetectionPermissionsGranted(context) &&
                UserPreferences.getInstance(activity as Context).getAutomaticTrackingSwitchState()
                )

        dirty = (switchValue != enabled) || dirty

        return dirty
    }

    private fun updateProfile(user: User) {
        // Does nothing while a progress indicator is showing. When
        // handleResponseAndAutoDismissConfirmation returns true, the response body is not stored.
        if (isProgressShowing()) return

        val param = HashMap<String, Any>()
        param.put("user", user)

        RemoteApi.getInstance().updateCurrentUser(param, { x ->
            if (handleResponseAndAutoDismissConfirmation(x)) return@updateCurrentUser

            InstanceData.setUser(x.body())

        }, this)
    }

    fun setAutoClassify(state: String?) {
        // A null state is kept as an empty string, which later differs from a null
        // user.autoClassify on save.
        autoClassifyOption = state?:""
        try {
            // Empty or Off values show the Off label; any other value is shown as is.
            if (!TextUtils.isEmpty(state) && getString(R.string.str_off) != state) {
                binding.autoClassifySpinner.setText(autoClassifyOption)
            } else {
                binding.autoClassifySpinner.setText(getString(R.string.str_off))
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun sendUserChange(param: HashMap<String, Any>) {
        // Unlike updateProfile, this shows the saving progress itself and does not check whether
        // progress is already showing.
        showProgressSaving()

        RemoteApi.getInstance().updateCurrentUser(param, { x ->
            if (super.handleResponseAndAutoDismissConfirmation(x)) return@updateCurrentUser

            InstanceData.setUser(x.body())
        }, this)
    }

    private fun checkAutoClassifyState() {
        // Reads the locally stored auto-classify choice.
        autoClassifyOption = UserPreferences.getInstance(context).getAutoClassifyState()
        Timber.d("method=checkAutoClassifyState classifyState='%s'", autoClassifyOption)
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        // Save is the only action shown on this screen.
        menu.findItem(R.id.action_share).setVisible(false)
        menu.findItem(R.id.action_save).setVisible(true)
        menu.findItem(R.id.action_delete).setVisible(false)
        menu.findItem(R.id.action_help).setVisible(false)
        menu.findItem(R.id.action_merge).setVisible(false)
        menu.findItem(R.id.action_unmerge).setVisible(false)
        menu.findItem(R.id.action_select).setVisible(false)
        menu.findItem(R.id.action_merge).setVisible(false)
        menu.findItem(R.id.action_unmerge).setVisible(false)
        menu.findItem(R.id.action_help).setVisible(false)
        menu.findItem(R.id.action_select).setVisible(false)
        menu.findItem(R.id.action_classify_as).setVisible(false)

        menu.findItem(R.id.action_select_all).setVisible(false)
        menu.findItem(R.id.action_filter).setVisible(false)
        menu.findItem(R.id.action_sort_alphabetically).setVisible(false)
        menu.findItem(R.id.action_sort_most_recent).setVisible(false)
    }


    override fun reinitialize() {
        changeTitle(R.string.tracker_settings)
        // The status text is recomputed whenever the base class calls reinitialize.
        binding.recordingSettingsStatus.setText(UIHelper.getTrackerSettingsPercentageString())
    }

    override fun onResume() {
        super.onResume()
        // The switch is only turned off here, when permissions were revoked, so the listener does not fire.
        if (!GeneralHelper.isAutomaticDetectionPermissionsGranted(context)) {
            binding.switchAutoRecord.isChecked = false
        }

        // Logged on every resume, including when the switch is unchanged.
        saveMPEventForLocationChanged()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.action_save) {
            // Without a cached user, Save is reported as not handled.
            val user = InstanceData.getUser() ?: return false

            val autoDetection = binding.switchAutoRecord.isChecked

            //check if any change is made
            if (user.autoDetectEnabled == autoDetection &&
                    autoClassifyOption == user.autoClassify) return false

            val param = HashMap<String, Any>()

            // The local preference is written before the server call, so it holds the new value
            // even if the request fails.
            if (user.autoDetectEnabled == null || user.autoDetectEnabled != autoDetection) {
                UserPreferences.getInstance(requireContext()).saveAutomaticTrackingSwitchState(autoDetection)
                param.put("auto_detect_enabled", autoDetection)
                CloudEventManager.getInstance().track("Auto Detection Switch", "value" to autoDetection.toString(), "from" to "settings")
                CloudLogger.getInstance().log(String.format("action=AutoDetectionChanged value=%s", autoDetection.toString()))

                // Listening starts or stops immediately on save, without waiting for the server
                // response.
                if (autoDetection) {
                    MovementObserver.getInstance().startListening(context)
                } else {
                    MovementObserver.getInstance().stopListening(context)
                }
            }

            if (user.autoClassify == null || user.autoClassify != autoClassifyOption) {
                // The value sent is the displayed label string, for example the Off label when Off
                // was picked.
                param.put("auto_classify", autoClassifyOption)
                UserPreferences.getInstance(context).saveAutoClassifyState(autoClassifyOption)
                CloudEventManager.getInstance().track("Auto Classify Changed", "value", autoClassifyOption )
                CloudEventManager.getInstance().updateUserProperty("Auto Classify As", autoClassifyOption)
            }

            // param is never empty here: passing the early return means at least one of the two
            // branches above added a key.
            sendUserChange(param)
        } else {
            return super.onOptionsItemSelected(item)
        }
        // True marks the Save item as consumed.
        return true
    }
}
