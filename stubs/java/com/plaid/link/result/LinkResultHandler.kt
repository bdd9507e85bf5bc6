// Stand-in for the bank-linking SDK's result handler (the SDK is not served or rebuilt here): it
// recognises a Link session's result among a fragment's activity results.
package com.plaid.link.result

import android.app.Activity
import android.content.Intent
import com.plaid.link.Plaid

/** Routes a Link result to [onSuccess] or [onExit]. */
class LinkResultHandler(
    private val onSuccess: (LinkSuccess) -> Unit,
    private val onExit: (LinkExit) -> Unit,
) {
    /**
     * False for results that are not Link's. A Link result with a success in [data] goes to
     * onSuccess; any other (cancelled, no success) goes to onExit without an error.
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean {
        if (requestCode != Plaid.LINK_REQUEST_CODE) return false
        @Suppress("DEPRECATION")
        val success = data?.getSerializableExtra(Plaid.EXTRA_LINK_SUCCESS) as? LinkSuccess
        if (resultCode == Activity.RESULT_OK && success != null) {
            onSuccess(success)
        } else {
            onExit(LinkExit(error = null, metadata = LinkExitMetadata(status = null)))
        }
        return true
    }
}
