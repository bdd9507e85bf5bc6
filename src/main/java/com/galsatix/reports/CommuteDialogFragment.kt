/*
 * A bottom sheet showing gross mileage, commute and net mileage, with optional texts, an equation
 * icon and a help-article link. newInstance packs every value into the arguments Bundle, using -1
 * to mark an absent link id or icon, since a Bundle cannot hold a null primitive. onCreate unpacks
 * the arguments into fields and turns -1 back into null. onCreateView then writes the fields into
 * the views, and any null optional text leaves the layout's own text in place. onViewCreated wires
 * the close button and the link, which opens ViewArticleActivity for the chosen article id.
 */
package com.galsatix.reports

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.DrawableRes
import com.galsatix.databinding.DialogCommuteBinding
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import zendesk.support.guide.ViewArticleActivity

class CommuteDialogFragment: BottomSheetDialogFragment() {

    private var _binding: DialogCommuteBinding? = null
    private val binding get() = _binding!!
    /**
     * The three mileage strings fall back to empty when no arguments were set, so the views always
     * get a non-null value.
     */
    private var grossMileage: String = ""
    private var commute: String = ""
    private var netMileage: String = ""
    private var title: String? = null
    private var subtitle: String? = null
    private var firstItemTitle: String? = null
    private var secondItemTitle: String? = null
    private var thirdItemTitle: String? = null
    private var bottomText: String? = null
    private var linkTxt: String? = null
    /**
     * Holds a numeric article id for ViewArticleActivity.builder, with null meaning none was
     * given.
     */
    private var linkURL: Long? = null
    /**
     * Drawable resource id; null keeps the layout's default image.
     */
    private var equationIcon: Int? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val args = arguments
        // With no arguments at all, every field keeps its default: empty mileages and null extras.
        if (args != null) {
            grossMileage = args.getString(ARG_GROSS_MILEAGE, "")
            commute = args.getString(ARG_COMMUTE, "")
            netMileage = args.getString(ARG_NET_MILEAGE, "")
            title = args.getString(ARG_TITLE)
            subtitle = args.getString(ARG_SUBTITLE)
            firstItemTitle = args.getString(ARG_FIRST_ITEM)
            secondItemTitle = args.getString(ARG_SECOND_ITEM)
            thirdItemTitle = args.getString(ARG_THIRD_ITEM)
            bottomText = args.getString(ARG_BOTTOM_TEXT)
            linkTxt = args.getString(ARG_LINK_TEXT)
            // -1 is the "not given" marker written by newInstance. For example,
            // newInstance(linkURL = null) stores -1, this line yields null, and onViewCreated then
            // uses its fixed fallback id.
            linkURL =
                if(args.getLong(ARG_LINK_URL, -1L) == -1L) null
                else args.getLong(ARG_LINK_URL)
            // Same -1 marker as the link id, read back as null so onCreateView leaves the icon
            // alone.
            equationIcon = if(args.getInt(ARG_EQUATION_ICON, -1) == -1) null
            else args.getInt(ARG_EQUATION_ICON)
        }
    }

    /**
     * Writes the fields under the same keys that newInstance uses for arguments.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString(ARG_GROSS_MILEAGE, grossMileage)
        outState.putString(ARG_COMMUTE, commute)
        outState.putString(ARG_NET_MILEAGE, netMileage)
        outState.putString(ARG_TITLE, title)
        outState.putString(ARG_SUBTITLE, subtitle)
        outState.putString(ARG_FIRST_ITEM, firstItemTitle)
        outState.putString(ARG_SECOND_ITEM, secondItemTitle)
        outState.putString(ARG_THIRD_ITEM, thirdItemTitle)
        outState.putString(ARG_BOTTOM_TEXT, bottomText)
        outState.putString(ARG_LINK_TEXT, linkTxt)
        // The link id and the icon are written only when present, so no -1 marker goes into the
        // saved state.
        linkURL?.let {
            outState.putLong(ARG_LINK_URL, it)
        }
        equationIcon?.let {
            outState.putInt(ARG_EQUATION_ICON, it)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = DialogCommuteBinding.inflate(layoutInflater)
        // The values are always applied, but each description is replaced only when a title was
        // passed.
        binding.grossMileage.setValue(grossMileage)
        firstItemTitle?.let { binding.grossMileage.setDescription(it) }

        binding.commute.setValue(commute)
        secondItemTitle?.let { binding.commute.setDescription(it) }

        binding.netMileage.setValue(netMileage)
        thirdItemTitle?.let { binding.netMileage.setDescription(it) }

        // Each null optional text leaves whatever text the layout itself defines.
        title?.let { binding.title.setText(it) }
        subtitle?.let { binding.subtitle.setText(it) }
        bottomText?.let { binding.txtExplain.setText(it) }
        equationIcon?.let { binding.equationIcon.setImageResource(it) }
        linkTxt?.let { binding.txtLink.setText(it) }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.closeImage.setOnClickListener {
            dismiss()
        }

        // A local copy resolves the id to a non-null Long once, before the click listener captures
        // it, and falls back to a fixed article id when none was passed.
        val linkURL = linkURL
            ?: 4412656918285L

        binding.txtLink.setOnClickListener {
            ViewArticleActivity.builder(linkURL)
                .show(requireContext())
        }
    }

    /**
     * The view hierarchy is gone at this point, so the binding is dropped; the binding getter
     * would throw if it were used after this.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    companion object {
        /**
         * These keys serve both the arguments Bundle and the saved-state Bundle.
         */
        private const val ARG_GROSS_MILEAGE = "gross_mileage"
        private const val ARG_COMMUTE = "commute"
        private const val ARG_NET_MILEAGE = "net_mileage"
        private const val ARG_TITLE = "title"
        private const val ARG_SUBTITLE = "subtitle"
        private const val ARG_FIRST_ITEM = "first_item_title"
        private const val ARG_SECOND_ITEM = "second_item_title"
        private const val ARG_THIRD_ITEM = "third_item_title"
        private const val ARG_BOTTOM_TEXT = "bottom_text"
        private const val ARG_LINK_TEXT = "link_text"
        private const val ARG_LINK_URL = "link_url"
        private const val ARG_EQUATION_ICON = "equation_icon"

        /**
         * Only the three mileage strings are required; every other parameter may be left null to
         * keep the layout's defaults.
         */
        fun newInstance(grossMileage: String, commute: String, netMileage: String,
                        title: String? = null, subtitle: String? = null,
                        firstItemTitle: String? = null, secondItemTitle: String? = null,
                        thirdItemTitle: String? = null, bottomText: String? = null,
                        linkTxt: String? = null, linkURL: Long? = null,
                        @DrawableRes equationIcon: Int? = null): CommuteDialogFragment {
            val fragment = CommuteDialogFragment()
            val args = Bundle()
            args.putString(ARG_GROSS_MILEAGE, grossMileage)
            args.putString(ARG_COMMUTE, commute)
            args.putString(ARG_NET_MILEAGE, netMileage)
            args.putString(ARG_TITLE, title)
            args.putString(ARG_SUBTITLE, subtitle)
            args.putString(ARG_FIRST_ITEM, firstItemTitle)
            args.putString(ARG_SECOND_ITEM, secondItemTitle)
            args.putString(ARG_THIRD_ITEM, thirdItemTitle)
            args.putString(ARG_BOTTOM_TEXT, bottomText)
            args.putString(ARG_LINK_TEXT, linkTxt)
            // Null becomes -1, because putLong and putInt take primitives; onCreate reverses this.
            args.putLong(ARG_LINK_URL, linkURL ?: -1)
            args.putInt(ARG_EQUATION_ICON, equationIcon ?: -1)
            fragment.arguments = args
            return fragment
        }
    }
}
