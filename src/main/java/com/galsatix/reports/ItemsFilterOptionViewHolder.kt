/*
 * Binds one filter option row in a RecyclerView. It shows the option name, and shows the end icon,
 * a gray background and a bold title only when the option is selected. A subtitle appears only
 * when the option has a non-empty description. The companion create inflates the row layout
 * without attaching it to the parent. bind rewrites every visual property, so a recycled holder
 * keeps nothing from the row it showed before.
 */
package com.galsatix.reports

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.galsatix.R

class ItemsFilterOptionViewHolder(itemView: View) :
    RecyclerView.ViewHolder(itemView) {
    private val subtitle: TextView =
        itemView.findViewById(R.id.subtitle)!!
    protected val title: TextView = itemView.findViewById(R.id.title)!!
    protected val endIcon: View = itemView.findViewById(R.id.end_icon)!!

    fun bind(item: ItemsFilterOption) {
        title.text = item.name
        endIcon.visibility = if (item.selected) View.VISIBLE else View.GONE

        if (item.selected) {
            itemView.setBackgroundResource(R.color.gray_1)
            title.setTypeface(title.typeface, Typeface.BOLD)
        } else {
            itemView.setBackgroundResource(R.color.white)
            // Builds a new non-bold typeface from the current one, so a holder recycled from a
            // selected row drops the bold style.
            title.setTypeface(Typeface.create(title.typeface, Typeface.NORMAL))
        }

        if (item.description != null && item.description!!.isNotEmpty()) {
            subtitle.text = item.description
            subtitle.visibility = View.VISIBLE
        } else {
            subtitle.visibility = View.GONE
        }
    }

    companion object {
        fun create(parent: ViewGroup): ItemsFilterOptionViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.view_holder_item_filter_option, parent, false)
            return ItemsFilterOptionViewHolder(view)
        }
    }
}
