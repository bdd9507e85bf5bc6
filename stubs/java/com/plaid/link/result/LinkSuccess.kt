// Stand-in for the bank-linking SDK's success result (the SDK is not served or rebuilt here):
// the public token the app's server exchanges, and the linked institution and accounts.
package com.plaid.link.result

import java.io.Serializable

/** A finished Link session; Serializable so it travels in the result Intent. */
data class LinkSuccess(val publicToken: String, val metadata: LinkSuccessMetadata) : Serializable

/** What was linked, and in which session. */
data class LinkSuccessMetadata(
    val accounts: List<LinkAccount>,
    val institution: LinkInstitution?,
    val linkSessionId: String,
) : Serializable

/** One account the user picked. */
data class LinkAccount(val id: String, val name: String?, val subtype: LinkAccountSubtype) : Serializable

/** The account's kind; its accountType reads as the name the app's server stores. */
data class LinkAccountSubtype(val accountType: LinkAccountType) : Serializable

/** Account types, written as the app's manual bank-account entry names them. */
enum class LinkAccountType(private val label: String) {
    CHECKING("Checking");

    override fun toString(): String = label
}

/** The bank the accounts belong to. */
data class LinkInstitution(val id: String, val name: String) : Serializable
