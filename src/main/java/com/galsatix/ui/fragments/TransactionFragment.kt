/*
 * Shows a form for a money transaction, either filled from a JSON Transaction in the fragment's
 * arguments or blank for a new expense or revenue, and sends the result to the server.
 * onCreateView binds the views, wires listeners and LiveData observers, and restores values that
 * onPause wrote back into the same arguments Bundle, so the arguments serve as both input and
 * saved state. saveTx picks one of three paths: a JSON upload for a new item, a hand-built
 * multipart OkHttp request when a new receipt is pending, or a JSON update for an existing item;
 * each success ends in updateUserData and goBack. Receipt capture, compression and category
 * choices arrive as Otto bus events and LiveData, and a locked transaction blocks most edit
 * controls with a dialog.
 */
package com.galsatix.ui.fragments

import android.app.DatePickerDialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDelegate
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.NavController
import androidx.navigation.Navigation
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView

import butterknife.BindView
import butterknife.ButterKnife

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.galsatix.GalsatixApplication
import com.galsatix.R
import com.galsatix.events.CategorySelectedEvent
import com.galsatix.events.PictureCapturedEvent
import com.galsatix.events.PictureStartedProcessing
import com.galsatix.events.ReceiptCompressedEvent
import com.galsatix.events.TransactionDeletedEvent
import com.galsatix.manager.CloudEventManager
import com.galsatix.manager.CloudLogger
import com.galsatix.manager.NetworkManager
import com.galsatix.manager.RemoteApi
import com.galsatix.manager.UserPreferences
import com.galsatix.models.InstanceData
import com.galsatix.models.Photo
import com.galsatix.models.PhotoAttributes
import com.galsatix.models.Place
import com.galsatix.models.RemoteAPIError
import com.galsatix.models.Report
import com.galsatix.models.Tag
import com.galsatix.models.Transaction
import com.galsatix.models.TransactionInfo
import com.galsatix.models.User
import com.galsatix.places.PlacesPagingSource
import com.galsatix.places.SelectPlaceViewModel
import com.galsatix.reports.ItemsFilterOption
import com.galsatix.reports.OnItemSelectedListener
import com.galsatix.trip.AddTagAdapter
import com.galsatix.trip.StaticTagAdapter
import com.galsatix.trip.TagDialogFragment
import com.galsatix.ui.activities.GalsatixActivity
import com.galsatix.ui.fragments.reports.ReportsDialogFragment
import com.galsatix.ui.view.EvEditTextView
import com.galsatix.ui.view.EvTagView
import com.galsatix.ui.view.EvTextView
import com.galsatix.utils.DateNormalizer
import com.galsatix.utils.GeneralHelper
import com.galsatix.utils.TimeHelper
import com.galsatix.utils.TripHelper
import com.galsatix.utils.UIHelper
import com.galsatix.utils.formatTo
import com.galsatix.utils.needsToClassifyAsTeamPurpose
import com.galsatix.utils.toDate
import com.galsatix.utils.toDateRange
import com.galsatix.utils.retrofit.RequestManager
import com.galsatix.viewmodel.ReportSelectionViewModel
import com.galsatix.viewmodel.SelectCategoryViewModel
import com.galsatix.viewmodel.TransactionViewModel
import com.squareup.otto.Subscribe
import com.xiaofeng.flowlayoutmanager.FlowLayoutManager

import io.reactivex.Maybe
import io.reactivex.android.schedulers.AndroidSchedulers

import java.io.File
import java.io.IOException
import java.text.DateFormat
import java.text.ParseException
import java.util.Calendar
import java.util.Date
import java.util.concurrent.TimeUnit

import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.Request
import okhttp3.RequestBody

import org.apache.commons.lang3.StringUtils

import retrofit2.Response

import timber.log.Timber

/**
 * Allows viewing, creating, or updating a transaction.
 */
