/*
 * Provides a shared base for list screens of items: it inflates a list layout, binds its views
 * with ButterKnife and wires adapter callbacks for paging, deletion, notes, selection and reports
 * to overridable hooks that subclasses fill in. A purpose filter in the activity toolbar opens an
 * options dialog, and the chosen key ("All", "Unclassified" or a purpose label) flows through
 * setFilters into the title text and the subclass's filter params. Swiping a row either reports
 * the swipe to onItemSwipedLeft/Right or, through showPurposeOverlay, opens a grid of purposes
 * over the activity. A multi-select mode, entered from the menu, swaps the top bar for batch
 * buttons and registers a back callback that leaves the mode again. onCreateView must run before
 * the bound views exist, and onDestroyView undoes its bus registration and view binding.
 */
package com.galsatix.ui.fragments

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.ProgressBar
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.widget.Toolbar
import androidx.navigation.Navigation
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick
import butterknife.Optional
import butterknife.Unbinder
import com.galsatix.GalsatixApplication
import com.galsatix.R
import com.galsatix.events.navigation.SharePressedEvent
import com.galsatix.manager.CloudEventManager
import com.galsatix.manager.UserPreferences
import com.galsatix.models.FilterParams
import com.galsatix.models.InstanceData
import com.galsatix.models.Item
import com.galsatix.models.Report
import com.galsatix.models.Transaction
import com.galsatix.models.Trip
import com.galsatix.reports.ChoosePurposeDialog
import com.galsatix.reports.ChoosePurposeInterface
import com.galsatix.reports.ItemFilter
import com.galsatix.reports.ItemsFilterOption
import com.galsatix.reports.OnItemSelectedListener
import com.galsatix.reports.OptionsSelectorDialog
import com.galsatix.ui.SwipeItemTouchHelper
import com.galsatix.ui.SwipeItemTouchHelperCallback
import com.galsatix.ui.activities.GalsatixActivity
import com.galsatix.ui.adapters.BaseAdapter
import com.galsatix.ui.adapters.BaseListAdapter
import com.galsatix.ui.adapters.SwipeLeftAdapter
import com.galsatix.ui.adapters.SwipeRightAdapter
import com.galsatix.utils.TripHelper
import com.galsatix.utils.UIHelper
import com.galsatix.utils.paywall.PaywallPlacement
import com.galsatix.utils.paywall.navigateToPaywall
import com.google.android.material.floatingactionbutton.FloatingActionButton
import timber.log.Timber
import kotlin.math.abs

/**
 * Subclasses pass in the list adapter and must set concatAdapter before setupRecyclerView runs,
 * because that is what the RecyclerView is given.
 */
