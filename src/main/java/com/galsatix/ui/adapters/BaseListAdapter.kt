/*
 * List adapter base for Item rows that wires each holder's clicks, delete button and end-of-list
 * paging to callbacks the host sets. Subclasses call bindActions while binding a row, which sets
 * up the holder, attaches listeners that capture the item and its bind-time position, and asks for
 * the next page near the end. The captured positions stay accurate because BaseAdapter rebinds
 * shifted rows after an insert or removal.
 */
package com.galsatix.ui.adapters

import androidx.recyclerview.widget.RecyclerView

import com.galsatix.R
import com.galsatix.models.Item
import com.galsatix.ui.view.ItemViewHolder
import com.skydoves.balloon.Balloon

import timber.log.Timber

abstract class BaseListAdapter<T : Item, VH : RecyclerView.ViewHolder>(items: ArrayList<T>) :
  BaseAdapter<T, VH>(items) {
  var onEndOfListReached: ((String?) -> Unit)? = null
  var onItemSelected: ((Any?) -> Unit)? = null
  var onItemNotesChanged: ((Pair<T, Int>) -> Unit)? = null
  var onAddOrEditReportClicked: ((Pair<T, Int>) -> Unit)? = null
  var onItemDeleted: ((Pair<T, Int>) -> Unit)? = null
  var onItemClicked: ((T) -> Unit)? = null
  var showSelectedItem = false
  var shouldShowCheckboxContainer = false
  var shouldShowFixedCheckboxContainer = false
  var balloon: Balloon? = null

  abstract val itemName: Int

  protected open fun bindActions(holder: ItemViewHolder<T>, position: Int, item: T) {
    holder.setup(item, position)
    holder.itemView.setOnClickListener {
      // In checkbox mode, a row tap toggles the checkbox before the click callback runs.
      if (shouldShowCheckboxContainer) {
        holder.checkBox.isChecked = !holder.checkBox.isChecked
      }
      onItemClicked?.invoke(item)
    }

    holder.delete.apply {
      // Only an isLocked value of true shows the lock icon, so null counts as unlocked. Both icons
      // report the tap to onItemDeleted.
      setImageResource(if (item.isLocked == true) R.drawable.ic_lock else R.drawable.ic_delete)
      setOnClickListener {
        onItemDeleted?.invoke(item to position)
      }
    }
    Timber.d("position1=$position itemcount=$itemCount")
    // With 10 items, binding position 8 passes that item's tokenId to the callback. A list of 2 or
    // fewer items never triggers it.
    if (itemCount > 2 && position == itemCount - 2) {
      onEndOfListReached?.invoke(item.tokenId)
    }
  }

  fun hideBalloon() {
    balloon?.dismiss()
  }
}
