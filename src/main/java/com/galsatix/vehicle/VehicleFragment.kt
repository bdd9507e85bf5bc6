/*
 * Shows a form for adding or editing one vehicle and sends the result through VehicleViewModel.
 * The vehicle comes from a JSON argument, or is a blank Vehicle when there is none. initOdometer
 * builds five year rows and setupUI fills the form from the vehicle, so initOdometer must run
 * first. Compliance vehicles instead get a single reading with a date, and their fields are
 * locked. Save and delete copy the form into the vehicle, wrap it in a User under
 * vehiclesAttributes key "0", and hand it to the view model. Observers on two activity-scoped view
 * models drive the progress dialog, refresh the form and go back on success.
 */
package com.galsatix.vehicle

import android.app.DatePickerDialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.text.Selection
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.View.GONE
import android.view.View.OnClickListener
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.Navigation
import com.galsatix.GalsatixApplication
import com.galsatix.R
import com.galsatix.databinding.FragmentVehicleBinding
import com.galsatix.events.VehicleIconSelectedEvent
import com.galsatix.manager.CloudEventManager
import com.galsatix.models.InstanceData
import com.galsatix.models.User
import com.galsatix.models.Vehicle
import com.galsatix.ui.fragments.GalsatixFragment
import com.galsatix.utils.KmtoMi
import com.galsatix.utils.TripHelper
import com.galsatix.utils.UIHelper
import com.galsatix.utils.getTimeInFormat
import com.galsatix.utils.retrofit.RequestManager
import com.galsatix.viewmodel.DashboardViewModel
import com.galsatix.viewmodel.VehicleViewModel
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.textfield.TextInputLayout
import com.squareup.otto.Subscribe
import java.text.DateFormat
import java.util.Calendar
import java.util.Locale

/**
 * The main bus registration in onCreateView is undone in onDestroyView, so icon events only arrive
 * while the view exists.
 */
class VehicleFragment : GalsatixFragment() {
    companion object {
        /**
         * Argument key whose value is a Gson-serialized Vehicle, read in onCreateView.
         */
        const val VEHICLE = "VEHICLE"
    }

    private var _binding: FragmentVehicleBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; onDestroyView sets the backing field to
     * null, so reading it outside that window throws.
     */
    private val binding get() = _binding!!

    private var vehicle: Vehicle? = null
    private lateinit var vehicleViewModel: VehicleViewModel

    /**
     * The four arrays share indexes: row i holds the reading for the year that is the current year
     * minus i.
     */
    lateinit var odometerItems: Array<View?>
    lateinit var odometerYearTitles: Array<TextView?>
    lateinit var odometerData: Array<EditText?>
    lateinit var odometerMiKms: Array<TextView?>
    private lateinit var programComplianceViewModel: DashboardViewModel

    private var user: User? = null

    /**
     * Feeds only the "Added Vehicle" analytics event; the title and the delete option test tokenId
     * directly.
     */
    private var isNewVehicle = true

    /**
     * Count of leading odometer rows shown without a gap; row 0 is always visible, so it starts at
     * 1.
     */
    var yearsOpened = 1

