/*
 * Shows a bottom-sheet message with a title, an HTML subtitle, an optional header image, an
 * optional two-line message, a lock notice and up to three buttons. newInstance puts the display
 * values into the arguments bundle and assigns the click lambdas directly to the new instance's
 * fields. onCreate reads every value back from the arguments or the saved state, and
 * onSaveInstanceState writes the same keys so the next onCreate finds them. onViewCreated then
 * applies that state to the view binding in setupUI and wires the clicks in setupActions. A button
 * is shown only when its stored flag is true and its lambda is still set, and each button click
 * dismisses the sheet before running its lambda.
 */
package com.galsatix.ui.view

import android.os.Build
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import androidx.core.text.HtmlCompat
import com.galsatix.R
import com.galsatix.databinding.FragmentMessageBottomBinding
import com.galsatix.utils.ext.getBooleanArg
import com.galsatix.utils.ext.getIntArg
import com.galsatix.utils.ext.getSerializableArg
import com.galsatix.utils.ext.getStringArg
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class MessageBottomFragment : BottomSheetDialogFragment() {

    private var _binding: FragmentMessageBottomBinding? = null
    /**
     * Non-null access to the binding, valid only between onCreateView and onDestroyView; once
     * _binding is cleared, the !! throws.
     */
    private val binding get() = _binding!!

    private var title: String = ""
    private var subtitle: String = ""
    private var headerImage: Int? = null
    private var headerSize: Int? = null
    private var btnPrimaryText: String? = null
    private var btnSecondaryText: String? = null
    private var btnOutlineText: String? = null
    private var btnOutlineTextStyle: Int? = null
    /**
     * First is shown as the optional title and second as the optional subtitle; when null, the
     * optional block keeps the visibility it has in the layout.
     */
    private var optionalMessage: Pair<String, String>? = null
    private var lockMessage: String? = null
    private var primaryButtonVisible:Boolean = false
    private var secondaryButtonVisible:Boolean = false
    private var outlineButtonVisible:Boolean = false

    /**
     * Only newInstance assigns these lambdas and no bundle stores them, so an instance rebuilt by
     * the framework from saved state has all three as null.
     */
    private var primaryAction: (() -> Unit)? = null
    private var secondaryAction: (() -> Unit)? = null
    private var outlineAction: (() -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A missing title or subtitle falls back to an empty string, so setupUI can assign and
        // parse them without null checks.
        title = getStringArg(TITLE_KEY, savedInstanceState) ?: ""
        subtitle = getStringArg(SUBTITLE_KEY, savedInstanceState) ?: ""
        headerImage = getIntArg(HEADER_IMAGE_KEY, savedInstanceState)
        headerSize = getIntArg(HEADER_SIZE_KEY, savedInstanceState)
        btnPrimaryText = getStringArg(BUTTON_PRIMARY_TEXT_KEY, savedInstanceState)
        btnSecondaryText = getStringArg(BUTTON_SECONDARY_TEXT_KEY, savedInstanceState)
        btnOutlineText = getStringArg(BUTTON_OUTLINE_TEXT_KEY, savedInstanceState)
        btnOutlineTextStyle = getIntArg(BUTTON_OUTLINE_TEXT_STYLE_KEY, savedInstanceState)
        // The pair comes back as a Serializable; the safe cast gives null when the key is absent
        // or holds another type, and setupUI then leaves the optional block as it is.
        optionalMessage = getSerializableArg(OPTIONAL_MESSAGE_KEY, savedInstanceState) as? Pair<String, String>
        lockMessage = getStringArg(LOCK_MESSAGE_KEY, savedInstanceState)
        // Visibility needs both the stored flag and a live lambda: after newInstance(primaryAction
        // = {...}) the flag is true and the lambda is set, so the button shows, but after
        // recreation the lambda is null, so the button is hidden.
        primaryButtonVisible = getBooleanArg(PRIMARY_BUTTON_VISIBLE_KEY, savedInstanceState) && primaryAction != null
        secondaryButtonVisible = getBooleanArg(SECONDARY_BUTTON_VISIBLE_KEY, savedInstanceState) && secondaryAction != null
        outlineButtonVisible = getBooleanArg(OUTLINE_BUTTON_VISIBLE_KEY, savedInstanceState) && outlineAction != null
    }

    /**
     * Uses the same keys as newInstance so a rebuilt instance is read the same way as a fresh one;
     * null ints are skipped rather than stored, and the visibility flags saved here already
     * include the lambda check.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        outState.putString(TITLE_KEY, title)
        outState.putString(SUBTITLE_KEY, subtitle)
        headerImage?.let { outState.putInt(HEADER_IMAGE_KEY, it) }
        headerSize?.let { outState.putInt(HEADER_SIZE_KEY, it) }
        outState.putString(BUTTON_PRIMARY_TEXT_KEY, btnPrimaryText)
        outState.putString(BUTTON_SECONDARY_TEXT_KEY, btnSecondaryText)
        outState.putString(BUTTON_OUTLINE_TEXT_KEY, btnOutlineText)
        btnOutlineTextStyle?.let { outState.putInt(BUTTON_OUTLINE_TEXT_STYLE_KEY, it) }
        outState.putSerializable(OPTIONAL_MESSAGE_KEY, optionalMessage)
        outState.putString(LOCK_MESSAGE_KEY, lockMessage)
        outState.putBoolean(PRIMARY_BUTTON_VISIBLE_KEY, primaryButtonVisible)
        outState.putBoolean(SECONDARY_BUTTON_VISIBLE_KEY, secondaryButtonVisible)
        outState.putBoolean(OUTLINE_BUTTON_VISIBLE_KEY, outlineButtonVisible)
        super.onSaveInstanceState(outState)
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated from the fragment's own layoutInflater rather than the passed inflater, with no
        // parent.
        _binding = FragmentMessageBottomBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupUI()
        setupActions()
    }

    /**
     * Gives the sheet's dialog this style in place of the default bottom-sheet theme.
     */
    override fun getTheme(): Int {
        return R.style.GalsatixBottomSheetStyle
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the binding here drops the references to the destroyed view tree, so no method
        // may touch binding after this point.
        _binding = null
    }

    private fun setupUI() {
        binding.title.text = title
        // The subtitle is parsed as legacy-mode HTML, and the link movement method makes any links
        // in it respond to taps.
        binding.subtitle.text =  HtmlCompat.fromHtml(subtitle, HtmlCompat.FROM_HTML_MODE_LEGACY)
        binding.subtitle.movementMethod = LinkMovementMethod.getInstance();
        binding.btnPrimary.text = btnPrimaryText
        binding.btnSecondary.text = btnSecondaryText
        binding.btnOutline.text = btnOutlineText
        // setTextAppearance(Int) needs API 23 (M), so on older devices the style resource is not
        // applied and only all-caps is turned off.
        btnOutlineTextStyle?.let {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                binding.btnOutline.setTextAppearance(it)
            };
            binding.btnOutline.isAllCaps = false;
        }

        optionalMessage?.also {
            binding.optionalMessage.visibility = VISIBLE
            binding.optionalTitle.text = it.first
            binding.optionalSubtitle.text = it.second
        }

        binding.btnPrimary.visibility = if(primaryButtonVisible) VISIBLE else GONE
        binding.btnSecondary.visibility = if(secondaryButtonVisible) VISIBLE else GONE
        binding.btnOutline.visibility = if(outlineButtonVisible) VISIBLE else GONE

        // The header image is shown only when a drawable id was given.
        binding.headerImage.visibility = headerImage?.let { VISIBLE } ?: GONE
        headerImage?.let { binding.headerImage.setImageResource(it) }
        // headerSize sets width and height to the same pixel value; requestLayout is needed
        // because editing layoutParams fields alone does not trigger a new layout pass.
        headerSize?.let {
            binding.headerImage.layoutParams.height = it
            binding.headerImage.layoutParams.width = it
            binding.headerImage.requestLayout()
        }

        // The lock container and its text follow the same null check, so a null lockMessage hides
        // the whole container.
        binding.lockMessageView.visibility = lockMessage?.let { VISIBLE } ?: GONE
        lockMessage?.let { binding.lockMessage.text = it }
    }

    private fun setupActions() {
        // The close icon only dismisses; each button below dismisses first and then runs its
        // lambda, which does nothing when the lambda is null.
        binding.closeImage.setOnClickListener { dismiss() }

        binding.btnPrimary.setOnClickListener {
            dismiss()
            primaryAction?.invoke()
        }

        binding.btnSecondary.setOnClickListener {
            dismiss()
            secondaryAction?.invoke()
        }

        binding.btnOutline.setOnClickListener {
            dismiss()
            outlineAction?.invoke()
        }
    }

    companion object {
        private const val TITLE_KEY = "title_key"
        private const val SUBTITLE_KEY = "subtitle_key"
        private const val HEADER_IMAGE_KEY = "header_image_key"
        private const val HEADER_SIZE_KEY = "header_size_key"
        private const val BUTTON_PRIMARY_TEXT_KEY = "button_primary_text_key"
        private const val BUTTON_SECONDARY_TEXT_KEY = "button_secondary_text_key"
        private const val BUTTON_OUTLINE_TEXT_KEY = "button_outline_text_key"
        private const val BUTTON_OUTLINE_TEXT_STYLE_KEY = "button_outline_text_style_key"
        private const val OPTIONAL_MESSAGE_KEY = "optional_message_key"
        private const val LOCK_MESSAGE_KEY = "lock_message_key"
        private const val PRIMARY_BUTTON_VISIBLE_KEY = "primary_button_visible_key"
        private const val SECONDARY_BUTTON_VISIBLE_KEY = "secondary_button_visible_key"
        private const val OUTLINE_BUTTON_VISIBLE_KEY = "outline_button_visible_key"

        /**
         * Title and subtitle are required and everything else is optional; each visibility flag is
         * true exactly when the matching lambda is passed, for example only primaryAction given
         * means only the primary button can show.
         */
        fun newInstance(
            title: String,
            subtitle: String,
            headerImage: Int? = null,
            headerSize: Int? = null,
            btnPrimaryText: String? = null,
            btnSecondaryText: String? = null,
            btnOutlineText: String? = null,
            btnOutlineTextStyle: Int? = null,
            primaryAction: (() -> Unit)? = null,
            secondaryAction: (() -> Unit)? = null,
            outlineAction: (() -> Unit)? = null,
            optionalMessage: Pair<String, String>? = null,
            lockMessage: String? = null,
        ): MessageBottomFragment {
            val fragment = MessageBottomFragment()

            fragment.primaryAction = primaryAction
            fragment.secondaryAction = secondaryAction
            fragment.outlineAction = outlineAction

            val bundle = Bundle().apply {
                putString(TITLE_KEY, title)
                putString(SUBTITLE_KEY, subtitle)
                // Null ints are left out of the bundle rather than stored.
                headerImage?.let { putInt(HEADER_IMAGE_KEY, it) }
                headerSize?.let { putInt(HEADER_SIZE_KEY, it) }
                putString(BUTTON_PRIMARY_TEXT_KEY, btnPrimaryText)
                putString(BUTTON_SECONDARY_TEXT_KEY, btnSecondaryText)
                putString(BUTTON_OUTLINE_TEXT_KEY, btnOutlineText)
                btnOutlineTextStyle?.let { putInt(BUTTON_OUTLINE_TEXT_STYLE_KEY, it) }
                putSerializable(OPTIONAL_MESSAGE_KEY, optionalMessage)
                putString(LOCK_MESSAGE_KEY, lockMessage)
                // Buttons are only shown when an action was supplied
                putBoolean(PRIMARY_BUTTON_VISIBLE_KEY, primaryAction != null)
                putBoolean(SECONDARY_BUTTON_VISIBLE_KEY, secondaryAction != null)
                putBoolean(OUTLINE_BUTTON_VISIBLE_KEY, outlineAction != null)
            }

            fragment.arguments = bundle
            return fragment
        }
    }
}
