/*
 * Builds a fixed feature-comparison table for three plans: one header row followed by nine feature
 * rows, all created once in init. It reuses FeatureComparisionAdapter's model and holder classes.
 * getItemViewType returns 1000 for the header entry and 1001 for the others, and
 * onCreateViewHolder and onBindViewHolder branch on those same two codes. darkMode picks the text
 * color and check icon during construction only. Each feature row turns its integer key into a
 * label through getFeatureName and shows or hides three checkmark columns.
 */
package com.galsatix.ui.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.galsatix.R

/**
 * darkMode is a var but is read only in init, so assigning it later changes no colors or icons.
 */
class PlanComparisonAdapter(var darkMode: Boolean = false) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Index 0 holds the header and the rest follow getFeatures order; the shown code never changes
     * the list after init.
     */
    private val featureComparisonList = arrayListOf<FeatureComparisionAdapter.FeatureComparision>()
    /**
     * Holds resource ids, not color values; they are resolved with getColor each time a row is
     * bound.
     */
    private var defaultColor = R.color.white
    private var checkIcon = R.drawable.ic_premium_checkmark_light_green

    init {
        // Dark mode uses white text and the light-green check; otherwise gray_4 text and the
        // regular check icon.
        if(darkMode){
             defaultColor = R.color.white
             checkIcon = R.drawable.ic_premium_checkmark_light_green
        }else{
             defaultColor = R.color.gray_4
             checkIcon = R.drawable.ic_premium_checkmark
        }
        // Hard-coded column titles; left to right they line up with plan1Support, plan2Support and
        // plan3Support on each feature row.
        val firstRowItem = FeatureComparisionAdapter.FeatureComparisionFirstRow()
        firstRowItem.plan1Name="Basic"
        firstRowItem.plan2Name="Starter"
        firstRowItem.plan3Name="Professional"

        featureComparisonList.add(firstRowItem)
        featureComparisonList.addAll(getFeatures())
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // 1000 inflates the header layout; any other type gets the feature-row layout.
        if (viewType == 1000) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.feature_comparision_first_row, parent, false)
            return FeatureComparisionAdapter.TitleViewHolder(view)
        }
        val view = LayoutInflater.from(parent.context).inflate(R.layout.feature_comparision_item, parent, false)
        return FeatureComparisionAdapter.ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return featureComparisonList.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val featureComparision = featureComparisonList[position]
        // Checking both position 0 and view type 1000 keeps the two casts below matched to the
        // header item and its holder.
        if (position == 0 && holder.itemViewType == 1000) {
            val item = featureComparision as FeatureComparisionAdapter.FeatureComparisionFirstRow
            val titleViewHolder = holder as FeatureComparisionAdapter.TitleViewHolder
            titleViewHolder.plan1.text = item.plan1Name
            titleViewHolder.plan2.text = item.plan2Name
            titleViewHolder.plan3.text = item.plan3Name
            titleViewHolder.labelCompare.setTextColor(titleViewHolder.itemView.context.resources.getColor(defaultColor))
            titleViewHolder.featureName.setTextColor(titleViewHolder.itemView.context.resources.getColor(defaultColor))
            titleViewHolder.plan1.setTextColor(titleViewHolder.itemView.context.resources.getColor(defaultColor))
            titleViewHolder.plan2.setTextColor(titleViewHolder.itemView.context.resources.getColor(defaultColor))
            titleViewHolder.plan3.setTextColor(titleViewHolder.itemView.context.resources.getColor(defaultColor))
            return
        }

        // Feature rows set the label, the "new" tag from isNew, and the three support columns.
        if (holder.itemViewType == 1001) {
            val itemViewHolder = holder as FeatureComparisionAdapter.ViewHolder
            itemViewHolder.featureName.text = getFeatureName(itemViewHolder.itemView.context, featureComparision.featureKey)
            itemViewHolder.featureName.setTextColor(itemViewHolder.itemView.context.resources.getColor(defaultColor))
            itemViewHolder.tvNew.visibility = if (featureComparision.isNew) View.VISIBLE else View.GONE
            updateFeatureSupport(
                itemViewHolder.support1,
                itemViewHolder.status1,
                featureComparision.plan1Support,
                checkIcon
            )
            updateFeatureSupport(
                itemViewHolder.support2,
                itemViewHolder.status2,
                featureComparision.plan2Support,
                checkIcon
            )
            updateFeatureSupport(
                itemViewHolder.support3,
                itemViewHolder.status3,
                featureComparision.plan3Support,
                checkIcon
            )
        }
    }

    /**
     * Only the header entry is a FeatureComparisionFirstRow, so it alone gets 1000 and every
     * feature gets 1001.
     */
    override fun getItemViewType(position: Int): Int {
        val featureComparision = featureComparisonList[position]
        return if (featureComparision is FeatureComparisionAdapter.FeatureComparisionFirstRow) 1000 else 1001
    }

    /**
     * INVISIBLE rather than GONE keeps an unsupported cell's space, so a missing check leaves a
     * blank cell rather than collapsing it.
     */
    private fun updateFeatureSupport(supportView: View, statusView: ImageView, isSupported: Boolean, checkIcon: Int) {
        if (isSupported) {
            supportView.visibility = View.VISIBLE
            statusView.visibility = View.VISIBLE
            statusView.setImageResource(checkIcon)
        } else {
            supportView.visibility = View.INVISIBLE
            statusView.visibility = View.INVISIBLE
        }
    }

    // arguments: featureKey, plan1Support, plan2Support, plan3Support, isNew
    private fun getFeatures(): List<FeatureComparisionAdapter.FeatureComparision> {
        // The list order is the display order. Each column to the right supports a superset of the
        // one before: the first plan has keys 0 and 1, the second keys 0 to 4, the third all nine.
        // For example, key 5 is ticked only in the third column, and keys 6 and 7 are flagged new.
        val plan2 = FeatureComparisionAdapter.FeatureComparision(0, true, true, true, false)
        val plan3 = FeatureComparisionAdapter.FeatureComparision(1, true, true, true, false)
        val plan4 = FeatureComparisionAdapter.FeatureComparision(2, false, true, true, false)
        val plan5 = FeatureComparisionAdapter.FeatureComparision(3, false, true, true, false)
        val plan6 = FeatureComparisionAdapter.FeatureComparision(4, false, true, true, false)
        val plan7 = FeatureComparisionAdapter.FeatureComparision(5, false, false, true, false)
        val plan8 = FeatureComparisionAdapter.FeatureComparision(6, false, false, true, true)
        val plan9 = FeatureComparisionAdapter.FeatureComparision(7, false, false, true, true)
        val plan10 = FeatureComparisionAdapter.FeatureComparision(8, false, false, true, false)

        return arrayListOf(plan2, plan3, plan4, plan5, plan6, plan7, plan8, plan9, plan10)
    }

    /**
     * Covers keys 0 to 8, the ones getFeatures creates; any other key gives an empty label.
     */
    private fun getFeatureName(context: Context, featureKey: Int): String =
        when (featureKey) {
            0 -> context.getString(R.string.feature_unlimited_manual_start_and_stop_trip_tracking)
            1 -> context.getString(R.string.feature_unlimited_manual_expense_tracking)
            2 -> context.getString(R.string.feature_unlimited_automatic_trip_detection)
            3 -> context.getString(R.string.feature_unlimited_pdf_reports)
            4 -> context.getString(R.string.feature_auto_classify_trips_with_work_hours)
            5 -> context.getString(R.string.feature_automatic_expense_tracking_with_bank_or_credit_card_sync)
            6 -> context.getString(R.string.feature_unlimited_tax_filing)
            7 -> context.getString(R.string.feature_unlimited_audit_protection)
            8 -> context.getString(R.string.feature_unlimited_premium_support)
            else -> ""
        }
}
