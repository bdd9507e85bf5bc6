/*
 * Callback that receives an item of type T when it is selected.
 */
package com.galsatix.reports

interface OnItemSelectedListener<T> {
    fun onItemSelected(item: T)
}
