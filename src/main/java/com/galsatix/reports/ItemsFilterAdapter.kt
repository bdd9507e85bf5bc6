/*
 * RecyclerView adapter over a list that the caller owns and that is changed in place, so the
 * caller sees every add and remove. The creator builds each view holder, bind fills it, and a tap
 * reports the item and its position through onItemSelected.
 */
package com.galsatix.reports

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

class ItemsFilterAdapter<T, VH : ItemsFilterViewHolder<T>>(val filters: ArrayList<T>, private val creator: ItemCreator<T, VH>) : RecyclerView.Adapter<VH>() {

    var onItemSelected : ((Pair<T, Int>) -> Unit)? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        return creator.onCreate<T>(parent)
    }

    override fun onBindViewHolder(holder: VH, position: Int) {
        val item = this.filters[position]
        holder.bind(item)
        // The position is captured at bind time. After an insert or removal,
        // notifyItemRangeChanged rebinds the rows that follow, so their click handlers get their
        // new positions.
        holder.itemView.setOnClickListener{
            // A null entry is still bound but does nothing when tapped.
            if(item != null) {
                this.onItemSelected?.invoke(Pair(item, position))
            }
        }
    }

    override fun getItemCount(): Int {
        return filters.size
    }

    fun removeAt(index: Int){
        if (this.filters.isEmpty()) return
        // An index out of range is ignored without error instead of throwing.
        if (index > this.filters.size - 1 || index < 0) return
        this.filters.removeAt(index)
        notifyItemRemoved(index)
        // With size 5, removeAt(1) leaves size 4 and rebinds positions 1 to 3 (count 4 - 1 = 3).
        notifyItemRangeChanged(index, this.filters.size - index)
    }

    fun remove(item: T){
        // indexOf matches by equals and removes only the first match; an item not in the list does
        // nothing.
        val index = this.filters.indexOf(item)
        if(index < 0) return
        removeAt(index)
    }

    fun itemAt(pos: Int): T? {
        if (this.filters.isEmpty()) return null
        if (pos > this.filters.size - 1 || pos < 0) return null
        return filters[pos]
    }

    /**
     * No bounds check here, so ArrayList.add throws for any index outside 0..size.
     */
    fun add(index: Int, it: T) {
        filters.add(index, it) // add at index always.
        notifyItemInserted(index)
        notifyItemRangeChanged(index, filters.size - index)
    }

    fun add(it: T) {
        filters.add(it) // always add to end by default
        notifyItemInserted(filters.size - 1)
    }

    fun clear() {
        filters.clear()
        notifyDataSetChanged()
    }

    fun replaceAll(items: List<T>) {
        filters.clear()
        filters.addAll(items)
        notifyDataSetChanged()
    }
}
