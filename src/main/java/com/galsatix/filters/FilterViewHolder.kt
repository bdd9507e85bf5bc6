/*
 * Binds one ItemFilter into a filter chip. Type 7 shows only the end icon, with no title, arrow,
 * count or background. Every other type shows a rounded title chip whose tints depend on
 * isCustomized and whose count badge depends on the type. The view, title and endIcon come from
 * ItemsFilterViewHolder, and create inflates the layout for an adapter.
 */
package com.galsatix.filters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.galsatix.R
import com.galsatix.reports.ItemFilter
import com.galsatix.reports.ItemsFilterViewHolder

class FilterViewHolder(itemView: View) : ItemsFilterViewHolder<ItemFilter>(
    itemView
) {
    protected val arrow: View
    protected val count: TextView

    init {
        // Construction fails if the layout lacks an arrow or count view.
        arrow = view.findViewById(R.id.arrow)!!
        this.count = view.findViewById(R.id.count)!!
    }

    override fun bind(item: ItemFilter) {
        if (item != null) {
            // Type 7 items hide every chip element and clear the background.
            if (item.type == 7) {
                endIcon.setVisibility(View.VISIBLE)
                title.setVisibility(View.GONE)
                arrow.setVisibility(View.GONE)
                view.setBackground(null)
                count.setVisibility(View.GONE)
            } else {
                endIcon.setVisibility(View.GONE)
                title.setVisibility(View.VISIBLE)
                arrow.setVisibility(View.VISIBLE)
                // The background is set again on every bind, because a holder reused from a type 7
                // item has had it removed.
                view.setBackgroundResource(R.drawable.button_round_background)
                title.setText(item.value)

                if (item.isCustomized) {
                    // -0x1 is the ARGB int for opaque white.
                    title.setTextColor(-0x1)
                    view.setBackgroundTintList(
                        view.getContext().getResources()
                            .getColorStateList(R.color.colorPrimaryDarkEv)
                    )
                    arrow.setBackgroundTintList(
                        view.getContext().getResources()
                            .getColorStateList(R.color.white)
                    )
                    count.setBackgroundTintList(
                        view.getContext().getResources()
                            .getColorStateList(R.color.white)
                    )
                    count.setTextColor(
                        view.getContext().getResources()
                            .getColorStateList(R.color.gray_4)
                    )
                } else {
                    // The non-customized palette is grey, and each view is tinted again so no
                    // state remains from a customized item.
                    title.setTextColor(
                        view.getContext().getResources()
                            .getColorStateList(R.color.gray_4)
                    )
                    view.setBackgroundTintList(
                        view.getContext().getResources()
                            .getColorStateList(R.color.gray_1)
                    )
                    arrow.setBackgroundTintList(
                        view.getContext().getResources()
                            .getColorStateList(R.color.gray_4)
                    )
                    count.setBackgroundTintList(
                        view.getContext().getResources()
                            .getColorStateList(R.color.gray_2)
                    )
                    count.setTextColor(
                        view.getContext().getResources()
                            .getColorStateList(R.color.gray_4)
                    )
                }

                // Type 1 shows a count only on the unclassified entry: countInt 3 with a value
                // equal to the str_unclassified string shows "3", while 0, null or any other label
                // hides the badge.
                if (item.type == 1) {
                    val value = item.countInt
                    if (value != null && value > 0) { //Show count if it's greater than 0 to avoid showing 0
                        if (item.value == itemView.context.getString(R.string.str_unclassified)) { //Only show the count for the unclassified filter
                            count.visibility = View.VISIBLE
                            count.text = value.toString()
                        } else {
                            count.visibility = View.GONE
                        }
                    } else {
                        count.visibility = View.GONE
                    }
                } else if (item.type == 8) {
                    // Type 8 shows any positive count, whatever the label.
                    val value = item.countInt
                    if (value != null && value > 0) {
                        count.text = value.toString()
                        count.visibility = View.VISIBLE
                    } else {
                        count.visibility = View.GONE
                    }
                } else {
                    // All other types never show a count.
                    count.visibility = View.GONE
                }
            }
        }
    }

    companion object {
        fun create(parent: ViewGroup): FilterViewHolder {
            // Passing false keeps the view detached, so the RecyclerView can attach it itself.
            val view: View = LayoutInflater.from(parent.context)
                .inflate(R.layout.view_holder_filter, parent, false)
            return FilterViewHolder(view)
        }
    }
}
