/*
 * Renders Transaction items as cards in a RecyclerView. onCreateViewHolder inflates one card
 * layout and attaches a focus listener to the notes field. onBindViewHolder fills the amount,
 * title, category, purpose label, icon, checkbox and the tabbed bottom bar from the item at each
 * position. Taps and edits go out through TransactionAdapterListener and the base adapter's
 * callbacks, while selection and typed notes are written straight back into the bound Transaction.
 * Each bind resets a recycled holder: it clears the old checkbox and text listeners before
 * restoring state, and in the full form it ends by clicking mainButton so the main panel shows.
 * Icons come from getIcon in the companion, which tries three static tables in a fixed order and
 * then falls back on the amount's sign.
 */
package com.galsatix.ui.adapters

import android.content.Context
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindView
import butterknife.ButterKnife
import com.galsatix.R
import com.galsatix.models.Transaction
import com.galsatix.ui.fragments.reports.ReportsFragment
import com.galsatix.ui.view.ItemViewHolder
import com.galsatix.utils.TransactionHelper
import com.galsatix.utils.UIHelper
import timber.log.Timber
import java.util.ArrayList
import java.util.HashMap

/**
 * Transaction Adapter for rendering the List Tx View
 */
class TransactionsAdapter(
    items: ArrayList<Transaction>,
    val showButtonBar: Boolean = true,
    val switchValue: Boolean = false,
    val isFixed: Boolean = false) :
    BaseListAdapter<Transaction, RecyclerView.ViewHolder>(items) {

    /**
     * The report detail's form: a report row is the compact card without the button bar, and the
     * selection checkboxes show from the start only when multiple selection is supported.
     */
    constructor(items: MutableList<Transaction>, mutipleSelectionSupported: Boolean, isReportDetail: Boolean) :
        this(ArrayList(items), showButtonBar = !isReportDetail) {
        // This runs after the primary constructor has finished, so the value set here is the one
        // in force when the first row binds. When it is true, the row tap and the checkbox drive
        // selection instead of forwarding onItemClicked.
        shouldShowCheckboxContainer = mutipleSelectionSupported
    }
    /**
     * Set from the parent each time a holder is created. onBindViewHolder declares its own local
     * context from itemView, which shadows this field, so binding never reads it.
     */
    private var context: Context? = null
    /**
     * Gets purpose-button taps and tag-icon taps. Every call goes through a safe call, so while
     * this is null those taps do nothing.
     */
    var listener: TransactionAdapterListener? = null

    /**
     * Returns a string resource id rather than text; callers must resolve it against a Context.
     */
    override val itemName: Int get() {
        return R.string.transaction
    }

    // onCreateViewHolder to initialise
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Stores the parent's context so the inflater below and any later use share the same
        // themed context.
        context = parent.context
        // Passes parent with attachToRoot false, so the card gets the RecyclerView's layout params
        // but is not added to the parent here; the RecyclerView attaches it itself.
        val view = LayoutInflater.from(context).inflate(R.layout.cardview_transaction, parent, false)
        // One ViewHolder type serves every row, and viewType is ignored.
        val viewHolder = ViewHolder(view)
        // This is attached once per holder, not on each bind. So it must find the current row
        // through absoluteAdapterPosition when the event fires instead of capturing a position. On
        // focus gain it snapshots the notes; on focus loss it reports the edit to
        // onItemNotesChanged together with that position.
        viewHolder.note?.setOnFocusChangeListener { _, hasFocus ->
            val tx = itemAt(viewHolder.absoluteAdapterPosition)
            // The event is skipped when itemAt yields no transaction for the holder's current
            // position, for example when the holder is no longer bound.
            if (tx != null) {
                if (hasFocus) {
                    // Keeps the notes as they were before editing. Typing goes through the text
                    // watcher set in onBindViewHolder, which overwrites notes on every keystroke,
                    // so oldNotes is the only copy of the earlier value.
                    tx.oldNotes = tx.notes
                } else {
                    // By the time focus leaves, item.notes already holds the typed text, so the
                    // receiver gets the transaction with both old and new notes and its current
                    // position.
                    onItemNotesChanged?.invoke(Pair(tx, viewHolder.absoluteAdapterPosition))
                }
            }
        }
        // The same holder is reused for many positions, which is why all per-item state is reset
        // in onBindViewHolder.
        return viewHolder
    }

    // onBindViewHolder to sync data with View Holder
    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        // Only this adapter's own ViewHolder is filled in. Any other holder type is left
        // untouched.
        if(viewHolder !is ViewHolder) {
            return
        }
        // Taken from the bound view rather than the context field, so it is never null here. The
        // later safe calls on it therefore always proceed.
        val context = viewHolder.itemView.context
        // Logs every bind with its position at debug level through Timber.
        Timber.d("onBindViewHolder called at " + position)
        // Leaves the holder as it is if itemAt gives no transaction for this position.
        val item: Transaction = itemAt(position) ?: return

        // switchValue flips the sign before formatting. An amount of 12.5 is passed to
        // TransactionHelper.format as -12.5 and one of -8 as 8. The amount colour check further
        // down reads this formatted text, so the flip also changes which colour is chosen.
        if (switchValue) {
            (viewHolder as ViewHolder).amount.text = (TransactionHelper.format(
                context?.getString(R.string.money_format_pattern_two_decimal_points), item.amount * -1))
        } else {
            (viewHolder as ViewHolder).amount.text = (TransactionHelper.format(
                context?.getString(R.string.money_format_pattern_two_decimal_points), item.amount))
        }
        (viewHolder as ViewHolder).btnPurpose.setOnClickListener { listener?.onTransactionPurposeClicked(item,position) }

        (viewHolder as ViewHolder).dateTitle.text = item.dateFormattedDow
        // A non-blank merchant wins. Otherwise plaidName is shown, which may itself be null or
        // empty.
        if (!item.merchant.isNullOrEmpty()) {
            (viewHolder as ViewHolder).title.text = item.merchant
        } else {
            (viewHolder as ViewHolder).title.text = item.plaidName
        }
        // A positive amount with no name gets the revenue label. A zero or negative amount with no
        // name keeps an empty title, which the next step hides.
        if (item.amount > 0 && TextUtils.isEmpty((viewHolder as ViewHolder).title.text)) {
            (viewHolder as ViewHolder).title.setText(R.string.revenue)
        }

        (viewHolder as ViewHolder).title.visibility = if ((viewHolder as ViewHolder).title.text.isNullOrEmpty()) View.GONE else View.VISIBLE
        (viewHolder as ViewHolder).category.text = item.category
        (viewHolder as ViewHolder).category.visibility = if ((viewHolder as ViewHolder).category.text.isNullOrEmpty()) View.GONE else View.VISIBLE

        // The first non-null of incomeSource, purpose and the unclassified string is used. The
        // elvis operator only skips null, so an empty incomeSource is still chosen over a
        // non-empty purpose, and the check below then skips labelling entirely.
        val catPurpose = item.incomeSource ?: item.purpose ?: context?.getString(R.string.str_unclassified)

        // When this check fails, categorized_as keeps whatever text, colour and background the
        // recycled holder last had.
        if (catPurpose != null && catPurpose.isNotEmpty()) {
            // UIHelper maps the purpose label to a text colour; the code reads 0 as "no colour for
            // this purpose".
            val purposeColor = UIHelper.getPurposeColor(context, catPurpose)
            // Looked up on every pass through here but applied only when a colour was found.
            val purposeBackground = UIHelper.getPurposeBackgroundId(context, catPurpose)
            // The label styling and the amount colour are both set only inside this branch. A
            // purpose with no colour leaves both as they were on the previously bound row.
            if (purposeColor != 0) {
                (viewHolder as ViewHolder).categorized_as.setTextColor(purposeColor)
                (viewHolder as ViewHolder).categorized_as.setBackgroundResource(purposeBackground)
                // The sign is read from the formatted string, not from item.amount. With
                // switchValue, an amount of 20 is shown as negative and so gets gray_4, while -20
                // gets colorPrimaryEv.
                if ((viewHolder as ViewHolder).amount.text.contains("-")) {
                    (viewHolder as ViewHolder).amount.setTextColor(ContextCompat.getColor(context!!, R.color.gray_4))
                } else {
                    (viewHolder as ViewHolder).amount.setTextColor(ContextCompat.getColor(context!!, R.color.colorPrimaryEv))
                }
            }
            (viewHolder as ViewHolder).categorized_as.text = UIHelper.getDisplayPurposeLabel(context, catPurpose)
        }

        // Called with the holder cast to ViewHolder, the bind position and the item before the row
        // click listener below is set. Because a View keeps only one click listener, the one set
        // next is the one itemView ends up with.
        this.bindActions(viewHolder as ViewHolder, position, item)

        (viewHolder as ViewHolder).itemView.setOnClickListener {
            // In selection mode a tap toggles the item's selection; otherwise it opens the item
            // through onItemClicked. The flag is read when the tap happens, so a change in mode
            // takes effect without a rebind.
            if (shouldShowCheckboxContainer) {
                // The model is flipped first, and the checkbox is then set to match. Setting
                // isChecked fires the checkbox listener registered later in this method, which
                // writes the same value back.
                item.isSelected = !item.isSelected
                (viewHolder as ViewHolder).checkBox.isChecked = item.isSelected
                // When shouldShowFixedCheckboxContainer is false, the checkbox listener reached
                // through the line above already calls onItemSelected. When it is true, that
                // listener returns early, so the call is made here instead. Either way the
                // callback fires once per tap.
                if (shouldShowFixedCheckboxContainer) onItemSelected?.invoke(position)
            } else {
                // Sends the whole Transaction, not a position.
                onItemClicked?.invoke(item)
            }
        }

        // In fixed mode the icon is hidden outright. In the other mode it is always reset from
        // getIcon, so a recycled holder never shows the previous row's logo.
        if (isFixed) {
            (viewHolder as ViewHolder).icon.visibility = View.GONE
        } else {
            (viewHolder as ViewHolder).icon.setImageResource(getIcon(item))
        }
        (viewHolder as ViewHolder).checkBox.visibility = if (shouldShowCheckboxContainer) View.VISIBLE else View.GONE
        (viewHolder as ViewHolder).checkBox.setOnCheckedChangeListener(null)
        (viewHolder as ViewHolder).checkBox.isChecked = item.isSelected
        (viewHolder as ViewHolder).checkBox.setOnCheckedChangeListener { _, isChecked ->
            if (shouldShowFixedCheckboxContainer) return@setOnCheckedChangeListener
            // Runs for direct checkbox taps and when the row tap sets isChecked. The listener is
            // removed just before the checked state is restored from the model. Without that,
            // restoring a recycled row would fire the previous item's listener and write this
            // item's state into the old transaction.
            item.isSelected = isChecked
            // Reports the position captured at bind time. This differs from the notes focus
            // listener, which reads absoluteAdapterPosition when it fires.
            onItemSelected?.invoke(position)
        }
        // The compact form used for report details stops here. The bottom bar is hidden, the
        // highlight is applied, and the tag, report, notes and tab wiring below, including the
        // final mainButton click, never run for these rows.
        if (!showButtonBar) {
            (viewHolder as ViewHolder).bottomBar.visibility = View.GONE
            // highLightItem is a nullable Boolean; comparing with true treats null the same as
            // false.
            if (item.highLightItem == true) {
                (viewHolder as ViewHolder).newCardContainer.setBackgroundResource(R.drawable.highlight_trip_card_background)
            } else {
                (viewHolder as ViewHolder).newCardContainer.background = null
            }
            // The early return means the note field in these rows keeps whatever text watcher and
            // text a previous full-form bind attached, since that holder may be reused.
            return
        }
        // for displaying tags or not
        if (item.tags.isNullOrEmpty()) {
            (viewHolder as ViewHolder).tagImage.visibility = View.GONE
        } else {
            (viewHolder as ViewHolder).tagImage.visibility = View.VISIBLE
            (viewHolder as ViewHolder).tagImage.setOnClickListener { view ->
                this.listener?.onSelectTagAction(item)
            }
        }
        // for displaying Report name if part of any
        // Toggle colours for the buttons
        if (item.report == null) {
            (viewHolder as ViewHolder).report.visibility = View.GONE
        } else {
            (viewHolder as ViewHolder).report.visibility = View.VISIBLE
            (viewHolder as ViewHolder).report.setOnClickListener { view: View? ->
                (viewHolder as ViewHolder).reportContainer.visibility = View.VISIBLE
                (viewHolder as ViewHolder).noteContainer.visibility = View.GONE
                (viewHolder as ViewHolder).mainContainer.visibility = View.GONE
                (viewHolder as ViewHolder).mainButton.isSelected = false
                (viewHolder as ViewHolder).noteImage.isSelected = false
                (viewHolder as ViewHolder).tagImage.isSelected = false
                (viewHolder as ViewHolder).report.isSelected = true
            }
            (viewHolder as ViewHolder).reportContainer.setOnClickListener { onAddOrEditReportClicked?.invoke(Pair(item, position)) }
            // Copied into a local val so the null check below can smart-cast it. A smart cast
            // cannot be applied to the item's property directly.
            val report = item.report
            // Always true once the outer else has run, unless item.report changed in between.
            if (report != null) {
                // A report with no name is labelled by its id instead, so the label is never blank
                // just because the name is missing.
                if (report.name.isNullOrEmpty()) {
                    (viewHolder as ViewHolder).reportName.text = report.id
                } else {
                    (viewHolder as ViewHolder).reportName.text = report.name
                }
                (viewHolder as ViewHolder).reportName.setCompoundDrawables(null, null, null, null)
                (viewHolder as ViewHolder).reportStatus.text = report.status
                // Colours the status view from the report's two colour values using
                // ReportsFragment's shared helper, so the status looks the same here as in the
                // reports screen.
                ReportsFragment.applyColor(context?.resources, report.statusColor, report.statusTextColor, (viewHolder as ViewHolder).reportStatus)
            }
        }

        // for displaying notes of if part of any
        (viewHolder as ViewHolder).noteImage.setOnClickListener { view: View? ->
            (viewHolder as ViewHolder).reportContainer.visibility = View.GONE
            (viewHolder as ViewHolder).noteContainer.visibility = View.VISIBLE
            (viewHolder as ViewHolder).note.requestFocus()
            (viewHolder as ViewHolder).mainContainer.visibility = View.GONE
            (viewHolder as ViewHolder).mainButton.isSelected = false
            (viewHolder as ViewHolder).report.isSelected = false
            (viewHolder as ViewHolder).tagImage.isSelected = false
            (viewHolder as ViewHolder).noteImage.isSelected = true
        }
        // showing receipt or notes indicator
        (viewHolder as ViewHolder).attachmentIndicator.visibility = if ((item.photo?.imageUrl?.isNotEmpty() == true)  || (item.receiptUrl?.isNotEmpty() == true)) View.VISIBLE else View.GONE
        (viewHolder as ViewHolder).noteIndicator.visibility = if ((item.notes?.isNotEmpty() == true)) View.VISIBLE else View.GONE

        (viewHolder as ViewHolder).note.isEnabled = if (item.isLocked == true)  false  else true
        // Removes the watcher left by the last bind of this holder before a new one is made.
        // Otherwise the old watcher would keep writing typed text into the previously bound
        // transaction, and it would also fire on the setText below.
        viewHolder.textWatcher?.let { viewHolder.note?.removeTextChangedListener(it) }
        // keeps the transaction's notes in sync with what is typed
        viewHolder.textWatcher = object : TextWatcher {
            // Required by TextWatcher; only the completed text matters here.
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            // Required by TextWatcher; deliberately empty for the same reason.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            // Fires after every edit, so item.notes follows the field keystroke by keystroke, not
            // only when focus leaves.
            override fun afterTextChanged(s: Editable?) {
                // Clearing the field stores an empty string, not null.
                item.notes = s?.toString()
            }
        }
        // Fills the field before the new watcher is attached, so showing the stored notes does not
        // count as an edit. A null notes value shows an empty field.
        viewHolder.note.setText(item.notes)
        // Attaching only now means the watcher sees the user's edits and not the programmatic fill
        // above.
        viewHolder.note?.addTextChangedListener(viewHolder.textWatcher)

        // Runs the tab listener set in the ViewHolder init. A holder recycled with its notes or
        // report panel open is reset to the main panel with mainButton as the only selected tab.
        viewHolder.mainButton.performClick()
    }

    /**
     * ViewHolder declares the card's main views, which ButterKnife binds by id in init. The notes,
     * report, tag and checkbox views used in onBindViewHolder are reached through the same holder.
     */
    class ViewHolder(v: View) : ItemViewHolder<Transaction>(v) {
        /**
         * Panel that the notes-tab and report-tab listeners hide, and that mainButton shows again.
         */
        @BindView(R.id.main_container)
        lateinit var mainContainer: View

        /**
         * Clip marker, visible when the item has a non-empty photo imageUrl or receiptUrl.
         */
        @BindView(R.id.clip)
        lateinit var attachmentIndicator: View

        /**
         * Main tab toggle, selected at construction and again on each full-form bind through
         * performClick.
         */
        @BindView(R.id.iv_main)
        lateinit var mainButton: View

        /**
         * Tab bar row, hidden in the compact form when showButtonBar is false.
         */
        @BindView(R.id.buttons)
        lateinit var bottomBar: View

        /**
         * Tapping it calls onTransactionPurposeClicked with the item and its bind position.
         */
        @BindView(R.id.btn_purpose)
        lateinit var btnPurpose: FrameLayout

        /**
         * Holds the formatted, possibly sign-flipped amount. Its text is also read back to choose
         * the amount colour.
         */
        @BindView(R.id.amount)
        lateinit var amount: TextView

        /**
         * Shown only when the item's category text is non-empty.
         */
        @BindView(R.id.category)
        lateinit var category: TextView

        /**
         * Shows the display label for the resolved purpose, with that purpose's colour and
         * background when UIHelper returns a colour.
         */
        @BindView(R.id.purpose)
        lateinit var categorized_as: TextView

        /**
         * Merchant, then plaidName, then the revenue label for positive amounts; hidden when all
         * three give nothing.
         */
        @BindView(R.id.title)
        lateinit var title: TextView

        /**
         * Gets the highlight background in the compact form, or has its background cleared.
         */
        @BindView(R.id.new_card_container)
        lateinit var newCardContainer: View

        /**
         * Gets the resource id from getIcon, or is hidden when isFixed is true.
         */
        @BindView(R.id.icon)
        lateinit var icon: ImageView

        /**
         * Visible only when the item's notes are non-empty.
         */
        @BindView(R.id.note_indicator)
        lateinit var noteIndicator: View

        /**
         * Sets up tab behaviour once per holder, so every bind can reuse the same mainButton
         * listener.
         */
        init {
            // Must run before any field access below, because lateinit fields throw until
            // ButterKnife has assigned them.
            ButterKnife.bind(this, v)
            // Starts in the main-tab state before the first bind.
            mainButton.isSelected = true
            // The view is made clickable explicitly, since onBindViewHolder triggers it through
            // performClick and the user can also tap it.
            mainButton.isClickable = true
            // Shows the main container, hides the note and report panels, and leaves mainButton as
            // the only selected toggle of the four. The note and report listeners in
            // onBindViewHolder follow the same pattern for their own tab.
            mainButton.setOnClickListener {
                // Clears the notes panel even if the notes field still has focus; the focus
                // listener reports the edit only when focus actually moves.
                noteContainer.visibility = View.GONE
                mainContainer.visibility = View.VISIBLE
                reportContainer.visibility = View.GONE
                mainButton.isSelected = true
                noteImage.isSelected = false
                report.isSelected = false
                tagImage.isSelected = false
            }
        }
    }

    /**
     * Implemented by the hosting screen to handle the two taps this adapter does not handle
     * itself.
     */
    interface TransactionAdapterListener {
        /**
         * Gets the position captured at bind time, not the holder's live position.
         */
        fun onTransactionPurposeClicked(transaction: Transaction, position: Int)
        /**
         * Called only from the tag icon, which is visible only when the item has tags.
         */
        fun onSelectTagAction(transaction: Transaction)
    }

    /**
     * The three tables belong to the companion, so they are built once and shared by every adapter
     * instance. They are read only through getIcon.
     */
    companion object {
        /**
         * Keyed by plaidCategoryId strings; this is the last table getIcon tries before falling
         * back on the amount's sign.
         */
        private val plaidCategoryIdToImagesDictionary = HashMap<String, Int>()
        /**
         * Declared without an initializer and assigned in the init block below. Kotlin requires
         * that assignment before any use.
         */
        private val transactionImagesDictionary: HashMap<String, Int>
        /**
         * Same arrangement: assigned in init, and consulted first by getIcon.
         */
        private val merchantImagesDictionary: HashMap<String, Int>

        /**
         * Looks the transaction up in a fixed order: merchantIcon in the merchant table, then
         * category in the category table, then plaidCategoryId in the id table. The first positive
         * hit wins. If none matches, the amount's sign picks a generic icon, so some drawable id
         * is always returned.
         */
        private fun getIcon(tx: Transaction): Int {
            // This starting value is never returned, because every path reassigns icon or returns
            // first.
            var icon: Int? = -1
            // TextUtils.isEmpty treats null and the empty string alike, so a missing merchantIcon
            // goes straight to the category step.
            if (!TextUtils.isEmpty(tx.merchantIcon)) {
                // Keys must match exactly, case included. A value with different casing falls
                // through to the next table.
                icon = merchantImagesDictionary[tx.merchantIcon]
                // Accepts only positive values, so a missing key, which gives null, moves on to
                // the next step.
                if (icon != null && icon > 0) {
                    return icon
                }
            }
            // Reached when the merchant key is absent or unknown. A transaction whose merchantIcon
            // is not in the table but whose category is "Software" gets the software icon here.
            if (!TextUtils.isEmpty(tx.category)) {
                icon = transactionImagesDictionary[tx.category]
                if (icon != null && icon > 0) {
                    return icon
                }
            }
            // Third step, keyed by plaidCategoryId.
            if (!TextUtils.isEmpty(tx.plaidCategoryId)) {
                icon = plaidCategoryIdToImagesDictionary[tx.plaidCategoryId]
                if (icon != null && icon > 0) {
                    return icon
                }
            }
            // Only a strictly negative amount gets the expense icon. An amount of 0 or above, such
            // as 0 or 15.25, gets the revenue icon.
            if (tx.amount < 0) {
                icon = R.drawable.ic_expense_tx_card
            } else {
                icon = R.drawable.ic_revenue_tx_card
            }
            return icon
        }

        /**
         * Runs once when the companion is first initialized. It fills the id table and creates and
         * fills the other two. Keys are compared as exact strings, so a new entry must match the
         * stored transaction field character for character.
         */
        init {
            plaidCategoryIdToImagesDictionary["22009000"] = R.drawable.gas_txns
            plaidCategoryIdToImagesDictionary["18006003"] = R.drawable.carmaintenance_txns
            plaidCategoryIdToImagesDictionary["18006008"] = R.drawable.carmaintenance_txns
            plaidCategoryIdToImagesDictionary["18006009"] = R.drawable.carmaintenance_txns
            plaidCategoryIdToImagesDictionary["22013000"] = R.drawable.parkingfees_txns
            plaidCategoryIdToImagesDictionary["18006004"] = R.drawable.carwash_txns
            plaidCategoryIdToImagesDictionary["18006000"] = R.drawable.othervehicle_txns
            plaidCategoryIdToImagesDictionary["22006001"] = R.drawable.othervehicle_txns
            plaidCategoryIdToImagesDictionary["18063000"] = R.drawable.phone_txns
            plaidCategoryIdToImagesDictionary["19013002"] = R.drawable.electronics_txns
            plaidCategoryIdToImagesDictionary["19013003"] = R.drawable.electronics_txns
            plaidCategoryIdToImagesDictionary["19013000"] = R.drawable.electronics_txns
            plaidCategoryIdToImagesDictionary["18012002"] = R.drawable.software_txns
            plaidCategoryIdToImagesDictionary["19036000"] = R.drawable.software_txns
            plaidCategoryIdToImagesDictionary["22000000"] = R.drawable.travel_txns
            plaidCategoryIdToImagesDictionary["22001000"] = R.drawable.travel_txns
            plaidCategoryIdToImagesDictionary["22002000"] = R.drawable.travel_txns
            plaidCategoryIdToImagesDictionary["19039000"] = R.drawable.office_txns
            plaidCategoryIdToImagesDictionary["18001000"] = R.drawable.advertising_txns
            plaidCategoryIdToImagesDictionary["18001002"] = R.drawable.advertising_txns
            plaidCategoryIdToImagesDictionary["18001003"] = R.drawable.advertising_txns
            plaidCategoryIdToImagesDictionary["18001004"] = R.drawable.advertising_txns
            plaidCategoryIdToImagesDictionary["18001005"] = R.drawable.advertising_txns
            plaidCategoryIdToImagesDictionary["18001006"] = R.drawable.advertising_txns
            plaidCategoryIdToImagesDictionary["18001008"] = R.drawable.advertising_txns
            plaidCategoryIdToImagesDictionary["18001009"] = R.drawable.advertising_txns
            plaidCategoryIdToImagesDictionary["18001010"] = R.drawable.advertising_txns
            plaidCategoryIdToImagesDictionary["18033000"] = R.drawable.legal_txns
            plaidCategoryIdToImagesDictionary["18058000"] = R.drawable.postage_txns
            plaidCategoryIdToImagesDictionary["12016000"] = R.drawable.postage_txns
            plaidCategoryIdToImagesDictionary["18043000"] = R.drawable.postage_txns
            plaidCategoryIdToImagesDictionary["19028000"] = R.drawable.businessgifts_txns
            plaidCategoryIdToImagesDictionary["13000000"] = R.drawable.businessmeals_txns
            plaidCategoryIdToImagesDictionary["13001000"] = R.drawable.businessmeals_txns
            plaidCategoryIdToImagesDictionary["13001001"] = R.drawable.businessmeals_txns
            plaidCategoryIdToImagesDictionary["13001002"] = R.drawable.businessmeals_txns
            plaidCategoryIdToImagesDictionary["13001003"] = R.drawable.businessmeals_txns
            plaidCategoryIdToImagesDictionary["13002000"] = R.drawable.businessmeals_txns
            plaidCategoryIdToImagesDictionary["13003000"] = R.drawable.businessmeals_txns
            plaidCategoryIdToImagesDictionary["21009001"] = R.drawable.retirement_txns
            plaidCategoryIdToImagesDictionary["18011000"] = R.drawable.cleaning_txns
            plaidCategoryIdToImagesDictionary["18030000"] = R.drawable.insurance_txns
            plaidCategoryIdToImagesDictionary["15002000"] = R.drawable.loaninterest_txns
            plaidCategoryIdToImagesDictionary["15001000"] = R.drawable.loaninterest_txns
            plaidCategoryIdToImagesDictionary["18050000"] = R.drawable.homeoffice_txns
            plaidCategoryIdToImagesDictionary["18020011"] = R.drawable.franchise_txns
            plaidCategoryIdToImagesDictionary["12008000"] = R.drawable.education_txns
            plaidCategoryIdToImagesDictionary["12008001"] = R.drawable.education_txns
            plaidCategoryIdToImagesDictionary["12008002"] = R.drawable.education_txns
            plaidCategoryIdToImagesDictionary["12008003"] = R.drawable.education_txns
            plaidCategoryIdToImagesDictionary["12008007"] = R.drawable.education_txns
            plaidCategoryIdToImagesDictionary["12008008"] = R.drawable.education_txns
            plaidCategoryIdToImagesDictionary["18008000"] = R.drawable.other_txns
            plaidCategoryIdToImagesDictionary["12015003"] = R.drawable.donation_txns_1
            plaidCategoryIdToImagesDictionary["12015000"] = R.drawable.donation_txns_1
            plaidCategoryIdToImagesDictionary["12015001"] = R.drawable.donation_txns_1
            plaidCategoryIdToImagesDictionary["12015002"] = R.drawable.donation_txns_1
            plaidCategoryIdToImagesDictionary["21009000"] = R.drawable.revenue_txns
            plaidCategoryIdToImagesDictionary["19047000"] = R.drawable.groceries_txns
            plaidCategoryIdToImagesDictionary["22014000"] = R.drawable.publictransportation_txns
            // Created here, not at its declaration. Its keys are full category names, punctuation
            // and parentheses included, matched against tx.category.
            transactionImagesDictionary = HashMap<String, Int>()
            // A category name that is not listed, or is spelled differently, falls through to the
            // plaidCategoryId table and then to the sign-based icon.
            transactionImagesDictionary["Gasoline"] = R.drawable.gas_txns
            transactionImagesDictionary["Car Maintenance and Repairs"] = R.drawable.carmaintenance_txns
            transactionImagesDictionary["Car Lease Payments"] = R.drawable.carlease_txns
            transactionImagesDictionary["Parking Fees and Tolls"] = R.drawable.parkingfees_txns
            transactionImagesDictionary["In Car Entertainment"] = R.drawable.entertainment_txns
            transactionImagesDictionary["Car Wash / Cleaning"] = R.drawable.carwash_txns
            transactionImagesDictionary["Garage Rent"] = R.drawable.garage_txns
            transactionImagesDictionary["Snacks & Drinks for Clients (50%)"] = R.drawable.foodsnacks_txns
            transactionImagesDictionary["Other Vehicle Related Expenses"] = R.drawable.othervehicle_txns
            transactionImagesDictionary["Car Insurance"] = R.drawable.carinsurance_txns
            transactionImagesDictionary["Mobile Phone Plan"] = R.drawable.phone_txns
            transactionImagesDictionary["Electronics (Phone, Laptop, etc.)"] = R.drawable.electronics_txns
            transactionImagesDictionary["Software"] = R.drawable.software_txns
            transactionImagesDictionary["Tools"] = R.drawable.tools_txns
            transactionImagesDictionary["Business Travel"] = R.drawable.travel_txns
            transactionImagesDictionary["Reimbursement"] = R.drawable.reimbursement
            transactionImagesDictionary["Office Expenses"] = R.drawable.office_txns
            transactionImagesDictionary["Advertising and Marketing"] = R.drawable.advertising_txns
            transactionImagesDictionary["Legal / Professional Services"] = R.drawable.legal_txns
            transactionImagesDictionary["Professional Dues and Fees"] = R.drawable.professionaldues_txns
            transactionImagesDictionary["Postage, Packaging, and Shipping"] = R.drawable.postage_txns
            transactionImagesDictionary["Business Gifts (Up to $25)"] = R.drawable.businessgifts_txns
            transactionImagesDictionary["Business Meals & Entertainment"] = R.drawable.businessmeals_txns
            transactionImagesDictionary["Referral and Commission Fees"] = R.drawable.referral_txns
            transactionImagesDictionary["Retirement Plan Contributions"] = R.drawable.retirement_txns
            transactionImagesDictionary["Professional Journal Subscriptions"] = R.drawable.journalsubscriptions_txns
            transactionImagesDictionary["Real Estate Franchise Fees"] = R.drawable.franchise_txns
            transactionImagesDictionary["Cleaning"] = R.drawable.cleaning_txns
            transactionImagesDictionary["Non-vehicle Related Insurance"] = R.drawable.insurance_txns
            transactionImagesDictionary["Loan Interest (Small business, etc.)"] = R.drawable.loaninterest_txns
            transactionImagesDictionary["Inventory"] = R.drawable.inventory_txns
            transactionImagesDictionary["Home Office Deductions"] = R.drawable.homeoffice_txns
            transactionImagesDictionary["Supplies"] = R.drawable.supplies_txns
            transactionImagesDictionary["Depreciation and Section 179"] = R.drawable.depreciation_txns
            transactionImagesDictionary["Education and Training"] = R.drawable.education_txns
            transactionImagesDictionary["Other Business Expenses"] = R.drawable.other_txns
            transactionImagesDictionary["Charitable Donation"] = R.drawable.donation_txns_1
            // Keys are merchantIcon strings, and several different keys point at the same
            // drawable. Because this is a HashMap, putting a key a second time replaces its value
            // instead of adding an entry.
            merchantImagesDictionary = HashMap<String, Int>()
            // Every key in this table ends in "_merchant_logo", so the value stored in
            // tx.merchantIcon must include that suffix to be found.
            merchantImagesDictionary["7-eleven_merchant_logo"] = R.drawable.ic_7_eleven_logo
            merchantImagesDictionary["24hourfitness_merchant_logo"] = R.drawable.ic_24_hour_fitness_logo
            merchantImagesDictionary["76_merchant_logo"] = R.drawable.ic_76_orange_logo
            merchantImagesDictionary["aaainsurance_merchant_logo"] = R.drawable.ic_american_automobile_association_logo
            merchantImagesDictionary["abercrombie_merchant_logo"] = R.drawable.ic_abercrombie_and_fitch
            merchantImagesDictionary["acehardware_merchant_logo"] = R.drawable.ic_ace_hardware_logo
            merchantImagesDictionary["aceparking_merchant_logo"] = R.drawable.aceparking_merchant_logo
            merchantImagesDictionary["acorns_merchant_logo"] = R.drawable.acorns_merchant_logo
            merchantImagesDictionary["adobe_merchant_logo"] = R.drawable.ic_adobe_logo
            merchantImagesDictionary["adtsecurity_merchant_logo"] = R.drawable.ic_adt_security_services_logo
            merchantImagesDictionary["advanceautoparts_merchant_logo"] = R.drawable.ic_aap_logo
            merchantImagesDictionary["aeropostale_merchant_logo"] = R.drawable.ic_aeropostale_logo
            merchantImagesDictionary["aflac_merchant_logo"] = R.drawable.aflac_merchant_logo
            merchantImagesDictionary["alaskaairlines_merchant_logo"] = R.drawable.ic_alaska_airlines_logo
            merchantImagesDictionary["albertsons_merchant_logo"] = R.drawable.ic_albertsons_logo
            merchantImagesDictionary["aldi_merchant_logo"] = R.drawable.ic_aldiworldwidelogo
            merchantImagesDictionary["aliexpress_merchant_logo"] = R.drawable.ic_aliexpress_logo
            merchantImagesDictionary["allstate_merchant_logo"] = R.drawable.ic_allstate_logo
            merchantImagesDictionary["amazon_merchant_logo"] = R.drawable.ic_amazon_logo
            merchantImagesDictionary["americanairlines_merchant_logo"] = R.drawable.americanairlines_merchant_logo
            merchantImagesDictionary["amex_merchant_logo"] = R.drawable.ic_billing_amex_logo
            merchantImagesDictionary["amtrak_merchant_logo"] = R.drawable.ic_amtrak_logo
            merchantImagesDictionary["anthropologie_merchant_logo"] = R.drawable.ic_anthropologie_logo_vector
            merchantImagesDictionary["anytimefitness_merchant_logo"] = R.drawable.anytimefitness_merchant_logo
            merchantImagesDictionary["applebees_merchant_logo"] = R.drawable.ic_applebees_logo
            merchantImagesDictionary["appleonlinestore_merchant_logo"] = R.drawable.ic_apple_logo_black
            merchantImagesDictionary["applestore_merchant_logo"] = R.drawable.ic_app_store_logo
            merchantImagesDictionary["aramark_merchant_logo"] = R.drawable.ic_logo_aramark
            merchantImagesDictionary["arbys_merchant_logo"] = R.drawable.ic_arbys_logo
            merchantImagesDictionary["arco_merchant_logo"] = R.drawable.ic_arco_logo
            merchantImagesDictionary["at&t_merchant_logo"] = R.drawable.ic_at_t_logo
            merchantImagesDictionary["aubonpain_merchant_logo"] = R.drawable.ic_au_bon_pain_logo
            merchantImagesDictionary["audible_merchant_logo"] = R.drawable.ic_audible_logo
            merchantImagesDictionary["auntieannes_merchant_logo"] = R.drawable.ic_auntie_annes_logo
            merchantImagesDictionary["autozone_merchant_logo"] = R.drawable.ic_autozone_logo
            merchantImagesDictionary["avis_merchant_logo"] = R.drawable.ic_avis_logo_2012
            merchantImagesDictionary["bajafresh_merchant_logo"] = R.drawable.ic_logo_of_baja_fresh
            merchantImagesDictionary["bankofamerica_merchant_logo"] = R.drawable.ic_bank_of_america_logo
            merchantImagesDictionary["barclaycard_merchant_logo"] = R.drawable.ic_barclaycard_logo
            merchantImagesDictionary["barnes&noble_merchant_logo"] = R.drawable.ic_barnes_noble_logo
            merchantImagesDictionary["bedbath_beyond_merchant_logo"] = R.drawable.ic_bedbath_beyond
            merchantImagesDictionary["bestbuy_merchant_logo"] = R.drawable.ic_best_buy_logo_2018
            merchantImagesDictionary["big5sportinggoods_merchant_logo"] = R.drawable.ic_big_5_sporting_goods_logo
            merchantImagesDictionary["biggbycoffee_merchant_logo"] = R.drawable.ic_biggby_coffee_logo
            merchantImagesDictionary["biglots_merchant_logo"] = R.drawable.ic_big_lots_logo
            merchantImagesDictionary["blizzardentertainment_merchant_logo"] = R.drawable.ic_blizzard_entertainment_logo
            merchantImagesDictionary["boostmobile_merchant_logo"] = R.drawable.ic_boost_mobile_logo
            merchantImagesDictionary["bostonmarket_merchant_logo"] = R.drawable.ic_boston_market_3
            merchantImagesDictionary["bp_merchant_logo"] = R.drawable.ic_bp_helios_logo
            merchantImagesDictionary["bristolfarms_merchant_logo"] = R.drawable.ic_bristol_farms
            merchantImagesDictionary["buffalowildwings_merchant_logo"] = R.drawable.ic_buffalo_wild_wings_logo_vector
            merchantImagesDictionary["burgerking_merchant_logo"] = R.drawable.ic_burger_king_logo
            merchantImagesDictionary["capitalone_merchant_logo"] = R.drawable.ic_capital_one_logo
            merchantImagesDictionary["cardtronics_merchant_logo"] = R.drawable.cardtronics_merchant_logo
            merchantImagesDictionary["cariboucoffee_merchant_logo"] = R.drawable.cariboucoffee_merchant_logo
            merchantImagesDictionary["carlsjr._merchant_logo"] = R.drawable.ic_carl_s_jr
            merchantImagesDictionary["carmax_merchant_logo"] = R.drawable.ic_carmax_logo
            merchantImagesDictionary["carters_merchant_logo"] = R.drawable.ic_carters_logo
            merchantImagesDictionary["cashapp_merchant_logo"] = R.drawable.ic_square_cash_app_logo
            merchantImagesDictionary["centralmarket_merchant_logo"] = R.drawable.ic_central_market
            merchantImagesDictionary["centurylink_merchant_logo"] = R.drawable.ic_centurylink_2010_logo
            merchantImagesDictionary["charlotterusse_merchant_logo"] = R.drawable.ic_charlotte_russe_logo
            merchantImagesDictionary["chartercomm_merchant_logo"] = R.drawable.ic_charter_communications_logo
            merchantImagesDictionary["chaseatm_merchant_logo"] = R.drawable.ic_chase_logo
            // Two different keys share one drawable here, so both of those merchantIcon values
            // show the same logo.
            merchantImagesDictionary["chasecredit_merchant_logo"] = R.drawable.ic_chase_logo
            merchantImagesDictionary["check_merchant_logo"] = R.drawable.check_merchant_logo
            merchantImagesDictionary["chevron_merchant_logo"] = R.drawable.ic_chevron_logo
            merchantImagesDictionary["chewy.com_merchant_logo"] = R.drawable.ic_chewy_logo
            merchantImagesDictionary["chick-fil-a_merchant_logo"] = R.drawable.ic_chick_fil_a_logo
            merchantImagesDictionary["chime_merchant_logo"] = R.drawable.ic_chime_logo
            merchantImagesDictionary["chipotle_merchant_logo"] = R.drawable.chipotle_merchant_logo
            merchantImagesDictionary["churchschicken_merchant_logo"] = R.drawable.ic_church_s_chicken_logo
            merchantImagesDictionary["cinnabon_merchant_logo"] = R.drawable.cinnabon_merchant_logo
            merchantImagesDictionary["circlek_merchant_logo"] = R.drawable.circlek_merchant_logo
            merchantImagesDictionary["citgo_merchant_logo"] = R.drawable.citgo_merchant_logo
            merchantImagesDictionary["citicard_merchant_logo"] = R.drawable.citicard_merchant_logo
            merchantImagesDictionary["coldstonecreamery_merchant_logo"] = R.drawable.coldstonecreamery_merchant_logo
            merchantImagesDictionary["comcast_merchant_logo"] = R.drawable.comcast_merchant_logo
            merchantImagesDictionary["conoco_merchant_logo"] = R.drawable.conoco_merchant_logo
            merchantImagesDictionary["cookout_merchant_logo"] = R.drawable.cookout_merchant_logo
            merchantImagesDictionary["costco_merchant_logo"] = R.drawable.costco_merchant_logo
            merchantImagesDictionary["costplus_merchant_logo"] = R.drawable.costplus_merchant_logo
            merchantImagesDictionary["crackerbarrel_merchant_logo"] = R.drawable.ic_cracker_barrel_logo
            merchantImagesDictionary["cricketwireless_merchant_logo"] = R.drawable.cricketwireless_merchant_logo
            merchantImagesDictionary["cumberlandfarms_merchant_logo"] = R.drawable.cumberlandfarms_merchant_logo
            merchantImagesDictionary["cvs_merchant_logo"] = R.drawable.cvs_merchant_logo
            merchantImagesDictionary["dairyqueen_merchant_logo"] = R.drawable.dairyqueen_merchant_logo
            merchantImagesDictionary["dave_busters_merchant_logo"] = R.drawable.ic_daveandbusters
            merchantImagesDictionary["dave.com_merchant_logo"] = R.drawable.dave
            merchantImagesDictionary["deltaairlines_merchant_logo"] = R.drawable.deltaairlines_merchant_logo
            merchantImagesDictionary["deltaco_merchant_logo"] = R.drawable.deltaco_merchant_logo
            merchantImagesDictionary["dennys_merchant_logo"] = R.drawable.dennys_merchant_logo
            merchantImagesDictionary["dickssportinggoods_merchant_logo"] = R.drawable.dickssportinggoods_merchant_logo
            merchantImagesDictionary["digit_merchant_logo"] = R.drawable.digit_merchant_logo
            merchantImagesDictionary["dishnetwork_merchant_logo"] = R.drawable.dishnetwork_merchant_logo
            merchantImagesDictionary["disneystore_merchant_logo"] = R.drawable.disneystore_merchant_logo
            merchantImagesDictionary["dollartree_merchant_logo"] = R.drawable.dollartree_merchant_logo
            merchantImagesDictionary["dominos_merchant_logo"] = R.drawable.dominos_merchant_logo
            merchantImagesDictionary["doordash_merchant_logo"] = R.drawable.doordash_merchant_logo
            merchantImagesDictionary["doubletree_merchant_logo"] = R.drawable.doubletree_merchant_logo
            merchantImagesDictionary["dsw_merchant_logo"] = R.drawable.dsw_merchant_logo
            merchantImagesDictionary["duanereade_merchant_logo"] = R.drawable.duanereade_merchant_logo
            merchantImagesDictionary["einsteinbros.bagels_merchant_logo"] = R.drawable.ic_einstein_bros_bagels
            merchantImagesDictionary["electronicdepositsquareinc_merchant_logo"] = R.drawable.electronicdepositsquareinc_merchant_logo
            merchantImagesDictionary["elpolloloco_merchant_logo"] = R.drawable.elpolloloco_merchant_logo
            merchantImagesDictionary["enterpriserent-a-car_merchant_logo"] = R.drawable.enterpriserent_a_car_merchant_logo
            merchantImagesDictionary["etsy_merchant_logo"] = R.drawable.etsy_merchant_logo
            merchantImagesDictionary["europeanwaxcenter_merchant_logo"] = R.drawable.europeanwaxcenter_merchant_logo
            merchantImagesDictionary["exxonmobil_merchant_logo"] = R.drawable.exxonmobil_merchant_logo
            merchantImagesDictionary["fandango_merchant_logo"] = R.drawable.fandango_merchant_logo
            merchantImagesDictionary["farmerboys_merchant_logo"] = R.drawable.farmerboys_merchant_logo
            merchantImagesDictionary["favor_merchant_logo"] = R.drawable.favor_merchant_logo
            merchantImagesDictionary["fedex_merchant_logo"] = R.drawable.fedex_merchant_logo
            merchantImagesDictionary["firehousesubs_merchant_logo"] = R.drawable.firehousesubs_merchant_logo
            merchantImagesDictionary["fivebelow_merchant_logo"] = R.drawable.fivebelow_merchant_logo
            merchantImagesDictionary["fiveguys_merchant_logo"] = R.drawable.fiveguys_merchant_logo
            merchantImagesDictionary["food4less_merchant_logo"] = R.drawable.food4less_merchant_logo
            merchantImagesDictionary["foodlion_merchant_logo"] = R.drawable.foodlion_merchant_logo
            merchantImagesDictionary["footlocker_merchant_logo"] = R.drawable.footlocker_merchant_logo
            merchantImagesDictionary["forever21_merchant_logo"] = R.drawable.forever21_merchant_logo
            merchantImagesDictionary["fredmeyer_merchant_logo"] = R.drawable.fredmeyer_merchant_logo
            merchantImagesDictionary["gamestop_merchant_logo"] = R.drawable.gamestop_merchant_logo
            merchantImagesDictionary["geico_merchant_logo"] = R.drawable.geico_merchant_logo
            merchantImagesDictionary["gianteagle_merchant_logo"] = R.drawable.gianteagle_merchant_logo
            merchantImagesDictionary["gnc_merchant_logo"] = R.drawable.gnc_merchant_logo
            merchantImagesDictionary["goodwill_merchant_logo"] = R.drawable.goodwill_merchant_logo
            merchantImagesDictionary["goodyear_mercahnt_logo"] = R.drawable.goodyear_merchant_logo
            merchantImagesDictionary["google_merchant_logo"] = R.drawable.google_merchant_logo
            merchantImagesDictionary["googleappsforwork_merchant_logo"] = R.drawable.googleappsforwork_merchant_logo
            merchantImagesDictionary["googlecloudstorage_merchant_logo"] = R.drawable.googlecloudstorage_merchant_logo
            merchantImagesDictionary["googlemusic_merchant_logo"] = R.drawable.googlemusic_merchant_logo
            merchantImagesDictionary["googleplay_merchant_logo"] = R.drawable.googleplay_merchant_logo
            merchantImagesDictionary["greatclips_merchant_logo"] = R.drawable.greatclips_merchant_logo
            merchantImagesDictionary["greendot_merchant_logo"] = R.drawable.greendot_merchant_logo
            merchantImagesDictionary["groupon_merchant_logo"] = R.drawable.groupon_merchant_logo
            merchantImagesDictionary["grubhub_merchant_logo"] = R.drawable.grubhub_merchant_logo
            merchantImagesDictionary["guitarcenter_merchant_logo"] = R.drawable.guitarcenter_merchant_logo
            merchantImagesDictionary["gulfoil_merchant_logo"] = R.drawable.gulfoil_merchant_logo
            merchantImagesDictionary["h_m_merchant_logo"] = R.drawable.h_m_merchant_logo
            merchantImagesDictionary["hamptoninn_merchant_logo"] = R.drawable.hamptoninn_merchant_logo
            merchantImagesDictionary["harborfreighttools_merchant_logo"] = R.drawable.harborfreighttools_merchant_logo
            merchantImagesDictionary["hardees_merchant_logo"] = R.drawable.hardees_merchant_logo
            merchantImagesDictionary["harristeetersupermarkets_merchant_logo"] = R.drawable.harristeetersupermarkets_inc
            merchantImagesDictionary["herbalife_merchant_logo"] = R.drawable.herbalife_merchant_logo
            merchantImagesDictionary["hertzrent-a-car_merchant_logo"] = R.drawable.hertz_rentacar_merchant_logo
            merchantImagesDictionary["hilton_merchant_logo"] = R.drawable.hilton_merchant_logo
            merchantImagesDictionary["hobbylobby_merchant_logo"] = R.drawable.hobbylobby_merchant_logo
            merchantImagesDictionary["holidayinn_merchant_logo"] = R.drawable.holidayinn_merchant_logo
            merchantImagesDictionary["hollister_merchant_logo"] = R.drawable.hollister_merchant_logo
            merchantImagesDictionary["homedepot_merchant_logo"] = R.drawable.homedepot_merchant_logo
            merchantImagesDictionary["homegoods_merchant_logo"] = R.drawable.homegoods_merchant_logo
            merchantImagesDictionary["honda_merchant_logo"] = R.drawable.honda_merchant_logo
            merchantImagesDictionary["hotels.com_merchant_logo"] = R.drawable.hotels_com_merchant_logo
            merchantImagesDictionary["hottopic_merchant_logo"] = R.drawable.hottopic_merchant_logo
            merchantImagesDictionary["hulu_merchant_logo"] = R.drawable.hulu_merchant_logo
            merchantImagesDictionary["hy-vee_merchant_logo"] = R.drawable.hyvee_merchant_logo
            merchantImagesDictionary["hyatt_merchant_logo"] = R.drawable.hyatt_merchant_logo
            merchantImagesDictionary["ihop_merchant_logo"] = R.drawable.ihop_merchant_logo
            merchantImagesDictionary["ikea_merchant_logo"] = R.drawable.ikea_merchant_logo
            merchantImagesDictionary["in-n-outburger_merchant_logo"] = R.drawable.in_n_out_burger_merchant_logo
            merchantImagesDictionary["instacart_merchant_logo"] = R.drawable.instacart_merchant_logo
            merchantImagesDictionary["intuit_merchant_logo"] = R.drawable.intuit_merchant_logo
            merchantImagesDictionary["itunes_merchant_logo"] = R.drawable.itunes_merchant_logo
            merchantImagesDictionary["j.crew_merchant_logo"] = R.drawable.j_crew_merchant_logo
            merchantImagesDictionary["jackinthebox_merchant_logo"] = R.drawable.jackinthebox_merchant_logo
            merchantImagesDictionary["jambajuice_merchant_logo"] = R.drawable.jambajuice_merchant_logo
            merchantImagesDictionary["jasonsdeli_merchant_logo"] = R.drawable.jasonsdeli_merchant_logo
            merchantImagesDictionary["jcpenney_merchant_logo"] = R.drawable.jcpenney_merchant_logo
            merchantImagesDictionary["jetblue_merchant_logo"] = R.drawable.jetblue_merchant_logo
            merchantImagesDictionary["jewel-osco_merchant_logo"] = R.drawable.jewel_osco_merchant_logo
            merchantImagesDictionary["jiffylube_merchant_logo"] = R.drawable.jiffylube_merchant_logo
            merchantImagesDictionary["jimmyjohns_merchant_logo"] = R.drawable.jimmyjohns_merchant_logo
            merchantImagesDictionary["kaiserpermanentehealthcare_merchant_logo"] = R.drawable.kaiserpermanentehealthcare_merchant_logo
            merchantImagesDictionary["keepthechange_merchant_logo"] = R.drawable.keepthechange_merchant_logo
            merchantImagesDictionary["kfc_merchant_logo"] = R.drawable.kfc_merchant_logo
            merchantImagesDictionary["kingsoopers_merchant_logo"] = R.drawable.kingsoopers_merchant_logo
            merchantImagesDictionary["kmart_merchant_logo"] = R.drawable.kmart_merchant_logo
            merchantImagesDictionary["kohls_merchant_logo"] = R.drawable.kohls_merchant_logo
            merchantImagesDictionary["krispykreme_merchant_logo"] = R.drawable.krispykreme_merchant_logo
            merchantImagesDictionary["kroger_merchant_logo"] = R.drawable.kroger_merchant_logo
            merchantImagesDictionary["kwikshop_merchant_logo"] = R.drawable.kwikshop_merchant_logo
            merchantImagesDictionary["kwiktrip_merchant_logo"] = R.drawable.kwiktrip_merchant_logo
            merchantImagesDictionary["lafitness_merchant_logo"] = R.drawable.lafitness_merchant_logo
            merchantImagesDictionary["ldschurch_merchant_logo"] = R.drawable.ldschurch_merchant_logo
            merchantImagesDictionary["libertymutual_merchant_logo"] = R.drawable.libertymutual_merchant_logo
            merchantImagesDictionary["littlecaesars_merchant_logo"] = R.drawable.littlecaesars_merchant_logo
            merchantImagesDictionary["lowes_merchant_logo"] = R.drawable.lowes_merchant_logo
            merchantImagesDictionary["lyft_merchant_logo"] = R.drawable.lyft_merchant_logo
            merchantImagesDictionary["macys_merchant_logo"] = R.drawable.macys_merchant_logo
            merchantImagesDictionary["marriottinternational_merchant_logo"] = R.drawable.marriottinternational_merchant_logo
            merchantImagesDictionary["marshalls_merchant_logo"] = R.drawable.marshalls_merchant_logo
            merchantImagesDictionary["mcalistersdeli_merchant_logo"] = R.drawable.mcalistersdeli_merchant_logo
            merchantImagesDictionary["mcdonalds_merchant_logo"] = R.drawable.mcdonalds_merchant_logo
            merchantImagesDictionary["meijer_merchant_logo"] = R.drawable.meijer_merchant_logo
            merchantImagesDictionary["mellowmushroom_merchant_logo"] = R.drawable.mellowmushroom_merchant_logo
            merchantImagesDictionary["menards_merchant_logo"] = R.drawable.menards_merchant_logo
            merchantImagesDictionary["metlife_merchant_logo"] = R.drawable.metlife_merchant_logo
            merchantImagesDictionary["metropcs_merchant_logo"] = R.drawable.metropcs_merchant_logo
            merchantImagesDictionary["metropolitantransportationauthority_merchant_logo"] = R.drawable.metropolitantransportationauthority_merchant_logo
            merchantImagesDictionary["michaels_merchant_logo"] = R.drawable.michaels_merchant_logo
            merchantImagesDictionary["moessouthwestgrill_merchant_logo"] = R.drawable.ic_moe_s_southwest_grill_logo
            merchantImagesDictionary["mutualofomaha_merchant_logo"] = R.drawable.mutualofomaha_merchant_logo
            merchantImagesDictionary["netflix_merchant_logo"] = R.drawable.netflix_merchant_logo
            merchantImagesDictionary["nordstrom_merchant_logo"] = R.drawable.nordstrom_merchant_logo
            merchantImagesDictionary["nordstromdirect_merchant_logo"] = R.drawable.nordstromdirect_merchant_logo
            merchantImagesDictionary["nordstromrack_merchant_logo"] = R.drawable.nordstromrack_merchant_logo
            merchantImagesDictionary["oldnavy_merchant_logo"] = R.drawable.oldnavy_merchant_logo
            merchantImagesDictionary["olivegarden_merchant_logo"] = R.drawable.olivegarden_merchant_logo
            merchantImagesDictionary["ontheborder_merchant_logo"] = R.drawable.ontheborder_merchant_logo
            merchantImagesDictionary["pandaexpress_merchant_logo"] = R.drawable.pandaexpress_merchant_logo
            merchantImagesDictionary["papajohns_merchant_logo"] = R.drawable.papajohns_merchant_logo
            merchantImagesDictionary["papamurphys_merchant_logo"] = R.drawable.papamurphys_merchant_logo
            merchantImagesDictionary["parkmobile_merchant_logo"] = R.drawable.parkmobile_merchant_logo
            merchantImagesDictionary["partycity_merchant_logo"] = R.drawable.partycity_merchant_logo
            merchantImagesDictionary["paypal_merchant_logo"] = R.drawable.paypal_merchant_logo
            merchantImagesDictionary["peetscoffee_tea_merchant_logo"] = R.drawable.peetscoffee_tea_merchant_logo
            merchantImagesDictionary["peiweiasiandiner_merchant_logo"] = R.drawable.peiweiasiandiner_merchant_logo
            merchantImagesDictionary["pepsico_merchant_logo"] = R.drawable.pepsico_merchant_logo
            merchantImagesDictionary["petco_merchant_logo"] = R.drawable.petco_merchant_logo
            merchantImagesDictionary["petsmart_merchant_logo"] = R.drawable.petsmart_merchant_logo
            merchantImagesDictionary["pigglywiggly_merchant_logo"] = R.drawable.pigglywiggly_merchant_logo
            merchantImagesDictionary["pitapit_merchant_logo"] = R.drawable.pitapit_merchant_logo
            merchantImagesDictionary["pizzahut_merchant_logo"] = R.drawable.pizzahut_merchant_logo
            merchantImagesDictionary["planetfitness_merchant_logo"] = R.drawable.planetfitness_merchant_logo
            merchantImagesDictionary["platoscloset_merchant_logo"] = R.drawable.platoscloset_merchant_logo
            merchantImagesDictionary["playstationnetwork_merchant_logo"] = R.drawable.playstationnetwork_merchant_logo
            merchantImagesDictionary["pollotropical_merchant_logo"] = R.drawable.pollotropical_merchant_logo
            merchantImagesDictionary["popeyes_merchant_logo"] = R.drawable.popeyes_merchant_logo
            merchantImagesDictionary["poshmark_merchant_logo"] = R.drawable.poshmark_merchant_logo
            merchantImagesDictionary["postmates_merchant_logo"] = R.drawable.postmates_merchant_logo
            merchantImagesDictionary["potbellysandwichshop_merchant_logo"] = R.drawable.potbellysandwichshop_merchant_logo
            merchantImagesDictionary["primerica_merchant_logo"] = R.drawable.primerica_merchant_logo
            merchantImagesDictionary["primevideo_merchant_logo"] = R.drawable.primevideo_merchant_logo
            merchantImagesDictionary["publicstorage_merchant_logo"] = R.drawable.publicstorage_merchant_logo
            merchantImagesDictionary["publix_merchant_logo"] = R.drawable.publix_merchant_logo
            merchantImagesDictionary["qdoba_merchant_logo"] = R.drawable.qdoba_merchant_logo
            merchantImagesDictionary["quiktrip_merchant_logo"] = R.drawable.quiktrip_merchant_logo
            merchantImagesDictionary["quiznos_merchant_logo"] = R.drawable.ic_quiznos_logo
            merchantImagesDictionary["qvc_merchant_logo"] = R.drawable.qvc_merchant_logo
            merchantImagesDictionary["racetrac_merchant_logo"] = R.drawable.racetrac_merchant_logo
            merchantImagesDictionary["ralphs_merchant_logo"] = R.drawable.ralphs_merchant_logo
            merchantImagesDictionary["redbox_merchant_logo"] = R.drawable.redbox_merchant_logo
            merchantImagesDictionary["redlobster_merchant_logo"] = R.drawable.redlobster_merchant_logo
            merchantImagesDictionary["redrobin_merchant_logo"] = R.drawable.redrobin_merchant_logo
            merchantImagesDictionary["regalcinemas_merchant_logo"] = R.drawable.regalcinemas_merchant_logo
            merchantImagesDictionary["riteaid_merchant_logo"] = R.drawable.riteaid_merchant_logo
            merchantImagesDictionary["robinhood_merchant_logo"] = R.drawable.robinhood_merchant_logo
            merchantImagesDictionary["rossdressforless_merchant_logo"] = R.drawable.rossdressforless_merchant_logo
            merchantImagesDictionary["roundtablepizza_merchant_logo"] = R.drawable.ic_round_table_pizza_logo
            merchantImagesDictionary["royalfarms_merchant_logo"] = R.drawable.royalfarms_merchant_logo
            merchantImagesDictionary["rubios_merchant_logo"] = R.drawable.rubios_merchant_logo
            merchantImagesDictionary["rubytuesday_merchant_logo"] = R.drawable.rubytuesday_merchant_logo
            merchantImagesDictionary["rue21_merchant_logo"] = R.drawable.rue21_merchant_logo
            merchantImagesDictionary["safecoinsurance_merchant_logo"] = R.drawable.safecoinsurance_merchant_logo
            merchantImagesDictionary["safeway_merchant_logo"] = R.drawable.safeway_merchant_logo
            merchantImagesDictionary["samsclub_merchant_logo"] = R.drawable.samsclub_merchant_logo
            merchantImagesDictionary["sbarro_merchant_logo"] = R.drawable.sbarro_merchant_logo
            merchantImagesDictionary["schlotzskys_merchant_logo"] = R.drawable.schlotzskys_merchant_logo
            merchantImagesDictionary["seamless_merchant_logo"] = R.drawable.seamless_merchant_logo
            merchantImagesDictionary["sephora_merchant_logo"] = R.drawable.sephora_merchant_logo
            merchantImagesDictionary["sfmta_merchant_logo"] = R.drawable.sfmta_merchant_logo
            merchantImagesDictionary["shakeshack_merchant_logo"] = R.drawable.shakeshack_merchant_logo
            merchantImagesDictionary["sheetz_merchant_logo"] = R.drawable.sheetz_merchant_logo
            merchantImagesDictionary["shell_merchant_logo"] = R.drawable.ic_shell_logo
            merchantImagesDictionary["sheraton_merchant_logo"] = R.drawable.sheraton_merchant_logo
            merchantImagesDictionary["sherwin-williams_merchant_logo"] = R.drawable.sherwin_williams_merchant_logo
            merchantImagesDictionary["shipt_merchant_logo"] = R.drawable.shipt_merchant_logo
            merchantImagesDictionary["sixflags_merchant_logo"] = R.drawable.sixflags_merchant_logo
            merchantImagesDictionary["skype_merchant_logo"] = R.drawable.skype_merchant_logo
            merchantImagesDictionary["smoothieking_merchant_logo"] = R.drawable.smoothieking_merchant_logo
            merchantImagesDictionary["sonic_merchant_logo"] = R.drawable.sonic_merchant_logo
            merchantImagesDictionary["southwestairlines_merchant_logo"] = R.drawable.southwestairlines_merchant_logo
            merchantImagesDictionary["speedway_merchant_logo"] = R.drawable.speedway_merchant_logo
            merchantImagesDictionary["spiritairlines_merchant_logo"] = R.drawable.spiritairlines_merchant_logo
            merchantImagesDictionary["sportclips_merchant_logo"] = R.drawable.ic_sport_clips_haircuts_logo_vector
            merchantImagesDictionary["spotify_merchant_logo"] = R.drawable.spotify_merchant_logo
            merchantImagesDictionary["sprintwireless_merchant_logo"] = R.drawable.sprintwireless_merchant_logo
            merchantImagesDictionary["sproutsfarmersmarket_merchant_logo"] = R.drawable.sproutsfarmersmarket_merchant_logo
            // This key maps to the same drawable as the cashapp key above, so either merchantIcon
            // value gives the same logo.
            merchantImagesDictionary["squarecash_merchant_logo"] = R.drawable.ic_square_cash_app_logo
            merchantImagesDictionary["squarespaceinc_merchant_logo"] = R.drawable.squarespaceinc_merchant_logo
            merchantImagesDictionary["staples_merchant_logo"] = R.drawable.staples_merchant_logo
            merchantImagesDictionary["starbucks_merchant_logo"] = R.drawable.ic_icons8_starbucks
            merchantImagesDictionary["stash_merchant_logo"] = R.drawable.stash_merchant_logo
            merchantImagesDictionary["statefarm_merchant_logo"] = R.drawable.statefarm_merchant_logo
            merchantImagesDictionary["steamgames_merchant_logo"] = R.drawable.steamgames_merchant_logo
            merchantImagesDictionary["stop_shop_merchant_logo"] = R.drawable.stop_shop_merchant_logo
            merchantImagesDictionary["stripe_merchant_logo"] = R.drawable.stripe_merchant_logo
            merchantImagesDictionary["subway_merchant_logo"] = R.drawable.subway_merchant_logo
            merchantImagesDictionary["sunoco_merchant_logo"] = R.drawable.sunoco_merchant_logo
            merchantImagesDictionary["suntrust_merchant_logo"] = R.drawable.suntrust_merchant_logo
            merchantImagesDictionary["superamerica_merchant_logo"] = R.drawable.superamerica_merchant_logo
            merchantImagesDictionary["supercuts_merchant_logo"] = R.drawable.supercuts_merchant_logo
            merchantImagesDictionary["synchronybank_merchant_logo"] = R.drawable.synchronybank_merchant_logo
            merchantImagesDictionary["tmobile_merchant_logo"] = R.drawable.tmobile_merchant_logo
            merchantImagesDictionary["tacobell_merchant_logo"] = R.drawable.tacobell_merchant_logo
            merchantImagesDictionary["tacobueno_merchant_logo"] = R.drawable.tacobueno_merchant_logo
            merchantImagesDictionary["tacocabana_merchant_logo"] = R.drawable.tacocabana_merchant_logo
            merchantImagesDictionary["target_merchant_logo"] = R.drawable.target_merchant_logo
            merchantImagesDictionary["texaco_merchant_logo"] = R.drawable.texaco_merchant_logo
            merchantImagesDictionary["texasroadhouse_merchant_logo"] = R.drawable.texasroadhouse_merchant_logo
            merchantImagesDictionary["ticketmaster_merchant_logo"] = R.drawable.ticketmaster_merchant_logo
            merchantImagesDictionary["tijuanaflats_merchant_logo"] = R.drawable.tijuanaflats_merchant_logo
            merchantImagesDictionary["timewarnercable_merchant_logo"] = R.drawable.timewarnercable_merchant_logo
            merchantImagesDictionary["timhortons_merchant_logo"] = R.drawable.timhortons_merchant_logo
            // This key maps to the same drawable as the tmobile key above, so both spellings
            // resolve to one logo.
            merchantImagesDictionary["t-mobile_merchant_logo"] = R.drawable.tmobile_merchant_logo
            merchantImagesDictionary["toysrus_merchant_logo"] = R.drawable.toysrus_merchant_logo
            merchantImagesDictionary["tractorsupply_merchant_logo"] = R.drawable.tractorsupply_merchant_logo
            merchantImagesDictionary["tropicalsmoothiecafe_merchant_logo"] = R.drawable.tropicalsmoothiecafe_merchant_logo
            merchantImagesDictionary["tuesdaymorning_merchant_logo"] = R.drawable.tuesdaymorning_merchant_logo
            merchantImagesDictionary["uhaul_merchant_logo"] = R.drawable.uhaul_merchant_logo
            merchantImagesDictionary["uspostoffice_merchant_logo"] = R.drawable.uspostoffice_merchant_logo
            merchantImagesDictionary["uber_merchant_logo"] = R.drawable.uber_merchant_logo
            merchantImagesDictionary["ulta_merchant_logo"] = R.drawable.ulta_merchant_logo
            merchantImagesDictionary["unitedairlines_merchant_logo"] = R.drawable.unitedairlines_merchant_logo
            merchantImagesDictionary["ups_merchant_logo"] = R.drawable.ups_merchant_logo
            merchantImagesDictionary["urbanoutfitters_merchant_logo"] = R.drawable.urbanoutfitters_merchant_logo
            merchantImagesDictionary["usaa_merchant_logo"] = R.drawable.ic_usaa_logo
            merchantImagesDictionary["usps_merchant_logo"] = R.drawable.usps_merchant_logo
            merchantImagesDictionary["venmo_merchant_logo"] = R.drawable.venmo_merchant_logo
            merchantImagesDictionary["verizon_merchant_logo"] = R.drawable.verizon_merchant_logo
            merchantImagesDictionary["verizonwireless_merchant_logo"] = R.drawable.verizonwireless_merchant_logo
            merchantImagesDictionary["victoriassecret_merchant_logo"] = R.drawable.victoriassecret_merchant_logo
            merchantImagesDictionary["vistaprint_merchant_logo"] = R.drawable.vistaprint_merchant_logo
            merchantImagesDictionary["vitaminshoppe_merchant_logo"] = R.drawable.vitaminshoppe_merchant_logo
            merchantImagesDictionary["vons_merchant_logo"] = R.drawable.vons_merchant_logo
            merchantImagesDictionary["vudu.com_merchant_logo"] = R.drawable.vudu_com_merchant_logo
            merchantImagesDictionary["wafflehouse_merchant_logo"] = R.drawable.wafflehouse_merchant_logo
            merchantImagesDictionary["walgreens_merchant_logo"] = R.drawable.walgreens_merchant_logo
            merchantImagesDictionary["walmart_merchant_logo"] = R.drawable.walmart_merchant_logo
            merchantImagesDictionary["wawa_merchant_logo"] = R.drawable.wawa_merchant_logo
            merchantImagesDictionary["wegmans_merchant_logo"] = R.drawable.wegmans_merchant_logo
            merchantImagesDictionary["weismarkets_merchant_logo"] = R.drawable.weismarkets_merchant_logo
            merchantImagesDictionary["wendys_merchant_logo"] = R.drawable.wendys_merchant_logo
            merchantImagesDictionary["westernunion_merchant_logo"] = R.drawable.westernunion_merchant_logo
            merchantImagesDictionary["westinhotel_merchant_logo"] = R.drawable.westinhotel_merchant_logo
            merchantImagesDictionary["wetzelspretzels_merchant_logo"] = R.drawable.wetzelspretzels_merchant_logo
            merchantImagesDictionary["whataburger_merchant_logo"] = R.drawable.whataburger_merchant_logo
            merchantImagesDictionary["whichwich_merchant_logo"] = R.drawable.whichwich_merchant_logo
            merchantImagesDictionary["whitecastle_merchant_logo"] = R.drawable.whitecastle_merchant_logo
            merchantImagesDictionary["wholefoods_merchant_logo"] = R.drawable.wholefoods_merchant_logo
            merchantImagesDictionary["wienerschnitzel_merchant_logo"] = R.drawable.wienerschnitzel_merchant_logo
            merchantImagesDictionary["wingstop_merchant_logo"] = R.drawable.wingstop_merchant_logo
            merchantImagesDictionary["winn-dixie_merchant_logo"] = R.drawable.winn_dixie_merchant_logo
            merchantImagesDictionary["ymca_merchant_logo"] = R.drawable.ymca_merchant_logo
            merchantImagesDictionary["zaxbys_merchant_logo"] = R.drawable.zaxbys_merchant_logo
            merchantImagesDictionary["zipcar_merchant_logo"] = R.drawable.zipcar_merchant_logo
            merchantImagesDictionary["zoeskitchen_merchant_logo"] = R.drawable.zoeskitchen_merchant_logo
            // This is the last entry. After init finishes the three tables are never written again
            // in this code; they are only read by getIcon.
            merchantImagesDictionary["zumiez_merchant_logo"] = R.drawable.zumiez_merchant_logo
        }
    }
}
