/*
 * Holds its own copy of a list of transaction categories and feeds them to a list-style widget,
 * reusing the row holder type from CategoriesAdapter. getView either recovers the holder stored in
 * a recycled row's tag or inflates a new row and stores its holder there, then binds the category
 * at that position. Binding fills in the name and code and hides the icon, remove and question
 * views.
 */
package com.galsatix.ui.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import com.galsatix.R
import com.galsatix.models.TransactionCategory

class CategoriesListAdapter(categories: List<TransactionCategory>) : BaseAdapter() {
    val categories: ArrayList<TransactionCategory> = ArrayList()

    init {
        // Copying into a new list means later adds or removes on the caller's list do not change
        // this adapter's rows.
        this.categories.addAll(categories)
    }


    override fun getCount(): Int {
        return categories.count()
    }

    override fun getItem(position: Int): TransactionCategory {
        return categories[position]
    }

    override fun getItemId(position: Int): Long {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        lateinit var viewHolder: CategoriesAdapter.ViewHolder
        if (convertView != null) {
            viewHolder = convertView.tag as CategoriesAdapter.ViewHolder
        } else {
            viewHolder = CategoriesAdapter.ViewHolder(
                LayoutInflater.from(parent?.context)
                    .inflate(R.layout.categories_item, parent, false)
            )
            viewHolder.itemView.tag = viewHolder
        }
        onBindViewHolder(viewHolder, position)
        return viewHolder.itemView
    }


    private fun onBindViewHolder(viewHolder: CategoriesAdapter.ViewHolder, position: Int) {
        val transactionCategory = categories[position]
        viewHolder.title?.text = transactionCategory.name
        viewHolder.code?.text = transactionCategory.code
        // The code view is hidden when the code is null or "", and shown otherwise.
        viewHolder.code?.visibility = if (transactionCategory.code.isNullOrEmpty()) View.GONE else View.VISIBLE
        viewHolder.icon?.visibility = View.GONE
        viewHolder.remove?.visibility = View.GONE
        viewHolder.question?.visibility = View.GONE
    }
}
