/*
 * Feeds a RecyclerView with a list of alert and empty-state cards, choosing a layout and holder
 * class from each card's numeric cardType. getItemViewType reads the type, and onCreateViewHolder
 * inflates one of several layouts and wraps it in the matching inner holder. onBindViewHolder then
 * either calls that holder's own setup or tries the card at that position against each alert-card
 * holder in turn. Holders never act on taps themselves: every listener calls one of the adapter's
 * nullable callback properties, so a tap does nothing until the owner assigns that callback. The
 * adapter also keeps a reference to the last bound live-map holder in viewHolderLiveMap.
 */
package com.galsatix.ui.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindView
import butterknife.ButterKnife
import com.daimajia.androidanimations.library.Techniques
import com.daimajia.androidanimations.library.YoYo
import com.galsatix.R
import com.galsatix.models.AlertCardBanner
import com.galsatix.models.InstanceData
import com.galsatix.ui.BannerAlertCard
import com.galsatix.ui.BaseAlertCard
import com.galsatix.ui.RenewBankAccountAlertCard
import com.galsatix.ui.TrackerAlertCard
import com.galsatix.ui.UpgradeToPremiumAlertCard
import com.galsatix.ui.fragments.TripsFragment
import com.galsatix.utils.hasBankIntegrationEnabled

/**
 * Keeps the card list it was given and passes the same list to BaseAdapter. In this adapter the
 * optional TripsFragment is used only by the live-map holder created for type 4.
 */
class AlertCardsAdapter(var cards: ArrayList<BaseAlertCard?>, var tripsFragment: TripsFragment? = null) : BaseAdapter<BaseAlertCard?, RecyclerView.ViewHolder>(cards) {

    /**
     * Callbacks set by the owner, each invoked with ?. so an unset one leaves its button inert.
     * Callbacks that take a Pair get the card or banner plus the holder's bindingAdapterPosition,
     * read at click time rather than bind time. RecyclerView reports that position as NO_POSITION
     * (-1) once the holder is no longer bound to this adapter.
     */
    var onGoToSettingButtonClicked: ((Pair<BaseAlertCard, Int>) -> Unit)? = null
    var onPermissionsFixButtonClicked: ((Pair<TrackerAlertCard, Int>) -> Unit)? = null
    var onPermissionsCloseButtonClicked: ((Pair<TrackerAlertCard, Int>) -> Unit)? = null
    var onCloseButtonClicked: ((Pair<RenewBankAccountAlertCard, Int>) -> Unit)? = null
    var onClearFilterButtonClicked: (() -> Unit)? = null
    var onEmptyTripsStateButtonClicked: (() -> Unit)? = null
    var onCreateTripsInReportButtonClicked: (() -> Unit)? = null
    var onAddTripsInReportButtonClicked: (() -> Unit)? = null
    var onAddReportButtonClicked: (() -> Unit)? = null
    var onCreateTransactionsInReportButtonClicked: (() -> Unit)? = null
    var onAddTransactionsInReportButtonClicked: (() -> Unit)? = null
    /**
     * Receives only the tokenId of the RenewBankAccountAlertCard whose button was tapped, with no
     * position.
     */
    var onRenewBankAccountButtonClicked: ((String) -> Unit)? = null
    var onBannerButtonClicked: ((Pair<AlertCardBanner, Int>) -> Unit)? = null
    var onBannerCloseButtonClicked: ((Pair<AlertCardBanner, Int>) -> Unit)? = null
    var onConnectBankButtonClicked: (() -> Unit)? = null
    var onAddTransactionButtonClicked: (() -> Unit)? = null
    var onRefreshClicked: (() -> Unit)? = null
    var onAddTripClicked: (() -> Unit)? = null
    /**
     * Set to the most recently bound ViewHolderLiveMap in onBindViewHolder and null until a type-4
     * card has been bound. This adapter never clears it, so it keeps pointing at that holder after
     * it scrolls away or is recycled.
     */
    var viewHolderLiveMap: ViewHolderLiveMap? = null

