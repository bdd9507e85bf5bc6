/*
 * RecyclerView adapter base that owns a mutable item list and follows each change to it with the
 * matching RecyclerView notification, so the shown rows stay in step with items.
 */
package com.galsatix.ui.adapters

import androidx.recyclerview.widget.RecyclerView

abstract class BaseAdapter<T, VH : RecyclerView.ViewHolder>(var items: ArrayList<T>) :
  RecyclerView.Adapter<VH>() {

  fun removeAt(index: Int) {
    // Out-of-range or negative indexes are ignored instead of throwing.
    if (items.isNotEmpty() && index < items.size && index >= 0) {
      items.removeAt(index)
      notifyItemRemoved(index)
      // Rebinds the shifted tail so holders that captured a position get a fresh one. For example,
      // removing index 2 of 5 leaves 4 items and refreshes 2 rows starting at index 2.
      notifyItemRangeChanged(index, items.size - index)
    }
  }

  /**
   * indexOf matches by equals and removes only the first match; an item that is not found does
   * nothing.
   */
  fun remove(item: T) {
    items.indexOf(item).let {
      if (it >= 0) {
        removeAt(it)
      }
    }
  }

  fun itemAt(pos: Int): T? {
    if (items.isNotEmpty() && pos < items.size && pos >= 0) {
      return items[pos]
    }
    return null
  }

  fun add(index: Int, item: T) {
    // There is no bounds check here, so an index outside 0..size throws from ArrayList.add.
    items.add(index, item)
    notifyItemInserted(index)
    notifyItemRangeChanged(index, items.size - index)
  }

  fun add(item: T) {
    items.add(item)
    notifyItemInserted(items.size - 1)
  }

  fun clear() {
    items.clear()
    notifyDataSetChanged()
  }

  fun replaceAll(items: List<T>) {
    // Refills the existing list instead of swapping it, so the list passed to the constructor
    // keeps showing the adapter's contents.
    this.items.clear()
    this.items.addAll(items)
    notifyDataSetChanged()
  }

  override fun getItemCount(): Int = items.size

  companion object {
    const val VIEW_TYPE_LOADING = 1
  }
}
