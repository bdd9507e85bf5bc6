/*
 * Shows a report's activity feed as a list, lets the user post comments and page back to older
 * entries, and opens the trip or transaction behind a tapped entry. A ReportEventsViewModel is
 * taken from the host activity, so the same instance is shared with other screens of that
 * activity. The fragment only sends requests to it: load, load older, add comment, load trip or
 * transaction. LiveData observers tied to the view lifecycle then rebuild the list from the
 * model's report and switch progress views and error dialogs. The companion's applyColor tints a
 * status label's layered background and is independent of the fragment state.
 */
package com.galsatix.ui.fragments

import android.content.res.Resources
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.ConcatAdapter

import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick

import com.galsatix.R
import com.galsatix.manager.CloudEventManager
import com.galsatix.models.FilterParams
import com.galsatix.models.RemoteAPIError
import com.galsatix.models.ReportActivity
import com.galsatix.ui.activities.GalsatixActivity
import com.galsatix.ui.adapters.ReportActivityAdapter
import com.galsatix.utils.UIHelper
import com.galsatix.viewmodel.ReportEventsViewModel

import timber.log.Timber

/**
 * The adapter starts with an empty list and is filled only by loadItems.
 */
class ReportActivityFragment : BaseListFragment<ReportActivity, ReportActivityAdapter.ViewHolder>(ReportActivityAdapter(ArrayList())) {

    /**
     * Read and cleared only through safe calls, so a null binding never throws here.
     */
    @JvmField
    @BindView(R.id.comment_editor)
    var commentEditor: EditText? = null

    /**
     * Shown only when the loaded report allows replies (see onViewCreated).
     */
    @JvmField
    @BindView(R.id.comment_container)
    var commentContainer: View? = null

    /**
     * Hidden once the model reports shouldLoadMoreItems as false and never shown again by this
     * class.
     */
    @BindView(R.id.load_older)
    lateinit var loadOlder: View

