/*
 * Lets the user pick one or both work personas, "Self-Employed" (1099) and "Employee" (W-2), by
 * toggling those strings in the shared user's persona list from InstanceData. After each toggle,
 * the matching reflect method repaints that option's container background and checkbox from the
 * list. The list is the only state the handlers share, and the fragment keeps no copy of it. Next
 * moves on to OnboardingFragment only when the list is non-empty; otherwise it shows a short tip
 * dialog and tracks the failed attempt.
 */
package com.galsatix.ui.fragments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick
import com.galsatix.R
import com.galsatix.manager.CloudEventManager
import com.galsatix.models.InstanceData
import com.galsatix.utils.UIHelper

class PersonaFragment : GalsatixFragment() {
    /**
     * Butter Knife fills these view fields in onCreateView, so every handler and reflect method
     * relies on that bind having run first.
     */
    @JvmField
    @BindView(R.id.next)
    var next : Button? = null
    @JvmField
    @BindView(R.id.container_1099)
    var background1099: View? = null
    @JvmField
    @BindView(R.id.container_w2)
    var backgroundEmployee: View? = null
    @JvmField
    @BindView(R.id.checkbox_w2)
    var checkBoxW2: CheckBox?= null
    @JvmField
    @BindView(R.id.checkbox_1099)
    var checkBox1099: CheckBox? = null

    @OnClick(R.id.button_help)
    fun onHelpClicked() {
        // The empty listener means dismissing the tip does nothing beyond closing it.
        UIHelper.showDialog(activity as Context, R.string.title_tip, R.string.persona_explanation, R.string.got_it) { _, _ -> }
    }

    @OnClick(R.id.next)
    fun onNextClicked() {
        val user = InstanceData.getUser()

        // A null user, a null list or an empty list all count as no selection.
        if (user != null && user.persona != null &&  user.persona!!.size > 0) {
            val fragment = OnboardingFragment()
            UIHelper.replaceFragment(fragment, activity)

            CloudEventManager.getInstance().track("Selected Persona", "error", "none")
            // The label follows click order: selecting Employee and then Self-Employed gives
            // "Employee and Self-Employed".
            CloudEventManager.getInstance().updateUserProperty("Persona", user.persona!!.joinToString(" and "))
        } else {
            UIHelper.showDialog(activity as Context, R.string.title_tip, R.string.persona_explanation_short, R.string.got_it) { _, _ -> }

            CloudEventManager.getInstance().track("Selected Persona", "error", "Select One")
        }
    }

    @OnClick(R.id.button_1099)
    fun on1099Clicked() {
        val user = InstanceData.getUser()

        if (user != null) {
            // Removing an entry when present and adding it only when absent keeps at most one
            // "Self-Employed" entry, as long as these handlers are the only writers.
            if (user.persona != null && (user.persona!!).contains("Self-Employed")) {
                user.persona!!.remove("Self-Employed")
            } else {
                if (user.persona == null){
                    user.persona = ArrayList()
                }
                user.persona!!.add("Self-Employed")
            }

            // Next stays enabled even when this click empties the list, so onNextClicked must
            // still reject the empty case.
            next!!.isEnabled = true

            reflect1099State()
        }
    }

    @OnClick(R.id.button_w2)
    fun onW2Clicked() {
        val user = InstanceData.getUser()

        if (user != null) {
            if (user.persona != null && (user.persona!!).contains("Employee")) {
                user.persona!!.remove("Employee")
            } else {
                if (user.persona == null){
                    user.persona = ArrayList()
                }
                user.persona!!.add("Employee")
            }

            next!!.isEnabled = true

            reflectW2State()
        }
    }

    // Highlights the W-2 option when the user's persona includes "Employee"
    private fun reflectW2State() {
        // Without a user, neither the W-2 highlight nor the Next button is touched.
        val user = InstanceData.getUser() ?: return

        if (user.persona != null && (user.persona!!).contains("Employee")) {
            backgroundEmployee!!.setBackgroundResource(R.drawable.upsell_plan_background)
            checkBoxW2!!.isChecked = true
        } else {
            backgroundEmployee!!.setBackgroundResource(R.drawable.persona_background)
            checkBoxW2!!.isChecked = false
        }
        // This runs whenever a user exists, so Next ends up enabled right after the disable in
        // onCreateView.
        next!!.isEnabled = true
    }

    // Highlights the 1099 option when the user's persona includes "Self-Employed"
    private fun reflect1099State() {

        val user = InstanceData.getUser()

        if (user != null) {
            if (user.persona != null && (user.persona!!).contains("Self-Employed")) {
                background1099!!.setBackgroundResource(R.drawable.upsell_plan_background)
                checkBox1099!!.isChecked = true
            } else {
                background1099!!.setBackgroundResource(R.drawable.persona_background)
                checkBox1099!!.isChecked = false
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {

        val view = inflater.inflate(R.layout.fragment_persona, container, false)
        ButterKnife.bind(this, view)

        // This initial disable only lasts when getUser returns null, because reflectW2State runs
        // next and enables the button otherwise.
        next!!.isEnabled = false
        reflectW2State()
        reflect1099State()
        reinitialize()

        return view
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        if (item.itemId == android.R.id.home) {
            // The toolbar home button closes the whole hosting activity instead of popping back to
            // a previous fragment.
            requireActivity().finish()
            return true
        }

        return super.onOptionsItemSelected(item)
    }
}
