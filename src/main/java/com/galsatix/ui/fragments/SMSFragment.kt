/*
 * Collects a phone number during onboarding, checks it with libphonenumber using US as the default
 * region, and passes valid numbers to SMSViewModel to save. Validation runs on the keyboard Done
 * action, on the main button, and when a layout listener sees the soft keyboard close. Each check
 * reformats the field and sets helper or error text. LiveData from the view model then drives the
 * progress indicator and navigation. Back presses do nothing here, and the skip button goes
 * straight to the next step. The binding exists only between onCreateView and onDestroyView.
 */
package com.galsatix.ui.fragments

import android.content.Context
import android.graphics.Rect
import android.os.Build
import android.os.Bundle
import android.telephony.PhoneNumberUtils
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.Navigation
import com.galsatix.R
import com.galsatix.databinding.FragmentSmsBinding
import com.galsatix.manager.CloudEventManager
import com.galsatix.utils.GeneralHelper
import com.galsatix.viewmodel.SMSViewModel
import com.google.i18n.phonenumbers.PhoneNumberUtil

class SMSFragment : GalsatixFragment() {

  private var _binding: FragmentSmsBinding? = null

  /**
   * Throws when read before onCreateView or after onDestroyView, so callbacks that can arrive late
   * check _binding first.
   */
  private val binding get() = _binding!!


  private lateinit var viewModel: SMSViewModel

  private var rootView: View? = null

  /**
   * State measured on the current layout pass, compared with wasKeyboardVisible, which holds the
   * last state acted on.
   */
  private var isKeyboardVisible = false

  private var wasKeyboardVisible = false

  private lateinit var layoutListener: ViewTreeObserver.OnGlobalLayoutListener

  private lateinit var phoneNumberUtil: PhoneNumberUtil

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    viewModel = ViewModelProviders.of(this).get(SMSViewModel::class.java)
    phoneNumberUtil = PhoneNumberUtil.getInstance()
    CloudEventManager.getInstance().track("Show Phone Number Screen")
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View {
    _binding = FragmentSmsBinding.inflate(layoutInflater)

    hideOrShowActionBar(false)

    return binding.root
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    rootView = binding.root
    // Infers keyboard visibility from how much of the root view the visible display frame leaves
    // uncovered.
    layoutListener = object : ViewTreeObserver.OnGlobalLayoutListener {
      private val r: Rect = Rect()

      override fun onGlobalLayout() {
        val rootV = rootView
        if (rootV != null) {
          rootV.getWindowVisibleDisplayFrame(r)
          val screenHeight = rootV.height

          // r.bottom is the position above soft keypad or device button.
          // if keypad is shown, the r.bottom is smaller than that before.
          val keypadHeight = screenHeight - r.bottom
          // Example: root height 2000 and r.bottom 1200 give 800, above the 300 threshold, so the
          // keyboard counts as open; a 100 px navigation bar alone stays under it.
          if (keypadHeight > screenHeight * 0.15) { // 0.15 ratio is perhaps enough to determine keypad height.
            // keyboard is opened
            isKeyboardVisible = true
          } else {
            // keyboard is closed
            isKeyboardVisible = false
          }

          // Acts only on a change, so later layout passes with the keyboard still closed, such as
          // the one caused by reformatting the text, do not validate again.
          if (isKeyboardVisible != wasKeyboardVisible) {
            wasKeyboardVisible = isKeyboardVisible
            if (!isKeyboardVisible) {
              // keyboard has been hidden
              if (_binding != null) {
                checkIfPhoneNumberIsValid()
              }

            }
          }
        }
      }
    }
    rootView?.viewTreeObserver?.addOnGlobalLayoutListener(layoutListener)

    // Prefills the country code, so the field starts non-empty and a typed local number parses
    // with it.
    binding.numberEditText.setText("+1")

    initListeners()
    observeValues()
  }

  private fun initListeners() {
    // Puts the cursor after the prefilled text so typing appends to it.
    binding.numberEditText.onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
      if (hasFocus) {
        //we move the cursor to the end
        binding.numberEditText.setSelection(binding.numberEditText.text?.length ?: 0)
      }
    }

