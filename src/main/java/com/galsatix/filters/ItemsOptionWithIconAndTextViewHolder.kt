/*
 * Shows one ItemsFilterOption in a row: its name, plus a highlighted bold look and the end icon
 * when it is selected, and a description and start icon only when the option has them. create
 * inflates the row layout, and bind then sets every view from the item.
 */
package com.galsatix.filters

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.galsatix.R
import com.galsatix.reports.ItemsFilterOption
import com.galsatix.reports.ItemsFilterViewHolder

class ItemsOptionWithIconAndTextViewHolder(itemView: View): ItemsFilterViewHolder<ItemsFilterOption>(itemView) {

    companion object {
        fun create(parent: ViewGroup): ItemsOptionWithIconAndTextViewHolder {
            // attachToRoot is false, so the parent's layout params apply without the view being
            // added to the parent here.
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.view_holder_item_filter_option, parent, false)
            return ItemsOptionWithIconAndTextViewHolder(view)
        }
    }

    private val icon: ImageView = itemView.findViewById(R.id.icon)!!
    override fun bind(item: ItemsFilterOption) {
        val description: TextView = view.findViewById(R.id.description)!!
        title.text = item.name
        endIcon.visibility = if (item.selected) View.VISIBLE else View.GONE
        // Both branches set the background and the style, so nothing from an earlier bind on these
        // views carries over.
        if (item.selected) {
            itemView.setBackgroundResource(R.color.gray_1)
            title.setTypeface(title.typeface, Typeface.BOLD)
        } else {
            itemView.setBackgroundResource(R.color.white)
            title.setTypeface(title.typeface, Typeface.NORMAL)
        }

        if(item.description != null && item.description.isNotEmpty()){
            description.text = item.description
            description.visibility = View.VISIBLE
        }else{
            description.visibility = View.GONE
        }

        if (item.iconId != null) {
            icon.setImageResource(item.iconId)
            icon.visibility = View.VISIBLE
        } else {
            icon.visibility = View.GONE
        }
    }
}
