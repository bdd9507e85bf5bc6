/*
 * Builds and shows a modal dialog for narrowing a transaction list by date range, bank account,
 * transaction type, category and purpose, prefilled from the caller's current FilterParams.
 * Selections live in the singleton's fields (two calendars, the chosen account and several flags)
 * and in the labels of the dialog's TextViews. Each row opens a picker that writes into that
 * state, restyles its label and enables the Filter button. Filter turns the state back into a new
 * FilterParams, posts it to the activity-scoped SelectViewModel and cancels the dialog, which
 * fires the caller's dismiss listener. Prefill runs after all listeners are wired and just before
 * the dialog is shown.
 */
package com.galsatix.ui.fragments

import android.app.DatePickerDialog
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.Typeface
import android.text.TextUtils
import android.view.View
import android.view.Window
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProviders
import com.galsatix.R
import com.galsatix.models.FilterParams
import com.galsatix.models.InstanceData
import com.galsatix.models.InstitutionAccount
import com.galsatix.models.TransactionCategory
import com.galsatix.ui.adapters.CategoriesAdapter
import com.galsatix.ui.adapters.CategoriesListAdapter
import com.galsatix.ui.adapters.WorkSourcesListAdapter
import com.galsatix.utils.TripHelper
import com.galsatix.utils.UIHelper
import com.galsatix.viewmodel.SelectViewModel
import java.text.DateFormat
import java.util.Calendar

object FilterTransactionsDialog {

    /**
     * Start date of the range and the date the start picker opens on. It defaults to today until a
     * picker or the prefill changes it.
     */
    private var calendar: Calendar = Calendar.getInstance()
    private var calendarTo: Calendar = Calendar.getInstance()
    /**
     * Account chosen in the bank picker or matched during prefill. Only its token_id reaches
     * FilterParams.
     */
    private var institutionAccount: InstitutionAccount? = null
    /**
     * Set when any start date part is picked or restored. Without it, Filter leaves all start
     * fields of FilterParams null even though calendar always holds a date.
     */
    private var isStartDateSet = false
    private var isEndDateSet = false
    /**
     * Public so code outside the dialog can tell whether it closed through the Filter button.
     * show() clears it and the Filter click sets it.
     */
    var isFilterPressed = false
    /**
     * True only after a category was picked or restored. Filter ignores the category label while
     * it is false.
     */
    var isSelectedCategory = false
    var purposeFilter: String? = null

    /**
     * The activity must not be null: the !! below throws otherwise. isExpenseOnlyFilter set to
     * true hides the type row, while null or false shows it. purposeFilterValue is shown as the
     * initial purpose and is compared against the unclassified label on reset.
     */
    fun show(
        activity: FragmentActivity?,
        isExpenseOnlyFilter: Boolean?,
        currentFilterParams: FilterParams,
        purposeFilterValue: String,
        onDismissListener: DialogInterface.OnDismissListener
    ): Dialog {
        // The object is a singleton, so the previous dialog's dates, account and flags are cleared
        // before anything is wired.
        calendar = Calendar.getInstance()
        calendarTo = Calendar.getInstance()
        institutionAccount = null
        isStartDateSet = false
        isEndDateSet = false
        isFilterPressed = false
        // After this non-null assertion, activity is smart-cast to non-null, which lets the
        // listeners below call activity.getString directly.
        val appContext = activity!! as Context

        val dialog = Dialog(appContext)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_filter_transactions)

        dialog.setOnDismissListener(onDismissListener)

        val filterButton = dialog.findViewById<Button>(R.id.filter)
        // Starts disabled so Filter can only be pressed after some row changes. Every picker's
        // confirm path re-enables it.
        filterButton.isEnabled = false

