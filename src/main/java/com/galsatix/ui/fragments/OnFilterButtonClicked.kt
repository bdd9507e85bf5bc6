/*
 * A callback for a filter button, passing optional filter parameters and an optional purpose.
 */
package com.galsatix.ui.fragments

import com.galsatix.models.FilterParams

interface OnFilterButtonClicked {
    fun onClick(params: FilterParams?, purpose: String?)
}
