/*
 * Provides a RecyclerView holder for an empty row. Its bind method does nothing.
 */
package com.galsatix.summaryview

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.galsatix.databinding.EmptyViewHolderBinding

class EmptyViewHolder(val binding: EmptyViewHolderBinding) :
    RecyclerView.ViewHolder(binding.root) {

    fun bind() {
    }

    companion object {
        fun create(parent: ViewGroup): EmptyViewHolder {
            val binding = EmptyViewHolderBinding
                .inflate(LayoutInflater.from(parent.context))
            return EmptyViewHolder(binding)
        }
    }
}
