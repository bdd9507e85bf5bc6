/*
 * Binds one row of a tag list: a real tag shows its name with both icons hidden, while a null tag
 * turns the row into a create-or-add prompt with the leading icon shown.
 */
package com.galsatix.trip

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.galsatix.R
import com.galsatix.models.Tag

open class TagViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    /**
     * The !! makes construction fail at once if the inflated layout lacks any of these four views;
     * three stay protected so subclasses overriding bind can reach them.
     */
    protected val title: TextView = view.findViewById(R.id.title)!!
    private val icon: View = view.findViewById(R.id.icon)!!
    protected val endIcon: ImageView = view.findViewById(R.id.end_icon)!!
    protected val tagContainer: View = view.findViewById(R.id.tag_container)!!

    companion object {
        fun create(parent: ViewGroup): TagViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.view_holder_tag, parent, false)
            return TagViewHolder(view)
        }
    }

    open fun bind(tag: Tag?) {
        if (tag == null) {
            val rContext = itemView.context
            title.text = rContext.getString(R.string.create_or_add_tag)
            icon.visibility = View.VISIBLE
            endIcon.visibility = View.GONE
        } else {
            title.text = tag.name
            icon.visibility = View.GONE
            endIcon.visibility = View.GONE
        }
    }
}
