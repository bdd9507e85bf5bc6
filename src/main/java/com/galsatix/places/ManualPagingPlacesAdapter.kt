/*
 * Displays a place list that starts collapsed to its first three entries, followed by a button row
 * when more can be shown. The first button press swaps in the whole initialPlaces list; after
 * that, each press passes the last place of initialPlaces to onShowMorePressed, and addMorePlaces
 * appends a further page. getItemCount and getItemViewType derive the row layout from the same
 * state (places, showAll and lastPageIsMoreThan10), so any change to it must be followed by a
 * notify call. An empty places list yields a single empty-results row.
 */
package com.galsatix.places

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.galsatix.R
import com.galsatix.databinding.ViewHolderItemBtnBinding
import com.galsatix.databinding.ViewHolderItemPlaceEmptyResultsBinding
import com.galsatix.models.InstanceData
import com.galsatix.models.Place

class ManualPagingPlacesAdapter(val context: Context,
                                var initialPlaces: ArrayList<Place>?,
                                val showHeader: Boolean = true)
    : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /* Properties */

    private var showAll = false
    /**
     * Set from the size of the initial list and cleared by addMorePlaces when a page has fewer
     * than 10 items; while it is true, the button row stays even after expanding.
     */
    private var lastPageIsMoreThan10 = true
    var places = arrayListOf<Place>()

    init {
        initPlaces()
    }

    /**
     * Resets to the collapsed state with at most the first three entries, so 12 initial places
     * give 3 rows plus the button; when initialPlaces is null, the list is only cleared and no
     * notify is sent.
     */
    private fun initPlaces() {
        places.clear()
        showAll = false
        initialPlaces?.let {
            if (it.size > 3) {
                places.addAll(it.subList(0, 3))
            } else {
                places.addAll(it)
            }
            lastPageIsMoreThan10 = it.size >= 10
            notifyDataSetChanged()
        }
    }

    /**
     * After expanding, places refers to the same list object as initialPlaces, so later
     * addMorePlaces calls also grow initialPlaces and the next press passes the newest last place.
     */
    private fun onShowMorePress() {
        if (!showAll) {
            showAll = true
            initialPlaces?.let {
                places = it
                notifyDataSetChanged()
            }
        } else {
            initialPlaces?.let {
                onShowMorePressed?.invoke(it.last())
            }
        }
    }

    /* Interfaces */

    var onPlaceSelected: ((Pair<Place, Int>) -> Unit)? = null

    var onShowMorePressed: ((Place) -> Unit)? = null

    /* Overrides */

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when(viewType) {
            VIEW_TYPE_ITEM -> PlaceViewHolder.create(parent)
            VIEW_TYPE_BTN -> ButtonViewHolder(ViewHolderItemBtnBinding.inflate(
                LayoutInflater.from(parent.context), parent, false))
            // view type used for the empty results row
            6 -> EmptyPlaceResultViewHolder(
                ViewHolderItemPlaceEmptyResultsBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false
                )
            )
            else -> PlaceViewHolder.create(parent)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when(holder){
            is PlaceViewHolder -> {
                val item = places[position]
                holder.bind(context, item)
                holder.itemView.setOnClickListener {
                    onPlaceSelected?.invoke(Pair(item, position))
                }
            }
            is ButtonViewHolder -> {
                holder.binding.btnToggle.setOnClickListener {
                    onShowMorePress()
                }
            }
            is EmptyPlaceResultViewHolder -> holder.bind(true)
            else -> {}
        }
    }

    override fun getItemCount(): Int {
        // A null source list shows no rows at all, not even the empty-results row.
        val initialList = initialPlaces ?: return 0

        if (places.size == 0) return 1

        return if (needToShowMorePlacesButton(initialList.size)) {
            places.size + 1
        } else {
            places.size
        }
    }

    /**
     * For example, 12 initial places give true before expanding, and after expanding it stays true
     * only while the last page had at least 10 items; 2 places give false, so no button appears.
     */
    private fun needToShowMorePlacesButton(initialSize: Int) = (initialSize > 3 && !showAll) || lastPageIsMoreThan10

    override fun getItemViewType(position: Int): Int {
        if (places.size == 0) {
            return 6
        }

        val initialList = initialPlaces ?: return VIEW_TYPE_ITEM

        // The button is the extra row just past the last place, at index places.size.
        return if (needToShowMorePlacesButton(initialList.size) && position == places.size) {
            VIEW_TYPE_BTN
        } else {
            VIEW_TYPE_ITEM
        }
    }

    /* Functions */

    fun setPlaces(data: List<Place>) {
        initialPlaces = ArrayList(data)
        initPlaces()
    }

    /**
     * A page with fewer than 10 items drops the button row, so 12 expanded places plus 5 more give
     * 17 rows without a button.
     */
    fun addMorePlaces(data: List<Place>) {
        places.addAll(data)
        if (data.size  < 10) {
            lastPageIsMoreThan10 = false
        }
        notifyDataSetChanged()
    }

    /* ViewHolders */

    class ButtonViewHolder (val binding: ViewHolderItemBtnBinding)
        : RecyclerView.ViewHolder(binding.root)

    class EmptyPlaceResultViewHolder(val binding: ViewHolderItemPlaceEmptyResultsBinding)  : RecyclerView.ViewHolder(binding.root) {

        /**
         * This adapter always passes true, so one of the two favourite-place messages is shown,
         * chosen by whether the current user has no saved places.
         */
        fun bind(isFavoritePlace: Boolean) {
            if (isFavoritePlace) {
                val isEmpty = InstanceData.getUser()?.places?.isEmpty() == true

                if(isEmpty) {
                    binding.message.text = binding.root.context.getText(R.string.empty_favorite_places_text)
                } else {
                    binding.message.text = binding.root.context.getText(R.string.empty_favorite_places)
                }
            } else {
                binding.message.text = binding.root.context.getText(R.string.empty_search_results)
            }
        }
    }

    /* Companion object*/

    companion object {
        const val VIEW_TYPE_ITEM = 0
        const val VIEW_TYPE_BTN = 1
    }
}
