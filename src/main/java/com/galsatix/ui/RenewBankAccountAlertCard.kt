/*
 * Alert card of type RENEW_BANK_ACCOUNT (8) that holds an institution name and a token id.
 */
package com.galsatix.ui

class RenewBankAccountAlertCard(val institutionName: String, val tokenId: String)
    : BaseAlertCard(BaseAlertCard.RENEW_BANK_ACCOUNT) {

    override val name: String
        get() = "Renew_Bank_Alert_card"
}