    private lateinit var reportEventsVieModel: ReportEventsViewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        Timber.d("onCreateView called")
        val v = inflater.inflate(R.layout.fragment_reports, container, false)
        // The binding handle is kept in the inherited unbinder field.
        unbinder = ButterKnife.bind(this, v)
        return v
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // clear the toolbar click listener
        val act = activity as GalsatixActivity? ?: return
        val toolbar = act.findViewById<View>(R.id.toolbar)
        toolbar?.setOnClickListener(null)
        purposeFilterContainer = act.findViewById(R.id.purpose_filter_container)
        if (purposeFilterContainer != null) {
            purposeFilterContainer?.visibility = View.GONE
            Timber.d("setupPurposeFilterInTitle removed")
        }
        topBarContainer?.visibility = View.GONE
        hideFab()
        // Activity scope means the report and loading flags live as long as the activity, not this
        // view.
        reportEventsVieModel = ViewModelProviders.of(requireActivity()).get(ReportEventsViewModel::class.java)
        // The trip and transaction observers get the root view and handle results requested from
        // navigateToItemDetail.
        reportEventsVieModel.tripLoaded.observe(viewLifecycleOwner, TripLoadedObserver(view))
        reportEventsVieModel.transactionLoaded.observe(viewLifecycleOwner, TransactionLoadedObserver(view))
        setupRecyclerView()
        if (Build.VERSION.SDK_INT >= 11) {
            recyclerView.addOnLayoutChangeListener(LayoutChangeListener(this))
        }
        setupViewModelObservers()
        loadItemsFromServer()
        // If no report is loaded yet, the comment container keeps its layout visibility; a
        // repplyAllowed of null counts as not allowed.
        reportEventsVieModel.let {
            it.report?.let { report ->
                commentContainer?.let {
                    it.visibility = if (report.repplyAllowed == true) View.VISIBLE else View.GONE
                }
            }
        }
    }

    override fun isLoadingItems(): Boolean {
        // A LiveData that has not emitted yet counts as not loading.
        return reportEventsVieModel.isLoadingItems.value ?: false
    }

    override fun loadItemsFromServer() {
        super.loadItemsFromServer()
        // The list is emptied before the request, so a refresh shows the spinner over a blank
        // list. A null token asks for the feed without a starting entry, unlike onLoadOlder.
        swipeRefreshLayout.isRefreshing = true
        adapter.items.clear()
        adapter.notifyDataSetChanged()
        reportEventsVieModel.loadItemsFromServer(null)
    }

    override fun onResume() {
        super.onResume()
        changeTitle(R.string.activity)
    }

    override fun setSelectAllFilterParam() {
        // not in use
    }

    override fun showFilterDialog() {
        // not in use
    }

    /**
     * Back never acts as cancel here: the setter ignores its argument and the getter always
     * returns false.
     */
    public override fun setBackAsCancel(backAsCancel: Boolean) {
    }

    public override fun isBackAsCancel(): Boolean {
        return false
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
        // Filter, select and more-actions are hidden because filtering and selection are not used
        // on this screen.
        menu.findItem(R.id.action_more_actions).isVisible = false
        menu.findItem(R.id.action_filter).isVisible = false
        menu.findItem(R.id.action_select).isVisible = false

    }

    override fun getItemName(): Int {
        return R.string.activity
    }

    /**
     * Rebuilds the whole adapter from report.activity rather than appending, so older pages appear
     * only if the model has merged them into that list. For example, three entries in the report
     * leave exactly three rows. A missing list leaves an empty adapter.
     */
    fun loadItems() {
        var items = reportEventsVieModel.report?.activity
        if (items == null) {
            Timber.d("loadItemsFromInstanceData=null")
            items = ArrayList()
        }
        adapter.clear()
        adapter.items.addAll(items)
        adapter.notifyDataSetChanged()
        Timber.i("action=loadItemsFromInstanceData %s", items)
    }

    private fun setupViewModelObservers() {
        // Create the observer which updates the UI.
        val didLoadItems = Observer<Boolean> { didLoadItems->
            stopSwipeRefreshLayout()
            // After a full load the editor is cleared and the list jumps to its last row. Older
            // entries are requested from the first row, so the newest sit at the end.
            if (didLoadItems) {
                commentEditor?.setText("")
                loadItems()
                recyclerView.scrollToPosition(recyclerView.adapter!!.itemCount - 1)
                if (!reportEventsVieModel.shouldLoadMoreItems) {
                    loadOlder.visibility = View.GONE
                }
            }
        }
        reportEventsVieModel.didLoadItems.observe(viewLifecycleOwner, didLoadItems)

        // Unlike a full load, a page of older entries does not scroll, so the user keeps their
        // place.
        val didLoadMoreItems = Observer<Boolean> { didLoadMoreItems->
            if (didLoadMoreItems) {
                commentEditor?.setText("")
                loadItems()
                if (!reportEventsVieModel.shouldLoadMoreItems) {
                    loadOlder.visibility = View.GONE
                }
            }
        }
        reportEventsVieModel.didLoadMoreItems.observe(viewLifecycleOwner, didLoadMoreItems)

        reportEventsVieModel.isCommentAdded.observe(viewLifecycleOwner, CommentAddedObserver(this))

        reportEventsVieModel.isLoadingItems.observe(viewLifecycleOwner, Observer { isLoadingItems->
            if (isLoadingItems) {
                headerProgressBar.visibility = View.VISIBLE
            } else {
                // The toolbar is made clickable again only once loading has finished.
                toolbar!!.isClickable = true
                headerProgressBar.visibility = View.GONE
            }
        })

        reportEventsVieModel.isProcessingUserRequest.observe(viewLifecycleOwner, Observer { shouldShow ->
            if (shouldShow) {
                showProgressProcessing()
            } else {
                dismissProgress()
            }
        })
        reportEventsVieModel.isLoadingMoreItems.observe(viewLifecycleOwner, Observer { shouldShow ->
            if (shouldShow) {
                showLoadingMoreView()
            } else {
                hideLoadingMoreView()
            }
        })
        // Both the progress dialog and the swipe spinner are stopped before the error dialog
        // opens. A detached fragment shows no dialog.
        reportEventsVieModel.remoteAPIError.observe(viewLifecycleOwner, Observer<RemoteAPIError> { e ->
            dismissProgress()
            stopSwipeRefreshLayout()
            context?.let {
                alertDialog = UIHelper.showDialog(
                        it
                        , e.title
                        , e.message
                        , getString(R.string.ok)
                        , ErrorDismissListener)
            }
        })
    }

    override fun setupRecyclerView() {
        // The concat adapter is assigned before the base setup runs, so that setup already sees
        // the wrapped adapter.
        concatAdapter = ConcatAdapter(adapter)
        super.setupRecyclerView()
    }

    /**
     * First logs the tap with the report's details if a report is loaded. A trip id takes
     * precedence over a transaction id, and an entry with neither only logs. The loaded result
     * comes back through the trip or transaction observer.
     */
    override fun navigateToItemDetail(item: ReportActivity?) {
        item?.let {
            reportEventsVieModel.report?.let {
                CloudEventManager.getInstance()?.track(
                        "Report Event Clicked"
                        , "Activity Feed"
                        , it.status
                        , it.name
                        , it.tokenId
                        , it.amount
                        , it.mileageTotal
                        , it.expenseTotal
                        , it.dateRange)
            }
            when{
                it.tripId != null ->{
                    showProgress(R.string.loading)
                    reportEventsVieModel.loadTrip(it.tripId!!)
                }
                it.transactionId != null ->{
                    showProgress(R.string.loading)
                    reportEventsVieModel.loadTransaction(it.transactionId!!)
                }
            }
        }
    }

    override fun getFilterParams(): FilterParams {
        return FilterParams()
    }

    /**
     * The tokenId of the first (oldest) entry is the cursor for the next older page. An empty or
     * missing activity list sends no request.
     */
    @OnClick(R.id.load_older)
    fun onLoadOlder() {
        reportEventsVieModel.report?.let {
            CloudEventManager.getInstance()?.track(
            "Report Clicked show Older Activity"
            , "Activity Feed"
            , it.status
            , it.name
            , it.tokenId
            , it.amount
            , it.mileageTotal
            , it.expenseTotal
            , it.dateRange)
        }
        reportEventsVieModel.report?.let{ report->
            report.activity?.let{activity->
                activity.firstOrNull()?.let{ item->
                    reportEventsVieModel.loadItemsFromServer(item.tokenId)
                }
            }
        }

    }

    @OnClick(R.id.add_comment)
    fun onAddCommentClicked() {
        reportEventsVieModel.report?.let {
            CloudEventManager.getInstance()?.track(
            "Report Sent Comment"
            , "Activity Feed"
            , it.status
            , it.name
            , it.tokenId
            , it.amount
            , it.mileageTotal
            , it.expenseTotal
            , it.dateRange)
        }
        // The loading-more view is reused as the busy indicator while the comment is posted, and
        // the field is cleared and the keyboard closed before the request.
        showLoadingMoreView()
        val comment = commentEditor?.text
        commentEditor?.setText("")
        closeKeyboard(commentEditor)
        reportEventsVieModel.addComment("$comment")
    }

    companion object {
        /**
         * Returns false and changes nothing when resources is null. The color string goes through
         * Color.parseColor, so "#FF0000" yields red. An empty, null or unparsable value falls back
         * to colorPrimaryEv, and a parse failure is also reported through trackCatch. The label's
         * background must be a LayerDrawable whose stroke layer (and solid layer when fill is set)
         * is a GradientDrawable, otherwise the casts throw.
         */
        fun applyColor(resources: Resources?, color: String?, statusText: TextView, fill: Boolean) : Boolean{
            resources?.let{res->
                var colorInt = R.color.colorPrimaryEv
                if (color != null && color.isNotEmpty()) {
                    try {
                        colorInt = Color.parseColor(color)
                    } catch (e: IllegalArgumentException) {
                        CloudEventManager.getInstance().trackCatch(Exception("Bad color format received from server"))
                        colorInt = res.getColor(colorInt)
                    }
                } else {
                    colorInt = res.getColor(colorInt)
                }
                // status
                val statusBackground = statusText.background as LayerDrawable
                val statusBorder = statusBackground.findDrawableByLayerId(R.id.stroke)
                (statusBorder as GradientDrawable).setColor(colorInt)
                // Filled labels get the color on both layers with white text. Outlined ones color
                // only the border and the text.
                if (fill) {
                    val statusBack = statusBackground.findDrawableByLayerId(R.id.solid)
                    (statusBack as GradientDrawable).setColor(colorInt)
                    statusText.setTextColor(res.getColor(R.color.white))
                } else {
                    statusText.setTextColor(colorInt)
                }
                return true
            }
            return false
        }
    }
}
