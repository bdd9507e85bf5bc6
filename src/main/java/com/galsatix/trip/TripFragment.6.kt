package com.galsatix.trip

import android.text.TextUtils
import android.view.KeyEvent
import android.view.Menu
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.text.HtmlCompat
import androidx.navigation.Navigation
import com.galsatix.GalsatixApplication
import com.galsatix.R
import com.galsatix.events.PictureCapturedEvent
import com.galsatix.events.ReceiptCompressedEvent
import com.galsatix.events.SelectLocationPlacePressedEvent
import com.galsatix.events.TripSavedEvent
import com.galsatix.manager.CloudEventManager
import com.galsatix.manager.RemoteApi
import com.galsatix.models.InstanceData
import com.galsatix.models.Photo
import com.galsatix.models.PhotoAttributes
import com.galsatix.models.Place
import com.galsatix.models.Report
import com.galsatix.models.Trip
import com.galsatix.ui.activities.GalsatixActivity
import com.galsatix.ui.fragments.TransactionFragment
import com.galsatix.ui.fragments.UnSavedStateOnBackFragment
import com.galsatix.ui.fragments.reports.ReportsDialogFragment
import com.galsatix.utils.toDate
import com.galsatix.utils.UIHelper
import com.galsatix.utils.retrofit.RequestManager
import com.galsatix.viewmodel.TripViewModel
import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.gms.maps.OnMapReadyCallback
import com.squareup.otto.Subscribe
import timber.log.Timber

