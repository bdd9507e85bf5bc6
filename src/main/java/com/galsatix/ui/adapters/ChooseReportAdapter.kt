package com.galsatix.ui.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.galsatix.databinding.ViewHolderSelectReportBinding
import com.galsatix.models.Report

/**
 * The list of reports to put an item in: each row shows the report's name and status. Used by the
 * report overlay of ReportSelectorFragment (a tap picks the report at once) and by
 * ReportsDialogFragment, which turns on showSelectedItem so a tap only marks the row and Done
 * reads getSelectedReport(). Callers fill reports directly and call notifyDataSetChanged.
 */
class ChooseReportAdapter(var reports: ArrayList<Report>) :
    RecyclerView.Adapter<ChooseReportAdapter.ViewHolder>() {

    private var onItemClicked: ((Report) -> Unit)? = null
    private var onEndOfListReached: ((String?) -> Unit)? = null
    private var selectedReport: Report? = null
    private var showSelectedItem = false

    fun setOnItemClicked(listener: (Report) -> Unit) {
        onItemClicked = listener
    }

    /** Called with the last report's tokenId when the row before it is shown, to fetch the next page. */
    fun setOnEndOfListReached(listener: (String?) -> Unit) {
        onEndOfListReached = listener
    }

    fun setSelectedReport(report: Report?) {
        selectedReport = report
        notifyDataSetChanged()
    }

    fun getSelectedReport(): Report? = selectedReport

    /** When true, the chosen report carries a check mark and a tap moves the mark. */
    fun setShowSelectedItem(show: Boolean) {
        showSelectedItem = show
        notifyDataSetChanged()
    }

    inner class ViewHolder(val binding: ViewHolderSelectReportBinding) : RecyclerView.ViewHolder(binding.root) {

        fun setup(report: Report, position: Int) {
            binding.name.text = report.name ?: ""
            binding.status.text = report.status ?: ""
            // Reports are equal by tokenId, so a report re-fetched from the server keeps the mark.
            val isSelected = showSelectedItem && selectedReport != null && selectedReport == report
            binding.selectedIcon.visibility = if (isSelected) View.VISIBLE else View.INVISIBLE
            binding.divider.visibility = if (position == reports.size - 1) View.GONE else View.VISIBLE
            binding.root.setOnClickListener {
                if (showSelectedItem) {
                    selectedReport = report
                    notifyDataSetChanged()
                }
                onItemClicked?.invoke(report)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(ViewHolderSelectReportBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun getItemCount(): Int = reports.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val report = reports[position]
        holder.setup(report, position)
        // Like the other report lists: binding the second-to-last row asks for the next page.
        if (itemCount > 2 && position == itemCount - 2) {
            onEndOfListReached?.invoke(reports.last().tokenId)
        }
    }
}
