/*
 * Names relative date ranges, from today back to last year.
 */
package com.galsatix.viewmodel

enum class FilterDateType {
    TODAY, THIS_YEAR, THIS_MONTH, THIS_WEEK, LAST_YEAR, LAST_MONTH, LAST_WEEK
}
