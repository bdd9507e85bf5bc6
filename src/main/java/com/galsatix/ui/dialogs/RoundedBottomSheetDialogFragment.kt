package com.galsatix.ui.dialogs

import com.galsatix.R
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * Base of the app's option sheets (reports/ChoosePurposeDialog, reports/OptionsSelectorDialog).
 * It only switches the dialog to the app's bottom-sheet theme, whose sheet background is
 * transparent, so the rounded top corners drawn by each sheet's own layout show through.
 */
open class RoundedBottomSheetDialogFragment : BottomSheetDialogFragment() {

    override fun getTheme(): Int = R.style.GalsatixBottomSheetStyle
}
