/*
 * Shows a bottom sheet listing options for single or multiple picks. newInstance packs the
 * options, texts and flags into the arguments Bundle and sets the listeners as fields. onCreate
 * reads these back through the arg helpers, which are also given savedInstanceState, and
 * onSaveInstanceState writes the same keys. onCreateView builds the views and the adapter, and
 * onViewCreated then attaches the pick handler to that adapter, so the adapter must exist first.
 * In single mode a pick closes the sheet and is reported; in multiple mode it toggles the option
 * in place.
 */
package com.galsatix.reports

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import com.galsatix.R
import com.galsatix.databinding.OptionsSelectorDialogBinding
import com.galsatix.filters.ItemsOptionWithIconAndTextViewHolder
import com.galsatix.ui.dialogs.RoundedBottomSheetDialogFragment
import com.galsatix.utils.ext.getBooleanArg
import com.galsatix.utils.ext.getSerializableArg
import com.galsatix.utils.ext.getStringArg

open class OptionsSelectorDialog : RoundedBottomSheetDialogFragment() {

    protected var _binding: OptionsSelectorDialogBinding? = null
    /**
     * Only valid between onCreateView and onDestroyView; the !! throws if it is read outside that
     * span.
     */
    protected val binding get() = _binding!!

    protected lateinit var adapter: ItemsFilterAdapter<ItemsFilterOption, ItemsOptionWithIconAndTextViewHolder>
    /**
     * Set from the arguments in onCreate, and null when the stored value is not an ArrayList,
     * because the cast is a safe cast.
     */
    private var options: ArrayList<ItemsFilterOption>? = arrayListOf()
    private var titleString: String? = null
    private var subtitleString: String? = null
    private var showClose: Boolean = true
    private var showReset: Boolean = false
    private var allowsMultiple: Boolean = false
    private var showSelectionCount: Boolean = false
    /**
     * The three listeners live only in these fields, set by newInstance; none of them is put into
     * the Bundle.
     */
    private var listener: OnItemSelectedListener<ItemsFilterOption>? = null
    private var onResetListener: OnResetListener? = null
    private var onDismissListener: DialogInterface.OnDismissListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        options = getSerializableArg(CURRENT_OPTIONS_KEY, savedInstanceState) as? ArrayList<ItemsFilterOption>
        titleString = getStringArg(TITLE_KEY, savedInstanceState)
        subtitleString = getStringArg(SUBTITLE_KEY, savedInstanceState)
        // These defaults match the field initialisers and the newInstance defaults: close shown,
        // reset hidden, single selection and no count.
        showClose = getBooleanArg(SHOW_CLOSE_KEY, savedInstanceState, true)
        showReset = getBooleanArg(SHOW_RESET_KEY, savedInstanceState, false)
        allowsMultiple = getBooleanArg(ALLOWS_MULTIPLE_KEY, savedInstanceState, false)
        showSelectionCount = getBooleanArg(SHOW_SELECTION_COUNT_KEY, savedInstanceState, false)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Writes back under the same keys that onCreate reads, so a recreated dialog gets the same
        // options and flags.
        outState.putSerializable(CURRENT_OPTIONS_KEY, options)
        outState.putString(TITLE_KEY, titleString)
        outState.putString(SUBTITLE_KEY, subtitleString)
        outState.putBoolean(SHOW_CLOSE_KEY, showClose)
        outState.putBoolean(SHOW_RESET_KEY, showReset)
        outState.putBoolean(ALLOWS_MULTIPLE_KEY, allowsMultiple)
        outState.putBoolean(SHOW_SELECTION_COUNT_KEY, showSelectionCount)
        super.onSaveInstanceState(outState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = OptionsSelectorDialogBinding.inflate(layoutInflater)
        binding.title.text = titleString ?: ""
        binding.subtitle.text = subtitleString ?: ""
        binding.subtitle.visibleIf(subtitleString != null)
        // Runs after the subtitle setup, so the count replaces the subtitle text and makes the row
        // visible even when there is no subtitle.
        if (showSelectionCount) showSelectionCount()
        binding.close.visibleIf(showClose)
        initAdapter()
        if (!showReset) {
            binding.reset.visibility = View.GONE
        } else {
            // Reset reports to onResetListener first and then closes the sheet.
            binding.reset.setOnClickListener {
                onResetListener?.onReset()
                dismiss()
            }
        }
        binding.close.setOnClickListener {
            dismiss()
        }
        // Comes after close.visibleIf, so a missing title hides the close button even when
        // showClose is true.
        if (titleString == null) {
            binding.title.visibility = View.GONE
            binding.close.visibility = View.GONE
        }
        return binding.root
    }