        val purposeTextView = dialog.findViewById<TextView>(R.id.purpose)
        val purposeFilterContainer = dialog.findViewById<View>(R.id.purpose_filter_container)
        purposeFilterContainer.isClickable = true
        // Both extra entries are inserted at index 0, so the second one ends up first. For
        // example, labels [A, B] become [Unclassified, All transactions, A, B].
        purposeFilterContainer.setOnClickListener {
            val user = InstanceData.getUser()
            if (user != null) {
                val list = UIHelper.getAllPurposesLabels(appContext, user)
                list.add(0, activity.getString(R.string.all_transactions))
                list.add(0, activity.getString(R.string.str_unclassified))
                val selectTypeListAdapter = WorkSourcesListAdapter(appContext, list)
                selectTypeListAdapter.setIconHidden(true)

                AlertDialog.Builder(appContext)
                    .setAdapter(
                        selectTypeListAdapter
                    ) { _, which ->
                        purposeFilter = selectTypeListAdapter.getItem(which).name
                        // Unlike the other rows, the purpose label is not restyled with
                        // setSelected.
                        purposeTextView.text = purposeFilter
                        filterButton.isEnabled = true
                    }.setPositiveButton(R.string.ok, null).show()
            }
        }

        val dateView = dialog.findViewById<TextView>(R.id.date)
        val dateViewContainer = dialog.findViewById<View>(R.id.date_picker)
        dateViewContainer.isClickable = true
        dateViewContainer.setOnClickListener {
            // The listener is null because the date is read from the picker itself inside the
            // custom positive button below. The picker opens on the current start date.
            val datePickerDialog = android.app.DatePickerDialog(
                appContext, null, calendar[Calendar.YEAR],
                calendar[Calendar.MONTH], calendar[Calendar.DAY_OF_MONTH]
            )
            datePickerDialog.setButton(
                DialogInterface.BUTTON_POSITIVE, activity.getString(R.string.ok),
                DialogInterface.OnClickListener { dialog, which ->
                    if (which == DialogInterface.BUTTON_POSITIVE) {
                        val datePicker = datePickerDialog.datePicker
                        // The indexed set calls Calendar.set(year, month, day). DatePicker months
                        // are 0-based like Calendar's, so no conversion is needed here.
                        calendar[datePicker.year, datePicker.month] = datePicker.dayOfMonth
                        val text =
                            DateFormat.getDateInstance().format(calendar.time)
                        setSelected(appContext, dateView, text)
                        isStartDateSet = true
                        filterButton.isEnabled = true
                    }
                })
            datePickerDialog.show()
        }
        val dateToView = dialog.findViewById<TextView>(R.id.date_to)
        val dateToViewContainer = dialog.findViewById<View>(R.id.date_picker_to)
        dateToViewContainer.isClickable = true
        // Mirrors the start picker but writes into calendarTo and isEndDateSet.
        dateToViewContainer.setOnClickListener {
            val datePickerDialog = android.app.DatePickerDialog(
                appContext,
                null,
                calendarTo[Calendar.YEAR],
                calendarTo[Calendar.MONTH],
                calendarTo[Calendar.DAY_OF_MONTH]
            )
            datePickerDialog.setButton(
                DialogInterface.BUTTON_POSITIVE, activity.getString(R.string.ok),
                DialogInterface.OnClickListener { dialog, which ->
                    if (which == DialogInterface.BUTTON_POSITIVE) {
                        val datePicker = datePickerDialog.datePicker
                        calendarTo[datePicker.year, datePicker.month] = datePicker.dayOfMonth
                        val text =
                            DateFormat.getDateInstance().format(calendarTo.time)
                        setSelected(appContext, dateToView, text)
                        isEndDateSet = true
                        filterButton.isEnabled = true
                    }
                })
            datePickerDialog.show()
        }

        // accountsIdsMap and accountsNames are parallel lists, so index i in one describes the
        // same account as index i in the other. Both the bank picker and the prefill rely on that
        // pairing. The lists are built once per show() call.
        val accountsNames = arrayListOf<String>()
        val accountsIdsMap = arrayListOf<InstitutionAccount?>()
        var user = InstanceData.getUser()

