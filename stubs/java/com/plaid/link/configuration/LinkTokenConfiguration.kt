// Stand-in for the bank-linking SDK's session configuration (the SDK is not served or rebuilt
// here): it only carries the link token the app's server created.
package com.plaid.link.configuration

/** What a Link session is opened with: the link token. */
class LinkTokenConfiguration private constructor(val token: String) {

    /** Builds a configuration; token() must be set before build(). */
    class Builder {
        private var token: String? = null

        fun token(token: String): Builder = apply { this.token = token }

        fun build(): LinkTokenConfiguration =
            LinkTokenConfiguration(checkNotNull(token) { "A link token is required" })
    }
}
