/*
 * Bottom sheet that edits the name of a pending favorite place held by an activity-scoped view
 * model, then hands the place back through that model. onCreateView inflates the layout,
 * onViewCreated fetches the model and then wires the listeners, and onDestroyView clears the
 * binding. On the primary button, a non-blank name and the checkbox state are copied onto
 * viewModel.place and posted to saveNewFavoritePlace before dismissing. A blank name instead shows
 * an error that the next keystroke clears.
 */
package com.galsatix.ui.view

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import com.galsatix.R
import com.galsatix.databinding.FragmentEditTextviewBottomBinding
import com.galsatix.favoriteplace.AddFavoritePlaceViewModel
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class AddFavoritePlaceBottomSheet : BottomSheetDialogFragment() {
    private var _binding: FragmentEditTextviewBottomBinding? = null
    private lateinit var viewModel: AddFavoritePlaceViewModel
    /**
     * Throws if used before onCreateView or after onDestroyView, because _binding is null outside
     * that window.
     */
    private val binding get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentEditTextviewBottomBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Scoped to requireActivity, so this sheet reads place and showApplyToHistory from the
        // same instance that the activity uses.
        viewModel = ViewModelProvider(requireActivity())[AddFavoritePlaceViewModel::class.java]
        setupUI()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    private fun setupUI() {
        binding.btnPrimary.setOnClickListener {
            if (isValid()) {
                // If place is null, the typed name is dropped but the sheet still dismisses.
                viewModel.place?.let {
                    it.name = binding.editTextView.text.toString()
                    it.updateTrips = binding.checkbox.isChecked
                    viewModel.saveNewFavoritePlace.value = it
                }
                dismiss()
            } else {
                binding.editBox.error = getString(R.string.error_field_required)
            }
        }
        // A null or false flag leaves the checkbox as the layout defines it.
        viewModel.showApplyToHistory?.let {
            if (it) {
                binding.checkbox.visibility = View.VISIBLE
                binding.checkbox.isChecked = true
            }
        }
        binding.editTextView.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                binding.editBox.error = null
            }

            override fun afterTextChanged(s: Editable?) {}
        })
        binding.closeImage.setOnClickListener {
            dismiss()
        }

    }

    private fun isValid(): Boolean {
        return binding.editTextView.text.toString().trim().isNotEmpty()

    }

    override fun getTheme(): Int = R.style.GalsatixBottomSheetStyle
}