        if (user != null) {
            // A user with no institution users simply has no accounts.
            for (user1 in user.institutionUsers ?: emptyList()) {
                for (account in user1.institution_accounts ?: emptyList()) {
                    accountsIdsMap.add(account)
                }
            }

            for (account in accountsIdsMap) {
                val meta = account!!.meta
                // Every account gets a display name at its own index; the number is appended when
                // its meta has one.
                if (meta != null && meta.number != null) {
                    // An account with name "Checking" and number "1234" is listed as "Checking -
                    // 1234". An account without meta gets an empty name so the indices stay
                    // aligned.
                    accountsNames.add(account.meta?.name + " - " + meta.number)
                } else {
                    accountsNames.add(meta?.name ?: "")
                }
            }
        }

        val bankTextView = dialog.findViewById<TextView>(R.id.bank)
        val bankFilterContainer = dialog.findViewById<View>(R.id.bank_container)
        bankFilterContainer.isClickable = true
        bankFilterContainer.setOnClickListener {
            // An empty account list shows an explanatory dialog instead of an empty picker.
            if (accountsIdsMap.size > 0) {
                val selectTypeListAdapter = WorkSourcesListAdapter(appContext, accountsNames)
                selectTypeListAdapter.setIconHidden(true)
                AlertDialog.Builder(appContext)
                    .setAdapter(
                        selectTypeListAdapter
                    ) { _, which ->
                        val text = selectTypeListAdapter.getItem(which).name
                        setSelected(appContext, bankTextView, text)
                        // which is a position in accountsNames, and the parallel list maps it to
                        // the matching account.
                        institutionAccount = accountsIdsMap[which]
                        filterButton.isEnabled = true
                    }.setPositiveButton(R.string.ok, null).show()
            } else {
                UIHelper.showDialog(
                    activity,
                    R.string.no_bank_account,
                    R.string.no_bank_account_description
                )
            }
        }

        user = InstanceData.getUser()
        val userinstitutionList = user?.institutionUsers
        // The row is hidden only when the user has no institution users. If they exist but hold no
        // accounts, the row stays visible and its click shows the no-account dialog.
        bankFilterContainer.visibility =
            if (userinstitutionList.isNullOrEmpty()) View.GONE else View.VISIBLE

        val typeTextView = dialog.findViewById<TextView>(R.id.type)
        val typeFilterContainer = dialog.findViewById<View>(R.id.type_container)
        if (isExpenseOnlyFilter == true) {
            typeFilterContainer.visibility = View.GONE
        } else {
            typeFilterContainer.isClickable = true
            typeFilterContainer.setOnClickListener {
                val user1 = InstanceData.getUser()
                if (user1 != null) {
                    // The chosen type is kept only as the label text. Filter reads that text back
                    // and lowercases it.
                    val list = arrayListOf<String>()
                    list.add(activity.getString(R.string.expense))
                    list.add(activity.getString(R.string.revenue))
                    val selectTypeListAdapter = WorkSourcesListAdapter(appContext, list)
                    selectTypeListAdapter.setIconHidden(true)

                    AlertDialog.Builder(appContext)
                        .setAdapter(
                            selectTypeListAdapter
                        ) { _, which ->
                            val text = selectTypeListAdapter.getItem(which).name
                            setSelected(appContext, typeTextView, text)
                            filterButton.isEnabled = true
                        }.setPositiveButton(R.string.ok, null).show()
                }
            }
        }

        val categoryTextView = dialog.findViewById<TextView>(R.id.category)
        val categoryFilterContainer = dialog.findViewById<View>(R.id.category_container)
        categoryFilterContainer.isClickable = true
        categoryFilterContainer.setOnClickListener {
            // Entries whose name contains "[header]" are dropped. The rest are inserted at index
            // 0, which reverses their order: [a, [header]x, b] becomes [b, a].
            val categoryAdapter = CategoriesAdapter("")
            val categories = ArrayList<TransactionCategory>()
            for (category in categoryAdapter.filteredData) {
                if (!category.name.contains("[header]")) categories.add(0, category)
            }

            val categoriesListAdapter =
                CategoriesListAdapter(categories)
            AlertDialog.Builder(activity)
                .setAdapter(categoriesListAdapter) { _, which ->
                    val text = categoriesListAdapter.getItem(which).name
                    setSelected(appContext, categoryTextView, text)
                    // The comparison is with the literal "Category", which is treated as the
                    // placeholder label here and in the Filter click.
                    isSelectedCategory = categoryTextView.text != "Category"
                    filterButton.isEnabled = true
                }.setPositiveButton(R.string.ok, null).show()
        }

