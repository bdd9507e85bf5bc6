/*
 * Shows the user's personal purposes as swipeable rows, one per purpose. The init block matches
 * each saved purpose key against the local purpose resource arrays to pick its display name, icon
 * and background. Keys that are not found there become custom rows that show the raw key, a
 * generic icon and an orange circle. Tapping a row reports its name with tripPosition through
 * onPurposeSelected. In edit mode a close button removes custom rows and reports them through
 * onPurposeRemoved.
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

class SwipeLeftAdapter(private val context: Context, private val user: User, private val tripPosition: Int) : PurposesAdapter(context) {
    /**
     * Backing list for the rows; adapter positions index straight into it, and every row built
     * here starts selected.
     */
    private val arrayElements = arrayListOf<WorkSource>()

    init {
        // If reading resources throws, the error is logged and the adapter keeps whatever rows
        // were added before the failure, possibly none.
        try {
            val other = ContextCompat.getDrawable(context, R.drawable.ic_purpose_custom_white)

            val personalPurposes = user.personalPurposes
            val array = context.resources.getStringArray(R.array.local_purposes_keys)
            // The keys, names, icons and backgrounds arrays are matched by index, so they must
            // have the same order and length; a key found at index 2 takes names[2], icon 2 and
            // background 2.
            val keys = array.toList()

            val listPurposeNames = context.resources.getStringArray(R.array.local_purposes_names).toList()
            val iconsArray = context.resources.obtainTypedArray(R.array.local_purposes_icons_white)
            val backgroundsArray = context.resources.obtainTypedArray(R.array.local_purposes_backgrounds)
            try {
                personalPurposes.forEach {
                    val index = keys.indexOf(it)
                    // indexOf gives -1 for an unknown key, which sends it to the custom-row
                    // branch.
                    if (index >= 0) {
                        arrayElements.add(WorkSource(listPurposeNames[index], iconsArray.getDrawable(index), backgroundsArray.getDrawable(index), true))
                    } else {
                        arrayElements.add(WorkSource(it, other, ContextCompat.getDrawable(context, R.drawable.material_circle_orange), true))
                    }
                }
            } finally {
                // The finally block recycles both TypedArrays even if building a row throws; they
                // must not be read after this.
                iconsArray.recycle()
                backgroundsArray.recycle()
            }
        } catch (e: Exception) {
            Timber.e(e.toString())
        }
    }

    /**
     * Checks the superclass first, then compares row names ignoring case, so "Business" matches
     * "business".
     */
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
        holder.name.text = workSource.name

        // The close button appears only in edit mode and only for names in the constructor user's
        // customPurposes, so built-in purposes cannot be removed here.
        holder.close!!.visibility = if (getEdit() == true) {
            if ((user.customPurposes?.contains(workSource.name) == true)) View.VISIBLE else View.GONE
        } else {
            View.GONE
        }

        // When a row has no background, the icon's current background is left as it is.
        if (workSource.background != null) holder.icon.background = workSource.background
        holder.itemView.setOnClickListener {
            onPurposeSelected?.invoke(Pair(workSource.name, tripPosition))
        }

        holder.close!!.setOnClickListener {
            val source = arrayElements.removeAt(position)
            notifyItemRemoved(position)
            // Rebinding the rows after the removed one refreshes their click listeners, which
            // capture their positions.
            notifyItemRangeChanged(position, arrayElements.size)
            onPurposeRemoved?.invoke(source.name)
        }
    }

    override fun getItemCount(): Int = arrayElements.size

    fun add(workSource: WorkSource) {
        arrayElements.add(workSource)
        notifyItemInserted(arrayElements.size - 1)
    }

    override fun insert(purpose: String) {
        // Does nothing when there is no current user; otherwise it creates customPurposes if
        // needed, appends the purpose and a row, then rebinds every row.
        InstanceData.getUser()?.let {
            if (it.customPurposes == null) it.customPurposes = ArrayList()
            (it.customPurposes as ArrayList<String>).add(purpose)
            arrayElements.add(WorkSource(purpose, ContextCompat.getDrawable(context, R.drawable.bl_other), ContextCompat.getDrawable(context, R.drawable.material_circle_orange), true))
            notifyDataSetChanged()
        }
    }

}