    /**
     * Shows the next hidden row, then skips rows already visible from stored readings. Example:
     * rows 0 and 2 visible, count 1; a click shows row 1, count becomes 2, row 2 is visible so it
     * moves to 3, and row 3 stops it.
     */
    fun onAddYearClicked() {
        if (yearsOpened < 5) {
            yearsOpened++
            odometerItems[yearsOpened - 1]?.visibility = VISIBLE
            while (yearsOpened < 5 && odometerItems[yearsOpened]?.visibility == VISIBLE) yearsOpened++
            if (yearsOpened == 5) {
                binding.addYearButton.visibility = GONE
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = FragmentVehicleBinding.inflate(inflater)

        val arguments = this.arguments
        if (arguments != null && arguments.containsKey(VEHICLE)) {
            val serializedVehicle = arguments.getString(VEHICLE)
            // The `!!` makes a null parse result throw rather than leave the vehicle null.
            vehicle = RequestManager.getGson().fromJson(serializedVehicle, Vehicle::class.java)!!
        } else {
            vehicle = Vehicle()
        }
        // TextUtils.isEmpty counts a null tokenId as empty, so a vehicle that was never saved is
        // new.
        isNewVehicle = TextUtils.isEmpty(vehicle!!.tokenId)
        user = InstanceData.getUser()
        // Registered here so that VehicleIconSelected can receive icon events posted on the bus.
        GalsatixApplication.getMainBus().register(this)

        initOdometer()
        reinitialize()

        setHasOptionsMenu(true)

        setupUI()

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Both view models are scoped to the activity, so their LiveData can hold values from
        // earlier use of this screen.
        programComplianceViewModel =
            ViewModelProviders.of(requireActivity())[DashboardViewModel::class.java]
        vehicleViewModel = ViewModelProviders.of(requireActivity())[VehicleViewModel::class.java]
        // The view model is given the user captured in onCreateView, not a fresh InstanceData
        // lookup.
        vehicleViewModel.currentUser = user

        setupObservers()
    }

    private fun setupObservers() {
        programComplianceViewModel.isLoading.observe(viewLifecycleOwner, { isLoading ->
            if (isLoading) {
                showProgressSaving()
            } else {
                dismissProgress()
            }
        })

        // After a user refresh, the form is rebuilt from the server copy of this vehicle.
        programComplianceViewModel.userUpdated.observe(viewLifecycleOwner, { userUpdated ->
            if (userUpdated) {
                val newUser = InstanceData.getUser()
                if (newUser != null) {
                    user = newUser

                    // Expects the refreshed user to still hold a vehicle with this tokenId; first
                    // throws NoSuchElementException otherwise.
                    val serverVehicle = user!!.vehicles.first { v -> v?.tokenId == vehicle!!.tokenId }
                    vehicle = serverVehicle

                    setupUI()
                }
            }
        })

        vehicleViewModel.isLoading.observe(viewLifecycleOwner, { isLoading ->
            if (isLoading!!) {
                showProgressSaving()
            } else {
                dismissProgress()
            }
        })

        // A successful save or delete closes the screen.
        vehicleViewModel.vehicleResponseSuccess.observe(viewLifecycleOwner, { vehicleResponseSuccess ->
            if (vehicleResponseSuccess!!) {
                activity?.onBackPressed()
            }
        })

        vehicleViewModel.vehicleResponseError.observe(viewLifecycleOwner, { vehicleResponseError ->
            if (vehicleResponseError!!) {
                // On error, pressing OK in the dialog also leaves the screen.
                UIHelper.showDialog(context, R.string.error_title,
                    R.string.generic_error_message, R.string.ok) { _, _ -> activity?.onBackPressed() }
            }
        })
    }

    /**
     * Runs from onCreateView and again after each user refresh. Fields are filled only when the
     * vehicle has an id, while the compliance visibility rules below apply to new vehicles as
     * well.
     */
    private fun setupUI() {
        //set callbacks and listeners
        binding.iconChooser.isClickable = true
        // The chooser gets an empty callback; the chosen icon arrives through the bus in
        // VehicleIconSelected.
        binding.iconChooser.setOnClickListener { UIHelper.showVehicleIconChooserDialog(activity) { } }
        binding.addYearButton.setOnClickListener { onAddYearClicked() }

        if (vehicle!!.id != null) {
            //edit existing vehicle
            if (UIHelper.vehicleIcons.containsKey(vehicle!!.iconName)) {
                binding.icon.setImageResource(UIHelper.vehicleIcons[vehicle!!.iconName]!!)
            }
            if (vehicle!!.make != null) {
                binding.make.setText(vehicle!!.make)
            }
            if (vehicle!!.model != null) {
                binding.model.setText(vehicle!!.model)
            }
            if (vehicle!!.year != null) {
                binding.year.setText(vehicle!!.year)
            }
            if (vehicle!!.nickname != null) {
                binding.nickname.setText(vehicle!!.nickname)
            }
            // The monthly cost is shown only when an insurance company is set.
            if (!TextUtils.isEmpty(vehicle!!.insuranceCompany)) {
                binding.insurance.setText(vehicle!!.insuranceCompany)
                if (!TextUtils.isEmpty(vehicle!!.insuranceCostMonthly)) {
                    val value = TripHelper.format(
                        getString(R.string.distance_format_pattern_two_decimal_points),
                        vehicle!!.insuranceCostMonthly
                    )
                    binding.cost.setText(value)
                }
            }
            if (vehicle!!.primary != null) {
                binding.primaryVehicle.isChecked = vehicle!!.primary!!
            }
            // Readings are keyed by year string, so each row looks up its own title text.
            if (vehicle!!.odometerReadings != null) {
                if (vehicle!!.isComplianceVehicle) {
                    vehicle!!.odometerReadingDate?.let { binding.complianceDate.setText(it) }
                    vehicle!!.odometerReading?.let { binding.complianceMiles.setText(it) }
                } else {
                    // Only rows whose year has a stored reading are filled and made visible.
                    for (i in odometerYearTitles.indices) {
                        if (vehicle!!.odometerReadings!!.containsKey(odometerYearTitles[i]?.text.toString())) {
                            odometerData[i]?.setText(vehicle!!.odometerReadings!![odometerYearTitles[i]?.text.toString()])
                            odometerItems[i]?.visibility = VISIBLE

                            // Stored readings are miles. With kilometres enabled they are shown
                            // converted, for example stored "100" shows as "160.9". If parsing
                            // fails, the miles text stays in the field.
                            if (InstanceData.getUser()?.kmsEnabled == true) {
                                if (odometerMiKms[i] != null) odometerMiKms[i]!!.text = activity?.getString(
                                    R.string.kms)
                                try {
                                    val odometerValue = TripHelper.parseFloat(odometerData[i]?.text.toString())
                                    // show the reading in kilometres, one decimal place
                                    if (odometerData[i] != null) odometerData[i]!!.setText(java.lang.String.format("%1\$.1f", odometerValue * 1.609344f))
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                            }
                        }
                    }
                    // Moves yearsOpened past the leading rows made visible above, and hides the
                    // add button once all five rows are showing.
                    while (yearsOpened < 5 && odometerItems[yearsOpened]?.visibility == VISIBLE) yearsOpened++
                    if (yearsOpened == 5) binding.addYearButton.visibility = GONE
                }
            }

            // Compliance vehicles keep make, model, year and the compliance reading read-only;
            // nickname, insurance and cost stay editable.
            binding.make.isEnabled = !vehicle!!.isComplianceVehicle
            binding.model.isEnabled = !vehicle!!.isComplianceVehicle
            binding.year.isEnabled = !vehicle!!.isComplianceVehicle
            binding.complianceMiles.isEnabled = !vehicle!!.isComplianceVehicle
            binding.complianceDate.isEnabled = !vehicle!!.isComplianceVehicle

            setupBlockIfNeeded()
        }
        binding.lockedErrorContainer.visibility = if (vehicle!!.isComplianceVehicle) VISIBLE else GONE
        binding.infoContainerOdometer.visibility = if (vehicle!!.isComplianceVehicle) GONE else VISIBLE
        binding.complianceOdometerReading.visibility =
            if (vehicle!!.isComplianceVehicle) VISIBLE else GONE
        // The checkbox writes straight into the vehicle, so the value is kept even if nothing else
        // is edited.
        binding.primaryVehicle.setOnCheckedChangeListener { _: CompoundButton?, _: Boolean ->
            vehicle!!.primary = binding.primaryVehicle.isChecked
        }
        binding.lockedError.setOnClickListener {
            view?.let { v ->
                CloudEventManager.getInstance().track("Clicked Go to Compliance From Vehicle")

                galsatixActivity?.setFlowRootId()
                Navigation.findNavController(v).navigate(R.id.nav_program_compliance)
            }
        }
        // The picker opens on dateCalendar, which keeps the last chosen date and otherwise starts
        // at the time the fragment was created.
        binding.complianceDate.setOnClickListener {
            // The listener is passed as null, so only the positive button set below reacts to a
            // choice.
            val picker = DatePickerDialog(requireContext(), null,
                dateCalendar[Calendar.YEAR],
                dateCalendar[Calendar.MONTH],
                dateCalendar[Calendar.DAY_OF_MONTH]
            )

            val listener =
                VehicleComplianceDateSetListener(picker)
            picker.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.ok), listener)
            picker.show()
        }
    }

    /**
     * Makes each given substring clickable. Each search starts after the previous match, so
     * repeated texts map in order. Example: in "Go to A and A", links ("A", x) and ("A", y) give
     * spans at 6 and 12.
     */
    fun TextView.makeLinks(vararg links: Pair<String, OnClickListener>) {
        val spannableString = SpannableString(this.text)
        var startIndexOfLink = -1
        for (link in links) {
            val clickableSpan = object : ClickableSpan() {
                override fun onClick(view: View) {
                    // Clears the selection left behind by the click before calling the link's own
                    // listener.
                    Selection.setSelection((view as TextView).text as Spannable, 0)
                    view.invalidate()
                    link.second.onClick(view)
                }

                override fun updateDrawState(ds: TextPaint) {
                    ds.color = ds.linkColor
                    ds.isUnderlineText = true
                    ds.isFakeBoldText = true
                }
            }
            startIndexOfLink = this.text.toString().indexOf(link.first, startIndexOfLink + 1)
            spannableString.setSpan(
                clickableSpan, startIndexOfLink, startIndexOfLink + link.first.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )

        }
        this.movementMethod =
            LinkMovementMethod.getInstance() // without LinkMovementMethod, link can not click
        this.setText(spannableString, TextView.BufferType.SPANNABLE)
    }

    /**
     * Gives each locked field a lock icon that opens the explanation sheet; the field's edit text
     * is not used here.
     */
    private fun setupBlockIfNeeded() {
        if (vehicle!!.isComplianceVehicle) {
            for (pairTextInputField in listOf(
                binding.makeLayout to binding.make,
                binding.yearLayout to binding.year,
                binding.modelLayout to binding.model,
                binding.complianceDateLayout to binding.complianceDate,
                binding.complianceMilesLayout to binding.complianceMiles
            )) {
                val (textInputLayout, _) = pairTextInputField
                textInputLayout.endIconMode = TextInputLayout.END_ICON_CUSTOM
                textInputLayout.setEndIconDrawable(R.drawable.ic_lock_black)
                textInputLayout.setEndIconOnClickListener { showBlockedMessage() }
            }
        }
    }

    /**
     * Bottom sheet explaining the lock. Its main button opens the compliance screen the same way
     * lockedError does, then closes the sheet.
     */
    private fun showBlockedMessage() {
        val dialog = BottomSheetDialog(
            requireContext(),
            R.style.Theme_MaterialComponents_Light_BottomSheetDialog
        )
        dialog.setContentView(R.layout.dialog_vehicle_compliance_block)
        dialog.findViewById<Button>(R.id.mainButton)?.setBackgroundColor(resources.getColor(R.color.colorPrimaryEv))
        dialog.findViewById<ImageView>(R.id.closeButton)?.setOnClickListener {
            dialog.dismiss()
        }
        dialog.findViewById<Button>(R.id.mainButton)?.setOnClickListener {
            view?.let { v ->
                galsatixActivity?.setFlowRootId()
                Navigation.findNavController(v).navigate(R.id.nav_program_compliance)
            }
            dialog.dismiss()
        }
        dialog.show()
    }

    /**
     * Titles count down from the current year: if the current year is Y, the rows read Y to Y-4.
     */
    private fun initOdometer() {
        odometerItems = arrayOf(binding.odometerItem1, binding.odometerItem2, binding.odometerItem3, binding.odometerItem4, binding.odometerItem5)
        odometerYearTitles = arrayOf(binding.title1, binding.title2, binding.title3, binding.title4, binding.title5)
        odometerData = arrayOf(binding.data1, binding.data2, binding.data3, binding.data4, binding.data5)
        odometerMiKms = arrayOf(binding.miKm1, binding.miKm2, binding.miKm3, binding.miKm4, binding.miKm5)

        val currentYear = Calendar.getInstance()[Calendar.YEAR]
        for (i in odometerYearTitles.indices) {
            odometerYearTitles[i]?.text = (currentYear - i).toString()
        }

        if (InstanceData.getUser()?.kmsEnabled == true) {
            for (i in odometerMiKms.indices) {
                if (odometerMiKms[i] != null) odometerMiKms[i]!!.text = activity?.getString(R.string.kms)
            }
        }
    }

    /**
     * Delete is offered only for a saved vehicle that is not a compliance vehicle.
     */
    override fun onPrepareOptionsMenu(menu: Menu) {
        menu.findItem(R.id.action_share).isVisible = false
        menu.findItem(R.id.action_save).isVisible = true
        menu.findItem(R.id.action_delete).isVisible =
            !TextUtils.isEmpty(vehicle!!.tokenId) && !vehicle!!.isComplianceVehicle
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

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        if (id == R.id.action_save) {
            hideKeyboard()
            updateOrCreateVehicle()
            return true
        } else if (id == R.id.action_delete) {
            hideKeyboard()

            // Deletion happens only after confirmation; the negative choice does nothing.
            UIHelper.showAreYouSureDialog(activity, { _, _ -> deleteVehicle() }) { _, _ -> }

            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Sends the same payload shape as a save, with the vehicle's destroy flag set.
     */
    private fun deleteVehicle() {
        vehicle!!.make = binding.make.text.toString()
        showProgress(R.string.deleting)

        val params = HashMap<String, Any>()
        val user = User()
        val vehicles = HashMap<String, Vehicle>()
        vehicles["0"] = vehicle!!
        vehicle!!.destroy = true
        user.vehiclesAttributes = vehicles
        params["user"] = user
        CloudEventManager.getInstance().track("Deleted Vehicle")
        vehicleViewModel.deleteVehicle(vehicle!!, params)
    }

    /**
     * Make is required; when it is blank, an error is shown on the make field and nothing is sent.
     */
    private fun updateOrCreateVehicle() {
        if (!TextUtils.isEmpty(binding.make.text.toString())) {
            if (isNewVehicle) {
                CloudEventManager.getInstance().track("Added Vehicle")
            }
            vehicle!!.make = binding.make.text.toString()
            vehicle!!.model = binding.model.text.toString()
            vehicle!!.year = binding.year.text.toString()
            vehicle!!.nickname = binding.nickname.text.toString()
            vehicle!!.insuranceCompany = binding.insurance.text.toString()
            vehicle!!.insuranceCostMonthly = binding.cost.text.toString()
            // Returns without sending when showProgressSaving() reports true, though the form
            // values have already been copied into the vehicle.
            if (showProgressSaving()) {
                return
            }
            val params = HashMap<String, Any>()
            val vehicles = HashMap<String, Vehicle>()
            vehicles["0"] = vehicle!!
            // A vehicle with no readings gets a map holding the current year with an empty value,
            // so the map exists for the writes below.
            if (vehicle!!.odometerReadings == null) {
                val currentYear = Calendar.getInstance()[Calendar.YEAR]
                val odometerData = HashMap<String, String>()
                odometerData[currentYear.toString()] = ""
                vehicle!!.odometerReadings = odometerData
            }
            for (i in odometerYearTitles.indices) {
                // For a compliance vehicle every pass writes the same two fields, so the outcome
                // matches doing it once.
                if (vehicle!!.isComplianceVehicle) {
                    vehicle!!.odometerReading = binding.complianceMiles.text.toString()
                    vehicle!!.odometerReadingDate = binding.complianceDate.text.toString()
                } else {
                    var value: Any? = odometerData[i]?.text.toString()
                    // An emptied row is skipped, which leaves any stored reading for that year
                    // unchanged.
                    if (TextUtils.isEmpty(value as CharSequence?)) continue
                    // This checks the user captured in onCreateView or the last refresh, while
                    // setupUI asks InstanceData again.
                    if (user?.kmsEnabled == true) {
                        // A reading left as shown (the stored miles in kilometres, one decimal place)
                        // keeps its stored miles, so saving unchanged rows does not drift them.
                        val storedMiles = vehicle!!.odometerReadings?.get(odometerYearTitles[i]?.text.toString())
                        val shownKms = storedMiles?.let { runCatching { java.lang.String.format("%1\$.1f", TripHelper.parseFloat(it) * 1.609344f) }.getOrNull() }
                        if (shownKms != null && value == shownKms) continue
                        // A changed kilometre entry is parsed and converted through KmtoMi()
                        // before being stored.
                        val isFloat = TripHelper.parseFloat(value as String)
                        value = isFloat.KmtoMi()

                    }
                    // This is the vehicle's own map, so the writes below land directly in the
                    // vehicle being sent.
                    val editableData = vehicle!!.odometerReadings
                    if (editableData != null) {
                        editableData[odometerYearTitles[i]?.text.toString()] = value.toString()
                    }
                }
            }
            // This local User shadows the field; it only carries vehiclesAttributes for the
            // request.
            val user = User()
            user.vehiclesAttributes = vehicles
            params["user"] = user

            vehicleViewModel.updateOrCreateVehicle(params)
        } else {
            binding.make.error = getString(R.string.field_should_not_be_empty)
        }
    }

    private fun hideKeyboard() {
        //hide keyboard
        try {
            // If there is no activity, imm!! throws inside the try, and the catch logs and tracks
            // it.
            val imm = activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
            imm!!.hideSoftInputFromWindow(binding.make.windowToken, 0)
        } catch (e: Exception) {
            e.printStackTrace()
            CloudEventManager.getInstance().trackCatch(e)
        }
    }

    override fun reinitialize() {
        changeTitle()
    }

    private fun changeTitle() {
        // The title follows tokenId: edit for a saved vehicle, add otherwise.
        changeTitle(if (!TextUtils.isEmpty(vehicle!!.tokenId)) R.string.title_activity_edit_vehicle else R.string.title_activity_add_vehicle)
    }

    override fun onResume() {
        super.onResume()
        changeTitle()
    }

    override fun onDestroyView() {
        // Called before the binding is cleared, because it reads the make field's window token.
        hideKeyboard()
        GalsatixApplication.getMainBus().unregister(this)
        super.onDestroyView()

        _binding = null
    }

    /**
     * Otto delivers icon events while the fragment is registered. Names not found in
     * UIHelper.vehicleIcons are ignored, leaving the icon and the vehicle as they were.
     */
    @Subscribe
    fun VehicleIconSelected(event: VehicleIconSelectedEvent) {
        if (UIHelper.vehicleIcons.containsKey(event.icon)) {
            binding.icon.setImageResource(UIHelper.vehicleIcons[event.icon]!!)
            vehicle!!.iconName = event.icon
        }
    }

    /**
     * Shared by the picker, which reads its start date, and by the listener, which stores the
     * chosen date.
     */
    val dateCalendar: Calendar = Calendar.getInstance()

    /**
     * Reads the date from the picker itself, since the dialog was built without a date-set
     * callback.
     */
    private inner class VehicleComplianceDateSetListener(private val dialog: DatePickerDialog) :
        DialogInterface.OnClickListener {
        override fun onClick(dialogInterface: DialogInterface, i: Int) {
            if (i == DialogInterface.BUTTON_POSITIVE) {
                val datePicker = dialog.datePicker
                // Sets year, month and day in one call; DatePicker and Calendar both count months
                // from zero.
                dateCalendar[datePicker.year, datePicker.month] = datePicker.dayOfMonth

                val df: DateFormat = DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.ENGLISH)
                df.format(dateCalendar.time)
                // Writes the date as text using the "yyyy/MM/dd" pattern given to getTimeInFormat.
                binding.complianceDate.setText(dateCalendar.getTimeInFormat("yyyy/MM/dd"))
            }
        }

    }
}
