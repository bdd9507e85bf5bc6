package com.galsatix.ui.adapters

/**
 * The accounts of a bank that was just linked, in PlaidFragment's "accounts to sync" dialog: the
 * same rows as AccountsAdapter, where a tap chooses whether an account's transactions are
 * imported. No fragment is set, so saving happens without a progress dialog.
 */
class AccountsDialogAdapter : AccountsAdapter()
