/*
 * Shows a sort menu anchored below this image view, marks the sort saved in user preferences with
 * a check icon, and passes the chosen menu item id to the caller's callback. Nothing is saved
 * here, so the caller must store the new sort for the check mark to move next time.
 */
package com.galsatix.utils

import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.Gravity
import android.widget.PopupMenu
import androidx.appcompat.widget.AppCompatImageView
import com.galsatix.R
import com.galsatix.manager.UserPreferences
import com.galsatix.models.PlaceSort
import timber.log.Timber

class FilterImageViewWithPopupMenu @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : AppCompatImageView(context, attrs, defStyleAttr) {

    fun showPopupMenu(showNearby : Boolean, onSelectFilter: (Int) -> Unit) {
        val popupMenu = PopupMenu(context, this, Gravity.BOTTOM)
        val popupMenuInflater = popupMenu.menuInflater

        popupMenuInflater.inflate(R.menu.sort_places_menu, popupMenu.menu)

        if (showNearby) {
            popupMenu.menu.findItem(R.id.sort_by_distance).title = "Nearby"
        }

        // A missing saved sort counts as distance, so a first-time user sees distance checked.
        when (UserPreferences.getInstance(context).lastPlacesSortBy ?: PlaceSort.DISTANCE) {
            // TODO: rename sortby properties to match their respective enum names
            PlaceSort.DISTANCE -> {
                popupMenu.menu.findItem(R.id.sort_by_distance).setIcon(R.drawable.ic_check)
            }

            PlaceSort.NAME -> {
                popupMenu.menu.findItem(R.id.sort_by_name).setIcon(R.drawable.ic_check)
            }
            PlaceSort.CREATED_AT -> {
                popupMenu.menu.findItem(R.id.sort_by_date).setIcon(R.drawable.ic_check)
            }
        }

        // Icons in popup menus are forced visible only from API 29, so older devices may hide the
        // check mark.
        if (Build.VERSION.SDK_INT >= 29) {
            popupMenu.setForceShowIcon(true)
        }

        // Returning true marks the click as handled.
        popupMenu.setOnMenuItemClickListener {
            Timber.d("onMenuItemClick: ${it.itemId} -- ${it.title} onselectfilter: $onSelectFilter")
            onSelectFilter.invoke(it.itemId)
            true
        }

        popupMenu.show()
    }
}
