/*
 * The three display statuses that select colors and texts in ColumnTaxStatus.
 */
package com.galsatix.taxcenter.columntax

enum class TaxDisplayStatus{
    IN_PROGRESS, ACTION_REQUIRED, SUBMITTED
}
