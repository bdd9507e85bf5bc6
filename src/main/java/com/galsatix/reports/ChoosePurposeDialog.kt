/*
 * A bottom sheet that lists purpose options for an Item and reports the choice through a
 * ChoosePurposeInterface. newInstance stores the item, the option list and the listener as plain
 * fields before the sheet is shown. onViewCreated picks the title from the item's type, wires the
 * pro-tip row and then builds the adapter over options. Tapping an option or the pro-tip row calls
 * the listener first and then dismisses the sheet.
 */
package com.galsatix.reports

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.galsatix.R
import com.galsatix.databinding.ChoosePurposeDialogBinding
import com.galsatix.filters.ItemsOptionWithIconAndTextViewHolder
import com.galsatix.models.Item
import com.galsatix.models.Trip
import com.galsatix.ui.dialogs.RoundedBottomSheetDialogFragment
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog

class ChoosePurposeDialog: RoundedBottomSheetDialogFragment() {

    private var _binding: ChoosePurposeDialogBinding? = null
    /**
     * Non-null view of _binding; it throws whenever called outside the span from onCreateView to
     * onDestroy.
     */
    private val binding get() = _binding!!
    var listener: ChoosePurposeInterface? = null
    var item: Item? = null
    /**
     * Handed to the adapter by reference, so any add or remove on the adapter changes this same
     * list.
     */
    var options: ArrayList<ItemsFilterOption> = arrayListOf()
    private var adapter: ItemsFilterAdapter<ItemsFilterOption, ItemsOptionWithIconAndTextViewHolder>? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = ChoosePurposeDialogBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun onStart() {
        super.onStart()
        // The sheet is forced to fully expanded each time it starts, so the whole option list
        // shows without the user dragging it up.
        val dialog: BottomSheetDialog = dialog as BottomSheetDialog
        dialog.behavior.state = BottomSheetBehavior.STATE_EXPANDED
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // With no item (the sheet was rebuilt without newInstance, as after a rotation), its
        // options and listener are gone too, so the sheet closes.
        item ?: return dismiss()
        // Only a Trip gets the trip title; every other Item subtype gets the transaction title.
        if(item is Trip) {
            binding.tvTitle.text = getString(R.string.classify_trip_as)
        } else { binding.tvTitle.text = getString(R.string.classify_transaction_as) }

        binding.llProTip.setOnClickListener {
            listener?.onProTipClicked()
            dismiss()
        }
        initAdapter()
    }

    private fun initAdapter() {
        adapter = ItemsFilterAdapter(options, object:
            ItemCreator<ItemsFilterOption, ItemsOptionWithIconAndTextViewHolder> {
            // The generic T on onCreate is ignored here, since every row uses the same
            // icon-and-text holder.
            override fun <T> onCreate(parent: ViewGroup): ItemsOptionWithIconAndTextViewHolder =
                ItemsOptionWithIconAndTextViewHolder.create(parent)
        })
        // it.first is the tapped option and it.second its position; only the option's name goes to
        // the listener.
        adapter?.onItemSelected = {
            listener?.onPurposeSelected(it.first.name)
            dismiss()
        }

        binding.options.adapter = adapter
    }

    override fun onDestroy() {
        super.onDestroy()
        _binding = null
    }

    companion object {
        fun newInstance(item: Item, options: ArrayList<ItemsFilterOption>, listener: ChoosePurposeInterface): ChoosePurposeDialog {
            return ChoosePurposeDialog().apply {
                this.item = item
                this.options = options
                this.listener = listener
            }
        }
    }
}