    // viewType is the card type reported by BaseAlertCard.cardType
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Known types: 1 joy animation, 2 no trips, 3 no trips found (also used for null cards), 4
        // live map, 5 tracker alert, 6 no transactions found, 7 transactions empty state, 8 renew
        // bank, 9 no reports, 10 to 13 report empty states, 14 banner, and 15 to 31 generic empty
        // states. Any other value, such as 0 or 32, falls back to the no-trips holder.
        return when (viewType) {
            1 -> {
                val view: View = LayoutInflater.from(parent.context).inflate(R.layout.moment_of_joy, parent, false)
                MomentOfJoyViewHolder(view)
            }
            4 -> {
                val view: View = LayoutInflater.from(parent.context).inflate(R.layout.view_holder_live_trip, parent, false)
                ViewHolderLiveMap(tripsFragment, view)
            }
            2 -> {
                val view: View = LayoutInflater.from(parent.context).inflate(R.layout.you_dont_have_any_trips, parent, false)
                NoTripsViewHolder(view)
            }
            5 -> {
                val view: View = LayoutInflater.from(parent.context).inflate(R.layout.layout_alert_card_small, parent, false)
                TrackerAlertViewHolder(view)
            }
            8 -> {
                val view: View = LayoutInflater.from(parent.context).inflate(R.layout.layout_alert_card, parent, false)
                RenewBankAccountViewHolder(view)
            }
            14 -> {
                val view: View = LayoutInflater.from(parent.context).inflate(R.layout.layout_alert_card, parent, false)
                BannerCardViewHolder(view)
            }
            3 -> {
                val view: View = LayoutInflater.from(parent.context).inflate(R.layout.you_dont_have_any_trips, parent, false)
                NoTripsFoundViewHolder(view)
            }
            // Reuses the no-trips-found layout and holder, setting the title to the
            // no-transactions string at creation time.
            6 -> {
                val view: View = LayoutInflater.from(parent.context).inflate(R.layout.you_dont_have_any_trips, parent, false)
                val holder = NoTripsFoundViewHolder(view)
                holder.emptyStateTitle.text = view.context.getString(R.string.no_transactions_found)
                holder
            }
            7 -> {
                val view: View = LayoutInflater.from(parent.context).inflate(R.layout.transactions_empty_state, parent, false)
                TransactionsEmptyStateViewHolder(view)
            }
            9 -> {
                val view: View = LayoutInflater.from(parent.context).inflate(R.layout.transactions_empty_state, parent, false)
                NoReportsViewHolder(view)
            }
            // Types 10 and 11 pass hasAddOption true, which shows the add buttons. Types 12 and 13
            // keep the default false, which shows the locked description instead.
            10 -> {
                val view: View = LayoutInflater.from(parent.context).inflate(R.layout.transactions_empty_state, parent, false)
                NoTripsInReportViewHolder(view, true)
            }
            11 -> {
                val view: View = LayoutInflater.from(parent.context).inflate(R.layout.transactions_empty_state, parent, false)
                NoTransactionsInReportViewHolder(view, true)
            }
            12 -> {
                val view: View = LayoutInflater.from(parent.context).inflate(R.layout.transactions_empty_state, parent, false)
                NoTripsInReportViewHolder(view)
            }
            13 -> {
                val view: View = LayoutInflater.from(parent.context).inflate(R.layout.transactions_empty_state, parent, false)
                NoTransactionsInReportViewHolder(view)
            }
            in 15..31 -> {
                val view: View = LayoutInflater.from(parent.context).inflate(R.layout.you_dont_have_any_trips, parent, false)
                EmptyStateViewHolder(view)
            }
            else -> {
                val view: View = LayoutInflater.from(parent.context).inflate(R.layout.you_dont_have_any_trips, parent, false)
                NoTripsViewHolder(view)
            }
        }
    }

    /**
     * Empty state for the reports list, built on the transactions_empty_state layout. The class is
     * open so the two in-report holders can reuse its bound views and replace setup.
     * onBindViewHolder calls setup through this base type, so a subclass override is what runs.
     */
    open inner class NoReportsViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {

        @BindView(R.id.emptyImageView)
        lateinit var icon: ImageView

        @BindView(R.id.empty_message)
        lateinit var emptyMessage: TextView

        @BindView(R.id.empty_message2)
        lateinit var emptyMessage2: TextView

        @BindView(R.id.connect_bank)
        lateinit var connectBankButton: Button

        @BindView(R.id.btn_secondary)
        lateinit var secondaryButton: TextView

        @BindView(R.id.add_transaction)
        lateinit var addTransactionButton: Button

        /**
         * Binds the annotated views from itemView; the lateinit fields throw if read before this
         * runs.
         */
        init {
            ButterKnife.bind(this, itemView)
        }

        /**
         * Turns the primary button into create-report and hides the bank button. The secondary
         * button keeps whatever the layout defines.
         */
        open fun setup() {
            icon.setImageResource(R.drawable.ic_empty_state_report)
            emptyMessage.text = itemView.context.getString(R.string.no_reports_title)
            emptyMessage2.text = itemView.context.getString(R.string.no_reports_description)
            addTransactionButton.text = itemView.context.getString(R.string.create_report)
            addTransactionButton.setOnClickListener {
                onAddReportButtonClicked?.invoke()
            }
            connectBankButton.visibility = View.GONE
        }
    }

    /**
     * Empty state for a report with no transactions. hasAddOption is compared with == true, so
     * null behaves like false.
     */
    inner class NoTransactionsInReportViewHolder(itemView: View, private val hasAddOption: Boolean? = false): NoReportsViewHolder(itemView) {

        override fun setup() {
            icon.setImageResource(R.drawable.ic_empty_state_report)
            emptyMessage.text = itemView.context.getString(R.string.no_transactions_in_report_yet)
            emptyMessage2.text = itemView.context.getString(if (hasAddOption == true) R.string.add_transactions_description else R.string.add_transactions_locked_description)
            connectBankButton.visibility = View.GONE
            // With the add option, the primary button adds existing expenses and the secondary
            // text button creates new ones. Without it, only the primary button is hidden.
            if(hasAddOption == true) {
                addTransactionButton.text = itemView.context.getString(R.string.add_existing_expenses)
                addTransactionButton.setOnClickListener {
                    onAddTransactionsInReportButtonClicked?.invoke()
                }
                secondaryButton.text = itemView.context.getString(R.string.add_transactions)
                secondaryButton.visibility = View.VISIBLE
                secondaryButton.setOnClickListener {
                    onCreateTransactionsInReportButtonClicked?.invoke()
                }
            }else{
                addTransactionButton.visibility = View.GONE
            }
        }
    }

    /**
     * Trips counterpart of the transactions-in-report holder; here too a null hasAddOption counts
     * as false.
     */
    inner class NoTripsInReportViewHolder(itemView: View, private val hasAddOption: Boolean? = false): NoReportsViewHolder(itemView) {

        override fun setup() {
            icon.setImageResource(R.drawable.ic_empty_state_report)
            emptyMessage.text = itemView.context.getString(R.string.no_trips_yet)
            emptyMessage2.text = itemView.context.getString(if (hasAddOption == true) R.string.add_trips_description else R.string.add_trips_locked_description)
            connectBankButton.visibility = View.GONE
            // Without the add option, both buttons are hidden, leaving only the locked
            // description.
            if(hasAddOption == true) {
                addTransactionButton.text = itemView.context.getString(R.string.add_existing_trips)
                addTransactionButton.setOnClickListener {
                    onAddTripsInReportButtonClicked?.invoke()
                }
                secondaryButton.text = itemView.context.getString(R.string.add_new_trip)
                secondaryButton.visibility = View.VISIBLE
                secondaryButton.setOnClickListener {
                    onCreateTripsInReportButtonClicked?.invoke()
                }
            }else{
                addTransactionButton.visibility = View.GONE
                secondaryButton.visibility = View.GONE
            }
        }
    }

    /**
     * Transactions empty state whose text depends on the signed-in user's bank setup.
     * onBindViewHolder attaches the connect and add listeners before calling setup.
     */
    inner class TransactionsEmptyStateViewHolder(itemView: View):RecyclerView.ViewHolder(itemView) {

        @BindView(R.id.emptyImageView)
        lateinit var icon: ImageView

        @BindView(R.id.empty_message)
        lateinit var emptyMessage: TextView

        @BindView(R.id.empty_message2)
        lateinit var emptyMessage2: TextView

        @BindView(R.id.connect_bank)
        lateinit var connectBankButton: Button

        @BindView(R.id.add_transaction)
        lateinit var addTransactionButton: Button

        init {
            ButterKnife.bind(this, itemView)
        }

        fun setup() {
            // With no user, nothing here runs, so the layout's default text and buttons stay as
            // inflated.
            val user = InstanceData.getUser()
            user?.let {
                // Three cases are handled here. With bank integration off, it shows the basic text
                // and hides connect. With integration and card sync on, it shows the premium text
                // and hides add. With integration on but sync off, it shows the premium-off text
                // and hides connect.
                if (!it.hasBankIntegrationEnabled()) {
                    emptyMessage.text = itemView.context.getString(R.string.txn_empty_state_title)
                    emptyMessage2.text = itemView.context.getString(R.string.txn_empty_state_description)
                    connectBankButton.visibility = View.GONE
                } else if (it.paywalledFeatures.isExpensesCardSyncEnabled()) {
                    emptyMessage.text = itemView.context.getString(R.string.txn_empty_state_title_premium)
                    emptyMessage2.text = itemView.context.getString(R.string.txn_empty_state_description_premium)
                    addTransactionButton.visibility = View.GONE
                } else {
                    emptyMessage.text = itemView.context.getString(R.string.txn_empty_state_title)
                    emptyMessage2.text = itemView.context.getString(R.string.txn_empty_state_description_premium_off)
                    connectBankButton.visibility = View.GONE
                }
            }
        }

    }

    /**
     * Empty state for a filtered list. The button asks the owner to clear the filter, and setup
     * fills the icon and texts from fixed resources.
     */
    inner class NoTripsFoundViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {

        @BindView(R.id.empty_state_icon)
        lateinit var emptyStateIcon: ImageView

        @BindView(R.id.empty_state_description)
        lateinit var emptyStateDescriptor: TextView

        @BindView(R.id.empty_state_button)
        lateinit var emptyStateButton: Button

        @BindView(R.id.empty_state_title)
        lateinit var emptyStateTitle: TextView

        init {
            ButterKnife.bind(this, itemView)
        }

        fun setup() {
            emptyStateButton.setOnClickListener {
                onClearFilterButtonClicked?.invoke()
            }
            emptyStateIcon.setImageResource(R.drawable.not_found)
            emptyStateTitle.setText(R.string.no_trips_found_title)
            emptyStateDescriptor.setText(R.string.no_trips_found_description)
            emptyStateButton.setText(R.string.no_trips_found_button)
        }
    }

    /**
     * Plain no-trips state: setup only wires the button, so the icon and text come from the
     * you_dont_have_any_trips layout as inflated.
     */
    inner class NoTripsViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {

        @BindView(R.id.empty_state_icon)
        lateinit var emptyStateIcon: ImageView

        @BindView(R.id.empty_state_description)
        lateinit var emptyStateDescriptor: TextView

        @BindView(R.id.empty_state_button)
        lateinit var emptyStateButton: Button

        @BindView(R.id.empty_state_title)
        lateinit var emptyStateTitle: TextView

        init {
            ButterKnife.bind(this, itemView)
        }

        fun setup() {
            emptyStateButton.setOnClickListener {
                onEmptyTripsStateButtonClicked?.invoke()
            }
        }
    }

    /**
     * One holder for empty-state types 15 to 31, all inflated from you_dont_have_any_trips. setup
     * decides every visible detail from the card.
     */
    open inner class EmptyStateViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {

        @BindView(R.id.empty_state_icon)
        lateinit var emptyStateIcon: ImageView

        @BindView(R.id.empty_state_description)
        lateinit var emptyStateDescriptor: TextView

        @BindView(R.id.empty_state_button)
        lateinit var emptyStateButton: Button

        @BindView(R.id.empty_state_title)
        lateinit var emptyStateTitle: TextView

        init {
            ButterKnife.bind(this, itemView)
        }

        /**
         * Chooses content from card.cardType, and every type from 15 to 31 has a branch. Branches
         * that hide the button set no listener; branches that show it also set its text and
         * listener. Any other type leaves the views untouched.
         */
        fun setup(card: BaseAlertCard) {
            when (card.cardType) {
                15 -> {
                    emptyStateIcon.setImageResource(R.drawable.work)
                    emptyStateTitle.setText(R.string.empty_state_team_title)
                    emptyStateDescriptor.setText(R.string.empty_state_team_description)
                    emptyStateButton.visibility = View.GONE
                }

                16 -> {
                    emptyStateIcon.setImageResource(R.drawable.day_summary)
                    emptyStateTitle.setText(R.string.empty_state_daily_title_team)
                    emptyStateDescriptor.setText(R.string.empty_state_daily_description_team)
                    emptyStateButton.visibility = View.GONE
                }

                17 -> {
                    emptyStateIcon.setImageResource(R.drawable.day_summary)
                    emptyStateTitle.setText(R.string.empty_state_daily_title)
                    emptyStateDescriptor.setText(R.string.empty_state_summary_description)
                    emptyStateButton.visibility = View.GONE
                }

                18 -> {
                    emptyStateIcon.setImageResource(R.drawable.monthly)
                    emptyStateTitle.setText(R.string.empty_state_monthly_title)
                    emptyStateDescriptor.setText(R.string.empty_state_summary_description)
                    emptyStateButton.visibility = View.GONE
                }

                19 -> {
                    emptyStateIcon.setImageResource(R.drawable.weekly)
                    emptyStateTitle.setText(R.string.empty_state_weekly_title)
                    emptyStateDescriptor.setText(R.string.empty_state_summary_description)
                    emptyStateButton.visibility = View.GONE
                }

                // Types 20, 23, 24 and 31 all offer a manual trip add through onAddTripClicked,
                // differing only in icon and text.
                20 -> {
                    emptyStateIcon.setImageResource(R.drawable.beach_chair)
                    emptyStateTitle.setText(R.string.empty_state_team_summary_detail_title)
                    emptyStateDescriptor.setText(R.string.empty_state_team_summary_detail_description)
                    emptyStateButton.visibility = View.VISIBLE
                    emptyStateButton.setText(R.string.add_trip_manually)
                    emptyStateButton.setOnClickListener {
                        onAddTripClicked?.invoke()
                    }
                }

                21 -> {
                    emptyStateIcon.setImageResource(R.drawable.work)
                    emptyStateTitle.setText(R.string.empty_state_1099_title)
                    emptyStateDescriptor.setText(R.string.empty_state_1099_description)
                    emptyStateButton.visibility = View.GONE
                }

                // Error state: the button asks the owner to reload through onRefreshClicked.
                22 -> {
                    emptyStateIcon.setImageResource(R.drawable.ic_no_trips_found)
                    emptyStateTitle.setText(R.string.error_title)
                    emptyStateDescriptor.setText(R.string.generic_error_message)
                    emptyStateButton.visibility = View.VISIBLE
                    emptyStateButton.setText(R.string.reload)
                    emptyStateButton.setOnClickListener { onRefreshClicked?.invoke() }
                }

                23 -> {
                    emptyStateIcon.setImageResource(R.drawable.confetti)
                    emptyStateTitle.setText(R.string.empty_state_all_classified_title)
                    emptyStateDescriptor.setText(R.string.empty_state_all_classified_description_team)
                    emptyStateButton.visibility = View.VISIBLE
                    emptyStateButton.setText(R.string.add_trip_manually)
                    emptyStateButton.setOnClickListener {
                        onAddTripClicked?.invoke()
                    }
                }
                24 -> {
                    emptyStateIcon.setImageResource(R.drawable.confetti)
                    emptyStateTitle.setText(R.string.empty_state_all_classified_title)
                    emptyStateDescriptor.setText(R.string.empty_state_all_classified_description_1099)
                    emptyStateButton.visibility = View.VISIBLE
                    emptyStateButton.setText(R.string.add_trip_manually)
                    emptyStateButton.setOnClickListener {
                        onAddTripClicked?.invoke()
                    }
                }

                // Types 25 and 27 share the same text. Type 26 differs only in using the team
                // description.
                25, 27 -> {
                    emptyStateIcon.setImageResource(R.drawable.ic_no_trips_found)
                    emptyStateTitle.setText(R.string.no_trips_found_title)
                    emptyStateDescriptor.setText(R.string.no_trips_found_description)
                    emptyStateButton.visibility = View.VISIBLE
                    emptyStateButton.setText(R.string.no_trips_found_button)
                    emptyStateButton.setOnClickListener {
                        onClearFilterButtonClicked?.invoke()
                    }
                }
                26 -> {
                    emptyStateIcon.setImageResource(R.drawable.ic_no_trips_found)
                    emptyStateTitle.setText(R.string.no_trips_found_title)
                    emptyStateDescriptor.setText(R.string.no_trips_found_description_team)
                    emptyStateButton.visibility = View.VISIBLE
                    emptyStateButton.setText(R.string.no_trips_found_button)
                    emptyStateButton.setOnClickListener {
                        onClearFilterButtonClicked?.invoke()
                    }
                }
                // The description string is parsed as HTML in legacy mode, so markup inside the
                // resource renders as styling instead of literal tags.
                28 -> {
                    emptyStateIcon.setImageResource(R.drawable.ic_tracking_error)
                    emptyStateTitle.text = itemView.context.getString(R.string.empty_state_auto_detection_title)
                    emptyStateDescriptor.text = HtmlCompat.fromHtml(itemView.context.getString(R.string.empty_state_auto_detection_description), HtmlCompat.FROM_HTML_MODE_LEGACY)
                    emptyStateButton.visibility = View.VISIBLE
                    emptyStateButton.setText(R.string.empty_state_auto_detection_button)
                    emptyStateButton.setOnClickListener {
                        onGoToSettingButtonClicked?.invoke(Pair(card, bindingAdapterPosition))
                    }
                }
                // Types 28, 29 and 30 all call onGoToSettingButtonClicked with the card itself and
                // the current position. The receiver can tell them apart by the card's cardType.
                29 -> {
                    emptyStateIcon.setImageResource(R.drawable.permission_error)
                    emptyStateTitle.text = itemView.context.getString(R.string.location_permission_sheet_title)
                    emptyStateDescriptor.text = itemView.context.getString(R.string.location_permission_sheet_description)
                    emptyStateButton.visibility = View.VISIBLE
                    emptyStateButton.setText(R.string.empty_state_auto_detection_button)
                    emptyStateButton.setOnClickListener {
                        onGoToSettingButtonClicked?.invoke(Pair(card, bindingAdapterPosition))
                    }
                }
                30 -> {
                    emptyStateIcon.setImageResource(R.drawable.ic_tracking_error)
                    emptyStateTitle.text = itemView.context.getString(R.string.physical_activity_permission_sheet_title)
                    emptyStateDescriptor.text = itemView.context.getString(R.string.physical_activity_permission_sheet_description)
                    emptyStateButton.visibility = View.VISIBLE
                    emptyStateButton.setText(R.string.empty_state_auto_detection_button)
                    emptyStateButton.setOnClickListener {
                        onGoToSettingButtonClicked?.invoke(Pair(card, bindingAdapterPosition))
                    }
                }
                31 -> {
                    emptyStateIcon.setImageResource(R.drawable.beach_chair)
                    emptyStateTitle.setText(R.string.empty_state_team_summary_detail_title)
                    emptyStateDescriptor.setText(R.string.empty_state_1099_summary_detail_description)
                    emptyStateButton.visibility = View.VISIBLE
                    emptyStateButton.setText(R.string.add_trip_manually)
                    emptyStateButton.setOnClickListener {
                        onAddTripClicked?.invoke()
                    }
                }
            }
        }
    }

    /**
     * Small alert card on layout_alert_card_small. Tapping the card body calls the fix callback,
     * and the hide button calls the close callback. The class is open so banner holders can reuse
     * its title and close-button views.
     */
    open inner class TrackerAlertViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {

        @BindView(R.id.alert_card)
        lateinit var container: View

        @BindView(R.id.alert_card_title)
        lateinit var title: TextView

        @BindView(R.id.alert_card_hide)
        lateinit var closeButton: ImageButton

        init {
            ButterKnife.bind(this, itemView)
        }

        /**
         * alertCard.title is used as a string resource id. For UpgradeToPremiumAlertCard it is a
         * format string, with tripsRemaining as its argument.
         */
        open fun setup(alertCard: TrackerAlertCard) {
            if(alertCard is UpgradeToPremiumAlertCard) {
                title.text = itemView.context.getString(alertCard.title, alertCard.tripsRemaining)
            }else{
                title.setText(alertCard.title)
            }
            closeButton.setOnClickListener {
                onPermissionsCloseButtonClicked?.invoke(Pair(alertCard, bindingAdapterPosition))
            }
            container.setOnClickListener {
                onPermissionsFixButtonClicked?.invoke(Pair(alertCard, bindingAdapterPosition))
            }
        }
    }

    /**
     * Full alert card on layout_alert_card, adding a description and call-to-action text to the
     * tracker holder's views. Its setup takes a BannerAlertCard, so it overloads the tracker setup
     * rather than overriding it.
     */
    open inner class BannerCardViewHolder(itemView: View): TrackerAlertViewHolder(itemView) {

        @BindView(R.id.alert_card_description)
        lateinit var description: TextView

        @BindView(R.id.alert_card_button_text)
        lateinit var buttonText: TextView

        init {
            ButterKnife.bind(this, itemView)
        }

        /**
         * Each banner field falls back to an empty string when null, so a rebound holder never
         * keeps the text of a previous banner. Both listeners pass the banner rather than the
         * card.
         */
        open fun setup(alertCard: BannerAlertCard) {
            alertCard.banner.title?.let {
                title.setText(it)
            }?:run {
                title.text = ""
            }
            alertCard.banner.message?.let {
                description.setText(it)
            }?:run {
                description.text = ""
            }
            alertCard.banner.ctaText?.let {
                buttonText.setText(it)
            }?:run {
                buttonText.text = ""
            }
            buttonText.setOnClickListener {
                onBannerButtonClicked?.invoke(Pair(alertCard.banner, bindingAdapterPosition))
            }
            closeButton.setOnClickListener {
                onBannerCloseButtonClicked?.invoke(Pair(alertCard.banner, bindingAdapterPosition))
            }
        }
    }

    /**
     * Bank-login renewal card reusing the banner layout and views. The title and button text come
     * from fixed resources, and the description embeds the institution name.
     */
    inner class RenewBankAccountViewHolder(itemView: View): BannerCardViewHolder(itemView){

        init {
            ButterKnife.bind(this, itemView)
        }

        /**
         * Installs the renewal callbacks on the close button and the call-to-action text, in place
         * of any listeners set there before.
         */
        fun setup(card: RenewBankAccountAlertCard) {

            description.text = itemView.context.getString(R.string.renew_bank_login_description, card.institutionName)
            closeButton.setOnClickListener {
                onCloseButtonClicked?.invoke(Pair(card, bindingAdapterPosition))
            }

            buttonText.setText(R.string.renew_bank_login_button_text)
            title.setText(R.string.renew_bank_login_title)

            buttonText.setOnClickListener {
                onRenewBankAccountButtonClicked?.invoke(card.tokenId)
            }
        }
    }

    /**
     * Has no bound views; onBindViewHolder only animates its root view.
     */
    inner class MomentOfJoyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun getItemCount(): Int {
        return cards.size
    }

    /**
     * A null entry in cards maps to type 3, so it shows as the no-trips-found state. For example,
     * cards = [null] gives one item of type 3.
     */
    override fun getItemViewType(position: Int): Int {
        return cards[position]?.cardType ?: 3

    }

    /**
     * First handles holders that take no card or have a fixed setup, returning early. Then it
     * matches the alert-card holders against the card at this position using safe casts, so a card
     * of another class is skipped instead of throwing.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when(holder) {
            is TransactionsEmptyStateViewHolder -> {
                holder.connectBankButton.setOnClickListener {
                    onConnectBankButtonClicked?.invoke()
                }
                holder.addTransactionButton.setOnClickListener {
                    onAddTransactionButtonClicked?.invoke()
                }
                holder.setup()
                return
            }
            is MomentOfJoyViewHolder -> {
                // A 500 ms wave animation that starts 100 ms after binding and replays each time
                // the holder is rebound.
                YoYo.with(Techniques.Wave)
                        .duration(500)
                        .delay(100)
                        .playOn(holder.itemView)
                return
            }
            is NoTripsFoundViewHolder -> {
                holder.emptyStateButton.setOnClickListener {
                    onClearFilterButtonClicked?.invoke()
                }

                holder.setup()
                return
            }
            is ViewHolderLiveMap -> {
                // Only records the holder; nothing inside it is bound here.
                viewHolderLiveMap = holder
                return
            }
            is NoTripsViewHolder -> {
                holder.setup()
                return
            }
            is NoReportsViewHolder -> {
                holder.setup()
                return
            }
        }
        // A holder can match several of these (banner holders are tracker holders too), so each check runs on its own
        if (holder is RenewBankAccountViewHolder) {
            (cards[position] as? RenewBankAccountAlertCard)?.let {
                // Runs the renewal setup only when the card really is a RenewBankAccountAlertCard.
                holder.setup(it)
            }
        }
        // A BannerCardViewHolder or RenewBankAccountViewHolder also passes this type check. The
        // tracker setup still runs only if the card is a TrackerAlertCard.
        if (holder is TrackerAlertViewHolder) {
            (cards[position] as? TrackerAlertCard)?.let {
                holder.setup(it)
            }
        }
        // The setups run in a fixed order: renewal, then tracker, then banner. If a card passes
        // more than one cast, the last matching setup decides shared views such as the title and
        // close listener.
        if (holder is BannerCardViewHolder) {
            (cards[position] as? BannerAlertCard)?.let {
                holder.setup(it)
            }
        }
        // Passes the whole card, because setup reads its cardType; a null entry is skipped here.
        if (holder is EmptyStateViewHolder) {
            cards[position]?.let {
                holder.setup(it)
            }
        }
    }

}
