/*
 * Shows a tax summary for one selected year: work mileage, deduction value, unclassified trips,
 * tax-filing banners and status, and an audit-protection link. It reads from two view models. The
 * activity-scoped TaxCenterViewModel supplies LiveData values and the list of filing UI states to
 * show. The fragment-scoped TaxHiltViewModel emits TaxUiState through a flow collected from
 * onCreate, which drives the button spinner, opening the filing screen and error dialogs. Every
 * year change goes through onFilterYearChange, which updates model.year, refetches values and
 * rebuilds the filing-status section.
 */
package com.galsatix.taxcenter

import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.PopupMenu
import androidx.browser.customtabs.CustomTabsIntent
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProviders
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.Navigation
import com.columntax.columntaxfile.ColumnTaxFileActivity
import com.galsatix.R
import com.galsatix.databinding.FragmentTaxCenterBinding
import com.galsatix.manager.CloudEventManager
import com.galsatix.manager.UserPreferences
import com.galsatix.models.InstanceData
import com.galsatix.models.SubscriptionSegment
import com.galsatix.taxcenter.columntax.ColumnTaxUIState
import com.galsatix.taxcenter.columntax.TaxHiltViewModel
import com.galsatix.taxcenter.columntax.TaxUiState
import com.galsatix.usecase.IsFiscalYear
import com.galsatix.utils.TripHelper
import com.galsatix.utils.UIHelper
import com.galsatix.utils.paywall.PaywallPlacement
import com.galsatix.utils.paywall.navigateToPaywall
import com.google.firebase.analytics.FirebaseAnalytics
import com.skydoves.balloon.Balloon
import com.skydoves.balloon.BalloonAnimation
import com.galsatix.ui.fragments.GalsatixFragment
import dagger.hilt.android.AndroidEntryPoint
import java.util.Calendar
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import timber.log.Timber

@AndroidEntryPoint(GalsatixFragment::class)
class TaxCenterFragment : Hilt_TaxCenterFragment() {

    /**
     * Opened in a Custom Tab when the audit protection row is tapped.
     */
    private val AUDIT_PROTECTION_URL = "https://www.mileagetracker.example/tax-audit-protection"
    /**
     * Opened in a Custom Tab by onLearnMoreClicked from either banner variant.
     */
    private val COLUMN_TAX_LEARN_MORE_URL = "https://help.mileagetracker.example/hc/en-us/sections/17538440853133-Taxes"
    private var _binding: FragmentTaxCenterBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws, so
     * code that can run without a view uses _binding instead.
     */
    private val binding get() = _binding!!

    /**
     * Assigned in onViewCreated; setClickListeners, initObservers and onFilterYearChange read it,
     * so none of them may run before that assignment.
     */
    private lateinit var model: TaxCenterViewModel
    /**
     * Scoped to this fragment, so its state is separate from the activity-scoped model and is
     * recreated with each fragment instance.
     */
    private val taxHiltViewModel: TaxHiltViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        Timber.d("onCreate called")
        super.onCreate(savedInstanceState)
        // Tracked once per fragment creation, not each time the view is rebuilt.
        CloudEventManager.getInstance().track("Clicked Tax Center")

