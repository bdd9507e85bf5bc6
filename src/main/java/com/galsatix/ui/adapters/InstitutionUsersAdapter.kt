package com.galsatix.ui.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.galsatix.GalsatixApplication
import com.galsatix.databinding.ViewHolderTextBinding
import com.galsatix.events.InstitutionUserPressedEvent
import com.galsatix.models.InstitutionUser

/**
 * The banks the user has linked (PlaidFragment), one row per institution user with the bank's
 * name. A tap posts InstitutionUserPressedEvent, which NavigationController turns into the bank's
 * own screen. PlaidFragment refills the list through getItems()/add and then notifies.
 */
class InstitutionUsersAdapter(private val institutionUsers: ArrayList<InstitutionUser?>) :
    RecyclerView.Adapter<InstitutionUsersAdapter.ViewHolder>() {

    /** The live backing list: clearing it empties the adapter without a notify. */
    fun getItems(): MutableList<InstitutionUser?> = institutionUsers

    fun add(institutionUser: InstitutionUser?) {
        institutionUsers.add(institutionUser)
    }

    inner class ViewHolder(val binding: ViewHolderTextBinding) : RecyclerView.ViewHolder(binding.root) {

        fun setup(institutionUser: InstitutionUser?) {
            binding.listItem.text = institutionUser?.institution_name ?: ""
            binding.root.setOnClickListener {
                institutionUser?.let {
                    GalsatixApplication.getMainBus().post(InstitutionUserPressedEvent(it))
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(ViewHolderTextBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun getItemCount(): Int = institutionUsers.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.setup(institutionUsers[position])
    }
}