        filterButton.setOnClickListener {
            // Starts with no fields set, and only the parts chosen in this dialog are filled in.
            // Anything not set stays as FilterParams' default.
            val filterParams = FilterParams()

            if (isStartDateSet) {
                // Calendar months are 0-based, so 1 is added. A March date has MONTH 2 and is
                // stored as "3"; the prefill below subtracts 1 again.
                filterParams.startDay = calendar[Calendar.DAY_OF_MONTH].toString()
                filterParams.startMonth = (calendar[Calendar.MONTH] + 1).toString()
                filterParams.startYear = calendar[Calendar.YEAR].toString()
            }
            if (isEndDateSet) {
                filterParams.endDay = calendarTo[Calendar.DAY_OF_MONTH].toString()
                filterParams.endMonth = (calendarTo[Calendar.MONTH] + 1).toString()
                filterParams.endYear = calendarTo[Calendar.YEAR].toString()
            }
            if (isSelectedCategory) {
                val category = categoryTextView.text.toString()
                if (!TextUtils.isEmpty(category) && category != "Category") filterParams.category =
                    category
            }
            // purposeFilter only refreshes the label here and is not written into filterParams.
            if (purposeFilter != null) {
                purposeTextView.text = purposeFilter
            }
            val transactionType = typeTextView.text.toString()
            if (!TextUtils.isEmpty(transactionType) && transactionType != "Type") {
                // For example, "Expense" becomes "expense". The prefill capitalizes it back for
                // display.
                filterParams.transaction_type = transactionType.lowercase()
            }
            if (institutionAccount != null) {
                filterParams.institution_account_token_id = institutionAccount!!.token_id
            }
            isFilterPressed = true

            if (activity != null) {
                // The ViewModel is scoped to the activity, so whatever observes the same
                // activity's SelectViewModel receives this FilterParams. data() is asserted
                // non-null.
                val selectViewModel = ViewModelProviders.of(activity)
                    .get(SelectViewModel<FilterParams>().javaClass)
                val selected = selectViewModel.data()!!
                selected.value = filterParams
            }

            // cancel() also dismisses, so the listener registered on the dialog runs after the new
            // params are posted.
            dialog.cancel()
        }

        val resetButton = dialog.findViewById<Button>(R.id.reset)
        resetButton.setOnClickListener {
            // Reset clears the date flags, the account and the labels but does not post anything.
            // The user still has to press Filter for the cleared state to reach the ViewModel.
            isStartDateSet = false
            isEndDateSet = false
            dateView.setText(R.string.from_date)
            dateToView.setText(R.string.to_date)
            institutionAccount = null
            typeTextView.setText(R.string.type)
            categoryTextView.setText(R.string.category)
            bankTextView.setText(R.string.bank_account)
            val unclassified = activity.getString(R.string.str_unclassified)
            purposeTextView.text = unclassified
            purposeFilter = unclassified

            reset(appContext, categoryTextView)
            reset(appContext, typeTextView)
            reset(appContext, dateToView)
            reset(appContext, dateView)
            reset(appContext, bankTextView)

            // Filter stays enabled after a reset only if there is an active filter to clear: the
            // current params have trip filters set, or the current purpose is not unclassified.
            filterButton.isEnabled =
                currentFilterParams.isTripsFilterParametersSet() || purposeFilterValue != unclassified
        }

        // Each date part is restored on its own, and any part that parses sets the flag. For
        // example, startDay "15" with startMonth "3" and no year gives March 15 of the current
        // year. A part that does not parse to a number leaves that field at today's value.
        if (currentFilterParams.startDay != null) {
            val day = TripHelper.parseInt(currentFilterParams.startDay!!)
            if (day != null) {
                calendar[Calendar.DAY_OF_MONTH] = day
                isStartDateSet = true
            }
        }

