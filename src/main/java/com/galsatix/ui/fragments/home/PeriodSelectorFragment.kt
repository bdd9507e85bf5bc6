/*
 * Shows the period choices in a bottom sheet and reports the chosen one through
 * PeriodSelectorListener. onViewCreated builds the adapter, seeded with initialPeriod, before it
 * wires the buttons, because Done reads the adapter's periodSelected. Done calls the listener and
 * then dismisses the sheet, while Cancel dismisses it without calling the listener.
 */
package com.galsatix.ui.fragments.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.galsatix.R
import com.galsatix.databinding.FragmentItemSelectorBinding
import com.galsatix.viewmodel.FilterDateType
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class PeriodSelectorFragment(
    val listener: PeriodSelectorListener,
    val initialPeriod: FilterDateType
) :
    BottomSheetDialogFragment() {

    private var _binding: FragmentItemSelectorBinding? = null
    /**
     * lateinit, so it must be set by initAdapter before the Done button can be pressed.
     */
    private lateinit var adapter: PeriodSelectorAdapter

    // This property is only valid between onCreateView and
    // onDestroyView.
    private val binding get() = _binding!!

    interface PeriodSelectorListener {
        fun onPeriodSelected(period: FilterDateType)
    }

    override fun getTheme(): Int {
        return R.style.GalsatixBottomSheetStyle
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        _binding = FragmentItemSelectorBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initAdapter()
        initActions()
        // INVISIBLE rather than GONE hides the title text but keeps its space in the layout.
        binding.tvTitle.visibility = View.INVISIBLE
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    private fun initAdapter() {
        // Rows appear in the order getDateOptions returns, and the starting highlight is
        // initialPeriod.
        adapter = PeriodSelectorAdapter(getDateOptions(), initialPeriod)
        binding.list.layoutManager = LinearLayoutManager(context)
        binding.list.adapter = adapter
    }

    private fun initActions() {
        binding.cancel.setOnClickListener {
            dismiss()
        }
        binding.done.setOnClickListener {
            // Sends the period of the last tapped row, or initialPeriod if no other row was
            // tapped.
            listener.onPeriodSelected(adapter.periodSelected)
            dismiss()
        }
    }

    private fun getDateOptions(): List<FilterDateType> {
        return listOf(
            FilterDateType.TODAY,
            FilterDateType.THIS_YEAR,
            FilterDateType.THIS_MONTH,
            FilterDateType.THIS_WEEK,
            FilterDateType.LAST_YEAR,
            FilterDateType.LAST_MONTH,
            FilterDateType.LAST_WEEK
        )
    }
}
