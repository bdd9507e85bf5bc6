/*
 * Base for purpose-list adapters: it stores removal and selection callbacks and an edit flag, and
 * gives subclasses empty default hooks for inserting and work sources. contains checks a purpose
 * name, ignoring case, against the built-in purpose_options array and then the current user's team
 * labels, custom purposes and income sources. showMessageIfPurposeCannotBeDeleted lets subclasses
 * block deleting team purposes and warn the user.
 */
package com.galsatix.ui.adapters

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import com.galsatix.R
import com.galsatix.models.InstanceData
import com.galsatix.models.WorkSource
import com.galsatix.utils.UIHelper
import kotlin.Pair

abstract class PurposesAdapter(context: Context) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var onPurposeRemoved: ((String) -> Unit)? = null
    var onPurposeSelected: ((Pair<String, Int>) -> Unit)? = null
    var onPurposeUnselected: ((Pair<String, Int>) -> Unit)? = null
    private var edit: Boolean? = false

    private val personalPurposes =
        context.resources.getStringArray(R.array.purpose_options).asList()

    open fun setEdit(value: Boolean) {
        this.edit = value
    }

    /**
     * By default there are no work sources and marking returns false, and both insert overloads
     * below do nothing unless overridden.
     */
    open fun getWorkSource(): ArrayList<String>? = null

    open fun markWorkSourceSelectedIfFound(it: String): Boolean = false

    protected fun getEdit(): Boolean? {
        return edit
    }

    protected fun setEdit(edit: Boolean?) {
        this.edit = edit
    }

    open fun insert(purpose: String) {}
    open fun insert(purpose: WorkSource) {}


    /**
     * Returns on the first match; for example, "business" matches "Business". With no user, only
     * the built-in list is checked.
     */
    open fun contains(purpose: String): Boolean {
        personalPurposes.forEach { f ->
            if (f.equals(purpose, true)) {
                return true
            }
        }
        InstanceData.getUser()?.let { user ->
            user.team?.purpose_labels?.forEach { f ->
                if (f.equals(purpose, true)) {
                    return true
                }
            }
            user.customPurposes?.forEach { f ->
                if (f.equals(purpose, true)) {
                    return true
                }
            }
            user.incomeSources?.forEach { f ->
                if (f.equals(purpose, true)) {
                    return true
                }
            }
            return false
        }
        return false
    }

    /**
     * Returns true when the name matches a team purpose, case ignored. The dialog appears only if
     * context is non-null, but true is returned either way. Returns false when there is no user or
     * no team purposes.
     */
    protected fun showMessageIfPurposeCannotBeDeleted(context: Context?, it: String): Boolean {
        InstanceData.getUser()?.let { user ->
            if (user.team != null && user.team.purposes != null) {
                for (item in user.team.purposes!!) {
                    if (item.name!!.equals(it, true)) {
                        context?.let {
                            UIHelper.showDialog(
                                context,
                                R.string.error_title,
                                R.string.team_purpose_click,
                                R.string.ok,
                                { dialog, which -> })
                        }
                        return true
                    }
                }
            }
        }
        return false
    }


}
