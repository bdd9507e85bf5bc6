// Stand-in for the bank-linking SDK's entry point (the SDK is not served or rebuilt here). No Link
// screen is shown: opening Link hands a success back at once, with a public token made from the
// link token and one checking account, so the app's linking flow runs on.
package com.plaid.link

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Handler
import android.os.Looper
import androidx.fragment.app.Fragment
import com.plaid.link.configuration.LinkTokenConfiguration
import com.plaid.link.event.LinkEvent
import com.plaid.link.event.LinkEventMetadata
import com.plaid.link.result.LinkAccount
import com.plaid.link.result.LinkAccountSubtype
import com.plaid.link.result.LinkAccountType
import com.plaid.link.result.LinkInstitution
import com.plaid.link.result.LinkSuccess
import com.plaid.link.result.LinkSuccessMetadata

/** Creates Link sessions and holds the one app-wide event listener. */
object Plaid {
    /** Request code the session's result comes back under; LinkResultHandler claims only this one. */
    internal const val LINK_REQUEST_CODE = 3364

    /** Intent extra that carries the LinkSuccess of a finished session. */
    internal const val EXTRA_LINK_SUCCESS = "com.plaid.link.LINK_SUCCESS"

    private var linkEventListener: ((LinkEvent) -> Unit)? = null

    /** A session for [configuration]'s link token, to be opened from a fragment. */
    @JvmStatic
    fun create(application: Application, configuration: LinkTokenConfiguration): PlaidHandler =
        PlaidHandler(configuration)

    /** Replaces the listener that is told of each session's events. */
    @JvmStatic
    fun setLinkEventListener(listener: (LinkEvent) -> Unit) {
        linkEventListener = listener
    }

    /** Drops the listener, so later sessions report no events. */
    @JvmStatic
    fun clearLinkEventListener() {
        linkEventListener = null
    }

    internal fun sendEvent(event: LinkEvent) {
        linkEventListener?.invoke(event)
    }
}

/** One Link session, bound to its link token until opened. */
class PlaidHandler internal constructor(private val configuration: LinkTokenConfiguration) {

    /**
     * "Opens" Link for [fragment]: nothing is shown. On the main looper the listener gets a
     * HANDOFF event, then the fragment's onActivityResult gets RESULT_OK with a success for this
     * token, as the real flow would deliver it. Nothing is sent if the fragment left meanwhile.
     */
    fun open(fragment: Fragment) {
        val linkToken = configuration.token
        val sessionId = "session-$linkToken"
        val success = LinkSuccess(
            publicToken = "public-$linkToken",
            metadata = LinkSuccessMetadata(
                accounts = listOf(
                    LinkAccount(
                        id = "account-$linkToken",
                        name = "Checking",
                        subtype = LinkAccountSubtype(LinkAccountType.CHECKING),
                    )
                ),
                institution = LinkInstitution(id = "ins-bank", name = "Bank"),
                linkSessionId = sessionId,
            ),
        )
        Handler(Looper.getMainLooper()).post {
            if (!fragment.isAdded) return@post
            Plaid.sendEvent(LinkEvent("HANDOFF", LinkEventMetadata(sessionId)))
            val data = Intent().putExtra(Plaid.EXTRA_LINK_SUCCESS, success)
            @Suppress("DEPRECATION")
            fragment.onActivityResult(Plaid.LINK_REQUEST_CODE, Activity.RESULT_OK, data)
        }
    }
}
