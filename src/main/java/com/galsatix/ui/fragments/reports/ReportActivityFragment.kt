/*
 * Shows a report's activity feed as a list and lets the user open linked trips or transactions,
 * load older entries and post comments. It gets all of its data from a ReportEventsViewModel
 * scoped to the activity. onViewCreated must assign that view model before any observer or getter
 * reads it. loadItemsFromServer, onLoadOlder and onAddCommentClicked only send requests; the
 * LiveData observers then rebuild the adapter from report.activity, move the scroll position and
 * toggle progress views. The companion's applyColor tints a TextView whose background is a layered
 * drawable.
 */
package com.galsatix.ui.fragments.reports

import android.content.res.Resources
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.Navigation
import androidx.recyclerview.widget.ConcatAdapter
import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick
import com.galsatix.R
import com.galsatix.manager.CloudEventManager
import com.galsatix.models.FilterParams
import com.galsatix.models.ReportActivity
import com.galsatix.ui.activities.GalsatixActivity
import com.galsatix.ui.adapters.ReportActivityAdapter
import com.galsatix.ui.fragments.BaseListFragment
import com.galsatix.utils.UIHelper
import com.galsatix.utils.retrofit.RequestManager
import com.galsatix.viewmodel.ReportEventsViewModel
import com.galsatix.viewmodel.TransactionViewModel
import com.galsatix.viewmodel.TripViewModel
import java.util.ArrayList
import timber.log.Timber

/**
 * The adapter starts with an empty list; loadItems later replaces its contents wholesale.
 */
class ReportActivityFragment : BaseListFragment<ReportActivity, ReportActivityAdapter.ViewHolder>(ReportActivityAdapter(ArrayList())) {
    /**
     * lateinit and assigned in onViewCreated, so isLoadingItems or any click handler that runs
     * before then throws UninitializedPropertyAccessException.
     */
    private lateinit var reportEventsVieModel: ReportEventsViewModel

    /**
     * Hidden by the load observers once shouldLoadMoreItems is false, so the user can no longer
     * ask for older entries.
     */
    @BindView(R.id.load_older)
    lateinit var loadOlder: View

    @JvmField
    @BindView(R.id.comment_container)
    var commentContainer: View? = null

    @JvmField
    @BindView(R.id.comment_editor)
    var commentEditor: EditText? = null

    /**
     * Filtering is switched off here: filterParams builds a new empty FilterParams on every read,
     * the isBackAsCancel setter discards its value, and the select-all and filter-dialog hooks do
     * nothing.
     */
    override fun getItemName(): Int = R.string.activity
    override val filterParams: FilterParams get() = FilterParams()
    override var isBackAsCancel: Boolean get() = false
        set(isbackAsCancel) {}
    override fun setSelectAllFilterParam(selectAll: Boolean) {}
    override fun showFilterDialog() {}
    /**
     * Falls back to false while the LiveData has no value yet.
     */
    override val isLoadingItems: Boolean get() = reportEventsVieModel.isLoadingItems.value ?: false

    override fun onCreateView(inflator: LayoutInflater, viewGroup: ViewGroup?, instanceData: Bundle?): View? {
        Timber.d("onCreateView called")
        val view = inflator.inflate(R.layout.fragment_reports_activity, viewGroup, false)
        // The Unbinder is stored in the base-class field.
        unbinder = ButterKnife.bind(this, view)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Returns early when the fragment has no activity; a host of any other type makes the cast
        // throw.
        val activity = activity as GalsatixActivity? ?: return
        // Removes any click listener from the host toolbar while this screen is shown.
        activity.findViewById<View>(R.id.toolbar)
                ?.setOnClickListener(null)
        purposeFilterContainer = activity.findViewById(R.id.purpose_filter_container)
        purposeFilterContainer?.let {
            it.visibility = View.GONE
            Timber.d("setupPurposeFilterInTitle removed")
        }

        topBarContainer?.visibility = View.GONE
        // ViewModelProviders.of(requireActivity()) returns the instance the host activity already
        // holds, so the report set elsewhere in that activity is visible here.
        reportEventsVieModel = ViewModelProviders.of(requireActivity()).get(ReportEventsViewModel::class.java)

        // A null value is skipped. Otherwise the trip is serialized to JSON under "TRIP", and the
        // activity-scoped TripViewModel is reset before navigating so the destination does not
        // show earlier state.
        reportEventsVieModel.tripLoaded.observe(viewLifecycleOwner, Observer {
            it ?: return@Observer
            val bundle = Bundle()
            bundle.putString("TRIP", RequestManager.getGson().toJson(it))
            ViewModelProvider(requireActivity()).get(TripViewModel::class.java).reset()
            Navigation.findNavController(view).navigate(R.id.nav_trip, bundle)
        })

        reportEventsVieModel.transactionLoaded.observe(viewLifecycleOwner, Observer {
            it ?: return@Observer
            // This TransactionViewModel is scoped to this fragment, unlike the activity-scoped
            // TripViewModel above; the loaded transaction travels as JSON under "TRANSACTION".
            ViewModelProvider(this).get(TransactionViewModel::class.java).reset()
            val bundle = Bundle()
            bundle.putString("TRANSACTION", RequestManager.getGson().toJson(it))
            Navigation.findNavController(view).navigate(R.id.nav_transaction, bundle)
        })

        // The override builds concatAdapter before the base setup runs.
        setupRecyclerView()
        // When the list shrinks (e.g. the keyboard opens), keep the last item in view
        recyclerView?.addOnLayoutChangeListener { _, _, _, _, bottom, _, _, _, oldBottom ->
            if (bottom < oldBottom) {
                // The 100 ms delay lets the new layout settle before scrolling.
                recyclerView?.postDelayed({
                    recyclerView?.let { it.smoothScrollToPosition(recyclerView!!.adapter!!.itemCount - 1) }
                }, 100)
            }
        }
        // Observers are attached before the first request, so its result rebuilds the list.
        setupViewModelObservers()
        loadItemsFromServer()

        reportEventsVieModel.report?.run {
            // A null or false repplyAllowed hides the reply box.
            commentContainer?.visibility = if (repplyAllowed == true) View.VISIBLE else View.GONE
        }
    }

