// Stand-in for the bank-linking SDK's session events (the SDK is not served or rebuilt here):
// the listener set through Plaid.setLinkEventListener receives these.
package com.plaid.link.event

/** One step of a Link session, by name, with the session it belongs to. */
data class LinkEvent(val eventName: String, val metadata: LinkEventMetadata)

/** Details of an event; the app logs the session id. */
data class LinkEventMetadata(val linkSessionId: String)
