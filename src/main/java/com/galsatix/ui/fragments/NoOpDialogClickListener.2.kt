package com.galsatix.ui.fragments

import android.content.DialogInterface

/**
 * Shared listener for dialog buttons that should only close the dialog.
 */
internal object NoOpDialogClickListener : DialogInterface.OnClickListener {
    override fun onClick(dialogInterface: DialogInterface, which: Int) {
        // no op
    }
}
