/*
 * Binds a transaction into a selectable expense row that shows amount, date, title, category and
 * purpose, with a check box that records selection on the transaction itself. The create factory
 * inflates the row layout and the init block looks up the views once; bind then fills them and
 * rewires the listeners each time the holder is reused. Checking the box or tapping the row sets
 * isSelected and reports the transaction with its bound position to the optional callback.
 */
package com.galsatix.reports

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.galsatix.R
import com.galsatix.models.Item
import com.galsatix.models.Transaction
import com.galsatix.utils.TripHelper
import com.galsatix.utils.UIHelper

class AddToReportExpenseViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
    private val amount: TextView
    private val title: TextView
    private val category: TextView
    private val purpose: TextView
    private val dateTitle: TextView

    @Suppress("unused")
    private val icon: ImageView
    private val checkBox: CheckBox

    @SuppressLint("SetTextI18n")
    fun bind(
        transaction: Transaction,
        position: Int,
        onItemSelected: ((Pair<Item, Int>) -> Unit)?
    ) {
        val context = itemView.context
        val amountFormatString = context?.getString(R.string.money_format_pattern_two_decimal_points)
        amount.text = TripHelper.format(amountFormatString, transaction.amount)
        dateTitle.text = transaction.dateFormattedDow

        // The title falls back to plaidName when merchant is null or empty; if both are empty, for
        // example merchant "" and plaidName null, the title is hidden.
        var detailText = transaction.merchant
        if (detailText.isNullOrEmpty())
            detailText = transaction.plaidName

        title.text = detailText
        title.visibility = if (title.text.isNullOrEmpty()) View.GONE else View.VISIBLE
        category.text = transaction.category
        category.visibility = if (category.text.isNullOrEmpty()) View.GONE else View.VISIBLE

        // incomeSource takes priority over purpose; a null purpose with no income source shows the
        // unclassified string.
        val incomePurpose = when {
            transaction.incomeSource != null -> transaction.incomeSource
            transaction.purpose == null -> context?.getString(R.string.str_unclassified)
            else -> transaction.purpose
        }

        if (incomePurpose != null && incomePurpose.length > 0) {
            val color = UIHelper.getPurposeColor(context, incomePurpose)
            // A color of 0 leaves the current text colors unchanged.
            if (color != 0) {
                purpose.setTextColor(color)
                amount.setTextColor(color)
            }
            purpose.text = incomePurpose
        }

        // Listeners are cleared before isChecked is set, so the previous binding's listener does
        // not fire for this transaction.
        checkBox.setOnCheckedChangeListener(null)
        view.setOnClickListener(null)

        checkBox.isChecked = transaction.isSelected
        checkBox.setOnCheckedChangeListener { _, isChecked ->
            transaction.isSelected = isChecked
            onItemSelected?.invoke(Pair(transaction, position))
        }

        // Tapping the row flips the check box, which fires the listener above to update the
        // transaction and call back.
        view.setOnClickListener {
            checkBox.isChecked = !transaction.isSelected
        }
    }

    init {
        amount = view.findViewById(R.id.amount)
        title = view.findViewById(R.id.title)
        category = view.findViewById(R.id.category)
        purpose = view.findViewById(R.id.purpose)
        dateTitle = view.findViewById(R.id.dateTitleTextView)
        icon = view.findViewById(R.id.icon)
        checkBox = view.findViewById(R.id.select)
    }

    companion object {
        fun create(parent: ViewGroup): AddToReportExpenseViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.selectable_expense_view_holder, parent, false)
            return AddToReportExpenseViewHolder(view)
        }
    }
}
