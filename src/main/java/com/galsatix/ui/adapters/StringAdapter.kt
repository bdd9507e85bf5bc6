/*
 * Shows a list of strings in a RecyclerView, one TextView row per item inflated from
 * view_holder_text. ButterKnife fills each holder's title when the holder is built.
 */
package com.galsatix.ui.adapters

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindView
import butterknife.ButterKnife
import com.galsatix.R

class StringAdapter(items: ArrayList<String>) : BaseAdapter<String, StringAdapter.ViewHolder>(items) {

    class ViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        @BindView(R.id.list_item) lateinit var title: TextView
        init {
            // Binding in init sets title before onBindViewHolder can read it.
            ButterKnife.bind(this, v)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // attachToRoot is false because RecyclerView attaches the row itself; parent only supplies
        // layout params.
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.view_holder_text, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val title = items[position]
        holder.title.text = if (TextUtils.isEmpty(title)) {
            ""
        } else {
            title
        }
    }
}