        lifecycleScope.launch {
            // Collection is active while the fragment is at least CREATED, which includes times
            // when its view is destroyed; handleUIState therefore reaches the binding only through
            // _binding?. and the context only through context?.
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                taxHiltViewModel.taxUiState.collect {
                    // Null emissions are ignored, so nothing reacts until the view model publishes
                    // a real state.
                    if (it != null) handleUIState(it)
                }
            }
        }
    }

    private fun handleUIState(it: TaxUiState) {
        when(it) {
            is TaxUiState.LoadingUrl -> {
                // If no view exists when the loading state arrives, the update is dropped.
                _binding?.btnColumnTax?.setLoading(it.isLoading)
            }
            is TaxUiState.UrlReady -> {
                // Marks the waitlist as seen before launching the filing screen, so the next
                // setWaitlistCopy run shows the already-seen copy.
                context?.let { c ->
                    UserPreferences.getInstance(c).setColumnTaxWaitlistSeen()
                    FirebaseAnalytics.getInstance(c).logEvent("Open_Column_Tax_WebView_Waitlist", null)
                    ColumnTaxFileActivity(c, it.url).start()
                }
            }
            is TaxUiState.Error -> {
                // Skipped entirely when the fragment is detached; the positive-button callback
                // adds no action of its own.
                context?.let {c->
                    alertDialog = UIHelper.showDialog(
                        c,
                        it.title,
                        it.message,
                        getString(R.string.ok)
                    ) { _, _ -> }
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        Timber.d("onCreateView called")
        // Inflates with the fragment's own layoutInflater and no parent; the fragment manager
        // attaches the returned root.
        _binding = FragmentTaxCenterBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val user = InstanceData.getUser()

        // Required for onPrepareOptionsMenu to be called so the shared toolbar items can be
        // hidden.
        setHasOptionsMenu(true)
        // Uses only the binding and the current user, so it can run before the model is assigned;
        // onResume runs it again right after.
        initColumnTaxUI()
        // Activity scope lets the selected year and fetched values outlive this fragment's view
        // while the activity lives.
        model = ViewModelProviders.of(requireActivity()!!)[TaxCenterViewModel::class.java]
        model.init()
        // Loads the figures for model.year, whose value is set by the model.
        model.fetchValues()

        // A null user counts as disabled, hiding the status container and skipping the status
        // request.
        if (user?.taxesModuleEnabled == true) {
            CloudEventManager.getInstance().trackLog("fetchTaxStatus called")
            model.fetchTaxStatus()
        } else {
            binding.taxStatusContainer.visibility = View.GONE
        }

        // LiveData hands the latest value to a new observer, so registering after the fetch calls
        // loses no result.
        initObservers()
        setClickListeners()

        // The lock shows only when isTaxFilingEnabled returns false; a null user or null
        // paywalledFeatures gives null, which hides it.
        binding.auditProtectionLock.visibility =
            if (InstanceData.getUser()?.paywalledFeatures?.isTaxFilingEnabled() == false) View.VISIBLE else View.GONE
    }


    private fun setClickListeners() {
        // Read once here; later year changes set these texts from onFilterYearChange. The
        // description names the following year, e.g. 2023 gives 2024.
        val year = model.year
        binding.llTitle.titleMid.text = year.toString()
        binding.description.text = getString(R.string.tax_center_description, year + 1)
        binding.llDataExport.setOnClickListener { v: View ->
            CloudEventManager.getInstance().track("Tax_Center_Clicked_Export")
            galsatixActivity?.setFlowRootId()
            Navigation.findNavController(v).navigate(R.id.nav_export)
        }
        binding.possibleDeductionsCard.setOnClickListener { v: View ->
            CloudEventManager.getInstance().track("Tax_Center_Clicked_Classify")
            galsatixActivity?.setFlowRootId()
            Navigation.findNavController(v).navigate(R.id.nav_trips)
        }

        // Offers only the previous and current calendar years, e.g. 2024 and 2025 when it is 2025.
        binding.llTitle.titleMid.setOnClickListener { view ->
            val popup = PopupMenu(requireContext(), view, Gravity.BOTTOM)
            val currentYear = Calendar.getInstance()[Calendar.YEAR]
            popup.menu.add((currentYear - 1).toString())
            popup.menu.add(currentYear.toString())
            popup.setOnMenuItemClickListener { item: MenuItem ->
                val yearSelected = item.title.toString().toInt()
                onFilterYearChange(yearSelected)
                true
            }
            popup.show()
        }

        binding.mileageDescription.setOnClickListener { view: View ->
            CloudEventManager.getInstance().track("Tax_Center_Clicked_Work_Miles_Tooltip")
            val text = getString(R.string.mileage_description_tooltip)
            showToolTip(view, text)
        }

        binding.deductionDescription.setOnClickListener { view: View ->
            CloudEventManager.getInstance().track("Tax_Center_Clicked_Mileage_Deduction_Tooltip")
            val text = getString(R.string.deduction_description_tooltip)
            showToolTip(view, text)
        }

        binding.btnFillTaxes.setOnClickListener {
            val user = InstanceData.getUser()
            // Entitled users go to the filing landing screen; a null user or missing entitlement
            // goes to the paywall instead.
            if(user?.paywalledFeatures?.isTaxFilingEnabled() == true) {
                CloudEventManager.getInstance().track("Column_Tax_Entry_Point_Clicked_File", "from" to "tax center", "Tax year" to model.year)
                CloudEventManager.getInstance().trackLog("Column_Tax_Entry_Point_Clicked_File")
                Navigation.findNavController(it).navigate(R.id.nav_column_tax_landing)
            } else {
                activity.navigateToPaywall(PaywallPlacement.COLUMN_TAX, "From column tax")
            }
        }

        // Waitlist path. Analytics differ by whether the waitlist was already seen, but both
        // branches request the filing URL, and the result comes back as a TaxUiState handled by
        // handleUIState.
        binding.btnColumnTax.setOnClickListener {
            val user = InstanceData.getUser()
            if(user?.paywalledFeatures?.isTaxFilingEnabled() == true) {
                context?.let {
                    // This check runs before handleUIState sets the flag on UrlReady, so a user's
                    // first tap logs the "Added" event.
                    if (UserPreferences.getInstance(it).columnTaxWaitlistSeen) {
                        CloudEventManager.getInstance().track("Column_Tax_Waitlist_Already_Added")
                        CloudEventManager.getInstance().trackLog("Column_Tax_Waitlist_Already_Added")
                    } else {
                        CloudEventManager.getInstance().track("Column_Tax_Waitlist_Added")
                        CloudEventManager.getInstance().trackLog("Column_Tax_Waitlist_Added")
                    }
                }

                taxHiltViewModel.fetchColumnTaxUrl()
            } else {
                activity.navigateToPaywall(PaywallPlacement.COLUMN_TAX, "From column tax waitlist")
            }
        }

        // Opens the page whether or not the audit protection lock is showing, and does nothing
        // when detached.
        binding.auditProtection.setOnClickListener {
            context?.let {
                val customTabsIntent = CustomTabsIntent.Builder().build()
                customTabsIntent.launchUrl(it, Uri.parse(AUDIT_PROTECTION_URL))

            }

        }
    }

    private fun initObservers() {

        // The emitted value is unused here; updateColumnTaxStatusUI reads model.taxReturn.value
        // itself.
        model.taxReturn.observe(viewLifecycleOwner) {
            updateColumnTaxStatusUI()
        }

        model.isProcessingUserRequest.observe(viewLifecycleOwner) {
            binding.headerProgressBar.visibility = if (it) View.VISIBLE else View.GONE
        }

        model.workMileage.observe(viewLifecycleOwner) {

            // Units follow isKmsEnabled at the moment the value arrives; a later unit change is
            // not reflected until the next emission.
            binding.mileageValue.text =
                if (model.isKmsEnabled)
                    getString(R.string.kms_string_value, it)
                else
                    getString(R.string.miles_string_value, it)
        }

        model.workDeduction.observe(viewLifecycleOwner) {
            binding.deductionValue.text =
                TripHelper.format(getString(R.string.money_format_pattern_two_decimal_points), it)
        }

        model.unclassifiedMileage.observe(viewLifecycleOwner) {
            // isZero is null when the text doesn't parse, which keeps the card visible; e.g. "0.0"
            // hides it and "abc" shows it.
            val isZero = it.toFloatOrNull()?.let { it1 -> it1 == 0F }
            binding.possibleDeductionsCard.visibility = if(isZero == true)View.GONE else View.VISIBLE
        }

        model.unclassifiedDeduction.observe(viewLifecycleOwner) {
            // The title updates only while the card is visible, so it relies on the
            // unclassifiedMileage value being applied first.
            if(binding.possibleDeductionsCard.visibility == View.VISIBLE) {
                binding.possibleDeductionsCardTitle.text =
                    getString(R.string.column_tax_unclaimed_mileage, TripHelper.format(getString(R.string.money_format_pattern_two_decimal_points), it))
            }
        }

        model.remoteAPIError.observe(viewLifecycleOwner) { apiError ->
            dismissProgress()
            // Clears any progress indicator first so it does not remain under the dialog.
            alertDialog = UIHelper.showDialog(
                requireContext(),
                apiError.title,
                apiError.message,
                getString(R.string.ok)
            ) { dialogInterface, i -> }
        }
    }

    /**
     * Called from the year popup and from the previous-year shortcut. It rebuilds the status UI
     * from the already loaded tax returns and does not refetch the tax status.
     */
    private fun onFilterYearChange(newYearValue: Int) {
        CloudEventManager.getInstance().track("Tax_Center_Changed_Year_To_" + newYearValue)
        model.year = newYearValue
        binding.llTitle.titleMid.text = newYearValue.toString()

        model.fetchValues()
        val user = InstanceData.getUser()
        if (user?.taxesModuleEnabled == true) {
            updateColumnTaxStatusUI()
        }
    }


    private fun onLearnMoreClicked() {
        val customTabsIntent = CustomTabsIntent.Builder().build()
        customTabsIntent.launchUrl(requireContext(), Uri.parse(COLUMN_TAX_LEARN_MORE_URL))
    }


    /**
     * All three sections start hidden and only the states returned for the current date make them
     * visible again, so stale sections never remain from a previous year.
     */
    private fun updateColumnTaxStatusUI() {
        val currentYear = Calendar.getInstance()
        binding.columnTaxStatus.visibility = View.GONE
        binding.lastYearShortcut.visibility = View.GONE
        binding.fillBanner.visibility = View.GONE

        // Passes today's calendar rather than the selected year; the model chooses which states
        // apply.
        for (uiState in model.getTaxColumnState(currentYear)) {
            when (uiState) {
                ColumnTaxUIState.MARKETING_BANNER -> {
                    binding.fillBannerTitle.text = getString(R.string.column_tax_banner_title)
                    binding.btnFillTaxes.visibility = View.VISIBLE
                    binding.btnColumnTax.visibility = View.GONE
                    binding.fillBanner.visibility = View.VISIBLE
                    binding.bannerDescriptionBox.setOnClickListener {
                        onLearnMoreClicked()}
                }
                ColumnTaxUIState.TAX_STATUS -> {
                    // Shows the return whose year string equals the selected year; if none matches
                    // or no data has loaded, the status stays hidden. The second label is the next
                    // year, e.g. "2023" gives "2024".
                    val tax = model.taxReturn.value
                    tax?.returns?.let { returns ->
                        returns.firstOrNull { model.year.toString() == it.year }?.let { tr ->
                            binding.columnTaxStatus.setStatusUI(tr, tr.year ?: "", tr.year?.toInt()?.plus(1).toString()) {
                                CloudEventManager.getInstance().track("Column_Tax_Status_Clicked_Open_Taxes", "Filing status" to tr.displayStatus, "Tax year" to tr.year)
                                CloudEventManager.getInstance().trackLog("Column_Tax_Status_Clicked_Open_Taxes")
                                // Tapping the status card uses the same URL request as the
                                // waitlist button, so it is handled the same way in handleUIState.
                                taxHiltViewModel.fetchColumnTaxUrl()
                            }
                            binding.columnTaxStatus.visibility = View.VISIBLE
                        }
                    }
                }
                ColumnTaxUIState.SHORTCUT_PREVIOUS_YEAR -> {
                    // Based on the current calendar year, e.g. 2025 gives 2024, regardless of the
                    // year now selected.
                    val year = currentYear.get(Calendar.YEAR) - 1
                    binding.lastYearShortcut.visibility = View.VISIBLE
                    binding.taxLastYearTitle.text = getString(R.string.tax_shortcut_title, year.toString())
                    binding.taxLastYearBtn.text = getString(R.string.tax_shortcut_btn, year.toString())
                    // Switching years reruns this method through onFilterYearChange, rebuilding
                    // every section.
                    binding.taxLastYearBtn.setOnClickListener{ onFilterYearChange(year) }
                }
                ColumnTaxUIState.COMING_SOON_MARKETING -> {
                    // Swaps in the waitlist button in place of the file button, the reverse of the
                    // MARKETING_BANNER case.
                    binding.btnFillTaxes.visibility = View.GONE
                    binding.btnColumnTax.visibility = View.VISIBLE
                    binding.imageTooltip.visibility = View.GONE
                    binding.btnColumnTax.text = getString(R.string.notify_tax_season)
                    binding.fillBannerTitle.text = getString(R.string.column_tax_banner_title_waitlist)
                    binding.fillBanner.visibility = View.VISIBLE
                    binding.bannerDescriptionBox.setOnClickListener {
                        onLearnMoreClicked()
                    }
                }
            }
        }
    }

    private fun initColumnTaxUI() {
        // Evaluated against today's date: within the fiscal year the file button gets filing or
        // upgrade text, otherwise the waitlist copy is applied.
        val isFiscalYear = IsFiscalYear().execute(Calendar.getInstance())
        if (isFiscalYear) {
            val previousYear = Calendar.getInstance()[Calendar.YEAR] - 1
            val user = InstanceData.getUser()
            val segmentEnum = user?.subscription?.segmentEnum
            // Professional users get the file-now text for the previous year with no icon;
            // everyone else, including a null user, gets the upgrade text.
            if (segmentEnum === SubscriptionSegment.SEGMENT_PROFESSIONAL) {
                binding.btnFillTaxes.icon = null
                binding.btnFillTaxes.text = getString(R.string.column_tax_file_current_year_now, previousYear)
            } else {
                binding.btnFillTaxes.text = getString(R.string.upgrade_to_product, SubscriptionSegment.SEGMENT_PROFESSIONAL.displayName)
            }
        } else {
            setWaitlistCopy()
        }
    }


    private fun setWaitlistCopy() {

        // With no context this counts as not seen and the notify copy is shown.
        if (context?.let { UserPreferences.getInstance(it).columnTaxWaitlistSeen } == true) {
            binding.btnColumnTax.text = getString(R.string.view_taxes)
            binding.btnColumnTax.setLeftIconResource(0)
            binding.btnMarketingDescription.text = getText(R.string.column_tax_waitlist_seen)
        } else {
            binding.btnColumnTax.text = getString(R.string.notify_tax_season)
            binding.btnColumnTax.setLeftIconResource(R.drawable.ic_notify_bell)
            binding.btnMarketingDescription.text = getText(R.string.column_tax_waitlist_available_description)
        }

    }


    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view reference so the destroyed view hierarchy is not retained; binding must
        // not be used after this.
        _binding = null
    }


    /**
     * Refreshes title, filing copy, lock and icon tint each time the screen returns, so
     * entitlement changes made elsewhere, such as on the paywall, appear without recreating the
     * view.
     */
    override fun onResume() {
        super.onResume()
        changeTitle(R.string.tax_center)
        galsatixActivity?.hideDrawerIcon()
        initColumnTaxUI()
        val user = InstanceData.getUser()
        binding.auditProtectionLock.visibility =
            if (user?.paywalledFeatures?.isTaxFilingEnabled() == false) View.VISIBLE else View.GONE

        val segmentEnum = InstanceData.getUser()?.subscription?.segmentEnum
        // Professional users get the primary tint; every other segment or a missing user gets
        // gray.
        val colorRes = if (segmentEnum === SubscriptionSegment.SEGMENT_PROFESSIONAL) {
            R.color.colorPrimaryEv
        } else R.color.gray_2

        binding.auditProtectionImage.setColorFilter(resources.getColor(colorRes))
    }

    /**
     * Precondition: the menu must contain every listed id, since findItem returning null would
     * throw on the visibility assignment.
     */
    override fun onPrepareOptionsMenu(menu: Menu) {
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

    private fun showToolTip(anchor: View, message: String) {
        // Tied to viewLifecycleOwner so the balloon is dismissed with the view; the message is
        // rendered as HTML and shown above the anchor.
        val builder = Balloon.Builder(requireContext())
            .setArrowSizeResource(R.dimen.medium_margin)
            .setTextGravity(Gravity.START)
            .setArrowPosition(0.5f)
            .setTextSize(15f)
            .setWidthRatio(0.7f)
            .setCornerRadiusResource(R.dimen.card_radius)
            .setText(message)
            .setTextColorResource(R.color.white)
            .setTextIsHtml(true)
            .setBackgroundColorResource(R.color.tooltip_background_color)
            .setBalloonAnimation(BalloonAnimation.FADE)
            .setLifecycleOwner(viewLifecycleOwner)
            .setPadding(10)
            .setMargin(10)
        val tooltip = builder.build()
        tooltip.showAlignTop(anchor)
    }


}
