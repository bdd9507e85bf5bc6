/*
 * Shows a tax checklist screen fed by the activity-scoped TaxCenterViewModel. Its LiveData drives
 * a saving-progress indicator, error dialogs and a mileage card with the unclassified distance and
 * deduction. The view model is fetched and init() is called in onViewCreated before any observer
 * is attached. Each of the four card buttons logs an analytics event, then either navigates to
 * another destination or opens an external page. Mileage must be written before the deduction,
 * because the deduction's description embeds the mileage text already on screen.
 */
package com.galsatix.taxcenter

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.Navigation

import com.galsatix.R
import com.galsatix.databinding.FragmentTaxChecklistBinding
import com.galsatix.manager.CloudEventManager
import com.galsatix.models.RemoteAPIError
import com.galsatix.models.Report
import com.galsatix.ui.fragments.UnSavedStateOnBackFragment
import com.galsatix.utils.TripHelper
import com.galsatix.utils.UIHelper

import timber.log.Timber

class TaxChecklistFragment : UnSavedStateOnBackFragment<Report>() {

    /**
     * Set only between onCreateView and onDestroyView; the getter below throws if it is read
     * outside that window.
     */
    private var _binding: FragmentTaxChecklistBinding? = null
    private val binding get() = _binding!!

    private lateinit var model: TaxCenterViewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        Timber.d("onCreateView called")
        // Inflate the layout for this fragment
        _binding = FragmentTaxChecklistBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setHasOptionsMenu(true)

        // Scoping to the activity keeps one instance across fragments of that activity, while
        // init() runs again each time this view is created.
        model = ViewModelProviders.of(requireActivity()).get(TaxCenterViewModel::class.java).apply {
            init()
        }

        model?.isProcessingUserRequest?.observe(viewLifecycleOwner, Observer<Boolean> {
            if (it) {
                showProgressSaving()
            } else {
                dismissProgress()
            }
        })

        model?.unclassifiedMileage?.observe(viewLifecycleOwner, Observer<String> {
            setWorkMileage(it)
        })

        model?.unclassifiedDeduction?.observe(viewLifecycleOwner, Observer<Float> {
            setWorkDeduction(it)
        })

        // Dismisses any progress first, then shows the error's title and message with a single OK
        // button; the dialog is kept in alertDialog.
        model?.remoteAPIError?.observe(viewLifecycleOwner, Observer<RemoteAPIError> {
            dismissProgress()
            requireContext().let { context ->
                this.alertDialog = UIHelper.showDialog(context, it.title, it.message, getString(R.string.ok)) { _, _ -> }
            }
        })

        binding.taxChecklistCardButton1.setOnClickListener {
            CloudEventManager.getInstance().track("Tax_Checklist_Clicked_Classify_Miles")
            Navigation.findNavController(it).navigate(R.id.nav_trips)
        }
        binding.taxChecklistCardButton2.setOnClickListener {
            CloudEventManager.getInstance().track("Tax_Checklist_Clicked_Link_Bank")
            Navigation.findNavController(it).navigate(R.id.nav_plaid)
        }
        binding.taxChecklistCardButton3.setOnClickListener {
            CloudEventManager.getInstance().track("Tax_Checklist_Clicked_Claim_CTA")
            requireActivity().startActivity(Intent(
                Intent.ACTION_VIEW,
                Uri.parse("https://help.mileage-app.example/hc/en-us/articles/360040920592-Reporting-Mileage-with-Tax-Software")
            ))
        }
        binding.taxChecklistCardButton4.setOnClickListener {
            CloudEventManager.getInstance().track("Tax_Checklist_Clicked_Tax_Academy")
            requireActivity().startActivity(Intent(
                Intent.ACTION_VIEW,
                Uri.parse("https://www.mileage-app.example/taxacademy")
            ))
        }

        // LiveData reaches the observers above only once the view lifecycle has started, so these
        // calls fill the card right away from the current values; nulls are skipped.
        setWorkMileage(model?.unclassifiedMileage?.value)
        setWorkDeduction(model?.unclassifiedDeduction?.value)

    }

    /**
     * Formats the amount with the two-decimal money pattern, then builds the description from the
     * miles label's current text, so it shows whatever setWorkMileage last wrote; a null amount
     * changes nothing.
     */
    private fun setWorkDeduction(it: Float?) {
        it?.let {
            val formattedDeduction = TripHelper.format(
                getString(R.string.money_format_pattern_two_decimal_points),
                it
            )
            binding.taxChecklistDeduction1.text = formattedDeduction
            binding.taxChecklistCardDescription1.text = getString(R.string.tax_checklist_description_1, binding.taxChecklistMiles1.text, formattedDeduction)
        }
    }

    /**
     * Chooses the kilometre or mile resource from the view model's unit flag and inserts the
     * already formatted distance; a null distance leaves the label unchanged.
     */
    private fun setWorkMileage(it: String?) {
        it?.let {
            binding.taxChecklistMiles1.text =
                if (model?.isKmsEnabled!!) getString(
                    R.string.kms_string_value, it
                )
                else getString(R.string.miles_string_value, it)
        }
    }

    /**
     * Sets the title again each time this screen returns to the foreground.
     */
    override fun onResume() {
        super.onResume()
        changeTitle(R.string.tax_checklist)
    }

    /**
     * Hides each of these shared toolbar actions on this screen; every id must exist in the
     * inflated menu, or the call fails.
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

}