    private fun initAdapter() {
        // A null options list gives the adapter a fresh empty list.
        adapter = ItemsFilterAdapter(options ?: arrayListOf(), object : ItemCreator<ItemsFilterOption, ItemsOptionWithIconAndTextViewHolder> {
            override fun <T : Any?> onCreate(parent: ViewGroup): ItemsOptionWithIconAndTextViewHolder {
                return ItemsOptionWithIconAndTextViewHolder.create(parent)
            }
        })
        binding.options.addItemDecoration(DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL).apply {
            // The !! throws if the divider drawable cannot be loaded.
            setDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.item_divider)!!)
        })
        binding.options.adapter = adapter
        // The empty state is only shown for a present but empty list
        options
            .also { if (it != null && it.isEmpty()) {
                binding.emptyState.visibility = View.VISIBLE
                binding.emptyStateIcon.setImageResource(R.drawable.ic_bank_cards)
                binding.emptyStateTitle.setText(R.string.bank_account_list_empty_message_title_dialog)
                binding.emptyStateDescription.setText(R.string.bank_account_list_empty_message_description_dialog)
            } }
    }

    override fun onViewCreated(view: android.view.View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Needs the adapter built by initAdapter in onCreateView, which runs before this. The
        // handler receives a pair of the picked option and its position.
        adapter.onItemSelected = {
            if (allowsMultiple) {
                // The sheet stays open: the pick turns the option on or off in place, and each
                // pick is reported.
                val option = it.first
                // Replaces the entry at that position with a copy whose selected flag is flipped,
                // then redraws only that row; for example, an off option at position 2 becomes on.
                adapter.filters[it.second] = ItemsFilterOption(option.name, !option.selected, option.description, option.iconId)
                adapter.notifyItemChanged(it.second)
                if (showSelectionCount) showSelectionCount()
                // option is the object read before the toggle, so its selected flag holds the
                // previous state.
                listener?.onItemSelected(option)
            } else {
                // dismiss does not end this block, so the listener is still called after the sheet
                // starts closing.
                dismiss()
                listener?.onItemSelected(it.first)
            }
        }
    }

    /**
     * Shows how many options are on in the subtitle row, in place of the subtitle.
     */
    private fun showSelectionCount() {
        // Counts the selected entries in options; a null list counts as 0.
        val count = (options ?: arrayListOf()).count { it.selected }
        binding.subtitle.text = getString(R.string.x_selected, count)
        binding.subtitle.visibility = View.VISIBLE
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding once the view is gone; binding must not be read after this.
        _binding = null
    }

    override fun onDismiss(dialog: DialogInterface) {
        // The caller's dismiss listener runs before the base class handles the dismissal.
        onDismissListener?.onDismiss(dialog)
        super.onDismiss(dialog)
    }

    companion object {

        /**
         * These keys are shared by the arguments Bundle and the saved state Bundle.
         */
        const val CURRENT_OPTIONS_KEY: String = "current_options_key"
        const val TITLE_KEY: String = "title_key"
        const val SUBTITLE_KEY: String = "subtitle_key"
        const val SHOW_CLOSE_KEY: String = "show_close_id_key"
        const val SHOW_RESET_KEY: String = "show_reset_id_key"
        const val ALLOWS_MULTIPLE_KEY: String = "allows_multiple_key"
        const val SHOW_SELECTION_COUNT_KEY: String = "show_selection_count_key"

        fun newInstance(options: ArrayList<ItemsFilterOption>, titleString: String?,
                        subtitleString: String? = null, showClose: Boolean = true, showReset: Boolean = false,
                        listener: OnItemSelectedListener<ItemsFilterOption>,
                        onResetListener: OnResetListener? = null,
                        onDismissListener: DialogInterface.OnDismissListener? = null): OptionsSelectorDialog {
            // This form never sets ALLOWS_MULTIPLE_KEY or SHOW_SELECTION_COUNT_KEY, so onCreate
            // falls back to false for both.
            return OptionsSelectorDialog().also { dialog ->
                dialog.arguments = Bundle().apply {
                    putSerializable(CURRENT_OPTIONS_KEY, options)
                    putString(TITLE_KEY, titleString)
                    putString(SUBTITLE_KEY, subtitleString)
                    putBoolean(SHOW_CLOSE_KEY, showClose)
                    putBoolean(SHOW_RESET_KEY, showReset)
                }
                dialog.listener = listener
                dialog.onResetListener = onResetListener
                dialog.onDismissListener = onDismissListener
            }
        }

        /**
         * The form for lists where more than one option may be on: with allowsMultiple a pick
         * turns an option on or off and leaves the sheet open, and showSelectionCount shows how
         * many are on.
         */
        fun newInstance(options: List<ItemsFilterOption>, titleString: String?, subtitleString: String?,
                        allowsMultiple: Boolean, showSelectionCount: Boolean,
                        listener: OnItemSelectedListener<ItemsFilterOption>,
                        onResetListener: OnResetListener? = null,
                        onDismissListener: DialogInterface.OnDismissListener? = null): OptionsSelectorDialog {
            // Copies the list into an ArrayList for putSerializable and keeps the close and reset
            // defaults. The two extra flags are then added to the Bundle that the first form
            // created, so requireArguments does not throw.
            return newInstance(ArrayList(options), titleString, subtitleString, listener = listener,
                onResetListener = onResetListener, onDismissListener = onDismissListener).also { dialog ->
                dialog.requireArguments().putBoolean(ALLOWS_MULTIPLE_KEY, allowsMultiple)
                dialog.requireArguments().putBoolean(SHOW_SELECTION_COUNT_KEY, showSelectionCount)
            }
        }
    }
}
