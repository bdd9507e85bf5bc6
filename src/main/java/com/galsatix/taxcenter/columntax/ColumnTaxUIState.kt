/*
 * Names the four display modes the column tax area can take.
 */
package com.galsatix.taxcenter.columntax

enum class ColumnTaxUIState {
    COMING_SOON_MARKETING, MARKETING_BANNER, TAX_STATUS, SHORTCUT_PREVIOUS_YEAR
}
