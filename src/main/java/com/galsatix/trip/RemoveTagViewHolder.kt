/*
 * Tag row styled as selected and removable. After the base bind, it shows the end icon as a close
 * icon and recolors the title and container.
 */
package com.galsatix.trip

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.galsatix.R
import com.galsatix.models.Tag

class RemoveTagViewHolder(view: View) : TagViewHolder(view) {
    override fun bind(tag: Tag?) {
        super.bind(tag)
        endIcon.visibility = View.VISIBLE
        endIcon.setImageResource(R.drawable.ic_x_close)
        title.setTextColor(itemView.context.resources.getColor(R.color.tag_content_color))
        // setTint changes the background drawable object itself, tinting it with the selected
        // color on every bind.
        tagContainer.background.setTint(itemView.context.resources.getColor(R.color.tag_background_color_selected))
    }

    companion object {
        fun create(parent: ViewGroup): RemoveTagViewHolder {
            return RemoveTagViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.view_holder_tag, parent, false)
            )
        }
    }
}