    binding.numberEditText.addTextChangedListener(object : TextWatcher {
      // Any edit clears the error and re-enables the button that an empty check disabled. This
      // also fires for the reformatting setText in checkIfPhoneNumberIsValid.
      override fun afterTextChanged(s: Editable?) {
        binding.textNumberInputLayout.setEndIconDrawable(null)
        binding.textNumberInputLayout.setError(null)
        binding.button.isEnabled = true
      }

      override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

      }

      override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

      }

    })

    binding.numberEditText.setOnEditorActionListener(TextView.OnEditorActionListener { v, actionId, event ->
      when (actionId) {
        // Consumes Done by returning true; clearing focus first drops the keyboard before save
        // runs.
        EditorInfo.IME_ACTION_DONE -> {
          binding.textNumberInputLayout.clearFocus()
          save()
          true
        }
        else -> false
      }
    })

    binding.button.setOnClickListener {
      save()
    }

    // Skipping takes the same navigation path as a successful save.
    binding.buttonSkip.setOnClickListener {
      CloudEventManager.getInstance().track("X out Phone Number Screen")
      navigateToNextScreen()
    }
  }

  private fun observeValues() {
    viewModel.onSuccess.observe(viewLifecycleOwner) {
      //SMS was saved, we pass to the next screen
      navigateToNextScreen()
    }

    viewModel.isProcessingUserRequest.observe(viewLifecycleOwner) {
      if (it) {
        showProgressProcessing()
      } else {
        dismissProgress()
      }
    }

    // A failed save also moves on; no message is shown from here.
    viewModel.remoteAPIError.observe(viewLifecycleOwner) {
      navigateToNextScreen()
    }
  }

  /**
   * On Android 10 and above, only a false permission result shows the dialog; any other result
   * goes to the welcome screen.
   */
  private fun navigateToNextScreen() {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
      //Android 10+
      if (GeneralHelper.isNotificationPermissionGranted(context) == false) {
        showNotificationPermissionDialog()
      } else {
        navigateToWelcomeScreen()
      }
    } else {
      navigateToWelcomeScreen()
    }

  }

  private fun navigateToWelcomeScreen() {
    // Removes this destination from the back stack before the welcome screen is shown.
    Navigation.findNavController(binding.root).popBackStack()
    showWelcomeScreen()
  }

  private fun save() {
    // An invalid number gets a toast in addition to the inline error set during the check.
    if (checkIfPhoneNumberIsValid()) {
      viewModel.saveSMSNumber(binding.numberEditText.text.toString())
    } else {
      Toast.makeText(context, getString(R.string.phone_number_invalid), Toast.LENGTH_SHORT).show()
    }
  }


  override fun onAttach(context: Context) {
    super.onAttach(context)
    // An enabled callback with an empty handler swallows back presses while this fragment's
    // lifecycle is at least started.
    val callback = object : OnBackPressedCallback(true) {
      override fun handleOnBackPressed() {
        // Back navigation is disabled on this screen
      }
    }
    requireActivity().onBackPressedDispatcher.addCallback(this, callback)
  }

  /**
   * Returns true only for a number that parses and is valid. Text without a leading plus is read
   * as a US number, and parse exceptions count as invalid. A valid number is rewritten in the
   * display format of its own region.
   */
  private fun checkIfPhoneNumberIsValid(): Boolean {
    val number = binding.numberEditText.text.toString()

    if (number.isEmpty()) {
      updateUIWhenNumberIsEmpty()
      return false
    }
    return try {
      val numberProto = phoneNumberUtil.parse(number, "US")
      if (phoneNumberUtil.isValidNumber(numberProto)) {
        //number is valid
        val formatted = PhoneNumberUtils.formatNumber(
            binding.numberEditText.text.toString(),
            phoneNumberUtil.getRegionCodeForNumber(numberProto)
        )
        // This setText triggers the TextWatcher, clearing any old error before the valid helper
        // text is set.
        binding.numberEditText.setText(formatted)
        updateUIWhenNumberIsValid()
        return true
      } else {
        updateUIWhenNumberIsInvalid()
        return false
      }
    } catch (e: Exception) {
      updateUIWhenNumberIsInvalid()
      return false
    }
  }

  private fun updateUIWhenNumberIsEmpty() {
    binding.button.isEnabled = false
    // An empty string clears the helper line.
    binding.textNumberInputLayout.setHelperText("")
  }

  private fun updateUIWhenNumberIsValid() {
    binding.textNumberInputLayout.setHelperText(getString(R.string.phone_number_is_valid))
    binding.textNumberInputLayout.setHelperTextColor(resources.getColorStateList(R.color.colorPrimaryEv))
    binding.textNumberInputLayout.clearFocus()
  }

  private fun updateUIWhenNumberIsInvalid() {
    binding.textNumberInputLayout.setError(getString(R.string.phone_number_invalid))
    binding.textNumberInputLayout.setErrorTextColor(resources.getColorStateList(R.color.color_red))
    binding.textNumberInputLayout.clearFocus()
  }

  override fun onDestroyView() {
    super.onDestroyView()
    // The listener has to be removed while rootView is still set; nulling it first would leave the
    // listener attached.
    rootView?.viewTreeObserver?.removeOnGlobalLayoutListener(layoutListener)
    rootView = null
    _binding = null
  }
}
