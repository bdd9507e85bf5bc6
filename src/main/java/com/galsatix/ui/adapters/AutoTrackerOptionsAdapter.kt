package com.galsatix.ui.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.galsatix.databinding.LayoutAutoTrackerOptionBinding
import com.galsatix.models.AutoTrackerOption

/**
 * The recording styles offered on TrackerStyleFragment, one row per option with its title,
 * explanation and a check box showing option.isChecked. A tap (on the row or the box) reports the
 * option and its position; the fragment moves the check and redraws the list.
 */
class AutoTrackerOptionsAdapter(items: ArrayList<AutoTrackerOption>) :
    BaseAdapter<AutoTrackerOption, AutoTrackerOptionsAdapter.ViewHolder>(items) {

    private var onItemSelected: ((Pair<AutoTrackerOption, Int>) -> Unit)? = null

    fun setOnItemSelected(listener: (Pair<AutoTrackerOption, Int>) -> Unit) {
        onItemSelected = listener
    }

    inner class ViewHolder(val binding: LayoutAutoTrackerOptionBinding) : RecyclerView.ViewHolder(binding.root) {

        fun setup(option: AutoTrackerOption, position: Int) {
            binding.title.text = option.title ?: ""
            binding.subtitle.text = option.message ?: ""
            binding.checkbox.isChecked = option.isChecked
            // The box only mirrors isChecked; the fragment decides which option is checked.
            binding.checkbox.setOnClickListener {
                binding.checkbox.isChecked = option.isChecked
                onItemSelected?.invoke(option to position)
            }
            binding.container.setOnClickListener { onItemSelected?.invoke(option to position) }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutAutoTrackerOptionBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.setup(items[position], position)
    }
}