    /**
     * Clears the visible list and shows the refresh spinner before the request. It passes null,
     * whereas onLoadOlder passes the tokenId of an item.
     */
    override fun loadItemsFromServer() {
        super.loadItemsFromServer()
        swipeRefreshLayout?.isRefreshing = true
        adapter.items.clear()
        adapter.notifyDataSetChanged()
        reportEventsVieModel.loadItemsFromServer(null)
    }

    override fun onResume() {
        super.onResume()
        // The title is set again on every resume.
        changeTitle(R.string.activity)
    }

    /**
     * Hides the more-actions, filter and select menu items on this screen.
     */
    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
        val action_more_actions = menu.findItem(R.id.action_more_actions)
        action_more_actions.isVisible = false
        val action_filter = menu.findItem(R.id.action_filter)
        action_filter.isVisible = false
        val action_select = menu.findItem(R.id.action_select)
        action_select.isVisible = false
    }

    private fun loadItems() {
        // When report or its activity is null, the middle branch logs, evaluates to null, and the
        // last elvis yields an empty list, so the adapter is cleared rather than left stale.
        val list = reportEventsVieModel.report?.activity ?: null.apply { Timber.d("loadItemsFromInstanceData=null") } ?: arrayListOf()
        adapter.clear()
        adapter.items.addAll(list)
        adapter.notifyDataSetChanged()
        Timber.i("action=loadItemsFromInstanceData %s", list)
    }

    private fun setupViewModelObservers() {
        // On success this clears the editor, rebuilds the list and jumps without animation to the
        // last index.
        reportEventsVieModel.didLoadItems.observe(viewLifecycleOwner, Observer {
            stopSwipeRefreshLayout()
            if (it) {
                commentEditor?.setText("")
                loadItems()
                recyclerView?.let { recyclerView!!.scrollToPosition(recyclerView!!.adapter!!.itemCount - 1) }
                if (!reportEventsVieModel.shouldLoadMoreItems) {
                    loadOlder.visibility = View.GONE
                }
            }
        })
        // Same as above, but it does not scroll.
        reportEventsVieModel.didLoadMoreItems.observe(viewLifecycleOwner, Observer {
            if (it) {
                commentEditor?.setText("")
                loadItems()
                if (!reportEventsVieModel.shouldLoadMoreItems) {
                    loadOlder.visibility = View.GONE
                }
            }
        })

        // The smooth scroll is posted so it runs after the view has processed the adapter change.
        reportEventsVieModel.isCommentAdded.observe(viewLifecycleOwner, Observer {
            if (it) {
                loadItems()
                headerProgressBar?.visibility = View.GONE
                recyclerView?.post {
                    recyclerView?.let { recyclerView!!.smoothScrollToPosition(recyclerView!!.adapter!!.itemCount - 1) }
                }
            }
        })

        reportEventsVieModel.isLoadingItems.observe(viewLifecycleOwner, Observer {
            if (it) {
                headerProgressBar?.visibility = View.VISIBLE
            } else {
                // When loading ends, toolbar clicks are re-enabled.
                toolbar?.isClickable = true
                headerProgressBar?.visibility = View.GONE
            }
        })

        // Shows a blocking progress indicator while a user request is in flight.
        reportEventsVieModel.isProcessingUserRequest.observe(viewLifecycleOwner, Observer {
            if (it) {
                showProgressProcessing()
            } else {
                dismissProgress()
            }
        })

        // Toggles the loading-more indicator, which onAddCommentClicked also shows directly before
        // sending.
        reportEventsVieModel.isLoadingMoreItems.observe(viewLifecycleOwner, Observer {
            if (it) {
                showLoadingMoreView()
            } else {
                hideLoadingMoreView()
            }
        })

        // Every API error stops both progress indicators and shows its title and message; the OK
        // button only closes the dialog.
        reportEventsVieModel.remoteAPIError.observe(viewLifecycleOwner, Observer {
            dismissProgress()
            stopSwipeRefreshLayout()
            context?.let {context ->
                alertDialog = UIHelper.showDialog(context, it.title, it.message, getString(R.string.ok)) { _, _ -> }
            }
        })
    }

    override fun setupRecyclerView() {
        // Assigned before super so the base setup attaches this ConcatAdapter.
        concatAdapter = ConcatAdapter(adapter)
        super.setupRecyclerView()
    }

    /**
     * The parameter shadows Fragment.activity. After the analytics event, a tripId takes priority
     * over a transactionId; with neither, only the event is tracked. Results come back through
     * tripLoaded or transactionLoaded.
     */
    override fun navigateToItemDetail(activity: ReportActivity?) {
        activity ?: return
        reportEventsVieModel.report?.run {
            CloudEventManager.getInstance()?.track("Report Event Clicked",
                    Pair("report_id", this.tokenId),
                    Pair("report_identifier", this.id),
                    Pair("channel", "Activity Feed"),
                    Pair("report_status", this.status),
                    Pair("report_name", this.name), Pair("report_total", this.amount),
                    Pair("mileage_total", this.mileageTotal), Pair("expense_total", this.expenseTotal),
                    Pair("date_range", this.dateRange))
        }
        if (activity.tripId != null) {
            showProgress(R.string.loading)
            reportEventsVieModel.loadTrip(activity.tripId!!)
        } else if (activity.transactionId != null) {
            showProgress(R.string.loading)
            reportEventsVieModel.loadTransaction(activity.transactionId!!)
        }
    }

    @OnClick(R.id.load_older)
    fun onLoadOlder() {
        reportEventsVieModel.report?.run {
            CloudEventManager.getInstance()?.track("Report Clicked show Older Activity",
                    Pair("report_id", this.tokenId),
                    Pair("report_identifier", this.id),
                    Pair("channel", "Activity Feed"),
                    Pair("report_status", this.status),
                    Pair("report_name", this.name), Pair("report_total", this.amount),
                    Pair("mileage_total", this.mileageTotal), Pair("expense_total", this.expenseTotal),
                    Pair("date_range", this.dateRange))
        }
        // Requests entries using the first item's tokenId; nothing is requested when the list is
        // null or empty.
        reportEventsVieModel.report?.activity?.firstOrNull()?.run {
            reportEventsVieModel.loadItemsFromServer(tokenId)
        }
    }

    @OnClick(R.id.send_reply_button)
    fun onAddCommentClicked() {
        reportEventsVieModel.report?.run {
            CloudEventManager.getInstance()?.track("Report Sent Comment",
                    Pair("report_id", this.tokenId),
                    Pair("report_identifier", this.id),
                    Pair("channel", "Activity Feed"),
                    Pair("report_status", this.status),
                    Pair("report_name", this.name), Pair("report_total", this.amount),
                    Pair("mileage_total", this.mileageTotal), Pair("expense_total", this.expenseTotal),
                    Pair("date_range", this.dateRange))
        }
        // The editor is cleared and the keyboard closed before the comment is sent; the list
        // refreshes through the isCommentAdded observer.
        showLoadingMoreView()
        val text = commentEditor?.text
        commentEditor?.setText("")
        closeKeyboard(commentEditor)
        reportEventsVieModel.addComment(text.toString())
    }

    companion object {
        /**
         * Returns false only when resources is null. A null or empty color uses colorPrimaryEv,
         * and "#FF0000" parses to red. The view's background must be a LayerDrawable whose stroke
         * layer, and solid layer when isFilled, are GradientDrawables, or the casts throw.
         */
        fun applyColor(resources: Resources?, color: String?, view: TextView, isFilled: Boolean): Boolean {
            resources ?: return false
            val intColor: Int = try {
                if (color.isNullOrEmpty()) {
                    resources.getColor(R.color.colorPrimaryEv)
                } else {
                    Color.parseColor(color)
                }
            } catch (e: IllegalArgumentException) {
                // Color.parseColor throws IllegalArgumentException for a malformed string; the
                // error is reported and the primary color is used instead.
                CloudEventManager.getInstance().trackCatch(Exception("Bad color format received from server"))
                resources.getColor(R.color.colorPrimaryEv)
            }
            val background = view.background
            val layerDrawable = background as LayerDrawable
            val gradientDrawable = layerDrawable.findDrawableByLayerId(R.id.stroke) as GradientDrawable
            gradientDrawable.setColor(intColor)
            // A filled style paints the solid layer too and uses white text; an outlined style
            // paints only the stroke and gives the text the color.
            if (isFilled) {
                val gradientDrawable1 = layerDrawable.findDrawableByLayerId(R.id.solid) as GradientDrawable
                gradientDrawable1.setColor(intColor)
                view.setTextColor(resources.getColor(R.color.white))
            } else {
                view.setTextColor(intColor)
            }
            return true
        }
    }
}
