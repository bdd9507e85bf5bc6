/*
 * Shows the user's income sources as swipeable rows. Known names are added in resource order with
 * their own icon and background. Unknown names and team purposes are pushed onto the front with a
 * generic icon and a white circle. In edit mode every row shows a close button. Removal can be
 * blocked by the inherited showMessageIfPurposeCannotBeDeleted check. getWorkSource returns the
 * names of the selected rows.
 */
package com.galsatix.ui.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.galsatix.R
import com.galsatix.models.InstanceData
import com.galsatix.models.User
import com.galsatix.models.WorkSource
import timber.log.Timber

class SwipeRightAdapter(private val context: Context, user: User?, private val tripPosition: Int) : PurposesAdapter(context) {

    private val arrayElements = arrayListOf<WorkSource>()

    init {
        val other = ContextCompat.getDrawable(context, R.drawable.bl_other)
        val white = ContextCompat.getDrawable(context, R.drawable.material_circle)

        val list = context.resources.getStringArray(R.array.work_sources_names)
        val iconsArray = context.resources.obtainTypedArray(R.array.work_sources_icons_white)
        val backgroundsArray = context.resources.obtainTypedArray(R.array.work_sources_backgrounds)

        // With no user or no incomeSources the list stays empty.
        if (user != null && user.incomeSources != null) {
            // Works on a copy, so removing matched names leaves the user's own list unchanged.
            val purposes = ArrayList(user.incomeSources)
            for (i in list.indices) {
                if (purposes.contains(list[i]))
                    // remove returns true when it drops the name, and that result becomes
                    // isSelected. With incomeSources [A, X] and resource names [A, B], row A is
                    // added selected and purposes is left holding only [X].
                    arrayElements.add(WorkSource(list[i], iconsArray.getDrawable(i), backgroundsArray.getDrawable(i), purposes.remove(list[i])))
            }

            for (name in purposes) {
                // Each leftover is inserted at 0, so [X, Y] ends up displayed as Y, X, A.
                arrayElements.add(0, WorkSource(name, other, white, true))
            }

            // Team purposes are inserted at the front last, so they appear above everything else,
            // in reverse order.
            user.team?.purposes?.forEach {
                arrayElements.add(0, WorkSource(it.name, other, white, true))
            }
        }

        iconsArray.recycle()
        backgroundsArray.recycle()
    }

    override fun contains(name: String): Boolean {
        if (super.contains(name)) return true
        for (purpose in arrayElements) {
            if (purpose.name.equals(name, true)) return true
        }
        return false
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ViewHolderWorkSource(LayoutInflater.from(parent.context).inflate(R.layout.item_swiping_with_remove, parent, false))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val workSource = arrayElements[position]
        (holder as ViewHolderWorkSource).itemView.isSelected = workSource.isSelected
        holder.icon.setImageDrawable(workSource.icon)
        // Unlike the left adapter, edit mode shows the close button on every row.
        holder.close!!.visibility = if (getEdit() == true) View.VISIBLE else View.GONE
        if (workSource.background != null) holder.icon.background = workSource.background
        holder.name.text = workSource.name
        holder.itemView.setOnClickListener {
            onPurposeSelected?.invoke(Pair(workSource.name, tripPosition))
        }

        holder.close!!.setOnClickListener {
            Timber.d("remove called on $position")
            // When the inherited check returns true, the row stays and nothing is reported to
            // onPurposeRemoved.
            if (showMessageIfPurposeCannotBeDeleted(context, workSource.name)) {
                return@setOnClickListener
            }
            val source = arrayElements.removeAt(position)
            notifyItemRemoved(position)
            // Rebinds the rows after the removed one so their captured positions and listeners are
            // refreshed.
            notifyItemRangeChanged(position, arrayElements.size)
            Timber.d("removed from UI at $position")
            onPurposeRemoved?.invoke(source.name)
            Timber.d("removed fully at $position size=${arrayElements.size}")
        }
    }

    override fun getItemCount(): Int = arrayElements.size

    fun add(workSource: WorkSource) {
        arrayElements.add(workSource)
        notifyItemInserted(arrayElements.size - 1)
    }

    override fun insert(purpose: String) {
        InstanceData.getUser()?.let {
            if (it.incomeSources == null) it.incomeSources = ArrayList()
            (it.incomeSources as ArrayList<String>).add(purpose)
            // New purposes go to the top (index 0), unlike SwipeLeftAdapter, which appends them.
            arrayElements.add(0, WorkSource(purpose, ContextCompat.getDrawable(context, R.drawable.bl_other), ContextCompat.getDrawable(context, R.drawable.material_circle), true))
            notifyDataSetChanged()
        }
    }

    /**
     * Collects selected row names in display order; it returns an empty list when none are
     * selected.
     */
    override fun getWorkSource(): ArrayList<String> {
        val list = ArrayList<String>()
        for (purpose in arrayElements) {
            if (purpose.isSelected) {
                list.add(purpose.name)
            }
        }
        return list
    }

    override fun setEdit(edit: Boolean) {
        super.setEdit(edit)
    }

}
