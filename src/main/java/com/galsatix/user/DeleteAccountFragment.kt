/*
 * Shows the delete-account screen: a description, a button that goes to the export destination and
 * a delete button that opens the password confirmation bottom sheet. The fragment takes part in
 * the options menu only to hide a fixed set of toolbar actions while it is shown. The view binding
 * exists only between onCreateView and onDestroyView.
 */
package com.galsatix.user

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.View
import android.view.ViewGroup
import androidx.navigation.Navigation
import com.galsatix.R
import com.galsatix.databinding.FragmentDeleteAccountBinding
import com.galsatix.ui.fragments.GalsatixFragment

class DeleteAccountFragment : GalsatixFragment() {

    private var _binding: FragmentDeleteAccountBinding? = null

    // This property is only valid between onCreateView and
    // onDestroyView.
    private val binding get() = _binding!!

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        _binding = FragmentDeleteAccountBinding.inflate(inflater)
        // The nav controller is resolved from the clicked view, so the layout must sit inside a
        // navigation host.
        binding.button.setOnClickListener { Navigation.findNavController(it).navigate(R.id.nav_export) }
        binding.deleteAccount.setOnClickListener { deleteAccount() }

        // getText keeps any styling in the string resource, which getString would drop.
        binding.description.text = getText(R.string.delete_account_description)

        // Without this call onPrepareOptionsMenu is not invoked for this fragment.
        setHasOptionsMenu(true)

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding releases the view hierarchy while the fragment instance lives on;
        // any later use of binding throws.
        _binding = null
    }

    /**
     * Every findItem result is used without a null check, so the menu must contain each of these
     * IDs or this method throws a NullPointerException.
     */
    override fun onPrepareOptionsMenu(menu: Menu) {
        val item = menu.findItem(R.id.action_share)
        item.isVisible = false
        val saveItem = menu.findItem(R.id.action_save)
        saveItem.isVisible = false
        val deleteItem = menu.findItem(R.id.action_delete)
        deleteItem.isVisible = false
        val helpItem = menu.findItem(R.id.action_help)
        helpItem.isVisible = false
        val mergeItem = menu.findItem(R.id.action_merge)
        mergeItem.isVisible = false
        val unmergeItem = menu.findItem(R.id.action_unmerge)
        unmergeItem.isVisible = false
        val selectItem = menu.findItem(R.id.action_select)
        selectItem.isVisible = false
        val classifyAsItem = menu.findItem(R.id.action_classify_as)
        classifyAsItem.isVisible = false
        val selectAllItem = menu.findItem(R.id.action_select_all)
        selectAllItem.isVisible = false
        val filterItem = menu.findItem(R.id.action_filter)
        filterItem.isVisible = false
        val sortAlphabeticallyItem = menu.findItem(R.id.action_sort_alphabetically)
        sortAlphabeticallyItem.isVisible = false
        val sortMostRecentItem = menu.findItem(R.id.action_sort_most_recent)
        sortMostRecentItem.isVisible = false
    }

    private fun deleteAccount() {
        val dialog = PasswordConfirmationDialog()
        // When the fragment is detached, activity is null and no dialog is shown.
        activity?.apply {
            dialog.show(supportFragmentManager, "OptionsSelectorDialog")
        }
    }
}
