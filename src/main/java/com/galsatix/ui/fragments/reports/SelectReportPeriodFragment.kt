/*
 * Bottom sheet that lists pay-period options and hands back the user's pick. newInstance packs the
 * option list and starting choice into a Bundle. onCreate reads them back and builds one
 * PeriodReportAdapter for the fragment's lifetime, and the view only attaches that adapter. When
 * Done is tapped, the adapter's periodSelected goes to a listener that setListener keeps only in
 * memory. onSaveInstanceState writes the current pick under the same key as the initial period, so
 * a recreated sheet starts from that pick.
 */
package com.galsatix.ui.fragments.reports

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.galsatix.R
import com.galsatix.databinding.FragmentItemSelectorBinding
import com.galsatix.models.PayPeriodOption
import com.galsatix.ui.adapters.PeriodReportAdapter
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class SelectReportPeriodFragment : BottomSheetDialogFragment() {

    /**
     * Set in onCreateView and cleared in onDestroyView; the binding getter throws if it is read
     * outside that window.
     */
    private var _binding : FragmentItemSelectorBinding? = null
    private val binding: FragmentItemSelectorBinding
        get() {
            return _binding!!
        }

    private lateinit var payPeriods: ArrayList<PayPeriodOption>
    private var adapter: PeriodReportAdapter? = null
    private var initialPeriod: PayPeriodOption? = null

    private var listener: SelectReportPeriodListener? = null

    companion object {
        private const val ARG_PAY_PERIODS = "arg_pay_periods"
        private const val ARG_INITIAL_PERIOD = "arg_initial_period"

        /**
         * Both values are stored as Serializable, so PayPeriodOption must be Serializable; a null
         * initialPeriod is stored as null and read back as null.
         */
        fun newInstance(
            payPeriods: ArrayList<PayPeriodOption>,
            initialPeriod: PayPeriodOption?
        ): SelectReportPeriodFragment {
            val fragment = SelectReportPeriodFragment()
            val args = Bundle()
            args.putSerializable(ARG_PAY_PERIODS, payPeriods)
            args.putSerializable(ARG_INITIAL_PERIOD, initialPeriod)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Saved state wins over the original arguments when present, since both use the same keys
        // and the saved one holds the latest selection.
        val safeSavedInstance = savedInstanceState ?: arguments
        safeSavedInstance?.let { instance ->
            payPeriods = instance.getSerializable(ARG_PAY_PERIODS) as ArrayList<PayPeriodOption>
            initialPeriod = instance.getSerializable(ARG_INITIAL_PERIOD) as PayPeriodOption?
        }
        // Built here rather than in onViewCreated, so the same adapter and its selection outlive a
        // view being torn down and rebuilt while the fragment lives.
        adapter = PeriodReportAdapter(payPeriods, initialPeriod)
    }

    fun setListener(listener: SelectReportPeriodListener){
        this.listener = listener
    }

    override fun getTheme(): Int = R.style.GalsatixBottomSheetStyle

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        outState.putSerializable(ARG_PAY_PERIODS, ArrayList(payPeriods))
        // Falls back to initialPeriod both when there is no adapter and when the adapter reports a
        // null periodSelected.
        outState.putSerializable(ARG_INITIAL_PERIOD, adapter?.periodSelected ?: initialPeriod)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflated with the fragment's own layoutInflater and no parent.
        _binding = FragmentItemSelectorBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initAdapter()
        initActions()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    private fun initActions() {
        with(binding) {
            cancel.setOnClickListener { dismiss() }
            done.setOnClickListener {
                // Null is passed on when the adapter has no selection. The sheet closes after the
                // listener returns, and Cancel closes without calling it.
                listener?.onDonePressed(adapter?.periodSelected)
                dismiss()
            }
        }
    }

    private fun initAdapter() {
        binding.list.layoutManager = LinearLayoutManager(context)
        binding.list.adapter = adapter
    }

    interface SelectReportPeriodListener {
        fun onDonePressed(period: PayPeriodOption?)
    }
}
