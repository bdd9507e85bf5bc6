/*
 * Factory that the adapter calls to build a new view holder inside the parent.
 */
package com.galsatix.reports

import android.view.ViewGroup

interface ItemCreator<T, VH> {
    fun <T> onCreate(parent: ViewGroup): VH
}
