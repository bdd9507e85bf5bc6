/*
 * Fills one place row with a title made from the name plus any team name in parentheses, and a
 * subtitle made from street and city. It also shows a team label when a team id is present and
 * picks an icon from the place's token and icon name. create inflates the row layout that bind
 * expects, and both ManualPagingPlacesAdapter and PlacesAdapter build their rows through it.
 */
package com.galsatix.places

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.RecyclerView
import com.galsatix.R
import com.galsatix.databinding.ViewHolderIconTittleSubtitleTextBinding
import com.galsatix.models.Place
import com.galsatix.utils.UIHelper

class PlaceViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    /* Properties */

    private val binding: ViewHolderIconTittleSubtitleTextBinding =
        ViewHolderIconTittleSubtitleTextBinding.bind(itemView)

    /* Functions */

    fun bind(context: Context, place: Place?, showLocationIcon: Boolean = true) {
        // Every visibility is set on each bind, because recycled rows keep whatever the previous
        // place left.
        if (place?.teamId.isNullOrEmpty()) {
            binding.teamLabel.visibility = View.GONE
        } else {
            binding.teamLabel.visibility = View.VISIBLE
        }

        var title = place?.name ?: ""
        place?.teamName?.let {
            title = "$title ($it)"
        }

        binding.titleText.text = title

        // A street alone leaves a trailing comma and space; with neither street nor city, the
        // subtitle is hidden.
        var subtitle = ""
        place?.street?.let {
            subtitle = "$it, "
        }

        place?.city?.let {
            subtitle +=  it
        }

        if (subtitle.isEmpty())
            binding.subtitleText.visibility = View.GONE
        else {
            binding.subtitleText.text = subtitle
            binding.subtitleText.visibility = View.VISIBLE
        }

        binding.icon.visibility = if(showLocationIcon) View.VISIBLE else View.GONE

        // Branch order matters: a null token always gets the search icon, and a known icon name
        // wins over the USE_TOKEN_ID case. Only the USE_TOKEN_ID case rewrites the title, through
        // the use_word string rendered as HTML.
        when {
            (place?.tokenId == null) -> binding.icon.setImageResource(R.drawable.ic_search_selector)

            UIHelper.favoritePlacesIcons.containsKey(place?.iconName)-> binding.icon.setImageResource(
                    UIHelper.favoritePlacesIcons[place?.iconName]!!
                )
            (place?.tokenId.equals(PlacesPagingSource.USE_TOKEN_ID)) -> {
                binding.icon.setImageResource(R.drawable.ic_marker)
                binding.titleText.text = HtmlCompat.fromHtml(context.getString(R.string.use_word, binding.titleText.text), HtmlCompat.FROM_HTML_MODE_LEGACY)
            }

            else -> binding.icon.setImageResource(R.drawable.ic_marker)
        }

    }

    companion object {
         fun create(parent: ViewGroup): PlaceViewHolder {
             val view = LayoutInflater.from(parent.context)
                 .inflate(R.layout.view_holder_icon_tittle_subtitle_text, parent, false)
             return PlaceViewHolder(view)
         }
     }
}
