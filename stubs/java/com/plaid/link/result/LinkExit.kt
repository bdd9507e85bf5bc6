// Stand-in for the bank-linking SDK's exit result (the SDK is not served or rebuilt here): a
// session that ended without a link, with the error if there was one.
package com.plaid.link.result

/** A Link session left without linking; [error] is null when the user just closed it. */
data class LinkExit(val error: LinkError?, val metadata: LinkExitMetadata)

/** Why Link failed; errorCode is a code such as INVALID_LINK_TOKEN. */
data class LinkError(val errorCode: String, val errorMessage: String, val displayMessage: String?)

/** Where the user was when leaving, if known. */
data class LinkExitMetadata(val status: LinkExitMetadataStatus?)

/** The step the user left at, as the SDK's JSON names it. */
data class LinkExitMetadataStatus(val jsonValue: String)