abstract class BaseListFragment<T : Item, VH>(open val adapter: BaseListAdapter<T, RecyclerView.ViewHolder>) :
    PurposeFragment<T>() {
    companion object {
        /**
         * A delay in milliseconds.
         */
        const val SWIPE_ANIMATION_DELAY = 500L

        /**
         * Builds the purpose filter options in a fixed order: Unclassified, then All, then every
         * label from UIHelper.getAllPurposesLabels. The selected flag accepts either the internal
         * key or the localized string, so both purpose "All" and the localized "All" text mark the
         * second option as selected.
         */
        fun getPurposeOptions(context: Context, purpose: String?): ArrayList<ItemsFilterOption> {
            val options = ArrayList<ItemsFilterOption>()
            val customPurposes = InstanceData.getUser()?.customPurposes
            val unclassified = context.getString(R.string.str_unclassified)
            options.add(
                ItemsFilterOption(
                    unclassified,
                    purpose == "Unclassified" || purpose == unclassified,
                    null,
                    UIHelper.getPurposeIcon(context, unclassified, customPurposes)
                )
            )

            val all = context.getString(R.string.all)
            options.add(
                ItemsFilterOption(
                    all,
                    purpose == "All" || purpose == all,
                    null,
                    UIHelper.getPurposeIcon(context, all, customPurposes)
                )
            )
            for (name in UIHelper.getAllPurposesLabels(context, InstanceData.getUser())) {
                options.add(
                    ItemsFilterOption(
                        name,
                        purpose == name,
                        null,
                        UIHelper.getPurposeIcon(context, name, customPurposes)
                    )
                )
            }
            return options
        }
    }

    /**
     * Nulled in onDestroyView so the fragment does not keep the adapter once its view is gone.
     */
    protected var concatAdapter: ConcatAdapter? = null
    var isRefreshing = false

    @BindView(R.id.swipeRefreshLayout)
    @JvmField
    var swipeRefreshLayout: SwipeRefreshLayout? = null

    @BindView(R.id.items_list)
    @JvmField
    var recyclerView: RecyclerView? = null

    @BindView(R.id.items_count)
    @JvmField
    var itemsCount: TextView? = null
    /**
     * Stored by onPrepareOptionsMenu so that later filter and selection changes can toggle menu
     * items without rebuilding the menu.
     */
    protected var currentMenu: Menu? = null
    protected var toolbar: Toolbar? = null
    protected var purposeFilterTextView: TextView? = null
    protected var purposeFilterContainer: View? = null

    @BindView(R.id.headerProgressBar1)
    @JvmField
    var headerProgressBar: ProgressBar? = null

    @BindView(R.id.work_miles_value)
    @JvmField
    var workMilesValue: TextView? = null

    @BindView(R.id.work_miles_label)
    @JvmField
    var workMilesLabel: TextView? = null

    @BindView(R.id.valueTextView)
    @JvmField
    var valueTextView: TextView? = null

    @BindView(R.id.right)
    @JvmField
    var deductionLabel: TextView? = null

    @BindView(R.id.batchOperationAddTags)
    @JvmField
    var batchOperationAddTags: View? = null

    @BindView(R.id.batchOperationDelete)
    @JvmField
    var batchOperationDelete: View? = null

    @BindView(R.id.batchOperationMerge)
    @JvmField
    var batchOperationMerge: View? = null

    @BindView(R.id.batchOperationClassify)
    @JvmField
    var batchOperationClassify: View? = null

    @BindView(R.id.batch_operation_container)
    @JvmField
    var batchOperationActions: View? = null

    @BindView(R.id.top_selection_container)
    @JvmField
    var topSelectionContainer: View? = null

    @BindView(R.id.top_bar_container)
    @JvmField
    var topBarContainer: View? = null

    @BindView(R.id.select_deselect_all_check)
    @JvmField
    var selectDeselectAllCheck: CheckBox? = null
    /**
     * Held from bind in onCreateView until unbind in onDestroyView; the bound view fields are only
     * usable between those two calls.
     */
    protected var unbinder: Unbinder? = null
    /**
     * Set when multi-select mode is entered; it is disabled when the mode is hidden and removed
     * from the activity in onDestroyView.
     */
    protected var backPressedCallback: OnBackPressedCallback? = null

    abstract val isLoadingItems: Boolean

    abstract val filterParams: FilterParams

    abstract var isBackAsCancel: Boolean

    /**
     * Both swipe hooks receive the adapter position and whether the swipe passed the full-change
     * threshold; the default does nothing.
     */
    open fun onItemSwipedLeft(pair: Pair<Int, Boolean>, from: String? = null) {
    }

    open fun onItemSwipedRight(pair: Pair<Int, Boolean>, from: String? = null) {
    }

    /**
     * Hides every item-detail action on each prepare and shows the filter and more-actions entries
     * only when not in filtering mode. findItem is dereferenced directly here, so the menu must
     * contain each of these ids, except action_filter_selected, which is handled as optional.
     */
    override fun onPrepareOptionsMenu(menu: Menu) {
        Timber.d("onPrepareOptionsMenu called")
        currentMenu = menu
        menu.findItem(R.id.action_share).isVisible = false
        menu.findItem(R.id.action_save).isVisible = false
        menu.findItem(R.id.action_delete).isVisible = false
        menu.findItem(R.id.action_help).isVisible = false
        menu.findItem(R.id.action_merge).isVisible = false
        menu.findItem(R.id.action_unmerge).isVisible = false
        menu.findItem(R.id.action_classify_as).isVisible = false
        menu.findItem(R.id.action_sort_alphabetically).isVisible = false
        menu.findItem(R.id.action_sort_most_recent).isVisible = false
        menu.findItem(R.id.action_more_actions).isVisible = !isFilteringMode()
        menu.findItem(R.id.action_filter).isVisible = !isFilteringMode()
        menu.findItem(R.id.action_filter_selected)
            ?.let { it.isVisible = this.isFilteringMode() }

        menu.findItem(R.id.action_select).isVisible = true
        // The base getPurposeFilter returns null, so select-all stays hidden unless a subclass
        // reports the "Unclassified" filter.
        menu.findItem(R.id.action_select_all).isVisible = getPurposeFilter() == "Unclassified"
    }

    /**
     * A null entry in the adapter acts as the loading-more row. post defers the change to the next
     * main-loop pass, because RecyclerView rejects adapter changes made during its layout or
     * scroll callbacks.
     */
    protected fun showLoadingMoreView() {
        recyclerView?.post { (adapter as BaseAdapter<T?, *>).add(null) }
    }

    protected fun hideLoadingMoreView() {
        recyclerView?.post { (adapter as BaseAdapter<T?, *>).remove(null) }
    }

    override fun onResume() {
        Timber.d("onResume called")
        super.onResume()
        // Clears the title and closes any purpose overlay that was left open while the fragment
        // was away.
        changeTitle("")
        hidePurposeOverlay()
    }

    open fun onPurposePopupMenuItemSelected(item: String) {
        showOrHideSelectionOptions(false)
    }

    /**
     * Connects adapter events to this fragment's hooks: reaching the end loads the next page after
     * the given token, and delete, click, note and selection events go to the overridable methods
     * below.
     */
    protected open fun setupRecyclerView() {
        recyclerView!!.setHasFixedSize(true)
        val layoutManager = LinearLayoutManager(context)
        recyclerView!!.layoutManager = layoutManager
        adapter.onEndOfListReached = { loadNextPageFromServer(it) }
        // A delete on a locked item only shows the locked dialog; otherwise the item and its
        // position go to deleteItem.
        adapter.onItemDeleted = { pair ->
            pair.first?.let {
                if (it.isLocked == true) {
                    UIHelper.showItemLockedDialog(context, adapter.itemName)
                } else {
                    deleteItem(Pair(it, pair.second))
                }
            }
        }
        adapter.onItemClicked = { navigateToItemDetail(it) }
        adapter.onItemNotesChanged = { pair ->
            pair.first?.let { onUpdateNote(it, pair.second) }
        }
        adapter.onItemSelected = { onItemSelected() }
        // The report is read from a Transaction or a Trip, whichever the item is. The tracking
        // event fires before the lock check, so it is also sent for locked items.
        adapter.onAddOrEditReportClicked = { pair ->
            val report: Report? = (pair.first as? Transaction)?.report ?: (pair.first as? Trip)?.report
            val itemType = requireContext().getString(adapter.itemName)
            CloudEventManager.getInstance().track(
                "Clicked Choose Report",
                "channel" to "$itemType card",
                "report_id" to report?.tokenId,
                "report_identifier" to report?.id,
                "item_type" to itemType,
                "report_status" to report?.status,
                "report_name" to report?.name,
                "report_total" to report?.amount,
                "mileage_total" to report?.mileageTotal,
                "expense_total" to report?.expenseTotal,
                "date_range" to report?.dateRange,
            )
            if (pair.first.isLocked == true) {
                showItemLockedDialog(requireContext(), adapter.itemName, pair.first)
            } else {
                showReportOverlay(pair)
                onAddOrEditReportClicked(pair, null)
            }
        }
        // If concatAdapter is still null at this point, the list receives no adapter.
        recyclerView?.adapter = concatAdapter
    }

    protected open fun showItemLockedDialog(context: Context, itemName: Int, first: T) {
        alertDialog = UIHelper.showItemLockedDialog(context, itemName)
    }

    /**
     * Returns quietly when the fragment is not attached.
     */
    protected fun showTagsDisabledDialog(context: Context?) {
        if (context == null) {
            return
        }
        alertDialog = UIHelper.showTagsDisabledDialog(context)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        Timber.d("onCreateView called")
        // ButterKnife fills the @BindView fields from this view, so none of them can be used
        // before this call.
        val rootView: View = inflater.inflate(R.layout.fragment_trips, container, false).apply {
            unbinder = ButterKnife.bind(this@BaseListFragment, this)
        }
        // Matched by unregister in onDestroyView; registering twice without that call would
        // deliver bus events twice.
        GalsatixApplication.getMainBus().register(this)
        // Set after binding, because the checkbox field is null until then.
        selectDeselectAllCheck?.setOnCheckedChangeListener { _, isChecked ->
            selectOrDeselectAllItems(isChecked)
        }
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated called")
        // Order matters: the options menu is requested before the swipe refresh, swipe gestures,
        // action bar and toolbar filter are set up on the new view.
        setHasOptionsMenu(true)
        setupSwipeRefreshLayout()
        setupRecyclerViewSwipe()
        hideOrShowActionBar(true)
        setupPurposeFilterInTitle()
    }

    /**
     * Returns false when the host is not a GalsatixActivity or has no toolbar, and leaves the
     * filter untouched in that case.
     */
    open fun setupPurposeFilterInTitle(): Boolean {
        Timber.d("setupPurposeFilterInTitle called")
        val galsatixActivity = activity as GalsatixActivity? ?: return false
        toolbar = galsatixActivity.findViewById<Toolbar>(R.id.toolbar) ?: return false
        purposeFilterContainer = galsatixActivity.findViewById(R.id.purpose_filter_container)
        purposeFilterContainer?.apply {
            visibility = View.VISIBLE
            purposeFilterTextView = findViewById(R.id.purpose_filter)
            // Tapping the toolbar makes it unclickable so a second tap cannot open a second
            // selector; the dismiss callback in createPurposeSelector makes it clickable again.
            toolbar?.setOnClickListener {
                toolbar?.isClickable = false
                createPurposeSelector(ItemFilter(1, "") to 1)
                    .show(
                    galsatixActivity.supportFragmentManager,
                    "OptionsSelectorDialog"
                )
            }
            Timber.d("setupPurposeFilterInTitle added")
        }
        return true
    }

    /**
     * Offers only the real purpose labels, without All or Unclassified. An item with a null
     * purpose is compared as "Unclassified", so no option is preselected for it unless a label has
     * that exact text. Nothing happens when the fragment is detached or no user is loaded.
     */
    protected open fun onPurposeItemButtonClicked(
        item: Item,
        purposeSelected: (String) -> Unit,
        proTipClicked: () -> Unit
    ) {
        if (context == null) {
            return
        }
        InstanceData.getUser()?.apply {
            val options = ArrayList<ItemsFilterOption>()
            val currentPurpose = item.purpose ?: "Unclassified"
            val customPurposes = this.customPurposes
            for (purpose in UIHelper.getAllPurposesLabels(requireContext(), this)) {
                options.add(
                    ItemsFilterOption(
                        purpose,
                        currentPurpose == purpose,
                        null,
                        UIHelper.getPurposeIcon(requireContext(), purpose, customPurposes)
                    )
                )
            }
            val dialog = ChoosePurposeDialog
                .newInstance(item, options, object : ChoosePurposeInterface {
                    override fun onPurposeSelected(purpose: String) {
                        purposeSelected(purpose)
                    }

                    override fun onProTipClicked() {
                        proTipClicked()
                    }
                })
            activity?.let { dialog.show(it.supportFragmentManager, "ChoosePurposeDialog") }
        }
    }

    /**
     * Selection is matched against the text currently shown in the toolbar, so the localized
     * strings are compared, not the internal keys. The itemFilter argument is not read here.
     */
    protected open fun createPurposeSelector(itemFilter: Pair<ItemFilter, Int>): OptionsSelectorDialog {
        val currentPurpose = purposeFilterTextView?.text.toString()
        val options = ArrayList<ItemsFilterOption>()
        val customPurposes = InstanceData.getUser()?.customPurposes
        val purposes = UIHelper.getAllPurposesLabels(requireContext(), InstanceData.getUser())
        // Both inserts go to index 0, so the final order is Unclassified, All transactions, then
        // the labels.
        purposes.add(0, getString(R.string.all_transactions))
        purposes.add(0, getString(R.string.str_unclassified))
        for (purpose in purposes) {
            options.add(
                ItemsFilterOption(
                    purpose,
                    currentPurpose == purpose,
                    null,
                    UIHelper.getPurposeIcon(requireContext(), purpose, customPurposes)
                )
            )
        }
        val purposeSelector: OptionsSelectorDialog = OptionsSelectorDialog.newInstance(
            options,
            null,
            null,
            false,
            false,
            object : OnItemSelectedListener<ItemsFilterOption> {
                // Maps the localized labels back to the keys "All" and "Unclassified" before
                // handing them on; custom labels pass through unchanged.
                override fun onItemSelected(item: ItemsFilterOption) {
                    var purposeName = item.name
                    if (purposeName == getString(R.string.all_transactions)) {
                        purposeName = "All"
                    } else if (purposeName == getString(R.string.str_unclassified)) {
                        purposeName = "Unclassified"
                    }
                    onPurposePopupMenuItemSelected(purposeName!!)
                }
            },
            null
        ) { toolbar?.isClickable = true }
        return purposeSelector
    }

    /**
     * Shows the activity's purpose grid for the swiped row at pos. Tapping outside the grid
     * cancels the swipe and restores that row.
     */
    protected fun showPurposeOverlay(
        pos: Int,
        direction: SwipePurposeOverlayDirection,
        canEditPurposes: Boolean = true
    ) {
        // Clears any earlier overlay and its click listener before showing a new one.
        hidePurposeOverlay()
        val activity = activity as? GalsatixActivity
        if (activity != null) {
            activity.purposeOverlayLayout.visibility = View.VISIBLE
            activity.purposeOverlayLayout.setOnClickListener { onPurposeOrIncomeSourceSelectionCanceled(pos) }
            activity.findViewById<View>(R.id.button_edit_purpose)!!.visibility =
                if (canEditPurposes) View.VISIBLE else View.GONE
            activity.findViewById<Button>(R.id.button_edit_purpose)!!
                .setOnClickListener {
                    // The edit button reads purposesAdapter when it is clicked, so it acts on
                    // whichever adapter was created below.
                    purposesAdapter.setEdit(true)
                    purposesAdapter.notifyDataSetChanged()
                }
            activity.findViewById<View>(R.id.add_purpose_fab)!!.visibility =
                if (canEditPurposes) View.VISIBLE else View.GONE
            activity.findViewById<FloatingActionButton>(R.id.add_purpose_fab)!!
                .setOnClickListener { addSourceDialog.show() }
            val recyclerView: RecyclerView = activity.purposeOverlayLayout.findViewById(R.id.purposes_recycler_view)!!
            val layoutManager: RecyclerView.LayoutManager = GridLayoutManager(getActivity(), 3)
            recyclerView.setHasFixedSize(true)
            recyclerView.layoutManager = layoutManager
            recyclerView.isClickable = true
            recyclerView.setOnClickListener { hidePurposeOverlay() }
            // The grid adapter is only replaced when a user is loaded; the left or right variant
            // is picked from the swipe direction and bound to pos.
            InstanceData.getUser()?.let { user ->
                purposesAdapter = when (direction) {
                    SwipePurposeOverlayDirection.LEFT -> SwipeLeftAdapter(activity, user, pos)
                    SwipePurposeOverlayDirection.RIGHT -> SwipeRightAdapter(activity, user, pos)
                }
            }
            purposesAdapter.onPurposeSelected = {
                onSwipeOverlayPurposeSelected(
                    it.second, it.first
                )
            }
            purposesAdapter.onPurposeRemoved = { removePurpose(it) }
            recyclerView.adapter = purposesAdapter
            // A new add-source dialog is built on every call; the FAB listener reads the field
            // when clicked, so it opens this newest dialog.
            addSourceDialog = Dialog(activity)
            addSourceDialog.setTitle(R.string.add_custom_income_source)
            addSourceDialog.setContentView(R.layout.dialog_work_sources_add)
            setupView()
        }
    }

    /**
     * Removes the name from both the custom purposes and the income sources of the user, then
     * passes the user to TripHelper.updateCustomPurposes. Does nothing when no user is loaded.
     */
    private fun removePurpose(purpose: String) {
        InstanceData.getUser()?.apply {
            customPurposes?.remove(purpose)
            incomeSources?.remove(purpose)
            TripHelper.updateCustomPurposes(this)
        }
    }

    protected fun hidePurposeOverlay() {
        val activity = activity as? GalsatixActivity
        if (activity != null) {
            activity.purposeOverlayLayout.visibility = View.GONE
            activity.purposeOverlayLayout.setOnClickListener(null)
        }
    }

    /**
     * Rebinding the row at pos moves the swiped view back into place after the overlay closes.
     */
    open fun onPurposeOrIncomeSourceSelectionCanceled(pos: Int) {
        hidePurposeOverlay()
        adapter.notifyItemChanged(pos)
    }

    open fun setupRecyclerViewSwipe() {
        SwipeItemTouchHelper(object : SwipeItemTouchHelperCallback(context) {
            override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int, swipePosition: Float) {
                // The item is looked up by its binding-adapter position, the index inside this
                // adapter even when it is wrapped by the ConcatAdapter.
                val swipedPosition: Int = viewHolder.bindingAdapterPosition
                val item: Item? = adapter.itemAt(swipedPosition) as Item?
                if (item != null && item.isLocked == true) {
                    // A locked item is not handed to the swipe hooks: the row is rebound so it
                    // slides back, and the method returns.
                    alertDialog = UIHelper.showItemLockedDialog(this@BaseListFragment.context!!, adapter.itemName)
                    adapter.notifyItemChanged(swipedPosition)
                    return
                }
                // The swipe counts as a full change once it passes 70% of the item width
                val shouldChange: Boolean = abs(swipePosition) > viewHolder.itemView.width * 0.70f
                val pair = Pair(swipedPosition, shouldChange)
                when (direction) {
                    ItemTouchHelper.LEFT -> onItemSwipedLeft(pair)
                    ItemTouchHelper.RIGHT -> onItemSwipedRight(pair)
                }
            }
        }).attachToRecyclerView(recyclerView)
    }

    /**
     * Tear-down order: the progress display and back callback go first, the bus is unregistered,
     * and the views are unbound last, after super.
     */
    override fun onDestroyView() {
        dismissProgress()
        if (backPressedCallback != null) {
            getGalsatixActivity()?.removeOnBackPressedCallback(backPressedCallback!!)
        }
        GalsatixApplication.getMainBus().unregister(this)
        super.onDestroyView()
        concatAdapter = null
        unbinder?.unbind()
    }

    private fun setupSwipeRefreshLayout() {
        // The layout is optional in the bound view; without it, pull-to-refresh is not set up.
        if (swipeRefreshLayout == null) return
        context?.resources?.let {
            val color: Int = it.getColor(R.color.colorPrimaryEv)
            swipeRefreshLayout?.setColorSchemeColors(color, 0)
        }
        // Sets the spinner explicitly, then asks the subclass to reload; stopSwipeRefreshLayout
        // turns it off again.
        swipeRefreshLayout?.setOnRefreshListener {
            swipeRefreshLayout?.isRefreshing = true
            loadItemsFromServer()
        }
    }

    /**
     * Team members get day grouping. Other users get no grouping, and the uncategorized flag is
     * null only when their uncategorized trip list is empty; a null list gives true.
     */
    protected fun getDefaultFilterParams(): FilterParams = FilterParams().apply {
        InstanceData.getUser()?.let {
            if (it.isTeamMember) {
                groupBy = "day"
            } else {
                groupBy = null
                uncategorized = if (it.uncategorizedTrips?.isEmpty() == true) {
                    null
                } else {
                    true
                }
            }
        }
    }

    /**
     * Shows at most one prompt per call, in order across calls: the rate dialog, then the share
     * prompt, then the premium prompt for non-premium users. Each stage stores its preference flag
     * before showing, and this method never resets the flags, so each stage runs once.
     */
    protected fun showPromotionalPromptsIfNeeded() {
        val prefs = UserPreferences.getInstance(context)
        if (prefs.isPremiumPromoDoneAppered) {
            Timber.d("showPromotionalPromptsIfNeeded isPremiumPromoDoneAppered=true")
            return
        }
        // No prompts while the "moment of joy" screen is showing
        val showingMomentOfJoy = view?.let { v ->
            Navigation.findNavController(v).currentDestination?.id == R.id.nav_moment_of_joy
        } ?: false
        if (showingMomentOfJoy) {
            return
        }
        if (!prefs.isFeedbackLoopAllDoneAppered) {
            Timber.d("showPromotionalPromptsIfNeeded show rate dialog")
            prefs.isFeedbackLoopAllDoneAppered = true
            activity?.let {
                RateUsDialog.show(it as Activity?)
                CloudEventManager.getInstance().track("Rate Prompt Shown From Trips")
            }
        } else {
            Timber.d("showPromotionalPromptsIfNeeded rate dialog is already shown")
            if (!prefs.isShareWallAllDoneAppered) {
                prefs.isShareWallAllDoneAppered = true
                Timber.d("showPromotionalPromptsIfNeeded show share galsatix dialog")
                UIHelper.showYesNoDialogWithCancel(
                    requireActivity(),
                    R.string.share_prompt_title,
                    R.string.share_prompt_question,
                    R.string.yes,
                    { dialog, _ ->
                        ShareFragment.isFromDataExport = false
                        GalsatixApplication.getMainBus().post(SharePressedEvent())
                    }
                ) { dialog, _ -> dialog.cancel() }
            } else {
                prefs.isPremiumPromoDoneAppered = true
                // The flag compares against false, so a missing user or an unknown premium state
                // shows nothing.
                if (InstanceData.getUser()?.isPremium == false) {
                    Timber.d("showPromotionalPromptsIfNeeded show Premium Advanced Features")
                    UIHelper.showDialog(
                        requireActivity(),
                        R.string.premium_advance_feature_prompt_title,
                        R.string.premium_advance_feature_prompt_description,
                        R.string.learn_more,
                        R.string.later,
                        { dialog, _ ->
                            navigateToPaywall(
                                activity,
                                PaywallPlacement.EXPENSES,
                                "connect_bank_dialog"
                            )
                        }
                    )
                }
            }
        }
    }

    /**
     * The purpose is applied before the params. Passing nulls restores the default purpose and
     * leaves the param reset to the subclass.
     */
    open fun setFilters(purpose: String?, filterParams: FilterParams?) {
        Timber.d("setFilters purposeLabel=$purpose filterParams=$filterParams")
        setPurposeFilter(purpose)
        setFilterParams(filterParams)
    }

    /**
     * Returns the internal key and shows its localized text. Example: a null filter with a user
     * whose uncategorized trips are empty gives "All", and the title shows the all_transactions
     * string.
     */
    protected open fun setPurposeFilter(purposeFilter: String?): String {
        val purpose = purposeFilter ?: getDefaultPurpose()
        purposeFilterTextView?.text = when (purpose) {
            "All" -> getString(R.string.all_transactions)
            "Unclassified" -> getString(R.string.str_unclassified)
            else -> purpose
        }
        currentMenu?.findItem(R.id.action_select_all)
            ?.isVisible = purpose == "Unclassified" || purpose == getString(R.string.str_unclassified)
        return purpose
    }

    /**
     * "Unclassified" is chosen only when the user has uncategorized trips; a null or empty list
     * gives "All".
     */
    protected fun getDefaultPurpose() = InstanceData.getUser()?.let {
        if (it.uncategorizedTrips.isNullOrEmpty()) "All" else "Unclassified"
    } ?: getString(R.string.str_unclassified)

    abstract fun getItemName(): Int

    protected open fun isFilteringMode(): Boolean = false

    protected open fun setFilterParams(filterParams: FilterParams?) {}

    protected open fun getPurposeFilter(): String? = null

    open fun loadItemsFromServer() {}

    abstract fun showFilterDialog()

    /**
     * Only clears the spinner when it is running.
     */
    protected fun stopSwipeRefreshLayout() {
        swipeRefreshLayout?.let {
            if (it.isRefreshing) it.isRefreshing = false
        }
    }

    /**
     * When multi-select was entered from the menu (isBackAsCancel), this only leaves that mode and
     * resets the flag; otherwise it also resets the filters and reloads.
     */
    protected open fun onClearFilterButtonClicked() {
        showOrHideSelectionOptions(false)
        if (isBackAsCancel) {
            isBackAsCancel = false
            return
        }
        setFilters(null, null)
        loadItemsFromServer()
    }

    /**
     * Returns true for the ids handled here, and otherwise whatever the superclass returns.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        var handled = true
        when (item.itemId) {
            R.id.action_filter -> showFilterDialog()
            R.id.action_filter_selected -> if (isFilteringMode()) {
                onClearFilterButtonClicked()
            } else {
                showFilterDialog()
            }
            R.id.action_more_actions_selected -> batchOperationCancelClicked()
            // An empty list shows a dialog and stops, so selection mode is never entered with
            // nothing to select. The tracking event carries report details when the view model has
            // a current report.
            R.id.action_select -> {
                if (showEmptyListDialog()) return true
                val currentReport = getViewModel()?.currentReport
                if (currentReport != null) {
                    CloudEventManager.getInstance()?.track(
                        "Report Clicked Select Multiple",
                        "report_id" to currentReport.tokenId,
                        "report_identifier" to currentReport.id,
                        "channel" to getString(adapter.itemName) + "s",
                        "report_status" to currentReport.status,
                        "report_name" to currentReport.name,
                        "report_total" to currentReport.amount,
                        "mileage_total" to currentReport.mileageTotal,
                        "expense_total" to currentReport.expenseTotal,
                        "date_range" to currentReport.dateRange,
                    )
                } else {
                    CloudEventManager.getInstance().track(
                        "Clicked Select Multiple",
                        "type" to "trips"
                    )
                }
                isBackAsCancel = true
                showSelectionOptionsAndAddBackCallback()
            }
            // Select-all hides delete, merge and add-tags, leaving only classify for the bulk
            // selection; showOrHideSelectionOptions(false) makes them visible again.
            R.id.action_select_all -> {
                if (showEmptyListDialog()) return true
                isBackAsCancel = true
                showSelectionOptionsAndAddBackCallback()
                selectOrDeselectAllItems(true)
                selectDeselectAllCheck?.isChecked = true
                batchOperationDelete?.visibility = View.GONE
                batchOperationMerge?.visibility = View.GONE
                batchOperationAddTags?.visibility = View.GONE
                onItemSelected()
            }
            R.id.action_select_items ->                 return onSelectMultiple()
            else -> handled = super.onOptionsItemSelected(item)
        }
        return handled
    }

    /**
     * Same as the select menu entry, but with the "Unclassified" filter it also selects
     * everything, as select-all does.
     */
    open fun onSelectMultiple(): Boolean {
        if (showEmptyListDialog()) return true
        CloudEventManager.getInstance().track(
            "Clicked Select Multiple",
            "type" to "trips"
        )
        isBackAsCancel = true
        showSelectionOptionsAndAddBackCallback()
        if (getPurposeFilter() == "Unclassified") {
            selectOrDeselectAllItems(true)
            selectDeselectAllCheck?.isChecked = true
            batchOperationDelete?.visibility = View.GONE
            batchOperationMerge?.visibility = View.GONE
            batchOperationAddTags?.visibility = View.GONE
            onItemSelected()
        }
        return true
    }

    fun selectOrDeselectAllItems(setSelected: Boolean) = setSelectAllFilterParam(setSelected)

    /**
     * Select-all is expressed as a flag in the filter params plus the adapter's fixed checkbox
     * display, not by marking each loaded item.
     */
    protected open fun setSelectAllFilterParam(selectAll: Boolean) {
        adapter.shouldShowFixedCheckboxContainer = selectAll
        filterParams.select_all = selectAll
    }

    /**
     * Returns true when the adapter has no items, after showing a message that depends on whether
     * the user has had at least one trip. Callers return early on true.
     */
    protected open fun showEmptyListDialog(): Boolean {
        if (adapter.items.isEmpty()) {
            alertDialog = if (InstanceData.getUser()?.hadAtleastOneTrip == true) {
                UIHelper.showDialog(
                    requireContext(),
                    getString(R.string.dialog_title_no_items_found, getString(getItemName())),
                    getString(R.string.no_items_for_selection, getPurposeFilter(), getString(getItemName()))
                )
            } else {
                UIHelper.showDialog(
                    requireContext(),
                    getString(R.string.dialog_title_no_items_found, getString(getItemName())),
                    getString(R.string.no_trips_for_selection_go_for_drive)
                )
            }
            return true
        }
        return false
    }

    /**
     * Starts with every batch button disabled and walks the items: the first selected one enables
     * classify, add tags and delete, and a further one enables merge and ends the loop.
     */
    protected open fun onItemSelected() {
        enableBatchOperationsButtons(false, false, false, false)
        adapter.items.forEach {
            if (it != null && it.isSelected) {
                // A second selected item also enables merging
                if (batchOperationClassify?.isEnabled == true) {
                    enableBatchOperationsButtons(null, true, null, null)
                    return
                } else {
                    enableBatchOperationsButtons(true, null, true, true)
                }
            }
        }
    }

    protected fun showBottomBar(isShow: Boolean) {
        getGalsatixActivity()?.bottomAppBar?.visibility = if (isShow) View.VISIBLE else View.GONE
        getGalsatixActivity()?.bottomNavigationView?.visibility = if (isShow) View.VISIBLE else View.GONE
        getGalsatixActivity()?.fabAdd?.visibility = if (isShow) View.VISIBLE else View.GONE
    }

    /**
     * Each call builds a new callback tied to this fragment's lifecycle. On back it leaves the
     * mode, resets the filters, removes itself from the activity and disables itself, so it fires
     * once.
     */
    open fun showSelectionOptionsAndAddBackCallback() {
        showOrHideSelectionOptions(true)
        backPressedCallback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                Timber.d("handleOnBackPressed")
                onClearFilterButtonClicked()
                setFilters(null, null)
                getGalsatixActivity()?.removeOnBackPressedCallback(this)
                if (isEnabled) {
                    isEnabled = false
                }
            }
        }
        requireActivity().onBackPressedDispatcher.addCallback(this, backPressedCallback!!)
    }

    /**
     * Showing the mode clears every item's selection first, so batch actions start from nothing
     * selected. The select-all checkbox is shown only while the filter purpose is "Unclassified".
     */
    protected open fun showOrHideSelectionOptions(isShow: Boolean) {
        adapter?.let {
            it.shouldShowCheckboxContainer = isShow
            if (isShow) {
                it.items.forEach {
                    it?.isSelected = false
                }
            }
            it.notifyDataSetChanged()
        }
        currentMenu?.apply {
            findItem(R.id.action_more_actions)?.isVisible = !isShow
            findItem(R.id.action_more_actions_selected)?.isVisible = isShow && !isFilteringMode()
            findItem(R.id.action_filter)?.isVisible = !isShow
            findItem(R.id.action_filter_selected)?.isVisible = isFilteringMode()
        }
        itemsCount?.visibility = if (isShow) View.VISIBLE else View.GONE
        if (filterParams.purpose == "Unclassified") {
            selectDeselectAllCheck?.visibility = if (isShow) View.VISIBLE else View.GONE
        } else {
            selectDeselectAllCheck?.visibility = View.GONE
        }
        batchOperationActions?.visibility = if (isShow) View.VISIBLE else View.GONE
        topBarContainer?.visibility = if (!isShow) View.VISIBLE else View.GONE

        // Leaving the mode restores all batch buttons as visible but disabled, and stops the back
        // callback from catching the next back press.
        if (!isShow) {
            backPressedCallback?.isEnabled = false
            itemsCount?.visibility = View.GONE
            batchOperationDelete?.visibility = View.VISIBLE
            batchOperationMerge?.visibility = View.VISIBLE
            batchOperationAddTags?.visibility = View.VISIBLE
            itemsCount?.text = ""
            batchOperationClassify?.visibility = View.VISIBLE
            enableBatchOperationsButtons(false, false, false, false)
        }
        // Runs last so that a team with tags disabled hides add-tags even after the lines above
        // made it visible.
        InstanceData.getUser()?.let {
            batchOperationAddTags?.visibility = if (it.team?.tagsEnabled == false) View.GONE else View.VISIBLE
        }
    }

    /**
     * A null argument leaves that button's enabled state as it is; only the buttons given a value
     * change.
     */
    fun enableBatchOperationsButtons(
        classify: Boolean? = null,
        merge: Boolean? = null,
        addTags: Boolean? = null,
        delete: Boolean? = null
    ) {
        classify?.let { batchOperationClassify?.isEnabled = it }
        delete?.let { batchOperationDelete?.isEnabled = it }
        merge?.let { batchOperationMerge?.isEnabled = it }
        addTags?.let { batchOperationAddTags?.isEnabled = it }
    }

    @OnClick(R.id.batchOperationDelete)
    @Optional
    fun batchOperationDeleteClicked() {
        deleteSelectedItems()
    }

    @OnClick(R.id.batchOperationClassify)
    @Optional
    fun batchOperationClassifyClicked() {
        showPurposes()
    }

    @OnClick(R.id.batchOperationAddTags)
    @Optional
    fun batchOperationAddTagsClicked() {
        showAddTags()
    }

    protected open fun showAddTags() {}

    protected open fun showPurposes(from: String? = null) {}

    protected open fun deleteSelectedItems() {}

    /**
     * In filtering mode the loaded items are dropped first. The back callback is then run
     * directly, which leaves the mode the same way as pressing back.
     */
    open fun batchOperationCancelClicked() {
        if (isFilteringMode()) {
            adapter.items.clear()
            adapter.notifyDataSetChanged()
        }
        backPressedCallback?.handleOnBackPressed()
    }

    /**
     * Returns without change when getValidPurpose gives null. Otherwise the name is added to the
     * grid, the user is passed to TripHelper.updateCustomPurposes, and the input field is cleared;
     * both of those steps are skipped when no user is loaded.
     */
    override fun validateAndAddPurpose() {
        val customPurpose = getValidPurpose(true) ?: return
        purposesAdapter.insert(customPurpose)
        InstanceData.getUser()?.let {
            TripHelper.updateCustomPurposes(it)
            sourceName.setText(R.string.empty)
        }
    }

    @OnClick(2131428655)
    @Optional
    fun onLeftArrowClicked() {
        showSwipingTutorialOnLeftClick()
    }

    @OnClick(2131428654)
    @Optional
    fun onLeftTextClicked() {
        showSwipingTutorialOnLeftClick()
    }

    @OnClick(2131429076)
    @Optional
    fun onPersonalImageClicked() {
        showSwipingTutorialOnLeftClick()
    }

    @OnClick(2131429419)
    @Optional
    fun onRightArrowClicked() {
        showSwipingTutorialOnRightClick()
    }

    @OnClick(2131429418)
    @Optional
    fun onRightClicked() {
        showSwipingTutorialOnRightClick()
    }

    @OnClick(2131430089)
    @Optional
    fun onWorkImageClicked() {
        showSwipingTutorialOnRightClick()
    }

    /**
     * Tracks the tap, then opens the tutorial with the flag set to true; the left handler below
     * passes false.
     */
    fun showSwipingTutorialOnRightClick() {
        CloudEventManager.getInstance().track("Work Clicked On Summary View")
        showVideoTutorialDialog(true)
    }

    fun showSwipingTutorialOnLeftClick() {
        CloudEventManager.getInstance().track("Other Clicked On Summary View")
        showVideoTutorialDialog()
    }

    /**
     * Dismisses any current alert first, so only one dialog is held in alertDialog. A null flag is
     * treated as false.
     */
    private fun showVideoTutorialDialog(isLeftTutorial: Boolean? = false) {
        alertDialog?.dismiss()
        alertDialog = UIHelper.showVideoTutorialDialog(
            context,
            isLeftTutorial ?: false,
            context?.getString(getItemName())
        )
    }

    protected open fun navigateToItemDetail(itemData: T?) {}
    protected open fun updateItemLocally(newItem: Pair<out Item, Int>) {}
    /**
     * Null notes on either side are stored back as "", then compared. Returns true when nothing
     * changed. For example, notes null and oldNotes "" both become "" and the result is true,
     * while notes "a" with oldNotes "" gives false.
     */
    protected open fun onUpdateNote(item: T, adapterPosition: Int): Boolean {
        if (item.notes.isNullOrEmpty()) {
            item.notes = ""
        }
        if (item.oldNotes.isNullOrEmpty()) {
            item.oldNotes = ""
        }
        if (item.notes.equals(item.oldNotes)) {
            return true
        }
        return false
    }

    protected open fun deleteItem(item: Pair<out T, Int>) {}

    protected open fun loadNextPageFromServer(startingAfterTokenId: String?) {}

    protected open fun onSwipeOverlayPurposeSelected(position: Int, source: String?) {}

    /**
     * Lists every purpose label with none preselected, for classifying a batch that may mix
     * purposes.
     */
    protected fun getAllClassifyOptions(): ArrayList<ItemsFilterOption> {
        val classifyAs = ArrayList<ItemsFilterOption>()
        val customPurposes = InstanceData.getUser()?.customPurposes
        for (sourceName in UIHelper.getAllPurposesLabels(requireContext(), InstanceData.getUser())) {
            classifyAs.add(
                ItemsFilterOption(
                    sourceName,
                    false,
                    null,
                    UIHelper.getPurposeIcon(requireContext(), sourceName, customPurposes)
                )
            )
        }
        return classifyAs
    }
}
