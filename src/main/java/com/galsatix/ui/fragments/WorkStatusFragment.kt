/*
 * Lets the user switch two work-status choices on and off: "Employee" on the W2 row and
 * "Self-Employed" on the 1099 row. Both are kept as strings in the current user's persona list.
 * Each click changes InstanceData's user in place, redraws that row, and calls sendData, which
 * sends the persona list through UpdateUserViewModel. The view model is obtained from the
 * activity, so it is shared with anything else using that owner. Observers tied to the view
 * lifecycle show progress, a confirmation or an error dialog, and the binding exists only between
 * onCreateView and onDestroyView.
 */
package com.galsatix.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import com.galsatix.R
import com.galsatix.databinding.FragmentWorkStatusBinding
import com.galsatix.models.InstanceData
import com.galsatix.models.RemoteAPIError
import com.galsatix.ui.activities.GalsatixActivity
import com.galsatix.utils.UIHelper
import com.galsatix.viewmodel.UpdateUserViewModel

class WorkStatusFragment : GalsatixFragment() {

    private var _binding: FragmentWorkStatusBinding? = null

// This property is only valid between onCreateView and
// onDestroyView.
    private val binding get() = _binding!!

    private lateinit var viewModel : UpdateUserViewModel

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {

        _binding= FragmentWorkStatusBinding.inflate(inflater,container,false)

        val viewModelStoreOwner:ViewModelStoreOwner =requireActivity()
        // Scoped to the activity, so this view model and its LiveData outlive this fragment's
        // view.
        viewModel = ViewModelProvider(viewModelStoreOwner).get(UpdateUserViewModel::class.java)

        // Rows are drawn from the stored user before observers attach, so the first render does
        // not wait on the view model.
        setUI()

        setupObservers()

        setHasOptionsMenu(true)

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    private fun setupObservers() {
        // Only a true value shows the confirmation; false or null does nothing.
        viewModel.isSuccess.observe(viewLifecycleOwner, Observer { isSuccess ->
            if (isSuccess == true) {
                showAutoDismissibleConfirmation()

            }
        })


        viewModel.isProcessingUserRequest.observe(viewLifecycleOwner, Observer<Boolean> { isProcessing ->

            if (isProcessing) {
                showProgressSaving()
            } else {
                dismissProgress()
            }
        })

        // Any API error closes the progress first, then shows the error title and message if the
        // fragment still has a context.
        viewModel.remoteAPIError.observe(viewLifecycleOwner, Observer<RemoteAPIError> { error ->
            dismissProgress()
            context?.let {
                alertDialog = UIHelper.showDialog(it, error.title, error.message, getString(R.string.ok)) { dialog, which -> }
            }
        })
    }

    private fun setUI() {
        // The 1099 row is hidden for users with a team, the same users for whom onW2Clicked
        // returns early.
        binding.container1099.visibility = if (should1099BeVisible()) View.VISIBLE else View.GONE

        reflect1099State()
        reflectW2State()

        binding.containerW2.setOnClickListener { onW2Clicked() }
        binding.container1099.setOnClickListener { on1099Clicked() }
    }

    private fun onW2Clicked() {
        val user = InstanceData.getUser() ?: return

        // Users on a team cannot change the W2 choice.
        if (user.team != null) return

        // For example, a persona of ["Employee", "Self-Employed"] becomes ["Self-Employed"]; for a
        // null persona, a new list is created first and "Employee" is added to it.
        if(user.persona!=null &&  user.persona.contains("Employee")){
            user.persona.remove("Employee")

        } else {
            if (user.persona == null) {
                user.persona = ArrayList()
            }

            user.persona.add("Employee")
        }
        // The row is redrawn before saving, so the checkbox changes even if the request later
        // fails.
        reflectW2State()
        sendData()
    }



    private fun on1099Clicked() {

        val user = InstanceData.getUser() ?: return

        // Same toggle as onW2Clicked with "Self-Employed", but without the team check.
        if (user.persona!= null && user.persona.contains("Self-Employed")) {
            user.persona.remove("Self-Employed")

        } else {
            if (user.persona == null) {
                user.persona = ArrayList()
            }

            user.persona.add("Self-Employed")
        }

        reflect1099State()
        sendData()
    }

    private fun reflectW2State() {
        val user = InstanceData.getUser()

        if(user==null) return

        if (user.persona != null && user.persona.contains("Employee")) {
            binding.containerW2.setBackgroundResource(R.drawable.upsell_plan_background)
            binding.checkboxW2.isChecked = true
        } else {
            binding.containerW2.setBackgroundResource(R.drawable.persona_background)
            binding.checkboxW2.isChecked = false
        }
    }

    private fun reflect1099State() {

        val user = InstanceData.getUser()

        if (user != null) {
            if (user.persona != null && user.persona.contains("Self-Employed")) {
                binding.container1099.setBackgroundResource(R.drawable.upsell_plan_background)
                binding.checkbox1099.isChecked = true
            } else {
                binding.container1099.setBackgroundResource(R.drawable.persona_background)
                binding.checkbox1099.isChecked = false
            }
        }
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        menu.findItem(R.id.action_share).isVisible = false
        menu.findItem(R.id.action_save).isVisible = false
        menu.findItem(R.id.action_delete).isVisible = false
        menu.findItem(R.id.action_merge).isVisible = false
        menu.findItem(R.id.action_unmerge).isVisible = false
        menu.findItem(R.id.action_help).isVisible = false
        menu.findItem(R.id.action_select).isVisible = false
        menu.findItem(R.id.action_classify_as).isVisible = false
        menu.findItem(R.id.action_select_all).isVisible = false
        menu.findItem(R.id.action_filter).isVisible = false
        menu.findItem(R.id.action_sort_alphabetically).isVisible = false
        menu.findItem(R.id.action_sort_most_recent).isVisible = false
    }

    /**
     * The save action sends the current persona again and reports the item as handled.
     */
    override fun onOptionsItemSelected(item: MenuItem) = when (item.itemId) {
        R.id.action_save -> {
            sendData()
            true
        }

        else -> {
            super.onOptionsItemSelected(item)
        }
    }

    private fun should1099BeVisible(): Boolean {
        val user = InstanceData.getUser()

        // With no user loaded, the 1099 row stays visible.
        return user == null || user.team == null
    }

    private fun sendData() {

        // When showProgressSaving returns true, the method stops and nothing is sent.
        if (showProgressSaving())
            return

        // A ClassCastException from an activity of another type, or a NullPointerException when
        // detached, is caught and printed, and saving continues.
        try {
            val activity = activity as GalsatixActivity?
            activity!!.updatePremiumStatusInNavigationDrawer()

        } catch (e: Exception) {
            e.printStackTrace()
        }

        val params: HashMap<String, Any> = HashMap()

        val user = InstanceData.getUser()

        // A null persona leaves params empty, so updateUser gets a map with no persona key.
        user?.persona?.let {
            params["persona"] = it
        }

        viewModel.updateUser(params)

    }
}