class TransactionFragment : UnSavedStateOnBackFragment<Transaction>(), View.OnClickListener,
    TextView.OnEditorActionListener {
    /**
     * Bound by ButterKnife in onCreateView; a click goes to onClick, which opens the purpose
     * selector and writes the choice into businessLine.
     */
    @BindView(R.id.business_line)
    @JvmField
    var businessLineView: EvTextView? = null
    /**
     * Filled from the transaction or from the NOTES argument, and disabled when the transaction is
     * locked.
     */
    @BindView(R.id.notes)
    @JvmField
    var notesView: EvEditTextView? = null

    /**
     * Stays hidden unless the transaction has an institutionAccountName.
     */
    @BindView(R.id.plaidBox)
    @JvmField
    var plaidBox: ConstraintLayout? = null
    /**
     * Holds the institutionAccountName, or the PLAID_NOTES text restored from the arguments.
     */
    @BindView(R.id.plaid)
    @JvmField
    var plaid: TextView? = null
    /**
     * This label, its description and the divider become visible only when the transaction has a
     * plaidName.
     */
    @BindView(R.id.plaid_category)
    @JvmField
    var plaidCategory: TextView? = null
    @BindView(R.id.plaid_category_description)
    @JvmField
    var plaidCategoryDescription: TextView? = null
    @BindView(R.id.plaid_category_divider)
    @JvmField
    var plaidCategoryDivider: View? = null
    /**
     * Reformatted on every edit by the TextWatcher set up in onCreateView, and disabled for locked
     * or plaid transactions.
     */
    @BindView(R.id.amount)
    @JvmField
    var amountView: EditText? = null
    /**
     * Shows dates in the "MMM d, yyyy" pattern; uploads read this text back through
     * DateNormalizer.normalizeToStandardDate.
     */
    @BindView(R.id.date)
    @JvmField
    var dateView: EvTextView? = null

    /**
     * Shows the receipt thumbnail; a click either starts a capture or opens the receipt dialog,
     * depending on whether a receipt exists.
     */
    @BindView(R.id.receipt)
    @JvmField
    var receiptButton: ImageButton? = null
    /**
     * Hidden for revenue; otherwise a click opens the category screen, whose choice returns
     * through SelectCategoryViewModel or the bus.
     */
    @BindView(R.id.category)
    @JvmField
    var categoryView: EvTextView? = null
    /**
     * Its click goes to onClick, which calls saveTx.
     */
    @BindView(R.id.save_button)
    @JvmField
    var saveButton: Button? = null

    /**
     * Its text comes from showReportInfo or from the view model's selectedReport observer.
     */
    @BindView(R.id.report_name)
    @JvmField
    var reportName: EvTextView? = null

    /**
     * A click opens the place search; the chosen place comes back through SelectPlaceViewModel in
     * onResume.
     */
    @BindView(R.id.merchant)
    @JvmField
    var merchantView: EvTextView? = null

    /**
     * Hidden whenever a receipt image is shown and made visible again by deleteReceipt.
     */
    @BindView(R.id.add_receipt_label)
    @JvmField
    var addReceiptLabel: TextView? = null

    @BindView(R.id.tags_container)
    @JvmField
    var tagsContainer: EvTagView? = null

    /**
     * Local path of a receipt captured in this session, with "file:" removed. Non-null means a new
     * receipt is pending: it sends a new item down the multipart path and makes isStateChanged
     * return true.
     */
    private var lastReceiptUrl: String? = null
    /**
     * Path from ReceiptCompressedEvent; the multipart upload prefers it over lastReceiptUrl. It is
     * reset on each capture so a compressed file from an earlier capture cannot be sent.
     */
    private var compressedReceiptUrl: String? = null
    /**
     * Read from the arguments; when both ends are set, a period banner is shown and the date
     * picker is limited to this range.
     */
    private var periodStartDate: String? = null
    private var periodEndDate: String? = null
    /**
     * Null while adding a new item; set from the TRANSACTION argument in loadData, and assigned
     * the saved result in goBack after a first save.
     */
    private var transaction: Transaction? = null
    /**
     * Name of the chosen purpose or income source; before it is sent,
     * TripHelper.getPurposeAndIncomeSource splits it into those two fields.
     */
    private var businessLine: String? = null
    /**
     * Set by setTransactionParameters; updateUserData then removes and re-adds the cached item
     * instead of updating it in place.
     */
    private var isDateChanged = false
    /**
     * True when the stored amount is negative or TRANSACTION_TYPE says so. It controls the
     * amount's sign, the category row, the titles and whether a merchant is required.
     */
    private var isExpense: Boolean = false
    /**
     * Last text the amount watcher wrote; the watcher compares against it to skip the change event
     * raised by its own setText.
     */
    private var current = ""
    private var calendar: Calendar? = null /** Used to save the current selected date. */
    /**
     * Scoped to the activity, so other screens that ask the activity for TransactionViewModel get
     * this same instance with its report, tags and transaction.
     */
    private var viewModel: TransactionViewModel? = null
    /**
     * Last place picked in the search; its coordinates and street go into new uploads, and onPause
     * saves it as JSON.
     */
    private var selectedPlace: Place? = null

    @BindView(R.id.banner_container)
    @JvmField
    var bannerContainer: View? = null
    @BindView(R.id.banner_icon)
    @JvmField
    var bannerIcon: ImageView? = null
    @BindView(R.id.banner_message)
    @JvmField
    var bannerMessage: TextView? = null
    /**
     * Assigned later in onCreateView. The showTags observer uses it, but LiveData only delivers
     * once viewLifecycleOwner is started, which is after onCreateView returns.
     */
    private lateinit var tagsAdapter: StaticTagAdapter

    /**
     * Called at the end of onCreateView; it only refreshes the toolbar title from the current
     * transaction and type.
     */
    override fun reinitialize() {
        changeTitle()
    }

    /**
     * Creates the calendar that backs the date picker, starting at now or at PERIOD_START_DATE
     * when that parses. For an existing transaction, onCreateView may later overwrite it with the
     * stored date.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        calendar = Calendar.getInstance()
        arguments?.getString("PERIOD_START_DATE")?.toDate()?.let {
            calendar?.time = it
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflates the layout and binds every @BindView field. All the view code below relies on
        // these fields being set.
        val view = inflater.inflate(R.layout.fragment_expense, container, false)
        ButterKnife.bind(this, view)
        val user = InstanceData.getUser()

        periodStartDate = arguments().getString("PERIOD_START_DATE")
        periodEndDate = arguments().getString("PERIOD_END_DATE")

        // Gets the view model from the activity, not the fragment, so its state outlives this view
        // and is shared with the report and tag dialogs.
        viewModel = ViewModelProviders.of(requireActivity())[TransactionViewModel::class.java]
        // Shows or hides the processing progress as the view model's flag changes, for example
        // while it adds the item to a report.
        viewModel?.isShowProgress?.observe(viewLifecycleOwner, Observer { showProgress: Boolean ->
            if (showProgress) {
                showProgressProcessing()
            } else {
                dismissProgress()
            }
        })

        viewModel?.selectedReport?.observe(viewLifecycleOwner, Observer { report: Report? ->
            reportName?.setText(report?.name)
        })

        // Shows the view model's API error; the dialog is kept in alertDialog.
        viewModel?.remoteAPIError?.observe(viewLifecycleOwner, Observer { remoteAPIError: RemoteAPIError? ->
            alertDialog = UIHelper.showDialog(requireContext(), remoteAPIError!!.title, remoteAPIError.message)
        })
        // After the view model returns an updated transaction, for example after addToReport, this
        // keeps the new copy and rewrites the TRANSACTION argument. A recreated view then reloads
        // the updated item rather than the old JSON.
        viewModel?.itemUpdated?.observe(viewLifecycleOwner, Observer { transaction: Transaction? ->
            if (transaction == null) return@Observer
            showAutoDismissibleConfirmation()
            this.transaction = transaction
            arguments().putString("TRANSACTION", RequestManager.getGson().toJson(transaction))
            showReportInfo(transaction.report)
        })
        // Turns the view model's tag names into Tag objects with no token or team flag and
        // replaces the adapter's content.
        viewModel?.showTags?.observe(viewLifecycleOwner, Observer { tags: List<String>? ->
            tags?.let {
                var list = arrayListOf<Tag>()
                tags.forEach {
                    list.add(Tag(tokenId = null, isTeam = null, name = it))
                }
                tagsAdapter.replaceAll(list)
            }
        })

        // Receives the tag dialog's chosen names. They go to the view model and the tag view only;
        // the server sees them when the item is saved.
        activity?.supportFragmentManager?.setFragmentResultListener(
            "tag_dialog_request",
            this
        ) { _, bundle ->
            val list = bundle.get("selected_items") as? List<String>
            list?.let {
                viewModel?.saveTags(it)
                tagsContainer?.updateTagsUI(list)
            }
        }

        // Cleared before loadData so that the purpose is rebuilt below from the transaction, the
        // arguments or the team default.
        businessLine = ""
        // Must run before the listeners and the isExpense branch below, because it sets
        // transaction and isExpense from the arguments.
        loadData()

        // With no receipt, the click asks GalsatixActivity to take a picture, and the result
        // arrives as PictureCapturedEvent. Otherwise it shows the receipt dialog, preferring a
        // receipt captured this session over the stored imageUrl, and offers deletion through
        // tryToDeleteReceipt.
        receiptButton!!.setOnClickListener {
            if (transaction != null && transaction!!.isLocked == true) {
                showItemLockedDialog(context, R.string.transaction, transaction)
                return@setOnClickListener
            }
            if (lastReceiptUrl.isNullOrEmpty() && transaction?.photo?.imageUrl.isNullOrEmpty()) {
                (activity as GalsatixActivity?)!!.takePicture()
            } else {
                if (!lastReceiptUrl.isNullOrEmpty()) {
                    UIHelper.showReceiptDialog(activity as Context?, lastReceiptUrl, { this.tryToDeleteReceipt() })
                } else if (!transaction?.photo?.imageUrl.isNullOrEmpty()) {
                    UIHelper.showReceiptDialog(
                        activity as Context?,
                        transaction?.photo?.imageUrl,
                        { this.tryToDeleteReceipt() })
                }
            }
        }

        // Only expenses get a clickable category; for revenue the row is hidden, and the
        // visibility is set again near the end of this method.
        if (isExpense) {
            categoryView?.isClickable = true
            categoryView?.setOnClickListener {
                if (transaction != null && transaction!!.isLocked == true) {
                    showItemLockedDialog(context, R.string.transaction, transaction)
                    return@setOnClickListener
                }

                // don't allow category selection if disabled by team settings
                if (user?.team?.categoriesEnabled == false) {
                    showCategoriesDisabledDialog(context)
                    return@setOnClickListener
                }
                hideKeyboard()
                Navigation.findNavController(categoryView!!).navigate(R.id.nav_category)
            }
        } else {
            // Hide category
            categoryView?.visibility = View.GONE
        }

        // Opens the place search in search-only mode, with favourites, recents and result icons
        // off and the "use" option on, under the select-merchant title.
        merchantView?.setOnClickListener {
            if (transaction != null && transaction!!.isLocked == true) {
                showItemLockedDialog(context, R.string.transaction, transaction)
                return@setOnClickListener
            }
            hideKeyboard()
            merchantView!!.requestFocus()
            val bundle = Bundle()
            bundle.putBoolean("SHOW_FAVORITE_PLACES", false)
            bundle.putBoolean("SHOW_RECENT", false)
            bundle.putBoolean("SHOW_SEARCH_RESULTS", true)
            bundle.putBoolean("SHOW_USE_OPTION", true)
            bundle.putBoolean("SHOW_RESULTS_ICON", false)
            bundle.putInt("TITLE_STRING_ID", R.string.select_merchant)

            Navigation.findNavController(it).navigate(R.id.nav_search_place, bundle)
        }

        // This is the same R.id.date view as dateView; its click is handled in onClick.
        val date = view.findViewById<View>(R.id.date)
        date.setOnClickListener(this)
        businessLineView?.setOnClickListener(this)
        saveButton?.setOnClickListener(this)

        // Treats the typed digits as cents. Every non-digit is removed and the number is divided
        // by 100: typing "1", "2", "3", "4" yields digits "1234" and shows 12.34. Text with no
        // digits fails to parse and shows zero. Any minus sign is dropped as well, so an expense
        // shows its absolute value.
        amountView!!.addTextChangedListener(object : TextWatcher {

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                if (s.toString() == current) {
                    return
                }
                // The listener is removed during setText and added back afterwards; otherwise
                // writing the formatted text would call this method again.
                amountView!!.removeTextChangedListener(this)

                val cleanString = s.toString().replace(MONEY_FORMATTING_SYMBOL_REGEX.toRegex(), "")

                Timber.d(cleanString)
                var parsed: Double
                try {
                    parsed = java.lang.Double.parseDouble(cleanString)
                } catch (e: NumberFormatException) {
                    parsed = 0.0
                }

                val context = context
                current = TripHelper.format(
                    context?.getString(
                        R.string.money_format_pattern_two_decimal_points
                    ), (parsed / 100).toFloat()
                )
                amountView!!.setText(current)
                // Keeps the cursor at the end, so the next digit is appended on the right and
                // shifts the cents.
                amountView!!.setSelection(current.length)
                amountView!!.addTextChangedListener(this)
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun afterTextChanged(editable: Editable) {}
        })


        // Hands the loaded transaction to the shared view model. When a report token came in the
        // arguments, the report label is left to the selectedReport observer instead.
        viewModel?.transaction = transaction
        if (viewModel?.selectedReportTokenId.isNullOrEmpty()) {
            showReportInfo(transaction?.report)
        }

        if (transaction != null) {

            // A locked item shows the lock banner and disables the amount, merchant and notes
            // fields; the remaining controls check isLocked in their own click handlers.
            if (transaction!!.isLocked == true) {
                bannerContainer!!.visibility = View.VISIBLE
                bannerMessage!!.text = getString(
                    R.string.error_item_locked,
                    getString(R.string.transaction)
                )
                bannerIcon!!.setImageResource(R.drawable.ic_lock)
                amountView!!.isEnabled = false
                merchantView!!.isEnabled = false
                notesView!!.isEnabled = false
            } else if (periodStartDate != null && periodEndDate != null) {
                val dateRange = periodStartDate?.toDate()?.toDateRange(periodEndDate?.toDate())
                bannerContainer!!.visibility = View.VISIBLE
                bannerMessage!!.text = getString(R.string.add_expense_pay_period_disclaimer, dateRange)
                bannerIcon!!.setImageResource(R.drawable.ic_calendar)
            }


            // Prefers incomeSource as the business line unless it is empty or contains the text
            // "null"; otherwise it uses purpose.
            if (!TextUtils.isEmpty(transaction!!.incomeSource) && !transaction!!.incomeSource!!.contains("null")) {
                businessLine = transaction!!.incomeSource
            } else {
                businessLine = transaction!!.purpose
            }
            // Parses the stored text with the default-locale medium date format; when parsing
            // fails the calendar keeps its earlier value.
            if (!TextUtils.isEmpty(transaction!!.dateFormatted)) {
                try {
                    calendar!!.time = DateFormat.getDateInstance().parse(transaction!!.dateFormatted)
                } catch (e: ParseException) {
                }

            }

            // When the item has no merchant, the plaidName is shown in its place.
            notesView!!.setText(transaction!!.notes)
            merchantView!!.text = transaction!!.merchant

            if (TextUtils.isEmpty(merchantView?.text)) {
                if (!TextUtils.isEmpty(transaction!!.plaidName)) {
                    merchantView!!.text = transaction!!.plaidName
                }
            }

            if (transaction!!.institutionAccountName != null) {
                plaid?.text = transaction!!.institutionAccountName
                plaidBox?.visibility = View.VISIBLE
            }
            // Items with a plaidName show the first plaidCategory entry from the view model's copy
            // and disable the merchant, date and amount fields.
            if (transaction!!.plaidName != null) {
                plaidCategory?.visibility = View.VISIBLE
                plaidCategoryDescription?.visibility = View.VISIBLE
                plaidCategoryDivider?.visibility = View.VISIBLE

                plaidCategory?.text = transaction!!.plaidName
                val categories = viewModel?.transaction?.plaidCategory
                plaidCategoryDescription?.text = categories?.first()

                merchantView?.isEnabled = false
                dateView?.isEnabled = false
                amountView?.isEnabled = false
            }
            if (!TextUtils.isEmpty(transaction!!.category)) {
                categoryView?.setText(transaction!!.category)
            }
            // Setting this text runs the amount watcher, so a stored expense such as -12.50 is
            // reduced to the digits 1250 and shown as 12.50.
            amountView!!.setText(TripHelper.format(context?.getString(R.string.money_format_pattern_two_decimal_points),
                transaction!!.amount
            ))

            // Loads the stored receipt into the button, center-cropped, and hides the add-receipt
            // label.
            if (transaction!!.photo != null && !TextUtils.isEmpty(transaction!!.photo!!.imageUrl)) {
                Glide.with(requireActivity())
                    .load(transaction?.photo?.imageUrl)
                    .apply(
                        RequestOptions().centerCrop()
                    )
                    .into(receiptButton!!)
                receiptButton!!.setBackgroundColor(
                    ContextCompat.getColor(
                        requireActivity(),
                        R.color.grey_transparent
                    )
                )
                addReceiptLabel?.visibility = View.GONE
            }

            // show merchant
            merchantView!!.text = transaction!!.merchant
        } else {
            // adding a new transaction
            amountView!!.setText("")

            // A new item within a pay period shows the period banner with its date range.
            if (periodStartDate != null && periodEndDate != null) {
                val dateRange = periodStartDate?.toDate()?.toDateRange(periodEndDate?.toDate())
                bannerContainer!!.visibility = View.VISIBLE
                bannerMessage!!.text = getString(R.string.add_expense_pay_period_disclaimer, dateRange)
                bannerIcon!!.setImageResource(R.drawable.ic_calendar)
            }
        }

        // restore previously entered values
        var arguments = arguments()
        // A purpose saved by onPause takes priority. A new item with nothing saved gets the first
        // purpose of the user's team, and an existing item keeps the value set above.
        if (arguments?.containsKey(BUSINESS_LINE) == true) {
            businessLine = arguments.getString(BUSINESS_LINE)
        } else if (transaction == null) {
            // if adding a new one, default to the team's first purpose
            InstanceData.getUser()?.team?.purposes?.firstOrNull()?.let {
                businessLine = it.name
            }
        }
        // An empty business line shows the "add" hint instead of text.
        if (TextUtils.isEmpty(businessLine)) {
            businessLineView?.setHint(R.string.add_business_line)
        } else {
            businessLineView?.text = businessLine
        }
        // Values saved by onPause are applied after the transaction's values, so edits made before
        // the view was recreated win. Restoring the amount runs the watcher again, which keeps the
        // same value because the saved text already has two decimals.
        if (arguments?.containsKey(AMOUNT) == true) {
            val amount = arguments()!!.getString(AMOUNT)
            amountView!!.setText(amount)
        }
        if (arguments.containsKey(NOTES)) {
            val notes = arguments.getString(NOTES)
            notesView!!.setText(notes)
        }
        if (arguments.containsKey(PLAID_NOTES)) {
            val notes = arguments.getString(PLAID_NOTES)
            plaid?.setText(notes)
        }
        if (arguments.containsKey(CATEGORY)) {
            val category = arguments.getString(CATEGORY)
            categoryView!!.setText(category)
        }
        // onPause stores the place as JSON, which is the text "null" when no place was picked.
        // Gson reads that back as null, and setSelectedPlace ignores null.
        if (arguments.containsKey(SELECTED_PLACE)) {
            val selectedPlace = RequestManager.getGson().fromJson(arguments.getString(SELECTED_PLACE), Place::class.java)
            setSelectedPlace(selectedPlace)
        }
        // restore a previously captured receipt
        if (arguments.containsKey(IMAGE_URL) && arguments.containsKey(IMAGE_URI)) {
            // Replays the saved capture through onReceiptCaptured, which reloads the thumbnail and
            // starts compression again for a URI.
            val pictureCapturedEvent = PictureCapturedEvent(arguments.getString(IMAGE_URL))
            pictureCapturedEvent.uri = Uri.parse(arguments.getString(IMAGE_URI))
            onReceiptCaptured(pictureCapturedEvent)
        }

        val ivTags = tagsContainer?.findViewById<RecyclerView>(R.id.rvTags)

        // Starts the adapter with the stored tags only; edits made in the tag dialog replace them
        // later through showTags or updateTagsUI.
        var localTagList: ArrayList<Tag> = arrayListOf()
        transaction?.tags?.forEach {
            localTagList.add(Tag(tokenId = null, isTeam = null, name = it))
        }

        tagsAdapter = AddTagAdapter(localTagList)
        // Tapping a tag opens the tag dialog, unless the item is locked or the team has turned
        // tags off.
        tagsAdapter.onItemSelected = setOnItemSelected@{
            if (transaction?.isLocked == true) {
                showItemLockedDialog(requireContext(), R.string.trip, transaction)
                return@setOnItemSelected
            }
            // don't allow tag selection if disabled by team settings
            if (user?.team?.tagsEnabled == false) {
                showTagsDisabledDialog(requireContext())
                return@setOnItemSelected
            }
            CloudEventManager.getInstance().track("Transaction Detail Clicked Tag")
            onAddOrEditTag()
        }

        // Same guards as a tag tap, but for the container box itself.
        tagsContainer?.findViewById<ConstraintLayout>(R.id.box)?.setOnClickListener {
            if (transaction?.isLocked == true) {
                showItemLockedDialog(requireContext(), R.string.trip, transaction)
                return@setOnClickListener
            }
            // don't allow tag selection if disabled by team settings
            if (user?.team?.tagsEnabled == false) {
                showTagsDisabledDialog(requireContext())
                return@setOnClickListener
            }
            CloudEventManager.getInstance().track("Transaction Detail Clicked Add Or Edit Tag")
            onAddOrEditTag()
        }

        // Flow layout so the tags wrap across lines, with auto-measure so the list sizes itself to
        // its content.
        val mFlowLayoutManager = FlowLayoutManager()
        mFlowLayoutManager.setAutoMeasureEnabled(true)
        ivTags?.layoutManager = mFlowLayoutManager
        ivTags?.adapter = tagsAdapter
        tagsContainer?.updateTagsUI(transaction?.tags)

        // Must follow the argument and transaction handling above, since it reads the DATE
        // argument, the transaction and the calendar in that order.
        updateDateView()

        // register bus here to handle receipt captured even for old expense
        GalsatixApplication.getMainBus().register(this)

        // Lets onPrepareOptionsMenu hide the unrelated actions and show delete for existing items.
        setHasOptionsMenu(true)
        reinitialize()

        // Tags stay visible when the team has turned them off but this item already has tags, so
        // existing values are still shown.
        tagsContainer?.visibility =
            if (user?.team?.tagsEnabled == false && transaction?.tags.isNullOrEmpty()) View.GONE else View.VISIBLE
        // Category is hidden for revenue, or when categories are off and the item has none.
        categoryView?.visibility =
            if (!isExpense || (user?.team?.categoriesEnabled == false && transaction?.category.isNullOrEmpty())) View.GONE else View.VISIBLE

        // receive result from report selector dialog
        activity?.supportFragmentManager?.setFragmentResultListener(
            "report_dialog_request",
            this
        ) { _, bundle ->
            val report = bundle.getSerializable("selected_report") as? Report

            // Sets the chosen report on the local copy and asks the view model to attach it with a
            // count of 0; the view model's answer returns through the itemUpdated observer.
            report?.let {
                val transactionAndCount = Pair(transaction, 0)
                transaction?.report = report
                viewModel?.addToReport(report, transactionAndCount)
            }
        }

        // receive navigation request from report selector dialog
        activity?.supportFragmentManager?.setFragmentResultListener(
            "report_dialog_navigate",
            this
        ) { _, _ ->
            findNavController().navigate(R.id.nav_report)
        }

        return view
    }

    /**
     * Applies the lock check before clearing the receipt, because the receipt dialog calls this as
     * its delete action.
     */
    private fun tryToDeleteReceipt() {
        if (transaction != null && transaction!!.isLocked == true) {
            showItemLockedDialog(context, R.string.transaction, transaction)
            return
        }
        deleteReceipt()
    }

    /**
     * Builds a throwaway Transaction carrying the tags now in effect, the view model's edits if
     * any or else the stored tags, so the dialog opens with what the user sees. The dialog's
     * choice comes back through "tag_dialog_request".
     */
    private fun onAddOrEditTag() {
        val tempTx = Transaction().apply {
            tags =
                if (viewModel?.tags == null) transaction?.tags else viewModel?.tags
        }
        val dialog = TagDialogFragment.newInstance(arrayListOf(tempTx))
        activity?.let { dialog.show(it.supportFragmentManager, "OptionsSelectorDialog") }
    }

    /**
     * Visibility follows the user's report flag. The click listener captures the report passed in,
     * and a null report leaves the label text unchanged.
     */
    private fun showReportInfo(report: Report?) {
        reportName!!.visibility = if (InstanceData.getUser()?.isReportEnabled == true) View.VISIBLE else View.GONE
        reportName!!.setOnClickListener { onReportInfoClicked(report) }

        if (report == null) return

        // A report with no name is labeled by its id.
        if (TextUtils.isEmpty(report.name)) {
            reportName?.text = report.id
        } else {
            reportName?.text = report.name
        }
    }

    /**
     * The analytics event is sent before the lock check, so clicks on locked items are also
     * tracked.
     */
    private fun onReportInfoClicked(reportToAdd: Report?) {
        // analytics
        reportToAdd?.let {
            CloudEventManager.getInstance().track(
                "Clicked Choose Report",
                "report_id" to reportToAdd.tokenId,
                "report_identifier" to reportToAdd.id,
                "channel" to "Transaction Detail",
                "item_type" to "transaction",
                "report_status" to reportToAdd.status,
                "report_name" to reportToAdd.name,
                "report_total" to reportToAdd.amount,
                "mileage_total" to reportToAdd.mileageTotal,
                "expense_total" to reportToAdd.expenseTotal,
                "date_range" to reportToAdd.dateRange
            )
        }

        if (transaction != null && transaction!!.isLocked == true) {
            showItemLockedDialog(requireContext(), R.string.trip, transaction)
            return
        }

        // if the transaction already has a report associated with it, start there, otherwise use the selected report (if any)
        val start = transaction?.report ?: viewModel?.selectedReport?.value

        // get date of transaction which is used to select month for date range
        val date: Date? = transaction?.getParsedDate() ?: dateView?.text?.toDate("MMM d, yyyy")
        val dialog = ReportsDialogFragment.newInstance(start, date)
        activity?.let { dialog.show(it.supportFragmentManager, "ReportsDialogFragment") }
    }

    /**
     * A new item always counts as unchanged. For an existing one, each field on screen is compared
     * with the stored value and the first difference returns true, for example a typed 12.34
     * against a stored -12.34 compares 12.34 with 12.34.
     */
    override fun isStateChanged(): Boolean {
        if (transaction == null) return false
        val amount = TripHelper.parseCurrencyAmount(amountView!!.text.toString())
        // stored expense amounts are negative, so compare absolute values
        if (amount != Math.abs(transaction?.amount!!)) return true
        if (notesView!!.text != (transaction?.notes ?: "")) return true
        // The business line counts as unchanged when it matches either the stored purpose or the
        // stored income source.
        if (businessLine != null && (businessLine != transaction!!.purpose && businessLine != transaction!!.incomeSource)) return true
        // The label is normalized to the same form that uploads send before it is compared with
        // dateFormatted.
        val date = DateNormalizer.normalizeToStandardDate(dateView?.text)
        if (date != transaction?.dateFormatted) return true
        if (merchantView?.text != transaction?.merchant) return true
        // An empty category label is not treated as a change.
        if (!categoryView?.text.isNullOrEmpty() && categoryView?.text != transaction?.category) return true
        // Tags are compared by count and then membership, ignoring order: edited ["b", "a"]
        // against stored ["a", "b"] counts as unchanged.
        viewModel?.tags?.let {
            if (transaction?.tags == null || it.size != transaction?.tags?.size) return true
            it.forEach { tag ->
                if (transaction?.tags?.contains(tag) != true) {
                    return true
                }
            }
        }
        // A receipt captured this session is a change even when every field matches.
        return lastReceiptUrl != null
    }

    private fun setDefultBusinessLineIfNeeded() {
        val user = InstanceData.getUser() ?: return
        if (user.incomeSources != null && user.incomeSources.size > 0) {
            businessLineView?.text = user.incomeSources[0]
        }
    }

    /**
     * Clears both receipt paths. For an existing item it also drops the photo and sets photo
     * attributes with a null image and _destroy set to true, on the transaction object that
     * saveTransaction sends.
     */
    private fun deleteReceipt() {
        lastReceiptUrl = null
        compressedReceiptUrl = null
        if (transaction != null) {
            transaction!!.photo = null
            val photoAttributes = PhotoAttributes()
            photoAttributes.setImage(null)
            photoAttributes.set_destroy(true)
            transaction!!.photoAttributes = photoAttributes
        }
        // The view reset sits in a try, because this can also run from the delayed Glide failure
        // handler, when the view or activity may already be gone.
        try {
            receiptButton!!.setBackgroundColor(ContextCompat.getColor(requireActivity(), android.R.color.transparent))
            receiptButton!!.setImageResource(R.drawable.ic_add_receipt_bg)
            addReceiptLabel?.visibility = View.VISIBLE
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Hides the keyboard from the amount, notes and merchant windows; any failure, such as a
     * missing view, is caught and tracked.
     */
    private fun hideKeyboard() {
        try {
            val inputMethodManager =
                requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputMethodManager.hideSoftInputFromWindow(amountView!!.windowToken, 0)
            inputMethodManager.hideSoftInputFromWindow(notesView!!.windowToken, 0)
            inputMethodManager.hideSoftInputFromWindow(merchantView!!.windowToken, 0)
        } catch (e: Exception) {
            e.printStackTrace()
            CloudEventManager.getInstance().trackCatch(e)
        }

    }

    /**
     * Copies the place's name, street and coordinates onto an existing transaction, except for the
     * PlacesPagingSource.USE_TOKEN_ID entry, which only sets selectedPlace and the merchant label.
     * For a new item the place is stored and read later at upload.
     */
    private fun setSelectedPlace(place: Place?) {
        // set the place on the transaction if a valid place was selected
        if (transaction != null && place != null && place.tokenId != PlacesPagingSource.USE_TOKEN_ID) {
            try {
                transaction!!.merchant = place.name
                transaction!!.street = place.street
                transaction!!.gmsCoordinateLatitude = place.latitude
                transaction!!.gmsCoordinateLongitude = place.longitude
            } catch (e: Exception) {
                e.printStackTrace()
                CloudEventManager.getInstance().trackCatch(e)
            }

        }
        if (place != null) {
            this.selectedPlace = place
        }
        if (place != null) {
            try {
                merchantView!!.text = place.name
                Timber.d("Place set " + place.name)
            } catch (e: Exception) {
                e.printStackTrace()
                CloudEventManager.getInstance().trackCatch(e)
            }

        }
    }

    /**
     * Called from the bus and from the category observer in loadData. A null category is ignored;
     * otherwise the local transaction gets it.
     */
    @Subscribe
    fun onCategorySelected(categorySelectedEvent: CategorySelectedEvent) {
        val category = categorySelectedEvent.category ?: return
        transaction?.category = category

        // Update user custom categories when category is added first time
        if (categorySelectedEvent.isCustom) {
            val user = InstanceData.getUser() ?: return
            // A custom name that matches a team category is not added to the user's own list.
            if (user.team?.expense_categories?.find { categorySelectedEvent.category == it.name } != null) {
                return
            }
            // Only a name not yet in the user's custom list is added, so choosing the same custom
            // category twice sends one profile update.
            if (user.customExpenseCategories != null && !user.customExpenseCategories.contains(category)) {
                user.customExpenseCategories.add(category)
                updateProfile(user)
            }
        }

        categoryView?.text = category
    }

    /**
     * Sends the whole user object; on success the cached user is replaced by the server's copy. A
     * failed response leaves the cache with the locally added category.
     */
    private fun updateProfile(user: User) {
        val data = HashMap<String, Any?>()
        data["user"] = user
        RemoteApi.getInstance().updateCurrentUser(data, { response ->
            if (response.isSuccessful) {
                InstanceData.setUser(response.body() as User?)
            }
        }, this)
    }

    /**
     * Clears the thumbnail while a new picture is being processed, before PictureCapturedEvent
     * arrives.
     */
    @Subscribe
    fun onReceiptStartedProcessing(event: PictureStartedProcessing?) {
        receiptButton!!.setImageBitmap(null)
    }

    /**
     * Keeps the expense or revenue flag in the saved state under TRANSACTION_TYPE.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        outState.putBoolean(TRANSACTION_TYPE, isExpense)
        super.onSaveInstanceState(outState)
    }

    /**
     * Saves the capture's URL and URI into the arguments so onCreateView can replay it after the
     * view is recreated. The "file:" text is removed from the path, so "file:/a/b.jpg" becomes
     * "/a/b.jpg".
     */
    @Subscribe
    fun onReceiptCaptured(event: PictureCapturedEvent) {
        Timber.d("Transaction onReceiptCaptured")
        arguments().putString(IMAGE_URL, event.url)
        if (event.uri != null) {
            arguments().putString(IMAGE_URI, event.uri.toString())
        }
        lastReceiptUrl = event.url.replace("file:", "")
        // A fresh capture invalidates any earlier compressed copy until a new
        // ReceiptCompressedEvent arrives.
        compressedReceiptUrl = null
        receiptButton!!.setBackgroundColor(
            ContextCompat.getColor(
                requireActivity(),
                R.color.grey_transparent
            )
        )

        // For a URI capture, the image is shown from the URI and GalsatixActivity is asked to
        // compress it; the compressed path arrives later through onReceiptCompressedEvent.
        if (event.uri != null) {
            Glide.with(requireActivity())
                .load(event.uri)
                .listener(object : RequestListener<Drawable> {
                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any?,
                        target: Target<Drawable>,
                        isFirstResource: Boolean
                    ): Boolean {
                        // clear the receipt shortly after a failed load
                        Maybe.empty<Any>()
                            .delay(100, TimeUnit.MILLISECONDS)
                            .observeOn(AndroidSchedulers.mainThread())
                            .doOnComplete { deleteReceipt() }
                            .subscribe()
                        // Returning false lets Glide carry on with its own failure handling on the
                        // target, while the receipt is cleared 100 ms later on the main thread.
                        return false
                    }

                    override fun onResourceReady(
                        resource: Drawable,
                        model: Any,
                        target: Target<Drawable>?,
                        dataSource: DataSource,
                        isFirstResource: Boolean
                    ): Boolean {
                        return false
                    }
                })
                .apply(
                    RequestOptions.diskCacheStrategyOf(
                        DiskCacheStrategy.ALL
                    )
                )
                .apply(RequestOptions().centerCrop())
                .into(receiptButton!!)
            val galsatixActivity = activity as GalsatixActivity?
            galsatixActivity!!.compressImage(event.uri, event.url)
        } else {
            // A URL-only capture is shown as it is and not compressed, so an upload falls back to
            // lastReceiptUrl.
            Glide.with(requireActivity())
                .load(event.url)
                .listener(object : RequestListener<Drawable> {
                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any?,
                        target: Target<Drawable>,
                        isFirstResource: Boolean
                    ): Boolean {
                        // clear the receipt shortly after a failed load
                        Maybe.empty<Any>()
                            .delay(100, TimeUnit.MILLISECONDS)
                            .observeOn(AndroidSchedulers.mainThread())
                            .doOnComplete { deleteReceipt() }
                            .subscribe()
                        return false
                    }

                    override fun onResourceReady(
                        resource: Drawable,
                        model: Any,
                        target: Target<Drawable>?,
                        dataSource: DataSource,
                        isFirstResource: Boolean
                    ): Boolean {
                        return false
                    }
                })
                .apply(
                    RequestOptions.diskCacheStrategyOf(
                        DiskCacheStrategy.ALL
                    )
                )
                .apply(RequestOptions().centerCrop())
                .into(receiptButton!!)
        }
        addReceiptLabel?.visibility = View.GONE

        // Attaches the new photo to an existing item. The non-null receiptUrl makes
        // saveTransaction use the multipart path, and the null photoAttributes undo a pending
        // delete from deleteReceipt.
        if (transaction != null) {
            transaction!!.photo = Photo()
            transaction!!.photo!!.imageUrl = event.url
            transaction!!.receiptUrl = lastReceiptUrl
            transaction!!.photoAttributes = null
        }
    }

    /**
     * The compressed path replaces the original in the next multipart upload; a capture made later
     * resets it.
     */
    @Subscribe
    fun onReceiptCompressedEvent(event: ReceiptCompressedEvent) {
        compressedReceiptUrl = event.url
    }

    /**
     * Picks the title from whether the item is new, locked or of a given type. A locked item gets
     * the view title whatever its type.
     */
    private fun changeTitle() {
        val title: Int
        if (transaction == null) {
            title = if (isExpense)
                R.string.title_activity_add_expense
            else
                R.string.title_activity_add_revenue
        } else if (transaction!!.isLocked == true) {
            title = R.string.title_activity_view_expense
        } else if (isExpense) {
            title = R.string.title_activity_edit_expense
        } else {
            title = R.string.title_activity_edit_revenue
        }
        changeTitle(title)
    }

    /**
     * Writes the form back into the arguments, which onCreateView and updateDateView read when the
     * view is rebuilt. The business line is skipped when its text equals the add-business-line
     * hint string.
     */
    override fun onPause() {
        super.onPause()

        arguments().putString(NOTES, notesView?.text.toString())
        arguments().putString(AMOUNT, amountView!!.text.toString())
        arguments().putString(PLAID_NOTES, plaid?.text.toString())
        arguments().putString(SELECTED_PLACE, RequestManager.getGson().toJson(selectedPlace))
        arguments().putString(CATEGORY, categoryView?.text)
        arguments().putString(DATE, dateView?.text)
        if (businessLineView?.text != getString(R.string.add_business_line)) {
            arguments().putString(BUSINESS_LINE, businessLineView?.text)
        }
    }

    /**
     * Save is hidden in every case, since the form has its own save button. Delete shows only for
     * an existing, unlocked item.
     */
    override fun onPrepareOptionsMenu(menu: Menu) {
        // hide all menu items that we don't want to display
        menu.findItem(R.id.action_share).isVisible = false
        menu.findItem(R.id.action_merge).isVisible = false
        menu.findItem(R.id.action_unmerge).isVisible = false
        menu.findItem(R.id.action_help).isVisible = false
        menu.findItem(R.id.action_select).isVisible = false
        menu.findItem(R.id.action_classify_as).isVisible = false
        menu.findItem(R.id.action_select_all).isVisible = false
        menu.findItem(R.id.action_filter).isVisible = false
        menu.findItem(R.id.action_sort_alphabetically).isVisible = false
        menu.findItem(R.id.action_sort_most_recent).isVisible = false

        if (transaction != null && transaction!!.isLocked == true) {
            menu.findItem(R.id.action_save).isVisible = false
            menu.findItem(R.id.action_delete).isVisible = false
        } else {
            menu.findItem(R.id.action_save).isVisible = false
            menu.findItem(R.id.action_delete).isVisible = transaction != null
        }
    }

    /**
     * A new item reloads its arguments on each resume. A place picked in the search screen is
     * saved to the arguments, applied, and then removed from SelectPlaceViewModel so it is used
     * once.
     */
    override fun onResume() {
        super.onResume()

        if (transaction == null) {
            loadData()
        }

        // set selected place if any
        val placeViewModel: SelectPlaceViewModel? =
            ViewModelProviders.of(requireActivity())[SelectPlaceViewModel::class.java]
        placeViewModel?.let {
            it.selectedPlace?.let { place ->
                arguments().putString(SELECTED_PLACE, RequestManager.getGson().toJson(place))
                setSelectedPlace(place)
                it.selectedPlace = null
            }
        }
    }

    /**
     * Connects the category result from SelectCategoryViewModel, then reads the transaction or the
     * type from the arguments. With no arguments it stops after the observer, and isExpense keeps
     * its value.
     */
    private fun loadData() {
        val viewModel =
            ViewModelProviders.of(requireActivity())[SelectCategoryViewModel::class.java]

        val categorySelectionObserver = Observer<CategorySelectedEvent> {
            Timber.d("categorySelectionObserver event=" + it.category)

            onCategorySelected(it)
            viewModel.categoryMutableLiveData = null
        }

        viewModel.categoryMutableLiveData.observe(viewLifecycleOwner, categorySelectionObserver)


        val intent = arguments ?: return

        // isExpense follows the sign: an amount of -12.50 is an expense, while 0 or more is
        // revenue.
        if (intent.containsKey("TRANSACTION")) {
            val transactionData = intent.getString("TRANSACTION")
            Timber.d("transactionData = $transactionData")
            transaction =
                RequestManager.getGson().fromJson(transactionData, Transaction::class.java)
            this.viewModel?.transaction = transaction
            isExpense = transaction!!.amount < 0
        } else {
            // Without a transaction, the TRANSACTION_TYPE argument decides, and the current flag
            // is the default.
            isExpense = intent.getBoolean(TRANSACTION_TYPE, isExpense)
            this.viewModel?.transaction = null
        }
        // A report token in the arguments means the item belongs to that report; it is sent with
        // uploads, and goBack returns to the report screen.
        this.viewModel?.selectedReportTokenId = arguments().getString("REPORT_TOKEN_ID", null)
    }

    /**
     * Otto throws when unregistering an object it does not hold, so the call is wrapped; this
     * pairs with the register call in onCreateView.
     */
    override fun onDestroyView() {
        try {
            GalsatixApplication.getMainBus().unregister(this)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        closeKeyboard()
        dismissProgress()
        super.onDestroyView()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // Delete asks for confirmation first; a yes calls deleteTransaction, which leaves the
            // screen when it succeeds.
            R.id.action_delete -> {
                closeKeyboard()
                AlertDialog.Builder(requireContext())
                    .setMessage(R.string.dialog_transaction_delete_confirm)
                    .setPositiveButton(android.R.string.yes) { dialog, which ->
                        deleteTransaction(activity as Context?, transaction, true)
                    }
                    .setNegativeButton(android.R.string.cancel, null)
                    .show()
                return super.onOptionsItemSelected(item)
            }

            R.id.save_button -> return saveTx()

            else -> return super.onOptionsItemSelected(item)
        }
    }

    /**
     * First, needsToClassifyAsTeamPurpose may block the save; OK on that dialog clicks the
     * business line view, which opens the purpose selector. Otherwise a new item without a receipt
     * goes to uploadNewExpense, a new item with a receipt to the multipart upload, and an existing
     * item to saveTransaction. It always returns true.
     */
    private fun saveTx(): Boolean {
        closeKeyboard()
        val reportAttachedtoTransaction =
            needsToClassifyAsTeamPurpose(transaction?.report, viewModel?.selectedReportTokenId, businessLine)
        if (reportAttachedtoTransaction) {
            UIHelper.showDialog(
                activity as Context?,
                R.string.error_title,
                R.string.missing_work_purpose_error,
                R.string.ok
            ) { dialog, which ->
                businessLineView?.performClick()
            }
        } else {
            if (transaction == null) {
                if (lastReceiptUrl == null) {
                    uploadNewExpense()
                } else if (validateFields() != 0f && !showProgressSaving()) {
                    saveTransactionWithReceipt(NetworkManager.getBaseUrl() + "/v6/transactions/")
                }
            } else {
                saveTransaction()
            }
        }


        return true
    }

    /**
     * Deletes by tokenId. When handleResponseAndAutoDismissConfirmation returns true the method
     * stops; otherwise the item is removed from InstanceData, a TransactionDeletedEvent is posted,
     * removeItem runs and, when doBack is true, the screen goes back.
     */
    fun deleteTransaction(context: Context?, transaction: Transaction?, doBack: Boolean) {
        if (showProgressSaving()) {
            return
        }
        RemoteApi.getInstance()
            .deleteTransaction(transaction!!.tokenId, { response: Response<Transaction> ->
                if (handleResponseAndAutoDismissConfirmation(response)) {
                    return@deleteTransaction
                }
                InstanceData.RemoveTransaction(transaction)
                GalsatixApplication.getMainBus().post(TransactionDeletedEvent(transaction))
                removeItem(transaction)
                if (doBack) {
                    goBack()
                }
            }, this)
    }

    /**
     * @return transaction amount, or 0 if the amount or a required field is invalid
     */
    private fun validateFields(): Float {
        // The checks run in order and the first failure wins: amount, then business line, then
        // merchant, which only expenses require. A revenue with no merchant passes.
        val amount = validateTransactionAmount()
        if (amount == 0f) {
            return 0f
        }

        if (businessLine.isNullOrEmpty()) {
            UIHelper.showDialog(
                activity as Context?,
                R.string.dialog_title_purpose_required,
                R.string.dialog_transaction_enter_purpose,
                R.string.ok
            ) { dialog, which -> }
            return 0f
        }

        val merchant = merchantView?.text.toString()
        if (isExpense && merchant.isEmpty()) {
            UIHelper.showDialog(
                activity as Context?,
                R.string.dialog_title_merchant_required,
                R.string.dialog_transaction_enter_merchant,
                R.string.ok
            ) { dialog, which -> }
            return 0f
        }
        return amount
    }

    /**
     * Builds the JSON map for a new item. The "Category" placeholder becomes an empty category,
     * the business line is split into purpose and income source, and device and app details are
     * added.
     */
    private fun uploadNewExpense() {

        val amount = validateFields()
        if (amount == 0f) {
            return
        }


        if (showProgressSaving()) {
            return
        }

        val selectedItem = HashMap<String, Any?>()
        selectedItem["amount"] = amount
        selectedItem["merchant"] = merchantView?.text.toString()
        selectedItem["notes"] = notesView?.text.toString()
        selectedItem["date"] = DateNormalizer.normalizeToStandardDate(dateView?.text)
        selectedItem["category"] = if (categoryView?.text == "Category") "" else categoryView?.text
        viewModel?.selectedReportTokenId?.let {
            selectedItem["report_token_id"] = it
        }
        businessLine?.let {
            val purposeAndIncomeSource = TripHelper.getPurposeAndIncomeSource(it)
            selectedItem["purpose"] = purposeAndIncomeSource.purpose
            selectedItem["income_source"] = purposeAndIncomeSource.incomeSource
        }

        // pass in device info
        selectedItem["android_device_model"] = Build.MANUFACTURER + " " + Build.MODEL
        selectedItem["android_device_version"] = Build.VERSION.RELEASE
        selectedItem["android_app_version"] =
            GeneralHelper.getAppVersionName(GalsatixApplication.getInstance().applicationContext)

        // Place and tag values are optional; a failure while reading them is tracked, and the
        // upload goes on without them.
        try {
            if (selectedPlace != null) {
                selectedItem["gms_coordinate_latitude"] = selectedPlace!!.latitude
                selectedItem["gms_coordinate_longitude"] = selectedPlace!!.longitude
                selectedItem["street"] = selectedPlace!!.street
            }
            viewModel!!.tags?.let {
                selectedItem["tags"] = it
            }
        } catch (e: Exception) {
            e.printStackTrace()
            CloudEventManager.getInstance().trackCatch(e)
        }

        // On success the server's copy goes to updateUserData, which updates the cache and
        // navigates.
        RemoteApi.getInstance()
            .uploadTransactionWithoutPhoto(selectedItem, { response: Response<Transaction> ->
                if (!handleResponseAndAutoDismissConfirmation(response)) {
                    updateUserData(response.body() as Transaction?)
                }
            }, this)
    }

    /**
     * Runs validation and the progress guard, copies the form into the transaction, and then
     * chooses the request type.
     */
    private fun saveTransaction() {
        val amount = validateFields()
        if (amount == 0f) {
            return
        }

        if (showProgressSaving()) {
            return
        }

        setTransactionParameters()

        // if transaction has an image, we need to make a multi-part upload
        if (transaction!!.receiptUrl != null && lastReceiptUrl != null) {
            saveTransactionWithReceipt(NetworkManager.getBaseUrl() + "/v6/transactions/" + transaction!!.tokenId)
        } else {
            val transactionInfo = TransactionInfo()
            transactionInfo.transaction = transaction

            RemoteApi.getInstance()
                .updateTransactionInfo(transaction!!.tokenId, transactionInfo, { response: Response<Transaction> ->
                    if (!handleResponseAndAutoDismissConfirmation(response)) {
                        updateUserData(response.body() as Transaction?)
                    }
                }, this)
        }
    }

    /**
     * Updates the transaction with user entered values
     */
    private fun setTransactionParameters() {
        // The old formatted date is kept so the new one can be compared with it below.
        val startDate = transaction!!.dateFormatted
        try {
            // All three date fields come from the calendar, which the date picker and the stored
            // date keep up to date.
            transaction!!.date = TimeHelper.longToTimeFormat(calendar!!.time.time)
            transaction!!.dateFormatted = TimeHelper.longToMediumTimeFormat(calendar!!.time.time)
            transaction!!.dateFormattedDow = TimeHelper.longToMediumTimeFormat(calendar!!.time.time)
            viewModel!!.tags?.let {
                transaction!!.tags = it
            }
        } catch (e: Exception) {
            e.printStackTrace()
            CloudEventManager.getInstance().trackCatch(e)
        }

        // A missing old date counts as a change, so updateUserData re-adds the item rather than
        // updating it in place.
        if (startDate != null) {
            if (startDate != transaction!!.dateFormatted) {
                isDateChanged = true
            }
        } else {
            isDateChanged = true
        }

        businessLine?.let {
            val purposeAndIncomeSource = TripHelper.getPurposeAndIncomeSource(it)
            transaction!!.purpose = purposeAndIncomeSource.purpose
            transaction!!.incomeSource = purposeAndIncomeSource.incomeSource
        }
        transaction!!.notes = notesView?.text.toString()
        // The "Category" placeholder label is never written as the category.
        if (categoryView?.text != "Category") {
            transaction!!.category = categoryView?.text
        }
        transaction!!.merchant = merchantView?.text.toString()

    }

    /**
     * An empty field or a zero amount sets an error on the field and returns 0. Otherwise the sign
     * follows the type: "12.34" becomes -12.34 for an expense and 12.34 for revenue. The signed
     * value is also written into the transaction.
     */
    private fun validateTransactionAmount(): Float {
        val amountText = amountView!!.text.toString()
        if (TextUtils.isEmpty(amountText)) {
            amountView!!.error = getString(R.string.invalid_amount)
            return 0f
        }

        val amount =
            (if (isExpense) -1 else 1) * TripHelper.parseCurrencyAmount(amountText)

        if (amount == 0f) {
            amountView!!.error = getString(R.string.invalid_amount)
            return 0f
        }

        transaction?.amount = amount
        return amount
    }

    /**
     * Does nothing once the amount view is gone. A report token in the arguments returns to the
     * report screen; a first save offers to add another item or return to the list; every other
     * case simply navigates up.
     */
    private fun goBack(addedTransaction: Transaction? = null) {
        val view = amountView ?: return
        val navController: NavController = Navigation.findNavController(view)
        val reportTokenId: String? = arguments().getString("REPORT_TOKEN_ID", null)
        if (reportTokenId != null) {
            navController.popBackStack(R.id.nav_report, false)
        } else {
            if (addedTransaction != null) {
                if (transaction == null) {
                    // From here on the fragment treats itself as editing the saved item, for
                    // example in isStateChanged.
                    transaction = addedTransaction
                    // The sign chooses between the expense and revenue wording; "add another"
                    // navigates up and reopens this screen with the same TRANSACTION_TYPE.
                    if (transaction!!.amount < 0) {
                        UIHelper.showDialogWithAnimationRes(context,
                            "success_animation.json",
                            R.string.expense_added,
                            R.string.add_another_expense,
                            R.string.go_back_to_transactions,
                            {
                                navController.navigateUp()
                                val bundle = Bundle()
                                bundle.putBoolean(TRANSACTION_TYPE, true)
                                navController.navigate(R.id.nav_transaction, bundle)
                            },
                            {
                                navController.navigateUp()
                                navController.navigate(R.id.nav_transactions)
                            })
                    } else {
                        UIHelper.showDialogWithAnimationRes(context,
                            "success_animation.json",
                            R.string.revenue_added,
                            R.string.add_another_revenue,
                            R.string.go_back_to_transactions,
                            {
                                navController.navigateUp()
                                val bundle = Bundle()
                                bundle.putBoolean(TRANSACTION_TYPE, false)
                                navController.navigate(R.id.nav_transaction, bundle)
                            },
                            {
                                navController.navigateUp()
                                navController.navigate(R.id.nav_transactions)
                            })
                    }
                } else {
                    navController.navigateUp()
                }
            } else {
                navController.navigateUp()
            }
        }
    }

    /**
     * Reads the current transaction before goBack, which may assign it. A new item is added to the
     * cache with a created event. An existing one is removed and re-added when its date changed,
     * otherwise updated in place.
     */
    private fun updateUserData(newTransaction: Transaction?) {
        Timber.d("updateUserData transaction=$newTransaction")
        val currentTransaction = transaction
        // First check if updating or adding a new transaction
        if (currentTransaction == null) {
            InstanceData.AddNewTransaction(newTransaction)

            val eventName = if (isExpense) "Expense Created" else "Revenue Created"
            CloudEventManager.getInstance().track(eventName)
            CloudEventManager.getInstance().updateUserProperty("Has Created Expense", true)

        } else {
            if (isDateChanged) {
                InstanceData.RemoveTransaction(currentTransaction)
                InstanceData.AddNewTransaction(newTransaction)
            } else {
                InstanceData.UpdateTransaction(currentTransaction, newTransaction)
            }
            val eventName = if (isExpense) "Expense Updated" else "Revenue Updated"
            CloudEventManager.getInstance().track(eventName)
        }
        goBack(newTransaction)
    }

    /**
     * Uploads the form and the receipt file as multipart form data, using PUT when the item exists
     * and POST otherwise; the caller supplies the URL, which includes the token for updates.
     */
    private fun saveTransactionWithReceipt(urlString: String) {
        val amount = validateFields()
        if (amount == 0f) {
            return
        }

        try {
            val client = RequestManager.getMultipartClient(activity as Context?)

            // The compressed copy is preferred, and the original capture is used until a
            // ReceiptCompressedEvent arrives. When the file does not exist, nothing is sent and an
            // error is shown.
            val image = File(if (TextUtils.isEmpty(compressedReceiptUrl)) lastReceiptUrl else compressedReceiptUrl)
            if (image.exists()) {
                val category = if (categoryView?.text == "Category") "" else categoryView?.text

                // A null income source is replaced with an empty string, so that field is always
                // sent, while purpose is sent only when it is not null.
                val purposeAndIncomeSource = TripHelper.getPurposeAndIncomeSource(businessLine)
                if (purposeAndIncomeSource.incomeSource == null) {
                    purposeAndIncomeSource.incomeSource = ""
                }

                // The file part is always labeled "pp.png" with type image/png.
                val builder = MultipartBody.Builder()
                builder.addFormDataPart(
                    "transaction[photo_attributes][image]", "pp.png",
                    RequestBody.create("image/png".toMediaTypeOrNull(), image)
                )

                // The signed amount is sent as text, for example -12.34f becomes "-12.34".
                builder.addFormDataPart("transaction[amount]", java.lang.Float.toString(amount))
                builder.addFormDataPart("transaction[merchant]", merchantView?.text.toString())
                builder.addFormDataPart("transaction[notes]", notesView?.text.toString())
                builder.addFormDataPart(
                    "transaction[date]",
                    DateNormalizer.normalizeToStandardDate(java.lang.String.valueOf(dateView?.text))
                )
                builder.addFormDataPart("transaction[category]", category.toString())
                // pass in device info
                builder.addFormDataPart("transaction[android_device_model]", Build.MANUFACTURER + " " + Build.MODEL)
                builder.addFormDataPart("transaction[android_device_version]", Build.VERSION.RELEASE)
                builder.addFormDataPart(
                    "transaction[android_app_version]",
                    GeneralHelper.getAppVersionName(GalsatixApplication.getInstance().applicationContext)
                )

                purposeAndIncomeSource.purpose?.let {
                    builder.addFormDataPart("transaction[purpose]", purposeAndIncomeSource.purpose!!)
                }

                purposeAndIncomeSource.incomeSource?.let {
                    builder.addFormDataPart(
                        "transaction[income_source]",
                        purposeAndIncomeSource.incomeSource!!
                    )
                }

                viewModel?.selectedReportTokenId?.let {
                    builder.addFormDataPart("transaction[report_token_id]", it)
                }

                // Each tag is a separate "transaction[tags][]" part, so three tags add three
                // parts.
                viewModel?.tags?.forEach {
                    builder.addFormDataPart("transaction[tags][]", it)
                }

                selectedPlace?.let {
                    builder.addFormDataPart("transaction[gms_coordinate_latitude]", it.latitude.toString())
                    builder.addFormDataPart("transaction[gms_coordinate_longitude]", it.longitude.toString())
                    builder.addFormDataPart("transaction[street]", it.street.toString())
                }

                val formBody = builder.build()
                val request = Request.Builder()
                    .url(urlString)
                if (transaction != null) {
                    request.put(formBody)
                } else {
                    request.post(formBody)
                }

                // Runs asynchronously, and the callbacks come back on an OkHttp thread, not the
                // main thread.
                client.newCall(request.build()).enqueue(object : Callback {
                    override fun onFailure(call: Call, e: IOException) {
                        // Failures are logged and tracked; onSaveTransactionFailed shows its
                        // dialog on the UI thread.
                        try {
                            dismissProgress()
                            if (!TextUtils.isEmpty(e.message)) {
                                CloudLogger.getInstance().log(e.message)
                            }
                            CloudEventManager.getInstance().trackCatch(e)
                            onSaveTransactionFailed(e)
                        } catch (e2: Exception) {
                            e2.printStackTrace()
                            CloudEventManager.getInstance().trackCatch(e2)
                        }

                    }

                    // UI work after a success is posted to the UI thread. Any response that is not
                    // a success is reported and closed.
                    @Throws(IOException::class)
                    override fun onResponse(call: Call, response: okhttp3.Response) {
                        dismissProgress()
                        if (response.isSuccessful) {
                            try {
                                activity!!.runOnUiThread {
                                    try {
                                        showAutoDismissibleConfirmation()
                                        // first receipt attached: complete the checklist step
                                        if (!UserPreferences.getInstance(activity as Context?).hadReceiptAttached()) {
                                            CloudEventManager.getInstance()
                                                .track("Checklist Step 3 - Completed")
                                            UserPreferences.getInstance(activity as Context?).setReceiptAttached(true)
                                            // Only the receipt step is passed as true; the other
                                            // checklist arguments are passed as null.
                                            val isExpense: Boolean? = null
                                            val distanceAndPayroll: Boolean? = null
                                            val isVisited: Boolean? = null
                                            setChecklistProgressAndUpdateUser(
                                                isExpense,
                                                true,
                                                distanceAndPayroll,
                                                isVisited
                                            )

                                            UIHelper.showChecklistUploadReceiptDialog(activity as Context?) { _ ->}
                                        }

                                        // Reads the server's copy from the body and passes it
                                        // through updateUserData, which also navigates away.
                                        updateTransactionData(response)
                                    } catch (e2: Exception) {
                                        e2.printStackTrace()
                                        CloudEventManager.getInstance().trackCatch(e2)
                                    }
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                                CloudEventManager.getInstance().trackCatch(e)
                                // The response is closed here because this path never reaches
                                // updateTransactionData.
                                response.close()
                            }

                        } else {
                            onSaveTransactionFailed(response)
                            response.close()
                        }

                    }
                })
            } else {
                dismissProgress()
                onSaveTransactionFailed(image)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            CloudEventManager.getInstance().trackCatch(e)
            dismissProgress()
            onSaveTransactionFailed(e)
        }

    }

    /**
     * Called when the transaction response from the server is received. Updates the stored transactions from the response.
     */
    private fun updateTransactionData(response: okhttp3.Response) {
        try {
            val transactionServerResponse =
                RequestManager.getGson().fromJson(response.body!!.string(), Transaction::class.java)
            updateUserData(transactionServerResponse)
        } catch (e: Exception) {
            CloudEventManager.getInstance().trackCatch(e)
        }

    }

    /**
     * Takes any cause, such as an IOException, a failed Response or the missing File, and logs it
     * as text. When the fragment is detached it returns before the dialog and the logging.
     */
    private fun onSaveTransactionFailed(throwable: Any?) {
        if (activity == null) return
        activity?.runOnUiThread {
            UIHelper.showGenericErrorDialog(requireContext())
        }

        val eventManager = CloudEventManager.getInstance()
        eventManager.trackLog("Error=$throwable")
        eventManager.trackCatch(Exception("SaveTransactionFailed"))
    }

    override fun onClick(v: View) {
        when (v.id) {
            // Opens a date picker set to the calendar's date and limited to the pay period when
            // one exists. The dialog is built without a date listener, so the custom OK button
            // reads the picker itself.
            R.id.date -> {
                if (transaction != null && transaction!!.isLocked == true) {
                    showItemLockedDialog(context, R.string.transaction, transaction)
                    return
                }

                val context = requireActivity() as Context
                val year = calendar!!.get(Calendar.YEAR)
                val monthOfYear = calendar!!.get(Calendar.MONTH)
                val dayOfMonth = calendar!!.get(Calendar.DAY_OF_MONTH)
                val datePickerDialog = DatePickerDialog(context, null, year, monthOfYear, dayOfMonth)

                if (periodEndDate != null) {
                    periodEndDate?.toDate()?.time?.let {
                        datePickerDialog.datePicker.maxDate = it
                    }
                }

                if (periodStartDate != null) {
                    periodStartDate?.toDate()?.time?.let {
                        datePickerDialog.datePicker.minDate = it
                    }
                }

                val listener = MyOnDateSetListener(datePickerDialog)
                datePickerDialog.setButton(
                    DialogInterface.BUTTON_POSITIVE, getString(R.string.ok), listener
                )
                datePickerDialog.show()
            }
            // Locked items show the lock dialog. Otherwise the purpose selector opens when the
            // user has purposes; with none, a dialog and a toast point the user to settings.
            R.id.business_line -> {
                if (transaction != null && transaction!!.isLocked == true) {
                    showItemLockedDialog(context, R.string.transaction, transaction)
                    return
                }

                val user = InstanceData.getUser()
                user?.let {
                    val purposes = user.allPurposes
                    if (purposes.size > 0) {
                        UnSavedStateOnBackFragment.showPurposeSelectorDialog(
                            requireContext(),
                            requireActivity().supportFragmentManager,
                            businessLine,
                            object : OnItemSelectedListener<ItemsFilterOption> {
                                override fun onItemSelected(item: ItemsFilterOption) {
                                    businessLine = item.name

                                    businessLineView?.text = businessLine
                                }
                            })
                    } else {
                        UIHelper.showDialog(
                            activity as Context?,
                            R.string.no_business_lines_yet,
                            R.string.add_one_in_settings,
                            R.string.ok
                        ) { dialog, which ->
                        }
                    }
                    if (purposes.isEmpty()) {
                        Toast.makeText(activity as Context?, R.string.no_income_source_toast, Toast.LENGTH_LONG).show()
                    }
                }
            }
            R.id.save_button -> saveTx()
        }
    }

    /**
     * Sets the label from the DATE saved by onPause first, then the transaction's stored date,
     * then the calendar, always in the "MMM d, yyyy" pattern with its first letter capitalized.
     */
    private fun updateDateView() {
        val date = arguments().getString(DATE)
        date?.let {
            dateView?.text = StringUtils.capitalize(date)
        } ?: run {
            // When comes from the edit existing transaction, need to show existing transaction date.
            transaction?.let {
                var parsedDate = transaction?.getParsedDate()?.formatTo("MMM d, yyyy")
                dateView?.text = StringUtils.capitalize(parsedDate)
            }  ?: run {
                // otherwise show the calendar's current date
                dateView?.text = StringUtils.capitalize(calendar!!.time.formatTo("MMM d, yyyy"))
            }
        }
    }

    /**
     * Copies the picked date into the calendar, which setTransactionParameters reads, and into the
     * label, which uploads and isStateChanged read.
     */
    private inner class MyOnDateSetListener(private val dialog: DatePickerDialog) : DialogInterface.OnClickListener {

        override fun onClick(dialog: DialogInterface, which: Int) {
            if (which == DialogInterface.BUTTON_POSITIVE) {
                val datePicker = this.dialog.datePicker
                with(calendar!!) {
                    set(datePicker.year, datePicker.month, datePicker.dayOfMonth)
                    time.formatTo("MMM d, yyyy").run {
                        dateView?.text = StringUtils.capitalize(this)
                    }
                }
            }
        }
    }

    /**
     * Hides the keyboard for the notes and amount fields; only a NullPointerException from a
     * missing view is caught and tracked.
     */
    private fun closeKeyboard() {
        try {
            val inputMethodManager =
                requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

            inputMethodManager.hideSoftInputFromWindow(notesView!!.windowToken, 0)
            inputMethodManager.hideSoftInputFromWindow(amountView!!.windowToken, 0)
        } catch (e: NullPointerException) {
            e.printStackTrace()
            CloudEventManager.getInstance().trackCatch(e)
        }

    }

    /**
     * A null context skips everything. When the item has a report, its details are tracked before
     * the dialog opens; the dialog is kept in alertDialog.
     */
    private fun showItemLockedDialog(context: Context?, itemName: Int, transaction: Transaction?) {
        if (context == null) {
            return
        }

        transaction!!.report?.let {
            CloudEventManager.getInstance().track(
                "Clicked Got it on Item not editable modal",
                "item_type" to context.getString(itemName),
                "report_id" to it.tokenId,
                "report_identifier" to it.id,
                "report_status" to it.status,
                "report_name" to it.name,
                "report_total" to it.amount,
                "mileage_total" to it.mileageTotal,
                "expense_total" to it.expenseTotal,
                "date_range" to it.dateRange
            )
        }

        alertDialog = UIHelper.showItemLockedDialog(context, itemName)
    }

    private fun showTagsDisabledDialog(context: Context?) {
        if (context == null) {
            return
        }

        alertDialog = UIHelper.showTagsDisabledDialog(context)
    }

    private fun showCategoriesDisabledDialog(context: Context?) {
        if (context == null) {
            return
        }

        alertDialog = UIHelper.showCategoriesDisabledDialog(context)
    }

    /**
     * Exposes the shared TransactionViewModel to the base class as a ReportSelectionViewModel of
     * Transaction.
     */
    override fun getViewModel(): ReportSelectionViewModel<Transaction>? {
        return viewModel as ReportSelectionViewModel<Transaction>?
    }

    /**
     * Reports only the GO action as handled.
     */
    override fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent): Boolean {
        return actionId == EditorInfo.IME_ACTION_GO
    }

    /**
     * The string constants are keys into the fragment's arguments, used both for input from
     * callers and for the state onPause saves.
     */
    companion object {
        val DATE = "DATE"
        val CATEGORY = "CATEGORY"
        val AMOUNT = "AMOUNT"
        @JvmField
        val TRANSACTION_TYPE = "TRANSACTION_TYPE"
        private val REQUEST_CODE_FROM_PICKER = 500
        private val REQUEST_CODE_TO_PICKER = 501

        val NOTES = "NOTES"
        val PLAID_NOTES = "PLAID_NOTES"
        val SELECTED_PLACE = "SELECTED_PLACE"
        val BUSINESS_LINE = "BUSINESS_LINE"
        /**
         * Matches every non-digit character, so the amount watcher keeps digits only.
         */
        const val MONEY_FORMATTING_SYMBOL_REGEX = "[^0-9]"

        val IMAGE_URL = "IMAGE_URL"
        val IMAGE_URI = "IMAGE_URI"

        private val CURRENCY_FORMAT_FRACTION_DIGITS = 2

        private val REQUEST_CODE_AUTOCOMPLETE = 699

        /**
         * Runs once, when the companion object is initialized, and turns on vector drawable
         * support for resources through AppCompat.
         */
        init {
            AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
        }
    }
}