        if (currentFilterParams.startMonth != null) {
            val month = TripHelper.parseInt(currentFilterParams.startMonth!!)
            if (month != null) {
                // Stored months are 1-based, and Calendar's are 0-based.
                calendar[Calendar.MONTH] = month - 1
                isStartDateSet = true
            }
        }

        if (currentFilterParams.startYear != null) {
            val year = TripHelper.parseInt(currentFilterParams.startYear!!)
            if (year != null) {
                calendar[Calendar.YEAR] = year
                isStartDateSet = true
            }
        }
        // The label is formatted only after all three parts are applied, so it shows the combined
        // date.
        if (isStartDateSet) {
            val text = DateFormat.getDateInstance().format(calendar.time)
            setSelected(appContext, dateView, text)
        }

        if (currentFilterParams.endDay != null) {
            val day = TripHelper.parseInt(currentFilterParams.endDay!!)
            if (day != null) {
                calendarTo[Calendar.DAY_OF_MONTH] = day
                isEndDateSet = true
            }
        }

        if (currentFilterParams.endMonth != null) {
            val month = TripHelper.parseInt(currentFilterParams.endMonth!!)
            if (month != null) {
                calendarTo[Calendar.MONTH] = month - 1
                isEndDateSet = true
            }
        }

        if (currentFilterParams.endYear != null) {
            val year = TripHelper.parseInt(currentFilterParams.endYear!!)
            if (year != null) {
                calendarTo[Calendar.YEAR] = year
                isEndDateSet = true
            }
        }
        if (isEndDateSet) {
            val text = DateFormat.getDateInstance().format(calendarTo.time)
            setSelected(appContext, dateToView, text)
        }

        // Stored types are lowercase, so "expense" is shown as "Expense". That label is what
        // Filter reads back.
        if (currentFilterParams.transaction_type != null) {
            val transactionType = currentFilterParams.transaction_type!!.capitalize()
            setSelected(appContext, typeTextView, transactionType)
        }
        // The purpose comes from its own argument rather than from currentFilterParams, and it
        // overrides any value left in the singleton from an earlier dialog.
        purposeTextView.text = purposeFilterValue
        purposeFilter = purposeFilterValue
        // Setting isSelectedCategory here makes Filter carry the restored category forward even if
        // the user never opens the category picker.
        if (currentFilterParams.category != null) {
            setSelected(appContext, categoryTextView, currentFilterParams.category!!)
            isSelectedCategory = true
        }
        if (currentFilterParams.institution_account_token_id != null) {
            if (accountsIdsMap.isNotEmpty()) {
                var index = -1
                for (i in accountsIdsMap.indices) {
                    // The token must match exactly, with case-sensitive comparison, and the first
                    // match wins. The matching index selects the account and its display name from
                    // the parallel lists.
                    if (currentFilterParams.institution_account_token_id.equals(
                            accountsIdsMap[i]!!.token_id,
                            ignoreCase = false
                        )
                    ) {
                        index = i
                        break
                    }
                }
                // The saved account may no longer be among the user's accounts
                if (index >= 0) {
                    institutionAccount = accountsIdsMap[index]
                    val bankName = accountsNames[index]
                    setSelected(appContext, bankTextView, bankName)
                }
            }
        }

        dialog.show()

        return dialog
    }

    /**
     * Marks a row as holding a value: bold text in the primary color. reset() undoes this styling.
     */
    private fun setSelected(context: Context, view: TextView, text: String) {
        view.text = text
        view.setTypeface(null, Typeface.BOLD)
        view.setTextColor(context.resources.getColor(R.color.text_primary))
    }

    /**
     * Restores the placeholder look: normal weight in the disabled color. It changes only styling,
     * so callers set the placeholder text separately.
     */
    private fun reset(context: Context, view: TextView) {
        view.setTypeface(null, Typeface.NORMAL)
        view.setTextColor(context.resources.getColor(R.color.color_text_disabled))
    }
}
