/*
 * Shows report activity entries in a RecyclerView, where a null entry stands for a loading-more
 * row. getItemViewType picks the row type from whether the item at a position is null,
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder passes only non-null items
 * to ViewHolder.setup. Each bind resets the flags, text visibility, title colour and card
 * background, so a recycled row keeps nothing from the item it showed before.
 */
package com.galsatix.ui.adapters

import android.graphics.Color
import android.graphics.PorterDuff
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.RecyclerView

import com.galsatix.R
import com.galsatix.databinding.ViewHolderActivityBinding
import com.galsatix.manager.CloudEventManager
import com.galsatix.models.ReportActivity
import com.galsatix.utils.isRejected
import com.galsatix.utils.TimeHelper

import timber.log.Timber

/**
 * The count comes from this list, so null placeholders in it are counted as rows.
 */
class ReportActivityAdapter(var activity: ArrayList<ReportActivity>) : BaseListAdapter<ReportActivity, RecyclerView.ViewHolder>(activity) {

    companion object {
        const val VIEW_TYPE_ITEM = 0
        const val VIEW_TYPE_LOADING = 1
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType){
            VIEW_TYPE_ITEM -> ViewHolder(LayoutInflater.from(parent.context)
                .inflate(R.layout.view_holder_activity, parent, false))
            else -> ViewHolderLoadingMore(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.view_holder_loading_more, parent, false)
            )
        }
    }

    override fun getItemCount() = activity.size


    /**
     * A null item, such as one appended at the end while the next page loads, gets the loading
     * layout.
     */
    override fun getItemViewType(position: Int): Int {
        return if(itemAt(position) == null) {
            VIEW_TYPE_LOADING
        }else {
            VIEW_TYPE_ITEM
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Loading rows have no content to bind, so their holders are left as inflated.
        if(holder !is ViewHolder) return //return for loading
        val activity = items[position] ?: return //return for loading
        holder.setup(activity, position)
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val binding = ViewHolderActivityBinding.bind(itemView)
        /**
         * Captured once, at creation, so a later bind can restore it after a null backgroundColor
         * removed it.
         */
        private val defaultBackground = binding.cardContainer.background

        fun setup(item: ReportActivity, position: Int) {
            setupViews(item, position)
        }

        private fun setupViews(reportActivity: ReportActivity, position: Int) {
            binding.title.showOrHide(reportActivity.title)
            binding.description.showOrHide(reportActivity.description)
            binding.user.showOrHide(reportActivity.username)

            // Recycled holders still hold the previous item's flag views, so they are cleared
            // before any are added.
            binding.flagsContainer.removeAllViews()
            reportActivity.triggeringAutomationRuleMatch?.let { flags ->
                if (flags.isNotEmpty()) {
                    val flagStatusTxt = if (reportActivity.isRejected) itemView.context.getString(R.string.rejected)
                        .lowercase()
                    else itemView.context.getString(R.string.flagged)
                        .lowercase()

                    // When there are flags, this message replaces the description shown above.
                    binding.description.showOrHide(itemView.context.getString(R.string.your_report_has_issue_because, flagStatusTxt))
                    flags.forEach { match ->
                        Timber.d("TriggeringAutomationRuleMatch: ${match.ruleName} - ${match.ruleDescription}")
                        val view = LayoutInflater.from(itemView.context)
                            .inflate(R.layout.report_flag_item, binding.flagsContainer, false)

                        val ruleNameTxt = view.findViewById<TextView>(R.id.ruleName)
                        val ruleDescriptionTxt = view.findViewById<TextView>(R.id.ruleDescription)
                        ruleNameTxt.showOrHide(match.ruleName)
                        ruleDescriptionTxt.showOrHide(match.ruleDescription)

                        binding.flagsContainer.addView(view)
                    }
                }
            }

            val dateTimeFromMillis: String? = TimeHelper.format(reportActivity.dateTime)
            // If formatting gives null or blank text, the row shows the date field as it came
            // instead.
            val dateTimeToShow = if (dateTimeFromMillis.isNullOrBlank()) reportActivity.date else dateTimeFromMillis

            binding.dateTime.apply {
                showOrHide(dateTimeToShow)
            }

            // Both branches set a colour, so a recycled row never keeps the red of an earlier
            // rejected item.
            if(reportActivity.isRejected){
                binding.title.setTextColor(itemView.resources.getColor(R.color.red35))
            }else {
                binding.title.setTextColor(itemView.resources.getColor(R.color.gray_5))
            }

            // With no colour, the card has no background at all.
            if(reportActivity.backgroundColor == null) {
                binding.cardContainer.background = null
            }else{
                reportActivity.backgroundColor?.let { hexColor ->
                    try {
                        // The value comes without the hash, for example "FF8800" is parsed as
                        // "#FF8800".
                        val colorInt = Color.parseColor("#$hexColor")
                        // Restores the captured default first, because an earlier bind may have
                        // set the background to null.
                        if (binding.cardContainer.background == null) binding.cardContainer.background = defaultBackground
                        // SRC_IN keeps the drawable's shape and alpha but fills it with the given
                        // colour.
                        binding.cardContainer.background.setColorFilter(colorInt, PorterDuff.Mode.SRC_IN)
                    }catch (iae: IllegalArgumentException){
                        CloudEventManager.getInstance().trackCatch(Exception("Bad color format received from server"))
                    }

                }
            }

            binding.cardContainer.setOnClickListener {
                onItemClicked?.invoke(reportActivity)
            }
        }

        /**
         * Null or empty text hides the view but leaves its old text in place; other text is parsed
         * as HTML.
         */
        private fun TextView.showOrHide(text: String?){
            if(text?.isNotEmpty() == true){
                setText(HtmlCompat.fromHtml(text, HtmlCompat.FROM_HTML_MODE_LEGACY))
                visibility = View.VISIBLE
            }else{
                visibility = View.GONE
            }
        }
    }

    override val itemName: Int get() = R.string.activity



}
