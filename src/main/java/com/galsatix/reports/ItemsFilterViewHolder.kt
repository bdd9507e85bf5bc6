/*
 * Generic RecyclerView holder for a filter chip that has a title and an end icon. bind acts only
 * when the item is an ItemFilter, and leaves the view unchanged for any other type. Customized and
 * non-customized filters differ in text colour and background tint, and on API 23 and above also
 * in compound drawable tint. create inflates the layout and types the holder for ItemFilter.
 */
package com.galsatix.reports

import android.graphics.Color
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.galsatix.R

open class ItemsFilterViewHolder<T>(val view: View) : RecyclerView.ViewHolder(view) {
    protected val title: TextView = view.findViewById(R.id.title)!!
    protected val endIcon: View = view.findViewById(R.id.end_icon)!!

    open fun bind(item: T) {
        // The safe cast gives null for any other item type, so the let block is skipped.
        val itemFilter = item as? ItemFilter
        itemFilter?.let {

            // Filters of type 7 show only the end icon, without a title
            if (itemFilter.type == 7) {
                endIcon.visibility = View.VISIBLE
                title.visibility = View.GONE
            } else {
                endIcon.visibility = View.GONE
                title.visibility = View.VISIBLE
                title.text = it.value

                if (itemFilter.isCustomized) {
                    title.setTextColor(Color.WHITE)
                    title.setBackgroundTintList(title.context.getResources().getColorStateList(R.color.colorPrimaryEv));
                    // setCompoundDrawableTintList exists only from API 23, so older devices keep
                    // the default drawable tint.
                    if (Build.VERSION.SDK_INT >= 23) {
                        title.setCompoundDrawableTintList(title.getContext().getResources().getColorStateList(R.color.white));
                    }
                } else {
                    title.setTextColor(title.context.getResources().getColor(R.color.primary_text))
                    if (Build.VERSION.SDK_INT >= 23) {
                        title.setCompoundDrawableTintList(title.getContext().getResources().getColorStateList(R.color.grey_font));
                    }
                    title.setBackgroundTintList(title.context.getResources().getColorStateList(R.color.gray_1));
                }
            }

        }
    }

    companion object {
        fun create(parent: ViewGroup): ItemsFilterViewHolder<ItemFilter> {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.view_holder_item_filter, parent, false)
            return ItemsFilterViewHolder(view)
        }
    }
}
