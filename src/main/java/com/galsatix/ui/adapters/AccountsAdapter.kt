package com.galsatix.ui.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.galsatix.databinding.ViewHolderSelectBinding
import com.galsatix.manager.RemoteApi
import com.galsatix.models.InstitutionAccount
import com.galsatix.models.InstitutionUser
import com.galsatix.ui.fragments.GalsatixFragment

/**
 * The accounts of one linked bank (InstitutionUserFragment). Each row shows "name - number" and
 * a check mark while the account's transactions are imported; a tap switches the account between
 * imported and excluded and saves that with PUT institution_accounts/{token_id}. While a fragment
 * is set, it shows the saving progress and any error.
 */
open class AccountsAdapter : RecyclerView.Adapter<AccountsAdapter.ViewHolder>() {

    /** The bank whose accounts are listed; setting it redraws the list. */
    var institutionUser: InstitutionUser? = null
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    var fragment: GalsatixFragment? = null

    private val accounts: List<InstitutionAccount>
        get() = institutionUser?.institution_accounts ?: emptyList()

    inner class ViewHolder(val binding: ViewHolderSelectBinding) : RecyclerView.ViewHolder(binding.root) {

        fun setup(account: InstitutionAccount, position: Int) {
            val meta = account.meta
            binding.title.text = listOfNotNull(meta?.name, meta?.number).joinToString(" - ")
            binding.selectedIcon.visibility = if (account.excluded == true) View.INVISIBLE else View.VISIBLE
            binding.divider.visibility = if (position == accounts.size - 1) View.GONE else View.VISIBLE
            binding.root.setOnClickListener { toggle(account) }
        }
    }

    /**
     * Flips excluded at once so the row answers the tap, and flips it back if the server
     * refuses.
     */
    private fun toggle(account: InstitutionAccount) {
        val tokenId = account.token_id ?: return
        val wasExcluded = account.excluded == true
        account.excluded = !wasExcluded
        notifyDataSetChanged()
        fragment?.showProgressSaving()
        RemoteApi.getInstance().updateInstitutionAccount(tokenId, account, { response ->
            fragment?.dismissProgress()
            if (!response.isSuccessful) {
                account.excluded = wasExcluded
                notifyDataSetChanged()
                fragment?.handleResponse(response)
            }
        }, { error ->
            fragment?.dismissProgress()
            account.excluded = wasExcluded
            notifyDataSetChanged()
            fragment?.accept(error)
        })
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(ViewHolderSelectBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun getItemCount(): Int = accounts.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.setup(accounts[position], position)
    }
}