class TripFragment : UnSavedStateOnBackFragment<Trip>(), View.OnClickListener,
    TextView.OnEditorActionListener, OnMapReadyCallback,
    GoogleApiClient.OnConnectionFailedListener,
    GoogleApiClient.ConnectionCallbacks {

    private var fullFromAddress = ""
    private var fullToAddress = ""
    private var trip: Trip? = null
    private var lastSelectedVehicleId: Int? = null

    private var lastReceiptUrl: String? = null
    private var compressedReceiptUrl: String? = null
    private var viewModel: TripViewModel? = null
    private var lastSelectedViewId = -1
    private var isAddressChanged = false
    private var isRoundTrip = false
    private var isAutoCalculate = false
    private var businessLine: String? = null
    private var startPlace: Place? = null;
    private var endPlace: Place? = null;

    companion object

    @Subscribe
    fun onReceiptCaptured(event: PictureCapturedEvent) {
        Timber.d("Transaction onReceiptCaptured")
        arguments().apply {
            putString(TransactionFragment.IMAGE_URL, event.url)
            event.uri?.let {
                putString(TransactionFragment.IMAGE_URI, event.uri.toString())
            }
        }

        // Strips every "file:" occurrence, so "file:/data/r.jpg" is kept as "/data/r.jpg"; a
        // non-empty value here alone makes isStateChanged report a change.
        lastReceiptUrl = event.url.replace("file:", "")
        // Drops any compressed path from an earlier capture; onReceiptCompressedEvent sets it
        // again once the new image has been compressed.
        compressedReceiptUrl = null

        event.uri?.let {
            val galsatixActivity = activity as GalsatixActivity
            galsatixActivity.compressImage(event.uri, event.url)
        }

        trip?.let {
            trip!!.photo = Photo()
            trip!!.photo!!.imageUrl = event.url
            trip!!.receiptUrl = lastReceiptUrl
            // Clears a pending delete marker left by deleteReceipt, so a new photo replaces the
            // deletion rather than being destroyed with it.
            trip!!.photoAttributes = null
            viewModel?.onTripEdited("image")
        }
        binding.receipt.setText(R.string.photo)
    }

    @Subscribe
    fun onReceiptCompressedEvent(event: ReceiptCompressedEvent) {
        compressedReceiptUrl = event.url
    }

    private fun deleteReceipt() {
        lastReceiptUrl = null
        compressedReceiptUrl = null
        trip?.let {
            trip!!.photo = null
            val photoAttributes = PhotoAttributes()
            photoAttributes.image = null
            // isStateChanged reads _destroy with !!, so it must be set whenever photoAttributes is
            // non-null.
            photoAttributes._destroy = true
            trip!!.photoAttributes = photoAttributes
        }
        try {
            binding.receipt.text = ""
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun showReportInfo(report: Report?) {
        binding.reportName.visibility =
            if (InstanceData.getUser()?.isReportEnabled == true) View.VISIBLE else View.GONE
        // The listener is attached before the null-report return, so the row still opens the
        // picker when no report is assigned yet.
        binding.reportName.setOnClickListener {
            report?.let {
                CloudEventManager.getInstance().track(
                    "Clicked Choose Report", "report_id" to it.tokenId,
                    "report_identifier" to it.id, "channel" to "Trip Detail",
                    "item_type" to "trip", "report_status" to it.status,
                    "report_name" to it.name, "report_total" to it.amount,
                    "mileage_total" to it.mileageTotal,
                    "expense_total" to it.expenseTotal,
                    "date_range" to it.dateRange
                )
            }
            // The click is tracked before this check, so a locked trip still records the event.
            if (trip?.isLocked == true) {
                showItemLockedDialog(context, R.string.trip)
                return@setOnClickListener
            }
            // Falls back to the view model's report and to the date label parsed as "MMM d, yyyy"
            // when there is no trip.
            val dialog = ReportsDialogFragment.newInstance(
                trip?.report ?: viewModel?.selectedReport?.value,
                trip?.parsedDate
                    ?: binding.date.text.toDate("MMM d, yyyy")
            )
            val activity = activity
            if (activity != null && dialog != null) {
                dialog.show(activity.supportFragmentManager, "ReportsDialogFragment")
            }
        }
        if (report == null) return
        if (TextUtils.isEmpty(report.name)) {
            binding.reportName.text = report.id
        } else binding.reportName.text = report.name
    }

    override fun isStateChanged(): Boolean {
        // && binds tighter than ||, so each line is one independent change check; the business
        // line counts only once chosen and when it matches neither purpose nor income source.
        return if (trip == null) false else businessLine != null && businessLine != trip!!.purpose && businessLine != trip!!.incomeSource ||
                isAutoCalculate != trip!!.calculateRouteEnabled ||
                isRoundTrip != trip!!.roundTripEnabled ||
                binding.date.text != trip!!.dateFormatted ||
                binding.notes.text != (if (trip!!.notes == null) "" else trip!!.notes) ||
                lastSelectedVehicleId != null ||
                isAddressChanged ||
                trip!!.photoAttributes != null && trip!!.photoAttributes!!._destroy!! ||
                viewModel?.tags != null &&
                (trip?.tags == null || (viewModel?.tags!!.size != trip?.tags!!.size
                        || viewModel?.tags!!.any { tag ->
                    trip?.tags?.contains(tag) != true
                })) ||
                !TextUtils.isEmpty(lastReceiptUrl) || super.isStateChanged()
    }


    private fun showHelp() {
        UIHelper.showDialog(context,
            getString(R.string.calculate_route),
            getString(R.string.calculate_route_explain),
            getString(R.string.got_it)) { _, _ ->

        }
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        Timber.d("onPrepareOptionsMenu called")

        // findItem returns null for an item missing from the menu; the catch then skips every
        // later visibility change.
        try {
            menu.findItem(R.id.action_share).isVisible = false
            menu.findItem(R.id.action_save).isVisible = false
            menu.findItem(R.id.action_delete).isVisible = trip != null
            menu.findItem(R.id.action_help).isVisible = false
            if (trip != null) {
                menu.findItem(R.id.action_give_feedback).isVisible = true

                if (true == trip!!.isLocked) {
                    menu.findItem(R.id.action_save).isVisible = false
                    menu.findItem(R.id.action_delete).isVisible = false
                }
            }

            menu.findItem(R.id.action_merge).isVisible = false
            // Unmerge shows only when parentTrip is true; null hides it.
            menu.findItem(R.id.action_unmerge).isVisible = trip?.parentTrip ?: false
            menu.findItem(R.id.action_select).isVisible = false
            menu.findItem(R.id.action_classify_as).isVisible = false
            menu.findItem(R.id.action_select_all).isVisible = false
            menu.findItem(R.id.action_filter).isVisible = false
            menu.findItem(R.id.action_sort_alphabetically).isVisible = false
            menu.findItem(R.id.action_sort_most_recent).isVisible = false
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    fun unmerge() {
        if (trip == null) return

        val context = requireContext()

        AlertDialog.Builder(context)
            .setMessage(getString(R.string.unmerge_trip_description))
            .setPositiveButton(android.R.string.yes) { _, _ ->
                showProgress(R.string.unmerging)
                RemoteApi.getInstance()
                    .unmergeTrips(trip!!.tokenId, { response ->
                        if (handleResponseAndAutoDismissConfirmation(response)) return@unmergeTrips
                        CloudEventManager.getInstance().track("Trip Unmerged")

                        // The navigation, count updates and TripSavedEvent all run only when the
                        // deduction view exists.
                        binding.deduction?.let {
                            viewModel!!.reset()
                            Navigation.findNavController(binding.deduction!!).navigateUp()
                            InstanceData.UpdateUnmergedTrips(
                                response.body(),
                                trip
                            )
                            InstanceData.getUser()?.let { user ->
                                if (user.totalUncategorizedTripsCount != null) {
                                    // The original trip leaves the uncategorized count if its
                                    // purpose is null or empty; each returned trip without a
                                    // purpose adds one back. An uncategorized trip split into 3
                                    // uncategorized trips raises the count by 2.
                                    if (trip!!.purpose != null) {
                                        if (trip!!.purpose!!.isEmpty())
                                            user.totalUncategorizedTripsCount =
                                                user.totalUncategorizedTripsCount!!.toInt() - 1
                                    } else user.totalUncategorizedTripsCount =
                                        user.totalUncategorizedTripsCount!!.toInt() - 1
                                    // This loop variable shadows the fragment's trip.
                                    for (trip in response.body()!!) {
                                        if (trip.purpose == null || trip.purpose!!.isEmpty())
                                            user.totalUncategorizedTripsCount =
                                                user.totalUncategorizedTripsCount!!.toInt() + 1
                                    }
                                }
                            }
                            GalsatixApplication.getMainBus()
                                .post(TripSavedEvent(trip, true))
                        }
                    }, this)
            }
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }

    @Subscribe
    fun onSelectLocationPlacePressed(event: SelectLocationPlacePressedEvent) {
        // Picking a place turns the mileage calculator on whenever auto calculation or the strict
        // manual option is active.
        if (isAutoCalculate || viewModel?.hasStrictManualTripOption == true)
            viewModel?.updateMileageCalculatorEnabled(true)
        val textView =
            if (lastSelectedViewId == R.id.from_location) binding.addressContainer.fromLocationView else binding.addressContainer.toLocationView
        arguments().putString(
            if (lastSelectedViewId == R.id.from_location) "PLACE_FROM" else "PLACE_TO",
            RequestManager.getGson().toJson(event.place)
        )

        // The chosen side's place is cleared first and set again after the label is updated.
        if (trip != null) {
            if (lastSelectedViewId == R.id.from_location)
                trip?.startPlace = null
            else
                trip?.endPlace = null
        } else {
            if (lastSelectedViewId == R.id.from_location)
                startPlace = null
            else
                endPlace = null
        }
        // A place with a token is shown by name in HTML; only token-less places store the full
        // address and report an edit.
        if (!TextUtils.isEmpty(event.place.tokenId)) {
            val address = event.place.getAddress(true)
            if (!address.isNullOrBlank()) textView.text = HtmlCompat.fromHtml(
                getString(
                    R.string.team_place_address_format,
                    event.place.name,
                    address
                ), HtmlCompat.FROM_HTML_MODE_LEGACY
            )
            else textView.text = HtmlCompat.fromHtml(
                getString(R.string.team_place_format, event.place.name),
                HtmlCompat.FROM_HTML_MODE_LEGACY
            )
        } else {
            textView.text = event.place.getAddress()
            if (textView === binding.addressContainer.fromLocationView) {
                fullFromAddress = event.place.getAddress()
                viewModel?.onTripEdited("start_place")
            } else {
                fullToAddress = event.place.getAddress()
                viewModel?.onTripEdited("end_place")
            }
        }
        if (trip != null) {
            if (lastSelectedViewId == R.id.from_location) {
                trip!!.startPlace = event.place
                trip!!.startPlaceToken = event.place.tokenId
            } else {
                trip!!.endPlace = event.place
                trip!!.endPlaceToken = event.place.tokenId
            }
        }
        // The local places are always updated, so they also track the choice when a trip exists.
        if (lastSelectedViewId == R.id.from_location)
            startPlace = event.place
        else
            endPlace = event.place
    }

    override fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
        // Only the GO action refreshes the map and consumes the event; other actions return false
        // for default handling.
        if (actionId == EditorInfo.IME_ACTION_GO) {
            updateMap()
            return true
        }
        return false
    }
}
