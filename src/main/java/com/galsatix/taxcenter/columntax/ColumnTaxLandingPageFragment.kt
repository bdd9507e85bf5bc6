/*
 * Shows one button that asks taxHiltViewModel for a tax-filing URL and opens ColumnTaxFileActivity
 * once that URL arrives. onCreate collects taxUiState for the fragment's whole lifetime and routes
 * each state to handleUIState: errors show a dialog, loading toggles the button spinner, and a
 * ready URL starts the activity. The click also sets columnTaxIsOpen, so the next onResume pops
 * this screen off the back stack. The activity-scoped TaxCenterViewModel separately enables the
 * button and shows errors that also pop. The view binding is valid only from onCreateView until
 * onDestroyView.
 */
package com.galsatix.taxcenter.columntax

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProviders
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.Navigation
import com.columntax.columntaxfile.ColumnTaxFileActivity
import com.galsatix.R
import com.galsatix.databinding.FragmentColumnTaxLandingPageBinding
import com.galsatix.manager.CloudEventManager
import com.galsatix.models.RemoteAPIError
import com.galsatix.taxcenter.TaxCenterViewModel
import com.galsatix.utils.UIHelper
import com.google.firebase.analytics.FirebaseAnalytics
import com.galsatix.ui.fragments.GalsatixFragment
import dagger.hilt.android.AndroidEntryPoint
import java.util.Calendar
import kotlinx.coroutines.launch

@AndroidEntryPoint(GalsatixFragment::class)
class ColumnTaxLandingPageFragment: Hilt_ColumnTaxLandingPageFragment() {
    private var _binding: FragmentColumnTaxLandingPageBinding? = null
    /**
     * Throws if read outside the view's lifetime, which is why handleUIState uses _binding
     * instead.
     */
    private val binding get() = _binding!!

    /**
     * Assigned in onCreateView, so setObservers in onViewCreated can rely on it.
     */
    lateinit var taxCenterViewModel: TaxCenterViewModel

    /**
     * Set on click and checked in onResume, which pops the screen after the user returns.
     */
    private var columnTaxIsOpen = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        lifecycleScope.launch {
            // CREATED keeps collecting while the view is destroyed, so states may arrive when
            // _binding is null.
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                taxHiltViewModel.taxUiState.collect {
                    // Null states are skipped.
                    if (it != null) handleUIState(it)
                }
            }
        }
    }

    internal fun handleUIState(it: TaxUiState) {
        when (it) {
            is TaxUiState.Error -> {
                _binding?.btnTaxLanding?.setLoading(false)

                // Skipped when the fragment is detached. The dialog is kept in alertDialog, and
                // its OK button does nothing.
                context?.let { ctx ->
                    alertDialog = UIHelper.showDialog(
                        ctx,
                        it.title,
                        it.message,
                        getString(R.string.ok),
                        { _, _ -> }
                    )
                }
            }
            is TaxUiState.LoadingUrl -> {
                _binding?.btnTaxLanding?.setLoading(it.isLoading)
            }
            is TaxUiState.UrlReady -> {
                // Logs the analytics event before the activity launches, and only when a context
                // exists.
                context?.let { ctx ->
                    FirebaseAnalytics.getInstance(ctx).logEvent("Open_Column_Tax_WebView", null)
                    ColumnTaxFileActivity(ctx, it.url).start()
                }
            }
        }
    }

    internal val taxHiltViewModel: TaxHiltViewModel by viewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentColumnTaxLandingPageBinding.inflate(layoutInflater)
        // Scoped to the activity, so other fragments of the same activity share this instance and
        // its LiveData.
        taxCenterViewModel = ViewModelProviders.of(requireActivity()).get(TaxCenterViewModel::class.java)
        hideOrShowActionBar(true)
        setUI()
        return binding.root
    }

    private fun setUI() {
        // The year before the one on the device clock goes into the button label.
        val year = Calendar.getInstance()[Calendar.YEAR] - 1
        binding.btnTaxLanding.text = getString(R.string.tax_landing_btn, year)
        binding.btnTaxLanding.setOnClickListener {
            CloudEventManager.getInstance().track("Column_Tax_Landing_Page_Clicked_File")
            CloudEventManager.getInstance().trackLog("Column_Tax_Landing_Page_Clicked_File")
            taxHiltViewModel.fetchColumnTaxUrl()
            // Set at click time, before any URL or error comes back.
            columnTaxIsOpen = true
        }

    }

    override fun onResume() {
        super.onResume()

        if (columnTaxIsOpen) {
            // Returns to the previous destination instead of showing the landing page again.
            Navigation.findNavController(binding.root).popBackStack()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setHasOptionsMenu(true)
        changeTitle(getString(R.string.file_your_taxes))
        setObservers()
    }

    private fun setObservers() {
        taxCenterViewModel.isProcessingUserRequest.observe(viewLifecycleOwner) {
            // The button stays disabled while a request is processing.
            binding.btnTaxLanding.setEnabled(!it)
        }

        taxCenterViewModel.remoteAPIError.observe(viewLifecycleOwner) { error: RemoteAPIError ->
            context?.let {
                // Unlike the TaxUiState error, dismissing this dialog leaves the screen.
                alertDialog = UIHelper.showDialog(
                    it,
                    error.title,
                    error.message,
                    getString(R.string.ok),
                    { _, _ ->
                        Navigation.findNavController(binding.root).popBackStack()
                    }
                )
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view reference so the destroyed view is not retained.
        _binding = null
    }

    /**
     * Hides each listed action so none of them appears on this screen.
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
