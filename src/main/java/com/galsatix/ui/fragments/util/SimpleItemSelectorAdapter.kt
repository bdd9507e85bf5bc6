/*
 * Single-choice list of strings for a RecyclerView, with the chosen string kept in itemSelected.
 * Each bind compares its row to itemSelected and has the ViewHolder draw the row as selected or
 * not. Tapping an unselected row replaces itemSelected and rebinds every row. Callers read
 * itemSelected directly to get the result.
 */
package com.galsatix.ui.fragments.util

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.galsatix.R
import com.galsatix.databinding.ViewHolderSelectBinding

class SimpleItemSelectorAdapter(
    var items: List<String>,
    var itemSelected: String?) :
    RecyclerView.Adapter<SimpleItemSelectorAdapter.ViewHolder>()
{


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = ViewHolderSelectBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]
        holder.setup(item)
        // The listener is replaced on every bind so that it captures the item now shown in this
        // recycled holder.
        holder.itemView.setOnClickListener { onSelectItem(item, holder) }

        // Matching uses string equality, so equal strings in items are all highlighted together; a
        // null itemSelected highlights none.
        if(item == itemSelected) {
            holder.select()
        } else {
            holder.unSelect()
        }
    }

    override fun getItemCount(): Int = items.size

    /**
     * Selection state is read from the holder's icon visibility. Example: with itemSelected "A",
     * tapping row "B" sets it to "B", and the full rebind unselects "A"; tapping "A" while it is
     * selected does nothing.
     */
    private fun onSelectItem(item: String, holder: ViewHolder) {
        if (!holder.isSelected()) {
            itemSelected = item
            notifyDataSetChanged()
        }
    }

    inner class ViewHolder(val binding: ViewHolderSelectBinding) : RecyclerView.ViewHolder(binding.root) {

        fun setup(item: String) {
            with(binding) {
                title.text = item
            }
        }

        fun isSelected() = binding.selectedIcon.visibility == View.VISIBLE

        fun unSelect() {
            binding.cardContainer.setBackgroundColor(ContextCompat.getColor(binding.cardContainer.context, R.color.transparent))
            binding.selectedIcon.visibility = View.GONE
        }

        fun select() {
            binding.cardContainer.setBackgroundColor(ContextCompat.getColor(binding.cardContainer.context, R.color.gray_0_bg))
            binding.selectedIcon.visibility = View.VISIBLE
        }
    }
}
