package com.galsatix.ui.fragments

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager

/**
 * LinearLayoutManager whose canScrollVertically returns false, so the RecyclerView never scrolls
 * vertically itself.
 */
class HomeFragmentReminderLayoutManager internal constructor(context: Context) :
    LinearLayoutManager(context) {

    override fun canScrollVertically(): Boolean {
        return false
    }
}
